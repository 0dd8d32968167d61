/*
 * Backs a property page that lists and edits the DHCP option settings of one host object. On first
 * show it builds a DHCPHost and its DHCPService from the directory name, reads both, and keeps the
 * host's options as name/value vectors, holding dhcp-client-identifier entries apart from the
 * editable list. returnToPage sorts the list by option code and publishes code, name, value and
 * count attributes for the JSP, plus the service's custom option definitions. cache replaces the
 * list with the option strings posted when Modify is "true". commit writes them back to the host
 * together with the kept-aside client identifier, then re-reads the host. show must run before
 * cache and commit, since they use the host and the custom-name lists it builds.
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
import com.novell.imanage.dhcp.task.dhcpclass.DHCPHost;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPConstants;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class HostPPOptionSettings extends DirPropertyBookPage implements RuntimePlugin 
{
	private Properties mProperties = null;
	private DHCPService mService = null;
	private DHCPHost mHost = null;
	/**
	 * False until show has read the directory once; later shows reuse the held lists instead of
	 * rereading, so edits held by cache survive a redisplay.
	 */
	private boolean mInitialize;
	private HttpServletRequest	request = null;
	/**
	 * Editable host options, each a Vector of name then value; filled by show, replaced by cache
	 * and rebuilt by commit.
	 */
	private Vector mVecSettings = new Vector();
	private Vector tempVecSettings;
 	/**
 	 * Custom option definitions of the service: name, code, a yes/no array flag, then one or more
 	 * types.
 	 */
 	private Vector mVecCustomOptions = null;
 	/**
 	 * Names of the service's custom options; mVecCode holds their codes at the same indexes, which
 	 * returnToPage relies on when it finds a name and reads the code at that position.
 	 */
 	private Vector mVecCustomOptionsName;
 	private Vector mVecCode;
	/**
	 * dhcp-client-identifier entries of the host, kept off the page and added back in commit.
	 */
	private Vector clientTemp;
    /**
     * Modify parameter of the last cache request; commit writes only when it is "true".
     */
    private String mStrModify;
	private static final String NO_OF_ELEMENTS = "noOfElements";
	private static final String NO_OF_CUSTOMOPTIONS  = "Task.CustomOptionSettings.Count";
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



	/**
	 * mInitialize starts false so the first show reads the directory.
	 */
	public HostPPOptionSettings()
	{
		mInitialize = false;
		mStrModify = null;
		mVecCode = new Vector();
		clientTemp = new Vector();
		tempVecSettings = new Vector();
	}

		/* Sets the display name of the property book to the object name without its last component
	*/
	public boolean shouldShow( NSObject nsObject, TaskContext taskContext )
	{
		String oName = CommonFunction.replaceString(nsObject.getObjectEntry().getFullName(),
							null, "\\.", ".");
        getDirPropertyBook().overrideDisplayName(oName.substring(0,oName.lastIndexOf(".")));
        return true;
	}

	/*
	  This method is called by the system when the property pages is to be initialized. The Jsp corresponding to this page will be shown
	  after this method.INITIALIZING THE DHCPSERVICE OBJECT AND DHCPHOST OBJECT AND CLIENTTEMP IS DONE HERE.

	*/
	public void show(PropertyPageContext ppContext) throws PageException
	{
		request = ppContext.getRequest();
		if(!mInitialize)
		{
			String strService = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// The last character of the full name is dropped, then everything from the last dot
			// on, giving the host name whose service is then looked up.
			strService = strService.substring(0, (strService.length()-1));
			String strHost = strService.substring(0,strService.lastIndexOf("."));
			String ServiceCN = CommonFunction.findServiceCN(ppContext,strHost);
			try
			{
				mService = new DHCPService(ppContext,ServiceCN);
				mHost = new DHCPHost(ppContext,strHost);
			}
			catch( DHCPException e )
			{
				String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYSUBNET_FAILURE", ppContext);
				throw new PageException(mcodestr, e.getStringExceptionValue(ppContext));
			}

			mHost.mOptions.markAttributeToBeRead();
			mHost.readAttributes(null);
			// The service is read as well because its custom option names and codes are needed to
			// recognise host options that are not standard.
			mService.mOptions.markAttributeToBeRead();
			mService.readAttributes(null);
			
			// mVecCode is passed in here and is read later at the same index as the returned
			// names.
			mVecCustomOptionsName = mService.mOptions.getCustomName(mVecCode);
			mVecCustomOptions = mService.mOptions.getDHCPCustomOptionDefinition();
			tempVecSettings = mHost.mOptions.getAllDHCPOption(mVecCustomOptionsName);
			int size = tempVecSettings.size();
			for(int i=0; i<size; i++)
			{
				Vector tempsize = (Vector)tempVecSettings.elementAt(i);
				// Entries are split by name, ignoring case: the client identifier goes to
				// clientTemp and everything else to the editable list.
				if(!(((String)tempsize.elementAt(0)).equalsIgnoreCase("dhcp-client-identifier")))
					mVecSettings.addElement(tempsize);
				else
					clientTemp.addElement(tempsize);
			
			}
			mInitialize = true;
		}
		returnToPage(ppContext);
	}

	private void returnToPage(PropertyPageContext context)
	{

		int i=0;
		if(mVecSettings != null && !mVecSettings.isEmpty())
		{
			int size = mVecSettings.size();
			Vector vec = null;
			String strTemp = "";
			String strKey = null;
			Vector vecFinal = new Vector();
			int[] optionCode = new int[size];
			for(i=0; i<size; i++)
			{
				vec = (Vector) mVecSettings.elementAt(i);
				String code = null;
				// Each entry gets a sort key: a standard code such as "3" becomes 300, and a code
				// with a dash joins its two halves, so "43-1" becomes 431. A custom option uses
				// its service code times 100, and a name found in neither map gets code text "-1"
				// and key -1.
				code = (String)DHCPConstants.defaultCodeNamePair.get((String)vec.elementAt(0));
				if(code!=null)
				{
					vecFinal.add(code);
					if(code.lastIndexOf("-") == -1)
						optionCode[i]=(Integer.parseInt(code))*100;
				else
						optionCode[i]=Integer.parseInt(code.substring(0, code.indexOf("-"))+code.substring(code.indexOf("-")+1));
				}
				else	
				{
			
					int pos = mVecCustomOptionsName.indexOf((String)vec.elementAt(0));
					if(pos!=-1)
					{
						vecFinal.add(mVecCode.elementAt(pos));
						optionCode[i]=(Integer.parseInt((String)mVecCode.elementAt(pos)))*100;
					}
					else
					{
						vecFinal.add(Integer.toString(pos));						
						optionCode[i]=pos;
					}
				}
			}
		// vecFinal and optionCode are filled at the same index as mVecSettings, and the next loop
		// reads all three by one index after this call.
		AlikeFunctionTask.sortOptionsVector(mVecSettings,vecFinal,optionCode);


			for(i=0; i<size; i++)
			{
				vec = (Vector) mVecSettings.elementAt(i);
				// Entries with key -1 get no attributes, but their index is still used and
				// counted, so the published indexes can have gaps below the count.
				if(optionCode[i] != -1)
				{
					context.setAttribute(OPT_SETTINGS_CODE + Integer.toString(i),(String)vecFinal.elementAt(i));					
					String temp = (String)vecFinal.elementAt(i);
					// Options 21, 33 and 78 go through replaceString with a space and a slash;
					// updateLocalValues passes the reverse pair for the same codes, so both code
					// lists must match.
					if((!temp.equalsIgnoreCase("21")) && (!temp.equalsIgnoreCase("33")) && (!temp.equalsIgnoreCase("78")))
					{
						;
					}
					else
					{
						CommonFunction.replaceString(vec, " ", "/");
					}
						// A stored option 79 value `x "y"` is shown as `x/y`. The shown value is
						// the text before the first space, a slash, then the rest without the
						// space, the next character and the last character. The value must contain
						// a space. A copy of the entry is changed, so mVecSettings keeps the stored form.
						if(temp.equalsIgnoreCase("79"))
						{
							String strIP = (String)vec.elementAt(1);
							int spaceIndex = strIP.indexOf(" ");
							StringBuffer hex = new StringBuffer("");
							hex.append(strIP.substring(0,spaceIndex)+"/");
							String value = strIP.substring(spaceIndex+2,strIP.length()-1);
							hex.append(value);
							
							vec = new Vector(vec);
							vec.remove(1);
							vec.add(hex.toString());
						}
					
					
					String optionName = (String)vec.elementAt(0);
					context.setAttribute(OPT_SETTINGS_NAME + Integer.toString(i), optionName);
					String optionValue = (String)vec.elementAt(1);
					context.setAttribute(OPT_SETTINGS_VALUE + Integer.toString(i),optionValue);
				}
			}

		}
		// i equals the list size here, or 0 when the list is empty.
		context.setAttribute(OPT_SETTINGS_COUNT,Integer.toString(i));
		returnCustomOption(context);

	}


	private void returnCustomOption(PropertyPageContext context)
	{
		int i=0;
		if(mVecCustomOptions != null && !mVecCustomOptions.isEmpty())
		{
			int size = mVecCustomOptions.size();
			Vector vec = null;
			String strTemp = "";
			String strKey = null;
			// Definitions are sorted by column 1, the code, before being numbered.
			DHCPUtils.sortVectorofVector(mVecCustomOptions,1);
			for(i=0; i<size; i++)
			{
				vec = (Vector) mVecCustomOptions.elementAt(i);
				context.setAttribute(CUST_OPTION_NAME + Integer.toString(i), (String) vec.elementAt(0));
				context.setAttribute(CUST_OPTION_CODE + Integer.toString(i), (String) vec.elementAt(1));
				StringBuffer strDefn = new StringBuffer("");
				// For example name, "200", "yes", "ip-address", "text" gives the definition
				// "Arrayof ip-address,text"; a flag of "no", in any case, gives no prefix.
				if(((String) vec.elementAt(2)).equalsIgnoreCase(NO))
					strDefn.append("");
				else
					strDefn.append("Arrayof ");
				strDefn.append((String) vec.elementAt(3));
				for(int j=4; j< vec.size(); j++)
				{
					strDefn.append("," + (String) vec.elementAt(j));
				}
				context.setAttribute(CUST_OPTION_DEFN + Integer.toString(i), strDefn.toString());
			}
		}
		context.setAttribute(NO_OF_CUSTOMOPTIONS, Integer.toString(i));
}



	/**
	 * Appends one name/value entry per posted string to mVecSettings, which cache has already
	 * cleared. StringTokenizer drops empty tokens, so an element with an empty field has fewer
	 * tokens and is read by the shorter branch.
	 */
	private void updateLocalValues(String[] arrayData)
	{
		int no = 0;
        int length  = arrayData.length;
		Vector values = null;
		String strTemp = "";
        for(int i=0; i<length; i++)
		{
			values = new Vector();
			//Options are getting added in the format Code + "!" + Type + "!" + Name + "!" + Value
			StringTokenizer st = new StringTokenizer(arrayData[i],"!");
			if(st.countTokens() == 4)
			{
				String strCode = st.nextToken();
				String strType = st.nextToken();
				String strName = st.nextToken();
				values.addElement(strName);
				// Values of codes 18 and 2 are wrapped in double quotes, so "18!t!n!abc" stores
				// abc inside quotes under the name n.
				if(strCode.equals("18") || strCode.equals("2"))
					values.addElement("\""+st.nextToken()+"\"");
				else
					values.addElement(st.nextToken());
				mVecSettings.addElement(values);
			}
			// options already present in the file need to be inserted in the vector this way
			else
			{
				// This branch reads code, name and value; fewer than three tokens throws
				// NoSuchElementException, and tokens past the third are ignored.
				String str = st.nextToken();
				values.addElement(st.nextToken());
				values.addElement(st.nextToken());
				if((!str.equalsIgnoreCase("21")) && (!str.equalsIgnoreCase("33")) && (!str.equalsIgnoreCase("78")))
				{
					;
				}
				else
				{
					CommonFunction.replaceString(values, "/", " ");
				}
				// Reverses the option 79 display form: "x/y" becomes x followed by a space and "y"
				// in quotes, split at the first slash.
				if(str.equalsIgnoreCase("79"))
				{
					String strIP = (String)values.elementAt(1);
					int slash = strIP.indexOf("/");
					StringBuffer hex = new StringBuffer("");
					hex.append(strIP.substring(0,slash)+" ");
					String temp = strIP.substring(slash+1,strIP.length());
					hex.append("\""+temp+"\"");
					
					values.remove(1);
					values.add(hex.toString());
				}
				mVecSettings.addElement(values);
			}
		}
	}

    public void cache(PropertyPageContext ppContext) throws PageException
    {
		request = ppContext.getRequest();
		String[] arrayData = null;
		mStrModify = request.getParameter(MODIFY);
		if((mStrModify !=null) && (mStrModify.equals("true")))
		{
			// noOfElements must be a number; a missing or non-numeric value throws
			// NumberFormatException. Exactly one element is read with getParameter, any other
			// count with getParameterValues.
			int numberOfEntries = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));
			if(numberOfEntries == 1)
			{
				arrayData = new String[1];
				arrayData[0] = request.getParameter(OPT_SETTINGS_ELEMENT);
            }
			else
			{
				arrayData = request.getParameterValues(OPT_SETTINGS_ELEMENT);
            }
			// The list is cleared even when nothing was posted, so an empty submission leaves only
			// the kept-aside client identifier for commit to write.
			mVecSettings.clear();
            if(arrayData != null)
			{
				updateLocalValues(arrayData);
			}
		}
    }

	public void commit( PropertyPageContext context ) throws PageException
	{
		
		// Checking whether the commit call is for the page or for commiting global changes
		if((mStrModify !=null) && (mStrModify.equals("true")))
		{
//Appending the client-identifier that was kept aside in show() to the local copy
			if(clientTemp != null && !clientTemp.isEmpty())
			{
				// Only the first kept-aside entry is added back; all of them are then cleared.
				Object clientvect = clientTemp.elementAt(0);
				mVecSettings.addElement(clientvect);
				clientTemp.clear();
			}
			// The whole list, client identifier included, is handed to the host before update
			// stores it.
			if(mVecSettings != null)
			    mHost.mOptions.setOptionValues(mVecSettings, true);
			try
			{
		    	mHost.update();
			}
			catch( DHCPException e )
			{
				String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYSUBNET_FAILURE", context);
				throw new PageException(mcodestr, e.getStringExceptionValue(context));
			}
		}
//Clear the local settings and read the stored values back.
		mHost.mOptions.markAttributeToBeRead();
		// The list is rebuilt from the stored host options whether or not anything was written,
		// using the custom names read in show.
		mHost.readAttributes(null);
		if(mVecSettings != null)
		{
			mVecSettings.clear();
		}

		tempVecSettings = mHost.mOptions.getAllDHCPOption(mVecCustomOptionsName);
		int size = tempVecSettings.size();
		for(int i=0; i<size; i++)
		{
			Vector tempsize = (Vector)tempVecSettings.elementAt(i);
			if(!(((String)tempsize.elementAt(0)).equalsIgnoreCase("dhcp-client-identifier")))
				mVecSettings.addElement(tempsize);
			else
				clientTemp.addElement(tempsize);
		
		}
      
	}

}
