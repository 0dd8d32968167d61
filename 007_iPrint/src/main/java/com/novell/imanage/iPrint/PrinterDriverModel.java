/*
 * Builds all of its state in read(). The agent's current resource service names the broker whose
 * drivers for the system are listed, the manager supplies the profiles, and the agent's stored
 * driver and profile ids for this system are matched against those lists to set the selected
 * indexes. Pages show the lists with indexes as values and post an index back through setDriver or
 * setProfile. apply() writes the choice and then calls read() again, so afterwards the indexes
 * reflect what the agent stored.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.DriverProfileId;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterDriverInfo;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.ndps.ResourceOSType;
import com.novell.service.ndps.ResourcePrinterId;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * A printer agent's driver and driver profile for one client system, with the drivers of its
 * broker and the profiles of its manager for that system to choose from. The choices are indexes
 * into those lists (-1: none); apply() writes them to the agent.
 */
public class PrinterDriverModel
{
	private final PrinterAgentWrapper paw;
	private final NDPSObjectFactory factory;
	private final ResourceOSType osType;
	private PrinterDriverInfo[] drivers;
	private DriverProfile[] profiles;
	private ResourcePrinterId currentDriverId;
	private DriverProfileId currentProfileId;
	/**
	 * This is an index into drivers, -1 when nothing matches; setDriver accepts any value, and
	 * apply treats a value outside the list as no driver.
	 */
	private int driver;
	private int profile;

	public PrinterDriverModel(DirPropertyBook book, TaskContext context, ResourceOSType osType)
		throws NDPSException, NamingException
	{
		Hashtable cache = book.getCache();
		// The wrapper is kept in the book's cache under this key, so models built for several
		// systems on one book share one manager and agent.
		PrinterAgentWrapper wrapper = (PrinterAgentWrapper) cache.get("NDPS.PrinterAgentWrapper");
		if (wrapper == null)
		{
			wrapper = new PrinterAgentWrapper(book.getNSObject(), context);
			cache.put("NDPS.PrinterAgentWrapper", wrapper);
		}
		paw = wrapper;
		factory = NDPSUtil.getFactory(context);
		this.osType = osType;
		read();
	}

	private Attributes agentAttributes() throws NDPSException
	{
		Oid[] oids = { Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID, Oid.NDPS_ATT_PRINTER_DRIVER_PROFILE, Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV };
		return paw.getPrinterAgent().getAttributeSet(oids);
	}

	public void read() throws NDPSException, NamingException
	{
		Attributes atts = agentAttributes();
		Attribute rs = atts.get(Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV.getString());
		// With no current resource service attribute the driver list is empty, so no driver can be
		// selected.
		drivers = rs == null ? new PrinterDriverInfo[0]
				: factory.createResourceManager(((QualifiedName) rs.get()).getName()).getPrinterDrivers(osType.getType());
		profiles = new DriverProfileWrapper(paw.getManager()).getProfiles(true, osType.getType(), false);
		currentDriverId = null;
		currentProfileId = null;
		driver = -1;
		profile = -1;
		Attribute ids = atts.get(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());
		// If several stored ids are for this system, the last one wins.
		for (int i = 0; ids != null && i < ids.size(); i++)
			if (((ResourcePrinterId) ids.get(i)).getOSType() == osType)
				currentDriverId = (ResourcePrinterId) ids.get(i);
		// A driver matches by INF file: the first one with that file is taken, and a later one
		// with the same file replaces it only if its name equals the stored key name. For example,
		// if drivers A, B and C share the file and the key is B, the index goes to 0, then to 1,
		// and C leaves it at 1.
		for (int i = 0; currentDriverId != null && i < drivers.length; i++)
			if (drivers[i].getInfFileName().equals(currentDriverId.getInfFileName())
					&& (driver < 0 || drivers[i].getName().equals(currentDriverId.getKeyName())))
				driver = i;
		ids = atts.get(Oid.NDPS_ATT_PRINTER_DRIVER_PROFILE.getString());
		for (int i = 0; ids != null && i < ids.size(); i++)
			if (((DriverProfileId) ids.get(i)).getOSType() == osType.getType())
				currentProfileId = (DriverProfileId) ids.get(i);
		// The last profile whose name equals the stored profile's name is selected.
		for (int i = 0; currentProfileId != null && i < profiles.length; i++)
			if (profiles[i].getProfileName().equals(currentProfileId.getProfileName()))
				profile = i;
	}

	/** Writes the chosen driver and profile of this system, keeping those of the others. */
	public void apply() throws NDPSException, NamingException
	{
		// Read fresh from the agent, so the other systems' entries are kept as the agent holds
		// them now.
		Attributes atts = agentAttributes();
		Attribute ids = new BasicAttribute(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());
		Attribute old = atts.get(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());
		for (int i = 0; old != null && i < old.size(); i++)
			if (((ResourcePrinterId) old.get(i)).getOSType() != osType)
				ids.add(old.get(i));
		// An index of -1 or past the end of the list adds nothing, so the replace below removes
		// this system's driver.
		if (driver >= 0 && driver < drivers.length)
			ids.add(new ResourcePrinterId(osType, drivers[driver].getName(), drivers[driver].getMfrName(),
					drivers[driver].getInfFileName()));
		Attribute profileIds = new BasicAttribute(Oid.NDPS_ATT_PRINTER_DRIVER_PROFILE.getString());
		old = atts.get(Oid.NDPS_ATT_PRINTER_DRIVER_PROFILE.getString());
		for (int i = 0; old != null && i < old.size(); i++)
			if (((DriverProfileId) old.get(i)).getOSType() != osType.getType())
				profileIds.add(old.get(i));
		if (profile >= 0 && profile < profiles.length)
			profileIds.add(profiles[profile].getProfileId());
		Attributes changes = new BasicAttributes(true);
		changes.put(ids);
		changes.put(profileIds);
		// REPLACE_ATTRIBUTE swaps each attribute's whole value set for the one built here, which
		// is why the other systems' entries were copied in first.
		paw.getPrinterAgent().modifyAttrs(DirContext.REPLACE_ATTRIBUTE, changes);
		// Reloads so that the lists, the current ids and the indexes match what the agent now
		// holds.
		read();
	}

	public String getCurrentDriver()
	{
		return currentDriverId == null ? "" : currentDriverId.getKeyName();
	}

	public String getSelectedDriver()
	{
		return String.valueOf(driver);
	}

	public String getDrivers(TaskContext context)
	{
		StringList s = new StringList();
		for (int i = 0; i < drivers.length; i++)
			s.add(drivers[i].getName(), String.valueOf(i), context);
		return s.getList(context);
	}

	public String getCurrentProfile()
	{
		return currentProfileId == null ? "" : currentProfileId.getProfileName();
	}

	public String getSelectedProfile()
	{
		return String.valueOf(profile);
	}

	public String getProfiles(TaskContext context)
	{
		StringList s = new StringList();
		for (int i = 0; i < profiles.length; i++)
			s.add(profiles[i].getProfileName(), String.valueOf(i), context);
		return s.getList(context);
	}

	public void setDriver(int index)
	{
		driver = index;
	}

	public void setProfile(int index)
	{
		profile = index;
	}

	public String toString()
	{
		return "Printer Driver Model: " + paw.getPrinterDN() + "\nOS: " + osType.getName() + "\nDriver: "
				+ getCurrentDriver() + " (" + driver + ")\nProfile: " + getCurrentProfile() + " (" + profile + ")";
	}
}
