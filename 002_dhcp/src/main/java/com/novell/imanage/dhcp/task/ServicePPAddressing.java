/*
 * Chooses the primary DHCP server of a DHCP service object and edits its comment. The first show
 * call derives the service name from the directory entry, reads every DHCP server known to the
 * Locator, and reads the service's server DN list and comments; later calls reuse these fields.
 * show publishes the sorted server list, the selected primary server and the first comment as
 * context attributes, and cache replaces the primary server and comment with submitted values when
 * Modify is "true". commit keeps the links on both sides consistent: it drops the service name
 * from the previously stored primary server's service list, adds it to the new one, then writes
 * the service's server DN and comments and reads them back.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
* <P>This Propertypage sets the primary DHCP server of a service.
*/

public class ServicePPAddressing extends DirPropertyBookPage
{
	private Properties mProperties = null;
	private DHCPService mService = null;
	private Vector mPrimaryServer = null;
	private Vector mSecondaryServer = null;
	private Vector mComment = null;
    private boolean mInitialize = false;
	private Vector mDHCPServer = null;
	private boolean cacheCalled = false;
    private HttpServletRequest request = null;
	private String mStrName;

	//Constants
	private static final String SERVER = "Task.Server.";
	private static final String MODIFY = "Modify";
	private static final String COMMENTS = "Task.Comments";
	private static final String COMMENT= "Comment";
	private static final String SERVICE_NAME = "ServiceName";
	private static final String SECONDARY_SERVER_VALUE = "SecondaryServer";
	private static final String DHCPSERVER = "Task.DHCPServer.";
	private static final String PRIMARY_SERVER_VALUE = "PrimaryServer";
	private static final String PRIMARY_SERVER = "Task.PrimaryServer";
	private static final String PRIMARY_SERVER_SELECTED = "Task.PrimaryServer.Selected";
	private static final String SECONDARY_SERVER = "Task.SecondaryServer.";
	private static final String SECONDARY_COUNT = "Task.SecondaryServer.Count";
	private static final String DHCP_SERVER_COUNT = "Task.DHCPServer.Count";
	private DHCPServer newServer = null;
	private Vector mOldPrimaryServer = null;
	private Vector mOldSecondaryServer = null;

	public ServicePPAddressing()
	{
		mPrimaryServer = null;
		mSecondaryServer = null;
		mComment = null;
		mDHCPServer = null;
		mInitialize = false;
		cacheCalled = false;
		newServer = null;
	}

	/**
	* This returns the values to be displayed
	*/
	public void show(PropertyPageContext context)throws PageException
	{
		request = context.getRequest();
		Locator principalObject = null;

		// initialize locator and get all service defined
		if (!mInitialize)
		{

			// The name drops its last character and then everything from its last dot, "A.B.C."
			// giving "A.B"; it names the DHCPService and is the entry commit adds to or removes
			// from servers' service lists.
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			mStrName = mStrName.substring(0, mStrName.length() - 1);
			mStrName = mStrName.substring(0, mStrName.lastIndexOf("."));

			try
			{
				principalObject = AlikeFunctionTask.initializeLocatorObject(context);
				if (principalObject == null)
				{
					DHCPException ldapException = new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
					throw ldapException;

				}

				mService = new DHCPService(context, mStrName);
			}
			catch (DHCPException exception)
			{
				// Locator or service setup failures surface as a PageException with the localized
				// modify-service failure header.
				String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context);
				throw new PageException(headerString, exception.getStringExceptionValue(context));

			}
			principalObject.mDHCPServers.markAttributeToBeRead();
			principalObject.readAttributes();

			mDHCPServer = principalObject.mDHCPServers.getVectorValue();  //get all the
															//  defined servers

			mService.mServerDN.markAttributeToBeRead();
			mService.mComments.markAttributeToBeRead();
			mService.readAttributes(null);
			mPrimaryServer = mService.mServerDN.getVectorValue();
			// mOldPrimaryServer is read with its own getVectorValue call; commit uses it to find
			// the server the service was attached to before the edit.
			mOldPrimaryServer = mService.mServerDN.getVectorValue();
			mComment = mService.mComments.getVectorValue();
			mInitialize = true;
		}
		int mDHCPServerCount = mDHCPServer.size();
		Vector otherServers = new Vector(mDHCPServer);
		if (mDHCPServer != null && (! mDHCPServer.isEmpty()) )
		{
			DHCPUtils.sortVector(mDHCPServer);
			AlikeFunctionTask.createReturnList(mDHCPServer,context,SERVER);
		}
		else
		{
			context.removeAttribute(SERVER + "Count");
		}

		if ((null != mPrimaryServer) && (!(mPrimaryServer.isEmpty())) )
		{
			//create a vector for all the dhcp servers and remove the primary server
			if ((null != otherServers) && (!otherServers.isEmpty()) )
			{
				otherServers.remove(mPrimaryServer.elementAt(0));
			}
			// Only the first server DN is treated as the primary server and offered as the
			// selected entry.
			context.setAttribute(PRIMARY_SERVER_SELECTED,(String) mPrimaryServer.elementAt(0));
		}
		else
		{
			context.removeAttribute(PRIMARY_SERVER_SELECTED);
		}

		if (mComment != null && (!mComment.isEmpty()) )
		{
			context.setAttribute(COMMENTS,(String) mComment.elementAt(0));
		}
		else
		{
			context.removeAttribute(COMMENTS);
		}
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
		/*
              values for primary server
              */
			String primaryServer = request.getParameter(PRIMARY_SERVER_VALUE);
			// The primary server vector is reduced to one entry; a missing parameter becomes "",
			// which commit writes to the service without linking any server.
			mPrimaryServer.clear();
			if (primaryServer == null)
			{
				mPrimaryServer.addElement("");

			}
			else
			{
	   			mPrimaryServer.addElement(primaryServer);

			}

			String commentString = request.getParameter(COMMENT);
			mComment.clear();
			// An absent or empty comment is stored as "" so commit, which writes only a non-empty
			// vector, still overwrites the old comment.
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
		// nullVector holds one "" entry and is written as the server DN when mPrimaryServer is
		// empty.
		Vector nullVector = new Vector();
		int k=0;
		nullVector.add("");
		try
		{
			// remove this service from the previous primary server
			if (!(mOldPrimaryServer.isEmpty()) )
			{
				DHCPServer server = new DHCPServer(context,(String) mOldPrimaryServer.elementAt(0));
				server.mServiceDN.markAttributeToBeRead();
				server.readAttributes(null);
				Vector serverServices = server.mServiceDN.getVectorValue();
				serverServices.remove(mStrName);
				server.mServiceDN.setVectorValue(serverServices);
				server.update();
			}

		}
		catch (DHCPException exception)
		{
			String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context);
			throw new PageException(headerString, exception.getStringExceptionValue(context));
		}
		if (!(mPrimaryServer.isEmpty()) )
		{
			try
			{

				// add this service to the new primary server
				if (!((String) mPrimaryServer.elementAt(0)).equals(""))
				{
					DHCPServer server = new DHCPServer(context,(String) mPrimaryServer.elementAt(0));
					server.mServiceDN.markAttributeToBeRead();
					server.readAttributes(null);
					Vector serverServices = server.mServiceDN.getVectorValue();
					serverServices.add(mStrName);
					server.mServiceDN.setVectorValue(serverServices);
					server.update();
				}
				mService.mServerDN.setVectorValue(mPrimaryServer);
			}
			catch (DHCPException exception)
			{
				String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context);
				throw new PageException(headerString, exception.getStringExceptionValue(context));
			}
		}
		else
		{
			mService.mServerDN.setVectorValue(nullVector);
		}
		if (mComment != null && (!mComment.isEmpty()) )
		{
			mService.mComments.setVectorValue(mComment);
		}
		try
		{
			// Reading back both fields after the update makes the stored primary server the new
			// old value, so a later commit detaches from the server saved here.
			mService.update();
			mService.mServerDN.markAttributeToBeRead();
			mService.mComments.markAttributeToBeRead();
			mService.readAttributes(null);
			mOldPrimaryServer = mService.mServerDN.getVectorValue();
			mPrimaryServer = mService.mServerDN.getVectorValue();
			mComment = mService.mComments.getVectorValue();
		}
		catch (DHCPException exception)
		{
			String headerString = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context);
			throw new PageException(headerString, exception.getStringExceptionValue(context));
		}//end catch
		return;

    }//end commit




}
