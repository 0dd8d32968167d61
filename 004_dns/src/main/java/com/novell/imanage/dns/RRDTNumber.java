package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/**
 * Integer field of mSize bytes, most significant byte first.
 */
class RRDTNumber extends RRDataTypeBase
{
	/**
	 * Byte width used both for reading and for writing the field.
	 */
	int mSize;
	RRDTNumber(RRBase rrBase, int iSize)
	{
		super(rrBase);
		mSize = iSize;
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
			// Only one byte is checked, but mSize bytes are read.
			vecResourceData.addElement(String.valueOf(getValFromBytes(bData, iStartIndex, mSize)));
			iStartIndex += mSize;
		}
		return iStartIndex;
	}


	/**
	 * This method takes a string specified by the user, and conver it into a byte array
	 * which is used by the DNS Server for the resource data.
	 */
	byte[] getDataFromString(String strNumber) throws DNSDHCPException
	{
		// A null or empty input encodes as 0.
		if((null == strNumber) || strNumber.equals(""))
			strNumber = "0";

		long lNumber = 0;
		try
		{
			lNumber = Long.parseLong(strNumber);
		}
		catch(NumberFormatException e)
		{
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA);
		}
		if((lNumber > 0xFFFFFFFFL) || (lNumber < Integer.MIN_VALUE))
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA);

		// For example, 1000 becomes "3e8". Negative values give eight hex digits, such as
		// "ffffffff" for -1.
		strNumber = Integer.toHexString((int) lNumber);
		return getByteArrayRightAlligned(NSUtil.hexStringToByteArray(strNumber), mSize);
	}
}
