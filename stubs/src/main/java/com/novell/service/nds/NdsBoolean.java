/* Stand-in for the directory's JNDI attribute value (outside code). */
package com.novell.service.nds;

public class NdsBoolean
{
	private final boolean value;

	public NdsBoolean(boolean value)
	{
		this.value = value;
	}

	public boolean booleanValue()
	{
		return value;
	}
}
