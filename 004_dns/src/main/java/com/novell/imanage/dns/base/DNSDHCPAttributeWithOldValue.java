/*
 * Extends the attribute so that a copy of its values is taken before the first change after each
 * reset. Each modifying override copies the current values into mObjOldValue only while the state
 * is NONE, then delegates to the parent. Once a change marks the attribute dirty, later edits
 * leave that first copy alone.
 */
package com.novell.imanage.dns.base;

import com.novell.admin.ns.nds.NDSSyntax;

import java.util.Vector;

public class
DNSDHCPAttributeWithOldValue extends DNSDHCPAttribute
{

	protected Vector mObjOldValue = new Vector();


public
	DNSDHCPAttributeWithOldValue(DNSDHCPObjectBase dnsDhcpBase,String propertyName,NDSSyntax ndsSyntax)
	{
		super(dnsDhcpBase, propertyName, ndsSyntax);
	}

public
	DNSDHCPAttributeWithOldValue(DNSDHCPObjectBase dnsDhcpBase,String propertyName,NDSSyntax ndsSyntax, String propertyValue)
	{
		super(dnsDhcpBase, propertyName, ndsSyntax, propertyValue);
	}

// keep a copy of the values before the first change since the last reset

	public void
	setVectorValue(Vector objVal)
	{

		if (mState == ATTR_STATE_NONE)
			 mObjOldValue = getVectorValue();
		super.setVectorValue(objVal);
	}

	public Vector
	getNewVectorValue()
	{
		return getVectorValue();
	}

	public Vector
	getOldVectorValue()
	{
		// Returns a copy, so callers cannot alter the stored snapshot.
		return (Vector) mObjOldValue.clone();
	}

	public void
	addStringValues(String[] values)
	{
		if (mState == ATTR_STATE_NONE)
			mObjOldValue = getVectorValue();
		super.addStringValues(values);
	}

	public void
	addStringValue(String value)
	{
		if (mState == ATTR_STATE_NONE)
			mObjOldValue = getVectorValue();
		super.addStringValue(value);
	}

	public void
	deleteStringValues(String[] values)
	{
		if (mState == ATTR_STATE_NONE)
			mObjOldValue = getVectorValue();
		super.deleteStringValues(values);
	}

}
