/*
 * Reads event-log entries whose product id is "NAMED" and whose event time falls in a given date
 * range, from the peer at the other end of a Session, and turns each into a localized
 * DNSEventRecord. The constructor does all the work. It sends a search, pages through the replies,
 * and passes each entry's CSATCommon to processCommon, which picks a handler by the severity held
 * in resourceId2. Each handler fills a row array of up to four strings (formatted time, severity
 * label, state label, description) from resource strings looked up under mStrResourceName with
 * mTaskContext. It then returns a record carrying severity and state codes. Records reach the
 * ConsumeRowData callback as they are built, in reply order, before the constructor returns.
 */
package com.novell.imanage.dns.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Implements TxnCodes so the command, key, severity and state constants can be used unqualified.
 */
public class  RequestDNSEventLog implements TxnCodes
{
	/**
	 * Runs the same search with searchStart and searchCount both 0.
	 */
	public RequestDNSEventLog( ConsumeRowData consume, Session session,
									Date dStart, Date dEnd,
 									TaskContext taskContext )
	{
		this( consume, session, dStart, dEnd, 0, 0, taskContext );
	}

	/**
	 * Sends one READ_COMMON request, then repeats READ_COMMON_NEXT with the same request bytes
	 * until the reply code is anything other than CSAT_PA_OK. Any exception, from the socket or
	 * from parsing, ends the read and is thrown on to the caller. Rows already handed to consume
	 * stay delivered.
	 */
	public RequestDNSEventLog( ConsumeRowData consume, Session session,
					Date dStart, Date dEnd, int searchStart, int searchCount,
					TaskContext taskContext )
	{
                // wIdx fills the key array in order; wTotal counts every entry read, and
                // wFilteredTotal counts those that produced a record.
                int wIdx=0;
		int wTotal = 0;
		int wFilteredTotal = 0;

        	// Set before the search starts because every handler's localized lookups read this
        	// field.
        	mTaskContext = taskContext;
		try
		{
			CSATSearchKey key[];
			// Sized for exactly the four keys added below; wIdx runs 0 to 3.
			key = new CSATSearchKey[4];

			// The two date keys bound the event time inclusively at both ends, so an entry stamped
			// exactly at dStart or dEnd is returned.
			key[wIdx++] = new CSATSearchKey( CSAT_OP_GRTR_EQUAL,
													CSAT_SEARCHATTR_AND, dStart );
			key[wIdx++] = new CSATSearchKey( CSAT_OP_LESS_EQUAL,
													CSAT_SEARCHATTR_AND, dEnd );
                        // Restricts results to entries whose product id equals the fixed string
                        // "NAMED".
                        key[wIdx++] = new CSATSearchKey( CSAT_KeyProductId, 
                                                                                    CSAT_OP_EQUAL, CSAT_SEARCHATTR_AND, "NAMED" );
			// The last key uses CSAT_SEARCHATTR_LASTKEY to end the key list and selects entries of
			// type CSAT_EVENTLOG.
			key[wIdx++] = new CSATSearchKey( CSAT_KeyAuditEntryType,
											 		CSAT_OP_EQUAL, CSAT_SEARCHATTR_LASTKEY,
											 		CSAT_EVENTLOG );
													
			CSATReadReq req = new CSATReadReq( 1, key );
			session.process( CSAT_PA_CMD_READ_COMMON, req.toByteArray() );
			// A first reply with no payload means there is nothing to read: the constructor
			// returns without calling consume, and the status code is not checked here.
			if( session.getByteData() == null ) return;

			do
			{
				// Built from getByteData after each process call, because every call replaces the
				// session's data buffer with the newest reply.
				CSATDataInputStream stream =
									new CSATDataInputStream(session.getByteData());
				CSATReadResp resp = new CSATReadResp( stream );

				CSATAuditEntry data[] = resp.getAuditEntryArray();
				for( int i = 0; i < data.length; i++ )
				{
					wTotal++;
					
					Record rec = null;

					// A null from processCommon means the entry's severity has no handler, so it
					// counts toward wTotal but is not delivered.
					if((rec = processCommon(data[i].getCSATCommon())) != null)
					{
						wFilteredTotal++;
						
						// With a null consume the record is still built and then dropped.
						if( consume != null )
							consume.handleRowData( rec );
					}
				}
			}while( session.process( CSAT_PA_CMD_READ_COMMON_NEXT,
													req.toByteArray() ) == CSAT_PA_OK);
		}
		catch( Exception e )
		{
			// Checked exceptions are wrapped as unchecked, with the original kept as the cause, so
			// the constructor declares no throws clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Dispatches on the severity in resourceId2. For example, CSAT_MAJOR (2) goes to
	 * handleSeverityMajor, while CSAT_WARNING (1) matches no case and returns null.
	 */
	Record processCommon( CSATCommon common )
	{
		Record rec = null;

		// Severities other than these produce no record
		switch( common.getResourceId2() )
		{
		case CSAT_INFORMATIONAL:
			rec = handleSeverityInformational( common );
			break;
		case CSAT_MAJOR:
			rec = handleSeverityMajor( common );
			break;
		case CSAT_CRITICAL:
			rec = handleSeverityCritical( common );
			break;
		}

		return rec;
	}

	/**
	 * Builds an informational record. Its severity and state labels are fixed, the description is
	 * chosen by the category in resourceId3, and the user-name string is the single message
	 * argument.
	 */
	Record handleSeverityInformational( CSATCommon common )
	{
		Record record 	= null;
                Date date       = common.getAuditEventTime();
                int category	= common.getResourceId3(); //Category ID
                String rows[] 	= new String[4];
		int row = 0;

		String args[] =
		{
			common.getUserName().getCSATStringAndIPAddress().getString(),
		};

                // getDateTimeInstance without a locale uses the JVM default locale, so the time
                // text depends on where the code runs; a new formatter is created on each call.
                DateFormat dfLoc =
                        DateFormat.getDateTimeInstance( DateFormat.LONG,
                                                        DateFormat.LONG  );
                rows[row++] = dfLoc.format(date);  //Time

		rows[row++] = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                				"Informational",
                                				mTaskContext );
		rows[row++]
			= eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                				"Operational",
                                				mTaskContext ); // Category

		// Only categories 8 through 12 have a message key; any other category falls through to the
		// plain code text.
		if( 8 <= category && category <= 12 )
		{
                    String baseLSKey = "DNSE_INF_0";
                    String lsKey;

                    // Pads to three digits: category 8 gives "DNSE_INF_008", and category 12 gives
                    // "DNSE_INF_012".
                    if (category < 10)
                        lsKey = baseLSKey + "0" + category;
                    else
                        lsKey = baseLSKey + category;

			rows[row++]
                            = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                				lsKey,
                                				mTaskContext ),
    			                                args ); //Description
  		}
		else
		{
			// Fallback description, for example "code=20" for category 20.
			rows[row++] = "code="+category;
		}

		// CSAT_MINOR and CSAT_INFORMATIONAL are both 0, so this record's severity code equals the
		// value processCommon matched on.
		record = new DNSEventRecord( date, CSAT_MINOR, CSAT_INFORMATIONAL, rows );
		return record;
	}

	/**
	 * Builds a major record. The category in resourceId3 picks the state code and state label, and
	 * for categories 101 and 103 the cause in resourceId1 picks a message variant. The state stays
	 * CSAT_INFORMATIONAL unless a branch changes it.
	 */
	Record handleSeverityMajor( CSATCommon common )
	{
		Record record 	= null;
                Date date       = common.getAuditEventTime();
                int category	= common.getResourceId3(); //Category ID
                // The cause is consulted only in the 101 and 103 branches.
                int cause = common.getResourceId1();
                String rows[] 	= new String[4];
		int row = 0;

		String args[] =
		{
			common.getUserName().getCSATStringAndIPAddress().getString(),
		};

                DateFormat dfLoc =
                        DateFormat.getDateTimeInstance( DateFormat.LONG,
                                                        DateFormat.LONG  );
                rows[row++] = dfLoc.format(date);  //Time

		// Remains CSAT_INFORMATIONAL for an unrecognised category, since only the matched branches
		// reassign it.
		int major = CSAT_INFORMATIONAL;

		rows[row++] = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                				"Major",
                                				mTaskContext ); // Severity

		// Categories 101 and 102 both mark the record CSAT_DEGRADED.
		if( category == 101 )
                {
                        major = CSAT_DEGRADED;
                        rows[row++]
                                 = eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                					"Degraded",
                                        				mTaskContext );
                        if( 8<=cause && cause<=9 )
			{
		                // Causes 8 and 9 are padded with a leading zero: cause 8 gives
		                // "DNSE_MAJ_101_08". Any other cause uses the "_00" key below.
		                String lsKey = "DNSE_MAJ_101_0" + cause;
                        	rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
								mStrResourceName,
                                        					lsKey,
                                       						mTaskContext ),
								args );
                        }
                        else
			{
                        	rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
								mStrResourceName,
                                        					"DNSE_MAJ_101_00",
                                        					mTaskContext ),
								        args );
			}
                }
		else
                if( category == 102 )
		{
                        major = CSAT_DEGRADED;
                        rows[row++]
                        		= eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                        				"Degraded",
                                        				mTaskContext );

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_102",
                                				mTaskContext ),
								args );
		}
		else
                if( category == 103 )
		{
                        major = CSAT_INFORMATIONAL;
                        rows[row++]
                        		= eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                        				"Operational",
                                        				mTaskContext );
		
                        // Causes 10 and 11 are already two digits, so no padding is added: cause
                        // 10 gives "DNSE_MAJ_103_10".
                        if( 10<=cause && cause<=11 )
			{
		                String lsKey = "DNSE_MAJ_103_" + cause;
                        	rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
								mStrResourceName,
                                        					lsKey,
                                       						mTaskContext ),
								args );
			}
                        else
			{
                        	rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
								mStrResourceName,
                                        					"DNSE_MAJ_103_00",
                                        					mTaskContext ),
								args );
			}
		}
		else
                if( category == 1 )
		{
                        major = CSAT_INFORMATIONAL;
                        rows[row++]
                        		= eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                        				"Operational",
                                        				mTaskContext ); // Category
                        // For categories 1 and 2 the key suffix is one less than the category
                        // ("DNSE_MAJ_000" and "DNSE_MAJ_001"). Categories 7, 14, 15, 17, 18 and 19
                        // use their own number.
                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                        				"DNSE_MAJ_000",
                                        				mTaskContext ),
								args );
		}
		else
                if( category == 2 )
		{
                        // CSAT_WARNING has the same value (1) as CSAT_INOPERATIVE, which matches
                        // the "Inoperative" label written here.
                        major = CSAT_WARNING;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Inoperative",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_001",
                                				mTaskContext ),
								args );
		}
		else
                if( category == 7 )
		{
			// Category 7 is the only major message given two arguments: the user-name string and
			// the IP address taken from the same CSATStringAndIPAddress.
			String argsNew[] =
			{
				args[0],
				common.getUserName().getCSATStringAndIPAddress().getIPAddress(),
			};
                        major = CSAT_INFORMATIONAL;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Operational",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_007",
                                				mTaskContext ),
								argsNew );
		}
		else
		if( category == 14 )
		{
                        major = CSAT_INFORMATIONAL;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Operational",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_014",
                                				mTaskContext ),
								args );
		}
		else
		if( category == 15 )
		{
                        major = CSAT_WARNING;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Inoperative",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_015",
                                				mTaskContext ),
								args );
		}
		else
		if( category == 17 )
		{
                        major = CSAT_INFORMATIONAL;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Operational",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_017",
                                				mTaskContext ),
								args );
		}
		else
		if( category == 18 )
		{
                        major = CSAT_INFORMATIONAL;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Operational",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_018",
                                				mTaskContext ),
								args );
		}
		else
		if( category == 19 )
		{
                        major = CSAT_WARNING;
                        rows[row++]
                                    = eMFrameUtils.getLocalizedString(
						mStrResourceName,
                                		"Inoperative",
                                		mTaskContext ); // Category

                        rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                				"DNSE_MAJ_019",
                                				mTaskContext ),
								args );
		}
		else
		{
			// For an unrecognised category the third row holds the code text instead of a state
			// label, and no description row is built.
			rows[row++] = "code="+category;
		}

		// Severity is always CSAT_MAJOR; the state code is whatever the category branch chose.
		record = new DNSEventRecord( date, CSAT_MAJOR, major, rows );

		return record;
	}

	/**
	 * Builds a critical record whose severity label is always "Critical" and whose state label is
	 * always "Inoperative". Categories 100, 104 and 105 choose a message by cause, falling back to
	 * that category's "_00" key when the cause is out of range.
	 */
	Record handleSeverityCritical( CSATCommon common )
	{
		Record record 	= null;
		Date date   	= common.getAuditEventTime();
		int cause	= common.getResourceId1();
		int category	= common.getResourceId3();
		String rows[] 	= new String[4];
		int row = 0;

		String args[] =
		{
			common.getUserName().getCSATStringAndIPAddress().getString(),
		};

                DateFormat dfLoc =
                        DateFormat.getDateTimeInstance( DateFormat.LONG,
                                                        DateFormat.LONG  );
                rows[row++] = dfLoc.format(date);  //Time

		rows[row++] = eMFrameUtils.getLocalizedString(
						mStrResourceName,
				"Critical",
				mTaskContext );
        	rows[row++] = eMFrameUtils.getLocalizedString(
						mStrResourceName,
				"Inoperative",
				mTaskContext ); // Category

		// Causes 1 through 7 are zero-padded: cause 3 gives "DNSE_CRI_100_03".
		if( category == 100 )
		{
			if( 1<=cause && cause<=7)
			{
				String lsKey = "DNSE_CRI_100_0" + cause;
				rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                					lsKey,
                                   					mTaskContext ),
								args );
			}
			else
			{
            	     		rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                "DNSE_CRI_100_00",
                                				mTaskContext ),
								args );
			}
		}
		else
		if( category == 104 )
		{
			// Causes 12 and 13 need no padding: cause 12 gives "DNSE_CRI_104_12".
			if( 12<=cause && cause<=13)
			{
				String lsKey = "DNSE_CRI_104_" + cause;
				rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                					lsKey,
                                   					mTaskContext ),
								args );
			}
			else
			{
            	     		rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                "DNSE_CRI_104_00",
                                				mTaskContext ),
								args );
			}
		}
		else
		if( category == 105 )
		{
			// Causes 14 through 16 give keys "DNSE_CRI_105_14" through "DNSE_CRI_105_16".
			if( 14<=cause && cause<=16 )
			{
				String lsKey = "DNSE_CRI_105_" + cause;
				rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                					lsKey,
                                   					mTaskContext ),
								args );
			}
			else
			{
            	     		rows[row++]
                                    = DNSDHCPMessageGenerator.generateMessage(eMFrameUtils.getLocalizedString(
							mStrResourceName,
                                "DNSE_CRI_105_00",
                                				mTaskContext ),
								args );
			}
		}
		else
		{
			// Unlike the other handlers, this fallback also includes the cause: category 200 with
			// cause 3 gives "code=200. cause=3".
			rows[row++] = "code="+category+". cause="+cause;
		}

		// Every critical record carries the state code CSAT_INOPERATIVE, whatever the category.
		record = new DNSEventRecord( date, CSAT_CRITICAL, CSAT_INOPERATIVE, rows );

		return record;
	}

   /**
    * Context passed to every getLocalizedString call; it is assigned once, by the constructor.
    */
   protected TaskContext mTaskContext;
   
   /**
    * Resource bundle name shared by every localized lookup in this class.
    */
   protected static final String mStrResourceName = "DNSResources";

}
