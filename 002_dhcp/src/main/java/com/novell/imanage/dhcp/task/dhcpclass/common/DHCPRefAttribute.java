/*
 * Holds attribute values that name directory objects by DN and keeps only the DNs that resolve.
 * Each value is checked through isRefValid, which looks the entry up in the namespace held by
 * mDNSDHCPObjectBase. The overridden setVectorValue, addStringValues and addStringValue silently
 * drop DNs that do not resolve. The Ref variants instead throw DHCPException with
 * DHCP_EC_REFERRED_OBJECT_NOT_FOUND.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.Syntax;

import java.util.Vector;

public class DHCPRefAttribute extends AttributeType
{
	public DHCPRefAttribute(ObjectClass pOC,String pName,Syntax pType)
	{
		super(pOC,pName,pType);
	} // End of constructor

	public DHCPRefAttribute(ObjectClass pOC,String pName,Syntax pType,String pDesc)
	{
		super(pOC,pName,pType,pDesc);
	}// End of constructor

	
	/**
	 * A DN is valid only when it is non-null, non-empty and getObjectEntry returns without an
	 * SPIException. The entry that the lookup returns is discarded.
	 */
	protected boolean isRefValid(String refDN)
	{
		boolean res = false;
		
		if(null != refDN && !refDN.equals(""))
		{				
			try
			{
				mDNSDHCPObjectBase.mNS.getObjectEntry(refDN);
				res = true;
			}
			catch (SPIException e) 
			{
			}
		}
			
		return res;
	}

	@Override
	public void setVectorValue(Vector values) 
	{
		// A null vector leaves the stored value unchanged rather than clearing it.
		if(null != values)
		{								 			
			Vector references = null;
			String refDN;
				
			references = new Vector(); 
		
			for(int i = 0;i < values.size();i++)	
			{	
				refDN = (String)values.elementAt(i);

				if(isRefValid(refDN))
				{
					references.addElement(refDN);
				}
			}
						
			// Only the filtered list reaches the superclass, so three input DNs with one
			// unresolved store two.
			super.setVectorValue(references);
		} 
	}// end of setVectorValue
//------------------------------------------------------------------------------
	@Override
	public void addStringValues(String [] values) 
	{
		if(null != values)
		{	
			for(int i = 0;i < values.length;i++)	
			{	
				addStringValue(values[i]);			
			}
		}	
	}
//------------------------------------------------------------------------------
	@Override
	public void addStringValue(String value) 
	{
		if(isRefValid(value))
		{
			super.addStringValue(value);
		}
	}
//------------------------------------------------------------------------------
	public void addStringValuesRef(String [] values) throws DHCPException
	{
		if(null != values)
		{	
			for(int i = 0;i < values.length;i++)	
			{	
				// A bad DN throws here, but values added before the failing one stay added.
				addStringValueRef(values[i]);			
			}
		}					
	}
//------------------------------------------------------------------------------
	public void addStringValueRef(String value) throws DHCPException
	{
		if(isRefValid(value))
		{
			super.addStringValue(value);
		}
		else
		{
			throw new DHCPException(DHCPException.DHCP_EC_REFERRED_OBJECT_NOT_FOUND);
		}		
	}
//------------------------------------------------------------------------------
	public void setVectorValueRef(Vector values) throws DHCPException
	{
		if(null != values)
		{								 			
			Vector references = null;
			String refDN;
				
			references = new Vector(); 
		
			for(int i = 0;i < values.size();i++)	
			{	
				refDN = (String)values.elementAt(i);

				// Null or empty entries are skipped without error. An unresolved DN aborts the
				// whole call before anything is stored.
				if(null != refDN && !refDN.equals(""))
				{				
					if(isRefValid(refDN))
					{
						references.addElement(refDN);
					}
					else
					{
						throw new DHCPException(DHCPException.DHCP_EC_REFERRED_OBJECT_NOT_FOUND);
					}
				}				
			}
						
			super.setVectorValue(references);
		}
	}
//------------------------------------------------------------------------------
} // End of class
