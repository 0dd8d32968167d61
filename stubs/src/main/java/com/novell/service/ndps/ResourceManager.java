/*
 * Stand-in for a broker's resource service (outside program): the printer drivers (one list a
 * client system) and the banners it holds, kept for as long as the console runs. A driver is added
 * as its package: text lines "name=", "manufacturer=" and "inf=" (the INF file's path in the
 * package, "<folder>/<file>"); it is kept under "<system number>/<folder>/<file>". A broker's
 * resource service starts with the drivers of its directory attribute "Printer Driver", each
 * "<system number>|<package lines>" with "|" between the lines.
 */
package com.novell.service.ndps;

import com.novell.application.console.snapin.ObjectEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceManager
{
	private static final Map<String, Map<String, Object[]>> DRIVERS = new ConcurrentHashMap<>();
	private static final Map<String, Set<String>> BANNERS = new ConcurrentHashMap<>();

	/** Path to { PrinterDriverInfo, package }. */
	private final Map<String, Object[]> drivers;
	private final Set<String> banners;

	ResourceManager(NDPSObjectFactory factory, ObjectEntry broker)
	{
		boolean starting = !DRIVERS.containsKey(broker.getDN().toLowerCase());
		drivers = DRIVERS.computeIfAbsent(broker.getDN().toLowerCase(),
				k -> Collections.synchronizedMap(new LinkedHashMap<String, Object[]>()));
		for (String d : starting ? factory.values(broker, "Printer Driver") : List.<String>of())
		{
			byte[] driverPackage = d.substring(d.indexOf('|') + 1).replace('|', '\n').getBytes(StandardCharsets.UTF_8);
			addPrinterDriver(ResourceOSType.forType(Integer.parseInt(d.substring(0, d.indexOf('|')))), driverPackage,
					driverPackage.length);
		}
		banners = BANNERS.computeIfAbsent(broker.getDN().toLowerCase(),
				k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
	}

	public PrinterDriverInfo[] getPrinterDrivers(int osType)
	{
		List<PrinterDriverInfo> found = new ArrayList<>();
		synchronized (drivers)
		{
			for (Object[] d : drivers.values())
				if (((PrinterDriverInfo) d[0]).getInfFileName().startsWith(osType + "/"))
					found.add((PrinterDriverInfo) d[0]);
		}
		return found.toArray(new PrinterDriverInfo[0]);
	}

	/** Adds (or replaces) the driver of the package's first length bytes. */
	public void addPrinterDriver(ResourceOSType osType, byte[] driverPackage, int length)
	{
		Properties p = new Properties();
		try
		{
			p.load(new ByteArrayInputStream(driverPackage, 0, length));
		}
		catch (IOException e)
		{
			throw new NDPSException(e.getMessage(), -1);
		}
		String name = p.getProperty("name"), inf = p.getProperty("inf");
		if (name == null || inf == null || inf.indexOf('/') <= 0)
			throw new NDPSException("not a driver package", -1);
		String path = osType.getType() + "/" + inf;
		drivers.put(path, new Object[] { new PrinterDriverInfo(name, p.getProperty("manufacturer", ""), path),
				driverPackage.clone() });
	}

	/** Removes the driver of the system kept in that folder; -601 if there is none. */
	public void deletePrinterDriver(int osType, String folder)
	{
		if (drivers.remove(osType + "/" + folder + "/" + fileOf(osType, folder)) == null)
			throw new NDPSException("no driver " + folder, -601);
	}

	private String fileOf(int osType, String folder)
	{
		for (PrinterDriverInfo d : getPrinterDrivers(osType))
			if (d.getInfFileName().startsWith(osType + "/" + folder + "/"))
				return d.getInfFileName().substring((osType + "/" + folder + "/").length());
		return "";
	}

	/** The package of the driver of that path; -601 if there is none. */
	public byte[] getPrinterDriver(String infFileName)
	{
		Object[] d = drivers.get(infFileName);
		if (d == null)
			throw new NDPSException("no driver " + infFileName, -601);
		return ((byte[]) d[1]).clone();
	}

	public String[] getBanners()
	{
		return banners.toArray(new String[0]);
	}

	public void addBanner(String name)
	{
		if (!banners.add(name))
			throw new NDPSException("the banner " + name + " exists", 983043);
	}

	public void deleteBanner(String name)
	{
		if (!banners.remove(name))
			throw new NDPSException("no banner " + name, -601);
	}
}
