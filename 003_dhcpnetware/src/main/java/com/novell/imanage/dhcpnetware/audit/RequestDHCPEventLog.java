/*
 * Reads DHCP event-log entries for a date range and turns each into a four-column DHCPEventRecord
 * of date, severity, category and description. The constructor builds the search request, sends it
 * through the session and walks the result batches. Each entry goes to processCommon, which picks
 * a handler by the severity in the entry's second resource id. Each handler fills the columns with
 * localized labels. For known codes in the third resource id it adds a localized template filled
 * by DNSDHCPMessageGenerator, and unknown codes show as "code=N". Rows go to the ConsumeRowData
 * callback, and entries with unhandled severities are printed.
 */
package com.novell.imanage.dns.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

public class RequestDHCPEventLog implements TxnCodes{
    /**
     * Bundle name for every localized label and message template in this class.
     */
    protected static final String mStrResourceName = "DHCPNetWareResources";
    /**
     * Assigned before the query runs, because every handler passes it to the label lookups.
     */
    protected TaskContext mTaskContext;
    
	/**
	 * Delegates with major and minor set to 0.
	 */
	public RequestDHCPEventLog ( ConsumeRowData consumeRowData, Session session, Date from, Date until, TaskContext ctx ){
		this(consumeRowData, session, from, until, 0, 0, ctx );	
	}
	
	/**
	 * Performs the entire query during construction. Any exception is printed and then rethrown
	 * wrapped in a RuntimeException, so the caller sees the failure. Rows already handed to
	 * consumeRowData stay delivered.
	 */
	public RequestDHCPEventLog ( ConsumeRowData consumeRowData, Session session, Date from, Date until, 
        int major, int minor, TaskContext ctx )
    {        
        // Serves only as the entry index in the batch loop.
        int i = 0;
        int nTotalLogEntries = 0, nTotalInteresting = 0;
        mTaskContext = ctx;
        try {
		    // Keys are appended one by one; the last one added carries CSAT_SEARCHATTR_LASTKEY,
		    // which ends the key list.
		    CSATReadReq cSATReadReq = new CSATReadReq(1);

            // From and until bound the event time inclusively.
            cSATReadReq.addKey( new CSATSearchKey(
                                    CSAT_OP_GRTR_EQUAL,
                                    CSAT_SEARCHATTR_AND,
                                    from ) );
                                
            cSATReadReq.addKey( new CSATSearchKey(
                                    CSAT_OP_LESS_EQUAL,
                                    CSAT_SEARCHATTR_AND,
                                    until ) );
                                
            // Product id filter "DHCPSRVR".
            cSATReadReq.addKey( new CSATSearchKey(
                        CSAT_KeyProductId,
                        CSAT_OP_EQUAL,
                        CSAT_SEARCHATTR_AND,              /* more keys follow */
                        "DHCPSRVR" ) );
            
            // Selects event-log entries, where the audit-log readers ask for CSAT_AUDITLOG.
            cSATReadReq.addKey( new CSATSearchKey(
                        CSAT_KeyAuditEntryType,
                        CSAT_OP_EQUAL,
                        CSAT_SEARCHATTR_LASTKEY,              /* last Key */
                        CSAT_EVENTLOG ) );
            
		    // Only a null byte buffer, not this call's return code, keeps the loop from starting.
		    session.process( CSAT_PA_CMD_READ_COMMON, cSATReadReq.toByteArray());
                      
            if (session.getByteData() == null)
              return;
              
            // Parses the session's current batch, then requests the next one with the same request
            // bytes; any result other than CSAT_PA_OK stops reading.
            for ( ; ; ) {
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
					// processCommon returns null only for a severity it has no handler for.
					if ( ( record = processCommon(common_entry) ) != null ) {
						++nTotalInteresting;
						if ( consumeRowData != null )
							consumeRowData.handleRowData( record );
					} else { 
						// Diagnostic for unhandled severities, printing the severity and code
						// values.
						System.out.println( new Date() + " Severity = "
							+ common_entry.getResourceId2()
							+ ". Code = " + common_entry.getResourceId3()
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
            System.out.println(new Date() + " Total# processed = " +  nTotalLogEntries + " Qualified = " + nTotalInteresting);        
        } catch (Exception e) {
                e.printStackTrace();
                // Wrapping keeps the checked cause while letting the constructor throw without a
                // throws clause.
                throw new RuntimeException(e);
        }
    }

    /**
     * Four severities have handlers. Any other value of getResourceId2 yields null, which the loop
     * counts as not qualified and prints.
     */
    Record processCommon ( CSATCommon common_entry ) {
        switch (common_entry.getResourceId2()) {
            case CSAT_MINOR:
				return handleSeverityMinor( common_entry );
            case CSAT_WARNING:
				return handleSeverityWarning( common_entry );
            case CSAT_MAJOR:
				return handleSeverityMajor( common_entry );
            case CSAT_CRITICAL:
				return handleSeverityCritical( common_entry );
        }
        return null;
    }

	/**
	 * Critical entries always get category CSAT_INOPERATIVE. Codes 3 and 9 get fixed localized
	 * prompts, and any other code is shown raw; exactly four slots are written.
	 */
	Record handleSeverityCritical( CSATCommon common )
	{
		Date date = common.getAuditEventTime();  					 // TDate date;
		int code = common.getResourceId3(); 						 // UINT code;

		int index = 0;
		String [] mData = new String [4];
		// Date column uses LONG date and time styles for the default locale.
		String mFullDateTime = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);
		mData[index++] = mFullDateTime;  // date

		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Critical", mTaskContext); // severity
		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Inoperative", mTaskContext); // app_code

		if ( code == 3 ) {
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LogDHCPServerPrompt", mTaskContext);
		}	
		 else if ( code == 9 ) {
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LogDHCPServerPrompt1", mTaskContext);
		}	
		 else {	
			mData[index++] = "code=" + code;
		}	

		// Stores the severity and category constants alongside the display strings.
		return new DHCPEventRecord( date, 
									CSAT_CRITICAL, CSAT_INOPERATIVE,
									mData  );

	}

	/**
	 * Major entries always get category CSAT_OPERATIONAL. Codes 0 and 1 fill a template with the
	 * address text from the second resource name, code 2 uses a fixed prompt, and other codes show
	 * raw.
	 */
	Record handleSeverityMajor( CSATCommon common )
	{
		Date date = common.getAuditEventTime();  					 // TDate date;
		int code = common.getResourceId3(); 						 // UINT code;

		int index = 0;
		String [] mData = new String [4];
		String mFullDateTime = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);
		mData[index++] = mFullDateTime;  // date

		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Major", mTaskContext); // severity
		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code

		String address = common.getResourceName2().getString(); //	TCSATString address;
		// Single-element argument list shared by the code 0 and code 1 templates.
		String [ ] addressParam = { address };
		
		if ( code == 0 ) {
			
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_MAJ_000", mTaskContext);	
			// The template comes from the bundle key "DHCPE_MAJ_000" and is filled with
			// addressParam.
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);						
			mData[index++] = mDesc;
		}	
		else if ( code == 1 ) {
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_MAJ_001", mTaskContext);
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);									
			mData[index++] = mDesc;
		}	
		else if ( code == 2 ) {
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LogDHCPServerPrompt2", mTaskContext);
		}	
		else {	
			mData[index++] = "code=" + code;
		}	

		return new DHCPEventRecord( date, 
									CSAT_MAJOR, CSAT_OPERATIONAL,
									mData  );

	}


	/**
	 * Warning entries choose their category per code: 6 and 8 are CSAT_DEGRADED, while 5, 7 and 10
	 * through 14 are CSAT_OPERATIONAL. For any other code the category stays 0 and the raw
	 * "code=N" text takes the third column.
	 */
	Record handleSeverityWarning( CSATCommon common )
	{
		Date date = common.getAuditEventTime();  					 // TDate date;
		int code = common.getResourceId3(); 						 // UINT code;

		// The address comes from the first resource id as IP text and the hardware address from
		// the user-name field; both are read even for codes that do not use them.
		String address = common.getResourceId1AsIPString(); //	TCSATString address;
		String [ ] addressParam = { address };
		String hardwareAddress = common.getUserName().getCSATStringAndIPAddress().getString(); //	THardwareAddress hardwareAddress;

		int index = 0;
		int category = 0;
		// Columns are date, severity, category label and description.
		String [] mData = new String [4];
		String mFullDateTime = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);
		mData[index++] = mFullDateTime;  // date

		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Warning", mTaskContext); // severity
		
		// Codes are tested in the order 8, 5, 6, 7, then 10 to 14; each matching branch sets the
		// category and writes its label and then the description.
		if ( code == 8 ) {
			category = CSAT_DEGRADED;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Degraded", mTaskContext); // app_code
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_008", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);						
			mData[index++] = mDesc;
		}	
		else if ( code == 5 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code

			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_005", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);									
			mData[index++] = mDesc;
		}	
		else if ( code == 6 ) {
			category = CSAT_DEGRADED;
			
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Degraded", mTaskContext); // app_code
			
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_006", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);	
			mData[index++] = mDesc;						
		}	
		else if ( code == 7 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code
			
			// Code 7 is the one template with two arguments: the address, then the first network
			// byte in signed decimal, so a byte of 0xFF appears as "-1".
			String []addressDeclinedParam = { address, Byte.toString( common.getNetworkByte(0) ) };
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_007", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressDeclinedParam);
			mData[index++] = mDesc;						
		}	
		else if ( code == 10 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code
		
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_010", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);
			mData[index++] = mDesc;						
		}	
		else if ( code == 11 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code
			
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_011", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);
								
			mData[index++] = mDesc;						
		}	
		else if ( code == 12 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code
			// Codes 12 and 13 pass the hardware address before the IP address; code 14 passes the
			// hardware address alone.
			String [ ] mParam = { hardwareAddress, address };
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_012", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, mParam);																
			mData[index++] = mDesc;						
		}	
		else if ( code == 13 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code
			String [ ] mParam = { hardwareAddress, address };
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_013", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, mParam);				
			mData[index++] = mDesc;						
		}	
		else if ( code == 14 ) {
			category = CSAT_OPERATIONAL;
			mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code
			String [ ] mParam = { hardwareAddress };
			String mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_WAR_014", mTaskContext);	
			String mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, mParam);																										
			mData[index++] = mDesc;						
		}	
		else {	
			mData[index++] = "code=" + code;
		}	

		return new DHCPEventRecord( date, 
									CSAT_WARNING, category,
									mData  );

	}

	/**
	 * Minor entries always get category CSAT_OPERATIONAL. Every known code shares one
	 * four-argument list built from the entry.
	 */
	Record handleSeverityMinor( CSATCommon common )
	{
		Date date = common.getAuditEventTime();  					 // TDate date;
		int code = common.getResourceId3(); 						 // UINT code;

		String address = common.getResourceId1AsIPString(); //	TCSATString address;
		// These three values come from the resource names via toString, not from the getters the
		// other handlers use.
		String hardwareAddress = common.getResourceName3().toString(); //	THardwareAddress hardwareAddress;
		String description = common.getResourceName1().toString(); // TCSATString description;
		String category = common.getResourceName2().toString(); // TCSATString category;

		int index = 0;
		
		// Argument order is the same for every minor code: address, hardware address, description,
		// category.
		String [ ] addressParam = { address, hardwareAddress, description, category };
		
		String [] mData = new String [4];
		String mFullDateTime = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG).format(date);
		mData[index++] = mFullDateTime;  // date
		mData[index++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Minor", mTaskContext); // severity
		mData[index++] =  eMFrameUtils.getLocalizedString(mStrResourceName, "Operational", mTaskContext); // app_code


		// Codes 1 to 14 map to bundle keys of the form DHCPE_MIN_0NN. Code 7 gives "DHCPE_MIN_0" +
		// "0" + "7" = "DHCPE_MIN_007", and code 12 gives "DHCPE_MIN_012". Anything outside the
		// range, including 0 and negatives, is shown raw.
		if ( 1 <= code &&
				code <= 14  ) {
			String mDescFormat; String mDesc;
			if ( code < 10 ) {
				mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_MIN_0" + "0" + code, mTaskContext);	
			} else { // 2 digits
				mDescFormat = eMFrameUtils.getLocalizedString(mStrResourceName, "DHCPE_MIN_0" + code, mTaskContext);
			}
						
			mDesc = DNSDHCPMessageGenerator.generateMessage(mDescFormat, addressParam);
			mData[index++] = mDesc;						
		}	
		else {	
			mData[index++] = "code=" + code;
		}	
		
		// Severity and category are the same constants for every minor row.
		return new DHCPEventRecord( date, 
									CSAT_MINOR, CSAT_OPERATIONAL, 
									mData  );

	}

}
