/* Stand-in for the console's entry enumeration (outside code). */
package com.novell.application.console.snapin;

import java.util.Enumeration;

public interface ObjectEntryEnumeration extends Enumeration
{
	ObjectEntry next();
}
