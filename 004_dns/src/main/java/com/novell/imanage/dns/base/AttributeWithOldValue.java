package com.novell.imanage.dns.base;

import java.util.Vector;

/*
 * Holds the values of an attribute as a vector and
 * keeps the previous vector when a new one is set.
 */

public class
AttributeWithOldValue
{

	/* MACROS */
	protected static final int  ATTR_STATE_NONE = 0x00;
	protected static final int  ATTR_STATE_DIRTY = 0x01;
	protected static final int  ATTR_STATE_MARKED_TO_BE_READ = 0x02;

	/* Vector object to hold the values of this attribute*/
	protected Vector  mObjVal  = new Vector();
	/* The old values in this vector */
	protected Vector  mOldObjVal;
	/* Flags indicating the state of the attribute object */
	protected int  mState = ATTR_STATE_NONE;

	public AttributeWithOldValue()
	{

	}
	
	public Vector
	getVectorValue()
	{
		// Returns the live vector, not a copy.
		return this.mObjVal;
	}


	/**
	* @return Returns the vector that was held before the
	* first call to setVectorValue since the last state reset.
	*/
	public Vector
	getOldVectorValue()
	{
		// Null until the first setVectorValue call.
		return this.mOldObjVal;
	}

	/**
	 * Stores a value vector, but replaces all the values
	 * in the vector.  This can be used by the application
	 * to contain a replacement vector in its entirety
	 */
	public void
	setValue(Vector objVal)
	{
		// Unlike setVectorValue, this keeps the state and the old vector, and removes nothing.
		this.mObjVal = objVal;
	}

	/**
	 * Stores a value vector, but replaces all the values
	 * in the vector.  Null and empty values are removed
	 * and the attribute is marked dirty.
	 */
	public void
	setVectorValue(Vector objVal)
	{
		// The old vector is captured only on the first set after a reset. Later sets keep the
		// earliest one.
		if (mState == ATTR_STATE_NONE)
			this.mOldObjVal = this.mObjVal;
		// Null and "" elements are removed in place from the caller's vector, and that vector
		// becomes the stored one. A non-String element throws ClassCastException.
		for (int count = objVal.size()-1; count >= 0; count--)
		{
			// cleaning up the vector, to get rid of null and empty values
			if ( null == objVal.elementAt(count) )
				objVal.removeElementAt(count);
			else if ( ((String)objVal.elementAt(count)).equals("") )
				objVal.removeElementAt(count);

		}
		this.mObjVal = objVal;
		mState = ATTR_STATE_DIRTY;
	}

	public void
	resetAttributeState()
	{
		mState = ATTR_STATE_NONE;
	}

	public boolean
	isDirty()
	{
		return mState == ATTR_STATE_DIRTY;
	}

	/**
	 * This function sets the state of this attribute to indicate
	 * that it should be read from the server.
	 */
	public void
	markAttributeToBeRead()
	{
		// The states are exclusive values, not bits. Marking replaces DIRTY, and later sets no
		// longer capture an old vector.
		mState = ATTR_STATE_MARKED_TO_BE_READ;
	}

	/**
	 * This function finds out if this attribute has been
	 * marked for reading from the server.
	 * @return True if the attribute has been marked to be
	 * read from the server, else false.
	 * Related Method(s):markAttributeToBeRead
	 */
	public boolean
	isMarkedToBeRead()
	{
		return mState == ATTR_STATE_MARKED_TO_BE_READ;
	}

}//class
