/*
 * Reads DNS audit-log entries for product id "NAMED" within a date range and reports each as a
 * four-column DNSAuditRecord. The constructor runs the same keyed read-and-page loop as the DHCP
 * readers. processCommon maps the entry's third resource id to a localized action label and adds
 * the text and IP address taken from the user-name field.
 */
package com.novell.imanage.dns.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDNSAuditLog extends DataLocalization implements TxnCodes
{
    protected static final String mStrResourceName = "DHCPNetWareResources";
    protected TaskContext mTaskContext;
/**
 * Passes 0 for major and minor.
 */
public RequestDNSAuditLog(ConsumeRowData consumeRowData, Session session, Date from, Date until, TaskContext ctx)
    {
	this(consumeRowData, session, from, until, 0, 0, ctx );	
    }

    /**
     * Any exception is rethrown wrapped in RuntimeException without being printed, and no totals
     * are printed.
     */
    public RequestDNSAuditLog(ConsumeRowData consumeRowData, Session session, Date from, Date until, 
			      int major, int minor, TaskContext ctx )
    {
	CSATSearchKey cSATSearchKey[] = new CSATSearchKey[4];
	int i = 0;
	int nTotalLogEntries = 0, nTotalInteresting = 0;
	mTaskContext = ctx;
	try 
	    {
		cSATSearchKey[i++] = new CSATSearchKey(CSAT_OP_GRTR_EQUAL, CSAT_SEARCHATTR_AND, from);
		
		cSATSearchKey[i++] = new CSATSearchKey( CSAT_OP_LESS_EQUAL, CSAT_SEARCHATTR_AND, until );
		
		cSATSearchKey[i++] = new CSATSearchKey( CSAT_KeyProductId, CSAT_OP_EQUAL, CSAT_SEARCHATTR_AND, "NAMED" );
		
		// Last key, selecting audit-log entries.
		cSATSearchKey[i++] = new CSATSearchKey( CSAT_KeyAuditEntryType, CSAT_OP_EQUAL, CSAT_SEARCHATTR_LASTKEY,
							CSAT_AUDITLOG );
            
		
		CSATReadReq cSATReadReq = new CSATReadReq(1, cSATSearchKey);
		session.process( CSAT_PA_CMD_READ_COMMON, cSATReadReq.toByteArray());
                      
		if (session.getByteData() == null)
		    return;
		int result;              
            for (;;) {
                CSATDataInputStream cSATDataInputStream = new CSATDataInputStream( session.getByteData());
                CSATReadResp cRead = new CSATReadResp( cSATDataInputStream );
                CSATAuditEntry auditEntries[] = cRead.getAuditEntryArray();
                for (i = 0; i < auditEntries.length; ++i) {
                    ++nTotalLogEntries;
                    
                    /*
                     * Process normal log entry
                     */
                    Record record;
                    CSATCommon common_entry = auditEntries[i].getCSATCommon();
		    // processCommon never returns null, so every entry read becomes a row and is counted.
		    if ( ( record = processCommon(common_entry) ) != null ) {
			++nTotalInteresting;
			if ( consumeRowData != null )
			    consumeRowData.handleRowData( record );
		    }
                }
                /*
                 * Get next batch
                 */
		result = session.process(CSAT_PA_CMD_READ_COMMON_NEXT, cSATReadReq.toByteArray());
		if( result != CSAT_PA_OK )
		    break;
            }        
	} 
	catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }

    /**
     * Columns are date, action label, and the IP address and string parts of the user-name field.
     * Unknown actions show raw, for example 99 gives "auditType=99".
     */
    Record processCommon ( CSATCommon common)
    {
	Date date = common.getAuditEventTime(); // TDate date;
			
	String [] mData = new String [4];
	int cmd = common.getResourceId3();
	mData[0] = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);  // date
	
	switch (cmd) {
	case CSAT_AGENT_READY:
	  mData[1] = eMFrameUtils.getLocalizedString(mStrResourceName, "AgentReady", mTaskContext);
	  break;
	case CSAT_QUERY_RECEIVED:
	  mData[1] = eMFrameUtils.getLocalizedString(mStrResourceName, "QueryReceived", mTaskContext);
	  break;
	case CSAT_QUERY_FORWARDED:
	  mData[1] = eMFrameUtils.getLocalizedString(mStrResourceName, "QueryForwarded", mTaskContext);
	  break;
	case CSAT_RESPONSE_RECEIVED:
	  mData[1] = eMFrameUtils.getLocalizedString(mStrResourceName, "ResponseReceived", mTaskContext);
	  break;
	default:
	  mData[1] = "auditType=" + cmd;
	  break;
	}

	// Each column calls getCSATStringAndIPAddress separately, once for the IP address and once for
	// the string.
	mData[2] = common.getUserName().getCSATStringAndIPAddress().getIPAddress();
	mData[3] = common.getUserName().getCSATStringAndIPAddress().getString();
	
	return new DNSAuditRecord(date, cmd, mData);
	
    }
    
}
