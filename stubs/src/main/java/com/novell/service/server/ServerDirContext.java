/* Stand-in for the server JNDI context (outside code): loads and unloads modules on the server. */
package com.novell.service.server;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

public interface ServerDirContext extends DirContext
{
	void loadNLM(String command) throws NamingException;

	void unloadNLM(String command) throws NamingException;
}
