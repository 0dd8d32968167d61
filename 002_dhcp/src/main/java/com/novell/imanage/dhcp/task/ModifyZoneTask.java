package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

//ModifyZoneTask class deals with all the basic front end functionality
//for modify an existing zone
public class ModifyZoneTask extends Task {
    
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    public static String SERVICE_NAME = "Task.Service.";
    public static String ZONE_NAME = ".Zone.";
    public static String ZONE_COUNT = "Zone.TotalCount";
    
    /** Creates a new instance of ModifyZoneTask */
    public ModifyZoneTask() {
        
    }
    
    /**
     * Function is responsible for handling the request according to
     * the "nextState" request parameter
     * @param ctx TaskContext object
     * @param result Properties object containing the result string that will
     * be sent to the jsp files.
     * @return a boolean value - true in case of success else false
     */
    public boolean execute(TaskContext ctx, Properties result) {
        context = ctx;
        resultStrings = result;
        request = ctx.getRequest();
        // get the "nextState" request parameter
        String NS = request.getParameter("nextState");
        
        
        if (NS.equalsIgnoreCase("initialState")) {
            return showInitialForm();
        } else if (NS.equalsIgnoreCase("emptyState")) {
            return true;
        } else
            return false;
    }
    
    /**
     * Function is responsible for fetching the list of dhcp zones
     * within a particular dhcp locator object
     * @return a boolean value - true in case of success else false
     */
    private boolean showInitialForm() {
        Locator dhcpLoc = null;
        String genError = null;
        Vector dhcpService = null;
        Vector zones = null;
        // Object class code passed to getAllObjectDN to select zones.
        int objectClass = 5;
        int numZones=0;
        
        genError = eMFrameUtils.getLocalizedString("DHCPResources",
                "DHCPConsts.MODIFYZONE_FAILURE", context);
        dhcpLoc = AlikeFunctionTask.initializeLocatorObject(
                resultStrings, context, genError);
        if (dhcpLoc == null) {
            return false;
        }
        
        dhcpLoc.mDHCPService.markAttributeToBeRead();
        dhcpLoc.readAttributes();
        dhcpService = dhcpLoc.mDHCPService.getVectorValue();
        DHCPUtils.sortVector(dhcpService);
        
        
        int numService = dhcpService.size();
        // Services are listed before the loop, and index i in the zone keys refers to the same
        // position in this sorted list.
        AlikeFunctionTask.createReturnList
                (dhcpService,resultStrings,SERVICE_NAME);
        
        zones = null;
        for (int i = 0; i < numService; i++) {
            // Unlike the other Modify tasks, any DHCPException here ends the whole request. The
            // error message is set, false is returned, and the remaining services and ZONE_COUNT
            // are not written.
            try {
                DHCPService dhcpSVC = new DHCPService(context,
                        (String)dhcpService.elementAt(i));
                zones = dhcpSVC.getAllObjectDN (objectClass);
                // Escaped dots are replaced before sorting, so the order follows the unescaped
                // names.
                CommonFunction.replaceString(zones,"\\.",".");
                DHCPUtils.sortVector(zones);
                
                // For example, 1 zone and 4 zones give "5".
                numZones += zones.size();
                
                AlikeFunctionTask.createReturnList(
                        zones,resultStrings,SERVICE_NAME+i+ZONE_NAME);
                
            } catch (DHCPException dhcpException) {
                resultStrings.put("GeneralMsg.MsgTitle", genError);
                resultStrings.put("GeneralMsg.MsgBody",
                        dhcpException.getStringExceptionValue(context));
                return false;
            }
        }
        
        // This is written as "0" when there are no services.
        resultStrings.put(ZONE_COUNT, Integer.toString(numZones));
        return true;
    }
}
