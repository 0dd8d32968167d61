/* Stand-in for the admin namespace's byte helpers (outside code). */
package com.novell.admin.ns;

public class NSUtil
{
	private static final String DIGITS = "0123456789ABCDEF";

	/** Two upper-case hex digits a byte, no separators. */
	public static String toHexString(byte[] bytes)
	{
		StringBuilder b = new StringBuilder();
		for (byte x : bytes)
			b.append(DIGITS.charAt((x >> 4) & 0xF)).append(DIGITS.charAt(x & 0xF));
		return b.toString();
	}

	/** The reverse of toHexString; an odd digit count is read as if led by a 0. */
	public static byte[] hexStringToByteArray(String hex)
	{
		if (hex.length() % 2 != 0)
			hex = "0" + hex;
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return out;
	}

	public static int byteToDecimal(byte b)
	{
		return b & 0xFF;
	}
}
