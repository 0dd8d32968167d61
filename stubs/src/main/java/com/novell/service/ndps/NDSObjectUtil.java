/*
 * Stand-in for the print services' directory helper (outside code): creates and deletes the
 * directory objects of printers ("NDPS Printer") and brokers ("NDPS Broker"). A broker keeps its
 * services as "Broker Services" (1 service registry, 2 resource service, 4 event service) and the
 * resource service's volume and path; it takes the address of the volume's server.
 */
package com.novell.service.ndps;

import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.service.jncp.NSIException;

import java.util.Collections;

public class NDSObjectUtil
{
	private final NDPSObjectFactory factory;

	NDSObjectUtil(NDPSObjectFactory factory)
	{
		this.factory = factory;
	}

	/** Creates the printer object of the dotted name; -606 if it exists, -610 for a bad name. */
	public void createPrinterObject(String printerDN)
	{
		create(printerDN, "NDPS Printer", -606);
	}

	public void deletePrinterObject(String printerDN)
	{
		try
		{
			factory.namespace().delete(factory.entry(printerDN, "NDPS Printer", -601, -601));
		}
		catch (NSIException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new NDPSException(e.getMessage(), -1);
		}
	}

	public void createBrokerObject(String brokerDN, int services)
	{
		createBrokerObject(brokerDN, null, null, services);
	}

	/** Creates the broker object; 720898 if it exists, -601 if the volume does not, 720900 if it is no volume. */
	public void createBrokerObject(String brokerDN, String volume, String path, int services)
	{
		ObjectEntry volumeEntry = volume == null ? null : factory.entry(volume, "Volume", -601, 720900);
		ObjectEntry broker = create(brokerDN, "NDPS Broker", 720898);
		factory.write(broker, "Broker Services", services);
		if (volumeEntry == null)
			return;
		factory.write(broker, "Resource Volume", factory.namespace().getUnrootedName(volumeEntry));
		factory.write(broker, "Resource Path", path);
		String server = factory.value(volumeEntry, "Host Server");
		ObjectAttribute address = server == null ? null
				: factory.attribute(factory.entry(server, null, -601, -601), "Network Address");
		if (address != null)
			factory.write(broker, "Network Address", Collections.list(address.getValueComponents()).toArray());
	}

	private ObjectEntry create(String dottedName, String className, int exists)
	{
		NDSNamespace ns = factory.namespace();
		int dot = dottedName.indexOf('.');
		try
		{
			ObjectEntry container = ns.getObjectEntry(dot < 0 ? "" : dottedName.substring(dot + 1));
			return ns.create(ns.createObjectEntry(container, dot < 0 ? dottedName : dottedName.substring(0, dot), className));
		}
		catch (UniqueSPIException e)
		{
			throw new NDPSException(e.getMessage(), e.getErrorCode() == -614 ? exists : e.getErrorCode());
		}
		catch (NSIException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new NDPSException(e.getMessage(), -1);
		}
	}
}
