package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPTSIGKey;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

/**
 * The CreateTSIGKeyTask is responsible for creating the DHCP
 * TSIG key information in the eDirectory.
 *
 *
 */
public class CreateTSIGKeyTask extends com.novell.emframe.dev.Task {

	/**
	 * Names of the request parameters read by this task.
	 */
	public static final String HTMLPARAM_SERVICENAME = "ServiceName";
	public static final String HTMLPARAM_TSIGNAME = "TSIGKeyName";
	public static final String HTMLPARAM_ALGORITHM = "AlgorithmName";
	public static final String HTMLPARAM_SECRET_KEY = "SecretKey";

	/**
	 * The request, task context and result strings of the current execution.
	 */
	HttpServletRequest request;
    TaskContext context;
	Properties resultStrings;
	LdapContext ldx;
	/** to store the mapping between eDirectory dn and ldap dn */
    Hashtable ndapToLdapName = new Hashtable();

    /** the function is used to initialize the needed LDAP Context Object */
    public void init(TaskContext ctx, Document doc)
	{
        // The LDAP context is requested from the authentication broker with SSL on. If the broker
        // throws, ldx stays null.
        Properties connProps = new Properties();
        connProps.put("SSL", true);
        try{
            ldx = (LdapContext)ctx.getAuthenticationBroker().getAPIObject("JndiLdap",
                                                                          connProps);
        } catch(AuthBrokerException exception){ ldx = null;	}
    }

	/**
	 * The execute() method in the base class is overridden
	 */
	public boolean execute(TaskContext taskContextinfo, Properties task_resultStrings) {
		context = taskContextinfo;
        resultStrings = task_resultStrings;
        request = taskContextinfo.getRequest();
        String stateFlag = request.getParameter("nextState");

        if (stateFlag.equalsIgnoreCase("initialState"))
            return showInitialForm();
		else if (stateFlag.equalsIgnoreCase("doCreateTSIGKey"))
		{
			String serviceName = request.getParameter(HTMLPARAM_SERVICENAME);
			String tsigKeyName = request.getParameter(HTMLPARAM_TSIGNAME);
			String algorithmName = request.getParameter(HTMLPARAM_ALGORITHM);
			String secretKey = request.getParameter(HTMLPARAM_SECRET_KEY);
            return doCreateTSIGKey(tsigKeyName,algorithmName,secretKey,serviceName);
		}
        else
			return false;
    }
	/**
	 * The initialForm() method lists the DHCP services found through the
	 * dhcpLocator object for the initial form.
	 */
	private boolean showInitialForm() {
		Vector rv;
		// Construct the error message to show up on error
		String errorMsg = eMFrameUtils.getLocalizedString("DHCPResources",
														"DHCPConsts.CREATETSIGKEY_FAILURE",
														context);
		// Only the dhcpServiceDN attribute of the locator is requested.
		String[] attrs = { "dhcpServiceDN" };

		// The search matches objectclass=dhcpLocator starting from an empty base.
		rv = AlikeFunctionTask.getObjectAttributeValues(ldx,
									  "objectclass=dhcpLocator",
									  "",
									  "dhcpLocator", attrs);

		// A null result means the locator was not found. The message is set only when its
		// localized text exists, and false is returned either way.
		if (rv == null) {
			// This is bad. The dhcplocator object was not found!
			String notFoundMsg = eMFrameUtils.getLocalizedString("DHCPResources",
														"DHCPConsts.DHCP_LOCATOR_NOT_FOUND",
														context);
            if ( notFoundMsg != null) {
                resultStrings.put("GeneralMsg.MsgTitle", errorMsg);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", notFoundMsg);
            }
            return false;
		}

		Vector serviceList = new Vector();
		// This fills the map from eDirectory names to LDAP names and collects the service names
		// shown on the form.
		AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapName,rv,serviceList);
        DHCPUtils.sortVector(serviceList);
		AlikeFunctionTask.createReturnList(serviceList, resultStrings,
										   "Service.");

		return true;
    }

    /**
     * The doCreateTSIGKey() method creates the TSIG key object under the given service
     */
    public boolean	doCreateTSIGKey(String keyName, String algName, String secretKey,String serviceContext) {
    	try {
    		// construct the ldap dn for this tsigkey object
    		String ldapTailName = "cn=" + (keyName == null ? keyName : Rdn.escapeValue(keyName)) + "," + ndapToLdapName.get(serviceContext);
    		DHCPTSIGKey tsigkeyObj = new DHCPTSIGKey(ldx ,"dhcpTSigKey", ldapTailName, keyName);
    		tsigkeyObj.setTSIGAlgorithm(algName);
    		tsigkeyObj.setSecret(secretKey);
    		String parentContext = eMFrameUtils.toDisplay(serviceContext);
    		// The algorithm and the secret are set before the create call so that they are written
    		// with the new object.
    		tsigkeyObj.create();
    	} catch(DHCPException exception){
    		String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATETSIGKEY_FAILURE",context);
    		resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
    		resultStrings.put("GeneralMsg.MsgBodyPlainText", exception.getStringExceptionValue(context));
    		return false;
        }
    	String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATETSIGKEY_SUCCESS",context);
        String plainMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATETSIGKEY_TSIGKEY",context);
        // The bold text is the raw request parameter, not the escaped RDN value.
        String boldMsg = request.getParameter("TSIGKeyName");
        String extraMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER",context);
        extraMsg = extraMsg.trim();
        resultStrings.put("GeneralMsg.MsgTitle", title);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", plainMsg +" {0} "+ extraMsg);
        resultStrings.put("GeneralMsg.MsgBodyBoldText",boldMsg);
		return true;
    }

    /** Closes the LDAP context */
    @Override
    public void release(){
        try{
			// Errors from close are ignored. ldx is cleared in finally so the closed context is
			// not used again, and the base class is released afterwards.
			if (ldx != null) ldx.close();
        } catch(NamingException e){
            // nothing to do when closing fails
        } finally{
			ldx = null;
        }
        super.release();
    }
}
