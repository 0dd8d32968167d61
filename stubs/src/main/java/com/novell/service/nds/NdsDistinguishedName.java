/* Stand-in for the directory's JNDI attribute value (outside code). */
package com.novell.service.nds;

public class NdsDistinguishedName
{
	private final String value;

	public NdsDistinguishedName(String value)
	{
		this.value = value;
	}

	public String stringValue()
	{
		return value;
	}
}
