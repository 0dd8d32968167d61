/* Stand-in for the console's object entry (outside code): one directory entry, named by its DN, typed by the class it was created as. */
package com.novell.application.console.snapin;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.Directory;
import com.novell.admin.ns.nds.NDSNamespace;

public class ObjectEntry
{
	private final NDSNamespace namespace;
	private final String dn;
	private final String typeName;

	public ObjectEntry(NDSNamespace namespace, String dn, String typeName)
	{
		this.namespace = namespace;
		this.dn = dn;
		this.typeName = typeName;
	}

	/** The LDAP DN of the entry ("" for the tree). */
	public String getDN()
	{
		return dn;
	}

	public String getName()
	{
		return Directory.leafName(dn);
	}

	/** The dotted name followed by ".TREE.". */
	public String getFullName()
	{
		return dn.isEmpty() ? Directory.getTree() + "." : Directory.toDotted(dn) + "." + Directory.getTree() + ".";
	}

	public NamespaceSnapin getNamespace()
	{
		return namespace;
	}

	public AdminNamespace getAdminNamespace()
	{
		return namespace;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public ObjectType getObjectType()
	{
		return new ObjectType(typeName, dn.isEmpty() || Directory.isContainer(typeName));
	}

	/** The entry above (the tree for a top entry, null for the tree). */
	public ObjectEntry getParent()
	{
		if (dn.isEmpty())
			return null;
		try
		{
			String parent = new com.unboundid.ldap.sdk.DN(dn).getParentString();
			return namespace.entryForDn(parent == null ? "" : parent);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public ObjectEntry getRoot()
	{
		return namespace.getRootEntry();
	}

	public boolean equals(Object o)
	{
		return o instanceof ObjectEntry && ((ObjectEntry) o).dn.equalsIgnoreCase(dn);
	}

	public int hashCode()
	{
		return dn.toLowerCase().hashCode();
	}

	/** The entry's own name (callers join it with a context into a dotted name). */
	public String toString()
	{
		return getName();
	}
}
