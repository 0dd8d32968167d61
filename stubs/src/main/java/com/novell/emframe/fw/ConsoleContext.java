/* Part of the console stand-in: the context of one step; auth attributes, session cache and history live in the HTTP session. */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.webaccess.common.I18NServletRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Serves one console step from the wrapped request and its HTTP session: request attributes go to
 * the request, while the auth attributes, cache, broker and history are session attributes created
 * on first use by sessionValue, so every context of the same session shares them.
 */
public class ConsoleContext implements PropertyPageContext, PluginContext
{
	private final ConsoleRequest request;
	private final HttpSession session;

	public ConsoleContext(ConsoleRequest request)
	{
		this.request = request;
		this.session = request.getSession(true);
	}

	private synchronized Object sessionValue(String name, Object initial)
	{
		Object v = session.getAttribute(name);
		if (v == null)
			session.setAttribute(name, v = initial);
		return v;
	}

	private Hashtable<String, Object> auth()
	{
		return (Hashtable<String, Object>) sessionValue("console.auth", new Hashtable<String, Object>());
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public I18NServletRequest getHttpServletRequest()
	{
		return request;
	}

	public void setAttribute(String name, Object value)
	{
		request.setAttribute(name, value);
	}

	public void removeAttribute(String name)
	{
		request.removeAttribute(name);
	}

	public Object getAuthAttribute(String name)
	{
		return auth().get(name);
	}

	public void setAuthAttribute(String name, Object value)
	{
		auth().put(name, value);
	}

	public void removeAuthAttribute(String name)
	{
		auth().remove(name);
	}

	/** The session's cache; the console keeps the files a session may download under "dev.DownloadableFiles". */
	public Hashtable getSessionCache()
	{
		Hashtable<String, Object> cache = new Hashtable<>();
		cache.put("dev.DownloadableFiles", new java.util.Vector<String>());
		return (Hashtable) sessionValue("console.cache", cache);
	}

	public AuthenticationBroker getAuthenticationBroker()
	{
		return (AuthenticationBroker) sessionValue("console.broker",
				new AuthenticationBroker(Settings.get("admin"), Settings.get("admin.password")));
	}

	public DirUtils getDirUtils()
	{
		return new DirUtils();
	}

	public Locale getLocale()
	{
		return Locale.ENGLISH;
	}

	public File getWebappHome()
	{
		return Console.webappHome();
	}

	/** The names added to the history in this session, "type:name" each. */
	public List<String> getHistory()
	{
		return (List<String>) sessionValue("console.history", new ArrayList<String>());
	}

	public void addToHistory(ObjectEntry entry)
	{
		addToHistory(entry.getTypeName(), entry.getFullName());
	}

	public void addToHistory(String type, String name)
	{
		getHistory().add(type + ":" + name);
	}
}
