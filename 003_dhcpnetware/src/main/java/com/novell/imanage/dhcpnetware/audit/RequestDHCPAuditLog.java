/*
 * Reads DHCP audit-log entries in a date range from a session and turns each lease start or lease
 * end entry into a DHCPAuditRecord of eight display strings. The constructor does all the work. It
 * builds four search keys, sends a read command, then parses batch after batch. Each entry goes
 * through processCommon, which picks handleIPRecord_Start or handleIPRecord_End by the entry's
 * second resource id. Built records go to the ConsumeRowData callback, and other entries are
 * printed to standard output. The TaskContext is stored first because the handlers' label lookups
 * use it for localization.
 */
package com.novell.imanage.dns.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDHCPAuditLog implements TxnCodes{
    /**
     * Resource bundle name passed to every eMFrameUtils.getLocalizedString call below; labels such
     * as "Automatic" or "Start" are keys within it.
     */
    protected static final String mStrResourceName = "DHCPNetWareResources";
    /**
     * Set by the constructor before any record is built, since the handlers read it for each
     * localized label.
     */
    protected TaskContext mTaskContext;

	/**
	 * Passes 0 for both major and minor to the full constructor, so the query and all callbacks
	 * run during construction.
	 */
	public RequestDHCPAuditLog ( ConsumeRowData consumeRowData, Session session, Date from, Date until, TaskContext ctx ){
		this(consumeRowData, session, from, until, 0, 0, ctx );	
	}
	
	/**
	 * Runs the whole read at construction time, so a caller gets its rows through consumeRowData
	 * before this constructor returns. Exceptions anywhere in the read are caught below and
	 * printed. The caller sees no exception and just receives the rows delivered before the
	 * failure.
	 */
	public RequestDHCPAuditLog ( ConsumeRowData consumeRowData, Session session, Date from, Date until, 
        int major, int minor, TaskContext ctx )
    {
        // Exactly four keys fill this array; i counts them up to 4 and is then reused below as the
        // entry index.
        CSATSearchKey cSATSearchKey[] = new CSATSearchKey[4];
        int i = 0;
        int nTotalLogEntries = 0, nTotalInteresting = 0;
        mTaskContext = ctx;
        try {
            
            // The first two keys bound the event time to from..until inclusive, joined with AND to
            // the keys that follow.
            cSATSearchKey[i++] = new CSATSearchKey(
                                    CSAT_OP_GRTR_EQUAL,
                                    CSAT_SEARCHATTR_AND,
                                    from );
                                
            cSATSearchKey[i++] = new CSATSearchKey(
                                    CSAT_OP_LESS_EQUAL,
                                    CSAT_SEARCHATTR_AND,
                                    until );
                                
            // Limits results to entries whose product id is "DHCPSRVR".
            cSATSearchKey[i++] = new CSATSearchKey(
                        CSAT_KeyProductId,
                        CSAT_OP_EQUAL,
                        CSAT_SEARCHATTR_AND,              /* more keys follow */
                        "DHCPSRVR" );
            
            // Carries CSAT_SEARCHATTR_LASTKEY, so the key list ends here; it selects audit-log
            // entries rather than other entry types.
            cSATSearchKey[i++] = new CSATSearchKey(
                        CSAT_KeyAuditEntryType,
                        CSAT_OP_EQUAL,
                        CSAT_SEARCHATTR_LASTKEY,              /* last Key */
                        CSAT_AUDITLOG );
            
            // Kept for the whole loop: the same serialized request is sent again with each
            // next-batch command.
            CSATReadReq cSATReadReq = new CSATReadReq(1, cSATSearchKey);
		        
		    // The return code of this first read is not inspected; only whether byte data came
		    // back decides if parsing starts.
		    session.process( CSAT_PA_CMD_READ_COMMON, cSATReadReq.toByteArray());
                      
            if (session.getByteData() == null)
              return;
              
            // Each pass parses the batch the session currently holds, then asks for the next one;
            // the loop ends as soon as the next-batch command returns anything other than
            // CSAT_PA_OK.
            for ( ; ; ) {
                CSATDataInputStream cSATDataInputStream = new CSATDataInputStream( session.getByteData());
                CSATReadResp cRead = new CSATReadResp( cSATDataInputStream );
                CSATAuditEntry auditEntries[] = cRead.getAuditEntryArray();
                for (i = 0; i < auditEntries.length; ++i) {
                    // Counts every entry read, whether or not it yields a record.
                    ++nTotalLogEntries;
                    
                    /*
                     * Process normal log entry
                     */
                    Record record;
                    CSATCommon common_entry = auditEntries[i].getCSATCommon();
					// A null from processCommon means the entry is neither a lease start nor a
					// lease end.
					if ( ( record = processCommon(common_entry) ) != null ) {
						++nTotalInteresting;
						// With no consumer the record is still built and counted, then dropped.
						if ( consumeRowData != null )
							consumeRowData.handleRowData( record );
					} else { 						
						// Diagnostic for an unhandled entry, showing its second and third resource
						// ids and its first network byte.
						System.out.println( new Date() + " IP_LEASE = "
							+ common_entry.getResourceId2()
							+ ". IP_TYPE = " + common_entry.getResourceId3()
							+ " NetworkByte[0] "
							+ common_entry.getNetworkByte(0)							 
							+ " - Not processed. Check API/Data"
							);						
					}
                }
                /*
                 * Get next batch
                 */
                if ( (session.process(CSAT_PA_CMD_READ_COMMON_NEXT, cSATReadReq.toByteArray())) != CSAT_PA_OK )
                    break;
        
            }
            // Totals for the whole run, reached only when the loop ends without an exception.
            System.out.println(new Date() + " Total# processed = " +  nTotalLogEntries + " Qualified = " + nTotalInteresting);        
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Dispatches on getResourceId2: CSAT_DHCPAUDIT_START and CSAT_DHCPAUDIT_END each have a
     * handler. Any other value returns null, so the caller logs the entry instead of emitting a
     * row.
     */
    Record processCommon ( CSATCommon common_entry ) {
        switch (common_entry.getResourceId2()) {	
            case CSAT_DHCPAUDIT_START:	
				return handleIPRecord_Start( common_entry );
            case CSAT_DHCPAUDIT_END:
				return handleIPRecord_End( common_entry );
        }
        return null;
    }
	
	/**
	 * Builds the eight-column row for a lease start: date, address, assignment type, network
	 * status, lease type, hardware address, client id and a localized "Start" label. Six direct
	 * writes plus one from each switch fill exactly the eight slots.
	 */
	Record handleIPRecord_Start ( CSATCommon common )
	{
		Date date = common.getAuditEventTime();							  // TDate date;
		int ipAddress = common.getResourceId1(); 	  			          // TIPV4Address ipAddress;
		int ipType = common.getResourceId3();						 	  // TByte ipType;
		String leaseType = common.getResourceName1().getCString();        // TString leaseType;	
		String hardwareAdress = common.getResourceName2().getHardwareAddress(); // THardwareAddress hardwareAdress;
		String clientIdentifier = common.getResourceName3().getClientID();
		byte networkDescriptor = common.getNetworkByte(0) ;				  // TByte network;

		int index = 0;
		String [] mData = new String [8];
		// LONG date and LONG time styles in the JVM default locale, so the text depends on where
		// the code runs.
		String mFullDateTime = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);
		mData[index++] = mFullDateTime;  // date

		// The int from getResourceId1 is turned into dotted address text by IPv4Address.
		String mFullIPAddress = new IPv4Address( ipAddress ).toString();
		mData[index++] = mFullIPAddress; // ipAddress
		String gettingString;
		// The default branch comes first, but every branch ends in break, so order does not
		// matter. An unknown type is shown raw and unlocalized, for example 42 gives "ipType=42".
		switch ( ipType )	{				// ipType	UInt32	values
			default:
				gettingString = "ipType=" +ipType;
			mData[index++] = gettingString;	
			break;
			case CSAT_DHCPAUDIT_AUTOMATIC:
				gettingString = "Automatic";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_DYNAMIC:
				gettingString = "Dynamic";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_IPCP:
				gettingString = "IPCP";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_MANUAL:
				gettingString = "Manual";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_UNAUTHORIZED:
				gettingString = "Unauthorized";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC:
				gettingString = "FixHostDynamic";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_IP_EXCLUSION:
				gettingString = "Exclusion";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
		} 

		// networkDescriptor	Byte	values
		switch ( networkDescriptor ) { // value 0 = "RealTime", 1 = "Dumped"
			// Known values are localized, and any other byte prints raw and signed, so 0xC8 shows
			// as "status=-56".
			default:
				// Reusing mFullIPAddress here leaves slot 1 unchanged, since the address string
				// was already stored there.
				mFullIPAddress = "status=" +networkDescriptor;
			mData[index++] = mFullIPAddress;	
			break;
			case 0:
				gettingString = "RealTime";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case 1:
				gettingString = "Dumped";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
		}
							
		// The next three columns come straight from the entry's resource names, unlocalized, and
		// the event label follows them.
		mData[index++] = leaseType;		
		mData[index++] = hardwareAdress ;
		mData[index++] = clientIdentifier;
		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Start", mTaskContext);

		// The record keeps the raw type and network byte alongside the display strings, tagged as
		// a start event.
		return new DHCPAuditRecord( date, CSAT_DHCPAUDIT_START, ipType, networkDescriptor, mData  );

	}

	/**
	 * Same eight-column layout as handleIPRecord_Start. It differs only in how the network byte is
	 * labelled and in its "End" label and tag.
	 */
	Record handleIPRecord_End ( CSATCommon common )
	{
		Date date = common.getAuditEventTime();							  // TDate date;
		int ipAddress = common.getResourceId1(); 	  			          // TIPV4Address ipAddress;
		int ipType = common.getResourceId3();						 	  // TByte ipType;
		String leaseType = common.getResourceName1().getCString();        // TString leaseType;	
		String hardwareAdress = common.getResourceName2().getHardwareAddress(); // THardwareAddress hardwareAdress;
		String clientIdentifier = common.getResourceName3().getClientID();
		byte networkDescriptor = common.getNetworkByte(0) ;				  // TByte network;

		int index = 0;
		String [] mData = new String [8];
		String mFullDateTime = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);
		mData[index++] = mFullDateTime;  // date

		String mFullIPAddress = new IPv4Address( ipAddress ).toString();
		mData[index++] = mFullIPAddress; // ipAddress
		String gettingString;
		switch ( ipType )	{				// ipType	UInt32	values
			default:
				gettingString = "ipType=" +ipType;
			mData[index++] = gettingString;	
			break;
			case CSAT_DHCPAUDIT_AUTOMATIC:
				gettingString = "Automatic";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_DYNAMIC:
				gettingString = "Dynamic";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_IPCP:
				gettingString = "IPCP";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_MANUAL:
				gettingString = "Manual";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_UNAUTHORIZED:
				gettingString = "Unauthorized";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC:
				gettingString = "FixHostDynamic";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case CSAT_DHCPAUDIT_IP_EXCLUSION:
				gettingString = "Exclusion";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
		} 

		// networkDescriptor	Byte	values
		switch ( networkDescriptor ) {
			// Here the byte gives how the lease ended: 1 expired, 2 released, 3 and 4 both use the
			// "ManualEliminated" key, and 5 moved. Zero and any other value fall to the raw
			// "status=" text.
			default:
				mFullIPAddress = "status=" +networkDescriptor;
			mData[index++] = mFullIPAddress;	
			break;
			case 1:
				gettingString = "LeaseExpired";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case 2:
				gettingString = "Released";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case 3:
				gettingString = "ManualEliminated";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case 4:
				gettingString = "ManualEliminated";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
			case 5:
				gettingString = "Moved";
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, gettingString, mTaskContext);
			break;
		}
							
		mData[index++] = leaseType;		
		mData[index++] = hardwareAdress ;
		mData[index++] = clientIdentifier;
		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "End", mTaskContext);

		// Tagged with CSAT_DHCPAUDIT_END so consumers can tell end rows from start rows.
		return new DHCPAuditRecord( date, CSAT_DHCPAUDIT_END, ipType, networkDescriptor, mData  );
	}
}
