/*
 * Resolves a server name posted from a web form to a directory object of type iFolderServer, reads
 * that object's secure DNS name or IP attribute and stores an HTTPS admin URL for a JSP. execute
 * saves the context, result properties and request in fields that getServer, onChooseAction and
 * getSecureDNSorIP then read, so it must run before them. On each failure a localized error
 * message is set on the context and the chain returns false. Helpers also derive the authenticated
 * user's short name and identity from a lazily fetched authentication broker.
 */
package com.novell.imanage.iFolder;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class LaunchWebManagement extends Task
{
	private static final String LAUNCH_WEB_MANAGEMENT_TAG =
		LaunchWebManagement.class.getName();

	private static final String DT = "iFolderManagement";

	private static final String PROTOCOL_JNDI_LDAP = "JndiLdap";
	private static final String PROTOCOL_NDSNAMESPACE = "NDSNamespace";

	private static final String ACTION_CHOOSE = "choose";
	private static final String ACTION_REPEAT = "repeat";

	private static final String HTMLSERVERNAME = "NDSContext";

	private static final String STATE_CHOOSE = "Choose";
	private static final String STATE_REPEAT = "Repeat";
	private static final String STATE_ERROR = "Error";
	private static final String STATE_LAUNCH = "Launch";

	private AuthenticationBroker m_authBroker;
	private String iFolderServerName;
	private String iFolderServerSecureDNSorIP;
		
	HttpServletRequest request;
	TaskContext context;
	Properties resultStrings;

	public boolean execute(TaskContext context, Properties rs)
	{
		this.context = context;
		this.resultStrings = rs;
		this.request = context.getRequest();

		boolean retVal = false;

		// The "nextState" parameter picks the path. "initialState" returns true at once.
		// "iFolderServerLaunch" runs onChooseAction when an NDSContext parameter is present. Any
		// other value returns false.
		String nextState =
			request.getParameter("nextState");

		//initial state, stop workflow and forward to jsp
		if (nextState.equalsIgnoreCase("initialState"))
			return true;

		//launch web management for the chosen server
		if (nextState.equalsIgnoreCase("iFolderServerLaunch"))
		{
			// getServer reads this field. If the parameter is absent, retVal stays false and
			// nothing is looked up.
			iFolderServerName = request.getParameter(HTMLSERVERNAME);
			if (iFolderServerName != null)
				retVal = onChooseAction();
		}

		return retVal;
	}

	/**
	 * Looks up iFolderServerName under parentEntry in its NDS namespace. It returns the entry only
	 * if DirUtils reports its type as iFolderServer. Otherwise it returns null after setting a
	 * "not found" or "not an iFolderServer" message naming the server, or the SPIException's own
	 * message.
	 */
	private ObjectEntry getServer(ObjectEntry parentEntry)
	{
		try
		{

			NDSNamespace namespace = (NDSNamespace)parentEntry.getNamespace();

			ObjectEntry srv =
				namespace.getObjectEntry(parentEntry, iFolderServerName);
			//check for server
			if (srv == null)
			{
				eMFrameUtils.setMessage(
					"error",
					eMFrameUtils.getLocalizedString(
						"LaunchWebManagementResources",
						"LaunchWebManagement.FailureTitle",
						context),
					eMFrameUtils.getLocalizedString(
						"LaunchWebManagementResources",
						"LaunchWebManagement.iFolderServerNotFound",
						context),
					iFolderServerName,
					context);
				// srv is null on this branch, so this returns null.
				return srv;
			}
			else
			{
				DirUtils dirUtils = context.getDirUtils();
				if (dirUtils.isOfType(srv.getObjectType(), "iFolderServer", true))
				{
					return srv;
				}
				else
				{
					//found but wrong type
					eMFrameUtils.setMessage(
						"error",
						eMFrameUtils.getLocalizedString(
							"LaunchWebManagementResources",
							"LaunchWebManagement.FailureTitle",
							context),
						eMFrameUtils.getLocalizedString(
							"LaunchWebManagementResources",
							"LaunchWebManagement.NotiFolderServer",
							context),
						iFolderServerName,
						context);
					return null;
				}
			}
		}
		catch (SPIException spix)
		{
			eMFrameUtils.setErrorMessage(spix, context);
			return null;
		}
	}

	/**
	 * Returns false if the server can't be resolved or has no secure address, with a message
	 * already set. It returns true once the URL is stored, and false after any exception, which is
	 * only printed.
	 */
	public boolean onChooseAction()
	{
		try
		{
			ObjectEntry parentEntry =
				(ObjectEntry)context.getAuthenticationBroker().getAPIObject(
					PROTOCOL_NDSNAMESPACE);
			// When getServer returns null, it has already set the error message. Only a verified
			// server entry is added to the context history.
			ObjectEntry entry = getServer(parentEntry);
			if (entry == null)
				return false;
			else
				context.addToHistory(entry);
	
			iFolderServerSecureDNSorIP = getSecureDNSorIP(parentEntry, entry);
	
			String str = null;
			if (iFolderServerSecureDNSorIP != null)
			{
				// The attribute value goes between the https scheme and the fixed admin path, and
				// no port is added.
				str = "https://" + iFolderServerSecureDNSorIP + "/iFolderServer/Admin";
			}
			else
			{
				return false;
			}
	
			// The URL goes into the same Properties object that was passed to execute, under the
			// key "iFolderAdminURL".
			resultStrings.put("iFolderAdminURL", str);
			System.out.println("URL to launch :" + str);
			setModuleStylesheet("iFolder/iFolderAdmin.jsp");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();	
			return false;
		}
		return true;
	}

	/**
	 * Reads the secure DNS name or IP address of the server.
	 * @param parentEntry parent object entry providing the namespace
	 * @param oe server object entry
	 * @return String - the secure DNS name or IP, or null if not found
	 */
	private String getSecureDNSorIP(ObjectEntry parentEntry, ObjectEntry oe)
	{
		try
		{
			NDSNamespace namespace = (NDSNamespace)parentEntry.getNamespace();
			ObjectAttribute oa =
				namespace.getDetails(oe).getAttribute(
					"iFolderServerSecureDNSorIP");
			// A missing attribute is reported using the server's unrooted name rather than the
			// name typed in the form.
			if (oa == null)
			{
				String srvName = namespace.getUnrootedName(oe);
				eMFrameUtils.setMessage(
					"error",
					eMFrameUtils.getLocalizedString(
						"LaunchWebManagementResources",
						"LaunchWebManagement.FailureTitle",
						context),
					eMFrameUtils.getLocalizedString(
						"LaunchWebManagementResources",
						"LaunchWebManagement.iFolderServerSecureDNSorIPNotFound",
						context),
					srvName,
					context);
				return null;
			}
			// Only the first value component of the attribute is used, and it is converted with
			// toString.
			Object oval = oa.getValueComponents().nextElement(); //dns name
			return oval.toString();
		}
		catch (SPIException spix)
		{
			eMFrameUtils.setErrorMessage(spix, context);
			return null;
		}
	}

	private String getAuthenticationName() throws AuthBrokerException
	{
		// The broker is fetched once and cached in m_authBroker. getAuthenticationIdentity shares
		// the same cache.
		if (null == m_authBroker)
		{
			m_authBroker = getManagementServiceSet().getAuthenticationBroker();
		}

		return getObjectCN(m_authBroker.getAuthNdapName());
	}

	/**
	 * Returns the text before the first dot that has no backslash before it, so escaped dots stay
	 * in the name. For example, "Admin.Org" gives "Admin", and "A\.B.Org" skips the escaped dot at
	 * index 2 and cuts at index 4, giving "A\.B". A name with no dot is returned whole.
	 */
	private String getObjectCN(String dn)
	{
		for (int i = 0; (i = dn.indexOf('.', i)) != -1; i++)
		{
			if (dn.charAt(i - 1) != '\\') // not escaped
				return dn.substring(0, i);
		}
		return dn;
	}

	private String getAuthenticationIdentity() throws AuthBrokerException
	{
		if (null == m_authBroker)
		{
			m_authBroker = getManagementServiceSet().getAuthenticationBroker();
		}
		// Only the second element of the identity array is returned.
		return m_authBroker.getIdentity()[1];	
	}

}
