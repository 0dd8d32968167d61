/*
 * Lets an administrator create a DHCP zone object inside a chosen DHCP service container through a
 * two-step web form. execute stores the context, result properties and request into fields for the
 * helper methods, then branches on nextState. "initialState" lists the locator's services in
 * sorted order. "doCreateZone" creates a zone that carries the given name and DNS server name. A
 * DHCPException fills a localized failure title and body and returns false; success fills a title,
 * a plain body with a "{0}" marker and the bold zone name.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPZone;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The CreateZoneTask  is responsible for creating the DHCP
 * zone information in the eDirectory.
 *
 *
 */
public class CreateZoneTask extends com.novell.emframe.dev.Task
{

	/**
	 * Names of the request parameters read by this task.
	 */
	public static final String HTMLPARAM_SERVICENAME = "ServiceName";
	public static final String HTMLPARAM_ZONENAME	= "ZoneName";
	public static final String HTMLPARAM_DNS_SERVERNAME= "DNSServerName";
	/**
	 * The request, task context and result strings of the current execution.
	 */
	HttpServletRequest request;
    TaskContext context;
	Properties resultStrings;

	/**
	 * The execute() method in the base class is overridden
	 */
	public boolean execute(TaskContext taskContextinfo, Properties task_resultStrings)
    {
		context = taskContextinfo;
        resultStrings = task_resultStrings;
        request = taskContextinfo.getRequest();
        String stateFlag = request.getParameter("nextState");
        // Values other than "initialState" and "doCreateZone" fall through to false with no result
        // strings written.
        if (stateFlag.equalsIgnoreCase("initialState"))
            return showInitialForm();
		else if (stateFlag.equalsIgnoreCase("doCreateZone"))
		{
			String serviceName = request.getParameter(HTMLPARAM_SERVICENAME);
			String zoneName = request.getParameter(HTMLPARAM_ZONENAME);
			String dns_ServerName = request.getParameter(HTMLPARAM_DNS_SERVERNAME);
			// The zone name goes through CommonFunction.replaceString with "." and the Java
			// literal "\\.", which is a backslash followed by a dot, before creation.
			return doCreateZone(CommonFunction.replaceString(zoneName,null,".","\\."), dns_ServerName, serviceName);
		}
        else
			return false;
    }

	/**
	 * The initialForm() method lists the DHCP services known to the locator
	 * for the initial form.
	 */
	private boolean showInitialForm()
	{
		String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATEZONE_FAILURE",context);
		//get Locator Object
		Locator dhcpLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, title);
        // A null locator means the helper has already written the failure message under the given
        // title.
        if (dhcpLocator == null)
		    return false;
        dhcpLocator.mDHCPService.markAttributeToBeRead();
        dhcpLocator.readAttributes();
        Vector allService = dhcpLocator.mDHCPService.getVectorValue();
		DHCPUtils.sortVector(allService);
        // Services appear in the result strings under keys that start with "Service.", which the
        // form uses to pick serviceContext.
        AlikeFunctionTask.createReturnList(allService, resultStrings, "Service.");

		return true;
    }

	/**
	 * The doCreateZone()  is used to Create the Zone for the Service Name
	 */
	public boolean doCreateZone(String zoneName, String dns_ServerName, String serviceContext)
    {
        try
		{
            String displayContext = null;
            // The zone is placed in the service container that was picked; its name and DNS server
            // name are set before the single createInDirectory call.
            DHCPZone dhcpZone = new DHCPZone(serviceContext , this.context);
            displayContext =  eMFrameUtils.toDisplay(serviceContext);
			dhcpZone.mCN.addStringValue(zoneName);
            dhcpZone.mServerName.addStringValue(dns_ServerName);
			dhcpZone.createInDirectory();
        }
        catch(DHCPException exception)
		{
			String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATEZONE_FAILURE",context);
			resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", exception.getStringExceptionValue(context));
			return false;
		}
		String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATEZONE_SUCCESS",context);
        String plainMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATEZONE_ZONE",context);
        // The bold text is the raw ZoneName parameter, not the form passed to replaceString, so
        // the user sees the name as typed.
        String boldMsg = request.getParameter("ZoneName");
        String extraMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER",context);
        extraMsg = extraMsg.trim();
        resultStrings.put("GeneralMsg.MsgTitle", title);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", plainMsg + " {0} " + extraMsg);
        resultStrings.put("GeneralMsg.MsgBodyBoldText",boldMsg);
        return true;
    }
}
