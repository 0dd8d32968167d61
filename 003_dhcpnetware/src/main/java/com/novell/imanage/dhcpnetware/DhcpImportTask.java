/*
 * Imports DHCP configuration from an uploaded file into directory objects through a multi-step web
 * task: execute parses the request and dispatches on the nextState parameter to one of three
 * steps. The initial step reads the Locator object's subnets and DHCP servers, remembers existing
 * subnets by address in subnetHashTable and publishes the server list. The doImportDHCP step
 * parses the uploaded file and lists its subnets. The impNextState step writes global options to
 * the locator, creates each selected subnet not already present (with its address ranges and IP
 * address configurations), then creates the file's subnet pools. Steps share state through fields
 * such as objLocator, importFile, ndsContext and subnetHashTable, so impNextState needs the two
 * earlier steps to have run on this object; every outcome is reported through resultStrings keys.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.nps.gadgetManager.BaseGadgetInstance;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Framework task whose fields carry state from one request step to the next; every failure path
 * ends in DhcpImportException, which fills the message keys and returns false.
 */
public class DhcpImportTask extends Task {
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	String verson;
	/**
	 * Parsed import file, set by doImportDHCP and read later by setGlobalOption and the create
	 * methods during impNextState.
	 */
	DhcpImportFile importFile = null;
	/**
	 * Subnet entries listed by the import file, published by SubnetDisplay.
	 */
	Vector  subnetList = null;
	/**
	 * Container in which new subnets, address ranges and pools are named or created; taken from
	 * the contextName form field.
	 */
	String  ndsContext = null;
	/**
	 * Maps an existing subnet's address string to its display text "address(parent)"; filled by
	 * showInitialForm, consulted by impNextState to skip subnets that already exist, cleared by
	 * both message methods.
	 */
	Hashtable subnetHashTable = new Hashtable();
	/**
	 * DHCP server names read from the Locator; a server reference from the file is kept only if it
	 * appears here, otherwise defaultDHCPServerName is used.
	 */
	Vector vecDHCPServers = new Vector();
    /**
     * Fallback DHCP server name, taken from the DHCPServerName form field in the doImportDHCP
     * step.
     */
    String defaultDHCPServerName = null;
	/**
	 * Colon-joined display texts of selected subnets that already existed and were not created,
	 * shown in the success message.
	 */
	String availableSubnet = "";
	/**
	 * Subnet name shown in bold when the INVALID_SUBNET error is reported.
	 */
	String invalidSubnetName = "";
	String dhcpImportTitle = null;
    String dhcpImportMessage = null;
    /**
     * Locator object read in showInitialForm; setGlobalOption writes the global options to it.
     */
    Locator objLocator;
	
	/**
	 * Returns whatever the chosen step returns: true when its form or result should be shown
	 * normally, false after a failure message was placed in resultStrings.
	 */
	public boolean execute(TaskContext tc, Properties resultStrings) {

		this.context = tc;
		this.resultStrings = resultStrings;
		req = tc.getHttpServletRequest();

		// Parsing the request to handle multipart requests
		BaseGadgetInstance baseObj = new BaseGadgetInstance();
		// Done before any getParameter call, since nextState, the form fields and the uploaded
		// temp file name are all read from this same request afterwards.
		baseObj.parseMultipartFormData(req, null);
		
        String state = req.getParameter("nextState");
		// Any state other than the three known ones falls back to the initial form.
		if(state.equalsIgnoreCase("initialState"))
		{
			//show the import form
			return showInitialForm();
		}
		else if(state.equalsIgnoreCase("doImportDHCP"))
		{
            // Both values are kept in fields because impNextState, run on a later request, uses
            // them when naming objects and choosing DHCP servers.
            this.ndsContext = req.getParameter("contextName");
            this.defaultDHCPServerName = req.getParameter("DHCPServerName");
			return doImportDHCP();
		}
		else if(state.equalsIgnoreCase("impNextState"))
		{
			return impNextState();
		}
		else
		{
			return showInitialForm();
		}
	}


	/**
	 * Reads the Locator's subnet and DHCP server lists, fills subnetHashTable with one entry per
	 * existing subnet and publishes the servers for the form; returns false with a message if the
	 * Locator is missing or any directory read fails.
	 */
	private boolean showInitialForm() 
	{
		DHCPSubnet subnet = null;
		String[] subnetList = null;
		int i;
		try
		{
		    // The locator is stored in the field, not a local, because setGlobalOption updates
		    // this same object in a later step.
		    objLocator = new GlobalObjectManager(context).getLocatorObject(false);
            if(objLocator == null)
            {
                String strDialogTitle = null;
                String strDialogMsg = null; 
                strDialogTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DHCPIMPORT_FAILURE", context);
                strDialogMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
                // Messages are only written when both localized strings were found; the step fails
                // either way.
                if(strDialogTitle != null && strDialogMsg != null)
                {
                    resultStrings.put("GeneralMsg.MsgTitle", strDialogTitle);
                    resultStrings.put("GeneralMsg.MsgBodyPlainText", strDialogMsg);
                }
                return false;
            }
            // Both attributes are marked first so the single readAttributes call fetches them
            // together before their values are taken.
            objLocator.mSubnetAttr.markAttributeToBeRead();
            objLocator.mDHCPServers.markAttributeToBeRead();
            objLocator.readAttributes();
            Vector subNets = objLocator.mSubnetAttr.getVectorValue();
            vecDHCPServers = objLocator.mDHCPServers.getVectorValue();
            if(subNets.isEmpty() == false && subNets.size() > 0)
            {
                subnetList = new String[subNets.size()];
                // copyInto needs every element to be a String, otherwise it throws
                // ArrayStoreException.
                subNets.copyInto(subnetList);
                // Sorting gives a fixed DN order; if two subnets share one address, the later DN's
                // display text overwrites the earlier one in subnetHashTable.
                Arrays.sort(subnetList);
                for(i = 0; i < subnetList.length; i++)
                {
                    // Each subnet is loaded separately only to read its address, which becomes the
                    // lookup key in subnetHashTable.
                    subnet = new DHCPSubnet(context, subnetList[i]);
                    subnet.mSubnetAddress.markAttributeToBeRead();
                    subnet.readAttributes();
                    addBracesAndSubnetAddress(subnet.mSubnetAddress.getAddressStringValue(), subnetList[i]);
                }
            }
			if(vecDHCPServers.isEmpty() == false && vecDHCPServers.size() > 0)
            {
                for(i = 0; i < vecDHCPServers.size(); i++)
                {
                    // Servers are published as Task.DHCPServer.DHCPServers.0, .1 and so on.
                    resultStrings.put("Task.DHCPServer.DHCPServers." + i, vecDHCPServers.elementAt(i).toString());
                }
                // After the loop i equals the server count, e.g. three servers give keys .0 to .2
                // and Count "3"; with no servers no Count key is written.
                resultStrings.put("Task.DHCPServer.DHCPServers.Count", Integer.toString(i));
            }
		}
		catch(DNSDHCPException de)
		{
			return DhcpImportException(de);
		}
		return true;
	}
	
	private void addBracesAndSubnetAddress(String strSubnetAddress, String strDN)
    {
        int idx = strDN.lastIndexOf(".");
        String strSubnetCn = null, strParent = null;
        if( idx > 0)
        {
             strSubnetCn = strDN.substring(idx + 1);
             strParent = strDN.substring(0, idx);
        }
        String strDisplay = strSubnetAddress + "(" + strParent + ")";
        subnetHashTable.put(strSubnetAddress, strDisplay);
    }
	
	private String getSubnetAddress(String strDN)
	{
	    String strSubAddress = strDN;
	    int idx = -1;
	    idx = strDN.indexOf("(");
        if( idx > 0)
        {
            strSubAddress = strDN.substring(0, idx);
        }
        return strSubAddress;
	}
	
	/**
	 * Loads the uploaded file and publishes its subnet list for selection; returns false with a
	 * message when no file was sent or no subnet list could be taken from it.
	 */
	private boolean doImportDHCP() {
		
		try 
		{
			// The upload arrives as a temp file whose path the multipart parsing in execute placed
			// in this parameter.
			String fileName = req.getParameter("Dhcp_ImportFileName.tempFile");
            if(fileName == null)
            {
                //File is not specified
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND);
            }
            
            // Kept in the field because impNextState later reads the global values, subnets,
            // ranges, IP configurations and pools from this same object.
            importFile = new DhcpImportFile(fileName);
            subnetList = importFile.getSubNetList();
            if(subnetList == null)
            {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_LIST);
            }
		}
		catch (DNSDHCPException de) 
		{
			return DhcpImportException(de);
		}
		// Only reached when both checks above passed, so subnetList is non-null here.
		SubnetDisplay();
		return true;
	}
     /**
      * Copies the file's global "Config Options", "Excluded MAC" and "Included MAC" values to the
      * Locator and writes it with one update call; returns false with a message when the global
      * section is absent or the directory write fails.
      */
     private boolean setGlobalOption() { 
        String   strConfigOptions = null;
        String   strExcludedMAC = null;
        String   strIncludedMAC = null;
        Vector   vecExcludedMAC = null;
        Vector   vecIncludedMAC = null; 
        Hashtable globalOption = null;
        try
        {
            globalOption = importFile.getGlobalValues();
            if(globalOption == null)
            {
                //global option disappeared
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_GLOBAL_OPTION);
            }
            strConfigOptions  = (String)globalOption.get("Config Options");
            // Config options are written whenever the key is present, even as an empty string,
            // while the MAC lists below are skipped when empty.
            if(strConfigOptions != null)
            {
                objLocator.mConfigOptions.setStringValue(strConfigOptions);
            }
            strExcludedMAC = (String)globalOption.get("Excluded MAC");
            if(strExcludedMAC != null && strExcludedMAC.length() > 0)
            {
                // The MAC list is split on commas and each entry loses its surrounding quotes,
                // e.g. "\"001122334455\",\"66778899AABB\"" becomes two bare entries.
                vecExcludedMAC = ReplaceCharAndCode(strExcludedMAC, ',');
                if(vecExcludedMAC != null && vecExcludedMAC.size() > 0)
                {
                    objLocator.mExcludedMac.setVectorValueForAddressVal(vecExcludedMAC);
                }
            }
            strIncludedMAC = (String)globalOption.get("Included MAC");
            if( strIncludedMAC != null && strIncludedMAC.length() > 0)
            {
                vecIncludedMAC = ReplaceCharAndCode(strIncludedMAC, ',');
                if(vecIncludedMAC != null && vecIncludedMAC.size() > 0)
                {
                    objLocator.mIncludedMac.setVectorValueForAddressVal(vecIncludedMAC);
                }
            }
            // Runs even when none of the three keys were present in the global values.
            objLocator.update();
        }
        catch(DNSDHCPException de) 
		{
        	return DhcpImportException(de);
		}
	    return true;
     }
    private Vector ReplaceCharAndCode(String orgString, char delim)
    {   
        Vector temp = new Vector();
        int index = 0;
        int beginIndex = 0;
        int endIndex = 0;
        String mac = null;
        while((index = orgString.indexOf(delim, beginIndex)) != -1) 
        {
            mac = orgString.substring(beginIndex, index);
            // beginIndex is reused as the position of the first quote inside the piece, so it must
            // be reset to 0 after each cut because the search for the next delimiter restarts at
            // the start of the shortened string.
            beginIndex = 0;
            beginIndex = mac.indexOf('"');
            endIndex = mac.indexOf('"', beginIndex + 1);
            // A piece with only one quote has no closing quote, endIndex is -1, and the piece is
            // kept whole.
            if(beginIndex >= 0 && endIndex > 0)
            {
                mac = mac.substring(beginIndex + 1, endIndex);
            }
            temp.addElement(mac);
            // Drops the piece and its delimiter so the next indexOf finds the following delimiter
            // from position 0.
            orgString = orgString.substring(index + 1, orgString.length());
            beginIndex = 0;
        }
        beginIndex = orgString.indexOf('"');
        endIndex = orgString.indexOf('"', beginIndex + 1);
        if(beginIndex >= 0 && endIndex > 0)
        {
            orgString = orgString.substring(beginIndex + 1, endIndex);
        } 
        // The trailing piece is always added, even when empty, so a string ending with the
        // delimiter yields a final empty element.
        if(orgString != null)
        {
            temp.addElement(orgString);
        }
        return temp; 
    }

	/**
	 * Publishes the file's subnets as Task.importDHCP.Count and Task.importDHCP.import.0 onward,
	 * using each entry's toString.
	 */
	private void SubnetDisplay() {
		resultStrings.put("Task.importDHCP.Count",Integer.toString(subnetList.size()));
		for(int i=0;i<subnetList.size();i++)
		{
			resultStrings.put("Task.importDHCP.import."+i, subnetList.elementAt(i).toString());
		}
	}

	/**
	 * Global options are written first and are applied even if no subnet was then selected. For
	 * each selected subnet, one whose address is already in subnetHashTable is only recorded in
	 * availableSubnet; any other is looked up in the file and created. Subnet pools from the file
	 * are created afterwards. Any false from a helper ends the step, its message already set.
	 */
	private boolean impNextState()
	{
		int subnetLength = 0;
        String[] selectedSubnetList = null;
		selectedSubnetList = req.getParameterValues("SelectedDHCPSubnet");
		try
		{
		    if( false == setGlobalOption() )
            {
                return false;
            }
            if(selectedSubnetList == null)
			{
				 //No subnet was selected.
				 throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
			}
			for(subnetLength = 0; subnetLength < selectedSubnetList.length; subnetLength++)
			{
				if(subnetHashTable.get(getSubnetAddress(selectedSubnetList[subnetLength])) != null)
                {
                    if(availableSubnet.equals(""))
                    {
                        availableSubnet = (String) subnetHashTable.get(getSubnetAddress(selectedSubnetList[subnetLength]));
                    }
                    else
                    {
                        availableSubnet = availableSubnet + ":" + (String) subnetHashTable.get(getSubnetAddress(selectedSubnetList[subnetLength]));
                    }
                }
				else
				{
					Hashtable subnet = importFile.getSubnet(selectedSubnetList[subnetLength]);
					if(subnet == null)
					{
						 // Set before the throw so DhcpImportException can show this name in bold.
						 invalidSubnetName = selectedSubnetList[subnetLength];
						 throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET);
					}
					// Called after getSubnet and before createSubnet, which then reads
					// getSubNetAddressRange and getIPAddressConfg from importFile for this subnet.
					importFile.getSubnetAddressRangeAndIPConfg();
					if( false == createSubnet(subnet, selectedSubnetList[subnetLength]))
				    {
				        return false;
				    }
				}
			}
            // Pools are created only after every selected subnet has been handled.
            Hashtable subnetPoolList = importFile.getSubnetPoolList();
            if(subnetPoolList.isEmpty() == false)
            {
                Enumeration keys = subnetPoolList.keys();
                String SubnetPoolName = null;
                Hashtable subnetPool = null;
                while(keys.hasMoreElements())
                {
                    SubnetPoolName = (String)keys.nextElement();
                    subnetPool = importFile.getSubnetPool(SubnetPoolName);
                    // A key whose pool data is missing is skipped silently.
                    if(SubnetPoolName != null && subnetPool != null)
                    {
                        if( false == createSubnetPool(subnetPool, SubnetPoolName))
                        {
                            return false;
                        }
                    }
                }
                // Cleared only when every pool succeeded; a failed pool returns before this line.
                subnetPoolList.clear();
            }
		}
		catch(DNSDHCPException de)
		{
			return DhcpImportException(de);
		}
		// Success message; it lists availableSubnet when some selections already existed.
		return DhcpImportSuccess();
	}
	
	/**
	 * Creates a subnet from the file's attributes unless an object with the resolved DN already
	 * exists. For an existing subnet nothing is written and its ranges and IP configurations are
	 * not created. For a new one the required address and mask are set, optional attributes are
	 * validated and set, the object is created, and then its address ranges and IP address
	 * configurations follow. Returns false with a message on any failure.
	 */
	private boolean createSubnet(Hashtable attribute, String strSubnetDN)
	{
		DHCPSubnet subnet = null; 
		Vector subnetAddressRangeList = null;
		Vector ipAddressList = null;
	
		boolean isExist = false;
		String[] values = new String[6]; //Boot parameters
		
		if(strSubnetDN == null)
		{
			return true;
		}
		
		strSubnetDN = RemoveBraces(strSubnetDN);
		
		// validate subnet DN, try to construct it
		if ( strSubnetDN.indexOf(ndsContext) <= 0 )
		{
		    int idx = strSubnetDN.indexOf(".");
		    if( idx > 0)
		    {
		        strSubnetDN = strSubnetDN.substring(0, idx);
		    }
		    strSubnetDN = strSubnetDN + "." + ndsContext;
        }
		
		String subnetAddress = (String)attribute.get("Subnet Address");
        String subnetMask  = (String)attribute.get("Subnet Mask");
        String leaseTime = (String)attribute.get("Lease Time");
        String configOptions = (String)attribute.get("Config Options");
        String zoneReference = (String)attribute.get("Zone Reference");
        String domainName = (String)attribute.get("Domain Name");
        String subnetPoolReference = (String)attribute.get("Subnet Pool Reference");
        String serverIpAddress = (String)attribute.get("Server IP Address");
        String bootFileName = (String)attribute.get("TFTP Server Name");
        String bootFile = (String)attribute.get("BOOT File");
        String subnetType = (String)attribute.get("Subnet Type");
        String comment  = (String)attribute.get("Comment");
		try 
		{
			// Loading succeeds only if the subnet exists; an OBJECT_NOT_FOUND failure is the
			// signal to create it below, any other code ends the import.
			subnet = new DHCPSubnet(context, strSubnetDN);
			isExist = true;
		} 
		catch (DNSDHCPException de) 
		{
			if(de.getExceptionCode() != DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND)
			{
				return DhcpImportException(de);
			}
			try
			{
				subnet = new DHCPSubnet(ndsContext, context, true);
				if(subnetAddress == null || subnetMask == null)
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				}
                // Example: "SUB1.NEW.ORG" with ndsContext "NEW.ORG" gives the CN "SUB1".
                String strSubValue = RemoveContainer(strSubnetDN, ndsContext);
                subnet.mCN.addStringValue(strSubValue);
               
				//SubnetAddress
				subnet.mSubnetAddress.setAddressStringValueValidated(subnetAddress, false);    
				//SubnetMask
				subnet.mSubnetMask.setAddressStringValueValidated(subnetMask, true); 
				//LeaseTime
				if(leaseTime != null && leaseTime.length() > 0)
				{
				    // Lease time must parse as a base-10 long, otherwise
				    // INVALID_DATA_FORMAT_EXCEPTION aborts creation.
				    DataFormatCheeck(leaseTime, 10);
				    subnet.mLeaseTime.setTime(leaseTime); 
				}
				//ConfigOptions
				if(configOptions != null)
				{
					subnet.mConfigOptions.setStringValue(configOptions);
				}
				//ZoneReference
				if(zoneReference != null)
				{
					subnet.mZoneReference.addStringValue(zoneReference);
				}
				//DomainName
				if(domainName != null)
				{
					subnet.mDomainName.addStringValue(domainName);
				}
				//SubnetPoolReference
				if(subnetPoolReference != null)
				{
				    // Quotes are stripped and pieces split on ':' are joined back with no
				    // separator.
				    Vector vecSubnetPoolReference = ReplaceCharAndCode(subnetPoolReference, ':');
				    String strSR = VectorToString(vecSubnetPoolReference);
                    subnet.mSubnetPoolReference.addStringValue(strSR);
				}
				//BootParmeter
				if(serverIpAddress != null)
                {
                    ipAddressList = ReplaceCharAndCode(serverIpAddress, '.');
                }
				if(ipAddressList != null && ipAddressList.size() > 0)
				{
					for(int i = 0; i < ipAddressList.size(); i++)
					{
						values[i] = ipAddressList.elementAt(i).toString();
					}
				}
				values[4] = bootFileName;                           
				values[5] = bootFile;
				// Boot parameters are written only when a server IP address was given.
				if(values != null && serverIpAddress != null)
                {
					subnet.mBootParameters.setBootParameters(values);
                }
				//Subnet Type
				if(subnetType != null)
				{
				    // Subnet type must be a decimal number; it is stored as a one-element vector.
				    DataFormatCheeck(subnetType, 10);
				    Vector vecSubnetType =  StringToVector(subnetType);
				    subnet.mSubnetType.setVectorValue(vecSubnetType);
				}
				//Comment
				if(comment != null)
				{
				    subnet.mComment.addStringValue(comment);
				}
				
                // The subnet is created before the ranges are checked; if the file holds no
                // address range it is deleted again and SUBNET_ADDRESS_RANGE_MISSING is raised.
                subnet.createInDirectory();
                subnetAddressRangeList = importFile.getSubNetAddressRange();
                if(subnetAddressRangeList.size() < 1)
                {
                    // no subnet address range, delete it
                    invalidSubnetName = strSubnetDN;
                    subnet.delete();
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SUBNET_ADDRESS_RANGE_MISSING);
                }
			}
			catch(DNSDHCPException d)
			{
				return DhcpImportException(d);
			}
		}
		
		// if subnet is already there, then don't create the subnet address range and ip address configuration again.
		if(isExist == false)
		{
		    //Create subnet address range
	        for(int i = 0; subnetAddressRangeList!=null && i < subnetAddressRangeList.size(); i++)
	        {
	            Hashtable subnetAddressRange = (Hashtable)subnetAddressRangeList.elementAt(i);
	            // Ranges are created in file order under strSubnetDN; on the first failure the
	            // subnet is deleted and false returned, the message having been set by
	            // createSubnetAddressRang.
	            if(false == createSubnetAddressRang(strSubnetDN, subnetAddressRange, subnet))
	            {
	                try
	                {
	                    subnet.delete();
	                    return false;
	                }
	                catch(DNSDHCPException de)
                    {
                        return DhcpImportException(de);
                    }
	            }
	        }
	        
	        //Create IP address configuration
	        ipAddressList = importFile.getIPAddressConfg();
	        // ipAddressList is reused here for the IP address configuration entries, each a
	        // Hashtable of attributes.
	        for(int j =0; j < ipAddressList.size(); j++)
	        {
	            Hashtable ipAddressAttribute = (Hashtable)ipAddressList.elementAt(j);
	            // On the first failing configuration the subnet is deleted and false returned.
	            if(false == createIPAddressConfig(strSubnetDN, ipAddressAttribute))
	            {
	                try
	                {
	                    subnet.delete();
	                    return false;
	                }
	                catch(DNSDHCPException de)
                    {
                        return DhcpImportException(de);
                    }
	            }
	        }
		}
		return true;
	}	
	
	/**
	 * Resolves the range name into ndsContext and tries to load it. If it exists, only the
	 * subnet's default DHCP server is set (when the file gives a server reference) and the subnet
	 * updated. If it is not found, a new range is created under strSubnetDN with the required
	 * start and end addresses and the optional attributes. Returns false with a message on
	 * failure.
	 */
	private boolean createSubnetAddressRang(String strSubnetDN, Hashtable attribute, DHCPSubnet subnet)
	{
		DHCPSubnetAddressRange subnetAddressRange = null;
		String startAddressNumber = null;
		String endAddressNumber = null;
		String dhcpServerReference = null;
		Vector vecDhcpServerReference = null;
		String dnsUpdateOption = null;
		String rangeType = null;
		String autoHostNameStart = null; 
		String comment= null;
		String subnetAddrRangeName = null;
		
		String strRangeName = null;
		startAddressNumber = (String)attribute.get("Start Address");
        endAddressNumber = (String)attribute.get("End Address");
        subnetAddrRangeName = (String)attribute.get("Subnet Address Range Name");
        if(subnetAddrRangeName != null)
        {
            // Removes the quotes around the name, e.g. "\"SAR1.SUB1.OLD\"" becomes
            // "SAR1.SUB1.OLD".
            subnetAddrRangeName = VectorToString(ReplaceCharAndCode(subnetAddrRangeName, ':'));
        }
        if((dhcpServerReference = (String)attribute.get("DHCP Server Reference")) != null)
        {
            vecDhcpServerReference = ReplaceCharAndCode(dhcpServerReference, ':');
        }
        
        dnsUpdateOption = (String)attribute.get("DNS Update Option");
        rangeType = (String)attribute.get("Range Type");
        autoHostNameStart = (String)attribute.get("Auto Host Name Start");
        comment = (String)attribute.get("Comment");
		try
		{
            // Everything from the last dot on is dropped and ndsContext appended: "SAR1.SUB1.OLD"
            // with "NEW.ORG" becomes "SAR1.SUB1.NEW.ORG".
            int i = subnetAddrRangeName.lastIndexOf(".");
            if( i > 0)
            {
                String strSARCN = subnetAddrRangeName.substring(i+1);
                subnetAddrRangeName = subnetAddrRangeName.substring(0, i);
            }
		    subnetAddrRangeName = subnetAddrRangeName + "." + ndsContext;
            subnetAddressRange = new DHCPSubnetAddressRange(context, subnetAddrRangeName);
            if(dhcpServerReference != null)
            {
                dhcpServerReference = VectorToString(vecDhcpServerReference);
                // The file's server is used only if the Locator lists it; otherwise
                // defaultDHCPServerName from the form replaces it.
                if(vecDHCPServers.size() > 0 && vecDHCPServers.contains(dhcpServerReference))
                {
                    Vector vecDHCPServerReference = StringToVector(dhcpServerReference);
                    subnet.mDefaultDHCPServer.setVectorValue(vecDHCPServerReference);
                }
                else
                {
                    Vector vecDHCPServerReference = StringToVector(defaultDHCPServerName);
                    subnet.mDefaultDHCPServer.setVectorValue(vecDHCPServerReference);
                }
                subnet.update();
            }
		}
		catch(DNSDHCPException de)
		{
			if(de.getExceptionCode() != DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND)
			{
				return DhcpImportException(de);
			}
			else
			{
				try
				{
					// The new range is created under the subnet DN, not under ndsContext where the
					// lookup above looked.
					subnetAddressRange = new DHCPSubnetAddressRange(strSubnetDN, context);
					//CN
					if(subnetAddrRangeName != null)
					{
						RemoveContainer(subnetAddrRangeName, strSubnetDN);
						// The CN is the text before the first dot, e.g. "SAR1.SUB1.NEW.ORG" gives
						// "SAR1"; a name with no dot gives null, which fails the check below.
						strRangeName = GetSARCN(subnetAddrRangeName);
                        if(!strRangeName.equals("Subnet Server"))
                        {
                            strRangeName = strRangeName.replace('.','_'); 
                        }
					}
					if(startAddressNumber == null || endAddressNumber == null || strRangeName == null)
					{
						throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
					}
					subnetAddressRange.mCN.addStringValue(strRangeName);
					//StartAddressNumber
					subnetAddressRange.mStartAddressNumber.setAddressStringValueValidated(startAddressNumber, false);
					//EndAddressNumber
					subnetAddressRange.mEndAddressNumber.setAddressStringValueValidated(endAddressNumber, false);
					//DHCPServerReference
					if(dhcpServerReference != null)
                    {
                        dhcpServerReference = VectorToString(vecDhcpServerReference);
                        
                        // Same rule as for the subnet: an unknown server reference falls back to
                        // defaultDHCPServerName.
                        if(vecDHCPServers.size() > 0 && vecDHCPServers.contains(dhcpServerReference))
                        {
                            subnetAddressRange.mDHCPServerReference.addStringValue(dhcpServerReference);
                        }
                        else
                        {
                            subnetAddressRange.mDHCPServerReference.addStringValue(defaultDHCPServerName);
                        }
                    }
					//DNSUpdateOption
					if(dnsUpdateOption != null)
					{
					    subnetAddressRange.mDNSUpdateOption.addStringValue(dnsUpdateOption);
					}
					//RangeType
					if(rangeType != null)
					{
					    // Range type must be a decimal number, stored as a one-element vector.
					    DataFormatCheeck(rangeType, 10);
					    Vector vecRangeType = StringToVector(rangeType);
					    subnetAddressRange.mRangeType.setVectorValue(vecRangeType);
					}
					//AutoHostNameStart
					if(autoHostNameStart != null)
					{
					    subnetAddressRange.mAutoHostNameStart.addStringValue(autoHostNameStart);
					}
					//Comment
					if(comment != null)
					{
					    subnetAddressRange.mComment.addStringValue(comment);
					}
					subnetAddressRange.createInDirectory();	
				}
				catch(DNSDHCPException d)
				{
					return DhcpImportException(d);
				}
			}
		}
		return true;
	}
	
	/**
	 * Creates an IP address configuration under strSubnetDN, named after its address with dots
	 * replaced, unless one with that DN already exists, in which case nothing is written and true
	 * is returned. The address and assignment type are required; numeric fields are checked before
	 * being set. Returns false with a message on failure.
	 */
	private boolean createIPAddressConfig(String strSubnetDN, Hashtable attribute)
	{
		IPAddressConfiguration IPAddressConfig = null;
		String strIPAddressConfigName = null;
		
		String ipAddressNumber = (String)attribute.get("IP Address Number");
        String assignmentType = (String)attribute.get("Assignment Type");
        String leaseTime = (String)attribute.get("Lease Time");
        String configOptions = (String)attribute.get("Config Options");
        String hostName = (String)attribute.get("Host Name");
        String lastUsed = (String)attribute.get("Last Used");
        String leaseExpiration = (String)attribute.get("Lease Expiration");
        String objectReference = (String)attribute.get("Object Reference");
        String MACAddress = (String)attribute.get("MAC Address");
        String clientIdentifier = (String)attribute.get("Client Identifier");
        String comment = (String)attribute.get("Lease Time");
        String comment1 = (String)attribute.get("Comment");
        
		try
		{
            if(ipAddressNumber != null)
            {
                strIPAddressConfigName = ipAddressNumber.replace('.','_');
            }
            String strIPAddressConfigDN = strIPAddressConfigName + "." + strSubnetDN;
            //Try to load IP address configuration
            IPAddressConfig = new IPAddressConfiguration(context,strIPAddressConfigDN);
		}
		catch(DNSDHCPException de)
		{
			if(de.getExceptionCode() != DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND)
			{
				return DhcpImportException(de);
			}
			try
			{
				IPAddressConfig = new IPAddressConfiguration(strSubnetDN, context);
				if(ipAddressNumber == null || assignmentType == null || ipAddressNumber == null)
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				}
				IPAddressConfig.mCN.addStringValue(strIPAddressConfigName);
				IPAddressConfig.mAddressNumber.setAddressStringValueValidated(ipAddressNumber, false);
				// Assignment type must be a decimal number, stored as a one-element vector.
				DataFormatCheeck(assignmentType, 10);
				Vector vecAssignmentType = StringToVector(assignmentType);
				IPAddressConfig.mAssignmentType.setVectorValue(vecAssignmentType);
                
                if(leaseTime != null)
                {
                    DataFormatCheeck(leaseTime, 10);
                    IPAddressConfig.mLeaseTime.setTime(leaseTime);
                }
                
                if(configOptions != null)
                {
                    IPAddressConfig.mConfigOptions.setStringValue(configOptions);
                }
                
                if(hostName != null)
                {
                    IPAddressConfig.mHostName.addStringValue(hostName);
                }
                
                // Last-used and lease-expiration values must parse as decimal longs before they
                // are set as times.
                if(lastUsed != null)
                {
                    DataFormatCheeck(lastUsed, 10);
                    IPAddressConfig.mLastUsed.setTimeInMilliSeconds(lastUsed);
                }
                
                if(leaseExpiration != null)
                {
                    DataFormatCheeck(leaseExpiration, 10);
                    IPAddressConfig.mLeaseExpiration.setTimeInMilliSeconds(leaseExpiration);
                }
                
                if(objectReference != null)
                {
                    IPAddressConfig.mObjectReference.addStringValue(objectReference);
                }
                
                if(MACAddress != null)
                {
                    // MAC entries are split on commas with surrounding quotes removed.
                    Vector vecMACAddress = ReplaceCharAndCode(MACAddress, ',');
                    IPAddressConfig.mMacAddress.setVectorValueForAddressVal(vecMACAddress);
                }
                
                if(clientIdentifier != null)
                {
                    // The client identifier is passed whole as a single-element vector.
                    Vector vecClientIdentifier = StringToVector(clientIdentifier);
                    IPAddressConfig.mClientIdentifier.setVectorValueForAddressVal(vecClientIdentifier);
                }
                
                // The comment stored comes from the "Comment" key.
                if(comment1 != null)
                {
                    IPAddressConfig.mComment.addStringValue(comment1);
                }
				IPAddressConfig.createInDirectory();
			}
			catch(DNSDHCPException d)
			{
				return DhcpImportException(d);
			}
		}
		return true;
	} 
	
	/**
	 * Creates a subnet pool in ndsContext unless one with the given DN already exists, in which
	 * case nothing is written. The subnet type is required and must be decimal; subnet attributes
	 * and comment are optional. Returns false with a message on failure.
	 */
	private boolean createSubnetPool(Hashtable attribute, String strDN)
	{
		DHCPSubnetPool subnetPool = null;
		String SubnetPoolType = null;
        Vector vecSubnetAttributes = new Vector();
		String comment = null;
        String strSubnetCN = null;
        String[] arrSubnetAttributes = null;
		
		SubnetPoolType = (String)attribute.get("Subnet Type");
        if(strDN != null)
        {
            // Splitting on '"' and joining the pieces removes every quote: "\"POOL1.NEW.ORG\""
            // splits to ["","POOL1.NEW.ORG",""] and joins to "POOL1.NEW.ORG".
            strDN = VectorToString(ReplaceCharAndCode(strDN, '"'));
        }
        String strSubnetAttr = (String)attribute.get("Subnet Attributes");
        comment = (String)attribute.get("Comment");
        if(strSubnetAttr != null)
        {
            // Each subnet attribute entry is split on ':' with its quotes stripped.
            vecSubnetAttributes = ReplaceCharAndCode(strSubnetAttr, ':');
        }
		try
		{
            subnetPool = new DHCPSubnetPool(context, strDN);
      
		}
		catch(DNSDHCPException de)
		{
			if(de.getExceptionCode() != DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND)
			{
				return DhcpImportException(de);
			}
			try
			{
				subnetPool = new DHCPSubnetPool(ndsContext, context);
				
				if(vecSubnetAttributes != null && vecSubnetAttributes.size() > 0)
	            {
				    // The array is built only when there is at least one attribute, so an empty
				    // list adds nothing.
				    arrSubnetAttributes = new String[vecSubnetAttributes.size()];
	                for(int i = 0; i < vecSubnetAttributes.size(); i++)
	                {
	                    String subnetAttr = (String)vecSubnetAttributes.elementAt(i);
	                    arrSubnetAttributes[i] = subnetAttr;
	                }
	            }
				if(strDN == null || SubnetPoolType == null)
				{
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
				}
				//CN
                strSubnetCN = (strDN.indexOf('.') >= 0) ? strDN.substring(0, strDN.indexOf('.')) : strDN;
				// The CN is the DN's first part: "POOL1.NEW.ORG" gives "POOL1", a DN without a dot
				// is used whole.
				subnetPool.mCN.addStringValue(strSubnetCN);
				//SubnetPoolType
				DataFormatCheeck(SubnetPoolType, 10);
				subnetPool.mSubnetType.setVectorValue(StringToVector(SubnetPoolType));
				//SubnetAttributes
				if(arrSubnetAttributes != null)
				{
				    subnetPool.mSubnetAttr.addStringValues(arrSubnetAttributes);
				}
				//Comment
				if(comment != null)
				{
				    subnetPool.mComment.addStringValue(comment);
				}
				subnetPool.createInDirectory();			
			}
			catch(DNSDHCPException d)
			{
				return DhcpImportException(d);
			}
		}
		return true;
	}

	/**
	 * Wraps one value in a one-element Vector for the setVectorValue setters.
	 */
	private Vector StringToVector(String oneString)
	{
		Vector stringVector =new Vector();
		stringVector.addElement(oneString); 
		return stringVector;
	}
	
	/**
	 * Copies the array's elements, in order, into a new Vector.
	 */
	private Vector StringArrayToVector(String[] stringArray)
	{
		Vector stringVector = new Vector();
		for(int i =0; i < stringArray.length; i++)
		{
			stringVector.addElement(stringArray[i]);
		}
		return stringVector;
	}
	
	private String RemoveBraces(String strSubnetDN)
	{
		String strSubnet = new String();
		int beginBraIndex = -1;
		int endBraIndex = -1;
		beginBraIndex = strSubnetDN.indexOf("(");
		endBraIndex = strSubnetDN.indexOf(")");
		if(beginBraIndex > 0 && endBraIndex > 0)
		{
			//Format the string
			strSubnet = strSubnetDN.substring(beginBraIndex + 1, endBraIndex);
		}
		else
		{
			strSubnet = strSubnetDN;
		}
		return strSubnet; 
	}
	
	/**
	 * Cuts the container suffix off a DN: when strSubnetDN occurs at an index above 0, everything
	 * before it minus one character (the separating dot) is returned. Example: ("SUB1.NEW.ORG",
	 * "NEW.ORG") gives "SUB1"; if not found or found at 0 the input is returned.
	 */
	private String RemoveContainer(String strSubnetAddrRangeDN, String strSubnetDN)
    {
	    String strTmp = null;
        int intSubnetDnLength = -1; 
        intSubnetDnLength = strSubnetAddrRangeDN.indexOf(strSubnetDN);
        if(intSubnetDnLength > 0)
        {       
            strTmp = strSubnetAddrRangeDN.substring(0, intSubnetDnLength - 1);
        }
        else
        {
            strTmp = strSubnetAddrRangeDN;
        }
        return strTmp;
    }
    
    /**
     * Returns the text before the first dot, or null when there is no dot.
     */
    private String GetSARCN(String strSubnetAddrRangeDN)
	{
		String strCn = null;
        int iIndex = strSubnetAddrRangeDN.indexOf(".");
        if ( -1 != iIndex )
        	strCn = strSubnetAddrRangeDN.substring(0, iIndex);
        
		return strCn ;
	}
    
    /**
     * Joins the elements' toString values with no separator. Needs at least one element, since
     * elementAt(0) throws otherwise; ReplaceCharAndCode always supplies one.
     */
    private String VectorToString(Vector oneVector)
    {
        String strOneString = oneVector.elementAt(0).toString();
        for(int m = 1; m < oneVector.size(); m++)
        {
            strOneString = strOneString + oneVector.elementAt(m).toString(); 
        }
        return strOneString;
    }
    
    /**
     * Only validates: the parsed value is discarded. Every caller passes base 10, so "86400"
     * passes while "1d", an empty string or a value beyond Long.MAX_VALUE raise
     * INVALID_DATA_FORMAT_EXCEPTION.
     */
    private void DataFormatCheeck(String oneString, int base) throws DNSDHCPException
    {
        try
        {
             Long.parseLong(oneString, base);
        }
        catch(NumberFormatException nfe)
        {   
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION);
        }
    }
	
	/**
	 * Maps the exception code to a localized message under the failure title and writes them into
	 * resultStrings; unmapped codes get a generic message. Always returns false so callers can
	 * return its result directly.
	 */
	private boolean DhcpImportException(DNSDHCPException dError)
    {
        String strDialogArgument1 = "{0}";
        boolean isInvalidSubnet = false;
        //Fatal error
        dhcpImportTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DHCPIMPORT_FAILURE", context);
        switch(dError.getExceptionCode())
        {
            // Three container-related codes share one message.
            case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
            case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
            case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER", context);
                break;      
            case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_CN_ABSENT:
            case DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_INCORRECT_OBJECT_TYPE:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS", context);
                break;  
            case DNSDHCPException.DNSDHCP_EC_REFERRED_OBJECT_NOT_FOUND:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED", context);
                break;      
            case DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_MASK:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_FILE:
            // Invalid file and bad number format share one message, which is how DataFormatCheeck
            // failures reach the user.
            case DNSDHCPException.DNSDHCP_EC_INVALID_DATA_FORMAT_EXCEPTION:
            	dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "COMMON_CONSTS_FILE_INVALID_DATA", context);
            	break;
            case DNSDHCPException.DNSDHCP_EC_FILE_NOT_FOUND:
            	dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_FILE_NOT_FOUND", context);
            	break;
            case DNSDHCPException.DNSDHCP_EC_OVERLAPPING_IPADDRESS:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_IMP_INVALID_OVERLAPPING_IPADDRESS", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS:
                 dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS", context);
                 break;
            case DNSDHCPException.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET:
                 dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_IMP_IP_OUT_BOUNDARY", context);
                 break;
            case DNSDHCPException.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_CREATESUBNET_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_MAC_ADDRESS:
                 dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "Common.InvalidClientIDMADAdd", context);
                 break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET_LIST:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_INVALID_SUBNET_LIST", context);
                break; 
            case DNSDHCPException.DNSDHCP_EC_NULL_VALUE:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_IMP_NULL_VALUE", context);
                break;
            case DNSDHCPException.DNSDHCP_EC_SUBNET_ADDRESS_RANGE_MISSING:
                 // A subnet without address ranges is reported as an invalid file.
                 dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_INVALID_FILE", context);
                 break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_SUBNET:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_INVALID_SUBNET", context);
                // Only this case shows a subject: "{0}" is appended to the plain text and
                // invalidSubnetName sent as the bold text.
                isInvalidSubnet = true;
                break;
            case DNSDHCPException.DNSDHCP_EC_INVALID_GLOBAL_OPTION:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_INVALID_GLOBAL_OPTION", context);
                break;
            default:
                dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
                break;
             
        }
        
        // Nothing is written if either localized string is missing.
        if(dhcpImportTitle != null && dhcpImportMessage != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", dhcpImportTitle);
            if(isInvalidSubnet)
            {
                resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpImportMessage + " " + strDialogArgument1);
                resultStrings.put("GeneralMsg.MsgBodyBoldText", invalidSubnetName);
            }
            else
            {
                resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpImportMessage);
            }
        }
        // Resets the shared state, so after a failure no selection is treated as an existing
        // subnet until showInitialForm fills the table again.
        subnetHashTable.clear();
        availableSubnet = "";
        dhcpImportMessage = "";
        dhcpImportTitle = "";
        return false;
    }
	
	/**
	 * Writes the success title and either the plain success text or, when availableSubnet holds
	 * entries, a message with "{0}" and the skipped subnets as bold text; then resets the shared
	 * state like the failure path.
	 */
	private boolean DhcpImportSuccess()
    {
	    String strDialogMsg = null;
	    dhcpImportTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DHCPIMPORT_SUCCESS", context);
	    dhcpImportMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DHCPIMPORT_SUCCESSFORDHCP", context);
	    strDialogMsg = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_DHCPIMPORT_AVAILABLESUBNET", context);
        if(dhcpImportTitle != null && dhcpImportMessage != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", dhcpImportTitle);
            // Any non-empty list holds at least one "address(parent)" text, so its length is well
            // above 1.
            if(availableSubnet.length() > 1)
            {
                resultStrings.put("GeneralMsg.MsgBodyPlainText", strDialogMsg + " " + "{0}");
                resultStrings.put("GeneralMsg.MsgBodyBoldText", availableSubnet);
            }
            else
            {
                resultStrings.put("GeneralMsg.MsgBodyPlainText", dhcpImportMessage);
            }
        }
        subnetHashTable.clear();
        availableSubnet = "";
        dhcpImportMessage = "";
        dhcpImportTitle = "";

        return true;
    }
 	
}
