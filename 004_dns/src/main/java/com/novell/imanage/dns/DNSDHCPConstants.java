package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;

import java.util.Hashtable;

/**
 * Static holder for the shared string, char and int constants of the DNS/DHCP screens, plus one
 * lookup table filled once when the class is first loaded.
 */
public class DNSDHCPConstants
{
  
    /**
     * Does nothing; both arguments are ignored, and no constant depends on this call.
     */
    public void InitValues(String value, TaskContext context)
    {
    }
	
    // ////// START Common Constant Definitions //////
	// Common String Constants
	public static final String mStrDot = ".";

	public static final String mStrCurlyLeft = "{";

	public static final String mStrCurlyRight = "}";

	public static final String mStrSquaredLeft = "[";

	public static final String mStrSquaredRight = "]";

	public static final String mStrForwardSlash = "/";

	public static final String mStrSpace = " ";

	public static final String mStrBlank = "";

	/**
	 * Despite the name, this is a single backslash character, because the Java escape "\\" yields
	 * one character.
	 */
	public static final String mStrDoubleBackSlash = "\\";

	/**
	 * Same value as mStrEquals; either can be used.
	 */
	public static final String mStrEqual = "=";

	public static final String mStrTilde = "~";

	public static final String mStrExclamation = "!";

	public static final String mStrAtTheRate = "@";

	public static final String mStrHash = "#";

	public static final String mStrDollar = "$";

	public static final String mStrPercent = "%";

	public static final String mStrCaret = "^";

	public static final String mStrAmpersand = "&";

	public static final String mStrStar = "*";

	/**
	 * A round parenthesis, not a curly brace; the curly forms are mStrCurlyLeft and
	 * mStrCurlyRight.
	 */
	public static final String mStrOpenBrace = "(";

	public static final String mStrCloseBrace = ")";

	public static final String mStrHyphen = "-";

	public static final String mStrUnderScore = "_";

	public static final String mStrEquals = "=";

	public static final String mStrPlus = "+";

	public static final String mStrColon = ":";

	public static final String mStrSemiColon = ";";

	public static final String mStrComma = ",";

	public static final char mCharDot = '.';

	public static final char mCharUnderScore = '_';

	public static final char mCharHash = '#';

	// DNSDHCP import/export constants
	public static final String RR_SOA = "SOA";

	public static final String IN = "IN";

	/**
	 * The master zone file directive that sets the origin for relative names; the leading dollar
	 * sign is part of the keyword.
	 */
	public static final String ORIGIN = "$ORIGIN";

	
	// constants defined for export-download object

	/** Constant for Download directory location for DNS  */ 
	public static final String DNS_DIR = "DnsDownLoad";
	/** Constant for Download directory location for DHCP  */ 
	public static final String DHCP_DIR = "DhcpDownLoad";	
	/** Constant for Download DNS File Name */ 
	public static final String DNS_FILE_NAME = "dnsExportFile";
	/** Constant for Download DHCP File Name */ 
	public static final String DHCP_FILE_NAME = "dhcpExportFile";
	/** Constant for Download DNS error Log File Name */ 
	public static final String DNS_LOGFILE_NAME = "dnsImportLogFile";
	/** Constant for Download DHCP audit File Name */ 
	public static final String DHCP_AUDIT_FILE_NAME = "dhcpAuditFile";
	/** Constant for Download DHCP event File Name */ 
	public static final String DHCP_EVENT_FILE_NAME = "dhcEventFile"; 
	/** Constant for Download DNS audit File Name */ 
	public static final String DNS_AUDIT_FILE_NAME = "dnsAuditFile";
	/** Constant for Download DNS event File Name */ 
	public static final String DNS_EVENT_FILE_NAME = "dnsEventFile"; 
	/** Constant for maximum File Range */ 
	public static final int MAX_FILE_RANGE = 99; 
	
	/** Constant for acceptable extension of export file for DNS  */ 
	public static final String FILE_EXTENSION_TXT = "txt";
	/** Constant for acceptable extension of export file for DHCP  */ 
	public static final String FILE_EXTENSION_CFG = "cfg";	

	public static final String Secondary = "Secondary";

	public static final String Primary = "Primary";

	// Constants to be used for Search Screen and URL Keys for it
	public static final String SEARCH_CMD_TOKEN = "SearchToken";

	public static final String SEARCH_CMD_TOKEN_INIT = "SearchTokenInit";

	public static final String SEARCH_CMD_TOKEN_POST = "SearchTokenPost";

	public static final String SEARCH_CMD_TOKEN_UPDATE = "SearchTokenUpdate";

	public static final String SEARCH_CMD_TOKEN_SELECT_ALL = "SearchTokenSelectAll";

	public static final String SEARCH_CMD_TOKEN_RESTART = "SearchTokenRestart";

	// Constants to be used for Novell eDir Object Selector Button
	public static final String OS_ALL_CONTAINERS = "[containers]";

	/**
	 * Same value as mStrStar.
	 */
	public static final String OS_WILDCARD = "*";

	public static final String OS_ROOT_NAME = "[root]";

	public static final String OS_SEARCH_MODE = "Search";

	/** Type of OS Mode parameter */
	public static final String OS_MODE = "OS.Mode";

	/**
	 * The "OS." parameter names from here on share one prefix, so keep new selector keys in the
	 * same form to avoid clashing with other request parameters.
	 */
	public static final String OS_SEARCHSUBCONTAINERS_PARAM = "OS.SearchSubContainers";

	public static final String OS_SEARCHONSTARTUP_PARAM = "OS.SearchOnStartup";

	public static final String OS_BROWSE_MODE = "Browse";

	public static final String OS_LAST_CONTAINER_NAME = "OS.LastContainer";

	public static final String OS_TYPEFILTER_PARAM = "OS.TypeFilter";

	/** container */
	public static final String OS_CONTAINER_PARAM = "OS.Container";

	/** haashtable containing callback and controls */
	public static final String OS_INITIALCONTEXT_PARAM = "OS.InitialContext";

	/**
	 * html of the document that contains the OE button as serialized string
	 */
	public static final String OS_ANCHOR_DOC_STATE_PARAM = "OS.AnchorDocState";

	public static final String OS_CALLBACK_PARAM = "OS.CallBack";

	public static final String OS_CONTROL_PARAM = "OS.Control";

	public static final String OS_ANCHOR_NAME = "OS.Anchor";

	public static final String OS_RETURNING_TO_ANCHOR = "OS.ReturningToAnchor";

	/**
	 * The URI of the DHCP/DNS document that was replaced by the search. Needed
	 * to go back
	 */
	public static final String OS_ANCHOR_URI = "OS.AnchorURI";

	/** The anchor attributes needed to go back */
	public static final String OS_ANCHOR_URL_PARM = "OS.AnchorURLParm";

	/**
	 * The trailing space belongs to the prefix, so the text after it starts directly with the
	 * version.
	 */
	public static final String SERVER_VERSION_PREFIX = "Novell NetWare ";

	// ////// DNS-Bind Config keywords ///////

	public static final String PORT = "port";

	public static final String ORDER = "order";

	/**
	 * Padded with a space on each side, unlike PORT, so the keyword stays separate from its
	 * neighbours when joined into config text.
	 */
	public static final String PORT_W_SPACES = " port ";

	public static final String ADDRESS = "address";

	public static final String ADDRESS_W_SPACES = " address ";
		
	/**
	 * Together with the next two constants this gives the punctuation of a bracketed list, for
	 * example " {" + "a; b" + ";}".
	 */
	public static final String mStrCurlyLeft_b_space = " {";
	
	public static final String mStrCurlyRight_b_semicol = ";}";

	public static final String mStrSemiColon_e_space = "; ";
		
	public static final String QUERY_SOURCE = "query-source";
	
	public static final String RRSET_ORDER = "rrset-order";

	/**
	 * Holds the three characters '{', '}' and ';' as one string, not a single separator.
	 */
	public static final String mBracketedList_separator = "{};";

	public static final char mCharSpace = ' ';

	/**
	 * The NUL character, code 0, not the digit '0'; mStrZero is the digit as a string.
	 */
	public static final char mCharNull = '\0';

	public static final int CONST_ZERO = 0;

	public static final int CONST_ONE = 1;
	
	
	// ////// END Common Constant Definitions //////
	
	// ////// START Constants Tagged with map-option parser //////
	
	public static final String mForward = "forward";

	public static final String mAllowNotify = "allow-notify";

	public static final String mTransferSource = "transfer-source";		

	public static final String mStrZero = "0";

	public static final String mStrOne = "1";

	/** selected server name buttonID for remove button in server options */
	public static final String mRemoveAll = "bRemoveAll";

	/** selected server name buttonID for Add button in server options */
	public static final String mAddAll = "mAddAll";

	/** ID for Selected "Associated Keys" page */
	public static final String selAssociatedKeys = "selAssociatedKeys";

	/**
	 * ID for Selected "Available Keys" page Box in "Edit DNS Zone -> Security"
	 * option pane
	 */
	public static final String selAvailableKeys = "selAvailableKeys";

	/** ID for Selected "Allow Recursion" page */
	public static final String selAllowRecursion = "selAllowRecursion";

	/** ID for Selected "Query Policy" page */
	public static final String selQueryFilter = "selQueryFilter";

	/** ID for Selected "Zone Out Policy" page */
	public static final String selZoneOutFilter = "selZoneOutFilter";

	/** ID for Selected "Also Notify" page */
	public static final String selAlsoNotify = "selAlsoNotify";

	/** ID for Selected "Update Policy Option" page */
	public static final String selUpdatePolicy = "selUpdatePolicy";

	/** ID for Selected "Allow Update Policy Option" page */
	public static final String selAllowUpdate = "selAllowUpdate";

	/** ID for Selected "Blacklist add remove" page */
	public static final String selBlacklistServer = "selBlacklistServer";

	/** ID for Selected "Maximum Cache size" text field value */
	public static final String txtMaxCacheSize = "txtMaxCacheSize";

	/** ID for Selected "Maximum Recursive Lookup" text field value */
	public static final String txtMaxRecursionLookups = "txtMaxRecursionLookups";

	/**
	 * The parameter name --> used to know how many extra data value are there
	 * for a selected add option
	 */
	public static final String HTMLPARAM_OPTIONDATACOUNT = "dataCount";

	/**
	 * The parameter name --> used to pass the data values of a selected add
	 * option along with their indices
	 */
	public static final String HTMLPARAM_OPTIONDATAVALUE = "dataValue";

	/**
	 * For keeping a a track about the type of add option which a user had
	 * selected
	 */
	public static final String HTMLPARAM_SELDNSOPTION = "selectedOptions";

	// ------ The type of Add Option data for Predefined or user defined

	/**
	 * Used to determine the data needed to associated with this predefined
	 * option - bacause of any unknown reasons, parsing failed, or illegal state
	 */		
	public static final int ADD_OPTION_TYPE_ILLEGAL = -1;

	/**
	 * Used to determine the data needed to associated with this predefined
	 * option - an ASCII TEXT FIELD
	 */
	public static final int ADD_OPTION_TYPE_ASCII = 0;

	/**
	 * Used to determine the data needed to associated with this predefined
	 * option - a LIST of TEXT FIELDs
	 */
	public static final int ADD_OPTION_TYPE_ASCIILIST = 1;

	/**
	 * Used to determine the data needed to associated with this predefined
	 * option - one INTEGER field
	 */
	public static final int ADD_OPTION_TYPE_INTEGER = 2;

	/**
	 * Used to determine the data needed to associated with this predefined
	 * option - one BOOLEAN field
	 */
	public static final int ADD_OPTION_TYPE_BOOLEAN = 3;

	/**
	 * Used to determine the data needed to associated with this predefined
	 * option - a KEYWORD along with FIELDs of it
	 */
	public static final int ADD_OPTION_TYPE_CHOICE = 4;

	/** Used to determine the data needed to associated with this predefined
	 * option - a KEYWORD along with a list of address/ACL name/keywords
	 */
	public static final int ADD_OPTION_TYPE_ADDRESSMATCH = 5;
	
	/** Used to determine the data needed to associated with this predefined
	 * option - a KEYWORD along with a list of address/ACL name/keywords port
	 */
	public static final int ADD_OPTION_TYPE_ADDRESSMATCH_PORT = 6;

	/** Used to determine the data needed to associated with this predefined
	 * option - a KEYWORD along with special query taget name* field
	 */
	public static final int ADD_OPTION_TYPE_SPECIAL_QTN = 7;
	
	/** a static reference to hold the Cache Info of Various Add-Options **/
	public static final Hashtable htAllAddOptionsHTT=new Hashtable();
	
	/**
	 * Runs once when the class loads. Keys are the decimal strings of the option types, so look up
	 * with String.valueOf(type), for example "2" for ADD_OPTION_TYPE_INTEGER. A boxed int key
	 * never matches. The table is public and mutable, so any put affects every user.
	 */
	static 
	{
		
		// ASCII maps to an empty string, not null, because Hashtable rejects null values; a lookup
		// can therefore tell "no value" ("") apart from "no entry" (null).
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_ASCII) ,
				"");
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_ASCIILIST) ,
		"dns.DNSSrvOptStringList");
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_INTEGER) ,
		"dns.DNSSrvOptInt");
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_BOOLEAN) ,
		"dns.DNSSrvOptBoolean");
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_CHOICE) ,
		"dns.DNSSrvOptChoice");
		
		// Only types 0 to 5 and 7 are put here. ADD_OPTION_TYPE_ADDRESSMATCH_PORT (6) and
		// ADD_OPTION_TYPE_ILLEGAL (-1) have no entry, so get returns null for them.
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_ADDRESSMATCH) ,
		"dns.DNSSrvOptAddressMatch");					 
		
		htAllAddOptionsHTT.put(String.valueOf(DNSDHCPConstants.ADD_OPTION_TYPE_SPECIAL_QTN) ,
		"dns.DNSSrvOptQTN");
	}

	// ////// END Constants Tagged with map-option parser //////
	
	
}
