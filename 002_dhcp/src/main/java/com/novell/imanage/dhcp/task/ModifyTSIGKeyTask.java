package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

//ModifyTSIGKeyTask class deals with all the basic front end functionality
//for modify an existing tsig key
public class ModifyTSIGKeyTask extends Task {
    
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    
    public static String SERVICE_NAME = "Task.Service.";
    public static String TSIGKey_NAME = ".TSIGKey.";
    public static String TSIGKey_COUNT = "Task.Service.TSIGKey.TotalCount";
    public static String TSIGKey_LDAP_NAME = ".LDAPKey.";
    
    /**
     * These tables live as long as the task instance and are never cleared here, so entries from
     * earlier requests remain.
     */
    Hashtable ndapToLdapServiceName  = new Hashtable();
    Hashtable ndapToLdapTsigKeyName = new Hashtable();
   
    LdapContext ldx;
    /** Creates a new instance of ModifyTSIGKeyTask */
    public ModifyTSIGKeyTask() {
        
    }
    
     /**
     * Override this method with task specific initialization work
     * @param ctx                      The TaskContext for this task
     * @param oneTimeConfig            The predefined one-time configuration
     *                                 parameters as specifed in Task.xml
     */
    public void init(TaskContext ctx,Document oneTimeConfig)
    {
       // Passed with the request for the "JndiLdap" object from the authentication broker.
       Properties props = new Properties();
       props.put("SSL",Boolean.TRUE);
       try {
           ldx = (LdapContext)ctx.getAuthenticationBroker().getAPIObject("JndiLdap",props);
       } catch (AuthBrokerException ae) {
           // If the broker fails, ldx stays null and the later LDAP lookups in showInitialForm
           // receive a null context.
           ldx = null;
       }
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
        String NS = request.getParameter("nextState");
        
        if (NS.equalsIgnoreCase("initialState")) {
            return showInitialForm();
        } else if (NS.equalsIgnoreCase("emptyState")) {
            return true;
        } else
            return false;
    }
    
    /**
     * Function is responsible for fetching the dhcp services of the
     * locator and the tsig keys within each service through LDAP
     * @return a boolean value - true in case of success else false
     */
    private boolean showInitialForm() {
        String genError = eMFrameUtils.getLocalizedString("DHCPResources",
                "DHCPConsts.MODIFYTSIGKEY_FAILURE",context);
        // Only the dhcpServiceDN attribute of the dhcpLocator entry is requested.
        String[] DHCPservOct = {"dhcpServiceDN"};
        Vector ldapDhcpServices = AlikeFunctionTask.getObjectAttributeValues
                (ldx, "objectclass=dhcpLocator",
                "", "dhcpLocator", DHCPservOct);
        // A null result is reported as "locator not found". The message keys are set only when the
        // localized text exists, but false is returned either way.
        if (ldapDhcpServices == null) {
            String errorMsg = eMFrameUtils.getLocalizedString("DHCPResources",
                    "DHCPConsts.DHCP_LOCATOR_NOT_FOUND",context);
            if (errorMsg != null) {
                resultStrings.put("GeneralMsg.MsgTitle", genError);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", errorMsg);
            }
            return false;
        }
        
        Vector dhcpServices = new Vector();
        // The vector is sorted before conversion, so dhcpServices keeps the same order and index i
        // names the same service in both lists.
        DHCPUtils.sortVector(ldapDhcpServices);
        AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapServiceName, ldapDhcpServices, dhcpServices);
        AlikeFunctionTask.createReturnList(dhcpServices, resultStrings,
                SERVICE_NAME);
        int dhcpServiceSize = ldapDhcpServices.size();
        int noOfTsig = 0;
        for (int i=0; i<dhcpServiceSize; i++) {
            Vector tsig = new Vector();
            Vector ldapTsig = AlikeFunctionTask.getChildDN(ldx,
                    "objectclass=dhcpTSigKey",
                    (String)ldapDhcpServices.elementAt(i));
            // A service whose key lookup returns null gets no TSIGKey keys for its index and adds
            // nothing to the total.
            if (ldapTsig == null)
                continue;
            DHCPUtils.sortVector(ldapTsig);
            AlikeFunctionTask.createNdaptoLdapHash(
                    ndapToLdapTsigKeyName, ldapTsig, tsig);
            // Two parallel lists are kept per service, converted names under ".TSIGKey." and raw
            // LDAP DNs under ".LDAPKey.", with the same index for each key.
            AlikeFunctionTask.createReturnList(tsig, resultStrings,
                    SERVICE_NAME+i+TSIGKey_NAME);
            AlikeFunctionTask.createReturnList(ldapTsig, resultStrings,
                    SERVICE_NAME+i+TSIGKey_LDAP_NAME);
            // The total is summed across services, for example 1 and 2 keys give "3".
            noOfTsig += tsig.size();
        }
        resultStrings.put(TSIGKey_COUNT, Integer.toString(noOfTsig));
        return true;
    }
    
     /**
     * Override this method with task specific cleanup work
     */
    @Override
    public void release()
    {
        // A failure while closing is ignored. ldx is set to null in finally, so a repeated release
        // does not close it again.
        try {
            if (ldx != null) {
                ldx.close();
            }
        } catch (NamingException ne) {
        } finally {
            ldx=null;
        }
        super.release();
    }
    
}
