/* Stand-in for the runtime library's exception-chain interface (outside code): an exception that carries several exceptions causing it. */
package com.novell.java.lang;

import java.util.Enumeration;

public interface HasRootCauses
{
	Enumeration getRootCauses();
}
