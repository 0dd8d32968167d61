/*
 * Adds byte-level helpers to the attribute base class: one copies a byte range out as hex text,
 * one parses hex text into bytes, and one joins several byte arrays, skipping null ones, into one
 * hex string, all through NSUtil.
 */
package com.novell.imanage.dns.base;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;

public class DNSDHCPOctetAttribute extends DNSDHCPAttribute {

    
    public DNSDHCPOctetAttribute(DNSDHCPObjectBase prop, String propname, com.novell.admin.ns.nds.NDSSyntax syntax) {
        super(prop, propname, syntax);
    }

    public  DNSDHCPOctetAttribute(DNSDHCPObjectBase prop, String propname, com.novell.admin.ns.nds.NDSSyntax syntax, String value) {
        super(prop, propname, syntax, value);
    }

    /**
     * length is a byte count, not an end position. starti 2 with length 3 copies bytes 2, 3 and 4, so
     * starti + length must not exceed the array length.
     */
    protected String getValueFromOctet(byte[] baOctet1, int starti  , int length) {
        byte[] baOctet = new byte[length];

        for (int i = 0; i < length;i++){
            baOctet[i] = baOctet1[i+starti];
        }
        return NSUtil.toHexString(baOctet);
    }

    protected byte[] makeOctetFromString(String value) {
        byte[] baOctet = null;

        // A null value gives a null array rather than an empty one, so callers must check before
        // use.
        if (null != value){
            baOctet = NSUtil.hexStringToByteArray(value);
        }
        return baOctet;
    }
     
    protected String makeStringFromOctet(byte[][] baOctetWithgaps) {
        int baComposeSize = 0;
        int icurrentIndex = 0;
        
        // This first pass sizes the result so one array can hold every row; null rows add nothing,
        // so rows of 2, null and 3 bytes give 5.
        for (int ii =0; ii < baOctetWithgaps.length; ii++){
            if (null == baOctetWithgaps[ii])
                continue;
            baComposeSize += baOctetWithgaps[ii].length;
        
        }
        byte[] baOctet = new byte[baComposeSize];
        for (int ii =0; ii < baOctetWithgaps.length; ii++){
            if (null == baOctetWithgaps[ii])
                continue;
            for (int jj = 0; jj < baOctetWithgaps[ii].length;jj++){
                // icurrentIndex runs across all rows, so each row's bytes follow straight after
                // the previous row's.
                baOctet[icurrentIndex++] = baOctetWithgaps[ii][jj];
            }
        }
        return NSUtil.toHexString(baOctet);
    }              
}
