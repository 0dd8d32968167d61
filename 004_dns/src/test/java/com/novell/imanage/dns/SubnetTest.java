/*
 * Tests the subnet jobs through DhcpJobs. They create a subnet with its server range and
 * edge-address entry, refuse an overlapping subnet, modify the addressing, lease, boot and DHCP
 * option settings over many task steps, and delete a subnet together with what it owns. Each check
 * reads back either the reply fields or the directory values the steps wrote.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DhcpJobs.LOCATOR;
import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.imanage.dns.DhcpJobs.hex;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SubnetTest
{
	@Test
	public void createsSubnetWithItsServerRangeAndEdgeAddressesAndRefusesAnOverlap() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String server = DhcpJobs.server("DHCP_s11");
		assertTrue(list(d.run("CreateSubnetTask", "nextState", "initialState"), "Task.Subnet.DHCPServers.").contains(server));
		assertEquals("true", d.subnet("net11", "10.11.0.0", "255.255.255.0", server).get("result"));
		String dn = "cn=net11,ou=dnsdhcp,o=example";
		assertEquals(List.of("168493056"), values(dn, "DNIP:Subnet Address"));
		assertTrue(values(LOCATOR, "DNIP:Subnet Attr").contains(dn));
		// The range entry under the subnet and the DHCP server point at each other, so the link is
		// checked from both sides.
		assertEquals(List.of("cn=DHCP_s11,ou=dnsdhcp,o=example"),
				values("cn=Subnet Server," + dn, "DNIP:DHCP Server Reference"));
		assertEquals(List.of("cn=Subnet Server," + dn),
				values("cn=DHCP_s11,ou=dnsdhcp,o=example", "DNIP:Subnet Address Range Attr"));
		// An entry is made for the last address of the range, named after its dotted form with
		// underscores.
		assertEquals(List.of("128"), values("cn=10_11_0_255," + dn, "DNIP:Assignment Type"));
		Map<String, String> overlap = d.subnet("net11b", "10.11.0.128", "255.255.255.128", "None");
		assertEquals("The subnet overlaps an existing subnet:", overlap.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=net11b,ou=dnsdhcp,o=example"));
	}

	@Test
	public void modifiesAddressingLeaseBootParametersAndOptions() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.preferences("3", "27", "Router", "46", "3", "Node type");
		String server = DhcpJobs.server("DHCP_s12");
		d.subnet("net12", "10.12.0.0", "255.255.255.0", "None");
		String n = "10.12.0.0-10.12.0.255(net12.dnsdhcp.example)", m = "ModifySubnetTask";
		// Kept in an array because the same fields are sent again later with only the step
		// changed. The lease of 1 day, 2 hours and 3 minutes is stored as 86400 + 7200 + 180 =
		// 93780 seconds.
		String[] lease = { "nextState", "ShowSubnetOtherOptions", "chkLeaseType", "2", "Days", "1", "Hours", "2", "Mins", "3", "BootParameterOption", "1",
				"ServerAdd1", "10", "ServerAdd2", "12", "ServerAdd3", "0", "ServerAdd4", "5", "ServerName", "tftp12",
				"BootFileName", "boot.img" };
		assertTrue(list(d.run(m, "nextState", "ShowInitialAgain"), "Task.ModifySubnet.Subnet.").contains(n));
		assertEquals("255.255.255.0", d.run(m, "nextState", "ShowSubnetAddressing", "SubnetName", n).get("Task.ModSubnet.SubnetMask"));
		assertEquals("3", d.run(m, "nextState", "ShowSubnetOptions", "modifyFlag", "true", "ZoneForDynamicUpdate", "None",
				"DomainName", "net12.example.test", "SubnetPoolref", "None", "DefaultDHCPServer", server, "Comment", "floor 2")
				.get("Days"));
		d.run(m, lease);
		assertTrue(list(d.run(m, "nextState", "doModifyOtherOptions"), "Task.DHCPOptions.OptionValue.").contains("0003 Router"));
		d.run(m, "nextState", "showSelectedOption", "selectedDHCPOptions", "0003 Router");
		// The dataValue fields fill the option selected on the step before (0003 Router), and
		// selectedDHCPOptions picks the next one; the step after that fills Node type with 8,
		// which is shown as H-node.
		d.run(m, "nextState", "showSelectedOption", "dataCount", "2", "dataValue0", "10.12.0.1", "dataValue1", "10.12.0.2",
				"selectedDHCPOptions", "0046 Node type");
		Map<String, String> added = d.run(m, "nextState", "showAddedOptions", "dataCount", "1", "dataValue0", "8");
		assertEquals("10.12.0.1,10.12.0.2", added.get("Task.ModSubnet.OptionValues.0"));
		assertEquals("H-node (hybrid)", added.get("Task.ModSubnet.OptionValues.1"));
		// Deleting option 46 leaves only the Router option, so the count drops from 2 to 1.
		assertEquals("1", d.run(m, "nextState", "deleteDHCPOptions", "chkOption", "46").get("Task.ModSubnet.OptionValues.Count"));
		assertEquals("true", d.run(m, "nextState", "showDefaultDHCPOptions").get("result"));
		assertEquals("tftp12", d.run(m, "nextState", "showPrevSubnetOptions").get("ServerName"));
		// The lease array is resent with only its step name changed.
		lease[1] = "showPrevSubnetAddressing";
		assertEquals("floor 2", d.run(m, lease).get("Task.ModSubnet.Comment"));
		d.run(m, "nextState", "emptyState");
		assertEquals("256", d.run(m, "nextState", "showUtilization").get("Task.ModifySubnet.SubnetTotalIP"));
		assertEquals("The subnet was modified: {0}", d.run(m, "nextState", "doModifySubnet").get("GeneralMsg.MsgBodyPlainText"));
		String dn = "cn=net12,ou=dnsdhcp,o=example";
		assertEquals(List.of("93780"), values(dn, "DNIP:Lease Time"));
		assertEquals(List.of("net12.example.test"), values(dn, "DNIP:Domain Name"));
		assertEquals(List.of("0000000A03080A0C00010A0C0002"), hex(dn, "DNIP:Config Options"));
		assertEquals(List.of("cn=DHCP_s12,ou=dnsdhcp,o=example"),
				values("cn=Subnet Server," + dn, "DNIP:DHCP Server Reference"));
		// Opening the subnet again shows the boot file name that the modify step stored.
		d.run(m, "nextState", "ShowSubnetAddressing", "SubnetName", n);
		assertEquals("boot.img", d.run(m, "nextState", "ShowSubnetOptions", "ZoneForDynamicUpdate", "None", "DomainName", "",
				"SubnetPoolref", "None", "DefaultDHCPServer", server, "Comment", "").get("BootFileName"));
	}

	/**
	 * Deleting the subnet removes its address entries, the subnet itself and its DN on the
	 * locator.
	 */
	@Test
	public void deletesSubnetWithItsRangesAndAddresses() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.subnet("net13", "10.13.0.0", "255.255.255.0", "None");
		String n = "10.13.0.0-10.13.0.255(net13.dnsdhcp.example)", dn = "cn=net13,ou=dnsdhcp,o=example";
		assertTrue(list(d.run("DeleteSubnetTask", "nextState", "initialState"), "Task.DeleteSubnet.Subnet.").contains(n));
		assertEquals("The selected subnets were deleted.",
				d.run("DeleteSubnetTask", "nextState", "doDeleteSubnet", "SubnetName", n).get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=10_13_0_0," + dn));
		assertFalse(exists(dn));
		assertFalse(values(LOCATOR, "DNIP:Subnet Attr").contains(dn));
	}
}
