/*
 * Writes little-endian values into an in-memory buffer, each write method returning the number of
 * bytes it added, and toByteArray returns everything written so far.
 */
package com.novell.imanage.dns.audit;

import java.io.EOFException;
import java.io.IOException;

public class CSATDataOutputStream extends java.io.DataOutputStream {

    public CSATDataOutputStream(){
        this( new java.io.ByteArrayOutputStream() );
    }

    public CSATDataOutputStream( int size ){
        this( new java.io.ByteArrayOutputStream( size ) );
    }

    public CSATDataOutputStream( java.io.ByteArrayOutputStream baos ){
        super( baos );
    }

    public int writeCSATInt(int v) throws IOException, EOFException {
        byte array[] = new byte[4];

        // Lowest byte first: 0x04030201 is written as 01 02 03 04, the order readCSATInt expects.
        array[0] = (byte) (v & 0x000000FF);
        array[1] = (byte) ((v & 0x0000FF00) >> 8);
        array[2] = (byte) ((v & 0x00FF0000) >> 16);
        array[3] = (byte) ((v & 0xFF000000) >> 24);

        write(array);
        return 4;
    }

    public int writeCSATShort(short v) throws IOException, EOFException {
        byte array[] = new byte[2];

        array[0] = (byte) (v & 0x000000FF);
        array[1] = (byte) ((v & 0x0000FF00) >> 8);

        write(array);
        return 2;
    }

    public int writeCSATByte(byte v) throws IOException, EOFException {
        write(v);
        return 1;
    }

    public int writeCSATByteArray(byte[] byteArray) throws IOException, EOFException {
        write(byteArray);
        return byteArray.length;
    }

    public byte[] toByteArray(){
        // The cast holds because every constructor wraps a ByteArrayOutputStream.
        java.io.ByteArrayOutputStream baos = (java.io.ByteArrayOutputStream) out;
        return baos.toByteArray();
    }

    public int writeCSATDate(java.util.Date date) throws IOException, EOFException {
        // Milliseconds are divided down to whole seconds and cast to int, matching the seconds
        // field that readCSATDate reads.
        return writeCSATInt((int) (date.getTime() / 1000));
    }

}
