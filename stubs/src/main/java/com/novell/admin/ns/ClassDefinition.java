/* Stand-in for the admin namespace's class definition (outside code). */
package com.novell.admin.ns;

public class ClassDefinition
{
	private final String name;
	private final String superClass;
	private final boolean container;
	private final boolean effective;

	public ClassDefinition(String name, String superClass, boolean container, boolean effective)
	{
		this.name = name;
		this.superClass = superClass;
		this.container = container;
		this.effective = effective;
	}

	public String getName()
	{
		return name;
	}

	public String getSuperClass()
	{
		return superClass;
	}

	public boolean isContainer()
	{
		return container;
	}

	public boolean isEffective()
	{
		return effective;
	}
}
