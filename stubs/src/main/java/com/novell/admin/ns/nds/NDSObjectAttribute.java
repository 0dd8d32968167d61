/* Stand-in for the directory's attribute of an object (outside code). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;

public class NDSObjectAttribute extends ObjectAttribute
{
	public NDSObjectAttribute(AttributeDefinition definition)
	{
		super(definition);
	}

	public NDSObjectAttribute(AttributeDefinition definition, ValueComponent[] components)
	{
		super(definition, components);
	}
}
