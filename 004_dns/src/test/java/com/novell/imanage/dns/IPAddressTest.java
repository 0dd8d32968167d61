/*
 * Drives the DHCP tasks that create, modify and delete IP addresses through DhcpJobs sessions,
 * then checks both the task replies and the directory attributes they leave. Each test builds its
 * own 10.x.0.0/24 subnet with a different x, so the tests touch separate objects. The address
 * helper sends a single doCreateIPAddress step. The modify and delete tests step one task through
 * its nextState values in the wizard's order. Binary attributes are compared as hex strings
 * through hex and text attributes through values.
 */
package com.novell.imanage.dns;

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

public class IPAddressTest
{
	/** Creates the address 10.x.last in the subnet 10.x.0.0/24, with the client id, MAC type and MAC given. */
	private static Map<String, String> address(DhcpJobs d, String x, String last, String type, String... client) throws Exception
	{
		// The last two octets come as "third.fourth": "0.100" splits into "0" and "100". A value
		// without a dot makes lastTwo[1] throw.
		String[] lastTwo = last.split("\\.");
		// ClientID, MACType and MACAdd start empty, so an address can be created with no client
		// data at all.
		String[] fields = { "nextState", "doCreateIPAddress", "SubnetName", subnet(x), "IP1", "10", "IP2", x, "IP3", lastTwo[0],
				"IP4", lastTwo[1], "AssignmentType", type, "ClientID", "", "MACType", "", "MACAdd", "" };
		// Client values fill the value slots 15, 17 and 19 in that order (ClientID, MACType,
		// MACAdd). A fourth value would index past the array.
		for (int i = 0; i < client.length; i++)
			fields[15 + 2 * i] = client[i];
		return d.run("CreateIPAddressTask", fields);
	}

	private static String subnet(String x)
	{
		return "10." + x + ".0.0-10." + x + ".0.255(net" + x + ".dnsdhcp.example)";
	}

	@Test
	public void createsFixedAddressesInsideTheSubnetOnce() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.subnet("net41", "10.41.0.0", "255.255.255.0", "None");
		// The initial state must list the new subnet, since address creation names it by this
		// label.
		assertTrue(list(d.run("CreateIPAddressTask", "nextState", "initialState"), "Task.CreateIPAddress.Subnet.").contains(subnet("41")));
		assertEquals("true", address(d, "41", "0.100", "8", "01:02:03", "1", "00:11:22:33:44:55").get("result"));
		// The object name is the address with dots turned into underscores, placed under the
		// subnet object.
		String dn = "cn=10_41_0_100,cn=net41,ou=dnsdhcp,o=example";
		assertEquals(List.of("8"), values(dn, "DNIP:Assignment Type"));
		assertEquals(List.of("0701001122334455"), hex(dn, "DNIP:MAC Address"));
		assertEquals(List.of("03010203"), hex(dn, "DNIP:Client Identifier"));
		assertEquals("The IP address is outside the subnet:", address(d, "41", "1.5", "8").get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=10_41_1_5,cn=net41,ou=dnsdhcp,o=example"));
		assertEquals("The IP address {0} already exists in the subnet net41.dnsdhcp.example",
				address(d, "41", "0.100", "128").get("GeneralMsg.MsgBodyPlainText"));
	}

	@Test
	public void modifiesClientHostLeaseAndOptionsThenExcludesTheAddress() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		// Registers the Router and Domain Name options that the option steps later list as "0003
		// Router" and "0015 Domain Name".
		d.preferences("3", "27", "Router", "15", "2", "Domain Name");
		d.subnet("net42", "10.42.0.0", "255.255.255.0", "None");
		address(d, "42", "0.9", "8", "", "1", "00:11:22:33:44:99");
		String m = "ModifyIPAddressTask", ip = "10.42.0.9", dn = "cn=10_42_0_9,cn=net42,ou=dnsdhcp,o=example";
		// The modify steps below depend on what this session keeps between calls, so they must run
		// in this order.
		assertEquals("true", d.run(m, "nextState", "initialState").get("result"));
		assertTrue(list(d.run(m, "nextState", "showInitialAgain"), "Task.ModifyIPAddress.Subnet.").contains(subnet("42")));
		// The address list puts the subnet's first and last addresses around the one created.
		assertEquals(List.of("10.42.0.0", ip, "10.42.0.255"),
				list(d.run(m, "nextState", "doGetIPAddress", "SubnetName", subnet("42")), "Task.ModifyIPAddress.IPAddress."));
		assertEquals("00:11:22:33:44:99", d.run(m, "nextState", "showIPAddressDetails", "SubnetName", subnet("42"),
				"IPAddress", ip).get("MACAdd"));
		// The details sent here reach the directory only at doModifyIPAddress below, as the later
		// Host Name and MAC Address checks show.
		d.run(m, "nextState", "showIPAddressOptions", "modifyFlag", "true", "AssignmentType", "8", "ClientID", "0a:0b",
				"MACType", "1", "MACAdd", "00:11:22:33:44:77", "HostName", "host9", "NDSObject", "", "Comment", "printer");
		d.run(m, "nextState", "showDHCPOtherOptions", "LeaseExpirationType", "2", "Year", "2030", "Month", "5", "Date", "17",
				"Hour", "10", "Minute", "30");
		// The "showPrev" steps hand back values sent earlier: Year from the lease step here, and
		// HostName from the details step on the next line.
		assertEquals("2030", d.run(m, "nextState", "showPrevIPOptions").get("Year"));
		assertEquals("host9", d.run(m, "nextState", "showPrevIPDetails").get("HostName"));
		assertTrue(list(d.run(m, "nextState", "doModifyOtherOptions"), "Task.DHCPOptions.OptionValue.").contains("0015 Domain Name"));
		d.run(m, "nextState", "showSelectedOption", "selectedDHCPOptions", "0003 Router");
		d.run(m, "nextState", "showSelectedOption", "dataCount", "1", "dataValue0", "10.42.0.1", "selectedDHCPOptions",
				"0015 Domain Name");
		// Once Router and Domain Name each have one data value, the option count is 2.
		assertEquals("2", d.run(m, "nextState", "showAddedOptions", "dataCount", "1", "dataValue0", "host9.example.test")
				.get("Task.ModSubnet.OptionValues.Count"));
		assertEquals("true", d.run(m, "nextState", "showDefaultDHCPOptions").get("result"));
		// Unchecking code 3 removes Router, so Domain Name (15) becomes option 0.
		assertEquals("15", d.run(m, "nextState", "deleteDHCPOptions", "chkOption", "3").get("Task.ModSubnet.OptionCode.0"));
		d.run(m, "nextState", "emptyState");
		assertEquals("The IP address was modified: {0}", d.run(m, "nextState", "doModifyIPAddress").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(List.of("host9"), values(dn, "DNIP:Host Name"));
		assertEquals(List.of("0701001122334477"), hex(dn, "DNIP:MAC Address"));
		// Only the Domain Name option is stored, because Router was deleted before the save.
		assertEquals(List.of("00000014" + "0F12686F7374392E6578616D706C652E74657374"), hex(dn, "DNIP:Config Options"));
		d.run(m, "nextState", "showIPAddressDetails", "SubnetName", subnet("42"), "IPAddress", ip);
		// Reloading the details reads the stored lease back, so Month is the 5 set before the
		// save.
		assertEquals("5", d.run(m, "nextState", "showPrevIPOptions").get("Month"));
		// The exclusion step replaces the assignment type with 128 and stores the new comment on
		// the same object.
		d.run(m, "nextState", "doModifyForExclusion", "Comment", "kept free");
		assertEquals(List.of("128"), values(dn, "DNIP:Assignment Type"));
		assertEquals(List.of("kept free"), values(dn, "DNIP:Comment"));
	}

	@Test
	public void deletesSelectedAddresses() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String r = "DeleteIPAddressTask";
		d.subnet("net43", "10.43.0.0", "255.255.255.0", "None");
		address(d, "43", "0.5", "8");
		address(d, "43", "0.6", "128");
		assertTrue(list(d.run(r, "nextState", "initialState"), "Task.DeleteIPAddress.Subnet.").contains(subnet("43")));
		assertEquals("true", d.run(r, "nextState", "doGetInitialIPAddrs").get("result"));
		// Both created addresses appear, listed between the network address and the last address
		// of the subnet.
		assertEquals(List.of("10.43.0.0", "10.43.0.5", "10.43.0.6", "10.43.0.255"),
				list(d.run(r, "nextState", "doGetIPAddress", "SubnetName", subnet("43")), "Task.DeleteIPAddress.IPAddress."));
		d.run(r, "nextState", "emptyState");
		// dataToBeSent joins the addresses to delete with "&", and both objects are gone
		// afterwards.
		assertEquals("The selected IP addresses were deleted.", d.run(r, "nextState", "doDeleteIPAddress", "SubnetName",
				subnet("43"), "dataToBeSent", "10.43.0.5&10.43.0.6").get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=10_43_0_5,cn=net43,ou=dnsdhcp,o=example"));
		assertFalse(exists("cn=10_43_0_6,cn=net43,ou=dnsdhcp,o=example"));
	}
}
