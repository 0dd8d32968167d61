/* Stand-in for the admin namespace's string value (outside code). */
package com.novell.admin.ns;

public class StringValue extends ValueComponent
{
	private final String value;

	public StringValue(Syntax syntax, String value)
	{
		super(syntax);
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	protected Object content()
	{
		return value;
	}
}
