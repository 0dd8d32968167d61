/*
 * Turns a DNSDHCPException into a localized message for the user. The static exceptionManipulation
 * reads the exception's numeric code, picks a resource key in the DNSResources bundle through a
 * switch, and asks eMFrameUtils for that string in the caller's task context. No state is kept
 * between calls. Most keys are DNSDHCPConsts plus the code's name, but a few branches use keys
 * from other namespaces or reuse another code's key, and any code without a case gets the general
 * exception message.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

public class DNSDHCPExceptionHandle 
{
	public DNSDHCPExceptionHandle() 
	{
		super();	
	}
	public static void main(String[] args) 
	{
	}
	/**
	 * Static and stateless, so any error path can call it without an instance; taskcontext is
	 * passed unchanged to every lookup so the string is resolved for that caller's context.
	 */
	public static String exceptionManipulation(DNSDHCPException dnsDhcpException,TaskContext taskcontext)	
	{
			// Every branch below, default included, assigns err, so this null start value is
			// always replaced before the return.
			String err = null;
			int code = dnsDhcpException.getExceptionCode();
			// Case labels must be distinct compile-time constants, so each exception code reaches
			// exactly one branch or the default.
			switch (code){			
						case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE",taskcontext); 
							break;
									
						case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_NOT_A_CONTAINER",taskcontext);
							break;
									
						case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER",taskcontext);
							break;
																
						case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND",taskcontext);
							break;
							
						case DNSDHCPException.DNSDHCP_EC_CN_ABSENT:
        					err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_CN_ABSENT",taskcontext);
							break;
							
						case DNSDHCPException.DNSDHCP_EC_ADDREFERENCE_FAILED:
        					err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED",taskcontext);
							break;
							
						case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
     						err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS",taskcontext);
							break;							
									
						case DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:
     						err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT",taskcontext);
							break;							
									
						case DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_ABSENT:
       						// This branch uses the server-creation task's resource key rather than
       						// a DNSDHCPConsts key, so editing that task's text also changes this
       						// message.
       						err = eMFrameUtils.getLocalizedString("DNSResources","CreateDNSServerTask.NCPServerName",taskcontext);
							break;								
		            	case DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT:
       						err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT",taskcontext);
       						break;
								
		            	case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_NCPSERVER_OE:
       						// Again a server-creation task key is shown, here its
       						// invalid-container text, so both screens share one string.
       						err = eMFrameUtils.getLocalizedString("DNSResources","CreateDNSServerTask.InvalidContainer",taskcontext);
			               	break;
							
						case DNSDHCPException.DNSDHCP_EC_OVERLAPPING_IPADDRESS:
          					err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OVERLAPPING_IPADDRESS",taskcontext);
							break;
							
						case DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND:
							// These two file errors use RES_-prefixed keys that do not match the
							// code names; look for RES_FILE_NOT_FOUND and RES_INVALID_FILE in
							// DNSResources when changing their texts.
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_FILE_NOT_FOUND",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_INVALID_FILE:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_INVALID_FILE",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_LIST:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_LIST",taskcontext);
							break;			
						case DNSDHCPException.DNSDHCP_EC_INVALID_GLOBAL_OPTION:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_GLOBAL_OPTION",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_POOL:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_POOL",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_IO_EXCEPTION:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_IO_EXCEPTION",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_INVALID_IPADDRESS_RANGE:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_IPADDRESS_RANGE",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_UNABLE_TO_GET_IPADRESS",taskcontext);
							break;		
						case DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_RR",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_NUMBER_DATA",taskcontext);
							break;					
						case DNSDHCPException.DNSDHCP_EC_DUPLICATE_ZONE_NAME:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_DUPLICATE_ZONE_NAME",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_MULTIPLE_CNAME:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_CNAME",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND",taskcontext);
							break;	
																						
						// invalid IP address range reuses the invalid IP address message
						case DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS:
							// Shares the RRDATA invalid IP address key, so this code and
							// DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS show identical text; giving
							// this code its own wording needs a new key and a change here.
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_RRDATA_INVALID_IP_ADDRESS",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_MASK:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK",taskcontext);
							break;
						case DNSDHCPException.DNSDHCP_EC_INVALID_DATA:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INVALID_DATA",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_MULTIPLE_DNAME:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_MULTIPLE_DNAME",taskcontext);
							break;							
						case DNSDHCPException.DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE:
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_WRITING_INTO_SECONDARY_ZONE",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_CNAME_CONFILICT:
							// The key comes from the DNSRR namespace, not DNSDHCPConsts.
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSRR.CNAMEConflict",taskcontext);
							break;	
						case DNSDHCPException.DNSDHCP_EC_INVALID_RR:
							// Uses the RES_IMP_INVALID_RR key rather than a key named after the
							// code.
							err = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_IMP_INVALID_RR",taskcontext);
							break;
						default:
							// Any code without its own case lands here, so a new exception code
							// needs both a case and a resource key before it shows a specific
							// message.
							err=eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_GENERAL_EXCEPTION",taskcontext);	      						
					}
					// The method returns whatever eMFrameUtils gives back for the chosen key and
					// supplies no fallback text of its own.
					return err;
			}//exceptionManipulation()			
}
