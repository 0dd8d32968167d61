/*
 * Drives the console jobs that load, unload, stop and start DNS and DHCP servers through a
 * ConsoleSession, whose run answers a map of reply fields. scoped() seeds the directory once with
 * a server, two DNS servers and a DHCP server, and sets the session's scope. load() and
 * startStop() wrap the step sequences the jobs need, and the tests check the status codes and
 * directory attributes those steps leave.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;

import com.novell.admin.ns.nds.Directory;
import com.novell.emframe.fw.ConsoleSession;
import com.novell.emframe.fw.Settings;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.util.Base64;
import java.util.Map;

import org.junit.Test;

/** Start, stop, load and unload of the DNS and DHCP servers answered by the server stand-in. */
public class ServerControlTest
{
	/**
	 * Prefix joined with a job's simple class name to form the name that ConsoleSession.run takes.
	 */
	static final String JOBS = "com.novell.imanage.dns.";

	/** The address the server stand-ins answer on (set by the console session). */
	static String address()
	{
		return Settings.get("dnsdhcp.address");
	}

	/** A Linux server with a DNS and a DHCP server on address(), and a DNS server (dns2) on 127.0.0.2 that nothing answers. */
	static synchronized ConsoleSession scoped() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		// The entries outlive a test, so they are added only while the server entry is absent;
		// synchronized keeps two callers from both seeing it absent and adding everything twice.
		if (Directory.server().getEntry("cn=ncp1,o=example") == null)
		{
			byte[] ip = new byte[5];
			ip[0] = 4;
			for (int i = 0; i < 4; i++)
				ip[i + 1] = (byte) Integer.parseInt(address().split("\\.")[i]);
			// Base64 because the LDIF attributes below use "::", which marks a Base64 value.
			String here = Base64.getEncoder().encodeToString(ip);
			String dns = "objectClass: DNIP:DNS Server\nDNIP:Server DN: cn=ncp1,o=example\nDNIP:ServerIPAddress:: ";
			// Blank lines separate the four LDIF entries; dns2 gets a fixed encoded address in
			// place of here.
			ConsoleSession.ldif("dn: cn=ncp1,o=example\nobjectClass: NCP Server\ncn: ncp1\nVersion: 5.70 Linux\n\n"
					+ "dn: cn=dns1,ou=dnsdhcp,o=example\ncn: dns1\n" + dns + here + "\n\n"
					+ "dn: cn=dns2,ou=dnsdhcp,o=example\ncn: dns2\n" + dns + "BH8AAAI=\n\n"
					+ "dn: cn=dhcp1,ou=dnsdhcp,o=example\nobjectClass: DNIP:DHCP Server\ncn: dhcp1\n"
					+ "DNIP:Primary Server Reference: cn=ncp1,o=example\nDNIP:ServerIPAddress:: " + here + "\n");
			Directory.server().modify("cn=DNS-DHCP,ou=dnsdhcp,o=example",
					new Modification(ModificationType.ADD, "DNIP:DNSServers", "cn=dns1,ou=dnsdhcp,o=example",
							"cn=dns2,ou=dnsdhcp,o=example"),
					new Modification(ModificationType.ADD, "DNIP:DHCPServers", "cn=dhcp1,ou=dnsdhcp,o=example"));
		}
		// Runs on every call, not only the first, so each new session gets its scope set.
		s.run(JOBS + "ScopeSettings", "nextState", "setScopeValues", "LocContainer", "dnsdhcp.example", "ScopeContainer", "");
		return s;
	}

	/** Loads or unloads a server (kind DNS or DHCP) and answers its status afterwards. */
	static String load(ConsoleSession s, String kind, String server, String action) throws Exception
	{
		String job = JOBS + "DnsDhcpLoadUnloadTask";
		// Three steps on one job: a status query, then the action, which must report result true,
		// then a second status query whose ServerStatus is returned.
		s.run(job, "nextState", "doGetStatus", "ServerType", kind, "ServerName", server, "port", "53");
		assertEquals("true", s.run(job, "nextState", action, "ServerType", kind, "ServerName", server, "command", "x",
				"port", "53").get("result"));
		return s.run(job, "nextState", "doGetStatus", "ServerType", kind, "ServerName", server, "port", "53").get("ServerStatus");
	}

	/** Runs a start or stop step and waits for the status it leads to. */
	static Map<String, String> startStop(ConsoleSession s, String job, String field, String server, String step, String status)
			throws Exception
	{
		assertEquals("true", s.run(job, "nextState", step, field, server).get("result"));
		Map<String, String> reply = null;
		// Polls up to 50 times, 100 ms apart (about five seconds), until ServerStatus equals
		// status; the sleep sits in the update clause, so it follows each miss. The last reply is
		// returned even if it never matched, so the caller's assertion shows the status reached.
		// It is never null because the first poll always runs.
		for (int i = 0; i < 50 && (reply == null || !status.equals(reply.get("ServerStatus"))); i++, Thread.sleep(100))
			reply = s.run(job, "nextState", "doGetStatus", field, server);
		return reply;
	}

	static String bits(String dn, String attribute) throws Exception
	{
		return Directory.server().getEntry(dn).getAttributeValue(attribute);
	}

	@Test
	public void dnsServerStopsAndStartsAgain() throws Exception
	{
		ConsoleSession s = scoped();
		String job = JOBS + "DnsStartStopTask";
		load(s, "DNS", "dns1.dnsdhcp.example", "doLoad");
		assertEquals("2", s.run(job, "nextState", "doGetStatus", "DNSServerName", "dns1.dnsdhcp.example").get("ServerStatus"));
		assertEquals("dns.DnsStartStop", startStop(s, job, "DNSServerName", "dns1.dnsdhcp.example", "doStopDNSServer", "3").get("page"));
		assertEquals("0", bits("cn=dns1,ou=dnsdhcp,o=example", "DNIP:DNS Server Options"));
		assertEquals("2", startStop(s, job, "DNSServerName", "dns1.dnsdhcp.example", "doStartDNSServer", "2").get("ServerStatus"));
		Map<String, String> down = s.run(job, "nextState", "doGetStatus", "DNSServerName", "dns2.dnsdhcp.example");
		assertEquals("false", down.get("result"));
		assertEquals("The server is down. {0}", down.get("GeneralMsg.MsgBodyPlainText"));
	}

	@Test
	public void dhcpServerStopsAndStartsAgain() throws Exception
	{
		ConsoleSession s = scoped();
		String job = JOBS + "DhcpStartStopTask";
		load(s, "DHCP", "dhcp1.dnsdhcp.example", "doLoad");
		assertEquals("3", startStop(s, job, "DHCPServerName", "dhcp1.dnsdhcp.example", "doStopDHCPServer", "3").get("ServerStatus"));
		assertEquals("0", bits("cn=dhcp1,ou=dnsdhcp,o=example", "DNIP:Ping Enable"));
		assertEquals("2", startStop(s, job, "DHCPServerName", "dhcp1.dnsdhcp.example", "doStartDHCPServer", "2").get("ServerStatus"));
	}

	/**
	 * Each call runs on the state the previous one left, so the expected statuses depend on this
	 * order of steps.
	 */
	@Test
	public void loadsAndUnloadsDnsAndDhcpServers() throws Exception
	{
		ConsoleSession s = scoped();
		assertEquals("1", load(s, "DNS", "dns1.dnsdhcp.example", "doUnload"));
		assertEquals("4", load(s, "DHCP", "dhcp1.dnsdhcp.example", "doUnload"));
		assertEquals("2", load(s, "DHCP", "dhcp1.dnsdhcp.example", "doLoad"));
		assertEquals("1", load(s, "DNS", "dns1.dnsdhcp.example", "doGetStatus"));
		assertEquals("3", load(s, "DNS", "dns1.dnsdhcp.example", "doLoad"));
	}
}
