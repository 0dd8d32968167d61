/* Stand-in for the print services' security error (outside code): kind 0, with the problem's number. */
package com.novell.service.ndps;

public class SecurityErrorReturnInfo extends ExtendedErrorInfo
{
	public int securityProblem;

	public SecurityErrorReturnInfo(int securityProblem)
	{
		super(0);
		this.securityProblem = securityProblem;
	}

	public String getString()
	{
		return "The print service refused the request: insufficient rights (security problem " + securityProblem + ").";
	}
}
