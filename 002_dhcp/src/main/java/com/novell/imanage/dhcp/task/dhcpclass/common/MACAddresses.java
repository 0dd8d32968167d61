/*
 * Converts the stored values of a MAC-address attribute, held in the inherited mObjVal vector,
 * between their octet-string form and string arrays. In the string arrays each row is a hex
 * hardware type and a colon-separated address, or only the address for client addresses.
 * addAddresses and deleteAddresses read every value, build a new array and write it back through
 * setValueInBase, which replaces the whole vector. setVectorValueForAddress and
 * getVectorValueForAddress offer a second path, using unbroken or space-separated hex strings.
 * mIsClientAddress decides in every path whether a hardware-type byte is written or read.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.Syntax;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each stored value starts with a length byte, then a hardware-type byte unless mIsClientAddress
 * is set, then the address bytes.
 */
public class MACAddresses extends DHCPOctetAttribute
{
	/**
	 * The minimum number of hex digits in each colon part; shorter parts are left-padded with
	 * zeros, so "a" becomes "0a".
	 */
	int mAddressPartSize = 2;
	/**
	 * When true, values carry no hardware-type byte and rows have one column.
	 */
	boolean mIsClientAddress = false;
	MACAddresses(ObjectClass belongedObject,String attrName,Syntax syntax)
	{
		super(belongedObject,attrName,syntax);
	}

	MACAddresses(ObjectClass belongedObject,String attrName,Syntax syntax,String defaultValue)
	{
		super(belongedObject,attrName,syntax,defaultValue);
	}

	protected byte[] getByteArray(byte[] octets, int offset, int length)
	{
		// Copies length bytes starting at offset; the caller must keep offset plus length inside
		// octets.
		byte[] part = new byte[length];
		for (int i = 0; i < length; i++)
		part[i] = octets[i + offset];
		return part;
	}

	private String[][ ] getValueFromBase()
	{
		System.out.println("MACAddresses::getValueFromBase()");
		String strValue[][]=null;
		// With no stored values the result is null, not an empty array.
		if (mObjVal.size() > 0 )
		{
			// A row holds the hex hardware type and then the address, or only the address when
			// mIsClientAddress is set.
			strValue = new String[mObjVal.size()][(mIsClientAddress)?1:2];
			for (int outter = 0; outter < mObjVal.size(); outter++)
			{
				byte[] octets = makeOctetFromString((String)mObjVal.elementAt(outter));
				int loop = 0;
				// The length counts the hardware-type byte, when present, plus the address bytes.
				int addressLength = NSUtil.byteToDecimal(octets[loop++]);
				int strPos=0;
				int macAddrStart = 0;
				boolean lengthUpdated = false;
				if (!mIsClientAddress)
				{
					int hwtype = NSUtil.byteToDecimal(octets[loop++]);
					// Written in unpadded hex, so type 1 becomes "1".
					strValue[outter][strPos++] = Integer.toString(hwtype,16);
					macAddrStart = 1;
					// a length above 16 marks a trailing wildcard
					if (addressLength - macAddrStart > 16)
					{
						// This removes the 16 that setValueInBase adds for "*". For example, a
						// type byte, 3 address bytes and "*" are stored as 20, and 20 - 1 > 16
						// gives 4.
						addressLength -= 16;
						lengthUpdated = true;
					}
				}
				StringBuffer macADDR = new StringBuffer("");
				if (addressLength > macAddrStart)
				{
					macADDR.append(NSUtil.toHexString(getByteArray(octets,loop++,1)));
					// The bound is addressLength + 1 because indexes include the leading length
					// byte. For example, length 7 with a type byte reads indexes 2 to 7, which is
					// six bytes.
					for (int ii = loop; ii < addressLength + 1; ii++)
					{
						macADDR.append(":");
						macADDR.append(NSUtil.toHexString(getByteArray(octets,ii,1)));
					}
					if (lengthUpdated)
					{
						macADDR.append(":");
						macADDR.append("*");
					}
				}
				// The address is left empty when the length covers no address bytes.
				strValue[outter][strPos] = macADDR.toString();
			}
		}
		return strValue;
	}

	private void setValueInBase(String strRes[][])
	{
		if (null != strRes)
		{
			Vector macAddr = new Vector();
			int index = 0;
			Object objAddedVal = null;
			byte parts[][] = null;
			for (int outter = 0; outter < strRes.length; outter++)
			{
				// parts[0] holds the length byte, followed by the optional type and then the
				// address.
				parts = new byte[strRes[outter].length + 1][];
				index = 1;
				int addressLength = 0;
				int strPos = 0;
				if (!mIsClientAddress)
				{
					parts[index++] = NSUtil.hexStringToByteArray(strRes[outter][strPos++]);
					addressLength++;
				}
				objAddedVal = null;
				StringBuffer sb = new StringBuffer("");
				StringTokenizer st =new StringTokenizer(strRes[outter][strPos],":");
				while (st.hasMoreTokens()) 
				{
					
					String str =st.nextToken();
					if (str.equals(new String("*")))
					{
						// The wildcard adds 16 to the length but writes no bytes; getValueFromBase
						// detects this and restores the "*".
						addressLength = addressLength + 16;
						continue;
					} 
					 
					if(str.length()<mAddressPartSize)
					{
						int diff = mAddressPartSize-str.length();
						for (int d=0;d<diff;d++)
						{
							sb.append("0");
						}
					}
					sb.append(str);
				}
				// For example, "0:1b:*" pads to "001b", which is 2 bytes; adding 16 for "*" and 1
				// for the type gives length 19.
				parts[index] = NSUtil.hexStringToByteArray(sb.toString());
				addressLength += parts[index].length;
				parts[0] = new byte[1];
				// The cast keeps only the low 8 bits.
				byte byteValue = (byte) addressLength;
				parts[0][0] = byteValue;
				macAddr.addElement(makeStringFromOctet(parts));
			}
			// Replaces every stored value with the rebuilt list.
			super.setVectorValue(macAddr);
		}
	}

	public String[][] getMACAddresses()
	{
		return getValueFromBase();
	}

	public void setAddresses(String [][] strRes)
	{
		setValueInBase(strRes);
	}

	public void deleteAddresses(String value[])
	{
		String[][]strLocalRes = getValueFromBase();
		int nLength=0;
		if (null != strLocalRes)
		{
			nLength=strLocalRes.length;
		} 
		else
		{
			return;
		}
		
		int nLocationToRemove = -1;
		for (int ii =0;ii<nLength;ii++)
		{
			// Compares both columns, so the value needs a type and an address; only the last
			// matching row is removed.
			if (   value[0].equals(strLocalRes[ii][0]) 
				&& value[1].equals(strLocalRes[ii][1])	)
			{
				nLocationToRemove = ii;
			}
		}
		if (-1 != nLocationToRemove)
		{
			String[][]strUpdateRes = new String[nLength - 1][];
			int jj = 0;
			for (int ii =0;ii<nLength;ii++)
			{
				if (ii != nLocationToRemove)
				{
					strUpdateRes[jj++] = strLocalRes[ii];
				}
			}
			setValueInBase(strUpdateRes);
		}
	}


	public void addAddresses(String[] value)
	{
		String[][]strLocalRes = getValueFromBase();
		int nLength=0;
		if (null != strLocalRes)
		{
			nLength=strLocalRes.length;
		} 
		
		// Existing rows are copied by reference and the new row is appended last; with nothing
		// stored the result has one row.
		String[][]strUpdateRes = new String[nLength+1][];
		int jj =0;
		for (int ii =0;ii<nLength;ii++)
		{
			strUpdateRes[jj++] = strLocalRes[ii];
		}
		strUpdateRes[jj] = value;
		setValueInBase(strUpdateRes);
	}
	
	protected String removeSpaces(String value)
	{
		// Only space characters are removed.
		StringTokenizer st =new StringTokenizer(value," ");
		StringBuffer sb = new StringBuffer("");
		while (st.hasMoreTokens()) 
		{
			
			String str =st.nextToken();
			sb.append(str);
		}
		
		return sb.toString();
	}

	public void setVectorValueForAddress(Vector value)
	{
		byte parts[][] = null;
		Vector setAddresses = null;
		if (null != value)
		{
			setAddresses = new Vector();
			for ( int ii=0; ii<value.size();ii++)
			{
				parts = new byte[(mIsClientAddress)?2:3][];
				int start = 0;
				int index = 1;
				String strMacAddressPart = "";
				String strMacAddr = removeSpaces((String)value.elementAt(ii));
				if (!mIsClientAddress)
				{
					// The first two characters are taken as the hardware type.
					strMacAddressPart = strMacAddr.substring(0,2);
					parts[index++] = NSUtil.hexStringToByteArray(strMacAddressPart);
					start = strMacAddressPart.length();
				}
				if (strMacAddr.length()>strMacAddressPart.length())
				{
					parts[index] =  NSUtil.hexStringToByteArray(strMacAddr.substring(start,strMacAddr.length()));
				} 
				else
				{
					// When nothing follows the type, a single zero byte stands in as the address.
					parts[index] =  new byte[1];
					parts[index][0]= (byte)0;
				}
				int arrayLength= 0;
				for ( int jj=1;jj<parts.length;jj++)
				{
					arrayLength += parts[jj].length; 
				}
				// The shift left and then unsigned shift right keeps the low 8 bits, so 257
				// becomes 1.
				arrayLength = arrayLength<<24;
				arrayLength = arrayLength >>>24;
				byte byteValue = (byte) arrayLength;
				parts[0] = new byte[1];
				parts[0][0] =  byteValue;
				setAddresses.addElement(makeStringFromOctet(parts));
			}
			setVectorValue(setAddresses);
		}
	}
	

	public void setVectorValueForAddressVal(Vector value) throws DHCPException
	{
		
		for ( int ii=0; ii<value.size();ii++)
		{
			String currentTagVal = removeSpaces((String)value.elementAt(ii));
			for (int jj=0; jj< currentTagVal.length();)
			{
				try
				{
					// Each character must be a single hex digit; any other character, colons
					// included, raises the exception before anything is stored.
					Integer.parseInt(currentTagVal.substring(jj,jj+1),16);
					jj++;
				}
				catch (NumberFormatException e)
				{
					throw new DHCPException(DHCPException.DHCP_EC_INVALID_MAC_ADDRESS);
				}
			}
		}
		setVectorValueForAddress(value);
	}
	
	public Vector getVectorValueForAddress()
	{
		Vector strVal = new Vector();
		for ( int ii=0; ii<mObjVal.size();ii++)
		{
			String currentTagVal = (String)mObjVal.elementAt(ii);
			currentTagVal = currentTagVal.toUpperCase();
			// Drops the first two characters of each stored string.
			StringBuffer sbTagVal = new StringBuffer(currentTagVal.substring(2,currentTagVal.length()));
			int length = sbTagVal.length();
			if (!( (length/2 *2) == length))
			{
				sbTagVal.insert(0, "0");
			}
			// Inserts a space every two characters from the right; for example, "A1B2C" is padded
			// to "0A1B2C" and becomes "0A 1B 2C".
			for ( int jj=sbTagVal.length() -2; jj>0; jj =  jj -2)
			{
				sbTagVal.insert(jj, " ");
			}
			strVal.addElement(sbTagVal.toString());
		}
		return strVal;
	}
}
