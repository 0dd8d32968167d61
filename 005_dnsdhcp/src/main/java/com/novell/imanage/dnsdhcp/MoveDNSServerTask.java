/*
 * Moves a DNS server object under another NCP server in two request states picked by nextState.
 * initialState reads the DNS servers from the Locator object and lists, for the user to choose
 * from, those whose version is 6.0.0 or later. doMoveDNS reads the chosen server's server DN
 * attribute, replaces it with the target NCP server name and writes the object back. The outcome
 * reaches the page as a localized title and message in resultStrings, with the failure text chosen
 * by exception code.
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
 * THis task is used for moving the DNS Server object under another NCP Server.
 * 
 */
	public class MoveDNSServerTask extends Task
	{ 
		
	 	/**
	 	 * Set at the start of each execute call and read by the helper methods.
	 	 */
	 	HttpServletRequest req;
	 	TaskContext context;
	 	Properties resultStrings;
	 	
	 	/**
	 	 * Shared by the failure and success message builders; each of them overwrites both fields.
	 	 */
	 	String createDNSServerTitle = null; 
	 	String createDNSServerMessage = null;
	 	
	 	DNSServer mDNSServerObj = null;
		
		static final String RES_NAME = "DNSDHCPResources";
	 	
	 	
	 	final public static String HTMLPARAM_DNSSERVER = "DNSServerName";
		final public static String HTMLPARAM_TARGETNCPSERVER = "NCPServerName";
		
	  
	  /**
	   * Called within the main processing of a task.
	   */
		public boolean execute(TaskContext context, Properties resultStrings)
		{
			this.context = context;
			this.resultStrings = resultStrings;
			this.req = context.getHttpServletRequest();
			
			
			// A state name matching neither branch returns true without doing anything.
			String taskState = req.getParameter("nextState");
			
			if (taskState.equalsIgnoreCase("initialState"))
			{
				return showInitialForm();
			}
			else if (taskState.equalsIgnoreCase("doMoveDNS"))
			{
				// Both names are trimmed before the DNS server is looked up.
				String dnsServerName = req.getParameter(HTMLPARAM_DNSSERVER).trim();
			     String ncpServerName = req.getParameter(HTMLPARAM_TARGETNCPSERVER).trim();
					return doMoveDNS(dnsServerName, ncpServerName);
				
			}
			return true;
			
		}

	 	private boolean showInitialForm()
	 	{
			
 			Locator locObject = null;
	 		
			try
			{
				locObject = new GlobalObjectManager(context).getLocatorObject();
				if (locObject == null)
	    			{
	    				String title = null;
						String body =null;
						title = eMFrameUtils.getLocalizedString(RES_NAME, "DNSDHCPConsts.RES_MOVEDNS_FAILURE", context);
						body = eMFrameUtils.getLocalizedString(RES_NAME,"DNSDHCPConsts.DNSDHCP_LOCATOR_NOT_FOUND",context);
						if (title != null && body != null)
						{
							resultStrings.put("GeneralMsg.MsgTitle", title);
							resultStrings.put("GeneralMsg.MsgBodyPlainText",body);
						}
						return false;
	    			}

				locObject.mDNSServers.markAttributeToBeRead();
				locObject.readAttributes();
	
			
			}catch (Exception ee) {return false;}
			// Reached only after the Locator read succeeded, since any exception above returns
			// false with no message.
			Object [] objDNSAllServers = locObject.getServers(true);
			int dnsAllServerCount = objDNSAllServers.length;
			int DNSServerCount = 0;
			Object objVal = null;
			String DNSServerName = null;
			String strVer = null;
			DNSServer objDNSServer = null;
	
			for (int i = 0;i<dnsAllServerCount;i++)
			{
				// An exception while building or querying one server skips just that server; a
				// null version also keeps a server off the list.
				try
				{
					DNSServerName = objDNSAllServers[i].toString();
					objDNSServer = new DNSServer(context,DNSServerName);
					strVer = objDNSServer.getVersion();
					if (null != strVer)
					{
						// Versions are compared part by part as numbers against "6.0.0". A server
						// is listed only if its version is at or after that.
						if (compareVersion(strVer, "6.0.0") >= 0)
						{
							// Listed servers get consecutive indexes from 0 even when others were
							// skipped, and NewDNSServers.Count is the number listed.
							resultStrings.put("NewDNSServers" + "." + DNSServerCount, DNSServerName);
							DNSServerCount++;
						}
					}
				} 
				catch (DNSDHCPException ex) {continue;}
			}
			resultStrings.put("NewDNSServers.Count",String.valueOf(DNSServerCount));
			return true;
		}

	 	
	 	/**
	 	 * Returns -1, 0 or 1 by comparing dot-separated parts as integers, a missing part counting
	 	 * as 0: against "6.0.0", "6.0" gives 0, "5.10.1" gives -1 and "6.1" gives 1. If a part is
	 	 * not a number, as in "6.0a", it falls back to String.compareTo, which may return other
	 	 * negative or positive values.
	 	 */
	 	private static int compareVersion(String a, String b)
	 	{
	 		String[] pa = a.trim().split("\\.");
	 		String[] pb = b.split("\\.");
	 		try
	 		{
	 			for (int i = 0; i < Math.max(pa.length, pb.length); i++)
	 			{
	 				int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
	 				int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
	 				if (x != y) return x < y ? -1 : 1;
	 			}
	 			return 0;
	 		}
	 		catch (NumberFormatException e) { return a.compareTo(b); }
	 	}

	 	private boolean doMoveDNS(String dnsServerName, String ncpServerName)
	 	{

			try
			{
				mDNSServerObj = new DNSServer(context, dnsServerName);
				// The current server DN is read first, then replaced by a one-element vector
				// holding the target NCP server name, and update() writes the change.
				mDNSServerObj.mServerDN.markAttributeToBeRead();
				mDNSServerObj.readAttributes();
				
				Vector lstRawData = new Vector();
				lstRawData.addElement(ncpServerName);
				mDNSServerObj.mServerDN.setVectorValue(lstRawData);
				
				mDNSServerObj.update();
				
			}
			catch (DNSDHCPException ex)
			{
			    // A DNSDHCPException from the read or the update becomes a failure message.
			    return MoveDNSException(ex);
			}
			return CreateDNSSuccess(dnsServerName);
	 	}		
	 	
	 	
	 	private boolean MoveDNSException(DNSDHCPException ex)
	 	{
			
			createDNSServerTitle = eMFrameUtils.getLocalizedString(RES_NAME, "DNSDHCPConsts.RES_MOVEDNS_FAILURE", context); 

			// Each listed exception code picks its own resource key, and any other code falls to a
			// generic key; the method returns false in every case.
			switch (ex.getExceptionCode())
			{
				case 3: createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
						break;
				case 87:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "Common.ServerVersion.ReadError", context);;
						break;
				case 93:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.SameNCPServerTarget", context);;
				        break;
				case 94:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "CreateDNSServerTask.InvalidContainer", context);;
		        	    break;
				case 95:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.OldNCPServerTarget", context);;
				        break;
				case 96:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.OldNCPServerSource", context);;
		        	    break;
				case 97:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.TargetHasDNS", context);;
		        	    break;
				case 98:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.TargetFailoverAbsent", context);;
				        break;
				case 99:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.InvalidFailoverNode", context);;
		        	    break;
				
				case 100:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.OldNodeInFailoverPath", context);;
				        break;
				case 101:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.NodeVersionMismatch", context);;
		        	    break;
				case 102:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.InvalidNodeVersion", context);;
				        break;
				case 103:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.NodeHasDNS", context);;
		        	    break;
				
				case 105:createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "MoveDNSServerTask.InvalidResource", context);;
			             break;
				default:
					createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
					break;
			}
		
			// If either string fails to resolve, no message is put, but the result is still false.
			if (createDNSServerTitle != null && createDNSServerMessage != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", createDNSServerTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",createDNSServerMessage);
			}
			
	 		return false;
	 	}
	 	
	 	
	 	private boolean CreateDNSSuccess(String dnsServerName)
	 	{
	 		
			createDNSServerTitle = eMFrameUtils.getLocalizedString(RES_NAME, "DNSDHCPConsts.RES_MOVEDNS_SUCCESS", context); 
			createDNSServerMessage = eMFrameUtils.getLocalizedString(RES_NAME, "DNSDHCPConsts.RES_MOVEDNS_SUCCESSFORDNS", context);
			
			// The server name goes in the bold text; the result is true even if a string fails to
			// resolve and nothing is put.
			if (createDNSServerTitle != null && createDNSServerMessage != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", createDNSServerTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",createDNSServerMessage);
				resultStrings.put("GeneralMsg.MsgBodyBoldText",dnsServerName);
			}
			return true;
	 	}
	 	
	 	
		
	
	}
