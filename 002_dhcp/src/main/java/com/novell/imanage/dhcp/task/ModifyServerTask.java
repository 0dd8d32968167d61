package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

//ModifyServerTask class deals with all the basic front end functionality
//for modify an existing server
public class ModifyServerTask extends Task {
    
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    /** Creates a new instance of ModifyServerTask */
    public ModifyServerTask() {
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
        
        // The state name is matched case-insensitively, and any value other than the two known
        // states makes execute return false.
        if (NS.equalsIgnoreCase("initialState")) {
            return showInitialForm();
        } else if (NS.equalsIgnoreCase("emptyState")) {
            return true;
        } else
            return false;
    }
    
    /**
     * Function is responsible for fetching the list of dhcp servers
     * within a particular dhcp locator object
     * @return a boolean value - true in case of success else false
     */
    private boolean showInitialForm() {
        Locator dhcpLoc = null;
        String genError = eMFrameUtils.getLocalizedString("DHCPResources",
                "DHCPConsts.RES_MODIFYSERVER_FAILURE", context);
        // A null locator means it could not be initialized, so no server list is built and the
        // task reports failure.
        dhcpLoc = AlikeFunctionTask.initializeLocatorObject(
                resultStrings,context,genError);
        if (dhcpLoc == null) {
            return false;
        }
        
        // The attribute must be marked before readAttributes, or this read does not fetch the
        // server list.
        dhcpLoc.mDHCPServers.markAttributeToBeRead();
        dhcpLoc.readAttributes();
        
        Vector dhcpServers = new Vector();
        dhcpServers.clear();
        // This replaces the empty vector created above, so the locator's own list is what gets
        // sorted and published.
        dhcpServers=dhcpLoc.mDHCPServers.getVectorValue();
        DHCPUtils.sortVector(dhcpServers);
        
        
        // Prefix for every key createReturnList writes into the result properties for this list.
        String propListString = "Task.Server.";
        AlikeFunctionTask.createReturnList
                (dhcpServers,resultStrings,propListString);
        
        return true;
    }
}
