package com.novell.imanage.dns.audit;

/**
 * For IP resource name1
 */
public class CSATStringAndIPAddress{

	// Immutable data
	String cString = null;
	String ipAddress = null;

	public CSATStringAndIPAddress(byte[] data){
		int i;
		if (data.length != 512)
			return;

		int start = 0;
		int end = 256;
		for (i=start;i<end;i++){
			if (data[i] == '\u0000'){
				cString = new String(data, start, i - start);
				break;
			}
		}
		if  (cString == null)
			cString = new String(data, start, i - start);

		start = 256;
		end = 512;
		for (i=start;i<end;i++){
			if (data[i] == '\u0000'){
				ipAddress = new String(data, start, i - start);
				return;
			}
		}
		ipAddress = new String(data, start, i - start);
	}

	public String getString(){
		return cString;
	}

	public String getIPAddress(){
		return ipAddress;
	}


}
