package com.novell.imanage.dhcp;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.GlobalObjectManager;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
This class is launched by ScopeSettings.jsp page, which gets the context 
and scope to be set and calls the 'GlobalObjectManager' to set the gloabal
context and scope. The JSP page in turn handles the exceptions if any
through a dialogbox
*/

public class ScopeSettings extends Task
{
	HttpServletRequest req = null;	//HTTP request
	TaskContext context = null;		// Task context
	Properties resultStrings = null;// Results to send to the JSP

	public static final String HTMLPARAM_LOC_CONTEXT = "LocContainer";	
	public static final String HTMLPARAM_SCOPE_CONTEXT = "ScopeContainer";	
	/**
	 * These two keys must match the keys that DHCPTaskLauncher and the scope code read, or the
	 * stored scope is not found.
	 */
	public static String mStrContextKey = "DHCPContext";		
	public static String mStrScopeKey = "DHCPScope";		
	
	public static String LOCCONTAINER = "ScopeSettings.LocContainer";
	public static String SCOPECONTAINER = "ScopeSettings.ScopeContainer";
	

	/**
	Worker. Creates the various objects required to perform the task.
	*/
	public boolean execute(TaskContext tContext, Properties tResultStrings)
	{
		context = tContext;
		resultStrings = tResultStrings;
		String nextState;						//state to ve visited
		String locContainer = null;			//Location Container
		String scopeContainer = null;			//Scope Container
		String strMsgTitle = null;
		String strMsgBody= null;
		boolean bRetVal = true;				//return value

		try 
		{
			req = context.getRequest();
			nextState = req.getParameter("nextState");
			// Any state other than these two returns true with nothing added to the results.
			if (nextState.equalsIgnoreCase("initialState"))
			{
				bRetVal = showInitialForm();
			}
			else if (nextState.equalsIgnoreCase("setScopeValues"))
			{
				locContainer = req.getParameter(HTMLPARAM_LOC_CONTEXT);
				scopeContainer = req.getParameter(HTMLPARAM_SCOPE_CONTEXT);
				bRetVal = setScopeValues(locContainer, scopeContainer);
			}
		}
		catch (Exception e)
		{
			strMsgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.SET_SCOPE_FAILED", context);
			strMsgBody= eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.INVALID_SCOPE_SETTINGS", context);
			resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
			resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
			return false;
		}
		return bRetVal;
	}

	/**
	Reads the stored context and scope for displaying the window.
	@return true
	*/
	private boolean showInitialForm()
	{
		String attribute_val = null;

		attribute_val = (String)context.getAuthAttribute(mStrContextKey);

		if (attribute_val != null)
		{
			// The form does not show the first dotted component of the stored context. For
			// example, "A.B.C" is shown as "B.C". A value without a dot is shown whole, because
			// indexOf gives -1.
			resultStrings.put(LOCCONTAINER, attribute_val.substring(
								attribute_val.indexOf(".")+1));
		}

		attribute_val = (String)context.getAuthAttribute(mStrScopeKey);
		if (attribute_val != null)
		{
			resultStrings.put(SCOPECONTAINER, attribute_val);
		}
		return true;
	}
	private  boolean setScopeValues(String locContainer, String scopeContainer)
	{
		String strMsgTitle = null;						//Message Title 
		String strMsgBody= null;						//Message Body
		GlobalObjectManager globalObjectManager;		//Global Object Manager

		try
		{
			// The manager is built on this request's task context, so the new scope is applied
			// through that context.
			globalObjectManager = new GlobalObjectManager(context);
			globalObjectManager.setContextScope(locContainer,scopeContainer);
		}
		catch (DHCPException e)
		{
			// Only a default branch exists, so every exception code gives the same message. A case
			// added above default would give that code its own message.
			switch (e.getExceptionCode())
			{
				default:
					strMsgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.SET_SCOPE_FAILED", context);
					strMsgBody= eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.INVALID_SCOPE_SETTINGS", context);
					resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
					resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
					return false;
			}
		}
		// The success message is reached only when setContextScope returns without throwing
		// DHCPException.
		strMsgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.SET_SCOPE_SUCCEEDED", context);
		strMsgBody= eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.SCOPE_SET_SUCCESSFULLY", context);
		resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
		resultStrings.put("GeneralMsg.MsgBody", strMsgBody);

		return true;	
	}
}
