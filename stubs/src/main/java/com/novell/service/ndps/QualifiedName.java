/* Stand-in for the print services' qualified name (outside code): a tree and a rooted dotted name (".Broker1.example"). */
package com.novell.service.ndps;

public class QualifiedName
{
	private final String tree;
	private final String name;

	public QualifiedName(String tree, String name)
	{
		this.tree = tree;
		this.name = name;
	}

	public String getTree()
	{
		return tree;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return tree + "/" + name;
	}
}
