package com.novell.imanage.dns.audit;

public class CSATReadResp implements TxnCodes {
   int numRecords;
   CSATAuditEntry auditEntryArray[];

    public CSATReadResp( CSATDataInputStream dis ){

        try {
            numRecords = dis.readCSATInt();
            // Each entry takes at least one byte, so a count above the remaining bytes is rejected
            // before the array is allocated. Any failure is rethrown as a parse error.
            if( numRecords < 0 || numRecords > dis.available() ){
                throw new java.io.IOException( "Invalid record count: " + numRecords );
            }
            auditEntryArray = new CSATAuditEntry[ numRecords ];
            for( int i=0; i<numRecords; i++  ){
                auditEntryArray[ i ] = new CSATAuditEntry( dis );
            }

        } catch (Exception ex) {
            throw new IllegalStateException("Malformed CSATRead response", ex);
        }
    }

    public CSATAuditEntry[] getAuditEntryArray(){
        return auditEntryArray;
    }
}
