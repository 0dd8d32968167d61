/* Stand-in for the console's sign-in exception (outside code). */
package com.novell.emframe.dev;

public class AuthBrokerException extends Exception
{
	public AuthBrokerException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
