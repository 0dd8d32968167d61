/*
 * Imports a DNS zone from an uploaded zone file into directory objects, across several requests
 * driven by the nextState parameter. The initial state picks a numbered log file name and caches
 * the names of zones known to the Locator. The import state parses the file with DNSParser, turns
 * the leading SOA record into a DNSZone and adds each other record to a DNSRRSet, writing
 * per-record problems to the log file. Fields carry state between these steps, so showInitialForm
 * must run on the same object before an import for fileName and the zone-name table to be set.
 * Results go back through resultStrings as a failure, a partial result, an overwrite prompt or a
 * success.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.IPAddressValidator;
import com.novell.nps.gadgetManager.BaseGadgetInstance;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps request parameters and import progress in instance fields. The success and failure
 * handlers reset only part of them: ndsContext, overwrite, zoneType, the IP fields and
 * savedZoneAttributes keep their values between calls.
 */
public class DnsImportTask extends Task {
  HttpServletRequest req;

  TaskContext context;

  Properties resultStrings;

  DNSParser parser;

  DNSServer objServer;

  /**
   * The record being imported, as returned by parser.getResourceRecord. Element 0 is the numeric
   * type and the later elements are its data fields. createZone and createResourceRecord read it
   * from here instead of taking it as an argument.
   */
  Vector vecResourceRecord;

  /**
   * Directory container from the contextName parameter. New zones are created under it, and record
   * set names are built with it.
   */
  String ndsContext = null;

  DNSZone dnsZone;

  /**
   * Maps the common name of each zone the Locator lists to the rest of its distinguished name.
   * storeNDSZoneName fills it, and doImportDNS uses it to tell that an imported zone already
   * exists.
   */
  Hashtable ndsZoneNameHashtable = new Hashtable();

  String htmlDNSZone;

  /**
   * Protocol name to number table for WKS records, refilled by BitmapHash on every
   * createResourceRecord call.
   */
  Hashtable hash = new Hashtable();

  /**
   * Shared output buffer of createResourceRecord. It is cleared at the start of each call, so the
   * vector handed back is the same object every time.
   */
  Vector dataVector = new Vector();

  /**
   * Zone domain name taken from the SOA record. Later records are made relative to it, and it is
   * reported in the results.
   */
  String zoneDomainName = "";

  /**
   * Count of empty records met after the first record. These records are skipped and do not change
   * validRecord, so they alone never make the result partial.
   */
  int invalidRRCount;

  String dnsServerName = null;

  /**
   * First DNS name of the chosen DNS server. NS records that point at it are skipped, and when it
   * is set the server becomes the zone's designated server.
   */
  String dnsServerDomainName = null;

  DNSServer objDNSServer = null;

  boolean invalidRRFlag = false;

  /**
   * Reverse-zone suffix, matched only in this upper-case form or all lower case.
   */
  private static final String strArpa = "IN-ADDR.ARPA";

  /**
   * Task ID from the request, returned with a partial result together with the log file path.
   */
  String storedTaskID = null;

  /**
   * Log file path relative to the web application, registered in the session's list of
   * downloadable files.
   */
  String downLoadFilePath = null;

  String dirName;

  String fileName;

  String fileExtension = null;

  /**
   * Static counter shared by all instances, used to number log files. It climbs to 99 and then
   * wraps to 0, so names repeat after 100 imports.
   */
  public static int fileCounter;

  /**
   * The log file. While createLogFile runs it briefly holds the directory instead.
   */
  private File fp;

  /**
   * Error log writer; logError writes nothing while it is null.
   */
  private PrintStream ps;

  /**
   * Settings read from a zone before an overwrite deletes it. The keys are the names createZone
   * looks up when it rebuilds the zone.
   */
  Hashtable savedZoneAttributes = new Hashtable(11);

  String dnsImportTitle  = null;
  String dnsImportMessage = null;
  String filename = null;
  /**
   * Import mode from the request. 0 stops and prompts when the zone exists, 1 deletes and
   * recreates that zone, and 2 leaves it in place and goes on to the records.
   */
  int overwrite   = 0;
  /**
   * Octets of the master server address for a secondary zone; createZone joins them with dots.
   */
  String IP1 = null;
  String IP2 = null;
  String IP3 = null;
  String IP4 = null;
  /**
   * Zone type from the form, read only in a request with overwrite 0. createZone marks the zone
   * secondary when the value is Secondary.
   */
  String zoneType = null;
  
  /**
   * Dispatches on nextState. initialState, or any unknown value, shows the form; doImportDNS
   * imports; doDelete removes the log file. The form fields are read only when overwrite is 0;
   * when it is 1 or 2 they keep whatever values an earlier request left on this object.
   */
  public boolean execute(TaskContext context, Properties resultStrings) {
    
    this.context = context;
    this.resultStrings = resultStrings;

    req = context.getHttpServletRequest();
    String nextState = req.getParameter("nextState");
    storedTaskID = req.getParameter("taskId");
    if (nextState.equalsIgnoreCase("initialState")) {
      return showInitialForm();
    }
    
    if (nextState.equalsIgnoreCase("doImportDNS")) {
      // Opens the log file before the form is parsed, using the fileName that showInitialForm
      // chose.
      createLogFile();
      BaseGadgetInstance ggtInstance = new BaseGadgetInstance();
      // Parses the multipart body before the field reads below, which include the uploaded file's
      // tempFile field.
      ggtInstance.parseMultipartFormData(req, null);
      try {

        // A missing or non-numeric overwrite raises NumberFormatException, which the
        // DNSDHCPException catch below does not handle.
        overwrite = Integer.parseInt(req.getParameter("overwrite"));

        if(overwrite == 0)
           ndsContext = req.getParameter("contextName");

        if(overwrite == 0)
           dnsServerName = req.getParameter("DNSServerName");

        if(overwrite == 0)
           filename = req.getParameter("Dns_ImportFileName.tempFile");

        if(overwrite == 0) {

          // The server's DNS names are read only when a server was picked. The first name becomes
          // dnsServerDomainName, and a server with no names aborts the request with code 32.
          if ((dnsServerName != null) && (dnsServerName.length() > 0)) {
            objDNSServer = new DNSServer(context, dnsServerName);
            objDNSServer.mServerDNSNames.markAttributeToBeRead();
            objDNSServer.readAttributes();
            Vector vectorValue = objDNSServer.mServerDNSNames.getVectorValue();
            if (vectorValue.isEmpty() || vectorValue.size() <=0) {
                throw new DNSDHCPException(32);
            }
            dnsServerDomainName = vectorValue.elementAt(0).toString();
          }
          zoneType =req.getParameter("ZoneType");
          // For a Secondary zone, the four master address octets are kept for createZone.
          if (zoneType.equals("Secondary")) {
            IP1= req.getParameter("IP1");
            IP2= req.getParameter("IP2");
            IP3= req.getParameter("IP3");
            IP4= req.getParameter("IP4");
          }
        }
     }
        catch (DNSDHCPException dnsdhcpex) {
              // An error while reading the server ends the request with the failure result, before
              // any parsing.
              return DNSException(dnsdhcpex);
        }
      
      return doImportDNS();
    }
    
    // doDelete closes and deletes the log file that a partial import left behind.
    if (nextState.equalsIgnoreCase("doDelete")) {
      deleteFileObject();
      return true;
    }
    return showInitialForm();
  }

  /**
   * Prepares a new import: picks a numbered log file name, registers its path for download in the
   * session, and caches the names of zones known to the Locator. Returns false with a message when
   * no Locator object is found.
   */
  private boolean showInitialForm() {
    fileName = "dnsImportLogFile";
    dirName = "DnsDownLoad";
    fileExtension = "txt";
    // Turns the base name into, for example, dnsImportLogFile5.txt when the shared counter moves
    // from 4 to 5.
    downloadFileName();

    try {

    // get Locator Object
    boolean quitiflocatornotfound = false; 
    Locator l = new GlobalObjectManager(context).getLocatorObject(quitiflocatornotfound);
    // With no Locator, a failure title and body are put only when both localized strings exist,
    // and false is returned either way.
    if (l == null) {
          Object messagePlainHeader             = null;
          Object messagePlainText               = null;
          String strMsgHeaderText               = null;
          String strMsgText                     = null;
          strMsgHeaderText = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_ZONEIMPORT_FAILURE", context);
          strMsgText = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_NOT_FOUND",context);
          if(strMsgHeaderText != null && strMsgText != null){
              resultStrings.put("GeneralMsg.MsgTitle", strMsgHeaderText);
              resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsgText);
            }
            return false;
       }
  
      if (l != null) {
      l.mDNSZones.markAttributeToBeRead();
      l.readAttributes();
      // Builds a backslash-separated relative path such as \DnsDownLoad\dnsImportLogFile5.txt, the
      // same directory and name that createLogFile uses under the web application home.
      downLoadFilePath = new StringBuffer().append("\\").append(dirName).append("\\").append(fileName).toString();
      // Assumes the session cache already holds a dev.DownloadableFiles vector, and adds the log
      // path to it.
      Vector downLoadedFiles = (Vector) (context.getSessionCache().get ("dev.DownloadableFiles"));
      downLoadedFiles.add(downLoadFilePath);
      Vector obj2 = l.mDNSZones.getVectorValue();
      Vector obj3 = l.mDNSServers.getVectorValue();

      // Zone names are cached only when the Locator lists at least one zone.
      if (obj2.isEmpty() || obj2.size() <= 0) ;
      else
        storeNDSZoneName(obj2);
      }
   }
    catch(DNSDHCPException dnsdhcpex){
        
        // Directory errors while reading the Locator go through the common failure handler.
        return DNSException(dnsdhcpex);
    }
    
    return true;
    }
  
  /**
   * Appends the next counter value and the extension to fileName. The counter is static, so the
   * class lock, not the instance lock, keeps concurrent calls from racing on it. The counter wraps
   * after 99: from 98 it goes to 99, then 0, then 1.
   */
  private synchronized void downloadFileName() {
    synchronized (DnsImportTask.class) {
    if (fileCounter < 99) {
      fileCounter++;
    } else {
      fileCounter = 0;
    }
    fileName = new StringBuffer().append(fileName).append(fileCounter).append(
       ".").append(fileExtension).toString();
    }
  }
 /**
  * Closes the log stream and deletes the log file. A stream or file that was never created is left
  * alone.
  */
 public void deleteFileObject() {
    if (ps != null)
      ps.close();
    if (fp != null)
      fp.delete();
  }
  /**
   * Splits each zone distinguished name at its first dot. For example, example_com.dns.root
   * becomes key example_com with value dns.root. A name with no dot, or one starting with a dot,
   * maps to itself, and a later zone with the same common name replaces the earlier entry.
   */
  private void storeNDSZoneName(Vector vectorValue) {
    String strNDSZoneName = null;
    String strDNSZoneName = null;
    String strCommonName = null;
    String strContext = null;

    for (int i = 0; i < vectorValue.size(); i++) {
      int index = 0;
      strNDSZoneName = vectorValue.elementAt(i).toString();

      index = strNDSZoneName.indexOf(".");
      if (index > 0) {
        strCommonName = strNDSZoneName.substring(0, index);
        strContext = strNDSZoneName.substring(index + 1);
      } else {
        strCommonName = strNDSZoneName;
        strContext = strNDSZoneName;
      }
      ndsZoneNameHashtable.put(strCommonName, strContext);
    }
  }

  /**
   * Reverses getNDSCommonName on the part before the first dot. Underscores become dots, then
   * hashes become underscores, so my#host_example_com.dns.root gives my_host.example.com. Doing
   * the hash step first would turn the restored underscores into dots.
   */
  private String getDNSDomainName(String commonName) {
    String dnsDomainName = "";
    int index = commonName.indexOf('.');
    if (index > 0) {
      dnsDomainName = commonName.substring(0, index);
    } else {
      dnsDomainName = commonName;
    }

    dnsDomainName = dnsDomainName.replace('_', '.');
    dnsDomainName = dnsDomainName.replace('#', '_');
    return dnsDomainName;
  }
  /**
   * Encodes a DNS name as a directory common name. Underscores become hashes first, then dots
   * become underscores, so my_host.example.com gives my#host_example_com. Doing the dot step first
   * would turn the new underscores into hashes as well.
   */
  private String getNDSCommonName(String dnsDomainName) {
    String commonName = "";

    commonName = dnsDomainName.replace('_', '#');
    commonName = commonName.replace('.', '_');
    return commonName;
  }

  /**
   * Parses the uploaded file and reads rrCount records in order. The first record must be an SOA,
   * and it creates, replaces or keeps the zone according to overwrite. Each other record is added
   * to the record set named after its owner, or a new set is created when the lookup fails with
   * code 3. Record-level errors are logged and make the result partial; others end the import
   * through DNSException.
   */
  private boolean doImportDNS() {
    long rrCount = 0L;

    String strDomainName = null;
    String strCommonName = null;
    String strClass = null;
    String strDNSDomainName = null;
    String strResRType = null;
    String strDescription = null;
    String strComments = null;
    int intTTL = 0;
    String strDNSZoneName = null;
    String strNDSRecName = null;
    String strContext = null;
    int intDnsZoneClass = -1;
    boolean recordFound = false;
    boolean validRecord=true;
    int i;
    try {
     try {
          	// A missing upload path and an unopenable file both report code 24. An empty file
          	// reports 25, and any other parser failure reports 33.
          	if(filename == null)          
	            throw new DNSDHCPException(24);
    
          	if(filename!=null){
    	        parser = new DNSParser(filename);
            }
	
          	rrCount = parser.getRRCount();
      	  if (rrCount <= 0){
       		  throw new DNSDHCPException(25);
      	  }
          }
        catch(FileNotFoundException fnfe){
            throw new DNSDHCPException(24);
        }
         catch(DNSDHCPException de){
             throw de;
        }
         catch (Exception dnsparseex ) {
             throw new DNSDHCPException(33);
        }
    }
   catch(DNSDHCPException e){
        return DNSException(e);
    }      
    // Each pass reads one record, including passes that end in continue.
    for (i = 0; i < rrCount; i++) {
       try{
          try{
              vecResourceRecord = parser.getResourceRecord();

              // recordFound is set by the first non-empty record and never cleared. An empty
              // record before any data is therefore a bad file (25), while an empty record after
              // it is counted and skipped.
              if (vecResourceRecord.size() > 0) {
                strDomainName = parser.getDomainName();
                intDnsZoneClass = parser.getDNSClass();
                strResRType = vecResourceRecord.firstElement().toString();
                recordFound = true;
              }
              if (recordFound == true) {
                // the first record must be the SOA record (type 6)
                if (i == 0) {
                  if (Integer.parseInt(strResRType) != 6) {
                    throw new DNSDHCPException(25);
                  }
                }

                if (vecResourceRecord.size() > 0) {
                  ;
                }
                else {
                  invalidRRFlag = true;
                  invalidRRCount++;
                  continue;
                }

              }
            else if (vecResourceRecord.size() <= 0) {
              throw new DNSDHCPException(25);
            }
          }
         catch (EOFException eofexception) {
              // Reaching the end of the file before rrCount records were read is treated as
              // invalid file data (33).
              throw new DNSDHCPException(33);
         }
         catch (DNSDHCPException dnsdhcpex) {
              // Code 108 from the parser marks one bad record: its line is logged, the result
              // becomes partial and reading goes on. Any other code ends the import through the
              // outer catch.
              if(dnsdhcpex.getExceptionCode() == 108){
                logError(dnsdhcpex);
                validRecord=false;
                continue;
              } 
              else{
                throw dnsdhcpex;
              }
         }
        catch (Exception dnsparseex ) {
            throw new DNSDHCPException(33);
        }

        // An SOA record sets the zone for all the records after it. Special characters in the zone
        // name, or in the SOA master or mailbox fields, reject the whole import with code 90.
        if (Integer.parseInt(strResRType) == 6) {
          try{
              this.zoneDomainName = strDomainName;
              if(parser.checkForSpecialCharacters(this.zoneDomainName,false) || checkForSpecialCharactersInRdata(strResRType)){
                throw new DNSDHCPException(90);
              }
              strCommonName = getNDSCommonName(zoneDomainName);
              // A hit in the Locator's zone table means the zone already exists; for example,
              // example.com looks up example_com.
              strContext = (String) ndsZoneNameHashtable.get(strCommonName);
              if (strContext != null) {
                if (overwrite == 1) {
                  // Overwrite: the existing zone's settings are saved before it is deleted, and
                  // createZone applies them to the new zone.
                  strDNSZoneName = new StringBuffer().append(strCommonName).append(".").append(strContext).toString();
                  dnsZone = new DNSZone(context, strDNSZoneName);
                  saveZoneAttributes(dnsZone);
                  dnsZone.delete();
                } else if (overwrite == 2)
                  ;
                else {
                  // In mode 0 with an existing zone, the method returns here with Import.Overwrite
                  // set to 1 and the zone name, and nothing is imported.
                  resultStrings.put("Import.Overwrite", "1");
                  resultStrings.put("Import.zoneName",zoneDomainName);
                  return false;
                }
              } else
              {
                // For a zone the Locator does not list, a delete is tried under ndsContext. A code
                // 3 failure from it, which DNSException reports as object not found, is caught
                // below and leads to createZone.
                strDNSZoneName = new StringBuffer().append(strCommonName).append(".").append(ndsContext).toString();
                this.dnsZone = new DNSZone(context, strDNSZoneName);
                dnsZone.delete();
              }

              // In mode 1 the zone deleted above is rebuilt. In mode 2 nothing is created here.
              if ( overwrite == 1)
                 createZone(strCommonName, this.zoneDomainName);
            }
          catch (DNSDHCPException dnsdhcpException) {
            // Code 3 means there was no zone to delete, so the zone is created now. Any other
            // error, including 90, ends the import.
            if (dnsdhcpException.getExceptionCode() == 3) {
              try {
                 createZone(strCommonName, this.zoneDomainName);
              } catch (DNSDHCPException ie) {
                 return DNSException(ie);
              }
            } else
                 return DNSException(dnsdhcpException);
          }
        }
        
        else {
          try {
                
                int lastIndex = ((strDomainName.toUpperCase())).lastIndexOf((this.zoneDomainName).toUpperCase());
                if (lastIndex > 0) {
                  strNDSRecName = strDomainName.substring(0, lastIndex - 1);
                  strNDSRecName = getNDSCommonName(strNDSRecName);
                } else {
                  strNDSRecName = getNDSCommonName(strDomainName);
                }
                if (strDomainName.equalsIgnoreCase(this.zoneDomainName)) {
                  strNDSRecName = "@";
                }

                // NS records that name the chosen DNS server are skipped. The last field, such as
                // ns1.example.com. with its trailing dot removed, is compared with
                // dnsServerDomainName, and the skip does not make the result partial.
                if (Integer.parseInt(strResRType) == 2) {
                    String dbServerName = vecResourceRecord.elementAt(vecResourceRecord.
                        size() - 1).toString();
                    if (dnsServerDomainName != null
                        && dnsServerDomainName.equals(dbServerName.substring(0, dbServerName.length() - 1))) {
                      continue;
                    }
                }
                
                String strComboDN = new StringBuffer().append(strNDSRecName).
                                           append(".").append(strCommonName).
                                           append(".").append(ndsContext).toString();
                DNSRRSet rrset = new DNSRRSet(context, strComboDN);
                rrset.mRRs.markAttributeToBeRead();
                rrset.readAttributes();

                // Owner names under a reverse zone must encode a valid address.
                // InAddrArpaRRIPCheeck logs the problem itself, so only validRecord is updated
                // here.
                if (!InAddrArpaRRIPCheeck(strDomainName)) {
                    validRecord=false;
                }
                else {
                    // createResourceRecord returns an empty vector when a name has special
                    // characters or the A6 prefix is not a number; that case is logged as code 89.
                    Vector  vctRData = createResourceRecord(strNDSRecName, strDomainName, intDnsZoneClass, strResRType,rrset);
                    if(vctRData.isEmpty()){
                            logError(new DNSDHCPException(89));
                            validRecord=false;
                    }
                    else {
                        if (rrset != null) {
                            try {
                                rrset.mRRs.addValue(vctRData);
                            }
                            catch (DNSDHCPException addex) {
                                // failures adding records at the zone apex are skipped
                                if (!strNDSRecName.equalsIgnoreCase("@")) {
                                    throw addex;
                                }
                                continue;
                            }
                        }
                        rrset.update();
                    }
                }

          }
          catch (DNSDHCPException ie) {
                // When the set does not exist yet (code 3), a new set is built with this record as
                // its first value. The zone's DN is passed as the constructor's first argument,
                // and the parser's comments become the description.
                if (ie.getExceptionCode() == 3) {
                    try {
                        String strRRSetDN = new StringBuffer().append(strCommonName).
                                                   append(".").append(ndsContext).toString();

                        DNSRRSet newRRSet = new DNSRRSet(strRRSetDN, context);
        
                        if (!InAddrArpaRRIPCheeck(strDomainName)) {
                            validRecord=false;
                        }
                        else {
                            Vector  vctRData = createResourceRecord(strNDSRecName, strDomainName,intDnsZoneClass,strResRType,newRRSet);
                            if(vctRData.isEmpty()){
                                logError(new DNSDHCPException(89));
                                validRecord=false;
                            }
                            else {
                                if (newRRSet != null) {
                                    newRRSet.mRRs.addValue(vctRData);
                                }

                                strComments = parser.getComments();
                                if (strComments != null) {
                                    newRRSet.mDescription.setVectorValue(getVectroFromString(strComments));
                                }
                                newRRSet.createInDirectory();
                            }
                        }
                   }
                     catch(DNSDHCPException exp){
                        // Severe codes end the import. The record-level codes listed in
                        // checkForSeverity are logged and make the result partial.
                        if(checkForSeverity(exp)){
                              return DNSException(exp);
                        }                            
                          else {
                             logError(exp);
                             validRecord=false;
                        }
                    }
                        catch(Exception exc){
                            // Unexpected exceptions become code 36, which checkForSeverity lists
                            // as record-level, so this path always logs and continues.
                            try{
                                throw new DNSDHCPException(36);
                            }
                                 catch(DNSDHCPException exp){
                                      if(checkForSeverity(exp)){
                                         return DNSException(exp);
                                      }                            
                                      else {
                                         logError(exp);
                                         validRecord=false;
                                      }
                                 }
                        }
                }
                else{
                      if(checkForSeverity(ie)){
                         return DNSException(ie);
                      }                            
                      else {
                         logError(ie);
                         validRecord=false;
                        }
                    }
        
            }

            catch (Exception ee) {
              // Any other failure on this record is also mapped to 36, and so it is only logged.
              try {
                throw new DNSDHCPException(36);
              } catch(DNSDHCPException exp){
                if(checkForSeverity(exp)){
                  return DNSException(exp);
                }                            
                else {
                  logError(exp);
                  validRecord=false;
                }
              }
            }
          }
       }
       catch(DNSDHCPException excp){
         // Errors rethrown from the reading step (bad file, end of file, parser codes other than
         // 108) end the import here.
         return DNSException(excp);
       }         
    }
    // Any logged record problem gives a partial result and keeps the log file for download.
    // Otherwise the log is deleted and success is reported.
    if(validRecord == false)
         return DNSPartialSuccess();
         
    else{
         deleteFileObject();
         return DNSSuccess();
    }
    }
// ======================Start Error Logging==============

        private void createLogFile() {
            // Creates the DnsDownLoad directory under the web application home if it is missing,
            // and opens fileName in it for writing after closing any earlier stream. Any failure
            // is ignored, so log lines may then be lost.
            try {
                String strPath = new StringBuffer().append((context.getWebappHome()).getAbsolutePath()).
                                        append("\\").append("DnsDownLoad").toString();
                fp = new File(strPath);
                if(!fp.isDirectory())
                    fp.mkdir();
                // fp is reused here and now names the log file, which deleteFileObject later
                // deletes.
                fp = new File(strPath,fileName);
                if (ps != null)
                    ps.close();
                ps = new PrintStream(new FileOutputStream(fp),false);

            }
            catch (Exception ex){
            }
        }
        private void logError(DNSDHCPException dnsex){
        StringBuffer sbuf = new StringBuffer();
        String strError = null;
        Long lineNumber  = new Long(parser.getLineNumber());
        sbuf.append(lineNumber.toString()).append(" ");
        switch(dnsex.getExceptionCode()){
              case 36:
        	case 59:
        	case 60:
        	case 61:             
        	case 85:
                      strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_DATA",context);
                      sbuf.append(strError);
                      break;
        	case 89:
                      strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_CHARACTER",context);
                      sbuf.append(strError);
                      break;
        	case 107:
                      strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSRR.CNAMEConflict", context);
                      sbuf.append(strError);                                     
                      break;
        	case 86:
                      strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_DNAME",context);
                      sbuf.append(strError);                                     
                      break;
        
                case 63:
                        strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME",context);
                        sbuf.append(strError);                                     
                        break;
                case 108:
                              strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_RR",context);
                              sbuf.append(strError);                                     
                              break;
        
                case 57:
                                strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_DUPLICATE_RR",context);
                                sbuf.append(strError);                                     
                                break;
                case 74:
                                strError = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNS.IMPORT.INVALIDREVZONEIP",context);
                                sbuf.append(strError);                                     
                                break;
                
               
        }
        if (ps != null)
            ps.println(sbuf.toString());
        }

       
        /**
         * Separates record-level codes from fatal ones. The listed codes return false, so the
         * caller logs them and goes on; all others return true and end the import. Codes 89 and
         * 74, which doImportDNS and InAddrArpaRRIPCheeck log directly, are not in the list.
         */
        boolean checkForSeverity(DNSDHCPException dnsex){
                switch(dnsex.getExceptionCode()){
        	case  59:
        	case  60:
        	case  61:             
        	case   85:
               	case   63:
        	case    86:  
                case  36:
                case   108:
                case   57:
                case    107:
                	return false;
                default : 
                return true;       
             }
        }  
        
  /**
   * Wraps one string in a new single-element vector, the form that the setVectorValue calls take.
   */
  private Vector getVectroFromString(String testValue) {
    Vector vecValue = new Vector();
    vecValue.addElement(testValue);
    return vecValue;
  }

  /**
   * Builds a new zone under ndsContext from the SOA record still held in vecResourceRecord, so it
   * must run while that record is current. Elements 1 to 7 are the master, admin mailbox, serial,
   * refresh, retry, expire and minimum. Saved settings from a replaced zone are applied next, then
   * the secondary, reverse-zone and server settings, and finally the zone is created in the
   * directory.
   */
  private void createZone(String strCommonName, String strDNSZoneDomainName)
  throws DNSDHCPException {

    String strZoneMaster = null;
    String strAdminMailbox = null;
    String strSOASerial = "";
    String strSOARefresh = null;
    String strSOARetry = null;
    String strSOAExpire = null;
    String strSOAMinimum = null;
    String strComments = null;
    String strDescription = null;
    boolean isSecondary = false;

    dnsZone = new DNSZone(ndsContext, context);
    dnsZone.mCN.addStringValue(strCommonName);
    dnsZone.mZoneDomainName.addStringValue(strDNSZoneDomainName);
    strZoneMaster = vecResourceRecord.elementAt(1).toString();

    if (strZoneMaster != null) {
      dnsZone.mSOAZoneMaster.addStringValue(strZoneMaster);
    }

    strAdminMailbox = vecResourceRecord.elementAt(2).toString();
    if (strAdminMailbox != null) {
      dnsZone.mSOAAdminMailbox.addStringValue(strAdminMailbox);
    }

    strSOASerial = vecResourceRecord.elementAt(3).toString();
    if (strSOASerial != null) {
      dnsZone.mSOASerial.setVectorValue(getVectroFromString(strSOASerial));
    }

    strSOARefresh = vecResourceRecord.elementAt(4).toString();
    if (strSOARefresh != null) {
      dnsZone.mSOARefresh.
      setVectorValue(getVectroFromString(strSOARefresh));
    }

    strSOARetry = vecResourceRecord.elementAt(5).toString();
    if (strSOARetry != null) {
      dnsZone.mSOARetry.setVectorValue(getVectroFromString(strSOARetry));
    }

    strSOAExpire = vecResourceRecord.elementAt(6).toString();
    if (strSOAExpire != null) {
      dnsZone.mSOAExpire.
      setVectorValue(getVectroFromString(strSOAExpire));
    }

    strSOAMinimum = vecResourceRecord.elementAt(7).toString();
    if (strSOAMinimum != null) {
      dnsZone.mSOAMinimum.setVectorValue(getVectroFromString(strSOAMinimum));
    }

    strComments = parser.getComments();
    // The description is the text after the first semicolon of the parser's comments, so a comment
    // of "; main zone" gives " main zone" with a leading space. Without a semicolon, the comments
    // set no description.
    int commentIndex = (strComments == null) ? -1 : strComments.indexOf(';');
    if (commentIndex != -1) {
      strDescription = strComments.substring(commentIndex + 1);
    } else {
      strDescription = null;
    }

    if (strDescription != null) {
      dnsZone.mDescription.setVectorValue(getVectroFromString(strDescription));
    }

    // Saved settings are restored only when present and non-empty. The saved description is
    // applied after the one from the comments, so it replaces it.
    Vector vectorValue = (Vector) savedZoneAttributes.get("Zone Out Filter");
    if (vectorValue != null && vectorValue.size() != 0) {
      dnsZone.mZoneOutFilter.setFilterData(vectorValue);
    }

    vectorValue = (Vector) savedZoneAttributes.get("QueryFilter");
    if (vectorValue != null && vectorValue.size() != 0) {
      dnsZone.mQueryFilter.setVectorValue(vectorValue);
    }

    vectorValue = (Vector) savedZoneAttributes.get("AlsoNotify");
    if (vectorValue != null && vectorValue.size() != 0) {
      dnsZone.mAlsoNotify.setIPAddresses(vectorValue);
    }

    vectorValue = (Vector) savedZoneAttributes.get("UpdateFilter");
    if (vectorValue != null && vectorValue.size() != 0) {
      dnsZone.mUpdateFilter.setVectorValue(vectorValue);
    }

    vectorValue = (Vector) savedZoneAttributes.get("AdditionalOption");
    if (vectorValue != null && vectorValue.size() != 0) {
      dnsZone.mDNSAdditionalOptions.setVectorValue(vectorValue);
    }

    vectorValue = (Vector) savedZoneAttributes.get("Description");
    if (vectorValue != null && vectorValue.size() != 0) {
      dnsZone.mDescription.setVectorValue(vectorValue);
    }

    if (isSecondary) {
      if (zoneType.equals("Primary") ||
          strDNSZoneDomainName.equals(dnsServerDomainName)) {
        dnsZone.mSecondaryZone.
            setVectorValue(getVectroFromString("false"));
      }
    }

    // For a secondary zone, the master address is joined from the four octets, so 10, 0, 0 and 1
    // give 10.0.0.1. It is stored only when all four octets are present.
    if (zoneType.equals("Secondary")) {
      dnsZone.mSecondaryZone.setVectorValue(getVectroFromString("true"));
      String strMasterServerIP = new StringBuffer().append(IP1).append(".").append(
                                     IP2).append(".").append(IP3).append(".").
                                     append(IP4).toString();
      if (IP1 != null && IP2 != null && IP3 != null && IP4 != null) {
        dnsZone.mMasterServerIPAddr.setAddressStringValue(strMasterServerIP);
      }
    }

    // Reverse zones get a zone type value: 4 for IN-ADDR.ARPA in upper or lower case, and 6 for
    // upper-case IP6.INT. In both cases the suffix must appear after index 0.
    if (strDNSZoneDomainName.indexOf(strArpa) > 0 ||
        strDNSZoneDomainName.indexOf(strArpa.toLowerCase()) > 0) {
      dnsZone.mZoneType.setVectorValue(getVectroFromString("4"));
    }

    if (strDNSZoneDomainName.indexOf("IP6.INT") > 0 ) {
      dnsZone.mZoneType.setVectorValue(getVectroFromString("6"));
    }

    // With a chosen server, that server becomes the designated server and is appended to the saved
    // zone server list, unless the list is non-empty and its saved designated server is the same
    // one. With saved servers [A] and designated A, choosing A leaves [A] and choosing B gives [A,
    // B]. Without a chosen server the saved list is used as it is, which is null when nothing was
    // saved.
    if (dnsServerDomainName != null) {
      Vector vecDesignatedServer = new Vector();
      vecDesignatedServer.addElement(dnsServerName);
      dnsZone.mDesignatedServer.setVectorValue(vecDesignatedServer);
      String master = null;
      vectorValue = (Vector) savedZoneAttributes.get("DesignatedServer");
      if (vectorValue != null && vectorValue.size() != 0) {
        master = vectorValue.elementAt(0).toString();
      }

      Vector zoneServerVector = (Vector) savedZoneAttributes.get("Zone Servers");
      if (zoneServerVector == null) {
        zoneServerVector = new Vector();
      }

      if (zoneServerVector.size() == 0 || !dnsServerName.equals(master)) {

        zoneServerVector.addElement(dnsServerName);
      }
      dnsZone.mZoneServers.setVectorValue(zoneServerVector);

    } else {
      dnsZone.mZoneServers.
      setVectorValue((Vector) savedZoneAttributes.get("Zone Servers"));
  }

  dnsZone.createInDirectory();
}

/**
 * Builds the value to add to a record set: the type, the TTL as text, then the data fields,
 * reshaped for some types. It also sets the set's DNS name, common name and class. The result is
 * the shared dataVector, which is empty when the owner name or the data has special characters.
 */
private Vector createResourceRecord( String strNDSRecName, String strDomainName, int intDnsZoneClass, String strResRType,DNSRRSet rrset) {
    String strClass = "0";
    int intTTL = 0;
    String strRData = "";
    intTTL = parser.getTTL();
    BitmapHash();
    String intTTLString = new Integer(intTTL).toString();
    dataVector.clear();
                
    // The owner name is checked with true, while data and zone names are checked with false;
    // special characters here give an empty result.
    if(parser.checkForSpecialCharacters(strDomainName,true)){
        return dataVector;
    }

    if(checkForSpecialCharactersInRdata(strResRType)){
        return dataVector;
        
    }

    dataVector.addElement(strResRType);
    dataVector.addElement(intTTLString);
    switch(Integer.parseInt(strResRType)){
  
        case 5      : // CNAME
               CNameRRType(vecResourceRecord);
               break;
    
        case 11          : // WKS
    	       WksRRType(vecResourceRecord);
               break;
    
        // TXT data split over several elements is joined into element 1 and the rest removed, so
        // [16, abc, def] becomes [16, abcdef]. This changes vecResourceRecord itself.
        case 16       : // TXT
            {
                int strResRecordSize = vecResourceRecord.size();
                String strRecordData = "";
                for(int k=1;k < strResRecordSize;k++){
                    strRecordData = strRecordData + (String)vecResourceRecord.elementAt(k);
                }
                vecResourceRecord.setElementAt(strRecordData,1);
                for(int k=strResRecordSize - 1;k>= 2;k--){  //Removing the records now merged into element 1.
                    vecResourceRecord.removeElementAt(k);
                }
                dataVector.addElement(vecResourceRecord.elementAt(1).toString());
                break;
            }
        // A6 fields are copied with element 1 read as the prefix length. With prefix 128, element
        // 2 is made absolute against the parser origin; with any nonzero prefix, element 3 is. A
        // non-numeric prefix empties the result, while a record too short keeps the fields copied
        // so far.
        case 38: // A6
           {
                 int strResRecordSize = vecResourceRecord.size();
                 try{
                      int prefixLength = Integer.parseInt(vecResourceRecord.elementAt(1).toString());
                      for(int k=1;k < strResRecordSize;k++)
                      {

                          if ((prefixLength == 128) && (k == 2))
                              dataVector.addElement(parser.makename(vecResourceRecord.elementAt(k).toString(),parser.getOrigin()));

                          else if((prefixLength != 0) && (k == 3))
                              dataVector.addElement(parser.makename(vecResourceRecord.elementAt(k).toString(),parser.getOrigin()));
                          else
                              dataVector.addElement(vecResourceRecord.elementAt(k).toString());
                         }
                 }
                  catch(NumberFormatException nfe) { dataVector.clear(); }
                    catch(ArrayIndexOutOfBoundsException nfe) { }
                    break;
            }
            
            // The DNAME target in element 1 is made absolute against the origin, and the later
            // elements are copied as they are.
            case 39     : // DNAME
            {
                 int strResRecordSize = vecResourceRecord.size();
                 dataVector.addElement(parser.makename(vecResourceRecord.elementAt(1).toString(),parser.getOrigin()));
                 for(int k=2;k < strResRecordSize;k++){
                      dataVector.addElement(vecResourceRecord.elementAt(k).toString());
                 }
                 break;
            }
            // Other types copy every data element unchanged.
            default :
                 for(int k=1;k < vecResourceRecord.size();k++){
                      dataVector.addElement(vecResourceRecord.elementAt(k).toString());
                 }
                 break;
        }

    rrset.mDNSDomainName.addStringValue(strDomainName);
    rrset.mCN.addStringValue(strNDSRecName);

    String strZoneClass = null;
    // Classes 1 to 4 are kept; any other value is stored as 1.
    switch (intDnsZoneClass) {
      case 1:
        strZoneClass = "1";
        break;
      case 2:
        strZoneClass = "2";
        break;
      case 3:
        strZoneClass = "3";
        break;
      case 4:
        strZoneClass = "4";
        break;

    default:
      strZoneClass = "1";
      break;
  }
    rrset.mClass = strZoneClass;
    return dataVector; 
   }
   

 
/**
 * Checks only the data fields that hold domain names, chosen by type. For MX [15, 10,
 * mail.example.com.] it tests element 2; for SRV it tests element 4, after priority, weight and
 * port; for SOA it tests both the master and the mailbox. Unlisted types return false, and so does
 * any error, such as a record too short for the index.
 */
private boolean checkForSpecialCharactersInRdata(String strResRType){
          int strType = Integer.parseInt(strResRType);
           int index = 1;
           boolean _specialChars = false;
          try{
              switch(strType){
                
                case 2 :  // NS
                case 5 :  // CNAME
                case 7 :  // MB
                case 8 :  // MG
                case 9 :  // MR
                case 12 : // PTR
                case 39 : // DNAME
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index).toString(),false));
                break;
                
                case 6 :  // SOA
                case 14 : // MINFO
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index).toString(),false));
                if(_specialChars==false){
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+1).toString(),false));
                }
                break;
                
                case 15 : // MX
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+1).toString(),false));
                break;
                
                case 17 : // RP
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index).toString(),false));
                if(_specialChars==false){
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+1).toString(),false));
                }
                break;
                
                case 18 : // AFSDB
                case 21 : // RT
                _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+1).toString(),false));
                break;
        
                 case 26: // PX
                 _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+1).toString(),false));
                 if(_specialChars==false){
                  _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+2).toString(),false));
                 }
                 break;
                 
                 case 33: // SRV
                 _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+3).toString(),false));
                 break;
                
                // For A6, prefix 128 checks element 2, any other nonzero prefix checks element 3,
                // and prefix 0 checks nothing.
                case 38      : // A6
                 int prefixLength = Integer.parseInt(vecResourceRecord.elementAt(index).toString());
                 if(prefixLength == 128) {
                    _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index+1).toString(),false));
                   }
                 else if(prefixLength != 0) {
                     _specialChars = (parser.checkForSpecialCharacters(vecResourceRecord.elementAt(index + 2).toString(),false));
                 }
                break;
               
             }
             if(_specialChars==true) return true;     
             else 
              return false;
        }
            catch(Exception ex){
               return false;             
            }
         
}  
          

  /**
   * Copies WKS data and translates element 2, the protocol name, to its number through hash in any
   * letter case, so tcp gives 6. An unknown name adds null.
   */
  private void WksRRType(Vector vc1) {
    String protocol;
    for(int k=1;k < vc1.size();k++){
        if(k==2){
          protocol = (String)hash.get(((vc1.elementAt(k)).toString()).toUpperCase());
          dataVector.addElement(protocol);
          }
        else{
          dataVector.addElement(vc1.elementAt(k).toString());
         } 
    }
  }
  
  /**
   * Adds only the CNAME target in element 1 and ignores any further elements.
   */
  private void CNameRRType(Vector vc1){
    String cUName = vc1.elementAt(1).toString();
    dataVector.addElement(cUName);
  } 
  
  /**
   * Refills the protocol table on each call; repeated puts overwrite the same keys.
   */
  private void BitmapHash() {
    hash.put("ICMP","1");
    hash.put("IGMP","2");
    hash.put("GGP","3");
    hash.put("TCP","6");
    hash.put("EGP","8");
    hash.put("IGP","9");
    hash.put("UDP","17");
  }

private boolean InAddrArpaRRIPCheeck(String strReverseZone){
        
        int strArpaIndex = strReverseZone.indexOf(strArpa);
            if (strArpaIndex == -1) {
                strArpaIndex = strReverseZone.indexOf(strArpa.toLowerCase());
            }

             if(strArpaIndex>0) {
                    
                    String zone =  strReverseZone.substring(0, strArpaIndex-1);
                    StringBuffer getName = new StringBuffer(zone);
                    StringTokenizer strTokenizer = new StringTokenizer(getName.toString(),".");
                    int index = strTokenizer.countTokens();
                    for(int i=index;i<4;i++){
                    	getName.append(".");
                    	getName.append("0");
                     }
                      try{
              	       if(!IPAddressValidator.isValidIPAddress(getName.toString())){
              		        throw new DNSDHCPException(74);
              	        }
                     }
                    catch(DNSDHCPException dnsex){
                        logError(dnsex);
                        return false;
                     }
              }
        return true;  
  } 

/**
 * Turns an error code into the failure result. It picks a localized message by code, with a
 * generic one for unknown codes, removes the log file, puts Import.result failure with the detail
 * and the zone name, then resets the per-import state. Always returns false.
 */
private boolean DNSException(DNSDHCPException npe) {
  
  dnsImportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_ZONEIMPORT_FAILURE", context);
  switch (npe.getExceptionCode()) {
            case 7:
            dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", context);
            break;
            
            case 13:
            dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE", context);
            break;
            
            case 3:
            dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
            break;
            
            case 0:
            case 1:
            case 2:
            dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", context);
            break;
            
            case 4:
            case 11: 
                    dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", context);
                    break;
            
            case 24: 
                 dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_FILE_NOT_FOUND", context);
                 break;
    
            case 25: 
                 dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_INVALID_FILE", context);
                 break;
    
            case 36:   
            case 33:  
            case 73:  
                    dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "COMMON_CONSTS_FILE_INVALID_DATA", context);
            break;
            
            case 59:
            case 74:
                    dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS", context);
                    break;               
    
            case 60:    
                    dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME", context);
            break;
    
            case 61 :
                    dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_RR", context);
                    break;
          case 57 :
                            dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_IMP_DUPLICATE_RR", context);
                            break;
          case 88:
                   dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_ORIGIN",context);
                        break;
                case 92:
                        dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALIDGENERATE",context);
                        break;
                case 91:
                        dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALIDTTL",context);
                        break;
                 case 90:
                        dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALIDCHAR_INSOA",context);
                        break;
    
            default : 
                dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
                break;    
  }
        deleteFileObject();
        resultStrings.put("Import.result", "failure");
        resultStrings.put("Import.errorDetail", dnsImportMessage);
        // The zone name is reported before zoneDomainName is cleared below.
        resultStrings.put("Import.zoneName",zoneDomainName);
        deleteFileObject();
        ndsZoneNameHashtable.clear();
        zoneDomainName="";
        dnsImportTitle = "";
        dnsImportMessage = "";
        invalidRRFlag = false;
        invalidRRCount = 0;
        return false;
}

/**
 * Reports success only when both localized strings exist. The body is the message followed by a
 * {0} placeholder, and the zone name is put as the bold text. It then deletes the log and resets
 * the per-import state.
 */
private boolean DNSSuccess() {
    dnsImportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_ZONEIMPORT_SUCCESS", context);
    dnsImportMessage = eMFrameUtils.getLocalizedString("DNSDHCPResources","DNSDHCPConsts.RES_ZONEIMPORT_SUCCESSFORZONE", context);
    if(dnsImportTitle != null && dnsImportMessage != null){
         resultStrings.put("GeneralMsg.MsgTitle", dnsImportTitle);
         resultStrings.put("GeneralMsg.MsgBodyPlainText", new StringBuffer().append(dnsImportMessage).append(" ").append("{0}").toString()); 
         resultStrings.put("GeneralMsg.MsgBodyBoldText", zoneDomainName);
    }

        deleteFileObject();
        ndsZoneNameHashtable.clear();
        zoneDomainName="";
        dnsImportMessage="";
        dnsImportTitle = "";
        invalidRRFlag = false;
        invalidRRCount = 0;
         return true;
}
/**
 * Partial result: the log file stays open and on disk, and its path and the task ID are returned.
 * A later doDelete request on this object closes and removes the file. Unlike the other outcomes,
 * it resets no state.
 */
private boolean DNSPartialSuccess() {
            resultStrings.put("Import.result","partial");
         resultStrings.put("DnsImportTask.FilePath",downLoadFilePath);
            resultStrings.put("DnsImportTask.storedTaskID",storedTaskID);
        resultStrings.put("Import.zoneName",zoneDomainName);
        return false;
}
/**
 * Reads every attribute of the zone about to be deleted and keeps the values that createZone
 * restores, under the same keys. It must run before the zone is deleted.
 */
private void saveZoneAttributes(DNSZone zone) throws DNSDHCPException {
    zone.readAllAttributes();
    savedZoneAttributes.put("DesignatedServer", zone.mDesignatedServer.getVectorValue());
    savedZoneAttributes.put("Zone Servers", zone.mZoneServers.getVectorValue());
    savedZoneAttributes.put("Zone Out Filter", zone.mZoneOutFilter.getFilterData());
    savedZoneAttributes.put("QueryFilter", zone.mQueryFilter.getVectorValue());
    savedZoneAttributes.put("AlsoNotify", zone.mAlsoNotify.getIPAddresses());
    savedZoneAttributes.put("UpdateFilter", zone.mUpdateFilter.getVectorValue());
    savedZoneAttributes.put("AdditionalOption", zone.mDNSAdditionalOptions.getAllOptions());
    savedZoneAttributes.put("Description",zone.mDescription.getVectorValue());
}
}
