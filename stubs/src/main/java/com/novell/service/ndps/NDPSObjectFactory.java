/*
 * Stand-in for the print services' client factory (outside code): handles on the print managers,
 * their printer agents and the brokers' resource services, each named by its directory object, as
 * the signed-in user. The directory objects are read and written through the admin namespace.
 */
package com.novell.service.ndps;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.Directory;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class NDPSObjectFactory
{
	private final ObjectEntry tree;

	/** A factory working as the user of the tree's entry (the admin namespace's root). */
	public NDPSObjectFactory(ObjectEntry tree)
	{
		this.tree = tree;
	}

	public NDSObjectUtil createNDSObjectUtil()
	{
		return new NDSObjectUtil(this);
	}

	/** The manager of that name; 720899 if there is none, 655369 if the object is no manager. */
	public NDPSManager createNDPSManager(String name)
	{
		return new NDPSManager(this, entry(name, "NDPS Manager", 720899, 655369));
	}

	public PrinterAgent createPrinterAgent(NDPSManager manager, String name)
	{
		return new PrinterAgent(manager, name);
	}

	/** The resource service of the broker named ("Broker1.example", or "TREE/.Broker1.example"); 1114117 if it runs none. */
	public ResourceManager createResourceManager(String name)
	{
		name = name.substring(name.indexOf('/') + 1);
		ObjectEntry broker = entry(name, "NDPS Broker", -601, -601);
		String services = value(broker, "Broker Services");
		if (services == null || (Integer.parseInt(services) & 2) == 0)
			throw new NDPSException("the broker " + name + " runs no resource service", 1114117);
		return new ResourceManager(this, broker);
	}

	NDSNamespace namespace()
	{
		return (NDSNamespace) tree.getNamespace();
	}

	/** The entry of the name, which must be of the class (when one is given). */
	ObjectEntry entry(String name, String className, int missing, int otherClass)
	{
		ObjectEntry entry;
		try
		{
			entry = namespace().getObjectEntry(tree, name);
		}
		catch (Exception e)
		{
			throw new NDPSException(e.getMessage(), missing);
		}
		if (className != null && !entry.getTypeName().equalsIgnoreCase(className))
			throw new NDPSException(name + " is not of the class " + className, otherClass);
		return entry;
	}

	/** The first value of the entry's directory attribute as text, or null. */
	String value(ObjectEntry entry, String attribute)
	{
		List<String> values = values(entry, attribute);
		return values.isEmpty() ? null : values.get(0);
	}

	/** The values of the entry's directory attribute as text. */
	List<String> values(ObjectEntry entry, String attribute)
	{
		List<String> values = new ArrayList<>();
		ObjectAttribute a = attribute(entry, attribute);
		for (Enumeration e = a == null ? null : a.getValueComponents(); e != null && e.hasMoreElements();)
			values.add(e.nextElement().toString());
		return values;
	}

	ObjectAttribute attribute(ObjectEntry entry, String attribute)
	{
		try
		{
			return namespace().getAttribute(entry, attribute);
		}
		catch (Exception e)
		{
			throw new NDPSException(e.getMessage(), -601);
		}
	}

	/** Sets the entry's directory attribute to the values (namespace values, or values of its syntax). */
	void write(ObjectEntry entry, String attribute, Object... values)
	{
		try
		{
			NSObject object = namespace().getDetails(entry);
			NDSAttributeDefinition d = Directory.attribute(attribute);
			Vector<ValueComponent> v = new Vector<>();
			for (Object value : values)
				v.add(d.getSyntax().createValueComponent(value));
			object.addAttribute(new ObjectAttribute(d, v));
			namespace().update(object);
		}
		catch (Exception e)
		{
			throw new NDPSException(e.getMessage(), -1);
		}
	}
}
