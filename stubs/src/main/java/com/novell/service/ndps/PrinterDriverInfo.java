/* Stand-in for the print services' description of a driver on a broker (outside code): its name, maker and INF file path ("<system>/<folder>/<file>"). */
package com.novell.service.ndps;

public class PrinterDriverInfo
{
	private final String name;
	private final String mfrName;
	private final String infFileName;

	public PrinterDriverInfo(String name, String mfrName, String infFileName)
	{
		this.name = name;
		this.mfrName = mfrName;
		this.infFileName = infFileName;
	}

	public String getName()
	{
		return name;
	}

	public String getMfrName()
	{
		return mfrName;
	}

	public String getInfFileName()
	{
		return infFileName;
	}
}
