/* Stand-in for the client session API's session manager (outside code): hands out sessions by name. */
package com.novell.service.session;

public class SessionManager
{
	private final SessionEnv env;

	SessionManager(SessionEnv env)
	{
		this.env = env;
	}

	public Session getSession(String name)
	{
		return new Session(name, env);
	}
}
