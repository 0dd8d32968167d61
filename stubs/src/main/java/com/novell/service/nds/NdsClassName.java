/* Stand-in for the directory's JNDI attribute value (outside code). */
package com.novell.service.nds;

public class NdsClassName
{
	private final String value;

	public NdsClassName(String value)
	{
		this.value = value;
	}

	public String stringValue()
	{
		return value;
	}
}
