package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPAttributeWithOldValue;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
* This class is used to instantiate a <code>DHCPTSIGKey</code> object
* and create a TSIGKey object in the tree given a container name
* @see com.novell.imanage.dns.base.DNSDHCPObjectBase
*/
public class DHCPTSIGKey extends DNSDHCPObjectBase  
{
	public DNSDHCPAttribute mDNSKeyAlgorithm;
	public DNSKeySecret mDNSKeySecret;
	public DNSDHCPAttribute mTSIGName;
	public DNSDHCPAttribute mDNSKeyComment;
	public DNSDHCPAttribute mDNSServerList;
	public DNSDHCPAttribute mDNSZoneList;

    /**
     * contructor called when creating and registering a new TSIG Key .
     * @param containerDN the NDS distiguished name of the container in which to create the object
     * @param tc the current task context
     */
	public DHCPTSIGKey(String containerDN, TaskContext tc) throws DNSDHCPException 
	{
		super(containerDN, tc);
		
		// Both constructors build the same attribute set, including the object class, so keep them
		// in step.
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Key");	
		mDNSKeyAlgorithm = new DNSDHCPAttribute(this,"dnipDNSKeyAlgorithm", NDSSyntax.SYN_CI_STRING);
		mDNSKeySecret = new DNSKeySecret(this,"dnipDNSKeySecret", NDSSyntax.SYN_OCTET_STRING);
		mDNSKeyComment = new DNSDHCPAttribute(this,"DNIP:Comment", NDSSyntax.SYN_CE_STRING);
		mDNSServerList = new DNSDHCPAttributeWithOldValue(this,"DNIP:DNSServers", NDSSyntax.SYN_DIST_NAME);
		mDNSZoneList = new DNSDHCPAttributeWithOldValue(this,"DNIP:DNSZones", NDSSyntax.SYN_DIST_NAME);
	}
    /**
    * contructor called when reading an existing TSIG key's attributes.
    * @param tc the current task context
    * @param objectName the NDS distinguished name of the TSIG Key object
    */
	public DHCPTSIGKey(TaskContext tc,String objectName) throws DNSDHCPException 
	{
		super(tc, objectName);
		
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Key");	
		mDNSKeyAlgorithm = new DNSDHCPAttribute(this,"dnipDNSKeyAlgorithm", NDSSyntax.SYN_CI_STRING);
		mDNSKeySecret = new DNSKeySecret(this,"dnipDNSKeySecret", NDSSyntax.SYN_OCTET_STRING);
		mDNSKeyComment = new DNSDHCPAttribute(this,"DNIP:Comment", NDSSyntax.SYN_CE_STRING);
		mDNSServerList = new DNSDHCPAttributeWithOldValue(this,"DNIP:DNSServers", NDSSyntax.SYN_DIST_NAME);
		mDNSZoneList = new DNSDHCPAttributeWithOldValue(this,"DNIP:DNSZones", NDSSyntax.SYN_DIST_NAME);
	}
	
	/**
	 * Sets ACL rights from the locator's first group reference (null if none). It then appends
	 * this key's unrooted DN to the locator's key list, the list CreateTSIGKeyTask scans for
	 * duplicates.
	 */
	protected void add_References() throws DNSDHCPException
	{
	    try 
	    {
	    String strDN = mNS.getUnrootedName(mOE);
		GlobalObjectManager gom = new GlobalObjectManager(mTaskContext);
		// Use the global object manager method to get the locator
		Locator l = gom.getLocatorObject();
		l.mGroupReference.markAttributeToBeRead();
		l.readAttributes();
		String strGroupRef = null;
		Vector v = l.mGroupReference.getVectorValue();
		int nGroupRefs = v.size();
		if (nGroupRefs > 0)
			strGroupRef = (String) v.elementAt(0);
		setACLRights(strGroupRef);
		// The key list is read before appending, so the update starts from the stored entries.
		l.mDNSKeyList.markAttributeToBeRead();
		l.readAttributes();
		l.mDNSKeyList.addStringValue(strDN);
		l.update();
		} 
		catch (DNSDHCPException dnsdhcpex) 
		{
				// The original error code is discarded; callers only ever see code 5.
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ADDREFERENCE_FAILED);
		}
	}

}
