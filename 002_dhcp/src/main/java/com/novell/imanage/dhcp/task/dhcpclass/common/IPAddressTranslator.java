package com.novell.imanage.dhcp.task.dhcpclass.common;

import java.util.StringTokenizer;

public class IPAddressTranslator {
	
    
    /**
     * Used with y up to 3; 256 to the power 3 is 16777216, which fits in an int.
     */
    private int power(int x, int y) {
	
	int returnvalue = 1;
	
	for (int i = 0; i < y; i++) {
	    returnvalue = returnvalue * x;
	}
	
	return (returnvalue);
	
    }

    /*
     * This method is taking IP long value and returning IP Address value as a String
     */
    private String convertToIPFormat(long ipValue) {
	
	StringBuffer strbuff = null;
	long bitvalue;
	
	// Below 0 the buffer stays null, so toString throws NullPointerException.
	if (ipValue >= 0) {
	    
	    strbuff = new StringBuffer();
	    
	    for (int i = 4; i > 0; i--) {
		bitvalue = ipValue / power(256, i - 1);
		
		strbuff.append(String.valueOf(bitvalue));
		ipValue = ipValue - bitvalue * power(256, i - 1);
		
		if (i > 1) {
		    strbuff.append(".");
		}
	    }
	}
	
	return (strbuff.toString());
	
    }

    /*
     * convert Long value to IP format
     * input parameter : subnetip in decimal
     * return value    : IP format of the value passed
     */
    public String convertToIPFormat(String str) {
	
	long ipValue = Long.parseLong(str);
	
	// A negative value is a signed 32-bit address. Its hex form is the unsigned one: -1062731519
	// gives "c0a80101", which gives 192.168.1.1.
	if (ipValue < 0)
	    return (convertToIPFormatHex(Integer.toHexString((int) ipValue)));
	else
	    return (convertToIPFormat(ipValue));
	
    }
    
    public String convertToIPFormatHex(String str) {
	
	// Parsed as a long, so eight hex digits such as c0a80101 stay positive.
	long ipValue = Long.parseLong(str, 16);	
	return (convertToIPFormat(ipValue));
	
    }

    /*
     * This method is taking IP Address value as String and returning IP long value
     */
    private long convertFromIPFormatToLong(String ipvalue) {
	
	StringBuffer strbuf = null;
	int start = 0;
	int end = 0;
	long count = 0;
	
	if (ipvalue != null) {
	    strbuf = new StringBuffer();
	    
	    end = ipvalue.indexOf(".");
	    count = count + (Long.parseLong(ipvalue.substring(start, end)) * power(256, 3));
	    start = end + 1;
	    
	    for (int i = 3; i > 0; i--) {
		
		end = ipvalue.indexOf(".", start);
		
		// The last octet has no following dot, so it runs to the end of the string.
		if (end == -1) {
		    end = ipvalue.length();
		}
		
		count = count + (Long.parseLong(ipvalue.substring(start, end)) * power(256, i - 1));
		start = end + 1;
	    }
	}
	
	return count;
	
    }

    /*
     * input : 255.255.255.224 -> output 27
     */
    public String convertToMaskBits(String maskaddress) {

	int count = 0;
	StringTokenizer strtoken;
	String token;
	strtoken = new StringTokenizer(maskaddress,".");
	   
	while (strtoken.hasMoreTokens()) {
	    token = strtoken.nextToken();
	
	    int octetValue = Integer.parseInt(token);
	    int bitValue = 128;
	    
	    while (octetValue > 0) {
		octetValue = octetValue - bitValue;
		bitValue = bitValue / 2;
		count++;
	    }
	} 
	
	return (String.valueOf(count));
	
    }  
	
    /*
     * input : 27 -> output 255.255.255.224
     */
    public String convertFromMaskBitsToIP(String maskBits) {
	
	int value = Integer.parseInt(maskBits);
	int count = 0;
	int i = 8;
	
	String octet1 = "0";
	String octet2 = "0";
	String octet3 = "0";
	String octet4 = "0";
	String octets[] = new String[4];
	octets[0] = "0";
	octets[1] = "0";
	octets[2] = "0";
	octets[3] = "0";
	  
	String octetvalue[] = new String[9];
	octetvalue[0] = "0";
	octetvalue[1] = "128";
	octetvalue[2] = "192";
	octetvalue[3] = "224";
	octetvalue[4] = "240";
	octetvalue[5] = "248";
	octetvalue[6] = "252";
	octetvalue[7] = "254";
	octetvalue[8] = "255";
	
	while (value >= i) {
	    value = value - i;
	    octets[count] = octetvalue[i];
	    count++;
	}
	   
	// count reaches 4 only at 32, which leaves no partial octet.
	if (count < 4) {
	    octets[count] = octetvalue[value];
	}
	   
	octet1 = octets[0] + ".";
	octet2 = octet1 + octets[1] + ".";
	octet3 = octet2 + octets[2] + ".";
	octet4 = octet3 + octets[3];
	
	return octet4;
	   
    }
    
    /**
     * convert an IP address string to IpString value
     * input parameter : subnetip in string
     * return value    : string got from the IP passed
     */
    public String convertFromIPFormat(String str) {
	return (String.valueOf(convertFromIPFormatToLong(str)));
    }
    
    public String convertFromIPFormatHex(String str) {
	return (Long.toHexString(convertFromIPFormatToLong(str)));
    }
    
    /**
     * convert a hexadecimal IP value to a byte array
     * input parameter : subnetip as hexadecimal string
     * return value    : Byte Array got from the IP passed
     */
    public byte[] convertToByteArray(String str) {

 	byte ipStr[] = null;
	long ipValue;
	long valueBit;

        if(null != str) {
		    ipStr = new byte[4];
            ipValue = Long.parseLong( str, 16 );
            
             for(int i=4;i>0;i--)
             {
                valueBit = ipValue / power(256,i-1);
                ipStr[4-i] = (byte)valueBit;
                ipValue = ipValue - (valueBit*power(256,i-1));
            }
        }
        return ipStr;
    }   

 	public String getEndAddress(String netAddress, String netMask){

		int naddr = (int) Long.parseLong(netAddress);
		int nmask = (int) Long.parseLong(netMask);
			
		int end_ip = naddr | ~nmask;
			
		return convertToIPFormatHex (Integer.toHexString(end_ip));		
	}    
}
