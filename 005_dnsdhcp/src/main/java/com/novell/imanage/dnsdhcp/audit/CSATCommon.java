package com.novell.imanage.dns.audit;

import java.util.Date;

/**
 * Contains audit object information.
 * Uses the CSATDataInputStream to read information from a data stream.
 */
public class CSATCommon implements TxnCodes{

	int auditEntryType;
	int reserved;
	int activityNumber;
	Date auditEventTime;
	CSATCString productId;
	CSATCString userName;
	int recordNo;
	CSATCString resourceName1;
	CSATCString resourceName2;
	CSATCString resourceName3;
	int resourceId1;
	int resourceId2;
	int resourceId3;
	int network;
	byte[] node = new byte[CSAT_NODE_ADDR_LEN];  // Buffer to hold 6 bytes MAC address
	byte[] networkArray = new byte[4];  // Array to hold 4 byte network address

	/**
	 * Constructor.
	 * Obtains incoming data from the CSATDataInputStream and processes a subset of the data stream
	 * based on the specs for the csat common element.
	 * @param istr
	 */
	public CSATCommon(CSATDataInputStream istr){
		// Fields are read in this fixed order and each read consumes the stream, so moving or
		// resizing one misaligns every later field. Any exception is thrown on to the reader of
		// the record.
		try{
			auditEntryType = istr.readCSATInt();
			reserved = istr.readCSATInt();
			activityNumber = istr.readCSATInt();
			auditEventTime = istr.readCSATDate();
			// The lengths 9, 512 and 64 are fixed field widths in the record.
			productId = istr.readCSATCString(MAX_PRODUCT_ID_LEN);
			userName = istr.readCSATCString(CSAT_USER_NAME_LEN);
			recordNo = istr.readCSATInt();
			resourceName1 = istr.readCSATCString(CSAT_MAX_RESOURCE_NAME_LEN);
			resourceName2 = istr.readCSATCString(CSAT_MAX_RESOURCE_NAME_LEN);
			resourceName3 = istr.readCSATCString(CSAT_MAX_RESOURCE_NAME_LEN);
			resourceId1 = istr.readInt();
			resourceId2 = istr.readInt();
			resourceId3 = istr.readInt();
			network = istr.readInt();
			
			istr.read(node);

			// Convert the network int to byte[]
			int shift;
			// Splits the int most significant byte first: i=4 shifts by 24 into index 0. For
			// example, 0x0A000001 gives {0x0A, 0x00, 0x00, 0x01}.
			for (int i=4;i>0;i--){
				shift = 8 * (i - 1);
				networkArray[4-i] = (byte)(network >>> shift);
			}
		} catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns date
	 * @return Date
	 */
	public Date getAuditEventTime(){
		return auditEventTime;
	}

	/**
	 * Returns product
	 * @return CSATCString
	 */
	public CSATCString getProductId(){
		return productId;
	}

	/**
	 * Returns user name
	 * @return CSATCString
	 */
	public CSATCString getUserName(){
		return userName;
	}

	/**
	 * Returns resource name 1
	 * @return CSATCString
	 */
	public CSATCString getResourceName1(){
		return resourceName1;
	}

	/**
	 * Returns resource name2.
	 * Usage - IP: dhcp maintains hardware address
	 * @return CSATCString
	 */
	public CSATCString getResourceName2(){
		return resourceName2;
	}

	/**
	 * Returns resource name 3.
	 * Max 64 bytes.
	 * Usage:
	 * dhcp: clientId
	 * @return CSATCString
	 */
	public CSATCString getResourceName3(){
		return resourceName3;
	}

	/**
	 * Returns resource id 1
	 * Usage: IP - ip address
	 * @return int
	 */
	public int getResourceId1() {
		return resourceId1;
	}

	/**
	 * Returns resource id 2
	 * Usage: IP - subtype
	 * @return int
	 */
	public int getResourceId2(){
		return resourceId2;
	}

	/**
	 * Returns resource id 3
	 * Usage: IP - ip type
	 * @return int
	 */
	public int getResourceId3(){
		return resourceId3;
	}

	/**
	 * Returns network byte specified by index
	 * Usage: IP - function type
	 * @param index int value
	 * @return byte
	 */
	public byte getNetworkByte(int index){
		// Index must be 0..3, otherwise ArrayIndexOutOfBoundsException. If parsing failed early,
		// all four bytes are 0.
		return networkArray[index];
	}

	/**
	 * Returns resource id 1 as a IP String
	 * @return String
	 */
	public String getResourceId1AsIPString(){
		// Convert from int to byte[]
		byte[] iparray = new byte[4];
		int shift;
		for (int i=4;i>0;i--){
			shift = 8 * (i - 1);
			iparray[4-i] = (byte)(resourceId1  >>> shift);
		}
		return (new StringBuffer()).append(iparray[0] & 0xFF).append(".").append(iparray[1] & 0xFF).append(".").append(iparray[2] & 0xFF).append(".").append(iparray[3] & 0xFF).toString();
	}
}
