/*
 * Writes a tab-separated DNS or DHCP audit or event report as a text file under the web
 * application's home folder, with the layout chosen by the task id given to the constructor (1 DNS
 * audit, 2 DNS event, 3 DHCP audit, 4 DHCP event). The calls must come in order: setFileName and
 * setServer, then fileCreation, which opens the file and writes the server name and the header,
 * then writeRowData, then deleteFileObject. The open stream, the file handle and the chosen column
 * list are fields shared by these calls.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 *
 * Audit and event file creation
 *
 **/
public class AuditEventFile {
    
    /**
     * Opened by fileCreation and used by both the header and row writers, so no write works until
     * fileCreation has run.
     */
    private PrintStream ps;    
    private Vector vecColumn;
    private Vector vecRowData;
    private String fileName;
    private int taskSelectID;
    /**
     * Column names for the current task, set in selectColumn; their count also decides how many
     * values writeRowData puts on one line.
     */
    private String[] coulmnDetail;
    private TaskContext context;
    /**
     * Holds the download directory during fileCreation, then the report file itself, which
     * deleteFileObject removes.
     */
    private File fp ;
    
    
    /**
     * Only setDirectoryName writes this and only getDownLoadFilePath reads it; fileCreation works
     * out its own directory from the task id.
     */
    String dirName ="";
        
    private String[] dnsAudit = {"EntryTime", "Type","IPAddress",
                                 "DomainName"};
    private String[] dnsEvent = {"EntryTime", "Severity","State",
                                 "Description"};
    private String[] dhcpAudit = {"EntryTime", "IPAddress","Type",
                                  "Status","HostName","HardwareAddress",
                                  "ClientID", "LeaseType"};
    private String[] dhcpEvent = {"EntryTime", "Severity", "State",
                                 "Description"};
    
    private static int NoOfTimeFunctionCall;
    public String serverName;
    
    /**
     * Creates new AuditEventFile
     */
    public AuditEventFile(int id,TaskContext context) {
        serverName = null;        
        this.taskSelectID = id;
        this.context = context;       
    }
    
        /**
         * Ids 1 and 3 give one base name and 2 and 4 the other; any other id gives an empty
         * string. fileCreation does not call this and uses the name given to setFileName.
         */
        public String getFileName() {
            String fileName = "";
            switch (taskSelectID) {
                case 1:
                fileName = "dnsAuditFile";
                break;
                case 2:
                fileName = "dnsEventFile";
                break;
                case 3:
                fileName ="dnsAuditFile";
                break;
                case 4:
                fileName = "dnsEventFile";
            }
            return fileName;
        }
        
        public void setFileName(String fileName){
            this.fileName = fileName;
        }
    
        /**
         * Ids 1 and 2 share the DNS folder and 3 and 4 the DHCP folder; other ids give an empty
         * name, so fileCreation then writes straight into the webapp home folder.
         */
        public String getDirectoryName(){
            String dirName = "";
            switch (taskSelectID) {
                case 1:
                case 2:
                    dirName ="DnsDownLoad";
                    break;                
                case 3:
                case 4:
                    dirName = "DhcpDownLoad";
            }            
            return dirName;
        }
        
        public void setDirectoryName(String dirName){
            this.dirName = dirName;
        }                
        
        public String getFileExtn(){
           return "txt";
        }
       
        /**
         * Built from the values given to setDirectoryName and setFileName, e.g.
         * "/DnsDownLoad/report" for "DnsDownLoad" and "report" (the platform's separator).
         */
        public String getDownLoadFilePath(){
            return File.separator + dirName + File.separator + fileName;
        }
        /**
         * Picks the header for the task id and writes it at once; an id outside 1 to 4 leaves
         * coulmnDetail null and writeColumnData then throws NullPointerException.
         */
        private void selectColumn(){
            switch(taskSelectID){
                case 1:   //dns audit
                coulmnDetail = dnsAudit;
                break;
                case 2:   // dns event
                coulmnDetail = dnsEvent;
                break;
                case 3:   //dhcp audit
                coulmnDetail = dhcpAudit;
                break;
                case 4:   //dhcp event
                coulmnDetail = dhcpEvent;
                break;
            }
            writeColumnData();
        }
        /**
         * Each name is followed by two tabs (one for task 3), the first name by four (two for task
         * 3), and the line gets a leading tab except for task 3 and ends in CRLF. For task 2 this
         * gives a tab, EntryTime, four tabs, then Severity, State and Description with two tabs
         * each.
         */
        private void writeColumnData(){            
            String cdDetail = "";
            for(int i=0;i<coulmnDetail.length;i++){
                if(i==0){
                    if(taskSelectID !=3)
                        cdDetail = cdDetail + coulmnDetail[i] + "\t\t\t\t";
                    else
                        cdDetail = cdDetail + coulmnDetail[i] + "\t\t";
                }else {
                // for dns tab charcter should be 2.
                    if(taskSelectID !=3)
                        cdDetail = cdDetail + coulmnDetail[i] + "\t\t";
                    else
                        cdDetail = cdDetail + coulmnDetail[i] + "\t";
                }
            }
                
            if(taskSelectID !=3)                        
                 cdDetail = "\t" + cdDetail + "\r\n";
            else
                 cdDetail = cdDetail + "\r\n";
            
            ps.print(cdDetail);
        }        
        
        /**
         * Expects a Vector of Vectors; each value's toString is followed by two tabs (one for task
         * 3), and a CRLF comes after every full set of column-count values inside one inner
         * vector. With task 3's eight columns, an inner vector of sixteen values prints as two
         * lines, while one of three values gets no line break and the next vector carries on along
         * the same line.
         */
        public void  writeRowData(Vector row){            
            int countColumn = 0;
            String rowDetail = "";
            Vector vec = new Vector();                
            int noofColunm = coulmnDetail.length;        
            int noofRow = row.size();
            
            for(int l=0;l<row.size();l++)
            {                
                vec = (Vector)row.elementAt(l);
                for(int m=0;m<vec.size();m++){   
                    if(m==0)
                    {
                        if(taskSelectID !=3)
                            rowDetail = rowDetail + vec.elementAt(m).toString() + "\t\t";
                        else
                            rowDetail = rowDetail + vec.elementAt(m).toString() + "\t";
                    }
                    else{
                        if(taskSelectID !=3)
                            rowDetail = rowDetail + vec.elementAt(m).toString() + "\t\t";
                         else
                            rowDetail = rowDetail + vec.elementAt(m).toString() + "\t";
                    }
                    countColumn = countColumn +1;
                    if(((m+1)%noofColunm)==0)
                        rowDetail = rowDetail + "\r\n";
                }
            }            
            ps.print(rowDetail);            
        }
        
        public void setServer(String name) throws Exception{
            this.serverName = new String(name);            
        }

        /**
         * Creates only the last folder level under the webapp home, as mkdir does not make
         * parents, and throws DNSDHCPException if that fails. FileOutputStream empties any
         * existing file of that name, then the server name is written with no line break of its
         * own, followed by the header.
         */
        public void fileCreation() throws Exception { 
            boolean dirReady = false;            
            String dirPath = context.getWebappHome().getAbsolutePath() + File.separator + 
                                getDirectoryName();
            fp = new File(dirPath);

            if(!fp.isDirectory()){
                dirReady = fp.mkdir();
            }
            else
                dirReady = true;
            if(dirReady){                
                fp = new File(dirPath,fileName);                
                ps = new PrintStream(new FileOutputStream(fp));
                ps.print(serverName);
                selectColumn();                
            }
            else{
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILE);
            }
        }       
        /**
         * Must follow fileCreation, since ps and fp are null before it; closes the stream first,
         * then removes the file from disk.
         */
        public void deleteFileObject(){
            ps.close();            
            boolean deleted = fp.delete();
            
            if(deleted){
               
            }
        }
}
