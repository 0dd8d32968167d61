/*
 * Writes a fixed log record file once for the class, then runs each of the four log view tasks
 * (DNS and DHCP, audit and event). Each run goes through server choice, the full date range, a
 * narrower range with two boxes checked, export and delete. Every record carries
 * ServerControlTest.address(), with three lines per product and log kind, one on each of March 1
 * to 3 2024. That layout is why the full range counts 3 rows in view. The last test covers a
 * server that cannot be reached and a year with no records.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.fw.ConsoleSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The audit and event logs of the DNS and DHCP servers, served by the audit agent stand-in from its records. */
public class LogViewTest
{
	@BeforeClass
	public static void records() throws Exception
	{
		// target must exist before the record file is written inside it.
		Files.createDirectories(Path.of("target"));
		// Runs the same session setup that view and the last test use, before the address is read.
		ServerControlTest.scoped();
		String a = ServerControlTest.address();
		// Each line is address|time|product|log kind followed by name=value fields.
		Files.writeString(Path.of("target/audit-records.txt"), String.join("\n",
				a + "|2024-03-01 10:00:00|NAMED|audit|id3=3|user=dns1.example.test|userIP=10.0.0.1",
				a + "|2024-03-02 11:00:00|NAMED|audit|id3=4|user=www.example.test|userIP=10.0.0.9",
				a + "|2024-03-03 12:00:00|NAMED|audit|id3=6|user=ftp.example.test|userIP=10.0.0.9",
				a + "|2024-03-01 09:00:00|NAMED|event|id2=0|id3=8|user=example.test",
				a + "|2024-03-02 09:30:00|NAMED|event|id2=2|id3=102|user=example.test",
				a + "|2024-03-03 09:45:00|NAMED|event|id2=3|id3=100|id1=2|user=example.test",
				a + "|2024-03-01 08:00:00|DHCPSRVR|audit|id1=10.0.0.20|id2=4|id3=2|name1=dynamic|name2=hex:00:0C:29:3A:4B:5C|network=0",
				a + "|2024-03-02 08:00:00|DHCPSRVR|audit|id1=10.0.0.200|id2=5|id3=8|name1=manual|name2=hex:00:0C:29:3A:4B:5D|network=1",
				a + "|2024-03-03 08:00:00|DHCPSRVR|audit|id1=10.0.0.21|id2=4|id3=8|name1=manual|network=0",
				a + "|2024-03-01 07:00:00|DHCPSRVR|event|id2=0|id3=3|id1=10.0.0.20|name1=lease|name2=cat",
				a + "|2024-03-02 07:00:00|DHCPSRVR|event|id2=1|id3=8|id1=10.0.0.21",
				a + "|2024-03-03 07:00:00|DHCPSRVR|event|id2=3|id3=3"));
	}

	/**
	 * Lists the server's log for March 1 to 3 2024 (three rows), shows March 1 to 2 with the given
	 * boxes checked (one row) and exports that: answers the row's last column and the exported file.
	 */
	static String[] view(String job, String field, String server, String... boxes) throws Exception
	{
		ConsoleSession s = ServerControlTest.scoped();
		// The log data prefix drops "Task" from the job name: ViewDNSAuditLogTask gives
		// "Task.ViewDNSAuditLog.LogData.".
		String task = ServerControlTest.JOBS + job, log = "Task." + job.replace("Task", "") + ".LogData.";
		// A server must be selected before dates, and dates before the narrower view, because
		// later steps build on what the session holds.
		s.run(task, "nextState", "initialState");
		s.run(task, "nextState", "selectedServer", field, server);
		Map<String, String> all = s.run(task, "nextState", "selectedDates", field, server, "startMonth", "3",
				"startDate", "1", "startYear", "2024", "endMonth", "3", "endDate", "3", "endYear", "2024");
		assertEquals("3", all.get(log + "Count"));
		// Both boxes[0] and boxes[1] are read, so callers pass at least two names, repeating one
		// when only one box is meant.
		String[] shown = { "nextState", "displayOptionClose", "startMonth", "3", "startDate", "1", "startYear", "2024",
				"endMonth", "3", "endDate", "2", "endYear", "2024", boxes[0], "on", boxes[1], "on" };
		Map<String, String> one = s.run(task, shown);
		assertEquals("1", one.get(log + "Count"));
		// writeData answers a path relative to target/webapp-home, and the file is read before
		// doDelete runs.
		String path = s.run(task, "nextState", "writeData").get("FilePath");
		String file = Files.readString(Path.of("target/webapp-home", path));
		assertEquals("true", s.run(task, "nextState", "doDelete").get("result"));
		// Returns columns 1 to 3 of row 0 joined with "|", together with the exported text.
		return new String[] { one.get(log + "0.1") + "|" + one.get(log + "0.2") + "|" + one.get(log + "0.3"), file };
	}

	@Test
	public void dnsAuditLog() throws Exception
	{
		// The box name is repeated because view needs two.
		String[] v = view("ViewDNSAuditLogTask", "selDNSServer", "dns1.dnsdhcp.example", "chkQueryReceived", "chkQueryReceived");
		assertEquals("Query received|10.0.0.9|www.example.test", v[0]);
		assertTrue(v[1].startsWith("Audit log - dns1\r\n"));
		assertTrue(v[1].contains("\t\tQuery received\t\t10.0.0.9\t\twww.example.test\t\t\r\n"));
		// The March 1 record for dns1.example.test is outside the checked row, so the export
		// leaves it out.
		assertFalse(v[1].contains("dns1.example.test"));
	}

	@Test
	public void dnsEventLog() throws Exception
	{
		String[] v = view("ViewDNSEventLogTask", "selDNSServer", "dns1.dnsdhcp.example", "chkSeverityMajor", "chkStateDegraded");
		assertEquals("Major|Degraded|Major event 102 of the DNS server: example.test", v[0]);
		assertTrue(v[1].contains("Major event 102") && !v[1].contains("Informational"));
	}

	@Test
	public void dhcpAuditLog() throws Exception
	{
		String[] v = view("ViewDHCPAuditLogTask", "selDHCPServer", "dhcp1.dnsdhcp.example", "chkManual", "chkManual");
		assertEquals("10.0.0.200|Manual|Lease expired", v[0]);
		assertTrue(v[1].contains("10.0.0.200\tManual\tLease expired\tmanual\t00:0C:29:3A:4B:5D\t") && !v[1].contains("10.0.0.20\t"));
	}

	@Test
	public void dhcpEventLog() throws Exception
	{
		String[] v = view("ViewDHCPEventLogTask", "selDHCPServer", "dhcp1.dnsdhcp.example", "chkSeverityWarning", "chkStateDegraded");
		assertEquals("Warning|Degraded|Warning 8 of the DHCP server for address 10.0.0.21.", v[0]);
		assertTrue(v[1].contains("Warning 8") && !v[1].contains("Minor"));
	}

	@Test
	public void emptyRangeAndUnreachableServer() throws Exception
	{
		ConsoleSession s = ServerControlTest.scoped();
		String task = ServerControlTest.JOBS + "ViewDNSEventLogTask";
		s.run(task, "nextState", "initialState");
		// dns2 cannot be reached, so the step answers false with the message instead of data.
		Map<String, String> down = s.run(task, "nextState", "selectedServer", "selDNSServer", "dns2.dnsdhcp.example");
		assertEquals("false", down.get("result"));
		assertEquals("The server could not be reached.", down.get("GeneralMsg.MsgBody"));
		// dns1 is selected again before dates, because the dates step follows a selected server.
		s.run(task, "nextState", "selectedServer", "selDNSServer", "dns1.dnsdhcp.example");
		// Every record is from 2024, so all of 2023 yields a count of 0.
		Map<String, String> none = s.run(task, "nextState", "selectedDates", "selDNSServer", "dns1.dnsdhcp.example",
				"startMonth", "1", "startDate", "1", "startYear", "2023", "endMonth", "12", "endDate", "31", "endYear", "2023");
		assertEquals("0", none.get("Task.ViewDNSEventLog.LogData.Count"));
	}
}
