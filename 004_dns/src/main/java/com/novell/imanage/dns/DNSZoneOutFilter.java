/*
 * Converts the zone out-filter attribute between two forms. The stored form is one
 * "ipaddress&subnetmask" string per filter. The working form is a flat Vector in which each filter
 * takes two slots, address then mask. getValueFromBase splits the stored strings and
 * setValueInBase joins the pairs again, so every public method reads the whole list, changes it
 * and writes the whole list back. setFilterData and addFilter run pairs through
 * checkFilterValidity before storing them, and deleteFilter removes one matching pair.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.IPAddressValidator;

import java.util.Vector;

class DNSZoneOutFilter extends DNSDHCPAttribute {
    
    DNSZoneOutFilter(DNSDHCPObjectBase parent, String attrname,
                                                           NDSSyntax syntax) {
        super(parent, attrname, syntax);
    }
    
    DNSZoneOutFilter(DNSDHCPObjectBase parent, String attrname, 
                                                       NDSSyntax syntax,
                                                       String value){
        super(parent, attrname, syntax, value);
    }

    
    protected Vector getValueFromBase() {
        
        Vector v = new Vector();
        // format is ipaddress&subnetmask
        for (int i = 0; i < mObjVal.size(); i++) {
            String strValue = (String) mObjVal.elementAt(i);
            
            String[] components = {"", ""};
            boolean found = false;
            if (strValue.indexOf("&") != -1) {
               found = true;
            }
            components[0] = strValue.
                substring(0, found ? strValue.indexOf("&") : strValue.length());
            if (found) {
                 components[1] = strValue.
                    substring(strValue.indexOf("&") + 1, 
                                                  strValue.length());
            }
            v.addElement(components[0]);
            v.addElement(components[1]);
        }
        return v;
    }
 
    /*
        Joins the ipaddress/subnetmask pairs and stores them in the base attribute.
    */    
    protected void setValueInBase(Vector vectAttrValue) {
        Vector filterVector = new Vector();
        for (int j = 0; j < vectAttrValue.size(); j += 2) {
		// Joins elements j and j+1 into one string, so the Vector must have even length;
		// setFilterData rejects odd input before it gets here.
		filterVector.addElement( ((String)vectAttrValue.elementAt(j))+ 
                           "&" + ((String)vectAttrValue.elementAt(j+1)) );
        }
        super.setVectorValue(filterVector);
    }
   
    /*
        Zone Out Filter getter method
    */
    public Vector getFilterData() {
        return getValueFromBase ();
    }

    /*
        Zone Out Filter setter method
    */    
    public void setFilterData(Vector vectData) throws DNSDHCPException {
        // Integer division drops an odd element: size 5 gives (5/2)*2 = 4, which differs from 5,
        // so the whole input is rejected before any pair is checked.
        if ((vectData.size()/2)*2 != vectData.size()) {
                                          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILTER);
        }
        Vector vectDataNew = new Vector();
        // Pairs that fail checkFilterValidity are dropped without an error, and the stored list is
        // replaced by only the pairs that passed; a call with no valid pairs therefore clears all
        // filters.
        for (int i = 0; i < vectData.size(); i += 2) {
             Vector vect = new Vector();
             vect.addElement(vectData.elementAt(i));
             vect.addElement(vectData.elementAt(i + 1));
             try {
                    checkFilterValidity(vect);
                   vectDataNew.addElement(vectData.elementAt(i));
                   vectDataNew.addElement(vectData.elementAt(i + 1));
             }
             catch (DNSDHCPException e) {
             }
        }
        setValueInBase(vectDataNew);
    }

    /*
        This method is to check the validity of the filter.
    */    
    protected void checkFilterValidity(Vector vectTmpData) 
			throws DNSDHCPException {
        if (vectTmpData.size() < 1 || vectTmpData.size() > 2) {
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILTER);
        }
        if (null == vectTmpData.elementAt(0) ||
                                      null == vectTmpData.elementAt(1)) {
        
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILTER);
        }
        if (!IPAddressValidator.isValidIPAddress((String)vectTmpData.elementAt(0))) {
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS);
        }
        String szSubNetMask = (String) vectTmpData.elementAt(1) ;
        // An empty mask or the all-ones mask is accepted as it is, without the subnet-mask check
        // that every other mask must pass.
        if (szSubNetMask.equals("") ||  szSubNetMask.equals("255.255.255.255"))
        return;
        if (!IPAddressValidator.isValidSubnetMask(szSubNetMask))
        throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_MASK);

    }
	
    /*
        This method is to add a new Filter to the filterArray.
    */    
    public void addFilter(Vector vectTmpData) throws DNSDHCPException {
        // validate the filter
        checkFilterValidity(vectTmpData);
        
        // The new pair goes after the existing ones, and there is no duplicate check, so the same
        // pair can be stored twice.
        Vector vectData = getValueFromBase ();
        vectData.addElement(vectTmpData.elementAt(0));
        vectData.addElement(vectTmpData.elementAt(1));
        setValueInBase(vectData);
    }

    /*
        This method is to delete a Filter from the filterArray.
    */    
    public void deleteFilter(Vector vectFilterID) {

        if (2 >=vectFilterID.size() && vectFilterID.size() >=1 ) {
           String strIPAddr = (String) vectFilterID.elementAt(0);
           String strSubNetMask = (String) vectFilterID.elementAt(1);
           Vector vectData = getValueFromBase ();	   
           boolean matchFound = false;
           int j;
	   // The loop's j += 2 still runs once after the match, so j ends two past the matching
	   // address: a match at index 4 leaves j at 6.
	   for ( j = 0; matchFound == false && j < vectData.size(); j+=2) {
	  	if (!strIPAddr.equals ((String)vectData.elementAt(j))) continue;
	  	if (!strSubNetMask.equals ((String)vectData.elementAt(j+1))) continue;
		matchFound = true;
           }
	   // With j at 6, index 5 (the mask) is removed first and then index 4 (the address). Removing
	   // the address first would shift the mask down, and index 5 would then hit the next pair's
	   // address.
	   if (matchFound == true) {
              // remove both the subnet mask and the ip address of the pair
              vectData.removeElementAt(j-1);
              vectData.removeElementAt(j-2);
	   }
	   // The list is written back even when nothing matched; an argument of size 0 or above 2
	   // skips the whole block and leaves the attribute untouched.
	   setValueInBase(vectData);
	} 
    }
}
