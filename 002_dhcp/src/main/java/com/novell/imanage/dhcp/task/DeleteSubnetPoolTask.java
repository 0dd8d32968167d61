/*
 * Runs a two-step subnet pool deletion page chosen by the nextState parameter. For the listing it
 * gets the service DNs via the Locator and, for each service by sorted index h, writes that
 * service's sorted pool DNs under Task.DeleteSubnetPool.Service.h. together with a pool total
 * across services. The delete step builds a DHCPSubnetPool from each checked name, deletes it,
 * then writes a localized title and body under the GeneralMsg keys.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteSubnetPoolTask extends Task {
	
	/*-------------------------------------------------------------------------
    Instance Variables
  -------------------------------------------------------------------------*/
	//Corresponding HTMLParams to task
	public static final String HTMLPARAM_SERVICEPOOLNAME="chkDHCPSubnetPool";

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
	public DeleteSubnetPoolTask() {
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

    //getting whether it's from initialState or doDeleteSubnetPool state
    String nextState=request.getParameter("nextState");

    // Any nextState other than initialState or doDeleteSubnetPool, compared without case, returns
    // false.
    if(nextState.equalsIgnoreCase("initialState"))
        return showInitialForm();
    else if (nextState.equalsIgnoreCase("doDeleteSubnetPool"))
        return doDeleteSubnetPool (request.getParameterValues(HTMLPARAM_SERVICEPOOLNAME));
    else
    	return false;
  }
	
	private boolean showInitialForm(){
		Locator mLocator = null;
		
		String errorTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_SUBNETPOOL_FAILURE", context);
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
		
		// Services go under Task.DeleteSubnetPool.Service., the same stem the per-service pool
		// lists extend with the service index.
		AlikeFunctionTask.createReturnList(dhcpServiceDns, resultStrings, "Task.DeleteSubnetPool.Service.");
		
		// No services means no TotalCount key is written; the method still returns true.
		if(dhcpServiceDns != null && !dhcpServiceDns.isEmpty()){
			Vector dhcpSubnetPools = null;
			
			int serviceCount = dhcpServiceDns.size();
			DHCPService dhcpService = null;
			
			final int TYPE_SUBNETPOOL = 2;
		      
      int totalSubnetPools = 0;
      for(int h = 0; h < serviceCount; h++){
         // A DHCPException for one service skips the rest of that service and moves on to the
         // next.
         try{
            dhcpService = new DHCPService(context, (String)dhcpServiceDns.elementAt(h));
            dhcpSubnetPools = dhcpService.getAllObjectDN(TYPE_SUBNETPOOL);
            
            DHCPUtils.sortVector(dhcpSubnetPools);
            // Services holding 2 and 3 pools give a Task.DeleteSubnetPool.TotalCount of 5.
            totalSubnetPools += dhcpSubnetPools.size();
            AlikeFunctionTask.createReturnList(dhcpSubnetPools, resultStrings, "Task.DeleteSubnetPool.Service." + h + ".");
            
         }catch(DHCPException dhcpEx){
            //do nothing.
         }
      }
      resultStrings.put("Task.DeleteSubnetPool.TotalCount", Integer.toString(totalSubnetPools));
      
		}

      return true;
	}
	
	/**
	 * A null array, as when no box was checked, skips the loop and still reports success.
	 */
	public boolean doDeleteSubnetPool (String[] dhcpServicePools){
		
		try{
			int len=(dhcpServicePools == null) ? 0 : dhcpServicePools.length;
			for(int i =0 ; i<len ; i++){
				DHCPSubnetPool dhcpSubnetPool=new DHCPSubnetPool(context, dhcpServicePools[i]);
				// The first DHCPException stops the loop, leaving earlier pools deleted and the
				// rest untouched, and its text becomes the message body.
				dhcpSubnetPool.delete(false);
			}
		}
		catch (DHCPException dhcpEx) {
			String errTitle =	eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_SUBNETPOOL_FAILURE",context);
        	resultStrings.put("GeneralMsg.MsgTitle",errTitle);
        	resultStrings.put("GeneralMsg.MsgBody", dhcpEx.getStringExceptionValue(context));
        	return false;
		}
		String msgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETESUBNETPOOL_SUCCESS", context);
	 	String msgBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_SUBNETPOOL_SUCCESS", context);
	 	resultStrings.put("GeneralMsg.MsgTitle",msgTitle);
	 	resultStrings.put("GeneralMsg.MsgBody", msgBody);
		return true;
	}
	
}
