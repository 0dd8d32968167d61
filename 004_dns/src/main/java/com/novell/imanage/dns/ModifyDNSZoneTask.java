/*
 * Drives a multi-page web wizard that picks a DNS zone from the directory, edits its settings and
 * writes them back. execute reads the request's nextState parameter and runs one step. Each step
 * copies form values into instance fields or into the DNSZone object, then fills resultStrings for
 * the next page. State lives in the fields between requests, so the steps depend on order:
 * showInitialForm builds the name-to-DN table and the server list, and constructZoneObject loads
 * the zone. Later steps keep changes in dNSZone and in the local vectors until updateToNDS writes
 * them all with one update, after which freeAll clears the state.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * One instance serves a whole wizard run. Every request goes through execute, and the fields keep
 * what earlier pages entered until the zone is written or the wizard is restarted.
 */
public class ModifyDNSZoneTask extends Task {

    /**
     * Values of the zone's secondary-zone attribute: "false" marks a primary zone. The same
     * strings serve elsewhere as plain "true"/"false" flags.
     */
    public static final String CONST_PRIMARY  = "false";
    /**
     * Also used as a general "true" flag, for example for the ZoneForwardEmpty and FwdList result
     * entries and for the FwList request value.
     */
    public static final String CONST_SECONDARY = "true";

    // Constants used in screen navigation and handling
    public static final int MINUTES_FACTOR = 60;
    /**
     * Seconds per hour; MINUTES_FACTOR above is seconds per minute. showZoneSOAInformation divides
     * the stored SOA second counts by these to fill the page, so a refresh of 7200 shows as 120
     * minutes and an expire of 604800 as 168 hours.
     */
    public static final int HOURS_FACTOR = 3600;
    public static final String HTMLPARAM_ZONEDOMAINNAME = "txtZoneDomainName";
    /**
     * Carries "Forward", "true" or "false"; showForwardOption turns it into the zone's secondary
     * and category attributes.
     */
    public static final String HTMLPARAM_SECONDARYZONE = "radZoneType";
    /**
     * Multi-valued: one value per octet box of the master server address, joined with dots in
     * showForwardOption.
     */
    public static final String HTMLPARAM_NAMESERVER_IP = "txtIP";
    /**
     * Multi-valued list of the servers chosen as authoritative for the zone.
     */
    public static final String HTMLPARAM_ZONESERVERS = "selAutherativeDNSServers";
    public static final String HTMLPARAM_DESIGNATEDZONESERVER = "seldesignatedServer";
    public static final String HTMLPARAM_DESCRIPTION = "txtAreaComment";
    /**
     * Zone category value written for a forward zone. updateToNDS skips the key list and key
     * references when the stored category equals it.
     */
    public static final String FORWARD_ZONE = "3";

    // Constants used to read soa information
    public static final String HTMLPARAM_SOAZONEMASTER = "txtZoneMaster";
    public static final String HTMLPARAM_SOAMAILADDRESS = "txtEmailAddress";
    public static final String HTMLPARAM_SOASERIAL = "txtSerialNo";
    /**
     * This and the next three select values are multiplied by the page's factor1..factor4 in
     * getZoneSOAInformation to get seconds again.
     */
    public static final String HTMLPARAM_SOAREFRESH = "selRefresh";
    public static final String HTMLPARAM_SOARETRY = "selRetry";
    public static final String HTMLPARAM_SOAEXPIRE = "selExpire";
    public static final String HTMLPARAM_SOAMINIMUMTTL = "selMinimumTTL";

    // Query string parameters
    HttpServletRequest req = null;

    //Context objects
    TaskContext context = null;
    /**
     * Output map read by the page templates. Lists use indexed keys such as "Prefix.0", "Prefix.1"
     * plus a "Prefix.Count" entry.
     */
    Properties resultStrings = null;

    // Variables to hold the form parameters

    String strDesignatedServer = null;
    String strDescription = null;
    String strSecondayZone = null;
    String strzoneCatrgory = null;
    String strMasterServerIPAddr = null;
    /**
     * Flat list of alternating IP address and subnet mask, so pair k sits at indexes 2k and 2k+1.
     * null means the filter has not been read from the zone yet.
     */
    Vector vecZoneOutFilter = null;
    /**
     * The four octet strings of the master server address of a secondary zone.
     */
    String[] strNameServerIP = null;
    String strZoneServer = null;
    /**
     * Forwarder addresses as first read from the zone; vecDNSFwdList is the working copy that the
     * forwarder page shows and edits.
     */
    String[] dnsFwdList = null;
    String[] strZoneServers = null;
    /**
     * An empty vector here means the forwarders have not been loaded yet, so showForwardOption
     * reads them from the zone.
     */
    Vector vecDNSFwdList = null;
    String strZoneDomainNameSelected = null;
    String strZoneDomainNameDN = null;
    String strZoneDomainNameCN = null;
    /**
     * Maps the encoded CN, the text of a zone DN before its first dot, to the full DN.
     * setZonesToHtt fills it, and constructZoneObject looks up the chosen zone name in it.
     */
    Hashtable hashDNSZoneDecodes = null;

    /**
     * The zone being edited; pending attribute changes collect here until updateToNDS calls
     * update.
     */
    DNSZone dNSZone = null;
    String strZoneMaster = null;
    String strEmailAddress = null;
    /**
     * Serial as currently entered. strNDSSerialNo keeps the serial first read from the directory,
     * and updateToNDS compares the two to tell whether the user changed it.
     */
    String strSerialNo = null;
    String strRefresh = null;
    String strRetry = null;
    String strExpire = null;
    String strMinimumTTL = null;
    String strException = null;
    String strFailure = null;
    String strSuccess = null;
    Vector vecAvailableDNSServers = null;
    /**
     * Set when something was changed. updateToNDS writes to the directory only when it, or
     * modifyFlag_SOA, is true.
     */
    boolean modifyFlag = false;
    /**
     * True once the user typed a serial different from the stored one; the typed value is then
     * written as is.
     */
    boolean modifyFlag_SOA = false;
    boolean modifyFlag_Forward = false;
    /**
     * Toggled by showForwardOption when the primary type is chosen, then handed to the zone as
     * secToPrim. It also forces the designated server to be written again.
     */
    boolean secToPrimary = true;
    String strNDSSerialNo = null;
    /**
     * Makes ShowDNSNewAttrs read the also-notify addresses from the zone only on the first visit,
     * so edits made later survive back-and-forth navigation.
     */
    private boolean newAttrsShowFlag = false;
    /**
     * Makes the options page read the zone's additional options only on the first visit; later
     * visits reuse vecAdditionalOptions.
     */
    private boolean dnipAdditionalAttrFlag = false;
    /**
     * DNs of the keys associated with the zone. vecAvailableKeys holds the keys the user left
     * unassociated; removeZoneRefFromKey takes the zone off each of those.
     */
    private Vector vecDNSKeyList = null;
    private Vector vecAvailableKeys = null;
    /**
     * Statement lists for query filter, update policy, allow-update and also-notify. They are
     * edited across pages and written by updateToNDS when not null.
     */
    private Vector vecQueryFilter = null;
    private Vector vecUpdatePolicy = null;
    private Vector vecAllowUpdate = null;
    private Vector vecAlsoNotify = null;
    /**
     * Each element is a Vector whose first entry is the option name and whose later entries are
     * its components.
     */
    private Vector vecAdditionalOptions = null;

  // Parameters used for additional options
  private Vector vecCurrentOptionValues = new Vector();
  private static final Hashtable htAllAddOptions = new Hashtable();
    private static final String [] arrOptionNames;
  static {
    // Maps each addable option name to its type code, which selects the edit template through
    // DNSDHCPConstants.htAllAddOptionsHTT; several names share a code. arrOptionNames must list
    // the same names, in the order the add page shows them, except forward: the forwarders page
    // adds that one, and it has its code here so that it can be shown as the others.
    htAllAddOptions.put("allow-notify", String.valueOf(5));
    htAllAddOptions.put("forward", String.valueOf(3));
    htAllAddOptions.put("max-journal-size", String.valueOf(2));
    htAllAddOptions.put("notify", String.valueOf(4));
    htAllAddOptions.put("notify-source", String.valueOf(7));
    htAllAddOptions.put("transfer-source", String.valueOf(7));
    htAllAddOptions.put("zone-statistics", String.valueOf(3));

    arrOptionNames = new String[] {"allow-notify", "max-journal-size", "notify", "notify-source",
                                   "transfer-source", "zone-statistics"};
  }

    //
    // Override execute() method from task
    //
    public boolean execute(TaskContext context, Properties resultStrings) {

        // Any DNSDHCPException thrown by a step falls through to the catch at the end. That catch
        // puts a localized failure title and message and returns false.
        try {
            // initialize local variables
            String nextState = null;
            // Stored in fields so that every helper writes to this request's output map and reads
            // this request's parameters.
            this.context = context;
            this.resultStrings = resultStrings;
            req = this.context.getHttpServletRequest();
            // Names the wizard step to run. Some branches below use equalsIgnoreCase and others
            // equals, so the second kind must match case exactly.
            nextState = req.getParameter("nextState");

            if (nextState.equalsIgnoreCase("initialState")) {
                // Restarts the wizard and lists all zones.
                return showInitialForm(); // show the list of zones
            } else if (nextState.equalsIgnoreCase("showZoneAttributes")) {
                // Choosing a zone clears the once-only flags, so also-notify and the additional
                // options are read again for the new zone.
                newAttrsShowFlag = false;
                dnipAdditionalAttrFlag = false;

                // Get the selected Zone domain name
                strZoneDomainNameSelected = req.getParameter(HTMLPARAM_ZONEDOMAINNAME);
                // On failure constructZoneObject has already put the failure message.
                if (constructZoneObject() == true)
                    return showZoneAttributes(); // show database values
                return false;
            }

            else if (nextState.equalsIgnoreCase("showPreviousZoneAttributes")) {
                // Back from the attributes page to the zone list: the list is rebuilt from
                // hashDNSZoneDecodes without reading the directory again.
                fillZoneValues();
                resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
                return true;
            } else if (nextState.equalsIgnoreCase("showZoneOutFilter")) {
                // The current flag is passed in and the result stored; the same pattern repeats in
                // most steps so that a change flag from the page is kept.
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                return showZoneOutFilter();
            } else if (nextState.equalsIgnoreCase("showPreviousZoneOutFilter")) {
                // Does not return: the step name is rewritten, so after this chain ends the
                // AddFwdListCancel branch of the second chain below shows the forwarder page
                // again.
                nextState = "AddFwdListCancel";
            } else if (nextState.equals("KeyAssociationPrevious")) {
                System.out.println("In  state " + nextState);
                // Back from the key page to the SOA page: the key selections are kept and unusable
                // key statements pruned before the SOA values are shown.
                DNSKeyAssociationPrevious();
                return showZoneSOAInformation();
            }

            else if (nextState.equals("ShowKeyAssociation")) {
                // Forward from the SOA page: the entered SOA values go into dNSZone before the key
                // page is built.
                getZoneSOAInformation();
                System.out.println("ShowKeyAssociation");
                return ShowDNSKeyAssociation();
            }
            // A separate if chain, so a step name rewritten above is matched here.
            if (nextState.equals("PopUpKey")) {
                // Fills the key popup with the encoded CNs of the associated keys.
                getKeyInfo();
                return true;
            } else if (nextState.equals("emptyState")) {
                System.out.println("In dev empty for " + nextState);
                resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
                // Zone.S carries the zone type to the page, and only when it is known.
                if ((strSecondayZone != null) && !strSecondayZone.equals("")) {
                    resultStrings.put("Zone.S", strSecondayZone);
                }
                return true;
            } else if (nextState.equalsIgnoreCase("displayPopoutClose")) {
                // Popup close after adding a zone out filter entry: the new address and mask pair
                // is added unless the same pair is already listed.
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);

                // After adding the new IPAddress/Subnetmask to vector vecZoneOutFilter
                // display all the list elements
                String IPAddress[] = req.getParameterValues("txtIPAddress");
                String SubnetMask = req.getParameter("SubnetMask");
                // format IP address
                String formattedIPAddress = formatIPAddress(IPAddress);
                String formattedSubnetMask = SubnetMask;
                boolean entryFound = false;
                // When the list is empty the pair is added here. The search below then finds it at
                // index 0, so it is not added a second time.
                if (vecZoneOutFilter.isEmpty()) {
                    vecZoneOutFilter.addElement(formattedIPAddress);
                    vecZoneOutFilter.addElement(formattedSubnetMask);
                }
                int vecSize = vecZoneOutFilter.size();
                int i;
                // Steps two at a time over the address and mask pairs; a pair equal to the new one
                // sets entryFound.
                for (i = 0; i < vecSize; i += 2) {
                    if (formattedIPAddress.equals((String)vecZoneOutFilter.elementAt(i)) &&
                        formattedSubnetMask.equals((String)vecZoneOutFilter.elementAt(i + 1))) {
                        entryFound = true;
                        break;
                    }
                }
                if (!entryFound) {
                    vecZoneOutFilter.addElement(formattedIPAddress);
                    vecZoneOutFilter.addElement(formattedSubnetMask);
                }
                fillZoneOutFilterValues();
                return true;
            } else if (nextState.equalsIgnoreCase("deleteZoneOutFilterOptions")) {
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);

                // Each checked value has the form address&mask, which deleteZoneOutFilterOptions
                // splits again.
                String selectedAddresses[] = req.getParameterValues("chkZoneOutFilter");
                return deleteZoneOutFilterOptions(selectedAddresses);
            } else if (nextState.equalsIgnoreCase("showZoneSOAInformation")) {
                return showZoneSOAInformation();
            } else if (nextState.equalsIgnoreCase("showPreviousZoneSOAInformation")) {
                // Back from the SOA page to the filter page: the entered SOA values are saved into
                // the zone first so they survive the round trip.
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                getZoneSOAInformation();
                fillZoneOutFilterValues();
                return true;
            } else if (nextState.equalsIgnoreCase("showForwardOption")) {
                // Forward from the attributes page: showForwardOption saves the attribute form
                // into the zone and then shows the forwarders.
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.DNSServer.DNSServerName",
                                  strZoneDomainNameSelected);
                // Tells the page that the zone is marked as having an empty forwarder list.
                if (dNSZone.mFwdList.isEmptyForwarder())
                    resultStrings.put("Task.DNSServer.ZoneForwardEmpty", CONST_SECONDARY);

                return showForwardOption();
            } else if (nextState.equalsIgnoreCase("showPreviousForwardOption")) {
                fillZoneAttributes();
                return setForwarderValueinResponse();
            } else if (nextState.equalsIgnoreCase("DeleteFwdIPAdd")) {
                // Here the deleted forwarder IP address is removed and on the same page
                // we show the forwarder list excluding deleted IP Address

                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.DNSServer.DNSServerName",
                                  strZoneDomainNameSelected);
                resultStrings.put("Task.DNSServer.ZoneForwardList",
                                  strzoneCatrgory);
                // null when no forwarder box was checked.
                String removeList[] = req.getParameterValues("chkDNSFwd");
                try {
                    // When the zone is marked as having an empty forwarder list, a delete request
                    // only clears that mark. Otherwise the checked addresses, if any, leave both
                    // the local list and the zone.
                    if (!dNSZone.mFwdList.isEmptyForwarder()) {
                        if (removeList != null) {
                        // Each checked address is removed from the working list, then all of them
                        // are removed from the zone in one call, so the two stay in step.
                        for (int i = 0; i < removeList.length; i++) {
                            //Remove from vector
                            if (vecDNSFwdList.contains(removeList[i]))
                                vecDNSFwdList.removeElement(removeList[i]);
                        }
                        //Removing from DirectoryServer
                        dNSZone.mFwdList.deleteIPAddresses(removeList);
                        }
                    } else {
                        dNSZone.mFwdList.setEmptyForwarder(false);
                    }
                    DisplyFwdList();
                } catch (DNSDHCPException e) {
                    strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
                    strFailure =
                        eMFrameUtils.getLocalizedString("DNSResources",
                                                        "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE", context);
                    // Only when both localized strings exist are they put as the message; both
                    // fields are then cleared for the next request.
                    if (!((strFailure == null) || (strException == null))) {
                        resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                        resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                        strFailure = null;
                        strException = null;
                    }
                    return false;
                }
                return setForwarderValueinResponse();
            } else if (nextState.equals("AddFwdListCancel")) {
                resultStrings.put("Task.DNSServer.DNSServerName", strZoneDomainNameSelected);
                resultStrings.put("Task.DNSServer.ZoneForwardList",
                                  strzoneCatrgory);
                if (dNSZone.mFwdList.isEmptyForwarder())
                    resultStrings.put("Task.DNSServer.ZoneForwardEmpty", CONST_SECONDARY);
                DisplyFwdList();
                return setForwarderValueinResponse();
            } else if (nextState.equalsIgnoreCase("AddFwdIPAdd")) {
                // Modifying the dnsFwdList by associating the new IP Address with vecDNSFwdList and
                // Displying in a HTML select control

                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.DNSServer.DNSServerName",
                                  strZoneDomainNameSelected);
                resultStrings.put("Task.DNSServer.ZoneForwardList",
                                  strzoneCatrgory);
                // "true" means the user chose an empty forwarder list: the zone is marked so and
                // the local list is cleared.
                String Fforward = req.getParameter("FwList");
                try {
                    if (Fforward.equalsIgnoreCase(CONST_SECONDARY)) {
                        dNSZone.mFwdList.setEmptyForwarder(true);
                        vecDNSFwdList.clear();
                        resultStrings.put("Task.DNSServer.ZoneForwardEmpty", CONST_SECONDARY);
                    } else {
                        String ip1 = req.getParameter("IP1");
                        String ip2 = req.getParameter("IP2");
                        String ip3 = req.getParameter("IP3");
                        String ip4 = req.getParameter("IP4");
                        String IPAddrentered = ip1 + "." + ip2 + "." + ip3 + "." + ip4;
                        // The address goes into both the local list and the zone, which keeps the
                        // page and the zone in step.
                        if (vecDNSFwdList != null) {
                            vecDNSFwdList.addElement(IPAddrentered);
                            dNSZone.mFwdList.addIPAddress(IPAddrentered);
                        }
                    }

                    DisplyFwdList();
                } catch (DNSDHCPException e) {
                    strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
                    strFailure =
                        eMFrameUtils.getLocalizedString("DNSResources",
                                                        "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE", context);
                    if (!((strFailure == null) || (strException == null))) {
                        resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                        resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                        strFailure = null;
                        strException = null;
                    }
                    return false;
                }
                return setForwarderValueinResponse();
            } else if (nextState.equals("dev.Empty")) {
                resultStrings.put("Task.DNSServer.DNSServerName", strZoneDomainNameSelected);
                resultStrings.put("Task.DNSServer.ZoneForwardList",
                                  strzoneCatrgory);
                if (dNSZone.mFwdList.isEmptyForwarder())
                    resultStrings.put("Task.DNSServer.ZoneForwardEmpty", CONST_SECONDARY);
                if ((vecDNSFwdList != null) && (vecDNSFwdList.size() > 0)) {
                    // "FwdList" = "true" tells the template that the list is not empty.
                    resultStrings.put("FwdList", CONST_SECONDARY);
                    int count = vecDNSFwdList.size();
                    resultStrings.put("Task.DNSServer.FwdList.count",
                                      Integer.toString(count));
                    for (int i = 0; i < count; i++) {
                        resultStrings.put("Task.DNSServer.FwdList." + i, vecDNSFwdList.get(i).toString());
                    } // end of for
                } // end of vecDNSFwd
                return setForwarderValueinResponse();
            } else if (nextState.equalsIgnoreCase("doModifyDNSZone")) {
                // Stays false when the write fails, and then the wizard state is kept; it is
                // cleared only after a write that succeeds.
                boolean bCleaned = false;
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                if (doModifyDNSZone() == true) {
                    bCleaned = true;
                    freeAll();
                }
                return bCleaned;
            } else if (nextState.equalsIgnoreCase("ShowNewAttrs")) {
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.ZoneModAttributes.DomainName",
                                  strZoneDomainNameSelected);
                DNSKeyAssociationPrevious();
                ShowDNSNewAttrs();
                return true;
            } else if (nextState.equalsIgnoreCase("ShowNewAttrsPrev")) {
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.ZoneModAttributes.DomainName",
                                  strZoneDomainNameSelected);
                dnsNewAttrsPrevious();
                ShowDNSKeyAssociation();
                return true;
            } else if (nextState.equals("displayCurrentAddOptions")) {
                // Forward from the new-attributes page to the options page: its lists are saved
                // before the options are read.
                dnsNewAttrsPrevious();
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.ZoneModAttributes.DomainName",
                                  strZoneDomainNameSelected);
                // Options are read from the zone only on the first visit; later visits show
                // vecAdditionalOptions with the edits already made.
                if (!dnipAdditionalAttrFlag) {
                    readCurrentAdditionalOptions();
                    dnipAdditionalAttrFlag = true;
                }
                displayCurrentAdditionalOptions();
                return true;
            } else if (nextState.equals("CurrentAddOptionsPrevious")) {
                resultStrings.put("Task.ZoneModAttributes.DomainName",
                                  strZoneDomainNameSelected);
                // Back from the options page: the statement lists are shown from the fields, with
                // no request values read.
                ShowDNSNewAttrs();
                return true;
            } else if (nextState.equals("deleteCurrentAddOptions")) {
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.ZoneModAttributes.DomainName",
                                  strZoneDomainNameSelected);
                String selectedOptionNames [] = req.getParameterValues("chkOptions");
                // With nothing checked the page is shown unchanged.
                if (selectedOptionNames != null && selectedOptionNames.length >= 1) {
                    return deleteDNSOptions(selectedOptionNames);
                } else {
                    return true;
                }

            }
            else if (nextState.equals("doModifyDNSZoneNew")) {
                // Unlike doModifyDNSZone it does not read SOA fields from the request; it writes
                // what the earlier steps collected.
                boolean bCleaned = false;
                if (doModifyDNSZoneNew() == true) {
                    bCleaned = true;
                    freeAll();
                }
                return bCleaned;
            } else if (nextState.equals("doModifyDNSServer")) {
                // Returns true whatever updateToNDS reports; the message entries it puts show the
                // outcome.
                updateToNDS();
                return true;
            } else if (nextState.equals("editAdditionalOptions")) {
                resultStrings.put("Task.ZoneModAttributes.DomainName",
                                  strZoneDomainNameSelected);
                return showDNSOptionsToAdd();
            } else if (nextState.equals("showSelectedOption")) {
                // show selected option here
                resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
                // The option shown before is written back first, then the newly chosen option's
                // details are filled.
                return showSelectedOption();
            } else if (nextState.equals("showAddedOptions")) {
                // show added option list here
                modifyFlag =
                    DNSDHCPUtils.getModifyFlag(req, modifyFlag);
                resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
                return showAddedOptions();
            } else if (nextState.equals("showUnModifiedOptions")) {
                // show unmodified option list here
                resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
                // Puts back the option list saved when the options page was first shown, dropping
                // changes made on the detail pages since then. The step then reaches the final
                // return true.
                dNSZone.mDNSAdditionalOptions.setAllOptions(vecAdditionalOptions);
                displayCurrentAdditionalOptions();
            } else {
                // by default show the list of zones
                return showInitialForm();
            }
        } catch (DNSDHCPException e) {
            // Shared failure handling for exceptions from any step above.
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources",
                                                         "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                         context);
            if (!((strFailure == null) || (strException == null))) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
            }
            return false;
        }
        return true;
    }

    private String encodeKeyName(String keyCN){
        // Replaces '_' with '.' first and then '#' with '_'; the order matters, since the reverse
        // order would turn '#' into '.'. For example "a_b#c" becomes "a.b#c" and then "a.b_c".
        return (keyCN.replace('_','.')).replace('#','_');

    }

    private String decodeKeyName(String keyCN){
        // The reverse mapping of encodeKeyName: '_' becomes '#' and then '.' becomes '_'. For
        // example "a.b_c" becomes "a.b#c" and then "a_b#c".
        return (keyCN.replace('_','#')).replace('.','_');

    }

    /**
     * Reads the associated and available keys from the request and drops
     * the statements that refer to keys no longer associated
     */
    public boolean DNSKeyAssociationPrevious() {
        String [] selAssociatedKeys = req.getParameterValues("selAssociatedKeys");
        String [] selAvailableKeys = req.getParameterValues("selAvailableKeys");
        // A new vector each time, so vecAvailableKeys holds only the last key page's available
        // list, and removeZoneRefFromKey later works from it.
        vecAvailableKeys = new Vector();
        // The request's associated and available lists are passed to DNSDHCPUtils.copyFromArrToVec
        // together with the vectors that later steps read.
        DNSDHCPUtils.copyFromArrToVec(selAssociatedKeys, vecDNSKeyList);
        DNSDHCPUtils.copyFromArrToVec(selAvailableKeys, vecAvailableKeys);
        // Marks the query filter to be read again from the directory before the statement lists
        // are pruned.
        dNSZone.mQueryFilter.markAttributeToBeRead();
        dNSZone.readAttributes();

        // Each list gets the pruned contents in place (removeAllElements then addAll), so the same
        // Vector object stays referenced by the field.
        Vector tempVec = chkKeyListSync(vecQueryFilter);
        vecQueryFilter.removeAllElements();
        vecQueryFilter.addAll(tempVec);
        tempVec = chkKeyListSync(vecAllowUpdate);
        vecAllowUpdate.removeAllElements();
        vecAllowUpdate.addAll(tempVec);
        // Update-policy statements follow other rules for deciding which to keep, so they use
        // chkUpdatePolicySync.
        tempVec = chkUpdatePolicySync(vecUpdatePolicy);
        vecUpdatePolicy.removeAllElements();
        vecUpdatePolicy.addAll(tempVec);
        return true;
    } // end of DNSKeyAssociationPrevious()

/**
 * Builds a new list that keeps every statement not starting with "key". A "key X" statement is
 * kept only if X equals the encoded CN of an associated key; for example the DN "k_1.o" gives CN
 * "k_1", encoded "k.1", so "key k.1" is kept.
 */
private Vector chkKeyListSync(Vector vec){
    Vector nvec= new Vector();
    for(int i=0;i< vec.size();i++){
        String statement = (String)vec.elementAt(i);
        if(statement.startsWith("key")){
            // The key name is the text after the first space.
            String keyCN= statement.substring(statement.indexOf(' ')+1);
            for(int j=0; j < vecDNSKeyList.size();j++){
                String str=(String)vecDNSKeyList.elementAt(j);
                // A key's CN is the text of its DN before the first dot, encoded the same way as
                // statement key names.
                if (keyCN.equals(encodeKeyName(str.substring(0,str.indexOf('.'))))) {
                    nvec.add(vec.elementAt(i));
                    break;
                }
            }
        }else{
            nvec.add(vec.elementAt(i));
        }
    }
    return nvec;
}

/**
 * Splits each statement on white space into its first three tokens: grant word, name and type.
 * When keys are associated, a statement is kept if the name is an associated key CN, is "*", or
 * the type is "sam". Otherwise it is kept if some key CN ends with the text after the name's '*'.
 * With no associated keys, only "sam" statements are kept.
 */
private Vector chkUpdatePolicySync(Vector vec){
    Vector nvec= new Vector();
    if(vecDNSKeyList.size()>0){
        Vector keyCNVector=geKeyCNList(vecDNSKeyList);
        for(int i=0;i< vec.size();i++){
            String statement = (String)vec.elementAt(i);
            StringTokenizer strtok = new StringTokenizer(statement);
            String grant = strtok.nextToken();
            String Name=strtok.nextToken();
            String type=strtok.nextToken();
            // Statements that name a key, match any name, or have the type "sam" are kept without
            // a suffix check.
            if(keyCNVector.contains(Name) || Name.equals("*") || type.equals("sam")){
                System.out.println("The Key is there "+ Name);
                System.out.println("The type is "+type);
                nvec.add(statement);
            }else{
                //check if there is a star
                String suffix= Name.substring(Name.indexOf('*')+1);
                if(elementsWithSuffix(suffix) >0){
                    nvec.add(statement);
                }
            }
        }
    } else{
            // No keys are associated, so only "sam" statements can stay.
            for (int i=0; i < vec.size(); i++) {
                String statement = (String)vec.elementAt(i);
                StringTokenizer strtok = new StringTokenizer(statement);
                String grant = strtok.nextToken();
                String rr = strtok.nextToken();
                String type = strtok.nextToken();
                if(type.equals("sam")){
                    System.out.println("The Sam  statement is there "+statement);
                    nvec.add(statement);
                }
            } // end of for
    }
    return nvec;

} //end of chkUpdatePolicySync

/**
 * Counts associated keys whose encoded CN ends with suffix; the CN list is rebuilt on each call
 * from vecDNSKeyList.
 */
private int elementsWithSuffix(String suffix){
    int count=0;
    Vector dnsKeylist= geKeyCNList(vecDNSKeyList );
    for(int m=0; m<dnsKeylist.size();m++){
        String srt = (String)dnsKeylist.elementAt(m);
        System.out.println("KeyDN for suffix search="+srt);
        if(srt.endsWith(suffix)){
            System.out.println(srt+" matched "+suffix);
            count++;
        }
    }

    return count;
}
/**
 * Maps each key DN to the encoded text before its first dot, so "k_1.o" becomes "k.1"; the order
 * of the input is kept.
 */
private Vector geKeyCNList(Vector vec){
        Vector nvec= new Vector();
        for(int i=0;i< vec.size();i++){
            String srt = (String)vec.elementAt(i);
            System.out.println("KeyDN in getKeyCN="+srt);
            nvec.add(encodeKeyName(srt.substring(0,srt.indexOf('.'))));
        }

        return nvec;

}

/**
 * Fills the key page with two lists, available and associated. Each entry has its DN under Key.n
 * and its encoded CN under KeyCN.n. A missing locator gives a failure message and false; a
 * directory exception is ignored and true is returned.
 */
public boolean ShowDNSKeyAssociation(){
        try {
            GlobalObjectManager globalObjectManager = new GlobalObjectManager(context);
            Locator locatorObject = globalObjectManager.getLocatorObject();
            if (locatorObject == null) {
                Locator locator = null;
                GlobalObjectManager globalObjectManager1 = null;
                String failure =
                    eMFrameUtils.getLocalizedString("DNSResources",
                                                    "DNSDHCPConsts.RES_MODIFYDNSSERVER_FAILURE",
                                                    context);
                String exception =
                    eMFrameUtils.getLocalizedString("DNSResources",
                                                    "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
                                                    context);
                if (!((failure == null) || (exception == null))) {
                    resultStrings.put("GeneralMsg.MsgTitle", failure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", exception);
                }
                return false;
            }

            //read all the DNS Keys from the Locator object
            locatorObject.mDNSKeyList.markAttributeToBeRead();
            locatorObject.readAttributes();
            // Every key DN the locator knows.
            Vector vecLocatorKeys = locatorObject.mDNSKeyList.getVectorValue();
            System.out.println("vecLocatorKeys size="+vecLocatorKeys.size());
            //here it checks whether keys are associated, if not then display all as
            // available keys
            if (vecLocatorKeys != null) {
                // With associated keys, the available list is the locator keys minus the
                // associated ones.
                if (vecDNSKeyList.size() > 0) {
                    System.out.println("vecDNSKeys size IN (NOT NULL)="+vecDNSKeyList.size());
                    // removeAll changes vecLocatorKeys in place and returns true only if something
                    // was removed. When none of the associated keys is among the locator keys,
                    // this branch puts no key entries or counts.
                    if(vecLocatorKeys.removeAll(vecDNSKeyList)){
                        //remove associated keys hence here list contains only available keys
                        if(vecLocatorKeys.size()>0){
                                System.out.println("vecLocatorKeys size aft change="+vecLocatorKeys.size());
                                Enumeration e = vecLocatorKeys.elements();
                                int i = 0;
                                while (e.hasMoreElements()) {
                                    String availableKeyName = (String)e.nextElement();
                                    System.out.println("Avail Key="+availableKeyName);
                                    // The CN is the text before the first dot, encoded for
                                    // display.
                                    String availableKeyNameDot = encodeKeyName(availableKeyName.substring(0,availableKeyName.indexOf('.')));
                                    resultStrings.put("Task.DNSAvailableKeyList.Key." + i, availableKeyName);
                                    // The index is increased only inside the KeyCN key, so Key.n
                                    // and KeyCN.n describe the same key.
                                    resultStrings.put("Task.DNSAvailableKeyList.KeyCN." + i++,
                                                      availableKeyNameDot);
                                } // end of while
                                resultStrings.put("Task.DNSAvailableKeyList.Key.Count", Integer.toString(i));
                                }else {
                            resultStrings.put("Task.DNSAvailableKeyList.Key.Count",
                                              Integer.toString(0));// set to zero
                            }
                                //here code for associated keys
                                Enumeration e1 = vecDNSKeyList.elements();
                                int j = 0;
                                while (e1.hasMoreElements()) {
                                    String associatedKeyName =
                                        (String)e1.nextElement();
                                    System.out.println("Associated Key="+associatedKeyName);
                                    String associatedKeyNameDot = encodeKeyName(associatedKeyName.substring(0,associatedKeyName.indexOf('.')));
                                    resultStrings.put("Task.DNSAssociatedKeyList.Key." + j,
                                                      associatedKeyName);
                                    resultStrings.put("Task.DNSAssociatedKeyList.KeyCN." +
                                                      j++, associatedKeyNameDot);
                                } // end of while
                                resultStrings.put("Task.DNSAssociatedKeyList.Key.Count",
                                                  Integer.toString(j));
                            }
                        }else{
                    resultStrings.put("Task.DNSAssociatedKeyList.Key.Count",
                                      Integer.toString(0)); // set associated keys to zero
                    System.out.println("vecDNSKeys size is (0)="+vecDNSKeyList.size());
                    System.out.println("vecLocatorKeys size when associated is zero="+vecLocatorKeys.size());

                    Enumeration e = vecLocatorKeys.elements();
                    int i = 0;
                    while (e.hasMoreElements()) {
                        String availableKeyName = (String)e.nextElement();
                        System.out.println("Avail Key="+availableKeyName);
                        String availableKeyNameDot = encodeKeyName(availableKeyName.substring(0,availableKeyName.indexOf('.')));
                        resultStrings.put("Task.DNSAvailableKeyList.Key." + i, availableKeyName);
                        resultStrings.put("Task.DNSAvailableKeyList.KeyCN." + i++,
                                          availableKeyNameDot);
                    } // end of while
                    resultStrings.put("Task.DNSAvailableKeyList.Key.Count", Integer.toString(i));
                }
            } else {
                resultStrings.put("Task.DNSAvailableKeyList.Key.Count",
                                  Integer.toString(0));

                resultStrings.put("Task.DNSAssociatedKeyList.Key.Count", Integer.toString(0));
            }
        } catch (DNSDHCPException e) {}
        return true;
    } // end of the method ShowDNSKeyAssociation

    private boolean getKeyInfo() {
        // Lists only the encoded CNs of the associated keys, for the key popup, with a count of
        // zero when there are none.
        if (vecDNSKeyList.size() > 0) {
            //here code for associated keys
            Enumeration e1 = vecDNSKeyList.elements();
            int j = 0;
            while (e1.hasMoreElements()) {
                String associatedKeyName =
                    (String)e1.nextElement();
                System.out.println("Associated Key="+associatedKeyName);
                String associatedKeyNameDot =encodeKeyName(associatedKeyName.substring(0,associatedKeyName.indexOf('.')));
                resultStrings.put("Task.DNSTSIGKey.Key." + j++, associatedKeyNameDot);

            } // end of while

            resultStrings.put("Task.DNSTSIGKey.Key.Count", Integer.toString(j));

        } else {
            resultStrings.put("Task.DNSTSIGKey.Key.Count", Integer.toString(0));
        }
        return true;
    }


    /**
     * Displays the popup with the list of Zones in the directory.
     * @return true, if no failure
     */
    private boolean showInitialForm() {
        // Reset the state of the wizard
        freeAll();
        vecZoneOutFilter = null;

        try {
            // Read the information about ZoneIPAddress and make list of all the zones
            GlobalObjectManager globalObjectManager = new GlobalObjectManager(context);
            Locator locatorObject = globalObjectManager.getLocatorObject();
            if (locatorObject == null) {
                Locator locator = null;
                GlobalObjectManager globalObjectManager1 = null;
                String failure =
                    eMFrameUtils.getLocalizedString("DNSResources",
                                                    "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                    context);
                String exception =
                    eMFrameUtils.getLocalizedString("DNSResources",
                                                    "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
                                                    context);
                if (!((failure == null) || (exception == null))) {
                    resultStrings.put("GeneralMsg.MsgTitle", failure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", exception);
                }
                return false;
            }

            // Both attributes are marked before the one readAttributes call, so a single read
            // fetches both.
            locatorObject.mDNSZones.markAttributeToBeRead();
            // Also reading list of available DNS servers
            locatorObject.mDNSServers.markAttributeToBeRead();

            locatorObject.readAttributes();

            Vector primaryZone = new Vector();
            Vector secondaryZone = new Vector();

            // Sorts every zone DN into the primary or secondary vector.
            locatorObject.getAllZones(primaryZone, secondaryZone);

            hashDNSZoneDecodes = new Hashtable();
            // Secondary zones get indexes from 0 and primary zones continue from the returned
            // index: with 2 secondary and 3 primary, indexes 0 and 1 are secondary and 2 to 4
            // primary.
            int count = setZonesToHtt(secondaryZone, 0);
            count = setZonesToHtt(primaryZone, count);

            // Equals the index returned by the second call, since each call adds its vector's
            // size.
            count = primaryZone.size() + secondaryZone.size();
            resultStrings.put("Task.CrtDNSZone.DNSZone.Count", String.valueOf(count));


            // fillZoneAttributes uses this list to offer servers that are not yet zone servers.
            vecAvailableDNSServers = locatorObject.mDNSServers.getVectorValue();
            // An empty forwarder list makes showForwardOption load the zone's forwarders on its
            // first visit.
            vecDNSFwdList = new Vector();
        } catch (DNSDHCPException e) {
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources",
                                                         "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                         context);
            if (!((strFailure == null) || (strException == null))) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Traverse the vector of LDAP names and set it to response to browser
     * @param vec the zone DNs
     * @param count the index of the first entry
     * @return the index after the last entry
     */
    protected int setZonesToHtt(Vector vec, int count) {

        int i = 0;
        while (i < vec.size()) {
            // The DN and CN fields end up holding the last zone in the list.
            strZoneDomainNameDN = (String)vec.elementAt(i);

            // Filling the hashtable which will map a cn with the dn
            int position = strZoneDomainNameDN.indexOf(".");
            if (position == -1)
                position = strZoneDomainNameDN.length();
            strZoneDomainNameCN = strZoneDomainNameDN.substring(0, position);
            // Zones with the same CN share one table entry, and the later DN wins.
            hashDNSZoneDecodes.put(strZoneDomainNameCN, strZoneDomainNameDN);

            // Shown decoded: the CN "zone_example_com" appears as "zone.example.com".
            resultStrings.put("Task.CrtDNSZone.DNSZone." + count,
                              decodeName(strZoneDomainNameCN));
            i++;
            count++;
        } // end of while
        return count;

    }

    /**
     * Fill response strings to display in Zone Popup dialog
     */
    private void fillZoneValues() {
        // Dropping the filter and forwarder copies makes the next zone chosen load its own values.
        vecZoneOutFilter = null;
        vecDNSFwdList = new Vector();
        if (hashDNSZoneDecodes != null) {
            int count = 0;
            // A Hashtable's key order is not fixed, so this list can differ in order from the one
            // setZonesToHtt built, and it holds one entry per distinct CN.
            Enumeration e = hashDNSZoneDecodes.keys();
            while (e.hasMoreElements()) {
                strZoneDomainNameCN = (String)e.nextElement();
                resultStrings.put("Task.CrtDNSZone.DNSZone." + count++,
                                  decodeName(strZoneDomainNameCN));
            } // end of while
            resultStrings.put("Task.CrtDNSZone.DNSZone.Count", Integer.toString(count));
        } else
            resultStrings.put("Task.CrtDNSZone.DNSZone.Count", "0");
    }

    /**
     * construct the zone Object for the selected
     */
    private boolean constructZoneObject() {
        /*
         * Here we have to get the DN of zone from the hashtable
         */
        if (!((strZoneDomainNameSelected == null) ||
              !hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected)))) {
            strZoneDomainNameDN =
                    (String)hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
        }

        try {
            // Builds the zone from its DN and reads every attribute at once; the later pages work
            // from these values.
            dNSZone = new DNSZone(context, strZoneDomainNameDN);
            dNSZone.readAllAttributes();
            // Keeps the key, query filter, allow-update and update-policy vectors for the later
            // pages; updateToNDS writes them back.
            vecDNSKeyList = dNSZone.mDNSKeyList.getVectorValue();
            vecQueryFilter = dNSZone.mQueryFilter.getVectorValue();
            vecAllowUpdate = dNSZone.mAllowUpdate.getVectorValue();
            vecUpdatePolicy = dNSZone.mUpdatePolicy.getVectorValue();
        } catch (DNSDHCPException e) {
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources",
                                                         "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                         context);
            if (!((strFailure == null) || (strException == null))) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Show the Modify DNS zone - Attributes dialog
     */
    private boolean showZoneAttributes() {
        fillZoneAttributes();

        return true;
    }

    /*
     * Gets the values for attributes
     */
    private void fillZoneAttributes() {
        // The first value of the secondary-zone attribute is "true" or "false" and sets which page
        // fields apply.
        Vector vec = dNSZone.mSecondaryZone.getVectorValue();
        if (!vec.isEmpty()) {
            strSecondayZone = (String)vec.elements().nextElement();
            resultStrings.put("Task.DNSZone.secondary", strSecondayZone);
        }
        // For a secondary zone put the master server address to HTML resultstrings
       if (strSecondayZone.equals(CONST_SECONDARY)) {
            secToPrimary = false;

            strMasterServerIPAddr = dNSZone.mMasterServerIPAddr.getAddressStringValue();
            strNameServerIP = new String[4];
            StringTokenizer tokn = new StringTokenizer(strMasterServerIPAddr, ".");
            for (int i = 0; i < 4; i++) {
                strNameServerIP[i] = tokn.nextToken();
                resultStrings.put("Task.DNSZone.masterServIpAddr." + i, strNameServerIP[i]);
            } // end of for
        } // end of if

        // The first category value is shown, or "0" when the zone has none.
        vec = dNSZone.mZoneCategory.getVectorValue();
        if ((vec != null) && !vec.isEmpty()) {
            Enumeration e = vec.elements();
            resultStrings.put("Task.DNSZone.ZoneCategory",
                              (String)e.nextElement());

        } else
            resultStrings.put("Task.DNSZone.ZoneCategory",
                              "0");

        // Always display the Zone Servers that in this zone is an
        // Autherative DNS Server
        vec = dNSZone.mZoneServers.getVectorValue();
        Vector availableDNSServers = new Vector();

        int zoneServerIndex = 0;
        int availableServerCount = 0;
        // Available servers are the locator's servers that are not zone servers, without
        // duplicates: locator {A,B,C} and zone {B} give {A,C}.
        if (!vec.isEmpty()) {
            /*
             * Check if there are any available servers left for this zone
             */

            Enumeration e = vec.elements();
            while (e.hasMoreElements()) {
                strZoneServer = (String)e.nextElement();
                // The same available list is rebuilt for each zone server; the contains check
                // stops any server from being added twice.
                if (!vecAvailableDNSServers.isEmpty()) {
                    Enumeration e1 = null;
                    e1 = vecAvailableDNSServers.elements();
                    while (e1.hasMoreElements()) {
                        String strAvailableServer = (String)e1.nextElement();
                        // a server that is already a zone server
                        // is not available
                        if (!vec.contains(strAvailableServer) &&
                            !availableDNSServers.contains(strAvailableServer)) {
                            availableDNSServers.addElement(strAvailableServer);
                        }
                    }
                }
                resultStrings.put("Task.CrtDNSZone.AutherativeDNSServer." +
                                  zoneServerIndex++, strZoneServer);
            }
            // setting available dns servers other than zone servers

            if (!availableDNSServers.isEmpty()) {
                Enumeration e2 = availableDNSServers.elements();
                String strAvailableServerNames = null;
                while (e2.hasMoreElements()) {
                    strAvailableServerNames = (String)e2.nextElement();

                    resultStrings.put("Task.CrtDNSZone.AvailableDNSServer." + availableServerCount++,
                                      strAvailableServerNames);
                }
                resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",
                                  Integer.toString(availableServerCount));
            } else // no available dnsservers
                resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count", "0");

            // Puts the same count again, which matches the one set just above.
            resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",
                              Integer.toString(availableServerCount));
            resultStrings.put("Task.CrtDNSZone.AutherativeDNSServer.Count",
                              Integer.toString(vec.size()));
        } // end of !vec.isEmpty
        else // zoneservers is empty
        {
            if (!vecAvailableDNSServers.isEmpty()) {
                Enumeration e3 = null;
                e3 = vecAvailableDNSServers.elements();
                int DSToName = 0;
                // setting all available dnsservers if no zone servers
                while (e3.hasMoreElements()) {
                    String strAvailableServerNames1 = (String)e3.nextElement();
                    resultStrings.put("Task.CrtDNSZone.AvailableDNSServer." + DSToName++,
                                      strAvailableServerNames1);
                }
                resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count",
                                  Integer.toString(DSToName));
            } else // no available dnsservers
            {
                resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count", "0");
            }
            // no zoneservers count
            resultStrings.put("Task.CrtDNSZone.AutherativeDNSServer.Count",
                              "0");
        }

        // Every designated server value is listed, although showForwardOption writes at most one.
        vec = dNSZone.mDesignatedServer.getVectorValue();
        if (!vec.isEmpty()) {
            int count = 0;
            Enumeration e = vec.elements();
            while (e.hasMoreElements()) {
                strDesignatedServer = (String)e.nextElement();
                resultStrings.put("Task.DNSZone.designatedServer." + count++, strDesignatedServer);
            }
            resultStrings.put("Task.DNSZone.designatedServer.Count", Integer.toString(vec.size()));

        } else
            resultStrings.put("Task.DNSZone.designatedServer.Count", "0");
        // Shows the first description value, or an empty comment.
        vec = dNSZone.mDescription.getVectorValue();
        if (!vec.isEmpty()) {
            Enumeration e = vec.elements();
            strDescription = (String)e.nextElement();
            resultStrings.put("Task.DNSZone.Comments", strDescription);
        } else
            resultStrings.put("Task.DNSZone.Comments", "");
        resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
    }

    /**
     * Show the Modify DNS zone - ZoneOutFilter dialog
     */
    private boolean showZoneOutFilter() {
        // Read the filter data from the zone only the first time
        if (vecZoneOutFilter == null)
            vecZoneOutFilter = dNSZone.mZoneOutFilter.getFilterData();

        // Shows whatever the working list holds, so filter edits kept in memory are shown rather
        // than the zone's stored data.
        fillZoneOutFilterValues();
        return true;
    }

    /*
     * Puts the zone out filter entries to the response
     */
    public void fillZoneOutFilterValues() {
        int count = 0;
        // Also sets modifyFlag and updates the zone's "forward" option from the forwarder list.
        setForwarderValueinResponse();

        if (!vecZoneOutFilter.isEmpty()) {
            Enumeration e = vecZoneOutFilter.elements();
            // Reads two elements per pass, relying on the list holding whole address and mask
            // pairs, which the add and delete steps keep.
            while (e.hasMoreElements()) {
                String strIPAddressTemp = (String)e.nextElement();
                String strSubnetMaskTemp = (String)e.nextElement();
                resultStrings.put("Task.ZoneOutFilter.IPAddress." + count, strIPAddressTemp);
                resultStrings.put("Task.ZoneOutFilter.SubnetMask." + count++, strSubnetMaskTemp);
            }
            resultStrings.put("Task.ZoneOutFilter.Count",
                              Integer.toString(count));
        } else {
            resultStrings.put("Task.ZoneOutFilter.Count",
                          "0");
        }

        resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
    }

    /**
     * Deletes the selected Zone out filter options
     * @param selectedOptions entries in the format IPAddress&subnetmask
     * @return boolean true if op succ
     */
    public boolean deleteZoneOutFilterOptions(String[] selectedOptions) {
        for (int i = 0; i < selectedOptions.length; i++) {
            // split the string in the format of IPAddress&subnetmask from the array
            int ampPos = selectedOptions[i].indexOf('&');
            String strIPAddress = selectedOptions[i].substring(0, ampPos);
            String strSubnetMask = selectedOptions[i].substring(ampPos + 1);
            boolean entryFound = false;
            int j = 0;
            // Scans pair by pair; after a match j has already moved past it, so the pair sits at
            // j-2 and j-1.
            while ((!entryFound) && (j < vecZoneOutFilter.size())) {
                entryFound = strIPAddress.equals((String)vecZoneOutFilter.elementAt(j)) &&
                new String(strSubnetMask).equals((String)vecZoneOutFilter.elementAt(j +
                                                                                   1));
                j += 2;
            }
            if (entryFound) {
                // The mask at j-1 is removed before the address at j-2, so the index of the
                // address does not shift. Values with no matching pair are ignored.
                vecZoneOutFilter.removeElementAt(j - 1);
                vecZoneOutFilter.removeElementAt(j - 2);
            }
        } // end of for
        fillZoneOutFilterValues();
        return true;
    }

    /**
     * Shows modify DNSzone soa information dialog
     */
    private boolean showZoneSOAInformation() {
        // Each SOA field is put only when the zone has a value for it.
        Vector vecSOAValues = dNSZone.mSOAZoneMaster.getVectorValue();

        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            strZoneMaster = (String)e.nextElement();
            resultStrings.put("Task.ZoneModAttributes.ZoneMaster", strZoneMaster);
        }

        vecSOAValues = dNSZone.mSOAAdminMailbox.getVectorValue();
        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            strEmailAddress = (String)e.nextElement();
            resultStrings.put("Task.ZoneModAttributes.EmailAddress",
                              strEmailAddress);
        }

        vecSOAValues = dNSZone.mSOASerial.getVectorValue();
        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            // The serial is read from the zone only if none was entered yet, so a serial typed
            // earlier survives. strNDSSerialNo keeps the first value for the comparison in
            // updateToNDS.
            if (strSerialNo == null)
                strSerialNo = (String)e.nextElement();
            if (strNDSSerialNo == null) {
                strNDSSerialNo = strSerialNo;
            }
            resultStrings.put("Task.ZoneModAttributes.SerialNo",
                              strSerialNo);
            resultStrings.put("Task.ZoneModAttributes.NDSSOASerialNo",
                              strNDSSerialNo);
        }

        vecSOAValues = dNSZone.mSOARefresh.getVectorValue();
        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            strRefresh = (String)e.nextElement();
            // Integer division of seconds gives whole minutes: 7200 shows as 120, and 90 as 1.
            int iRefresh = Integer.parseInt(strRefresh) / MINUTES_FACTOR;
            resultStrings.put("Task.DNSZone.Refresh", Integer.toString(iRefresh));
        }

        vecSOAValues = dNSZone.mSOARetry.getVectorValue();
        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            strRetry = (String)e.nextElement();
            int iRetry = Integer.parseInt(strRetry) / MINUTES_FACTOR;
            resultStrings.put("Task.DNSZone.Retry", Integer.toString(iRetry));

        }

        vecSOAValues = dNSZone.mSOAExpire.getVectorValue();
        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            strExpire = (String)e.nextElement();
            // Expire and minimum TTL are shown in hours: 604800 seconds shows as 168.
            int iExpire = Integer.parseInt(strExpire) / HOURS_FACTOR;
            resultStrings.put("Task.DNSZone.Expire", Integer.toString(iExpire));

        }

        vecSOAValues = dNSZone.mSOAMinimum.getVectorValue();
        if (!vecSOAValues.isEmpty()) {
            Enumeration e = vecSOAValues.elements();
            strMinimumTTL = (String)e.nextElement();
            int iMinTTL = Integer.parseInt(strMinimumTTL) / HOURS_FACTOR;
            resultStrings.put("Task.DNSZone.MinTTL", Integer.toString(iMinTTL));

        }

        resultStrings.put("Task.ZoneModAttributes.DomainName", strZoneDomainNameSelected);
        return true;
    }

    private void getZoneSOAInformation() {
        // The page sends one multiplier per time field to turn the chosen value back into seconds.
        String factor1 = new String(req.getParameter("factor1"));
        String factor2 = new String(req.getParameter("factor2"));
        String factor3 = new String(req.getParameter("factor3"));
        String factor4 = new String(req.getParameter("factor4"));

        strZoneMaster = req.getParameter(HTMLPARAM_SOAZONEMASTER);
        strEmailAddress = req.getParameter(HTMLPARAM_SOAMAILADDRESS);
        strSerialNo = req.getParameter(HTMLPARAM_SOASERIAL);
        strRefresh = req.getParameter(HTMLPARAM_SOAREFRESH);
        strRetry = req.getParameter(HTMLPARAM_SOARETRY);
        strExpire = req.getParameter(HTMLPARAM_SOAEXPIRE);
        strMinimumTTL = req.getParameter(HTMLPARAM_SOAMINIMUMTTL);
        float f = 0;
        // Parsed as float so fractional values or factors work, then cut to an int: "2" times
        // "3600" gives "7200", and "1.5" times "60" gives "90".
        f = Float.parseFloat(strRefresh);
        f = f * Float.parseFloat(factor1);
        strRefresh = Integer.toString(new Float(f).intValue());
        f = 0;
        f = Float.parseFloat(strRetry);
        f = f * Float.parseFloat(factor2);
        strRetry = Integer.toString(new Float(f).intValue());
        f = 0;
        f = Float.parseFloat(strExpire);
        f = f * Float.parseFloat(factor3);
        strExpire = Integer.toString(new Float(f).intValue());
        f = 0;
        f = Float.parseFloat(strMinimumTTL);
        f = f * Float.parseFloat(factor4);
        strMinimumTTL = Integer.toString(new Float(f).intValue());

        // Each value replaces its zone attribute with a one-element vector; the zone is only
        // written later by updateToNDS.
        if (strZoneMaster != null) {
            Vector vecSOAValues = new Vector();
            vecSOAValues.addElement(strZoneMaster);
            dNSZone.mSOAZoneMaster.setVectorValue(vecSOAValues);
        }

        if (strEmailAddress != null) {
            Vector vecSOAValues = new Vector();
            vecSOAValues.addElement(strEmailAddress);
            dNSZone.mSOAAdminMailbox.setVectorValue(vecSOAValues);
        }

        if (strRefresh != null) {
            Vector vecSOAValues = new Vector();
            vecSOAValues.addElement(strRefresh);
            dNSZone.mSOARefresh.setVectorValue(vecSOAValues);
        }
        if (strRetry != null) {
            Vector vecSOAValues = new Vector();
            vecSOAValues.addElement(strRetry);
            dNSZone.mSOARetry.setVectorValue(vecSOAValues);
        }
        if (strExpire != null) {
            Vector vecSOAValues = new Vector();
            vecSOAValues.addElement(strExpire);
            dNSZone.mSOAExpire.setVectorValue(vecSOAValues);
        }
        if (strMinimumTTL != null) {
            Vector vecSOAValues = new Vector();
            vecSOAValues.addElement(strMinimumTTL);
            dNSZone.mSOAMinimum.setVectorValue(vecSOAValues);
        }
        // The filter is pushed into the zone only once it has been loaded; a failure here is
        // ignored.
        if (vecZoneOutFilter != null) {
            try {
                dNSZone.mZoneOutFilter.setFilterData(vecZoneOutFilter);
            } catch (DNSDHCPException e) {

            }

        }

    }


    private boolean doModifyDNSZone() {
        // Saves the SOA page's fields into the zone, then writes everything.
        getZoneSOAInformation();
        return updateToNDS();
    } // end of the method


    /**
     * Returns the wizard to its empty state. vecCurrentOptionValues, modifyFlag and
     * modifyFlag_Forward are not reset here.
     */
    private void freeAll() {
        strDesignatedServer = null;
        strDescription = null;
        strSecondayZone = null;
        strzoneCatrgory = null;
        strMasterServerIPAddr = null;
        strNameServerIP = null;
        strZoneServer = null;
        strZoneServers = null;
        vecAvailableDNSServers = null;
        dnsFwdList = null;
        vecDNSFwdList = null;
        strZoneDomainNameSelected = null;
        strZoneDomainNameDN = null;
        strZoneDomainNameCN = null;
        hashDNSZoneDecodes = null;
        // After this a zone must be chosen again through constructZoneObject before any zone step
        // can run.
        dNSZone = null;
        strZoneMaster = null;
        strEmailAddress = null;
        strSerialNo = null;
        strRefresh = null;
        strRetry = null;
        strExpire = null;
        strMinimumTTL = null;
        strException = null;
        strFailure = null;
        strSuccess = null;
        vecZoneOutFilter = null;
        newAttrsShowFlag = false;
        dnipAdditionalAttrFlag = false;
        vecQueryFilter= null;
        vecAlsoNotify= null;
        vecAdditionalOptions= null;
        vecUpdatePolicy= null;
        vecAllowUpdate= null;
        vecDNSKeyList=null;
        vecAvailableKeys = null;
        strNDSSerialNo = null;
        modifyFlag_SOA = false;
    }

    public String formatIPAddress(String strIPAddress[]) {
        // Joins the parts with dots in their order; a null array gives null.
        String formattedIPAddress = null;
        if (strIPAddress != null) {
            int i = 0;
            int len = strIPAddress.length;
            formattedIPAddress = strIPAddress[i++];
            while (i < len)
                formattedIPAddress =
                        formattedIPAddress + "." + strIPAddress[i++];
        }
        return formattedIPAddress;
    }

    public String encodeName(String strCN) {
        // '_' becomes '#' first, then '.' becomes '_'; reversing the order would turn the new '_'
        // into '#'. "my_zone.com" gives "my#zone.com" and then "my#zone_com".
        strCN = strCN.replace('_', '#');
        strCN = strCN.replace('.', '_');
        return strCN;
    }

    public String decodeName(String strCN) {
        // Reverses encodeName: "my#zone_com" gives "my#zone.com" and then "my_zone.com".
        strCN = strCN.replace('_', '.');
        strCN = strCN.replace('#', '_');
        return strCN;
    }

    public void ShowDNSNewAttrs() throws DNSDHCPException {
        // Also-notify addresses are read from the zone only on the first visit after a zone is
        // chosen.
        if (newAttrsShowFlag == false) {
            vecAlsoNotify = dNSZone.mAlsoNotify.getIPAddresses();
            newAttrsShowFlag = true;
        }
        // A secondary zone shows no allow-update statements, and the emptied list is what
        // updateToNDS writes.
        if (strSecondayZone.equals(CONST_SECONDARY)) {
            vecAllowUpdate.clear();
        }
        resultStrings.put("Zone.S", strSecondayZone);
        // Each list is put under its own prefix with a matching count key for the template.
        DNSDHCPUtils.fillDNSNewAttrs(resultStrings, vecQueryFilter,
                                     "Task.DNSServer.New.QueryFilter.",
                                     "Task.DNSServer.New.QueryFilter.Count");
        DNSDHCPUtils.fillDNSNewAttrs(resultStrings, vecUpdatePolicy,
                                     "Task.DNSServer.New.UpdatePolicy.",
                                     "Task.DNSServer.New.UpdatePolicy.Count");
        DNSDHCPUtils.fillDNSNewAttrs(resultStrings, vecAllowUpdate,
                                     "Task.DNSServer.New.AllowUpdate.",
                                     "Task.DNSServer.New.AllowUpdate.Count");
        DNSDHCPUtils.fillDNSNewAttrs(resultStrings, vecAlsoNotify,
                                     "Task.DNSServer.New.AlsoNotify.",
                                     "Task.DNSServer.New.AlsoNotify.Count");
    }

    public void dnsNewAttrsPrevious() {
        // The four lists as submitted by the new-attributes page, kept in the fields for later
        // pages and the final write.
        String[] selQueryFilter = req.getParameterValues("selQueryFilter");
        String[] selAlsoNotify = req.getParameterValues("selAlsoNotify");
        String[] selUpdatePolicy = req.getParameterValues("selUpdatePolicy");
        String[] selAllowUpdate = req.getParameterValues("selAllowUpdate");
        DNSDHCPUtils.copyFromArrToVec(selQueryFilter, vecQueryFilter);
        DNSDHCPUtils.copyFromArrToVec(selAlsoNotify, vecAlsoNotify);
        DNSDHCPUtils.copyFromArrToVec(selUpdatePolicy, vecUpdatePolicy);
        DNSDHCPUtils.copyFromArrToVec(selAllowUpdate, vecAllowUpdate);
    }


    /**
     * Returns the locator key DN whose text before the first dot equals the argument exactly, or
     * null when none does.
     */
    private String getKeyDN(String keyDN) {
        try {
            GlobalObjectManager globalObjectManager = new GlobalObjectManager(context);
            Locator locatorObject = globalObjectManager.getLocatorObject();
            locatorObject.mDNSKeyList.markAttributeToBeRead();
            locatorObject.readAttributes();
            Object arrKeys[] = locatorObject.getKeys();
            if ((arrKeys != null) && (arrKeys.length > 0)) {
                for (int i = 0; i < arrKeys.length; i++) {
                    String keyName = (String)arrKeys[i];
                    String keyCN = keyName.substring(0, keyName.indexOf('.'));
                    if (keyDN.equals(keyCN)) {
                        return (String)arrKeys[i];
                    }
                }
                return null;
            }

        } catch (DNSDHCPException e) {}
        return null;
    }


    /**
     * Changes the array in place: each "key X" entry gets the encoded CN of the locator key that
     * getDecodedKeyDN finds for X, or keeps X when none is found.
     */
    private String[] modifyForKeyDN(String[] options) {
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                String s = options[i];
                if (s.startsWith("key")) {
                    String key = s.substring(s.indexOf(' ') + 1);
                    String keyDN = getDecodedKeyDN(key);
                    String keyCN;
                    if (keyDN != null)
                        keyCN = encodeKeyName(keyDN.substring(0, keyDN.indexOf('.')));
                    else
                        keyCN = key;
                    options[i] = "key " + keyCN;
                }
            }
        }
        return options;
    }

    /**
     * Builds each key's readable name, the CN with '_' turned to '.' and '#' to '_', plus its
     * domain, and returns the stored DN that matches: "k.1.o" matches the DN "k_1.o", which is
     * returned.
     */
    private String getEncodedKeyDN(String keyName) {
        String result = null;
        try {
            GlobalObjectManager globalObjectManager = new GlobalObjectManager(context);
            Locator locatorObject = globalObjectManager.getLocatorObject();
            locatorObject.mDNSKeyList.markAttributeToBeRead();
            locatorObject.readAttributes();
            Object arrKeys[] = locatorObject.getKeys();
            if ((arrKeys != null) && (arrKeys.length > 0)) {
                for (int i = 0; i < arrKeys.length; i++) {
                    String keyDN = ((String)arrKeys[i]);
                    String keyCN = keyDN.substring(0, keyDN.indexOf('.'));
                    String keyDomain = keyDN.substring(keyDN.indexOf('.') + 1);
                    String decodedKeyCN = keyCN.replace('_', '.');
                    decodedKeyCN = decodedKeyCN.replace('#', '_');
                    if (keyName.equals(decodedKeyCN + "." + keyDomain))
                        return keyCN + "." + keyDomain;
                }
                return null;
            }

        } catch (DNSDHCPException e) {}
        return result;
    }

    private void readCurrentAdditionalOptions() throws DNSDHCPException {
       if (vecAdditionalOptions == null)
         vecAdditionalOptions = new Vector();
       // The result of getAllOptionComponents is what is kept.
       vecAdditionalOptions = dNSZone.mDNSAdditionalOptions.getAllOptionComponents();
     }

    private void displayCurrentAdditionalOptions() throws DNSDHCPException {
        dNSZone.mDNSAdditionalOptions.optionsSize();
        optionsHSize();
        // Emptying the detail snapshot stops an earlier option's values from being compared
        // against on the next detail page.
        vecCurrentOptionValues.clear();
        Vector v = vecAdditionalOptions;
        // For a primary zone, allow-notify and transfer-source are deleted from the zone whenever
        // DNSDHCPUtils.updateDependencies returns true for them.
        if (!strSecondayZone.equals(CONST_SECONDARY)) {
            if (DNSDHCPUtils.updateDependencies(v, null,
                                                "allow-notify")) {
                String [] strarr = {"allow-notify"
                };
                dNSZone.mDNSAdditionalOptions.deleteOptionComponents(strarr);
            }
            if (DNSDHCPUtils.updateDependencies(v, null,
                                                "transfer-source")) {
                String [] strarr = {"transfer-source"
                };
                dNSZone.mDNSAdditionalOptions.deleteOptionComponents(strarr);
            }
        }
        int i = 0, optionCount = v.size();
        String option = null;
        String optionData = null;
        for (; i < optionCount; i++) {
            // A clone, so removing the port pair for display leaves the stored component
            // unchanged.
            Vector vec = (Vector)((Vector)v.elementAt(i)).clone();
            String portData = null;
            option = (String)vec.elementAt(0);

            int j = vec.indexOf("port");
            if (j != -1) {
                portData = (String)vec.elementAt(j + 1);
                resultStrings.put("TMOP." + i, portData);
                vec.removeElementAt(j + 1);
                vec.removeElementAt(j);
            }

            int size = vec.size();
            portData = null;
            for (j = 1; j < size; j++) {
                optionData = (String)vec.elementAt(j);
                resultStrings.put("TMOD." + i + "." + (j - 1), optionData);
            }
            // The data count leaves out the option name at index 0.
            resultStrings.put("TMODC." + i, Integer.toString(size - 1));
            resultStrings.put("TMON." + i, option);
            resultStrings.put("TMONT." + i, option);
        } // end of for
        // After the loop i equals the number of options.
        resultStrings.put("TMOC", Integer.toString(i));
    }

  /**
   * Builds the add-options page: the names already set go under TDI.n, sorted, and the names that
   * can still be added go under TDO.n, in arrOptionNames order.
   */
  private boolean showDNSOptionsToAdd() {
    Vector vecZoneOptions = vecAdditionalOptions;
    Vector vecCurrentOptions = new Vector();

    //Collect the names of the options already set
    int count = vecZoneOptions.size();
    for(int i = 0; i < count; i++) {
      // The first element of each component is the option name.
      vecCurrentOptions.addElement(((Vector)vecZoneOptions.elementAt(i)).elementAt(0));
    }
    //sort vecCurrentOptions. it will be used for resultStrings.put statements below
    DNSDHCPUtils.sortVector(vecCurrentOptions);

    String str = "TDI.";
    int i;
    for(i = 0; i < count; i++) {
      String option = (String)vecCurrentOptions.elementAt(i);
      resultStrings.put(str + i, option);
    }
    resultStrings.put("TDIC", Integer.toString(i));

    int j = 0;
    str = "TDO.";
    String [] arrAllOptions;

    // For a primary zone the full name list first goes through DNSDHCPUtils.updateDependencies for
    // allow-notify and then for transfer-source.
    if (!strSecondayZone.equals(CONST_SECONDARY)) {
      arrAllOptions = DNSDHCPUtils.updateDependencies(
	      DNSDHCPUtils.updateDependencies(arrOptionNames, null, "allow-notify"),
	      null, "transfer-source");
    } else {
      arrAllOptions = arrOptionNames;
    }
    for(int k = 0; k < arrAllOptions.length; k++){
      if (!vecCurrentOptions.contains(arrAllOptions[k])){
        resultStrings.put(str + j++, arrAllOptions[k]);
      }
    }
    resultStrings.put("TDOC", Integer.toString(j));
    return true;
  }

  /**
   * Rebuilds the option shown on the last detail page from its form (dataCount, dataValue0..,
   * port). When the result differs from the snapshot, the old component is deleted and the new one
   * added to the zone.
   */
  private void toggleOption() throws DNSDHCPException {
    String strDataCount = req.getParameter("dataCount");
    int numOfData = 0;
    String [] dataVals = null;
    if (null != strDataCount) {
      // The count is clamped to between zero and the number of request parameters; dataCount "5"
      // with 3 parameters allocates 3 slots.
      numOfData = Integer.parseInt(strDataCount);
      int numOfParams = countRequestParameters();
      if (numOfData < 0) {
        numOfData = 0;
      } else if (numOfData > numOfParams) {
        numOfData = numOfParams;
      }
      dataVals = new String [numOfData];
    }
    for(int i = 0; i < numOfData; i++) {
      dataVals[i] = req.getParameter("dataValue" + i);
    }

    String strPortVal = req.getParameter("port");
    Vector vecOptionComp = new Vector();
    //Fill the vector
    if(vecCurrentOptionValues.size() > 0) vecOptionComp.addElement(vecCurrentOptionValues.elementAt(0)); //option
    // A non-empty port is stored as the pair "port", value, right after the name, the layout
    // displayCurrentAdditionalOptions looks for.
    if(strPortVal != null && !strPortVal.equals("")) {
      vecOptionComp.addElement("port");
      vecOptionComp.addElement(strPortVal);
    }
    for(int i = 0; (null != dataVals) && i < dataVals.length; i++) {
      vecOptionComp.addElement(dataVals[i]);
    }
    //now the new vecOptionComp has the latest characteristics. See if there's something changed.
    if(!vecCurrentOptionValues.equals(vecOptionComp)) {
      // A snapshot holding only the name was never set on the zone, so there is nothing to delete.
      if(vecCurrentOptionValues.size() > 1) {
        dNSZone.mDNSAdditionalOptions.deleteOptionComponent(vecCurrentOptionValues);
      }
      // A result holding only the name is not added, so clearing every field removes the option.
      if(vecOptionComp.size() > 1) {
        dNSZone.mDNSAdditionalOptions.addOptionComponent(vecOptionComp);
      }
    }
  }

  private int countRequestParameters() {
    // Counts distinct parameter names, used above as the upper limit for dataCount.
    int count = 0;
    Enumeration names = req.getParameterNames();
    while (names != null && names.hasMoreElements()) {
      names.nextElement();
      count++;
    }
    return count;
  }

  private boolean showSelectedOption() throws DNSDHCPException {
    //toggle previously selected option data. Previous option has to be toggled, not
    //the currently selected one. So we use vecCurrentOptionValues
    toggleOption();

    String strClearAll = req.getParameter("bRemoveAll");
    // "1" asks to remove every option; the components are taken from last to first and each is
    // deleted.
    if(null != strClearAll && strClearAll.equals("1")){
      Vector vecOptions = dNSZone.mDNSAdditionalOptions.getAllOptionComponents();
      for(int i = vecOptions.size() - 1; i >= 0; i--) {
        Vector vecOption = (Vector)vecOptions.elementAt(i);
        //Remove all the options
        dNSZone.mDNSAdditionalOptions.deleteOptionComponent(vecOption);
      }
    }
    /*
  Previously selected option has been toggled and written, if it is unselected.
  So refresh the total list of options and then populate the details of current
  selected option.
  */

    String strCurrentOption = req.getParameter("selectedOptions");
    // With no option chosen, only the write-back and clearing above take place.
    if((strCurrentOption == null) || strCurrentOption.equals("")) {
      return true;
    }
    resultStrings.put("DOV", strCurrentOption);
    //otherwise populate whatever you have to, for the current details.
    String title = strCurrentOption;
    // The option name is used as the resource key for its title, and the name plus ".Desc" for its
    // description.
    title = eMFrameUtils.getLocalizedString("DNSResources", title, context);
    String description = strCurrentOption + ".Desc";

    description = eMFrameUtils.getLocalizedString("DNSResources", description, context);

    resultStrings.put("DOT", title);
    resultStrings.put("DOD", description);

    // Type code of the option, or null for a name not in htAllAddOptions.
    String strCurrentOptionType = null;
    if(htAllAddOptions.containsKey(strCurrentOption))
      strCurrentOptionType = (String)htAllAddOptions.get(strCurrentOption);

    //fill all the characteristics
    Vector vecOptionComp = null;
    vecOptionComp = dNSZone.mDNSAdditionalOptions.getOptionComponent(strCurrentOption);

    //Keep a copy in order to check against, in future
    vecCurrentOptionValues = (Vector)vecOptionComp.clone();
      if( vecCurrentOptionValues.size() == 0 ){
          vecCurrentOptionValues.addElement(strCurrentOption);
      }

    String optionTitle = null;
    String portData = null;
    String optionData = null;

    if(vecOptionComp.size() > 0) {
      optionTitle = (String)vecOptionComp.elementAt(0);

      int i = vecOptionComp.indexOf("port");
      if(i != -1) {
        portData = (String)vecOptionComp.elementAt(i + 1);
        resultStrings.put("TMOP", portData);
        vecOptionComp.removeElementAt(i + 1);
        vecOptionComp.removeElementAt(i);
      }
      // Values after the name are put as TMO.0, TMO.1 and so on, with the port pair already
      // removed.
      for (i = 1; i < vecOptionComp.size(); i++) {
        //values start at index 1, after the option name
        optionData = (String)vecOptionComp.elementAt(i);
        resultStrings.put("TMO." + Integer.toString(i - 1),
                          optionData);
      }
      String strValueCount = null;
      strValueCount = Integer.toString(vecOptionComp.size() - 1); //values were populated from index 1
      resultStrings.put("TMOC", strValueCount);

    } else {
      resultStrings.put("TMOC", "0");
    }

    String merge= null;
    // The option's type code picks the template name, which is set as the "merge" request
    // parameter for the page to show.
    merge=(String)DNSDHCPConstants.htAllAddOptionsHTT.get(strCurrentOptionType);
    context.getHttpServletRequest().setParameter("merge",merge);
    return true;
  }

    /**
     * Writes back the option edited on the last detail page, then shows the full option list read
     * fresh from the zone.
     */
    private boolean showAddedOptions() throws DNSDHCPException {
      //toggle previously selected option data. Previous option has to be toggled, not
      //the currently selected one. So we use vecCurrentOptionValues
      toggleOption();
        context.getHttpServletRequest().setParameter("merge",
                                                     "dns.CurrentDNSSrvAdditionalOptions");
      vecAdditionalOptions = dNSZone.mDNSAdditionalOptions.getAllOptionComponents();
      displayCurrentAdditionalOptions();
      return true;
    }

    private boolean deleteDNSOptions(String [] selectedOptionNames) throws
            DNSDHCPException {
        // Deletes the named options from the zone and shows the refreshed list;
        // vecAdditionalOptions is replaced by the zone's current set.
        dNSZone.mDNSAdditionalOptions.deleteOptionComponents(selectedOptionNames);
        vecAdditionalOptions = dNSZone.mDNSAdditionalOptions.getAllOptionComponents();
        displayCurrentAdditionalOptions();
        return true;
    }

    private boolean doModifyDNSZoneNew() {
        return updateToNDS();
    }


    /**
     * Writes every pending change of the zone in one update and puts a success or failure message.
     * It also updates the key objects' zone references.
     */
    private boolean updateToNDS() {
        try {
            // Also sets modifyFlag, so the update below runs.
            setForwarderValueinResponse();
                      // A serial that differs from the one first read means the user typed it.
                      if (strSerialNo != null && !strNDSSerialNo.equalsIgnoreCase(strSerialNo))
                      modifyFlag_SOA = true;
            if (modifyFlag_SOA)
                modifyFlag = true;
            // A typed serial is written as is; otherwise the stored serial is raised by 10, so 100
            // is written as 110.
            if (modifyFlag && (strSerialNo != null)) {
                Vector vecSOAValues = new Vector();
                if (modifyFlag_SOA)
                    vecSOAValues.addElement(strSerialNo);
                else
                    vecSOAValues.addElement(Integer.toString(Integer.parseInt(strSerialNo) + 10));
                dNSZone.mSOASerial.setVectorValue(vecSOAValues);
            }

            // Each statement list is written only if it was loaded by an earlier step.
            if (vecQueryFilter != null) {
                dNSZone.mQueryFilter.setVectorValue(vecQueryFilter);
            }

            if (vecUpdatePolicy != null) {
                dNSZone.mUpdatePolicy.setVectorValue(vecUpdatePolicy);
            }
            if (vecAllowUpdate != null) {
                dNSZone.mAllowUpdate.setVectorValue(vecAllowUpdate);
            }
            if (vecAlsoNotify != null) {
                dNSZone.mAlsoNotify.setIPAddresses(vecAlsoNotify);
            }
            String zoneCategory="";
            // The last category value decides the case; a forward zone, category "3", keeps its
            // key list and the key objects are left alone.
            Enumeration e = dNSZone.mZoneCategory.getVectorValue().elements();
            while (e.hasMoreElements()) {
             zoneCategory = (String) e.nextElement();
            }
            if (!zoneCategory.equals(FORWARD_ZONE) && vecDNSKeyList != null){
             dNSZone.mDNSKeyList.setVectorValue(vecDNSKeyList);
             // Adds this zone's DN to every associated key and removes it from every key left
             // available on the key page.
             addZoneRefToKey();
             removeZoneRefFromKey();
            }
            // To avoid updating in case there is nothing updated
            if ((modifyFlag) || modifyFlag_SOA) {
                // One update writes all the attributes set on the zone. The general message page
                // then shows the success title and "<success text> <zone name>".
                dNSZone.update();
                 context.getHttpServletRequest().setParameter("merge",
                                                              "dev.GenConf");
                strSuccess =
                        eMFrameUtils.getLocalizedString("DNSResources",
                                                        "DNSDHCPConsts.RES_MODIFYDNSZONE_SUCCESS",
                                                        context);
                String successforZone =
                        eMFrameUtils.getLocalizedString("DNSResources",
                                                        "DNSDHCPConsts.RES_MODIFYDNSZONE_SUCCESSFORDNSZONE",
                                                        context);
                String nodeName = strZoneDomainNameSelected;
                if (!((strSuccess == null) || (successforZone == null))) {
                    resultStrings.put("GeneralMsg.MsgTitle",
                                      strSuccess);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText",
                                      successforZone + " " + nodeName);
                }
            }
        } catch (DNSDHCPException e) {
            e.printStackTrace();
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources",
                                                         "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                         context);
            if (!((strFailure == null) || (strException == null))) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
            }
            return false;
        }
        return true;
    }

    private void addZoneRefToKey(){
        // Each key's zone list is read, the zone DN added if missing, and the list written back. A
        // key that fails is printed and skipped, and the rest are still handled.
        if( vecDNSKeyList != null){
            Enumeration e = vecDNSKeyList.elements();
            while( e.hasMoreElements() ){
                DHCPTSIGKey dhcpkey = null;
                String keyName = (String)e.nextElement();
                try{
                   System.out.println("zone list add for "+keyName);
                   dhcpkey = new DHCPTSIGKey(context, keyName);
                   dhcpkey.mDNSZoneList.markAttributeToBeRead();
                   dhcpkey.readAttributes();

                   Vector vecZoneList = dhcpkey.mDNSZoneList.getVectorValue();
                  if (!vecZoneList.contains(strZoneDomainNameDN)) {
                       System.out.println(strZoneDomainNameDN+" Zone is added");
                       vecZoneList.addElement(strZoneDomainNameDN);
                    }
                    dhcpkey.mDNSZoneList.setVectorValue(vecZoneList);
                    dhcpkey.update();
                } catch(DNSDHCPException ex){
                    ex.printStackTrace();
                }
            } //end of while loop
        }// end of if for vecDNSKeyList
    }

    private void removeZoneRefFromKey(){
       // Takes the zone DN off every key left on the available list of the last key page; a
       // failing key is printed and skipped.
       if ( vecAvailableKeys !=null ){
            Enumeration e = vecAvailableKeys.elements();
            while( e.hasMoreElements() ){
                DHCPTSIGKey dhcpkey = null;
                String keyName = (String)e.nextElement();
                try{
                   System.out.println("Zone name delete  for "+keyName);
                   dhcpkey = new DHCPTSIGKey(context, keyName);
                   dhcpkey.mDNSZoneList.markAttributeToBeRead();
                   dhcpkey.readAttributes();

                   Vector vecZoneList = dhcpkey.mDNSZoneList.getVectorValue();
                   vecZoneList.remove(strZoneDomainNameDN);
                   dhcpkey.mDNSZoneList.setVectorValue(vecZoneList);
                   dhcpkey.update();
                } catch(DNSDHCPException ex){
                    ex.printStackTrace();
                }
            } //end of while loop
       }//end of if for vecAvailableKeys

    }

    /**
     * Returns the locator key DN whose encodeKeyName form equals the argument; the whole DN is
     * encoded, so "k_1.o" matches "k.1.o". Returns null when there is no locator or no match.
     */
    private String getDecodedKeyDN(String strKeyName) {
        try {
            GlobalObjectManager globalObjectManager = new GlobalObjectManager(context);
            Locator locatorObject = globalObjectManager.getLocatorObject();
            if (locatorObject == null) {
                return null;
            }
            locatorObject.mDNSKeyList.markAttributeToBeRead();
            locatorObject.readAttributes();
            Object [] arrKeys = locatorObject.getKeys();
            if ((arrKeys != null) && (arrKeys.length > 0)) {
                for (int i = 0; i < arrKeys.length; i++) {
                    String keyName = (String)arrKeys[i];
                    String decodeKeyCN= encodeKeyName(keyName);
                    if (decodeKeyCN.equals(strKeyName)) {
                        return (String)arrKeys[i];
                    }
                }
                return null;
            }

        } catch (DNSDHCPException e) {}
        return null;

    }

    private boolean showForwardOption() {
        // Assign the values got from the dialog to the zone attributes
        // and display the forwarder list

        Vector vecZoneCata = new Vector();
        Vector vecSecZone = new Vector();
        // "Forward", "true" (secondary) or "false" (primary).
        strzoneCatrgory = req.getParameter(HTMLPARAM_SECONDARYZONE);
        resultStrings.put("Task.DNSServer.ZoneForwardList", strzoneCatrgory);

        // A forward zone is stored as not secondary, with the zone category set to "3".
        if (strzoneCatrgory.equals("Forward")) {
            vecSecZone.addElement(CONST_PRIMARY);
            dNSZone.mSecondaryZone.setVectorValue(vecSecZone);
            vecZoneCata.addElement(FORWARD_ZONE);
            dNSZone.mZoneCategory.setVectorValue(vecZoneCata);
            secToPrimary = false;
        } else {
            vecSecZone.addElement(strzoneCatrgory);
            dNSZone.mSecondaryZone.setVectorValue(vecSecZone);
            if ((strzoneCatrgory != null) &&
                strzoneCatrgory.equals(CONST_SECONDARY)) {
                secToPrimary = false;
            } else {
                // it is primary
                if (secToPrimary == false) {
                    secToPrimary = true;
                } else
                    secToPrimary = false;
            }
        }

        // A secondary zone gets its master address from the octet boxes; any other type has the
        // master cleared with an empty vector.
        if ((strzoneCatrgory != null) &&
            strzoneCatrgory.equals(CONST_SECONDARY)) {
            strNameServerIP = req.getParameterValues(HTMLPARAM_NAMESERVER_IP);

            // convert the multi text box IP address value into
            // single string
            strMasterServerIPAddr = strNameServerIP[0];
            for (int i = 1; i < strNameServerIP.length; i++) {
                strMasterServerIPAddr = strMasterServerIPAddr + "." +
                                        strNameServerIP[i];
            }
            dNSZone.mMasterServerIPAddr.setAddressStringValue(strMasterServerIPAddr);
        } else {
            dNSZone.mMasterServerIPAddr.setVectorValue(new Vector());
        }

        strZoneServers = req.getParameterValues(HTMLPARAM_ZONESERVERS);
        // With no server selected, one empty entry is written, so the zone servers are still set.
        if (strZoneServers == null) {
            strZoneServers = new String[1];
            strZoneServers[0] = "";
        }
        Vector vecDNSSrvName = new Vector(); // for zone servers
        for (int i = 0; i < strZoneServers.length; i++)
            vecDNSSrvName.addElement(strZoneServers[i]);
        dNSZone.mZoneServers.setVectorValue(vecDNSSrvName);

        // Set the designated server
        strDesignatedServer =
                req.getParameter(HTMLPARAM_DESIGNATEDZONESERVER);
        dNSZone.secToPrim = secToPrimary;
        // The designated server is written when a non-empty one is chosen and none is stored. It
        // is also written when one is stored and the choice differs or secToPrimary is set. The
        // SOA zone master is then taken from the chosen server's DNS names, and a read failure
        // there is ignored.
        if ((strDesignatedServer != null) &&
            (((dNSZone.mDesignatedServer.getVectorValue()).isEmpty() &&
              !strDesignatedServer.equals("")) ||
             (!(dNSZone.mDesignatedServer.getVectorValue()).isEmpty() &&
              (!strDesignatedServer.equals((dNSZone.mDesignatedServer.getVectorValue()).elementAt(0)) ||
               secToPrimary)))) {
            Vector vecDesignSrv = new Vector();
            vecDesignSrv.addElement(strDesignatedServer);
            dNSZone.mDesignatedServer.setVectorValue(vecDesignSrv);
            if (!strDesignatedServer.equals("")) {
                try {
                    DNSServer designatedDNSServer =
                            new DNSServer(context, strDesignatedServer);
                    designatedDNSServer.mServerDNSNames.markAttributeToBeRead();
                    designatedDNSServer.readAttributes();
                    Vector vecDNSServerNames = designatedDNSServer.mServerDNSNames.getVectorValue();
                    dNSZone.mSOAZoneMaster.setVectorValue(vecDNSServerNames);
                } catch (DNSDHCPException e) {

                }
            }
        }

        // A present description replaces the stored one, even when it is empty.
        strDescription = req.getParameter(HTMLPARAM_DESCRIPTION);
        if (strDescription != null) {
            Vector vecDescription = new Vector();
            vecDescription.addElement(strDescription);
            dNSZone.mDescription.setVectorValue(vecDescription);
        }
        /*
           * When the panel is shown for the first time we store the values to vector and
           * display it. Otherwise the values already in the vector are displayed.
           */
        if (vecDNSFwdList.isEmpty()) {
            try {
                dnsFwdList = dNSZone.mFwdList.getAllIPAddresses();
            } catch (DNSDHCPException e) {
                strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
                strFailure = eMFrameUtils.getLocalizedString("DNSResources",
                                                             "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                             context);
                if (!((strFailure == null) || (strException == null))) {
                    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                    strFailure = null;
                    strException = null;
                }
                return false;
            }
            if (dnsFwdList != null) {
                for (int i = 0; i < dnsFwdList.length; i++) {
                    vecDNSFwdList.addElement(dnsFwdList[i]);
                }
                DisplyFwdList();
            }
        } else
            DisplyFwdList();
        return setForwarderValueinResponse();
    }

    private void DisplyFwdList() {
        // Empty lists only put the Address entry as "0"; otherwise the count and each address are
        // put.
        if ((vecDNSFwdList == null) || vecDNSFwdList.isEmpty()) {
            resultStrings.put("Task.DNSFwd.Address", "0");
        } else {
            int count = vecDNSFwdList.size();
            Enumeration e = vecDNSFwdList.elements();
            int i = 0;
            resultStrings.put("Task.DNSFwd.FwdList.Count",
                              Integer.toString(count));
            while (e.hasMoreElements()) {
                resultStrings.put("Task.DNSFwd.Address." +
                                  i++, e.nextElement().toString());
            }
        }
    }

    // Writes the "forward" option of the zone and puts its value to resultStrings.

    private boolean setForwarderValueinResponse() {
        // Every call marks the zone as changed, so updateToNDS always writes.
        modifyFlag = true;
        Vector vecFwd = new Vector();
        Vector vecForward=null;
        String option="forward";
        String[] arrOption = {option};

        vecFwd.addElement(option);
        try {
             // The current "forward" component is ["forward", value] when set.
             vecForward=dNSZone.mDNSAdditionalOptions.getOptionComponent(option);
            // With forwarders, a "Forward" request value replaces the option by delete then add.
            // Otherwise the stored value is shown, and if there is none, "first" is added: two
            // forwarders and no option give ["forward","first"]. With no forwarders the option is
            // deleted.
            if ((vecDNSFwdList != null) && !vecDNSFwdList.isEmpty()) {
                String strForwder = req.getParameter("Forward");
                if (strForwder != null) {
                    vecFwd.addElement(strForwder);
                    dNSZone.mDNSAdditionalOptions.deleteOptionComponents(arrOption);
                    // Force a delete and add.
                    dNSZone.mDNSAdditionalOptions.addOptionComponent(vecFwd);
                    resultStrings.put("Task.DNSServer.Forward", strForwder);
                }
                else if(!vecForward.isEmpty() && vecDNSFwdList != null){
                    resultStrings.put("Task.DNSServer.Forward", (String)vecForward.elementAt(1));
                }
                else {
                    vecFwd.addElement("first");
                 dNSZone.mDNSAdditionalOptions.addOptionComponent(vecFwd);
                    resultStrings.put("Task.DNSServer.Forward", "first");
                }
            }
          else {
            // When no forward IP Address exist we have to delete this component
           dNSZone.mDNSAdditionalOptions.deleteOptionComponents(arrOption);
          } //end of else for forward field
        } catch (DNSDHCPException e) {
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources",
                                                         "DNSDHCPConsts.RES_MODIFYDNSZONE_FAILURE",
                                                         context);
            if (!((strFailure == null) || (strException == null))) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
            }
            return false;
        } //end of catch block
        return true;
    } //end of the method

  public void optionsHSize() {
  }

}
