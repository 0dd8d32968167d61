package com.novell.imanage.dhcp;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;

import java.util.Map;

/** One console session running the DHCP jobs, with the locator context and the scope set on the organization. */
class DhcpSession
{
	final ConsoleSession session = new ConsoleSession();

	DhcpSession() throws Exception
	{
		run("com.novell.imanage.dhcp.ScopeSettings", "nextState", "setScopeValues", "LocContainer", "example",
				"ScopeContainer", "example");
	}

	/** Runs a step of a job (a task of the task package when no package is given). */
	Map<String, String> run(String job, String... parameters) throws Exception
	{
		return session.run(job.startsWith("com.") ? job : "com.novell.imanage.dhcp.task." + job, parameters);
	}

	/** Creates a service in the organization and answers its name. */
	String service(String name) throws Exception
	{
		run("CreateServiceTask", "nextState", "doCreateService", "ServiceName", name, "NDSContext", "example",
				"ServerName", "");
		return name + ".example";
	}

	/** Creates a subnet in the service or pool from its address and mask. */
	Map<String, String> subnet(String service, String pool, String address, String mask) throws Exception
	{
		String[] ip = address.split("\\.");
		return run("CreateSubnetTask", "nextState", "doCreateSubnet", "ServiceName", service, "SubnetPoolName", pool,
				"IP1", ip[0], "IP2", ip[1], "IP3", ip[2], "IP4", ip[3], "NetMask", mask, "SubnetName", address);
	}

	/** Shows a property page of the object, caches the user's edits (Modify=true and the fields) and commits them. */
	Map<String, String> page(String page, String object, String... fields) throws Exception
	{
		String id = "com.novell.imanage.dhcp.task." + page;
		assertEquals("true", session.run(id, "action", "show", "ObjectName", object).get("result"));
		String[] cache = new String[fields.length + 6];
		System.arraycopy(new String[] { "action", "cache", "ObjectName", object, "Modify", "true" }, 0, cache, 0, 6);
		System.arraycopy(fields, 0, cache, 6, fields.length);
		session.run(id, cache);
		return session.run(id, "action", "commit", "ObjectName", object);
	}

}
