/* Stand-in for the console's plug-in context (outside code). */
package com.novell.emframe.dev;

public interface PluginContext extends TaskContext
{
}
