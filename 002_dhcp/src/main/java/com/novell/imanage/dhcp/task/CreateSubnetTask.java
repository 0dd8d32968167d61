package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;
import com.novell.imanage.dhcp.task.dhcpclass.common.IPAddressTranslator;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The CreateSubnetTask  is responsible for creating the DHCP
 * subnet information in the eDirectory.
 *
 *
 */
public class CreateSubnetTask extends com.novell.emframe.dev.Task
{

	/**
	 * Names of the request parameters read by this task.
	 */
	public static final String HTMLPARAM_SERVICENAME = "ServiceName";
	public static final String HTMLPARAM_SUBNETPOOLNAME = "SubnetPoolName";
	public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
	public static final String HTMLPARAM_NETMASK = "NetMask";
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

        if (stateFlag.equalsIgnoreCase("initialState"))
            return showInitialForm();
		else if (stateFlag.equalsIgnoreCase("doCreateSubnet"))
		{
		    //if user choose to create subnet in the service container , subnetPoolName is "";
			String serviceName = request.getParameter(HTMLPARAM_SERVICENAME);
			String subnetPoolName = request.getParameter(HTMLPARAM_SUBNETPOOLNAME);

            // The four octets are joined with a backslash-dot, so the dots are kept as part of one
            // name value. For example, 10, 0, 0 and 0 give "10\.0\.0\.0".
            String subnetNo = request.getParameter("IP1") + "\\." + request.getParameter("IP2") + "\\." +
                request.getParameter("IP3") + "\\." + request.getParameter("IP4");

            String subnetNetMask = request.getParameter(HTMLPARAM_NETMASK);

            // The built subnet address becomes the object name. The submitted "SubnetName" is used
            // only for the success message.
            return doCreateSubnet(subnetNo, subnetNetMask,subnetPoolName,serviceName);
		}
        else
			return false;
	}

	/**
	 * The initialForm() method lists the DHCP services known to the locator
	 * and the subnet pools of each service for the initial form.
	 */
	private boolean showInitialForm()
	{
		String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNET_FAILURE",context);
		//get Locator Object
		Locator dhcpLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, title);
        if (dhcpLocator == null)	return false;

        dhcpLocator.mDHCPService.markAttributeToBeRead();
        dhcpLocator.readAttributes();
        Vector allService = dhcpLocator.mDHCPService.getVectorValue();
        // The list is sorted before it is published, so the index i in the "Service." keys names
        // the same service as the index in "Service.i.SubnetPool." below.
        DHCPUtils.sortVector(allService);
        AlikeFunctionTask.createReturnList(allService, resultStrings, "Service.");

        //get the list of subnetpool object from Service
        if (allService != null && !allService.isEmpty()){
            int serviceCount = allService.size();
            int totalcount = 0, objectType = 2;
            Vector allSubnetPool = null;
            DHCPService dhcpService = null;
            for (int serviceIdx = 0; serviceIdx < serviceCount; serviceIdx++){
                // A service whose pools cannot be read is skipped. It gets no pool keys and adds
                // nothing to the total.
                try{
                    dhcpService = new DHCPService(context, (String)allService.elementAt(serviceIdx));
                    allSubnetPool = dhcpService.getAllObjectDN(objectType);
                    DHCPUtils.sortVector(allSubnetPool);
                    totalcount += allSubnetPool.size();

                    // store the list of the SubnetPool objects in the result string.
                    AlikeFunctionTask.createReturnList(allSubnetPool, resultStrings, "Service."+serviceIdx+".SubnetPool.");
                } catch(DHCPException exception){continue;}
            }
            // The total counts pools across all services and is written only when at least one
            // service exists.
            resultStrings.put("SubnetPool.TotalCount", Integer.toString(totalcount));
         }

		return true;
    }

    /**
     * this function is used to insert a subnet object entry into eDirectory with given subnetIP address and netMask.
     */
    public boolean doCreateSubnet(String subnetIP, String subnetNetMask,String subnetPoolName,String serviceContext)
	{
        try
		{
		    // set the context of new object
		    String context = null;
		    DHCPSubnet dhcpSubnet =null;
		    // An empty pool name places the subnet directly in the service container. Otherwise
		    // the subnet goes under the named pool.
		    if (subnetPoolName.equals(""))
		    {
		        // The local "context" declared above hides the field, so the task context is
		        // reached through this.context. The catch block, outside the local's scope, uses
		        // the field.
		        dhcpSubnet = new DHCPSubnet(serviceContext , this.context);
		        context =  eMFrameUtils.toDisplay(serviceContext);
		    }
		    else
		    {
		        dhcpSubnet = new DHCPSubnet(subnetPoolName, this.context);
		        context =  eMFrameUtils.toDisplay(subnetPoolName);

		    }

			dhcpSubnet.mCN.addStringValue(subnetIP);
            IPAddressTranslator ipTran = new IPAddressTranslator();
			dhcpSubnet.mNetMask.addStringValue(ipTran.convertToMaskBits(subnetNetMask));
			Vector defaultLease = new Vector();
			// Both lease times are 259200 seconds, which is 3 days (259200 / 86400).
			defaultLease.addElement("default-lease-time 259200");
			Vector maxLease = new Vector();
			maxLease.addElement("max-lease-time 259200");
			// Each option is its own one-element vector holding a single statement string.
			Vector options = new Vector();
			options.addElement(defaultLease);
			options.addElement(maxLease);

			dhcpSubnet.mStatements.setAllConfiguredOption(options);
			// The statements are set before the create call so that they are written together with
			// the new subnet.
			dhcpSubnet.createInDirectory();
         }
         catch(DHCPException exception)
		 {
			String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNET_FAILURE",context);
			resultStrings.put("GeneralMsg.MsgTitle", exceptionTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", exception.getStringExceptionValue(context));
			return false;
		 }
		 String title = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNET_SUCCESS",context);
         String plainMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.CREATESUBNET_SUBNET",context);
         // The bold text is read again from the "SubnetName" parameter, not taken from the built
         // subnet address.
         String boldMsg = request.getParameter("SubnetName");
         String extraMsg = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER",context);
         extraMsg = extraMsg.trim();
         resultStrings.put("GeneralMsg.MsgTitle", title);
         resultStrings.put("GeneralMsg.MsgBodyPlainText", plainMsg + " {0} " + extraMsg);
         resultStrings.put("GeneralMsg.MsgBodyBoldText",boldMsg);
		 return true;
	}
}
