/*
 * Reports whether a server is loaded, or loads or unloads it, and writes the outcome into the
 * result properties for the page. execute reads the "nextState" request parameter, builds a
 * LoadUnloadWBEMClient for the server named in the "ServerName" parameter and then hands over to
 * doGetStatus, doLoad or doUnLoad. Each handler reads a CIM property string from that client and
 * treats "true" as loaded. It then fills either the GeneralMsg title and body keys or the
 * Task.Status key. The handlers use the request, context, result and client fields, so they rely
 * on execute having set them first.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.common.LoadUnloadWBEMClient;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.wbem.cim.CIMException;

/**
 * This task will do : <ul>
 * <li> load / unload a server into/from memory. 
 * </ul>
 */
public class LoadUnloadServerTask extends Task {
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    String serverName = "";
    DHCPServer objDHCPServer;
    /**
     * Replaced by execute before each handler runs; the handlers call it without a null check.
     */
    LoadUnloadWBEMClient wbemClient = null;
    String ipAddress = null;
    int srvrStatusValue;
    /**
     * Server name taken from the current request; the load and unload handlers put it in
     * MsgBodyBoldText, beside plain text that ends in the {0} placeholder.
     */
    String mServerName = null;
    String serverVersion = null;

    /**
     * Request parameter that names the target server.
     */
    public static final String HTMLPARAM_SERVERNAME = "ServerName";
    /**
     * Result key that receives "Loaded" or "Unloaded" from doGetStatus.
     */
    public static final String HTMLPARAM_STATUS = "Task.Status";

    /**
     * Matches nextState without regard to case; any other value returns false with no message. An
     * exception from building the client or from a handler is caught here and shown as
     * e.toString(). A status check gets the contact-server title, and a load or unload gets the
     * load/unload title.
     */
    public boolean execute(TaskContext tmpContext, java.util.Properties tmpResultStrings) {
	context = tmpContext;
	resultStrings = tmpResultStrings;
	req = context.getRequest();

	String nextState = req.getParameter("nextState");

	if (nextState.equalsIgnoreCase("initialState")) {
	    return showInitialForm();
	} else if (nextState.equalsIgnoreCase("doGetStatus")) {
	    try {
		mServerName = req.getParameter(HTMLPARAM_SERVERNAME);
		wbemClient = new LoadUnloadWBEMClient(context, mServerName);
		return doGetStatus();
	    } catch (Exception e) {
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("DHCPResources", 
		    "DHCPConsts.RES_CONTACTSERVER_FAILURE", context));
		resultStrings.put("GeneralMsg.MsgBodyPlainText", e.toString());
		return false;
	    }
	} else if (nextState.equalsIgnoreCase("doLoad")) {
	    try {
		mServerName = req.getParameter(HTMLPARAM_SERVERNAME);
		wbemClient = new LoadUnloadWBEMClient(context, mServerName);
		return doLoad();
	    } catch (Exception e) {
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("DHCPResources", 
		    "DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context));
		resultStrings.put("GeneralMsg.MsgBodyPlainText", e.toString());
		return false;
	    }
	} else if (nextState.equalsIgnoreCase("doUnload")) {
	    try {
		mServerName = req.getParameter(HTMLPARAM_SERVERNAME);
		wbemClient = new LoadUnloadWBEMClient(context, mServerName);
		return doUnLoad();
	    } catch (Exception e) {
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("DHCPResources", 
		    "DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context));
		resultStrings.put("GeneralMsg.MsgBodyPlainText", e.toString());
		return false;
	    }
	}
	return false;
    }

    /**
     * Returns true without adding any result keys.
     */
    private boolean showInitialForm() {
	String errorMsg = null;
	errorMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
	    "DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context);
	return true;
    }

    private boolean doGetStatus() {
	String errorMsg = null;
	String cimPropertyValue = null;
	try {

	    // Only "true" or "false" count as a valid answer. Any other string is turned into a
	    // CIMException so that it takes the same error path as a failed call, with the exception's
	    // description as the body text.
	    cimPropertyValue = wbemClient.getCIMProperty();

	    if ( ( cimPropertyValue.equals("true") ) || 
		 ( cimPropertyValue.equals("false") ) ) {
	    } else {
		throw new CIMException();
	    };

	} catch(CIMException ce) {
	    errorMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_CONTACTSERVER_FAILURE", context);
	    resultStrings.put("GeneralMsg.MsgTitle", errorMsg);
	    resultStrings.put("GeneralMsg.MsgBodyPlainText", ce.getDescription());
	    return false;
	};

	String statusMsg = null;
	// "true" maps to "Loaded"; "false" is the only other value that can reach here and maps to
	// "Unloaded".
	if ( cimPropertyValue.equals("true") ) {
	    statusMsg = "Loaded";
	} else {
	    statusMsg = "Unloaded";
	};
	resultStrings.put(HTMLPARAM_STATUS, statusMsg);
	return true;
    }

    /**
     * Sends the start request, then reads the property back to confirm it. The load counts as done
     * only if the read-back is exactly "true".
     */
    private boolean doLoad() {
	String resultMsg = null;
	String cimPropertyValue = null;

	try {
	    wbemClient.startDHCP();
	    // A CIMException from either the start call or the read-back ends here with its
	    // description as the body.
	    cimPropertyValue = wbemClient.getCIMProperty();
	} catch(CIMException ce) {
	    resultMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context);
	    resultStrings.put("GeneralMsg.MsgTitle", resultMsg);
	    resultStrings.put("GeneralMsg.MsgBodyPlainText", ce.getDescription());
	    return false;
	};

	try {
	    // A read-back other than "true", such as "false", is routed to the load-command failure
	    // message.
	    if ( cimPropertyValue.equals("true") ) {
	    } else {
		throw new CIMException();
	    };
	} catch(CIMException ce) {
	    resultMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context);
	    String failMsg1 = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_LOAD_COMMAND_FAILURE", context);
	    String failMsg2 = mServerName;
	    resultStrings.put("GeneralMsg.MsgTitle", resultMsg);
	    // The body becomes the localized text followed by " {0}", and the server name goes
	    // separately into the bold text key.
	    resultStrings.put("GeneralMsg.MsgBodyPlainText", failMsg1 + " " + "{0}");
	    resultStrings.put("GeneralMsg.MsgBodyBoldText", failMsg2);
	    return false;
	};

	resultMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
	    "DHCPConsts.RES_LOADUNLOADSERVER_SUCCESS", context);
	String successMsg1 = eMFrameUtils.getLocalizedString("DHCPResources", 
	    "DHCPConsts.RES_LOADSERVER_SERVER", context);
	String successMsg2 = mServerName;
	resultStrings.put("GeneralMsg.MsgTitle", resultMsg);
	resultStrings.put("GeneralMsg.MsgBodyPlainText", successMsg1 + " " + "{0}");
	resultStrings.put("GeneralMsg.MsgBodyBoldText", successMsg2);
	return true;
    }

    /**
     * Mirrors doLoad with the stop request. Here success means the read-back is anything but
     * "true", so "false" and unknown strings both count as unloaded, unlike doGetStatus.
     */
    private boolean doUnLoad() {
	String resultMsg = null;
	String cimPropertyValue = null;
	try {
	    wbemClient.stopDHCP();
	    cimPropertyValue = wbemClient.getCIMProperty();
	} catch(CIMException ce) {
	    resultMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context);
	    resultStrings.put("GeneralMsg.MsgTitle", resultMsg);
	    resultStrings.put("GeneralMsg.MsgBodyPlainText", ce.getDescription());
	    return false;
	};

	try {
	    // Only "true" counts as failure, because the server still reads as loaded after the stop
	    // request.
	    if ( cimPropertyValue.equals("true") ) {
		throw new CIMException();
	    };
	} catch(CIMException ce) {
	    resultMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_LOADUNLOADSERVER_FAILURE", context);
	    String failMsg1 = eMFrameUtils.getLocalizedString("DHCPResources", 
		"DHCPConsts.RES_UNLOAD_COMMAND_FAILURE", context);
	    String failMsg2 = mServerName;
	    resultStrings.put("GeneralMsg.MsgTitle", resultMsg);
	    resultStrings.put("GeneralMsg.MsgBodyPlainText", failMsg1 + " " + "{0}");
	    resultStrings.put("GeneralMsg.MsgBodyBoldText", failMsg2);
	    return false;
	};

	resultMsg = eMFrameUtils.getLocalizedString("DHCPResources", 
	    "DHCPConsts.RES_LOADUNLOADSERVER_SUCCESS", context);
	String successMsg1 = eMFrameUtils.getLocalizedString("DHCPResources", 
	    "DHCPConsts.RES_UNLOADSERVER_SERVER", context);
	String successMsg2 = mServerName;
	resultStrings.put("GeneralMsg.MsgTitle", resultMsg);
	resultStrings.put("GeneralMsg.MsgBodyPlainText", successMsg1 + " " + "{0}");
	resultStrings.put("GeneralMsg.MsgBodyBoldText", successMsg2);
	return true;
    }
}
