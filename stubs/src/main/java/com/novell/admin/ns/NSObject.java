/* Stand-in for the admin namespace's object details (outside code): an entry and the attributes read or to be written. */
package com.novell.admin.ns;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

public class NSObject
{
	private final ObjectEntry entry;
	private final Vector<ObjectAttribute> attributes = new Vector<>();

	public NSObject(ObjectEntry entry, Vector attributes)
	{
		this.entry = entry;
		if (attributes != null)
			for (Object a : attributes)
				this.attributes.add((ObjectAttribute) a);
	}

	public ObjectEntry getObjectEntry()
	{
		return entry;
	}

	/** The attribute of that name (case ignored), or null when the object has none. */
	public ObjectAttribute getAttribute(String name)
	{
		for (ObjectAttribute a : attributes)
			if (a.getName().equalsIgnoreCase(name)
					|| (name.equalsIgnoreCase("Object Class") && a.getName().equalsIgnoreCase("objectClass")))
				return a;
		return null;
	}

	public void addAttribute(ObjectAttribute attribute)
	{
		ObjectAttribute old = getAttribute(attribute.getName());
		if (old != null)
			attributes.remove(old);
		attributes.add(attribute);
	}

	/** The names of the object's attributes. */
	public String[] getAttributes()
	{
		String[] names = new String[attributes.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = attributes.get(i).getName();
		return names;
	}

	/** The object's attributes themselves (for the namespace's create and update). */
	public Enumeration getObjectAttributes()
	{
		return new Vector<>(attributes).elements();
	}

	public String toString()
	{
		return entry + " " + attributes;
	}
}
