/* Stand-in for the admin namespace's exception for a value that does not fit its syntax (outside code). */
package com.novell.admin.ns;

public class ComponentCreationException extends Exception
{
	public ComponentCreationException(String message)
	{
		super(message);
	}
}
