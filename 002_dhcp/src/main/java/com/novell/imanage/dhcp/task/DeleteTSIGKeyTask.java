/*
 * Lists the DHCP TSIG keys found under each DHCP service and deletes the ones a user selects,
 * reporting results through the task's result properties. init opens an SSL LDAP context, and
 * execute dispatches on the "nextState" request parameter either to showInitialForm, which builds
 * the service and key lists, or to doDeleteTSIGKey. showInitialForm fills ndapToLdapTsigKeyName,
 * which doDeleteTSIGKey later reads to turn each submitted key name back into an LDAP DN. Both
 * steps therefore depend on the same instance and on the context from init, and release closes
 * that context.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.Task;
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
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class DeleteTSIGKeyTask extends Task {
	public static final String HTMLPARAM_TSIGNAME = "chkDHCPTSIGKey";

	HttpServletRequest request;

	TaskContext context;

	Properties resultStrings;

	LdapContext ldapContext;

	/**
	 * Filled by showInitialForm from the sorted service DNs; it is not read again in the code
	 * shown.
	 */
	Hashtable ndapToLdapServiceName = new Hashtable();

	/**
	 * Maps the key names sent to the form to their LDAP DNs; doDeleteTSIGKey uses it to find what
	 * to delete.
	 */
	Hashtable ndapToLdapTsigKeyName = new Hashtable();

	public void init(TaskContext Context, Document doc) {
		Properties env = new Properties();
		env.put("SSL", true);
		try {
			// If the broker refuses, the context stays null, and the later LDAP calls and release
			// receive that null.
			ldapContext = (LdapContext) Context.getAuthenticationBroker().getAPIObject("JndiLdap", env);
		} catch (AuthBrokerException e) {
			ldapContext = null;
		}
	}

	public boolean execute(TaskContext Context, Properties ResultStrings) {
		boolean retVal = false;
		context = Context;
		resultStrings = ResultStrings;

		request = Context.getRequest();

		String action = request.getParameter("nextState");

		// Any other action leaves retVal false, so the task reports failure.
		if (action.equalsIgnoreCase("initialState")) {
			retVal = showInitialForm();
		} else if (action.equalsIgnoreCase("doDeleteTSIGKey")) {
			String[] keyList = request.getParameterValues(HTMLPARAM_TSIGNAME);

			retVal = doDeleteTSIGKey(keyList);
		}

		return retVal;
	}

	/**
	 * Returns false only when no locator service DNs are found, after setting a localized title
	 * and plain-text body if the message exists.
	 */
	private boolean showInitialForm() {
		String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETETSIGKEY_FAILURE", context);
		Vector serviceVec = null;
		Vector tsigKeyVec = null;
		int numService = 0;
		String[] attr = {
			"dhcpServiceDN" };

		serviceVec = AlikeFunctionTask.getObjectAttributeValues(ldapContext, "objectclass=dhcpLocator", "", "dhcpLocator", attr);

		if (serviceVec == null) {
			String errorBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DHCP_LOCATOR_NOT_FOUND", context);

			if (errorBody != null) {
				resultStrings.put("GeneralMsg.MsgTitle", errTitle);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", errorBody);
			}
			return false;
		}

		Vector serviceNDAPVec = new Vector();

		// sort all service DN in alist
		DHCPUtils.sortVector(serviceVec);
		AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapServiceName, serviceVec, serviceNDAPVec);
		// now set returning list for service
		AlikeFunctionTask.createReturnList(serviceNDAPVec, resultStrings, "Task.DeleteTSIGKey.Service.");

		numService = serviceVec.size();
		int totalTsigkey = 0;

		// serviceVec was sorted before this loop, so index i names the same service that holds
		// position i in the returned service list.
		for (int i = 0; i < numService; i++) {
			tsigKeyVec = AlikeFunctionTask.getChildDN(ldapContext, "objectclass=dhcpTSigKey", (String) serviceVec
				.elementAt(i));
			if (tsigKeyVec != null) {
				Vector tsigKeyNDAPVec = new Vector();

				DHCPUtils.sortVector(tsigKeyVec);
				AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapTsigKeyName, tsigKeyVec, tsigKeyNDAPVec);
				// Each service's keys are returned under a prefix carrying that service's index,
				// for example "Task.DeleteTSIGKey.Service.2." for the third service.
				AlikeFunctionTask.createReturnList(tsigKeyNDAPVec, resultStrings, "Task.DeleteTSIGKey.Service." + i + ".");
				// Services without keys add nothing, so the total is the sum of the listed keys.
				totalTsigkey += tsigKeyNDAPVec.size();
			}
		}

		resultStrings.put("Task.DeleteTSIGKey.TotalCount", Integer.toString(totalTsigkey));

		return true;
	}

	public boolean doDeleteTSIGKey(String[] keyList) {
		try {
			int len = (keyList == null) ? 0 : keyList.length;
			String serviceName = "";

			for (int i = 0; i < len; i++) {
				// The service name is the text before the first dot of the submitted key, so
				// "Svc.Key1" gives "Svc".
				serviceName = keyList[i].substring(0, keyList[i].indexOf("."));
				DHCPTSIGKey tsigKey = new DHCPTSIGKey(ldapContext, "dhcpTSigKey", (String) ndapToLdapTsigKeyName
					.get(keyList[i]), serviceName);

				// Deletion stops at the first DHCPException; keys already deleted earlier in the
				// loop stay deleted.
				tsigKey.delete();
			}
		} catch (DHCPException e) {
			String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETETSIGKEY_FAILURE", context);
			resultStrings.put("GeneralMsg.MsgTitle", errTitle);
			resultStrings.put("GeneralMsg.MsgBody", e.getStringExceptionValue(context));
			return false;
		}

		String strTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETETSIGKEY_SUCCESS", context);
		String strBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_TSIGKEY_SUCCESS", context);

		resultStrings.put("GeneralMsg.MsgTitle", strTitle);
		resultStrings.put("GeneralMsg.MsgBody", strBody);
		return true;

	}

	public void release() {
		try {
			if (ldapContext != null) {
				ldapContext.close();
			}
		} catch (NamingException e) {
			// ignore.
		} finally {
			// Nulled in finally so a failed close still leaves no reference behind.
			ldapContext = null;
		}
		super.release();
	}
}
