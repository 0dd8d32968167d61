/* Stand-in for the directory's JNDI attribute value (outside code). */
package com.novell.service.nds;

public class NdsOctetString
{
	private final byte[] value;

	public NdsOctetString(byte[] value)
	{
		this.value = value;
	}

	public byte[] getOctetString()
	{
		return value;
	}
}
