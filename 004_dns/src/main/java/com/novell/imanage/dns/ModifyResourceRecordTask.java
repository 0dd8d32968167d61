/*
 * Runs a multi-step web form that edits one resource record of a DNS zone, keeping its progress in
 * instance fields between calls to execute. The request parameter nextState picks the step. The
 * steps are: list the zones, choose a zone and read its SOA serial, choose a record by host, type
 * and display text, then write the edited record back into its RRSet. A record travels as a vector
 * of strings whose first element is a numeric type code from hashRRTypeRef. The steps publish
 * their output into the Properties object for the page. While modifyFlag is set, changing zone or
 * finishing adds to the zone's SOA serial and empties its journal log.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class implements the functionality of modifying a Resource Record.
 */
public class ModifyResourceRecordTask extends Task{
	String CONSTANT_BLANK=" ";
	public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";                
      /**
		* This is a HTTP Parameter Name String which represents the selected zone
		* name passed its values.
	   */
	public static final String HTMLPARAM_RESOURCERECORDNAME ="selDNSZoneName";      
    /**
 	   * This is a HTTP Parameter Name String which represents the RRSet host name
 	   * passed its values.
 	   */
	public static final String HTMLPARAM_RRSETHOSTNAME = "selRRSetName";             
     /**
	  * This is a HTTP Parameter Name String which represents the Resource
      * Record  name passed its values. 
	  */
	public static final String HTMLPARAM_RESOURCERECORDNAMENEW="NewDomainName";    
     /**
      * This is a HTTP Parameter Name String which represents DNS host name passed
      * its values.
      */
    public static final String HTMLPARAM_DNSHOSTNAMENEW = "NewHostName";                
      /**
	   * This is a HTTP Parameter Name String which represents Resource Record Type
       * passed its values.
       */
	public static final String HTMLPARAM_RRTYPE = "RRType";                        
      /**
	    * The values of the "nextState" parameter in which, it is decided to
        * SELECT_ZONES state.
        */
	public static final String HTMLPARAM_NEXTSTATE_SELECTZONE = "selectZone";        
     /**
		* The values of the "nextState" parameter in which, it is decided to invoke
        * Select RRSets state.
		*/
	public static final String HTMLPARAM_NEXTSTATE_SELECTRRSET = "selectRRSet";      
      /**
	    * The values of the "nextState" parameter in which, it is decided to invoke
    	* the modification of the Resource Record.
	    */
	public static final String HTMLPARAM_NEXTSTATE_MODIFYRR = "doModifyResourceRecord"; 
      /**
	    * This is a HTTP Parameter Name String which represents the comment
    	* of the RRSet.
	    */
	public static final String HTMLPARAM_DESCRIPTION = "txtAreaComment";            
	public static final String CONSTANT_ZERO = "0";
	public static final String DNSDHCPConsts_RR_A = "A";
	public static final String DNSDHCPConsts_RR_NS = "NS";
	public static final String DNSDHCPConsts_RR_CNAME = "CNAME";
	public static final String DNSDHCPConsts_RR_SOA = "SOA";
	public static final String DNSDHCPConsts_RR_MB = "MB";
	public static final String DNSDHCPConsts_RR_MG  = "MG";
	public static final String DNSDHCPConsts_RR_MR  = "MR";
	public static final String DNSDHCPConsts_RR_WKS  = "WKS";
	public static final String DNSDHCPConsts_RR_PTR  = "PTR";
   	public static final String DNSDHCPConsts_RR_HINFO    = "HINFO";
	public static final String DNSDHCPConsts_RR_MINFO    = "MINFO";
	public static final String DNSDHCPConsts_RR_MX        = "MX";
	public static final String DNSDHCPConsts_RR_TXT       = "TXT";
	public static final String DNSDHCPConsts_RR_RP       = "RP";
	public static final String DNSDHCPConsts_RR_AFSDB      = "AFSDB";
	
	public static final String DNSDHCPConsts_RR_X25      = "X25";
	public static final String DNSDHCPConsts_RR_ISDN      = "ISDN";
	public static final String DNSDHCPConsts_RR_RT       = "RT";
	public static final String DNSDHCPConsts_RR_PX       = "PX";
	public static final String DNSDHCPConsts_RR_AAAA     = "AAAA";
	public static final String DNSDHCPConsts_RR_SRV      = "SRV";
	public static final String DNSDHCPConsts_RR_DNAME = "DNAME";
	public static final String DNSDHCPConsts_RR_A6 = "A6";
	public static final String DNSDHCPConsts_RR_LOC = "LOC";
	/**
	 * Names of the LOC request parameters. doModifyResourceRecord reads three values from
	 * Latitude, three from Longitude and four from LOCOtherData.
	 */
	public static final String DNSDHCPConsts_Latitude  = "Latitude";
	public static final String DNSDHCPConsts_LatitudeDir  = "LatitudeDir";
	public static final String DNSDHCPConsts_Longitude  = "Longitude";
	public static final String DNSDHCPConsts_LongitudeDir  = "LongitudeDir";
	public static final String DNSDHCPConsts_LOCOtherData  = "LOCOtherData";
	public static final String DNSDHCPConsts_RR_CREATION_ZONE_LEVEL ="Tree-UnderZone";     
   public static final String DNSDHCPConsts_RR_CREATION_RRSET_LEVEL 	= "Tree-UnderRRSet"; 
   public static final String DNSDHCPConsts_RR_TYPE 							  	= "RRType";
   public static final String DNSDHCPConsts_RRSET_DEFAULT					  	= "@";                    
	DNSRRSet objDNSRRSet = null;                      
	 /**
	  * Request, context and result map of the current execute call, shared with every helper
	  * below.
	  */
	 HttpServletRequest req = null;   
	TaskContext context = null;
	Properties resultStrings = null;
	String strException= null;
    String strFailure= null;
    String strSuccess = null;
	/**
	 * Maps each listed zone's leading label to its full name as the locator returned it.
	 * showInitialForm fills it and constructDNSZone reads it when a zone is chosen.
	 */
	Hashtable hashDNSZoneDecodes = null;
	DNSZone objDNSZone = null;
	/**
	 * strZoneDomainNameSelected is the zone name chosen on the form. strZoneDomainNameDN is the
	 * full name looked up for it, and zone and RRSet names are built from it.
	 */
	String strZoneDomainNameDN = null;
	String strZoneDomainNameSelected = null;
    /**
     * Serial of the zone read by constructDNSZone. It is null after a successful bump, which stops
     * further bumps until a zone is read again.
     */
    String strSOASerialNo = null;
    /**
     * The record vector chosen in processRRData, kept between requests so doModifyResourceRecord
     * can find it by equality and replace it.
     */
    Vector vecRRDataPrev = null;
    String strRRSetHostNameSelected = null;
    String secondary = null;
    /**
     * Refreshed after a successful modification. A zone change or finishTask bumps the serial only
     * while it is true, and then clears it.
     */
    boolean modifyFlag = false;
	/**
	 * This is the Hashtable which consists the ResourceRecordType String and its corresponding
	 * enumerated value.
	 */
	protected static final Hashtable hashRRTypeRef = new Hashtable();
	/**
	 * This is the Hashtable which consists the Resource Record enumerated value 
	 * and its string value corresponding to that enumerated value.
	 */
	protected static final Hashtable hashRRTypeRefBack = new Hashtable();
      /**
	    * This is the default constructor.
        */
	public ModifyResourceRecordTask()
	{
		//Adding all RRType, along with their numeric values, into the hashRRTypeRef		
		hashRRTypeRef.put(DNSDHCPConsts_RR_A, "1");
		// Both maps are static, so every instance fills the same shared tables. Putting the same
		// pairs again leaves them unchanged. The two tables must stay mirror images:
		// doModifyResourceRecord looks up the posted type in the forward table, and processRRData
		// turns a stored code back into a type through the reverse one.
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
		
		//It will be used for getting the RRType from the numeric value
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
	 * Implements the Task.execute(TaskContext, Properties) method.This method does the job
	 * of picking up the state from HTTP parameter ("nextState") and invokes the required
	 * method to fulfill the Task of modifying the resource records. It also fills the 
	 * Properties object with the appropriate values.
	 * @param context
	 * An object of TaskContext class
	 * @param resultStrings
     * Properties object to hold all the required values.
     * @return boolean
     * returns a boolean value which will be used to determine whether this method is
     * completed with out any exceptions.
	 */
	public boolean execute(TaskContext context, Properties resultStrings) 
	{
		// Context and result map go into fields so the helpers can use them without parameters.
		// They are replaced on every call, while the other fields carry state from one step to the
		// next.
		this.context = context;
		this.resultStrings = resultStrings;
		
		req = context.getHttpServletRequest();
		// nextState must be present, since each branch compares it directly. A value that matches
		// no branch makes the task return false.
		String strNextState = req.getParameter ( "nextState" );
		if (strNextState.equalsIgnoreCase("initialState")){
			return showInitialForm();
		}
		else if (strNextState.equals(HTMLPARAM_NEXTSTATE_SELECTZONE)){
			// When no zone name is posted, for example from the return URL built after a
			// modification, the previous selection is kept and the same zone is shown again.
			String strZoneDomainNameSelectedold = strZoneDomainNameSelected;
			strZoneDomainNameSelected = req.getParameter(HTMLPARAM_RESOURCERECORDNAME);
			if(strZoneDomainNameSelectedold!=null && strZoneDomainNameSelected==null)
			{
				strZoneDomainNameSelected = strZoneDomainNameSelectedold;
			}
			// At this point objDNSZone and strSOASerialNo still describe the old zone, so its
			// serial is bumped before constructDNSZone replaces them. If that write fails, the old
			// selection is restored and the bump stays pending.
			if(strZoneDomainNameSelectedold!=null && !strZoneDomainNameSelectedold.equals(strZoneDomainNameSelected) && strSOASerialNo != null && modifyFlag)
		{
			if(!updateSOASerialNo())
			{
				strZoneDomainNameSelected = strZoneDomainNameSelectedold;
				return false;
			}
			modifyFlag = false;
		}
			// constructDNSZone reads the DN, serial and secondary flag of the selected zone, and
			// selectDNSZone only publishes them.
			if (constructDNSZone()){
				return selectDNSZone();
			}
			else
				return false;
		}
		else if (strNextState.equals("finishTask"))
		{
			// Finishing flushes the pending serial bump of the current zone. Only in that case is
			// the merge parameter set to dev.GenConf.
			if(strSOASerialNo != null && modifyFlag)
			{
				if(!updateSOASerialNo())
					return false;
				modifyFlag = false;
				context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
			}
			strSuccess= eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESS", context);
			String strMessage=eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.GeneralSuccess", context);
				// Success texts are written only when both localized strings resolve; otherwise
				// the result map keeps its earlier entries.
				if(strSuccess!=null&&strMessage!=null)
				{
					resultStrings.put ( "GeneralMsg.MsgTitle", strSuccess );
			    	resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strMessage );							 
			    }
				return true;
		}
		else if (strNextState.equalsIgnoreCase("selectResourceRecord")){
			
			// The host is kept in a field because doModifyResourceRecord rebuilds the same RRSet
			// from it later. Type and display text are only needed to find the record.
			strRRSetHostNameSelected = req.getParameter("selectedHostName");
			
			String strRRTpye = req.getParameter("selectedRRType");
			String strDomainName = req.getParameter("selectedRRName");
			// go to "processRRData" now for the selected resource record entry;

			return processRRData(strRRSetHostNameSelected,strDomainName,strRRTpye);
		}
		else if (strNextState.equalsIgnoreCase("emptyState")){
		
			//it does nothing and returns true
			return true;
		} else if (strNextState.equals(HTMLPARAM_NEXTSTATE_MODIFYRR)){
			// Relies on selectResourceRecord having stored vecRRDataPrev and the host name, and on
			// selectZone having stored the zone name.
			return doModifyResourceRecord();
		}
	    else {
	    	return false;
	    }
	}
      /**
	    * This method does the job of displaying the initial form 
        * which shows the list of all zones.
         */
	private boolean showInitialForm()
	{
		Locator objLocator = null;
		Vector vecZoneNames = null;
        Vector vecZoneDNs = null;
        Vector vecCatergory = null;
        int intListCount = 0;
        try{
			GlobalObjectManager globalObjManager = new GlobalObjectManager(context);
			objLocator = globalObjManager.getLocatorObject();
            // Without a locator no zones can be listed, so the failure texts are published and the
            // step fails.
            if (objLocator ==null){
            	String strLocatorFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",context);
                String strLocatorException =eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context );
                if(strLocatorFailure!=null&&strLocatorException!=null)
                {
                	resultStrings.put ( "GeneralMsg.MsgTitle", strLocatorFailure );
                	resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strLocatorException );
                }
            	return false;
            }
            else{
            	// Only the zone list attribute is marked before readAttributes.
            	objLocator.mDNSZones.markAttributeToBeRead();
				objLocator.readAttributes();
				vecZoneNames = new Vector();
				vecZoneDNs = new Vector();
				// getAllZones fills both vectors passed in. Below, both are filtered as zone names
				// and listed together.
				objLocator.getAllZones(vecZoneNames, vecZoneDNs);
            	// The decode map is rebuilt on every visit to the initial form, so it only holds
            	// zones listed in this pass.
            	hashDNSZoneDecodes = new Hashtable();
            	int zoneCategory=0;
	        	int i =0;
	        	String zoneDN = null;
	        	DNSZone tmpZone =null;
	        	if (!vecZoneNames.isEmpty()) {
	        		i =0;
	        		zoneCategory=0;
	        		// Zones of category 3 are dropped. After a removal i is not advanced, because
	        		// the next element shifts into slot i: with [a, b, c] and b of category 3, i
	        		// stays 1 and c is checked next. A zone with no category value keeps
	        		// zoneCategory at 0 and is listed. Every zone costs a full attribute read.
	        		while(i<vecZoneNames.size()) {
	        			zoneDN = vecZoneNames.elementAt(i).toString();
	        			tmpZone = new DNSZone(context,zoneDN);
    					tmpZone.readAllAttributes();
    					// Only the first category value counts, parsed as an integer.
    					vecCatergory = tmpZone.mZoneCategory.getVectorValue();
    					if(vecCatergory!=null && !vecCatergory.isEmpty())
    						zoneCategory = new Integer((vecCatergory.elementAt(0)).toString()).intValue(); 
    					// zones of category 3 are left out of the list
    					if ( zoneCategory == 3) {
                           vecZoneNames.removeElementAt(i);                      		                       
                       } else {
                       	   i++;
                       }
    					zoneCategory = 0;
    						
	        		}
	        	}
	        	// The same filter is applied to the second list.
	        	if (!vecZoneDNs.isEmpty()) {
	        		i = 0;
	        		zoneCategory=0;
    					while(i<vecZoneDNs.size()) {
						    zoneDN = vecZoneDNs.elementAt(i).toString();
							tmpZone = new DNSZone(context,zoneDN);
	    					tmpZone.readAllAttributes();
	    					vecCatergory = tmpZone.mZoneCategory.getVectorValue();
	    					if(vecCatergory!=null && !vecCatergory.isEmpty())
	    						zoneCategory = new Integer((vecCatergory.elementAt(0)).toString()).intValue(); 
	    					// zones of category 3 are left out of the list
	    					if ( zoneCategory == 3) {
	                           vecZoneDNs.removeElementAt(i);                      		                       
	                       } else {
	                       	   i++;
	                       }
	    					zoneCategory = 0;
                       }                    
                }
				// Entries from vecZoneDNs take indexes 0 to n-1 and those from vecZoneNames
				// continue from n. With 2 and 3 entries, the keys run from DNSZones.0 to
				// DNSZones.4.
				intListCount = setZonesToHtt(vecZoneDNs, 0);
	            intListCount = setZonesToHtt(vecZoneNames,intListCount);		
	            // The sum of both filtered sizes equals the index returned by the second
	            // setZonesToHtt call.
	            intListCount = vecZoneNames.size()+vecZoneDNs.size();
	            resultStrings.put ( "Task.ModifyResourceRecord.DNSZones.Count",String.valueOf(intListCount));  
            	return true;
            }
        }catch(DNSDHCPException e){
        	// A failure reading the locator or any one zone cancels the whole listing.
        	return modifyFailure(e);
        }

	}
      /**
	    * This method does the job of converting the given vector list 
        * of zone domain names into the form which the UI form could understand and sets 
        * into the properties object.
        * @param vecZoneDomainNames the zone names to be listed
        * @param intListCount the index of the first entry to be set
        * @return the index following the last entry set
        */
	protected int setZonesToHtt(Vector vecZoneDomainNames,int intListCount ) {
		String zoneShortName = null;
		int endLen = 0;
		String strZoneName = null;
		for (int i=0;i<vecZoneDomainNames.size();i++)
		{
			strZoneName = (String) vecZoneDomainNames.elementAt(i);
			// The key is the text before the first period, or the whole name when there is none,
			// so corp.example.com gives corp. Two zones with the same leading label are both
			// listed, but the map keeps only the later one's full name.
			endLen = strZoneName.indexOf(".");
			zoneShortName = strZoneName.substring(0,(endLen != -1 ? endLen: strZoneName.length()));
			hashDNSZoneDecodes.put(zoneShortName,strZoneName);
			// The post-increment gives each entry the current index, so the value returned is one
			// past the last key written.
			resultStrings.put("Task.ModifyResourceRecord.DNSZones."+intListCount++, decodeName(zoneShortName));
			
		}
		return intListCount;
	}
      /**
	    * This method does the job of setting the zone names into the properties object.
	    */
	private void fillZoneValues() {
	    int index = 0;
	    Enumeration enumProperties = null;

	    if (hashDNSZoneDecodes != null){
	      // Lists the hashtable keys rather than the filtered vectors. The order follows the
	      // table's enumeration, and a leading label shared by two zones appears once. The count
	      // equals the number of keys written.
	      enumProperties = hashDNSZoneDecodes.keys();
	      while (enumProperties.hasMoreElements()){
	        String zoneName = (String) enumProperties.nextElement();
	        resultStrings.put("Task.ModifyResourceRecord.DNSZones."+index++, decodeName(zoneName));
	      }
	      resultStrings.put ( "Task.ModifyResourceRecord.DNSZones.Count", Integer.toString(index));
	    }
	    else
	      resultStrings.put ( "Task.ModifyResourceRecord.DNSZones.Count", "0");
	}
      /**
	    * This method does the job of constructing the DNSZone object and hence gets the 
    	* current SOA serial number which is required while updating the same.
         */
	private boolean constructDNSZone()
	{
		 if(strZoneDomainNameSelected!=null){
			 // The chosen name is encoded back into a map key. If it is absent or unknown,
			 // strZoneDomainNameDN keeps the previous zone's name.
			 if (hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected))){
				 strZoneDomainNameDN = (String) hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected));
			 }
		 }
		 try{
			 // Only the serial and secondary-zone attributes are marked. The first value of each
			 // is taken, so both need at least one value.
			 objDNSZone = new DNSZone(context, strZoneDomainNameDN);
             objDNSZone.mSOASerial.markAttributeToBeRead();
             objDNSZone.mSecondaryZone.markAttributeToBeRead();
             objDNSZone.readAttributes();             
             // Kept as text for updateSOASerialNo, which parses it as a long.
             strSOASerialNo = (String) objDNSZone.mSOASerial.getVectorValue().elements().nextElement();
             secondary = (String) objDNSZone.mSecondaryZone.getVectorValue().elements().nextElement();            
			 return true;
		 }
		 catch(DNSDHCPException e){
			 return modifyFailure(e);
		 }
		
	}
      /**
	    * This method does the job of filling most of the properties.
         */
	private boolean selectDNSZone()
	{
		// Publishes what constructDNSZone prepared and relists zones from the decode map, so it
		// runs only after a successful constructDNSZone.
		resultStrings.put("Task.ModifyResourceRecord.SecZone", secondary);
		resultStrings.put ( "Task.ModifyResourceRecord.SelectedZone", strZoneDomainNameSelected );
        resultStrings.put ( "Task.ModifyResourceRecord.SelectedZone.DN", strZoneDomainNameDN );
        fillZoneValues();
		return true;
	}
      /**
	    * This method does the job of reading all the resource records corresponding to a 
    	* particular host name.
	    * @param objDNSRRSet the RRSet to be read
    	* @return the resource records of the RRSet
         */
	private Vector readRRs(DNSRRSet objDNSRRSet) throws DNSDHCPException
	{
        // Both the record list and the description are marked, so one read fetches both. The list
        // holds one vector per record, as processRRData expects.
        objDNSRRSet.mRRs.markAttributeToBeRead();
        objDNSRRSet.mDescription.markAttributeToBeRead();
        objDNSRRSet.readAttributes();
        Vector RRsList = objDNSRRSet.mRRs.getData();
        Vector vecDescList = objDNSRRSet.mDescription.getVectorValue();
        String strDesc = "";
        // Only the first description value is used. When there is none, an empty comment is
        // published.
        if(!vecDescList.isEmpty())
        {
           strDesc = (String) vecDescList.elements().nextElement();
        }
        resultStrings.put("Task.DNSRR.Comments", strDesc);       
        return RRsList;
	}
      /**
	    * This method does the job of constructing the DNSRRSet object.
    	* @param strRRSChosenName
         */
	private DNSRRSet constructRRSet(String strRRSChosenName) throws DNSDHCPException
	{
        	DNSRRSet objTheChosenDNSRRSet = null;

		//form the fqdn of the RRSet here
        	String rrsFQDN = encodeName(strRRSChosenName)+ DNSDHCPConsts_CONSTANT_PERIOD
                       + strZoneDomainNameDN;
        	// The RRSet name is the encoded host label, a period, then the zone name: host mail.eu
        	// becomes mail_eu, a period and strZoneDomainNameDN.
        	objTheChosenDNSRRSet = new DNSRRSet (context, rrsFQDN, false);
		return objTheChosenDNSRRSet;
	}
      /**
	    * This method does the job of modifying a resource record.
         */
	private boolean doModifyResourceRecord()
	{
		DNSRRSet objTheChosenDNSRRSet = null;
        String RRData="0";
		Vector vecRRData2Add = new Vector();
		String strRRType = null;
		// The new record starts with the numeric code of the posted type (A gives 1), then a fixed
		// 0. This is the same two-element header that fillRRData skips, and both elements take
		// part in the equality checks below.
		strRRType = req.getParameter("SelectedRRType");		
		vecRRData2Add.addElement((String)hashRRTypeRef.get(strRRType));
		
		vecRRData2Add.addElement(RRData);
		String txtDTAddress = null;
		String txtDTDomainName = null;
		String txtDTDomainName1 = null;
	    String txtDTCharacterString = null;
	    String txtDTCharacterString1 = null;
	    String txtDTNumber = null;
	    String txtDTNumber1 = null;
	    String txtDTNumber2 = null;
	    String[] txtDTBitmap = null;
	    String txtAddressIPV6 = null;
	    String txtAreaComment = null;
	    // Every form field is read up front. Each type then appends only the fields it uses, and
	    // the append order sets the element positions that processRRData indexes from element 2.
	    txtDTAddress = req.getParameter("txtDTAddress");
	    txtDTDomainName = req.getParameter("txtDTDomainName");
	    txtDTDomainName1 = req.getParameter("txtDTDomainName1");
	    txtDTCharacterString = req.getParameter("txtDTCharacterString");
	    txtDTCharacterString1 = req.getParameter("txtDTCharacterString1");
	    txtDTNumber  = req.getParameter("txtDTNumber");
	    txtDTNumber1  = req.getParameter("txtDTNumber1");
	    txtDTNumber2  = req.getParameter("txtDTNumber2");	    
	    txtDTBitmap = req.getParameterValues("txtDTBitmap");
	    txtAddressIPV6 = req.getParameter("txtDTAddressIPV6");
	    txtAreaComment = req.getParameter(HTMLPARAM_DESCRIPTION);
		// The order defines the stored layout. For MX, element 2 is the number and element 3 the
		// domain name, which is why processRRData matches MX on element 3. A type not handled
		// here, such as SOA, keeps only the two header elements.
		if (strRRType.equals(DNSDHCPConsts_RR_CNAME)){
			vecRRData2Add.addElement(txtDTDomainName);
		}else if (strRRType.equals(DNSDHCPConsts_RR_LOC)){
			// LOC layout: elements 2 to 4 are latitude, 5 its direction, 6 to 8 longitude, 9 its
			// direction, and 10 to 13 the other data.
			String[] txtLatitude = req.getParameterValues(DNSDHCPConsts_Latitude);
			for(int i=0;i<3;i++)
			{
				vecRRData2Add.addElement(txtLatitude[i]);
			}
			String txtLatitudeDir = req.getParameter(DNSDHCPConsts_LatitudeDir);
			vecRRData2Add.addElement(txtLatitudeDir);
			String[] txtLongitude = req.getParameterValues(DNSDHCPConsts_Longitude);
			for(int i=0;i<3;i++)
			{
				vecRRData2Add.addElement(txtLongitude[i]);
			}
			String txtLongitudeDir = req.getParameter(DNSDHCPConsts_LongitudeDir);
			vecRRData2Add.addElement(txtLongitudeDir);
			String[] txtLOCOtherData = req.getParameterValues(DNSDHCPConsts_LOCOtherData);		
			for(int i=0;i<4;i++)
			{
				vecRRData2Add.addElement(txtLOCOtherData[i]);
			}
		}else if (strRRType.equals(DNSDHCPConsts_RR_DNAME)){
			vecRRData2Add.addElement(txtDTDomainName);
		}else if (strRRType.equals(DNSDHCPConsts_RR_AFSDB)){
			vecRRData2Add.addElement(txtDTNumber);
			vecRRData2Add.addElement(txtDTDomainName);			
		}else if (strRRType.equals(DNSDHCPConsts_RR_HINFO)){						
			vecRRData2Add.addElement(txtDTCharacterString);
			vecRRData2Add.addElement(txtDTCharacterString1);
		}else if (strRRType.equals(DNSDHCPConsts_RR_ISDN)){						
			vecRRData2Add.addElement(txtDTCharacterString);
			vecRRData2Add.addElement(txtDTCharacterString1);
		}		
		else if (strRRType.equals(DNSDHCPConsts_RR_MB)){						
			vecRRData2Add.addElement(txtDTDomainName);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_MG)){						
			vecRRData2Add.addElement(txtDTDomainName);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_MINFO)){						
			vecRRData2Add.addElement(txtDTDomainName);
			vecRRData2Add.addElement(txtDTDomainName1);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_MR)){						
			vecRRData2Add.addElement(txtDTDomainName);
			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_MX)){
			vecRRData2Add.addElement(txtDTNumber);
			vecRRData2Add.addElement(txtDTDomainName);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_NS)){						
			vecRRData2Add.addElement(txtDTDomainName);			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_PTR)){						
			vecRRData2Add.addElement(txtDTDomainName);			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_PX)){
			vecRRData2Add.addElement(txtDTNumber);
			vecRRData2Add.addElement(txtDTDomainName);
			vecRRData2Add.addElement(txtDTDomainName1);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_RP)){						
			vecRRData2Add.addElement(txtDTDomainName);
			vecRRData2Add.addElement(txtDTDomainName1);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_RT)){						
			vecRRData2Add.addElement(txtDTNumber);
			vecRRData2Add.addElement(txtDTDomainName);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_SRV)){
			vecRRData2Add.addElement(txtDTNumber);
			vecRRData2Add.addElement(txtDTNumber1);
			vecRRData2Add.addElement(txtDTNumber2);
			vecRRData2Add.addElement(txtDTDomainName);
			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_TXT)){						
			vecRRData2Add.addElement(txtDTCharacterString);
						
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_WKS)){
			vecRRData2Add.addElement(txtDTAddress);
			vecRRData2Add.addElement(txtDTNumber);
			// WKS appends the address, a number, then one element per posted bitmap value. With no
			// bitmap values, the record ends after the number.
			if(txtDTBitmap!=null)
			{
				for (int i=0;i<txtDTBitmap.length;i++) {
					vecRRData2Add.addElement(txtDTBitmap[i]);
				}
			}			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_X25)){						
			vecRRData2Add.addElement(txtDTCharacterString);
			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_A)){						
			vecRRData2Add.addElement(txtDTAddress);			
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_A6)){
			vecRRData2Add.addElement(txtDTNumber);
			vecRRData2Add.addElement(txtAddressIPV6);
			vecRRData2Add.addElement(txtDTDomainName);
		}
		else if (strRRType.equals(DNSDHCPConsts_RR_AAAA)){						
			vecRRData2Add.addElement(txtAddressIPV6);			
		}		
		Vector vecRecords = null;        
        try {
            // The RRSet is rebuilt from the host chosen in selectResourceRecord, and its records
            // are read fresh, so the comparisons below run against the stored state.
            objTheChosenDNSRRSet = constructRRSet(strRRSetHostNameSelected);
            String oldDesc = "";
            if(objTheChosenDNSRRSet!=null)
			{
				vecRecords = readRRs(objTheChosenDNSRRSet);
				// The description is marked and read again to get the current comment as oldDesc.
				// With no value, oldDesc stays empty.
				objTheChosenDNSRRSet.mDescription.markAttributeToBeRead();
		        objTheChosenDNSRRSet.readAttributes();
		        Vector vecDescList = objTheChosenDNSRRSet.mDescription.getVectorValue();		        
		        if(!vecDescList.isEmpty())
		        {
		           oldDesc = (String) vecDescList.elements().nextElement();
		        }
			}        
            // Vector.contains compares with equals element by element, so a match needs every
            // string equal, the type code and header included. If the record chosen earlier is no
            // longer in the set, nothing is written.
            if(vecRecords!=null && vecRecords.size()>0 && vecRecords.contains(vecRRDataPrev)) {
            	Vector descVect = new Vector();
            	if (vecRecords.contains(vecRRData2Add)) {
            		// If the edited record already exists, only the comment may change. Comments
            		// are compared ignoring case, and an unchanged comment, or one not posted, is
            		// rejected as a duplicate.
            		if(txtAreaComment!=null && !txtAreaComment.equalsIgnoreCase(oldDesc))
            		{
	            		descVect.addElement(txtAreaComment);
	            		objTheChosenDNSRRSet.mDescription.setVectorValue(descVect);
						objTheChosenDNSRRSet.update();
            		}
            		else
            		{
            			// the record and its comment are unchanged
            			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR);
            		}
            	} else {
            		// The edited record takes the exact position of the earlier one, so the other
            		// records keep their order. The comment is replaced whenever the form posted
            		// one.
            		int index = vecRecords.indexOf(vecRRDataPrev);            	
	            	vecRecords.setElementAt(vecRRData2Add,index);    		        
					objTheChosenDNSRRSet.mRRs.setData(vecRecords);
					if(txtAreaComment!=null)
					{
	            		descVect.addElement(txtAreaComment);
	            		objTheChosenDNSRRSet.mDescription.setVectorValue(descVect);
					}
					objTheChosenDNSRRSet.update();						
            	}
            }								
        }
        catch (DNSDHCPException e)
        {
            // On failure the texts are published in error mode and vecRRDataPrev is cleared, so a
            // new attempt starts from a fresh record selection.
            e.printStackTrace();
            strException = DNSDHCPExceptionHandle.exceptionManipulation(e,context);
        	strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",context);
        	if(strFailure!=null&&strException!=null)
			{
				resultStrings.put ( "GeneralMsg.MsgTitle", strFailure );
				resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strException );
				resultStrings.put ("GeneralMsg.Mode", "error");
			}
            vecRRDataPrev = null;
            return false;
        }
        
        strSuccess= eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESS", context);
		String strSuccess1=eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESSFORRESOURCERECORD", context);
		String strSuccess2=eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_SUCCESSFORRESOURCERECORD1", context);
		// The body is the success text, then the type, a space, the second resource text and the
		// zone name, e.g. MX, a space, the suffix, then the zone name.
		strSuccess2=strRRType+" "+strSuccess2+strZoneDomainNameSelected;
		
			if(strSuccess!=null&&strSuccess1!=null)
			{
				resultStrings.put ( "GeneralMsg.MsgTitle", strSuccess );
				resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strSuccess1+strSuccess2);
				String userContext = req.getParameter("User.context");
                String taskId = req.getParameter("taskId");
                // modifyFlag is refreshed from the request here, and only when both success
                // strings resolve. It decides whether a later zone change or finishTask bumps the
                // SOA serial.
                modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
	            // The return URL reruns this task at selectZone without a zone parameter, so
	            // execute keeps the current zone.
	            String strUrl = "webacc?User.context="+userContext+"&taskId="+taskId+"&merge=dns.modRR&error=dev.GenErr&nextState=selectZone";
				resultStrings.put("GeneralMsg.Url", strUrl);
			 } 
        // Cleared on success as well, so the record just written must be selected again before it
        // can be edited.
        vecRRDataPrev = null;
		return true;
	}
    /**
	  * This method does the job of replacing the character '_' with '#' and '.' with 
      * '_'.
	  * @param strName
      * @return the encoded name
      */
    public String encodeName( String strName ) {
    	// The order matters: existing underscores become # before periods become underscores.
    	// my_zone.com gives my#zone_com, and decodeName turns that back into my_zone.com.
    	strName = strName.replace('_','#');
        strName = strName.replace('.','_');
        return strName;
    }

      /**
      * This method does the job of decoding the names, replacing '_' with '.'
      * and '#' with '_'. 
	  * @param strName
      * @return the decoded name
      */
    public String decodeName( String strName ) {
        // Undoes encodeName by running its steps in reverse order. A name that already contains #
        // decodes it to an underscore.
        strName = strName.replace('_','.');
        strName = strName.replace('#','_');
        return strName;
    }
    
	/**
	 * Adds 10 to the stored serial, then writes it together with an emptied journal log in one
	 * update. A serial that is not numeric makes parseLong throw.
	 */
	private boolean updateSOASerialNo()
    {
    	long lSerialNo;
    	Vector vecSerial;
    	lSerialNo = Long.parseLong(strSOASerialNo);
    	lSerialNo = lSerialNo + 10;
    	// Past the 32-bit unsigned limit the serial restarts at 0: 4294967290 plus 10 is
    	// 4294967300, which exceeds 0xffffffff, so 0 is written.
    	if (lSerialNo > 0xffffffffL) 
    		lSerialNo = 0;
            
    	vecSerial = new Vector();
    	vecSerial.addElement(String.valueOf(lSerialNo));
        // Only set on the object here. The update below writes it after the journal log has been
        // read.
        objDNSZone.mSOASerial.setVectorValue(vecSerial);
        				
	    try {
			// The journal log is read and replaced with an empty vector, so the single update
			// writes both it and the new serial.
			objDNSZone.mJournalLog.markAttributeToBeRead();
			objDNSZone.readAttributes();
			objDNSZone.mJournalLog.setVectorValue(new Vector());
			objDNSZone.update();
		} catch (DNSDHCPException e) {
			return modifyFailure(e);
		}
		// Clearing both stops execute from bumping again until constructDNSZone reads a fresh
		// serial.
		strSOASerialNo = null;
		objDNSZone = null;
		return true;
    }
    /**
     * Finds the record in the host's RRSet whose type matches and whose display text equals
     * strDomainName, and publishes it through fillRRData. It returns false with a failure message
     * when reading fails or nothing matches. The first match wins, and the text compared depends
     * on the type, using the element layout that doModifyResourceRecord writes.
     */
    public boolean processRRData(String strSelectedHostName,String strDomainName, String strRRTypeOE) {
    	DNSRRSet objTheChosenDNSRRSet = null;       
        Vector vecRecords = null;
        boolean RRFound = false;
        try {
            objTheChosenDNSRRSet = constructRRSet(strSelectedHostName);
            if(objTheChosenDNSRRSet!=null)
			{
				vecRecords = readRRs(objTheChosenDNSRRSet);				
			}            
            if (vecRecords !=null && !vecRecords.isEmpty()){
                // Get RRData that corresponds to the passed 'strDomainName'
                // component.
                Enumeration enumRecords = vecRecords.elements();
                String RRHeader = null;
                Vector vec = null;
                while (enumRecords.hasMoreElements()){
                	vec = (Vector)enumRecords.nextElement();
                	RRHeader = (String)(vec.elementAt(0));
                    // The code in element 0 is turned back into its type name, and records of
                    // other types are skipped.
                    RRHeader = (String)(hashRRTypeRefBack.get(RRHeader));
                    if (RRHeader.equals(strRRTypeOE))
                    {
                    	// Types with a single value compare element 2; for WKS that is the
                    	// address.
                    	if (strRRTypeOE.equals(DNSDHCPConsts_RR_A) || strRRTypeOE.equals(DNSDHCPConsts_RR_CNAME)||strRRTypeOE.equals(DNSDHCPConsts_RR_AAAA)
                    		|| strRRTypeOE.equals(DNSDHCPConsts_RR_MB)||strRRTypeOE.equals(DNSDHCPConsts_RR_MG)
                            || strRRTypeOE.equals(DNSDHCPConsts_RR_MR)||strRRTypeOE.equals(DNSDHCPConsts_RR_NS)
                            || strRRTypeOE.equals(DNSDHCPConsts_RR_PTR)||strRRTypeOE.equals(DNSDHCPConsts_RR_WKS)
                            || strRRTypeOE.equals(DNSDHCPConsts_RR_X25)|| strRRTypeOE.equals(DNSDHCPConsts_RR_DNAME))
                    	{
                    		if(strDomainName.equals(vec.elementAt(2)))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
                    	else if (strRRTypeOE.equals(DNSDHCPConsts_RR_AFSDB) || strRRTypeOE.equals(DNSDHCPConsts_RR_MX)
							|| strRRTypeOE.equals(DNSDHCPConsts_RR_PX) || strRRTypeOE.equals(DNSDHCPConsts_RR_RT)) {
                    		// Types that start with a number compare element 3, the domain name
                    		// after it. For PX this is only the first of its two names.
                    		if(strDomainName.equals(vec.elementAt(3)))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
                    	else if (strRRTypeOE.equals(DNSDHCPConsts_RR_HINFO) || strRRTypeOE.equals(DNSDHCPConsts_RR_ISDN)
							|| strRRTypeOE.equals(DNSDHCPConsts_RR_MINFO) || strRRTypeOE.equals(DNSDHCPConsts_RR_RP)) {
                    		// Two-part types are shown as first/second: host1 in element 2 and
                    		// host2 in element 3 give host1/host2.
                    		if(strDomainName.equals(vec.elementAt(2)+"/"+vec.elementAt(3)))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
                    	else if (strRRTypeOE.equals(DNSDHCPConsts_RR_LOC)){
                    		// LOC joins the first two values and the direction of each axis,
                    		// skipping elements 4 and 8. Latitude 12, 30, 0, N with longitude 45,
                    		// 10, 0, E gives 12 30 N/45 10 E.
                    		String val1 = (String)(vec.elementAt(2))+" "+(String)(vec.elementAt(3))+" "+(String)(vec.elementAt(5));
                    		String val2 = (String)(vec.elementAt(6))+" "+(String)(vec.elementAt(7))+" "+(String)(vec.elementAt(9));
                    		String loc = val1+"/"+val2;
                    		if(strDomainName.equals(loc))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
						else if (strRRTypeOE.equals(DNSDHCPConsts_RR_A6)) {
							int vecsize = vec.size();
							String a6 = null;
							// A6 with five elements joins elements 3 and 4, the address and domain
							// name, with a space. At any other size only element 3 is compared.
							if(vecsize==5)
								a6 = (String)(vec.elementAt(3))+" "+(String)(vec.elementAt(4));
							else
								a6 = (String)(vec.elementAt(3));							
                    		if(strDomainName.equals(a6))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
						else if (strRRTypeOE.equals(DNSDHCPConsts_RR_SRV)) {
                    		// SRV compares element 5, the domain name that follows its three
                    		// numbers.
                    		if(strDomainName.equals(vec.elementAt(5)))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
						else if (strRRTypeOE.equals(DNSDHCPConsts_RR_TXT)) {
							String txt = ""; 
							// TXT text is split on tab, newline, carriage return and form feed,
							// and the pieces are rejoined without them. So a, tab, b matches ab,
							// while spaces are kept.
							StringTokenizer st = new StringTokenizer((String)(vec.elementAt(2))
									, "\t\n\r\f"); // tokenize the string
							while (st.hasMoreTokens()) 
		                    { 
								txt+=st.nextToken(); 
		                    }							
                    		if(strDomainName.equals(txt))
	                        {
	                        	RRFound = true;
	                        	fillRRData(vec,strRRTypeOE);
	                        	break;
	                        }
                    	}
                    }
                    
                }//outer while
            }
        }
        catch (DNSDHCPException e)
        {
            e.printStackTrace();
            strException= eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION",context);
    		strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",context);
    		if(strFailure!=null&&strException!=null)
    	        {
    	            resultStrings.put ( "GeneralMsg.MsgTitle", strFailure );
    	            resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strException );
    	        }
            return false;
        }
        // Reached when the set has no records or none matches. This is reported as an invalid
        // record rather than as an exception.
        if (!RRFound){                	
        	strException= eMFrameUtils.getLocalizedString("DNSResources", "DNSDHCPConsts.RES_IMP_INVALID_RR",context);
        	strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",context);
        	if(strFailure!=null&&strException!=null)
        	{
	            resultStrings.put ( "GeneralMsg.MsgTitle", strFailure );
	            resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strException );
        	}
       	    return false;
        }
        return true;
    }
    
    /**
	  * This method does the job of getting the resource record entrys of particular resource record
	  * type select by the user.
	  * @param vecRRData the selected resource record data
	  * @param strRRTypeOE the resource record type
	 */
    public void fillRRData(Vector vecRRData,String strRRTypeOE) throws DNSDHCPException
    {
    	// The chosen vector itself is kept, not a copy of its elements. doModifyResourceRecord
    	// later finds it in a fresh read by equality and replaces it at that position.
    	vecRRDataPrev = new Vector();
        vecRRDataPrev = vecRRData;
        int off =2;
        int size = vecRRData.size();    	
    	resultStrings.put(HTMLPARAM_RRTYPE,strRRTypeOE);
    	// Element 0, the type code, and element 1 are skipped, so RRData.0 holds element 2. A
    	// four-element MX record gives RRData.0, RRData.1 and an RRDataCount of 2.
    	for(int i=2,j=0;i<size;i++)
    	{
    		resultStrings.put("RRData."+j++,vecRRData.elementAt(i));
    	}
    	resultStrings.put("RRDataCount",Integer.toString(size-off));
    	// HostName and DomainName come from fields set by earlier steps, not from the arguments.
    	resultStrings.put("HostName",strRRSetHostNameSelected);
    	resultStrings.put("DomainName",strZoneDomainNameSelected);          
        
    }

    // Reports a failed directory step with the exception's message, and returns false.
    private boolean modifyFailure(DNSDHCPException e)
    {
    	e.printStackTrace();
    	strException = DNSDHCPExceptionHandle.exceptionManipulation(e,context);
    	strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_MODIFYRESOURCERECORD_FAILURE",context);
    	// Title and body are written only when both strings resolve; otherwise earlier messages
    	// stay in the result map.
    	if(strFailure!=null&&strException!=null)
    	{
    		resultStrings.put ( "GeneralMsg.MsgTitle", strFailure );
    		resultStrings.put ( "GeneralMsg.MsgBodyPlainText", strException );
    	}
    	return false;
    }
}
