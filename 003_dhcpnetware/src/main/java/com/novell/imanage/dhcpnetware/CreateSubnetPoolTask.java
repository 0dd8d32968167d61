/*
 * Runs a two-step web form that creates a subnet pool object in a directory container. execute
 * reads the "nextState" request parameter and chooses a step. showInitialForm checks that a
 * locator object exists before the form is shown. doCreateSubnetPool builds the pool under the
 * given context and creates it. Each step reports to the caller by filling the shared
 * resultStrings Properties with title, plain body and bold text entries, and returns true only on
 * success.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class CreateSubnetPoolTask extends Task {
    public static final String HTMLPARAM_FORMNAME="CreateSubnetPoolForm";
    public static final String HTMLPARAM_SUBNETPOOLNAME="SubnetPoolName";
    public static final String HTMLPARAM_NDSCONTEXT = "NDSContext";

    /**
     * Per-request state stored by execute; showInitialForm and doCreateSubnetPool read these
     * fields, so execute must run before either of them.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;

    public boolean execute(TaskContext tc, Properties resultStrings) {
	context=tc;
	this.resultStrings = resultStrings;
        req=context.getHttpServletRequest();
	String actionState = req.getParameter("nextState");
	// Calling equalsIgnoreCase on the literal means a missing nextState parameter falls through to
	// the final false instead of throwing.
	if ("initialState".equalsIgnoreCase(actionState))
    		return showInitialForm();
	else if ("doCreateSubnetPool".equalsIgnoreCase(actionState)) {
	    try {
		return doCreateSubnetPool(req.getParameter(HTMLPARAM_SUBNETPOOLNAME),
		    req.getParameter(HTMLPARAM_NDSCONTEXT));
	    } catch (Exception e) {
  		return false;
	    }
	}
	// An unrecognised or absent state returns false and leaves resultStrings untouched.
	return false;
    }

    private boolean showInitialForm(){
        try {
	GlobalObjectManager gom = new GlobalObjectManager (context);

         Locator loc = gom.getLocatorObject();
         // A found locator returns true without writing any message, so the form can be shown.
         if (loc != null)
	 	return true;
         String szFailure = null;
         String szDetail = null;

      	 szFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_CREATESUBNETPOOL_FAILURE", context);

         szDetail = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

         // The title and body are stored only when both localized strings resolve; otherwise false
         // is returned with no message.
         if (  (szFailure != null)
            && (szDetail != null) )
         {
                resultStrings.put("GeneralMsg.MsgTitle", szFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", szDetail);
         }
         return false;
        }
        catch (Exception e) {
	    String szFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_CREATESUBNETPOOL_FAILURE", context);
	    if (szFailure != null)
	        resultStrings.put("GeneralMsg.MsgTitle", szFailure);
	    // No localized detail exists for unexpected errors, so the exception text itself becomes
	    // the body.
	    resultStrings.put("GeneralMsg.MsgBodyPlainText", e.toString());
	    return false;
        }
    }

    public boolean doCreateSubnetPool(String subnetPoolName, String FQDN){
	DHCPSubnetPool subnetPool;
	String locMsgTitle = null;
	String locSuccssMsg = null;
	String locFailureMsg = null;
	String locBoldStr = null;
	String locSubnetName=null;
	String locNDS=null;
	String temp= ".";
	int errCode = 0;

	try {
		subnetPool = new DHCPSubnetPool(FQDN, context);
		// The pool name becomes the object's CN, and the FQDN passed to the constructor names the
		// parent container; both must be set before createInDirectory.
		subnetPool.mCN.addStringValue(subnetPoolName);
		subnetPool.createInDirectory();
	} catch (DNSDHCPException e) {
		errCode = e.getExceptionCode();
		locMsgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                             "DNSDHCPConsts.RES_CREATESUBNETPOOL_FAILURE",
                             context);
		locNDS = eMFrameUtils.toDisplay(FQDN);
		// The error code picks the message and its bold text. Container errors bold only the
		// context, while "already exists" and other errors bold name plus context. For example,
		// name Pool1 in context Org gives "Pool1.Org", built from each part's toDisplay result.
		switch (errCode) {
                	case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
			case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND",
                                                     context);
                     		locBoldStr=locNDS;
                     		break;
			case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_COMMON_NOTACONTAINER",
                                                     context);
                     		locBoldStr=locNDS;
                     		break;
                     	case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_CREATESUBNETPOOL_ALREADY_EXISTS",
                                                     context);
                     		locSubnetName=eMFrameUtils.toDisplay(subnetPoolName);
				locBoldStr=locSubnetName+temp+locNDS;
                     		break;
                     	default:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_CREATESUBNETPOOL_CREATEERROR",
                                                     context);
                     		locSubnetName=eMFrameUtils.toDisplay(subnetPoolName);
				locBoldStr=locSubnetName+temp+locNDS;
                     		break;
		}
		resultStrings.put("GeneralMsg.MsgTitle", locMsgTitle);
                // The body ends with a {0} placeholder, and the value meant for it is stored
                // separately as MsgBodyBoldText.
                resultStrings.put("GeneralMsg.MsgBodyPlainText",locFailureMsg+" "+"{0}" );
                resultStrings.put("GeneralMsg.MsgBodyBoldText",locBoldStr);
		return false;
	}
	//success of creates the subnetPool.
	locMsgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                      "DNSDHCPConsts.RES_CREATESUBNETPOOL_SUCCESS",
                      context);
        locSuccssMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                               "DNSDHCPConsts.RES_CREATESUBNETPOOL_SUCCESSFORUSER",
                               context);

	// On success toDisplay is applied to the joined "name.context" string, whereas the failure
	// path converts each part separately.
	locSubnetName=eMFrameUtils.toDisplay(subnetPoolName+temp+FQDN);

        resultStrings.put("GeneralMsg.MsgTitle", locMsgTitle);
        resultStrings.put("GeneralMsg.MsgBodyPlainText",locSuccssMsg+" "+"{0}" );
        resultStrings.put("GeneralMsg.MsgBodyBoldText",locSubnetName );
	return true;
    }
}
