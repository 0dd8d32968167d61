/* Stand-in for the console's property book (outside code): the object whose pages are shown, and a cache the pages share. */
package com.novell.emframe.dev;

import com.novell.admin.ns.NSObject;

import java.util.Hashtable;

public class DirPropertyBook
{
	private final NSObject object;
	private final Hashtable cache = new Hashtable();
	private String displayName;

	public DirPropertyBook(NSObject object)
	{
		this.object = object;
	}

	public NSObject getNSObject()
	{
		return object;
	}

	public Hashtable getCache()
	{
		return cache;
	}

	public void overrideDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}
}
