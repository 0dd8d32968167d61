/* Stand-in for the client security API (outside code): an identity that can give a password identity of the same user. */
package com.novell.service.security;

public interface PasswordIdentityFactory
{
	PasswordIdentity getPasswordIdentityInstance();
}
