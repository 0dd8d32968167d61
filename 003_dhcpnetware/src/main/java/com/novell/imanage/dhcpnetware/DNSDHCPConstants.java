package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;

import java.util.Hashtable;

public class DNSDHCPConstants {

	// ***SPECIAL CHARACTERS***
	public static final String mStrDot = ".";
	public static final String mStrCurlyLeft = "{";
	public static final String mStrCurlyRight = "}";
	public static final String mStrSquaredLeft = "[";
	public static final String mStrSquaredRight = "]";
	public static final String mStrForwardSlash = "/";
	public static final String mStrSpace = " ";
	public static final String mStrBlank = "";
	public static final String mStrDoubleBackSlash = "\\";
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
	public static final String RR_SOA = "SOA";
	public static final String IN = "IN";
	public static final String ORIGIN = "$ORIGIN";

	public static final String DNS_DIR = "DnsDownLoad";
	public static final String DHCP_DIR = "DhcpDownLoad";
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
	
	public static final String Secondary = "Secondary";
	public static final String Primary = "Primary";

	public static final String SEARCH_CMD_TOKEN = "SearchToken";
	public static final String SEARCH_CMD_TOKEN_INIT = "SearchTokenInit";
	public static final String SEARCH_CMD_TOKEN_POST = "SearchTokenPost";
	public static final String SEARCH_CMD_TOKEN_UPDATE = "SearchTokenUpdate";
	public static final String SEARCH_CMD_TOKEN_SELECT_ALL = "SearchTokenSelectAll";
	public static final String SEARCH_CMD_TOKEN_RESTART = "SearchTokenRestart";

	// ***ObjectSelection Constants***
	public static final String OS_ALL_CONTAINERS = "[containers]";
	public static final String OS_WILDCARD = "*";
	public static final String OS_ROOT_NAME = "[root]";
	public static final String OS_SEARCH_MODE = "Search";
	public static final String OS_MODE = "OS.Mode";
	public static final String OS_SEARCHSUBCONTAINERS_PARAM = "OS.SearchSubContainers";
	public static final String OS_SEARCHONSTARTUP_PARAM = "OS.SearchOnStartup";
	public static final String OS_BROWSE_MODE = "Browse";
	public static final String OS_LAST_CONTAINER_NAME = "OS.LastContainer";
	public static final String OS_TYPEFILTER_PARAM = "OS.TypeFilter";
	public static final String OS_CONTAINER_PARAM = "OS.Container";
	public static final String OS_INITIALCONTEXT_PARAM = "OS.InitialContext";
	public static final String OS_ANCHOR_DOC_STATE_PARAM = "OS.AnchorDocState";
	public static final String OS_CALLBACK_PARAM = "OS.CallBack";
	public static final String OS_CONTROL_PARAM = "OS.Control";
	public static final String OS_ANCHOR_NAME = "OS.Anchor";
	public static final String OS_RETURNING_TO_ANCHOR = "OS.ReturningToAnchor";
	public static final String OS_ANCHOR_URI = "OS.AnchorURI";
	public static final String OS_ANCHOR_URL_PARM = "OS.AnchorURLParm";

	public static final String SERVER_VERSION_PREFIX = "Novell NetWare ";

	// ****ACL Constants****
	public static final String PORT = "port";
	public static final String ORDER = "order";
	public static final String PORT_W_SPACES = " port ";
	public static final String ADDRESS = "address";
	public static final String ADDRESS_W_SPACES = " address ";
	public static final String mStrCurlyLeft_b_space = " {";
	public static final String mStrCurlyRight_b_semicol = ";}";
	public static final String mStrSemiColon_e_space = "; ";

	// **** BulletList Constants ****
	public static final String QUERY_SOURCE = "query-source";
	public static final String RRSET_ORDER = "rrset-order";
	public static final String mBracketedList_separator = "{};";

	// **** Miscellaneous ****
	public static final char mCharSpace = ' ';
	public static final char mCharNull = '\u0000';

	public static final int CONST_ZERO = 0;
	public static final int CONST_ONE = 1;
	public static final String mForward = "forward";
	public static final String mAllowNotify = "allow-notify";
	public static final String mTransferSource = "transfer-source";
	public static final String mStrZero = "0";
	public static final String mStrOne = "1";
	public static final String mRemoveAll = "bRemoveAll";
	public static final String mAddAll = "mAddAll";
	public static final String selAllowRecursion = "selAllowRecursion";
	public static final String selQueryFilter = "selQueryFilter";
	public static final String selZoneOutFilter = "selZoneOutFilter";
	public static final String selAlsoNotify = "selAlsoNotify";
	public static final String selBlacklistServer = "selBlacklistServer";
	public static final String txtMaxCacheSize = "txtMaxCacheSize";
	public static final String txtMaxRecursionLookups = "txtMaxRecursionLookups";
	public static final String selUpdateFilter = "selUpdateFilter";

	// Additional Options Related Constants
	public static final String HTMLPARAM_OPTIONDATACOUNT = "dataCount";
	public static final String HTMLPARAM_OPTIONDATAVALUE = "dataValue";
	public static final String HTMLPARAM_SELDNSOPTION = "selectedOptions";

	// Maps an additional option type to the name of its handler class
	public static final Hashtable htAllAddOptionsHTT;

	public static final int ADD_OPTION_TYPE_ILLEGAL = -1; // illegal
	public static final int ADD_OPTION_TYPE_ASCII = 0;
	public static final int ADD_OPTION_TYPE_ASCIILIST = 1;
	public static final int ADD_OPTION_TYPE_INTEGER = 2;
	public static final int ADD_OPTION_TYPE_BOOLEAN = 3;
	public static final int ADD_OPTION_TYPE_CHOICE = 4;
	public static final int ADD_OPTION_TYPE_ADDRESSMATCH = 5;
	public static final int ADD_OPTION_TYPE_ADDRESSMATCH_PORT = 6;
	public static final int ADD_OPTION_TYPE_SPECIAL_QTN = 7;

	static {
		htAllAddOptionsHTT = new Hashtable();
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_ASCII), "");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_ASCIILIST), "dhcpnetware.DNSSrvOptStringList");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_INTEGER), "dhcpnetware.DNSSrvOptInt");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_BOOLEAN), "dhcpnetware.DNSSrvOptBoolean");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_CHOICE), "dhcpnetware.DNSSrvOptChoice");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_ADDRESSMATCH), "dhcpnetware.DNSSrvOptAddressMatch");
		htAllAddOptionsHTT.put(String.valueOf(ADD_OPTION_TYPE_SPECIAL_QTN), "dhcpnetware.DNSSrvOptQTN");
	}

	public void InitValues(String strFileName, TaskContext taskcontext) {
	}
}
