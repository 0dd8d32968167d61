package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Vector;

/**
* It serves as a container for all the possible values of a property
* of a dhcp object. It stores all the values in a Vector, mObjVal.
*/
public class AttributeType
{

   // State of the attributevalue
   protected static final int ATTR_STATE_NOVAL = 0;   // no value read in for this attribute
   /**
    * State values double as row indices into STATE_TRANSITION, so they must stay 0 to 5 in the
    * order of its rows.
    */
   protected static final int ATTR_STATE_NONE = 1;   // value read in, no change to attribute
   protected static final int ATTR_STATE_DIRTY = 2;
   protected static final int ATTR_STATE_ADDEDNEW = 3;   // Added as a new attribute
   protected static final int ATTR_STATE_DELETED = 4;   // Deleted
   protected static final int ATTR_STATE_TOBEREAD = 5;   
   /**
    * Never a row index. StateTransition refuses any move that lands here, so mState does not reach
    * -1 through it.
    */
   protected static final int ATTR_STATE_ERROR = -1;
   // Action for setting the AttributeValue
   protected static final int ATTR_EVENT_MTBR = 0;   // Mark To Be Read
   /**
    * Like MTBR above, each event value is a column index into STATE_TRANSITION and must stay 0 to
    * 5 in column order.
    */
   protected static final int ATTR_EVENT_MTBD = 1;   // Mark To Be Deleted
   protected static final int ATTR_EVENT_MTBA = 2;   // Mark To Be Added
   protected static final int ATTR_EVENT_MD  = 3;   // Marked as deleted
   protected static final int ATTR_EVENT_READ  = 4;   // Read
   protected static final int ATTR_EVENT_UPDATED  = 5;   // Updated
   // State transition map, indexed by [current state][event]
   protected static final int[][] STATE_TRANSITION = 
   {
        /*NOVAL    */ {ATTR_STATE_TOBEREAD, ATTR_STATE_DELETED, ATTR_STATE_ADDEDNEW,
            					ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NOVAL},
        /*NONE     */ {ATTR_STATE_TOBEREAD, ATTR_STATE_DELETED, ATTR_STATE_ERROR,
            					ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NONE},
        /*DIRTY    */ {ATTR_STATE_TOBEREAD, ATTR_STATE_DELETED, ATTR_STATE_ERROR,
            					ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NONE},
        /*ADDEDNEW */ {ATTR_STATE_ADDEDNEW, ATTR_STATE_NONE, ATTR_STATE_ERROR,
            					ATTR_STATE_ADDEDNEW, ATTR_STATE_NOVAL, ATTR_STATE_NONE},
        /*DELETED  */ {ATTR_STATE_ERROR, ATTR_STATE_ERROR, ATTR_STATE_ERROR,
            					ATTR_STATE_ERROR, ATTR_STATE_NONE, ATTR_STATE_NOVAL},
        /*TOBEREAD */ {ATTR_STATE_TOBEREAD, ATTR_STATE_DELETED, ATTR_STATE_ERROR,
            					ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NOVAL}
    };
   // Vector normal
   public static final short ATTR_VECTOR_NORMAL   = 0;
   // Vector tobe deleted
   public static final short ATTR_VECTOR_TOBEDELETED   = 1;
   // name of the ObjProperytyType (name of the attribute)
    String mStrPropertyName = null; 
    // Belonged object, used to get the taskcontext
    protected ObjectClass mDNSDHCPObjectBase = null;
    // objectvalue (new user input)
    protected java.util.Vector mObjVal = new Vector();
    // deleted values.
    protected java.util.Vector mDeletedObjVal = new Vector();
    // syntax used to create the value components
    protected com.novell.admin.ns.Syntax mNDSSyntax = null;
    // State of the attribute value.
    protected int mState = ATTR_STATE_NOVAL;
    // save task context
    protected TaskContext mTaskContext = null;
    /**
     * Creates an attribute without a value and registers it with its object.
     */
    public AttributeType(ObjectClass belongedObject, String strPropertyName, Syntax nDSSyntax)
    {
        // The attribute adds itself to the owner's property list, in every constructor.
        // belongedObject must not be null, and each construction adds one more entry.
        mDNSDHCPObjectBase = belongedObject;
        mDNSDHCPObjectBase.mArrProperties.addElement(this);
        mStrPropertyName = strPropertyName;
        mNDSSyntax = nDSSyntax;
    }
    
    /**
     * Creates an attribute holding a single value, marked as dirty.
     */    
    public AttributeType(ObjectClass belongedObject, String strPropertyName, 
        Syntax nDSSyntax, String strAttributeValue)
    {        
        mDNSDHCPObjectBase = belongedObject;
        mDNSDHCPObjectBase.mArrProperties.addElement(this);
        mStrPropertyName = strPropertyName;
        mNDSSyntax = nDSSyntax;
        // Stored as given: unlike addStringValue, a null or blank value is not dropped here.
        mObjVal.addElement(strAttributeValue);
	mState = ATTR_STATE_DIRTY;
    }
    
    /**
     * Creates an attribute holding multiple values, marked as dirty.
     */    
    public AttributeType(ObjectClass belongedObject, String strPropertyName, 
        Syntax nDSSyntax, String[] strAttributeValue)
    {
        mDNSDHCPObjectBase = belongedObject;
        mDNSDHCPObjectBase.mArrProperties.addElement(this);        
        mStrPropertyName = strPropertyName;
        mNDSSyntax = nDSSyntax;        
        // A null array throws here; null or blank elements are kept as they are.
        for(int i = 0, iLength = strAttributeValue.length; i < iLength; i++)
        {
            mObjVal.addElement(strAttributeValue[i]);
        }
	mState = ATTR_STATE_DIRTY;
    } 
    
    /**
     * do state transition.
     * @param action  The event for setting the value
     * @return true if successfully changed state
     * otherwise return false.
     */
    protected boolean StateTransition(int action)
    {
        boolean ret = true;
	    // action and mState must both be 0 to 5, or the lookup indexes past the table. On a
	    // refused move the state is left unchanged.
	    if(STATE_TRANSITION[mState][action] == ATTR_STATE_ERROR) 
    	    ret = false;
	    else
        {
    	    mState = STATE_TRANSITION[mState][action];
        }
	    return( ret );
    }
    /**
    * Set task context
    */
    public void setTaskContext(TaskContext taskContext)
    {
        mTaskContext = taskContext;
    }
    
    /**
     * Returns a copy of the values in mObjVal.
     */
    public Vector getVectorValue()
    {
        // Return a copy of the Vector, instead of the Vector.
        return (Vector) mObjVal.clone();
    }
    
    /**
     * Replaces the values with the non-blank entries of vectorValue and queues each dropped old
     * value for deletion. Does nothing for null input or in DELETED state. Example: values [a, b]
     * and input [b, "", c] leave [b, c] and queue a.
     */
    public void setVectorValue(Vector vectorValue)
    {
        // Remove the empty values from the given vector
        // and use the remaining values as mObjVal
        if(null == vectorValue)
            return;
	    // From NOVAL, NONE, DIRTY or TOBEREAD this moves to DIRTY, and ADDEDNEW stays ADDEDNEW;
	    // DELETED maps to ERROR and returns here.
	    if( false == this.StateTransition( ATTR_EVENT_MD ) )
	    {
            return;
	    }
	    boolean nDirty = mState == ATTR_STATE_DIRTY ? true : false;
        // Remove the null or empty values from the Vector
        for (int i = vectorValue.size() - 1; i >= 0; i--)
        {
            if (null == vectorValue.elementAt(i))
            {
                vectorValue.removeElementAt(i);
            }
            else
            {    
                String val = vectorValue.elementAt(i).toString();
		        if ( null == val || val.equals(DHCPConstants.STR_BLANK))
                    vectorValue.removeElementAt(i);		    
	        }
	    }        
        // Old values absent from the new list are queued so setValueInObjectAttribute removes them
        // from the directory; the match uses equals.
        for(int i=0; i< mObjVal.size(); i++)
        {
            if(!vectorValue.contains(mObjVal.elementAt(i)))
            {
                mDeletedObjVal.addElement( mObjVal.elementAt(i));
            }
        }
        mObjVal.clear();        
        // The caller's vector itself becomes the value list, already filtered in place; it is not
        // copied.
        mObjVal = vectorValue;
        
    }
    
     /**
     * Adds the non-empty values to the property values.
     * @param values String 
     */        
    public void addStringValues(String[] values)
    {
        if(null != values)
        {
            int len = values.length;
            for(int i=0; i< len; i++)
            {
                // Each element must be non-null, or equals throws. Blank ones are skipped, the
                // state turns DIRTY only if one was added, and no duplicate check is made.
                if(!values[i].equals(DHCPConstants.STR_BLANK))
                {
                    mObjVal.addElement(values[i]);
		    // Set directly, bypassing STATE_TRANSITION.
		    mState = ATTR_STATE_DIRTY;
                }                
            }
        }
    }
    /**
     * Adds a non-empty value to the property values.
     * @param value String 
     */        
    public void addStringValue(String value)
    {
        // Remove empty value and null
        if(null != value && !value.equals(DHCPConstants.STR_BLANK))
        {
            // Duplicates are not checked, so the same value can be stored twice.
            mObjVal.addElement(value);
	   mState = ATTR_STATE_DIRTY;
            
        }
    }
    /**
     * Removes the given values and remembers them as deleted values.
     * @param values String 
     */        
    public void deleteStringValues(String[] values)
    {
        if(null != values)
        {
            int len = values.length;
            for(int i=0; i< len; i++)
            {
                // Only values present are queued for deletion. remove drops the first matching
                // occurrence, so a value stored twice must be listed twice to go.
                if(mObjVal.contains(values[i]))
                {
                    mDeletedObjVal.addElement( values[i]);
                    mObjVal.remove(values[i]);
		    mState = ATTR_STATE_DIRTY;
                }                
            }
        }
    }
    
    /**
     * Builds value components from the normal or the to-be-deleted values.
     */
    protected ValueComponent[] getValueComponents(short vectyp)
	throws ComponentCreationException
    {  
        Vector myvec = vectyp == ATTR_VECTOR_NORMAL ? 
			mObjVal : mDeletedObjVal;
        // One slot per value: a null value leaves its slot null, so callers may get null entries.
        // A value the syntax fails to convert is reported to the caller.
        ValueComponent[] mvc = new ValueComponent[myvec.size()];
        for (int i = 0; i < myvec.size(); i++)
        {
            try
            {
                if(null != myvec.elementAt(i))
                {
                    mvc[i] = mNDSSyntax.createValueComponent(myvec.elementAt(i));
                }               
            }
            catch(Exception eae)
            {   
                if (eae instanceof ComponentCreationException)
                    throw (ComponentCreationException) eae;
                throw new RuntimeException(eae);
				
            }
        }
        return mvc;
    }
   /** 
    * @return always true
    */
    public boolean canBeDeleted()
    {
	return true;
    }
    
    /**
     * Copies the objectvalue (new user input), to 
     * object attribute value that is used to access
     * ldap directory
     */
    public void setValueInObjectAttribute(ObjectAttribute attr,boolean isSingleValue)
	throws ComponentCreationException, NamespaceException
    {     
	    // Deletions go first, then the queue is cleared so the same values are not removed again
	    // on the next write.
	    if( mDeletedObjVal.size() > 0 ) 
	    {
            // delete the attribute values to be deleted from ObjectAttribute
            ValueComponent[] dvc = getValueComponents(ATTR_VECTOR_TOBEDELETED);
            int iLen = dvc.length;
            for (int i = 0; i < iLen; i++)
            {
                attr.removeComponent(dvc[i]);
            }
            mDeletedObjVal.clear();
	    }
    	
        // Single-valued: with an existing value, the first existing component is replaced by the
        // first new one. With none, a value is added only when exactly one is held, so two or more
        // add nothing.
        if(isSingleValue)
        {
            Enumeration existingComponents = attr.getValueComponents();
            if(existingComponents.hasMoreElements())
             {
                 // replace the existing value with the first new value
		        if (getValueComponents(ATTR_VECTOR_NORMAL).length > 0) 
        		{
        		    attr.replaceComponent((ValueComponent)existingComponents.nextElement(), getValueComponents(
        			    ATTR_VECTOR_NORMAL)[0]);
        		}

             }
             else
             {
                 if(getValueComponents(ATTR_VECTOR_NORMAL).length == 1)
                 {
                    //A new attribute added
                    attr.addComponents(getValueComponents(ATTR_VECTOR_NORMAL));
                 }
             }
        }
        else // multi-value supported
        {
            // add new values to the ObjectAttribute
            if (getValueComponents(ATTR_VECTOR_NORMAL).length > 0)
            {
                // Every held value is passed, not only newly added ones; each getValueComponents
                // call rebuilds the components from mObjVal.
                attr.addComponents(getValueComponents(ATTR_VECTOR_NORMAL));
            }        
        }
         // Set even when nothing was written.
         this.mState = ATTR_STATE_NONE;
    }

   /**
    * Read in value from directory
    * @param attr objectAttribute that holds the values
    */
    public void getValueFromObjectAttribute(ObjectAttribute attr)
    {
	// The READ column holds no ERROR entry, so with valid states this always proceeds; ADDEDNEW
	// becomes NOVAL, every other state NONE.
	if( false == this.StateTransition(ATTR_EVENT_READ) )
    	{
    	    return;
    	}
	    Enumeration components = null;
	    // vector of values
        
	    mObjVal.clear();
        // get array enumeration of all values in this object attribute
        components = attr.getValueComponents();          
        // Local values are replaced by the directory's, kept as component strings; queued
        // deletions in mDeletedObjVal are left as they are.
        while (components.hasMoreElements())
        {
            // Add values of the attribute one by one
            ValueComponent evc = (ValueComponent) components.nextElement();
	        mObjVal.addElement(evc.toString());
        }        
    }
    
     /**
     * Mark That  attribute to be Read form the LDAP Directory
     */    
    public void markAttributeToBeRead()
    {
        // Set directly, bypassing STATE_TRANSITION, so this works from any state, DELETED
        // included.
        mState = ATTR_STATE_TOBEREAD;
    }
    
    /**
     * Returns true if the attribute is marked to be read
     */    
    public boolean markedToBeRead()
    {
        return(mState == ATTR_STATE_TOBEREAD ? true : false);
    }
    
    /**
     * Returns true if the attribute is dirty
     */    
    public boolean isDirty()
    {
        return(mState == ATTR_STATE_DIRTY ? true : false);
    }
    
    /**
     * Returns true if the attributeis marked as deleted. It should be written to directory
     */    
    public boolean isDeleted()
    {
        return(mState == ATTR_STATE_DELETED ? true : false);
    }
    /**
     * Returns true if the attribute is marked as added new
     */    
    public boolean isAddedNew()
    {
        return(mState == ATTR_STATE_ADDEDNEW ? true : false);
    }
    
    /**
     * Reset mState to ATTR_STATE_NONE;
     */    
    public void resetAttributeState()
    {
        mState = ATTR_STATE_NONE;
    }
    
    protected TaskContext getTaskContext()
    {
        // Uses the owner's context, not mTaskContext from setTaskContext.
        return(mDNSDHCPObjectBase.getTaskContext());
    }
    
    /**
     * Read in the values from directory that end with the given
     * string, ignoring case
     */
    public void getValueFromObjectAttribute(ObjectAttribute attr, String networkStrEnding)
    {
	if( false == this.StateTransition(ATTR_EVENT_READ) )
    	{
    	    return;
    	}
	    Enumeration components = null;
	    // vector of values
        
	    mObjVal.clear();
        // get array enumeration of all values in this object attribute
        components = attr.getValueComponents();  
        Object evc = null;
        while (components.hasMoreElements())
        {
            // Add values of the attribute one by one
            evc = (ValueComponent) components.nextElement();
	    String networkStr=(evc.toString()).toUpperCase();
	    // Case-insensitive suffix match: a null ending throws and an empty ending keeps every
	    // value. Example: ending ".net" keeps "HOST.NET", stored as written.
	    if(networkStr.endsWith(networkStrEnding.toUpperCase()))
	    {
        	mObjVal.addElement(evc.toString());
	    }
        }        
    }
   
}
