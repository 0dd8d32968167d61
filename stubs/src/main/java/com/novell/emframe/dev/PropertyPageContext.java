/* Stand-in for the console's property-page context (outside code). */
package com.novell.emframe.dev;

public interface PropertyPageContext extends TaskContext
{
}
