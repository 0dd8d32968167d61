/*
 * Runs a two-step web form that points a DNS server object at a different NCP server. execute
 * branches on the request's "nextState" parameter. "initialState" lists the servers that the
 * locator object returns whose version is 6.0.0 or later. "doMoveDNS" replaces the server DN
 * attribute of the chosen DNS server with the target NCP server and writes the change. Every
 * outcome reaches the markup through the shared resultStrings, as the list entries or as
 * GeneralMsg title and body entries filled by the failure and success helpers, and execute must
 * set context and resultStrings before any helper runs.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Moves a DNS Server object to a different target NCP server.
 * The following stages are implemented-
 * a) Initial form, which lists the DNS servers that can be moved.
 * b) Move DNSServer object to the selected NCP server.
 *
 */
public class MoveDNSServerTask extends Task {

	/**     Constant for the name of the DNS Server to be moved. */
  public static final String HTMLPARAM_DNSSERVER = "DNSServerName";

  /**     Constant for the name of the target NCP Server. */
  public static final String  HTMLPARAM_TARGETNCPSERVER = "NCPServerName";
	
	/**
	 * HTTP Request object used for the client server
	 * communication for this particular request
	 */
	HttpServletRequest req;
	
	/**     Object for passing client-server control flow information.*/
	TaskContext context;
	
	/**     <code>Properties</code> object for passing results of Tasks to the
   markup.*/
	Properties resultStrings;
	
	/**     <code>String</code> object for the Title of the result Message.*/
	String createDNSServerTitle = null;
	
	/**     <code>String</code> object for the Body of the result Message.*/
	String createDNSServerMessage = null;
	
	/**
	 * Holds the DNS server being moved; only doMoveDNS assigns it, so it is null until a move is
	 * attempted.
	 */
	DNSServer mDNSServerObj = null;
	
	/**
	 * Resource bundle name used for every localized title and message lookup in this class.
	 */
	static final String RES_NAME = "DHCPNetWareResources"; 
	
 /**
	* The method <code>execute</code> is overridden.
	* Based on the nature of control flow information retrieved from
	* the <code>HttpServletRequest</code> instance passed it invokes the 
	* desired method.
	*
	* @param context <code>TaskContext</code> object.
	* @param resultStrings <code>Properties</code> object.
	* @return <code>true</code> on success; <code>false</code> otherwise.
	*/
	public boolean execute(TaskContext context,Properties resultStrings) {
		// The helpers read these fields rather than taking parameters, so they must be assigned
		// before any branch below runs.
		this.context = context;
		this.resultStrings = resultStrings;

		req = context.getHttpServletRequest();
		// The request must carry nextState; a null value would throw at the first comparison.
		String next = (String)req.getParameter("nextState");
    
    if (next.equalsIgnoreCase("initialState")){
      return showInitialForm();  
    }         		
    else if (next.equalsIgnoreCase("doMoveDNS")){
          // Both parameters are required and trimmed, so surrounding spaces from the form do not
          // reach the object lookup.
          return doMoveDNS(req.getParameter(HTMLPARAM_DNSSERVER).trim(), 
                                                req.getParameter(HTMLPARAM_TARGETNCPSERVER).trim());
		}
    // An unrecognised state returns true and adds nothing to resultStrings.
    return true; 
  }
	
	
		/**
		 * Returns the DNS servers of version 6.0.0 or later to the markup.
		 * <P>
		 *
		 * @return <code>true</code> on success; <code>false</code> otherwise
		 */
  private boolean showInitialForm(){
    DNSServer mDNSServerObject = null;
    Locator locObj;
    try {
      locObj = new GlobalObjectManager(this.context).getLocatorObject();
      // When no locator is found, the title and message are stored only if both lookups return
      // non-null, and false is returned either way.
      if(null == locObj){
        String MsgTitle = null;
			  String MsgBody = null;
        String createSubnetPoolTitle = eMFrameUtils.getLocalizedString
          (RES_NAME,
           "DNSDHCPConsts.RES_MOVEDNS_FAILURE" ,this.context);
        String createSubnetPoolMessage = eMFrameUtils.getLocalizedString
          (RES_NAME, 
           "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND" ,this.context);

				if ( (createSubnetPoolTitle != null) && (createSubnetPoolMessage != null) ) {
					this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
					this.resultStrings.put("GeneralMsg.MsgBodyPlainText", createSubnetPoolMessage);
				}
        return false; 
      }
      // Marking the attribute before readAttributes is what makes the read fetch the DNS server
      // list.
      locObj.mDNSServers.markAttributeToBeRead();  
      locObj.readAttributes();
    }
			  
    catch(Exception e){
      // Any exception while fetching the locator or reading its attributes is reported with the
      // same locator-not-found text, which is kept in the message fields.
      this.createDNSServerTitle = eMFrameUtils.getLocalizedString
        (RES_NAME,
         "DNSDHCPConsts.RES_MOVEDNS_FAILURE" ,this.context);
      this.createDNSServerMessage = eMFrameUtils.getLocalizedString
        (RES_NAME,
         "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND" ,this.context);
      if ( (this.createDNSServerTitle != null) && (this.createDNSServerMessage != null) ) {
        this.resultStrings.put("GeneralMsg.MsgTitle", this.createDNSServerTitle);
        this.resultStrings.put("GeneralMsg.MsgBodyPlainText", this.createDNSServerMessage);
      }
      return false;
    }
    Object[] dnsServerList = locObj.getServers(true);
    int count = dnsServerList.length;
    Vector CollLosingServerVector = null;
    String CollLosingServer = null;
		int dnsServerCount = 0;
		// A server whose version read throws DNSDHCPException is skipped by the empty catch, so
		// one bad entry does not stop the rest from being listed; a null version is skipped too.
		for (int i=0; i<count; i++) {
			try {
				String userSelectedDNSServer = dnsServerList[i].toString();
				DNSServer mDNSServerObject1 = new DNSServer(this.context,userSelectedDNSServer);
				String dnsServerVersion = mDNSServerObject1.getVersion();
				if (null != dnsServerVersion) {
					// Versions are compared numerically, part by part. "6.1.0" and "10.0.0" pass and
					// "5.9.0" does not.
					if (isVersionAtLeast(dnsServerVersion, "6.0.0")) {
						// The index advances only for accepted servers, so keys stay dense. For
						// versions 5.9.0, 6.1.0 and 6.0.0 the output is NewDNSServers.0,
						// NewDNSServers.1 and a count of 2.
						this.resultStrings.put("NewDNSServers." + dnsServerCount, userSelectedDNSServer);
						++dnsServerCount;
					}
				}
			} catch (DNSDHCPException de) { }
		}
		
		this.resultStrings.put("NewDNSServers.Count", String.valueOf(dnsServerCount));
		return true;
	}

	private static boolean isVersionAtLeast(String version, String minimum) {
		String[] v = version.trim().split("\\.");
		String[] m = minimum.split("\\.");
		for (int i = 0; i < m.length; i++) {
			int a;
			try {
				a = (i < v.length) ? Integer.parseInt(v[i].trim()) : 0;
			} catch (NumberFormatException nfe) {
				// If a version part is not an integer, the whole strings are compared as text.
				// With "6.0.x", the third part fails to parse, and 'x' sorts after '0', so the
				// result is true.
				return version.compareTo(minimum) >= 0;
			}
			// Only the dotted-number constant passed as minimum reaches this parse.
			int b = Integer.parseInt(m[i]);
			if (a != b) {
				return a > b;
			}
		}
		// Every compared part was equal, so the version equals the minimum and counts as at least
		// it.
		return true;
	}
  

  /**
   * Loads the DNS server, reads its server DN attribute, replaces the attribute's value and writes
   * it with update. A DNSDHCPException at any step is turned into a failure message and false;
   * otherwise the success message is built.
   */
  private boolean doMoveDNS(String DNSServerSelected, String NCPServerSelected) { 
      try {
        this.mDNSServerObj = new DNSServer(this.context,DNSServerSelected);
        this.mDNSServerObj.mServerDN.markAttributeToBeRead();
	      this.mDNSServerObj.readAttributes();
        Vector NCPServerSelectedList = new Vector();
        NCPServerSelectedList.addElement(NCPServerSelected);
				// The whole attribute becomes a one-element vector, so the DNS server ends up
				// naming only the selected NCP server.
				this.mDNSServerObj.mServerDN.setVectorValue(NCPServerSelectedList);
				this.mDNSServerObj.update();
			}
			
		catch(DNSDHCPException e) {
      // The helper's return value is not needed because it always returns false, which is returned
      // here directly.
      MoveDNSException(e);
      return false;
		}
		return CreateDNSSuccess(DNSServerSelected);
	}    
		
	/**
	 * The title is always the move-failure text. The exception code selects the message key, and
	 * any code without its own case falls to the default key.
	 */
	private boolean MoveDNSException(DNSDHCPException de) {
			
		this.createDNSServerTitle = eMFrameUtils.getLocalizedString
      (RES_NAME,
       "DNSDHCPConsts.RES_MOVEDNS_FAILURE" ,this.context);
      	
		switch(de.getExceptionCode()) {
				
      case 3 :
          this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND" ,this.context);
				break;
			case 87 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "Common.ServerVersion.ReadError" ,this.context);
				break;
      case 93 :
          this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.SameNCPServerTarget" ,this.context);
				break;
      case 94 :
          this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "CreateDNSServerTask.InvalidContainer" ,this.context);
				break;
      case 95 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.OldNCPServerTarget" ,this.context);
        break;
      case 96 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.OldNCPServerSource" ,this.context);
        break;
			case 97 :
				this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.TargetHasDNS" ,this.context);
        break;
			case 98 :
				this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.TargetFailoverAbsent" ,this.context);
        break;
			case 99 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.InvalidFailoverNode" ,this.context);
				break;
			case 100 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.OldNodeInFailoverPath" ,this.context);
        break;
			case 101 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.NodeVersionMismatch" ,this.context);
        break;
      case 102 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.InvalidNodeVersion" ,this.context);
				break;
			case 103 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.NodeHasDNS" ,this.context);
				break;
			case 105 :
					this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "MoveDNSServerTask.InvalidResource" ,this.context);
        break;
      default :
          this.createDNSServerMessage = eMFrameUtils.getLocalizedString
            (RES_NAME,
             "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE" ,this.context); 
        break;
		}
			
		// If either lookup returned null, nothing is stored and the call still returns false.
		if ( (this.createDNSServerTitle != null) && (this.createDNSServerMessage != null) ) {
			this.resultStrings.put("GeneralMsg.MsgTitle", this.createDNSServerTitle);
			this.resultStrings.put("GeneralMsg.MsgBodyPlainText", this.createDNSServerMessage);
		}
      	
		return false;
	}
	
  /**
   * Stores the success title and message with the DNS server name as bold text, only when both
   * lookups return non-null; it always returns true.
   */
  private boolean CreateDNSSuccess(String DNSServerName) {
      	
		this.createDNSServerTitle = eMFrameUtils.getLocalizedString
      (RES_NAME,
       "DNSDHCPConsts.RES_MOVEDNS_SUCCESS" ,this.context);
      
		this.createDNSServerMessage = eMFrameUtils.getLocalizedString
        (RES_NAME,
         "DNSDHCPConsts.RES_MOVEDNS_SUCCESSFORDNS" ,this.context);
     
		if ( (this.createDNSServerTitle != null) && (this.createDNSServerMessage != null) ) {
			this.resultStrings.put("GeneralMsg.MsgTitle", this.createDNSServerTitle);
			this.resultStrings.put("GeneralMsg.MsgBodyPlainText", this.createDNSServerMessage);
			this.resultStrings.put("GeneralMsg.MsgBodyBoldText", DNSServerName);
		}
      	
		return true;
	}
}
