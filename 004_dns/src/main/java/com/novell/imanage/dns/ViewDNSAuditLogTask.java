/*
 * Runs a web task that lets a user view a DNS server's audit log. The initial state lists DNS
 * servers from the locator object, a selected server is contacted over a Session on a fixed port
 * to learn the date range its log covers, and a chosen range is fetched through
 * RequestDNSAuditLog, which hands each Record to handleRowData. Rows are published into
 * resultStrings under indexed keys and also cached. Later "displayOptionClose" requests re-filter
 * the cached records by date and event-type checkboxes without contacting the server. Later states
 * depend on fields set by earlier requests (session, dataCache, exportDNSAuditFile, the selected
 * server DN), so they must arrive in that order on the same instance; failures put localized title
 * and body texts into resultStrings and return false.
 */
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
 * ConsumeRowData lets this instance be passed to RequestDNSAuditLog as the receiver of
 * handleRowData calls for each fetched record.
 */
public class ViewDNSAuditLogTask extends Task implements TxnCodes, ConsumeRowData   {
    public ViewDNSAuditLogTask() {
    }

   /**
    * Dispatches on the nextState request parameter and returns true when the page data is ready.
    * It returns false on failure or for a state it does not know. Only "initialState" is compared
    * case-insensitively; the other states must match exactly.
    */
   public boolean execute(TaskContext context, Properties resultStrings) {
    // Stored in fields first because every helper writes its output through resultStrings and
    // looks up messages through context.
    this.context = context;
    this.resultStrings = resultStrings;
    req = context.getHttpServletRequest();
    // Kept so that writeData can echo it back to the page as storedTaskID.
    storedTaskID = req.getParameter("taskId");
    String nextState = req.getParameter("nextState");

    if (nextState.equalsIgnoreCase("initialState"))
        return showInitialForm();
    else
    if (nextState.equals("selectedServer"))
    {
        try {
            strSelecetdDNSServerDN = req.getParameter("selDNSServer");
            // A missing or empty server DN is turned into an exception so that the single catch
            // block produces the localized failure message.
            if (strSelecetdDNSServerDN == null || strSelecetdDNSServerDN.length() <= 0)
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
        }
        catch (DNSDHCPException e) {
            dnsAuditMessage = eMFrameUtils.getLocalizedString("DNSResources", "ServerCommStatus", context);
            return failureMessage(dnsAuditMessage);

        }
        // Echoed back so the page keeps the chosen server selected while the server's dates are
        // shown.
        resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer", strSelecetdDNSServerDN);
        return showServerDates();
    }
    else if (nextState.equals("selectedDates")) {
        // Clears the rows of any earlier listing so the new fetch does not append to them; viewLog
        // also replaces dataCache.
        vecDataDisplay.removeAllElements();

        String strStartMonth = null;
        String strStartDate = null;
        String strStartYear = null;
        String strEndMonth = null;
        String strEndDate = null;
        String strEndYear = null;
        try {

             strSelecetdDNSServerDN = req.getParameter("selDNSServer");
             strStartMonth = req.getParameter("startMonth");
             strStartDate =  req.getParameter("startDate");
             strStartYear =  req.getParameter("startYear");

             strEndMonth = req.getParameter("endMonth");
             strEndDate =  req.getParameter("endDate");
             strEndYear =  req.getParameter("endYear");

            if (strSelecetdDNSServerDN == null || strSelecetdDNSServerDN.length() <= 0)
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
            if (strStartMonth == null ||
                    strStartMonth.length() <= 0 ||
                    strStartDate == null ||
                    strStartDate.length() <= 0 ||
                    strStartYear == null ||
                    strStartYear.length() <= 0)
               throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
            // The start date is set to midnight and the end date to 23:59:59, so both chosen days
            // fall wholly inside the range.
            UserStartDate = stringToDateLower(strStartMonth,strStartDate,strStartYear);
            if (strEndMonth == null ||
                    strEndMonth.length() <= 0 ||
                    strEndDate == null ||
                    strEndDate.length() <= 0 ||
                    strEndYear == null ||
                    strEndYear.length() <= 0)
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
             UserEndDate = stringToDateUpper(strEndMonth,strEndDate,strEndYear);
        }
        catch (DNSDHCPException e) {
            dnsAuditMessage = eMFrameUtils.getLocalizedString("DNSResources", "ServerCommStatus", context);
            return failureMessage(dnsAuditMessage);
        }
        // Relies on the session opened by the earlier "selectedServer" request; without it viewLog
        // reports a communication failure.
        return viewLog(UserStartDate,UserEndDate);
    }
    else if (nextState.equals("emptyState")) {
        return true;
    }
	else if (nextState.equals("writeData"))
	{
		return writeData();
	}
    else if (nextState.equals("doDelete"))
    {
		return doDelete();
    }
    else if (nextState.equals("displayOption")) {
        // Re-publishes the user's last range and the four filter flags so the options dialog opens
        // showing the current settings.
        displayStartDate(UserStartDate);
        displayEndtDate(UserEndDate);
        resultStrings.put("Task.ViewDNSAuditLog.agentReadyCB",
				(new Boolean(agentReady)).toString());
        resultStrings.put("Task.ViewDNSAuditLog.queryReceivedCB",
				(new Boolean(queryReceived)).toString());

        resultStrings.put("Task.ViewDNSAuditLog.queryForwardedCB",
				(new Boolean(queryForwarded)).toString());
        resultStrings.put("Task.ViewDNSAuditLog.responseReceivedCB",
				(new Boolean(responseReceived)).toString());
        return true;
    }
    else if (nextState.equals("displayOptionClose")) {
        // Re-parses the range from the options form. A checkbox sends its parameter only when it
        // is ticked, which is why the flags below are taken from parameter presence.
        UserStartDate = stringToDateLower(req.getParameter("startMonth"),req.getParameter("startDate"),req.getParameter("startYear"));

        UserEndDate = stringToDateUpper(req.getParameter("endMonth"),req.getParameter("endDate"),req.getParameter("endYear"));

        String aAgentReady =  req.getParameter("chkAgentReady");
        String aQueryReceived =  req.getParameter("chkQueryReceived");
        String aQueryForwarded =  req.getParameter("chkQueryForwarded");
        String aResponseReceived = req.getParameter("chkResponseReceived");
        agentReady = convertStrToBoolean(aAgentReady);
        queryReceived = convertStrToBoolean(aQueryReceived);
        queryForwarded = convertStrToBoolean(aQueryForwarded);
        responseReceived = convertStrToBoolean(aResponseReceived);
        // Two-element array, start at index 0 and end at index 1, which getFilter passes to
        // DNSAuditFilter.
        dateRange = new Date[2];
        dateRange[0] = UserStartDate;
        dateRange[1] = UserEndDate;
		// Filters only the records cached by the last viewLog; the server is not queried again.
		filteredShow( dateRange );

        return true;
    }

    else
        return false;
    }

    /**
     * Appends a per-download counter to fileName so that successive exports get different names.
     * The static counter goes 1, 2, … 99 and then wraps to 0. It is guarded by the class lock
     * because the method's own lock covers only this instance.
     */
    private synchronized void downloadFileName()
	{
        int counter;
        synchronized (ViewDNSAuditLogTask.class) {
            if (fileCounter < 99)
                fileCounter++;
            else
                fileCounter = 0;
            counter = fileCounter;
        }

        // fileName is appended to, not replaced, so getFileInfo must reset it first. For example,
        // base "audit", counter 5 and extension "txt" give "audit5.txt".
        fileName = fileName + counter + "." + fileExtension;
    }

	/**
	 * Parses selectedTask ("1" unless changed) as an int to build the AuditEventFile. It copies
	 * the file's base name, directory and extension into fields for downloadFileName and
	 * showInitialForm.
	 */
	private void getFileInfo()
	{
       exportDNSAuditFile = new AuditEventFile(Integer.parseInt(selectedTask), context);
	   fileName = exportDNSAuditFile.getFileName();
	   dirName = exportDNSAuditFile.getDirectoryName();
	   fileExtension = exportDNSAuditFile.getFileExtn();
	}
    /**
     * Prepares a uniquely named export file and then publishes the list of DNS servers known to
     * the locator object.
     */
    private boolean showInitialForm()
	{
	   getFileInfo();
	   downloadFileName();
       // Writes the counter-suffixed name back into the file object, so a later fileCreation uses
       // it.
       exportDNSAuditFile.setFileName(fileName);
	   exportDNSAuditFile.setDirectoryName(dirName);
        try {
            objGlobalObjectManager = new GlobalObjectManager(context);
            objLocator = objGlobalObjectManager.getLocatorObject();
            if (objLocator == null)
			{
                String localizedTitle = eMFrameUtils.getLocalizedString("DNSResources","DNSAuditLog.Title", context);
                String localizedException = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
                if( ( localizedTitle != null ) && ( localizedException != null ) )
                {
                        resultStrings.put("GeneralMsg.MsgTitle", localizedTitle);
                        resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedException);
                }
                return false;
            }
            // The attribute is marked before readAttributes so that the read includes the server
            // list.
            objLocator.mDNSServers.markAttributeToBeRead();
            objLocator.readAttributes();
            Object[] objDNSServersFromLocator = objLocator.getServers(true);
            Vector _vecDNSServers = new Vector();
            if (objDNSServersFromLocator != null) {
                int count = objDNSServersFromLocator.length;
                for (int i = 0; i < count; i++) {
                	// Each listed server's object is read to get its NCP server DN before its name
                	// is added. A DNSDHCPException from any read abandons the whole list and goes
                	// to the catch below.
                	String strDNSServerName = objDNSServersFromLocator[i].toString();
                    DNSServer  _objDNSServer = new DNSServer(context, strDNSServerName);
                	_objDNSServer.mServerDN.markAttributeToBeRead();                    
                	_objDNSServer.readAttributes();                	
                	String strNCPServerDN = (String)(_objDNSServer.mServerDN.getVectorValue().elementAt(0));
                	
                	NCPServer _objNCPServer = new NCPServer(context, strNCPServerDN);
                    _vecDNSServers.addElement(objDNSServersFromLocator[i]);

                }
            }
			// Kept as an Object[] in a field so that fillServerLists can publish the same list
			// again in later requests.
			vecDNSServers = _vecDNSServers.toArray();
            if( ( vecDNSServers != null ) && ( vecDNSServers.length > 0 )) {
                int count = 0;
                for ( count = 0; count < vecDNSServers.length; count++)
                    resultStrings.put("Task.ViewDNSAuditLog.DNSServers." + count, (vecDNSServers[count].toString()));

                // After the loop count equals the array length; for example, 3 servers give keys
                // DNSServers.0 to DNSServers.2 and Count "3".
                resultStrings.put("Task.ViewDNSAuditLog.DNSServers.Count", Integer.toString(count));

            }
            // The export file's path is registered at this point, before any data exists;
            // writeData later fills that file and returns the same path as FilePath.
            downLoadFilePath = exportDNSAuditFile.getDownLoadFilePath();
            Vector vecFiles = (Vector)context.getSessionCache().get("dev.DownloadableFiles");
            vecFiles.add(downLoadFilePath);
            return true;
        }
        catch (DNSDHCPException e) {
            // An unsupported server version gets its own message; every other DNSDHCPException is
            // reported as a communication failure.
            if (e.getExceptionCode() == DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION) {
                strFailure = eMFrameUtils.getLocalizedString("DNSResources", "AuditLogHeading", context);
                strException = eMFrameUtils.getLocalizedString("DNSResources", "Common.ServerVersion.ReadError", context);
                if (strFailure != null)
                    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                if (strException != null)
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
            else {
                return serverCommFailure();
            }
        }
    }

    /**
     * Publishes the server list cached by showInitialForm together with the current selection, so
     * the page can redraw its server choices.
     */
    private void fillServerLists() {

        if ((vecDNSServers != null) && (vecDNSServers.length > 0)) {
            int count = 0;
            for (count = 0; count < vecDNSServers.length; count++)
                resultStrings.put("Task.ViewDNSAuditLog.DNSServers." + count, (vecDNSServers[count].toString()));

            resultStrings.put("Task.ViewDNSAuditLog.DNSServers.Count", Integer.toString(count));
        }
        resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer", strSelecetdDNSServerDN);
    }

    /**
     * On success, the server's own log range is shown as the default start and end dates; on
     * failure the message is already in resultStrings.
     */
    private boolean showServerDates() {
        boolean bGetStartEndDate = getServerIPAddresses();
        if (bGetStartEndDate)
        {
            displayStartDate(SrvStartDate);
            displayEndtDate(SrvEndDate);
            fillServerLists();
        }
        else
		{
            return false;
		}
        return true;
    }

    /**
     * Reads the selected server's IP address attribute. A connection is tried only when at least
     * one address exists; a read error or an empty list gives the "ServerCommStatus1" message.
     */
    private boolean getServerIPAddresses() {
        Vector vecIPAddresses = null;

        try {
            objDNSServer = new DNSServer(context, strSelecetdDNSServerDN);
            objDNSServer.mServerIPAddresses.markAttributeToBeRead();
            objDNSServer.readAttributes();
            vecIPAddresses = objDNSServer.mServerIPAddresses.getIPAddresses();
        }
        catch (DNSDHCPException e) {
            e.printStackTrace();
            strFailure = eMFrameUtils.getLocalizedString("DNSResources", "AuditLogHeading", context);
            strException = eMFrameUtils.getLocalizedString("DNSResources", "ServerCommStatus1", context);
            if (strFailure != null)
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            if (strException!=null)
                resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }
        if (vecIPAddresses != null && vecIPAddresses.size() > 0) {
            return getConnection(vecIPAddresses);
        }
        else
        {
            strFailure = eMFrameUtils.getLocalizedString("DNSResources", "AuditLogHeading", context);
            strException = eMFrameUtils.getLocalizedString("DNSResources", "ServerCommStatus1", context);
            if (strFailure != null)
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            if (strException!=null)
                resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }
    }

    /**
     * A session that opens is left in the session field, where viewLog reuses it in a later
     * request.
     */
    private boolean getConnection(Vector vecIPAddresses) {
        String hostName = null;
        int hostPort = CONSTANT_PORT;
        int vecSize = vecIPAddresses.size();
        // only the first address is used
        for (int i = 0; i < vecSize; i++) {
            try {
                hostName = (String) vecIPAddresses.elementAt(i);
                session = new Session(hostName, hostPort);
                break;
            } catch (Exception exc) {
                exc.printStackTrace();
                return serverCommFailure();

            }
        }
        // Date-range errors leave the server dates null, which is reported as a failure.
        getDateRange(session);
        if (SrvStartDate == null || SrvEndDate == null)
            return serverCommFailure();
        return true;
    }


    /**
     * Both dates are cleared on any exception, so a range left over from another server never
     * counts as a success.
     */
    void getDateRange(Session sess) {
        RequestDateRange request = null;

        try {
            // process(CSAT_PA_CMD_INITIATE) is issued on the session before the RequestDateRange is built from it.
            sess.process(CSAT_PA_CMD_INITIATE);
            request = new RequestDateRange(sess);
            SrvStartDate = request.getStartDate();
            SrvEndDate = request.getEndDate();

        } catch (Exception exc) {
            exc.printStackTrace();
            SrvStartDate = null;
            SrvEndDate = null;
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: a date in March is published as Start_month "3".
     * Fields are read in the default time zone.
     */
    private void displayStartDate(Date startDate) {
        int month = 0;
        int date = 0;
        int year = 0;

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        month = cal.get(Calendar.MONTH);
        month = month + 1;
        resultStrings.put("DNSAudit." + "Start_month", Integer.toString(month));

        date = cal.get(Calendar.DATE);
        resultStrings.put("DNSAudit." + "Start_date", Integer.toString(date));

        year = cal.get(Calendar.YEAR);
        resultStrings.put("DNSAudit." + "Start_year", Integer.toString(year));
    }


    /**
     * Same conversion as displayStartDate, written to the End_month, End_date and End_year keys.
     */
    private void displayEndtDate(Date EndDate) {
        int month = 0;
        int date = 0;
        int year = 0;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(EndDate);
        month = cal.get(Calendar.MONTH);
        month = month + 1;
        resultStrings.put("DNSAudit." + "End_month", Integer.toString(month));

        date = cal.get(Calendar.DATE);
        resultStrings.put("DNSAudit." + "End_date", Integer.toString(date));

        year = cal.get(Calendar.YEAR);
        resultStrings.put("DNSAudit." + "End_year", Integer.toString(year));
    }


    /**
     * Gives month, day and year separated by spaces with no padding; for example, a date in March
     * on day 7 gives "3 7 " followed by the year.
     */
    public String dateToString(Date thedate) {
        String theyear = null;
        String themonth = null;
        String theday = null;

        String display = null;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(thedate);

        theyear = Integer.toString(cal.get(Calendar.YEAR));
        themonth = Integer.toString(cal.get(Calendar.MONTH) + 1);
        theday = Integer.toString(cal.get(Calendar.DATE));
        display = themonth + " " + theday + " " + theyear;
        return display;
    }

    /**
     * Parses the trimmed strings, subtracts one from the month for Calendar, and sets 23:59:59 to
     * give the last second of that day. Non-numeric text throws NumberFormatException from the
     * Integer constructor. The default lenient calendar rolls over out-of-range values, so month
     * "13" becomes January of the next year.
     */
    public Date stringToDateUpper(String strmonth,String strday,String stryear) {
        int Y = 0;
        int M = 0;
        int D = 0;

        M = new Integer(strmonth.trim()).intValue() - 1;
        D = new Integer(strday.trim()).intValue();
        Y = new Integer(stryear.trim()).intValue();

        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Y, M, D, 23, 59, 59);

        return cal.getTime();
    }

    /**
     * Like stringToDateUpper, but it sets midnight and also clears the milliseconds, giving the
     * first instant of the day.
     */
    public Date stringToDateLower(String strmonth,String strday,String stryear) {
        int Y = 0;
        int M = 0;
        int D = 0;
        M = (new Integer(strmonth.trim())).intValue() - 1;
        D = (new Integer(strday.trim())).intValue();
        Y = (new Integer(stryear.trim())).intValue();

        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Y, M, D, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }


    /**
     * The parameters shadow the fields of the same names; execute passes the user's chosen range
     * here. A new fetch starts with an empty cache and all four event-type flags set, so nothing
     * is filtered out until the options dialog changes them.
     */
    private boolean viewLog(Date SrvStartDate,Date SrvEndDate) {
        if (this.session != null && SrvStartDate != null && SrvEndDate != null) {

            dataCache = new Vector();
            agentReady = true;
            queryReceived = true;
            queryForwarded = true;
            responseReceived = true;
            if (getServerData(SrvStartDate,SrvEndDate))
                return true;
        }
        // Reached without a session or dates, or when the log could not be read.
        return serverCommFailure();
    }

    /**
     * Reports that the server could not be reached or its log could not be read, and returns false.
     */
    private boolean serverCommFailure() {
        strFailure = eMFrameUtils.getLocalizedString("DNSResources", "AuditLogHeading", context);
        strException = eMFrameUtils.getLocalizedString("DNSResources", "ServerCommStatus", context);
        if (strFailure != null)
            resultStrings.put("GeneralMsg.MsgTitle", strFailure);
        if (strException!=null)
            resultStrings.put("GeneralMsg.MsgBody", strException);
        return false;
    }

    /**
     * Only the constructor is called. Rows it delivers through handleRowData are counted in recno,
     * which is published and then reset to 0 for the next listing, even when the request threw.
     */
    public boolean getServerData(Date SrvStartDate,Date SrvEndDate) {

        boolean read = true;
        try {
            RequestDNSAuditLog rDNSAuditLog = new RequestDNSAuditLog(this,  session, SrvStartDate, SrvEndDate,context);
        } catch (Exception exc) {
            exc.printStackTrace();
            read = false;
        }
        resultStrings.put("Task.ViewDNSAuditLog.LogData.Count", Integer.toString(recno));
        resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer", strSelecetdDNSServerDN);
        recno = 0;
        return read;
    }


    /** Add a row of DNS audit data to the list box on the advanced audit tab.
     */
    public void handleRowData(Record record) {
        // The row is published under the current recno before the increment, so the first row gets
        // index 0.
        addARowtoListbox(record);
        dataCache.addElement(record);
        recno++;
    }


    /**
     * Publishes each display column as LogData.<recno>.<column>; for example, a 4-column record at
     * recno 2 gives keys LogData.2.0 to LogData.2.3. The row is also added to vecDataDisplay,
     * which writeData exports.
     */
    public void addARowtoListbox(Record record) {
        String s[] = null;
        Vector vecTemp = null;//to store the output
        Vector vecTempCopy = null;

        vecTemp = new Vector();
        vecTempCopy = new Vector();

        s = record.getDisplayData();
        int length = s.length;
        for (int i = 0; i < length; i++) {
            vecTemp.addElement(s[i]);
            vecTempCopy.addElement(s[i]);

            resultStrings.put("Task.ViewDNSAuditLog.LogData." + recno + "." + i, s[i]);
        }
        vecDataDisplay.addElement(vecTemp);
    }

    /**
     * recno starts at 0 here because the last listing reset it. Matching records are renumbered
     * consecutively, so records that are filtered out leave no gaps in the keys. vecDataDisplay is
     * rebuilt, so an export afterwards holds only the filtered rows.
     */
    void filteredShow(Date[] dateRange) {
        vecDataDisplay.removeAllElements();
        DNSAuditFilter filter = null;
        filter = getFilter(dateRange);
        Enumeration enu = dataCache.elements();
        while (enu.hasMoreElements()) {
            Record record = (Record) enu.nextElement();
             if (record.qualify(filter)) {
                addARowtoListbox(record);
				recno++;
            }
        }
        resultStrings.put("Task.ViewDNSAuditLog.LogData.Count", Integer.toString(recno));
        resultStrings.put("Task.ViewDNSAuditLog.SelectedDNSServer", strSelecetdDNSServerDN);
        recno = 0;
    }

    /**
     * Titles the export with the part of the server DN before its first dot. A DN without a dot
     * makes substring throw, which the final catch reports.
     */
    public boolean writeData() {
		try {

            int loc = strSelecetdDNSServerDN.indexOf(".");
            String strServername = strSelecetdDNSServerDN.substring(0, loc);
            String strTitle = eMFrameUtils.getLocalizedString("DNSResources", "AuditLogHeading", context) + " - " + strServername + "\r\n";
            exportDNSAuditFile.setServer(strTitle);

            exportDNSAuditFile.fileCreation();

			// Writes the rows currently in vecDataDisplay, that is, the last fetched or filtered
			// listing.
			exportDNSAuditFile.writeRowData(vecDataDisplay);
			// Returns the download path registered in showInitialForm, plus the task identifiers
			// the page needs.
			resultStrings.put("FilePath",downLoadFilePath);
			resultStrings.put("storedTaskID",storedTaskID);
			resultStrings.put("selectedTask",selectedTask);
        return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", context));
		}
		catch (IOException e) {
			e.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", context));
		}
		catch (Exception e) {
			e.printStackTrace();
			return failureMessage(eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context));
		}
	}

	/**
	 * Uses the MsgBodyPlainText key, unlike serverCommFailure. Neither key is set unless both
	 * texts are found, and the result is always false so that callers can return it directly.
	 */
	private boolean failureMessage(String strMessage) {
		dnsAuditTitle = eMFrameUtils.getLocalizedString("DNSResources","DNSAuditLog.Title", context);
		if( ( dnsAuditTitle != null ) && ( strMessage != null ) )
        {
			resultStrings.put("GeneralMsg.MsgTitle", dnsAuditTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", strMessage);
        }
		return false;
	}

	/**
	 * Sets the "export completed" message before deleting the export file object, and returns true
	 * even though no check of the deletion is shown.
	 */
	public boolean doDelete() {
		String localizedTitle = eMFrameUtils.getLocalizedString("DNSResources","DNSAuditLog.Title", context);
        String localizedException = eMFrameUtils.getLocalizedString("DNSResources", "Common.Export_Completed", context);
        if( ( localizedTitle != null ) && ( localizedException != null ) )
        {
                resultStrings.put("GeneralMsg.MsgTitle", localizedTitle);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedException);
        }

        exportDNSAuditFile.deleteFileObject();
		return true;
	}

    HttpServletRequest req = null;
    TaskContext context = null;
    Properties resultStrings = null;
    DNSServer objDNSServer = null;
    /**
     * Server list captured by showInitialForm, republished by fillServerLists.
     */
    Object[] vecDNSServers = null;
    String strZoneType = null;
    GlobalObjectManager objGlobalObjectManager  = null;
    Locator objLocator = null;
    String strException = null;
    String strFailure = null;
	String strSuccess = null;
    /**
     * Range reported by the connected server; both are null after a failed getDateRange.
     */
    Date SrvStartDate = null;
    Date SrvEndDate = null;
    /**
     * Range chosen by the user: the start is at midnight and the end at 23:59:59.
     */
    Date UserStartDate = null;
    Date UserEndDate = null;
    String strSelecetdDNSServerDN = null;
	/**
	 * Opened by getConnection and reused by viewLog and getServerData in later requests.
	 */
	protected Session session = null;
	/**
	 * Every record from the last fetch, unfiltered; null until viewLog runs, and filteredShow
	 * reads it.
	 */
	Vector dataCache = null;
	DNSAuditFilter dNSAuditFilter = null;
	/**
	 * Number of rows published in the current listing; reset to 0 after each count is published.
	 */
	int recno = 0;
	protected Date[] dateRange;
	/**
	 * Event-type filter options: all set to true by viewLog, then taken from the checkboxes in
	 * "displayOptionClose".
	 */
	boolean agentReady;
	boolean queryReceived;
	boolean queryForwarded;
	boolean responseReceived;
	protected static final String[] months = { "Jan", "Feb", "Mar", "Apr",
						"May", "Jun", "Jul", "Aug",
						"Sep", "Oct", "Nov", "Dec" };


	/**
	 * Builds a new filter on each call from the range and the four current flags, and keeps it in
	 * the dNSAuditFilter field.
	 */
	public DNSAuditFilter getFilter( Date[] dateRange ) {
		dNSAuditFilter = new DNSAuditFilter( dateRange );
		dNSAuditFilter.setAgentReady( agentReady );
		dNSAuditFilter.setQueryReceived( queryReceived );
		dNSAuditFilter.setQueryForwarded( queryForwarded );
		dNSAuditFilter.setResponseReceived( responseReceived );
		return dNSAuditFilter;
	}

  /**
   * Only presence matters: any non-null value, even "false", gives true, and null gives false.
   */
  public boolean convertStrToBoolean(String strValue){
	boolean b = true;
	if(strValue!=null){
    		b = true;
	} else {
		b = false;
	}
    return b;
  }
	/**
	 * Port passed to every Session opened by getConnection.
	 */
	public final static int CONSTANT_PORT = 2000;
	public final static String CONSTANT_ZERO = "0";
	/**
	 * Shared by all instances and changed only under the class lock in downloadFileName.
	 */
	public static int fileCounter;
	/**
	 * Holds the base name from getFileInfo until downloadFileName appends the counter and
	 * extension.
	 */
	String fileName = "";
	String dirName = "";
	String fileExtension = "";
	String downLoadFilePath = "";
	AuditEventFile exportDNSAuditFile;
	Vector vecFileDisplayData = new Vector();
	/**
	 * Rows currently shown, one Vector of column strings per row; this is what writeData exports.
	 */
	Vector vecDataDisplay = new Vector();
	String storedTaskID = "";
	/**
	 * Parsed as an int in getFileInfo to choose the AuditEventFile, and echoed back by writeData.
	 */
	String selectedTask = "1";
	String dnsAuditTitle = "";
	String dnsAuditMessage = "";
}
