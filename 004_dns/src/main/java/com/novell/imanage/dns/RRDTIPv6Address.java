package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * IPv6 address data: raw bytes shown as colon-separated hex groups of two bytes.
 */
class RRDTIPv6Address extends RRDataTypeBase
{
	static final int mAddressPartLength = 4;
	static final int mAddressLength = 16;

	RRDTIPv6Address(RRBase rrBase)
	{
		super(rrBase);
	}

	/**
	 * This method fills the resource data information of the record from the byte array
	 * specified. Since each record can have multiple resource data, each of the resource
	 * data is appended to the vector.
	 */
	int fillDataInVector(byte[] bData, int iStartIndex, Vector vecResourceData)
	{
		if((null != vecResourceData) && (bData.length > iStartIndex))
		{
			// All remaining bytes are consumed, not a fixed 16. For example, 16 bytes give 8
			// groups and 7 colons.
			int iTotalBytes = bData.length - iStartIndex;
			int iLengthOfFieldFilled = 0;
			boolean bContinue = (iTotalBytes > iLengthOfFieldFilled)?true:false;

			StringBuffer strAddress = new StringBuffer("");
			while(bContinue)
			{
				// Two bytes are read per group, so the byte count should be even.
				strAddress.append(NSUtil.toHexString(getByteArray(bData, iStartIndex, 2)));
				iStartIndex += 2;
				iLengthOfFieldFilled += 2;
				bContinue = (iTotalBytes > iLengthOfFieldFilled)?true:false;
				if(bContinue)
					strAddress.append(":");
			}
			vecResourceData.addElement(strAddress.toString());
		}
		return iStartIndex;
	}

	/**
	 * Parses the string and returns the number of tokens contained.
	 */
	protected int getNoOfTokens(String strAddress)
	{
		int iTokens = 0;
		// StringTokenizer skips empty fields, so "::" adds no tokens. For example, "fe80::1" has 2
		// tokens.
		StringTokenizer addressTokens = new StringTokenizer(strAddress, ":");
		if(null != addressTokens)
			iTokens = addressTokens.countTokens();

		return iTokens;
	}

	/**
	 * Inserts zeros after ":" before "::" and after "::".
	 */
	protected String insertZeros(String strAddress, int iNoOfZeros)
	{
		StringBuffer strBuff = new StringBuffer("");
		// The address must contain "::"; otherwise substring throws.
		strBuff.append(strAddress.substring(0, strAddress.indexOf("::")));
		if(getNoOfTokens(strBuff.toString()) > 0)//Do not add ":" if there are no tokens in the prefix
			strBuff.append(":");

		for(int i = 0; i < iNoOfZeros; i++)
		{
			strBuff.append("0");
			if(i < (iNoOfZeros - 1))//If it is less than iNoOfZeros-1, append ":"
				strBuff.append(":");
		}

		int iStartPrefixTokens = getNoOfTokens(strBuff.toString());
		// strTemp still starts with the second colon of "::", which tokenizing later ignores.
		String strTemp = strAddress.substring(strAddress.indexOf("::") + 1, strAddress.length());

		if(iStartPrefixTokens > 0 && getNoOfTokens(strTemp) > 0)//add ":" only if there are any tokens in the prefix
			strBuff.append(":");

		strBuff.append(strTemp);
		return strBuff.toString();
	}

	/**
	 * This method takes a string specified by the user, and conver it into a byte array
	 * which is used by the DNS Server for the resource data.
	 */
	byte[] getDataFromString(String strAddress) throws DNSDHCPException
	{
		// A null or empty input has no groups, so it encodes as 16 zero bytes.
		if(null == strAddress)
			strAddress = "";

		// For example, "fe80::1" has 1 + 1 tokens, so 6 zero groups are inserted, giving 8 groups
		// in all.
		if(strAddress.indexOf("::") != -1)
		{
			int iNoOfZeros = 8 - (getNoOfTokens(strAddress.substring(0, strAddress.indexOf("::"))) +
								  getNoOfTokens(strAddress.substring(strAddress.indexOf("::") + 1, strAddress.length())));
			strAddress = insertZeros(strAddress, iNoOfZeros);
		}

		Vector valuesOfEachPartOfAddr = new Vector();
		// The group count is not checked. More than 8 groups index past the 16-byte array, and
		// fewer leave the trailing bytes zero.
		StringTokenizer addressTokens = new StringTokenizer(strAddress, ":");
		byte[] bData = null;
		byte[] bParts = null;
		int iTotalDataLength = 0;
		while(addressTokens.hasMoreTokens())
		{
			// Each group is fitted to mAddressPartLength/2 = 2 bytes.
			bData = getByteArrayRightAlligned(NSUtil.hexStringToByteArray(addressTokens.nextToken()), mAddressPartLength/2);
			valuesOfEachPartOfAddr.addElement(bData);
			iTotalDataLength += bData.length;
		}

		byte[] bReturn = new byte[mAddressLength];
		int iIndex = 0;
		for(int addPart=0; addPart<valuesOfEachPartOfAddr.size(); addPart++)
		{
			bParts = (byte[])valuesOfEachPartOfAddr.elementAt(addPart);
			for(int a=0; a < bParts.length; a++)
				bReturn[iIndex++] = bParts[a];
		}

		while(iIndex < iTotalDataLength)
			bReturn[iIndex++] = 0;

		return bReturn;
	}
}
