/* Stand-in for the directory's filter modifier (outside code): adds the sub-class search to the attribute filter. */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.FilterResultModifier;

public class NDSFilterResultModifier extends FilterResultModifier
{
	private boolean includeSubClasses;

	public NDSFilterResultModifier(String descriptiveName, Filter filter, boolean subContainerSearch)
	{
		super(descriptiveName, filter, subContainerSearch);
	}

	public NDSFilterResultModifier(String descriptiveName, int sortByKey, Filter filter, boolean subContainerSearch)
	{
		super(descriptiveName, filter, subContainerSearch);
		setSortByKey(sortByKey);
	}

	public boolean isIncludeSubClasses()
	{
		return includeSubClasses;
	}

	public void setIncludeSubClasses(boolean includeSubClasses)
	{
		this.includeSubClasses = includeSubClasses;
	}
}
