/* Stand-in for the console's object-selector anchor (outside code): the page a selection returns to, its query and the selector's control, callback and state. */
package com.novell.emframe.fw;

import java.util.Enumeration;
import java.util.Hashtable;

public class Anchor
{
	private final String name;
	private final String uri;
	private final Hashtable parms;
	private String actionControl;
	private String callBack;
	private String docState;
	private boolean initialized;

	public Anchor(String name, String uri, Hashtable parms)
	{
		this.name = name;
		this.uri = uri;
		this.parms = parms == null ? new Hashtable() : parms;
	}

	public String getUri()
	{
		return uri;
	}

	/** "?name=value&name=value" of the anchored page's parameters, or "" when it has none. */
	public String getQueryString()
	{
		StringBuilder query = new StringBuilder();
		for (Enumeration e = parms.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			query.append(query.length() == 0 ? "?" : "&").append(key).append('=').append(parms.get(key));
		}
		return query.toString();
	}

	public String getActionControl()
	{
		return actionControl;
	}

	public void setActionControl(String actionControl)
	{
		this.actionControl = actionControl;
	}

	public String getCallBack()
	{
		return callBack;
	}

	public void setCallBack(String callBack)
	{
		this.callBack = callBack;
	}

	public String getDocState()
	{
		return docState;
	}

	public void setDocState(String docState)
	{
		this.docState = docState;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	public void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}

	public String toString()
	{
		return name + ":" + uri + getQueryString();
	}
}
