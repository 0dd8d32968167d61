/*
 * Stand-in for the directory the console manages (outside program): an in-memory LDAP server on
 * 127.0.0.1, schema checking off, seeded from every "directory-data.ldif" on the classpath, with the
 * attribute syntaxes and classes of every "directory-schema.txt" on the classpath. It maps the
 * dotted, typeless names the plug-ins use (Server1.dhcp.example) to LDAP DNs
 * (cn=Server1,ou=dhcp,o=example) and the namespace values to the stored LDAP values.
 */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Directory
{
	public static final String SCHEMA_RESOURCE = "directory-schema.txt";
	public static final String DATA_RESOURCE = "directory-data.ldif";

	private static final Map<String, NDSAttributeDefinition> ATTRIBUTES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Map<String, ClassDefinition> CLASSES = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	private static InMemoryDirectoryServer server;
	private static String tree;

	private Directory()
	{
	}

	/** Starts the directory on 127.0.0.1 at the port (0: any free one), unless it runs already. */
	public static synchronized void start(int port, String treeName) throws Exception
	{
		if (server != null)
			return;
		tree = treeName;
		ClassLoader loader = Directory.class.getClassLoader();
		for (Enumeration<URL> e = loader.getResources(SCHEMA_RESOURCE); e.hasMoreElements();)
			loadSchema(new InputStreamReader(e.nextElement().openStream(), StandardCharsets.UTF_8));
		List<Entry> seed = new ArrayList<>();
		for (Enumeration<URL> e = loader.getResources(DATA_RESOURCE); e.hasMoreElements();)
			seed.addAll(readLdif(new InputStreamReader(e.nextElement().openStream(), StandardCharsets.UTF_8)));
		Set<String> bases = new LinkedHashSet<>();
		for (Entry entry : seed)
		{
			RDN[] rdns = entry.getParsedDN().getRDNs();
			bases.add(rdns[rdns.length - 1].toNormalizedString());
		}
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(bases.toArray(new String[0]));
		config.setSchema(null);
		List<String> references = new ArrayList<>();
		for (NDSAttributeDefinition d : ATTRIBUTES.values())
			if (d.getSyntax() == NDSSyntax.SYN_DIST_NAME)
				references.add(d.getName());
		// a deleted or moved entry's name is taken out of or changed in the names that refer to it
		config.setReferentialIntegrityAttributes(references.toArray(new String[0]));
		config.setListenerConfigs(
				InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), port, null));
		server = new InMemoryDirectoryServer(config);
		add(seed);
		server.startListening();
	}

	public static synchronized void stop()
	{
		if (server != null)
			server.shutDown(true);
		server = null;
	}

	public static InMemoryDirectoryServer server()
	{
		if (server == null)
			throw new IllegalStateException("the directory is not started");
		return server;
	}

	public static int getPort()
	{
		return server().getListenPort();
	}

	public static String getTree()
	{
		return tree;
	}

	/** Adds the entries of an LDIF text (parents first). */
	public static void addLdif(String ldif) throws LDAPException, IOException
	{
		add(readLdif(new StringReader(ldif)));
	}

	private static void add(List<Entry> entries) throws LDAPException
	{
		entries.sort((a, b) -> a.getDN().split(",").length - b.getDN().split(",").length);
		for (Entry entry : entries)
			server.add(entry);
	}

	/**
	 * Reads LDIF as written in this project: entries split by blank lines, "name: value" or
	 * "name:: base64", continuation lines led by a space, "#" comments. The attribute name ends at
	 * the first ": " so names may hold colons ("DNIP:Zone Type").
	 */
	static List<Entry> readLdif(Reader reader) throws IOException
	{
		List<Entry> entries = new ArrayList<>();
		List<String> lines = new ArrayList<>();
		BufferedReader in = new BufferedReader(reader);
		for (String line = in.readLine();; line = in.readLine())
		{
			if (line != null && line.startsWith(" ") && !lines.isEmpty())
			{
				lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
				continue;
			}
			if (line == null || line.trim().isEmpty())
			{
				if (!lines.isEmpty())
					entries.add(toEntry(lines));
				lines.clear();
				if (line == null)
					break;
			}
			else if (!line.startsWith("#"))
				lines.add(line);
		}
		return entries;
	}

	private static Entry toEntry(List<String> lines)
	{
		Entry entry = null;
		for (String line : lines)
		{
			int i = line.indexOf(": "), j = line.indexOf(":: ");
			boolean base64 = j >= 0 && (i < 0 || j < i);
			int at = base64 ? j : i;
			if (at < 0)
				throw new IllegalArgumentException("bad LDIF line: " + line);
			String name = line.substring(0, at);
			String text = line.substring(at + (base64 ? 3 : 2)).trim();
			byte[] value = base64 ? Base64.getDecoder().decode(text) : text.getBytes(StandardCharsets.UTF_8);
			if (entry == null)
				entry = new Entry(new String(value, StandardCharsets.UTF_8));
			else
				entry.addAttribute(new Attribute(ldapName(name), value));
		}
		return entry;
	}

	/**
	 * Reads a schema file: "attribute NAME = SYNTAX [single]" and
	 * "class NAME extends SUPERCLASS [container] [noneffective]" lines, "#" comments.
	 */
	static void loadSchema(Reader reader) throws IOException
	{
		BufferedReader in = new BufferedReader(reader);
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			line = line.trim();
			if (line.startsWith("attribute "))
			{
				int eq = line.lastIndexOf('=');
				String name = line.substring("attribute ".length(), eq).trim();
				String[] rest = line.substring(eq + 1).trim().split("\\s+");
				NDSSyntax syntax = NDSSyntax.forName(rest[0]);
				if (syntax == null)
					throw new IllegalArgumentException("unknown syntax: " + line);
				boolean single = rest.length > 1 && rest[1].equals("single");
				ATTRIBUTES.put(name, new NDSAttributeDefinition(name, syntax, single));
			}
			else if (line.startsWith("class "))
			{
				int ext = line.lastIndexOf(" extends ");
				String name = line.substring("class ".length(), ext).trim();
				List<String> rest = List.of(line.substring(ext + " extends ".length()).trim().split("\\s+"));
				String superClass = rest.get(0).replace('_', ' ');
				CLASSES.put(name, new ClassDefinition(name, superClass, rest.contains("container"),
						!rest.contains("noneffective")));
			}
		}
	}

	public static NDSAttributeDefinition attribute(String name)
	{
		if (name.equalsIgnoreCase("objectClass"))
			name = "Object Class";
		return ATTRIBUTES.get(name);
	}

	public static ClassDefinition classDefinition(String name)
	{
		return CLASSES.get(name);
	}

	public static ClassDefinition[] classDefinitions()
	{
		return CLASSES.values().toArray(new ClassDefinition[0]);
	}

	/** The class and its superclasses, most specific first. */
	public static List<String> classChain(String className)
	{
		List<String> chain = new ArrayList<>();
		for (String c = className; c != null && !chain.contains(c);)
		{
			chain.add(c);
			ClassDefinition d = CLASSES.get(c);
			c = d == null ? null : d.getSuperClass();
		}
		return chain;
	}

	/** The class an entry is typed by: its first object class other than Top. */
	public static String typeOf(String[] classes)
	{
		if (classes != null)
			for (String c : classes)
				if (!c.equalsIgnoreCase("Top"))
					return c;
		return "Top";
	}

	public static boolean isContainer(String className)
	{
		ClassDefinition d = CLASSES.get(className);
		return d != null && d.isContainer();
	}

	/** The LDAP attribute name: as the code spells it, except Object Class. */
	public static String ldapName(String name)
	{
		return name.equalsIgnoreCase("Object Class") ? "objectClass" : name;
	}

	/** The naming attribute of a new entry of that class. */
	static String namingAttribute(String className)
	{
		for (String c : classChain(className))
		{
			if (c.equalsIgnoreCase("Organization"))
				return "o";
			if (c.equalsIgnoreCase("Organizational Unit"))
				return "ou";
			if (c.equalsIgnoreCase("Country"))
				return "c";
			if (c.equalsIgnoreCase("Locality"))
				return "l";
		}
		return "cn";
	}

	/** Splits a dotted name at the dots that have no backslash in front. */
	static List<String> split(String name)
	{
		List<String> parts = new ArrayList<>();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < name.length(); i++)
		{
			char ch = name.charAt(i);
			if (ch == '\\' && i + 1 < name.length())
				part.append(name.charAt(++i));
			else if (ch == '.')
			{
				parts.add(part.toString());
				part.setLength(0);
			}
			else
				part.append(ch);
		}
		parts.add(part.toString());
		return parts;
	}

	/**
	 * The DN of a dotted name, typeless ("Server1.dhcp.example") or typed ("CN=Server1.OU=dhcp.O=example"),
	 * relative to the parent DN ("" for the tree), with or without a leading dot or the trailing
	 * ".TREE." of a full name. Each typeless part takes the naming attribute of the entry that
	 * exists there; parts that do not exist take "cn" (or "o" at the top).
	 */
	public static String toDn(String parentDn, String name)
	{
		String n = name.trim();
		if (n.startsWith("."))
			n = n.substring(1);
		if (n.endsWith(".") && !n.endsWith("\\."))
			n = n.substring(0, n.length() - 1);
		List<String> parts = n.isEmpty() ? new ArrayList<>() : split(n);
		if (!parts.isEmpty() && parts.get(parts.size() - 1).equalsIgnoreCase(tree))
		{
			parts.remove(parts.size() - 1);
			parentDn = "";
		}
		String dn = parentDn;
		for (int i = parts.size() - 1; i >= 0; i--)
		{
			String p = parts.get(i);
			String rdn;
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).matches("[A-Za-z]+"))
				rdn = new RDN(p.substring(0, eq).toLowerCase(), p.substring(eq + 1)).toString();
			else
				rdn = findRdn(dn, p);
			dn = dn.isEmpty() ? rdn : rdn + "," + dn;
		}
		return dn;
	}

	private static String findRdn(String parentDn, String value)
	{
		String[] kinds = parentDn.isEmpty() ? new String[] { "o", "c", "ou", "cn" }
				: new String[] { "cn", "ou", "o", "l", "c" };
		for (String kind : kinds)
		{
			String rdn = new RDN(kind, value).toString();
			try
			{
				if (server().getEntry(parentDn.isEmpty() ? rdn : rdn + "," + parentDn) != null)
					return rdn;
			}
			catch (LDAPException e)
			{
				// not under this naming attribute
			}
		}
		return new RDN(parentDn.isEmpty() ? "o" : "cn", value).toString();
	}

	/** The dotted, typeless name of a DN, dots in values escaped with a backslash. */
	public static String toDotted(String dn)
	{
		try
		{
			StringBuilder b = new StringBuilder();
			for (RDN rdn : new DN(dn).getRDNs())
				b.append(b.length() == 0 ? "" : ".").append(rdn.getAttributeValues()[0].replace(".", "\\."));
			return b.toString();
		}
		catch (LDAPException e)
		{
			return dn;
		}
	}

	/** The RDN value of a DN (the tree name for ""). */
	public static String leafName(String dn)
	{
		if (dn.isEmpty())
			return tree;
		try
		{
			return new DN(dn).getRDN().getAttributeValues()[0];
		}
		catch (LDAPException e)
		{
			return dn;
		}
	}

	/** The stored form of a namespace value of the attribute. */
	public static byte[] encode(NDSAttributeDefinition definition, ValueComponent value)
	{
		NDSSyntax syntax = definition == null ? NDSSyntax.SYN_CI_STRING : (NDSSyntax) definition.getSyntax();
		String text;
		if (value instanceof HexValue)
			return ((HexValue) value).getValue();
		else if (value instanceof BooleanValue)
			text = ((BooleanValue) value).getValue() ? "TRUE" : "FALSE";
		else if (value instanceof DateValue)
			text = String.valueOf(((DateValue) value).getValue().getTime() / 1000L);
		else if (value instanceof ValueList && value.getSyntax() == NDSSyntax.SYN_NET_ADDRESS)
		{
			List<ValueComponent> parts = ((ValueList) value).getParts();
			text = parts.get(0) + "#" + NSUtil.toHexString(((HexValue) parts.get(1)).getValue());
		}
		else if (value instanceof ValueList)
		{
			List<ValueComponent> parts = ((ValueList) value).getParts();
			text = parts.get(0) + "#" + toDn("", parts.get(1).toString()) + "#" + parts.get(2);
		}
		else if (syntax == NDSSyntax.SYN_DIST_NAME || value.getSyntax() == NDSSyntax.SYN_DIST_NAME)
			text = toDn("", value.toString());
		else
			text = value.toString();
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** The namespace value of a stored value of the attribute. */
	public static ValueComponent decode(String attributeName, byte[] raw)
	{
		NDSAttributeDefinition definition = attribute(attributeName);
		NDSSyntax syntax = definition == null ? NDSSyntax.SYN_CI_STRING : (NDSSyntax) definition.getSyntax();
		String text = new String(raw, StandardCharsets.UTF_8);
		try
		{
			if (syntax == NDSSyntax.SYN_OCTET_STRING)
				return new HexValue(syntax, raw);
			if (syntax == NDSSyntax.SYN_DIST_NAME)
				return new StringValue(syntax, toDotted(text));
			if (syntax == NDSSyntax.SYN_OBJECT_ACL)
			{
				String[] p = text.split("#", 3);
				return ObjectACLFacade.createValueList(p[0], toDotted(p[1]), Long.parseLong(p[2]));
			}
			return syntax.createValueComponent(text);
		}
		catch (Exception e)
		{
			return new StringValue(NDSSyntax.SYN_CI_STRING, text);
		}
	}

	/** Attributes the directory keeps for itself, not shown as object attributes. */
	public static boolean isOperational(String ldapName)
	{
		return Collections.binarySearch(OPERATIONAL, ldapName.toLowerCase()) >= 0;
	}

	private static final List<String> OPERATIONAL = List.of("createtimestamp", "creatorsname", "entrydn", "entryuuid",
			"modifiersname", "modifytimestamp", "subschemasubentry");
}
