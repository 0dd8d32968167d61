/*
 * Lets a web user pick a DHCP server, asks that server for the span of dates its audit log covers,
 * fetches the audit records for a chosen date range, narrows them by event type, exports the shown
 * rows to a downloadable file and then discards that file. execute dispatches on the nextState
 * request parameter, and the states build on one another: initialState lists servers and prepares
 * the export file, selectedServer opens a Session and reads the server's date span, selectedDates
 * streams records into handleRowData, displayOption and displayOptionClose re-filter the cached
 * records, and writeData and doDelete handle the export. Later states read instance fields that
 * only earlier states set, such as session, dataCache, the event-type flags, the user dates and
 * exportDHCPAuditFile. All output reaches the page through keys put into resultStrings.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.audit.ConsumeRowData;
import com.novell.imanage.dns.audit.DHCPAuditFilter;
import com.novell.imanage.dns.audit.Filter;
import com.novell.imanage.dns.audit.Record;
import com.novell.imanage.dns.audit.RequestDHCPAuditLog;
import com.novell.imanage.dns.audit.RequestDateRange;
import com.novell.imanage.dns.audit.Session;
import com.novell.imanage.dns.audit.TxnCodes;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The class implements
 * the functionality for viewing of the DHCP audit file
 */
public class ViewDHCPAuditLogTask extends Task implements TxnCodes,ConsumeRowData {
	public static final String CONSTANT_ZERO="0";
	/**
	 * Port that getConnection passes to Session together with the server's first IP address.
	 */
	public static final int  CONSTANT_PORT = 2000;
	/**
	 * Set again at the start of every execute call; every helper reads the request, context and
	 * result properties from these fields.
	 */
	HttpServletRequest  req      	              = null;
	TaskContext         context      	          = null;
	Properties          resultStrings             = null;

	DHCPServer           objDHCPServer            = null;
	/**
	 * Server entries read from the locator in showInitialForm; the page lists each entry's
	 * toString, and fillServerLists publishes the same list again on a later state.
	 */
	Object               vecDHCPServers[]         = null;
	String               strZoneType              = null;

	GlobalObjectManager  objGlobalObjectManager   = null;	
	Locator              objLocator               = null;
	String               strException             = null;
	String               strFailure               = null;
	String               strSuccess               = null;

	/**
	 * Date span reported by the server through getDateRange; both are reset to null before each
	 * query, so a failed query leaves them null.
	 */
	Date                 SrvStartDate             = null;
	Date                 SrvEndDate               = null;
	/**
	 * Range chosen by the user: the start is set to 00:00:00.000 of its day and the end to
	 * 23:59:59 of its day, so both boundary days are fully included.
	 */
	Date                 UserStartDate            = null;
	Date                 UserEndDate              = null;
	/**
	 * Distinguished name of the chosen server; writeData uses the text before its first dot as the
	 * server name.
	 */
	String	             strSelecetdDHCPServerDN  = null;
	
	/**
	 * Open connection created by getConnection; viewLog refuses to fetch records while it is null.
	 */
	protected Session session = null;
	/**
	 * Every record received in the last selectedDates request, in arrival order; filteredShow
	 * filters from here again without querying the server.
	 */
	Vector dataCache = null;
	Filter filter = null;
	
	/**
	 * Running row number: it is the row index in the LogData result keys, is published as the row
	 * count and is then reset to 0 for the next listing.
	 */
	int recno = 0;
	/**
	 * Two-element array holding the start date at index 0 and the end date at index 1, built in
	 * displayOptionClose.
	 */
	protected Date[] dateRange;
	/**
	 * Event-type flags: viewLog sets them all true so the first listing is unfiltered, and
	 * displayOptionClose sets each from whether its checkbox was sent.
	 */
	boolean manual,dynamic,automatic,exclusion,unauthorized,ipcp,fixHostDynamic;	             
	protected static final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * Static, so it is shared by all instances of the task; downloadFileName steps it 1, 2, ...
	 * 99, then 0, giving file-name suffixes in the range 0 to 99.
	 */
	public static int  fileCounter = 0;                  // counter for output file name
	String fileName ="";
	String dirName ="";
	String fileExtension ="";
	String downLoadFilePath = "";
	/**
	 * Export helper created by getFileInfo; writeData and doDelete use it, so both need
	 * initialState to have run earlier.
	 */
	AuditEventFile exportDHCPAuditFile;
	Vector vecFileDisplayData =  new Vector();                   // data from file to be displayed as a table
	/**
	 * Rows currently shown, each a Vector of column strings; writeData exports exactly these rows,
	 * so an export follows the most recent filter.
	 */
	Vector vecDataDisplay =  new Vector();
	String storedTaskID = "";
	/**
	 * Parsed as an integer for AuditEventFile and echoed back by writeData, so it must stay a
	 * numeric string.
	 */
	String selectedTask = "3";
	String dhcpAuditTitle ="";
	String dhcpAuditMessage = "";

	/**
	 * The call-back of Task which executes the business logic required 
	 * @param context the context in which the task is running 
	 * @param resultStrings the strings which are used for client-server 
	 * communication
	 *
	 * @return true if execution of the task elapsed normally
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{		
		this.context = context;
		this.resultStrings = resultStrings;  
		req = context.getHttpServletRequest();
		 storedTaskID = req.getParameter("taskId");
		// A request without nextState makes the first comparison throw a NullPointerException;
		// only initialState is compared ignoring case, and the other states must match exactly.
		String nextState = req.getParameter("nextState");
		if(nextState.equalsIgnoreCase("initialState")) 
		{
			return showInitialForm();
		}
		//for selecting servers
		else if (nextState.equals("selectedServer"))
		{
			try
			{
				// A missing or empty server selection is turned into DNSDHCPException so that it
				// takes the common failure path below.
				strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
				if(strSelecetdDHCPServerDN == null || strSelecetdDHCPServerDN.length() <= 0)
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
			}
			catch(DNSDHCPException dnsDHCPException)
			{	
				dhcpAuditMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context);
				return failureMessage(dhcpAuditMessage);
			}		
			// Published before showServerDates runs so that the page keeps the selection.
			resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer",strSelecetdDHCPServerDN);	
			return showServerDates();
		}
		else if (nextState.equals("selectedDates"))
		{
			// Cleared first so that the rows of a new fetch do not add to the rows of the previous
			// one.
			vecDataDisplay.removeAllElements();
			try
			{
				
				strSelecetdDHCPServerDN = req.getParameter("selDHCPServer");
				String startMonth = req.getParameter("startMonth");
				String startDate  = req.getParameter("startDate");
				String startYear = req.getParameter("startYear");
				
				String endMonth = req.getParameter("endMonth");
				String endDate  = req.getParameter("endDate");
				String endYear = req.getParameter("endYear");			
				
				if(strSelecetdDHCPServerDN == null || strSelecetdDHCPServerDN.length() <= 0)
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);		
	
				// All three parts are required; a non-numeric part makes stringToDateLower throw
				// NumberFormatException, which this catch does not handle.
				if((startMonth != null && startMonth.length()>0) && (startDate != null && startDate.length()>0) && (startYear != null && startYear.length()>0))
					UserStartDate = stringToDateLower(startMonth, startDate, startYear);
				else
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);		
				
				if((endMonth != null && endMonth.length()>0) && (endDate != null && endDate.length()>0) && (endYear != null && endYear.length()>0))
					UserEndDate = stringToDateUpper(endMonth, endDate, endYear);
				else 
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);		
			}
			catch(DNSDHCPException dnsDHCPException)
			{
				dhcpAuditMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context);
				return failureMessage(dhcpAuditMessage);
			}
			return viewLog(UserStartDate, UserEndDate);
		}
			
		else if(nextState.equals("emptyState")) 
		{
			return true;
		}
		
		else if(nextState.equals("writeData")) 
		{
				return writeData();			
		}			
		
		else if(nextState.equals("doDelete")) 
		{
			return doDelete();		
		}		
		
		else if(nextState.equals("displayOption"))
		{
				// Re-publishes the range and flags currently in use so that the options dialog
				// opens showing them; this needs UserStartDate and UserEndDate set by an earlier
				// selectedDates request.
				displayStartDate(UserStartDate);				
				displayEndtDate(UserEndDate);						
				
				// Boolean.toString gives "true" or "false" for the page's checkbox states.
				resultStrings.put("Task.ViewDHCPAuditLog.manualCB",new Boolean(manual).toString());
				resultStrings.put("Task.ViewDHCPAuditLog.dynamicCB",new Boolean(dynamic).toString());
				resultStrings.put("Task.ViewDHCPAuditLog.automaticCB",new Boolean(automatic).toString());
				resultStrings.put("Task.ViewDHCPAuditLog.exclusionCB",new Boolean(exclusion).toString());
				resultStrings.put("Task.ViewDHCPAuditLog.unauthorizedCB",new Boolean(unauthorized).toString());
				resultStrings.put("Task.ViewDHCPAuditLog.ipcpCB",new Boolean(ipcp).toString());
				resultStrings.put("Task.ViewDHCPAuditLog.fixHostDynamicCB",new Boolean(fixHostDynamic).toString());
				
				return true;
		}
		else if(nextState.equals("displayOptionClose"))
		{

				// *************************************** get date info **************************
				try
				{
					// The same date parsing as selectedDates, but a failure here shows its own
					// title and message and returns false without calling failureMessage.
					String startMonth = req.getParameter("startMonth");
					String startDate  = req.getParameter("startDate");
					String startYear = req.getParameter("startYear");
					
					String endMonth = req.getParameter("endMonth");
					String endDate  = req.getParameter("endDate");
					String endYear = req.getParameter("endYear");			
					
					if((startMonth != null && startMonth.length()>0) && (startDate != null && startDate.length()>0) && (startYear != null && startYear.length()>0))
						UserStartDate = stringToDateLower(startMonth, startDate, startYear);
					else
						throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);		
					
					if((endMonth != null && endMonth.length()>0) && (endDate != null && endDate.length()>0) && (endYear != null && endYear.length()>0))
						UserEndDate = stringToDateUpper(endMonth, endDate, endYear);
					else 
						throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);		
				}
				catch(DNSDHCPException dnsDHCPException)
				{
					dhcpAuditTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSAuditLog.EventLog",context);					
					dhcpAuditMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context);	
					resultStrings.put("GeneralMsg.MsgTitle",dhcpAuditTitle);					
					resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpAuditMessage);					
			
					return false;					
				}

				//**************************************** get check box info ***************************
				String chkManual= req.getParameter("chkManual");
				String chkDynamic= req.getParameter("chkDynamic");
				String chkAutomatic= req.getParameter("chkAutomatic");
				String chkExclusion= req.getParameter("chkExclusion");
				String chkUnauthorized= req.getParameter("chkUnauthorized");
				String chkIpcp= req.getParameter("chkIpcp");
				String chkFixHostDynamic= req.getParameter("chkFixHostDynamic");
				
				 manual        = convertStrToBoolean(chkManual);
				 dynamic       = convertStrToBoolean(chkDynamic);
				 automatic     = convertStrToBoolean(chkAutomatic);
				 exclusion     = convertStrToBoolean(chkExclusion);
				 unauthorized  = convertStrToBoolean(chkUnauthorized);
				 ipcp          = convertStrToBoolean(chkIpcp);
				 fixHostDynamic = convertStrToBoolean(chkFixHostDynamic);		
				 
				 // The filter is applied to the cached records with the range just parsed, so
				 // changing the dates here does not contact the server again.
				 dateRange = new Date[2];
				 dateRange[0] = UserStartDate;
				 dateRange[1] = UserEndDate;
				 filteredShow(dateRange);		 
				
				return true;
		}
		
		else
		    return false;
		
		
	}

	/**
	 *   File Names updated each time 
	 */			

	private  synchronized void downloadFileName()   // gives the file name with increment
	{
		int counter;
		// The instance lock alone does not cover the static counter, which other instances share,
		// so the class lock guards the step, and the value is copied inside it so that two tasks
		// never get the same suffix.
		synchronized (ViewDHCPAuditLogTask.class)
		{
			if(fileCounter < 99)
				fileCounter++;
			else
				fileCounter = 0;
			counter = fileCounter;
		}
			
		// Appends to the current fileName, for example base "X", counter 5 and extension "txt"
		// give "X5.txt"; getFileInfo must reset fileName before each call.
		fileName = fileName + counter + "." + fileExtension;
		
	}

    /**
	 * This function reads the export file name, directory and extension
	 */
	private void getFileInfo()
	{	
		// Reads the base file name, directory and extension from a new AuditEventFile built for
		// the numeric selectedTask code.
		exportDHCPAuditFile = new AuditEventFile(Integer.parseInt(selectedTask),context);
		fileName = exportDHCPAuditFile.getFileName();
		dirName	= exportDHCPAuditFile.getDirectoryName();	
		fileExtension = exportDHCPAuditFile.getFileExtn();
		
	}	


	/**
	 * Method to get all the info and fill the lists initially 
	 *
	 * @return true if execution of the task elapsed normally
	 */
	private boolean showInitialForm() 
	{	
		// The order matters: the base name is read, a suffix is appended, and only then is the
		// suffixed name handed back to the export object.
		getFileInfo();
		downloadFileName();
		exportDHCPAuditFile.setFileName(fileName);
		exportDHCPAuditFile.setDirectoryName(dirName);
		try 	
		{ 
			objGlobalObjectManager = new GlobalObjectManager(context);  // initialize a GlobalObject of Global object mgr
			objLocator = objGlobalObjectManager.getLocatorObject();

			// Without a locator object no server list can be built, so a localized title and
			// message are shown and the task stops.
			if(objLocator == null)
			{
				String dnsTaskName = null;
				String errorMessage = null;   
				dnsTaskName = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSAuditLog.Title",context);
				errorMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",context);
					
				if((dnsTaskName != null) && (errorMessage != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle", dnsTaskName);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", errorMessage);
				}
				return false;
			}
			else
			{     
				// The DHCP-server attribute is marked before readAttributes so that the read loads
				// it before getServers uses it.
				objLocator.mDHCPServers.markAttributeToBeRead();
				objLocator.readAttributes();				
			
				vecDHCPServers = objLocator.getServers(false); 		    	    
					
				if(vecDHCPServers != null && vecDHCPServers.length > 0)
				{				
             		// Publishes indexed keys 0 to n-1 and then the count, which equals j after the
             		// loop; when no server is found, no Count key is written.
             		int j;
             		for(j = 0; j < vecDHCPServers.length; j++)
             			resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers." + j, vecDHCPServers[j].toString());
             		
             		resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers.Count",Integer.toString(j));	
           		} 

				// Adds the export path to the session's list of downloadable files; the cast and
				// add expect that list to exist in the session cache.
				downLoadFilePath = exportDHCPAuditFile.getDownLoadFilePath();
				Vector vecDwds = (Vector)context.getSessionCache().get("dev.DownloadableFiles");
				vecDwds.add(downLoadFilePath);
				
				return true;
			}
			
		} 
        catch(DNSDHCPException exception)
		{
			exception.printStackTrace();
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources","AuditLogHeading",context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context);
			
			String strServerProblem = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem",context);
			if(strFailure != null)
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException != null)
			{
				if(strServerProblem != null)
					strException = strException + " " + strServerProblem;
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}
				
			return false;
		}
		
	}
	
	/**
	 * Method to fill the lists of DHCP server 	 
	 */
	private void fillServerLists() 
	{		
		// Publishes again the list saved by showInitialForm, together with the current selection,
		// so that the page can show both on this state.
		if(vecDHCPServers != null && vecDHCPServers.length > 0)
		{				
			int j;
			for(j = 0; j < vecDHCPServers.length; j++)
				resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers." + j, vecDHCPServers[j].toString());
			
			resultStrings.put("Task.ViewDHCPAuditLog.DHCPServers.Count",Integer.toString(j));	
       	} 
		resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer",strSelecetdDHCPServerDN);		
	}
	
		
	/**
	 * Method to show the dates range based on the selected server
	 *
	 * @return true if execution of the task elapsed normally
	 */
	 
	private boolean showServerDates() 
	{ 
		
		// Only when the connection and the date query succeed are the server's dates used to
		// pre-fill the range fields.
		if(getServerIPAddresses())
		{
			displayStartDate(SrvStartDate);				
			displayEndtDate(SrvEndDate);
			fillServerLists();
			return true;
		}
		else
			return false;
			
			
	}
	
	
	
	 /**
	 * This method gets the Server IP addresses 
	 */
	private boolean getServerIPAddresses()
    {
		Vector vecIPAddresses = null;	
		try 
		{
			
			// Builds the server object from the selected DN and reads only after marking its
			// IP-address attribute, then takes its address list.
			objDHCPServer = new DHCPServer(context, strSelecetdDHCPServerDN);
			objDHCPServer.mServerIPAddress.markAttributeToBeRead();
			objDHCPServer.readAttributes(); 			
			
			vecIPAddresses = objDHCPServer.mServerIPAddress.getIPAddresses(); 			
		}
		catch(DNSDHCPException exception)
		{
			exception.printStackTrace();
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources","AuditLogHeading",context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus1",context);
			
			String strServerProblem = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem",context);
			if(strFailure != null)
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException != null)
			{
				if(strServerProblem != null)
					strException = strException + " " + strServerProblem;
					
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}
				
			return false;
		}	
		
			
		// A null or empty address list gets the same ServerCommStatus1 message as a failed read.
		if (vecIPAddresses != null && vecIPAddresses.size() > 0) 
		{
			return getConnection(vecIPAddresses);	
											
		}
		else
		{
			strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources","AuditLogHeading",context);
			strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus1",context);
				
			String strServerProblem = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem",context);
			if(strFailure != null)
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
			if(strException != null)
			{
				if(strServerProblem != null)
					strException = strException + " " + strServerProblem;
						
				resultStrings.put("GeneralMsg.MsgBody", strException);
			}
				
			return false;
		}
		
	}

	/**
	 * This method gets the connection with the server using its first IP address
	 */
	private boolean getConnection(Vector vecIPAddresses)
	
    {
		// Only the first address is tried; the caller has already made sure that the vector is not
		// empty.
		int serverIndex = 0;
		if(serverIndex < vecIPAddresses.size())
		{
			try
	        {
	            // Any exception while opening the session is reported with a localized message and
	            // ends the state with false.
	            session = new Session((String)vecIPAddresses.elementAt(serverIndex), CONSTANT_PORT);
	        }
	        catch(Exception exception)
	        {
			
				exception.printStackTrace();
				strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources","AuditLogHeading",context);
				strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context);
			
				String strServerProblem = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem",context);
				if(strFailure != null)
					resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				if(strException != null)
				{
					if(strServerProblem != null)
						strException = strException + " " + strServerProblem;
					
					resultStrings.put("GeneralMsg.MsgBody", strException);
				}
				
				
				return false;
	        }
		}
		
		// Reached only after the session is created. It returns false if no date range is known.
		getDateRange(session);
		if(SrvStartDate == null || SrvEndDate == null)
			return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context));
		return true;
	}
	
	
	
	/**
	 * Sends the initiate command on the session first, then reads the start and end dates through
	 * RequestDateRange.
	 */
	void getDateRange(Session session)
	{
		SrvStartDate = null;
		SrvEndDate = null;
		try
		{
			// A failure here or while reading the range is only printed. SrvStartDate and
			// SrvEndDate are then left null, which getConnection reports.
			session.process(CSAT_PA_CMD_INITIATE);
			RequestDateRange r = new RequestDateRange(session);
			SrvStartDate = r.getStartDate();
			SrvEndDate = r.getEndDate();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		
	}

	

	/**
	 * Method to convert Date to String
	 * @param date date to be converted to String
	 */
	 	 
	public String dateToString(Date date) 
	{
		// Builds "month day year" separated by spaces, without zero padding and with a 1-based
		// month: calendar month index 2 and day 5 give "3 5 " followed by the year.
		GregorianCalendar calendar = null;
		String strDateMonth = null;
		String strDateDay = null;
		String strDateYear = null;
		String strVal = null;
		calendar = new GregorianCalendar();
		calendar.setTime(date);
		strDateYear = Integer.toString(calendar.get(GregorianCalendar.YEAR));                       // year
		strDateMonth = Integer.toString(calendar.get(GregorianCalendar.MONTH) + 1);				 // month
		strDateDay = Integer.toString(calendar.get(GregorianCalendar.DAY_OF_MONTH));         		 // date
		
		strVal = strDateMonth + " " + strDateDay + " " + strDateYear;
		
		return strVal;
	}
	
	/**
	 * Method to display Start Date
	 * @param startDate start date to be displayed
	 */
	private void displayStartDate(Date startDate)
	{
    	// Splits the date into a 1-based month, a day and a year for the start fields; a null date
    	// makes setTime throw.
    	GregorianCalendar startGregorianCalendar = new GregorianCalendar();
    	startGregorianCalendar.setTime(startDate);

    	resultStrings.put("DHCPAudit.Start_month", Integer.toString(startGregorianCalendar.get(GregorianCalendar.MONTH) + 1));
    	resultStrings.put("DHCPAudit.Start_date", Integer.toString(startGregorianCalendar.get(GregorianCalendar.DAY_OF_MONTH)));
    	resultStrings.put("DHCPAudit.Start_year", Integer.toString(startGregorianCalendar.get(GregorianCalendar.YEAR)));
    }	
    
    
    /**
	 * Method to display End Date
	 * @param endDate end date to be displayed
	 */
	private void displayEndtDate(Date endDate)
	{
    	// The same split as displayStartDate, written to the end-date keys.
    	GregorianCalendar endGregorianCalendar = new GregorianCalendar();
    	endGregorianCalendar.setTime(endDate);

    	resultStrings.put("DHCPAudit.End_month", Integer.toString(endGregorianCalendar.get(GregorianCalendar.MONTH) + 1));
    	resultStrings.put("DHCPAudit.End_date", Integer.toString(endGregorianCalendar.get(GregorianCalendar.DAY_OF_MONTH)));
    	resultStrings.put("DHCPAudit.End_year", Integer.toString(endGregorianCalendar.get(GregorianCalendar.YEAR)));
    }	
    
    /**
	 * Method to build a Date at the last second of the given day
	 * @param sMonth month (1-12)
	 * @param sDate day of month
	 * @param sYear year
     * @return the Date object
	 */   

	public Date stringToDateUpper(String sMonth, String sDate, String sYear)    // to assign the End date
	{
		GregorianCalendar calendar = null;
	    Date date = null;
	    int day = 0;
	    int month = 0;
	    int year = 0;
	    long time = 0;

	    // Calendar months are 0-based, so "12" becomes 11; the calendar is lenient, so month "2"
	    // and day "30" in a non-leap year roll over to 2 March. MILLISECOND is not cleared and
	    // keeps the value from the moment the calendar was created.
	    month = (new Integer(sMonth.trim())).intValue() - 1;
	    day = (new Integer(sDate.trim())).intValue();
	    year = (new Integer(sYear.trim())).intValue();
	    
		calendar = new GregorianCalendar();
		calendar.set(year, month, day, 23, 59, 59);
		date = calendar.getTime();
		
		  return date;      
	}    

	public Date stringToDateLower(String sMonth, String sDate, String sYear)  // to assign the Start date
	{
		GregorianCalendar calendar = null;
	    Date date = null;
	    int day = 0;
	    int month = 0;
	    int year = 0;
	    long time = 0;

	    // The same parsing as stringToDateUpper, but the time is set to the first instant of the
	    // day, with milliseconds cleared as well.
	    month = (new Integer(sMonth.trim())).intValue() - 1;
	    day = (new Integer(sDate.trim())).intValue();
	    year = (new Integer(sYear.trim())).intValue();
	   
		
		calendar = new GregorianCalendar();
	
		calendar.set(year, month, day, 0, 0, 0); 
		calendar.set(GregorianCalendar.MILLISECOND, 0);
		
		date = calendar.getTime();
		
		return date; 		
	    
	}		
	/**
	 * Method to view logs
	 * @param startDate start of the date range
	 * @param endDate end of the date range
	 */	
	
	private boolean viewLog(Date startDate,Date endDate)
	{
		

			// A new dataCache replaces the previous records, and all flags are set true so the
			// first listing shows every event type and the options dialog starts with everything
			// checked. True is returned even when the fetch inside getServerData fails, because
			// that failure is only printed.
			if (( session != null) && (startDate!= null) && ( endDate!= null))
			{		
				dataCache = new Vector();
				manual=true;
				dynamic =true;
				automatic=true;
				exclusion=true;
				unauthorized=true;
				ipcp=true;
				fixHostDynamic=true;
				
				getServerData(startDate,endDate);
				return true; 
			}			
			else
			{
				strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources","AuditLogHeading",context);

				strException = eMFrameUtils.getLocalizedString("DHCPNetWareResources","ServerCommStatus",context);
		
				String strServerProblem = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem",context);
				if(strFailure != null)
					resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				if(strException != null)
				{
					if(strServerProblem != null)
					strException = strException + " " + strServerProblem;
				
					resultStrings.put("GeneralMsg.MsgBody", strException);
				}
		
		
				return false;
			}
	}
	
	/**
	 * Method to get the data from the audit list
	 * @param startDate start of the date range
	 * @param endDate end of the date range
	 */	
    
	public void getServerData(Date startDate,Date endDate)
	{
		try
		{
			// This task is passed as the ConsumeRowData sink, whose handleRowData receives each
			// record; the request object itself is not kept.
			new RequestDHCPAuditLog(this, session,startDate,endDate,context);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// recno now holds the number of rows received; it is reset afterwards so that the next
		// listing numbers its rows from 0 again.
		resultStrings.put("Task.ViewDHCPAuditLog.LogData.Count",Integer.toString(recno));
		resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer",strSelecetdDHCPServerDN);
		recno = 0;
	}
	
	public void handleRowData(Record record)
	{
		// The row is published under the current recno before the increment, so the third record
		// is keyed LogData.2.k and leaves the count at 3.
		addARowtoListbox(record);
		dataCache.addElement(record);

       recno++;

	
	}
		
	public void addARowtoListbox(Record record)
	{
		Vector vecRowData = new Vector();   // single row Storage
		Vector vecRowDataCopy = new Vector();   // single row Storage

		// Each display column k becomes the result key LogData.<row>.<k> as well as an element of
		// the row vector.
		String[] row = record.getDisplayData();     // get one row of data
		int columns = row.length;
		for(int k = 0; k<columns;k++)
		{
			vecRowData.addElement(row[k]);
			vecRowDataCopy.addElement(row[k]);
			 resultStrings.put("Task.ViewDHCPAuditLog.LogData."+recno+"."+k, row[k]);
		
		}
		vecDataDisplay.addElement(vecRowData);          // only display data	

	}

	
	void filteredShow(Date[] daterange)
	{
		// Rebuilds the shown rows from dataCache, keeping records that qualify against a filter
		// built from the current flags and range, and numbers them from 0 just as handleRowData
		// does.
		vecDataDisplay.removeAllElements();

		DHCPAuditFilter f = (DHCPAuditFilter)getFilter(daterange);

		Enumeration e = dataCache.elements();
		while (e.hasMoreElements())
		{
			Record rec = (Record)e.nextElement();
			if (rec.qualify(f))
			{
				addARowtoListbox(rec);
				recno++;
			}
			
		}
		
		resultStrings.put("Task.ViewDHCPAuditLog.LogData.Count",Integer.toString(recno));
		resultStrings.put("Task.ViewDHCPAuditLog.SelectedDHCPServer",strSelecetdDHCPServerDN);
		recno = 0;
	}
	
	public Filter getFilter(Date[] dateRange)
	{
		// The local variable shadows the filter field, so that field is left untouched and every
		// call returns a new filter.
		DHCPAuditFilter filter = new DHCPAuditFilter(dateRange);
		filter.setManual(manual);
		filter.setDynamic(dynamic);
		filter.setAutomatic(automatic);
		filter.setExclusion(exclusion);
		filter.setUnauthorized(unauthorized);
		filter.setIPCP(ipcp);
		filter.setFixHostDynamic(fixHostDynamic);
		return filter;

       }
	
	/**
	 * Only the presence of the parameter counts: null gives false, and any value, even an empty
	 * string, gives true.
	 */
	public boolean convertStrToBoolean(String stringvalue)
	{
		boolean boolvalue = false;		
		
		if(stringvalue != null) 
			boolvalue = true;
		else
			boolvalue = false;
			
		return boolvalue;
		
	}

    public boolean writeData()
	{
		try     	
		{     
			// A DN such as "A.B" gives the server name "A"; a DN without a dot makes substring
			// throw, and the general catch below reports that.
			int index = strSelecetdDHCPServerDN.indexOf(".");  
	    	String serverName		= strSelecetdDHCPServerDN.substring(0,index);
	 		String logserTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","AuditLogHeading",context);
			// The header line is the localized heading, " - ", the server name and CRLF; it is set
			// before fileCreation and writeRowData run.
			exportDHCPAuditFile.setServer((logserTitle + " - " + serverName)+"\r\n");
			exportDHCPAuditFile.fileCreation();
			exportDHCPAuditFile.writeRowData(vecDataDisplay);
			// The path, task ID and selectedTask are published so that the page can offer the
			// written file for download.
			resultStrings.put("FilePath",downLoadFilePath);	
			resultStrings.put("storedTaskID",storedTaskID);
			resultStrings.put("selectedTask",selectedTask); 
	
			return true;	
			
			
		} 
		catch(FileNotFoundException flnExp)
        {
	         flnExp.printStackTrace();
			
			 return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_FILE_NOT_FOUND",context));
				   
		}
		catch(IOException ioExp)
        {
	         ioExp.printStackTrace();
		
			 return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_FILE_NOT_FOUND",context));
		      
		}   					
	    catch(Exception exp)
	    {
			exp.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context));
		}
	}

	/**
	 * Always returns false so that callers can return its result directly; the title and body are
	 * published only when both strings were found, and the server-problem text is appended after a
	 * space.
	 */
	private boolean failureMessage(String strException) {
		dhcpAuditTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPAuditTrail",context);
		String strServerProblem = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPServerProblem",context);
		if(dhcpAuditTitle != null && strException != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle",dhcpAuditTitle);						
			if(strServerProblem != null)
				strException = strException + " " + strServerProblem;
			resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);							
				
		}
		return false;
	}
	
	public boolean doDelete()
	{
			
		// Reports the export as completed and then asks the export object to delete its file; this
		// needs exportDHCPAuditFile from an earlier initialState.
		dhcpAuditTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DHCPAuditTrail",context);
	
		dhcpAuditMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","Common.Export_Completed",context);	
		
		if(dhcpAuditTitle != null && dhcpAuditMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle",dhcpAuditTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpAuditMessage);
			 
		}  	
		exportDHCPAuditFile.deleteFileObject();
		
		return true;
	}
	
	
}
