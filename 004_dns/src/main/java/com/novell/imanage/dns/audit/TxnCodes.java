/*
 * Shared protocol constants that the request classes implement to use unqualified: command codes
 * for process, search-key field ids, comparison operators and joiners used to build CSATSearchKey
 * lists, severity and state codes read from resourceId2 and passed into records, reply status
 * codes, and resource string keys. Several groups reuse the same small integers. For example,
 * CSAT_MINOR, CSAT_INFORMATIONAL and CSAT_OPERATIONAL are all 0, so a code can only be read
 * correctly in light of the field it came from.
 */
package com.novell.imanage.dns.audit;

public interface TxnCodes {
	/**
	 * Command codes sent as the header type by Session.process; CSAT_PA_CMD_GET_DATE is the one
	 * RequestDateRange sends.
	 */
	public static final int CSAT_PA_CMD_INITIATE          = 1;
	public static final int CSAT_PA_CMD_TERMINATE         = 2;
	public static final int CSAT_PA_CMD_GET_STATUS        = 3;
	public static final int CSAT_PA_CMD_SET_STATUS        = 4;
	public static final int CSAT_PA_CMD_GET_CONFIG        = 5;
	public static final int CSAT_PA_CMD_SET_CONFIG        = 6;
	public static final int CSAT_PA_CMD_GET_DATE          = 7;

	/**
	 * READ_COMMON starts a search and READ_COMMON_NEXT fetches each further page using the same
	 * request bytes.
	 */
	public static final int CSAT_PA_CMD_READ_COMMON       = 8;
	public static final int CSAT_PA_CMD_READ_COMMON_NEXT  = 9;


	public static final int MAX_PRODUCT_ID_LEN        = 9;
	public static final int CSAT_USER_NAME_LEN        = 512;
	public static final int CSAT_MAX_RESOURCE_NAME_LEN= 64;
	public static final int CSAT_NODE_ADDR_LEN        = 6;

	/**************************************
	 *         Search Key definition      *
	 **************************************/
	public static final byte CSAT_KeyAuditEntryType =  0;
	/**
	 * Field ids that tell a CSATSearchKey which entry field to compare; the event log search uses
	 * CSAT_KeyProductId and CSAT_KeyAuditEntryType.
	 */
	public static final byte CSAT_KeyActivityNo     =  1;
	public static final byte CSAT_KeyAuditEventTime =  2;
	public static final byte CSAT_KeyProductId      =  3;
	public static final byte CSAT_KeyUserName       =  4;
	public static final byte CSAT_KeyRecordNo       =  5;
	public static final byte CSAT_KeyResourceName1  =  6;
	public static final byte CSAT_KeyResourceName2  =  7;
	public static final byte CSAT_KeyResourceName3  =  8;
	public static final byte CSAT_KeyResourceId1    =  9;
	public static final byte CSAT_KeyResourceId2    =  10;
	public static final byte CSAT_KeyResourceId3    =  11;
	public static final byte CSAT_KeyNetAddr        =  12;
	public static final byte CSAT_KeyEventType      =  13;
	public static final byte CSAT_KeyEventId        =  14;

	/*
	 * This key must always be the last one.
	 */
	public static final byte CSAT_TOTAL_KEYS        =  15;

	/** Comparison Operations **/
	public static final byte    CSAT_OP_EQUAL       = 1;   // Apply equal operation
	public static final byte    CSAT_OP_GRTR        = 2;   // Apply greater than operation
	public static final byte    CSAT_OP_LESS        = 3;   // Apply less than operation
	public static final byte    CSAT_OP_NOT_EQUAL   = 4;   // Apply not equal operation
	/**
	 * The event log search uses GRTR_EQUAL with the start date and LESS_EQUAL with the end date,
	 * so both ends of the range are inclusive.
	 */
	public static final byte    CSAT_OP_GRTR_EQUAL  = 5;   // Apply greater than equal operation
	public static final byte    CSAT_OP_LESS_EQUAL  = 6;   // Apply less than equal operation


	/**      Activity Numbers                          **/
	public static final int    CSAT_LOGIN           = 1;
	public static final int    CSAT_LOGOUT          = 2;
	public static final int    CSAT_START_RSRC      = 3;
	public static final int    CSAT_STOP_RSRC       = 4;
	public static final int    CSAT_ADD_APPLIC_NAME = 5;
	public static final int    CSAT_AUDITLOG        = 6;
	/**
	 * Used as the value of the CSAT_KeyAuditEntryType key so that the search returns only
	 * event-log entries.
	 */
	public static final int    CSAT_EVENTLOG        = 7;


	/**        Search Key Attributes                        **/
	public static final byte CSAT_SEARCHATTR_LASTKEY       = 0;
	/**
	 * Every key except the last is marked AND; LASTKEY (0) marks the final key in the list, which
	 * is why the event log search gives it to its fourth key only.
	 */
	public static final byte CSAT_SEARCHATTR_AND           = 1;
	public static final byte CSAT_SEARCHATTR_OR            = 2;


	/*********************************************
	 *                 resourceId2
	 *********************************************/
	public static final int     CSAT_MINOR                   = 0;
	/**
	 * Severity codes read from resourceId2. processCommon handles 0, 2 and 3, so an entry with
	 * value 1 produces no record.
	 */
	public static final int     CSAT_WARNING                 = 1;
	public static final int     CSAT_MAJOR                   = 2;
	public static final int     CSAT_CRITICAL                = 3;

	/**
	 * State codes passed as a record's second code. They overlap the severities: CSAT_INOPERATIVE
	 * and CSAT_WARNING are both 1, and CSAT_DEGRADED equals CSAT_MAJOR.
	 */
	public static final int     CSAT_INFORMATIONAL           = 0;
	public static final int     CSAT_OPERATIONAL             = 0;
	public static final int     CSAT_INOPERATIVE             = 1;
	public static final int     CSAT_DEGRADED                = 2;

	/**
	 * Continue the state numbering after CSAT_DEGRADED, each with a like-named LS_ label key
	 * below.
	 */
	public static final int     CSAT_AGENT_READY             = 3;
	public static final int     CSAT_QUERY_RECEIVED          = 4;
	public static final int     CSAT_QUERY_FORWARDED         = 5;
	public static final int     CSAT_RESPONSE_RECEIVED       = 6;


	/* Audit subevent types */
	public static final int     CSAT_DHCPAUDIT_START         = 4;
	public static final int     CSAT_DHCPAUDIT_END           = 5;


/**********************************************************
 *              CSAT_DHCP authorized types                *
 **********************************************************/
	public static final int CSAT_DHCPAUDIT_AUTOMATIC         = 0x01;
	/**
	 * Each type is a distinct single bit, so it can be tested with a bitwise AND; no name is given
	 * to 0x10.
	 */
	public static final int CSAT_DHCPAUDIT_DYNAMIC           = 0x02;
	public static final int CSAT_DHCPAUDIT_IPCP              = 0x04;
	public static final int CSAT_DHCPAUDIT_MANUAL            = 0x08;
	public static final int CSAT_DHCPAUDIT_UNAUTHORIZED      = 0x20;
	public static final int CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC  = 0x40;
	public static final int CSAT_DHCPAUDIT_IP_EXCLUSION      = 0x80;

/*********************************************
 *         Problem Reasons
 *********************************************/

	public static final int    CSAT_LOG_ACCESS_FAILED            = 3;
	public static final int    CSAT_EXPIRATION_PROCESSING_ABORT  = 9;

	/*********************************************
	 *         Informational Reasons
	 *********************************************/
	public static final int CSAT_PROTOCOL_ENGINE_READY        = 2;

	public static final int CSAT_FILE_TRANS_RECOVERED         = 5;
	public static final int CSAT_NDS_UPDATE_FAILED            = 6;
	public static final int CSAT_INTERNAL_FAULT_RECOVERED     = 7;
	public static final int CSAT_SUBNET_HAS_NO_MORE_ADDRESS   = 8;  /* Subnet has ran out of addresses */


	/*********************************************
	 *                 returnCode
	 *********************************************/
	public static final int CSAT_PA_OK                     = 0;


	/**
	 * Any status other than CSAT_PA_OK ends the READ_COMMON_NEXT loop, so each of these errors
	 * stops paging in the same way as reaching the end of the results.
	 */
	public static final int CSAT_PA_ERR_DB_NO_AT_FILE                  = 0x2400f0;
	public static final int CSAT_PA_ERR_FAIL_PARSE                     = 0x240101; // Failed to parse the request
	public static final int CSAT_PA_ERR_UNKNOWN_COMMAND                = 0x240102; // Unknown command received
	public static final int CSAT_PA_ERR_INVALID_NLM_VERSION            = 0x240103; // Invalid NLM Version
	public static final int CSAT_PA_ERR_RESPONSE_TOOBIG                = 0x240104; // Response size is too big
	public static final int CSAT_PA_ERR_UNKNOWN_AGENT                  = 0x240105; // Unknown agent error
	public static final int CSAT_PA_ERR_MEMORY_ALLOC                   = 0x240106; // Memory allocation failure
	public static final int CSAT_PA_ERR_REGISTER_FAILED                = 0x240107; // Registration failure
	public static final int CSAT_PA_ERR_ALREADY_REGISTERED             = 0x240108; // Already registered
	public static final int CSAT_PA_ERR_NOT_LOGIN                      = 0x240109; // Not logged in
	public static final int CSAT_PA_ERR_NO_RETURN_BUFFER               = 0x24010a; // No return buffer passed
	public static final int CSAT_PA_ERR_NO_REQUEST_BUFFER              = 0x24010b; // No request buffer passed
	public static final int CSAT_PA_ERR_UNKNOWN_CLIENT                 = 0x24010c; // Un-registered client
	public static final int CSAT_PA_ERR_NO_CONN_INFO                   = 0x24010d; // No CONN_INFO in every call.
	public static final int CSAT_PA_ERR_NO_RIGHTS                      = 0x24010e; // No file opening rights.
	public static final int CSAT_PA_ERR_NO_KEYS                        = 0x24010f; // No search keys.
	public static final int CSAT_PA_ERR_INVALID_FNAME                  = 0x240110; // Invalid DB file name
	public static final int CSAT_PA_ERR_PARTIAL_COPIED                 = 0x240111; // Partial results copied.
	public static final int CSAT_PA_ERR_CANNOT_DELETE                  = 0x240112; // Unable to Delete Log File

	public static final int CSAT_PA_ERR_GENERAL                        = 0x24ffff; // General error

//Description identifiers in resource string table
        public static final String LS_ENTRYTIME        = "L6045";
        public static final String LS_DESCRIPTION      = "L6054";
        public static final String LS_IPADDRESS        = "L6046";
        public static final String LS_DOMAIN_NAME      = "L6047";

        public static final String LS_MANUAL           = "L6026";
        public static final String LS_DYNAMIC          = "L6024";
        public static final String LS_AUTOMATIC        = "L6023";
        public static final String LS_UNAUTHORIZED     = "L6027";
        public static final String LS_FIX_HOST_DYNAMIC = "L6028";
        public static final String LS_IP_EXCLUSION     = "L6029";
	public static final String LS_IPCP             = "L6025";

        public static final String LS_REALTIME         = "L6031";
        public static final String LS_DUMPED           = "L6032";

        public static final String LS_RELEASED         = "L6036";
        public static final String LS_LEASE_EXPIRED    = "L6035";
        public static final String LS_UI_ELIMINATED    = "L6037";
        public static final String LS_MOVED            = "L6038";

        public static final String LS_START            = "L6033";
        public static final String LS_END              = "L6034";

        public static final String LS_STARTING_DATE    = "L6007";
        public static final String LS_ENDING_DATE      = "L6008";
	public static final String LS_LEASE_TYPE       = "L6012";
        public static final String LS_SEVERITY         = "L6009";
        public static final String LS_STATE            = "L6011";

        public static final String LS_MINOR            = "L6018";
        public static final String LS_WARNING          = "L6019";
        public static final String LS_MAJOR            = "L6017";
        public static final String LS_CRITICAL         = "L6014";

        public static final String LS_INFORMATIONAL    = "L6022";
        public static final String LS_OPERATIONAL      = "L6016";
        public static final String LS_INOPERATIVE      = "L6015";
        public static final String LS_DEGRADED         = "L6021";

        public static final String LS_TRANSACTION_TYPE = "L6039";
        public static final String LS_TYPE             = "L6048";

        public static final String LS_AGENT_READY      = "L6041";
        public static final String LS_QUERY_RECEIVED    = "L6042";
        public static final String LS_QUERY_FORWARDED   = "L6043";
        public static final String LS_RESPONSE_RECEIVED = "L6044";

        public static final String LS_DONE             = "L6055";
        public static final String LS_PROCESSING       = "L6056";

	public static final String LS_FILTERED         = "L6061";

	/**
	 * Report title keys, one pair each for the DHCP and DNS audit and event views.
	 */
	public static final String LS_TITLE_DHCP_AUDIT = "C1007";
	public static final String LS_TITLE_DHCP_EVENT = "C1008";

	public static final String LS_TITLE_DNS_AUDIT  = "C1009";
	public static final String LS_TITLE_DNS_EVENT  = "C1010";

}
