/* Stand-in for the admin namespace's attribute-filter modifier (outside code): groups of (attribute op value) items, each item and each group joined to the next by its connector ("&" or "|"; none means "&"). */
package com.novell.admin.ns;

import com.novell.application.console.snapin.ResultModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class FilterResultModifier extends ResultModifier
{
	public static final String EQUAL = "=";
	public static final String AND = "&";
	public static final String OR = "|";

	public static class FilterItemGroup
	{
		final List<String[]> items = new ArrayList<>();

		public void addFilterItem(String attribute, String operation, String value, String connector)
		{
			items.add(new String[] { attribute, operation, value, connector });
		}
	}

	public static class Filter
	{
		final List<FilterItemGroup> groups = new ArrayList<>();
		final List<String> connectors = new ArrayList<>();

		public void addFilterItemGroupPair(FilterItemGroup group, String connector)
		{
			groups.add(group);
			connectors.add(connector);
		}

		/** Whether an entry matches, given a test of one (attribute, value) item against it. */
		public boolean matches(Predicate<String[]> item)
		{
			boolean result = true;
			String join = null;
			for (int g = 0; g < groups.size(); g++)
			{
				boolean groupResult = true;
				String itemJoin = null;
				List<String[]> items = groups.get(g).items;
				for (int i = 0; i < items.size(); i++)
				{
					boolean r = item.test(items.get(i));
					groupResult = i == 0 ? r : OR.equals(itemJoin) ? groupResult || r : groupResult && r;
					itemJoin = items.get(i)[3];
				}
				result = g == 0 ? groupResult : OR.equals(join) ? result || groupResult : result && groupResult;
				join = connectors.get(g);
			}
			return result;
		}
	}

	private final Filter filter;

	public FilterResultModifier(String descriptiveName, Filter filter, boolean subContainerSearch)
	{
		super(descriptiveName, 0, 0, null, subContainerSearch);
		this.filter = filter;
	}

	public Filter getFilter()
	{
		return filter;
	}
}
