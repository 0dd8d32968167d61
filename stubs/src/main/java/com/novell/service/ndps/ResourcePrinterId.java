/* Stand-in for the print services' printer driver assignment (outside code): one client system's driver of a printer agent. */
package com.novell.service.ndps;

public class ResourcePrinterId
{
	private final ResourceOSType osType;
	private final String keyName;
	private final String mfrName;
	private final String infFileName;

	public ResourcePrinterId(ResourceOSType osType, String keyName, String mfrName, String infFileName)
	{
		this.osType = osType;
		this.keyName = keyName;
		this.mfrName = mfrName;
		this.infFileName = infFileName;
	}

	public ResourceOSType getOSType()
	{
		return osType;
	}

	public String getKeyName()
	{
		return keyName;
	}

	public String getMfrName()
	{
		return mfrName;
	}

	public String getInfFileName()
	{
		return infFileName;
	}

	public String toString()
	{
		return osType.getType() + ":" + keyName;
	}
}
