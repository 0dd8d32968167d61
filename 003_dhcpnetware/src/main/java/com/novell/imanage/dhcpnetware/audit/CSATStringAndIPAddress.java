/*
 * Splits a 512-byte field into two zero-terminated strings, one in bytes 0-255 and one in bytes
 * 256-511; input of any other length leaves both null.
 */
package com.novell.imanage.dns.audit;

public class CSATStringAndIPAddress {
   String cString;
   String ipAddress;

    public CSATStringAndIPAddress( byte[] bytes ){
        cString = null;
        ipAddress = null;
        int cStringLimit = 256;

        if( bytes.length != 512 ){
            return;
        }

        int n = 0;
        for (n = 0; n < cStringLimit; n++) {
            if (bytes[n] == 0) {
                cString = new String(bytes, 0, n);
                break;
            }
        }

        // With no zero in the half, n has reached its limit and the whole half, 256 bytes, is
        // taken; the second half works the same way.
        if( cString == null )
            cString = new String(bytes, 0, n);

        int indexStart = cStringLimit;
        int indexLimit = 512;
        for (n = indexStart; n < indexLimit; n++) {
            if (bytes[n] == 0) {
                ipAddress = new String(bytes, indexStart, n - indexStart);
                break;
            }
        }

        if( ipAddress == null )
            ipAddress = new String(bytes, indexStart, n - indexStart);
    }

    public String getString(){
        return cString;
    }

    public String getIPAddress(){
        return ipAddress;
    }
}
