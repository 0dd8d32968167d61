/* Stand-in for the print services' identification of an object by its qualified name (outside code). */
package com.novell.service.ndps;

public class ObjIdent_QualifiedName extends QualifiedName
{
	public ObjIdent_QualifiedName(String name, String tree)
	{
		super(tree, name);
	}
}
