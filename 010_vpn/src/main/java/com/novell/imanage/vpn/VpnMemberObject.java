/*
 * Mirrors one VPN member's settings held as attributes of a directory object, reading them into
 * fields and writing changes back. getNDSData fills the fields from the object's attributes,
 * stopping at the first failed read. putNDSData treats this object as the stored state and its
 * argument as the wanted state: it writes only attributes whose value differs or is not yet
 * valued, deletes optional attributes the new state does not use, and commits once through the
 * namespace update. Addresses and masks pass through VpnConfigUtil hex conversions, protected
 * networks are packed into 8-byte entries, and a pre-shared key is encrypted with the DNS name as
 * the second argument.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;

import java.nio.charset.StandardCharsets;

public class VpnMemberObject {
	protected int iOrder;
	protected int iVersion;
	protected int iIP;
	protected int iMask;
	protected int iTunnelIP;
	protected int iTunnelMask;
	/**
	 * Left at 0 by getNDSData when the stored serial number attribute reports no valid value.
	 */
	protected int iSerialNumber = 0; 
	protected boolean bIPRIP = false;
	protected boolean bBM = false;	
	protected String sName;
	protected String sCertIssuer;
	protected String sDNSName;
	protected String sCertSubName;
	protected String sSubAltName;
	/**
	 * Read and written only together with the subject alternative name; 0 is used when the stored
	 * value is not valid.
	 */
	protected int iSubAltNameType = 0;	
	/**
	 * Set to 1 only when a non-empty subject name was read or set; putNDSData writes the subject
	 * name when the new object's flag is 1 and deletes the attribute otherwise.
	 */
	protected int isSubName = 0;
	/**
	 * Same 1/0 rule as isSubName, but it also governs whether the alternative name type is written
	 * or deleted.
	 */
	protected int isAltSubName = 0;
	/**
	 * The directory object that every read, write and delete in this class targets; putNDSData
	 * always writes to this object's nsObj, never to the argument's.
	 */
	protected NSObject nsObj;
	protected NDSNamespace ndsNameSpace;
	/**
	 * Protected network addresses, one int per entry; only the first iProNetLength entries are
	 * meaningful and the array is null until setProNets or getProNetList runs.
	 */
	protected int[] iAddress;
    protected int[] iAddType;
    /**
     * Count of protected networks; putNDSData writes them only when it is greater than 0 and
     * otherwise removes the attribute.
     */
    protected int iProNetLength = 0;
    
    public static int IKE_AUTH_PRE_SHARED_KEY = 1;
    public static int IKE_AUTH_DSS_SIG = 2;
    public static int IKE_AUTH_RSA_SIG = 3;
    public static int IKE_AUTH_RSA_ENC = 4;
    public static int IKE_AUTH_RSA_REVISED_ENC = 5;
    
    /**
     * Used when no authentication method is stored, and only read or written when bBM is false.
     */
    protected int authenticationMethod = IKE_AUTH_RSA_SIG;
    /**
     * Holds the key as plain text in memory; only putNDSData encrypts it for storage and
     * getNDSData decrypts it on read.
     */
    protected String pssKey;
    public String defaultIssuerShortName;
    public String defaultIssuerContainerFDN;
    public boolean automaticNeeded = false;

	/**
	 * Strings start as "" rather than null because putStringData calls equalsIgnoreCase and
	 * length() on the old value.
	 */
	public VpnMemberObject(NDSNamespace nss, NSObject nsObject, String sName) {
		nsObj = nsObject;
		ndsNameSpace = nss;
		sDNSName = "";
		sCertIssuer = "";
		sCertSubName = "";
		sSubAltName = "";
		this.sName = sName;
	}

	/**
	 * Copies field by field into a new object bound to the same namespace and directory object;
	 * iAddress and iAddType are assigned by reference, so both objects share those arrays until
	 * setProNets or getProNetList allocates a new one.
	 */
	public Object clone()
	{
		VpnMemberObject member = new VpnMemberObject(ndsNameSpace, nsObj,
				this.sName);
		member.iOrder = this.iOrder;
		member.iVersion = this.iVersion;
		member.iIP = this.iIP;
		member.iMask = this.iMask;
		member.iTunnelIP = this.iTunnelIP;
		member.iTunnelMask = this.iTunnelMask;
		member.iSerialNumber = this.iSerialNumber;
		member.bIPRIP = this.bIPRIP;
		member.bBM = this.bBM;
		member.sDNSName = this.sDNSName;
		member.sCertIssuer = this.sCertIssuer;
		member.sCertSubName = this.sCertSubName;
		member.isSubName = this.isSubName;
		member.isAltSubName = this.isAltSubName;
		member.iSubAltNameType = this.iSubAltNameType;
		member.sSubAltName = this.sSubAltName;
		member.iProNetLength = this.iProNetLength;
		member.iAddress = this.iAddress;
		member.iAddType = this.iAddType;
		member.pssKey = this.pssKey;
		member.authenticationMethod = this.authenticationMethod;
		
		return member;
	}

	/**
	 * The always-present attributes are deleted unconditionally, while the optional certificate,
	 * protected network and third-party attributes are deleted only when CheckAttribute finds them
	 * on the object.
	 */
	public boolean deleteNDSData()
	{
		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberOrder",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberVersion",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnPublicDNSName",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertIssuer",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnmemberIsBM",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnPublicIPAddr",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnPublicIPMask",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnTunnelIPAddr",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnTunnelIPMask",
				false);

		BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberEnableRIP",
				false);
		
		// Only the result of the last delete performed is reported
		boolean bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberSerialNumber",
				false);
		
		if (CheckAttribute("vpnMemberCertSubName"))
		{
			bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertSubName",
					false);
		}
		
		if (CheckAttribute("vpnMemberCertSubAltName"))
		{
			bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertSubAltName",
					false);
		}

		if (CheckAttribute("vpnMemberCertSubAltNameType"))
		{
			bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertSubAltNameType",
					false);
		}
		
		if(CheckAttribute("vpnMemberProtectedNets")) {
			bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberProtectedNets",
					false);
		}
		
		if(CheckAttribute("vpnMember3rdPartyPSS")) {
			bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMember3rdPartyPSS",
					false);
		}

		if(CheckAttribute("vpnMember3rdPartyAuthMethod")) {
			bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMember3rdPartyAuthMethod",
					false);
		}

		// The deletions only take effect on the directory after this update; if it throws, the
		// error is logged and false is returned whatever the deletes reported.
		try
		{
			ndsNameSpace.update(nsObj);
		} catch (Exception ex)
		{
			VpnConfigUtil
			.log(
					"Error:VpnConfig - VpnMemberObject:deleteNDSData method",
					ex);
			bOK = false;
		}

			return bOK;
	}

	public String getCertIssuer()
	{
		return sCertIssuer;
	}

	public String getName()
	{
		return sName;
	}

	public void setName(String s)
	{
		sName = s;
	}
	
	public String getDNSName()
	{
		return sDNSName;
	}
	
	public String getCertSubName()
	{
		return sCertSubName;
	}
	
	public String getSubAltName()
	{
		return sSubAltName;
	}
	
	public int getSubAltNameType()	{ return iSubAltNameType; }
	
	public int getOrder()
	{
		return iOrder;
	}

	public int getVersion()
	{
		return iVersion;
	}
	
	public int getIP()
	{
		return iIP;
	}
	
	public int getMask()
	{
		return iMask;
	}
	
	public int getSerialNumber()	{ return iSerialNumber; }
	
	public int getProNetLength()
	{
		return iProNetLength;
	}
	
	/**
	 * Throws if no protected networks were loaded or set, or if pos is outside the array.
	 */
	public int getAddress(int pos)
	{
		return iAddress[pos];
	}
	
	public int getisSubName()
	{
		return isSubName;
	}
	
	public int getisAltSubName()
	{
		return isAltSubName;	
	}
	
	public boolean getBM()
	{
		return bBM;
	}
	
	public void setPssKey( String key ) {   pssKey = key; }
	public String getPssKey() {
		return pssKey;
	}
	
	public int getAuthMethod() {
		return authenticationMethod;
	}
	
	public void setAuthMethod( int iKeyMethod ) { authenticationMethod = iKeyMethod; }
	
	public boolean getIPRIP()
	{
		return bIPRIP;
	}
	
	public int getTunnelIP()
	{
		return iTunnelIP;
	}
	
	public int getTunnelMask()
	{
		return iTunnelMask;
	}

	/**
	 * Reads only the public address into iAddress[0] without touching iIP; when the attribute
	 * yields no value, 0 is stored.
	 */
	public boolean readNDSForIPAddress( int[] iAddress )
	{
		boolean bOK = true;

		HexValue hexVal[] = new HexValue[1];

		bOK = BMNDSUtil.getNDSHexData(nsObj, "vpnPublicIPAddr", hexVal);

		if (bOK == false)
			return bOK;

		int[] iValue = new int[1];

		if (hexVal[0] != null)
			VpnConfigUtil
					.getAddressOrMaskFromHexValue(hexVal[0], iValue, true);
		iAddress[0] = iValue[0];
		return bOK;
	}

	/**
	 * Each read returns at once on failure, so fields read before the failure keep their new
	 * values and later fields keep their old ones. For integer attributes, iValid[0] == 0 means
	 * the attribute has no usable value and the field falls back to 0.
	 */
	public boolean getNDSData()
	{
		boolean bOK = true;
		int[] iValue = new int[1];
		int[] iValid = new int[1];

		bOK = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj, "vpnMemberOrder",
				iValid, iValue);

		if (bOK == false)
			return bOK;

		if (iValid[0] == 0)
			iOrder = 0;
		else
			iOrder = iValue[0];

		bOK = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj, "vpnMemberVersion",
				iValid, iValue);

		if (bOK == false)
			return bOK;

		if (iValid[0] == 0)
			iVersion = 0;
		else
			iVersion = iValue[0];

		bOK = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj, "vpnMemberSerialNumber",
				iValid, iValue);

		if (bOK == false)
			return bOK;
		
		if (iValid[0] == 0)
			iSerialNumber = 0;
		else
			iSerialNumber = iValue[0];
		
		String[] sValue = new String[1];

		// The DNS name must be read before the pre-shared key further down, because it is passed
		// to decryptDES as the second argument.
		bOK = BMNDSUtil.getNDSStringData(nsObj, "vpnPublicDNSName", sValue);

		if (bOK == false)
			return bOK;

		if (sValue[0] != null)
			sDNSName = new String(sValue[0]);
		
		boolean isAttr = CheckAttribute("vpnMemberCertSubName");
		String[] sSubValue = new String[1];
		
		if (isAttr) {
		bOK = BMNDSUtil.getNDSStringData(nsObj, "vpnMemberCertSubName", sSubValue);

		if (bOK == false) {

			isSubName = 0;
			
			return bOK;

		} 
		
		else {
			
			// An empty stored subject name counts as absent: isSubName stays 0 and sCertSubName
			// keeps its previous value.
			if (sSubValue[0] != null && sSubValue[0].length()>0) {

				sCertSubName = new String(sSubValue[0]);
				isSubName = 1;
			}
			
			else isSubName = 0;
		}
		}
		
		else  isSubName = 0;
	
		isAttr = CheckAttribute("vpnMemberCertSubAltName");
		String[] sAltValue = new String[1];
		
		if (isAttr)
		{
			bOK = BMNDSUtil.getNDSStringData(nsObj, "vpnMemberCertSubAltName", sAltValue);

			if (bOK == false)	
			{
				isAltSubName = 0;
				
				return bOK;
			}
			else
			{
				if (sAltValue[0] != null && sAltValue[0].length() > 0)
				{
					sSubAltName = new String(sAltValue[0]);
					isAltSubName = 1;
				} else isAltSubName = 0;

				// The alternative name type is only read when the alternative name attribute
				// exists, even if that name is empty.
				bOK = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj, "vpnMemberCertSubAltNameType",
						iValid, iValue);

				if (bOK == false) {	return bOK;}
				
				else {
					if (iValid[0] == 0) 	iSubAltNameType = 0;
				    else iSubAltNameType = iValue[0];
				}
			}
		}
		
		else isAltSubName = 0; 
		
		String[] sIssuerValue = new String[1];

		bOK = BMNDSUtil.getNDSStringData(nsObj, "vpnMemberCertIssuer", sIssuerValue);

		if (bOK == false)
			return bOK;

		if (sIssuerValue[0] != null)
			sCertIssuer = new String(sIssuerValue[0]);

		HexValue[] hexVal = new HexValue[1];

		bOK = BMNDSUtil.getNDSHexData(nsObj, "vpnPublicIPAddr", hexVal);

		if (bOK == false)
			return bOK;

		int[] iAddressValue = new int[1];

		// When no hex value comes back, iIP is not reset and keeps whatever it held before the
		// call.
		if (hexVal[0] != null)
		{
			VpnConfigUtil
					.getAddressOrMaskFromHexValue(hexVal[0], iAddressValue, true);
			iIP = iAddressValue[0];
		}

		bOK = BMNDSUtil.getNDSHexData(nsObj, "vpnPublicIPMask", hexVal);

		if (bOK == false)
			return bOK;

		if (hexVal[0] != null)
		{
			VpnConfigUtil
					.getAddressOrMaskFromHexValue(hexVal[0], iAddressValue, true);
			iMask = iAddressValue[0];
		}

		bOK = BMNDSUtil.getNDSHexData(nsObj, "vpnTunnelIPAddr", hexVal);

		if (bOK == false)
			return bOK;

		if (hexVal[0] != null)
		{
			VpnConfigUtil
					.getAddressOrMaskFromHexValue(hexVal[0], iAddressValue, true);
			iTunnelIP = iAddressValue[0];
		}

		bOK = BMNDSUtil.getNDSHexData(nsObj, "vpnTunnelIPMask", hexVal);

		if (bOK == false)
			return bOK;

		if (hexVal[0] != null)
		{
			VpnConfigUtil
					.getAddressOrMaskFromHexValue(hexVal[0], iAddressValue, true);
			iTunnelMask = iAddressValue[0];
		}

		boolean[] bValue = new boolean[1];

		bOK = BMNDSUtil.getNDSBooleanData(ndsNameSpace, nsObj,
				"vpnMemberEnableRIP", iValid, bValue);

		if (bOK == false)
			return bOK;

		bIPRIP = bValue[0];
		
		// The result of reading protected networks is not checked, so a failed read here does not
		// stop the method.
		if(CheckAttribute("vpnMemberProtectedNets")) {
			ProNet();
		}
		
		
		boolean[] bBMValue = new boolean[1];

		bOK = BMNDSUtil.getNDSBooleanData(ndsNameSpace, nsObj, "vpnMemberIsBM",
				iValid, bBMValue);

		if (bOK == false) return bOK;

		bBM = bBMValue[0];
		
		// Reset first so the key stays "" when the member has bBM set, when the method is not
		// pre-shared key, or when decryption fails.
		pssKey = "";
		
		if ( !bBM )
		{
			bOK = BMNDSUtil.getNDSIntData(ndsNameSpace, nsObj, "vpnMember3rdPartyAuthMethod", iValid, iValue );
			if ( bOK == false ) return bOK;
			
			// No stored method means RSA signature, matching the field's initial value.
			if ( iValid[0] == 0 )
			{
				authenticationMethod = IKE_AUTH_RSA_SIG;
			}
			else
			{
				authenticationMethod = iValue[0] ;
			}
		    
			if ( authenticationMethod == IKE_AUTH_PRE_SHARED_KEY )
			{
				HexValue[] hexValuePSS = new HexValue[1];
				
				bOK = BMNDSUtil.getNDSHexData(nsObj, "vpnMember3rdPartyPSS", hexValuePSS);
				
				// The method's final return value reflects this read, because bOK is reassigned
				// here and not checked afterwards.
				if ( hexValuePSS[0] != null )
				{
					byte[] valueObj = hexValuePSS[0].getValue();
					
					if (valueObj != null) {
						// ISO-8859-1 maps each byte to one char and back, so the encrypted bytes
						// written by putNDSData come back unchanged.
						String encodedPSSKey = new String( valueObj, StandardCharsets.ISO_8859_1 ); 

						try
						{
							pssKey = VpnPKI.decryptDES(encodedPSSKey, sDNSName );
						} catch (Exception e)
						{
							VpnConfigUtil.log("PSS Decryption", e);
						} catch (Error err)
						{
							VpnConfigUtil.log("PSS Decryption", err);
						}
					} else pssKey = "";
				}
			}
		}

		return bOK;
	}

	/*
	 * Returns 0 if no change was needed, 1 if the value was written or -1
	 * if writing the value failed
	 */
	private int putAddressData(String sAttr, int iValue, int iNewValue)
	{
		int bOK = 0;
		boolean bUpdateRequired = false;

		// An equal value is still rewritten when the attribute holds no value, for example old and
		// new iIP both 0 on a fresh object, which makes this return 1.
		if (iValue != iNewValue)
		{
			bUpdateRequired = true;
		} else
		{
			bUpdateRequired = !BMNDSUtil.isAttributeValued(nsObj, sAttr);
		}

		if (bUpdateRequired)
		{
			bOK = 1;

			HexValue hexVal = VpnConfigUtil.putAddressOrMaskToHexValue(
					iNewValue, true);

			if (!BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj, sAttr, hexVal,
					false))
				bOK = -1;
		}

		return bOK;
	}
	
	/**
	 * Writes unconditionally without comparing to the stored list, so it returns only 1 or -1 and
	 * never 0.
	 */
	private int putProNetData(String sAttr, int iLength, int[] iAddress ) 
	{	
		int bOK = 1;
		HexValue hexVal = ProNetAddOrMaskToHexValue(true, iLength, iAddress);
		if (!BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj, sAttr, hexVal,
				false))
			bOK = -1;
		return bOK;	
	}

	/*
	 * Returns 0 if no change was needed, 1 if the value was written or -1
	 * if writing the value failed
	 */
	private int putIntData(String sAttr, int iValue, int iNewValue)
	{
		int bOK = 0;
		boolean bUpdateRequired = false;

		if (iValue != iNewValue)
		{
			bUpdateRequired = true;
		} else
		{
			bUpdateRequired = !BMNDSUtil.isAttributeValued(nsObj, sAttr);
		}

		if (bUpdateRequired)
		{
			bOK = 1;

			if (!BMNDSUtil
					.putNDSIntData(ndsNameSpace, nsObj, sAttr, iNewValue, false))
				bOK = -1;
		}

		return bOK;
	}

	/*
	 * Returns 0 if no change was needed, 1 if the value was written or -1
	 * if writing the value failed
	 */
	private int putBooleanData(String sAttr, boolean bValue, boolean bNewValue)
	{
		int bOK = 0;
		boolean bUpdateRequired = false;

		if (bValue != bNewValue)
		{
			bUpdateRequired = true;
		} else
		{
			bUpdateRequired = !BMNDSUtil.isAttributeValued(nsObj, sAttr);
		}

		if (bUpdateRequired)
		{
			bOK = 1;

			if (!BMNDSUtil.putNDSBooleanData(ndsNameSpace, nsObj, sAttr,
					bNewValue, false))
				bOK = -1;
		}

		return bOK;
	}

	/**
	 * A null argument deletes every member attribute instead. Any failed write returns false at
	 * once and skips the final update, so nothing is committed; this object's own fields are not
	 * changed to the new values.
	 */
	public boolean putNDSData(VpnMemberObject memberNew)
	{
		boolean bOK = true;
		boolean bModified = false;
		int iRet = 0;

		if (memberNew == null)
			return deleteNDSData();

		iRet = putAddressData("vpnPublicIPAddr", iIP, memberNew.iIP);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putAddressData("vpnPublicIPMask", iMask, memberNew.iMask);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putAddressData("vpnTunnelIPAddr", iTunnelIP,
				memberNew.iTunnelIP);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putAddressData("vpnTunnelIPMask", iTunnelMask,
				memberNew.iTunnelMask);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putIntData("vpnMemberOrder", iOrder, memberNew.iOrder);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putIntData("vpnMemberVersion", iVersion, memberNew.iVersion);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;
		
		iRet = putIntData("vpnMemberSerialNumber", iSerialNumber, memberNew.iSerialNumber);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;
		
		iRet = putStringData("vpnMemberCertIssuer", sCertIssuer,
				memberNew.sCertIssuer);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putStringData("vpnPublicDNSName", sDNSName, memberNew.sDNSName);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;

		iRet = putBooleanData("vpnMemberIsBM", bBM, memberNew.bBM);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;
		
		// The third-party auth method and key are kept only for members whose new bBM is false;
		// when it is true both attributes are removed if present.
		if ( !memberNew.bBM )
		{
			iRet = putIntData( "vpnMember3rdPartyAuthMethod", authenticationMethod, memberNew.authenticationMethod );
			
			if (iRet > 0)
				bModified = true;

			if (iRet < 0)
				return false;
			
			if ( memberNew.authenticationMethod == IKE_AUTH_PRE_SHARED_KEY )
			{
				// The key is re-encrypted and written on every call while it is non-empty, since
				// no comparison with the stored key is made; an empty or null key leaves the
				// stored one untouched.
				if ( memberNew.pssKey != null && memberNew.pssKey.length() != 0 )
				{
					String stringPssKey = new String( memberNew.pssKey );
					try
					{
						// Encryption uses the new DNS name, so getNDSData can decrypt only while
						// the stored DNS name stays the same one.
						stringPssKey = VpnPKI.encryptDES(memberNew.pssKey, memberNew.sDNSName );
					} catch (Exception e)
					{
						VpnConfigUtil.log("PSS Encrypt error:", e);
						return false;
					} catch ( Error err )
					{
						VpnConfigUtil.log("PSS Encrypt error:", err);
						return false;
					}
					
					HexValue hexVal = new HexValue(NDSSyntax.SYN_OCTET_STRING,
							stringPssKey.getBytes(StandardCharsets.ISO_8859_1));

					bOK = BMNDSUtil.putNDSHexData(ndsNameSpace, nsObj, "vpnMember3rdPartyPSS", hexVal);
				}
				
				if (bOK)
					bModified = true;
			} else {
				// Auth method is not pre-shared key, so remove any stored PSS
				if ( CheckAttribute("vpnMember3rdPartyPSS"))
				{
					bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMember3rdPartyPSS", false);
				}
			}
		} else {
			if ( CheckAttribute("vpnMember3rdPartyAuthMethod"))
			{
				bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMember3rdPartyAuthMethod", false);
			}
			if ( CheckAttribute("vpnMember3rdPartyPSS"))
			{
				bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMember3rdPartyPSS", false);
			}
		}
			

		iRet = putBooleanData("vpnMemberEnableRIP", bIPRIP, memberNew.bIPRIP);

		if (iRet > 0)
			bModified = true;

		if (iRet < 0)
			return false;
		
	
		
		
		
        // Exceptions while writing or removing protected networks are logged and the method
        // carries on to the certificate names and the final update.
        try {		
		if(memberNew.iProNetLength>0) {
			
			iRet = putProNetData("vpnMemberProtectedNets", memberNew.getProNetLength(), memberNew.getProNets());
			if (iRet > 0)
				bModified = true;
			
			if (iRet < 0) return false;
			
		}
		
		else {
			if ( CheckAttribute("vpnMemberProtectedNets"))
			{
				bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberProtectedNets", false);
			}
			
			if (bOK)
				bModified = true;

		}
        }catch(Exception e)  {
   		VpnConfigUtil.log("Error:VpnConfig - VpnMemberObject:putNDSData method - While modifying the S2SMemberObject", e);
    }
		
		
		// putStringData is given this object's subject name as the old value, so it must not be
		// null here.
		if (memberNew.isSubName == 1)  
		  {
		  iRet = putStringData("vpnMemberCertSubName",sCertSubName, memberNew.sCertSubName);
		   
		  if (iRet>0) bModified = true;		    
		  if (iRet<0) return false;
		  }
		  
			else 
		  {
				if ( CheckAttribute("vpnMemberCertSubName"))
				{
					bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertSubName", false);
					if (bOK) bModified = true;
				}
		  }
		
		if (memberNew.isAltSubName == 1)
		{
			iRet = putStringData("vpnMemberCertSubAltName", sSubAltName, memberNew.sSubAltName);
			
			if (iRet>0) bModified = true;
			if (iRet<0) return false;

			// The type is written only alongside a set alternative name; with no alternative name,
			// both the name and its type are removed.
			iRet = putIntData("vpnMemberCertSubAltNameType", this.iSubAltNameType, memberNew.iSubAltNameType );
	
			if (iRet>0) bModified = true;
			if (iRet<0) return false;
		}
		
		else 
		{
			if ( CheckAttribute("vpnMemberCertSubAltName"))
			{
				bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertSubAltName", false);
			}

			if ( CheckAttribute("vpnMemberCertSubAltNameType"))
			{
				bOK = BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, "vpnMemberCertSubAltNameType", false);
			}
						
			if (bOK) bModified = true;
			
		}

		try
		{
			// Skipping the update when nothing changed avoids a directory write for an identical
			// member.
			if (bModified == true)
				ndsNameSpace.update(nsObj);

		} catch (Exception ex)
		{
			VpnConfigUtil
					.log(
							"Error:VpnConfig - VpnMemberObject:putNDSData method - While modifying the S2SMemberObject",
							ex);
			return false;
		}

		return true;
	}

	/**
	 * Compares case-insensitively: old "Host" and new "host" count as equal, so nothing is written
	 * unless the attribute is unvalued. Two empty strings never trigger a write. When an update is
	 * needed and the new value is null or empty, the attribute is deleted if present, and 1 is
	 * still returned even when there was nothing to delete.
	 */
	private int putStringData(String sAttr, String sValue, String sNewValue)
	{
		int bOK = 0;
		boolean bUpdateRequired = false;

		if (sValue.equalsIgnoreCase(sNewValue))
		{
			if (sValue.length() != 0)
				bUpdateRequired = !BMNDSUtil.isAttributeValued(nsObj, sAttr);
		} else
		{
			bUpdateRequired = true;
		}

		if (bUpdateRequired)
		{
			bOK = 1;

			if (sNewValue != null && sNewValue.length() != 0 )
			{
				if (!BMNDSUtil.putNDSStringData(ndsNameSpace, nsObj, sAttr,
						sNewValue, false))
					bOK = -1;
			} else if (CheckAttribute(sAttr))
			{
				if (!BMNDSUtil.deleteNDSData(ndsNameSpace, nsObj, sAttr, false))
					bOK = -1;
			}
		}

		return bOK;
	}

	/**
	 * s must not be null, because new String(s) dereferences it; the same holds for the other
	 * setters that copy a string.
	 */
	public void setCertIssuer(String s)
	{
		sCertIssuer = new String(s);
	}

	public void setDNSName(String s)
	{
		sDNSName = new String(s);
	}
	
	public void setOrder(int i)
	{
		iOrder = i;
	}

	public void setVersion(int version)
	{
		iVersion = version;
	}

	public void setIP(int ip)
	{
		iIP = ip;
	}
	
	public void setMask(int mask)
	{
		iMask = mask;
	}
	
	public void setSerialNumber(int serialNumber) { iSerialNumber = serialNumber; }
	
	public void setBM(boolean bm)
	{
		bBM = bm;
	}
	
	public void setIPRIP(boolean ripEnabled)
    {
     bIPRIP = ripEnabled;
    }
	
	public void setTunnelIP(int tip)
    {
     iTunnelIP = tip;
    }
	
	public void setTunnelMask(int mask)
	{
	iTunnelMask = mask;	
	}
	
	public void setAltType (int at){		iSubAltNameType = at;	}
	
	public void setisSubName (int ss) {isSubName = ss;	}
	
	public void setisAltName (int sa) {isAltSubName = sa; }
	
	/**
	 * Copies the first iLength entries into a fresh array, so later changes to proNet do not
	 * affect this object; proNet must hold at least iLength values.
	 */
	public void setProNets(int[]proNet, int iLength){
		iAddress = new int[iLength];
		for(int i = 0; i<iLength; i++) {
			iAddress[i] = proNet[i];
		}
		iProNetLength = iLength;
	}
	
	public int[] getProNets(){
		return iAddress;
	}
	
	public void setSubName (String cn) {sCertSubName = new String(cn); }
	
	public void setAltName (String altName) {sSubAltName = new String(altName); }
		
	/**
	 * Scans the object's attribute names for an exact, case-sensitive match, so
	 * "vpnMemberProtectedNets" does not match "vpnmemberprotectednets".
	 */
	public boolean CheckAttribute(String attr){
			String[] sAttributes = null;
			int iSize = 0;
			int iVaild = 0;
			int iIndex = 0;
			
			sAttributes = nsObj.getAttributes();
			iSize = sAttributes.length;
			
			for (iIndex = 0; iIndex < iSize; iIndex++)
			{
				String sValue = sAttributes[iIndex];
				
				if(sValue.equals(attr)){
				       iVaild = 1;
				       break;
				}	
			}
			if (iVaild == 1) return true;
			else return false;
		
		}

	/**
	 * Any read failure is ignored; when no hex value comes back, getProNetList returns early and
	 * the previous list and count remain.
	 */
	public void ProNet(){
		HexValue hexVal[] = new HexValue[1];
		
		BMNDSUtil.getNDSHexData(nsObj, "vpnMemberProtectedNets", hexVal);
		getProNetList(hexVal[0], true); 
			
	}
	
	/**
	 * The array holds iLength * 8 bytes, so 3 networks give 24 bytes with network i at offsets
	 * 8i+4 to 8i+7, in big-endian order when bBigEndian is true.
	 */
	public  HexValue ProNetAddOrMaskToHexValue(boolean bBigEndian, int iLength, int[] iValue)
	{
		byte[] bTemp4 = new byte[4];
		byte[] bTemp = new byte[iLength * 8];

		// Each entry is 8 bytes: 4 zero bytes followed by the address
		for (int i = 0; i < iLength; i++)
		{
			bTemp4 = VpnConfigUtil.integerTo4Bytes(iValue[i], bBigEndian);
			for (int j = 0; j < 4; j++)
				bTemp[i * 8 + 4 + j] = bTemp4[j];
		}
		
		bTemp4 = VpnConfigUtil.integerTo4Bytes(0, false);
		for (int i = 0; i < iLength; i++)
			for (int j = 0; j < 4; j++)
				bTemp[i * 8+ j] = bTemp4[j];

		return new HexValue(NDSSyntax.SYN_OCTET_STRING, bTemp);
	}
	
	/**
	 * Reads the layout that ProNetAddOrMaskToHexValue produces. The entry count is the byte length
	 * divided by 8, so a 16-byte value yields 2 networks taken from bytes 4–7 and 12–15; leftover
	 * bytes beyond whole entries are ignored.
	 */
	public  void getProNetList(HexValue hexVal, boolean bBigEndian)
	{
		if (hexVal == null)
			return;

		int iLength = hexVal.getLength();
		int iSet = 0;
		iProNetLength = (iLength/ 8);
		iAddress = new int[iLength/8];	
		
		for (int i = 0; i < (iLength/ 8); i++){ 
			 iAddress[i] = 0;
		}
	
		byte[] b = new byte[4];

		byte[] bValue = hexVal.getValue();
		// The address is stored in the second half of each 8-byte entry
		for (int i = 4; i < iLength;) {
			for (int j = 0; j < 4; j++)b[j] = bValue[i + j];
				i = i + 8;
				iAddress[iSet] = VpnConfigUtil.fourBytesToInteger(b,bBigEndian);
				iSet++;
		}
	}	
}
