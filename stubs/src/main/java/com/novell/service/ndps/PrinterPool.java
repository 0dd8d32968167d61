/* Stand-in for the print services' printer pool (outside code): a name and the printer agents in it. */
package com.novell.service.ndps;

public class PrinterPool
{
	private final String name;
	private final String[] agents;

	public PrinterPool(String name, String[] agents)
	{
		this.name = name;
		this.agents = agents;
	}

	public String getPoolName()
	{
		return name;
	}

	public String[] getPrinterAgents()
	{
		return agents;
	}

	/** The agents' names joined by "+". */
	public String getDelimPrinterAgents()
	{
		return String.join("+", agents);
	}
}
