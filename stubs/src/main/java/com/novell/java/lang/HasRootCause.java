/* Stand-in for the runtime library's exception-chain interface (outside code): an exception that carries the one exception causing it. */
package com.novell.java.lang;

public interface HasRootCause
{
	Throwable getRootCause();
}
