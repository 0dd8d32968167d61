/* Stand-in for the console's context factory (outside code): the context of a request. */
package com.novell.emframe.dev;

import com.novell.emframe.fw.ConsoleContext;
import com.novell.emframe.fw.ConsoleRequest;

import javax.servlet.http.HttpServletRequest;

public class eMFrameFactory
{
	public static TaskContext getMContext(HttpServletRequest request)
	{
		return new ConsoleContext(request instanceof ConsoleRequest ? (ConsoleRequest) request : new ConsoleRequest(request));
	}
}
