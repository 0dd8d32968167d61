/* Stand-in for the console's admin-namespace exception with an error code (outside code). */
package com.novell.admin.common.exceptions;

public class UniqueSPIException extends SPIException
{
	private final int errorCode;

	public UniqueSPIException(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
