/*
 * Serves a web task that lists the DNS servers named by the Locator object and reads the status
 * of, starts or stops one chosen server, picked by the request's nextState parameter. execute
 * keeps the context, request and result properties in fields, then dispatches to one handler.
 * Every handler writes its output as keys into the shared resultStrings and returns true, or
 * returns false after StartStopException has put a localized failure title and message there.
 * Status goes through SrvrStatusThread.readStatus. Start and stop pass a START_SERVICE or
 * STOP_SERVICE code to a SrvrCommThread, and the dnsStartStopFlag field set in execute picks both
 * that code and the success message.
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
 * Class to StartStop the DNS Server
 */

public class DnsStartStopTask extends Task
{
	  HttpServletRequest req; 
	  TaskContext context;
	  Properties resultStrings ;
	  /**
	   * Set by execute before doStartDNSServer runs: true sends START_SERVICE and reports the
	   * resume message, false sends STOP_SERVICE and reports the suspend message.
	   */
	  boolean dnsStartStopFlag = false;
	  /**
	   * Reset to an empty string whenever the request lacks DNSServerName, so failure messages put
	   * "" rather than null into GeneralMsg.MsgBodyBoldText.
	   */
	  String dnsServerName = "";
	  DNSServer objDNSServer;
	  String ipAddress;
	  
	  String dnsStartStopTitle = null;
	  String dnsStartStopMessage = null;
	  
	  /**
	   * Holds the last status read by doGetStatus; a value of 4 or more is treated as the server
	   * being down.
	   */
	  int srvrStatusValue;
	  	  
	  /**
	   * Entry point for any Task. This is the call from the servlet base
	   * to execute this specific operation. The request is based on the 
	   * nextState parameter to move to the next state
	   */
	  public boolean execute (TaskContext arg_context, Properties arg_resultStringsRef)
	  {
		  	
		  context = arg_context;
		  resultStrings = arg_resultStringsRef;
		  req = context.getHttpServletRequest ();

		  String nextState = req.getParameter("nextState");

		  // A missing nextState shows the initial form instead of failing on the null value.
		  if (nextState == null || nextState.equalsIgnoreCase ("initialState"))
		  {
			  return showInitialForm();
		  }
		  else if (nextState.equalsIgnoreCase ("doGetStatus")) {
			  try {
				  dnsServerName = req.getParameter("DNSServerName");
				  if (dnsServerName == null) {
					  dnsServerName = "";
					  // The name is emptied before throwing so that StartStopException writes an
					  // empty bold text and shows the prompt to enter a server name.
					  throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				  }
			  	  dnsStartStopFlag = false;
				  return doGetStatus();
			  }
			  catch (DNSDHCPException dnse) {
				 return (StartStopException (dnse));
			  }
		  }  
		  else if (nextState.equalsIgnoreCase ("doStartDNSServer"))
		  {
			  dnsServerName = req.getParameter("DNSServerName");
			  dnsStartStopFlag = true;
			  return doStartDNSServer();
		  }
		  else if (nextState.equalsIgnoreCase ("doStopDNSServer"))
		  {
			  dnsServerName = req.getParameter("DNSServerName");
			  // Stopping reuses doStartDNSServer; only the false flag tells it to send
			  // STOP_SERVICE.
			  dnsStartStopFlag = false;
			  return doStartDNSServer();
		  }
		  else
		  {
			  // unknow state, display the initial form again.
			  return showInitialForm();
		  }
	    
	  }
	  
	  /**
	   * This method will display initial form of StartStop DNS Server
	   */
	  private boolean showInitialForm() {
		  // Gives the form a default ServerStatus of "1" before any status is read; doGetStatus
		  // later overwrites it through setStatus.
		  resultStrings.put("ServerStatus", "1");
		  if (ListDNSServer()) {
			  return true;
		  }
		  return false;
	  }
	  
	  /**
	   * This method will provide List of DNS Server
	   */
	  private boolean ListDNSServer() {
		  int count = 0; 
		  Vector dnsServers = null;
		  try {
			  // get Locator object
			  GlobalObjectManager objManager = new GlobalObjectManager (context);
			  Locator locator = objManager.getLocatorObject();
			  if (locator == null) {
				  String title = null;
				  String msg = null;
				  title = eMFrameUtils.getLocalizedString("DNSResources", 
					         				"DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
			   	  msg = eMFrameUtils.getLocalizedString("DNSResources",
						 					 "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
			   	  
			   	  if(title != null && msg != null) {
			   		  resultStrings.put ("GeneralMsg.MsgTitle", title);
			   		  resultStrings.put ("GeneralMsg.MsgBodyPlainText",msg);
			   	  }
			   	  return false;
			  }
		  
			  // read DNS Servers from Locator object
			  locator.mDNSServers.markAttributeToBeRead();
			  locator.readAttributes();
			  dnsServers = locator.mDNSServers.getVectorValue();
			  if (!dnsServers.isEmpty()) {
				  // After the loop count equals the list size, so three servers give keys
				  // DNSServers.0 to DNSServers.2 and a Count of "3".
				  for(count=0; count < dnsServers.size(); count++)
					  resultStrings.put("Task.DNSServer.DNSServers."+count, dnsServers.elementAt(count).toString());
				  resultStrings.put("Task.DNSServer.DNSServers.Count",Integer.toString(count));
			  }
			  else {
				  resultStrings.put ("Task.DNSServer.DNSServers.Count", "0");
			  }
	      
			}
			catch(DNSDHCPException dnse) {
			  // Exception thrown and Error Caught
			  return (StartStopException (dnse));
			}
		
			return true;
	    
	  }
	  
	  /**
	   * This method will read the status of the DNS Server
	   */
	  private boolean doGetStatus() {
		  
		  try {
			  // Fills the server list again so the status page still offers the server choices
			  // next to the status.
			  ListDNSServer();
			  resultStrings.put("StartStopDNSServerName", dnsServerName);
			  objDNSServer = new DNSServer(context, dnsServerName);
			  ipAddress = getIPAddress();
			  SrvrStatusThread thrSrvrStatus = new SrvrStatusThread(objDNSServer, ipAddress);
			  thrSrvrStatus.readStatus((short)-1);
			  srvrStatusValue = thrSrvrStatus.getStatus();
			  setStatus(srvrStatusValue);
			  // a status of 4 or more means the server is down
			  if (srvrStatusValue >= 4) {
				  context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
				  throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_SERVER_DOWN);
			  }
			  else {
				  context.getHttpServletRequest().setParameter("merge", "dns.DnsStartStop");
				  return true;
			  }
		  }
		  catch (DNSDHCPException dnse) {
			  return (StartStopException (dnse));
		  }
		  
	  }
	  
	  /**
	   * This method will set the status of DNS Server.
	   */
	  private void setStatus(int status) {
		  resultStrings.put ("ServerStatus", Integer.toString(status));
	  }

	  /**
	   * This method will get IP address of DNS Server
	   */
	  private String getIPAddress() throws DNSDHCPException {
		  Vector IPAddress = new Vector();
		  String dnsServerIPAddress = null;
		  
		  objDNSServer.mServerIPAddresses.markAttributeToBeRead();
		  objDNSServer.readAttributes();
		  IPAddress = objDNSServer.mServerIPAddresses.getIPAddresses();
		  
		  // Only the first address of the server is used; an empty list throws
		  // SERVER_IP_ADDRESS_NOT_FOUND, which maps to the IP-address-not-found message.
		  if (IPAddress.isEmpty() || !(IPAddress.size() > 0)) {
			  throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND);
		  }
		  else {
			  dnsServerIPAddress = IPAddress.elementAt(0).toString();
		  }
		  return dnsServerIPAddress;
	  }

	  /**
	   * This method will start or stop DNS Server
	   * dnsStartStopFlag - if true DNS Server will be started otherwise stopped 
	   */
	  private boolean doStartDNSServer() {
		  
		  try {
			  if (dnsServerName == null) {
				  dnsServerName = "";
				  throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
			  }
			  objDNSServer = new DNSServer(context, dnsServerName);
			  // The same server object goes to both the service helper and the communication
			  // thread, so both act on the server named in the request.
			  GetSetStartStopService thrGetSetStartStopService = new GetSetStartStopService (0,objDNSServer);
			  SrvrCommThread thrSrvrComm = null;
			  
			  if (dnsStartStopFlag) 
			  {
				  thrSrvrComm = new SrvrCommThread (CommCodes.START_SERVICE, thrGetSetStartStopService,objDNSServer);
			  }
			  else
			  {
				  thrSrvrComm = new SrvrCommThread (CommCodes.STOP_SERVICE, thrGetSetStartStopService, objDNSServer);
			  }
			  // No result of the thread is read here, so StartStopSuccess follows as soon as start
			  // returns without an exception.
			  thrSrvrComm.start();
		    }
		    catch (DNSDHCPException dnse)
		    {
		    	return (StartStopException(dnse));
		    }
		    return StartStopSuccess ();
	  }

	 /**
	  * Maps the exception code to a localized message and always returns false. The plain text
	  * ends with a {0} placeholder, and the server name goes into the bold text key to match it.
	  */
	 private boolean StartStopException (DNSDHCPException dnse)
	  {
		   dnsStartStopTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
		   
	        // Transform errornum into message
		   switch (dnse.getExceptionCode())
	        {
	            case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
	            	break;

	            case DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND:
	            case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND", context);
	            	break;
	            	
	            // Raised when the request has no DNSServerName, so the user is asked to enter one.
	            case DNSDHCPException.DNSDHCP_EC_NULL_VALUE:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "Common.EnterDNSServerName", context);
	            	break;

	            case DNSDHCPException.DNSDHCP_EC_SERVER_DOWN:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN", context);
	            	break;

	            case DNSDHCPException.DNSDHCP_EC_SOCKET_NOT_CREATED:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_COMM_DNS", context);
	            	break;

	            case DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", context);
	            	break;

	            default:
	            	dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
	            	break;

	        }
		 // If either resource lookup returns null, no message keys are written, but the method
		 // still returns false.
		 if(dnsStartStopTitle != null && dnsStartStopMessage != null) {
	    	 resultStrings.put ("GeneralMsg.MsgTitle", dnsStartStopTitle);
	    	 resultStrings.put("GeneralMsg.MsgBodyBoldText", dnsServerName);
	    	 resultStrings.put ("GeneralMsg.MsgBodyPlainText", dnsStartStopMessage+" "+"{0}");
	     }
	     // Both fields are cleared so that a later call on the same task does not show a stale
	     // title or message.
	     dnsStartStopTitle = "";
	     dnsStartStopMessage = "";
		 return false;
	    }
	 
	 private boolean StartStopSuccess () {
		 
		 // Uses the suspend and resume resources for the outcome: a true flag shows the resume
		 // message and a false flag shows the suspend message.
		 dnsStartStopTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_SUSPENDRESUME_SUCCESSFORSUSPENDRESUME", context);
		 if (dnsStartStopFlag) {
			 dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_RESUME_SUCCESSFORRESUME", context);
		 }
		 else {
			 dnsStartStopMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_SUSPEND_SUCCESSFORSUSPEND", context);
		 }
		 
		 if(dnsStartStopTitle != null && dnsStartStopMessage != null) {
			 resultStrings.put ("GeneralMsg.MsgTitle", dnsStartStopTitle);
			 resultStrings.put("GeneralMsg.MsgBodyBoldText", dnsServerName);
			 resultStrings.put ("GeneralMsg.MsgBodyPlainText", dnsStartStopMessage+" "+"{0}");
		 }
		 dnsStartStopTitle = "";
		 dnsStartStopMessage = "";
		 return true;
	 }
	
}
