/* Stand-in for the web server's debug log (outside code): writes the message and the trace on stderr. */
package com.novell.nps.debug;

public class Debug
{
	public static void log(String message, Throwable t)
	{
		System.err.println(message);
		if (t != null)
			t.printStackTrace();
	}
}
