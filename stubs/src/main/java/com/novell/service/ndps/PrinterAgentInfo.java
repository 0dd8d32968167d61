/* Stand-in for the print services' listing of a printer agent (outside code). */
package com.novell.service.ndps;

public class PrinterAgentInfo
{
	private final String name;

	public PrinterAgentInfo(String name)
	{
		this.name = name;
	}

	public String getPrinterName()
	{
		return name;
	}
}
