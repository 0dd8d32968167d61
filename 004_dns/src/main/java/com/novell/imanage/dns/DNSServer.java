package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPAttributeWithOldValue;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

/** DNS Server Object Class
 */
class DNSServer extends DNSDHCPObjectBase
{
	
		//DNS Server Naming Convention
    static public final String mStrServerNamePrefix = "DNS_";
	
    // Attribute Variables
	// ***********************************
    public DNSDHCPAttributeWithOldValue mServerDN;
    public FWDList mFwdList;
    public DNSDHCPAttribute mNoFwdList;
    public DNSDHCPAttribute mDNSServerOptions;
    public DNSDHCPAttribute mZoneList;
    public DNSDHCPAttribute mServerDNSNames;
    public ServerIPAddresses mServerIPAddresses;
    public DNSDHCPAttribute mPublicKey;
    public DNSDHCPAttribute mMessageID;
	public AuditLevel mAuditLevel;
    public DNSDHCPAttribute mSNMPTrapFlag;
    public DNSDHCPAttribute mDescription;
	public DNSDHCPAttribute mAllowRecursion;
	public DNSDHCPAttribute mQueryFilter;
    public DNSDHCPAttribute mZoneOutFilter;
	public DNSDHCPAttribute mDNSKeyList;
	public ServerIPAddresses mAlsoNotify;
    public ServerIPAddresses mBlacklistServers;
    public DNSDHCPAttribute mMaxCacheSize;
    public DNSDHCPAttribute mMaxRecursionLookups;
    public DNSAdditionalOptions mDNSAdditionalOptions;
    
    //Helper Variables
    protected Group mObjGroup = null;
    protected boolean mbRenameServer = false;
    protected Vector mVecFailoverPath = null;
    
    //Version Number for Nakoma
    public static final String DNS_VERSION_NAKOMA  = "6.0.0";
    

    
    /** Constructor for Creation of the DNS Server Object
     * in the given container.
     */
    public DNSServer(TaskContext context, String strContainerDN) throws DNSDHCPException
    {
    	super(context, strContainerDN);
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:DNS Server", NDSSyntax.SYN_CLASS_NAME);
		mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER);
		mServerDN = new DNSDHCPAttributeWithOldValue(this, "DNIP:Server DN", NDSSyntax.SYN_DIST_NAME);
		initAtttributes();
    }

    /** Constructor for DNSServer class created for Editing
     */
    public DNSServer(String strDN, TaskContext context) throws DNSDHCPException
    {
    	super(strDN, context);
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Server");
		mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER, "0"); 
		mServerDN = new DNSDHCPAttributeWithOldValue(this, "DNIP:Server DN", NDSSyntax.SYN_DIST_NAME);
		initAtttributes();
    }
    
    /** Constructor for creation of a DNS Server Object bound to the
     * given NCP Server
     */
    public DNSServer(String strContainerDN, TaskContext context, String strServerDN) throws DNSDHCPException
    {
    	super(strContainerDN, context);
		mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Server");
		mAuditLevel = new AuditLevel(this, "DNIP:AuditLevel", NDSSyntax.SYN_INTEGER, "0");
        
        String strServerDNComponents[] = null;
        //check if the DN passed is for an object
        if(null == strServerDN)
        {
              // Each failure has its own code: a null DN gives 15, a failed lookup gives 17, and
              // an object that is not an NCP Server gives 16.
              throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_ABSENT);
        }
        
        ObjectEntry objEntry;

        try
        {
              objEntry = mNS.getObjectEntry(strServerDN);
        }
        catch( SPIException se)
        {
              throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_NCPSERVER_OE);
        }

        //now check if object is an ncp server object
        if(!objEntry.getTypeName().equals("NCP Server"))
              throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT);
		
		//getting the components of the server DN
        strServerDNComponents = mNS.getNameComponents(objEntry);
       
		StringBuffer strBServerDN = new StringBuffer();
		
		// Strip any "type=" prefix from each name component and join them with dots, e.g.
		// components "CN=FS1", "OU=Eng", "O=Org" give "FS1.Eng.Org". A component without "=" is
		// kept as is.
		int index=strServerDNComponents[0].indexOf("=");
		strServerDNComponents[0] = ((index == -1) ? strServerDNComponents[0] : strServerDNComponents[0].substring(index+1));
		strBServerDN.append(strServerDNComponents[0]);
		
		for(int i=1; i < strServerDNComponents.length; i++)
		{
			strBServerDN.append(".");
			index = strServerDNComponents[i].indexOf("=");
			strServerDNComponents[i] = (index == -1) ? strServerDNComponents[i] : strServerDNComponents[i].substring(index+1);
			strBServerDN.append(strServerDNComponents[i]);
    	}
		
		strServerDN = strBServerDN.toString();


        mServerDN = new DNSDHCPAttributeWithOldValue(this, "DNIP:Server DN", NDSSyntax.SYN_DIST_NAME, strServerDN);
        // mServerIPAddresses is only created inside initAtttributes, so the default address below
        // must be set after this call.
        initAtttributes();

		//setting the CN
        index = strServerDN.indexOf(".");
        // The CN is the first dotted component of the typed DN, or the whole DN when it has no
        // dot, e.g. "FS1.Eng.Org" gives "DNS_FS1".
        String strServerCN = (index == -1) ? strServerDN : strServerDN.substring(0, index);
        strServerCN = mStrServerNamePrefix + strServerCN;
        mCN.addStringValue(strServerCN);

        // Take the default IP address from the NCP Server
		NCPServer objNCPServer = new NCPServer(mTaskContext, strServerDN);
		objNCPServer.mNetworkAddress.markAttributeToBeRead();
		objNCPServer.readAttributes();
		Vector vectIpAddress = objNCPServer.mNetworkAddress.getIPAddresses();
		String strDefaultAddr = null;
        // An NCP server without an IP address cannot host the DNS server (error 56). Only the
        // first address is taken as the default, and any others are ignored.
        if( vectIpAddress.size() == 0 )
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS);
        else
            strDefaultAddr = (String) vectIpAddress.elementAt(0);
		
		Vector vIPList = new Vector();
		vIPList.addElement(strDefaultAddr);
		mServerIPAddresses.setIPAddresses(vIPList);
    }

    private void initAtttributes()
    {
    	mFwdList = new FWDList(this, "DNIP:Fwd List", NDSSyntax.SYN_OCTET_STRING);
		mNoFwdList = new DNSDHCPAttribute(this, "DNIP:NoFwd List", NDSSyntax.SYN_CI_STRING);
		mDNSServerOptions = new DNSDHCPAttribute(this, "DNIP:DNS Server Options", NDSSyntax.SYN_INTEGER);
		mZoneList = new DNSDHCPAttribute(this, "DNIP:Zone List", NDSSyntax.SYN_DIST_NAME);
		mServerDNSNames = new DNSDHCPAttribute(this, "DNIP:Server DNS Names", NDSSyntax.SYN_CI_STRING);
		mServerIPAddresses = new ServerIPAddresses(this, "DNIP:ServerIPAddress", NDSSyntax.SYN_OCTET_STRING);
		mPublicKey = new DNSDHCPAttribute(this, "DNIP:Public Key", NDSSyntax.SYN_OCTET_STRING);
		mMessageID = new DNSDHCPAttribute(this, "DNIP:Message ID", NDSSyntax.SYN_INTEGER);
		mSNMPTrapFlag = new DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag", NDSSyntax.SYN_INTEGER);
		mDescription = new DNSDHCPAttribute(this,"Description", NDSSyntax.SYN_CI_STRING);
		mAllowRecursion = new DNSDHCPAttribute(this, "dnipAllowRecursion", NDSSyntax.SYN_CI_STRING);
		mQueryFilter = new DNSDHCPAttribute(this, "dnipQueryFilter", NDSSyntax.SYN_CI_STRING);
		mDNSKeyList = new DNSDHCPAttributeWithOldValue(this, "dnipDNSKeyList", NDSSyntax.SYN_DIST_NAME);
		mZoneOutFilter = new DNSDHCPAttribute(this, "DNIP:Zone Out Filter", NDSSyntax.SYN_CI_STRING);
		mAlsoNotify = new ServerIPAddresses(this, "dnipAlsoNotify", NDSSyntax.SYN_OCTET_STRING);
		mBlacklistServers = new ServerIPAddresses(this, "dnipBlacklistServers", NDSSyntax.SYN_OCTET_STRING);
		mMaxCacheSize = new DNSDHCPAttribute(this, "dnipMaxCacheSize", NDSSyntax.SYN_INTEGER);
		mMaxRecursionLookups = new DNSDHCPAttribute(this, "dnipMaxRecursionLookups", NDSSyntax.SYN_INTEGER);
		mDNSAdditionalOptions =  new DNSAdditionalOptions(this, "dnipAdditionalOptions", NDSSyntax.SYN_CI_STRING);
		mDNSAdditionalOptions.setTaskContext(mTaskContext);
    }

    protected boolean isContextValid(ObjectEntry objContext)
    {
        String strEntryName = objContext.getTypeName();
        // Only these three container types are accepted, and the comparison is exact and
        // case-sensitive.
        if( (0 == strEntryName.compareTo("Organization")) || (0 == strEntryName.compareTo("Organizational Unit")) || (0 == strEntryName.compareTo("domain")) )
          return true;
        else
          return false;
    }

    /**
     * A server DN is required (11). Cluster servers are checked with no desired DN, so any DNS
     * server already attached in the path fails creation.
     */
    protected void checkAttributesForCreation() throws DNSDHCPException {

      if(0 == mServerDN.getVectorValue().size())
        throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);

      String strServerDN = (String) mServerDN.getVectorValue().elementAt(0);

      // Validate the failover path if the server is a cluster (logical) server
      NCPServer objNCPServer = new NCPServer(mTaskContext, strServerDN);

      objNCPServer.mNCSNetwareCluster.markAttributeToBeRead();

      objNCPServer.mLocatorPtr.markAttributeToBeRead();
      objNCPServer.mDNSServerReference.markAttributeToBeRead();
      objNCPServer.mResources.markAttributeToBeRead();

      objNCPServer.readAttributes();

      if( !objNCPServer.isPhysical() )
        validateFailoverPath(objNCPServer, null);
    }

    /**
     * Every DNSDHCPException raised here is replaced by code 5, so the original code is lost. The
     * steps are: set the ACL (with a null group DN when the locator has none), link the NCP server
     * to the locator and this DNS server, update the locator, then fill the group.
     */
    protected void add_References() throws DNSDHCPException
    {
        try
        {
        	//getting the unrooted name of the object
            String strDNSServerName = mNS.getUnrootedName(mOE);

            GlobalObjectManager objMgr = new GlobalObjectManager(mTaskContext);

            // Grab the locator's name, so we can check the group reference while
            // we're at it...
            Locator objLocator = objMgr.getLocatorObject();
            objLocator.mGroupReference.markAttributeToBeRead();
            objLocator.mDNSServers.markAttributeToBeRead();
            objLocator.readAttributes();

            String strGroupRefDN = null;

            if( 0 < objLocator.mGroupReference.getVectorValue().size() )
            {
                strGroupRefDN = (String) objLocator.mGroupReference.getVectorValue().elementAt(0);
            }

            // Set the ACL rights first
            setACLRights(strGroupRefDN);

            // Next, add the new server to the objects list (i.e. NCP Server)
            String strServerDN = (String) mServerDN.getVectorValue().elementAt(0);
            NCPServer objNCPServer = new NCPServer(mTaskContext, strServerDN);
            objNCPServer.mLocatorPtr.markAttributeToBeRead();
            objNCPServer.mDNSServerReference.markAttributeToBeRead();
            objNCPServer.mResources.markAttributeToBeRead();
            objNCPServer.mNCSNetwareCluster.markAttributeToBeRead();
            objNCPServer.readAttributes();

            String strLocatorRef = objLocator.getDN();
            
            Vector vectorString = new Vector();
            vectorString.addElement(strLocatorRef);
            objNCPServer.mLocatorPtr.setVectorValue(vectorString);

            // Now, add the DNS server we coughed up right at the beginning
            vectorString = new Vector();
            vectorString.addElement(strDNSServerName);
            objNCPServer.mDNSServerReference.setVectorValue(vectorString);

            // Let's update this guy here...
            objLocator.mDNSServers.addStringValue(strDNSServerName);
            objLocator.update();

            // Now, we gotta create any necessary Group Rights (for NCP Servers)
            Group objGroupMgr = objMgr.getGroupObject();
            
            objGroupMgr.mMembers.markAttributeToBeRead();
            objGroupMgr.mEquivList.markAttributeToBeRead();

            objGroupMgr.readAttributes();

            // If this is a CLUSTERED NCP Server, we want to put all the servers
            // in the failover path into the group as well.
            if( !objNCPServer.isPhysical() )
            {
            	// This relies on mVecFailoverPath, set by validateFailoverPath during
            	// checkAttributesForCreation. It must run before clearClusterData, because
            	// putNCPsInGroup dereferences the vector.
            	putNCPsInGroup(objGroupMgr);
                clearClusterData();
            }
            
            objNCPServer.update();
            
            // Do the standard group rights for the grand finale...
            strServerDN = (String) mServerDN.getVectorValue().elementAt(0);
            // The server DN itself is added after the failover servers, so for a cluster the
            // logical server and every server in the path become members.
            objGroupMgr.mMembers.addStringValue(strServerDN);
            objGroupMgr.mEquivList.addStringValue(strServerDN);
            
            objGroupMgr.update();
        }
        catch(DNSDHCPException e)
        {
        	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ADDREFERENCE_FAILED);
        }
    }
    
    /**
     * Runs only when the server DN changed. The checks run in this order: the old server must be
     * at least 6.0.0 (96), the new server must be readable (94), it must have no DNS server (97),
     * and it must be at least 6.0.0 if physical (95) or have a valid failover path if clustered.
     * The old DN is passed as the desired DN, so the old server may sit in the new path.
     */
    protected void updateDependencies() throws DNSDHCPException
    {
      // Move the DNS Server to another NCP Server if the server DN was changed
      if( mServerDN.isDirty() )
      {

        // Make sure we've got the data we need
        String strOldDN = (String) mServerDN.getOldVectorValue().elementAt(0);
        String strNewDN = (String) mServerDN.getVectorValue().elementAt(0);

        // Don't specify the same DN twice!
        if( strOldDN.equals(strNewDN) )
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SAME_TARGET);

        // Read the NCP Server we are moving from
        NCPServer objOld = new NCPServer(mTaskContext, strOldDN);

        objOld.mDNSServerReference.markAttributeToBeRead();
        objOld.mDNSServerVersion.markAttributeToBeRead();
        objOld.mResources.markAttributeToBeRead();
        objOld.mNCSNetwareCluster.markAttributeToBeRead();
        objOld.readAttributes();

        // The old server must be NAKOMA or greater
        if( 0 > objOld.versionCompareTo(DNSServer.DNS_VERSION_NAKOMA, 0))
        {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SOURCE_NCP_IS_OLD);
        }

        GlobalObjectManager objMgr = new GlobalObjectManager(mTaskContext);
        Group objGroupMgr = objMgr.getGroupObject();

        objGroupMgr.mMembers.markAttributeToBeRead();
        objGroupMgr.mEquivList.markAttributeToBeRead();

        objGroupMgr.readAttributes();

        NCPServer objNew = null;
        try
        {
          // Let's create the NCP Server, and read all his datarized attributes
          objNew = new NCPServer(mTaskContext, strNewDN);

          objNew.mLocatorPtr.markAttributeToBeRead();
          objNew.mDNSServerReference.markAttributeToBeRead();
          objNew.mResources.markAttributeToBeRead();
          objNew.mDNSServerVersion.markAttributeToBeRead();
          objNew.mNCSNetwareCluster.markAttributeToBeRead();
          objNew.mNetworkAddress.markAttributeToBeRead();
          objNew.readAttributes();
        }
        catch(DNSDHCPException e)
        {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_TARGET_NCP);
        }

        // The new server must not have a DNS Server yet
        if( objNew.isDNSAssociated() )
        {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_TARGET_NCP_HAS_DNS);
        }
        else
        {
          if( objNew.isPhysical() )
          {

                //We can't migrate DNS to a lower server
                if( 0 > objNew.versionCompareTo(DNS_VERSION_NAKOMA, 0))
                  throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_TARGET_NCP_IS_OLD);
          }
          else
          {
                // Here, we have decided to migrate a DNS Server
                // to a cluster somewhere, so we better be darned sure the path is valid
                // and no one else in the path has a DNS Server attached to him!
                validateFailoverPath(objNew, strOldDN);

                putNCPsInGroup(objGroupMgr);
                clearClusterData();
          }

          // All's still well, so put the locator into the new server
          putLocatorInNCP(objNew);

          // everything is ok now, so set up the IP address for the new server
          // and put the DNS Server in as well....
          Vector vectIPAddr = objNew.mNetworkAddress.getIPAddresses();
          String strDefaultAddr = null;

          if( vectIPAddr.size() == 0 )
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS);
          else
            strDefaultAddr = (String) vectIPAddr.elementAt(0);

          // Remove this DNS Server from the server we're moving from
          String strServerName[] = new String[1];
          strServerName[0] = mStrObjectName;
          objOld.mDNSServerReference.deleteStringValues(strServerName);
          objOld.update();

          Vector vIPList = new Vector();
          vIPList.addElement(strDefaultAddr);
          mServerIPAddresses.setIPAddresses(vIPList);

          Vector vectString = new Vector();
          vectString.addElement(mStrObjectName);
          objNew.mDNSServerReference.setVectorValue(vectString);

          objNew.update();

          // put the group rights in...
          putNCPInGroup(objGroupMgr, strNewDN);
          // The rename is deferred to update(), after super.update() has written the attributes.
          objGroupMgr.update();

          // Set the rename flag, so the object is renamed on update
          mbRenameServer = true;
        }
      }
  }

  /**
   * Stores the failover path in mVecFailoverPath, which putNCPsInGroup reads later. An empty path
   * gives 98. Every server must match the first server's version, and the first must be at least
   * 6.0.0. A server that already has a DNS server is allowed only when its DN equals strDesiredDN,
   * so a null strDesiredDN rejects any such server (103).
   */
  protected void validateFailoverPath(NCPServer objNCP, String strDesiredDN) throws DNSDHCPException {
    try
    {
        mVecFailoverPath = objNCP.getNCPsInFailoverPath();
        int nSize = mVecFailoverPath.size();

        // Gotta have a failover path...
        if( 0 == nSize )
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT);
          
        NCPServer objPathServer = null;
        String strThisDN = null;
        String strDesiredVersion = null;
        String strThisVersion = null;

        // Used to make sure the version is ok for migration...
        for(int nServerIndex = 0; nServerIndex < nSize; nServerIndex++)
        {
            strThisDN = (String) mVecFailoverPath.elementAt(nServerIndex);
            objPathServer = new NCPServer(mTaskContext, strThisDN);

            // The first guy is the server who's version we're going to compare everyone else with
            if( null == strDesiredVersion )
            {
                if( 0 > objPathServer.versionCompareTo(DNSServer.DNS_VERSION_NAKOMA, 0))
                {
                	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_OLD_NODE);
                }
                // Grab the version while we're here, before it gets away..
                strDesiredVersion = objPathServer.getVersion(0);
            }
            else
            {
                strThisVersion = objPathServer.getVersion(0);
                
                // A missing version counts as a mismatch. The error is 100 when this server is
                // below 6.0.0 and 101 when it only differs from the first.
                if( (null == strThisVersion) || (!strDesiredVersion.equals(strThisVersion)) )
                {
              	  if( 0 > objPathServer.versionCompareTo(DNSServer.DNS_VERSION_NAKOMA, 0))
              	  {
              		  throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_OLD_NODE);
              	  }
              	  else
              	  {
                		  throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_NODE_VERSION_MISMATCH);
              	  }
                }
            }

            // If there is a DNS Server associated with this guy, and it's NOT the one we started with,
            // let's not continue the madness...
            if( objPathServer.isDNSAssociated() )
            {
              if( (null == strDesiredDN) || !(objPathServer.getDN().equals(strDesiredDN)) )
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_NODE_HAS_DNS);
            }
        }
    }
    catch(DNSDHCPException e)
    {
      // Codes 3 and 87 from the NCP reads are remapped. The codes thrown inside the try, such as
      // 98, 100, 101 and 103, pass through unchanged.
      switch( e.getExceptionCode() )
      {
          case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FAILOVER_NODE);

          case DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION:
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_NODE_VERSION);

          default:
            throw e;
      }
    }
  }

  protected void putLocatorInNCP(NCPServer objNCP) throws DNSDHCPException {
    String strLocatorRef = null;
    Vector vectString = null;
  	
    GlobalObjectManager objMgr = new GlobalObjectManager(mTaskContext);
    Locator objLocator = objMgr.getLocatorObject();
    strLocatorRef = objLocator.getDN();
    vectString = new Vector();
    vectString.addElement(strLocatorRef);
    objNCP.mLocatorPtr.setVectorValue(vectString);
  }
  
  /**
   * Both names must contain a dot, because indexOf returning -1 makes substring throw. For
   * example, "DNS_FS1.Eng.Org" splits into CN "DNS_FS1" and container ".Eng.Org", keeping the
   * leading dot. The rename runs before the move. mStrObjectName changes only after both succeed,
   * and any failure gives 104.
   */
  protected void renameDNSServer(String strNewName) throws DNSDHCPException {

  	// Split the new and old names into CN and container
        int nIndx = strNewName.indexOf(".");
        String strNewServerCN = strNewName.substring(0, nIndx);
        String strNewServerDN = strNewName.substring(nIndx);

        nIndx = mStrObjectName.indexOf(".");
        String strOldServerCN = mStrObjectName.substring(0, nIndx);
        String strOldServerDN = mStrObjectName.substring(nIndx);

        try
        {

            // First, see if we need to rename ourselves
            if( !strNewServerCN.equals(strOldServerCN) )
            {
              mOE = mNS.rename(mOE, strNewServerCN);
            }

            // Move the object if the container has changed
            if( !strNewServerDN.equals(strOldServerDN) )
            {
              // Strip the leading dot to get the container name
              String strTransformedDN = strNewServerDN.substring(1, strNewServerDN.length());
              ObjectEntry objCtx = mNS.getObjectEntry(strTransformedDN);
              mOE = mNS.move(mOE, objCtx);
            }

        }
        catch(SPIException se)
        {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DNS_RENAME_FAILURE);
        }
        catch(SnapinVetoException sve)
        {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DNS_RENAME_FAILURE);
        }

        // Housekeep the new name as one of our very own
        mStrObjectName = strNewName;
  }  
  
  /**
   * Adds the DN to both the member and the equivalence lists. The caller must update the group
   * afterwards, and updateDependencies passes the new NCP server DN here.
   */
  protected void putNCPInGroup(Group objGroupMgr, String strServerDN) {
    objGroupMgr.mMembers.addStringValue(strServerDN);
    objGroupMgr.mEquivList.addStringValue(strServerDN);
  }

  protected void putNCPsInGroup(Group objGroupMgr) {
  	String strServerDN = null;
  	int nSize = 0;

    // Let's fill the Group with our wonderful failover servers...
    nSize = mVecFailoverPath.size();
	for(int nServerIndex = 0; nServerIndex < nSize; nServerIndex++)
	{
		strServerDN = (String) mVecFailoverPath.elementAt(nServerIndex);
		objGroupMgr.mMembers.addStringValue(strServerDN);
		objGroupMgr.mEquivList.addStringValue(strServerDN);
	}
  }

  /**
   * After this, putNCPsInGroup cannot be called until validateFailoverPath refills the path.
   */
  protected void clearClusterData() {
    // Get rid of the failover path, as we don't need it anymore
    mVecFailoverPath = null;        	
  }
  
    /** Method to handle the update of the Dialog
	 * when we are working with an existing object
     */
    public void update() throws DNSDHCPException
    {
        super.update();
        if( mbRenameServer == true )
        {
          String strServerDN = (String) mServerDN.getVectorValue().elementAt(0);
          // The new name is the prefix plus the full NCP server DN, e.g. "FS2.Eng.Org" gives
          // "DNS_FS2.Eng.Org". The DNS server therefore moves into the NCP server's container.
          renameDNSServer(mStrServerNamePrefix + strServerDN);
          // The flag is cleared only after a successful rename, so a failure leaves it set for the
          // next update.
          mbRenameServer = false;
        }
    }
    
    /**
     *	Method to get the version of the server
     */
    public String getVersion() throws DNSDHCPException
    {
      // Returns the version of the NCP server that hosts this object, read fresh from the stored
      // server DN.
      mServerDN.markAttributeToBeRead();
      readAttributes();
      String strServerDN = (String) mServerDN.getVectorValue().elementAt(0);
      NCPServer objNCPServer = new NCPServer(mTaskContext, strServerDN);
      return objNCPServer.getVersion(0);
    }
}
