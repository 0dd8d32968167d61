package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Octet-string attribute whose values each hold a length byte, then an address-type byte unless
 * isClientAddr, then the address bytes. A wildcard adds 16 to the length with no bytes behind it.
 */
class MACAddresses extends DNSDHCPOctetAttribute
{
    MACAddresses( DNSDHCPObjectBase cacheObject,
                  String attrName, NDSSyntax syntax, int addressPartSize,
                  boolean isClientAddr )
    {
        super( cacheObject, attrName, syntax );
        // Number of hex digits each ':'-separated block is padded to on write. With 2, "a" is
        // written as "0a".
        mAddressPartSize = addressPartSize;
        mIsClientAddress = isClientAddr;
    }
    
    MACAddresses( DNSDHCPObjectBase cacheObject,
                  String attrName, NDSSyntax syntax, String objVal,
                  int addressPartSize, boolean isClientAddr )
    {
        super( cacheObject, attrName, syntax, objVal);
        mAddressPartSize = addressPartSize;
        mIsClientAddress = isClientAddr;
    }
    
    /**
     * Throws ArrayIndexOutOfBoundsException when first+len runs past the end of array.
     */
    protected byte[] getByteArray( byte[] array, int first, int len )
    {
        byte[] newArray = new byte[len];
        for( int i = 0; i < len; i++ )
            newArray[i] = array[i+first];
        return ( newArray );
    }
    
    /**
     * Returns null when the attribute has no values. Otherwise each row holds the type in hex and
     * the address, or only the address for client addresses.
     */
    private String[][] getValueFromBase()
    {
        
        // Step 1: Get the octet string from the base class
        // String is in the format ( size, Addr-Type, MAC-Addr bytes )
        // The first byte will have its decimal value.
        //
        
        String[][] sArrayMAC = ( String[][] )null;
        
        // sArrayMAC will have the userfriendly representation of the raw data.
        if( mObjVal.size() > 0 )
        {
            sArrayMAC =  new String[mObjVal.size()][(mIsClientAddress)?1:2];
            for( int i = 0; i < mObjVal.size(); i++ )
            {
                byte[] bArray = makeOctetFromString( ( String )
                                                                 mObjVal.elementAt(i) );
                int mark  =0; //first byte from this index will be printed.
                // the first byte will have the size of the encoded stuff in decimal
                int size  = NSUtil.byteToDecimal( bArray[mark++] );
                int count = 0;
                int headerLen = 0;
                boolean wild = false;
                if( !mIsClientAddress )//there is an address type
                {
                    int addrType = NSUtil.byteToDecimal( bArray[mark++] );
                    sArrayMAC[i][count++] = 
                            Integer.toString( addrType, 16 );//radix 16
                    headerLen = 1;
                    // A length more than 16 past the type byte marks a wildcard. Type + 6 bytes +
                    // "*" is written as 1+6+16 = 23 and read back as 7 with wild set.
                    if( size-headerLen > 16)
                    {
                        size-=16;
                        wild =true;
                    }
                }
                StringBuffer sBfr = new StringBuffer("");
                // With no address bytes after the header, the address cell is an empty string.
                if( size > headerLen )
                {
                    //print the first octet string....
                    sBfr.append( NSUtil.toHexString( getByteArray( bArray,
                                                                   mark++, 1 ) ) );
                    // Byte 0 is the length, so the last data byte sits at index size.
                    for( ; mark < (size+1); mark++ )
                    {
                        sBfr.append( ":" );
                        sBfr.append( NSUtil.toHexString( getByteArray( bArray,
                                                                       mark, 1 ) ) );
                    }
                    if( wild )
                    {
                        sBfr.append(":");
                        sBfr.append("*");
                    }
                }
                sArrayMAC[i][count++] = sBfr.toString();
            }
        }
        return ( sArrayMAC );
    }
    
    private void setValueInBase ( String[][] uiValue )
    {
        if( null != uiValue )
        {
            Vector vValue = new Vector();
            byte[][] bPart = ( byte[][] )null;
            for( int i = 0; i < uiValue.length; i++ )
            {
                // slot 0 has the size, then the address type if present,
                // and the last slot the data for the octet string.
                bPart = new byte[uiValue[i].length+1][];
                int count = 1;
                int length = 0;
                if( !mIsClientAddress )//there is an address type
                {
                    bPart[count++] = NSUtil.hexStringToByteArray( uiValue[i][0] );
                    ++length;
                }
                StringBuffer sbr = new StringBuffer( "" );
                int slot = ( mIsClientAddress ? 0 : 1 );
                StringTokenizer strTokens = new StringTokenizer( uiValue[i][slot],
                                                                 ":" );
                while( strTokens.hasMoreTokens() )
                {
                    String addrBlock = strTokens.nextToken();
                    // A "*" adds 16 to the length and writes no bytes. On read it always comes
                    // back as a trailing ":*", wherever it was written.
                    if( addrBlock.equals( "*" ) )
                        length+=16;
                    else
                    {
                        // Blocks longer than mAddressPartSize are kept as they are; only short
                        // ones are left-padded.
                        if( addrBlock.length() < mAddressPartSize )
                        {
                            int len = mAddressPartSize - addrBlock.length();
                            for( int k = 0; k < len; k++ )
                                sbr.append("0");
                        }
                        sbr.append( addrBlock );
                    }
                }
                
                bPart[count] = NSUtil.hexStringToByteArray( sbr.toString() );
                length += bPart[count].length;
                
                bPart[0] = new byte[1];
                
                // place the size of the packet in the first slot...
                // it counts the address type and the address bytes
                bPart[0][0] = ( byte )length;
                
                vValue.addElement ( makeStringFromOctet(bPart ) );
            }
            super.setVectorValue( vValue );
        }
    }
    
    public String[][] getMACAddresses()
    {
        return ( getValueFromBase() );
    }
    
    public void setAddresses( String[][] addresses )
    {
        setValueInBase( addresses );
    }
    
    public void deleteAddresses( String[] address )
    {
        // Matching compares the first two cells, so address needs at least two elements. If
        // several rows match only the last is removed, and with no match nothing is written back.
        String[][] existing = getValueFromBase();
        int size = 0;
        if( null != existing )
            size = existing.length;
        int index = -1;
        for (int i = 0; i < size; i++ )
        {
            if (address[0].equals( existing[i][0] ) &&
                address[1].equals( existing[i][1] ) )
                index = i;
        }
        if( -1 != index )
        {
            String[][] newMac = new String[size - 1][];
            int k = 0;
            for ( int i = 0; i < size; i++ )
            {
                if ( i != index)
                    newMac[k++] = existing[i];
            }
            setValueInBase(newMac);
        }
    }
    
    public void addAddresses( String[] address )
    {
        // No duplicate check is made; the new row goes last and the whole list is rewritten.
        String[][] existing = getValueFromBase();
        int size = 0;
        if( null != existing )
            size = existing.length;
        String[][] newMac = new String[size+1][];
        int i = 0;
        for (i = 0; i < size; i++ )
            newMac[i] = existing[i];
        newMac[i] = address;
        setValueInBase(newMac);
    }
    
    //
    // Input: "6f 32 38 33 65 34 37 30 30 31 31 36 31 33 61 33 35 30 61 31 33"
    // Output: 6f3238336534373030313136313361333530613133
    //
    protected String removeSpaces( String mac )
    {
        // Only spaces separate tokens; tabs and other characters stay in the result.
        StringTokenizer  st = new StringTokenizer( mac, " " );
        StringBuffer macBuffer = new StringBuffer("");
        while( st.hasMoreTokens() )
            macBuffer.append( st.nextToken() );
        
        return ( macBuffer.toString() );
    }    
    /*
     * takes in hex strings for the excluded mac addresses and converts into
     * a vector of octet string to be written into the mExcluded or the Include
     * Mac addresses. The first byte of the octet string represents the number
     * of octets following it - the length field itself is not counted.
     *
     * If the address is not a client address, its first two hex digits
     * form a separate octet placed before the value.
     */
    
    public void setVectorValueForAddress( Vector vMACAddrHex )
    {
        byte[][] addressValue = ( byte[][] )null;
        //the macBufVector holds the MAC addresses as octet strings
        if( null != vMACAddrHex )
        {            
            Vector macBufVector = new Vector();
            // Slots are the length, then the type octet when not a client address, then the data.
            int totalSlots = 2;
            if( !mIsClientAddress )
                ++totalSlots;
            for ( int i = 0; i < vMACAddrHex.size(); i++ )
            {
                addressValue = new byte[ totalSlots ][];
                int start = 0;
                int slot = 1;
                String uiValue = ( String ) vMACAddrHex.elementAt( i );
                uiValue = removeSpaces( uiValue );
                
                String addrTypeHex="";
                if( !mIsClientAddress )
                {
                    // slot 1 contains the first octet
                    start = 2;
                    // For a non-client value shorter than two hex digits, substring throws
                    // StringIndexOutOfBoundsException.
                    addrTypeHex = uiValue.substring( 0,start );
                    addressValue[slot++] = NSUtil.hexStringToByteArray( addrTypeHex );
                }
                
                // When nothing follows the prefix, a single zero byte is stored as data so the
                // slot is never empty.
                if( uiValue.length() > addrTypeHex.length())
                    addressValue[slot] = NSUtil.hexStringToByteArray( uiValue.substring(start, uiValue.length()) );
                else
                { 
                    addressValue[slot] = new byte[1];//add a single 0 to this slot
                    addressValue[slot][0] =0;
                }
                    
                //find the 8-bit size of the total packet 
                int size = 0;
                for( int j = 1; j < addressValue.length; j++ )
                    size += addressValue[j].length;
                
                // Keeps the low 8 bits, so a total of 300 bytes is stored as 44. Unlike
                // setValueInBase, no wildcard offset is added here.
                size = ( size << 24 ) >>> 24;
                
                //slot 0 is for the packet size
                addressValue[0] = new byte[1];
                addressValue[0][0] = ( byte ) size;
                
                macBufVector.addElement( makeStringFromOctet( addressValue ) );
            }
            super.setVectorValue( macBufVector );
        }
    }
    
    /*
     * takes in a vector of mac addresses in hex format, validates that
     * they hold only hex digits and passes them on to
     * setVectorValueForAddress.
     * Input: 6f32383365343730303131363133613335306131333232361416151533410
     */
    
    public void setVectorValueForAddressVal( Vector v ) throws DNSDHCPException
    {    
        String uiOctetString;
        //validate the mac address...
        for( int i = 0; i < v.size(); i++ )
        {
            uiOctetString = (String)v.elementAt(i);
            uiOctetString = removeSpaces( uiOctetString );
            
            // Every character must be a hex digit once spaces are dropped. An empty string passes.
            for( int k = 0; k < uiOctetString.length(); )
            {
                try{
                    Integer.parseInt( uiOctetString.substring( k, k+1 ), 16 );
                    k++;
                }
                catch( java.lang.NumberFormatException ne )
                {
                    throw( new DNSDHCPException( DNSDHCPException.DNSDHCP_EC_INVALID_MAC_ADDRESS ) );
                }
            }
        }
        
        // The original vector, spaces included, is passed on because setVectorValueForAddress
        // strips them itself.
        setVectorValueForAddress( v );
    }
    
    /*
     * The data in the base is in octet string format with the first byte
     * being the size of the packet, and the rest are the data bytes.
     * The returned vector should have the values in hex format ( being readable)
     */
    
    public Vector getVectorValueForAddress()
    {
        Vector macNotationVector = new Vector();
        // need to format as following 63 1A 12 2A 33 2B 12 A1 ff a1 23 31 21 21 2b ...
        
        // digits may have to be in double numerals - 63 and not 6 alone
        
        int lenOfMacAddrBuffer = 0;
        for( int i = 0; i < mObjVal.size(); i++ )
        {
            // represent MAC address in user-friendly format 61bce892301f
            // the first two characters hold the size and are skipped
            String strOctets = ( String ) mObjVal.elementAt(i);
            strOctets.toUpperCase();
            StringBuffer sbMac = new StringBuffer( strOctets.substring( 2,strOctets.length() ));
            
            // must start with double numerals for any string with odd length
            lenOfMacAddrBuffer = sbMac.length();
            
            if( (lenOfMacAddrBuffer / 2 ) * 2 != lenOfMacAddrBuffer )
            {
                // add extra zero
                sbMac.insert( 0,"0" );
            }
            
            // point to the space that has to be inserted
            for( int k = (sbMac.length()-2); k > 0; k -= 2 )
                sbMac.insert( k, " " );
            
            // Spaces were inserted from the right so earlier positions do not shift: "61bce8"
            // becomes "61 bc e8".
            macNotationVector.addElement( sbMac.toString() );
        }
        
        return ( macNotationVector );
    }

    int mAddressPartSize;
    boolean mIsClientAddress;
}
