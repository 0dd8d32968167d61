/* Stand-in for the console's debug output (outside code) under its other package: the same as com.novell.emframe.dev.D. */
package com.novell.emframe.fw.util;

public class D extends com.novell.emframe.dev.D
{
}
