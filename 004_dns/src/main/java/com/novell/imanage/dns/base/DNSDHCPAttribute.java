package com.novell.imanage.dns.base;

import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Vector;

/*
 * Holds the string values of a directory attribute, the values
 * that are to be deleted, and the state of the attribute.
 */

public class
DNSDHCPAttribute
{

	/* MACROS */
	protected static final int  ATTR_STATE_NOVAL = 0x00;
	protected static final int  ATTR_STATE_NONE = 0x01;
	protected static final int  ATTR_STATE_DIRTY = 0x02;
	protected static final int  ATTR_STATE_ADDEDNEW = 0x03;
	protected static final int  ATTR_STATE_DELETED = 0x04;
	protected static final int  ATTR_STATE_TOBEREAD = 0x05;
	protected static final int  ATTR_STATE_ERROR = -1;

	protected static final int  ATTR_EVENT_MTBR = 0x00;
	protected static final int  ATTR_EVENT_MTBD = 0x01;
	protected static final int  ATTR_EVENT_MTBA = 0x02;
	protected static final int  ATTR_EVENT_MD = 0x03;
	protected static final int  ATTR_EVENT_READ = 0x04;
	protected static final int  ATTR_EVENT_UPDATED = 0x05;

	/**
	 * Rows are indexed by state and columns by event, so the state constants must stay 0 to 5 in
	 * row order. For example, NONE with MD gives DIRTY, and DELETED with any event except READ and
	 * UPDATED is refused.
	 */
	protected static final int[][] STATE_TRANSITION =
	{	/* MTBR, MTBD, MTBA, MD, READ, UPDATED*/
/* NOVAL */ { ATTR_STATE_TOBEREAD,  ATTR_STATE_DELETED, ATTR_STATE_ADDEDNEW, ATTR_STATE_DIRTY, ATTR_STATE_NONE,ATTR_STATE_NOVAL},
/* NONE */  { ATTR_STATE_TOBEREAD,  ATTR_STATE_DELETED, ATTR_STATE_ERROR, ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NONE},
/* DIRTY */ { ATTR_STATE_TOBEREAD, ATTR_STATE_DELETED, ATTR_STATE_ERROR, ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NONE},
/* ADDEDNEW */{ ATTR_STATE_ADDEDNEW, ATTR_STATE_NONE, ATTR_STATE_ERROR, ATTR_STATE_ADDEDNEW, ATTR_STATE_NOVAL,ATTR_STATE_NONE},
/* DELETED */{ ATTR_STATE_ERROR, ATTR_STATE_ERROR, ATTR_STATE_ERROR, ATTR_STATE_ERROR, ATTR_STATE_NONE,ATTR_STATE_NOVAL},
/* TOBEREAD */{ ATTR_STATE_TOBEREAD, ATTR_STATE_DELETED, ATTR_STATE_ERROR, ATTR_STATE_DIRTY, ATTR_STATE_NONE, ATTR_STATE_NOVAL}
	};

	/**
	* Selects the vector of current values
	*/
	public static final short
	ATTR_VECTOR_NORMAL = 0x0000;

	/**
	* Selects the vector of values to be deleted
	*/
	public static final short
	ATTR_VECTOR_TOBEDELETED = 0x0001;

	/**
	* Instance of the containing class
	*/
	protected DNSDHCPObjectBase mDNSDHCPObjectBase;
	/* Vector object to hold the values of this attribute*/
	protected Vector  mObjVal  = new Vector();
	/* Vector object to hold the values of this attribute which are to be deleted*/
	protected Vector  mDeletedObjVal  = new Vector();

	protected NDSSyntax mNDSSyntax;

	/**
	* state of this attribute at any time
	*/

	protected int  mState = ATTR_STATE_NOVAL;

	protected TaskContext mTaskContext;

	protected static final String mStrResourceName = "DNSResources";

    /**
	* holds the name of this object in the eDirectory
	*/

	String mStrPropertyName;

    public
	DNSDHCPAttribute(DNSDHCPObjectBase dnsDhcpObjectBase,String propertyName,NDSSyntax ndsSyntax)
	{
		// Each construction appends this attribute to the owner's property list, so create only
		// one per property.
		mDNSDHCPObjectBase = dnsDhcpObjectBase;

		// adding this property to mArrProperties i.e. property array
		// list of this object
		mDNSDHCPObjectBase.mArrProperties.addElement(this);

		this.mStrPropertyName = propertyName;
		this.mNDSSyntax = ndsSyntax;

	}

	public
	DNSDHCPAttribute(DNSDHCPObjectBase dnsDhcpObjectBase,String propertyName,NDSSyntax ndsSyntax, String propertyValue)
	{
		mDNSDHCPObjectBase = dnsDhcpObjectBase;

		// adding this property to mArrProperties i.e. property array
		// list of this object
		mDNSDHCPObjectBase.mArrProperties.addElement(this);

		this.mStrPropertyName = propertyName;
		this.mNDSSyntax = ndsSyntax;
		this.mObjVal.addElement(propertyValue);
		// This constructor marks the value DIRTY. The one taking the value before the syntax
		// leaves the state at NOVAL.
		mState = ATTR_STATE_DIRTY;

	}

	public
	DNSDHCPAttribute(DNSDHCPObjectBase dnsDhcpObjectBase,String propertyName,String propertyValue,NDSSyntax ndsSyntax)
	{
		mDNSDHCPObjectBase = dnsDhcpObjectBase;

		// adding this property to mArrProperties i.e. property array
		// list of this object
		mDNSDHCPObjectBase.mArrProperties.addElement(this);

		this.mStrPropertyName = propertyName;
		this.mNDSSyntax = ndsSyntax;
		this.mObjVal.addElement(propertyValue);

	}
    /**
	 * This method is the one which will do the state transition
	 * for this attribute. Depend on the event and the new state is
	 * determined from the stateTransition matrice
     * Returns false and keeps the state if the transition is invalid
	 */
	protected boolean
	StateTransition(int event)
	{
			boolean retValue = true;

			// A refused transition leaves mState and the values untouched, so a refused
			// setVectorValue is a silent no-op.
			if (STATE_TRANSITION[mState][event] == ATTR_STATE_ERROR)
			{
				retValue = false;
			}
			else
			{

				mState = STATE_TRANSITION[mState][event];
			}
			return retValue;
	}//end stateTransition()


	public void
	setTaskContext(TaskContext context)
	{
		mTaskContext = context;
	}
	/* gets a copy of the values of this attribute
	*/
	public Vector
	getVectorValue()
	{
		// A shallow copy, so callers can change it without changing the attribute.
		return (Vector)mObjVal.clone();
	}

	/**
	 * Stores a value vector, but replaces all the values
	 * in the vector.  This can be used by the application
	 * to contain a replacement vector in its entirety
	 */
	public void
	setVectorValue(Vector objVal)
	{
		//Only proceed on a valid modify transition
		if ((objVal != null)&& StateTransition(ATTR_EVENT_MD))
		{
			boolean isDirty = (mState == ATTR_STATE_DIRTY)? true : false;
			// Walks backwards so that removals do not shift elements that have not been visited
			// yet.
			for (int count = objVal.size()-1; count >= 0; count--)
			{
				// cleaning up the vector, to get rid of null and empty values
				if ( null == objVal.elementAt(count) )
					objVal.removeElementAt(count);
				else
				{
					String str = objVal.elementAt(count).toString();
					if (null == str || str.equals(""))
						objVal.removeElementAt(count);
				}

			}

			//find out the values that has to be deleted.
			for (int counter = 0; counter < mObjVal.size(); counter++)
			{
				// Values dropped by the new vector are queued for removal on the next commit.
				// Matching uses equals.
				if (objVal.contains(mObjVal.elementAt(counter)) == false)
				{
					mDeletedObjVal.addElement(mObjVal.elementAt(counter));
				}
			}

			// Empties the previous vector object. A copy of the caller's new vector is then kept,
			// so later edits by the caller do not change the attribute.
			mObjVal.clear();
			mObjVal = (Vector)objVal.clone();
		}//if

	}

	public void
	addStringValues(String[] values)
	{

		if ((values != null))
		{
			for (int count = 0; count < values.length ; count++ )
			{
				// A null element throws NullPointerException. The state is forced to DIRTY,
				// bypassing the transition table.
				if (!values[count].equals(""))
				{
					mObjVal.addElement(values[count]);
					mState = ATTR_STATE_DIRTY;
				}
			}

		}

	}

	public void
	addStringValue(String value)
	{
		if ((value != null) && !value.equals(""))
		{
			mObjVal.addElement(value);
			mState = ATTR_STATE_DIRTY;
		}

	}

	public void
	deleteStringValues(String[] values)
	{
		if ((values != null))
		{
			for (int count = 0; count < values.length ; count++ )
			{
				// Values that are not present are ignored, and only the first equal occurrence is
				// removed.
				if (mObjVal.contains(values[count]))
				{
					mDeletedObjVal.addElement(values[count]);
					mObjVal.remove(values[count]);
					mState = ATTR_STATE_DIRTY;
				}
			}
		}
	}

	protected ValueComponent[]
	getValueComponents(short vectorType) throws ComponentCreationException
	{
		// Any vectorType other than ATTR_VECTOR_NORMAL selects the to-be-deleted vector.
		Vector v = (vectorType == ATTR_VECTOR_NORMAL) ? mObjVal : mDeletedObjVal;
		ValueComponent[] valueComponents = new ValueComponent[v.size()];

		for ( int count = 0 ; count < v.size(); count++ )
			{
			  // A null element leaves a null slot in the array.
			  if (v.elementAt(count)!=null)
			    {
				valueComponents[count] =
					mNDSSyntax.createValueComponent(v.elementAt(count));
			    }
			}
		return valueComponents;
	}

	public boolean
	canBeDeleted()
	{
		return true;
	}

	/**
	*  Puts values from the internal vector into the values
	*  in a provided <code>ObjectAttribute</code>.
	*/
	public void
	 setValueInObjectAttribute(ObjectAttribute objectAttribute, boolean isSingleValued) throws
			ComponentCreationException, NamespaceException
	{


		// Deletions are applied before additions and are then discarded.
		if (mDeletedObjVal.size() > 0)
		{
		        ValueComponent[] valueComponents =  getValueComponents(ATTR_VECTOR_TOBEDELETED);
				//remove all the deleted components
				for (int count = 0; count < valueComponents.length; count++)
					objectAttribute.removeComponent(valueComponents[count]);
				mDeletedObjVal.clear();
		}

		if (isSingleValued)
		{
			// For a single-valued attribute, an existing server value is replaced by the first
			// current value. With no server value, the current values are added only when there is
			// exactly one.
			Enumeration tempObjects = objectAttribute.getValueComponents();
			boolean hasSingleValue = true;
			if (!tempObjects.hasMoreElements())
				hasSingleValue = false;

			if (hasSingleValue)
			{
				//replace the existing component with the
				// new component.
			        if(getValueComponents(ATTR_VECTOR_NORMAL).length > 0)
				objectAttribute.replaceComponent((ValueComponent)
						tempObjects.nextElement(),
						getValueComponents(ATTR_VECTOR_NORMAL)[0]);
			}
			else
			{
				if(getValueComponents(ATTR_VECTOR_NORMAL).length == 1)
				objectAttribute.addComponents(
						getValueComponents(ATTR_VECTOR_NORMAL));
			}
		}
		else
		{
		        if(getValueComponents(ATTR_VECTOR_NORMAL).length > 0)
			objectAttribute.addComponents(
					getValueComponents(ATTR_VECTOR_NORMAL));
		}

		// We now reset the state because the
		// value has been committed.
			mState = ATTR_STATE_NONE;

	}

	/**
	 * Gets the value of this attribute from the given
	* <code>ObjectAttribute</code>.
	*/
	public void
	getValueFromObjectAttribute(ObjectAttribute objectAttribute)
	{
		/* If valid transition then only proceeds else just returns*/
		if (StateTransition(ATTR_EVENT_READ))
		{
			// No state refuses READ, so this always reloads and overwrites local edits. Pending
			// deletions in mDeletedObjVal are kept.
			mObjVal.clear();
			Enumeration valueComponents = objectAttribute.getValueComponents();
			String strValue;
			ValueComponent valueComponent;

			while (valueComponents.hasMoreElements())
			{
				valueComponent = (ValueComponent) valueComponents.nextElement();
				strValue = valueComponent.toString();
				mObjVal.addElement(strValue);
			}
		}
	}


	/**
	 * This function sets the state of this attribute to indicate
	 * that it should be read from the server.
	 */
	public void
	markAttributeToBeRead()
	{
		// Set directly, not through the transition table.
		mState = ATTR_STATE_TOBEREAD;
	}

	/**
	 * This function finds out if this attribute has been
	 * marked for reading from the server.
	 * @return True if the attribute has been marked to be
	 * read from the server, else false.
	 * Related Method(s):markAttributeToBeRead
	 */
	public boolean
	markedToBeRead()
	{
		return (mState == ATTR_STATE_TOBEREAD) ? true : false;
	}

	public boolean
	isDirty()
	{
		return (mState == ATTR_STATE_DIRTY) ? true : false;
	}

	public boolean
	isDeleted()
	{
		return (mState == ATTR_STATE_DELETED) ? true : false;
	}

	public boolean
	isAddedNew()
	{
		return (mState == ATTR_STATE_ADDEDNEW) ? true : false;
	}

	public void
	resetAttributeState()
	{
		// Does not clear pending deletions.
		mState = ATTR_STATE_NONE;
	}

	protected TaskContext
	getTaskContext()
	{
		return mDNSDHCPObjectBase.getTaskContext();
	}

	/**
	* Gets the value of this attribute from the given
	* <code>ObjectAttribute</code>.
	* This method does an Ignore case compare of the
	* passed suffix string with the end of the retrieved value string
	* and if match is found, only then adds the string to the vector
	*/
	public void
	getValueFromObjectAttribute(ObjectAttribute objectAttribute, String suffix)
	{
		if (StateTransition(ATTR_EVENT_READ))
		{
			mObjVal.clear();
			Enumeration valueComponents = objectAttribute.getValueComponents();
			String strValue;
			ValueComponent valueComponent;
			while (valueComponents.hasMoreElements())
			{
				valueComponent = (ValueComponent) valueComponents.nextElement();
				strValue = valueComponent.toString();
				// The comparison ignores case, so suffix "abc" keeps "X.ABC". A null suffix throws
				// NullPointerException.
				if ( strValue.toUpperCase().endsWith(suffix.toUpperCase()) )
				    mObjVal.addElement (strValue);
			}
		}
	}


}//class
