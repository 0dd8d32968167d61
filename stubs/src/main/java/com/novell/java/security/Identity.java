/* Stand-in for the client security API's identity (outside code): a named user. */
package com.novell.java.security;

public interface Identity
{
	String getName();
}
