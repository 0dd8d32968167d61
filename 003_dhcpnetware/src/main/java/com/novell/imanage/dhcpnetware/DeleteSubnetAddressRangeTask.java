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
 * Lists subnets, shows a chosen subnet's address ranges and deletes the selected ones. Each range
 * is addressed as "<SAR name>.<subnet name>".
 */
public class DeleteSubnetAddressRangeTask extends Task {

	/*HTML extracted parameters.*/
	public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
	public static final String HTMLPARAM_SUBNETADDRESSRANGENAME = "SubnetAddressRangeName";
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
  
  	/*Internally used variables.*/
	String SubnetAddressRangeName = null;
	String SubnetName = null;
	String selectedSubnet = null;
	/**
	 * Holds the flat start, end, name vector from showSubnets, which getInitialSARs reads later.
	 */
	Vector vecSubnetList = null;

	/* The actual function executed by the framework.
	 * Invokes different functions depending on next state of the task
	 * Currently supports :
	 * 1> "initialState" -> Initial location of DeleteSubnetAddressRange form.
	 * 2> "doGetSubnetAddressRange" -> Intermediate page during action of fetching
	 *  subnet address ranges
	 * 3> "doDeleteSubnetAddressRange" -> Action function to delete subnet address range
	 * 4> "emptyState" -> Does nothing
	 * 5> "doGetInitialSARs" -> Fetch the initial address ranges from the server,
	 *  before displaying the page.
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
		 * Shows the initial doDeleteSubnetAddressRange form.
		 */
		if(nextState.equalsIgnoreCase("initialState")) {

			return showInitialForm();
		}

		if(nextState.equalsIgnoreCase("doGetSubnetAddressRange")) {

			try {
				
				//Get the SubnetName from the request object
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				selectedSubnet = SubnetName;
				// Subnet Name is of the format <start>-<end>(<name>), take only the name
				SubnetName = SubnetName.substring(SubnetName.indexOf("(")+1,
												  SubnetName.indexOf(")"));
				return GetSubnetAddressRanges(SubnetName);
			} catch (Exception e) {
				return false;    
			}
		}

		if(nextState.equalsIgnoreCase("doDeleteSubnetAddressRange")) {

			try {

				// These delimiters mark the name both in the subnet value and in each data
				// element, matching the format built in showSubnetAddressRanges.
				String sOpen = "(";
				String sClose = ")";

				//Get the Subnet Name from the request object
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);

				// Subnet Name is of the format <start>-<end>(<name>), so take only the name;
				// it is appended to each SAR name below.
				SubnetName = SubnetName.substring(SubnetName.indexOf(sOpen)+1, SubnetName.indexOf(sClose));
				
				String dataToBeSent = req.getParameter("dataToBeSent");
		
				DNSDHCPHttDataExtractor dataExtractor = null;
        		int dataCount = 0;
	
				//Extract the Subnet Address ranges from the dataToBeSent string.
				try {
  	  				// A dataToBeSent that cannot be parsed ends the request with false and no
  	  				// message.
  	  				dataExtractor = new DNSDHCPHttDataExtractor(dataToBeSent);
  	  				dataCount = dataExtractor.getDataCount();
	    		} catch (DNSDHCPException ex) {
					return false;
				}

				String[] rangeNames = new String[dataCount];
				for (int i=0; i<dataCount; i++) {
					
					rangeNames[i] = dataExtractor.getNextDataElement();

					// Data elements are of the format <start>-<end>(<SARName>): extract the SAR Name.
					int iTempIndex = rangeNames[i].indexOf(sOpen);
					rangeNames[i] = rangeNames[i].substring(iTempIndex+1, rangeNames[i].indexOf(sClose));

					rangeNames[i] = rangeNames[i] + "." + SubnetName;
				}
		
				return doDeleteSubnetAddressRange(rangeNames);
			
			} catch (Exception e) {
				return false;
			}

		}

		//Do nothing in case of empty state requests.
		if(nextState.equals("emptyState")) {
			// emptyState and doGetInitialSARs are compared with equals, so unlike the states above
			// they are case-sensitive.
			return true;
		}

		//Else, this is an intermediate page, in order to trigger retrieving of
		// SARs pertaining to the first subnet in list, before showing the page.
		if (nextState.equals("doGetInitialSARs")) {
			return getInitialSARs();
		}

		// An unrecognised state returns false here rather than showing the initial form.
		return false;

	}

    /*
     * Locates the pointer to DNSDHCP Locator Object.
     * Fills in the subnets in request attribute to
     * to show the initial doDeleteSubnetAddressRange form.
     */    

	private boolean showInitialForm() {

		if (!showSubnets()) {
            return false;
        }
		
		return true;
	}

	// Displays SubnetAddressRanges of the first subnet in the list, 
	// if available, else writes '0' count attribute.
	private boolean getInitialSARs() {
	
		// Relies on showSubnets having filled vecSubnetList. Index 2 is the name of the first
		// subnet, because the vector holds start, end, name triples.
		if (!vecSubnetList.isEmpty()) {
			if (!showSubnetAddressRanges((String)vecSubnetList.elementAt(2))) {
				return false;
			}
		}
		else {
			resultStrings.put("Task.DeleteSubnetAddressRange.SubnetAddressRange.Count", "0");
		}

		return true;
	}

	private boolean GetSubnetAddressRanges(String subnetName) {

		if(!showSubnetAddressRanges(subnetName))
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
	 			  				"DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE", context);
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
				subnetInfo = null;
				while (enumVecSubnetList.hasMoreElements()) {
					subnetInfo = (String) enumVecSubnetList.nextElement();
					subnetInfo +=  divider;
					subnetInfo +=  (String) enumVecSubnetList.nextElement();
					subnetInfo += start;
					subnetInfo += (String) enumVecSubnetList.nextElement();
					subnetInfo += end;
					resultStrings.put("Task.DeleteSubnetAddressRange.Subnet." + Integer.toString(i++), subnetInfo);
				}
				// i counts subnets, not vector elements: nine elements give Count "3".
				resultStrings.put("Task.DeleteSubnetAddressRange.Subnet.Count", Integer.toString(i));
			}
			else{
				resultStrings.put("Task.DeleteSubnetAddressRange.Subnet.Count", "0");
			}
			return true;

		} catch (DNSDHCPException e) {
			
			// Every exception code takes the default branch, with the body under
			// GeneralMsg.MsgBody.
			switch(e.getExceptionCode()) {
			
				default:
					String strMsgTitle = null;
					String strMsgBody = null;
					strMsgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources",
									"DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE",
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
	   
	// Shows the Subnet Address ranges currently present in the given subnet
	private boolean showSubnetAddressRanges (String Subnet) {
		
		try {

			// Get the subnet object
			DHCPSubnet SubnetObj = new DHCPSubnet(context, Subnet);

			Vector VecSubnetAddressRange = SubnetObj.getAllSubnetAddressRanges();
	
			// Loop through the address ranges retrieved and put them as <start>-<end>(<name>)
			if (!VecSubnetAddressRange.isEmpty()) {
				String divider = "-";
				String sOpen = "(";
				String sClose = ")";
				Enumeration enumVecSubnetAddressRange = VecSubnetAddressRange.elements();
				int i = 0;
				DHCPSubnetAddressRange subnetAddressRange = null;
				String start = null;
				String end = null;
				String name = null;
				Vector entryVector = null;

				// Elements are cast to DHCPSubnetAddressRange. For each range, start, end and CN
				// are marked first and then fetched by one readAttributes call.
				while (enumVecSubnetAddressRange.hasMoreElements()) {
					subnetAddressRange = (DHCPSubnetAddressRange)enumVecSubnetAddressRange.nextElement();
					subnetAddressRange.mStartAddressNumber.markAttributeToBeRead();
					subnetAddressRange.mEndAddressNumber.markAttributeToBeRead();
					subnetAddressRange.mCN.markAttributeToBeRead();
					subnetAddressRange.readAttributes();
					start = subnetAddressRange.mStartAddressNumber.getAddressStringValue();
					end = subnetAddressRange.mEndAddressNumber.getAddressStringValue();
					entryVector = subnetAddressRange.mCN.getVectorValue();
					if(!entryVector.isEmpty()){
						name = (String)entryVector.elementAt(0);
					}
					// This "<start>-<end>(<name>)" text is what execute parses back when deleting,
					// so the delimiters here and there must stay in step.
					String subnetAddressInfo = start + divider + end + sOpen+name+sClose;
					resultStrings.put("Task.DeleteSubnetAddressRange.SubnetAddressRange." + Integer.toString(i++), (subnetAddressInfo));
				}
				resultStrings.put("Task.DeleteSubnetAddressRange.SubnetAddressRange.Count", Integer.toString(i));
			}
			else {
				resultStrings.put("Task.DeleteSubnetAddressRange.SubnetAddressRange.Count", "0");
			}
			return true;

		} catch (DNSDHCPException e) {
			
			switch(e.getExceptionCode()) {


				default:
					String strMsgTitle = null;
					String strMsgBody = null;
					strMsgTitle = eMFrameUtils.getLocalizedString(
									"DHCPNetWareResources",
									"DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE",
									context);
					strMsgBody = eMFrameUtils.getLocalizedString(
									"DHCPNetWareResources",
									"DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_ADDRESSRANGES",
									context);
					resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
					resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
					return false;
			}
		}

	}
	   
	/*
	 * The action function which actually deletes the DHCP address range
	 */
    public boolean doDeleteSubnetAddressRange(String[] CN) {
        	
		//Delete the Subnet Address range.
		DHCPSubnetAddressRange subnetAddressRangeObject = null;

		// Ranges are deleted in order. The first failure stops the loop, and ranges deleted before
		// it stay deleted.
		try {
			//Call API to delete the address range
			for(int i = 0 ; i < CN.length ; i++) {
				subnetAddressRangeObject = new DHCPSubnetAddressRange(context,CN[i]);
				subnetAddressRangeObject.delete();
			}
    	} catch(DNSDHCPException exp) {

			int exceptionCode = exp.getExceptionCode();

			String strMsgTitle =
				eMFrameUtils.getLocalizedString(
				"DHCPNetWareResources",
				"DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_FAILURE",
				context);

			switch(exceptionCode) {

				default:
				String strMsgBody =eMFrameUtils.getLocalizedString(
				"DHCPNetWareResources",
				"DNSDHCPConsts.RES_DELETESAR_ERROROCCURED",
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
			"DNSDHCPConsts.RES_DELETESUBNETADDRESSRANGE_SUCCESS",
			context);

		String strSuccessBody =
		eMFrameUtils.getLocalizedString(
			"DHCPNetWareResources",
			"DNSDHCPConsts.DelSARSuccess",
			context);

		// Reached only after every selected range was deleted.
		resultStrings.put("GeneralMsg.MsgTitle", strSuccessTitle);
		resultStrings.put("GeneralMsg.MsgBody", strSuccessBody);
		return true;

	}

}
