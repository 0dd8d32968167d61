/* Stand-in for a certificate extension of the certificate authority's API (outside code); the stand-in's certificates carry none. */
package com.novell.security.japi.pki;

import java.io.IOException;

public class NPKI_Extension
{
	public NPKI_Extension(int kind)
	{
	}

	public NPKI_Extension(int kind, short flags) throws IOException
	{
	}
}
