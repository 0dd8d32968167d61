/*
 * Drives the subnet address range create, modify and delete tasks through DhcpJobs.run, one wizard
 * state per call, and checks the outcome with the directory helpers values, exists and list. Each
 * test makes its own /24 subnet with a distinct second octet, keeping its ranges apart from those
 * of the other tests. The range helper splits its dotted start and end into the SIP and EIP fields
 * the create form expects.
 */
package com.novell.imanage.dns;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AddressRangeTest
{
	/** Creates the range 10.x.start-10.x.end (last two octets each) in the subnet 10.x.0.0/24. */
	private static Map<String, String> range(DhcpJobs d, String x, String name, String start, String end) throws Exception
	{
		String[] s = start.split("\\."), e = end.split("\\.");
		return d.run("CreateSubnetAddressRangeTask", "nextState", "doCreateSubnetAddressRange", "Subnet", subnet(x),
				"SubnetAddressRangeName", name, "SIP1", "10", "SIP2", x, "SIP3", s[0], "SIP4", s[1], "EIP1", "10",
				"EIP2", x, "EIP3", e[0], "EIP4", e[1]);
	}

	/**
	 * Builds the label 'start-end(name)' under which the tasks list a subnet and accept it back.
	 */
	private static String subnet(String x)
	{
		return "10." + x + ".0.0-10." + x + ".0.255(net" + x + ".dnsdhcp.example)";
	}

	@Test
	public void createsRangesInTheFreeSlotsOfTheSubnetOnly() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.subnet("net31", "10.31.0.0", "255.255.255.0", "None");
		String c = "CreateSubnetAddressRangeTask";
		// The initialState call lists the subnets that a range can be created in.
		assertTrue(list(d.run(c, "nextState", "initialState"), "Task.CreateSubnetAddressRange.Subnet.").contains(subnet("31")));
		assertEquals("true", range(d, "31", "dyn", "0.10", "0.50").get("result"));
		assertEquals("true", range(d, "31", "excl", "0.60", "0.70").get("result"));
		// The start is stored as one integer: 10*16777216 + 31*65536 + 0*256 + 10 = 169803786.
		assertEquals(List.of("169803786"), values("cn=dyn,cn=net31,ou=dnsdhcp,o=example", "DNIP:Start Address Number"));
		assertEquals(List.of("1"), values("cn=dyn,cn=net31,ou=dnsdhcp,o=example", "DNIP:Range Type"));
		// The range .40 to .55 overlaps dyn (.10 to .50), so it is refused.
		assertEquals("The address range overlaps another range of the subnet:",
				range(d, "31", "over", "0.40", "0.55").get("GeneralMsg.MsgBody"));
		assertEquals("The start address is after the end address:", range(d, "31", "back", "0.90", "0.80").get("GeneralMsg.MsgBody"));
		// An end of 1.4 carries the range past the last address of the /24, so it lies outside the
		// subnet.
		assertEquals("The address range is outside the subnet:", range(d, "31", "out", "0.250", "1.4").get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=over,cn=net31,ou=dnsdhcp,o=example"));
		// The free slots are the gaps left around dyn (.10 to .50) and excl (.60 to .70); the
		// refused ranges left nothing behind.
		assertEquals(List.of("10.31.0.0-10.31.0.9", "10.31.0.51-10.31.0.59", "10.31.0.71-10.31.0.255"),
				list(d.run(c, "nextState", "getAvailableSlots", "Subnet", subnet("31")), "Task.CreateSubnetAddressRange.strAvblSlot."));
	}

	@Test
	public void modifiesRangeTypeServerAndComment() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String server = DhcpJobs.server("DHCP_s32"), m = "ModifySubnetAddressRangeTask";
		d.subnet("net32", "10.32.0.0", "255.255.255.0", "None");
		range(d, "32", "excl", "0.60", "0.70");
		assertEquals("true", d.run(m, "nextState", "initialState").get("result"));
		assertEquals(List.of("10.32.0.60-10.32.0.70(excl)"), list(d.run(m, "nextState", "doGetSubnetAddressRange",
				"SubnetName", subnet("32")), "Task.ModifySubnetAddressRange.SubnetAddressRange."));
		// A range is picked by its label 'start-end(name)'. The later doModifyAddressRange call
		// names no range and changes the one picked here, so these calls must share one DhcpJobs.
		Map<String, String> shown = d.run(m, "nextState", "ShowAddressRangeDetails", "SubnetName", subnet("32"),
				"SubnetAddressRangeName", "10.32.0.60-10.32.0.70(excl)");
		assertEquals("10.32.0.70", shown.get("EndAddress"));
		assertEquals("1", shown.get("valRangeType"));
		// Range type 255 replaces the default of 1 that the range got at creation.
		assertEquals("true", d.run(m, "nextState", "doModifyAddressRange", "modifyFlag", "true", "RangeType", "255",
				"DHCPServer", server, "Comment", "printers").get("result"));
		String dn = "cn=excl,cn=net32,ou=dnsdhcp,o=example";
		assertEquals(List.of("255"), values(dn, "DNIP:Range Type"));
		assertEquals(List.of("cn=DHCP_s32,ou=dnsdhcp,o=example"), values(dn, "DNIP:DHCP Server Reference"));
		assertEquals(List.of("printers"), values(dn, "DNIP:Comment"));
	}

	@Test
	public void deletesSelectedRanges() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String r = "DeleteSubnetAddressRangeTask";
		d.subnet("net33", "10.33.0.0", "255.255.255.0", "None");
		range(d, "33", "a", "0.10", "0.20");
		range(d, "33", "b", "0.30", "0.40");
		assertTrue(list(d.run(r, "nextState", "initialState"), "Task.DeleteSubnetAddressRange.Subnet.").contains(subnet("33")));
		assertEquals("true", d.run(r, "nextState", "doGetInitialSARs").get("result"));
		assertEquals(List.of("10.33.0.10-10.33.0.20(a)", "10.33.0.30-10.33.0.40(b)"), list(d.run(r, "nextState",
				"doGetSubnetAddressRange", "SubnetName", subnet("33")), "Task.DeleteSubnetAddressRange.SubnetAddressRange."));
		assertEquals("true", d.run(r, "nextState", "emptyState").get("result"));
		// dataToBeSent joins several range labels with '&', so one call deletes both ranges.
		assertEquals("The selected subnet address ranges were deleted.", d.run(r, "nextState", "doDeleteSubnetAddressRange",
				"SubnetName", subnet("33"), "dataToBeSent", "10.33.0.10-10.33.0.20(a)&10.33.0.30-10.33.0.40(b)")
				.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=a,cn=net33,ou=dnsdhcp,o=example"));
		assertFalse(exists("cn=b,cn=net33,ou=dnsdhcp,o=example"));
		// Only the ranges are deleted; the subnet's Subnet Server entry stays.
		assertTrue(exists("cn=Subnet Server,cn=net33,ou=dnsdhcp,o=example"));
	}
}
