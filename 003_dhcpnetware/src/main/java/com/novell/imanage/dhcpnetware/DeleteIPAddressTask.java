package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPHttDataExtractor;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists subnets, shows the IP address objects of a chosen subnet and deletes the selected ones.
 * Subnets appear on the form as "<start>-<end>(<name>)", and only the name is passed on.
 */
public class DeleteIPAddressTask extends Task {

	/*HTML extracted parameters.*/
	public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
	public static final String HTMLPARAM_IPADDRESS = "IPAddress";
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
  
  	/*Internally used variables.*/
	String SubnetName = null;
	String selectedSubnet = null;
	String IPAddress = null;
	/**
	 * Holds the flat start, end, name vector from showSubnets, which getInitialIPAddrs reads
	 * later.
	 */
	Vector vecSubnetList = null;

	/* The actual function executed by the framework.
	 * Invokes different functions depending on next state of the task
	 * Currently supports :
	 * 1> "initialState" -> Initial location of DeleteIPAddress form.
	 * 2> "doGetIPAddress" -> Intermediate page during action of fetching
	 *  IP addresses
	 * 3> "doDeleteIPAddress" -> Action function to delete IP address
	 * 4> "emptyState" -> Does nothing
	 * 5> "doGetInitialIPAddrs" -> Fetch the initial IP addresses from the server
	 *  before displaying the page
	 * Any other state shows the initial form.
	 */    
	public boolean execute(TaskContext context, Properties resultStrings) {

		String nextState = null;

		// Retreive the HttpServletRequest Object
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();

		//Get the nextState parameter from the HttpServletRequest Object
		nextState = req.getParameter("nextState");

		/* Initial state of the page display function.
		 * Shows the initial doDeleteIPAddress form.
		 */
		if(nextState.equalsIgnoreCase("initialState")) {

			return showInitialForm();
		}

		if(nextState.equalsIgnoreCase("doGetIPAddress")) {
			
			try {
				//Get the SubnetName from the request object
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				selectedSubnet = SubnetName;
				// Subnet Name is of the format <start>-<end>(<name>), take only the name
				SubnetName = SubnetName.substring(SubnetName.indexOf("(")+1,
												  SubnetName.indexOf(")"));
		
				return GetIPAddresses(SubnetName);
			} catch (Exception e) {
				return false;
			}
		}

		if(nextState.equalsIgnoreCase("doDeleteIPAddress")) {
			
			try {
				//Get the Subnet Name from the request object
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				// Only the subnet name is kept here; it is appended to every address below.
				SubnetName = SubnetName.substring(SubnetName.indexOf("(")+1,
												  SubnetName.indexOf(")"));
				String dataToBeSent = req.getParameter("dataToBeSent");
		
				DNSDHCPHttDataExtractor dataExtractor = null;
        		int dataCount = 0;
	
				//Extract the IP Addresses from the dataToBeSent string.
				try {
  	  				// A dataToBeSent that cannot be parsed ends the request with false and no
  	  				// message.
  	  				dataExtractor = new DNSDHCPHttDataExtractor(dataToBeSent);
  	  				dataCount = dataExtractor.getDataCount();
	    		} catch (DNSDHCPException ex) {
					return false;
				}

				// Build the object names: <ip with '_' for '.'>.<subnet name>
				String[] ipAddressNames = new String[dataCount];
				for (int i=0; i<dataCount; i++) {
					ipAddressNames[i] = dataExtractor.getNextDataElement();
					ipAddressNames[i] = ipAddressNames[i].replace('.','_');
					ipAddressNames[i] = ipAddressNames[i] + "." + SubnetName;
				}
				return doDeleteIPAddress(ipAddressNames);
			
			} catch (Exception e) {
				return false;	
			}
		}
		
		//Do nothing in case of empty state requests.
		if(nextState.equals("emptyState")) {
			// emptyState and doGetInitialIPAddrs are compared with equals, so unlike the states
			// above they are case-sensitive.
			return true;

		}

		//Fetch the IP addresses of the first subnet in the list.
		if (nextState.equals("doGetInitialIPAddrs")) {
			return getInitialIPAddrs();
		}

		//Any other state shows the initial form.
		return showInitialForm();

	}

    /*
     * Locates the pointer to DNSDHCP Locator Object.
     * Fills in the subnets in request attribute to
     * to show the initial DeleteIPAddress form.
     */    

	private boolean showInitialForm() {

		if (!showSubnets()) {
            return false;
        }
		
		return true;
	}

	// Displays IP addresses of the first subnet in the list,
	// if available, else writes '0' count attribute.
	private boolean getInitialIPAddrs() {

		// Relies on showSubnets having filled vecSubnetList. Index 2 is the name of the first
		// subnet, because the vector holds start, end, name triples.
		if (!vecSubnetList.isEmpty()) {
			if (!showIPAddresses((String)vecSubnetList.elementAt(2))) {
				return false;
			}
		}
		else{
			resultStrings.put("Task.DeleteIPAddress.IPAddress.Count", "0");
		}

		return true;
	}

	private boolean GetIPAddresses(String subnetName) {

		if(!showIPAddresses(subnetName))
			return false;

		return true;
	}


	// Shows the subnets currently present in the Locator Object
	private boolean showSubnets () {
		
		try {

			// First get the DNSDHCP Locator Object
			GlobalObjectManager gObjMgr = new GlobalObjectManager(context);
			Locator locatorObj = gObjMgr.getLocatorObject();
			if (locatorObj == null) {
				String strMsgTitle = null;
				String strMsgBody = null;
				strMsgTitle = eMFrameUtils.getLocalizedString(
	 			  				"DHCPNetWareResources",
	 			  				"DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE", context);
				strMsgBody = eMFrameUtils.getLocalizedString(
	 			  				"DHCPNetWareResources",
	 			  				"DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
				// Properties rejects null values, so the message is put only when both lookups
				// returned text.
				if (strMsgTitle != null  &&  strMsgBody != null) {
    	        	resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
    	        	resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsgBody);
    	   		}
	        	return false;
			}

			// Mark the required attributes to be read
			locatorObj.mSubnetAttr.markAttributeToBeRead();

			// Read the marked attributes
			locatorObj.readAttributes();

			vecSubnetList = locatorObj.getSubnetStartEndAddresses();

			String start = "(";
			String end = ")";
			String divider = "-";
			String subnetInfo;

			// Loop through the subnets (start, end, name) and put them as <start>-<end>(<name>)
			if (!vecSubnetList.isEmpty()) {
				Enumeration enumVecSubnetList = vecSubnetList.elements();
				int i = 0;
				while (enumVecSubnetList.hasMoreElements()) {
					subnetInfo = (String) enumVecSubnetList.nextElement();
					subnetInfo +=  divider;
					subnetInfo +=  (String) enumVecSubnetList.nextElement();
					subnetInfo += start;
					subnetInfo += (String) enumVecSubnetList.nextElement();
					subnetInfo += end;
					resultStrings.put("Task.DeleteIPAddress.Subnet." + Integer.toString(i++), subnetInfo);
				}
			// i counts subnets, not vector elements: nine elements give Count "3".
			resultStrings.put("Task.DeleteIPAddress.Subnet.Count", Integer.toString(i));
			}
			else{
			resultStrings.put("Task.DeleteIPAddress.Subnet.Count", "0");
			}
			return true;

		} catch (DNSDHCPException e) {
			
			// Every exception code takes the default branch. Here the body goes under
			// GeneralMsg.MsgBody, not MsgBodyPlainText.
			switch(e.getExceptionCode()) {
			
				default:
					String strMsgTitle = null;
					String strMsgBody = null;
					strMsgTitle = eMFrameUtils.getLocalizedString(
									"DHCPNetWareResources",
									"DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE",
									context);
					strMsgBody = eMFrameUtils.getLocalizedString(
									"DHCPNetWareResources",
									"DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS",
									context);
					resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
					resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
					return false;
			}
		}

	}
	   
	// Shows the IP addresses currently present in the given subnet
	private boolean showIPAddresses (String Subnet) {
		
		try {

			// Get the subnet object
			DHCPSubnet SubnetObj = new DHCPSubnet(context, Subnet);

			Vector VecIPAddress = SubnetObj.getAllIPAddressCNs();

			// Loop through the IP address names retrieved, showing '_' as '.'
			if (!VecIPAddress.isEmpty()) {
				String ipAddressCN = "";
				Enumeration enumVecIPAddress = VecIPAddress.elements();
				int i = 0;
				while (enumVecIPAddress.hasMoreElements()) {
					ipAddressCN = (String)enumVecIPAddress.nextElement();
					resultStrings.put("Task.DeleteIPAddress.IPAddress." + Integer.toString(i++), ipAddressCN.replace('_','.'));
				}
				resultStrings.put("Task.DeleteIPAddress.IPAddress.Count", Integer.toString(i));
			}
			else {
				resultStrings.put("Task.DeleteIPAddress.IPAddress.Count", "0");
			}
			return true;

		} catch (DNSDHCPException e) {
			
			switch(e.getExceptionCode()) {
			
				default:
					String strMsgTitle = null;
					String strMsgBody = null;
					strMsgTitle = eMFrameUtils.getLocalizedString(
									"DHCPNetWareResources",
									"DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE",
									context);
					strMsgBody = eMFrameUtils.getLocalizedString(
									"DHCPNetWareResources",
									"DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSES",
									context);
					resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
					resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
					return false;
			}
		}

	}

	/*
	 * The action function which actually deletes the IP addresses
	 */
    	public boolean doDeleteIPAddress(String[] CN) {
        	
		//Delete the IP Address
		IPAddressConfiguration ipObject = null;
		// Addresses are deleted in order. The first failure stops the loop, and earlier deletions
		// stay done.
		try {
				//Call API to delete the IP Address
				for(int i = 0 ; i < CN.length ; i++) {
				ipObject = new IPAddressConfiguration(context,CN[i]);
				ipObject.delete();
				}
		} catch(DNSDHCPException e) {

			int exceptionCode = e.getExceptionCode();

			String strMsgTitle =
				eMFrameUtils.getLocalizedString(
				"DHCPNetWareResources",
				"DNSDHCPConsts.RES_DELETEIPADDRESS_FAILURE",
				context);

			switch(exceptionCode) {

				default:
				String strMsgBody =eMFrameUtils.getLocalizedString(
				"DHCPNetWareResources",
				"DNSDHCPConsts.RES_DELETEIPADDR_ERROROCCURED",
				context);
				resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
				resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
				return false;
			}


		}

		//If it reached here, then it has been successfull

		String strSuccessTitle =
		eMFrameUtils.getLocalizedString(
			"DHCPNetWareResources",
			"DNSDHCPConsts.RES_DELETEIPADDRESS_SUCCESS",
			context);

		String strSuccessBody =
		eMFrameUtils.getLocalizedString(
			"DHCPNetWareResources",
			"DNSDHCPConsts.DelIPAddrSuccess",
			context);

		// Reached only after every selected address was deleted.
		resultStrings.put("GeneralMsg.MsgTitle", strSuccessTitle);
		resultStrings.put("GeneralMsg.MsgBody", strSuccessBody);
        	return true;

	}

}
