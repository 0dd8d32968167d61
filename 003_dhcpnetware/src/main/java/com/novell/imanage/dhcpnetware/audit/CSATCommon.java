/*
 * Parses the fixed header shared by audit entries from a CSATDataInputStream, reading every field
 * in its constructor in wire order. The getters then expose the time, names and resource ids. The
 * network int is also split into four bytes for getNetworkByte, and resourceId1 can be rendered as
 * dotted-quad text.
 */
package com.novell.imanage.dns.audit;

import java.util.Date;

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
   byte node[] = new byte[6];
   byte networkArray[] = new byte[4];

    /**
     * The first three ints, the date and recordNo are little-endian. The strings are fixed widths
     * of 9, 512, 64, 64 and 64 bytes. The last four ints use DataInputStream.readInt, which is
     * big-endian. Any read failure stops parsing and is thrown on to the reader of the record.
     */
    public CSATCommon( CSATDataInputStream dis ){

        // Field order and widths add up to 755 bytes: 16 for the three ints and the date, 9 + 512
        // for the two names, 4 for recordNo, 192 for the three resource names, 16 for the four
        // big-endian ints and 6 for node.
        try {
            auditEntryType = dis.readCSATInt();
            reserved = dis.readCSATInt();
            activityNumber = dis.readCSATInt();
            auditEventTime = dis.readCSATDate();
            productId = dis.readCSATCString( 9 );
            userName = dis.readCSATCString( 512 );
            recordNo = dis.readCSATInt();
            resourceName1 = dis.readCSATCString( 64 );
            resourceName2 = dis.readCSATCString( 64 );
            resourceName3 = dis.readCSATCString( 64 );
            resourceId1 = dis.readInt();
            resourceId2 = dis.readInt();
            resourceId3 = dis.readInt();
            network = dis.readInt();
            dis.read( node );
            // Splits network most significant byte first: i=4 shifts by 24 into index 0, so
            // 0x0A000001 becomes {10,0,0,1}.
            for( int i=4; i>0; i-- ){
                networkArray[4-i] = (byte) ( network >>> (8*(i-1)) );
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date getAuditEventTime(){
        return auditEventTime;
    }

    public CSATCString getProductId(){
        return productId;
    }

    public CSATCString getUserName(){
        return userName;
    }

    public CSATCString getResourceName1(){
        return resourceName1;
    }

    public CSATCString getResourceName2(){
        return resourceName2;
    }

    public CSATCString getResourceName3(){
        return resourceName3;
    }

    public int getResourceId1(){
        return resourceId1;
    }

    public int getResourceId2(){
        return resourceId2;
    }

    public int getResourceId3(){
        return resourceId3;
    }

    /**
     * Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
     */
    public byte getNetworkByte(int i){
        return networkArray[i];
    }

    public String getResourceId1AsIPString(){
        byte resourceIdArray[] = new byte[4];

        for( int i=4; i>0; i-- ){
            resourceIdArray[4-i] = (byte) ( resourceId1 >>> (8*(i-1)) );
        }
        
        return (new StringBuffer())
                .append(resourceIdArray[0] & 0xFF)
                .append(".")
                .append(resourceIdArray[1] & 0xFF)
                .append(".")
                .append(resourceIdArray[2] & 0xFF)
                .append(".")
                .append(resourceIdArray[3] & 0xFF)
                .toString();
    }
}
