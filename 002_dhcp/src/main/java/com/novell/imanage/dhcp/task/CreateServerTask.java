/*
 * Handles a two-step web task that creates a DHCP server object in a given directory context. The
 * form step only checks that a Locator can be initialized, and the create step builds the server
 * with its CN and a ddns-update-style statement set to none before creating it in the directory.
 * The outcome is returned as a boolean and reported through localized message keys in the result
 * set, with execute storing the request, context and result set in fields first.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CreateServerTask extends Task
{

	public final static String HTMLPARAM_SERVERNAME		= "ServerName";
	public final static String HTMLPARAM_EDIRCONTEXT	= "NDSContext";
	
	HttpServletRequest request;
	TaskContext context;
	Properties resultStrings;
	/**
	 * Built anew on each doCreateServer call, holding an option name and its value.
	 */
	Vector updateDDNSOption	= null;

	public boolean execute(TaskContext inContext, Properties outResultSet)
	{
		context = inContext;
		resultStrings = outResultSet;
		request = inContext.getRequest();

		String objName;
		String nextState = request.getParameter("nextState");
		// Only initialState and doCreateServer are handled; anything else returns false.
		if( nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else
		{
			if( nextState.equalsIgnoreCase("doCreateServer") )
			{
				objName = request.getParameter(HTMLPARAM_SERVERNAME);
				// The container for the new server comes from the NDSContext parameter, not from a
				// DHCP service name.
				String ns = request.getParameter(HTMLPARAM_EDIRCONTEXT);
				return doCreateServer(objName, ns);
			}
		}

		return false;
	}

	/********************************************************************************
	 * To show the initial form
	 * 
	 * @return 			true if everything is OK
	 * 					false otherwise
	 ********************************************************************************/
	private boolean showInitialForm()
	{
		Locator loc = null;
		
		// Create the Locator object
		String mes = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_CREATESERVER_FAILURE", context);
		// The form step adds no list to the result set; it only fails when the Locator cannot be
		// set up.
		loc = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, mes);
		if( loc == null )
		{
			return false;
		}
		
		return true;
	}

	/********************************************************************************
	 * Create the Server object
	 * 
	 * @param inCN	the CN of the server to be created
	 * @param inNS	the context in which the server is created
	 * 
	 * @return		true if everything is OK
	 * 				false otherwise
	 ********************************************************************************/
	public boolean doCreateServer(String inCN, String inNS)
	{
		try {
			DHCPServer server = null;
			server = new DHCPServer(inNS, context);
			server.mCN.addStringValue(inCN);			
			
			// Every new server gets the statement ddns-update-style none, stored as an option name
			// followed by its value.
			updateDDNSOption = new Vector();
			updateDDNSOption.addElement("ddns-update-style");
			updateDDNSOption.addElement("none");															
			server.mStatements.setConfiguredOption(updateDDNSOption, 0);

			server.createInDirectory();
						
		} catch( DHCPException ex ) {
			// A failure at any step gives the failure title and the exception's localized text,
			// and returns false.
			String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_CREATESERVER_FAILURE", context);
			resultStrings.put("GeneralMsg.MsgTitle", genTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", ex.getStringExceptionValue(context));
			return false;
		}
		
		
		String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_CREATESERVER_SUCCESS", context);
		String htmlMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_CREATESERVER_SERVER", context);

		String boldStr = inCN;
		String htmlMsg2 = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context);
		
		eMFrameUtils.toDisplay(inNS);
		// The body is the localized server text, a {0} placeholder and the trimmed container text,
		// with the server name stored separately as the bold text.
		htmlMsg += " {0} " + htmlMsg2.trim();
		
		resultStrings.put("GeneralMsg.MsgTitle",genTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", htmlMsg);
		resultStrings.put("GeneralMsg.MsgBodyBoldText", boldStr);

		return true;

	}
}
