/*
 * Runs a multi-step web wizard that edits one DHCP subnet. execute reads the request parameter
 * nextState and hands off to a step method. Each step either writes values into the Properties the
 * next page is rendered from, or copies submitted form input onto the DHCPSubnet held in
 * objSubnet. State lives in instance fields between requests, so ShowSubnetAddressing must run
 * first to load objSubnet, and showSubnetInfo must run before ShowSubnetOptions because it builds
 * the zone lookup that step decodes. The edited subnet is saved by objSubnet.update in
 * doModifySubnet, which runs only when modifyFlag is set; failures are reported through GeneralMsg
 * properties and a false return.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Its fields keep state between execute calls, so the steps only work when the same instance
 * handles the whole sequence of requests for one subnet.
 */
public class ModifySubnetTask extends Task {
    /**
     * req, m_taskContext and m_properties are replaced at the start of every execute call; the
     * step methods read the request and write page values through them.
     */
    HttpServletRequest req;
    TaskContext m_taskContext;
    Properties m_properties;
    /**
     * Subnet loaded in the ShowSubnetAddressing step; every later step reads or edits it, so a
     * step reached before that one fails with a null dereference, which execute turns into false.
     */
    DHCPSubnet objSubnet = null;
    ResourceBundle rBundle = null;
    /**
     * Filled by showSubnetInfo and later put as the suggested value when option 1 is opened in
     * showSelectedOption.
     */
    String strSubnetMask = null;
    /**
     * Holds only the text between the brackets of the chosen list entry; it is used as the
     * subnet's name and as the bold text in messages.
     */
    String SubnetName = null;
    String strZoneRef = null;
    String strDomainName = null;
    String strDefaultDHCPServer = null;
    String strSubnetPoolRef = null;
    String strComment = null;
    /**
     * Localized label shown as the first choice of each drop-down; a submitted value equal to it
     * means no reference.
     */
    String strNone = null;
    /**
     * Maps the part of each forward zone before its first dot to the full zone string;
     * showSubnetInfo rebuilds it only when zones exist.
     */
    Hashtable hashDNSZoneDecodes = null;
    /**
     * strLeaseType, strLeaseTime, BootParameterOption and BootParameter cache the lease and boot
     * page; a null strLeaseType or BootParameter tells showSubnetOptions to reload that part from
     * objSubnet.
     */
    String strLeaseType = null;
    String[] strLeaseTime = null;
    String BootParameterOption = null;
    String[] BootParameter = null;
    /**
     * The option currently open for editing, laid out as code, name, then data values;
     * showSelectedOption and showAddedOptions compare it with the form to decide whether to
     * replace the stored option.
     */
    Vector vecOptionValues = new Vector();
    GlobalObjectManager objGlobalObjectManager = null;
    /**
     * Read from the locator once per instance and reused; a flat list in groups of four whose
     * second, third and fourth entries are the option code, syntax and name.
     */
    Vector vecGlobalPreferences = null;
    /**
     * Refreshed from the request through DNSDHCPUtils.getModifyFlag on several steps, which also
     * receives the previous value; doModifySubnet writes nothing unless it is true.
     */
    boolean modifyFlag = false;
    /**
     * Request parameter names; they must match the field names of the submitted wizard pages,
     * since every read goes through req.getParameter.
     */
    public static final String HTMLPARAM_FORMNAME = "ModifySubnetForm";
    public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
    public static final String HTMLPARAM_ZONEREF = "ZoneForDynamicUpdate";
    public static final String HTMLPARAM_DOMAINNAME = "DomainName";
    public static final String HTMLPARAM_SUBNETPOOLREF = "SubnetPoolref";
    public static final String HTMLPARAM_DEFAULTDHCPSERVER = "DefaultDHCPServer";
    public static final String HTMLPARAM_COMMENT = "Comment";
    public static final String HTMLPARAM_SELDHCPOPTION = "selectedDHCPOptions";
    public static final String HTMLPARAM_LEASETYPE = "chkLeaseType";
    public static final String HTMLPARAM_TIMEDAYS = "Days";
    public static final String HTMLPARAM_TIMEHOURS = "Hours";
    public static final String HTMLPARAM_TIMEMINS = "Mins";
    public static final String HTMLPARAM_BOOTPARAMOPTION = "BootParameterOption";
    public static final String HTMLPARAM_SERVERADD1 = "ServerAdd1";
    public static final String HTMLPARAM_SERVERADD2 = "ServerAdd2";
    public static final String HTMLPARAM_SERVERADD3 = "ServerAdd3";
    public static final String HTMLPARAM_SERVERADD4 = "ServerAdd4";
    public static final String HTMLPARAM_SERVERNAME = "ServerName";
    public static final String HTMLPARAM_BOOTFILENAME = "BootFileName";
    public static final String HTMLPARAM_OPTIONDATACOUNT = "dataCount";
    public static final String HTMLPARAM_OPTIONDATAVALUE = "dataValue";

    /**
     * Most branches first copy the page just submitted onto objSubnet and then fill properties for
     * the next page. A true return lets the page render; false means a GeneralMsg was set or an
     * exception occurred. Any exception not handled inside a step, including one from a null
     * nextState, ends in the outer catch and returns false.
     */
    public boolean execute(TaskContext taskContext,
            Properties properties) {
        try {
            m_taskContext = taskContext;
            m_properties = properties;
            req = m_taskContext.getHttpServletRequest();
            // The first three state names are compared ignoring case and all later ones exactly,
            // so a state such as ShowSubnetOtherOptions must arrive with exactly that spelling.
            String nextState = req.getParameter("nextState");
            // Loaded on every request because the step methods compare submitted selections with
            // it and add it as the first entry of each list.
            strNone = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                    "DNSDHCPConsts.RES_COMMON_STRNONE", taskContext);
            if (nextState.equalsIgnoreCase("initialState")
                    || nextState.equalsIgnoreCase("ShowInitialAgain")) {
                return (showInitialForm());
            } else if (nextState.equalsIgnoreCase("ShowSubnetAddressing")) {
                try {
                    SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
                    // Extracts the name from an entry built by showInitialForm as
                    // first-second(third); for example "A-B(S1)" yields "S1". Without a "(" the
                    // start index becomes 0, and without a ")" substring throws, which the catch
                    // below turns into false.
                    SubnetName = SubnetName.substring(
                            SubnetName.indexOf("(") + 1, SubnetName
                            .indexOf(")"));
                    try {
                        objSubnet = new DHCPSubnet(taskContext, SubnetName);
                        // Reads the whole subnet before any page uses it; a failure here is
                        // reported with its own message and leaves the previously cached values
                        // untouched.
                        objSubnet.readAllAttributes();
                        // Clears values cached from a previously opened subnet, so
                        // showSubnetOptions loads lease time and boot parameters from the newly
                        // read subnet instead of showing input typed for another one.
                        strLeaseType = null;
                        strLeaseTime = null;
                        BootParameterOption = null;
                        BootParameter = null;
                        strSubnetMask = null;
                        strZoneRef = null;
                        strDomainName = null;
                        strDefaultDHCPServer = null;
                        strSubnetPoolRef = null;
                        strComment = null;
                    } catch (DNSDHCPException objEx) {
                        int errorCode = objEx.getExceptionCode();
                        String strErrorHeader;
                        String strErrorString;
                        String strSubnet = SubnetName;
                        strErrorHeader = eMFrameUtils
                                .getLocalizedString(
                                "DHCPNetWareResources",
                                "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE",
                                taskContext);
                        String strBoldString;
                        strBoldString = eMFrameUtils.toDisplay(strSubnet);
                        String strPlainString = null;
                        // Not-found and missing-parent codes share the subnet-not-found text; any
                        // other code gets the generic unable-to-get-details text.
                        switch (errorCode) {
                            case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
                            case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
                                strPlainString = eMFrameUtils
                                        .getLocalizedString(
                                        "DHCPNetWareResources",
                                        "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND",
                                        taskContext);
                                break;
                            default:
                                strPlainString = eMFrameUtils
                                        .getLocalizedString(
                                        "DHCPNetWareResources",
                                        "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETDETAILS",
                                        taskContext);
                        }
                        // The plain text ends in a {0} placeholder and the subnet name is passed
                        // separately as bold text, the message pattern used throughout this class.
                        m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                        strErrorString = strPlainString + " ";
                        m_properties.put("GeneralMsg.MsgBodyPlainText",
                                strErrorString + "{0}");
                        m_properties.put("GeneralMsg.MsgBodyBoldText", strBoldString);
                        return false;
                    }
                    // Reached only when the read succeeded; the catch below covers failures in the
                    // name parsing and in the subnet constructor.
                    return showSubnetInfo();
                } catch (Exception err) {
                    return false;
                }
            } else if (nextState.equalsIgnoreCase("ShowSubnetOptions")) {
                // Saves the addressing page onto objSubnet: zone, domain, pool, default server and
                // comment.
                modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                strZoneRef = req.getParameter(HTMLPARAM_ZONEREF);
                strDomainName = req.getParameter(HTMLPARAM_DOMAINNAME);
                strSubnetPoolRef = req.getParameter(HTMLPARAM_SUBNETPOOLREF);
                strDefaultDHCPServer = req
                        .getParameter(HTMLPARAM_DEFAULTDHCPSERVER);
                strComment = req.getParameter(HTMLPARAM_COMMENT);
                Vector vecZoneRef = new Vector();
                // The none label stores a vector with one null element instead of a name.
                // Otherwise the displayed zone name is turned back into its key: showSubnetInfo
                // maps '_' to '.' and then '#' to '_', and the two replaces below undo that in
                // reverse order. For example the key a#b_c is shown as a_b.c; replacing '_' with
                // '#' gives a#b.c, then '.' with '_' gives a#b_c again. Swapping the two replaces
                // would turn every underscore into '#'.
                if (strZoneRef != null && strZoneRef.equals(strNone)) {
                    vecZoneRef.addElement(null);
                } else {
                    strZoneRef = strZoneRef.replace('_', '#');
                    strZoneRef = strZoneRef.replace('.', '_');
                    // The key is replaced by the full zone string kept by showSubnetInfo; an
                    // unknown key yields null.
                    strZoneRef = (String) hashDNSZoneDecodes.get(strZoneRef);
                    vecZoneRef.addElement(strZoneRef);
                }
                objSubnet.mZoneReference.setVectorValue(vecZoneRef);
                Vector vecDomainName = new Vector();
                vecDomainName.addElement(strDomainName);
                objSubnet.mDomainName.setVectorValue(vecDomainName);
                Vector vecSubnetPoolRef = new Vector();
                // Pool and default server follow the same rule as the zone: the none label becomes
                // a single null element, and any other value is stored as submitted.
                if (strSubnetPoolRef != null && strSubnetPoolRef.equals(strNone)) {
                    vecSubnetPoolRef.addElement(null);
                } else {
                    vecSubnetPoolRef.addElement(strSubnetPoolRef);
                }
                objSubnet.mSubnetPoolReference.setVectorValue(vecSubnetPoolRef);
                Vector vecDHCPServer = new Vector();
                if (strDefaultDHCPServer != null && strDefaultDHCPServer.equals(
                        strNone)) {
                    vecDHCPServer.addElement(null);
                } else {
                    vecDHCPServer.addElement(strDefaultDHCPServer);
                }
                objSubnet.mDefaultDHCPServer.setVectorValue(vecDHCPServer);
                try {
                    // Called with the new default-server vector and true before the options page
                    // is shown; doModifySubnet calls it again with false just before saving. The
                    // comment is stored only if this succeeds, while the references already set
                    // above stay on objSubnet either way.
                    objSubnet.updateAddressRange(vecDHCPServer, true);
                } catch (DNSDHCPException objEx) {
                    int errorCode = objEx.getExceptionCode();
                    String strErrorHeader = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE",
                            taskContext);
                    String strBoldString = null;
                    String strPlainString = null;
                    switch (errorCode) {
                        case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
                        case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
                            strPlainString = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND",
                                    taskContext);
                            break;
                        // An invalid server reference gets its own message, naming the rejected
                        // default server as the cause.
                        case DNSDHCPException.DNSDHCP_EC_INVALID_DNSDHCPSERVER_REF:
                            strPlainString = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "DefaultDynamicServer", taskContext);
                            break;
                        default:
                            strPlainString = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETDETAILS",
                                    taskContext);
                    }
                    m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                    String strErrorString = strPlainString + " ";
                    m_properties.put("GeneralMsg.MsgBodyPlainText",
                            strErrorString + "{0}");
                    strBoldString = eMFrameUtils.toDisplay(SubnetName);
                    m_properties.put("GeneralMsg.MsgBodyBoldText", strBoldString);
                    return false;
                }
                // The comment is stored as a one-element vector even when the field was empty or
                // absent.
                Vector vecComment = new Vector();
                vecComment.addElement(strComment);
                objSubnet.mComment.setVectorValue(vecComment);
                return showSubnetOptions();
            } else if (nextState.equals("ShowSubnetOtherOptions")) {
                // Saves the lease and boot page before the option list is shown.
                modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                strLeaseType = req.getParameter(HTMLPARAM_LEASETYPE);
                // Lease type "1" marks the lease as permanent and leaves strLeaseTime as it was.
                // Any other value stores days, hours and minutes in that order, reusing the same
                // array, so a later return to this page shows what was typed.
                if (strLeaseType.equals("1")) {
                    objSubnet.mLeaseTime.setPermanentStatus(true);
                } else {
                    if (strLeaseTime == null) {
                        strLeaseTime = new String[3];
                    }
                    strLeaseTime[0] = req.getParameter(HTMLPARAM_TIMEDAYS);
                    strLeaseTime[1] = req.getParameter(HTMLPARAM_TIMEHOURS);
                    strLeaseTime[2] = req.getParameter(HTMLPARAM_TIMEMINS);
                    objSubnet.mLeaseTime.setPermanentStatus(false);
                    objSubnet.mLeaseTime.setTime(strLeaseTime);
                }
                BootParameterOption = req.getParameter(HTMLPARAM_BOOTPARAMOPTION);
                // Option "1" stores six values: four server address parts, the server name and the
                // boot file name. Any other value passes null to setBootParameters, while the
                // BootParameter array itself is kept.
                if (BootParameterOption.equals("1")) {
                    if (BootParameter == null) {
                        BootParameter = new String[6];
                    }
                    BootParameter[0] = req.getParameter(HTMLPARAM_SERVERADD1);
                    BootParameter[1] = req.getParameter(HTMLPARAM_SERVERADD2);
                    BootParameter[2] = req.getParameter(HTMLPARAM_SERVERADD3);
                    BootParameter[3] = req.getParameter(HTMLPARAM_SERVERADD4);
                    BootParameter[4] = req.getParameter(HTMLPARAM_SERVERNAME);
                    BootParameter[5] = req.getParameter(HTMLPARAM_BOOTFILENAME);
                    objSubnet.mBootParameters.setBootParameters(BootParameter);
                } else {
                    objSubnet.mBootParameters.setBootParameters(null);
                }
                // The step ends by listing the options now stored on objSubnet.
                return showSubnetOtherOptions();
            } else if (nextState.equals("doModifyOtherOptions")) {
                // Lists options that can be added, then the subnet's current options through
                // showInitialOptions.
                return (showDHCPOptionsToAdd());
            } else if (nextState.equals("showSelectedOption")) {
                return (showSelectedOption());
            } else if (nextState.equals("showAddedOptions")) {
                // modifyFlag is refreshed before the edited option is saved and the list
                // redisplayed.
                modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                return (showAddedOptions());
            } else if (nextState.equals("doModifySubnet")) {
                return (doModifySubnet());
            } else if (nextState.equals("showDefaultDHCPOptions")) {
                return (showDefaultDHCPOptions());
            } else if (nextState.equals("deleteDHCPOptions")) {
                // Without a checked box nothing is deleted and the state returns true, leaving the
                // page as it was.
                modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                String[] checkedBoxOptions = req.getParameterValues(
                        "chkOption");
                if (checkedBoxOptions != null && checkedBoxOptions.length >= 1) {
                    return (deleteDHCPOptions(checkedBoxOptions));
                } else {
                    return true;
                }
            } else if (nextState.equals("emptyState")) {
                return true;
            } else if (nextState.equals("showPrevSubnetOptions")) {
                // Going back redisplays the lease and boot page from the cached fields without
                // reading the form.
                return showSubnetOptions();
            } else if (nextState.equals("showPrevSubnetAddressing")) {
                // Same capture as the ShowSubnetOtherOptions branch, so lease and boot input is
                // kept when the user goes back to the addressing page; the two blocks must be
                // changed together.
                modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                strLeaseType = req.getParameter(HTMLPARAM_LEASETYPE);
                if (strLeaseType.equals("1")) {
                    objSubnet.mLeaseTime.setPermanentStatus(true);
                } else {
                    if (strLeaseTime == null) {
                        strLeaseTime = new String[3];
                    }
                    strLeaseTime[0] = req.getParameter(HTMLPARAM_TIMEDAYS);
                    strLeaseTime[1] = req.getParameter(HTMLPARAM_TIMEHOURS);
                    strLeaseTime[2] = req.getParameter(HTMLPARAM_TIMEMINS);
                    objSubnet.mLeaseTime.setPermanentStatus(false);
                    objSubnet.mLeaseTime.setTime(strLeaseTime);
                }
                BootParameterOption = req.getParameter(HTMLPARAM_BOOTPARAMOPTION);
                if (BootParameterOption.equals("1")) {
                    if (BootParameter == null) {
                        BootParameter = new String[6];
                    }
                    BootParameter[0] = req.getParameter(HTMLPARAM_SERVERADD1);
                    BootParameter[1] = req.getParameter(HTMLPARAM_SERVERADD2);
                    BootParameter[2] = req.getParameter(HTMLPARAM_SERVERADD3);
                    BootParameter[3] = req.getParameter(HTMLPARAM_SERVERADD4);
                    BootParameter[4] = req.getParameter(HTMLPARAM_SERVERNAME);
                    BootParameter[5] = req.getParameter(HTMLPARAM_BOOTFILENAME);
                    objSubnet.mBootParameters.setBootParameters(BootParameter);
                } else {
                    objSubnet.mBootParameters.setBootParameters(null);
                }
                return showSubnetInfo();
            } else if (nextState.equals("showUtilization")) {
                // Uses objSubnet and SubnetName set by an earlier ShowSubnetAddressing step.
                return showSubnetUtilizationInfo();
            }
            // An unknown state name renders nothing and returns false.
            return false;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * The subnet address and mask are converted to numbers and the end of the range is derived
     * from them. Then each IP address configuration of the subnet is read and classified by
     * assignment type. Total, assigned, excluded and available counts and the rounded percentage
     * are put into properties; a DNSDHCPException instead sets a failure message and returns
     * false.
     */
    private boolean showSubnetUtilizationInfo() {
        long lnTotalIPs = 0;
        long lnAssignedIPs = 0;
        long lnAvailableIPs = 0;
        long lnExcludedIPs = 0;
        float flPercentageUtilization = 0;
        long lnSUBNETADDRESS = 0;
        long lnSUBNETMASK = 0;
        long lnSTARTADDRESS = 0;
        long lnENDADDRESS = 0;
        String strSubnetAddress = null;
        String strSubnetMask = null;
        String strStartAddress = null;
        String strEndAddress = null;
        String strIPAddress = null;
        String strIPAssignmentType = null;
        String strPercentageUtilization = null;
        IPAddressTranslator trans = new IPAddressTranslator();
        // Put before the try, so the name is set even when the read fails.
        m_properties.put("Task.ModifySubnet.Subnet", SubnetName);
        try {
            strSubnetAddress = objSubnet.mSubnetAddress
                    .getAddressStringValue();
            strSubnetAddress = trans.convertFromIPFormat(strSubnetAddress);
            lnSUBNETADDRESS = Long.parseLong(strSubnetAddress);
            // The shift pair keeps only the low 32 bits as an unsigned value: a parsed -1 becomes
            // 4294967295, and values already in 0 to 4294967295 are unchanged. The same step is
            // applied to address, mask and end, so the subtraction below works on one scale.
            lnSUBNETADDRESS = (lnSUBNETADDRESS << 32) >>> 32;
            strSubnetMask = objSubnet.mSubnetMask.getAddressStringValue();
            strSubnetMask = trans.convertFromIPFormat(strSubnetMask);
            lnSUBNETMASK = Long.parseLong(strSubnetMask);
            lnSUBNETMASK = (lnSUBNETMASK << 32) >>> 32;
            strEndAddress = trans.convertFromIPFormat(trans.getEndAddress(
                    new Long(lnSUBNETADDRESS).toString(), new Long(lnSUBNETMASK)
                    .toString()));
            lnENDADDRESS = Long.parseLong(strEndAddress);
            lnENDADDRESS = (lnENDADDRESS << 32) >>> 32;
            lnTotalIPs = lnENDADDRESS - lnSUBNETADDRESS + 1;
            // Each configuration in this vector is read separately, so the cost grows with the
            // number of configured addresses.
            Vector vecIPAddresses = objSubnet.getAllIPAddresses();
            IPAddressConfiguration objIPAddrConfig = null;
            Vector Attribute = null;
            int AssignValue = 0;
            for (int i = 0; i < vecIPAddresses.size(); i++) {
                objIPAddrConfig = (IPAddressConfiguration) vecIPAddresses
                        .elementAt(i);
                // Each configuration reads only its assignment type; an empty value leaves
                // AssignValue at 0, which matches no case and is not counted.
                objIPAddrConfig.mAssignmentType.markAttributeToBeRead();
                objIPAddrConfig.readAttributes();
                Attribute = objIPAddrConfig.mAssignmentType.getVectorValue();
                AssignValue = 0;
                int AssignType = 0;
                if (Attribute.size() > 0) {
                    AssignValue = Integer.parseInt((String) Attribute
                            .elementAt(0));
                }
                switch (AssignValue) {
                    // assignment types that count as an address in use
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                    case 16:
                    case 32:
                    case 64: {
                        lnAssignedIPs++;
                        break;
                    }
                    // excluded address
                    case 128: {
                        lnExcludedIPs++;
                        break;
                    }
                }
            }
            // Available is what remains after assigned and excluded addresses. The percentage uses
            // only assigned addresses over the total; for example 3 assigned out of 256 gives
            // 1.171875, which roundOffPercentage turns into 1.17.
            lnAvailableIPs = lnTotalIPs - lnAssignedIPs - lnExcludedIPs;
            flPercentageUtilization = (((float) lnAssignedIPs
                    / (float) lnTotalIPs)) * 100;
            // The resulting text is the rounded number, two spaces, a percent sign and a space,
            // for example "1.17  % ".
            strPercentageUtilization = new StringBuffer().append(
                    roundOffPercentage(flPercentageUtilization, 2)).append("  ").toString();
            strPercentageUtilization = new StringBuffer().append(
                    strPercentageUtilization).append("% ").toString();
        } catch (DNSDHCPException objEx) {
            int errorCode = objEx.getExceptionCode();
            String strBoldString = null;
            String strSubnet = SubnetName;
            strBoldString = eMFrameUtils.toDisplay(strSubnet);
            // Here the bold subnet name becomes the title, and the body goes into MsgBody rather
            // than MsgBodyPlainText.
            m_properties.put("GeneralMsg.MsgTitle", strBoldString);
            String strPlainString = null;
            switch (errorCode) {
                default:
                    strPlainString = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_VIEWSUBNETUTILIZATION_FAILURE",
                            m_taskContext);
                    m_properties.put("GeneralMsg.MsgBody", strPlainString);
                    return false;
            }
        }
        m_properties.put("Task.ModifySubnet.SubnetPercentageUtilization",
                strPercentageUtilization);
        m_properties.put("Task.ModifySubnet.SubnetTotalIP", new Long(
                lnTotalIPs).toString());
        m_properties.put("Task.ModifySubnet.SubnetAssignedIP", new Long(
                lnAssignedIPs).toString());
        m_properties.put("Task.ModifySubnet.SubnetAvailableIP", new Long(
                lnAvailableIPs).toString());
        m_properties.put("Task.ModifySubnet.SubnetExcludedIP", new Long(
                lnExcludedIPs).toString());
        return true;
    }

    /**
     * Rounds half up to numPlaces decimals by scaling the fraction with one extra digit and
     * adjusting that last digit. For 1.171875 and 2 places, iFactor is 1000, iWholePart 1 and
     * iFractionDigits 171; the last digit 1 is cut, leaving 170, so the result is 1.17. For 1.176
     * the digits come out as 176 or 175 after float truncation, and both round up to 180, giving
     * 1.18.
     */
    private String roundOffPercentage(float flPercent, int numPlaces) {
        int iRound = 0;
        String strPerUtil = null;
        // With numPlaces 2 this is 10 to the power 3, which is 1000: one digit more than is kept,
        // so the extra digit decides the rounding.
        int iFactor = (int) Math.pow(10, numPlaces + 1);
        int iWholePart = (int) flPercent;
        int iFractionDigits = (int) ((flPercent - iWholePart) * iFactor);
        // A last digit of 5 or more rounds up to the next multiple of 10, and a smaller one is
        // cut; either way iRound ends as a multiple of 10.
        iRound = iFractionDigits % 10;
        if (iRound >= 5) {
            iRound = 10 - iRound;
            iRound = iFractionDigits + iRound;
        } else {
            iRound = iFractionDigits - iRound;
        }
        // A carry can reach the whole part. For example, 995 rounds to 1000, and the result is
        // iWholePart plus 1.0.
        strPerUtil = new Float(iWholePart + (((float) iRound) / iFactor))
                .toString();
        return strPerUtil;
    }

    /**
     * Fills the subnet drop-down of the first page from the locator object. A missing locator sets
     * a failure message and returns false; a DNSDHCPException while reading sets a
     * could-not-get-subnets message and also returns false.
     */
    private boolean showInitialForm() {
        try {
            if (objGlobalObjectManager == null) {
                objGlobalObjectManager = new GlobalObjectManager(
                        m_taskContext);
            }
            Locator objLocator = objGlobalObjectManager.getLocatorObject();
            if (objLocator == null) {
                String strErrorHeader = null;
                String strErrorBody = null;
                strErrorHeader = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE",
                        m_taskContext);
                strErrorBody = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
                        m_taskContext);
                // The message is only set when both localized strings were found; false is
                // returned either way.
                if ((strErrorHeader != null) && (strErrorBody != null)) {
                    m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                    m_properties.put("GeneralMsg.MsgBodyPlainText",
                            strErrorBody);
                }
                return false;
            }
            // Only the subnet attribute is marked before readAttributes, so this read fetches just
            // what the list needs.
            objLocator.mSubnetAttr.markAttributeToBeRead();
            objLocator.readAttributes();
            Vector vecSubnets = objLocator.getSubnetStartEndAddresses();
            // strLParen holds "(" and strRParen holds ")". The name parsing in execute relies on
            // exactly these brackets around the third element.
            String strLParen = "(";
            String strRParen = ")";
            String strHyphen = "-";
            if (!vecSubnets.isEmpty()) {
                String anObjElement = null;
                // Elements are consumed three per pass and joined as first-second(third). A count
                // not divisible by three makes nextElement throw NoSuchElementException, which is
                // not caught here and makes execute return false.
                Enumeration enumSubnets = vecSubnets.elements();
                int index = 0;
                while (enumSubnets.hasMoreElements()) {
                    anObjElement = (String) enumSubnets.nextElement();
                    anObjElement = new StringBuffer().append(anObjElement)
                            .append(strHyphen).toString();
                    anObjElement = new StringBuffer().append(anObjElement)
                            .append(
                            (String) enumSubnets.nextElement())
                            .append(strLParen)
                            .toString();
                    anObjElement = new StringBuffer().append(anObjElement)
                            .append(
                            (String) enumSubnets.nextElement()).append(
                            strRParen).toString();
                    // Entries are numbered from 0 and Count is their number, so the page reads
                    // keys Subnet.0 up to Subnet.(Count-1).
                    m_properties.put(
                            new StringBuffer().append("Task.ModifySubnet.Subnet.").append(
                                    index++).toString(), anObjElement);
                }
                m_properties.put("Task.ModifySubnet.Subnet.Count", Integer
                        .toString(index));
            } else {
                m_properties.put("Task.ModifySubnet.Subnet.Count", "0");
            }
            return true;
        } catch (DNSDHCPException objEx) {
            int errorCode = objEx.getExceptionCode();
            String strErrorString = null;
            switch (errorCode) {
                default:
                    String strErrorHeader = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE",
                            m_taskContext);
                    strErrorString = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS",
                            m_taskContext);
                    m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                    m_properties.put("GeneralMsg.MsgBody", strErrorString);
            }
        }
        return false;
    }

    /**
     * Fills the addressing page with the subnet's address, mask, type, domain name and comment. It
     * also builds three drop-downs from the locator, for forward zones, subnet pools and DHCP
     * servers, each preceded by the none label, and passes the current references as selections.
     * strSubnetMask and hashDNSZoneDecodes are set here for later steps.
     */
    public boolean showSubnetInfo() {
        String strErrorHeader = null;
        String strErrorString = null;
        String strBoldString = null;
        m_properties.put("Task.ModSubnet.selSubnet", SubnetName);
        try {
            String strSubnetAddress = objSubnet.mSubnetAddress
                    .getAddressStringValue();
            strSubnetMask = objSubnet.mSubnetMask.getAddressStringValue();
            Vector vecZoneRef = objSubnet.mZoneReference.getVectorValue();
            Vector vecDomainName = objSubnet.mDomainName.getVectorValue();
            Vector vecSubnetPoolRef = objSubnet.mSubnetPoolReference
                    .getVectorValue();
            Vector vecDefaultDHCPServer = objSubnet.mDefaultDHCPServer
                    .getVectorValue();
            Vector vecSubnetType = objSubnet.mSubnetType.getVectorValue();
            Vector vecComment = objSubnet.mComment.getVectorValue();
            String strSubnetType = null;
            if (objGlobalObjectManager == null) {
                objGlobalObjectManager = new GlobalObjectManager(
                        m_taskContext);
            }
            Locator objLocator = objGlobalObjectManager.getLocatorObject();
            // The three list attributes are marked so one readAttributes call fetches all of them.
            objLocator.mDHCPServers.markAttributeToBeRead();
            objLocator.mDNSZones.markAttributeToBeRead();
            objLocator.mSubnetPoolList.markAttributeToBeRead();
            objLocator.readAttributes();
            Vector vectorZones = objLocator.getForwardZones();
            if (!vectorZones.isEmpty()) {
                Enumeration enumZones = vectorZones.elements();
                // Index 0 always holds the none label, so Count is the number of zones plus one.
                int index = 0;
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.DNSZones.").append(
                                index++).toString(), strNone);
                hashDNSZoneDecodes = new Hashtable();
                String anObjElement = null;
                String strZoneName;
                while (enumZones.hasMoreElements()) {
                    anObjElement = (String) enumZones.nextElement();
                    // The key is the text before the first '.'. For display '_' becomes '.' and
                    // then '#' becomes '_', so the key a#b_c is shown as a_b.c, the form execute
                    // decodes again.
                    strZoneName = anObjElement.substring(0, anObjElement
                            .indexOf("."));
                    hashDNSZoneDecodes.put(strZoneName, anObjElement);
                    strZoneName = strZoneName.replace('_', '.');
                    strZoneName = strZoneName.replace('#', '_');
                    m_properties.put(
                            new StringBuffer().append("Task.ModSubnet.DNSZones.").append(
                                    index++).toString(), strZoneName);
                }
                m_properties.put("Task.ModSubnet.DNSZones.Count", Integer
                        .toString(index));
            } else {
                int index = 0;
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.DNSZones.").append(
                                index++).toString(), strNone);
                // With no zones the list holds only the none label and Count is "1";
                // hashDNSZoneDecodes is not rebuilt in this case.
                m_properties.put("Task.ModSubnet.DNSZones.Count", "1");
            }
            Vector vectorSubnets = objLocator.mSubnetPoolList
                    .getVectorValue();
            // Pools and servers are listed the same way as zones, but their entries are used
            // unchanged.
            if (!vectorSubnets.isEmpty()) {
                Enumeration enumSubnets = vectorSubnets.elements();
                int index = 0;
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.SubnetPools.").append(
                                index++).toString(), strNone);
                Object anObjElement = null;
                while (enumSubnets.hasMoreElements()) {
                    anObjElement = enumSubnets.nextElement();
                    m_properties.put(
                            new StringBuffer().append("Task.ModSubnet.SubnetPools.").append(
                                    index++).toString(), anObjElement);
                }
                m_properties.put("Task.ModSubnet.SubnetPools.Count", Integer
                        .toString(index));
            } else {
                int index = 0;
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.SubnetPools.").append(
                                index++).toString(), strNone);
                m_properties.put("Task.ModSubnet.SubnetPools.Count", "1");
            }
            Vector vectorDHCPServers = objLocator.mDHCPServers
                    .getVectorValue();
            if (!vectorDHCPServers.isEmpty()) {
                Enumeration enumDHCPServers = vectorDHCPServers.elements();
                int index = 0;
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.DHCPServers.").append(
                                index++).toString(), strNone);
                Object anObjElement = null;
                while (enumDHCPServers.hasMoreElements()) {
                    anObjElement = enumDHCPServers.nextElement();
                    m_properties.put(
                            new StringBuffer().append("Task.ModSubnet.DHCPServers.").append(
                                    index++).toString(), anObjElement);
                }
                m_properties.put("Task.ModSubnet.DHCPServers.Count", Integer
                        .toString(index));
            } else {
                int index = 0;
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.DHCPServers.").append(
                                index++).toString(), strNone);
                m_properties.put("Task.ModSubnet.DHCPServers.Count", "1");
            }
            m_properties.put("Task.ModSubnet.SubnetAddress", strSubnetAddress);
            m_properties.put("Task.ModSubnet.SubnetMask", strSubnetMask);
            // The selected zone is converted to the same display form as the list entries so the
            // page can match them; a null first element, stored when none was chosen, leaves no
            // selection.
            if (!vecZoneRef.isEmpty() && vecZoneRef.elementAt(0) != null) {
                String anObjValue = (String) vecZoneRef.elementAt(0);
                anObjValue = anObjValue.substring(0, anObjValue
                        .indexOf("."));
                anObjValue = anObjValue.replace('_', '.');
                anObjValue = anObjValue.replace('#', '_');
                m_properties.put("Task.ModSubnet.selZoneRef", anObjValue);
            }
            if (!vecSubnetPoolRef.isEmpty() && vecSubnetPoolRef.elementAt(0) != null) {
                String anObjValue = (String) vecSubnetPoolRef.elementAt(0);
                m_properties.put("Task.ModSubnet.selSubnetPoolRef", anObjValue);
            }
            if (!vecDefaultDHCPServer.isEmpty() && vecDefaultDHCPServer.elementAt(0) != null) {
                String anObjValue = (String) vecDefaultDHCPServer.elementAt(0);
                m_properties.put("Task.ModSubnet.selDHCPServer", anObjValue);
            }
            // Subnet type, domain name and comment are shown from their first value only; an empty
            // vector puts no key.
            if (!vecSubnetType.isEmpty()) {
                String anObjValue = (String) vecSubnetType.elementAt(0);
                m_properties.put("Task.ModSubnet.SubnetType", anObjValue);
            }
            if (!vecDomainName.isEmpty()) {
                String anObjValue = (String) vecDomainName.elementAt(0);
                m_properties.put("Task.ModSubnet.DomainName", anObjValue);
            }
            if (!vecComment.isEmpty()) {
                String anObjValue = (String) vecComment.elementAt(0);
                m_properties.put("Task.ModSubnet.Comment", anObjValue);
            }
            return true;
        } catch (DNSDHCPException objEx) {
            int errorCode = objEx.getExceptionCode();
            strErrorHeader = SubnetName;
            strBoldString = eMFrameUtils.toDisplay(strErrorHeader);
            strErrorHeader = strBoldString;
            String strPlainString = null;
            switch (errorCode) {
                case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
                case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
                    strPlainString = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND",
                            m_taskContext);
                    break;
                default:
                    strPlainString = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETDETAILS",
                            m_taskContext);
            }
            m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
            strErrorString = strPlainString + " ";
            m_properties.put("GeneralMsg.MsgBodyPlainText",
                    strErrorString + "{0}");
            m_properties.put("GeneralMsg.MsgBodyBoldText", strBoldString);
            return false;
        }
    }

    /**
     * Fills the lease and boot page from the cached fields, loading them from objSubnet only while
     * they are still null. Lease type "1" means permanent and "2" timed; BootParameterOption
     * becomes "1" when boot parameters exist and "0" otherwise. Nothing is caught here and true is
     * always returned.
     */
    public boolean showSubnetOptions() {
        String strErrorHeader = null;
        String strErrorString = null;
        String strBoldString = null;
        m_properties.put("Task.ModSubnet.selSubnet", SubnetName);
        // strLeaseType is null after a subnet is read until this page is submitted, so the stored
        // lease is read only on the first visit.
        if (strLeaseType == null) {
            strLeaseTime = objSubnet.mLeaseTime.getTime();
            if (objSubnet.mLeaseTime.getPermanentStatus()) {
                strLeaseType = "1";
            } else {
                strLeaseType = "2";
            }
        }
        m_properties.put("LeaseType", strLeaseType);
        // Only non-null time parts are put, so a missing part leaves that page field without a
        // value.
        if (strLeaseTime != null) {
            if (strLeaseTime[0] != null) {
                m_properties.put("Days", strLeaseTime[0]);
            }
            if (strLeaseTime[1] != null) {
                m_properties.put("Hours", strLeaseTime[1]);
            }
            if (strLeaseTime[2] != null) {
                m_properties.put("Mins", strLeaseTime[2]);
            }
        }
        // Boot parameters are read from the subnet only while nothing is cached; once the page was
        // submitted with option "1", the typed values are reused.
        if (BootParameter == null) {
            BootParameter = objSubnet.mBootParameters.getBootParameters();
        }
        if (BootParameter != null) {
            BootParameterOption = "1";
            if (BootParameter[0] != null) {
                m_properties.put("ServerAdd1", BootParameter[0]);
            }
            if (BootParameter[1] != null) {
                m_properties.put("ServerAdd2", BootParameter[1]);
            }
            if (BootParameter[2] != null) {
                m_properties.put("ServerAdd3", BootParameter[2]);
            }
            if (BootParameter[3] != null) {
                m_properties.put("ServerAdd4", BootParameter[3]);
            }
            if (BootParameter[4] != null) {
                m_properties.put("ServerName", BootParameter[4]);
            }
            if (BootParameter[5] != null) {
                m_properties.put("BootFileName", BootParameter[5]);
            }
        } else {
            BootParameterOption = "0";
        }
        m_properties.put("BootParameterOption", BootParameterOption);
        return true;
    }

    /**
     * Lists the subnet's configured options for the options page. Each option vector holds code,
     * name and one or more data values, and all data values are joined into one display string. On
     * success the count is put and true returned; a DNSDHCPException sets a could-not-get-options
     * message with the subnet name in bold and returns false.
     */
    private boolean showSubnetOtherOptions() {
        String strErrorHeader = null;
        String strErrorString = null;
        String strBoldString = null;
        m_properties.put("Task.ModSubnet.selSubnet", SubnetName);
        try {
            Vector vecOptions = null;
            vecOptions = objSubnet.mConfigOptions.getAllOptions();
            Vector vecOptionData = null;
            String anObject = null;
            String strOptionValue = null;
            String strOptionSyntax = null;
            int index = 0;
            for (index = 0; index < vecOptions.size(); index++) {
                vecOptionData = (Vector) vecOptions.elementAt(index);
                String strData = null;
                if (vecOptionData.size() > 0) {
                    anObject = (String) vecOptionData.elementAt(0);
                    strOptionValue = (String) vecOptionData.elementAt(1);
                    strData = (String) vecOptionData.elementAt(2);
                    // Code 46 is the NetBIOS node type in the DHCP options standard; a first value
                    // of 1, 2, 4 or 8 is replaced by the localized B-, P-, M- or H-node label
                    // before further values are appended.
                    if (anObject.equals("46")) {
                        if (strData.equals("1")) {
                            strData = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "CommonValues.BNode", m_taskContext);
                        }
                        if (strData.equals("2")) {
                            strData = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "CommonValues.PNode", m_taskContext);
                        }
                        if (strData.equals("4")) {
                            strData = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "CommonValues.MNode", m_taskContext);
                        }
                        if (strData.equals("8")) {
                            strData = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "CommonValues.HNode", m_taskContext);
                        }
                    }
                    // Values from index 3 on are appended after "," with no space, while
                    // showDefaultDHCPOptions uses ", ".
                    for (int i = 3; i < vecOptionData.size(); i++) {
                        strData = new StringBuffer().append(strData).append(
                                ",").append(
                                (String) vecOptionData.elementAt(i)).toString();
                    }
                }
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.OptionCode.").append(
                                index).toString(), anObject);
                m_properties.put(
                        new StringBuffer().append("Task.ModSubnet.OptionName.").append(
                                index).toString(), strOptionValue);
                m_properties.put(
                        new StringBuffer().append(
                                "Task.ModSubnet.OptionValues.").append(index)
                                .toString(), strData);
            }
            // After the loop index equals the number of options, zero when the subnet has none.
            m_properties.put("Task.ModSubnet.OptionValues.Count", Integer
                    .toString(index));
            return true;
        } catch (DNSDHCPException objEx) {
            int errorCode = objEx.getExceptionCode();
            switch (errorCode) {
                default:
                    break;
            }
            strErrorHeader = eMFrameUtils.getLocalizedString(
                    "DHCPNetWareResources",
                    "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", m_taskContext);
            strErrorString = eMFrameUtils.getLocalizedString(
                    "DHCPNetWareResources",
                    "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETOPTIONS",
                    m_taskContext);
            strBoldString = eMFrameUtils.toDisplay(SubnetName);
            m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
            strErrorString += " ";
            m_properties.put("GeneralMsg.MsgBodyPlainText", strErrorString
                    + "{0}");
            m_properties.put("GeneralMsg.MsgBodyBoldText", strBoldString);
        }
        return false;
    }

    /**
     * Saves the edited subnet when modifyFlag is set. The address range is updated against the
     * stored default server, objSubnet.update writes the changes, the merge parameter is set to
     * "dev.GenConf" and a success message with the subnet name is put. Without the flag nothing is
     * written and true is returned with no message. An address-range failure or an update failure
     * puts a failure message and returns false.
     */
    private boolean doModifySubnet() {
        String strSubnet = SubnetName;
        String strBoldString = eMFrameUtils.toDisplay(strSubnet);
        strSubnet = strBoldString;
        String strErrorHeader = null;
        String strErrorString = null;
        try {
            if (modifyFlag) {
                try {
                    Vector vecDHCPServer = objSubnet.mDefaultDHCPServer
                            .getVectorValue();
                    // Runs before update, so a rejected default server stops the save; error codes
                    // map to the same messages as in the ShowSubnetOptions branch.
                    objSubnet.updateAddressRange(vecDHCPServer, false);
                } catch (DNSDHCPException objEx) {
                    int errorCode = objEx.getExceptionCode();
                    String strBody = null;
                    strErrorHeader = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE",
                            m_taskContext);
                    switch (errorCode) {
                        case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
                        case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
                            strBody = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "DNSDHCPConsts.RES_COMMON_SUBNETNOTFOUND",
                                    m_taskContext);
                            break;
                        case DNSDHCPException.DNSDHCP_EC_INVALID_DNSDHCPSERVER_REF:
                            strBody = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "DefaultDynamicServer", m_taskContext);
                            break;
                        default:
                            strBody = eMFrameUtils.getLocalizedString(
                                    "DHCPNetWareResources",
                                    "DNSDHCPConsts.RES_MODIFYSUBNET_UNABLE_TO_GETDETAILS",
                                    m_taskContext);
                    }
                    m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                    strBody += " ";
                    m_properties.put("GeneralMsg.MsgBodyPlainText", strBody
                            + "{0}");
                    return false;
                }
                objSubnet.update();
                // Set only after a successful update, so the general configuration page is merged
                // in only for a saved subnet.
                m_taskContext.getHttpServletRequest().setParameter("merge",
                        "dev.GenConf");
                strErrorHeader = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_MODIFYSUBNET_SUCCESS",
                        m_taskContext);
                strErrorString = eMFrameUtils.getLocalizedString(
                        "DHCPNetWareResources",
                        "DNSDHCPConsts.RES_MODIFYSUBNET_SUCCESSFORUSER",
                        m_taskContext);
                m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                strErrorString += " ";
                m_properties.put("GeneralMsg.MsgBodyPlainText", strErrorString
                        + "{0}");
                m_properties.put("GeneralMsg.MsgBodyBoldText", strBoldString);
            }
            // Reached both after a successful save and when modifyFlag is false.
            return true;
        } catch (DNSDHCPException objEx) {
            int errorCode = objEx.getExceptionCode();
            strErrorHeader = eMFrameUtils.getLocalizedString(
                    "DHCPNetWareResources",
                    "DNSDHCPConsts.RES_MODIFYSUBNET_FAILURE", m_taskContext);
            String strBody = null;
            switch (errorCode) {
                default:
                    strBody = eMFrameUtils.getLocalizedString(
                            "DHCPNetWareResources",
                            "DNSDHCPConsts.RES_MODIFYSUBNET_UPDATEERROR",
                            m_taskContext);
                    m_properties.put("GeneralMsg.MsgTitle", strErrorHeader);
                    strErrorString = strBody;
                    strErrorString += " ";
                    m_properties.put("GeneralMsg.MsgBodyPlainText",
                            strErrorString + "{0}");
                    m_properties.put("GeneralMsg.MsgBodyBoldText", strBoldString);
                    return false;
            }
        }
    }

    /**
     * Fills the add-option list with each option in the global preferences that the subnet does
     * not have yet, shown as padded code, a space and the name. It then calls showInitialOptions
     * to list the subnet's current options. The preferences are read once and kept in
     * vecGlobalPreferences, and a DNSDHCPException while reading returns false.
     */
    private boolean showDHCPOptionsToAdd() {
        int iOptionValueCount = 0;
        String strOptionValue = null;
        String strOptionName = null;
        String strOptionData = null;
        String strOptionCode = null;
        String strOptionSyntax = null;
        String strOptionKey = null;
        String anObjElement = null;
        int index = 0;
        final String strHyphen = "-";
        final String strZero4 = eMFrameUtils.getLocalizedString(
                "DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO4",
                m_taskContext);
        final String strZero3 = eMFrameUtils.getLocalizedString(
                "DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO3",
                m_taskContext);
        final String strZero2 = eMFrameUtils.getLocalizedString(
                "DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO2",
                m_taskContext);
        Vector vecOptions = null;
        try {
            if (vecGlobalPreferences == null) {
                if (objGlobalObjectManager == null) {
                    objGlobalObjectManager = new GlobalObjectManager(
                            m_taskContext);
                }
                Locator objLocator = objGlobalObjectManager.getLocatorObject();
                objLocator.mCfgPreferences.markAttributeToBeRead();
                objLocator.readAttributes();
                vecGlobalPreferences = objLocator.mCfgPreferences.getAllPreferences();
            }
            if (!vecGlobalPreferences.isEmpty()) {
                Enumeration enumOptions = null;
                try {
                    vecOptions = objSubnet.mConfigOptions.getAllOptions();
                } catch (DNSDHCPException e) {
                    return false;
                }
                // Codes already on the subnet are collected from element 0 of each option vector
                // and filtered out below, so an option already present is not offered again.
                Vector vecExistingOptionCodes = new Vector();
                int i;
                for (i = 0; i < vecOptions.size(); i++) {
                    Vector vecOptionValues = (Vector) vecOptions.elementAt(i);
                    vecExistingOptionCodes.addElement(vecOptionValues
                            .elementAt(0));
                }
                // The preference list is walked in steps of four; the entry at i itself is not
                // used here.
                for (i = 0; i < vecGlobalPreferences.size(); i += 4) {
                    strOptionCode = (String) vecGlobalPreferences.elementAt(i + 1);
                    if (!vecExistingOptionCodes.contains(strOptionCode)) {
                        strOptionSyntax = (String) vecGlobalPreferences.elementAt(i + 2);
                        strOptionValue = (String) vecGlobalPreferences.elementAt(i + 3);
                        // Codes containing a hyphen are sub-option codes and are shown unpadded.
                        // Numeric codes below 10, below 100 and below 1000 get the COMMON_ZERO4,
                        // COMMON_ZERO3 and COMMON_ZERO2 prefix respectively, and a code of 1000 or
                        // more is shown unchanged.
                        if (strOptionCode.indexOf(strHyphen) != -1) {
                        } else {
                            int iOptionCode = Integer.parseInt(strOptionCode);
                            if (iOptionCode < 10) {
                                strOptionCode = new StringBuffer().append(strZero4)
                                        .append(strOptionCode).toString();
                            } else if (iOptionCode < 100) {
                                strOptionCode = new StringBuffer().append(strZero3)
                                        .append(strOptionCode).toString();
                            } else if (iOptionCode < 1000) {
                                strOptionCode = new StringBuffer().append(strZero2)
                                        .append(strOptionCode).toString();
                            }
                        }
                        strOptionData = new StringBuffer().append(strOptionCode)
                                .append(" ").append(strOptionValue).toString();
                        anObjElement = strOptionData;
                        // index counts only offered options, so Count matches the number of
                        // OptionValue keys even when codes were skipped.
                        m_properties.put(
                                new StringBuffer().append("Task.DHCPOptions.OptionValue.").append(
                                index++).toString(), anObjElement);
                    }
                }
                m_properties.put("Task.DHCPOptions.OptionValue.Count", Integer
                        .toString(index));
            } else {
                m_properties.put("Task.DHCPOptions.OptionValue.Count", "0");
            }
        } catch (DNSDHCPException objEx) {
            return false;
        }
        return (showInitialOptions());
    }

    /**
     * Caps the submitted value count at the number of request parameters. For example dataCount
     * "5" with three parameters in the request gives 3, and "2" with ten parameters gives 2. A
     * non-numeric count throws NumberFormatException, which execute turns into false.
     */
    private int getOptionDataCount(String strDataCount) {
        int count = Integer.parseInt(strDataCount);
        int iParamCount = 0;
        for (Enumeration enumNames = req.getParameterNames(); enumNames
                .hasMoreElements(); enumNames.nextElement()) {
            iParamCount++;
        }
        return Math.min(count, iParamCount);
    }

    /**
     * First the option shown before, held in vecOptionValues, is saved from the submitted
     * dataValue fields; if bRemoveAll is "1", every option of the subnet is then removed. If a new
     * option was selected, its code is parsed, its syntax and name are looked up, and its stored
     * values are put into properties. Finally the merge parameter is set to the page fragment for
     * that syntax or special option.
     */
    private boolean showSelectedOption() {
        String strSelOptionValue = req.getParameter("dataCount");
        int dataCount = 0;
        String[] optionValueArr = null;
        // Without a dataCount parameter no values are read and optionValueArr stays null, which
        // the loops below allow for.
        if (null != strSelOptionValue) {
            dataCount = getOptionDataCount(strSelOptionValue);
            optionValueArr = new String[dataCount];
        }
        for (int i = 0; i < dataCount; i++) {
            optionValueArr[i] = req.getParameter(
                    new StringBuffer().append(HTMLPARAM_OPTIONDATAVALUE).append(
                    i).toString());
        }
        // The new vector keeps code and name from the previous option and adds the submitted
        // values from index 2 on. When nothing was open, vecOptionValues is empty and the new
        // vector holds only the submitted values.
        Vector vecNewOptionValues = new Vector();
        if (vecOptionValues.size() > 0) {
            vecNewOptionValues.addElement(vecOptionValues.elementAt(0));
            vecNewOptionValues.addElement(vecOptionValues.elementAt(1));
        }
        for (int index = 0; (null != optionValueArr && index < optionValueArr.length); index++) {
            vecNewOptionValues.addElement(optionValueArr[index]);
        }
        // The stored option is replaced only when something changed. The old one is deleted if it
        // had data beyond code and name, and the new one is added only if it has at least one
        // value, so submitting an option with no values removes it.
        if (!vecOptionValues.equals(vecNewOptionValues)) {
            try {
                if (vecOptionValues.size() > 2) {
                    objSubnet.mConfigOptions.deleteOption(vecOptionValues);
                }
                if (vecNewOptionValues.size() > 2) {
                    objSubnet.mConfigOptions.addOption(vecNewOptionValues);
                }
            } catch (DNSDHCPException objEx) {
                return false;
            }
        }
        // Checked after the save, so a just-edited option is removed too when the flag is set.
        String strBuffer = req.getParameter("bRemoveAll");
        if (null != strBuffer && strBuffer.equals("1")) {
            Vector vecOptions = null;
            try {
                vecOptions = objSubnet.mConfigOptions.getAllOptions();
            } catch (DNSDHCPException e) {
                return false;
            }
            // Deletes from the last option to the first and stops with false at the first failure.
            for (int i = vecOptions.size() - 1; i >= 0; i--) {
                try {
                    objSubnet.mConfigOptions.deleteOption((Vector) vecOptions
                            .elementAt(i));
                } catch (DNSDHCPException e) {
                    return false;
                }
            }
        }
        String strSelOption = req.getParameter(HTMLPARAM_SELDHCPOPTION);
        // Without a selected option the step ends after the save above.
        if (strSelOption == null || strSelOption.equals("")) {
            return true;
        }
        Vector vOptionValue = null;
        // The selected entry has the form code, space, name, as built by showDHCPOptionsToAdd, so
        // the code is the text before the first space.
        String strOptionValue = strSelOption.substring(0, strSelOption
                .indexOf(" "));
        String strOptionName = null;
        String strSyntax = null;
        String strOptionKey = null;
        String strSubcodeOption = null;
        String strHyphen = "-";
        int iPos = 0;
        // A hyphenated code names a sub-option; the part after the hyphen is looked up in the
        // static sub-option table of GlobalPreferences, whose rows hold sub-code, syntax and name.
        // When that table is empty, getLocatorObject is called first and any failure from it is
        // ignored.
        if ((iPos = strOptionValue.indexOf(strHyphen)) != -1) {
            strSubcodeOption = strOptionValue.substring(iPos + 1);
            if (null == GlobalPreferences.NovellPredefinedFormat_SubOptions
                    || GlobalPreferences.NovellPredefinedFormat_SubOptions.length == 0) {
                try {
                    objGlobalObjectManager.getLocatorObject();
                } catch (DNSDHCPException e) {
                }
            }
            for (int i = 0; i < GlobalPreferences.NovellPredefinedFormat_SubOptions.length; i++) {
                if (strSubcodeOption
                        .equals(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][0])) {
                    strSyntax = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][1];
                    strOptionName = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][2];
                    strOptionKey = strOptionValue;
                    break;
                }
            }
        } else {
            // A plain code is compared numerically with each non-hyphenated code in the
            // preferences. On a match the code text is rewritten as Integer.toString of its parsed
            // value, and syntax and name are taken from the same group of four.
            for (int i = 0; i < vecGlobalPreferences.size(); i = i + 4) {
                strOptionKey = (String) vecGlobalPreferences.elementAt(i + 1);
                if (strOptionKey.indexOf(strHyphen) == -1) {
                    int iStringValue = Integer.parseInt(strOptionValue);
                    int iOptionValue = Integer.parseInt(strOptionKey);
                    if (iStringValue == iOptionValue) {
                        strOptionValue = Integer.toString(Integer
                                .parseInt(strOptionValue));
                        strSyntax = (String) vecGlobalPreferences.elementAt(i + 2);
                        strOptionName = (String) vecGlobalPreferences.elementAt(i + 3);
                        break;
                    }
                }
            }
        }
        m_properties.put("dhcpOption.OptionValue", strOptionName);
        Vector vecOptionData = null;
        try {
            // The option's stored values are copied into vecOptionValues, so the next save
            // compares against this snapshot; an option not yet on the subnet starts as just code
            // and name.
            vecOptionData = objSubnet.mConfigOptions.getOption(strOptionValue);
            vecOptionValues = (Vector) vecOptionData.clone();
            if (vecOptionValues.size() == 0) {
                vecOptionValues.addElement(strOptionValue);
                vecOptionValues.addElement(strOptionName);
            }
        } catch (DNSDHCPException e) {
            return false;
        }
        // Data values begin at index 2 and are renumbered from 0 for the page.
        if (vecOptionData.size() > 0) {
            String anObjValue = null;
            for (int i = 2; i < vecOptionData.size(); i++) {
                anObjValue = (String) vecOptionData.elementAt(i);
                m_properties.put(
                        new StringBuffer().append("Task.ModDHCPOptions.OptionData.").append(
                                Integer.toString((i - 2))).toString(), anObjValue);
            }
            m_properties.put("Task.ModDHCPOptions.OptionData.Count", Integer
                    .toString((vecOptionData.size()) - 2));
        } else {
            m_properties.put("Task.ModDHCPOptions.OptionData.Count", "0");
        }
        m_properties.put("Task.ModDHCPOptions.OptionSyntax", strSyntax);
        // These codes get extra fields. Option 1 is given the subnet mask from the addressing
        // page, and options 58 and 59 each receive the first value of the other, as T2 and T1. A
        // failure to read the partner option is ignored.
        if (strOptionKey.equals("63-12") || strOptionKey.equals("1")
                || strOptionKey.equals("58") || strOptionKey.equals("59")) {
            m_properties.put("Task.ModDHCPOptions.SpecialType", strOptionKey);
            if (strOptionKey.equals("1")) {
                m_properties.put("Task.ModDHCPOptions.SubnetMask",
                        strSubnetMask);
            }
            if (strOptionKey.equals("58")) {
                try {
                    Vector tempV = objSubnet.mConfigOptions.getOption("59");
                    // The partner option has a value only when its vector holds more than code and
                    // name.
                    if (tempV.size() > 2) {
                        m_properties.put("Task.ModDHCPOptions.T2",
                                (String) tempV.elementAt(2));
                    }
                } catch (DNSDHCPException e) {
                }
            }
            if (strOptionKey.equals("59")) {
                try {
                    Vector tempV = objSubnet.mConfigOptions.getOption("58");
                    if (tempV.size() > 2) {
                        m_properties.put("Task.ModDHCPOptions.T1",
                                (String) tempV.elementAt(2));
                    }
                } catch (DNSDHCPException e) {
                }
            }
        }
        String strMergePoint = null;
        dhcpOptHttExtractor objExtractor = null;
        // A dhcpOptHttExtractor is constructed only while its static special-option table is
        // empty. The merge point then comes from that table by option key, or else from the syntax
        // table by strSyntax.
        if (dhcpOptHttExtractor.mHTSpecialOptions.isEmpty()) {
            objExtractor = new dhcpOptHttExtractor();
        }
        if (dhcpOptHttExtractor.mHTSpecialOptions.containsKey(strOptionKey)) {
            strMergePoint = (String) dhcpOptHttExtractor.mHTSpecialOptions
                    .get(strOptionKey);
        } else {
            strMergePoint = (String) dhcpOptHttExtractor.mHT.get(strSyntax);
        }
        m_taskContext.getHttpServletRequest().setParameter("merge",
                strMergePoint);
        return true;
    }

    /**
     * Saves the option being edited in the same way as the start of showSelectedOption, then sets
     * the merge parameter to the options page and redisplays the subnet's option list. The two
     * save blocks must be kept in step.
     */
    private boolean showAddedOptions() {
        String strSelOptionValue = req.getParameter(HTMLPARAM_OPTIONDATACOUNT);
        int dataCount = 0;
        String[] optionValueArr = null;
        if (null != strSelOptionValue) {
            dataCount = getOptionDataCount(strSelOptionValue);
            optionValueArr = new String[dataCount];
        }
        for (int i = 0; i < dataCount; i++) {
            optionValueArr[i] = req.getParameter(
                    new StringBuffer().append(HTMLPARAM_OPTIONDATAVALUE).append(
                    i).toString());
        }
        Vector vecNewOptionValues = new Vector();
        if (vecOptionValues.size() > 0) {
            vecNewOptionValues.addElement(vecOptionValues.elementAt(0));
            vecNewOptionValues.addElement(vecOptionValues.elementAt(1));
        }
        for (int index = 0; (null != optionValueArr && index < optionValueArr.length); index++) {
            vecNewOptionValues.addElement(optionValueArr[index]);
        }
        if (!vecOptionValues.equals(vecNewOptionValues)) {
            try {
                if (vecOptionValues.size() > 2) {
                    objSubnet.mConfigOptions.deleteOption(vecOptionValues);
                }
                if (vecNewOptionValues.size() > 2) {
                    objSubnet.mConfigOptions.addOption(vecNewOptionValues);
                }
            } catch (DNSDHCPException objEx) {
                return false;
            }
        }
        m_taskContext.getHttpServletRequest().setParameter("merge",
                "dhcpnetware.modSubnetOtherOptions");
        return (showSubnetOtherOptions());
    }

    /**
     * Lists the options configured on the locator rather than on the subnet, joining extra values
     * with ", ". A DNSDHCPException returns false without setting a message.
     */
    private boolean showDefaultDHCPOptions() {
        String strErrorHeader = null;
        String strErrorString = null;
        String strBoldString = null;
        try {
            if (objGlobalObjectManager == null) {
                objGlobalObjectManager = new GlobalObjectManager(
                        m_taskContext);
            }
            Locator objLocator = objGlobalObjectManager.getLocatorObject();
            objLocator.mConfigOptions.markAttributeToBeRead();
            objLocator.readAttributes();
            Vector vecOptions = objLocator.mConfigOptions.getAllOptions();
            Vector vecOptionData = null;
            String anObject = null;
            String strOptionValue = null;
            String strOptionSyntax = null;
            int index = 0;
            for (index = 0; index < vecOptions.size(); index++) {
                vecOptionData = (Vector) vecOptions.elementAt(index);
                String strData = null;
                if (vecOptionData.size() > 0) {
                    anObject = (String) vecOptionData.elementAt(0);
                    strOptionValue = (String) vecOptionData.elementAt(1);
                    strData = (String) vecOptionData.elementAt(2);
                    for (int i = 3; i < vecOptionData.size(); i++) {
                        strData = new StringBuffer().append(strData).append(
                                ", ").append(
                                (String) vecOptionData.elementAt(i)).toString();
                    }
                }
                m_properties.put(
                        new StringBuffer().append(
                                "Task.DefaultOptions.OptionCode.").append(
                                index).toString(), anObject);
                m_properties.put(
                        new StringBuffer().append(
                                "Task.DefaultOptions.OptionName.").append(
                                index).toString(), strOptionValue);
                m_properties.put(
                        new StringBuffer().append(
                                "Task.DefaultOptions.OptionValues.").append(
                                index).toString(), strData);
            }
            // index equals the number of option vectors after the loop.
            m_properties.put("Task.DefaultOptions.OptionValues.Count",
                    Integer.toString(index));
            return true;
        } catch (DNSDHCPException objEx) {
        }
        return false;
    }

    /**
     * Deletes all checked option codes in one call and redisplays the option list; a failure
     * returns false with no message.
     */
    private boolean deleteDHCPOptions(String[] deleteOptions) {
        try {
            objSubnet.mConfigOptions.deleteOptions(deleteOptions);
        } catch (DNSDHCPException objEx) {
            return false;
        }
        return (showSubnetOtherOptions());
    }

    /**
     * Lists the subnet's current options under the initialOptionValue keys, with codes padded
     * exactly as in showDHCPOptionsToAdd. A DNSDHCPException is ignored and true is still
     * returned, so the page may then show only the add list.
     */
    private boolean showInitialOptions() {
        int iOptionValueCount = 0;
        String strOptionValue = null;
        String strOptionName = null;
        String strOptionData = null;
        String strOptionCode = null;
        String anObjElement = null;
        int index;
        final String strHyphen = "-";
        final String strZero4 = eMFrameUtils.getLocalizedString(
                "DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO4",
                m_taskContext);
        final String strZero3 = eMFrameUtils.getLocalizedString(
                "DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO3",
                m_taskContext);
        final String strZero2 = eMFrameUtils.getLocalizedString(
                "DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO2",
                m_taskContext);
        Vector vecOptions = null;
        try {
            vecOptions = objSubnet.mConfigOptions.getAllOptions();
            // This local vector hides the field of the same name, so listing here leaves the
            // option being edited untouched.
            Vector vecOptionValues = null;
            String anObjValue = null;
            for (index = 0; index < vecOptions.size(); index++) {
                vecOptionValues = (Vector) vecOptions.elementAt(index);
                if (vecOptionValues.size() > 0) {
                    anObjValue = (String) vecOptionValues.elementAt(0);
                    strOptionValue = (String) vecOptionValues.elementAt(1);
                    if (anObjValue.indexOf(strHyphen) != -1) {
                    } else {
                        int iOptionCode = Integer.parseInt(anObjValue);
                        if (iOptionCode < 10) {
                            anObjValue = new StringBuffer().append(strZero4)
                                    .append(anObjValue).toString();
                        } else if (iOptionCode < 100) {
                            anObjValue = new StringBuffer().append(strZero3).append(
                                    anObjValue).toString();
                        } else if (iOptionCode < 1000) {
                            anObjValue = new StringBuffer().append(strZero2)
                                    .append(anObjValue).toString();
                        }
                    }
                    strOptionData = new StringBuffer().append(anObjValue).append(
                            " ").append(strOptionValue).toString();
                    anObjElement = strOptionData;
                    m_properties.put(
                            new StringBuffer().append(
                                    "Task.DHCPOptions.initialOptionValue.").append(
                                    index).toString(), anObjElement);
                }
            }
            // Count is the number of option vectors, including any empty one that put no key.
            m_properties.put("Task.DHCPOptions.initialOptionValue.Count",
                    Integer.toString(index));
        } catch (DNSDHCPException objEx) {
        }
        return true;
    }
}
