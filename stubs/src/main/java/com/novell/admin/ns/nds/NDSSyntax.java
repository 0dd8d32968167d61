/* Stand-in for the directory's attribute syntaxes (outside code), numbered as the directory numbers them. */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NDSSyntax extends Syntax
{
	private static final Map<String, NDSSyntax> BY_NAME = new HashMap<>();

	public static final NDSSyntax SYN_UNKNOWN = new NDSSyntax(0, "SYN_UNKNOWN");
	public static final NDSSyntax SYN_DIST_NAME = new NDSSyntax(1, "SYN_DIST_NAME");
	public static final NDSSyntax SYN_CE_STRING = new NDSSyntax(2, "SYN_CE_STRING");
	public static final NDSSyntax SYN_CI_STRING = new NDSSyntax(3, "SYN_CI_STRING");
	public static final NDSSyntax SYN_PR_STRING = new NDSSyntax(4, "SYN_PR_STRING");
	public static final NDSSyntax SYN_NU_STRING = new NDSSyntax(5, "SYN_NU_STRING");
	public static final NDSSyntax SYN_BOOLEAN = new NDSSyntax(7, "SYN_BOOLEAN");
	public static final NDSSyntax SYN_INTEGER = new NDSSyntax(8, "SYN_INTEGER");
	public static final NDSSyntax SYN_OCTET_STRING = new NDSSyntax(9, "SYN_OCTET_STRING");
	public static final NDSSyntax SYN_TEL_NUMBER = new NDSSyntax(10, "SYN_TEL_NUMBER");
	public static final NDSSyntax SYN_NET_ADDRESS = new NDSSyntax(12, "SYN_NET_ADDRESS");
	public static final NDSSyntax SYN_OBJECT_ACL = new NDSSyntax(17, "SYN_OBJECT_ACL");
	public static final NDSSyntax SYN_CLASS_NAME = new NDSSyntax(20, "SYN_CLASS_NAME");
	public static final NDSSyntax SYN_COUNTER = new NDSSyntax(22, "SYN_COUNTER");
	public static final NDSSyntax SYN_TIME = new NDSSyntax(24, "SYN_TIME");
	public static final NDSSyntax SYN_INTERVAL = new NDSSyntax(27, "SYN_INTERVAL");

	private final int id;
	private final String name;

	private NDSSyntax(int id, String name)
	{
		this.id = id;
		this.name = name;
		BY_NAME.put(name, this);
	}

	/** The syntax of the given name (as in the schema files), or null. */
	public static NDSSyntax forName(String name)
	{
		return BY_NAME.get(name);
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isCaseExact()
	{
		return this == SYN_CE_STRING || this == SYN_OCTET_STRING;
	}

	public ValueComponent createValueComponent(Object value) throws ComponentCreationException
	{
		if (value instanceof ValueComponent)
			return (ValueComponent) value;
		try
		{
			switch (id)
			{
			case 7:
				if (value instanceof Boolean)
					return new BooleanValue(this, (Boolean) value);
				String s = value.toString().trim();
				return new BooleanValue(this, s.equalsIgnoreCase("true") || s.equals("1"));
			case 8:
			case 22:
			case 27:
				if (value instanceof Number)
					return new LongValue(this, ((Number) value).longValue());
				return new LongValue(this, Long.parseLong(value.toString().trim()));
			case 24:
				if (value instanceof Date)
					return new DateValue(this, (Date) value);
				if (value instanceof Number)
					return new DateValue(this, new Date(((Number) value).longValue() * 1000L));
				return new DateValue(this, new Date(Long.parseLong(value.toString().trim()) * 1000L));
			case 9:
				if (value instanceof byte[])
					return new HexValue(this, (byte[]) value);
				String h = value.toString();
				return new HexValue(this, h.matches("([0-9A-Fa-f]{2})*") ? NSUtil.hexStringToByteArray(h)
						: h.getBytes("UTF-8"));
			case 12:
				String[] na = value.toString().split("#", 2);
				return NetAddressFacade.createValueList(Long.parseLong(na[0]), NSUtil.hexStringToByteArray(na[1]));
			case 17:
				String[] acl = value.toString().split("#", 3);
				return ObjectACLFacade.createValueList(acl[0], acl[1], Long.parseLong(acl[2]));
			default:
				return new StringValue(this, value.toString());
			}
		}
		catch (Exception e)
		{
			throw new ComponentCreationException(name + ": " + value);
		}
	}

	/** The facade that reads a compound value of this syntax. */
	public Object createFacade(ValueList list) throws IncompatibleComponentException
	{
		if (id == 12)
			return new NetAddressFacade(list);
		throw new IncompatibleComponentException(name);
	}

	public String toString()
	{
		return name;
	}
}
