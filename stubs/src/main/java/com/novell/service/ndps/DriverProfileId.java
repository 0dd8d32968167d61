/* Stand-in for the print services' driver profile identifier (outside code): the client system, the driver's path on the broker and the profile's name. */
package com.novell.service.ndps;

public class DriverProfileId
{
	private final int osType;
	private final String driverName;
	private final String profileName;

	public DriverProfileId(int osType, String driverName, String profileName)
	{
		this.osType = osType;
		this.driverName = driverName;
		this.profileName = profileName;
	}

	public int getOSType()
	{
		return osType;
	}

	public String getDriverName()
	{
		return driverName;
	}

	public String getProfileName()
	{
		return profileName;
	}

	public String toString()
	{
		return osType + "|" + driverName + "|" + profileName;
	}
}
