package com.novell.imanage.dhcp;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.Directory;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class HostTest
{
	/**
	 * Hosts created in the subnet live at cn=name below this DN.
	 */
	private static final String SUBNET_DN = "cn=10.7.0.0,cn=svcH,o=example";

	private static DhcpSession d;
	private static String service;

	@BeforeClass
	public static void subnet() throws Exception
	{
		d = new DhcpSession();
		service = d.service("svcH");
		d.subnet(service, "", "10.7.0.0", "255.255.255.0");
	}

	/**
	 * ip must have four dotted parts, or a[3] throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> host(String name, String subnet, String mac, String clientId, String ip)
			throws Exception
	{
		String[] a = ip.split("\\.");
		return d.run("CreateHostTask", "nextState", "doCreateHost", "HostName", name, "ServiceName", service,
				"SubnetName", subnet, "MACType", "1", "MACAdd", mac, "ClientID", clientId, "IP1", a[0], "IP2", a[1],
				"IP3", a[2], "IP4", a[3]);
	}

	@Test
	public void createsHostsAndRefusesAddressesTakenOutsideOrReserved() throws Exception
	{
		Map<String, String> form = d.run("CreateHostTask", "nextState", "initialState");
		int i = list(form, "Service.").indexOf(service);
		assertEquals(List.of("10.7.0.0.svcH.example"), list(form, "Service." + i + ".Subnet."));
		assertEquals("true", host("hA", "10.7.0.0.svcH.example", "00:11:22:33:44:55", "00:00:00:00:00:00", "10.7.0.5")
				.get("result"));
		// The empty subnet puts hB directly under the service at cn=hB,cn=svcH,o=example.
		assertEquals("true", host("hB", "", "00:11:22:33:44:66", "01:02:03:04:05:06", "10.7.0.6").get("result"));
		// A subnet host gets its fixed-address plus both lease times at 2147483647, which is
		// Integer.MAX_VALUE.
		assertEquals(List.of("fixed-address 10.7.0.5", "default-lease-time 2147483647", "max-lease-time 2147483647"),
				values("cn=hA," + SUBNET_DN, "dhcpStatements"));
		// MAC type 1 is stored with an "ethernet" prefix before the address.
		assertEquals(List.of("ethernet 00:11:22:33:44:66"), values("cn=hB,cn=svcH,o=example", "dhcpHWAddress"));
		// hB's client identifier is stored as a dhcp-client-identifier option.
		assertEquals(List.of("dhcp-client-identifier 01:02:03:04:05:06"), values("cn=hB,cn=svcH,o=example", "dhcpOption"));

		assertEquals("The IP address is already assigned to another host.",
				host("hC", "", "00:11:22:33:44:77", "00:00:00:00:00:00", "10.7.0.5").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("The IP address is not within the subnet.", host("hD", "10.7.0.0.svcH.example",
				"00:11:22:33:44:88", "00:00:00:00:00:00", "10.8.0.5").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("The IP address is not allowed for a host.", host("hE", "", "00:11:22:33:44:99",
				"00:00:00:00:00:00", "255.255.255.255").get("GeneralMsg.MsgBodyPlainText"));
		// None of the three refused hosts was written.
		assertFalse(exists("cn=hC,cn=svcH,o=example") || exists("cn=hD," + SUBNET_DN) || exists("cn=hE,cn=svcH,o=example"));

		Map<String, String> hosts = d.run("ModifyHostTask", "nextState", "initialState");
		assertTrue(list(hosts, "Service." + i + ".Host.").contains("hB.svcH.example"));
		// Subnet hosts are listed under Subnet.0, with names that carry the subnet (hA.10...).
		assertTrue(list(hosts, "Service." + i + ".Subnet.0.Host.").get(0).startsWith("hA.10"));
	}

	@Test
	public void deletesHostsInTheServiceAndInASubnet() throws Exception
	{
		host("hF", "10.7.0.0.svcH.example", "00:11:22:33:44:aa", "00:00:00:00:00:00", "10.7.0.20");
		host("hG", "", "00:11:22:33:44:bb", "00:00:00:00:00:00", "10.7.0.21");
		Map<String, String> form = d.run("DeleteHostTask", "nextState", "initialState");
		int i = list(form, "Service.").indexOf(service);
		assertTrue(list(form, "Service." + i + ".Host.").contains("hG.svcH.example"));
		// One request deletes a subnet host and a service host, each named by its dotted path.
		Map<String, String> deleted = d.run("DeleteHostTask", "nextState", "doDeleteHost", "chkDHCPHost",
				"hF.10.7.0.0.svcH.example", "chkDHCPHost", "hG.svcH.example");
		assertEquals("The selected hosts were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=hF," + SUBNET_DN) || exists("cn=hG,cn=svcH,o=example"));
	}

	@Test
	public void aClientIdentifierIsKeptBesideTheHostsOtherOptions() throws Exception
	{
		host("hO", "10.7.0.0.svcH.example", "00:11:22:33:44:cc", "00:00:00:00:00:00", "10.7.0.30");
		// A routers option is added over LDAP so the test can check that editing the client ID
		// keeps it.
		Directory.server().modify("cn=hO," + SUBNET_DN,
				new Modification(ModificationType.ADD, "dhcpOption", "routers 10.7.0.1"));
		String page = "com.novell.imanage.dhcp.task.HostPPAddressing", name = "hO.10\\.7\\.0\\.0.svcH.example";
		d.session.run(page, "action", "show", "ObjectName", name);
		// The cache step sends Modify=true with every field, changing only ClientID from the
		// created host.
		d.session.run(page, "action", "cache", "ObjectName", name, "Modify", "true", "Comment", "", "IP1", "10",
				"IP2", "7", "IP3", "0", "IP4", "30", "ClientID", "01:02:03:04:05:07", "MACType", "1", "MACAddress",
				"00:11:22:33:44:cc");
		assertEquals("true", d.session.run(page, "action", "commit", "ObjectName", name).get("result"));
		// The existing routers option comes first and the new identifier follows it, replacing
		// none of the others.
		assertEquals(List.of("routers 10.7.0.1", "dhcp-client-identifier 01:02:03:04:05:07"),
				values("cn=hO," + SUBNET_DN, "dhcpOption"));
	}
}
