package com.novell.imanage.iPrint;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of choices for a page's select component: each a label and the value posted back. The
 * page gets it as one string, the items packed with "+", each "label=value". A list posted by a
 * page is its values packed with "+"; each is then its own label.
 */
public class StringList implements Iterable<String>
{
	private final ArrayList labels = new ArrayList();
	private final ArrayList values = new ArrayList();

	public StringList()
	{
	}

	public StringList(String list, TaskContext context)
	{
		if (list != null && list.length() > 0)
		{
			String[] items = eMFrameUtils.split(list, "+");
			for (int i = 0; i < items.length; i++)
				add(items[i], items[i], context);
		}
	}

	public void add(String label, String value, TaskContext context)
	{
		labels.add(label);
		values.add(value);
	}

	public int size()
	{
		return values.size();
	}

	/** The values, in the order added. */
	public Iterator<String> iterator()
	{
		return values.iterator();
	}

	public String getList(TaskContext context)
	{
		String[] items = new String[values.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = labels.get(i) + "=" + values.get(i);
		return eMFrameUtils.pack(items, context);
	}
}
