/*
 * Runs the console task that lists, creates, edits and deletes client-to-site VPN profile objects
 * in the NDS tree, one browser request at a time. Each call to execute reads the request parameter
 * "nextState" and runs the matching branch, which puts display values into the results Properties
 * for the next page. The instance keeps state between requests: the sorted profile list, the
 * search container and scope, and the C2SProfileCreationWizard being edited. The list must be
 * built by an initial or search state before editing or deleting, and AddState or editState must
 * create the wizard before any general, rule, pool, DNS/SLP or LDAP state uses it.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class VpnCSTask extends Task {

    /**
     * Request, task context, results and broker are replaced at the start of every execute call,
     * so helper methods always see the current request.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    AuthenticationBroker broker;
    ObjectEntry treeOE, organisation;
    /**
     * Container that holds the logged-in identity. It is only set when an authenticated identity
     * exists, so otherwise it keeps the value from an earlier request.
     */
    ObjectEntry oeAuthenticatedContext = null;
    /**
     * Container whose profiles are listed. It is first set to the authenticated context, then
     * changed by UpdateCSListState or FrameDummyState when a valid Organization or Organizational
     * Unit name is submitted.
     */
    ObjectEntry subContextToSearch = null;
    /**
     * True when the listing also searches below subContextToSearch; it is reused when the list is
     * rebuilt after a save.
     */
    boolean subTreeLevelSearch = false;
    NDSNamespace ns;
    NSObject nsObj;
    /**
     * Wizard for the profile being added or edited. It holds the general data (VGeneral), the
     * traffic rules (TRW) and the authentication rules (ARW), and it carries the old and new
     * names.
     */
    C2SProfileCreationWizard C2SProfile;
    VpnClientServerUIData VpnClientServerUIData;
    TrafficRulesWizard TrafficRulesWizard;
    VpnClientGeneralUIData VGeneral;
    /**
     * Value of nextState from the previous request, saved before the new one is read.
     */
    String prevState;
    String currState = new String("");
    String nextState = new String("initialState");
    /**
     * Stays true until the first initialState builds the profile list. Later initialState requests
     * only redisplay the cached list.
     */
    boolean firstTime = true;
    /**
     * Short name of the profile being edited, without its container part; showInitialForm puts it
     * into the form.
     */
    String currentProfile = new String("new");
    /**
     * Sorted profile entries. The position of an entry here is the CheckedIndex that the browser
     * sends back for edit and delete, so the list must not change between display and use.
     */
    public Vector ObjectList; //profile entries
    ResultModifierFilterEntry ref;
    String[] typeFilter = new String[2];
    ObjectEntryEnumeration oenum;
    ResultModifier rm;
    /**
     * List position of the profile being edited. It is kept so that failure pages can send it back
     * as c2sModifyIndex or CheckedIndex.
     */
    int c2sModifyIndex;
 
    /********************************************************************************************
     * execute
     *
     *
     *
     *******************************************************************************************/

    public boolean execute (TaskContext taskContext, Properties results) {
        // A SnapinException is printed and the request ends without running any state.
        try {
            
            /* set up for NDS access */
            this.context = taskContext;
            // Helper methods write into this same Properties object through the field.
            this.resultStrings = results;
            req = taskContext.getHttpServletRequest();
            broker = taskContext.getAuthenticationBroker();
            treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
            
            ns = (NDSNamespace) treeOE.getNamespace(); 
            
            // The parent of the authenticated identity becomes the default container for listing
            // and for new wizards.
            ObjectEntry authIdentity = ns.getAuthenticatedIdentity(treeOE);
            if (authIdentity != null) {
                String parsedName = ns.getUnrootedName(authIdentity);
                oeAuthenticatedContext = authIdentity.getParent();
                parsedName = ns.getUnrootedName(oeAuthenticatedContext);
            }
            // Hands the current task context to VpnConfigUtil before any state branch runs.
            VpnConfigUtil.setTaskContext(taskContext);

        } catch (SnapinException se) {
            se.printStackTrace();
            return false;
        }
        
        /* mark the form as coming from this task */
        results.put("CallingForm", "CSTask");
        // The outgoing state is saved before nextState is overwritten from the request.
        prevState = new String(nextState);
        nextState = req.getParameter("nextState");
        D.out("The nextState is : " + nextState);
        /* wizardEntry point is initialState */
        if (nextState.equalsIgnoreCase("initialState")) {
            // On the first entry the list is built with a one-level search of the user's own
            // container. Rebuilding it on later entries would discard a container or scope the
            // user chose with UpdateCSListState.
            if (firstTime == true) {
                firstTime = false;
                subContextToSearch = oeAuthenticatedContext;
                initProfileList(oeAuthenticatedContext, false);
                showProfileList();
                return true;
            }
            else {
                showProfileList();
                return true;
            }
        }
        else if (nextState.equals("cancelState")) {
            // After the list is shown, control continues into the next if chain. No branch there
            // matches "cancelState", so the method reaches the final return true.
            showProfileList();
        }
        
        // Changes the search container and scope, then reloads and shows the list. Names that are
        // not an Organization or Organizational Unit keep the old list and set InvalidSubContext
        // for the page.
        if (nextState.equalsIgnoreCase("UpdateCSListState")) {
            String strSubContext = new String();
            strSubContext = req.getParameter("SubContext"); 
            if (strSubContext != null &&
                    (BMNDSUtil.checkForObjectClass(ns, strSubContext, "Organization") ||
                    BMNDSUtil.checkForObjectClass(ns, strSubContext, "Organizational Unit"))) 
            {
                try {
                    // A lookup failure returns true with no output, leaving the earlier container
                    // and list in place.
                    subContextToSearch = ns.getObjectEntry(strSubContext);
                } 
                catch(Exception te) {
                    te.printStackTrace();
                    return true;
                }
                try {
                    // A missing parameter makes the equals call throw, and the catch resets the
                    // scope to one level. A value other than "1" leaves the previous scope
                    // unchanged.
                    if(req.getParameter("SubTreeLevelSearch").equals("1")) {
                        subTreeLevelSearch = true;
                    } 
                } 
                catch (Exception eee) {
                    subTreeLevelSearch = false;
                }
                
                initProfileList(subContextToSearch, subTreeLevelSearch);
                showProfileList();
                return true;
            }
            else {
                resultStrings.put("InvalidSubContext", "true");
                showProfileList();
                return true;
            }
        }
          
        else if (nextState.equals("editState")) {
            int index;
            // CheckedIndex indexes ObjectList as last built and sorted.
            index = Integer.parseInt(req.getParameter("CheckedIndex"));

            c2sModifyIndex = index;

            ObjectEntry oe=null;
            String strTempContext = "";
            try {
                // Example: an entry whose name is "VPN1.sales.org" gives currentProfile "VPN1" and
                // the context "sales.org". A name with no unescaped dot keeps the whole name, and
                // the context stays the search container.
                oe = (ObjectEntry) ObjectList.elementAt(index);
                currState = new String(nextState);
                nsObj = ns.getDetails(oe);
                ns.getUnrootedName(oeAuthenticatedContext);
                if(indexOfOnlyDot(oe.toString()) < 0) {
                    currentProfile = new String(oe.toString());
                }
                else {
                    currentProfile = new String(oe.toString().substring(0, indexOfOnlyDot(oe.toString())));
                    strTempContext = new String(oe.toString().substring(indexOfOnlyDot(oe.toString())+1));
                }
                
                // The profile's own container, taken from its name, takes precedence over the
                // listed container when the name carries one.
                ObjectEntry profileContext = subContextToSearch;

                if( (strTempContext != null) &&  (strTempContext.trim().length() != 0) ) {
                    profileContext = ns.getObjectEntry(strTempContext); 
                }
                
                C2SProfile = new C2SProfileCreationWizard(profileContext, nsObj, oe);
               
                // oldProfileName is the reference for detecting a rename in putState and for
                // refilling the form in editFailedState.
                C2SProfile.oldProfileName = currentProfile;               
                // Names are stored in an escaped form; replaceToDotPlusEqual converts them for
                // display, and replaceForDotPlusEqual converts submitted values back.
                resultStrings.put("name",VpnConfigUtil.replaceToDotPlusEqual(C2SProfile.oldProfileName));

                resultStrings.put("CheckedIndex", Integer.toString(index)); 
                showInitialForm();
            } 
            catch (SPIException sp) { 
                sp.printStackTrace();
                return false;
            }
        }
        else if (nextState.equalsIgnoreCase("editFailedState")) {
            // Refills the edit form from the wizard kept since editState, so earlier edits in this
            // session are shown again.
            resultStrings.put("name",VpnConfigUtil.replaceToDotPlusEqual(C2SProfile.oldProfileName));

            resultStrings.put("CheckedIndex", Integer.toString(c2sModifyIndex));
            showInitialForm();
        }
        else if (nextState.equalsIgnoreCase("putState")) {
            boolean bReturn = false;
            // Saves an edited profile. It checks issuers, then duplicates on rename, then writes
            // general data and both rule sets. After a successful write it renames, reloads the
            // list and shows a confirmation.
            C2SProfile.profileName = VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("ProfileName"));
            // The comparison ignores case, so a change only in letter case does not mark a rename
            // and skips the duplicate check.
            if(!C2SProfile.profileName.equalsIgnoreCase(C2SProfile.oldProfileName)) {
                C2SProfile.nameChanged = true; 
            }
            
            // the issuers must lie under the trusted root container
            if(!C2SProfile.ARW.verifyIssuers(C2SProfile.VGeneral.new_trustedRootContainer)) {
                String title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_FAILURE_ISSUER", context);
                String message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.ISSUERS_IS_NOT_UNDER_TRC", context);
                resultStrings.put("c2sModifyIndex", Integer.toString(c2sModifyIndex));
                resultStrings.put("GeneralMsg.MsgTitle", title);
                resultStrings.put("GeneralMsg.MsgBody", message);
                // The failure page merges the edit-failed frame and then moves to
                // C2SFrameDummyState, which outputs nothing, so the edit state is kept.
                resultStrings.put("GeneralMsg.merge","vpn.C2SEditFailedFrame");
                resultStrings.put("GeneralMsg.nextState","C2SFrameDummyState");
                return false;
            }

            // Saved profiles are written with the service-enabled flag set to 1.
            C2SProfile.VGeneral.m_iNewServiceEnabled = 1;
            if(C2SProfile.nameChanged)
                bReturn = C2SProfile.CheckDuplicateName();

            if (bReturn) { 
               resultStrings.put("VPNErr.taskId","VpnConfigRole.C2SConfig");
               resultStrings.put("VPNErr.merge", "vpn.C2SMain");
               resultStrings.put("VPNErr.nextState", "endCreateState");
                ShowErrorForm(taskContext, null, eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_FAILURE_DUPLICATE", context), eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_FAILUREFORUSER", context));
               resultStrings.put("c2sModifyIndex", Integer.toString(c2sModifyIndex));
               return false;
            }
            
            // putNDSData attempts all three writes even if an earlier one fails, so the message
            // below lists each part that failed.
            boolean bWriteStatus = putNDSData();
            if (!bWriteStatus) {
                String title = null; 
                String message = "";
                // The message joins one localized sentence for each part whose flag reports a
                // failed update, in the order traffic rules, authentication rules, general,
                // address pool, LDAP, DNS/SLP.
                title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_PARTIAL_SUCCESS", context);
                if( !C2SProfile.TRW.allRulesUpdated ){
                    message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_TR_FAILED", context);
                }
                if( !C2SProfile.ARW.allRulesUpdated ) {
                    message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_AR_FAILED", context);                        
                }
                if( !C2SProfile.VGeneral.generalUpdated ) {
                    message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_GENERAL_FAILED", context);                      
                }     
                if( !C2SProfile.VGeneral.addressPoolUpdated ) {
                    message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_ADDRESSPOOL_FAILED", context);                           
                }
                if( !C2SProfile.VGeneral.ldapUpdated ) {
                    message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_LDAP_FAILED", context);    
                }
                if( !C2SProfile.VGeneral.dnsSlpUpdated ) {
                    message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_DNSSLP_FAILED", context);    
                }
                ShowErrorForm(taskContext, null, title, message);
                resultStrings.put("c2sModifyIndex", Integer.toString(c2sModifyIndex));
                return false;  
            }  

            // The rename runs only after every part is written, so a failed write leaves the
            // object under its old name.
            if(C2SProfile.nameChanged) 
               C2SProfile.replaceDN(C2SProfile.profileName); 
            
            String title    = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_SUCCESS", context);
            String message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_SUCCESSFORUSER", context);
            // Reloaded with the saved container and scope so that the list shows the new name and
            // order when the user returns to it.
            initProfileList(subContextToSearch, subTreeLevelSearch);
            ShowMsgForm(taskContext, title, message); 
        }
        else if(nextState.equals("C2SFrameDummyState")) {
            // Target state after an issuer failure: it returns true and adds nothing to the
            // results.
            return true;
        }
        else if( nextState.equals("FrameDummyState") ) {
            // Stores a new search container and scope like UpdateCSListState, but it does not
            // reload or show the list when the name is valid. An invalid name shows the cached
            // list, flags InvalidSubContext and returns false.
            String strSubContext = new String();
            strSubContext = req.getParameter("SubContext"); 
            if( strSubContext != null &&
                (BMNDSUtil.checkForObjectClass(ns, strSubContext, "Organization") ||
                BMNDSUtil.checkForObjectClass(ns, strSubContext, "Organizational Unit")) ) 
            {
                try {
                    subContextToSearch = ns.getObjectEntry(strSubContext);
                }
                catch(Exception te) {
                    te.printStackTrace();
                    return true;
                }
                try {
                    if(req.getParameter("SubTreeLevelSearch").equals("1")) { 
                        subTreeLevelSearch = true;
                    }
                } 
                catch (Exception eee) {
                    subTreeLevelSearch = false;
                }

                return true;
             }
             else {
                resultStrings.put("InvalidSubContext", "true");
                showProfileList();
                return false;
             }
        }
        else if (nextState.equalsIgnoreCase("AddState")) {
            // A new profile starts with a fresh wizard based on the user's container. The page
            // shows the current search container as the default place to create it.
            C2SProfile = new C2SProfileCreationWizard( oeAuthenticatedContext);
            C2SProfile.VGeneral.toForm(resultStrings);
            
            resultStrings.put("Context", ns.getUnrootedName(subContextToSearch));

            return true;
        } 
        else if (nextState.equalsIgnoreCase("AddFailedState")) {
            // Reuses the wizard and oldProfileName from the failed confirmCreateState, so the
            // user's input is redisplayed.
            C2SProfile.VGeneral.toForm(resultStrings);
            
            resultStrings.put("Context", ns.getUnrootedName(subContextToSearch));
            resultStrings.put("ProfileName", VpnConfigUtil.replaceToDotPlusEqual(C2SProfile.oldProfileName));
            
            return true;
        }
        else if (nextState.equalsIgnoreCase("saveGeneral")) {
            // Request values are read into the wizard before rendering, so the form shows what was
            // entered.
            C2SProfile.VGeneral.getValues(req);
            C2SProfile.VGeneral.toForm(resultStrings);

            
            if(C2SProfile.ARW.checkIfIssuersPresent()) {
                // A trusted root container is only checked when issuers exist. If it is not an
                // NDSPKI:Trusted Root object, an error flag is set and the TRContainer field is
                // blanked.
                if((C2SProfile.VGeneral.new_trustedRootContainer != null) && (!BMNDSUtil.checkForObjectClass(ns, C2SProfile.VGeneral.new_trustedRootContainer, "NDSPKI:Trusted Root")))  
                {                  
                    resultStrings.put("InvalidTrustedRootError", "true");
                    resultStrings.put("TRContainer", "");
                }
            }


            return true;
        }
        else if (nextState.equalsIgnoreCase("cancelGeneral")) { 
            // Rereads the general data from NDS, which discards edits not yet saved.
            C2SProfile.VGeneral.getNDSGeneral();
            C2SProfile.VGeneral.toForm(resultStrings);
            
            
            return true; 
        }
        else if (nextState.equalsIgnoreCase("ShowGeneral")) {
            C2SProfile.VGeneral.toForm(resultStrings);
        } 
        
        else if (nextState.equalsIgnoreCase("ShowTrafficRules")) {
            C2SProfile.TRW.ShowForm(resultStrings);
        }   
        else if (nextState.equalsIgnoreCase("ShowAuthRules")) {
            C2SProfile.ARW.ShowForm(resultStrings);
        }
        
        else if (nextState.equalsIgnoreCase("C2STRWState")) {
            // Dispatches to the traffic-rule wizard with its own substate. A false result returns
            // true without re-rendering the rule form.
            String strTRState = req.getParameter("TRNextState");
            boolean retVal = C2SProfile.TRW.execute(strTRState, req, resultStrings);
            if (retVal) {
                C2SProfile.TRW.ShowForm(resultStrings);
            }
            else {
                return true;
            }
        }
        else if (nextState.equalsIgnoreCase("C2SARWState")) {
            // The same dispatch for the authentication-rule wizard, driven by ARNextState.
            String strARState = req.getParameter("ARNextState");
            boolean retVal = C2SProfile.ARW.execute(strARState, req, resultStrings);
            if (retVal) {
                C2SProfile.ARW.ShowForm(resultStrings);
            }
            else {
                return true;
            }
        }
        else if (nextState.equals("confirmCreateState")) {
            // For a new profile both names start as the submitted name. AddFailedState reads
            // oldProfileName to refill the form.
            C2SProfile.profileName = C2SProfile.oldProfileName = VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("ProfileName"));
            
            // Creating a profile runs the issuer check, then the duplicate-name check, then
            // creation, locating the entry, the write and the flag check, each failure showing its
            // own page.
            boolean isError = false;
            boolean duplicateC2SName = false;
            ObjectEntry newC2SProfile=null;
            String strTemp = "";
            
            
            // An empty SubContext, as well as a missing one, falls back to the current search
            // container when the profile is created.
            if(req.getParameter("SubContext")!= null) {
                strTemp = req.getParameter("SubContext");
            }
            
            // the issuers must lie under the trusted root container
            if(!C2SProfile.ARW.verifyIssuers(C2SProfile.VGeneral.new_trustedRootContainer)) {
                String title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_FAILURE_ISSUER", context);
                String message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.ISSUERS_IS_NOT_UNDER_TRC", context);
                resultStrings.put("GeneralMsg.MsgTitle", title);
                resultStrings.put("GeneralMsg.MsgBody", message);
                // On issuer failure the add page is merged again with AddFailedState, which
                // refills the form from the wizard.
                resultStrings.put("GeneralMsg.merge","vpn.AddC2SFailedFrame");
                resultStrings.put("GeneralMsg.nextState","AddFailedState");
                return false;
            }
            C2SProfile.VGeneral.m_iNewServiceEnabled = 1;
            // Unlike putState, a new profile is always checked for a duplicate name.
            duplicateC2SName = C2SProfile.CheckDuplicateName(); 
            if (duplicateC2SName) { 
                ShowErrorFormNotAdded(context, null, eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_FAILURE_DUPLICATE", context), eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_FAILUREFORUSER", context));                     
                return false;  
            }          
            
            if (!duplicateC2SName) { 
                
                if(strTemp != null && strTemp.trim().length() != 0) {
                    newC2SProfile =  C2SProfile.CreateProfile(strTemp);  
                }
                else {
                    newC2SProfile =  C2SProfile.CreateProfile(subContextToSearch);  
                }
  
               // If creation returns no entry, nothing was added, and the page returns to the
               // profile list.
               if (newC2SProfile == null) {
                   ShowErrorFormNotAdded(context, null, eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_FAILURE", context), eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_FAILUREFORUSER", context));                  
                   return false;      
               }
               if(newC2SProfile != null) {
               try { 
                   // The list is rebuilt here so the newly created profile can be located and used
                   // for the write. Note that this lists only the container of the new profile.
                   initProfileList(newC2SProfile.getParent(), false);
                   // find the listed entry for the new profile by its full name
                   for(int i=0; i<ObjectList.size(); i++) {
                       // Example: a created entry "VPN2" under "sales.org" matches the listed
                       // entry whose name is "VPN2.sales.org". If none matches or the search
                       // throws, the entry returned by CreateProfile is written instead.
                       ObjectEntry listedEntry = (ObjectEntry) ObjectList.elementAt(i);
                       String fullName = new String(newC2SProfile.toString()+"."+newC2SProfile.getParent().toString());
                       if(listedEntry.toString().equals(fullName)) {
                           newC2SProfile = (ObjectEntry) ObjectList.elementAt(i);
                           break;
                       }
                    }
                } 
                catch (Exception eee) {
                   eee.printStackTrace();
                }
                 // The write fills the new object with the wizard's general data and rules.
                 if(!C2SProfile.write(newC2SProfile))  
                        isError = true;
               }
               else // in case newC2SProfile is null
                   isError = true;
            } else
                isError = true;
    
             // The section flags are checked as well, so a write that reports success but leaves
             // any part not updated still counts as a partial success.
             if(!C2SProfile.VGeneral.generalUpdated || !C2SProfile.VGeneral.addressPoolUpdated 
                || !C2SProfile.VGeneral.ldapUpdated || !C2SProfile.VGeneral.dnsSlpUpdated
                || !C2SProfile.TRW.allRulesUpdated || !C2SProfile.ARW.allRulesUpdated ) {
                    isError = true;
             }
           
             if(isError){                  
                   // VPNErr keys send the page back to the client-to-site main page at
                   // endCreateState.
                   resultStrings.put("VPNErr.taskId","VpnConfigRole.C2SConfig");
                   resultStrings.put("VPNErr.merge", "vpn.C2SMain");
                   resultStrings.put("VPNErr.nextState", "endCreateState");
                   
                   String title    = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_PARTIAL_SUCCESS", context);
                   String message = "";
                   if(!C2SProfile.TRW.allRulesUpdated) {
                        message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_TR_FAILED", context) ;
                   }     
                   if( !C2SProfile.ARW.allRulesUpdated ) {
                        message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYC2S_AR_FAILED", context);    
                   }       
                   if( !C2SProfile.VGeneral.generalUpdated ) {
                        message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_GENERAL_FAILED", context);     
                   }      
                   if( !C2SProfile.VGeneral.addressPoolUpdated ) {
                        message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_ADDRESSPOOL_FAILED", context);  
                   }            
                   if( !C2SProfile.VGeneral.ldapUpdated ) {
                        message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_LDAP_FAILED", context);    
                   }            
                   if( !C2SProfile.VGeneral.dnsSlpUpdated ) {
                        message = message + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_DNSSLP_FAILED", context);  
                   }    
                   
                   if(newC2SProfile != null) {
                       // indexOf gives -1 when the created entry is not in the one-level list
                       // under its container.
                       resultStrings.put("c2sModifyIndex", Integer.toString(ObjectList.indexOf(newC2SProfile)));
                       // The profile exists even though some parts failed, so the edit frame is
                       // offered with the index of the new entry.
                       ShowErrorForm(context, null, title, message);
                   }
                   else {
                       ShowErrorFormNotAdded(context, null, title, null);
                   }

                    return false;
              }

              String title = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_SUCCESS", context);
              String message = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDC2S_SUCCESSFORUSER", context);
              // Rebuilds the list with the saved search settings. The entry-locating step above
              // limited the list to the new profile's own container.
              initProfileList(subContextToSearch, subTreeLevelSearch);
              ShowMsgForm(context, title, message);
           }
                  
        else if (nextState.equalsIgnoreCase("rulesInitialState")) {
            // A new profile starts with empty traffic-rule and authentication-rule lists, so both
            // counts are zero.
            resultStrings.put("ElementVector.Count", "0");
            return true;
        } 
        else if (nextState.equalsIgnoreCase("authRulesInitialState")) {
            resultStrings.put("AuthRules.Count", "0");
            return true;
        } 


        else if (nextState.equals("deleteState")) {
                // A fresh wizard is created only to remove the object; any wizard still being
                // edited is replaced.
                C2SProfile = new C2SProfileCreationWizard(oeAuthenticatedContext);
                // CheckedIndex refers to ObjectList as it was last shown.
                int index = Integer.parseInt(req.getParameter("CheckedIndex"));
                ObjectEntry oe = (ObjectEntry) ObjectList.elementAt(index);
                boolean bDelete = C2SProfile.remove(oe);

                if (!bDelete) {
                resultStrings.put("C2SRemoveStatus", "0");
                }
                else {
                    resultStrings.put("C2SRemoveStatus", "1");
                }
                if (bDelete) {
                    // A successful delete also removes the entry from the cached list, so later
                    // indices shift down by one to match the page that is rendered next.
                    ObjectList.removeElementAt(index);
                }
                showProfileList();
        }
        else if (nextState.equalsIgnoreCase("AddIPState")) {
            // PoolEdit tells the address pool page whether it is adding a new entry or editing an
            // existing one.
            resultStrings.put("PoolEdit", "false");
        }
        else if (nextState.equalsIgnoreCase("EditIPState")) {
            resultStrings.put("PoolEdit", "true");
            C2SProfile.VGeneral.getPoolEntry(req, resultStrings);
        }
        else if (nextState.equalsIgnoreCase("DeleteIPState")) {
            // Request values are read before the pool change so that unsaved edits to the general
            // form survive the re-render. FORMCHANGED marks the form as having unsaved changes.
            C2SProfile.VGeneral.getValues(req);
            C2SProfile.VGeneral.deletePoolEntry(req);
            C2SProfile.VGeneral.toForm(resultStrings);
            resultStrings.put("FORMCHANGED", "true");
        } 
        else if (nextState.equalsIgnoreCase("IPAdd")) {
            C2SProfile.VGeneral.getValues(req);
            C2SProfile.VGeneral.addNewHost(req);
            C2SProfile.VGeneral.toForm(resultStrings);
            resultStrings.put("FORMCHANGED","true");
        }
        else if (nextState.equalsIgnoreCase("IPModify")) {
            C2SProfile.VGeneral.getValues(req);
            C2SProfile.VGeneral.modifyPoolEntry(req);
            C2SProfile.VGeneral.toForm(resultStrings);
            resultStrings.put("FORMCHANGED","true");
        }
        else if (nextState.equalsIgnoreCase("ShowDnsSlpState")) {
            // The DNS and SLP states set Edit and IpType to choose the dialog mode, change the
            // wizard's lists where needed, and then render both lists with getDNSSLP.
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }

        else if (nextState.equalsIgnoreCase("AddDNSState")) {
            resultStrings.put("Edit","false");
            resultStrings.put("IpType", "DNS");
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("EditDNSState")) {
            resultStrings.put("Edit","true");
            resultStrings.put("IpType", "DNS");
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("RemoveDNSState")) {
            C2SProfile.VGeneral.removeDNS(req);
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("DNSAdd")) {
            resultStrings.put("IpType", "DNS");
            C2SProfile.VGeneral.addNewDNS(req);
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }

        else if (nextState.equalsIgnoreCase("DNSAddAnother")) {
            resultStrings.put("IpType", "DNS");
            C2SProfile.VGeneral.addNewDNS(req);
            // IPSTATE ADDANOTHER keeps the dialog open for another entry after this one is added.
            resultStrings.put("IPSTATE", "ADDANOTHER");
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }

        else if (nextState.equalsIgnoreCase("AddSLPState")) {
            resultStrings.put("Edit","false");
            resultStrings.put("IpType", "SLP");
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
            return true;
        }
        else if (nextState.equalsIgnoreCase("EditSLPState")) {
            resultStrings.put("IpType", "SLP");
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("RemoveSLPState")) {
            C2SProfile.VGeneral.removeSLP(req);
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("SLPAdd")) {
            resultStrings.put("IpType", "SLP");
            C2SProfile.VGeneral.addNewSLP(req);
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }

        else if (nextState.equalsIgnoreCase("SLPAddAnother")) {
            resultStrings.put("IpType", "SLP");
            C2SProfile.VGeneral.addNewSLP(req);
            resultStrings.put("IPSTATE", "ADDANOTHER");
            C2SProfile.VGeneral.getDNSSLP(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("ShowLDAP")) {      
            C2SProfile.VGeneral.ldapToForm(resultStrings);
        }
        else if( nextState.equalsIgnoreCase("saveLDAP")) {
            // LDAP edits are read before rendering. A trusted root container that is not an
            // NDSPKI:Trusted Root object is reported and blanked, as in saveGeneral.
            C2SProfile.VGeneral.saveLdapValues(req);
            C2SProfile.VGeneral.ldapToForm(resultStrings);  
            
            if(C2SProfile.VGeneral.ldapTrustedRootContainer != null) {
                if(!BMNDSUtil.checkForObjectClass(ns, C2SProfile.VGeneral.ldapTrustedRootContainer, "NDSPKI:Trusted Root")) { 
                    resultStrings.put("InvalidTrustedRootError", "true");
                    resultStrings.put("LdapTRContainer", ""); 
                }
            } 
        }
        else if (nextState.equalsIgnoreCase("addLDAPGroup")) {
            // Current LDAP input is saved before the group list changes, so other LDAP fields keep
            // what the user typed.
            C2SProfile.VGeneral.saveLdapValues(req);
            C2SProfile.VGeneral.addLdapRemoteAuthGroup(req);     
            C2SProfile.VGeneral.ldapToForm(resultStrings);  
            resultStrings.put("FORMCHANGED","true");
        } 
        else if (nextState.equalsIgnoreCase("removeLDAPGroup")) {
            C2SProfile.VGeneral.saveLdapValues(req);
            C2SProfile.VGeneral.removeLdapRemoteAuthGroup(req);        
            C2SProfile.VGeneral.ldapToForm(resultStrings);  
            resultStrings.put("FORMCHANGED","true");
        } 
        else if (nextState.equalsIgnoreCase("cancelLDAP")) {
            // Reloads the LDAP attributes from NDS, dropping unsaved LDAP edits.
            C2SProfile.VGeneral.getNDSLdapAttrs();
            C2SProfile.VGeneral.ldapToForm(resultStrings);
        }
        else if (nextState.equalsIgnoreCase("getCertUserSubDetails")) {    
                String userStoreName = null;
                VpnPKI pki;
                 try {
                      userStoreName = req.getParameter("tempUserstore");
                      // Certificate subject names for the submitted user store are looked up with
                      // the authenticated identity. Each name is published as UserCertSubName.0,
                      // UserCertSubName.1 and so on, with the count, and SubEnable is set to "1".
                      pki = new VpnPKI(context, ns.getAuthenticatedIdentity(treeOE));
                      String[] userCertSubDetails = pki.getCertSubjectNamesForUser(userStoreName);
                      if (userCertSubDetails != null && userCertSubDetails.length > 0) {
                          for (int i=0; i<userCertSubDetails.length; i++) 
                              resultStrings.put("UserCertSubName." + i , userCertSubDetails[i] );
                          resultStrings.put("UserCertSubNamesLength", Integer.toString(userCertSubDetails.length));
                          resultStrings.put("SubEnable", "1");
                          resultStrings.put("SubNamesPresent", "TRUE");
                      } else {
                          resultStrings.put("UserCertSubNamesLength", "0");
                          resultStrings.put("SubEnable", "0");
                          resultStrings.put("SubNamesPresent", "FALSE");
                      }
                  }  
                  catch (Exception getCertSubError) {
                      // On any lookup error the page gets a count of zero and no subject names.
                      // SubEnable is not set on this path.
                      System.out.println(getCertSubError.getMessage());
                      resultStrings.put("UserCertSubNamesLength", "0");
                      resultStrings.put("SubNamesPresent", "FALSE");
                  }
                  // RuleType and Edit are sent back unchanged so that the rule dialog keeps its
                  // mode.
                  resultStrings.put("ruleType", req.getParameter("RuleType"));
                  resultStrings.put("Edit", req.getParameter("Edit"));
        }
        
        // States that did not return earlier end here with true.
        return true;  
    } /* end of execute() method */
    
    
   
    /**
     * Orders profile entries by their names with the authenticated container suffix removed,
     * ignoring case. As an inner class it reads ns and oeAuthenticatedContext from the enclosing
     * task.
     */
    public class C2SCompare implements Comparator {

        /**
         * Declares a return type, so this is a method and not a constructor; instances are built
         * with the default constructor.
         */
        public void C2SCompare() {
        }

    public int compare(Object one, Object two) {
           // compare the names without the authenticated context suffix
           String contextName = ns.getUnrootedName(oeAuthenticatedContext);
           String oneName = null,twoName = null;
           // Example: with the context "sales.org", "Alpha.sales.org" becomes "Alpha", while
           // "beta.hr.org" has no matching suffix and is compared whole. "Alpha" then sorts before
           // "beta" because case is ignored.
           if(one.toString().indexOf("."+contextName) <0) {
                 oneName = new String (one.toString());
           }
           else { 
                 oneName =  new String(one.toString().substring(0,one.toString().indexOf("."+contextName)));
           }
           
           if(two.toString().indexOf("."+contextName) < 0 ) {                 
                 twoName = new String(two.toString());
           }
           else {              
                twoName = new String(two.toString().substring(0,two.toString().indexOf("."+contextName)));
           }

            return  (oneName.compareToIgnoreCase(twoName));
    }
        /**
         * Overloads equals with an ObjectEntry parameter, so it is separate from equals(Object);
         * Collections.sort only calls compare.
         */
        public boolean equals(ObjectEntry one) {
            return false;
        }
    }

     
   // index of the first dot that is not escaped by a backslash, or -1
   public int indexOfOnlyDot(String strMessage) {
       // Returns the index of the first dot not preceded by a backslash, or -1 when there is none
       // or the string is null or blank. Example: in "a\.b.c" the dot at index 2 is escaped, so
       // the search resumes at index 3 and returns 4. editState uses this to split an entry name
       // into the profile name and its container.
       int intIndex, cnt=0;

       if( (strMessage == null) || (strMessage.trim().length() == 0)) {
           return -1;
       }

       int lastindex = -1;
       int startindex = 0;

       while(cnt == 0) {
           intIndex = strMessage.indexOf(".",startindex);

           // A dot at index 0 has no preceding character to test, so its index 0 is returned
           // directly.
           if(intIndex == -1 || intIndex == 0) {
               lastindex = intIndex;
               break;
           }          
           else {
               if(strMessage.charAt(intIndex-1) == '\\') {
                   startindex = intIndex+1;
               }
               else {
                   lastindex = intIndex;
                   cnt = 1;
                   break;
               }
           }
       }
       return lastindex;
       
   }
  
    /**
     * Replaces ObjectList with the vpnClientToSite objects under the given container, searching
     * one level or the whole subtree, then sorts them with C2SCompare. A null container returns
     * early and leaves the previous list.
     */
    private void initProfileList(ObjectEntry oeSubContext, boolean bSubTreeLevelSearch ) {
        ObjectEntry oe; 

        if(oeSubContext == null) {
             return;  
        }

        ObjectList = new Vector();
        Vector friendlyList = new Vector();
        try {
           typeFilter[0] = new String("vpnClientToSite");
            
           ref = new ResultModifierFilterEntry("*", typeFilter);
           
           // The last argument switches between a one-level search and a subtree search.
           rm = new ResultModifier("C2SObjects", 2, 0, ref, bSubTreeLevelSearch); 
           oenum = ns.getChildren(oeSubContext, rm);
 
            
            while(oenum.hasMoreElements()) {
                oe = oenum.next();
                ObjectList.addElement(oe);
             } 
            try { 
                // If sorting throws, the list keeps the order in which it was enumerated.
                Collections.sort(ObjectList, new C2SCompare());
            }
            catch (Exception eee) {  
                eee.printStackTrace();
            }   
        }
        catch(SnapinException se) {
           // If the search fails, only the message is printed, and ObjectList keeps the entries
           // read before the failure.
           System.err.println(se.getMessage());
        }
     }


     /**
      * Same listing as the method above, but always a one-level search of the authenticated
      * container, with no null check on that container.
      */
     private void initProfileList() {
        ObjectEntry oe; 

        ObjectList = new Vector();
        Vector friendlyList = new Vector();
        try {
           typeFilter[0] = new String("vpnClientToSite");
            
           ref = new ResultModifierFilterEntry("*", typeFilter);
           rm = new ResultModifier("C2SObjects", 2, 0, ref, false); 
           oenum = ns.getChildren(oeAuthenticatedContext, rm);
            
            while(oenum.hasMoreElements()) {
                oe = oenum.next();
                ObjectList.addElement(oe);
             } 
            try { 
                 Collections.sort(ObjectList, new C2SCompare());
            }
            catch (Exception eee) {  
                eee.printStackTrace();
            }   
        }
        catch(SnapinException se) {
           System.err.println(se.getMessage());
        }
     }

     /**
      * Fills the edit form with the current profile's display name and its general data; it
      * returns true in every case.
      */
     private boolean showInitialForm() {
         resultStrings.put("name",VpnConfigUtil.replaceToDotPlusEqual(currentProfile)); 
         C2SProfile.VGeneral.toForm(resultStrings);
         return true;
    } 
    /**
     * Publishes Profiles.Count and ProfileName.0 to ProfileName.n-1 in list order, so each number
     * matches a CheckedIndex. It also publishes the search container and the scope as "true" or
     * "false". It expects ObjectList to have been built by initProfileList.
     */
    private void showProfileList() {
        int count = 0;
        String strProfileName = "";
    
        int profileCount = ObjectList.size();       
        resultStrings.put("Profiles.Count", Integer.toString(profileCount));
        ObjectEntry oe;
        Enumeration n = ObjectList.elements();
        while (n.hasMoreElements())  {
            oe = (ObjectEntry)n.nextElement();
            strProfileName = ns.getUnrootedName(oeAuthenticatedContext);
            resultStrings.put("ProfileName." + count++, VpnConfigUtil.replaceToDotPlusEqual(ns.getUnrootedName(oe)));
        }
        resultStrings.put("Context", ns.getUnrootedName(subContextToSearch));
        
        if(subTreeLevelSearch) {
            resultStrings.put("SubTreeLevelSearch", "true");
        }
        else {
            resultStrings.put("SubTreeLevelSearch", "false");
        }
    } 

     
     /**
      * Writes the general data, then the traffic rules, then the authentication rules. Every part
      * is attempted, and the result is false if any part reports a failure.
      */
     public boolean putNDSData() {
        boolean retStatus = true;
        boolean bWriteStatus = C2SProfile.VGeneral.putNDSData();
        if (!bWriteStatus) {
           retStatus = false; 
        }
        C2SProfile.TRW.putData();
        if( !C2SProfile.TRW.allRulesUpdated ) 
           retStatus = false;
         
        C2SProfile.ARW.putData();
        if( !C2SProfile.ARW.allRulesUpdated ) 
            retStatus = false;
    
        return retStatus;

    } 

    /********************************************************************************************
     * Error Handling
     *
     *
     *
     *******************************************************************************************/
      private void ShowMsgForm(TaskContext taskContext, String title, String message) {
           // Sends the user back to the profile list (initialState) after a success message. The
           // body ends with the wizard's profile name, so C2SProfile.profileName must be set
           // first.
           resultStrings.put("VPNConf.taskId", req.getParameter("taskId"));
           resultStrings.put("VPNConf.merge", "vpn.C2SMain");
           resultStrings.put("VPNConf.nextState", "initialState");
           resultStrings.put("GeneralMsg.MsgTitle", title);
           resultStrings.put("GeneralMsg.MsgBody", message + VpnConfigUtil.replaceToDotPlusEqual(C2SProfile.profileName) );
    
    }

     /**
      * Failure page that returns to the edit frame at editState. The taskContext and title1
      * arguments are not used.
      */
     private void ShowErrorForm(TaskContext taskContext, String title1, String title, String message) {
           resultStrings.put("GeneralMsg.MsgTitle", title);
           resultStrings.put("GeneralMsg.MsgBody", message);        
           resultStrings.put("GeneralMsg.merge","vpn.C2SEditFrame");
           resultStrings.put("GeneralMsg.nextState","editState");         
    }

     /**
      * Failure page for an add that did not create the profile; it returns to the client-to-site
      * main page at initialState.
      */
     private void ShowErrorFormNotAdded(TaskContext taskContext, String title1, String title, String message) {
           resultStrings.put("VPNConf.taskId", req.getParameter("taskId"));
           resultStrings.put("GeneralMsg.MsgTitle", title);
           resultStrings.put("GeneralMsg.MsgBody", message);
           resultStrings.put("GeneralMsg.merge","vpn.C2SMain");
           resultStrings.put("GeneralMsg.nextState","initialState");
    }

}
