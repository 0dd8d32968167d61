/*
 * Displays and edits a DHCP server's configuration statements as a list of name/value pairs. The
 * first show call reads the server's statements as a vector of two-element [name, value] vectors
 * and rewrites the authoritative entry into [authoritative, true] or [authoritative, false];
 * returnToPage then publishes the pairs as numbered context attributes. cache rebuilds the list
 * from submitted "name:value" strings when Modify is "true". commit turns the authoritative pair
 * back into statement form, stores all options, updates the server, then reads and normalizes them
 * again so the next show sees the same pair form.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
* <P>This Propertypage retrieves server configuration settings.
*/

public class ServerPPSettings extends DirPropertyBookPage
{
	private Properties mProperties = null;
	private DHCPServer mServer = null;
    private boolean mInitialize = false;
    private HttpServletRequest request = null;
	private Vector mVecSettings = null;

	//Constants
	private static final String NO_OF_ELEMENTS = "noOfElements";
	private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
	private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
	private static final String CONF_SETTINGS_COUNT = "Task.ConfigurationSettings.Count";
	private static final String CONF_SETTINGS_ELEMENT = "SettingsElement";
	private static final String AUTHORITATIVE_SETTING = "authoritative";
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private static final String NOT = "not";
	private static final String MODIFY = "Modify";

    private Vector mVecAuthoritative;
	public ServerPPSettings()
	{

		mInitialize = false;

	}


	/**
	* This returns the values to be displayed
	*/
	public void show(PropertyPageContext context)throws PageException
	{
		request = context.getRequest();

		if (!mInitialize)
		{
			//get server name
			String serverName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			serverName = serverName.substring(0, serverName.length() - 1);
			serverName = serverName.substring(0, serverName.lastIndexOf("."));

			try
			{
				mServer = new DHCPServer(context, serverName);
			}
			catch (DHCPException exception)
			{
				String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVER_FAILURE", context);
				throw new PageException(headerString, exception.getStringExceptionValue(context));
			}

			/*
			Set and read the attributes
			*/
			mServer.mStatements.markAttributeToBeRead();
			mServer.readAttributes(null);
			mVecSettings = mServer.mStatements.getAllConfiguredOption();
			mVecAuthoritative = mServer.mStatements.getConfiguredOption(AUTHORITATIVE_SETTING);

		//take care of the authortative option
			if ( (mVecAuthoritative != null) && (!mVecAuthoritative.isEmpty()))
			{
				int elementCount = mVecAuthoritative.size();
				mVecSettings.remove(mVecAuthoritative);
				mVecAuthoritative.clear();
				mVecAuthoritative.add(AUTHORITATIVE_SETTING);
				if (elementCount == 2)
				{
					mVecAuthoritative.add(FALSE);

				}
				else
				{
					mVecAuthoritative.add(TRUE);
				}
				mVecSettings.add(mVecAuthoritative);

			}
			mInitialize = true;

		}
        returnToPage(context);
		return;
    }//end of show


	/**
	 * Sorts the pairs by name in place and sets Name.i and Value.i for each index i, then sets
	 * Count to the number set; with two pairs the attributes are Name.0, Value.0, Name.1, Value.1
	 * and Count "2", and with none Count is "0". Each element must hold at least two strings.
	 */
	private void returnToPage(PropertyPageContext context)
	{
		int i=0;
		if ( (mVecSettings != null) &&(!mVecSettings.isEmpty()))
		{
			int elementCount = mVecSettings.size();
			String name = null;
			String localValue = "";
			Vector tempVec = null;
			DHCPUtils.sortVectorofVectorString(mVecSettings,0);
			for (i=0; i<elementCount; i++)
			{
				tempVec = (Vector) mVecSettings.elementAt(i);
				context.setAttribute(CONF_SETTINGS_NAME + Integer.toString(i),(String) tempVec.elementAt(0));
				context.setAttribute(CONF_SETTINGS_VALUE + Integer.toString(i),(String) tempVec.elementAt(1));
			}

		}
		context.setAttribute(CONF_SETTINGS_COUNT,Integer.toString(i));
	}


	// each entry has the form "name:value"
	private void updateLocalValues(String arraySettings[])
	{
		int i=0;
		int numElements = arraySettings.length;
		// The submitted entries fully replace the current list, so an option left out of the
		// request is dropped.
		mVecSettings.clear();
		Vector tempVector = null;
		String name = null;
		String value = null;
		Vector optionDetail = null;
		for (i=0; i<numElements; i++)
		{
			optionDetail = new Vector();
			// The value is everything after the first ':', so it keeps any further colons. An entry
			// without ':' throws NoSuchElementException. Example: "a:1:2" becomes ["a","1:2"].
			StringTokenizer tokenizer = new StringTokenizer(arraySettings[i],":");
			optionDetail.addElement(tokenizer.nextToken());
			// nextToken("") switches to an empty delimiter set and returns the rest of the string,
			// which still starts with the separating ':' that substring(1) removes.
			optionDetail.addElement(tokenizer.nextToken("").substring(1));

			mVecSettings.addElement(optionDetail);

		}

	}



    /**
     * This caches the values.
     */
    public void cache(PropertyPageContext context)throws PageException
	{
		request = context.getRequest();
		//check if values have been modified
		String strModify = request.getParameter(MODIFY);
		String[] arraySettings;
		if ((strModify != null) && (strModify != ""))
		{
			if (strModify.equals(TRUE))
			{
				//values were modified
				int numElements = Integer.parseInt( request.getParameter(NO_OF_ELEMENTS));
				// A single element is read with getParameter, any other count with
				// getParameterValues, which returns every value of the repeated parameter.
				if (numElements == 1)
				{
					arraySettings = new String[1];
					arraySettings[0] = request.getParameter(CONF_SETTINGS_ELEMENT);
				}
				else
				{
					arraySettings = request.getParameterValues(CONF_SETTINGS_ELEMENT);

				}
				//now update the LOCAL array
				if (arraySettings == null)
				{
					mVecSettings = new Vector();

				}
				else
				{
					updateLocalValues(arraySettings);
				}

			}//end of if , strModify == true
		}//end of if , strModify != null
		return;
	}//end cache


   /**
    * This updates the values.
    */
    public void commit(PropertyPageContext context)throws PageException
	{
		if (mVecSettings != null)
		{

			Vector mVecAuthNotTrue = new Vector();
			Vector mVecAuthTrue = new Vector();
			mVecAuthTrue.add(AUTHORITATIVE_SETTING);
			mVecAuthTrue.add(TRUE);
			mVecAuthNotTrue.add(AUTHORITATIVE_SETTING);
			mVecAuthNotTrue.add(FALSE);

			// Vector.remove compares by equals, so these two probes match the displayed pair
			// whatever object holds it. [authoritative, false] is stored as [not, authoritative]
			// and [authoritative, true] as [authoritative]; the converted entry is appended last.
			if (mVecSettings.remove(mVecAuthNotTrue))
			{
				mVecAuthNotTrue.clear();
				mVecAuthNotTrue.add(NOT);
				mVecAuthNotTrue.add(AUTHORITATIVE_SETTING);
				mVecSettings.add(mVecAuthNotTrue);

			}
			else if (mVecSettings.remove(mVecAuthTrue))
			{
				mVecAuthTrue.clear();
				mVecAuthTrue.add(AUTHORITATIVE_SETTING);
				mVecSettings.add(mVecAuthTrue);

			}

			mServer.mStatements.setAllConfiguredOption(mVecSettings);


		}
		try
		{
			mServer.update();
			mServer.mStatements.markAttributeToBeRead();
			mServer.readAttributes(null);
			mVecSettings = mServer.mStatements.getAllConfiguredOption();
			mVecAuthoritative = mServer.mStatements.getConfiguredOption(AUTHORITATIVE_SETTING);

			// The read-back statements are normalized the same way show does, so mVecSettings
			// again holds the two-element pair form that returnToPage expects.
			if ( (mVecAuthoritative != null) && (!mVecAuthoritative.isEmpty()))
			{
				int elementCount = mVecAuthoritative.size();
				mVecSettings.remove(mVecAuthoritative);
				mVecAuthoritative.clear();
				mVecAuthoritative.add(AUTHORITATIVE_SETTING);
				if (elementCount == 2)
				{
					mVecAuthoritative.add(FALSE);

				}
				else
				{
					mVecAuthoritative.add(TRUE);
				}
				mVecSettings.add(mVecAuthoritative);

			}
		}
		catch (DHCPException exception)
		{
			String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVER_FAILURE", context);
			throw new PageException(headerString, exception.getStringExceptionValue(context));
		}
		return;

    }//end commit




}
