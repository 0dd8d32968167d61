/* Stand-in for the console's admin namespace (outside code); the directory's namespace implements it. */
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Vector;

public abstract class AdminNamespace implements NamespaceSnapin
{
	public abstract ObjectEntry getObjectEntry(String name) throws SPIException;

	public abstract ObjectEntry getObjectEntry(ObjectEntry parent, String name) throws SPIException;

	public abstract boolean doesExist(ObjectEntry parent, String name) throws SPIException;

	public abstract NSObject getDetails(ObjectEntry entry) throws SPIException;

	public abstract ObjectEntryEnumeration getChildren(ObjectEntry parent) throws SPIException;

	public abstract ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier)
			throws SPIException;

	public abstract ObjectEntry createObjectEntry(ObjectEntry parent, String name, String className)
			throws SPIException;

	public abstract NSObject createNSObject(ObjectEntry entry, Vector attributes) throws SPIException;

	public abstract ObjectEntry create(NSObject object) throws SPIException, SnapinVetoException;

	public abstract void update(NSObject object) throws SPIException, SnapinVetoException;

	public abstract void delete(ObjectEntry entry) throws SPIException, SnapinVetoException;

	public abstract ObjectEntry move(ObjectEntry entry, ObjectEntry newParent) throws SPIException, SnapinVetoException;

	public abstract SchemaDefinition getSchemaDefinition(ObjectEntry entry) throws SPIException;

	public abstract AttributeDefinition getAttributeDefinition(ObjectEntry entry, String name) throws SPIException, NamespaceException;

	public abstract String getUnrootedName(ObjectEntry entry);
}
