/* Stand-in for the console's object selector (outside code): the page a selection returns to, kept in the session cache. */
package com.novell.emframe.fw;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class ObjectSelector
{
	/**
	 * Drops the old anchor; a page that is not returning to it becomes the new one (its URI in
	 * single-window mode, else "noURI").
	 */
	public static void saveOSState(HttpServletRequest request, String urlUniqueId)
	{
		Hashtable cache = new ConsoleContext((ConsoleRequest) request).getSessionCache();
		cache.remove("OS.Anchor");
		if (!"true".equalsIgnoreCase(request.getParameter("OS.ReturningToAnchor")))
			cache.put("OS.Anchor", "OS.SingleWindowMode".equalsIgnoreCase(urlUniqueId) ? request.getRequestURI() : "noURI");
	}
}
