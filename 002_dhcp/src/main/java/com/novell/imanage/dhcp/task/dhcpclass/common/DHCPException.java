/*
 * Carries a numeric DHCP error code in an exception and turns it into a localized message for
 * display. Callers build it with one of the DHCP_EC_ constants and read the raw code back with
 * getExceptionCode or getStringExceptionCode. They pass a TaskContext to getStringExceptionValue
 * to fetch the text from the DHCPResources bundle through eMFrameUtils. The Exception message is
 * the same for every instance, so the stored code is the only thing that tells one failure from
 * another.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

public class DHCPException extends Exception
{
	/**
	 * Set once by the constructor and read by all three accessors. It is not checked against the
	 * constants, so any int is accepted, and a value with no case of its own gets the default
	 * message.
	 */
	protected int mExceptionCode;

	public static final int DHCP_EC_UNABLE_TO_GET_PARENT_OE = 0;
	public static final int DHCP_EC_NOT_A_CONTAINER = 1;	
	public static final int DHCP_EC_NOT_A_VALID_CONTAINER = 2;
	public static final int DHCP_EC_OBJECT_NOT_FOUND = 3;
	public static final int DHCP_EC_CN_ABSENT = 4;
	public static final int DHCP_EC_ADDREFERENCE_FAILED = 5;
	public static final int DHCP_EC_NAMESPACE_EXCEPTION = 6;
	public static final int DHCP_EC_OBJECT_ALREADY_EXISTS = 7;
	public static final int DHCP_EC_SPI_EXCEPTION = 8;
	public static final int DHCP_EC_SNAPINVETO_EXCEPTION = 9;
	public static final int DHCP_EC_COMPONENTCREATION_EXCEPTION = 10;
	public static final int DHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT = 11;
	public static final int DHCP_EC_INVALID_INDEX = 12;
	public static final int DHCP_EC_INCORRECT_OBJECT_TYPE = 13;
	public static final int DHCP_EC_INCOMPATIBLECOMPONENT_EXCEPTION = 14;
	/**
	 * The values are sparse: 14 is followed by 23, 25, 26 and so on. Code cannot assume that a
	 * constant equals its position in this list.
	 */
	public static final int DHCP_EC_OVERLAPPING_IPADDRESS = 23;
	public static final int DHCP_EC_REFERRED_OBJECT_NOT_FOUND = 25;	
	public static final int DHCP_EC_INVALID_SUBNET_LIST = 26;
	public static final int DHCP_EC_INVALID_SUBNET = 27;
	public static final int DHCP_EC_INVALID_SUBNET_POOL = 29;	
	public static final int DHCP_EC_NULL_VALUE = 32;
	public static final int DHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND = 35;
	public static final int DHCP_EC_SUBNET_ADDRESS_RANGE_MISSING = 38;	
	public static final int DHCP_EC_INVALID_MAC_ADDRESS = 53;
	public static final int DHCP_EC_INVALID_IPADDRESS_RANGE = 54;
	public static final int DHCP_EC_IPADDRESS_OUT_OF_SUBNET = 55;
	public static final int DHCP_EC_UNABLE_TO_GET_IPADRESS = 56;
	public static final int DHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS = 58;
	public static final int DHCP_EC_OVERLAP_WITH_EXISTING_ADDRESS_RANGE = 59;
	public static final int DHCP_EC_CS_INVALID_LOCATOR_CONTEXT = 79;
	public static final int DHCP_EC_CS_INVALID_SCOPE = 80;
	public static final int DHCP_EC_INVALID_DATA = 85;		
    public static final int DHCP_EC_OUT_OF_ADDRESS_RANGE            = 103;
	public static final int DHCP_EC_IPADDRESS_ALREADY_EXISTS        = 104;
    public static final int DHCP_EC_HOST_IPADDRESS_NOT_ALLOWED      = 105;
    public static final int DHCP_EC_EDIR_INTERACTION_FAILURE          = 106;	

	/**
	 * The superclass message is always the fixed text "DHCPException", and the caller's code is
	 * kept only in mExceptionCode.
	 */
	public DHCPException(int pExceptionCode)
	{
		super("DHCPException");
		mExceptionCode = pExceptionCode;
	}

	public int getExceptionCode() 
	{
		return mExceptionCode;
	}

	/**
	 * Gives the decimal form of the code, for example code 104 gives "104".
	 */
	public String getStringExceptionCode() {
		return String.valueOf(mExceptionCode);
	}

	/**
	 * Maps the stored code to a resource key and returns the localized text that eMFrameUtils
	 * resolves for that key with the given context.
	 */
	public String getStringExceptionValue(TaskContext context) {

		// Writes the raw code to standard output on every call, before the lookup.
		System.out.println("mExceptionCode is :" + mExceptionCode);	
		switch (mExceptionCode) {
			
			// Codes 0 and 2 share one case, so both produce the same context-failure message.
			case DHCP_EC_UNABLE_TO_GET_PARENT_OE:
			case DHCP_EC_NOT_A_VALID_CONTAINER:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.RES_COMMON_CONTEXTFAILURE", context);

			case DHCP_EC_NOT_A_CONTAINER:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.RES_COMMON_NOTACONTAINER", context);

			case DHCP_EC_OBJECT_ALREADY_EXISTS:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.RES_COMMON_ALREADYINTHECONTAINER", context);

			case DHCP_EC_OBJECT_NOT_FOUND:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_OBJECT_NOT_FOUND", context);

			case DHCP_EC_CN_ABSENT:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_CN_ABSENT", context);

           case DHCP_EC_ADDREFERENCE_FAILED:
	            return eMFrameUtils.getLocalizedString("DHCPResources",
		                    "DHCPConsts.EC_ADDREFERENCE_FAILED", context);

			case DHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_ESSENTIAL_ATTRIBUTES_ABSENT", context);

			case DHCP_EC_INVALID_INDEX:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_INVALID_INDEX", context);

			case DHCP_EC_IPADDRESS_OUT_OF_SUBNET:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_IPADDRESS_OUT_OF_SUBNET", context);

			case DHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS", context);

			case DHCP_EC_OVERLAP_WITH_EXISTING_ADDRESS_RANGE:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_OVERLAP_WITH_EXISTING_ADDRESS_RANGE", context);

			case DHCP_EC_OUT_OF_ADDRESS_RANGE:
	                return eMFrameUtils.getLocalizedString("DHCPResources",
	                   "DHCPConsts.EC_OUT_OF_ADDRESS_RANGE", context);

			case DHCP_EC_IPADDRESS_ALREADY_EXISTS:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.EC_IPADDRESS_ALREADY_EXISTS", context);

		   case DHCP_EC_HOST_IPADDRESS_NOT_ALLOWED:
		            return eMFrameUtils.getLocalizedString("DHCPResources",
					"DHCPConsts.EC_HOST_IPADDRESS_NOT_ALLOWED", context);

			// Any code without a case of its own lands here and gets the generic message. Examples
			// are DHCP_EC_SPI_EXCEPTION (8) and DHCP_EC_EDIR_INTERACTION_FAILURE (106).
			default:
				return eMFrameUtils.getLocalizedString("DHCPResources",
						"DHCPConsts.DEFAULT_ERROR", context);
		}
	}
}
