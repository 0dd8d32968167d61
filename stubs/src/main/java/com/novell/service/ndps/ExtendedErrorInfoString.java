/* Stand-in for the print services' extended error information with a text (outside code). */
package com.novell.service.ndps;

public class ExtendedErrorInfoString extends ExtendedErrorInfo
{
	public String otherErrorStr;

	public ExtendedErrorInfoString(int otherError, String otherErrorStr)
	{
		super(otherError);
		this.otherErrorStr = otherErrorStr;
	}
}
