package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPOptionAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: DHCPHost</p>
 * <p>Description: Holds the API for all the tasks related to dhcpHost object class</p>
 */

public class DHCPHost extends ObjectClass
{
    public  AttributeType mLeaseDN, mHWAddress;
    public  AttributeType mComments;
    public  DHCPOptionAttribute mOptions;
    public  DHCPStatementAttribute mStatements;

    private String[] mStrObjectClass = {"dhcpHost", "dhcpOptions"};

    public long mlngStartAddress = 0;
    public long mlngEndAddress   = 0;


    /**
     * Constructor for the DHCPHost object
     */
    public DHCPHost (TaskContext taskContext, String strNodeName) throws
        DHCPException
    {
        super(taskContext, strNodeName);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /**
     * Constructor for the DHCPHost object
     */
    public DHCPHost (String strNodeName, TaskContext taskContext) throws DHCPException
    {
        super(strNodeName, taskContext);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /**
     * Constructor for the DHCPHost object
     */
    public DHCPHost (String strNodeName, TaskContext taskContext,
                     boolean refresh) throws DHCPException
    {
        super(strNodeName, taskContext, refresh);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /** initialize all the valid attributes */
    private void initAtttributes()
    {
        // host specific attribute declarations
        mLeaseDN      = setAttributeType("dhcpLeaseDN", null );
        mHWAddress    = setAttributeType("dhcpHWAddress", null );

        // attribute declarations shared with other Objects too
        mComments     = setAttributeType("dhcpComments", null );
        mOptions      = setOptionAttributeType("dhcpOption", null );
        mStatements   = setStatementAttributeType("dhcpStatements", null );
    }

    /**
     * This will check whether an IP address is in use or
     * not.
     */
    private boolean checkForDuplicateIP( String strServiceDN, Vector vec,
                                      String fixedAddr) throws DHCPException
    {
        DHCPHost otherHost  = null;

        try
        {
            otherHost = new DHCPHost(mTaskContext, strServiceDN);
            // mark the statements attribute so that the configured
            // options get read
            otherHost.mStatements.markAttributeToBeRead();
            otherHost.readAllAttributes(null);

            vec = otherHost.mStatements.getConfiguredOption("fixed-address");
            String strAddress = null;
            if ( vec != null &&  !vec.isEmpty() && vec.size() != 0 )
            // Option "fixed-address" is configured
            {
                // Element 1 of the option vector is the address value.
                strAddress = (String)vec.elementAt(1);
                if ( strAddress.equalsIgnoreCase(fixedAddr) )
                {
                    // A case-insensitive match with the other host's fixed-address means the
                    // address is taken. A host with no fixed-address never counts as a duplicate.
                    return false;
                }
            }
        }
        catch(DHCPException de)
        {
            // Any failure to load or read the other host is reported as error 106.
            throw new DHCPException(DHCPException.DHCP_EC_EDIR_INTERACTION_FAILURE);
        }
        return true;
    }

    /**
     * This method handles the object specific operations which need to be
     * done before handing over the control to the ObjectClass base class
     * for creation
     */
    @Override
    protected void checkAttributesForCreation( ) throws DHCPException
    {
        // object types passed to getAllObjectDN
        int subnetType = 1, subnetPoolType = 2, hostType = 3;
        // nint stays 1 unless the parent subnet rejects the fixed address; a value of 0 raises
        // error 55 at the end.
        int nint = 1; // do fixed-address calls canCreate ?
        String strUnrootedName = null;
        String strAddress = null;

        // The service is the first dot suffix of this object's name that validates as a service.
        String strServiceCN = CommonFunction.findServiceCN(mTaskContext, mStrObjectName);
        // instance of service object to use later when required
        DHCPService serviceObj = new DHCPService(mTaskContext, strServiceCN);
        String strEntry = null;


        // check the fixed address against the hosts directly under the service
        Vector objectDN   = serviceObj.getAllObjectDN(hostType);
        Vector vec = null;
        for ( int index = 0, totalObjects = 0 + objectDN.size(); index < totalObjects; index++ )
        {
            strEntry = objectDN.elementAt(index).toString();
            vec = mStatements.getConfiguredOption("fixed-address");
            if ( vec != null &&  !vec.isEmpty() && vec.size() != 0 )
            // Option "fixed-address" is configured
            {
                strAddress = (String)vec.elementAt(1);
                // four cases
                //  i)    new host & IP address does not exist i.e ( no problem )
                //  ii)   old host & new IP address does not exist ( no problem )
                //  iii)  new host & IP address exists
                //  iv)   old host & new host IP address exists in some other subnet
                if ( !checkForDuplicateIP(strEntry, vec, strAddress))
                {
                    // Any host that already holds the same fixed-address blocks creation with
                    // error 104.
                    throw new DHCPException(DHCPException.DHCP_EC_IPADDRESS_ALREADY_EXISTS);
                }
            } // end if ( vec != null .. etc..
        }

        // Subnets are gathered both directly under the service and inside each subnet pool, so
        // hosts in every subnet are checked below.
        Vector subnetPoolDN = serviceObj.getAllObjectDN(subnetPoolType);
        Vector subnetDN    = serviceObj.getAllObjectDN(subnetType);

        // checks for subnet pool node includes SharedNetwork as well objects
        for ( int index = 0; index < subnetPoolDN.size(); index++ )
        {
            DHCPSubnetPool subnetPool = new DHCPSubnetPool(mTaskContext, (String)subnetPoolDN.elementAt(index));
            objectDN = subnetPool.getAllObjectDN(subnetType);
            if ( !objectDN.isEmpty() )
            {
                subnetDN.addAll(objectDN);
            }
        }

        // now sort vector containing all the subnets objects
        DHCPUtils.sortVector(subnetDN);

        // totalObjects1 ends as the count of hosts across all subnets; with no subnets it stays 0
        // and the next loop does nothing.
        Vector vecSubnetHost  = new Vector();
        int index1 = 0, totalObjects1 = 0;
        for ( index1 = 0; index1 < subnetDN.size(); index1++ )
        {
            DHCPSubnet subnetObj = new DHCPSubnet(mTaskContext, (String)subnetDN.elementAt(index1));
            vecSubnetHost.addAll(subnetObj.getAllObjectDN(hostType));
            totalObjects1 = vecSubnetHost.size();
        }
        for ( int index2 = 0; index2 < totalObjects1; index2++ )
        {
            // this includes unsupported Host's
            if ( vecSubnetHost == null || vecSubnetHost.isEmpty() ||
                 vecSubnetHost.size() == 0 ) strEntry = null;
            else
                strEntry = vecSubnetHost.elementAt(index2).toString();

            vec = mStatements.getConfiguredOption("fixed-address");
            if ( vec != null &&  !vec.isEmpty() && vec.size() != 0 )
            // Option "fixed-address" is configured
            {
                // four cases
                //  i)    new host & IP address does not exist i.e ( no problem )
                //  ii)   old host & new IP address does not exist ( no problem )
                //  iii)  new host & IP address exists
                //  iv)   old host & new host IP address exists in some other subnet
                strAddress = (String)vec.elementAt(1);
                if ( !checkForDuplicateIP(strEntry, vec, strAddress))
                {
                    throw new DHCPException(DHCPException.DHCP_EC_IPADDRESS_ALREADY_EXISTS);
                }
            }
        }// end for ( int index2 = 0; index2 < totalObjects1; index2++ )

        // check for whether supplied fixed-address should be in receiver subnet's network range
        strUnrootedName = mNS.getUnrootedName(mParentOE);
        // assume new host is root-ed under subnet, then to get subnet name get unrooted name
        // of new host ParentOE, since for a new host object created we do not have the Parent
        // attribute value which will direct us to its parent.
        if ( !strServiceCN.equalsIgnoreCase(strUnrootedName) ) // hosts under subnet
        {
            // Otherwise the parent is taken to be a subnet.
            DHCPSubnet parentSubnet = new DHCPSubnet(mTaskContext, strUnrootedName);
            String strSubnetAddress = null;
            vec = mStatements.getConfiguredOption("fixed-address");
            if ( vec != null &&  !vec.isEmpty() && vec.size() != 0 )// configured option
            {
                 strAddress = (String)vec.elementAt(1);
                 for ( int indexI = 0 ; indexI < strAddress.length(); indexI++ )
                 {
                      // rebuild the supplied IP address from its dotted parts
                      StringTokenizer strToken = new StringTokenizer(strAddress, ".");
                      strSubnetAddress    = strToken.nextToken();
                      while ( strToken.hasMoreTokens() )
                      {
                          strSubnetAddress += "." + strToken.nextToken();
                      }
                 }
            }

            // this particular section checks whether the address of this object
            // is within its parent's network range.

            parentSubnet.mNetMask.markAttributeToBeRead();
            // Netmask and CN are marked before the read so canCreateHostChild can test the address
            // against the subnet's range.
            parentSubnet.mCN.markAttributeToBeRead();
            parentSubnet.readAttributes(null);
            if ( strSubnetAddress != null &&
                 !parentSubnet.canCreateHostChild(strSubnetAddress) ) nint = 0;
        }

        if ( nint == 0 ) { throw new DHCPException(DHCPException.DHCP_EC_IPADDRESS_OUT_OF_SUBNET); }
    } // end of checkAttributesForCreation

}// end class DHCPHost
