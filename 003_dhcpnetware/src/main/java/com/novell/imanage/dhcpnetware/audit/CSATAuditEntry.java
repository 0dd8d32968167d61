/*
 * Reads one audit entry from the stream: the CSATCommon header first, then a little-endian int and
 * one byte that are skipped, with errors while skipping ignored.
 */
package com.novell.imanage.dns.audit;

public class CSATAuditEntry {
   CSATCommon common;

    public CSATAuditEntry( CSATDataInputStream dis ){
        common = new CSATCommon( dis );
        
        // Discard the remaining fields of the entry
        try {
            dis.readCSATInt();
            dis.readByte();
        } catch (Exception ex) { }
    }

    public CSATCommon getCSATCommon()
    {
        return common;
    }
}
