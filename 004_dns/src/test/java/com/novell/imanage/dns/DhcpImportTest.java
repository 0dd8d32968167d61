/*
 * Imports DHCP configuration files end to end through DhcpImportTask and checks the subnets,
 * ranges, address configurations, pool and global values it writes to the directory. file builds
 * the configuration text, which DhcpImportFileTest also parses. importFile uploads that text,
 * checks the subnets listed and imports two of them. A failing import is checked by its message
 * and by the subnet object being absent afterwards.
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

public class DhcpImportTest
{
	/** A DHCP 3.0 configuration file with two subnets of 10.x.0.0/24 and 10.y.0.0/24 and a pool of both. */
	static String file(String x, String y, String... extraRangeLines)
	{
		return String.join("\n", "; written for the import", "[Version]", "Number = 3.0", "", "[Globals]",
				"Subnet Attributes = \"10." + x + ".0.0(net" + x + ".dnsdhcp.example)\", \"10." + y + ".0.0(net" + y
						+ ".dnsdhcp.example)\"",
				"Config Options = 00 00 00 06 03 04 0A " + x + " 00 01", "Excluded MAC = 01 00 11 22 33 44 " + x,
				"Included MAC = 01 00 AA BB CC DD " + x, "",
				"[Subnet : \"10." + x + ".0.0(net" + x + ".dnsdhcp.example)\"]", "Subnet Address = 10." + x + ".0.0",
				"Subnet Mask = 255.255.255.0", "Lease Time = 86400", "Domain Name = net" + x + ".example.test",
				"Server IP Address = 10." + x + ".0.2", "TFTP Server Name = tftp", "BOOT File = boot.img",
				"Subnet Pool Reference = \"pool" + x + ".dnsdhcp.example\"", "Subnet Type = 0",
				"[Subnet Address Range : \"dyn\"]", "Start Address = 10." + x + ".0.10", "End Address = 10." + x + ".0.99",
				"DHCP Server Reference = \"DHCP_s" + x + ".dnsdhcp.example\"", "Range Type = 1",
				"[Subnet Address Range : \"excl\"]", "Start Address = 10." + x + ".0.100", String.join("\n", extraRangeLines),
				"End Address = 10." + x + ".0.120", "Range Type = 255",
				"[IP Address Configuration : \"10." + x + ".0.200\"]", "IP Address Number = 10." + x + ".0.200",
				"Assignment Type = 8", "Host Name = host200", "MAC Address = 01 00 11 22 33 44 77",
				"Client Identifier = 01 02 03 04", "",
				"[Subnet : \"10." + y + ".0.0(net" + y + ".dnsdhcp.example)\"]", "Subnet Address = 10." + y + ".0.0",
				"Subnet Mask = 255.255.255.0", "[Subnet Address Range : \"dyn\"]", "Start Address = 10." + y + ".0.10",
				"End Address = 10." + y + ".0.20", "",
				"[Subnet Pool : \"pool" + x + ".dnsdhcp.example\"]", "Subnet Type = 0",
				"Subnet Attributes = net" + x + ".dnsdhcp.example:net" + y + ".dnsdhcp.example", "");
	}

	/** Uploads the file and imports the subnets chosen; answers the last reply. */
	static Map<String, String> importFile(DhcpJobs d, String file, String... subnets) throws Exception
	{
		// The job must start in its initial state before the file can be uploaded.
		assertEquals("true", d.run("DhcpImportTask", "nextState", "initialState").get("result"));
		// The file is sent as the Dhcp_ImportFileName part with the doImportDHCP step, along with
		// the context to import into and an empty DHCP server name.
		Map<String, String> listed = d.session.upload("com.novell.imanage.dns.DhcpImportTask", "Dhcp_ImportFileName",
				"dhcp.cfg", file, "nextState", "doImportDHCP", "contextName", DhcpJobs.CONTEXT, "DHCPServerName", "");
		// A file refused at this step answers its error at once, so callers checking a refusal
		// pass no subnets.
		if (!"true".equals(listed.get("result")))
			return listed;
		assertEquals(List.of(subnets), list(listed, "Task.importDHCP.import."));
		// Two subnets are always selected, so a listing that succeeds needs at least two names
		// passed in.
		String[] step = { "nextState", "impNextState", "SelectedDHCPSubnet", subnets[0], "SelectedDHCPSubnet", subnets[1] };
		return d.run("DhcpImportTask", step);
	}

	@Test
	public void importsSubnetsRangesAddressesPoolsAndGlobalValues() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.preferences("3", "27", "Router");
		// The server object lets the range's reference "DHCP_s71.dnsdhcp.example" resolve to its
		// DN.
		DhcpJobs.server("DHCP_s71");
		Map<String, String> done = importFile(d, file("71", "72"), "10.71.0.0(net71)", "10.72.0.0(net72)");
		assertEquals("The DHCP configuration was imported.", done.get("GeneralMsg.MsgBodyPlainText"));
		// The subnet object is named by the short name "net71" in the context's container.
		String net = "cn=net71,ou=dnsdhcp,o=example";
		assertEquals(List.of("86400"), values(net, "DNIP:Lease Time"));
		assertEquals(List.of("net71.example.test"), values(net, "DNIP:Domain Name"));
		assertEquals(List.of("0A470002" + "7466747000" + "626F6F742E696D6700"), hex(net, "DNIP:Boot Parameter"));
		assertEquals(List.of("cn=DHCP_s71,ou=dnsdhcp,o=example"), values("cn=dyn," + net, "DNIP:DHCP Server Reference"));
		assertEquals(List.of("255"), values("cn=excl," + net, "DNIP:Range Type"));
		// MAC and client identifier bytes are stored after a byte giving their count: 7 for the
		// MAC and 4 for the identifier.
		assertEquals(List.of("0701001122334477"), hex("cn=10_71_0_200," + net, "DNIP:MAC Address"));
		assertEquals(List.of("0401020304"), hex("cn=10_71_0_200," + net, "DNIP:Client Identifier"));
		assertTrue(exists("cn=dyn,cn=net72,ou=dnsdhcp,o=example"));
		// The pool's colon-separated subnet names become the DNs of both subnets.
		assertEquals(List.of(net, "cn=net72,ou=dnsdhcp,o=example"), values("cn=pool71,ou=dnsdhcp,o=example", "DNIP:Subnet Attr"));
		assertEquals(List.of("0"), values("cn=pool71,ou=dnsdhcp,o=example", "DNIP:Subnet Type"));
		assertTrue(values(LOCATOR, "DNIP:Subnet Pool List").contains("cn=pool71,ou=dnsdhcp,o=example"));
		// The global options are copied as the bytes given, including 0x71 taken from x.
		assertEquals(List.of("0000000603040A710001"), hex(LOCATOR, "DNIP:Config Options"));
		assertTrue(hex(LOCATOR, "DNIP:Excluded MAC").contains("0701001122334471"));
		// Importing the same file again still answers true, but the bold text now starts with the
		// first subnet's name.
		Map<String, String> again = importFile(d, file("71", "72"), "10.71.0.0(net71)", "10.72.0.0(net72)");
		assertEquals("true", again.get("result"));
		assertTrue(again.get("GeneralMsg.MsgBodyBoldText").startsWith("10.71.0.0(net71"));
	}

	@Test
	public void refusesMalformedLinesOverlappingRangesAndAddressesOutsideTheSubnet() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		d.preferences("3", "27", "Router");
		// The extra line sits inside a range section and fails the file before any subnets are
		// listed.
		assertEquals("The file holds data that is not valid.",
				importFile(d, file("73", "74", "malformed line")).get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("The file holds address ranges that overlap.", importFile(d, file("73", "74").replace(
				"10.73.0.100", "10.73.0.50"), "10.73.0.0(net73)", "10.74.0.0(net74)").get("GeneralMsg.MsgBodyPlainText"));
		// A refused import leaves no subnet object behind.
		assertFalse(exists("cn=net73,ou=dnsdhcp,o=example"));
		assertEquals("The file holds an address outside its subnet.", importFile(d, file("75", "76").replace(
				"Number = 10.75.0.200", "Number = 10.76.0.200"), "10.75.0.0(net75)", "10.76.0.0(net76)")
				.get("GeneralMsg.MsgBodyPlainText"));
		assertFalse(exists("cn=net75,ou=dnsdhcp,o=example"));
	}
}
