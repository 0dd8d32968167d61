/*
 * Part of the remote-file stand-ins (servers' volumes, not rebuilt): each server's volumes are
 * folders under the setting "remote.volumes", as <remote.volumes>/<server>/<VOLUME>/<path>. The
 * server is named by its dotted name without types and tree, in lower case
 * ("ntp1.example"); path parts ("SYS:/ETC/NTP.CONF", "sys/system/x.ncf") are matched ignoring case.
 */
package com.novell.emframe.fw;

import java.io.File;

public final class ServerVolumes
{
	private ServerVolumes()
	{
	}

	/** The folder holding the server's volumes. */
	public static File server(String serverName)
	{
		String n = serverName.trim();
		if (n.startsWith("."))
			n = n.substring(1);
		if (n.endsWith("."))
			n = n.substring(0, n.length() - 1);
		String tree = "." + Settings.get("tree");
		if (n.toLowerCase().endsWith(tree.toLowerCase()))
			n = n.substring(0, n.length() - tree.length());
		return new File(Settings.get("remote.volumes"), n.replaceAll("(^|\\.)[A-Za-z]+=", "$1").toLowerCase())
				.getAbsoluteFile();
	}

	/** The file of a path on the server's volumes; each existing part is matched ignoring case. */
	public static File file(String serverName, String path)
	{
		File f = server(serverName);
		for (String part : path.split("[:/\\\\]+"))
		{
			if (part.isEmpty())
				continue;
			File next = new File(f, part);
			String[] names = f.list();
			if (names != null)
				for (String name : names)
					if (name.equalsIgnoreCase(part))
						next = new File(f, name);
			f = next;
		}
		return f;
	}
}
