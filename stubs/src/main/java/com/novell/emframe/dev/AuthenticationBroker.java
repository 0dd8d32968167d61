/*
 * Stand-in for the console's authentication broker (outside code): the signed-in user is the fixed
 * administrator from the settings (sign-in is not rebuilt). It hands out the directory stand-in
 * through the admin namespace (in process) and through JNDI LDAP (over its port).
 */
package com.novell.emframe.dev;

import com.novell.admin.ns.nds.Directory;
import com.novell.admin.ns.nds.NDSNamespace;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;

public class AuthenticationBroker
{
	private final String userName;
	private final String password;

	/** A broker for the user of that dotted name. */
	public AuthenticationBroker(String userName, String password)
	{
		this.userName = userName;
		this.password = password;
	}

	/** "NDSNamespace" (or "AdminNamespace"): the tree's root entry; "JndiLdap": an LDAP context. */
	public Object getAPIObject(String name)
	{
		try
		{
			return name.equals("JndiLdap") ? getAPIObject(name, null) : getProtocolObject(name);
		}
		catch (AuthBrokerException e)
		{
			return null;
		}
	}

	public Object getAPIObject(String name, Properties settings) throws AuthBrokerException
	{
		if (!name.equals("JndiLdap"))
			return getProtocolObject(name);
		Hashtable<String, Object> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://127.0.0.1:" + Directory.getPort());
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, getAuthLdapName());
		env.put(Context.SECURITY_CREDENTIALS, password);
		try
		{
			return new InitialLdapContext(env, null);
		}
		catch (NamingException e)
		{
			throw new AuthBrokerException("no LDAP connection", e);
		}
	}

	public Object getProtocolObject(String name) throws AuthBrokerException
	{
		if (name.equals("NDSNamespace") || name.equals("AdminNamespace"))
			return new NDSNamespace(userName).getRootEntry();
		return null;
	}

	public String getAuthNdapName()
	{
		return userName;
	}

	public String getAuthLdapName()
	{
		return Directory.toDn("", userName);
	}

	/** The user name, the password and the full name. */
	public String[] getIdentity()
	{
		return new String[] { userName, password, userName + "." + Directory.getTree() };
	}
}
