/*
 * Tests the subnet pool jobs through DhcpJobs: creating a pool and listing it on the locator,
 * adding and removing member subnets, and deleting a pool along with its locator reference.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DhcpJobs.LOCATOR;
import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SubnetPoolTest
{
	/**
	 * Request field that names the pool; create takes a bare name, and the later jobs take the
	 * dotted name with its context.
	 */
	private static final String POOL = "SubnetPoolName";

	@Test
	public void createsPoolOnceInTheContainer() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		assertEquals("true", d.run("CreateSubnetPoolTask", "nextState", "initialState").get("result"));
		// Kept in an array so the identical request can be sent twice, the second time meeting the
		// duplicate-name refusal.
		String[] create = { "nextState", "doCreateSubnetPool", POOL, "pool21", "NDSContext", DhcpJobs.CONTEXT };
		assertEquals("pool21.dnsdhcp.example", d.run("CreateSubnetPoolTask", create).get("GeneralMsg.MsgBodyBoldText"));
		assertTrue(values(LOCATOR, "DNIP:Subnet Pool List").contains("cn=pool21,ou=dnsdhcp,o=example"));
		assertEquals("A subnet pool of that name exists already: {0}",
				d.run("CreateSubnetPoolTask", create).get("GeneralMsg.MsgBodyPlainText"));
	}

	@Test
	public void addsAndRemovesSubnetsOfAPool() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String m = "ModifySubnetPoolTask", dn = "cn=pool22,ou=dnsdhcp,o=example";
		d.run("CreateSubnetPoolTask", "nextState", "doCreateSubnetPool", POOL, "pool22", "NDSContext", DhcpJobs.CONTEXT);
		d.subnet("net22", "10.22.0.0", "255.255.255.0", "None");
		d.subnet("net23", "10.23.0.0", "255.255.255.0", "None");
		assertTrue(list(d.run(m, "nextState", "initialState"), "Task.SubnetPool.SubnetPools.").contains("pool22.dnsdhcp.example"));
		assertEquals("0", d.run(m, "nextState", "ShowSubnetPoolInfo", POOL, "pool22.dnsdhcp.example").get("Task.SubnetPool.SubnetList.Count"));
		List<String> offered = list(d.run(m, "nextState", "ShowSubnetPoolAddSubnet"), "Task.SubnetPoolAdd.SubnetList.");
		assertTrue(offered.containsAll(List.of("net22.dnsdhcp.example", "net23.dnsdhcp.example")));
		Map<String, String> added = d.run(m, "nextState", "addSubnet", "modifyFlag", "true", "chkSubnet", "net22.dnsdhcp.example",
				"chkSubnet", "net23.dnsdhcp.example");
		assertEquals("10.23.0.0 - 10.23.0.255", added.get("Task.SubnetPool.AddressRange.1"));
		assertEquals("The subnet pool was modified: {0}", d.run(m, "nextState", "modSubnetPoolFinish").get("GeneralMsg.MsgBodyPlainText"));
		// The members reach the directory only at modSubnetPoolFinish, as a DN list in the order
		// they were added.
		assertEquals(List.of("cn=net22,ou=dnsdhcp,o=example", "cn=net23,ou=dnsdhcp,o=example"), values(dn, "DNIP:Subnet Attr"));
		// Selects the pool again for a second edit; the deletion shows in the count, 2 down to 1,
		// before the next finish writes it.
		d.run(m, "nextState", "ShowSubnetPoolInfo", POOL, "pool22.dnsdhcp.example");
		d.run(m, "nextState", "deleteSubnet", "modifyFlag", "true", "chkSubnet", "net23.dnsdhcp.example");
		assertEquals("1", d.run(m, "nextState", "showPoolInfoOnCancel").get("Task.SubnetPool.SubnetList.Count"));
		d.run(m, "nextState", "modSubnetPoolFinish");
		assertEquals(List.of("cn=net22,ou=dnsdhcp,o=example"), values(dn, "DNIP:Subnet Attr"));
	}

	/**
	 * Deleting removes both the pool entry and its DN from the locator's pool list.
	 */
	@Test
	public void deletesPoolAndItsLocatorEntry() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.run("CreateSubnetPoolTask", "nextState", "doCreateSubnetPool", POOL, "pool24", "NDSContext", DhcpJobs.CONTEXT);
		assertTrue(list(d.run("DeleteSubnetPoolTask", "nextState", "initialState"), "Task.DelSubnetPool.SubnetPools.")
				.contains("pool24.dnsdhcp.example"));
		assertEquals("The selected subnet pools were deleted.", d.run("DeleteSubnetPoolTask", "nextState", "doDeleteSubnetPool",
				POOL, "pool24.dnsdhcp.example").get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=pool24,ou=dnsdhcp,o=example"));
		assertFalse(values(LOCATOR, "DNIP:Subnet Pool List").contains("cn=pool24,ou=dnsdhcp,o=example"));
	}
}
