/* Stand-in for the directory's JNDI name parser (outside code): splits a dotted name (leading and trailing dots dropped) at unescaped dots. */
package com.novell.service.nds.naming;

import java.util.ArrayList;
import java.util.List;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

public class NdsNameParser implements NameParser
{
	public Name parse(String name) throws NamingException
	{
		String n = name.startsWith(".") ? name.substring(1) : name;
		if (n.endsWith(".") && !n.endsWith("\\."))
			n = n.substring(0, n.length() - 1);
		List<String> parts = new ArrayList<>();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < n.length(); i++)
		{
			char c = n.charAt(i);
			if (c == '\\' && i + 1 < n.length())
				part.append(n.charAt(++i));
			else if (c == '.')
			{
				parts.add(part.toString());
				part.setLength(0);
			}
			else
				part.append(c);
		}
		parts.add(part.toString());
		return new NdsName(parts);
	}
}
