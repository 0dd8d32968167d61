/*
 * Serializes one search condition as three key bytes, a little-endian short giving the value
 * length, then the value itself. Each constructor calls flatten first so the key bytes lead the
 * buffer, then appends the length and the value; write errors are ignored.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

public class CSATSearchKey implements TxnCodes {
   /**
    * Each instance owns its own buffer, which holds the serialized key.
    */
   CSATDataOutputStream csatDos = new CSATDataOutputStream();

    public CSATSearchKey( byte key1, byte key2, byte key3, byte value ){
        flatten( key1, key2, key3 );
        try {
            csatDos.writeCSATShort( (short) 1 );
            csatDos.writeCSATByte( value );
        } catch (Exception ex) {}
    }

    public CSATSearchKey( byte key1, byte key2, byte key3, int value ){
        flatten( key1, key2, key3 );
        try {
            csatDos.writeCSATShort( (short) 4 );
            csatDos.writeCSATInt( value );
        } catch (Exception ex) {}
    }

    public CSATSearchKey( byte key1, byte key2, byte key3, short value ){
        flatten( key1, key2, key3 );
        try {
            csatDos.writeCSATShort( (short) 2 );
            csatDos.writeCSATShort( value );
        } catch (Exception ex) {}
    }

    public CSATSearchKey( byte key1, byte key2, Date date ) {
        // This form fixes the first key byte at 2 and moves the two given bytes into the second
        // and third places.
        flatten( (byte) 2, key1, key2 );
        try {
            csatDos.writeCSATShort( (short) 4 );
            csatDos.writeCSATDate( date );
        } catch (Exception ex) {}
    }

    public CSATSearchKey( byte key1, byte key2, byte key3, Date date ) {
        flatten( key1, key2, key3 );
        try {
            csatDos.writeCSATShort( (short) 4 );
            csatDos.writeCSATDate( date );
        } catch (Exception ex) {}
    }

    public CSATSearchKey( byte key1, byte key2, byte key3, String value ){
        // Uses the platform default charset, so the length written is the byte count, not the char
        // count.
        this( key1, key2, key3, value.getBytes() );
    }

    public CSATSearchKey( byte key1, byte key2, byte key3, byte value[] ){
        flatten( key1, key2, key3 );
        try {
            // Example: a 5-byte value gives 3 + 2 + 5 = 10 bytes in all.
            csatDos.writeCSATShort( (short) value.length );
            csatDos.writeCSATByteArray( value );
        } catch (Exception ex) {}
    }

    public byte[] toByteArray(){
        return csatDos.toByteArray();
    }

    private void flatten( byte key1, byte key2, byte key3 ){
        try {
            csatDos.writeCSATByte( key1 );
            csatDos.writeCSATByte( key2 );
            csatDos.writeCSATByte( key3 );
        } catch (Exception ex) {}
    }
}
