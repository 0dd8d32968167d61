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
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Property page for a host's general statements. Statements in the exclusion list of returnToPage
 * are not shown, and commit copies them back from the stored host before writing.
 */
public class HostPPSettings extends DirPropertyBookPage implements RuntimePlugin 
{
	private Properties 			mProperties = null;

	private DHCPHost mHost = null;
	private HttpServletRequest	request = null;
	private PropertyPageContext context = null;
	private Vector mVecSettings = null;
	private static final String NO_OF_ELEMENTS = "noOfElements";
	private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
	private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
	private static final String CONF_SETTINGS_COUNT = "Task.ConfigurationSettings.Count";
	private static final String CONF_SETTINGS_ELEMENT = "SettingsElement";
	private static final String MODIFY = "Modify";
	private boolean mInitialize;
	String mStrName;
	private Vector vecBoot;

	public HostPPSettings()
	{
		mProperties = null;
		mHost = null;
		request = null;
		mVecSettings = null;

		mInitialize = false;
	}

	/*
	 Sets the display name of the property book to the object name without its last component
	*/
	public boolean shouldShow( NSObject nsObject, TaskContext taskContext )
	{
		String oName = CommonFunction.replaceString(nsObject.getObjectEntry().getFullName(),
							null, "\\.", ".");

      // The name must contain a "." or substring throws StringIndexOutOfBoundsException.
      getDirPropertyBook().overrideDisplayName(oName.substring(0,oName.lastIndexOf(".")));
      return true;
	}

	/*
	  * This method is called by the system when the property pages is to be initialized. The Jsp corrsponding to this
	  * page will be shown after this method.
	  */
	public void show(PropertyPageContext ppContext) throws PageException
	{
		this.context = ppContext;
		request = ppContext.getRequest();
		if(!mInitialize)
		{
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// Drops the final character of the full name and then the last dotted component,
			// giving the host name.
			mStrName = mStrName.substring(0, (mStrName.length()-1));
//Getting the object DN from the property book to create the DHCPHost object.
			mStrName = mStrName.substring(0,mStrName.lastIndexOf("."));

			try
			{
				mHost = new DHCPHost(ppContext,mStrName);
			}
			catch( DHCPException e )
			{
				String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYHOST_FAILURE", ppContext);
				throw new PageException(mcodestr, e.getStringExceptionValue(ppContext));
			}
			mHost.mStatements.markAttributeToBeRead();
			mHost.readAttributes(null);
			mVecSettings = mHost.mStatements.getAllConfiguredOption();
//The booting statement is kept aside; returnToPage re-adds it with name and value swapped
			vecBoot = mHost.mStatements.getConfiguredOption("booting");
			mInitialize = true;
		}
	    returnToPage(ppContext);
	}

	/*
	 * Stores the general statements as attributes of the page context
	*/

	private void returnToPage(PropertyPageContext context)
	{
		int i=0,j=0;
		if(mVecSettings != null && !mVecSettings.isEmpty())
		{
			int size = mVecSettings.size();
			// The booting swap is made on a copy so mVecSettings keeps the stored entries.
			Vector vecShow = new Vector(mVecSettings);
			Vector vec = null;
			String strTemp = "";
			String strKey = null;
			// size was read before this step. It still equals the vector's length only when
			// vecBoot is found and removed.
			if(vecBoot != null && !vecBoot.isEmpty())
			{			
				vecShow.remove(vecBoot);
				Vector vecTemp = new Vector();
				vecTemp.add(vecBoot.elementAt(1));
				vecTemp.add(vecBoot.elementAt(0));
					vecShow.add(vecTemp);			
			}

			DHCPUtils.sortVectorofVectorString(vecShow, 0);
			int count = 0;
			for(i=0; i<size; i++)
			{
				vec = (Vector) vecShow.elementAt(i);
				String strName = (String) vec.elementAt(0);
				String strValue = (String) vec.elementAt(1);
				// These statements are not listed on this page. default-lease-time and lease-time
				// must match exactly; the others match any name containing them. j counts skipped
				// entries, so the stored count i - j equals the number of attributes set.
				if((strName.compareTo("default-lease-time") == 0) || (strName.indexOf("fixed-address") != -1) ||
					(strName.indexOf("dhcp-client-identifier") != -1) || (strName.compareTo("lease-time") == 0) ||
					(strName.indexOf("next-server") != -1) || (strName.indexOf("server-name") != -1) || (strName.indexOf("filename") != -1))
				{
					j++;
					continue;
				}
				context.setAttribute(CONF_SETTINGS_NAME + Integer.toString(count), (String) vec.elementAt(0));
				context.setAttribute(CONF_SETTINGS_VALUE + Integer.toString(count), (String) vec.elementAt(1));
				count++;
            }
		}
    	context.setAttribute(CONF_SETTINGS_COUNT,Integer.toString(i-j));
	}

	/*
	* UPDATING THE LOCAL COPY OF THE VECTORS WITH THE OPTION STRINGS RECEIVED FROM THE DHCPHOST DETAILS PAGE
	*/

	private void updateLocalValues(String[] arrayData)
	{
		int no = 0;
        int length  = arrayData.length;
		Vector values = null;
		String strTemp = "";
		mVecSettings.clear();

        for(int i=0; i<length; i++)
		{
			values = new Vector();
			// Outside booting entries, the value is everything after the first ":". An element
			// without ":" throws NoSuchElementException.
			StringTokenizer st = new StringTokenizer(arrayData[i],":");
			// Any element containing "booting:" has its first two tokens stored in reverse order,
			// matching the swap in returnToPage. For example, "booting:abc" becomes
			// ["abc","booting"].
			if(arrayData[i].lastIndexOf("booting:")!=-1)
			{				
				String strName = st.nextToken();
				values.addElement(st.nextToken());
				values.addElement(strName);
				mVecSettings.addElement(values);
			}
			else
			{
				values.addElement(st.nextToken());
				values.addElement(st.nextToken("").substring(1));
		        mVecSettings.addElement(values);
			}
		}
	}

	/*
	 * THIS SAVES THE OPTIONS IN THE VECTOR mVecSettings
	 */

    public void cache(PropertyPageContext ppContext) throws PageException
    {
		request = ppContext.getRequest();
		String[] arrayData = null;
		String strModify = request.getParameter(MODIFY);

		if((strModify !=null) && (strModify.equals("true")))
		{
			int numberOfEntries = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));
			if(numberOfEntries == 1)
			{
				arrayData = new String[1];
				arrayData[0] = request.getParameter(CONF_SETTINGS_ELEMENT);
            }
			else
			{
				arrayData = request.getParameterValues(CONF_SETTINGS_ELEMENT);
            }

            // When no elements are sent, the list is left empty; commit still adds back the hidden
            // statements before writing.
            if(arrayData == null)
			{
                mVecSettings = new Vector();
            }
			else
			{
					updateLocalValues(arrayData);
			}
		}
    }

	/* If the given statements contain a max-lease-time, the previously stored max-lease-time
		 is deleted from the host
	*/
	private void removePrevMaxLease(Vector Vect)
	{
		// When any entry is named max-lease-time, the stored max-lease-time is deleted through a
		// separate DHCPHost and saved at once. This happens before commit writes the new list
		// through mHost. Any DHCPException here is ignored.
		if (Vect!=null && !Vect.isEmpty())
		{
			boolean hasMaxLease=false;
			for(int i=0;i<Vect.size();i++)
			{
				Vector data=(Vector)Vect.elementAt(i);
				String Name=(String)data.elementAt(0);
				if(Name.equalsIgnoreCase("max-lease-time"))
					hasMaxLease=true;
			}

			if(hasMaxLease==false)
			{
				return;
			}
			else
			{
				DHCPHost host;

				try
				{
					host = new DHCPHost(context,mStrName);
				}
				catch( DHCPException e )
				{
					return ;
				}
				host.mStatements.markAttributeToBeRead();
				host.readAttributes(null);
				host.mStatements.deleteConfiguredOption("max-lease-time");
				try
				{
					host.update();
				}
				catch( DHCPException e1 )
				{
					return  ;
				}
			}
		}
		else
			return;
	}

/* This function is called before setting a general statement into the file, to check whether the max lease time given by the user conflicts with the default lease time
*/
	private Vector checkMaxLease(Vector Vect) throws DHCPException
	{
		// Throws DHCPException(85) when a stored default-lease-time and a max-lease-time in Vect
		// both exist and the maximum is smaller, for example default 3600 with max 1800. If there
		// are several max-lease-time entries, only the last is checked. Non-numeric values throw
		// NumberFormatException, which commit reports as invalid input. This method uses the context and
		// mStrName kept by show.
		if (Vect!=null && !Vect.isEmpty())
		{
			DHCPHost host;

			try
			{
				host = new DHCPHost(context,mStrName);
			}
			catch( DHCPException e )
			{
				return Vect;
			}

			host.mStatements.markAttributeToBeRead();
			host.readAttributes(null);
//Collecting the stored default lease time.

			Vector defaultTime=host.mStatements.getConfiguredOption("default-lease-time");
			Vector data=null;
			int MaxLeaseTime=-1;
			int DefaultTime=-1;
			if(defaultTime!=null && !defaultTime.isEmpty())
			{		
				DefaultTime = Integer.parseInt((String)defaultTime.elementAt(1));
			}

			for(int i=0;i<Vect.size();i++)
			{
// Since the user can change the entire vector all the elements have to be checked for the max-lease-time.
				data =(Vector)Vect.elementAt(i);
				String Name=(String)data.elementAt(0);
				String Value=(String)data.elementAt(1);

				if(Name.equalsIgnoreCase("max-lease-time"))
				{
					MaxLeaseTime= Integer.parseInt(Value);
				}
			}

			if(DefaultTime != -1 && MaxLeaseTime != -1)
			{
				if(MaxLeaseTime < DefaultTime)
				{
					DHCPException dhcpException = new DHCPException(DHCPException.DHCP_EC_INVALID_DATA);
					throw dhcpException;
				}
			}
		}
		return Vect;
	}

	public void commit( PropertyPageContext context ) throws PageException
	{
		try
		{
			// The host is read again here rather than reusing the copy from show.
			mHost = new DHCPHost(context,mStrName);
			mHost.mStatements.markAttributeToBeRead();
			mHost.readAttributes(null);
			mHost.mStatements.getVectorValue();

		}
	    catch( DHCPException e )
		{
			String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context);
			throw new PageException(mcodestr, e.getStringExceptionValue(context));
		}

// The seperated elements like dhcp-client-identifier have to be added to the modified list.
		Vector vecCheck = null;
		// Entries hidden by returnToPage are copied from the stored host so they are part of the
		// list written below.
		if(mVecSettings != null)
		{
			vecCheck = mHost.mStatements.getAllConfiguredOption();
			int size = vecCheck.size();
			for(int i=0; i<size; i++)
			{
				Vector vec = (Vector) vecCheck.elementAt(i);
				String strName = (String) vec.elementAt(0);
				if((strName.compareTo("default-lease-time") == 0) || (strName.indexOf("fixed-address") != -1) ||
				(strName.indexOf("dhcp-client-identifier") != -1) || (strName.compareTo("lease-time") == 0) ||
				(strName.indexOf("next-server") != -1) || (strName.indexOf("server-name") != -1) || (strName.indexOf("filename") != -1))
				{
					if(!mVecSettings.contains(vec))
						mVecSettings.addElement(vec);
				}
			}
		}

		try
		{
			mVecSettings = checkMaxLease(mVecSettings);
		}
		catch(DHCPException e)
		{
			String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "Common.InvalidInput", context);
			throw new PageException(mcodestr, e.getStringExceptionValue(context));
		}
		catch(NumberFormatException e)
		{
			String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "Common.InvalidInput", context);
			throw new PageException(mcodestr, e.getMessage());
		}
//Removing any previous max lease time.
		removePrevMaxLease(mVecSettings);
		// A null list is not written.
		if(mVecSettings != null)
			mHost.mStatements.setAllConfiguredOption(mVecSettings);


        try
		{
		    // Re-reading after update makes the next show display the stored statements.
		    // mInitialize stays true, so show does not read them again itself.
		    mHost.update();
			mHost.mStatements.markAttributeToBeRead();
			mHost.readAttributes(null);
			mVecSettings = mHost.mStatements.getAllConfiguredOption();
//The booting statement is kept aside; returnToPage re-adds it with name and value swapped
			vecBoot = mHost.mStatements.getConfiguredOption("booting");
		}
		catch( DHCPException e )
		{
			String mcodestr = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context);
			throw new PageException(mcodestr, e.getStringExceptionValue(context));
		}
	}
	
}
