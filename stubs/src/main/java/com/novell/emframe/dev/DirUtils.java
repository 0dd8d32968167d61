/* Stand-in for the console's directory helpers (outside code). */
package com.novell.emframe.dev;

import com.novell.admin.ns.nds.Directory;
import com.novell.application.console.snapin.ObjectType;

public class DirUtils
{
	/** Whether the type is that class, or with subclasses allowed, derives from it. */
	public boolean isOfType(ObjectType type, String className, boolean includeSubclasses)
	{
		if (type.getName().equalsIgnoreCase(className))
			return true;
		if (includeSubclasses)
			for (String c : Directory.classChain(type.getName()))
				if (c.equalsIgnoreCase(className))
					return true;
		return false;
	}
}
