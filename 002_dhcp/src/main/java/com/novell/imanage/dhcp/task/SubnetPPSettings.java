package com.novell.imanage.dhcp.task;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Title: SubnetPPSettings
 * The SubnetPPSettings class implements the property page of type <code>TaskPage</code> that
 * manages the configuration settings of a Subnet object.
 *
 */
public class SubnetPPSettings extends DirPropertyBookPage implements RuntimePlugin {

	/**
	 * Settings withheld from the page by returnToPage; commit appends them back so the write keeps
	 * them.
	 */
	private Properties			mProperties = null;
	private DHCPSubnet 			mSubnet = null;
	private PropertyPageContext	context = null;
	private boolean				mInitialize = false;
	private HttpServletRequest 	request = null;
	private Vector				mVecSettings = null;
	private Vector				UnModifySettings = null;
	private String				mStrName = null;

	// Some constants to be used in the TaskPage
	private static final String NO_OF_ELEMENTS = "noOfElements";

	private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
	private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
	private static final String CONF_SETTINGS_COUNT  = "Task.ConfigurationSettings.Count";
	private static final String CONF_SETTINGS_ELEMENT = "SettingsElement";

	private static final String MODIFY = "Modify";	


	/**
	 * Constructor
	 */
	public SubnetPPSettings() {
	}

	/**
	 * Checks whether the property page should be displayed.
	 *
	 * @param	object the object involved with the property page.
	 * @param	taskContext	   the context of this property page.
	 * @return  a boolean value which indicates whether the property page should be displayed
	 */
	public boolean shouldShow(NSObject object, TaskContext taskContext) {
		// Everything from the last '.' on is dropped for the display name. The name must contain a
		// '.', since lastIndexOf returns -1 otherwise and substring throws.
		String value = CommonFunction.replaceString(object.getObjectEntry().getFullName(), null, "\\.", ".");		
		getDirPropertyBook().overrideDisplayName(value.substring(0, value.lastIndexOf(".")));
		return true;
	}

	/**
	 * Reads the subnet settings and returns them to the page.
	 *
	 * @param  context the context of this property page.
	 * @exception PageException error getting properties
	 */
	public void show(PropertyPageContext context) throws PageException {
		this.context = context;
		request = context.getRequest();

		// The subnet is loaded only on the first show. Later calls reuse mVecSettings, so values
		// kept by cache survive a redisplay.
		if(!mInitialize){
			//Initialize with the Subnet object
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// The last character is dropped, then everything from the last '.' on. For example,
			// "x.y.z." gives "x.y.z" and then "x.y".
			mStrName = mStrName.substring(0, mStrName.length() -1);
			mStrName = mStrName.substring(0, mStrName.lastIndexOf("."));

			try{
				mSubnet = new DHCPSubnet(context, mStrName);
			}catch (DHCPException dhcpe){
				String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNET_FAILURE",context);
				throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));
			}

			// Get all the configuration settings for the Settings.
			mSubnet.mStatements.markAttributeToBeRead();
			mSubnet.readAttributes(null);
			mVecSettings = mSubnet.mStatements.getAllConfiguredOption();
			UnModifySettings = new Vector();
			mInitialize = true;
		}
		returnToPage(context);
	}


	/**
	 * Returns the configuration settings to the page
	 *
	 * @param  context the context of this property page.
	 */
	private void returnToPage(PropertyPageContext context) {
		int i=0, count = 0;
		
		if((mVecSettings != null) && !mVecSettings.isEmpty()){
			int noOfElement = mVecSettings.size();
			Vector vecValues = null;
			String strValue ="";
			int index=0, index1=0, index2=0;

			// Sorted by setting name (element 0), so the page lists settings in name order.
			DHCPUtils.sortVectorofVector(mVecSettings, 0);
			for(i=0; i < noOfElement; i++){
				vecValues = (Vector) mVecSettings.elementAt(i);
				strValue = (String) vecValues.elementAt(0);
				// default-lease-time must match exactly; the other names match anywhere in the
				// setting name. Matching entries are not shown and are kept in UnModifySettings so
				// commit writes them back.
				if(strValue.compareTo("default-lease-time") == 0 ||(strValue.indexOf("next-server") != -1) ||
					(strValue.indexOf("server-name") != -1)||(strValue.indexOf("filename") != -1)
					|| (strValue.indexOf("ddns-domainname") != -1)){
					if(!UnModifySettings.contains(vecValues))
						UnModifySettings.add(vecValues);
					count++;
				}
				else {
					// index1 counts only shown settings, so the Name. and Value. attributes are
					// numbered 0 to count-1 without gaps.
					context.setAttribute(CONF_SETTINGS_NAME + Integer.toString(index1), (String) vecValues.elementAt(0));
					context.setAttribute(CONF_SETTINGS_VALUE + Integer.toString(index1), (String) vecValues.elementAt(1));	
					index1++;
				} 
			}
		}
		// i is the number of settings (0 when there are none), so this is the number shown. For
		// example, 7 settings with 2 withheld gives 5.
		context.setAttribute(CONF_SETTINGS_COUNT, Integer.toString(i-count));		
	}

	/**
	 * Updates the vecSettings vector with the new values entered by the user
	 *
	 * @param values Array of Strings containing the settings entered by the user
	 */
	private void updateLocalValues(String[] values) {		
		int i=0;
		int arrayLength = values.length;
		// The list is replaced, not merged; withheld settings are re-added in commit.
		mVecSettings.clear();	
		StringTokenizer st = null;
		Vector vecValue = null;

		for( i=0; i< arrayLength; i++){
			vecValue = new Vector();
			// Each entry is "name:value". The value is everything after the first ':', and an
			// entry without ':' throws NoSuchElementException.
			st = new StringTokenizer(values[i], ":");
			vecValue.addElement(st.nextToken());
			vecValue.addElement(st.nextToken("").substring(1));			

			mVecSettings.addElement(vecValue);
		}
	}

	/**
	 * Stores the user input in the local vectors
	 *
	 * @param  context the context of this property page.
	 */
	public void cache(PropertyPageContext context) throws PageException {

		request = context.getRequest();

		String checkModify = request.getParameter(MODIFY);
		if(checkModify != null) {
			if(checkModify.equals("true")){				
				String values[]= null;
				// noOfElements must be present and numeric when Modify is "true"; parseInt throws
				// otherwise.
				if(Integer.parseInt(request.getParameter(NO_OF_ELEMENTS)) == 1) {
					values = new String[1];
					values[0] = request.getParameter(CONF_SETTINGS_ELEMENT);
				} else {
					values = request.getParameterValues(CONF_SETTINGS_ELEMENT);
				}		

				// No submitted elements means every shown setting was removed.
				if(values == null) {
					mVecSettings = new Vector();
				} else {
					//cache the values to the local vectors
					updateLocalValues(values);				
				}
			}
		}//Modify != null
	}//Cache

	/**
	 * Rejects a max-lease-time lower than the default-lease-time stored on the subnet. For
	 * example, max 1800 with default 3600 throws DHCPException(85). The check passes if the subnet
	 * cannot be read or either value is absent. It returns the list it was given.
	 */
	private Vector  checkMaxLease(Vector AddSettings) throws DHCPException {
		Vector CheckSettings = AddSettings;
		int MaxLeaseTime = -1;
		int LeaseTime = -1;
		String strnumber = null;

		if((CheckSettings == null) || CheckSettings.isEmpty())
			return CheckSettings;
		DHCPSubnet subnet = null;
		try{
			// Read the subnet again to get its default lease time
			subnet = new DHCPSubnet(context, mStrName);
		}catch (DHCPException dhcpe){
			return CheckSettings;
		}

		// Get all the configuration settings for the Settings.
		subnet.mStatements.markAttributeToBeRead();
		subnet.readAttributes(null);
		Vector vec = subnet.mStatements.getConfiguredOption("default-lease-time");
		if((vec != null) && !vec.isEmpty()){
			strnumber = ((String) vec.elementAt(1));
			LeaseTime = Integer.parseInt(strnumber);
		}

		// If max-lease-time appears more than once, the last one is checked.
		for(int i = 0; i < CheckSettings.size(); i++)	{
			Vector temp = (Vector)CheckSettings.elementAt(i);
			String settingName = (String)temp.elementAt(0);
			String settingValue = (String)temp.elementAt(1);
			if(settingName.equalsIgnoreCase("max-lease-time")){
				MaxLeaseTime = Integer.parseInt(settingValue);
			}//MaxLeaseTime
		} // For I
		if((LeaseTime != -1) && (MaxLeaseTime != -1) )	{
			if( MaxLeaseTime < LeaseTime){
				throw new DHCPException(DHCPException.DHCP_EC_INVALID_DATA);				
			}
		}
		return CheckSettings;
	}


	/**
	 * When the list holds a max-lease-time, this deletes the stored one through a separate subnet
	 * object and writes that object at once. Any failure is ignored.
	 */
	private void removePrevMaxLease(Vector CheckSettings)	{
		if((CheckSettings == null) || CheckSettings.isEmpty())
			return;
		boolean fMaxLease = false;
		for(int i = 0; i < CheckSettings.size(); i++)	{
			Vector temp = (Vector)CheckSettings.elementAt(i);
			String settingName = (String)temp.elementAt(0);
			if(settingName.equalsIgnoreCase("max-lease-time")){
				fMaxLease = true;
			}//MaxLeaseTime
		} // For i		
		if( fMaxLease == false)
			return;
		DHCPSubnet subnet = null;
		try{
			// Read the subnet again to delete the stored max lease time
			subnet = new DHCPSubnet(context, mStrName);
		}catch (DHCPException dhcpe){
			return ;
		}

		// Get all the configuration settings for the Settings.
		subnet.mStatements.markAttributeToBeRead();
		subnet.readAttributes(null);
		subnet.mStatements.deleteConfiguredOption("max-lease-time");
		try{
			subnet.update();
		}catch (DHCPException dhcpe){
			return;
		}
		return;
	}

	/**
	 * Commits the properties to the ldap object.
	 *
	 * @param  context the context of this property page.
	 * @exception PageException error commiting fields
	 */
	public void commit(PropertyPageContext context) throws PageException{
		//Update the attributes on the Subnet object
		if(mVecSettings != null && UnModifySettings.size() > 0){
			// Withheld settings are merged back so the write keeps them. Clearing the list stops a
			// second commit from adding them twice.
			mVecSettings.removeAll(UnModifySettings);
			mVecSettings.addAll(UnModifySettings);
			UnModifySettings.clear();
		}
		try		{
			// Runs before removePrevMaxLease, so a rejected value leaves the stored max-lease-time
			// in place.
			mVecSettings = checkMaxLease(mVecSettings);
		}catch (DHCPException dhcpe){
			//Failed Max Lease/Min Lease Error
			String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources",
				"Common.InvalidInput",context);
			throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));			
		}catch (NumberFormatException nfe){
			throw new PageException(eMFrameUtils.getLocalizedString("DHCPResources",
				"Common.InvalidInput",context), nfe.getMessage());
		}
		removePrevMaxLease(mVecSettings);
	
		// A null list is not passed to setAllConfiguredOption.
		if(mVecSettings != null){
			mSubnet.mStatements.setAllConfiguredOption(mVecSettings);
		}

		try{
			mSubnet.update();
		}catch (DHCPException dhcpe){
			String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.RES_MODIFYSERVICE_FAILURE",context);
			throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));
		}
		// Re-reads after the update so mSubnet holds the stored values.
		mSubnet.mOptions.markAttributeToBeRead();
		mSubnet.readAttributes(null);
	} //commit
}
