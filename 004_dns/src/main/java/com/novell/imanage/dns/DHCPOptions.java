/*
 * Octet-string directory attribute bound to an owning object, a name and a syntax through the base
 * constructor, with a locator field (null at first), a length and an option code visible to
 * subclasses.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

public class DHCPOptions extends DNSDHCPOctetAttribute
{
	protected static final int DHCPOPTIONS_TOTAL_LENGTH = 4;
	protected Locator mObjLocator = null;
	protected static final String DHCPOPTION_DIRECTORY_AGENT = "78";
	
	DHCPOptions(DNSDHCPObjectBase sb, String name,NDSSyntax syntax)
	{
		super(sb,name,syntax);
	}
	
}
