/* Stand-in for the client security API's password identity (outside code): a user name and its password. */
package com.novell.service.security;

import com.novell.java.security.Identity;

public class PasswordIdentity implements Identity, PasswordIdentityFactory
{
	private final String name;
	private Password password;

	public PasswordIdentity(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setPassword(Password password)
	{
		this.password = password;
	}

	public Password getPassword()
	{
		return password;
	}

	public PasswordIdentity getPasswordIdentityInstance()
	{
		return new PasswordIdentity(name);
	}
}
