/* Stand-in for the print services' selection error (outside code): kind 4. */
package com.novell.service.ndps;

public class SelectionErrorReturnInfo extends ExtendedErrorInfo
{
	public int selectionProblem;

	public SelectionErrorReturnInfo(int selectionProblem)
	{
		super(4);
		this.selectionProblem = selectionProblem;
	}
}
