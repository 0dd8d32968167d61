/* Stand-in for the admin namespace's time value (outside code). */
package com.novell.admin.ns;

import java.util.Date;

public class DateValue extends ValueComponent
{
	private final Date value;

	public DateValue(Syntax syntax, Date value)
	{
		super(syntax);
		this.value = value;
	}

	public Date getValue()
	{
		return value;
	}

	protected Object content()
	{
		return value;
	}
}
