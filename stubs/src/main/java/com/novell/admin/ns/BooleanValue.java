/* Stand-in for the admin namespace's boolean value (outside code). */
package com.novell.admin.ns;

public class BooleanValue extends ValueComponent
{
	private final boolean value;

	public BooleanValue(Syntax syntax, boolean value)
	{
		super(syntax);
		this.value = value;
	}

	public boolean getValue()
	{
		return value;
	}

	protected Object content()
	{
		return Boolean.valueOf(value);
	}
}
