/* Stand-in for the client session API's address (outside code): "tcp <type> <length> <bytes...>" as given. */
package com.novell.service.session.xplat;

public class Address
{
	private final String address;

	public Address(String address)
	{
		this.address = address;
	}

	public String toString()
	{
		return address;
	}
}
