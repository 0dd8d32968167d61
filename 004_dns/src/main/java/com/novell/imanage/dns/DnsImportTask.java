/*
 * Imports one DNS zone from an uploaded zone file into directory objects: one zone object built
 * from the SOA record, and one resource record set per owner name. execute dispatches on the
 * nextState request parameter. The initial state names a numbered log file, adds it to the
 * session's download list and caches the names of existing zones. The import state reads the form,
 * opens that log file and runs doImportDNS, which reads the records one at a time from a
 * DNSParser. Errors that checkForSeverity treats as minor are written to the log with the parser's
 * line number and give a partial result; any other error ends the import through DNSException.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;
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
 * Description: This class provides the interface to import zone
 * The zone is imported from a bind file using IMPORT. If a zone with
 * the same name already in the directory, the zone to be imported is ignored
 * or overwritten depending on the option selected by the user.
 */
public class DnsImportTask extends Task
{
	/**
	 * Replaced at the start of every execute call; all helper methods read the request, context
	 * and result properties through these fields.
	 */
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;

	/**
	 * Created in doImportDNS from the uploaded file. logError, createZone and createResourceRecord
	 * read its line number, TTL, comments and origin, so those values always belong to the record
	 * read last.
	 */
	DNSParser parser;
	DNSServer objServer;

	/**
	 * Tokens of the current record as returned by the parser. Element 0 is the record type as a
	 * numeric string and the rest are its data fields; createZone reads elements 1 to 7 of an SOA
	 * record.
	 */
	Vector vecResourceRecord;
	String ndsContext = null;
	DNSZone dnsZone;

	/**
	 * Maps the directory common name of each existing zone to its context. storeNDSZoneName fills
	 * it, doImportDNS uses it to find a zone that already exists, and DNSException and DNSSuccess
	 * clear it.
	 */
	Hashtable ndsZoneNameHashtable = new Hashtable();
	String htmlDNSZone;
	/**
	 * Protocol name to protocol number table, filled by BitmapHash and read by WksRRType.
	 */
	Hashtable hash = new Hashtable();
	/**
	 * Shared output of createResourceRecord. It is cleared on every call, so each call returns
	 * this same Vector object with new contents.
	 */
	Vector dataVector = new Vector();
	/**
	 * Domain name of the last SOA record processed; every later record is placed relative to it.
	 */
	String zoneDomainName = "";
	int invalidRRCount;
	String dnsServerName = null;
	String dnsServerDomainName = null;
	DNSServer objDNSServer = null;
	boolean invalidRRFlag = false;
	/**
	 * Reverse zone suffix. InAddrArpaRRIPCheeck looks for it in all upper case and in all lower
	 * case.
	 */
	private static final String strArpa = "IN-ADDR.ARPA";
	String storedTaskID = null;
	/**
	 * Path relative to the web application, for example "/DnsDownLoad/dnsImportLogFile7.txt". It
	 * is added to the session download list and returned with a partial result.
	 */
	String downLoadFilePath = null;
	String dirName;	//directory of the log file
	String fileName;	//name of the log file
	String fileExtension = null;	//extension of the log file
	/**
	 * Static, so every task instance shares it; downloadFileName changes it only while holding the
	 * class lock.
	 */
	public static int fileCounter;	//to increment file no after every logfile generation (max 99)
	/**
	 * Log file of the current import; createLogFile opens it and deleteFileObject closes and
	 * deletes it.
	 */
	private File fp;
	private PrintStream ps;
	/**
	 * Attributes of an existing zone, read just before that zone is deleted for an overwrite.
	 * createZone copies the non-empty ones onto the new zone.
	 */
	Hashtable savedZoneAttributes = new Hashtable(11);

	String dnsImportTitle = null;
	String dnsImportMessage = null;
	String filename = null;
	/**
	 * 0 on the first submission, 1 to overwrite an existing zone, 2 to leave it as is. Any other
	 * value makes doImportDNS ask the user again.
	 */
	int overwrite = 0;
	/**
	 * 1 once the user has confirmed importing a file with more than MAX_RR records.
	 */
	int bulkimport = 0;
	long numberOfResourceRecord = 0;
	// parts of the master server address of a secondary zone
	String IP1 = null;
	String IP2 = null;
	String IP3 = null;
	String IP4 = null;
	/**
	 * Read only when overwrite is 0; createZone compares it with "Primary" and "Secondary".
	 */
	String zoneType = null;
	/**
	 * A file with 2001 records and bulkimport other than 1 triggers the confirmation prompt; a
	 * file with exactly 2000 does not.
	 */
	final long MAX_RR = 2000;

	/**
	 * The entry point of the task for execution.
	 * @param context - TaskContext
	 * @param resultStrings The properties object with the result of the task
	 * @return boolean The success or failure of the operation
	 */
	public boolean execute( TaskContext context, Properties resultStrings )
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();

		// nextState is dereferenced directly, so the request must carry it.
		String nextState = req.getParameter( "nextState" );
		storedTaskID = req.getParameter("taskId");

		if( nextState.equalsIgnoreCase("initialState") )
			return showInitialForm(); // false on errors
		else if (nextState.equalsIgnoreCase("doImportDNS"))
		{
			// The log is opened before parsing so that logError can write during the import. It
			// uses the fileName that showInitialForm gave this instance.
			createLogFile();
			BaseGadgetInstance baseGadgetInstance = new BaseGadgetInstance();
			// The multipart body is parsed before the parameters below, including the uploaded
			// file's temporary name, are read.
			baseGadgetInstance.parseMultipartFormData(req,null);
			try
			{
				// Both values must be numeric; a parse failure here is not caught by the
				// DNSDHCPException handler.
				overwrite =Integer.parseInt(req.getParameter("overwrite"));
				bulkimport = Integer.parseInt(req.getParameter("bulkimport"));
				// The form values are read only on the first submission. When the request answers
				// the overwrite prompt, overwrite is 1 or 2 and these fields keep the values they
				// already hold.
				if (overwrite == 0)
					ndsContext = req.getParameter("contextName");

				if (overwrite == 0)
				dnsServerName = req.getParameter("DNSServerName");

				if (overwrite == 0)
				filename = req.getParameter("Dns_ImportFileName.tempFile");

				if (overwrite == 0)
				{
					// The first DNS name of the chosen server becomes dnsServerDomainName, which
					// is used to skip that server's own type 2 record and to set the zone servers
					// in createZone. A server with no names aborts with NULL_VALUE.
					if( dnsServerName != null && dnsServerName.length() > 0 )
					{
						objDNSServer = new DNSServer(context, dnsServerName );
						objDNSServer.mServerDNSNames.markAttributeToBeRead();
						objDNSServer.readAttributes();
						Vector dnsServerNames = objDNSServer.mServerDNSNames.getVectorValue();
						if( !dnsServerNames.isEmpty() && dnsServerNames.size() > 0 )
							dnsServerDomainName = dnsServerNames.elementAt(0).toString();
						else
							throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
					}

					zoneType = req.getParameter("ZoneType");
					// The four octets of the master server address are taken only for secondary
					// zones; createZone joins them with dots.
					if(zoneType.equals("Secondary"))
					{
						IP1 = req.getParameter("IP1");
						IP2 = req.getParameter("IP2");
						IP3 = req.getParameter("IP3");
						IP4 = req.getParameter("IP4");
					}
				}
			}
			catch(DNSDHCPException ex)
			{
				// DNSException puts the failure details into resultStrings and returns false.
				return DNSException(ex);
			}
			return doImportDNS();
		}
		else if(nextState.equalsIgnoreCase("doDelete"))
		{
			// Closes and removes this instance's log file.
			deleteFileObject();
			return true;
		}
		else
			return showInitialForm();
	}

	private boolean showInitialForm()
	{
		// downloadFileName appends the counter and the extension to this base; a counter of 7
		// gives "dnsImportLogFile7.txt".
		fileName = "dnsImportLogFile";
		dirName = "DnsDownLoad";
		fileExtension = "txt";
		downloadFileName();	//gives file name for downloading

		try
		{
			// The locator object holds the list of all zones. Without it the task fails with a
			// localized title and message.
			GlobalObjectManager globalObjectManager = new GlobalObjectManager(context);
			Locator locator = globalObjectManager.getLocatorObject(false);
			if (locator==null)
			{
				// Declared locally, so the fields of the same name are not touched.
				String dnsImportTitle = null;
				String dnsImportMessage = null;
				dnsImportTitle =
					eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_ZONEIMPORT_FAILURE",context);
				dnsImportMessage =
					eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",context);

				if (dnsImportTitle !=null && dnsImportMessage != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle",dnsImportTitle);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsImportMessage);
				}
				return false;
			}
			// Get all the zone objects and store it for import check
			locator.mDNSZones.markAttributeToBeRead();
			// The zones attribute is marked before readAttributes, and getVectorValue below
			// returns it.
			locator.readAttributes();

			String dirPathName = null;
			// The separator follows the server platform, and the directory matches the one
			// createLogFile uses under the web application home.
			if (DNSDHCPUtils.isLinuxiManServer(context))
				dirPathName = "/" + dirName + "/";
			else
				dirPathName = "\\" + dirName + "\\";

			downLoadFilePath = dirPathName + fileName;
			//Adding the file to be downloaded
			Vector filesToDownload = (Vector) context.getSessionCache().get("dev.DownloadableFiles");
			filesToDownload.add(downLoadFilePath);
			Vector vecZones = locator.mDNSZones.getVectorValue();
			locator.mDNSServers.getVectorValue();
			// Store the name of the Zones in a hashtable
			if( (!vecZones.isEmpty()) && (vecZones.size() > 0) )
			{
				storeNDSZoneName(vecZones);
			}
			return true;
		}
		catch (DNSDHCPException ex)
		{
			return DNSException(ex);
		}
	}

	/**
	 * Generates the filename for downloading from a dynamically increasing
	 * counter
	 */
	private synchronized void downloadFileName()
	{
		int counter;
		// The counter is copied while the lock is held, so this call uses the number it produced
		// even if another instance increments it right after. When MAX_FILE_RANGE is reached, the
		// counter wraps to 0.
		synchronized( DnsImportTask.class )
		{
			if( fileCounter < DNSDHCPConstants.MAX_FILE_RANGE )
				fileCounter = fileCounter + 1;
			else
				fileCounter = 0;
			counter = fileCounter;
		}
		// fileName must hold only the base name when this runs; each call appends another number
		// and extension.
		fileName = fileName + counter + "." + fileExtension;
	}

	/**
	 * Deletes the log file to free the used object
	 */
	public void deleteFileObject()
	{
		// The stream is closed before the file is deleted so the file is no longer held open.
		if( ps != null )
			ps.close();
		if( fp != null )
			fp.delete();
	}

	/**
	 * Splits each zone's full name at its first dot: "zone_a.ctx.o" becomes key "zone_a" with
	 * context "ctx.o". A name without a dot is both key and context, and a later zone with the
	 * same common name replaces an earlier one.
	 */
	private void storeNDSZoneName( Vector vecZones )
	{
		String tempZoneName = null;
		String zoneCommonName = null;
		String zoneContext = null;
		int dotIndex = 0;
		for( int i = 0; i < vecZones.size(); i ++ )
		{
			dotIndex = 0;
			tempZoneName = vecZones.elementAt(i).toString();
			dotIndex = tempZoneName.indexOf(".");
			if( dotIndex > 0 )
			{
				zoneCommonName = tempZoneName.substring(0, dotIndex);
				zoneContext = tempZoneName.substring( dotIndex + 1);
			}
			else
			{
				zoneCommonName = tempZoneName;
				zoneContext = tempZoneName;
			}
			ndsZoneNameHashtable.put(zoneCommonName, zoneContext);
		}
		return;
	}

	/**
	 * Reverses getNDSCommonName on the part before the first dot. "my#host_zone_test.ctx" gives
	 * "my#host_zone_test", then "my#host.zone.test", then "my_host.zone.test".
	 */
	private String getDNSDomainName( String cn )
	{
		String domainName = null;
		int dotIndex = cn.indexOf('.');
		if( dotIndex > 0 )
			domainName = cn.substring(0, dotIndex );
		else
			domainName = cn;
		return domainName.replace('_', '.').replace('#','_');
	}

	/**
	 * Description: This method replaces "_" with "#" and "." with "_" to
	 * form a NDS friendly name.
	 * @param domainName The Domain name
	 * @return String The NDS friendly name is returned
	 */
	private String getNDSCommonName( String domainName )
	{
		// The order matters: '_' must become '#' first, or the '_' made from dots would also turn
		// into '#'. "a_b.c.d" gives "a#b.c.d", then "a#b_c_d".
		return domainName.replace('_', '#').replace('.', '_');
	}

	/**
	 * Reads the record count, then one record per loop pass. The first record must be an SOA
	 * record, which creates or overwrites the zone. Every other record is added to an existing
	 * resource record set or creates a new one. Minor errors are logged and give a partial result;
	 * severe ones return through DNSException.
	 */
	private boolean doImportDNS()
	{

		String outputStr = null;
		String rrDNSDomainName = null;
		int dnsClass = -1;
		String dnsRRType = null;
		String zoneCommonName = null;
		String ownerName = null;
		String recordDomainName = null;
		boolean isRecordRead = false;
		boolean operationSuccessful = true;

		try
		{
			try
			{
				if(filename == null)
					throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND);
				if( filename != null )
				{
					parser = new DNSParser(filename);
				}
				// Get the number of resource records to be imported
				numberOfResourceRecord = parser.getRRCount();
				if( numberOfResourceRecord <= 0 )
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILE);
			}
			catch(FileNotFoundException filenotfound)
			{
				throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND);
			}
			catch(DNSDHCPException ex)
			{
				throw ex;
			}
			catch(Exception ex)
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_IO_EXCEPTION);
			}

		}
		catch (DNSDHCPException ex)
		{
			return DNSException(ex);
		}

		// Each pass reads exactly one record, and continue moves on to the next one. The count
		// therefore bounds how many records are read.
		for(int i=0; i < numberOfResourceRecord; i++)
		{
			try
			{
				try
				{
					// Read the next resource record from the parser
					vecResourceRecord = parser.getResourceRecord();
					// isRecordRead is never reset. An empty record before any non-empty one fails
					// the whole file; a later empty record is counted in invalidRRCount and
					// skipped.
					if(vecResourceRecord.size() > 0)
					{
						isRecordRead = true;
						recordDomainName = parser.getDomainName();
						dnsClass = parser.getDNSClass();
						dnsRRType = vecResourceRecord.firstElement().toString();
					}
					if(isRecordRead != true)
					{
						if(vecResourceRecord.size() > 0)
						{
							// do nothing
							// Proceed to check for the resource record and then store it
						}
						else
						{
							// Needs to be displayed as invalid file
							throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILE);
						}
					}
					// The first record to be imported must be a SOA record
					else
					{
						// Type 6 marks the SOA record; any other type on the first record makes
						// the file invalid.
						if( i == 0 && 6 != Integer.parseInt(dnsRRType) )
							throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILE);

						if( vecResourceRecord.size() <= 0  )
						{
							invalidRRFlag = true;
							invalidRRCount ++;
							continue;
						}
					}
				}
				catch(EOFException eofEx)
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_IO_EXCEPTION);
				}
				catch(DNSDHCPException ex)
				{
					// Records the parser rejects as invalid are logged and skipped; every other
					// parser error aborts the import.
					if( ex.getExceptionCode() == DNSDHCPException.DNSDHCP_EC_INVALID_RR )
					{
						logError(ex);
						operationSuccessful = false;
						continue;	//loop again for resource record
					}
					else
						throw ex;
				}
				catch(Exception ex)
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_IO_EXCEPTION);
				}
			}
			catch (DNSDHCPException internalEx)
			{
				return DNSException(internalEx);
			}

			// Any SOA record in the file comes here, and from then on zoneDomainName points the
			// later records at that zone.
			if (Integer.parseInt(dnsRRType) == 6 )
			{
				try
				{
					/**
					* This snippet handles creating the zone and creating/appending if zone exists
					*/
					zoneDomainName = recordDomainName;
					// Special characters in the zone name, or in the SOA master or mailbox fields,
					// abort the import; errors in the SOA branch are never downgraded by
					// checkForSeverity.
					if( parser.checkForSpecialCharacters( zoneDomainName, false ) || checkForSpecialCharactersInRdata(dnsRRType) )
						throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA);

					zoneCommonName = getNDSCommonName(zoneDomainName);

					// The lookup uses the common name only, so a zone of the same name in another
					// context also counts as existing.
					String tempContextName = (String) ndsZoneNameHashtable.get(zoneCommonName);
					if (tempContextName != null)
					{
						switch (overwrite)
						{
							// The existing zone's attributes are read before it is deleted so that
							// createZone can restore them on the new zone.
							case 1 : //overwrite
								outputStr = zoneCommonName + "."+tempContextName;
								dnsZone = new DNSZone(context, outputStr);
								saveZoneAttributes(dnsZone);
								dnsZone.delete();
								break;

							// With 2 the existing zone is left unchanged and createZone is skipped
							// below. Later records are still added under zoneCommonName in
							// ndsContext.
							case 2 : //ignore zone file
								break;

							// On the first submission nothing is imported: the result asks about
							// overwriting, and also about the bulk import when there are too many
							// records. Returning false ends this request, and execute reads
							// overwrite and bulkimport again on the next one.
							default : // ask the user whether to overwrite the existing zone
								resultStrings.put("Import.Overwrite","1");
								resultStrings.put("Import.zoneName",zoneDomainName);
								if(numberOfResourceRecord > MAX_RR && bulkimport != 1) // raise the yes-no box again!!!
								{
									resultStrings.put("Import.bulkimport","1");
									resultStrings.put("Import.zoneName",zoneDomainName);
								}
								return false;
						} //switch ends
					}
					else // zone does not exist
					{
						if(numberOfResourceRecord > MAX_RR && bulkimport != 1) // raise the yes-no box again!!!
						{
							resultStrings.put("Import.bulkimport","1");
							resultStrings.put("Import.zoneName",zoneDomainName);
							return false;
						}
						// The object is looked up and deleted under the target name. If this ends
						// in OBJECT_NOT_FOUND, the catch below creates the zone and continues with
						// the next record.
						outputStr = zoneCommonName + "."+ndsContext;
						dnsZone = new DNSZone(context, outputStr);
						dnsZone.delete();

					}
					// A new zone is created on overwrite or when no zone of this name was cached.
					if(overwrite == 1 || tempContextName == null)
					createZone(zoneCommonName, zoneDomainName);
				}
				catch(DNSDHCPException ex)
				{
					// OBJECT_NOT_FOUND is the expected result for a new zone; any other error ends
					// the import.
					if( ex.getExceptionCode() == DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND)
					{
						try
						{
							//add the new zone object to the database
							createZone(zoneCommonName, zoneDomainName);
							continue;
						}
						catch(DNSDHCPException internalEx)
						{
							return DNSException(internalEx);
						}
					}
					else
					{
						return DNSException(ex);
					}
				}
			}
			else
			{
				// Create the resource records
				try
				{
					rrDNSDomainName = recordDomainName;
					// owner name relative to the zone, in NDS form
					int zoneIndex = rrDNSDomainName.toUpperCase().lastIndexOf(zoneDomainName.toUpperCase());
					if( zoneIndex > 0 )
						ownerName = getNDSCommonName(rrDNSDomainName.substring(0, zoneIndex - 1));
					else
						ownerName = getNDSCommonName(rrDNSDomainName);
					// The zone's own name is stored as "@"; this also covers the case where
					// zoneIndex is 0.
					if( rrDNSDomainName.equalsIgnoreCase(zoneDomainName) )
						ownerName = "@";

					// Skip the NS record that names the selected DNS server itself
					if( Integer.parseInt(dnsRRType) == 2 )
					{
						// The last data field has its final character (its trailing dot) removed
						// before the comparison: "ns1.zone.test." becomes "ns1.zone.test". A match
						// skips the record without logging it.
						String domnName = vecResourceRecord.elementAt(vecResourceRecord.size() - 1).toString();
						if( dnsServerDomainName != null &&
								dnsServerDomainName.equals(domnName.substring(0,domnName.length()-1)))
						continue;
					}

					// Name of the resource record set, for example "www_sub.zone_test.ctx". Its
					// existing records are read so that the new record can be appended; a missing
					// set goes to the OBJECT_NOT_FOUND branch below.
					outputStr = ownerName + '.' + zoneCommonName + '.' + ndsContext;
					DNSRRSet rrset = new DNSRRSet(context, outputStr);
					rrset.mRRs.markAttributeToBeRead();
					rrset.readAttributes();

					// Check that the owner name of a reverse zone record forms a valid IP address
					if (!InAddrArpaRRIPCheeck( rrDNSDomainName, dnsRRType))
					{
						operationSuccessful = false;
						continue;
					}

					Vector vecRRData = createResourceRecord(ownerName, rrDNSDomainName, dnsClass, dnsRRType, rrset);

					// An empty result means createResourceRecord found special characters in the
					// owner name or in the data.
					if( vecRRData.isEmpty())
					{
						logError(new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_CHARACTER));
						operationSuccessful = false;
						continue;
					}

					if(rrset != null)
					{
						try
						{
							rrset.mRRs.addValue(vecRRData);
						}
						catch(DNSDHCPException ex)
						{
							// A failed add is rethrown for ordinary owners; for the zone apex "@"
							// the record is skipped without logging.
							if( !ownerName.equalsIgnoreCase("@") )
							throw ex;
							continue;
						}
					}
					// Writes the extended set back.
					rrset.update();
				}
				catch(DNSDHCPException ex)
				{
					// No set exists yet for this owner, so a new one is built. As in createZone,
					// the container (here the zone) is passed first, and createResourceRecord sets
					// the new set's CN.
					if( ex.getExceptionCode() == DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND)
					{
						try
						{
							outputStr = zoneCommonName + "."+ndsContext;
							DNSRRSet rrset = new DNSRRSet(outputStr, context);

							if (!InAddrArpaRRIPCheeck( rrDNSDomainName, dnsRRType))
							{
								operationSuccessful = false;
								continue;
							}
							Vector vecRRData = createResourceRecord(ownerName, rrDNSDomainName, dnsClass, dnsRRType, rrset);
							if( vecRRData.isEmpty())
							{
								logError(new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_CHARACTER));
								operationSuccessful = false;
								continue;
							}

							if(rrset != null)
							{
								rrset.mRRs.addValue(vecRRData);
							}
							// The parser's comment for this record becomes the set's description.
							String rrComment = parser.getComments();
							if( rrComment != null )
							rrset.mDescription.setVectorValue( getVectroFromString( rrComment ));
							rrset.createInDirectory();
						}
						catch(DNSDHCPException ex_rrset)
						{
							// Minor errors are logged and the import goes on; severe ones end it.
							if (checkForSeverity(ex_rrset))
							return DNSException(ex_rrset);
							else
							{
								logError(ex_rrset);
								operationSuccessful = false;
							}
						}
						catch (Exception E)
						{
							try
							{
								// Any other exception is mapped to INVALID_DATA_FORMAT_EXCEPTION,
								// which checkForSeverity treats as minor, so it is logged rather
								// than fatal.
								throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION);
							}
							catch (DNSDHCPException ex_rrsetNew)
							{
								if (checkForSeverity(ex_rrsetNew))
								return DNSException(ex_rrsetNew);
								else
								{
									logError(ex_rrsetNew);
									operationSuccessful = false;
								}
							}
						}

					}
					else
					{
						if (checkForSeverity(ex))
							return DNSException(ex);
						else
						{
							logError(ex);
							operationSuccessful = false;
						}
					}
				}
				catch(Exception ex)
				{
					try
					{
						// As above, an unexpected exception while adding to an existing set is
						// logged as a data format error.
						throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION);
					}
					catch (DNSDHCPException internalEx)
					{
						if (checkForSeverity(internalEx))
							return DNSException(internalEx);
						else
						{
							logError(internalEx);
							operationSuccessful = false;
						}
					}
				}
			}
		}
		// The log file is kept for download only on a partial result; on success it is deleted.
		if( !operationSuccessful )
			return DNSPartialSuccess();

		deleteFileObject();
		return DNSSuccess();
	}

	/**
	 * Creates the log file in the DnsDownLoad directory of the web application
	 */
	private void createLogFile()
	{
		try
		{
			String parentDir = "";

			// The directory is under the web application home, matching the path that
			// showInitialForm puts on the download list.
			if (DNSDHCPUtils.isLinuxiManServer(context))
				parentDir = context.getWebappHome().getAbsolutePath() +  "/" + "DnsDownLoad";
			else
				parentDir = context.getWebappHome().getAbsolutePath() +  "\\" + "DnsDownLoad";

			fp = new File(parentDir);
			// mkdir creates only this last directory level.
			if (!fp.isDirectory())
				fp.mkdir();
			fp = new File( parentDir, fileName );
			// Any stream left from an earlier import is closed first. FileOutputStream without
			// append truncates the file, so each import starts an empty log.
			if( ps != null )
				ps.close();
			ps = new PrintStream(new FileOutputStream(fp),false);
		}
		catch(Exception e){}
	}


	private void logError(DNSDHCPException ex)
	{
		// The line number is wherever the parser stands when the error is logged, written as, for
		// example, "42 " followed by the message. For codes not listed below, only the number is
		// written.
		String linenumber = Long.toString(parser.getLineNumber());

		String errorDetail = linenumber + " ";
		switch(ex.getExceptionCode())
		{
			case DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS:
			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME:
			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA:
			case DNSDHCPException.DNSDHCP_EC_INVALID_DATA:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_DATA",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_IMP_DUPLICATE_RR",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_MULTIPLE_CNAME:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_REVERSE_ZONE_NAME_INVALID_IPADDRESS:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNS.IMPORT.INVALIDREVZONEIP",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_MULTIPLE_DNAME:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_DNAME",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALID_CHARACTER:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_CHARACTER",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_CNAME_CONFILICT:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSRR.CNAMEConflict",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALID_RR:
				errorDetail = errorDetail + eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_IMP_INVALID_RR",context);
				break;
		}
		if( ps != null )
			ps.println( errorDetail );	//prints the error detail obtained above
	}

	/**
	 * Returns true if the exception has to abort the import, false if it is
	 * only logged
	 */
	boolean checkForSeverity(DNSDHCPException ex)
	{
		// Codes not listed count as severe, for example OBJECT_NOT_FOUND and IO_EXCEPTION.
		boolean severity = true; // True equals Severe

		switch(ex.getExceptionCode())
		{
			case DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR:
			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS:
			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME:
			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA:
			case DNSDHCPException.DNSDHCP_EC_MULTIPLE_CNAME:
			case DNSDHCPException.DNSDHCP_EC_INVALID_DATA:
			case DNSDHCPException.DNSDHCP_EC_MULTIPLE_DNAME:
			case DNSDHCPException.DNSDHCP_EC_CNAME_CONFILICT:
			case DNSDHCPException.DNSDHCP_EC_INVALID_RR:
				severity = false;
				break;
		}
		return severity;
	}

	/**
	 * Wraps one value in a one-element Vector for the setVectorValue calls.
	 */
	private Vector getVectroFromString(String value)
	{
		Vector data = new Vector();
		data.addElement(value);
		return data;
	}

	/**
	 * To create a zone in the directory
	 * @param ndsCN - NDS compatible zone name
	 * @param zoneName the zone name which will be saved as zone domain name attribute
	 */
	private void createZone(String ndsCN, String zoneName) throws DNSDHCPException
	{
		boolean keepMasterZone = false;
		String zoneMaster;
		String zoneAdminMailbox;
		String zoneSerial;
		String zoneRefreshValue;
		String zoneExpireValue;
		String zoneRetryValue;
		String zoneMinimumValue;
		int refreshValue;
		int expireValue;
		int retryValue;
		int minimumValue;

		// The new zone is built under ndsContext with its common name and domain name; nothing is
		// written to the directory until createInDirectory at the end.
		dnsZone = new DNSZone(ndsContext, context);
		dnsZone.mCN.addStringValue(ndsCN);
		dnsZone.mZoneDomainName.addStringValue(zoneName);

		// SOA fields in order: elements 1 and 2 hold names, 3 the serial, and 4 to 7 the timer
		// values. A trailing dot is removed from names, so "ns1.zone.test." becomes
		// "ns1.zone.test".
		zoneMaster = vecResourceRecord.elementAt(1).toString();
		if( zoneMaster != null )
		{
			if(zoneMaster.endsWith("."))
			zoneMaster = zoneMaster.substring(0, zoneMaster.length()-1) ;

			dnsZone.mSOAZoneMaster.addStringValue(zoneMaster);
		}

		zoneAdminMailbox = vecResourceRecord.elementAt(2).toString();
		if( zoneAdminMailbox != null )
		{
			if(zoneAdminMailbox.endsWith("."))
			zoneAdminMailbox = zoneAdminMailbox.substring(0, zoneAdminMailbox.length()-1) ;

			dnsZone.mSOAAdminMailbox.addStringValue(zoneAdminMailbox);
		}

		zoneSerial = vecResourceRecord.elementAt(3).toString();
		if( zoneSerial != null )
		{
			// A serial such as "12a" aborts the zone with INVALIDCHAR_INSOA.
			if (!zoneSerial.matches("[0-9]+"))	//zone serial can only contain numbers
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA);
			dnsZone.mSOASerial.setVectorValue( getVectroFromString( zoneSerial ));
		}

		zoneRefreshValue = vecResourceRecord.elementAt(4).toString();
		if( zoneRefreshValue != null )
		{
			// parseTimeFormat turns the time text into an int; a negative result aborts with
			// INVALIDCHAR_INSOA.
			refreshValue = parser.parseTimeFormat(zoneRefreshValue);
			if (refreshValue >= 0 && refreshValue <=Integer.MAX_VALUE){
				zoneRefreshValue = new Integer(refreshValue).toString();
				dnsZone.mSOARefresh.setVectorValue( getVectroFromString( zoneRefreshValue ));
			}
			else
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA);
		}

		zoneRetryValue = vecResourceRecord.elementAt(5).toString();
		if( zoneRetryValue != null )
		{
			retryValue = parser.parseTimeFormat(zoneRetryValue);
			if (retryValue >= 0 && retryValue <= Integer.MAX_VALUE)
			{
				zoneRetryValue = new Integer(retryValue).toString();
				dnsZone.mSOARetry.setVectorValue( getVectroFromString( zoneRetryValue ));
			}
			else
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA);
		}

		zoneExpireValue = vecResourceRecord.elementAt(6).toString();
		if( zoneExpireValue != null )
		{
			expireValue = parser.parseTimeFormat(zoneExpireValue);
			if (expireValue >= 0 && expireValue <= Integer.MAX_VALUE)
			{
				zoneExpireValue = new Integer (expireValue).toString();
				dnsZone.mSOAExpire.setVectorValue( getVectroFromString( zoneExpireValue ));
			}
			else
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA);
		}

		zoneMinimumValue = vecResourceRecord.elementAt(7).toString();
		if( zoneMinimumValue != null )
		{
			minimumValue = parser.parseTimeFormat(zoneMinimumValue);
			if (minimumValue >= 0 && minimumValue <= Integer.MAX_VALUE)
			{
				zoneMinimumValue = new Integer (minimumValue).toString();
				dnsZone.mSOAMinimum.setVectorValue( getVectroFromString( zoneMinimumValue ));
			}
			else
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA);
		}

		// the zone description is the text after ';' in the comment
		String strData = parser.getComments();

		// Only the text after the first ';' is kept, so "; main zone" gives " main zone" with its
		// leading space. Without a ';' the comment gives no description.
		int semicolonIndex = strData.indexOf(';');

		if(semicolonIndex != -1)
		{
			strData = strData.substring( semicolonIndex + 1 );
		}
		else
		{
			strData = null;
		}


		if( strData != null )
		{
			dnsZone.mDescription.setVectorValue( getVectroFromString( strData ));
		}

		// Attributes saved from an overwritten zone are copied only when non-empty. A saved
		// description is set later, so it replaces the one taken from the comment.
		Vector vbuf = (Vector) savedZoneAttributes.get("Zone Out Filter");
		if( vbuf != null && vbuf.size() != 0)
		dnsZone.mZoneOutFilter.setFilterData(vbuf);

		vbuf = (Vector)savedZoneAttributes.get("QueryFilter");
		if(vbuf != null && vbuf.size() != 0)
			dnsZone.mQueryFilter.setVectorValue(vbuf);

		vbuf = (Vector) savedZoneAttributes.get("AlsoNotify");
		if( vbuf != null && vbuf.size() != 0)
		dnsZone.mAlsoNotify.setIPAddresses(vbuf);

		vbuf = (Vector)savedZoneAttributes.get("AllowUpdate");
		if( vbuf != null && vbuf.size() != 0)
			dnsZone.mAllowUpdate.setVectorValue(vbuf);

		vbuf = (Vector) savedZoneAttributes.get("UpdatePolicy");
		if( vbuf != null && vbuf.size() != 0)
		dnsZone.mUpdatePolicy.setVectorValue(vbuf);

		vbuf = (Vector)savedZoneAttributes.get("AdditionalOption");
		if( vbuf != null && vbuf.size() != 0)
			dnsZone.mDNSAdditionalOptions.setImportAllOptions(vbuf);
		vbuf = (Vector) savedZoneAttributes.get("Description");
		if( vbuf != null && vbuf.size() != 0)
			dnsZone.mDescription.setVectorValue(vbuf);

		if( keepMasterZone )
		{
			// mark the zone as primary
			if( zoneType.equals("Primary") || zoneName.equals(dnsServerDomainName))
				dnsZone.mSecondaryZone.setVectorValue( getVectroFromString("false"));
		}

		// The master address is set only when all four octets are present.
		if(zoneType.equals("Secondary"))
		{
			dnsZone.mSecondaryZone.setVectorValue( getVectroFromString("true"));

			String masterAddress = IP1+"."+IP2+"."+IP3+"."+IP4;
			if (IP1 != null && IP2!= null && IP3 != null && IP4 != null)
				dnsZone.mMasterServerIPAddr.setAddressStringValue(masterAddress);

		}

		// The zone type is set to 4 when the name contains the reverse suffix in all upper or all
		// lower case after position 0, and to 6 for "IP6.INT" in upper case only.
		if (zoneName.indexOf("IN-ADDR.ARPA") > 0 || zoneName.indexOf("in-addr.arpa") > 0){
			dnsZone.mZoneType.setVectorValue( getVectroFromString("4"));
		}

		if (zoneName.indexOf("IP6.INT") > 0){
			dnsZone.mZoneType.setVectorValue( getVectroFromString("6"));
		}

		// With a chosen server, that server becomes the designated server, and it is added to the
		// saved zone server list if not already there. Without one, the saved list is used
		// unchanged, which may be null for a new zone.
		if( dnsServerDomainName != null )
		{
			Vector vecTemp = new Vector();
			vecTemp.addElement(dnsServerName);
			dnsZone.mDesignatedServer.setVectorValue(vecTemp);
			String temp = null;
			Vector vecDesignatedServer = (Vector) savedZoneAttributes.get("DesignatedServer");
			if( vecDesignatedServer != null && vecDesignatedServer.size() != 0 )
				temp = vecDesignatedServer.elementAt(0).toString();

			Vector vecZoneServer = (Vector) savedZoneAttributes.get("Zone Servers");
			if( vecZoneServer == null )
				vecZoneServer = new Vector();

			if( vecZoneServer.size() == 0
					|| !vecZoneServer.contains(dnsServerName))
			vecZoneServer.addElement(dnsServerName);

			dnsZone.mZoneServers.setVectorValue(vecZoneServer);
		}
		else
			dnsZone.mZoneServers.setVectorValue((Vector)savedZoneAttributes.get("Zone Servers"));
		dnsZone.createInDirectory();
		return;
	}

	/**
	 * Builds the record data of the current resource record and sets the
	 * owner name, domain name and class on the RR set.
	 * @return the record data, empty if the record contains special characters
	 */
	private Vector createResourceRecord(String rrName, String rrDomain, int dnsClass, String rrType, DNSRRSet rrset)
	{
		int record_index = 1;
		String ttl = "0";
		String nbString = "";
		String dnsClassString = null;

		// The TTL comes from the parser's current record. BitmapHash refills the protocol table on
		// every call.
		int tempTTL = parser.getTTL();
		BitmapHash();

		ttl = new Integer(tempTTL).toString();
		// The Vector is returned empty when the owner name or the data hold special characters;
		// the caller logs that as INVALID_CHARACTER.
		dataVector.clear();
		if (parser.checkForSpecialCharacters(rrDomain, true) != false)
		{
			return dataVector;
		}
		if( checkForSpecialCharactersInRdata(rrType) )
		{
			return dataVector;
		}
		// Output layout: type, TTL, then the data fields for that type.
		dataVector.addElement(rrType);
		dataVector.addElement(ttl);

		switch(Integer.parseInt(rrType))
		{
			case 5:
				CNameRRType(vecResourceRecord);
				break;
			case 11:
				WksRRType(vecResourceRecord);
				break;

			// All strings are joined with no separator, and vecResourceRecord is changed in place
			// as well: ["16","ab","cd"] becomes ["16","abcd"] and adds "abcd".
			case 16:
				int count = vecResourceRecord.size();
				nbString = "";
				// Logic for concatinating many strings to one string
				for(int i=1; i< count; i++)
				{
					nbString = nbString +((String)vecResourceRecord.elementAt(i));
				}
				vecResourceRecord.setElementAt(nbString, 1);
				for(int j = count-1; j >= 2; j--)
					vecResourceRecord.removeElementAt(j);
				dataVector.addElement(vecResourceRecord.elementAt(1).toString());
				break;


			// A6
			case 38:

				// Element 1 selects which names are made absolute with the origin: with 128,
				// elements 2 and 3; with any other nonzero value, element 3. A parse or index
				// error stops adding fields without an error, leaving only the fields added so
				// far.
				int countA6 = vecResourceRecord.size();
				try
				{
					int caseType = Integer.parseInt(vecResourceRecord.elementAt(1).toString());
					for(int i=1; i< countA6; i++ )
					{
						if( caseType == 128 && i==2 )
						{
							dataVector.addElement(parser.makename(vecResourceRecord.elementAt(i).toString(), parser.getOrigin()));
						}
						else
							if( caseType != 0 && i==3 )
							{
								dataVector.addElement(parser.makename(vecResourceRecord.elementAt(i).toString(), parser.getOrigin()));
							}
							else
								dataVector.addElement(vecResourceRecord.elementAt(i).toString());
					}
				}
				catch( NumberFormatException nfe )
				{
					;
				}
				catch( ArrayIndexOutOfBoundsException aioobe)
				{
					;
				}
				break;

			case 39:
				int countDNAME = vecResourceRecord.size(); // top indes + 1
				// Element 1 is made absolute with the origin; the remaining fields are copied as
				// they are.
				dataVector.addElement(parser.makename(vecResourceRecord.elementAt(1).toString(), parser.getOrigin()));
				for(int i=2; i< countDNAME; i++)
				{
					dataVector.addElement(vecResourceRecord.elementAt(i).toString());
				}
				break;

			default:
				// Every data field from element 1 onward is copied unchanged.
				for(int i=record_index;i<vecResourceRecord.size(); i++)
				{
					dataVector.addElement(vecResourceRecord.elementAt(i).toString());
				} // for ends
		} // default type ends

		// The set's domain name and CN are filled here, so callers pass the set before adding the
		// returned data to it.
		rrset.mDNSDomainName.addStringValue(rrDomain);
		rrset.mCN.addStringValue(rrName);

		// Classes 1 to 4 are kept as their digit string; any other class, for example 7, is stored
		// as "1".
		switch (dnsClass)
		{
			case 1:
				dnsClassString = new String("1");
				break;

			case 2:
				dnsClassString = new String("2");
				break;

			case 3:
				dnsClassString = new String("3");
				break;

			case 4:
				dnsClassString = new String("4");
				break;

			default:
				dnsClassString = new String("1");
				break;
		}
		rrset.mClass = dnsClassString;
		return dataVector;
	}

	/**
	 * Checks the domain names in the record data of the current resource
	 * record for special characters.
	 * @return true if a special character is found
	 */

	private boolean checkForSpecialCharactersInRdata( String rrType )
	{
		// Each type checks the data fields that hold domain names. For example, type 15 checks
		// element 2 and type 33 checks element 4. Types not listed, and any exception such as a
		// missing field, give false.
		int code = Integer.parseInt( rrType );
		int i = 1;
		boolean retchk = false;
		try
		{
			switch( code )
			{
				case 2:
				case 5:
				case 7:
				case 8:
				case 9:
				case 12:
				case 39:

					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i).toString(), false);
					break;

				case 6:
				case 14:
					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i).toString(), false);
					// these records contain 2 domain names
					if(!retchk)
					{
						retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
					}
					break;
				case 15:
					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
					break;
				case 17:
					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i).toString(), false);
					if(!retchk)
					{
						retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
					}
					break;
				case 18:
						retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
						break;
				case 21:
						retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
						break;

				case 26:
						retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
						if(!retchk)
				{
					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+2).toString(), false);
				}
					break;

				case 33:
						retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+3).toString(), false);
				break;

				case 38:
					// With 128 element 2 is checked, with another nonzero value element 3, and
					// with 0 nothing.
					int caseType = Integer.parseInt(vecResourceRecord.elementAt(i).toString());
				if( caseType == 128 )
					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+1).toString(), false);
				else
					if( caseType != 0 )
					retchk = parser.checkForSpecialCharacters(vecResourceRecord.elementAt(i+2).toString(), false);

				break;

				default:
					return false;
			}
			if (retchk)
			{
				return true;
			}
		}
		catch(Exception ex)
		{
			return false;
		}
		return false;
	}

	private void WksRRType(Vector vecResourceRecord)
	{
		String trRecord;

		// Element 2 is upper-cased and mapped to its protocol number, so "tcp" gives "6"; a name
		// not in the table adds null. Every other field is copied as it is.
		for(int i=1;i<vecResourceRecord.size(); i++)
		{
			if( i == 2 )
			{
				String  wkShName = vecResourceRecord.elementAt(i).toString().toUpperCase();
				trRecord = (String)hash.get(wkShName);
				dataVector.addElement(trRecord);
			}
			else
			dataVector.addElement(vecResourceRecord.elementAt(i).toString());

		}
	}

	private void CNameRRType(Vector vecResourceRecord)
	{
		// Only the first data field is kept.
		String trRecord = vecResourceRecord.elementAt(1).toString();
		dataVector.addElement(trRecord);
	}

	private void BitmapHash()
	{
		hash.put("ICMP","1");
		hash.put("IGMP","2");
		hash.put("GGP", "3");
		hash.put("TCP",	 "6");
		hash.put("EGP", "8");
		hash.put("IGP", "9");
		hash.put("UDP", "17");
	}


	/**
	 * Checks that the owner name of a record in an in-addr.arpa zone forms a
	 * valid ip address. Records of type 5, 16, 17 and 39 are not checked.
	 * @return false if the ip address is invalid, otherwise true
	 */
	private boolean InAddrArpaRRIPCheeck( String rrDomainName , String rrType)
	{
		String tempIP = null;
		int temp = Integer.parseInt(rrType);
		switch (temp)
		{
			case 5:
			case 39:
			case 17:
			case 16:
				return true;
		}

		// A suffix in mixed case is not found, and such names, like names without the suffix, pass
		// the check.
		int indexOfDelim = rrDomainName.indexOf(strArpa);
		if (indexOfDelim == -1)
			indexOfDelim = rrDomainName.indexOf(strArpa.toLowerCase());
		if(indexOfDelim > 0)
		{
			tempIP = rrDomainName.substring(0, indexOfDelim-1);
			StringBuffer IPAddress = new StringBuffer(tempIP);
			StringTokenizer tkn = new StringTokenizer(IPAddress.toString(), ".");
			int intCount = tkn.countTokens();

			for(int i =intCount; i < 4; i++)
			{
				IPAddress.append(".");
				IPAddress.append("0");
			}

			try
			{
				if(!IPAddressValidator.isValidIPAddress(IPAddress.toString()))
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_REVERSE_ZONE_NAME_INVALID_IPADDRESS);
			}
			catch (DNSDHCPException ex)
			{
				logError(ex);
				return false;
			}
		}
		return true;
	}

	private boolean DNSException( DNSDHCPException ex )
	{
		// Maps the error code to a localized message; codes not listed use the NDS interaction
		// message.
		dnsImportTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEIMPORT_FAILURE",context);
		switch( ex.getExceptionCode() )
		{
			case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
			case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
			case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_CN_ABSENT:
			case DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INCORRECT_OBJECT_TYPE:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALID_FILE:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_INVALID_FILE",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_IO_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION:
			case DNSDHCPException.DNSDHCP_EC_INVALID_ZONE_TYPE:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "COMMON_CONSTS_FILE_INVALID_DATA",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_IMP_DUPLICATE_RR",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS:
			case DNSDHCPException.DNSDHCP_EC_REVERSE_ZONE_NAME_INVALID_IPADDRESS:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_IMP_INVALID_RR",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALID_ORIGIN:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_ORIGIN",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALIDCHAR_INSOA:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INVALIDCHAR_INSOA",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALIDTTL:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INVALIDTTL",context);
				break;

			case DNSDHCPException.DNSDHCP_EC_INVALIDGENERATE:
				dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INVALIDGENERATE",context);
				break;

			default : dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE",context);
				break;
		}
		deleteFileObject();
		// The zone name is put into the result before it is reset below. The per-import state is
		// then cleared so the next run starts fresh.
		resultStrings.put( "Import.result", "failure" );
		resultStrings.put( "Import.errorDetail", dnsImportMessage);
		resultStrings.put( "Import.zoneName", zoneDomainName );
		deleteFileObject();
		ndsZoneNameHashtable.clear(); // clear zones name collected
		zoneDomainName = "";
		dnsImportTitle = "";
		dnsImportMessage = "";
		invalidRRFlag = false;
		invalidRRCount = 0;
		return false;
	}

	private boolean DNSSuccess ()
	{
		dnsImportTitle = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEIMPORT_SUCCESS",context);
		dnsImportMessage = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_ZONEIMPORT_SUCCESSFORZONE",context);
		if(dnsImportTitle != null && dnsImportMessage != null)
		{
			resultStrings.put( "GeneralMsg.MsgTitle", ( dnsImportTitle ));
			// The "{0}" placeholder in the body is paired with the zone name as bold text.
			resultStrings.put( "GeneralMsg.MsgBodyPlainText", ((dnsImportMessage)+" "+"{0}"));
			resultStrings.put( "GeneralMsg.MsgBodyBoldText", zoneDomainName);
		}
		deleteFileObject();
		ndsZoneNameHashtable.clear(); // clear zones name collected
		zoneDomainName = "";
		dnsImportMessage = "";
		dnsImportTitle = "";
		invalidRRFlag = false;
		invalidRRCount = 0;
		return true;
	}

	private boolean DNSPartialSuccess ()
	{
		// No state is cleared and the log file is kept, so the returned path and task ID can be
		// used to reach it.
		resultStrings.put("Import.result", "partial");

		resultStrings.put("DnsImportTask.FilePath", downLoadFilePath );
		resultStrings.put("DnsImportTask.storedTaskID", storedTaskID );

		resultStrings.put( "Import.zoneName", zoneDomainName );

		return false;
	}

	private void saveZoneAttributes(DNSZone dnsZone) throws DNSDHCPException
	{
		// All attributes are read first; each saved value may be null or empty, and createZone
		// checks for both before using it.
		dnsZone.readAllAttributes();
		// Designated server is to be edited accordingly
		savedZoneAttributes.put("DesignatedServer", dnsZone.mDesignatedServer.getVectorValue());

		savedZoneAttributes.put("Zone Servers",dnsZone.mZoneServers.getVectorValue());
		savedZoneAttributes.put("Zone Out Filter",dnsZone.mZoneOutFilter.getFilterData());
		savedZoneAttributes.put("QueryFilter",dnsZone.mQueryFilter.getVectorValue());
		savedZoneAttributes.put("AlsoNotify",dnsZone.mAlsoNotify.getIPAddresses());
		savedZoneAttributes.put("UpdatePolicy",dnsZone.mUpdatePolicy.getVectorValue());
		savedZoneAttributes.put("AllowUpdate",dnsZone.mAllowUpdate.getVectorValue());
		savedZoneAttributes.put("AdditionalOption",dnsZone.mDNSAdditionalOptions.getAllOptions());
		savedZoneAttributes.put("Description",dnsZone.mDescription.getVectorValue());
	}
}
