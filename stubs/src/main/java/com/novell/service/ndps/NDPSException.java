/* Stand-in for the print services' exception (outside code). */
package com.novell.service.ndps;

import com.novell.service.jncp.NSIException;

public class NDPSException extends NSIException
{
	public NDPSException(String message)
	{
		this(message, -1);
	}

	public NDPSException(int ccode)
	{
		this("print services error", ccode);
	}

	public NDPSException(String message, int ccode)
	{
		super(message, ccode);
	}
}
