package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.Vector;

/**
 * Single-valued IPv4 address attribute stored as a length byte of 4 followed by the four address
 * bytes. Only the first value is ever read.
 */
class MasterServerIPAddress extends DNSDHCPOctetAttribute
{
    MasterServerIPAddress( DNSDHCPObjectBase cacheObject,
                           String attrName, NDSSyntax syntax )
    {
        super( cacheObject, attrName, syntax );
    }
    
    MasterServerIPAddress( DNSDHCPObjectBase cacheObject,
                           String attrName, NDSSyntax syntax, String objVal )
    {
        super( cacheObject, attrName, syntax, objVal );
    }
    
    private String getValueFromBase()
    {
        
        // Step 1: Get the octet string from the base class
        // String is in the format ( size (value is 4), 4 address bytes )
        
        String strIP = "";
        
        // strIP will have the userfriendly representation of the raw data.
        if( mObjVal.size() > 0 )
        {
            byte[] bArray = makeOctetFromString( ( String )
                                                            mObjVal.elementAt(0) );
            int mark  =0; //first byte from this index will be printed.
            
            // the first byte will have the size of the address - must be 4
            int addrLength  = bArray[mark++];
                       
            // Any length byte other than 4, or no value at all, yields "".
            if( addrLength == 4 )
            {
                StringBuffer sBfr = new StringBuffer("");
                // A byte of -64 becomes 192: promoted to 0xFFFFFFC0, shifted left 24, then
                // unsigned right 24.
                for( int i = 0; i < addrLength; i++, mark++ )
                {
                    sBfr.append( String.valueOf( ( bArray[mark]<<24) >>> 24 ));
                        // bit-twiddle done to avoid sign bit and hence negative numbers
                    if( i < addrLength-1 )
                        sBfr.append("."); 
                        //D O N T put a "." after the last address element                    
                }
                strIP = sBfr.toString();
            
            }
        }
        
        return ( strIP );
    }
    
    private void setValueInBase ( String uiValue )
    {
        // A null or empty address leaves the stored value untouched.
        if( null != uiValue && !uiValue.equals("") )
        {
            Vector vValue = new Vector();
            byte[][] bPart = new byte[2][];
            int count = 0;
            bPart[count++] = new byte[1];//the first byte has the size
            bPart[0][0] = 4;// always must be 4
            
            uiValue = mIPAddressTranslator.convertFromIPFormatHex( uiValue );
            
            // The length byte stays 4 whatever convertToByteArray returns.
            bPart[1] = mIPAddressTranslator.convertToByteArray( uiValue );
            
            vValue.addElement( makeStringFromOctet( bPart ) );
            super.setVectorValue( vValue );
        }
    }
    
    public String getAddressStringValue()
    {
        return ( getValueFromBase() );
    }
    
    public void setAddressStringValue( String address )
    {
        setValueInBase( address );
    }
    
    private IPAddressTranslator mIPAddressTranslator = new IPAddressTranslator();
}
