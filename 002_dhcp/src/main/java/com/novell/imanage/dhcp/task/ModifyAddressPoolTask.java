/*
 * Builds the address-pool list of every DHCP service, grouped by subnet, into the result
 * properties. execute answers only the "initialState" step. showInitialForm finds the services
 * through a Locator, then gathers each service's own subnets together with those in its subnet
 * pools, and lists each subnet's address pools. Lists are written by
 * AlikeFunctionTask.createReturnList under prefixed keys. Running totals of subnets and pools end
 * up under two TotalCount keys.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This task will do : <ul>
 * <li> This function will show Address Pool objects.
 * <li> o/p : HTML representation of Address Pool objects.
 * </ul>
 */
public class ModifyAddressPoolTask extends Task {
	
	HttpServletRequest request;
	
	TaskContext context;
	
	Properties resultStrings;
	  
	/**
	 * Any nextState other than "initialState" (in any case) returns false with no message.
	 */
	public boolean execute(TaskContext tmpContext, java.util.Properties tmpResultStrings){
		context = tmpContext;
		resultStrings = tmpResultStrings;
		request = context.getRequest();
		String nextState = request.getParameter("nextState");
		if(nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		} else {
			return false;
		}
	}		

	private boolean showInitialForm(){
		Vector serviceName = null;
		String errorMsg = null;
		int serviceCount;
		int subnetPoolCount;
		int subnetCount;
		int addressPoolCount;
		int totalSubnetCount = 0;
		int totalAddressPoolCount = 0;
	
		errorMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", context);
		// Initialize Locator Object
		Locator locator = AlikeFunctionTask.initializeLocatorObject(resultStrings,context,errorMsg);
		// errorMsg is handed to initializeLocatorObject for its failure message; a null locator
		// fails the task.
		if ( locator == null ) {
			return false;
		}

		// Read all dhcpservice's objectDN from root object
		locator.mDHCPService.markAttributeToBeRead();
		locator.readAttributes();
		serviceName = locator.mDHCPService.getVectorValue();
		//Sort the serviceName
		DHCPUtils.sortVector(serviceName);

		// get DHCP service list
		AlikeFunctionTask.createReturnList (serviceName,resultStrings,"Service.");

		// The service list is written before this check, so with no services the task returns true
		// without writing either TotalCount key.
		if (serviceName == null || (serviceName.isEmpty()) ) {
			return true;
		}
		serviceCount = serviceName.size();
		// Ids passed to getAllObjectDN: 2 yields a service's subnet-pool DNs, and 1 yields the
		// subnet DNs of a service or pool. The same 1 yields a subnet's address-pool DNs.
		int subnetPoolAttrId = 2;
		int subnetAttrId = 1;	
		int addressPoolAttrId = 1;
		Vector tmpSubnetString; 
		Vector subnetPoolDN;
		Vector subnetDN;
		Vector addressPoolDN = null;
		DHCPSubnetPool poolLevel;
		DHCPSubnet subnetLevel;
		int i,j,k;
		for (i = 0 ;i < serviceCount ;i++) {
			try {
				// fetching DHCPSevice class' object and its objectDN and store that value into DHCPService obeject
				DHCPService service = new DHCPService(context,(String)serviceName.elementAt(i));
				subnetPoolDN = service.getAllObjectDN(subnetPoolAttrId);
				subnetDN = service.getAllObjectDN(subnetAttrId);
				subnetPoolCount = subnetPoolDN.size();
				// Add the subnets of each subnet pool to the service's subnets
				for ( j = 0;j < subnetPoolCount ; j++ ) {
					poolLevel = new DHCPSubnetPool(context,(String)subnetPoolDN.elementAt(j));
					tmpSubnetString = poolLevel.getAllObjectDN(subnetAttrId);
					if ( tmpSubnetString.isEmpty() ) {
						continue;
					} else {
						subnetDN.addAll(tmpSubnetString);
					}
				}
				// Vector sorting
				DHCPUtils.sortVector(subnetDN);
				// Sorting comes before the keys are built, so subnet index k in the AddressPool
				// keys matches that subnet's position in the Subnet list written below.
				subnetCount = subnetDN.size();
				for ( k = 0;k < subnetCount ; k++ ) {
				    subnetLevel = new DHCPSubnet(context,(String)subnetDN.elementAt(k));
				    addressPoolDN = subnetLevel.getAllObjectDN(addressPoolAttrId);
				    DHCPUtils.sortVector(addressPoolDN);
				    // For service 0 and its third subnet, the pool names go under the prefix
				    // "Service.0.Subnet.2.AddressPool.".
				    AlikeFunctionTask.createReturnList(addressPoolDN,resultStrings,"Service." + i +".Subnet." + k + ".AddressPool.");
				    addressPoolCount = addressPoolDN.size();
				    totalAddressPoolCount += addressPoolCount;
				}
				totalSubnetCount += subnetCount;
				// Runs after the per-subnet lookups, so those lookups use the DNs as read; only
				// the Subnet list written next sees the replaced text.
				CommonFunction.replaceString(subnetDN,"\\.",".");
				AlikeFunctionTask.createReturnList(subnetDN,resultStrings,"Service." + i +".Subnet.");
			} catch (DHCPException dhcpException) {
				continue;
			}
		}
		resultStrings.put("Subnet.TotalCount",Integer.toString(totalSubnetCount));
		resultStrings.put("AddressPoolSubnet.TotalCount",Integer.toString(totalAddressPoolCount));
		return true;
	}
}
