/*
 * Models a DNS zone directory object with a server name, comments and a key DN reference. Each
 * constructor registers the dhcpDnsZone object class and then the three attribute types.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

public class DHCPZone extends ObjectClass {

    //Attribute names
    public AttributeType mServerName;
    public AttributeType mComments;
    public AttributeType mTSIGKeyDN;
    private String[] mStrObjectClass = {"dhcpDnsZone"};

    public DHCPZone(TaskContext context, String strDN) throws DHCPException {
        super(context, strDN);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    public DHCPZone(String strName, TaskContext context) throws DHCPException {
        super(strName, context);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    public DHCPZone(String strDN, TaskContext context, boolean blnExist) throws DHCPException {
        super(strDN, context, blnExist);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    private void initAtttributes() {

        /* Set up attribute types */
        mTSIGKeyDN = setAttributeType("dhcpKeyDN", null);

        mServerName = setAttributeType("dhcpdnszoneServer", null);

        mComments = setAttributeType("dhcpComments", null);
    }

    /**
     * Pre-creation check that throws DHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT when the mServerName
     * attribute type field is null.
     */
    @Override
    protected void checkAttributesForCreation() throws DHCPException {
        /* Check zone server name  */
        if (mServerName == null) {
            throw new DHCPException(DHCPException.DHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
        }
    }
}
