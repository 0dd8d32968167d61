/* Stand-in for the console's runtime plug-in check (outside code): whether a page applies to an object. */
package com.novell.emframe.dev;

import com.novell.admin.ns.NSObject;

public interface RuntimePlugin
{
	boolean shouldShow(NSObject object, TaskContext context);
}
