package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPOptionAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Title: DHCPAddressPool</p>
 * <p>Description: Holds the API for all the tasks related to dhcpAddressPool object class</p>
 */

public class DHCPAddressPool extends ObjectClass
{
    public  AttributeType mAddressRange, mComments;
    public  DHCPOptionAttribute mOptions;
    public  DHCPStatementAttribute mStatements;

    private String[] mStrObjectClass = {"dhcpPool","dhcpOptions"};

    // used as temporary variable
    public String startAddress = "";
    /**
     * startAddress and endAddress must hold the pool range before creation;
     * populateStartEndAddresses fills them from dhcpRange.
     */
    public String endAddress   = "";

    /**
     * Constructor for the DHCPAddressPool object
     */
    public DHCPAddressPool (TaskContext taskContext, String strPoolClassName) throws
        DHCPException
    {
        super(taskContext, strPoolClassName);
        // Set after super() because instance fields such as mStrObjectClass are initialized only
        // once the base constructor returns.
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /**
     * Constructor for the DHCPAddressPool object
     */
    public DHCPAddressPool (String strPoolClassName, TaskContext taskContext) throws
        DHCPException
    {
        super(strPoolClassName, taskContext);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /**
     * Constructor for the DHCPAddressPool object
     */
    public DHCPAddressPool (String strPoolClassName, TaskContext taskContext,
                boolean refresh) throws DHCPException
    {
        super(strPoolClassName, taskContext, refresh);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /** initialize all the valid attributes */
    private void initAtttributes()
    {
        mAddressRange = setAttributeType("dhcpRange", null );
        mComments     = setAttributeType("dhcpComments", null );
        mOptions      = setOptionAttributeType("dhcpOption", null );
        mStatements   = setStatementAttributeType("dhcpStatements", null );
    }
    
    /**
     * This method handles the object specific operations which need to be
     * done before handing over the control to the ObjectClass base class for creation
     *
     */
    @Override
    protected void checkAttributesForCreation( ) throws DHCPException
    {
        int nint;

        // first try to find the parent DN; we know it must be
        // there since we have already checked this
        String strParentClass = mStrObjectName.substring(mStrObjectName.indexOf(".") + 1);
        // The parent name is everything after the first dot, so "pool1.sub1.svc" gives the subnet
        // "sub1.svc".
        DHCPSubnet parentSubnet = new DHCPSubnet(mTaskContext, strParentClass);

        // The range check needs the parent's netmask and CN, so both are marked before the read.
        parentSubnet.mNetMask.markAttributeToBeRead();
        parentSubnet.mCN.markAttributeToBeRead();
        parentSubnet.readAttributes(null);

        // check if address pool range is a subset of parenet's network range
        nint = parentSubnet.canCreateAddressPoolChild(startAddress, endAddress);
        // Results 1 and 2 each map to their own error; any other value lets creation proceed.
        switch (nint)
        {
            case 1:
                throw new DHCPException(DHCPException.DHCP_EC_OVERLAP_WITH_EXISTING_ADDRESS_RANGE);
            case 2:
                throw new DHCPException(DHCPException.DHCP_EC_OUT_OF_ADDRESS_RANGE);
        }
    } //end of checkAttributesForCreation

    /**
     * This method is used by the modify method to reload
     * the startAddress and endAddress with the dhcpRange attribute
     * value
     */
    public void populateStartEndAddresses()
    {
        // Only the first dhcpRange value is used; an empty value vector throws.
        String strRange = (String)mAddressRange.getVectorValue().elementAt(0);
        StringTokenizer st = new StringTokenizer(strRange, " ");
        String strNext = null;
        while (st.hasMoreTokens()) {
            strNext = st.nextToken();
            if (strNext.lastIndexOf(".") != (-1)) {
                break;
            }
        }
        startAddress = strNext;
        endAddress   = st.nextToken();
    }

    /*******************************************************************/
    /*           The following methods are used for special attribute  */
    /*           Configured classes of dhcpAddressPool                 */
    /*******************************************************************/
    public Vector getConfiguredClasses(String keyword, String delimiters)
    {
        // Each configured entry is a vector whose element 1 is the value; only those values are
        // returned, in their original order.
        Vector retVec = new Vector();
        Vector configurationVec = mStatements.getRemainingConfiguredOption(keyword, delimiters, true);
        // configuration is empty; i.e. no configured options
        if ( configurationVec.isEmpty() ) return retVec;
        else
        {
            int totalElems = configurationVec.size();
            Vector tempVec = null;
            for ( int i = 0; i < totalElems; i++ )
            {
                tempVec = (Vector)configurationVec.elementAt(i);
                retVec.add(tempVec.elementAt(1));
            }
            return retVec;
        }
    } // end of getConfiguredClasses

    public void setConfiguredClasses(Vector value, String keyword, String delimiters)
    {
        if ( !value.isEmpty() )
        {
            // Each value becomes a [keyword, value] entry appended after the remaining entries,
            // with the value wrapped in double quotes, so gold is stored as "gold".
            Vector remainingvec = mStatements.getRemainingConfiguredOption(keyword, delimiters, false);

            int totalElems = value.size();
            for ( int i = 0; i < totalElems; i++ )
            {
                Vector tempVec = new Vector();
                tempVec.add(keyword);
                tempVec.add("\"" + (String)value.elementAt(i) + "\"");
                remainingvec.add(tempVec);
            }
            mStatements.setAllConfiguredOption(remainingvec);
        }
        else // value is empty
        {
            // An empty value still rewrites the statements, using the remaining entries alone.
            Vector remainingvec = mStatements.getRemainingConfiguredOption(keyword, delimiters, false);
            mStatements.setAllConfiguredOption(remainingvec);
        }
    } // end of setConfiguredClasses

} // end class DHCPAddressPool
