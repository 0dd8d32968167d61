/* Stand-in for the directory's JNDI attribute value (outside code). */
package com.novell.service.nds;

public class NdsCaseIgnoreString
{
	private final String value;

	public NdsCaseIgnoreString(String value)
	{
		this.value = value;
	}

	public String stringValue()
	{
		return value;
	}
}
