/*
 * Stand-in for the server JNDI provider (outside code): its context is the server reached by the
 * last session that the session manager in the environment opened by address; it keeps the
 * modules loaded on each server (a module loaded twice, or unloaded while not loaded, is refused).
 */
package com.novell.service.server;

import com.novell.service.session.SessionManager;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.spi.InitialContextFactory;

public class ServerInitialContextFactory implements InitialContextFactory
{
	private static final Map<String, Set<String>> MODULES = new ConcurrentHashMap<>();

	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException
	{
		Object server = ((SessionManager) env.get("java.naming.session.manager")).getServerAddress();
		if (server == null)
			throw new NamingException("no server session");
		return new ServerContext(MODULES.computeIfAbsent(server.toString(), s -> new HashSet<>()));
	}

	static class ServerContext extends InitialDirContext implements ServerDirContext
	{
		private final Set<String> modules;

		ServerContext(Set<String> modules) throws NamingException
		{
			super(true);
			this.modules = modules;
		}

		public Object lookup(String name)
		{
			return this;
		}

		public void loadNLM(String command) throws NamingException
		{
			synchronized (modules)
			{
				if (!modules.add(command.trim().split("\\s+")[0].toUpperCase()))
					throw new NamingException("module already loaded: " + command);
			}
		}

		public void unloadNLM(String command) throws NamingException
		{
			synchronized (modules)
			{
				if (!modules.remove(command.trim().split("\\s+")[0].toUpperCase()))
					throw new NamingException("module not loaded: " + command);
			}
		}
	}
}
