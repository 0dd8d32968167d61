/* Stand-in for the print services' attribute error (outside code): kind 6, the attribute and the object it concerns. */
package com.novell.service.ndps;

import javax.naming.directory.Attribute;

public class AttributeErrorReturnInfo extends ExtendedErrorInfo
{
	public Attribute attribute;
	public Object objectIdentification;

	public AttributeErrorReturnInfo(Attribute attribute, Object objectIdentification)
	{
		super(6);
		this.attribute = attribute;
		this.objectIdentification = objectIdentification;
	}
}
