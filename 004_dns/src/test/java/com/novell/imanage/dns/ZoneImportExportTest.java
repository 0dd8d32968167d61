/*
 * Tests zone import and export through DnsJobs: a master file is uploaded to the import task, and
 * the records it creates are read back from the directory. The zone is then exported to a file,
 * which is read, compared and deleted. Other cases cover the confirmation the task asks for before
 * a bulk import or before replacing a zone, and how a bad record or a file with no SOA is
 * reported.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DnsJobs.dn;
import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.fw.Console;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ZoneImportExportTest
{
	/**
	 * A master file with a multi-line SOA, comments, escaped quotes and backslashes in TXT, a
	 * CNAME with its own TTL, HINFO, an SRV owner with underscore labels and an AAAA record.
	 */
	private static final String ZONE = "$ORIGIN i7.test.\n$TTL 3600\n"
			+ "@\tIN\tSOA\tns.i7.test. hostmaster.i7.test. (\n\t\t2024010101 ; serial\n\t\t7200 ; refresh\n"
			+ "\t\t1800 ; retry\n\t\t1209600 ; expire\n\t\t300 ) ; minimum\n"
			+ "\tIN\tNS\tns.i7.test.\n\tIN\tMX\t10 mail.i7.test.\n"
			+ "ns\tIN\tA\t10.7.1.1\nmail\tIN\tA\t10.7.1.2 ; the mail host\n"
			+ "mail\tIN\tTXT\t\"say \\\"hi\\\" at c:\\\\tmp\"\nwww 600\tIN\tCNAME\tns\n"
			+ "box\tIN\tHINFO\t\"PC\" \"LINUX\"\n_http._tcp\tIN\tSRV\t1 5 80 www.i7.test.\nv6\tIN\tAAAA\t2001:db8::7\n";

	private static Map<String, String> importZone(DnsJobs d, String text, String server) throws Exception
	{
		// The import task must answer true on its initial step; upload then sends text as the
		// content of zone.db together with the other fields.
		assertEquals("true", d.run("DnsImportTask", "nextState", "initialState").get("result"));
		return d.session.upload("com.novell.imanage.dns.DnsImportTask", "Dns_ImportFileName", "zone.db", text,
				"nextState", "doImportDNS", "overwrite", "0", "bulkimport", "0", "contextName", "dnsdhcp.example",
				"DNSServerName", server, "ZoneType", "Primary");
	}

	/** The lines of a master file, each with its white space made single spaces. */
	private static List<String> lines(String text)
	{
		List<String> lines = new ArrayList<>();
		// Splits on LF or CRLF, trims, and collapses runs of white space, so tabs and spaces
		// compare alike and blank lines stay as empty strings; "\t\t7200 ; refresh" becomes "7200
		// ; refresh".
		for (String line : text.split("\r?\n"))
			lines.add(line.trim().replaceAll("\\s+", " "));
		return lines;
	}

	/** Exports the zone, answers the file's text and deletes the file. */
	private static String exportZone(DnsJobs d, String zone) throws Exception
	{
		d.run("DnsExportTask", "nextState", "initialState");
		Map<String, String> exported = d.run("DnsExportTask", "nextState", "doExportDNS", "ExportZoneName", zone);
		assertEquals("The zone was exported: {0}", exported.get("GeneralMsg.MsgBodyPlainText"));
		// The reply gives the file's path relative to the web application home; doDelete removes
		// the file, and the next line checks that.
		File file = new File(Console.webappHome(), exported.get("DnsExportTask.FilePath"));
		String text = Files.readString(file.toPath());
		d.run("DnsExportTask", "nextState", "doDelete");
		assertFalse(file.exists());
		return text;
	}

	@Test
	public void importsAZoneFileAndExportsTheSameRecordsBack() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7i");
		Map<String, String> imported = importZone(d, ZONE, server);
		assertEquals("i7.test", imported.get("GeneralMsg.MsgBodyBoldText"));
		assertEquals(List.of("2024010101"), values(dn("i7_test"), "DNIP:SOA Serial"));
		assertEquals(List.of("300"), values(dn("i7_test"), "DNIP:SOA Minimum"));
		assertEquals(List.of("hostmaster.i7.test"), values(dn("i7_test"), "DNIP:SOA Admin Mailbox"));
		assertEquals(List.of("the mail host "), values(dn("mail.i7_test"), "Description"));
		// The owner _http._tcp is named \#http_#tcp under the zone: each underscore becomes #, the
		// dot between its labels becomes an underscore, and the leading # is escaped as DN syntax
		// requires.
		assertEquals(List.of("_http._tcp.i7.test"), values(dn("\\#http_#tcp.i7_test"), "DNIP:DNS Domain Name"));

		String exported = exportZone(d, "i7.test");
		// The export adds the default TTL 3600, writes a new $ORIGIN where the owner's parent
		// changes, makes the CNAME target absolute, writes AAAA as eight full uppercase groups,
		// adds an NS for the server, and drops the space after the comment's semicolon.
		assertEquals(List.of("$ORIGIN i7.test.", "@ IN SOA ns.i7.test. hostmaster.i7.test. (", "2024010101 ; Serial",
				"7200 ; Refresh", "1800 ; Retry", "1209600 ; Expire", "300 ) ; Minimum", "",
				"$ORIGIN _tcp.i7.test.", "_http 3600 IN SRV 1 5 80 www.i7.test.", "$ORIGIN test.",
				"i7 IN NS ns.ncp7i.test.", "3600 IN NS ns.i7.test.", "3600 IN MX 10 mail.i7.test.", "$ORIGIN i7.test.",
				"box 3600 IN HINFO \"PC\" \"LINUX\"", "mail 3600 IN A 10.7.1.2 ;the mail host",
				"3600 IN TXT \"say \\\"hi\\\" at c:\\\\tmp\"", "ns 3600 IN A 10.7.1.1",
				"v6 3600 IN AAAA 2001:0DB8:0000:0000:0000:0000:0000:0007", "www 600 IN CNAME ns.i7.test."), lines(exported));

		// The zone is deleted and its own export imported again; the second export must match the
		// first exactly.
		d.run("DeleteDNSZoneTask", "nextState", "initialState");
		d.run("DeleteDNSZoneTask", "nextState", "confirmSubzone", "chkDNSZone", "i7.test", "zonenos", "");
		d.run("DeleteDNSZoneTask", "nextState", "doDeleteDNSZone");
		assertFalse(exists(dn("i7_test")));
		importZone(d, exported, server);
		assertEquals(exported, exportZone(d, "i7.test"));
	}

	@Test
	public void asksBeforeReplacingAZoneOrImportingInBulkAndReplacesAZoneMadeSinceTheForm() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7j");
		StringBuilder bulk = new StringBuilder(ZONE.replace("i7.test", "b7.test"));
		// Adds 2000 A records, where host i gets 10.7.(i/200).(i%200+1); h1999 gets 10.7.9.200.
		for (int i = 0; i < 2000; i++)
			bulk.append("h").append(i).append("\tIN\tA\t10.7.").append(i / 200).append('.').append(i % 200 + 1).append('\n');
		// With bulkimport 0 the task asks first, answering Import.bulkimport 1 and creating
		// nothing; the same upload with bulkimport 1 then imports.
		assertEquals("1", importZone(d, bulk.toString(), server).get("Import.bulkimport"));
		assertFalse(exists(dn("b7_test")));
		assertEquals("Import zone succeeded", d.session.upload("com.novell.imanage.dns.DnsImportTask",
				"Dns_ImportFileName", "zone.db", bulk.toString(), "nextState", "doImportDNS", "overwrite", "0",
				"bulkimport", "1", "contextName", "dnsdhcp.example", "DNSServerName", server, "ZoneType", "Primary")
				.get("GeneralMsg.MsgTitle"));
		assertTrue(exists(dn("h1999.b7_test")));

		String zone = ZONE.replace("i7.test", "j7.test");
		importZone(d, zone, server);
		d.record("j7.test", "extra", "A", "txtDTAddress", "10", "txtDTAddress", "7", "txtDTAddress", "2",
				"txtDTAddress", "1");
		// Importing an existing zone asks to overwrite and leaves it untouched. The retry with
		// overwrite 1 omits the context, server and type fields and replaces the zone, which
		// removes the added record.
		Map<String, String> ask = importZone(d, zone, server);
		assertEquals("1", ask.get("Import.Overwrite"));
		assertTrue(exists(dn("extra.j7_test")));
		Map<String, String> replaced = d.session.upload("com.novell.imanage.dns.DnsImportTask", "Dns_ImportFileName",
				"zone.db", zone, "nextState", "doImportDNS", "overwrite", "1", "bulkimport", "0");
		assertEquals("Import zone succeeded", replaced.get("GeneralMsg.MsgTitle"));
		assertFalse(exists(dn("extra.j7_test")));
		assertTrue(exists(dn("ns.j7_test")));

		assertEquals("true", d.run("DnsImportTask", "nextState", "initialState").get("result"));
		// The zone is made after the import form was opened; an import with overwrite 0 still
		// replaces it and writes the file's serial and records.
		d.zone("q7.test", "0", "Primary", server);
		Map<String, String> late = d.session.upload("com.novell.imanage.dns.DnsImportTask", "Dns_ImportFileName",
				"zone.db", ZONE.replace("i7.test", "q7.test"), "nextState", "doImportDNS", "overwrite", "0", "bulkimport",
				"0", "contextName", "dnsdhcp.example", "DNSServerName", server, "ZoneType", "Primary");
		assertEquals("Import zone succeeded", late.get("GeneralMsg.MsgTitle"));
		assertEquals(List.of("2024010101"), values(dn("q7_test"), "DNIP:SOA Serial"));
		assertTrue(exists(dn("www.q7_test")));
	}

	@Test
	public void logsRecordsWithBadDataAndRefusesAFileWithoutSOA() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7l");
		Map<String, String> partial = importZone(d, ZONE.replace("i7.test", "l7.test") + "bad\tIN\tA\t10.7.1.300\n",
				server);
		assertEquals("partial", partial.get("Import.result"));
		assertTrue(exists(dn("ns.l7_test")));
		File log = new File(Console.webappHome(), partial.get("DnsImportTask.FilePath"));
		assertEquals(List.of("18 The data is not valid."), Files.readAllLines(log.toPath()));
		d.run("DnsImportTask", "nextState", "doDelete");
		assertFalse(log.exists());

		// A file with no SOA record is refused as a whole, and no zone entry is made.
		Map<String, String> refused = importZone(d, "$ORIGIN m7.test.\nns\tIN\tA\t10.7.1.1\n", server);
		assertEquals("failure", refused.get("Import.result"));
		assertEquals("The file is not a valid configuration file.", refused.get("Import.errorDetail"));
		assertFalse(exists(dn("m7_test")));
	}
}
