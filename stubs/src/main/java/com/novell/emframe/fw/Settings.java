/* Part of the console stand-in: its settings, from console.properties on the classpath, each overridable by a system property "console.<key>". */
package com.novell.emframe.fw;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Settings
{
	private static final Properties DEFAULTS = new Properties();

	static
	{
		try (InputStream in = Settings.class.getClassLoader().getResourceAsStream("console.properties"))
		{
			DEFAULTS.load(in);
		}
		catch (IOException | NullPointerException e)
		{
			throw new IllegalStateException("console.properties missing", e);
		}
	}

	private Settings()
	{
	}

	public static String get(String key)
	{
		return System.getProperty("console." + key, DEFAULTS.getProperty(key));
	}

	/** The keys that start with the prefix, sorted. */
	public static java.util.List<String> keys(String prefix)
	{
		java.util.List<String> keys = new java.util.ArrayList<>();
		for (String key : DEFAULTS.stringPropertyNames())
			if (key.startsWith(prefix))
				keys.add(key);
		java.util.Collections.sort(keys);
		return keys;
	}

	public static int getInt(String key)
	{
		return Integer.parseInt(get(key).trim());
	}
}
