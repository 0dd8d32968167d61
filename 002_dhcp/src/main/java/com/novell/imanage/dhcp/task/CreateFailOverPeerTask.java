/*
 * Handles a two-step web task that creates a DHCP failover peer object inside a DHCP service. On
 * the form step, execute lists the sorted services found through a Locator. On the create step, it
 * collects the peer name, the two server addresses, ports, split and maximum client load time from
 * the request and hands them to doCreateFailoverPeer. That method sets one value on each attribute
 * of the peer, creates it in the directory and puts a localized success or failure message into
 * the result set. The request, context and result set are kept in fields set by execute, so
 * execute must run before the helpers.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPFailOverPeer;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CreateFailOverPeerTask extends Task
{
	public final static String HTMLPARAM_SERVICENAME			= "ServiceName";
	
	/**
	 * Request parameter names used by this task; the server addresses are not read through these
	 * names but are built from the octet fields IP1 to IP8.
	 */
	public final static String HTMLPARAM_FAILOVERPEERNAME 		= "FailoverName";
	public final static String HTMLPARAM_FAILOVERPRIMARYSERVER	= "FailoverPrimaryServer";	
	public final static String HTMLPARAM_FAILOVERPRIMARYPORT	= "FailoverPrimaryPort";	
	public final static String HTMLPARAM_FAILOVERSECONDARYSERVER= "FailoverSecondaryServer";	
	public final static String HTMLPARAM_FAILOVERSECONDARYPORT	= "FailoverSecondaryPort";	
	public final static String HTMLPARAM_FAILOVERSPLIT			= "FailoverSplit";	
	public final static String HTMLPARAM_FAILOVERMCLT			= "FailoverMaxClientLoadTime";	

	/**
	 * Shared between execute and the helpers; reassigned on every execute call.
	 */
	HttpServletRequest request;
	TaskContext context;
	Properties resultStrings;

	public boolean execute(TaskContext inContext, Properties outResultSet)
	{
		context = inContext;
		resultStrings = outResultSet;
		request = inContext.getRequest();

		// Only initialState and doCreateFailOverPeer are handled; any other state returns false
		// without touching the result set.
		String nextState = request.getParameter("nextState");
		if( nextState.equalsIgnoreCase("initialState") ) {
			return showInitialForm();
		}
		else 
		{
			if( nextState.equalsIgnoreCase("doCreateFailOverPeer") ) {
				String vServiceName, mFailOverPeerName, mPrimaryServer, mPrimaryPort, mSecondaryServer, mSecondaryPort ;
				String mSplit, mMaxClientLoadTime;

				vServiceName		= request.getParameter(HTMLPARAM_SERVICENAME) ;
				mFailOverPeerName	= request.getParameter(HTMLPARAM_FAILOVERPEERNAME);
				mPrimaryServer		= request.getParameter("IP1") + "." + request.getParameter("IP2") + "." 
				+ request.getParameter("IP3") + "." + request.getParameter("IP4");

				// Ports, split and load time stay as raw strings; nothing here parses or
				// range-checks them.
				mPrimaryPort	= request.getParameter(HTMLPARAM_FAILOVERPRIMARYPORT) ;
				mSecondaryServer= request.getParameter("IP5") + "." + request.getParameter("IP6") + "." 
				+ request.getParameter("IP7") + "." + request.getParameter("IP8");
				mSecondaryPort	= request.getParameter(HTMLPARAM_FAILOVERSECONDARYPORT);	
				mSplit			= request.getParameter(HTMLPARAM_FAILOVERSPLIT);	
				mMaxClientLoadTime	= request.getParameter(HTMLPARAM_FAILOVERMCLT);	
			
				// Delegate the work to a method dedicated to the task				
				return doCreateFailoverPeer(mFailOverPeerName, mPrimaryPort, mPrimaryServer, mSecondaryPort, mSecondaryServer, mSplit, mMaxClientLoadTime, vServiceName);
			}
		}

		return false;
	}
	
	/********************************************************************************
	 * To show the initial form
	 * 
	 * @return 			true if everything is OK
	 * 					false otherwise
	 ********************************************************************************/
	private boolean showInitialForm()
	{
		Vector vecServices = null;
		Locator loc = null;
		
		// Create the Locator object
		String mes = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEFAILOVER_FAILURE", context);
		// A null Locator means setup failed, and the form step returns false.
		loc = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, mes);
		if( loc == null )
		{
			return false;
		}
		
		// The service attribute is marked before readAttributes, and its values are read out only
		// afterwards.
		loc.mDHCPService.markAttributeToBeRead();
		loc.readAttributes();
		
		vecServices = loc.mDHCPService.getVectorValue();
		DHCPUtils.sortVector(vecServices);
		// Services are listed under the prefix Service., which the form reads to build its choice
		// of service.
		AlikeFunctionTask.createReturnList(vecServices, resultStrings, "Service.");

		return true;
	}

	/********************************************************************************
	 * Create the FailoverPeer object that is contained in this service
	 * 
	 * @param mName					the name of the failover peer
	 * @param mPrimaryPort			the port of the primary server
	 * @param mPrimaryServer		the IP address of the primary server
	 * @param mSecondaryPort		the port of the secondary server
	 * @param mSecondaryServer		the IP address of the secondary server
	 * @param mSplit				the split value
	 * @param mMaxClientLoadTime	the maximum client load time
	 * @param inNS					the dn of the service
	 * 
	 * @return				true if everything is OK
	 * 						false otherwise
	 ********************************************************************************/
	public boolean doCreateFailoverPeer(String mName, String mPrimaryPort, String mPrimaryServer,
		String mSecondaryPort, String mSecondaryServer, String mSplit, String mMaxClientLoadTime, String inNS)
	{
		try {
			DHCPFailOverPeer peer = null;

			// The peer is created inside the service whose DN is inNS.
			peer = new DHCPFailOverPeer(inNS, context);
			eMFrameUtils.toDisplay(inNS);
			
			// Each attribute receives exactly one string value, taken as given from the request,
			// before the single createInDirectory call.
			peer.mCN.addStringValue(mName);
			peer.mPrimaryServer.addStringValue(mPrimaryServer);
			peer.mPrimaryPort.addStringValue(mPrimaryPort);
			peer.mSecondaryServer.addStringValue(mSecondaryServer);
			peer.mSecondaryPort.addStringValue(mSecondaryPort);
			peer.mSplit.addStringValue(mSplit);
			peer.mMaxClientLoadTime.addStringValue(mMaxClientLoadTime);
			
			peer.createInDirectory();
			
			
		} catch( DHCPException ex ) {
			// Any DHCPException from building or creating the peer produces the failure title plus
			// the exception's localized text, and returns false.
			String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEFAILOVER_FAILURE", context);
			resultStrings.put("GeneralMsg.MsgTitle", genTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", ex.getStringExceptionValue(context));
			return false;
		}
		
		String genTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEFAILOVER_SUCCESS", context);
		String htmlMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEFAILOVER_FAILOVER", context);

		String boldStr = mName;
		String htmlMsg2 = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context);
		
		eMFrameUtils.toDisplay(inNS);
		// The message body is the localized failover text, a {0} placeholder and the trimmed
		// container text; the peer name goes separately into the bold-text key.
		htmlMsg += " {0} " + htmlMsg2.trim();
		
		resultStrings.put("GeneralMsg.MsgTitle",genTitle);
		resultStrings.put("GeneralMsg.MsgBodyPlainText", htmlMsg);
		resultStrings.put("GeneralMsg.MsgBodyBoldText", boldStr);

		return true;

	}

}
