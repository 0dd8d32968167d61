package com.novell.imanage.dns;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;

import com.novell.admin.ns.nds.Directory;
import com.novell.admin.ns.NSUtil;
import com.novell.emframe.fw.ConsoleSession;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One console session running the DHCP jobs of the DNS/DHCP module, with the DNS/DHCP context set. */
class DhcpJobs
{
	static final String CONTEXT = "dnsdhcp.example";
	static final String LOCATOR = "cn=DNS-DHCP,ou=dnsdhcp,o=example";
	final ConsoleSession session = new ConsoleSession();

	DhcpJobs() throws Exception
	{
		run("ScopeSettings", "nextState", "setScopeValues", "LocContainer", CONTEXT, "ScopeContainer", "");
	}

	/** Runs a step of a job of the module. */
	Map<String, String> run(String job, String... parameters) throws Exception
	{
		return session.run("com.novell.imanage.dns." + job, parameters);
	}

	/** Creates the subnet name in the context from its address and mask, with a default server or "None". */
	Map<String, String> subnet(String name, String address, String mask, String server) throws Exception
	{
		String[] a = address.split("\\."), m = mask.split("\\.");
		return run("CreateSubnetTask", "nextState", "doCreateSubnet", "DHCPSubnetName", name, "NDSContext", CONTEXT,
				"SIP1", a[0], "SIP2", a[1], "SIP3", a[2], "SIP4", a[3], "MIP1", m[0], "MIP2", m[1], "MIP3", m[2],
				"MIP4", m[3], "DHCPServer", server);
	}

	/** Defines options in the global preferences table (code, syntax, name, ...) and saves it. */
	void preferences(String... definitions) throws Exception
	{
		run("DHCPGlobalPreferences", "nextState", "initialState");
		for (int i = 0; i < definitions.length; i += 3)
			run("DHCPGlobalPreferences", "nextState", "showGlobalOptionsTable", "modifyFlag", "true", "OptCode",
					definitions[i], "DataSyntax", definitions[i + 1], "Description", definitions[i + 2]);
		run("DHCPGlobalPreferences", "nextState", "doModifyGlobalOptions");
	}

	/** Adds a DHCP server object to the context and the locator's server list; answers its name. */
	static String server(String cn) throws Exception
	{
		ConsoleSession.ldif("dn: cn=" + cn + ",ou=dnsdhcp,o=example\nobjectClass: DNIP:DHCP Server\nobjectClass: Top\ncn: "
				+ cn + "\nDNIP:SNMP Trap Flag: 1\nDNIP:IP Assignment Policy: 2\nDNIP:Ping Enable: 1\n");
		Directory.server().modify(LOCATOR,
				new Modification(ModificationType.ADD, "DNIP:DHCPServers", "cn=" + cn + ",ou=dnsdhcp,o=example"));
		return cn + "." + CONTEXT;
	}

	/** The bytes of each value of an octet string attribute, in hex. */
	static List<String> hex(String dn, String attribute) throws Exception
	{
		List<String> values = new ArrayList<>();
		byte[][] v = Directory.server().getEntry(dn).getAttributeValueByteArrays(attribute);
		for (int i = 0; v != null && i < v.length; i++)
			values.add(NSUtil.toHexString(v[i]));
		return values;
	}

	static boolean exists(String dn) throws Exception
	{
		return Directory.server().getEntry(dn) != null;
	}
}
