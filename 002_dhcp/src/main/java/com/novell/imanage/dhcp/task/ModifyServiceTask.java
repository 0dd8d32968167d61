package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

//ModifyServiceTask class deals with all the basic front end functionality
//for modify an existing dhcp service
public class ModifyServiceTask extends Task {
    
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    /** Creates a new instance of ModifyServiceTask */
    public ModifyServiceTask() {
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
        
        // The state name is matched case-insensitively, and any other value makes execute return
        // false.
        if (NS.equalsIgnoreCase("initialState")) {
            return showInitialForm();
        } else if (NS.equalsIgnoreCase("emptyState")) {
            return true;
        } else
            return false;
    }
    
    /**
     * Function is responsible for fetching the list of dhcp services
     * within a particular dhcp locator object
     * @return a boolean value - true in case of success else false
     */
    private boolean showInitialForm() {
        Locator dhcpLoc = null;
        String genError = eMFrameUtils.getLocalizedString(
                "DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE",
                context);
        // A null locator means it could not be initialized, so no service list is produced and
        // false is returned.
        dhcpLoc = AlikeFunctionTask.initializeLocatorObject(
                resultStrings,context,genError);
        if (dhcpLoc == null) {
            return false;
        }
        
        // The attribute must be marked before readAttributes, or the service list is not fetched.
        dhcpLoc.mDHCPService.markAttributeToBeRead();
        dhcpLoc.readAttributes();
        Vector dhcpService = dhcpLoc.mDHCPService.getVectorValue();
        // Sorting before listing means each service's index under "Task.Service." follows sorted
        // order, which other pages rely on when they build per-service keys.
        DHCPUtils.sortVector(dhcpService);
        AlikeFunctionTask.createReturnList(
                dhcpService,resultStrings,"Task.Service.");
        return true;
    }
}
