/*
 * Adds little-endian readers for ints, shorts, dates and fixed-width strings on top of the
 * big-endian DataInputStream methods it inherits.
 */
package com.novell.imanage.dns.audit;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

public class CSATDataInputStream extends java.io.DataInputStream {

    public CSATDataInputStream( byte[] bytes ){
        this( new ByteArrayInputStream( bytes ));
    }

    public CSATDataInputStream( ByteArrayInputStream bais ){
        super( bais );
    }

    public int readCSATInt() throws IOException, EOFException {
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        // read returns -1 at end of input, so OR-ing the four results is negative if any byte is
        // missing; bytes 01 02 03 04 give 0x04030201.
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    public short readCSATShort() throws IOException, EOFException {
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short)((ch2 << 8) + (ch1 << 0));
    }

    public java.util.Date readCSATDate() throws IOException, EOFException {
        // The mask treats the int as unsigned seconds, so values past 0x7FFFFFFF stay positive
        // before conversion to milliseconds.
        long secondsSince1970 = ((long) readCSATInt()) & 0x00000000FFFFFFFFL;
        return new java.util.Date(secondsSince1970 * 1000);
    }

    public CSATCString readCSATCString( int maxLength ) throws IOException, EOFException{
        byte[] octets = new byte[ maxLength ];

        // Only a read of no bytes at end of input throws; a short read leaves the rest of the new
        // array as zeros.
        if ( read( octets ) == -1)
            throw new EOFException();

        return new CSATCString( octets );
    }
}
