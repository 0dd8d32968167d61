/* Stand-in for the client session API (outside code): a named session (a tree or server) with its environment; identities are made for its users; a session reached by address tells its manager that server. */
package com.novell.service.session;

import com.novell.java.security.Identity;
import com.novell.service.security.PasswordIdentity;

public class Session
{
	private final String name;
	private final SessionEnv env;
	private final SessionManager manager;

	Session(String name, SessionEnv env, SessionManager manager)
	{
		this.name = name;
		this.env = env;
		this.manager = manager;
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
		Object address = env.get("com.novell.service.session.xplat.DomainAddress");
		if (address != null)
			manager.serverAddress = address;
		return new Session(name, env, manager);
	}

	public Identity createIdentity(String userName)
	{
		return new PasswordIdentity(userName);
	}
}
