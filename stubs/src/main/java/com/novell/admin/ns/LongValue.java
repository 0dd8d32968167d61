/* Stand-in for the admin namespace's integer value (outside code). */
package com.novell.admin.ns;

public class LongValue extends ValueComponent
{
	private final long value;

	public LongValue(Syntax syntax, long value)
	{
		super(syntax);
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	protected Object content()
	{
		return Long.valueOf(value);
	}
}
