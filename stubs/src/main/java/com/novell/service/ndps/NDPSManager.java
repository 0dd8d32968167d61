/*
 * Stand-in for a print manager (outside program) reached through the print services' client: it
 * keeps, for as long as the console runs, the objects it manages (printer agents, driver profiles,
 * the settings of its banners, its own attributes), each a set of attributes named by Oid strings.
 * Its broker (primary resource service) and server version are the directory attributes
 * "Resource Service" and "Server Version" of its object; its banners are those of its broker's
 * resource service. It starts with the driver profiles of its object's attribute "Driver Profile",
 * each "<system number>|<driver path>|<profile name>|<driver name>|<settings>". Modify operations:
 * 1 adds values, 2 replaces them (no values: removes the attribute), 3 removes the attribute.
 */
package com.novell.service.ndps;

import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.Directory;
import com.novell.application.console.snapin.ObjectEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

public class NDPSManager
{
	private static final Map<String, Map<String, Object[]>> MANAGERS = new ConcurrentHashMap<>();

	private final NDPSObjectFactory factory;
	private final ObjectEntry entry;
	/** Key "class|identification" to { identification, BasicAttributes }. */
	private final Map<String, Object[]> objects;

	NDPSManager(NDPSObjectFactory factory, ObjectEntry entry)
	{
		this.factory = factory;
		this.entry = entry;
		objects = MANAGERS.computeIfAbsent(entry.getDN().toLowerCase(), k -> profiles(factory, entry));
	}

	/** A manager's objects when the console starts: the driver profiles of its directory attribute "Driver Profile". */
	private static Map<String, Object[]> profiles(NDPSObjectFactory factory, ObjectEntry entry)
	{
		Map<String, Object[]> objects = Collections.synchronizedMap(new LinkedHashMap<String, Object[]>());
		for (String profile : factory.values(entry, "Driver Profile"))
		{
			String[] p = profile.split("\\|", 5);
			ObjIdent_DriverProfileId id = new ObjIdent_DriverProfileId(Integer.parseInt(p[0]), p[1], p[2]);
			BasicAttributes attributes = new BasicAttributes(Oid.NDPS_ATT_DRIVER_PROFILE_KEYNAME.getString(), p[3], true);
			attributes.put(Oid.NDPS_ATT_DRIVER_PROFILE_DATA.getString(), p[4].getBytes(StandardCharsets.UTF_8));
			objects.put(key(Oid.NDPS_OC_DRIVER_PROFILE, id), new Object[] { id, attributes });
		}
		return objects;
	}

	private static String key(Oid oc, Object id)
	{
		String k = id instanceof ObjIdent_SimpleName ? ((ObjIdent_SimpleName) id).getName()
				: id instanceof DriverProfileId ? id.toString() : "";
		return (oc.getString() + "|" + k).toLowerCase();
	}

	/** The object's entry, { identification, attributes }; -601 if the manager has none. */
	private Object[] object(Oid oc, Object id)
	{
		Object[] o = objects.get(key(oc, id));
		if (o == null && oc == Oid.NDPS_OC_MANAGER)
			objects.put(key(oc, id), o = new Object[] { id, new BasicAttributes(true) });
		if (o == null && oc == Oid.NDPS_OC_BANNER && banners().contains(((ObjIdent_SimpleName) id).getName()))
			objects.put(key(oc, id), o = new Object[] { id, new BasicAttributes(Oid.NDPS_ATT_BANNER_POSITION.getString(), 0, true) });
		if (o == null)
			throw new NDPSException("the print manager has no such object: " + key(oc, id), -601);
		return o;
	}

	/** The names of the banners of the manager's broker. */
	private List<String> banners()
	{
		QualifiedName rs = primaryResourceService();
		if (rs == null)
			throw new NDPSException(entry.getName() + " has no primary resource service", 1114117);
		List<String> names = new ArrayList<>();
		Collections.addAll(names, factory.createResourceManager(rs.getName()).getBanners());
		return names;
	}

	QualifiedName primaryResourceService()
	{
		String broker = factory.value(entry, "Resource Service");
		return broker == null ? null : new QualifiedName(Directory.getTree(), "." + broker);
	}

	/** The values of the attributes asked for (all when oids is null). */
	private static BasicAttributes select(Attributes all, Oid[] oids)
	{
		BasicAttributes out = new BasicAttributes(true);
		for (NamingEnumeration<? extends Attribute> e = all.getAll(); e.hasMoreElements();)
		{
			Attribute a = e.nextElement();
			boolean wanted = oids == null;
			for (int i = 0; oids != null && i < oids.length; i++)
				wanted |= oids[i].getString().equalsIgnoreCase(a.getID());
			if (wanted)
				out.put((Attribute) a.clone());
		}
		return out;
	}

	public void addPrinterAgent(String name)
	{
		if (objects.containsKey(key(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(name))))
			throw new NDPSException("the printer agent " + name + " exists", 983043);
		objects.put(key(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(name)), new Object[] { new ObjIdent_SimpleName(name),
				new BasicAttributes(Oid.NDPS_ATT_PRINTER_AGENT_NAME.getString(), name, true) });
	}

	public void removePrinterAgent(String name)
	{
		object(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(name));
		objects.remove(key(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(name)));
	}

	/** Ends the session with the manager (the stand-in holds none). */
	public void close()
	{
	}

	public PrinterAgentInfo[] getPrinterAgents()
	{
		List<PrinterAgentInfo> agents = new ArrayList<>();
		for (MODObjectInfo o : getMODObjects(Oid.NDPS_OC_PRINTER, null))
			agents.add(new PrinterAgentInfo(((ObjIdent_SimpleName) o.getId()).getName()));
		return agents.toArray(new PrinterAgentInfo[0]);
	}

	/** The manager's printer pools: the stand-in keeps none, as no job makes one. */
	public PrinterPool[] getPrinterPools()
	{
		return new PrinterPool[0];
	}

	/** The object's attributes; the manager's own add its broker and version, an agent's its current resource service. */
	public BasicAttributes getAttributeSet(Oid oc, Object id, Oid[] oids)
	{
		Attributes all = (Attributes) ((Attributes) object(oc, id)[1]).clone();
		QualifiedName rs = primaryResourceService();
		if (oc == Oid.NDPS_OC_MANAGER && rs != null)
			all.put(Oid.NDPS_ATT_PRT_PRIM_RESOURCE_SVC.getString(), rs);
		if (oc == Oid.NDPS_OC_PRINTER && rs != null)
			all.put(Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV.getString(), rs);
		String version = factory.value(entry, "Server Version");
		if (oc == Oid.NDPS_OC_MANAGER && version != null)
			all.put(Oid.NDPS_ATT_SERVER_VERSION.getString(), Integer.valueOf(version));
		return select(all, oids);
	}

	public void modifyAttrs(Oid oc, Object id, int operation, Attributes changes)
	{
		Attributes attributes = (Attributes) object(oc, id)[1];
		for (NamingEnumeration<? extends Attribute> e = changes.getAll(); e.hasMoreElements();)
		{
			Attribute change = e.nextElement();
			Attribute stored = operation == 1 ? attributes.get(change.getID()) : null;
			if (stored == null)
				stored = new BasicAttribute(change.getID());
			try
			{
				for (int i = 0; operation != 3 && i < change.size(); i++)
					if (change.get(i) != null)
						stored.add(change.get(i));
			}
			catch (NamingException x)
			{
				throw new NDPSException(x.getMessage(), -1);
			}
			attributes.remove(change.getID());
			if (stored.size() > 0)
				attributes.put(stored);
		}
	}

	public MODObjectInfo[] getMODObjects(Oid oc, Oid[] oids)
	{
		if (oc == Oid.NDPS_OC_BANNER)
			for (String banner : banners())
				object(oc, new ObjIdent_SimpleName(banner));
		List<MODObjectInfo> found = new ArrayList<>();
		synchronized (objects)
		{
			for (Map.Entry<String, Object[]> o : objects.entrySet())
				if (o.getKey().startsWith(oc.getString().toLowerCase() + "|"))
					found.add(new MODObjectInfo(o.getValue()[0], select((Attributes) o.getValue()[1], oids)));
		}
		return found.toArray(new MODObjectInfo[0]);
	}

	public void createMODObject(Oid oc, Object id, boolean replace, Attributes attributes)
	{
		if (objects.containsKey(key(oc, id)))
			throw new NDPSException("the object exists: " + key(oc, id), 983043);
		objects.put(key(oc, id), new Object[] { id, select(attributes, null) });
	}

	public void deleteMODObject(Oid oc, Object id)
	{
		object(oc, id);
		objects.remove(key(oc, id));
	}

	/** Links the agent and the directory's printer object: the object names the manager, the agent and takes its address. */
	void link(String agent, String printerDN)
	{
		Attributes attributes = (Attributes) object(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(agent))[1];
		ObjectEntry printer = factory.entry(printerDN, "NDPS Printer", -601, -601);
		factory.write(printer, "PSM Name", factory.namespace().getUnrootedName(entry));
		factory.write(printer, "Printer Agent Name", agent);
		ObjectAttribute address = factory.attribute(entry, "Network Address");
		if (address != null)
			factory.write(printer, "Network Address", Collections.list(address.getValueComponents()).toArray());
		BasicAttribute alias = new BasicAttribute(Oid.NDPS_ATT_PRINTER_NAME_ALIASES.getString(),
				new QualifiedName(Directory.getTree(), "." + factory.namespace().getUnrootedName(printer)));
		attributes.put(alias);
	}
}
