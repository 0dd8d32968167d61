/* Stand-in for the admin namespace's schema (outside code). */
package com.novell.admin.ns;

public interface SchemaDefinition
{
	AttributeDefinition getAttributeDefinition(String name) throws NamespaceException;

	ClassDefinition getClassDefinition(String name);

	ClassDefinition[] getClassDefinitions();
}
