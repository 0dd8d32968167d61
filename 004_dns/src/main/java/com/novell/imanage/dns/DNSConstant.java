/*
 * Collects shared constants for the DNS and DHCP management code: message texts, HTML form
 * parameter and action names, DNS resource record type and class codes, vendor names, object type
 * codes, and lease and mask values. Classes use them by qualifying with DNSConstant or by
 * implementing the interface. Several codes share a number across groups (3 is FORWARD_ZONE, RR_MD
 * and SUBNETPOOL_OBJ), so a value only has meaning together with the group it was taken from.
 */
package com.novell.imanage.dns;

/**
 * Every field of an interface is implicitly public, static and final, so the constants declared
 * without "public" are just as visible as the others.
 */
public interface DNSConstant {

    // DNS Error messages
    static final String Failure = "Failure";
    static final String FailureMessage = "Exception occurred during NDS Interaction";
    static final String ResourceBundle = "Exception occurred during Resource bundle Loading";
    public static final int FORWARD_ZONE = 3;

    static final String HTMLPARAM_CREATEFORMNAME = "CreateDNSForm";
    static final String HTMLPARAM_NDSCONTEXT = "NCPServerName";
    static final String HTMLPARAM_HOSTNAME = "HostName";
    static final String HTMLPARAM_DOMAINAME = "DomainName";
    static final String DOT = ".";
    static final String SERVERPREFIX = "DNS_";
    static final String CREATEDNSSERVER = "doCreateDNS";
    public static final String DNSOBJECTCREATION = "The Create DNS Server";
    static final String HTMLPARAM_DNSNAME = "DeleteDNSServerName";
    static final String DELETEDNSSERVER = "doDeleteDNSServer";
    public static final String DNSOBJECTDELETION = "The Delete DNS Server";

    static final String HTMLPARAM_FORMNAME = "ModifyDNSServerForm";
    static final String HTMLPARAM_MODDNSNAME = "ModifyDNSServerName";

    static final String ZONEINFO = "ShowDNSZonesInfo";
    static final String FWDLIST = "ShowDNSFwdList";
    static final String ADDFWDLIST = "AddFwdIPAdd";
    static final String DELFWDLIST = "DeleteFwdIPAdd";
    static final String ADDFWDLISTCANCEL = "AddFwdListCancel";
    static final String FWDPREV = "FwdPrevious";
    static final String NOFWDLIST = "ShowDNSNoFwdList";
    static final String ADDNOFWDLIST = "AddNoFwdList";
    static final String DELNOFWDLIST = "DeleteNoFwdList";
    static final String ADDNOFWDLISTCANCEL = "AddNoFwdListCancel";
    static final String NOFWDPREV = "NoFwdPrevious";
    static final String AUDITLOG = "ShowDNSAuditLog";
    static final String UPDATEAUDITLOG = "UpdateAuditLog";
    static final String AUDITPREV = "AuditLogPrevious";
    static final String DNSCANCEL = "DNSCancel";

    public static final String DNSOBJECTINST = "The DNS Server Instantiation";
    public static final String DNSOBJECTREAD = "The DNS Server Reading from Locator";
    public static final String DNSOBJECTZONEINST = "The DNS Server Zone Instantation";
    public static final String DNSOBJECTUPDATION = "The DNS Server Updation";
    public static final String DNSOBJECTREADFWDLIST = "The DNS Server Forward List Reading";
    
    public static final String FILE_NOT_FOUND = "File not found";

    /**
     * The RR_ values are the standard DNS resource record type numbers, e.g. A is 1, MX 15, AAAA
     * 28 and SRV 33; RR_NULLRSC is type 10, the NULL record.
     */
    public static final int RR_A = 1;
    public static final int RR_NS = 2;
    public static final int RR_MD = 3;
    public static final int RR_MF = 4;
    public static final int RR_CNAME = 5;
    public static final int RR_SOA = 6;
    public static final int RR_MB = 7;
    public static final int RR_MG = 8;
    public static final int RR_MR = 9;
    public static final int RR_NULLRSC = 10;
    public static final int RR_WKS = 11;
    public static final int RR_PTR = 12;
    public static final int RR_HINFO = 13;
    public static final int RR_MINFO = 14;
    public static final int RR_MX = 15;
    public static final int RR_TXT = 16;
    public static final int RR_RP = 17;
    public static final int RR_AFSDB = 18;
    public static final int RR_X25 = 19;
    public static final int RR_ISDN = 20;
    public static final int RR_RT = 21;
    public static final int RR_NSAP = 22;
    public static final int RR_NSAP_PTR = 23;
    public static final int RR_SIG = 24;
    public static final int RR_KEY = 25;
    public static final int RR_PX = 26;
    public static final int RR_GPOS = 27;
    public static final int RR_AAAA = 28;
    public static final int RR_LOC = 29;
    public static final int RR_NXT = 30;
    public static final int RR_EID = 31;
    public static final int RR_NIMLOC = 32;
    public static final int RR_SRV = 33;
    public static final int RR_ATMA = 34;
    public static final int RR_NAPTR = 35;

    /**
     * Types 36 and 37 have no constant here; the list resumes with A6 at 38 and DNAME at 39.
     */
    public static final int RR_A6 = 38;
    public static final int RR_DNAME = 39;

    // Vendor types
    public static final String S_NOVELL_ROUTER = "Novell Router";
    public static final String S_DHCP2_0 = "Novell DHCP 2.0";
    public static final String S_DHCP3_0 = "Novell DHCP 3.0";
    public static final String S_FOREIGN = "FOREIGN";

    /**
     * Object type codes run from 0 to 6 and from 11 to 15; 7 through 10 have no constant here.
     */
    public static final int LOCATOR_OBJ = 0;
    public static final int IPSCOPE_OBJ = 1;
    public static final int SUBNET_OBJ = 2;
    public static final int SUBNETPOOL_OBJ = 3;
    public static final int ADDRRANGE_OBJ = 4;
    public static final int IPADDRESS_OBJ = 5;
    public static final int DHCPSERVER_OBJ = 6;
    public static final int ZONE_OBJ = 11;
    public static final int IN_ADDR_ARPA_OBJ = 12;
    public static final int RRSET_OBJ = 13;
    public static final int RESOURCE_REC_OBJ = 14;
    public static final int DNSSERVER_OBJ = 15;

    /**
     * 0xffffffffL is 4294967295, the largest unsigned 32-bit value; the L suffix makes it a long,
     * whereas the same literal as an int would be -1.
     */
    public static final long LEASE_PERMANENT = 0xffffffffL;
    public static final long DEFAULT_LEASE_TIME = 259200;
    /**
     * DNS class codes from the DNS standard: 1 is IN (Internet), 2 CS, 3 CH (Chaos) and 4 HS
     * (Hesiod).
     */
    public static final int DNS_RR_CLASS_IN = 1;
    public static final int DNS_RR_CLASS_CS = 2;
    public static final int DNS_RR_CLASS_CH = 3;
    public static final int DNS_RR_CLASS_HS = 4;

    /**
     * Domain suffixes of reverse-lookup names: IN-ADDR.ARPA for IPv4 and IP6.INT for IPv6.
     */
    public static final String IN_ADDR_ARPA = "IN-ADDR.ARPA";
    public static final String IP6_INT = "IP6.INT";

    public static final int DNS_DEFAULT_TTL = 0;

    /**
     * ANDing a sign-extended int with this mask keeps its low 32 bits as an unsigned long value,
     * e.g. (-1 & LONG_MASK) is 4294967295.
     */
    public static final long LONG_MASK = 0xffffffffL;

    static final String VIRTUAL_RANGE_NAME = "Subnet Server";

}
