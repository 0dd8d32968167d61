package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class deletes a selected set of Subnet Pools.
 *
 */
public class DeleteSubnetPoolTask extends Task
{
	public static final String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";
	public static final String HTMLPARAM_FORMNAME = "DeleteSubnetPoolForm";
	
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;

	/**
	 * The task's execute method. This execute will do either of two things. 
	 * 
	 * 1. If "nextState" = "initialState", show the initial selection list form with checkboxes.
	 * 2. If "nextState" = "doDeleteSubnetPool", delete the Subnet Pool(s).
	 */
	public boolean execute(TaskContext context, Properties results)
	{
		this.context = context;
		this.resultStrings = results;
		
		// get the request
		req = context.getHttpServletRequest();
		String nextState = req.getParameter("nextState");
						
		// A null "nextState" throws here, and the exception is not caught. Only "initialState" and
		// "doDeleteSubnetPool" are recognised, in any letter case.
		if (nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		}

		if (nextState.equalsIgnoreCase("doDeleteSubnetPool")) {
			try { 
				// get list of selected subnet pools to delete
				String param[] = req.getParameterValues(HTMLPARAM_SUBNETPOOLNAME);
											
				if (param == null || param.length < 1) {
					// user didn't choose any to delete - just return true without doing anything
					return true;
				}
				else {
					return (doDeleteSubnetPool(param));
				}
			}
			catch (Exception e) {
				// Any other exception returns false without setting a message.
				return false;
			}
		}
		
		return false;
	}
		
	/**
	 * This method prepares the data for presentation of the initial form.
	 */
	private boolean showInitialForm()
	{
		Vector mSubnetPools = null;
		
		try {
			GlobalObjectManager mgr = new GlobalObjectManager(context);
			
			// get the previously saved DHCP locator object <dn>
			Locator mLocatorObj = mgr.getLocatorObject();
			
			if (mLocatorObj == null) {
				String title = null;
				String content = null;
				title = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNETPOOL_FAILURE", context);
				content = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
				// The message is set only when both strings resolve. This path uses the
				// MsgBodyPlainText key, while the other error paths use MsgBody.
				if ((title != null) && (content != null)) {
					resultStrings.put("GeneralMsg.MsgTitle",title);
					resultStrings.put("GeneralMsg.MsgBodyPlainText",content);
				}					
				return false;
			}
			// The pool list is marked before readAttributes is called, so that the read includes
			// it.
			mLocatorObj.mSubnetPoolList.markAttributeToBeRead();
			mLocatorObj.readAttributes();

			// get the subnet pools list from the locator object
			mSubnetPools = mLocatorObj.mSubnetPoolList.getVectorValue();
											
			if(!mSubnetPools.isEmpty()) {
				Enumeration enumSubnetPools = mSubnetPools.elements();
				int count = 0;

				while(enumSubnetPools.hasMoreElements()) {
					Object tmpVal = enumSubnetPools.nextElement();
					// Keys are numbered from 0 and count ends as the number of pools. For example,
					// three pools give keys ".0", ".1" and ".2", and Count is "3".
					resultStrings.put("Task.DelSubnetPool.SubnetPools."+(count++), tmpVal);
				}		
				
				resultStrings.put("Task.DelSubnetPool.SubnetPools.Count", Integer.toString(count));
			}
			else {
				// Count is always written, so the form gets "0" instead of a missing key.
				resultStrings.put("Task.DelSubnetPool.SubnetPools.Count", "0");
			}								   				
			return true;
		}
		catch (DNSDHCPException e) {
			// got exception, show error message
			switch (e.getExceptionCode()) {
			default:
				String title = null;
				String content = null;
				title = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNETPOOL_FAILURE", context);
				content = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_SUBNETPOOL_UNABLE_TO_GET_POOLSERROR", context);
				resultStrings.put("GeneralMsg.MsgTitle",title);
				resultStrings.put("GeneralMsg.MsgBody",content);
				return false;
			}
		}
	}

	/**
	 * This method deletes all of the subnet pools selected for deletion.
	 */
	public boolean doDeleteSubnetPool(String[] selectedSubnetPools)
	{
		DHCPSubnetPool mSubnetPoolObj = null;
		
		try {
			// delete each selected subnet pool
			for (int i=0; i < selectedSubnetPools.length; i++) {
				// Each value is used as the pool name exactly as submitted. Deletion stops at the
				// first failure, and pools deleted before it stay deleted.
				mSubnetPoolObj = new DHCPSubnetPool(context, selectedSubnetPools[i]);
				mSubnetPoolObj.delete();
			}																		
		}
		catch (DNSDHCPException e) {
			// got exception, show error message
			switch (e.getExceptionCode()) {
				default:
					String title = null;
					String content = null;
					title = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNETPOOL_FAILURE", context);
					content = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNETPOOL_ERROROCCURED", context);
					resultStrings.put("GeneralMsg.MsgTitle",title);
					resultStrings.put("GeneralMsg.MsgBody",content);
					return false;
				}
		}
		
		// This is reached only after every selected pool has been deleted.
		String strSuccessTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DELETESUBNETPOOL_SUCCESS", context);
		String strSuccessContent = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DelSubnetPoolSuccess", context);
		resultStrings.put("GeneralMsg.MsgTitle",strSuccessTitle);
		resultStrings.put("GeneralMsg.MsgBody",strSuccessContent);
		
		return true;
	}
}
