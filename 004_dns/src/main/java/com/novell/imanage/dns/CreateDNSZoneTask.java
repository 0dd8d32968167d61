package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is one Task of Enterprise Management Framework for DNS.  This
 * class is used to create Zone, and this class implements the interface
 * Task's method: execute().
 * <br>The APIs are used in this class belong to two categories: base
 * classes in package com.novell.imanage.dns.base and Beans in package 
 * com.novell.imanage.dns.
 * <br>This class is one state machine:  there are four states in this 
 * class. The state is derived from form parameter "nextState". 
 * <br>initialState: this is to list the available DNS Servers;
 * <br>popUpZone: this is to list the names of all the available zones;
 * <br>emptyState: nothing is done;
 * <br>doCreateDNSZone: this is to create the DNS Zone according to the input
 * parameters.
 */
public class CreateDNSZoneTask extends Task 
{
    /**
     * This string is one constant and will be initialized to the
     * localized "DNSDHCPConsts.CONSTANT_PERIOD" string.
     */
    String CONSTANT_PERIOD = null;

    /**
     * This string is one constant and will be initialized to " ".
     */
    String CONSTANT_BLANK = null;
 
    /**
     * This string is one constant used to store the "." string.
     */
    public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
	
    /**
     * This string is one constant used to store the "0" string.
     */
    public static final String CONSTANT_ZERO = "0";
	
    /**
     * This string is one constant used to store the "1" string.
     */
    public static final String CONSTANT_ONE = "1";
	
    /**
     * This string is one constant used to store the "01" string.
     */
    public static final String CONSTANT_ZEROONE = "01";
	
    /**
     * This string is one constant used to store the "4" string.
     */
    public static final String CONSTANT_FOUR = "4";
	
    /**
     * This string is one constant used to store the "true" string.
     */
    public static final String CONSTANT_TRUE = "true";
	
    /**
     * This string is one constant used to store the "false" string.
     */
    public static final String CONSTANT_FALSE = "false";

    /**
     * This String is one constant used to store "Primary", the
     * "radZoneType" value for creating a Primary Zone.
     */
    public static final String CONST_PRIMARY = "Primary";

    /**
     * This string is one constant used to store "Secondary", the
     * "radZoneType" value for creating a Secondary Zone.
     */
    public static final String CONST_SECONDARY = "Secondary";

    /**
     * This string is one constant used to store "Forward", the
     * "radZoneType" value for creating a Forward Zone.
     */
    public static final String CONST_FORWARD = "Forward";

    /**
     * This string is one constant used to store "root.", the prefix of the
     * SOA admin mailbox; used alone when the Domain Name is ".".
     */
    public static final String CONST_ROOT_ADMIN_MAILBOX = "root.";
	
    /**
     * This string is one constant used to store "ns.", the prefix of the
     * default SOA zone master of a Secondary Zone.
     */
    public static final String CONST_SOA_ZONE_MASTER = "ns.";

    //FORM VARIABLES
	
    /**
     * HTML parameter holding the DNS Zone type which is going to be created.
     */
    public static final String HTMLPARAM_ZONETYPE = "ZoneType";
	
    /**
     * Value of the parameter "ZoneType" for a normal zone.
     */
    public static final String HTMLPARAM_NORMALZONE = "ZoneNormal";
	
    /**
     * Value of the parameter "ZoneType" for an ARPA zone.
     */
    public static final String HTMLPARAM_ARPAZONE = "ZoneARPA";
	
    /**
     * HTMLPARAM_NDSCONTEXT is the HTML parameter "txtContextName" holding the
     * context in which the DnsZone is created.
     */
    public static final String HTMLPARAM_NDSCONTEXT = "txtContextName";
	
    /**
     * HTMLPARAM_ZONEDOMAINNAME is the HTML parameter "txtZoneDomainName" 
     * holding the DNS Zone Domain Name.
     */
    public static final String HTMLPARAM_ZONEDOMAINNAME = "txtZoneDomainName";       

    /**
     * HTMLPARAM_SECONDARYZONE is the HTML parameter "radZoneType".
     * <br>We are interested with the value "Primary", "Secondary", "Forward"
     * corresponding to the three zone types.
     */
    public static final String HTMLPARAM_SECONDARYZONE = "radZoneType";

    /**
     * HTMLPARAM_NAMESERVER_IP is the HTML parameter "txtIP" holding the parts
     * of the master server's IP Address, that will be passed on to the
     * MasterServerIPAddr attribute.
     */
    public static final String HTMLPARAM_NAMESERVER_IP = "txtIP";

    /**
     * HTMLPARAM_NAMESERVER_IPV6 is the HTML parameter holding the master
     * server's IPv6 Address.
     */
    public static final String HTMLPARAM_NAMESERVER_IPV6 = "txtIPv6";
	
    /**
     * HTMLPARAM_NAMESERVER_IPV6CHECK is the HTML parameter of the IPv6
     * check box.
     */
    public static final String HTMLPARAM_NAMESERVER_IPV6CHECK = "chkIPv6";
	
    /**
     * HTMLPARAM_ZONESERVER is the HTML parameter holding the DNS Server
     * selected which will be the DesignatedServer and ZoneServer of the Zone
     * to be created.
     */
    public static final String HTMLPARAM_ZONESERVER = "selZoneServer"; 

    /**
     * HTMLPARAM_HOSTNAME is the HTML parameter holding the Host Name of
     * the SOA zone master of the Zone to be created.
     */
    public static final String HTMLPARAM_HOSTNAME = "txtHostName";

    /**
     * HTMLPARAM_ZONEMASTER is the HTML parameter holding the domain which is
     * appended to the Host Name to form the SOA zone master.
     */
    public static final String HTMLPARAM_ZONEMASTER = "selZoneMaster";

    /**
     * This HttpServletRequest variable (req) is used to receive the 
     * HttpServletRequest of the task context.
     */
    HttpServletRequest req = null;
	
    /**
     * This TaskContext variable (context) is used to store
     * the task state.
     */
    TaskContext context = null;
	
    /**
     * This Properties variable (resultStrings) is used to store
     * the result strings.
     */
    Properties resultStrings = null;
    
	//FORM VARIABLES
	
    /**
     * This String variable (strZoneType) is used to store
     * the value of the HTML parameter "ZoneType".
     */
    String strZoneType = null;
	
    /**
     * This String (strNDSContext) is used to store the HTML parameter 
     * "txtContextName".
     */
    String strNDSContext = null;
	
    /**
     * This String variable (strZoneDomainName) is used to store
     * the HTML parameter value "txtZoneDomainName".
     */
    String strZoneDomainName = null;
	
    /**
     * This String variable (strSecondayZone) is used to store the HTML 
     * parameter value "radZoneType".
     * <br>The possible
     * values are: CONST_PRIMARY, CONST_SECONDARY, CONST_FORWARD.
     */
    String strSecondayZone = null;
	
    /** 
     * This String array (String[] strNameServerIP) is used to store the 
     * values of the HTML parameter "txtIP".
     */
    String[] strNameServerIP = null;
	
    /** 
     * This String variable (strNameServerIPv6Chk) is used to store the value of the
     * HTML parameter "chkIPv6".
     */
    String strNameServerIPv6Chk = null;
	
    /** 
     * This String variable (strNameServerIPv6) is used to store the value of the
     * HTML parameter "txtIPv6".
     */
    String strNameServerIPv6 = null;
	
    /** 
     * This String variable (strZoneServer) is used to store the value of the
     * HTML parameter "selZoneServer", 
     * <br>that will be passed on to the Designated Server and Zone Servers
     * attributes; its DNS name becomes the SOA Zone Master.
     */
    String strZoneServer = null;
	
    /** 
     * This String array variable (strZoneServers) is used to pass on the value
     * of strZoneServer to the
     * corresponding Zone Servers attribute of the DNS Zone to be 
     * created.
     */
    String[] strZoneServers = null;

	/** 
     * This String variable (strHostName) is used to store the value of the
     * HTML parameter "txtHostName", 
     * <br>that will be passed on to the SOA Zone Master attribute in 
     * combination with strZoneMaster.
     */
    String strHostName = null;

    /** 
     * This String variable (strZoneMaster) is used to store the value of the
     * HTML parameter "selZoneMaster", 
     * <br>that will be passed on to the SOA Zone Master attribute in combination
     * with strHostName.
     */
    String strZoneMaster = null;
	
    /**
     * This GlobalObjectManager variable (objGlobalObjectManager)
     * used to get the 
     * GlobalObjects of the tree.
     */
    GlobalObjectManager objGlobalObjectManager = null;

    /** 
     * This Locator variable (objLocator) is used to get the
     * locator.
     */
    Locator objLocator = null;
	
    /**
     * DNS server chosen in "selZoneServer"; it is read to get its DNS names for the SOA zone
     * master.
     */
    DNSServer objDNSServer = null;

    /** 
     * This Vector (vecAvailableDNSServers) is used to store the available 
     * DnsServers in Locator.
     */
    Vector vecAvailableDNSServers = null;

    /** 
     * This Vector (vecDNSZones) is used to store the available 
     * Zones in Locator.
     */
    Vector vecDNSZones = null;

    /** 
     * This String variable (strException) is used to 
     * store the exception details for error handling.
     */
	String strException = null;
	
    /** 
     * This String variable (strFailure) is used to 
     * store the failure title for error handling.
     */
	String strFailure = null;
	
    /** 
     * This String variable (strSuccess) is used to 
     * store the success title.
     */
	String strSuccess = null;
	
	/**
	* This execute function provides definition of the abstract function execute 
	* in the abstract class Task.  It calls different methods depending on
	* the value of the request parameter "nextState".
	*
	*@param objTaskContext, one instance of TaskContext. 
	*@param resultStrings, one instance of Properties. 
	*@return <code>true</code> if the operation succeeded,
	* <code>false</code> otherwise.
	* 
	*/
    public boolean execute(TaskContext objTaskContext, Properties resultStrings) {
	  
		this.context = objTaskContext;
		this.resultStrings = resultStrings;
	 
		this.req = context.getHttpServletRequest();
	
		String nextState = this.req.getParameter("nextState");

	    // "initialState" and "doCreateDNSZone" are matched ignoring case, while "emptyState" and
	    // "popUpZone" must match exactly. An unknown state returns false without a message.
	    if(nextState.equalsIgnoreCase("initialState"))	
	    	{
			// strZoneType is read only in this state. doCreateDNSZone writes the zone type from
			// the field as this step left it.
			strZoneType = req.getParameter(HTMLPARAM_ZONETYPE);
			return showInitialForm();
	   	} else if (nextState.equals("emptyState")) {
				return true;
		} else if (nextState.equals("popUpZone")) {
				return popUpZone();
		} else if (nextState.equalsIgnoreCase("doCreateDNSZone"))
		{
	    	boolean creationSuccess = false;
	    	creationSuccess = doCreateDNSZone();
	      	
			if(creationSuccess){
				// The fields are cleared only after a successful creation. After a failure they
				// keep the values of that request.
				freeAll();
				return true;
			} else {
				return false;
			}	    
		}

	return false;
	}
	
	/**
     * This function is used to show the initial form.
     *
     * @return <code>true</code> if the form needs to be displayed.<p>
     *         <code>false</code> if an error message was set.
     *
     */
     
	private boolean showInitialForm()
	{ 
		// CONSTANT_PERIOD and CONSTANT_BLANK are set only here. doCreateDNSZone puts
		// CONSTANT_BLANK into its success message.
		this.CONSTANT_PERIOD = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.CONSTANT_PERIOD", context);
		this.CONSTANT_BLANK = " ";
		
		try {		
			objGlobalObjectManager = new GlobalObjectManager(context);
			
			objLocator = objGlobalObjectManager.getLocatorObject();
			
			if( null == objLocator)
			{
				String exceptionDetails = null;
				String strFailure = null;
				
				
				strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE", context);
				exceptionDetails = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
				
				//show exception
		        if (strFailure!=null && exceptionDetails!=null)
				{
		            resultStrings.put("GeneralMsg.MsgTitle", strFailure);
		            resultStrings.put("GeneralMsg.MsgBodyPlainText", exceptionDetails);
		        }

				//return false to popup the dialog.
				return false;
			}
			else
			{
				// Both attributes are marked before the single readAttributes call, so one read
				// fetches both.
				objLocator.mDNSServers.markAttributeToBeRead();
				objLocator.mDNSZones.markAttributeToBeRead();
				objLocator.readAttributes();
										
				vecAvailableDNSServers =  objLocator.mDNSServers.getVectorValue();
				if(!vecAvailableDNSServers.isEmpty()) {
					Enumeration eu;

					eu = vecAvailableDNSServers.elements(); 
					int cnt = 0;
				
					while (eu.hasMoreElements()) { 
						String strDNSServer = (String)eu.nextElement();
						// Servers go under numbered keys "AvailableDNSServer.0" to "n-1", followed
						// by the count. An empty list still stores a count of "0", so the page
						// always finds the count.
						resultStrings.put("Task.CrtDNSZone.AvailableDNSServer."+cnt, strDNSServer);
						cnt++;  
					}
					resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count", Integer.toString(cnt));
           		} else {
					resultStrings.put("Task.CrtDNSZone.AvailableDNSServer.Count", "0");
				}

				return true;
			}
			

		} catch (DNSDHCPException e) {
			strException = DNSDHCPExceptionHandle.exceptionManipulation (e, context);
		    strException = DNSDHCPExceptionHandle.exceptionManipulation (e, context);

	        strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE", context);

		    //show exception
		    if (strFailure!=null && strException!=null)
		    {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
		        strFailure = null;
				strException = null;
		   	}

		//return false to popup the dialog.
		return false;
		}
	}
	
	/**
     * This function is used to get all the zones.
     *
     * @return <code>true</code> if the form needs to be displayed.<p>
     *         <code>false</code> if an error message was set.
     *
     */
     
	private boolean popUpZone()
	{ 
		try {
			vecDNSZones = new Vector();
			// objLocator is set only by showInitialForm, and this state uses it as that step left
			// it.
			objLocator.getAllZones(vecDNSZones, null);
			if(!vecDNSZones.isEmpty()){
				DNSZone objOneDNSZone = null; 
				Vector vecCNValues = null;
		
				Enumeration eu = vecDNSZones.elements(); 
				int cnt = 0;
				while( eu.hasMoreElements()) {
					String strDNSZone = (String) eu.nextElement();
					// Each zone is read on its own to get its CN.
					objOneDNSZone = new DNSZone(context,strDNSZone);
					objOneDNSZone.mCN.markAttributeToBeRead();
					objOneDNSZone.readAttributes();

					vecCNValues = objOneDNSZone.mCN.getVectorValue(); 
					String strShortName = (String)vecCNValues.elementAt(0);  
					// Undoes the CN encoding of doCreateDNSZone, e.g. "my#zone_com" gives
					// "my_zone.com". '_' must become '.' before '#' becomes '_'; the other order
					// would turn restored underscores into dots.
					String transStrDomain = strShortName.replace('_', '.');
					transStrDomain = transStrDomain.replace('#', '_');
					resultStrings.put("Task.CrtDNSZone.DNSZone."+cnt, transStrDomain);
					cnt++;
				}
				resultStrings.put("Task.CrtDNSZone.DNSZone.Count", Integer.toString(cnt));
				objOneDNSZone = null;
				vecCNValues = null;
			} else {
               		resultStrings.put("Task.CrtDNSZone.DNSZone.Count", "0");
			}
           	return true;
		} catch (DNSDHCPException e) {
			strException = DNSDHCPExceptionHandle.exceptionManipulation (e, context);
		    strException = DNSDHCPExceptionHandle.exceptionManipulation (e, context);

	        strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE", context);

		    //show exception
		    if (strFailure!=null && strException!=null)
		    {
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
		        strFailure = null;
				strException = null;
		   	}	
			//return false to popup the dialog.
			return false;
		}
    }

    /**
     * This function is used to create the zone.
     * The basic idea is: set attribute values, then call method createInDirectory().
     *
     * @return <code>true</code> if the zone was created.<p>
     *         <code>false</code> if an error message was set.
     *
     */
     
	public boolean doCreateDNSZone() {

		Vector vecServerDNSNames = null;
		String strMSR = null;
		String strIsSecondary = null;
		String strAdminMailbox = null;
		String strDesignatedServer = null;
		String strSerial = null;
		String strSOAZoneMaster = null;
		String strRRCount = null;
	    int zoneCategory = 0;
		
		strNDSContext = req.getParameter(HTMLPARAM_NDSCONTEXT);
		strZoneDomainName = req.getParameter(HTMLPARAM_ZONEDOMAINNAME);
		strSecondayZone   = req.getParameter(HTMLPARAM_SECONDARYZONE);
		strNameServerIP   = req.getParameterValues(HTMLPARAM_NAMESERVER_IP);
		strNameServerIPv6 = req.getParameter(HTMLPARAM_NAMESERVER_IPV6);
		strNameServerIPv6Chk = req.getParameter(HTMLPARAM_NAMESERVER_IPV6CHECK);
		strZoneServer = req.getParameter(HTMLPARAM_ZONESERVER);
		strHostName = req.getParameter(HTMLPARAM_HOSTNAME);
		strZoneMaster = req.getParameter(HTMLPARAM_ZONEMASTER);
		if (strZoneServer == null) {}
		if (strHostName == null) {}
		if (strZoneMaster == null) {}
		if (strNameServerIP == null) {}
		if (strZoneDomainName == null) {}
		// SOA admin mailbox: "example.com" gives "root.example.com", and the root domain "." gives
		// just "root.".
		if (!strZoneDomainName.equals(DNSDHCPConsts_CONSTANT_PERIOD))
			strAdminMailbox = CONST_ROOT_ADMIN_MAILBOX + strZoneDomainName;
		else strAdminMailbox = CONST_ROOT_ADMIN_MAILBOX;
		if (strZoneType == CONSTANT_FOUR) {
		}
		// A selected server becomes the designated server. Its first DNS name, if it has any, is
		// the SOA zone master, and the RR count is "1".
		if (strZoneServer!=null && !strZoneServer.equals("")){
			strDesignatedServer = strZoneServer;
			try {
			objDNSServer = new DNSServer (context,strZoneServer);
			objDNSServer.mServerDNSNames.markAttributeToBeRead();
			objDNSServer.readAttributes();
			vecServerDNSNames = objDNSServer.mServerDNSNames.getVectorValue();
			} catch (DNSDHCPException e) {
				e.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation (e, context);
				strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE", context);
				if (strFailure!=null && strException!=null) {
                   		resultStrings.put("GeneralMsg.MsgTitle",strFailure);
                       	resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
                       	strFailure = null;
                       	strException = null;
               	}	
			return false;
			}
			// the first DNS name of the server is the SOA zone master
			if (!vecServerDNSNames.isEmpty()) {
				Enumeration eu = vecServerDNSNames.elements();
				strSOAZoneMaster = (String)eu.nextElement();
			}		
			strRRCount = CONSTANT_ONE;		
		}
		// A host name replaces the master taken from the server. With a zone master domain, "ns1"
		// and "example.com" give "ns1.example.com".
		if ( strHostName!=null && !strHostName.equals("")) {
			strSOAZoneMaster = strHostName;
	        if( strZoneMaster!=null && !strZoneMaster.equals("")) 
                 strSOAZoneMaster = strSOAZoneMaster + DNSDHCPConsts_CONSTANT_PERIOD + strZoneMaster;
			strRRCount = CONSTANT_ONE;
		}

		// The radio value sets SecondaryZone: "false" for Primary and Forward, "true" for
		// Secondary. Forward also sets zone category 3.
		if ( strSecondayZone.equals(CONST_PRIMARY))
			strIsSecondary = CONSTANT_FALSE;
		if ( strSecondayZone.equals(CONST_SECONDARY)) {
			strIsSecondary = CONSTANT_TRUE;

			if (strNameServerIP != null) {
				strMSR = strNameServerIP[0];
				for (int i = 1; i < strNameServerIP.length; i++) {
					strMSR = strMSR + "." + strNameServerIP[i];
				}
			}


			// A Secondary zone with neither a server nor a host name gets "ns." + domain name as
			// SOA master and an RR count of "0".
			if ( (strZoneServer == null || strZoneServer.equals("")) && (strHostName == null || strHostName.equals("")) ) {
				strSOAZoneMaster = CONST_SOA_ZONE_MASTER + strZoneDomainName;
					strRRCount = CONSTANT_ZERO;
			}
		}
		if ( strSecondayZone.equals(CONST_FORWARD)) {
			strIsSecondary = CONSTANT_FALSE;
			// zone category of a Forward Zone
			zoneCategory = 3;
				// A Forward zone always gets an RR count of "0", replacing any "1" set above.
				strRRCount = CONSTANT_ZERO;
		}
	
		// The SOA serial is year, two-digit month, two-digit day, then "01": ten digits for a
		// four-digit year.
		GregorianCalendar today = new GregorianCalendar();
		
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1; //account for 0 based month
		int date = today.get(Calendar.DATE);
		
		String strMonth = null;
		String strDate = null;

		// Month and day are padded to two digits so the serial keeps a fixed width.
		if( month < 10)
			strMonth = CONSTANT_ZERO+String.valueOf(month);
		else
			strMonth = String.valueOf(month);

		if( date < 10)
			strDate = CONSTANT_ZERO+String.valueOf(date);
		else
			strDate = String.valueOf(date);

		
		strSerial = String.valueOf(year)+strMonth+strDate+CONSTANT_ZEROONE;
        try 
		{
        
        	DNSZone objOneDNSZone = new DNSZone(strNDSContext,context);

			// the CN uses '_' in place of '.' and '#' in place of '_'
			String strZoneCN = strZoneDomainName.replace('_', '#');
			// '_' must become '#' before '.' becomes '_'. Otherwise original underscores could not
			// be told from dots, e.g. "my_zone.com" gives "my#zone_com".
			strZoneCN = strZoneCN.replace('.', '_');

			objOneDNSZone.mCN.addStringValue(strZoneCN);

	        objOneDNSZone.mZoneDomainName.addStringValue(strZoneDomainName);
    	    objOneDNSZone.mSOASerial.addStringValue(strSerial);
        	objOneDNSZone.mSOAAdminMailbox.addStringValue(strAdminMailbox);
	       
			objOneDNSZone.mSOAZoneMaster.addStringValue(strSOAZoneMaster );
			if( null == strSOAZoneMaster && strZoneServer!=null && !strZoneServer.equals("") ) {
			}
					
			//ZoneServers
			//if not null
			if (strZoneServer!=null && !strZoneServer.equals("") ) {
				strZoneServers = new String[1];
				strZoneServers[0] = strZoneServer;
				// Zone servers and designated server are set only when a server was selected. Both
				// hold the same server.
				objOneDNSZone.mZoneServers.addStringValues(strZoneServers);
		     
		        //Designated Server
				objOneDNSZone.mDesignatedServer.addStringValue( strDesignatedServer );
			}
			
			Vector zoneTypeArr = new Vector();
			zoneTypeArr.addElement(strZoneType);
			// ZoneType and SecondaryZone are set with setVectorValue, replacing any value rather
			// than adding one.
			objOneDNSZone.mZoneType.setVectorValue(zoneTypeArr);
			Vector secondaryZoneArr = new Vector();
			secondaryZoneArr.addElement(strIsSecondary);
			objOneDNSZone.mSecondaryZone.setVectorValue(secondaryZoneArr);

			// The zone category is written only for Forward zones. Other types leave it unset.
			if (zoneCategory == 3) {
				Vector zoneCategoryArr = new Vector();
				zoneCategoryArr.addElement((new Integer(zoneCategory)).toString());
				objOneDNSZone.mZoneCategory.setVectorValue(zoneCategoryArr);
			}

			// The master server address is set only for Secondary zones that sent "txtIP" parts.
			if (strMSR!=null)
				objOneDNSZone.mMasterServerIPAddr.setAddressStringValue(strMSR);

			//rrcount
			objOneDNSZone.mRRCount.addStringValue(strRRCount);
			// All attributes are set before createInDirectory, so the zone is created with them in
			// one step.
			objOneDNSZone.createInDirectory();
		} 
		catch(DNSDHCPException e)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation (e, context);

			strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_FAILURE", context);


			//show exception
			if (strFailure!=null && strException!=null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				strFailure = null;
				strException = null;
			}
		
			return false;
		} 

		strSuccess = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_SUCCESS", context);
		String strCreateDNSZNSuccessBody = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNSZONE_SUCCESSFORDNSZONE", context);
		String strZoneDomain = strZoneDomainName;


		//check for nulls
		if (strSuccess !=null && strCreateDNSZNSuccessBody != null )
		{
			resultStrings.put("GeneralMsg.MsgTitle", strSuccess);

			String strSecMsgBoxCreated = eMFrameUtils.getLocalizedString("DNSResources", "DNS.SecZoneCreate", context);
			String strPriMsgBoxCreated = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.PrimaryZoneCreateMsg", context);
			// A Forward zone gets the plain body. Other zones add the Secondary or Primary message
			// depending on the SecondaryZone value.
			if (zoneCategory == 3) {
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strCreateDNSZNSuccessBody + CONSTANT_BLANK + strZoneDomain + ". ");
			} else if (strIsSecondary.equals(CONSTANT_TRUE)){
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strCreateDNSZNSuccessBody + CONSTANT_BLANK + strZoneDomain + ". " + strSecMsgBoxCreated);
			} else {
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strCreateDNSZNSuccessBody + CONSTANT_BLANK + strZoneDomain + ". " + strPriMsgBoxCreated);
			}
		}
	
		return true;
	}

	/**
	 * Clears the request fields and directory objects after a successful creation. The localized
	 * constants and message fields are not cleared.
	 */
	private void freeAll() {
		strZoneType = null;
		strNDSContext = null;
		strZoneDomainName = null;
		strSecondayZone = null;
		strNameServerIP = null;
		strNameServerIPv6Chk	= null;
		strNameServerIPv6		= null;
		strZoneServer = null;
		strZoneServers	= null;
		strHostName = null;
		strZoneMaster = null;
		objGlobalObjectManager = null;
		objLocator = null;
		objDNSServer = null;
		vecAvailableDNSServers = null;
		vecDNSZones = null;
	}
}
