/* Stand-in for the subject-alternative-names extension of the certificate authority's API (outside code). */
package com.novell.security.japi.pki;

import java.util.ArrayList;
import java.util.List;

public class NPKI_ExtAltNames
{
	private final List<NPKI_AltName> names = new ArrayList<>();

	public NPKI_ExtAltNames(int flags)
	{
	}

	public void addAltName(NPKI_AltName name)
	{
		names.add(name);
	}

	/** The names as "type:text", joined by ", ". */
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (NPKI_AltName n : names)
			b.append(b.length() == 0 ? "" : ", ").append(n.type).append(':').append(n.name);
		return b.toString();
	}
}
