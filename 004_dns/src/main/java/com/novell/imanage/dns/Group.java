/*
 * Directory Group object whose Object Class attribute is fixed to "Group". It exposes its Member
 * and Equivalent To Me attributes as distinguished-name values, and the base is built from the
 * task context and the object name first.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

class Group extends DNSDHCPObjectBase
{
	public DNSDHCPAttribute mMembers;
	public DNSDHCPAttribute mEquivList;
	
	public Group( TaskContext tc, String str ) throws DNSDHCPException
	{
		super ( tc, str );
		
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "Group", NDSSyntax.SYN_CLASS_NAME );
		mMembers = new DNSDHCPAttribute(this, "Member", NDSSyntax.SYN_DIST_NAME);
		mEquivList = new DNSDHCPAttribute(this, "Equivalent To Me", NDSSyntax.SYN_DIST_NAME);
	}
	
	public void createInDirectory()
	{
		
	}
	
}
