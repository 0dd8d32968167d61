/*
 * Models a dhcpClass directory entry: each of the three constructors hands its name and task
 * context to the ObjectClass base, then registers the object class list followed by the comment,
 * option and statement attributes on the instance.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPOptionAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

/**
 * <p>Title: DHCPClass</p>
 * <p>Description: Holds the API for all the tasks related to dhcpClass object class</p>
 */

public class DHCPClass extends ObjectClass
{
    public  AttributeType mComments;
    public  DHCPOptionAttribute mOptions;
    public  DHCPStatementAttribute mStatements;

    /**
     * Class names passed to setAttributeType as the value of the "Object Class" attribute.
     */
    private String[] mStrObjectClass = {"dhcpClass", "dhcpOptions"};


    /**
     * Constructor for the DHCPClass object
     */
    public DHCPClass (TaskContext taskContext, String strDHCPClassName) throws
        DHCPException
    {
        super(taskContext, strDHCPClassName);
        // Each constructor repeats this step and the initAtttributes call after super, so any new
        // constructor must do both.
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /**
     * Constructor for the DHCPClass object
     */
    public DHCPClass (String strDHCPClassName, TaskContext taskContext) throws
        DHCPException
    {
        super(strDHCPClassName, taskContext);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /**
     * Constructor for the DHCPClass object
     */
    public DHCPClass (String strDHCPClassName, TaskContext taskContext,
                boolean refresh) throws DHCPException
    {
        // The refresh flag is passed straight to the base constructor; what it does is decided
        // there.
        super(strDHCPClassName, taskContext, refresh);
        mObjectClassName = setAttributeType("Object Class", mStrObjectClass);
        initAtttributes();
    }

    /** initialize all the valid attributes */
    private void initAtttributes()
    {
        // Each attribute is registered with a null value; options and statements get their own
        // attribute types.
        mComments     = setAttributeType("dhcpComments", null );
        mOptions      = setOptionAttributeType("dhcpOption", null );
        mStatements   = setStatementAttributeType("dhcpStatements", null );
    }

} // end class DHCPClass
