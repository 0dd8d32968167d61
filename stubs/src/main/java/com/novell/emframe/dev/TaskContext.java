/* Stand-in for the console's task context (outside code): the request, the session and the signed-in user of one step. */
package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public interface TaskContext
{
	HttpServletRequest getRequest();

	I18NServletRequest getHttpServletRequest();

	/** Sets a request attribute (part of the reply). */
	void setAttribute(String name, Object value);

	void removeAttribute(String name);

	/** Session-wide attributes of the signed-in user. */
	Object getAuthAttribute(String name);

	void setAuthAttribute(String name, Object value);

	void removeAuthAttribute(String name);

	Hashtable getSessionCache();

	AuthenticationBroker getAuthenticationBroker();

	DirUtils getDirUtils();

	Locale getLocale();

	/** The folder of the web application; files written there are served under the same path. */
	java.io.File getWebappHome();

	void addToHistory(ObjectEntry entry);

	void addToHistory(String name, String type);
}
