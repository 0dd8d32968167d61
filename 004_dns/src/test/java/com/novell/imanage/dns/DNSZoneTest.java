/*
 * Drives the DNS zone jobs (create, modify, delete) step by step through a console session held by
 * DnsJobs, then reads the directory entries they leave to check the outcome. Each step is chosen
 * by its "nextState" value and answers a string map, read through keys such as "result" and
 * "GeneralMsg.MsgBodyPlainText". Each test opens its own session and uses its own NCP server and
 * zone names, so its objects stand apart from those of other tests in the one directory they all
 * write to.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DnsJobs.LOCATOR;
import static com.novell.imanage.dns.DnsJobs.dn;
import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.Directory;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DNSZoneTest
{
	@Test
	public void createsPrimaryReverseSecondaryAndForwardZones() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7z");
		// Type "0" makes a forward zone, and the reply reports both the zone and its primary role
		// in one message.
		Map<String, String> primary = d.zone("z7.test", "0", "Primary", server);
		assertEquals("The DNS zone was created: z7.test. The primary zone was created.",
				primary.get("GeneralMsg.MsgBodyPlainText"));
		// A zone named "z7.test" is the object "z7_test", because DnsJobs.dn reads a dot as a step
		// into a zone; the SOA master is the "ns" host that newServer placed in the "ncp7z.test"
		// domain.
		assertEquals(List.of("ns.ncp7z.test"), values(dn("z7_test"), "DNIP:SOA Zone Master"));
		assertEquals(List.of("root.z7.test"), values(dn("z7_test"), "DNIP:SOA Admin Mailbox"));
		assertEquals(List.of("FALSE"), values(dn("z7_test"), "DNIP:Secondary Zone"));
		// "@.z7_test" is the child "@" inside the zone object, and it holds the zone's own domain
		// name.
		assertEquals(List.of("z7.test"), values(dn("@.z7_test"), "DNIP:DNS Domain Name"));
		// The new zone is linked from both the DNS server's zone list and the locator's zone list.
		assertTrue(values(dn("DNS_ncp7z"), "DNIP:Zone List").contains(dn("z7_test")));
		assertTrue(values(LOCATOR, "DNIP:DNSZones").contains(dn("z7_test")));

		// Type "4" makes a reverse zone, stored as Zone Type 4.
		assertEquals("true", d.zone("7.10.IN-ADDR.ARPA", "4", "Primary", server).get("result"));
		assertEquals(List.of("4"), values(dn("7_10_IN-ADDR_ARPA"), "DNIP:Zone Type"));
		// A secondary zone takes its master's address as four txtIP octets, here 10.0.7.9.
		assertEquals("true", d.zone("s7.test", "0", "Secondary", server, "txtIP", "10", "txtIP", "0", "txtIP", "7",
				"txtIP", "9").get("result"));
		assertEquals(List.of("TRUE"), values(dn("s7_test"), "DNIP:Secondary Zone"));
		// The master address is stored as a byte 4 followed by the octets 10, 0, 7 and 9.
		assertArrayEquals(new byte[] { 4, 10, 0, 7, 9 },
				Directory.server().getEntry(dn("s7_test")).getAttributeValueBytes("DNIP:Master Server IP Addr"));
		assertEquals("true", d.zone("f7.test", "0", "Forward", server).get("result"));
		// The Forward kind is stored as zone category 3.
		assertEquals(List.of("3"), values(dn("f7_test"), "dnipZoneCategory"));
		// The job is reset to its initial state before popUpZone lists the zones; containsAll
		// allows for zones that other tests left in the directory.
		d.run("CreateDNSZoneTask", "nextState", "initialState", "ZoneType", "0");
		assertTrue(list(d.run("CreateDNSZoneTask", "nextState", "popUpZone"), "Task.CrtDNSZone.DNSZone.").containsAll(
				List.of("z7.test", "7.10.IN-ADDR.ARPA", "s7.test", "f7.test")));
	}

	@Test
	public void refusesAZoneNameInUse() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7u");
		assertEquals("true", d.zone("u7.test", "0", "Primary", server).get("result"));
		// A second zone of the same name in the same container is refused with the object-exists
		// message.
		assertEquals("An object of that name exists already.",
				d.zone("u7.test", "0", "Primary", server).get("GeneralMsg.MsgBodyPlainText"));
		// The job is restarted at its initial state, as DnsJobs.zone does, before the creation
		// step is sent by hand with the context "example".
		d.run("CreateDNSZoneTask", "nextState", "initialState", "ZoneType", "0");
		Map<String, String> elsewhere = d.run("CreateDNSZoneTask", "nextState", "doCreateDNSZone", "txtContextName",
				"example", "txtZoneDomainName", "u7.test", "radZoneType", "Primary", "selZoneServer", server);
		// In another context the same domain name is still refused, this time with a message about
		// the zone name rather than the object.
		assertEquals("A zone of that name exists already.", elsewhere.get("GeneralMsg.MsgBodyPlainText"));
	}

	@Test
	public void modifiesAttributesFiltersAndSOARaisingTheSerial() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7y");
		d.zone("y7.test", "0", "Primary", server);
		// The serial is read before the modification so that the raise by 10 can be checked at the
		// end.
		String serial = values(dn("y7_test"), "DNIP:SOA Serial").get(0);
		String t = "ModifyDNSZoneTask";
		assertTrue(list(d.run(t, "nextState", "initialState"), "Task.CrtDNSZone.DNSZone.").contains("y7.test"));
		// A primary zone's attributes are shown, so secondary is "false".
		assertEquals("false", d.run(t, "nextState", "showZoneAttributes", "txtZoneDomainName", "y7.test")
				.get("Task.DNSZone.secondary"));
		// From here each step submits the fields of the page before it and moves on, in order:
		// attributes, forwarders, out filter, SOA values, then options.
		d.run(t, "nextState", "showForwardOption", "radZoneType", "false", "selAutherativeDNSServers", server,
				"seldesignatedServer", server, "txtAreaComment", "zone y7");
		d.run(t, "nextState", "AddFwdIPAdd", "FwList", "no", "IP1", "10", "IP2", "0", "IP3", "0", "IP4", "7");
		d.run(t, "nextState", "showZoneOutFilter");
		d.run(t, "nextState", "displayPopoutClose", "txtIPAddress", "10", "txtIPAddress", "1", "txtIPAddress", "0",
				"txtIPAddress", "0", "SubnetMask", "255.255.0.0");
		// Before the SOA page is submitted, refresh shows 180.
		assertEquals("180", d.run(t, "nextState", "showZoneSOAInformation").get("Task.DNSZone.Refresh"));
		// Each factor multiplies the matching SOA value in order, so refresh 120 × 60 gives 7200
		// and expire 100 × 3600 gives 360000, as checked below.
		d.run(t, "nextState", "ShowKeyAssociation", "factor1", "60", "factor2", "60", "factor3", "3600", "factor4",
				"3600", "txtZoneMaster", "ns.ncp7y.test", "txtEmailAddress", "hostmaster.y7.test", "txtSerialNo", serial,
				"selRefresh", "120", "selRetry", "30", "selExpire", "100", "selMinimumTTL", "12");
		d.run(t, "nextState", "ShowNewAttrs");
		d.run(t, "nextState", "displayCurrentAddOptions");
		// the forward option the forwarders added is shown as the others
		assertEquals("first", d.run(t, "nextState", "showSelectedOption", "selectedOptions", "forward").get("TMO.0"));
		Map<String, String> done = d.run(t, "nextState", "doModifyDNSZoneNew");
		assertEquals("The DNS zone was modified: y7.test", done.get("GeneralMsg.MsgBodyPlainText"));
		// Saving raises the serial by 10 over the value read, although txtSerialNo sent it back
		// unchanged.
		assertEquals(List.of(String.valueOf(Long.parseLong(serial) + 10)), values(dn("y7_test"), "DNIP:SOA Serial"));
		assertEquals(List.of("7200"), values(dn("y7_test"), "DNIP:SOA Refresh"));
		assertEquals(List.of("360000"), values(dn("y7_test"), "DNIP:SOA Expire"));
		assertEquals(List.of("hostmaster.y7.test"), values(dn("y7_test"), "DNIP:SOA Admin Mailbox"));
		assertEquals(List.of("zone y7"), values(dn("y7_test"), "Description"));
		assertEquals(List.of("10.1.0.0&255.255.0.0"), values(dn("y7_test"), "DNIP:Zone Out Filter"));
		// The option "forward" with its choice "first" is stored as the statement "forward
		// first;".
		assertEquals(List.of("forward first;"), values(dn("y7_test"), "dnipAdditionalOptions"));
	}

	@Test
	public void deletesAZoneWithItsSubzone() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7x");
		d.zone("x7.test", "0", "Primary", server);
		d.zone("sub.x7.test", "0", "Primary", server);
		String t = "DeleteDNSZoneTask";
		// The zones are listed first, because confirmSubzone takes the zone's index in that
		// listing as zonenos.
		List<String> zones = list(d.run(t, "nextState", "initialState"), "Task.CrtDNSZone.DNSZone.");
		Map<String, String> confirm = d.run(t, "nextState", "confirmSubzone", "chkDNSZone", "x7.test", "zonenos",
				String.valueOf(zones.indexOf("x7.test")));
		// The confirmation lists only the chosen parent zone, not its subzone.
		assertEquals(List.of("x7.test"), list(confirm, "Task.CrtDNSZone.DNSZone."));
		Map<String, String> deleted = d.run(t, "nextState", "doDeleteDNSZone", "chkDNSZone", "x7.test");
		assertEquals("The zone was deleted.", deleted.get("GeneralMsg.MsgBodyPlainText"));
		// Deleting the parent also removes the subzone and its entry in the locator's zone list.
		assertFalse(exists(dn("x7_test")));
		assertFalse(exists(dn("sub_x7_test")));
		assertFalse(values(LOCATOR, "DNIP:DNSZones").contains(dn("sub_x7_test")));
	}
}
