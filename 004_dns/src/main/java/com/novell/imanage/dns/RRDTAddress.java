package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * IPv4 address data: exactly 4 bytes, shown in dotted decimal such as 10.0.0.1.
 */
class RRDTAddress extends RRDataTypeBase
{
	static final int RRDTADDRESS_LENGTH = 4;

	RRDTAddress(RRBase rrBase)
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
		// Only one byte is checked here, but four bytes are read from iStartIndex.
		if((null != vecResourceData) && (bData.length > iStartIndex))
		{
			int iLoopCount = iStartIndex;

			int iAddress1 = NSUtil.byteToDecimal(bData[iLoopCount++]);
			StringBuffer strAddress = new StringBuffer(String.valueOf(iAddress1));

			for(;iLoopCount < (RRDTADDRESS_LENGTH + iStartIndex);iLoopCount++)
			{
				strAddress.append(".");
				strAddress.append(String.valueOf(NSUtil.byteToDecimal(bData[iLoopCount])));
			}

			vecResourceData.addElement(strAddress.toString());
			iStartIndex += RRDTADDRESS_LENGTH;
		}
		return iStartIndex;
	}

	/**
	 * This method takes a string specified by the user, and conver it into a byte array
	 * which is used by the DNS Server for the resource data.
	 */
	byte[] getDataFromString(String strAddress) throws DNSDHCPException
	{
		// A null input leaves bReturnData null. The empty string then yields no tokens, so the
		// count check below throws before the array is used.
		byte[] bReturnData = null;

		if (null == strAddress)
			strAddress = "";
		else
			bReturnData = new byte[RRDTADDRESS_LENGTH];

		StringTokenizer addressTokens = new StringTokenizer(strAddress, ".");

		String strTemp = null;
		int iTemp = 0;
		int iLoopCount = 0;

		while(addressTokens.hasMoreTokens())
		{
			strTemp = addressTokens.nextToken();
			try
			{
				iTemp = Integer.parseInt(strTemp);
			}
			catch(NumberFormatException e)
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS);
			}
			if ((iTemp < 0) || (iTemp > 255))
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS);

			// A fifth octet is rejected before it can index past the 4-byte array.
			if (iLoopCount > 3)
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS);

			bReturnData[iLoopCount++] = (byte)iTemp;
		}

		// Fewer than four octets are rejected. Empty fields are skipped by the tokenizer, so
		// "10..0.1" counts as three.
		if (iLoopCount != RRDTADDRESS_LENGTH)
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS);

		return bReturnData;
	}
}
