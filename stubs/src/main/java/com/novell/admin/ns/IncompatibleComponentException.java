/* Stand-in for the admin namespace's exception for a value given to a facade of another syntax (outside code). */
package com.novell.admin.ns;

public class IncompatibleComponentException extends Exception
{
	public IncompatibleComponentException(String message)
	{
		super(message);
	}
}
