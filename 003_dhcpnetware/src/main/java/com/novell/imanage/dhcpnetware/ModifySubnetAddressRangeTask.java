/*
 * A web task that takes a user through editing a DHCP subnet address range, one step per request,
 * with the step picked by the "nextState" parameter. The steps list the subnets and the ranges of
 * one subnet, then show one range's attributes with a DHCP server drop-down, then write the edited
 * values back. Each step fills the shared resultStrings properties with display keys or localized
 * error messages and returns false on failure. Fields carry state between steps on the same
 * instance: showAddressRangeDetails loads objSubnetAddressRange, and doModifySubnetAddressRange
 * writes into that same object.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ModifySubnetAddressRangeTask extends Task
{

	/**
	 * Names of the request parameters that execute reads in the range-listing, details and modify
	 * steps.
	 */
	public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
	public static final String HTMLPARAM_SUBNETADDRESSRANGENAME = "SubnetAddressRangeName";
	public static final String HTMLPARAM_RANGETYPE = "RangeType";
	public static final String HTMLPARAM_AUTOHOSTNAMESTART = "AutoHostnameStart";
	public static final String HTMLPARAM_DNSUPDATEOPTION = "DNSUpdateOption";
	public static final String HTMLPARAM_DHCPSERVER = "DHCPServer";
	public static final String HTMLPARAM_COMMENT = "Comment";

	/**
	 * Set again on every call to execute and shared by all the helper methods.
	 */
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;

	// used to get subnets and addressranges
	String SubnetAddressRangeName = null;
	String SubnetName = null;
	/**
	 * Keeps the whole submitted label so it can be echoed back as Common.SelectedSubnet.
	 */
	String selectedSubnet = null;
	/**
	 * Built as range name + "." + subnet name and passed to the DHCPSubnetAddressRange
	 * constructor.
	 */
	String strAddressRangeName = null;
	/**
	 * Flat vector from the locator, read three entries per subnet: start address, end address,
	 * name.
	 */
	Vector vecSubnetList = null;

	// used to get subnet properties
	DHCPSubnetAddressRange objSubnetAddressRange = null;
	/**
	 * Created lazily on first use and reused by later steps.
	 */
	GlobalObjectManager objGlobalObjectManager = null;

	//	used to set subnet address range properties
	String strDHCPServerReference = null;
	/**
	 * Start out with the values read in the details step and are overwritten from the request in
	 * the modify step before being written back.
	 */
	String strDNSUpdateOption = null;
	String strAutoHostNameStart = null;
	String strComment = null;
	String strRangeType = null;

	/**
	 * Only when this is true does doModifySubnetAddressRange call update.
	 */
	boolean modifyFlag = false;

	public boolean execute(TaskContext inContext, Properties inResultStrings)
	{
		this.context = inContext;
		this.resultStrings = inResultStrings;
		this.req = inContext.getHttpServletRequest();
		String nextState = req.getParameter("nextState");

		// An unrecognised state falls through to the final return false.
		if (nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		else if (nextState.equalsIgnoreCase("doGetSubnetAddressRange"))
		{
			try
			{
				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				selectedSubnet = SubnetName;

				// The label has the form "start-end(name)", so the name is taken between the first
				// "(" and the first ")". If a parenthesis is missing, substring throws, and the
				// catch returns false.
				int in = SubnetName.indexOf("(");
				int out = SubnetName.indexOf(")");
				SubnetName = SubnetName.substring((in + 1), out);

				return GetSubnetAddressRanges(SubnetName);
			}
			catch (Exception e)
			{
				return false;
			}
		}
		else if (nextState.equalsIgnoreCase("ShowAddressRangeDetails"))
		{
			try
			{
				String left = "(";
				String right = ")";

				SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);

				int in = SubnetName.indexOf(left);
				int out = SubnetName.indexOf(right);
				SubnetName = SubnetName.substring((in + 1), out);

				SubnetAddressRangeName = req.getParameter(HTMLPARAM_SUBNETADDRESSRANGENAME);
				int sub = SubnetAddressRangeName.indexOf(left);
				int subout = SubnetAddressRangeName.indexOf(right);
				String rangeName = SubnetAddressRangeName.substring((sub + 1), subout);
				strAddressRangeName = rangeName + "." + SubnetName;

				return showAddressRangeDetails();
			}
			catch (Exception e)
			{
				return false;
			}
		}
		else if (nextState.equalsIgnoreCase("doModifyAddressRange"))
		{
			try
			{
				// DNSDHCPUtils derives the flag from the request and its current value; it decides
				// later whether anything is written.
				modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);

				strRangeType = req.getParameter(HTMLPARAM_RANGETYPE);
				strDHCPServerReference = req.getParameter(HTMLPARAM_DHCPSERVER);

				// The range type decides which optional fields come from the request. "255" and
				// "1" clear both, "6" takes only the auto hostname start, and "2" and "3" take
				// only the DNS update option. Any other value leaves both fields as the details
				// step left them.
				if ((strRangeType.equals("255")) || (strRangeType.equals("1")))
				{
					strAutoHostNameStart = null;
					strDNSUpdateOption = null;
				}
				else if (strRangeType.equals("6"))
				{
					strAutoHostNameStart = req.getParameter(HTMLPARAM_AUTOHOSTNAMESTART);
					strDNSUpdateOption = null;
				}
				else if (strRangeType.equals("2"))
				{
					strAutoHostNameStart = null;
					strDNSUpdateOption = req.getParameter(HTMLPARAM_DNSUPDATEOPTION);
				}
				else if (strRangeType.equals("3"))
				{
					strAutoHostNameStart = null;
					strDNSUpdateOption = req.getParameter(HTMLPARAM_DNSUPDATEOPTION);
				}

				strComment = req.getParameter(HTMLPARAM_COMMENT);
				// Writes into objSubnetAddressRange, so it relies on showAddressRangeDetails
				// having set that object on this instance. Otherwise the resulting exception is
				// caught below and false is returned.
				return doModifySubnetAddressRange();
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return false;

	}

	private boolean showInitialForm()
	{
		// showSubnets fills both the subnet keys and vecSubnetList, and the code below needs that
		// list.
		if (!showSubnets())
			return false;

		// Since all the selected subnet's address range to be shown, so show Subnet Address Ranges
		if (!vecSubnetList.isEmpty())
		{
			// Index 2 is the name of the first subnet under the three-entries-per-subnet layout,
			// so the initial form shows the first subnet's ranges.
			if (!showSubnetAddressRanges((String) vecSubnetList.elementAt(2)))
				return false;
		}
		else
		{
			resultStrings.put("Task.ModifySubnetAddressRange." + "SubnetAddressRange." + "Count", "0");
		}

		return true;
	}

	private boolean GetSubnetAddressRanges(String SubnetName)
	{
		if (!showSubnets())
			return false;

		// The full label is stored so the page can keep the chosen subnet selected.
		resultStrings.put("Common.SelectedSubnet", eMFrameUtils.toDisplay(selectedSubnet));

		if (!showSubnetAddressRanges(SubnetName))
			return false;

		return true;
	}

	private boolean showSubnets()
	{

		try
		{
			if (objGlobalObjectManager == null)
				objGlobalObjectManager = new GlobalObjectManager(context);

			Locator locator = objGlobalObjectManager.getLocatorObject();

			if (locator != null)
			{
				// Marks the subnet attribute so that the following readAttributes call fetches it.
				locator.mSubnetAttr.markAttributeToBeRead();
				locator.readAttributes();

				vecSubnetList = null;
				vecSubnetList = locator.getSubnetStartEndAddresses();

				String left = "(";
				String right = ")";
				String hyphen = "-";
				String subnet = null;
				String start = null;

				if (!vecSubnetList.isEmpty())
				{
					// Now a vector containing the addresses is available
					// Enumerate through the values
					Enumeration vectorElements = vecSubnetList.elements();
					int count = 0;

					// Getting the start Address from the Vector list of Subnets
					while (vectorElements.hasMoreElements())
					{
						// start and end address of a subnet e.g. 203.0.113.0 - 203.0.113.255
						start = (String) vectorElements.nextElement();

						// appending start and end address
						subnet = start + hyphen + (String) vectorElements.nextElement();

						// appending left parenthesis with current value
						subnet = subnet + left;

						// appending subnet name
						subnet = subnet + (String) vectorElements.nextElement();

						// appending right parenthesis
						subnet = subnet + right;

						//Storing the subnets to resource bundle
						resultStrings.put("Task.ModifySubnetAddressRange." + "Subnet." + count++, subnet);

					}

					// Count is the number of subnets, so the keys run from Subnet.0 to
					// Subnet.(Count-1).
					resultStrings.put("Task.ModifySubnetAddressRange." + "Subnet." + "Count", Integer.toString(count));

				}
				else
				{
					resultStrings.put("Task.ModifySubnetAddressRange." + "Subnet." + "Count", "0");
				}

				return true;
			}
			else		// Locator object is null
			{
				String errTitleString = null;
				String errBodyString = null;

				errTitleString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE", context);
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

				// The message is stored only when both localized strings were found; false is
				// returned either way.
				if (errTitleString != null && errBodyString != null)
				{
					resultStrings.put("GeneralMsg.MsgTitle", errTitleString);
					resultStrings.put("GeneralMsg.MsgBodyPlainText", errBodyString);
				}

				return false;
			}
		}
		catch (DNSDHCPException e)
		{

			String errTitleString = null;
			String errBodyString = null;

			// Only a default branch exists, so every exception code gives the same message.
			switch (e.getExceptionCode())
			{
			default:
				// Unexpected Exception
				errTitleString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE", context);
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", context);
				break;
			}

			resultStrings.put("GeneralMsg.MsgTitle", errTitleString);
			resultStrings.put("GeneralMsg.MsgBody", errBodyString);
			return false;
		}
	}

	private boolean showSubnetAddressRanges(String SelectedSubnet)
	{

		try
		{
			DHCPSubnet objSubnet = new DHCPSubnet(context, SelectedSubnet);
			Vector allSubnetAddressRanges = objSubnet.getAllSubnetAddressRanges();

			String hyphen = "-";
			String left = "(";
			String right = ")";
			String start = null;
			String end = null;
			Vector vecCN = null;
			DHCPSubnetAddressRange objSubnetAddressRange = null;
			String cn = null;

			if (!allSubnetAddressRanges.isEmpty())
			{
				// Now a vector containing the Subnet Address range is available
				Enumeration vectorElements = allSubnetAddressRanges.elements();
				int count = 0;

				while (vectorElements.hasMoreElements())
				{

					// Address Range e.g. 203.0.113.5 - 203.0.113.20(TestRange2)
					objSubnetAddressRange = ((DHCPSubnetAddressRange) vectorElements.nextElement());
					// Only the start, end and CN attributes are marked, so readAttributes fetches
					// just what the label needs.
					objSubnetAddressRange.mStartAddressNumber.markAttributeToBeRead();
					objSubnetAddressRange.mEndAddressNumber.markAttributeToBeRead();
					objSubnetAddressRange.mCN.markAttributeToBeRead();
					objSubnetAddressRange.readAttributes();

					//retreiving start and end address
					start = objSubnetAddressRange.mStartAddressNumber.getAddressStringValue();
					end = objSubnetAddressRange.mEndAddressNumber.getAddressStringValue();
					vecCN = objSubnetAddressRange.mCN.getVectorValue();

					if (!vecCN.isEmpty())
					{
						cn = (String) vecCN.elementAt(0);
					}

					// Produces the same "start-end(name)" shape that execute parses when this
					// range is later selected.
					String subnetaddrrange = start + hyphen + end + left + cn + right;

					//Storing the Subnet Address Ranges to resource bundle
					resultStrings.put("Task.ModifySubnetAddressRange." + "SubnetAddressRange." + count++, subnetaddrrange);

				}

				resultStrings.put("Task.ModifySubnetAddressRange." + "SubnetAddressRange." + "Count", Integer.toString(count));
			}
			else
			{
				resultStrings.put("Task.ModifySubnetAddressRange." + "SubnetAddressRange." + "Count", "0");
			}

			return true;
		}
		catch (DNSDHCPException e)
		{

			String errTitleString = null;
			String errBodyString = null;

			switch (e.getExceptionCode())
			{
			default:
				// Unexpected Exception
				errTitleString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE", context);
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_ADDRESSRANGES", context);
				break;
			}

			resultStrings.put("GeneralMsg.MsgTitle", errTitleString);
			resultStrings.put("GeneralMsg.MsgBody", errBodyString);
			return false;
		}

	}

	private boolean showAddressRangeDetails()
	{
		// Stored before the try, so the page gets the name even when loading fails.
		resultStrings.put("selSubnetAddressRangeName", strAddressRangeName);

		try
		{
			objSubnetAddressRange = new DHCPSubnetAddressRange(context, strAddressRangeName);

			// Loads every attribute at once, unlike the marked reads used when listing.
			objSubnetAddressRange.readAllAttributes();

			String startAddr = objSubnetAddressRange.mStartAddressNumber.getAddressStringValue();
			String endAddr = objSubnetAddressRange.mEndAddressNumber.getAddressStringValue();

			Vector vecDHCPServer = objSubnetAddressRange.mDHCPServerReference.getVectorValue();
			Vector vecDnsUpdateOpt = objSubnetAddressRange.mDNSUpdateOption.getVectorValue();
			Vector vecAutoHNStart = objSubnetAddressRange.mAutoHostNameStart.getVectorValue();
			Vector vecComment = objSubnetAddressRange.mComment.getVectorValue();
			Vector vecRangeType = objSubnetAddressRange.mRangeType.getVectorValue();

			//Storing to resource bundle the collected attributes
			resultStrings.put("StartAddress", startAddr);
			resultStrings.put("EndAddress", endAddr);

			String strNone = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_STRNONE", context);

			// With no server reference, the localized "none" text is shown as the selection.
			if (!vecDHCPServer.isEmpty())
			{
				strDHCPServerReference = (String) vecDHCPServer.elementAt(0);
				resultStrings.put("selDHCPServer", strDHCPServerReference);
			}
			else
			{
				resultStrings.put("selDHCPServer", strNone);
			}

			//DNS Update option
			if (!vecDnsUpdateOpt.isEmpty())
			{
				strDNSUpdateOption = (String) vecDnsUpdateOpt.elementAt(0);
				resultStrings.put("valDNSUpdateOption", strDNSUpdateOption);
			}

			if (!vecAutoHNStart.isEmpty())
			{
				strAutoHostNameStart = (String) vecAutoHNStart.elementAt(0);
				resultStrings.put("AutoHostnameStart", strAutoHostNameStart);
			}

			if (!vecComment.isEmpty())
			{
				strComment = (String) vecComment.elementAt(0);
				resultStrings.put("Task.ModSubnetAddressRange.Comment", strComment);
			}

			if (!vecRangeType.isEmpty())
			{
				strRangeType = (String) vecRangeType.elementAt(0);
				resultStrings.put("valRangeType", strRangeType);
			}

			// Now show all the DHCP servers in the Browse Dialog
			// First Get the Object Manager
			if (objGlobalObjectManager == null)
				objGlobalObjectManager = new GlobalObjectManager(context);

			Locator locator = objGlobalObjectManager.getLocatorObject();
			locator.mDHCPServers.markAttributeToBeRead();
			locator.readAttributes();

			// Get the Vector containing all DHCP Servers
			Vector vecDHCPServers = locator.mDHCPServers.getVectorValue();
			int count = 0;
			Object dhcpserver = null;

			if (!vecDHCPServers.isEmpty())
			{
				Enumeration vectorElements = vecDHCPServers.elements();

				// Add (None) in the Drop Down list
				resultStrings.put("Task.ModSubnetAddressRange." + "DHCPServers." + count++, strNone);

				while (vectorElements.hasMoreElements())
				{
					dhcpserver = vectorElements.nextElement();
					resultStrings.put("Task.ModSubnetAddressRange." + "DHCPServers." + count++, dhcpserver);
				}

				resultStrings.put("Task.ModSubnetAddressRange." + "DHCPServers." + "Count", Integer.toString(count));
			}

			// if no DHCP servers are there, show only (None)
			else
			{
				// With no servers, the list holds just the "none" entry.
				resultStrings.put("Task.ModSubnetAddressRange." + "DHCPServers." + "0", strNone);
				resultStrings.put("Task.ModSubnetAddressRange." + "DHCPServers." + "Count", "1");
			}

			return true;

		}
		catch (DNSDHCPException e)
		{

			int errCode = e.getExceptionCode();
			String name = null;
			name = eMFrameUtils.toDisplay(strAddressRangeName);
			String errTitleString = null;
			String errBodyString = null;

			errTitleString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE", context);

			switch (errCode)
			{
			// Both codes share the range-not-found message; every other code gets the generic
			// details message.
			case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
			case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_SUBNETADDRESSRANGENOTFOUND", context);
				break;
			default:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_ADDRESSRANGEDETAILS", context);
				break;
			}

			resultStrings.put("GeneralMsg.MsgTitle", errTitleString);
			// The "{0}" placeholder is paired with the range name stored as bold text.
			resultStrings.put("GeneralMsg.MsgBodyPlainText", errBodyString + " " + "{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText", name);

			return false;
		}

	}

	private boolean doModifySubnetAddressRange()
	{
		String name = null;
		name = eMFrameUtils.toDisplay(strAddressRangeName);

		// Each attribute is replaced by a one-element vector. That element is null when the field
		// was cleared, for example range type "1" stores null auto hostname start and DNS update
		// option.
		Vector vecData = new Vector();
		vecData.addElement(strRangeType);
		objSubnetAddressRange.mRangeType.setVectorValue(vecData);

		vecData = new Vector();
		vecData.addElement(strAutoHostNameStart);
		objSubnetAddressRange.mAutoHostNameStart.setVectorValue(vecData);

		vecData = new Vector();
		vecData.addElement(strDNSUpdateOption);
		objSubnetAddressRange.mDNSUpdateOption.setVectorValue(vecData);

		vecData = new Vector();

		String strNone = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_STRNONE", context);

		// Choosing the localized "none" entry writes a null server reference. A missing DHCPServer
		// parameter leaves the attribute unchanged because setVectorValue is skipped.
		if (strDHCPServerReference != null && strDHCPServerReference.equals(strNone))
			vecData.addElement(null);
		else
			vecData.addElement(strDHCPServerReference);

		if (strDHCPServerReference != null)
			objSubnetAddressRange.mDHCPServerReference.setVectorValue(vecData);

		vecData = new Vector();
		vecData.addElement(strComment);
		objSubnetAddressRange.mComment.setVectorValue(vecData);

		try
		{
			// When the flag is false, nothing is written and true is returned with no message.
			if (modifyFlag)
			{
				objSubnetAddressRange.update();
				// Sets the request's "merge" parameter to "dev.GenConf" after a successful update.
				context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
				String strTitleText = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_SUCCESS", context);
				String strBodyText = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_SUCCESSFORUSER", context);
				resultStrings.put("GeneralMsg.MsgTitle", strTitleText);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", strBodyText + " " + "{0}");
				resultStrings.put("GeneralMsg.MsgBodyBoldText", name);
			}

			return true;
		}
		catch (DNSDHCPException e)
		{
			int errCode = e.getExceptionCode();

			String errTitleString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_FAILURE", context);
			String errBodyString = null;
			switch (errCode)
			{
			// These four codes put a specific message in MsgBody. The default branch instead uses
			// the plain-text body with the range name as bold text.
			case DNSDHCPException.DNSDHCP_EC_SAR_ZONE_FOR_SUNET_ABSENT:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "SubnetZoneReference", context);
				resultStrings.put("GeneralMsg.MsgBody", errBodyString);
				break;

			case DNSDHCPException.DNSDHCP_EC_SAR_DOMAIN_NAME_FOR_SUNET_ABSENT:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "SubnetNotDefined", context);
				resultStrings.put("GeneralMsg.MsgBody", errBodyString);
				break;

			case DNSDHCPException.DNSDHCP_EC_SAR_DEFAULT_DHCP_SERVER_FOR_SUNET_ABSENT:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DefaultDynamicServer", context);
				resultStrings.put("GeneralMsg.MsgBody", errBodyString);
				break;
			case DNSDHCPException.DNSDHCP_EC_SAR_REVERSE_ZONE_NOT_FOUND:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSZoneCreate.CreateINADDRARPA", context);
				resultStrings.put("GeneralMsg.MsgBody", errBodyString);
				break;

			default:
				errBodyString = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYSUBNETADDRESSRANGE_UPDATEERROR", context);
				resultStrings.put("GeneralMsg.MsgBodyPlainText", errBodyString + " " + "{0}");
				resultStrings.put("GeneralMsg.MsgBodyBoldText", name);

			}

			// The failure title is set for every exception code.
			resultStrings.put("GeneralMsg.MsgTitle", errTitleString);
			return false;
		}
	}

}
