/*
 * Converts DHCP octet attribute values between raw byte arrays and hex strings through NSUtil, for
 * subclasses that store option data as octets.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.Syntax;

public class DHCPOctetAttribute extends AttributeType
{
	public DHCPOctetAttribute(ObjectClass pOC,String pName,Syntax pType)
	{
		super(pOC,pName,pType);
	} // End of constructor

	public DHCPOctetAttribute(ObjectClass pOC,String pName,Syntax pType,String pDesc)
	{
		super(pOC,pName,pType,pDesc);
	}// End of constructor

	/**
	 * Copies blockLen bytes starting at start into a new array and hex-encodes them. For example,
	 * start 2 with blockLen 3 encodes octets[2] to octets[4]. If start + blockLen runs past the
	 * array, indexing throws.
	 */
	protected String getValueFromOctet(byte [] octets,int start,int blockLen)
	{
		byte[] optionVal = new byte[blockLen];
		
		for(int i = 0;i < blockLen;i++)
		{
			optionVal[i] = octets[start + i];
		}	
		
		return NSUtil.toHexString(optionVal);	
	} // End of getValueFromOctet

	/**
	 * Returns null when strVal is null, and otherwise the bytes decoded from the hex string.
	 */
	protected byte [] makeOctetFromString(String strVal)
	{
		byte[] octets = null;

		if(null != strVal)
		{
			octets = NSUtil.hexStringToByteArray(strVal);
		}

		return octets;
	} // end of makeOctetFromString

	/**
	 * The first loop totals the row lengths and the second copies the rows in order into one
	 * array, which is then hex-encoded. For example, rows of 2 and 3 bytes give a single 5-byte
	 * array.
	 */
	protected String makeStringFromOctet(byte [][] octet)
	{
		// len of the byte[]
		int len = 0,pos = 0;
		
		for(int i = 0;i < octet.length;i++)
		{
			len += octet[i].length;	
		}
		
		byte[] newByteArray = new byte[len];
		
		for(int i = 0;i < octet.length;i++)
		{
			for(int j = 0;j < octet[i].length;j++) 
			{
				newByteArray[pos++] = octet[i][j];
			}
		}
		
		return NSUtil.toHexString(newByteArray);		
	}// end of makeStringFromOctet

} // End of class
