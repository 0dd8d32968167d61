/* Stand-in for the admin namespace's attribute value (outside code): one value of an attribute, of one syntax. */
package com.novell.admin.ns;

public abstract class ValueComponent implements Value
{
	private final Syntax syntax;

	protected ValueComponent(Syntax syntax)
	{
		this.syntax = syntax;
	}

	public Syntax getSyntax()
	{
		return syntax;
	}

	/** The value itself, for comparing. */
	protected abstract Object content();

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		Object a = content(), b = ((ValueComponent) o).content();
		if (a instanceof byte[])
			return java.util.Arrays.equals((byte[]) a, (byte[]) b);
		if (a instanceof String && syntax != null && !syntax.isCaseExact())
			return ((String) a).equalsIgnoreCase((String) b);
		return a.equals(b);
	}

	public int hashCode()
	{
		Object a = content();
		if (a instanceof byte[])
			return java.util.Arrays.hashCode((byte[]) a);
		if (a instanceof String)
			return ((String) a).toLowerCase().hashCode();
		return a.hashCode();
	}

	public String toString()
	{
		return String.valueOf(content());
	}
}
