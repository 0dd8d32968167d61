/* Stand-in for the admin namespace's octet-string value (outside code); its text form is hex. */
package com.novell.admin.ns;

public class HexValue extends ValueComponent
{
	private final byte[] value;

	public HexValue(Syntax syntax, byte[] value)
	{
		super(syntax);
		this.value = value == null ? new byte[0] : value.clone();
	}

	public byte[] getValue()
	{
		return value.clone();
	}

	public int getLength()
	{
		return value.length;
	}

	protected Object content()
	{
		return value;
	}

	public String toString()
	{
		return NSUtil.toHexString(value);
	}
}
