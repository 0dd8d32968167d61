/*
 * Runs the DNS server create, modify, move and delete tasks through DnsJobs and checks the links
 * each task leaves behind. These are the DNS server's Server DN, the NCP server's DNS Server
 * Reference and the locator's DNSServers list. The modify wizard is stepped page by page in a
 * fixed order on one DnsJobs, with each call carrying that page's fields, and doModifyDNSServer
 * writes the result.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DnsJobs.LOCATOR;
import static com.novell.imanage.dns.DnsJobs.dn;
import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.fw.ConsoleSession;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DNSServerTest
{
	@Test
	public void createsTheDNSServerOfAnNCPServerOnce() throws Exception
	{
		DnsJobs d = new DnsJobs();
		// The NCP server entry must exist before creation; the DNS server is named DNS_ followed
		// by the NCP server's name.
		DnsJobs.ncpServer("ncp7c");
		assertEquals("true", d.run("CreateDNSServerTask", "nextState", "initialState").get("result"));
		assertEquals("DNS_ncp7c", d.server("ncp7c").get("GeneralMsg.MsgBodyBoldText"));
		assertEquals(List.of("ns.ncp7c.test"), values(dn("DNS_ncp7c"), "DNIP:Server DNS Names"));
		assertEquals(List.of(dn("ncp7c")), values(dn("DNS_ncp7c"), "DNIP:Server DN"));
		// Creation links both ways: Server DN points at the NCP server, and the NCP server's DNS
		// Server Reference points back.
		assertEquals(List.of(dn("DNS_ncp7c")), values(dn("ncp7c"), "DNIP:DNS Server Reference"));
		assertTrue(values(LOCATOR, "DNIP:DNSServers").contains(dn("DNS_ncp7c")));
		// A second creation for the same NCP server is refused.
		assertEquals("The object exists already.", d.server("ncp7c").get("GeneralMsg.MsgBodyPlainText"));
	}

	@Test
	public void modifiesForwardersAuditLevelAndOptionsKeepingOneForwarderList() throws Exception
	{
		String server = new DnsJobs().newServer("ncp7m");
		// The two runs add different forwarders, yet both land in a single Fwd List value, which
		// the later forwarder page lists as two addresses.
		assertEquals("true", modify(server, "53").get("result"));
		assertEquals("true", modify(server, "54").get("result"));
		assertEquals(1, values(dn("DNS_ncp7m"), "DNIP:Fwd List").size());
		assertEquals(List.of("modified"), values(dn("DNS_ncp7m"), "Description"));
		// local.test was added in both runs yet is stored once.
		assertEquals(List.of("local.test"), values(dn("DNS_ncp7m"), "DNIP:NoFwd List"));
		assertEquals(List.of("100"), values(dn("DNS_ncp7m"), "dnipMaxCacheSize"));
		// notify yes; comes from the option chosen in the modify helper, and forward first;
		// appears alongside the forwarders.
		assertEquals(List.of("forward first;", "notify yes;"), values(dn("DNS_ncp7m"), "dnipAdditionalOptions"));

		DnsJobs d = new DnsJobs();
		// Selecting the server with ShowDNSZonesInfo comes first; the later pages work on that
		// server through the same DnsJobs.
		d.run("ModifyDNSServerTask", "nextState", "ShowDNSZonesInfo", "ModifyDNSServerName", server);
		Map<String, String> forwarders = d.run("ModifyDNSServerTask", "nextState", "ShowDNSFwdList");
		assertEquals(List.of("10.0.0.53", "10.0.0.54"), list(forwarders, "Task.DNSFwd.Address."));
		Map<String, String> audit = d.run("ModifyDNSServerTask", "nextState", "ShowDNSAuditLog");
		// radioEventLog 2 is shown back as EventLog 2, and checkboxEventLog on is shown back as
		// EventTrailLog true.
		assertEquals("2", audit.get("DNSAuditLogForm.EventLog"));
		assertEquals("true", audit.get("DNSAuditLogForm.EventTrailLog"));
	}

	@Test
	public void addsEveryOptionWithItsOwnDefault() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String t = "ModifyDNSServerTask";
		d.run(t, "nextState", "ShowDNSZonesInfo", "ModifyDNSServerName", d.newServer("ncp7p"));
		// Each page is visited in wizard order before options are added, as the modify helper also
		// does.
		for (String page : new String[] { "ShowDNSFwdList", "ShowDNSNoFwdList", "ShowKeyAssociation", "ShowDNSAuditLog" })
			d.run(t, "nextState", page);
		d.run(t, "nextState", "displayCurrentAddOptions", "radioEventLog", "2");
		// mAddAll 1 adds every option with its default value; the asserts below sample four of
		// them.
		d.run(t, "nextState", "showSelectedOption", "mAddAll", "1");
		assertEquals("true", d.run(t, "nextState", "doModifyDNSServer").get("result"));
		List<String> options = values(dn("DNS_ncp7p"), "dnipAdditionalOptions");
		assertTrue(options.contains("check-names ignore;") && options.contains("cleaning-interval 60;"));
		assertTrue(options.contains("zone-statistics no;") && options.contains("max-ncache-ttl 10800;"));
		// With no forwarder set, no forward option is written, and no option text contains not
		// Supported.
		assertFalse(options.toString().contains("forward") || options.toString().contains("not Supported"));
	}

	/** Runs the modify wizard adding a forwarder 10.0.0.<last>, up to its finish. */
	private static Map<String, String> modify(String server, String last) throws Exception
	{
		DnsJobs d = new DnsJobs();
		String t = "ModifyDNSServerTask";
		d.run(t, "nextState", "ShowDNSZonesInfo", "ModifyDNSServerName", server);
		d.run(t, "nextState", "ShowDNSFwdList", "DNSServerDescription", "modified");
		d.run(t, "nextState", "AddFwdIPAdd", "IP1", "10", "IP2", "0", "IP3", "0", "IP4", last);
		d.run(t, "nextState", "ShowDNSNoFwdList");
		d.run(t, "nextState", "AddNoFwdList", "DNSNoFwdName", "local.test");
		d.run(t, "nextState", "ShowKeyAssociation");
		assertEquals("true", d.run(t, "nextState", "ShowDNSAuditLog").get("Task.DNSServer.NVersion"));
		// txtMaxCacheSize 100 is stored as dnipMaxCacheSize 100.
		d.run(t, "nextState", "displayCurrentAddOptions", "radioEventLog", "2", "checkboxEventLog", "on",
				"txtMaxCacheSize", "100");
		// Choosing notify leads to the dns.DNSSrvOptChoice page; showAddedOptions then supplies
		// its one value, giving notify yes;.
		assertEquals("dns.DNSSrvOptChoice", d.run(t, "nextState", "showSelectedOption", "selectedOptions", "notify")
				.get("page"));
		d.run(t, "nextState", "showAddedOptions", "dataCount", "1", "dataValue0", "yes");
		return d.run(t, "nextState", "doModifyDNSServer");
	}

	@Test
	public void movesTheServerToAnotherNCPServer() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7v");
		DnsJobs.ncpServer("ncp7w");
		assertTrue(list(d.run("MoveDNSServerTask", "nextState", "initialState"), "NewDNSServers.").contains(server));
		// Moving renames the DNS server after the new NCP server, to DNS_ncp7w, deletes DNS_ncp7v
		// and clears the old NCP server's reference.
		Map<String, String> moved = d.run("MoveDNSServerTask", "nextState", "doMoveDNS", "DNSServerName", server,
				"NCPServerName", "ncp7w.dnsdhcp.example");
		assertEquals("Move DNS server succeeded", moved.get("GeneralMsg.MsgTitle"));
		assertFalse(exists(dn("DNS_ncp7v")));
		assertEquals(List.of(dn("ncp7w")), values(dn("DNS_ncp7w"), "DNIP:Server DN"));
		assertEquals(List.of(dn("DNS_ncp7w")), values(dn("ncp7w"), "DNIP:DNS Server Reference"));
		assertEquals(List.of(), values(dn("ncp7v"), "DNIP:DNS Server Reference"));

		// an NCP server without an address is refused before the old one lets the DNS server go
		ConsoleSession.ldif("dn: " + dn("ncp7n") + "\nobjectClass: NCP Server\ncn: ncp7n\n"
				+ "dnipDNSServerVersion: DNS server build: 6.0.0\n");
		// The refusal comes back as result false, and ncp7w keeps its reference.
		assertEquals("false", d.run("MoveDNSServerTask", "nextState", "doMoveDNS", "DNSServerName",
				"DNS_ncp7w.dnsdhcp.example", "NCPServerName", "ncp7n.dnsdhcp.example").get("result"));
		assertEquals(List.of(dn("DNS_ncp7w")), values(dn("ncp7w"), "DNIP:DNS Server Reference"));
	}

	@Test
	public void deletesTheServer() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7d");
		assertTrue(list(d.run("DeleteDNSServerTask", "nextState", "initialState"), "Task.DNSServer.DNSServers.")
				.contains(server));
		// chkDNSServer names the servers to delete.
		Map<String, String> deleted = d.run("DeleteDNSServerTask", "nextState", "doDeleteDNSServer", "chkDNSServer",
				server);
		assertEquals("The selected DNS servers were deleted.", deleted.get("GeneralMsg.MsgBodyPlainText"));
		assertFalse(exists(dn("DNS_ncp7d")));
		// Deletion also drops the server from the locator's DNSServers list and clears the NCP
		// server's back-reference.
		assertFalse(values(LOCATOR, "DNIP:DNSServers").contains(dn("DNS_ncp7d")));
		assertEquals(List.of(), values(dn("ncp7d"), "DNIP:DNS Server Reference"));
	}
}
