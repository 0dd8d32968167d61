/* Stand-in for a subject alternative name of the certificate authority's API (outside code): its type and text. */
package com.novell.security.japi.pki;

public class NPKI_AltName
{
	final short type;
	final String name;

	public NPKI_AltName(short type, String name)
	{
		this.type = type;
		this.name = name;
	}
}
