/* Stand-in for the admin namespace's attribute definition (outside code). */
package com.novell.admin.ns;

public class AttributeDefinition
{
	private final String name;
	private final Syntax syntax;
	private final boolean singleValued;

	public AttributeDefinition(String name, Syntax syntax, boolean singleValued)
	{
		this.name = name;
		this.syntax = syntax;
		this.singleValued = singleValued;
	}

	public String getName()
	{
		return name;
	}

	public Syntax getSyntax()
	{
		return syntax;
	}

	public boolean isSingleValued()
	{
		return singleValued;
	}

	public String toString()
	{
		return name;
	}
}
