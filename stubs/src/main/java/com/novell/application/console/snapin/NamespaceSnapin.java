/* Stand-in for the console's namespace snap-in (outside code). */
package com.novell.application.console.snapin;

public interface NamespaceSnapin
{
	ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SnapinException;
}
