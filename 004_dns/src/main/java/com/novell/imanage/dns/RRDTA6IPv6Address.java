package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A6 resource data: one prefix-length byte, then only the address bytes that the prefix does not
 * cover.
 */
class RRDTA6IPv6Address extends RRDataTypeBase
{

	static final int mAddressPartLength = 4;
	static final int mAddressLength = 16;

	RRDTA6IPv6Address(RRBase rrBase)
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
		// The mask gives the prefix length as 0..255 rather than a negative byte.
		int iPrefix = bData[iStartIndex++] & 0x000000FF;
		vecResourceData.addElement(Integer.toString(iPrefix));
		// A prefix of 128 carries no address bytes, so only the prefix text is added and one byte
		// is consumed.
		if(iPrefix == 128)
			return iStartIndex;

		if((null != vecResourceData) && (bData.length > iStartIndex))
		{
			// This is the suffix byte count, using integer division. For example, prefix 64 gives
			// 16 - 8 = 8 bytes and prefix 60 gives 16 - 7 = 9 bytes.
			int loopCount = mAddressLength - (iPrefix / 8);
			int iTotalBytes = 0;
			StringBuffer strName = new StringBuffer("");

			//handle odd number of bytes
			if( (loopCount*8)%16 != 0)
			{
				// When the count is odd, the lone leading byte is printed first. The remaining
				// bytes then form pairs that end on the address's 16-bit group boundaries. For
				// example, 9 bytes print as one byte followed by four pairs.
				strName.append(NSUtil.toHexString(getByteArray(bData, iStartIndex, 1)));
				iTotalBytes ++;
				iStartIndex ++;
				if(loopCount > iTotalBytes)
					strName.append(":");
			}

			boolean bContinue = (loopCount > iTotalBytes) ? true : false;
			int lengthOfFieldFilled = 0;
			while(bContinue)
			{
				// After the odd byte, the remaining count is even, so each group here takes two
				// bytes.
				lengthOfFieldFilled = (loopCount - iTotalBytes < 2) ? (loopCount - iTotalBytes) : 2;
				byte[] bArray = getByteArray(bData, iStartIndex, lengthOfFieldFilled);
				strName.append(NSUtil.toHexString(bArray));

				iStartIndex += (loopCount - iTotalBytes < 2) ? (loopCount - iTotalBytes) : 2;
				iTotalBytes += (loopCount - iTotalBytes < 2) ? (loopCount - iTotalBytes) : 2;
				bContinue = ((loopCount > iTotalBytes)) ? true : false;
				if(bContinue)
				{
					strName.append(":");
				}
			}

			// Longer strings are added unchanged. Shorter ones get a leading "::" to stand for the
			// prefix part that is not carried.
			if(strName.length() > 35)
				vecResourceData.addElement(strName.toString());
			else
			{
				StringBuffer strTemp = new StringBuffer();
				strTemp.append("::");
				strTemp.append(strName.toString());
				vecResourceData.addElement(strTemp.toString());
			}
		}
		// The returned index points just past the prefix byte and the suffix bytes consumed.
		return iStartIndex;
	}

	/**
	 * Parses the string and returns the number of tokens contained.
	 */
	protected int getNoOfTokens(String strAddress)
	{
		int iTokens = 0;
		// StringTokenizer skips empty fields, so "::" and leading or trailing colons add no
		// tokens. For example, "1::2" has 2 tokens.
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
		// The address must contain "::"; otherwise indexOf returns -1 and substring throws.
		strBuff.append(strAddress.substring(0, strAddress.indexOf("::")));
		if(getNoOfTokens(strBuff.toString()) > 0)//add ":" only if there are any tokens in the prefix
			strBuff.append(":");

		// For example, "1::2" with 6 zeros becomes "1:0:0:0:0:0:0::2". That still tokenizes to 8
		// groups because the empty field is skipped.
		for(int i = 0; i < iNoOfZeros; i++)
		{
			strBuff.append("0");
			if(i < (iNoOfZeros - 1))//If it is less than iNoOfZeros-1, append ":"
				strBuff.append(":");
		}

		int iStartPrefixTokens = getNoOfTokens(strBuff.toString());
		// strTemp keeps the second colon of "::", which tokenizing later ignores.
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
		// Input without a comma is a bare prefix length, sent as one byte. The cast keeps only the
		// low 8 bits, so 128 becomes 0x80.
		if(strAddress.indexOf(",") == -1)
		{
			int prefix = Integer.parseInt(strAddress);
			byte[] bytePrefix = new byte[1];
			bytePrefix[0] = (byte)prefix;
			return bytePrefix;
		}

		String strPrefix = strAddress.substring(0, strAddress.indexOf(","));
		String strAddr = strAddress.substring(strAddress.indexOf(",") + 1, strAddress.length());

		int prefixvalue = Integer.parseInt(strPrefix);
		StringTokenizer addressTokens = new StringTokenizer(strAddr, ":");
		// Without "::", exactly 8 groups are required.
		if((strAddr.indexOf("::") == -1)&&(addressTokens.countTokens() != 8))
		{
			throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
		}

		if(strAddr.indexOf("::") != -1)
		{
			// This counts the missing groups. For example, "1:2::3" has 2 + 1 tokens, so 5 zero
			// groups are inserted.
			int iNoOfZeros = 8 - (getNoOfTokens(strAddr.substring(0, strAddr.indexOf("::"))) +
								  getNoOfTokens(strAddr.substring(strAddr.indexOf("::") + 1, strAddr.length())));
			strAddr = insertZeros(strAddr, iNoOfZeros);
		}

		Vector valuesOfEachPartOfAddr = new Vector();
		addressTokens = new StringTokenizer(strAddr, ":");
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

		// More than 8 groups would index past these 16 bytes and throw.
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

		//clear the bits to zero for the last byte after partial prefix.
		int index = (prefixvalue/8);
		// For example, prefix 60 gives index 7 and a shift of 4.
		short sShiftValue = (short)(prefixvalue % 8);

		// The result is the prefix byte plus bytes index..15. For prefix 60 that is 1 + 9 = 10
		// bytes, matching what fillDataInVector reads back.
		byte[] bPrefixArray = new byte[mAddressLength - index + 1];
		// For example, a shift of 4 gives mask 0x0F, which clears the 4 high bits that belong to
		// the prefix.
		byte bCopyMask = (byte)((0xFF >> sShiftValue));
		// On this path the prefix must be below 128, since index 16 would fall outside bReturn.
		bReturn[index] &= bCopyMask;

		int n = 1;
		for(int i=index;i<mAddressLength; i++)
		{
			bPrefixArray[n] = bReturn[i];
			n++;
		}
		// The prefix length goes first, the same order fillDataInVector expects.
		bPrefixArray[0] = (byte)prefixvalue;
		return bPrefixArray;
	}
}
