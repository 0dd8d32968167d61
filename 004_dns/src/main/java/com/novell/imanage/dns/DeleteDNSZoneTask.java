/*
 * Runs a web task for deleting DNS zones across several requests. An initialState request lists
 * every zone, subzones first, and fills two fields that later requests rely on: dnsZoneList, the
 * full names in display order, and hashDNSZoneDecodes, which maps each short name to its full
 * name. A confirmSubzone request shows again the zones whose list positions arrive as
 * comma-separated numbers. A doDeleteDNSZone request turns the chosen display names back into full
 * names through encodeName and the map, adds the zones lying under chosen subzones and deletes
 * them all. Only showInitialForm fills those fields, so the later states depend on the same
 * instance having handled the initial state first.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteDNSZoneTask extends Task {
    String CONSTANT_PERIOD= null;
    String CONSTANT_BLANK = null;
    /**
     * Separates a zone's short name from the rest of its full name; only the text before its first
     * occurrence is shown.
     */
    public final static String DNSDHCPConsts_CONSTANT_PERIOD = ".";
    public static final String HTMLPARAM_DNSZONENAME = "DNSZoneName";
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    /**
     * Keys are encoded short names and values are full zone names; showInitialForm fills it and a
     * successful delete clears it.
     */
    Hashtable hashDNSZoneDecodes = null;
    String  zoneNos = null;
    String  strException = null;
    String  strFailure = null;
    String  strSuccess = null;
    /**
     * The primary selection is taken in the confirmSubzone request and kept for the later
     * doDeleteDNSZone request, which reads its subzone selection from its own chkDNSZone values.
     */
    String[] strZoneDomainNameSelected = null;
    String[] subzoneSelected = null;
    Vector dnsZoneList = null;
    /**
     * Its tokens are positions in dnsZoneList, and setSubZonesToHtt uses them up in a single pass.
     */
    StringTokenizer st = null;
    public boolean execute(TaskContext context, Properties resultStrings) {
        this.context = context;
        this.resultStrings = resultStrings;
        req = context.getHttpServletRequest();
        String nextState = req.getParameter("nextState");
        if( nextState.equalsIgnoreCase( "initialState" ) )
        {
            return showInitialForm();
        }

        else if( nextState.equalsIgnoreCase( "doDeleteDNSZone" ))
        {
            try{
                // Any exception other than the DNSDHCPException handled inside doDeleteDNSZone
                // makes execute return false with no message set.
                subzoneSelected = req.getParameterValues("chkDNSZone");
                return doDeleteDNSZone();
            }catch(Exception e) {
                 return false;
            }
        }        
       else if (nextState.equalsIgnoreCase( "confirmSubzone" ) )
        {
            try{
                strZoneDomainNameSelected = req.getParameterValues("chkDNSZone");
                zoneNos = req.getParameter("zonenos");  
                // zonenos holds positions such as "0,3,4". The raw string is first stored as the
                // count, and setSubZonesToHtt later replaces it with the number of tokens, here 3.
                st = new StringTokenizer( zoneNos, ",");
                resultStrings.put("Task.CrtDNSZone.DNSZone.Count", zoneNos);
                resultStrings.put("SUBZONE", "1");
                return showSubZoneForm();
           }catch(Exception e) {  
                return false;
           }
        } 
		// A nextState that matches none of the three states shows nothing and returns false.
		return false;
    }

    //Show the first displaylist
    private boolean showInitialForm() {
      
      CONSTANT_PERIOD = eMFrameUtils.getLocalizedString("DNSResources",
             "DNSDHCPConsts.CONSTANT_PERIOD", context );
      CONSTANT_BLANK = " ";
      try {
        GlobalObjectManager gom = new GlobalObjectManager (context);
        Locator locatorObj = gom.getLocatorObject ();
        if (locatorObj == null){
            String strDNSViewHeader = null;
            String strDNSViewMessage = null;
            strDNSViewHeader = eMFrameUtils.getLocalizedString("DNSResources",
             "DNSDHCPConsts.RES_DELETEDNSZONE_FAILURE", context );
            strDNSViewMessage = eMFrameUtils.getLocalizedString("DNSResources",
             "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context );
            if ((strDNSViewHeader != null) && (strDNSViewMessage != null)) {
            resultStrings.put("GeneralMsg.MsgTitle", strDNSViewHeader);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", strDNSViewMessage);
            }
            return false;
        }
        locatorObj.mDNSZones.markAttributeToBeRead();
        locatorObj.readAttributes();
        dnsZoneList = new Vector();
        Vector primaryZones = new Vector();
        Vector subZones = new Vector();        

        locatorObj.getAllZones( primaryZones, subZones );
        hashDNSZoneDecodes = new Hashtable();
        // Subzones take display keys 0 to s-1 and primary zones continue from s. With 2 subzones
        // and 3 primary zones the keys run 0 to 4, and dnsZoneList holds the full names in that
        // same order, which the confirmSubzone positions index into.
        int subzones = setZonesToHtt( subZones, 0);
        setZonesToHtt( primaryZones, subzones);
        int totalNoOfZones =primaryZones.size() + subZones.size();
        resultStrings.put(
                "Task.CrtDNSZone.DNSZone.Count", String.valueOf(totalNoOfZones));

      }catch (DNSDHCPException e) {
        strException = DNSDHCPExceptionHandle.exceptionManipulation( e, context );
        strFailure = eMFrameUtils.getLocalizedString("DNSResources", 
                "DNSDHCPConsts.RES_DELETEDNSZONE_FAILURE", context );

        if (( strFailure != null ) && (strException != null)) {
            resultStrings.put("GeneralMsg.MsgTitle", strFailure);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
            strFailure = null;
            strException = null;
        }
        return false;
    }
    return true;
 }

    //set value to browser
    protected int setZonesToHtt( Vector DNSZoneList, int j ) {
        String strDNSZoneUID = null;
        String strDNSZoneNick = null;

        for( int i = 0; i < DNSZoneList.size(); i++ ) {
            strDNSZoneUID = (String)DNSZoneList.elementAt( i );
            // The short name is the text before the first period, or the whole name if there is
            // none: "a_b.x" gives "a_b", shown as "a.b" after decodeName. Two zones with the same
            // short name share one map key, and the later one wins.
            int index = strDNSZoneUID.indexOf( DNSDHCPConsts_CONSTANT_PERIOD );
            strDNSZoneNick = strDNSZoneUID.substring( 0,
                                                      index != -1 ? index : strDNSZoneUID.length() );
            hashDNSZoneDecodes.put( strDNSZoneNick, strDNSZoneUID );
            resultStrings.put("Task.CrtDNSZone.DNSZone."+ j, decodeName(strDNSZoneNick));
            dnsZoneList.add(strDNSZoneUID);
            j++;
    }    
        return j;
    }

    public boolean doDeleteDNSZone() {
        try {
            {
            Vector primaryZones = new Vector();
            // Checkbox values are display names; encodeName turns them back into map keys, and
            // names not found in the map are skipped without an error.
            for(int i =0; i < strZoneDomainNameSelected.length; i++ ) {
                if ((strZoneDomainNameSelected[i] != null) && 
                                      hashDNSZoneDecodes.containsKey(encodeName(strZoneDomainNameSelected[i]))) {
                    String tempdnsZone = (String)hashDNSZoneDecodes.get(encodeName(strZoneDomainNameSelected[i]));
                    primaryZones.addElement(tempdnsZone);
                }
            }
            Vector subZones = null;
            if(subzoneSelected != null) {
                subZones = new Vector();
                for(int i =0; i < subzoneSelected.length; i++ ) {
                    if ((subzoneSelected[i] != null) && 
                                          hashDNSZoneDecodes.containsKey(encodeName(subzoneSelected[i]))) {        
                        String tempdnsZone = (String)hashDNSZoneDecodes.get(encodeName(subzoneSelected[i]));
                        subZones.addElement(tempdnsZone);
                    }
                }  
            }           
            // A listed zone is added when its full name ends with "_" followed by a chosen
            // subzone's full name. The contains check stops a zone that was already chosen from
            // being deleted twice.
            if (subZones != null) {
                // also delete every zone that lies below a selected subzone
                for( int j = 0; j < subZones.size(); j++ ) { 
                    for( int i = 0; i < dnsZoneList.size(); i++ ) {
                        if(((String)dnsZoneList.elementAt(i)).endsWith("_"+(String)subZones.elementAt(j))){
                            if (!primaryZones.contains((String)dnsZoneList.elementAt(i))) {
                                primaryZones.add((String)dnsZoneList.elementAt(i)); 
                            }
                        }
                    }
                } 
            }
            // Zones are deleted in list order. The first DNSDHCPException stops the loop, leaving
            // earlier zones deleted and later ones in place.
            for( int i = 0; i < primaryZones.size(); i++ ) {         
                DNSZone dnsZone = new DNSZone (context, (String)primaryZones.elementAt(i));
                dnsZone.delete();
           }
         }    

        }catch (DNSDHCPException e) {
            strException = DNSDHCPExceptionHandle.exceptionManipulation( e, context );
            strFailure = eMFrameUtils.getLocalizedString("DNSResources", 
             "DNSDHCPConsts.RES_DELETEDNSZONE_FAILURE", context );
            if (( strFailure != null ) && (strException != null)) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strException);
                strFailure = null;
                strException = null;
           }
           return false;
        }
        // With the map cleared, another delete needs a fresh initialState request to fill it
        // again.
        hashDNSZoneDecodes = null;
        strSuccess = eMFrameUtils.getLocalizedString("DNSResources", 
         "DNSDHCPConsts.RES_DELETEDNSZONE_SUCCESS", context);
        String strPrompt = eMFrameUtils.getLocalizedString("DNSResources", 
         "Zone.Delete.Success", context );
        resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", strPrompt);
        return true;          
    }

    //Show the second displaylist
    public boolean showSubZoneForm () {
        // The count starts at 0, so the shown entries are numbered from 0 whatever their positions
        // in the full list.
        int totalNoOfZones = 0;             
        totalNoOfZones = setSubZonesToHtt( dnsZoneList, totalNoOfZones); 
        return true;  
    }

    //set value to browser
    protected int setSubZonesToHtt( Vector subZoneList, int j ) {

        int noOfSelectedZones =0;
        String strDNSZoneUID = null;
        String strDNSZoneNick = null;
        // Each token is parsed as an index into dnsZoneList. The entry is shortened and decoded as
        // in setZonesToHtt but is not added to the map again.
        noOfSelectedZones = st.countTokens(); 
        for ( int l = 0; l < noOfSelectedZones ; l++ )  {               
            strDNSZoneUID = (String)dnsZoneList.elementAt(Integer.parseInt(st.nextToken())); 
            int index = strDNSZoneUID.indexOf( DNSDHCPConsts_CONSTANT_PERIOD );
            strDNSZoneNick = strDNSZoneUID.substring( 0,
                                                      index != -1 ? index : strDNSZoneUID.length());

            resultStrings.put("Task.CrtDNSZone.DNSZone."+ j, decodeName(strDNSZoneNick));                    
            j++;
        }   
        resultStrings.put( "Task.CrtDNSZone.DNSZone.Count", Integer.toString(j) );   
        return j;
    }
    
    public String encodeName(String DNString)
    {
        // Underscores become '#' before periods become underscores, so original underscores stay
        // distinct: "my_zone.com" encodes to "my#zone_com".
        DNString = DNString.replace('_','#');
        return DNString.replace('.','_');
    }
    
    public String decodeName(String DNString)
    {
        // Reverses encodeName in the opposite order: "my#zone_com" becomes "my#zone.com" and then
        // "my_zone.com".
        DNString=DNString.replace('_','.');
        DNString=DNString.replace('#','_');
        return DNString;
    }        
}
