/* Stand-in for the directory's ACL value builder (outside code): an ACL entry is the protected attribute, the trustee and the rights. */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueList;

public class ObjectACLFacade
{
	public static ValueList createValueList(String protectedAttribute, String trustee, long rights)
	{
		return new ValueList(NDSSyntax.SYN_OBJECT_ACL, new StringValue(NDSSyntax.SYN_CI_STRING, protectedAttribute),
				new StringValue(NDSSyntax.SYN_DIST_NAME, trustee), new LongValue(NDSSyntax.SYN_INTEGER, rights));
	}
}
