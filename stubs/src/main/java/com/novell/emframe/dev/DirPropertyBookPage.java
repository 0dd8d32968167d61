/* Stand-in for the console's property page base class (outside code): show, cache (the user's edits) and commit, one a request. */
package com.novell.emframe.dev;

import org.jdom.Document;

public abstract class DirPropertyBookPage
{
	private DirPropertyBook book;
	private Document settings;

	/** Called once a session, with the page's own descriptor element. */
	public void init(TaskContext context, Document settings)
	{
		this.settings = settings;
	}

	/** The page's display name from its descriptor. */
	public String getName(TaskContext context)
	{
		return eMFrameUtils.getDisplayName(settings, context);
	}

	public void show(PropertyPageContext context) throws PageException
	{
	}

	public void cache(PropertyPageContext context) throws PageException
	{
	}

	public void commit(PropertyPageContext context) throws PageException
	{
	}

	/** Lets the page free what it holds. */
	public void release()
	{
	}

	public DirPropertyBook getDirPropertyBook()
	{
		return book;
	}

	/** Set by the console before each request. */
	public void setDirPropertyBook(DirPropertyBook book)
	{
		this.book = book;
	}
}
