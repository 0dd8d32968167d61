/* Stand-in for the directory's JNDI attribute value (outside code). */
package com.novell.service.nds;

public class NdsInteger
{
	private final int value;

	public NdsInteger(int value)
	{
		this.value = value;
	}

	public int intValue()
	{
		return value;
	}
}
