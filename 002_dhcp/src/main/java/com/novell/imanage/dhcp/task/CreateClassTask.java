/*
 * Handles a two-step web task that creates a DHCP class object under a DHCP service. execute reads
 * the request's nextState parameter and either fills the result set with a sorted list of services
 * for the entry form, or creates the class from the submitted name and service. Each execute call
 * stores the request, context and result set in fields, and the helper methods read and write
 * those fields. Both paths report through their boolean return and through message keys put in the
 * result set.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CreateClassTask extends Task
{
   
	public final static String HTMLPARAM_SERVICENAME	= "ServiceName";
	public final static String HTMLPARAM_CLASS_NAME		= "ClassName";

	/**
	 * Set at the start of every execute call; the helpers rely on execute having stored these
	 * before they run.
	 */
	HttpServletRequest request;
	TaskContext context;
	Properties resultStrings;

	public boolean execute(TaskContext inContext, Properties outResultSet)
	{
		context = inContext;
		resultStrings = outResultSet;
		request = inContext.getRequest();

		// Any value other than the two handled states falls through to return false with nothing
		// added to the result set.
		String nextState = request.getParameter("nextState");
		if( nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else
		{
			if( nextState.equalsIgnoreCase("doCreateClass") )
			{
				String ns = request.getParameter(HTMLPARAM_SERVICENAME);
				return doCreateClass(request.getParameter(HTMLPARAM_CLASS_NAME), ns);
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
		Vector vecServices = null;
		Locator loc = null;
		
		// Create the Locator object
		String mes = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATECLASS_FAILURE", context);
		// A null Locator ends the form step with false; the localized failure text is handed to
		// the helper along with the result set.
		loc = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, mes);
		if( loc == null )
		{
			return false;
		}
		
		// The service attribute is marked before readAttributes, and its values are taken only
		// after the read.
		loc.mDHCPService.markAttributeToBeRead();
		loc.readAttributes();
		
		vecServices = loc.mDHCPService.getVectorValue();
		DHCPUtils.sortVector(vecServices);
		// Each sorted service name is written to the result set under keys with the prefix
		// Task.CreateClass.Service.
		AlikeFunctionTask.createReturnList(vecServices, resultStrings, "Task.CreateClass.Service.");

		return true;
	}

	public boolean doCreateClass(String inObjCN, String inNS)
	{
		try {
			// The class is built in the container named by inNS, and its CN is set before
			// createInDirectory.
			DHCPClass dhcpClass	= new DHCPClass(inNS, context);
			dhcpClass.mCN.addStringValue(inObjCN);
			dhcpClass.createInDirectory();
			
		} catch( DHCPException ex ) {
			// On failure the title and the exception's localized text become the message, and no
			// success keys are written.
			String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATECLASS_FAILURE", context);
			resultStrings.put("GeneralMsg.MsgTitle", genTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", ex.getStringExceptionValue(context));
			return false;
		}
		
		
		String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATECLASS_SUCCESS", context);
		String htmlMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATECLASS_CLASS", context);

		String boldStr = inObjCN;
		String htmlMsg2 = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context);
		
		eMFrameUtils.toDisplay(inNS);
		// The body is the localized class text, a {0} placeholder and the trimmed container text,
		// with the class name stored separately as the bold text.
		htmlMsg += " {0} " + htmlMsg2.trim();
		
		resultStrings.put("GeneralMsg.MsgTitle",genTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", htmlMsg);
		resultStrings.put("GeneralMsg.MsgBodyBoldText", boldStr);

		return true;

	}
	
	
}
