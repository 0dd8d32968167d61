package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
 * Attribute holding a DHCP server reference that remembers the previous value.
 */
class DHCPServerReference extends DNSDHCPAttribute {

	/**
	 * The server name before the last modification.
	 */
	protected String mOldServerName = null;

    public DHCPServerReference(DNSDHCPObjectBase object, String attrName, NDSSyntax ldapAttr) {
		super(object,attrName,ldapAttr);
	}

public DHCPServerReference(DNSDHCPObjectBase object, String attrName, NDSSyntax ldapAttr, String objRef)
	{
		super(object,attrName,ldapAttr,objRef);
	}

	/**
	 * Sets the value and keeps the previous server name.
	 * @param strValue The new value.
	 */
	public void setVectorValue(Vector strValue)	{

		// The old name is kept only when mState is 1 and a value exists; otherwise the earlier old
		// name stays.
		if(mState == ATTR_STATE_NONE && mObjVal.size() > 0)	{

			mOldServerName = (String) mObjVal.elementAt(0);
		}
		super.setVectorValue(strValue);
	}

	/**
	 * Returns the current server name.
     * @return The current server name, or null if none is set.
	 */
	public String getNewServerName()	{

		String strNewServerName = null;
		if(mObjVal.size() > 0)	{
			strNewServerName = (String) mObjVal.elementAt(0);
		}		
		return strNewServerName;
	}

	/**
	 * Returns the previous server name.
     * @return The previous server name, or null.
	 */
	public String getOldServerName()	{
		// Null until a value has been replaced while mState was 1.
		return mOldServerName;
	}

}
