/* Stand-in for the directory's net-address reader (outside code): a net address is a type (8 UDP, 9 TCP, 1 IP) and its bytes; for UDP/TCP two port bytes come before the four IP bytes. */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.ValueList;

public class NetAddressFacade
{
	private final long type;
	private final byte[] address;

	public NetAddressFacade(ValueList list) throws IncompatibleComponentException
	{
		if (list == null || list.getSyntax() != NDSSyntax.SYN_NET_ADDRESS)
			throw new IncompatibleComponentException("not a net address");
		type = ((LongValue) list.getParts().get(0)).getValue();
		address = ((HexValue) list.getParts().get(1)).getValue();
	}

	public static ValueList createValueList(long type, byte[] address)
	{
		return new ValueList(NDSSyntax.SYN_NET_ADDRESS, new LongValue(NDSSyntax.SYN_INTEGER, type),
				new HexValue(NDSSyntax.SYN_OCTET_STRING, address));
	}

	public long getAddressType()
	{
		return type;
	}

	public byte[] getAddress()
	{
		return address.clone();
	}

	/** The protocol and the dotted IP address, e.g. "TCP 127.0.0.1". */
	public String getAddressString()
	{
		int start = (type == 8 || type == 9) ? 2 : 0;
		StringBuilder b = new StringBuilder(type == 8 ? "UDP" : type == 9 ? "TCP" : type == 1 ? "IP" : "TYPE" + type);
		for (int i = start; i < address.length; i++)
			b.append(i == start ? " " : ".").append(address[i] & 0xFF);
		return b.toString();
	}
}
