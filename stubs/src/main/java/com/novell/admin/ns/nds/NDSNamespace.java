/*
 * Stand-in for the directory's admin namespace (outside code): reads and writes the entries of the
 * directory stand-in in process, as the signed-in administrator.
 */
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.ValueComponent;
import com.novell.application.console.snapin.DefaultIndexedObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class NDSNamespace extends AdminNamespace
{
	private static final NDSSchemaDefinition SCHEMA = new NDSSchemaDefinition();

	/** Old DN (lower case) to new DN of each renamed entry: an entry keeps its identity across a rename. */
	private static final Map<String, String> RENAMED = new ConcurrentHashMap<>();

	private final String adminName;

	/** A namespace for the signed-in user of that dotted name. */
	public NDSNamespace(String adminName)
	{
		this.adminName = adminName;
	}

	public ObjectEntry getRootEntry()
	{
		return new ObjectEntry(this, "", "Tree Root");
	}

	/** The entry of a DN, typed by its first object class; -601 when there is none. */
	public ObjectEntry entryForDn(String dn) throws SPIException
	{
		if (dn.isEmpty())
			return getRootEntry();
		return entryOf(read(dn));
	}

	private ObjectEntry entryOf(Entry e)
	{
		return new ObjectEntry(this, e.getDN(), Directory.typeOf(e.getObjectClassValues()));
	}

	private Entry read(String dn) throws SPIException
	{
		try
		{
			Entry e = Directory.server().getEntry(dn);
			if (e == null)
				throw new UniqueSPIException("The object " + Directory.toDotted(dn) + " was not found.", -601);
			return e;
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
	}

	private static SPIException fail(LDAPException x)
	{
		ResultCode rc = x.getResultCode();
		int code = rc == ResultCode.NO_SUCH_OBJECT ? -601 : rc == ResultCode.ENTRY_ALREADY_EXISTS ? -614
				: rc == ResultCode.NOT_ALLOWED_ON_NONLEAF ? -627 : rc == ResultCode.INVALID_DN_SYNTAX ? -610 : -1;
		return new UniqueSPIException(x.getMessage(), code);
	}

	/** The entry of the name; -601 when there is none. */
	public ObjectEntry getObjectEntry(String name) throws SPIException
	{
		return entryForDn(Directory.toDn("", name));
	}

	/** The entry of a name relative to the parent, or failing that, of the whole name; -601 when neither is. */
	public ObjectEntry getObjectEntry(ObjectEntry parent, String name) throws SPIException
	{
		if (parent != null && !parent.getDN().isEmpty() && doesExist(parent, name))
			return entryForDn(Directory.toDn(parent.getDN(), name));
		return getObjectEntry(name);
	}

	public boolean doesExist(ObjectEntry parent, String name) throws SPIException
	{
		try
		{
			return Directory.server().getEntry(Directory.toDn(parent.getDN(), name)) != null;
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
	}

	public NSObject getDetails(ObjectEntry entry) throws SPIException
	{
		if (entry == null)
			throw new UniqueSPIException("no such entry", -601);
		Vector<ObjectAttribute> attributes = new Vector<>();
		if (!entry.getDN().isEmpty())
			for (Attribute a : read(entry.getDN()).getAttributes())
			{
				if (Directory.isOperational(a.getName()))
					continue;
				NDSAttributeDefinition d = Directory.attribute(a.getName());
				if (d == null)
					d = new NDSAttributeDefinition(a.getName(), NDSSyntax.SYN_CI_STRING, false);
				Vector<ValueComponent> values = new Vector<>();
				for (byte[] raw : a.getValueByteArrays())
					values.add(Directory.decode(a.getName(), raw));
				attributes.add(new ObjectAttribute(d, values));
			}
		return new NSObject(entry, attributes);
	}

	public ObjectAttribute getAttribute(ObjectEntry entry, String name) throws SPIException
	{
		return getDetails(entry).getAttribute(name);
	}

	public ObjectEntryEnumeration getChildren(ObjectEntry parent) throws SPIException
	{
		return getChildren(parent, null);
	}

	public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SPIException
	{
		List<ObjectEntry> containers = new ArrayList<>();
		for (ObjectEntryEnumeration e = getChildren(parent, modifier); e.hasMoreElements();)
		{
			ObjectEntry child = e.next();
			if (child.getObjectType().isContainer())
				containers.add(child);
		}
		return new DefaultIndexedObjectEntryEnumeration(containers);
	}

	/**
	 * The entries below the parent (the whole subtree for a sub-container search) that match any of
	 * the modifier's filter entries and its attribute filter, sorted by name.
	 */
	public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SPIException
	{
		if (parent == null)
			throw new UniqueSPIException("no such entry", -601);
		boolean subtree = modifier != null && modifier.isSubContainerSearch();
		List<SearchResultEntry> found = new ArrayList<>();
		try
		{
			if (parent.getDN().isEmpty())
			{
				for (DN base : Directory.server().getBaseDNs())
				{
					SearchResultEntry top = Directory.server().getEntry(base.toString());
					if (top == null)
						continue;
					found.add(top);
					if (subtree)
						found.addAll(Directory.server().search(base.toString(), SearchScope.SUBORDINATE_SUBTREE,
								"(objectClass=*)").getSearchEntries());
				}
			}
			else
				found.addAll(Directory.server().search(parent.getDN(),
						subtree ? SearchScope.SUBORDINATE_SUBTREE : SearchScope.ONE, "(objectClass=*)")
						.getSearchEntries());
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
		List<ObjectEntry> entries = new ArrayList<>();
		for (SearchResultEntry e : found)
			if (matches(e, modifier))
				entries.add(entryOf(e));
		entries.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
		return new DefaultIndexedObjectEntryEnumeration(entries);
	}

	private static boolean matches(Entry e, ResultModifier modifier)
	{
		if (modifier == null)
			return true;
		String name = Directory.leafName(e.getDN());
		String[] classes = e.getObjectClassValues() == null ? new String[] { "Top" } : e.getObjectClassValues();
		boolean subClasses = modifier instanceof NDSFilterResultModifier
				&& ((NDSFilterResultModifier) modifier).isIncludeSubClasses();
		ResultModifierFilterEntry[] filters = modifier.getFilters();
		boolean any = filters.length == 0;
		for (ResultModifierFilterEntry f : filters)
			any |= glob(f.getNameFilter(), name) && typeMatches(f.getTypeFilter(), classes, subClasses);
		if (!any)
			return false;
		if (modifier instanceof FilterResultModifier && ((FilterResultModifier) modifier).getFilter() != null)
			return ((FilterResultModifier) modifier).getFilter().matches(item -> {
				Attribute a = e.getAttribute(Directory.ldapName(item[0]));
				if (a != null)
					for (byte[] raw : a.getValueByteArrays())
						if (glob(item[2], Directory.decode(a.getName(), raw).toString()))
							return true;
				return false;
			});
		return true;
	}

	private static boolean typeMatches(String[] types, String[] classes, boolean subClasses)
	{
		if (types == null || types.length == 0)
			return true;
		List<String> wanted = new ArrayList<>();
		for (String t : types)
			if (t != null)
				wanted.add(t.toLowerCase());
		List<String> have = new ArrayList<>();
		if (subClasses)
		{
			for (String c : classes)
				for (String s : Directory.classChain(c))
					have.add(s.toLowerCase());
		}
		else
			have.add(Directory.typeOf(classes).toLowerCase());
		for (String h : have)
			if (wanted.contains(h))
				return true;
		return false;
	}

	/** Case-ignoring match with '*' standing for any text; a null or empty pattern matches all. */
	static boolean glob(String pattern, String text)
	{
		if (pattern == null || pattern.isEmpty() || pattern.equals("*"))
			return true;
		StringBuilder re = new StringBuilder("(?i)");
		for (String part : pattern.split("\\*", -1))
			re.append(re.length() > 4 ? ".*" : "").append(java.util.regex.Pattern.quote(part));
		return text.matches(re.toString());
	}

	public ObjectEntry createObjectEntry(ObjectEntry parent, String name, String className) throws SPIException
	{
		if (name == null || name.trim().isEmpty())
			throw new UniqueSPIException("An object name cannot be empty.", -610);
		String rdn = new RDN(Directory.namingAttribute(className), String.join(".", Directory.split(name))).toString();
		return new ObjectEntry(this, parent.getDN().isEmpty() ? rdn : rdn + "," + parent.getDN(), className);
	}

	public NSObject createNSObject(ObjectEntry entry, Vector attributes) throws SPIException
	{
		return new NSObject(entry, attributes);
	}

	public ObjectEntry create(ObjectEntry entry) throws SPIException, SnapinVetoException
	{
		return create(new NSObject(entry, null));
	}

	/** Adds the entry with its class chain, its naming value and the object's attributes; -614 if it exists. The object then holds the attributes as stored. */
	public ObjectEntry create(NSObject object) throws SPIException, SnapinVetoException
	{
		ObjectEntry entry = object.getObjectEntry();
		Entry e = new Entry(entry.getDN());
		List<String> classes = new ArrayList<>(Directory.classChain(entry.getTypeName()));
		if (!classes.contains("Top"))
			classes.add("Top");
		ObjectAttribute oc = object.getAttribute("Object Class");
		if (oc != null)
			for (Enumeration v = oc.getValueComponents(); v.hasMoreElements();)
			{
				String c = v.nextElement().toString();
				if (!classes.contains(c))
					classes.add(c);
			}
		e.addAttribute("objectClass", classes.toArray(new String[0]));
		RDN rdn;
		try
		{
			rdn = new DN(entry.getDN()).getRDN();
			e.addAttribute(rdn.getAttributeNames()[0], rdn.getAttributeValues()[0]);
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
		for (Enumeration en = object.getObjectAttributes(); en.hasMoreElements();)
		{
			ObjectAttribute a = (ObjectAttribute) en.nextElement();
			if (a == oc)
				continue;
			// the naming value comes from the entry's name; other values of the naming attribute stay
			boolean naming = a.getName().equalsIgnoreCase(rdn.getAttributeNames()[0]);
			for (byte[] v : encode(a))
				if (!naming || !String.join(".", Directory.split(new String(v, java.nio.charset.StandardCharsets.UTF_8)))
						.equalsIgnoreCase(rdn.getAttributeValues()[0]))
					e.addAttribute(Directory.ldapName(a.getName()), v);
		}
		try
		{
			Directory.server().add(e);
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
		for (Enumeration en = getDetails(entry).getObjectAttributes(); en.hasMoreElements();)
			object.addAttribute((ObjectAttribute) en.nextElement());
		return entry;
	}

	private static List<byte[]> encode(ObjectAttribute a)
	{
		List<byte[]> values = new ArrayList<>();
		NDSAttributeDefinition d = Directory.attribute(a.getName());
		for (Enumeration v = a.getValueComponents(); v.hasMoreElements();)
			values.add(Directory.encode(d, (ValueComponent) v.nextElement()));
		return values;
	}

	/** Writes every attribute of the object whose values differ from the stored ones. */
	public void update(NSObject object) throws SPIException, SnapinVetoException
	{
		String dn = object.getObjectEntry().getDN();
		Entry current;
		try
		{
			current = read(dn);
		}
		catch (SPIException x)
		{
			// an object read before its entry was renamed is written to the renamed entry, but for its name
			if (!RENAMED.containsKey(dn.toLowerCase()))
				throw x;
			current = read(dn = RENAMED.get(dn.toLowerCase()));
		}
		List<Modification> mods = new ArrayList<>();
		for (Enumeration en = object.getObjectAttributes(); en.hasMoreElements();)
		{
			ObjectAttribute a = (ObjectAttribute) en.nextElement();
			String name = Directory.ldapName(a.getName());
			List<byte[]> values = encode(a);
			Attribute stored = current.getAttribute(name);
			if (!dn.equals(object.getObjectEntry().getDN()) && name.equalsIgnoreCase("cn")
					|| sameValues(values, stored == null ? new byte[0][] : stored.getValueByteArrays()))
				continue;
			mods.add(values.isEmpty() ? new Modification(ModificationType.DELETE, name)
					: new Modification(ModificationType.REPLACE, name, values.toArray(new byte[0][])));
		}
		if (mods.isEmpty())
			return;
		try
		{
			Directory.server().modify(dn, mods);
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
	}

	private static boolean sameValues(List<byte[]> a, byte[][] b)
	{
		if (a.size() != b.length)
			return false;
		for (byte[] x : a)
		{
			boolean found = false;
			for (byte[] y : b)
				found |= Arrays.equals(x, y);
			if (!found)
				return false;
		}
		return true;
	}

	public void delete(ObjectEntry entry) throws SPIException, SnapinVetoException
	{
		try
		{
			Directory.server().delete(entry.getDN());
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
	}

	public ObjectEntry move(ObjectEntry entry, ObjectEntry newParent) throws SPIException, SnapinVetoException
	{
		try
		{
			String rdn = new DN(entry.getDN()).getRDNString();
			Directory.server().modifyDN(entry.getDN(), rdn, true, newParent.getDN());
			return entryForDn(newParent.getDN().isEmpty() ? rdn : rdn + "," + newParent.getDN());
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
	}

	public ObjectEntry rename(ObjectEntry entry, String newName) throws SPIException, SnapinVetoException
	{
		try
		{
			DN dn = new DN(entry.getDN());
			String rdn = new RDN(dn.getRDN().getAttributeNames()[0], newName).toString();
			Directory.server().modifyDN(entry.getDN(), rdn, true);
			String parent = dn.getParentString();
			RENAMED.put(entry.getDN().toLowerCase(), parent == null ? rdn : rdn + "," + parent);
			return entryForDn(parent == null ? rdn : rdn + "," + parent);
		}
		catch (LDAPException x)
		{
			throw fail(x);
		}
	}

	public SchemaDefinition getSchemaDefinition(ObjectEntry entry) throws SPIException
	{
		return SCHEMA;
	}

	public AttributeDefinition getAttributeDefinition(ObjectEntry entry, String name) throws SPIException, NamespaceException
	{
		return SCHEMA.getAttributeDefinition(name);
	}

	/** The dotted name without the tree ("" for the tree). */
	public String getUnrootedName(ObjectEntry entry)
	{
		return Directory.toDotted(entry.getDN());
	}

	/** The typed name, e.g. "CN=Server1.OU=dhcp.O=example". */
	public String getFullyTypedName(ObjectEntry entry)
	{
		StringBuilder b = new StringBuilder();
		try
		{
			for (RDN rdn : new DN(entry.getDN()).getRDNs())
				b.append(b.length() == 0 ? "" : ".").append(rdn.getAttributeNames()[0].toUpperCase()).append('=')
						.append(rdn.getAttributeValues()[0].replace(".", "\\."));
		}
		catch (LDAPException x)
		{
			return entry.getDN();
		}
		return b.toString();
	}

	/** The parts of the dotted name, the entry's own first. */
	public String[] getNameComponents(ObjectEntry entry)
	{
		return Directory.split(getUnrootedName(entry)).toArray(new String[0]);
	}

	/** For an alias, the full name of the object it stands for; else the entry's own. */
	public String getDereferencedAliasObjectDN(ObjectEntry entry) throws SPIException
	{
		ObjectAttribute aliased = getDetails(entry).getAttribute("Aliased Object Name");
		if (aliased != null && aliased.getValueComponents().hasMoreElements())
			return aliased.getValueComponents().nextElement() + "." + Directory.getTree() + ".";
		return entry.getFullName();
	}

	/** The class of each named object, in order; -601 for a name with no object. */
	public ObjectType[] getObjectType(ObjectEntry tree, String[] names) throws SPIException
	{
		ObjectType[] types = new ObjectType[names.length];
		for (int i = 0; i < names.length; i++)
			types[i] = getObjectEntry(names[i]).getObjectType();
		return types;
	}

	public ObjectEntry getAuthenticatedIdentity(ObjectEntry tree) throws SPIException
	{
		return getObjectEntry(adminName);
	}

	public Object getObjectEffectiveRights(ObjectEntry entry, ObjectEntry trustee) throws SPIException
	{
		// In this stub every entry and trustee gets the same fixed rights value, whereas the
		// directory reports the rights that trustee actually holds on that entry.
		return new NDSObjectRights(0x1F);
	}

	public Object getPropertyEffectiveRights(ObjectEntry entry, ObjectEntry trustee, String attribute)
			throws SPIException
	{
		// The entry, trustee and attribute are ignored here and one fixed rights value comes back,
		// unlike the directory, which works out the trustee's effective rights to that attribute
		// of that entry.
		return new NDSPropertyRights(0x3F);
	}
}
