/*
 * Handles the form task that shows and changes the location and scope containers. execute picks a
 * step from the request's nextState parameter. "initialState" copies the values kept in the
 * session cache into the result properties for display. "setScopeValues" passes the submitted
 * containers to GlobalObjectManager and puts a localized title and body into the results. Each
 * call stores the context, request and result properties in fields that the helper methods then
 * read, so execute must run before them.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class ScopeSettings extends Task
{
    HttpServletRequest 		req;
    TaskContext 			context;
    Properties 				resultStrings;
    public static final String	HTMLPARAM_LOC_CONTEXT   = "LocContainer";
    public static final String	HTMLPARAM_SCOPE_CONTEXT = "ScopeContainer";

    /**
     * Session-cache keys under which showInitialForm looks up the current context and scope.
     */
    public static String mStrContextKey = "DNSDHCPContext";
    public static String mStrScopeKey = "DNSDHCPScope";

    public boolean execute(TaskContext ctx, Properties props)
    {
        try{
            String nextState;

            context = ctx;
            resultStrings = props;
            req = ctx.getHttpServletRequest();

            nextState = req.getParameter("nextState");
            // When the request has no nextState, this call throws. The catch below then reports
            // the failure messages. Any other nextState value falls through and returns true with
            // no results set.
            if(nextState.equalsIgnoreCase("initialState")) {
                return showInitialForm();
            } else if(nextState.equalsIgnoreCase("setScopeValues")) {
                String strContext = req.getParameter(HTMLPARAM_LOC_CONTEXT);
                String strScope = req.getParameter(HTMLPARAM_SCOPE_CONTEXT);
                return setScopeValues(strContext, strScope);
            }
        }catch(Exception ex){
            // Any exception from either step ends here and fills the same failure title and body
            // that setScopeValues uses.
            String headLine = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.SET_SCOPE_FAILED", ctx);
            String msgLine = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.INVALID_SCOPE_SETTINGS", ctx);
            resultStrings.put("GeneralMsg.MsgTitle", headLine);
            resultStrings.put("GeneralMsg.MsgBody", msgLine);
            return false;
        }
        return true;
    }

    private boolean showInitialForm() {
        String strContext = null, scope = null;

        Hashtable sessionCache = context.getSessionCache();
        strContext = (String) sessionCache.get(mStrContextKey);

        // Drops everything up to and including the first period, so "srv.ou.org" shows as
        // "ou.org". With no period, indexOf gives -1 and the whole string is kept.
        if(strContext != null) {
            // parse out the right 'part' from 'OS Name.User Context' to be
            // presented on-screen
            int firstPeriod = strContext.indexOf(".");
            resultStrings.put("ScopeSettings." + HTMLPARAM_LOC_CONTEXT,
                         strContext.substring(firstPeriod+1));
        }
        scope = (String) sessionCache.get(mStrScopeKey);
        if(scope != null) {
            resultStrings.put("ScopeSettings." + HTMLPARAM_SCOPE_CONTEXT, scope);
        }
        return true;

    }

    private boolean setScopeValues(String strContext, String strScope) {
        GlobalObjectManager globalObjectManager = null;
        try {
            globalObjectManager = new GlobalObjectManager(context);
            globalObjectManager.setContextScope(strContext, strScope);
        }
        catch (DNSDHCPException e) {
            // The switch has only a default branch, so every exception code gives the same failure
            // message and a false result.
            switch (e.getExceptionCode())
            {
                default:
                    String headLine = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.SET_SCOPE_FAILED", context);
                    String msgLine = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.INVALID_SCOPE_SETTINGS", context);
                    resultStrings.put("GeneralMsg.MsgTitle", headLine);
                    resultStrings.put("GeneralMsg.MsgBody", msgLine);
                    return false;
            } // end switch
        }

//				display the final results
        String headLine = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.SET_SCOPE_SUCCEEDED", context);
        String msgLine = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.SCOPE_SET_SUCCESSFULLY", context);
        resultStrings.put("GeneralMsg.MsgTitle", headLine);
        resultStrings.put("GeneralMsg.MsgBody", msgLine);

        return true;
    }

}
