/*
 * Holds a type code with an optional int value and converts it to and from a byte layout of three
 * 4-byte ints: type, then length, then value. getTlv parses that layout from a stream or a byte
 * array, and toNDSByteArray produces it. The static equals compares by type and by getIntValue.
 */
package com.novell.imanage.vpn;

import com.novell.java.io.EndianInputStream;
import com.novell.java.io.EndianOutputStream;

import java.io.ByteArrayOutputStream;

/** NetIPTlv		type-length-value entry with an optional int value, stored big-endian in NDS. */
public class NetIPTlv  implements Cloneable
{
    int type;
    /**
     * A null value means none; getIntValue then reports 0, so equals cannot tell a missing value
     * from a stored 0.
     */
    Integer value; // No value? null value!

    public NetIPTlv(int theType)
    {
        type = theType;
        value = null;
    }

        public NetIPTlv(int theType, int theValue)
        {
        	type  = theType;
        	value = new Integer(theValue);
        }
        
        /**
         * Reads type and length first; any length other than 4 returns null without reading a
         * value, and a read failure is logged and also returns null, so callers must check for
         * null.
         */
        public static final NetIPTlv getTlv( EndianInputStream dis )
        {
        	try {
        		int Type   = dis.readHiLoInt();
        		int Length = dis.readHiLoInt();

        		byte[] bis = new byte[1];

        		// Only int values (length 4) are supported
        		if( Length != 4 )
        		{
        			return null;
        		}

        		int theValue = dis.readHiLoInt();
        		return new NetIPTlv(Type, theValue);
        	}
        	catch( Exception e) {
			    VpnConfigUtil.log("Error:VpnConfig - NetIPTlv:getTlv method", e);		return null;
		}
     	}

		/**
		 * A null array gives null; otherwise the bytes are wrapped in a stream and parsed by the
		 * stream overload.
		 */
		public static final NetIPTlv getTlv( byte[] tlvBytes )
		{
			NetIPTlv ret = null;

			if( tlvBytes == null )
			{
				return ret;
			}

			EndianInputStream tempDis = new EndianInputStream( tlvBytes );

			try
			{
				ret = getTlv( tempDis );
			}
			catch( Exception e)
			{
			    VpnConfigUtil.log("Error:VpnConfig - NetIPTlv:getTlv method", e);			ret = null;
			}

			return ret;
		}

		public int getIntValue()
     	{
          	if (value == null)
           		return 0;
           	else
           		return value.intValue();
     	} // getIntValue

        public void setValue(int theValue)
        {
        	value = new Integer(theValue);
        }

		public void setType(int theType)
		{
			type = theType;
		}

		public int getType()
        {
           	return type;
        } // getType

        /**
         * Example: type 7 with value 3 gives 12 bytes holding 7, 4, 3 as 4-byte ints; with no
         * value only type and length are written, 8 bytes. Returns null if a write fails.
         */
        public byte[] toNDSByteArray()
        {


			ByteArrayOutputStream theData = new ByteArrayOutputStream();
			EndianOutputStream dos = new EndianOutputStream( theData );
	    	try
			{
				dos.writeHiLoInt(type);						  // Write type (int)

    	   		final int ln = 4;      // Int

  				if( value != null ) {   // Have value?
       				dos.writeHiLoInt(ln);// Write length (int)
        	 		dos.writeHiLoInt(value);  // Write value (int)
       			} 	else 	{              			  // No value, length only
        			dos.writeHiLoInt( ln );
    			}
			} catch( Exception e) {  
			    VpnConfigUtil.log("Error:VpnConfig - NetIPTlv:toNDSByteArray method", e);			   return null;
			} // catch
        	return theData.toByteArray();
     	} // toNDSByteArray

     	/**
     	 * Returns null when no value is set, so cloning a type-only entry yields null rather than
     	 * a new entry.
     	 */
     	public Object clone() {
     		Object ret = null;

			if (value != null) {
        		ret = new NetIPTlv(type, value.intValue());
        	}
        	return ret;
    	} // clone

    	/**
    	 * Static, so it does not override Object.equals; two nulls compare equal, and one null
    	 * compares unequal.
    	 */
    	public static boolean equals(NetIPTlv nit1, NetIPTlv nit2) {
    		if( nit1 == null && nit2 == null ) {
				return true;
			} // if

    		if( nit1 == null || nit2 == null ) {
				return false;
			} // if

    		if( nit1.getType() != nit2.getType() ) {
				return false;
			} // if

    		if( nit1.getIntValue() != nit2.getIntValue() ) {
				return false;
			} // if

    		return true;
    	}

} // class NetIPTLV
