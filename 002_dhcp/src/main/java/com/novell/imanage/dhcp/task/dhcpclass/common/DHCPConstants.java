/*
 * Holds string constants shared across the DHCP task code and two lookup tables keyed by DHCP
 * option name. Both tables are filled once, by the static initializer, when the class is first
 * initialized, so any code reading them sees every entry. The constants serve as separators,
 * file-name parts and keys. STR_BLANK is the value AttributeType compares input against to drop
 * empty values.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import java.util.Hashtable;

public class DHCPConstants
{
	public static final String DHCP_CONTEXT = "DHCPContext";
	/**
	 * AttributeType's addStringValue, addStringValues and setVectorValue test values with equals
	 * against this. So "" is never stored, while a value of STR_SPACE, a single space, is not
	 * blank by that test and is kept.
	 */
	public static final String STR_BLANK= "";
	public static final String STR_COMMA= ",";
	public static final String STR_SPACE= " ";
	public static final String RANGE= "range";
	public static final String STR_DOT= ".";
    /**
     * The separator constants each hold a single character. They are meant for joining or
     * splitting strings, such as with indexOf or split, though split takes a regular expression,
     * so STR_DOT and STR_STAR would need quoting there.
     */
    public static final String STR_COLON= ":";
    public static final String STR_SEMICOLON= ";";
	/**
	 * The escaped literal is one double-quote character, so length() is 1.
	 */
	public static final String STR_DBLQUOTE= "\"";
	public static final String STR_STAR= "*";
	public static final String STR_FWDSLASH= "/";
	/**
	 * Despite the name, the Java literal "\\" is one backslash character and length() is 1; a pair
	 * of backslashes would need "\\\\".
	 */
	public static final String STR_DBLBCKSLASH= "\\";
	public static final String RESOURCE_FILE_NAME="DHCPResources";
	public static final String DHCP_SCOPE = "DHCPScope";
	public static final String CACHE_KEY="DHCPObjectDN";
	public static final String DHCP_LOCATORCN="DHCPLocator";
	public static final String DENY = "deny";
	/**
	 * The file-name parts are stored without a dot. For example, DHCP_FILE_NAME + STR_DOT +
	 * FILE_EXTENSION_CONF gives "dhcpd.conf", and DHCP_FILE_NAME_LOG + STR_DOT +
	 * FILE_EXTENSION_TXT gives "dhcpLogFile.txt".
	 */
	public static final String DHCP_DIR = "DhcpDownLoad";
	public static final String DHCP_FILE_NAME = "dhcpd";
	public static final String DHCP_FILE_NAME_LOG = "dhcpLogFile";
	public static final String FILE_EXTENSION_TXT = "txt";
	public static final String FILE_EXTENSION_CONF = "conf";
	/**
	 * Maps an option name to a type name string such as "uint32", "flag" or "IPAddressList". Final
	 * only fixes the reference: the table itself stays mutable, so a put or remove anywhere is
	 * seen by every user. Hashtable.get returns null for a name not listed, and keys match
	 * case-sensitively, so "agent.docsis-device-class" misses the entry stored as
	 * "agent.DOCSIS-device-class".
	 */
	public static final Hashtable defaultOptionNames = new Hashtable();
	/**
	 * Maps the same option names to code strings. Plain names give a plain number string, for
	 * example "subnet-mask" gives "1". The dotted agent and nwip names give a hyphenated pair, for
	 * example "agent.circuit-id" gives "82-01". Values are Strings, and Integer.parseInt on a
	 * hyphenated one throws NumberFormatException, so callers must split on "-" before parsing.
	 */
	public static final Hashtable defaultCodeNamePair = new Hashtable();
	
	static{
	// The initializer runs once, before the first outside read of either table. Both tables
	// receive the same 85 names in the same order, so a name present in one is present in the
	// other. A new option needs a line in each block, or one lookup will return null.
	defaultOptionNames.put("agent.circuit-id","string");
	defaultOptionNames.put("agent.remote-id","string");
	defaultOptionNames.put("agent.DOCSIS-device-class","uint32");
	defaultOptionNames.put("all-subnets-local","flag");
	defaultOptionNames.put("arp-cache-timeout","uint32");
	defaultOptionNames.put("bootfile-name","text");
	defaultOptionNames.put("boot-size","uint16");
	defaultOptionNames.put("broadcast-address","IPAddress");
	defaultOptionNames.put("cookie-servers","IPAddressList");
	defaultOptionNames.put("default-ip-ttl","uint8");
	defaultOptionNames.put("default-tcp-ttl","uint8");
	defaultOptionNames.put("dhcp-client-identifier","string");
	defaultOptionNames.put("dhcp-max-message-size","uint16");
	defaultOptionNames.put("dhcp-renewal-time","uint32");
	defaultOptionNames.put("dhcp-rebinding-time","uint32");
	defaultOptionNames.put("domain-name","string");
	defaultOptionNames.put("domain-name-servers","IPAddressList");
	defaultOptionNames.put("extensions-path","text");
	defaultOptionNames.put("finger-server","IPAddressList");
	defaultOptionNames.put("font-servers","IPAddressList");
	defaultOptionNames.put("host-name","string");
	defaultOptionNames.put("ieee802-3-encapsulation","flag");
	defaultOptionNames.put("ien116-name-servers","IPAddressList");
	defaultOptionNames.put("impress-servers","IPAddressList");
	defaultOptionNames.put("interface-mtu","uint16");
	defaultOptionNames.put("ip-forwarding","flag");
	defaultOptionNames.put("irc-server","IPAddress");
	defaultOptionNames.put("log-servers","IPAddress");
	defaultOptionNames.put("lpr-servers","IPAddressList");
	defaultOptionNames.put("mask-supplier","flag");
	defaultOptionNames.put("max-dgram-reassembly","uin16");
	defaultOptionNames.put("merit-dump","text");
	defaultOptionNames.put("mobile-ip-home-agent","IPAddressList");
	defaultOptionNames.put("nds-context","string");
	defaultOptionNames.put("nds-servers","IPAddressList");
	defaultOptionNames.put("nds-tree-name","string");
	defaultOptionNames.put("netbios-dd-server","IPAddressList");
	defaultOptionNames.put("netbios-name-servers","IPAddressList");
	defaultOptionNames.put("netbios-node-type","uint8");
	defaultOptionNames.put("netbios-scope","string");
	defaultOptionNames.put("nwip-domain","string");
	defaultOptionNames.put("nis-domain","text");
	defaultOptionNames.put("nwip.nsq-broadcast","flag");
	defaultOptionNames.put("nwip.preferred-dss","IPAddressList");
	defaultOptionNames.put("nwip.nearest-nwip-server","IPAddressList");
	defaultOptionNames.put("nwip.autoretries","uint8");
	defaultOptionNames.put("nwip.autoretry-secs","uint8");
	defaultOptionNames.put("nwip.nwip-1-1","uint8");
	defaultOptionNames.put("nwip.primary-dss","IPAddress");
	defaultOptionNames.put("nis-servers","IPAddressList");
	defaultOptionNames.put("nisplus-domain","text");
	defaultOptionNames.put("nisplus-servers","IPAddressList");
	defaultOptionNames.put("nntp-server","IPAddressList");
	defaultOptionNames.put("non-local-source-routing","IPAddressList");
	defaultOptionNames.put("ntp-servers","IPAddressList");
	defaultOptionNames.put("path-mtu-aging-timeout","uint32");
	// The only entry typed as a list of uint16 values. Callers choosing a parser by type name must
	// match these strings exactly, case included.
	defaultOptionNames.put("path-mtu-plateau-table","uint16List");
	defaultOptionNames.put("perform-mask-discovery","flag");
	defaultOptionNames.put("policy-filter","IPAddressList");
	defaultOptionNames.put("pop-server","IPAddressList");
	defaultOptionNames.put("resource-location-servers","IPAddressList");
	defaultOptionNames.put("root-path","text");
	defaultOptionNames.put("router-discovery","flag");
	defaultOptionNames.put("router-solicitation-address","IPAddress");
	defaultOptionNames.put("routers","IPAddressList");
	// The type names "boolIPaddressList" and "boolText" (next line) begin with "bool" and differ
	// in case from "IPAddressList". A case-sensitive equals against "IPAddressList" does not match
	// them.
	defaultOptionNames.put("slp-directory-agent","boolIPaddressList");
	defaultOptionNames.put("slp-service-scope","boolText");
	defaultOptionNames.put("smtp-server","IPAddressList");
	defaultOptionNames.put("static-routes","IPAddressList");
	defaultOptionNames.put("streettalk-directory-assistance-server","IPAddressList");
	defaultOptionNames.put("streettalk-server","IPAddressList");
	defaultOptionNames.put("subnet-mask","IPAddress");
	defaultOptionNames.put("swap-server","IPAddress");
	defaultOptionNames.put("tcp-keepalive-garbage","flag");
	defaultOptionNames.put("tcp-keepalive-interval","uint32");
	defaultOptionNames.put("tftp-server-name","text");
	defaultOptionNames.put("time-offset","int32");
	defaultOptionNames.put("time-servers","IPAddressList");
	defaultOptionNames.put("trailer-encapsulation","flag");
	defaultOptionNames.put("uap-servers","text");
	defaultOptionNames.put("user-class","string");
	defaultOptionNames.put("vendor-class-identifier","string");
	defaultOptionNames.put("vendor-encapsulated-options","string");
	defaultOptionNames.put("x-display-manager","IPAddressList");
	defaultOptionNames.put("www-server","IPAddressList");
	// The code table follows, in the same order as the type table above, so an entry here lines up
	// with the entry 85 lines earlier.
	defaultCodeNamePair.put("agent.circuit-id","82-01");
	defaultCodeNamePair.put("agent.remote-id","82-02");
	defaultCodeNamePair.put("agent.DOCSIS-device-class","82-04");
	defaultCodeNamePair.put("all-subnets-local","27");
	defaultCodeNamePair.put("arp-cache-timeout","35");
	defaultCodeNamePair.put("bootfile-name","67");
	defaultCodeNamePair.put("boot-size","13");
	defaultCodeNamePair.put("broadcast-address","28");
	defaultCodeNamePair.put("cookie-servers","8");
	defaultCodeNamePair.put("default-ip-ttl","23");
	defaultCodeNamePair.put("default-tcp-ttl","37");
	defaultCodeNamePair.put("dhcp-client-identifier","61");
	defaultCodeNamePair.put("dhcp-max-message-size","57");
	defaultCodeNamePair.put("dhcp-renewal-time","58");
	defaultCodeNamePair.put("dhcp-rebinding-time","59");
	defaultCodeNamePair.put("domain-name","15");
	defaultCodeNamePair.put("domain-name-servers","6");
	defaultCodeNamePair.put("extensions-path","18");
	defaultCodeNamePair.put("finger-server","73");
	defaultCodeNamePair.put("font-servers","48");
	defaultCodeNamePair.put("host-name","12");
	defaultCodeNamePair.put("ieee802-3-encapsulation","36");
	defaultCodeNamePair.put("ien116-name-servers","5");
	defaultCodeNamePair.put("impress-servers","10");
	defaultCodeNamePair.put("interface-mtu","26");
	defaultCodeNamePair.put("ip-forwarding","19");
	defaultCodeNamePair.put("irc-server","74");
	defaultCodeNamePair.put("log-servers","7");
	defaultCodeNamePair.put("lpr-servers","9");
	defaultCodeNamePair.put("mask-supplier","30");
	defaultCodeNamePair.put("max-dgram-reassembly","22");
	defaultCodeNamePair.put("merit-dump","14");
	defaultCodeNamePair.put("mobile-ip-home-agent","68");
	defaultCodeNamePair.put("nds-context","87");
	defaultCodeNamePair.put("nds-servers","85");
	defaultCodeNamePair.put("nds-tree-name","86");
	defaultCodeNamePair.put("netbios-dd-server","45");
	defaultCodeNamePair.put("netbios-name-servers","44");
	defaultCodeNamePair.put("netbios-node-type","46");
	defaultCodeNamePair.put("netbios-scope","47");
	defaultCodeNamePair.put("nwip-domain","62");
	defaultCodeNamePair.put("nis-domain","40");
	// Each nwip dotted name shares the first part "63", and the second parts run from "05" to "11"
	// in listing order. Each second part keeps its leading zero as text, so comparing codes as
	// strings differs from comparing them as numbers.
	defaultCodeNamePair.put("nwip.nsq-broadcast","63-05");
	defaultCodeNamePair.put("nwip.preferred-dss","63-06");
	defaultCodeNamePair.put("nwip.nearest-nwip-server","63-07");
	defaultCodeNamePair.put("nwip.autoretries","63-08");
	defaultCodeNamePair.put("nwip.autoretry-secs","63-09");
	defaultCodeNamePair.put("nwip.nwip-1-1","63-10");
	defaultCodeNamePair.put("nwip.primary-dss","63-11");
	defaultCodeNamePair.put("nis-servers","41");
	defaultCodeNamePair.put("nisplus-domain","64");
	defaultCodeNamePair.put("nisplus-servers","65");
	defaultCodeNamePair.put("nntp-server","71");
	defaultCodeNamePair.put("non-local-source-routing","20");
	defaultCodeNamePair.put("ntp-servers","42");
	defaultCodeNamePair.put("path-mtu-aging-timeout","24");
	defaultCodeNamePair.put("path-mtu-plateau-table","25");
	defaultCodeNamePair.put("perform-mask-discovery","29");
	defaultCodeNamePair.put("policy-filter","21");
	defaultCodeNamePair.put("pop-server","70");
	defaultCodeNamePair.put("resource-location-servers","11");
	defaultCodeNamePair.put("root-path","17");
	defaultCodeNamePair.put("router-discovery","31");
	defaultCodeNamePair.put("router-solicitation-address","32");
	defaultCodeNamePair.put("routers","3");
	defaultCodeNamePair.put("slp-directory-agent","78");
	defaultCodeNamePair.put("slp-service-scope","79");
	defaultCodeNamePair.put("smtp-server","69");
	defaultCodeNamePair.put("static-routes","33");
	defaultCodeNamePair.put("streettalk-directory-assistance-server","76");
	defaultCodeNamePair.put("streettalk-server","75");
	defaultCodeNamePair.put("subnet-mask","1");
	defaultCodeNamePair.put("swap-server","16");
	defaultCodeNamePair.put("tcp-keepalive-garbage","39");
	defaultCodeNamePair.put("tcp-keepalive-interval","38");
	defaultCodeNamePair.put("tftp-server-name","66");
	defaultCodeNamePair.put("time-offset","2");
	defaultCodeNamePair.put("time-servers","4");
	defaultCodeNamePair.put("trailer-encapsulation","34");
	defaultCodeNamePair.put("uap-servers","98");
	defaultCodeNamePair.put("user-class","77");
	defaultCodeNamePair.put("vendor-class-identifier","60");
	defaultCodeNamePair.put("vendor-encapsulated-options","43");
	defaultCodeNamePair.put("x-display-manager","49");
	// This is the last entry. The table is complete once this line runs, and code that iterates
	// either Hashtable gets entries in no set order, whatever the listing order here.
	defaultCodeNamePair.put("www-server","72");	
	}
	
}
