/* Stand-in for the console's object type (outside code): the class an entry was created as. */
package com.novell.application.console.snapin;

public class ObjectType
{
	private final String name;
	private final boolean container;

	public ObjectType(String name, boolean container)
	{
		this.name = name;
		this.container = container;
	}

	public String getName()
	{
		return name;
	}

	public boolean isContainer()
	{
		return container;
	}

	public String toString()
	{
		return name;
	}
}
