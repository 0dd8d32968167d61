package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.Vector;

/**
 * Octet-string attribute that holds a list of cluster node numbers, one byte per node.
 */
class NCSCRMPreferredNodes extends DNSDHCPOctetAttribute
{
    /** Construct NCS CRM Preferred Nodes object
     * @param baseobject Parent base object
     * @param attributename Attribute Name
     * @param attributesyntax The Syntax of Attribute
     */
    public NCSCRMPreferredNodes (DNSDHCPObjectBase baseobject, String attributename,
                        NDSSyntax attributesyntax)
    {
        super (baseobject, attributename, attributesyntax);
    }
    
    /** The method to retrieve the values as vector from octet base value
     * @return Vector with Octet base value in Vector form
     * @throws DNSDHCPException
     */
    private Vector getValueFromBase() throws DNSDHCPException
    {
        Vector vecData = new Vector();
        // Only the first attribute value is decoded. No value, or a value that cannot be decoded,
        // gives an empty vector.
        if( mObjVal.size() > 0 )
        {		   
            String stCharToHex = (String)mObjVal.elementAt(0);
            byte [] byt = makeOctetFromString(stCharToHex);
            if( byt == null )
                return vecData;	   
            int iIdx = 0;
            while(iIdx < byt.length)
            {
               	// Each byte becomes a decimal string. For example, byte values 1, 3, 255, 7 give
               	// ["1", "3"], because nothing after 255 is read.
               	int nodeNumber = NSUtil.byteToDecimal(byt[iIdx++]);
               	// 255 terminates the node list
               	if( 255 == nodeNumber )
                	break;
               	vecData.addElement(String.valueOf(nodeNumber)); 
            }//while loop ends
        }
        return vecData;    
    }
    
    /** The method to retrieve the values as vector
     * @return Vector with Octet base value in Vector form
     * @throws DNSDHCPException
     */
    public Vector getPreferredNodes() throws DNSDHCPException
    {
         return getValueFromBase();
    }
}
