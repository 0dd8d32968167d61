/*
 * Turns a DNSDHCPException into a user message by switching on its numeric code and reading a key
 * from the DHCPNetWareResources bundle through eMFrameUtils.getLocalizedString, localized for the
 * given TaskContext. The one static lookup method holds no state, so a caller can use it from any
 * task after catching the exception. A code without a case of its own gets the general exception
 * message. That includes codes 81 to 84, which DNSDHCPMTFactory throws.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

public class DNSDHCPExceptionHandle {

	public static void main(String[] args) {

	}

	/*
	 * Given exception code, a locale corresponding message is returned.
	 * @return String : Corresponding Exception Message.
	 */
	public static String exceptionManipulation(DNSDHCPException dnsEx, TaskContext taskContext) {
		// Starts as null, but every branch of the switch assigns it, the default included. The
		// returned value is whatever the lookup for the chosen key gives.
		String msg = null;

		// Each case maps a code to one resource key; for example, code 62 selects
		// DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_ZONE_NAME. A new code needs both a case here and a
		// matching key in the bundle, or it falls to the general message.
		switch (dnsEx.getExceptionCode()) {
		case 5 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED",
					taskContext);
			break;
			
		case 4 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT",
					taskContext);
			break;

		case 0 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE",
					taskContext);
			break;

		case 56 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS",
					taskContext);
			break;
			
		case 16 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT",
					taskContext);
			break;
			
		// Unlike most cases, codes 15 and 17 read keys under the CreateDNSServerTask prefix rather
		// than DNSDHCPConsts, though from the same bundle.
		case 15 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"CreateDNSServerTask.NCPServerName",
					taskContext);
			break;
			
		case 17 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"CreateDNSServerTask.InvalidContainer",
					taskContext);
			break;

		case 2 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER",
					taskContext);
			break;

		case 33 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_IO_EXCEPTION",
					taskContext);
			break;			

		case 11 :
			msg = eMFrameUtils
					.getLocalizedString(
							"DHCPNetWareResources",
							"DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT",
							taskContext);
			break;

		case 7 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS",
					taskContext);
			break;

		case 3 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",
					taskContext);
			break;

		case 1 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_NOT_A_CONTAINER",
					taskContext);
			break;

		case 28 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_INVALID_GLOBAL_OPTION",
					taskContext);
			break;
			
		case 55 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET",
					taskContext);
			break;
			
		case 54 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_INVALID_IPADDRESS_RANGE",
					taskContext);
			break;

		case 29 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_POOL",
					taskContext);
			break;

		case 66 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK",
					taskContext);
			break;

		case 62 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_ZONE_NAME",
					taskContext);
			break;

		case 57 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_RR",
					taskContext);
			break;

		// Codes 59 and 65 share one label group, so both give the invalid IP address message for
		// record data.
		case 59 :
		case 65 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",
					taskContext);
			break;

		case 26 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_LIST",
					taskContext);
			break;
			
		case 64 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND",
					taskContext);
			break;
			
		case 86 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_DNAME",
					taskContext);
			break;
			
		case 63 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME",
					taskContext);
			break;

		case 23 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_OVERLAPPING_IPADDRESS",
					taskContext);
			break;

		case 60 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME",
					taskContext);
			break;

		case 61 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA",
					taskContext);
			break;
			
		case 58 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS",
					taskContext);
			break;
			
		// Codes 24 and 25, for file problems, use keys with the RES_ prefix instead of the
		// DNSDHCP_EC_ prefix.
		case 25 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.RES_INVALID_FILE",
					taskContext);
			break;
			
		case 24 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources",
					"DNSDHCPConsts.RES_FILE_NOT_FOUND",
					taskContext);
			break;
			
		// The default label sits mid-switch, but Java takes it only when no case label matches.
		// Codes 85, 108, 109 and 107 below it still reach their own branches. Its break keeps it
		// from falling into case 85.
		default :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources", 
					"DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION",
					taskContext);
			break;			

		case 85 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources", 
					"DNSDHCPConsts.DNSDHCP_EC_INVALID_DATA",
					taskContext);
			break;
			
		case 109:
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources", 
					"DNSDHCPConsts.DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE",
					taskContext);
			break;
		
		case 108 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources", 
					"DNSDHCPConsts.RES_IMP_INVALID_RR",
					taskContext);
			break;
			
		// Code 107 reads a key under the DNSRR prefix. As the last group it leaves the switch
		// without a break.
		case 107 :
			msg = eMFrameUtils.getLocalizedString(
					"DHCPNetWareResources", 
					"DNSRR.CNAMEConflict",
					taskContext);			
		}
		return msg;
	}
}
