/*
 * Tests subnet and subnet pool tasks on one service made in the class setup. Subnets are created
 * directly in the service and inside a pool, address ranges overlapping an existing subnet are
 * refused, and the nested lists in the modify forms are checked. It also checks that deleting a
 * subnet pool removes the subnet below it. The session and service are static and shared, and each
 * test uses its own pools and address ranges.
 */
package com.novell.imanage.dhcp;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class SubnetTest
{
	/**
	 * The message every refused overlapping subnet returns, read from the plain-text body.
	 */
	private static final String OVERLAP = "The subnet address range overlaps an existing subnet.";

	private static DhcpSession d;
	/**
	 * The service name d.service returns; it is passed as ServiceName and matched against the
	 * service names the forms list.
	 */
	private static String service;

	@BeforeClass
	public static void service() throws Exception
	{
		d = new DhcpSession();
		service = d.service("svcS");
	}

	@Test
	public void createsSubnetsInTheServiceAndInAPoolAndRefusesOverlaps() throws Exception
	{
		assertTrue(list(d.run("CreateSubnetPoolTask", "nextState", "initialState"), "Task.CreateSubnetPool.Service.")
				.contains(service));
		assertEquals("true", d.run("CreateSubnetPoolTask", "nextState", "doCreateSubnetPool", "ServiceName", service,
				"PoolName", "netS").get("result"));
		Map<String, String> form = d.run("CreateSubnetTask", "nextState", "initialState");
		// Forms list services under indexed keys, so the service's position i selects the nested
		// key Service.i.SubnetPool. that holds its pools.
		int i = list(form, "Service.").indexOf(service);
		assertEquals(List.of("netS.svcS.example"), list(form, "Service." + i + ".SubnetPool."));

		assertEquals("true", d.subnet(service, "", "10.2.0.0", "255.255.255.0").get("result"));
		assertEquals("true", d.subnet(service, "netS.svcS.example", "10.3.0.0", "255.255.0.0").get("result"));
		assertEquals(List.of("24"), values("cn=10.2.0.0,cn=svcS,o=example", "dhcpNetMask"));
		// The subnet in the pool is given lease statements of 259200 seconds, which is three days.
		assertEquals(List.of("default-lease-time 259200", "max-lease-time 259200"),
				values("cn=10.3.0.0,cn=netS,cn=svcS,o=example", "dhcpStatements"));
		assertEquals(OVERLAP, d.subnet(service, "", "10.2.0.128", "255.255.255.128").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(OVERLAP, d.subnet(service, "", "10.3.5.0", "255.255.255.0").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(OVERLAP, d.subnet(service, "", "10.0.0.0", "255.0.0.0").get("GeneralMsg.MsgBodyPlainText"));

		Map<String, String> subnets = d.run("ModifySubnetTask", "nextState", "initialState");
		i = list(subnets, "Service.").indexOf(service);
		// Subnets in the service and subnets in its pools are listed under separate nested keys,
		// with a pool's subnets below its index under SubnetPool.
		assertEquals(List.of("10.2.0.0.svcS.example"), list(subnets, "Service." + i + ".Subnet."));
		assertEquals(List.of("10.3.0.0.netS.svcS.example"), list(subnets, "Service." + i + ".SubnetPool.0.Subnet."));
		Map<String, String> pools = d.run("ModifySubnetPoolTask", "nextState", "initialState");
		// The index i found in the subnet form is reused for the pool form's Task.Service keys, so
		// both forms must list the services in the same order.
		assertEquals(List.of("netS.svcS.example"), list(pools, "Task.Service." + i + ".SubnetPool."));
	}

	@Test
	public void deletesASubnetAndASubnetPoolWithAllBelowThem() throws Exception
	{
		d.run("CreateSubnetPoolTask", "nextState", "doCreateSubnetPool", "ServiceName", service, "PoolName", "netT");
		d.subnet(service, "netT.svcS.example", "10.4.0.0", "255.255.255.0");
		d.subnet(service, "", "10.5.0.0", "255.255.255.0");
		d.run("CreateHostTask", "nextState", "doCreateHost", "HostName", "hT", "ServiceName", service, "SubnetName",
				"10.4.0.0.netT.svcS.example", "MACType", "1", "MACAdd", "00:00:00:00:00:00", "ClientID",
				"00:00:00:00:00:00", "IP1", "10", "IP2", "4", "IP3", "0", "IP4", "9");
		assertTrue(exists("cn=hT,cn=10.4.0.0,cn=netT,cn=svcS,o=example"));

		Map<String, String> form = d.run("DeleteSubnetTask", "nextState", "initialState");
		int i = list(form, "Service.").indexOf(service);
		assertTrue(list(form, "Service." + i + ".Subnet.").contains("10.5.0.0.svcS.example"));
		// chkDHCPSubnet names the subnet to delete by its dotted name.
		d.run("DeleteSubnetTask", "nextState", "doDeleteSubnet", "chkDHCPSubnet", "10.5.0.0.svcS.example");
		assertFalse(exists("cn=10.5.0.0,cn=svcS,o=example"));

		assertTrue(list(d.run("DeleteSubnetPoolTask", "nextState", "initialState"), "Task.DeleteSubnetPool.Service." + i + ".")
				.contains("netT.svcS.example"));
		Map<String, String> deleted = d.run("DeleteSubnetPoolTask", "nextState", "doDeleteSubnetPool",
				"chkDHCPSubnetPool", "netT.svcS.example");
		assertEquals("The selected subnet pools were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=netT,cn=svcS,o=example"));
		assertFalse(exists("cn=10.4.0.0,cn=netT,cn=svcS,o=example"));
	}
}
