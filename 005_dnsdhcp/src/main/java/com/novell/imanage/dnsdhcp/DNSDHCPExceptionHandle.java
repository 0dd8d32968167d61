/*
 * Turns a DNSDHCPException into a user-facing message by switching on its numeric code and
 * fetching the matching key from the "DNSDHCPResources" bundle through eMFrameUtils, passing along
 * the caller's task context. Several codes share one message, and any code without its own case
 * falls through to a general-exception text. The class keeps no state, so calls are independent of
 * one another and of their order.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

/**
 * Has no fields and only static members, so callers use it without creating an instance.
 */
public class DNSDHCPExceptionHandle
{
	public static void main(String args[]){}

	/**
	 * dnsdhcpE must not be null, since its code is read at once with no check. The result is
	 * whatever the localized-string lookup returns for the chosen key.
	 */
	public static String exceptionManipulation(DNSDHCPException dnsdhcpE, TaskContext ctx)
	{
		// Every case, including default, assigns this before the break, so the method never
		// returns this initial null itself.
		String dnsdhcpEMsg = null;

		// Case order carries no meaning: each code maps to exactly one key, and only the code
		// value picks the branch.
		switch(dnsdhcpE.getExceptionCode())
		{
			case 61:
				dnsdhcpEMsg = (eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA", ctx ));
				break;

			case 0:
				dnsdhcpEMsg = (eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE", ctx ));
				break;

			case 66:
				dnsdhcpEMsg = (eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK", ctx ));
				break;

			// This key and the one for code 17 come from the CreateDNSServerTask group of the
			// bundle, not the DNSDHCPConsts group used by most other cases.
			case 15:
				dnsdhcpEMsg = ( eMFrameUtils.getLocalizedString("DNSDHCPResources", "CreateDNSServerTask.NCPServerName",ctx));
				break;

			case 17:
				dnsdhcpEMsg =(eMFrameUtils.getLocalizedString( "DNSDHCPResources", "CreateDNSServerTask.InvalidContainer",ctx));
				break;

			case 16:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT", ctx);
				break;

			case 54:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_IPADDRESS_RANGE", ctx);
				break;

			case 5:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED", ctx);
				break;

			case 26:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_LIST", ctx);
				break;

			case 33:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_IO_EXCEPTION", ctx);
				break;

			case 1:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_CONTAINER", ctx);
				break;

			case 2:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", ctx);
				break;

			case 7:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", ctx);
				break;

			case 3:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", ctx);
				break;

			case 4:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT", ctx);
				break;

			case 62:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_ZONE_NAME", ctx);
				break;

			case 86:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_DNAME", ctx);
				break;

			case 85:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_DATA", ctx);
				break;

			case 29:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_POOL", ctx);
				break;

			case 63:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME", ctx);
				break;

			case 11:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", ctx);
				break;

			// Codes 59 and 65 share the invalid-IP-address message; a 65 falls into the 59 branch
			// and gets the same text.
			case 59:
			case 65:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS", ctx);
				break;

			case 60:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME", ctx);
				break;

			case 64:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND", ctx);
				break;

			case 58:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS", ctx);
				break;

			case 23:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_OVERLAPPING_IPADDRESS", ctx);
				break;

			case 55:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET", ctx);
				break;

			case 56:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS", ctx);
				break;

			case 28:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_GLOBAL_OPTION", ctx);
				break;

			// Codes 24, 25 and 108 use keys prefixed RES_ rather than DNSDHCP_EC_, within the same
			// bundle.
			case 24:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", ctx);
				break;

			case 25:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_INVALID_FILE", ctx);
				break;

			case 108:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.RES_IMP_INVALID_RR", ctx);
				break;

			case 57:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_RR", ctx);
				break;

			case 109:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE", ctx);
				break;


			// The key for this code sits in the DNSRR group of the bundle.
			case 107:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSRR.CNAMEConflict", ctx);
				break;
			// Catches every code not listed above. For example, codes 81 to 84, which
			// DNSDHCPMTFactory throws when it cannot build an object, all end here and show the
			// general message.
			default:
				dnsdhcpEMsg = eMFrameUtils.getLocalizedString( "DNSDHCPResources", "DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION", ctx);
		}
		
		return dnsdhcpEMsg;
	}
}
