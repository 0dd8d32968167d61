/* Stand-in for the client security API's authenticator (outside code): keeps the identities logged in; one without a password is refused. */
package com.novell.java.security;

import com.novell.service.security.PasswordIdentity;

import java.util.HashSet;
import java.util.Set;

public class Authenticator
{
	private static final Set<Identity> loggedIn = new HashSet<>();

	public static synchronized void login(Identity identity) throws Exception
	{
		if (!(identity instanceof PasswordIdentity) || ((PasswordIdentity) identity).getPassword() == null)
			throw new Exception("no credentials for " + identity.getName());
		loggedIn.add(identity);
	}

	public static synchronized void logout(Identity identity)
	{
		loggedIn.remove(identity);
	}

	public static synchronized boolean isLoggedIn(Identity identity)
	{
		return loggedIn.contains(identity);
	}
}
