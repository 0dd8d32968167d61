/* Stand-in for the console's property-page exception (outside code): a title and a message the console shows. */
package com.novell.emframe.dev;

public class PageException extends Exception
{
	private final String title;

	public PageException(String message)
	{
		this(null, message);
	}

	public PageException(String title, String message)
	{
		super(message);
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}
}
