/*
 * Displays and edits the comment of a DHCP server directory object. On its first show call the
 * page derives the server name from the edited directory entry, builds a Locator and a DHCPServer
 * for it, and reads the server's service DN list and comments into fields, which later show calls
 * reuse. show publishes the sorted service list, a service count and the first comment as context
 * attributes. cache copies a submitted comment into mComment when Modify is "true", and commit
 * writes mComment to the server, updates it and reads the comments back.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
* <P>This Propertypage retrieves server configuration options.
*/

public class ServerPPOptionSettings extends DirPropertyBookPage
{
	private Properties mProperties = null;
	private DHCPServer mServer = null;
	private Vector mDHCPService = null;
    private boolean mInitialize = false;
	private boolean cacheCalled = false;
    private HttpServletRequest request = null;
	private Vector mComment = null;

	//Constants
	private static final String SERVICE = "Task.Service.";
	private static final String MODIFY = "Modify";
	private static final String COMMENTS = "Task.Comments";
	private static final String COMMENT= "Comment";
	private static final String SERVER_NAME = "ServerName";
	private static final String DHCPSERVICE = "Task.DHCPService.";
	private static final String DHCP_SERVICE_COUNT = "Task.DHCPService.Count";

	public ServerPPOptionSettings()
	{
		mComment = null;
		mDHCPService = null;
		mInitialize = false;
		cacheCalled = false;
	}

	/**
	* This returns the values to be displayed
	*/
	public void show(PropertyPageContext context) throws PageException
	{
		request = context.getRequest();

		// initialize locator and get all service defined
		Locator principalObject = null;
		// Directory reads happen only once per page instance, so values changed by cache survive
		// later show calls until commit stores them.
		if (!mInitialize)
		{
			//get server name
			String serverName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// The full name loses its last character and then everything from its last dot, so
			// "A.B.C." becomes "A.B.C" and then "A.B"; a name with no remaining dot makes
			// substring throw.
			serverName = serverName.substring(0, serverName.length() - 1);
			serverName = serverName.substring(0, serverName.lastIndexOf("."));

			try
			{
				principalObject = AlikeFunctionTask.initializeLocatorObject(context);
				if (principalObject == null)
				{
					DHCPException ldapException = new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
					throw ldapException;
				}

				mServer = new DHCPServer(context, serverName);
			}
			catch (DHCPException exception)
			{
				String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVER_FAILURE", context);
				// A failed locator or server setup is reported as a PageException carrying the
				// localized modify-server failure header and the exception's localized text.
				throw new PageException(headerString, exception.getStringExceptionValue(context));

			}
			principalObject.mDHCPServers.markAttributeToBeRead();
			principalObject.readAttributes();
			/*
			Set and read the attributes
			*/
			mServer.mServiceDN.markAttributeToBeRead();
			mServer.mComments.markAttributeToBeRead();
			mServer.readAttributes(null);

			mDHCPService = mServer.mServiceDN.getVectorValue();
			mComment = mServer.mComments.getVectorValue();
			mInitialize = true;
		}
		if (mDHCPService != null && (!mDHCPService.isEmpty()) )
		{
			DHCPUtils.sortVector(mDHCPService);
			AlikeFunctionTask.createReturnList(mDHCPService,context,SERVICE);
		}
		else
		{
			// With no services the count attribute is removed rather than set to zero.
			context.removeAttribute(SERVICE + "Count");
		}
		if (mComment != null && (! mComment.isEmpty()))
		{
			// Only the first comment value is displayed.
			context.setAttribute(COMMENTS, mComment.elementAt(0));
		}
		else
		{
			context.removeAttribute(COMMENTS);
		}
		context.setAttribute(DHCP_SERVICE_COUNT,Integer.toString(mDHCPService.size()));
		return;
    }


    /**
     * This caches the values.
     */
    public void cache(PropertyPageContext context)throws PageException
	{
		request = context.getRequest();
		String strModify = request.getParameter(MODIFY);
		if ((strModify != null) && (strModify.equals("true")))
		{
			String commentString = request.getParameter(COMMENT);
			// The comment vector is replaced by exactly one entry; an absent or empty parameter
			// becomes "" so commit, which writes only a non-empty vector, still overwrites a
			// cleared comment.
			mComment.clear();
			if ((commentString == null) || (commentString.length() == 0))
			{
				mComment.addElement("");
			}
			else
			{
				mComment.addElement(commentString);
			}
		}
	}//end cache

   /**
    * This updates the values.
    */
    public void commit(PropertyPageContext context)throws PageException
	{
		/*
		Replace values
		*/
		if (mComment != null && (!mComment.isEmpty()) )
		{
			mServer.mComments.setVectorValue(mComment);
		}
		try
		{
			// After the update the comments are read back so mComment matches what the directory
			// stored.
			mServer.update();
			mServer.mComments.markAttributeToBeRead();
			mServer.readAttributes(null);
			mComment = mServer.mComments.getVectorValue();
		}
		catch (DHCPException exception)
		{
			String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVER_FAILURE", context);
			throw new PageException(headerString, exception.getStringExceptionValue(context));
		}//end catch
		return;

    }//end commit

}
