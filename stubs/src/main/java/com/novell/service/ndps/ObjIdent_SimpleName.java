/* Stand-in for the print services' identification of an object by its simple name (outside code). */
package com.novell.service.ndps;

public class ObjIdent_SimpleName
{
	private final String name;

	public ObjIdent_SimpleName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
