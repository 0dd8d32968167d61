/* Stand-in for the console's global registry (outside code): the plug-ins the descriptors declare of a kind. */
package com.novell.emframe.dev;

import com.novell.emframe.fw.Registry;

import java.util.ArrayList;

public class GlobalRegistry
{
	/** The descriptor documents of the gateway configuration plug-ins (kind "gatewayConfig"). */
	public static ArrayList getGatewayConfigPlugins()
	{
		return new ArrayList(Registry.ofKind("gatewayConfig"));
	}
}
