/*
 * Lists the DNS or DHCP servers, reports a chosen server's run status, and loads or unloads a
 * module on that server's host. execute reads the request parameter nextState and sends control to
 * the list, status or load/unload path. Each path fills resultStrings with keys for the page. On
 * success it returns true; on failure it stores a localized title and message and returns false.
 * The request, context, result properties, server name and type, and the last address probed are
 * kept in fields, so the helpers rely on execute (or doGetStatus) having set them first.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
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

public class DnsDhcpLoadUnloadTask extends Task
{
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	String serverName = "";
	DNSServer objDNSServer;
	DHCPServer objDHCPServer;
	/**
	 * Set only inside the address loop of doGetStatus; getSessionByIP builds its connection
	 * address from whatever value that loop left here.
	 */
	String ipAddress = null;
	/**
	 * Status read from the last address tried in doGetStatus; it is published as ServerStatus.
	 */
	int srvrStatusValue;
	String serverType = null;
	String serverVersion = null;
	/**
	 * Either of these two status values ends the address loop in doGetStatus; any other value
	 * moves on to the next address.
	 */
	public static final int SERVER_STOP_STATE = 2;
	public static final int SERVER_START_STATE = 3;
	/**
	 * Passed to handleProblem: INTERNAL_PROBLEM selects the internal-error message, and any other
	 * value selects the communication message.
	 */
	public static final int INTERNAL_PROBLEM = 0x1;
	public static final int COMM_PROBLEM = 0x2;
	
	
	public DnsDhcpLoadUnloadTask()
	{
	}
	
	/**
	 * Keeps the context and result properties in fields for the helpers, then branches on
	 * nextState. An unrecognized state falls through to the initial server list.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		this.context = context;
		this.resultStrings = resultStrings;

		// Get request object
		req = context.getHttpServletRequest();

		String taskAction = null;
		String nextState = null;

		nextState = req.getParameter("nextState");

		if (nextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}

	else if(nextState.equalsIgnoreCase("doGetStatus")) {
						
		// A status request is refused with code 110 unless os.name equals "netware" (case
		// ignored); LoadUnloadException maps that code to the not-supported message.
		String strOs = System.getProperty("os.name");
		try {
			if (!strOs.equalsIgnoreCase("netware"))
		throw new DNSDHCPException(110);
		}
		catch (DNSDHCPException de)
		{
		// Report the problem to the user.
		return LoadUnloadException(de);
		}
		
		serverType = req.getParameter("ServerType");
		resultStrings.put("ServerType", serverType);
		
		try {
			serverName = req.getParameter("ServerName");
			 if (serverName == null)
			 {
			 	// Set to empty before throwing because LoadUnloadException puts serverName into a
			 	// Properties table, and a null value there would throw.
			 	serverName = "";
			    throw new DNSDHCPException(32);
			 }   
			return doGetStatus();
		}
		catch (DNSDHCPException de)
		{
		// Report the problem to the user.
		return LoadUnloadException(de);
		}
	}
	 else if(nextState.equalsIgnoreCase("doLoad"))
	 {
	 return doLoadUnload("doLoad");
	 }
	 else if(nextState.equalsIgnoreCase("doUnload"))
	 {
	 return doLoadUnload("doUnload");
	 }
			
		// Reached only for an unknown nextState; it shows the same list as initialState.
		if (!showInitialForm())
			return false;
		return true;
	}
	
	private boolean showInitialForm()
	{
		return ListServers();
	}
	
	/**
	 * Reads the server list for the requested type from the locator object and publishes it as
	 * indexed keys plus a count. It returns false with a failure message when no locator is
	 * available.
	 */
	private boolean ListServers()
	{
		 Object localizedStrTitle = null;
         Object localizedStrMsg = null;
         int servCount = 0;

         try
         {
	        GlobalObjectManager gblObjManager = new GlobalObjectManager(context);
	        Locator objLocator = gblObjManager.getLocatorObject();

			if (objLocator != null)
			{
			serverType = req.getParameter("ServerType");
			
			Vector servers = null;
			// Only "DNS" and "DHCP" read a list; any other type leaves servers null, so the count
			// is published as "0".
			if (serverType.equals("DNS"))
			{
				objLocator.mDNSServers.markAttributeToBeRead();
				objLocator.readAttributes();
				servers = objLocator.mDNSServers.getVectorValue();
				resultStrings.put("ServerType", "DNS");
			}
			else if(serverType.equals("DHCP"))
			{
				objLocator.mDHCPServers.markAttributeToBeRead();
				objLocator.readAttributes();
				servers = objLocator.mDHCPServers.getVectorValue();
				resultStrings.put("ServerType", "DHCP");
			}
			
			if (servers == null || servers.isEmpty() )
			{
				resultStrings.put("Task.Servers.Count","0");
			}
			else
			{
				// With two servers, this writes Task.Servers.0 and Task.Servers.1; the loop then
				// exits with servCount 2, which becomes Task.Servers.Count.
				for (servCount = 0; servCount < servers.size(); servCount++)
				{
					resultStrings.put("Task.Servers."+servCount, servers.elementAt(servCount).toString());
				}
				resultStrings.put("Task.Servers.Count",Integer.toString(servCount));
			}
			return true;
			}
         else
            {
            localizedStrTitle = null;
            localizedStrMsg = null;
            
            localizedStrTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE", context);
            localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_NOT_FOUND", context);

            if (localizedStrTitle != null && localizedStrMsg != null)
               {
               resultStrings.put("GeneralMsg.MsgTitle", localizedStrTitle);
               resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedStrMsg);
               }
            return false;
            }
			}
	     catch (DNSDHCPException de)
         {
          // Report the problem to the user.
          return LoadUnloadException(de);

         }
	}
	
	/**
	 * Finds the host server's DN and addresses from the DNS or DHCP object and probes each address
	 * for a status. The status is written under ServerStatus, and ServerVersion and portN are also
	 * written for DNS.
	 */
	private boolean doGetStatus()
	{
		try
		{
			short portN = -1;
			resultStrings.put("LoadUnloadServerName", serverName);
			Locator locatorObj  = null;
			NCPServer ncpServerObj = null;
			String strServerDN =  null;
			Vector serverIPs = null;
			
			if (serverType.equals("DNS"))
			{
				// Only DNS reads a port from the request; the parsed int is narrowed to short.
				portN = (short) Integer.parseInt(req.getParameter("port"));
				
				objDNSServer = new DNSServer(context, serverName);
				
				objDNSServer.mServerDN.markAttributeToBeRead();
				objDNSServer.mServerIPAddresses.markAttributeToBeRead();
				objDNSServer.readAttributes();
				
				Vector servers = null;
				servers = objDNSServer.mServerDN.getVectorValue();
				// The first value of the DN attribute names the NCP server used for the address
				// fallback and the version check.
				strServerDN = (String)servers.elementAt(0);
				ncpServerObj = new NCPServer(context, strServerDN);
				
				serverIPs = objDNSServer.mServerIPAddresses.getIPAddresses();
				// When the DNS object stores no addresses, the network address of the NCP server
				// is read instead.
				if(serverIPs == null || serverIPs.isEmpty())
				{
					ncpServerObj.mNetworkAddress.markAttributeToBeRead();
					ncpServerObj.readAttributes();
					serverIPs = ncpServerObj.mNetworkAddress.getIPAddresses();
				}
				
				int result = -1;
				// A result of zero or more against "6.0.0" marks the server "New"; a negative
				// result marks it "Old".
				result = ncpServerObj.versionCompareTo("6.0.0", 0);
				if(result >= 0)
					serverVersion = "New";
				else
					serverVersion = "Old";
				resultStrings.put("ServerVersion", serverVersion);
				resultStrings.put("portN", Short.toString(portN));
			}
			else if(serverType.equals("DHCP"))
			{
				// DHCP passes -1 as the port to readStatus and publishes no portN or
				// ServerVersion.
				portN = -1;
				objDHCPServer = new DHCPServer(context, serverName);
				objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();
				objDHCPServer.mServerIPAddress.markAttributeToBeRead();
				objDHCPServer.readAttributes();
				
				Vector servers = null;
				servers = objDHCPServer.mPrimaryServerReference.getVectorValue();
				strServerDN = (String)servers.elementAt(0);
				ncpServerObj = new NCPServer(context, strServerDN);
				serverIPs = objDHCPServer.mServerIPAddress.getIPAddresses();
				if(serverIPs == null || serverIPs.isEmpty())
				{
					ncpServerObj.mNetworkAddress.markAttributeToBeRead();
					ncpServerObj.readAttributes();
					serverIPs = ncpServerObj.mNetworkAddress.getIPAddresses();
				}
			}
			 
			 // Neither source gave an address; code 35 shows the address-not-found message.
			 if(serverIPs == null || serverIPs.isEmpty()) 
			 {
			 	throw new DNSDHCPException(35);
			 }
			  
	 		 // Addresses are tried in order until one reports stopped (2) or started (3). For
	 		 // example, with two addresses where the first reports 0 and the second reports 3, the
	 		 // loop breaks on the second and ServerStatus becomes "3". If no address matches, the
	 		 // last address's status is kept.
	 		 for (int servCount = 0; servCount < serverIPs.size(); servCount++)
			 {
				ipAddress = (String)serverIPs.elementAt(servCount).toString();

				if (serverType.equals("DNS"))
				{
					SrvrStatusThread thread = new SrvrStatusThread(objDNSServer, ipAddress);
					thread.readStatus(portN);
					srvrStatusValue = thread.getStatus();
					if(srvrStatusValue == SERVER_STOP_STATE || srvrStatusValue == SERVER_START_STATE)
						break;
				}
				else
				{
					SrvrStatusThread thread = new SrvrStatusThread(objDHCPServer, ipAddress);
					thread.readStatus(portN);
					srvrStatusValue = thread.getStatus();
					if(srvrStatusValue == SERVER_STOP_STATE || srvrStatusValue == SERVER_START_STATE)
						break;
				}
			}
			setStatus(srvrStatusValue);
			return true;
         }

         catch (DNSDHCPException de)
         {
          // Report the problem to the user.
          return LoadUnloadException(de);

         }
	}
		
	private void setStatus(int status)
	{
		resultStrings.put("ServerStatus", Integer.toString(status));
	}
	
	/**
	 * Rebuilds the DNS or DHCP object from serverName, replacing the matching field, and returns
	 * the first DN value. For a type that is neither, it returns null.
	 */
	String getNCPServerDN() throws DNSDHCPException
	{
		Vector servers = null;
		String strServerDN = null;
		if (serverType.equals("DNS"))
		{
			objDNSServer = new DNSServer(context, serverName);
			objDNSServer.mServerDN.markAttributeToBeRead();
			objDNSServer.readAttributes();
			servers = objDNSServer.mServerDN.getVectorValue();
			strServerDN = (String)servers.elementAt(0);
		}
		else if (serverType.equals("DHCP"))
		{
			objDHCPServer = new DHCPServer(context, serverName);
			objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();
			objDHCPServer.readAttributes();
			servers = objDHCPServer.mPrimaryServerReference.getVectorValue();
			strServerDN = (String)servers.elementAt(0);
		}
		
		return strServerDN;
	}
	
	private Session getSessionByIP(Session nds, String treename) throws Exception
	{
		SessionEnv environment = new SessionEnv();
		String ipStr = ipAddress.replace('.',' ');
		environment.put("com.novell.service.session.xplat.DomainAddress", new Address("tcp 2 12 " + ipStr));
		Session nds2 = nds.getSession (treename, environment);	
		return nds2;
	}
	
	/**
	 * Checks the three request parameters, logs in to the server's tree as the current user, and
	 * then loads or unloads the named module. Missing parameters and unexpected exceptions are
	 * reported through handleProblem; DNSDHCPException codes go through LoadUnloadException.
	 */
	private boolean doLoadUnload(String loadUnload)
	{		
		serverName = req.getParameter("ServerName");
		if (serverName == null)
			return handleProblem(INTERNAL_PROBLEM);
		serverType = req.getParameter("ServerType");
		if (serverType == null)
			return handleProblem(INTERNAL_PROBLEM);
		String command = req.getParameter("command");
		if (command == null)
			return handleProblem(INTERNAL_PROBLEM);
		try{
			
			String strServerDN = null;
	
			strServerDN = getNCPServerDN();
				
			NdsNameParser parser = null;
			Name dn = null;
			String treename = null;
				
			parser = new NdsNameParser();
			dn = parser.parse(strServerDN);
			// The tree name is taken as the component at the highest index of the parsed DN.
			treename = dn.get(dn.size()-1);			
				
			// The authentication broker returns the trustee name at index 0 and the password at
			// index 1.
			String[] authValues = context.getAuthenticationBroker().getIdentity();
			String trustee = authValues[0];
			String passwd = authValues[1];
	
			Session nds = null;
			Identity id = null;
			Session nds2 = null;
			SessionManager mgr = null;

			mgr = SessionManagerFactory.getPrivate(new SessionEnv());

			nds = mgr.getSession("com.novell.service.session.nds.NDSInitialSession");
			
			nds2 = getSessionByIP (nds, treename);
			
			id = nds2.createIdentity(trustee);

			// When the identity supports passwords, it is replaced by a password identity that
			// carries the user's password before login.
			if (id instanceof PasswordIdentityFactory)
			{
				PasswordIdentityFactory f = (PasswordIdentityFactory) id;
				PasswordIdentity pid = (PasswordIdentity)f.getPasswordIdentityInstance();
					
				pid.setPassword( new Password (passwd) );
				id = (Identity) pid;
			}
			Authenticator.login(id);
			Object localizedStrTitle = null;
			Object localizedStrMsg = null;
			try {

			// The server context factory is given the tree name and the same session manager, so
			// the lookup runs under the login just made.
			Hashtable env = new Hashtable();
			env.put("java.naming.factory.initial",
			"com.novell.service.server.ServerInitialContextFactory");

			env.put("java.naming.provider.url", treename);
			env.put("java.naming.session.manager", mgr);

			InitialDirContext initialContext = new InitialDirContext(env);
			ServerDirContext srvrdrcontext = (ServerDirContext) initialContext.lookup("");
	           
			if(loadUnload == "doLoad")
			{                                            
				srvrdrcontext.loadNLM(command);
				localizedStrTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS", context);
				localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_LOAD_CMND_SUCCESS", context);
			}
			else
			{                            
				srvrdrcontext.unloadNLM(command);
				localizedStrTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS", context);
				localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_UNLOAD_CMND_SUCCESS", context);
			}
				
			} finally {
			// Logs out even when loading or unloading throws; the messages gathered in the try
			// block are stored only after this.
			Authenticator.logout(id);
			}
						
			// Both strings must resolve before any message is stored; otherwise the page gets
			// none, yet true is still returned.
			if (localizedStrTitle != null && localizedStrMsg != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", localizedStrTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedStrMsg);
				}
			return true;
		 }
		catch (DNSDHCPException ee)
		 {
		 	return LoadUnloadException(ee);
		 }
		catch(Exception e)
		{
			// Any failure other than DNSDHCPException, including session, login or naming errors,
			// is shown as the communication message.
			return handleProblem(COMM_PROBLEM);
		}
	}
	
	/**
	 * Stores the failure title and either the internal-error or communication message, then always
	 * returns false so callers can return its result directly.
	 */
	private boolean handleProblem(int problem)
	{
		String strTitle = null;
		String strMsg = null;
		
		strTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE", context);
		
		if (problem == INTERNAL_PROBLEM)
			strMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.InternalError", context);
		else
			strMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "ServerCommStatus", context);
			
		if (strTitle != null && strMsg != null)
        {
          resultStrings.put("GeneralMsg.MsgTitle", strTitle);
          resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsg);
 		}
       
        return false;
}
	
	/**
	 * Converts an exception code into a localized message, using a general message for any
	 * unlisted code. It always returns false.
	 */
	private boolean LoadUnloadException(DNSDHCPException de)
	{
		Object localizedStrTitle = null;
        Object localizedStrMsg = null;
		
		localizedStrTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE", context);
		
		int excCode = de.getExceptionCode();
        switch(excCode)
        {
        case 3:
              localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
              break;
        case 32:
        	  localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "Common.EnterDNSServerName", context);
              break;
        case 37:
              localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_COMM_DNS", context);
              break;
        case 56:
        // Codes 56 and 35 share the address-not-found message.
        case 35:
             localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND", context);
             break;
        case 34:
        	 localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN", context);
             break;
        case 65:
        	localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", context);
        	break;        
        case 110:
              localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_LOAD_UNLOAD_NOT_SUPPORTED", context);
                 break;
        default:
	              localizedStrMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
	              break;
         }
      
        
        if (localizedStrTitle != null && localizedStrMsg != null)
        {
          resultStrings.put("GeneralMsg.MsgTitle", localizedStrTitle);
          // The server name goes into the bold text, and the plain text ends with a "{0}"
          // placeholder after the message.
          resultStrings.put("GeneralMsg.MsgBodyBoldText", serverName);
          resultStrings.put("GeneralMsg.MsgBodyPlainText", (String)localizedStrMsg + " " + "{0}");

 		}
       
        return false;
	}
}
