/*
 * Imports an uploaded DHCP configuration text file into the directory as a new DHCP service and
 * creates its subnets, shared networks, classes, hosts, pools, zones, TSIG keys and failover peers
 * beneath it. The import request first checks that the upload is non-empty and brace-balanced.
 * doCreateService then pulls statements from getLine and passes each block keyword to a builder
 * that reads up to its closing brace; the builders share the fields line, lineNo, braceCount and
 * leftOver. Zone and key links are recorded in tables and applied once parsing ends. A logged
 * problem deletes the new service and offers the log for download; otherwise collected server
 * statements go to the chosen server.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPFailOverPeer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPHost;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPOptions;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPTSIGKey;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPZone;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;
import com.novell.imanage.dhcp.task.dhcpclass.common.IPAddressTranslator;
import com.novell.nps.gadgetManager.BaseGadgetInstance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;

public class ImportServiceTask extends Task
{

    /**
     * Request of the current execute call. Every form value, including the uploaded file's name,
     * is read from it, so the helper methods always work on the request being handled.
     */
    HttpServletRequest request;
    /**
     * Task context of the current call. It supplies localized texts, the web application home, the
     * session cache and the directory objects built from the file.
     */
    TaskContext context;


    /**
     * The Properties handed to execute. Outcome messages go in under keys such as
     * GeneralMsg.MsgTitle, GeneralMsg.MsgBodyBoldText and GeneralMsg.MsgBodyPlainText, and form
     * data such as the server list and the log path is added here as well. A later message written
     * to the same key replaces an earlier one.
     */
    Properties resultStrings;

    /**
     * Path of the uploaded file, read from the multipart parameter at the start of each import.
     * checkFileEmpty treats a null value as an empty upload.
     */
    String fileName = null;

    /**
     * Reader chain over the upload. checkFileEmpty opens it first, then doBasicParse and
     * doCreateService each close it and reopen the file from its first byte. getLine reads from
     * whichever brdr is current.
     */
    InputStreamReader irdr;
    BufferedReader brdr;

    /**
     * Service created by doCreateService. Its DN is the parent of every object built from the
     * file, and doImportService deletes it again when anything was logged.
     */
    DHCPService objDHCPService;
    DHCPServer objDHCPServer;

    /**
     * Physical lines consumed by getLine since the import began, with blank and comment-only lines
     * included; each log entry starts with it. It is the number of the last physical line read, so
     * for a statement spread over several lines it is the line holding that statement's
     * terminator.
     */
    int lineNo = 0;

    /**
     * Server chosen on the form. doCreateService reads it, adds the new service to its service
     * list and writes it; doImportService writes it again with the merged statements. It is only
     * assigned when a server name was given.
     */
    DHCPServer mDefServer;

    /**
     * Current statement as returned by getLine. The builders read their header from this field
     * rather than from a parameter, so a caller must leave the block's opening statement here.
     * While consuming the body they overwrite it, and on a normal return it holds the closing }.
     */
    String line;

    /**
     * Maps a zone's DN, built from its escaped name, a dot and the service DN, to the key name
     * given in that zone's key statement. It is resolved against TsigTable once parsing ends.
     */
    private Hashtable keyTable = new Hashtable();
    /**
     * Maps a subnet DN to the ddns-domainname found in that subnet, with quotes and trailing dots
     * removed. After all subnets exist, doCreateService writes it back to the subnet as a quoted
     * ddns-domainname statement.
     */
    private Hashtable zoneTable = new Hashtable();
    /**
     * Maps a subnet DN to a failover peer name. doCreateService reads it when linking subnets and
     * builds the peer DN from that name, a dot and the service DN.
     */
    private Hashtable failoverTable = new Hashtable();
    /**
     * Its keys are the CNs of TSIG keys created in this import; the Integer values are running
     * counts and are not read. A zone's key reference is applied only when its name is a key here.
     */
    private Hashtable TsigTable = new Hashtable();
    /**
     * Server statements keyed by statement name, with their values joined by commas. The table is
     * seeded from the chosen server's existing statements, overwritten by the file's authoritative
     * and server statements, and then turned back into statement vectors by genHashToVector.
     */
    private Hashtable curServerSettings = new Hashtable();

    /**
     * Incremented for each TSIG key created and stored as that key's TsigTable value.
     */
    private int TsigCount = 0;
    /**
     * Brace depth while the builders run. Each builder notes the depth on entry, raises it for its
     * own opening brace and lowers it at its closing brace. It logs WrongBraces when it does not
     * end at the depth where it began.
     */
    private int braceCount = 0;



    /**
     * Name of the new service from the form. It becomes the service CN, is added together with the
     * context to the server's service list, and is shown in the result message.
     */
    private String mServiceName;

    /**
     * DN of the server picked on the form. An empty string means no server, in which case no
     * server is read, linked or written.
     */
    private String mServer;

    /**
     * Directory context from the form under which the service is created.
     */
    private String mContext;

    /**
     * Log file name. showInitialForm sets a fixed name with a .txt extension. Each import replaces
     * it with log_, a token from ExportServiceTask.nextFileToken, and .txt.
     */
    private String logFile = null;

    /**
     * Extension appended by downloadFileName; showInitialForm sets it to txt.
     */
    private String fileExtension = null;

    /**
     * The taskId request parameter. It is captured on every execute and returned with the import
     * result under ImportServiceTask.storedTaskID.
     */
    private String storedTaskID = null;

    /**
     * The DhcpDownLoad directory under the web application home where log files are written; it is
     * created on first use.
     */
    private File fp;

    /**
     * Log file of the latest import on this instance; doDelete removes it.
     */
    private File fpLog;

    private OutputStreamWriter owtr;

    /**
     * Writer used by printLog. It is created with autoflush, so each println reaches the file at
     * once. execute closes it after the import and doDelete closes it again.
     */
    private PrintWriter pwtr;

    /**
     * Log path relative to the web application. setDownloadPath builds it with platform separators
     * and adds it to the session's downloadable files.
     */
    private String downLoadFilePath = null;

    /**
     * Directory part of the download path. Only showInitialForm assigns it, so the import relies
     * on this instance having shown the initial form first.
     */
    private String dirName = null;

    //Strings to hold the message titles
    private String dhcpImportTitle = null;

    /**
     * Localized result text from DHCPSuccessCheck or DHCPServerFailureUpdate. It is published with
     * a {0} placeholder appended, and doDelete reuses it together with dhcpImportTitle.
     */
    private String dhcpImportMessage = null;


    /**
     * Numbering for pools without a #poolName: line. It is reset to 1 for each import and raised
     * before use, so the first unnamed pool is called pool2 and the next one pool3.
     */
    private int poolIndex = 1;

    //Set once an error has been written to the log file
    private boolean logEnable = false;


    //HTML Request parameter constants
    public static final String HTMLPARAM_SERVICENAME = "ServiceName";

    public static final String HTMLPARAM_EDIRCONTEXT = "NDSContext";

    public static final String HTMLPARAM_SERVERNAME = "ServerName";

    //the parameter for the file to be imported
    public static final String HTMLPARAM_IMPORTFILENAME =
            "DHCPImportFileName.tempFile";


    /**
     * Block keywords that open a nested object. Statements starting with one of them are routed to
     * a builder instead of being stored as statements. Only the keys are consulted anywhere in
     * this class; the Integer values are never read.
     */
    public static Hashtable ImportOptionsTable;



    /**
     * Runs once when the class loads; the table is static and shared by every instance.
     */
    static
    {
        //Initialize ImportOptionsTable
        ImportOptionsTable = new Hashtable();
        //Populate the Table
        ImportOptionsTable.put("subnet", new Integer(1));
        ImportOptionsTable.put("shared-network",
                new Integer(2));
        ImportOptionsTable.put("class", new Integer(3));
        ImportOptionsTable.put("host", new Integer(4));
        ImportOptionsTable.put("zone", new Integer(5));
        ImportOptionsTable.put("key", new Integer(6));
        ImportOptionsTable.put("pool", new Integer(7));
        ImportOptionsTable.put("failover", new Integer(8));
    }

    /**
     * Text read from the file but not yet returned as a statement. getLine appends each physical
     * line here and cuts off one statement at a time. As a result, several statements on one line
     * and one statement across several lines both come out as single statements. Text still here
     * at end of file is an unterminated statement.
     */
    private String leftOver = "";

    /**
     * Set when a key block closes with a lone }, so that the ; which getLine splits off a written
     * }; is accepted and dropped by doCreateService. The subnet, shared-network, class, host,
     * failover and zone builders clear it on entry.
     */
    private boolean keyBraces = false;

    /**
     * Set by printLog together with logEnable. It makes DHCPSuccessCheck choose the failure title
     * and text.
     */
    private boolean serviceInvalid = false;

    /**
     * Statements whose keyword is in DHCPOptions.ServerStatementsTable, each a vector of the
     * keyword followed by its value tokens. They reach the server only when nothing was logged and
     * a server was chosen.
     */
    Vector serverStatements = new Vector();


    /**
     * Called for each request of this task, with nextState picking the step. initialState fills
     * the form's server list, and doImportService parses the multipart upload and runs the import.
     * emptyState does nothing, doDelete repeats the last message and removes the log, and any
     * other value returns false.
     */
    public boolean execute(TaskContext context, Properties objParams)
    {
        this.context = context;
        this.resultStrings = objParams;
        request = context.getRequest();

        // use the next state to know what we are doing
        String name = request.getParameter("nextState");

        // Captured on every request so that the import result can hand it back.
        storedTaskID = request.getParameter("taskId");

        if (name.equalsIgnoreCase("initialState"))
        {
            return showInitialForm();
        } else if (name.equalsIgnoreCase("doImportService"))
        {
            // The upload arrives as multipart form data. It is parsed here, before doImportService
            // reads the file name and the other form fields.
            BaseGadgetInstance bgi = new BaseGadgetInstance();
            bgi.parseMultipartFormData(request, null);
            boolean imported = doImportService();
            // The reader and the log are closed here whatever the outcome, because doImportService
            // returns from many points with both still open.
            closeReader();
            if (pwtr != null)
                pwtr.close();
            return imported;
        } else if (name.equalsIgnoreCase("emptyState"))
        {
            return true;
        } else if (name.equalsIgnoreCase("doDelete"))
        {
            return doDelete();
        } else
        {
            return false;
        }
    }

    //Functions used in importing service
    private boolean doImportService()
    {

        //get the imported file name
        fileName = request.getParameter(HTMLPARAM_IMPORTFILENAME);
        //each import starts afresh: the task lives for the session
        lineNo = braceCount = 0;
        // Besides the counters, the pending text, the flags and the statement and cross-reference
        // tables are reset. This keeps entries left by an earlier import on this instance from
        // being applied to this one.
        leftOver = "";
        logEnable = serviceInvalid = keyBraces = false;
        serverStatements.clear();
        curServerSettings.clear();
        keyTable.clear();
        zoneTable.clear();
        TsigTable.clear();
        poolIndex = 1;

        // The log directory is DhcpDownLoad under the web application home. It is joined with /
        // when DHCPUtils reports a Linux server and with a backslash otherwise.
        String realPath = "";
        if (DHCPUtils.isLinuxiManServer(context))
            realPath = context.getWebappHome().getAbsolutePath() + "/" +
                    "DhcpDownLoad";
        else
            realPath = context.getWebappHome().getAbsolutePath() + "\\" +
                    "DhcpDownLoad";

        // An existing directory is used as it is; otherwise mkdir is attempted and its result
        // ignored. A failed creation then shows up when the log stream below cannot be opened.
        fp = new File(realPath);
        if (fp.isDirectory())
            ;
        else
        {
            if (fp.mkdir())
                ;
        }

        // Each import gets its own log named log_ plus a token from
        // ExportServiceTask.nextFileToken plus .txt, replacing whatever name showInitialForm set.
        logFile = "log_" + ExportServiceTask.nextFileToken() + ".txt";

        try
        {
            // The log is opened before the upload is checked because printLog writes to pwtr
            // without testing it.
            fpLog = new File(realPath, logFile);
            FileOutputStream fpoLog = new FileOutputStream(fpLog);
            owtr = new OutputStreamWriter(fpoLog);
            pwtr = new PrintWriter(owtr, true);

        } catch (FileNotFoundException fne)
        {
            // Without a log file nothing can be reported, so the import stops before any directory
            // object is created.
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.LOG_FILE_CREATION_FAILED", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return false;
        }

        //Check Whether the file is empty
        if (checkFileEmpty())
        {
            // Reached for a missing file name, a file that cannot be opened, or a file with no
            // lines.
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.EMPTY_FILE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return false;
        }
        //Check if the file is in a proper format
        if (!doBasicParse())
        {
            // doBasicParse returns false both for unbalanced braces and for a file it cannot
            // reopen. Both cases are reported with the braces message.
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.IMPROPER_BRACES", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return false;
        }

        // doCreateService returns false only when its reader or the service cannot be set up, and
        // in that case the page messages are already set. Parse problems return true and are
        // handled through logEnable below.
        if (!doCreateService())
            return false;

        // The log is registered for download in every case that gets this far, even when nothing
        // was logged.
        setDownloadPath(logFile);
        resultStrings.put("ImportServiceTask.storedTaskID", storedTaskID);


        // Any logged problem rolls the import back by deleting the new service. A DHCPException
        // from the delete is ignored, and the result still points to the log.
        if (logEnable == true)
        {
            try
            {
                if (objDHCPService != null)
                    objDHCPService.delete(false);

            } catch (DHCPException de)
            {
            }
            resultStrings.put("LogEnable", "true");
            resultStrings.put("ImportServiceTask.LogFilePath", downLoadFilePath);
        } else
        {
            //Update Server settings.
            if (serverStatements.size() > 0 && !mServer.equalsIgnoreCase("") &&
                    mServer != null && mServer.length() != 0)
            {
                // Each server statement from the file replaces the existing value for its keyword.
                // For example, a vector holding keyword k and values 1 and 2 is stored as k mapped
                // to 1,2.
                for (int i = 0; i < serverStatements.size(); i++)
                {
                    Vector statements = (Vector)serverStatements.elementAt(i);
                    String statementType = (String)statements.elementAt(0);
                    String hashVal = genHashValue(statements);
                    curServerSettings.put(statementType, hashVal);
                }
                // curServerSettings was seeded from the server, so the list written here keeps the
                // server statements the file did not mention and replaces those it did.
                Vector allOptions = genHashToVector();
                mDefServer.mStatements.setAllConfiguredOption(allOptions);
            }
            //Update Server
            try
            {
                // A failed server write returns the server-failure messages and false; the service
                // created earlier stays in place.
                if (!mServer.equalsIgnoreCase("") && mServer != null &&
                        mServer.length() != 0)
                    mDefServer.update();
            } catch (DHCPException de)
            {
                //Server update failed
                return DHCPServerFailureUpdate();
            }

            // LogEnable tells the result page whether to offer the log link.
            resultStrings.put("LogEnable", "false");
        }

        //Return success
        return DHCPSuccessCheck();
    }

    /**
     * Rebuilds statement vectors from curServerSettings. authoritative becomes [authoritative]
     * when true or [not, authoritative] when false, and it is placed after all other entries.
     * Every other key becomes [key, value], with the comma-joined value as a single element. The
     * authoritative entry is removed from the map in the process.
     */
    private Vector genHashToVector()
    {
        Vector retVect = new Vector();
        Vector tempVect = new Vector();
        if (curServerSettings.containsKey("authoritative"))
        {
            if (((String)curServerSettings.get("authoritative")).equals("true"))
            {
                tempVect.add("authoritative");
            } else
            {
                tempVect.add("not");
                tempVect.add("authoritative");
            }
            curServerSettings.remove("authoritative");
        }

        // Hashtable enumeration order is unspecified, so the statements keep neither the order of
        // the file nor that of the server's earlier list.
        Enumeration e = curServerSettings.keys();
        String currentKey = null;
        String currentVal = null;
        while (e.hasMoreElements())
        {
            currentKey = e.nextElement().toString();
            currentVal = (String)curServerSettings.get(currentKey);
            Vector currentVect = new Vector();
            currentVect.add(currentKey);
            currentVect.add(currentVal);
            retVect.add(currentVect);
        }
        if (tempVect.size() > 0)
            retVect.add(tempVect);
        return retVect;
    }

    /**
     * Joins every element after the first, which is the statement keyword, with commas and no
     * spaces. [k, a, b] gives a,b, and a vector holding only the keyword gives the empty string.
     */
    private String genHashValue(Vector vect)
    {
        String outVal = "";
        for (int i = 1; i < vect.size(); i++)
        {
            if (i != 1)
                outVal += ",";
            outVal += (String)vect.elementAt(i);
        }
        return outVal;
    }

    /**
     * Fills the page for a failed server write: the import-failure title, the modify-server
     * failure text in bold, and the for-service failure text with a {0} placeholder. It always
     * returns false.
     */
    private boolean DHCPServerFailureUpdate()
    {

        String resourceString = eMFrameUtils.getLocalizedString(
                "DHCPResources",
                "DHCPConsts.RES_SERVICEIMPORT_FAILURE", context);
        resultStrings.put("GeneralMsg.MsgTitle", resourceString);

        resourceString =
                eMFrameUtils.getLocalizedString("DHCPResources",
                        "DHCPConsts.RES_MODIFYSERVER_FAILURE", context);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", resourceString);

        dhcpImportMessage =
                eMFrameUtils.getLocalizedString("DHCPResources",
                        "DHCPConsts.RES_SERVICEIMPORT_FAILUREFORSERVICE", context);
        resultStrings.put("GeneralMsg.MsgBodyPlainText",
                (dhcpImportMessage + " " +
                        "{0}"));
        return false;
    }

    /**
     * Appends a dot and fileExtension to logFile. Each call appends again, so it is called only
     * once, from showInitialForm.
     */
    private synchronized void downloadFileName()
    {
        /*
        * Append the extension to the log file name
        */
        logFile += ("." + fileExtension);
    }

    /*
    * Function to construct the downloadable path
    */
    private void setDownloadPath(String filename)
    {

        if (DHCPUtils.isLinuxiManServer(context))
            downLoadFilePath = "/" + dirName + "/" + filename;
        else
            downLoadFilePath = "\\" + dirName + "\\" + filename;
        ((Vector)context.getSessionCache().get("dev.DownloadableFiles")).
                add(downLoadFilePath);
    }


    /**
     * Chooses success or failure wording according to serviceInvalid. The bold text is the service
     * name and the plain text ends in a {0} placeholder. Title and text stay in fields so that a
     * later doDelete request can show them again. It returns true either way, so a logged import
     * still completes as a request.
     */
    private boolean DHCPSuccessCheck()
    {
        //Create two Message Strings
        if (!serviceInvalid)
        {
            dhcpImportTitle =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_SERVICEIMPORT_SUCCESS", context);
            dhcpImportMessage =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_SERVICEIMPORT_SUCCESSFORSERVICE", context);
        } else
        {
            dhcpImportTitle =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_SERVICEIMPORT_FAILURE", context);
            dhcpImportMessage =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_SERVICEIMPORT_FAILUREFORSERVICE", context);
        }
        if (dhcpImportTitle != null && dhcpImportMessage != null)
        {

            resultStrings.put("GeneralMsg.MsgTitle", dhcpImportTitle);

            //Forward the import service result message string
            resultStrings.put("GeneralMsg.MsgBodyBoldText", mServiceName);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",
                    (dhcpImportMessage + " " +
                            "{0}"));
        }


        return true;
    }

    /**
     * The step after the result page. It repeats the stored message when this instance produced
     * one, closes the log writer and deletes the log file. fpLog must have been set by an earlier
     * import on this instance.
     */
    private boolean doDelete()
    {
        //Forward the import service result message string
        if (dhcpImportTitle != null && dhcpImportMessage != null)
        {

            resultStrings.put("GeneralMsg.MsgTitle", dhcpImportTitle);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",
                    (dhcpImportMessage + " " +
                            "{0}"));

            resultStrings.put("GeneralMsg.MsgBodyBoldText", mServiceName);
        }
        if (pwtr != null)
            pwtr.close();

        // The result of the delete is not checked; the step returns true either way.
        if (fpLog.delete())
            ;

        return true;
    }

    /**
     * Closing brdr also closes the InputStreamReader and the stream beneath it. brdr is then
     * cleared so a second call does nothing; close errors are ignored.
     */
    private void closeReader()
    {
        if (brdr == null)
            return;
        try
        {
            brdr.close();
        } catch (IOException e)
        {
        }
        brdr = null;
    }

    /**
     * Checks the whole upload before anything is created. Text from # onward is dropped, then
     * braces are counted in reading order. The count may never drop below zero and must end at
     * zero. For example, { then { then } leaves 1 and fails, and a } before any { fails at once.
     * Braces and # inside quoted strings count like any others.
     */
    private boolean doBasicParse()
    {
        try
        {
            // Reopens the file from the start, because checkFileEmpty left its reader at end of
            // file.
            closeReader();
            FileInputStream fdis = new FileInputStream(fileName);
            irdr = new InputStreamReader(fdis);
            brdr = new BufferedReader(irdr);
        } catch (Exception e)
        {
            return false;
        }
        String input = new String();
        // A local count, so this pre-check leaves the braceCount field used by the builders
        // untouched.
        int braceCount = 0;
        try
        {
            while ((input = brdr.readLine()) != null)
            {
                if (input == null || input.length() == 0)
                    continue;
                // Comment text is cut off before counting, so braces inside comments are ignored.
                if (input.indexOf('#') >= 0)
                    input = input.substring(0, input.indexOf('#'));
                input = input.trim();
                for (int i = 0; i < input.length(); i++)
                {
                    if (input.charAt(i) == '{')
                        braceCount++;
                    if (input.charAt(i) == '}')
                        braceCount--;
                    if (braceCount < 0)
                        return false;
                }
            }
            if (braceCount != 0)
                return false;

        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the next statement ending in ;, { or }, or null at end of file. It first looks in
     * leftOver for the earliest terminator. If none is there, it appends the next non-empty
     * physical line to leftOver and calls itself to look again. A statement may therefore span any
     * number of lines, and each call level reads at most one line.
     */
    private String getLine() throws IOException
    {

        String line = null;
        String line2 = "";
        String tmpLine = null;
        if (leftOver != null && leftOver.length() > 0)
        {
            for (int i = 0; i < leftOver.length(); i++)
            {
                if (leftOver.charAt(i) == ';' || leftOver.charAt(i) == '}' ||
                        leftOver.charAt(i) == '{')
                {
                    if (i == leftOver.length() - 1)
                    {
                        line2 = leftOver;
                        leftOver = "";
                    } else
                    {
                        line2 = leftOver.substring(0, i + 1);
                        leftOver = leftOver.substring(i + 1);
                    }
                    // The terminator is set off by a space so it becomes a token of its own, and
                    // runs of whitespace collapse to one blank. Callers remove the terminator with
                    // substring(0, length - 1).
                    tmpLine = line2.substring(0, line2.length() - 1) + " " +
                            line2.substring(line2.length() - 1);
                    StringTokenizer st = new StringTokenizer(tmpLine);
                    line2 = "";
                    while (st.hasMoreTokens())
                    {
                        line2 += (" " + st.nextToken());
                    }
                    line2 = line2.trim();
                    // Each comma is then followed by exactly one space, so 'a,b ;' becomes 'a, b
                    // ;'. The loop also adds a comma after the last piece; the trim and the
                    // removal of the final character take it off again.
                    st = new StringTokenizer(line2, ",");
                    tmpLine = "";
                    while (st.hasMoreTokens())
                    {
                        tmpLine += (st.nextToken().trim() + "," + " ");
                    }
                    tmpLine = tmpLine.trim();
                    if (tmpLine != null && tmpLine.length() != 0)
                    {
                        tmpLine = tmpLine.substring(0, tmpLine.length() - 1);
                    }
                    return tmpLine;
                }
            }
        }
        try
        {
            while ((line = brdr.readLine()) != null)
            {
                lineNo++;
                // Text from # onward is dropped, except on a line starting with #poolName:. That
                // line is kept whole so doCreateAddressPool can read the pool name from it. A #
                // inside quotes cuts the line too.
                if (line.indexOf('#') >= 0 && !line.trim().startsWith("#poolName:"))
                    line = line.substring(0, line.indexOf('#'));

                // A line that is empty after comment removal is skipped but still counted in
                // lineNo.
                if (line == null || line.length() == 0)
                    continue;

                line2 = line.trim();
                // Continuation lines are joined with a single blank, so a statement split over
                // several lines reads as one.
                leftOver += (" " + line2);
                line = getLine();
                return line;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        // At end of file null is returned. Any unterminated text stays in leftOver, where
        // doCreateService reports it.
        return line;
    }

    /**
     * Records one problem. It marks the service invalid and the import for rollback, then writes
     * the message, the current statement from the line field, and a blank line. Callers prefix the
     * message with Line No and lineNo, and pwtr must already be open.
     */
    private void printLog(String logMessage)
    {
        serviceInvalid = true;
        logEnable = true;
        pwtr.println(logMessage);
        pwtr.println("Line: " + line + "\n");
    }

    /**
     * Treats the upload as empty when no name was given, the file cannot be opened, or the file
     * has no lines; a file of only blank lines is not empty. On a read error it decides by the
     * lines counted so far. brdr is left open at end of file.
     */
    private boolean checkFileEmpty()
    {
        FileInputStream fs;
        try
        {
            if (fileName == null)
                return true;
            fs = new FileInputStream(fileName);
        } catch (FileNotFoundException fne)
        {
            return true;
        }
        irdr = new InputStreamReader(fs);
        brdr = new BufferedReader(irdr);
        String input = new String();
        int numLines = 0;
        try
        {
            while ((input = brdr.readLine()) != null)
            {
                numLines++;
            }
            if (numLines == 0)
                return true;
        } catch (IOException e)
        {
            if (numLines == 0)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Creates the service, links it to the chosen server, then reads the file statement by
     * statement. Option lines become option definitions or option values, block keywords go to the
     * builders, and other statements are sorted into service or server statements. After the loop
     * the service is written three times, and the recorded zone, failover and key references are
     * applied to the created subnets and zones.
     */
    private boolean doCreateService()
    {
        Vector optionValues = new Vector();
        Vector serviceSettings = new Vector();
        Vector optionDefinitions = new Vector();

        try
        {
            // Reopens the file from its first byte, because doBasicParse read its reader to the
            // end.
            closeReader();
            FileInputStream fdis = new FileInputStream(fileName);
            irdr = new InputStreamReader(fdis);
            brdr = new BufferedReader(irdr);
        } catch (Exception e)
        {
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "ImportDHCPFileTask.InvalidFile", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return false;
        }
        mServiceName = request.getParameter(HTMLPARAM_SERVICENAME);
        mContext = request.getParameter(HTMLPARAM_EDIRCONTEXT);
        mServer = request.getParameter(HTMLPARAM_SERVERNAME);

        try
        {
            // The service is created in the directory before parsing, so nested objects have a
            // parent DN.
            objDHCPService = new DHCPService(mContext, context);
            objDHCPService.mCN.addStringValue(mServiceName);

            // The chosen server is stored on the service before the service is created; the
            // service is added to the server's list below.
            if (!mServer.equalsIgnoreCase(""))
            {
                Vector vtServer = new Vector();
                vtServer.addElement(mServer);
                objDHCPService.mServerDN.setVectorValue(vtServer);
            }

            objDHCPService.createInDirectory();

            //Attach the service to the selected server
            if (!mServer.equalsIgnoreCase("") && mServer != null &&
                    mServer.length() != 0)
            {
                // The server's service list and statements are read. The new service, written as
                // name.context, is added to the list, and the server is written at once, before
                // the file is parsed.
                mDefServer = new DHCPServer(context, mServer);
                mDefServer.mServiceDN.markAttributeToBeRead();
                mDefServer.mStatements.markAttributeToBeRead();
                mDefServer.readAttributes(null);
                //Set up previous configurations
                Vector statements = mDefServer.mStatements.getAllConfiguredOption();
                Vector vServiceDN = mDefServer.mServiceDN.getVectorValue();
                vServiceDN.add(mServiceName + "." + mContext);
                mDefServer.mServiceDN.setVectorValue(vServiceDN);
                //Apply Changes to the server;
                mDefServer.update();
                //Save previous Settings;
                for (int i = 0; i < statements.size(); i++)
                {
                    // The server's existing statements seed curServerSettings. A statement
                    // starting with not is taken as not authoritative, so [not, authoritative]
                    // stores false and [authoritative] stores true, while [k, 600] stores k mapped
                    // to 600.
                    Vector statement = (Vector)statements.elementAt(i);
                    String optionName = (String)statement.elementAt(0);
                    if (optionName.equals("authoritative"))
                        curServerSettings.put("authoritative", "true");
                    else if (optionName.equals("not"))
                        curServerSettings.put("authoritative", "false");
                    else
                    {
                        String optionValue = genHashValue(statement);
                        curServerSettings.put(optionName, optionValue);
                    }
                }
            }
        } catch (DHCPException de)
        {
            // Any failure during setup shows the exception text on the page and returns false.
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",
                    de.getStringExceptionValue(context));
            return false;
        }

        try
        {

            //While loop, through each line

            String keyword;
            Vector tempVect = new Vector();
            // Main loop, one statement per pass until getLine returns null. Only the first token
            // decides the branch. Builders called from here consume their whole block through the
            // shared line field.
            while ((line = getLine()) != null)
            {
                Vector settings = null;
                line = line.trim();
                if (line == null || line.startsWith("#") ||
                        line.length() == 0)
                    continue;
                StringTokenizer line_st = new StringTokenizer(line);
                keyword = line_st.nextToken().toLowerCase();

                //if the line isn't complete
                if (!(line.endsWith(";")) && !(line.endsWith("}")) &&
                        !(line.endsWith("{")))
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                    continue;
                }
                //If line begins with "option", meaning it is an option
                if (keyword.equalsIgnoreCase("option"))
                {
                    // An option line loses its terminator first; if it contains =, it is a
                    // definition. 'option foo code 200 = text ;' is stored as foo code 200 = text,
                    // with doubled spaces around 200 and = left by the concatenation. foo is
                    // registered to 200 through DHCPOptions.setOptionNo, so option values for foo
                    // later in the file are recognized.
                    line = line.substring(0, line.length() - 1);
                    Vector stm = new Vector();
                    StringTokenizer st = new StringTokenizer(line);
                    st.nextToken();
                    if (line.indexOf('=') != -1)
                    {
                        String temp = line.substring(0, line.indexOf('=') -
                                1);
                        String optionValue =
                                line.substring(line.indexOf('=') + 1);
                        temp = temp.trim();
                        optionValue = optionValue.trim();
                        st = new StringTokenizer(temp);
                        st.nextToken();
                        String optionName = st.nextToken();
                        keyword = optionName + " " + st.nextToken() + " ";
                        String optionType = st.nextToken();
                        keyword = keyword + " " + optionType + " ";
                        keyword += " = ";
                        st = new StringTokenizer(optionValue);
                        while (st.hasMoreTokens())
                            keyword += (st.nextToken() + " ");
                        keyword = keyword.trim();
                        DHCPOptions.setOptionNo(optionName, optionType);
                        optionDefinitions.addElement(keyword);
                        continue;
                    } else
                    {
                        // Without =, stm holds the option name followed by its value tokens.
                        // getLine has put a space after each comma, so a list a,b arrives as the
                        // tokens 'a,' and b. The number DHCPOptions gives for the name decides how
                        // the tokens are joined again.
                        stm.add(st.nextToken());
                        while (st.hasMoreElements())
                            stm.add(st.nextToken());

                        settings = new Vector();

                        if (DHCPOptions.getOptionNo((String)stm.elementAt(0)) !=
                                null)
                        {
                            String optionData = "";
                            String optionNo =
                                    DHCPOptions.getOptionNo((String)stm.elementAt(0));
                            settings.addElement(stm.get(0).toString());
                            // Options 21 and 33 join the tokens in pairs, with a space inside each
                            // pair and nothing between pairs, so a, 'b,', c, d give 'a b,c d'. An
                            // odd token count makes get(i + 1) throw, which ends the statement
                            // loop through the generic catch below.
                            if (optionNo.equalsIgnoreCase("21") ||
                                    optionNo.equalsIgnoreCase("33"))
                            {
                                for (int i = 1; i < stm.size(); i = i + 2)
                                {
                                    optionData =
                                            optionData + stm.get(i).toString() + " " +
                                                    stm.get(i + 1).toString();
                                }
                                // replaceString runs on settings while it still holds only the
                                // option name, before the value is added.
                                CommonFunction.replaceString(settings, "/", " ");
                                settings.addElement(optionData);

                            } else if (optionNo.equalsIgnoreCase("78"))
                            {
                                // Option 78 keeps a space after the first value token and
                                // concatenates the rest, so x, 'a,', b give 'x a,b'.
                                optionData = optionData +
                                        stm.get(1).toString() + " ";
                                for (int i = 2; i < stm.size(); i++)
                                {
                                    optionData += (stm.get(i).toString());
                                }
                                CommonFunction.replaceString(settings, "/", " ");
                                settings.addElement(optionData);
                            } else if (optionNo.equalsIgnoreCase("79"))
                            {
                                // Option 79 joins all value tokens with single spaces.
                                for (int i = 1; i < stm.size(); i++)
                                    optionData = optionData +
                                            stm.get(i).toString() + " ";
                                optionData = optionData.trim();
                                settings.addElement(optionData);
                            } else
                            {
                                for (int i = 1; i < stm.size(); i++)
                                    optionData += stm.get(i).toString();
                                settings.addElement(optionData);
                            }
                            optionValues.addElement(settings);
                        }
                        else
                        {
                            // An option name unknown to DHCPOptions is logged and the statement is
                            // dropped.
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }


                    }
                }
                //if line begins with any of the keywords in the
                //import options table,
                //to Construct sub-objects
                else if (ImportOptionsTable.containsKey(keyword) ||
                        (keyBraces && keyword.equalsIgnoreCase(";")))
                {
                    // Each block is built with the service DN as its parent, and a lone ; straight
                    // after a key block only clears keyBraces. An exception from a builder is
                    // logged, and the loop goes on with the next statement.
                    try
                    {
                        line_st = new StringTokenizer(line);
                        keyword = line_st.nextToken().toLowerCase();
                        if (keyword.equalsIgnoreCase("subnet"))
                            doCreateLinuxSubnet(objDHCPService.getDN(), null);
                        else if (keyword.equalsIgnoreCase("shared-network"))
                            doCreateSharedNetwork(objDHCPService.getDN());
                        else if (keyword.equalsIgnoreCase("host"))
                            doCreateHost(objDHCPService.getDN(), null);
                        else if (keyword.equalsIgnoreCase("class"))
                            doCreateUserClass(objDHCPService.getDN());
                        else if (keyword.equalsIgnoreCase("zone"))
                            doCreateLinuxZone(objDHCPService.getDN());
                        else if (keyword.equalsIgnoreCase("key"))
                            doCreateTSIGKey(objDHCPService.getDN());
                        else if (keyword.equalsIgnoreCase("failover"))
                            doCreateFailoverPeer(objDHCPService.getDN());
                        else if (keyword.equalsIgnoreCase(";") && keyBraces)
                        {
                            keyBraces = false;
                        }
                    } catch (Exception e)
                    {
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnableFileRead", context));
                    }
                }
                //if line is a service statement
                else
                {
                    // Any other statement loses its terminator and is split into a keyword and
                    // value tokens. A stray { or } arriving here is empty after that and is logged
                    // as an unknown option.
                    line = line.substring(0, line.length() - 1);
                    line = line.trim();

                    if (line == null || line.length() == 0)
                    {
                        //Error

                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnknownOption", context));
                        continue;
                    }
                    settings = new Vector();

                    StringTokenizer st = new StringTokenizer(line);

                    keyword = (st.nextToken()).toLowerCase();

                    // The keyword's table decides where the statement goes, checked in this order:
                    // service statements, then the two authoritative forms, then server
                    // statements; anything else is logged. The authoritative forms are compared
                    // against the whole statement, which getLine has reduced to single blanks.
                    settings.add(keyword);
                    while (st.hasMoreElements())
                        settings.add(st.nextToken());
                    //Types
                    if (DHCPOptions.ServiceStatementsTable.containsKey(keyword))
                        serviceSettings.add(settings);
                    else if (line.equalsIgnoreCase("not authoritative"))
                    {
                        curServerSettings.put("authoritative", "false");
                    } else if (line.equalsIgnoreCase("authoritative"))
                    {
                        curServerSettings.put("authoritative", "true");
                    } else if (DHCPOptions.ServerStatementsTable.containsKey(keyword))
                    {
                        serverStatements.add(settings);
                    } else
                    {
                        //Error
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnknownOption", context));
                        continue;

                    }
                }


            }

        } catch (IOException e)
        {
            // A read error stops parsing and returns false with the create-service failure
            // messages.
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);

            return false;
        } catch (Exception exception)
        {
            // Any other exception stops parsing but returns true; the log entry makes
            // doImportService delete the service.
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);

            return true;
        }
        //If there are things left in leftOver variable
        //Something is wrong with the file, possibly an
        //incomplete line.
        if (leftOver != null && leftOver.length() > 0)
        {
            //Error
            logEnable = true;
            // Unfinished text left at end of file is written to the log after the standard entry,
            // and the collected statements are not written to the service.
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            pwtr.println("Line: " + leftOver + "\n");
            return true;
        }

        //Assign all values
        if (serviceSettings.size() > 0)
            objDHCPService.mStatements.setAllConfiguredOption(serviceSettings);
        // The service is written once for each kind of collected data: statements first, then
        // custom option definitions, then option values. Each write is guarded separately, so a
        // failure is logged and the next write still runs.
        try
        {
            objDHCPService.update();
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.ServiceUpdateFail", context));
        }

        if (optionDefinitions.size() > 0)
            objDHCPService.mOptions.setCustomDefinition(optionDefinitions);
        try
        {
            objDHCPService.update();
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.ServiceUpdateFail", context));
        }

        if (optionValues.size() > 0)
            objDHCPService.mOptions.setOptionValues(optionValues, true);
        try
        {
            objDHCPService.update();
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.ServiceUpdateFail", context));
        }

        Vector Keys = null;
        Vector Zones = null;
        Vector FailoverPeers = null;

        // Object type identifiers used by getAllObjectDN
        int ZONE_TYPE = 5;

        int SUBNET_POOL_TYPE = 2;

        int SUBNET_TYPE = 1;

        int FAILOVER_PEER_TYPE = 7;

        int KEY_TYPE = 6;

        // Zones, failover peers and keys now under the service are fetched by type and sorted.
        Zones = objDHCPService.getAllObjectDN(ZONE_TYPE);
        DHCPUtils.sortVector(Zones);
        FailoverPeers = objDHCPService.getAllObjectDN(FAILOVER_PEER_TYPE);
        DHCPUtils.sortVector(FailoverPeers);
        Keys = objDHCPService.getAllObjectDN(KEY_TYPE);
        //set objects names to be correct
        CommonFunction.replaceString(Keys, "\\.", ".");
        DHCPUtils.sortVector(Keys);


        Vector SUBNET_POOLS;
        try
        {
            // Subnets are found both directly under the service and inside each subnet pool. A
            // DHCPException while loading them stops the linking and is logged, and the zone-key
            // step below still runs.
            SUBNET_POOLS = objDHCPService.getAllObjectDN(SUBNET_POOL_TYPE);

            DHCPUtils.sortVector(SUBNET_POOLS);


            Vector subnets =
                    objDHCPService.getAllObjectDN(SUBNET_TYPE);
            DHCPUtils.sortVector(subnets);

            for (int i = 0; i < subnets.size(); i++)
            {
                // Each subnet's own DN is the lookup key, the same value doCreateLinuxSubnet used
                // when it filled zoneTable.
                DHCPSubnet currentSubnet = new DHCPSubnet(context, (String)subnets.elementAt(i));
                String subnetDN = currentSubnet.getDN();
                //Add zones
                if (zoneTable.containsKey(subnetDN))
                {
                    // A recorded zone is written as the statement [ddns-domainname,
                    // "example.com"], passed to setConfiguredOption with index 0, and then the
                    // subnet is updated.
                    String tempZoneName = zoneTable.get(subnetDN).toString();
                    try
                    {
                        //Create The address statement
                        Vector zoneStatement = new Vector();
                        zoneStatement.addElement("ddns-domainname");
                        tempZoneName = "\"" + tempZoneName + "\"";
                        zoneStatement.addElement(tempZoneName);
                        //Add zone to subnet;
                        currentSubnet.mStatements.setConfiguredOption(zoneStatement, 0);
                        //Update subnet;
                        currentSubnet.update();
                    } catch (DHCPException de)
                    {
                        //Update failed; print error
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.FailureZoneUpdate", context) +
                                ":" +
                                tempZoneName);
                        // A failed zone write also skips the failover link of the same subnet.
                        continue;
                    }
                }
                //Add failover peer(s)
                if (failoverTable.containsKey(subnetDN))
                {
                    String failoverPeerName =
                            failoverTable.get(subnetDN).toString();
                    // The peer is loaded by its DN, formed as name plus a dot plus the service DN,
                    // and that DN becomes the subnet's only failover peer reference.
                    String failoverPeerDN = failoverPeerName + "." +
                            objDHCPService.getDN();
                    try
                    {
                        DHCPFailOverPeer objPeer =
                                new DHCPFailOverPeer(context, failoverPeerDN);
                        Vector peers = new Vector();
                        peers.addElement(objPeer.getDN());
                        currentSubnet.mFailoverPeerDN.setVectorValue(peers);
                        currentSubnet.update();
                    } catch (DHCPException de)
                    {
                        //update failure; error
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.FailureFailoverUpdate", context) +
                                ":" + failoverPeerName);
                    }
                }
            }
            // Subnets inside shared networks are found through each subnet pool and get the same
            // zone and failover treatment.
            int poolCount = SUBNET_POOLS.size();
            for (int j = 0; j < poolCount; j++)
            {
                DHCPSubnetPool objSubnetPool = new DHCPSubnetPool(context,
                        (String)SUBNET_POOLS.elementAt(j));


                //Get Subnets
                Vector poolSubnets = objSubnetPool.getAllObjectDN(SUBNET_TYPE);
                DHCPUtils.sortVector(poolSubnets);

                for (int i = 0; i < poolSubnets.size(); i++)
                {
                    DHCPSubnet currentSubnet = new DHCPSubnet(context, (String)poolSubnets.elementAt(i));
                    String subnetDN = currentSubnet.getDN();
                    //Add zones
                    if (zoneTable.containsKey(subnetDN))
                    {
                        String tempZoneName =
                                zoneTable.get(subnetDN).toString();
                        try
                        {
                            //Create The address statement
                            Vector zoneStatement = new Vector();
                            zoneStatement.addElement("ddns-domainname");
                            tempZoneName = "\"" + tempZoneName + "\"";
                            zoneStatement.addElement(tempZoneName);
                            //Add zone to subnet;
                            currentSubnet.mStatements.setConfiguredOption(zoneStatement, 0);
                            //Update subnet;
                            currentSubnet.update();
                        } catch (DHCPException de)
                        {
                            //Update failed; print error
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.FailureZoneUpdate", context) +
                                    ":" + tempZoneName);
                            continue;
                        }
                    }
                    //Add failover peer(s)
                    if (failoverTable.containsKey(subnetDN))
                    {
                        String failoverPeerName =
                                failoverTable.get(subnetDN).toString();
                        String failoverPeerDN = failoverPeerName + "." +
                                objDHCPService.getDN();
                        try
                        {
                            DHCPFailOverPeer objPeer =
                                    new DHCPFailOverPeer(context,
                                            failoverPeerDN);
                            Vector peers = new Vector();
                            peers.addElement(objPeer.getDN());
                            currentSubnet.mFailoverPeerDN.setVectorValue(peers);
                            currentSubnet.update();
                        } catch (DHCPException de)
                        {
                            //update failure; error
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.FailureFailoverUpdate", context) +
                                    ":" + failoverPeerName);
                        }
                    }
                }

            }
        } catch (DHCPException de)
        {
            // A lookup failure stops the remaining subnet links; the zone-key step below still
            // runs.
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.FailureSubnetUpdate", context));
        } catch (Exception e)
        {
            // Any other exception ends the method here with true, and the logged entry leads to
            // the rollback.
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return true;
        }


        //After everything is done; go through all Zones and match
        //them to keys
        for (int i = 0; i < Zones.size(); i++)
        {
            // Each zone whose DN is in keyTable gets its TSIG key DN set as keyName.serviceDN, but
            // only when a key of that name was created in this import. A zone that cannot be
            // loaded is skipped.
            DHCPZone temp;
            try
            {
                temp = new DHCPZone(context, (String)Zones.elementAt(i));
            } catch (DHCPException de)
            {
                continue;
            }
            String tempDN = temp.getDN();
            if (keyTable.containsKey(tempDN))
            {
                String tsigKeyName = keyTable.get(tempDN).toString();
                if (TsigTable.containsKey(tsigKeyName))
                {
                    String tsigKeyDN = tsigKeyName + "." + objDHCPService.getDN();
                    try
                    {
                        //Create Vector for key DN;
                        Vector tsigVector = new Vector();
                        tsigVector.addElement(tsigKeyDN);
                        temp.mTSIGKeyDN.setVectorValue(tsigVector);
                        //Apply changes
                        temp.update();
                    } catch (DHCPException de)
                    {
                        //Update Failed;
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.FailureKeyUpdate", context) +
                                ":" + tsigKeyName);
                    }
                }

            }
        }

        return true;

    }

    private void doCreateLinuxSubnet(String serviceDN, String SubnetPoolDN)
    {
        int curBraces = braceCount;
        String keyword = null;
        keyBraces = false;

        StringTokenizer line_st = new StringTokenizer(line);

        if (line_st.countTokens() != 4 && line_st.countTokens() != 5)
        {
            //Illegal Subnet Line
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.FailureSubnetDecl", context));
            return;
        }

        //Get the subnet address and mask
        line_st.nextToken();
        String rawSubnetName = line_st.nextToken();
        // The third token is skipped without checking that it reads netmask.
        line_st.nextToken();
        String subnetMask = line_st.nextToken();
        if (subnetMask.charAt(subnetMask.length() - 1) == '{')
            subnetMask = subnetMask.substring(0, subnetMask.length() - 1);
        //Increment Braces Count
        if (line.indexOf("{") != -1)
            braceCount++;

        //Validation check
        if (!validateSubnet(rawSubnetName, subnetMask))
        {
            // An invalid address or mask is logged and the body is skipped. Statements are read
            // and braces counted until the depth is back at the entry depth, which skips nested
            // host and pool blocks as well.
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.FailureSubnetDecl", context));
            try
            {
                for (; ;)
                {
                    line = getLine();
                    line = line.trim();
                    if (line.startsWith("#") ||
                            line.length() == 0)
                        continue;
                    if (line.indexOf("{") != -1 ||
                            line.indexOf("}") != -1)
                    {
                        if (line.indexOf("{") != -1)
                        {
                            this.braceCount++;
                        }
                        if (line.indexOf("}") != -1)
                        {
                            braceCount--;

                            if (curBraces == braceCount)
                                return;
                        }

                    }
                }
            } catch (IOException e)
            {
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.UnableFileRead", context));
                return;

            }
        }


        String propSubnetName = "";

        DHCPSubnet currentSubnet;
        //Create Subnets
        try
        {
            if (SubnetPoolDN != null &&
                    SubnetPoolDN.length() != 0 && !SubnetPoolDN.equalsIgnoreCase(""))
                currentSubnet = new DHCPSubnet(SubnetPoolDN, context);
            else
                currentSubnet = new DHCPSubnet(serviceDN, context);


            StringTokenizer st = new StringTokenizer(rawSubnetName, ".");
            while (st.hasMoreTokens())
            {
                propSubnetName += (st.nextToken() + "\\.");
            }
            propSubnetName = propSubnetName.substring(0,
                    propSubnetName.length() - 2);
            currentSubnet.mCN.addStringValue(propSubnetName);
            IPAddressTranslator objTranslate = new IPAddressTranslator();
            currentSubnet.mNetMask.addStringValue(objTranslate.convertToMaskBits(subnetMask));
            // The subnet exists in the directory before its body is read, so nested hosts and
            // pools can be created under it.
            currentSubnet.createInDirectory();
        }
        //Create Error; notify
        catch (DHCPException de)
        {
            // A directory error is shown on the page without a log entry, and the method returns
            // before reading the body.
            String resourceString =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.CREATESUBNET_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",
                    de.getStringExceptionValue(context));
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        //Parse the subnet body and collect its options and statements
        Vector optionValues = new Vector();
        Vector subnetSettings = new Vector();
        try
        {
            Vector tempVect = null;
            // Body loop, running until a lone }. Only a lone { raises the depth here; nested
            // blocks are built by the builders called below, which balance their own braces.
            for (; ;)
            {
                line = getLine();
                line = line.trim();

                if (line.startsWith("#") || line.length() == 0)
                    continue;

                if (line.equalsIgnoreCase("{"))
                    braceCount++;
                else if (line.equalsIgnoreCase("}"))
                    break;
                else
                {
                    StringTokenizer st = new StringTokenizer(line);
                    keyword = st.nextToken().toLowerCase();

                    //if the line isn't complete
                    if (!(line.endsWith(";")) &&
                            !(line.endsWith("}")) &&
                            !(line.endsWith("{")))
                    {
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnidentifiedLine", context));
                        continue;
                    }
                    // Options are formatted exactly as at service level in doCreateService,
                    // including the special joining for options 21, 33, 78 and 79.
                    if (keyword.equalsIgnoreCase("option"))
                    {

                        tempVect = new Vector();
                        line = line.substring(0, line.length() - 1);
                        line = line.trim();
                        st = new StringTokenizer(line);
                        st.nextToken();
                        tempVect.add(st.nextToken());
                        while (st.hasMoreElements())
                            tempVect.add(st.nextToken());

                        Vector optionVect = new Vector();

                        if (DHCPOptions.getOptionNo((String)tempVect.elementAt(0)) !=
                                null)
                        {
                            String optionData = "";
                            String optionNo =
                                    DHCPOptions.getOptionNo((String)tempVect.elementAt(0));
                            optionVect.addElement(tempVect.get(0).toString());
                            if (optionNo.equalsIgnoreCase("21") ||
                                    optionNo.equalsIgnoreCase("33"))
                            {
                                for (int i = 1; i < tempVect.size(); i = i + 2)
                                {
                                    optionData =
                                            optionData + tempVect.get(i).toString() + " " +
                                                    tempVect.get(i + 1).toString();
                                }
                                CommonFunction.replaceString(optionVect, "/", " ");
                                optionVect.addElement(optionData);

                            } else if (optionNo.equalsIgnoreCase("78"))
                            {

                                optionData = optionData +
                                        tempVect.get(1).toString() + " ";
                                for (int i = 2; i < tempVect.size(); i++)
                                {
                                    optionData += (tempVect.get(i).toString());
                                }
                                CommonFunction.replaceString(optionVect, "/", " ");
                                optionVect.addElement(optionData);
                            } else if (optionNo.equalsIgnoreCase("79"))
                            {
                                for (int i = 1; i < tempVect.size(); i++)
                                    optionData = optionData +
                                            tempVect.get(i).toString() + " ";
                                optionData = optionData.trim();
                                optionVect.addElement(optionData);
                            } else
                            {
                                for (int i = 1; i < tempVect.size(); i++)
                                    optionData += tempVect.get(i).toString();
                                optionVect.addElement(optionData);
                            }
                            optionValues.addElement(optionVect);
                        } else
                        {
                            //      error;
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }

                    } else if (ImportOptionsTable.containsKey(keyword))
                    {
                        // Only host and pool blocks are built inside a subnet, and a host gets the
                        // subnet as its parent. Other block keywords are logged.
                        if (keyword.equalsIgnoreCase("host"))
                            doCreateHost(objDHCPService.getDN(), currentSubnet.getDN());
                        else if (keyword.equalsIgnoreCase("pool"))
                            doCreateAddressPool(currentSubnet.getDN());

                        else
                        {
                            //error;
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnidentifiedLine", context));
                        }
                    } else
                    {
                        // Other statements keep only the keyword and the first value token. A
                        // ddns-domainname with a quoted value goes to zoneTable instead:
                        // "example.com." is stored as example.com, with the quotes and any
                        // trailing dots removed. An unquoted value is neither stored nor logged.
                        line =
                                line.substring(0, line.length() -
                                        1);
                        line = line.trim();

                        if (line == null ||
                                line.length() == 0)
                        {
                            //Error

                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }

                        tempVect = new Vector();
                        st = new StringTokenizer(line);
                        keyword = st.nextToken().toLowerCase();
                        tempVect.add(keyword);
                        String keyValue = null;
                        if (st.hasMoreTokens())
                            keyValue = st.nextToken();
                        tempVect.add(keyValue);
                        if (keyword.equalsIgnoreCase("ddns-domainname"))
                        {
                            keyValue = keyValue.trim();
                            if (keyValue.charAt(0) == '"' &&
                                    keyValue.charAt(keyValue.length() - 1) ==
                                            '"')
                            {
                                keyValue =
                                        keyValue.substring(1, keyValue.length() - 1);
                                while (keyValue != null && keyValue.length() !=
                                        0 && keyValue.charAt(keyValue.length() - 1) ==
                                        '.')
                                    keyValue = keyValue.substring(0,
                                            keyValue.length() - 1);
                                zoneTable.put(currentSubnet.getDN(), keyValue);
                            }

                        } else
                        {
                            //Constant checking
                            if (DHCPOptions.SubnetStatementsTable.containsKey(keyword))
                                subnetSettings.add(tempVect);
                            else
                            {
                                //Error
                                logEnable = true;
                                printLog("Line No " + lineNo + ":" +
                                        eMFrameUtils.getLocalizedString(
                                                "DHCPResources",
                                                "ImportDHCPFileTask.UnknownOption", context));
                                continue;

                            }
                        }

                    }
                }
            }

        } catch (IOException e)
        {
            logEnable = true;
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));

            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }
        //Assign Settings

        if (subnetSettings.size() > 0)
            for (int i = 0; i < subnetSettings.size(); i++)
                currentSubnet.mStatements.setConfiguredOption((Vector)subnetSettings.elementAt(i), 0);
        if (optionValues.size() > 0)
            currentSubnet.mOptions.setOptionValues(optionValues, true);
        try
        {
            currentSubnet.update();
        } catch (DHCPException de)
        {
            //Error; update failed;
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UpdateFailure", context) + ":" +
                    propSubnetName);
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        // line still holds the } that ended the body loop. Entering at depth 0, the header's brace
        // raised the depth to 1, and this } brings it back to 0, matching curBraces.
        if (line.equalsIgnoreCase("}"))
        {
            braceCount--;
            if (braceCount == curBraces)
                return;
            else
            {
                //Brace Error
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.WrongBraces", context));
                return;
            }
        }
    }

    /**
     * Builds a user class from 'class "name" {' and its body. The name must be quoted; otherwise
     * the whole body is skipped by counting braces. The class is created before the body is read
     * and updated once afterwards. match and spawn statements are kept whole as one string, and
     * other statements must be in DHCPOptions.UserClassStatementsTable.
     */
    private void doCreateUserClass(String serviceDN)
    {
        String keyword = null;

        String className = null;
        Vector optionValues = new Vector();
        Vector classSettings = new Vector();
        boolean valid = true;
        keyBraces = false;

        int curBraces = braceCount;

        //Read the class name
        StringTokenizer st = new StringTokenizer(line);
        if (st.hasMoreTokens())
        {
            st.nextToken();
            className = st.nextToken();
            // A brace attached to the name is cut off before the quotes are checked.
            if (className.charAt(className.length() - 1) == '{')
                className = className.substring(0, className.length() - 1);
            // Verify that the name is surrounded by two quotes
            if (className.charAt(0) == '"' &&
                    className.charAt(className.length() - 1) == '"')
                ;
            else
            {
                valid = false;
            }

        } else
            valid = false;

        if (!valid)
        {
            //error: name without quotes
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.FailureUserClassDecl", context));
            // The header brace is counted before skipping, so the skip loop stops when the body's
            // closing brace brings the depth back to the entry depth.
            if (line.indexOf("{") != -1)
                braceCount++;
            try
            {
                for (; ;)
                {
                    line = getLine();
                    line = line.trim();
                    if (line.startsWith("#") ||
                            line.length() == 0)
                        continue;
                    if (line.indexOf("{") != -1 ||
                            line.indexOf("}") != -1)
                    {
                        if (line.indexOf("{") != -1)
                        {
                            this.braceCount++;
                        }
                        if (line.indexOf("}") != -1)
                        {
                            braceCount--;

                            if (curBraces == braceCount)
                                return;
                        }

                    }

                }

            } catch (IOException e)
            {
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.UnableFileRead", context));
                return;
            } catch (Exception e)
            {
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.UnidentifiedLine", context));
                String resourceString = eMFrameUtils.getLocalizedString(
                        "DHCPResources",
                        "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
                resultStrings.put("GeneralMsg.MsgTitle", resourceString);
                String resMsg =
                        eMFrameUtils.getLocalizedString("DHCPResources",
                                "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
                return;
            }
        }

        // The surrounding quotes are removed for the CN, so "pxe" becomes pxe.
        className = className.substring(1, className.length() - 1);

        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;

        //Create the class object and add cn
        DHCPClass objClass;
        try
        {
            objClass = new DHCPClass(serviceDN, context);
            objClass.mCN.addStringValue(className);
            objClass.createInDirectory();
        }

        //If there is a DHCPException, error
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATECLASS_CREATEERROR", context) +
                    className);
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }


        try
        {
            // Body loop. A lone } lowers the depth and ends the class, so a plain class is back at
            // curBraces afterwards. Any statement containing { raises the depth and is still
            // handled as a statement. A nested block inside a class therefore leaves the depth one
            // too high and is reported as a brace error at the end.
            for (; ;)
            {
                line = getLine();
                line = line.trim();
                if (line.startsWith("#") || line.length() == 0)
                    continue;
                if (line.equalsIgnoreCase("}"))
                {
                    braceCount--;
                    break;
                }
                if (line.indexOf("{") != -1)
                    braceCount++;
                if (line.equalsIgnoreCase("{"))
                    continue;

                //if the line isn't complete
                if (!(line.endsWith(";")) &&
                        !(line.endsWith("}")) &&
                        !(line.endsWith("{")))
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                    continue;
                }

                // The terminator is dropped once, before all the branches below, so option
                // handling here works on the bare statement.
                line = line.substring(0, line.length() - 1);
                line = line.trim();

                if (line == null || line.length() == 0)
                {
                    //Error

                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnknownOption", context));
                    continue;
                }

                st = new StringTokenizer(line);
                keyword = st.nextToken().toLowerCase();

                if (keyword.equalsIgnoreCase("option"))
                {
                    Vector tempVect = new Vector();
                    st = new StringTokenizer(line);
                    st.nextToken();
                    tempVect.add(st.nextToken());
                    while (st.hasMoreElements())
                        tempVect.add(st.nextToken());

                    Vector optionVect = new Vector();

                    if (DHCPOptions.getOptionNo((String)tempVect.elementAt(0)) !=
                            null)
                    {
                        String optionData = "";
                        String optionNo =
                                DHCPOptions.getOptionNo((String)tempVect.elementAt(0));
                        optionVect.addElement(tempVect.get(0).toString());
                        if (optionNo.equalsIgnoreCase("21") ||
                                optionNo.equalsIgnoreCase("33"))
                        {
                            for (int i = 1; i < tempVect.size(); i = i + 2)
                            {
                                optionData =
                                        optionData + tempVect.get(i).toString() + " " +
                                                tempVect.get(i + 1).toString();
                            }
                            optionVect.addElement(optionData);
                            // Here replaceString runs after the value has been added, so it sees
                            // both the name and the value, unlike in the other builders.
                            CommonFunction.replaceString(optionVect, "/", " ");
                        } else if (optionNo.equalsIgnoreCase("78"))
                        {
                            optionData = optionData + tempVect.get(1).toString() + " ";
                            for (int i = 2; i < tempVect.size(); i++)
                            {
                                optionData += (tempVect.get(i).toString());
                            }
                            optionVect.addElement(optionData);
                            CommonFunction.replaceString(optionVect, "/", " ");
                        } else if (optionNo.equalsIgnoreCase("79"))
                        {
                            for (int i = 1; i < tempVect.size(); i++)
                                optionData = optionData +
                                        tempVect.get(i).toString() + " ";
                            optionData = optionData.trim();
                            optionVect.addElement(optionData);
                        } else
                        {
                            for (int i = 1; i < tempVect.size(); i++)
                                optionData += tempVect.get(i).toString();
                            optionVect.addElement(optionData);
                        }
                        optionValues.addElement(optionVect);
                    } else
                    {
                        //      error;
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnknownOption", context));
                        continue;
                    }
                } else
                {
                    //Temp vector to hold each pair of field-value
                    Vector tempVect = new Vector();


                    // match and spawn statements are kept as one string holding the keyword and
                    // all tokens joined by single blanks, for example [match if x = y].
                    if (keyword.equalsIgnoreCase("match") ||
                            keyword.equalsIgnoreCase("spawn"))
                    {
                        String matchSpawn = keyword;
                        while (st.hasMoreTokens())
                            matchSpawn += (" " + st.nextToken());
                        tempVect.add(matchSpawn);
                        classSettings.add(tempVect);
                        continue;
                    }
                    tempVect.add(keyword);
                    while (st.hasMoreElements())
                        tempVect.add(st.nextToken());

                    // Other statements are kept as [keyword, tokens...] only when the keyword is a
                    // known class statement.
                    if (DHCPOptions.UserClassStatementsTable.containsKey(keyword.toLowerCase()))
                        classSettings.add(tempVect);
                    else
                    {
                        //Invalid Option; error
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnidentifiedLine", context));
                        continue;
                    }
                }
            }
        } catch (IOException e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }
        //Assign all values found
        if (optionValues.size() > 0)
            objClass.mOptions.setOptionValues(optionValues, true);
        if (classSettings.size() > 0)
            objClass.mStatements.setAllConfiguredOption(classSettings);

        try
        {
            objClass.update();
        }
        //some problem in updating, alert
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UpdateFailure", context) +
                    ":" +
                    className);
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }
        //If all went well, return.
        if (curBraces == braceCount)
            return;
        else
        {
            //Brace Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.WrongBraces", context));
            return;
        }
    }

    /**
     * Builds a failover peer from 'failover peer "name" {' and its body of address, port, peer
     * address, peer port, split, mclt, timing, load balance and primary or secondary statements.
     * The name must be quoted and pass the host-name checks below. The peer is created only after
     * the body has been read, and only when the required settings were seen.
     */
    private void doCreateFailoverPeer(String serviceDN)
    {
        String keyword = null;

        String peerName = null;
        boolean valid = true;

        String primaryServer = null;
        String primaryPort = null;

        String secondaryServer = null;
        String secondaryPort = null;


        String split = null;
        boolean p_peerPort = false;
        boolean p_peerAddr = false;
        boolean p_addr = false;
        boolean p_port = false;
        boolean p_spt = false;
        boolean p_mclt = false;

        int curBraces = braceCount;
        keyBraces = false;

        boolean addressFirst = true;

        //Check if there 3 or more tokens
        StringTokenizer st = new StringTokenizer(line);
        // The quoted name is the third token, after failover and peer; the second token is not
        // checked.
        if (st.countTokens() > 2)
        {
            st.nextToken();
            st.nextToken();
            keyword = st.nextToken();
            if (keyword.charAt(keyword.length() - 1) == '{')
                keyword = keyword.substring(0, keyword.length() - 1);
            // Verify that the name is surrounded by two quotes
            if (keyword.charAt(0) == '"' &&
                    keyword.charAt(keyword.length() - 1) == '"')
                ;
            else
            {
                valid = false;
            }

        } else
            valid = false;

        if (!valid)
        {
            //error: name without quotes
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.FailureFailoverDecl", context));
            if (line.indexOf("{") != -1)
                braceCount++;
            try
            {
                for (; ;)
                {
                    line = getLine();
                    line = line.trim();
                    if (line.startsWith("#") ||
                            line.length() == 0)
                        continue;
                    if (line.indexOf("{") != -1 ||
                            line.indexOf("}") != -1)
                    {
                        if (line.indexOf("{") != -1)
                        {
                            this.braceCount++;
                        }
                        if (line.indexOf("}") != -1)
                        {
                            braceCount--;


                            if (curBraces == braceCount)
                                return;
                        }

                    }
                }

            } catch (IOException e)
            {
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.UnableFileRead", context));
                return;
            }
        }

        // valid is not acted on yet. The body is always read so the statement stream stays in
        // step, and valid only decides whether createInDirectory runs at the end.
        peerName = keyword.substring(1, keyword.length() - 1);

        // Verify the peer name acc to RFC 1123 format

        if (peerName == null || peerName.length() == 0 ||
                peerName.length() > 254)
        {
            valid = false;
        }

        // Leading or trailing dots and empty labels, as in a..b, also clear valid.
        if (peerName.startsWith("."))
            valid = false;

        if (peerName.endsWith("."))
            valid = false;

        if (peerName.indexOf("..") >= 0)
            valid = false;

        DHCPFailOverPeer objFailOver;
        try
        {
            // The object is only prepared here. It is created in the directory after the body,
            // when all required settings were seen.
            objFailOver = new DHCPFailOverPeer(serviceDN, context);
            objFailOver.mCN.addStringValue(peerName);
        }
        //If there is a DHCPException, error
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEFAILOVER_CREATEERROR", context) + ":" +
                    peerName);
            return;
        }

        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;


        try
        {
            // Body statements lose their terminator, and the first token selects the setting. peer
            // address and peer port are matched on the whole statement, with the value as the
            // third token; load balance max seconds takes its value from the fifth token.
            for (; ;)
            {
                line = getLine();
                line = line.trim();
                if (line.startsWith("#"))
                    continue;
                if (line.equalsIgnoreCase("}"))
                {
                    braceCount--;
                    break;
                }
                if (line.indexOf("{") != -1)
                    braceCount++;
                if (line.equalsIgnoreCase("{"))
                    continue;

                //if the line isn't complete
                if (!(line.endsWith(";")) &&
                        !(line.endsWith("}")) &&
                        !(line.endsWith("{")))
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                    continue;
                }

                line = line.substring(0, line.length() - 1);
                line = line.trim();

                if (line == null || line.length() == 0)
                {
                    //Error

                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnknownOption", context));
                    continue;
                }

                st = new StringTokenizer(line);


                String temp = "";


                if (st.hasMoreTokens())
                    temp = st.nextToken();

                if (temp.equalsIgnoreCase("address"))
                {
                    primaryServer = st.nextToken();
                    p_addr = true;
                } else if (temp.equalsIgnoreCase("port"))
                {
                    primaryPort = st.nextToken();
                    p_port = true;
                } else if (line.startsWith("peer address"))
                {
                    temp = st.nextToken();
                    secondaryServer = st.nextToken();
                    p_peerAddr = true;
                } else if (line.startsWith("peer port"))
                {
                    temp = st.nextToken();
                    secondaryPort = st.nextToken();
                    p_peerPort = true;
                } else if (temp.equalsIgnoreCase("split"))
                {
                    split = st.nextToken();
                    // split and the timing values are stored as they are read. Addresses and ports
                    // wait until the primary or secondary role is known.
                    objFailOver.mSplit.addStringValue(split);
                    p_spt = true;
                } else if (temp.equalsIgnoreCase("max-response-delay"))
                {
                    String value = st.nextToken();
                    objFailOver.mResponseDelay.addStringValue(value);
                } else if (temp.equalsIgnoreCase("max-unacked-updates"))
                {
                    String value = st.nextToken();
                    objFailOver.mUnackedUpdates.addStringValue(value);
                } else if (temp.equalsIgnoreCase("mclt"))
                {
                    String value = st.nextToken();
                    objFailOver.mMaxClientLoadTime.addStringValue(value);
                    p_mclt = true;
                } else if (line.startsWith("load balance max seconds"))
                {
                    String value = st.nextToken();
                    value = st.nextToken();
                    value = st.nextToken();
                    value = st.nextToken();
                    objFailOver.mLoadBalanceTime.addStringValue(value);

                } else if (line.equals("primary"))
                {
                    // A bare primary or secondary statement sets the role; primary is assumed when
                    // neither appears.
                    addressFirst = true;
                } else if (line.equals("secondary"))
                {
                    addressFirst = false;
                }
                //Constant checking
                else
                {
                    //Error
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context) + ":" +
                            peerName);
                }

            }
        } catch (IOException e)
        {

            // A read error ends the peer without a log entry and without creating it.
            return;
        }
        try
        {
            if (addressFirst)

            {
                objFailOver.mPrimaryServer.addStringValue(primaryServer);
                objFailOver.mSecondaryServer.addStringValue(secondaryServer);

                objFailOver.mPrimaryPort.addStringValue(primaryPort);
                objFailOver.mSecondaryPort.addStringValue(secondaryPort);

                //Create only if all required fields are set
                if (!p_addr || !p_port || !p_peerAddr || !p_peerPort || !p_spt ||
                        !valid || !p_mclt)
                {
                    //Error
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "DHCPConsts.CREATEFAILOVER_CREATEERROR", context) +
                            ":" + peerName);
                } else
                    objFailOver.createInDirectory();
            } else
            {
                objFailOver.mPrimaryServer.addStringValue(secondaryServer);
                objFailOver.mSecondaryServer.addStringValue(primaryServer);

                objFailOver.mPrimaryPort.addStringValue(secondaryPort);
                objFailOver.mSecondaryPort.addStringValue(primaryPort);

                //Create only if all required fields are set
                if (!p_addr || !p_port || !p_peerAddr || !p_peerPort || !valid)
                {
                    //Error
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "DHCPConsts.CREATEFAILOVER_CREATEERROR", context) +
                            ":" + peerName);
                } else
                    objFailOver.createInDirectory();

            }
        }
        //some problem in updating, alert
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEFAILOVER_CREATEERROR", context) + ":" +
                    peerName);
        }
        //If all went well, return.
        if (curBraces == braceCount)
            return;
        else
        {
            //Brace Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.WrongBraces", context));
            return;
        }

    }

    /**
     * Builds an address pool under the given subnet from a pool block. A range statement is
     * required, and a pool with a failover peer statement must also deny dynamic bootp clients;
     * otherwise the problem is logged and the pool is not created. The name comes from a
     * '#poolName: name;' line, or else from poolIndex. The pool is created first, then updated
     * with options, statements and class lists.
     */
    private void doCreateAddressPool(String currentSubnetDN)
    {

        String keyword = null;
        //Vectors which store the settings, field-value pairs
        String poolName = null;
        boolean poolNameAssigned = false;
        boolean assignedRange = false;
        Vector optionValues = new Vector();
        Vector poolSettings = new Vector();
        String range = null;
        String queryTo = null;
        String queryFrom = null;
        Vector deniedClasses = new Vector();
        Vector allowedClasses = new Vector();
        String allClients = "all clients";
        String allowMembersOf = "allow members of";
        String denyMembersOf = "deny members of";
        boolean bootpDenied = false;
        boolean failoverPeerGiven = false;
        //current opened braces count
        int curBraces = braceCount;

        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;
        DHCPAddressPool objAddressPool;

        try
        {
            //initialize address pool object
            objAddressPool = new DHCPAddressPool(currentSubnetDN, context);
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEADDRESSPOOL_FAILURE", context));
            return;
        }

        //while loop, going through each line and calling appropriate methods
        try
        {
            for (; ;)
            {
                //get the line
                line = getLine();
                line = line.trim();
                // For a body line '#poolName: p1;', getLine returns '#poolName: p1 ;'. Dropping
                // the last character and splitting on single spaces leaves p1 as the second word.
                // The statement then falls through to the comment skip below.
                if (line.startsWith("#poolName:"))
                {
                    line = line.substring(0,
                            line.length() - 1);
                    String words[] = line.split(" ");
                    poolName = words[1];
                    poolNameAssigned = true;

                }
                //possible lines, poolname, comments,'{' or '}'
                if (line.startsWith("#") || line.length() == 0)
                    continue;
                // The closing } restores the entry depth. A missing range, or a failover peer
                // without deny dynamic bootp clients, is logged here and the pool is not created.
                // When the depth does not match, the brace-error text is logged instead.
                if (line.equalsIgnoreCase("}"))
                {
                    braceCount--;
                    if (assignedRange == false)
                    {
                        if (curBraces == braceCount)
                        {
                            //Range probably not found;
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.InvalidPoolRange", context) +
                                    " for the subnet:" + currentSubnetDN);
                            return;
                        } else
                        {

                            //Brace Error
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.WrongBraces", context));
                            return;
                        }


                    }
                    if (failoverPeerGiven && !bootpDenied)
                    {
                        if (curBraces == braceCount)
                        {
                            //Failover needs deny dynamic bootp clients
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.DenyBootpUndecl", context) +
                                    " for the subnet:" + currentSubnetDN);
                            return;
                        } else
                        {
                            //Brace Error
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.WrongBraces", context));
                            return;
                        }
                    }
                    break;

                } else if (line.equalsIgnoreCase("{"))
                {
                    braceCount++;
                    continue;
                } else
                {

                    //if the line isn't complete
                    if (!(line.endsWith(";")) &&
                            !(line.endsWith("}")) &&
                            !(line.endsWith("{")))
                    {
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnidentifiedLine", context));
                        continue;
                    }

                    line =
                            line.substring(0, line.length() - 1);
                    line = line.trim();

                    if (line == null || line.length() == 0)
                    {
                        //Error
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnknownOption", context));
                        continue;
                    }
                    //tokenize string
                    StringTokenizer st = new StringTokenizer(line);
                    keyword = st.nextToken().toLowerCase();

                    // The option name is read from the same tokenizer, which is already past the
                    // option keyword, and the value is then formatted as in the other builders.
                    if (keyword.equalsIgnoreCase("option"))
                    {
                        Vector tempVect = new Vector();
                        tempVect.add(st.nextToken());
                        while (st.hasMoreElements())
                            tempVect.add(st.nextToken());

                        Vector optionVect = new Vector();

                        if (DHCPOptions.getOptionNo((String)tempVect.elementAt(0)) !=
                                null)
                        {
                            String optionData = "";
                            String optionNo =
                                    DHCPOptions.getOptionNo((String)tempVect.elementAt(0));
                            optionVect.addElement(tempVect.get(0).toString());
                            if (optionNo.equalsIgnoreCase("21") ||
                                    optionNo.equalsIgnoreCase("33"))
                            {
                                for (int i = 1; i < tempVect.size(); i = i + 2)
                                {
                                    optionData =
                                            optionData + tempVect.get(i).toString() + " " +
                                                    tempVect.get(i + 1).toString();
                                }
                                CommonFunction.replaceString(optionVect, "/", " ");
                                optionVect.addElement(optionData);

                            } else if (optionNo.equalsIgnoreCase("78"))
                            {
                                optionData = optionData +
                                        tempVect.get(1).toString() + " ";
                                for (int i = 2; i < tempVect.size(); i++)
                                {
                                    optionData += (tempVect.get(i).toString());
                                }
                                CommonFunction.replaceString(optionVect, "/", " ");
                                optionVect.addElement(optionData);
                            } else if (optionNo.equalsIgnoreCase("79"))
                            {
                                for (int i = 1; i < tempVect.size(); i++)
                                    optionData = optionData +
                                            tempVect.get(i).toString() + " ";
                                optionData = optionData.trim();
                                optionVect.addElement(optionData);
                            } else
                            {
                                for (int i = 1; i < tempVect.size(); i++)
                                    optionData += tempVect.get(i).toString();
                                optionVect.addElement(optionData);
                            }
                            optionValues.addElement(optionVect);
                        } else
                        {
                            //      error;
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }

                    } else if (keyword.equalsIgnoreCase("range"))
                    {
                        if (st.countTokens() == 2)
                        {
                            queryFrom = st.nextToken();
                            queryTo = st.nextToken();
                            range = queryFrom.trim() + " " + queryTo.trim();
                            assignedRange = true;
                        } else if (st.countTokens() == 3)
                        {
                            String temp = st.nextToken();
                            if (temp.equalsIgnoreCase("dynamic-bootp"))
                            {

                                queryFrom = st.nextToken();
                                queryTo = st.nextToken();
                                range = "dynamic-bootp " + queryFrom.trim() + " " +
                                        queryTo.trim();
                                assignedRange = true;
                            } else
                            {
                                //Error
                                printLog("Line No " + lineNo + ":" +
                                        eMFrameUtils.getLocalizedString(
                                                "DHCPResources",
                                                "ImportDHCPFileTask.UnidentifiedLine", context));
                                continue;
                            }

                        } else
                        {
                            //Error
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnidentifiedLine", context));
                            continue;

                        }
                    } else if (line.startsWith(allowMembersOf))
                    {
                        // 'allow members of "a" "b"' adds a and b. The first three words are
                        // skipped, and one character is cut from each end of every remaining
                        // token, so each class name must be a single quoted token.
                        StringTokenizer st2 = new StringTokenizer(line);
                        st2.nextToken();
                        st2.nextToken();
                        st2.nextToken();
                        while (st2.hasMoreTokens())
                        {
                            String temp = st2.nextToken();
                            allowedClasses.add(temp.substring(1, temp.length() - 1));
                        }
                    } else if (line.startsWith(denyMembersOf))
                    {
                        StringTokenizer st2 = new StringTokenizer(line);
                        st2.nextToken();
                        st2.nextToken();
                        st2.nextToken();
                        while (st2.hasMoreTokens())
                        {
                            String temp = st2.nextToken();
                            deniedClasses.add(temp.substring(1, temp.length() - 1));
                        }
                    } else if (line.equalsIgnoreCase("deny all clients"))
                    {
                        // Stored as the two-element statement [deny, all clients].
                        Vector denyAllClients = new Vector();
                        denyAllClients.add("deny");
                        denyAllClients.add(allClients);
                        poolSettings.add(denyAllClients);
                    } else
                    {
                        Vector tempVect = new Vector();

                        tempVect.add(keyword);
                        while (st.hasMoreElements())
                            tempVect.add(st.nextToken());

                        // Statements known to DHCPOptions.PoolStatementsTable keep their keyword
                        // and tokens. deny dynamic bootp clients and failover peer statements are
                        // stored whole as one-element statements.
                        if (DHCPOptions.PoolStatementsTable.containsKey(keyword))
                            poolSettings.add(tempVect);
                        else if (line.equalsIgnoreCase("deny dynamic bootp clients"))
                        {
                            Vector denyDynamicBootp = new Vector();
                            denyDynamicBootp.add(line);
                            poolSettings.add(denyDynamicBootp);
                            bootpDenied = true;
                        } else if (line.startsWith("failover peer"))
                        {
                            StringTokenizer st2 = new StringTokenizer(line);
                            st2.nextToken();
                            st2.nextToken();
                            keyword = st2.nextToken();
                            if (keyword.charAt(0) == '"' &&
                                    keyword.charAt(keyword.length() - 1) ==
                                            '"')
                            {
                                keyword =
                                        keyword.substring(1, keyword.length() - 1);
                                String failoverPeer = keyword + "." +
                                        objDHCPService.getDN().toString();
                                try
                                {
                                    // The peer is loaded as name.serviceDN, and a DHCPException
                                    // ends the pool without creating it.
                                    DHCPFailOverPeer objPeer =
                                            new DHCPFailOverPeer(context,
                                                    failoverPeer);
                                } catch (DHCPException de)
                                {
                                    printLog("Line No " + lineNo + ":" +
                                            eMFrameUtils.getLocalizedString(
                                                    "DHCPResources",
                                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                                    return;
                                }
                                Vector failoverStatement = new Vector();
                                failoverStatement.add(line);
                                poolSettings.add(failoverStatement);
                                failoverPeerGiven = true;
                            } else
                            {
                                printLog("Line No " + lineNo + ":" +
                                        eMFrameUtils.getLocalizedString(
                                                "DHCPResources",
                                                "ImportDHCPFileTask.UnidentifiedLine", context));
                                return;
                            }
                        } else
                        {
                            //Signal error
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                        }
                    }

                }
            }
        } catch (IOException e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        // Without a #poolName: line, the pool takes the next generated name, for example pool2 for
        // the first unnamed pool of an import.
        if (!poolNameAssigned)
        {
            poolIndex++;
            poolName = "pool" + poolIndex;
        }
        objAddressPool.mCN.addStringValue(poolName);
        objAddressPool.startAddress = queryFrom;
        objAddressPool.endAddress = queryTo;
        objAddressPool.mAddressRange.addStringValue(range);
        try
        {
            // The pool is created with its name and range first; options, statements and class
            // lists follow in a separate update.
            objAddressPool.createInDirectory();
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEADDRESSPOOL_FAILURE", context));
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }
        if (optionValues.size() > 0)
            objAddressPool.mOptions.setOptionValues(optionValues, true);
        if (poolSettings.size() > 0)
            objAddressPool.mStatements.setAllConfiguredOption(poolSettings);
        if (allowedClasses.size() > 0)
            objAddressPool.setConfiguredClasses(allowedClasses, allowMembersOf, ";");
        if (deniedClasses.size() > 0)
            objAddressPool.setConfiguredClasses(deniedClasses, denyMembersOf, ";");
        try
        {
            objAddressPool.update();
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", context));
            return;
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        //If all went well, return.
        if (curBraces == braceCount)
            return;
        else
        {
            //Brace Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.WrongBraces", context));
            return;
        }
    }


    /**
     * Builds a shared network, stored as a subnet pool under the service, from 'shared-network
     * name {' and its body; quotes around the name are optional and removed. The pool is created
     * before the body is read, so subnet blocks inside it can be created beneath it. Body options
     * and shared-network statements are written in one update at the end.
     */
    private void doCreateSharedNetwork(String serviceDN)
    {
        String keyword = null;
        String networkName = null;
        int curBraces = braceCount;
        Vector optionValues = new Vector();
        Vector networkSettings = new Vector();
        keyBraces = false;

        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;

        //Read the network name
        try
        {
            StringTokenizer st = new StringTokenizer(line);
            st.nextToken();
            networkName = st.nextToken();
            // A brace attached to the name is cut off first, then quotes are removed if both ends
            // have one.
            if (networkName.charAt(networkName.length() - 1) == '{')
                networkName = networkName.substring(0, networkName.length() - 1);
            if (networkName.charAt(0) == '"' &&
                    networkName.charAt(networkName.length() - 1) == '"')
                networkName = networkName.substring(1,
                        networkName.length() - 1);
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);

            return;
        }

        DHCPSubnetPool objSubnetPool;
        try
        {
            //Add name to data model
            objSubnetPool = new DHCPSubnetPool(serviceDN, context);
            objSubnetPool.mCN.addStringValue(networkName);

            //Create initial subnet pool object
            objSubnetPool.createInDirectory();
        }
        //In case of exception creating, notify
        catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATE_SUBNETPOOL_FAILURE", context));
            return;
        }

        //Enter the second level loop
        try
        {
            // Body loop, running until a lone }. Only a lone { raises the depth here; subnet
            // builders balance their own braces.
            for (; ;)
            {
                line = getLine();
                line = line.trim();
                if (line.startsWith("#") || line.length() == 0)
                    continue;

                if (line.equalsIgnoreCase("{"))
                {
                    braceCount++;
                    continue;
                } else
                {
                    StringTokenizer st = new StringTokenizer(line);
                    // The first token is taken before the } test. A lone } ends the body, and the
                    // depth it closes is lowered after the update at the end of the method.
                    keyword = st.nextToken().toLowerCase();

                    //Check for termination string

                    //if the line isn't complete
                    if (line.equalsIgnoreCase("}"))
                        break;
                    else if (!(line.endsWith(";")) &&
                            !(line.endsWith("}")) &&
                            !(line.endsWith("{")))
                    {
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnidentifiedLine", context));
                        continue;
                    }

                    if (keyword.equalsIgnoreCase("option"))
                    {
                        Vector tempVect = new Vector();

                        line = line.substring(0, line.length() - 1);
                        line = line.trim();

                        st = new StringTokenizer(line);
                        st.nextToken();
                        tempVect.add(st.nextToken());
                        while (st.hasMoreElements())
                            tempVect.add(st.nextToken());

                        Vector optionVect = new Vector();

                        if (DHCPOptions.getOptionNo((String)tempVect.elementAt(0)) !=
                                null)
                        {
                            String optionData = "";
                            String optionNo =
                                    DHCPOptions.getOptionNo((String)tempVect.elementAt(0));
                            optionVect.addElement(tempVect.get(0).toString());
                            if (optionNo.equalsIgnoreCase("21") ||
                                    optionNo.equalsIgnoreCase("33"))
                            {
                                for (int i = 1; i < tempVect.size(); i = i + 2)
                                {
                                    optionData =
                                            optionData + tempVect.get(i).toString() + " " +
                                                    tempVect.get(i + 1).toString();
                                }
                                CommonFunction.replaceString(optionVect, "/", " ");
                                optionVect.addElement(optionData);

                            } else if (optionNo.equalsIgnoreCase("78"))
                            {
                                optionData = optionData +
                                        tempVect.get(1).toString() + " ";
                                for (int i = 2; i < tempVect.size(); i++)
                                {
                                    optionData += (tempVect.get(i).toString());
                                }
                                CommonFunction.replaceString(optionVect, "/", " ");
                                optionVect.addElement(optionData);
                            } else if (optionNo.equalsIgnoreCase("79"))
                            {
                                for (int i = 1; i < tempVect.size(); i++)
                                    optionData = optionData +
                                            tempVect.get(i).toString() + " ";
                                optionData = optionData.trim();
                                optionVect.addElement(optionData);
                            } else
                            {
                                for (int i = 1; i < tempVect.size(); i++)
                                    optionData += tempVect.get(i).toString();
                                optionVect.addElement(optionData);
                            }
                            optionValues.addElement(optionVect);
                        } else
                        {
                            //      error;
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }

                    } else if (ImportOptionsTable.containsKey(keyword))
                    {
                        // Only subnet blocks are built inside a shared network, with the pool as
                        // their parent; other block keywords are logged.
                        if (keyword.equalsIgnoreCase("subnet"))
                            doCreateLinuxSubnet(objDHCPService.getDN(),
                                    objSubnetPool.getDN());
                        else
                        {
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnidentifiedLine", context));
                        }
                    } else
                    {
                        Vector tempVect = new Vector();
                        line =
                                line.substring(0, line.length() -
                                        1);
                        // Statements must be in DHCPOptions.SharedNetworkStatementsTable and are
                        // kept as [keyword, tokens...].
                        if (line != null && line.length() != 0)
                        {
                            st = new StringTokenizer(line);
                            keyword = st.nextToken().toLowerCase();

                            tempVect.add(keyword);
                            while (st.hasMoreElements())
                                tempVect.add(st.nextToken());

                            if (DHCPOptions.SharedNetworkStatementsTable.containsKey(keyword.toLowerCase()))
                                networkSettings.add(tempVect);
                            else
                            {
                                printLog("Line No " + lineNo + ":" +
                                        eMFrameUtils.getLocalizedString(
                                                "DHCPResources",
                                                "ImportDHCPFileTask.UnidentifiedLine", context));
                                continue;
                            }
                        } else
                        {
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }
                    }
                }
            }
        } catch (IOException e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            e.printStackTrace();
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        if (networkSettings.size() > 0)
            objSubnetPool.mStatements.setAllConfiguredOption(networkSettings);
        if (optionValues.size() > 0)
            objSubnetPool.mOptions.setOptionValues(optionValues, true);
        try
        {
            objSubnetPool.update();
        } catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.MODIFYSUBNETPOOL_FAILURE", context));
            de.printStackTrace();
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        if (line.equalsIgnoreCase("}"))
        {
            braceCount--;
            if (braceCount == curBraces)
                return;
            else
            {
                //Brace Error
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.WrongBraces", context));
                return;
            }


        }

    }

    /**
     * Builds a DNS zone object from 'zone name {', with primary and key statements in its body.
     * The name, with optional quotes, is checked character by character and label by label. The
     * zone is created only if the name is valid and a primary server was given. A key statement is
     * not applied here but recorded in keyTable under the zone's DN, to be linked after all keys
     * exist.
     */
    private void doCreateLinuxZone(String serviceDN)
    {

        String zoneName = null;
        String newZoneName = "";

        boolean valid = true;
        boolean p_addr = false;

        int curBraces = braceCount;
        keyBraces = false;

        StringTokenizer st = new StringTokenizer(line);

        try
        {
            st.nextToken();
            zoneName = st.nextToken();
            if (zoneName.charAt(zoneName.length() - 1) == '{')
                zoneName = zoneName.substring(0, zoneName.length() - 1);
            // Quotes around the zone name are optional and removed when present at both ends.
            if (zoneName.charAt(0) == '"' &&
                    zoneName.charAt(zoneName.length() - 1) == '"')
                zoneName = zoneName.substring(1, zoneName.length() - 1);

        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        //Check domain name conforms to RFC 1123 format
        if (zoneName == null || zoneName.length() == 0 ||
                zoneName.length() > 254)
            valid = false;


        // The first character may be * when it stands alone or is followed by a dot, so
        // *.example.com passes. Every other character must pass isCharValid.
        char[] charray = zoneName.toCharArray();
        for (int i = 0; i < charray.length; i++)
        {
            if (i == 0 && charray[i] == '*' &&
                    (charray.length == 1 || charray[i + 1] == '.'))
                ;
            else if (isCharValid(charray[i]))
                ;
            else
            {
                valid = false;
                break;
            }
        }

        // Each dot-separated label is escaped for the CN and may be at most 63 characters long.
        StringTokenizer tokenizer = new StringTokenizer(zoneName, ".");
        while (tokenizer.hasMoreTokens())
        {
            String tempPortion = tokenizer.nextToken();
            newZoneName += tempPortion + "\\.";


            if (tempPortion.length() > 63)
            {
                valid = false;
                break;
            }
        }
        // The last two characters, the final \., are cut off. A zone example.com. gets the CN
        // example\.com, because the trailing dot yields no empty label.
        newZoneName = newZoneName.substring(0, newZoneName.length() - 2);

        //Create and add name to Zone object
        DHCPZone objZone;
        try
        {
            objZone = new DHCPZone(serviceDN, context);
            objZone.mCN.addStringValue(newZoneName);
        }
        //If there is a DHCPException, error
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEZONE_CREATEERROR", context));
            return;
        }

        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;

        //Enter the second level loop
        try
        {
            for (; ;)
            {
                line = getLine();
                line = line.trim();
                if (line.startsWith("#"))
                    continue;

                // The loop ends at the closing } without lowering the depth; that happens after
                // the zone is created.
                if (line.equalsIgnoreCase("}"))
                    break;

                if (line.indexOf("{") != -1)
                    braceCount++;
                if (line.equalsIgnoreCase("{"))
                    continue;

                //if the line isn't complete
                if (!(line.endsWith(";")) &&
                        !(line.endsWith("}")) &&
                        !(line.endsWith("{")))
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                    continue;
                }
                line = line.substring(0, line.length() - 1);
                if (line == null || line.length() == 0)
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnknownOption", context));
                    continue;
                }

                st = new StringTokenizer(line);

                String temp = st.nextToken();

                if (temp.equalsIgnoreCase("key"))
                {
                    String keyName = st.nextToken();
                    // The keyTable key is the escaped zone name, a dot and the service DN;
                    // doCreateService compares it with each created zone's getDN(). Quotes around
                    // the key name are removed.
                    String key = newZoneName + "." + serviceDN;
                    if (keyName.charAt(0) == '"' &&
                            keyName.charAt(keyName.length() - 1) == '"')
                        keyName = keyName.substring(1, keyName.length() - 1);
                    keyTable.put(key, keyName);

                } else if (temp.equalsIgnoreCase("primary"))
                {
                    // The primary server is stored as written; it is one of the two conditions for
                    // creating the zone.
                    String serverName = st.nextToken();
                    objZone.mServerName.addStringValue(serverName);
                    p_addr = true;
                } else
                {
                    //Error
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                }
            }
        } catch (IOException e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        try
        {
            // The zone is created only with a valid name and a primary statement; otherwise it is
            // logged and dropped.
            if (valid && p_addr)
                objZone.createInDirectory();
            else
            {
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "DHCPConsts.CREATEZONE_CREATEERROR", context));
            }
        }

        //some problem in updating, notify
        catch (DHCPException de)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEZONE_CREATEERROR", context));
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        //If all went well, return.
        if (line.equalsIgnoreCase("}"))
        {
            braceCount--;
            if (braceCount == curBraces)
                return;
            else
            {
                //Brace Error
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.WrongBraces", context));
                return;
            }

        }
    }

    /**
     * Accepts ASCII letters, digits, slash, hyphen, underscore and dot, and rejects everything
     * else, including * and spaces. Character.isDigit also accepts digits from non-ASCII scripts.
     */
    public boolean isCharValid(char charToBeTested)
    {
        if (Character.isDigit(charToBeTested))
            return true;
        if (charToBeTested == '/')
            return true;
        if (charToBeTested == '-' || charToBeTested == '_' ||
                charToBeTested == '.')
            return true;
        else if (charToBeTested >= 'A' && charToBeTested <= 'Z')
            return true;
        else if (charToBeTested >= 'a' && charToBeTested <= 'z')
            return true;
        else
            return false;
    }

    /**
     * Creates a TSIG key over LDAP rather than through the directory objects used by the other
     * builders. The service's LDAP DN is looked up in a table that AlikeFunctionTask builds from
     * the dhcpServiceDN values of dhcpLocator objects, and the key is placed at cn=name under it.
     * algorithm and secret are both required. On success the key's CN is recorded in TsigTable so
     * zones can refer to it.
     */
    private void doCreateTSIGKey(String serviceDN)
    {
        String tsigName = null;
        LdapContext conn = null;
        Hashtable ldaptoNdapNameMapper =
                new Hashtable(); // used to map Ldap dn's to nDap dn's
        boolean alg = false;
        boolean sec = false;
        String secret = "";
        String algorithm = "";

        int curBraces = braceCount;

        StringTokenizer st = new StringTokenizer(line);

        try
        {
            st.nextToken();
            tsigName = st.nextToken();
            if (tsigName.charAt(tsigName.length() - 1) == '{')
                tsigName = tsigName.substring(0, tsigName.length() - 1);
            if (tsigName.charAt(0) == '"' &&
                    tsigName.charAt(tsigName.length() - 1) == '"')
                tsigName = tsigName.substring(1, tsigName.length() - 1);

        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;

        Properties env = new Properties();

        // Asks the authentication broker for an SSL connection. If the broker fails, conn stays
        // null and is passed on as it is.
        env.put("SSL", true);

        try
        {
            // Get the connection according to the user credentials
            conn = (LdapContext) context.getAuthenticationBroker().
                    getAPIObject("JndiLdap", env);
        } catch (AuthBrokerException e)
        {
            conn = null;
        }
        // A null result means no locator data was found; this is logged as a missing service name
        // and the block is left unread.
        Vector result = AlikeFunctionTask.getObjectAttributeValues(conn,
                "objectclass=dhcpLocator", "",
                "dhcpLocator", new String[]{"dhcpServiceDN"});
        if (result == null)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.ServiceNameNull", context));
            return;
        }
        AlikeFunctionTask.createNdaptoLdapHash(ldaptoNdapNameMapper,
                result, new Vector());

        DHCPTSIGKey objTSIGKey;

        try
        {
            // The key's DN is cn=name followed by the LDAP form of the service DN taken from the
            // mapping table.
            String tsigDN = "cn=" + tsigName + "," +
                    ldaptoNdapNameMapper.get(serviceDN);
            objTSIGKey = new DHCPTSIGKey(conn, "dhcpTSigKey", tsigDN, tsigName);
        }
        //If the key object cannot be built, error
        catch (Exception de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATETSIGKEY_CREATEERROR", context));
            return;
        }


        try
        {
            for (; ;)
            {
                line = getLine();
                line = line.trim();
                if (line.startsWith("#") || line == null ||
                        line.length() == 0)
                    continue;

                // A lone } ends the key. keyBraces is set at the end, so the ; that getLine splits
                // off }; is dropped by the main loop.
                if (line.equalsIgnoreCase("}") ||
                        line.equalsIgnoreCase("};"))
                    break;
                if (line.indexOf("{") != -1)
                    braceCount++;

                if (line.equalsIgnoreCase("{"))
                    continue;

                //if the line isn't complete
                if (!(line.endsWith(";")) &&
                        !(line.endsWith("}")) &&
                        !(line.endsWith("{")))
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                    continue;
                }

                st = new StringTokenizer(line);

                String temp = st.nextToken();

                // The tokens after algorithm are joined with spaces and the last character is
                // removed, dropping the ; that getLine set off. 'algorithm hmac-md5 ;' gives
                // hmac-md5.
                if (temp.equalsIgnoreCase("algorithm"))
                {
                    alg = true;
                    while (st.hasMoreTokens())
                        algorithm += (st.nextToken() + " ");
                    algorithm = algorithm.trim();
                    algorithm = algorithm.substring(0, algorithm.length() - 1);
                    objTSIGKey.setTSIGAlgorithm(algorithm.trim());

                } else if (temp.equalsIgnoreCase("secret"))
                {
                    // The secret is handled like the algorithm, and surrounding quotes are removed
                    // as well, so 'secret "XYZ" ;' gives XYZ.
                    sec = true;
                    while (st.hasMoreTokens())
                        secret += (st.nextToken() + " ");
                    secret = secret.trim();
                    secret = secret.substring(0, secret.length() - 1).trim();
                    if (secret.charAt(0) == '"' &&
                            secret.charAt(secret.length() - 1) == '"')
                        secret = secret.substring(1, secret.length() - 1);
                    objTSIGKey.setSecret(secret.trim());
                } else
                {
                    //Error
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                }
            }

        }

        catch (IOException e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        // The key is created only when both an algorithm and a secret statement were seen.
        if (!sec || !alg)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATETSIGKEY_CREATEERROR", context));
        } else
        {
            try
            {
                objTSIGKey.create();
                TsigCount++;
                // The CN is recorded so that zones naming this key can be linked after parsing.
                TsigTable.put(objTSIGKey.getCN(), new Integer(TsigCount));
            }
            catch (DHCPException de)
            {
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "DHCPConsts.CREATETSIGKEY_CREATEERROR", context));
            }
        }
        if (line.equalsIgnoreCase("}"))
        {
            braceCount--;
            keyBraces = true;
            if (braceCount == curBraces)
                return;
            else
            {
                //Brace Error
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "ImportDHCPFileTask.WrongBraces", context));
                return;

            }

        }

    }

    /**
     * Builds a host from 'host name {' under subnetDN when one is given, otherwise under the
     * service. The body supplies hardware addresses, a dhcp-client-identifier, other options and
     * host statements. All values are set on the object before createInDirectory, so there is no
     * separate update. The host is created only if it has a hardware address or a client
     * identifier.
     */
    private void doCreateHost(String serviceDN, String subnetDN)
    {
        int curBraces = braceCount;
        keyBraces = false;

        String hostName = null;

        Vector optionValues = new Vector();
        Vector hostSettings = new Vector();

        Vector dhcpValues = new Vector();
        Vector hardwareValues = new Vector();
        Vector tempVect;


        Vector allSettings = new Vector();
        String tempString;
        StringTokenizer st;
        boolean pIPClient = false, pHW = false;

        st = new StringTokenizer(line);

        try
        {
            st.nextToken();
            // The host name is taken as written, quotes included, with an attached { removed.
            hostName = st.nextToken();
            if (hostName.charAt(hostName.length() - 1) == '{')
                hostName = hostName.substring(0, hostName.length() - 1);
        } catch (Exception e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }
        //Increment braces count
        if (line.indexOf("{") != -1)
            braceCount++;


        DHCPHost objHost;
        try
        {
            //Add host name to data model
            if (subnetDN != null &&
                    subnetDN.length() != 0 && !subnetDN.equalsIgnoreCase(""))
                objHost = new DHCPHost(subnetDN, context);
            else
                objHost = new DHCPHost(serviceDN, context);
            objHost.mCN.addStringValue(hostName);
        }
        //If there is a DHCPException, error
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEHOST_CREATEERROR", context));
            return;
        }

        //Enter the second level loop
        try
        {
            for (; ;)
            {
                line = getLine();
                line = line.trim();
                if (line.startsWith("#") || line.length() == 0)
                    continue;

                if (line.equalsIgnoreCase("}"))
                {
                    braceCount--;
                    break;
                }
                if (line.indexOf("{") != -1)
                    braceCount++;

                if (line.equalsIgnoreCase("{"))
                    continue;

                //if the line isn't complete
                if (!(line.endsWith(";")) &&
                        !(line.endsWith("}")) &&
                        !(line.endsWith("{")))
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnidentifiedLine", context));
                    continue;
                }

                // The terminator is dropped; the space getLine put before it remains, which
                // StringTokenizer ignores.
                line = line.substring(0, line.length() - 1);
                if (line == null || line.length() == 0)
                {
                    printLog("Line No " + lineNo + ":" +
                            eMFrameUtils.getLocalizedString(
                                    "DHCPResources",
                                    "ImportDHCPFileTask.UnknownOption", context));
                    continue;
                }

                st = new StringTokenizer(line);

                String temp = st.nextToken().toLowerCase();

                if (temp.equalsIgnoreCase("option"))
                {
                    tempVect = new Vector();
                    tempString = st.nextToken();
                    tempVect.add(tempString);
                    while (st.hasMoreElements())
                        tempVect.add(st.nextToken());

                    Vector optionVect = new Vector();

                    if (DHCPOptions.getOptionNo((String)tempVect.elementAt(0)) !=
                            null)
                    {
                        String optionData = "";
                        String optionNo =
                                DHCPOptions.getOptionNo((String)tempVect.elementAt(0));
                        optionVect.addElement(tempVect.get(0).toString());
                        if (optionNo.equalsIgnoreCase("21") ||
                                optionNo.equalsIgnoreCase("33"))
                        {
                            for (int i = 1; i < tempVect.size(); i = i + 2)
                            {
                                optionData =
                                        optionData + tempVect.get(i).toString() + " " +
                                                tempVect.get(i + 1).toString();
                            }
                            CommonFunction.replaceString(optionVect, "/", " ");
                            optionVect.addElement(optionData);

                        } else if (optionNo.equalsIgnoreCase("78"))
                        {
                            optionData = optionData + tempVect.get(1).toString() + " ";
                            for (int i = 2; i < tempVect.size(); i++)
                            {
                                optionData += (tempVect.get(i).toString());
                            }
                            CommonFunction.replaceString(optionVect, "/", " ");
                            optionVect.addElement(optionData);
                        } else if (optionNo.equalsIgnoreCase("79"))
                        {
                            for (int i = 1; i < tempVect.size(); i++)
                                optionData = optionData +
                                        tempVect.get(i).toString() + " ";
                            optionData = optionData.trim();
                            optionVect.addElement(optionData);
                        } else
                        {
                            for (int i = 1; i < tempVect.size(); i++)
                                optionData += tempVect.get(i).toString();
                            optionVect.addElement(optionData);
                        }
                        optionValues.addElement(optionVect);
                    } else
                    {
                        // An option unknown to DHCPOptions is still accepted when it is
                        // dhcp-client-identifier. Its first value token is kept as a name and
                        // value pair for setDHCPOption.
                        if (tempString.equalsIgnoreCase("dhcp-client-identifier"))
                        {
                            //Create dhcp type 61 option
                            pIPClient = true;
                            dhcpValues.add("dhcp-client-identifier");
                            dhcpValues.add(tempVect.elementAt(1).toString());
                        } else
                        {
                            printLog("Line No " + lineNo + ":" +
                                    eMFrameUtils.getLocalizedString(
                                            "DHCPResources",
                                            "ImportDHCPFileTask.UnknownOption", context));
                            continue;
                        }
                    }
                } else if (temp.equalsIgnoreCase("hardware"))
                {
                    String hardwareType = "";
                    String hardwareAddress = "";
                    // 'hardware ethernet 00:11:22:33:44:55' is stored as 'ethernet
                    // 00:11:22:33:44:55', and several hardware statements add several values.
                    hardwareType = st.nextToken();
                    hardwareAddress = st.nextToken();
                    hardwareValues.addElement(hardwareType + " " + hardwareAddress);
                    pHW = true;
                } else
                {
                    // Other statements need at least one value token. They are kept whole when the
                    // keyword is in HostStatementsTable; otherwise a statement whose first value
                    // is booting is kept as just those two words, so 'deny booting' becomes [deny,
                    // booting].
                    tempVect = new Vector();
                    tempVect.add(temp);
                    tempString = st.nextToken();
                    tempVect.add(tempString);
                    while (st.hasMoreElements())
                        tempVect.add(st.nextToken());

                    if (DHCPOptions.HostStatementsTable.containsKey(temp))
                        hostSettings.add(tempVect);
                    else if (tempString.equalsIgnoreCase("booting"))
                    {
                        tempVect = new Vector();
                        tempVect.add(temp);
                        tempVect.add(tempString);
                        hostSettings.add(tempVect);
                    } else
                    {
                        //Error
                        printLog("Line No " + lineNo + ":" +
                                eMFrameUtils.getLocalizedString(
                                        "DHCPResources",
                                        "ImportDHCPFileTask.UnidentifiedLine", context));
                    }
                }

            }
        } catch (IOException e)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnableFileRead", context));
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        //Update values
        if (hardwareValues.size() > 0)
            objHost.mHWAddress.setVectorValue(hardwareValues);
        if (allSettings.size() > 0)
            objHost.mStatements.setConfiguredOption(allSettings, 0);
        if (dhcpValues.size() > 0)
            objHost.mOptions.setDHCPOption(dhcpValues);
        if (optionValues.size() > 0)
            objHost.mOptions.setOptionValues(optionValues, true);
        if (hostSettings.size() > 0)
            objHost.mStatements.setAllConfiguredOption(hostSettings);

        //Apply changes
        try
        {
            //A host needs a hardware address or a client identifier
            if (!pHW && !pIPClient)
            {
                //Error
                printLog("Line No " + lineNo + ":" +
                        eMFrameUtils.getLocalizedString(
                                "DHCPResources",
                                "DHCPConsts.CREATEHOST_CREATEERROR", context));
            } else
                objHost.createInDirectory();
        }
        //some problem in updating, notify
        catch (DHCPException de)
        {
            //Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "DHCPConsts.CREATEHOST_CREATEERROR", context));
            return;
        } catch (Exception exception)
        {
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.UnidentifiedLine", context));
            String resourceString = eMFrameUtils.getLocalizedString(
                    "DHCPResources",
                    "DHCPConsts.RES_IMPORTSERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", resourceString);
            String resMsg =
                    eMFrameUtils.getLocalizedString("DHCPResources",
                            "DHCPConsts.RES_CREATESERVICE_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", resMsg);
            return;
        }

        // As in the class builder, a nested block inside a host leaves the depth one too high
        // here, and it is logged as a brace error.
        if (curBraces == braceCount)
            return;
        else
        {
            //Brace Error
            printLog("Line No " + lineNo + ":" +
                    eMFrameUtils.getLocalizedString(
                            "DHCPResources",
                            "ImportDHCPFileTask.WrongBraces", context));
            return;
        }
    }

    /**
     * Prepares the first page. It sets the fixed log name dhcpLogFile.txt and the download
     * directory name, then reads the locator's server list and returns it sorted under keys
     * prefixed Task.Server. for the form's server choice. It returns false when no locator object
     * can be initialised, after passing the create-service failure text to
     * initializeLocatorObject.
     */
    private boolean showInitialForm()
    {

        // keys used to pass values to the form
        fileExtension = "txt";
        dirName = "DhcpDownLoad";
        logFile = "dhcpLogFile";
        downloadFileName();
        Locator objLocator = null;

        objLocator =
                AlikeFunctionTask.initializeLocatorObject(resultStrings,
                        context, eMFrameUtils.getLocalizedString(
                        "DHCPResources",
                        "DHCPConsts.RES_CREATESERVICE_FAILURE", context));
        if (objLocator == null)
            return false;

        objLocator.mDHCPServers.markAttributeToBeRead();
        objLocator.readAttributes();

        Vector vtServers = objLocator.mDHCPServers.getVectorValue();
        for (int i = 0; i < vtServers.size(); i++)
        {
            DHCPUtils.sortVector(vtServers);
        }
        AlikeFunctionTask.createReturnList(vtServers, resultStrings, "Task.Server.");

        // all done... return true (i.e. no error)
        return true;
    }


    private boolean validateSubnet(String subnetName, String subnetMask)
    {
        int[] subnetBits = new int[4];
        int[] subnetMaskBits = new int[4];

        StringTokenizer st = new StringTokenizer(subnetName, ".");
        // StringTokenizer skips empty parts, so 10..1.0 yields three tokens and is rejected here.
        if (st.countTokens() != 4)
        {
            return false;
        }
        // Integer.parseInt accepts a leading sign, so -1 parses and is then rejected by the range
        // tests.
        subnetBits[0] = Integer.parseInt(st.nextToken());
        subnetBits[1] = Integer.parseInt(st.nextToken());
        subnetBits[2] = Integer.parseInt(st.nextToken());
        subnetBits[3] = Integer.parseInt(st.nextToken());


        st = new StringTokenizer(subnetMask, ".");
        if (st.countTokens() != 4)
        {
            return false;
        }
        subnetMaskBits[0] = Integer.parseInt(st.nextToken());
        subnetMaskBits[1] = Integer.parseInt(st.nextToken());
        subnetMaskBits[2] = Integer.parseInt(st.nextToken());
        subnetMaskBits[3] = Integer.parseInt(st.nextToken());


        // Ranges for the octets in a IP Address

        if (subnetBits[0] < 0 || subnetBits[0] > 255)
            return false;
        if (subnetBits[1] < 0 || subnetBits[1] > 255)
            return false;

        if (subnetBits[2] < 0 || subnetBits[2] > 255)
            return false;

        if (subnetBits[3] < 0 || subnetBits[3] > 255)
            return false;

        // Ranges for the octets in a Subnet mask

        if (subnetMaskBits[0] < 0 || subnetMaskBits[0] > 255)
            return false;

        if (subnetMaskBits[1] < 0 || subnetMaskBits[1] > 255)
            return false;

        if (subnetMaskBits[2] < 0 || subnetMaskBits[2] > 255)
            return false;

        if (subnetMaskBits[3] < 0 || subnetMaskBits[3] > 255)
            return false;

        // First octet of the mask must not be zero

        if(subnetMaskBits[0] == 0)
            return false;

        // Check for contiguity
        int index = 0;

        while(index <= subnetMaskBits.length - 2 && subnetMaskBits[index]==255)
            index++;

        if(subnetMaskBits[index]==128 || subnetMaskBits[index]==192 || subnetMaskBits[index]==224 ||
           subnetMaskBits[index]==240 || subnetMaskBits[index]==248 || subnetMaskBits[index]==252 ||
           subnetMaskBits[index]==254)
        {
                index++;
        }

        while(index <= subnetMaskBits.length - 1 && subnetMaskBits[index]==0)
           index++;

        if(index != subnetMaskBits.length)
            return false;

        // Reject an all-ones mask

        if(subnetMaskBits[index-1]==255)
            return false;


        // Check whether subnet address matches the subnet mask

        if(((subnetMaskBits[0] & subnetBits[0])!= subnetBits[0]) ||
            ((subnetMaskBits[1] & subnetBits[1])!= subnetBits[1]) ||
           ((subnetMaskBits[2] & subnetBits[2])!= subnetBits[2]) ||
            ((subnetMaskBits[3] & subnetBits[3])!= subnetBits[3]))
            return false;

        return true;

    }

}
