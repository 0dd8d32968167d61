package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;

import java.util.Hashtable;

/**
 * Collects Constants for this package
 */

public  class DNSDHCPConstants
{

	/**
	 * String forms of single punctuation characters, so builders and parsers in this package share
	 * the same literals.
	 */
	static public final String mStrDot  = ".";
	static public final String mStrCurlyLeft  = "{";
	static public final String mStrCurlyRight = "}";
	static public final String mStrSquaredLeft  = "[";
	static public final String mStrSquaredRight = "]";
	static public final String mStrForwardSlash = "/";
	static public final String mStrSpace = " ";
	static public final String mStrBlank = "";
	/**
	 * Despite the name, the Java literal "\\" is one backslash character, so this value has length
	 * 1.
	 */
	static public final String mStrDoubleBackSlash = "\\";
	/**
	 * mStrEqual and mStrEquals both hold "=" and can be used interchangeably.
	 */
	static public final String mStrEqual = "=";
	static public final String mStrTilde = "~";
	static public final String mStrExclamation = "!";
	static public final String mStrAtTheRate = "@";
	static public final String mStrHash = "#";
	static public final String mStrDollar = "$";
	static public final String mStrPercent = "%";
	static public final String mStrCaret = "^";
	static public final String mStrAmpersand = "&";
	static public final String mStrStar = "*";
	static public final String mStrOpenBrace = "(";
	static public final String mStrCloseBrace = ")";
	static public final String mStrHyphen = "-";
	static public final String mStrUnderScore = "_";
	static public final String mStrEquals = "=";
	static public final String mStrPlus = "+";
	static public final String mStrColon = ":";
	static public final String mStrSemiColon = ";";
	static public final String mStrComma = ",";

	/**
	 * char counterparts of mStrDot, mStrUnderScore and mStrHash, for use with charAt and indexOf
	 * comparisons.
	 */
	static public final char mCharDot = '.';
	static public final char mCharUnderScore = '_';
	static public final char mCharHash = '#';

	static public final String RR_SOA = "SOA";
	static public final String IN = "IN";
	/**
	 * Zone-file tokens. ORIGIN includes its leading "$", so it compares equal to the directive
	 * exactly as written in a file.
	 */
	static public final String ORIGIN = "$ORIGIN";


	//downloadfile
	public static final String DNS_DIR = "DnsDownLoad";
	public static final String DHCP_DIR = "DhcpDownLoad";

	/**
	 * Base names for export, log, audit and event files written under DNS_DIR or DHCP_DIR.
	 * Extensions are kept separately in FILE_EXTENSION_TXT and FILE_EXTENSION_CFG.
	 */
	public static final String DNS_FILE_NAME = "dnsExportFile";
	public static final String DHCP_FILE_NAME = "dhcpExportFile";
	public static final String DNS_LOGFILE_NAME = "dnsImportLogFile";
	public static final String DHCP_AUDIT_FILE_NAME = "dhcpAuditFile";
	public static final String DHCP_EVENT_FILE_NAME = "dhcEventFile";
	public static final String DNS_AUDIT_FILE_NAME = "dnsAuditFile";
	public static final String DNS_EVENT_FILE_NAME = "dnsEventFile";

	public static final int MAX_FILE_RANGE = 99;
    public static final String FILE_EXTENSION_TXT = "txt";
	public static final String FILE_EXTENSION_CFG = "cfg";
	

	static public final String Secondary = "Secondary";
	static public final String Primary = "Primary";

	static public final String SEARCH_CMD_TOKEN = "SearchToken";
	static public final String SEARCH_CMD_TOKEN_INIT = "SearchTokenInit";
	static public final String SEARCH_CMD_TOKEN_POST = "SearchTokenPost";
	static public final String SEARCH_CMD_TOKEN_UPDATE = "SearchTokenUpdate";
	static public final String SEARCH_CMD_TOKEN_SELECT_ALL = "SearchTokenSelectAll";
	static public final String SEARCH_CMD_TOKEN_RESTART = "SearchTokenRestart";

    // object search parameters
	public static final String OS_ALL_CONTAINERS = "[containers]"; // The string to use when searching all sub-containers in the selected container

	public static final String OS_WILDCARD = "*"; // Wildcard used in searches

	public static final String OS_ROOT_NAME = "[root]"; // The display name used for the root of the tree

	public static final String OS_SEARCH_MODE = "Search"; // The mode used when doing a search

	public static final String OS_MODE = "OS.Mode"; // The mode (tells whether doing a browse or a search)

	public static final String OS_SEARCHSUBCONTAINERS_PARAM = "OS.SearchSubContainers"; // parameter flag to control whether sub-containers will be searched

	public static final String OS_SEARCHONSTARTUP_PARAM = "OS.SearchOnStartup"; // parameter flag to control whether contents search is done on startup

	public static final String OS_BROWSE_MODE = "Browse"; // The mode used when doing a browse

	public static final String OS_LAST_CONTAINER_NAME = "OS.LastContainer"; // contains the name of the last context succesfully browsed to

	public static final String OS_TYPEFILTER_PARAM = "OS.TypeFilter"; // The object type filter to be used in the current browse operation

	public static final String OS_CONTAINER_PARAM = "OS.Container"; // Contains the name of the current context

	public static final String OS_INITIALCONTEXT_PARAM = "OS.InitialContext"; // Contains the name of the initial context

	public static final String OS_ANCHOR_DOC_STATE_PARAM = "OS.AnchorDocState"; // used to pass saved document state

	public static final String OS_CALLBACK_PARAM = "OS.CallBack"; // used to get/set the call back object

	// Returning parameters
	public static final String OS_CONTROL_PARAM = "OS.Control"; // control string used to determine outcome

	public static final String OS_ANCHOR_NAME = "OS.Anchor";	// Used to restore the anchor

	public static final String OS_RETURNING_TO_ANCHOR = "OS.ReturningToAnchor";	// Whether returning to a saved anchor

	public static final String OS_ANCHOR_URI = "OS.AnchorURI";

	public static final String OS_ANCHOR_URL_PARM = "OS.AnchorURLParm";

    /**
     * The trailing space is part of the prefix, so a match also requires the space before the
     * version text.
     */
    static public final String   SERVER_VERSION_PREFIX = "Novell NetWare ";


	// server configuration keywords and separators
	static public final  String   PORT =  "port";
	static public final  String   ORDER =  "order";
	/**
	 * Space-padded variants of PORT and ADDRESS. Change the bare and padded forms together so they
	 * keep naming the same keyword.
	 */
	static public final  String   PORT_W_SPACES =  " port ";
	static public final  String   ADDRESS =  "address";
	static public final  String   ADDRESS_W_SPACES =  " address ";
	/**
	 * Fragments used around bracketed lists: " {" carries a leading space, ";}" puts the semicolon
	 * before the closing brace, and "; " ends with a space.
	 */
	static public final String mStrCurlyLeft_b_space  = " {";
	static public final String mStrCurlyRight_b_semicol = ";}";
	static public final String mStrSemiColon_e_space = "; ";
	static public final String  QUERY_SOURCE = "query-source";
	static public final String  RRSET_ORDER = "rrset-order";



	/**
	 * Joins the three single-character constants in order, giving "{};".
	 */
	static public final String mBracketedList_separator = mStrCurlyLeft + mStrCurlyRight + mStrSemiColon ;
	static public final char mCharSpace = ' ';


	static public final String mStrZero = "0";
	static public final String mStrOne = "1";

	/**
	 * int counterparts of mStrZero and mStrOne.
	 */
	static public final int CONST_ZERO = 0;
	static public final int CONST_ONE = 1;

	public static final String mForward = "forward";
	public static final String mAllowNotify = "allow-notify";

	public static final String mTransferSource = "transfer-source";

	 /**
	  * The NUL character with code point 0, not the digit '0'.
	  */
	 public static final char mCharNull = 0;

	// HTML form control names
	static public final  String   mRemoveAll =  "bRemoveAll";
	static public final  String   mAddAll =  "mAddAll";
	static public final  String   selAllowRecursion =  "selAllowRecursion";
	static public final  String   selQueryFilter =  "selQueryFilter";
	static public final  String   selZoneOutFilter =  "selZoneOutFilter";
	static public final  String   selAlsoNotify =  "selAlsoNotify";
	static public final  String   selBlacklistServer =  "selBlacklistServer";
	static public final  String   txtMaxCacheSize =  "txtMaxCacheSize";
	static public final  String   txtMaxRecursionLookups =  "txtMaxRecursionLookups";
	static public final  String   selUpdateFilter =  "selUpdateFilter";

	/**
	 * Name of the HTML form parameter holding the option data count.
	 */
	public static final String  HTMLPARAM_OPTIONDATACOUNT = "dataCount";

	/**
	 * Name of the HTML form parameter holding the option data value.
	 */
	public static final String  HTMLPARAM_OPTIONDATAVALUE = "dataValue";

	/**
	 * Name of the HTML form parameter holding the selected options.
	 */
	public static final String  HTMLPARAM_SELDNSOPTION = "selectedOptions";


	//
	// Additional option types and the names registered for them
	//
	public static final int ADD_OPTION_TYPE_ILLEGAL = -1;
	/**
	 * Type codes run consecutively from 0. ADD_OPTION_TYPE_ILLEGAL (-1) lies outside that range.
	 */
	public static final int ADD_OPTION_TYPE_ASCII = 0;
	public static final int ADD_OPTION_TYPE_ASCIILIST = 1;
	public static final int ADD_OPTION_TYPE_INTEGER = 2;
	public static final int ADD_OPTION_TYPE_BOOLEAN = 3;
	public static final int ADD_OPTION_TYPE_CHOICE = 4;
	public static final int ADD_OPTION_TYPE_ADDRESSMATCH = 5;
	public static final int ADD_OPTION_TYPE_ADDRESSMATCH_PORT = 6;
	public static final int ADD_OPTION_TYPE_SPECIAL_QTN = 7;
	/**
	 * Keyed by the decimal string of a type code. For example, ADD_OPTION_TYPE_INTEGER (2) is
	 * stored under "2", so look it up with String.valueOf(type) rather than an Integer. The static
	 * block fills it once, when the class is initialized.
	 */
	public static final Hashtable htAllAddOptionsHTT = new Hashtable();
	static
	{
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_ASCII), "");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_ASCIILIST), "dnsdhcp.DNSSrvOptStringList");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_INTEGER), "dnsdhcp.DNSSrvOptInt");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_BOOLEAN), "dnsdhcp.DNSSrvOptBoolean");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_CHOICE), "dnsdhcp.DNSSrvOptChoice");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_ADDRESSMATCH), "dnsdhcp.DNSSrvOptAddressMatch");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_SPECIAL_QTN), "dnsdhcp.DNSSrvOptQTN");

	}

	/**
	 * Not implemented.
	 * @param appType
	 * @param ctx
	*/
	public void InitValues(String appType, TaskContext ctx){}
}
