/*
 * Models a DHCP server directory object as a set of typed attributes. One constructor binds to an
 * existing object by name and declares its attributes without values so they can be read. The
 * other prepares a new object in a container: it seeds default values, turns the given NCP server
 * into a dotted name for the primary server reference, and sets the CN to "DHCP_" plus that name's
 * first label. Before creation, checkAttributesForCreation requires the primary reference.
 * add_References then sets rights from the locator's group, points the NCP server at the locator
 * and this server, lists this server on the locator, and adds the NCP server to the group.
 */
package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

class DHCPServer extends DNSDHCPObjectBase 
{

	/**
	 * Prepended to the host label to form the CN, so "srv1" gives "DHCP_srv1".
	 */
	public static final String mStrServerNamePrefix = "DHCP_";
	public DNSDHCPAttribute mDHCPVersion;
	public DNSDHCPAttribute mIPAssignmentPolicy;
	public DNSDHCPAttribute mSNMPTrapFlag;
	public DNSDHCPAttribute mSubnetAddressRangeAttr;
	public DNSDHCPAttribute mPrimaryServerReference;
	public DNSDHCPAttribute mSecondaryServerReference;
	public ServerIPAddresses mServerIPAddress;
	public DNSDHCPAttribute mSecondaryServerIPAddress;
	public AuditLevel mAuditLevel;
	public DNSDHCPAttribute mFTUpdateInterval;
	public DNSDHCPAttribute mFTAutomatic;
	public DNSDHCPAttribute mFTSyncDelay;
	public DNSDHCPAttribute mPingEnable;
	public DNSDHCPAttribute mComment;
	public DNSDHCPAttribute mPublicKey;
	public DNSDHCPAttribute mMessageId;

	/**
	 * Binds to an existing object; apart from the object class, every attribute here and in
	 * initAtttributes starts empty and is only filled by a later read.
	 */
	public DHCPServer(TaskContext tc, String dhcpsname) throws DNSDHCPException 
	{
		super(tc,dhcpsname);
				
		mObjectClassName = new DNSDHCPAttribute(this,"Object Class","DNIP:DHCP Server", NDSSyntax.SYN_CLASS_NAME);
		mDHCPVersion = new DNSDHCPAttribute(this, "DNIP:DHCP Version", NDSSyntax.SYN_INTEGER);
		mSNMPTrapFlag = new DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag", NDSSyntax.SYN_INTEGER);	
		mIPAssignmentPolicy = new DNSDHCPAttribute(this, "DNIP:IP Assignment Policy", NDSSyntax.SYN_INTEGER);
		mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER);
		mPingEnable = new DNSDHCPAttribute(this,"DNIP:Ping Enable",NDSSyntax.SYN_INTEGER);
		mPrimaryServerReference = new DNSDHCPAttribute(this, "DNIP:Primary Server Reference", NDSSyntax.SYN_DIST_NAME);	
		initAtttributes();
	}
	/**
	 * Fails with a distinct DNSDHCPException code when ncpServerDN is null, when its entry cannot
	 * be fetched, or when the entry's type is not "NCP Server".
	 */
	public DHCPServer(String containerDN, TaskContext tc, String ncpServerDN) throws DNSDHCPException 
	{
		super(containerDN,tc);
		mObjectClassName = new DNSDHCPAttribute(this,"Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DHCP Server");
		mDHCPVersion = new DNSDHCPAttribute(this, "DNIP:DHCP Version", NDSSyntax.SYN_INTEGER, "3");
		mSNMPTrapFlag = new DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag", NDSSyntax.SYN_INTEGER, "1");	
		mIPAssignmentPolicy = new DNSDHCPAttribute(this, "DNIP:IP Assignment Policy", NDSSyntax.SYN_INTEGER, "2");
		mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER, "0");
		mPingEnable = new DNSDHCPAttribute(this,"DNIP:Ping Enable", NDSSyntax.SYN_INTEGER, "1");
		// get NCP Server name
		ObjectEntry oe = null;
		if (ncpServerDN == null)
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_ABSENT);
		try
		{
		 oe = mNS.getObjectEntry(ncpServerDN);
		}
		catch (SPIException spi)
		{
		      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_NCPSERVER_OE);
		}
		if ( !oe.getTypeName().equals("NCP Server") )
		      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT);		      
		String ncpserver;
		String[] nameComponents = mNS.getNameComponents(oe);
		// build the dotted name from the component values, dropping any "type=" prefix
		int i = nameComponents[0].indexOf("=");
		// Components such as "CN=srv1", "OU=eng" and "O=corp" become "srv1.eng.corp"; a component
		// without '=' is used whole.
		StringBuffer buffer = new StringBuffer(i == -1 ? nameComponents[0]: nameComponents[0].substring(i+1));
		    
		for (int j = 1; j < nameComponents.length;j++) {
			buffer.append(".");
			int k = nameComponents[j].indexOf('=');
			buffer.append(k == -1 ? nameComponents[j]: nameComponents[j].substring(k+1));
		}
		ncpserver = buffer.toString();
		mPrimaryServerReference = new DNSDHCPAttribute(this, "DNIP:Primary Server Reference",  NDSSyntax.SYN_DIST_NAME, ncpserver);
		initAtttributes();
		// The host label is the text before the first dot, so "srv1.eng.corp" gives "srv1"; a name
		// with no dot is used whole.
		int d = ncpserver.indexOf('.');
		String hostname = d == -1 ? ncpserver : ncpserver.substring(0,d);
		// and register the name
		String strServerName = mStrServerNamePrefix + hostname;
		mCN.addStringValue(strServerName);
	}
	
	/**
	 * Declares the attributes that both constructors share, with no initial values.
	 */
	private void initAtttributes()
	{
		mSubnetAddressRangeAttr = new DNSDHCPAttribute(this, "DNIP:Subnet Address Range Attr", NDSSyntax.SYN_DIST_NAME);
		mSecondaryServerReference = new DNSDHCPAttribute(this, "DNIP:Secondary Server Reference", NDSSyntax.SYN_DIST_NAME);
		mServerIPAddress = new ServerIPAddresses(this,"DNIP:ServerIPAddress", NDSSyntax.SYN_OCTET_STRING);
		mSecondaryServerIPAddress = new DNSDHCPAttribute(this, "DNIP:Secondary ServerIPAddress", NDSSyntax.SYN_OCTET_STRING);
		mFTUpdateInterval = new DNSDHCPAttribute(this, "DNIP:FT Update Interval", NDSSyntax.SYN_INTEGER);
		mFTAutomatic = new DNSDHCPAttribute(this, "DNIP:FT Automatic", NDSSyntax.SYN_BOOLEAN);
		mFTSyncDelay = new DNSDHCPAttribute(this, "DNIP:FT Sync Delay", NDSSyntax.SYN_INTEGER);
		mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
		mPublicKey = new DNSDHCPAttribute(this, "DNIP:Public Key", NDSSyntax.SYN_OCTET_STRING);
		mMessageId = 	new DNSDHCPAttribute(this, "DNIP:Message ID", NDSSyntax.SYN_INTEGER);
	}

	/**
	 * The only creation check is a non-empty primary server reference, which the creation
	 * constructor always sets and the reading constructor does not.
	 */
	protected void checkAttributesForCreation() throws DNSDHCPException 
	{
		 if ( 0 == mPrimaryServerReference.getVectorValue().size())
		 	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
	}

	protected void add_References() throws DNSDHCPException 
	{
	    try 
	    {
	    // The unrooted name of this server's own entry; the NCP server and the locator both store
	    // it.
	    String serverName = mNS.getUnrootedName(mOE);
		// find the Global Object
		GlobalObjectManager gom = new GlobalObjectManager(mTaskContext);
		Locator l = gom.getLocatorObject();
		l.mGroupReference.markAttributeToBeRead();
		l.readAttributes();
		String strGroupRef = null;
		int nGroupRefs = 0;
		Vector v = l.mGroupReference.getVectorValue();
		nGroupRefs = v.size();
		// Only the first group reference is used; with none, setACLRights receives null.
		if (nGroupRefs > 0)
			strGroupRef = (String) v.elementAt(0);
		setACLRights(strGroupRef);
		// create the referenecs
		// Second step: update the NCPServer
		String ncpServerName = (String) mPrimaryServerReference.getVectorValue().elementAt(0);
		NCPServer ncp = new NCPServer(mTaskContext,ncpServerName);
		ncp.mLocatorPtr.markAttributeToBeRead();
		ncp.mDHCPServerReference.markAttributeToBeRead();
		ncp.readAttributes();
		Vector vLocatorDN = new Vector();
		vLocatorDN.addElement(l.getDN());
		// Both NCP server attributes are replaced with a single value rather than appended to, so
		// any earlier locator or DHCP server reference there is overwritten.
		ncp.mLocatorPtr.setVectorValue(vLocatorDN);
		Vector vServerName = new  Vector();
		vServerName.addElement(serverName);
		ncp.mDHCPServerReference.setVectorValue(vServerName);
		ncp.update();
		// Third step: update the Locator
		l.mDHCPServers.addStringValue(serverName);
		l.update();
		// Forth step: update the Group
		Group grp = gom.getGroupObject();
		String strPrimaryServer = (String) mPrimaryServerReference.getVectorValue().elementAt(0);
		// The NCP server goes into both the member list and the equivalence list of the group.
		grp.mMembers.addStringValue(strPrimaryServer);
		grp.mEquivList.addStringValue(strPrimaryServer);
		grp.update();
		} 
		catch (DNSDHCPException dnsdhcpex) 
		{
			dnsdhcpex.printStackTrace();
			// Any failure in these steps is reported as ADDREFERENCE_FAILED; the original code
			// survives only in the printed stack trace, and objects updated by earlier steps keep
			// their new values.
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ADDREFERENCE_FAILED);
		}
			
	  }
}
