/* Stand-in for the console snap-in exception (outside code). */
package com.novell.application.console.snapin;

public class SnapinException extends Exception
{
	public SnapinException()
	{
	}

	public SnapinException(String message)
	{
		super(message);
	}
}
