/*
 * Runs a multi-step web task that lists DNS servers, connects to one, reads its event log for a
 * date range, filters that log and exports the rows shown. `execute` picks a step from the
 * `nextState` request parameter. Instance fields carry state from one call to the next, so the
 * steps depend on each other. The initial form builds the export file, `selectedServer` opens the
 * `Session`, and `selectedDates` fills `dataCache`, which `displayOptionClose` later re-filters
 * without contacting the server. All output is written as keys into the `Properties` object passed
 * to `execute`.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.audit.ConsumeRowData;
import com.novell.imanage.dns.audit.DNSEventFilter;
import com.novell.imanage.dns.audit.Filter;
import com.novell.imanage.dns.audit.Record;
import com.novell.imanage.dns.audit.RequestDNSEventLog;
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
 * Receives each log record through `handleRowData`, because `getServerData` passes `this` to
 * `RequestDNSEventLog` as the row consumer.
 */
public class ViewDNSEventLogTask extends Task implements TxnCodes,ConsumeRowData{

    public static final String CONSTANT_ZERO = "0";
    /**
     * Port used for every `Session` that `getConnection` opens.
     */
    public static final int CONSTANT_PORT	= 2000;

	HttpServletRequest req				= null;
	TaskContext context					= null;
	Properties	resultStrings			= null;
	DNSServer objDNSServer				= null;
	Object[] vecDNSServers				= null;
	String strZoneType					= null;
	GlobalObjectManager objGlobalObjectManager = null;
    Locator objLocator					= null;
    String strException     			= null;	
	String strFailure					= null;
	String strSuccess					= null;
	/**
	 * Start and end of the log range reported by the server in `getDateRange`; both are set to
	 * null when that request fails.
	 */
	Date SrvStartDate					= null;
	Date SrvEndDate						= null;
	/**
	 * Range the user chose; set by `selectedDates` and again by `displayOptionClose`.
	 */
	Date UserStartDate					= null;
	Date UserEndDate          			= null;
	String strSelecetdDNSServerDN 		= null;
	protected Session session 			= null;
	/**
	 * Every `Record` received by the latest `viewLog`; `filteredShow` scans this cache instead of
	 * asking the server again.
	 */
	Vector dataCache 					= null;
	Filter filter						= null;
	/**
	 * Row index used in the `LogData` keys; it grows by one per row shown and is reset to 0 once
	 * the `Count` key is written.
	 */
	int recno							= 0;

    protected Date[] dateRange;
	/**
	 * Filter flags: `viewLog` sets all of them to true, `displayOptionClose` sets them from
	 * checkboxes, and `getFilter` copies them into the filter.
	 */
	boolean severityCritical;
	boolean severityMajor;
	boolean severityWarning;
	boolean severityMinor;
	boolean stateOperational;
	boolean stateDegraded;
	boolean stateInoperative;

    protected static final String months[] = { "Jan", "Feb", "Mar", "Apr", "May", 
                                              "Jun", "Jul", "Aug", "Sep","Oct", "Nov", "Dec" };


	
	/**
	 * Static, so the counter is shared by every instance of the task.
	 */
	public static int fileCounter = 0; // Counter number starts rolling of file names from 0.
    String fileName = "";
    String dirName = "";
    String fileExtension = "";
    String downLoadFilePath = "";

	AuditEventFile exportDNSEventFile;

	Vector vecFileDisplayData   		= new Vector();
	/**
	 * Rows currently displayed, each a `Vector` of column strings; `writeData` exports exactly
	 * these rows.
	 */
	Vector vecDataDisplay 				= new Vector();
	
    String storedTaskID 				= "";
    /**
     * Parsed as an int to pick the kind of `AuditEventFile`, and echoed back to the page by
     * `writeData`.
     */
    String selectedTask 				= "2";
	String dnsEventTitle 				= "";
	String dnsEventMessage 				= "";

	public boolean execute(TaskContext context, Properties props){

		this.context					= context;
        resultStrings					= props;
	    req								= context.getHttpServletRequest();

	    // Kept so `writeData` can return it to the page as `storedTaskID`.
	    storedTaskID					= req.getParameter("taskId");
		String nextState				= req.getParameter("nextState"); 
		
		if (nextState.equalsIgnoreCase("initialState")) {
		    return showInitialForm();		
		}
			
		/** Next state - selectedServer **/
		if (nextState.equals("selectedServer"))	{
			try	{
				strSelecetdDNSServerDN	= req.getParameter("selDNSServer");
				// A missing or empty server selection takes the catch path and produces the
				// localized failure message.
				if (strSelecetdDNSServerDN == null || strSelecetdDNSServerDN.length()<=0) {
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				}				
			}
			catch(DNSDHCPException de)	{		
				dnsEventMessage = eMFrameUtils.getLocalizedString("DNSResources","ServerCommStatus", context);
				return failureMessage(dnsEventMessage);
			}
			// Echoes the selection so the page can keep that server selected.
			props.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN);
			return showServerDates();
		}

		/** Next State - selectedDates **/
		else if (nextState.equals("selectedDates"))	{
			// Clears the previous listing so rows from an earlier fetch do not stay in the export.
			vecDataDisplay.removeAllElements();
			try	{
				strSelecetdDNSServerDN	= req.getParameter("selDNSServer");
				String selectedStartMonth = req.getParameter("startMonth");				
				String selectedStartDate  = req.getParameter("startDate");
				String selectedStartYear  = req.getParameter("startYear");	
				if (strSelecetdDNSServerDN == null || strSelecetdDNSServerDN.length() <=0) {
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				}
				// All three start-date parts must be present; if any is missing, the step fails
				// before any server request.
				if (selectedStartMonth !=null && selectedStartMonth.length() > 0 
					&& selectedStartDate !=null && selectedStartDate.length() > 0 
					&& selectedStartYear !=null && selectedStartYear.length() > 0) {
					// The lower bound is midnight of the start day and the upper bound is 23:59:59
					// of the end day, so both end days are included in full.
					UserStartDate	= stringToDateLower(selectedStartMonth,selectedStartDate,selectedStartYear);
				}	
				else 
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				String selectedEndMonth = req.getParameter("endMonth");				
				String selectedEndDate  = req.getParameter("endDate");
				String selectedEndYear  = req.getParameter("endYear");	
				if (selectedEndMonth !=null && selectedEndMonth.length() > 0 
					&& selectedEndDate !=null && selectedEndDate.length() > 0 
					&& selectedEndYear !=null && selectedEndYear.length() > 0)  {
					UserEndDate	= stringToDateUpper(selectedEndMonth,selectedEndDate,selectedEndYear);
				}	
				else 
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
			}
			catch(DNSDHCPException de)	{
				dnsEventMessage = eMFrameUtils.getLocalizedString("DNSResources","ServerCommStatus", context);
				return failureMessage(dnsEventMessage);
			}
			return viewLog(UserStartDate,UserEndDate);			
		}
		
		/** Next state - emptyState **/
		else if (nextState.equals("emptyState")) {
		    // Does nothing and reports success.
		    return true;
		}

		/** Writes the displayed data to the export file **/
		else if (nextState.equals("writeData")) {
		    return writeData();
		}

		/** Deletes the File Object **/
		else if (nextState.equals("doDelete")) {
		    return doDelete();
		}

		/** Shows the current display options **/
        else if (nextState.equals("displayOption")) {
			// Shows the range from the last fetch, so a `selectedDates` step must have run first.
			displayStartDate(UserStartDate);
			displayEndtDate(UserEndDate);
			// Sends each flag as the string "true" or "false" so the page can set its checkboxes.
			props.put("Task.ViewDNSEventLog.severityCriticalCB", new Boolean(severityCritical).toString());
			props.put("Task.ViewDNSEventLog.severityMajorCB", new Boolean(severityMajor).toString());
			props.put("Task.ViewDNSEventLog.severityWarningCB", new Boolean(severityWarning).toString());
			props.put("Task.ViewDNSEventLog.severityMinorCB", new Boolean(severityMinor).toString());
			props.put("Task.ViewDNSEventLog.stateOperationalCB", new Boolean(stateOperational).toString());
			props.put("Task.ViewDNSEventLog.stateDegradedCB", new Boolean( stateDegraded).toString());
			props.put("Task.ViewDNSEventLog.stateInoperativeCB", new Boolean(stateInoperative).toString());		
		    return true;
		}

		/** Applies the selected display options **/
		else if (nextState.equals("displayOptionClose")) {
         
			String selectedStartMonth = req.getParameter("startMonth");				
			String selectedStartDate  = req.getParameter("startDate");
			String selectedStartYear  = req.getParameter("startYear"); 
			UserStartDate = stringToDateLower(selectedStartMonth,selectedStartDate,selectedStartYear);
			String selectedEndMonth = req.getParameter("endMonth");				
			String selectedEndDate  = req.getParameter("endDate");
			String selectedEndYear  = req.getParameter("endYear"); 
			UserEndDate	= stringToDateUpper(selectedEndMonth,selectedEndDate,selectedEndYear);
			// A checkbox parameter is sent only when the box is ticked, so presence alone decides
			// each flag.
			String ChkSeverityCritical =  req.getParameter("chkSeverityCritical");
			String ChkSeverityMajor =  req.getParameter("chkSeverityMajor");
			String ChkSeverityWarning =  req.getParameter("chkSeverityWarning");
			String ChkSeverityMinor   =  req.getParameter("chkSeverityMinor");
			String ChkStateOperational   =  req.getParameter("chkStateOperational");
			String ChkStateDegraded   =  req.getParameter("chkStateDegraded");
			String ChkStateInoperative   =  req.getParameter("chkStateInoperative");
			severityCritical      = convertStrToBoolean(ChkSeverityCritical);
			severityMajor         = convertStrToBoolean(ChkSeverityMajor);
			severityWarning       = convertStrToBoolean(ChkSeverityWarning);
			severityMinor		  = convertStrToBoolean(ChkSeverityMinor);
			stateOperational      = convertStrToBoolean(ChkStateOperational);
			stateDegraded         = convertStrToBoolean(ChkStateDegraded);
			stateInoperative      = convertStrToBoolean( ChkStateInoperative);
        	// Rebuilds the display from `dataCache` with the new range and flags; no new server
        	// request is made.
        	dateRange = new Date[2];
			dateRange[0] = UserStartDate;
			dateRange[1] = UserEndDate;
			filteredShow(dateRange);
		    return true;
		}

		/** Any other thing than specified above **/
        else {
		    return false; // if next state is some junk value return from here
		}

    }

	
	/** This function is for setting the file name dynamically **/ 
    private synchronized void downloadFileName() {

        // Appends the counter and the extension to the base name from `getFileInfo`. For example,
        // base B, extension E and counter 5 give "B5.E". The instance lock alone would not stop
        // other task instances, so the update of the static counter is also locked on the class.
        // The counter goes 1 up to 99, then 0, then starts climbing again.
        int counter;
        synchronized (ViewDNSEventLogTask.class) {
        if (fileCounter < 99) {
            fileCounter++;
        } else {
        	fileCounter =0;
        }
        counter = fileCounter;
        }
        // Appends to whatever `fileName` holds, so `getFileInfo` must reset it to the base name
        // before each call.
        fileName = fileName + counter;
        fileName = fileName + "." + fileExtension;		
    }
    
    private void getFileInfo() {
        /** Now creating the file objects based on the selected task id**/
        exportDNSEventFile = new AuditEventFile(Integer.parseInt(selectedTask), context);
		fileName  = exportDNSEventFile.getFileName();
		dirName  = exportDNSEventFile.getDirectoryName();
		fileExtension = exportDNSEventFile.getFileExtn();
    }

	private boolean showInitialForm ()
	{
    
	    // `getFileInfo` must run first because `downloadFileName` builds on the fields it sets.
	    getFileInfo();
		downloadFileName();

		// Now setting the file values in the audit file Object
        exportDNSEventFile.setFileName(fileName);
        exportDNSEventFile.setDirectoryName(dirName);
		
		try	{
		objGlobalObjectManager =new GlobalObjectManager(context);  		
	    objLocator=objGlobalObjectManager.getLocatorObject();
		if (objLocator != null)	{
		   	// Marks the server list before `readAttributes`, the same mark-then-read sequence used
		   	// for a server's IP addresses.
		   	objLocator.mDNSServers.markAttributeToBeRead();
            objLocator.readAttributes();
			int iIndex = 0;
            vecDNSServers=objLocator.getServers(true);
			if (vecDNSServers != null && vecDNSServers.length > 0) {
				for(iIndex=0;iIndex<vecDNSServers.length;iIndex++){
					// Keys run from 0 to n-1 and `Count` ends as n. For example, three servers
					// give keys `.0`, `.1`, `.2` and `Count` "3". `Count` is not written when the
					// list is empty.
					resultStrings.put("Task.ViewDNSEventLog.DNSServers."+iIndex, vecDNSServers[iIndex].toString());
				}
				resultStrings.put("Task.ViewDNSEventLog.DNSServers.Count", Integer.toString(iIndex));
			}
		}
		else {
            // Without a locator object the task shows a start/stop failure title with a "locator
            // not found" message and stops.
            String strTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_STARTSTOP_SERVICE_FAILURE", context);
            String strMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
		    if(strTitle != null && strMessage != null){
	   	       resultStrings.put("GeneralMsg.MsgTitle", strTitle);
		       resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);
			}
			return false;
			}

		// Registers the export path in the session's list of downloadable files; the cast expects
		// that cache entry to be a `Vector`.
		downLoadFilePath = exportDNSEventFile.getDownLoadFilePath();
		Vector vecFileList = (Vector) context.getSessionCache().get("dev.DownloadableFiles");
	    vecFileList.add(downLoadFilePath);

		} catch(DNSDHCPException de) {
			de.printStackTrace();	
	    	return serverCommFailure();
		}
		return true;
	}

	/**
	 * Reuses `vecDNSServers` from the initial form, which survives in the instance between
	 * requests.
	 */
	private void fillServerLists(){
		int iIndex =0;
		if(vecDNSServers != null && vecDNSServers.length > 0) {
			for(iIndex=0;iIndex<vecDNSServers.length;iIndex++){
				resultStrings.put("Task.ViewDNSEventLog.DNSServers."+iIndex, vecDNSServers[iIndex].toString());
			}
			resultStrings.put("Task.ViewDNSEventLog.DNSServers.Count", Integer.toString(iIndex));
		}
		resultStrings.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN);
	}

	private boolean showServerDates(){
		// Dates and server lists are written only after a session was opened and the server
		// reported both range dates.
		if(getServerIPAddresses()) {
			displayStartDate(SrvStartDate);
			displayEndtDate(SrvEndDate);
			fillServerLists();
			return true;
		}
		else 
			return false;
	}

	private boolean getServerIPAddresses() {
		
		Vector vecIPAddresses = null;
		try	{

			// Reads the selected server's IP addresses from its directory object by its DN.
			objDNSServer = new DNSServer(context, strSelecetdDNSServerDN);
		
			objDNSServer.mServerIPAddresses.markAttributeToBeRead();
			objDNSServer.readAttributes();
		
			vecIPAddresses =objDNSServer.mServerIPAddresses.getIPAddresses();	
			
		}
         catch(DNSDHCPException de)	{
			de.printStackTrace();
		    strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSEvent", context)+
							"-" + eMFrameUtils.getLocalizedString("DNSResources","EventLogHeading", context);
			strException = eMFrameUtils.getLocalizedString("DNSResources","ServerCommStatus1", context);	
			if (strFailure != null){
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}
		    if (strException != null){
		    	resultStrings.put("GeneralMsg.MsgBody", strException);
			}		
			return false;		
		}
		// A server with no addresses gets the same message as a failed read.
		if (vecIPAddresses == null || vecIPAddresses.size() ==0) {
		    strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSEvent", context)+
							"-" + eMFrameUtils.getLocalizedString("DNSResources","EventLogHeading", context);
			strException = eMFrameUtils.getLocalizedString("DNSResources","ServerCommStatus1", context);	
			if (strFailure != null){
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			}
		    if (strException != null){
		    	resultStrings.put("GeneralMsg.MsgBody", strException);
			}		
			return false;
		} else
			return getConnection(vecIPAddresses);
	}

	private boolean getConnection(Vector v){

		// A failure on the first address returns at once; later addresses are never tried.
		int sz = v.size();
	
		// Only the first address is used
		for (int i=0; i < sz; i++) {
		    try {
				session = new Session((String)v.elementAt(i), CONSTANT_PORT);
			} catch (Exception e) {
				e.printStackTrace();
				return serverCommFailure();
			}
	        break;
		}
		// The null check below relies on `getDateRange` clearing both dates whenever its request
		// fails.
		getDateRange(session);
		if (SrvStartDate == null || SrvEndDate == null) {
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources","ServerCommStatus", context));
		}
		return true;
    }


	void getDateRange(Session sess) {
		RequestDateRange rdr = null;
		try {
			    // The initiate command is sent on the session before the date range is requested.
			    sess.process(CSAT_PA_CMD_INITIATE);  
			    rdr = new RequestDateRange(sess);
				SrvStartDate = rdr.getStartDate(); 
				SrvEndDate = rdr.getEndDate();
		} catch(Exception e) {
         	// Failures are printed and both server dates are cleared, so getConnection reports
         	// the error instead of formatting those values.
         	SrvStartDate = null;
         	SrvEndDate = null;
         	e.printStackTrace();   
		}
    }

	/**
	 * `Calendar.MONTH` counts from 0, so a month index of 2 is written as "3" to match the page's
	 * 1-based months.
	 */
	private void displayStartDate(Date startdate){
		
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(startdate);		
		int start_month = gc.get(Calendar.MONTH);
		resultStrings.put("DNSEvent.Start_month", Integer.toString(1+start_month));
		int start_date = gc.get(Calendar.DATE);
		resultStrings.put("DNSEvent.Start_date", Integer.toString(start_date));
		int start_year = gc.get(Calendar.YEAR);
		resultStrings.put("DNSEvent.Start_year", Integer.toString(start_year));

	}

	private void displayEndtDate(Date enddate){
		
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(enddate);
		int end_month = gc.get(Calendar.MONTH);	
		resultStrings.put("DNSEvent.End_month", Integer.toString(1+end_month));
		int end_date = gc.get(Calendar.DATE);	
		resultStrings.put("DNSEvent.End_date", Integer.toString(end_date));
		int end_year = gc. get(Calendar.YEAR);
		resultStrings.put("DNSEvent.End_year", Integer.toString(end_year));
	}

   /**
    * Formats the date as month, day and year with single spaces and no zero padding; month index 2
    * with day 5 gives "3 5 " followed by the year.
    */
   public String dateToString(Date d) {  
      int year = 0, month = 0, day =0;
	  GregorianCalendar gc = null;

      gc = new GregorianCalendar();
      gc.setTime(d);
      year = gc.get(Calendar.YEAR);
      month = gc.get(Calendar.MONTH);
      day = gc.get(Calendar.DATE);
	  String strMon = Integer.toString(month+1);
      String strYear = Integer.toString(year);
      String strDate = Integer.toString(day);
   return strMon + " "+strDate+" "+ strYear;
   }

      
	public Date stringToDateUpper(String strEndMonth, String strEnddate, String strEndYear) {

		int MonthEnd	= 0;
		int EndYear 	= 0;
		int EndDay 		= 0;
		long longEndDate = 0;

		// A non-numeric part throws `NumberFormatException`. The calendar is lenient by default,
		// so day 31 in a 30-day month rolls over into the next month.
		MonthEnd = new Integer(strEndMonth.trim()).intValue(); 
		EndDay =  new Integer(strEnddate.trim()).intValue();
		EndYear =  new Integer(strEndYear.trim()).intValue();

		GregorianCalendar gc = new GregorianCalendar();
		gc.set(EndYear,MonthEnd-1,EndDay,23,59,59);
		return gc.getTime();

	}

	public Date stringToDateLower(String strStartMonth, String strStartdate, String strStartYear) {

		int MonthStart		= 0;
		int StartYear 		= 0;
		int StartDay 		= 0;
		long longStartDate = 0;
		
		// Same parsing as the upper bound, but the time is set to 00:00:00.
		MonthStart = new Integer(strStartMonth.trim()).intValue(); 
		StartDay =  new Integer(strStartdate.trim()).intValue();
		StartYear =  new Integer(strStartYear.trim()).intValue();
				
		GregorianCalendar gc = new GregorianCalendar();
		gc.set(StartYear,MonthStart-1,StartDay,0,0,0);
		// Clears milliseconds so the lower bound is exactly midnight.
		gc.set(Calendar.MILLISECOND, 0);
		return gc.getTime();

	}

	private boolean viewLog(Date UserStartDate,Date UserEndDate) {
       
		// The session is null when no `selectedServer` step has succeeded.
		if (session == null || UserStartDate == null || UserEndDate == null ) {			
		    return serverCommFailure();
		} 
		else {
			// Each fetch starts a fresh cache and turns every filter flag back on, so a new
			// listing shows all records.
			dataCache = new Vector();
			severityCritical	= true;
			severityMajor		= true;
			severityWarning		= true;
			severityMinor		= true;
			stateOperational	= true;
			stateDegraded		= true;
			stateInoperative	= true;
			if (getServerData(UserStartDate,UserEndDate))
				return true;
			return serverCommFailure();
		}
    }

	/**
	 * Reports that the server could not be reached or its log could not be read, and returns false.
	 */
	private boolean serverCommFailure() {
		strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSEvent", context)+
						"-" + eMFrameUtils.getLocalizedString("DNSResources","EventLogHeading", context);
		strException = eMFrameUtils.getLocalizedString("DNSResources","ServerCommStatus", context);	
		if (strFailure != null){
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
		}
		if (strException != null){
			resultStrings.put("GeneralMsg.MsgBody", strException);
		}
	    return false;
	}
    

	/**
	 * Rows arrive through `handleRowData` while the request runs. `recno` is then written as
	 * `Count` even when the request threw, which reports the rows received so far. The reset to 0
	 * makes the next listing start again at row key 0.
	 */
	public boolean getServerData(Date StartDate, Date EndDate) {
		RequestDNSEventLog rq = null;
		boolean read = true;
		try { 
			rq = new RequestDNSEventLog(this, session, StartDate, EndDate, context);
		} catch (Exception e) {
			e.printStackTrace();
			read = false;
		}

		resultStrings.put("Task.ViewDNSEventLog.LogData.Count", Integer.toString(recno));
		resultStrings.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN);
       	recno = 0;
       	return read;
    }

    /**
     * `addARowtoListbox` runs before the increment, so the first record uses row key 0.
     */
    public void handleRowData(Record event) {
		
		addARowtoListbox(event);
        dataCache.addElement(event);
        recno++;
     }

    /**
     * Writes one key per column as `LogData.<row>.<column>`. For example, the second row with four
     * columns gives `LogData.1.0` through `LogData.1.3`.
     */
    public void addARowtoListbox(Record event) {
      
		Vector vecDataSet 					= new Vector();
		Vector vecToSaveIT 					= new Vector();
		String temp[] 						= event.getDisplayData();
		int listelementCount 				= temp.length;
		
		for (int i =0; i < listelementCount; i++) {
			vecDataSet.addElement(temp[i]);
			vecToSaveIT.addElement(temp[i]);
		    resultStrings.put("Task.ViewDNSEventLog.LogData."+recno+"."+i, temp[i]);
		}
		vecDataDisplay.addElement(vecDataSet);
	}

	void filteredShow(Date[] newRange) {
		
		// Only records that qualify advance `recno`, so row keys stay contiguous. For example,
		// five cached records with two matches give rows 0 and 1 and `Count` "2".
		vecDataDisplay.removeAllElements();
		DNSEventFilter f = null;
		Record r = null;
		f = (DNSEventFilter) getFilter(newRange);
		for (Enumeration e = dataCache.elements() ; e.hasMoreElements() ;) {
		    r = (Record)e.nextElement();
		    if (r.qualify(f)) {
		        addARowtoListbox(r);
		        recno++;
			}
		}
			resultStrings.put("Task.ViewDNSEventLog.LogData.Count", Integer.toString(recno));
			resultStrings.put("Task.ViewDNSEventLog.SelectedDNSServer", strSelecetdDNSServerDN);
			recno = 0;	
	}

	public  boolean writeData(){
		
		int indx = -1;
		
		try {
			// The server's common name is the DN text before the first dot. A DN without a dot
			// makes `substring` throw, which falls into the last catch.
			indx = strSelecetdDNSServerDN.indexOf(".");
			String strServerCN = strSelecetdDNSServerDN.substring(0, indx);
			exportDNSEventFile.setServer(eMFrameUtils.getLocalizedString("DNSResources","EventLogHeading", context)+" - "+
				strServerCN+"\r\n");

			// Creates the file, then writes the rows currently displayed, which after filtering
			// may be fewer than were fetched.
			exportDNSEventFile.fileCreation();
			exportDNSEventFile.writeRowData(vecDataDisplay);

			// Returns the download path and task ids so the page can offer the file.
			resultStrings.put("FilePath", downLoadFilePath);
			resultStrings.put("storedTaskID",storedTaskID);
	        resultStrings.put("selectedTask",selectedTask);

		} catch(FileNotFoundException fne) {
			fne.printStackTrace();		
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_FILE_NOT_FOUND", context));
		} catch(IOException ioe) {
			ioe.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_FILE_NOT_FOUND", context));
		} catch(Exception ex) {
			ex.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context));
			
		}

		return true;
	}

	/**
	 * Sets title and body only when both are non-null, and always returns false so callers can
	 * return its result directly.
	 */
	private boolean failureMessage(String message) {
		dnsEventTitle 		= eMFrameUtils.getLocalizedString("DNSResources", "DNSAuditLog.EventLog", context);
		if (dnsEventTitle != null && message != null ) {
		    resultStrings.put("GeneralMsg.MsgTitle",dnsEventTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", message);
		}
		return false;
	}   

	/**
	 * Shows an export-completed message and deletes the file object, which must have been created
	 * by the initial form.
	 */
	public boolean doDelete() {

	dnsEventTitle 			= eMFrameUtils.getLocalizedString("DNSResources", "DNSAuditLog.EventLog", context);
	dnsEventMessage 		= eMFrameUtils.getLocalizedString("DNSResources", "Common.Export_Completed", context);

		if(dnsEventTitle != null && dnsEventMessage != null) {
		   resultStrings.put("GeneralMsg.MsgTitle",dnsEventTitle);
		   resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsEventMessage);
		}
		exportDNSEventFile.deleteFileObject();
		return true;
	}

	/**
	 * Builds a filter for the given range from the current flag values.
	 */
	public Filter getFilter(Date[] newRange)  {

		DNSEventFilter f = new DNSEventFilter(newRange);
		f.setSeverityCritical(severityCritical);
		f.setSeverityMajor(severityMajor);
		f.setSeverityWarning(severityWarning);
		f.setSeverityMinor(severityMinor);
		f.setStateOperational(stateOperational);
		f.setStateDegraded(stateDegraded);
		f.setStateInoperative(stateInoperative);
		return f;
	}

	/**
	 * Any non-null value, including "" or "false", counts as true.
	 */
	public boolean convertStrToBoolean(String str) {
			boolean check = false;
			if(str!=null) {
				check = true;
			} 
		return check;
	}     

}
