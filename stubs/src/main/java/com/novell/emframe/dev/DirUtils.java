/* Stand-in for the console's directory helpers (outside code). */
package com.novell.emframe.dev;

import com.novell.admin.ns.nds.Directory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;

public class DirUtils
{
	/** The name the console shows for a class: the class name itself. */
	public String getObjectTypeDisplayName(String className, TaskContext context)
	{
		return className;
	}

	/** The image the console shows for an entry: named after its class. */
	public String getObjectEntryImageName(ObjectEntry entry)
	{
		return entry.getTypeName().replace(' ', '_').replace(':', '_') + ".gif";
	}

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
