/*
 * Builds the result properties for the subnet-modification page: execute dispatches on the
 * nextState parameter, and showInitialForm reads the locator's DHCP services, then for each
 * service lists its subnet pools, its direct subnets and the subnets inside each pool. Every list
 * is sorted and written under a key prefix that carries the service index and, for pool subnets,
 * the pool index. Three running totals are stored once all services have been processed.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * ModifySubnetTask deals with the basic front end functionality
 * for modifying an existing subnet
 */
public class ModifySubnetTask extends Task {
    
    public static final String HTMLPARAM_SUBNETNAME = "chkDHCPSubnet";
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    /**
     * Key pieces are joined with loop indexes; for example, service 1, pool 0 gives the prefix
     * "Service.1.SubnetPool.0.Subnet." for that pool's subnets.
     */
    public static final String SERVICE = "Service.";
    public static final String SUBNET_POOL = ".SubnetPool.";
    public static final String SUBNET = ".Subnet.";
    public static final String SUBNET_COUNT = "Subnet.TotalCount";
    public static final String SUBNETPOOL_COUNT = "SubnetPool.TotalCount";
    public static final String SUBNETPOOLSUBNET_COUNT =
            "SubnetPool_Subnet.TotalCount";
    
    /**
     * This function is responsible for handling the request according to
     * the "nextState" request parameter
     * @param ctx TaskContext object
     * @param result Properties object containing the result string that will
     * be sent to the jsp files.
     * @return a boolean value - true in case of success else false
     */
    public boolean execute(TaskContext ctx, Properties result) {
        // These fields are overwritten on each call and showInitialForm reads them, so execute
        // must run before it.
        context = ctx;
        resultStrings = result;
        request = ctx.getRequest();
        // get the "nextState" request parameter
        String NS = request.getParameter("nextState");
        
        // Only "initialState" builds the lists; "emptyState" succeeds without writing anything,
        // and any other value returns false.
        if (NS.equalsIgnoreCase("initialState")) {
            return showInitialForm();
        } else if (NS.equalsIgnoreCase("emptyState")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * This function is responsible for fetching the list of dhcp subnets
     * within a particular dhcp service
     * @return a boolean value - true in case of success else false
     */
    private boolean showInitialForm() {
        String genError = null;
        Locator dhcpLoc = null;
        
        genError = eMFrameUtils.getLocalizedString(
                "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", context);
        
        dhcpLoc = AlikeFunctionTask.initializeLocatorObject(
                resultStrings, context, genError);
        // initializeLocatorObject receives genError along with resultStrings, so nothing more is
        // written here when it fails.
        if (dhcpLoc == null) {
            return false;
        }
        dhcpLoc.mDHCPService.markAttributeToBeRead();
        dhcpLoc.readAttributes();
        
        Vector dhcpServices = dhcpLoc.mDHCPService.getVectorValue();
        DHCPUtils.sortVector(dhcpServices);
        // The service list is written before the emptiness check, so an empty locator still yields
        // this list but no total-count keys.
        AlikeFunctionTask.createReturnList(
                dhcpServices, resultStrings, SERVICE);
        
        if (dhcpServices == null || dhcpServices.isEmpty()) {
            return true;
        }
        
        int service_count = dhcpServices.size();

        // object class codes passed to getAllObjectDN
        int subnetPoolClass = 2;
        int subnetClass = 1;
        int subnet_pool_count=0;
        int subnet_count=0;
        int subnet_pool_subnet_count =0;
         
        // The index i from the sorted service vector links each service to its pool and subnet
        // keys, so the page can match them by position.
        for (int i = 0; i< service_count; i++){
            // A DHCPException from one service is swallowed and the loop goes on; anything already
            // written or counted for that service stays.
            try {
                DHCPService service = new DHCPService(context,
                (String)dhcpServices.elementAt(i));
                Vector subnet_pool = service.getAllObjectDN (
                        subnetPoolClass);
                DHCPUtils.sortVector(subnet_pool);
                // The pool count is added before subnets are read, so a failure on the next lookup
                // still leaves these pools counted.
                subnet_pool_count += subnet_pool.size();
               
                AlikeFunctionTask.createReturnList(subnet_pool, resultStrings,
                SERVICE+i+SUBNET_POOL);
                
                Vector subnet = service.getAllObjectDN (
                subnetClass);
                
                subnet_count += subnet.size();
                DHCPUtils.sortVector(subnet);
                // Sorting happens before replaceString, so the list order follows the names as
                // they were stored.
                CommonFunction.replaceString(subnet,"\\.",".");
                AlikeFunctionTask.createReturnList(subnet, resultStrings,
                SERVICE+i+SUBNET);
                
                int subnet_pool_size = subnet_pool.size();
                // j follows the sorted pool order used for the SubnetPool keys above, so pool j's
                // subnets line up with pool entry j.
                for (int j = 0; j < subnet_pool_size; j++) {
                    DHCPSubnetPool subnetPool = new DHCPSubnetPool(context,
                    (String)subnet_pool.elementAt(j));
                    
                    Vector subnet_pool_subnet = subnetPool.getAllObjectDN (
                    subnetClass);
                    
                    subnet_pool_subnet_count += subnet_pool_subnet.size();
                    DHCPUtils.sortVector(subnet_pool_subnet);
                    CommonFunction.replaceString(subnet_pool_subnet,"\\.",".");
                    //set poolsubnet list
                    AlikeFunctionTask.createReturnList(subnet_pool_subnet,
                    resultStrings,SERVICE+i+SUBNET_POOL+j+SUBNET);
                }
            } catch (DHCPException e) {
            }
        }
        // These totals cover every service, not just one, and include only what was read before
        // any failure.
        resultStrings.put(SUBNET_COUNT, Integer.toString(subnet_count));
        resultStrings.put(SUBNETPOOL_COUNT, Integer.toString(subnet_pool_count));
        resultStrings.put(SUBNETPOOLSUBNET_COUNT,
        Integer.toString(subnet_pool_subnet_count));
        return true;
    }
}
