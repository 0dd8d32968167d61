/* Stand-in for the print services' extended error information (outside code): otherError tells its kind. */
package com.novell.service.ndps;

public class ExtendedErrorInfo
{
	public int otherError;

	public ExtendedErrorInfo(int otherError)
	{
		this.otherError = otherError;
	}
}
