package com.novell.imanage.dns.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSSyntax;

import java.util.Vector;

/**
  * DNSDHCPRefAttribute class serves as the base class for all DNS / DHCP
  * reference attributes.
  * The setVectorValueRef, addStringValueRef and addStringValuesRef
  * methods will perform reference validations before they assign the value
  * to this attribute.
  */
public class DNSDHCPRefAttribute extends DNSDHCPAttribute
{
	/**
	  * Creates a new instance of DNSDHCPRefAttribute.
	  * @param objectBase DNSDHCPObjectBase The Object which owns this attribute
	  * @param attrName String attribute name
	  * @param syntax NDSSyntax syntax of the attribute
	  */
	public DNSDHCPRefAttribute(DNSDHCPObjectBase objectBase, String attrName,
							NDSSyntax syntax)
	{
		// The owner is kept by the parent class; isRefValid looks references up through that
		// owner's namespace.
		super(objectBase, attrName, syntax);
	}

	/**
	  * Creates a new instance of DNSDHCPRefAttribute.
	  * @param objectBase DNSDHCPObjectBase The Object which owns this attribute
	  * @param attrName String attribute name
	  * @param syntax NDSSyntax syntax of the attribute
	  * @param attrVal String attribute value
	  */
	public DNSDHCPRefAttribute(DNSDHCPObjectBase objectBase, String attrName,
							NDSSyntax syntax, String attrVal)
	{
		super(objectBase, attrName, syntax, attrVal);
	}


	/**
	  * This method validates the reference value
	  * @param refVal String reference value
	  * @return true, if the reference value is valid
	  *		    false, otherwise
	  */
	protected boolean isRefValid(String refVal)
	{
		// Null and empty references are rejected before any lookup, so the namespace is never
		// queried for them.
		if ((null == refVal) ||
			(refVal.equals("")))
		{
			return false;
		}

		// Only an SPIException from the lookup counts as an invalid reference; other exceptions
		// propagate to the caller.
		try
		{
			// The reference is valid if the object can be looked up
			mDNSDHCPObjectBase.mNS.getObjectEntry(refVal);
			return true;
		}
		catch (SPIException spiExp)
		{
			return false;
		}
	}

	/**
	  * This method sets given vector of reference values to the attribute.
	  * @param vValues  Vector of String values
	  */
	public void setVectorValue(Vector vValues)
	{
		// A null vector leaves the current value untouched rather than clearing it.
		if (null == vValues) return;

		// Invalid entries are dropped without notice; if every entry is invalid, the parent still
		// receives an empty vector.
		Vector vValidValues = new Vector();
		String strVal = null;
		for (int i = 0; i < vValues.size(); i++)
		{
			strVal = (String) vValues.elementAt(i);
			if (isRefValid(strVal))
			{
				vValidValues.addElement(strVal);
			}
		}

		super.setVectorValue(vValidValues);
	}

	/**
	  * This method adds the given array of  values to the attribute.
	  * @param arrVal String array of values
	  */
	public void addStringValues(String[] arrVal)
	{
		if (null == arrVal) return;
		for (int i = 0; i < arrVal.length; i++)
		{
			// Goes through this class's addStringValue, so each element is validated and invalid
			// ones are skipped without an error.
			this.addStringValue(arrVal[i]);
		}
	}

	/**
	  * This method adds the given given reference value to the attribute.
	  * @param strVal  String value
	  */
	public void addStringValue(String strVal)
	{
		if (isRefValid(strVal))
			super.addStringValue(strVal);
	}

	/**
	  * This method handles adding of given reference values array to the
	  * attribute. If any one of the values is invalid then it doesn't
	  * add arrVal values and throws an exception.
	  * It adds function exciting functionality of parent with
	  * exception handling.
	  * @param arrVal String array of reference values.
          * @exception DNSDHCPException if the given reference value is invalid.
	  */
	public void addStringValuesRef(String[] arrVal) throws DNSDHCPException
	{
		if (null == arrVal) return;
		for (int i = 0; i < arrVal.length; i++)
		{
			// Values are added one at a time, so when a later element throws, the earlier valid
			// elements stay added.
			this.addStringValueRef(arrVal[i]);
		}
	}

	/**
	  * This method handles adding of given reference value to the attribute.
	  * It adds function to exciting functionality of parent attribute
	  * with exception handling.
	  * @param refVal String reference value.
          * @exception DNSDHCPException if the given reference value is invalid.
	  */
	public void addStringValueRef(String refVal) throws DNSDHCPException
	{
		// Calls super.addStringValue directly, because this.addStringValue would validate again
		// and drop the value instead of throwing.
		if (isRefValid(refVal)) // Check for valid reference.
			super.addStringValue(refVal);
		else
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND);
	}

	/**
	  * This method handles setting of given vector of reference values to the attribute.
	  * If any one of the values is invalid then it doesn't
	  * set vValues values and throws an exception.
	  * It adds function to exciting functionality of parent with
	  * exception handling.
	  * @param vValues Vector of String values.
          * @exception DNSDHCPException if the given reference value is invalid.
	  */
	public void setVectorValueRef(Vector vValues) throws DNSDHCPException
	{
		if (null == vValues) return;

		Vector vValidValues = new Vector();
		String strVal = null;
		for (int i = 0; i < vValues.size(); i++)
		{
			strVal = (String) vValues.elementAt(i);
			// Null and empty entries are skipped rather than treated as invalid, so they never
			// raise the exception.
			if ((null == strVal) || (strVal.equals("")))
			{
				continue;
			}
			if (isRefValid(strVal))
			{
				vValidValues.addElement(strVal);
			}
			else
			{
				// Throwing before super.setVectorValue means one bad reference leaves the
				// attribute unchanged.
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND);
			}
		}
		super.setVectorValue(vValidValues);
	}
}
