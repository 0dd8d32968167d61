/*
 * Browses the record sets of one zone with the object selector and checks paging, the attribute
 * level view, select all, restart and finish. The context id that a post step returns is passed to
 * later steps so they act on the same search.
 */
package com.novell.imanage.dns;

import static com.novell.emframe.fw.ConsoleSession.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ObjectSelectorTest
{
	private static Map<String, String> select(DnsJobs d, String token, String... more) throws Exception
	{
		// The caller's extra pairs come first, followed by the fixed token, container, type filter
		// and page size of 2.
		List<String> p = new ArrayList<>(Arrays.asList(more));
		p.addAll(List.of("SearchToken", token, "OS.Container", "o7_test.dnsdhcp.example", "OS.ContainerDisplay",
				"o7.test", "OS.TypeFilter", "DNIP:DNS RRset", "OS.ResultsPerPage", "2"));
		return d.run("DNSDHCPObjectSelector", p.toArray(new String[0]));
	}

	/** The first column of the result rows 0 .. n-1 of a reply. */
	private static List<String> rows(Map<String, String> reply)
	{
		List<String> names = new ArrayList<>();
		// Stops at the first missing row index, so a reply without rows gives an empty list.
		for (int i = 0; reply.containsKey("SRA." + i + ".0"); i++)
			names.add(reply.get("SRA." + i + ".0"));
		return names;
	}

	@Test
	public void browsesPagesOfTheRecordSetsOfAZoneAndSelectsThemAll() throws Exception
	{
		DnsJobs d = new DnsJobs();
		// The zone gets the set @ in addition to www and mail, giving three record sets.
		d.zone("o7.test", "0", "Primary", d.newServer("ncp7o"));
		d.record("o7.test", "www", "A", "txtDTAddress", "10", "txtDTAddress", "7", "txtDTAddress", "0", "txtDTAddress", "1");
		d.record("o7.test", "mail", "MX", "txtDTNumber", "10", "txtDTDomainName", "www.o7.test");
		assertEquals("false", select(d, "SearchTokenInit").get("SecondaryZone"));

		Map<String, String> first = select(d, "SearchTokenPost");
		// With two results per page, the first page holds @ and mail and flags more. The next page
		// holds www and flags earlier pages.
		assertEquals(List.of("@", "mail"), rows(first));
		assertEquals("true", first.get("Search.NextElements"));
		String context = first.get("Search.ContextId");
		Map<String, String> next = select(d, "SearchTokenUpdate", "Search.ContextId", context, "Movement", "Next");
		assertEquals(List.of("www"), rows(next));
		assertEquals("true", next.get("Search.PreviousElements"));

		Map<String, String> records = select(d, "SearchTokenPost", "OS.SearchLevel", "Attribute Level",
				"OS.ResultsPerPage", "*");
		assertEquals(List.of("mail", "15", "0", "10", "www.o7.test"), list(records, "SRA.1."));
		assertEquals(List.of("www", "1", "0", "10.7.0.1"), list(records, "SRA.2."));

		// Select all answers the full names of all three sets, comma-joined in the same order, and
		// returns to the anchor.
		Map<String, String> all = select(d, "SearchTokenSelectAll", "Search.ContextId", records.get("Search.ContextId"));
		assertEquals("@.o7_test.dnsdhcp.example,mail.o7_test.dnsdhcp.example,www.o7_test.dnsdhcp.example",
				all.get("param.OS.Results"));
		assertEquals("true", all.get("OS.ReturningToAnchor"));
		// Restarting with a context gives a reply that carries no context id.
		assertFalse(select(d, "SearchTokenRestart", "Search.ContextId", context).containsKey("Search.ContextId"));

		// Finish takes one row of two values and answers them under OS.Results.
		Map<String, String> finish = d.run("DNSDHCPObjectSelectorFinish", "Search.ContextId", context, "rowNumbers",
				"1", "rowDataCounter.0", "2", "dataValue.0.0", "www", "dataValue.0.1", "10.7.0.1");
		assertEquals("true", finish.get("result"));
		assertEquals("10.7.0.1", finish.get("OS.Results.dataValue.0.1"));
	}
}
