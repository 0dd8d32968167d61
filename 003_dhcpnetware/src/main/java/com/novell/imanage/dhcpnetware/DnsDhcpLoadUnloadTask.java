/*
 * Drives a web task that lists the DNS or DHCP servers held by a locator object, reports whether a
 * chosen server is running, and loads or unloads a module on the server that hosts it. execute
 * reads the nextState request parameter and sends the request to listing, status, load or unload.
 * Each path writes its output into the shared resultStrings properties. It returns true on
 * success, or false after filling the GeneralMsg title and body keys. Status checks resolve the
 * service's directory object, its NCP server and its IP addresses, then probe each address until
 * one reports a started or stopped state. Load and unload log in with the caller's credentials,
 * run the command through a server directory context, and log out in a finally block.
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
    /**
     * Request, framework context and output properties are captured by execute, and every helper
     * reads them from these fields rather than taking parameters, so execute must run first.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    String serverName="";
    DNSServer objDNSServer;
    DHCPServer objDHCPServer;
    /**
     * Last address probed by doGetStatus; getSessionByIP builds its session address from this
     * field, not from its arguments.
     */
    String ipAddress=null;
    /**
     * After the probe loop this holds the status that ended the search, or the last address's
     * status if no address matched.
     */
    int srvrStatusValue; 
    String serverType=null; //Should be either "DNS" or "DHCP"
    String serverVersion=null; //Must be Old/New for version < 6.0.0, >= 6.0.0 respectively depending on the version of the NCP server
    // Server status Constants
    public static final int SERVER_STOP_STATE=2;
    public static final int SERVER_START_STATE=3;
    
    //Problem types
    public static final int INTERNAL_PROBLEM=1;
    public static final int COMM_PROBLEM=2;
    
    /**
     * Returns true when the requested step filled resultStrings normally, and false when a failure
     * message was written instead; an unrecognized nextState falls back to the server list.
     */
    public boolean execute(TaskContext context, Properties resultStrings) 
        {
    			
        this.context = context;
        this.resultStrings = resultStrings;
        req=context.getHttpServletRequest();
        String nextState = req.getParameter("nextState");
        
        if(nextState.equalsIgnoreCase("initialState")) 
        	return showInitialForm();

        else if(nextState.equalsIgnoreCase("doGetStatus")) 
            {
            String OSName;
            // The platform check runs before any parameter is read, so on other systems code 110
            // is reported even for an otherwise valid request.
            OSName=System.getProperty("os.name");
            try
            	{
				// Load/unload is only supported when running on NetWare
				if(!(OSName.equalsIgnoreCase("netware"))) 
				    throw new DNSDHCPException(110);
				} 
            catch(DNSDHCPException DDexception)
            	{
            	return LoadUnloadException(DDexception);
				}
			// ServerType is echoed into the results before the name is validated, so an error page
			// still knows which kind of server was involved.
			serverType=req.getParameter("ServerType");
	        resultStrings.put("ServerType",serverType);
	   	    try
		        {
		        serverName=req.getParameter("ServerName");
		 		
				if (serverName==null) 
					{
					// Reset to empty so LoadUnloadException, which puts serverName into the bold
					// message text, does not receive null; code 32 maps to the enter-server-name
					// message.
					serverName="";
		            throw new DNSDHCPException(32);
					}
				else 
				    return doGetStatus();
				}
			catch(DNSDHCPException DDexception)
				{
				return LoadUnloadException(DDexception);
				}
            }

        else if(nextState.equalsIgnoreCase("doLoad"))
            return doLoadUnload("doLoad");
        else if(nextState.equalsIgnoreCase("doUnload"))
            return doLoadUnload("doUnload");
        else
            return showInitialForm();
        }

    private boolean showInitialForm()
        {
        return ListServers();
        }

    /**
     * Reads the DNS or DHCP server list from the locator and publishes it as indexed keys.
     * Example: three servers give Task.Servers.0 to Task.Servers.2 and Task.Servers.Count "3". A
     * ServerType other than DNS or DHCP leaves Servers null and publishes a count of "0".
     */
    private boolean ListServers()
        {
        int i=0;
        try
            {
            GlobalObjectManager goMgr = new GlobalObjectManager(context);
            Locator mLocObj = goMgr.getLocatorObject();
            if (mLocObj == null)
                {
       	    	// Without a locator there is nothing to list, so the failure title and message are
       	    	// shown and false is returned.
       	    	String Title = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE", context);
	   	    	String Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

	        	if(Title != null && Message != null) 
	                {
	                resultStrings.put("GeneralMsg.MsgTitle", Title);
	                resultStrings.put("GeneralMsg.MsgBodyPlainText", Message);
	                }
                return false;
                }
            Vector Servers=null;
            serverType=req.getParameter("ServerType");
            if (serverType.equals("DNS"))
                {
                mLocObj.mDNSServers.markAttributeToBeRead();
                mLocObj.readAttributes();
                Servers = mLocObj.mDNSServers.getVectorValue();
                resultStrings.put("ServerType","DNS");
 	            }
            else if (serverType.equals("DHCP"))
                {
                mLocObj.mDHCPServers.markAttributeToBeRead();
                mLocObj.readAttributes();
                Servers = mLocObj.mDHCPServers.getVectorValue();
                resultStrings.put("ServerType","DHCP");
 	            }
            if ((Servers == null) || (Servers.isEmpty())) 
                resultStrings.put("Task.Servers.Count", "0");
            else 
                {
                for(i = 0; i < Servers.size(); i++)
                    {
                    resultStrings.put(new StringBuffer().append("Task.Servers.").append(i).toString(),(Servers.elementAt(i)).toString());
                    }
                // After the loop i equals Servers.size(), so the count matches the number of keys
                // written.
                resultStrings.put("Task.Servers.Count", Integer.toString(i));
                }
            }
         catch(DNSDHCPException DDexception)
            {
            return LoadUnloadException(DDexception);
        	}
        return true;
        }

    /**
     * Finds the service's addresses and its NCP server, records ServerVersion and the port for
     * DNS, then probes the addresses and stores ServerStatus. For DHCP the port stays -1 and no
     * ServerVersion is written.
     */
    private boolean doGetStatus()
        {
        short portN;
        portN=-1;
	    resultStrings.put("LoadUnloadServerName",serverName);
	    try
		    {
	        Vector ipa_col = null;
			String serverDN=null;
			NCPServer objNCPServer=null;
	        if (serverType.equals("DNS"))
	            {  
	            String portnu=req.getParameter("port");
	            // The cast keeps only the low 16 bits, so a port of 53 stays 53 while 70000 would
	            // become 4464.
	            portN=(short)Integer.parseInt(portnu);
	            objDNSServer=new DNSServer(context,serverName);
	            objDNSServer.mServerDN.markAttributeToBeRead();
	            objDNSServer.mServerIPAddresses.markAttributeToBeRead();
	           	objDNSServer.readAttributes();
				// The first value of the server DN attribute is the DN used to build the NCP
				// server object below.
				serverDN = (String)((objDNSServer.mServerDN.getVectorValue()).elementAt(0));
	            objNCPServer = new NCPServer(context, serverDN);
				// Addresses stored on the service object are preferred; the NCP server's network
				// address is read only when the service has none.
				ipa_col = objDNSServer.mServerIPAddresses.getIPAddresses();	
				//If the DNS server has no IP address then get it from Server object
				if((ipa_col == null) || (ipa_col.isEmpty()))
          		  {
				  objNCPServer.mNetworkAddress.markAttributeToBeRead();
         		  objNCPServer.readAttributes();
				  ipa_col = objNCPServer.mNetworkAddress.getIPAddresses();
           		 }
               	
                // NCP servers at version 6.0.0 or above are reported as "New", older ones as "Old"
                if(objNCPServer.versionCompareTo("6.0.0",0) >= 0 )
                	serverVersion = "New";
                else
                	serverVersion = "Old";
                resultStrings.put("ServerVersion",serverVersion);
                
                // Stored as text, so a port of 53 appears as "53".
                resultStrings.put("portN",Short.toString(portN));
	            }
	        else if (serverType.equals("DHCP"))
	            {  
	            objDHCPServer=new DHCPServer(context,serverName);
	            portN=-1;
	            objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();
	            objDHCPServer.mServerIPAddress.markAttributeToBeRead();
	          	objDHCPServer.readAttributes();
				serverDN = (String)((objDHCPServer.mPrimaryServerReference.getVectorValue()).elementAt(0));
	            objNCPServer = new NCPServer(context, serverDN);
				ipa_col = objDHCPServer.mServerIPAddress.getIPAddresses();
	            //If the DHCP server has no IP adddress then get it from NCP Server object
				if( (ipa_col == null) || (ipa_col.isEmpty()))
	            	{
				  	objNCPServer.mNetworkAddress.markAttributeToBeRead();
         		  	objNCPServer.readAttributes();
				 	ipa_col = objNCPServer.mNetworkAddress.getIPAddresses();
                 	}
	          	}	
            // With no address from either source there is nothing to probe, so code 35 reports
            // that no IP address was found.
            if((ipa_col == null) || (ipa_col.isEmpty()))
            	{
                throw new DNSDHCPException(35);
                }
            //Query each IP address until one reports a started or stopped state
            for(int i=0; i<ipa_col.size(); i++)
            	{
            	// Kept in the field so the address that ended the search stays available after the
            	// loop.
            	ipAddress=ipa_col.elementAt(i).toString();
		        //Checking the status of the Server
	           	if (serverType.equals("DNS"))
	               	{
                	// Each probe gets a new SrvrStatusThread tied to the service object read above
                	// and the current address; readStatus receives the request's port for DNS and
                	// -1 for DHCP.
                	SrvrStatusThread dnsStatusPoint=new SrvrStatusThread(objDNSServer,ipAddress);
					dnsStatusPoint.readStatus(portN);
					srvrStatusValue = dnsStatusPoint.getStatus();						
					if ((srvrStatusValue == this.SERVER_STOP_STATE) || (srvrStatusValue == this.SERVER_START_STATE))
						break;
	            	}
	            else 
	            	{ 
                    SrvrStatusThread dhcpStatusPoint=new SrvrStatusThread(objDHCPServer,ipAddress);
                    dhcpStatusPoint.readStatus(portN);
					srvrStatusValue = dhcpStatusPoint.getStatus();
					if ((srvrStatusValue == this.SERVER_STOP_STATE) || (srvrStatusValue == this.SERVER_START_STATE))
						break;
    	            }
            	} //ends for
              	this.setStatus(srvrStatusValue); 
				return true;
			} //ends try
		 catch(DNSDHCPException DDexception)
		   	{
		   	return LoadUnloadException(DDexception);
			}
        }//end of doGetStatus

	 private void setStatus(int status)
    	{
		resultStrings.put("ServerStatus",Integer.toString(status));
		}	
	
	/**
	 * Reads the NCP server DN from the same attribute doGetStatus uses for the chosen type,
	 * replacing objDNSServer or objDHCPServer with a new instance. Returns null when serverType is
	 * neither DNS nor DHCP.
	 */
	String getNCPServerDN() throws DNSDHCPException
		{
		 String serverDN = null;
		 if ( serverType.equals("DNS"))
           {  
          	objDNSServer=new DNSServer(context,serverName);
           	objDNSServer.mServerDN.markAttributeToBeRead();
         	objDNSServer.readAttributes();
				serverDN = (String)((objDNSServer.mServerDN.getVectorValue()).elementAt(0));
			}
		 else if ( serverType.equals("DHCP"))
	       {
			objDHCPServer=new DHCPServer(context,serverName);
			objDHCPServer.mPrimaryServerReference.markAttributeToBeRead();
	        objDHCPServer.readAttributes();
       		serverDN = (String)((objDHCPServer.mPrimaryServerReference.getVectorValue()).elementAt(0));    
			}
		return (serverDN);
		}

	private Session getSessionByIP( Session initialSession, String protocolVersion ) throws Exception
		{
		SessionEnv addressSessionEnv = new com.novell.service.session.SessionEnv();
		String dottedDecimalIP = ipAddress.replace( '.', ' ' );
        addressSessionEnv.put("com.novell.service.session.xplat.DomainAddress",new Address("tcp 2 12 "+dottedDecimalIP));
	    	                                            
		Session addressSession = initialSession.getSession(protocolVersion,addressSessionEnv);
		return (addressSession);
		}
		
    /**
     * Runs a load or unload command on the server behind the chosen service. Any missing parameter
     * ends early with the internal-problem message before any session is opened.
     */
    private boolean doLoadUnload(String mode)
        {
   		serverName=req.getParameter("ServerName");
		if(serverName==null)
			return handleProblem(this.INTERNAL_PROBLEM);
		serverType=req.getParameter("ServerType");
		if(serverType==null)
			return handleProblem(this.INTERNAL_PROBLEM);
 		String nlmArgs=req.getParameter("command");
		if(nlmArgs==null)
			return handleProblem(this.INTERNAL_PROBLEM);
		Identity loginIdentity = null;
        try
            {	
			String serverDN = getNCPServerDN();
			String ServerAddress;
			String adminName;
			String adminPassword;
			Session initialSession;

			NdsNameParser nameParser = new NdsNameParser();
			Name objectDN = nameParser.parse( serverDN );
			// Takes the component at the highest index of the parsed DN; it is used both as the
			// provider URL and as the value passed to getSessionByIP.
			String serverIP=objectDN.get((objectDN.size()-1));
	        // Element 0 of the broker's identity is used as the user name, and element 1 as the
	        // password.
	        String[]args=context.getAuthenticationBroker().getIdentity();
			String UserName=args[0];
			String passwd=args[1];
		    // The last component of the serverDN is used as the server address
				ServerAddress=serverIP;
				adminName=UserName;
				adminPassword=passwd;
						    
			//Initializing the Session
			SessionEnv env = new com.novell.service.session.SessionEnv();
			// This private session manager is later handed to the naming context through
			// java.naming.session.manager, so the directory context uses the same manager that the
			// login went through.
			SessionManager sm = SessionManagerFactory.getPrivate( env );
			String protocolVersion = "com.novell.service.session.nds.NDSInitialSession";
			initialSession = sm.getSession( protocolVersion );
	   						    
			Session addressSession=getSessionByIP(initialSession,ServerAddress);
				
			Identity identity =addressSession.createIdentity( adminName );
			// Only identities that can produce a password identity get the password attached;
			// otherwise the identity is logged in as created.
			if ( identity instanceof PasswordIdentityFactory )
				{
				PasswordIdentity pwid = ((PasswordIdentityFactory)identity).getPasswordIdentityInstance();								    
				pwid.setPassword(new Password( adminPassword ));
				identity=(Identity)pwid;								    
				}
			Authenticator.login( identity);
			// Assigned only after login returns, so the finally block logs out only an identity
			// that actually logged in.
			loginIdentity = identity;
 	    	Hashtable props = new Hashtable();
	    	props.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,"com.novell.service.server.ServerInitialContextFactory");
			props.put(javax.naming.Context.PROVIDER_URL,ServerAddress);
		    //The session manager was already created.
		    props.put("java.naming.session.manager",sm);
			// Looking up the empty name yields a context for the server itself, which provides the
			// loadNLM and unloadNLM calls used below.
			ServerDirContext ctx = (ServerDirContext)new InitialDirContext(props).lookup("");
		    String Title="";
	    	String Message="";
			// Any mode other than the doLoad string takes the unload branch; nlmArgs from the
			// command parameter is passed unchanged.
			if (mode == "doLoad")
				{
				ctx.loadNLM(nlmArgs);
				Title = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS", context);
				Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_LOAD_CMND_SUCCESS", context);
            	}
			else
				{
				ctx.unloadNLM(nlmArgs);
				Title = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_LOADUNLOAD_SUCCESS", context);
				Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_UNLOAD_CMND_SUCCESS", context);
				}
		   	if(Title != null && Message != null) 
		        {
		        resultStrings.put("GeneralMsg.MsgTitle",Title);
		        resultStrings.put("GeneralMsg.MsgBodyPlainText", Message);
    			}
			}//end of try	
    	catch(DNSDHCPException DDexception)
	       	{
	   		return LoadUnloadException(DDexception);
			}
		catch (Exception e)
			{
			// Any other failure, including login or session errors, is reported as a communication
			// problem.
			return handleProblem(this.COMM_PROBLEM);
			}
		finally
			{
			if(loginIdentity != null)
				{
				try
					{
					// A logout failure is ignored so that it cannot replace the result already
					// chosen in try or catch.
					Authenticator.logout(loginIdentity);
					}
				catch (Exception e)
					{
					}
				}
			}
    	return true;
		}//doLoadUnload

	/**
	 * Fills the failure title and a message chosen by problemSpecifier, and always returns false,
	 * so callers can return its result directly.
	 */
	private boolean handleProblem(int problemSpecifier)
		{
		String Title="";
		String Message="";
  	 	Title = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE",context);
		if(problemSpecifier==INTERNAL_PROBLEM)
  	 			Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.InternalError",context);
		else 
			Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context);
   		// If either resource lookup returns null, nothing is written and only false is returned.
   		if(Title != null && Message != null) 
        	{
        	resultStrings.put("GeneralMsg.MsgTitle",Title);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",Message);
			}
		return false;
		}

    /**
     * Maps a DNSDHCPException code to a localized message. Codes 56 and 35 share the
     * address-not-found message, and unlisted codes get a generic message. Always returns false.
     */
    private boolean LoadUnloadException(DNSDHCPException DDexception)
       	{
       	String Title="";
       	String Message="";
       	Title = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_LOADUNLOAD_TITLE_FAILURE", context);
       	switch(DDexception.getExceptionCode())
            {
            case 32:
                	Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","Common.EnterDNSServerName",context);
                   	break;
           	
			case 65:
                	Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",context);
                  	break;
           	case 110:
           		Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_LOAD_UNLOAD_NOT_SUPPORTED",context);
				break;
           	case 37:
          		Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_COMM_DNS",context);
				break;
			case 34:
				Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN",context);
			    break;
			case 56:
			case 35:
				Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND",context);
				break;
            case 3:
           		Message = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",context);
				break;
            default:
                	Message=eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
                   	break;
			}
		if(Title != null && Message != null) 
            {
            resultStrings.put("GeneralMsg.MsgTitle", Title);
            // The server name goes into the bold text, and the plain message ends with a {0}
            // placeholder; a missing name arrives here as "" from execute.
            resultStrings.put("GeneralMsg.MsgBodyBoldText",serverName);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",Message + " " + "{0}");
            }
		return false;
    	}//ends for method LoadUnloadException
}// class ends
