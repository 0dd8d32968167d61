/*
 * Connects over WBEM to the host given to the constructor, using the console session's user name
 * and password, and starts, stops or queries the dhcpd service there. The constructor reads the
 * identity from the authentication broker and opens a CIMClient on port 5989 of that host. It also
 * builds one object path for the dhcpd instance, and startDHCP and stopDHCP both reuse that path.
 * getCIMProperty ignores that path: it lists every instance of the class and reads Started from
 * the first whose Name contains "dhcp". The constructor catches and prints its own exceptions, so
 * fields after a failing step stay null.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class LoadUnloadWBEMClient
{

	private CIMClient client;
	/**
	 * Used both as the object name and as the CreationClassName key in createServiceFromXMLObject.
	 */
	private String CIM_CLASS = "OMC_ServiceFromXML";
	private static String HTTPS_STRING = "https://";

	private static String HTTPS_PORT = ":5989";

	protected TaskContext mTaskContext = null;

	protected AdminNamespace mNS = null;

	protected NSObject mNSObject = null;

	private AuthenticationBroker broker = null;

	private ObjectEntry treeOE = null;

	protected ObjectEntry mOE = null;

	protected ObjectEntry mParentOE = null;

	private SchemaDefinition schemaDef = null;

	protected ObjectEntry userOE = null;

	protected UserPrincipal principal = null;

	protected PasswordCredential cred = null;

	protected CIMNameSpace cns = null;

	protected String uriHostOrIP = null;

	/**
	 * Built once in the constructor and shared by startDHCP and stopDHCP.
	 */
	protected CIMObjectPath cop = null;


	public LoadUnloadWBEMClient(TaskContext ctx, String uriHostOrIP)
			throws CIMException
	{

		try
		{
			mTaskContext = ctx;
			// Get the authentication broker from the context
			broker = mTaskContext.getAuthenticationBroker();

			// get the current sessions identity
			String[] identity = broker.getIdentity();
			String userDn = identity[0]; // distinguished name
			String password = identity[1];
			String tree = identity[2]; // tree the user is logged into
			this.uriHostOrIP = uriHostOrIP;
			// look up the user's object entry
			treeOE = (ObjectEntry) broker.getProtocolObject("AdminNamespace");
			mNS = treeOE.getAdminNamespace();
			// The distinguished name is resolved to an entry, and that entry's short name, not the
			// full DN, becomes the principal.
			userOE = mNS.getObjectEntry(treeOE, userDn);
			String userName = userOE.getName();

			principal = new UserPrincipal(userName);

			// password credential
			cred = new PasswordCredential(password);

			cns = new CIMNameSpace(HTTPS_STRING + this.uriHostOrIP + HTTPS_PORT);
			client = new CIMClient(cns, principal , cred);

			// This must run after uriHostOrIP is assigned, because the SystemName key is taken
			// from it.
			cop = createServiceFromXMLObject();
		}
		catch (CIMException ce)
		{
			// Nothing is rethrown, so the object is still constructed and any field set after the
			// failing step stays null.
			ce.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public CIMValue startDHCP() throws CIMException
	{
		String methodName = "startservice";

		CIMArgument targs[] = new CIMArgument[1];

		// A null value of data type code 8 is passed as the "buf" input; the result of the
		// invocation is returned unchanged.
		CIMValue  nullBuf = new CIMValue(null, new CIMDataType(8));
		targs[0] = new CIMArgument("buf", nullBuf);
		return client.invokeMethod(cop, methodName, null, targs);
	}

	public CIMValue stopDHCP() throws CIMException
	{
		// Identical to startDHCP apart from the method name.
		String methodName = "stopservice";

		CIMArgument targs[] = new CIMArgument[1];

		CIMValue  nullBuf = new CIMValue(null, new CIMDataType(8));
		targs[0] = new CIMArgument("buf", nullBuf);
		return client.invokeMethod(cop, methodName, null, targs);
	}

	private CIMObjectPath createServiceFromXMLObject() throws CIMException
	{
		CIMObjectPath op = null;
		try
		{
			op = new CIMObjectPath();
			op.setObjectName(CIM_CLASS);
			// Four keys identify the instance: the class name, the service name dhcpd, the system
			// class and the host string as SystemName.
			op.addKey("CreationClassName", new CIMValue(CIM_CLASS));
			op.addKey("Name", new CIMValue("dhcpd"));
			op.addKey("SystemCreationClassName", new CIMValue(
					"OMC_UnitaryComputerSystem"));
			op.addKey("SystemName", new CIMValue(uriHostOrIP));
		}
		catch (Exception e)
		{
			// The error is only printed, so the caller gets a null or partly keyed path.
			System.err.println("Exception in createServiceFromXML: " + e);
		}
		return op;
	}

	public String getCIMProperty() throws CIMException
	{
		Enumeration enm;
		String property = null;
		CIMValue sv = null;

		try
		{
			CIMObjectPath op = new CIMObjectPath ("OMC_ServiceFromXML");
			// All instances of the class are listed here, rather than looking up cop directly.
			enm = client.enumerateInstances(op, false, false, false, true, null);

		}
		catch (Exception e)
		{
			System.err.println("Exception thrown while contacting the client" + e);
			// Any failure while listing is rethrown as a CIMException with the original message.
			throw new CIMException("CIM_ERR_FAILED",e.toString());
		}
		try
		{
			while (enm.hasMoreElements())
			{
				CIMInstance instance = (CIMInstance) enm.nextElement();
				// The name is matched as a substring, so "dhcpd" matches, and the loop stops at
				// the first hit.
				if(instance.getProperty("Name").getValue().getValue().toString().indexOf("dhcp")!=-1)
				{
					property =instance.getProperty("Started").getValue().getValue().toString();
					break;
				}
			}
		}
		catch (Exception e)
		{
			// return whatever was found so far
		}
		// This is null if no instance matched or if reading a property threw before Started was
		// read.
		return property;
	}

}
