/*
 * Runs a multi-step web wizard that edits a DNS server object. execute dispatches on the posted
 * nextState value to handlers, which read attributes from the directory through DNSServer, publish
 * them into resultStrings for the page, and keep the user's edits in instance fields. Those fields
 * carry one edit session across requests: choosing a server in the ShowDNSZonesInfo state calls
 * resetValues and reloads, and later states reuse the stored DNSServer, forwarder lists, key
 * lists, audit settings, newer attributes and additional options. Nothing is written to the
 * directory until doModifyDNSServer or UpdateAuditLog reach updateToNDS, which calls update only
 * when modifyFlag is set. Newer attributes are shown and written only when the server's DNS
 * component is at version 6.0.0 or later.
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
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ModifyDNSServerTask extends Task {
	/**
	 * Replaced on every execute call, so handlers always work with the current request, context
	 * and output properties rather than those of an earlier page.
	 */
	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
    /**
     * Server name posted as ModifyDNSServerName; it is echoed into every page, used in error and
     * success messages, and matched against the server lists held by TSIG keys.
     */
    String dnsServerName = null;
    DNSServer objDNSServer = null;
    /**
     * Holds the first DNS name read in ShowDNSZonesInfo, so that ShowDNSFwdList can delete exactly
     * that stored value before it adds the edited one.
     */
    String [] dnsServerDomainName = null;
    String [] dnsServerDescription = null;
    String [] dnsFwdList = null;
    String [] deleteFwdList = null;
    /**
     * Forwarder list as currently shown, including unsaved edits; ShowDNSFwdList builds it from
     * the server on the first visit and reuses it afterwards.
     */
    Vector vecDNSFwdList = null;
    /**
     * Pending forwarder additions and deletions for the save step; updateToNDS applies all
     * additions before any deletions.
     */
    Vector vecAddDNSFwdList = null;
    Vector vecDelDNSFwdList = null;
    String [] dnsNoFwdList = null;
    String [] deleteNoFwdList = null;
    /**
     * Same scheme as the forwarder vectors, for the no-forwarder names: the shown list, then the
     * pending additions and deletions.
     */
    Vector vecDNSNoFwdList = null;
    Vector vecAddDNSNoFwdList = null;
    Vector vecDelDNSNoFwdList = null;
    String dnsServerDomainNameStr = null;
    String dnsServerDescriptionStr = null;
    /**
     * Forward mode for the forward additional option; it is null whenever there are no forwarders,
     * and then updateToNDS leaves that option untouched.
     */
    String forwardValue = null;
    /**
     * Set once audit values have been posted, so ShowDNSAuditLog shows objEventLog and
     * objAuditEnable from the session instead of rereading the server.
     */
    boolean auditEventShowFlag = false;
    Boolean objAuditEnable = null;
    Integer objEventLog = null;
    String modifyDNSServerTitle = null;
    String modifyDNSServerMessage = null;
    /**
     * Must be true for updateToNDS to call update; editing states refresh it from the request, and
     * leaving the key page or setting a forward mode forces it true.
     */
    boolean modifyFlag = false;
    /**
     * True when the server's DNS version compares at or above 6.0.0; it gates the newer-attribute
     * pages and their writes.
     */
    private boolean bServerVersion = false;
    /**
     * Lazy-read guards: the newer attributes and the additional options are each read from the
     * server once per session, and then only the in-memory copies are shown.
     */
    private boolean newAttrsShowFlag = false;
    private boolean dnipAdditionalAttrFlag = false;
    private String radSNMPTrapChoice = null;
    private Vector vecDNSKeyList = null;
    /**
     * Keys posted as not associated on the key page; removeServerRefFromKey takes this server out
     * of each one's server list.
     */
    private Vector vecAvailableKeys = null;

    private Vector vecAllowRecursion = null;
    private Vector vecSNMP = null;
    private Vector vecQueryFilter = null;
    private Vector vecZoneOutFilter = null;
    private Vector vecAlsoNotify = null;
    private Vector vecBlacklistServer = null;
	private Vector vecMaxCacheSize = null;
  	private Vector vecMaxRecursionLookups = null;
  	private Vector	vecAdditionalOptions = null;
  	/**
  	 * Name plus values of the option last opened in the option editor, in the same layout that
  	 * toggleOption rebuilds from the form, so the two can be compared to detect an edit.
  	 */
  	private	Vector  vecCurrentOptionValues  = new Vector();

	ResourceBundle m_res = null;
	/**
	 * Maps each supported additional option name to a type code string; showSelectedOption looks
	 * the code up in DNSDHCPConstants.htAllAddOptionsHTT to choose the page to merge, and
	 * readCurrentAdditionalOptions drops any stored option whose name is not a key here.
	 */
	private static final Hashtable htAllAddOptions;
	
	/**
	 * Holds the same 28 names as the table; createDefaultOptionVector and the add-all loop pair
	 * its index positions with the default values.
	 */
	private static final String[] arrOptionNames;
	static {
		htAllAddOptions = new Hashtable();
		htAllAddOptions.put ("additional-from-auth", String.valueOf(3));
		htAllAddOptions.put ("additional-from-cache", String.valueOf(3));
		htAllAddOptions.put ("allow-notify", String.valueOf(5));
		htAllAddOptions.put ("check-names", String.valueOf(4));
		htAllAddOptions.put ("cleaning-interval", String.valueOf(2));
		htAllAddOptions.put ("forward", String.valueOf(3));
		htAllAddOptions.put ("lame-ttl", String.valueOf(2));
		htAllAddOptions.put ("listen-on", String.valueOf(5));
		htAllAddOptions.put ("max-cache-ttl", String.valueOf(2));
		htAllAddOptions.put ("max-journal-size", String.valueOf(2));
		htAllAddOptions.put ("max-ncache-ttl", String.valueOf(2));
		htAllAddOptions.put ("minimal-responses", String.valueOf(3));
		htAllAddOptions.put ("notify", String.valueOf(4));
		htAllAddOptions.put ("notify-source", String.valueOf(7));
		htAllAddOptions.put ("novell_dyn-reconfig", String.valueOf(2));
		htAllAddOptions.put ("provide-ixfr", String.valueOf(3));
		htAllAddOptions.put ("query-source", String.valueOf(7));
		htAllAddOptions.put ("recursion", String.valueOf(3));
		htAllAddOptions.put ("request-ixfr", String.valueOf(3));
		htAllAddOptions.put ("rrset-order", String.valueOf(1));
		htAllAddOptions.put ("serial-query-rate", String.valueOf(2));
		htAllAddOptions.put ("tcp-clients", String.valueOf(2));
		htAllAddOptions.put ("transfer-format", String.valueOf(3));
		htAllAddOptions.put ("transfer-source", String.valueOf(7));
		htAllAddOptions.put ("transfers-in", String.valueOf(2));
		htAllAddOptions.put ("transfers-out", String.valueOf(2));
		htAllAddOptions.put ("transfers-per-ns", String.valueOf(2));
		htAllAddOptions.put ("zone-statistics", String.valueOf(3));
		
		//create array for names which will be used for ordering
		arrOptionNames = new String[] {"additional-from-auth", "additional-from-cache", "allow-notify", "check-names", "cleaning-interval", "forward", "lame-ttl", "listen-on",
									   "max-cache-ttl",  "max-journal-size", "max-ncache-ttl", "minimal-responses", "notify", "notify-source", "novell_dyn-reconfig",
									   "provide-ixfr", "query-source", "recursion", "request-ixfr", "rrset-order", "serial-query-rate", "tcp-clients",
									   "transfer-format", "transfer-source", "transfers-in", "transfers-out", "transfers-per-ns",  "zone-statistics"};
	}
	/**
	 * Dispatches on nextState: the first four states are compared case-insensitively and the rest
	 * exactly, and an unmatched state falls back to the server list. A DNSDHCPException from any
	 * handler becomes a localized error page through ModifyDNSException, which returns false.
	 */
	public boolean execute(TaskContext context, Properties resultStrings) {
		String nextState = null;
		try
		{
			// The bundle is loaded only once per instance, using the locale of the first request,
			// and it supplies the zone role labels.
			if( m_res == null)
			{
				m_res = ResourceBundle.getBundle
					("DNSResources", context.getLocale());
			}
				
         	this.context = context;
         	this.resultStrings = resultStrings;
         	req = context.getHttpServletRequest();
			nextState = req.getParameter("nextState");
			if (nextState.equalsIgnoreCase("initialState"))
			{
				return showInitialForm ();
			}
			else if (nextState.equalsIgnoreCase("ShowDNSZonesInfo"))
			{
				// Selecting a server starts a new session, so every cached edit for a previously
				// chosen server is discarded before anything is read.
				resetValues ();
				dnsServerName = req.getParameter("ModifyDNSServerName");
                if(dnsServerName == null)
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);

				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
                this.objDNSServer = new DNSServer(context, dnsServerName);
                // Only the server DN, the key list and the query filter are read up front; the
                // other attributes are read by the pages that show them.
                this.objDNSServer.mServerDN.markAttributeToBeRead();
                this.objDNSServer.mDNSKeyList.markAttributeToBeRead();

                this.objDNSServer.mQueryFilter.markAttributeToBeRead();
                this.objDNSServer.readAttributes();
                vecDNSKeyList = this.objDNSServer.mDNSKeyList.getVectorValue();
                vecQueryFilter =this.objDNSServer.mQueryFilter.getVectorValue();
				// The first value of the server DN attribute names the NCP server whose version
				// sets bServerVersion.
				String serverDN = (String) this.objDNSServer.mServerDN.getVectorValue ().elementAt (0);
				NCPServer ncpServer = new NCPServer (context, serverDN);

				// A result of 0 or more means the DNS component is at least 6.0.0, which enables
				// the newer attribute pages and their writes in updateToNDS.
				bServerVersion = (ncpServer.versionCompareTo ("6.0.0", NCPServer.DNS_SERVER) >= 0);

				return ShowDNSZonesInfo();
			}
			else if (nextState.equalsIgnoreCase("previousZoneInfo"))
			{
				resultStrings.put("Task.DNSServer.DNSServerName",this.dnsServerName);
				return ZoneInfoPrevious();
			}
			else if (nextState.equalsIgnoreCase("ShowDNSFwdList"))
			{
				// Each editing state refreshes modifyFlag from the request before it acts, so that
				// the later save knows whether anything changed.
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",this.dnsServerName);
				return ShowDNSFwdList();
			}
			else if (nextState.equals("AddFwdIPAdd"))
			{
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				String ip1 = req.getParameter("IP1");
				String ip2 = req.getParameter("IP2");
				String ip3 = req.getParameter("IP3");
				String ip4 = req.getParameter("IP4");
				// The request is rejected only when all four parts are absent; otherwise the parts
				// are joined with dots as posted, so 10, 0, 0 and 1 give 10.0.0.1.
				if (ip1 == null && ip2 == null && ip3 == null && ip4 == null)
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);

				return AddFwdIPAdd(ip1+"." + ip2+"." + ip3+"." + ip4);
			}

			else if (nextState.equals("DeleteFwdIPAdd"))
			{
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				// Checked rows are posted as chkDNSFwd; when none are checked the state returns
				// true and the handler does not run.
				deleteFwdList = req.getParameterValues("chkDNSFwd");
				if(deleteFwdList != null && deleteFwdList.length >= 1)
				{
					return DeleteFwdIPAdd();
				}
				return true;
			}
			else if (nextState.equals("AddFwdListCancel"))
			{
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				return AddFwdListCancel();
			}
			else if (nextState.equals("FwdPrevious"))
			{  
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				return FwdPrevious();
			}
			else if (nextState.equals("ShowDNSNoFwdList"))
			{
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				return ShowDNSNoFwdList();
			}
			else if (nextState.equals("AddNoFwdList"))
			{
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				String name = req.getParameter("DNSNoFwdName");
				
				return AddNoFwdList(name);
			}
			else if (nextState.equals("DeleteNoFwdList"))
			{
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				deleteNoFwdList = req.getParameterValues("chkDNSNFwd");
				if(deleteNoFwdList != null && deleteNoFwdList.length >= 1)
				{
					
					return DeleteNoFwdList();
				}
				return true;
			}
			else if (nextState.equals("AddNoFwdListCancel"))
			{
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				return AddNoFwdListCancel();
			}
			else if (nextState.equals("NoFwdPrevious"))
			{
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				return NoFwdPrevious();
			}
			else if( nextState.equals("KeyAssociationPrevious"))
			{
				System.out.println("In  state KeyAssociationPrevious");

				// Saves the key selection from the page being left before the no-forwarder list is
				// shown again.
				DNSKeyAssociationPrevious();

				DisplayNoFwdList(vecDNSNoFwdList);
				return true;
			}
			else if(nextState.equals("ShowKeyAssociation"))
			{
				System.out.println("ShowKeyAssociation");

				return ShowDNSKeyAssociation();
			}
			else if (nextState.equals("ShowDNSAuditLog"))
			{
				// Leaving the key page: its selection is saved first, so that the newer-attribute
				// page shows a query filter already synced with the chosen keys.
				DNSKeyAssociationPrevious();

				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				ShowDNSAuditLog();
				if(bServerVersion)
					ShowDNSNewAttrs();
				resultStrings.put("Task.DNSServer.NVersion",String.valueOf(bServerVersion));
				return true;
			}
			else if (nextState.equals("UpdateAuditLog"))
			{
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				return UpdateAuditLog();
			}
			else if( nextState.equals("PopUpKey") )
			{
				// Fills the associated-key popup from the session key list, which includes any
				// selection posted earlier.
				getKeyInfo();
				return true;
			}
			else if (nextState.equals("AuditLogPrevious"))
			{
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				// The audit values, and for newer servers the newer attributes, are captured
				// before the key page is shown again, so they survive a later visit to that page.
				AuditLogPrevious();
				if(bServerVersion)
					dnsNewAttrsPrevious();
				 ShowDNSKeyAssociation();
				 return true;
			}else if (nextState.equals ("emptyState")|| nextState.equals ("dev.Empty")){
				resultStrings.put("Task.DNSServer.DNSServerName",dnsServerName);
				// Republishes the shown forwarders under the FwdList keys; for example, two
				// entries give a count of 2 and the keys .0 and .1.
				if (this.vecDNSFwdList != null && this.vecDNSFwdList.size () > 0) {
					resultStrings.put ("FwdList", "true");
					int count = this.vecDNSFwdList.size ();
					resultStrings.put ("Task.DNSServer.FwdList.count", Integer.toString (count));
					for (int i = 0; i < count; i++){
						resultStrings.put ("Task.DNSServer.FwdList." + i, this.vecDNSFwdList.get (i).toString ());
					}
				}
				return setForwarderValueinResponse ();

			} else if (nextState.equals ("displayCurrentAddOptions")){
				this.modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);

				// Captures the values posted by both previous pages before the options page
				// replaces them.
				AuditLogPrevious ();
				dnsNewAttrsPrevious ();

				// Options are read from the server once per session; later visits show the
				// in-memory list with its edits.
				if (!dnipAdditionalAttrFlag){
					readCurrentAdditionalOptions ();
					dnipAdditionalAttrFlag = true;
				}

				displayCurrentAdditionalOptions ();

				return true;

			} else if (nextState.equals ("CurrentAddOptionsPrevious")){
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);
				ShowDNSAuditLog ();
				ShowDNSNewAttrs ();
				resultStrings.put ("Task.DNSServer.NVersion", String.valueOf (bServerVersion));
				return true;

			} else if (nextState.equals ("deleteCurrentAddOptions")){
				modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);
				String [] options = req.getParameterValues ("chkOptions");
				if (options != null && options.length >= 1){
					return deleteDNSOptions (options);
				}
				return true;

			} else if (nextState.equals ("doModifyDNSServer")){
				return doModifyDNSServer ();

			}else if (nextState.equals ("editAdditionalOptions")){
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);
				return showDNSOptionsToAdd ();

			}else if (nextState.equals ("showSelectedOption")){
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);
				return showSelectedOption ();

			}else if (nextState.equals ("showAddedOptions")){
				modifyFlag = DNSDHCPUtils.getModifyFlag (req, this.modifyFlag);
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);
				return showAddedOptions ();

			}else if (nextState.equals ("showUnModifiedOptions")){
				resultStrings.put ("Task.DNSServer.DNSServerName", this.dnsServerName);
				// Puts back the option list last captured in vecAdditionalOptions, which discards
				// any changes made in the option editor since that capture.
				objDNSServer.mDNSAdditionalOptions.setAllOptions (vecAdditionalOptions);
				displayCurrentAdditionalOptions ();
				return true;
			}
			return showInitialForm ();
		}
		catch(DNSDHCPException e)
		{
			return ModifyDNSException(e);
		}
	}    	
	/**
	 * Turns a key CN into its displayed form by mapping underscores to dots and then hashes to
	 * underscores; for example, a_b#c becomes a.b#c and then a.b_c.
	 */
	private String encodeKeyName(String keyCN) {
		     return keyCN.replace('_','.').replace('#','_');
	}
	/**
	 * Reverses encodeKeyName by mapping underscores back to hashes and then dots back to
	 * underscores; a.b_c becomes a.b#c and then a_b#c.
	 */
	private String decodeKeyName(String keyCN) {
		     return keyCN.replace('_','#').replace('.','_');
	}
	/**
	 * Publishes the associated keys for the popup, each as the encoded part of its DN before the
	 * first dot, so that a_b#c.org is shown as a.b_c. The count key is always written, and it is 0
	 * when no keys are associated.
	 */
	private void getKeyInfo(){
		String keyCN = null;
		int iCnt = 0;
		if( vecDNSKeyList.size() > 0 ){
	          for (Enumeration e = vecDNSKeyList.elements(); e.hasMoreElements() ;iCnt++){
			      String keyDN = (String)e.nextElement();
			      System.out.println("Associated Key="+keyDN);
				  keyCN = keyDN.substring(0,keyDN.indexOf('.') );
				  keyCN = encodeKeyName(keyCN);

				  resultStrings.put("Task.DNSTSIGKey.Key."+iCnt,keyCN);
	         }
             resultStrings.put("Task.DNSTSIGKey.Key.Count", Integer.toString(iCnt) );
		}
		else
		{
		   resultStrings.put("Task.DNSTSIGKey.Key.Count", Integer.toString(iCnt) );

		}
  }

	private boolean showInitialForm(){
		if(ListDNSServer()){
			return true;
		}else{
			return false;
		}	
	}
	
	/**
	 * Publishes the DNS servers listed on the Locator object. When the Locator cannot be found, it
	 * writes a localized error title and body and returns false.
	 */
	private boolean ListDNSServer()
	{
		int iCounter = 0;
		String [] DNSServerList = null;	
		Locator objLocator = null;
		GlobalObjectManager objGOM = null;
		try
		{
			objGOM = new GlobalObjectManager ( context );
			objLocator = objGOM.getLocatorObject();
			if (objLocator == null)
			{
				String strServer = null, strOrgUnit = null;
				String errMessageTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_FAILURE",context);
				String errorMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",context);
				if ((errMessageTitle != null) && (errorMessage != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle", errMessageTitle);
					resultStrings.put("GeneralMsg.MsgBodyPlainText",errorMessage);
				}
				return false;
			}

			objLocator.mDNSServers.markAttributeToBeRead();
			objLocator.readAttributes();
			// The servers are indexed from 0, and the count key is written only when at least one
			// server exists.
			Object [] obDNSServerList = objLocator.getServers(true);
			if(obDNSServerList != null && obDNSServerList.length > 0)
			{
				for(iCounter = 0; iCounter < obDNSServerList.length;iCounter++)
					resultStrings.put("Task.DNSServer.DNSServers."+iCounter,obDNSServerList[iCounter].toString());
				resultStrings.put("Task.DNSServer.DNSServers.Count", Integer.toString(iCounter) );
			}
			return true;
		}
		catch(DNSDHCPException e)
		{
			return ModifyDNSException(e);
		}
	}

	/**
	 * Rebuilds the server list and adds the current server name, so that the page can preselect
	 * it.
	 */
	private boolean ZoneInfoPrevious()
	{
		boolean bValue = false;
		bValue = ListDNSServer();
		if (bValue ==true)
		{
			resultStrings.put("ModifyDNSServerName",dnsServerName);	
		}
		return bValue;
	}
	
	public void displayZoneInfo()
	{
	}
	
	/**
	 * Publishes a name and role for each zone the server holds, plus its domain name, first IP
	 * address and description. Each zone is loaded as its own DNSZone object, and a failure on any
	 * zone ends the method with the error page.
	 */
	public boolean ShowDNSZonesInfo()
	{                                      
		String zoneName = null;              
        String zoneRole = null;              
        String secondaryZone = null;              
        String [] zoneList = null;                                                                     
        DNSZone objDNSZone = null;            
		Vector vecMStdZone  = null;           
		Vector vecDesignatedServer = null;    
        String StringValue = null; 

		String DesignatedSecondary = m_res.getString("DNSDHCPConsts.DesignatedSecondary");
		String DesignatedPrimary = m_res.getString("DNSDHCPConsts.DesignatedPrimary");
		String PassiveSecondary = m_res.getString("DNSServer.PassiveSecondary");
		String PassivePrimary = m_res.getString("DNSServer.PassivePrimary");
		String DesignatedForward = m_res.getString("DNSDHCPConsts.DesignatedForward");

		this.objDNSServer.mZoneList.markAttributeToBeRead();
		this.objDNSServer.mServerDNSNames.markAttributeToBeRead();
		this.objDNSServer.mServerIPAddresses.markAttributeToBeRead();
		this.objDNSServer.mDescription.markAttributeToBeRead();
        this.objDNSServer.mServerDN.markAttributeToBeRead();
        this.objDNSServer.readAttributes();
        
        // This server's DN is compared with each zone's designated server to tell designated roles
        // from passive ones.
        String thisServer = this.objDNSServer.getDN();
                
        Vector vecZoneLists = this.objDNSServer.mZoneList.getVectorValue();
        int iPageNo = 0, iCounter = 0;
        if(vecZoneLists != null && !vecZoneLists.isEmpty())
        {
            resultStrings.put("Task.DNSZoneInfo.Count",Integer.toString(vecZoneLists.size())); 
            zoneList = new String[vecZoneLists.size()];
            for(int iZone = 0; iZone < vecZoneLists.size();iZone++)
            {
                iPageNo = 0;
                zoneList[iZone] = vecZoneLists.elementAt(iZone).toString();
                boolean designatedServer = false;
                try
                {
                    objDNSZone = new DNSZone(context,zoneList[iZone]);
                }
                catch(DNSDHCPException e)
                {
                    return ModifyDNSException(e);
                }
                
                objDNSZone.mSecondaryZone.markAttributeToBeRead();
                objDNSZone.mDesignatedServer.markAttributeToBeRead();
				objDNSZone.mZoneCategory.markAttributeToBeRead();
                
                objDNSZone.readAttributes();
                
                int zoneCategoryId = 0;
                vecDesignatedServer = objDNSZone.mDesignatedServer.getVectorValue(); 

				// Only the first designated server is considered, because the loop breaks after
				// one element; when the list is empty, designatedServer stays false.
				if (!vecDesignatedServer.isEmpty()) 
                {
					Enumeration e = vecDesignatedServer.elements();
                    while (e.hasMoreElements()) 
                    {
                        String designatedServerThatHoldsPrimary = (String)e.nextElement();
                        if(! (thisServer.equals(designatedServerThatHoldsPrimary)) )
                        {
                            designatedServer = false;
                        }
                        else
                        {
							designatedServer = true;
						}
                        break;
                    }
                }
                String zoneCommonName  = getDNSCommonName(zoneList[iZone]);
                resultStrings.put("Task.DNSZoneInfo.ZoneName."+iCounter,zoneCommonName);
                Vector vecSecondaryZone = objDNSZone.mSecondaryZone.getVectorValue();
                 
                // A zone whose secondary flag is empty gets a name entry but no role entry.
                if (!vecSecondaryZone.isEmpty())
                {

                	secondaryZone = vecSecondaryZone.firstElement ().toString ();
                	if(secondaryZone.equals ("true")) // Secondary Zone
                	{  
                	    if (designatedServer == true ) 
                	    {
                	    	resultStrings.put("Task.DNSZoneInfo.ZoneRole."+iCounter,DesignatedSecondary);
                	    }
                	    else
                	    {
                	    	resultStrings.put("Task.DNSZoneInfo.ZoneRole."+iCounter,PassiveSecondary);
                	    }
					}
					else // its a primary zone
					{  
                        Vector mZoneCategoryId = objDNSZone.mZoneCategory.getVectorValue();
                        
                        if(mZoneCategoryId != null && !mZoneCategoryId.isEmpty())
                        {
                            // The category defaults to 0 when it is absent. Only 3 selects the
                            // forward-zone label, and it does so whether or not this server is
                            // designated.
                            zoneCategoryId = Integer.parseInt((String)mZoneCategoryId.elementAt(0));
                        }
                        
                	    if ( zoneCategoryId != 3) // Pure Either primary or stub
                	    {
                	        if (designatedServer == true)
                		    {
                	    		resultStrings.put("Task.DNSZoneInfo.ZoneRole."+iCounter,DesignatedPrimary);
                		    }
                		    else 
                		    {
                		    	resultStrings.put("Task.DNSZoneInfo.ZoneRole."+iCounter,PassivePrimary);
                		    }
                	    }
						else // It is an advanced Zone
						{ 
							resultStrings.put("Task.DNSZoneInfo.ZoneRole."+iCounter,DesignatedForward);
						}
					}

                }

                // iCounter advances once per zone, so the ZoneName and ZoneRole keys share one
                // index per zone.
                iCounter++;
			}
		}
		else
		{
            // These sentinel values tell the page that the server holds no zones.
            resultStrings.put("Task.DNSZoneInfo.ZoneName","0"); 
            resultStrings.put("Task.DNSZoneInfo.ZoneRole","0");
		}

		Vector vecServerDNSNames = this.objDNSServer.mServerDNSNames.getVectorValue();
		if(vecServerDNSNames != null && !vecServerDNSNames.isEmpty())
		{
			// Only the first DNS name is kept; ShowDNSFwdList later deletes this stored value when
			// it replaces it.
			dnsServerDomainName = new String[1];
			dnsServerDomainName[0] = vecServerDNSNames.elementAt(0).toString();
			resultStrings.put("DNSServerDomainName",dnsServerDomainName[0]);
		}
		
		Vector vecServerIP = null;
		try
		{
			vecServerIP = this.objDNSServer.mServerIPAddresses.getIPAddresses();
		}
		catch(DNSDHCPException e)
		{
			return ModifyDNSException(e);
		}
		if (vecServerIP != null && !vecServerIP.isEmpty())
		{
			resultStrings.put("DNSServerIPAddresse",vecServerIP.elementAt(0).toString());
		}
		
		Vector dnsServerDescrp = this.objDNSServer.mDescription.getVectorValue();
		if (!dnsServerDescrp.isEmpty())
        {
         	// All description values are copied, but only the first one is published to the form.
         	dnsServerDescription = new String[dnsServerDescrp.size()];
         	for (iCounter = 0; iCounter < dnsServerDescrp.size(); iCounter ++)
         	{
         		dnsServerDescription[iCounter] = dnsServerDescrp.elementAt(iCounter).toString();
         	}
			resultStrings.put("DNSServerDescription",dnsServerDescription[0]);
         
       	}
		return true;
	}

    /**
     * Entered from the zones page: the edited domain name and description are applied to
     * objDNSServer in memory, and then the forwarder list and forward mode are published.
     */
    public boolean ShowDNSFwdList()
	{
		objDNSServer.mServerDNSNames.markAttributeToBeRead();
		objDNSServer.mDescription.markAttributeToBeRead();
		objDNSServer.mFwdList.markAttributeToBeRead();
		objDNSServer.readAttributes();               
		  	
        dnsServerDomainNameStr = req.getParameter("DNSServerDomainName");
        // The old name is replaced only if one was read in ShowDNSZonesInfo; otherwise the posted
        // name is neither stored nor echoed.
        if(dnsServerDomainNameStr != null && dnsServerDomainName != null)
        {
            objDNSServer.mServerDNSNames.deleteStringValues(dnsServerDomainName);
            resultStrings.put("DNSServerDomainName",dnsServerDomainNameStr);               	
            objDNSServer.mServerDNSNames.addStringValue(dnsServerDomainNameStr);

        }
        
        dnsServerDescriptionStr = req.getParameter("DNSServerDescription");
        if(dnsServerDescriptionStr != null)
        {
            resultStrings.put("DNSServerDescription",dnsServerDescriptionStr);               	
            Vector vecDescription = new Vector();
            vecDescription.addElement(dnsServerDescriptionStr);
            objDNSServer.mDescription.setVectorValue (vecDescription);
        }   		
               
		try
		{
			// Stored forwarders are read on every visit but only seed vecDNSFwdList on the first
			// one; later visits show the session list with its pending edits.
			dnsFwdList = objDNSServer.mFwdList.getAllIPAddresses();
		}
		catch(DNSDHCPException e)
		{
			return ModifyDNSException(e);
		}
		
		if ( vecDNSFwdList !=  null)
		{
         	DisplyFwdList(vecDNSFwdList);
		}
		else
		{
			vecDNSFwdList = new Vector();
			if (dnsFwdList != null)
			{
				for (int iCounter = 0; iCounter < dnsFwdList.length; iCounter ++)
				{
					vecDNSFwdList.addElement(dnsFwdList[iCounter]);
				}
				DisplyFwdList (vecDNSFwdList); 
			}
		}
		return setForwarderValueinResponse ();
	}
	
	/**
	 * Adds one forwarder to the shown list and to the pending queues, redisplays the list, and
	 * returns through setForwarderValueinResponse, which also publishes the forward mode now that
	 * the list is not empty.
	 */
	public boolean AddFwdIPAdd(String ipAdd)
	{
		
		if (vecAddDNSFwdList == null)
			vecAddDNSFwdList = new Vector();
		// Keeps pending additions and the shown list free of duplicates. vecDNSFwdList must
		// already exist, which ShowDNSFwdList ensures.
		// An address queued for deletion is only taken off that queue, so a stored one is not added twice.
		if ((vecDelDNSFwdList == null || !vecDelDNSFwdList.removeElement(ipAdd)) && !vecAddDNSFwdList.contains(ipAdd)) {
			vecAddDNSFwdList.addElement(ipAdd);
		}
		if (!vecDNSFwdList.contains(ipAdd)) {
			vecDNSFwdList.addElement(ipAdd);
		}
		DisplyFwdList(vecDNSFwdList); 
		return setForwarderValueinResponse ();
	}

	public boolean DeleteFwdIPAdd()
	{
		
		if (vecDelDNSFwdList == null)
			vecDelDNSFwdList = new Vector();
			
		for (int iCounter = 0; iCounter < deleteFwdList.length; iCounter ++)
		{
			if (vecDNSFwdList.contains(deleteFwdList[iCounter])){	
				vecDNSFwdList.removeElement(deleteFwdList[iCounter]);
			}
			vecDelDNSFwdList.addElement(deleteFwdList[iCounter]);
		}
		DisplyFwdList(vecDNSFwdList); 
		return setForwarderValueinResponse ();
	}
	
	/**
	 * Redisplays the zones page, then overlays the domain name and description the user typed, so
	 * those unsaved edits are shown instead of the values just read.
	 */
	public boolean FwdPrevious()
	{
		ShowDNSZonesInfo();
		if (dnsServerDomainNameStr != null)
        {
        	resultStrings.put("DNSServerDomainName",dnsServerDomainNameStr);               	
            
		}
		
		if (dnsServerDescriptionStr != null)
        {
        	resultStrings.put("DNSServerDescription",dnsServerDescriptionStr);               	
            
		}
		return setForwarderValueinResponse ();
	}
	
	public boolean AddFwdListCancel()
	{
		DisplyFwdList (vecDNSFwdList); 
		return setForwarderValueinResponse ();
	}

	/**
	 * Reads the no-forwarder list from the server only on the first visit; AddNoFwdList and
	 * DeleteNoFwdList then edit that vector in place.
	 */
	public boolean ShowDNSNoFwdList()
	{	
		if (vecDNSNoFwdList !=  null)
		{
			DisplayNoFwdList(vecDNSNoFwdList);
		}
		else
		{
			objDNSServer.mNoFwdList.markAttributeToBeRead();
			objDNSServer.readAttributes();	
       		vecDNSNoFwdList = objDNSServer.mNoFwdList.getVectorValue();
       		DisplayNoFwdList(vecDNSNoFwdList);
		}
		return setForwarderValueinResponse (); 
	}	

		
	/**
	 * Works like AddFwdIPAdd for no-forwarder names: a name that is pending deletion is taken off
	 * that queue instead of being queued for addition, and neither list receives a duplicate.
	 */
	public boolean AddNoFwdList(String name)
	{
		if (vecAddDNSNoFwdList == null)
			vecAddDNSNoFwdList = new Vector();
		if ((vecDelDNSNoFwdList == null || !vecDelDNSNoFwdList.removeElement(name)) && !vecAddDNSNoFwdList.contains(name)) {
			vecAddDNSNoFwdList.addElement(name);
		}
		if (!vecDNSNoFwdList.contains(name)) {
			vecDNSNoFwdList.addElement(name);
		}
		DisplayNoFwdList(vecDNSNoFwdList);
		return true;
	}
	
	/**
	 * Removes each checked name from the shown list and queues it for deletion; updateToNDS
	 * deletes it after applying any queued additions.
	 */
	public boolean DeleteNoFwdList()
	{
		if (vecDelDNSNoFwdList == null)
			vecDelDNSNoFwdList = new Vector();
			
		for (int iCounter = 0; iCounter < deleteNoFwdList.length; iCounter ++)
		{
			if( vecDNSNoFwdList.contains(deleteNoFwdList[iCounter]) ){
			    vecDNSNoFwdList.removeElement(deleteNoFwdList[iCounter]);
			} 
               vecDelDNSNoFwdList.addElement(deleteNoFwdList[iCounter]);
		}
	    for (int s = 0; s < vecDelDNSNoFwdList.size();s++ ) { }
		DisplayNoFwdList(vecDNSNoFwdList);
		return true;
	}

	public boolean AddNoFwdListCancel()
	{
		DisplayNoFwdList(vecDNSNoFwdList);
		return true;
	}

	/**
	 * Returning from the no-forwarder page shows the session forwarder list together with the
	 * current forward mode.
	 */
	public boolean NoFwdPrevious()
	{
		DisplyFwdList(vecDNSFwdList);          	
		return setForwarderValueinResponse ();
	}
	
	/**
	 * Publishes two lists for the key page: the Locator's keys that are not associated with this
	 * server, and the server's associated keys, each as its full DN under Key.n and its encoded CN
	 * under KeyCN.n. When there are associated keys, the lists are published only if removeAll
	 * took at least one of them out of the Locator's list; when there are none, every Locator key
	 * is listed as available.
	 */
	private boolean ShowDNSKeyAssociation()
	{
		Locator objLocator = null;
		GlobalObjectManager objGOM = null;		
		String keyCN = "";
		try
		{
			objGOM = new GlobalObjectManager(context);
			objLocator = objGOM.getLocatorObject();
			if (objLocator == null)
			{
				String strServer = null;
				String errMessageTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_FAILURE",context);
				String errorMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",context);
				if ((errMessageTitle != null) && (errorMessage != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle", errMessageTitle);
					resultStrings.put("GeneralMsg.MsgBodyPlainText",errorMessage);
				}
				return false;
			}	

			objLocator.mDNSKeyList.markAttributeToBeRead();
			objLocator.readAttributes();
			int cntAvail=0, cntAssoc =0;
			Vector vecLocatorKeys = objLocator.mDNSKeyList.getVectorValue();
			System.out.println("vecLocatorKeys size="+vecLocatorKeys.size() );
			if( vecLocatorKeys != null ){
				if( vecDNSKeyList.size() > 0){
					System.out.println("vecDNSKeys size IN (NOT NULL)="+vecDNSKeyList.size() );
					// removeAll strips the associated keys from vecLocatorKeys in place; for
					// example, Locator keys A, B and C with B associated leave A and C as
					// available.
					if( vecLocatorKeys.removeAll(vecDNSKeyList) )
					{
						if( vecLocatorKeys.size() > 0 )
						{
							System.out.println("vecLocatorKeys size aft change="+vecLocatorKeys.size() );
							for (Enumeration e = vecLocatorKeys.elements(); e.hasMoreElements() ;cntAvail++){
								String keyDN = (String)e.nextElement();
							    System.out.println("Avail Key="+keyDN);
								keyCN = keyDN.substring(0,keyDN.indexOf('.') );
								keyCN = encodeKeyName(keyCN);
							    resultStrings.put("Task.DNSAvailableKeyList.Key."+cntAvail,keyDN);
								resultStrings.put("Task.DNSAvailableKeyList.KeyCN."+cntAvail,keyCN);
						
							}

							resultStrings.put("Task.DNSAvailableKeyList.Key.Count", Integer.toString(cntAvail) );
						}
						else
						{
							resultStrings.put("Task.DNSAvailableKeyList.Key.Count", Integer.toString(0) );
						}

						for (Enumeration e = vecDNSKeyList.elements(); e.hasMoreElements() ;cntAssoc++){
							String keyDN = (String)e.nextElement();
							System.out.println("Associated Key="+keyDN);
							keyCN = keyDN.substring(0,keyDN.indexOf('.') );
							keyCN = encodeKeyName(keyCN);
							resultStrings.put("Task.DNSAssociatedKeyList.Key."+cntAssoc,keyDN);
							resultStrings.put("Task.DNSAssociatedKeyList.KeyCN."+cntAssoc,keyCN);
						 }

						resultStrings.put("Task.DNSAssociatedKeyList.Key.Count", Integer.toString(cntAssoc) );
					}
				}
				else
				{
					
					resultStrings.put("Task.DNSAssociatedKeyList.Key.Count", Integer.toString(0) );
				    System.out.println("vecDNSKeys size is (0)="+vecDNSKeyList.size() );
					System.out.println("vecLocatorKeys size when associated is zero="+vecLocatorKeys.size() );

					for (Enumeration e = vecLocatorKeys.elements(); e.hasMoreElements() ;cntAvail++){
						String keyDN = (String)e.nextElement();
					    System.out.println("Avail Key="+keyDN);
						keyCN = keyDN.substring(0,keyDN.indexOf('.') );
						keyCN = encodeKeyName(keyCN);
					    resultStrings.put("Task.DNSAvailableKeyList.Key."+cntAvail,keyDN);
						resultStrings.put("Task.DNSAvailableKeyList.KeyCN."+cntAvail,keyCN);
				
					}

					resultStrings.put("Task.DNSAvailableKeyList.Key.Count", Integer.toString(cntAvail) );

				}
			}
			else
			{
				resultStrings.put("Task.DNSAvailableKeyList.Key.Count", Integer.toString(0) );
			    resultStrings.put("Task.DNSAssociatedKeyList.Key.Count", Integer.toString(0) );
			}
			return true;
	
               }
		catch(DNSDHCPException e)
		{
			// Any read failure is reported with the same Locator-not-found message and returns
			// false.
			String strServer = null;
			String errMessageTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_FAILURE",context);
			String errorMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",context);
			if ((errMessageTitle != null) && (errorMessage != null))
			{
				resultStrings.put("GeneralMsg.MsgTitle", errMessageTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",errorMessage);
			}
			return false;
		}
	}
	/*
	 * In this function the Vector  values are set just as how multiselect returns values
	 *  1)Check the values in vecQueryFilter , to ensure all keys present there are also present in vecDNSKeyList
	 *    , if a mismatch occurs, then the key is deleted in vecQueryFilter
	 */
	private boolean DNSKeyAssociationPrevious()
	{
	    // Leaving the key page always counts as a change, so the save step will write.
	    modifyFlag = true;
		String [] mAssocValues = req.getParameterValues("selAssociatedKeys");
        String []  mAvailValues = req.getParameterValues("selAvailableKeys");
		vecAvailableKeys = new Vector();

	    // The posted selections become the session key lists; the unselected keys go into a fresh
	    // vecAvailableKeys for removeServerRefFromKey.
	    DNSDHCPUtils.copyFromArrToVec(mAssocValues, vecDNSKeyList );
        DNSDHCPUtils.copyFromArrToVec(mAvailValues, vecAvailableKeys );
		// The filtered copy is built from the old contents before vecQueryFilter is cleared, and
		// the same Vector is then refilled, so the field keeps the same object.
		Vector modvecQueryFilter = chkKeyListSync(vecQueryFilter);
		System.out.println("vecQueryFilter.size="+vecQueryFilter.size());
		vecQueryFilter.removeAllElements();
		System.out.println("modvecQueryFilter.size="+modvecQueryFilter.size());

		if( modvecQueryFilter.size () > 0)
		   vecQueryFilter.addAll(modvecQueryFilter);	  
		  
		return true;
	}
	/**
	 * Returns a new vector that keeps every entry not starting with key, and keeps a key entry
	 * only when the text after its first space equals the encoded CN of an associated key. For
	 * example, key a.b survives when vecDNSKeyList holds a_b.org, because a_b encodes to a.b.
	 */
	private Vector chkKeyListSync(Vector v)
	{
	    String key, currIterKeyDN ;
	   
	    Vector vecUpdatedKeyList = new Vector();
		if( v.size() > 0 )
		{
			for(int i = 0; i < v.size(); i++)
			{
				String strkey= (String)v.elementAt(i);
	            if( strkey.startsWith("key") )
				{
					int nSpacePos = strkey.indexOf(' ');
					currIterKeyDN = strkey.substring(nSpacePos+1) ;
                    for(int j = 0; j < vecDNSKeyList.size(); j++)
					{
						key = (String)vecDNSKeyList.elementAt(j);
                        String keyCN = key.substring(0,key.indexOf('.'));
						keyCN = encodeKeyName(keyCN);
                        if( currIterKeyDN.equals(keyCN) )
						{
							vecUpdatedKeyList.add(v.elementAt(i)); break;
						}
					}

					}
			  else
				   vecUpdatedKeyList.add(v.elementAt(i));

			}
		}
	    return vecUpdatedKeyList;
	}
	public boolean AuditLogPrevious()
	{
		// Tells ShowDNSAuditLog to show these posted values instead of rereading the server.
		auditEventShowFlag = true;
		String eventLog = req.getParameter("radioEventLog");
        String checkBox = req.getParameter("checkboxEventLog");
        if(checkBox != null)
        {
            objAuditEnable = new Boolean(true);
        }
        else
        {
            objAuditEnable = new Boolean(false);
        }
        
        // parseInt needs radioEventLog posted as a decimal integer; otherwise a
        // NumberFormatException leaves execute, which catches only DNSDHCPException.
        int iEventLog = Integer.parseInt(eventLog);
        objEventLog = new Integer(iEventLog);                
		
		return true;
	}
	
	/**
	 * Final submit from the audit page: it captures the posted audit values and, for newer
	 * servers, the newer attributes, and then writes everything through updateToNDS. Unlike
	 * AuditLogPrevious, it leaves auditEventShowFlag unchanged.
	 */
	public boolean UpdateAuditLog()
	{
        String eventLog = req.getParameter("radioEventLog");
        String checkBox = req.getParameter("checkboxEventLog");
        if(checkBox != null)
        {
            objAuditEnable = new Boolean(true);
        }
        else
        {
            objAuditEnable = new Boolean(false);
        }
        
        int iEventLog = Integer.parseInt(eventLog);
        objEventLog = new Integer(iEventLog);                 
		if(bServerVersion)
			dnsNewAttrsPrevious();
		return updateToNDS();
	}

	
	/**
	 * Publishes the count and the Address.n keys; an empty list instead writes a single Address
	 * key set to 0 and no count.
	 */
	private void DisplyFwdList(Vector vecDNSFwdList)
	{
		Object fwdEntry = null;
		if (!vecDNSFwdList.isEmpty())
        {
         	int vecSize = vecDNSFwdList.size();
         	Enumeration e = vecDNSFwdList.elements();
         	int iIndex = 0;
		 	resultStrings.put("Task.DNSFwd.FwdList.Count",Integer.toString(vecSize));
         	while(e.hasMoreElements())
         	{
         		fwdEntry = e.nextElement();
         		String strFwdValue = fwdEntry.toString();
         		resultStrings.put("Task.DNSFwd.Address."+(iIndex++),strFwdValue);
        	}    
       	}
    	else
    	{
    		resultStrings.put("Task.DNSFwd.Address","0");
    	}
	}
	
	/**
	 * Same as DisplyFwdList for names; an empty list writes 0 under the Name. key, trailing dot
	 * included, and no count.
	 */
	private void DisplayNoFwdList(Vector vecDNSNoFwdList)
	{
		Object noFwdEntry = null;
		int iIndex = 0;
		if (!vecDNSNoFwdList.isEmpty())
        {
	        int vecSize = vecDNSNoFwdList.size();
         	Enumeration e = vecDNSNoFwdList.elements();
	    	int iCounter = 0;
		 	resultStrings.put("Task.DNSNFwd.NFwdList.Count",Integer.toString(vecSize));
         	while(e.hasMoreElements())
         	{
         		noFwdEntry = e.nextElement();
         		String strNFwdValue = noFwdEntry.toString();
         		resultStrings.put("Task.DNSNFwd.Name."+(iCounter++),strNFwdValue);
         	}    
       	}
       	else
       	{
       		resultStrings.put("Task.DNSNFwd.Name.","0");
       	}
	}
	
	/**
	 * Keeps the part before the first dot, unless the dot is at index 0, and then applies the same
	 * mapping as encodeKeyName; for example, zone_x#y.org gives zone.x_y.
	 */
	private String getDNSCommonName (String fn)
	{
		String cmn = fn;
		int index = cmn.indexOf ('.');
		if (index > 0)
		{
			cmn = cmn.substring (0, index);
		}
		
		cmn = cmn.replace ('_', '.');
		cmn = cmn.replace ('#', '_');
		return cmn;
	}

	/**
	 * Builds the success message, whose {0} placeholder pairs with the server name placed in
	 * MsgBodyBoldText.
	 */
	private void DNSSuccess(){
	    modifyDNSServerTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_SUCCESS",context);
		modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_SUCCESSFORDNSSERVER",context);
		if ((modifyDNSServerTitle != null) && (modifyDNSServerMessage != null)){
					resultStrings.put("GeneralMsg.MsgTitle", modifyDNSServerTitle);
					resultStrings.put("GeneralMsg.MsgBodyPlainText",modifyDNSServerMessage+" "+"{0}");
					resultStrings.put("GeneralMsg.MsgBodyBoldText",dnsServerName);
		}	
	}
	
	/**
	 * Prints the stack trace, picks a localized message by error code, and returns false so that
	 * callers can return its result directly. Several codes share one message, and any code not
	 * listed gets the NDS-interaction message.
	 */
	private boolean ModifyDNSException(DNSDHCPException e){
		e.printStackTrace();
		int errorCode = e.getExceptionCode();
		modifyDNSServerTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_MODIFYDNSSERVER_FAILURE",context);
		switch(errorCode)
		{
			case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:	
			case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
			case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:				modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER",context);
																						break;							
			case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:				
			case DNSDHCPException.DNSDHCP_EC_INCORRECT_OBJECT_TYPE:	modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",context);
                                                                                        break;

			case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:			modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_OBJECT_EXISTS",context);
                                                                                        break;
			case DNSDHCPException.DNSDHCP_EC_CN_ABSENT:
			case DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:				modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT",context);
                                                                                        break;

			case DNSDHCPException.DNSDHCP_EC_NAMESPACE_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_SNAPINVETO_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_COMPONENTCREATION_EXCEPTION:	modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_COMPONENTCREATION_EXCEPTION",context);
                                                                                        break;
			case DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION:		modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "Common.ServerVersion.ReadError", context);
																						break;
			default:
																	modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context);
																						break;
			case DNSDHCPException.DNSDHCP_EC_INVALID_IPADDRESS_RANGE:
					modifyDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS",context);
					break;
		}
					// The title and body are published only when both resource strings resolved.
					if ((modifyDNSServerTitle != null) && (modifyDNSServerMessage != null))
					{
						resultStrings.put("GeneralMsg.MsgTitle", modifyDNSServerTitle);
						resultStrings.put("GeneralMsg.MsgBodyPlainText",modifyDNSServerMessage+" "+"{0}");
						resultStrings.put("GeneralMsg.MsgBodyBoldText",dnsServerName);
					}	
		return false;
	}
	
	/**
	 * On the first visit it reads the audit level from the server; after AuditLogPrevious has run,
	 * it shows the posted values instead.
	 */
	public void ShowDNSAuditLog()
	{
		if (!auditEventShowFlag)
		{
			objDNSServer.mAuditLevel.markAttributeToBeRead();
			objDNSServer.readAttributes();                                                                                                   
			int eventLogFilter = objDNSServer.mAuditLevel.getEventLoggingLevel();
			boolean trailLog = objDNSServer.mAuditLevel.getAuditEnable();
			objEventLog = new Integer(eventLogFilter);
			objAuditEnable = new Boolean(trailLog);
		}

		resultStrings.put("DNSAuditLogForm.EventLog",objEventLog.toString());
		resultStrings.put("DNSAuditLogForm.EventTrailLog",objAuditEnable.toString());

	}

    /**
     * Reads the newer attributes once per session and then always publishes the session vectors,
     * so edits from dnsNewAttrsPrevious persist between pages. The query filter is not read here;
     * it comes from the read at server selection, as synced by DNSKeyAssociationPrevious.
     */
    private void ShowDNSNewAttrs () throws DNSDHCPException{

    	if (!this.newAttrsShowFlag){
			this.objDNSServer.mSNMPTrapFlag.markAttributeToBeRead ();
			this.objDNSServer.mAllowRecursion.markAttributeToBeRead ();
			this.objDNSServer.mZoneOutFilter.markAttributeToBeRead ();
			this.objDNSServer.mAlsoNotify.markAttributeToBeRead ();
			this.objDNSServer.mBlacklistServers.markAttributeToBeRead ();
			this.objDNSServer.mMaxCacheSize.markAttributeToBeRead ();
			this.objDNSServer.mMaxRecursionLookups.markAttributeToBeRead ();

			this.objDNSServer.readAttributes ();

			this.vecSNMP = this.objDNSServer.mSNMPTrapFlag.getVectorValue ();
			this.vecAllowRecursion = this.objDNSServer.mAllowRecursion.getVectorValue ();
			this.vecZoneOutFilter = this.objDNSServer.mZoneOutFilter.getVectorValue ();
			this.vecAlsoNotify = this.objDNSServer.mAlsoNotify.getIPAddresses ();
			this.vecBlacklistServer = this.objDNSServer.mBlacklistServers.getIPAddresses ();
			this.vecMaxCacheSize = this.objDNSServer.mMaxCacheSize.getVectorValue ();
			this.vecMaxRecursionLookups = this.objDNSServer.mMaxRecursionLookups.getVectorValue ();
			this.newAttrsShowFlag = true;
		}
        
        if (!this.vecSNMP.isEmpty ()){
			this.radSNMPTrapChoice = (String) this.vecSNMP.elements ().nextElement ();
			resultStrings.put ("Task.SNMP.Value", this.radSNMPTrapChoice);
		}
		
		try{
			if(vecMaxCacheSize != null && !(vecMaxCacheSize.isEmpty())){
				// Masking with 0xFFFFFFFF turns the parsed int into its unsigned 32-bit value, so
				// -1 is shown as 4294967295. Text that parseInt rejects, such as 4294967295
				// itself, is caught and shown as stored.
				long lMaxCacheSize = (long) Integer.parseInt ((String) vecMaxCacheSize.elements ().nextElement ()) & 0xFFFFFFFFL;
				resultStrings.put ("Task.DNSServer.New.MaxCacheSize", Long.toString (lMaxCacheSize));
			}
		}catch (NumberFormatException e){
				resultStrings.put ("Task.DNSServer.New.MaxCacheSize", vecMaxCacheSize.elements ().nextElement ());
		}
		
		try{
			if(vecMaxRecursionLookups != null && !(vecMaxRecursionLookups.isEmpty())){
				long lMaxRecursionLookups = (long) Integer.parseInt ((String) vecMaxRecursionLookups.elements ().nextElement ()) & 0xFFFFFFFFL;
				resultStrings.put ("Task.DNSServer.New.MaxRecursionLookups", Long.toString (lMaxRecursionLookups));
			}
		} catch  (NumberFormatException e){
			resultStrings.put ("Task.DNSServer.New.MaxRecursionLookups", vecMaxRecursionLookups.elements ().nextElement ());
		}

		// Each list is handed to the shared helper along with its key prefix and its count key.
		DNSDHCPUtils.fillDNSNewAttrs (resultStrings, vecAllowRecursion, "Task.DNSServer.New.AllowRecursion.",
										 "Task.DNSServer.New.AllowRecursion.Count");
		
		DNSDHCPUtils.fillDNSNewAttrs (resultStrings, vecQueryFilter, "Task.DNSServer.New.QueryFilter.",
										 "Task.DNSServer.New.QueryFilter.Count");
										 		
		DNSDHCPUtils.fillDNSNewAttrs (resultStrings, vecZoneOutFilter, "Task.DNSServer.New.ZoneOutFilter.",
										 "Task.DNSServer.New.ZoneOutFilter.Count");

		DNSDHCPUtils.fillDNSNewAttrs (resultStrings, vecAlsoNotify, "Task.DNSServer.New.AlsoNotify.",
										  "Task.DNSServer.New.AlsoNotify.Count");
										  
		DNSDHCPUtils.fillDNSNewAttrs (resultStrings, vecBlacklistServer, "Task.DNSServer.New.BlacklistServer.",
										  "Task.DNSServer.New.BlacklistServer.Count");	
	}
	
	/**
	 * Copies the newer-attribute form into the session vectors used by ShowDNSNewAttrs and
	 * updateToNDS. The two text fields are wrapped in one-element arrays so that the same copy
	 * helper applies, and vecSNMP is recreated to hold the posted radio choice.
	 */
	private void dnsNewAttrsPrevious(){
		String [] mAllowRecursion = req.getParameterValues ("selAllowRecursion");
		String [] mQueryFilter = req.getParameterValues ("selQueryFilter");
		String [] mZoneOutFilter = req.getParameterValues ("selZoneOutFilter");
		String [] mAlsoNotify = req.getParameterValues ("selAlsoNotify");
		String [] mBlacklistServer = req.getParameterValues ("selBlacklistServer");
		String strMaxCacheSize = req.getParameter("txtMaxCacheSize");
		String strMaxRecursionLookups = req.getParameter("txtMaxRecursionLookups");
		this.radSNMPTrapChoice = req.getParameter ("radSNMPTrapChoice");
		
		this.vecSNMP = new Vector ();
		this.vecSNMP.addElement (this.radSNMPTrapChoice);
		DNSDHCPUtils.copyFromArrToVec (mAllowRecursion, this.vecAllowRecursion);
		DNSDHCPUtils.copyFromArrToVec (mQueryFilter, this.vecQueryFilter);
		DNSDHCPUtils.copyFromArrToVec (mZoneOutFilter, this.vecZoneOutFilter);
		DNSDHCPUtils.copyFromArrToVec (mAlsoNotify, this.vecAlsoNotify);
		DNSDHCPUtils.copyFromArrToVec (mBlacklistServer, this.vecBlacklistServer);
		
		String [] arrMaxCacheSize = {strMaxCacheSize}; 
		String [] mMaxRecursionLookups = {strMaxRecursionLookups}; 
		DNSDHCPUtils.copyFromArrToVec(arrMaxCacheSize, this.vecMaxCacheSize );
		DNSDHCPUtils.copyFromArrToVec(mMaxRecursionLookups, this.vecMaxRecursionLookups );
									 
	}

    /**
     * Rewrites each entry of the form key name in place: the name after the first space is matched
     * against the Locator keys through getDecodedKeyDN. On a match, the CN of that key is encoded;
     * otherwise the original name is kept, and in both cases the entry is rebuilt with the key
     * prefix.
     */
    private String [] modifyForKeyDN (String [] arrQueryFilter){
		
		String tsigKey = "";
		String modifiedTsigKey = "";
		if (arrQueryFilter != null){
			for (int i = 0; i < arrQueryFilter.length; i++){
				tsigKey = arrQueryFilter [i];
				if (tsigKey.startsWith ("key")){
					tsigKey = tsigKey.substring (tsigKey.indexOf (' ') + 1);
					modifiedTsigKey = getDecodedKeyDN (tsigKey);								
					if(modifiedTsigKey != null){
				    	String keyCN =  modifiedTsigKey.substring(0,modifiedTsigKey.indexOf('.'));
						tsigKey = encodeKeyName(keyCN);
					}else
						tsigKey = arrQueryFilter[i].substring (arrQueryFilter[i].indexOf (' ') + 1);	
					arrQueryFilter [i] = "key" + " " + tsigKey;			    
				}
			}
		}
		return arrQueryFilter; 
	}  
	
	/**
	 * Reads the stored additional options and drops any whose name is not in htAllAddOptions.
	 * After a removal, both i and the size are decremented, so the element that shifted into slot
	 * i is checked next; for example, with [unknown, notify], notify is checked at index 0 on the
	 * next pass.
	 */
	private void readCurrentAdditionalOptions() throws DNSDHCPException{
		
		this.objDNSServer.mDNSAdditionalOptions.markAttributeToBeRead ();
		this.objDNSServer.readAttributes ();
		this.vecAdditionalOptions = this.objDNSServer.mDNSAdditionalOptions.getAllOptionComponents ();
		int vecAddOptSize = 0;
		if (this.vecAdditionalOptions != null){
			vecAddOptSize = this.vecAdditionalOptions.size ();
		}
		for (int i =0; i < vecAddOptSize; i++){
			String optionName = (String) ((Vector) this.vecAdditionalOptions.get (i)).get (0);
			if (!htAllAddOptions.containsKey (optionName)){
				this.vecAdditionalOptions.removeElementAt (i);
				vecAddOptSize--;
				i--;
			}
		}
	}

 /**
  * Searches the Locator keys for the one whose encoded CN plus the rest of its DN equals the given
  * text, and returns that key's raw DN. It returns null when nothing matches, when there are no
  * keys, or when reading fails.
  */
 private String getEncodedKeyDN (String toDecodeKeyDN) {			
		try {
			GlobalObjectManager gom = new GlobalObjectManager (context);
            Locator locatorObj = gom.getLocatorObject ();
            locatorObj.mDNSKeyList.markAttributeToBeRead ();
            locatorObj.readAttributes ();
            Object [] mDNSKeyList = locatorObj.getKeys ();

			if (mDNSKeyList != null && mDNSKeyList.length > 0){

				for (int i = 0; i < mDNSKeyList.length; i++){
					String tsigKeycn = (String) mDNSKeyList [i];
				    int index = tsigKeycn.indexOf ('.');
					String dname = tsigKeycn.substring (tsigKeycn.indexOf ('.') + 1);
					tsigKeycn = tsigKeycn.substring (0, index);
					String encodedKeyDN = tsigKeycn.replace ('_', '.').replace ('#', '_');
					encodedKeyDN = encodedKeyDN + "." + dname; 
					if (toDecodeKeyDN.equals (encodedKeyDN)){
						
						return tsigKeycn + "." + dname;
					}
				}
				return null;
			} else return null;

		}catch (DNSDHCPException e){
		}
		return null;
	}
 	/**
 	 * Returns the Locator key string whose encodeKeyName form equals the given name. It returns
 	 * null when there is no Locator, no match, no keys or a read failure.
 	 */
 	private String getDecodedKeyDN (String tsigKeycn) {			
  		
		try {
				
			GlobalObjectManager gom = new GlobalObjectManager (context);
            Locator locatorObj = gom.getLocatorObject ();
            if(locatorObj == null)
            	return null;
            locatorObj.mDNSKeyList.markAttributeToBeRead ();
            locatorObj.readAttributes ();
            Object [] mDNSKeyList = locatorObj.getKeys ();

			if (mDNSKeyList != null && mDNSKeyList.length > 0){
				
				for (int i = 0; i < mDNSKeyList.length; i++){
					String tempTsigKeycn = (String) mDNSKeyList [i];
					if(encodeKeyName(tempTsigKeycn).equals(tsigKeycn))
						return tempTsigKeycn;
				}
				return null;
			} else
				 return null;

		}catch (DNSDHCPException e){
		}
		return null;
	}

	/**
	 * Publishes the session option list, clearing vecCurrentOptionValues first. Option i gets its
	 * values under TMOD.i.n, their count under TMODC.i, its name under TMON.i and TMONT.i, and any
	 * port under TMOP.i.
	 */
	private void displayCurrentAdditionalOptions() throws DNSDHCPException{

		this.objDNSServer.mDNSAdditionalOptions.optionsSize ();
		optionsHSize ();
		this.vecCurrentOptionValues.clear ();
		Vector vecValues = this.vecAdditionalOptions;
		
		// When updateDependencies reports true for the forward option, that option is also deleted
		// from the server's in-memory options.
		if (DNSDHCPUtils.updateDependencies (vecValues, this.vecDNSFwdList, "forward")){
			String [] toDeleteFwdOption = {"forward"};
			this.objDNSServer.mDNSAdditionalOptions.deleteOptionComponents (toDeleteFwdOption);
		}
		int vecSize = vecValues.size ();

		int i;
		for (i = 0; i < vecSize; i++){
			Vector vecOptionList = (Vector) ((Vector) vecValues.elementAt (i)).clone ();
			String optionName = (String) vecOptionList.elementAt (0);
			
			// The port pair gets its own key. It is then removed from this copy of the option
			// vector, so the loop below sees only plain values and vecAdditionalOptions keeps it.
			int index = vecOptionList.indexOf ("port");
			if (index != -1){
				String toPutKey = "TMOP" + "." + i;   
				String toPutValue =  (String) vecOptionList.elementAt (index + 1);
				resultStrings.put(toPutKey, toPutValue);
				vecOptionList.removeElementAt (index + 1);
				vecOptionList.removeElementAt (index);
			}
			
			int vecOptionListSize = vecOptionList.size ();

			// Trace: with notify and yes at i = 2, this loop writes yes to TMOD.2.0 and then sets
			// TMODC.2 to 1. With query-source, port, 5300 and *, TMOP.i is 5300 and only * is left
			// for this loop.
			for (int k = 1; k < vecOptionListSize; k++){
				String optionValue = (String) vecOptionList.elementAt (k);            
				String toPutKey = "TMOD"  + "." + i + "." + (k - 1);     
				resultStrings.put( toPutKey, optionValue);
			}
			String countName = "TMODC" + "." + i;                
			resultStrings.put( countName, Integer.toString (vecOptionListSize - 1));
			
			resultStrings.put ("TMON" + "." + i, optionName);                
			resultStrings.put ("TMONT"  + "." + i, optionName);                
		}
		// After the loop, i equals the number of options, which becomes TMOC.
		resultStrings.put ("TMOC", Integer.toString (i));
	}

	/**
	 * Publishes the current option names, sorted, under TDI.n and the options not yet present
	 * under TDO.n, together with their counts. The candidate names first pass through
	 * updateDependencies with the forwarder list, so forward is offered subject to that helper.
	 */
	private boolean showDNSOptionsToAdd(){
		Vector vecValues = this.vecAdditionalOptions;
		Vector vecTypedOptionList = new Vector ();
		int vecSize = vecValues.size ();
		for (int i = 0; i < vecSize; i++) vecTypedOptionList.addElement (((Vector) vecValues.elementAt (i)).elementAt (0));
		DNSDHCPUtils.sortVector (vecTypedOptionList);
		int i;
		for (i = 0; i < vecSize; i++){
			String optionName = (String) vecTypedOptionList.elementAt (i);             
			resultStrings.put ("TDI"  + "." + i, optionName);                
		}
		resultStrings.put ("TDIC", Integer.toString (i));

		int k = 0;
		String [] arrPossibleOptions = DNSDHCPUtils.updateDependencies (arrOptionNames, this.vecDNSFwdList, "forward");
		int range = arrPossibleOptions.length;
		for (i = 0; i < range; i++){
			if (!vecTypedOptionList.contains (arrPossibleOptions [i])){
				resultStrings.put ("TDO"  + "." + k++, arrPossibleOptions [i]); 
			}               
		}
		resultStrings.put ("TDOC", Integer.toString (k));
		return true;
	}

	/**
	 * Rebuilds the option being edited from the form: the current name, then port and its value
	 * when a port is posted, then dataValue0 up to dataValue(count-1). If the result differs from
	 * vecCurrentOptionValues, the old component is removed when it had values, and the new one is
	 * added when it has values. For example, notify with yes edited to no replaces that component.
	 */
	private void toggleOption() throws DNSDHCPException {
		//  read all fields, create vector and remove the value for selected option
		String dataCount = this.req.getParameter("dataCount");
		int count = 0;
		String [] data = null;
		if (null != dataCount){
			count = Integer.parseInt (dataCount);
			// dataCount is limited to between 0 and the number of posted parameter names, so that
			// a large count cannot size the array beyond what the request carries.
			if (count < 0) count = 0;
			int paramCount = countRequestParameters ();
			if (count > paramCount) count = paramCount;
			data = new String [count];
		}
		for(int i=0 ; i< count ; i++ ){
			data[i] = req.getParameter("dataValue"+i); 
		}											
		                                                                
		String port = req.getParameter("port");
		Vector	vecOption = new Vector();
		
		if (this.vecCurrentOptionValues.size () > 0)
		vecOption.addElement(this.vecCurrentOptionValues.elementAt(0));
		
		if(port != null && !port.equals(""))
		{
			vecOption.addElement("port");
			vecOption.addElement(port);
		}
	
		String dataValue = "";

		for (int i = 0; null != data && i < data.length; i++){
			dataValue = data [i];
			vecOption.addElement(dataValue);
		}

		if (!this.vecCurrentOptionValues.equals (vecOption)){
			
			if (this.vecCurrentOptionValues.size () > 1) this.objDNSServer.mDNSAdditionalOptions.deleteOptionComponent (this.vecCurrentOptionValues);
			if(vecOption.size () > 1) this.objDNSServer.mDNSAdditionalOptions.addOptionComponent(vecOption);

		}
	}																				
		
	/**
	 * Counts the distinct parameter names in the request; toggleOption uses this count as the cap
	 * for dataCount.
	 */
	private int countRequestParameters(){
		int n = 0;
		for (Enumeration e = this.req.getParameterNames (); e != null && e.hasMoreElements (); e.nextElement ()) n++;
		return n;
	}

	/**
	 * Builds one name and default pair per supported option, pairing by index; for example, index
	 * 4 pairs cleaning-interval with 60. The defaultValue array must stay in the same order as
	 * arrOptionNames and have the same 28 entries.
	 */
	private Vector createDefaultOptionVector(){
		
		int vecSize = this.htAllAddOptions.size ();
		Vector vecAdd [] = new Vector [vecSize];
      	Vector vecAddOptions = new Vector (); 
		String defaultValue [] = {"yes", "yes", "none", "ignore", "60", "not Supported option", "600", "any", "604800", "not Supported option", "10800", "no", "yes",  
										   "*", "900", "yes", "*", "yes", 
										   "yes", "random-cyclic", "20", "100", "many-answers", "*", "10", "10", "2", "no"};
		for (int k = 0; k < vecSize; k++) vecAdd[k] = new Vector ();
		
		for (int k = 0; k < vecSize; k++){
			vecAdd[k].addElement (arrOptionNames [k] );
			vecAdd[k].addElement (defaultValue [k]);
			vecAddOptions.addElement (vecAdd [k]);
		}
		return vecAddOptions;
	}

	/**
	 * Handles the option editor: it commits the previous option's edits, optionally removes all
	 * options or adds every missing one with its default, and then publishes the selected option's
	 * values and merges the page chosen by its type code.
	 */
	private boolean showSelectedOption() throws DNSDHCPException {

		// Commits edits to the previously shown option before this request changes which option is
		// current.
		toggleOption ();

		String isAllowedToRemoveAll = req.getParameter ("bRemoveAll");
		if (null != isAllowedToRemoveAll && isAllowedToRemoveAll.equals ("1")){
			
			Vector vecBeforeAddedValues = null;
			vecBeforeAddedValues = this.objDNSServer.mDNSAdditionalOptions.getAllOptionComponents ();
			// Iterates from the end, so deleting components does not shift the ones not yet
			// visited.
			for (int j = vecBeforeAddedValues.size () - 1; j >= 0; j--) 
				this.objDNSServer.mDNSAdditionalOptions.deleteOptionComponent ((Vector) vecBeforeAddedValues.elementAt (j));
		}
		
		String isAllowedToAddAll = req.getParameter ("mAddAll");
		if (null != isAllowedToAddAll && isAllowedToAddAll.equals ("1")){
			
			int index = 0;
			String existingOption = "";
			int allAddOptionSize = this.htAllAddOptions.size();
			Vector vecNewOptions = new Vector ();
			vecNewOptions = this.objDNSServer.mDNSAdditionalOptions.getAllOptionComponents ();
			int optionPresent [] = new int [allAddOptionSize];
			Vector vecAddOptions = null;
			Vector vecElementOptions = null;
			for (int l = 0; l < allAddOptionSize; l++)optionPresent[l] = 0;  
			// Marks each supported option that already exists, matching names case-insensitively,
			// so that add-all adds defaults only for the missing ones.
			for (int j = vecNewOptions.size () - 1; j >= 0; j--){  
				existingOption = (String) ((Vector) vecNewOptions.get (j)).get (0);
				for (index = 0; index < allAddOptionSize; index++){ 
					if(arrOptionNames[index].equalsIgnoreCase(existingOption))
							break;
				}
				if(index < allAddOptionSize) optionPresent [index] = 1;
			}
		
			vecAddOptions = createDefaultOptionVector ();			

			for (int i = 0; i < allAddOptionSize; i++){ 
				// "forward" and "max-journal-size" have no default and are never added by add-all.
				if (!arrOptionNames[i].equals("forward") && !arrOptionNames[i].equals("max-journal-size")){
					if(optionPresent [i] != 1){
						vecElementOptions = (Vector) vecAddOptions.elementAt (i);
						this.objDNSServer.mDNSAdditionalOptions.addOptionComponent (vecElementOptions);
					}
				}
			} 
		}

		String selectedOptionName = req.getParameter ("selectedOptions"); 
		if (selectedOptionName != null && !selectedOptionName.equals ("")){
			String strValue = null;

			resultStrings.put ("DOV", selectedOptionName);                
			String selOpTitle = eMFrameUtils.getLocalizedString ("DNSResources", selectedOptionName, context);
			String selOpDesc = eMFrameUtils.getLocalizedString ("DNSResources", selectedOptionName + ".Desc", context);
			resultStrings.put ("DOT", selOpTitle);                
			resultStrings.put ("DOD", selOpDesc);                

			if (htAllAddOptions.containsKey (selectedOptionName)) strValue = (String) this.htAllAddOptions.get (selectedOptionName);                   

			Vector vecOption = this.objDNSServer.mDNSAdditionalOptions.getOptionComponent (selectedOptionName);

			// The clone is taken before the port pair is removed below, so vecCurrentOptionValues
			// keeps the layout that toggleOption rebuilds; an option with no stored values starts
			// as its name alone.
			this.vecCurrentOptionValues = (Vector)  vecOption.clone ();
			if (this.vecCurrentOptionValues .size () == 0) this.vecCurrentOptionValues.addElement (selectedOptionName);
			
			if (vecOption.size () > 0){
				String optionName = (String)vecOption.elementAt(0);
				int index =vecOption.indexOf("port");
				if(index != -1)
				{
					String toPutPort = (String) vecOption.elementAt(index+1);
					resultStrings.put("TMOP",toPutPort);
					vecOption.removeElementAt(index +1);
					vecOption.removeElementAt(index);
				}
				for (int i = 1; i < vecOption.size (); i++){
					String toPutKey = "TMO"  + "." + Integer.toString (i - 1);   
					String toPutValue = (String) vecOption.elementAt (i);
					resultStrings.put(toPutKey, toPutValue);
				}
				resultStrings.put ("TMOC", Integer.toString (vecOption.size () - 1));
			}else{
				resultStrings.put ("TMOC", "0");
			}
			
			// The type code from htAllAddOptions selects, through htAllAddOptionsHTT, the page
			// merged to edit this option.
			String tagType = (String) DNSDHCPConstants.htAllAddOptionsHTT.get (strValue);       
			context.getHttpServletRequest ().setParameter ("merge", tagType);
			return true;
		}
		return true;
	}

	/**
	 * Commits the open option's edits, then refreshes the session list from the server object and
	 * shows the current options page.
	 */
	private boolean showAddedOptions () throws DNSDHCPException {
		toggleOption ();
		context.getHttpServletRequest ().setParameter ("merge", "dns.CurrentDNSSrvAdditionalOptions");
		this.vecAdditionalOptions = this.objDNSServer.mDNSAdditionalOptions.getAllOptionComponents ();
		displayCurrentAdditionalOptions ();
		return true;
	}
	
	/**
	 * Deletes the checked options from the server object in memory and redisplays the list;
	 * nothing is written until the save step.
	 */
	private boolean deleteDNSOptions(String options[]) throws DNSDHCPException{
			
		this.objDNSServer.mDNSAdditionalOptions.deleteOptionComponents (options);
		this.vecAdditionalOptions = this.objDNSServer.mDNSAdditionalOptions.getAllOptionComponents ();
		displayCurrentAdditionalOptions ();
		return true;
	}

	/**
	 * Applies every pending change to objDNSServer and writes it through one update call. It
	 * publishes the success page only after a write, and any DNSDHCPException becomes the error
	 * page.
	 */
	private boolean updateToNDS(){
		try{
			this.objDNSServer.mNoFwdList.markAttributeToBeRead();
			this.objDNSServer.mFwdList.markAttributeToBeRead ();

			this.objDNSServer.readAttributes ();
					
			// Queued forwarder additions go in before deletions, so an address that is in both
			// queues ends up removed.
			if (vecAddDNSFwdList != null && !vecAddDNSFwdList.isEmpty())
			{
				dnsFwdList = new String[vecAddDNSFwdList.size()];
				for (int iCounter = 0; dnsFwdList != null && iCounter < dnsFwdList.length; iCounter ++)
				{
					dnsFwdList[iCounter] = vecAddDNSFwdList.elementAt(iCounter).toString();
				}
				objDNSServer.mFwdList.addIPAddresses(dnsFwdList);
			}
			
			if (vecDelDNSFwdList != null && !vecDelDNSFwdList.isEmpty())
			{
				String [] delvecDNSFwdList = new String[vecDelDNSFwdList.size()];
				for (int iCounter = 0; iCounter < vecDelDNSFwdList.size(); iCounter ++)
				{
					delvecDNSFwdList[iCounter] = vecDelDNSFwdList.elementAt(iCounter).toString();
				}
				if(delvecDNSFwdList != null)
					objDNSServer.mFwdList.deleteIPAddresses(delvecDNSFwdList);
			}
			
			if (vecAddDNSNoFwdList != null && !vecAddDNSNoFwdList.isEmpty())
			{
				dnsNoFwdList = new String[vecAddDNSNoFwdList.size()];
				for (int iCounter = 0; dnsNoFwdList != null && iCounter < vecAddDNSNoFwdList.size(); iCounter ++)
				{
					dnsNoFwdList[iCounter] = vecAddDNSNoFwdList.elementAt(iCounter).toString();
				}
				objDNSServer.mNoFwdList.addStringValues(dnsNoFwdList);
				
			}
			
			if (vecDelDNSNoFwdList != null && !vecDelDNSNoFwdList.isEmpty())
			{
				String [] delvecDNSNoFwdList = new String[vecDelDNSNoFwdList.size()];
				for (int iCounter = 0; iCounter < vecDelDNSNoFwdList.size(); iCounter ++)
				{
					delvecDNSNoFwdList[iCounter] = vecDelDNSNoFwdList.elementAt(iCounter).toString();
				}
				if (delvecDNSNoFwdList != null)
					objDNSServer.mNoFwdList.deleteStringValues(delvecDNSNoFwdList);
			}

			// Audit level and trail flag are set from the session values, whether those were
			// posted or read by ShowDNSAuditLog.
			objDNSServer.mAuditLevel.setEventLoggingLevel(objEventLog);
			objDNSServer.mAuditLevel.setAuditEnable(objAuditEnable);
			
			if (this.bServerVersion){
				if (this.vecAllowRecursion != null) this.objDNSServer.mAllowRecursion.setVectorValue (this.vecAllowRecursion);
				if (this.vecQueryFilter != null) {
					this.objDNSServer.mQueryFilter.setVectorValue (this.vecQueryFilter);
				}
				if (this.vecZoneOutFilter != null) this.objDNSServer.mZoneOutFilter.setVectorValue (this.vecZoneOutFilter);
				if (this.vecAlsoNotify != null) this.objDNSServer.mAlsoNotify.setIPAddresses (this.vecAlsoNotify);
				if (this.vecBlacklistServer != null) this.objDNSServer.mBlacklistServers.setIPAddresses (this.vecBlacklistServer);
				if (this.vecMaxCacheSize != null) this.objDNSServer.mMaxCacheSize.setVectorValue (this.vecMaxCacheSize);
				if (this.vecMaxRecursionLookups != null) this.objDNSServer.mMaxRecursionLookups.setVectorValue (this.vecMaxRecursionLookups);
				if (this.vecSNMP != null) this.objDNSServer.mSNMPTrapFlag.setVectorValue (this.vecSNMP);
			
				// After the key list is set, each associated key gets this server added to its
				// server list, and each key the user left unselected loses it.
				if (this.vecDNSKeyList != null){
					this.objDNSServer.mDNSKeyList.setVectorValue (this.vecDNSKeyList);
					addServerRefToKey ();
					removeServerRefFromKey ();
				}
			}
			
			// The forward option is replaced as a whole by the current mode, and this alone is
			// enough to force a write.
			if (this.forwardValue != null) {
				String [] toDeleteFwdOption = new String [1];
				toDeleteFwdOption [0]  = "forward";
				Vector vecForwardOption = new Vector ();
				vecForwardOption.addElement ("forward");
				vecForwardOption.addElement (this.forwardValue);
				this.objDNSServer.mDNSAdditionalOptions.deleteOptionComponents (toDeleteFwdOption);
				this.objDNSServer.mDNSAdditionalOptions.addOptionComponent (vecForwardOption);
				this.modifyFlag = true;
			}
			
			// Without a change flagged, nothing is written, and the page gets neither the success
			// message nor the merge.
			if (this.modifyFlag == true){
			
				this.objDNSServer.update ();
				context.getHttpServletRequest ().setParameter ("merge", "dev.GenConf");
				DNSSuccess();
			}
			return true;	
		}
		catch(DNSDHCPException e){
			return ModifyDNSException(e);
		}
	}
	
	/**
	 * Adds this server's name to the server list of each associated key that lacks it, and writes
	 * only those keys. A failure on one key is printed, and the loop continues with the next.
	 */
	private void addServerRefToKey(){
		
		for (Enumeration e = this.vecDNSKeyList.elements(); e.hasMoreElements() ;){
	          
			String tsigKeyDN = (String) e.nextElement ();
			try{
				System.out.println("server list add for "+tsigKeyDN);

				DHCPTSIGKey dhcpTSIGKey = new DHCPTSIGKey (context, tsigKeyDN);
                dhcpTSIGKey.mDNSServerList.markAttributeToBeRead ();
				dhcpTSIGKey.readAttributes ();

				Vector serverList = dhcpTSIGKey.mDNSServerList.getVectorValue ();
				boolean alreadyExists = false;
				if (!serverList.isEmpty ()){
					
					for (Enumeration e1 = serverList.elements (); e1.hasMoreElements ();){
					
						String server = (String) e1.nextElement ();						
						if (server.equals (this.dnsServerName)){
							alreadyExists = true;						
							break;
						}
					}
				}
		
				if (alreadyExists == false){
                    System.out.println(this.dnsServerName+" server is added");
					serverList.addElement (this.dnsServerName);
					dhcpTSIGKey.mDNSServerList.setVectorValue (serverList);
					dhcpTSIGKey.update ();
				}

			}catch (DNSDHCPException e1){e1.printStackTrace ();}
		}
	}
		
	/**
	 * Removes this server's name from the server list of each key in vecAvailableKeys and writes
	 * every one of them, whether or not the name was present. A failure on one key is printed, and
	 * the loop continues.
	 */
	private void removeServerRefFromKey(){
		for (Enumeration e = this.vecAvailableKeys.elements(); e.hasMoreElements() ;){
	          
			String tsigKeyDN = (String) e.nextElement ();
			try{

				System.out.println("server name delete  for "+tsigKeyDN);

				DHCPTSIGKey dhcpTSIGKey = new DHCPTSIGKey (context, tsigKeyDN);
                dhcpTSIGKey.mDNSServerList.markAttributeToBeRead ();
				dhcpTSIGKey.readAttributes ();
				Vector serverList = dhcpTSIGKey.mDNSServerList.getVectorValue ();
				serverList.remove (this.dnsServerName);
				dhcpTSIGKey.mDNSServerList.setVectorValue (serverList);
				dhcpTSIGKey.update ();

			}catch (DNSDHCPException e1){e1.printStackTrace ();}
		}
	}

	private boolean doModifyDNSServer() {
		return updateToNDS ();
	}
            
	/**
	 * Clears the state tied to the previously chosen server, including the lazy-read flags, so
	 * that the next pages reread from the directory.
	 */
	private void resetValues()
	{
		dnsServerName = null;
        objDNSServer = null;
        dnsServerDomainName = null;
        dnsServerDescription = null;
		dnsFwdList = null;
		dnsNoFwdList = null;
		deleteFwdList = null;
		deleteNoFwdList = null;
		vecDNSFwdList = null;
		vecAddDNSFwdList = null;
	    vecDelDNSFwdList = null;
		vecDelDNSNoFwdList = null;
		vecDNSNoFwdList = null;
		vecAddDNSNoFwdList = null;
		dnsServerDomainNameStr = null;
		dnsServerDescriptionStr = null;
		auditEventShowFlag = false;
		objAuditEnable = null;
		objEventLog = null;
		modifyDNSServerTitle = null;
		modifyDNSServerMessage = null;
		bServerVersion = false;
		newAttrsShowFlag = false;
		dnipAdditionalAttrFlag = false;
		vecAllowRecursion = null;
		vecQueryFilter = null;
		vecZoneOutFilter = null;
		vecAlsoNotify = null;
		vecBlacklistServer = null;
		vecMaxCacheSize = null;
		vecMaxRecursionLookups = null;
		vecAdditionalOptions = null;
		vecDNSKeyList = null;
		this.forwardValue = null;
	}

	/**
	 * Reads the additional options once per session, then sets forwardValue when forwarders exist.
	 * The choice order is the posted Forward value, then the session value, then the stored
	 * option's second element, and first when no option is stored; a stored forward only gives
	 * only. With no forwarders, forwardValue becomes null and nothing is published.
	 */
	private boolean setForwarderValueinResponse () {
		try{
			if (!this.dnipAdditionalAttrFlag){
				readCurrentAdditionalOptions ();
				this.dnipAdditionalAttrFlag = true;
			}
			Vector vecForwardOption = this.objDNSServer.mDNSAdditionalOptions.getOptionComponent ("forward");
			if (this.vecDNSFwdList != null && !this.vecDNSFwdList.isEmpty ()){
				
				String value = req.getParameter ("Forward");
				if (value != null){
				
					this.forwardValue = value;
				}else{
			
					if (this.forwardValue == null){
						if (vecForwardOption.isEmpty ())	this.forwardValue = "first";
						else this.forwardValue = (String) vecForwardOption.elementAt (1);
					}
				}
				resultStrings.put ("Task.DNSServer.Forward", this.forwardValue);
			} else this.forwardValue = null;
		}catch (DNSDHCPException e) {
			return ModifyDNSException(e);
		}
		return true;
	}
	public void optionsHSize()
	{
 	}

}
