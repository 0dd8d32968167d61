/*
 * Builds the byte form of a read request: the number of records wanted, followed by a list of
 * search keys that CSATSearchKey serializes.
 */
package com.novell.imanage.dns.audit;

public class CSATReadReq implements TxnCodes {
   int requestRecords;
   java.util.Vector vector;

    public CSATReadReq( int howManyEntries ){
        vector = new java.util.Vector();
        requestRecords = howManyEntries;
    }

    public CSATReadReq( int howManyEntries, CSATSearchKey searchKey ){
        vector = new java.util.Vector();
        requestRecords = howManyEntries;
        vector.addElement( searchKey );
    }

    public CSATReadReq( int howManyEntries, CSATSearchKey searchKeys[] ){
        vector = new java.util.Vector();
        requestRecords = howManyEntries;
        for( int i=0; i<searchKeys.length; i++ ){
            vector.addElement( searchKeys[i] );
        }
    }

    public void addKey( CSATSearchKey searchKey ){
        vector.addElement( searchKey );
    }

    /**
     * Layout is the record count and the key count as little-endian ints, then each key's bytes in
     * the order added; one key with a byte value gives 4 + 4 + 6 = 14 bytes. Returns null if any
     * write fails.
     */
    public byte[] toByteArray(){
        CSATDataOutputStream dos = new CSATDataOutputStream();
        int nKeys = vector.size();

        try {

            dos.writeCSATInt(requestRecords);
            dos.writeCSATInt(nKeys);

            for( int i=0; i<nKeys; i++ ){
                CSATSearchKey searchKey = (CSATSearchKey) vector.elementAt(i);
                dos.writeCSATByteArray( searchKey.toByteArray() );
            }
        } catch (Exception ex) { return null; }


        return dos.toByteArray();
    }
}
