/*
 * Shows and edits the DHCP options of one address pool in a property page. show loads the pool and
 * its service once, guarded by mInitialize. returnToPage then ranks each option by its code and
 * writes numbered name, code and value attributes, followed by the service's custom option
 * definitions. cache rebuilds mVecSettings from the posted SettingsElement strings, turning the
 * display form of options 21, 33, 78 and 79 back to stored form. commit writes that list to the
 * pool, updates the pool and re-reads it. show must run before cache or commit, because they use
 * the pool and the list that show creates.
 */
package com.novell.imanage.dhcp.task;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPConstants;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AddressPoolPPOptionSettings extends DirPropertyBookPage implements RuntimePlugin {
	private Properties mProperties = null;
	private DHCPService mService = null;
	private DHCPAddressPool mAddressPool = null;
	/**
	 * Set once show has loaded the pool and service, so later calls on the same page reuse them
	 * and keep the edits held in mVecSettings.
	 */
	private boolean mInitialize;
	private HttpServletRequest request = null;
	private String mStrModify;
	/**
	 * One Vector per option: element 0 is the option name and element 1 its value; cache replaces
	 * it with the posted values.
	 */
	private Vector mVecSettings = null;
	private Vector mVecCustomOptions;
	private Vector mVecCustomOptionsName;
	/**
	 * Filled through getCustomName and read by position alongside mVecCustomOptionsName, so index
	 * k in both refers to the same custom option.
	 */
	private Vector mVecCode;
	private static final String NO_OF_ELEMENTS = "noOfElements";
	private static final String NO_OF_CUSTOMOPTIONS = "Task.CustomOptionSettings.Count";
	private static final String CUST_OPTION_NAME = "Task.CustomOptionSettings.Name.";
	private static final String CUST_OPTION_CODE = "Task.CustomOptionSettings.Code.";
	private static final String CUST_OPTION_DEFN = "Task.CustomOptionSettings.Defn.";
	private static final String OPT_SETTINGS_NAME = "Task.OptionSettings.Name.";
	private static final String OPT_SETTINGS_VALUE = "Task.OptionSettings.Value.";
	private static final String OPT_SETTINGS_COUNT = "Task.OptionSettings.Count";
	private static final String OPT_SETTINGS_CODE = "Task.OptionSettings.Code.";
	private static final String OPT_SETTINGS_ELEMENT = "SettingsElement";
	private static final String MODIFY = "Modify";
	private static final String NO = "no";
	private static final String YES = "yes";

	public AddressPoolPPOptionSettings() {
		mStrModify = null;
		mVecCustomOptions = null;
		mInitialize = false;
		mVecCode = new Vector();
	};
	
	public boolean shouldShow(NSObject imanageObj, TaskContext tc) {
		// Dots escaped as "\." become plain dots, and the display name keeps everything before the
		// last dot, so "a.b.c" shows as "a.b".
		String strContext = com.novell.imanage.dhcp.task.dhcpclass.CommonFunction.replaceString(imanageObj.getObjectEntry().getFullName(), null, "\\.", ".");
		getDirPropertyBook().overrideDisplayName(strContext.substring(0, strContext.lastIndexOf(".")));
		return true;
	}

	public void show(PropertyPageContext p) throws PageException {
		request = p.getRequest();
		if (!mInitialize) {
			String strName = this.getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// Drops the final character and then the last dot-separated part, so "x.y.z." becomes
			// "x.y.z" and then "x.y", the name used to build the pool and to find its service.
			strName = strName.substring(0, strName.length() - 1);
			strName = strName.substring(0, strName.lastIndexOf("."));
			String serviceCN = com.novell.imanage.dhcp.task.dhcpclass.CommonFunction.findServiceCN(p, strName);
			try {
				mAddressPool = new DHCPAddressPool(p, strName);
				mService = new DHCPService(p, serviceCN);
			} catch (DHCPException e) {
				String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p);
				String exceptionDefinition = e.getStringExceptionValue(p);
				throw new PageException(exceptionTitle, exceptionDefinition);
			}
			mAddressPool.mOptions.markAttributeToBeRead();
			mAddressPool.readAttributes(null);
			mService.mOptions.markAttributeToBeRead();
			mService.readAttributes(null);
			mVecCustomOptionsName = mService.mOptions.getCustomName(mVecCode);
			
			mVecCustomOptions = mService.mOptions.getDHCPCustomOptionDefinition();
			// The custom option names are passed so the pool's options are read with those names
			// included.
			mVecSettings = mAddressPool.mOptions.getAllDHCPOption(mVecCustomOptionsName);
			
			mInitialize = true;
		}
		returnToPage(p);
	}

	private void returnToPage(PropertyPageContext p) {
		int i = 0;
		// Return the General Option Values
		if (mVecSettings != null && !mVecSettings.isEmpty()) {
			int count = mVecSettings.size();
			Vector optionSet = null;
			String strCode = "";
			Vector vecSorted = null;
			Vector vecCode = new Vector();
			// Sort rank of each option, kept parallel to mVecSettings and vecCode by index.
			int[] sortPriority = new int[count];
			for (i=0;i<count;i++)
			{
				optionSet = (Vector)mVecSettings.elementAt(i);
				vecSorted = null;
				strCode = (String)DHCPConstants.defaultCodeNamePair.get((String)optionSet.elementAt(0));
				if (strCode!=null)
				{
					
					vecCode.add(strCode);
					if(strCode.lastIndexOf("-") ==-1)
					{
						// A plain code is scaled by 100, so "6" ranks 600; a hyphenated code joins
						// its two parts, so "12-5" ranks 125.
						sortPriority[i]=Integer.parseInt(strCode) * 100;	
					}
					else
					{
						sortPriority[i]=Integer.parseInt(strCode.substring(0,strCode.indexOf("-"))+ strCode.substring(strCode.indexOf("-")+1));					
					}
				}
				else
				{	
					//for custom options display name and alias
					int codepos = mVecCustomOptionsName.indexOf((String)optionSet.elementAt(0));
					if (codepos !=-1)
					{
						vecCode.add((String)mVecCode.elementAt(codepos));
						sortPriority[i]=(Integer.parseInt((String)mVecCode.elementAt(codepos)));
						sortPriority[i]=sortPriority[i]*100;
					}
					else
					{
						vecCode.add(Integer.toString(codepos));
						sortPriority[i]=codepos;
					}
				}
			}
			// The settings, codes and priorities are handed over together; the loop below then
			// reads all three by the same index.
			AlikeFunctionTask.sortOptionsVector(mVecSettings,vecCode,sortPriority);
			for (i = 0; i < count; i++) {
				optionSet = (Vector) mVecSettings.elementAt(i);
				if (sortPriority[i]!=-1)
				{
					p.setAttribute(OPT_SETTINGS_CODE + Integer.toString(i), (String)vecCode.elementAt(i));	
					strCode=(String)vecCode.elementAt(i);
					String strValue = null;
					
					if (strCode.equalsIgnoreCase("21")|| strCode.equalsIgnoreCase("33")||strCode.equalsIgnoreCase("78"))
					{
						//Policy filter want ip address write like this 10/2/4/4/0.0
						//routes tell router option write like this 10/10/0/10
						//slp director servers
						com.novell.imanage.dhcp.task.dhcpclass.CommonFunction.replaceString(optionSet," ","/");
						
					}	
					else if (strCode.equalsIgnoreCase("79"))
					{
						//convert the value of slp scope: the space becomes a slash and the quotes are dropped
						
						String oldValue=(String)optionSet.elementAt(1);
						// Expects a value such as 2 "scope", text before the first space followed
						// by a quoted part. It becomes 2/scope: the text before the space, a
						// slash, then the rest without the space, the opening quote and the last
						// character. With no space, indexOf returns -1 and substring throws.
						int counter=oldValue.indexOf(" ");
						
						String newValue=oldValue.substring(0,counter)+"/";
	
						newValue=newValue+oldValue.substring(counter+2,oldValue.length()-1);	
	
						// The converted value is only shown; the setting keeps its stored form.
						strValue = newValue;
					}
					p.setAttribute(OPT_SETTINGS_NAME + Integer.toString(i),
							(String) optionSet.elementAt(0));
					p.setAttribute(OPT_SETTINGS_VALUE + Integer.toString(i),
							strValue != null ? strValue : (String) optionSet.elementAt(1));
				}	
			}
		}
		// After the loop i equals count, or stays 0 when there are no settings.
		p.setAttribute(OPT_SETTINGS_COUNT, Integer.toString(i));	
		returnCustomOption(p);		
	}
	private void returnCustomOption(PropertyPageContext p)
	{int i=0;	
		if (mVecCustomOptions != null && !mVecCustomOptions.isEmpty()) {
			int count = mVecCustomOptions.size();
			Vector optionSet = null;
			String strCode = "";
			// Sorted on element 1, the option code, before the numbered attributes are written.
			DHCPUtils.sortVectorofVector(mVecCustomOptions,1);
			
			for (i=0;i<count;i++)
			{
					optionSet = (Vector)mVecCustomOptions.elementAt(i);
					p.setAttribute(CUST_OPTION_NAME + Integer.toString(i),
							(String) optionSet.elementAt(0));
					p.setAttribute(CUST_OPTION_CODE + Integer.toString(i),
							(String) optionSet.elementAt(1));
					String strCustOpValue="";
					
					// Element 2 says whether the option is an array. The definition is an optional
					// "Arrayof " prefix followed by elements 3 onward joined by commas, so
					// {"opt","200","yes","IP","text"} gives "Arrayof IP,text".
					if(((String) optionSet.elementAt(2)).equalsIgnoreCase(NO))
					{
						strCustOpValue = strCustOpValue + "";						
					}
					else
					{
					strCustOpValue = strCustOpValue + "Arrayof ";					
					}
					strCustOpValue = strCustOpValue + (String) optionSet.elementAt(3);
					for(int j=4;j<optionSet.size();j++)
					{
						strCustOpValue = strCustOpValue + "," + (String) optionSet.elementAt(j);
					}
					
					p.setAttribute(CUST_OPTION_DEFN + Integer.toString(i),
							strCustOpValue);
			}
		}
		p.setAttribute(NO_OF_CUSTOMOPTIONS, Integer
				.toString(i));
	}
	private void updateLocalValues(String[] strParam) {
		int i = 0;
		int count = strParam.length;
		String newValue="";
	 	for (int j = 0; j < count; j++) {
			Vector vecSetting = new Vector();
			// Each posted string is "code!name!value". The code only selects the conversion and is
			// not stored, so mVecSettings gets {name, value}. A string with fewer than three
			// non-empty fields makes nextToken throw.
			StringTokenizer stVal = new StringTokenizer(strParam[j], "!");
			String token=stVal.nextToken();
			vecSetting.addElement(stVal.nextToken());
			vecSetting.addElement(stVal.nextToken());
			if (token.equalsIgnoreCase("21")|| token.equalsIgnoreCase("33")||token.equalsIgnoreCase("78"))
			{	

					// Reverses the display form that returnToPage writes for these codes: slashes
					// go back to spaces.
					com.novell.imanage.dhcp.task.dhcpclass.CommonFunction.replaceString(vecSetting,"/"," ");
			}	
			else if(token.equalsIgnoreCase("79"))
			{
				String oldValue=(String)vecSetting.elementAt(1);
				// Reverses the option 79 display form, so "2/scope" becomes 2 "scope", with the
				// text after the first slash wrapped in quotes.
				int index=oldValue.indexOf("/");
				newValue=oldValue.substring(0,index)+" ";
				newValue=newValue+"\""+(oldValue.substring(index+1,oldValue.length()))+"\"";
				vecSetting.remove(1);
				// Remove and then add keeps the new value at index 1, because the vector holds
				// only the name and the value.
				vecSetting.add(newValue);
			}
			mVecSettings.addElement(vecSetting);
		}
	}

	public void cache(PropertyPageContext p) throws PageException {

		request = p.getRequest();
		// The Modify flag is kept in a field so that commit, called later, knows whether cache
		// replaced the settings.
		mStrModify = request.getParameter(MODIFY);
		if (mStrModify != null && mStrModify.equals("true")) {
			String[] strOptSett;
			// noOfElements must be numeric; a missing or non-numeric parameter makes parseInt
			// throw.
			int noOfElements = Integer.parseInt(request
					.getParameter(NO_OF_ELEMENTS));
			if (noOfElements == 1) {
				strOptSett = new String[1];
				strOptSett[0] = request.getParameter(OPT_SETTINGS_ELEMENT);
			} else {
				strOptSett = request.getParameterValues(OPT_SETTINGS_ELEMENT);
			}
			// Cleared even when nothing was posted, so a commit then writes an empty option list.
			mVecSettings.clear();
			if (strOptSett != null) {
				updateLocalValues(strOptSett);
			}
		}
	}

	public void commit(PropertyPageContext p) throws PageException {
		if (mStrModify != null && mStrModify.equals("true")) {
			if (mVecSettings != null) {
				// Only when cache saw Modify=true are the pool's options replaced and the pool
				// updated; a failed update becomes a PageException with the localized failure
				// title.
				mAddressPool.mOptions.setOptionValues(mVecSettings, false);
			}
			try {
				mAddressPool.update();
			} catch (DHCPException e) {
				String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p);
				String exceptionDefinition = e.getStringExceptionValue(p);
				throw new PageException(exceptionTitle, exceptionDefinition);
			}
		}
		// Re-reads the pool in every case, so the next show lists what is stored rather than the
		// edited copy.
		mAddressPool.mOptions.markAttributeToBeRead();
		mAddressPool.readAttributes(null);	
		mVecSettings = mAddressPool.mOptions.getAllDHCPOption(mVecCustomOptionsName);
	}

}
