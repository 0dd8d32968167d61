/* Stand-in for the console's debug output (outside code), on when the setting "debug" is true. */
package com.novell.emframe.dev;

import com.novell.emframe.fw.Settings;

public class D
{
	public static boolean isDebugEnabled()
	{
		return Boolean.parseBoolean(Settings.get("debug"));
	}

	public static void out(String text)
	{
		if (isDebugEnabled())
			System.out.println(text);
	}
}
