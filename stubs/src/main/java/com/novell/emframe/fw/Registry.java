/*
 * Stand-in for the console's registry (outside code): every job the plug-ins declare, read from each
 * "console-descriptor.xml" on the classpath. A descriptor holds <task>, <page> and <plugin> elements,
 * each with <id> and <class> children, and where the code looks them up so, <kind>, <objectType>,
 * <displayName> and <param name= value=/> children.
 */
package com.novell.emframe.fw;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Registry
{
	public static final String DESCRIPTOR_RESOURCE = "console-descriptor.xml";

	private static Map<String, Element> jobs;

	private static synchronized Map<String, Element> jobs()
	{
		if (jobs == null)
		{
			Map<String, Element> all = new LinkedHashMap<>();
			try
			{
				for (Enumeration<URL> e = Registry.class.getClassLoader().getResources(DESCRIPTOR_RESOURCE); e
						.hasMoreElements();)
					try (InputStream in = e.nextElement().openStream())
					{
						for (Object o : new SAXBuilder().build(in).getRootElement().getChildren())
						{
							Element job = (Element) o;
							all.put(job.getChildTextTrim("id"), job);
						}
					}
			}
			catch (Exception x)
			{
				throw new IllegalStateException("bad console descriptor", x);
			}
			jobs = all;
		}
		return jobs;
	}

	/** The descriptor element of the job with that id, or null. */
	public static Element find(String id)
	{
		return jobs().get(id);
	}

	/** The job's element as a document of its own. */
	public static Document document(Element job)
	{
		return new Document((Element) job.clone());
	}

	/** The documents of the plug-ins of that kind, in the order they were read. */
	public static List<Document> ofKind(String kind)
	{
		List<Document> out = new ArrayList<>();
		for (Element job : jobs().values())
			if (kind.equals(job.getChildTextTrim("kind")))
				out.add(document(job));
		return out;
	}

	private Registry()
	{
	}

	/** The documents of the printer control plug-ins (kind "printerControl"). */
	public ArrayList getPrinterControlPlugins()
	{
		return new ArrayList(ofKind("printerControl"));
	}

	public static Registry getRegistry(String name)
	{
		return new Registry();
	}
}
