/*
 * Shared constants for the management packets: status and response codes, service ports, command
 * bytes, and the sizes and offsets of the packet layout that CommHdr and CommDataHdr write and
 * read.
 */
package com.novell.imanage.dns;

public interface CommCodes {
    
    static final public int STATUS_SUCCESS        = 0;
    static final public int STATUS_INVALID_SIGNATURE = 4;
    static final public int STATUS_FAILURE           = 5;
    static final public int STATUS_SUSPEND           = 6;
    
    static final public short DHCP_PORT    = 67;
    static final public short DNS_PORT     = 53;
    static final public short DHCP_SEND_PORT       = 67;
    static final public short DNS_SEND_PORT        = 53;

    static final public byte GUI_ID                     = 2;
    static final public byte ESTABLISH_CREDENTIALS	= 2;
    static final public byte SERVER_RELOAD 	        = 3; 
    static final public byte STATUS_QUERY		= 4;
    static final public byte START_SERVICE 		= 5; 
    static final public byte STOP_SERVICE 	        = 6;
    static final public short RECURSION_DESIRED    = (short) 0x80;

    /**
     * Mask applied to the header flag word by CommHdr.getRCODE.
     */
    static final public int RCODE                  =     0xF000;
    /* message processing */
    static final public byte SUCCESS            = 0;
    static final public byte FORMAT_ERROR       = 1;
    static final public byte SERVER_FAILURE     = 2;
    static final public byte NAME_ERROR         = 3;
    static final public byte NOT_IMPLEMENTED    = 4;
    static final public byte REFUSED            = 5;
    
    static final public byte INVALID_SIGNAURE  = 4;
    static final public byte FAILURE           = 5;
    
    /**
     * These sizes match the layout CommHdr writes: 12 header bytes at offsets 0 to 11, then an
     * 11-byte additional record at 12 to 22.
     */
    static final public int DNS_HEADER_SIZE = 12;
    static final public int ADDITIONAL_SECTION_HEADER_SIZE = 11;
    static final public int COM_DATA_HEADER_SIZE = 4;
    static final public int DHCP_STATUS_QUERY_DATA_SIZE = 12;
    static final public int SERVER_RESPONSE_DATA_SIZE = 4;    
    static final public int DNS_STATUS_QUERY_PACKET_SIZE = 29; 
    
    /**
     * 12 + 11 + 4 = 27 bytes: DNS header, additional record, then the four-byte data header.
     */
    static final public int SERVER_RESPONSE_PACKET_SIZE = 
                            (DNS_HEADER_SIZE + ADDITIONAL_SECTION_HEADER_SIZE + SERVER_RESPONSE_DATA_SIZE);
                                
    static final public int SERVER_RELOAD_PACKET_SIZE = 
                            (DNS_HEADER_SIZE + ADDITIONAL_SECTION_HEADER_SIZE + SERVER_RESPONSE_DATA_SIZE);                                
    /**
     * 12 + 11 = 23 is where the data header starts; CommDataHdr writes id, versions and command at
     * offsets 23 to 26.
     */
    static final public int SERVER_RESPONSE_DATA_INDEX = 23;    
}
