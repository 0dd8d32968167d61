/* Stand-in for the console's admin-namespace exception base (outside code). */
package com.novell.admin.common.exceptions;

public class SPIException extends com.novell.application.console.snapin.SnapinException
{
	public SPIException()
	{
	}

	public SPIException(String message)
	{
		super(message);
	}

	public SPIException(String message, Throwable cause)
	{
		super(message);
		initCause(cause);
	}
}
