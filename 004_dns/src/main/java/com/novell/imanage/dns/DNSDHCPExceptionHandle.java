package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

/**
 * Turns the numeric code of a DNSDHCPException into a message read from the "DNSResources" bundle
 * for the task's locale.
 */
public class DNSDHCPExceptionHandle 
{
	/**
	 * Instances hold no state; the useful method is static.
	 */
	public DNSDHCPExceptionHandle() 
	{
		super();	
	}
	public static void main(String[] args) 
	{
	}
	/**
	 * Every code not listed below, including 81 to 84 thrown by DNSDHCPMTFactory, gets the general
	 * exception message, so the result is never left at its initial null. A null exception fails
	 * with NullPointerException on the first line.
	 */
	public static String exceptionManipulation(DNSDHCPException dnsDhcpException,TaskContext taskcontext)	
	{
			String err = null;
			int code = dnsDhcpException.getExceptionCode();
			switch (code){			
						case 0:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE",taskcontext); 
							break;
									
						case 1:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_NOT_A_CONTAINER",taskcontext);
							break;
									
						case 2:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER",taskcontext);
							break;
																
						case 3:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",taskcontext);
							break;
							
						case 4:
        					err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT",taskcontext);
							break;
							
						case 5:
        					err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED",taskcontext);
							break;
							
						case 7:
     						err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS",taskcontext);
							break;							
									
						case 11:
     						err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT",taskcontext);
							break;							
									
						case 15:
       						// Codes 15 and 17 read keys under CreateDNSServerTask rather than
       						// DNSDHCPConsts, so renaming those task keys changes these messages.
       						err = eMFrameUtils.getLocalizedString("DNSResources","CreateDNSServerTask.NCPServerName",taskcontext);
							break;								
		            	case 16:
       						err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT",taskcontext);
       						break;
								
		            	case 17:
       						err = eMFrameUtils.getLocalizedString("DNSResources","CreateDNSServerTask.InvalidContainer",taskcontext);
			               	break;
							
						case 23:
          					err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OVERLAPPING_IPADDRESS",taskcontext);
							break;
							
						case 24:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_FILE_NOT_FOUND",taskcontext);
							break;	
						case 25:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_INVALID_FILE",taskcontext);
							break;	
						case 26:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_LIST",taskcontext);
							break;			
						case 28:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_GLOBAL_OPTION",taskcontext);
							break;
						case 29:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_POOL",taskcontext);
							break;	
						case 33:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_IO_EXCEPTION",taskcontext);
							break;	
						case 54:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_IPADDRESS_RANGE",taskcontext);
							break;
						case 55:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET",taskcontext);
							break;
						case 56:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS",taskcontext);
							break;		
						case 57:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_RR",taskcontext);
							break;	
						case 58:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS",taskcontext);
							break;	
						case 59:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",taskcontext);
							break;
						case 60:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME",taskcontext);
							break;
						case 61:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA",taskcontext);
							break;					
						case 62:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_ZONE_NAME",taskcontext);
							break;	
						case 63:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME",taskcontext);
							break;	
						case 64:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND",taskcontext);
							break;	
																						
						// invalid IP address range reuses the invalid IP address message
						case 65:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",taskcontext);
							break;
						case 66:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK",taskcontext);
							break;
						case 85:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_DATA",taskcontext);
							break;	
						case 86:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_DNAME",taskcontext);
							break;							
						// Case order does not matter in a switch; 109 is matched exactly like the
						// cases after it.
						case 109:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE",taskcontext);
							break;	
						case 107:
							// The only key read from the DNSRR group; it must exist in
							// "DNSResources" for this code to show its own message.
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSRR.CNAMEConflict",taskcontext);
							break;	
						case 108:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_IMP_INVALID_RR",taskcontext);
							break;
						default:
							err=eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION",taskcontext);	      						
					}
					return err;
			}//exceptionManipulation()			
}
