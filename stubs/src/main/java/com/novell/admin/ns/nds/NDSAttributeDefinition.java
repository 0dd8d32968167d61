/* Stand-in for the directory's attribute definition (outside code), read from the plug-ins' schema files. */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;

public class NDSAttributeDefinition extends AttributeDefinition
{
	public NDSAttributeDefinition(String name, NDSSyntax syntax, boolean singleValued)
	{
		super(name, syntax, singleValued);
	}
}
