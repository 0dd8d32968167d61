package com.novell.imanage.dhcp;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
This class is launched for any Task
It shows a warning message when the Scope information is not set.
*/

public class DHCPTaskLauncher extends Task
{
	TaskContext context = null;					// Task context
	Properties resultStrings = null;			// Results to send to the JSP
	/**
	 * Same key that ScopeSettings uses to store and read the context, so the two classes must keep
	 * it in step.
	 */
	public static String mStrContextKey = "DHCPContext";		

	/**
	Worker. Creates the various objects required to perform the task.
	*/
	public boolean execute(TaskContext tContext, Properties tResultStrings)
	{
		context = tContext;
		resultStrings = tResultStrings;

		HttpServletRequest req = context.getRequest();
		String requestParam;					//html request param
		boolean bRetVal = true;				//return value

		requestParam = req.getParameter("nextState");
		// Only the "initialState" request adds anything to the results; any other state returns
		// true and leaves them unchanged.
		if (requestParam.equalsIgnoreCase("initialState"))
		{
			bRetVal = showInitialForm();
		}
		return bRetVal;
	}

	/**
	Puts a warning message into the results when no context is set.
	@return true
	*/
	private boolean showInitialForm()
	{
		String context_name = null;
		String strMsgTitle = null;
		String strMsgBody= null;
		
		context_name = (String)context.getAuthAttribute(mStrContextKey);
		// The warning is added only when no context attribute is set; once one exists, the page
		// shows no message.
		if (context_name == null)
		{
			strMsgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "setScope.Warning", context);
			strMsgBody= eMFrameUtils.getLocalizedString("DHCPResources", "setScope.WarningMsg", context);

			resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
			resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
		}
		// Always true, because the missing scope is shown as a warning rather than a failure.
		return true;
	}
}
