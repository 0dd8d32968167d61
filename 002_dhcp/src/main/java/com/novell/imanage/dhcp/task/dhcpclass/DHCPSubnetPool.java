/*
 * Models a shared-network directory object that groups subnets, and registers its object classes
 * and attribute types in each constructor. DHCPSubnet opens each container DN of a service as this
 * class and calls getAllObjectDN(1) to reach the subnets that a new subnet must not overlap.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPOptionAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

import java.util.Vector;

public class DHCPSubnetPool extends ObjectClass {

    private String[] mStrObjectClass = {"dhcpSharedNetwork", "dhcpOptions"};

    //Attribute names
    public AttributeType mSubnetDN;
    public AttributeType mComments;
    public DHCPOptionAttribute mOptions;
    public DHCPStatementAttribute mStatements;


    public DHCPSubnetPool(TaskContext context, String strDN) throws DHCPException {
        super(context, strDN);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    public DHCPSubnetPool(String strName, TaskContext context) throws DHCPException {
        super(strName, context);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    public DHCPSubnetPool(String strDN, TaskContext context, boolean blnExist) throws DHCPException {
        super(strDN, context, blnExist);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    private void initAtttributes() {

        /* Set up attribute types */
        mSubnetDN = setAttributeType("dhcpSubnetDN", null);

        mComments = setAttributeType("dhcpComments", null);

        mOptions = setOptionAttributeType("dhcpOption", null);

        mStatements = setStatementAttributeType("dhcpStatements", null);
    }

    /**
     * Reads all attributes first, then lists children. A type of 1 gives dhcpSubnet children, and
     * any other type gives an empty vector. A DHCPException also returns an empty vector, so a
     * failed lookup looks like a container with no subnets, and DHCPSubnet's overlap check then
     * passes for it.
     */
    public Vector getAllObjectDN(int intType) {
        Vector vctDN;

        readAllAttributes(null);

        try {

            switch (intType) {
                case 1:
                    vctDN = getChildren("dhcpSubnet");
                    break;

                default:
                    vctDN = new Vector();
            }

            return vctDN;

        } catch (DHCPException e) {

            return new Vector();
        }
    }
}
