package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Wizard task that adds a subnet address range to a subnet. nextState picks the step: the first
 * form, the list of free slots in a chosen subnet, or the creation itself.
 */
public class CreateSubnetAddressRangeTask extends Task {
    /**************************************************************************
     * Constant variable declarations
     **************************************************************************/
    /* Names of the various fields on the create subnet address range wizard */
    public static final String HTMLPARAM_FORMNAME =
                                                "CreateSubnetAddressRangeForm";
    public static final String HTMLPARAM_SUBNETNAME =
                                                "Subnet";
    public static final String HTMLPARAM_SUBNETADDRESSRANGENAME =
                                                "SubnetAddressRangeName";
    public static final String HTMLPARAM_STARTADDRESS1 =
                                                "SIP1";
    public static final String HTMLPARAM_STARTADDRESS2 =
                                                "SIP2";
    public static final String HTMLPARAM_STARTADDRESS3 =
                                                "SIP3";
    public static final String HTMLPARAM_STARTADDRESS4 =
                                                "SIP4";
    public static final String HTMLPARAM_ENDADDRESS1 =
                                                "EIP1";
    public static final String HTMLPARAM_ENDADDRESS2 =
                                                "EIP2";
    public static final String HTMLPARAM_ENDADDRESS3 =
                                                "EIP3";
    public static final String HTMLPARAM_ENDADDRESS4 =
                                                "EIP4";

    /**************************************************************************
     * Member data declarations
     **************************************************************************/
     HttpServletRequest   req = null;
     TaskContext          context = null;
     Properties           resultStrings = null;
     ResourceBundle       rBundle = null;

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

        // nextState must be present, because getParameter gives null when it is absent. Names
        // match ignoring case.
        String nextState = req.getParameter("nextState");
        if (nextState.equalsIgnoreCase("initialState")) {
           // show initial form used by the wizard controller
           return showInitialForm();
        } else if (nextState.equalsIgnoreCase("getAvailableSlots")) {
            // fetch user-selected subnet's available slots
            String subnetParent = req.getParameter(HTMLPARAM_SUBNETNAME);
            // The value uses the same "start-end(name)" format as the subnet list from
            // showInitialForm. Only the text between the first "(" and the first ")" is kept, for
            // example "SubnetA".
            String strDN =
                        subnetParent.substring(subnetParent.indexOf("(")+1,
                                                subnetParent.indexOf(")"));
            return getAvailableSlots(strDN);

        } else if (nextState.equalsIgnoreCase("doCreateSubnetAddressRange")) {
            // call doCreateSubnetAddressRange
            try {
                // Read all required form fields
                String subnetParent = req.getParameter(HTMLPARAM_SUBNETNAME);
                String subnetName =
                            subnetParent.substring(subnetParent.indexOf("(")+1,
                                                    subnetParent.indexOf(")"));
                // The range name is passed on as sent and becomes the common name of the new
                // object.
                String subnetSARName =
                            req.getParameter(HTMLPARAM_SUBNETADDRESSRANGENAME);
                String startAddr1 =
                            req.getParameter(HTMLPARAM_STARTADDRESS1);
                String startAddr2 =
                            req.getParameter(HTMLPARAM_STARTADDRESS2);
                String startAddr3 =
                            req.getParameter(HTMLPARAM_STARTADDRESS3);
                String startAddr4 =
                            req.getParameter(HTMLPARAM_STARTADDRESS4);
                String endAddr1 = req.getParameter(HTMLPARAM_ENDADDRESS1);
                String endAddr2 = req.getParameter(HTMLPARAM_ENDADDRESS2);
                String endAddr3 = req.getParameter(HTMLPARAM_ENDADDRESS3);
                String endAddr4 = req.getParameter(HTMLPARAM_ENDADDRESS4);

                // Put together the start and end addresses
                String startAddr = new StringBuffer().append(startAddr1).append(".")
                                          .append(startAddr2).append(".")
                                          .append(startAddr3).append(".")
                                          .append(startAddr4).toString();
                // Start and end are joined separately as dotted text. Neither their order nor the
                // octets are checked here, and a missing field appears as the text "null".
                String endAddr = new StringBuffer().append(endAddr1).append(".")
                                          .append(endAddr2).append(".")
                                          .append(endAddr3).append(".")
                                          .append(endAddr4).toString();
       
                // Exceptions other than DNSDHCPException from the create call land in the catch
                // below and give false with no message keys.
                return (doCreateSubnetAddressRange(subnetName,
                                                    subnetSARName,
                                                    startAddr, endAddr));

            } catch (Exception e) {
                // In case of an invalid request return as a failure
                return false;
            }
        } else {
            // return general error
            return false;
        }
    }

    /**
     * Present the user with a form asking for information necessary
     * to perform the doCreateSubnetAddressRange task.
     *
     * @return true if the task is successful.
     */
    private boolean showInitialForm() {
        // This builds the same listing as the IP address wizard, but under the
        // Task.CreateSubnetAddressRange.Subnet prefix. Returns false with message keys when the
        // locator object is missing or the subnets cannot be read.
        boolean status = true;
        Locator locatorObj = null;
        Object[] objValues = null;
        String locServerDN = null;
        String startString = "(";
        String endString = ")";
        String rangeString = "-";

        try {
            // setting up the global locator object
            GlobalObjectManager glMgr = new GlobalObjectManager(context);
            locatorObj = glMgr.getLocatorObject();

            if (locatorObj == null) {
                // Localize the text the user will see
                String headerMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_FAILURE",
                        context);
                String bodyMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
                        context);

                // Display error message
                if ((headerMsg != null) && (bodyMsg != null)) {
                    resultStrings.put("GeneralMsg.MsgTitle", headerMsg);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", bodyMsg);
                }

                // Exit Subnets page with error messages
                return false;
            }

            // Read the Subnet Attributes
            locatorObj.mSubnetAttr.markAttributeToBeRead();
            // Marking comes before readAttributes so that the subnet attribute is part of this
            // read.
            locatorObj.readAttributes();

            Vector agrVector = locatorObj.getSubnetStartEndAddresses();
            
            if (!agrVector.isEmpty()) {
               int i = 0;
               //Get the elements form Vector and store it in properties    
               for (Enumeration e = agrVector.elements() ; e.hasMoreElements() ;) {
                   // The vector is read in groups of three (start address, end address, subnet
                   // name), and each group becomes "start-end(name)". The size must be a multiple
                   // of three; otherwise nextElement throws NoSuchElementException, which is not
                   // caught here.
                   String strResult1 = (String)e.nextElement() + rangeString + 
                              (String)e.nextElement();
                   String strResult2 = strResult1 + startString;
                   String strResult3 = strResult2 +
                                       (String)e.nextElement() + endString;
                   String resultKey = new StringBuffer(
                      "Task.CreateSubnetAddressRange.Subnet.").append(i++).toString();
                   resultStrings.put(resultKey, strResult3);  
               }
               // Count is the number of groups, and the keys run from 0 to Count minus 1.
               resultStrings.put("Task.CreateSubnetAddressRange.Subnet.Count",
                                  Integer.toString(i)); 
            } else {
               resultStrings.put("Task.CreateSubnetAddressRange.Subnet.Count",
                                   "0"); 
            }

        } catch(DNSDHCPException e) {
            // There is only a default label, so every code gives the same message.
            switch (e.getExceptionCode()) {
            default:
                // General error creating subnet address range
                String headerMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_FAILURE",
                        context);
                String bodyMsg = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS",
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", headerMsg);
                resultStrings.put("GeneralMsg.MsgBody", bodyMsg);
                status = false;
                break;
            }
        }
        return status;
    }

     /**
	  * This method will return the available slots for the selected subnet.
	  *
      * @param subnetDN which is selected by the user
	  */
	private boolean getAvailableSlots(String subnetDN) {
		// Lists the free address ranges of the given subnet as
		// Task.CreateSubnetAddressRange.strAvblSlot.N keys plus a Count key. Returns false with no
		// message keys on any exception.
		DHCPSubnet subnet = null;
		Vector slots = null;
		String startAddr = null, endAddr = null;
        String strKey = null;
		try {
			subnet = new DHCPSubnet(context, subnetDN);
			slots = subnet.getAvailableSARSlots();
            int count = 0;
			// slots hold start and end addresses in pairs
			for (count=0;count < slots.size();count++) {
				// Each pass consumes one pair. count is advanced once inside the body and once by
				// the loop, so it holds the start index at the top and the end index from here on.
				// The vector size must be even. An odd size makes elementAt throw, the catch
				// returns false, and keys already put remain.
				startAddr = (String)slots.elementAt(count);
				startAddr += "-";
				count++;
				endAddr = (String)slots.elementAt(count);
				startAddr += endAddr;
                // count is the odd end index here, so count/2 is the pair number: index 1 gives 0
                // and index 3 gives 1.
                int tempCount = count/2;
                strKey = new StringBuffer(
        	  "Task.CreateSubnetAddressRange.strAvblSlot.").append(tempCount)
              .toString();
                
                resultStrings.put(strKey, startAddr);
            }
           
            resultStrings.put("Task.CreateSubnetAddressRange.strAvblSlot.Count",
                                 Integer.toString(count/2));
		} catch (DNSDHCPException e) {
			// A DNSDHCPException ends the step with false and puts no message keys, unlike the
			// other steps.
			return false;
		} catch (Exception exp) {
            exp.printStackTrace();
			return false;
		}
        return true;
	}


    /**
     * This method creates a subnet address range in the user-specified subnet.
     * @param strSubnet subnet in which the range is to be added
     * @param rangeName common name of the subnet address range
     * @param strStartAddr starting ip address in the subnet address range
     * @param strEndAddr ending ip address of the subnet address range
     * @return true if the task is successful.
     */
    public boolean doCreateSubnetAddressRange(
                                 String strSubnet,
                                 String rangeName,
                                 String strStartAddr,
                                 String strEndAddr
                                 ) {
        String                 objType = null;
        DNSDHCPException       dnsDhcpException;
        String[]               strAddresses = null;
        DHCPSubnetAddressRange subnetSARange = null;

        // All three attributes are set before createInDirectory, the single call that creates the
        // object.
        try {
            //Create an instance of the subnet address range
            subnetSARange = new DHCPSubnetAddressRange(strSubnet, context);

            //Set the common name of the range
            subnetSARange.mCN.addStringValue(rangeName);

            //Set the start address of the subnet address range
            subnetSARange.mStartAddressNumber.setAddressStringValue(strStartAddr);

            //Set the end address of the subnet address range
            subnetSARange.mEndAddressNumber.setAddressStringValue(strEndAddr);

            //Commit the new DHCPSubnetAddressRange to the directory
            subnetSARange.createInDirectory();
        }
        catch (DNSDHCPException dnsEx){
            // The codes are mapped differently than in CreateIPAddressTask. Here 23 means an
            // overlapping range, and only 7 means the name already exists. 54 and 55 report an
            // invalid or out-of-subnet range; this class does no other check on the start and end
            // addresses.
            int exCode = dnsEx.getExceptionCode();
            //Fill in the properties - strBodyPlainText and strBodyBoldText values
            //  based on the type of exception.
            String strBodyPlainText = null;
            String strBodyBoldText = null;
            String strHeaderMsg = null, strBodyMsg = null;
            String strSubnetName = eMFrameUtils.toDisplay(strSubnet);

            strHeaderMsg = eMFrameUtils.getLocalizedString(
                                       "DHCPNetWareResources",
                                       "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_FAILURE",
                                       context);
            //What action do we take for each errCode?
            switch (exCode) {
            // The bold part is the range name in display form, and the "{0}" in the plain text is
            // paired with it.
            case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
                    // the range is already in the subnet
                    strBodyMsg = eMFrameUtils.getLocalizedString(
                     "DHCPNetWareResources",
                     "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_ADDRESSRANGE", context);
                    rangeName = eMFrameUtils.toDisplay(rangeName);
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
                    strBodyBoldText = rangeName;
                    break;
            case DNSDHCPException.DNSDHCP_EC_OVERLAPPING_IPADDRESS:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                             "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_SAR_OVERLAPPING_RANGE",
                              context);
                // overlapping range is a plain text error
                resultStrings.put("GeneralMsg.MsgBody", strBodyMsg); 
                break;
            case DNSDHCPException.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                             "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_SAR_IPADDRESS_OUT_OF_SUBNET",
                              context);
                // out of subnet range is a plain text error
                resultStrings.put("GeneralMsg.MsgBody", strBodyMsg); 
                break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_IPADDRESS_RANGE:
                strBodyMsg = eMFrameUtils.getLocalizedString(
                             "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_SAR_INVALID_IPADDRESS_RANGE",
                              context);
                // Invalid ip address range is a plain text error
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
                               "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_CREATEERROR",
                               context);
               // strTempMsg comes from the declaration in case 7. The switch body shares one
               // scope, and the variable is assigned here before use.
               strTempMsg = eMFrameUtils.getLocalizedString(
                               "DHCPNetWareResources",
                               "DNSDHCPConsts.RES_COMMON_INTHESUBNET",
                               context);
               rangeName = eMFrameUtils.toDisplay(rangeName);
               strBodyPlainText =
                                new StringBuffer().append(strBodyMsg)
                                       .append(" ")
                                       .append("{0}")
                                       .append(" ")
                                       .append(strTempMsg)
                                       .append(" ")
                                       .append(strSubnetName).toString();
               strBodyBoldText = rangeName;
            }
            // messages with a bold part
            if (strBodyPlainText != null) {
                // Only cases 0, 1, 2, 7 and the default set these keys. Codes 5, 6, 8, 9, 10, 23,
                // 54 and 55 wrote MsgBody instead.
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strBodyPlainText);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", strBodyBoldText);
            }
            resultStrings.put("GeneralMsg.MsgTitle", strHeaderMsg);

            return false;
        }

        //Creating subnet address range successful - display success
        //Get the i18n bundle to display messages in the user's preferred language
        String strHeaderMsg = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_SUCCESS",
                              context);
        String strRangeMsg = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_CREATESUBNETADDRESSRANGE_ADDRESSRANGE",
                              context);
        String TempStr = eMFrameUtils.getLocalizedString(
                              "DHCPNetWareResources",
                              "DNSDHCPConsts.RES_COMMON_CREATEDINTHESUBNET",
                              context);
        // Display form is applied after the directory call, which used the raw name and subnet.
        rangeName = eMFrameUtils.toDisplay(rangeName);
        strSubnet = eMFrameUtils.toDisplay(strSubnet);
        // successful creation, prepare the messages
        String strBodyPlainText =
                      new StringBuffer().append(strRangeMsg)
                             .append(" ")
                             .append("{0}")
                             .append(" ")
                             .append(TempStr)
                             .append(" ")
                             .append(strSubnet).toString();

        String strBodyBoldText = rangeName;
        // Set the result strings
        resultStrings.put("GeneralMsg.MsgTitle", strHeaderMsg);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", strBodyPlainText);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", strBodyBoldText);

        // return a success status
        return true;
    }
}
