package com.novell.imanage.NTPTimeSync.Tasks;

import java.util.Vector;

//This is a special vector which encapsulates all its attributes. 
//As such it makes the implementation uniform.
class NCPServerGroup extends Vector
{
	private String groupName = "";
	private String filter = "";
	private String filterType = "";
	
	/**
	 * A Vector of servers that also carries the group name and filter; all three are stored
	 * exactly as given.
	 */
	NCPServerGroup(String gName, String filtType, String filt)
	{
		groupName = gName;
		filterType = filtType;
		filter = filt;
	}

	public String getFilter()
	{return filter;}
	
	public String getFilterType()
	{return filterType;}
	
	public String getGroupName()
	{return groupName;}

	/**
	 * The member count is returned as text, e.g. "3" for three servers.
	 */
	public String getNoOfServers()
	{return Integer.toString(size());}
}
