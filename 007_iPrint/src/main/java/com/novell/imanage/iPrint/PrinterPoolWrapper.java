/*
 * Supplies a manager's printer pools sorted by name, and the printer agents that are in no pool.
 * The pool array is fetched from the manager once into printerPools, and the sorted list is kept
 * in printerPoolArray. Later calls on the same wrapper reuse those results, and every public
 * method fills printerPools if it is still null. setPrinterPoolsInResult writes the sorted pools
 * as numbered request attributes.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.PrinterAgentInfo;
import com.novell.service.ndps.PrinterPool;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Wraps the printer pools of a manager and the printer agents not yet
 * assigned to a pool.
 */
public class PrinterPoolWrapper extends ManagerTaskWrapper
{

	/**
	 * Fetched lazily and never refreshed; isPrinterAlreadyInPool reads it, so it has to be filled
	 * first.
	 */
	private PrinterPool[] printerPools = null;
	private ArrayList printerPoolArray = null;

	public PrinterPoolWrapper(TaskContext context, String managerTaskKey)
	{
		super(context, managerTaskKey);
	}

	public boolean setPrinterPoolsInResult (HttpServletRequest request)
		throws NDPSException
	{
		ArrayList pools = getPrinterPoolArray();
		int numPools = pools.size();
		// Nothing goes on the request when there are no pools, and false tells the caller so.
		if (numPools == 0)
		{
			return false;
		}

		request.setAttribute ("poolCount", Integer.toString(numPools));
		for (int i = 0; i < numPools; i++)
		{
			PrinterPool pp = (PrinterPool) pools.get(i);
			request.setAttribute ("pools." + i + ".name", pp.getPoolName());
			// The pool's agents go out as one delimited string.
			request.setAttribute ("pools." + i + ".pas", 
				pp.getDelimPrinterAgents());
		}

		return true;
	}


	public PrinterPool[] getPrinterPools()
		throws NDPSException
	{
		if (printerPools == null)
		{
			printerPools = getManager().getPrinterPools();
		}

		return printerPools;
	}

	public ArrayList getPrinterPoolArray()
		throws NDPSException
	{
		int numPools;
		if (printerPoolArray == null)
		{
			if (printerPools == null)
			{
				printerPools = getManager().getPrinterPools();
			}

			printerPoolArray = new ArrayList(printerPools.length);
			// Insertion sort by pool name: each pool goes after every name that compares less than
			// or equal to it, so equal names keep their fetch order. Example: fetched C, A, B
			// gives [C], then [A, C], then [A, B, C].
			for (int i = 0; i < printerPools.length; i++)
			{
				String pn = printerPools[i].getPoolName();
				int j = 0;
				numPools = printerPoolArray.size();
				while (j < numPools &&
					pn.compareTo(
					((PrinterPool) printerPoolArray.get(j)).getPoolName()) >=
					0)
				{
					j++;
				}
				printerPoolArray.add(j, printerPools[i]);
			}
		}

		return printerPoolArray;
	}

	public PrinterAgentInfo[] getAvailablePrinterAgents()
		throws NDPSException
	{
		ArrayList pattemp = new ArrayList();
		// Agents are fetched again on every call, unlike the pools.
		PrinterAgentInfo[] pas = getManager().getPrinterAgents();

		if (printerPools == null)
		{
			printerPools = getManager().getPrinterPools();
		}

		// With no agents at all the result is null; if every agent is pooled it is an empty array.
		if (pas == null || pas.length == 0)
		{
			return null;
		}

		for (int i = 0; i < pas.length; i++)
		{
			// Any printer agent that is already in a pool, don't add to list
			String pn = pas[i].getPrinterName();
			if (!isPrinterAlreadyInPool(pn))
			{
				// The same stable insertion sort, this time by printer name.
				int j = 0;
				while (j < pattemp.size() &&
					pn.compareTo(
					((PrinterAgentInfo) pattemp.get(j)).getPrinterName()) >= 0)
				{
					j++;
				}
				pattemp.add(j, pas[i]);
			}
		}

		PrinterAgentInfo[] toReturn = new PrinterAgentInfo [pattemp.size()];
		pattemp.toArray(toReturn);
		return toReturn;
	}


	public PrinterPool getPrinterPool(String pn)
		throws NDPSException
	{
		// Fetch the pools if not already fetched
		if (printerPools == null)
		{
			printerPools = getManager().getPrinterPools();
		}

		for (int i = 0; i < printerPools.length; i++)
		{
			// Exact, case-sensitive match on the unsorted array; returns null when no pool has
			// that name.
			if (pn.compareTo(printerPools[i].getPoolName()) == 0)
			{
				return printerPools[i];
			}
		}

		return null;
	}

	/**
	 * Checks every agent name in every pool, skipping null entries; the first match returns true.
	 */
	private boolean isPrinterAlreadyInPool (String pai)
		throws NDPSException
	{
		for (int i = 0; i < printerPools.length; i++)
		{
			String[] pas = printerPools[i].getPrinterAgents();
			for (int j = 0; j < pas.length; j++)
			{
				String pa = pas[j];
				if (pa != null && pa.compareTo(pai) == 0)
				{
					return true;
				}
			}
		}

		return false;
	}
}
