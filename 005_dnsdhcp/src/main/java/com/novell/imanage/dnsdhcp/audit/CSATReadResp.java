package com.novell.imanage.dns.audit;

import java.io.IOException;

/**
 * Contains information in response to CSATRead.
 * Includes CSATAuditEntry array of audit entries, not just one audit entry.
 * NumRecords:  number of audit entries in the response.
 * Uses the CSATDataInputStream to read information from a data stream.
 */
public class CSATReadResp implements TxnCodes {

	int numRecords;
	CSATAuditEntry[] auditEntryArray;

	/**
	 * Constructor.
	 * Obtains incoming data from the CSATDataInputStream.
	 * @param istr
	 */
	public CSATReadResp(CSATDataInputStream istr){
		// Any failure while reading the count or the entries is rethrown as an unchecked
		// parse error.
		try {

			numRecords = istr.readCSATInt();

			// Every record occupies at least one byte of the remaining response data
			if (numRecords < 0 || numRecords > istr.available()){
				// Caught just below and rethrown as a parse error.
				throw new IOException("Invalid record count: " + numRecords);
			}

			auditEntryArray = new CSATAuditEntry[numRecords];

			for (int i = 0; i < numRecords; i++){
				auditEntryArray[i] = new CSATAuditEntry(istr);
			}
		} catch (Exception e){
			throw new IllegalStateException("Malformed CSATRead response", e);
		}
	}

	/**
	 * Returns an array of CSATEntry objects
	 * @return CSATAuditEntry[]
	 */
	public CSATAuditEntry[] getAuditEntryArray(){
		return auditEntryArray;
	}
}
