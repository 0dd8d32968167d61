/*
 * Static helpers for VPN site-to-site configuration kept in a directory namespace. They convert
 * IPv4 addresses and masks between ints, 4-byte arrays and 12-byte type/length/address octet
 * strings, and escape or split dotted names that use backslash escapes. doCreateMemberEntry
 * locates a site and its member container, builds and creates a member object, then links the
 * member's name into the site's member list and into the first hosting server's hosted-services
 * list. Other methods add or remove service and host references on servers and sites. Most
 * directory failures are caught, appended to a log file by the log overloads, and returned as null
 * or false. The only shared state is the TaskContext held for callers and the cached class used to
 * find the log directory.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.TaskContext;
import com.novell.java.io.EndianInputStream;
import com.novell.java.io.EndianOutputStream;
import com.novell.nps.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All members are static, so the class is used without instances; its two static fields are shared
 * by every caller in the process.
 */
public class VpnConfigUtil
{
	/**
	 * Auxiliary class that addServiceToServer adds to a server object before it writes the
	 * hosted-services attribute.
	 */
	public static final String S2S_HOST_AUXILIARY_CLASS		= "serviceHostAuxClass";
	/**
	 * Server attribute listing hosted services as distinguished names; doCreateMemberEntry and
	 * addServiceToServer append to it, deleteServiceFromServer and deleteS2SMemberFromServer
	 * remove values from it.
	 */
	public static final String S2S_SERVICE_HOSTED_SERVICES_ATTR		= "serviceHostedServices";	// DN Multi-valued
	/**
	 * Auxiliary class added to new member objects and by putServiceAuxClass, which then writes the
	 * identifier and enabled attributes below.
	 */
	public static final String S2S_AUXILIARY_CLASS			= "serviceAuxClass";
	public static final String S2S_SERVICE_ENABLED_ATTR		= "serviceEnabled";
	public static final String S2S_SERVICE_IDENTIFIER_ATTR	= "serviceIdentifier";
	/**
	 * Identifier written by putServiceAuxClass; member objects created by doCreateMemberEntry get
	 * "VPNMEMBER" instead.
	 */
	public static final String S2S_SERVICE_IDENTIFIER_VALUE	= "VPNS2S";

	/**
	 * Site attribute naming hosting servers; AddServiceHost appends and RemoveServiceHost removes,
	 * while doCreateMemberEntry and deleteS2SMemberFromServer consult only its first value.
	 */
	public static final String S2S_SERVICE_HOSTS_ATTR			= "serviceHosts";			// DN Multi-valued

	/**
	 * Written as an integer by putServiceAuxClass; member creation writes a boolean true to the
	 * same attribute instead.
	 */
	static int m_iNewServiceEnabled = 1;

	/**
	 * Process-wide context, null until setTaskContext runs; nothing else in this class reads it,
	 * so it only serves callers of getTaskContext.
	 */
	static TaskContext context= null;


	public static void setTaskContext(TaskContext cont) { context= cont;}
	public static TaskContext getTaskContext(){return context; }

	/*
	* Returns the address or mask in the first element of the second argument
	*/
	public static void getAddressOrMaskFromHexValue(HexValue masks, int[] ipAddrOrMask, boolean msbAr)
	{

		// The result slot is cleared before the null check, so a null value yields address 0
		// rather than a stale value.
		ipAddrOrMask[0] = 0;
		if(masks == null) return;


		int len = masks.getLength();
		byte[] fourAddr = new byte[4];
		// Only bytes 8 to 11 are read, the address that follows the 4-byte type and 4-byte length
		// written by putAddressOrMaskToHexValue; a value shorter than 12 bytes throws
		// ArrayIndexOutOfBoundsException.
		byte[] addrOrMask = masks.getValue();
		for(int i = 0; i < 4; i++)
		fourAddr[i] = addrOrMask[8+i];

		// msbAr true reads byte 8 as the least significant byte: bytes 0A 00 00 01 give 0x0100000A
		// with true and 0x0A000001 with false.
		ipAddrOrMask[0] = fourBytesToInteger(fourAddr, msbAr);
	}

   /*
	* Builds the 12 byte type, length and address array and returns it as a HexValue object.
	*/
	public static HexValue putAddressOrMaskToHexValue(int address, boolean msbAr)
	{

		// Layout: bytes 0-3 type 1, bytes 4-7 length 4, both with the most significant byte first,
		// then bytes 8-11 the address in the order msbAr selects.
		byte[] fourAddress = new byte[12];
		int type = 1;


		byte[] addrb = integerTo4Bytes(address, msbAr);

		// integerTo4Bytes always returns four bytes, so the length field is always 4: 00 00 00 04.
		int len = addrb.length;
			for(int i = 0; i < 4; i++)
				fourAddress[8+i] = addrb[i];

		byte[] lenb = integerTo4Bytes(len, false);
			for(int i = 0; i < 4; i++)
			fourAddress[4+i] = lenb[i];

		byte[] typeb = integerTo4Bytes(type, false);
		for(int i = 0; i < 4; i++)
			fourAddress[i] = typeb[i];


		return new HexValue(NDSSyntax.SYN_OCTET_STRING,fourAddress);
	}

	// packs two hex digits per byte; returns -1 for an invalid digit or more than 8 digits
	public static int bytesToHex(String stringHex, byte[] binaryByte){

		StringBuffer hex = new StringBuffer(stringHex);

		if(hex == null || hex.length() > 8) return -1;

		int j = 0;

		// Index is the low nibble of the character code: 'c' is 0x63 and 'C' is 0x43, both giving
		// 3, and hexValues[3] is 0x0c; index 0 is never used for letters.
		byte[] hexValues = {0x00, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f,};
		for(int i = 0; i < hex.length(); i++, j++)
		{
			byte high;
			if((hex.charAt(i) >= '0') && (hex.charAt(i) <= '9'))
				high = (byte)((hex.charAt(i) & 0x0f) << 4);
			else if((hex.charAt(i) >= 'a') && (hex.charAt(i) <= 'f'))
				high = (byte)(hexValues[hex.charAt(i) & 0x0f] << 4);
			else if((hex.charAt(i) >= 'A') && (hex.charAt(i) <= 'F'))
			high = (byte)(hexValues[hex.charAt(i) & 0x0f] << 4);
			else
				return -1;

			byte low = 0;
			// An odd count leaves the last digit alone, so it becomes the high nibble with a zero
			// low nibble: "abc" gives bytes 0xab, 0xc0.
			if((i+1) < hex.length())
			{
				if((hex.charAt(i+1)>= '0') && (hex.charAt(i+1)<= '9'))
					low = (byte)(hex.charAt(i+1) & 0x0f);
				else if((hex.charAt(i+1) >= 'a') && (hex.charAt(i+1) <= 'f'))
					low = hexValues[hex.charAt(i+1) & 0x0f];
				else if((hex.charAt(i+1) >= 'A') && (hex.charAt(i+1) <= 'F'))
					low = hexValues[hex.charAt(i+1) & 0x0f];
				else
					return -1;
			}

			// j advances once per pair, so binaryByte needs at least (length + 1) / 2 slots, up to
			// 4 for the 8-digit maximum.
			binaryByte[j] = (byte)(high | low);

			// Together with the loop's own i++ this steps two characters per output byte.
			i++;
		}


		return 0;
	}

	/**
	 * Writes two lowercase hex characters per input byte, high nibble first: {0x1f, 0xa0} becomes
	 * "1fa0". Writing stops silently when asciiTxt is full, so a short array receives only a
	 * prefix and the method still returns 0.
	 */
	public static int hexToChar(byte[] binaryStream, char[] asciiTxt)
	{
		int next = 0;
		int ret = 0;
		byte[] nibbleAry = new byte[2];
		char[] digit = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		for(int i = 0; i < binaryStream.length; next++, i++)
		{

			// The byte is widened with sign extension before >>>, so the 0x0f mask is what keeps
			// the high nibble within 0 to 15: 0xf0 gives 15.
			nibbleAry[0] = (byte) (((binaryStream[i] >>> 4) & 0x0f));
			nibbleAry[1] = (byte) (binaryStream[i] & 0x0f);
			if((nibbleAry[0] >= 0) && (nibbleAry[0] <=9) ||	(nibbleAry[1] >= 0) && (nibbleAry[1] <=9) ||
				(nibbleAry[0] >= 10) && (nibbleAry[0] <=15) ||	(nibbleAry[1] >= 10) && (nibbleAry[1] <=15))
			{
				if(next < asciiTxt.length)
					asciiTxt[next] = digit[nibbleAry[0]];

				// ++next here plus the loop's next++ advance two characters per byte.
				if(next+1 < asciiTxt.length)
					asciiTxt[++next] = digit[nibbleAry[1]];
			}
			else
			{
				ret = -1;
				break;
			}
		}

		return ret;
	}

	/**
	 * Equal sizes plus case-insensitive membership in both directions: {"A","b"} matches
	 * {"B","a"}. Only membership is checked, so {"x","x","y"} and {"x","y","y"} also compare
	 * equal. Elements must be Strings because of the casts.
	 */
	public static boolean isSameStringArray(Vector a, Vector b)
	{
		boolean ret = true;
		if(a.size() != b.size()) return false;

	    if(a.size() == 0) return true;

		int i = 0;
		for(i = 0; (i < a.size()) && ret; i++)
		{
			String ataIp = (String) a.elementAt(i);
			ret = inList(ataIp, b);
		}
		if(!ret) return ret;

		for(i = 0; (i < b.size()) && ret; i++)
		{
			String btaIp = (String) b.elementAt(i);
			ret = inList(btaIp, a);
		}

		return ret;
	}

	/**
	 * Case-insensitive linear search that stops at the first match; an empty list gives false, and
	 * a null str throws NullPointerException on the first comparison.
	 */
	public static boolean inList(String str, Vector list)
	{
		boolean ret = false;
		for(int i = 0; (i < list.size()) && !ret; i++)
		{
			ret = str.equalsIgnoreCase((String)list.elementAt(i));
		}

		return ret;
	}
	/*
	* No error checking here; forServer true puts the least significant byte first, false puts the most significant byte first
	*/
	public static byte[] integerTo4Bytes(int x, boolean forServer)
	{
		byte[] x4 = new byte[4];
		for(int i = 0; i < 4; i++)
		{
			int iVal = i;
			if(!forServer) iVal = 3 - i;

			// The mask isolates one byte, and the unsigned shift moves it down to bits 0-7. For
			// 0x0A000001, forServer false gives {0A,00,00,01} and true gives {01,00,00,0A}.
			byte b = (byte)((x & (0xFF << iVal*8)) >>> iVal*8);
			x4[i] = b;

		}

		return x4;
	}


	/*
	* This function returns an int array of size 4 or returns null for invalid ip address
	*/
	public static int[] IpTo4Bytes(String str)
	{
		int[] ip4 = new int[4];

		// StringTokenizer skips empty tokens, so "1..2.3.4" still counts four tokens and parses as
		// {1,2,3,4}.
		StringTokenizer ipAddressTokens = new StringTokenizer(str, ".");
		try
		{
			int len = ipAddressTokens.countTokens();
			// Exactly four parts are required; "1.2.3" and "1.2.3.4.5" both return null.
			if(len != 4) return null;

			for(int i = 0; i < len; i++)
				ip4[i] = Integer.parseInt(ipAddressTokens.nextToken());

		}
		catch(Exception e)
		{
			// A non-numeric part throws NumberFormatException, which lands here, so "1.2.x.4"
			// returns null.
			e.printStackTrace();
			return null;
		}

	    return ip4;
    }

	// The key lifetime in seconds from the minutes typed; a value that is not a number, or is 0 or
	// less, takes the default minutes.
	public static int keyLifeSeconds(String minutes, int defaultMinutes)
	{
		int value;
		try {
			// Only NumberFormatException is caught; a null string throws NullPointerException from
			// trim to the caller.
			value = Integer.parseInt(minutes.trim());
		} catch (NumberFormatException e) {
			value = defaultMinutes;
		}
		// Examples: "5" gives 300; " 2 " gives 120; "0", "-3" or "abc" with default 10 give 600. A
		// default of 0 or less is applied unchanged.
		return (value <= 0 ? defaultMinutes : value) * 60;
	}

	/**
	 * MSByteFirst true treats fourbyte[0] as the least significant byte and false treats it as the
	 * most significant, matching integerTo4Bytes's forServer flag, so the two methods round-trip
	 * with the same flag.
	 */
	public static int fourBytesToInteger(byte[] fourbyte, boolean MSByteFirst)
	{
		int x = 0;
		// Null gives 0; an array shorter than four bytes throws ArrayIndexOutOfBoundsException.
		if(fourbyte == null) return 0;
		byte[] fByte = new byte[4];

		if(MSByteFirst)
		{
			for(int i = 0; i < 4; i++)
				fByte[i] = fourbyte[i];
    	}
    	else
		{
			for(int i = 0; i < 4; i++)
				fByte[i] = fourbyte[3-i];
		}

		for(int i = 0; i < 4; i++)
		{
			int iVal = i;
			if(!MSByteFirst) iVal = 3 - i;
			// & 0xFF drops sign extension, so byte 0x80 adds 128 rather than a negative value.
			x |= ((fByte[iVal] & 0xFF) << iVal*8);
		}

		return x;
	}


	/**
	 * Same byte order as integerTo4Bytes, with big true putting the least significant byte first,
	 * but each byte is returned as an unsigned int from 0 to 255: 0xC0A80001 with false gives
	 * {192,168,0,1}.
	 */
	public static int[] tobyte(int x, boolean big)
	{
		int[] x4 = new int[4];
		try
		{

			for(int i = 0; i < 4; i++)
			{
				int iVal = i;
				if(!big) iVal = 3 - i;

				// For the top byte the mask 0xFF << 24 is negative, and the unsigned shift still
				// brings the result back into 0-255.
				x4[i] = (x & (0xFF << iVal*8)) >>> iVal*8;

			}
		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:toByte method", e);

		}
		return x4;
	}

    /**
     * Creates a VPN member object and returns its entry, or null if the site or member container
     * is missing, key encryption fails, or any exception occurs. The parentEntry argument is
     * replaced by the member container found. After creation the member's shortened name is added
     * to the site's vpnMemberList and to the first hosting server's hosted services, so a null
     * return can still follow a successful create if a later step throws.
     */
    public static ObjectEntry doCreateMemberEntry(NDSNamespace namespace, ObjectEntry parentEntry, ObjectEntry staticSiteEntry, String siteName, long iMemberOrder, long iVersion, int iPublicIPAddr, int iPublicIPMask, int iTunnelIPAddr, int iTunnelIPMask, long lSerialNumber, String sPublicDNS, String sIssuer, Boolean bEnableRIP, Boolean bIsBM, String sPartner, int iAuthMethod, String sPSS, String sMemberCN, String sCertSubj, String sCertSubjAltName, long lCertSubjAltNameType, int[] protectedNets, int protectedNetCount)
        throws NamespaceException, SPIException, SnapinVetoException
    {

	    	byte[]	ab8 = new byte[12];
	    	byte[] tmp8 = new byte[4];
	    	byte[] protnet = new byte[protectedNetCount * 8];
		boolean msbAr = false;

	    	String dupMember = "";

		NSObject parent =  null;

		ObjectEntryEnumeration ce;
		ObjectEntry ne = null;
	    	try
		{

			ce = namespace.getChildren(staticSiteEntry);
			String memberContainer			= new String("MemberContainer");


			// Only the first dotted part of the site name is matched: "SiteA.VPN.Org" becomes
			// "SiteA"; a name beginning with '.' is left whole.
			int idx = siteName.indexOf(".");
			if(idx > 0) siteName = siteName.substring(0, idx);

			// first scan for site entry
			while(ce.hasMoreElements())
			{
				ne = ce.next();

				if(ne.getTypeName().equals("vpnSiteToSite"))
				{
					if(ne.toString().equalsIgnoreCase(siteName))  // our entry of interest
					{
						// site entry found
						parent = namespace.getDetails(ne);
						break;
					}
				}
			}

			// If no child matched, ne is the last child examined, so its name is checked again to
			// tell a match from an exhausted scan; with no children ne is null.
			if(ne == null || !ne.toString().equalsIgnoreCase(siteName))
			{
				log("VpnConfig - VpnConfigUtil:doCreateMemberEntry method - Could not create may be due to profile name");
				return null;
			}


			// find the member container of the site
			ce = namespace.getChildren(ne);
			while(ce.hasMoreElements())
			{
				ne = ce.next();
				if(ne.getTypeName().equals("vpnMemberContainer"))
				{
					break;
				}
			}

		
			// Only the first vpnMemberContainer child is taken, and its name must equal
			// "MemberContainer" ignoring case; if there is none, ne is the last child of the site
			// and normally fails this check.
			if(ne == null || !ne.toString().equalsIgnoreCase(memberContainer))
			{
				log("VpnConfig - VpnConfigUtil:doCreateMemberEntry method - Could not find member container ");
				return null;
			}

			parentEntry = ne;

			// classes
			String sAuxClass = "vpnMemberEntry";

		    String sCN = sMemberCN;			// object 'common name'

		    String sServiceIdentifier = "VPNMEMBER";

		    // Each address value is the 8-byte header, type 1 and length 4 written most
		    // significant byte first, then the address least significant byte first: 0x0A000001
		    // gives 00 00 00 01 00 00 00 04 01 00 00 0A.
		    int type 	= 1;
		    int len		= 4;
				
		    NDSSchemaDefinition sd = 	(NDSSchemaDefinition) namespace.getSchemaDefinition(parentEntry);

		    LongValue lValOrder = new LongValue(NDSSyntax.SYN_INTEGER, iMemberOrder);
		    LongValue lVal = new LongValue(NDSSyntax.SYN_INTEGER, iVersion);


			// convert public ip address to byte array
			byte[] tmp = integerTo4Bytes(type, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[i] = tmp[i];

			tmp = integerTo4Bytes(len, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[4+i] = tmp[i];

			tmp = integerTo4Bytes(iPublicIPAddr, true);
			for(int i = 0; i < 4; i++)
				ab8[8+i] = tmp[i];


			HexValue hPublicIPAddr = new HexValue(NDSSyntax.SYN_OCTET_STRING, ab8);

		// convert mask to byte array
			tmp = integerTo4Bytes(type, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[i] = tmp[i];

			tmp = integerTo4Bytes(len, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[4+i] = tmp[i];

			tmp = integerTo4Bytes(iPublicIPMask, true);
			for(int i = 0; i < 4; i++)
				ab8[8+i] = tmp[i];

			HexValue hPublicIPMask = new HexValue(NDSSyntax.SYN_OCTET_STRING, ab8);



		// convert tunnel ip address to byte array
			tmp = integerTo4Bytes(type, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[i] = tmp[i];

			tmp = integerTo4Bytes(len, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[4+i] = tmp[i];

			tmp = integerTo4Bytes(iTunnelIPAddr, true);
			for(int i = 0; i < 4; i++)
				ab8[8+i] = tmp[i];


			HexValue hTunnelIPAddr = new HexValue(NDSSyntax.SYN_OCTET_STRING, ab8);

		// convert mask to byte array
			tmp = integerTo4Bytes(type, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[i] = tmp[i];

			tmp = integerTo4Bytes(len, msbAr);
			for(int i = 0; i < 4; i++)
				ab8[4+i] = tmp[i];

			tmp = integerTo4Bytes(iTunnelIPMask, true);
			for(int i = 0; i < 4; i++)
				ab8[8+i] = tmp[i];

			HexValue hTunnelIPMask = new HexValue(NDSSyntax.SYN_OCTET_STRING, ab8);
			//protected nets

			ab8 = ProNetAddOrMaskToBytes(true, protectedNetCount, protectedNets);
			HexValue hProtNets = new HexValue(NDSSyntax.SYN_OCTET_STRING, ab8);




		    LongValue lValSerNo = new LongValue(NDSSyntax.SYN_INTEGER, lSerialNumber);

		    StringValue strValPublicDNS = new StringValue(NDSSyntax.SYN_CI_STRING, sPublicDNS);
		    StringValue strValIssuer = new StringValue(NDSSyntax.SYN_DIST_NAME, sIssuer);

		    StringValue strValCertSubj = new StringValue(NDSSyntax.SYN_CI_STRING, sCertSubj);
		    StringValue strValCertSubjAltName = new StringValue(NDSSyntax.SYN_CI_STRING, sCertSubjAltName);
		    LongValue lValCertSubjAltNameType = new LongValue(NDSSyntax.SYN_INTEGER, lCertSubjAltNameType);

		    BooleanValue bValEnableRIP = new BooleanValue(NDSSyntax.SYN_BOOLEAN, bEnableRIP);
		    BooleanValue bValIsBM = new BooleanValue(NDSSyntax.SYN_BOOLEAN, bIsBM);


		    StringValue strValPartner = new StringValue(NDSSyntax.SYN_CI_STRING, sPartner);

		    StringValue strValClass = new StringValue(NDSSyntax.SYN_CLASS_NAME, sAuxClass);
		    StringValue strValCN 	= new StringValue(NDSSyntax.SYN_CI_STRING, sCN);


		    ValueComponent [] aOrder = new ValueComponent[1];
		    ValueComponent [] aVer = new ValueComponent[1];

		    ValueComponent [] aPubIP = new ValueComponent[1];
		    ValueComponent [] aPubIPMask = new ValueComponent[1];

		    ValueComponent [] aTunIP = new ValueComponent[1];
		    ValueComponent [] aTunIPMask = new ValueComponent[1];

		    ValueComponent [] aSerNo = new ValueComponent[1];

		    ValueComponent [] aPubDNS = new ValueComponent[1];
		    ValueComponent [] aEnableRIP = new ValueComponent[1];

		    ValueComponent [] aMemberIsBM = new ValueComponent[1];
		    ValueComponent [] aIssuer = new ValueComponent[1];

		    ValueComponent [] aClass = new ValueComponent[1];
		    ValueComponent [] aCN = new ValueComponent[1];

		    ValueComponent [] aCertSubj = new ValueComponent[1];
		    ValueComponent [] aCertSubjAltName = new ValueComponent[1];
		    ValueComponent [] aCertSubjAltNameType = new ValueComponent[1];

		    ValueComponent [] aProtNet = new ValueComponent[1];

		    aOrder[0] = lValOrder;
		    aVer[0] = lVal;
		    aPubIP[0] = hPublicIPAddr;
		    aPubIPMask[0] = hPublicIPMask;
		    aEnableRIP[0] = bValEnableRIP;
		    aMemberIsBM[0] = bValIsBM;


		    aTunIP[0] = hTunnelIPAddr;
		    aTunIPMask[0] = hTunnelIPMask;
		    aSerNo[0] = lValSerNo;

		    aPubDNS[0] = strValPublicDNS;
		    aIssuer[0] = strValIssuer;

		    aClass[0] = strValClass;
			aCN[0] = strValCN;

			aCertSubj[0] = strValCertSubj;
			aCertSubjAltName[0] = strValCertSubjAltName;
			aCertSubjAltNameType[0] = lValCertSubjAltNameType;
			aProtNet[0] = hProtNets;				

		    NDSObjectAttribute OAOrder = null;
		   	NDSObjectAttribute OAVer = null;
		   	NDSObjectAttribute OASerNo = null;
		   	NDSObjectAttribute OAPubDNS = null;
		   	NDSObjectAttribute OAIssuer = null;
			NDSObjectAttribute OAPart = null;
			NDSObjectAttribute OA3rdAuthMethod = null;
			NDSObjectAttribute OA3PSS = null;

		   	NDSObjectAttribute OAPubIP = null;
		   	NDSObjectAttribute OAPubIPMask = null;
		   	NDSObjectAttribute OATunIP = null;
			NDSObjectAttribute OATunIPMask = null;

		    NDSObjectAttribute OAEnableRIP = null;
		    NDSObjectAttribute OAMemberIsBM = null;

		    NDSObjectAttribute OAClass = null;
			NDSObjectAttribute OACN = null;
		    NDSObjectAttribute OASCertSubj = null;
			NDSObjectAttribute OACertSubjAltName = null;
		    NDSObjectAttribute OACertSubjAltNameType = null;

		    NDSObjectAttribute OAProtNet =  null;		
                

			// bIsBM is unboxed here, so a null Boolean throws NullPointerException and the outer
			// catch returns null. When it is false, partner, auth method and, for a pre-shared
			// key, the encrypted key are added.
			if(bIsBM == false)
			{
				LongValue lValAuthMethod = new LongValue(NDSSyntax.SYN_INTEGER, iAuthMethod);
				if(iAuthMethod == VpnMemberObject.IKE_AUTH_PRE_SHARED_KEY)
				{
					//encrypt the pss;
					sPSS = new String(sPSS);
					String encPSS = null;
					try
					{
						// The key is encrypted using the public DNS name as VpnPKI.encryptDES's
						// second argument; an Exception or Error here returns null before any
						// object is created.
						encPSS = VpnPKI.encryptDES(sPSS, sPublicDNS);
					}
					catch(Exception e)
					{
						log("PSS Encryption failed", e);
						return null;
					}
					catch(Error e)
					{

						log("PSS Encryption failed", e);
						return null;
					}

					// ISO-8859-1 maps each char up to code 255 to a single byte, so the encrypted
					// string is stored byte for byte.
					HexValue hValPSS = new HexValue(NDSSyntax.SYN_OCTET_STRING, encPSS.getBytes(StandardCharsets.ISO_8859_1));
					ValueComponent [] aPSS = new ValueComponent[1];
					aPSS[0] = hValPSS;

					OA3PSS = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMember3rdPartyPSS"),aPSS);
				}
				ValueComponent [] aPart = new ValueComponent[1];
				ValueComponent [] a3rdAuthMethod = new ValueComponent[1];

				aPart[0] = strValPartner;
				a3rdAuthMethod[0] = lValAuthMethod;

				OAPart = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMember3rdPartyPartner"),aPart);
				OA3rdAuthMethod = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMember3rdPartyAuthMethod"),a3rdAuthMethod);

			}

			// Every attribute definition is looked up by name on the member container's schema
			// definition fetched above.
			OAOrder = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberOrder"),aOrder);
		   	OAVer = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberVersion"),aVer);
		   	OAPubIP =  new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnPublicIPAddr"),aPubIP);
			OAPubIPMask = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnPublicIPMask"),aPubIPMask);

		   	OATunIP =  new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnTunnelIPAddr"),aTunIP);
			OATunIPMask = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnTunnelIPMask"),aTunIPMask);


		   	OAEnableRIP = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberEnableRIP"),aEnableRIP);
			OAMemberIsBM = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberIsBM"),aMemberIsBM);

			OASerNo = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberSerialNumber"),aSerNo);
		   	OAPubDNS = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnPublicDNSName"),aPubDNS);
		   	OAIssuer = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberCertIssuer"),aIssuer);

		   	OAClass = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("Object Class"),aClass);
			OACN = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("CN"),aCN);

			OASCertSubj = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberCertSubName"),aCertSubj);
		        OACertSubjAltName = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberCertSubAltName"),aCertSubjAltName);
		   	OACertSubjAltNameType = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberCertSubAltNameType"),aCertSubjAltNameType);
			                      
		  	OAProtNet = new NDSObjectAttribute((NDSAttributeDefinition)sd.getAttributeDefinition("vpnMemberProtectedNets"),aProtNet);                      
		   	
			// Fixed attributes go first; the partner attributes are included only for non-BM
			// members, and the key only with the pre-shared-key method. The certificate subject is
			// included only when non-blank, the alternative name together with its type only when
			// that name is non-blank, and protected nets only for a non-zero count.
			Vector vAttr = new Vector();

		   	vAttr.addElement(OAOrder );
		   	vAttr.addElement(OAVer );
		   	vAttr.addElement(OAPubIP );
			vAttr.addElement(OAPubIPMask);
		   	vAttr.addElement(OATunIP );
			vAttr.addElement(OATunIPMask);

		   	vAttr.addElement(OAEnableRIP);
			vAttr.addElement(OAMemberIsBM);

			if(bIsBM == false)
			{
				vAttr.addElement(OAPart);
				vAttr.addElement(OA3rdAuthMethod);

				if(iAuthMethod == VpnMemberObject.IKE_AUTH_PRE_SHARED_KEY)
					vAttr.addElement(OA3PSS);	// already encrypted psk
			}




			vAttr.addElement(OASerNo);
			vAttr.addElement(OAPubDNS);
			vAttr.addElement(OAIssuer);

		   	vAttr.addElement(OAClass);
			vAttr.addElement(OACN);

			if(sCertSubj != null && sCertSubj.trim().length() > 0)
		   		vAttr.addElement(OASCertSubj);

			if(sCertSubjAltName != null && sCertSubjAltName.trim().length() > 0)
			{
		   		vAttr.addElement(OACertSubjAltName);
				vAttr.addElement(OACertSubjAltNameType);				                        				
			}
                        
                        if(protectedNetCount != 0)            
                            vAttr.addElement(OAProtNet);

			// The object is created under the member container with class vpnMemberEntry; the
			// auxiliary class is added only after namespace.create succeeds.
			ObjectEntry oe = namespace.createObjectEntry(parentEntry, sCN, sAuxClass);
			NSObject NO = namespace.createNSObject(oe, vAttr);
			try
			{
				namespace.create(NO);

				if(BMNDSUtil.addAuxiliary(namespace, NO,S2S_AUXILIARY_CLASS))
				{
					// The member is read back by name before its identifier "VPNMEMBER" and
					// enabled flag are written through BMNDSUtil.
					NSObject memberObject = namespace.getDetails(namespace.getObjectEntry(parentEntry, sCN));
					boolean bStat = false;

					bStat = BMNDSUtil.putNDSStringData(namespace, memberObject, S2S_SERVICE_IDENTIFIER_ATTR, sServiceIdentifier);
					bStat = BMNDSUtil.putNDSBooleanData(namespace, memberObject, S2S_SERVICE_ENABLED_ATTR, true);
				}

				if(parent != null)
				{
					ObjectAttribute oaMemberList = parent.getAttribute("vpnMemberList");

					boolean changed = false;
					if(oaMemberList == null)
					{
						changed = true;
						oaMemberList = new ObjectAttribute(((AdminNamespace)namespace).getAttributeDefinition(parent.getObjectEntry(), "vpnMemberList"));
					}

					// The last two dotted parts are cut off: "M1.MemberContainer.SiteA.VPN.Org"
					// becomes "M1.MemberContainer.SiteA". With fewer than two dots, substring
					// throws and the outer catch returns null after the object already exists.
					String memberFullName = oe.getFullName();
					idx = memberFullName.lastIndexOf(".");
					memberFullName = memberFullName.substring(0, idx);
					idx = memberFullName.lastIndexOf(".");
					memberFullName = memberFullName.substring(0, idx);



					StringValue strVal = new StringValue(NDSSyntax.SYN_DIST_NAME, memberFullName);
					oaMemberList.addComponent(strVal);

					// A newly built attribute has to be attached to the object, while an existing
					// one is changed in place; both are saved by the update that follows.
					if(changed)
					{
						parent.addAttribute(oaMemberList);
						changed = false;
					}

					namespace.update(parent);

					// Now add site and member to servers
					String[] hosts = new String[2];
					// Only hosts[0] is used, so the member is added to the first hosting server
					// alone.
					boolean bHost = BMNDSUtil.getNDSStringData(parent, S2S_SERVICE_HOSTS_ATTR, hosts);
					if(bHost && hosts[0] != null)
					{
						//go to server and add it to Server's services
						parent = namespace.getDetails(namespace.getObjectEntry(hosts[0]));
						if(parent != null)
						{
							ObjectAttribute oaSubServices = parent.getAttribute(S2S_SERVICE_HOSTED_SERVICES_ATTR);

							// changed was reset to false above, so it is set again only when the
							// server lacks the hosted-services attribute.
							if(oaSubServices == null)
							{
								changed = true;
								oaSubServices = new ObjectAttribute(((AdminNamespace)namespace).getAttributeDefinition(parent.getObjectEntry(), S2S_SERVICE_HOSTED_SERVICES_ATTR));
							}

							oaSubServices.addComponent(strVal);

							if(changed)
							{
								parent.addAttribute(oaSubServices);
								changed = false;
							}

							namespace.update(parent);

						}
					}

				}  // update site and site has got a member

				// The new entry is returned only after the site and server updates; SPIException
				// and SnapinVetoException from this stage are logged and give null, and anything
				// else reaches the outer catch.
				return oe;
			}
			catch(SPIException e)
			{
				log("Error:VpnConfig - VpnConfigUtil:doCreateMemberEntry method", e);

				return null;
			}
			catch(SnapinVetoException e)
			{
				log("Error:VpnConfig - VpnConfigUtil:doCreateMemberEntry method", e);

				return null;
			}

		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:doCreateMemberEntry method", e);
			return null;
		}
    }

    // each protected net takes 8 bytes: four zero bytes followed by the address or mask
    public static byte[] ProNetAddOrMaskToBytes(boolean big, int protectedNetCount, int[] protnet)
    {
    	  	byte[] tmp8 = new byte[4];
    	  	byte[] protectedNets = new byte[protectedNetCount * 8];
	    	int onebyte = 1;
		int zerobyte = 0;

		int i, j;
	    for(i = 0; i < protectedNetCount; i++)
	    {    
	      	// Entry i occupies bytes i*8 to i*8+7, with the address in bytes 4-7. For one net
	      	// 0xC0A80000 with big true, the result is 00 00 00 00 00 00 A8 C0; a count of 0 gives
	      	// an empty array.
	      	byte[] protectedNet = integerTo4Bytes(protnet[i], big);
			for(j = 0; j < 4; j++)
				protectedNets[i*8+4+j] = protectedNet[j];
		   		
			// The zero header covers bytes 0-3 of the entry, which do not overlap the address, so
			// writing it after the address does not matter.
			protectedNet = integerTo4Bytes(zerobyte, false);
			for(j = 0; j < 4; j++)
  	      			protectedNets[i*8+j] = protectedNet[j];
	       }

	       return protectedNets;
 
    }

	/**
	 * Adds "serviceName." plus the service entry's full name to the server's hosted services,
	 * after adding the host auxiliary class. The server is looked up by the name exactly as given.
	 * Returns true after the update and false on any exception, which is logged.
	 */
	public static boolean addServiceToServer(String serviceName, String server, NDSNamespace ns, ObjectEntry serviceEntry)
	{
		String serviceContext = new StringBuffer().append(serviceName).append(".").append(serviceEntry.getFullName()).toString();
		String serverRefer = server;

		boolean bDone = false;
		boolean newServices = false;
		try
		{
			NSObject serverCn = ((AdminNamespace) ns).getDetails(((AdminNamespace) ns).getObjectEntry(serverRefer));

			BMNDSUtil.addAuxiliary(ns, serverCn, S2S_HOST_AUXILIARY_CLASS);
			ObjectAttribute oaLocalServices = serverCn.getAttribute(S2S_SERVICE_HOSTED_SERVICES_ATTR);

			if(oaLocalServices == null)
				{
					newServices = true;
					oaLocalServices = new ObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(serverCn.getObjectEntry(), S2S_SERVICE_HOSTED_SERVICES_ATTR));
				}

			StringValue strVal = new StringValue(NDSSyntax.SYN_DIST_NAME, serviceContext);
			oaLocalServices.addComponent(strVal);
			if(newServices)
			{
				serverCn.addAttribute(oaLocalServices);
				newServices = false;
			}

			((AdminNamespace) ns).update(serverCn);
			bDone = true;
		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:addServiceToServer method", e);
			bDone = false;
		}

		return bDone;

	}

	public static boolean deleteServiceFromServer(String serviceName, String server, NDSNamespace ns, ObjectEntry serviceEntry)
	{
		// Both names are built by appending "." and serviceEntry.toString(), so server must be
		// given relative to the same context as the service.
		String serviceContext = new StringBuffer().append(serviceName).append(".").append(serviceEntry.toString()).toString();
		String serverContext = new StringBuffer().append(server).append(".").append(serviceEntry.toString()).toString();

		boolean bDone = false;
		try
		{
			NSObject serverCn = ((AdminNamespace) ns).getDetails(((AdminNamespace) ns).getObjectEntry(serverContext));
			ObjectAttribute oaLocalServices = serverCn.getAttribute(S2S_SERVICE_HOSTED_SERVICES_ATTR);

			// A server without the attribute counts as success and is not updated.
			if(oaLocalServices != null)
			{
				StringValue strVal = new StringValue(NDSSyntax.SYN_DIST_NAME, serviceContext);
				oaLocalServices.removeComponent(strVal);

				((AdminNamespace) ns).update(serverCn);
			}

			bDone = true;
		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:deleteServiceFromServer method", e);
			bDone = false;
		}

		return bDone;
	}

	/**
	 * bDone starts true, so a site without a hosting server, or a server without hosted services,
	 * also returns true; only an exception gives false. The member name is removed from the first
	 * host listed on the site.
	 */
	public static boolean deleteS2SMemberFromServer(NDSNamespace ns, String site, String memberServiceDN)
	{
		boolean bDone = true;

		String[] server = new String[2];
		boolean bS2S = false;
 		NSObject oeC = null;

 		try
		{
			NSObject oeSite = ((AdminNamespace) ns).getDetails(((AdminNamespace) ns).getObjectEntry(site));

	 		bS2S = BMNDSUtil.getNDSStringData(oeSite, S2S_SERVICE_HOSTS_ATTR, server);
			if(bS2S && server[0] != null)
			{
				// read the hosting server
				System.out.println("server: " + server[0]);
				oeC = ns.getDetails(ns.getObjectEntry(server[0]));
			}

			// oeC stays null when the site lists no host, which skips the removal.
			ObjectAttribute oaMember = (oeC == null) ? null : oeC.getAttribute(S2S_SERVICE_HOSTED_SERVICES_ATTR);

			if(oaMember != null)
			{
				StringValue strVal = new StringValue(NDSSyntax.SYN_DIST_NAME, memberServiceDN);
				oaMember.removeComponent(strVal);

				((AdminNamespace) ns).update(oeC);
				bDone = true;
			}

		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:deleteS2SMemberFromServer method", e);
			bDone = false;
		}

		return bDone;
	}

	/**
	 * The identifier "VPNS2S" and the enabled value 1 are written only when adding the auxiliary
	 * class reports true.
	 */
	public static void putServiceAuxClass(NDSNamespace ns, NSObject nsc)
	{
		boolean bStat = BMNDSUtil.addAuxiliary(ns, nsc, S2S_AUXILIARY_CLASS);
		if(bStat)
		{
			bStat = BMNDSUtil.putNDSStringData(ns, nsc, S2S_SERVICE_IDENTIFIER_ATTR, S2S_SERVICE_IDENTIFIER_VALUE, true);
			bStat = BMNDSUtil.putNDSIntData(ns, nsc, S2S_SERVICE_ENABLED_ATTR, m_iNewServiceEnabled);
		}
	}

	/**
	 * Finds the vpnSiteToSite child of vpnContainer named s2sSvc, ignoring case, and appends
	 * serverName as a distinguished name to its serviceHosts attribute. It returns silently when
	 * no site matches, and logs any exception without reporting it to the caller.
	 */
	public static void AddServiceHost(NDSNamespace ns, ObjectEntry site, ObjectEntry vpnContainer, String s2sSvc, String serverName)
	{
        ObjectEntryEnumeration ce;
        Object ne;
	NSObject parent = null;
		String serverRefer = serverName;

        try
        {
            ce = ns.getChildren(vpnContainer);
            while(ce.hasMoreElements())
	    {
				ne = ce.next();
				if(((ObjectEntry)ne).getTypeName().equals("vpnSiteToSite"))
				{
		    		if(ne.toString().equalsIgnoreCase(s2sSvc))
		    		{
						parent = ((AdminNamespace)ns).getDetails((ObjectEntry)ne);
						break;
		   			}
				}
	    }
	    if(parent == null) return;


	               ObjectAttribute oaHostsAttr = parent.getAttribute(S2S_SERVICE_HOSTS_ATTR);

                       boolean newAttr = false;
		       if(oaHostsAttr == null)
		       {
			   newAttr = true;
			   oaHostsAttr = new ObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(parent.getObjectEntry(), S2S_SERVICE_HOSTS_ATTR));
		       }

		       oaHostsAttr.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, serverRefer));

		       // A new attribute must be attached before update; an existing one was changed in
		       // place.
		       if(newAttr)
		       {
				parent.addAttribute(oaHostsAttr);
		       }

		       ((AdminNamespace)ns).update(parent);
	        }
        catch(Exception e)
        {
			log("Error:VpnConfig - VpnConfigUtil:addServiceHost method", e);
        }




	}
	/**
	 * Removes the server, qualified with serviceEntry.toString(), from the hosts of the service
	 * qualified the same way. It returns true when the attribute is missing and false only when an
	 * exception occurs.
	 */
	public static boolean RemoveServiceHost(String serviceName, String server, NDSNamespace ns, ObjectEntry serviceEntry)
	{
		String serviceContext = new StringBuffer().append(serviceName).append(".").append(serviceEntry.toString()).toString();
		String serverContext = new StringBuffer().append(server).append(".").append(serviceEntry.toString()).toString();

		boolean bDone = false;

		try
		{
			NSObject serviceCn = ((AdminNamespace) ns).getDetails(((AdminNamespace) ns).getObjectEntry(serviceContext));
			ObjectAttribute oaHosts = serviceCn.getAttribute(S2S_SERVICE_HOSTS_ATTR);

			if(oaHosts != null)
			{
				StringValue strVal = new StringValue(NDSSyntax.SYN_DIST_NAME, serverContext);
				oaHosts.removeComponent(strVal);

				((AdminNamespace) ns).update(serviceCn);
			}

			bDone = true;
		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:removeServiceHost method", e);
			bDone = false;
		}

		return bDone;
	}


	/*
	* Parses a paired ip address byte array into two NetIPTlv objects.
	* Returns null if parsing fails.
	*/
	public static NetIPTlv[] parsePairedIPAddrByteArray(byte[] pairedIPAddrBytes)
	{
		// A null input returns this array of two nulls, while a parse failure returns null itself,
		// so callers must tell the two results apart.
		NetIPTlv nit[] = new NetIPTlv[2];
		nit[0] = nit[1] = null;

		if(pairedIPAddrBytes == null) return nit;
		EndianInputStream iIS = new EndianInputStream(pairedIPAddrBytes);
		try
		{

			// Both values are read in turn from the same stream, so the second starts where the
			// first ended.
			nit[0] = NetIPTlv.getTlv(iIS);
			nit[1] = NetIPTlv.getTlv(iIS);
		}
		catch(Exception e)
		{
			log("Error:VpnConfig - VpnConfigUtil:NetIPTlv method", e);

			nit = null;
			return nit;			// this is the error indication
		}

		return nit;
	}

	/**
	 * Concatenates the directory byte forms of the two values, skipping null arguments and null
	 * forms. Two nulls give an empty array, and a write exception gives null.
	 */
	public static byte[] toPairedIPAddrByteArray(NetIPTlv nit1, NetIPTlv nit2)
	{
			ByteArrayOutputStream oA = new ByteArrayOutputStream();
			EndianOutputStream b = new EndianOutputStream(oA);

		   try
		   {
				if(nit1 != null)
				{
					byte[] lp = nit1.toNDSByteArray();
					if(lp != null) b.write(lp);
				}
				if(nit2 != null)
				{
					byte[] lp = nit2.toNDSByteArray();
					if(lp != null) b.write(lp);
				}


			}
			catch (Exception e)
			{
				log("Error:VpnConfig - VpnConfigUtil:toPairedIPAddrByteArray method", e);
				return null;
			}

			return oA.toByteArray();

	}

	/**
	 * Properties rejects null keys and values with NullPointerException, so a null value is stored
	 * as sErrorMsg instead; if key or sErrorMsg is also null, the second put throws to the caller.
	 */
	public static void toResultStrings(Properties extensionResults,String key, String value, String sErrorMsg)
	{
        try
        {
            extensionResults.put(key, value);
        }
        catch(NullPointerException e)
        {
            extensionResults.put(key,sErrorMsg);
        }
    }


		/**
		 * Puts a backslash before each '+', '=', '.' and '\': "a.b+c" becomes "a\.b\+c". Null
		 * input returns null.
		 */
		public static String replaceForDotPlusEqual(String name){

			if( name== null) return null;

			StringBuffer nameBuffer = new StringBuffer(name);
			StringBuffer returnBuffer = new StringBuffer();

			for (int i=0; i<nameBuffer.length(); i++)
			{
				char c = nameBuffer.charAt(i);
				if (c == '+')
				{
					returnBuffer.append('\\');
					returnBuffer.append('+');
				}
				else if(c == '=')
				{
					returnBuffer.append('\\');
					returnBuffer.append('=');
				}
				else if(c=='.')
				{
					returnBuffer.append('\\');
					returnBuffer.append('.');
				}
				else if(c=='\\')
				{
					returnBuffer.append('\\');
					returnBuffer.append('\\');
					}
				else
					returnBuffer.append(c);

			}

			return returnBuffer.toString();

	}
				/**
				 * Reverses replaceForDotPlusEqual: a backslash followed by one of '\', '.', '+' or
				 * '=' is dropped and that character is kept. Any other backslash, including one at
				 * the end, is copied: "a\.b\x" becomes "a.b\x".
				 */
				public static String replaceToDotPlusEqual(String name){

			char nextChar = ' ';
			if( name== null) return null;

			StringBuffer nameBuffer = new StringBuffer(name);
			StringBuffer returnBuffer = new StringBuffer();

			for (int i=0; i<nameBuffer.length(); i++)
			{

				char c = nameBuffer.charAt(i);
				if (c == '\\')
				{
					nextChar = ((i+1) != nameBuffer.length()) ? nameBuffer.charAt(i+1) : ' ';
					if((nextChar == '\\')||(nextChar == '.') || (nextChar == '+') || (nextChar =='='))
					{
						returnBuffer.append(nextChar);
						// Skipping the escaped character stops "\\\\." from being treated as a
						// second escape.
						i++;
						}
					else
					{
						returnBuffer.append(c);
						}
				}

				else
					returnBuffer.append(c);

			}

			return returnBuffer.toString();

		}
				/**
				 * Returns the text before the first dot not preceded by a backslash: "a\.b.c"
				 * gives "a\.b". A dot at index 0 is passed over, and a name with no such dot is
				 * returned unchanged.
				 */
				public static String stripTillFirstDot(String name)
				{
					if(name == null) return null;

					StringBuffer nameBuffer = new StringBuffer(name);
					StringBuffer returnBuffer = new StringBuffer();
					int i;
					for(i=0; i< nameBuffer.length(); i++)
					{
						char c = nameBuffer.charAt(i);
						if (c == '.')
						{
							if (i > 0 && nameBuffer.charAt(i-1) != '\\')
							{
								return (name.substring(0,i));
								}
						}
					}
					return name;
				}
				/**
				 * Returns the text after the first dot not preceded by a backslash: "a\.b.c" gives
				 * "c"; a name with no such dot is returned unchanged.
				 */
				public static String stripFromFirstDot(String name)
				{
					if(name == null) return null;

					StringBuffer nameBuffer = new StringBuffer(name);
					StringBuffer returnBuffer = new StringBuffer();
					int i;
					for(i=0; i< nameBuffer.length(); i++)
					{
						char c = nameBuffer.charAt(i);
						if (c == '.')
						{
							if (i > 0 && nameBuffer.charAt(i-1) != '\\')
							{
								return (name.substring(i+1, name.length()));
								}
						}
					}
					return name;
				}
				/**
				 * Returns the text before the last unescaped dot: "a.b\.c.d" gives "a.b\.c".
				 * lastDot 0 means no dot was found, so the whole name is returned. A name starting
				 * with '.' makes charAt(i - 1) throw StringIndexOutOfBoundsException.
				 */
				public static String stripTillLastDot(String name)
				{
					if(name == null) return null;

					StringBuffer nameBuffer = new StringBuffer(name);
					StringBuffer returnBuffer = new StringBuffer();
					int i;
					int lastDot = 0;
					for(i=0; i< nameBuffer.length(); i++)
					{
						char c = nameBuffer.charAt(i);
						if (c == '.')
						{
							if (nameBuffer.charAt(i-1) != '\\')
							{
								lastDot = i;
								}
						}
					}
					if (lastDot != 0)
					return (name.substring(0,lastDot));
					else
					return name;
				}

		/**
		 * Copies the byte arrays one after another into a buffer sized at 12 bytes per element.
		 * Null elements or short arrays leave zeros at the end, and more than 12 bytes per element
		 * on average overflows the buffer. A null or empty vector returns null.
		 */
		public static byte[] getCombinedByteArray(Vector vAttrVector)		// Combines array from attribute value
		{
			Vector vGet = new Vector();
			if(vAttrVector == null || vAttrVector.size() == 0) return null;

			byte[] barray = new byte[vAttrVector.size()*12];
			int currentVal = 0;
			for(int i = 0; i < vAttrVector.size(); i++)
			{
				byte[] tmp = (byte[]) vAttrVector.elementAt(i);
				if(tmp != null)
				{
					for(int j = 0; j < tmp.length; j++)
					{
						 barray[currentVal] = tmp[j];
						 currentVal++;
					}
				}
			}

			return barray;
		}

		/**
		 * Cuts the stream into 12-byte arrays, the inverse of getCombinedByteArray for full
		 * 12-byte values. 24 bytes give two arrays; 30 bytes give three, the last holding 6 bytes
		 * and 6 zeros. Null or empty input gives an empty vector.
		 */
		public static Vector getIpVector(byte[] coalled)		// Breaks collapsed byte stream into addresses
		{
			Vector v = new Vector();
			byte[] singleValue = new byte[12];
			int current_idx = 0;


			if(coalled == null || coalled.length == 0) return v;


			// convert to  a set of IP's
			for(int i = 0; i < coalled.length; i++)
			{
				// Index 0 starts the first chunk, and every later multiple of 12 closes the
				// current chunk before starting the next.
				if(i == 0 || (i%12) != 0)
				{
					singleValue[current_idx++] = coalled[i];
				}
				else
				{
					//a complete entry
					v.add(singleValue);
					singleValue = new byte[12];
					current_idx = 0;

					singleValue[current_idx++] = coalled[i];
				}


				// The last byte always closes the chunk in progress, so a partial final chunk is
				// kept.
				if(i == coalled.length -1)
				{
					v.add(singleValue);
				}

			}

			return v;
		}

    /**
     * Appends a timestamp line and the message line, each ending in CRLF, to vpn.log. It returns
     * false after printing the stack trace and passing the failure to Debug.log if anything
     * throws.
     */
    public static boolean log(String logMsg)
    {
        	try
        	{
		  	Date d = new Date();
		  	String _appDir = System.getProperty("os.name");
		  	String _logFilePath = null;

		  	// On Windows the log goes two directories above the VpnS2STask code location: a jar at
		  	// C:\app\lib\vpn.jar gives C:\app\logs\vpn.log. Other systems use a fixed path on the
		  	// sys: volume.
		  	if(_appDir.startsWith("Windows", 0))
		  	{

                // get the location of the vpn jar file.
			if(vpnS2STaskClass == null)
			   vpnS2STaskClass = classForName("com.novell.imanage.vpn.VpnS2STask");

		 		String _classesDir= vpnS2STaskClass.getProtectionDomain().getCodeSource().getLocation().getFile();

				File fNewFile = new File(_classesDir);
		 		fNewFile = fNewFile.getParentFile();
		 		fNewFile = fNewFile.getParentFile();
		 		_appDir = fNewFile.getAbsolutePath();
            	_logFilePath = new String( _appDir + "\\logs\\vpn.log");
        	}
			else
        	{
            	_logFilePath = new  String("sys:\\" + "tomcat"+ "\\" + "4"+ "\\" + "webapps"
            		+ "\\" + "nps" + "\\"+ "WEB-INF"+ "\\" + "logs" + "\\" + "vpn.log");
        	}

          	 // create the log file if missing
          	File fLogFile = new File(_logFilePath);

       		// Only the file is created; a missing logs directory makes createNewFile throw, and
       		// the method returns false.
       		if (!fLogFile.exists())
					fLogFile.createNewFile();

          	FileWriter fWriter = new FileWriter (_logFilePath,true); //true for appending

          	fWriter.write(d.toString());
          	fWriter.write("\r\n");

         	if (logMsg != null)
         	{
                  	fWriter.write(logMsg);
				fWriter.write("\r\n");
		  	}

		  	// Flush the stream to disk
		  	fWriter.flush();
		  	fWriter.close();
		  	// Log succeeded no errors;
		  	return true;
	  } //try end;
	  catch(Exception e) // log failed;
	  {
          	e.printStackTrace();
          	Debug.log("Error:VpnConfig - VpnConfigUtil:LogMessage method", e);
	  		return false;
	  }
    }

    /**
     * Like log(String), but the exception's stack trace is also printed to standard error and then
     * written to the file after the message.
     */
    public static boolean log(String logMsg, Exception ex)
    {
       	try
       	{
					ex.printStackTrace();
		  	Date d = new Date();
		  	String _appDir = System.getProperty("os.name");
		  	String _logFilePath = null;

		  	if(_appDir.startsWith("Windows", 0))
		  	{
               	// get the location of the vpn jar file.
				if(vpnS2STaskClass == null) vpnS2STaskClass = classForName("com.novell.imanage.vpn.VpnS2STask");
		 		String _classesDir= vpnS2STaskClass.getProtectionDomain().getCodeSource().getLocation().getFile();
				File fNewFile = new File(_classesDir);
		 		fNewFile = fNewFile.getParentFile();
		 		fNewFile = fNewFile.getParentFile();
		 		_appDir = fNewFile.getAbsolutePath();
            	_logFilePath = new String( _appDir + "\\logs\\vpn.log");
        	}
			else
        	{
            	_logFilePath = new  String("sys:\\" + "tomcat"+ "\\" + "4"+ "\\" + "webapps"
            		+ "\\" + "nps" + "\\"+ "WEB-INF"+ "\\" + "logs" + "\\" + "vpn.log");
        	}

          	// create the log file if missing
          	File fLogFile = new File(_logFilePath);

       		if (!fLogFile.exists())
					fLogFile.createNewFile();


          	FileWriter fWriter = new FileWriter (_logFilePath,true); //true for appending
		  	// The PrintWriter wraps the same FileWriter, so the stack trace follows the date and
		  	// message written directly to fWriter.
		  	PrintWriter p = new PrintWriter(fWriter);

          	fWriter.write(d.toString());
          	fWriter.write("\r\n");

         	if (logMsg != null)
         	{
                  fWriter.write(logMsg);
                  fWriter.write("\r\n");
		  	}

		  	ex.printStackTrace(p);

		  	// Flush the stream to disk
		  	p.flush();
		  	// Closing the PrintWriter also closes the FileWriter it wraps.
		  	p.close();
		  	fWriter.close();
		  	// Log succeeded no errors;
		  	return true;
	  } //try end;
	  catch(Exception e) // log failed;
	  {
          e.printStackTrace();
          Debug.log("Error:VpnConfig - VpnConfigUtil:LogMessage2 method", ex);
	  		return false;
	  }
    }

    /**
     * Same as the Exception overload, for Errors such as those caught during pre-shared key
     * encryption.
     */
    public static boolean log(String logMsg, Error ex)
    {
        try
        {
			ex.printStackTrace();

		  	Date d = new Date();
		  	String _appDir = System.getProperty("os.name");
		  	String _logFilePath = null;


		  	if(_appDir.startsWith("Windows", 0))
		  	{
                // get the location of the vpn jar file.
			      	if(vpnS2STaskClass == null) vpnS2STaskClass = classForName("com.novell.imanage.vpn.VpnS2STask");
		 				String _classesDir= vpnS2STaskClass.getProtectionDomain().getCodeSource().getLocation().getFile();
						File fNewFile = new File(_classesDir);
		 				fNewFile = fNewFile.getParentFile();
		 				fNewFile = fNewFile.getParentFile();
		 				_appDir = fNewFile.getAbsolutePath();
        	  _logFilePath = new String( _appDir + "\\logs\\vpn.log");
        	}
			else
        	{
            _logFilePath = new  String("sys:\\" + "tomcat"+ "\\" + "4"+ "\\" + "webapps"
                + "\\" + "nps" + "\\"+ "WEB-INF"+ "\\" + "logs" + "\\" + "vpn.log");
        	}

          	// create the log file if missing
          	File fLogFile = new File(_logFilePath);
       		  if (!fLogFile.exists())
					fLogFile.createNewFile();


          	FileWriter fWriter = new FileWriter (_logFilePath,true); //true for appending
		  	   PrintWriter p = new PrintWriter(fWriter);

          	fWriter.write(d.toString());
          	fWriter.write("\r\n");

         	if (logMsg != null)
         	{
                fWriter.write(logMsg);
                fWriter.write("\r\n");
		  			}

		  	  ex.printStackTrace(p);

		  	// Flush the stream to disk
		  	p.flush();
		  	p.close();
		  	fWriter.close();
		  	// Log succeeded no errors;
		  	return true;
	  } //try end;
	  catch(Exception e) // log failed;
	  {
          e.printStackTrace();
          Debug.log("Error:VpnConfig - VpnConfigUtil:LogMessage2 method", ex);
	  		return false;
	  }
    }
    
    /**
     * Filled lazily on the first Windows log call and reused to find the code location.
     */
    static Class vpnS2STaskClass;
    
       /**
        * A ClassNotFoundException becomes NoClassDefFoundError, an Error that the log methods'
        * catch of Exception does not catch, so it reaches their callers.
        */
       static Class classForName(String className)
    {
        Class loadedClass = null;
        try
        {
            loadedClass = Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return loadedClass;
    }
    
}
