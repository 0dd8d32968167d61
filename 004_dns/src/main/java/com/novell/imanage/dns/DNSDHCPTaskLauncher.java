/*
 * Handles a launch request. When the nextState request parameter equals initialState in any case,
 * it looks up the stored context name in the session cache. If none is there, it puts a localized
 * warning title and body into the result properties. execute fills the request, context and result
 * fields that showInitialForm reads, so they must be set before it runs.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class DNSDHCPTaskLauncher extends Task 
{
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	public static String mStrContextKey = "DNSDHCPContext"; // session cache key of the context name read from the tree
	ResourceBundle m_res = null;
	public boolean execute(TaskContext context, Properties resultStrings) 
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();

		boolean bDone = true;
		String nextState = req.getParameter("nextState");
		// Any other or missing nextState leaves the results untouched, and both paths return true.
		if ("initialState".equalsIgnoreCase(nextState))
		{
			bDone = showInitialForm();
		}
		return bDone;
	}

	private boolean showInitialForm() 
	{
		String key = (String)context.getSessionCache().get(mStrContextKey);
		
		if (key == null) {

			String title = eMFrameUtils.getLocalizedString("DNSResources",
					"setScope.Warning", context);
			String body = eMFrameUtils.getLocalizedString("DNSResources",
					"setScope.WarningMessage", context);
			resultStrings.put("GeneralMsg.MsgTitle", title);
			resultStrings.put("GeneralMsg.MsgBody", body);
		}
		return true;
	}
	
}
