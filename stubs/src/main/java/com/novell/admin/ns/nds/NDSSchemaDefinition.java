/* Stand-in for the directory's schema (outside code): the attributes and classes of the schema files. */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;

public class NDSSchemaDefinition implements SchemaDefinition
{
	public boolean isAttributeDefined(String name)
	{
		return Directory.attribute(name) != null;
	}

	/** The definition, or null (with a note on the console's log) for an attribute the schema lacks. */
	public AttributeDefinition getAttributeDefinition(String name) throws NamespaceException
	{
		AttributeDefinition d = Directory.attribute(name);
		if (d == null)
			System.err.println("directory: attribute not in the schema: " + name);
		return d;
	}

	public ClassDefinition getClassDefinition(String name)
	{
		return Directory.classDefinition(name);
	}

	public ClassDefinition[] getClassDefinitions()
	{
		return Directory.classDefinitions();
	}
}
