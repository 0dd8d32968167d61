/*
 * Stores a list of dotted-decimal IP addresses in one octet-string attribute value and converts
 * between that encoding and String arrays. getValueFromBase decodes the stored values into an
 * array. setValueInBase encodes an array back into the first value and marks the attribute dirty.
 * The add, delete and indexed-set methods read the decoded list, build a new array and encode the
 * whole list back, so each change rewrites the full value. A stored string shorter than three
 * characters is treated as an empty forwarder list.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.Vector;

class FWDList extends DNSDHCPOctetAttribute
{
	/**
	 * Used only when encoding, to turn each dotted address into raw bytes; decoding does its own
	 * byte-to-text work.
	 */
	IPAddressTranslator mIPAddressTranslator = new IPAddressTranslator();
	
	public FWDList(DNSDHCPObjectBase objdnsdhcp, String attribute_name, NDSSyntax syntax)
	{
		super(objdnsdhcp, attribute_name, syntax);
	}
	
	public FWDList(DNSDHCPObjectBase objdnsdhcp, String attribute_name, NDSSyntax syntax, String default_value )
	{
		super(objdnsdhcp, attribute_name, syntax, default_value);
	}
	
	
	/**
	 * Reads each value as a count byte, then for each address a length byte followed by that many
	 * bytes, and joins the bytes with dots. Returns null when there are no values or every value
	 * has a zero count.
	 */
	private String[] getValueFromBase() throws DNSDHCPException
	{
		String[] stringIPAddressArray = null; 
		
		if (0 != mObjVal.size() )
		{
			for ( int i = 0; i < mObjVal.size(); i++ )
			{
				// makeOctetFromString gives back the raw bytes, and index then walks through them
				// strictly in order.
				byte[] byteArray = makeOctetFromString( (String) mObjVal.elementAt( i ) );
				int index = 0;
				
				byte numberOfIPAddresses = byteArray[ index++ ];
				
				if ( 0 == numberOfIPAddresses )
					continue;
				else
					stringIPAddressArray = new String[numberOfIPAddresses];
				
				for ( int j = 0; j <  numberOfIPAddresses; j++ )
				{
					byte lengthOfIPAddress = byteArray[ index++ ]; 
					StringBuffer ipAddress = new StringBuffer(""); 
					
					for ( int k = 0; k < lengthOfIPAddress; k++ )
					{
						// Java bytes are signed, so the two shifts below keep only the low eight
						// bits: byte -64 becomes 0xFFFFFFC0, then 0xC0000000, then 192.
						int byteInt = byteArray[ index++ ];
						
						//prepare the address
						byteInt = byteInt << 24; 
						byteInt = byteInt >>> 24;
						
						String IPNumberString = String.valueOf(byteInt);
						
						ipAddress.append(IPNumberString);
						
						// Dots go only between bytes, so four bytes give four numbers and three
						// dots, as in 10.0.0.1.
						if ( k < lengthOfIPAddress - 1)
							ipAddress.append("."); 
					}
										
					stringIPAddressArray[ j ] =  ipAddress.toString();
				}
			}
		}
		
		return stringIPAddressArray;
	}
	
	/**
	 * Builds a jagged byte array in which slot 0 holds the address count and each address then
	 * takes a length slot and a bytes slot, so n addresses need 2n+1 slots (two addresses give 5).
	 * A null array encodes as a single zero count. Only the first attribute value is written.
	 */
	private void setValueInBase( String[] stringIPAddressArray )
	{
	    
		//set the length first
		int numberOfIPAddresses = 0;
		String[]  hexStringIPAddressArray = null;
		int numberOfIPElement = 1;
		
		if (stringIPAddressArray != null)
		{
			numberOfIPAddresses = stringIPAddressArray.length;
			hexStringIPAddressArray = new String[numberOfIPAddresses];
			numberOfIPElement = 2 * numberOfIPAddresses + 1; 		
    	}
		
    	
	    byte[][] ByteArray = new byte[numberOfIPElement][];
    	
    	int index = 0;
		byte[] byteLength = new byte[1];
		// getValueFromBase reads this count back as a signed byte, so the count must stay below
		// 128.
		byteLength[ 0 ] = (byte)numberOfIPAddresses;
    	
    	ByteArray[ index++ ] = byteLength;
    	
    	for (int i = 0; i < numberOfIPAddresses; i++)
    	{
    		// Each address is converted first to the translator's hex form and then to raw bytes,
    		// and the length slot is filled from the byte count.
    		hexStringIPAddressArray[ i ] = mIPAddressTranslator.convertFromIPFormatHex(stringIPAddressArray[ i ]) ;
    		
    		ByteArray[ index ] = new byte[ 1 ];
    		ByteArray[ index + 1 ] = mIPAddressTranslator.convertToByteArray(hexStringIPAddressArray[ i ]);
    		ByteArray[ index ] [ 0 ] = (byte)ByteArray[ index + 1 ].length;

    		index = index + 2; 
    	}
    	
    	String octetString = makeStringFromOctet(ByteArray);
    	
    	// A result this short is treated as an empty list, so the attribute is reset to one empty
    	// string through the base class instead of storing the encoding. isEmptyForwarder uses the
    	// same three-character threshold.
    	if (octetString.length() < 3)
    	{
    		Vector vec = new Vector();
    		vec.addElement(""); 
    		super.setVectorValue(vec); 
    	}
    	else if (0 == mObjVal.size())
			mObjVal.addElement(octetString);
		else
			mObjVal.setElementAt(octetString, 0);
		
    	mState = ATTR_STATE_DIRTY;
	}
	
	public String[] getAllIPAddresses() throws DNSDHCPException
	{
		return getValueFromBase();
	}
	
	public void setAllIPAddresses( String[] stringIPAddressArray )
	{
		
		for (int i = 0; i < stringIPAddressArray.length; i++)
		{
		}
		 
		setValueInBase(stringIPAddressArray);
	}

	/**
	 * Decodes the full list on each call. An index outside 0..count-1 raises
	 * DNSDHCP_EC_INVALID_INDEX.
	 */
	public String getIPAddress(int index) throws DNSDHCPException
	{
		String[] ipArray = getValueFromBase();
		
		if (index >= 0 && index < ipArray.length)
			return ipArray[ index ];
		else
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_INDEX);
	}
	
	/**
	 * Only replaces an existing position and never extends the list; use the add methods to
	 * append.
	 */
	public void setIPAddress( String ipAddress, int index ) throws DNSDHCPException
	{
		String[] ipArray = getValueFromBase();
		
		if (index >= 0 && index < ipArray.length)
		{
			ipArray[ index ] = ipAddress; 
			setValueInBase( ipArray );
		}
		else
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_INDEX);
	}
	
	public int getCount() throws DNSDHCPException
	{
		String[] ipArray = getValueFromBase();
		return ipArray.length;
	}
	
	public void addIPAddress(String ipAddress) throws DNSDHCPException
	{
		String[] oldValueArray = getValueFromBase();
		String[] newValueArray;
		
		if ( null != oldValueArray )
			newValueArray = new String[ oldValueArray.length + 1 ];
		else
			newValueArray = new String[1];
		
		int i = 0;
		
		if ( null != oldValueArray )
		{
			for ( ; i < oldValueArray.length; i++ )
				newValueArray[i] = oldValueArray[i];
		}
		
		newValueArray[i] = ipAddress;
		
		setValueInBase(newValueArray);
	}
	
	/**
	 * A null argument leaves the attribute untouched. Otherwise the new addresses follow the old
	 * ones in order, so [a,b] plus [c] gives [a,b,c].
	 */
	public void addIPAddresses(String[] ipAddressArray) throws DNSDHCPException
	{
		if (null != ipAddressArray )
		{
			String[] oldValueArray = getValueFromBase();
			
			String[] newValueArray;
			
			if ( null != oldValueArray )
				newValueArray = new String[ oldValueArray.length + ipAddressArray.length ];
			else
				newValueArray = new String[ ipAddressArray.length ];
			
			int i = 0;
			
			if ( null != oldValueArray )
			{
				for ( ; i < oldValueArray.length; i++ )
					newValueArray[i] = oldValueArray[i];
			}
			
			for ( int j = 0; j < ipAddressArray.length; j++ )
			{
				newValueArray[ i + j] = ipAddressArray[ j ];
			}
			
			setValueInBase(newValueArray);
		}
	}
	
	/**
	 * Vector.remove drops only the first equal string, so each argument element removes one match:
	 * deleting [a] from [a,b,a] leaves [b,a]. Nothing is written when no list is stored. Removing
	 * everything passes null to setValueInBase.
	 */
	public void deleteIPAddresses(String[] ipAddressArray) throws DNSDHCPException
	{
		if (null == ipAddressArray)
			return;
		else 
		{
			for ( int i = 0; i < ipAddressArray.length; i++ )
			{
				
			}
			
			String[] oldValueArray = getValueFromBase();
			String[] newValueArray = null;
			
			if ( null != oldValueArray )
			{
				Vector vecOldValue = new Vector();
				
				for ( int i = 0; i < oldValueArray.length; i++ )
					vecOldValue.addElement( oldValueArray[ i ] );
				
				for ( int i = 0; i < ipAddressArray.length; i++ )
				{
					if ( vecOldValue.contains( ipAddressArray[ i ] ) )
						vecOldValue.remove( ipAddressArray[ i ] );
				}
				
				if ( vecOldValue.size() > 0 )
				{
					newValueArray = new String[ vecOldValue.size() ];
					for ( int i = 0; i < vecOldValue.size(); i++ )
						newValueArray[ i ] = (String)vecOldValue.elementAt( i );
				}
				
				setValueInBase( newValueArray );
			}
		}
	}
	
	public void deleteIPAddress(int indexIP) throws DNSDHCPException
	{
		String [] oldValueArray = getValueFromBase();
		String[] newValueArray = new String[ oldValueArray.length - 1 ]; 
		int j = 0;
		
		for (int i = 0; i < oldValueArray.length; i++)
		{
			if (i != indexIP)
				newValueArray[ j++ ] = oldValueArray[ i ];
		}
		
		setValueInBase(newValueArray);
	}
	
	/**
	 * Writes a marker directly through the base class: true stores "00" and false stores an empty
	 * string as the single value.
	 */
	public void setEmptyForwarder ( boolean bln ) throws DNSDHCPException
	{
		Vector vec = new Vector();
		
		if (bln)
		{
			vec.addElement("00"); 
	    	super.setVectorValue(vec); 			
		}
		else
		{
			vec.addElement(""); 
	    	super.setVectorValue(vec); 			
		}
	}
	
	public boolean isEmptyForwarder () 
	{
		boolean bEmpty = false; 
		
		if ( (mObjVal != null ) 
				&& (  !mObjVal.isEmpty() )
				&& (((String)mObjVal.elementAt( 0 )).length() < 3) )
			bEmpty = true; 
		return bEmpty; 
	}
}
