/*
 * Lets a user change which DHCP subnets belong to a subnet pool, through a series of form states
 * picked by the request's nextState parameter. The initial state lists the pool names held by the
 * Locator object. ShowSubnetPoolInfo reads one pool and lists its subnets with their address
 * ranges, and ShowSubnetPoolAddSubnet lists the Locator subnets not yet in that pool. addSubnet
 * and deleteSubnet change the pool's subnet attribute, and modSubnetPoolFinish writes the pool
 * back. The pool name, pool object and modify flag are kept in fields, so ShowSubnetPoolInfo must
 * run before the later states, which use the pool object it creates.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ModifySubnetPoolTask extends Task
{
    //constants for html parameters 
    final public static String HTMLPARAM_FORMNAME = "ModifySubnetPoolForm";
    final public static String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";

    /**
     * Request, context and result map are replaced on each execute call; the helper methods read
     * them from these fields instead of taking them as parameters.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;

    /**
     * Pool name, pool object and modify flag carry over from one state to the next; the pool
     * object keeps its value until ShowSubnetPoolInfo builds a new one.
     */
    String SubnetPoolName = null;
    DHCPSubnetPool objDHCPSubnetPool = null;
	/**
	 * modSubnetPoolFinish writes the pool only while this is true; otherwise finishing returns
	 * true with no message put.
	 */
	boolean modifyFlag = false;
    //List Count 
    String listCount = null;

    /**
     * Called within the main processing of a task.
     */

	public boolean execute(TaskContext context, Properties resultStrings) {
		this.context = context;
		this.resultStrings = resultStrings;
		this.req = context.getHttpServletRequest();

		// nextState picks the branch; the first three state names are matched case-insensitively
		// and the rest exactly, and an unmatched name returns false.
		String taskState = req.getParameter("nextState");

		if (taskState.equalsIgnoreCase("initialState")){
			return showInitialForm();
		}
		else if (taskState.equalsIgnoreCase("ShowSubnetPoolInfo")){
			try {
				SubnetPoolName = req.getParameter(HTMLPARAM_SUBNETPOOLNAME);
				listCount = req.getParameter("listCount");
				objDHCPSubnetPool = new DHCPSubnetPool(context,SubnetPoolName);
				// Only the pool's subnet attribute is read, and the later show, add and delete
				// steps work from it; any exception in this branch returns false without putting a
				// message.
				objDHCPSubnetPool.mSubnetAttr.markAttributeToBeRead();
				objDHCPSubnetPool.readAttributes();
				return showSubnetPoolInfo(SubnetPoolName);
			} catch (Exception ee) {return false;}
		}
		else if (taskState.equalsIgnoreCase("ShowSubnetPoolAddSubnet")){
			listCount = req.getParameter("listCount");
			// Uses the pool name saved by ShowSubnetPoolInfo, not a request parameter.
			return showSubnetsAvailable(SubnetPoolName);
		}

		else if (taskState.equals("addSubnet")){
			// The flag is updated from the request before the selection is checked, so it changes
			// even when nothing was ticked and the method returns early.
			modifyFlag = DNSDHCPUtils.getModifyFlag(req,modifyFlag);
			listCount = req.getParameter("listCount");
			// chkSubnet carries the ticked subnet names; null means none was ticked, and the task
			// returns true without touching the pool.
			String arrSubnet[] = req.getParameterValues("chkSubnet");
			if (arrSubnet == null) {
				return true;
			}
			for (int i = 0; i < arrSubnet.length; i++) {
			}
			if (arrSubnet.length >=1) {
				return doModifySubnetPool(SubnetPoolName,arrSubnet);
			}
			return true;
		}
		
		else if (taskState.equals("deleteSubnet")){
			// Same flow as addSubnet, but the ticked names are removed from the pool.
			modifyFlag = DNSDHCPUtils.getModifyFlag(req,modifyFlag);
			listCount = req.getParameter("listCount");
			String arrSubnet[] = req.getParameterValues("chkSubnet");
			if (arrSubnet == null) {
				return true;
			}
			for (int i = 0; i < arrSubnet.length; i++) {
			}
			if (arrSubnet.length >=1) {
				return doDeleteSubnets(SubnetPoolName,arrSubnet);
			}
			return true;
		}

		else if(taskState.equals("modSubnetPoolFinish")){
			return modSubnetPoolFinish();
		}
		else if(taskState.equals("showPoolInfoOnCancel")){
			return showSubnetPoolInfo(SubnetPoolName);
		}

		else return false;
	}
// gets Subnet Pool Names 
	private boolean showInitialForm(){
		// Clears the chosen pool name before listing, so a pool has to be picked again through
		// ShowSubnetPoolInfo.
		SubnetPoolName =null;
			try {
//				get the Locator Object
				Locator objLocator = new GlobalObjectManager(context).getLocatorObject();
				// With no Locator the task ends with a localized failure message, which is put
				// only when both strings resolve.
				if (objLocator == null)
				{
					String title = null;
					String body =null;
					title = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", context);
					body = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.DNSDHCP_LOCATOR_NOT_FOUND",context);
					if (title != null && body != null)
					{
						resultStrings.put("GeneralMsg.MsgTitle", title);
						resultStrings.put("GeneralMsg.MsgBodyPlainText",body);
					}
					return false;
				}
//				get property DHCPSubnets from Locator object 
				objLocator.mSubnetPoolList.markAttributeToBeRead();
				objLocator.readAttributes();
				Vector subnetPoolNameList = objLocator.mSubnetPoolList.getVectorValue();
				// Pool names go under numbered keys from 0 plus a Count key; for pools a and b the
				// keys are SubnetPools.0=a, SubnetPools.1=b and Count=2.
				if (!subnetPoolNameList.isEmpty())
				{
					//loop through to get Subnet Items
					Enumeration enumSubnetPoolName = subnetPoolNameList.elements();
					int i = 0;
					for (Object objSubnetPoolName; enumSubnetPoolName.hasMoreElements(); /* empty*/)
					{
						objSubnetPoolName = enumSubnetPoolName.nextElement();
						resultStrings.put("Task.SubnetPool.SubnetPools."+ (i++), objSubnetPoolName);
					}
					resultStrings.put("Task.SubnetPool.SubnetPools.Count", Integer.toString(i));
				}
				else
				{
					resultStrings.put("Task.SubnetPool.SubnetPools.Count", "0");
				}
			}
			catch (DNSDHCPException ex)
			{
				// Only a default case exists, so each exception code gives the same message and a
				// false result.
				switch (ex.getExceptionCode())
				{
					default:
						String title = null;
				 		String body = null;
				 		title = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE",context);
				 		body = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_COMMON_SUBNETPOOL_UNABLE_TO_GET_POOLSERROR", context);
				 		resultStrings.put("GeneralMsg.MsgTitle", title);
				 		resultStrings.put("GeneralMsg.MsgBody",body);
						return false;
				}
			}
		return true;
	}
// displays subnet list 
	public boolean showSubnetPoolInfo(String SubnetPoolName)
	{
		String objErrorMessage = null;
		String localizeErrorMessage = null;
		String errLogDNSDHCPMessage = null;
		try {
			int subnetSize;
//			get property DHCPSubnet from Subnetpool object 
			Vector subnetNames = objDHCPSubnetPool.mSubnetAttr.getVectorValue();
			if (!subnetNames.isEmpty())
			{
				Enumeration enumSubnetNames = subnetNames.elements();
				int i = 0; 
				for (String subnetName; enumSubnetNames.hasMoreElements();)
				{
					subnetName = (String) enumSubnetNames.nextElement();
					DHCPSubnet objDHCPSubnet = new DHCPSubnet(context,subnetName);
//					Address range is to be created from subnetaddress and EndAdress from DHCPSubnet object	
					objDHCPSubnet.mSubnetAddress.markAttributeToBeRead();
					objDHCPSubnet.readAttributes();
					
					String subnetNameValue = objDHCPSubnet.mSubnetAddress.getAddressStringValue();
					String subnetEndAddress = objDHCPSubnet.getEndAddress();
			
					String subnetRange = subnetNameValue + " - "+subnetEndAddress;
					resultStrings.put("Task.SubnetPool.SubnetList."+i, subnetName);
					resultStrings.put("Task.SubnetPool.AddressRange."+i++, subnetRange);
				}
				// Count uses the vector size, which equals the last index plus one because each
				// name gets both keys.
				subnetSize = subnetNames.size();
				resultStrings.put("Task.SubnetPool.SubnetList.Count", Integer.toString(subnetSize));
			}
			else
			{
				resultStrings.put("Task.SubnetPool.SubnetList.Count", "0");
			}
		}catch(DNSDHCPException ex)
		{
			switch (ex.getExceptionCode())
			{
				default:
				objErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", context);
				localizeErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR", context);
				errLogDNSDHCPMessage = eMFrameUtils.toDisplay(SubnetPoolName);
				resultStrings.put("GeneralMsg.MsgTitle", objErrorMessage);
				// The plain text ends in a {0} placeholder, and the pool name goes in the
				// bold-text key alongside it.
				resultStrings.put("GeneralMsg.MsgBodyPlainText",localizeErrorMessage +" "+	 "{0}");	
				resultStrings.put("GeneralMsg.MsgBodyBoldText",errLogDNSDHCPMessage);
				
				return false;
			}
		}
		return true;	
		}

	public boolean showSubnetsAvailable(String value)
	{
		String objErrorMessage = null;
		String localizeErrorMessage = null;
		String errLogDNSDHCPMessage = null;
		try {
//			get property DHCPSubnet from Subnetpool object 
			Vector SubnetPoolSubnets = objDHCPSubnetPool.mSubnetAttr.getVectorValue();
			Locator objLocator = new GlobalObjectManager(context).getLocatorObject();
			objLocator.mSubnetAttr.markAttributeToBeRead();
			objLocator.readAttributes();
			Vector subnetNames = objLocator.mSubnetAttr.getVectorValue();
			if (!subnetNames.isEmpty())
			{
				Enumeration enumSubnetNames = subnetNames.elements();
				int i=0;
				for (;enumSubnetNames.hasMoreElements();)
				{
					Object subnetName = enumSubnetNames.nextElement();
					if(SubnetPoolSubnets.contains(subnetName)){
					}else{
					DHCPSubnet objDHCPSubnet = new DHCPSubnet(context,(String)subnetName);
//					Address range is to be created from subnetaddress and EndAdress from DHCPSubnet object	
					objDHCPSubnet.mSubnetAddress.markAttributeToBeRead();
					objDHCPSubnet.mSubnetType.markAttributeToBeRead();
					objDHCPSubnet.readAttributes();
					Vector	DHCPSubnetType = objDHCPSubnet.mSubnetType.getVectorValue();
					String subnetNameValue = objDHCPSubnet.mSubnetAddress.getAddressStringValue();
				
					String subnetEndAddress = objDHCPSubnet.getEndAddress();
		
					String subnetRange = subnetNameValue + " - "+subnetEndAddress;
					resultStrings.put("Task.SubnetPoolAdd.SubnetList."+i, subnetName);
					// The type shown is the first value of the subnet's type attribute.
					resultStrings.put("Task.SubnetPoolAdd.type."+i, (String)DHCPSubnetType.elementAt(0));
					resultStrings.put("Task.SubnetPoolAdd.Addressvalue."+i++, subnetRange);
					}
				}
				// Count is i, not the Locator list size, since skipped subnets get no index; with
				// Locator subnets a, b and c and pool [b], the keys are 0=a, 1=c and Count=2.
				resultStrings.put("Task.SubnetPoolAdd.SubnetList.Count", Integer.toString(i));
			}
			else
			{
				resultStrings.put("Task.SubnetPoolAdd.SubnetList.Count", "0");
			}
		}catch(DNSDHCPException ex)
		{
			switch (ex.getExceptionCode())
			{
				default:
				objErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", context);
				localizeErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR", context);
				errLogDNSDHCPMessage = eMFrameUtils.toDisplay(value);
				resultStrings.put("GeneralMsg.MsgTitle", objErrorMessage);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",localizeErrorMessage +" "+	 "{0}");	
				resultStrings.put("GeneralMsg.MsgBodyBoldText",errLogDNSDHCPMessage);
				return false;
			}
		}
		return true;	
		}

	public boolean doModifySubnetPool (String SubnetPoolName,String arrSubnet[]){
		String objErrorMessage = null;
		String title           = null;
		String localizeErrorMessage = null;
		String errLogDNSDHCPMessage = null;

			// Adds the ticked names to the pool's subnet attribute, then redraws the pool's list;
			// update() is called only in modSubnetPoolFinish.
			objDHCPSubnetPool.mSubnetAttr.addStringValues(arrSubnet);
			return showSubnetPoolInfo(SubnetPoolName);			

	}
 
	public boolean doDeleteSubnets (String SubnetPoolName,String arrSubnet[]){
		String objErrorMessage = null;
		String title           = null;
		String localizeErrorMessage = null;
		String errLogDNSDHCPMessage = null;
			// Removes the ticked names from the pool's subnet attribute and redraws the list; as
			// with adding, the pool is written only in modSubnetPoolFinish.
			objDHCPSubnetPool.mSubnetAttr.deleteStringValues(arrSubnet);
			return showSubnetPoolInfo(SubnetPoolName);			

	}
	
	private boolean modSubnetPoolFinish()
	{
		String objErrorMessage = null;
		String title = null;
		String localizeErrorMessage = null;
		String errLogDNSDHCPMessage = null;
		// The pool name is formatted once and used by both the success and the failure message.
		errLogDNSDHCPMessage = eMFrameUtils.toDisplay(SubnetPoolName);
		
		try
		{
			if (modifyFlag)
			{
				// Writes the pool object; a DNSDHCPException from it gives the failure message and
				// a false result.
				objDHCPSubnetPool.update();   
				context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
				title = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_SUCCESS",context);
				localizeErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources",					"DNSDHCPConsts.RES_MODIFYSUBNETPOOL_SUCCESSFORUSER",context);
				resultStrings.put("GeneralMsg.MsgTitle", title);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",localizeErrorMessage +" "+	 "{0}");
				resultStrings.put("GeneralMsg.MsgBodyBoldText",errLogDNSDHCPMessage);
			}
				}
		catch (DNSDHCPException ex)
		{
				switch (ex.getExceptionCode()){
					default:
						objErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", context);
						localizeErrorMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR", context);
						resultStrings.put("GeneralMsg.MsgTitle", objErrorMessage);
						resultStrings.put("GeneralMsg.MsgBodyPlainText",localizeErrorMessage +" "+	 "{0}");	
						resultStrings.put("GeneralMsg.MsgBodyBoldText",errLogDNSDHCPMessage);
						
						return false;
					}
		}
	
				// Also reached when modifyFlag is false, with nothing written and no message put.
				return true;
		
	}
	
}
