/*
 * Holds shared, static lookup tables that map configuration keywords to codes. One table maps
 * option names to option numbers stored as decimal strings. Seven more tables map statement
 * keywords to small Integer codes, one table per scope: service, server, subnet, host, pool, user
 * class and shared network. The static initializer fills every table once when the class loads.
 * After that, setOptionNo and getOptionNo extend and query the option table by lower-cased name.
 * All tables are public, mutable Hashtables, so every caller reads and changes the same instances.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import java.util.Hashtable;

public class DHCPOptions implements Cloneable {
	private static final byte PAD = (byte) 255;
	private static final int MAX_OPTIONS = 255;
	private static final int MAX_63_OPTIONS = 12;
	private static final int MAX_82_OPTIONS = 5;
	protected String[] data;
	
	/**
	 * Keys are lower-case names and values are Strings. The table is a raw Hashtable, so
	 * getOptionNo casts each value to String. A non-String value put in through this public field
	 * would make that cast fail with ClassCastException.
	 */
	public static Hashtable LinuxOptionsTable = new Hashtable();
	/**
	 * Each statement table numbers its keywords from 1 in its own order, so the same keyword gets
	 * different codes in different tables. For example, "ddns-hostname" is 3 here, 5 in the server
	 * table and 2 in the host table. A code is only meaningful together with the table it came
	 * from.
	 */
	public static Hashtable ServiceStatementsTable = new Hashtable();
	public static Hashtable ServerStatementsTable = new Hashtable();
	public static Hashtable SubnetStatementsTable = new Hashtable();
	public static Hashtable HostStatementsTable = new Hashtable();
	public static Hashtable PoolStatementsTable = new Hashtable();
	public static Hashtable UserClassStatementsTable = new Hashtable();
	public static Hashtable SharedNetworkStatementsTable = new Hashtable();
	public static final String FILE_EXTENSION_TXT = "txt";

	static {
		// This runs once at class load, before any static method here can be called. Every key is
		// already lower case, so the lower-cased lookups in getOptionNo and setOptionNo match
		// these entries. Values are built with new String, so compare them with equals rather than
		// ==. Not every number has an entry: nothing maps to 50 through 57 or to 61, for example.
		// A name that is absent makes getOptionNo return null.
		LinuxOptionsTable.put("subnet-mask", new String("1"));
		LinuxOptionsTable.put("time-offset", new String("2"));
		LinuxOptionsTable.put("routers", new String("3"));
		LinuxOptionsTable.put("time-servers", new String("4"));
		LinuxOptionsTable.put("ien116-name-servers", new String(
				"5"));
		LinuxOptionsTable.put("domain-name-servers", new String(
				"6"));
		LinuxOptionsTable.put("log-servers", new String("7"));
		LinuxOptionsTable.put("cookie-servers", new String("8"));
		LinuxOptionsTable.put("lpr-servers", new String("9"));
		LinuxOptionsTable.put("impress-servers", new String("10"));
		LinuxOptionsTable.put("resource-location-servers",
				new String("11"));
		LinuxOptionsTable.put("host-name", new String("12"));
		LinuxOptionsTable.put("boot-size", new String("13"));
		LinuxOptionsTable.put("merit-dump", new String("14"));
		LinuxOptionsTable.put("domain-name", new String("15"));
		LinuxOptionsTable.put("swap-server", new String("16"));
		LinuxOptionsTable.put("root-path", new String("17"));
		LinuxOptionsTable.put("extensions-path", new String("18"));
		LinuxOptionsTable.put("ip-forwarding", new String("19"));
		LinuxOptionsTable.put("non-local-source-routing",
				new String("20"));
		LinuxOptionsTable.put("policy-filter", new String("21"));
		LinuxOptionsTable.put("max-dgram-reassembly", new String(
				"22"));
		LinuxOptionsTable.put("default-ip-ttl", new String("23"));
		LinuxOptionsTable.put("path-mtu-aging-timeout",
				new String("24"));
		LinuxOptionsTable.put("path-mtu-plateau-table",
				new String("25"));
		LinuxOptionsTable.put("interface-mtu", new String("26"));
		LinuxOptionsTable.put("all-subnets-local", new String(
				"27"));
		LinuxOptionsTable.put("broadcast-address", new String(
				"28"));
		LinuxOptionsTable.put("perform-mask-discovery", new String("29"));
		LinuxOptionsTable.put("mask-supplier", new String("30"));
		LinuxOptionsTable.put("router-discovery", new String(
				"31"));
		LinuxOptionsTable.put("router-solicitation-address",
				new String("32"));
		LinuxOptionsTable.put("static-routes", new String("33"));
		LinuxOptionsTable.put("trailer-encapsulation", new String(
				"34"));
		LinuxOptionsTable.put("arp-cache-timeout", new String(
				"35"));
		LinuxOptionsTable.put("ieee802-3-encapsulation",
				new String("36"));
		LinuxOptionsTable.put("default-tcp-ttl", new String("37"));
		LinuxOptionsTable.put("tcp-keepalive-interval",
				new String("38"));
		LinuxOptionsTable.put("tcp-keepalive-garbage",
				new String("39"));
		LinuxOptionsTable.put("nis-domain", new String("40"));
		LinuxOptionsTable.put("nis-servers", new String("41"));
		LinuxOptionsTable.put("ntp-servers", new String("42"));
		LinuxOptionsTable.put("vendor-encapsulated-options",
				new String("43"));
		LinuxOptionsTable.put("netbios-name-servers", new String(
				"44"));
		LinuxOptionsTable.put("netbios-dd-server",
				new String("45"));
		LinuxOptionsTable.put("netbios-node-type", new String(
				"46"));
		LinuxOptionsTable.put("netbios-scope", new String("47"));
		LinuxOptionsTable
				.put("font-servers", new String("48"));
		LinuxOptionsTable.put("x-display-manager", new String(
				"49"));
		LinuxOptionsTable.put("dhcp-renewal-time", new String(
				"58"));
		LinuxOptionsTable.put("dhcp-rebinding-time", new String(
				"59"));
		LinuxOptionsTable.put("vendor-class-identifier",
				new String("60"));
		LinuxOptionsTable
				.put("nwip-domain", new String("62"));
		// Dotted names map to four-digit strings that begin with 63 here and with 82 for the agent
		// entries, unlike the one- or two-digit values of plain names. Callers should not assume
		// every value parses to a number below 100.
		LinuxOptionsTable
				.put("nwip.nsq-broadcast", new String("6305"));
		LinuxOptionsTable
				.put("nwip.preferred-dss", new String(
						"6306"));
		LinuxOptionsTable.put("nwip.nearest-nwip-server",
				new String("6307"));
		LinuxOptionsTable.put("nwip.autoretries", new String(
				"6308"));
		LinuxOptionsTable.put("nwip.autoretry-secs",
				new String("6309"));
		LinuxOptionsTable.put("nwip.nwip-1-1", new String(
				"6310"));
		LinuxOptionsTable.put("nwip.primary-dss",
				new String("6311"));
		LinuxOptionsTable
				.put("nisplus-domain", new String("64"));
		LinuxOptionsTable.put("nisplus-servers", new String(
				"65"));
		LinuxOptionsTable
				.put("tftp-server-name", new String("66"));
		LinuxOptionsTable.put("bootfile-name", new String("67"));
		LinuxOptionsTable.put("mobile-ip-home-agent", new String(
				"68"));
		LinuxOptionsTable.put("smtp-server", new String("69"));
		LinuxOptionsTable.put("pop-server", new String("70"));
		LinuxOptionsTable.put("nntp-server", new String("71"));
		LinuxOptionsTable.put("www-server", new String("72"));
		LinuxOptionsTable.put("finger-server", new String("73"));
		LinuxOptionsTable.put("irc-server", new String("74"));
		LinuxOptionsTable.put("streettalk-server", new String(
				"75"));
		LinuxOptionsTable.put("streettalk-directory-assistance-server",
				new String("76"));
		LinuxOptionsTable
				.put("slp-directory-agent", new String("78"));
		LinuxOptionsTable.put("slp-service-scope", new String(
				"79"));
		// Only 8201, 8202 and 8204 are present for the agent prefix. No name maps to 8203.
		LinuxOptionsTable.put("agent.circuit-id", new String(
				"8201"));
		LinuxOptionsTable.put("agent.remote-id", new String(
				"8202"));
		LinuxOptionsTable
				.put("agent.docsis-device-class", new String("8204"));
		LinuxOptionsTable
				.put("nds-servers", new String("85"));
		LinuxOptionsTable.put("nds-tree-name", new String("86"));
		LinuxOptionsTable.put("nds-context", new String("87"));
		
		// Service scope has seven keywords. All seven appear with other codes in the subnet, host,
		// user class and pool tables.
		ServiceStatementsTable.put("always-reply-rfc1048", new Integer(1));
		ServiceStatementsTable.put("boot-unknown-clients", new Integer(2));
		ServiceStatementsTable.put("ddns-hostname", new Integer(3));
		ServiceStatementsTable.put("default-lease-time", new Integer(4));
		ServiceStatementsTable.put("max-lease-time", new Integer(5));
		ServiceStatementsTable.put("min-lease-time", new Integer(6));
		ServiceStatementsTable.put("use-host-decl-names", new Integer(7));
		
		// This is the largest statement table, with 35 entries numbered 1 through 35. It is one of
		// only two tables that list "ddns-updates", the other being the pool table.
		ServerStatementsTable.put("always-broadcast", new Integer(1));
		ServerStatementsTable.put("always-reply-rfc1048", new Integer(2));
		ServerStatementsTable.put("boot-unknown-clients", new Integer(3));
		ServerStatementsTable.put("ddns-domainname", new Integer(4));
		ServerStatementsTable.put("ddns-hostname", new Integer(5));
		ServerStatementsTable.put("ddns-rev-domainname", new Integer(6));
		ServerStatementsTable.put("ddns-update-style", new Integer(7));
		ServerStatementsTable.put("ddns-updates", new Integer(8));
		ServerStatementsTable.put("default-lease-time", new Integer(9));
		ServerStatementsTable.put("do-forward-updates", new Integer(10));
		ServerStatementsTable.put("dynamic-bootp-lease-cutoff",
				new Integer(11));
		ServerStatementsTable.put("dynamic-bootp-lease-length",
				new Integer(12));
		ServerStatementsTable.put("filename", new Integer(13));
		ServerStatementsTable.put("get-lease-hostnames", new Integer(14));
		ServerStatementsTable.put("lease-file-name", new Integer(15));
		ServerStatementsTable.put("local-port", new Integer(16));
		ServerStatementsTable.put("log-facility", new Integer(17));
		ServerStatementsTable.put("local-address", new Integer(18));
		ServerStatementsTable.put("max-lease-time", new Integer(19));
		ServerStatementsTable.put("min-lease-time", new Integer(20));
		ServerStatementsTable.put("min-secs", new Integer(21));
		ServerStatementsTable.put("next-server", new Integer(22));
		ServerStatementsTable.put("omapi-port", new Integer(23));
		ServerStatementsTable.put("one-lease-per-client", new Integer(24));
		ServerStatementsTable.put("pid-file-name", new Integer(25));
		ServerStatementsTable.put("ping-check", new Integer(26));
		ServerStatementsTable.put("ping-timeout", new Integer(27));
		ServerStatementsTable.put("server-identifier", new Integer(28));
		ServerStatementsTable.put("server-name", new Integer(29));
		ServerStatementsTable.put("site-option-space", new Integer(30));
		ServerStatementsTable.put("stash-agent-options", new Integer(31));
		ServerStatementsTable.put("update-optimization", new Integer(32));
		ServerStatementsTable.put("update-static-leases", new Integer(33));
		ServerStatementsTable.put("use-host-decl-names", new Integer(34));
		ServerStatementsTable.put("use-lease-addr-for-default-route",
				new Integer(35));
		
		// Subnet scope adds next-server, filename and server-name after the common lease and reply
		// keywords. As a result, default-lease-time is 7 here but 4 in the service table.
		SubnetStatementsTable.put("always-reply-rfc1048", new Integer(1));
		SubnetStatementsTable.put("boot-unknown-clients", new Integer(2));
		SubnetStatementsTable.put("ddns-hostname", new Integer(3));
		SubnetStatementsTable.put("max-lease-time", new Integer(4));
		SubnetStatementsTable.put("min-lease-time", new Integer(5));
		SubnetStatementsTable.put("use-host-decl-names", new Integer(6));
		SubnetStatementsTable.put("default-lease-time", new Integer(7));
		SubnetStatementsTable.put("next-server", new Integer(8));
		SubnetStatementsTable.put("filename", new Integer(9));
		SubnetStatementsTable.put("server-name", new Integer(10));
		
		// Only the host table lists fixed-address and dhcp-client-identifier. Its numbering ends
		// with always-reply-rfc1048 at 12, whereas the other tables give that keyword 1 or 2.
		HostStatementsTable.put("boot-unknown-clients", new Integer(1));
		HostStatementsTable.put("ddns-hostname", new Integer(2));
		HostStatementsTable.put("max-lease-time", new Integer(3));
		HostStatementsTable.put("min-lease-time", new Integer(4));
		HostStatementsTable.put("use-host-decl-names", new Integer(5));
		HostStatementsTable.put("next-server", new Integer(6));
		HostStatementsTable.put("filename", new Integer(7));
		HostStatementsTable.put("server-name", new Integer(8));
		HostStatementsTable.put("fixed-address", new Integer(9));
		HostStatementsTable.put("dhcp-client-identifier", new Integer(10));
		HostStatementsTable.put("default-lease-time", new Integer(11));
		HostStatementsTable.put("always-reply-rfc1048", new Integer(12));

		// This table has the same seven keywords as the shared network table but different codes.
		// For example, default-lease-time is 3 here and 5 there.
		UserClassStatementsTable.put("always-reply-rfc1048", new Integer(1));
		UserClassStatementsTable.put("boot-unknown-clients", new Integer(2));
		UserClassStatementsTable.put("default-lease-time", new Integer(3));
		UserClassStatementsTable.put("max-lease-time", new Integer(4));
		UserClassStatementsTable.put("min-lease-time", new Integer(5));
		UserClassStatementsTable.put("use-host-decl-names", new Integer(6));
		UserClassStatementsTable.put("ddns-hostname", new Integer(7));

		// Pool scope has the common seven keywords plus ddns-updates at 8.
		PoolStatementsTable.put("always-reply-rfc1048", new Integer(1));
		PoolStatementsTable.put("boot-unknown-clients", new Integer(2));
		PoolStatementsTable.put("default-lease-time", new Integer(3));
		PoolStatementsTable.put("ddns-hostname", new Integer(4));
		PoolStatementsTable.put("max-lease-time", new Integer(5));
		PoolStatementsTable.put("min-lease-time", new Integer(6));
		PoolStatementsTable.put("use-host-decl-names", new Integer(7));
		PoolStatementsTable.put("ddns-updates", new Integer(8));

		SharedNetworkStatementsTable.put("always-reply-rfc1048", new Integer(
				1));
		SharedNetworkStatementsTable.put("boot-unknown-clients", new Integer(
				2));
		SharedNetworkStatementsTable.put("ddns-hostname", new Integer(3));
		SharedNetworkStatementsTable.put("use-host-decl-names", new Integer(4));
		SharedNetworkStatementsTable
				.put("default-lease-time", new Integer(5));
		SharedNetworkStatementsTable.put("max-lease-time", new Integer(6));
		SharedNetworkStatementsTable.put("min-lease-time", new Integer(7));
	}

	/**
	 * The name is lower-cased so that a later getOptionNo call matches regardless of case. An
	 * existing entry is overwritten: setOptionNo("Routers", "99") replaces "3" under "routers" for
	 * every user of the class. A null name or number throws NullPointerException.
	 */
	public static void setOptionNo(String optionName, String optionNo) {
		LinuxOptionsTable.put(optionName.toLowerCase(), new String(optionNo));
	}

	/**
	 * The name is lower-cased before lookup, so "Subnet-Mask" finds "subnet-mask" and returns "1".
	 * An unknown name returns null, and a null name throws NullPointerException.
	 */
	public static String getOptionNo(String optionName) {
		String optionNo= null;
		// When the key is missing, optionNo keeps its initial null and that null is returned.
		if (LinuxOptionsTable.containsKey(optionName.toLowerCase()))
    		optionNo = (String) LinuxOptionsTable.get(optionName.toLowerCase());
		return optionNo;
	}


}
