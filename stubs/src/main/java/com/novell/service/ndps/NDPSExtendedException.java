/* Stand-in for the print services' exception with extended error information (outside code). */
package com.novell.service.ndps;

public class NDPSExtendedException extends NDPSException
{
	public final ExtendedErrorInfo extended;

	public NDPSExtendedException(int ccode, ExtendedErrorInfo extended)
	{
		super("print services error, kind " + extended.otherError, ccode);
		this.extended = extended;
	}
}
