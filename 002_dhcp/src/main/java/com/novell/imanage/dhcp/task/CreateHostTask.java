/*
 * Handles a two-step web task that creates a DHCP host object. The form step lists the sorted
 * services and, for each service, the sorted subnets found directly under it and inside its subnet
 * pools, plus a total subnet count. The create step places the host either under the chosen
 * service or, when a subnet is given, under that subnet. It then fills the hardware address, a
 * fixed IP address, an optional client identifier and default and maximum lease times before
 * creating it in the directory. execute stores the request, context and result set in fields, and
 * doCreateHost reads further form parameters straight from the stored request.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPHost;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CreateHostTask extends Task
{
	public final static String HTMLPARAM_SERVICENAME		= "ServiceName";
	public final static String HTMLPARAM_SUBNETNAME			= "SubnetName";
	public final static String HTMLPARAM_HOSTNAME			= "HostName";
	public final static String HTMLPARAM_CLIENTID			= "ClientID";
	public final static String HTMLPARAM_MACTYPE			= "MACType";
	public final static String HTMLPARAM_HWADDR				= "MACAdd";

	/**
	 * Option vectors rebuilt on each doCreateHost call; each holds an option name followed by its
	 * value.
	 */
	Vector addressOption	= null;
	Vector lease			= null;
	Vector maxLease			= null;
	Vector clientIDOption	= null;

	/**
	 * mHWAdd holds the hardware address of the host being created.
	 */
	Vector mHWAdd			= new Vector();
	Vector mVecSettings		= null;
	
	HttpServletRequest request;
	TaskContext context;
	Properties resultStrings;

	public boolean execute(TaskContext inContext, Properties outResultSet)
	{
		context = inContext;
		resultStrings = outResultSet;
		request = inContext.getRequest();

		String objName;
		String nextState = request.getParameter("nextState");
		// Only initialState and doCreateHost are handled; any other state returns false.
		if( nextState.equalsIgnoreCase("initialState") )
		{
			return showInitialForm();
		}
		else
		{
			if( nextState.equalsIgnoreCase("doCreateHost") )
			{
				objName = request.getParameter(HTMLPARAM_HOSTNAME);
				String ns = request.getParameter(HTMLPARAM_SERVICENAME);
				String sn = request.getParameter(HTMLPARAM_SUBNETNAME);
				
				// The subnet name is passed first and the service second; an empty subnet makes
				// the host a direct child of the service.
				return doCreateHost(objName, sn, ns);
			}
		}

		return false;

	}
	
	/********************************************************************************
	 * To show the initial form
	 * 
	 * @return 			true if everything is OK
	 * 					false otherwise
	 ********************************************************************************/
	private boolean showInitialForm()
	{
		Vector vecServices = null;
		Locator loc = null;
		
		// Create the Locator object
		String mes = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEHOST_FAILURE", context);
		loc = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, mes);
		if( loc == null )
		{
			return false;
		}
		
		loc.mDHCPService.markAttributeToBeRead();
		loc.readAttributes();
		
		vecServices = loc.mDHCPService.getVectorValue();
		DHCPUtils.sortVector(vecServices);
		AlikeFunctionTask.createReturnList(vecServices, resultStrings, "Service.");

		// Subnets are listed only when at least one service was found.
		if( vecServices != null && !vecServices.isEmpty() )
		{
			int totalCount 			= 	0;
			int vecSize 			=	vecServices.size();
			DHCPService oService 	= 	null;
			DHCPSubnetPool oSubnetPool = null;
			// Object-type codes passed to getAllObjectDN to ask for subnets or for subnet pools.
			final int SUBNET 		= 	1;
			final int SUBNETPOOL 	= 	2;

			Vector vecSubnetPool 	= 	null;
			Vector vecSubnet 		= 	new Vector();
			
			for( int i = 0; i < vecSize; i++ )
			{
				try {
					
					oService = new DHCPService(context, (String) vecServices.elementAt(i));
					vecSubnetPool = oService.getAllObjectDN(SUBNETPOOL);
					// The subnet vector is replaced for each service, so each service's list
					// starts with only its own direct subnets.
					vecSubnet = oService.getAllObjectDN(SUBNET);					
					
					// Add the subnets contained in each subnet pool
					int count = vecSubnetPool.size();
					for( int j = 0; j < count; j++ )
					{
						oSubnetPool = new DHCPSubnetPool(context, (String)vecSubnetPool.elementAt(j));
						Vector vecTemp = oSubnetPool.getAllObjectDN(SUBNET);
						if( !vecTemp.isEmpty() )
						{
							vecSubnet.addAll(vecTemp);						
						}
					}

					DHCPUtils.sortVector(vecSubnet);				
					// The total counts subnets across all services, including those reached
					// through pools.
					totalCount += vecSubnet.size();
					// Replaces the escaped-dot sequence with a plain dot in each subnet name for
					// display, the reverse of the escaping done in doCreateHost.
					CommonFunction.replaceString(vecSubnet, "\\.", ".");
					
					// Keys carry the service index, so subnets listed under Service.2.Subnet.
					// belong to the third service in the sorted list.
					AlikeFunctionTask.createReturnList(vecSubnet, resultStrings, "Service."+i+".Subnet.");

				} catch( DHCPException ex ) 	{}
			}
			
			resultStrings.put("Subnet.TotalCount", Integer.toString(totalCount));
		}

		return true;
	}

	public boolean doCreateHost(String inObjCN, String inSubnet, String inNS)
	{

		try {
			DHCPHost host = null;
			// An empty subnet puts the host under the service; otherwise it is created under the
			// subnet named in escaped form.
			if( inSubnet.equals("") )
			{
				host = new DHCPHost(inNS, context);
				eMFrameUtils.toDisplay(inNS);
			}
			else
			{
				// Escape the dots of the subnet address part of the name
				StringTokenizer st = new StringTokenizer(inSubnet, ".");
				String cn = "";
				int i = 0;
				
				while( st.hasMoreTokens() )
				{
					if( i < 3 )
					{
						cn += st.nextToken() + "\\.";
						i++;
					}
					else if( i == 3 )
					{
						cn += st.nextToken();
						i++;
					}
					else
					{
						cn += "." + st.nextToken();
					}
				}
				
				host = new DHCPHost(cn, context);
				eMFrameUtils.toDisplay(inSubnet);				
			}
			
			host.mCN.addStringValue(inObjCN);

			String temp = request.getParameter(HTMLPARAM_MACTYPE);

			String hwType = "";
			
			// MAC type code 1 means ethernet, 2 means token-ring, and any other value is taken as
			// FDDI.
			if(	temp.equalsIgnoreCase("1") )
			{
				hwType = "ethernet";
			}
			else if( temp.equalsIgnoreCase("2") )
			{
				hwType = "token-ring";
			}
			else
			{
				hwType = "FDDI";
			}

			String hwTemp = request.getParameter(HTMLPARAM_HWADDR);
			mHWAdd = new Vector();
			// An all-zero address means no hardware address; the vector stays empty, otherwise it
			// holds one entry such as "ethernet 00:11:22:33:44:55".
			if( !(hwTemp.equalsIgnoreCase("00:00:00:00:00:00")) )
			{
				hwTemp = hwType + " "+ hwTemp;
				mHWAdd.addElement(hwTemp);
			}
			
			host.mHWAddress.setVectorValue(mHWAdd);

			String ip = request.getParameter("IP1") + "." + request.getParameter("IP2") + "."
						+ request.getParameter("IP3") + "." + request.getParameter("IP4");
			// The all-zero and all-ones addresses are refused with a DHCPException before anything
			// is written to the directory.
			if( ip.equalsIgnoreCase("0.0.0.0") || ip.equalsIgnoreCase("255.255.255.255") )
			{
				DHCPException de = new DHCPException(DHCPException.DHCP_EC_HOST_IPADDRESS_NOT_ALLOWED);
				throw de;
			}

			addressOption = new Vector();
			addressOption.add("fixed-address");
			addressOption.add(ip);
			host.mStatements.setConfiguredOption(addressOption, 0);

			clientIDOption = new Vector();
			String clientID = request.getParameter(HTMLPARAM_CLIENTID);

			// An all-zero client ID adds no client identifier option.
			if( !(clientID.equalsIgnoreCase("00:00:00:00:00:00")) )
			{
				clientIDOption.addElement("dhcp-client-identifier");
				clientIDOption.addElement(clientID);
				host.mOptions.setDHCPOption(clientIDOption);
			}
			
			lease = new Vector();
			lease.addElement("default-lease-time");
			// Both lease times are set to 2147483647, the largest int value.
			lease.addElement("2147483647");
			host.mStatements.setConfiguredOption(lease, 0);
		
			maxLease = new Vector();
			maxLease.addElement("max-lease-time");
			maxLease.addElement("2147483647");
			host.mStatements.setConfiguredOption(maxLease, 0);

			host.createInDirectory();
			
		} catch( DHCPException ex ) {
			String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEHOST_FAILURE", context);
			resultStrings.put("GeneralMsg.MsgTitle", genTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", ex.getStringExceptionValue(context));
			return false;
		}
		
		String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEHOST_SUCCESS", context);
		
		String htmlMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEHOST_HOST", context);
		
		// Reads the HostName parameter again for the bold text; when called through execute this
		// is the same value as inObjCN.
		String boldStr = request.getParameter("HostName");
		String htmlMsg2 = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context);
		htmlMsg2        = htmlMsg2.trim();
		htmlMsg = htmlMsg + " {0} " + htmlMsg2;
		resultStrings.put("GeneralMsg.MsgTitle",genTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", htmlMsg);
		resultStrings.put("GeneralMsg.MsgBodyBoldText", boldStr);

		return true;

	}

}
