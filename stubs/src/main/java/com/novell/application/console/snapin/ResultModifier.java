/* Stand-in for the console's child-listing modifier (outside code): filters (any may match), sub-container search and a sort key. */
package com.novell.application.console.snapin;

import java.util.ArrayList;
import java.util.List;

public class ResultModifier
{
	private final String descriptiveName;
	private final List<ResultModifierFilterEntry> filters = new ArrayList<>();
	private boolean subContainerSearch;
	private int sortByKey;

	public ResultModifier(String descriptiveName)
	{
		this(descriptiveName, 0, 0, null, false);
	}

	public ResultModifier(int sortByKey)
	{
		this("", sortByKey, 0, null, false);
	}

	public ResultModifier(String descriptiveName, int sortByKey, int unused, ResultModifierFilterEntry filter,
			boolean subContainerSearch)
	{
		this.descriptiveName = descriptiveName;
		this.sortByKey = sortByKey;
		this.subContainerSearch = subContainerSearch;
		if (filter != null)
			filters.add(filter);
	}

	public String getDescriptiveName()
	{
		return descriptiveName;
	}

	public void addFilter(ResultModifierFilterEntry filter)
	{
		filters.add(filter);
	}

	public ResultModifierFilterEntry[] getFilters()
	{
		return filters.toArray(new ResultModifierFilterEntry[0]);
	}

	public boolean isSubContainerSearch()
	{
		return subContainerSearch;
	}

	public void setSubContainerSearch(boolean subContainerSearch)
	{
		this.subContainerSearch = subContainerSearch;
	}

	public int getSortByKey()
	{
		return sortByKey;
	}

	public void setSortByKey(int sortByKey)
	{
		this.sortByKey = sortByKey;
	}
}
