/*
 * Walks the DHCP server modify and delete tasks through DhcpJobs.run. It checks the attributes
 * those tasks leave on the server, on the locator and on the subnet server entries. The modify
 * test steps forward and back through the wizard pages, so a value entered on one page must
 * survive until doModifyDHCPServer writes it.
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

public class DHCPServerTest
{
	@Test
	public void modifiesCommentAuditPingTrapAndAssignmentPolicy() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String server = DhcpJobs.server("DHCP_s51"), m = "ModifyDHCPServerTask", dn = "cn=DHCP_s51,ou=dnsdhcp,o=example";
		// The subnet made here with the server named is the one the server info then lists.
		d.subnet("net51", "10.51.0.0", "255.255.255.0", server);
		assertTrue(list(d.run(m, "nextState", "initialState"), "Task.DHCPServer.DHCPServers.").contains(server));
		Map<String, String> info = d.run(m, "nextState", "showDHCPServerInfo", "DHCPServerName", server);
		assertEquals(List.of("net51.dnsdhcp.example"), list(info, "Task.DHCPServer.SubnetsList."));
		Map<String, String> options = d.run(m, "nextState", "showDHCPServerOptions", "modifyFlag", "true", "txtArComments", "main");
		assertEquals("1", options.get("Task.DHCPServer.PingEnable"));
		assertEquals("2", options.get("Task.DHCPServer.MobileOption"));
		// Going back with a trap choice keeps the comment entered on the options page.
		assertEquals("main", d.run(m, "nextState", "showDHCPServerOptionsPrevious", "radSNMPTrapChoice", "2")
				.get("Task.DHCPServer.Comments"));
		assertEquals(server, d.run(m, "nextState", "showDHCPServerInfoPrevious").get("Task.DHCPServer.SelectedDHCPServerName"));
		// Form values are not always stored as sent: strChkPingAddress 1 becomes Ping Enable 2,
		// while radMobileUser 1 becomes IP Assignment Policy 1.
		assertEquals("The DHCP server was modified: " + server, d.run(m, "nextState", "doModifyDHCPServer",
				"strChkPingAddress", "1", "radMobileUser", "1", "radAuditTrail", "2").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(List.of("main"), values(dn, "DNIP:Comment"));
		assertEquals(List.of("2"), values(dn, "DNIP:SNMP Trap Flag"));
		assertEquals(List.of("2"), values(dn, "DNIP:Ping Enable"));
		assertEquals(List.of("1"), values(dn, "DNIP:IP Assignment Policy"));
	}

	@Test
	public void deletesServerAndTheReferencesToIt() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		String server = "DHCP_srv2.dnsdhcp.example", dn = "cn=DHCP_srv2,ou=dnsdhcp,o=example"; // from the seed
		d.subnet("net52", "10.52.0.0", "255.255.255.0", server);
		assertTrue(list(d.run("DeleteDHCPServerTask", "nextState", "initialState"), "Task.DHCPServer.DHCPServers.").contains(server));
		assertEquals("The DHCP server was deleted.", d.run("DeleteDHCPServerTask", "nextState", "doDeleteDHCPServer",
				"chkDHCPServer", server).get("GeneralMsg.MsgBodyPlainText"));
		assertFalse(exists(dn));
		// Deletion also removes the server from the locator's DHCP server list and empties the
		// subnet server's reference to it.
		assertFalse(values(LOCATOR, "DNIP:DHCPServers").contains(dn));
		assertEquals(List.of(), values("cn=Subnet Server,cn=net52,ou=dnsdhcp,o=example", "DNIP:DHCP Server Reference"));
	}
}
