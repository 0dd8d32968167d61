/*
 * Runs a two-step subnet deletion page chosen by the nextState parameter. The listing gets the
 * service DNs through the Locator and, for each service, writes its subnet pools, the subnets
 * directly under it, and the subnets inside each pool under keys indexed by service and pool, plus
 * three totals. Subnet names are shown with their escaped dots unescaped. The delete step converts
 * each checked name with convertToDirTypeName, builds a DHCPSubnet from it, deletes it and writes
 * a localized outcome under the GeneralMsg keys.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteSubnetTask extends Task {
	
	/*-------------------------------------------------------------------------
    Instance Variables
  -------------------------------------------------------------------------*/
	//Corresponding HTMLParams to task
	public static final String HTMLPARAM_SUBNETNAME="chkDHCPSubnet";

	//Instance Variables
	HttpServletRequest request;
	/**
	 * Set by execute before it dispatches; the helper methods read these fields instead of taking
	 * parameters.
	 */
	TaskContext context;
	Properties resultStrings;
	
	/*-------------------------------------------------------------------------
    Constructors
  -------------------------------------------------------------------------*/
	public DeleteSubnetTask() {
    //default constructor
  }
	
	/*-------------------------------------------------------------------------
  execute
  -------------------------------------------------------------------------*/
	public boolean execute(TaskContext context, Properties resultStrings)
  {
    this.context = context;
    this.resultStrings = resultStrings;
    request = context.getRequest();

    //getting whether it's from initialState or doDeleteSubnet state
    String nextState=request.getParameter("nextState");

    // Any nextState other than initialState or doDeleteSubnet, compared without case, returns
    // false.
    if(nextState.equalsIgnoreCase("initialState"))
        return showInitialForm();
    else if (nextState.equalsIgnoreCase("doDeleteSubnet"))
        return doDeleteSubnet (request.getParameterValues(HTMLPARAM_SUBNETNAME));
    else
    	return false;
  }
	
	private boolean showInitialForm(){
		Locator mLocator = null;
		
		String errorTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETESUBNET_FAILURE", context);
		mLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, errorTitle);
		// A null Locator means setup failed; the failure title looked up first is passed along for
		// that case.
		if(mLocator == null) {
			return false;
		}
		mLocator.mDHCPService.markAttributeToBeRead();
		mLocator.readAttributes();
		
		Vector dhcpServiceDns = mLocator.mDHCPService.getVectorValue();
		DHCPUtils.sortVector(dhcpServiceDns);
		
		AlikeFunctionTask.createReturnList(dhcpServiceDns, resultStrings, "Service.");
		// With no services, none of the three TotalCount keys is written, yet the method returns
		// true.
		if(dhcpServiceDns != null && !dhcpServiceDns.isEmpty()){
			Vector dhcpSubnetPools = null;
			Vector dhcpSubnets = null;
			Vector dhcpSubnetPoolSubnets = null;
			
			int serviceCount = dhcpServiceDns.size();
			DHCPService service = null;
	      DHCPSubnetPool subnetpool = null;
	      
	      final int TYPE_SUBNETPOOL = 2;
	      final int TYPE_SUBNET = 1;
			final String INFIX_SUBNET = "Subnet.";
			final String INFIX_SUBNETPOOL = "SubnetPool."; 
		      
	      int totalSubnetPool = 0;
	      int totalSubnet = 0;
	      int subnetSubnetCount = 0;
	      
	      
	      for(int h = 0; h < serviceCount; h++){
	         // A DHCPException in one service skips the rest of that service; keys and counts
	         // already added for it remain.
	         try{
	            service = new DHCPService(context, (String)dhcpServiceDns.elementAt(h));
	            
	            dhcpSubnetPools = service.getAllObjectDN(TYPE_SUBNETPOOL);
	            // totalSubnetPool and totalSubnet count only objects directly under the service;
	            // subnets inside pools go to subnetSubnetCount.
	            totalSubnetPool += dhcpSubnetPools.size();
	            DHCPUtils.sortVector(dhcpSubnetPools);
	            AlikeFunctionTask.createReturnList(dhcpSubnetPools, resultStrings, "Service." + h + "." + INFIX_SUBNETPOOL);
	            
	            
	            dhcpSubnets = service.getAllObjectDN(TYPE_SUBNET);
	            totalSubnet += dhcpSubnets.size();
	            DHCPUtils.sortVector(dhcpSubnets);
	            
	            //Show the subnet names without escaped dots.
	            CommonFunction.replaceString(dhcpSubnets, "\\.", ".");
	            // Unescaping comes after sorting, so the order follows the escaped names while the
	            // written values carry the display form.
	            AlikeFunctionTask.createReturnList(dhcpSubnets, resultStrings, "Service." + h + "." + INFIX_SUBNET);
	            
	            //Get subnets of subnetpools.
	            for(int i = 0, ilen = dhcpSubnetPools.size(); i < ilen; i++){
	               // Pool index i follows the sorted pool list written above, so
	               // Service.0.SubnetPool.1.Subnet. holds the subnets of the second pool listed
	               // for the first service.
	               subnetpool = new DHCPSubnetPool(context, (String)dhcpSubnetPools.elementAt(i));   
	               dhcpSubnetPoolSubnets = subnetpool.getAllObjectDN(TYPE_SUBNET);
	               subnetSubnetCount += dhcpSubnetPoolSubnets.size();
	               DHCPUtils.sortVector(dhcpSubnetPoolSubnets);
	               CommonFunction.replaceString(dhcpSubnetPoolSubnets, "\\.", ".");
	               AlikeFunctionTask.createReturnList(dhcpSubnetPoolSubnets, resultStrings, "Service." + h + "." + INFIX_SUBNETPOOL + i + "." + INFIX_SUBNET);
	            }	            
	         }catch(DHCPException dhcpEx){
	            //do nothing.
	         }
	      }
	      resultStrings.put("Subnet.TotalCount", Integer.toString(totalSubnet));
	      resultStrings.put("SubnetPool.TotalCount", Integer.toString(totalSubnetPool));
	      resultStrings.put("SubnetPool_Subnet.TotalCount", Integer.toString(subnetSubnetCount));
		}
		
      return true;
	}
	
	/**
	 * A null array, as when no box was checked, skips the loop and still reports success.
	 */
	public boolean doDeleteSubnet (String[] dhcpSubnets){
		
		try{
			int len=(dhcpSubnets == null) ? 0 : dhcpSubnets.length;
			for(int i =0 ; i<len ; i++){
			   // Each checked name goes through convertToDirTypeName with the dot and escaped-dot
			   // pair, since the list showed names with unescaped dots; unlike the host task, this
			   // happens for each name whatever its dot count.
			   String dhcpSubnetDir = CommonFunction.convertToDirTypeName(dhcpSubnets[i], 0, ".", "\\.");
			   DHCPSubnet dhcpSubnet=new DHCPSubnet(context,dhcpSubnetDir);
				// The first DHCPException stops the loop, leaving earlier subnets deleted and the
				// rest untouched, and its text becomes the message body.
				dhcpSubnet.delete(false);
			}
		}
		catch (DHCPException dhcpEx) {
			String errTitle =	eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETESUBNET_FAILURE",context);
        	resultStrings.put("GeneralMsg.MsgTitle",errTitle);
        	resultStrings.put("GeneralMsg.MsgBody", dhcpEx.getStringExceptionValue(context));
        	return false;
		}
		String msgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETESUBNET_SUCCESS", context);
	 	String msgBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_SUBNET_SUCCESS", context);
	 	resultStrings.put("GeneralMsg.MsgTitle",msgTitle);
	 	resultStrings.put("GeneralMsg.MsgBody", msgBody);
		return true;
	}
	
}
