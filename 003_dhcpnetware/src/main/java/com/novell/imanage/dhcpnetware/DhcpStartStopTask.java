/*
 * A page task that lists the DHCP servers and reads one server's status or sends it a start or
 * stop command. execute picks a branch from the nextState request parameter and returns true on
 * success. Results go into the resultStrings Properties under keys the page reads: the server
 * list, ServerStatus, and a message title, body and bold text. execute sets the request, context,
 * server name and start/stop flag in fields before calling the helpers that read them. The start
 * or stop command runs on a SrvrCommThread that is started and not awaited. Errors go to
 * StartStopException, which picks a localized message and returns false.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DhcpStartStopTask extends Task 
{
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	/**
	 * True for start, false for stop; StartStopSuccess also reads it to choose its message.
	 */
	boolean dhcpStartStopFlag;
    String dhcpServerName;
    String ipAddress;
    DHCPServer objDHCPServer;
    String dhcpStartStopTitle;
    String dhcpStartStopMessage;

    public DhcpStartStopTask() 
    {
    	dhcpStartStopFlag = false;
    	dhcpServerName = "";
    	dhcpStartStopTitle = null;
    	dhcpStartStopMessage = null;
    }
  
    public boolean execute(TaskContext context, Properties resultStrings) 
    {
        this.context = context;
        this.resultStrings = resultStrings;
        
        this.req = context.getHttpServletRequest();
        // Values are compared ignoring case; any value not listed shows the initial form.
        String param = this.req.getParameter("nextState");
        if(param.equalsIgnoreCase("initialState"))
        	return showInitialForm();
        if(param.equalsIgnoreCase("doGetStatus"))
        {
        	try
			{
        		dhcpServerName = this.req.getParameter("DHCPServerName");
        		if(dhcpServerName == null)
        		{
        			// Reset to "" because StartStopException puts the name into resultStrings, and
        			// a Properties table rejects null values.
        			dhcpServerName = "";
        			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
        		}
                return doGetStatus();
			}
        	catch(DNSDHCPException dnsdhcpexeption)
			{
				return StartStopException(dnsdhcpexeption);
			}
        }
        else
        if(param.equalsIgnoreCase("doStartDHCPServer"))
        {
            // A missing name is checked later, in doStartStopDHCPServer, not here.
            dhcpServerName = this.req.getParameter("DHCPServerName");
            dhcpStartStopFlag = true;
            return doStartStopDHCPServer();
        } else
        if(param.equalsIgnoreCase("doStopDHCPServer"))
        {
            dhcpServerName = this.req.getParameter("DHCPServerName");
            dhcpStartStopFlag = false;
            return doStartStopDHCPServer();
        } else
        {
            return showInitialForm();
        }
    }

    private boolean showInitialForm()
    {
    	// The initial form is shown with status "1" before any server has been queried.
    	resultStrings.put("ServerStatus", "1");
        if(ListDHCPServer())
            return true;
        else
            return false;
    }


    private boolean ListDHCPServer()
    {
        try
        {
        	int i = 0;
        	GlobalObjectManager g_obj = new GlobalObjectManager(context);
        	Locator locObj = g_obj.getLocatorObject();
        	// Without a locator object the server list cannot be read; the message keys are
        	// written only if both localized strings were found.
        	if (locObj == null)
        	{
        		Object results = null;
        		Vector v_results   = null;
        		String LocatorFailMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
        		String LocatorMsgBody = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
        		if (LocatorFailMsg != null && LocatorMsgBody != null)
        		{
        			resultStrings.put("GeneralMsg.MsgTitle", LocatorFailMsg);
        			resultStrings.put("GeneralMsg.MsgBodyPlainText", LocatorMsgBody);
        		}
        		return false;
        	}
            // The attribute is marked first so that readAttributes fetches it; only then does
            // getVectorValue hold the server list.
            locObj.mDHCPServers.markAttributeToBeRead();
            locObj.readAttributes();
            Vector vect = locObj.mDHCPServers.getVectorValue();
            if(!vect.isEmpty())
            {
                // Three servers give the keys DHCPServers.0, .1 and .2; the loop leaves i at 3,
                // which becomes Count.
                for (i = 0; i < vect.size(); i++)
                resultStrings.put("Task.DHCPServer.DHCPServers" + "."
				+i, vect.elementAt(i)
				.toString());
                resultStrings.put("Task.DHCPServer.DHCPServers" + "." + "Count", Integer.toString(i));
            }
            else
            resultStrings.put("Task.DHCPServer.DHCPServers" + "." + "Count", "0");					
        }
        catch(DNSDHCPException dnsdhcpexception)
        {
             dnsdhcpexception.printStackTrace();		
             return false;
        }        
        return true;
    }

    private boolean doGetStatus()
    {
        try 
        {
        	// Refreshes the server list so the status page can show it too; its result is not
        	// checked.
        	ListDHCPServer();
            resultStrings.put("StartStopDHCPServerName", dhcpServerName);				
            objDHCPServer = new DHCPServer(context, dhcpServerName);
            ipAddress = getIPAddress();
            SrvrStatusThread srvrstatusthread = new SrvrStatusThread(objDHCPServer, ipAddress);

            byte port = -1;
            srvrstatusthread.readStatus(port);
            int status = srvrstatusthread.getStatus();
            // The status is stored before the check below, so the page receives it even when the
            // server is down.
            setStatus(status);
            // A status of 4 or more is treated as server down: merge is switched to dev.GenConf
            // and the error path writes the message.
            if(status >= 4)
            {
                context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SERVER_DOWN);
            } else
            {
                context.getHttpServletRequest().setParameter("merge", "dhcpnetware.DhcpStartStop");
            }
        } 
        catch(DNSDHCPException dnsdhcpexception)
        {
            return StartStopException(dnsdhcpexception);	
        } 
		
        return true;
    }
    
    private void setStatus(int status)
    {
    	resultStrings.put("ServerStatus", Integer.toString(status));
    }

    /**
     * Returns the first of the server's IP addresses; a server with none raises the
     * IP-address-not-found code.
     */
    private String getIPAddress() throws DNSDHCPException
    {
		Vector vectIP = null;
		Object obj = null;
        vectIP = new Vector();
        objDHCPServer.mServerIPAddress.markAttributeToBeRead();
        objDHCPServer.readAttributes();
		vectIP = objDHCPServer.mServerIPAddress.getIPAddresses();
		if(!vectIP.isEmpty())
		{
			if(vectIP.size() > 0)
			{
				return vectIP.elementAt(0).toString();
			}
		}
		throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND);
    }
    
    private boolean doStartStopDHCPServer()
    {
        try 
        {
        	// Same reason as in execute: a null name becomes "" before the error path puts it into
        	// resultStrings.
        	if(dhcpServerName == null)
        	{
        		dhcpServerName  = "";
        		throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
        	}
        	
         	objDHCPServer = new DHCPServer(context, dhcpServerName);
        	GetSetStartStopService getsetstartstopservice = new GetSetStartStopService(1, objDHCPServer);
        	// Both branches differ only in the command code passed to the thread.
        	if(dhcpStartStopFlag)
        	{
        		SrvrCommThread srvrcommthread = null;
        		byte command = CommCodes.START_SERVICE;
        		srvrcommthread = new SrvrCommThread(command, getsetstartstopservice, objDHCPServer);
        		srvrcommthread.start();
        	} 
        	else
        	{
        		SrvrCommThread srvrcommthread = null;
        		byte command = CommCodes.STOP_SERVICE;
        		srvrcommthread = new SrvrCommThread(command, getsetstartstopservice, objDHCPServer);
            	srvrcommthread.start();
            }
        } 
        catch(DNSDHCPException dnsdhcpexception)
        {
            return StartStopException(dnsdhcpexception);
        } 
		// Reached once the thread has started, so the success message does not reflect the
		// command's outcome.
		return StartStopSuccess();
    }

    /**
     * Maps the exception code to a localized message, and falls back to a default message for
     * codes not listed. It always returns false, which fails the task.
     */
    private boolean StartStopException(DNSDHCPException e)
    {
        dhcpStartStopTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
        switch(e.getExceptionCode())
        {
        case DNSDHCPException.DNSDHCP_EC_NULL_VALUE:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "Common.EnterDHCPServerName", context);
        	break;

        case DNSDHCPException.DNSDHCP_EC_SERVER_DOWN:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_DOWN", context);
        	break;

        case DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND:
        case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SERVER_IP_ADDRESS_NOT_FOUND", context);
        	break;

        case DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", context);
        	break;

        case DNSDHCPException.DNSDHCP_EC_SOCKET_NOT_CREATED:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMM_DNS", context);
        	break;

        case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
        	break;

        default:
            dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
        	break;
        }
    	
        if (dhcpStartStopTitle  != null && dhcpStartStopMessage != null) 
        {
        	resultStrings.put("GeneralMsg.MsgTitle", dhcpStartStopTitle );
        	// The {0} placeholder in the body goes with the server name given as MsgBodyBoldText.
        	resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpStartStopMessage  + " "+ "{0}");
        	resultStrings.put("GeneralMsg.MsgBodyBoldText", dhcpServerName );
        }
        // The fields are cleared so a later message on the same task object does not reuse this
        // text.
        dhcpStartStopMessage = "";
        dhcpStartStopTitle = "";
    	return false;
    }

    /**
     * Chooses the start or stop success message from dhcpStartStopFlag and always returns true.
     */
    private boolean StartStopSuccess()
    {
    	dhcpStartStopTitle  = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SUCCESSFORSTARTSTOP", context);
    	if(dhcpStartStopFlag)
    	{
    		dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_START_SUCCESSFORSTART", context);
    	} 
    	else
    	{
    		dhcpStartStopMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STOP_SUCCESSFORSTOP", context);
    	}
        if (dhcpStartStopTitle  != null && dhcpStartStopMessage != null) 
        {
        	resultStrings.put("GeneralMsg.MsgTitle", dhcpStartStopTitle );
        	resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpStartStopMessage  + " "+ "{0}");				
        	resultStrings.put("GeneralMsg.MsgBodyBoldText", dhcpServerName );
        }				
        dhcpStartStopMessage = "";
        dhcpStartStopTitle = "";
    	return true;
    }
}
