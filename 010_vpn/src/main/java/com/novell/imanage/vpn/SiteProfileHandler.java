/*
 * Helpers for the site-to-site VPN web pages. Two static lookups list or find vpnSiteToSite
 * children of a policy container, returning names joined to the container's name with a dot. The
 * other pair converts the general connection settings between a VpnSiteGeneralUIData object and
 * page values. getGeneral splits the stored totals into minute/second and hour/minute Properties,
 * and storeGeneral parses request parameters and recombines them, so the two use the same units.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SiteProfileHandler
{

    //This method picks all the available S2S connections from the default
    //policy container 
    public static String[] getS2SList(NDSNamespace ns,
                                          ObjectEntry currentObject,
                                          ObjectEntry parentObject)
    {
        Vector v = new Vector();
        
        try
        {
        	//get the global policies container object 
        	ObjectEntry oe = ns.getObjectEntry(parentObject, currentObject.toString());
            	//get all the vpnSiteToSite objects from the global VPN policy container
            	ObjectEntryEnumeration oee = ns.getChildren(oe);
		    
            	while(oee.hasMoreElements())
            	{
            	    oe = oee.next();
            	    if(oe.getTypeName().equals("vpnSiteToSite"))
					{
					 	// Entries have the form child name, dot, currentObject name; a child "A"
					 	// under container "C" gives "A.C".
					 	v.addElement(oe.toString() + "." + currentObject.toString());
					}
            	}
        }
        catch(Exception ex)
        {
            VpnConfigUtil.log("Error:VpnConfig - SiteProfileHandler:getS2SList method", ex);
	    ex.printStackTrace();
        }
        
        if(v.size() > 0)
        {
            String allS2S[] = new String[v.size()];
            for(int i=0; i<v.size(); i++)
            {
                allS2S[i] = (String)v.elementAt(i);
            }
            
            return allS2S;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns the first vpnSiteToSite child whose name equals sGUIObjName ignoring case, in the
     * same dotted form as getS2SList. It returns null when nothing matches or the lookup fails.
     */
    public static String getS2SObjName(NDSNamespace ns,
				   ObjectEntry currentObject,
				   ObjectEntry parentObject, 
				   String sGUIObjName)
    {
        ObjectEntry oe;
        String sS2SCN = null;
        try
        {
	    oe = ns.getObjectEntry(parentObject, currentObject.toString());
	    //get all the vpnSiteToSite objects from the global VPN policy container
	    ObjectEntryEnumeration oee = ns.getChildren(oe);
	    
	    while(oee.hasMoreElements())
	    {
	        oe = oee.next();
		if(oe.getTypeName().equals("vpnSiteToSite"))
		{
		    if(oe.toString().equalsIgnoreCase(sGUIObjName))
		    {
			sS2SCN = oe.toString() + "." + currentObject.toString();
			break;
                    }
		}
	    }
        }
        catch(Exception ex)
        {
            VpnConfigUtil.log("Error:VpnConfig - SiteProfileHandler:createElement method", ex);
        }
        return sS2SCN;
    }
    
    public static void getGeneral(VpnSiteGeneralUIData gui, Properties p)
    {
        if(gui != null)
        {
            // Timeouts are stored as whole seconds and split for display: 125 gives connectMins 2
            // and connectSecs 5.
            p.put("connectMins", Integer.toString(gui.m_iNewConnectTimeout/60));
            p.put("connectSecs", Integer.toString(
                    (gui.m_iNewConnectTimeout%60)));

            p.put("responseMins", Integer.toString(gui.m_iNewResponseTimeout/60));
            p.put("responseSecs", Integer.toString(
                    (gui.m_iNewResponseTimeout%60)));

            // The update interval is stored in minutes and split into hours: 130 gives updateHrs 2
            // and updateMins 10.
            p.put("updateHrs", Integer.toString(gui.m_iNewUpdateInterval/60));
            p.put("updateMins", Integer.toString(gui.m_iNewUpdateInterval%60));
            //Get the mixed connection topology enums
            int [] iConnTopology = gui.getConnectionProperties();
            //Set the proper trust settings
            p.put("ConnProp", Integer.toString(iConnTopology[0]));
            p.put("Topology", Integer.toString(iConnTopology[1]));
            //store the TRC container name on GUI
            String trContainer = gui.vTrustedMasterTRContainer[0];
            // An unset trusted-root container is shown as an empty string.
            if(trContainer == null)
            {
                trContainer = new String("");
            }
            p.put("vpnTrustedRootContainer", trContainer);
        }
        else{
            
            // With no data object, every field is set to "0" or empty, and PFS is written only in
            // this branch.
            p.put("PFS", "0");
            p.put("connectMins", "0");
            p.put("connectSecs", "0");
            p.put("responseMins", "0");
            p.put("responseSecs", "0");
            p.put("updateHrs", "0");
            p.put("updateMins", "0");
            p.put("ConnProp", "0");
            p.put("Topology", "0");
            p.put("vpnTrustedRootContainer", "");      
        }       
    }
    
    //Function to pick values from the http request(uiValues) and
    //update the data object(gui)
    public static void storeGeneral(VpnSiteGeneralUIData gui, HttpServletRequest uiValues)
    {
        
        String updateHrs = uiValues.getParameter("UpdateIntervalHrs");
        String updateMins = uiValues.getParameter("UpdateIntervalMins");
        String responseMins = uiValues.getParameter("ResponseMins");
        String responseSecs = uiValues.getParameter("ResponseSecs");
        String connectSecs = uiValues.getParameter("ConnectSecs");
        String connectMins = uiValues.getParameter("ConnectMins");
        String connection  = uiValues.getParameter("connection");
        String topology = uiValues.getParameter("topology");
        String sPFS = uiValues.getParameter("PFS");
        
        //Store the TRC container name on GUI
        String trContainer = uiValues.getParameter("TrustedRootContainer");
        // A missing TrustedRootContainer parameter leaves the stored container name as it was.
        if(trContainer != null)
        {
            gui.vTrustedMasterTRContainer[0] = trContainer;
        }
        
        gui.setConnectionProperties(connection, topology);
        gui.m_iNewConnectTimeout = (Integer.parseInt(connectMins)
                * 60) + Integer.parseInt((connectSecs));

        gui.m_iNewResponseTimeout = (Integer.parseInt(responseMins)
                * 60) + Integer.parseInt((responseSecs));

        gui.m_iNewUpdateInterval = (Integer.parseInt(updateHrs) 
                * 60) + Integer.parseInt((updateMins));
    }
}
