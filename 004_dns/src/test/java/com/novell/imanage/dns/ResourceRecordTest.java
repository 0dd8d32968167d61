/*
 * Creates forward and reverse zones on a new server for each test, then drives the create, modify
 * and delete resource record tasks. Results are read back through dn, values and the zone's SOA
 * serial. Creating an A or PTR record also makes the matching record in the other zone. The serial
 * rise is checked after finishTask for create and modify, and right after the step for delete.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DnsJobs.dn;
import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ResourceRecordTest
{
	/** The zones r<n>.test and <n>.10.IN-ADDR.ARPA, served by a new server; answers the session. */
	private static DnsJobs zones(String n) throws Exception
	{
		// Each test passes its own n, so zone and server names stay apart.
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7r" + n);
		assertEquals("true", d.zone("r" + n + ".test", "0", "Primary", server).get("result"));
		assertEquals("true", d.zone(n + ".10.IN-ADDR.ARPA", "4", "Primary", server).get("result"));
		return d;
	}

	private static String serial(String zone) throws Exception
	{
		// The first SOA Serial value is read before and after a change to measure the rise.
		return values(dn(zone), "DNIP:SOA Serial").get(0);
	}

	@Test
	public void createsRecordsOfEachKindWithTheirCompanionsAndRaisesTheSerials() throws Exception
	{
		DnsJobs d = zones("71");
		String serial = serial("r71_test");
		Map<String, String> a = d.record("r71.test", "www", "A", "txtDTAddress", "10", "txtDTAddress", "71",
				"txtDTAddress", "0", "txtDTAddress", "5");
		assertEquals("The resource record was created: A record in zone r71.test   and  PTR record in zone "
				+ "5.0.71.10.IN-ADDR.ARPA", a.get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(List.of("5.0.71.10.IN-ADDR.ARPA"), values(dn("5_0.71_10_IN-ADDR_ARPA"), "DNIP:DNS Domain Name"));
		String[][] records = { { "mail", "MX", "txtDTNumber", "10", "txtDTDomainName", "mx.r71.test" },
				{ "ftp", "CNAME", "txtDTDomainName", "www.r71.test" },
				{ "info", "TXT", "txtDTCharacterString", "hello there" },
				{ "box", "HINFO", "txtDTCharacterString", "PC", "txtDTCharacterString1", "LINUX" },
				{ "v6", "AAAA", "txtDTAddressIPV6", "2001:db8::71" },
				{ "sub", "NS", "txtDTDomainName", "ns.sub.r71.test" },
				{ "www", "SRV", "selServices", "http", "selProtocol", "tcp", "txtDTNumber", "1", "txtDTNumber1", "5",
						"txtDTNumber2", "80", "txtDTDomainName", "www.r71.test" } };
		for (String[] r : records)
		{
			// The task fields are everything after the host name and type.
			String[] fields = new String[r.length - 2];
			System.arraycopy(r, 2, fields, 0, fields.length);
			assertEquals(r[1], "true", d.record("r71.test", r[0], r[1], fields).get("result"));
		}
		for (String set : List.of("mail", "ftp", "info", "box", "v6", "sub", "http_tcp_www"))
			assertEquals(List.of(set.replace('_', '.') + ".r71.test"), values(dn(set + ".r71_test"), "DNIP:DNS Domain Name"));
		// Marking the sets modified and then finishing raises the serial of both zones by 10.
		d.run("CreateResourceRecordTask", "nextState", "selectZone", "booRRSetModified", "true");
		assertEquals("true", d.run("CreateResourceRecordTask", "nextState", "finishTask").get("result"));
		assertEquals(String.valueOf(Long.parseLong(serial) + 10), serial("r71_test"));
		assertEquals(String.valueOf(Long.parseLong(serial) + 10), serial("71_10_IN-ADDR_ARPA"));

		// A PTR record for 9.0 naming host9 in r71.test also creates an A record, held in a new
		// host9 set.
		Map<String, String> ptr = d.record("71.10.IN-ADDR.ARPA", "9.0", "PTR", "txtDTDomainName", "host9",
				"txtDTDomainName1", "r71.test");
		assertTrue(ptr.get("GeneralMsg.MsgBodyPlainText").endsWith("and  A record in zone host9.r71.test"));
		assertEquals(1, values(dn("host9.r71_test"), "DNIP:RR").size());
	}

	@Test
	public void refusesBadDataDuplicatesAndAliasesBesideOtherRecords() throws Exception
	{
		DnsJobs d = zones("72");
		// 300 is not a valid octet, so the A record is refused.
		assertEquals("The IP address is not valid.", d.record("r72.test", "bad", "A", "txtDTAddress", "10",
				"txtDTAddress", "72", "txtDTAddress", "0", "txtDTAddress", "300").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("The number is not valid.", d.record("r72.test", "bad", "MX", "txtDTNumber", "ten",
				"txtDTDomainName", "mx.r72.test").get("GeneralMsg.MsgBodyPlainText"));
		// Neither refused record leaves an object.
		assertFalse(exists(dn("bad.r72_test")));
		String[] a = { "txtDTAddress", "10", "txtDTAddress", "72", "txtDTAddress", "0", "txtDTAddress", "1" };
		assertEquals("true", d.record("r72.test", "www", "A", a).get("result"));
		assertEquals("The resource record exists already.",
				d.record("r72.test", "www", "A", a).get("GeneralMsg.MsgBodyPlainText"));
		// A CNAME beside an existing A record is refused through the error key instead of a
		// message.
		assertEquals("dns.CrtRRCNAME_Check", d.record("r72.test", "www", "CNAME", "txtDTDomainName", "mail.r72.test")
				.get("param.error"));
	}

	@Test
	public void modifiesARecordAndItsCommentAndRaisesTheSerial() throws Exception
	{
		DnsJobs d = zones("73");
		d.record("r73.test", "mail", "MX", "txtDTNumber", "10", "txtDTDomainName", "mx1.r73.test");
		String serial = serial("r73_test");
		String t = "ModifyResourceRecordTask";
		assertTrue(list(d.run(t, "nextState", "initialState"), "Task.ModifyResourceRecord.DNSZones.").contains("r73.test"));
		d.run(t, "nextState", "selectZone", "selDNSZoneName", "r73.test");
		Map<String, String> chosen = d.run(t, "nextState", "selectResourceRecord", "selectedHostName", "mail",
				"selectedRRType", "MX", "selectedRRName", "mx1.r73.test");
		// RRData lists the MX data fields in order: preference, then host.
		assertEquals(List.of("10", "mx1.r73.test"), list(chosen, "RRData."));
		Map<String, String> modified = d.run(t, "nextState", "doModifyResourceRecord", "SelectedRRType", "MX",
				"txtDTNumber", "20", "txtDTDomainName", "mx2.r73.test", "txtAreaComment", "mail host", "modifyFlag", "true");
		assertEquals("The resource record was modified: MX record in zone r73.test",
				modified.get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(List.of("mail host"), values(dn("mail.r73_test"), "Description"));
		// After the change the old data is no longer found, while the new data is found.
		assertEquals("false", d.run(t, "nextState", "selectResourceRecord", "selectedHostName", "mail", "selectedRRType",
				"MX", "selectedRRName", "mx1.r73.test").get("result"));
		assertEquals("20", d.run(t, "nextState", "selectResourceRecord", "selectedHostName", "mail", "selectedRRType",
				"MX", "selectedRRName", "mx2.r73.test").get("RRData.0"));
		// The serial rise is read only after finishTask.
		d.run(t, "nextState", "finishTask");
		assertEquals(String.valueOf(Long.parseLong(serial) + 10), serial("r73_test"));
	}

	@Test
	public void deletesRecordsSetsAndEveryRecordOfAZone() throws Exception
	{
		DnsJobs d = zones("74");
		// box holds HINFO and TXT records, and ftp and www are CNAME sets.
		d.record("r74.test", "box", "HINFO", "txtDTCharacterString", "PC", "txtDTCharacterString1", "LINUX");
		d.record("r74.test", "box", "TXT", "txtDTCharacterString", "rack 4");
		d.record("r74.test", "ftp", "CNAME", "txtDTDomainName", "box.r74.test");
		d.record("r74.test", "www", "CNAME", "txtDTDomainName", "box.r74.test");
		String serial = serial("r74_test");
		String t = "DeleteResourceRecordTask";
		assertTrue(list(d.run(t, "nextState", "initialState"), "Task.DeleteResourceRecord.DNSZones.").contains("r74.test"));
		// Deleting the HINFO record leaves the TXT record, so box keeps one RR.
		Map<String, String> one = d.run(t, "nextState", "finishTaskRR", "OS.ContainerDisplay", "r74.test",
				"dataToBeSent", "1&5&box&13&0&PC&LINUX");
		assertEquals("The resource record was deleted.", one.get("GeneralMsg.MsgBodyPlainText"));
		assertEquals(1, values(dn("box.r74_test"), "DNIP:RR").size());
		// The serial is already 10 higher right after this delete, without finishTask.
		assertEquals(String.valueOf(Long.parseLong(serial) + 10), serial("r74_test"));
		// The set step removes the ftp and www sets together.
		Map<String, String> set = d.run(t, "nextState", "finishTaskRRSet", "OS.ContainerDisplay", "r74.test",
				"dataToBeSent", "2&2&ftp&&1&www");
		assertEquals("The resource record set was deleted.", set.get("GeneralMsg.MsgBodyPlainText"));
		assertFalse(exists(dn("ftp.r74_test")));
		assertFalse(exists(dn("www.r74_test")));
		// Clearing removes the remaining box set; a second clear finds nothing left.
		Map<String, String> all = d.run(t, "nextState", "clearAllRRs", "OS.ContainerDisplay", "r74.test");
		assertEquals("All resource records of the zone were deleted.", all.get("GeneralMsg.MsgBodyPlainText"));
		assertFalse(exists(dn("box.r74_test")));
		assertEquals("The zone holds no resource records.", d.run(t, "nextState", "clearAllRRs", "OS.ContainerDisplay",
				"r74.test").get("GeneralMsg.MsgBodyPlainText"));
	}

	@Test
	public void clearingAnUnknownZoneLeavesThePreviouslyUsedZoneAlone() throws Exception
	{
		DnsJobs d = zones("75");
		d.record("r75.test", "box", "HINFO", "txtDTCharacterString", "PC", "txtDTCharacterString1", "LINUX");
		d.record("r75.test", "box", "TXT", "txtDTCharacterString", "rack 5");
		String t = "DeleteResourceRecordTask";
		// The delete on r75.test below makes it the zone this session last worked on.
		d.run(t, "nextState", "initialState");
		assertEquals("true", d.run(t, "nextState", "finishTaskRR", "OS.ContainerDisplay", "r75.test",
				"dataToBeSent", "1&5&box&13&0&PC&LINUX").get("result"));
		// An unknown zone gives false, and r75's remaining record is left as it was.
		assertEquals("false", d.run(t, "nextState", "clearAllRRs", "OS.ContainerDisplay", "nosuch.test").get("result"));
		assertEquals(1, values(dn("box.r75_test"), "DNIP:RR").size());
	}
}
