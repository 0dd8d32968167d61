/* Stand-in for the print services' identification of a driver profile object (outside code). */
package com.novell.service.ndps;

public class ObjIdent_DriverProfileId extends DriverProfileId
{
	public ObjIdent_DriverProfileId(int osType, String driverName, String profileName)
	{
		super(osType, driverName, profileName);
	}
}
