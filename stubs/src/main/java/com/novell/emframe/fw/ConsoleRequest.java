/* Part of the console stand-in: the request a job sees, whose parameters the job may set. */
package com.novell.emframe.fw;

import com.novell.webaccess.common.I18NServletRequest;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Copies the incoming parameters at construction; setParameter replaces a name's values with one
 * and also records it for getParametersSetByJob.
 */
public class ConsoleRequest extends HttpServletRequestWrapper implements I18NServletRequest
{
	private final Map<String, String[]> parameters = new LinkedHashMap<>();
	private final Map<String, String> setByJob = new LinkedHashMap<>();

	public ConsoleRequest(HttpServletRequest request)
	{
		super(request);
		parameters.putAll(request.getParameterMap());
	}

	public void setParameter(String name, String value)
	{
		parameters.put(name, new String[] { value });
		setByJob.put(name, value);
	}

	/** The parameters the job set in this step. */
	public Map<String, String> getParametersSetByJob()
	{
		return setByJob;
	}

	public String getParameter(String name)
	{
		String[] v = parameters.get(name);
		return v == null || v.length == 0 ? null : v[0];
	}

	public String[] getParameterValues(String name)
	{
		return parameters.get(name);
	}

	public Map<String, String[]> getParameterMap()
	{
		return Collections.unmodifiableMap(new HashMap<>(parameters));
	}

	public Enumeration<String> getParameterNames()
	{
		return Collections.enumeration(parameters.keySet());
	}
}
