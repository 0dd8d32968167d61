package com.novell.imanage.iPrint;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.application.console.snapin.ObjectEntry;

/**
 * A directory entry seen by the signed-in user.
 */
public class ObjectEntryWrapper
{
	private final ObjectEntry treeOE;
	private final ObjectEntry objectEntry;

	public ObjectEntryWrapper(ObjectEntry treeOE, ObjectEntry oe)
	{
		this.treeOE = treeOE;
		this.objectEntry = oe;
	}

	public ObjectEntry getObjectEntry()
	{
		return objectEntry;
	}

	/** Whether the signed-in user manages the object (holds supervisor rights on it). */
	public boolean isManager() throws Exception
	{
		NDSNamespace ns = (NDSNamespace) objectEntry.getNamespace();
		NDSObjectRights rights = (NDSObjectRights) ns.getObjectEffectiveRights(objectEntry, ns.getAuthenticatedIdentity(treeOE));
		return rights.hasSupervisorRights();
	}

	public String getTree()
	{
		return treeOE.getName();
	}
}
