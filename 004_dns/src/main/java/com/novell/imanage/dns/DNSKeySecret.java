/*
 * Stores a key secret in an octet attribute as hex text, wrapped in double quotes. setKeyValue
 * checks the quoting, adds quotes if they are missing, and hex-encodes the bytes into a
 * one-element vector for the base attribute. getKeyValue decodes each stored hex string back to
 * text and strips the surrounding quotes.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.Vector;

class DNSKeySecret extends DNSDHCPOctetAttribute
{   
    DNSKeySecret(DNSDHCPObjectBase base, String name, NDSSyntax syntax)
    {
        super(base, name, syntax);
    }
    
    private Vector getValueFromBase() throws DNSDHCPException
    {        
        String convString;

        Vector  value = new Vector();
        
        // Each stored element gives one output string, and a null or empty element gives "", so
        // the output lines up with the input.
        for (int i=0; i < mObjVal.size(); i++) {
            convString = "";
            String strng = (String)mObjVal.elementAt(i);
            if (strng != null && strng.length() > 0) {                
                // stored value is a hex string, two digits per byte
                int len = strng.length() /2;
	            byte[] b = new byte[len];
                int k = 0;
	            for (int j=0;j< len;j++) {    	            
		            String str = strng.substring(k,k+2);
		            k = k + 2;
		            int val = Integer.parseInt(str,16);
		            b[j] = (byte) val;
	            }
                convString = new String(b);
                // Only a matching outer pair of quotes is removed, so a decoded "abc" (with
                // quotes) becomes abc.
                if(convString.startsWith("\"") && convString.endsWith("\""))
                    convString = convString.substring(1,convString.length()-1);
            }
        
            value.addElement(convString);
        }
        
        return value;
    }
  
    private void setValueInBase(String keyVal)
    {      
        byte bTemp[] = keyVal.getBytes();
        String strng = "";
	  	
  	    for (int i=0; i<bTemp.length ; i++) {
		    // ORing with 0x100 forces three hex digits, so substring(1) keeps two with a leading
		    // zero: byte 0x0a gives "10a", then "0a".
		    strng = strng + Integer.toHexString((bTemp[i] & 0xff) | 0x100).substring(1);
	    }
  	
        Vector kV = new Vector();
        kV.addElement(strng);
        // The whole attribute value is replaced by this single element.
        super.setVectorValue(kV);
    }
    
    public Vector getKeyValue() throws DNSDHCPException
    {
        return getValueFromBase(); 
    }  
    
    public boolean setKeyValue(String keyVal)
    {
        // don't allow '"' in the middle of the secret string
        int quoInd = keyVal.indexOf('"',1);        
        // For a"b the quote is at index 1, which is below length-1=2, so it is rejected.
        if (quoInd >= 1 && quoInd < (keyVal.length() - 1)) {
            return false;
        }

        // opening and closing quote doesn't match
        if ((keyVal.startsWith("\"") && !keyVal.endsWith("\""))
        || (!keyVal.startsWith("\"") && keyVal.endsWith("\"")))
             return false;

        // A lone quote or an empty quoted pair holds no secret.
        if ( !( keyVal.equals("\"\"")
        || keyVal.equals("\"") ) ) {
            // After the match check, a leading quote means both quotes are present, so the value
            // is stored as is.
            if ( (keyVal.startsWith("\"")) || (keyVal.endsWith("\"")) ) {
                setValueInBase(keyVal);
            }
            else{
                keyVal = "\""+keyVal+"\"";
                setValueInBase(keyVal);
            }
            return true;
        }else
            return false;
    }
}
