/*
 * Wraps a fixed-width field read from an audit record and decodes it two ways, as zero-terminated
 * text and as length-prefixed text, with getString choosing between them.
 */
package com.novell.imanage.dns.audit;

public class CSATCString {
   String octetString = null;
   String cString = null;
   byte byteArray[];
   boolean cStringHasNullCharacter;

    /**
     * Needs at least one byte, since byteArray[0] is read as the length prefix. Example:
     * {3,'a','b','c',0} gives octetString "abc", and a cString that includes the length byte
     * because index 0 is not zero.
     */
    public CSATCString( byte[] thebytes ){
        byteArray = thebytes;
        int len = byteArray.length;
        cStringHasNullCharacter = false;
        int n = 0;
        for (n = 0; n < len; n++) {
            if (byteArray[n] == 0) {
                cStringHasNullCharacter = true;
                break;
            }
        }
        // Bytes before the first zero, or the whole array if there is none, decoded with the
        // platform default charset.
        cString = new String(byteArray, 0, n);
        
        // length-prefixed form: first byte holds the length
        octetString = new String(byteArray, 1, (((byteArray[0] & 0xFF) >= len) ? len-1 : (byteArray[0] & 0xFF)));
    }

    public String getString(){
        // A zero byte anywhere in the array selects the zero-terminated form.
        if( cStringHasNullCharacter )
            return cString;
        return octetString;
    }

    public String toString() {
        return getString();
    }

    public String getCString(){
        return cString;
    }

    public String getOctetString(){
        return octetString;
    }

    public byte[] getByteArray(){
        return byteArray;
    }

    public CSATStringAndIPAddress getCSATStringAndIPAddress(){
        return new CSATStringAndIPAddress( byteArray );
    }
    
    public String getHardwareAddress() {
        return (new MACAddress(byteArray, false)).toString();
    }
    
    public String getClientID() {
        return (new MACAddress(byteArray)).toString();
    }
}
