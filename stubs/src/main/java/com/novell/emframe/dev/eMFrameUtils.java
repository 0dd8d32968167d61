/* Stand-in for the console's utilities (outside code): localized strings from "<bundle>.properties" on the classpath, messages, text helpers. */
package com.novell.emframe.dev;

import com.novell.admin.common.exceptions.SPIException;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;

public class eMFrameUtils
{
	/** The text of the key in the bundle; the key itself (noted on the log) when either is missing. */
	public static String getLocalizedString(String bundle, String key, TaskContext context)
	{
		try
		{
			return ResourceBundle.getBundle(bundle, context == null ? java.util.Locale.getDefault() : context.getLocale(),
					Thread.currentThread().getContextClassLoader()).getString(key);
		}
		catch (MissingResourceException e)
		{
			System.err.println("console: no text for " + bundle + "/" + key);
			return key;
		}
	}

	/** Sets the message the console shows: request attributes Message.Type, .Title and .Body. */
	public static void setMessage(String type, String title, String body, String argument, TaskContext context)
	{
		context.setAttribute("Message.Type", type);
		context.setAttribute("Message.Title", title);
		context.setAttribute("Message.Body", argument == null ? body : MessageFormat.format(body.replace("'", "''"), argument));
	}

	public static void setErrorMessage(SPIException e, TaskContext context)
	{
		setMessage("error", "Error", e.getMessage(), null, context);
	}

	public static String formatMessage(String pattern, String[] arguments)
	{
		return MessageFormat.format(pattern.replace("'", "''"), (Object[]) arguments);
	}

	/** The text made safe to show in a page. */
	public static String toDisplay(String text)
	{
		if (text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String urlDecode(String text, TaskContext context)
	{
		try
		{
			return URLDecoder.decode(text, "UTF-8");
		}
		catch (Exception e)
		{
			return text;
		}
	}

	public static String[] split(String text, String delimiter)
	{
		List<String> parts = new ArrayList<>();
		for (int from = 0;;)
		{
			int at = text.indexOf(delimiter, from);
			if (at < 0)
			{
				parts.add(text.substring(from));
				break;
			}
			parts.add(text.substring(from, at));
			from = at + delimiter.length();
		}
		return parts.toArray(new String[0]);
	}

	/** The parts joined by "+", the form split reads back. */
	public static String pack(String[] parts, TaskContext context)
	{
		return String.join("+", parts);
	}

	/** The displayName of a descriptor element (its id when it has none). */
	public static String getDisplayName(Document descriptor, TaskContext context)
	{
		Element e = descriptor.getRootElement();
		String name = e.getChildTextTrim("displayName");
		return name != null ? name : e.getChildTextTrim("id");
	}

	/** The param children (name, value) of a descriptor element. */
	public static Properties getUrlParams(Document descriptor)
	{
		Properties p = new Properties();
		for (Object o : descriptor.getRootElement().getChildren("param"))
			p.setProperty(((Element) o).getAttributeValue("name"), ((Element) o).getAttributeValue("value"));
		return p;
	}
}
