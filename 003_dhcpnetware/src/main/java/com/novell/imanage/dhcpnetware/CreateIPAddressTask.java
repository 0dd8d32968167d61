package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Wizard task that adds an IP address object to a subnet. The request parameter nextState picks
 * the step. Each step reports back only through its boolean result and the keys it puts into
 * resultStrings.
 */
public class CreateIPAddressTask extends Task {
    /**************************************************************************
     * Constant variable declarations
     **************************************************************************/
    /* Names of the various fields on the create IP address wizard */
    public static final String HTMLPARAM_FORMNAME =
                                                "CreateIPAddressForm";
    public static final String HTMLPARAM_SUBNETNAME =
                                                "SubnetName";
    public static final String HTMLPARAM_ASSIGNTYPE =
                                                "AssignmentType";
    public static final String HTMLPARAM_CLIENTID =
                                                "ClientID";
    public static final String HTMLPARAM_MACTYPE =
                                                "MACType";
    public static final String HTMLPARAM_MACADDRESS =
                                                "MACAdd";
    public static final String HTMLPARAM_IPADDRESS1 =
                                                "IP1";
    public static final String HTMLPARAM_IPADDRESS2 =
                                                "IP2";
    public static final String HTMLPARAM_IPADDRESS3 =
                                                "IP3";
    public static final String HTMLPARAM_IPADDRESS4 =
                                                "IP4";

    /**************************************************************************
     * Member data declarations
     **************************************************************************/
     HttpServletRequest   req = null;
     TaskContext          context = null;
     Properties           resultStrings = null;

    /**************************************************************************
     * Implementation of Task methods
     **************************************************************************/

    /**
     * This represents the main method for the task to do its work.
     *
     * @param context task's context containing services, global data, etc.
     * @param resultStrings can be used to communicate to the controller via
     * strings.
     * @return true if task is successful or false if the task failed.
     */
    public boolean execute(TaskContext context, Properties resultStrings) {
        this.context = context;
        this.resultStrings = resultStrings;
        req = context.getHttpServletRequest();

        // Every request must carry nextState, because getParameter gives null when it is absent
        // and the call below is made on the value directly. State names match ignoring case.
        String nextState = req.getParameter("nextState");
        if (nextState.equalsIgnoreCase("initialState")) {
           // show initial form used by the wizard controller
           return showInitialForm();
        } else if (nextState.equalsIgnoreCase("doCreateIPAddress")) {
            // call doCreateIPAddress
            try {
                // Read all required form fields
                String subnetString = req.getParameter(HTMLPARAM_SUBNETNAME);
                String subnetName =
                            subnetString.substring(subnetString.indexOf("(")+1,
                                                    subnetString.indexOf(")"));
                // The octets are not checked here. A missing field is appended as the text "null",
                // so "10", "1", "2" and a missing fourth field give "10.1.2.null".
                String ipAddress1 = req.getParameter(HTMLPARAM_IPADDRESS1);
                String ipAddress2 = req.getParameter(HTMLPARAM_IPADDRESS2);
                String ipAddress3 = req.getParameter(HTMLPARAM_IPADDRESS3);
                String ipAddress4 = req.getParameter(HTMLPARAM_IPADDRESS4);
                // The assignment type must be present, because a null value makes the equals call
                // below throw, which ends in a false result. "8" is the only value that reads the
                // client id fields; for any other type they stay null.
                String assignmentType = req.getParameter(HTMLPARAM_ASSIGNTYPE);

                // Put together the ip address 
                String strIPAddress = new StringBuffer().append(ipAddress1).append(".")
                                          .append(ipAddress2).append(".")
                                          .append(ipAddress3).append(".")
                                          .append(ipAddress4).toString();

                // the common name of the ip address object should use
                // underscores for dots
                String strIPAddressCN = strIPAddress.replace('.','_');
       
                // Read client id info
                String clientID = null, macType = null,
                       macAddress = null;
                // assignment type "8" is assignment by client id
                if (assignmentType.equals("8")) {
                    // Need to get client id info
                    clientID = req.getParameter(HTMLPARAM_CLIENTID);
                    macType = req.getParameter(HTMLPARAM_MACTYPE);
                    macAddress = req.getParameter(HTMLPARAM_MACADDRESS);
                }

                return (doCreateIPAddress(subnetName, strIPAddressCN,
                                          strIPAddress, assignmentType,
                                          clientID, macType, macAddress));

            } catch (Exception e) {
                // In case of an invalid request return as a failure
                return false;
            }
        } else {
            // Any unrecognised state falls back to the first form rather than failing. The subnet
            // address range task returns false in the same case.
            return showInitialForm();
        }
    }

    /**
     * Present the user with a form asking for information necessary
     * to perform the doCreateIPAddress task.
     *
     * @return true if the task is successful.
     */
    private boolean showInitialForm() {
        // Fills the subnet list for the first wizard page. Returns false with title and body keys
        // when the locator object cannot be found or the subnets cannot be read, and true
        // otherwise.
        boolean status = true;
        Locator locatorObj = null;
        Object[] objValues = null;
        String locServerDN = null;
        String startString = "(", endString = ")", rangeString = "-";

        try {
            // setting up the global locator object
            GlobalObjectManager glMgr = new GlobalObjectManager(context);
            locatorObj = glMgr.getLocatorObject();

            if (locatorObj == null) {
                objValues = null;
                locServerDN = null;
                // Localize the text the user will see
                String headerMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_CREATEIPADDRESS_FAILURE", context);
                String bodyMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
                        context);

                // Display error message
                if ((headerMsg != null) && (bodyMsg != null)) {
                    // The message keys are written only when both localized strings were found.
                    // Otherwise the method still returns false, but with no message.
                    resultStrings.put("GeneralMsg.MsgTitle", headerMsg);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", bodyMsg);
                }

                // Exit Subnets page with error messages
                return false;
            }

            // Read the Subnet Attributes
            locatorObj.mSubnetAttr.markAttributeToBeRead();
            // The mark has to come before readAttributes so that the subnet attribute is part of
            // this read.
            locatorObj.readAttributes();

            Vector agrVector = locatorObj.getSubnetStartEndAddresses();
            
            if (!agrVector.isEmpty()) {
               int i = 0;
               //Get the elements form Vector and store it in properties    
               for (Enumeration e = agrVector.elements() ; e.hasMoreElements() ;) {   
                   String strResult1 = (String)e.nextElement() + rangeString + 
                              (String)e.nextElement();
                   String strResult2 = strResult1 + startString;
                   String strResult3 = strResult2 +
                                       (String)e.nextElement() + endString;
                   // Keys are numbered from 0 in vector order: Task.CreateIPAddress.Subnet.0, .1,
                   // and so on.
                   String resultKey = new StringBuffer(
                      "Task.CreateIPAddress.Subnet.").append(i++).toString();
                   resultStrings.put(resultKey, strResult3);  
               }
               // Count is the number of groups, so three subnets give "3" with keys 0 to 2.
               resultStrings.put("Task.CreateIPAddress.Subnet.Count",
                                  Integer.toString(i)); 
            } else {
               // An empty list still sets Count, to "0", so Count is written on both paths.
               resultStrings.put("Task.CreateIPAddress.Subnet.Count",
                                   "0"); 
            }

        } catch(DNSDHCPException e) {
            // There is only a default label, so every exception code gives the same "unable to get
            // subnets" message.
            switch (e.getExceptionCode()) {
            default:
                // General error creating IP address
                String headerMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_CREATEIPADDRESS_FAILURE", context);

                String bodyMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS",
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", headerMsg);
                resultStrings.put("GeneralMsg.MsgBody", bodyMsg);
                // return a failure status
                status = false;
                break;
            }
        }
        return status;
    }


    /**
     * This method creates an IP address entry in the user-specified subnet.
     * @param strSubnet subnet in which the ip address entry is to be added
     * @param strIPAddressCN common name of the ip address
     * @param strIPAddress ip address under consideration
     * @param assignType type of assignment policy selected for the ip address
     * @param clientID client id of the ip address, if the assign policy selected
     * is by client id
     * @param macType mac type of the ip address, if the assign policy selected
     * is by client id
     * @param macAddress mac address of the ip address, if the assign policy selected
     * is by client id
     * @return true if the task is successful.
     */
    public boolean doCreateIPAddress(
                                 String strSubnet,
                                 String strIPAddressCN,
                                 String strIPAddress,
                                 String assignType,
                                 String clientID,
                                 String macType,
                                 String macAddress
                                 ) {
        Object                 objValues[] = null;
        String                 objType = null;
        DNSDHCPException       dnsDhcpException;
        IPAddressConfiguration ipAddrConfig = null;
        String[][]             clientArray = null;

        // The attributes are set on the new object first. createInDirectory comes last, once all
        // values are in place.
        try {
            //Create an instance of the IP Address object
            ipAddrConfig = new IPAddressConfiguration(strSubnet, context);

            //Set the common name of the ip address
            ipAddrConfig.mCN.addStringValue(strIPAddressCN);

            //Set the address number
            ipAddrConfig.mAddressNumber.setAddressStringValue(strIPAddress);

            //Set the assignment type
            ipAddrConfig.mAssignmentType.addStringValue(assignType);

            //Set the client id attributes, if either of the fields contain values
            if (assignType.equals("8")) {
                // The client id and the MAC address are each set only when given and non-empty, so
                // either, both or neither may be stored. The client id goes in as one row holding
                // one value.
                if (clientID != null && !clientID.equals("")) {
                    clientArray = new String[1][1];
                    clientArray[0][0] = clientID;
                    ipAddrConfig.mClientIdentifier.setAddresses(clientArray);
                }

                if (macAddress != null && !macAddress.equals("")) {
                    clientArray = new String[1][2];
                    // The MAC address is stored as one row of type and address. The type is taken
                    // as sent and may be null or empty while the address is set.
                    clientArray[0][0] = macType;
                    clientArray[0][1] = macAddress;
                    ipAddrConfig.mMacAddress.setAddresses(clientArray);
                }
            }

            //Commit the new IP address to the directory
            ipAddrConfig.createInDirectory();

        } catch (DNSDHCPException dnsEx) {
            // Each branch below sets one of two things: MsgBody alone for plain messages, or
            // strBodyPlainText and strBodyBoldText for messages with a highlighted part. The title
            // is always set, and the result is false.
            int exCode = dnsEx.getExceptionCode();
            //Fill in the properties - strBodyPlainText and strBodyBoldText values
            //  based on the type of exception.
            String strBodyPlainText = null;
            String strBodyBoldText = null;
            String strHeaderMsg = null;
            String strBodyMsg = null;
            String strSubnetName = eMFrameUtils.toDisplay(strSubnet);

            strHeaderMsg = eMFrameUtils.getLocalizedString(
                                       "DHCPNetWareResources",
                                       "DNSDHCPConsts.RES_CREATEIPADDRESS_FAILURE",
                                       context);
            //What action do we take for each errCode?
            switch (exCode) {
            // Codes 7 and 23 both get the "already in the subnet" message. The "{0}" marker is
            // paired with the value put under MsgBodyBoldText, here the IP address.
            case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
            case DNSDHCPException.DNSDHCP_EC_OVERLAPPING_IPADDRESS:
                    // the ip address is already in the subnet
                    strBodyMsg = eMFrameUtils.getLocalizedString(
                     "DHCPNetWareResources",
                     "DNSDHCPConsts.RES_CREATEIPADDRESS_IPADDRESS", context);
                    strIPAddress = eMFrameUtils.toDisplay(strIPAddress);
                    String strTempMsg = eMFrameUtils.getLocalizedString(
                     "DHCPNetWareResources",
                     "DNSDHCPConsts.RES_COMMON_ALREADYINTHESUBNET", context);
                    strBodyPlainText =
                                new StringBuffer().append(strBodyMsg)
                                       .append(" ")
                                       .append("{0}")
                                       .append(" ")
                                       .append(strTempMsg)
                                       .append(" ")
                                       .append(strSubnetName).toString();
                    strBodyBoldText = strIPAddress;
                    break;
            // Plain-text errors leave strBodyPlainText null, so the bold-text keys are not written
            // for them.
            case DNSDHCPException.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                             "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_IPCONFIG_IPADDRESS_OUT_OF_SUBNET",
                              context);
                // out of subnet range is a plain text error
                resultStrings.put("GeneralMsg.MsgBody", strBodyMsg); 
                break;
            case DNSDHCPException.DNSDHCP_EC_ADDREFERENCE_FAILED:
            case DNSDHCPException.DNSDHCP_EC_NAMESPACE_EXCEPTION:
            case DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION:
            case DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION:
            case DNSDHCPException.DNSDHCP_EC_COMPONENTCREATION_EXCEPTION:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                             "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_COMMON_NDSUPDATEFAILURE",
                              context);
                // NDS update failure is a plain text error
                resultStrings.put("GeneralMsg.MsgBody", strBodyMsg);
                break;
            case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
            case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND",
                              context);
                strBodyPlainText = strBodyMsg + " " + "{0}";
                strBodyBoldText = strSubnetName;
                break;
            case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_COMMON_NOTASUBNET",
                              context);
                strBodyPlainText = strBodyMsg + " " + "{0}";
                strBodyBoldText = strSubnetName;
                break;
            default:
               //A generic error 
               strBodyMsg = eMFrameUtils.getLocalizedString(
                               "DHCPNetWareResources",
                               "DNSDHCPConsts.RES_CREATEIPADDRESS_CREATEERROR",
                               context);
               // strTempMsg was declared in the 7/23 case. A switch body is one scope in Java, so
               // the variable is visible here and is assigned before use.
               strTempMsg = eMFrameUtils.getLocalizedString(
                               "DHCPNetWareResources",
                               "DNSDHCPConsts.RES_COMMON_INTHESUBNET",
                               context);
               strIPAddress = eMFrameUtils.toDisplay(strIPAddress);
               strBodyPlainText =
                                new StringBuffer().append(strBodyMsg)
                                       .append(" ")
                                       .append("{0}")
                                       .append(" ")
                                       .append(strTempMsg)
                                       .append(" ")
                                       .append(strSubnetName).toString();
               strBodyBoldText = strIPAddress;
            }
            // messages with a bold part
            if (strBodyPlainText != null) {
                // Only the cases that built a "{0}" message reach this point: 0, 1, 2, 7, 23 and
                // any unlisted code.
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strBodyPlainText);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", strBodyBoldText);
            }
            resultStrings.put("GeneralMsg.MsgTitle", strHeaderMsg);

            // return a failure status
            return false;
        }

        //Creating IP address successful - display success
        //Get the i18n bundle to display messages in the user's preferred language
        String strHeaderMsg = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_CREATEIPADDRESS_SUCCESS",
                              context);
        String strIPAddressMsg = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_CREATEIPADDRESS_IPADDRESS",
                              context);
        String TempStr = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_COMMON_CREATEDINTHESUBNET",
                              context);
        // Both values are converted to display form after the directory call, which used the raw
        // values.
        strIPAddress = eMFrameUtils.toDisplay(strIPAddress);
        strSubnet = eMFrameUtils.toDisplay(strSubnet);
        // successful creation, prepare the messages
        String strBodyPlainText =
                      new StringBuffer().append(strIPAddressMsg)
                             .append(" ")
                             .append("{0}")
                             .append(" ")
                             .append(TempStr)
                             .append(" ")
                             .append(strSubnet).toString();

        String strBodyBoldText = strIPAddress;
        // Set the result strings
        resultStrings.put("GeneralMsg.MsgTitle", strHeaderMsg);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", strBodyPlainText);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", strBodyBoldText);

        // return a success status
        return true;
    }
}
