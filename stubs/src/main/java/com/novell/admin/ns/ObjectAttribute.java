/* Stand-in for the admin namespace's attribute of an object (outside code): its definition and its values, edited in memory and written by the namespace's create or update. */
package com.novell.admin.ns;

import java.util.Enumeration;
import java.util.Vector;

public class ObjectAttribute
{
	private final AttributeDefinition definition;
	private final Vector<ValueComponent> values = new Vector<>();
	private final Vector<ValueComponent> added = new Vector<>();

	public ObjectAttribute(AttributeDefinition definition)
	{
		if (definition == null)
			throw new IllegalArgumentException("no attribute definition");
		this.definition = definition;
	}

	public ObjectAttribute(AttributeDefinition definition, ValueComponent[] components)
	{
		this(definition);
		for (ValueComponent c : components)
			if (c != null)
				values.add(c);
	}

	public ObjectAttribute(AttributeDefinition definition, Vector components)
	{
		this(definition);
		for (Object c : components)
			values.add((ValueComponent) c);
	}

	public AttributeDefinition getAttributeDefinition()
	{
		return definition;
	}

	public String getName()
	{
		return definition.getName();
	}

	public Enumeration getValueComponents()
	{
		return new Vector<>(values).elements();
	}

	public Enumeration getAddedComponents()
	{
		return new Vector<>(added).elements();
	}

	public boolean contains(Value value)
	{
		return values.contains(value);
	}

	public void addComponent(ValueComponent value) throws NamespaceException
	{
		if (values.contains(value))
			throw NamespaceException.DUPLICATE_VALUE;
		values.add(value);
		added.add(value);
	}

	public void addComponents(ValueComponent[] components) throws NamespaceException
	{
		for (ValueComponent c : components)
			if (c != null && !values.contains(c))
			{
				values.add(c);
				added.add(c);
			}
	}

	/** False when the attribute does not hold the value (callers test the answer). */
	public boolean removeComponent(Value value) throws NamespaceException
	{
		if (!values.remove(value))
			return false;
		added.remove(value);
		return true;
	}

	public void removeAllComponents()
	{
		values.clear();
		added.clear();
	}

	public void replaceComponent(ValueComponent oldValue, ValueComponent newValue) throws NamespaceException
	{
		int i = values.indexOf(oldValue);
		if (i < 0)
			throw NamespaceException.VALUE_NOT_FOUND;
		values.set(i, newValue);
		added.add(newValue);
	}

	/** The values' text, joined by ", " (callers read a single value so). */
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (ValueComponent v : values)
			b.append(b.length() == 0 ? "" : ", ").append(v);
		return b.toString();
	}
}
