/*
 * Constants for reading and writing gateway volume settings: line separators and marker strings
 * for entries in a startup command file, command and option words, parameter name tables with
 * matching type and default tables, and return codes. The gy-level and mount-level tables are
 * parallel arrays, so names[i], types[i] and defaults[i] describe one parameter. Adding a
 * parameter means inserting it at the same position in all three arrays and raising the matching
 * count constant. The array references are final, but their elements can still be changed by any
 * caller, and such a change is seen by every user.
 */
package com.novell.imanage.nfsgy.Tasks;

public interface NFSGYParams
{
	public static final char OBJECT_NAME_SEPARATOR = 46; // dot(.)
	public static final String LINE_SEPARATOR = "\r\n";
	public static final String LIST_DELIMITER = ";";
	/**
	 * Only the line-feed, which is the last character of LINE_SEPARATOR, so a text split on it
	 * alone keeps the carriage return at the end of each piece.
	 */
	public static final char LINE_SEPARATOR_CHAR = (char)10;
	/**
	 * Character form of LIST_DELIMITER, for char-based searches.
	 */
	public static final char LIST_DELIMITER_CHAR = (char)59;
	public static final String COMMENT_DELIMITER = "#";
	public static final String DISABLED_DELIMITER = "#";
	public static final String MOUNTING_DELIMITER = "$";
	public static final String UNMOUNTING_DELIMITER = "!";
	public static final String EXTERNAL_COMMAND_DELIMITER = "*";
	public static final String DISMOUNTED_DELIMITER = "@";
	/**
	 * Character form of DISABLED_DELIMITER, which uses the same sign as COMMENT_DELIMITER, so a
	 * leading '#' alone cannot tell a comment from a disabled entry.
	 */
	public static final char DISABLED_CHAR = (char)35;
	public static final String GY_START = "gystart";
	public static final String GY_STOP = "gystop";
	public static final String GY_START_COMMAND = "nfsgy";
	public static final String MOUNT_COMMAND = "gymount";
	public static final String DISMOUNT_COMMAND = "gyumount";
	public static final String REMOVE_OPTION = "-remove";
	public static final String DISABLE_OPTION = "-disable";
	public static final String PARAM_SPECIFIER = "-";
	public static final String NCF_LOCATION = "sys/system/gystart.ncf";
	public static final String NCF_TEMPLATE_LOCATION = "sys/etc/nfsgy/GystartTemplate.txt";
	public static final String GYNLM_NAME = "nfsgy.nlm";

	/**
	 * Must equal gyLevelParamNames.length (7), and MOUNT_PARAMS_COUNT must equal
	 * mountLevelParamNames.length (33); the matching type and default arrays have the same
	 * lengths.
	 */
	public static final int GY_PARAMS_COUNT = 7;
	public static final int MOUNT_PARAMS_COUNT = 33;

	/**
	 * Equals Integer.MAX_VALUE, and MAX_NUMBER_LENGTH is its digit count, so a digit string longer
	 * than 10 cannot fit in an int, though a 10-digit one can still exceed it.
	 */
	public static final int MAX_NUMBER = 2147483647; //(0x7FFFFFFF)
	public static final int MAX_NUMBER_LENGTH = 10; // (length of 2147483647)

	// PARAMETER TYPES
	public static final int NAME = 10;
	public static final int NUMBER = 20;
	public static final int BOOLEAN = 30;
	public static final int IPADDR = 40;
	public static final int PERMISSION = 50;
	public static final int PATH = 60;
	/**
	 * The type codes are distinct values, used in the type tables below to pick the kind of each
	 * parameter.
	 */
	public static final int DISCRETE_NUMBERS_NFSVER = 61;
	public static final int DISCRETE_NUMBERS_LOGLVL = 62;
	public static final int NON_ZERO_NUMBER = 63;
	public static final int RANGE_8_TO_128 = 64;
	public static final int RANGE_8_TO_INTMAX = 65;
	public static final int RANGE_4_TO_32 = 66;
	public static final int SHADOW_VOLUME_NAME = 67;
	public static final int VOLUME_NAME = 68;
	public static final int CODE_PAGE=69;
	// PARAMETER POSITIONS IN MOUNTLEVEL PARAMETER ARRAY
	public static final int VOLUME_STATUS_INDEX = 0;
	public static final int VOLUME_NAME_INDEX = 1;
	public static final int IPADDR_INDEX = 2;
	public static final int SHARED_PATH_INDEX = 3;
	/**
	 * Position of shadowVolume in mountLevelParamNames, counting volumeStatus as 0.
	 */
	public static final int SHADOW_VOLUME_INDEX = 16;

	/**
	 * shadowVolume comes first in gyLevelParamNames.
	 */
	public static final int SHADOW_VOLUME_INDEX_INGYLIST = 0;

	public static final int ACTUAL_PARAMS_START_INDEX = VOLUME_STATUS_INDEX + 1;
	/**
	 * For mount arrays, starting at 1 skips volumeStatus, and starting at 4 also skips volumeName,
	 * IPAddress and sharedPath.
	 */
	public static final int OTHER_PARAMS_START_INDEX = SHARED_PATH_INDEX + 1; // index from which parameters other than volume status, volume name, ip address, shared path follow


	public static final String PARAM_EFFECTIVE_READ_SIZE = "effectiveReadSize";
	public static final String PARAM_EFFECTIVE_WRITE_SIZE = "effectiveWriteSize";
	public static final String PARAM_EFFECTIVE_RPC_TIMEOUT = "effectiveRPCTimeOut";
	public static final String PARAM_EFFECTIVE_MOP="effectiveMOP";
	public static final String PARAM_DYNAMIC_MOP = "dynamicMOP";
	public static final String PARAM_MOUNT_ON_STARTUP = "mountOnStartup";
	public static final String PARAM_READ_SIZE = "readSize";
	public static final String PARAM_WRITE_SIZE = "writeSize";
	public static final String PARAM_RPC_TIMEOUT = "rpcTimeout";
	public static final String PARAM_MOP = "maxOutstandingPackets";
	public static final String PARAM_NFS_VERSION="nfsVersion";
	public static final String PARAM_ENTRY_IN_NCF = "entryInNCF";
	public static final String PARAM_NO_ENTRY_IN_NCF = "noEntryInNCF";
	public static final String PARAM_SHOW_DOT_FILES = "showDotFiles";
	public static final String PARAM_HIDE_DOT_FILES = "hideDotFiles";
	public static final String PARAM_CODE_PAGE = "codePage";

	/**
	 * The gy-level defaults "8", "8" and "4" for the sizes match the lower number in the names of
	 * their types RANGE_8_TO_128, RANGE_8_TO_INTMAX and RANGE_4_TO_32.
	 */
	public static final String[] gyLevelParamNames= {"shadowVolume", "shadowCacheSize", "pageCacheSize", "logFileSize", "logLevel", "logVerbose", "logFlushImmediate"};
	public static final String[] mountLevelParamNames = {"volumeStatus", "volumeName", "IPAddress", "sharedPath", "nfsVersion", "readSize", "writeSize", "maxOutstandingPackets", "mountUID", "mountGID", "anonUID", "anonGID", "rpcTimeout", "rpcRetries", "logLevel", "logVerbose", "shadowVolume", "dirCompFreq", "umask", "readOnly", "tossMetadata", "lowerCaseUnixNames", "dynamicRpcTimeout", "forceAnonUidGid", "effectiveReadSize", "effectiveWriteSize", "entryInNCF", "effectiveRPCTimeOut", "effectiveMOP", "dynamicMOP", "mountOnStartup", "showDotFiles","codePage"};

	/**
	 * Names that occur in both the gy-level and the mount-level list.
	 */
	public static final String[] commonParamsNames = {"shadowVolume","logVerbose","logLevel"};

	public static final String PARAM_READ_WRITE = "readWrite";
	public static final String PARAM_NO_TOSSMETADATA="noTossMetaData";
	public static final String PARAM_LOGNONVERBOSE= "logNonVerbose";
	public static final String PARAM_NO_DYNAMIC_RPC_TIMEOUT = "noDynamicRpcTimeout";
	public static final String PARAM_NO_FORCE_ANON_UIDGID = "noForceAnonUidGid";
	public static final String PARAM_NO_LOWERCASE_UNIXNAMES = "noLowerCaseUnixNames";
	public static final String PARAM_NO_DYNAMIC_MOP = "noDynamicMOP";

	/**
	 * Each pair is a parameter name followed by its opposite word. Every first member is in
	 * mountLevelParamNames, and no second member is.
	 */
	public static final String[][] boolParamNames = {{"readOnly", "readWrite"},{"tossMetadata","noTossMetaData"},{"logVerbose", "logNonVerbose"},{"dynamicRpcTimeout", "noDynamicRpcTimeout"},{"forceAnonUidGid", "noForceAnonUidGid"},{"lowerCaseUnixNames", "noLowerCaseUnixNames"},{"entryInNCF", "noEntryInNCF"},{"dynamicMOP", "noDynamicMOP"},{"showDotFiles","hideDotFiles"}};
	/**
	 * Pairs a configured size or timing parameter with its effective counterpart; every second
	 * member is also listed in nonWritableParameters.
	 */
	public static final String[][] dynamicParameterNames = {{"readSize","effectiveReadSize"},{"writeSize","effectiveWriteSize"},{"maxOutstandingPackets","effectiveMOP"},{"rpcTimeout","effectiveRPCTimeOut"}};

	public static final String[] nonWritableParameters = {"effectiveWriteSize", "effectiveReadSize", "effectiveRPCTimeOut", "effectiveMOP", "mountOnStartup"};
	public static final String[] nonWritableV2Parameters = {"readSize","writeSize"};
	public static final String[] nonWritableFileParameters = {"entryInNCF"};

	public static final int[] gyLevelParamTypes = {SHADOW_VOLUME_NAME, RANGE_8_TO_128, RANGE_8_TO_INTMAX, RANGE_4_TO_32, DISCRETE_NUMBERS_LOGLVL, BOOLEAN, BOOLEAN};
	/**
	 * Index i gives the kind of mountLevelParamNames[i]; for example, index 5 is readSize, typed
	 * RANGE_4_TO_32, with default "32" at index 5 below.
	 */
	public static final int[] mountLevelParamTypes= {NAME, VOLUME_NAME, IPADDR, PATH, DISCRETE_NUMBERS_NFSVER, RANGE_4_TO_32, RANGE_4_TO_32, NON_ZERO_NUMBER, NUMBER, NUMBER, NUMBER, NUMBER, NON_ZERO_NUMBER, NON_ZERO_NUMBER, DISCRETE_NUMBERS_LOGLVL, BOOLEAN, SHADOW_VOLUME_NAME, NUMBER, PERMISSION, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, RANGE_4_TO_32, RANGE_4_TO_32, BOOLEAN, NON_ZERO_NUMBER, NON_ZERO_NUMBER, BOOLEAN, BOOLEAN, BOOLEAN,CODE_PAGE};
	public static final String[] gyLevelDefaultParamValues = {"SYS","8","8","4","1","FALSE","FALSE"};
	/**
	 * The empty strings at indexes 1 to 3 give volumeName, IPAddress and sharedPath no default.
	 * Booleans are written as upper-case TRUE or FALSE.
	 */
	public static final String[] mountLevelDefaultParamValues = {"Enabled","","","","3","32","32","8","0","1","55555","55555","1","5","1","FALSE","SYS","30","022","FALSE","FALSE","FALSE","TRUE","FALSE","4","4","FALSE","1000","8","FALSE","FALSE","TRUE","default"};


	public static final int nfsVersCount = 2;
	/**
	 * nfsVersCount and logLvlsCount equal the lengths of these value lists and must be kept in
	 * step with them.
	 */
	public static final int[] validNFSVersionValues = {2, 3};

	public static final int logLvlsCount = 5;
	public static final int[] validLogLevelValues = {0, 1, 2, 4, 8};

	// return codes from functions
	public static final int NO_NFSGY_ENTRY = 1;
	public static final int MULTIPLE_NFSGY_ENTRY = 2;
	public static final int GYMOUNT_ENTRY_CORRUPTED = 3;
	public static final int DUPLICATE_GY_VOLUME = 4;
	public static final int UNKNOWN_ENTRY = 5;
	public static final int GY_VOLUME_ALREADY_EXISTS = 6;
	public static final int INVALID_CHAR_IN_VOLNAME = 7;
	public static final int VOL_NAME_RESERVED = 8;
	public static final int VOL_NAME_LENGTH = 9;
	/**
	 * These codes reuse the values 1 to 3 from the group above, so a returned value can only be
	 * read by knowing which group the method returns.
	 */
	public static final int ERROR_GENERAL_GYSTART = 1;
	public static final int ERROR_OLD_GY_VERSION = 2;
	public static final int ERROR_GY_REFRESH = 3;
	public static final int gystarTimeout = 10;
}
