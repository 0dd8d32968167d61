/*
 * Holds one VPN server's settings as loaded from and written back to a directory object.
 * getNDSData copies each attribute that CheckAttribute finds on nsObj into a field, the setters
 * change fields, and putNDSData writes them back and commits with a single ndsNameSpace.update.
 * The two-argument putNDSData treats this object as the old state and an edited copy, such as one
 * made by clone, as the new state, writing only what changed or is missing; the no-argument form
 * writes this object's own values where the directory has none. Certificate subject entries live
 * in two parallel lists that every add, replace and remove changes together, and are stored as
 * concatenated tag-length-value byte items. deleteNDSData removes the attribute set.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.java.io.EndianInputStream;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class for the service management portion of ND Services
 */
public class VpnServerObject
{
	/**
	 * Attribute names this class reads, writes or deletes on nsObj; each BMNDSUtil get, put or
	 * delete call passes one of them, or the literal vpnPublicDNSName, as the attribute key.
	 * vpnServiceIdentityDN is only written, and only by the no-argument putNDSData.
	 */
	public static final String VPN_SERVER_SERVICE_ENABLED_ATTR = "vpnServiceEnabled";
	public static final String VPN_SERVER_ROLE_ATTR = "vpnServerRole";
	public static final String VPN_SERVER_PUBLIC_IP_ATTR = "vpnPublicIPAddr";
	public static final String VPN_SERVER_PUBLIC_IP_MASK_ATTR = "vpnPublicIPMask";
	public static final String VPN_SERVER_TUNNEL_IP_ATTR = "vpnTunnelIPAddr";
	public static final String VPN_SERVER_TUNNEL_IP_MASK_ATTR = "vpnTunnelIPMask";
	public static final String VPN_SERVER_KEY_LIFE_SECONDS_ATTR = "vpnKeyLifeSeconds";
	public static final String VPN_SERVER_KEY_LIFE_KB_ATTR = "vpnKeyLifeKB";
	public static final String VPN_SERVER_IPX_ATTR = "vpnClientIPXNetwork";
	public static final String VPN_SERVER_CERT_ATTR = "vpnServerCert";
	public static final String VPN_SERVER_CERT_SUBNAME_ATTR = "vpnCertSubjectNameList";
	public static final String VPN_SERVER_PFS_ENABLED_ATTR = "vpnPFSEnabled";
	public static final String VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR = "bmScmQueryInterval";
	public static final String VPN_SERVER_MASTER_TR_ATTR = "vpnTrustedRootsContainer";
	public static final String VPN_SAS_SERVICE_OBJ_DN = "vpnServiceIdentityDN";
	/**
	 * Used by getNDSData for iEnabled when the read reports no value.
	 */
	public static final int VPN_SERVER_SERVICE_ENABLED_DEF = 0;
	public static final int VPN_SERVER_KEY_LIFE_SECONDS_DEF = 120;
	public static final int NET_IP = 1;
	public static final int NET_IPX = 0;
	/**
	 * Tags of the tag-length-value items inside each vpnCertSubjectNameList value. An item whose
	 * low 16 bits equal INT_TYPE_SUBJECT_NAME carries the certificate subject name; the other tags
	 * mark the kind of alternative name and are mapped to and from the TYPE_ strings below.
	 */
	private final static int INT_TYPE_SUBJECT_NAME = 65535;
	private final static int INT_TYPE_OTHER_NAME = 0;
	private final static int INT_TYPE_IP_ADDRESS = 1;
	private final static int INT_TYPE_DNS_NAME = 2;
	private final static int INT_TYPE_REGISTERED_ID = 3;
	private final static int INT_TYPE_DIRECTORY_NAME = 4;
	private final static int INT_TYPE_EDI_PARTY_NAME = 5;
	private final static int INT_TYPE_UNIFORM_RESOURCE_IDENTIFIER = 6;
	private final static int INT_TYPE_RFC822_NAME = 7;
	private final static int INT_TYPE_X400_ADDRESS = 8;
	/**
	 * Alternative-name kinds as strings kept in ListEntry. getNDSData turns a tag into one of
	 * these, and putNDSData turns one back into a tag, falling back to INT_TYPE_OTHER_NAME when
	 * the string matches none of them.
	 */
	private final static String TYPE_OTHER_NAME = new String("OTHER_NAME");
	private final static String TYPE_RFC822_NAME = new String("RFC822_NAME");
	private final static String TYPE_IP_ADDRESS = new String("IPADDRESS");
	private final static String TYPE_DNS_NAME = new String("DNS");
	private final static String TYPE_REGISTERED_ID = new String("EMAIL");
	private final static String TYPE_X400_ADDRESS = new String("X400_ADDRESS");
	private final static String TYPE_DIRECTORY_NAME = new String(
			"DIRECTORY_NAME");
	private final static String TYPE_EDI_PARTY_NAME = new String(
			"EDI_PARTY_NAME");
	private final static String TYPE_UNIFORM_RESOURCE_IDENTIFIER = new String(
			"UNIFORM_RESOURCE_IDENTIFIER");
	// Objects used for NDS data communication.
	protected NSObject nsObj;
	/**
	 * Commits the edits made on nsObj through update and supplies the attribute definition
	 * addAttribute needs; nsObj is the in-memory object every read and edit works on.
	 */
	protected NDSNamespace ndsNameSpace;
	/**
	 * treeCon and server are only stored here and handed to the copy made by clone.
	 */
	protected ObjectEntry treeCon;
	protected String server; // server for ND Services
	// The service management data
	protected int iEnabled;
	/**
	 * Together with iEnabled this decides isSlave, which gates whether the two-argument putNDSData
	 * writes any certificate entries.
	 */
	protected int iRole;
	/**
	 * iIP, iMask, iTunnelIP and iTunnelMask hold addresses as ints, converted from and to the
	 * directory's hex values by VpnConfigUtil.getAddressOrMaskFromHexValue and
	 * putAddressOrMaskToHexValue.
	 */
	protected int iIP;
	protected int iMask;
	protected int iTunnelIP;
	protected int iTunnelMask;
	protected int iKeyLifeSeconds;
	protected int iConfigInterval;
	protected int iKeyLifeKiloBytes;
	protected int iPerfectForwardSecracy;
	/**
	 * sCertName and sName start as empty strings and must stay non-null on the object putNDSData
	 * is called on, because putStringData calls equalsIgnoreCase on the old value.
	 */
	protected String sCertName;
	/**
	 * A null value makes putIPXData write nothing and return 0.
	 */
	protected String sIPX;
	protected String sName;
	/**
	 * Set only through setSCMUserDN; it must be non-null before the no-argument putNDSData, where
	 * putStringData calls a method on it, or the exception is logged and that call returns false
	 * without reaching the trusted-roots step.
	 */
	protected String vpnScmUserDn;
	protected java.util.Vector vTrustedCertSubName = new java.util.Vector();
	/**
	 * Distinguished names for vpnTrustedRootsContainer; filled by getNDSStringArray in getNDSData,
	 * replaced by setTrustedRoots and returned by reference from getTrustedRoots.
	 */
	protected java.util.Vector vTrustedMasterTRContainer = new java.util.Vector();
	/**
	 * m_certList and m_elementList hold the same ListEntry objects in the same order:
	 * m_elementList serves row lookups and duplicate checks, m_certList is what putNDSData
	 * encodes. They must stay aligned, since removeCert, replaceCert and the indexed addCert apply
	 * one index to both.
	 */
	private java.util.ArrayList m_certList = new ArrayList();
	public ArrayList m_elementList = new ArrayList();

	/**
	 * constructor for VpnServerObject
	 */
	public VpnServerObject(NDSNamespace ns, NSObject nsObjTmp,
			ObjectEntry treeCon, String server)
	{
		// Only stores references; nothing is read from the directory until getNDSData runs, so
		// every int field is 0 until then.
		this.treeCon = treeCon;
		this.server = server;
		this.nsObj = nsObjTmp;
		this.ndsNameSpace = ns;
		// default the cert name to the empty string
		this.sCertName = "";
		this.sName = "";
	}

	/**
	 * Copies the scalar settings into a new object bound to the same directory object and
	 * namespace. The ListEntry objects are added by reference, so the copy shares entries with
	 * this object, while trusted-root strings are copied one by one. Both lists of the copy are
	 * filled from m_elementList alone, so they start aligned.
	 */
	public Object clone()
	{
		VpnServerObject newObj = new VpnServerObject(ndsNameSpace, nsObj,
				treeCon, server);
		newObj.iEnabled = iEnabled;
		newObj.iRole = iRole;
		newObj.iIP = iIP;
		newObj.iMask = iMask;
		newObj.iTunnelIP = iTunnelIP;
		newObj.iTunnelMask = iTunnelMask;
		newObj.iKeyLifeSeconds = iKeyLifeSeconds;
		newObj.iConfigInterval = iConfigInterval;
		newObj.iKeyLifeKiloBytes = iKeyLifeKiloBytes;
		newObj.iPerfectForwardSecracy = iPerfectForwardSecracy;
		newObj.sIPX = sIPX;
		newObj.sName = sName;
		// The null check is needed because new String(null) would throw.
		if (sCertName == null)
		{
			newObj.sCertName = null;
		}
		else
		{
			newObj.sCertName = new String(sCertName);
		}
		int size = this.m_elementList.size();
		for (int i = 0; i < size; i++)
		{
			ListEntry temp = (ListEntry) this.m_elementList.get(i);
			newObj.m_elementList.add(temp);
			newObj.m_certList.add(temp);
		}
		for (int i = 0; i < vTrustedMasterTRContainer.size(); i++)
		{
			String tmpMasterTR = (String) vTrustedMasterTRContainer
					.elementAt(i);
			newObj.vTrustedMasterTRContainer.addElement(new String(tmpMasterTR));
		}
		return newObj;
	}

	/**
	 * delete NDS data
	 */
	public boolean deleteNDSData()
	{
		boolean result;

		// The deletes are followed by one ndsNameSpace.update that commits nsObj; if update
		// throws, the method returns false whatever the deletes returned.
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_SERVICE_ENABLED_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_ROLE_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_KEY_LIFE_SECONDS_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_IPX_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_CERT_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_PUBLIC_IP_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_PUBLIC_IP_MASK_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_TUNNEL_IP_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_TUNNEL_IP_MASK_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_PFS_ENABLED_ATTR, false);
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_CERT_SUBNAME_ATTR, false);
		// only the result of the last delete is reported
		result = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj,
				VPN_SERVER_MASTER_TR_ATTR, false);
		// update the attributes
		try
		{
			ndsNameSpace.update(nsObj);
		}
		catch (Exception e) // Should be SPIException
		{
			VpnConfigUtil
					.log(
							"Error:VpnConfig - VpnServerObject:deleteNDSData method",
							e);
			result = false;
		}
		return result;
	}

	/**
	 * get the cert name
	 * 
	 * @return the cert name
	 */
	public String getCertName()
	{
		return sCertName;
	}

	/**
	 * get the enabled value
	 * 
	 * @return the enabled set value
	 */
	public int getEnabled()
	{
		return iEnabled;
	}

	// return the vpnTrustedRootsContainer
	public java.util.Vector getTrustedRoots()
	{
		// Returns the live vector, so changes made by the caller alter this object's state
		// directly.
		return vTrustedMasterTRContainer;
	}

	/**
	 * get the IP address
	 * 
	 * @return the IP address
	 */
	public int getIP()
	{
		return iIP;
	}

	/**
	 * get the IPX network
	 * 
	 * @return the IPX network
	 */
	public String getIPX()
	{
		return sIPX;
	}

	/**
	 * get the key life seconds value
	 * 
	 * @return the key life seconds value
	 */
	public int getKeyLifeSeconds()
	{
		return iKeyLifeSeconds;
	}
	/**
	 * get the config interval value
	 * 
	 * @return the config interval value
	 */
	public int getConfigInterval()
	{
		return iConfigInterval;
	}

	/**
	 * get the PFS value
	 * 
	 * @return the PFS value
	 */
	public int getPFS()
	{
		return iPerfectForwardSecracy;
	}

	/**
	 * get the Mask
	 * 
	 * @return the Mask
	 */
	public int getMask()
	{
		return iMask;
	}

	/**
	 * get the role
	 * 
	 * @return the role
	 */
	public int getRole()
	{
		return iRole;
	}
	/**
	 * get the tunnel IP
	 * 
	 * @return the tunnel IP
	 */
	public int getTunnelIP()
	{
		return iTunnelIP;
	}

	/**
	 * get the tunnel Mask
	 * 
	 * @return the tunnel Mask
	 */
	public int getTunnelMask()
	{
		return iTunnelMask;
	}

	/**
	 * Get the NDS data and store it in attributes
	 */
	public boolean getNDSData()
	{
		// Each attribute is read only if CheckAttribute finds it on nsObj, so fields for absent
		// attributes keep their current values. The method returns false at the first failed read,
		// leaving the fields read before it already set. Certificate entries are appended to
		// m_certList and m_elementList without clearing them first.
		boolean ndsOpSuccessful = true;
		// One-element arrays act as out-parameters for BMNDSUtil.getNDSIntData; the same pair is
		// reused by each integer read in this method, so each read overwrites the previous result.
		int[] ndsNoValue = new int[1];
		int[] ndsRetInt = new int[1];

		// Check to see if the attribute exists
		if (CheckAttribute(VPN_SERVER_SERVICE_ENABLED_ATTR) == true)
		{
			// get the intVPN_ENABLED value
			ndsOpSuccessful = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj,
					VPN_SERVER_SERVICE_ENABLED_ATTR, ndsNoValue, ndsRetInt);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			// A zero in ndsNoValue[0] selects the default value; any other value means
			// ndsRetInt[0] holds the stored number.
			if (ndsNoValue[0] == 0)
			{ // set to default
				this.iEnabled = VPN_SERVER_SERVICE_ENABLED_DEF;
			}
			else
			{
				iEnabled = ndsRetInt[0];
			}
		}
		if (CheckAttribute(VPN_SERVER_ROLE_ATTR) == true)
		{
			// get the intVPN_SERVER_ROLE_ATTR value
			ndsOpSuccessful = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj,
					VPN_SERVER_ROLE_ATTR, ndsNoValue, ndsRetInt);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			if (ndsNoValue[0] == 0)
			{ // set to default
				// Default role 131073 is one of the two role values isSlave accepts.
				this.iRole = 131073;
			}
			else
			{
				iRole = ndsRetInt[0];
			}
		}
		if (CheckAttribute(VPN_SERVER_KEY_LIFE_SECONDS_ATTR) == true)
		{
			// get VPN_SERVER_KEY_LIFE_SECONDS_ATTR value
			ndsOpSuccessful = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj,
					VPN_SERVER_KEY_LIFE_SECONDS_ATTR, ndsNoValue, ndsRetInt);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			if (ndsNoValue[0] == 0)
			{ // set to default
				this.iKeyLifeSeconds = 900;
			}
			else
			{
				iKeyLifeSeconds = ndsRetInt[0] ;

			}
		}
			if (CheckAttribute(VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR) == true)
			{
				// get VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR value
				ndsOpSuccessful = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj,
						VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR, ndsNoValue, ndsRetInt);
				if (ndsOpSuccessful != true)
				{
					return ndsOpSuccessful;
				}
				if (ndsNoValue[0] == 0)
				{ // set to default
					this.iConfigInterval = 5;
				}
				else
				{
					iConfigInterval = ndsRetInt[0] ;

				}
			}

			// get VPN_SERVER_CERT_ATTR value
			if (CheckAttribute(VPN_SERVER_CERT_ATTR) == true)
			{
			String[] ndsRetStr = new String[1];
			ndsOpSuccessful = BMNDSUtil.getNDSStringData(nsObj,
					VPN_SERVER_CERT_ATTR, ndsRetStr);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			// A null result leaves sCertName at its previous value, the empty string after
			// construction.
			if (ndsRetStr[0] != null)
			{
				sCertName = new String(ndsRetStr[0]);
			}
		} // get the public DNS name value
		if (CheckAttribute("vpnPublicDNSName") == true)
		{
			String[] ndsRetStr = new String[1];
			ndsOpSuccessful = BMNDSUtil.getNDSStringData(nsObj,
					"vpnPublicDNSName", ndsRetStr);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			if (ndsRetStr[0] != null)
			{
				sName = new String(ndsRetStr[0]);
			}
		} // Check to see if the attribute exists.// get VPN_SERVER_PUBLIC_IP_ATTR value
		if (CheckAttribute(VPN_SERVER_PUBLIC_IP_ATTR) == true)
		{
			HexValue[] ndsOneValue = new HexValue[1];
			ndsOpSuccessful = BMNDSUtil.getNDSHexData(nsObj,
					VPN_SERVER_PUBLIC_IP_ATTR, ndsOneValue);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			// The same conversion, with isIP true, is used for the public address, both masks and
			// the tunnel address; a null hex value leaves the field unchanged.
			int[] ipArray = new int[1];
			if (ndsOneValue[0] != null)
			{
				boolean isIP = true;
				VpnConfigUtil.getAddressOrMaskFromHexValue(ndsOneValue[0],
						ipArray, isIP);
				this.iIP = ipArray[0];
			}
		}
		if (CheckAttribute(VPN_SERVER_PUBLIC_IP_MASK_ATTR) == true)
		{// get VPN_SERVER_PUBLIC_IP_MASK_ATTR value
			HexValue[] ndsOneValue = new HexValue[1];
			ndsOpSuccessful = BMNDSUtil.getNDSHexData(nsObj,
					VPN_SERVER_PUBLIC_IP_MASK_ATTR, ndsOneValue);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			int[] ipArray = new int[1];
			if (ndsOneValue[0] != null)
			{
				boolean isIP = true;
				VpnConfigUtil.getAddressOrMaskFromHexValue(ndsOneValue[0],
						ipArray, isIP);
				this.iMask = ipArray[0];

			}
		}
		if (CheckAttribute(VPN_SERVER_TUNNEL_IP_ATTR) == true)
		{ // get VPN_SERVER_TUNNEL_IP_ATTR value
			HexValue[] ndsOneValue = new HexValue[1];
			ndsOpSuccessful = BMNDSUtil.getNDSHexData(nsObj,
					VPN_SERVER_TUNNEL_IP_ATTR, ndsOneValue);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			int[] ipArray = new int[1];
			if (ndsOneValue[0] != null)
			{
				boolean isIP = true;
				VpnConfigUtil.getAddressOrMaskFromHexValue(ndsOneValue[0],
						ipArray, isIP);
				this.iTunnelIP = ipArray[0];

			}
		}

		if (CheckAttribute(VPN_SERVER_TUNNEL_IP_MASK_ATTR) == true)
		{// get VPN_SERVER_TUNNEL_IP_MASK_ATTR value
			HexValue[] ndsOneValue = new HexValue[1];
			ndsOpSuccessful = BMNDSUtil.getNDSHexData(nsObj,
					VPN_SERVER_TUNNEL_IP_MASK_ATTR, ndsOneValue);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			int[] ipArray = new int[1];
			if (ndsOneValue[0] != null)
			{
				boolean isIP = true;
				VpnConfigUtil.getAddressOrMaskFromHexValue(ndsOneValue[0],
						ipArray, isIP);
				this.iTunnelMask = ipArray[0];

			}
		}
		if (CheckAttribute(VPN_SERVER_IPX_ATTR) == true)
		{ // get VPN_SERVER_IPX_ATTR value
			HexValue[] ndsOneValue = new HexValue[1];
			ndsOpSuccessful = BMNDSUtil.getNDSHexData(nsObj,
					VPN_SERVER_IPX_ATTR, ndsOneValue);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			if (ndsOneValue[0] != null)
			{
				// layout: bytes 0-3 network, bytes 4-7 node length,
				// bytes 8-11 node
				byte[] tmp = new byte[4];
				// val must hold at least 12 bytes, or the copies below throw. The stored node
				// length becomes the length of the string: a node length of 8 gives an 8-character
				// sIPX.
				int size = ndsOneValue[0].getLength();
				byte[] val = ndsOneValue[0].getValue();
				int ipxLen = 0;
				for (int i = 0; i < 4; i++)
					tmp[i] = val[4 + i];
				// The node length is read with the same byte-order flag (false) that putIPXData
				// uses when it writes bytes 4-7, so values written by putIPXData read back to the
				// same length.
				ipxLen = VpnConfigUtil.fourBytesToInteger(tmp, false);
				char[] ipx = new char[ipxLen];
				for (int i = 0; i < 4; i++)
					tmp[i] = val[8 + i];
				// Only four node bytes exist, while ipx is sized by the stored length; the string
				// is built from the whole char array, whatever hexToChar placed in it.
				VpnConfigUtil.hexToChar(tmp, ipx);
				this.sIPX = new String(ipx);
			}
		}
		if (CheckAttribute(VPN_SERVER_PFS_ENABLED_ATTR) == true)
		{ // get VPN_SERVER_PFS_ENABLED_ATTR value
			ndsOpSuccessful = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj,
					VPN_SERVER_PFS_ENABLED_ATTR, ndsNoValue, ndsRetInt);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
			if (ndsNoValue[0] == 0)
			{ // set to default
				this.iPerfectForwardSecracy = 0;
			}
			else
			{
				iPerfectForwardSecracy = ndsRetInt[0];
			}
		}
		// The result is not used; the null check on getAttribute below is what handles a missing
		// attribute.
		CheckAttribute(VPN_SERVER_CERT_SUBNAME_ATTR);
		try
		{
			ObjectAttribute objAttr = nsObj
					.getAttribute(VPN_SERVER_CERT_SUBNAME_ATTR);
			if (objAttr != null)
			{
				// Each value of this multi-valued attribute is one byte array holding a first
				// tag-length-value item, optionally followed directly by a second; each value
				// becomes one ListEntry.
				Enumeration enumHexValue = objAttr.getValueComponents();

				while (enumHexValue.hasMoreElements())
				{
					String sUserName = new String("");
					String sSubAltName = new String("");
					String sSubAltType = new String("");
					HexValue hexval = (HexValue) (enumHexValue.nextElement());
					byte[] resultArray = hexval.getValue();
					// Parsed with the big-endian flag set. If parsing fails parseNDSByteArray
					// returns null, the next line then throws, and the outer catch makes
					// getNDSData return false.
					TwoByteStringTlv itemTlv = parseNDSByteArray(resultArray,
							true);
					String sTmpName = itemTlv.getStringValue();
					int iType = itemTlv.getType();
					// Only the low 16 bits are compared for the subject-name tag, while
					// alternative-name tags below are compared against the full int.
					if ((iType & 0xFFFF) == INT_TYPE_SUBJECT_NAME)
					{
						// getBytes re-encodes the parsed string; fewer than two bytes would give a
						// negative array size, which the outer catch turns into a false return.
						// The remaining bytes are decoded as little-endian UTF-16, so 10 bytes
						// yield 8 bytes, that is 4 characters.
						byte[] tempBytes = sTmpName.getBytes();
						// drop the two trailing null bytes
						byte[] localBytes = new byte[tempBytes.length - 2];
						System.arraycopy(tempBytes, 0, localBytes, 0,
								localBytes.length);

						try
						{
							sUserName = new String(localBytes, "UnicodeLittle");
						}
						catch (UnsupportedEncodingException ee)
						{
							VpnConfigUtil
									.log(
											"Error:VpnConfig - VpnServerObject:getNDSData method - Could not convert bytes to string, Unicode encoding not supported",
											ee);
						}
					}
					else
					{
						byte[] tempBytes = sTmpName.getBytes();
						// drop the two trailing null bytes
						byte[] localBytes = new byte[tempBytes.length - 2];
						System.arraycopy(tempBytes, 0, localBytes, 0,
								localBytes.length);
						// sConverted stays empty if decoding fails, and a tag matching none of the
						// branches below leaves sSubAltName and sSubAltType empty.
						String sConverted = "";
						try
						{
							sConverted = new String(localBytes, "UnicodeLittle");
						}
						catch (UnsupportedEncodingException ee)
						{
							VpnConfigUtil
									.log(
											"Error:VpnConfig - VpnServerObject:getNDSData method",
											ee);
						}
						// switch according to the type of subjectaltname
						if (iType == INT_TYPE_OTHER_NAME)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_OTHER_NAME;
						}
						else if (iType == INT_TYPE_RFC822_NAME)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_RFC822_NAME;
						}
						else if (iType == INT_TYPE_DNS_NAME)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_DNS_NAME;
						}
						else if (iType == INT_TYPE_X400_ADDRESS)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_X400_ADDRESS;
						}
						else if (iType == INT_TYPE_DIRECTORY_NAME)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_DIRECTORY_NAME;
						}
						else if (iType == INT_TYPE_EDI_PARTY_NAME)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_EDI_PARTY_NAME;
						}
						else if (iType == INT_TYPE_UNIFORM_RESOURCE_IDENTIFIER)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_UNIFORM_RESOURCE_IDENTIFIER;
						}
						else if (iType == INT_TYPE_IP_ADDRESS)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_IP_ADDRESS;
						}
						else if (iType == INT_TYPE_REGISTERED_ID)
						{
							sSubAltName = sConverted;
							sSubAltType = TYPE_REGISTERED_ID;
						}
					}
					// Now parse the byte array
					int iSizeOfByte1 = resultArray.length;
					// Re-serialising the first item tells how many bytes it took; whatever follows
					// is the second item. Example: a 40-byte value whose first item re-serialises
					// to 28 bytes leaves 12 bytes, which are parsed as the alternative name.
					int iSizeOfByte2 = itemTlv.toNDSByteArray().length;
					int iSizeOfByteActual = iSizeOfByte1 - iSizeOfByte2;
					// Zero remaining bytes means the value held only one item, so the names found
					// above are kept.
					if (iSizeOfByteActual != 0)
					{
						// We have a subject alternative name so lets create
						// the byte array
						// for this sub name string
						byte[] tempBytes = new byte[iSizeOfByteActual];
						System.arraycopy(resultArray, iSizeOfByte2,
								tempBytes, 0, iSizeOfByteActual);
						// Now put the byte array into the TagLength Method
						// to parse the
						// byte array
						itemTlv = parseNDSByteArray(tempBytes, true);
						// Now lets get the actual string out
						sSubAltName = itemTlv.getStringValue();
						// the string is unicode; drop the two trailing null
						// bytes and decode it
						byte[] tempBytes1 = sSubAltName.getBytes();
						byte[] localBytes1 = new byte[tempBytes1.length - 2];
						System.arraycopy(tempBytes1, 0, localBytes1, 0,
								localBytes1.length);
						try
						{
							sSubAltName = new String(localBytes1,
									"UnicodeLittle");
						}
						catch (UnsupportedEncodingException ee)
						{
							VpnConfigUtil
									.log(
											"Error:VpnConfig - VpnServerObject:getNDSData method",
											ee);
						}
						// get the tag of the subject alternative name
						iType = itemTlv.getType();
						// now lets give the value to appropriate
						// type,(otherName,iPAddress,rfc822, etc.)
						if ((iType & 0xFFFF) == INT_TYPE_SUBJECT_NAME)
						{
							// A second subject-name item only logs; the entry is still added, with
							// the second item's text as sSubAltName and sSubAltType left from the
							// first item.
							VpnConfigUtil
									.log("Error : User condition, cannot have 2 subject names in one user");
						}
						// switch on each of the certTypes
						else if (iType == INT_TYPE_OTHER_NAME)
						{
							sSubAltType = TYPE_OTHER_NAME;
						}
						else if (iType == INT_TYPE_RFC822_NAME)
						{
							sSubAltType = TYPE_RFC822_NAME;
						}
						else if (iType == INT_TYPE_DNS_NAME)
						{
							sSubAltType = TYPE_DNS_NAME;
						}
						else if (iType == INT_TYPE_X400_ADDRESS)
						{
							sSubAltType = TYPE_X400_ADDRESS;
						}
						else if (iType == INT_TYPE_DIRECTORY_NAME)
						{
							sSubAltType = TYPE_DIRECTORY_NAME;
						}
						else if (iType == INT_TYPE_EDI_PARTY_NAME)
						{
							sSubAltType = TYPE_EDI_PARTY_NAME;
						}
						else if (iType == INT_TYPE_UNIFORM_RESOURCE_IDENTIFIER)
						{
							sSubAltType = TYPE_UNIFORM_RESOURCE_IDENTIFIER;
						}
						else if (iType == INT_TYPE_IP_ADDRESS)
						{
							sSubAltType = TYPE_IP_ADDRESS;
						}
						else if (iType == INT_TYPE_REGISTERED_ID)
						{
							sSubAltType = TYPE_REGISTERED_ID;
						}
					}

					// now add the string to the list view
					ListEntry listEntry = new ListEntry(sUserName, sSubAltType,
							sSubAltName);
					// The three-argument ListEntry constructor takes the subject name as its
					// certName, so it is returned later by getCertName; the same object goes into
					// both lists to keep them aligned.
					m_certList.add(listEntry);
					m_elementList.add(listEntry);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception in the certificate section ends the method with false, so the
			// trusted-roots attribute below is then not read.
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:getNDSData method", e);
			ndsOpSuccessful = false;
			return false;
		}

		boolean bExists = CheckAttribute(VPN_SERVER_MASTER_TR_ATTR);
		if (bExists == true)
		{
			// The field's own vector is passed in to receive the values.
			ndsOpSuccessful = BMNDSUtil.getNDSStringArray(nsObj,
					VPN_SERVER_MASTER_TR_ATTR, vTrustedMasterTRContainer);
			if (ndsOpSuccessful != true)
			{
				return ndsOpSuccessful;
			}
		}
		return ndsOpSuccessful;
	}

	/**
	 * put the address data
	 * 
	 */
	private int putAddressData(String name, int iOldValue, int iNewValue)
	{
		// Returns 0 when nothing was written, 1 when a value was put and -1 when the put failed. A
		// put happens when the value changed, or when it is unchanged but the attribute has no
		// value yet. Example: old 0, new 0 and no stored value writes 0 and returns 1; old 0, new
		// 0 with a stored value returns 0.
		int toPut = 0;
		int ndsResult = 0;
		if (iOldValue == iNewValue)
		{
			if (BMNDSUtil.isAttributeValued(nsObj, name) != true)
				toPut = 1;
		}
		else
		{
			toPut = 1;
		}
		if (toPut == 1)
		{
			ndsResult = 1;
			HexValue toPutValue = VpnConfigUtil.putAddressOrMaskToHexValue(
					iNewValue, true);
			boolean putReturnValue = BMNDSUtil.putNDSHexData(ndsNameSpace,
					nsObj, name, toPutValue, false);
			if (putReturnValue != true)
				ndsResult = -1;
		}
		return ndsResult;
	}

	/**
	 * Put the IPX data
	 * 
	 */
	private int putIPXData(String name, String iOldValue, String iNewValue)
	{
		// Same 0, 1, -1 contract as putAddressData, but the two strings are compared with ==, so
		// unchanged means the same reference or both null. A null new value writes nothing and
		// returns 0.
		int toPut = 0;
		int ndsResult = 0;
		if (iOldValue == iNewValue)
		{
			if (BMNDSUtil.isAttributeValued(nsObj, name) != true)
				toPut = 1;
		}
		else
		{
			toPut = 1;
		}
		if (toPut == 1 && iNewValue != null)
		{
			// put the address data, 12 bytes in the order of
			// 0, 1, 2, 3 = network
			// 4, 5, 6, 7 = node length
			// 8, 9, 10, 11 = node
			ndsResult = 1;
			byte[] vpnIPX = new byte[12];

			byte[] zeroBytes = new byte[4];
			byte[] nodeBytes = new byte[4];

			int nodeLength = iNewValue.length();
			// network stays 0, so bytes 0-3 are always written as zero. Example: an 8-character
			// node string stores 8 in bytes 4-7 and the four bytes filled by bytesToHex in bytes
			// 8-11.
			int network = 0;
			int node = 0;
			try
			{
				// A return of 0 from bytesToHex means success; any other value sets ndsResult to
				// -1, which skips the put below.
				ndsResult = VpnConfigUtil.bytesToHex(iNewValue, nodeBytes);
				if (ndsResult == 0)
				{
					ndsResult = 1;
				}
				else
				{
					ndsResult = -1;
				}
				byte[] ndTemp = VpnConfigUtil.integerTo4Bytes(network, false);
				for (int i = 0; i < 4; i++)
					vpnIPX[i] = ndTemp[i];
				ndTemp = VpnConfigUtil.integerTo4Bytes(nodeLength, false);
				for (int i = 0; i < 4; i++)
					vpnIPX[4 + i] = ndTemp[i];
				for (int i = 0; i < 4; i++)
					vpnIPX[8 + i] = nodeBytes[i];
			}
			catch (Exception e)
			{
				VpnConfigUtil
						.log(
								"Error:VpnConfig - VpnServerObject:putIPXData method",
								e);
			}
			boolean putReturnValue = false;
			if (ndsResult == 1)
			{
				HexValue toPutValue = new HexValue(NDSSyntax.SYN_OCTET_STRING,
						vpnIPX);
				putReturnValue = BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj,
						name, toPutValue, false);
			}
			// When the put is skipped putReturnValue stays false, so a conversion failure also
			// returns -1.
			if (putReturnValue != true)
				ndsResult = -1;
		}
		return ndsResult;
	}

	/**
	 * Put the integer data
	 * 
	 */
	private int putIntData(String name, int iOldValue, int iNewValue)
	{
		// Same 0, 1, -1 contract and change test as putAddressData, applied to a plain integer
		// attribute.
		int toPut = 0;
		int ndsResult = 0;
		if (iOldValue == iNewValue)
		{
			if (BMNDSUtil.isAttributeValued(nsObj, name) != true)
				toPut = 1;
		}
		else
		{
			toPut = 1;
		}
		if (toPut == 1)
		{
			ndsResult = 1;
			boolean putReturnValue = true;
			putReturnValue = BMNDSUtil.putNDSIntData(ndsNameSpace, nsObj, name,
					iNewValue, false);
			if (putReturnValue != true)
				ndsResult = -1;
		}
		return ndsResult;
	}

	/**
	 * Write the NDS data to the directory, one attribute at a time
	 */
	public boolean putNDSData(VpnServerObject newObj)
	{
		// newObj null deletes every attribute instead. Scalar helpers that return -1 do not change
		// the result: only an exception in the certificate block, a failed addAttribute or a
		// failed update returns false. ndsResult records whether anything was edited, so update
		// runs only when needed.
		boolean ndsOpSuccessful = true;
		boolean ndsResult = false; // false - update not needed
		if (newObj == null)
			return deleteNDSData();
		// put the address data.
		if (putAddressData(VPN_SERVER_PUBLIC_IP_ATTR, this.iIP, newObj.iIP) > 0)
		{
			ndsResult = true;
		}
		// put the mask
		if (putAddressData(VPN_SERVER_PUBLIC_IP_MASK_ATTR, this.iMask,
				newObj.iMask) > 0)
			ndsResult = true;
		// put the tunnel ip
		if (putAddressData(VPN_SERVER_TUNNEL_IP_ATTR, this.iTunnelIP,
				newObj.iTunnelIP) > 0)
			ndsResult = true;
		// put the tunnel mask
		if (putAddressData(VPN_SERVER_TUNNEL_IP_MASK_ATTR, this.iTunnelMask,
				newObj.iTunnelMask) > 0)
			ndsResult = true;
		if (putIntData(VPN_SERVER_SERVICE_ENABLED_ATTR, this.iEnabled,
				newObj.iEnabled) > 0)
			ndsResult = true;

		if (putIntData(VPN_SERVER_ROLE_ATTR, this.iRole, newObj.iRole) > 0)
			ndsResult = true;

		if (putIntData(VPN_SERVER_KEY_LIFE_SECONDS_ATTR, this.iKeyLifeSeconds,
				newObj.iKeyLifeSeconds) > 0)
			ndsResult = true;
		if (putIntData(VPN_SERVER_PFS_ENABLED_ATTR,
				this.iPerfectForwardSecracy, newObj.iPerfectForwardSecracy) > 0)
			ndsResult = true;
		if (putIntData(VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR,
				this.iConfigInterval, newObj.iConfigInterval) > 0)
			ndsResult = true;
		if (putIPXData(VPN_SERVER_IPX_ATTR, this.sIPX, newObj.sIPX) > 0)
			ndsResult = true;
		if (putStringData(VPN_SERVER_CERT_ATTR, this.sCertName,
				newObj.sCertName) > 0)
			ndsResult = true;
		if (putStringData("vpnPublicDNSName", this.sName, newObj.sName) > 0)
			ndsResult = true;

		try
		{
			// Now lets delete the entire attribute. We get rid of all entries
			// and add the "new" ones in.
			ObjectAttribute old = nsObj
					.getAttribute(VPN_SERVER_CERT_SUBNAME_ATTR);
			if (old != null)
			{
				old.removeAllComponents();
			}
			// Now lets loop through our data elements
			if (newObj.isSlave() == true)
			{
				// Now lets loop through all the cert names and put them in
				// there.
				int iIterations = newObj.m_certList.size();
				for (int counter = 0; counter < iIterations; counter++)
				{
					ListEntry certEntry = (ListEntry) newObj.m_certList
							.get(counter);
					String subName = certEntry.getCertName();
					// An empty subject name contributes a zero-length array, so the stored value
					// then holds only the alternative-name item.
					byte[] byteSubCert = new byte[subName.length()];
					if (!subName.equals("")) // let us not convert the empty
					// string
					{
						TwoByteStringTlv value = new TwoByteStringTlv(
								INT_TYPE_SUBJECT_NAME, subName, true);
						byteSubCert = value.toNDSUnicodeByteArray();
					}
					String altName = certEntry.getAltName();
					String altType = certEntry.getAltType();
					// now lets see what type of string it is
					int type = INT_TYPE_OTHER_NAME;
					if (altType.equals(TYPE_OTHER_NAME))
						type = INT_TYPE_OTHER_NAME;
					else if (altType.equals(TYPE_RFC822_NAME))
						type = INT_TYPE_RFC822_NAME;
					else if (altType.equals(TYPE_DNS_NAME))
						type = INT_TYPE_DNS_NAME;
					else if (altType.equals(TYPE_X400_ADDRESS))
						type = INT_TYPE_X400_ADDRESS;
					else if (altType.equals(TYPE_DIRECTORY_NAME))
						type = INT_TYPE_DIRECTORY_NAME;
					else if (altType.equals(TYPE_EDI_PARTY_NAME))
						type = INT_TYPE_EDI_PARTY_NAME;
					else if (altType.equals(TYPE_UNIFORM_RESOURCE_IDENTIFIER))
						type = INT_TYPE_UNIFORM_RESOURCE_IDENTIFIER;
					else if (altType.equals(TYPE_IP_ADDRESS))
						type = INT_TYPE_IP_ADDRESS;
					else if (altType.equals(TYPE_REGISTERED_ID))
						type = INT_TYPE_REGISTERED_ID;

					// Likewise an empty alternative name adds no bytes, so an entry with only a
					// subject name stores a single item.
					byte[] byteAltName = new byte[altName.length()];
					if (!altName.equals(""))
					{
						TwoByteStringTlv value = new TwoByteStringTlv(type,
								altName, true);
						byteAltName = value.toNDSUnicodeByteArray();
					}
					// put the arrays together
					byte[] byteCertSubjectName = new byte[byteSubCert.length
							+ byteAltName.length];
					// Subject item first, then the alternative item, the order getNDSData expects
					// when it parses the first item and treats the remaining bytes as the second.
					// Example: 28 plus 12 bytes give a 40-byte value.
					System.arraycopy(byteSubCert, 0, byteCertSubjectName, 0,
							byteSubCert.length);
					System.arraycopy(byteAltName, 0, byteCertSubjectName,
							byteSubCert.length, byteAltName.length);
					HexValue hexVal = new HexValue(NDSSyntax.SYN_OCTET_STRING,
							byteCertSubjectName);

					// When the attribute exists, values not already present are added to it. When
					// it is absent, the first value is put through BMNDSUtil and old is fetched
					// again so later entries take the add branch; a value already present also
					// takes the put branch.
					if ((old != null) && (old.contains(hexVal) == false))
					{
						old.addComponent(hexVal);
						ndsResult = true;
					}
					else
					{
						BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj,
								VPN_SERVER_CERT_SUBNAME_ATTR, hexVal, false);
						ndsResult = true;
						old = nsObj.getAttribute(VPN_SERVER_CERT_SUBNAME_ATTR);
					}
				}
			}
		}
		catch (Exception e)
		{
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:putNDSData method", e);
			ndsOpSuccessful = false;
		}
		// Write the trusted roots container
		if (CheckAttribute(VPN_SERVER_MASTER_TR_ATTR) == true)
		{ // Attribute exists, write the values if they changed
			if (putStringArray(VPN_SERVER_MASTER_TR_ATTR,
					this.vTrustedMasterTRContainer,
					newObj.vTrustedMasterTRContainer) > 0)
			{
				ndsResult = true;
			}
		}
		else
		{ // Does not exist, just add the values
			if (addAttribute(newObj.vTrustedMasterTRContainer) == true)
				ndsResult = true;
			else
				ndsOpSuccessful = false;
		}

		// update the attributes if necessary
		try
		{
			// One update commits all edits made to nsObj above; with no edit recorded nothing is
			// sent.
			if (ndsResult == true)
			{
				ndsNameSpace.update(nsObj);
			}
		}
		catch (Exception e) // Should be SPIException
		{
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:putNDSData method", e);
			ndsOpSuccessful = false;
		}
		return ndsOpSuccessful;
	}

	/**
	 * Write the NDS data to the directory, one attribute at a time
	 */
	public boolean putNDSData()
	{
		// Passes each of this object's values as both old and new, so a scalar attribute is
		// written only when it has no value yet, and a string only when it is also non-empty.
		// Unlike the two-argument form, any helper returning -1 makes the result false,
		// certificate entries are written whatever the role, and the service identity DN is
		// included.
		boolean ndsOpSuccessful = true;
		boolean ndsResult = false; // false - update not needed
		int r;
		try
		{// put the address data.
			if ((r = putAddressData(VPN_SERVER_PUBLIC_IP_ATTR, this.iIP, this.iIP)) > 0)
				ndsResult = true;
			else if (r < 0) // 0: the value is there already, nothing to write
				ndsOpSuccessful = false;
			if ((r = putAddressData(VPN_SERVER_PUBLIC_IP_MASK_ATTR, this.iMask,
					this.iMask)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			// put the tunnel ip
			if ((r = putAddressData(VPN_SERVER_TUNNEL_IP_ATTR, this.iTunnelIP,
					this.iTunnelIP)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			// put the tunnel mask
			if ((r = putAddressData(VPN_SERVER_TUNNEL_IP_MASK_ATTR,
					this.iTunnelMask, this.iTunnelMask)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putIntData(VPN_SERVER_SERVICE_ENABLED_ATTR, this.iEnabled,
					this.iEnabled)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putIntData(VPN_SERVER_ROLE_ATTR, this.iRole, this.iRole)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putIntData(VPN_SERVER_KEY_LIFE_SECONDS_ATTR,
					this.iKeyLifeSeconds, this.iKeyLifeSeconds)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putIntData(VPN_SERVER_PFS_ENABLED_ATTR,
					this.iPerfectForwardSecracy, this.iPerfectForwardSecracy)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putIntData(VPN_SERVER_CONFIG_UPDATE_INTERVAL_ATTR,
					this.iConfigInterval, this.iConfigInterval)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putIPXData(VPN_SERVER_IPX_ATTR, this.sIPX, this.sIPX)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putStringData(VPN_SERVER_CERT_ATTR, this.sCertName,
					this.sCertName)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			if ((r = putStringData("vpnPublicDNSName", this.sName, this.sName)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			// Now lets delete the entire attribute. We get rid of all entries
			// and add the "new" ones in.
			ObjectAttribute old = nsObj
					.getAttribute(VPN_SERVER_CERT_SUBNAME_ATTR);
			if (old != null)
			{
				old.removeAllComponents();
			}
			// Encodes entries exactly as the two-argument putNDSData does, but from this object's
			// own m_certList.
			int iCertIterations = this.m_certList.size();
			for (int counter = 0; counter < iCertIterations; counter++)
			{
				ListEntry certEntry = (ListEntry) this.m_certList.get(counter);
				String subName = certEntry.getCertName();
				byte[] byteSubCert = new byte[subName.length()];
				if (!subName.equals("")) // let us not convert the empty string
				{
					TwoByteStringTlv value = new TwoByteStringTlv(
							INT_TYPE_SUBJECT_NAME, subName, true);
					byteSubCert = value.toNDSUnicodeByteArray();
				}
				String altName = certEntry.getAltName();
				String altType = certEntry.getAltType();
				// now lets see what type of string it is
				int type = INT_TYPE_OTHER_NAME;
				if (altType.equals(TYPE_OTHER_NAME))
					type = INT_TYPE_OTHER_NAME;
				else if (altType.equals(TYPE_RFC822_NAME))
					type = INT_TYPE_RFC822_NAME;
				else if (altType.equals(TYPE_DNS_NAME))
					type = INT_TYPE_DNS_NAME;
				else if (altType.equals(TYPE_X400_ADDRESS))
					type = INT_TYPE_X400_ADDRESS;
				else if (altType.equals(TYPE_DIRECTORY_NAME))
					type = INT_TYPE_DIRECTORY_NAME;
				else if (altType.equals(TYPE_EDI_PARTY_NAME))
					type = INT_TYPE_EDI_PARTY_NAME;
				else if (altType.equals(TYPE_UNIFORM_RESOURCE_IDENTIFIER))
					type = INT_TYPE_UNIFORM_RESOURCE_IDENTIFIER;
				else if (altType.equals(TYPE_IP_ADDRESS))
					type = INT_TYPE_IP_ADDRESS;
				else if (altType.equals(TYPE_REGISTERED_ID))
					type = INT_TYPE_REGISTERED_ID;
				byte[] byteAltName = new byte[altName.length()];
				if (!altName.equals(""))
				{
					TwoByteStringTlv value = new TwoByteStringTlv(type,
							altName, true);
					byteAltName = value.toNDSUnicodeByteArray();
				}
				byte[] byteCertSubjectName = new byte[byteSubCert.length
						+ byteAltName.length];
				System.arraycopy(byteSubCert, 0, byteCertSubjectName, 0,
						byteSubCert.length);
				System.arraycopy(byteAltName, 0, byteCertSubjectName,
						byteSubCert.length, byteAltName.length);
				HexValue hexVal = new HexValue(NDSSyntax.SYN_OCTET_STRING,
						byteCertSubjectName);

				if ((old != null) && (old.contains(hexVal) == false))
				{
					old.addComponent(hexVal);
					ndsResult = true;
				}
				else
				{
					BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj,
							VPN_SERVER_CERT_SUBNAME_ATTR, hexVal);
					old = nsObj.getAttribute(VPN_SERVER_CERT_SUBNAME_ATTR);
				}
			}
			if ((r = putStringData(VPN_SAS_SERVICE_OBJ_DN, this.vpnScmUserDn,
					this.vpnScmUserDn)) > 0)
				ndsResult = true;
			else if (r < 0)
				ndsOpSuccessful = false;
			// Write the trusted roots container
			if (CheckAttribute(VPN_SERVER_MASTER_TR_ATTR) == true)
			{ // Attribute exists, write the values if they changed
				if (putStringArray(VPN_SERVER_MASTER_TR_ATTR,
						this.vTrustedMasterTRContainer,
						this.vTrustedMasterTRContainer) > 0)
				{
					ndsResult = true;
				}
			}
			else
			{ // Does not exist, just add the values
				// Only a non-null, non-empty list creates the attribute here.
				if (this.vTrustedMasterTRContainer != null && this.vTrustedMasterTRContainer.size()!=0)
				{
					if (addAttribute(this.vTrustedMasterTRContainer) == true)
						ndsResult = true;
					else
						ndsOpSuccessful = false;
				}
			}
		}
		catch (Exception e)
		{
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:putNDSData method", e);
			ndsOpSuccessful = false;
		}
		// update the attributes if necessary
		try
		{
			if (ndsResult == true)
			{
				ndsNameSpace.update(nsObj);
			}
		}
		catch (Exception e) // Should be SPIException
		{
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:putNDSData method", e);
			ndsOpSuccessful = false;
		}
		return ndsOpSuccessful;
	}

	/**
	 * Put the string array data
	 * 
	 */
	private int putStringArray(String name, java.util.Vector iOldValue,
			java.util.Vector iNewValue)
	{
		// isSameStringArray decides whether anything is written, and each string is copied before
		// the put. An empty new list is handed to putNDSStringArray as null. Returns 0, 1 or -1
		// like the other put helpers.
		int toPut = 0;
		int ndsResult = 0;

		if (VpnConfigUtil.isSameStringArray(iOldValue, iNewValue) == false)
		{
			ndsResult = 1;
			int iLen = iNewValue.size();
			String[] putValue;
			if (iLen != 0)
			{
				putValue = new String[iLen];
				for (int tmp = 0; tmp < iLen; tmp++)
				{
					putValue[tmp] = new String((String) iNewValue
							.elementAt(tmp));
				}
			}
			else
			{
				putValue = null;
			}

			boolean putReturnValue = true;
			putReturnValue = BMNDSUtil.putNDSStringArray(ndsNameSpace, nsObj,
					name, putValue, false, false);
			if (putReturnValue != true)
				ndsResult = -1;
		}
		return ndsResult;
	}

	/**
	 * Put the String data
	 */
	private int putStringData(String name, String iOldValue, String iNewValue)
	{
		int toPut = 0;
		int ndsResult = 0;
		// The comparison ignores case, so a change only in letter case is not written: old VPN,
		// new vpn counts as unchanged and is written only if the attribute has no value. An
		// unchanged empty string is never written.
		if (iOldValue.equalsIgnoreCase(iNewValue))
		{
			if (iOldValue.length() != 0)
				if (BMNDSUtil.isAttributeValued(nsObj, name) != true)
					toPut = 1;
		}
		else
		{
			toPut = 1;
		}
		if (toPut == 1)
		{
			ndsResult = 1;
			boolean putReturnValue = true;
			putReturnValue = BMNDSUtil.putNDSStringData(ndsNameSpace, nsObj,
					name, iNewValue, false);
			if (putReturnValue != true)
				ndsResult = -1;
		}
		return ndsResult;
	}

	/**
	 * set the cert name to the new value
	 * 
	 * @param newCert
	 *            - the new value for the cert name
	 */
	public void setCertName(String newCert)
	{
		// newCert must be non-null, as new String(null) throws.
		sCertName = new String(newCert);
	}

	public void setDnsName(String newName)
	{
		sName = newName;
	}

	/**
	 * set the enabled flag
	 * 
	 * @param value
	 *            - the new value for the enabled flag
	 */
	public void setEnabled(int value)
	{
		iEnabled = value;
	}

	/**
	 * set the IP address
	 * 
	 * @param value
	 *            - the new value for the IP address
	 */
	public void setIP(int value)
	{
		iIP = value;
	}

	/**
	 * set the IPX address
	 * 
	 * @param value
	 *            - the new value for the IPX address
	 */
	public void setIPX(String value)
	{
		sIPX = value;
	}

	/**
	 * set the key life seconds
	 * 
	 * @param value
	 *            - the new value for key life seconds
	 */
	public void setKeyLifeSeconds(int value)
	{
		iKeyLifeSeconds = value;
	}

	public void setConfigInterval(int value)
	{
		iConfigInterval = value;
	}
	public void setMask(int value)
	{
		iMask = value;
	}

	public void setPFS(int value)
	{
		iPerfectForwardSecracy = value;
	}

	public void setTrustedRoots(java.util.Vector tmp)
	{
		// tmp must not be this object's own vector, such as the one getTrustedRoots returns: it is
		// cleared first, so its size would read 0 and the list would end empty. Each element is
		// stored through toString.
		vTrustedMasterTRContainer.removeAllElements();
		int size = tmp.size();
		if (size <= 0)
			return;
		for (int i = 0; i < size; i++)
			vTrustedMasterTRContainer.addElement(new String(tmp.elementAt(i)
					.toString()));
	}

	public void setTrustedSubName(java.util.Vector tmp)
	{
		// Rebuilds the list from toString of each element of tmp; tmp must be non-null.
		vTrustedCertSubName.removeAllElements();
		int size = tmp.size();
		for (int i = 0; i < size; i++)
			vTrustedCertSubName
					.addElement(new String(tmp.elementAt(i).toString()));
	}

	/**
	 * Set the role
	 */
	public void setRole(int value)
	{
		iRole = value;
	}
	/**
	 * set the TunnelIP
	 */
	public void setTunnelIP(int value)
	{
		iTunnelIP = value;
	}

	/**
	 * Set the TunnelMask
	 */
	public void setTunnelMask(int value)
	{
		iTunnelMask = value;
	}
	
	/**
	 * Set the service account dn
	 */
	public void setSCMUserDN(String value)
	{
		vpnScmUserDn = value;
	}

	/**
	 * Check for the attribute, return true if the attribute does exist else
	 * false
	 */
	public boolean CheckAttribute(String sTmp) 
	{
		// A linear, case-sensitive search over the attribute names nsObj reports.
		String[] sAllAttributes = nsObj.getAttributes();
		int iIter = sAllAttributes.length;
		int iFlag = 0;
		for (int ii = 0; ii < iIter; ++ii)
		{
			if (sAllAttributes[ii].equals(sTmp))
			{
				iFlag = 1;
				break;
			}
		}
		if (iFlag == 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Add the vpnTrustedRootsContainer attribute with the first value of the
	 * vector
	 * 
	 * @param vInfo
	 *            the vector of info to add to vpnTrustedRootsContainer param
	 */
	public boolean addAttribute(Vector vInfo) 
	{
		// Nothing to add
		if (vInfo == null || vInfo.size() == 0)
			return true;
		// Elements must be Strings, or the cast throws and the generic catch returns false. Every
		// value is copied, but only out[0] goes into the new attribute, as a distinguished-name
		// value.
		try
		{
			// Copy the values into a string array
			int iSize = vInfo.size();
			String[] out = new String[iSize];
			for (int tmp = 0; tmp < iSize; tmp++)
				out[tmp] = new String((String) vInfo.elementAt(tmp));

			ObjectEntry objEntry = nsObj.getObjectEntry();
			AttributeDefinition attribDef = ndsNameSpace.getAttributeDefinition(
					objEntry, VPN_SERVER_MASTER_TR_ATTR);

			StringValue firstValue = new StringValue(NDSSyntax.SYN_DIST_NAME,
					out[0]);
			ValueComponent[] toPut =
			{ firstValue };
			ObjectAttribute newAttr = new ObjectAttribute(attribDef, toPut);
			// Now add the object to the directory
			nsObj.addAttribute(newAttr);
		}
		catch (SPIException e)
		{
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:addAttribute method", e);
			return false;
		}
		catch (Exception e)
		{
			VpnConfigUtil.log(
					"Error:VpnConfig - VpnServerObject:addAttribute method", e);
			return false;
		}
		return true;
	}

	/**
	 * Parses the NDS byte array into a tag-length-value item
	 * 
	 * @param value
	 *            NDS byte stream
	 */
	private TwoByteStringTlv parseNDSByteArray(byte[] value, boolean useBigEndian)
	{
		// Returns null when getTlv throws, after logging; callers in getNDSData use the result
		// without a null check, inside a try.
		TwoByteStringTlv result = null;
		EndianInputStream data = new EndianInputStream(value);
		try
		{
			result = TwoByteStringTlv.getTlv(data, /* useJavaStrings */false,
					useBigEndian);
		}
		catch (Exception e)
		{
			VpnConfigUtil
					.log(
							"Error:VpnConfig - VpnServerObject:parseNDSByteArray method - Error parsing the vpnCertSubjectNameList attr's tlv value",
							e);
		}
		return result;
	}

	/*
	 * One row of the certificate list
	 */
	private static class ListEntry implements Cloneable
	{
		/**
		 * m_user is set only by the (int, String) constructor; entries built in this class leave
		 * it empty and keep their data in m_certUser.
		 */
		private String m_user;
		private CertificateServer m_certUser;

		private static class SubjectAlternativeName implements Cloneable
		{
			private String m_type;
			private String m_name;

			private SubjectAlternativeName()
			{
			}

			private SubjectAlternativeName(String type, String name)
			{
				// Copying with new String makes a null type or name throw NullPointerException.
				m_type = new String(type);
				m_name = new String(name);
			}

			public String toString()
			{
				return m_name;
			}

			public String getType()
			{
				return m_type;
			}

			public String getName()
			{
				return m_name;
			}

			public void setType(String type)
			{
				m_type = type;
			}

			public void setName(String name)
			{
				m_name = name;
			}

			/**
			 * This overloads rather than overrides Object.equals; ListEntry.isEqual reaches it
			 * through CertificateServer.equals.
			 */
			public boolean equals(SubjectAlternativeName tmp)
			{// assumes a non-null argument
				if (m_type.equals(tmp.getType()) == false)
					return false;
				if (m_name.equals(tmp.getName()) == false)
					return false;
				return true;
			}

			protected Object clone()
			{
				try
				{
					SubjectAlternativeName copy = (SubjectAlternativeName) super
							.clone();
					copy.m_name = m_name;
					copy.m_type = m_type;
					return copy;
				}
				catch (CloneNotSupportedException e)
				{
					VpnConfigUtil.log("Error:VpnConfig - SubjectAlternativeName:clone method",e);
					throw new InternalError();
				}
			}
		}

		private static class CertificateServer implements Cloneable
		{
			private String m_name;
			private SubjectAlternativeName m_altName;

			private CertificateServer()
			{
				m_name = "";
				m_altName = new SubjectAlternativeName();
			}

			private CertificateServer(String name, String altType, String altName)
			{
				m_name = name;
				m_altName = new SubjectAlternativeName(altType, altName);
			}

			public String toString()
			{
				// Joins subject and alternative name with a dot, so cn and host give cn.host.
				return m_name + "." + m_altName.toString();
			}

			public String getName()
			{
				return m_name;
			}

			public SubjectAlternativeName getSubAltName()
			{
				return m_altName;
			}
			
			public String getAlternateName()
			{
				return m_altName.getName();
			}

			public String getAltType()
			{
				return m_altName.getType();
			}
			
			public void setName(String name)
			{
				m_name = new String(name);
			}

			public void setAltName(SubjectAlternativeName altName)
			{
				// Copies the fields into the existing m_altName rather than sharing the argument,
				// so later changes to altName do not reach this entry.
				m_altName.setName(altName.getName());
				m_altName.setType(altName.getType());
			}

			public boolean equals(CertificateServer tmp)
			{
				// assumes a non-null argument
				if (m_name.equals(tmp.getName()) == false)
					return false;
				if (m_altName.equals(tmp.getSubAltName()) == false)
					return false;
				return true;
			}

			protected Object clone()
			{
				try
				{
					CertificateServer copy = (CertificateServer) super.clone();
					copy.m_name = m_name;
					// The alternative name is cloned, so the copy can be edited without touching
					// this entry.
					copy.m_altName = (SubjectAlternativeName) m_altName.clone();
					return copy;
				}
				catch (CloneNotSupportedException e)
				{
					VpnConfigUtil.log("Error:VpnConfig - CertificateServer:clone method",e);
					throw new InternalError();
				}
			}
		}

		public ListEntry()
		{
			m_user = "";
			m_certUser = new CertificateServer();
		}

		public ListEntry(int iImageIndex, String sUserName)
		{
			m_user = sUserName;
			m_certUser = new CertificateServer();
		}

		public ListEntry(String certName, String altType, String altName)
		{
			m_user = "";
			m_certUser = new CertificateServer(certName, altType, altName);
		}

		protected Object clone()
		{
			try
			{
				ListEntry copy = (ListEntry) super.clone();
				copy.m_user = m_user;
				copy.m_certUser = (CertificateServer) m_certUser.clone();
				return copy;
			}
			catch (CloneNotSupportedException e)
			{
				VpnConfigUtil.log("Error:VpnConfig - ListEntry:clone method",e);
				throw new InternalError();
			}
		}

		/**
		 * Compares subject name, alternative type and alternative name only; m_user is ignored.
		 */
		public boolean isEqual(ListEntry tmp)
		{
			boolean result = true;
			if (m_certUser.equals(tmp.m_certUser) == false)
				result = false;
			return result;
		}

		public String getUsername()
		{
			return m_user;
		}

		public String getAltName()
		{
			return m_certUser.getAlternateName();
		}

		public String getAltType()
		{
			return m_certUser.getAltType();
		}

		public String getCertName()
		{
			return m_certUser.getName();
		}
	}

	/**
	 * Add a certificate entry unless it is already in the list
	 */
	public void addCert(String certName, String altType, String altName)
	{
		// An entry equal to an existing one is ignored. A list holding exactly one entry has it
		// replaced, so a list of 0 grows to 1, a list of 1 stays at 1, and a list of 2 grows to 3.
		ListEntry tmp = new ListEntry(certName, altType, altName);
		if (isElementInTable(tmp) == true)
			return;

		if (m_elementList.size() == 1)
		{// replace the single existing entry
			m_elementList.remove(0);
		}
		if (m_certList.size() == 1)
		{// replace the single existing entry
			m_certList.remove(0);
		}
		m_elementList.add(tmp);
		m_certList.add(tmp);
	}
	public void addCert(String certName, String altType, String altName,int index)
	{
		// index must lie within 0 to size of both lists, as ArrayList.add(int, Object) throws
		// otherwise; an equal entry already present is not added.
		ListEntry tmp = new ListEntry(certName, altType, altName);
		if (isElementInTable(tmp) == true)
			return;
		m_elementList.add(index,tmp);
		m_certList.add(index,tmp);
	}
	
	public void replaceCert(String certName, String altType, String altName,int index)
	{
		// Nothing changes if the new entry equals any existing one, including the one at index.
		ListEntry tmp = new ListEntry(certName, altType, altName);
		if (isElementInTable(tmp) == true)
			return;
		m_elementList.set(index,tmp);
		m_certList.set(index,tmp);
	}
	public void removeCert(int iIndex)
	{
		// The same index is removed from both lists; an index out of range throws
		// IndexOutOfBoundsException.
		m_elementList.remove(iIndex);
		m_certList.remove(iIndex);
	}
	public String getUserName(Object tmp)
	{
		// tmp must be a ListEntry, such as an element of m_elementList; anything else throws
		// ClassCastException.
		ListEntry entry = (ListEntry) tmp;
		return entry.getUsername();
	}
	public String getCertName(Object tmp)
	{
		ListEntry entry = (ListEntry) tmp;
		return entry.getCertName();
	}
	
	public String getAltName(Object tmp)
	{
		ListEntry entry = (ListEntry) tmp;
		return entry.getAltName();
	}
	public String getAltType(Object tmp)
	{
		ListEntry entry = (ListEntry) tmp;
		return entry.getAltType();
	}
	private boolean isElementInTable(ListEntry tmp)
	{
		boolean value = false;
		// Only m_elementList is searched, from the last entry back, stopping at the first match.
		for (int i = this.m_elementList.size() - 1; i >= 0; i--)
		{
			ListEntry listItem = (ListEntry) m_elementList.get(i);
			if (listItem.isEqual(tmp) == true)
			{
				value = true;
				break;
			}
		}
		return value;
	}
	public String[] getServerCertificateEntry(int row)
	{
		Object tmp = m_elementList.get(row);
		// Slots 0 to 2 hold subject name, alternative name and alternative type; slot 3 is left
		// null.
		String[] certEntry = new String[4];
		certEntry[0] = new String(getCertName(tmp));
		certEntry[1] = new String(getAltName(tmp));
		certEntry[2] = new String(getAltType(tmp));
		return certEntry;
	}
	private boolean isSlave()
	{
		// True only for iRole 131073 or 131072 together with iEnabled 2 or 3. With the defaults
		// getNDSData applies (role 131073, enabled 0) it stays false until iEnabled is set to 2 or
		// 3.
		if (((this.iRole == 131073) ||
				(this.iRole == 131072))
			&&
			((this.iEnabled == 2) ||
					(this.iEnabled == 3)))
			return true;
		else
			return false;
	}
}
