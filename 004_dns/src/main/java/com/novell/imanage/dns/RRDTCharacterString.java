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
			// The loop count comes from the whole bData length, one pass per 256 bytes. Each pass
			// reads one length-prefixed string.
			for(int i = 0, iLength = bData.length; i < iLength; i += 256)
			{
				// A zero length adds an empty string.
				int iCurrentLength = NSUtil.byteToDecimal(bData[iStartIndex++]);
				String strHinfo = "";
				if(iCurrentLength > 0)
					strHinfo = new String(bData, iStartIndex, iCurrentLength);
				iStartIndex += iCurrentLength;
				vecResourceData.addElement(strHinfo);
			}
		}
		return iStartIndex;
	}


	byte[] getDataFromString(String strHinfo) throws DNSDHCPException
	{
		if(null == strHinfo)
			strHinfo = "";

		int iLengthOfAllStrings = strHinfo.length();
		// One length byte is allowed per 255-character chunk. For example, 600 characters need 600
		// + 3 = 603 bytes, and empty input gives an empty array. The sizing assumes getBytes
		// yields one byte per character.
		byte[] bData = new byte[iLengthOfAllStrings + (iLengthOfAllStrings%255 == 0 ?
				iLengthOfAllStrings/255 : iLengthOfAllStrings/255 + 1)];

		int iIndex = 0;
		String strCurrent = null;
		for(int i = 0, iLength = strHinfo.length(); i < iLength; i += 255)
		{
			if(iLength - i > 255)
				strCurrent = strHinfo.substring(i, i + 255);
			else
				strCurrent = strHinfo.substring(i);
			byte[] bSubData = strCurrent.getBytes();
			bData[iIndex++] = (byte)bSubData.length;
			for(int j=0; j < bSubData.length; j++)
				bData[iIndex++] = bSubData[j];
		}
		return bData;
	}
}
