/*
 * Runs a two-step server deletion page: execute picks the listing or the delete step from the
 * nextState parameter. The listing reads the server DNs through the Locator, sorts them and writes
 * them under the Task.DeleteServer. prefix; the delete step builds a DHCPServer for each checked
 * name, deletes it and reports a localized outcome under the GeneralMsg keys.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteServerTask extends Task {
	
	/*-------------------------------------------------------------------------
    Instance Variables
  -------------------------------------------------------------------------*/
	//Corresponding HTMLParams to task
	public static final String HTMLPARAM_SERVERNAME="chkDHCPServer";

	//Instance Variables
	HttpServletRequest request;
	/**
	 * Filled in by execute before it dispatches; the helpers read these fields rather than taking
	 * them as parameters.
	 */
	TaskContext context;
	Properties resultStrings;

	/*-------------------------------------------------------------------------
    Constructors
  -------------------------------------------------------------------------*/
	public DeleteServerTask() {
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

    //getting whether it's from initialState or doDeleteServer state
    String nextState=request.getParameter("nextState");

    // Any nextState other than initialState or doDeleteServer, compared without case, returns
    // false.
    if(nextState.equalsIgnoreCase("initialState"))
        return showInitialForm();
    else if (nextState.equalsIgnoreCase("doDeleteServer"))
        return doDeleteServer (request.getParameterValues(HTMLPARAM_SERVERNAME));
    else
    	return false;
  }
	
	private boolean showInitialForm(){
		Locator mLocator = null;
		String errorTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETESERVER_FAILURE", context);
		// A null Locator means setup failed; the failure title fetched just before is handed over
		// for that case and no list is built.
		mLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, errorTitle);
		if(mLocator == null) {
			return false;
		}
		// The servers attribute is marked before readAttributes so it is among the values fetched.
		mLocator.mDHCPServers.markAttributeToBeRead();
		mLocator.readAttributes();
		
		Vector dhcpServerDns = mLocator.mDHCPServers.getVectorValue();
		for(int i=0;i<dhcpServerDns.size();i++){
			DHCPUtils.sortVector(dhcpServerDns);
		}
		
		AlikeFunctionTask.createReturnList(dhcpServerDns, resultStrings, "Task.DeleteServer.");
		
		return true;
	}
	
	/**
	 * A null array, as when no box was checked, skips the loop and still reports success.
	 */
	public boolean doDeleteServer(String[] dhcpServers){
		
		try{
			int len=(dhcpServers == null) ? 0 : dhcpServers.length;
			for(int i =0 ; i<len ; i++){
				DHCPServer dhcpServer=new DHCPServer(context, dhcpServers[i]);
				// The first DHCPException stops the loop, leaving earlier servers deleted and the
				// rest untouched, and its text becomes the message body.
				dhcpServer.delete(false);
			}
		}
		catch (DHCPException dhcpEx) {
			String errTitle =	eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETESERVER_FAILURE",context);
        	resultStrings.put("GeneralMsg.MsgTitle",errTitle);
        	resultStrings.put("GeneralMsg.MsgBody", dhcpEx.getStringExceptionValue(context));
        	return false;
		}
		String msgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETESERVER_SUCCESS", context);
	 	String msgBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_DELETE_SERVER_SUCCESS", context);
	 	resultStrings.put("GeneralMsg.MsgTitle",msgTitle);
	 	resultStrings.put("GeneralMsg.MsgBody", msgBody);
		return true;
	}
	
}
