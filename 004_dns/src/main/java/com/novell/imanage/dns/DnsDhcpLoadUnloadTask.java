/*
 * Lists DNS or DHCP servers from the locator object, reports one server's running state, and loads
 * or unloads that server. execute reads the request's nextState and routes to listing, status, or
 * load/unload. Each path fills resultStrings with keys the page renders. It returns true on
 * success, or false after storing a localized failure title and message. Status reading picks an
 * IP address of the server, then either polls it directly or, for servers whose NCP version is
 * Linux, asks a WBEM client. Load and unload use that WBEM client for Linux or non-NetWare
 * servers, and an authenticated NCP session that loads or unloads an NLM for NetWare servers; both
 * use the address or client left in fields by the status step.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;
import com.novell.imanage.dns.base.LoadUnloadWBEMClient;
import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.service.nds.naming.NdsNameParser;
import com.novell.service.security.Password;
import com.novell.service.security.PasswordIdentity;
import com.novell.service.security.PasswordIdentityFactory;
import com.novell.service.server.ServerDirContext;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;
import com.novell.service.session.xplat.Address;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.directory.InitialDirContext;
import javax.servlet.http.HttpServletRequest;
import javax.wbem.cim.CIMException;

/**
 * Fields carry state between steps: doGetStatus and wbemServerStatus fill ipAddress, strNCPVersion
 * and wbemClient, which the load and unload paths then read.
 */
public class DnsDhcpLoadUnloadTask extends Task {
    /**
     * Request of the current execute call; the steps read their parameters from it.
     */
    HttpServletRequest req;
    TaskContext context;
    /**
     * Output map shared by all steps; keys such as ServerType, ServerStatus and the GeneralMsg
     * entries are written here for the page.
     */
    Properties resultStrings;
    /**
     * Starts empty rather than null because LoadUnloadException stores it as the bold part of each
     * error message, including when the request gave no name.
     */
    String serverName = "";
    DNSServer objDNSServer;
    DHCPServer objDHCPServer;
    /**
     * Address last tried by doGetStatus. After its loop this holds the address whose status ended
     * the search, or the last one if none did. getSessionByIP and the DHCP branch of
     * doLinuxLoadUnload connect to it.
     */
    String ipAddress = null;
    /**
     * Last status value read from a server; compared with SERVER_STOP_STATE and SERVER_START_STATE
     * to decide whether an address gave a definite answer.
     */
    int srvrStatusValue;
    String serverType = null;
    /**
     * Client created per address by wbemServerStatus; the DNS branch of doLinuxLoadUnload reuses
     * the one left here rather than building its own.
     */
    LoadUnloadWBEMClient wbemClient = null;
    /**
     * Set to Old or New by comparing the NCP server version with 6.0.0, and passed to the page as
     * ServerVersion.
     */
    String serverVersion = null;
    /**
     * Status values that count as a definite answer in doGetStatus; wbemServerStatus reports
     * SERVER_START_STATE for a running Linux server and 1 otherwise.
     */
    public static final int SERVER_STOP_STATE = 2;
    public static final int SERVER_START_STATE = 3;

    // Problem code.
    public static final int INTERNAL_PROBLEM      = 1;
    /**
     * Selects the communication message in handleProblem; every code other than INTERNAL_PROBLEM
     * gets that same text.
     */
    public static final int COMM_PROBLEM          = 2;

    /**
     * NCP server version string, compared case-insensitively with Linux and NetWare to choose
     * between WBEM and NLM handling.
     */
    String strNCPVersion;
    String ipAddressLinux;

    /**
     * Routes by the nextState parameter: initialState and any unknown value list servers,
     * doGetStatus reports one server's state, and doLoad and doUnload act on it. The return value
     * is whatever the chosen step returns.
     */
    public boolean execute(TaskContext context, Properties resultStrings) {

        this.context = context;
        this.resultStrings = resultStrings;

        this.req = context.getHttpServletRequest();
        String nextState = req.getParameter("nextState");

        if (nextState.equalsIgnoreCase("initialState")) {
            return showInitialForm();
        }

        if (nextState.equalsIgnoreCase("doGetStatus")) {
            serverType = req.getParameter("ServerType");
            resultStrings.put("ServerType", serverType);
            try {
                serverName = req.getParameter("ServerName");
                // A missing ServerName is turned into the NULL_VALUE exception so the shared
                // handler shows the enter-a-server-name message, with an empty name in bold.
                if (serverName == null) {
                    serverName = "";
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
                }
                return doGetStatus();
            } catch (DNSDHCPException exp) {

                return LoadUnloadException(exp);
            }
        }
        if (nextState.equalsIgnoreCase("doLoad")) {
        	// doLoadUnload compares its argument with == against the same literal; both sides are
        	// the same interned literal, so the match holds only while callers pass these
        	// constants.
        	return doLoadUnload("doLoad");
        }
        if (nextState.equalsIgnoreCase("doUnload")) {
        	return doLoadUnload("doUnload");
        }
        return showInitialForm();
    }

    /**
     * The initial form is the server list for the requested ServerType.
     */
    private boolean showInitialForm() {
        return ListServers();
    }

    /**
     * Reads the server list from the locator object and writes it as Task.Servers.0 up to
     * Task.Servers.(n-1), plus Task.Servers.Count. A ServerType other than DNS or DHCP leaves the
     * list null, which yields a count of 0. When no locator exists, a localized failure message is
     * stored and false is returned.
     */
    private boolean ListServers() {
        try {

            GlobalObjectManager goMgr = new GlobalObjectManager(context);

            Locator locator = goMgr.getLocatorObject();
            if (locator != null) {
                serverType = req.getParameter("ServerType");

                Vector vServers = null;

                if (serverType.equals("DNS")) {

                    // Each directory object here follows the same order: mark the wanted
                    // attributes, call readAttributes, then take the values.
                    locator.mDNSServers.markAttributeToBeRead();
                    locator.readAttributes();

                    vServers = locator.mDNSServers.getVectorValue();

                    // On a Linux iMan server only DNS servers hosted on Linux NCP servers can be
                    // handled, so the others are dropped from the list before it is written out.
                    if (DNSDHCPUtils.isLinuxiManServer(context)) {

                        // Keep only DNS servers whose NCP server runs on Linux.
                        for (int i = 0; (vServers != null) &&
                             (i < vServers.size()); ) {

                            // Find the DN of the DNS Server object.
                            DNSServer objDNSServer = new DNSServer(context,
                                (String)vServers.elementAt(i));
                            objDNSServer.mServerDN.markAttributeToBeRead();
                            objDNSServer.readAttributes();
                            // Only the first value of the server DN attribute is used.
                            String serverDN = (String)objDNSServer.
                                mServerDN.getVectorValue().elementAt(0);

                            // Read the version of the NCP Server object.
                            NCPServer objNCPServer = new NCPServer(context,
                                serverDN);
                            objNCPServer.mNCPServerVersion.
                                markAttributeToBeRead();
                            objNCPServer.readAttributes();

                            // The index advances only when an entry is kept, because remove(i)
                            // shifts the next entry into position i. For the list a, b, c where
                            // only b is not Linux, i goes 0 then 1, b is removed, and c is then
                            // checked at index 1.
                            if (objNCPServer.getNCPVersion(0).
                                equalsIgnoreCase("Linux")) {
                                i++;
                            } else {
                                vServers.remove(i);
                            }
                    }

                    }
                        resultStrings.put("ServerType", "DNS");
                } else if (serverType.equals("DHCP")) {
                    locator.mDHCPServers.markAttributeToBeRead();
                    locator.readAttributes();

                    vServers = locator.mDHCPServers.getVectorValue();
                    resultStrings.put("ServerType", "DHCP");
                }

                // The loop leaves count equal to the list size, so two servers give
                // Task.Servers.0, Task.Servers.1 and a count of 2.
                if ((vServers != null) && !vServers.isEmpty()) {
                    int count = 0;

                    for (count = 0; count < vServers.size(); count++) {
                        resultStrings.put("Task.Servers." +
                            count, vServers.elementAt(count).toString());
                    }

                    resultStrings.put("Task.Servers.Count", Integer.toString
                        (count));
                } else {
                    resultStrings.put("Task.Servers.Count", "0");
                }

                return true;
            } else {

                // Reached only when no locator object exists; after storing the message the method
                // falls through to return false.
                String strTitle = eMFrameUtils.getLocalizedString(
                    "DNSResources",
                    "DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE",
                    this.context);
                String strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                    "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
                    this.context);

                if ((strTitle != null) && (strMsg != null)) {
                    this.resultStrings.put("GeneralMsg.MsgTitle", strTitle);
                    this.resultStrings.put("GeneralMsg.MsgBodyPlainText",
                        strMsg);
                }
            }
        } catch (DNSDHCPException exp) {
            return LoadUnloadException(exp);
        }

        return false;
    }

    /**
     * Reads the chosen server's directory entry, finds its IP addresses, and stores ServerStatus
     * for the first address that reports a stopped or started state. Linux-hosted DNS servers are
     * handed to wbemServerStatus instead. Any DNSDHCPException, including the one thrown when no
     * address is found, becomes a failure message and false.
     */
    private boolean doGetStatus() {
        try {
            short portN = -1;

            resultStrings.put("LoadUnloadServerName", serverName);

            NCPServer objNCPServer;
            Vector vIPAddresses = null;

            if (serverType.equals("DNS")) {
                // DNS status is polled on the port from the request, narrowed to a short.
                portN = (short)Integer.parseInt(req.getParameter("port"));

                objDNSServer = new DNSServer(context, serverName);
                objDNSServer.mServerDN.markAttributeToBeRead();
                objDNSServer.mServerIPAddresses.markAttributeToBeRead();
                objDNSServer.readAttributes();

                String strServerDN = (String) objDNSServer.mServerDN.
                    getVectorValue().elementAt(0);
                vIPAddresses = objDNSServer.mServerIPAddresses.getIPAddresses();
                objNCPServer = new NCPServer(context, strServerDN);
                objNCPServer.mNetworkAddress.markAttributeToBeRead();
                objNCPServer.mNCPServerVersion.markAttributeToBeRead();
                objNCPServer.readAttributes();

                strNCPVersion = objNCPServer.getNCPVersion(0);

                // If the DNS object lists no addresses of its own, the NCP server's network
                // addresses are used.
                if ((vIPAddresses == null) || vIPAddresses.isEmpty()) {
                    vIPAddresses = objNCPServer.mNetworkAddress.getIPAddresses();
                }

                // A Linux iMan server handles only Linux-hosted DNS servers, through WBEM; any
                // other is rejected with OPTION_NOT_SUPPORTED.
                if (DNSDHCPUtils.isLinuxiManServer(context)) {

                    if (strNCPVersion.equalsIgnoreCase("Linux")) {
                       return wbemServerStatus(vIPAddresses);
                    } else {

                        throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_OPTION_NOT_SUPPORTED);
                    }

                } else { // Iman server
                    if (strNCPVersion.equalsIgnoreCase("Linux")) {
                       return wbemServerStatus(vIPAddresses);
                    }
                    String strVersionRef = "6.0.0";

                    // A comparison result below zero marks the server Old, otherwise New; the page
                    // gets this together with the port.
                    if (objNCPServer.versionCompareTo(strVersionRef, 0) <
                        0) {
                        serverVersion = "Old";
                    } else {
                        serverVersion = "New";
                    }

                    resultStrings.put("ServerVersion", serverVersion);
                    resultStrings.put("portN", Short.toString(portN));
                }

            } else if (serverType.equals("DHCP")) {
                // DHCP status lookup uses no port, so -1 is passed on to readStatus.
                portN = -1;

                objDHCPServer = new DHCPServer(context, serverName);
                objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();
                objDHCPServer.mServerIPAddress.markAttributeToBeRead();
                objDHCPServer.readAttributes();

                String strServerDN = (String) objDHCPServer.
                    mPrimaryServerReference.getVectorValue().elementAt(0);
                objNCPServer = new NCPServer(context, strServerDN);

                vIPAddresses = objDHCPServer.mServerIPAddress
                    .getIPAddresses();

                // Unlike the DNS branch, the NCP network address attribute is read only when the
                // DHCP object has no addresses of its own. This branch never reaches
                // wbemServerStatus.
                if ((vIPAddresses == null) || vIPAddresses.isEmpty()) {
                    objNCPServer.mNetworkAddress.markAttributeToBeRead();
                    objNCPServer.readAttributes();

                    vIPAddresses = objNCPServer.mNetworkAddress.getIPAddresses();
                }
            }

            // Addresses are tried in order until one answers with state 2 or 3. For example, if
            // the first returns another value and the second returns 3, the loop stops at the
            // second and ipAddress keeps it. If none answers definitely, the value from the last
            // address is reported.
            if ((vIPAddresses != null) && !vIPAddresses.isEmpty()) {
                for (int i = 0; i < vIPAddresses.size(); i++) {
                    this.ipAddress = vIPAddresses.elementAt(i).toString();
    
                    if (serverType.equals("DNS")) {
                        SrvrStatusThread objSrvrStatusThread = new 
                                SrvrStatusThread(objDNSServer, ipAddress);
                         objSrvrStatusThread.readStatus(portN);
                         srvrStatusValue = objSrvrStatusThread.getStatus();
    
                        if ((srvrStatusValue == SERVER_STOP_STATE) || 
                              (srvrStatusValue == SERVER_START_STATE)) {
                            break;
                        }
                    } else {
                        SrvrStatusThread objSrvrStatusThread = new 
                                SrvrStatusThread(objDHCPServer, ipAddress);
                         objSrvrStatusThread.readStatus(portN);
                         srvrStatusValue = objSrvrStatusThread.getStatus();
    
                        if ((srvrStatusValue == SERVER_STOP_STATE) || 
                              (srvrStatusValue == SERVER_START_STATE)) {
                            break;
                        }
                    }
                }
    
                setStatus(this.srvrStatusValue);
    
                return true;
        } else {
                
                // No address from either the server object or its NCP server ends in the
                // IP-address-not-found message.
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND);
            }
            
        } catch (DNSDHCPException exp) {
            return LoadUnloadException(exp);
        }
    }

    /**
     * The status goes to the page as a decimal string under ServerStatus.
     */
    private void setStatus(int value) {
        resultStrings.put("ServerStatus", Integer.toString(value));
    }

    
    /**
     * Returns the first DN stored on the DNS server (its server DN) or on the DHCP server (its
     * primary server reference), or null for any other type. It also replaces objDNSServer or
     * objDHCPServer with a freshly read object.
     */
    String getNCPServerDN() throws DNSDHCPException {
    	String serverDN = null;
    	
    	if (serverType.equals("DNS")) {
    		objDNSServer = new DNSServer(context, serverName);
    		objDNSServer.mServerDN.markAttributeToBeRead();
    		objDNSServer.readAttributes();
    		serverDN = (String)objDNSServer.mServerDN.getVectorValue().
    			elementAt(0);
    		
    	} else if (serverType.equals("DHCP")) {
    		objDHCPServer = new DHCPServer(context, serverName);
    		objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();
    		objDHCPServer.readAttributes();
    		serverDN = (String)objDHCPServer.mPrimaryServerReference.getVectorValue().
    			elementAt(0);
    	}
    	
    	return serverDN;
    	
    }

    // Returns a session to the given tree, reached through the server's IP address.
	private Session getSessionByIP(Session session, String tree) throws Exception
	{    
    	SessionEnv env = new SessionEnv();
    	String issHost = ipAddress.replace('.',' ');	                  
    	Address addr = new Address("tcp 2 12 " + issHost);
       	env.put("com.novell.service.session.xplat.DomainAddress", addr);
       	
    	return session.getSession( tree, env );
	}

    
    /**
     * Validates ServerName, ServerType and command, then loads or unloads the named module. Linux
     * iMan servers and servers whose NCP version is not NetWare go through doLinuxLoadUnload;
     * NetWare servers get an NLM load or unload over an authenticated NCP session. A
     * DNSDHCPException gives the mapped message and any other exception the communication message;
     * both return false.
     */
    private boolean doLoadUnload(String strAction) {
       String nlmName;
       String strTitle = null, strMsg = null;
       
       serverName = req.getParameter("ServerName");
       // A missing parameter gives the internal-error message and stops before the directory is
       // touched.
       if (serverName == null) {
    	   return handleProblem(INTERNAL_PROBLEM);
       }
       serverType = req.getParameter("ServerType");
       if (serverType == null) {
    	   return handleProblem(INTERNAL_PROBLEM);
       }
       nlmName = req.getParameter("command");
       if (nlmName == null) {
    	   return handleProblem(INTERNAL_PROBLEM);
       }
       
       try {
    	   // On a Linux iMan server the version is not read, and the condition below
    	   // short-circuits on isLinuxiManServer before strNCPVersion is used.
    	   if (!DNSDHCPUtils.isLinuxiManServer(context)) {
    		   // The version of the server asked for, not one left by an earlier status request.
    		   NCPServer objNCPServer = new NCPServer(context, getNCPServerDN());
    		   objNCPServer.mNCPServerVersion.markAttributeToBeRead();
    		   objNCPServer.readAttributes();
    		   strNCPVersion = objNCPServer.getNCPVersion(0);
    	   }
    	   if (DNSDHCPUtils.isLinuxiManServer(context) || 
    			   !(strNCPVersion.equalsIgnoreCase("NetWare"))) {
    		   // Iman server on Linux or Local port DNS server on Linux.
              if (strAction == "doLoad")
            	  return doLinuxLoadUnload(true);
              else
            	  return doLinuxLoadUnload(false);

    	   } else {
    		   // NetWare server: load or unload the NLM through an NCP connection.
    		   NdsNameParser parser = null;
    		   Hashtable env = null;
    		   SessionManager sessManager = null;
    		   Identity theIdentity = null;
    		   ServerDirContext nlmContext = null;
    		   
    		   // The tree name is taken as the last component of the parsed NCP server DN.
    		   String theDN = getNCPServerDN();
    		   
    		   parser = new NdsNameParser();
    		   Name dnName = parser.parse(theDN);
    		   String theTree = dnName.get(dnName.size()-1);
    		   
    		   // Credentials of the logged-in user: element 0 is the user name, element 1 the
    		   // password.
    		   String[] identityAry = context.getAuthenticationBroker().getIdentity();
    		   String username = identityAry[0];
    		   String password = identityAry[1];

    		   env = new Hashtable(); 
    		   // This same session manager is later passed to the JNDI context, so the server
    		   // lookup goes through the session authenticated here.
    		   sessManager = SessionManagerFactory.getPrivate(new SessionEnv());
    		   Session session = sessManager.getSession(
    				   "com.novell.service.session.nds.NDSInitialSession");
    		
    		   Session otherSess = getSessionByIP( session, theTree ); 
    		
    		   theIdentity = otherSess.createIdentity(username);
               // If the identity can produce a password identity, it is swapped for one carrying
               // the user's password before login.
               if(theIdentity instanceof PasswordIdentityFactory) {
            	   PasswordIdentityFactory factory = (PasswordIdentityFactory) theIdentity;
            	   theIdentity = (Identity)factory.getPasswordIdentityInstance();
                   ((PasswordIdentity)theIdentity).setPassword(new Password(password));
               }
               Authenticator.login(theIdentity);
               // The finally block logs out even when the lookup or NLM call throws; such an
               // exception then reaches the generic catch and yields the communication message.
               try {
    		   
               env.put("java.naming.factory.initial","com.novell.service.server.ServerInitialContextFactory");
               env.put("java.naming.provider.url", theTree);
               env.put("java.naming.session.manager", sessManager);
               
               InitialDirContext theInitialContext = new InitialDirContext(env);

               // Looking up the empty name gives the server context itself, on which loadNLM and
               // unloadNLM are called.
               nlmContext = (ServerDirContext)theInitialContext.lookup("");
               if (strAction == "doLoad") {
            	   nlmContext.loadNLM(nlmName);
                   strTitle = eMFrameUtils.getLocalizedString(
                           "DNSResources",
                           "DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS",
                           this.context);
                   strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                           "DNSDHCPConsts.RES_LOAD_CMND_SUCCESS",
                           this.context);
               } else {
            	   
            	   nlmContext.unloadNLM(nlmName);
                   strTitle = eMFrameUtils.getLocalizedString(
                           "DNSResources",
                           "DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS",
                           this.context);
                   strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                           "DNSDHCPConsts.RES_UNLOAD_CMND_SUCCESS",
                           this.context);
               }
           
               } finally {
               Authenticator.logout(theIdentity);
               }
               // Success text is stored only when both resources resolve; true is returned either
               // way.
               if ((strTitle != null) && (strMsg != null)) {
               this.resultStrings.put("GeneralMsg.MsgTitle", strTitle);
               this.resultStrings.put("GeneralMsg.MsgBodyPlainText",
                       strMsg);
               }
               return true;    		   
    	   }
       } catch (DNSDHCPException exp) {
    	   return LoadUnloadException(exp);
       } catch (Exception exp) {
    	   return handleProblem(COMM_PROBLEM);
       }
    }
    
   /**
    * Stores a failure title with either the internal-error or the communication message and
    * returns false, so callers can return its result directly.
    */
   private boolean handleProblem(int problem) {

	   String strTitle = null;
	   String strMsg = null;

	   strTitle = eMFrameUtils.getLocalizedString(
			"DNSResources",
			"DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE",
			this.context);
	   if (problem == INTERNAL_PROBLEM) {
		   	strMsg = eMFrameUtils.getLocalizedString("DNSResources",
				"DNSDHCPConsts.InternalError",
				this.context);
		} else {
			strMsg = eMFrameUtils.getLocalizedString("DNSResources",
					"ServerCommStatus",
					this.context);
		}

	if ((strTitle != null) && (strMsg != null)) {
		this.resultStrings.put("GeneralMsg.MsgTitle", strTitle);
		this.resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsg);
	}
	return false;
  }

    /**
     * Maps the exception code to a localized message, with unknown codes falling to the default
     * text. The server name is stored as bold text and the plain text ends with a {0} placeholder
     * after the message. Returns false.
     */
    private boolean LoadUnloadException(DNSDHCPException exp) {

        String strTitle = null;
        String strMsg = null;

        strTitle = eMFrameUtils.getLocalizedString(
            "DNSResources",
            "DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE",
            this.context);
        switch (exp.getExceptionCode()) 
        {
	        case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND: {
	            strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                        "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",
                        this.context);

                break;
	        }
	        
            case DNSDHCPException.DNSDHCP_EC_NULL_VALUE: {
                strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                        "Common.EnterDNSServerName", this.context);

                break;
            }

            case DNSDHCPException.DNSDHCP_EC_SERVER_DOWN: {
                strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                        "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN",
                        this.context);

                break;
            }

            // Both address errors share one message.
            case DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND:
            case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS: {
                strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                        "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND",
                        this.context);

                break;
            }

            case DNSDHCPException.DNSDHCP_EC_SOCKET_NOT_CREATED: {
                strMsg = eMFrameUtils.getLocalizedString("DNSResources",
                        "DNSDHCPConsts.RES_COMM_DNS", this.context);

                break;
            }

            case DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS: {
		           strMsg = eMFrameUtils.getLocalizedString("DNSResources",
			           "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",
			           this.context);
		
			break;
	        }
            
            case DNSDHCPException.DNSDHCP_EC_OPTION_NOT_SUPPORTED: {
		           strMsg = eMFrameUtils.getLocalizedString("DNSResources",
					           "DNSDHCPConsts.DNSDHCP_EC_LOAD_UNLOAD_NOT_SUPPORTED",
					           this.context);

            break;
        }
	
            default: {
		           strMsg = eMFrameUtils.getLocalizedString("DNSResources",
			           "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",
			           this.context);

                break;
            }
        }

        if ((strTitle != null) && (strMsg != null)) {
            this.resultStrings.put("GeneralMsg.MsgTitle", strTitle);
            this.resultStrings.put("GeneralMsg.MsgBodyBoldText", serverName);
            this.resultStrings.put("GeneralMsg.MsgBodyPlainText", 
                strMsg+" "+"{0}");
        }

        return false;
    }

    /**
     * Asks each address in turn through a new WBEM client until one returns true or false. A
     * CIMException ends the search, keeping the last value read, which may still be null. The port
     * is copied unparsed from the request, and ServerVersion is set to Linux.
     */
    public boolean wbemServerStatus(Vector vIPAddresses) {

       String value = null;
       try {
           for (int i = 0; i < vIPAddresses.size(); i++) {
               String address = vIPAddresses.elementAt(i).toString();

               wbemClient = new LoadUnloadWBEMClient(context,address);

               value = wbemClient.getCIMProperty();

              // Any other value means this address gave no usable answer, so the next one is
              // tried.
              if ( value.equals("true") || value.equals("false") ) {
                   break;
               }
           }
       } catch (CIMException e) {

       }

       resultStrings.put("ServerVersion", "Linux");
       resultStrings.put("portN", req.getParameter("port"));

       // Only true maps to SERVER_START_STATE; false, null or any other value is reported as 1.
       // Calling equals on the literal also covers a null value left by an early CIMException.
       if ( "true".equals(value)) {
           setStatus(SERVER_START_STATE );
       }
       else {
           setStatus(1);
       }

       return true;
   }

    /**
     * Starts or stops the server through WBEM. For DHCP a new client bound to ipAddress and the
     * dhcpd service is built; for DNS the client left by wbemServerStatus is used, so a status
     * request must have run first. Both types go through startDNS and stopDNS.
     */
    private boolean doLinuxLoadUnload(boolean bLoad) {

       String strTitle = null; String strMsg = null;

       try {
           if (serverType.equals("DHCP"))
               wbemClient = new LoadUnloadWBEMClient(context, ipAddress, "dhcpd");
           if (bLoad) {
               wbemClient.startDNS();
           } else {
               wbemClient.stopDNS();
           }
       } catch (CIMException e) {
           // The failure title here comes from the DNSDHCPResources bundle, and the message body
           // is the CIM error description rather than a localized string.
           strTitle = eMFrameUtils.getLocalizedString(
               "DNSDHCPResources",
               "DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE",
               this.context);
           resultStrings.put("GeneralMsg.MsgTitle", strTitle);
           resultStrings.put("GeneralMsg.MsgBodyPlainText", e.getDescription());
           return false;
       }
       strTitle = eMFrameUtils.getLocalizedString("DNSResources",
               "DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS",
               this.context);
       if (bLoad)
       {
           strMsg = eMFrameUtils.getLocalizedString("DNSResources",
               "DNSDHCPConsts.RES_LOAD_CMND_SUCCESS",
               this.context);
       } else { // Unload
           strMsg = eMFrameUtils.getLocalizedString("DNSResources",
               "DNSDHCPConsts.RES_UNLOAD_CMND_SUCCESS",
               this.context);
       }
       resultStrings.put("GeneralMsg.MsgTitle", strTitle);
       resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsg);

       return true;
   }

}
