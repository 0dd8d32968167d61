/* Stand-in for the certificate authority's exception (outside code). */
package com.novell.admin.PKI;

public class PKIException extends Exception
{
	public PKIException(String message)
	{
		super(message);
	}
}
