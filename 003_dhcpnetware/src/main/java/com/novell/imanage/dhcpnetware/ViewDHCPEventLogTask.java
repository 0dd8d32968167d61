/*
 * Runs a multi-step web task that lists DHCP servers, connects to one, fetches its logged events
 * for a date range and lets the user filter and export them. execute reads the request's nextState
 * and dispatches: the initial state lists servers, selectedServer opens a Session and shows the
 * server's date range, selectedDates pulls records into dataCache, displayOptionClose refilters
 * that cache, and writeData and doDelete handle the export file. Later states read fields set by
 * earlier ones on this object, so they depend on the user having gone through those earlier steps.
 * Results go back as keyed entries in resultStrings.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.audit.ConsumeRowData;
import com.novell.imanage.dns.audit.DHCPEventFilter;
import com.novell.imanage.dns.audit.Filter;
import com.novell.imanage.dns.audit.Record;
import com.novell.imanage.dns.audit.RequestDHCPEventLog;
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
 * Responds to the following user command: view DHCP event log.
 */

public class ViewDHCPEventLogTask extends Task implements 
TxnCodes, ConsumeRowData 
{

	/**
	 * Request, context and result map are replaced at the start of every execute call, so helpers
	 * always write into the current request's results.
	 */
	HttpServletRequest req = null;
	TaskContext context = null;	
	Properties resultStrings = null;
	DHCPServer objDHCPServer = null;
	Object vecDHCPServers[] = null;
	String strZoneType = null;
	GlobalObjectManager objGlobalObjectManager = null;
	Locator objLocator = null;
	String strException = null;
	String strFailure = null;
	String strSuccess= null;
	/**
	 * Earliest and latest dates the connected server reports, filled by getDateRange; both are
	 * reset to null first, so null here means the date query failed.
	 */
	Date SrvStartDate = null;
	Date SrvEndDate = null;
	/**
	 * Range the user chose; set in selectedDates or displayOptionClose and read back by
	 * displayOption without being reparsed.
	 */
	Date UserStartDate = null;
	Date UserEndDate = null; 
	String strSelecetdDHCPServerDN = null;
	/**
	 * Connection opened by getConnection in the selectedServer step; viewLog refuses to run while
	 * it is still null.
	 */
	protected Session session = null;
	/**
	 * Every record received in the last selectedDates step, kept so displayOptionClose can
	 * refilter without querying the server again.
	 */
	Vector dataCache = null;
	/**
	 * Left true when RequestDHCPEventLog throws, because getServerData sets it before the call and
	 * clears it only after the call returns.
	 */
	private boolean serverDataFailed = false;
	Filter filter = null;
	/**
	 * Running row index used in LogData keys; incremented once per added row and reset to 0 after
	 * each listing, so the Count written equals the rows shown.
	 */
	int recno = 0;
	protected Date[] dateRange;
	//Advanced search options
	boolean severityCritical;
    boolean severityMajor;
    boolean severityWarning;
	boolean severityMinor;	
	boolean stateOperational;
    boolean stateDegraded;
    boolean stateInoperative;

    protected final static String[] months = { "Jan", "Feb", "Mar", "Apr",
                                           "May", "Jun", "Jul", "Aug",
                                           "Sep", "Oct", "Nov", "Dec" };
	public static final String CONSTANT_ZERO ="0";
	/**
	 * Port used for every Session, combined with the server's first IP address.
	 */
	public static final int CONSTANT_PORT = 2000;
	/**
	 * Shared by all instances and advanced under the class lock in downloadFileName, so concurrent
	 * tasks get different suffixes until it wraps.
	 */
	public static int fileCounter;
	/**
	 * Base name from AuditEventFile, to which downloadFileName appends the counter and extension,
	 * so getFileInfo must reset it before each append.
	 */
	String fileName="";
	String dirName="";
	String fileExtension ="";
	//Variables to Download File
	String downLoadFilePath="";
	//for removing file
	AuditEventFile exportDHCPEventFile;
	/**
	 * vecDataDisplay holds one Vector of column strings per shown row and is the data writeData
	 * exports; it is cleared before each new listing.
	 */
	Vector vecFileDisplayData = new Vector();
	Vector vecDataDisplay = new Vector();	
	String storedTaskID="";
	/**
	 * Parsed with Integer.parseInt and passed to AuditEventFile to choose the file settings.
	 */
	String selectedTask="4";
	String dhcpEventTitle="";
	String dhcpEventMessage="";

	/**
  	 * <code>execute</code> is used for passing the control to the 
  	 * appropriate task depending on the parameter next state.
  	 *
  	 * @param inContext
  	 * @param inResultStrings
  	 * @return boolean
  	 */
	
	public boolean execute(TaskContext inContext, Properties inResultStrings)
	{
		context = inContext;
		resultStrings = inResultStrings;
		req = inContext.getHttpServletRequest();
		// A missing nextState parameter gives null, and the first comparison then throws; every
		// other state string falls through to the final false.
		storedTaskID= req.getParameter("taskId");
		String strNextState = req.getParameter("nextState");
		
		// Only this state ignores case; the rest must match exactly.
		if (strNextState.equalsIgnoreCase("initialState")) 
		{
			return showInitialForm();
		}
		else if (strNextState.equals("selectedServer"))
		{
			try
			{

				// The server DN comes from the form again on each request rather than from the
				// field, and an empty value is turned into the shared failure message.
				strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");

				if ((strSelecetdDHCPServerDN==null) || (strSelecetdDHCPServerDN.length()<=0))

				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);

				}
			}
			catch(DNSDHCPException dhcpe)
			{
				dhcpEventMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context);

				return failureMessage(dhcpEventMessage);
			}
			// Stored before showServerDates so the JSP can show the selection even if that step
			// fails later.
			resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer", strSelecetdDHCPServerDN);
			return showServerDates();

		}

		else if (strNextState.equals("selectedDates"))
		{

			// Cleared first so that rows from an earlier listing are not exported with the new
			// ones.
			vecDataDisplay.removeAllElements();

			try
			{
				strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
				String strStartMonth = req.getParameter("startMonth");
				String strStartDate = req.getParameter("startDate");
				String strStartYear = req.getParameter("startYear");
				String strEndMonth = req.getParameter("endMonth");
				String strEndDate = req.getParameter("endDate");
				String strEndYear = req.getParameter("endYear");

				if ((strSelecetdDHCPServerDN==null) || (strSelecetdDHCPServerDN.length()<=0))

				{	           
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);

				}

				if ((strStartMonth==null) || (strStartMonth.length()<=0) || (strStartDate==null) || (strStartDate.length()<=0) || (strStartYear==null) || (strStartYear.length()<=0))

				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);

				}

				// Start is set to midnight and end to 23:59:59 so both boundary days are fully
				// included.
				UserStartDate = stringToDateLower(strStartMonth,strStartDate,strStartYear);

				if ((strEndMonth==null) || (strEndMonth.length()<=0) || (strEndDate==null) || (strEndDate.length()<=0) || (strEndYear==null) || (strEndYear.length()<=0))

				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);

				}
				UserEndDate = stringToDateUpper(strEndMonth,strEndDate,strEndYear);

			}
			catch(DNSDHCPException dhcpe)
			{
				dhcpEventMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context);
				return failureMessage(dhcpEventMessage);
			}
			// The new range is checked against the Session opened in the selectedServer step;
			// without it viewLog reports a server problem.
			return viewLog(UserStartDate,UserEndDate);

		}
		else if (strNextState.equals("emptyState"))
		{
			return true;
		}

		else if(strNextState.equals("writeData")){
			return writeData();
		}

		else if(strNextState.equals("doDelete")){
			return doDelete();
		}
		else if (strNextState.equals("displayOption"))
		{				
			// Shows the stored range and checkbox flags; this needs an earlier selectedDates step,
			// since the dates are read without a null check.
			displayStartDate(UserStartDate);
			displayEndtDate(UserEndDate);
			resultStrings.put("Task.ViewDHCPEventLog.severityCriticalCB", new Boolean(severityCritical).toString());
			resultStrings.put("Task.ViewDHCPEventLog.severityMajorCB", new Boolean(severityMajor).toString());
			resultStrings.put("Task.ViewDHCPEventLog.severityWarningCB", new Boolean(severityWarning).toString());
			resultStrings.put("Task.ViewDHCPEventLog.severityMinorCB", new Boolean(severityMinor).toString());			
			resultStrings.put("Task.ViewDHCPEventLog.stateOperationalCB", new Boolean(stateOperational).toString());
			resultStrings.put("Task.ViewDHCPEventLog.stateDegradedCB", new Boolean(stateDegraded).toString());
			resultStrings.put("Task.ViewDHCPEventLog.stateInoperativeCB", new Boolean(stateInoperative).toString());
			return true;
		}
		else if (strNextState.equals("displayOptionClose"))
		{
    		String strStartMonth ="";
    		String strEndMonth ="";
    		String strStartDate = "";
    		String strEndDate ="";
    		String strEndYear ="";
    		String strStartYear="";	
    		
			try{		 		
				strStartMonth = req.getParameter("startMonth");
				strStartDate = req.getParameter("startDate");											
				strStartYear = req.getParameter("startYear");
				strEndMonth = req.getParameter("endMonth");			
				strEndDate = req.getParameter("endDate");
				strEndYear = req.getParameter("endYear");
				
				if ((strStartMonth==null) || (strStartMonth.length()<=0) || (strStartDate==null) || (strStartDate.length()<=0) || (strStartYear==null) || (strStartYear.length()<=0))
				{
				   throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				} 
				UserStartDate = stringToDateLower(strStartMonth,strStartDate,strStartYear);
				if ((strEndMonth==null) || (strEndMonth.length()<=0) || (strEndDate==null) || (strEndDate.length()<=0) || (strEndYear==null) || (strEndYear.length()<=0))
				{	           
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				}
				UserEndDate = stringToDateUpper(strEndMonth,strEndDate,strEndYear);
			}
				
			catch(DNSDHCPException e){
				 // A missing date part here sets the message directly instead of going through
				 // failureMessage, so no server problem text is added.
				 dhcpEventTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent",context);
				 dhcpEventMessage= eMFrameUtils.getLocalizedString
				("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context); 
				  resultStrings.put("GeneralMsg.MsgTitle", dhcpEventTitle);
				  resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpEventMessage);
				 return false; 					
			}
		  
			String severityCriticalCB = req.getParameter("chkSeverityCritical");			
			String severityMajorCB = req.getParameter("chkSeverityMajor");				
			String severityWarningCB = req.getParameter("chkSeverityWarning");				    
			String severityMinorCB = req.getParameter("chkSeverityMinor");				
				
			String  stateOperationalCB= req.getParameter("chkStateOperational");				    
			String stateDegradedCB= req.getParameter("chkStateDegraded");				
			String stateInoperativeCB = req.getParameter("chkStateInoperative");				    
			// A checkbox counts as set if its parameter is present at all; browsers leave
			// unchecked boxes out of the request.
			severityCritical= convertStrToBoolean(severityCriticalCB);
			severityMajor= convertStrToBoolean(severityMajorCB);
			severityWarning= convertStrToBoolean(severityWarningCB);
			severityMinor = convertStrToBoolean(severityMinorCB);		
			stateOperational = convertStrToBoolean(stateOperationalCB);
			stateDegraded = convertStrToBoolean(stateDegradedCB);
			stateInoperative = convertStrToBoolean(stateInoperativeCB);

			// Refiltering uses the newly submitted dates, so the user can narrow or move the range
			// inside the cached records.
			dateRange = new Date[2];
			dateRange[0] =UserStartDate;
			dateRange[1] = UserEndDate;			
		
			filteredShow(dateRange);	
		
			return true;
		}
		
		else
		{
			return false;
		}
	}

	//Generation of Dynamic Name For File
	private synchronized void downloadFileName()
	{
		// The method lock covers only this object, while the class lock also serialises the static
		// counter across instances.
		synchronized (ViewDHCPEventLogTask.class)
		{
	
		// The counter goes 1, 2 … 99 and then wraps to 0; for example, at 99 the next name gets
		// suffix 0.
		if(fileCounter<99)
			{fileCounter=fileCounter+1;}

		else
		{	
		fileCounter=0;			
		}	                      

		// Example: base name "log" with counter 5 and extension "txt" gives "log5.txt"; calling
		// this twice without getFileInfo would give "log5.txt6.txt".
		fileName = fileName+fileCounter+"."+fileExtension;
		}

	}
	
	/**
	 * Builds a fresh AuditEventFile for the selectedTask type and copies out its name, directory
	 * and extension for downloadFileName to build on.
	 */
	private void getFileInfo()
	{
		exportDHCPEventFile = new AuditEventFile(Integer.parseInt(selectedTask),context);
	    fileName =  exportDHCPEventFile.getFileName();     
	    dirName = exportDHCPEventFile.getDirectoryName();
	    fileExtension  = exportDHCPEventFile.getFileExtn();    
	}
	
	private boolean showInitialForm()
	{
		// The file name is fixed before the server list is read, so the export target exists even
		// when the locator lookup fails.
		getFileInfo();
		downloadFileName();
		exportDHCPEventFile.setFileName(fileName);
	    exportDHCPEventFile.setDirectoryName(dirName);
		
		try
		{
		
			objGlobalObjectManager = new GlobalObjectManager(context);
			objLocator = objGlobalObjectManager.getLocatorObject();

			if (objLocator == null)
			{
				String strMsgTitle = null;
				String strMessage = null;

				strMsgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
				strMessage  = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

				if (strMsgTitle != null)
				{
					if (strMessage != null)
					{
						resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
						resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);
					}
				}

				return false;
			}

			int count = 0;
			
			// The servers attribute has to be marked before readAttributes, or the read does not
			// load it.
			objLocator.mDHCPServers.markAttributeToBeRead();
			objLocator.readAttributes();
			vecDHCPServers = objLocator.getServers(false);

			// Server entries use keys DHCPServers.0, .1 and so on, plus a Count; with no servers,
			// neither is written.
			if ((vecDHCPServers != null) && (vecDHCPServers.length > 0))
			{
				while (count < vecDHCPServers.length)
				{
					resultStrings.put("Task.ViewDHCPEventLog."+"DHCPServers."+count, vecDHCPServers[count].toString());
					count++;
				}

				resultStrings.put("Task.ViewDHCPEventLog.DHCPServers.Count", Integer.toString(count));
			}

			// Adds the export path to the session's list of downloadable files; this assumes that
			// list is already in the session cache.
			downLoadFilePath = exportDHCPEventFile.getDownLoadFilePath();
		    Vector vecDownloadableFiles = (Vector)(context.getSessionCache().get("dev.DownloadableFiles"));
		    vecDownloadableFiles.add(downLoadFilePath);
		    			
			return true;
		}
		catch (DNSDHCPException dhcpe)
		{
			// Any DNSDHCPException here ends with a title plus the communication status and server
			// problem text joined by one space.
			dhcpe.printStackTrace();
			strFailure = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DHCPNetWareResources","EventLogHeading", context));
			strException = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context));
			String strMessage = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem", context));

			if (strFailure != null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}

			if (strException != null)
			{
				if (strMessage != null)
				{
					strException = (strException+" "+strMessage);
				}

				resultStrings.put("GeneralMsg.MsgBody", strException);
			}

			return false;
		}
	}
	/**
	 * Puts the server list and the current selection back into the results for the JSP; it reuses
	 * vecDHCPServers from showInitialForm and does not read the directory again.
	 */
	private void fillServerLists()
	{
		int count = 0;
		if ((vecDHCPServers != null) && (vecDHCPServers.length > 0))
		{
			while (count < vecDHCPServers.length)
			{
				resultStrings.put("Task.ViewDHCPEventLog."+"DHCPServers."+count, vecDHCPServers[count].toString());
				count++;
			}

			resultStrings.put("Task.ViewDHCPEventLog.DHCPServers.Count", Integer.toString(count));
		}
		resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer", strSelecetdDHCPServerDN);
		}
	
		/**
		 * Shows the server's own date range as the default dates; false means getServerIPAddresses
		 * has already put an error message in the results.
		 */
		private boolean showServerDates()
		{
			if(getServerIPAddresses())
			{
				displayStartDate(SrvStartDate);
				displayEndtDate(SrvEndDate);
				fillServerLists();
				return true;
			}			
			else
			{			
			// Server Communication Error
			return false;
			}				
		}
		
		/**
		 * Reads the chosen server's IP addresses from the directory and passes them to
		 * getConnection; an empty list and a read failure give the same message.
		 */
		private boolean getServerIPAddresses()
		{

			try
			{

				objDHCPServer = new DHCPServer(context, strSelecetdDHCPServerDN);
				objDHCPServer.mServerIPAddress.markAttributeToBeRead();
				objDHCPServer.readAttributes();
				Vector vecServerIPAddresses = objDHCPServer.mServerIPAddress.getIPAddresses();
				if ((vecServerIPAddresses != null)&&(vecServerIPAddresses.size() > 0))
				{					
					//connect to the server
					return getConnection(vecServerIPAddresses);
				}

				else{
				strFailure = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DHCPNetWareResources","EventLogHeading", context));
				strException = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus1", context));
				String strMessage = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem", context));								
					if (strFailure != null)
					{
						resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					}
					if (strException != null)
					{	
						if (strMessage != null)
						{
							strException = (strException+" "+strMessage);
						}
						resultStrings.put("GeneralMsg.MsgBody", strException);
					}
					return false;
									
				}
			}	

			catch (DNSDHCPException je)
			{
				je.printStackTrace();
				strFailure = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DHCPNetWareResources","EventLogHeading", context));
				strException = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus1", context));
				String strMessage = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem", context));

				if (strFailure != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				}
				if (strException != null)
				{					
					if (strMessage != null)
					{
						strException = (strException+" "+strMessage);
					}
					resultStrings.put("GeneralMsg.MsgBody", strException);
				}
				return false;
			}

		}
		
		/**
		 * Only element 0 is tried; the if acts as a non-empty guard, not a loop, and the callers
		 * already ensure the list has at least one entry.
		 */
		private boolean getConnection(Vector vServerIpAddrs)
		{
			// to make the connection to the first server address
			int count = vServerIpAddrs.size();
			int i = 0;
			if (i < count)
			{ 
				try
				{
					// A failed connect is reported and returns before any date query.
					session = new Session((String)vServerIpAddrs.elementAt(i),CONSTANT_PORT);					
				}
				catch(Exception e)
				{
					e.printStackTrace();
					strFailure = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DHCPNetWareResources","EventLogHeading", context));
					strException = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context));
					String strMessage = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem", context));

					if (strFailure != null)
					{
						resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					}

					if (strException != null)
					{
						if (strMessage != null)
						{
							strException = (strException+" "+strMessage);
						}
						resultStrings.put("GeneralMsg.MsgBody", strException);
					}
					return false;
				}
			}
			// Get the servers applicable date range
			getDateRange(session);		
			// getDateRange hides its own exceptions, so null dates are the only sign that the
			// initiate or date request failed.
			if ((SrvStartDate == null) || (SrvEndDate == null))
			{
				return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context));
			}
			 return true;
		}
		
		/**
		 * Sends the initiate command on the session and then asks for the server's date range; any
		 * exception leaves both dates null.
		 */
		private void getDateRange(Session session)
		{
			RequestDateRange reqDateRange = null;
			SrvStartDate = null;
			SrvEndDate = null;
			try
			{				
				session.process(CSAT_PA_CMD_INITIATE); 
				reqDateRange = new RequestDateRange(session);
				SrvStartDate  = reqDateRange.getStartDate();
				SrvEndDate    = reqDateRange.getEndDate();
				}
			catch (Exception e ) 
			{
				e.printStackTrace();			
			}
		}
		
		/**
		 * Writes a date as separate month, day and year entries; Calendar months start at 0, so
		 * one is added, and index 11 is shown as 12.
		 */
		private void displayStartDate(Date StartDate)
		{
			GregorianCalendar tempCal = new GregorianCalendar();			
			tempCal.setTime(StartDate); 			
			resultStrings.put("DHCPEvent.Start_month",Integer.toString(tempCal.get(Calendar.MONTH)+1));
			resultStrings.put("DHCPEvent.Start_date", Integer.toString(tempCal.get(Calendar.DAY_OF_MONTH)));
			resultStrings.put("DHCPEvent.Start_year",Integer.toString(tempCal.get(Calendar.YEAR)));
		}
		
		private void displayEndtDate(Date EndDate)
		{
			GregorianCalendar tempCal = new GregorianCalendar();			
			tempCal.setTime(EndDate); 									 			
			resultStrings.put("DHCPEvent.End_month",Integer.toString(tempCal.get(Calendar.MONTH)+1));
			resultStrings.put("DHCPEvent.End_date", Integer.toString(tempCal.get(Calendar.DAY_OF_MONTH)));
			resultStrings.put("DHCPEvent.End_year",Integer.toString(tempCal.get(Calendar.YEAR)));
		}
			
		/**
		 * Formats as month, day and year without zero padding, separated by spaces; for example,
		 * month index 2 on day 5 gives "3 5" before the year.
		 */
		public String dateToString(Date inDate)
		{
			String YearStr=null;
			String dayStr=null;
			String monthStr=null;
			String BuffStr=null;

			GregorianCalendar tempCal = new GregorianCalendar();			
			tempCal.setTime(inDate);
			int tmpYear=   tempCal.get(tempCal.YEAR);    
			int tmpMonth=  1+tempCal.get(tempCal.MONTH);// (Java)Jan=0        
			int tmpDate=   tempCal.get(tempCal.DAY_OF_MONTH);

			YearStr= Integer.toString(tmpYear);
			monthStr= Integer.toString(tmpMonth);
			dayStr= Integer.toString(tmpDate);

			BuffStr = monthStr+" "+dayStr+" "+YearStr;
			return BuffStr;
		}
		/**
		 * Turns form fields into the last second of that day; fields may have surrounding spaces,
		 * and a month of "12" becomes calendar index 11.
		 */
		public Date stringToDateUpper(String monthStr,String dayStr, String yearStr)
		{			
			String passedMonth =null;
			String passedDate  = null;
			String passedYear  = null;		   
			int month=0;
			int date=0;
			int year=0;
			//month starts from 0 in Java (Jan = 0) !!!                 
			passedMonth = monthStr.trim();  
			month = (new Integer(passedMonth)).intValue() - 1;  
			passedDate = dayStr.trim();
			date    = (new Integer(passedDate)).intValue();
			passedYear = yearStr.trim();
			year    = (new Integer(passedYear)).intValue();			
			// The calendar is lenient by default, so a day past the end of the month rolls over
			// into the next month instead of failing.
			GregorianCalendar calendar = new GregorianCalendar();
			// Set GregorianCalendar with values obtained from the form
			calendar.set(year,month,date,23,59,59);					
			//Extract the date
			return(calendar.getTime());			
		}
		
		/**
		 * Same parsing as stringToDateUpper but at 00:00:00.000, giving the inclusive start of the
		 * range.
		 */
		public Date stringToDateLower(String monthStr,String dayStr, String yearStr)
		{			
			String passedMonth =null;
			String passedDate  = null;
			String passedYear  = null;		   
			int month=0;
			int date=0;
			int year=0;
			//month starts from 0 in Java (Jan = 0) !!!                 
			passedMonth = monthStr.trim();  
			month = (new Integer(passedMonth)).intValue() - 1;  
			passedDate = dayStr.trim();
			date    = (new Integer(passedDate)).intValue();
			passedYear = yearStr.trim();
			year    = (new Integer(passedYear)).intValue();
			
			GregorianCalendar calendar = new GregorianCalendar();
			
			// Set GregorianCalendar with values obtained from the form
			calendar.set(year,month,date,0,0,0);					
			// Milliseconds are cleared here, since set(year, ..., second) leaves them at the
			// current time's value.
			calendar.set(Calendar.MILLISECOND, 0);
			//Extract the date
			return(calendar.getTime());			
		}


		/**
		 * Requires an open session and both dates, and otherwise reports a server problem; on
		 * success it starts with an empty cache and all filter flags on.
		 */
		private boolean viewLog(Date UserStartDate,Date UserEndDate)
		{
			if(session!=null&&UserStartDate!=null&&UserEndDate!=null){
				// A new cache replaces the old one, so displayOptionClose only ever filters rows
				// from this query.
				dataCache = new Vector ();
				//Initially the filters are set..!!
				severityCritical = true;
				severityMajor = true;
				severityWarning = true;
				severityMinor = true;

				stateOperational = true;
				stateDegraded = true;
				stateInoperative = true;
				//Get the logged events from server				
				getServerData (UserStartDate,UserEndDate);	
				// Rows received before a failure are still in the results, but the step reports
				// failure.
				if (serverDataFailed)
				{
					return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context));
				}
				return true;
			}
			  else {
			  	strFailure = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent", context)+"-"+eMFrameUtils.getLocalizedString("DHCPNetWareResources","EventLogHeading", context));
				strException = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus", context));
				String strMessage = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem", context));
				if (strFailure != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				}
				if (strException != null)
				{
					if (strMessage != null)
					{
						strException = (strException+" "+strMessage);
					}
					resultStrings.put("GeneralMsg.MsgBody", strException);
				}
				return false;									
			}
		}
	
 	/**
 	 * Passes this object, as the row consumer, to RequestDHCPEventLog, so rows come back through
 	 * handleRowData and raise recno, which becomes the Count.
 	 */
 	public void getServerData(Date UserStartDate,Date UserEndDate)
	{		
		try 
		{
			// Set before the request so that an exception from the constructor leaves it true for
			// viewLog to see.
			serverDataFailed = true;
			new RequestDHCPEventLog(this,session,UserStartDate,UserEndDate, context);			
			serverDataFailed = false;
		}
		catch (Exception e ) 
		{
			e.printStackTrace();				   		
		}		
		resultStrings.put("Task.ViewDHCPEventLog.LogData.Count", Integer.toString(recno));
		resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer", strSelecetdDHCPServerDN);
		// Reset so that filteredShow starts numbering its rows from 0.
		recno = 0;
	}
	
	/**
	 * Called for each record from the server: the row is shown using the current recno before
	 * recno is raised, so the first record fills index 0.
	 */
	public void handleRowData(Record rec)
	{	
		addARowtoListbox(rec);
		dataCache.addElement(rec);				
		recno++;
	}


	public void addARowtoListbox(Record rec)
	{
		Vector listBoxRow = new Vector();
		Vector persistingVector = new Vector();
		String columnVal[] = rec.getDisplayData();
		for (int i=0, n=columnVal.length; i < n; i++)
		{
			listBoxRow.addElement(columnVal[i]); 
			persistingVector.addElement(columnVal[i]);
			// Each cell goes to LogData.<row>.<column>; for example, the third column of the first
			// row is LogData.0.2.
			resultStrings.put("Task.ViewDHCPEventLog.LogData."+recno+"."+i, columnVal[i]);
		}			
		// Only this vector goes to the export; the results map entries are for display only.
		vecDataDisplay.addElement(listBoxRow);//For Report
	}
	
	
	/**
	 * Filters the cached records again, renumbers the matches from 0 and replaces both the display
	 * rows and the Count.
	 */
	void filteredShow(Date[] dates)
	{
		vecDataDisplay.removeAllElements();
		DHCPEventFilter filter = null;
		filter = (DHCPEventFilter)getFilter(dates);
		Enumeration dataElements = dataCache.elements(); 
		while (dataElements.hasMoreElements()) 
		{
			Record rec = (Record)dataElements.nextElement(); 
			// Records that fail the filter are kept in dataCache, so a later, wider filter can
			// show them again.
			if (rec.qualify(filter))
			{
				addARowtoListbox(rec);
				recno++;
			}
		}		
		resultStrings.put("Task.ViewDHCPEventLog.LogData.Count", Integer.toString(recno));
		resultStrings.put("Task.ViewDHCPEventLog.SelectedDHCPServer", strSelecetdDHCPServerDN);
		recno = 0;		
	}

	
	/**
	 * Copies the seven current flags and the given range into a new DHCPEventFilter, so each call
	 * reflects the latest checkbox state.
	 */
	public Filter getFilter( Date[] range)
	{		
		DHCPEventFilter afilter = new DHCPEventFilter (range);
		afilter.setSeverityCritical(severityCritical);
		afilter.setSeverityMajor(severityMajor);			
		afilter.setSeverityWarning(severityWarning);			
		afilter.setSeverityMinor(severityMinor);			
		
		afilter.setStateOperational(stateOperational);				
		afilter.setStateDegraded(stateDegraded);		
		afilter.setStateInoperative(stateInoperative);
		return afilter;
	}
	
	 /**
	  * Returns true for any non-null value, even "false" or an empty string; only an absent
	  * parameter gives false.
	  */
	 public boolean convertStrToBoolean(String inVal)
	 {	 	
	 	boolean outVal = false;
	 	if(inVal!=null)
	 	{
	 		outVal =true;	 	
	 	}	 	
	 	return outVal;
	 }
	
	public boolean writeData()
	 {
	 	try{
		 																				
			String endOfLine   = "\r\n";
			// The header uses the DN up to its first dot, so "Srv1.Org" gives "Srv1"; a DN without
			// a dot makes substring throw, which ends in the last catch.
			int index = strSelecetdDHCPServerDN.indexOf(".");			
			String serverToFile = strSelecetdDHCPServerDN.substring(0,index);
						
			exportDHCPEventFile.setServer(eMFrameUtils.getLocalizedString("DHCPNetWareResources", "EventLogHeading", context)+" - "+serverToFile+endOfLine);		
			exportDHCPEventFile.fileCreation();					
			// Writes the rows of the latest listing or filter, so an export reflects the filter
			// that was last applied.
			exportDHCPEventFile.writeRowData(vecDataDisplay);
	
			//For Downloading			
			resultStrings.put("FilePath",downLoadFilePath);
			//Return values to JSP
			resultStrings.put("storedTaskID",storedTaskID);
			resultStrings.put("selectedTask",selectedTask);					
		return true;
	 	}
						
		catch(FileNotFoundException e1){
		e1.printStackTrace();	
	 	return failureMessage(eMFrameUtils.getLocalizedString
	 	("DHCPNetWareResources","DNSDHCPConsts.RES_FILE_NOT_FOUND",context));
	 	}
		catch(IOException ie){
		ie.printStackTrace();
	 	return failureMessage(eMFrameUtils.getLocalizedString
	 	("DHCPNetWareResources","DNSDHCPConsts.RES_FILE_NOT_FOUND",context));
	 	}
		catch(Exception e2){
		e2.printStackTrace();	
	 	return failureMessage(eMFrameUtils.getLocalizedString
	 	("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context));
	 	} 
	}
	
	/**
	 * Always returns false, so callers can return its result; the server problem text is added
	 * after msg, and nothing is written if the title or msg is null.
	 */
	private boolean failureMessage(String msg)
	{
		dhcpEventTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent",context);	
		String strMessage = (eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem", context));

		if ((dhcpEventTitle!=null)&&(msg != null))
		{
			resultStrings.put("GeneralMsg.MsgTitle", dhcpEventTitle);
			if(strMessage != null)
			{
				msg+=" "+strMessage;
			}

			resultStrings.put("GeneralMsg.MsgBodyPlainText", msg);
		}

		return false;
	}
	
	/**
	 * Reports completion and then deletes the export file; the title and message are locals that
	 * hide the fields of the same name.
	 */
	public boolean doDelete(){

		String dhcpEventTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPEvent",context);
		String dhcpEventMessage =  eMFrameUtils.getLocalizedString("DHCPNetWareResources","Common.Export_Completed",context);
	 	
	 	if (dhcpEventTitle != null && dhcpEventMessage != null)
		{   				
			resultStrings.put("GeneralMsg.MsgTitle", dhcpEventTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpEventMessage);
		}
	 	// The export file object comes from the initial state, so this step assumes
	 	// showInitialForm has run on this object.
	 	exportDHCPEventFile.deleteFileObject();
		return true;
	}

}
