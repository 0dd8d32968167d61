/*
 * Wraps an NCS volume resource directory object so its preferred cluster nodes can be read: a
 * caller builds it from a DN, marks mPreferredNodes to be read, calls readAttributes, then decodes
 * node numbers with getPreferredNodes.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

/**
 * DNS NCSVolumeResource
 * This class encapsulates the NCSVolumeResource Object
 */
class NCSVolumeResource	extends DNSDHCPObjectBase
{
	/**
	 * NCS:CRM Preferred Nodes
	 */
	public NCSCRMPreferredNodes	mPreferredNodes;
	
	public NCSVolumeResource(TaskContext task, String dn) throws DNSDHCPException
	{	
	    super(task, dn);

        mObjectClassName        =
            new DNSDHCPAttribute(this, "Object Class", "NCS:Volume Resource",
            NDSSyntax.SYN_CLASS_NAME);
        // Octet-string syntax, so the value is decoded byte by byte into node numbers, stopping at
        // 255.
        mPreferredNodes 		= 
			new NCSCRMPreferredNodes(this, "NCS:CRM Preferred Nodes", NDSSyntax.SYN_OCTET_STRING);

	}
}
