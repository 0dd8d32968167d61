/* Stand-in for the client session API (outside code): a named session (a tree or server) with its environment; identities are made for its users. */
package com.novell.service.session;

import com.novell.java.security.Identity;
import com.novell.service.security.PasswordIdentity;

public class Session
{
	private final String name;
	private final SessionEnv env;

	Session(String name, SessionEnv env)
	{
		this.name = name;
		this.env = env;
	}

	public String getName()
	{
		return name;
	}

	public SessionEnv getEnvironment()
	{
		return env;
	}

	/** A session to the named tree or server, reached as the given environment says. */
	public Session getSession(String name, SessionEnv env)
	{
		return new Session(name, env);
	}

	public Identity createIdentity(String userName)
	{
		return new PasswordIdentity(userName);
	}
}
