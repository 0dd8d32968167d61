/* Stand-in for the print services' client exception (outside code): an error and the completion code the service gave. */
package com.novell.service.jncp;

public class NSIException extends RuntimeException
{
	private final int ccode;

	public NSIException(String message, int ccode)
	{
		super(message + " (" + ccode + ")");
		this.ccode = ccode;
	}

	public int getCCode()
	{
		return ccode;
	}
}
