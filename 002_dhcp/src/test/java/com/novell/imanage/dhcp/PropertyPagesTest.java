/*
 * Checks the property pages of each DHCP object kind against one object tree that the class setup
 * builds once. The tree holds two servers, a service, a subnet, a subnet pool, an address pool, a
 * host, a class, a zone, a failover peer and a TSIG key. Each test submits pages through the
 * shared session and then reads the stored directory attributes back with values, or a page's show
 * output with list. It compares them with the exact statement, option or comment text expected.
 * Because the session and tree are static, and JUnit fixes no test order, each test touches its
 * own objects, apart from the service links to srvG1 and srvG2.
 */
package com.novell.imanage.dhcp;

import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class PropertyPagesTest
{
	private static final String SVC = "cn=svcG,o=example", SUBNET = "cn=10.30.0.0," + SVC;
	/**
	 * The dotted name the pages take for the same subnet, with each dot inside the cn escaped by a
	 * backslash; the create tasks in setup pass it unescaped as 10.30.0.0.svcG.example.
	 */
	private static final String SUBNET_NAME = "10\\.30\\.0\\.0.svcG.example";

	/**
	 * Created once in objects and shared by every test, so state written by one test is still
	 * there for the others.
	 */
	private static DhcpSession d;

	/**
	 * The order of the steps is needed: the servers come before the service that names srvG1; the
	 * service comes before the subnet, pool, class, zone, peer and key; and the subnet comes
	 * before the address pool and the host placed in it.
	 */
	@BeforeClass
	public static void objects() throws Exception
	{
		d = new DhcpSession();
		d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvG1", "NDSContext", "example");
		// A second server, so servicePages can move the service's primary server away from srvG1.
		d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvG2", "NDSContext", "example");
		d.run("CreateServiceTask", "nextState", "doCreateService", "ServiceName", "svcG", "NDSContext", "example",
				"ServerName", "srvG1.example");
		d.subnet("svcG.example", "", "10.30.0.0", "255.255.255.0");
		d.run("CreateSubnetPoolTask", "nextState", "doCreateSubnetPool", "ServiceName", "svcG.example", "PoolName",
				"netG");
		d.run("CreateAddressPoolTask", "nextState", "doCreateAddressPool", "AddPoolName", "poolG", "SubnetName",
				"10.30.0.0.svcG.example", "StartAddress", "10.30.0.10", "EndAddress", "10.30.0.20");
		d.run("CreateHostTask", "nextState", "doCreateHost", "HostName", "hG", "ServiceName", "svcG.example",
				"SubnetName", "10.30.0.0.svcG.example", "MACType", "1", "MACAdd", "00:11:22:33:44:55", "ClientID",
				"00:00:00:00:00:00", "IP1", "10", "IP2", "30", "IP3", "0", "IP4", "5");
		d.run("CreateClassTask", "nextState", "doCreateClass", "ServiceName", "svcG.example", "ClassName", "clsG");
		d.run("CreateZoneTask", "nextState", "doCreateZone", "ServiceName", "svcG.example", "ZoneName", "g.test",
				"DNSServerName", "10.30.0.53");
		// The failover peer and TSIG key tasks are each run in initialState before their create
		// state is called.
		d.run("CreateFailOverPeerTask", "nextState", "initialState");
		d.run("CreateFailOverPeerTask", "nextState", "doCreateFailOverPeer", "ServiceName", "svcG.example",
				"FailoverName", "peerG", "IP1", "10", "IP2", "30", "IP3", "0", "IP4", "1", "FailoverPrimaryPort", "647",
				"IP5", "10", "IP6", "30", "IP7", "0", "IP8", "2", "FailoverSecondaryPort", "847", "FailoverSplit", "128",
				"FailoverMaxClientLoadTime", "3600");
		d.run("CreateTSIGKeyTask", "nextState", "initialState");
		d.run("CreateTSIGKeyTask", "nextState", "doCreateTSIGKey", "ServiceName", "svcG.example", "TSIGKeyName",
				"keyG", "AlgorithmName", "hmac-md5", "SecretKey", "c2VjcmV0");
	}

	@Test
	public void serverPages() throws Exception
	{
		// Two different pages set the server comment; after the second, dhcpComments holds only
		// "second", so each write replaces the value rather than adding one.
		d.page("ServerPPAddressing", "srvG1.example", "Comment", "first");
		assertEquals(List.of("first"), values("cn=srvG1,o=example", "dhcpComments"));
		d.page("ServerPPOptionSettings", "srvG1.example", "Comment", "second");
		assertEquals(List.of("second"), values("cn=srvG1,o=example", "dhcpComments"));
		// Settings elements are "keyword:value", with noOfElements giving their count;
		// "ddns-update-style:interim" is stored as "ddns-update-style interim", but
		// "authoritative:false" becomes "not authoritative".
		d.page("ServerPPSettings", "srvG1.example", "noOfElements", "2", "SettingsElement", "ddns-update-style:interim",
				"SettingsElement", "authoritative:false");
		assertEquals(List.of("ddns-update-style interim", "not authoritative"),
				values("cn=srvG1,o=example", "dhcpStatements"));
	}

	@Test
	public void servicePages() throws Exception
	{
		// Setting srvG2 as primary relinks both sides: the service's dhcpServerDN names srvG2,
		// srvG2's dhcpServiceDN gains the service, and srvG1's list ends empty.
		d.page("ServicePPAddressing", "svcG.example", "Comment", "svc", "PrimaryServer", "srvG2.example");
		assertEquals(List.of("cn=srvG2,o=example"), values(SVC, "dhcpServerDN"));
		assertEquals(List.of(SVC), values("cn=srvG2,o=example", "dhcpServiceDN"));
		assertEquals(List.of(), values("cn=srvG1,o=example", "dhcpServiceDN"));
		d.page("ServicePPSettings", "svcG.example", "noOfElements", "1", "SettingsElement", "default-lease-time:600");
		assertEquals(List.of("default-lease-time 600"), values(SVC, "dhcpStatements"));
		// Option elements are "code!type!name!value"; the codes 3, 15 and 57 are then read back
		// from the page's show action, run by its full class name, under the indexed keys
		// Task.OptionSettings.Code.
		d.page("ServicePPOptionSettings", "svcG.example", "noOfElements", "3", "SettingsElement",
				"3!IP!routers!10.30.0.1", "SettingsElement", "15!text!domain-name!g.test", "SettingsElement",
				"57!uint16!dhcp-max-message-size!1500");
		assertEquals(List.of("3", "15", "57"), list(d.session.run("com.novell.imanage.dhcp.task.ServicePPOptionSettings",
				"action", "show", "ObjectName", "svcG.example"), "Task.OptionSettings.Code."));
		// A custom option element is "name:code:type"; its stored form "site-opt code 200 = Array
		// of ip-address" follows the three options set above in dhcpOption.
		d.page("ServicePPOptionTable", "svcG.example", "noOfElements", "1", "CustomOptionElement",
				"site-opt:200:Arrayof ip-address");
		assertEquals(List.of("routers 10.30.0.1", "domain-name g.test", "dhcp-max-message-size 1500",
				"site-opt code 200 = Array of ip-address"),
				values(SVC, "dhcpOption"));
	}

	@Test
	public void subnetAndSubnetPoolPages() throws Exception
	{
		// The domain name is given as the zone's dotted name but stored as just the zone part,
		// quoted: ddns-domainname "g.test".
		d.page("SubnetPPAddressing", SUBNET_NAME, "Comment", "sub", "domainname", "g.test.svcG.example");
		assertTrue(values(SUBNET, "dhcpStatements").contains("ddns-domainname \"g.test\""));
		// max-lease-time 7200 is refused here with a page exception title, while 300000 is
		// accepted on the next submit.
		assertEquals("The input is not valid.", d.page("SubnetPPSettings", SUBNET_NAME, "noOfElements", "1",
				"SettingsElement", "max-lease-time:7200").get("PageException.Title"));
		assertEquals("true", d.page("SubnetPPSettings", SUBNET_NAME, "noOfElements", "1", "SettingsElement",
				"max-lease-time:300000").get("result"));
		d.page("SubnetPPOption", SUBNET_NAME, "BootElement", "true", "LeaseDefined", "true", "LeaseElement", "false",
				"TimeElement", "default-lease-time:3600", "IP1", "10", "IP2", "30", "IP3", "0", "IP4", "2", "ServerName",
				"boot1", "BootFileName", "pxe.0");
		assertEquals(List.of("ddns-domainname \"g.test\"", "max-lease-time 300000", "default-lease-time 3600",
				"next-server 10.30.0.2", "server-name \"boot1\"", "filename \"pxe.0\""), values(SUBNET, "dhcpStatements"));
		d.page("SubnetPPOptionSettings", SUBNET_NAME, "noOfElements", "1", "SettingsElement", "3!IP!routers!10.30.0.1");
		assertEquals(List.of("routers 10.30.0.1"), values(SUBNET, "dhcpOption"));
		// A second boot form replaces the earlier values rather than adding to them, since the
		// list keeps six entries. A server name given already quoted, "\"boot2\"", is stored as
		// server-name "boot2" without doubled quotes, and the file name comes from
		// "filename:value".
		d.page("SubnetPPOptionTable", SUBNET_NAME, "BootElement", "true", "LeaseElement", "false", "TimeElement",
				"default-lease-time:1800", "IP1", "10", "IP2", "30", "IP3", "0", "IP4", "3", "ServerName", "\"boot2\"",
				"BootFileNameElement", "filename:\"pxe.1\"");
		assertEquals(List.of("ddns-domainname \"g.test\"", "max-lease-time 300000", "default-lease-time 1800",
				"next-server 10.30.0.3", "server-name \"boot2\"", "filename \"pxe.1\""), values(SUBNET, "dhcpStatements"));

		// The subnet pool entry netG sits directly below the service.
		String net = "cn=netG," + SVC;
		d.page("SubnetPoolPPAddressing", "netG.svcG.example", "Comment", "net");
		// Unlike the subnet page above, the subnet pool settings page accepts max-lease-time 7200.
		d.page("SubnetPoolPPSettings", "netG.svcG.example", "noOfElements", "1", "SettingsElement", "max-lease-time:7200");
		d.page("SubnetPoolPPOptionSettings", "netG.svcG.example", "noOfElements", "1", "SettingsElement",
				"3!IP!routers!10.31.0.1");
		assertEquals(List.of("net"), values(net, "dhcpComments"));
		assertEquals(List.of("max-lease-time 7200"), values(net, "dhcpStatements"));
		assertEquals(List.of("routers 10.31.0.1"), values(net, "dhcpOption"));
	}

	@Test
	public void hostPages() throws Exception
	{
		// The host's dotted name is prefixed to the escaped subnet name, and its DN sits below the
		// subnet entry.
		String host = "hG." + SUBNET_NAME, dn = "cn=hG," + SUBNET;
		d.page("HostPPAddressing", host, "Comment", "h", "IP1", "10", "IP2", "30", "IP3", "0", "IP4", "6", "ClientID",
				"00:00:00:00:00:00", "MACType", "1", "MACAddress", "00:11:22:33:44:66");
		assertEquals(List.of("ethernet 00:11:22:33:44:66"), values(dn, "dhcpHWAddress"));
		// 2147483647 is Integer.MAX_VALUE and is stored unchanged as the lease time.
		d.page("HostPPSettings", host, "noOfElements", "2", "SettingsElement", "max-lease-time:2147483647",
				"SettingsElement", "get-lease-hostnames:on");
		// Here TimeElement is the bare "3600", not "keyword:value", yet it is still stored as
		// default-lease-time 3600. The fixed-address from the addressing page sits between the two
		// settings in the expected order.
		d.page("HostPPOption", host, "LeaseElement", "false", "TimeElement", "3600", "BootElement", "true", "IP1", "10",
				"IP2", "30", "IP3", "0", "IP4", "2", "ServerName", "boot1", "BootFileName", "pxe.0");
		assertEquals(List.of("max-lease-time 2147483647", "fixed-address 10.30.0.6", "get-lease-hostnames on",
				"default-lease-time 3600", "next-server 10.30.0.2", "server-name \"boot1\"", "filename \"pxe.0\""),
				values(dn, "dhcpStatements"));
		d.page("HostPPOptionSettings", host, "noOfElements", "1", "SettingsElement", "3!IP!routers!10.30.0.1");
		assertEquals(List.of("routers 10.30.0.1"), values(dn, "dhcpOption"));
	}

	@Test
	public void classAndAddressPoolPages() throws Exception
	{
		String cls = "cn=clsG," + SVC;
		// The match line is kept verbatim and stored as the class's first statement, before the
		// settings.
		d.page("ClassPPAddressing", "clsG.svcG.example", "Comment", "c", "match",
				"match option vendor-class-identifier");
		d.page("ClassPPSettings", "clsG.svcG.example", "noOfElements", "1", "SettingsElement", "max-lease-time:7200");
		d.page("ClassPPOptionSettings", "clsG.svcG.example", "noOfElements", "1", "SettingsElement",
				"3!IP!routers!10.30.0.1");
		assertEquals(List.of("c"), values(cls, "dhcpComments"));
		assertEquals(List.of("match option vendor-class-identifier", "max-lease-time 7200"),
				values(cls, "dhcpStatements"));
		assertEquals(List.of("routers 10.30.0.1"), values(cls, "dhcpOption"));

		String pool = "poolG." + SUBNET_NAME, dn = "cn=poolG," + SUBNET;
		// The address pool page's shouldShow action is run directly and answers "true" for this
		// pool.
		assertEquals("true", d.session.run("com.novell.imanage.dhcp.task.AddressPoolPPAddressing", "action",
				"shouldShow", "ObjectName", pool).get("result"));
		// From this page DDNSType "on" gives "ddns-updates on", the peer's dotted name gives
		// failover peer "peerG", and RangeType 1 gives "deny dynamic bootp clients". SelectedClass
		// gives "allow members of "clsG"", which ends up after the settings statement.
		d.page("AddressPoolPPAddressing", pool, "Comment", "p", "DDNSType", "on", "RangeType", "1", "SelectedClass",
				"clsG", "failoverpeername", "peerG.svcG.example");
		d.page("AddressPoolPPSettings", pool, "noOfElements", "1", "SettingsElement", "max-lease-time:7200");
		d.page("AddressPoolPPOptionSettings", pool, "noOfElements", "1", "SettingsElement", "3!routers!10.30.0.1");
		assertEquals(List.of("ddns-updates on", "failover peer \"peerG\"", "deny dynamic bootp clients",
				"max-lease-time 7200", "allow members of \"clsG\""), values(dn, "dhcpStatements"));
		assertEquals(List.of("routers 10.30.0.1"), values(dn, "dhcpOption"));
	}

	@Test
	public void failoverZoneAndKeyPages() throws Exception
	{
		// All four addresses and ports change, but only the secondary server and the split of 100
		// are read back.
		d.page("FailoverPPAddressing", "peerG.svcG.example", "PrimaryServerName", "10.30.0.3", "SecondaryServerName",
				"10.30.0.4", "PrimaryPort", "648", "SecondaryPort", "848", "FailoverSplit", "100",
				"FailoverMaxClientLoadTime", "1800");
		assertEquals(List.of("10.30.0.4"), values("cn=peerG," + SVC, "dhcpFailOverSecondaryServer"));
		assertEquals(List.of("100"), values("cn=peerG," + SVC, "dhcpFailOverSplit"));
		// The zone name's own dot is escaped; the key is given by dotted name and stored as its DN
		// in dhcpKeyDN.
		d.page("ZonePPAddressing", "g\\.test.svcG.example", "ServerName", "10.30.0.54", "TSIGKey", "keyG.svcG.example");
		assertEquals(List.of("10.30.0.54"), values("cn=g.test," + SVC, "dhcpdnszoneServer"));
		assertEquals(List.of("cn=keyG," + SVC), values("cn=g.test," + SVC, "dhcpKeyDN"));
		String key = "com.novell.imanage.dhcp.task.TSIGKeyPPAddressing";
		// The key page's show action is run with the key's DN as LDAPName before the page itself
		// is submitted.
		d.session.run(key, "action", "show", "ObjectName", "keyG.svcG.example", "LDAPName", "cn=keyG," + SVC);
		d.page("TSIGKeyPPAddressing", "keyG.svcG.example", "AlgorithmName", "hmac-md5", "SecretKey", "bmV3");
		// The new secret is stored as the same text it was given in.
		assertEquals(List.of("bmV3"), values("cn=keyG," + SVC, "dhcpKeySecret"));
	}
}
