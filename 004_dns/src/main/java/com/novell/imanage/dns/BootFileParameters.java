/*
 * Converts between a six-part boot setting and the single octet string it is stored as: four IPv4
 * address bytes, the boot server host name ending in a zero byte, and the boot file name ending in
 * a zero byte. getBootParameters decodes that layout into six strings. setBootParameters encodes
 * six strings back, or deletes the stored value when given null.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.Vector;

/*
* BootFileParameters dhcpObject Attribute
*/

class BootFileParameters extends DNSDHCPOctetAttribute 
{
    private int mMaxLength = 198;

    public BootFileParameters( DNSDHCPObjectBase parent,
                               String name, 
                               NDSSyntax syntaxDescriptor )
    {
        super( parent, name, syntaxDescriptor );
    }

    public BootFileParameters( DNSDHCPObjectBase parent,
                               String name, 
                               NDSSyntax syntaxDescriptor, 
                               String value )
    {
        super( parent, name, syntaxDescriptor, value );
    }

    /**
     * Returns null when nothing is stored. The shift pair turns each signed byte into 0 to 255, so
     * byte -64 becomes 192. Each name runs up to its zero byte, and index steps past that zero, so
     * the second scan starts on the boot file name.
     */
    private String[] getValueFromBase()
    {
        // Get 6 values from the octet array
        // 1 -- > IPAddress Octet 1
        // 2 -- > IPAddress Octet 2
        // 3 -- > IPAddress Octet 3
        // 4 -- > IPAddress Octet 4
        // 5 -- > Boot Server Host Name
        // 6 -- > Bootfile Name
        
        String[] objArray = null;

        if( mObjVal.size() > 0 )
        {
            objArray = new String[6];
            byte[] bootFileInfo = makeOctetFromString((String)mObjVal.elementAt(0));
            
            int index = 0;
            for(int i=0; i < 4; )
            {
                objArray[i++] = String.valueOf(((int)bootFileInfo[index++]<<24)>>>24);
            }

            int len = 0;
            int startIndex = index;
            while( 0 != bootFileInfo[index++] ) len++;
            objArray[4] = new String(bootFileInfo, startIndex, len);

            len = 0;
            startIndex = index;
            while( 0 != bootFileInfo[index++] ) len++;
            objArray[5] = new String(bootFileInfo, startIndex, len);
        }

        return objArray;
    }
    
    private void setValueInBase( String[] objArray )
    { 
        int arrayIndex=0;
        byte[][] bootFileInfo = new byte[5][];

        // All Octet conversion
        StringBuffer ipValue = new StringBuffer( objArray[0] );
        for(int i=1;i<4;i++)
        {
            ipValue.append(".").append(objArray[i]);
        }

        IPAddressTranslator ipAddrTrans = new IPAddressTranslator();
        String formattedIP = ipAddrTrans.convertFromIPFormatHex(ipValue.toString());
        bootFileInfo[arrayIndex++] = ipAddrTrans.convertToByteArray(formattedIP);

        // Put ServerHostName
        bootFileInfo[arrayIndex++] = objArray[4].getBytes();
        bootFileInfo[arrayIndex] = new byte[1];
        bootFileInfo[arrayIndex++][0] = 0;

        // Put Bootfile
        bootFileInfo[arrayIndex++] = objArray[5].getBytes();
        bootFileInfo[arrayIndex] = new byte[1];
        bootFileInfo[arrayIndex++][0] = 0;

        String convertedVal = makeStringFromOctet(bootFileInfo);

        Vector vec = new Vector();
        vec.addElement(convertedVal);
        super.setVectorValue(vec);
    }

    public String[] getBootParameters()
    {
        return getValueFromBase();
    }

    /**
     * A null array removes the stored value if there is one; otherwise the six strings are encoded
     * and stored.
     */
    public void setBootParameters( String[] values )
    {
        if(null == values)
        {
			if( mObjVal.size() > 0 )
            {
                String[] octetVectDel = new String[1];
                octetVectDel[0] = (String) mObjVal.elementAt(0);
                deleteStringValues(octetVectDel);
            }
        }
        else
        {
            setValueInBase( values );
        }
    }
}
