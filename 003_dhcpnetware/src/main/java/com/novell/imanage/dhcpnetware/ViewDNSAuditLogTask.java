package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.audit.ConsumeRowData;
import com.novell.imanage.dns.audit.DNSAuditFilter;
import com.novell.imanage.dns.audit.Record;
import com.novell.imanage.dns.audit.RequestDNSAuditLog;
import com.novell.imanage.dns.audit.RequestDateRange;
import com.novell.imanage.dns.audit.Session;
import com.novell.imanage.dns.audit.TxnCodes;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
* This class extends from the Task class and implements TxnCodes, and ConsumeRowData.
* Implements the execute mothod as required by the Task class to perform the following
* tasks relating to viewing the audit log file:
* 1. Read the list of available servers.
* 2. Display the date range for the selected server.
* 3. Display the selected log data.
* 4. Write data to file.
* 5. Display the stored audit data.
* 6. Delete the audit data.
* 7. Should provide display options to give options for displaying
*     various data.
*/

public class ViewDNSAuditLogTask extends Task implements TxnCodes,
													  ConsumeRowData
{
	public static final String CONSTANT_ZERO = "0";

	/** The tcp port to which connection can be requested */
	public static final int CONSTANT_PORT = 2000;

	/**
	 * These fields carry state from one nextState step to the next: the session, the dates, the
	 * cached records and the export file are set in earlier steps and read in later ones, so the
	 * same task object must serve the whole sequence.
	 */
	HttpServletRequest req = null;
	/** Generic name value context */
	TaskContext context = null;
	/** Properties used for passing named values to the UI */
	Properties resultStrings = null;
	/** Object of DNSServer class for containing the values of all attributes
	* in a DNS Server object.
	*/
	DNSServer objDNSServer = null;

	/** a vector containing valid servers from the locator object.
	*/
	Object []  vecDNSServers = null;
	String strZoneType = null;
	/** Is used to deal with global Objects like GlobalDNSObject, GlobalDHCPObject.
	*/
	GlobalObjectManager objGlobalObjectManager = null;
	/** Locator object for reading the server list.
	*/
	Locator objLocator = null;

	/** Is used to exception code localized messages.
	*/
	String strException = null;
	/** Is used to display the filure name.
	*/
	String strFailure = null;
	/** Is used to display success name.
	*/
	String strSuccess = null;

	/** Holds the server start date which will be displayed in the date controls.
	* User can select any date between this range like from server start date to
	* server end date.
	*/
	Date SrvStartDate = null;
	/** Holds the server end date which will be displayed in the date controls.
	* User can select any date between this range like from server start date to
	* server end date.
	*/
	Date SrvEndDate = null;
	/** Holds the users selected start date in the date control and
	* used for viewing/downloading the log data.
	*/
	Date UserStartDate = null;
	/** Holds the users selected end date in the date control and
	* used for viewing/downloading the log data.
	*/
	Date UserEndDate = null;

	/** Name of the selected DNS Server.
	*/
	String strSelecetdDNSServerDN = null;

	/** Object of the Session class used to establish the connection to the AuditLogAgent
	*/
	protected Session session = null;
	/** Holds the data read from the log files.
	*/
	Vector dataCache = null;
	/** Object of DNSAuditFilter class to allow data to be filtered
	* according to event type and time range.
	*/
	DNSAuditFilter dNSAuditFilter = null;

	/** holds the total number of records read from the log files
	*/
	int recno = 0;

	/** Set when the last read of the log data from the agent failed.
	*/
	private boolean serverDataFailed = false;

	/** Start/End dates for the date range.
	*/
	protected Date[] dateRange;

	/** Does the user wants to see the  info to indicate that the agent is
	* ready to accept queries for the specified date range ?
	*/
	boolean agentReady;
	/** Does the user wants to see the  info to indicate that a query
	* was received for the specified date range ?
	*/
	boolean queryReceived;
	/** Does the user wants to see the  info to indicate that a query
	* was forwarded to a remote server for the specified date range ?
	*/
	boolean queryForwarded;
	/** Does the user wants to see the  info to indicate that a  response
	* was received for the specified date range ?
	*/
	boolean responseReceived;

	/** Array string of months.
	*/
	protected static final String[] months = {"Jan", "Feb", "Mar", "Apr", "May",
                                              "Jun", "Jul", "Aug", "Sep", "Oct",
                                              "Nov", "Dec"};

	/** Audit event file number.
	*/
	public static int fileCounter = 0;
	/** Audit file name.
	*/
	String fileName = "";
	/** Directory name where the audit files are created.
	*/
	String dirName = "";
	/** Audit file extension.
	*/
	String fileExtension = "";
	/** File path including directory name and file name.
	*/
	String downLoadFilePath = "";

	/** Object of AuditEventFile class for storing records in the file and
	* performing some operations on it while downloading.
	*/
	AuditEventFile exportDNSAuditFile;

	/**  A normal vector which allows pushback with elements
	* of type Vector for holding the fields in a Record
	*/
	Vector vecFileDisplayData = new Vector();
	/**  A normal vector which allows pushback with elements
	* of type Vector for holding the fields of context with each
	* Record
	*/
	Vector vecDataDisplay = new Vector();

	/** Holds the task id for displaying the
	* downloadable files dialog.
	*/
	String storedTaskID = "";
	/** selecetd task: download
	*/
	String selectedTask = "1";

	/** String containing the DNSAudit Log module title.
	*/
	String dnsAuditTitle = "";

	/** String containing the DNSAudit Log module message.
	*/
	String dnsAuditMessage = "";

	public boolean execute(TaskContext context, Properties resultStrings)
	{
		Object objException = null;
		this.context = context;
		this.resultStrings = resultStrings;
        req = context.getHttpServletRequest();
		storedTaskID=req.getParameter("taskId");
		String nextState = req.getParameter("nextState");

		// The request must carry nextState. initialState is matched ignoring case; every other
		// state must match exactly, and an unknown state returns false.
		if(nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();

		if(nextState.equals("selectedServer"))
		{
			try
			{
				// A missing or empty DN raises code 32, which is caught at once and reported with
				// the ServerCommStatus text.
				strSelecetdDNSServerDN = req.getParameter("selDNSServer");

				if(strSelecetdDNSServerDN == null || strSelecetdDNSServerDN.length() <= 0)
					throw new DNSDHCPException((byte)32);
			}
			catch(DNSDHCPException e)
			{
				dnsAuditMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																 "ServerCommStatus",
																 this.context);

				return failureMessage(dnsAuditMessage);
			}

			resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer",
							  strSelecetdDNSServerDN);
			return showServerDates();
		}

		if(nextState.equals("selectedDates"))
		{
			// Clears the rows of any earlier view before the new query adds its own.
			vecDataDisplay.removeAllElements();

			try
			{
				strSelecetdDNSServerDN = req.getParameter("selDNSServer");
				String startMonth      = req.getParameter("startMonth");
				String startDate       = req.getParameter("startDate");
				String startYear       = req.getParameter("startYear");

				String endMonth = req.getParameter("endMonth");
				String endDate  = req.getParameter("endDate");
				String endYear  = req.getParameter("endYear");

				if(strSelecetdDNSServerDN == null || strSelecetdDNSServerDN.length() <= 0)
					throw new DNSDHCPException((byte)32);

				if(startMonth == null || startMonth.length() <= 0 ||
				   startDate  == null || startDate.length() <= 0  ||
				   startYear  == null || startYear.length() <= 0)
				   throw new DNSDHCPException((byte)32);

				// The start is set to 00:00:00 and the end to 23:59:59, so choosing the same day
				// for both still covers that whole day.
				UserStartDate = stringToDateLower(startMonth, startDate, startYear);

				if(endMonth == null || endMonth.length() <= 0 ||
				   endDate  == null || endDate.length() <= 0  ||
				   endYear  == null || endYear.length() <= 0)
				   throw new DNSDHCPException((byte)32);

				UserEndDate = stringToDateUpper(endMonth, endDate, endYear);
			}
			catch(DNSDHCPException e)
			{
				dnsAuditMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																 "ServerCommStatus",
																 this.context);

				return failureMessage(dnsAuditMessage);
			}

			return viewLog(UserStartDate, UserEndDate);
		}

		if(nextState.equals("emptyState"))
		{
			// Nothing to do.
			return true;
		}

		if(nextState.equals("writeData"))
			return writeData();

		if(nextState.equals("doDelete"))
			return doDelete();

		if(nextState.equals("displayOption"))
		{
			// This state reuses the dates from an earlier selectedDates or displayOptionClose
			// step; both must be non-null here, because setTime needs a date.
			displayStartDate(UserStartDate);
			displayEndtDate(UserEndDate);

			resultStrings.put("Task.ViewDNSAuditLog.agentReadyCB",
							  new Boolean(agentReady).toString());

			resultStrings.put("Task.ViewDNSAuditLog.queryReceivedCB",
							  new Boolean(queryReceived).toString());

			resultStrings.put("Task.ViewDNSAuditLog.queryForwardedCB",
							  new Boolean(queryForwarded).toString());

			resultStrings.put("Task.ViewDNSAuditLog.responseReceivedCB",
							  new Boolean(responseReceived).toString());

			return true;
		}

		if(nextState.equals("displayOptionClose"))
		{
			UserStartDate = stringToDateLower(req.getParameter("startMonth"),
											  req.getParameter("startDate"),
											  req.getParameter("startYear"));

			UserEndDate   = stringToDateUpper(req.getParameter("endMonth"),
											  req.getParameter("endDate"),
											  req.getParameter("endYear"));

			String chkAgentReady = req.getParameter("chkAgentReady");
			String chkQueryReceived = req.getParameter("chkQueryReceived");
			String chkQueryForwarded = req.getParameter("chkQueryForwarded");
			String chkResponseReceived = req.getParameter("chkResponseReceived");


			// Browsers send a checkbox parameter only when it is checked, so only its presence
			// counts here and its value is ignored.
			agentReady       = convertStrToBoolean(chkAgentReady);
			queryReceived    = convertStrToBoolean(chkQueryReceived);
		    queryForwarded   = convertStrToBoolean(chkQueryForwarded);
			responseReceived = convertStrToBoolean(chkResponseReceived);

			dateRange    = new Date[2];
			dateRange[0] = UserStartDate;
			dateRange[1] = UserEndDate;

			// This filters the records cached by the last view without contacting the server
			// again, so dataCache must already be filled by a selectedDates step.
			filteredShow(dateRange);

			return true;
		}

		return false;
	}

	private synchronized void downloadFileName() {
		// The counter runs 1 to 99 and then wraps to 0, so at most 100 distinct names are used. It
		// is static, so all task instances share it.
		int counter;
		synchronized(ViewDNSAuditLogTask.class) {
			if(fileCounter < 99)
				fileCounter++;
			else
				fileCounter = 0;
			counter = fileCounter;
		}

		// This appends to whatever fileName holds, so it must run right after getFileInfo has
		// reset fileName to the base name. With base "audit", extension "txt" and counter 5, the
		// result is "audit5.txt".
		fileName =  fileName + counter + "." + fileExtension;
	}

	/** method to get the appropriate file information like file name,
	* file extension, directory name of the audit file.
	*/
	private void getFileInfo() {
		// selectedTask holds "1" unless changed elsewhere, so the export file is built for task 1.
		exportDNSAuditFile = new AuditEventFile(Integer.parseInt(selectedTask),context);
		fileName           = exportDNSAuditFile.getFileName();
		dirName            = exportDNSAuditFile.getDirectoryName();
		fileExtension      = exportDNSAuditFile.getFileExtn();
	}

	private boolean showInitialForm()
	{
		// The order matters: getFileInfo resets the base name, downloadFileName adds the counter,
		// and only then are the name and directory set on the export file.
		getFileInfo();
		downloadFileName();
		exportDNSAuditFile.setFileName(fileName);
		exportDNSAuditFile.setDirectoryName(dirName);

		try
		{
			objGlobalObjectManager = new GlobalObjectManager(context);
			objLocator = objGlobalObjectManager.getLocatorObject();

			if(objLocator == null)
			{
				Object objResult1 = null;
				Object objResult2 = null;
				String strObjectException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																			"DNSAuditLog.Title",
																			this.context);
				String strMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																	"DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",
																	 this.context);
				// The title and body are set only when both localized strings were found; the
				// method fails either way.
				if(strObjectException != null && strMessage != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", strObjectException);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);
				}

				return false;
			}

			objLocator.mDNSServers.markAttributeToBeRead();
			objLocator.readAttributes();

			Object DNSServers[] = objLocator.getServers(true);

			/**  A normal vector to hold all the DNS servers
			 */
			Vector dnsServers = new Vector();

			if(DNSServers != null)
			{
				int size = DNSServers.length;

				for (int i = 0; i < size; i++)
				{
					/**  variable to hold the DN of the server
					 */
					String serverName = DNSServers[i].toString();
					DNSServer obj = new DNSServer(context, serverName);
					obj.mServerDN.markAttributeToBeRead();
					obj.readAttributes();
					// The first value of the server DN attribute is used, so that attribute must
					// hold at least one value.
					serverName = (String)(String)obj.mServerDN.getVectorValue().elementAt(0);

					/** Object of the NCPServer class.
					 */
					NCPServer ncp = new NCPServer(context, serverName);
					// The locator's own entry is listed, not the DN read just above; the UI shows
					// each entry's toString.
					dnsServers.addElement(DNSServers[i]);
				}
			}

			// toArray never returns null, so only the length check below decides whether any
			// server keys are written.
			vecDNSServers = (Object[]) dnsServers.toArray();

			if(vecDNSServers != null && vecDNSServers.length > 0)
			{
				// i is declared outside the loop, so after it ends i equals the number of servers.
				// Three servers give keys .0, .1 and .2 and a Count of "3".
				int i = 0;

				for(; i < vecDNSServers.length; i++)
					resultStrings.put("Task.ViewDNSAuditLog.DNSServers." + i,
									   vecDNSServers[i].toString());

				resultStrings.put("Task.ViewDNSAuditLog.DNSServers.Count",
								   Integer.toString(i));
			}

			this.downLoadFilePath = exportDNSAuditFile.getDownLoadFilePath();
		    // The session cache must already hold a Vector under "dev.DownloadableFiles". The path
		    // is appended every time the initial form is shown.
		    Vector downloadfilesVector = (Vector)context.getSessionCache().get("dev.DownloadableFiles");
		    downloadfilesVector.add(downLoadFilePath);

			return true;
		}
		catch(DNSDHCPException e)
		{
			/** Exception code 87 gets the read error message. */
			if(e.getExceptionCode() == 87)
		{
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														 "AuditLogHeading",
														  this.context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																 "Common.ServerVersion.ReadError",
																 this.context);
			if(strFailure != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}

			if(strException != null)
			{
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}
			return false;
		}
		else	// General exception
		{
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														 "AuditLogHeading",
														this.context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														   "ServerCommStatus",
														  this.context);
			if(strFailure != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}

			if(strException != null)
			{
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}

			return false;
		}
	}
	}

	private void fillServerLists()
	{
        // Uses the server list kept from the initial form. If that list is empty, only
        // SelectedDNSServer is set.
        if(vecDNSServers != null && vecDNSServers.length > 0)
        {
       		int i = 0;

       		for(; i <  vecDNSServers.length; i++)
       			  resultStrings.put("Task.ViewDNSAuditLog.DNSServers." + i,
       								vecDNSServers[i].toString());

       		resultStrings.put("Task.ViewDNSAuditLog.DNSServers.Count",
						 Integer.toString(i));
        }

		resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer",
						   strSelecetdDNSServerDN);
	}

	private boolean showServerDates()
	{
		// getServerIPAddresses also opens the session and, through getDateRange, sets SrvStartDate
		// and SrvEndDate. Errors in the date request are only printed and leave both dates null,
		// which is reported here as a failure.
		if(getServerIPAddresses())
		{
			if(this.SrvStartDate == null || this.SrvEndDate == null)
				return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																	 "ServerCommStatus",
																	 this.context));

			this.displayStartDate(this.SrvStartDate);
			this.displayEndtDate(this.SrvEndDate);

			fillServerLists();

			return true;
		}

		return false;
	}

	private boolean getServerIPAddresses()
	{
		Vector vecIPAddress = null;
		Object objException = null;

		try
		{
			objDNSServer = new DNSServer(this.context, strSelecetdDNSServerDN);
			objDNSServer.mServerIPAddresses.markAttributeToBeRead();
			objDNSServer.readAttributes();
			vecIPAddress = objDNSServer.mServerIPAddresses.getIPAddresses();
		}
		catch(DNSDHCPException e)
		{
			e.printStackTrace();

			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														 "AuditLogHeading",
														  this.context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														   "ServerCommStatus1",
														   this.context);
			if(strFailure != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}

			if(strException != null)
			{
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}

			return false;
		}

		if(vecIPAddress != null && vecIPAddress.size() > 0)
			return getConnection(vecIPAddress);
		else
		{
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														 "AuditLogHeading",
														  this.context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														   "ServerCommStatus1",
														   this.context);
			if(strFailure != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}

			if(strException != null)
			{
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}

			return false;
		}
	}

	/**
	* method to establish connection to the audit agent
	* vecIPAddress - the IP addresses of the selected server
	* @return boolean - true/false
	*/
	private boolean getConnection(Vector vecIPAddress)
	{
		// The caller passes only a non-empty vector, so this branch always runs there. The
		// elements must be Strings, and only the first one is tried.
		int j = vecIPAddress.size();
		int i = 0;
		// Only the first address is used.
		if(i < j)
		{
			// A session to the audit log server at port CONSTANT_PORT.
			try
			{
				session = new Session((String)vecIPAddress.elementAt(i), CONSTANT_PORT);
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
				strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
															 "AuditLogHeading",
															  this.context);
				strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																	 "ServerCommStatus",
																	 this.context);
				if(strFailure != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				}

				if(strException != null)
				{
					resultStrings.put("GeneralMsg.MsgBody", strException);
				}

				return false;
			}
		}

		// retrieve the earliest and latest log dates
		this.getDateRange(session);

		return true;
	}

	/**
	 * Method to retrieve the log file start and end dates
	 * from the audit log agent and set local variables.
	 * @param session the session to retrieve the date range from.
	 */
	void getDateRange(Session session)
	{
		Object objException = null;

		try
		{
			session.process(1);
			RequestDateRange requestDateRange = new RequestDateRange(session);

			SrvStartDate  = requestDateRange.getStartDate();
			SrvEndDate    = requestDateRange.getEndDate();

		}
		catch(Exception e){
			// The exception is printed and not passed on, so getConnection still returns true when
			// the dates could not be read; both dates are then left null.
			e.printStackTrace();
			SrvStartDate = null;
			SrvEndDate   = null;
		}
	}

	/**
	* method to display the start date in the startDate, startYear select boxes
	* StartDate - holds the value to be displayed in the startDate select box
	* of client interface.
	*/
	private void displayStartDate(Date StartDate)
	{
		GregorianCalendar gCal = new GregorianCalendar();
		gCal.setTime(StartDate);

		// Calendar.MONTH is 0-based. Adding 1 gives the 1-12 form that stringToDateLower and
		// stringToDateUpper expect back, so March gives "3".
		String uStartMonth 	= Integer.toString(1 + gCal.get(Calendar.MONTH));
		String uStartDate   = Integer.toString(gCal.get(Calendar.DAY_OF_MONTH));
		String uStartYear   = Integer.toString(gCal.get(Calendar.YEAR));

		resultStrings.put("DNSAudit.Start_month", uStartMonth);
		resultStrings.put("DNSAudit.Start_date", uStartDate);
		resultStrings.put("DNSAudit.Start_year", uStartYear);
	}


	/**
	* method to display the end date in the endDate, endYear select boxes
	* EndDate - holds the value to be displayed in the endDate select box
	* of client interface.
	*/
	private void displayEndtDate(Date EndDate)
	{
		GregorianCalendar gCal = new GregorianCalendar();
		gCal.setTime(EndDate);

		String uEndMonth 	= Integer.toString(1 + gCal.get(Calendar.MONTH));
		String uEndDate   	= Integer.toString(gCal.get(Calendar.DAY_OF_MONTH));
		String uEndYear   	= Integer.toString(gCal.get(Calendar.YEAR));

		resultStrings.put("DNSAudit.End_month", uEndMonth);
		resultStrings.put("DNSAudit.End_date", uEndDate);
		resultStrings.put("DNSAudit.End_year", uEndYear);
	}

	/**
	* method to convert the date values to a date string.
	* @param date - contains the actual date.
	* @return date - string type
	*/
	public String dateToString(Date date)
	{
		String year, month, day;
		Object obj1 = null, obj2 = null, obj3 = null;
		Object obj4 = null, obj5 = null;
		GregorianCalendar gcal = new GregorianCalendar();
		gcal.setTime(date);
		year  = Integer.toString(gcal.get(Calendar.YEAR));
		month = Integer.toString(1 + gcal.get(Calendar.MONTH));
		day   = Integer.toString(gcal.get(Calendar.DAY_OF_MONTH));

		// Gives month, day and year separated by spaces, with no zero padding and with the month
		// counted from 1.
		return (month + " " + day + " " + year);
	}

	/**
	 * method to convert String objects into a Date set to the end of that day.
	 * @param month holds the month number (1-12) selected from the list box
	 * @param date sends the date value selected from list box
	 * @param year sends the year value selected from list box
	 * @return date - Date type
	 */
	public Date stringToDateUpper(String month, String date, String year)
	{
		int uMonth = 0, uDate = 0, uYear = 0;
		long temp=0;
		// Each string must be a decimal number after trimming. The month arrives as 1-12 and is
		// shifted to Calendar's 0-based month, so "3" becomes 2. Out-of-range days roll over under
		// the default lenient calendar, so month "2" with day "31" lands in March.
		uMonth = (new Integer(month.trim())).intValue()-1;
		uDate = (new Integer(date.trim())).intValue();
		uYear = (new Integer(year.trim())).intValue();
		GregorianCalendar gCal = new GregorianCalendar();
		gCal.set(uYear, uMonth, uDate, 23, 59, 59);
		return gCal.getTime();
	}

	/**
	* method to convert  String objects into a Date set to the start of that day.
	* @param month holds the month number (1-12) selected from the list box
	* @param date sends the date value selected from list box
	* @param year sends the year value selected from list box
	* @return date - Date type
	*/
	public Date stringToDateLower(String month, String date, String year)
	{
		int uMonth = 0, uDate = 0, uYear = 0;
		long temp=0;
		uMonth = (new Integer(month.trim())).intValue()-1;
		uDate = (new Integer(date.trim())).intValue();
		uYear = (new Integer(year.trim())).intValue();
		GregorianCalendar gCal = new GregorianCalendar();
		gCal.set(uYear, uMonth, uDate, 0, 0, 0);

		return gCal.getTime();
	}

	/** method to view the log data.
	* @param startDate holds the start date
	* @param endDate holds the end date
	*
	* @return boolean - true/false
	*/
	private boolean viewLog(Date startDate, Date endDate)
	{
		// A session exists only after a successful selectedServer step; without it, or without
		// both dates, nothing is queried.
		if(session == null || startDate == null || endDate == null)
		{
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														 "AuditLogHeading",
														  this.context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														   "ServerCommStatus",
														    this.context);
			if(strFailure != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}

			if(strException != null)
			{
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}

			return false;
		}

		// A new cache replaces the previous records, so filtering afterwards applies only to this
		// query's results.
		dataCache = new Vector();

		// A fresh view turns all four event types back on, so the displayOption checkboxes start
		// out checked and a later filter begins from the full set.
		agentReady       = true;
		queryReceived    = true;
		queryForwarded   = true;
		responseReceived = true;

    	getServerData(startDate, endDate);

    	if(serverDataFailed)
    		return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources",
    															 "ServerCommStatus",
    															 this.context));

    	return true;
	}

	/** method to get the log data from the DNS DHCP Audit server
	* @param startDate holds the start date
	* @param endDate holds the end date
	*/
	public void getServerData(Date startDate, Date endDate)
    {
		// retrieve all of the records within the specified date range
	    serverDataFailed = false;
	    try		{
	        RequestDNSAuditLog requestLog = new RequestDNSAuditLog(this, session, startDate, endDate, context);
		}
	    catch(Exception e)	{
	    	e.printStackTrace();
	    	serverDataFailed = true;
 	    }

	    resultStrings.put("Task.ViewDNSAuditLog.LogData.Count", Integer.toString(recno));
	    resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer",
						  strSelecetdDNSServerDN);

	    recno = 0;
    }

	/**
	 * Method to add a record to the log view window.
	 * @param record is the record to add.
	 */
    public void handleRowData(Record record)
    {
	    // The row is published before recno is incremented, so the keys use a 0-based row index:
	    // the first record's fields go under LogData.0.0, LogData.0.1 and so on, and the count
	    // then becomes 1.
	    addARowtoListbox(record);
		dataCache.addElement(record);
		recno++;
	}

	/**
	 * Method to add a record to the log view window.
	 * @param record is the record to add.
	 */
    public void addARowtoListbox(Record record)
    {
	   	/** A default vecotor to hold the row data to be inserted
	   	 */
	   	Vector vecRowData = new Vector();

	   	/** Another default vecotor to hold the row data to be inserted
	   	 */
	   	Vector vecFileRow = new Vector();

		String[] s = record.getDisplayData();

		for (int i = 0, size = s.length ; i < size; i++)
		{
			vecRowData.addElement(s[i]);
			vecFileRow.addElement(s[i]);

			resultStrings.put("Task.ViewDNSAuditLog.LogData." + recno + "." + i,
							   s[i]);
		}

		// vecDataDisplay holds exactly the rows currently listed; writeData exports this vector,
		// so a download after filtering contains only the filtered rows.
		vecDataDisplay.addElement(vecRowData);
	}

	/**
	 * Method to re-display the event data after any filtering options have been changed.
	 * @param dateRange the start and end dates that the log data must fit in.
	 */
	void filteredShow(Date[] dateRange)
	{
		// Only records that pass the filter are listed again, and recno counts just those.
		vecDataDisplay.removeAllElements();

		Object objException = null;

		// set up a new filter from the current filter options
		DNSAuditFilter fc = getFilter(dateRange);
		Enumeration e = dataCache.elements();

		// qualify each record in the list
		while (e.hasMoreElements()) {
			Record record = (Record)e.nextElement();

			if (record.qualify(fc))	{

				// if it qualifies, then add it to the displayed rows
				addARowtoListbox(record);
				/** count the displayed record
				*/
				recno++;
			}
		}

		resultStrings.put("Task.ViewDNSAuditLog.LogData.Count", Integer.toString(recno));
	    resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer",
						  strSelecetdDNSServerDN);

	    recno = 0;
	 }

	 /** Method required to write record data into a file for download or storing.
	  * @return	boolean - true if there is no exception and
	  *			file record data is written OK else
	  *			return false.
	  */
	 public boolean writeData()
	 {
		 try
		 {
			 /** position of the first dot in the selected server DN
			  */
			 int index = strSelecetdDNSServerDN.indexOf(".");

			 /** first component of the selected DNS server DN
			  */
			 String strNum = strSelecetdDNSServerDN.substring(0, index);

			 // The header line reads "<heading> - <first DN component>" and ends with CRLF.
			 exportDNSAuditFile.setServer(eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																		  "AuditLogHeading",
																		   this.context) +
										  " - " + strNum + "\r\n");
			 // The file is created before the rows are written into it.
			 exportDNSAuditFile.fileCreation();
			 exportDNSAuditFile.writeRowData(vecDataDisplay);
		     resultStrings.put("FilePath", this.downLoadFilePath );
			 resultStrings.put("storedTaskID",this.storedTaskID);
		   	 resultStrings.put("selectedTask",this.selectedTask);
		 }
		 catch(java.io.FileNotFoundException fnfe)
		 {
			fnfe.printStackTrace();

			return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																 "DNSDHCPConsts.RES_FILE_NOT_FOUND",
																  this.context));
		 }
		 catch(IOException ie)
		 {
			ie.printStackTrace();

			 return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																  "DNSDHCPConsts.RES_FILE_NOT_FOUND",
																   this.context));
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();

			 return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources",
																   "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",
																   this.context));
		}

		return true;
	}

	/** Method to display the DNSAuditLog specific exception message occured
	* while any operation like viewing, downloading, deleting.
	*/
	private boolean failureMessage(String dnsAuditMessage)
	{
		dnsAuditTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
														"DNSAuditLog.Title",
														 this.context);

		if(dnsAuditTitle != null && dnsAuditMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle", dnsAuditTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsAuditMessage);
		}

		return false;
	}


	/** Method required for deleting the record data.
	 * @return	boolean - always true.
	 */
	public boolean doDelete()
	{
		// The completion message is set before the file is deleted, and the deletion's outcome
		// does not change the result. exportDNSAuditFile must come from an earlier initial-form
		// step.
		String dnsAuditTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
															   "DNSAuditLog.Title",
															   this.context);
	    String strMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
															"Common.Export_Completed",
															this.context);

        if(dnsAuditTitle != null && strMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle", dnsAuditTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);
        }

		exportDNSAuditFile.deleteFileObject();
		return true;
	}

	/**
	* Method to create a new audit filter object using	the current filter option	values.
	* @param dateRange tells the start and end dates of the range to fit.
	* @return the created filter object.
	*/
	public DNSAuditFilter getFilter(Date[] dateRange)
	{
		// The new filter also replaces the one kept in dNSAuditFilter.
		dNSAuditFilter = new DNSAuditFilter(dateRange);

	   	dNSAuditFilter.setAgentReady(agentReady);
	   	dNSAuditFilter.setQueryReceived(queryReceived);
		dNSAuditFilter.setQueryForwarded(queryForwarded);
		dNSAuditFilter.setResponseReceived(responseReceived);

		return dNSAuditFilter;
	}

	/* method to	convert	string to boolean. */

	public boolean convertStrToBoolean(String chkStatus)
	{
		// Any non-null value, including an empty one, counts as true.
		return (chkStatus != null) ? true : false ;
	}

}
