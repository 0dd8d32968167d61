/* Stand-in for the client session API's session manager (outside code): hands out sessions by name and knows the server they last reached by address. */
package com.novell.service.session;

public class SessionManager
{
	private final SessionEnv env;
	Object serverAddress;

	SessionManager(SessionEnv env)
	{
		this.env = env;
	}

	public Session getSession(String name)
	{
		return new Session(name, env, this);
	}

	/** The address of the last server a session of this manager reached, or null. */
	public Object getServerAddress()
	{
		return serverAddress;
	}
}
