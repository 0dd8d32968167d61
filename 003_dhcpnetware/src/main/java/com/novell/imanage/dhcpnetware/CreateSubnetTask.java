/*
 * Runs a two-step web form that creates a DHCP subnet object in a directory container. execute
 * switches on the "nextState" request parameter. The initial step reads the locator's DHCP server
 * list and publishes it as indexed result entries for a drop-down. The create step joins the four
 * address and four mask octet fields into dotted strings and passes them, with the name, context
 * and chosen server, to doCreateSubnet. That method fills a new subnet object, creates it in the
 * directory and turns each DNSDHCPException code into localized title and body entries in the
 * shared resultStrings Properties.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CreateSubnetTask extends Task {
    public static final String HTMLPARAM_FORMNAME="CreateDHCPSubnetForm";
    public static final String HTMLPARAM_SUBNETNAME="DHCPSubnetName";
    public static final String HTMLPARAM_NDSCONTEXT = "NDSContext";
    public static final String HTMLPARAM_SUBNETIP1 = "SIP1";		//Subnet Address
    public static final String HTMLPARAM_SUBNETIP2 = "SIP2";
    public static final String HTMLPARAM_SUBNETIP3 = "SIP3";
    public static final String HTMLPARAM_SUBNETIP4 = "SIP4";
    public static final String HTMLPARAM_SUBNETMASK1 = "MIP1";		//Subnet Mask
    public static final String HTMLPARAM_SUBNETMASK2 = "MIP2";
    public static final String HTMLPARAM_SUBNETMASK3 = "MIP3";
    public static final String HTMLPARAM_SUBNETMASK4 = "MIP4";
    public static final String HTMLPARAM_DEFAULTDHCPSERVER = "DHCPServer";
    public static final String STR_NONE = "None";

    /**
     * Per-request state set at the start of execute and read by showInitialForm and
     * doCreateSubnet.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;

    public boolean execute(TaskContext tc, Properties resultStrings) {
	context=tc;
	this.resultStrings = resultStrings;
        req=context.getHttpServletRequest();
	String actionState = req.getParameter("nextState");
	if (actionState.equalsIgnoreCase("initialState"))
    		return showInitialForm();
	else if (actionState.equalsIgnoreCase("doCreateSubnet")) {
	    try {
		String temp=".";
		return doCreateSubnet(req.getParameter(HTMLPARAM_SUBNETNAME),
				   req.getParameter(HTMLPARAM_NDSCONTEXT),
				   req.getParameter(HTMLPARAM_SUBNETIP1)+temp
				   	+req.getParameter(HTMLPARAM_SUBNETIP2)+temp
					+req.getParameter(HTMLPARAM_SUBNETIP3)+temp
					+req.getParameter(HTMLPARAM_SUBNETIP4),
				   req.getParameter(HTMLPARAM_SUBNETMASK1)+temp
				   	+req.getParameter(HTMLPARAM_SUBNETMASK2)+temp
					+req.getParameter(HTMLPARAM_SUBNETMASK3)+temp
					+req.getParameter(HTMLPARAM_SUBNETMASK4),
				   req.getParameter(HTMLPARAM_DEFAULTDHCPSERVER));
	    } catch (Exception e) {
  		// Exceptions that doCreateSubnet does not catch itself end here as false, with no message
  		// set.
  		return false;
	    }
	}
	// Any other state value returns false without writing results.
	return false;
    }

    private boolean showInitialForm(){
        try {
	    GlobalObjectManager gom = new GlobalObjectManager (context);

            Locator loc = gom.getLocatorObject();
            // Without a locator there is no server list to offer, so the form step fails with a
            // localized title and body.
            if (loc == null){
		//display error to the user: DNSDHCP Locator Object not found
                String szFailure = null;
                String szDetail = null;

                szFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_CREATESUBNET_FAILURE", context);

                szDetail = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

                if (  (szFailure != null)
                    && (szDetail != null) )
                {
                    resultStrings.put("GeneralMsg.MsgTitle", szFailure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", szDetail);
                }
                return false;
	    }
            // get the DHCP Servers list and populate the drop down menu choices.
            loc.mDHCPServers.markAttributeToBeRead();
            loc.readAttributes ();
            Vector vlist = loc.mDHCPServers.getVectorValue();
            if (!vlist.isEmpty()) {
	    	Enumeration e = vlist.elements();
	    	int i=0;
	    	while(e.hasMoreElements()) {
	  	    // Servers are stored under keys numbered from 0 in list order; two servers give
	  	    // DHCPServers.0 and DHCPServers.1 and then a Count of "2".
	  	    resultStrings.put("Task.Subnet.DHCPServers."+(i++), e.nextElement());
	    	}
                resultStrings.put("Task.Subnet.DHCPServers.Count", Integer.toString(i));
            }
            else {
                // An empty list still writes Count "0", so every successful return leaves a count
                // for the page to read.
                resultStrings.put("Task.Subnet.DHCPServers.Count", "0");
	    }
            return true;
        }
        catch (DNSDHCPException e) {
            int exceptionCode = e.getExceptionCode();
            String locMessageTitle = null;
            String locMessage = null;
            // The switch has only a default branch, so every exception code gets the same message.
            // The message goes to MsgBody rather than MsgBodyPlainText.
            switch(exceptionCode) {
              default :
                locMessageTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                           "DNSDHCPConsts.RES_CREATESUBNET_FAILURE",
                                           context);
                locMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                           "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_DHCPSERVERS",
                                           context);
                resultStrings.put("GeneralMsg.MsgTitle", locMessageTitle);
                resultStrings.put("GeneralMsg.MsgBody", locMessage);
                break;
            }
            return false;
        }
    }

    /**
     * Returns true after the subnet is created in the directory. A DNSDHCPException fills
     * resultStrings and returns false; any other exception propagates to the caller.
     */
    public boolean doCreateSubnet(String subnetName, String FQDN, 
					String subnetAddress, String subnetMask, String defaultDHCPServer){
	DHCPSubnet subnet;
	String locMsgTitle = null;
	String locSuccssMsg = null;
	String locFailureMsg = null;
	String locBoldStr = null;
	String locSubnetName=null;
	String locNDS=null;
	int errCode = 0;

	try {
		subnet = new DHCPSubnet(FQDN, context);
		subnet.mCN.addStringValue(subnetName);
		// The address and mask are the dotted strings built in execute, set on the object before
		// it is created.
		subnet.mSubnetAddress.setAddressStringValue(subnetAddress);
		subnet.mSubnetMask.setAddressStringValue(subnetMask);
		// "None" as the DHCP server is stored as a null default server
		Vector dhcpServer = new Vector();
		// A null parameter takes the else branch and also adds a null element, so "None" and an
		// absent choice are stored the same way.
		if (defaultDHCPServer != null && defaultDHCPServer.equals(STR_NONE)) {
		    dhcpServer.addElement((Object)null);
		} else {
		    dhcpServer.addElement(defaultDHCPServer);
		}
		// The vector always holds exactly one element, either a server value or null.
		subnet.mDefaultDHCPServer.setVectorValue(dhcpServer);
		subnet.createInDirectory();
	} catch (DNSDHCPException e) {
		errCode = e.getExceptionCode();
		locMsgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                             "DNSDHCPConsts.RES_CREATESUBNET_FAILURE",
                             context);
		locNDS = eMFrameUtils.toDisplay(FQDN);

		locSubnetName = eMFrameUtils.toDisplay(subnetName);
		// Each branch writes its own body entries. Container errors bold the context, "already
		// exists" and default errors bold the subnet name and append the context as plain text,
		// and an overlap writes only a single MsgBody.
		switch (errCode) {

                     case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
		     case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND",
                                                     context);
                     		resultStrings.put("GeneralMsg.MsgBodyPlainText",
                                           locFailureMsg +" "+ "{0}" );
                     		resultStrings.put("GeneralMsg.MsgBodyBoldText",
                                           locNDS);
                     		break;
		     case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_COMMON_NOTACONTAINER",
                                                     context);
                     		resultStrings.put("GeneralMsg.MsgBodyPlainText",
                                           locFailureMsg +" "+ "{0}" );
                     		resultStrings.put("GeneralMsg.MsgBodyBoldText",
                                           locNDS);
                     		break;
                     case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_CREATESUBNET_SUBNET",
                                                     context);
				locSuccssMsg = eMFrameUtils.getLocalizedString(
                			"DHCPNetWareResources",
                			"DNSDHCPConsts.RES_COMMON_ALREADYINTHECONTAINER",
                			context);

                     		resultStrings.put("GeneralMsg.MsgBodyPlainText",
                                           	locFailureMsg +" "+ "{0}"+" "+locSuccssMsg+ " " + locNDS);
                     		resultStrings.put("GeneralMsg.MsgBodyBoldText",
                                           	locSubnetName);
                     		break;
		     case DNSDHCPException.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS:
			// overlap with an existing subnet
			locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_CREATESUBNET_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS",
                                                     context);
                     	// This branch sets neither MsgBodyPlainText nor MsgBodyBoldText, only the
                     	// one-piece MsgBody.
                     	resultStrings.put("GeneralMsg.MsgBody", locFailureMsg);
			break;
                     default:
                     		locFailureMsg = eMFrameUtils.getLocalizedString(
                                                     "DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_CREATESUBNET_CREATEERROR",
                                                     context);
                     		locSuccssMsg = eMFrameUtils.getLocalizedString(
                                               "DHCPNetWareResources",
                                               "DNSDHCPConsts.RES_COMMON_INTHECONTAINER",
                                               context);

                     		resultStrings.put("GeneralMsg.MsgBodyPlainText",
                                           	locFailureMsg +" "+ "{0}"+" "+locSuccssMsg+ " " + locNDS);
                     		resultStrings.put("GeneralMsg.MsgBodyBoldText",
                                           	locSubnetName);
                     		break;
		}
		// The title is written after the switch, so every error code shares the same failure
		// title.
		resultStrings.put("GeneralMsg.MsgTitle", locMsgTitle);
		return false;
	}
	//success of creates the subnet
	locMsgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                                     "DNSDHCPConsts.RES_CREATESUBNET_SUCCESS",
                                                     context);
        locFailureMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                      				 "DNSDHCPConsts.RES_CREATESUBNET_SUBNET",
						context);
        locBoldStr = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
						"DNSDHCPConsts.RES_COMMON_CREATEDINTHECONTAINER",
						context);

	locNDS=eMFrameUtils.toDisplay(FQDN);
	// The container phrase is trimmed so the spacing around it comes only from the single spaces
	// added in the body below.
	String trimStr = locBoldStr.trim();

        resultStrings.put("GeneralMsg.MsgTitle", locMsgTitle);
        // With context Org the body reads "<subnet label> {0} <created-in-container text> Org",
        // and the subnet name goes separately into the bold text.
        resultStrings.put("GeneralMsg.MsgBodyPlainText", locFailureMsg +" "+ "{0}"+" "+trimStr+ " " + locNDS);

        resultStrings.put("GeneralMsg.MsgBodyBoldText",
                                        eMFrameUtils.toDisplay(subnetName) );

	return true;

    }
}
