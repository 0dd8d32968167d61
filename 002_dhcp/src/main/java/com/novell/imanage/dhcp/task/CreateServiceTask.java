/*
 * Lets an administrator create a DHCP service object in a directory container through a two-step
 * web form and links it to a chosen DHCP server. execute saves the context, result properties and
 * request into fields that the other methods read, so it must run before either of them. When
 * nextState is "initialState", the task fills the result strings with the locator's sorted server
 * list. When nextState is "doCreateService", it creates the service and links it both ways with
 * the server: the service's server-DN attribute and the server's service-DN list. A DHCPException
 * becomes a localized failure title and body with a false return; success fills a title, a plain
 * body and bold text.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The CreateServiceTask  is responsible for creating the DHCP
 * service information in the eDirectory.
 *
 *
 */
public class CreateServiceTask extends com.novell.emframe.dev.Task
{

	/**
	 * Names of the request parameters read by this task.
	 */
	public static final String HTMLPARAM_SERVICENAME= "ServiceName";
	public static final String HTMLPARAM_EDIRCONTEXT= "NDSContext";
	public static final String HTMLPARAM_SERVERNAME	= "ServerName";
	/**
	 * The request, task context and result strings of the current execution.
	 */
	HttpServletRequest request;
    /**
     * Set by each execute call, so the helper methods always see the latest request, context and
     * result properties.
     */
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
        // Only "initialState" and "doCreateService" are handled, compared ignoring case; any other
        // value returns false without writing result strings.
        String stateFlag = request.getParameter("nextState");

        if (stateFlag.equalsIgnoreCase("initialState"))
            return showInitialForm();
		else if (stateFlag.equalsIgnoreCase("doCreateService"))
		{
			String serviceName = request.getParameter(HTMLPARAM_SERVICENAME);
			String serviceContext = request.getParameter(HTMLPARAM_EDIRCONTEXT);
			String serverName = request.getParameter(HTMLPARAM_SERVERNAME);

            // The three raw request values go straight in; an empty ServerName means the service
            // is created without any server link.
            return doCreateService(serviceName, serviceContext, serverName);
		}
        else
			return false;
    }

	/**
	 * The initialForm() method lists the DHCP servers known to the locator
	 * for the initial form.
	 */
	private boolean showInitialForm()
	{

        // The failure title is passed in so the locator helper can report a lookup failure; a null
        // locator means that has already happened, and the form is abandoned.
        Locator dhcpLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings,context, eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_CREATESERVICE_FAILURE",context) );
        if (dhcpLocator == null)
            return false;

        // Marking comes before readAttributes so that the server list is part of what the read
        // fetches.
        dhcpLocator.mDHCPServers.markAttributeToBeRead();
        dhcpLocator.readAttributes();
        Vector allServers = dhcpLocator.mDHCPServers.getVectorValue();
        for (int orderIdx = 0; orderIdx<allServers.size(); orderIdx++)
            DHCPUtils.sortVector(allServers);

        // Each server is written to the result strings under keys that start with "Task.Server."
        // for the form to list.
        AlikeFunctionTask.createReturnList(allServers, resultStrings, "Task.Server.");

		return true;
    }

	/**
	 * The doCreateService() method creates the service in the given context
	 * and links it to the given server, if any.
	 */
	public boolean doCreateService(String serviceName, String serviceContext, String serverName)
	{
        try
		{
            // The service object is placed in the container named by serviceContext; mCN gives its
            // name.
            DHCPService dhcpService = new DHCPService(serviceContext , context);
			dhcpService.mCN.addStringValue(serviceName);
            //add server dn to the service's serverDN attribute
            if (!serverName.equals("")){
                Vector vtService = new Vector();
                vtService.addElement(serverName);
                dhcpService.mServerDN.setVectorValue(vtService);
            }
			// The service is created before the server is read, so a DHCPException from the server
			// steps still leaves the new service in the directory while the failure message is
			// shown.
			dhcpService.createInDirectory();
            if (!serverName.equals("")){
                //add service dn to Server's serviceDN attribute
                DHCPServer server = new DHCPServer(context,serverName);
                server.mServiceDN.markAttributeToBeRead();
                server.readAttributes(null);
                // The server's current service-DN list is read first so that the new entry is
                // appended rather than replacing the list.
                Vector serviceVector = server.mServiceDN.getVectorValue();
                // The dotted name joins the service name and its container, e.g. "svc" in
                // "ctx.org" gives "svc.ctx.org".
                serviceVector.add(serviceName + "." + serviceContext);
                server.mServiceDN.setVectorValue(serviceVector);
                // Writes the enlarged list back to the server object.
                server.update();
            }

        }
        catch(DHCPException exception)
		{
			String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_CREATESERVICE_FAILURE",context);
			resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", exception.getStringExceptionValue(context));
			return false;
		}

		String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_CREATESERVICE_SUCCESS",context);
        String plainMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_CREATESERVICE_SERVICE",context);
        String boldMsg = serviceName;
        String extraMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER",context);
        String parentContext = eMFrameUtils.toDisplay(serviceContext);
        extraMsg = extraMsg.trim();
        resultStrings.put("GeneralMsg.MsgTitle", title);
        // The body puts a "{0}" marker between the localized service text and the trimmed
        // container text; the service name itself goes separately under MsgBodyBoldText.
        resultStrings.put("GeneralMsg.MsgBodyPlainText", plainMsg + " {0} " + extraMsg);
        resultStrings.put("GeneralMsg.MsgBodyBoldText",boldMsg);
        return true;
	}

}
