/*
 * Defines a checked exception that carries one integer error code for DNS and DHCP management
 * operations, and turns that code into text for the user. Callers throw it with one of the public
 * constants. They read the code back as an int or as a decimal string. They can also ask for a
 * localized message by passing the current TaskContext, which is handed to eMFrameUtils to look
 * the text up in the DNSResources bundle. The code is fixed at construction and is the only thing
 * stored, so all detail about a failure lies in which constant was chosen.
 */
package com.novell.imanage.dns.base;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

/**
 * Extends Exception rather than RuntimeException, so every method that can throw it must declare
 * it or catch it.
 */
public class DNSDHCPException extends java.lang.Exception
{
	/**
	 * Codes accepted by the constructor; each constant is a distinct int. Only eleven of them have
	 * a case of their own in getStringExceptionValue.
	 */
	public static final int DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE					= 0;
	public static final int DNSDHCP_EC_NOT_A_CONTAINER							= 1;
	public static final int DNSDHCP_EC_NOT_A_VALID_CONTAINER					= 2;
	public static final int DNSDHCP_EC_OBJECT_NOT_FOUND							= 3;
	public static final int DNSDHCP_EC_CN_ABSENT								= 4;
	public static final int DNSDHCP_EC_ADDREFERENCE_FAILED						= 5;
	public static final int DNSDHCP_EC_NAMESPACE_EXCEPTION						= 6;
	public static final int DNSDHCP_EC_OBJECT_ALREADY_EXISTS					= 7;
	public static final int DNSDHCP_EC_SPI_EXCEPTION							= 8;
	public static final int DNSDHCP_EC_SNAPINVETO_EXCEPTION						= 9;
    public static final int DNSDHCP_EC_COMPONENTCREATION_EXCEPTION				= 10;
	public static final int DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT				= 11;
	public static final int DNSDHCP_EC_INVALID_INDEX							= 12;
	public static final int DNSDHCP_EC_INCORRECT_OBJECT_TYPE					= 13;
	public static final int DNSDHCP_EC_INCOMPATIBLECOMPONENT_EXCEPTION			= 14;
	public static final int DNSDHCP_EC_NCPSERVER_NAME_ABSENT					= 15;
	public static final int DNSDHCP_EC_NCPSERVER_NAME_INCORRECT					= 16;
	public static final int DNSDHCP_EC_UNABLE_TO_GET_NCPSERVER_OE				= 17;
	public static final int DNSDHCP_EC_RRFACTORY_RRCLASSNOTFOUND				= 18;
	public static final int DNSDHCP_EC_RRFACTORY_RRCLASS_UNABLE_TO_INSTANTIATE	= 19;
	public static final int DNSDHCP_EC_RRFACTORY_RRCLASS_UNABLE_TO_ACCESS		= 20;
	public static final int DNSDHCP_EC_ILLEGAL_GPSYNTAX						= 21;
	public static final int DNSDHCP_EC_INVALID_GPSYNTAX						= 22;
	public static final int DNSDHCP_EC_OVERLAPPING_IPADDRESS				= 23;
	public static final int DNSDHCP_EC_FILE_NOT_FOUND						= 24;
	public static final int DNSDHCP_EC_INVALID_FILE						    = 25;
	public static final int DNSDHCP_EC_INVALID_SUBNET_LIST					= 26;
	public static final int DNSDHCP_EC_INVALID_SUBNET						= 27;
	public static final int DNSDHCP_EC_INVALID_GLOBAL_OPTION				= 28;
	public static final int DNSDHCP_EC_INVALID_SUBNET_POOL					= 29;
	public static final int DNSDHCP_EC_INVALID_DNSDHCPSERVER_REF			= 30;
	public static final int DNSDHCP_EC_RESOURCE_BUNDLE_NOT_FOUND			= 31;
	public static final int DNSDHCP_EC_NULL_VALUE							= 32;
	public static final int DNSDHCP_EC_IO_EXCEPTION							= 33;
	public static final int DNSDHCP_EC_SERVER_DOWN							= 34;
	public static final int DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND			= 35;
	public static final int DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION        = 36;
	public static final int DNSDHCP_EC_SOCKET_NOT_CREATED        			= 37;
	public static final int DNSDHCP_EC_SUBNET_ADDRESS_RANGE_MISSING         = 38;
	/**
	 * Numbering jumps from 38 to 54 here, so no constant has a value from 39 to 53. Code that
	 * loops over or range-checks these codes must not assume a dense range.
	 */
	public static final int DNSDHCP_EC_INVALID_IPADDRESS_RANGE         		= 54;
	public static final int DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET         		= 55;
	public static final int DNSDHCP_EC_UNABLE_TO_GET_IPADRESS         		= 56;
	public static final int DNSDHCP_EC_DUPLICATE_RR         				= 57;
	public static final int DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS	= 58;
	public static final int DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS         	= 59;
	public static final int DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME         	= 60;
	public static final int DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA         	= 61;
	public static final int DNSDHCP_EC_DUPLICATE_ZONE_NAME         			= 62;
	public static final int DNSDHCP_EC_MULTIPLE_CNAME         				= 63;
	public static final int DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND         	= 64;
	public static final int DNSDHCP_EC_INVALID_IP_ADDRESS         			= 65;
	public static final int DNSDHCP_EC_INVALID_SUBNET_MASK         			= 66;
	public static final int DNSDHCP_EC_INVALID_MAC_ADDRESS         			= 67;
	public static final int DNSDHCP_EC_INVALID_FILTER         				= 68;
	public static final int DNSDHCP_EC_SAR_PARENT_SUBNET_NOT_FOUND			= 69;
	public static final int DNSDHCP_EC_SAR_DEFAULT_DHCP_SERVER_FOR_SUNET_ABSENT	= 70;
	public static final int DNSDHCP_EC_SAR_ZONE_FOR_SUNET_ABSENT			= 71;
	public static final int DNSDHCP_EC_SAR_DOMAIN_NAME_FOR_SUNET_ABSENT		= 72;
	public static final int DNSDHCP_EC_INVALID_ZONE_TYPE					= 73;
	public static final int DNSDHCP_EC_REVERSE_ZONE_NAME_INVALID_IPADDRESS	= 74;
	public static final int DNSDHCP_EC_SAR_REVERSE_ZONE_NOT_FOUND			= 75;
	public static final int DNSDHCP_EC_SAR_DOMAIN_NAME_FOR_ZONE_ABSENT		= 76;
	public static final int DNSDHCP_EC_SAR_AUTOHOSTNAME_ABSENT				= 77;
	public static final int DNSDHCP_EC_SAR_RANGETYPE_ABSENT					= 78;
	public static final int DNSDHCP_EC_CS_INVALID_LOCATOR_CONTEXT			= 79;
	public static final int DNSDHCP_EC_CS_INVALID_SCOPE						= 80;
	public static final int DNSDHCP_EC_MTFACTORY_MTCLASSNOTFOUND			= 81;
	public static final int DNSDHCP_EC_MTFACTORY_MTCLASS_UNABLE_TO_INSTANTIATE=82;
	public static final int DNSDHCP_EC_MTFACTORY_MTCLASS_UNABLE_TO_ACCESS	= 83;
	public static final int DNSDHCP_EC_MTFACTORY_MTCLASS_CONSTRUCTOR_NOT_FOUND=84;
	public static final int DNSDHCP_EC_INVALID_DATA							= 85;
	public static final int DNSDHCP_EC_MULTIPLE_DNAME						= 86;
	public static final int DNSDHCP_EC_INVALID_SERVER_VERSION				= 87;
	public static final int DNSDHCP_EC_INVALID_ORIGIN						= 88;
    public static final int DNSDHCP_EC_INVALID_CHARACTER					= 89;
	public static final int DNSDHCP_EC_INVALIDCHAR_INSOA					= 90;
	public static final int DNSDHCP_EC_INVALIDTTL							= 91;
	public static final int DNSDHCP_EC_INVALIDGENERATE						= 92;
	public static final int DNSDHCP_EC_INVALID_SAME_TARGET					= 93;
	public static final int DNSDHCP_EC_INVALID_TARGET_NCP					= 94;
	public static final int DNSDHCP_EC_TARGET_NCP_IS_OLD					= 95;
	public static final int DNSDHCP_EC_SOURCE_NCP_IS_OLD					= 96;
	public static final int DNSDHCP_EC_TARGET_NCP_HAS_DNS					= 97;
	public static final int DNSDHCP_EC_VNCP_FAILOVER_ABSENT					= 98;
	public static final int DNSDHCP_EC_INVALID_FAILOVER_NODE				= 99;
	public static final int DNSDHCP_EC_INVALID_OLD_NODE						= 100;
	public static final int DNSDHCP_EC_INVALID_NODE_VERSION_MISMATCH		= 101;
	public static final int DNSDHCP_EC_INVALID_NODE_VERSION					= 102;
	public static final int DNSDHCP_EC_INVALID_NODE_HAS_DNS					= 103;
	public static final int DNSDHCP_EC_DNS_RENAME_FAILURE					= 104;
	public static final int DNSDHCP_EC_INVALID_RESOURCE						= 105;
	public static final int DNSDHCP_EC_INVALID_CLUSTER_CONFIGURATION		= 106;

	public static final int DNSDHCP_EC_CNAME_CONFILICT					    = 107;
	public static final int DNSDHCP_EC_INVALID_RR					        = 108;
	public static final int DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE			= 109;
	public static final int DNSDHCP_EC_OPTION_NOT_SUPPORTED			        = 110;

	
	
	/**
	 * The only state. It is protected, so subclasses and classes in this package can read or
	 * replace it. Both getExceptionCode and the string accessors read it directly.
	 */
	protected int mExceptionCode;
	
	/**
	 * Passes a fixed text to Exception, so getMessage and toString never show the code. Any int is
	 * accepted, including one that matches no constant, and getStringExceptionValue then reports
	 * it with the default text.
	 */
	public DNSDHCPException(int pExceptionCode )
	{
		super ("DNSDHCPException");
		mExceptionCode = pExceptionCode;
	}

	public int getExceptionCode()
	{
		return mExceptionCode;
	}

	/**
	 * Decimal form of the code; for example, DNSDHCP_EC_DUPLICATE_RR gives "57".
	 */
	public String getStringExceptionCode()
	{
		return String.valueOf(mExceptionCode);
	}
	
	/**
	 * Maps the code to a resource key and returns whatever eMFrameUtils gives for that key in the
	 * DNSResources bundle with the caller's taskContext. Most codes have no case below and fall
	 * through to the default key. For example, code 6 (DNSDHCP_EC_NAMESPACE_EXCEPTION) yields the
	 * DEFAULT_ERROR text.
	 */
	public String getStringExceptionValue(TaskContext taskContext)
	{
		// Writes the code to standard output on every call, before any lookup is made.
		System.out.println("mExceptionCode is :"+mExceptionCode);
		String out = null;
		switch(mExceptionCode)
		{
				// The stacked labels give codes 0 and 2 the same context-failure message.
				case DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
				case DNSDHCP_EC_NOT_A_VALID_CONTAINER:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_COMMON_CONTEXTFAILURE", taskContext);
					break;

				// Code 1 uses the RES_COMMON_NOTACONTAINER key, whose name does not follow the
				// constant's own name.
				case DNSDHCP_EC_NOT_A_CONTAINER:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_COMMON_NOTACONTAINER", taskContext);
					break;

				case DNSDHCP_EC_OBJECT_NOT_FOUND:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_OBJECT_NOT_FOUND", taskContext);
					break;

				case DNSDHCP_EC_CN_ABSENT:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_CN_ABSENT", taskContext);
					break;

				case DNSDHCP_EC_ADDREFERENCE_FAILED:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_ADDREFERENCE_FAILED", taskContext);
					break;

				// Code 7 uses the RES_COMMON_ALREADYINTHECONTAINER key, whose name also differs
				// from the constant's.
				case DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_COMMON_ALREADYINTHECONTAINER", taskContext);
					break;

				case DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_ESSENTIAL_ATTRIBUTES_ABSENT", taskContext);
					break;

				case DNSDHCP_EC_INVALID_INDEX:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_INVALID_INDEX", taskContext);
					break;

				// Codes 55 and 58, above the jump in numbering, have their own texts. Neighbours
				// such as 54, 56 or 57 fall through to the default.
				case DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_IPADDRESS_OUT_OF_SUBNET", taskContext);
					break;

				case DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS", taskContext);
					break;

				// Every code without its own case gets the DEFAULT_ERROR text, including values
				// outside the defined constants such as 45 or -1.
				default:
					out = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DEFAULT_ERROR", taskContext);
					break;

		}
		return out;
	}

}
