/* Stand-in for the admin namespace's value type (outside code). */
package com.novell.admin.ns;

public interface Value
{
	Syntax getSyntax();
}
