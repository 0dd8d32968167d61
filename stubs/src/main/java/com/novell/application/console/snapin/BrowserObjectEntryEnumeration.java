/* Stand-in for the console's browsable entry enumeration (outside code). */
package com.novell.application.console.snapin;

public interface BrowserObjectEntryEnumeration extends ObjectEntryEnumeration
{
	void moveFirst() throws SnapinException;

	ObjectEntry previous() throws SnapinException;
}
