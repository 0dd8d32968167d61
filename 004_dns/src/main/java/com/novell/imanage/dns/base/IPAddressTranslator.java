package com.novell.imanage.dns.base;

/**
  * This is utility class for handling the IP Address
  * transformations.
  * This is basically, conversions between long value and IPFormat of IP Address,
  *	 and the hex String and IPFormat hex String.
  */
public class IPAddressTranslator
{
	/**
	 * Exponents used here are at most 3, and 256^3 = 16777216 still fits in an int.
	 */
	private int power(int radix, int exponent)
	{
		int iResult = 1;
		for (int i = 0; i < exponent; i++)
		{
			iResult = iResult * radix;
		}
		return iResult;
	}

	private String convertToIPFormat(long iTemp)
	{
		long iPow = 0;
		StringBuffer originBuf = null;

		if (iTemp >= 0)
		{
			originBuf = new StringBuffer();

			for (int i = 4; i > 0; i--)
			{
				iPow = iTemp/power(256, i-1);
				originBuf.append(String.valueOf(iPow));
				iTemp = iTemp - iPow*power(256, i-1);
				if (i > 1)
				{
					originBuf.append(".");
				}
			}
		}
		return (originBuf.toString());
	}

	/**
	  * This method converts the given String value to IPAddress format
	  * for example. 192.168.3.4.
	  * @param inBuf String containing the IP Address.
	  * @return String containing IP Address in IPFormat.
	  */
	public String convertToIPFormat(String inBuf)
	{
		// The input is decimal, in signed or unsigned 32-bit form. A negative value is the signed
		// form of an address at or above 128.0.0.0. For example, -1062731004 becomes hex
		// "c0a80304", which is 192.168.3.4.
		long iTemp = Long.parseLong(inBuf);
		if (iTemp < 0)
		{
			// We got a negative value, convert hexadecimal value to
			// IPAddress format
			return convertToIPFormatHex(Integer.toHexString((int)iTemp));
		}
		else
		{
			return (convertToIPFormat(iTemp));
		}
	}

	/**
	  * This method converts the given hex String value to IPAddress format
	  * for example. 192.168.3.4.
	  * @param inBuf String containing the IP Address as hex.
	  * @return String containing IP Address in IPFormat.
	  */
	public String convertToIPFormatHex(String inBuf)
	{
		// Parsing into a long keeps values up to ffffffff positive.
		long iTemp = Long.parseLong(inBuf, 16);
		return (convertToIPFormat(iTemp));
	}

	private long convertFromIPFormatToLong(String originBuf)
	{
		StringBuffer originStrBuf = null;
		String octet = null;
		long iDec = 0;
		int iPos = 0;
		int iPrev = 0;

		// A null input yields 0.
		if (originBuf != null)
		{
			originStrBuf = new StringBuffer();
			iPrev = 0;
			iPos = originBuf.indexOf(".");
			octet = originBuf.substring(iPrev, iPos);
			// The octet is multiplied as a long, so 255 * 16777216 does not overflow.
			iDec = (Long.parseLong(octet))*(power(256,3));
			for (int i = 3; i > 0; i--)
			{
				iPrev = iPos + 1;
				iPos = originBuf.indexOf(".", iPrev);

				// The last octet has no trailing dot, so it runs to the end of the string.
				if (iPos == -1)
					iPos = originBuf.length();

				octet = originBuf.substring(iPrev, iPos);

				iDec = iDec + (Long.parseLong(octet))*(power(256,i-1));
			}
		}
		return iDec;
	}

	/**
	  * This method converts the given String value to IPAddress in
	  * radix 10 format, as a signed 32 bit value
	  * for example. 192.168.3.4 to -1062731004.
	  * @param originBuf String containing the IP Address.
	  * @return String containing IP Address in radix 10 format.
	  */
	public String convertFromIPFormat(String originBuf)
	{
		// The int cast gives the signed 32-bit form. For example, 3232236292 becomes -1062731004.
		return String.valueOf((int)convertFromIPFormatToLong(originBuf));
	}

	/**
	  * This method converts the IP Address format value to hex string.
	  * For example. 192.168.3.4 to c0a80304
	  * @param strBuf String containing the IP Address.
	  * @return String containing IP Address in hex format.
	  */
	public String convertFromIPFormatHex(String strBuf)
	{
		return (Integer.toHexString((int)convertFromIPFormatToLong(strBuf)));
	}

	/**
	  * This method converts the given hex string to byte array.
	  * @param strMask String containing the IP Address
	  * @return byte array.
	  */
	public byte[] convertToByteArray(String strMask)
	{
		byte[] arrBytes = null;
		if (null != strMask)
		{
			arrBytes = new byte[4];
			// A null mask gives a null array. Octets from 128 to 255 become negative Java bytes,
			// so ff becomes -1.
			long iTemp = Long.parseLong(strMask, 16);
			long iPow = 0;
			for (int i = 4; i > 0; i--)
			{
				iPow = iTemp/power(256, i-1);
				arrBytes[4-i] = (byte)iPow;
				iTemp = iTemp - iPow*power(256, i-1);
			}
		}
		return arrBytes;
	}

	/**
	  * This method calculates the end address for a given start address
	  * and the mask.
	  * For ex: if the startaddress is 203.0.113.0 and the mask is
	  *	255.255.255.0, then the endaddress will be 203.0.113.255
	  * @param strIP String containing the start address.
	  * @param strMask String containing mask of the end address.
	  * @return String containing calculated end address.
	  */
	public String getEndAddress(String strIP, String strMask)
	{
		int sAddress = (int)Long.parseLong(strIP);
		int mask = (int)Long.parseLong(strMask);
		mask = ~mask;
		sAddress |= mask;
		return (convertToIPFormatHex(Integer.toHexString(sAddress)));
	}
}
