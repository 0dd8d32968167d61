package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Class to export DNS Zone Task
 */
public class DnsExportTask extends Task
{
	  HttpServletRequest req; 
	  TaskContext context;
	  Properties resultStrings ;
	  String htmlDNSZone;
	  /**
	   * Static, so the rolling counter is shared by every task instance rather than kept per task.
	   */
	  public static int fileCounter = 0;
	  String fileName = null;
	  String dirName = null;
	  String fileExtension = null;
	  String downLoadFilePath = null;
	  ExportDNSFile exportDNSFile = null;
	  Hashtable ndsZoneNameHashtable = new Hashtable();
	  String storedTaskID = null;
	  
	  String dnsExportTitle = null;
	  String dnsExportMessage = null;
	  
	  /**
	   * Entry point for any Task. This is the call from the servlet base
	   * to execute this specific operation. The request is based on the 
	   * nextState parameter to move to the next state
	   */
	  public boolean execute (TaskContext arg_context, Properties arg_resultStringsRef)
	  {
	      context = arg_context;
	      resultStrings = arg_resultStringsRef;
	      req = context.getHttpServletRequest ();

	      String nextState = req.getParameter("nextState");
	      
	      // get current TaskID to be passed back with the export result
	      storedTaskID = req.getParameter("taskId");

	      if (nextState.equalsIgnoreCase ("initialState"))
	      {
	    	  return showInitialForm();
	      }
	      else if (nextState.equalsIgnoreCase ("doExportDNS"))
	      {
	    	  return doExportDNS();
	      }
	      else if (nextState.equalsIgnoreCase ("doDelete"))
	      {
	    	  return doDelete();
	      }
	      else
	      {
	    	  // unknow state, display the initial form again.
	    	  return showInitialForm();
	      }
	  }

		/**
		 * This method appends a rolling counter and the extension to the file name
		 * so that the generated download file names differ
		 */
		private synchronized void downloadFileName() {
			synchronized (DnsExportTask.class) {
				// The counter runs 1 to 99 and then wraps to 0, so at most 100 distinct names are
				// cycled; after 99 the next name ends in 0.
				if ( fileCounter < DNSDHCPConstants.MAX_FILE_RANGE )
					this.fileCounter++;
				else
					this.fileCounter = 0;	
				// This appends to whatever fileName holds, so fileName must be reset to the base
				// name before each call. With base "dnsExportFile" and counter 6, the result is
				// "dnsExportFile6.txt".
				fileName = fileName + this.fileCounter + "." + fileExtension;
			}
		}

	  /**
	   * This method displays the main interface to the export Task
	   */

	  private boolean showInitialForm()
	  {
		  int count = 0;
		  int zoneCategory = 0;
		  DNSZone dnsZone = null;
		  String [] tempDNSZone;
		  
		  //set Download file name, Path, and extension  
		  fileName = "dnsExportFile";
		  dirName = "DnsDownLoad";
		  fileExtension = "txt";
		  // Must follow the base name and extension assignments. The export step relies on
		  // fileName being set here and rejects the request while it is still null.
		  downloadFileName();
		  Vector dnsZones = null;
		  
		  try
		  {
			  // get Locator object
			  GlobalObjectManager objManager = new GlobalObjectManager (context);
			  Locator locator = objManager.getLocatorObject();
			  if (locator == null) {
				  String title = null;
				  String msg = null;
				  title = eMFrameUtils.getLocalizedString("DNSResources", 
					         "DNSDHCPConsts.RES_ZONEEXPORT_FAILURE", context);
			   	  msg = eMFrameUtils.getLocalizedString("DNSResources",
						 "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
			   	  
			   	  if(title != null && msg != null)
			   	  {
			   		  resultStrings.put ("GeneralMsg.MsgTitle", title);
			   		  resultStrings.put ("GeneralMsg.MsgBodyPlainText",msg);
			   	  }
			   	  return false;
			  }
		  
			  // read DNS Zones from Locator object
			  locator.mDNSZones.markAttributeToBeRead();
			  locator.readAttributes();
			  dnsZones = locator.mDNSZones.getVectorValue();			  
			  if (dnsZones != null && !dnsZones.isEmpty()) {
				  // drop zones of category 3; the index only advances when a zone is kept
				  for (int i=0; i < dnsZones.size();)
				  {
					  String zoneName = dnsZones.elementAt(i).toString();
					  dnsZone = new DNSZone(context, zoneName);
					  dnsZone.readAllAttributes();
					  Vector dnsZoneCategory = dnsZone.mZoneCategory.getVectorValue();
					  if (dnsZoneCategory != null && !dnsZoneCategory.isEmpty()) {
						  // Only the first category value is considered.
						  zoneCategory = (new Integer(dnsZoneCategory.elementAt(0).toString())).intValue();
					  }
					  if (zoneCategory == 3)
						  dnsZones.removeElementAt(i);
					  else
						  ++i;
					  // Reset so a zone with no category value is kept instead of inheriting the
					  // previous zone's category.
					  zoneCategory = 0;
				  }
			  }

			  /* html table to be populated with DNS Zone */
			  if (dnsZones.size() > 0 && !dnsZones.isEmpty()) {
				  // Store the Zone Name in Hashtable
				  storeNDSZoneName(dnsZones);
				  // The copy is sorted, so keys Zone.0 to Zone.n-1 follow the alphabetical order
				  // of the full NDS names, and Zone.Count is n.
				  tempDNSZone = new String [dnsZones.size()];
				  dnsZones.copyInto(tempDNSZone);
				  Arrays.sort(tempDNSZone);
				  
				  for (count=0; count<tempDNSZone.length; count++){
					  String zoneCommonName = getDNSCommonName(tempDNSZone[count]);
					  resultStrings.put("Task.ExportZone.Zone."+count, zoneCommonName);
				  }
				  resultStrings.put("Task.ExportZone.Zone.Count",Integer.toString(count));
			  }
			  else {
				  // With no zones the key written is "Task.ExportZone.Zone", not
				  // "Task.ExportZone.Zone.Count".
				  resultStrings.put ("Task.ExportZone.Zone", "0");
			  }
			  //Check for Linux For Download 
			  if (DNSDHCPUtils.isLinuxiManServer(context))
			  	downLoadFilePath = "/"+dirName + "/" +fileName;
			  else
			  	downLoadFilePath = "\\"+dirName + "\\" +fileName;
          
              // register the download file path in the session's list of downloadable files
              Vector downloadableFiles = (Vector) context.getSessionCache().get("dev.DownloadableFiles");
              // Each visit to the initial form adds another path to the session list.
              downloadableFiles.add(downLoadFilePath);
              
		  }
		  catch(DNSDHCPException dnse) {
			  // Exception thrown and Error Caught
			  htmlDNSZone = "";
			  return DNSException(dnse);
		  }	
		  
		  return true;
	  }
	  
	  /**
	   * This method will store the DNS Zone Name in Hashtable
	   * so that it can be looked up later.
	   * The common name of the zone is the key; the full NDS zone name is the value
  	   */
	  private void storeNDSZoneName(Vector dnsZones) {
		  String NDSZoneName = null;
		  String zoneCommonName = null;
		  
		  for (int i = 0; i < dnsZones.size(); i++) {
			  int firstPos = 0;
			  NDSZoneName = dnsZones.elementAt(i).toString();
			  // A name with no dot, or one starting with a dot, is used whole as the common name.
			  firstPos = NDSZoneName.indexOf(".");
			  if (firstPos > 0) 
				  zoneCommonName = NDSZoneName.substring(0,firstPos);
			  else
				  zoneCommonName = NDSZoneName;
			  // The key is the raw common name, still holding '_' and '#', which is what
			  // getNDSZoneDN rebuilds. Two zones with the same common name keep only the later
			  // one.
			  ndsZoneNameHashtable.put(zoneCommonName, NDSZoneName);
		  }
		  
	  }
	  
	  /**
	   * This method to return Common name of a DNS Zone name 
	   */
	  private String getDNSCommonName(String zoneName) {
		  int firstPos = 0;
		  String zoneCommonName = null;
		  
		  firstPos = zoneName.indexOf(".");
		  if (firstPos > 0)
			  zoneCommonName = zoneName.substring(0,firstPos);
		  else
			  zoneCommonName = zoneName;
		  
		  // For display, '_' becomes '.' and then '#' becomes '_'. For example, "a#b_com.DNS.Org"
		  // gives "a#b_com", shown as "a_b.com". The order matters, because swapping the two
		  // replaces would turn '#' into '.'.
		  zoneCommonName = zoneCommonName.replace('_', '.').replace('#', '_');
		  return zoneCommonName;
	  }

	  private String getNDSZoneDN(String zoneName) {
		  
		  String validZoneName = null;
		  
		  // This is the inverse of getDNSCommonName, applied in reverse order: "a_b.com" becomes
		  // "a#b.com" and then "a#b_com". Returns null when the name was not stored by the initial
		  // form of this instance.
		  validZoneName = zoneName.replace('_', '#').replace('.', '_');
		  return (String)ndsZoneNameHashtable.get(validZoneName);
	  }

	  /**
	   * This method will Export DNS Zone
	   */
	  private boolean doExportDNS() {
		  String ndsZoneName = null;
		  try
		  {
			  // A null fileName means the initial form has not run on this instance; this is
			  // reported as code 24.
			  if (fileName == null) {
				  throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND);
			  }
			  //get selected NDS Zone Name for Export listBox
			  String selectedZoneName = req.getParameter("ExportZoneName");
			  ndsZoneName = getNDSZoneDN(selectedZoneName);
			  // Set before the file is created so failure messages also show the zone in bold.
			  htmlDNSZone = ndsZoneName;
			  //Create the export file for the selected zone
			  exportDNSFile = new ExportDNSFile(fileName,context,ndsZoneName,resultStrings, req);
			  // A failed file creation is reported with the same code 24 as a missing file name,
			  // giving the file-not-found message.
			  if (!exportDNSFile.DNSFileCreation()) {
				  throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND);
			  }
			  //To pass the Downloaded File Path and Task ID to the result
			  resultStrings.put ("DnsExportTask.FilePath", downLoadFilePath);
			  resultStrings.put ("DnsExportTask.storedTaskID", storedTaskID);
		  }
		  catch (DNSDHCPException dnse)
		  {
			  return (DNSException(dnse));
		  }
		  return DNSSuccess ();
	  }
	  
	  /**
	   * This method will delete the exported file
	   */
	  private boolean doDelete() {
		  // Repeats the title and message of the last export outcome, and needs a prior export on
		  // this instance for exportDNSFile.
		  if(dnsExportTitle != null && dnsExportMessage != null) {
			  resultStrings.put ("GeneralMsg.MsgTitle", dnsExportTitle);
			  resultStrings.put ("GeneralMsg.MsgBodyPlainText", dnsExportMessage+" "+"{0}");
			  resultStrings.put("GeneralMsg.MsgBodyBoldText", htmlDNSZone);
		  }
		  exportDNSFile.deleteFileObject();	  
		  return true;
	  }
	
	  /**
	   * Always returns false. The "{0}" in the plain text is filled from the bold text, which is
	   * the selected zone.
	   */
	  private boolean DNSException (DNSDHCPException dnse)
	  {
		   dnsExportTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEEXPORT_FAILURE", context);

			 // Transform errornum into message
		   switch (dnse.getExceptionCode())
			 {
			 	case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
			 	case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
			 	case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", context);
			 		break;

			 	case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
			 		break;

			 	case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", context);
			 		break;

			 	case DNSDHCPException.DNSDHCP_EC_CN_ABSENT:
			 	case DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", context);
			 		break;

			 	case DNSDHCPException.DNSDHCP_EC_INCORRECT_OBJECT_TYPE: 
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE", context);
			 		break;

			 	case DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", context);
			 		break;

			 	case DNSDHCPException.DNSDHCP_EC_INVALID_FILE:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_INVALID_FILE", context);
			 		break;

			 	default:
			 		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
			 		break;

			 }
			// If either string cannot be found, no message is put.
			if(dnsExportTitle == null || dnsExportMessage == null) {
			return false;
			}

			resultStrings.put ("GeneralMsg.MsgTitle", dnsExportTitle);
			resultStrings.put ("GeneralMsg.MsgBodyPlainText", dnsExportMessage+" "+"{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", htmlDNSZone);
			return false;
	}

	private boolean DNSSuccess () {
		dnsExportTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEEXPORT_SUCCESS", context);
		dnsExportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEEXPORT_SUCCESSFORZONE", context);
		
		if(dnsExportTitle != null && dnsExportMessage != null) {
			resultStrings.put ("GeneralMsg.MsgTitle", dnsExportTitle);
			resultStrings.put ("GeneralMsg.MsgBodyPlainText", dnsExportMessage+" "+"{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", htmlDNSZone);
		}
		return true;
	}

}
