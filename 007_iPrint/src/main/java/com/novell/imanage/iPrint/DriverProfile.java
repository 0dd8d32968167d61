package com.novell.imanage.iPrint;

import com.novell.service.ndps.ObjIdent_DriverProfileId;
import com.novell.service.ndps.ResourceOSType;

/**
 * One driver profile of a print manager: its identifier (system, driver path, name), the driver's
 * key name, the profile's settings and the time it was made (seconds).
 */
public class DriverProfile
{
	private final ObjIdent_DriverProfileId profileId;
	private final String keyName;
	private final byte[] driverSetting;
	private final int time;

	public DriverProfile(ObjIdent_DriverProfileId profileId, String keyName, byte[] driverSetting, int time)
	{
		this.profileId = profileId;
		this.keyName = keyName;
		this.driverSetting = driverSetting;
		this.time = time;
	}

	public ObjIdent_DriverProfileId getProfileId()
	{
		return profileId;
	}

	public String getProfileName()
	{
		return profileId.getProfileName();
	}

	public String getKeyName()
	{
		return keyName;
	}

	/** The driver's path on the broker. */
	public String getDriverPath()
	{
		return profileId.getDriverName();
	}

	public ResourceOSType getResourceOS()
	{
		return ResourceOSType.forType(profileId.getOSType());
	}

	public byte[] getDriverSetting()
	{
		return driverSetting;
	}
}
