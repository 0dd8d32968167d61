/*
 * Runs the S2S profile pages as a state machine. Each call to execute reads the "nextState"
 * request parameter, runs one step, and writes the page data into resultStrings under numbered
 * keys such as "S2SServiceName.0". The first steps list profiles in an eDirectory container and
 * pick one, then "S2SMembers" builds a VpnSiteObjectHandler for that profile. Later member,
 * protected-net, general and rule steps work through that handler, and "putState" saves it and may
 * rename the profile. Steps share data only through instance fields.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class VpnS2STask extends Task 
{
	// Http request pointer
	HttpServletRequest req;
	/**
	 * Kept in a field so the message and error helpers can write into the same Properties that
	 * execute fills.
	 */
	Properties resultStrings;
	TaskContext context;
	/**
	 * Taken from the broker's tree entry on every request; every lookup, rename and child search
	 * goes through it.
	 */
	NDSNamespace NS = null;
	AuthenticationBroker authenticationbroker;
	ObjectEntry treeOE;
	
	/**
	 * get the authenticated user context
	 */
	ObjectEntry oeAuthenticatedContext = null;

	// Handler for the selected S2S profile
	VpnSiteObjectHandler siteObjHand;
	String selectedContext = null; // Search Context string
	boolean subtreeLevel = false; // Whether search should be at the subtree level
	String Prev; // Previous state
	/**
	 * Starting at "initialState" means the first request records that value as Prev.
	 */
	String nextState = new String("initialState"); // initialize to "initialState"
	/**
	 * Set only by the "S2SMemberList" step, and read later by editState, S2SMembers, putState,
	 * replaceDN and the message page.
	 */
	String selectedS2SProfile = null;
	
        /**
	 * Execute the task for the state given in the "nextState" request
	 * parameter and fill the result strings for the resulting page.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		boolean result = false;
		this.context = context;
		this.resultStrings = resultStrings;
		req = (HttpServletRequest)context.getHttpServletRequest();

		ObjectEntry authenticatedIdentity = null;

		try
		{
			// If any broker or namespace lookup fails, execute logs the error and returns false
			// before nextState is read.
			authenticationbroker = context.getAuthenticationBroker();
			// Get eDirectory treeContext from Authentication Broker
			// Get type - NDSNamespace
			treeOE = (ObjectEntry)authenticationbroker.getAPIObject("NDSNamespace"); 

			NS = (NDSNamespace)treeOE.getNamespace();

			authenticatedIdentity = NS.getAuthenticatedIdentity(treeOE);

			VpnConfigUtil.setTaskContext(context);

           } catch (Exception exp) {
				VpnConfigUtil.log("Could not get authenticatedIdentity", exp);

				return false;
           }

		 String authContextName = null;
		if (authenticatedIdentity != null)
		{
			// The user's own name is replaced by its parent container's name, so profile searches
			// default to the container that holds the user.
			authContextName = NS.getUnrootedName(authenticatedIdentity);
			oeAuthenticatedContext = authenticatedIdentity.getParent()	;
			authContextName = NS.getUnrootedName( oeAuthenticatedContext);	
		}
        // Saves the last request's state before nextState is overwritten from the request.
        Prev = nextState;
		nextState = req.getParameter("nextState");
        
         // S-INIT
		if ( nextState.equalsIgnoreCase("initialState") )
		{
			Prev = "InitialState";
			selectedContext = authContextName;
			subtreeLevel = false;

			// Lists profiles one level below the user's container; each vector element is cast to
			// String, so the list must hold names.
			Vector vtemp = VpnSiteObjectHandler.getS2SList(NS, selectedContext, subtreeLevel);
			String[] serversList = null;
			serversList = new String [vtemp.size()];
			for (int i = 0; i < serversList.length; i++)
			{
				serversList[i] = (String)vtemp.elementAt(i);
			}
						
			resultStrings.put("selectedContext",selectedContext == null ? "" : selectedContext);
			
			if (subtreeLevel == true)
				resultStrings.put("subtreeLevel","true");
			else
				resultStrings.put("subtreeLevel","false");
			if (serversList == null)
			{
				// Code if there are no servers available
				resultStrings.put("S2SList","false");
				resultStrings.put("S2SListLength","0");
				result = true;
				return result;
			}
			
			// A case-insensitive sort turns "beta", "Alpha", "gamma" into "Alpha", "beta",
			// "gamma". The loop then writes S2SListLength=3, ElementAt.0=0 with
			// S2SServiceName.0=Alpha, and so on.
			Arrays.sort(serversList, String.CASE_INSENSITIVE_ORDER);

			resultStrings.put("S2SList","true");
			resultStrings.put("S2SListLength",Integer.toString(serversList.length));
			
			for (int i=0; i < serversList.length; i++) {
				resultStrings.put("ElementAt."+i,Integer.toString(i));
				resultStrings.put("S2SServiceName."+i,serversList[i]);
			}
			result = true;
			return result;
		}  

		// Select the S2S profile
		if ( nextState.equalsIgnoreCase("S2SMemberList") )			
		{
			Prev = "InitialState";
            
			// Only stores the chosen profile's name; the handler is built later by "S2SMembers".
			selectedS2SProfile = req.getParameter("s2sprofile");
			result = true;
		} else if ( nextState.equalsIgnoreCase("UpdateS2SList") ) {
            // A submitted context also sets subtreeLevel, which is true only for "true" in any
            // case. With no context the search returns to the user's container, and subtreeLevel
            // keeps its earlier value.
            if (req.getParameter("selectedContext") != null) {
				selectedContext = req.getParameter("selectedContext");
				String temp = req.getParameter("subtreeLevel");
				if ((temp != null) && temp.equalsIgnoreCase("true")) {
				     subtreeLevel = true;
			    } else {
				     subtreeLevel = false;
				}
            } else {
				selectedContext = authContextName;
			}

      		// The search base must be an Organization or Organizational Unit. Otherwise the VPNErr
      		// keys send the user back to UpdateS2SList on the vpn.S2SList page, and execute
      		// returns false.
      		if (!BMNDSUtil.checkForObjectClass( NS,selectedContext ,"Organization") && !BMNDSUtil.checkForObjectClass( NS,selectedContext ,"Organizational Unit"))
			{
                String errorTitle = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_UPDATE_S2SLIST_FAILURE", context );
                String errorMsg = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_UPDATE_S2SLIST_FAILURE_FOR_USER", context);
                resultStrings.put("VPNErr.taskId",req.getParameter("taskId"));
                resultStrings.put("VPNErr.merge","vpn.S2SList");
                resultStrings.put("VPNErr.nextState","UpdateS2SList");
                ShowErrorForm(context, null, errorTitle, errorMsg);
				return false;
			}

			Vector vtemp = VpnSiteObjectHandler.getS2SList(NS, selectedContext, subtreeLevel);
			String[] serversList = null;
			serversList = new String [vtemp.size()];
			for (int i = 0; i < serversList.length; i++)
			{
				serversList[i] = (String)vtemp.elementAt(i);
			}
						
			resultStrings.put("selectedContext",selectedContext);
			
			if (subtreeLevel == true)
				resultStrings.put("subtreeLevel","true");
			else
				resultStrings.put("subtreeLevel","false");
			if (serversList == null)
			{
				// Code if there are no servers available
				resultStrings.put("S2SList","false");
				resultStrings.put("S2SListLength","0");
				result = true;
				return result;
			}
			
			Arrays.sort(serversList, String.CASE_INSENSITIVE_ORDER);

			resultStrings.put("S2SList","true");
			resultStrings.put("S2SListLength",Integer.toString(serversList.length));
			
			for (int i=0; i < serversList.length; i++) {
				resultStrings.put("ElementAt."+i,Integer.toString(i));
				resultStrings.put("S2SServiceName."+i,serversList[i]);
			}
			result = true;
			return result;

        } else if ( nextState.equalsIgnoreCase("editState") ) {			
			// Shows the profile name after stripTillFirstDot and replaceToDotPlusEqual; putState
			// compares the edited value with the stripped name and applies replaceForDotPlusEqual
			// before renaming.
			resultStrings.put("S2SProfile", VpnConfigUtil.replaceToDotPlusEqual(
					VpnConfigUtil.stripTillFirstDot(selectedS2SProfile)));			
			result = true;
			return result;
		}else if ( nextState.equalsIgnoreCase("S2SMembers") )
		{
			result = true;
			// Builds a new handler for the selected profile and loads its members. Every later
			// member, general and rule step uses this handler, so this step must have run for the
			// current profile.
			siteObjHand = new VpnSiteObjectHandler(context, NS, treeOE, oeAuthenticatedContext, selectedS2SProfile );
			siteObjHand.getMembersFromNDS();		 
			siteObjHand.displayMemberList(resultStrings);
			return result;

		}else if (nextState.equalsIgnoreCase("Cancel"))
		{
			result = true;
			siteObjHand.displayMemberList( resultStrings );
		}
		// Save the S2S profile
		else if (nextState.equalsIgnoreCase("putState"))
		{
			String title = null;
			String message = null;
			boolean isServiceChange = false;
			try{
				String sname = req.getParameter("S2SProfile");
				// A rename is attempted only when the submitted name differs, ignoring case, from
				// the stripped current name.
				if(!sname.equalsIgnoreCase(VpnConfigUtil.stripTillFirstDot(selectedS2SProfile)))
					isServiceChange = true;
				
				// if its changing the DN then may be content is not changed
				if( isServiceChange && CheckDuplicateName(sname))
				{
                    title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILURE", context);
					message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILUREFORUSER_DUPLICATE_NAME", context);
					ShowErrorForm(context, null, title, message);
					result = false;
					return result;
				}	
				
				
				// Validation runs before putMembersToNDS. On failure the handler's errorMsgStr is
				// appended to the message, and no member data is written.
				boolean ok = siteObjHand.checkForInvalidOE();   
				if(!ok)
				{
					title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILURE", context);
					message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_PARTIALLY_SUCCESS_FOR_USER", context);
					ShowErrorForm(context, null, title,
					message + siteObjHand.errorMsgStr);
					result=false;
					return result;
				}
			        
				// Members are written before the rename, which still finds the profile by its
				// current selectedS2SProfile name. A failed write ends with a partial-success
				// message and skips the rename.
				boolean membersWritten = siteObjHand.putMembersToNDS();
				if(!membersWritten)
				{
					title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_PARTIALLY_SUCCESS", context);
					message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_PARTIALLY_SUCCESS_FOR_USER", context);
					ShowMsgForm(context, title, message
							+ siteObjHand.errorMsgStr); 
					result = true;
					return result;
				} 
				if(isServiceChange && !replaceDN(VpnConfigUtil
								.replaceForDotPlusEqual(sname)))
				{
					title = eMFrameUtils
							.getLocalizedString("VpnResources",
									"VPNConsts.RES_MODIFYS2S_PARTIALLY_SUCCESS",
									context);
					message = eMFrameUtils
							.getLocalizedString(
									"VpnResources",
									"VPNConsts.RES_MODIFYS2S_FAILUREFORUSER_FAILED_TO_RENAME",
									context);
					ShowMsgForm(context, title,
							message);
					result = true;
					return result;
				}
				title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_SUCCESS", context);
				message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_SUCCESSFORUSER", context);
				ShowMsgForm(context, title, message);
			}catch(Exception e){
				VpnConfigUtil.log("There was error while saving S2S - putState", e);
			}
			result=true;
			
		}else if(nextState.equalsIgnoreCase("CancelGeneral"))
		{
			// Rereads the general data before showing it, replacing any edits not yet stored.
			siteObjHand.readGeneral();
			siteObjHand.displayGeneral( resultStrings );
			return true;}
		else if(nextState.equalsIgnoreCase("General"))
		{
			result = true;
			siteObjHand.displayGeneral( resultStrings );
		}			
		else if (nextState.equalsIgnoreCase("SaveGeneralParameters"))
		{
			result = true;
			Prev = "SaveGeneralParameters";
			// Copies the general fields from the request into the handler, then redisplays them.
			siteObjHand.storeGeneral( req );
			siteObjHand.displayGeneral( resultStrings );
		}
		
		else if(nextState.equalsIgnoreCase("AddSiteMem"))
		{
			result = true;
			siteObjHand.displayMembers( resultStrings );
			siteObjHand.displayNewSiteMember( resultStrings , req );
		}
		else if (nextState.equalsIgnoreCase("AddMember"))
		{
			result = true;
			
			try{
				// Reads the form fields and then the protected nets before adding the member and
				// its default rule. Any exception shows the failed-create error naming the
				// ServerName parameter, and execute returns false.
				siteObjHand.saveSiteMember( req );
				siteObjHand.getProNets( req );
				siteObjHand.addNewSiteMember();
				siteObjHand.addDefaultRuleIfThirdParty( req );
				siteObjHand.displayMemberList( resultStrings );
			}catch(Exception e){
				VpnConfigUtil.log("Error while adding site member", e);
				result = ShowMemberError("VPNConsts.RES_MODIFYS2S_FAILED_CREATE_SITEMEMBER");
			}
			
		} 
		else if (nextState.equalsIgnoreCase("ModifyMember"))
		{
			result = true;
			siteObjHand.displayMembers( resultStrings );
			String smem = req.getParameter("selectedMember");
			smem = VpnConfigUtil.replaceForDotPlusEqual(smem);
			siteObjHand.getSiteMember( smem );
			siteObjHand.displaySiteMember( resultStrings );
			
		}
		else if (nextState.equalsIgnoreCase("DeleteMember"))
		{
			result = true;
			try{
				String memName = req.getParameter("selectedMember");
				memName = VpnConfigUtil.replaceForDotPlusEqual(memName);
				
				// Removes the member's default rule, named after the member plus "_DEFAULT_RULE",
				// and any rules for its IP addresses before the member itself. Errors are logged
				// and result stays true.
				siteObjHand.thirdPartyRulesWizard.deleteDefaultThirdPartyRule(memName + "_DEFAULT_RULE");
				int ipAddressOfThirdParty[]  =  siteObjHand.getIPaddress(memName); 
				
				if (ipAddressOfThirdParty != null)
				{
					siteObjHand.thirdPartyRulesWizard.deleteThirdPartyRules( ipAddressOfThirdParty );

				}
				siteObjHand.deleteSiteMember( memName );
				siteObjHand.displayMemberList( resultStrings );
			}catch(Exception e){
				VpnConfigUtil.log("Error while deleting site member", e);
			}
			
		} 
		else if ( nextState.equalsIgnoreCase("SaveS2SMember") )
		{
			try{
				result = true;
				siteObjHand.saveSiteMember( req );
				siteObjHand.getProNets( req );
				siteObjHand.modifySiteMember();
				siteObjHand.addDefaultRuleIfThirdParty( req );
				siteObjHand.displayMemberList( resultStrings );
			}catch(Exception e){
				VpnConfigUtil.log("Error while saving site member", e);
				result = ShowMemberError("VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER");
			}
			
		} 
		else if (nextState.equalsIgnoreCase("RemProNet"))
		{
			result = true;
			siteObjHand.displayMembers( resultStrings );
			siteObjHand.saveSiteMember( req );
			// remNum is the protected net to drop; the fields and nets are read from the request
			// first, so the removal applies to the current edits.
			int pNum = Integer.parseInt(req.getParameter("remNum"));
			siteObjHand.getProNets( req );
			siteObjHand.getRemovedPronet( pNum );
			siteObjHand.displaySiteMember( resultStrings );
		}			
		else if (nextState.equalsIgnoreCase("AddProNet"))
		{
			result = true;
			siteObjHand.displayNewProNet( resultStrings );
		} 
		else if (nextState.equalsIgnoreCase("SaveProNet"))
		{
			result = true;
			siteObjHand.displayMembers( resultStrings );
			siteObjHand.saveSiteMember( req );
			siteObjHand.getProNets( req );
			siteObjHand.getAddedPronet( req );
			siteObjHand.displaySiteMember( resultStrings );
		}
		
		else if (nextState.equalsIgnoreCase("AddSubName"))
		{
			result = true;
			siteObjHand.displayMembers( resultStrings );
			siteObjHand.saveSiteMember( req );
			siteObjHand.getSubname ( req );
			siteObjHand.displaySiteMember( resultStrings );
		} 
		else if (nextState.equalsIgnoreCase("SaveNewProNet"))
		{
			try{
				result = true;
				siteObjHand.displayMembers( resultStrings );
				siteObjHand.saveSiteMember( req );
				siteObjHand.getProNets( req );
				siteObjHand.getAddedPronet( req );
				siteObjHand.displaySiteMember( resultStrings );
			}catch(Exception e){
				VpnConfigUtil.log("Error while saving new protected net ", e);
				result = ShowMemberError("VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER"); }
			
		} 
		else if (nextState.equalsIgnoreCase("ShowTrafficRules"))
		{
			result = true;
			siteObjHand.trafficRulesSite.ShowForm( resultStrings );
		} 
		else if (nextState.equalsIgnoreCase("S2STRWState"))
		{
			result = true;
			String nxtState = req.getParameter("S2STRNextState");
			// The rules object's execute returns whether its rule form should be shown again.
			boolean isRulesFormNeeded = siteObjHand.trafficRulesSite.execute( nxtState, req, resultStrings );
			if ( isRulesFormNeeded == true)
				siteObjHand.trafficRulesSite.ShowForm( resultStrings );
		}			
		else if (nextState.equalsIgnoreCase("ShowThirdPartyTrafficRules"))
		{
			result = true;
			siteObjHand.thirdPartyRulesWizard.ShowForm(resultStrings );
		}			
		else if (nextState.equalsIgnoreCase("S2S3TRWState"))
		{
			result = true;
			String nxtState = req.getParameter("S2STRNextState");
			// Before rules are added or modified, the wizard gets freshly read server protected
			// nets and third-party slave IPs.
			if(nxtState.equalsIgnoreCase("AddS2SThirdPartyTRState") || nxtState.equalsIgnoreCase("ModifyRulesState"))
			{
				siteObjHand.readMemberIPs();
				siteObjHand.thirdPartyRulesWizard.setServerProNets(siteObjHand.serverProNets);
				siteObjHand.thirdPartyRulesWizard.setThirdPartySlaveIPs(siteObjHand.thirdPartySlaveIPs);							
			}
			boolean isRulesFormNeeded = siteObjHand.thirdPartyRulesWizard.execute( nxtState, req, resultStrings );
			if ( isRulesFormNeeded == true)
				siteObjHand.thirdPartyRulesWizard.ShowForm( resultStrings );
		} else if (nextState.equalsIgnoreCase("SyncMembers")) {
			result = true;
			siteObjHand.setSync();
			siteObjHand.displayMemberList( resultStrings );
		} else { // unknown state
			// An unrecognised state returns true without filling resultStrings.
			result = showInitialForm();
		}
		
		return result;
	}  
	
	/**
	 * Returns true and fills nothing.
	 */
	private boolean showInitialForm()
	{			
		return true;
	}
	/**
	 * Returns true on the first child whose toString equals sname, ignoring case. A lookup error
	 * is logged and counts as no duplicate.
	 */
	private boolean CheckDuplicateName(String sname)
	{   	
		try{
			ObjectEntryEnumeration ChildEntryEnum = NS.getChildren( oeAuthenticatedContext);
			while(ChildEntryEnum.hasMoreElements()){     
				ObjectEntry tempOE = ChildEntryEnum.next(); 
				String tempRDN = new String(tempOE.toString());
				if(sname.equalsIgnoreCase(tempRDN))
					return true;
			} 
		}catch(Exception e) {    
			VpnConfigUtil.log("while checking duplicate name", e);
		}
		return false;	
	}
	/**
	 * Reads the profile's details, renames the entry to sname, then updates those details. Any
	 * exception is logged and gives false.
	 */
	boolean replaceDN(String sname)
	{
		try{
			
            ObjectEntry profileEntry = NS.getObjectEntry( selectedS2SProfile);
			NSObject profileObject = NS.getDetails(profileEntry);
			NS.rename(profileEntry,sname);
			NS.update(profileObject);			
			return true;
		}catch(Exception e){
			VpnConfigUtil.log("Error denaming DN", e);
		}
		
		return false;  
	}
    
    /**
     * These keys send the confirmation page back to UpdateS2SList on vpn.S2SList.
     * selectedS2SProfile is appended, so the body ends with the profile's name.
     */
    private void ShowMsgForm(TaskContext context, String title, String body) {
          resultStrings.put("VPNConf.taskId",req.getParameter("taskId"));
          resultStrings.put("VPNConf.merge","vpn.S2SList");
          resultStrings.put("VPNConf.nextState","UpdateS2SList");
		  
          resultStrings.put("GeneralMsg.MsgTitle",title);
          resultStrings.put("GeneralMsg.MsgBody",body+ selectedS2SProfile);
    
    }  
	/**
	 * Error page for a member step that failed, naming the member of the form. Always returns false.
	 */
	private boolean ShowMemberError(String messageKey)
	{
		ShowErrorForm(context, null, eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILURE", context),
				eMFrameUtils.getLocalizedString("VpnResources", messageKey, context) + req.getParameter("ServerName"));
		return false;
	}
	/**
	 * Only the title and body reach resultStrings; context and header change nothing.
	 */
	private void ShowErrorForm(TaskContext context, String header, String title, String body)
	{
		resultStrings.put("GeneralMsg.MsgTitle",title);
		resultStrings.put("GeneralMsg.MsgBody",body);
	}  
}
