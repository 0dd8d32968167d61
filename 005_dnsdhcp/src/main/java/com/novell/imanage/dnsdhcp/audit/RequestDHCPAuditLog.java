/*
 * Reads DHCP lease audit records from a session and turns each lease-start or lease-end entry into
 * a DHCPAuditRecord with localized text. The constructor sends a search request, then parses each
 * response buffer into CSATReadResp entries. processCommon routes each entry's CSATCommon by
 * resource id 2 to handleIPRecord_Start or handleIPRecord_End, and both of those fill an
 * eight-string array. Records that qualify go to the ConsumeRowData callback as they are built.
 * Both handlers use the task context that the constructor stores, so it must be set before any
 * entry is handled.
 */
package com.novell.imanage.dns.audit;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * read/de-serialize DHCP audit data, print as readable text
 */
public class RequestDHCPAuditLog implements TxnCodes {

	/**
	 * Bundle name passed to every getLocalizedString call, together with a key such as "Dynamic"
	 * and mTaskContext.
	 */
	protected static final String mStrResourceName = "DNSDHCPResources";  // For i18n

 	protected TaskContext mTaskContext = null;

	/**
	 * Constructor that delegates to the overloaded constructor with both resource types set to 0
	 * @param rowData row data
	 * @param session Session
	 * @param startDate starting date
	 * @param endDate ending date
	 */
	public RequestDHCPAuditLog(ConsumeRowData rowData, Session session, Date startDate, Date endDate, TaskContext taskContext){
		// Behaves the same as the full constructor, with 0 for both extra int arguments.
		this(rowData, session, startDate, endDate, 0, 0, taskContext);
	}

	/**
	 * Retrieves audit data and prints
	 * @param rowData row data
	 * @param session Session
	 * @param startDate starting date
	 * @param endDate ending date
	 * @param first resource type
	 * @param second resource type
	 */
	public RequestDHCPAuditLog(ConsumeRowData rowData, Session session, Date startDate, Date endDate, int first, int second, TaskContext taskContext)
	{
		mTaskContext = taskContext;
		try
		{
			// Sized to exactly the four keys below; adding a key needs a larger array, or the next
			// store throws ArrayIndexOutOfBoundsException.
			CSATSearchKey[] searchKeyArray = new CSATSearchKey[4];
			int searchidx = 0;
			int numProcessed = 0;
			int numQualified = 0;

			// Search keys: start date, end date, product id and resource id
			searchKeyArray[searchidx++] = new CSATSearchKey ((byte) 5, (byte) 1, startDate);
			searchKeyArray[searchidx++] = new CSATSearchKey ((byte) 6, (byte) 1, endDate);
			searchKeyArray[searchidx++] = new CSATSearchKey ((byte) 3, (byte) 1, (byte) 1, "DHCPSRVR");
			searchKeyArray[searchidx++] = new CSATSearchKey ((byte) 0, (byte) 1, (byte) 0, 6);
			CSATReadReq readReq = new CSATReadReq(1, searchKeyArray);

			// Initial read request; continuation requests follow while the server returns 0
			session.process(8, readReq.toByteArray());
			// If the first request leaves no data, the constructor ends at once, with no entries
			// read and no totals printed.
			if(session.getByteData() == null)
				return;
			// Each pass parses the bytes left in the session by the most recent process call. The
			// continuation request resends the same readReq bytes with code 9, and the loop ends
			// as soon as that call returns anything but 0.
			do
			{
				CSATDataInputStream dataInputStream = new CSATDataInputStream(session.getByteData());
				CSATReadResp auditEntry = new CSATReadResp(dataInputStream);
				CSATAuditEntry[] csatEntryArray = auditEntry.getAuditEntryArray();
				for (int i = 0; i < csatEntryArray.length; i++)
				{
					numProcessed++;
					CSATCommon common = csatEntryArray[i].getCSATCommon();
					Record output_record;
					// A null result means resource id 2 was neither 4 nor 5; such entries count as
					// processed but not as qualified.
					if ( (output_record = processCommon(common)) != null)
					{
						numQualified++;
						// With no consumer, qualifying entries are still counted, but their
						// records are dropped.
						if (rowData != null)
							rowData.handleRowData(output_record);
					}
					else
					{
						System.out.println( (new Date()) + " IP_LEASE = " + common.getResourceId2() + ". IP_TYPE = " + common.getResourceId3() + " NetworkByte[0] " +
								common.getNetworkByte(0) + " - Not processed. Check API/Data" );
					}
				}
			}while (session.process(9, readReq.toByteArray()) == 0);
			// Example: two responses of 3 entries each, 4 of them starts or ends, print processed
			// = 6 and Qualified = 4.
			System.out.println( (new Date()) + " Total# processed = " + numProcessed + " Qualified = " + numQualified);
		} catch (Exception e)
		{
			// Any exception stops the paging here, including the IllegalStateException that a
			// malformed response raises. It is only printed; records already sent to rowData stay
			// delivered, and the totals line is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Uses the CSATCommon object to delegate to the right handle method.
	 * @param common csat common
	 * @return Record
	 */
	Record processCommon(CSATCommon common){
		int recordtype = common.getResourceId2();
		Record output_record = null;
		switch(recordtype){
			case 4:  // lease start
				output_record = handleIPRecord_Start(common);
				return output_record;
			case 5:  // lease end
				output_record = handleIPRecord_End(common);
				return output_record;
			default:
				break;
		}
		return null;
	}

	/**
	 * Uses the CSATCommon object to do what it needs to do.
	 * @param common csat common
	 * @return Record
	 */
	Record handleIPRecord_Start(CSATCommon common){
		Date date = common.getAuditEventTime();
		int ipAddress = common.getResourceId1();
		int ipType = common.getResourceId3();

		String szClientName = common.getResourceName1().getCString();
		String szHardwareInfo = common.getResourceName2().getHardwareAddress();
		String szDHCPInfo = common.getResourceName3().getClientID();

		byte[] function = new byte[1];
		// Byte 0 is the top byte of the network int, because CSATCommon stores that int most
		// significant byte first; network 0x01000000 gives 1, and so "Dumped".
		function[0] = common.getNetworkByte(0);

		// The eight slots fill in a fixed order: date, address, type label, status label, client
		// name, hardware address, client id and the Start label. nIndex ends at exactly 8, so an
		// extra slot would overflow the array.
		String[] strVars = new String[8];

		int nIndex = 0;
		// Formatted in the default locale, with long date and time styles.
		strVars[nIndex++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);  //date
		strVars[nIndex++] = (new IPv4Address(ipAddress)).toString(); //ipAddress
		switch(ipType)
		{
			case 1:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Automatic", mTaskContext);
				break;
			case 2:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Dynamic", mTaskContext);
				break;
			case 8:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Manual", mTaskContext);
				break;
			case 4:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "IPCP", mTaskContext);
				break;
			case 32:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Unauthorized", mTaskContext);
				break;
			case 128:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Exclusion", mTaskContext);
				break;
			case 64:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "FixHostDynamic", mTaskContext);
				break;
			default:
				// An unknown type keeps its raw number; ipType 16 gives "ipType=16".
				strVars[nIndex++] = (new StringBuffer()).append("ipType=").append(ipType).toString();
				break;
		}
		switch(function[0])
		{
			case 0:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "RealTime", mTaskContext);
				break;
			case 1:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Dumped", mTaskContext);
				break;
			default:
				// The byte is signed, so a raw 0x80 appears as "status=-128".
				strVars[nIndex++] = (new StringBuffer()).append("status=").append(function[0]).toString();
				break;
		}
		strVars[nIndex++] = szClientName;
		strVars[nIndex++] = szHardwareInfo;
		strVars[nIndex++] = szDHCPInfo;
		strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Start", mTaskContext);

		return new DHCPAuditRecord(date, 4, ipType, function[0], strVars);
	}

	/**
	 * Uses the CSATCommon object to do what it needs to do.
	 * @param common csat common
	 * @return Record
	 */
	Record handleIPRecord_End(CSATCommon common){
		// Builds the same eight slots as handleIPRecord_Start; only the status labels, the last
		// label and the record type 5 differ.
		Date date = common.getAuditEventTime();
		int ipAddress = common.getResourceId1();
		int ipType = common.getResourceId3();

		String szClientName = common.getResourceName1().getCString();
		String szHardwareInfo = common.getResourceName2().getHardwareAddress();
		String szDHCPInfo = common.getResourceName3().getClientID();

		byte[] function = new byte[1];
		function[0] = common.getNetworkByte(0);

		String[] strVars = new String[8];

		int nIndex = 0;
		strVars[nIndex++] = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);   //date
		strVars[nIndex++] = (new IPv4Address(ipAddress)).toString(); //ipAddress
		switch(ipType)
		{
			case 1:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Automatic", mTaskContext);
				break;
			case 2:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Dynamic", mTaskContext);
				break;
			case 8:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Manual", mTaskContext);
				break;
			case 4:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "IPCP", mTaskContext);
				break;
			case 32:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Unauthorized", mTaskContext);
				break;
			case 128:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Exclusion", mTaskContext);
				break;
			case 64:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "FixHostDynamic", mTaskContext);
				break;
			default:
				strVars[nIndex++] = (new StringBuffer()).append("ipType=").append(ipType).toString();
				break;
		}
		switch(function[0])
		{
			case 1:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "LeaseExpired", mTaskContext);
				break;
			case 2:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Released", mTaskContext);
				break;
			// Statuses 3 and 4 share one label, so the text alone cannot tell them apart; the raw
			// byte still goes to DHCPAuditRecord.
			case 3:
			case 4:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "ManualEliminated", mTaskContext);
				break;
			case 5:
				strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "Moved", mTaskContext);
				break;
			default:
				strVars[nIndex++] = (new StringBuffer()).append("status=").append(function[0]).toString();
				break;
		}

		strVars[nIndex++] = szClientName;
		strVars[nIndex++] = szHardwareInfo;
		strVars[nIndex++] = szDHCPInfo;
		strVars[nIndex++] = eMFrameUtils.getLocalizedString(mStrResourceName, "End", mTaskContext);

		return new DHCPAuditRecord(date, 5, ipType, function[0], strVars);
	}
}
