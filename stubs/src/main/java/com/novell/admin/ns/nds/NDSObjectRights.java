/* Stand-in for the directory's entry rights (outside code); the signed-in administrator holds them all. */
package com.novell.admin.ns.nds;

public class NDSObjectRights
{
	private final long rights;

	public NDSObjectRights(long rights)
	{
		this.rights = rights;
	}

	public boolean hasSupervisorRights()
	{
		return (rights & 16L) != 0;
	}

	public boolean hasAddRights()
	{
		return (rights & 4L) != 0;
	}
}
