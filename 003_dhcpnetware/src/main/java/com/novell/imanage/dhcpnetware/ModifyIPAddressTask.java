package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class extends the Task and provides the functionality to manage the
 * iManager request for modifying an existing IP Address details.
 */
public class ModifyIPAddressTask extends Task 
{
	//Parameters from HTML Files.
	public static final String HTMLPARAM_SUBNETNAME			= "SubnetName";
	public static final String	HTMLPARAM_IPADDRESS			= "IPAddress";
	public static final String	HTMLPARAM_COMMENT			= "Comment";
	public static final String	HTMLPARAM_CLIENTID			= "ClientID";
	public static final String	HTMLPARAM_MACTYPE			= "MACType";
	public static final String	HTMLPARAM_MACADDRESS		= "MACAdd";
	public static final String	HTMLPARAM_HOSTNAME			= "HostName";
	public static final String	HTMLPARAM_OBJREFERENCE		= "NDSObject";
	public static final String	HTMLPARAM_EXPTIMETYPE		= "LeaseExpirationType";
	public static final String	HTMLPARAM_EXPTIMEYEAR		= "Year";
	public static final String	HTMLPARAM_EXPTIMEMONTH		= "Month";
	public static final String	HTMLPARAM_EXPTIMEDATE		= "Date";
	public static final String	HTMLPARAM_EXPTIMEHOUR		= "Hour";
	public static final String	HTMLPARAM_EXPTIMEMINUTE		= "Minute";
	public static final String	HTMLPARAM_OPTIONDATACOUNT	= "dataCount";
	public static final String	HTMLPARAM_OPTIONDATAVALUE	= "dataValue";
	public static final String	HTMLPARAM_SELDHCPOPTION		= "selectedDHCPOptions";
	public static final String	HTMLPARAM_ASSIGN_TYPE		= "AssignmentType";
	
	/**
	 * These fields keep their values between calls to execute. Later states use the configuration
	 * object and the values read in earlier states, so the flow depends on the same instance being
	 * reused.
	 */
	HttpServletRequest		req 				= null;
	TaskContext				context 			= null;
	Properties				resultStrings		= null;
	String					SubnetName			= null;
	String					subnetSelected		= null;
	ResourceBundle			rBundle				= null;
	String					IPAddress			= null;
	String					strIPAddressDN		= null;
	Vector					vecSubnetList		= null;

	/**
	 * A global reference to the IPAddress Configuration class.
	 */
	IPAddressConfiguration	objIPAddressConfiguration	= null;

	// IP Address attributes
	String					strAssignmentType			= null;
	String					strHostName					= null;
	String					strObjectReference			= null;
	String					strComment					= null;
	String [][]				strMacAddress				= null;
	String [][]				strClientIdentifier			= null;
	String					strExpType					= null;
	String []				strExpTime					= null;

	Vector					vecGlobalPreferences	= null;
	Vector					vecOptionValues			= new Vector();
	
	/**
	 * A global reference to the GlobalObjectManager
	 */
	GlobalObjectManager     objGlobalObjectManager 	= null;
	
	/**
	 * Flag that indicates if the IPAddress Object is to be updated.
	 * It is false initially and is read from the request in the states
	 * that may modify the object.
	 */
	boolean					modifyFlag		= false;

	/**
	 * This is the main method of the Task. It dispatches on the "nextState"
	 * request parameter to the matching step of the modify IP Address flow.
	 * @param context - The TaskContext
	 * @param resultStrings - Holds the result strings, substituted into the HTML templates
	 */
	public boolean execute(TaskContext context, Properties resultStrings) 
	{ 
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();
		String nextState = req.getParameter("nextState");
		
		// The first branches compare nextState ignoring case, while the later ones compare it
		// exactly. The nextState parameter must be present.
		if (nextState.equalsIgnoreCase("initialState") || nextState.equalsIgnoreCase("showInitialAgain")) 
		{
		    return showInitialForm();
		}
		else if (nextState.equalsIgnoreCase("doGetIPAddress"))
		{
			try
			{
				this.SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				subnetSelected = this.SubnetName;

				// Get substring of SubnetName as a String value
				this.SubnetName = this.SubnetName.substring(this.SubnetName.indexOf("(")+1,
				this.SubnetName.indexOf(")"));
				return(this.GetIPAddresses(this.SubnetName));
			}
			catch (Exception e)
			{
				return false;
			}
		}
		else if (nextState.equalsIgnoreCase("showIPAddressDetails"))
		{
			try
			{
				// Get the complete DN of this IP Address
				this.SubnetName = req.getParameter(HTMLPARAM_SUBNETNAME);
				// Get substring of SubnetName as a String value
				this.SubnetName = this.SubnetName.substring(this.SubnetName.indexOf("(")+1,
				this.SubnetName.indexOf(")"));
				// Generate IP Address DN as ipaddress.subnetname
				this.IPAddress = req.getParameter(HTMLPARAM_IPADDRESS);
				String strIPKey = this.IPAddress.replace('.', '_');
				this.strIPAddressDN = strIPKey + "." + this.SubnetName;
				// Read the IP Address details
				try 
				{
					// A new configuration is read on every visit, which discards any unsaved edits
					// from earlier states.
					this.objIPAddressConfiguration = new IPAddressConfiguration(context,this.strIPAddressDN);
					this.objIPAddressConfiguration.readAllAttributes();

					// Set all the class level attributes to null
					// as this may not be the first time here
					this.strAssignmentType  = null;
            		this.strHostName        = null;
            		this.strObjectReference = null;
					this.strComment			= null;
					this.strMacAddress 		= null;
					this.strClientIdentifier= null;
					this.strExpType			= null;
					this.strExpTime			= null;
				}
				catch (DNSDHCPException ade)
				{
					int errCode = ade.getExceptionCode();
					String errorMsg = null;
					String titleString = eMFrameUtils.toDisplay(this.IPAddress);
					String msgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);

					switch(errCode)
					{
						// IP Address entry not found
						case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
						// Codes 0 and 3 both produce the not-found message; every other code
						// produces the generic one.
						case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
							errorMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_IPADDRESSNOTFOUND", this.context);
							break;
						default:
							errorMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSDETAILS", this.context);
							break;
					}
					this.resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
					// The "{0}" placeholder is paired with MsgBodyBoldText, which is set next to
					// it.
					this.resultStrings.put("GeneralMsg.MsgBodyPlainText", errorMsg + " " + "{0}");
					this.resultStrings.put("GeneralMsg.MsgBodyBoldText", titleString);

					return false;
				}
				// if there are no Errors in previous catch block then
				// go ahead and display the IP Address Details
				return showIPAddressDetails();
			}// End of main try block
			catch (Exception e) 
			{
				return false;
			}
		}// End of else if 'showIPAddressDetails' condition
		else if (nextState.equalsIgnoreCase("showIPAddressOptions"))
		{
			try
			{
				// Each state that may change the object refreshes modifyFlag from the request,
				// passing the current value in. The final update depends on the value left after
				// the last such state.
				this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);

				// Need to save data into this class
				this.strAssignmentType		= req.getParameter(HTMLPARAM_ASSIGN_TYPE);
				// If assignment type is static only then we get
				// macaddress, client identifier, host name and
				// object reference
				if(this.strAssignmentType.equals("8"))
				{
					// The arrays are allocated only once, and only their first row is written. An
					// array read earlier by getMACAddresses keeps any further rows.
					if(this.strClientIdentifier == null)
						this.strClientIdentifier = new String[1][1];
					
					this.strClientIdentifier[0][0] = req.getParameter(HTMLPARAM_CLIENTID);
					if(this.strMacAddress == null)
						this.strMacAddress = new String[1][2];
					
					this.strMacAddress[0][0]	= req.getParameter(HTMLPARAM_MACTYPE);
					this.strMacAddress[0][1]	= req.getParameter(HTMLPARAM_MACADDRESS);
					this.strHostName 			= req.getParameter(HTMLPARAM_HOSTNAME);
					this.strObjectReference 	= req.getParameter(HTMLPARAM_OBJREFERENCE);
			
					Vector assignmentType = new Vector();
					assignmentType.addElement("8");
					// Setters only change the in-memory configuration. Nothing is written until
					// update() runs in doModifyIPAddress or doModifyForExclusion, and only when
					// modifyFlag is true.
					this.objIPAddressConfiguration.mAssignmentType.setVectorValue(assignmentType);
					
					Vector hostName = new Vector();
					hostName.addElement(this.strHostName);
					this.objIPAddressConfiguration.mHostName.setVectorValue(hostName);
					
					Vector objectRef = new Vector();
					objectRef.addElement(this.strObjectReference);
					this.objIPAddressConfiguration.mObjectReference.setVectorValue(objectRef);

					this.objIPAddressConfiguration.mMacAddress.setAddresses(this.strMacAddress);
					this.objIPAddressConfiguration.mClientIdentifier.setAddresses(this.strClientIdentifier);
				}// EOF - if  assignment type is static condition 

				// These get values irrespective of assignment type				
				this.strComment = req.getParameter(HTMLPARAM_COMMENT);
				Vector vecspeComment = new Vector();
				vecspeComment.addElement(this.strComment);
				this.objIPAddressConfiguration.mComment.setVectorValue(vecspeComment);
				
				return showIPAddressOptions();
			}//EOF Main try block
			catch (Exception e)
			{
				return false;
			}
		}//EOF - showIPAddressOptions
		else if (nextState.equalsIgnoreCase("showDHCPOtherOptions"))
		{
			// for now lease expiration is the only option here
			this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);

			this.strExpType = req.getParameter(HTMLPARAM_EXPTIMETYPE);
			// "1" means permanent, which matches how showIPAddressOptions derives strExpType from
			// getPermanentStatus. The time array order is year, month, date, hour, minute.
			if(this.strExpType.equals("1"))
				this.objIPAddressConfiguration.mLeaseExpiration.setPermanentStatus(true);
			else
			{
				if(this.strExpTime == null)
					this.strExpTime = new String[5];
				
				this.strExpTime[0] = req.getParameter(HTMLPARAM_EXPTIMEYEAR);
				this.strExpTime[1] = req.getParameter(HTMLPARAM_EXPTIMEMONTH);
				this.strExpTime[2] = req.getParameter(HTMLPARAM_EXPTIMEDATE);
				this.strExpTime[3] = req.getParameter(HTMLPARAM_EXPTIMEHOUR);
				this.strExpTime[4] = req.getParameter(HTMLPARAM_EXPTIMEMINUTE);

				this.objIPAddressConfiguration.mLeaseExpiration.setPermanentStatus(false);
				this.objIPAddressConfiguration.mLeaseExpiration.setTime(this.strExpTime);
			}
			return showDHCPOtherOptions();
		}//EOF - showDHCPOtherOptions
		else if (nextState.equalsIgnoreCase("doModifyForExclusion"))
		{
			this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);

			// Get the comment set this and call doModifyForExclusion
			this.strComment = req.getParameter(HTMLPARAM_COMMENT);
			return doModifyForExclusion();
		}//EOF - doModifyForExclusion
		else if (nextState.equalsIgnoreCase("doModifyIPAddress"))
		{
			this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);
			return doModifyIPAddress();
		}//EOF - doModifyIPAddress
		else if (nextState.equals("doModifyOtherOptions"))
			return showDHCPOptionsToAdd();
		else if (nextState.equals("showSelectedOption"))
			return showSelectedOption();
		else if (nextState.equals("showAddedOptions"))
		{
			this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);
			return showAddedOptions();
		}
		else if (nextState.equals("showDefaultDHCPOptions"))
		{
			return showDefaultDHCPOptions();
		}
		else if (nextState.equals("deleteDHCPOptions"))
		{
			this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);
			// The checked values are passed unchanged as option codes. With nothing checked,
			// nothing is deleted and no option list is rendered.
			String [] optionData  = req.getParameterValues("chkOption");
			if(optionData != null && optionData.length >= 1)
				return deleteDHCPOptions(optionData);
			return true;
		}
		else if(nextState.equals("emptyState"))
			return true;
		else if(nextState.equals("showPrevIPDetails"))
		{
			this.modifyFlag = DNSDHCPUtils.getModifyFlag(req, this.modifyFlag);
			return showIPAddressDetails();
		}
		else if(nextState.equals("showPrevIPOptions"))
			return showIPAddressOptions();

		// An unknown nextState returns false.
		return false;
	} // execute method ends

	
	/**
	 * This method is used for displaying the initial page with the subnets
	 * and the IP Addresses of the first subnet
	 */
	private boolean showInitialForm() 
	{
		if (!this.showSubnets())
			return false;
			
		// If subnet list is not empty show the IP addresses
		// of the first subnet
		if(!this.vecSubnetList.isEmpty())
		{		
			// The subnet list is flat triples of start, end and name, so element 2 is the name of
			// the first subnet.
			if (!this.showIPAddresses((String)this.vecSubnetList.elementAt(2)))
				return false;
		}
		else
			this.resultStrings.put("Task.ModifyIPAddress.IPAddress.Count", "0");      
	 
		return true;
	}

	/**
	 * This method is used for displaying Modify IP Address page
	 */
	private boolean GetIPAddresses(String strSelectedSubnet) 
	{
		if (!this.showSubnets())
			return false;

		this.resultStrings.put("Common.SelectedSubnet", eMFrameUtils.toDisplay(this.subnetSelected));

		if (!this.showIPAddresses(strSelectedSubnet))
			return false;

		return true;
	}


	/**
	 * This method is used for getting and displaying subnets
	 * which are children of the defined locator object.
	 */
	private boolean showSubnets() 
	{
		// First verify that the Locator Object has been created,
		// if it hasn't been created then display message that
		// the user should create locator object first.
   	    try 
		{
			Locator objLocator = new GlobalObjectManager(this.context).getLocatorObject();

			if(objLocator == null)
			{
				String errBody = null;
				String msgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);
				errBody = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

				// The message is set only if both strings resolve, but false is returned either
				// way.
				if((msgTitle != null) && (errBody != null))
				{
					this.resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
					this.resultStrings.put("GeneralMsg.MsgBodyPlainText", errBody);
				}

				return false;
			}

			// get Locator object attributes
			objLocator.mSubnetAttr.markAttributeToBeRead();
			objLocator.readAttributes();
			this.vecSubnetList = objLocator.getSubnetStartEndAddresses();

			int i = 0;
			// Each subnet is displayed as start-end(name)
			String strStartRange = null;
			String strEndRange 	= null;
			String strSubnet	= null;
			String pre = "(",post = ")",dash = "-";

			if (!this.vecSubnetList.isEmpty()) 
			{			
				for (Enumeration en = this.vecSubnetList.elements(); en.hasMoreElements(); )
				{
					
					strStartRange = (String)en.nextElement();

					strSubnet = strStartRange + dash;
					strEndRange = (String)en.nextElement();
					strSubnet += strEndRange + pre;
					strSubnet += (String)en.nextElement() + post;

					this.resultStrings.put(new StringBuffer().append("Task.ModifyIPAddress.Subnet.").append(i++).toString(), strSubnet);
				}// End of for
				this.resultStrings.put("Task.ModifyIPAddress.Subnet.Count", Integer.toString(i));
			}// End of if !this.vecSubnetList.isEmpty() block
			else
				this.resultStrings.put("Task.ModifyIPAddress.Subnet.Count", "0");
		} //EOF [try} block
		catch (DNSDHCPException e) 
		{
			int errCode = e.getExceptionCode();
			String errBody	= null;
			String msgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);

			switch (errCode) 
			{
				default:
					errBody	= eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_SUBNETS", this.context);
					this.resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
					// Unlike the other errors, this uses MsgBody with no bold part.
					this.resultStrings.put("GeneralMsg.MsgBody", errBody);
					return false;
			}
		}
		return true;
	}

	/**
	 * This method is used get and displays IP Addresses, which
	 * are existing in the  specified Subnet.
	 *
	 * @param strSubnet - Specified Subnet.
	 */
	private boolean showIPAddresses(String strSubnet) 
	{
		try 
		{
			// make DHCPSubnet object
			DHCPSubnet subnet = new DHCPSubnet(this.context, strSubnet);

			// Get all IP Address CN from the Subnet
			Vector vecIPAddresses = subnet.getAllIPAddressCNs();
			Object o = null;

			if(!vecIPAddresses.isEmpty())
			{
				int i = 0;
				// i is declared outside the loop so that afterwards it equals the size and serves
				// as the count.
				for (i = 0; i < vecIPAddresses.size(); i++) 
				{					
					o = vecIPAddresses.elementAt(i);
					String ip = (String)o;

					ip = ip.replace('_', '.');
					
					this.resultStrings.put(new StringBuffer().append("Task.ModifyIPAddress.IPAddress.").append(i).toString(), ip);
				}

				this.resultStrings.put("Task.ModifyIPAddress.IPAddress.Count", Integer.toString(i));
			}// end of if (!vecIPAddresses.isEmpty()) block
			else
				this.resultStrings.put("Task.ModifyIPAddress.IPAddress.Count", "0");
		} // EOF [try] block
		catch (DNSDHCPException e) 
		{
			int errCode = e.getExceptionCode();
			String errBody	= null;
			String msgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);

			switch(errCode) 
			{
				default:
					errBody	= eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSES", this.context);
					this.resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
					this.resultStrings.put("GeneralMsg.MsgBody", errBody);
					return false;
			}
		}
		return true;
	}

	/**
	 * This method is used for displaying the IP Address details
	 * for modification.
	 */
	public boolean showIPAddressDetails() 
	{
		Object o = null;
 		
		// Read all attributes of this IP object
		String strIPAddressNumber = this.objIPAddressConfiguration.mAddressNumber.getAddressStringValue();
		Vector vecAssignmentType = this.objIPAddressConfiguration.mAssignmentType.getVectorValue();
		Vector vecHostName = this.objIPAddressConfiguration.mHostName.getVectorValue();
		Vector vecObjectReference = this.objIPAddressConfiguration.mObjectReference.getVectorValue();
		Vector vecspeComment = this.objIPAddressConfiguration.mComment.getVectorValue();
 
		// The number comes from the stored object here, while showIPAddressOptions shows the
		// address posted in the request.
		this.resultStrings.put("IPAddressNumber", strIPAddressNumber);
 		
		if(!vecAssignmentType.isEmpty())
		{
 			o = vecAssignmentType.elementAt(0);
			this.strAssignmentType = (String)o;
			this.resultStrings.put("AssignmentType", this.strAssignmentType);
		}

		// Only the first MAC row is displayed. A null array means none is stored.
		this.strMacAddress = this.objIPAddressConfiguration.mMacAddress.getMACAddresses();
		if(this.strMacAddress != null)
		{
			String strTemp = null;
			strTemp = this.strMacAddress[0][0];
 			this.resultStrings.put("selMACType", this.strMacAddress[0][0]);

			strTemp = this.strMacAddress[0][1];
 			this.resultStrings.put("MACAdd", this.strMacAddress[0][1]);
		}
		
		this.strClientIdentifier = this.objIPAddressConfiguration.mClientIdentifier.getMACAddresses();
		if(this.strClientIdentifier != null)
 			this.resultStrings.put("ClientID", this.strClientIdentifier[0][0]);

		if(!vecHostName.isEmpty())
		{
			o = vecHostName.elementAt(0);
			this.strHostName = (String)o;
			this.resultStrings.put("HostName", this.strHostName);
		}
		
		if(!vecObjectReference.isEmpty())
		{
			o = vecObjectReference.elementAt(0);
			this.strObjectReference = (String)o;
			this.resultStrings.put("NDSObject", this.strObjectReference);
		}

		if(!vecspeComment.isEmpty())
		{
			o = vecspeComment.elementAt(0);
			this.strComment = (String)o;
			this.resultStrings.put("Comment", this.strComment);
		}

		return true;
	}

	/**
	 * At this point user wants to just modify IP Address while using
	 * Exclusion Assignment type
	 */
	public boolean doModifyForExclusion()
	{
		String ipAddrSuccess 		= null;
		String ipAddrError 			= null;
		String ipAddrNumber 		= null;
		String strAssignTyp 		= null;
		ipAddrNumber = eMFrameUtils.toDisplay(this.IPAddress);
		Vector assignmentType = new Vector();
		// The exclusion path always sets assignment type "128", whatever the form sent, and
		// replaces the comment.
		assignmentType.addElement("128");
		this.objIPAddressConfiguration.mAssignmentType.setVectorValue(assignmentType);
		Vector vecspeComment = new Vector();
		vecspeComment.addElement(this.strComment);
		this.objIPAddressConfiguration.mComment.setVectorValue(vecspeComment);
		StringBuffer modifyBodyPlainText = null;

		try
		{
			// When modifyFlag is false nothing is written and no message is set, but the method
			// still returns true.
			if(this.modifyFlag)
			{
				this.objIPAddressConfiguration.update();
				// The "merge" parameter switches the page merged into the response after a
				// successful update.
				this.context.getHttpServletRequest().setParameter("merge", "dev.GenConf");

				ipAddrSuccess = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESS", this.context);
				modifyBodyPlainText = new StringBuffer().append(eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESSFORUSER", this.context));
				modifyBodyPlainText.append(" " + "{0}");
				this.resultStrings.put("GeneralMsg.MsgTitle", ipAddrSuccess);
				this.resultStrings.put("GeneralMsg.MsgBodyPlainText", modifyBodyPlainText.toString());
				this.resultStrings.put("GeneralMsg.MsgBodyBoldText", ipAddrNumber);
			}
		}// EOF -- try block
		catch(DNSDHCPException dnsdhcpExp)
		{
			int returnValue = dnsdhcpExp.getExceptionCode();
			ipAddrSuccess = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);

			switch(returnValue)
			{
				default :
					ipAddrError = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_UPDATEERROR", this.context);
					modifyBodyPlainText = new StringBuffer().append(ipAddrError);
					modifyBodyPlainText.append(" " + "{0}");
					this.resultStrings.put("GeneralMsg.MsgTitle", ipAddrSuccess);
					this.resultStrings.put("GeneralMsg.MsgBodyPlainText", modifyBodyPlainText.toString());
					this.resultStrings.put("GeneralMsg.MsgBodyBoldText", ipAddrNumber);
					return false;
			}
		}
		return true;
	}

	/**
	 * This method is used to display the IP Address details.
	 */
	private boolean showIPAddressOptions() 
	{
		Object o = null;
 
		// Read all attributes of this IP object
		this.resultStrings.put("IPAddressNumber", eMFrameUtils.toDisplay(this.IPAddress));
		Vector vecAssignmentType = this.objIPAddressConfiguration.mAssignmentType.getVectorValue();
		
		if(!vecAssignmentType.isEmpty())
		{
			o = vecAssignmentType.elementAt(0);
			String assignType = (String)o;
			this.resultStrings.put("AssignmentType", assignType);
		}

		// A null strExpType means this is the first visit since the address was read. After that,
		// the values posted from the form are kept, so returning to this page does not reload the
		// stored lease.
		if(this.strExpType == null)
		{
			// first time here
			// set the global expiration time variables
			if (this.objIPAddressConfiguration.mLeaseExpiration.getPermanentStatus())
				this.strExpType = "1";
			else
				this.strExpType = "2";

			try
			{
				this.strExpTime = this.objIPAddressConfiguration.mLeaseExpiration.getTime();
			}
			catch(DNSDHCPException dnsdhcpExp)
			{
				int errCode = dnsdhcpExp.getExceptionCode();
				String errorMsg = null;
				String msgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);

				switch(errCode)
				{
					default:
						errorMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSDETAILS", this.context);
						String titleString = eMFrameUtils.toDisplay(this.IPAddress);
						this.resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
						this.resultStrings.put("GeneralMsg.MsgBodyPlainText", errorMsg + " " + "{0}");
						this.resultStrings.put("GeneralMsg.MsgBodyBoldText", titleString);
						return false;
				}
			}
		}
		
		this.resultStrings.put("LeaseExpirationType", this.strExpType);
		
		// if static time is selected then only
		//save the values else save the default values
		if(this.strExpTime != null)
		{
			if(this.strExpTime[0] != null)
				this.resultStrings.put("Year", this.strExpTime[0]);

			if(this.strExpTime[1] != null)
				this.resultStrings.put("Month", this.strExpTime[1]);

			if(this.strExpTime[2] != null)
				this.resultStrings.put("Date", this.strExpTime[2]);

			if(this.strExpTime[3] != null)
				this.resultStrings.put("Hour", this.strExpTime[3]);

			if(this.strExpTime[4] != null)
				this.resultStrings.put("Minute", this.strExpTime[4]);
		}

		String strLastUsedTime = this.objIPAddressConfiguration.mLastUsed.getTimeInDateFormat();  
		this.resultStrings.put("LastUsed", strLastUsedTime);
		return true;
	}// EOF showIPAddressOptions method


	/**
	 * This method displays the Other DHCP options page.
	 */
	private boolean showDHCPOtherOptions() 
	{
		Vector vecOptions;
		Vector vecOption = null;
		Object o = null;
		String code   = null, tempStr = null;
		String name   = null;
		String values = null;

		// Read all attributes of this IP object
		this.resultStrings.put("IPAddressNumber", eMFrameUtils.toDisplay(this.IPAddress));

		try 
		{
			// Read the IP Address's Options
			vecOptions = this.objIPAddressConfiguration.mConfigOptions.getAllOptions();

			Object oTempName = null;
			int i = 0, j = 0;
		    int k = 0;
			for (i = 0; i < vecOptions.size(); i++) 
			{
				o = null;
				values = null;

				o = vecOptions.elementAt(i);
				vecOption = (Vector)o;
				
				if (vecOption.size() > 0) 
				{
					oTempName = null;
					code = (String)vecOption.elementAt(0);
					name = (String)vecOption.elementAt(1);
					values = (String)vecOption.elementAt(2);
					
					if(code.equals("46"))
					{
				    	if(values.equals("1"))
				    		values = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "CommonValues.BNode", this.context);
				    	if(values.equals("2"))
				    		values = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "CommonValues.PNode", this.context);
				    	if(values.equals("4"))
				    		values = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "CommonValues.MNode", this.context);
				    	if(values.equals("8"))
				    		values = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "CommonValues.HNode", this.context);
					}
					
					for(k = 3; k < vecOption.size(); k++)
					{
						values += "," + (String)vecOption.elementAt(k);
					}					
				} 
				String tempStr2 = String.valueOf(i);
				// These keys use the ModSubnet prefix, and the template must read the same names.
				this.resultStrings.put(new StringBuffer().append("Task.ModSubnet.OptionCode.").append(tempStr2).toString(), code);
               	this.resultStrings.put(new StringBuffer().append("Task.ModSubnet.OptionName.").append(tempStr2).toString(), name);
                this.resultStrings.put(new StringBuffer().append("Task.ModSubnet.OptionValues.").append(tempStr2).toString(), values);
			}

			this.resultStrings.put("Task.ModSubnet.OptionValues.Count", Integer.toString(i));
		}
		catch (DNSDHCPException e) 
		{
			int errCode = e.getExceptionCode();
			String errBody	= null;
			String msgTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);
			
			switch (errCode) 
			{
				default:
					errBody	= eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_COMMON_UNABLE_TO_GET_IPADDRESSDETAILS", context);
					String titleString = eMFrameUtils.toDisplay(this.IPAddress);
					this.resultStrings.put("GeneralMsg.MsgTitle", msgTitle);
					this.resultStrings.put("GeneralMsg.MsgBodyPlainText", errBody + " " + "{0}");
					this.resultStrings.put("GeneralMsg.MsgBodyBoldText", titleString);
					return false;
			}
		}
		return true;
	}// end of showDHCPOtherOptions


	/**
	 * This method is used to modify the attributes of an IP Address object.
	 */
	public boolean doModifyIPAddress() 
	{
		String ipAddrSuccess 		= null;
		String ipAddrError 			= null;
		String ipAddrNumber 		= null;
		ipAddrNumber = eMFrameUtils.toDisplay(this.IPAddress);
		StringBuffer modifyBodyPlainText = null;

		try
		{
			if(this.modifyFlag)
			{				
				this.objIPAddressConfiguration.update();

				this.context.getHttpServletRequest().setParameter("merge", "dev.GenConf");

				ipAddrSuccess = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESS", this.context);
				modifyBodyPlainText = new StringBuffer().append(eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_SUCCESSFORUSER", this.context));
				modifyBodyPlainText.append(" " + "{0}");
				this.resultStrings.put("GeneralMsg.MsgTitle", ipAddrSuccess);
				this.resultStrings.put("GeneralMsg.MsgBodyPlainText", modifyBodyPlainText.toString());
				this.resultStrings.put("GeneralMsg.MsgBodyBoldText", ipAddrNumber);
			}
		}// EOF -- try block
		catch(DNSDHCPException dnsdhcpExp)
		{
			int returnValue = dnsdhcpExp.getExceptionCode();
			ipAddrSuccess = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_FAILURE", this.context);

			switch(returnValue)
			{
				default :
					ipAddrError = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYIPADDRESS_UPDATEERROR", this.context);
					modifyBodyPlainText = new StringBuffer().append(ipAddrError);
					modifyBodyPlainText.append(" " + "{0}");					
					this.resultStrings.put("GeneralMsg.MsgTitle", ipAddrSuccess);
					this.resultStrings.put("GeneralMsg.MsgBodyPlainText", modifyBodyPlainText.toString());
					this.resultStrings.put("GeneralMsg.MsgBodyBoldText", ipAddrNumber);
					return false;
			}
		}
		return true;
	}//EOF doModifyIPAddress method


    /**
     * Show the available DHCP Options from the Global Preferences which are
     * not already present in this IP Address.
     */
	private boolean showDHCPOptionsToAdd()
	{
		try 
		{
			// The preferences are read from the Locator once and then kept for the life of this
			// task. Changes made elsewhere are not seen until a new task instance is created.
			if(this.vecGlobalPreferences == null)
			{
				if (this.objGlobalObjectManager == null)
					this.objGlobalObjectManager = new GlobalObjectManager(this.context);
				
				Locator objLocator = this.objGlobalObjectManager.getLocatorObject();
				objLocator.mCfgPreferences.markAttributeToBeRead();
				objLocator.readAttributes();
				this.vecGlobalPreferences =  objLocator.mCfgPreferences.getAllPreferences();
			}

			if(!this.vecGlobalPreferences.isEmpty())
			{
				int i = 0, j = 0, count = 0;
				String optionValue = null;
				String tempCode = null, tempValue  = null;
				String codeVal = null, codeWoDecimalVal = null;
				int tempCodeVal = 0, num = 0; 
				String dash = "-";
				String zero3 = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO4", this.context);
				String zero2 = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO3", this.context);
				String zero1 = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO2", this.context);
				String tempo = null;

				Vector configOptionsVec = null;
				try 
				{
					configOptionsVec = this.objIPAddressConfiguration.mConfigOptions.getAllOptions();
				}
				catch (DNSDHCPException e) 
				{
					return false;
				}

				// This Vector has the list of already added option codes. It is used to display
				// the options not already added
				Vector alAddedOptions = new Vector();
				Object o = null;
				for(int alIndex = 0; alIndex < configOptionsVec.size(); alIndex++)
				{
					o = configOptionsVec.elementAt(alIndex);
					Vector vecOptionCodes = (Vector) o;
					alAddedOptions.addElement(vecOptionCodes.elementAt(0));
				}

				Object preference = null;
								
				// traverse untill unvisited Global Option is left
				for (i = 0; i < this.vecGlobalPreferences.size() ; i += 4) 
				{
					preference = this.vecGlobalPreferences.elementAt(i + 1);

					// check to see if global option has its value already set
					//in local Option table
					if(alAddedOptions.contains(preference))
						continue;

					tempCode = (String)this.vecGlobalPreferences.elementAt(i + 1);
				
					// Sub-options (codes containing "-") are always listed. Plain codes are listed
					// unless they equal 1. A plain code that is not numeric throws
					// NumberFormatException, which is not caught.
					if ((tempCode.indexOf("-") != -1) || (tempCode.indexOf("-") == -1 && Integer.parseInt(tempCode) != 1))
					{

						tempValue = (String)this.vecGlobalPreferences.elementAt(i + 2);
						optionValue = (String) this.vecGlobalPreferences.elementAt(i + 3);
						codeVal = tempCode;
						
						// Codes below 1000 get a localized prefix chosen by size so the list lines
						// up. Sub-options and codes of 1000 or more are left unpadded.
						if (tempCode.indexOf(dash) == -1)   // not a sub-option
						{
							tempCodeVal = Integer.parseInt(tempCode);
							if(tempCodeVal < 10)
								codeVal = zero3 + codeVal;
							else if(tempCodeVal < 100)
								codeVal = zero2 + codeVal;
							else if(tempCodeVal < 1000)
								codeVal = zero1 + codeVal;
						}

						String optionData = codeVal + " " + optionValue;
						// count is the running number of listed entries, not an option code, so the
						// Count below equals the number of options shown.
						this.resultStrings.put(new StringBuffer().append("Task.DHCPOptions.OptionValue.").append(count++).toString(), optionData);
					} //EOF -- if
				}//EOF -- for
				this.resultStrings.put("Task.DHCPOptions.OptionValue.Count", Integer.toString(count));

			}//EOF-- if !vecGlobalPreferences.isEmpty()
			else
				this.resultStrings.put("Task.DHCPOptions.OptionValue.Count", "0");
			
		}//EOF -- try
		catch (DNSDHCPException dnsExp) 
		{
            return false;
		}
		return showInitialOptions();
	}// EOF -- showDHCPOptionsToAdd

	/**
	 * This method brings up the page to modify the option data for the
	 * selected DHCP option
	 */
	private boolean showSelectedOption()
	{
		String[] dataValue = null;

		String dataCountStr = this.req.getParameter(HTMLPARAM_OPTIONDATACOUNT);
		int dataCount = 0;
				
		if (null != dataCountStr)
		{
			// The posted count is clamped before the array is sized, so a large "dataCount" cannot
			// allocate more slots than the request has parameters. A non-numeric count throws
			// NumberFormatException, which is not caught here.
			dataCount = boundDataCount(Integer.parseInt(dataCountStr));
			dataValue = new String[dataCount];
		}

		for(int i=0; i<dataCount; i++)
		{
			dataValue[i] = this.req.getParameter(new StringBuffer().append(HTMLPARAM_OPTIONDATAVALUE).append(i).toString());
		}

		// Pending edits to the previously selected option are saved first, before any remove-all
		// and before the newly selected option is loaded into vecOptionValues.
		Vector newVecOptionValues = new Vector();

		// vecOptionValues holds the option being edited as code, a second header entry, then its
		// data values. The new vector keeps those two header entries and appends the posted data,
		// so the equals check compares header and data element by element.
		if (this.vecOptionValues.size() > 0)
		{
			newVecOptionValues.addElement(this.vecOptionValues.elementAt(0));
			newVecOptionValues.addElement(this.vecOptionValues.elementAt(1));
		}
		for(int i=0; null!=dataValue && i<dataValue.length; i++)
		{
			newVecOptionValues.addElement(dataValue[i]);
		}

		// Is data modified
		if(!this.vecOptionValues.equals(newVecOptionValues))
		{
			try 
			{
				// The old option is removed only if it had data (more than two entries), and the
				// new one is added only if data was posted. Posting no data values therefore
				// removes the option.
				if (this.vecOptionValues.size() > 2)
					this.objIPAddressConfiguration.mConfigOptions.deleteOption(this.vecOptionValues);

				if (newVecOptionValues.size() > 2)
					this.objIPAddressConfiguration.mConfigOptions.addOption(newVecOptionValues);
			}
			catch (DNSDHCPException e) 
			{ 
				return false;
			}
		}
	
		// The remove-all pass runs after the pending save, so it also removes an option that was
		// just added.
		String bremoveAllOption = this.req.getParameter("bRemoveAll");
		if (null != bremoveAllOption)
		{
			if(bremoveAllOption.equals("1"))
			{
				// delete all DHCP Options		
				Vector vecAllOptions = null;
				
				try 
				{
					vecAllOptions = this.objIPAddressConfiguration.mConfigOptions.getAllOptions();
				} 
				catch (DNSDHCPException e) 
				{ 
					return false; 
				}
				
				// Deleting from the end keeps the remaining indices valid even if deletion shrinks
				// the same vector.
				for(int i=vecAllOptions.size()-1; i>=0; i--)
				{
					try 
					{
						this.objIPAddressConfiguration.mConfigOptions.deleteOption((Vector)vecAllOptions.elementAt(i));
					} 
					catch (DNSDHCPException e) 
					{ 
						return false; 
					}
				}					
			}
		}
		
		// Now we are ready to show the next state
		String optionVal = this.req.getParameter(HTMLPARAM_SELDHCPOPTION);

		if(optionVal != null && !optionVal.equals(""))
		{
			Object o = null;
			
			// at present optionVal is in the form <option-no> <option name>
			// get <option-no> from this string
			optionVal = optionVal.substring(0, optionVal.indexOf(" "));
			String strTemp = null;
			String tempOptionCode = null, tempOptionValue = null, tempOptionSyntax = null;
			String seperator = "-";
			int idx = 0;
			if((idx = optionVal.indexOf(seperator)) == -1) 
			{
				//main option
				for(int gIndex = 0; gIndex < this.vecGlobalPreferences.size() ; 
					gIndex += 4)
				{
					tempOptionCode = (String)this.vecGlobalPreferences.elementAt(gIndex + 1);
					if (tempOptionCode.indexOf(seperator) == -1)
					{
						// to cut off leading zeros, do this.
						if(Integer.parseInt(optionVal) == Integer.parseInt(tempOptionCode))	
						{
							optionVal = Integer.toString(Integer.parseInt(optionVal));
							tempOptionSyntax = (String)this.vecGlobalPreferences.elementAt(gIndex + 2);
							tempOptionValue =(String)this.vecGlobalPreferences.elementAt(gIndex + 3) ;
							break;
						}
					}
				} // EOF -- for
			} // EOF -- if 1
			else //sub-option
			{
				strTemp = optionVal.substring(idx+1);
				
				// The sub-option table is static. getLocatorObject is called only for its effect
				// of filling it; its result is ignored and a failure ends this state. This needs
				// objGlobalObjectManager to have been created by an earlier state.
				if(null == GlobalPreferences.NovellPredefinedFormat_SubOptions || GlobalPreferences.NovellPredefinedFormat_SubOptions.length == 0)
				{					
					try 
					{
						this.objGlobalObjectManager.getLocatorObject();
					} 
					catch (DNSDHCPException e) 
					{ 
						return false;
					}
				}

				// Column 0 is the sub-option number after the "-", column 1 is the syntax and
				// column 2 is the default value. tempOptionCode keeps the full code, for example
				// "63-12".
				for(int i = 0; i < GlobalPreferences.NovellPredefinedFormat_SubOptions.length; i++)
				{
					if(strTemp.equals(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][0]))
					{
						tempOptionSyntax = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][1];
						tempOptionValue = GlobalPreferences.NovellPredefinedFormat_SubOptions[i][2];
						tempOptionCode = optionVal;
						break;
					}
				}
			}
			this.resultStrings.put("dhcpOption.OptionValue", tempOptionValue);

			// Find option's existing status in this IP Address
			try 
			{
				Vector optionVec = this.objIPAddressConfiguration.mConfigOptions.getOption(optionVal);
				
				// Clone copies the Vector (a shallow copy), so later rebuilding of vecOptionValues
				// does not change the vector returned by getOption. When the option is absent, it
				// is seeded with the code and default value so the two-entry header exists for the
				// next save.
				this.vecOptionValues = (Vector)optionVec.clone();
				
				// if this option is not present in this IPAddress then start with default value
				if(this.vecOptionValues.size() == 0)
				{
					this.vecOptionValues.addElement(optionVal);
					this.vecOptionValues.addElement(tempOptionValue);
				}
				
				if (optionVec.size() > 0 ) 
				{
					Object o1 = null;					
					int j = 0;
					
					for(int i = 2; i < optionVec.size(); i++) 
					{
						o1 = null;
						o1 = optionVec.elementAt(i);
						String optData = (String)o1;
						this.resultStrings.put(new StringBuffer().append("Task.ModDHCPOptions.OptionData.").append(Integer.toString(j++)).toString(), optData);
					} 
					// The first two entries are the header, so the data count is size minus two.
					// For example, a vector holding a code, a name and two values gives a count of
					// 2.
					this.resultStrings.put("Task.ModDHCPOptions.OptionData.Count", Integer.toString(optionVec.size()-2));
				}
				else
				{
					this.resultStrings.put("Task.ModDHCPOptions.OptionData.Count", "0");
				}
			}
			catch (DNSDHCPException e) 
			{
				return false; 
			}
			this.resultStrings.put("Task.ModDHCPOptions.OptionSyntax", tempOptionSyntax);
				
			// Options 58 and 59 are edited together. Each page also shows the other option's first
			// data value, as T2 or T1. A failed read of the partner option only leaves that value
			// out.
			if((tempOptionCode.equals("63-12")) ||
				(tempOptionCode.equals("58")) ||
				(tempOptionCode.equals("59")))
			{
				this.resultStrings.put("Task.ModDHCPOptions.SpecialType", tempOptionCode);
				if(tempOptionCode.equals("58"))
					try
					{
						Vector vecOpt = this.objIPAddressConfiguration.mConfigOptions.getOption("59");
						Object o1 = null;
						if(vecOpt.size() > 2)
						{
							o1 = vecOpt.elementAt(2);
							this.resultStrings.put("Task.ModDHCPOptions.T2", (String)o1);
						}
					}
					catch(DNSDHCPException e)
					{
					}
				if(tempOptionCode.equals("59"))
					try
					{
						Vector vecOpt = this.objIPAddressConfiguration.mConfigOptions.getOption("58");
						Object o1 = null;
						if(vecOpt.size() > 2)
						{
							o1 = vecOpt.elementAt(2);
							this.resultStrings.put("Task.ModDHCPOptions.T1", (String)o1);
						}
					}
					catch(DNSDHCPException e)
					{
					}
			}

			String mergeFrame = null;
			
			// constructing the extractor fills its static tables
			if (dhcpOptHttExtractor.mHTSpecialOptions.isEmpty())
			{
				new dhcpOptHttExtractor();
			}

			// A merge page registered for the option code takes precedence over the page chosen by
			// syntax.
			if(dhcpOptHttExtractor.mHTSpecialOptions.containsKey(tempOptionCode))
				mergeFrame = (String)dhcpOptHttExtractor.mHTSpecialOptions.get(tempOptionCode);
			else
				mergeFrame = (String)dhcpOptHttExtractor.mHT.get(tempOptionSyntax);
			
			this.context.getHttpServletRequest().setParameter("merge", mergeFrame);

		} //EOF - if(optionVal != null && !optionVal.equals(""))
		return true;
	}// EOF - showSelectedOption()

	/**
	 * Limits the given option data count to the number of parameters
	 * present in the request, since each data value is sent as its own parameter.
	 */
	private int boundDataCount(int count)
	{
		int paramCount = 0;
		// Counts request parameter names, stopping at count, so the result never exceeds the
		// number of parameters actually sent. With count 1000 and 12 parameters it returns 12;
		// with count 5 and 12 parameters it returns 5; with a zero or negative count it returns 0.
		// Every parameter is counted, not only the data values, so this is an upper bound only.
		for (Enumeration en = this.req.getParameterNames(); paramCount < count && en.hasMoreElements(); en.nextElement())
			paramCount++;
		return paramCount;
	}

	/** 
	 * This saves the option data entered by the user and shows
	 * the Other DHCP options page
	*/ 
	private boolean showAddedOptions()
	{
		String[] dataValue = null;

		String dataCountStr = this.req.getParameter(HTMLPARAM_OPTIONDATACOUNT);
		int dataCount = 0;

		if (null != dataCountStr)
		{
			dataCount = boundDataCount(Integer.parseInt(dataCountStr));
			dataValue = new String[dataCount];
		}

		for(int i=0; i<dataCount; i++)
		{
			dataValue[i] = this.req.getParameter(new StringBuffer().append(HTMLPARAM_OPTIONDATAVALUE).append(i).toString());
		}

		Vector newVecOptionValues = new Vector();

		if (this.vecOptionValues.size() > 0)
		{
			newVecOptionValues.addElement(this.vecOptionValues.elementAt(0));
			newVecOptionValues.addElement(this.vecOptionValues.elementAt(1));
		}
		for(int i=0; null!=dataValue && i<dataValue.length; i++)
		{
			newVecOptionValues.addElement(dataValue[i]);
		}

		// Is data modified
		if(!this.vecOptionValues.equals(newVecOptionValues))
		{
			try 
			{
				if (this.vecOptionValues.size() > 2)
					this.objIPAddressConfiguration.mConfigOptions.deleteOption(this.vecOptionValues);

				if (newVecOptionValues.size() > 2)
					this.objIPAddressConfiguration.mConfigOptions.addOption(newVecOptionValues);
			}
			catch (DNSDHCPException e) 
			{ 
				return false;
			}
		}

		this.vecOptionValues = new Vector();

		// The merge page is set here because this state renders the other options page.
		this.context.getHttpServletRequest().setParameter("merge", "dhcpnetware.modIPAddressOtherOptions");
		return showDHCPOtherOptions();
	}
   

    // This method is used get all default DHCP options
    // for displaying it to user.
    private boolean showDefaultDHCPOptions()
    {
		// Get the Default DHCP options from locator object        
		Locator locatorObject = null;
		
		try 
		{
			if (this.objGlobalObjectManager == null)
				this.objGlobalObjectManager = new GlobalObjectManager(this.context);
			
			locatorObject = this.objGlobalObjectManager.getLocatorObject();
			
			locatorObject.mConfigOptions.markAttributeToBeRead();
			locatorObject.readAttributes();           
            
            Vector vecOptions = locatorObject.mConfigOptions.getAllOptions();
            Vector vecOption = null;
            Object o = null;
            String code   = null, tempStr = null;
            String name   = null;
            String values = null;

            Object oTempName=null;
            int i = 0, j = 0;
            int k = 0;
            for (i =0; i < vecOptions.size(); i++)
            {
            	o       = null;
            	values  = null;

            	o = vecOptions.elementAt(i);
            	vecOption = (Vector)o;
                
            	if (vecOption.size() > 0) 
            	{
            		oTempName = null; 
            		code = (String)vecOption.elementAt(0);
            		name = (String)vecOption.elementAt(1);
            		values = (String)vecOption.elementAt(2);

            		// Here values are joined with ", " (comma and space), unlike
            		// showDHCPOtherOptions.
            		for(k = 3; k < vecOption.size(); k++)
            			values += ", " + (String)vecOption.elementAt(k);
                } 
            	String tempStr2 = String.valueOf(i);
            	this.resultStrings.put(new StringBuffer().append("Task.DefaultOptions.OptionCode.").append(tempStr2).toString(), code);
            	this.resultStrings.put(new StringBuffer().append("Task.DefaultOptions.OptionName.").append(tempStr2).toString(), name);
            	this.resultStrings.put(new StringBuffer().append("Task.DefaultOptions.OptionValues.").append(tempStr2).toString(), values);
            }
            this.resultStrings.put("Task.DefaultOptions.OptionValues.Count", Integer.toString(i));

        } 
	    catch (DNSDHCPException e)
	    {
            e.printStackTrace();
            return false;
        }

	    return true;
    }// EOF -- showDefaultDHCPOptions


	/**
	 * This is used to delete the given DHCP Options from this IPAddress Configuration.
	 * @param optionData - String Array having the DHCP Options codes
	 * as string to delete from this IPAddress Configuration.
	 */	
	private boolean deleteDHCPOptions(String[] optionData)
	{
		try
		{
			this.objIPAddressConfiguration.mConfigOptions.deleteOptions(optionData);
		}
		catch (DNSDHCPException e) 
		{ 
			return false;
		}
		
		return showDHCPOtherOptions();
	}// EOF - deleteDHCPOptions

    /** 
	 * This method is used to display all configured DHCP Options.
	 */
	private boolean showInitialOptions()
	{  
       //First get the options from IPConfigurationObject
	   try
	   {
		Vector configOptionsVec = this.objIPAddressConfiguration.mConfigOptions.getAllOptions();
		int index = 0;
		Vector tempVec = null;
		String tempCode = null, tempValue  = null;
        String codeVal = null, codeWoDecimalVal = null;       
		int tempCodeVal = 0, code = 0; 
		String dash = "-";
		String zero3 = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO4", this.context);
        String zero2 = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO3", this.context);
        String zero1 = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.COMMON_ZERO2", this.context);
		Object preference = null;
		
		for (index = 0; index < configOptionsVec.size() ; index++) 
		{
			preference = configOptionsVec.elementAt(index);
			tempVec = (Vector) preference;
			if(tempVec.size() > 0)
			{
				tempCode = (String)tempVec.elementAt(0);
				tempValue = (String)tempVec.elementAt(1);

				codeVal = tempCode;
                        
                if (tempCode.indexOf(dash) == -1)   // not a sub-option
                {
                     tempCodeVal = Integer.parseInt(tempCode);
                     if(tempCodeVal < 10)
                     	codeVal = zero3 + codeVal;
                     else if(tempCodeVal < 100)
                     	codeVal = zero2 + codeVal;
                     else if(tempCodeVal < 1000)
                     	codeVal = zero1 + codeVal;
                } 
				String opData = codeVal + " " +tempValue; 
				this.resultStrings.put(new StringBuffer().append("Task.DHCPOptions.initialOptionValue.").append(index).toString(), opData);			
			}
		}
	
		// The count is the vector size, including empty option vectors, whose keys are skipped.
		this.resultStrings.put("Task.DHCPOptions.initialOptionValue.Count", Integer.toString(index));
		}
		catch(DNSDHCPException dnsExp)
		{
		}
		return true;
	}
}
