package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

//ModifySubnetPoolTask class deals with all the basic front end functionality
//for modify an existing subnet pool
public class ModifySubnetPoolTask extends Task {
    
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    /**
     * Pools of service i are listed under SERVICE_NAME + i + SUBNET_POOL_NAME, for example
     * "Task.Service.0.SubnetPool.".
     */
    public static String SERVICE_NAME = "Task.Service.";
    public static String SUBNET_POOL_NAME = ".SubnetPool.";
    public static String SUBNET_POOL_COUNT = "SubnetPool.TotalCount";
    
    /** Creates a new instance of ModifySubnetPoolTask */
    public ModifySubnetPoolTask() {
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
     * Function is responsible for fetching the list of dhcp subnet pool
     * within a particular dhcp locator object
     * @return a boolean value - true in case of success else false
     */
    private boolean showInitialForm() {
        Locator dhcpLoc = null;
        String genError = null;
        Vector dhcpService = null;
        Vector subnetPool = null;
        // Object class code passed to getAllObjectDN to select subnet pools. ModifySubnetTask
        // passes the same code as subnetPoolClass.
        int objectClass = 2;
        int numSubnetPool=0;
        
        genError = eMFrameUtils.getLocalizedString(
                "DHCPResources", "DHCPConsts.MODIFYSUBNETPOOL_FAILURE", context);
        dhcpLoc = AlikeFunctionTask.initializeLocatorObject(
                resultStrings,context,genError);
        if (dhcpLoc == null) {
            return false;
        }
        
        dhcpLoc.mDHCPService.markAttributeToBeRead();
        dhcpLoc.readAttributes();
        dhcpService = dhcpLoc.mDHCPService.getVectorValue();
        DHCPUtils.sortVector(dhcpService);
        int numService = dhcpService.size();
        
        // Services are listed before the loop, and the loop walks the same sorted vector, so index
        // i in the pool keys names the same service.
        AlikeFunctionTask.createReturnList(
                dhcpService,resultStrings,SERVICE_NAME);
        
        subnetPool = null;
        
        for (int i = 0; i < numService; i++) {
            try {
                // A DHCPException for one service is swallowed so the remaining services are still
                // listed. That service then has no pool list and adds nothing to the total.
                DHCPService dhcpSVC = new DHCPService(context,
                        (String)dhcpService.elementAt(i));
                
                subnetPool = dhcpSVC.getAllObjectDN (objectClass);
                DHCPUtils.sortVector(subnetPool);
                // The total covers all services. For example, 2 pools and 3 pools give "5".
                numSubnetPool += subnetPool.size();
                
                AlikeFunctionTask.createReturnList(
                        subnetPool,resultStrings,SERVICE_NAME+i+SUBNET_POOL_NAME);
                
            } catch (DHCPException e) {
            }
        }
        
        // This is written even when there are no services, as "0".
        resultStrings.put(SUBNET_POOL_COUNT, Integer.toString(numSubnetPool));
        return true;
    }
}
