/*
 * Drives a two-step host deletion page: execute reads the nextState parameter and either builds
 * the selection list or deletes the checked hosts. The listing gets the service DNs through the
 * Locator and, for each service, writes its own hosts plus the hosts of each subnet under it or
 * under one of its subnet pools into resultStrings under indexed keys, with three totals. The
 * delete step builds a DHCPHost per checked name and reports a localized outcome. The request,
 * context and result map live in fields that execute sets before either step runs.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPHost;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteHostTask extends Task {

	/*-------------------------------------------------------------------------
    Instance Variables
  -------------------------------------------------------------------------*/
	//Corresponding HTMLParams to task
	public static final String HTMLPARAM_HOSTNAME="chkDHCPHost";

	//Instance Variables
	HttpServletRequest request;
	/**
	 * Set by execute on each call and read by the helper methods, so doDeleteHost, though public,
	 * relies on execute having set them first.
	 */
	TaskContext context;
	Properties resultStrings;
	
	/*-------------------------------------------------------------------------
    Constructors
  -------------------------------------------------------------------------*/
	public DeleteHostTask() {
    //default constructor
  }
	
	/*-------------------------------------------------------------------------
  execute
  -------------------------------------------------------------------------*/
	public boolean execute(TaskContext context, Properties resultStrings)
  {
    this.context = context;
    this.resultStrings = resultStrings;
    request = context.getRequest();

    //getting whether it's from initialState or doDeleteHost state
    String nextState=request.getParameter("nextState");

    // The state name is matched ignoring case; any other value returns false and writes nothing to
    // resultStrings.
    if(nextState.equalsIgnoreCase("initialState"))
        return showInitialForm();
    else if (nextState.equalsIgnoreCase("doDeleteHost"))
        return doDeleteHost (request.getParameterValues(HTMLPARAM_HOSTNAME));
    else
    	return false;
  }

	private boolean showInitialForm(){
		Locator mLocator = null;
		String errorTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEHOST_FAILURE", context);
		mLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, errorTitle);
		if(mLocator == null) {
			return false;
		}
		// The service attribute is marked before readAttributes so its values are among those
		// fetched.
		mLocator.mDHCPService.markAttributeToBeRead();
		mLocator.readAttributes();
		
		Vector dhcpServiceDns = mLocator.mDHCPService.getVectorValue();		
		DHCPUtils.sortVector(dhcpServiceDns);
		
		AlikeFunctionTask.createReturnList(dhcpServiceDns, resultStrings, "Service.");
		
		// With no services, no per-service keys and none of the three TotalCount entries are
		// written, yet the method still returns true.
		if(dhcpServiceDns != null && !dhcpServiceDns.isEmpty()){
			Vector dhcpSubnets = null;
			Vector dhcpSubnetPools = null;
			Vector dhcpSubnetPoolSubnets = null;
			Vector dhcpHosts = null;
			int serviceCount = dhcpServiceDns.size();
			DHCPService dhcpService = null;
			DHCPSubnetPool dhcpSubnetPool = null;
			
			final int TYPE_HOST = 3;
			final int TYPE_SUBNET = 1;
			final int TYPE_SUBNETPOOL = 2;
		   final String INFIX_HOST = "Host.";
		   final String INFIX_SUBNET = "Subnet.";
		   String serviceName = null;
		      
      int totalHosts = 0;
      int totalSubnets = 0;
      int totalSubnetHostCount = 0;
      // Index h is part of each key written for that service; for example, the first sorted
      // service's own hosts go under the prefix Service.0.Host.
      for(int h = 0; h < serviceCount; h++){
         // A DHCPException in one service skips the rest of that service only; keys and counts it
         // had already added stay in place.
         try{
            serviceName = (String)dhcpServiceDns.elementAt(h);
            dhcpService = new DHCPService(context, serviceName);
            
            dhcpSubnetPools = dhcpService.getAllObjectDN(TYPE_SUBNETPOOL);
            dhcpSubnets = dhcpService.getAllObjectDN(TYPE_SUBNET);
            dhcpHosts = dhcpService.getAllObjectDN(TYPE_HOST);
            
            // totalHosts counts only hosts placed directly under a service; hosts inside subnets
            // go to totalSubnetHostCount.
            totalHosts += dhcpHosts.size();
             
            DHCPUtils.sortVector(dhcpHosts);
            AlikeFunctionTask.createReturnList(dhcpHosts, resultStrings, "Service." + h + "." + INFIX_HOST);
            
            //Add the subnets of the subnetpools
            for(int m = 0, mlen = dhcpSubnetPools.size(); m < mlen; m++){
               dhcpSubnetPool = new DHCPSubnetPool(context, (String)dhcpSubnetPools.elementAt(m));
               dhcpSubnetPoolSubnets = dhcpSubnetPool.getAllObjectDN(TYPE_SUBNET);
               
               if(!dhcpSubnetPoolSubnets.isEmpty()){
                  dhcpSubnets.addAll(dhcpSubnetPoolSubnets);
               }  
            }
            
            DHCPUtils.sortVector(dhcpSubnets);
            
            // For service 0 and subnet index 2 the hosts go under Service.0.Subnet.2.Host.,
            // matching that subnet's position in the subnet list written after this loop.
            for(int k = 0, len = dhcpSubnets.size(); k < len; k++){
               dhcpHosts = new DHCPSubnet(context, (String)dhcpSubnets.elementAt(k)).getAllObjectDN(TYPE_HOST);
               DHCPUtils.sortVector(dhcpHosts);
               AlikeFunctionTask.createReturnList(dhcpHosts, resultStrings, "Service." + h + "." + INFIX_SUBNET + k + "." + INFIX_HOST);
               totalSubnetHostCount += dhcpHosts.size();
            }
            
            totalSubnets += dhcpSubnets.size();
            
            //Show the subnet names without escaped dots.
            CommonFunction.replaceString(dhcpSubnets, "\\.", ".");
            // Dots are unescaped only after each DHCPSubnet above was built from the names as
            // read, and the sort came earlier, so index k here still names the same subnet as in
            // the host keys.
            AlikeFunctionTask.createReturnList(dhcpSubnets, resultStrings, "Service." + h + "." + INFIX_SUBNET);
            
         }catch(DHCPException dhcpEx){
            //do nothing.
         }
      }
      resultStrings.put("Host.TotalCount", Integer.toString(totalHosts));
      resultStrings.put("Subnet.TotalCount", Integer.toString(totalSubnets));
      resultStrings.put("Subnet_Host.TotalCount", Integer.toString(totalSubnetHostCount));
      
		}

    return true;
   }
	
	/**
	 * A null array, as when no box was checked, deletes nothing and reports success.
	 */
	public boolean doDeleteHost (String[] dhcpHosts){
		
		try{
			int len = (dhcpHosts == null) ? 0 : dhcpHosts.length;
			for(int i =0 ; i<len ; i++){
				DHCPHost dhcpHost;
				String dhcpHostName = dhcpHosts[i];
				// StringTokenizer skips empty tokens, so a..b counts as two tokens, not three.
				StringTokenizer stk= new StringTokenizer(dhcpHostName,".");
				int numTokens = 0;
	         while (stk.hasMoreTokens())
	         {
	            stk.nextToken();
	            numTokens++;
	         }
	         
				// A name with more than four tokens, such as a.b.c.d.e, goes through
				// convertToDirTypeName with the dot and escaped-dot pair the listing used for
				// subnet names; shorter names are used unchanged.
				if(numTokens > 4){
				   dhcpHostName = CommonFunction.convertToDirTypeName(dhcpHosts[i], 1, ".", "\\.");
				   dhcpHost=new DHCPHost(context, dhcpHostName );
				}else{
					dhcpHost=new DHCPHost(context, dhcpHosts[i]);
				}
				// The first failure ends the loop: hosts already deleted stay deleted and later
				// ones are not attempted.
				dhcpHost.delete(false);
			}
		}
		catch (DHCPException dhcpEx) {
			// The exception text becomes the body under the same GeneralMsg keys the success path
			// fills.
			String errTitle =	eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEHOST_FAILURE",context);
      	resultStrings.put("GeneralMsg.MsgTitle",errTitle);
      	resultStrings.put("GeneralMsg.MsgBody", dhcpEx.getStringExceptionValue(context));
      	return false;
		}
		String msgTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEHOST_SUCCESS", context);
	 	String msgBody = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETE_HOST_SUCCESS", context);
	 	resultStrings.put("GeneralMsg.MsgTitle",msgTitle);
	 	resultStrings.put("GeneralMsg.MsgBody", msgBody);
		return true;
	}
	
}
