/*
 * Models a DHCP subnet directory object and checks address ranges for it and for its children. The
 * constructors register the object classes and then the attribute types. getStartAndEndAddress
 * turns the first netmask value and the first CN value into numeric start and end addresses, held
 * in two public fields. Before creation, checkAttributesForCreation compares this range against
 * the subnets inside the service's containers and against the service's own subnets, and rejects
 * any overlap. canCreateHostChild and canCreateAddressPoolChild reuse the same range to test a
 * proposed host address or pool range.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPOptionAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;
import com.novell.imanage.dhcp.task.dhcpclass.common.IPAddressTranslator;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

import java.util.Vector;

public class DHCPSubnet extends ObjectClass {


    /* Attribute names*/
    public AttributeType mPoolDN;
    public AttributeType mNetMask;
    public AttributeType mHostDN;
    public AttributeType mZoneDN;
    public AttributeType mFailoverPeerDN;
    public AttributeType mComments;
    public DHCPOptionAttribute mOptions;
    public DHCPStatementAttribute mStatements;

    /* Object classes */
    private String[] mStrObjectClass = {"dhcpSubnet", "dhcpOptions"};

    /**
     * Numeric first and last address of this subnet. Both stay 0 until getStartAndEndAddress runs,
     * and every range check in this class recomputes them first.
     */
    public long mlngStartAddress = 0;
    public long mlngEndAddress = 0;

    public DHCPSubnet(TaskContext context, String strDN) throws DHCPException {
        super(context, strDN);

        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    public DHCPSubnet(String strName, TaskContext context) throws DHCPException {
        super(strName, context);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    public DHCPSubnet(String strDN, TaskContext context, boolean blnExist) throws DHCPException {
        super(strDN, context, blnExist);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);

        initAtttributes();
    }

    /* Set up attribute types */
    private void initAtttributes() {

        /* Set up attribute types */
        mPoolDN = setAttributeType("dhcpPoolDN", null);
        mNetMask = setAttributeType("dhcpNetMask", null);
        mHostDN = setAttributeType("dhcpHostDN", null);
        mZoneDN = setAttributeType("dhcpZoneDN", null);
        mFailoverPeerDN = setAttributeType("dhcpFailOverPeerDN", null);


        mComments = setAttributeType("dhcpComments", null);

        mOptions = setOptionAttributeType("dhcpOption", null);

        mStatements = setStatementAttributeType("dhcpStatements", null);
    }

    /**
     * Runs before the subnet is created and computes this subnet's range once. Each DN the service
     * returns for type 2 is opened as a DHCPSubnetPool, and its dhcpSubnet children are checked.
     * The DNs the service returns for type 1 are then checked as well. The first overlap aborts
     * the check with DHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS.
     */
    @Override
    protected void checkAttributesForCreation() throws DHCPException {
        String strDN;
        int i;
        int intNumber;
        DHCPService service;
        DHCPSubnetPool pool;
        Vector vctDN;



        /* Check the subnet range against the subnets already in the service */

        strDN = CommonFunction.findServiceCN(mTaskContext, mStrObjectName);

        service = new DHCPService(mTaskContext, strDN);

        vctDN = service.getAllObjectDN(2);

        DHCPUtils.sortVector(vctDN);

        intNumber = vctDN.size();

        getStartAndEndAddress();

        for (i = 0; i < intNumber; i++) {

            pool = new DHCPSubnetPool(mTaskContext, (String) vctDN.elementAt(i));

            Vector vctDNSubnet = pool.getAllObjectDN(1);

            DHCPUtils.sortVector(vctDNSubnet);

            checkSubnetRange(vctDNSubnet);

        }

        vctDN = service.getAllObjectDN(1);

        DHCPUtils.sortVector(vctDN);

        checkSubnetRange(vctDN);
    }

    /**
     * Each listed subnet is opened, only its netmask and CN are read, and its range is computed
     * the same way as this one's. The scan stops at the first conflict and throws after the loop.
     * An empty vector passes.
     */
    private void checkSubnetRange(Vector vctDNSubnet) throws DHCPException {
        int intNumber = vctDNSubnet.size();

        boolean blnResult = true;

        for (int i = 0; i < intNumber; i++) {

            DHCPSubnet subnet = new DHCPSubnet(mTaskContext, (String) vctDNSubnet.elementAt(i));

            subnet.mNetMask.markAttributeToBeRead();
            subnet.mCN.markAttributeToBeRead();

            subnet.readAttributes(null);
            subnet.getStartAndEndAddress();

            long lngStartAddress = subnet.mlngStartAddress;
            long lngEndAddress = subnet.mlngEndAddress;

            // A start equal to either bound of the other subnet counts as a conflict at once.
            if (mlngStartAddress == lngStartAddress || mlngStartAddress == lngEndAddress) {

                blnResult = false;
                break;
            }

            // The ranges overlap when the lower-starting one reaches the other's start. Take an
            // existing range of 100..200: a new 50..150 fails because 50 < 100 and 150 >= 100. A
            // new 150..250 fails because 150 <= 200. Both 250..300 and 50..99 pass.
            if (mlngStartAddress < lngStartAddress) {


                if (mlngEndAddress >= lngStartAddress) {

                    blnResult = false;
                    break;
                }
            } else {

                if (mlngStartAddress <= lngEndAddress) {

                    blnResult = false;
                    break;
                }
            }
        }

        if (!blnResult) {

            throw new DHCPException(DHCPException.DHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS);
        }
    }

    /**
     * Needs mNetMask and mCN to already hold values. If either vector is empty, elementAt(0)
     * throws ArrayIndexOutOfBoundsException.
     */
    private void getStartAndEndAddress() {
        String strMask;
        String strSubnet;

        Vector vctMask = mNetMask.getVectorValue();


        strMask = (String) vctMask.elementAt(0);

        Vector vctSubnet = mCN.getVectorValue();

        CommonFunction.replaceString(vctSubnet, "\\.", ".");

        strSubnet = (String) vctSubnet.elementAt(0);

        /* Calucate IP address in long integer */

        IPAddressTranslator translator = new IPAddressTranslator();

        strMask = translator.convertFromMaskBitsToIP(strMask);

        String strEndAddress = translator.getEndAddress(translator.convertFromIPFormat(strSubnet), translator.convertFromIPFormat(strMask));

        // Long.parseLong throws NumberFormatException if the translated string is not a decimal
        // number.
        mlngStartAddress = Long.parseLong(translator.convertFromIPFormat(strSubnet));

        mlngEndAddress = Long.parseLong(translator.convertFromIPFormat(strEndAddress));


    }

    /**
     * Accepts the host only inside the inclusive range. For a subnet of 100..200, hosts 100 and
     * 200 pass and 201 fails.
     */
    public boolean canCreateHostChild(String strHostIpAddress) {
        boolean blnCreate = true;

        getStartAndEndAddress();

        IPAddressTranslator translator = new IPAddressTranslator();

        long lngCurrent = Long.parseLong(translator.convertFromIPFormat(strHostIpAddress));


        if (lngCurrent < mlngStartAddress || lngCurrent > mlngEndAddress) {
            blnCreate = false;
        }

        return blnCreate;
    }

    /**
     * Returns 2 when the proposed pool is not inside this subnet's range. Returns 1 when it
     * overlaps an existing dhcpPool child, or when listing or reading those children throws
     * DHCPException. Returns 0 otherwise.
     */
    public int canCreateAddressPoolChild(String strStartAddress, String strEndAddress) {
        int intResult = 0;

        getStartAndEndAddress();

        IPAddressTranslator addressTranslator = new IPAddressTranslator();

        long lngStartAddress = Long.parseLong(addressTranslator.convertFromIPFormat(strStartAddress));

        long lngEndAddress = Long.parseLong(addressTranslator.convertFromIPFormat(strEndAddress));

        // The containment test is inclusive at both ends. For a subnet of 100..200, a pool of
        // 150..200 goes on to the overlap test, while 90..150 or 150..210 returns 2.
        if (mlngStartAddress > lngStartAddress || mlngEndAddress < lngEndAddress) {

            return 2;
        }

        try {

            Vector vctDN = getChildren("dhcpPool");

            if (vctDN != null && !vctDN.isEmpty()) {

                int intNumber = vctDN.size();

                DHCPAddressPool addressPool;

                String strDN;

                long lngCurrentStartAddress;
                long lngCurrentEndAddress;

                for (int i = 0; i < intNumber; i++) {

                    strDN = (String) vctDN.elementAt(i);

                    addressPool = new DHCPAddressPool(mTaskContext, strDN);

                    addressPool.mAddressRange.markAttributeToBeRead();

                    addressPool.readAttributes(null);

                    addressPool.populateStartEndAddresses();

                    /* Calucate IP address in long integer */

                    lngCurrentStartAddress = Long.parseLong(addressTranslator.convertFromIPFormat(addressPool.startAddress));

                    lngCurrentEndAddress = Long.parseLong(addressTranslator.convertFromIPFormat(addressPool.endAddress));

                    // Applies the same overlap rule as checkSubnetRange, here to the proposed pool
                    // against each existing pool. The first conflict returns 1 at once.
                    if (lngStartAddress == lngCurrentStartAddress || lngStartAddress == lngCurrentEndAddress) {

                        return 1;
                    }

                    if (lngStartAddress < lngCurrentStartAddress) {


                        if (lngEndAddress >= lngCurrentStartAddress) {

                            return 1;
                        }
                    } else {

                        if (lngStartAddress <= lngCurrentEndAddress) {

                            return 1;
                        }
                    }


                }

                intResult = 0;

            } else {

                intResult = 0;
            }

        } catch (DHCPException e) {

            // A failure while listing or reading existing pools gets the same code as an overlap.
            intResult = 1;
        }

        return intResult;
    }

    /**
     * A type of 1 gives dhcpPool children, 3 gives dhcpHost children, and any other value gives an
     * empty vector. A DHCPException also yields an empty vector, so an error looks the same as
     * having no children.
     */
    public Vector getAllObjectDN(int intType) {
        Vector vctDN;

        try {

            switch (intType) {
                case 1:
                    vctDN = getChildren("dhcpPool");
                    break;

                case 3:
                    vctDN = getChildren("dhcpHost");
                    break;

                default:
                    vctDN = new Vector();
            }

            return vctDN;

        } catch (DHCPException e) {

            return new Vector();
        }
    }

    private long getAddressValue(String strIPAddress) {
        IPAddressTranslator translator;
        long lngAddress;
        long lngResult;

        translator = new IPAddressTranslator();

        lngAddress = Long.parseLong(translator.convertFromIPFormat(strIPAddress));

        // Shifting left by 32 and then logically right by 32 keeps only the low 32 bits. For
        // example, 4294967297 (2^32 + 1) becomes 1, and any value below 2^32 comes back unchanged.
        lngResult = (lngAddress << 32) >>> 32;

        return lngResult;
    }
}
