/*
 * Stand-in for the WBEM client and the management server it talks to (outside program, not
 * rebuilt): each host keeps the started state of the services named in the setting
 * "wbem.services", as instances of OMC_ServiceFromXML (Name, Started). "startservice" and
 * "stopservice" change the instance whose SystemName is the host connected to and whose Name is
 * given; any other instance is not found. isStarted tells the DNS/DHCP server stand-in whether
 * its service runs.
 */
package javax.wbem.client;

import com.novell.emframe.fw.Settings;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

public class CIMClient
{
	private static final Map<String, Map<String, Boolean>> HOSTS = new ConcurrentHashMap<>();

	private final String host;

	public CIMClient(CIMNameSpace namespace, UserPrincipal user, PasswordCredential password) throws CIMException
	{
		if (user == null || password == null)
			throw new CIMException("CIM_ERR_ACCESS_DENIED");
		host = namespace.getHost();
	}

	private Map<String, Boolean> services()
	{
		return HOSTS.computeIfAbsent(host.toLowerCase(), h -> {
			Map<String, Boolean> s = new LinkedHashMap<>();
			for (String name : Settings.get("wbem.services").split(","))
				s.put(name.trim(), Boolean.FALSE);
			return s;
		});
	}

	/** Whether the named service is started on the host. */
	public static boolean isStarted(String host, String service)
	{
		Map<String, Boolean> s = HOSTS.get(host.toLowerCase());
		return s != null && Boolean.TRUE.equals(s.get(service));
	}

	public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
			boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException
	{
		Vector<CIMInstance> instances = new Vector<>();
		synchronized (HOSTS)
		{
			for (Map.Entry<String, Boolean> s : services().entrySet())
			{
				CIMInstance i = new CIMInstance();
				i.setProperty("Name", new CIMValue(s.getKey()));
				i.setProperty("SystemName", new CIMValue(host));
				i.setProperty("Started", new CIMValue(s.getValue()));
				instances.add(i);
			}
		}
		return instances.elements();
	}

	public CIMValue invokeMethod(CIMObjectPath path, String method, CIMArgument[] in, CIMArgument[] out)
			throws CIMException
	{
		String name = path.getKeyValue("Name");
		synchronized (HOSTS)
		{
			if (!host.equalsIgnoreCase(path.getKeyValue("SystemName")) || !services().containsKey(name))
				throw new CIMException("CIM_ERR_NOT_FOUND", path.getKeyValue("SystemName") + "/" + name);
			if (method.equalsIgnoreCase("startservice"))
				services().put(name, Boolean.TRUE);
			else if (method.equalsIgnoreCase("stopservice"))
				services().put(name, Boolean.FALSE);
			else
				throw new CIMException("CIM_ERR_METHOD_NOT_FOUND", method);
		}
		return new CIMValue(Integer.valueOf(0));
	}
}
