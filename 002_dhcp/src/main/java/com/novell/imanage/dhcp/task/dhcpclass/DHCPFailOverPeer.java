package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

/**
 * <p>Title: DHCPFailOverPeer</p>
 * <p>Description: Holds the API for all the tasks related to DHCPFailOverPeer object class</p>
 */

public class DHCPFailOverPeer extends ObjectClass
{
    // Attributes of DHCPFailOverPeer object class
    public AttributeType mPrimaryServer,    mPrimaryPort,
                         mSecondaryServer,  mSecondaryPort,
                         mSplit,            mHash,
                         mComments,         mLoadBalanceTime,
                         mResponseDelay,    mUnackedUpdates,
                         mMaxClientLoadTime;

    // object class of this instance
    private String[] mStrObjectClass = {"DHCPFailOverPeer"};

    /**
     * Constructor for the DHCPFailOverPeer object
     */
    public DHCPFailOverPeer (TaskContext taskContext, String strOEName) throws
        DHCPException
    {
        super(taskContext, strOEName);
        // Set after super() since mStrObjectClass is only initialized once the base constructor
        // returns.
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAttributes();
    }

    /**
     * Constructor for the DHCPFailOverPeer object
     */
    public DHCPFailOverPeer (String strOEName, TaskContext taskContext) throws DHCPException
    {
        super(strOEName, taskContext);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAttributes();
    }

    /**
     * Constructor for the DHCPFailOverPeer object
     */
    public DHCPFailOverPeer (String strOEName, TaskContext taskContext,
                             boolean propagateChanges) throws DHCPException
    {
        // propagateChanges is forwarded unchanged as the base constructor's third argument.
        super(strOEName, taskContext, propagateChanges);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAttributes();
    }

    /** initialize all the valid attributes */
    private void initAttributes()
    {
        // Each string must match the directory attribute name exactly; note that
        // mMaxClientLoadTime binds to dhcpMaxClientLeadTime.
        mPrimaryServer     = setAttributeType("dhcpFailOverPrimaryServer", null );
        mPrimaryPort       = setAttributeType("dhcpFailOverPrimaryPort", null );
        mSecondaryServer   = setAttributeType("dhcpFailOverSecondaryServer", null );
        mSecondaryPort     = setAttributeType("dhcpFailOverSecondaryPort", null );
        mSplit             = setAttributeType("dhcpFailOverSplit", null );
        mHash              = setAttributeType("dhcpHashBucketAssignment", null );
        mComments          = setAttributeType("dhcpComments", null );
        mLoadBalanceTime   = setAttributeType("dhcpFailOverLoadBalanceTime", null );
        mResponseDelay     = setAttributeType("dhcpFailOverResponseDelay", null );
        mUnackedUpdates    = setAttributeType("dhcpFailOverUnackedUpdates", null );
        mMaxClientLoadTime = setAttributeType("dhcpMaxClientLeadTime", null );
    }

    /**
     * This method handles the object specific operations which need to be
     * done before handing over the control to the ObjectClass base class
     * for creation
     */
    @Override
    protected void checkAttributesForCreation( ) throws DHCPException
    {
        // the four attributes are mandatory
        if ( mPrimaryServer.getVectorValue().isEmpty()   || mPrimaryPort.getVectorValue().isEmpty() ||
             mSecondaryServer.getVectorValue().isEmpty() || mSecondaryPort.getVectorValue().isEmpty() )
        {
            // Creation is refused with error 11 if any of the primary or secondary server and port
            // fields has no value. Split, hash, timers and comments are not checked here.
            throw new DHCPException(DHCPException.DHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
        }
    } //end of checkAttributesForCreation
}// end class DHCPFailOverPeer
