/* Stand-in for the print services' service error (outside code): kind 1. */
package com.novell.service.ndps;

public class ServiceErrorReturnInfo extends ExtendedErrorInfo
{
	public int serviceError;

	public ServiceErrorReturnInfo(int serviceError)
	{
		super(1);
		this.serviceError = serviceError;
	}
}
