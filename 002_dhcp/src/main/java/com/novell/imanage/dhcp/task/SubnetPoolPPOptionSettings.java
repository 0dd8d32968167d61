package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPConstants;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Title: <code>SubnetPoolPPOptionSettings</code>
 *
 * The SubnetPoolPPOptionSettings class implements the property page of type <code>TaskPage</code> that
 * manages the option settings of the subnetPool object.
 *
 */
public class SubnetPoolPPOptionSettings extends DirPropertyBookPage {

	private Properties				mProperties = null;
	private DHCPService				mService = null;
	private DHCPSubnetPool			mSubnetPool = null;
	
	private boolean					mInitialize = false;
	private HttpServletRequest 		request = null;
	private Vector					mVecSettings = null;
	private Vector					mVecCustomOptions = null;
	private Vector 					mVecCode = null;
	private Vector					mVecCustomOptionsName = null;

	/**
	 * The Modify flag from the last cache call; commit writes only when it is "true".
	 */
	private String					mStrModify = null;
	// Some constants to be used in the TaskPage
	private static final String NO_OF_ELEMENTS = "noOfElements";
	private static final String NO_OF_CUSTOMOPTIONS = "Task.CustomOptionSettings.Count";
	private static final String CUST_OPTION_NAME ="Task.CustomOptionSettings.Name."; 
	private static final String CUST_OPTION_CODE ="Task.CustomOptionSettings.Code.";
	private static final String CUST_OPTION_DEFN ="Task.CustomOptionSettings.Defn.";

	private static final String OPT_SETTINGS_NAME = "Task.OptionSettings.Name.";
	private static final String OPT_SETTINGS_VALUE = "Task.OptionSettings.Value.";
	private static final String OPT_SETTINGS_COUNT  = "Task.OptionSettings.Count";
	private static final String OPT_SETTINGS_CODE  = "Task.OptionSettings.Code.";
	private static final String OPT_SETTINGS_ELEMENT = "SettingsElement";

	private static final String MODIFY = "Modify";	
	private static final String NO = "no";
	private static final String YES = "yes";

	/**
	 * Constructor
	 */
	public SubnetPoolPPOptionSettings() {
		// Passed to getCustomName in show. Its entries line up by index with
		// mVecCustomOptionsName, which returnToPage relies on.
		mVecCode = new Vector();
	}

	/**
	 * Reads the options of the subnet pool and returns them to the page.
	 *
	 * @param  context the context of this property page.
	 * @exception PageException error getting properties
	 */
	public void show(PropertyPageContext context) throws PageException {
		request = context.getRequest();

		if(!mInitialize){
			//Get the Subnetpool Object
			String StrSubnetPoolName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			StrSubnetPoolName = StrSubnetPoolName.substring(0, StrSubnetPoolName.length() -1);
			StrSubnetPoolName = StrSubnetPoolName.substring(0, StrSubnetPoolName.lastIndexOf("."));
			// The service is read for its custom option names and definitions, which the pool's
			// options are resolved against.
			String StrSeviceCN = CommonFunction.findServiceCN(context, StrSubnetPoolName);
			try{
				mSubnetPool = new DHCPSubnetPool(context, StrSubnetPoolName);
				mService = new DHCPService(context, StrSeviceCN);
			}catch (DHCPException dhcpe){
				String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNETPOOL_FAILURE",context);
				throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));
			}

			// Get option for the Subnet Pool
			mSubnetPool.mOptions.markAttributeToBeRead();
			mSubnetPool.readAttributes(null);
			mService.mOptions.markAttributeToBeRead();
			mService.readAttributes(null);
			mVecCustomOptionsName  = mService.mOptions.getCustomName(mVecCode);
			mVecCustomOptions = mService.mOptions.getDHCPCustomOptionDefinition();
			mVecSettings = mSubnetPool.mOptions.getAllDHCPOption(mVecCustomOptionsName);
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
		int i=0;
		if((mVecSettings != null) && !mVecSettings.isEmpty()){
			int noOfElement = mVecSettings.size();
			Vector vecValues = null;
			String strValue ="";
			int index=0;
			String strCodeName = null;
			String strDefn = null;
			Vector vecCodeName = new Vector();
			// Sort key per setting: a code "N" gives N*100, a code "A-B" gives the two parts'
			// digits joined, and a custom code gives code*100. For example, "43" gives 4300 and
			// "43-1" gives 431.
			int arri[] = new int[ noOfElement];
			for(i=0; i < noOfElement; i++){
				vecValues = (Vector) mVecSettings.elementAt(i);			
				strCodeName = (String) DHCPConstants.defaultCodeNamePair.get((String)vecValues.elementAt(0));
				if(strCodeName != null) {
					vecCodeName.add(strCodeName);
					if(strCodeName.lastIndexOf("-") == -1)
						arri[i] = (Integer.parseInt(strCodeName)) * 100 ;
					else
					{
						String tempStr = strCodeName.substring(0, strCodeName.indexOf("-"));
						String tempSt2 = strCodeName.substring(strCodeName.indexOf("-") + 1);
						arri[i] = Integer.parseInt(tempStr + tempSt2);
					}
					continue;
				}
				// Names that are neither standard nor custom get code "-1" and key -1, and are
				// left off the page below.
				index = mVecCustomOptionsName.indexOf((String)vecValues.elementAt(0));
				if(index != -1){
					vecCodeName.add(mVecCode.elementAt(index));
					arri[i] = (Integer.parseInt((String)mVecCode.elementAt(index))) * 100 ;
				}
				else{
					vecCodeName.add(Integer.toString(index));
					arri[i] = index;
				}
			} // for
			AlikeFunctionTask.sortOptionsVector(mVecSettings, vecCodeName,arri);
			for(i=0; i < noOfElement; i++){
				vecValues = (Vector) mVecSettings.elementAt(i);
				if(arri[i] != -1){
					context.setAttribute(OPT_SETTINGS_CODE  + Integer.toString(i), (String)vecCodeName.elementAt(i));
					strCodeName = (String)vecCodeName.elementAt(i);
					// For codes 21, 33 and 78, spaces are shown as '/'; updateLocalValues turns
					// them back.
					if(strCodeName.equalsIgnoreCase("21") || strCodeName.equalsIgnoreCase("33") || strCodeName.equalsIgnoreCase("78")){
						CommonFunction.replaceString(vecValues, " ", "/");
					}
					// A code 79 value of text, a space and a quoted part is shown as text/part.
					// For example, a "b" becomes a/b. The value must contain a space. A copy is
					// changed so mVecSettings keeps the stored form.
					if(strCodeName.equalsIgnoreCase("79")){
						String strValue1 = (String)vecValues.elementAt(1);
						int count =strValue1.indexOf(" ");
						strValue1 = strValue1.substring(0,count) +"/" + strValue1.substring(count+2,strValue1.length()-1);
						vecValues = (Vector)vecValues.clone();
						vecValues.remove(1);
						vecValues.add(strValue1);
					}
					context.setAttribute(OPT_SETTINGS_NAME + Integer.toString(i), (String)vecValues.elementAt(0));
					context.setAttribute(OPT_SETTINGS_VALUE + Integer.toString(i), (String)vecValues.elementAt(1));
				}
			}
		}
		// i is the number of settings (0 when there are none), including any skipped above.
		context.setAttribute(OPT_SETTINGS_COUNT, Integer.toString(i));
		returnCustomOption(context);
	}

	private void returnCustomOption(PropertyPageContext context)	{
		int i = 0;
		if((mVecCustomOptions != null) && !mVecCustomOptions.isEmpty()){
			int noOfElement = mVecCustomOptions.size();
			Vector vecValues = null;
			String strValue ="";			
			// Custom definitions are sorted by element 1, the code.
			DHCPUtils.sortVectorofVector(mVecCustomOptions,1);
			for(i=0; i < noOfElement; i++){
				vecValues = (Vector) mVecCustomOptions.elementAt(i);
				context.setAttribute(CUST_OPTION_NAME + Integer.toString(i), (String)vecValues.elementAt(0));
				context.setAttribute(CUST_OPTION_CODE + Integer.toString(i), (String)vecValues.elementAt(1));
				// If element 2 is "no" there is no prefix; anything else gives "Arrayof ".
				// Elements 3 onward are joined with ','. For example, yes, x, y gives "Arrayof
				// x,y".
				String tempStr = ((String)vecValues.elementAt(2)).equalsIgnoreCase(NO) ? "" : "Arrayof ";
				String temp = tempStr + (String)vecValues.elementAt(3);
				for(int j= 4;j< vecValues.size(); j++)	{
					temp += "," + (String)vecValues.elementAt(j);
				}
				context.setAttribute(CUST_OPTION_DEFN + Integer.toString(i), temp);
			}
		}
		context.setAttribute(NO_OF_CUSTOMOPTIONS, Integer.toString(i));		
	}

	/**
	 * Updates the mVecSettings vector with the new values entered by the user
	 *
	 * @param values Array of Strings containing the settings entered by the user
	 */
	private void updateLocalValues(String[] values) {		
		int i=0;
		int arrayLength = values.length;
		Vector vecValue = null;

		for( i=0; i< arrayLength; i++){
			vecValue = new Vector();
			// Entries are '!'-separated. StringTokenizer skips empty fields, so an empty field
			// lowers the token count and changes which branch is taken.
			StringTokenizer st = new StringTokenizer(values[i], "!");
			//			Just add the values 
			if(st.countTokens() == 4){
				// Four tokens: code, an unused token, name, value. For codes 18 and 2 the value is
				// wrapped in double quotes.
				String Code = st.nextToken();
				st.nextToken();
				vecValue.addElement(st.nextToken());
				if(Code.equals("18") || Code.equals("2")){
					String temp = st.nextToken();
					vecValue.addElement("\"" + temp + "\"");
				} else 
					vecValue.addElement(st.nextToken());				
				mVecSettings.addElement(vecValue);
				continue;
			}
			// Otherwise three tokens: code, name, value.
			String Code = st.nextToken();
			vecValue.addElement(st.nextToken());
			vecValue.addElement(st.nextToken());
			if(Code.equalsIgnoreCase("21") || Code.equalsIgnoreCase("33") || Code.equalsIgnoreCase("78"))
				CommonFunction.replaceString(vecValue, "/", " ");
			// Reverses the code 79 display form, so a/b becomes a "b". The value must contain '/'.
			if(Code.equalsIgnoreCase("79")){
				String strValue1 = (String)vecValue.elementAt(1);
				int count =strValue1.indexOf("/");
				strValue1 =  strValue1.substring(0,count) +" " + "\"" + strValue1.substring(count+1,strValue1.length()) + "\"";
				vecValue.remove(1);
				vecValue.add(strValue1);
			}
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
		mStrModify = request.getParameter(MODIFY);

		if(mStrModify != null) {
			if(mStrModify.equals("true")){				
				String values[]= null;
				// noOfElements must be present and numeric here; parseInt throws otherwise. A
				// count of 1 reads the single parameter value.
				if(Integer.parseInt(request.getParameter(NO_OF_ELEMENTS)) == 1) {
					values = new String[1];
					values[0] = request.getParameter(OPT_SETTINGS_ELEMENT);
				} else {
					values = request.getParameterValues(OPT_SETTINGS_ELEMENT);
				}		
				// mVecSettings is set by show, which must run first. It is cleared so the
				// submitted list replaces the old one.
				mVecSettings.clear();
				if(values != null) {
					//cache the values to the local vectors
					updateLocalValues(values);			
				}
			}
		}//Modify != null	
	}//Cache

	/**
	 * Commits the properties to the ldap object. This first checks if the
	 * values were modified on the page.
	 *
	 * @param  context the context of this property page.
	 * @exception PageException error commiting fields
	 */
	public void commit(PropertyPageContext context) throws PageException{
		//Update the attributes on the Subnet Pool object
		if((mStrModify != null) && mStrModify.equals("true"))	{
			// setOptionValues and update run only after a Modify of "true"; otherwise only the
			// re-read below runs.
			if(mVecSettings != null){
				mSubnetPool.mOptions.setOptionValues(mVecSettings,false);
			}
			try{
				mSubnetPool.update();
			}catch (DHCPException dhcpe){
				String LOCALIZED_EXCEPTION = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNETPOOL_FAILURE",context);
				throw new PageException(LOCALIZED_EXCEPTION,dhcpe.getStringExceptionValue(context));
			}
		}
		// Always re-read, so the next show displays the stored options.
		mSubnetPool.mOptions.markAttributeToBeRead();
		mSubnetPool.readAttributes(null);
		mVecSettings = mSubnetPool.mOptions.getAllDHCPOption(mVecCustomOptionsName);
	} //commit
}
