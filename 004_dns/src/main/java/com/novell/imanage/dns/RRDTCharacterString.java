package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/**
 * Character-string data: each chunk is a length byte followed by up to 255 bytes.
 */
class RRDTCharacterString extends RRDataTypeBase
{
	RRDTCharacterString(RRBase rrBase)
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
			// The loop runs until the end of bData is reached. Each pass
			// reads one length-prefixed string.
			for(int iLength = bData.length; iStartIndex < iLength; )
			{
				// A zero length adds an empty string.
				int iCurrentLength = NSUtil.byteToDecimal(bData[iStartIndex++]);
				String strCharString = "";
				if(iCurrentLength > 0)
					strCharString = new String(bData, iStartIndex, iCurrentLength);
				iStartIndex += iCurrentLength;
				vecResourceData.addElement(strCharString);
			}
		}
		return iStartIndex;
	}


	byte[] getDataFromString(String strCharString) throws DNSDHCPException
	{
		if(null == strCharString)
			strCharString = "";

		int iLengthOfAllStrings = strCharString.getBytes().length;
		// One length byte is written per chunk of at most 255 encoded bytes. Every chunk holds at
		// least one character, so the encoded length plus the character count is an upper bound;
		// the result is trimmed to the bytes written, and empty input gives an empty array.
		byte[] bData = new byte[iLengthOfAllStrings + strCharString.length()];

		int iIndex = 0;
		String strCurrent = null;
		for(int i = 0, iLength = strCharString.length(); i < iLength; i += strCurrent.length())
		{
			if(iLength - i > 255)
				strCurrent = strCharString.substring(i, i + 255);
			else
				strCurrent = strCharString.substring(i);
			byte[] bSubData = strCurrent.getBytes();
			while(bSubData.length > 255)
			{
				strCurrent = strCurrent.substring(0, strCurrent.length() - 1);
				bSubData = strCurrent.getBytes();
			}
			bData[iIndex++] = (byte)bSubData.length;
			for(int j=0; j < bSubData.length; j++)
				bData[iIndex++] = bSubData[j];
		}
		byte[] bResult = new byte[iIndex];
		System.arraycopy(bData, 0, bResult, 0, iIndex);
		return bResult;
	}
}
