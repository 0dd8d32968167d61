/*
 * Serves one web form step for deleting DNS resource records, choosing the work from the request's
 * "nextState" parameter. The "initialState" step lists the zones found through the locator and
 * fills hashDNSZoneDecodes. The "finishTaskRR", "finishTaskRRSet" and "clearAllRRs" steps use that
 * table to turn the submitted zone name back into a directory DN, so they need the earlier step to
 * have run on the same instance. The finish steps load the zone with constructDNSZone, parse the
 * selected rows with readRRValuesfromhtt, then delete single records or whole RRSets. Deleting an
 * A record in a zone of type "0" also removes the matching PTR from an in-addr.arpa zone, and
 * deleting a PTR in a zone of type "4" removes the matching A record; the SOA serial of the
 * selected zone and of each zone queued in ReverseSOAUpdate is then raised by 10.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPAdvancedHttDataExtractor;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteResourceRecordTask extends Task {

	public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";

	public static final String HTMLPARAM_RESOURCERECORDNAME = "selDNSZoneName";
	public static final String HTMLPARAM_RRSETHOSTNAME = "selRRSetName";

	public static final String HTMLPARAM_NEXTSTATE_SELECTZONE = "selectZone";
	public static final String HTMLPARAM_NEXTSTATE_SELECTRRSET = "selectRRSet";
	public static final String HTMLPARAM_NEXTSTATE_DELETERR = "doDeleteResourceRecord";
	public static final String CONSTANT_ZERO = "0";

	public static final String DNSDHCPConsts_RR_A = "A";
	public static final String DNSDHCPConsts_RR_NS = "NS";
	public static final String DNSDHCPConsts_RR_CNAME = "CNAME";
	public static final String DNSDHCPConsts_RR_SOA = "SOA";
	public static final String DNSDHCPConsts_RR_MB = "MB";
	public static final String DNSDHCPConsts_RR_MG = "MG";
	public static final String DNSDHCPConsts_RR_MR = "MR";
	public static final String DNSDHCPConsts_RR_WKS = "WKS";
	public static final String DNSDHCPConsts_RR_PTR = "PTR";
	public static final String DNSDHCPConsts_RR_HINFO = "HINFO";
	public static final String DNSDHCPConsts_RR_MINFO = "MINFO";
	public static final String DNSDHCPConsts_RR_MX = "MX";
	public static final String DNSDHCPConsts_RR_TXT = "TXT";
	public static final String DNSDHCPConsts_RR_RP = "RP";
	public static final String DNSDHCPConsts_RR_AFSDB = "AFSDB";
	public static final String DNSDHCPConsts_RR_X25 = "X25";
	public static final String DNSDHCPConsts_RR_ISDN = "ISDN";
	public static final String DNSDHCPConsts_RR_RT = "RT";
	public static final String DNSDHCPConsts_RR_PX = "PX";
	public static final String DNSDHCPConsts_RR_AAAA = "AAAA";
	public static final String DNSDHCPConsts_RR_SRV = "SRV";
	public static final String DNSDHCPConsts_RR_DNAME = "DNAME";
	public static final String DNSDHCPConsts_RR_A6 = "A6";
	public static final String DNSDHCPConsts_RR_LOC = "LOC";

	public static final String DNSDHCPConsts_RR_CREATION_ZONE_LEVEL = "Tree-UnderZone";
	public static final String DNSDHCPConsts_RR_CREATION_RRSET_LEVEL = "Tree-UnderRRSet";
	public static final String DNSDHCPConsts_RR_TYPE = "RRType";

	/**
	 * Name of the RRSet that stands for the zone itself, as in DNS "@"; used whenever a name has
	 * no host part in front of the zone.
	 */
	public static final String DNSDHCPConsts_RRSET_DEFAULT = "@";

	/**
	 * Matched case-sensitively by indexOf, so reverse zone names must carry this suffix in upper
	 * case.
	 */
	public static final String CONSTANT_INADDRARPA = ".IN-ADDR.ARPA";

	/**
	 * Per-request state: execute overwrites these on each call, while hashDNSZoneDecodes keeps
	 * what the last "initialState" step stored.
	 */
	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	String strException    = null;
	String strFailure      = null;
	String strSuccess      = null;

	/**
	 * Maps the encoded short zone name (DN text before its first dot) to the full zone DN; filled
	 * only by setZonesToHtt.
	 */
	Hashtable hashDNSZoneDecodes = null;
	DNSZone objDNSZone = null;
	String strZoneDomainNameDN = null;
	String strZoneType = null;

	/**
	 * Zone name as shown on the page, in decoded form; also compared with the zone part of PTR
	 * data during cascaded deletions.
	 */
	String strZoneDomainNameSelected = null;
	/**
	 * Set by readRRValuesfromhtt once the rows parse, and cleared by a successful
	 * updateSOASerialNo; together with strSOASerialNo it decides whether the selected zone's
	 * serial is raised.
	 */
	boolean isZoneDataModified = false;
	String  strSOASerialNo = null;
	/**
	 * DNs of the other zones changed by cascaded A or PTR removals, with no duplicates; their
	 * serials are raised by updateSOAForReverseZone.
	 */
	Vector ReverseSOAUpdate = new Vector();

	/**
	 * Encoded CNs of the RRSets in the selected zone, read by constructDNSZone.
	 */
	Vector vecSelectedHosts = null;
	/**
	 * Parallel to vecSelectedRRKeys: element i is the record data of submitted row i and element i
	 * of the keys is that row's RRSet host name.
	 */
	Vector vecSelectedRRDataTable = null;
	Vector vecSelectedRRKeys = null;
	int noOfRowsSelected=0;
	String secondary;

	DNSRRSet objDNSRRSet = null;
	/**
	 * Working copy of the current RRSet's records; deletions change this list first and are
	 * written back with setData and update.
	 */
	Vector vecSelectedRREntries = null;

	/**
	 * Maps DNS type numbers, held as decimal strings, to type mnemonics, e.g. "1" to A and "12" to
	 * PTR; record vectors carry the number in element 0.
	 */
	protected static final Hashtable hashRRTypeRefBack = new Hashtable();

	/**
	 * Each new instance puts the same entries into the shared static table again, so repeated
	 * construction leaves it unchanged.
	 */
	public DeleteResourceRecordTask() {
		hashRRTypeRefBack.put("1", DNSDHCPConsts_RR_A);
		hashRRTypeRefBack.put("2", DNSDHCPConsts_RR_NS);
		hashRRTypeRefBack.put("5", DNSDHCPConsts_RR_CNAME);
		hashRRTypeRefBack.put("6", DNSDHCPConsts_RR_SOA);
		hashRRTypeRefBack.put("7", DNSDHCPConsts_RR_MB);
		hashRRTypeRefBack.put("8", DNSDHCPConsts_RR_MG);
		hashRRTypeRefBack.put("9", DNSDHCPConsts_RR_MR);
		hashRRTypeRefBack.put("11", DNSDHCPConsts_RR_WKS);
		hashRRTypeRefBack.put("12", DNSDHCPConsts_RR_PTR);
		hashRRTypeRefBack.put("13", DNSDHCPConsts_RR_HINFO);
		hashRRTypeRefBack.put("14", DNSDHCPConsts_RR_MINFO);
		hashRRTypeRefBack.put("15", DNSDHCPConsts_RR_MX);
		hashRRTypeRefBack.put("16", DNSDHCPConsts_RR_TXT);
		hashRRTypeRefBack.put("17", DNSDHCPConsts_RR_RP);
		hashRRTypeRefBack.put("18", DNSDHCPConsts_RR_AFSDB);
		hashRRTypeRefBack.put("19", DNSDHCPConsts_RR_X25);
		hashRRTypeRefBack.put("20", DNSDHCPConsts_RR_ISDN);
		hashRRTypeRefBack.put("21", DNSDHCPConsts_RR_RT);
		hashRRTypeRefBack.put("26", DNSDHCPConsts_RR_PX);
		hashRRTypeRefBack.put("28", DNSDHCPConsts_RR_AAAA);
		hashRRTypeRefBack.put("33", DNSDHCPConsts_RR_SRV);
		hashRRTypeRefBack.put("39", DNSDHCPConsts_RR_DNAME);
		hashRRTypeRefBack.put("38", DNSDHCPConsts_RR_A6);
		hashRRTypeRefBack.put("29", DNSDHCPConsts_RR_LOC);
	}

	/**
	 * Runs one step per request and returns whether it succeeded. A state that matches none of the
	 * branches returns false without writing any message. In the "finishTaskRRSet" branch the
	 * failure message is written here because doDeleteRRSet writes none, while deleteRR writes its
	 * own messages.
	 */
	public boolean execute(TaskContext context,Properties resultStrings) 
	{
		boolean taskResult=false;
    
		this.context = context;
		this.resultStrings = resultStrings;
    
		req = context.getHttpServletRequest();
		// Emptied per call so only zones touched by this request's cascaded deletions get their
		// serial raised.
		ReverseSOAUpdate.removeAllElements();

		String TaskState     = req.getParameter("nextState");

		if ( TaskState.equalsIgnoreCase("initialState") )
		{
			taskResult = showInitialForm();
		}
		else if( TaskState.equals("finishTaskRRSet"))
		{
			// The display name is later encoded to look up the DN stored by the earlier
			// "initialState" step.
			strZoneDomainNameSelected = req.getParameter("OS.ContainerDisplay");
			boolean result = constructDNSZone();

			if (result == true)
			{
				readRRValuesfromhtt();
				taskResult = doDeleteRRSet();
		
				// Runs whether or not the deletion succeeded, because isZoneDataModified is set as
				// soon as the rows parse; a successful update also sets objDNSZone to null.
				if(strSOASerialNo != null && isZoneDataModified)
					result = updateSOASerialNo();

				// The outcome of the serial updates is stored in result but not used; only the
				// deletion outcome decides the task result.
				result = updateSOAForReverseZone();
				String strResult;
				if (!taskResult)
				{
					strResult = "DNSDHCPConsts.RES_DELETERRSET_FAILURE";
					strException = eMFrameUtils.getLocalizedString("DNSResources","RRSet.Delete.Error",context);
					strFailure = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
					if( strFailure != null && strException != null )
					{
						resultStrings.put("GeneralMsg.MsgTitle", strFailure);
						resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
					}
					return false;
				}
				strResult = "DNSDHCPConsts.RES_DELETERRSET_SUCCESS";
				strSuccess = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
				String localizedString = eMFrameUtils.getLocalizedString("DNSResources","RRSet.Delete.Success",context);
				if( strSuccess != null && localizedString != null )
				{
					resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedString);
				}
			}
			else
			{
				taskResult = false;
			}
		}
		else if( TaskState.equals("finishTaskRR"))
		{
			// Same sequence as "finishTaskRRSet", but deletes individual selected records through
			// deleteRR instead of whole RRSets.
			strZoneDomainNameSelected = req.getParameter("OS.ContainerDisplay");
			boolean result = constructDNSZone();

			if (result == true)
			{
				readRRValuesfromhtt();
				taskResult = deleteRR();
		
				if(strSOASerialNo != null && isZoneDataModified)
					result = updateSOASerialNo();

				result = updateSOAForReverseZone();
				// deleteRR has already put its failure message into resultStrings, so nothing is
				// added here.
				if (!taskResult)
				{
					return false;
				}
				String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_SUCCESS";
				strSuccess = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
				String localizedString = eMFrameUtils.getLocalizedString("DNSResources","RR.Delete.Success",context);
				if( strSuccess != null && localizedString != null )
				{                
					resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedString);
				}
			}
			else
			{
				taskResult = false;
			}
		}
		else if( TaskState.equals("clearAllRRs"))
		{
			// Deletes every entry below the zone and then raises the zone's SOA serial once.
			strZoneDomainNameSelected = req.getParameter("OS.ContainerDisplay");

			// If the name is not in hashDNSZoneDecodes, the request fails without deleting
			// anything.
			if (strZoneDomainNameSelected!= null && hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected)))
			{
				strZoneDomainNameDN = (String) hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
			}
			else
			{
				return false;
			}

			try {
				objDNSZone = new DNSZone(context,strZoneDomainNameDN);

				// A zone with no children leaves taskResult false, which leads to the EmptyZone
				// message below instead of an error.
				if(objDNSZone.hasChildren())
				{
					objDNSZone.mSOASerial.markAttributeToBeRead();
					objDNSZone.readAttributes();

					Vector vecSOASerial = objDNSZone.mSOASerial.getVectorValue();
					Enumeration enumVecSOASerial = vecSOASerial.elements();
					// The serial is read before the children are deleted; only its first value is
					// used.
					strSOASerialNo = (String) enumVecSOASerial.nextElement();
					objDNSZone.delete_ChildrenEntries();
					if (strSOASerialNo != null)
					{
						boolean result = updateSOASerialNo();
					}
					// Success is reported even if the serial update afterwards fails, since its
					// result is not checked.
					taskResult = true;
				}
			} catch (DNSDHCPException e) {
				String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
				strException = eMFrameUtils.getLocalizedString("DNSResources","RR.DeleteAll.Error",context);
				strFailure = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
				if( strFailure != null && strException != null )
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				}
				return false;
			}

			if (taskResult)
			{
				String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_SUCCESS";
				strSuccess = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
				String localizedString = eMFrameUtils.getLocalizedString("DNSResources","RR.DeleteAll.Success",context);
				if( strSuccess != null && localizedString != null )
				{
					resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedString);
				}
			}
			else
			{
				String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
				strException = eMFrameUtils.getLocalizedString("DNSResources","RR.DeleteAll.EmptyZone",context);
				strFailure = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
				if( strFailure != null && strException != null )
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				}
				taskResult = false;
			}
		}

		return taskResult;
	}

	/******************************************************************************
	* showInitialForm method reads the forward and reverse zones from the locator
	* object and publishes them, except category 3 zones, to the result strings.
	******************************************************************************/

	private boolean showInitialForm()
	{        
		Locator objLocator = null;
		Vector    vecForwardZonesLongNames = null;
		Vector vecReverseZonesLongNames = null;

		// Running index of the zones written to the result strings
		int iZoneCount = 0;

		try 
		{
			// The locator object holds the lists of forward and reverse zone DNs.
			GlobalObjectManager gom = new GlobalObjectManager(context);
			objLocator = gom.getLocatorObject();
			if (objLocator == null)
			{
				String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
				strResult = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
				String localizedString = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND",context);
				if(strResult != null && localizedString != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", strResult);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", localizedString);
				}
				return false;
			}

			objLocator.mDNSZones.markAttributeToBeRead();
			objLocator.readAttributes();
			vecForwardZonesLongNames = new Vector();
			vecReverseZonesLongNames = new Vector();

			// Fills the two vectors passed in with forward and reverse zone DNs.
			objLocator.getAllZones(vecForwardZonesLongNames, vecReverseZonesLongNames);
			// Rebuilt on each initial step, so names from a previous listing do not stay valid.
			hashDNSZoneDecodes = new Hashtable();

			if(!vecForwardZonesLongNames.isEmpty())
			{
				int zoneCategory = 0;
    			int count = 0;
				String vecZoneCategoryString = null;
				Vector vecZoneCategory = null;

				// Removing an element shifts the next one into position count, so count advances
				// only when the zone is kept.
				while(count < vecForwardZonesLongNames.size())
				{
					String strForwardZone = vecForwardZonesLongNames.elementAt(count).toString();
					DNSZone zone = new DNSZone(context,strForwardZone);
					zone.readAllAttributes();
					vecZoneCategory = zone.mZoneCategory.getVectorValue();
					if(vecZoneCategory!=null)
					{
						if(!vecZoneCategory.isEmpty())
						{
							vecZoneCategoryString = vecZoneCategory.elementAt(0).toString();
							zoneCategory = new Integer(vecZoneCategoryString).intValue();
						}
					}
					// zones of category 3 are not offered
					if( zoneCategory == 3 )
					{
						vecForwardZonesLongNames.removeElementAt(count);
					}
					else
					{
						count++;
					}
					// Reset so a zone with no category value counts as 0 and is kept, instead of
					// inheriting the previous zone's category.
					zoneCategory = 0;
				}
    		}
 
			if(!vecReverseZonesLongNames.isEmpty())
			{
				int zoneCategory = 0;
    			int count = 0;
				String vecZoneCategoryString = null;
				Vector vecZoneCategory = null;

				while(count < vecReverseZonesLongNames.size())
				{
					String strReverseZone = vecReverseZonesLongNames.elementAt(count).toString();
					DNSZone zone = new DNSZone(context,strReverseZone);
					zone.readAllAttributes();
					vecZoneCategory = zone.mZoneCategory.getVectorValue();
					if(vecZoneCategory!=null)
					{
						if(!vecZoneCategory.isEmpty())
						{
							vecZoneCategoryString = vecZoneCategory.elementAt(0).toString();
							zoneCategory = new Integer(vecZoneCategoryString).intValue();
						}
					}
					if( zoneCategory == 3 )
					{
						vecReverseZonesLongNames.removeElementAt(count);
					}
					else
					{
						count++;
					}
					zoneCategory = 0;
				}
    		}

 			// Reverse zones get the lowest indices and forward zones follow, because the returned
 			// index carries on into the second call.
 			iZoneCount = setZonesToHtt(vecReverseZonesLongNames, iZoneCount);
			iZoneCount = setZonesToHtt(vecForwardZonesLongNames,iZoneCount);
 			// Gives the same total as the last returned index, since numbering starts at 0.
 			iZoneCount = vecForwardZonesLongNames.size() + vecReverseZonesLongNames.size();
 			resultStrings.put("Task.DeleteResourceRecord.DNSZones.Count", String.valueOf(iZoneCount));
 			return true;
		}
		catch(DNSDHCPException e)
		{ 
			e.printStackTrace();
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e,context);
			strFailure = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
			strFailure = eMFrameUtils.getLocalizedString("DNSResources",strFailure,context);
			if (strFailure!=null && strException!=null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
				return false;
		}
	}

	/**
	 * Publishes each zone DN under index iZoneCount onwards and records it in hashDNSZoneDecodes.
	 * For a DN "1_10_IN-ADDR_ARPA.dns" the short name is "1_10_IN-ADDR_ARPA", stored as the key
	 * and shown decoded as "1.10.IN-ADDR.ARPA". Returns the next free index.
	 */
	protected int setZonesToHtt(Vector vecZones, int iZoneCount) 
	{
		String strDNSZoneNameLong = null;
		String strDNSZoneNameShort  = null;

		int count = 0;
		while (count < vecZones.size())
		{
			strDNSZoneNameLong  = (String)vecZones.elementAt(count);
			int iDot = strDNSZoneNameLong.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
			strDNSZoneNameShort = strDNSZoneNameLong.substring(0,(iDot!=-1)?iDot:strDNSZoneNameLong.length());
			// Two DNs with the same short name share one key, so the later one replaces the
			// earlier in the table, though both are listed.
			hashDNSZoneDecodes.put(strDNSZoneNameShort, strDNSZoneNameLong); 
			resultStrings.put("Task.DeleteResourceRecord.DNSZones." + iZoneCount, decodeName(strDNSZoneNameShort));
			resultStrings.put("Task.DeleteResourceRecord.DNSZones.DN." + iZoneCount, strDNSZoneNameLong);
			iZoneCount++;
			count++;
		}

		return iZoneCount;
	}

	/**
	 * Resolves the chosen zone name to its DN and reads the zone's RRSet names, type, SOA serial
	 * and secondary flag into fields. Returns false without a message if the name is unknown, and
	 * with a localized message if the directory read fails.
	 */
	private boolean constructDNSZone()
	{
		if(strZoneDomainNameSelected!=null && hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected))){
    		strZoneDomainNameDN = (String)hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
    	}
    	else
    		return false;

		try {
			objDNSZone = new DNSZone(context, strZoneDomainNameDN);
			// These CNs are in encoded form; deleteRR decodes them for comparison, while
			// doDeleteRRSet encodes the selected name instead.
			vecSelectedHosts = objDNSZone.getAllRRSetCNs();
			objDNSZone.mZoneType.markAttributeToBeRead();
			objDNSZone.mSOASerial.markAttributeToBeRead();
			objDNSZone.mSecondaryZone.markAttributeToBeRead();
			objDNSZone.readAttributes();

			Vector vecZoneType = objDNSZone.mZoneType.getVectorValue();

			Vector vecSOASerial = objDNSZone.mSOASerial.getVectorValue();
			Enumeration enumVecSOASerial = vecSOASerial.elements();
			// Only the first serial value is kept; updateSOASerialNo parses it as a long later.
			strSOASerialNo = (String) enumVecSOASerial.nextElement();

			Vector vecSecondary = objDNSZone.mSecondaryZone.getVectorValue();
			Enumeration enumVecSecondary = vecSecondary.elements();
			secondary = (String) enumVecSecondary.nextElement();
    
			// The zone type is optional. When it is absent, strZoneType is set to an empty string.
			if(!vecZoneType.isEmpty())
			{
				Enumeration enumVecZoneType = vecZoneType.elements();
				strZoneType = (String) enumVecZoneType.nextElement();
			}
			else
			{
				strZoneType = "";
			}
		} catch (DNSDHCPException e) {
			e.printStackTrace();
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e,context);
			strFailure = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
			strFailure = eMFrameUtils.getLocalizedString("DNSResources",strFailure,context);
			if (strFailure!=null && strException!=null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
			return false;
		}

		return true;
	}

	/**
	 * Reads the mRRs attribute of the RRSet and returns its records, each a Vector with the type
	 * number in element 0 and the record data in element 2.
	 */
	private Vector readRRs(DNSRRSet objDNSRRSet) throws DNSDHCPException
	{
		objDNSRRSet.mRRs.markAttributeToBeRead();
		objDNSRRSet.readAttributes();
		return objDNSRRSet.mRRs.getData();
	}
    
	private DNSRRSet constructRRSet(String strDecodedHostName ,String zoneDN) throws DNSDHCPException{
		String strRRSetHostName = encodeName(strDecodedHostName);
		String strRRSetDN = zoneDN;
		strRRSetDN = strRRSetHostName+"."+strRRSetDN;
		return new DNSRRSet(context, strRRSetDN, false);
	}

	/**
	 * encodes a name before its stored in the DS.
	 * rules for encoding are:
	 * 		replace the '_' with '#'
	 * 	    replace the '.' with '_'
	 * 
	 *
	 * @param name
	 * 		a <code>String</code> that contains the name to be encoded
	 *
	 * @return 
	 * 		the encoded string
	 */
	public String encodeName(String name)
	{
		// Example: "my_host.local" becomes "my#host_local"; the '_' replacement must come first or
		// the new '_' from dots would be turned into '#'.
		return name.replace('_','#').replace('.','_');
	}


	 /**
	 * decodes a name after its is read from the DS.
	 * rules for decoding are : exactly the reverse of encoding rules
	 * 
	 *
	 * @param name
	 * 		a <code>String</code> that contains the name to be decoded
	 *
	 * @return 
	 * 		the decoded string
	 */
	public String decodeName(String name)
	{
		// Example: "my#host_local" becomes "my_host.local"; replacing '_' first keeps underscores
		// restored from '#' from turning into dots.
		return name.replace('_','.').replace('#','_');
	}

	/**
	 * Raises the selected zone's SOA serial by 10 and writes the zone. Requires strSOASerialNo to
	 * hold a decimal number and objDNSZone to be loaded.
	 */
	private boolean updateSOASerialNo()
	{
		long lSerial = 0;
		boolean result;
		Vector vecSerial = null;
		lSerial = Long.parseLong(strSOASerialNo);
		lSerial += 10L;
		// A value above 4294967295, the largest 32-bit unsigned serial, wraps to 0: 4294967290
		// gives 4294967300, which becomes 0.
		if(lSerial > 4294967295L ){
			lSerial = 0L;  
		}
		vecSerial = new Vector();
		vecSerial.addElement(String.valueOf(lSerial));
		objDNSZone.mSOASerial.setVectorValue(vecSerial);

		try {
			objDNSZone.update();
		} catch (DNSDHCPException e) {
			// On failure the fields are left untouched and the callers ignore the returned value.
			result = false;
			return result;
		}

		result = true;
		// After success the shared state is cleared and objDNSZone is null, so no zone method may
		// be called on it later in this request.
		isZoneDataModified = false;
		strSOASerialNo = null;
		vecSerial = null;
		objDNSZone = null;
		return result;
	}

	/**
	 * Raises the SOA serial of each DN queued in ReverseSOAUpdate by 10, with the same wrap to 0
	 * above 4294967295 as updateSOASerialNo. Stops at the first read or write failure and returns
	 * false; only read failures write a message.
	 */
	private boolean updateSOAForReverseZone() {

		String zoneDN = null;
		Enumeration vectorenum = null;
		String SOASerialNo = null;
		Vector vecSerial = null;
		long lSerial;
		DNSZone zone;
		vectorenum = ReverseSOAUpdate.elements();
		while(vectorenum.hasMoreElements())
		{
			zoneDN = (String)vectorenum.nextElement();
			try{
				zone = new DNSZone(context,zoneDN); 
				zone.mZoneType.markAttributeToBeRead();
				zone.mSOASerial.markAttributeToBeRead();
				zone.readAttributes();
				Vector vecSOASerial = zone.mSOASerial.getVectorValue();
				Enumeration enumVecSOASerial = vecSOASerial.elements();
				SOASerialNo = (String) enumVecSOASerial.nextElement();
			} catch (DNSDHCPException e) {
				e.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation(e,context);
				strFailure = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
				strFailure = eMFrameUtils.getLocalizedString("DNSResources",strFailure,context);
				if (strFailure!=null && strException!=null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				}
				return false;
			}       

			lSerial = Long.parseLong(SOASerialNo);
			lSerial += 10L;
			if(lSerial > 4294967295L ){
				lSerial = 0L;  
			}

			vecSerial = new Vector();
			vecSerial.addElement(String.valueOf(lSerial));
			zone.mSOASerial.setVectorValue(vecSerial);

			try {
				zone.update();
				vecSerial = null;
				SOASerialNo = null;
			} catch (DNSDHCPException e) {
				// Zones after the failing one keep their old serials.
				return false;
			}
		}   
		return true;
	}

	private void checkPTRinARPAZone(String[] arpaaddr,String ptrrrsetname){
		boolean ZoneFound = false;
		boolean PointerRemovalFlag = false;
		String strreversezone[] = new String[4];
		Vector vecrrsets = new Vector();
		String zoneDN = null;
		String temp = null;

		strreversezone[0] = arpaaddr[0]+CONSTANT_INADDRARPA;
		strreversezone[1] = arpaaddr[1]+DNSDHCPConsts_CONSTANT_PERIOD+arpaaddr[0]+CONSTANT_INADDRARPA;
		strreversezone[2] = arpaaddr[2]+DNSDHCPConsts_CONSTANT_PERIOD+arpaaddr[1]+DNSDHCPConsts_CONSTANT_PERIOD+arpaaddr[0]+CONSTANT_INADDRARPA;
		strreversezone[3] = arpaaddr[3]+DNSDHCPConsts_CONSTANT_PERIOD+arpaaddr[2]+DNSDHCPConsts_CONSTANT_PERIOD+arpaaddr[1]+DNSDHCPConsts_CONSTANT_PERIOD+arpaaddr[0]+CONSTANT_INADDRARPA;
		int iloopcnt =3;
		// the most specific existing reverse zone is searched first
		while (ZoneFound == false && iloopcnt >= 0)
		{
			if (hashDNSZoneDecodes.containsKey(encodeName(strreversezone[iloopcnt])))
			{
				ZoneFound = true;
				zoneDN = (String)hashDNSZoneDecodes.get(encodeName(strreversezone[iloopcnt]));
				vecrrsets = getVectorRRSets(zoneDN);   
				// Length of the name part in front of the found zone. Found at index 2
				// ("2.1.10.IN-ADDR.ARPA"), the difference is 2 and the RRSet name is "3"; found at
				// index 0 the RRSet name is "3.2.1"; found at index 3 it is "@".
				int iFirstIndex = strreversezone[3].length() - strreversezone[iloopcnt].length();
				if(iFirstIndex == 0)
			    	temp = DNSDHCPConsts_RRSET_DEFAULT;
				else
			    	temp = strreversezone[3].substring(0,iFirstIndex-1);

					// getVectorRRSets returns null on a read error, and then no record is removed.
					if(vecrrsets!=null && !vecrrsets.isEmpty()){
						Enumeration vectorenum = vecrrsets.elements();
						while(vectorenum.hasMoreElements()){
							String rrsetname = (String)vectorenum.nextElement();
							if (rrsetname.equals(encodeName(temp)))
							{
								PointerRemovalFlag = true;
								break;
							}
						}
					}
					if(PointerRemovalFlag == true) 
					{
						DNSRRSet objDNSLyingRRSet = null;
						Vector objVecRecords = null;

						try {
							// The zone is queued before its records are read, so its serial is
							// raised even if the later read or write fails.
							if (!ReverseSOAUpdate.contains(zoneDN))
							{
								ReverseSOAUpdate.addElement(zoneDN);
							}

							objDNSLyingRRSet = constructRRSet(temp, zoneDN);
							if (objDNSLyingRRSet == null)
							{
								continue;
							}

							objVecRecords = readRRs(objDNSLyingRRSet);

							if( objVecRecords != null)
							{
							    // Removes at most one PTR record whose target is ptrrrsetname plus
							    // "." plus the selected zone name.
							    searchReverseZoneRRs(objVecRecords,ptrrrsetname,strZoneDomainNameSelected);
							    // An RRSet left without records is deleted; otherwise the
							    // shortened list is written back.
							    if(objVecRecords.isEmpty())
							    {
							        objDNSLyingRRSet.delete();
						    	}
							    else
							    {
							            objDNSLyingRRSet.mRRs.setData(objVecRecords);
							            objDNSLyingRRSet.update();
							    }
							}
						}catch (DNSDHCPException e) {}
						// The search ends here; if a zone is found but lacks the RRSet, ZoneFound
						// still ends the loop, so less specific zones are not tried.
						break;
			    	}
			} 
			iloopcnt--;
		}
	}

	private void checkAinForwardZone(String ptrrrsetpart,String ptrrzone,String ptrrrsetname)
	{
		boolean PointerRemovalFlag = false;
		String temp = null;
		Vector vecrrsets = new Vector();

		if (ptrrzone.equals(""))
		{
			ptrrzone = ptrrrsetpart;
			ptrrrsetpart = DNSDHCPConsts_RRSET_DEFAULT;
		}

		//construct the forward zone with the values computed.
		temp = ptrrzone;

		if (hashDNSZoneDecodes.containsKey(encodeName(temp)))
		{
			String zoneDN = (String)hashDNSZoneDecodes.get(encodeName(temp));
			vecrrsets = getVectorRRSets(zoneDN);

			if(vecrrsets!=null && !vecrrsets.isEmpty()){
				Enumeration vectorenum = vecrrsets.elements();
				while(vectorenum.hasMoreElements()){
					String rrsetname = (String)vectorenum.nextElement();
					if (rrsetname.equals(encodeName(ptrrrsetpart)))
					{
						PointerRemovalFlag = true;
						break;
					}
				}
			}
			if( PointerRemovalFlag == true )
			{
			    DNSRRSet objDNSLyingRRSet = null;
			    Vector objVecRecords = null;

			    try {
					// The forward zone is queued in the same ReverseSOAUpdate list, so
					// updateSOAForReverseZone raises its serial too.
					if (!ReverseSOAUpdate.contains(zoneDN))
					{
						ReverseSOAUpdate.addElement(zoneDN);
					}

					objDNSLyingRRSet = constructRRSet(ptrrrsetpart, zoneDN);
					if (objDNSLyingRRSet == null)
					{
						return;
					}
					objVecRecords = readRRs(objDNSLyingRRSet);

					if( objVecRecords != null)
					{
			    	    searchForwardZoneRRs(objVecRecords,ptrrrsetname,strZoneDomainNameSelected);
			    	    if(objVecRecords.isEmpty())
			    	    {
			    	        objDNSLyingRRSet.delete();
			    	    }
			    	    else{
				    	        objDNSLyingRRSet.mRRs.setData(objVecRecords);
				    	        objDNSLyingRRSet.update();
					    	}
					}
					} catch (DNSDHCPException e) {}
			}
		}
	}

	/**
	 * Returns the encoded RRSet CNs of a zone, or null after putting the error message into
	 * resultStrings when the read fails.
	 */
	private Vector getVectorRRSets(String zoneDN) {
		Vector vecRRSets = null;
		try{
			vecRRSets = new DNSZone(context,zoneDN).getAllRRSetCNs();
		} catch(DNSDHCPException e) {
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e,context);
			strFailure = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
			strFailure = eMFrameUtils.getLocalizedString("DNSResources",strFailure,context);
			if (strFailure!=null && strException!=null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				strFailure = null;
				strException = null;
			}
		}
		return vecRRSets;
	}

	private String getIPfromARPADomain(String ipPart1,String ipPart2) 
	{
		StringBuffer buffer = null;
		String temp;
		if (ipPart1.equals(DNSDHCPConsts_RRSET_DEFAULT))
		{
			temp = ipPart2;
		}
		else
		{
			buffer = new StringBuffer();
			buffer.append(ipPart1);
			buffer.append(DNSDHCPConsts_CONSTANT_PERIOD);
			buffer.append(ipPart2);
			temp = buffer.toString();
		}

		// The zone name must contain the upper-case suffix, since indexOf is case-sensitive and
		// returns -1 otherwise.
		String reverseOctets = temp.substring(0,temp.indexOf(CONSTANT_INADDRARPA));
		StringTokenizer objTokenize = new StringTokenizer(reverseOctets,DNSDHCPConsts_CONSTANT_PERIOD);
		temp = objTokenize.nextToken();
		// reverse the octet order of the in-addr.arpa name
		while (objTokenize.hasMoreTokens())
		{
			temp = objTokenize.nextToken() + DNSDHCPConsts_CONSTANT_PERIOD + temp;
		}
		return temp;
	}

	public String formatIPAddress(String []longformips){
		int i=0;
		String strformatedipaddr = null;

		if(longformips!=null){
			int d= longformips.length;
			strformatedipaddr = longformips[0];
			for(i=1;i<d;i++)
				strformatedipaddr = strformatedipaddr+DNSDHCPConsts_CONSTANT_PERIOD+longformips[i];
		}

		return strformatedipaddr;
	}

	public String[] parseAddressHostName(String strRRSetName, String recordtype)
	{
		int iPos ;
		int i = 0;
		String parts[] = {"","","",""};
		StringTokenizer strTokenizer = null;

		if (recordtype.equals(DNSDHCPConsts_RR_PTR))
		{
			iPos = strRRSetName.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
			try {
				parts[0] = strRRSetName.substring(0,iPos);
				parts[1] = strRRSetName.substring(iPos+1);
			} catch (StringIndexOutOfBoundsException e) {}
		}

		if (recordtype.equals(DNSDHCPConsts_RR_A))
		{
			if(strRRSetName != null && strRRSetName.length() != 0 ){
				strTokenizer = new StringTokenizer(strRRSetName,DNSDHCPConsts_CONSTANT_PERIOD);
			    while(strTokenizer.hasMoreTokens())
			    {
			    	parts[i++] = strTokenizer.nextToken();
			    } 
			}
		}
		return parts;
	}

	/**
	 * Removes from vecRecords the first PTR record whose target names RRSet rrsetvalue in zone
	 * zonenameselected; the list is changed in place for the caller to write back.
	 */
	private void searchReverseZoneRRs(Vector vecRecords,String rrsetvalue,String zonenameselected){ 

		if(!vecRecords.isEmpty()){
			Enumeration firstenum=vecRecords.elements();
			String rrtype = null;

			while(firstenum.hasMoreElements())
			{
				Vector innernest = (Vector)firstenum.nextElement();
				rrtype = (String)innernest.elementAt(0);
				rrtype =   (String)hashRRTypeRefBack.get(rrtype);
				if( rrtype.equals(DNSDHCPConsts_RR_PTR))
				{
					String strRRData;
					String strzonename;
					String strrrsetname;
					strRRData = (String)innernest.elementAt(2);
					int findxptr = strRRData.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
					if (findxptr == -1)
					{
						strrrsetname = DNSDHCPConsts_RRSET_DEFAULT;
						strzonename = strRRData;
					}
					else {
						strrrsetname = strRRData.substring(0,findxptr);
						strzonename = strRRData.substring(findxptr+1);
					}
					if(rrsetvalue.equals(strrrsetname) && zonenameselected.equals(strzonename))
					{
						vecRecords.removeElement(innernest);
					    // The loop stops after one removal, which also keeps the enumeration from
					    // running on after the Vector has changed.
					    break;
				    }
				}
			}
		} 
	}

	/**
	 * Removes from vecRecords the first A record whose address equals the IP rebuilt from the
	 * deleted PTR's RRSet name and the selected reverse zone.
	 */
	private void searchForwardZoneRRs(Vector vecRecords,String rrsetvalue,String zonenameselected){

		if(!vecRecords.isEmpty()){
			Enumeration firstenum=vecRecords.elements();
			String rrtype = null;
			while(firstenum.hasMoreElements())
			{
				Vector innernest = (Vector)firstenum.nextElement();
				rrtype = (String)innernest.elementAt(0);
				rrtype = (String)hashRRTypeRefBack.get(rrtype);
				if( rrtype.equals(DNSDHCPConsts_RR_A))
				{
					String strRRData;
					strRRData = (String)innernest.elementAt(2);
					// The same address is rebuilt for each A record, since both arguments stay
					// fixed during the loop.
					String strIP = getIPfromARPADomain(rrsetvalue,zonenameselected);
					if(strRRData.equals(strIP)) 
					{
						vecRecords.removeElement(innernest);
					    break;
				    }
				}
			} 
		}
	}

	/**
	 * Parses the "dataToBeSent" parameter into the parallel vectors vecSelectedRRKeys and
	 * vecSelectedRRDataTable. Column 0 of each row is the RRSet host name and is removed, so the
	 * record data that remains lines up with the record vectors returned by readRRs.
	 */
	private void readRRValuesfromhtt() 
	{
		String parseData = req.getParameter("dataToBeSent");
		Vector selRow=null;
		DNSDHCPAdvancedHttDataExtractor rrtableFromhtt = null;
		String tmpValues=null;
		try
		{
			rrtableFromhtt = new DNSDHCPAdvancedHttDataExtractor(parseData,context);
		}
		catch(DNSDHCPException e)
		{
			e.printStackTrace();
			// On a parse failure both vectors are set to null.
			vecSelectedRRDataTable = null;
			vecSelectedRRKeys = null;
			return;
		}

		noOfRowsSelected = rrtableFromhtt.getRowCount();
		// Set before any row is read, so a parsed but empty selection still leads to a serial
		// update.
		isZoneDataModified = true;
    
		vecSelectedRRDataTable=new Vector();
		vecSelectedRRKeys = new Vector();
    
		int count=0;
		// the first column of each row is the RRSet name, the rest is the record data
		while(true){
    	
        	try{
	          	if (count >= noOfRowsSelected)
	            {
	              			break;
	            }
	          	selRow=rrtableFromhtt.getNextRow();
        	}catch(DNSDHCPException e){
         		e.printStackTrace();
         		// A failing row stops the parse and keeps the rows read so far.
         		return;
        	}
        
        	tmpValues=(String)selRow.elementAt(0);
        	selRow.removeElementAt(0);
        	vecSelectedRRDataTable.addElement(selRow);
        	vecSelectedRRKeys.addElement(tmpValues);
        	count++;
		}
	}


	/**
	 * Deletes the selected rows one at a time through doDeleteResourceRecord, loading the records
	 * of each RRSet when the host name changes from the previous row. Writes the failure message
	 * itself and returns false if any row fails or the directory throws.
	 */
	private boolean deleteRR() {
		// False when parsing failed, so the RR.Delete.Error message is shown; a parsed but empty
		// selection returns true.
		boolean result = vecSelectedRRKeys != null;

		try {
 			if (vecSelectedRRKeys != null && vecSelectedRRKeys.size()>0 )
			{
				String strTemp = "";
				String strHostName = "";
				Enumeration vecDeleteRRRecords = vecSelectedRRKeys.elements();
				int count = -1;

				while (vecDeleteRRRecords.hasMoreElements())
				{
					strHostName = (String)vecDeleteRRRecords.nextElement();
					count++;

					// Records are reloaded only when the host differs from the previous row;
					// doDeleteResourceRecord writes an RRSet at the end of each run of rows, so a
					// host seen again later is read back with the earlier deletions applied.
					if(!strTemp.equals(strHostName))
					{
						// we can't assume that when objects are
						// deleted they appear continuously
						// example rrset A occurs again after rrset B, would occur in the selected objects
						// coming from html.
						Enumeration vecRRS = vecSelectedHosts.elements();
						while(vecRRS.hasMoreElements()) { 

							String tmpRRS = (String) vecRRS.nextElement();
							tmpRRS = decodeName(tmpRRS);
							if (strHostName.equals(tmpRRS) )
							{
								// A host that is not among the zone's RRSet names loads nothing
								// here.
								objDNSRRSet = constructRRSet(strHostName, strZoneDomainNameDN);
								if(objDNSRRSet!=null)
								{
									vecSelectedRREntries = readRRs(objDNSRRSet);
									break;
								}
							}
						}
						strTemp = strHostName;
					}

					// count is the row index, matching both vecSelectedRRKeys and
					// vecSelectedRRDataTable.
					if (!doDeleteResourceRecord(count,strHostName,(Vector)vecSelectedRRDataTable.elementAt(count)))
					{
						result = false;
					}
				} // end of while loop
			}
		} catch( DNSDHCPException e ) {
			e.printStackTrace();
			strException = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION", context);
			String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
			strFailure = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
			if(strFailure!=null && strException!=null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
			return false;
		}
		if (!result)
		{
			String strResult = "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE";
			strException = eMFrameUtils.getLocalizedString("DNSResources","RR.Delete.Error",context);
			strFailure = eMFrameUtils.getLocalizedString("DNSResources",strResult,context);
			if (strFailure!=null && strException!=null)
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
			}
			return false;
		}
		return true;

	}

	/**
	 * selectedHost holds the RRSet host name of row count. The record is removed from the
	 * in-memory list, and the directory is written only at the end of a run of rows for that host.
	 */
	private boolean doDeleteResourceRecord(int count, String selectedHost,Vector vecDelRR) {

		boolean result = false;
    	    
		try {
			// Vector.contains compares element by element with equals, so the submitted row must
			// match a stored record exactly in content and order.
			result = vecSelectedRREntries.contains(vecDelRR);
			if (result)
			{
				vecSelectedRREntries.removeElement(vecDelRR);

				String strRRTypeCode = (String)vecDelRR.elementAt(0);
				String strRRType = (String)hashRRTypeRefBack.get(strRRTypeCode);

				// Only A and PTR records have a counterpart to remove in another zone, and only
				// for zone types "0" and "4" respectively.
				if (strRRType.equals(DNSDHCPConsts_RR_A) || strRRType.equals(DNSDHCPConsts_RR_PTR))
				{
					String parts[];
					String strRRData = (String)vecDelRR.elementAt(2);
					parts = parseAddressHostName(strRRData, strRRType);
					if (strZoneType.equals(CONSTANT_ZERO) && strRRType.equals(DNSDHCPConsts_RR_A) )
					{        
						checkPTRinARPAZone(parts,selectedHost);
					}
					else if( strZoneType.equals("4") 
							&& strRRType.equals(DNSDHCPConsts_RR_PTR))
						{
							checkAinForwardZone(parts[0],parts[1],selectedHost);
						}      
					}
					// When the last record is gone the whole RRSet is deleted at once instead of
					// written back empty.
					if (vecSelectedRREntries.isEmpty())
					{
						objDNSRRSet.delete();
					} 
					else
					{ 
						// the RRSet is written once after its last selected record
						if (count < vecSelectedRRKeys.size()-1)
						{
							// Example with keys [h, h, g]: row 0 is followed by h, so nothing is
							// written; row 1 is followed by g, so h is written; row 2 is last, so
							// g is written.
							if(!selectedHost.equals((String)vecSelectedRRKeys.elementAt(count+1)))
							{
								objDNSRRSet.mRRs.setData(vecSelectedRREntries);
								objDNSRRSet.update();
							}
						}
						else
						{
							objDNSRRSet.mRRs.setData(vecSelectedRREntries);
							objDNSRRSet.update();
						}
					}
				}
				else if (!vecSelectedRREntries.isEmpty() && count > 0
						&& selectedHost.equals((String)vecSelectedRRKeys.elementAt(count-1))
						&& (count == vecSelectedRRKeys.size()-1
							|| !selectedHost.equals((String)vecSelectedRRKeys.elementAt(count+1))))
				{
					// Reached when this row's record was not found but it ends a run of rows for
					// the same host, so removals made by earlier rows in the run are still
					// written; the row itself still returns false.
					objDNSRRSet.mRRs.setData(vecSelectedRREntries);
					objDNSRRSet.update();
				}
			} catch( DNSDHCPException e ) {
			e.printStackTrace();
			result =  false;
			}
		return result;
	}

	/**
	 * Deletes each selected RRSet whole, first removing the matching PTR or A records in other
	 * zones for each A or PTR record it holds. Writes no message; execute reports a false result.
	 */
	private boolean doDeleteRRSet() 
	{
		int count;
		boolean result = true;
		String selectedHost;
		DNSRRSet objDNSDeleteRRSet = null;

		if (vecSelectedRRKeys == null)
			return false;


		try {
			for (count = 0; count < vecSelectedRRKeys.size(); count++)
			{
				selectedHost = (String) vecSelectedRRKeys.elementAt(count);
				// Selected names come decoded from the page, so they are encoded to match the
				// stored CNs.
				if(vecSelectedHosts.contains(encodeName(selectedHost)))
				{
					objDNSDeleteRRSet = constructRRSet(selectedHost, strZoneDomainNameDN);
			
					if(objDNSDeleteRRSet!=null)
					{
						// Records are read only to drive the cascaded removals; the RRSet is
						// deleted afterwards whatever they hold.
						vecSelectedRREntries = readRRs(objDNSDeleteRRSet);

						if(!vecSelectedRREntries.isEmpty())
						{
							Enumeration enumRecords = vecSelectedRREntries.elements();
			 
							while (enumRecords.hasMoreElements())
							{
								Vector vecRR = (Vector) enumRecords.nextElement();   
								String rrt= (String)vecRR.elementAt(0);
								String rrtype= (String)hashRRTypeRefBack.get(rrt);
					                                        
								if(rrtype.equals(DNSDHCPConsts_RR_A) || rrtype.equals(DNSDHCPConsts_RR_PTR) )
								{
									String parts[];
									String strRRData =(String)vecRR.elementAt(2);
									parts = parseAddressHostName(strRRData, rrtype);
									if (strZoneType.equals(CONSTANT_ZERO) && rrtype.equals(DNSDHCPConsts_RR_A) )
									{
										checkPTRinARPAZone(parts,selectedHost);
									}
									else if( strZoneType.equals("4") 
											&& rrtype.equals(DNSDHCPConsts_RR_PTR))
								 		{
								 			checkAinForwardZone(parts[0],parts[1],selectedHost);     
								 		}
								}
							}
						}
						objDNSDeleteRRSet.delete(); 
					} 
				} 
				else
				{
					// An unknown name marks the task failed but the remaining names are still
					// processed.
					result = false;
				}
			}
		} catch (DNSDHCPException e) {
			// A directory error stops the loop, leaving later RRSets in place.
			e.printStackTrace();
			result = false;
		}
		return result;
	} 
}
