/*
 * Lists the DNS zones of each DHCP service and deletes the zones a user selects, writing localized
 * messages into the result properties. execute reads "nextState" and either calls showInitialForm,
 * which reads the services from the locator and collects each service's zone DNs, or calls
 * doDeleteZone with the checked zones and the service name. The zone names shown on the form have
 * their escaped dots replaced, and doDeleteZone converts each name back before building the zone
 * object. Any DHCPException ends the current step with a failure title and body.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPZone;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteZoneTask extends Task {
	public static final String HTMLPARAM_ZONENAME = "chkDHCPZone";

	public static final String HTMLPARAM_SERVICENAME = "ServiceName";

	HttpServletRequest request;

	TaskContext context;

	Properties resultStrings;

	public boolean execute(TaskContext Context, Properties ResultStrings) {
		boolean retVal = false;
		context = Context;
		resultStrings = ResultStrings;

		request = Context.getRequest();

		String action = request.getParameter("nextState");

		// An action other than the two handled here returns false.
		if (action.equalsIgnoreCase("initialState")) {
			retVal = showInitialForm();
		} else if (action.equalsIgnoreCase("doDeleteZone")) {
			String[] zoneArr = request.getParameterValues(HTMLPARAM_ZONENAME);
			String serviceName = request.getParameter(HTMLPARAM_SERVICENAME);

			retVal = doDeleteZone(zoneArr, serviceName);
		}

		return retVal;
	}

	private boolean showInitialForm() {
		Locator dhcpLocator = null;
		String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEZONE_FAILURE", context);

		dhcpLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, errTitle);
		if (dhcpLocator == null)
			return false;

		// read the list of services from the locator
		dhcpLocator.mDHCPService.markAttributeToBeRead();
		// The service attribute is marked first, so it is included in this read, and its value is
		// taken only afterwards.
		dhcpLocator.readAttributes();
		Vector serviceVec = dhcpLocator.mDHCPService.getVectorValue();

		DHCPUtils.sortVector(serviceVec);

		AlikeFunctionTask.createReturnList(serviceVec, resultStrings, "Task.DeleteZone.Service.");
		// With no services the form is still shown, but no TotalCount entry is written.
		if (serviceVec == null || serviceVec.isEmpty())
			return true;

		int numService = serviceVec.size();
		Vector zoneVec = null;
		// object type index for zones
		int tag = 5;
		int totalZone = 0;

		try {
			for (int i = 0; i < numService; i++) {
				DHCPService dhcpService = new DHCPService(context, (String) serviceVec.elementAt(i));
				zoneVec = dhcpService.getAllObjectDN(tag);
				// The escaped dots in each zone DN are turned into plain dots for display;
				// doDeleteZone reverses this.
				CommonFunction.replaceString(zoneVec, "\\.", ".");
				DHCPUtils.sortVector(zoneVec);
				totalZone += zoneVec.size();
				// Zones are returned under a prefix carrying the index of their service in the
				// sorted list, for example "Task.DeleteZone.Service.0." for the first service.
				AlikeFunctionTask.createReturnList(zoneVec, resultStrings, "Task.DeleteZone.Service." + i + ".");
			}
			resultStrings.put("Task.DeleteZone.TotalCount", Integer.toString(totalZone));
		} catch (DHCPException e) {
			resultStrings.put("GeneralMsg.MsgTitle", errTitle);
			resultStrings.put("GeneralMsg.MsgBody", e.getStringExceptionValue(context));
			return false;
		}
		return true;
	}

	public boolean doDeleteZone(String[] zoneArr, String serviceName) {
		try {
			int len = (zoneArr == null) ? 0 : zoneArr.length;
			String strZone = "";

			for (int i = 0; i < len; i++) {
				// The selected zone name is passed together with serviceName, "." and "\\." to
				// turn it back into its escaped DN form before the zone object is built.
				strZone = CommonFunction.replaceString(zoneArr[i], serviceName, ".", "\\.");
				DHCPZone dhcpZone = new DHCPZone(context, strZone);

				// The loop stops at the first failure, and zones deleted before it stay deleted.
				dhcpZone.delete(false);
			}
		} catch (DHCPException e) {
			String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEZONE_FAILURE", context);
			resultStrings.put("GeneralMsg.MsgTitle", errTitle);
			resultStrings.put("GeneralMsg.MsgBody", e.getStringExceptionValue(context));
			return false;
		}

		// The success title and body are set only after every selected zone was deleted without an
		// exception.
		String strTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEZONE_SUCCESS", context);
		String strBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_ZONE_SUCCESS", context);

		resultStrings.put("GeneralMsg.MsgTitle", strTitle);
		resultStrings.put("GeneralMsg.MsgBody", strBody);
		return true;
	}
}
