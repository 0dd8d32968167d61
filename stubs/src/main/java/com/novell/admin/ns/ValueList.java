/* Stand-in for the admin namespace's compound value (outside code): an ordered list of component values, e.g. a net address (type, address) or an ACL entry (attribute, trustee, rights). */
package com.novell.admin.ns;

import java.util.Arrays;
import java.util.List;

public class ValueList extends ValueComponent
{
	private final List<ValueComponent> parts;

	public ValueList(Syntax syntax, ValueComponent... parts)
	{
		super(syntax);
		this.parts = Arrays.asList(parts);
	}

	public List<ValueComponent> getParts()
	{
		return parts;
	}

	/** The facade that reads this list, after its syntax (callers call it unguarded, so a list of another syntax fails unchecked). */
	public Object createFacade()
	{
		try
		{
			return ((com.novell.admin.ns.nds.NDSSyntax) getSyntax()).createFacade(this);
		}
		catch (IncompatibleComponentException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	protected Object content()
	{
		return parts;
	}

	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (ValueComponent p : parts)
			b.append(b.length() == 0 ? "" : "#").append(p);
		return b.toString();
	}
}
