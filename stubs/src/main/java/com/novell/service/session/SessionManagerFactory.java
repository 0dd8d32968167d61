/* Stand-in for the client session API (outside code): makes a private session manager. */
package com.novell.service.session;

public class SessionManagerFactory
{
	public static SessionManager getPrivate(SessionEnv env)
	{
		return new SessionManager(env);
	}
}
