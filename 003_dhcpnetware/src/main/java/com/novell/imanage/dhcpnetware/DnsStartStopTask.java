/*
 * Serves a web task that lists DNS servers, reads one server's status, or sends it a start or stop
 * command. `execute` reads the "nextState" request parameter and picks one of these paths. Each
 * path writes its results into the shared `resultStrings` Properties, which the page reads.
 * `execute` must run first because it sets `context`, `resultStrings` and `req`, which every
 * helper uses. Failures arrive as `DNSDHCPException` codes, and `StartStopException` turns them
 * into localized message entries.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DnsStartStopTask extends Task
{
	HttpServletRequest req;
	TaskContext context; 
	Properties resultStrings;
	boolean dnsStartStopFlag = false;
	String dnsServerName = "";
	DNSServer objDNSServer;
	String ipAddress;
	String dnsStartStopTitle = null;
	String dnsStartStopMessage = null;
	int srvrStatusValue;
	
	/**
	 * Returns true when the requested step succeeded, and false when an error message was placed
	 * in `resultStrings`. Any unrecognised state shows the initial form.
	 */
	public boolean execute(TaskContext ctxt, Properties strings)
	{
		context = ctxt;
		resultStrings = strings;
		req = context.getHttpServletRequest();
		boolean result = false;

		String nextState = req.getParameter("nextState");
		
		if (nextState.equalsIgnoreCase("initialState"))
		{
			result = showInitialForm();
			return result;
		}
		else if (nextState.equalsIgnoreCase("doGetStatus"))
		{
			try
				{
					dnsServerName = req.getParameter("DNSServerName");
					// A missing name becomes "" so the error message shows an empty bold name.
					// Code 32 maps to the "enter a DNS server name" prompt in
					// `StartStopException`.
					if( dnsServerName == null )
						{
						dnsServerName = "";
						throw (new DNSDHCPException(32));
						}
					dnsStartStopFlag = false;
					result = doGetStatus();
					return result;
				}
				catch(DNSDHCPException e)
				{
					result = StartStopException(e);
					return result;
				}
		}
		else if (nextState.equalsIgnoreCase("doStartDNSServer"))
		{
			dnsServerName = req.getParameter("DNSServerName");
			// Start and stop share `doStartDNSServer`. This flag alone decides whether it sends
			// command byte 5 (true) or 6 (false), and which success message is shown.
			dnsStartStopFlag = true;
			result = doStartDNSServer();
			return result;	
		}
		else if (nextState.equalsIgnoreCase("doStopDNSServer"))
		{
			dnsServerName = req.getParameter("DNSServerName");
			dnsStartStopFlag = false;
			result = doStartDNSServer();
			return result;	
		}
		else
		{
			result = showInitialForm();
			return result;
		}
		
	}
	private boolean showInitialForm()
	{
		// "1" is only the initial `ServerStatus`; `doGetStatus` replaces it with the value read
		// from the server.
		resultStrings.put("ServerStatus", "1");
		if( ListDNSServer() )
		return true;
		else return false;
	}
	/**
	 * Publishes the locator's server list as indexed keys plus a count. For example, two servers
	 * give "Task.DNSServer.DNSServers.0", "…DNSServers.1" and Count "2". It returns false when no
	 * locator object exists.
	 */
	private boolean ListDNSServer() 
	{
		try
		{
			GlobalObjectManager gom = new GlobalObjectManager(context);
			Locator dnsLocator = gom.getLocatorObject();
			
			if (dnsLocator == null)
			{
				String title = null, message = null;
			    title = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
			      "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
			    
			    message = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
			      "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
			      
				// The message entries are written only when both localized strings resolve;
				// otherwise the page gets no message text.
				if ((title != null) && (message != null))
      			{
					resultStrings.put("GeneralMsg.MsgTitle", title);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", message);
      			}
				return false;
			}
			
			// The attribute is marked before `readAttributes`, the same mark-then-read order that
			// `getIPAddress` uses for the server's addresses.
			dnsLocator.mDNSServers.markAttributeToBeRead();
			dnsLocator.readAttributes();
			
			Vector servers = dnsLocator.mDNSServers.getVectorValue();
			if (!servers.isEmpty())
			{
				int count = 0;
				for ( ; count < servers.size(); count++)
				{
					resultStrings.put("Task.DNSServer.DNSServers." + count, servers.elementAt(count).toString());
				}
				resultStrings.put("Task.DNSServer.DNSServers.Count", Integer.toString(count));
			}
			else
			{
				resultStrings.put("Task.DNSServer.DNSServers.Count", "0");
			}
			return true;
		}
		catch(DNSDHCPException e)
		{
			return StartStopException(e);
		}
	}
	private boolean doGetStatus()
	{
		boolean result = false;
		
		try
		{
			// The boolean result is ignored. The list is refreshed so the status page can still
			// offer the server choices, even if listing failed.
			ListDNSServer();
			resultStrings.put("StartStopDNSServerName", dnsServerName);
			
			objDNSServer = new DNSServer(context, dnsServerName);
			ipAddress = getIPAddress();
			// The status is queried at the first IP address found by `getIPAddress`. A missing
			// address throws code 35 before any query is made.
			SrvrStatusThread srvrStatustObj = new SrvrStatusThread( objDNSServer, ipAddress);	
			srvrStatustObj.readStatus((short)-1);
			srvrStatusValue = srvrStatustObj.getStatus();			
			setStatus(srvrStatusValue);
			
			// a status of 4 or more is reported as the server being down
			if (srvrStatusValue >= 4) 
			{
				// The "merge" parameter chooses the page that is rendered: "dev.GenConf" on this
				// error path, "dhcpnetware.DnsStartStop" on success.
				context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
				throw (new DNSDHCPException(34));
			}
			context.getHttpServletRequest().setParameter("merge", "dhcpnetware.DnsStartStop");
			return true;
		}
		catch(DNSDHCPException e)
		{
			result = StartStopException(e);
			return result;
		}
	}
	
	private void setStatus( int statusValue)
	{
		resultStrings.put("ServerStatus", Integer.toString(statusValue));
	}
	
	/**
	 * Returns the server's first configured address as a string. An empty address list throws code
	 * 35, which is reported as "server IP address not found".
	 */
	private String getIPAddress() throws DNSDHCPException	
	{
	
		Vector ipAddresses = new Vector();
		String ipAddress = null;
		objDNSServer.mServerIPAddresses.markAttributeToBeRead();
		objDNSServer.readAttributes();
		
		ipAddresses = objDNSServer.mServerIPAddresses.getIPAddresses();
		if( !ipAddresses.isEmpty() && ipAddresses.size() > 0 )
			ipAddress = ipAddresses.elementAt(0).toString();
		else
			throw (new DNSDHCPException(35));
		
		return ipAddress;
	}
	
	/**
	 * Success is reported right after `start()` returns, without waiting for the command thread to
	 * finish. A failed command is therefore not reflected in this result.
	 */
	private boolean doStartDNSServer()
	{
			boolean result = false;
			
			try
			{
				if( dnsServerName == null )
				{	
					dnsServerName = "";
					throw (new DNSDHCPException(32));
				}
					
				objDNSServer = new DNSServer(context, dnsServerName );
				
				GetSetStartStopService getsetObj = new GetSetStartStopService( 0, objDNSServer );
				SrvrCommThread srvrCommObj;
				if( dnsStartStopFlag == true )
				{
					srvrCommObj = new SrvrCommThread((byte) 5, getsetObj, objDNSServer);
					srvrCommObj.start();
				}
				else
				{	
					srvrCommObj = new SrvrCommThread((byte) 6, getsetObj, objDNSServer );
					srvrCommObj.start();
				}	
			}
			catch(DNSDHCPException e)
			{
				result = StartStopException(e);
				return result;
			}
			result = StartStopSuccess();
			return result;
	}

	/**
	 * Maps an exception code to a localized message key. Codes 35 and 56 share the IP-address
	 * message, and any unlisted code uses the default key. " {0}" is appended so the page can
	 * place the bold server name into the text.
	 */
	private boolean StartStopException( DNSDHCPException e )
	{
		dnsStartStopTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context );

		switch ( e.getExceptionCode() )
    	{
			case 34:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN", context );
				break;

			case 35:
			case 56:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND", context );
				break;
		
			case 37:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.RES_COMM_DNS", context );
				break;
		
			case 65:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", context );
				break;
				
			case 3:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context );
				break;
						
			case 32:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "Common.EnterDNSServerName", context );
				break;
			
			default:
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources" , "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context );
				break;
    	}

    	if( (dnsStartStopTitle != null) && (dnsStartStopMessage != null) )
    	  {
			resultStrings.put("GeneralMsg.MsgTitle", dnsStartStopTitle);
			resultStrings.put("GeneralMsg.MsgBodyBoldText", dnsServerName);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsStartStopMessage + " " + "{0}");
		  }
    	// The title and message fields are cleared so text from one request is not carried into a
    	// later message built on the same task object.
    	dnsStartStopTitle = "";
    	dnsStartStopMessage ="";
    	// Always returns false, so callers can return this value directly as their failure result.
    	return false;
	}

	private boolean StartStopSuccess()
	{
			dnsStartStopTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SUCCESSFORSTARTSTOP", context );
			// The flag set in `execute` picks the start or stop wording; the title is the same for
			// both.
			if(dnsStartStopFlag == true )
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_START_SUCCESSFORSTART", context);
			else	
				dnsStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STOP_SUCCESSFORSTOP", context);	
			
			if((dnsStartStopTitle != null) && (dnsStartStopMessage != null))	
			{
				resultStrings.put("GeneralMsg.MsgTitle", dnsStartStopTitle);
				resultStrings.put("GeneralMsg.MsgBodyBoldText", dnsServerName);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsStartStopMessage + " " + "{0}");
			}
    	dnsStartStopTitle = "";
    	dnsStartStopMessage ="";
    	// Always returns true, matching `doStartDNSServer`'s success result.
    	return true;
	}
}
