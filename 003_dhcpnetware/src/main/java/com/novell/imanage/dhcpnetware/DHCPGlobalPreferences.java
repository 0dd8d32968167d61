/*
 * Drives a series of web-form steps that edit global DHCP settings kept on a locator object: the
 * configured options, the option-definition preferences, and the excluded and included
 * hardware-address lists. execute reads the "nextState" request parameter and sends it to one
 * handler. Each handler applies the submitted changes to the locator's in-memory attributes, then
 * writes display rows into the result Properties under indexed keys plus a Count key. The locator
 * is loaded by showGlobalOptions and kept in instance fields, so "initialState" has to run before
 * any state that uses mObjLocator. Changes reach storage only through doModifyGlobalOptions, and
 * only while modifyFlag is set.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/*
 * This class will load the DHCP Global preferences
 */
public class DHCPGlobalPreferences extends Task {
    /**
     * Request parameter names read by the handlers; dataCount gives how many numbered dataValue
     * fields follow, and the chk names carry the row indices of checked address rows.
     */
    public static final String HTMLPARAM_OPTIONDATACOUNT = "dataCount";
    public static final String HTMLPARAM_OPTIONDATAVALUE = "dataValue";
    public static final String HTMLPARAM_SELDHCPOPTION = "selectedDHCPOptions";
    public static final String HTMLPARAM_OPTCODE = "OptCode";
    public static final String HTMLPARAM_DATASYNTAX = "DataSyntax";
    public static final String HTMLPARAM_OPTIONDESCRIPTION = "Description";
    public static final String HTMLPARAM_HWTYPE = "HWType";
    public static final String HTMLPARAM_HWADDRESS = "HWAdd";
    public static final String HTMLPARAM_KEY = "Key";
    public static final String HTMLPARAM_DATA = "Data";
    public static final String HTMLPARAM_CHKEXCLUDED = "chkExclude";
    public static final String HTMLPARAM_HWTYPE_INCLUDED = "IncludedHWType";
    public static final String HTMLPARAM_HWADDRESS_INCLUDED = "IncludedHWAdd";
    public static final String HTMLPARAM_CHKINCLUDED = "chkInclude";

    /**
     * Type marker stored as the first of the four entries of each option definition; it is also
     * parsed to an int to look definitions up by type.
     */
    public static final String gStrDHCPOptionType = "1";
    /**
     * Request, context and result Properties are replaced on every execute call, so handlers
     * always read the current form and write into the current result set.
     */
    HttpServletRequest mReq;
    TaskContext mTaskContext;
    Properties mResultStrings;
    /**
     * Null means the locator must be built and read again; showGlobalOptions checks this before
     * touching mObjLocator.
     */
    GlobalObjectManager mObjGlobalObjectManager = null;
    /**
     * Flat list of option definitions with four entries per definition (type, code, syntax, name),
     * so loops over it step by four.
     */
    Vector mVecGlobalPreferences = null;
    /**
     * Option currently being edited: code, name, then its data values from index 2 on. It is empty
     * when nothing is selected, and showGlobalOptions clears it.
     */
    Vector vecOptionValues = new Vector();
    Locator mObjLocator = null;

    // resource bundle to load the resource strings
    protected final static String mStrResourceName = "DHCPNetWareResources";
    /**
     * Maps each syntax constant, as a string, to its localized display name; filled once, on the
     * first execute call that finds it empty.
     */
    Hashtable mHT = new Hashtable();
    /**
     * Kept across calls and refreshed from the request by the data-changing states;
     * doModifyGlobalOptions writes to the locator only while it is true.
     */
    boolean modifyFlag = false;

    /**
     * Fills mHT with one localized name for each syntax constant. Any failure is printed and
     * swallowed, so execute still goes on.
     */
    private void initHashtable() {

        // Populate the Hash table with the localized names of the data syntaxes
        try {
            // Keys are built with String.valueOf so they match the syntax strings stored in the
            // preferences, which showGlobalOptionsTable looks up later.
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_ASCII), eMFrameUtils.getLocalizedString(
                    mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_ASCII", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U8), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U8", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U8LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U8LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U16), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U16", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U16LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U16LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U32), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U32", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U32LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U32LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U64), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U64", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U64LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_U64LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I8), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I8", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I8LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I8LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I16), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I16", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I16LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I16LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I32), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I32", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I32LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I32LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I64), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I64", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I64LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_I64LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_IPv4", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4LIST), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_IPv4LIST", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_BOOLEAN), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_BOOLEAN", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION43), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION43", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION78), eMFrameUtils.getLocalizedString(mStrResourceName,
                    "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION78", mTaskContext));
            mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION79), eMFrameUtils
                    .getLocalizedString(mStrResourceName, "DNSDHCPConsts.RES_GLOBALDHCPOPTIONS_SYNTAX_OPTION79",
                            mTaskContext));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the requested step finished and false on failure or an unknown state; a
     * false result is what leads to the general message page.
     */
    public boolean execute(TaskContext taskContext, Properties properties) {
        try {
            mTaskContext = taskContext;
            mResultStrings = properties;
            // The request is fetched again on each call so every handler reads the parameters of
            // the form just submitted.
            mReq = mTaskContext.getHttpServletRequest();
            // fill up a hashtable with the dataSyntax corresponding to a value.
            if (mHT.size() <= 0)
                initHashtable();

            // Names the step to run; the first five states below are matched case-insensitively
            // and the rest must match exactly.
            String strNextState = mReq.getParameter("nextState");

            // A request without nextState does nothing and counts as success.
            if (null == strNextState) {
                // no state requested, nothing to process
                return true;
            }

            if (strNextState.equalsIgnoreCase("initialState")) {
                // Dropping the manager makes showGlobalOptions build a new locator and read its
                // attributes again, so in-memory edits on the old locator that were never saved
                // are discarded.
                mObjGlobalObjectManager = null; // forces the configuration to be loaded again
                return (showGlobalOptions());
            } else if (strNextState.equalsIgnoreCase("showInitAgain")) {
                // Keeps the loaded locator, so edits made earlier in this session are shown as
                // they are.
                return showGlobalOptions();
            } else if (strNextState.equalsIgnoreCase("showGlobalExcludedMAC")) {
                // The flag is refreshed before each handler that changes data, so a later
                // doModifyGlobalOptions sees the latest value.
                modifyFlag = DNSDHCPUtils.getModifyFlag(mReq, modifyFlag);
                return showGlobalExcludedMAC();
            } else if (strNextState.equalsIgnoreCase("showGlobalIncludedMAC")) {
                modifyFlag = DNSDHCPUtils.getModifyFlag(mReq, modifyFlag);
                return showGlobalIncludedMAC();
            } else if (strNextState.equalsIgnoreCase("showGlobalOptionsTable")) {
                modifyFlag = DNSDHCPUtils.getModifyFlag(mReq, modifyFlag);
                return showGlobalOptionsTable();
            } else if (strNextState.equals("doModifyOtherOptions")) {
                // Does not refresh modifyFlag; it only lists definitions that can still be added
                // and the options already configured.
                return (showDHCPOptionsToAdd());
            } else if (strNextState.equals("showSelectedOption")) {
                return (showSelectedOption());
            } else if (strNextState.equals("showAddedOptions")) {
                modifyFlag = DNSDHCPUtils.getModifyFlag(mReq, modifyFlag);

                return (showAddedOptions());
            } else if (strNextState.equals("deleteDHCPOptions")) {
                modifyFlag = DNSDHCPUtils.getModifyFlag(mReq, modifyFlag);

                // Each checked box carries an option string that is passed straight to the
                // locator's deleteOptions.
                String values[] = mReq.getParameterValues("chkOption");
                // nothing checked, nothing to delete
                if (null == values)
                    return true;
                for (int i = 0; i < values.length; i++) {
                }
                // delete options only if at least one was selected
                if (values.length >= 1)
                    return deleteDHCPOptions(values);
                else
                    return true;
            } else if (strNextState.equals("doModifyGlobalOptions")) {
                // Saves only if modifyFlag was set by an earlier state.
                return doModifyGlobalOptions();

            } else if (strNextState.equals("emptyState")) {

                // Placeholder state that succeeds without touching anything.
                return true;
            } else if (strNextState.equals("addOption43")) {

                // Adds a key and data pair to the option being edited, then redisplays it.
                return addOption43();
            } else
                return false;

        } catch (Exception e) {
            // Runtime errors in any handler, such as a non-numeric index or count, end up here and
            // are reported as a plain false.
            e.printStackTrace();
            return false; // any exception - report failure
        }
    }// end method execute

    /**
     * Builds the main option list. It loads the locator on first use, then writes one row per
     * configured option with code, name and joined values.
     */
    private boolean showGlobalOptions() {

        // Leaving the main list ends any option edit, so the next showSelectedOption compares
        // against an empty option.
        vecOptionValues.clear();
        int n;
        Vector vec = null;
        String strOptionCode, strOptionName, strOptionValues;
        int i = 0;

        try {
            // Check to see if the GlobalObjectManager has been initialized and
            // loaded.
            if (mObjGlobalObjectManager == null) {
                // The object manager is NULL, so initialize it now and read in
                // all the global attributes of the dnsdhcp locator.

                mObjGlobalObjectManager = new GlobalObjectManager(mTaskContext);

                // Assigns and tests in one step; without a locator object nothing below can run,
                // so a localized message is prepared instead.
                if ((mObjLocator = mObjGlobalObjectManager.getLocatorObject()) == null) {
                    String strMainTitle = null;
                    String strDescription = null;
                    strMainTitle = eMFrameUtils.getLocalizedString(mStrResourceName,
                            ("DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE"), mTaskContext);
                    strDescription = eMFrameUtils.getLocalizedString(mStrResourceName,
                            ("DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND"), mTaskContext);

                    // The message is stored only when both strings resolved, because Properties
                    // cannot hold null values.
                    if ((null != strMainTitle) && (null != strDescription)) {
                        mResultStrings.put("GeneralMsg.MsgTitle", strMainTitle);
                        mResultStrings.put("GeneralMsg.MsgBodyPlainText", strDescription);
                    }

                    return false; // leads to the general message page
                }// end if no locator
                else {
                    // The locator object exists, mark the locator's attributes
                    // to read
                    mObjLocator.mConfigOptions.markAttributeToBeRead();

                    // All four attributes are marked before the single readAttributes call, which
                    // reads only what has been marked.
                    mObjLocator.mCfgPreferences.markAttributeToBeRead();

                    mObjLocator.mExcludedMac.markAttributeToBeRead();
                    mObjLocator.mIncludedMac.markAttributeToBeRead();

                    mObjLocator.readAttributes();
                }// end else

            }// end if object manager is null
            // Each element is a vector of code, name, first value, then any further values.
            vec = mObjLocator.mConfigOptions.getAllOptions();

            // n is declared outside the loop so it still holds the row count afterwards, including
            // 0 when there are no options.
            for (n = 0, strOptionCode = null, strOptionName = null, strOptionValues = null; n < vec.size(); n++) {
                // The value is reset for each row so an empty option vector does not show the
                // previous row's values.
                strOptionValues = null;
                Vector vecOptions = (Vector) vec.elementAt(n);

                if (vecOptions.size() > 0) {
                    strOptionCode = (String) vecOptions.elementAt(0);
                    strOptionName = (String) vecOptions.elementAt(1);
                    strOptionValues = (String) vecOptions.elementAt(2);
                    // For option 46 only the first value is shown through the localized strings
                    // for 1, 2, 4 and 8; any other value, and all other options, are shown as
                    // stored.
                    if (strOptionCode.equals("46")) {
                        if (strOptionValues.equals("1"))
                            strOptionValues = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                    "CommonValues.BNode", mTaskContext);
                        if (strOptionValues.equals("2"))
                            strOptionValues = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                    "CommonValues.PNode", mTaskContext);
                        if (strOptionValues.equals("4"))
                            strOptionValues = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                    "CommonValues.MNode", mTaskContext);
                        if (strOptionValues.equals("8"))
                            strOptionValues = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
                                    "CommonValues.HNode", mTaskContext);

                    }
                    // Extra values from index 3 on are joined with ", "; for ["6","X","a","b","c"]
                    // the shown value becomes "a, b, c".
                    for (i = 3; i < vecOptions.size(); i++) {
                        strOptionValues = new StringBuffer().append(strOptionValues).append(", ").append(
                                (String) vecOptions.elementAt(i)).toString();
                    }
                }

                // Row keys use n, so the page reads rows 0 to Count-1.
                mResultStrings.put(
                        new StringBuffer().append("Task.GlobalOptions.OptionCode.").append(n).toString(),
                        strOptionCode);
                mResultStrings.put(
                        new StringBuffer().append("Task.GlobalOptions.OptionName.").append(n).toString(),
                        strOptionName);
                mResultStrings.put(
                        new StringBuffer().append("Task.GlobalOptions.OptionValues.").append(n).toString(),
                        strOptionValues);
            }// end for Loop

            // store the number of rows stored
            mResultStrings.put("Task.GlobalOptions.OptionValues.Count", Integer
                    .toString(n)); // required if loop does not run nor there are any values
        }// end try
        catch (DNSDHCPException e) {
            // A locator read failure leaves the result rows unwritten and reports failure.
            e.printStackTrace();
            return false;
        }// end catch
        return true;
    }

    /*
     * Adds and deletes excluded MAC addresses and shows the excluded and included lists.
     */

    private boolean showGlobalExcludedMAC() {

        // Applies one optional added address, then deletes the checked rows, then renders both the
        // excluded and the included lists, since the page shows both.
        String[][] stringsExcl = null;
        // creating values for hwType and Addrs.
        String hwType = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_HWTYPE);

        String hwAddrs = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_HWADDRESS);

        // convert the type to hex.
        stringsExcl = null;
        // An address is added only when both the type and the address were submitted.
        if ((null != hwType) && (null != hwAddrs)) {
            try {
                // The decimal type entered is stored in hex, e.g. "1" stays "1" and "16" becomes
                // "10"; input that is not a number is kept as typed.
                hwType = Integer.toString(Integer.parseInt(hwType), 16);
            } catch (NumberFormatException ex) {
            }
            // Row layout expected by the locator: type first, MAC address second.
            stringsExcl = new String[1][2];
            stringsExcl[0][0] = hwType;
            stringsExcl[0][1] = hwAddrs;

            // first entry is the type, second one the MAC address
            mObjLocator.mExcludedMac.addAddresses(stringsExcl[0]);
        }

        // Delete all the entries that the user has checked
        String selectedstringExcl[] = null;
        // Each checked value is a row index into the excluded list as it was rendered.
        selectedstringExcl = mReq.getParameterValues(DHCPGlobalPreferences.HTMLPARAM_CHKEXCLUDED);

        if (null != selectedstringExcl) {
            String[][] arrTypeAddr = null;
            // get the type and address as one array
            arrTypeAddr = mObjLocator.mExcludedMac.getMACAddresses();
            if (null != arrTypeAddr) {
                // One two-element buffer is refilled for each deletion.
                String[] arrStr = new String[2];
                int size = selectedstringExcl.length;
                int curVal;
                for (int i = size - 1; i >= 0; i--) {
                    // A non-numeric value throws NumberFormatException and an index past the end
                    // throws ArrayIndexOutOfBoundsException; both reach execute's catch and give
                    // false.
                    curVal = Integer.parseInt(selectedstringExcl[i]);
                    arrStr[0] = arrTypeAddr[curVal][0];
                    arrStr[1] = arrTypeAddr[curVal][1];
                    mObjLocator.mExcludedMac.deleteAddresses(arrStr);
                }// end for
            }// end if
        }// end of if

        // show the values
        stringsExcl = mObjLocator.mExcludedMac.getMACAddresses();

        // i is declared outside the loop so it holds the row count afterwards, 0 for a null list.
        int i = 0;
        if (null != stringsExcl) {
            for (; i < stringsExcl.length; i++) {
                // Fetched again after the add and the deletions so the page shows the updated
                // list.
                String type = stringsExcl[i][0];
                String macAddress = stringsExcl[i][1];
                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.ExcludedHWAddresses.")
                        .append(i).toString(), macAddress);

                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.ExcludedHWType.").append(i)
                        .toString(), type.toUpperCase());
            }// end for
        }// end if

        // The count is written even when there are no rows, so the page always finds it.
        mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWAddresses.Count", Integer
                .toString(i));

        // Now to show the included entries
        stringsExcl = mObjLocator.mIncludedMac.getMACAddresses();

        // The counter is reset before the second list so the included count starts at 0.
        i = 0;
        if (null != stringsExcl) {
            for (; i < stringsExcl.length; i++) {
                String type = stringsExcl[i][0];
                String macAddress = stringsExcl[i][1];
                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.IncludedHWAddresses.")
                        .append(i).toString(), macAddress);

                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.IncludedHWType.").append(i)
                        .toString(), type.toUpperCase());
            }// end for
        }// end if

        // Included count, written even when the list is empty.
        mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWAddresses.Count", Integer
                .toString(i));
        return true;
    }

    /*
     * Adds and deletes included MAC addresses and shows the included and excluded lists.
     */

    private boolean showGlobalIncludedMAC() {

        // Same steps as showGlobalExcludedMAC but for the included list: add, delete the checked
        // rows, then render both lists.
        String[][] stringsExcl = null;
        // creating values for hwType and Addrs.
        String hwType = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_HWTYPE_INCLUDED);

        String hwAddrs = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_HWADDRESS_INCLUDED);

        // convert the type to hex.
        stringsExcl = null;
        // Both the included type and address are needed to add a row.
        if ((null != hwType) && (null != hwAddrs)) {
            try {
                // Decimal type converted to hex as in the excluded handler; non-numeric input is
                // kept.
                hwType = Integer.toString(Integer.parseInt(hwType), 16);
            } catch (NumberFormatException ex) {
            }
            stringsExcl = new String[1][2];
            stringsExcl[0][0] = hwType;
            stringsExcl[0][1] = hwAddrs;

            // first entry is the type, second one the MAC address
            mObjLocator.mIncludedMac.addAddresses(stringsExcl[0]);
        }

        // Delete all the entries that the user has checked
        String selectedstringExcl[] = null;
        // Checked values are row indices into the included list as it was rendered.
        selectedstringExcl = mReq.getParameterValues(DHCPGlobalPreferences.HTMLPARAM_CHKINCLUDED);

        if (null != selectedstringExcl) {
            String[][] arrTypeAddr = null;
            // get the type and address as one array
            arrTypeAddr = mObjLocator.mIncludedMac.getMACAddresses();
            if (null != arrTypeAddr) {
                String[] arrStr = new String[2];
                int size = selectedstringExcl.length;
                int curVal;
                for (int i = size - 1; i >= 0; i--) {
                    // Bad or out-of-range indices throw and are reported by execute as false.
                    curVal = Integer.parseInt(selectedstringExcl[i]);
                    arrStr[0] = arrTypeAddr[curVal][0];
                    arrStr[1] = arrTypeAddr[curVal][1];
                    mObjLocator.mIncludedMac.deleteAddresses(arrStr);
                }// end for
            }// end if
        }// end of if

        // show the values
        stringsExcl = mObjLocator.mIncludedMac.getMACAddresses();

        // Count of included rows, 0 when the list is null.
        int i = 0;
        if (null != stringsExcl) {
            for (; i < stringsExcl.length; i++) {
                String type = stringsExcl[i][0];
                String macAddress = stringsExcl[i][1];
                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.IncludedHWAddresses.")
                        .append(i).toString(), macAddress);

                // Hex type shown in upper case.
                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.IncludedHWType.").append(i)
                        .toString(), type.toUpperCase());
            }// end for
        }// end if

        // Written even with no rows.
        mResultStrings.put("Task.GlobalDHCPDefaults.IncludedHWAddresses.Count", Integer
                .toString(i));

        // Now to show the excluded entries
        stringsExcl = mObjLocator.mExcludedMac.getMACAddresses();

        // Counter reset before rendering the excluded list alongside.
        i = 0;
        if (null != stringsExcl) {
            for (; i < stringsExcl.length; i++) {
                String type = stringsExcl[i][0];
                String macAddress = stringsExcl[i][1];
                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.ExcludedHWAddresses.")
                        .append(i).toString(), macAddress);
                mResultStrings.put(new StringBuffer().append("Task.GlobalDHCPDefaults.ExcludedHWType.").append(i)
                        .toString(), type.toUpperCase());
            }// end for
        }// end if

        // Excluded count, written even when the list is empty.
        mResultStrings.put("Task.GlobalDHCPDefaults.ExcludedHWAddresses.Count",
                Integer.toString(i));

        return true;
    }

    /*
     * Adds and deletes option definitions and shows the global options table.
     */

    private boolean showGlobalOptionsTable() {

        // values of a new option definition
        String OptCode = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_OPTCODE);

        // A new definition is added only when code, syntax and description are all present.
        String OptSyntax = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_DATASYNTAX);

        String OptDesc = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_OPTIONDESCRIPTION);

        // Entries are added in the order type, code, syntax, description to match the four-entry
        // layout read below.
        if ((null != OptCode) && (null != OptSyntax) && (null != OptDesc)) {
            Vector vecPreferences = new Vector();

            vecPreferences.addElement(DHCPGlobalPreferences.gStrDHCPOptionType);
            vecPreferences.addElement(OptCode);
            vecPreferences.addElement(OptSyntax);
            vecPreferences.addElement(OptDesc);

            mObjLocator.mCfgPreferences.addPreference(vecPreferences);
        }

        // Delete all the entries that the user has checked
        String selectedArray[] = null;
        selectedArray = mReq.getParameterValues("chkOptTable");

        // Each checked value is an option code; its definitions of type gStrDHCPOptionType are
        // collected and removed in one deletePreferences call.
        if (null != selectedArray) {
            Vector prefVector = new Vector();
            for (int i = 0; i < selectedArray.length; i++) {
                // The type constant is parsed from "1" to the int the lookup expects.
                Vector v = mObjLocator.mCfgPreferences.getPreference(Integer
                        .parseInt(DHCPGlobalPreferences.gStrDHCPOptionType), selectedArray[i]);
                // Every entry returned for the code is copied so the whole definition is deleted,
                // not just part of it.
                for (int n = 0; n < v.size(); n++) {
                    prefVector.addElement(v.elementAt(n));
                }// end for

            }// end for
            // Called once after all lookups so lookups are not affected by earlier deletions.
            mObjLocator.mCfgPreferences.deletePreferences(prefVector);
        }// end of if

        // show the values; each preference takes four entries: type, code, syntax, name
        mVecGlobalPreferences = mObjLocator.mCfgPreferences.getAllPreferences();

        // i counts table rows; n walks the flat preference list.
        int i = 0;
        String OptionCode = null, strOptionSyntax = null, strOptionName = null;

        // n is not advanced by the for header: each ++n steps from the type to code, syntax and
        // name, and the n++ below moves to the next type. With 8 entries, rows start at n=0 and
        // n=4, giving i=2.
        for (int n = 0; n < mVecGlobalPreferences.size();) {
            OptionCode = (String) mVecGlobalPreferences.elementAt(++n);
            strOptionSyntax = (String) mVecGlobalPreferences.elementAt(++n);
            strOptionName = (String) mVecGlobalPreferences.elementAt(++n);
            mResultStrings.put(new StringBuffer().append("Task.GlobalOptionsTable.OptionCode.").append(i).toString(),
                    OptionCode);
            // The stored syntax value is replaced by its localized name from mHT; a syntax missing
            // from the table gives null here.
            strOptionSyntax = (String) mHT.get(strOptionSyntax);
            mResultStrings.put(new StringBuffer().append("Task.GlobalOptionsTable.OptionSyntax.").append(i)
                    .toString(), strOptionSyntax);
            // A missing name becomes "" because Properties rejects null values.
            strOptionName = (strOptionName == null) ? ("") : (strOptionName);
            mResultStrings.put(new StringBuffer().append("Task.GlobalOptionsTable.OptionName.").append(i).toString(),
                    strOptionName);
            n++; // increment the pointer
            i++; // increment the counter of rows

        }// end for
        // store the number of rows stored
        mResultStrings.put("Task.GlobalOptionsTable.OptionValues.Count", Integer
                .toString(i)); // required if loop does not run nor there are any values
        // Always true; the row count is already stored.
        return true;
    }

    /*
     * Shows the options that are currently configured.
     */
    protected boolean showExistingOptions() {

        // Lists configured options as "code name" for the page. Plain numeric codes are
        // zero-padded to five characters: 3 becomes "00003", 42 becomes "00042", 123 becomes
        // "00123"; codes of 1000 and up, and codes containing "-", are kept as they are.
        int i = 0;
        Vector v = null;
        Vector vecOption = null;
        String strGlobalOptionCode = null, strGlobalOptionDescription = null;
        try {
            v = mObjLocator.mConfigOptions.getAllOptions();
        }// end try
        catch (DNSDHCPException e) {
            // A failed read returns false with nothing written.
            return false;
        }// end catch

        // storing all the options currently present.
        for (i = 0; i < v.size(); i++) {
            vecOption = (Vector) v.elementAt(i);
            if (vecOption.size() > 0) {
                // The first element of each option vector is its code.
                strGlobalOptionCode = (String) vecOption.elementAt(0);

                // Only codes without a dash are numeric and can be parsed for padding.
                if (strGlobalOptionCode.indexOf("-") == -1) {
                    int optCode = Integer.parseInt(strGlobalOptionCode);
                    if (optCode < 10)
                        strGlobalOptionCode = new StringBuffer().append("0000").append(strGlobalOptionCode)
                                .toString();
                    else if (optCode < 100)
                        strGlobalOptionCode = new StringBuffer().append("000").append(strGlobalOptionCode)
                                .toString();
                    else if (optCode < 1000)
                        strGlobalOptionCode = new StringBuffer().append("00").append(strGlobalOptionCode)
                                .toString();
                }// end if

                // Description is the padded code, a blank, then the option name at index 1.
                strGlobalOptionDescription = new StringBuffer().append(strGlobalOptionCode).append(" ").append(
                        (String) vecOption.elementAt(1)).toString();

            }// end if
            String strInitialOptionValue = new StringBuffer().append("Task.DHCPOptions.initialOptionValue.")
                    .append(i).toString();
            // Rows are keyed by the option's position in the configured list.
            mResultStrings.put(strInitialOptionValue, strGlobalOptionDescription);

        }// end for

        // Count is the number of configured options, 0 when there are none.
        mResultStrings.put("Task.DHCPOptions.initialOptionValue.Count", Integer
                .toString(v.size())); // required if loop does not run nor there are any values
        return true;

    }// end showExistingOptions()

    /**
     * Lists definitions that are not yet configured as "code name" rows, then returns the result
     * of showExistingOptions, which lists the configured ones.
     */
    private boolean showDHCPOptionsToAdd() {
        int k = 0, i = 0;

        // Loads the definitions if showGlobalOptionsTable has not already done so in this session.
        if (mVecGlobalPreferences == null)
            mVecGlobalPreferences = mObjLocator.mCfgPreferences.getAllPreferences();

        if (!(mVecGlobalPreferences.isEmpty())) {

            String OptionCode = "", strOptionName = "";
            String dash = "-";
            // Padding prefixes come from the resource bundle and are chosen by the size of the
            // code below.
            String zero3 = eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.COMMON_ZERO4", mTaskContext);
            String zero2 = eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.COMMON_ZERO3", mTaskContext);
            String zero1 = eMFrameUtils.getLocalizedString(mStrResourceName, "DNSDHCPConsts.COMMON_ZERO2", mTaskContext);

            String strGlobalOptionDescription = null;
            // the options currently configured
            Vector vecGlobalOptions = null;
            try {
                // A read failure returns false before any row is written.
                vecGlobalOptions = mObjLocator.mConfigOptions.getAllOptions();
            }// end try
            catch (DNSDHCPException e) {
                return false;
            }// end catch

            // codes of the configured options
            Vector vecOptions = new Vector();
            // Collects the code, element 0, of each configured option for the skip test below.
            for (k = 0; k < vecGlobalOptions.size(); k++)

                vecOptions.addElement(((Vector) vecGlobalOptions.elementAt(k)).elementAt(0));

            // Steps four entries per definition; k+1 is the code, k+2 the syntax and k+3 the name.
            for (k = 0; k < mVecGlobalPreferences.size(); k = k + 4) {
                OptionCode = (String) mVecGlobalPreferences.elementAt(k + 1);
                // skip if the option is already configured
                if (vecOptions.contains(OptionCode)) {
                    continue;
                }

                // Keeps codes with a dash and numeric codes other than 1: "1" is skipped, "3" and
                // "63-12" are kept. A code without a dash that is not a number throws here.
                if (!(((OptionCode.indexOf(dash) != -1)) || ((OptionCode.indexOf(dash) == -1) && (Integer
                        .parseInt(OptionCode) != 1))))
                    continue;
                String strOptionSyntax = (String) mVecGlobalPreferences.elementAt(k + 2);
                strOptionName = (String) mVecGlobalPreferences.elementAt(k + 3);

                // Numeric codes get a prefix chosen by size: below 10, below 100 or below 1000;
                // larger codes get none.
                if (OptionCode.indexOf(dash) == -1) {
                    int optcode = Integer.parseInt(OptionCode);
                    if (optcode < 10)
                        OptionCode = new StringBuffer().append(zero3).append(OptionCode).toString();
                    else if (optcode < 100)
                        OptionCode = new StringBuffer().append(zero2).append(OptionCode).toString();
                    else if (optcode < 1000)
                        OptionCode = new StringBuffer().append(zero1).append(OptionCode).toString();
                }

                strGlobalOptionDescription = new StringBuffer().append(OptionCode).append(" ").append(strOptionName)
                        .toString();

                // i is post-incremented so it ends as the number of rows written.
                mResultStrings.put(new StringBuffer().append("Task.DHCPOptions.OptionValue.").append(i++)
                        .toString(), strGlobalOptionDescription);

            }

            // store the number of rows stored
            mResultStrings.put("Task.DHCPOptions.OptionValue.Count", Integer
                    .toString(i)); // required field if loop does not run nor there are any values

        }// end if
        else
            mResultStrings.put("Task.DHCPOptions.OptionValue.Count", "0");

        // Both lists are filled, and false from a failed read of the configured options is passed
        // on.
        return showExistingOptions();
    }

    /*
     * Stores the data entered for the current option and shows the option selected by the user.
     */
    private boolean showSelectedOption() {
        // Saves the data submitted for the option being edited, optionally removes every
        // configured option, then loads the newly selected option and prepares its values, special
        // fields and syntax for display.
        String optCodeAndDataToPopulate = null;
        String setDataValue = null;

        // Stays 0 when no count was sent, so no data values are read; a non-numeric or negative
        // count throws.
        int uptoCount = 0; // the amount of data to be set
        String dataCount = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_OPTIONDATACOUNT);
        String dataValues[] = null;
        if (null != dataCount) {
            uptoCount = Integer.parseInt(dataCount);
            dataValues = new String[uptoCount];

        } // end if

        // Reads dataValue0 up to dataValue(count-1); a field that is missing becomes null.
        for (int i = 0; i < uptoCount; i++) {
            dataValues[i] = mReq.getParameter(new StringBuffer().append(
                    DHCPGlobalPreferences.HTMLPARAM_OPTIONDATAVALUE).append(i).toString());

        }// end for
        // compare the old and the new data
        Vector vecTempOption = new Vector();

        // The edited option is rebuilt as the old code and name followed by the submitted values,
        // so it can be compared with what was loaded.
        if (vecOptionValues.size() > 0) {
            vecTempOption.addElement(vecOptionValues.elementAt(0));
            vecTempOption.addElement(vecOptionValues.elementAt(1));
        }// end if

        if (null != dataValues) {
            for (int i = 0; i < dataValues.length; i++) {
                vecTempOption.addElement(dataValues[i]);
            }// end for
        }// end if

        // Vector.equals compares element by element, so unchanged input touches nothing.
        if (!vecOptionValues.equals(vecTempOption)) {
            try {
                // More than two entries means the option has data; the old form is deleted before
                // the new one is added, so an edit replaces the option.
                if (vecOptionValues.size() > 2)
                    mObjLocator.mConfigOptions.deleteOption(vecOptionValues);
                if (vecTempOption.size() > 2)
                    mObjLocator.mConfigOptions.addOption(vecTempOption);

            }// end try
            catch (DNSDHCPException e) {
                return false;
            }// end catch
        }// end if

        // bRemoveAll "1" removes every configured option before the selection is shown.
        String strRemoveAll = mReq.getParameter("bRemoveAll");
        if (null != strRemoveAll && strRemoveAll.equals("1")) {
            Vector v = null;
            try {
                v = mObjLocator.mConfigOptions.getAllOptions();
            } catch (DNSDHCPException e) {
                return false;
            }
            // Deletes from the last index down; any single failure stops the step and returns
            // false.
            for (int ind = (v.size() - 1); ind >= 0; ind--) {
                try {
                    mObjLocator.mConfigOptions.deleteOption((Vector) v.elementAt(ind));
                }// end try
                catch (DNSDHCPException de) {
                    return false;
                }
            }// end for

        }// end if

        // first get the value of the selected option
        String strTmpOptionCode = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_SELDHCPOPTION);
        // The selection holds "code name", e.g. "00003 Name"; the text before the first blank is
        // the code. A value without a blank makes substring throw.
        if (strTmpOptionCode != null && !strTmpOptionCode.equals("")) {
            // the option code is the text before the first blank
            optCodeAndDataToPopulate = strTmpOptionCode.substring(0, strTmpOptionCode.indexOf(" "));

            String strSuboptCode = null;
            String strKey = null, strOptionSyntax = null, strOptionName = null;
            // A dash marks a sub-option code such as "63-12".
            int subOptIndex = optCodeAndDataToPopulate.indexOf("-");

            if ((subOptIndex != -1)) {
                // Novell predefined sub option
                strSuboptCode = optCodeAndDataToPopulate.substring(subOptIndex + 1);
                int len = GlobalPreferences.NovellPredefinedFormat_SubOptions.length;
                for (int j = 0; j < len; j++) {
                    if (strSuboptCode.equals(GlobalPreferences.NovellPredefinedFormat_SubOptions[j][0])) {
                        strOptionSyntax = GlobalPreferences.NovellPredefinedFormat_SubOptions[j][1];
                        strOptionName = GlobalPreferences.NovellPredefinedFormat_SubOptions[j][2];
                        // strKey is set only on a match, so the sub-option must be in the table
                        // for the special-type check below to work.
                        strKey = optCodeAndDataToPopulate;
                        break;
                    }// end if
                }// end for
            } else {

                // remove the leading zeros and look the option up in the preferences
                int size = mVecGlobalPreferences.size();
                // Needs mVecGlobalPreferences loaded by an earlier state. Codes are compared as
                // numbers, so "00003" matches the stored "3".
                for (int j = 0; j < size; j += 4) {
                    strKey = (String) mVecGlobalPreferences.elementAt(j + 1);
                    if ((strKey.indexOf("-") == -1)
                            && (Integer.parseInt(optCodeAndDataToPopulate) == Integer.parseInt(strKey))) {
                        // The padded code is replaced by its plain form, "00003" becoming "3",
                        // before it is used as the option key.
                        optCodeAndDataToPopulate = Integer.toString(Integer.parseInt(optCodeAndDataToPopulate));
                        strOptionSyntax = (String) mVecGlobalPreferences.elementAt(j + 2);
                        strOptionName = (String) mVecGlobalPreferences.elementAt(j + 3);
                        break;
                    }// end if
                }// end for

            }// end else
            // Name shown above the data fields.
            mResultStrings.put("dhcpOption.OptionValue", strOptionName);

            try {
                // The result is cloned so changes made while editing do not alter the locator's
                // own vector, and the loaded values stay available for the next comparison.
                vecOptionValues = mObjLocator.mConfigOptions.getOption(optCodeAndDataToPopulate);

                vecOptionValues = (Vector) vecOptionValues.clone();
                // An option that is not configured yet is seeded with its code and name so the
                // next save can rebuild it.
                if (vecOptionValues.size() == 0) {
                    vecOptionValues.addElement(optCodeAndDataToPopulate);
                    vecOptionValues.addElement(strOptionName);
                }// end if
            }// end try
            catch (DNSDHCPException de) {
                return false;
            }

            if (vecOptionValues.size() > 0) {
                // Data starts at index 2, so index 2 is shown as OptionData.0.
                for (int i = 2; i < vecOptionValues.size(); i++) {
                    setDataValue = (String) vecOptionValues.elementAt(i);
                    mResultStrings.put(new StringBuffer().append("Task.ModDHCPOptions.OptionData.").append(
                            Integer.toString(i - 2)).toString(), setDataValue);

                }// end for
                // Count is the number of data values, size minus code and name.
                mResultStrings.put("Task.ModDHCPOptions.OptionData.Count", Integer
                        .toString(vecOptionValues.size() - 2));
            }// end if
            else
                mResultStrings.put("Task.ModDHCPOptions.OptionData.Count", "0");

            // These three codes get a SpecialType entry so the page can treat them differently.
            if (strKey.equals("63-12") || strKey.equals("58") || strKey.equals("59")) {

                mResultStrings.put("Task.ModDHCPOptions.SpecialType", strKey);
                // When editing 58, the first value of 59 is also provided as T2; a failed read of
                // 59 is ignored.
                if (strKey.equals("58")) {

                    try {
                        Vector t2Option = mObjLocator.mConfigOptions.getOption("59");
                        if (t2Option.size() > 2) {
                            mResultStrings.put("Task.ModDHCPOptions.T2", (String) t2Option.elementAt(2));
                        }// end if
                    }// Try Block
                    catch (DNSDHCPException de) {
                        // If the T2 option is not configured, do nothing.
                    }
                }
                // When editing 59, the first value of 58 is provided as T1; a failed read of 58 is
                // ignored.
                if (strKey.equals("59")) {

                    try {
                        Vector t1Option = mObjLocator.mConfigOptions.getOption("58");
                        if (t1Option.size() > 2) {
                            mResultStrings.put("Task.ModDHCPOptions.T1", (String) t1Option.elementAt(2));
                        }// end if
                    }// Try Block
                    catch (DNSDHCPException de) {
                        // If the T1 option is not configured, do nothing.
                    }

                }// end if

            }// outer if

            String syntaxValue = null;
            // fill the extractor tables on first use
            if (dhcpOptHttExtractor.mHTSpecialOptions.isEmpty()) {
                // Constructing an instance is what fills the extractor's static tables, so it is
                // done only while they are empty.
                new dhcpOptHttExtractor();
            }
            // A per-key special entry takes priority over the entry found by syntax.
            if (dhcpOptHttExtractor.mHTSpecialOptions.containsKey(strKey)) {
                syntaxValue = (String) dhcpOptHttExtractor.mHTSpecialOptions.get(strKey);

            } else
                syntaxValue = (String) dhcpOptHttExtractor.mHT.get(strOptionSyntax);
            // The raw syntax value is passed on as well as the value looked up from it.
            mResultStrings.put("Task.ModDHCPOptions.OptionSyntax", strOptionSyntax);

            // The request's merge parameter is set to the looked-up value before returning.
            mTaskContext.getHttpServletRequest().setParameter("merge", syntaxValue);
            return true;

        }// end if

        // Reached when nothing was selected; the save and remove-all steps above still ran.
        return true;
    }

    /*
     * Stores the data entered for the current option and shows the global options again.
     */
    private boolean showAddedOptions() {
        // Saves the submitted data for the option being edited, as showSelectedOption does, then
        // returns to the main option list.
        String dataCount = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_OPTIONDATACOUNT);
        String dataValues[] = null;
        int uptoCount = 0;
        if (null != dataCount) {
            // A missing count reads no values; a non-numeric or negative one throws.
            uptoCount = Integer.parseInt(dataCount);
            dataValues = new String[uptoCount];

        }// end if

        for (int i = 0; i < uptoCount; i++) {
            dataValues[i] = mReq.getParameter(new StringBuffer().append(
                    DHCPGlobalPreferences.HTMLPARAM_OPTIONDATAVALUE).append(i).toString());

        }// end for
        // compare the old and the new data
        Vector vecTempOption = new Vector();

        // Old code and name plus the new values, compared with what was loaded.
        if (vecOptionValues.size() > 0) {
            vecTempOption.addElement(vecOptionValues.elementAt(0));
            vecTempOption.addElement(vecOptionValues.elementAt(1));
        }// end if

        if (null != dataValues) {
            for (int i = 0; i < dataValues.length; i++) {
                vecTempOption.addElement(dataValues[i]);
            }// end for
        }// end if

        // Replaces the option only if something changed, deleting the old form before adding the
        // new one.
        if (!vecOptionValues.equals(vecTempOption)) {
            try {
                if (vecOptionValues.size() > 2)
                    mObjLocator.mConfigOptions.deleteOption(vecOptionValues);
                if (vecTempOption.size() > 2)
                    mObjLocator.mConfigOptions.addOption(vecTempOption);

            }// end try
            catch (DNSDHCPException e) {
                return false;
            }// end catch
        }// end if

        // go to the next state

        mTaskContext.getHttpServletRequest().setParameter("merge", "dhcpnetware.dhcpGlobalPreferences");

        // Redraws the main list, which also clears vecOptionValues and ends the edit.
        return showGlobalOptions();
    }

    /*
     * Deletes the given options and shows the remaining ones.
     */

    private boolean deleteDHCPOptions(String strOptionToBeDeleted[]) {

        // Deletes the checked options and redisplays the list; a failed delete returns false
        // without redisplaying.
        try {
            mObjLocator.mConfigOptions.deleteOptions(strOptionToBeDeleted);
        }// end try
        catch (DNSDHCPException e) {
            return false;
        }// end catch

        // The list is rebuilt from the locator's current options after the deletion.
        return showGlobalOptions(); // shows the results after the deletion
    }

    /*
     * Writes the modified global settings back and prepares the result message.
     */

    private boolean doModifyGlobalOptions() {
        // Writes the locator back only when modifyFlag is set; otherwise it returns true with no
        // message or URL.
        try {
            if (modifyFlag) {
                // update runs before the success message is stored, so a failed write leaves no
                // success message and returns false.
                mObjLocator.update();
                mTaskContext.getHttpServletRequest().setParameter("merge", "dev.GenConf");
                String resultTitle = null;
                String resultMsg = null;
                // Title and body of the success message come from the resource bundle.
                resultTitle = eMFrameUtils.getLocalizedString(mStrResourceName, "TaskLauncher.SetGlobal", mTaskContext);
                resultMsg = eMFrameUtils.getLocalizedString(mStrResourceName,
                        ("DNSDHCPConsts.RES_MODIFYGLOBALOPTIONS_SUCCESSMSG"), mTaskContext);

                mResultStrings.put("GeneralMsg.MsgTitle", resultTitle);
                mResultStrings.put("GeneralMsg.MsgBody", resultMsg);
            }
        }// end try
        catch (DNSDHCPException e) {
            e.printStackTrace();
            return false;
        }

        // The return link includes the request's taskId as the launcher value.
        if (modifyFlag)
            mResultStrings.put("GeneralMsg.Url",
                    new StringBuffer()
                            .append("frameservice?NPService=fw.LaunchService&NPAction=Launch&launch=fw.HomePage&launcher=")
                            .append(mReq.getParameter("taskId")).append("&lifecycle=New").toString());
        return true;

    }

    /**
     * Adds a key and data pair to the option being edited. It rewrites the request as if the form
     * had sent every existing value plus the pair, then lets showSelectedOption save it. For
     * [code, name, a, b] it sets dataValue0=a, dataValue1=b, dataValue2=key, dataValue3=data and
     * dataCount=4. With no option loaded the copy loop does not run and the count becomes 2.
     */
    protected boolean addOption43() {
        String key = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_KEY);
        String data = mReq.getParameter(DHCPGlobalPreferences.HTMLPARAM_DATA);

        int count = 0;
        // converting the vector element into Option values
        for (count = 0; count < vecOptionValues.size() - 2; count++) {
            // Existing values start at index 2, so value i+2 becomes dataValue i.
            mTaskContext.getHttpServletRequest().setParameter(
                    new StringBuffer().append("dataValue").append(String.valueOf(count)).toString(),
                    (String) vecOptionValues.elementAt(count + 2));
        }// end for
        // The key goes right after the existing values.
        mTaskContext.getHttpServletRequest().setParameter(
                new StringBuffer().append("dataValue").append(String.valueOf(count)).toString(), key);

        count++;
        mTaskContext.getHttpServletRequest().setParameter(
                new StringBuffer().append("dataValue").append(String.valueOf(count)).toString(), data);
        count++;
        // The count now covers the old values plus the key and the data.
        mTaskContext.getHttpServletRequest().setParameter("dataCount", String.valueOf(count));

        // showSelectedOption reads dataCount and the dataValue fields back from the request,
        // compares them with vecOptionValues and replaces the option.
        return showSelectedOption();
    }// end addOption43

}// end class
