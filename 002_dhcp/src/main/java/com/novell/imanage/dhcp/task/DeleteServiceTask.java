/*
 * Runs a two-step service deletion page chosen by the nextState parameter. The listing reads the
 * service DNs through the Locator, sorts them and writes them under the Task.DeleteService.
 * prefix. The delete step builds a DHCPService for each checked name, deletes it, and writes a
 * localized title and body under the GeneralMsg keys.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteServiceTask extends Task {

	/*-------------------------------------------------------------------------
    Instance Variables
  -------------------------------------------------------------------------*/
	//Corresponding HTMLParams to task
	public static final String HTMLPARAM_SERVICENAME="chkDHCPService";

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
	public DeleteServiceTask() {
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

    //getting whether it's from initialState or doDeleteService state
    String nextState=request.getParameter("nextState");

    // Any nextState other than initialState or doDeleteService, compared without case, returns
    // false.
    if(nextState.equalsIgnoreCase("initialState"))
        return showInitialForm();
    else if (nextState.equalsIgnoreCase("doDeleteService"))
        return doDeleteService (request.getParameterValues(HTMLPARAM_SERVICENAME));
    else
    	return false;
  }

	private boolean showInitialForm(){
		Locator mLocator = null;
		String errorTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETESERVICE_FAILURE", context);
		mLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, errorTitle);
		// A null Locator means setup failed; the failure title looked up first is passed along for
		// that case and no list is built.
		if(mLocator == null) {
			return false;
		}
		// Marking the service attribute before readAttributes makes the service DNs available
		// through getVectorValue.
		mLocator.mDHCPService.markAttributeToBeRead();
		mLocator.readAttributes();
		Vector dhcpServiceDns = mLocator.mDHCPService.getVectorValue();
		
		// Sorting happens before the list is written, so the index in each Task.DeleteService. key
		// follows sorted order.
		DHCPUtils.sortVector(dhcpServiceDns);
		
		AlikeFunctionTask.createReturnList(dhcpServiceDns, resultStrings, "Task.DeleteService.");

		return true;
	}
	
	/**
	 * A null array, as when no box was checked, skips the loop and still reports success.
	 */
	public boolean doDeleteService (String[] dhcpServices){
		
		try{
			int len = (dhcpServices == null) ? 0 : dhcpServices.length;
			for(int i =0 ; i<len ; i++){
				DHCPService dhcpService=new DHCPService(context, dhcpServices[i] );
				// The first DHCPException stops the loop, leaving earlier services deleted and the
				// rest untouched, and its text becomes the message body.
				dhcpService.delete(false);
			}
		}
		catch (DHCPException dhcpEx) {
			String errTitle =	eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETESERVICE_FAILURE",context);
			resultStrings.put("GeneralMsg.MsgTitle",errTitle);
			resultStrings.put("GeneralMsg.MsgBody", dhcpEx.getStringExceptionValue(context));
			return false;
		}
		String msgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETESERVICE_SUCCESS", context);
	 	String msgBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETE_SERVICE_SUCCESS", context);
	 	resultStrings.put("GeneralMsg.MsgTitle",msgTitle);
	 	resultStrings.put("GeneralMsg.MsgBody", msgBody);
		return true;
	}
	
}
