/*
 * Holds the identification data of one printer agent for the ID page. Description, location and
 * manager come from the directory object. Manufacturer, model and control plug-in come from the
 * agent itself, along with the list of control plug-ins on offer. The constructor takes a
 * PrinterAgentWrapper shared through the property book's cache, or creates one, and then read
 * fills every field; the page edits description, location and plug-in through setters. save writes
 * description and location to the directory object, while apply pushes location, description and
 * plug-in to the agent and removes any attribute the user emptied.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.Registry;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.jdom.Document;
import org.jdom.Element;

public class PrinterIDModel
{
	private static final String PA_NAME = "Printer Agent Name";
	private static final String MANAGER = "PSM Name";
	private static final String DESCRIPTION = "Description";
	/**
	 * Directory attribute name read into location and written back by save.
	 */
	private static final String L = "L";

	private PrinterAgentWrapper paw;
	private String description;
	private String location;
	private String manager;
	private String manufacturer;
	private String model;

	/**
	 * Display-name/id pairs of the plug-ins found in the global registry, rebuilt on every read.
	 */
	private StringList printerControlPlugins;
	private String printerControlPlugin;


	public PrinterIDModel (DirPropertyBook dpb,TaskContext context)
		   throws NDPSException, NamingException,
				  ComponentCreationException, PageException 
	{

		// The wrapper is kept in the book's cache under a fixed key, so every page of the same
		// property book uses one wrapper; the first model to run creates and stores it.
		Hashtable cache = dpb.getCache();
		paw = (PrinterAgentWrapper) cache.get("NDPS.PrinterAgentWrapper");
		if (paw == null)
		{
			paw = new PrinterAgentWrapper (dpb.getNSObject(), context);
			cache.put("NDPS.PrinterAgentWrapper", paw);
		}
		read(context);
	}

	public void read (TaskContext context)
		   throws NDPSException, NamingException,
				  ComponentCreationException, PageException 
	{
		// These three come from directory attributes through the wrapper; the rest come from the
		// agent's attribute set.
		manager = paw.readStringAttribute (MANAGER);
		description = paw.readStringAttribute (DESCRIPTION);
		location = paw.readStringAttribute (L);

		Oid[] oidList = 
		{
			Oid.NDPS_ATT_PRINTER_MANUFACTURER,
			Oid.NDPS_ATT_PRINTER_MODEL,
			Oid.NDPS_ATT_PRINTER_CONTROL_PLUGIN
		};
		// All three agent attributes are requested together before their values are read below.
		paw.loadAttributeSet(oidList);
		manufacturer = paw.getAttributeValueString (
			Oid.NDPS_ATT_PRINTER_MANUFACTURER);
		model = paw.getAttributeValueString (Oid.NDPS_ATT_PRINTER_MODEL);

		findAvailablePlugins(context);
		printerControlPlugin = paw.getAttributeValueString (
			Oid.NDPS_ATT_PRINTER_CONTROL_PLUGIN);

	}

	/**
	 * Writes only description and location, and to the directory object; the plug-in reaches the
	 * agent only through apply.
	 */
	public void save ()
		throws SPIException, ComponentCreationException, NamespaceException 
	{
		paw.saveAttribute (DESCRIPTION, description);
		paw.saveAttribute (L, location);
	}

	public void apply() throws NDPSException
	{

		// Builds one REPLACE set, but a value the user emptied is sent as a REMOVE so the
		// attribute goes away instead of being stored empty. Example: with location "" and
		// description "Lab", the location is removed, bas is reset, and then description and
		// plug-in go out in a single replace.
		BasicAttributes bas = new BasicAttributes();
		// Allow the user to clear the location value
		if (location != null)
		{
			bas.put(new BasicAttribute(
				Oid.NDPS_ATT_PRINTER_LOCATIONS.getString(), location));
			if (location.length() == 0)
			{
				paw.getPrinterAgent().modifyAttrs(
					DirContext.REMOVE_ATTRIBUTE, bas);
				// Reset so the removed location is not sent again in the replace below.
				bas = new BasicAttributes();
			}
		}

		// Allow the user to clear the description value
		if (description != null)
		{
			// A null description is left out of both calls, so the agent's value stays as it is.
			if (description.length() == 0)
			{
				BasicAttributes descAttrs = new BasicAttributes(
					Oid.NDPS_ATT_DESCRIPTOR.getString(), description);
				paw.getPrinterAgent().modifyAttrs(
					DirContext.REMOVE_ATTRIBUTE, descAttrs);
			}
			else
			{
				bas.put(new BasicAttribute(Oid.NDPS_ATT_DESCRIPTOR.getString(), 
					description));
			}
		}

		// The plug-in is put into the replace set on every apply.
		bas.put(new BasicAttribute(Oid.NDPS_ATT_PRINTER_CONTROL_PLUGIN.getString(),
				printerControlPlugin));

		paw.getPrinterAgent().modifyAttrs(DirContext.REPLACE_ATTRIBUTE, bas);
	}

	public String getPrinterDN()
	{
		return paw.getPrinterDN();
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getPrinterAgentName()
	{
		return paw.getPrinterAgentName();
	}

	public String getManager()
	{
		return manager;
	}

	public ArrayList getNetworkAddress()
	{
		return paw.getNetworkAddress();
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public String getModel()
	{
		return model;
	}

	public void setNSObject(NSObject nso)
	{
		paw.setNSObject(nso);
	}

	public String getPrinterControlPlugin()
	{
		return printerControlPlugin;
	}

	public void setPrinterControlPlugin(String printerControls)
	{
		this.printerControlPlugin = printerControls;
	}

	/**
	 * Fills printerControlPlugins from the global registry, where each entry is an XML document.
	 * Its display name and the trimmed text of its id child become one pair in the list. A
	 * framework that lacks the registry method raises NoSuchMethodError, which is turned into a
	 * PageException carrying the localized read-error text.
	 */
	private void findAvailablePlugins(TaskContext context)
		throws PageException
	{
		printerControlPlugins = new StringList();
		ArrayList availablePlugins;
		try
		{
			availablePlugins =
			Registry.getRegistry("Global").getPrinterControlPlugins();
		}
		catch (NoSuchMethodError nsme)
		{
			String eb = eMFrameUtils.getLocalizedString (
				"iPrintResources", "ErrorPrinterIDRead", context);
			String ex = "Need version 2.02 field patch 1 or newer version" +
				" of iManager.";
			throw new PageException(eb, ex);
		}

		int numPlugins = availablePlugins.size();
		if (D.isDebugEnabled())
		{
			System.out.println("Number of printer control plugins found: "
				 + numPlugins);
		}
		for (int i = 0; i < numPlugins; i++)
		{
			Document doc = (Document) availablePlugins.get(i);
			Element rootElement = doc.getRootElement();
			String displayName = eMFrameUtils.getDisplayName(doc, context);
			String id = rootElement.getChildTextTrim("id");

			if (D.isDebugEnabled())
			{
				System.out.println("Printer Control Display Name: " +
					displayName);
				System.out.println("Printer Control ID: " + id);
			}

			printerControlPlugins.add(displayName, id, context);
		}
		
	}

	public StringList getAvailablePlugins()
	{
		return printerControlPlugins;
	}


	/**
	 * Used by the pages' debug output; the plug-in fields are not included.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("Printer Indentification Model: ");
		sb.append(paw.getObjectEntry().getFullName());
		sb.append("\nPrinter Agent Name: ");
		sb.append(getPrinterAgentName());
		sb.append("\nDescription: ");
		sb.append(description);
		sb.append("\nLocation: ");
		sb.append(location);
		sb.append("\nDS Name: ");
		sb.append(getPrinterDN());
		sb.append("\nManager: ");
		sb.append(manager);
		sb.append("\nNetwork Address: ");
		sb.append(getNetworkAddress());
		sb.append("\nManufacturer: ");
		sb.append(manufacturer);
		sb.append("\nModel: ");
		sb.append(model);

		return sb.toString();
	}
}
