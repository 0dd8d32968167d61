/*
 * Tests the TSIG key jobs through DnsJobs. A key is created with its algorithm and Base64 secret
 * and listed on the locator, and a duplicate name or a secret that is not Base64 is refused. The
 * tests also modify the algorithm, secret and comment, and delete a key after tying it to a DNS
 * server and a zone, then check the links and query filters that are left.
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

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TSIGKeyTest
{
	/**
	 * Every key is created in dnsdhcp.example with hmac-md5; callers vary only the name and the
	 * secret.
	 */
	private static Map<String, String> create(DnsJobs d, String name, String secret) throws Exception
	{
		return d.run("CreateTSIGKeyTask", "nextState", "doCreateTSIGKey", "txtContextName", "dnsdhcp.example",
				"TSIGKeyName", name, "AlgorithmName", "hmac-md5", "SecretKey", secret);
	}

	/** The algorithm, secret and comment the modify task shows for the key. */
	private static Map<String, String> shown(String key) throws Exception
	{
		// A new DnsJobs, separate from the caller's, lists the keys and selects this one, so the
		// fields read come from a fresh run of the modify task.
		DnsJobs d = new DnsJobs();
		assertTrue(list(d.run("ModifyTSIGKeyTask", "nextState", "initialState"), "Task.DNSTSIGKey.Key.").contains(key));
		return d.run("ModifyTSIGKeyTask", "nextState", "DNSKeySelect", "ModifyTSIGKeyName", key);
	}

	@Test
	public void createsAndModifiesAKey() throws Exception
	{
		DnsJobs d = new DnsJobs();
		Map<String, String> created = create(d, "k7.test", "AAECAwQFBgcICQoLDA0ODw==");
		assertEquals("TSIG key {0} was created in the container dnsdhcp.example", created.get("GeneralMsg.MsgBodyPlainText"));
		// A dot in the key name becomes an underscore in its entry name, so k7.test is stored as
		// k7_test.
		assertEquals(List.of("hmac-md5"), values(dn("k7_test"), "dnipDNSKeyAlgorithm"));
		assertTrue(values(LOCATOR, "dnipDNSKeyList").contains(dn("k7_test")));
		assertEquals("Enter a valid TSIG key name that is not in use yet.",
				create(d, "k7.test", "AAECAwQFBgcICQoLDA0ODw==").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("The value is not valid Base64 text.", create(d, "k7b", "abc").get("GeneralMsg.MsgBodyPlainText"));

		assertEquals("AAECAwQFBgcICQoLDA0ODw==", shown("k7.test.dnsdhcp.example").get("Task.DNSKey.KeySecret"));
		// The modify task is opened and the key selected in the caller's own session before
		// doModifyTSIGKey, which acts on the selected key.
		d.run("ModifyTSIGKeyTask", "nextState", "initialState");
		d.run("ModifyTSIGKeyTask", "nextState", "DNSKeySelect", "ModifyTSIGKeyName", "k7.test.dnsdhcp.example");
		assertEquals("true", d.run("ModifyTSIGKeyTask", "nextState", "doModifyTSIGKey", "AlgorithmName", "hmac-sha256",
				"SecretKey", "AQIDBAUGBwgJCgsMDQ4PEA==", "Comment", "rotated").get("result"));
		Map<String, String> modified = shown("k7.test.dnsdhcp.example");
		assertEquals("hmac-sha256", modified.get("Task.DNSKey.Algorithm"));
		assertEquals("AQIDBAUGBwgJCgsMDQ4PEA==", modified.get("Task.DNSKey.KeySecret"));
		assertEquals("rotated", modified.get("Task.DNSKey.KeyComment"));
	}

	@Test
	public void keepsASecretWithALineBreakAsTyped() throws Exception
	{
		assertEquals("true", create(new DnsJobs(), "k7n", "AAECAwQF\nBgcICQoLDA0ODw==").get("result"));
		// A line break in the secret comes back as the two characters backslash and n.
		assertEquals("AAECAwQF\\nBgcICQoLDA0ODw==", shown("k7n.dnsdhcp.example").get("Task.DNSKey.KeySecret"));
	}

	@Test
	public void deletesAKeyAndItsUseByServersAndZones() throws Exception
	{
		DnsJobs d = new DnsJobs();
		String server = d.newServer("ncp7k");
		d.zone("k7z.test", "0", "Primary", server);
		create(d, "k7d", "AAECAwQFBgcICQoLDA0ODw==");
		String key = "k7d.dnsdhcp.example";

		String t = "ModifyDNSServerTask";
		// On the server, the steps open it, pick the key and give two query filters, one that
		// names the key and one that does not.
		d.run(t, "nextState", "ShowDNSZonesInfo", "ModifyDNSServerName", server);
		assertTrue(list(d.run(t, "nextState", "ShowKeyAssociation"), "Task.DNSAvailableKeyList.Key.").contains(key));
		d.run(t, "nextState", "ShowDNSAuditLog", "selAssociatedKeys", key);
		d.run(t, "nextState", "displayCurrentAddOptions", "radioEventLog", "0", "selQueryFilter", "any",
				"selQueryFilter", "key k7d");
		d.run(t, "nextState", "doModifyDNSServer");
		assertEquals(List.of(dn("k7d")), values(dn("DNS_ncp7k"), "dnipDNSKeyList"));
		assertEquals(List.of(dn("DNS_ncp7k")), values(dn("k7d"), "DNIP:DNSServers"));

		t = "ModifyDNSZoneTask";
		d.run(t, "nextState", "initialState");
		d.run(t, "nextState", "showZoneAttributes", "txtZoneDomainName", "k7z.test");
		d.run(t, "nextState", "showZoneSOAInformation");
		// The SOA values travel with the step that moves on to key association.
		d.run(t, "nextState", "ShowKeyAssociation", "factor1", "1", "factor2", "1", "factor3", "1", "factor4", "1",
				"selRefresh", "10800", "selRetry", "3600", "selExpire", "604800", "selMinimumTTL", "86400");
		d.run(t, "nextState", "ShowNewAttrs", "selAssociatedKeys", key);
		d.run(t, "nextState", "displayCurrentAddOptions", "selQueryFilter", "key k7d");
		d.run(t, "nextState", "doModifyDNSZoneNew");
		assertEquals(List.of(dn("k7d")), values(dn("k7z_test"), "dnipDNSKeyList"));
		assertEquals(List.of(dn("k7z_test")), values(dn("k7d"), "DNIP:DNSZones"));

		// Deleting the key removes its entry and its locator reference and drops it from the key
		// lists of the server and the zone. The filter naming the key is dropped as well, so the
		// server keeps only any, and the zone, which had only the key filter, is left with none.
		d.run("DeleteTSIGKeyTask", "nextState", "initialState");
		assertEquals("Delete TSIG key succeeded", d.run("DeleteTSIGKeyTask", "nextState", "doDeleteTSIGKey", "chkDNSKey",
				key).get("GeneralMsg.MsgTitle"));
		assertFalse(exists(dn("k7d")));
		assertFalse(values(LOCATOR, "dnipDNSKeyList").contains(dn("k7d")));
		assertEquals(List.of("any"), values(dn("DNS_ncp7k"), "dnipQueryFilter"));
		assertEquals(List.of(), values(dn("k7z_test"), "dnipQueryFilter"));
		assertEquals(List.of(), values(dn("DNS_ncp7k"), "dnipDNSKeyList"));
		assertEquals(List.of(), values(dn("k7z_test"), "dnipDNSKeyList"));
	}
}
