/*
 * Gathers the hosts of each DHCP service for the modify-host page. These are hosts attached
 * directly to the service and hosts under each of its subnets, including subnets held in subnet
 * pools. execute runs showInitialForm only for "initialState", returns true for "emptyState" and
 * returns false otherwise. showInitialForm gets the service list from a Locator and writes sorted
 * DN lists under keys built from the SERVICE, SUBNET and HOST prefixes, plus three totals.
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

public class ModifyHostTask extends Task {

    public static final String HTMLPARAM_HOSTNAME = "chkDHCPHost";
    /**
     * Prefixes join with indexes: service 1 gives "Service.1.Host." for its direct hosts, and its
     * subnet 0 gives "Service.1.Subnet.0.Host.".
     */
    public static final String SERVICE = "Service.";
    public static final String SUBNET = ".Subnet.";
    public static final String HOST = ".Host.";
    /**
     * HOST_COUNT counts hosts attached directly to services, and SUBNETHOST_COUNT counts hosts
     * found under subnets. SUBNET_COUNT counts subnets, including pooled ones.
     */
    public static final String HOST_COUNT = "Host.TotalCount";
    public static final String SUBNET_COUNT = "Subnet.TotalCount";
    public static final String SUBNETHOST_COUNT = "Subnet_Host.TotalCount";
    HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;

    public boolean execute(TaskContext tmpContext, java.util.Properties tmpResultStrings) {
	context = tmpContext;
	resultStrings = tmpResultStrings;
	request = context.getRequest();
	String nextState = request.getParameter("nextState");
	if (nextState.equalsIgnoreCase("initialState")) {
	    return showInitialForm();
	} else if (nextState.equalsIgnoreCase("emptyState")) {
	    return true;
	} else {
	    return false;
	}
    }

    private boolean showInitialForm() {
	Vector serviceName = null;
	String errorMsg = null;
	errorMsg = eMFrameUtils
	    .getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYHOST_FAILURE", context);
	Locator locator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, errorMsg);

	if (locator == null) {
	    return false;
	}
	locator.mDHCPService.markAttributeToBeRead();
	locator.readAttributes();
	serviceName = locator.mDHCPService.getVectorValue();
	DHCPUtils.sortVector(serviceName);
	AlikeFunctionTask.createReturnList(serviceName, resultStrings, SERVICE);
	// The service list is already written, so with no services the task returns true without any
	// TotalCount keys.
	if (serviceName == null || (serviceName.isEmpty())) {
	    return true;
	}
	int serviceCount = serviceName.size();
	// Ids passed to getAllObjectDN: 2 yields subnet pools, 1 yields subnets, and 3 yields hosts,
	// asked of a service or a subnet.
	int subnetPoolAttrId = 2;
	int subnetAttrId = 1;
	int hostAttrId = 3;
	Vector tmpSubnetString;
	Vector subnetPoolDN;
	Vector hostDN;
	Vector subnetDN;
	DHCPSubnetPool poolLevel;
	DHCPSubnet subnetLevel;
	int totalHostCount = 0;
	int totalSubnetCount = 0;
	int total_HostInSubnetCount = 0;

	for (int i = 0; i < serviceCount; i++) {
	    try {
		DHCPService service = new DHCPService(context, (String) serviceName.elementAt(i));
		subnetPoolDN = service.getAllObjectDN(subnetPoolAttrId);
		subnetDN = service.getAllObjectDN(subnetAttrId);
		hostDN = service.getAllObjectDN(hostAttrId);
		// Added to the total before anything else can fail, so a service that later throws still
		// keeps its direct hosts in HOST_COUNT.
		int hostCount = hostDN.size();
		totalHostCount += hostCount;
		DHCPUtils.sortVector(hostDN);
		AlikeFunctionTask.createReturnList(hostDN, resultStrings, SERVICE + i
		    + HOST);
		int subnetPoolCount = subnetPoolDN.size();
		// Add the subnets of each subnet pool to the service's subnets
		for (int j = 0; j < subnetPoolCount; j++) {
		    poolLevel = new DHCPSubnetPool(context, (String) subnetPoolDN.elementAt(j));
		    tmpSubnetString = poolLevel.getAllObjectDN(subnetAttrId);
		    if (!tmpSubnetString.isEmpty()) {
			subnetDN.addAll(tmpSubnetString);
		    }
		}
		// Sorting before the loop keeps index j in the subnet host keys matching the subnet's
		// position in the Subnet list written at the end.
		DHCPUtils.sortVector(subnetDN);
		int subnetCount = subnetDN.size();
		for (int j = 0; j < subnetCount; j++) {
		    subnetLevel = new DHCPSubnet(context, (String) subnetDN.elementAt(j));
		    // hostDN is reused for each subnet's hosts; the service's direct host list has already
		    // been written.
		    hostDN = subnetLevel.getAllObjectDN(hostAttrId);
		    DHCPUtils.sortVector(hostDN);
		    AlikeFunctionTask.createReturnList(hostDN, resultStrings, SERVICE + i
			+ SUBNET + j + HOST);
		    total_HostInSubnetCount += hostDN.size();
		}
		totalSubnetCount += subnetCount;
		// Runs after the per-subnet lookups, so only the Subnet list written next sees the
		// replaced text.
		CommonFunction.replaceString(subnetDN, "\\.", ".");
		AlikeFunctionTask.createReturnList(subnetDN, resultStrings, SERVICE + i
		    + SUBNET);
	    } catch (DHCPException dhcpException) {
		continue;
	    }
	}
	resultStrings.put(HOST_COUNT, Integer.toString(totalHostCount));
	resultStrings.put(SUBNET_COUNT, Integer.toString(totalSubnetCount));
	resultStrings.put(SUBNETHOST_COUNT, Integer.toString(total_HostInSubnetCount));
	return true;
    }
}
