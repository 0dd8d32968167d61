/* Stand-in for the console snap-in veto exception (outside code): a change refused by the namespace. */
package com.novell.application.console.snapin;

public class SnapinVetoException extends SnapinException
{
	public SnapinVetoException(String message)
	{
		super(message);
	}
}
