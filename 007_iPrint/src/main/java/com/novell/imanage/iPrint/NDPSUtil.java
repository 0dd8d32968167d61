package com.novell.imanage.iPrint;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.Oid;

import java.util.Base64;
import java.util.Enumeration;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.servlet.http.HttpServletRequest;

/**
 * Helpers shared by the printing tasks and pages.
 */
public class NDPSUtil
{
	/** IPP security values: 514 secure (SSL) access, 257 access without it. */
	private static final Integer IPP_SECURE = new Integer(514);
	private static final Integer IPP_NOT_SECURE = new Integer(257);

	/** The print services' factory, working as the signed-in user. */
	public static NDPSObjectFactory getFactory(TaskContext context)
	{
		return new NDPSObjectFactory((ObjectEntry) context.getAuthenticationBroker().getAPIObject("NDSNamespace"));
	}

	public static String checkNull(String s)
	{
		return s == null ? "" : s;
	}

	public static String checkCheckBox(boolean checked)
	{
		return checked ? "checked" : "";
	}

	/** Whether an agent's IPP access is secure only: 514 set and 257 not. */
	public static boolean getIPPSecurity(Attributes attributes)
	{
		Attribute a = attributes.get(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
		return a != null && a.contains(IPP_SECURE) && !a.contains(IPP_NOT_SECURE);
	}

	/** The request's parameters, one "name=value" a line, for debug output. */
	public static String listReqParams(HttpServletRequest request)
	{
		StringBuffer sb = new StringBuffer("Request parameters:");
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			sb.append("\n").append(name).append("=").append(request.getParameter(name));
		}
		return sb.toString();
	}

	public static void displayAttrSet(Attributes attributes)
	{
		for (NamingEnumeration e = attributes.getAll(); e.hasMoreElements();)
			System.out.println(e.nextElement());
	}

	/** Checks that a page is changed by a signed-in user. */
	public static void validatePage(TaskContext context) throws PageException
	{
		if (context.getAuthenticationBroker() == null)
			throw new PageException(eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context));
	}

	/** Always throws: the page's error, titled by the key's text. */
	public static void processException(TaskContext context, Exception e, String titleKey) throws PageException
	{
		String message = e.getMessage();
		throw new PageException(eMFrameUtils.getLocalizedString("iPrintResources", titleKey, context),
				message == null ? e.toString() : message);
	}

	/** The bytes of base64 text posted by a form, where a '+' may arrive as a space. */
	public static byte[] formBase64Decode(String text) throws NumberFormatException
	{
		try
		{
			return Base64.getMimeDecoder().decode(text.replace(' ', '+'));
		}
		catch (RuntimeException e)
		{
			throw new NumberFormatException("not base64: " + e.getMessage());
		}
	}

	/** Whether the console runs on the server system the name tells of; this console runs on a plain JVM host. */
	public static boolean isNetware()
	{
		return false;
	}
}
