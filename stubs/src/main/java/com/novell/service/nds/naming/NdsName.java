/* Stand-in for the directory's JNDI name (outside code): the parts of a dotted name, leftmost first. */
package com.novell.service.nds.naming;

import java.util.Collections;
import java.util.List;

import javax.naming.CompositeName;

public class NdsName extends CompositeName
{
	public NdsName(List<String> parts)
	{
		super(Collections.enumeration(parts));
	}

	/** The name with the types ("CN=") taken off its parts. */
	public NdsName getTypelessName()
	{
		List<String> parts = new java.util.ArrayList<>();
		for (int i = 0; i < size(); i++)
			parts.add(get(i).replaceFirst("^[A-Za-z]+=", ""));
		return new NdsName(parts);
	}

	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < size(); i++)
			b.append(i == 0 ? "" : ".").append(get(i).replace(".", "\\."));
		return b.toString();
	}
}
