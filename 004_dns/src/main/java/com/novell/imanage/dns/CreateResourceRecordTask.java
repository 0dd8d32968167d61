/*
 * Drives a multi-step web form that adds one DNS resource record to a zone kept as directory
 * objects, and keeps the matching reverse or forward record in step. Each execute call reads the
 * nextState request parameter and runs one step. The fields carry the zone list, the chosen zone,
 * RR set, record type and SOA serial between calls, so the steps depend on their order:
 * initialState builds the zone table, selectZone loads the zone, captureRRTypeState and
 * selectRRSet record the choices, and doCreateResourceRecord writes the record. When an A or PTR
 * record is written, a companion PTR or A record goes into the matching reverse or forward zone,
 * and the zones found by these lookups are listed so their SOA serials are raised at finishTask.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The steps only work when the same instance handles the successive execute calls of one form,
 * because each step reads fields that earlier steps set; the two RR type tables are static and
 * shared by every instance.
 */
public class CreateResourceRecordTask extends Task
{
	/**
	 *  default constructor.
	 */
	public CreateResourceRecordTask()
	{
		// Fills the name-to-code table; codes are kept as strings because the record data vectors
		// built below store the type as their first String element, so an A record starts with
		// "1". The tables are static, so every new instance puts the same pairs again, which
		// leaves them unchanged.
		hashRRTypeRef.put(DNSDHCPConsts_RR_A, "1");
		hashRRTypeRef.put(DNSDHCPConsts_RR_NS, "2");
		hashRRTypeRef.put(DNSDHCPConsts_RR_CNAME, "5");
		hashRRTypeRef.put(DNSDHCPConsts_RR_SOA, "6");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MB, "7");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MG, "8");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MR, "9");
		hashRRTypeRef.put(DNSDHCPConsts_RR_WKS, "11");
		hashRRTypeRef.put(DNSDHCPConsts_RR_PTR, "12");
		hashRRTypeRef.put(DNSDHCPConsts_RR_HINFO, "13");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MINFO, "14");
		hashRRTypeRef.put(DNSDHCPConsts_RR_MX, "15");
		hashRRTypeRef.put(DNSDHCPConsts_RR_TXT, "16");
		hashRRTypeRef.put(DNSDHCPConsts_RR_RP, "17");
		hashRRTypeRef.put(DNSDHCPConsts_RR_AFSDB, "18");
		hashRRTypeRef.put(DNSDHCPConsts_RR_X25, "19");
		hashRRTypeRef.put(DNSDHCPConsts_RR_ISDN, "20");
		hashRRTypeRef.put(DNSDHCPConsts_RR_RT, "21");
		hashRRTypeRef.put(DNSDHCPConsts_RR_PX, "26");
		hashRRTypeRef.put(DNSDHCPConsts_RR_AAAA, "28");
		hashRRTypeRef.put(DNSDHCPConsts_RR_SRV, "33");
		hashRRTypeRef.put(DNSDHCPConsts_RR_DNAME, "39");
		hashRRTypeRef.put(DNSDHCPConsts_RR_A6, "38");
		hashRRTypeRef.put(DNSDHCPConsts_RR_LOC, "29");

		// Code-to-name table, the inverse of the one above; the search and delete helpers use it
		// to turn the first element of a stored record, such as "12", back into a name like PTR
		// before comparing. A code missing here maps to null.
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
	 *  This method is called by the framework to execute the Task logic.
     *
	 *  @return true on success, false otherwise
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
       
		try
		{
			// The context, result properties and request go into fields because every helper below
			// reads them from there instead of taking parameters; they are replaced on each call,
			// while the other fields keep their values from earlier calls.
			this.context = context;
			this.resultStrings = resultStrings;
			req = context.getHttpServletRequest();
			// A missing nextState makes the first comparison throw, and the outer catch turns that
			// into false.
			String nextState = req.getParameter("nextState");

            // recognizing the webPage based on nextState passed by the Servlet.

			if (nextState.equalsIgnoreCase("initialState"))
				return showInitialForm();
			if (nextState.equals(HTMLPARAM_NEXTSTATE_SELECTZONE))
			{
				// booRRSetModified=true comes in on the URL that doCreateResourceRecord hands back
				// after a successful write, so the flag records that the current zone changed
				// since its serial was last raised.
				String tempStr = req.getParameter("booRRSetModified");

				if (tempStr != null)
				{
					if (tempStr.equals("true"))
						isZoneDataModified = true;
				}

				// The previous zone name is kept because the serial must be raised before
				// constructDNSZone replaces objDNSZone: updateSOASerialNo writes through
				// objDNSZone, which at this point still refers to the zone chosen on the earlier
				// call.
				String currentDNSZoneName = strZoneDomainNameSelected;

				strZoneDomainNameSelected = req.getParameter(HTMLPARAM_RESOURCERECORDNAME);
				// The serial is raised only when both names are known, the selection changed, a
				// serial was read and data was modified; moving from example.com to test.com after
				// adding a record raises the serial of example.com by 10.
				if ((currentDNSZoneName != null) && (strZoneDomainNameSelected != null))
				{
					if (!currentDNSZoneName.equals(strZoneDomainNameSelected))
					{
						if (strSOASerialNo != null)
						{
							if (isZoneDataModified)
								updateSOASerialNo();
						}
					}
				}

				//  if the name of the zone remains without any change.
				if (strZoneDomainNameSelected == null)
					strZoneDomainNameSelected = currentDNSZoneName;
				// When constructDNSZone fails it has already put the localized error into
				// resultStrings, provided both strings were found.
				if (constructDNSZone())
				{
					selectDNSZone();
				}
				else
				{
					return false;
				}
			}	
		
			else if (nextState.equals("finishTask"))
			{
				// Finally valid SOASerial Number should come here
				if (strSOASerialNo != null)
				{
					// Raises the selected zone's serial if it still has changes, then
					// updateSOAForReverseZone raises the serial of every zone in ReverseSOAUpdate.
					if (isZoneDataModified)
						updateSOASerialNo();
				}
				updateSOAForReverseZone();
				strSuccess = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESS", context);
				String strGeneralSuccess = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.GeneralSuccess", context);
				if ((strSuccess != null) && (strGeneralSuccess != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strGeneralSuccess);
				}
			}

			else if (nextState.equals("fillRRSets"))
			{
				selectDNSZone();
				resultStrings.put("Task.CreateResourceRecord.SelectedDNSRRSet", decodeName(req.getParameter("RRSetExists")));
			}
			else if (nextState.equals(HTMLPARAM_NEXTSTATE_SELECTRRSET))
			{
				// vecRRSets holds the CNs of the selected zone's RR sets; the create step uses it
				// to choose between updating an existing set and creating a new one, so this step
				// has to run before it. A non-empty typed name that is not among those CNs is
				// answered with an error page and false.
				vecRRSets = objDNSZone.getAllRRSetCNs();
				strRRSetHostNameSelected = req.getParameter(HTMLPARAM_RRSETHOSTNAME);
				selectRRSet();
				if ( (strRRSetHostNameSelected != null) && (!strRRSetHostNameSelected.equals("")) )
				{
					if (!vecRRSets.contains(strRRSetHostNameSelected))
					{
						resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context)); 
						resultStrings.put("GeneralMsg.MsgBodyPlainText", eMFrameUtils.getLocalizedString("DNSResources", "DNSRR.RRSetContainer", context));
						resultStrings.put("GeneralMsg.Mode", "error");
						return false;
					}
				}
			}
			else if (nextState.equals(HTMLPARAM_NEXTSTATE_CREATERR))
			{	
				// Relies on strRRType from captureRRTypeState, on strRRSetHostNameSelected and
				// vecRRSets from selectRRSet, and on the zone fields from selectZone.
				return doCreateResourceRecord();	
			}
			else if (nextState.equalsIgnoreCase("emptyState"))
			{
				// Only republishes the current zone so the page can redraw; nothing is read from
				// the directory here.
				if( (strZoneDomainNameSelected != null) && (strZoneDomainNameDN != null)) 
				{
				resultStrings.put("Task.CreateResourceRecord.SelectedZone",
									strZoneDomainNameSelected);
				resultStrings.put("Task.CreateResourceRecord.SelectedZone.DN",
									strZoneDomainNameDN);
				}
			}
			else if (nextState.equalsIgnoreCase("captureRRTypeState"))
			{
				// Kept for the create step, which uses it both as the key into hashRRTypeRef and
				// to choose which form fields make up the record data.
				strRRType = req.getParameter(HTMLPARAM_RRTYPE);
			}
			else
				return false;
			//  just to imply success
			return true;
		}
		catch(Exception e)
		{
			// Any unchecked exception from a step, such as a missing request parameter or a
			// non-numeric number field, ends here and the call returns false with whatever
			// messages were already written.
			e.printStackTrace();
		}
		return false;
	}

	//---------- Class members that are constants ------------------
	
	String CONSTANT_PERIOD = null;
	/**
	 * Joins the labels of addresses and domain names; it also stands for the root when the second
	 * domain field is left empty.
	 */
	public final static String DNSDHCPConsts_CONSTANT_PERIOD = ".";
	/**
	 * Compared with the first zone-type value in checkPTRandA to decide which kind of companion
	 * record to remove.
	 */
	public final static String CONSTANT_ZERO = "0";
	public final static String CONSTANT_FOUR = "4";
	/**
	 * Suffix of reverse-lookup zone names in upper case; the names built from it and the substring
	 * searches on it match case-sensitively, while the PTR branch checks the selected zone name in
	 * lower case.
	 */
	public final static String CONSTANT_INADDRARPA = ".IN-ADDR.ARPA";
	String CONSTANT_BLANK = null;
	
	

	//---------- Class members for retrieving the data from the webpage ------------------

	public final static String HTMLPARAM_RESOURCERECORDNAME = "selDNSZoneName";
	/**
	 * Request parameter names for the zone and RR set chosen in the page's selectors.
	 */
	public final static String HTMLPARAM_RRSETHOSTNAME = "selRRSetName";
	
	/**
	 * Fields used when the record is added under the zone instead of into an RR set picked from
	 * the tree; an empty host name selects the @ set.
	 */
	public final static String HTMLPARAM_RESOURCERECORDNAMENEW		=	"NewDomainName";
	public final static String HTMLPARAM_DNSHOSTNAMENEW			=	"NewHostName";

	public final static String HTMLPARAM_RRTYPE = "RRType";

	/**
	 * nextState values that execute maps to the zone, RR set and create steps.
	 */
	public final static String HTMLPARAM_NEXTSTATE_SELECTZONE = "selectZone";
	public final static String HTMLPARAM_NEXTSTATE_SELECTRRSET = "selectRRSet";
	public final static String HTMLPARAM_NEXTSTATE_CREATERR = "doCreateResourceRecord";
	
	/**
	 * Record type names as posted in RRType; they are the keys of hashRRTypeRef and the values
	 * compared in doCreateResourceRecord.
	 */
	public final static String DNSDHCPConsts_RR_A			=	"A";
	public final static String DNSDHCPConsts_RR_NS			=	"NS";
	public final static String DNSDHCPConsts_RR_CNAME		=	"CNAME";
	public final static String DNSDHCPConsts_RR_SOA		=	"SOA";
	public final static String DNSDHCPConsts_RR_MB			=	"MB";
	public final static String DNSDHCPConsts_RR_MG			=	"MG";
	public final static String DNSDHCPConsts_RR_MR			=	"MR";
	public final static String DNSDHCPConsts_RR_WKS		=	"WKS";
	public final static String DNSDHCPConsts_RR_PTR		=	"PTR";
	public final static String DNSDHCPConsts_RR_HINFO		=	"HINFO";
	public final static String DNSDHCPConsts_RR_MINFO		=	"MINFO";
	public final static String DNSDHCPConsts_RR_MX			=	"MX";
	public final static String DNSDHCPConsts_RR_TXT		=	"TXT";
	
	public final static String DNSDHCPConsts_RR_RP			=	"RP";
	public final static String DNSDHCPConsts_RR_AFSDB		=	"AFSDB";
	public final static String DNSDHCPConsts_RR_X25			=	"X25";
	public final static String DNSDHCPConsts_RR_ISDN			=	"ISDN";
	public final static String DNSDHCPConsts_RR_RT			=	"RT";
	public final static String DNSDHCPConsts_RR_PX			=	"PX";
	public final static String DNSDHCPConsts_RR_AAAA	=	"AAAA";
	public final static String DNSDHCPConsts_RR_SRV	=	"SRV";
	public final static String DNSDHCPConsts_RR_DNAME	=	"DNAME";
	public final static String DNSDHCPConsts_RR_A6	=	"A6";
	public final static String DNSDHCPConsts_RR_LOC	=	"LOC";
	
	
	// Parameter used to retrieve the Lat, Long, and Other data of LOC Resource Record.
	public final static String DNSDHCPConsts_Latitude = "Latitude";
	/**
	 * Multi-valued LOC fields: Latitude and Longitude each supply three values and LOCOtherData
	 * four, which is how many the create step copies.
	 */
	public final static String DNSDHCPConsts_LatitudeDir = "LatitudeDir";
	public final static String DNSDHCPConsts_Longitude = "Longitude";
	public final static String DNSDHCPConsts_LongitudeDir = "LongitudeDir";
	public final static String DNSDHCPConsts_LOCOtherData = "LOCOtherData";

	/**
	 * Written to CreateRRCondition so the page knows whether the record is added at zone level or
	 * into a selected RR set.
	 */
	public final static String DNSDHCPConsts_RR_CREATION_ZONE_LEVEL = "Tree-UnderZone";
	public final static String DNSDHCPConsts_RR_CREATION_RRSET_LEVEL = "Tree-UnderRRSet";
	public final static String DNSDHCPConsts_RR_TYPE = "RRType";
	/**
	 * CN of the RR set for the zone name itself, used wherever no host name is given.
	 */
	public final static String DNSDHCPConsts_RRSET_DEFAULT = "@";

    /**
     * Defaults for the appendA and deleteRRs request parameters; any other parsed value switches
     * that behaviour on.
     */
    public final static int DO_NOT_APPEND_A = 0;
    public final static int DO_NOT_DELETE_RRs = 0;

	//---------- Class members for keeping the context around------------------

	HttpServletRequest req = null;
	TaskContext context = null;
	Properties resultStrings = null;
	/**
	 * DN of the selected zone from hashDNSZoneDecodes; RR set DNs in this class are formed as CN +
	 * "." + a zone DN.
	 */
	String strZoneDomainNameDN = null;
	/**
	 * Maps the text before the first period of each zone DN, such as example_com, to the full DN;
	 * filled by showInitialForm and used by every lookup that turns a domain name into a zone DN
	 * through encodeName.
	 */
	Hashtable hashDNSZoneDecodes = null;
	/**
	 * Selected zone in readable form, such as example.com.
	 */
	String strZoneDomainNameSelected = null;
	String strRRSetHostNameSelected = null;
	/**
	 * Zone loaded by constructDNSZone; updateSOASerialNo writes the new serial through it and then
	 * sets it to null.
	 */
	DNSZone objDNSZone = null;
	String strRRType = null;
	/**
	 * First zone-type value of the selected zone, passed to the page; selectRRSet sends "0" while
	 * it is null.
	 */
	String strZoneType = null;

   	//---------- Class members for exception handling ------------------
	String strException = null;
    String strFailure = null;
    String strSuccess = null; 

    /**
     * True from the moment a record is written to the selected zone until its SOA serial is
     * raised; only a successful updateSOASerialNo clears it.
     */
    boolean isZoneDataModified = false;

    /**
     * SOA serial read by constructDNSZone as a decimal string; updateSOASerialNo parses it with
     * Long.parseLong.
     */
    String strSOASerialNo = null;
    /**
     * CNs of the selected zone's RR sets, read in the selectRRSet step.
     */
    Vector vecRRSets = null;
    /**
     * DNs of zones found by companion lookups or changed by companion deletions; duplicates are
     * skipped, and finishTask raises the serial of each.
     */
    Vector ReverseSOAUpdate = new Vector();
    String secondary = null;
    
	//---------- Class members for RR artifacts ------------------
	protected final static Hashtable hashRRTypeRef = new Hashtable();
		// this store the ID's with initial letters
	protected final static Hashtable hashRRTypeRefBack = new Hashtable();
		// this has ID's with numbers
	//---------- Class members end here -----------------


	/**
	 * shows the initial form for resource records.
	 * It reads the forward and reverse zones from the locator object,
	 * drops the zones of zone category 3 and passes the remaining
	 * zone names to the webPage.
	 */
	private boolean showInitialForm()
	{
		// Reads every zone through the locator, drops those whose category is 3 and publishes the
		// rest; also fills hashDNSZoneDecodes, which all later name lookups depend on.
		Locator locObj = null;

        try
        {
            // Creating the locator object and storing the object in the task context.
            GlobalObjectManager gmObj = new GlobalObjectManager(context);
            // Without the locator no zone list can be built, so the step returns false; the
            // messages are set only when both localized strings were found.
            locObj = gmObj.getLocatorObject();
            if(locObj == null)  // if the Locator object is not found, raise error.
            {
                String strFailure = null;
                String strException = null;
            
                strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
                strException = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

                if ((strFailure != null) && (strException != null))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                }
                return false;
			}
			//getting the required details of zones and putting them to browser
			locObj.mDNSZones.markAttributeToBeRead();
			// The zone list attribute is marked and read before getAllZones fills the forward and
			// reverse vectors.
			locObj.readAttributes();
			Vector tempVec = null;
			Vector vecForwardZones = new Vector();
			Vector vecReverseZones = new Vector();
			locObj.getAllZones(vecForwardZones, vecReverseZones);
			// Once the Forward and Reverse zones are obtained, their types are fetched
			hashDNSZoneDecodes = new Hashtable();
			// This local hides the objDNSZone field, so the filtering below leaves the selected
			// zone untouched.
			DNSZone objDNSZone = null;
			
			// filtering the Zones which have Zone Category 3.
			if (!vecForwardZones.isEmpty())
            {        
                // count advances only when a zone is kept, because removeElementAt shifts the next
                // zone into the same index: for [z1 category 3, z2 category 0], z1 is removed, z2
                // is tested at index 0 and kept. A zone with no category counts as 0 and stays; a
                // non-numeric one throws NumberFormatException, which ends in execute's catch.
                for (int count = 0; count < vecForwardZones.size(); )
                {
                    String temp = vecForwardZones.elementAt(count).toString();
                    objDNSZone = new DNSZone(context, temp);
                	objDNSZone.readAllAttributes(); 
                	int zoneCat =	0;
                	tempVec = objDNSZone.mZoneCategory.getVectorValue();
                	if (tempVec != null && !tempVec.isEmpty())
                	{
                	    zoneCat =
                		    (new Integer(tempVec.elementAt(0).toString()).intValue());
                	}
                	if (zoneCat == 3)
                	    vecForwardZones.removeElementAt(count);
                	else
                	    count++;
                }
            }
            
            
            // filtering the Zones which have Zone Category 3.
			if (!vecReverseZones.isEmpty())
            {        
                // Same filtering for the reverse zones, with the same index handling.
                for (int count = 0; count < vecReverseZones.size(); )
                {
                    String temp = vecReverseZones.elementAt(count).toString();
                    objDNSZone = new DNSZone(context, temp);
                	objDNSZone.readAllAttributes(); 
                	int zoneCat =	0;
                	tempVec = objDNSZone.mZoneCategory.getVectorValue();
                	if (tempVec != null && !tempVec.isEmpty())
                	{
                	    zoneCat =
                		    (new Integer(tempVec.elementAt(0).toString()).intValue());
                	}
                	if (zoneCat == 3)
                	    vecReverseZones.removeElementAt(count);
                	else
                	    count++;
                }
            }
			
			// reverse zones are listed first, then the forward zones
			int count = 0;
			// count carries across both calls, so with two reverse and three forward zones the
			// reverse ones take keys 0 and 1, the forward ones 2 to 4, and Count is 5.
			count = setZonesToHtt(vecReverseZones, count);
			count = setZonesToHtt(vecForwardZones, count);
			int zoneCount = vecForwardZones.size() + vecReverseZones.size();
			resultStrings.put("Task.CreateResourceRecord.DNSZones.Count", String.valueOf(zoneCount));
		}
		catch (DNSDHCPException e)
		{
			// Any directory failure while reading zones becomes a localized failure message and
			// false.
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
        
            if ((strFailure != null) && (strException != null))
            {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
            }
            return false;
		}
		return true;
	}

	/**
	 * Files each zone DN under the text before its first period and publishes that text decoded as
	 * DNSZones.<count>; example_com.x is filed as example_com and shown as example.com. A DN
	 * without a period is used whole, and two DNs with the same first part share one key, the
	 * later one winning. Returns the next free index.
	 */
	protected int setZonesToHtt(Vector vecZones, int count)
	{
		String decode = null;
		String strtemp = null;
		
		for (int i = 0; i < vecZones.size(); i++)
		{
		    strtemp = (String)vecZones.elementAt(i);
		    int index = strtemp.indexOf(".");
		    decode = strtemp.substring(0, index == -1 ? strtemp.length() : index);
		    hashDNSZoneDecodes.put(decode, strtemp);
		    resultStrings.put(new StringBuffer(
                    "Task.CreateResourceRecord.DNSZones.")
                    .append(count++)
                    .toString(), decodeName(decode));
		}
		return count;
	}

	/**
	 *  fills the details of the Available zones.
	 */
	private void fillZoneValues()
	{
		// Rebuilds the zone list from the keys of hashDNSZoneDecodes instead of the original
		// vectors, so the order follows the Hashtable's enumeration and Count is the number of
		// distinct keys; with no table yet, Count is 0.
		Enumeration zones = null;
		String key = null;
		if (hashDNSZoneDecodes != null)
		{
			zones = hashDNSZoneDecodes.keys();
			int count = 0;
			while(zones.hasMoreElements())
			{
				key = (String)zones.nextElement();
				resultStrings.put(new StringBuffer(
						"Task.CreateResourceRecord.DNSZones.").append(count++).toString(),
						decodeName(key));
			}
			resultStrings.put("Task.CreateResourceRecord.DNSZones.Count", Integer.toString(count));
		}
		else
			resultStrings.put("Task.CreateResourceRecord.DNSZones.Count", "0");
	}

	/**
	 *  Depending on the Zone selected; objDNSZone is created and the 
	 *  respective details are fetched in to variables.
	 */
	private boolean constructDNSZone()
	{	
		Enumeration eTemp = null; 
		// The selected name is encoded to the table's key form, example.com to example_com; when
		// no key matches, strZoneDomainNameDN keeps the DN of the previous selection.
		if(strZoneDomainNameSelected != null)
		{
			if((hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected))))
				strZoneDomainNameDN = (String)hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
		}
		
		Vector vecZoneTypes = null;
        try
        {
            objDNSZone = new DNSZone(context, strZoneDomainNameDN);
            // Zone type, secondary flag and SOA serial are marked so one readAttributes call
            // fetches all three; only the first value of each is kept.
            objDNSZone.mZoneType.markAttributeToBeRead();
            objDNSZone.mSecondaryZone.markAttributeToBeRead();

            objDNSZone.mSOASerial.markAttributeToBeRead();

            objDNSZone.readAttributes();

            vecZoneTypes = objDNSZone.mZoneType.getVectorValue();
            
            // The secondary flag goes to the page through selectDNSZone; the serial is kept for
            // updateSOASerialNo.
            secondary = (String)objDNSZone.mSecondaryZone.getVectorValue().elements().nextElement();
            
            //  get current SOASerial Number
            strSOASerialNo = (String)objDNSZone.mSOASerial.getVectorValue().elements().nextElement();
        }
        catch (DNSDHCPException e)
        {
            e.printStackTrace();
        
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
            strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
        
            if ((strFailure != null) && (strException != null))
            {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
            }
            return false;
        }
		
		//
		//  fetch the type of this zone. It is needed in future when we will find that a PTR record
		//  has been added AND that needs an A record is added in Forward zone.
		//
		
		if (!vecZoneTypes.isEmpty())
		{
			// The zone type is kept in strZoneType, which selectRRSet passes to the page.
			eTemp = vecZoneTypes.elements();
			strZoneType = (String)eTemp.nextElement();
		}
		return true;
	}

	/**
	 * Publishes the selected zone, its DN and its secondary flag, then the zone list again so the
	 * page can redraw the selector.
	 */
	private void selectDNSZone()
	{
		resultStrings.put("Task.CreateResourceRecord.SecZone", secondary);
		resultStrings.put("Task.CreateResourceRecord.SelectedZone",
							strZoneDomainNameSelected);
		resultStrings.put("Task.CreateResourceRecord.SelectedZone.DN",
							strZoneDomainNameDN);
		fillZoneValues();
	}

	private void selectRRSet()
	{
		// An empty name means adding at zone level and a non-empty one means an existing or typed
		// RR set; with null neither condition is written.
		if(strRRSetHostNameSelected != null)
		{
			if(strRRSetHostNameSelected.equals(""))
			{
				resultStrings.put("Task.CreateResourceRecord.CreateRRCondition",
							DNSDHCPConsts_RR_CREATION_ZONE_LEVEL);
			}
		}
		if(strRRSetHostNameSelected != null)
		{
			if( (!strRRSetHostNameSelected.equals("")) )
			{
				resultStrings.put("Task.CreateResourceRecord.CreateRRCondition",
							DNSDHCPConsts_RR_CREATION_RRSET_LEVEL);
			}
		}
		resultStrings.put("Task.CreateResourceRecord.SelectedDNSRRSet", strRRSetHostNameSelected);
		resultStrings.put("Task.CreateResourceRecord.SelectedZone",
									strZoneDomainNameSelected);
		
		if(strZoneType == null)
		{
			resultStrings.put("Task.CreateResourceRecord.SelectedZoneType",
									"0");
		}
		else
		{
			resultStrings.put("Task.CreateResourceRecord.SelectedZoneType",
									strZoneType);
		}
	}
	
	/**
	 * Builds the record data from the form fields for strRRType, works out which RR set receives
	 * it, writes it, then adds the companion PTR or A record when a matching zone exists. Returns
	 * false for the CNAME-conflict and existing-A prompts and for errors, and true once the main
	 * record is stored, even when the companion step failed.
	 */
	private boolean doCreateResourceRecord()
	{
		String strDomainNamefull = null; //full name for the domain
		String strDomainName = null;
		String strAddress = null;
	
		Vector vecValues = new Vector();
		String strType = "0";
		Vector vecValuesPTRForwardZone = null;
		Vector vecValuesRR = new Vector();
        // Set to 1 when the companion RR set already holds an A record (for a PTR) or a PTR record
        // (for an A); they decide later between prompting, a duplicate error and appending.
        int iPTRForwardZoneColExists = 0;
        int iAforwardZoneColExists = 0;
        int iAppendA = DO_NOT_APPEND_A;
        // Set when reading the companion set fails; that failure is reported only after the main
        // record has been written.
        boolean booExceptionOccured = false;
        int iDeleteRRs = DO_NOT_DELETE_RRs;
        
		vecValues.addElement(hashRRTypeRef.get(strRRType));
		vecValues.addElement(strType);
		// value ID
		
		String txtDTAddress[] = req.getParameterValues("txtDTAddress");
		String txtDTDomainName = req.getParameter("txtDTDomainName");
		String txtDTDomainName1 = req.getParameter("txtDTDomainName1");
		if(txtDTDomainName1 != null)
		{
			if(txtDTDomainName1.equals(""))
				txtDTDomainName1 = DNSDHCPConsts_CONSTANT_PERIOD;
		}
		String txtDTCharacterString = req.getParameter("txtDTCharacterString");
		String txtDTCharacterString1 = req.getParameter("txtDTCharacterString1");
		String txtDTBitmap[] = req.getParameterValues("txtDTBitmap");
		String txtDTNumber = req.getParameter("txtDTNumber");
		String txtDTNumber1 = req.getParameter("txtDTNumber1");
		String txtDTNumber2 = req.getParameter("txtDTNumber2");
		String txtDTAddressIPV6 = req.getParameter("txtDTAddressIPV6");
		String selServices = req.getParameter("selServices");
		String selProtocol = req.getParameter("selProtocol");
		String strNewDomainName = req.getParameter(HTMLPARAM_RESOURCERECORDNAMENEW);
		String strNewRRSetName = req.getParameter(HTMLPARAM_DNSHOSTNAMENEW);
		
		// CN of the RR set that receives the new record
		String fullDomainName = null;
		if (txtDTAddress != null)
		{
		    int arraylen = txtDTAddress.length;
		    if (!strRRType.equals(DNSDHCPConsts_RR_PTR))
		    {
		        strAddress = txtDTAddress[0];
		        // appending '.' to build A field address string
		        for ( int i=1; i < arraylen; i++)
		        {
		            strAddress = strAddress + DNSDHCPConsts_CONSTANT_PERIOD + txtDTAddress[i];
		        }
		    }
		    else
		    {
		        // PTR addresses are built in reverse order
		        strAddress = txtDTAddress[arraylen - 1];
		        for ( int i=arraylen-2; i >= 0; i--)
		        {
		            strAddress = strAddress + DNSDHCPConsts_CONSTANT_PERIOD + txtDTAddress[i];
		        }
		    }
		    
		} 

		
		// when existing records are to be replaced, the matching PTR / A records are removed first
		String strDeleteRRs = null;
		// A non-zero deleteRRs means the target RR set's records are to be replaced; before that,
		// checkPTRandA removes the companion records of the records now in the set. If it reports
		// failure nothing is written and a delete error is shown. A non-numeric value throws
		// NumberFormatException.
		strDeleteRRs = req.getParameter("deleteRRs");
		if (strDeleteRRs != null)	
		{
			iDeleteRRs = Integer.parseInt(strDeleteRRs);
		}
		if (iDeleteRRs != 0)
		{
			boolean bDeleteFailed = false;

			if (checkPTRandA(strNewRRSetName, strNewDomainName) == false)
			{
				bDeleteFailed = true;
			}
			
			if (bDeleteFailed == true)
			{
			
				strException = eMFrameUtils.getLocalizedString("DNSResources", "RR.Delete.Error", context);
				strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE", context);
				if ((strFailure != null) && (strException != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle",strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				}
				return false;
			}	
		}
		// checkPTRinARPAZone needs all four address parts. When the reverse zone exists and
		// already has an RR set for this address, that set is read with a PTR-only filter; any PTR
		// found sets iAforwardZoneColExists, which later stops the companion PTR with a duplicate
		// error.
		if(strRRType.equals(DNSDHCPConsts_RR_A))
		{
			vecValues.addElement(strAddress);
			vecValuesPTRForwardZone = checkPTRinARPAZone(txtDTAddress);
			if(vecValuesPTRForwardZone != null)
			{
			    if(!vecValuesPTRForwardZone.isEmpty())
			    {
				    if ( ((Boolean)vecValuesPTRForwardZone.elementAt(0)).booleanValue() == true
                        && ((Boolean)vecValuesPTRForwardZone.elementAt(1)).booleanValue() == false)
				    {    
                        //
                        //   verify if a PTR RR exists in the matching RR set
                        //  of the reverse zone; if yes then we will not overwrite it.
                        //
	                    try
	                    {
	                        Vector vecValuesRRs = new Vector();
		                    vecValuesRRs.addElement(hashRRTypeRef.get(DNSDHCPConsts_RR_PTR));
		                    
	                        String domainForwardZoneArpaCN = (String)vecValuesPTRForwardZone.elementAt(4);
	                        
	                        DNSRRSet rrsetvalob = null;
                            rrsetvalob = new DNSRRSet(context, domainForwardZoneArpaCN);
	                        rrsetvalob.mRRs.markAttributeToBeRead();
	                        rrsetvalob.readAttributes();
	                    
	                        rrsetvalob.mRRs.setFilter(vecValuesRRs); 
	                        Vector vecFiltered = null;
	                        vecFiltered = rrsetvalob.mRRs.getFilteredData();
		                    
		                    if(vecFiltered.size() > 0)
		                    {
                                iAforwardZoneColExists = 1;
		                    }
		                }
		                catch (DNSDHCPException e)
		                {
                            booExceptionOccured = true;
		                }
				    }
                }
			}
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_CNAME))
		{
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_LOC))
		{
			// Copies exactly three latitude values, then their direction, three longitude values
			// and their direction, then four other values, in form order; fewer posted values
			// throw ArrayIndexOutOfBoundsException.
			String Latitude[] = req.getParameterValues(DNSDHCPConsts_Latitude);
			for( int i=0; i<3; i++)
			{
				vecValues.addElement(Latitude[i]);
			}
			vecValues.addElement(req.getParameter(DNSDHCPConsts_LatitudeDir));
			String Longitude[] = req.getParameterValues(DNSDHCPConsts_Longitude);
			for( int i=0; i<3; i++)
			{
				vecValues.addElement(Longitude[i]);
			}
			vecValues.addElement(req.getParameter(DNSDHCPConsts_LongitudeDir));
			String LOCOtherData[] = req.getParameterValues(DNSDHCPConsts_LOCOtherData);
			for( int i=0; i<4; i++)
			{
				vecValues.addElement(LOCOtherData[i]);
			}
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_DNAME))
		{
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_A6))
		{
			// The number is always added, the IPv6 address and domain only when posted, so an A6
			// record carries one to three data fields.
			vecValues.addElement(txtDTNumber);
			if( txtDTAddressIPV6 != null)
			{
				vecValues.addElement(txtDTAddressIPV6);
			}
			if( txtDTDomainName != null )
			{
				vecValues.addElement(txtDTDomainName);
			}
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_AAAA))
		{
			vecValues.addElement(txtDTAddressIPV6);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_AFSDB))
		{
			vecValues.addElement(txtDTNumber);
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_HINFO))
		{
			vecValues.addElement(txtDTCharacterString);
			vecValues.addElement(txtDTCharacterString1);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_ISDN))
		{
			vecValues.addElement(txtDTCharacterString);
			vecValues.addElement(txtDTCharacterString1);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_MB))
		{
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_MG))
		{
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_MINFO))
		{
			vecValues.addElement(txtDTDomainName);
			vecValues.addElement(txtDTDomainName1);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_MR))
		{
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_MX))
		{
			// Number then domain name, the order the stored record keeps.
			vecValues.addElement(txtDTNumber);
			
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_NS))
		{
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_PTR))
		{
			String ptrDomainName = null;
            if(txtDTDomainName1.equals(DNSDHCPConsts_CONSTANT_PERIOD))
            {
                ptrDomainName = txtDTDomainName + DNSDHCPConsts_CONSTANT_PERIOD;
            }
            else
            {
                ptrDomainName=txtDTDomainName + DNSDHCPConsts_CONSTANT_PERIOD + txtDTDomainName1;    
            }
            
            vecValues.addElement(ptrDomainName);   
            
            // A companion A record is considered only when the selected zone name ends with
            // in-addr.arpa, compared in lower case; otherwise the empty vector leaves
            // booPtrZoneExists false and the companion step does nothing.
            if(!strZoneDomainNameSelected.toLowerCase().endsWith("IN-ADDR.ARPA".toLowerCase()))
            {
            	vecValuesPTRForwardZone = new Vector();
            }
            else
            {
	            // Looks for a forward zone named by the second domain field. appendA marks the
	            // request that confirms the earlier prompt.
	            vecValuesPTRForwardZone = checkAinForwardZone(txtDTDomainName, txtDTDomainName1);
	            
	            String str = req.getParameter("appendA");
	            if(str != null)
	            {
	            	iAppendA = Integer.parseInt(str);
	            }
			    // Only on the first pass, with appendA unset: an existing A record in the matching
			    // forward RR set sets iPTRForwardZoneColExists, so the user is asked before
			    // another A record is appended.
			    if (vecValuesPTRForwardZone != null && !vecValuesPTRForwardZone.isEmpty() && iAppendA == DO_NOT_APPEND_A)
			    {
				    if ( ((Boolean)vecValuesPTRForwardZone.elementAt(0)).booleanValue() == true
                        && ((Boolean)vecValuesPTRForwardZone.elementAt(1)).booleanValue() == false)
				    {    
                        //
                        //   verify if an A RR exists in the matching RR set
                        //  of the forward zone; if yes then we will not overwrite it.
                        //
	                    try
	                    {
	                        Vector vecValuesRRs = new Vector();
		                    vecValuesRRs.addElement(hashRRTypeRef.get(DNSDHCPConsts_RR_A));
		                    
	                        String domainForwardZoneArpaCN = (String)vecValuesPTRForwardZone.elementAt(4);
	                        
	                        DNSRRSet rrsetvalob = null;
                            rrsetvalob = new DNSRRSet(context, domainForwardZoneArpaCN);
	                        rrsetvalob.mRRs.markAttributeToBeRead();
	                        rrsetvalob.readAttributes();
	                    
	                        rrsetvalob.mRRs.setFilter(vecValuesRRs); 
	                        Vector vecFiltered = null;
	                        vecFiltered = rrsetvalob.mRRs.getFilteredData();
		                    
		                    if(vecFiltered.size() > 0)
		                    {
                                iPTRForwardZoneColExists = 1;
		                    }
		                }
		                catch (DNSDHCPException e)
		                {
                            booExceptionOccured = true;
		                }
				    }
                }
            }
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_PX))
		{
			vecValues.addElement(txtDTNumber);
			vecValues.addElement(txtDTDomainName);
			vecValues.addElement(txtDTDomainName1);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_RP))
		{
			vecValues.addElement(txtDTDomainName);
			vecValues.addElement(txtDTDomainName1);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_RT))
		{
			vecValues.addElement(txtDTNumber);
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_SRV))
		{
			// Three numbers then the target, in the order the record stores them.
			vecValues.addElement(txtDTNumber);
			vecValues.addElement(txtDTNumber1);
			vecValues.addElement(txtDTNumber2);
			
			vecValues.addElement(txtDTDomainName);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_TXT))
		{
			vecValues.addElement(txtDTCharacterString);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_X25))
		{
			vecValues.addElement(txtDTCharacterString);
		}
		else if(strRRType.equals(DNSDHCPConsts_RR_WKS))
		{
			// value address +protocol
			vecValues.addElement(strAddress);
			vecValues.addElement(txtDTNumber);
			// The bitmap values follow the address and protocol number one per element, so the
			// data length depends on how many were posted.
			if(txtDTBitmap != null)
			{
				for( int i=0; i<txtDTBitmap.length; i++)
				{
					vecValues.addElement(txtDTBitmap[i]);
				}
			}
		}
			
		//---------------------------
		// determine the CN, the domain name and the DN of the RR set
		// which receives the new record
		//---------------------------
		if(!strRRSetHostNameSelected.equals(""))
		{
		    // A set chosen in the tree: its CN is the encoded host name, its DNS name is read from
		    // the directory, and its DN is CN + "." + zone DN.
		    if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
		    {
			fullDomainName = encodeName(strRRSetHostNameSelected);
			strDomainName = readDomainName(fullDomainName);
			strDomainNamefull =
				fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
		    }
		    if (strRRType.equals(DNSDHCPConsts_RR_SRV))
		    {
		        // SRV sets are named service_protocol_host from encoded parts, or service_protocol
		        // for the @ set; _http, _tcp and www encode to #http, #tcp and www, giving CN
		        // #http_#tcp_www. A new SRV set's DNS name is the decoded CN, _http._tcp.www,
		        // followed by "." and the zone.
		        if (strRRSetHostNameSelected.charAt(0) != DNSDHCPConsts_RRSET_DEFAULT.charAt(0))
                fullDomainName = encodeName(selServices) + "_" + encodeName(selProtocol) + "_" + encodeName(strRRSetHostNameSelected);
			    else
			    fullDomainName = encodeName(selServices) + "_" + encodeName(selProtocol);
			
			if (vecRRSets.contains(fullDomainName) == true)
			{
			    strDomainName = readDomainName(fullDomainName);
			    strDomainNamefull =
				fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
			}
			else
			{
			    strDomainName = decodeName(fullDomainName) + "." + strZoneDomainNameSelected;
			    strDomainNamefull = strZoneDomainNameDN;
			}
		    }
		}
        	
		// No set chosen in the tree, so the new host and domain fields decide. When the domain
		// field equals the selected zone, an empty host means the @ set, or service_protocol for
		// SRV, and a non-empty host its own set.
		if (strRRSetHostNameSelected.equals(""))
		{
			if (strNewDomainName.equals(strZoneDomainNameSelected) == true)
			{
				if (strNewRRSetName.equals(""))
				{
                    if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
                    
                    fullDomainName = "@";
					if (vecRRSets.contains(fullDomainName) == true)
					{
						strDomainName = readDomainName(fullDomainName);
						strDomainNamefull = fullDomainName + "." + strZoneDomainNameDN;
					}
					else
					{
						strDomainName = strZoneDomainNameSelected;
						strDomainNamefull = strZoneDomainNameDN;
					}
                    }
                    if (strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(selServices) + "_" + encodeName(selProtocol);
			
					if (vecRRSets.contains(fullDomainName) == true)
					{
					    strDomainName = readDomainName(fullDomainName);
					    strDomainNamefull =
						fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
					    String tempDomainName = encodeName(selServices) + "_" + encodeName(selProtocol);
					    strDomainName = decodeName(tempDomainName) + "." + strZoneDomainNameSelected;
					    strDomainNamefull = strZoneDomainNameDN;
					}
				    }
			}
				if(!(strNewRRSetName.equals("")))
				{
                    if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(strNewRRSetName);
					if (vecRRSets.contains(fullDomainName) == true)
					{
						strDomainName = readDomainName(fullDomainName);
						strDomainNamefull = fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else if (!(vecRRSets.contains(fullDomainName)))
					{
						// A new set's DNS name is host.zone, except for non-PTR records in the
						// root zone ".", where the host is used alone.
						if (strRRType.equals(DNSDHCPConsts_RR_PTR))
						{
						    strDomainName = strNewRRSetName + "." + strZoneDomainNameSelected;
						}
						else if (strZoneDomainNameSelected.equals(".") == true)
						{
						    strDomainName = strNewRRSetName;
						}						
						else
						{
                            strDomainName = strNewRRSetName + "." + strZoneDomainNameSelected;
                        }    
						strDomainNamefull = strZoneDomainNameDN;
					}
                    }
                    if (strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(selServices) + "_" + encodeName(selProtocol) + "_" + encodeName(strNewRRSetName);
			
					if (vecRRSets.contains(fullDomainName) == true)
					{
					    strDomainName = readDomainName(fullDomainName);
					    strDomainNamefull =
						fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
					    strDomainName = decodeName(fullDomainName) + "." + strZoneDomainNameSelected;
					    strDomainNamefull = strZoneDomainNameDN;
					}
				    }
				}
			} 
			if (strNewDomainName.equals(strZoneDomainNameSelected) == false)
			{
				if (strNewDomainName.equals("@"))
				{
				}
				if (strNewRRSetName.equals(""))
				{
				}
				if (strNewRRSetName.equals("@"))
				{
				}
				if (strNewDomainName.equals(""))
				{
					if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(strNewRRSetName);
					if (vecRRSets.contains(fullDomainName) == true)
					{
						strDomainName = readDomainName(fullDomainName);
						strDomainNamefull = fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
						strDomainName = strNewRRSetName + "." + strZoneDomainNameSelected;
						strDomainNamefull = strZoneDomainNameDN;
					}
                    }
                    if (strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(selServices) + "_" + encodeName(selProtocol) + "_" + encodeName(strNewRRSetName);
			
					if (vecRRSets.contains(fullDomainName) == true)
					{
					    strDomainName = readDomainName(fullDomainName);
					    strDomainNamefull =
						fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
					    strDomainName = decodeName(fullDomainName) + "." + strZoneDomainNameSelected;
					    strDomainNamefull = strZoneDomainNameDN;
					}
				    }
				}
				if (strNewDomainName.equals("") == false)
				{
                    if (!strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(strNewRRSetName + "." + strNewDomainName);
					if (vecRRSets.contains(fullDomainName) == true)
					{
						strDomainName = readDomainName(fullDomainName);
						strDomainNamefull = fullDomainName + "." + strZoneDomainNameDN;
					}
					else if (!(vecRRSets.contains(fullDomainName)))
					{
						strDomainName = strNewRRSetName + "." + strNewDomainName;
						strDomainNamefull = strZoneDomainNameDN;
					}
                    }
                    if (strRRType.equals(DNSDHCPConsts_RR_SRV))
                    {
					fullDomainName = encodeName(selServices) + "_" + encodeName(selProtocol) + "_" + encodeName(strNewRRSetName + "." + strNewDomainName);
			
					if (vecRRSets.contains(fullDomainName) == true)
					{
					    strDomainName = readDomainName(fullDomainName);
					    strDomainNamefull =
						fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
					}
					else
					{
					    strDomainName = decodeName(fullDomainName);
					    strDomainNamefull = strZoneDomainNameDN;
					}
				    }
				}
			}
		}
		boolean booPtrZoneExists = false;
		boolean booPtrZoneColExists = true;
		String vecValuesArpaCN = null;
		String vecValuesArpaDomainName = null;
		String domainForwardZone = null;
		String domainTemp = null;
		String zoneTypePTR = null;
		
		// Unpacks the companion lookup; an empty vector leaves booPtrZoneExists false and skips
		// the companion step entirely.
		if(vecValuesPTRForwardZone != null)
		{
	        if(!vecValuesPTRForwardZone.isEmpty())
	        {
	            booPtrZoneExists = ((Boolean)vecValuesPTRForwardZone.elementAt(0)).booleanValue();
		        if(booPtrZoneExists)
			    {
				    booPtrZoneColExists = ((Boolean)vecValuesPTRForwardZone.elementAt(1)).booleanValue();
                    vecValuesArpaCN = (String)vecValuesPTRForwardZone.elementAt(2);
                    vecValuesArpaDomainName = (String)vecValuesPTRForwardZone.elementAt(3);
                    domainForwardZone = (String)vecValuesPTRForwardZone.elementAt(4);
			
			        if(strRRType.equals(DNSDHCPConsts_RR_A))
			        {
				        zoneTypePTR = DNSDHCPConsts_RR_PTR;
				        vecValuesRR.addElement(hashRRTypeRef.get(DNSDHCPConsts_RR_PTR));
				        vecValuesRR.addElement(strType);
				        vecValuesRR.addElement(strDomainName);
			        }
			        if(strRRType.equals(DNSDHCPConsts_RR_PTR))
			        {
			            zoneTypePTR = DNSDHCPConsts_RR_A;
			            vecValuesRR.addElement(hashRRTypeRef.get(DNSDHCPConsts_RR_A));
			            vecValuesRR.addElement(strType);
			            // The A companion's address comes from the PTR set's DNS name, which must
			            // contain ".IN-ADDR.ARPA" in upper case or substring throws.
			            String domainNameTemp = strDomainName.substring(0, strDomainName.indexOf(CONSTANT_INADDRARPA));
			    
                        String theValue = "";
                        StringTokenizer tempTokens = new StringTokenizer(domainNameTemp, ".", true);
			    
			            // reversing the labels gives the IP address
			            while (tempTokens.hasMoreTokens()) 
			            {
			                domainTemp = tempTokens.nextToken();
        	                
			                theValue = domainTemp + theValue;
        	                
                        } 
			            vecValuesRR.addElement(theValue);
			            // create A with PTR value
			    
                    }
			    }
			}
		}			
		
		try
		{
			DNSRRSet rrsetobj = null;
            // With appendA set, the PTR record was already stored on the pass that raised the
            // prompt, so this pass writes only the companion A record.
            if (iAppendA == DO_NOT_APPEND_A)  // for A accepted without prompting
            {
                // An existing set is read and either gets the record added or, with deleteRRs, has
                // all its records replaced by this one before update; a new set is created under
                // the zone DN with its CN, DNS name and the record.
                if(vecRRSets.contains(fullDomainName) == true)
				{
		                rrsetobj = new DNSRRSet(context, strDomainNamefull, false);

						rrsetobj.mRRs.markAttributeToBeRead();
						rrsetobj.readAttributes();
						if (iDeleteRRs == DO_NOT_DELETE_RRs)
						{
							rrsetobj.mRRs.addValue(vecValues);
		                }
						else
						{
							Vector vector = new Vector();
							vector.addElement(vecValues);
							rrsetobj.mRRs.setData(vector);
						}
						rrsetobj.update();
				}
				else
				{
				        rrsetobj = new DNSRRSet(strDomainNamefull, context);
		                rrsetobj.mCN.addStringValue(fullDomainName);
                		
				        rrsetobj.mDNSDomainName.addStringValue(strDomainName);
				        rrsetobj.mRRs.addValue(vecValues);
				        rrsetobj.createInDirectory();
				}
			}
		}
		catch (DNSDHCPException e)
		{
			int error = e.getExceptionCode();
			// A CNAME conflict sends the user back to the form: the error page key is set on the
			// request and every posted field is copied into resultStrings, multi-valued ones with
			// an index suffix, so the form can be refilled.
			if (error == DNSDHCPException.DNSDHCP_EC_CNAME_CONFILICT)
			{
					context.getHttpServletRequest().setParameter("error", "dns.CrtRRCNAME_Check");
					resultStrings.put("strRRType", strRRType);
					if (strNewDomainName != null)
					{						
						resultStrings.put(HTMLPARAM_RESOURCERECORDNAMENEW, strNewDomainName);						
					}					
					
					if (strNewRRSetName != null)
					{						
						resultStrings.put(HTMLPARAM_DNSHOSTNAMENEW, strNewRRSetName);
					}
					if (txtDTAddress != null)
					{
						int arraylen = txtDTAddress.length;
						for ( int i=0; i < arraylen; i++)
						{
							resultStrings.put("txtDTAddress" + i, txtDTAddress[i]);							
						}
					}
					if (txtDTDomainName != null)
					{						
						resultStrings.put("txtDTDomainName", txtDTDomainName);
					}
					if (txtDTDomainName1 != null)
					{						
						resultStrings.put("txtDTDomainName1", txtDTDomainName1);
					}
					if (txtDTCharacterString != null)
					{						
						resultStrings.put("txtDTCharacterString", txtDTCharacterString);
					}
					if (txtDTCharacterString1 != null)
					{						
						resultStrings.put("txtDTCharacterString1", txtDTCharacterString1);
					}
					if (txtDTBitmap != null)
					{
						int arraylen = txtDTBitmap.length;
						resultStrings.put("bitMapLength", Integer.toString(arraylen));
						for ( int i=0; i < arraylen; i++)
						{
							resultStrings.put("txtDTBitmap" + i, txtDTBitmap[i]);							
						}
					}
					if (txtDTNumber != null)
					{						
						resultStrings.put("txtDTNumber", txtDTNumber);
					}
					if (txtDTNumber1 != null)
					{						
						resultStrings.put("txtDTNumber1", txtDTNumber1);
					}
					if (txtDTNumber2 != null)
					{						
						resultStrings.put("txtDTNumber2", txtDTNumber2);
					}
					if (txtDTAddressIPV6 != null)
					{						
						resultStrings.put("txtDTAddressIPV6", txtDTAddressIPV6);
					}
					if (selServices != null)
					{						
						resultStrings.put("selServices", selServices);
					}
					if (selProtocol != null)
					{						
						resultStrings.put("selProtocol", selProtocol);
					}
				
					if (strRRType.equals("LOC"))						
					{
						String[] Latitude = req.getParameterValues(DNSDHCPConsts_Latitude);
						int arrayLen = Latitude.length;
						for (int i = 0; i< arrayLen; i++)
						{
							resultStrings.put(DNSDHCPConsts_Latitude+i, Latitude[i]);
						}	
						resultStrings.put(DNSDHCPConsts_LatitudeDir, req.getParameter(DNSDHCPConsts_LatitudeDir));	
						String[] Longitude = req.getParameterValues(DNSDHCPConsts_Longitude);
						arrayLen = Longitude.length;
						for (int i = 0; i< arrayLen; i++)
						{
							resultStrings.put(DNSDHCPConsts_Longitude+i, Longitude[i]);
						}	
						resultStrings.put(DNSDHCPConsts_LongitudeDir, req.getParameter(DNSDHCPConsts_LongitudeDir));
						String[] LocationOtherData = req.getParameterValues(DNSDHCPConsts_LOCOtherData);
						arrayLen = LocationOtherData.length;
						for (int i = 0; i< arrayLen; i++)
						{
							resultStrings.put(DNSDHCPConsts_LOCOtherData+i, LocationOtherData[i]);
						}
					}													
					
					return false;
			}
			else
			{
				// Any other directory failure leaves nothing written and shows a localized error.
				strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
				strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
				if ((strFailure != null) && (strException != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle",strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
					resultStrings.put("GeneralMsg.Mode", "error");
					strFailure = null;
					strException = null;
				}
				return false;
			}			
		}		
		boolean booSecondaryZone = false;
		boolean booCompanionRRCreated = true;
		// ---------------- companion PTR / A record; not created for secondary zone ------------
		try
		{
			// Reading the companion set failed earlier; reporting it now as invalid data leaves
			// the main record in place.
			if (booExceptionOccured)
			{
				throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
			}

			// Element 5 is the companion zone DN; a zone whose secondary flag is "true" gets no
			// companion record, and the flag is kept for the message text.
			if (booPtrZoneExists)
			{
				String domainDNForwardZone = (String) vecValuesPTRForwardZone.elementAt(5);
				DNSZone objTemp = new DNSZone(context, domainDNForwardZone);
				objTemp.mSecondaryZone.markAttributeToBeRead();
				objTemp.readAttributes();	
				String strSecondary = (String)objTemp.mSecondaryZone.getVectorValue().elements().nextElement();
				if(strSecondary.equals("true"))
				{
					booSecondaryZone = true;
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE);
				}
			}
				
			if( booPtrZoneExists && (booPtrZoneColExists == false) )
			{
				// For a PTR whose forward set already holds an A record, the user is asked whether
				// to append another; the fields needed to repeat the request are passed back, with
				// an empty host shown as @.
				if( strRRType.equals(DNSDHCPConsts_RR_PTR) && (iPTRForwardZoneColExists != 0) && (iAppendA == DO_NOT_APPEND_A) )
				{    
					// an A record already exists; ask the user whether it should be appended
					String ptrHostName = txtDTDomainName;
					if(ptrHostName != null)
					    if(ptrHostName.equals(""))
					        ptrHostName = DNSDHCPConsts_RRSET_DEFAULT;
					String ptrFullDomainName = null;
					if(txtDTDomainName1.equals(DNSDHCPConsts_CONSTANT_PERIOD))
                    {
                        ptrFullDomainName = ptrHostName + DNSDHCPConsts_CONSTANT_PERIOD;
                    }
                    else
                    {
					    ptrFullDomainName = ptrHostName + DNSDHCPConsts_CONSTANT_PERIOD + txtDTDomainName1;
					}
				    context.getHttpServletRequest().setParameter("error", "dns.CrtRRPTR_Check");
					resultStrings.put("txtDTDomainName", ptrHostName);
					resultStrings.put("txtDTDomainName1", txtDTDomainName1);
					resultStrings.put("fullDomainName", ptrFullDomainName);
					resultStrings.put(HTMLPARAM_RESOURCERECORDNAMENEW, strNewDomainName);						
					resultStrings.put(HTMLPARAM_DNSHOSTNAMENEW, strNewRRSetName);
					
					return false;
					
				}
				
				// For an A record whose reverse set already holds a PTR, a duplicate error is
				// raised instead of adding a second PTR.
				if( (strRRType.equals(DNSDHCPConsts_RR_A)) && (iAforwardZoneColExists != 0)  )
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR);					
				}
				
				// The companion set exists, so element 4 is its own DN and the record is appended
				// to it.
				DNSRRSet rrsetobj = null;
				rrsetobj = new DNSRRSet(context, domainForwardZone, false );
				rrsetobj.mRRs.markAttributeToBeRead();
				rrsetobj.readAttributes();
				rrsetobj.mRRs.addValue(vecValuesRR);
				rrsetobj.update();
			}
			else if( booPtrZoneExists && booPtrZoneColExists )
			{    
				// The companion set is new, so element 4 is the zone DN and the set is created
				// there with the CN and DNS name from the lookup.
				DNSRRSet rrsetobj = null;
				rrsetobj = new DNSRRSet(domainForwardZone, context);
				rrsetobj.mCN.addStringValue(vecValuesArpaCN);
				rrsetobj.mDNSDomainName.addStringValue(vecValuesArpaDomainName);
				rrsetobj.mRRs.addValue(vecValuesRR);
				rrsetobj.createInDirectory();
			}
		}
		catch(DNSDHCPException e)
		{
			// The main record is stored, so a failure here only clears booCompanionRRCreated; the
			// method still goes on to the success message below.
			booCompanionRRCreated = false;
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
			strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if ((strFailure != null) && (strException != null))
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				resultStrings.put("GeneralMsg.Mode", "error");
				strFailure = null;
				strException = null;
			}
		}
		
		strSuccess = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESS", context);
		String strGeneralSuccess = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESSFORRESOURCERECORD", context);
		String strMsg1 = eMFrameUtils.getLocalizedString("DNSResources",
					"DNSDHCPConsts.RES_CREATERESOURCERECORD_SUCCESSFORRESOURCERECORD1", context);
		String strMsg = null;
		// The already-exists note is added only when an existing PTR blocked the companion of an A
		// record in a zone that is not secondary; when both records were written the message also
		// names the companion type and its DNS name.
		if (!booCompanionRRCreated && booPtrZoneExists)
		{
			if (iAforwardZoneColExists != 0 && !booSecondaryZone)
			{
				strMsg = strRRType + " " + strMsg1 + strZoneDomainNameSelected + ".";
				strMsg = strMsg + " " + eMFrameUtils.getLocalizedString("DNSResources",
						"ResourceRecordCreate.PTR_AlreadyExists", context); 
			}
			else
			{
				strMsg = strRRType + " " + strMsg1 + strZoneDomainNameSelected;
			}
		}
		else if (booCompanionRRCreated && booPtrZoneExists)
		{
			strMsg = strRRType + " " + strMsg1 + strZoneDomainNameSelected + "  ";
			strMsg = strMsg + eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.CONSTANT_AND", context);
			strMsg = strMsg + " " + zoneTypePTR + " " + strMsg1 + vecValuesArpaDomainName;
		}
		else
		{
			strMsg = strRRType + " " + strMsg1 + strZoneDomainNameSelected;
		}
		if( (strSuccess !=null) && (strGeneralSuccess != null) )
		{
			resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", strGeneralSuccess + strMsg);
			// The follow-up URL reopens the form at selectZone with booRRSetModified=true, so the
			// next execute call marks the zone modified; user context and task id are URL-encoded.
			String userContext = req.getParameter("User.context");
			String taskId = req.getParameter("taskId");
			String merge = null;
			merge = "webacc?User.context="+encodeUrlParam(userContext)+"&taskId="+encodeUrlParam(taskId)+"&merge=dns.CrtRR&error=dev.GenErr&nextState=selectZone&booRRSetModified=true";
			resultStrings.put("GeneralMsg.Url" , merge);
		}
		return true;
	}

	
	//  Method checks if there exists a reverse zone which corresponds to the ipaddr for which 
	//  an A record is to be added.
	//  If so, it returns a vector of objects consisting of following elements:
	//		boolean arpa zone exists
	//		boolean true if no RR set for the address exists in that zone yet
	//		RR set CN
	//		RR set domain name
	//		DN of the existing RR set, or of the zone when the RR set does not exist
	//		reverse zone DN
	private Vector checkPTRinARPAZone(String ipaddr[])
	{
        boolean booArpaZoneExists = false;
        boolean booReverseZoneColExists = true;
        
        String[] strArpaZoneNames = new String[4];
       	 String vecValuesArpaCN = null;
       	 String vecValuesArpaDomainName = null;
        Vector vecValuesPTRinReverseZone = new Vector();

		strArpaZoneNames[0] = ipaddr[0] + CONSTANT_INADDRARPA;

		strArpaZoneNames[1] = ipaddr[1] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[0] + CONSTANT_INADDRARPA;

		strArpaZoneNames[2] = ipaddr[2] + DNSDHCPConsts_CONSTANT_PERIOD +  ipaddr[1] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[0] + CONSTANT_INADDRARPA;

		strArpaZoneNames[3] = ipaddr[3] + DNSDHCPConsts_CONSTANT_PERIOD +  ipaddr[2] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[1] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[0] + CONSTANT_INADDRARPA;
        
        // Searches from the longest name down and stops at the first zone present in
        // hashDNSZoneDecodes, so the most specific reverse zone wins.
        for (int arpaZoneIterator = 3; !booArpaZoneExists && arpaZoneIterator >= 0; arpaZoneIterator--)
        {
            if ( (hashDNSZoneDecodes.containsKey(encodeName(strArpaZoneNames[arpaZoneIterator]))) )
            {
                booArpaZoneExists = true;
                String domainArpaZone = (String)hashDNSZoneDecodes.get(encodeName(strArpaZoneNames[arpaZoneIterator]));
                String domainReverseZone = domainArpaZone;
				Vector vecValuesRRSetCNs = null;
			    Enumeration eTemp = null;
			    String tempString = null;
				vecValuesRRSetCNs = getVectorRRSets(domainArpaZone);
				String lookupString = null;
				// The RR set name is what the full reverse name has beyond the zone: with zone
				// 1.10.IN-ADDR.ARPA, 3.2.1.10.IN-ADDR.ARPA leaves 3.2. and dropping the last
				// period gives 3.2, CN 3_2; when the zone is the full name the set is @.
				String diff =	strArpaZoneNames[3];
				diff = diff.substring(0, (diff.length() - strArpaZoneNames[arpaZoneIterator].length()));

				if (diff.length() == 0)
                {
                    lookupString = DNSDHCPConsts_RRSET_DEFAULT;
                }
                else
                {
					lookupString = diff.substring(0, (diff.length() - 1));
                }
                if(vecValuesRRSetCNs != null)
                {
                    if(!vecValuesRRSetCNs.isEmpty())
                    {
                        eTemp = vecValuesRRSetCNs.elements();
                        while(eTemp.hasMoreElements())
                        {
                            tempString = (String)eTemp.nextElement();
                            if(tempString.equals(encodeName(lookupString)))
                            {      
                                booReverseZoneColExists = false;
                                    break;
                            }                            
                        }
						// A reverse zone is queued for the finishTask serial increase whenever its
						// RR set list is non-empty, whether or not a set matched.
						if( !ReverseSOAUpdate.contains(domainArpaZone) )
						{
							ReverseSOAUpdate.addElement(domainArpaZone);
						}					
					}
                }                
                // A matched set returns its own CN, its stored DNS name and its DN; a new set
                // returns the encoded lookup name, the full reverse name and the zone DN as
                // parent.
                if(!booReverseZoneColExists)
                {
                    vecValuesArpaCN = tempString;
					vecValuesArpaDomainName = readDomainName(vecValuesArpaCN, domainArpaZone);
					domainReverseZone = vecValuesArpaCN + DNSDHCPConsts_CONSTANT_PERIOD + domainArpaZone;	
        
                }
                else
                {
                    vecValuesArpaCN = encodeName(lookupString);
					vecValuesArpaDomainName = strArpaZoneNames[3];
					domainReverseZone = domainArpaZone;
                }
                vecValuesPTRinReverseZone.addElement(new Boolean(booArpaZoneExists));
				vecValuesPTRinReverseZone.addElement(new Boolean(booReverseZoneColExists));
                vecValuesPTRinReverseZone.addElement(vecValuesArpaCN);
                vecValuesPTRinReverseZone.addElement(vecValuesArpaDomainName);
                vecValuesPTRinReverseZone.addElement(domainReverseZone);
                vecValuesPTRinReverseZone.addElement(domainArpaZone);                            
            }
        }
        return vecValuesPTRinReverseZone;
	}
	
	// this method retrieves all RR Sets of a zone
	private Vector getVectorRRSets(String domainArpaZone)
	{
		// On a directory error the message goes into resultStrings and null is returned.
		DNSZone tempZoneObj = null;
		Vector vecValuesRRSetCNs = null;
		try
		{
			tempZoneObj = new DNSZone(context, domainArpaZone);
			vecValuesRRSetCNs = tempZoneObj.getAllRRSetCNs();
		}
		catch (DNSDHCPException e)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
			strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if ((strFailure != null) && (strException != null))
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				strFailure = null;
				strException = null;
			}
		}
		return vecValuesRRSetCNs;
	}

	//  Checks whether the forward zone of the PTR target domain exists.
	//  If so, it returns a vector with the same layout as checkPTRinARPAZone:
	//		zone exists, no RR set for the host yet, RR set CN, RR set domain name,
	//		DN of the existing RR set or of the zone, forward zone DN
	private Vector checkAinForwardZone(String strHostName, String strDomainName)
	{
	    boolean booForwardZoneExists = false;
        boolean booForwardZoneColExists = true;
        
        String strForwardZoneName = null;
        String vecValuesAforPTRForwardZoneColCN = null;
        String vecValuesAforPTRForwardZoneColDomainName = null;
        String domainForwardZoneRRSet = null;
        	
        Vector vecValuesPTRForwardZone = new Vector();
        		
		// The zone is found by its encoded name, example.com as example_com, and an empty host
		// selects the @ set. A new set's DNS name is host.domain, or host. for the root zone, and
		// the zone DN is its parent. The zone is queued for the serial increase when it holds any
		// RR sets.
		if ((hashDNSZoneDecodes.containsKey(encodeName(strDomainName)) == true))
		{
		    booForwardZoneExists = true;
		    strForwardZoneName = (String)hashDNSZoneDecodes.get(encodeName(strDomainName));
            String domainForwardZone = strForwardZoneName;
				Vector vecValuesRRSetCNs = null;
			    Enumeration eTemp = null;
			    String tempString = null;
				vecValuesRRSetCNs = getVectorRRSets(strForwardZoneName);
				String lookupString = null;
				if (strHostName.equals(""))
				    lookupString = DNSDHCPConsts_RRSET_DEFAULT;
				else
				    lookupString = strHostName;		
                if(!vecValuesRRSetCNs.isEmpty())
                {
                    eTemp = vecValuesRRSetCNs.elements();
                    while(eTemp.hasMoreElements())
                    {
                        tempString = (String)eTemp.nextElement();
                        if(tempString.equals(encodeName(lookupString)))
                        {      
                            booForwardZoneColExists = false;
                                break;
                        }                            
                    }
					if( !ReverseSOAUpdate.contains(strForwardZoneName) )
					{
						ReverseSOAUpdate.addElement(strForwardZoneName);
					}					
                }                
                if(!booForwardZoneColExists)
                {
                    vecValuesAforPTRForwardZoneColCN = tempString;
					vecValuesAforPTRForwardZoneColDomainName = readDomainName(vecValuesAforPTRForwardZoneColCN, strForwardZoneName);
					domainForwardZoneRRSet = vecValuesAforPTRForwardZoneColCN + DNSDHCPConsts_CONSTANT_PERIOD + strForwardZoneName;	
                }
                else
                {
                    vecValuesAforPTRForwardZoneColCN = encodeName(lookupString);
					if (!strDomainName.equals("."))
						vecValuesAforPTRForwardZoneColDomainName = lookupString + DNSDHCPConsts_CONSTANT_PERIOD + strDomainName;
					else
 					    vecValuesAforPTRForwardZoneColDomainName = lookupString + DNSDHCPConsts_CONSTANT_PERIOD;
					domainForwardZoneRRSet = strForwardZoneName;
                }
                vecValuesPTRForwardZone.addElement(new Boolean(booForwardZoneExists));
                vecValuesPTRForwardZone.addElement(new Boolean(booForwardZoneColExists));
                vecValuesPTRForwardZone.addElement(vecValuesAforPTRForwardZoneColCN);
                vecValuesPTRForwardZone.addElement(vecValuesAforPTRForwardZoneColDomainName);
                vecValuesPTRForwardZone.addElement(domainForwardZoneRRSet);
                vecValuesPTRForwardZone.addElement(domainForwardZone);
		}
		return vecValuesPTRForwardZone;
	}

	// encodes a value for use as a URL query parameter
	private static String encodeUrlParam(String value)
	{
		// A null value stays null, which the concatenation then writes as the text null; the
		// fallback encoder is reached only if UTF-8 were unsupported.
		if (value == null)
			return null;
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return URLEncoder.encode(value);
		}
	}

	//---------------------
	// supporting the methods for naming scheme business.
    public String encodeName(String in)
    {
        return(in.replace('_','#').replace('.','_'));
    }

    public String decodeName(String in)
    {
        return(in.replace('_','.').replace('#','_'));
    }

	public String readDomainName(String fullDomainName)
	{ 		
		DNSRRSet rrobj = null;
		Vector vecValues = null;
		String strDomainName = null;
		// Opens the RR set CN.<selected zone DN> and returns the first value of its DNS domain
		// name; on a directory error the message goes into resultStrings and null is returned.
		String strDomainNameDN = fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strZoneDomainNameDN;
			
		try
		{
			rrobj = new DNSRRSet(context, strDomainNameDN, false);
			rrobj.mDNSDomainName.markAttributeToBeRead();
			rrobj.readAttributes();
			vecValues = rrobj.mDNSDomainName.getVectorValue();
			strDomainName = (String)vecValues.elementAt(0);
			return strDomainName;
		}
		catch (DNSDHCPException e)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
			strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if ((strFailure != null) && (strException != null))
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				strFailure = null;
				strException = null;
			}
		}
		return strDomainName;
	}

	public String readDomainName(String fullDomainName, String strDomainNameDN)
	{
		DNSRRSet rrobj = null;
		Vector vecValues = null;
		String strDomainName = null;
		// Same as above, with the zone DN given, for sets in companion zones.
		strDomainNameDN = fullDomainName + DNSDHCPConsts_CONSTANT_PERIOD + strDomainNameDN;
			
		try
		{
			rrobj = new DNSRRSet(context, strDomainNameDN, false);
			rrobj.mDNSDomainName.markAttributeToBeRead();
			rrobj.readAttributes();
			vecValues = rrobj.mDNSDomainName.getVectorValue();
			strDomainName = (String)vecValues.elementAt(0);
			return strDomainName;
		}
		catch (DNSDHCPException e)
		{
			strException = DNSDHCPExceptionHandle.exceptionManipulation(e, context);
			strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_CREATERESOURCERECORD_FAILURE", context);
			if ((strFailure != null) && (strException != null))
			{
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				strFailure = null;
				strException = null;
			}
		}
		return strDomainName;
	}	

	private boolean updateSOASerialNo()
	{
		// Raises the serial by 10 and wraps to 0 above 4294967295, the largest unsigned 32-bit
		// value; 2005 becomes 2015 and 4294967290 becomes 0.
		long lngSerialNo = Long.parseLong(strSOASerialNo);
		long newSerialNo = lngSerialNo + 10;

		// check whether SOASerialNo is the maximum return the new SOASerial No as Zero.
		if (newSerialNo > 4294967295L)
		{
			newSerialNo = 0;
		}

		Vector vecSOA = new Vector();
		vecSOA.addElement(String.valueOf(newSerialNo));
		
		objDNSZone.mSOASerial.setVectorValue(vecSOA);
		
		try
		{
			// The journal log is read and then emptied in the same update that stores the new
			// serial.
			objDNSZone.mJournalLog.markAttributeToBeRead();
			objDNSZone.readAttributes();
			objDNSZone.mJournalLog.setVectorValue(new Vector());
			objDNSZone.update();
		}
		catch (DNSDHCPException e)
		{
			return false;
		}
		
		// State is cleared only after a successful update, so a failed attempt leaves the flag and
		// serial set and is tried again on the next zone change or at finishTask.
		isZoneDataModified = false;
		strSOASerialNo = null;
		vecSOA = null;
		objDNSZone = null;
		
		return true;
	}

	private boolean updateSOAForReverseZone()
	{
		String strZoneDN = null;
		DNSZone tempDNSZone = null;
		String SerialNo = null;
		// Each queued zone has its serial read, raised by 10 with the same wrap to 0, and written
		// with an emptied journal log; the first read or write failure returns false and leaves
		// the remaining zones unchanged.
		for(Enumeration e = ReverseSOAUpdate.elements(); e.hasMoreElements();)
		{
			strZoneDN = (String) e.nextElement();
			try
			{
				tempDNSZone = new DNSZone(context, strZoneDN);
				tempDNSZone.mZoneType.markAttributeToBeRead();
				tempDNSZone.mSOASerial.markAttributeToBeRead();
				tempDNSZone.readAttributes();
				SerialNo = (String) tempDNSZone.mSOASerial.getVectorValue().elements().nextElement();
			}
			catch(DNSDHCPException ex)
			{
				ex.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation(ex, context);
				strFailure = eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_DELETERESOURCERECORD_FAILURE", context);
				

				if ((strFailure != null) && (strException != null))
				{
					resultStrings.put("GeneralMsg.MsgTitle", strFailure);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
				}
				return false;
			}			
			
			long lngSerialNo = Long.parseLong(SerialNo);
			//	increment by 10 the serial no.
			long newSerialNo = lngSerialNo + 10;
			if (newSerialNo > 4294967295L)
			{
				newSerialNo = 0;
			}
			
			Vector vecSOA = new Vector();
			vecSOA.addElement(String.valueOf(newSerialNo));
		
			tempDNSZone.mSOASerial.setVectorValue(vecSOA);
		
			try
			{
				tempDNSZone.mJournalLog.markAttributeToBeRead();
				tempDNSZone.readAttributes();
				tempDNSZone.mJournalLog.setVectorValue(new Vector());
				tempDNSZone.update();
				tempDNSZone = null;
				vecSOA = null;
			}
			catch (DNSDHCPException ex)
			{
				return false;
			}
		}
		return true;
	}

	private Vector readRRs(DNSRRSet rrsetvalob) throws DNSDHCPException
	{
	    // Returns the set's records, each a Vector with the type code at index 0 and the data at
	    // index 2, as the search helpers expect.
	    rrsetvalob.mRRs.markAttributeToBeRead();
	    rrsetvalob.readAttributes();
	    return rrsetvalob.mRRs.getData();
	}
	
	private DNSRRSet constructRRSet(String hostName, String zoneName) throws DNSDHCPException
	{
		// Opens an existing set at hostName + "." + zoneName; nothing is read until readRRs.
		String strRRSetDN = hostName + "." + zoneName;
		return new DNSRRSet(context, strRRSetDN, false);
	}
    
    // removes the first PTR record that points to rrSetName.zoneName
    private void searchReverseZoneRRs(Vector vecValuesRR, String rrSetName, String zoneName)
    {
        if(!vecValuesRR.isEmpty())
        {
                Enumeration eTemp = vecValuesRR.elements();
                Vector vecvalNext = null;
				String typeValue = null;
				String valueOfType = null;

                while(eTemp.hasMoreElements())
                {
                    vecvalNext = (Vector)eTemp.nextElement();

					typeValue = (String) vecvalNext.elementAt(0);
					valueOfType = (String) hashRRTypeRefBack.get(typeValue);

					if(valueOfType.equals(DNSDHCPConsts_RR_PTR))
					{
						String PTRValueDataTemp = (String) vecvalNext.elementAt(2);
						int dotIndex = PTRValueDataTemp.indexOf(".");
						String PTRValueDataTemphost = null;
						String PTRValueDataTempdomain = null;
						if (dotIndex == -1)
						{
							PTRValueDataTemphost = "@";
							PTRValueDataTempdomain = PTRValueDataTemp;
						}
						else
						{
							PTRValueDataTemphost = PTRValueDataTemp.substring(0, dotIndex);
							PTRValueDataTempdomain = PTRValueDataTemp.substring(dotIndex+1, PTRValueDataTemp.length());
						}

						if ((rrSetName.equals(PTRValueDataTemphost) && zoneName.equals(PTRValueDataTempdomain)))
						{
							// The loop stops right after removeElement, so the enumeration never
							// continues over the shifted Vector and at most one record is removed.
							vecValuesRR.removeElement(vecvalNext);
							break;
						}
					}
				}
        } 
    }

	/**
	 * Finds the most specific reverse zone for the address as checkPTRinARPAZone does; if the RR
	 * set for the address exists, the zone is queued for the serial increase, the PTR pointing to
	 * rrSetName.zoneName is removed, and the set is deleted when that empties it or written back
	 * otherwise. Directory errors here are ignored.
	 */
	private void deletePTRinARPAZone(String[] ipaddr, String rrSetName, String zoneName) 
	{
        boolean booPTRinReverseZone = false;
        boolean booPTRreverseZoneColExists = true;
        
        String[] strArpaZoneNames = new String[4];

		strArpaZoneNames[0] = ipaddr[0] + CONSTANT_INADDRARPA;

		strArpaZoneNames[1] = ipaddr[1] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[0] + CONSTANT_INADDRARPA;

		strArpaZoneNames[2] = ipaddr[2] + DNSDHCPConsts_CONSTANT_PERIOD +  ipaddr[1] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[0] + CONSTANT_INADDRARPA;

		strArpaZoneNames[3] = ipaddr[3] + DNSDHCPConsts_CONSTANT_PERIOD +  ipaddr[2] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[1] + DNSDHCPConsts_CONSTANT_PERIOD + ipaddr[0] + CONSTANT_INADDRARPA;

        for (int arpaZoneIterator = 3; booPTRinReverseZone == false && arpaZoneIterator >= 0; arpaZoneIterator--)
        {
            if ( (hashDNSZoneDecodes.containsKey(encodeName(strArpaZoneNames[arpaZoneIterator]))) )
            {
                booPTRinReverseZone = true;
                String domainArpaZone = (String)hashDNSZoneDecodes.get(encodeName(strArpaZoneNames[arpaZoneIterator]));
				Vector vecValuesRRSetCNs = null;
			    Enumeration eTemp = null;
			    String tempString = null;
				vecValuesRRSetCNs = getVectorRRSets(domainArpaZone);
				String lookupString = null;
				String diff =	strArpaZoneNames[3];
				diff = diff.substring(0, (diff.length() - strArpaZoneNames[arpaZoneIterator].length()));

				if (diff.length() == 0)
                {
                    lookupString = DNSDHCPConsts_RRSET_DEFAULT;
                }
                else
                {
					lookupString = diff.substring(0, (diff.length() - 1));
                }
                if(vecValuesRRSetCNs != null)
                {
                    if(!vecValuesRRSetCNs.isEmpty())
                    {
                        eTemp = vecValuesRRSetCNs.elements();
                        while(eTemp.hasMoreElements())
                        {
                            tempString = (String)eTemp.nextElement();
                            if(tempString.equals(encodeName(lookupString)))
                            {      
                                booPTRreverseZoneColExists = false;
                                break;
                            }                            
                        }
					}
					if (booPTRreverseZoneColExists == false)
					{
						// if -- then we need to update SOA
						if(!ReverseSOAUpdate.contains(domainArpaZone))
						ReverseSOAUpdate.addElement(domainArpaZone);
					
						try
						{
							DNSRRSet rrsetvalob = constructRRSet((encodeName(lookupString)), domainArpaZone);
							if ( (rrsetvalob != null))
							{
								Vector vecValuesRR = null;
								vecValuesRR = readRRs(rrsetvalob);
								if (vecValuesRR != null)
								{
									searchReverseZoneRRs(vecValuesRR, rrSetName, zoneName);
									if (vecValuesRR.isEmpty())
									{
										// An RR set left with no records is deleted rather than
										// stored empty.
										rrsetvalob.delete();
									}
									else
									{
										rrsetvalob.mRRs.setData(vecValuesRR);
										rrsetvalob.update();
									}
								}
							}
						}
						catch (DNSDHCPException e) {
						}
					}
                }                
            }
        }
	}

	private String getIPfromARPADomain(String rrSetName, String tempZone)
	{
		String reverseName, domainNameTemp;
		if (rrSetName.equals("@"))
		{
			reverseName = tempZone;
		}
		else
		{
			reverseName = rrSetName + "." + tempZone;
		}
		domainNameTemp = reverseName.substring(0, reverseName.indexOf(CONSTANT_INADDRARPA));

		String theValue = "";

        StringTokenizer tempTokens = new StringTokenizer(domainNameTemp, ".");

        theValue = tempTokens.nextToken();
			    
        // reversing the labels gives the IP address
        while (tempTokens.hasMoreTokens()) 
        {
			theValue = tempTokens.nextToken() + DNSDHCPConsts_CONSTANT_PERIOD + theValue;
        }
		return theValue;
	}	

    // removes the first A record whose address matches the reverse name rrSetName.zoneName
    private void searchForwardZoneRRs(Vector vecValuesRR, String rrSetName, String zoneName)
    {
        // Host and Domain here are the reverse set and zone, so an A record matches when its
        // address equals the one that reverse name spells; the break after removal stops the
        // enumeration over the changed Vector.
        if(!vecValuesRR.isEmpty())
        {
            Enumeration eTemp = vecValuesRR.elements();
            Vector vecvalNext = null;
			String typeValue = null;
			String valueOfType = null;

            while(eTemp.hasMoreElements())
            {
                vecvalNext = (Vector)eTemp.nextElement();

				typeValue = (String) vecvalNext.elementAt(0);
				valueOfType = (String) hashRRTypeRefBack.get(typeValue);

				if(valueOfType.equals(DNSDHCPConsts_RR_A))
				{
					String ipbyRRAddress = (String) vecvalNext.elementAt(2);
					// rrSetName and zoneName are the reverse set name and reverse zone. An A
					// record is removed when its address equals the IP spelled by that reverse
					// name.
					String ipByReverseName = getIPfromARPADomain(rrSetName, zoneName);
					if (ipbyRRAddress.equals(ipByReverseName))
					{
						vecValuesRR.removeElement(vecvalNext);
						break;
					}
				}
			}
        } 
    }

	/**
	 *	this method gets the value from the RR type and returns the host and domain
	 *	for PTR records, or the address octets for A records.
	 */
	public String[] parseAddressHostName(String value, String rrType)
	{
		// Unused slots stay empty strings, so callers always get four elements.
		String[] arr = new String[4];
		arr[0] = arr[1] = arr[2] = arr[3]  = "";
		int i=0;
		if (rrType.equals(DNSDHCPConsts_RR_PTR))
		{
			// split into host and domain at the first period
			int idx = value.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
			// For a target with no period idx is -1, substring throws, and the array stays all
			// empty.
			try{
				arr[0] = value.substring(0, idx);
				arr[1] = value.substring(idx+1);
			}
			catch(StringIndexOutOfBoundsException e){}
		}
		else if (rrType.equals(DNSDHCPConsts_RR_A))
		{
			if(value != null)
			{
				if(value.length() != 0)
				{
					StringTokenizer t = new StringTokenizer(value, ".");
					while(t.hasMoreTokens())
						arr[i++] = t.nextToken();
				}
			}
		}
		return arr;
	}

	/**
	 * Removes from the forward RR set rrSetName in zone tempZone the A record whose address is
	 * spelled by the reverse name Host.Domain, deleting the set if it empties and queuing the zone
	 * for the serial increase; directory errors are ignored.
	 */
	private void deleteAinForwardZone(String rrSetName, String tempZone, String Host, String Domain)
	{
        boolean booForwardZoneColExists = true;
		String tempZoneDN = null;
        
		Vector vecValuesRRSetCNs = null;
		String tempString = null;
		Enumeration eTemp = null;
		DNSRRSet rrsetvalob = null;
		Vector vecValuesRR = null;

		// An empty zone part, as parseAddressHostName returns for a target without a period, makes
		// the first argument the zone name and @ the set.
		if(tempZone.equals(""))
		{
			tempZone = rrSetName;
			rrSetName = "@";
		}

		if (hashDNSZoneDecodes.containsKey(encodeName(tempZone)) == true)
		{
            tempZoneDN = (String)hashDNSZoneDecodes.get(encodeName(tempZone));
				
			vecValuesRRSetCNs = getVectorRRSets(tempZoneDN);
				
            if(!vecValuesRRSetCNs.isEmpty())
			{
				eTemp = vecValuesRRSetCNs.elements();
				while(eTemp.hasMoreElements())
				{
					tempString = (String)eTemp.nextElement();
					if(tempString.equals(encodeName(rrSetName)))
					{
						booForwardZoneColExists = false;
						break;
					}                            
				}
				if (booForwardZoneColExists == false)
				{
					// if -- then we need to update SOA
					if(!ReverseSOAUpdate.contains(tempZoneDN))
						ReverseSOAUpdate.addElement(tempZoneDN);
					
					try
					{
						rrsetvalob = constructRRSet(rrSetName, tempZoneDN);
						if ( (rrsetvalob != null))
						{
							vecValuesRR = readRRs(rrsetvalob);
							if (vecValuesRR != null)
							{
								searchForwardZoneRRs(vecValuesRR, Host, Domain);
								if (vecValuesRR.isEmpty())
								{
									rrsetvalob.delete();
								}
								else
								{
									rrsetvalob.mRRs.setData(vecValuesRR);
									rrsetvalob.update();
								}
							}	
						}
					}
					catch (DNSDHCPException e)
					{
				    }
				}
			}
		}	
	}

	/**
	 * Before an RR set's records are replaced, removes the companion records of the records it
	 * holds now. Returns false only when reading the set or its zone fails; failures inside the
	 * companion deletions are ignored there and leave the result true.
	 */
	private boolean checkPTRandA(String rrSetName, String tempZone)
	{
		DNSRRSet rrobj = null;
		String theDomainDNTemp = null;
		boolean bSuccess = true;
		Vector vecValuesRR = null;
		String zoneType = null;
		Enumeration eT = null;
        String[] ipaddVal = null;

        String tempHost = null;
        
        // An empty host name means the @ set.
        if (rrSetName.equals(""))
        {
        	tempHost = "@";
        }
        else
        {
        	tempHost = rrSetName;
        }

		try
		{
			if (hashDNSZoneDecodes.containsKey(encodeName(tempZone)) == true)
			{
				theDomainDNTemp = (String)hashDNSZoneDecodes.get(encodeName(tempZone));
			}

			rrobj = constructRRSet(encodeName(tempHost), theDomainDNTemp);
				
			if (!(rrobj == null))
			{
				vecValuesRR = readRRs(rrobj);

				if(!vecValuesRR.isEmpty())
				{	
					eT = vecValuesRR.elements();
					DNSZone tempZoneDNS = null;
					tempZoneDNS = new DNSZone(context, theDomainDNTemp);
					tempZoneDNS.mZoneType.markAttributeToBeRead();
					tempZoneDNS.readAttributes();
					zoneType = (String)tempZoneDNS.mZoneType.getVectorValue().elements().nextElement();
					
					while (eT.hasMoreElements()) 
					{
						Vector vecvalNext = (Vector)eT.nextElement();

						String typeValue = (String) vecvalNext.elementAt(0);
						String valueOfType = (String) hashRRTypeRefBack.get(typeValue);
					
							// In a zone whose type is "0" each A record's PTR is removed from the
							// reverse zone; in a zone whose type is "4" each PTR record's A is
							// removed from the forward zone, using the octets or host and domain
							// from parseAddressHostName.
							if ((valueOfType.equals(DNSDHCPConsts_RR_A)) || (valueOfType.equals(DNSDHCPConsts_RR_PTR)) )
							{
								String strRRData = (String)vecvalNext.elementAt(2);
								ipaddVal = parseAddressHostName(strRRData, valueOfType);
								if (zoneType.equals(CONSTANT_ZERO))
								{
									if (valueOfType.equals(DNSDHCPConsts_RR_A))
									{
										deletePTRinARPAZone(ipaddVal, tempHost, tempZone);	//ArpaZone
									}
								}
								else if (zoneType.equals(CONSTANT_FOUR))
								{
									if (valueOfType.equals(DNSDHCPConsts_RR_PTR) )
									{
										deleteAinForwardZone(ipaddVal[0], ipaddVal[1], tempHost, tempZone);	//Forward
									}
								}									
							}
					} // while loop

				} // if vecValuesRR is not empty
			}
			else	//if RR Set does not exist
			{
				bSuccess = false;
			}
		}//try
		catch(DNSDHCPException e)
		{
			e.printStackTrace();
			bSuccess = false;
		}
		return bSuccess;
	}	
}
