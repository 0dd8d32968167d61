package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists the DHCP servers known to the Locator and deletes the ones ticked on the form. All output
 * goes back through the Properties passed to execute.
 */
public class DeleteDHCPServerTask extends Task {
    
    /*HTML extracted parameters.*/
    String CONSTANT_PERIOD = null;
    String CONSTANT_BLANK = null;
    public static final String HTMLPARAM_DHCPSERVERNAME = "DHCPServerName";
    public static final String CONSTANT_ZERO = "0";
    HttpServletRequest req = null;
    TaskContext context = null;
    Properties resultStrings = null;
    
    /*Internally used variables.*/
    String strException = null;
    String strFailure = null;
    String strSuccess = null;
    String[] dhcpServerName = null;
    
    /*
     * The actual function executed by the framework.
     * Invokes different functions depending on next state of the task.
     * Currently supports :
     * 1> "initialState" -> Initial location of DeleteDHCPServer form.
     * 2> "doDeleteDHCPServer" -> Action function to delete DHCP Server 
     */    
    public boolean execute(TaskContext tk, Properties p) {
        String nextState = null;
        
        this.context = tk;
        resultStrings = p;
        
        // Retreive the HttpServletRequest Object
        req = tk.getHttpServletRequest();
        
        // Get the nextState parameter from the HttpServletRequest Object
        nextState = req.getParameter("nextState");

        // nextState is matched case-insensitively. Any state other than the two below returns
        // false without setting a message.
        if(nextState.equalsIgnoreCase("initialState")) {
            // Show the initial DeleteDHCPServer screen
            return showInitialForm();
        }
        
        if (nextState.equalsIgnoreCase("doDeleteDHCPServer")) {
            // getParameterValues returns null when no "chkDHCPServer" box is ticked. The exception
            // that follows in doDeleteDHCPServer is caught below.
            try {
                // Get the selected server names from the request object
                dhcpServerName = req.getParameterValues("chkDHCPServer");
                
                // Call the function to delete the dhcp servers
                return doDeleteDHCPServer();
            }
            
            catch (Exception e) {
                // Any exception ends the request with false and reports the failure in
                // resultStrings.
                e.printStackTrace();
                
                strFailure = eMFrameUtils.getLocalizedString(
                		                        "DHCPNetWareResources",
                		                        "DNSDHCPConsts.RES_DELETEDHCPSERVER_FAILURE",
                		                        context);
                
                if (strFailure != null) {
                	
                    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", e.toString());
                    
                }
                
                strFailure = null;
                
                return false;
            }
        }
        
        return false;
        
    }
    
    /*
     * Locates the pointer to DNSDHCP Locator Object.
     * Fills in the DHCP servers in request attribute to
     * to show the initial DeleteDHCPServer form.
     */    
    private boolean showInitialForm() {

        CONSTANT_PERIOD = eMFrameUtils.getLocalizedString(
            	                         "DHCPNetWareResources",
            	                         "DNSDHCPConsts.CONSTANT_PERIOD", context);
    	CONSTANT_BLANK = " ";

        try {
            
            // First get the DNSDHCP Locator Object
            GlobalObjectManager gObjMgr = new GlobalObjectManager(context);
            Locator locatorObj = gObjMgr.getLocatorObject();
            
            if (locatorObj == null) {
                String strMsgTitle = null;
                String strMsgBody = null;
                strMsgTitle = eMFrameUtils.getLocalizedString(
                	                           "DHCPNetWareResources",
                                               "DNSDHCPConsts.RES_DELETEDHCPSERVER_FAILURE",
                                               context);
                strMsgBody = eMFrameUtils.getLocalizedString(
                		                       "DHCPNetWareResources",
                		                       "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", 
                		                       context);
                
                // Properties rejects null values, so the message is put only when both lookups
                // returned text.
                if ((strMsgTitle != null) && (strMsgBody != null)) {
                	
                    resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsgBody);
                    
                }
                
                return false;
                
            }

            // Mark the required attributes to be read
            locatorObj.mDHCPServers.markAttributeToBeRead();
            
            // Read the marked attributes
            locatorObj.readAttributes();

            // Get the list of DHCP servers from locator
            Object[] servers = locatorObj.getServers(false);

            // With a null or empty server list, neither the entries nor the Count key are written,
            // and the form is still shown with true.
            if ((servers != null) && (servers.length > 0)) {
                
                // iCount is declared outside the loop so that afterwards it equals servers.length.
                // For example, three servers give keys DHCPServers.0 to DHCPServers.2 and Count
                // "3".
                int iCount = 0;
                
                for (iCount = 0; iCount < servers.length; iCount++) {
                    
                    // Keep adding the servers to the request object
                    resultStrings.put("Task.DHCPServer.DHCPServers." + iCount,
                                      servers[iCount].toString());
                    
                }
                
                // Put in the count attribute
                resultStrings.put("Task.DHCPServer.DHCPServers.Count",
                                  Integer.toString(iCount));
                
            }
            
            return true;
            
        }
        
        catch (DNSDHCPException e) {
            e.printStackTrace();
            
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            
            strFailure = eMFrameUtils.getLocalizedString(
            		                        "DHCPNetWareResources",
            		                        "DNSDHCPConsts.RES_DELETEDHCPSERVER_FAILURE",
            		                        context);
            
            if ((strFailure != null) && (strException != null)) {
            	
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                
            }
            
            // The message fields are cleared once copied into resultStrings, so they never carry
            // text into a later call.
            strFailure = null;
            strException = null;
            
            return false;
            
        }
        
    }
    
    /*
     * The action function which actually deletes the DHCP server
     */
    public boolean doDeleteDHCPServer() {
        DHCPServer dhcpServer = null;
        
        // Servers are deleted in the order the form sent them. The first failure stops the loop,
        // and servers deleted before it stay deleted.
        try {
            // Delete each selected server
        	for ( int i = 0; i < dhcpServerName.length; i++ ){
        		dhcpServer = new DHCPServer(context, dhcpServerName[i]);
        		// Call API to delete the dhcp server
        		dhcpServer.delete();
        	}
        }
        
        catch (DNSDHCPException e) {
            e.printStackTrace();
            
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            
            strFailure = eMFrameUtils.getLocalizedString(
            		                        "DHCPNetWareResources",
            		                        "DNSDHCPConsts.RES_DELETEDHCPSERVER_FAILURE",
            		                        context);
            
            if ((strFailure != null) && (strException != null)) {
            	
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                
            }
            
            strFailure = null;
            strException = null;
            
            return false;
            
        }
        
        // Reached only when every selected server was deleted; the success text replaces any
        // earlier message keys.
        strSuccess = eMFrameUtils.getLocalizedString(
        		                      "DHCPNetWareResources",
                                      "DNSDHCPConsts.RES_DELETEDHCPSERVER_SUCCESS",
                                      context);
        
        String configurationSuccess = eMFrameUtils.getLocalizedString(
        		                                        "DHCPNetWareResources",
                                                        "DHCPServer.Delete.Success",
                                                        context);
        
        resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", configurationSuccess);

        return true;
        
    }
    
}
