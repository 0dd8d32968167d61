/* Stand-in for the console's counted entry enumeration (outside code). */
package com.novell.application.console.snapin;

public interface IndexedObjectEntryEnumeration extends BrowserObjectEntryEnumeration
{
	int getCount() throws SnapinException;
}
