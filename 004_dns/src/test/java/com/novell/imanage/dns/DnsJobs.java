package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** One console session running the DNS jobs, with the context and scope of the DNS/DHCP locator set. */
class DnsJobs
{
	static final String LOCATOR = dn("DNS-DHCP");

	final ConsoleSession session = new ConsoleSession();

	DnsJobs() throws Exception
	{
		run("ScopeSettings", "nextState", "setScopeValues", "LocContainer", "dnsdhcp.example", "ScopeContainer", "example");
	}

	Map<String, String> run(String job, String... parameters) throws Exception
	{
		return session.run("com.novell.imanage.dns." + job, parameters);
	}

	/** Adds an NCP server (UDP address 127.0.0.1, DNS server version 6.0.0) to the DNS/DHCP container. */
	static void ncpServer(String name) throws Exception
	{
		ConsoleSession.ldif("dn: " + dn(name) + "\nobjectClass: NCP Server\ncn: " + name
				+ "\nNetwork Address: 8#020C7F000001\ndnipDNSServerVersion: DNS server build: 6.0.0\n");
	}

	/** Creates the DNS server (host "ns" in domain "<ncp>.test") of an NCP server. */
	Map<String, String> server(String ncp) throws Exception
	{
		return run("CreateDNSServerTask", "nextState", "doCreateDNS", "NCPServerName", ncp + ".dnsdhcp.example",
				"HostName", "ns", "DomainName", ncp + ".test");
	}

	/** A new NCP server with its DNS server; answers the DNS server's name. */
	String newServer(String ncp) throws Exception
	{
		ncpServer(ncp);
		assertEquals("true", server(ncp).get("result"));
		return "DNS_" + ncp + ".dnsdhcp.example";
	}

	/** Creates a zone (type 0 forward, 4 reverse; kind Primary, Secondary or Forward) in the DNS/DHCP container. */
	Map<String, String> zone(String name, String type, String kind, String server, String... more) throws Exception
	{
		run("CreateDNSZoneTask", "nextState", "initialState", "ZoneType", type);
		List<String> p = new ArrayList<>(List.of("nextState", "doCreateDNSZone", "txtContextName", "dnsdhcp.example",
				"txtZoneDomainName", name, "radZoneType", kind, "selZoneServer", server));
		p.addAll(Arrays.asList(more));
		return run("CreateDNSZoneTask", p.toArray(new String[0]));
	}

	/** Creates a record in a zone for a host ("" for the zone's own name) with the record's fields. */
	Map<String, String> record(String zone, String host, String type, String... fields) throws Exception
	{
		String t = "CreateResourceRecordTask";
		run(t, "nextState", "initialState");
		run(t, "nextState", "selectZone", "selDNSZoneName", zone);
		run(t, "nextState", "selectRRSet", "selRRSetName", "");
		run(t, "nextState", "captureRRTypeState", "RRType", type);
		List<String> p = new ArrayList<>(List.of("nextState", "doCreateResourceRecord", "NewHostName", host,
				"NewDomainName", zone));
		p.addAll(Arrays.asList(fields));
		return run(t, p.toArray(new String[0]));
	}

	/** The DN of an object in the DNS/DHCP container, or of one in a zone there ("cn.zone"). */
	static String dn(String name)
	{
		String[] p = name.split("\\.");
		return p.length == 1 ? "cn=" + name + ",ou=dnsdhcp,o=example" : "cn=" + p[0] + "," + dn(p[1]);
	}

}
