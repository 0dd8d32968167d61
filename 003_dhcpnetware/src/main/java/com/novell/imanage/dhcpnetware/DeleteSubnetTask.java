package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class deletes a selected set of Subnets.
 *
 */
public class DeleteSubnetTask extends Task
{
	public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
	
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;

	/**
	 * The task's execute method. This execute will do either of two things. 
	 * 
	 * 1. If "nextState" = "initialState", show the initial selection list form with checkboxes.
	 * 2. If "nextState" = "doDeleteSubnet", check for deleting subnet(s).
	 */
	public boolean execute(TaskContext context, Properties results)
	{
		this.context = context;
		this.resultStrings = results;
		
		// get the request
		req = context.getHttpServletRequest();
		String nextState = req.getParameter("nextState");
						
		// A null "nextState" throws here, and the exception is not caught. Only "initialState" and
		// "doDeleteSubnet" are recognised, in any letter case.
		if (nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		}

		if (nextState.equalsIgnoreCase("doDeleteSubnet")) {
			try { 
				// get list of selected subnets to delete
				String param[] = req.getParameterValues(HTMLPARAM_SUBNETNAME);
											
				if (param == null || param.length < 1) {
					// user didn't choose any to delete - just return true without doing anything
					return true;
				}
				else {
					return (doDeleteSubnet(param));
				}
			}
			catch (Exception e) {
				// This also catches unchecked exceptions from doDeleteSubnet and returns false
				// without a message.
				return false;
			}
		}
		return false;
	}
		
	/**
	 * This method prepares the data for presentation of the initial form.
	 */
	private boolean showInitialForm()
	{
		Vector mSubnetList = null;
		
		try {
			GlobalObjectManager mgr = new GlobalObjectManager(context);
			
			// get the previously saved DHCP locator object <dn>
			Locator mLocatorObj = mgr.getLocatorObject();
			
			if (mLocatorObj == null) {
				String title = null;
				String content = null;
				title = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNET_FAILURE", context);
				content = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
				// The message is set only when both strings resolve. This path uses the
				// MsgBodyPlainText key, while the other error paths use MsgBody.
				if ((title != null) && (content != null)) {
					resultStrings.put("GeneralMsg.MsgTitle",title);
					resultStrings.put("GeneralMsg.MsgBodyPlainText",content);
				}					
				return false;
			}
			// The subnet attribute is marked before readAttributes is called, so that the read
			// includes it.
			mLocatorObj.mSubnetAttr.markAttributeToBeRead();
			mLocatorObj.readAttributes();

			// get the subnet list from the locator object
			mSubnetList = mLocatorObj.getSubnetStartEndAddresses();
											
			if(!mSubnetList.isEmpty()) {
				Enumeration enumSubnets = mSubnetList.elements();
				int count = 0;
				
				String strLeftParen = "(";
				String strRightParen = ")";
				String strHyphen = "-";
				// entries come in groups of three: start address, end address, subnet name
				while(enumSubnets.hasMoreElements()) {
					String subnetVal = (String)(enumSubnets.nextElement()) + strHyphen + 
						(String)(enumSubnets.nextElement()) + strLeftParen;

					subnetVal += (String)(enumSubnets.nextElement()) + strRightParen;
					// Keys are numbered from 0, and the final count equals the number of groups of
					// three.
					resultStrings.put("Task.DeleteSubnet.Subnet."+(count++), subnetVal);
				}
				resultStrings.put("Task.DeleteSubnet.Subnet.Count", Integer.toString(count));
			}
			else {
				// Count is always written, so the form gets "0" instead of a missing key.
				resultStrings.put("Task.DeleteSubnet.Subnet.Count", "0");
			}
			return true;
		}
		catch (DNSDHCPException e) {
			// got exception, show error message
			switch (e.getExceptionCode()) {
			default:
				String title = null;
				String content = null;
				title = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNET_FAILURE", context);
				content = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
				resultStrings.put("GeneralMsg.MsgTitle",title);
				resultStrings.put("GeneralMsg.MsgBody",content);
				return false;
			}
		}
	}

	/**
	 * This method deletes all of the subnets selected for deletion.
	 */
	public boolean doDeleteSubnet(String[] selectedSubnets)
	{
		DHCPSubnet mSubnetObj = null;
		String strLeftParen = "(";
		String strRightParen = ")";
		String strSubnetName = null;
		String strSubnet = null;
		
		try {
			// delete each selected subnet
			for (int i=0; i < selectedSubnets.length; i++) {
				// get the subnet name
				strSubnetName = selectedSubnets[i].substring(selectedSubnets[i].indexOf(strLeftParen)+1, 
					selectedSubnets[i].indexOf(strRightParen));
				// Deletion stops at the first failure, and subnets deleted before it stay deleted.
				mSubnetObj = new DHCPSubnet(context, strSubnetName);
				mSubnetObj.delete();
			}																		
		}
		catch (DNSDHCPException e) {
			// got exception, show error message
			int errorCode = e.getExceptionCode();
			String strFailureTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNET_FAILURE", context);
			
			switch (errorCode) {
				default:
					String content = null;
					content = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNET_ERROROCCURED", context);
					resultStrings.put("GeneralMsg.MsgTitle",strFailureTitle);
					resultStrings.put("GeneralMsg.MsgBody",content);
					return false;
			}
		}
		
		// This is reached only after every selected subnet has been deleted.
		String strSuccessTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNET_SUCCESS", context);
		String strSuccessContent = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DelSubnetSuccess", context);
		resultStrings.put("GeneralMsg.MsgTitle",strSuccessTitle);
		resultStrings.put("GeneralMsg.MsgBody",strSuccessContent);
		return true;

	}
}
