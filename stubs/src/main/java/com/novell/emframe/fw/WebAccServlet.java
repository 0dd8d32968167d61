/*
 * Part of the console stand-in: the servlet at /nps/servlet/webacc. One request runs one step of a
 * job: a task (taskId, nextState), a property page (action=show|cache|commit, ObjectName) or a runtime
 * plug-in's check (action=shouldShow, asked too before such a page is first shown). The job object lives for the HTTP session (a page's, for the
 * session and object). The reply is text/plain: "result=true|false", then the result Properties and
 * the request attributes, "key=value" a line, sorted, then "page=" the UI page or merge template
 * chosen, and "param.<name>=" for each other parameter the job set. A thrown exception is answered
 * with status 500 and its stack trace. A task handed over to (a secondary gadget: its step carries
 * "callerTaskId=<the task that hands over>") returns when a step of it says its work is done: the
 * console then calls the caller's processSecondaryGadgetResults.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.Task;
import com.novell.nps.gadgetManager.GadgetInstance;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Element;

public class WebAccServlet extends HttpServlet
{
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		String id = req.getParameter("taskId");
		Element job = id == null ? null : Registry.find(id);
		if (job == null)
		{
			resp.sendError(404, "no job " + id);
			return;
		}
		ConsoleRequest request = new ConsoleRequest(req);
		ConsoleContext context = new ConsoleContext(request);
		Properties results = new Properties();
		StringBuilder reply = new StringBuilder();
		try
		{
			String action = request.getParameter("action");
			String objectName = request.getParameter("ObjectName");
			Object[] instance = instance(request.getSession(), job, objectName);
			boolean fresh = instance[1] != null;
			boolean result = true;
			String page = null;
			if (instance[0] instanceof Task)
			{
				Task task = (Task) instance[0];
				if (fresh)
					task.init(context, Registry.document(job));
				task.setCurrentContext(context);
				if (request.getParameter("callerTaskId") != null)
					request.getSession().setAttribute("console.caller." + id, request.getParameter("callerTaskId"));
				result = task.execute(context, results);
				page = task.takeUIPage();
				Object caller = request.getSession().getAttribute("console.caller." + id);
				if (task.takeTaskComplete() && caller != null)
				{
					request.getSession().removeAttribute("console.caller." + id);
					((Task) instance(request.getSession(), Registry.find((String) caller), null)[0])
							.processSecondaryGadgetResults(request, new GadgetInstance(), "done", results);
				}
			}
			else
			{
				DirPropertyBookPage pp = (DirPropertyBookPage) instance[0];
				if (fresh)
					pp.init(context, Registry.document(job));
				NDSNamespace ns = (NDSNamespace) ((ObjectEntry) context.getAuthenticationBroker()
						.getProtocolObject("NDSNamespace")).getNamespace();
				if (pp.getDirPropertyBook() == null)
					pp.setDirPropertyBook(new DirPropertyBook(ns.getDetails(ns.getObjectEntry(objectName))));
				// The console asks a runtime plug-in whether it applies before it first shows it.
				if (fresh && pp instanceof RuntimePlugin && !"shouldShow".equals(action))
					((RuntimePlugin) pp).shouldShow(pp.getDirPropertyBook().getNSObject(), context);
				try
				{
					if ("shouldShow".equals(action))
						result = ((RuntimePlugin) pp).shouldShow(pp.getDirPropertyBook().getNSObject(), context);
					else if ("cache".equals(action))
						pp.cache(context);
					else if ("commit".equals(action))
						pp.commit(context);
					else
						pp.show(context);
				}
				catch (PageException e)
				{
					result = false;
					results.setProperty("PageException.Title", String.valueOf(e.getTitle()));
					results.setProperty("PageException.Message", String.valueOf(e.getMessage()));
				}
			}
			Map<String, String> lines = new TreeMap<>();
			for (Map.Entry<Object, Object> entry : results.entrySet())
				lines.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			for (String name : Collections.list(request.getAttributeNames()))
				if (!name.startsWith("org.eclipse.") && !name.startsWith("javax.servlet."))
					lines.put(name, String.valueOf(request.getAttribute(name)));
			Map<String, String> set = new HashMap<>(request.getParametersSetByJob());
			String merge = set.remove("merge");
			reply.append("result=").append(result).append('\n');
			for (Map.Entry<String, String> line : lines.entrySet())
				reply.append(line.getKey()).append('=').append(oneLine(line.getValue())).append('\n');
			reply.append("page=").append(merge != null ? merge : page == null ? "" : page).append('\n');
			for (Map.Entry<String, String> p : new TreeMap<>(set).entrySet())
				reply.append("param.").append(p.getKey()).append('=').append(oneLine(p.getValue())).append('\n');
		}
		catch (Throwable t)
		{
			StringWriter trace = new StringWriter();
			t.printStackTrace(new PrintWriter(trace));
			t.printStackTrace();
			resp.setStatus(500);
			reply.setLength(0);
			reply.append(trace);
		}
		resp.setContentType("text/plain; charset=UTF-8");
		resp.getWriter().write(reply.toString());
	}

	private static String oneLine(String value)
	{
		return value == null ? "" : value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}

	/** The session's object of the job (a page's, of the object too), and whether it is new. */
	private static Object[] instance(HttpSession session, Element job, String objectName) throws Exception
	{
		synchronized (session)
		{
			Map<String, Object> jobs = (Map<String, Object>) session.getAttribute("console.jobs");
			if (jobs == null)
				session.setAttribute("console.jobs", jobs = new HashMap<>());
			String key = job.getName().equals("page") ? job.getChildTextTrim("id") + "|" + objectName
					: job.getChildTextTrim("id");
			Object instance = jobs.get(key);
			if (instance != null)
				return new Object[] { instance, null };
			instance = Class.forName(job.getChildTextTrim("class"), true,
					Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
			jobs.put(key, instance);
			return new Object[] { instance, Boolean.TRUE };
		}
	}
}
