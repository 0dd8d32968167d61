/*
 * Represents the locator directory entry, whose attributes hold DN lists of servers, services,
 * shared networks, subnets, pools, hosts, classes, keys, zones and failover peers.
 * GlobalObjectManager builds it from the context DN and passes either the stored scope or null.
 * readAttributes and readAllAttributes forward that scope to the base class.
 * isPropertyRestrictedByScope answers true only for the server and service DN properties.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

import java.util.Arrays;
import java.util.Vector;

public class Locator extends ObjectClass {

    //Attribute names
    public AttributeType mDHCPServers;
    public AttributeType mDHCPService;
    public AttributeType mDHCPSubnet;
    public AttributeType mDHCPHost;
    public AttributeType mDHCPClasses;
    public AttributeType mDHCPSharedNetwork;
    public AttributeType mDHCPGroup;
    public AttributeType mDHCPKey;
    public AttributeType mDHCPZone;
    public AttributeType mDHCPComments;
    public AttributeType mDHCPFailOverPeer;
    public AttributeType mDHCPAddressPool;
    public AttributeType mGroupReference;

    // Scope of the object - can be null.
    protected String mStrScope = null;
    private String[] mStrObjectClass = {"dhcpLocator"};

    public Locator(TaskContext context, String strDN, String scope) throws DHCPException {

        super(context, strDN);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);


        mDHCPServers = mDHCPServers = setAttributeType("dhcpServerDN", null);

        mDHCPService = setAttributeType("dhcpServiceDN", null);

        mDHCPSharedNetwork = setAttributeType("dhcpSharedNetworkDN", null);

        mDHCPSubnet = setAttributeType("dhcpSubnetDN", null);

        mDHCPAddressPool = setAttributeType("dhcpPoolDN", null);

        mDHCPGroup = setAttributeType("dhcpGroupDN", null);

        mDHCPHost = setAttributeType("dhcpHostDN", null);

        mDHCPClasses = setAttributeType("dhcpClassesDN", null);

        mDHCPKey = setAttributeType("dhcpKeyDN", null);

        mDHCPZone = setAttributeType("dhcpZoneDN", null);

        mDHCPFailOverPeer = setAttributeType("dhcpFailOverPeerDN", null);

        mDHCPComments = setAttributeType("dhcpComments", null);


        // The scope is null when GlobalObjectManager.getLocatorObject is called with false or when
        // no scope is stored. It is passed unchanged to every read below.
        mStrScope = scope;
    }

    /**
     * Returns false for every property other than dhcpServerDN and dhcpServiceDN, including the
     * subnet, pool and host DN lists.
     */
    @Override
    protected boolean isPropertyRestrictedByScope(String propertyName) {
        return propertyName.equals("dhcpServerDN")
                || propertyName.equals("dhcpServiceDN");
    }

    /**
     * The body is empty, so calling create on a locator writes nothing to the directory.
     */
    @Override
    public void createInDirectory() {
    }

    public void readAttributes() {
        super.readAttributes(mStrScope);
    }

    public void readAllAttributes() {

        super.readAllAttributes(mStrScope);

    }

    public String[] getAllObjectsDN(int type) {

        switch (type) {

            case 1:
                mDHCPServers.getVectorValue();

            case 2:
                mDHCPService.getVectorValue();
                break;
        }

        Vector temp = new Vector();

        String[] str = (String[]) temp.toArray(new String[temp.size()]);

        Arrays.sort(str);

        return str;
    }
}
