/* Stand-in for the console's child filter (outside code): a name pattern ('*' wildcards) and the classes to return (null: all). */
package com.novell.application.console.snapin;

public class ResultModifierFilterEntry
{
	private String nameFilter;
	private final String[] typeFilter;

	public ResultModifierFilterEntry(String nameFilter, String[] typeFilter)
	{
		this.nameFilter = nameFilter;
		this.typeFilter = typeFilter;
	}

	public String getNameFilter()
	{
		return nameFilter;
	}

	public void setNameFilter(String nameFilter)
	{
		this.nameFilter = nameFilter;
	}

	public String[] getTypeFilter()
	{
		return typeFilter;
	}
}
