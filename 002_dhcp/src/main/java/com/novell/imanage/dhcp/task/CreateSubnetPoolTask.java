package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The CreateSubnetPoolTask  is responsible for creating the DHCP
 * subnetPool information in the eDirectory.
 *
 *
 */
public class CreateSubnetPoolTask extends com.novell.emframe.dev.Task
{

	/**
	 * Names of the request parameters read by this task.
	 */
	public static final String HTMLPARAM_SERVICENAME = "ServiceName";
	public static final String HTMLPARAM_POOLNAME= "PoolName";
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

        // The state comes from "nextState" and is matched ignoring case. An unknown state returns
        // false without any message.
        if (stateFlag.equalsIgnoreCase("initialState"))
            return showInitialForm();
		else if (stateFlag.equalsIgnoreCase("doCreateSubnetPool"))
		{
			String serviceName = request.getParameter(HTMLPARAM_SERVICENAME);
			String subnetPoolName = request.getParameter(HTMLPARAM_POOLNAME);
            // The pool name is passed first. The selected service becomes the container the pool
            // is created in.
            return doCreateSubnetPool(subnetPoolName, serviceName);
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
		String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATE_SUBNETPOOL_FAILURE",context);
		//get Locator Object
		Locator dhcpLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, title);
        if (dhcpLocator == null)
		    return false;

        // The service attribute is marked so that the following read fetches it.
        dhcpLocator.mDHCPService.markAttributeToBeRead();
        dhcpLocator.readAttributes();
        Vector allService = dhcpLocator.mDHCPService.getVectorValue();
        DHCPUtils.sortVector(allService);
        // The sorted service names are published under the "Task.CreateSubnetPool.Service."
        // prefix.
        AlikeFunctionTask.createReturnList(allService, resultStrings, "Task.CreateSubnetPool.Service.");
		return true;
    }

	/**
     This function is used to create a subnetpool with the given name in the given context
     */
    public boolean doCreateSubnetPool(String poolName, String serviceContext)
	{
        try
		{
		    // The pool is created directly under the service given as serviceContext.
		    DHCPSubnetPool subnetPool = new DHCPSubnetPool(serviceContext, context);
		    // The pool's common name is the submitted pool name.
		    subnetPool.mCN.addStringValue(poolName);
		    subnetPool.createInDirectory();
        }
        catch(DHCPException exception)
		{
			String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATE_SUBNETPOOL_FAILURE",context);
			resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
			// The failure body is the exception's text, localized through the task context.
			resultStrings.put("GeneralMsg.MsgBodyPlainText", exception.getStringExceptionValue(context));
			return false;
		}

		String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNETPOOL_SUCCESS",context);
        String plainMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNETPOOL_SUBNETPOOL",context);
        String boldMsg = poolName;
        String extraMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER",context);
        String parentContext = eMFrameUtils.toDisplay(serviceContext);
        String secondPlainMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNETPOOL_MESSAGE",context);
        extraMsg = extraMsg.trim();

        resultStrings.put("GeneralMsg.MsgTitle", title);
        // The body holds the " {0} " placeholder for the bold pool name, then the container text,
        // then a second message joined with a space.
        resultStrings.put("GeneralMsg.MsgBodyPlainText", plainMsg + " {0} " + extraMsg + " " + secondPlainMsg);
        resultStrings.put("GeneralMsg.MsgBodyBoldText",boldMsg);

		return true;
	}

}
