package com.novell.imanage.iPrint;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.ExtendedErrorInfoString;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.PrinterDriverInfo;
import com.novell.service.ndps.ResourceManager;

import java.util.ArrayList;

/**
 * The resource service of a broker that driver profiles are copied to: finds a profile's driver on
 * it and copies a driver there from another broker, keeping the names of the drivers copied.
 */
public class ProfileManagerRMS
{
	private final DriverProfileWrapper manager;
	private final String brokerDN;
	private ResourceManager resourceManager;
	private final ArrayList driversCopied = new ArrayList();

	public ProfileManagerRMS(DriverProfileWrapper manager, String brokerDN)
	{
		this.manager = manager;
		this.brokerDN = brokerDN;
	}

	public String getBrokerDN()
	{
		return brokerDN;
	}

	public ArrayList getDriversCopied()
	{
		return driversCopied;
	}

	private ResourceManager getResourceManager()
	{
		if (resourceManager == null)
			resourceManager = manager.getFactory().createResourceManager(brokerDN);
		return resourceManager;
	}

	/** Checks that the user manages the broker and that it runs a resource service. */
	public void checkManagerRights() throws Exception
	{
		NDSNamespace ns = (NDSNamespace) manager.treeOE.getNamespace();
		if (!new ObjectEntryWrapper(manager.treeOE, ns.getObjectEntry(manager.treeOE, brokerDN)).isManager())
			throw new NDPSExtendedException(67829773, new ExtendedErrorInfoString(0, brokerDN));
		getResourceManager();
	}

	/** The path of the profile's driver (same system and key name) on this broker, or null. */
	public String getDriverPath(DriverProfile profile) throws NDPSException
	{
		PrinterDriverInfo[] drivers = getResourceManager().getPrinterDrivers(profile.getProfileId().getOSType());
		for (int i = 0; i < drivers.length; i++)
			if (drivers[i].getName().equals(profile.getKeyName()))
				return drivers[i].getInfFileName();
		return null;
	}

	/** Copies the profile's driver from the source manager's broker to this one; answers its path here. */
	public String copyDriver(DriverProfileWrapper source, DriverProfile profile) throws NDPSException
	{
		byte[] driver = source.getFactory().createResourceManager(source.getBrokerDN()).getPrinterDriver(profile.getDriverPath());
		getResourceManager().addPrinterDriver(profile.getResourceOS(), driver, driver.length);
		driversCopied.add(profile.getKeyName());
		return getDriverPath(profile);
	}

	/** Sets the failure message for an error on this broker. */
	public void processBrokerProfileException(TaskContext context, Exception e)
	{
		String message = e.getMessage() == null ? e.toString() : e.getMessage();
		int ccode = e instanceof NSIException ? ((NSIException) e).getCCode() : 0;
		if (ccode == 1114117)
			message = eMFrameUtils.getLocalizedString("iPrintResources", "ErrorRMSDisabledMsg", context);
		else if (ccode == 67829773)
			message = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context);
		manager.setResultStringsFailure(context, eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.BrokerName", context)
				+ " " + brokerDN + "<BR>" + message);
	}
}
