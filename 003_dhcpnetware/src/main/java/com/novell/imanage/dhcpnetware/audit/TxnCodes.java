/*
 * Shared protocol constants for the audit service, reached unqualified by the classes that
 * implement this interface. They cover the command codes given to Session.process, the search-key
 * ids, operators and link attributes used to build read requests, the severity and state values
 * decoded from entries, the status codes a reply returns, and string keys for localized labels.
 */
package com.novell.imanage.dns.audit;

/**
 * TxnCodes defines the command, search key, severity, state and error codes
 * of the audit transactions, and the keys of their localized strings.
 */

public interface TxnCodes {
  /**
   * Command codes passed as cmd to Session.process; the event-log read sends READ_COMMON once,
   * then READ_COMMON_NEXT with the same request bytes for each further reply.
   */
  int CSAT_PA_CMD_INITIATE = 1;
  int CSAT_PA_CMD_TERMINATE = 2;
  int CSAT_PA_CMD_GET_STATUS = 3;
  int CSAT_PA_CMD_SET_STATUS = 4;
  int CSAT_PA_CMD_GET_CONFIG = 5;
  int CSAT_PA_CMD_SET_CONFIG = 6;
  int CSAT_PA_CMD_GET_DATE = 7;
  int CSAT_PA_CMD_READ_COMMON = 8;
  int CSAT_PA_CMD_READ_COMMON_NEXT = 9;
  int MAX_PRODUCT_ID_LEN = 9;
  int CSAT_USER_NAME_LEN = 512;
  int CSAT_MAX_RESOURCE_NAME_LEN = 64;
  int CSAT_NODE_ADDR_LEN = 6;
  /**
   * Search key identifiers 0 to 14; CSAT_TOTAL_KEYS is their count, not a key.
   */
  byte CSAT_KeyAuditEntryType = 0;
  byte CSAT_KeyActivityNo = 1;
  byte CSAT_KeyAuditEventTime = 2;
  byte CSAT_KeyProductId = 3;
  byte CSAT_KeyUserName = 4;
  byte CSAT_KeyRecordNo = 5;
  byte CSAT_KeyResourceName1 = 6;
  byte CSAT_KeyResourceName2 = 7;
  byte CSAT_KeyResourceName3 = 8;
  byte CSAT_KeyResourceId1 = 9;
  byte CSAT_KeyResourceId2 = 10;
  byte CSAT_KeyResourceId3 = 11;
  byte CSAT_KeyNetAddr = 12;
  byte CSAT_KeyEventType = 13;
  byte CSAT_KeyEventId = 14;
  byte CSAT_TOTAL_KEYS = 15;
  /**
   * Comparison operators for a search key; no operator uses 0.
   */
  byte CSAT_OP_EQUAL = 1;
  byte CSAT_OP_GRTR = 2;
  byte CSAT_OP_LESS = 3;
  byte CSAT_OP_NOT_EQUAL = 4;
  byte CSAT_OP_GRTR_EQUAL = 5;
  byte CSAT_OP_LESS_EQUAL = 6;
  /**
   * Audit entry types; the DNS event-log read filters on CSAT_EVENTLOG.
   */
  int CSAT_LOGIN = 1;
  int CSAT_LOGOUT = 2;
  int CSAT_START_RSRC = 3;
  int CSAT_STOP_RSRC = 4;
  int CSAT_ADD_APPLIC_NAME = 5;
  int CSAT_AUDITLOG = 6;
  int CSAT_EVENTLOG = 7;
  /**
   * Link from each search key to the next; the DNS event-log search gives LASTKEY to its final key
   * and AND to the others.
   */
  byte CSAT_SEARCHATTR_LASTKEY = 0;
  byte CSAT_SEARCHATTR_AND = 1;
  byte CSAT_SEARCHATTR_OR = 2;
  /**
   * Severity values, read from resource id 2. MINOR and INFORMATIONAL share 0, so the two cannot
   * be told apart by value.
   */
  int CSAT_MINOR = 0;
  int CSAT_WARNING = 1;
  int CSAT_MAJOR = 2;
  int CSAT_CRITICAL = 3;
  int CSAT_INFORMATIONAL = 0;
  /**
   * State values stored in event records; the DNS handlers produce only 0 to 2.
   */
  int CSAT_OPERATIONAL = 0;
  int CSAT_INOPERATIVE = 1;
  int CSAT_DEGRADED = 2;
  int CSAT_AGENT_READY = 3;
  int CSAT_QUERY_RECEIVED = 4;
  int CSAT_QUERY_FORWARDED = 5;
  int CSAT_RESPONSE_RECEIVED = 6;
  /**
   * Values of separate fields can coincide: CSAT_DHCPAUDIT_START and CSAT_QUERY_RECEIVED are both
   * 4, so a value has meaning only next to its field.
   */
  int CSAT_DHCPAUDIT_START = 4;
  int CSAT_DHCPAUDIT_END = 5;
  /**
   * The lease-type values are distinct powers of two, so each occupies its own bit.
   */
  int CSAT_DHCPAUDIT_AUTOMATIC = 1;
  int CSAT_DHCPAUDIT_DYNAMIC = 2;
  int CSAT_DHCPAUDIT_IPCP = 4;
  int CSAT_DHCPAUDIT_MANUAL = 8;
  int CSAT_DHCPAUDIT_UNAUTHORIZED = 32;
  int CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC = 64;
  int CSAT_DHCPAUDIT_IP_EXCLUSION = 128;
  int CSAT_LOG_ACCESS_FAILED = 3;
  int CSAT_EXPIRATION_PROCESSING_ABORT = 9;
  int CSAT_PROTOCOL_ENGINE_READY = 2;
  int CSAT_FILE_TRANS_RECOVERED = 5;
  int CSAT_NDS_UPDATE_FAILED = 6;
  int CSAT_INTERNAL_FAULT_RECOVERED = 7;
  int CSAT_SUBNET_HAS_NO_MORE_ADDRESS = 8;
  /**
   * Status returned by Session.process; only CSAT_PA_OK keeps the event-log paging loop going, and
   * any other value ends it.
   */
  int CSAT_PA_OK = 0;
  int CSAT_PA_ERR_DB_NO_AT_FILE = 2359536;
  int CSAT_PA_ERR_FAIL_PARSE = 2359553;
  int CSAT_PA_ERR_UNKNOWN_COMMAND = 2359554;
  int CSAT_PA_ERR_INVALID_NLM_VERSION = 2359555;
  int CSAT_PA_ERR_RESPONSE_TOOBIG = 2359556;
  int CSAT_PA_ERR_UNKNOWN_AGENT = 2359557;
  int CSAT_PA_ERR_MEMORY_ALLOC = 2359558;
  int CSAT_PA_ERR_REGISTER_FAILED = 2359559;
  int CSAT_PA_ERR_ALREADY_REGISTERED = 2359560;
  int CSAT_PA_ERR_NOT_LOGIN = 2359561;
  int CSAT_PA_ERR_NO_RETURN_BUFFER = 2359562;
  int CSAT_PA_ERR_NO_REQUEST_BUFFER = 2359563;
  int CSAT_PA_ERR_UNKNOWN_CLIENT = 2359564;
  int CSAT_PA_ERR_NO_CONN_INFO = 2359565;
  int CSAT_PA_ERR_NO_RIGHTS = 2359566;
  int CSAT_PA_ERR_NO_KEYS = 2359567;
  int CSAT_PA_ERR_INVALID_FNAME = 2359568;
  int CSAT_PA_ERR_PARTIAL_COPIED = 2359569;
  int CSAT_PA_ERR_CANNOT_DELETE = 2359570;
  int CSAT_PA_ERR_GENERAL = 2424831;
  /**
   * String keys for localized labels; they are separate from the literal keys such as "Critical"
   * that RequestDNSEventLog passes to its lookups.
   */
  String LS_ENTRYTIME = "L6045";
  String LS_DESCRIPTION = "L6054";
  String LS_IPADDRESS = "L6046";
  String LS_DOMAIN_NAME = "L6047";
  String LS_MANUAL = "L6026";
  String LS_DYNAMIC = "L6024";
  String LS_AUTOMATIC = "L6023";
  String LS_UNAUTHORIZED = "L6027";
  String LS_FIX_HOST_DYNAMIC = "L6028";
  String LS_IP_EXCLUSION = "L6029";
  String LS_IPCP = "L6025";
  String LS_REALTIME = "L6031";
  String LS_DUMPED = "L6032";
  String LS_RELEASED = "L6036";
  String LS_LEASE_EXPIRED = "L6035";
  String LS_UI_ELIMINATED = "L6037";
  String LS_MOVED = "L6038";
  String LS_START = "L6033";
  String LS_END = "L6034";
  String LS_STARTING_DATE = "L6007";
  String LS_ENDING_DATE = "L6008";
  String LS_LEASE_TYPE = "L6012";
  String LS_SEVERITY = "L6009";
  String LS_STATE = "L6011";
  String LS_MINOR = "L6018";
  String LS_WARNING = "L6019";
  String LS_MAJOR = "L6017";
  String LS_CRITICAL = "L6014";
  String LS_INFORMATIONAL = "L6022";
  String LS_OPERATIONAL = "L6016";
  String LS_INOPERATIVE = "L6015";
  String LS_DEGRADED = "L6021";
  String LS_TRANSACTION_TYPE = "L6039";
  String LS_TYPE = "L6048";
  String LS_AGENT_READY = "L6041";
  String LS_QUERY_RECEIVED = "L6042";
  String LS_QUERY_FORWARDED = "L6043";
  String LS_RESPONSE_RECEIVED = "L6044";
  String LS_DONE = "L6055";
  String LS_PROCESSING = "L6056";
  String LS_FILTERED = "L6061";
  String LS_TITLE_DHCP_AUDIT = "C1007";
  String LS_TITLE_DHCP_EVENT = "C1008";
  String LS_TITLE_DNS_AUDIT = "C1009";
  String LS_TITLE_DNS_EVENT = "C1010";
}
