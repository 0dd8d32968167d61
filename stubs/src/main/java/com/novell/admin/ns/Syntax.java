/* Stand-in for the admin namespace's attribute syntax (outside code): builds the values of its attributes. */
package com.novell.admin.ns;

public abstract class Syntax
{
	public abstract ValueComponent createValueComponent(Object value) throws ComponentCreationException;

	public abstract boolean isCaseExact();

	public abstract int getId();

	public abstract String getName();
}
