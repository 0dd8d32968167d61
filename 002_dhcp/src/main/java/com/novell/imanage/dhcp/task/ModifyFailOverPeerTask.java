/*
 * Lists failover peers per DHCP service, reading the directory over an LDAP context instead of
 * through a Locator. init asks the authentication broker for a JNDI LDAP context. execute
 * dispatches on nextState. showInitialForm searches with the dhcpLocator filter for dhcpServiceDN,
 * then searches each result for DHCPFailOverPeer children. release closes the context.
 * AlikeFunctionTask converts names from NDAP to LDAP form and records the pairs in two hashtables
 * held by the task.
 */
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

/**
 * This task will do : <ul>
 * <li> This function will show failover peer objects.
 * <li> o/p : HTML representation of failover peer objects.
 * </ul>
 */
public class ModifyFailOverPeerTask extends Task {
	
	HttpServletRequest request;
	
	TaskContext context;
	
	Properties resultStrings;

	public static String SERVICE_NAME = "Task.Service.";
	public static String FAILOVERPEER_NAME = ".FailoverPeer.";
	public static String FAILOVERPEER_COUNT = "FailoverPeer.TotalCount";
	public static String TSIGKey_LDAP_NAME = ".LDAPKey.";

	/**
	 * Null when the broker refused a context in init; release closes it and sets it back to null.
	 */
	LdapContext ldx;
	Hashtable ndapToLdapServiceName = new Hashtable(); // List of service name from NDAP to LDAP
	Hashtable ndapToLdapFailOverName = new Hashtable(); // List of FailOverPeer name from NDAP to LDAP

	public void init(TaskContext context, Document document) {

		Properties props = new Properties();
		// Autoboxing stores a Boolean here, not the string "true".
		props.put("SSL", true);
		try{
			ldx = (LdapContext) context.getAuthenticationBroker().getAPIObject("JndiLdap", props);
		}catch (AuthBrokerException ae) {
			ldx = null;
		}
	
	}		
	  
	public boolean execute(TaskContext tmpContext, java.util.Properties tmpResultStrings){
		context = tmpContext;
		resultStrings = tmpResultStrings;
		request = context.getRequest();
		String nextState = request.getParameter("nextState");

		// "emptyState" succeeds without doing any work; unknown states return false.
		if(nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		} else if(nextState.equalsIgnoreCase("emptyState")) {
			return true;
		} else {
			return false;
		}
	}		

	private boolean showInitialForm(){
		String errorMsg = null;
		int i;	
		//FailOver peer related variables	
		int failoverPeerCount;
		int failoverPeerTotal = 0;
		//locator related variables	
		String locatorFilter = "objectclass=dhcpLocator";
		String attrName = "dhcpServiceDN"; // Locator attribute name 
		Vector locatorName;
		int locatorCount;
		String[] searchAttrib = new String[1]; // Search parameter for locator
	
		errorMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYFAILOVER_FAILURE", context);

		searchAttrib[0] = attrName;

		// Asks for the dhcpServiceDN attribute of dhcpLocator objects over ldx; a null result is
		// reported as the locator not being found.
		locatorName = AlikeFunctionTask.getObjectAttributeValues(ldx,locatorFilter,"","dhcpLocator",searchAttrib);
		if ( locatorName == null ) {
			String notFoundMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DHCP_LOCATOR_NOT_FOUND", context);
			// The title and body are set only when the not-found text could be localized; the task
			// fails either way.
			if (notFoundMsg != null) {
			    resultStrings.put("GeneralMsg.MsgTitle", errorMsg);
			    resultStrings.put("GeneralMsg.MsgBodyPlainText",notFoundMsg);
			}
		    return false;
		}
	
        Vector servicename = new Vector();
		DHCPUtils.sortVector(locatorName);
		/* convert NDAP object name to LDAP format */
		AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapServiceName,locatorName,servicename);
		AlikeFunctionTask.createReturnList (servicename,resultStrings,SERVICE_NAME);
		locatorCount = locatorName.size();
	 
		Vector returnName;
		Vector failoverDN;
		String fPeerFilter = "objectclass=DHCPFailOverPeer";
		for (i = 0 ;i < locatorCount ;i++) {
            returnName = new Vector();
			// A null child list skips this service index and leaves no FailoverPeer or LDAPKey
			// keys for it.
			failoverDN = AlikeFunctionTask.getChildDN(ldx,fPeerFilter,(String)locatorName.elementAt(i));
			if ( failoverDN == null )
				continue;
			// Sort Class DN List
			DHCPUtils.sortVector(failoverDN);
			// convert NDAP object name to LDAP format
			AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapFailOverName,failoverDN,returnName);
			failoverPeerCount = returnName.size();
			failoverPeerTotal += failoverPeerCount;
			// Both lists come from the same sorted failoverDN. Converted names go under a prefix
			// such as "Task.Service.1.FailoverPeer.", and raw DNs go under
			// "Task.Service.1.LDAPKey.".
			AlikeFunctionTask.createReturnList(returnName,resultStrings,SERVICE_NAME + i + FAILOVERPEER_NAME);
			AlikeFunctionTask.createReturnList(failoverDN,resultStrings,SERVICE_NAME + i + TSIGKey_LDAP_NAME);
		}
		// The total counts converted names across all services that returned children.
		resultStrings.put(FAILOVERPEER_COUNT,Integer.toString(failoverPeerTotal));
		return true;
	}

	@Override
	public void release() {
		// Errors from close are ignored, and ldx is cleared in every case before the base release
		// runs.
		try
		{
			if (ldx != null) {
				ldx.close();
			}
		} catch (NamingException ae)
		{
		} finally
		{
			ldx = null;
		}
		super.release();
	}	

}
