/* Stand-in for the print services' listing of a managed object (outside code): its identification and the attributes asked for. */
package com.novell.service.ndps;

import javax.naming.directory.Attributes;

public class MODObjectInfo
{
	private final Object id;
	private final Attributes attributes;

	public MODObjectInfo(Object id, Attributes attributes)
	{
		this.id = id;
		this.attributes = attributes;
	}

	public Object getId()
	{
		return id;
	}

	public Attributes getAttributeSet()
	{
		return attributes;
	}
}
