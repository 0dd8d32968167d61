/* Stand-in for the admin namespace's exception (outside code); the kinds are shared instances that callers compare with ==. Callers catch it beside SPIException, so it is not one. */
package com.novell.admin.ns;

public class NamespaceException extends com.novell.application.console.snapin.SnapinException
{
	public static final NamespaceException READONLY_ATTRIBUTE = new NamespaceException("read-only attribute");
	public static final NamespaceException WRONG_SYNTAX = new NamespaceException("wrong syntax");
	public static final NamespaceException VALUE_NOT_WITHIN_BOUNDS = new NamespaceException("value not within bounds");
	public static final NamespaceException SINGLE_VALUED_ATTRIBUTE = new NamespaceException("single-valued attribute");
	public static final NamespaceException DUPLICATE_VALUE = new NamespaceException("duplicate value");
	public static final NamespaceException ATTRIBUTE_NOT_DEFINED = new NamespaceException("attribute not defined");
	public static final NamespaceException ATTRIBUTE_NOT_FOUND = new NamespaceException("attribute not found");
	public static final NamespaceException ATTRIBUTE_NOT_VALUED = new NamespaceException("attribute not valued");
	public static final NamespaceException BAD_CONTAINMENT = new NamespaceException("bad containment");
	public static final NamespaceException CLASS_NOT_DEFINED = new NamespaceException("class not defined");
	public static final NamespaceException INVALID_ATTRIBUTE = new NamespaceException("invalid attribute");
	public static final NamespaceException INVALID_NAME = new NamespaceException("invalid name");
	public static final NamespaceException INVALID_OBJECT_TYPE = new NamespaceException("invalid object type");
	public static final NamespaceException VALUE_NOT_FOUND = new NamespaceException("value not found");

	public NamespaceException(String message)
	{
		super(message);
	}
}
