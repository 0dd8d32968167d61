/*
 * Octet-string attribute that adds nothing to its base except pass-through constructors. It also
 * defines constants for three preference type codes and for the sizes of the type, length, code
 * and syntax-ID fields, each set to 4.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

class GlobalPreferences extends DNSDHCPOctetAttribute 
{
	public static final int GLOBALPREFERENCE_TYPE_DHCP_OPTIONS = 1;
	public static final int GLOBALPREFERENCE_TYPE_AUDIT_TRAIL = 2;
	public static final int GLOBALPREFERENCE_TYPE_SNMP = 3;

	//size definitions
	static final int GLOBALPREFERENCES_TYPE_SIZE = 4;
	static final int GLOBALPREFERENCES_LENGTH_SIZE = 4;
	static final int GLOBALPREFERENCES_CODE_SIZE = 4;
	static final int GLOBALPREFERENCES_SYNTAXID_SIZE = 4;
	
	GlobalPreferences(DNSDHCPObjectBase objdnsdhcp, String attribut_name, NDSSyntax syntax )
	{
		super(objdnsdhcp, attribut_name, syntax);
	}

	GlobalPreferences(DNSDHCPObjectBase objdnsdhcp, String attribut_name, 
						NDSSyntax syntax, String default_value )
	{
		super(objdnsdhcp, attribut_name, syntax, default_value);
	}
	
	public void initSubOptionCodes()
	{
	}
	
}
