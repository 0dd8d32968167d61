/* Stand-in for the directory's attribute rights (outside code); the signed-in administrator holds them all. */
package com.novell.admin.ns.nds;

public class NDSPropertyRights
{
	private final long rights;

	public NDSPropertyRights(long rights)
	{
		this.rights = rights;
	}

	public boolean hasSelfRights()
	{
		return (rights & 8L) != 0;
	}

	public boolean hasWriteRights()
	{
		return (rights & 4L) != 0;
	}
}
