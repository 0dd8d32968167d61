/* Stand-in for the console's list-backed entry enumeration (outside code); the namespace stand-in answers with it. */
package com.novell.application.console.snapin;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class DefaultIndexedObjectEntryEnumeration implements IndexedObjectEntryEnumeration
{
	private final List<ObjectEntry> entries = new ArrayList<>();
	private int position;

	public DefaultIndexedObjectEntryEnumeration(List<ObjectEntry> entries)
	{
		this.entries.addAll(entries);
	}

	/** Copies what is left of the given enumeration (none if null). */
	public DefaultIndexedObjectEntryEnumeration(ObjectEntryEnumeration source, Object unused)
	{
		while (source != null && source.hasMoreElements())
			entries.add(source.next());
	}

	public boolean hasMoreElements()
	{
		return position < entries.size();
	}

	public Object nextElement()
	{
		return next();
	}

	public ObjectEntry next()
	{
		if (position >= entries.size())
			throw new NoSuchElementException();
		return entries.get(position++);
	}

	public ObjectEntry previous()
	{
		if (position <= 0)
			throw new NoSuchElementException();
		return entries.get(--position);
	}

	public void moveFirst()
	{
		position = 0;
	}

	public int getCount()
	{
		return entries.size();
	}
}
