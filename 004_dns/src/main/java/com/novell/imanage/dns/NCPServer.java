package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DNS NCP OBJECT This class encapsulates the DNS NCP Server Object.
 */
class NCPServer extends DNSDHCPObjectBase {

    /**
     * LocatorPtr
     */
	public DNSDHCPAttribute 	mLocatorPtr;
    
    /**
     * Novell DNS Server Reference
     */
	public DNSDHCPAttribute 	mDNSServerReference;
	
    /**
     * Novell DHCP Server Reference
     */
	public DNSDHCPAttribute 	mDHCPServerReference;
	
    /**
     * Version 
     */
	public DNSDHCPAttribute	mNCPServerVersion;

    /**
     * Network Address
     */
	public NCPNetworkAddress	mNetworkAddress;
	
    /**
     * dnipDNSServerVersion 
     */
	public DNSDHCPAttribute	mDNSServerVersion;
	
    /**
     * dnipDHCPServerVersion 
     */
	public DNSDHCPAttribute	mDHCPServerVersion;
	
    /**
     * dnsServerVersion prefix
     */
	static final String dnsVersionPrefix = "Novell DNS Server ";

	/**
     * dhcpServerVersion prefix
     */
	static final String dhcpVersionPrefix = "Novell DHCP Server ";

	/**
     * dnsServer 
     */
	static final int DNS_SERVER = 0;
	
	/**
     * dhcpServer
     */
	static final int DHCP_SERVER = 1;
	
	/**
	 * lengths of version string prefixes
	 */
	static final int[] versionPrefixLengths = new int[2];
	/**
	 * Prefix lengths are indexed by DNS_SERVER and DHCP_SERVER so getVersion can strip a prefix
	 * with one substring call. For example, "Novell DNS Server " is 18 characters and "Novell DHCP
	 * Server " is 19.
	 */
	static
	{
		versionPrefixLengths[DNS_SERVER] = dnsVersionPrefix.length();
		versionPrefixLengths[DHCP_SERVER] = dhcpVersionPrefix.length();
	}
	
    /**
     * Resource(Volume list)
     */
	public DNSDHCPAttribute	mResources;
	
    /**
     * NCS:NetWare Cluster
     */
	public DNSDHCPAttribute mNCSNetwareCluster;
	
	/**
	 * Constructor: NCPServer
	 * 
	 * @param task										TaskContext Object
	 * @param dn										Distinguished Name of the Object
	 * @exception DNSDHCPException						Subclasses DNSDHCPException
	 *
	 * @see TaskContext
	 */
	NCPServer(TaskContext task, String dn) throws DNSDHCPException
	{
	    // The base object must exist first, because each attribute below is built with this object
	    // as its owner.
	    super(task, dn);

        mObjectClassName        =
            new DNSDHCPAttribute(this, "Object Class", "NCP Server",
            NDSSyntax.SYN_CLASS_NAME);
		mLocatorPtr 			= 
			new DNSDHCPAttribute(this, "DNIP:LocatorPtr", NDSSyntax.SYN_DIST_NAME);
		mDNSServerReference 	= 
			new DNSDHCPAttribute(this, "DNIP:DNS Server Reference", NDSSyntax.SYN_DIST_NAME);
		mDHCPServerReference 	= 
			new DNSDHCPAttribute(this, "DNIP:DHCP Server Reference", NDSSyntax.SYN_DIST_NAME);
		mNCPServerVersion 	= 
			new DNSDHCPAttribute(this, "Version", NDSSyntax.SYN_DIST_NAME);
		mNetworkAddress = new NCPNetworkAddress(this, "Network Address", NDSSyntax.SYN_NET_ADDRESS);
		mDNSServerVersion = 
			new DNSDHCPAttribute(this, "dnipDNSServerVersion", NDSSyntax.SYN_CI_STRING);
		mDHCPServerVersion =
			new DNSDHCPAttribute(this, "dnipDHCPServerVersion", NDSSyntax.SYN_CI_STRING);
		mResources = new DNSDHCPAttribute(this,
						"Resource", NDSSyntax.SYN_DIST_NAME);
		mNCSNetwareCluster = new DNSDHCPAttribute(this,
						"NCS:NetWare Cluster", NDSSyntax.SYN_DIST_NAME);
	}
	
	/**
	 * 		method : createInDirectory
	 * 
	 * 		Not Implemented
	 */
	public void createInDirectory()
	{
	}

	/**
	 * This method returns the NCP Servers in the failover path of this NCP Server.
	 * The first resource of this server is read as a volume resource and its
	 * preferred nodes are mapped to NCP Servers.
	 * An empty vector is returned if they cannot be determined.
	 *      
	 * @return		Vector
	 */
	public Vector getNCPsInFailoverPath()
	{
		Vector			vecNCPServers = new Vector();
		
		// The resources are read from the directory only while none are cached, so an empty list
		// causes a read on every call.
		if(	mResources.getVectorValue().size() == 0)
		{
			mResources.markAttributeToBeRead();
			readAttributes();
		}

		String			strResourceDN = new String();
		Vector 			vecVals = mResources.getVectorValue();
		if(null != vecVals)
		{
			// Only the first resource is used as the volume resource.
			strResourceDN = (String)vecVals.elementAt(0);
			try
			{
				// Any failure while reading the volume resource or resolving its nodes is
				// swallowed, and the empty vector is returned.
				NCSVolumeResource	volumeResource = new NCSVolumeResource(mTaskContext, strResourceDN);
				volumeResource.mPreferredNodes.markAttributeToBeRead();
				volumeResource.readAttributes();
	
				vecNCPServers = getNCPFromNodeNumber(volumeResource.mPreferredNodes.getPreferredNodes());
			}
			catch(Exception ex)
			{
			}
		}
		return(vecNCPServers);
	}

	/**
	 * This method takes in the vector of prefered nodes, and gets the ncs ncp servers 
	 * that are present in the ncs:cluster object that is mapped to this NCP-Server object 
	 */
	protected Vector getNCPFromNodeNumber(Vector vecNodeNumbers) throws DNSDHCPException 
	{
		Vector	vecNCPServers = new Vector();
		int 	iSize = vecNodeNumbers.size();
		// With no preferred nodes, an empty vector is returned without touching the directory.
		if(1 > iSize)
		{	
			return(vecNCPServers);
		}
		
		//Filter based on 'Object Class'
		FilterResultModifier.FilterItemGroup group_ObjectClass =
			new FilterResultModifier.FilterItemGroup();
		group_ObjectClass.addFilterItem("Object Class",
			"=", "NCS:NCP Server",
			"|");

		//Filter based on NCS:GIPC Node Number
		FilterResultModifier.FilterItemGroup group_Node =
			new FilterResultModifier.FilterItemGroup();
		for(int i=0;i<iSize;i++)
		{
			// Node items are joined with "|", so a child matches if its node number equals any of
			// the preferred nodes.
			group_Node.addFilterItem("NCS:GIPC Node Number",
				"=", (String) vecNodeNumbers.elementAt(i),
				"|");
		}

		FilterResultModifier.Filter	filterNCS = new FilterResultModifier.Filter();
		// The class group is paired with the node group, so only NCS:NCP Server children with a
		// matching node number are returned.
		filterNCS.addFilterItemGroupPair(group_ObjectClass,
				"&");
		filterNCS.addFilterItemGroupPair(group_Node,
				"|");

		FilterResultModifier frm = new FilterResultModifier("SearchForNCP", filterNCS,
						true);

		// The cluster reference is read lazily, the same way as the other attributes.
		if(mNCSNetwareCluster.getVectorValue().size() < 1)
		{
			mNCSNetwareCluster.markAttributeToBeRead();
			readAttributes();
		}
		Vector vecVals = mNCSNetwareCluster.getVectorValue();
		if(vecVals.size() < 1)
		{
			// Code 106 is used both when this server has no cluster reference and when the
			// cluster's children cannot be read.
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_CLUSTER_CONFIGURATION);
		}
		String strNCSClusterDN = (String)vecVals.elementAt(0);
		ObjectEntryEnumeration enumEntry = null;
		Vector vecRes = null;
		try
		{
			ObjectEntry oe = mNS.getObjectEntry(strNCSClusterDN);
			enumEntry = mNS.getChildren(oe, frm);
		}
		catch(SnapinException ex)
		{
			//may be the children could not be read due to insufficient rights or other reasons
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_CLUSTER_CONFIGURATION);
		}
		while(enumEntry.hasMoreElements())
		{
			// Children whose details or NCS:NCP Server value cannot be read are skipped. The
			// result keeps the enumeration order.
			String strNCSNCPServer = getNCSNCPServer(enumEntry.next());
			if(null != strNCSNCPServer)
			{
				vecNCPServers.addElement(strNCSNCPServer);
			}
		} //end while
		return(vecNCPServers);
	}

	/**
	 * This method gets the 'NCS:NCP Server'object present in the 'NCS:Cluster' object
	 * for a given node object
	 */
	protected String getNCSNCPServer(ObjectEntry oe)
	{
		String strNCPServer = null;
		NSObject nsObject = null;
		try
		{
			// Returns null when the details cannot be read or the attribute has no value. Only the
			// first value is used.
			nsObject = mNS.getDetails(oe);
		}
		catch(SPIException ex)
		{
			return(null);
		}

		//Get 'NCS:NCP Server' attribute
		Enumeration	enumObjs = nsObject.getAttribute("NCS:NCP Server").getValueComponents ();
		if (enumObjs.hasMoreElements ())
		{
			strNCPServer = ((ValueComponent) enumObjs.nextElement()).toString();
		}
		return(strNCPServer);
	}

	/**
	 * This method checks whether this NCP Server has a value in its DNS Server Reference attribute.
	 * 
	 * @return 		boolean
	 */
	public boolean isDNSAssociated()
	{
		if(	mDNSServerReference.getVectorValue().size() == 0)
		{
			mDNSServerReference.markAttributeToBeRead();
			readAttributes();
		}
		// The check is true once at least one DNS server reference value exists after the lazy
		// read.
		return(mDNSServerReference.getVectorValue().size() != 0);
	}

	/**
	 * Check if this NCP Server is physical Server or a virtual Server(a Volume object). 
	 * Returns false if the first resource of this NCP Server is a volume resource, true otherwise.
	 * @return		boolean
	 * @throws DNSDHCPException 
	 */
	public boolean isPhysical() throws DNSDHCPException 
	{
		// A server with no resources counts as physical.
		boolean bPhysical = true;
		if(	mResources.getVectorValue().size() == 0)
		{
			mResources.markAttributeToBeRead();
			readAttributes();
		}
		Vector 			vecVals = mResources.getVectorValue();
		if(vecVals.size() > 0)
		{
			String strResourceDN = (String)vecVals.elementAt(0);
			//if the 1st resource is a volume resource
			String strEntryClass = null;
			ObjectEntry oe = null;
			try
			{
				oe = mNS.getObjectEntry(strResourceDN);
				strEntryClass = oe.getTypeName();
			}
			catch(SPIException ex)
			{
				// Code 105 from here passes unchanged through getVersion and getNCPVersion.
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_RESOURCE);
			}
			// Only the exact class name "NCS:Volume Resource" makes the server virtual.
			if(strEntryClass.equals("NCS:Volume Resource"))
			{
				bPhysical = false;
			}
		}
		return(bPhysical);
	}

	/**
	 * Compare version
	 * 
	 * @param		strVersion
	 * @return		int
	 * @see #getVersion
	 */
	public int versionCompareTo(String strVersion, int serverType ) throws DNSDHCPException 
	{
		//if the user has not checked the Novell DNS Server Version, then getdnsServerVersion will fail
		//because of which the attributes should be populated prior to checking for the version info

		if(	mDNSServerVersion.getVectorValue().size() == 0)
		{
			// The DNS version attribute is read here even for DHCP_SERVER. For DHCP, getVersion
			// rereads its own attribute anyway.
			mDNSServerVersion.markAttributeToBeRead();
			readAttributes();
		}
	    String strThisVersion = getVersion(serverType);
	    // When this server has no version, the result is -1 without parsing strVersion.
	    if(strThisVersion == null)
	    	return -1;
		try
		{
		    // Both versions need at least three dot-separated integers, and extra parts are
		    // ignored. For example, "3.1.2" against "3.2.0" returns -1 at the minor number. A
		    // missing part or a non-number gives code 87.
		    StringTokenizer st = new StringTokenizer(strThisVersion, ".");
			int iThisMajorVersion = Integer.parseInt(st.nextToken());
			int iThisMinorVersion = Integer.parseInt(st.nextToken());
			int iThisPatchNumber  = Integer.parseInt(st.nextToken());
	
		    st = new StringTokenizer(strVersion, ".");
			int iOtherMajorVersion = Integer.parseInt(st.nextToken());
			int iOtherMinorVersion = Integer.parseInt(st.nextToken());
			int iOtherPatchNumber  = Integer.parseInt(st.nextToken());
	
			if(iThisMajorVersion == iOtherMajorVersion)
			{
				if(iThisMinorVersion == iOtherMinorVersion)
				{
					return versionCompareTo(iThisPatchNumber , iOtherPatchNumber);
				}
				else
				{
					return versionCompareTo(iThisMinorVersion, iOtherMinorVersion);
				}
			}
			else
			{
				return versionCompareTo(iThisMajorVersion, iOtherMajorVersion);
			}
		}
		catch(Exception ex)
		{
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION);
		}
	}
	
	/**
	 * Returns the sign of iNum1 - iNum2: 0, 1 or -1.
	 */
	private int versionCompareTo(int iNum1, int iNum2)
	{
		if(iNum1 == iNum2)
		{
			return 0;
		}
		else if(iNum1 > iNum2)
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * Get version of DNS and DHCP server in standalone three digit dotted notation.
	 * If serverType is DNS_SERVER then returns DNS Server version,
	 * if it is DHCP_SERVER then returns DHCP Server version.
	 * @param serverType
	 * @return version format x.x.x
	 * @throws DNSDHCPException
	 */
	public String getVersion(int serverType)
			throws DNSDHCPException
	{
		String strVersion = null;
				try {
					// For DNS, a physical server reads its own attribute. A virtual server asks
					// the first NCP Server in its failover path, which recurses with a new object.
					if(serverType == DNS_SERVER)
					{
			        if(isPhysical() )
			        {
			            if(mDNSServerVersion.getVectorValue().size() == 0)
						{
							mDNSServerVersion.markAttributeToBeRead();
							readAttributes();
						}
			            Vector vecVals = mDNSServerVersion.getVectorValue();

			            if(vecVals.size() == 0)
						{
			            	return strVersion;
						}
						// Only the first value is used. The prefix is cut by length alone, so
						// "Novell DNS Server 3.1.2" gives "3.1.2". A shorter value throws and
						// becomes code 87.
						strVersion = vecVals.elementAt(0).toString();
		                strVersion =
		                	strVersion.substring(versionPrefixLengths[DNS_SERVER]);
			        }
			        else
			        {
			            Vector vecpsNcp = getNCPsInFailoverPath();
			            if(vecpsNcp.size() > 0) 
			            {
			                String ncpDN = (String) vecpsNcp.elementAt(0);
			                NCPServer ncpsvr = new NCPServer(this.mTaskContext, ncpDN);
			                return ncpsvr.getVersion(DNS_SERVER);	                
			            }
			            else
			            {
			                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT);
			            }
			        }
					}
					else if(serverType == DHCP_SERVER)
					{
			            // Unlike the DNS branch, the DHCP version is always reread from the
			            // directory.
			            mDHCPServerVersion.markAttributeToBeRead();
						readAttributes();
						
						Vector vecVals = mDHCPServerVersion.getVectorValue();
	
			            if(vecVals.size() == 0)
						{
			            	return strVersion;
						}
						strVersion = vecVals.elementAt(0).toString();
		                strVersion =
		                	strVersion.substring(versionPrefixLengths[DHCP_SERVER]);
					}
					// Any server type other than DNS_SERVER or DHCP_SERVER returns null.
					return(strVersion);
		        }
				catch(Exception exception)
				{
				    // Only codes 98 (no failover NCP Server) and 105 (resource lookup failed)
				    // propagate. Every other failure becomes code 87.
				    if(exception instanceof DNSDHCPException)
				    {
					    switch(((DNSDHCPException)exception).getExceptionCode())
					    {
					        case DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT:
					        case DNSDHCPException.DNSDHCP_EC_INVALID_RESOURCE:
					            throw ((DNSDHCPException)exception);
					        default: break;
					    }
				    }
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION);
				}
	}

	/**
	 * Sets the dnsServerVersion/dhcpServerVersion attribute
	 */
	public void setVersion(String version, int serverType)
	{
		Vector vecVals = new Vector();
		if(serverType == DNS_SERVER)
		{
			// The prefix is stored so that getVersion's substring recovers exactly the given
			// version. Any existing values are replaced by this single one.
			vecVals.addElement(dnsVersionPrefix + version);
			mDNSServerVersion.setVectorValue(vecVals);
		}
		else if(serverType == DHCP_SERVER)
		{
			vecVals.addElement(dhcpVersionPrefix + version);
			mDHCPServerVersion.setVectorValue(vecVals);
		}
	}

	/**
	 * Retrieve the Version of NCP Server
	 * Returns "NetWare" when the version string is NetWare Server
	 * Returns "Linux" when the version string is Linux server
	 * For a physical server the Version attribute is checked, for a volume
	 * the DNS Server Version of the first NCP Server in the failover path.
	 * @throws DNSDHCPException 
	 */
	public String getNCPVersion(int serverType) throws DNSDHCPException
	{
		String strVersion = null;
		try
		{
			// Only DNS_SERVER is handled. Any other value returns null.
			if(serverType == DNS_SERVER)
			{
			    //in case of a volume , the version of the dns server is used to infer 
			    //the operating system of the volume
				if(!isPhysical())
				{
				    Vector vecpsNcp = getNCPsInFailoverPath();
				    if(vecpsNcp.size() > 0) 
				    {
				        String ncpDN = (String) vecpsNcp.elementAt(0);
				        NCPServer ncpsvr = new NCPServer(this.mTaskContext, ncpDN);
			            String strNCPVersion = ncpsvr.getVersion(DNS_SERVER);
			            // A volume's operating system is inferred from the DNS server version of
			            // the first failover node: "Linux" anywhere in it means Linux, and
			            // anything else means NetWare.
			            if( strNCPVersion.indexOf("Linux") != -1 )
			            {
			                strVersion = "Linux"; 
			            }
			            else
			            {
			                strVersion = "NetWare";	                
			            }
				    }
				    else
				    {
				      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT);
				    }
				}
				else
				{
					// A physical server uses its own Version attribute. With no value, the result
					// is null.
					if(mNCPServerVersion.getVectorValue().size() == 0)
					{
						mNCPServerVersion.markAttributeToBeRead();
						readAttributes();
					}
					Vector vecVals = mNCPServerVersion.getVectorValue();
					if(vecVals.size() == 0)
						return strVersion;

					String strServerVersion = vecVals.elementAt(0).toString();
					if( strServerVersion.indexOf("Linux") != -1 )
					{
						strVersion = "Linux";
					}
					else
					{
						strVersion = "NetWare";
					}
				}
			}
			else
				return strVersion;
		}
		catch(Exception ex)
		{
		    // As in getVersion, codes 98 and 105 propagate and everything else becomes 87.
		    if(ex instanceof DNSDHCPException)
		    {
			    switch(((DNSDHCPException)ex).getExceptionCode())
			    {
			        case DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT:
			        case DNSDHCPException.DNSDHCP_EC_INVALID_RESOURCE:
			            throw ((DNSDHCPException)ex);
			        default: break;
			    }
		    }
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION);
		}
		return strVersion;
	}
}
