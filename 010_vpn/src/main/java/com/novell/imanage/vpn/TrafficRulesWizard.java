/*
 * Keeps an in-memory, ordered list of VPN traffic rules and walks the user through adding,
 * editing, reordering and deleting them, one request at a time. The page calls execute with a
 * state name. Most states copy the submitted form into the working rule tempRule and the text
 * fields (saveCompleteRuleDetails), change that rule, then write everything back into
 * resultStrings for display (getCompleteRuleDetails). A finishing state checks the name and puts
 * tempRule into RulesList, which keeps a deny-by-default rule with order 254 last. Nothing reaches
 * the directory until putNDS. It deletes the rule orders gathered in deleteList, writes each new
 * or modified rule, and then stores the profiles that were kept in RuleHandler's static lists
 * while no directory object was set.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class handles User request to edit/add traffic Rule and
 * retains all relevant information. 
 */
public class TrafficRulesWizard {

	/**
	 * The rule order assigned to default rule
	 */
	public static int DEFAULT_TRAFFIC_RULE_ORDER = 254;

	/**
	 * The rule name to be given to default rule
	 */
	public static String DEFAULT_TRAFFIC_RULE_NAME = "Default_Traffic_Rule";

	/**
	 * The encryption type for default rule's action
	 */
	public static String DEFAULT_TRAFFIC_RULE_ENCRYPTION = "3DES";

	/**
	 * The authentication type for default rule's action
	 */
	public static String DEFAULT_TRAFFIC_RULE_AUTHENTICATION = "HMAC_MD5";

    private String  CallingState;	
    private String  currState;	
	private NDSNamespace ns;
	private NSObject nsObj;
	/**
	 * When this is null, which is what the no-argument constructor leaves, profile saves, lists
	 * and lookups use the static lists in RuleHandler instead of the directory.
	 */
	private ObjectEntry oe;
	RuleHandler ruleHandler;
	/**
	 * Rules in display order; element index and rule order are kept equal for ordinary rules, and
	 * the default rule is expected to be the last element (setDefaultRuleAction relies on this).
	 */
	Vector RulesList;
	/**
	 * Request of the current execute call; every private helper reads its form parameters from
	 * here, so helpers only work after execute has stored it.
	 */
	HttpServletRequest req;
	/**
	 * Output map for the page; set on each execute call and filled through toResultStrings or
	 * direct puts.
	 */
	Properties resultStrings;	
	/**
	 * enabled flag of an added/modified (Current component of rule)
	 */
	int ruleEnabled = 1;
	/**
	 * rule description entered by user
	 */
	String ruleDesc;
	/**
	 * description of the user component by user
	 */
	String userDesc;
	/* default to any user */
	String userAppliesTo;
	/* description of the Server component by user */
	private String serverDesc;
	/**
	 * "1" means the rule applies to any host; any other value means the host list is used.
	 */
	private String serverAppliesTo;
	/* description of the Action component by user */
	String actionDesc;
	/**
	 * description of the Service component by user 
	 */
	String serviceDesc;
	/* Protocol Value for service entered by user */
	String serviceProtocol;
	/**
	 * Number of rules written by the last ShowForm call, also published as ElementVector.Count.
	 */
	int RuleCount = 0;
	int ServerCount = 0;
	int encryptCount =0;
	/**
	 * Rule Class object corresponding to current rule that is being added/edited
	 */
	RuleClass tempRule;
	/**
	 * Rule Class object corresponding to  rule that was selected by user for editing
	 */
	RuleClass savedRule;
	/**
	 * Iterator shared by ListUsers and ListServers; it only lives for one listing pass.
	 */
	Iterator Serverit;
	Iterator actionit;
	/**
	 * Set by the save*Definition methods to whether the last submitted form chose the "any" option
	 * for hosts, services and users.
	 */
	boolean prevAnyHost = true;
	boolean prevAnyService = true;
	boolean prevAnyUser = true;
	boolean firstTime = true;
	/**
	 * Action type parsed from the last ActionType parameter; clearValues resets it to 0.
	 */
	int vpnAction=0;
	/**
	 * Position in RulesList of the rule being edited, set by getRuleDetails and used by the finish
	 * state when ruleState is 2.
	 */
	int ruleIndex=-1;
	/**
	 * Values fetched for the entry being edited by getCertificateDetails or getServerEntry;
	 * modifyServerEntry compares new input with this array, so ModifyHostState must run on an
	 * earlier request than HostModify.
	 */
	String[] options;
	/**
	 * Display labels indexed by a host entry's type in ListServers; index 0 is a blank label, so a
	 * type past the last index would throw ArrayIndexOutOfBoundsException.
	 */
	String[] serverTypes = {		" ",
										eMFrameUtils.getLocalizedString("VpnResources", "String.Network", VpnConfigUtil.getTaskContext()),
										eMFrameUtils.getLocalizedString("VpnResources", "String.AddressRange", VpnConfigUtil.getTaskContext())
									  };
	String tempstring = new String();
	/**
	 * Old rule orders (as Integer) of rules that exist in the directory and must be removed;
	 * putData hands them to ruleHandler.deleteRules before writing rules.
	 */
	ArrayList deleteList = new ArrayList();
	/**
	 * 1 while adding a rule, 2 while editing one; the finish state inserts a new rule in mode 1
	 * and replaces the rule at ruleIndex in mode 2, then resets to 1.
	 */
	int ruleState = 1;
	/* these are for putData() */
	/**
	 * A flag that is set if all rules get updated to ds
	 */
	public boolean allRulesUpdated = false;
	/**
	 * names of rules that could not be updated to the ds
	 */
	public Vector failedRuleNames = new Vector();
	/**
	 * Default passed to VpnConfigUtil.keyLifeSeconds when the form gives a key life by time.
	 */
	public int KEY_LIFE_TIME_BY_TIME_DEFAULT = 15;
	
	/**
	 * Constructor
	 */
	public TrafficRulesWizard(ObjectEntry oe, NDSNamespace ns, NSObject nsObj) {
			this.oe = oe;
			this.ns = ns;
			this.nsObj = nsObj;
			ruleHandler = new RuleHandler(oe,this.ns,1);
			RulesList = new Vector(ruleHandler.getRulesList());
			if (!ruleHandler.defaultTrafficRulePresent()) {
				RuleClass rc = new RuleClass(1, DEFAULT_TRAFFIC_RULE_NAME, 1);
				rc.setInDS(false);
				rc.setRuleOrder(TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_ORDER);
				rc.va.m_vpnAction = VpnAction.VPN_ACTION_DENY; // deny
				//add default rule to the end of rules list
				RulesList.add(rc);
			}
			serverDesc = new String("Server");
			serverAppliesTo = new String("1");
			actionDesc = new String("Action");
			serviceDesc = new String("Service");
			serviceProtocol = new String("0");
			userDesc = new String("User");
			userAppliesTo = new String("1");
			
		}
	
		/**
		 * Constructor
		 */
		public TrafficRulesWizard() {
			RulesList = new Vector();
			RuleHandler.clearProfileLists();
			serverDesc = new String("Server");
			serverAppliesTo = new String("1");
			actionDesc = new String("Action");
			serviceDesc = new String("Service");
			serviceProtocol = new String("0");
			ruleHandler = new RuleHandler(1);
			RuleClass rc = new RuleClass(1, DEFAULT_TRAFFIC_RULE_NAME, 1);
			rc.setInDS(false);
			rc.setRuleOrder(TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_ORDER);
			rc.va.m_vpnAction = VpnAction.VPN_ACTION_DENY; // deny
			//add default rule to the end of rules list
			RulesList.add(rc);
		}
	
	/**
	 * This function handles individual events on the task pad
	 */
	public boolean execute(String state,HttpServletRequest request,Properties resultStrings) {
		boolean bReturn=true;
		req = request;
		this.resultStrings = resultStrings;
		// A fresh tempRule and reset fields start an add; ruleState 1 makes the finish state
		// insert rather than replace.
		if(state.equalsIgnoreCase("addTRState")) {
		try {	
				ruleDesc = "";
				ruleEnabled = 1;
				ruleState = 1;
				tempRule = new RuleClass(1,"",1);								
				getCompleteRuleDetails();
				} catch(Exception ex) {	
				  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method ", ex);
				}
			}
			else if(state.equalsIgnoreCase("cancelRuleState") || state.equalsIgnoreCase("rulesState")) {
				ShowForm(resultStrings);  	
				return true;
			} 
			else if (state.equalsIgnoreCase("modifyTRState")) {
				// getRuleDetails must run first: it sets ruleIndex, savedRule and a new tempRule
				// that getCompleteRuleDetails then displays, and ruleState 2 makes the finish
				// state replace the rule at ruleIndex.
				getRuleDetails();
				getCompleteRuleDetails();	
				ruleState = 2;
				return true;
			} else if(state.equalsIgnoreCase("RefreshPage")) {
			  // Saving before showing carries the user's unsaved form input across the page
			  // reload.
			  try {
				saveCompleteRuleDetails();
				resultStrings.put("ruleType", "Traffic");
				//refresh values from temp variables																
				getCompleteRuleDetails();	
				} catch(Exception ex) {	
				  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method RefreshPage state", ex);
				}  
			} else if(state.equalsIgnoreCase("cancelEditState")) {
				// Only echoes the rule's enabled flag and description back to the page; the
				// working rule is kept.
				toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"0");
				toResultStrings("RuleDesc", ruleDesc, "");
			}
			else if(state.equalsIgnoreCase("TRMoveUp") || state.equalsIgnoreCase("TRMoveDown") || state.equalsIgnoreCase("TRDelete")) {
					// Move and delete act on RulesList directly; clearValues resets the component
					// text fields so the next add starts from defaults.
					modifyTable(state);
					ShowForm(resultStrings);
					clearValues();
					return true;													   							 	
			} 
			
			else if(state.equalsIgnoreCase("CertificateUserState")) {
				resultStrings.put("ruleType", "Traffic");
				toResultStrings("Edit","false","false");
				toResultStrings("USERSTATE", "ADD", "");																
			} else if(state.equalsIgnoreCase("CertificateUserStateAddAnother")) {
				// Stores the certificate user from the submitted form before the blank form is
				// shown again for another one.
				saveCertificateDefinition();
				
				resultStrings.put("ruleType", "Traffic");
				toResultStrings("Edit","false","false");				
				toResultStrings("USERSTATE", "ADDANOTHER", "");
				
			} else if(state.equalsIgnoreCase("AddCertificateState")) {
			try {
				// The whole form is saved first so that rule fields typed before opening the
				// certificate page are not lost.
				saveCompleteRuleDetails();
				resultStrings.put("ruleType", "Traffic");
				saveCertificateDefinition();
				//refresh values from temp variables																
				getCompleteRuleDetails();	
				toResultStrings("RETURNSTATE", "USER", "");
				} catch(Exception ex) {	
				  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method AddCertificate state", ex);
				}  
			} 
			else if(state.equalsIgnoreCase("ModifyCertificateState")) {
			try {
				saveCompleteRuleDetails();
				resultStrings.put("ruleType", "Traffic");
				// Replaces the certificate user at the index from the EditUser parameter.
				modifyCertificateDetails();
				//refresh values from temp variables																
				getCompleteRuleDetails();	
				toResultStrings("RETURNSTATE", "USER", "");
				} catch(Exception ex) {	
				  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method - ModifyCertificateState ", ex);
				}  
			} else if(state.equalsIgnoreCase("UserState")) {
				
				// save the filled in information before going to diff page							
				saveCompleteRuleDetails();
				// If a missing tempUserstore makes addUserList throw NullPointerException, it is
				// logged and the page is still drawn.
				try {
				tempRule.addUserList(req.getParameter("tempUserstore"));
				} catch(NullPointerException ex) {
				  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method  - userState ", ex);	
				}
				
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "USER", "");	
			} else if(state.equalsIgnoreCase("deleteUserState")) {
				// save the filled in information before going to diff page							
				saveCompleteRuleDetails();					
			// A missing or non-numeric checkedUserIndex throws NumberFormatException out of
			// execute, since this branch has no catch.
			int userIndex = Integer.parseInt(req.getParameter("checkedUserIndex")); 			
				tempRule.removeUserEntry(userIndex);				
				
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "USER", "");	
				
			} else if(state.equalsIgnoreCase("modifyUserState")) {
				resultStrings.put("ruleType", "Traffic");
				toResultStrings("USERSTATE", "MODIFY", "");
				// Fills the certificate fields of the user chosen by checkedUserIndex so the page
				// can show them for change.
				getCertificateDetails(); /* search for the Certificate User, with Index and make fields to be modified displayed */				
			} else if(state.equalsIgnoreCase("addLDAPGroup")) {  	
				saveCompleteRuleDetails();					
				tempRule.uc.addLdapRemoteAuthGroup(req);				
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "USER", "");	
	
			} else if(state.equalsIgnoreCase("removeLDAPGroup")) {
				saveCompleteRuleDetails();					
				tempRule.uc.removeLdapRemoteAuthGroup(req);				
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "USER", "");	
				
			} else if(state.equalsIgnoreCase("AddHostState")) {
				toResultStrings("Edit","false","false");
				
			} else if(state.equalsIgnoreCase("HostAdd")) {
				saveCompleteRuleDetails();					

				// hostType picks masked network or address range; see addNewHost.
				addNewHost(req.getParameter("hostType"));
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "SERVER", "");
			} else if(state.equalsIgnoreCase("HostModify")) {
							
				saveCompleteRuleDetails();					
				modifyServerEntry();
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "SERVER", "");

			} else if(state.equalsIgnoreCase("ModifyHostState")) {
				
				// getServerEntry also stores options, which HostModify later compares with the
				// changed values.
				toResultStrings("Edit","1","1");
				getServerEntry();			
				
				return true;
			} else if(state.equalsIgnoreCase("DeleteHostState")) {
			 saveCompleteRuleDetails();					
			deleteServerRow();
			 getCompleteRuleDetails();					
			toResultStrings("RETURNSTATE", "SERVER", "");
				return true;
			} else if(state.equalsIgnoreCase("finishTrafficRulesState") || state.equalsIgnoreCase("finishTrafficRulesStateDuplicate")) {
				if(state.equalsIgnoreCase("finishTrafficRulesState")) 
					saveCompleteRuleDetails();
				else if(state.equalsIgnoreCase("finishTrafficRulesStateDuplicate")) {
					ruleDesc = req.getParameter("RuleDescription");
				}
				// With "any" chosen, stored user and host entries are dropped so they are not kept
				// with the rule.
				if(tempRule.uc.isAnyUser()) {
					tempRule.uc.clearUserLists();
				}
				if(tempRule.hc.getAnyHost())
					tempRule.hc.clearHostLists();
				boolean descModified = false;
				// A changed description marks the rule modified; in edit mode it also causes the
				// directory entry under the old order to be deleted and the rule to be written
				// again.
				if(!tempRule.ruleDesc.equalsIgnoreCase(ruleDesc))	{	
					descModified = true;
					tempRule.setModified();
				}
				tempRule.ruleDesc = new String(ruleDesc);
				tempRule.ruleEnabled = ruleEnabled;			
				tempRule.putValues();															
				resultStrings.put("RuleDesc", tempRule.ruleDesc);
				resultStrings.put("ruleType", "Traffic");
				// With no savedRule, checkDuplicateNaming compares the new name with every rule in
				// the list.
				if(ruleState == 1) {
					savedRule = null;
				}
				//check for unique name
				if(checkDuplicateNaming()) {
					resultStrings.put("Duplicate","true");
					throw new NullPointerException("Duplicate name");
				}
				resultStrings.put("Duplicate","false");  //false means no duplicate name found
				D.out("state"+ruleState+"ds "+tempRule.isInDS()+"mod "+tempRule.isModified()+ "index  "+ruleIndex);
				// New rules go just before the default rule. Example: [A, B, default] has size 3;
				// C goes in at index 2, giving size 4, and size - 2 = 2 is C's index, used as its
				// rule order.
				if(ruleState == 1) {
					if(RulesList.size()>=1)	{
						//insert before the default rule, which stays last
						RulesList.add( RulesList.size() -1,tempRule);
					} else 
						RulesList.add(tempRule);
					
					tempRule.setInDS(false);
					tempRule.setRuleOrder(RulesList.size()-2);
					tempRule.oldRuleOrder = RulesList.size()-2;
					try {
						int ruleOrder = RulesList.size() -2;
						// Once a new rule's order reaches the default rule's order 254, the
						// default rule is moved one higher (254 to 255) so it still sorts last,
						// and is marked modified so putData writes it.
						if((RulesList.size() -2) >= TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_ORDER) {
							//increase rule order of the default rule
							
							RuleClass rc = (RuleClass)RulesList.elementAt(RulesList.size()-1);
							rc.setRuleOrder(rc.getRuleOrder() + 1);
							rc.setModified();
						}
					}catch(Exception ex) {	
					  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method  - finishTrafficRuleState ", ex);
					}
				} else {
				//an edited rule replaces the old one
					RuleClass rc = (RuleClass)RulesList.remove(ruleIndex);
					if(descModified == true) {
							deleteList.add(new Integer(rc.oldRuleOrder));
							tempRule.setInDS(false);
							tempRule.setRuleNameChanged();
					}
					RulesList.insertElementAt(tempRule,ruleIndex);
					tempRule.setModified();
					savedRule = null;
					ruleState = 1;
				}
				
				// Redraws the list and resets the component fields, so the next add starts from
				// defaults.
				ShowForm(resultStrings);
				clearValues();
								
				return true;

/********************************* this section is for profiles ******************************************/
						
			} else if(state.equalsIgnoreCase("saveTrafficUserProfile")) {
				try {
				//save the user profile
				saveCompleteRuleDetails();

				String profileName = req.getParameter("profileName");
												
				// Without a directory object, the profile is kept in RuleHandler's static list
				// under the given name until putNDSProfiles writes it.
				if(oe == null) {
					//profile must be saved to local lists
					UserCondition tempProfile = new UserCondition(tempRule.uc);
					tempProfile.UserDesc = profileName;
					RuleHandler.trafficUserProfilesList.add(tempProfile);
				} else {
					saveTrafficUserProfile(profileName,oe,tempRule.uc);
				}
				getCompleteRuleDetails();					
				toResultStrings("RETURNSTATE", "USER", "");
				} catch(Exception ex) {	
				  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:execute method  - saveTrafficUserProfile ", ex);
				}
				
			} else if(state.equalsIgnoreCase("saveTrafficHostProfile")) {
				//save the host profile
				saveCompleteRuleDetails();
				String profileName = req.getParameter("profileName");												
				// A missing profileName saves nothing, but the page is still redrawn.
				if(profileName != null) {
					if(oe == null) {
						//profile must be saved to local lists
						HostCondition tempProfile = new HostCondition(tempRule.hc);
						tempProfile.HostDesc = profileName;
						RuleHandler.trafficServerProfilesList.add(tempProfile);
					} else {
						saveTrafficHostProfile(profileName,oe,tempRule.hc);
					}
				}
				getCompleteRuleDetails();
				toResultStrings("RETURNSTATE", "SERVER", "");
			} else if(state.equalsIgnoreCase("saveTrafficServiceProfile")) {
				//save the service profile
				saveCompleteRuleDetails();
				String profileName = req.getParameter("profileName");												
				if(profileName != null) {
					if(oe == null) {
						//profile must be saved to local lists
						ServiceCondition tempProfile = new ServiceCondition(tempRule.sc);
						tempProfile.m_sDescpn = profileName;
						RuleHandler.trafficServiceProfilesList.add(tempProfile);
					} else {
						saveTrafficServiceProfile(profileName,oe,tempRule.sc);
					}
				}
				getCompleteRuleDetails();
				toResultStrings("RETURNSTATE", "SERVICE", "");
			} else if(state.equalsIgnoreCase("saveTrafficActionProfile")) {
				//save the action profile
				saveCompleteRuleDetails();												
				String profileName = req.getParameter("profileName");
				if(profileName != null) {
					if(oe == null) {
						VpnAction tempProfile = new VpnAction(tempRule.va);
						tempProfile.ActionDesc= profileName;
						RuleHandler.trafficActionProfilesList.add(tempProfile);						
					} else {
						saveTrafficActionProfile(profileName,oe,tempRule.va);
					}
				}
				getCompleteRuleDetails();
				toResultStrings("RETURNSTATE", "ACTION", "");
				
			} else if(state.equalsIgnoreCase("TrafficUserProfileSelected")) {
				//read selected profile
				saveCompleteRuleDetails();
				// Replaces the user condition of tempRule with the named profile; see
				// getUserProfileDetails.
				String profileName = req.getParameter("profileName");												
 				getUserProfileDetails(oe,profileName);
 				getCompleteRuleDetails();
 				toResultStrings("RETURNSTATE", "USER", "");
			} else if(state.equalsIgnoreCase("TrafficServerProfileSelected")) {	
				//read selected profile
				saveCompleteRuleDetails();
				String profileName = req.getParameter("profileName");
				getServerProfileDetails(oe,profileName);
				getCompleteRuleDetails();
				toResultStrings("RETURNSTATE", "SERVER", "");	
			} else if(state.equalsIgnoreCase("TrafficServiceProfileSelected")) {
				//read selected profile
				saveCompleteRuleDetails();
				String profileName = req.getParameter("profileName");
				getServiceProfileDetails(oe,profileName);
				getCompleteRuleDetails();
				toResultStrings("RETURNSTATE", "SERVICE", "");														
			} else if(state.equalsIgnoreCase("TrafficActionProfileSelected")) {	
				//read selected profile
				saveCompleteRuleDetails();
				String profileName = req.getParameter("profileName");

				getActionProfileDetails(oe,profileName);
				getCompleteRuleDetails();
				toResultStrings("RETURNSTATE", "ACTION", "");
				
				
			} else if (state.equalsIgnoreCase("DefaultRuleActionSelected")) {
				// A missing choice returns at once, so neither the default rule nor the page
				// output changes.
				String encryptionType = req.getParameter("DefaultRuleEncryptionType");
				if(encryptionType == null)
					return true;
				setDefaultRuleAction(encryptionType);
				ShowForm(resultStrings);
				clearValues();
			}							
		return bReturn;
	}
	/**
	 * Writes one set of keys per rule, numbered from 0 in list order, for example RuleDesc.0 and
	 * RuleDesc.1 for two rules, with ElementVector.Count = 2. It then shows the default rule's
	 * action. An action other than the three handled values leaves DefaultRuleEncryption and
	 * DefaultRuleActionDisplay unset.
	 */
	public void ShowForm(Properties resultStrings) {
				/* Rule Display Initial */
				Enumeration enumeration = RulesList.elements() ;    					
				RuleCount=0;
				while (enumeration.hasMoreElements()) {
					RuleClass rc = (RuleClass)enumeration.nextElement();
					resultStrings.put("RuleEnable."+RuleCount, Integer.toString(rc.ruleEnabled));
					resultStrings.put("User."+RuleCount,rc.uc.getUser());
					resultStrings.put("RuleDesc."+RuleCount, rc.ruleDesc);
					resultStrings.put("HostDesc."+RuleCount,rc.hc.getHost());
					resultStrings.put("ServiceDesc."+RuleCount,rc.sc.getService());					
					resultStrings.put("ActionDesc."+RuleCount,rc.va.getAction());
					RuleCount++;
				}		
				resultStrings.put("ElementVector.Count",Integer.toString(RuleCount));
				//Now must display the default rule's action
				RuleClass defaultRule = getDefaultRule(RulesList);
				if(defaultRule != null) {
					if(defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_ALLOW_ENCRYPTED) {
						resultStrings.put("DefaultRuleEncryption","Encrypt");
						resultStrings.put("DefaultRuleActionDisplay","ENC:3DES,AUTH:HMAC-MD5");
					} else if (defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED) {
						resultStrings.put("DefaultRuleEncryption","Bypass");
						resultStrings.put("DefaultRuleActionDisplay",eMFrameUtils.getLocalizedString("VpnResources", "String.Bypass", VpnConfigUtil.getTaskContext()));
					}	else if (defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_DENY) {
						resultStrings.put("DefaultRuleEncryption","Deny");
						resultStrings.put("DefaultRuleActionDisplay",eMFrameUtils.getLocalizedString("VpnResources", "String.EncryptionDeny", VpnConfigUtil.getTaskContext()));
					 }	
				}
	}
	/**
	 * Returns true when another rule already has tempRule's description, ignoring case. When
	 * editing, a name equal to the saved rule's name, ignoring case, returns false at once; for
	 * example renaming "Web" to "web" is allowed even though "Web" is still in the list.
	 */
	private boolean checkDuplicateNaming() {
		//when add rule, check name with all the remaining ruleNames,
		//when edit rule, an unchanged name is not a duplicate
		Enumeration enumeration;
		String ruleName = tempRule.ruleDesc;
		
		enumeration = RulesList.elements();    					
		String savedRuleDesc = new String("");
		if(savedRule!= null) {
			savedRuleDesc = savedRule.ruleDesc;
		}
		
		if(ruleName.equalsIgnoreCase(savedRuleDesc)) 
			return false; //no change when editing
		else 
			while (enumeration.hasMoreElements()) {
				RuleClass rc = (RuleClass)enumeration.nextElement();

				if(rc.ruleDesc.equalsIgnoreCase(ruleName)) {  //fail
					return true;
				}	
			}
			return false;
	}
	/**
	 * This method copies the rule selected in the http request
	 * into the temporary rule and the temp variables
	 */
	private void getRuleDetails() {
		ruleIndex = Integer.parseInt(req.getParameter("CheckedIndex"));
		//save rule number
		savedRule = (RuleClass)RulesList.elementAt(ruleIndex);				//Get Rule Defn from DS/local vector          	
		tempRule = new RuleClass(savedRule);                  //Rule information to be placed into temporary variables
		tempRule.getValues();
		toResultStrings("RuleDesc",tempRule.ruleDesc," ");
		toResultStrings("RuleEnable",Integer.toString(tempRule.ruleEnabled),"0");
		//temp vars
		ruleDesc = tempRule.ruleDesc;
		ruleEnabled = tempRule.ruleEnabled;
		
		userDesc = tempRule.uc.UserDesc;
		userAppliesTo = tempRule.uc.isAnyUser() ? new String("1"):new String("2");		
		serverDesc = tempRule.hc.HostDesc;
		serverAppliesTo = tempRule.hc.getAnyHost() ? new String("1"):new String("0");                                
		serviceDesc = tempRule.sc.m_sDescpn;
		serviceProtocol = tempRule.sc.getServiceProtocol() ? new String("0") : Integer.toString(tempRule.sc.getProtocolSuite());
	}
	
	//read rule definition values from the request
	private void saveRuleDefinition() {
		if(req.getParameter("RuleDescription") == null) 
			return;
		try{		
			// An unchecked box sends no RuleEnabled; new String(null) then throws
			// NullPointerException and the rule is stored as disabled (0).
			tempstring = new String(req.getParameter("RuleEnabled"));
			ruleEnabled = Integer.parseInt(tempstring);
		} catch(NullPointerException ex) {
			 ruleEnabled = 0;  //not enabled
		}	

		ruleDesc = req.getParameter("RuleDescription");
	}
	/**
	 * This method is used to modify the table shown on
	 * rules list page/
	 * @param action Move Up/Move Down/Delete
	 */
	private void modifyTable(String action) {
		int index = Integer.parseInt(req.getParameter("CheckedIndex"));

		int size = RulesList.size();
		RuleClass rc =  new RuleClass ((RuleClass)RulesList.elementAt(index));
		RuleClass prevObj =null;
		if(action.equals("TRDelete")) {
		
			// Only rules already in the directory need a delete there; their old order identifies
			// the entry.
			if(rc.isInDS()) 
				deleteList.add(new Integer(rc.oldRuleOrder));
			try {
			//renumber the following rules, except the default rule
				for(int i =index+1; i<size; i++) {
					RuleClass tmpRule = (RuleClass)RulesList.elementAt(i);
					if(tmpRule.getRuleOrder() != TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_ORDER) {
						tmpRule.setRuleOrder(i-1);
						tmpRule.setModified();
					}	
				}
			} catch(Exception ex) {	
			  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:modiyTable method", ex);
			}
			RulesList.removeElementAt(index);
	
			
		} else
		{
		// Move: the copied rule is removed and reinserted one place away. Example, move up at
		// index 2 in [A, B, C]: remove C to get [A, B], insert at 1 to get [A, C, B], C gets order
		// 1, and the rule now at index 2 (B) gets order 2.
		RulesList.removeElementAt(index);
		rc.setModified();
			if(action.equals("TRMoveUp")) {
				rc.setRuleOrder(index-1);
				RulesList.insertElementAt(rc,index - 1);
				try{
				// resultStrings is null until execute has run; the catch ignores that. The key
				// tells the page which row to keep selected.
				resultStrings.put("CheckedRuleIndex",Integer.toString(index - 1));	
				}catch(Exception e) {}
			}
			else if(action.equals("TRMoveDown")) {
				RulesList.insertElementAt(rc,index + 1);
				rc.setRuleOrder(index+1);
				try{
				resultStrings.put("CheckedRuleIndex",Integer.toString(index + 1));	
				}catch(Exception e) {}
			}
			// The neighbour that now sits at the original index takes that index as its order,
			// which finishes the swap of orders.
			RuleClass ruleClass = (RuleClass)RulesList.elementAt(index);						
			ruleClass.setRuleOrder(index);
			ruleClass.setModified();
		}
	}
	/**
	 * A missing usertype means any user ("1"); the description is always reset to "User".
	 */
	private void saveUserDefinition() {
			userDesc = "User";
			try {
			userAppliesTo = new String(req.getParameter("usertype"));
			} catch (NullPointerException e){
			userAppliesTo = new String("1");
			}
			tempRule.uc.setAnyUser(userAppliesTo.equals("1"));
			tempRule.addUser(userAppliesTo.equals("1"), userDesc);
			prevAnyUser = userAppliesTo.equals("1");
		
	}
	/**
	 * Lists the user entries: type 1 rows show the user name, and type 4 rows show the certificate
	 * subject and alternative name with CertUserFlag "true". Entries of other types still advance
	 * the count, so their numbers have no keys. LDAP groups follow under their own count, which is
	 * 0 when the group vector is null.
	 */
	private void ListUsers() {                                                  
		resultStrings.put("userDesc",tempRule.uc.UserDesc);
		toResultStrings("userApplies", tempRule.uc.isAnyUser() ? "1" : "2","1");
		int usercount=0;
		Serverit = tempRule.uc.m_elementList.iterator(); 
	    for(;Serverit.hasNext() ;usercount++)  {
			Object o = Serverit.next();
			
	    	switch (tempRule.uc.getType(o)) {
	    		case 1: // user name
					resultStrings.put("UserName."+usercount, tempRule.uc.getUserName(o));				
					resultStrings.put("CertUserFlag."+usercount,"false");
					break;
	    		case 4: // certificate user
					resultStrings.put("UserName."+usercount, tempRule.uc.getCertName(o));				
					resultStrings.put("AltName."+usercount, tempRule.uc.getAltName(o));
					resultStrings.put("CertUserFlag."+usercount,"true");
					break;
				default:
					break;
			}
		
		}
		resultStrings.put("UserCount",Integer.toString(usercount));
		usercount = 0;
		if(tempRule.uc.ldapRemoteAuthGroups != null) {
			usercount = tempRule.uc.ldapRemoteAuthGroups.size();
			for(int i=0 ; i<usercount; i++) {
				resultStrings.put("LdapGroupName."+i, tempRule.uc.ldapRemoteAuthGroups.elementAt(i));
			}
		}
		resultStrings.put("LdapGroupNameCount",Integer.toString(usercount));
	}
	/**
	 * Missing parameters leave a field empty. The alternative name is read only when
	 * AltNameEnabled is "1", and a missing AltNameEnabled throws before typelist is read, so the
	 * name type also stays empty.
	 */
	private void saveCertificateDefinition() {
			String subjectName = new String("");
			String altName = new String("");
			String altNameType = new String("");
			
			try {
				
				subjectName = new String(req.getParameter("SubjectName"));
				
			} catch (NullPointerException ex) {
			}
			try {
					if((req.getParameter("AltNameEnabled")).equals("1")) {  //only when enabled
						altName = new String(req.getParameter("emaildns"));						
					} 
					altNameType = new String(req.getParameter("typelist"));						
			} catch (NullPointerException ex) {				
			}

			tempRule.addUserList(subjectName,altNameType,altName);
			
	}
	private void refreshCertificatePage() {
		toResultStrings("SubEnable",req.getParameter("SubjNameEnabled"),"0");
		toResultStrings("SubName",req.getParameter("SubjectName"),"");
		toResultStrings("AltEnable",req.getParameter("AltNameEnabled"),"0");
		toResultStrings("EmailDns",req.getParameter("emaildns"),"");
		toResultStrings("AddAn",req.getParameter("AddAnother"),"0");
		toResultStrings("Type",req.getParameter("typelist"),"Email");			
		toResultStrings("Edit","false","false");		
	}
	/**
	 * options holds subject name at 1, alternative name at 2 and name type at 3. The enable flags
	 * are set to "1" only for non-empty values, and Edit carries the user index for the later
	 * change. Any failure, such as a bad index, is logged and leaves the output as it was.
	 */
	private void getCertificateDetails() {
			try{
				int index = Integer.parseInt(req.getParameter("checkedUserIndex"));
				options = tempRule.getCertificateValues(index);
				toResultStrings("SubName",options[1],"");
				if(options[1] != null && !options[1].equals("")) {
					toResultStrings("SubEnable","1","0");

				}
				toResultStrings("EmailDns",options[2],"");
				if(options[2] !=null && !options[2].equals("")) {
					toResultStrings("AltEnable","1","0");
				}
				toResultStrings("Type",options[3],"Email");
				toResultStrings("Edit",Integer.toString(index),"false");

			} catch(Exception ex){
				 VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:getCertificateDetails method", ex);
			}
	}

	
	/**
	 * Unlike adding, the subject name here is read only when SubjNameEnabled is "1". The index
	 * overload of addUserList applies the values to the entry at EditUser.
	 */
	private void modifyCertificateDetails() {
			String subjectName = new String("");
			String altName = new String("");
			String altNameType = new String("");
				
			int index = Integer.parseInt(req.getParameter("EditUser"));		
			try {
				if(req.getParameter("SubjNameEnabled").equals("1")) {
					subjectName = new String(req.getParameter("SubjectName"));
				} 
			} catch (NullPointerException ex) {				
			}		
			try {
					if((req.getParameter("AltNameEnabled")).equals("1")) {  //only when enabled
						altName = new String(req.getParameter("emaildns"));						
					} 
					altNameType = new String(req.getParameter("typelist"));							
			} catch (NullPointerException ex) {				
			}							
			tempRule.addUserList(subjectName,altNameType,altName,index);		
	}

	/**
	 * Lists host entries under numbered keys: masked networks give IPVector and IPMask, ranges
	 * give IPVector and IPEnd. Other types get only a HostType label.
	 */
	private void ListServers() {
		toResultStrings("ServerDesc",serverDesc,"");
		toResultStrings("ServerApplies",Integer.toString(tempRule.hc.getAnyHost()? 1 : 0),"1");
		Object o;
		Serverit = tempRule.hc.m_hostList.iterator();
		ServerCount=0;
	            while(Serverit.hasNext()) {
				o = Serverit.next();
				resultStrings.put("HostType."+ServerCount,serverTypes[tempRule.hc.getType(o)]);						

				switch(tempRule.hc.getType(o)) {
					case HostCondition.TYPE_MASKED_IP: // network address and mask
					resultStrings.put("IPVector."+ServerCount, tempRule.hc.getIpAddress(o));					
					resultStrings.put("IPMask."+ServerCount, tempRule.hc.getIpAddressMask(o));
					break;
				case HostCondition.TYPE_IP_RANGE: // address range
					resultStrings.put("IPVector."+ServerCount,tempRule.hc.getIpAddressStart(o));
					resultStrings.put("IPEnd."+ServerCount,tempRule.hc.getIpAddressEnd(o));
					break;

				}				
				ServerCount++;
			}	
			
			resultStrings.put("IPVectorCount",Integer.toString(ServerCount));
	}


    /**
     * The form sends each address as four octet fields; the last argument is true for network plus
     * mask and false for start plus end. Any other type adds nothing. A missing or non-numeric
     * field throws NumberFormatException.
     */
    private void addNewHost(String hostType) {        
		switch(Integer.parseInt(hostType)) {
				case HostCondition.TYPE_MASKED_IP:
					tempRule.addToList(Integer.parseInt(req.getParameter("StartIP1")),Integer.parseInt(req.getParameter("StartIP2")),	
									   Integer.parseInt(req.getParameter("StartIP3")),Integer.parseInt(req.getParameter("StartIP4")),
									   Integer.parseInt(req.getParameter("MaskIP1")),Integer.parseInt(req.getParameter("MaskIP2")),					
									   Integer.parseInt(req.getParameter("MaskIP3")),Integer.parseInt(req.getParameter("MaskIP4")),true); 
					break;
				case HostCondition.TYPE_IP_RANGE:
					tempRule.addToList(Integer.parseInt(req.getParameter("StartIP1")),Integer.parseInt(req.getParameter("StartIP2")),	
									   Integer.parseInt(req.getParameter("StartIP3")),Integer.parseInt(req.getParameter("StartIP4")),
									   Integer.parseInt(req.getParameter("EndIP1")),Integer.parseInt(req.getParameter("EndIP2")),					
									   Integer.parseInt(req.getParameter("EndIP3")),Integer.parseInt(req.getParameter("EndIP4")),false);
					break;
            						  					  
		 }						  
    }
	
	/**
	 * A missing servertype means any host ("1"); the description is always reset to "Server".
	 */
	private void saveServerDefinition() {
			serverDesc = "Server";
			try {
				serverAppliesTo = new String(req.getParameter("servertype"));
			} catch (NullPointerException e){
			serverAppliesTo = new String("1");
			}
	
			tempRule.addHost(serverAppliesTo.equals("1"), serverDesc);
			prevAnyHost = serverAppliesTo.equals("1");
	}


	private void getServerEntry() {
		options = tempRule.hc.getServerEntry(Integer.parseInt(req.getParameter("checkedHostIndex")));
		toResultStrings("HostType", options[0], "0");
		switch(Integer.parseInt(options[0])) {
			case HostCondition.TYPE_MASKED_IP: // network address and mask
				StringTokenizer ipInfo = new StringTokenizer(options[1], ". ");
				int I=0;
				while(ipInfo.hasMoreTokens()) {
					toResultStrings("startIP."+I, ipInfo.nextToken(),"0");
					I++;
				}
				StringTokenizer maskInfo = new StringTokenizer(options[2], ". ");
				int J=0;
				while(maskInfo.hasMoreTokens()) {
					toResultStrings("maskIP."+J, maskInfo.nextToken(),"0");
					J++;
				}				
				break;
			case HostCondition.TYPE_IP_RANGE: // address range
				StringTokenizer start = new StringTokenizer(options[1], ". ");				
				int k=0;
				while(start.hasMoreTokens()) {
					toResultStrings("startIP."+k, start.nextToken(),"0");
					k++;
				}
				StringTokenizer end = new StringTokenizer(options[2], ". ");				
				int l=0;
				while(end.hasMoreTokens()) {
					toResultStrings("endIP."+l, end.nextToken(),"0");
					l++;
				}
				break;
			

		}
		toResultStrings("Edit",req.getParameter("checkedHostIndex"),"false");									
	}


	private void modifyServerEntry() {
		String[] modifiedOptions = new String[9];
		int index = Integer.parseInt(req.getParameter("EditHost"));
		modifiedOptions[0] = new String(req.getParameter("hostType"));
		boolean modified = false;
		switch(Integer.parseInt(modifiedOptions[0])) {
			case HostCondition.TYPE_MASKED_IP:  //only start and Mask will change
				for(int k = 1; k<=4; k++) {					
					modifiedOptions[k] = new String(req.getParameter("StartIP"+k));				
				}
				if(modifiedOptions[0].equals(options[0])) {
					if(!options[1].equals(new String(modifiedOptions[1]+"."+modifiedOptions[2]+"."+modifiedOptions[3]+"."+modifiedOptions[4])))
						modified = true;
				} else modified = true;

				for(int k = 1; k<=4; k++) {
					modifiedOptions[k+4] = new String(req.getParameter("MaskIP"+k));				
				}
				if(modifiedOptions[0].equals(options[0])) {
					if(!options[2].equals(new String(modifiedOptions[5]+"."+modifiedOptions[6]+"."+modifiedOptions[7]+"."+modifiedOptions[8])))
						modified = true;
				} else modified = true;

				break;
			case HostCondition.TYPE_IP_RANGE:   //only start and end ip will change
				for(int k = 1; k<=4; k++) {					
					modifiedOptions[k] = new String(req.getParameter("StartIP"+k));				
				}
				if(modifiedOptions[0].equals(options[0])) {
					if(!options[1].equals(new String(modifiedOptions[1]+"."+modifiedOptions[2]+"."+modifiedOptions[3]+"."+modifiedOptions[4])))
						modified = true;
				} else modified = true;

				for(int k = 1; k<=4; k++) {
					modifiedOptions[k+4] = new String(req.getParameter("EndIP"+k));				
				}
				if(modifiedOptions[0].equals(options[0])) {
					if(!options[2].equals(new String(modifiedOptions[5]+"."+modifiedOptions[6]+"."+modifiedOptions[7]+"."+modifiedOptions[8])))
						modified = true;
				} else modified = true;

				break;
		}
		if(modified) {
			tempRule.hc.modifyServerEntry(index,modifiedOptions);
		}
	}



	/**
	 * Removes the host entry chosen by checkedHostIndex from the working rule.
	 */
	private void deleteServerRow() {
		int index = Integer.parseInt(req.getParameter("checkedHostIndex"));
		tempRule.removeServerEntry(index);
	}
	/**
	 * ProtocolType codes: "0" any protocol with defaults, "2" TCP defaults, "1" user-defined IP
	 * protocol. For "1", IPProtocol value 2 means the number comes from OtherIPProtocol. Only
	 * protocol 6 (TCP) reads ports, where value 3 means the typed port number is used. Example:
	 * IPProtocol 2 with OtherIPProtocol 17 gives protocol 17 and default ports.
	 */
	private void saveServiceDefinition() {
			serviceDesc = "Service";
			try {
				serviceProtocol = new String(req.getParameter("ProtocolType"));
			} catch (NullPointerException e){
			serviceProtocol = new String("0");
			}
			tempRule.addService(serviceProtocol.equals("0"), serviceDesc);
			prevAnyService = serviceProtocol.equals("0");	//anyservice protocol true if servicProtocol = "0"			
			tempRule.sc.setProtocolSuite(Integer.parseInt(serviceProtocol));
			if(serviceProtocol.equals("0")) {
				tempRule.sc.setDefaultValues();	//defaults for any protocol
			} 
			if(serviceProtocol.equals("2")) { 
				tempRule.sc.setDefaultsForTCP();
			}
			if(!(serviceProtocol.equals("0"))) {  //if any protocol 0, else..
							
				tempRule.sc.setProtocolSuite(Integer.parseInt(serviceProtocol));
				if(serviceProtocol.equals("1")) {
					//selected user defined ip protocol
					int protocol = Integer.parseInt(req.getParameter("IPProtocol"));
					if(protocol == 2) { //if 2 then other and not 2
						protocol = Integer.parseInt(req.getParameter("OtherIPProtocol"));			
					}
					tempRule.sc.setIPProtocol(protocol);
					if(protocol == 6) {
					//if IPProtocol is 6 (TCP) then saving for port source and destn req. 
						int source = Integer.parseInt(req.getParameter("SourcePort"));
						if(source != 3) //3 means a port number was entered
  	   						tempRule.sc.setSource(source);
						else 
							tempRule.sc.setSource(Integer.parseInt(req.getParameter("SourcePortNo")));

						int destn = Integer.parseInt(req.getParameter("DestPort"));
						if(destn != 3) //3 means a port number was entered
  	   						tempRule.sc.setDestn(destn);
						else 
							tempRule.sc.setDestn(Integer.parseInt(req.getParameter("DestPortNo")));
					} else
						tempRule.sc.setDefaultsForPorts();
				}
			}
	}


	/**
	 * Shows the working rule's service values, with -1 for ports that are not set.
	 */
	private void getServiceDetails() {
		toResultStrings("ServiceDesc",serviceDesc,"");
		toResultStrings("ServiceProtocol",Integer.toString(tempRule.sc.getProtocolSuite()),"0");
		toResultStrings("IpProtocol",Integer.toString(tempRule.sc.getIPProtocol()),"0");
		toResultStrings("SourcePort",Integer.toString(tempRule.sc.getSource()),"-1");
		toResultStrings("DestPort",Integer.toString(tempRule.sc.getDestn()),"-1");
	}
	/**
	 * Reads ActionType and fills the working rule's action in tunnel mode. Deny and bypass store
	 * only the action. Encrypt also stores key lifetimes, -1 when left blank, and replaces the
	 * list with the one encryption and authentication pair sent. Any exception, such as a missing
	 * ActionType, is logged; by then only ActionDesc has changed.
	 */
	private void saveActionDefinition() {
		try {
			int typeOfAction = vpnAction;  //temporary var to store the initial value of the m_VpnAction
			actionDesc = "Action";	
			tempRule.va.ActionDesc = new String(actionDesc);
			
			vpnAction = Integer.parseInt(req.getParameter("ActionType"));
			tempRule.va.setVpnMode(VpnAction.VPN_MODE_TUNNEL);

			switch(vpnAction) {
			case VpnAction.VPN_ACTION_DENY:
			case VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED:
				tempRule.addAction(vpnAction);
				tempRule.addActionDesc(actionDesc);
				break;
			case VpnAction.VPN_ACTION_ALLOW_ENCRYPTED:

				// -1 marks a lifetime the user left blank.
				int keyLifeTime = -1;
				int keyLifeData = -1;

				String sLTime = req.getParameter("TextLimitByTime");
				String sLData = req.getParameter("TextLimitByData");

				if(sLTime !=null && sLTime.trim().length() != 0) {
					keyLifeTime = VpnConfigUtil.keyLifeSeconds(sLTime, KEY_LIFE_TIME_BY_TIME_DEFAULT);
				} 
				if(sLData != null && sLData.trim().length() != 0) {
					int nLData = Integer.parseInt(sLData.trim());
		   	   		keyLifeData = nLData;
				} 					

				tempRule.addAction(vpnAction,keyLifeTime,keyLifeData);
				tempRule.addActionDesc(actionDesc);
				//clear the list before adding so that no duplicates are added
				tempRule.cleanEAList();
				String encryptionType;	
				encryptionType = req.getParameter("EncryptionType");			//get the encryption
				String authenticationType;                                         //get the authentication
				authenticationType = req.getParameter("AuthenticationType");
				tempRule.addEAList(encryptionType,authenticationType);
				break;					
			}
		} catch(Exception e) {	
		  VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveActionDefinition method", e);
		}
	}

	/**
	 * For encrypted actions, key time is shown in minutes (getKeyLifeSeconds() / 60, so 900
	 * seconds shows as 15). Pairs are listed up to the length of the authentication list, so the
	 * encryption list must be at least as long. The first pair is also shown under the plain
	 * Encryption and Authentication keys.
	 */
	private void getActionDetails() {
			toResultStrings("Action", Integer.toString(tempRule.va.m_vpnAction), "0");
			toResultStrings("ActionDesc", tempRule.va.ActionDesc, " ");
			toResultStrings("ActionMode", Integer.toString(tempRule.va.getVpnMode()), "1");  	
			if(tempRule.va.m_vpnAction == VpnAction.VPN_ACTION_ALLOW_ENCRYPTED) { // encrypt
				
				int I = 0;
				toResultStrings("KeyTime",Integer.toString(tempRule.va.getKeyLifeSeconds() / 60),"0");
				toResultStrings("KeyData",Integer.toString(tempRule.va.getKeyLifeData()),"0");
				String[] authList = tempRule.va.getAuthList();
				String[] encryList = tempRule.va.getEncryptionList();
				for(;I < authList.length; I++) {
					toResultStrings ("Encryption."+I , encryList[I],"");
					toResultStrings ("Authentication."+I, authList[I],"");
				}
				toResultStrings("EncryptionList.Count",Integer.toString(I),"5");	
				
				if(encryList != null && encryList.length > 0){
					if(encryList[0] != null)
						toResultStrings("Encryption", encryList[0], "");
				} 
				if(authList != null && authList.length > 0) {
					if(authList[0] != null)
						toResultStrings("Authentication", authList[0], "");					
				}	
			}
		
	}

	private void getEncryptionDetails() {
		int editIndex = Integer.parseInt(req.getParameter("CheckedIndex"));
		options = tempRule.getEncryptionOption(editIndex);
		toResultStrings("Encryption", options[0], "NULL");
		toResultStrings("Authentication", options[1], "NULL");
		toResultStrings("Edit", Integer.toString(editIndex), "false");		
	}


	private void modifyEncryptionOptions() {
		String[] modifiedOptions = new String[2];
		modifiedOptions[0] = new String(req.getParameter("EncryptionType"));
		
		modifiedOptions[1] = new String(req.getParameter("AuthenticationType"));		
		boolean modified = false;
		int editIndex = Integer.parseInt(req.getParameter("Edit"));
		if(!modifiedOptions[0].equals(options[0]) || !modifiedOptions[1].equals(options[1])) {
			modified = true;
		}
		if(modified) {
			tempRule.va.changeEncryptionEntry(editIndex,modifiedOptions[0],modifiedOptions[1]);		
		}
	}


	private void deleteActionRow() {
		int index = Integer.parseInt(req.getParameter("CheckedIndex"));
		tempRule.removeEAEntry(index);
	}
	/**
	 * Resets only the host, service and action fields; rule description, enabled flag and user
	 * fields are left for the next add or edit to set.
	 */
	private void clearValues() {
		serverDesc = new String("Server");
		serverAppliesTo = new String("1");	
		actionDesc = new String("Action");
		serviceDesc = new String("Service");
		serviceProtocol = new String("0");
		vpnAction = 0;
	}

	/**
	 * Properties rejects a null value with NullPointerException, so a null value, such as a
	 * missing request parameter, is stored as Def instead.
	 */
	private void toResultStrings(String Key, String value, String Def) {
		try{
			resultStrings.put(Key,value);
		} catch(NullPointerException e) {
		  resultStrings.put(Key,Def);	
		}
	}

	private String fromHTT(String param, String Def) {
		String fromHTT ;
		try { 	
			fromHTT = new String(req.getParameter(param));
		} catch (NullPointerException e) {
			fromHTT = new String(Def);
		}
		return fromHTT;
	}
    
	/**
	 * Points the wizard at the given directory object and namespace with a new RuleHandler, writes
	 * the rules, then writes every locally held profile under that object.
	 */
	public void putNDS(ObjectEntry sObject,NDSNamespace ns, NSObject scontainer) {
		oe = sObject;
		this.ns = ns;
		nsObj = nsObj;
		ruleHandler = new RuleHandler(oe,this.ns,1);
		putData();
		putNDSProfiles(sObject);
	}

	/**
	 * Writes the pending changes to the directory: rules never stored, or marked modified, go
	 * through ruleHandler.putNDSData under their old order. allRulesUpdated ends false and
	 * failedRuleNames gets the rule's description when any write fails.
	 */
	public void putData() {
		Enumeration enumeration = RulesList.elements();
		int i=0; 
		int aligner = 0;
		RuleClass ruleClass = null;
		allRulesUpdated = true;
//deal with the deleted rules first
		ruleHandler.deleteRules(deleteList);
		while (enumeration.hasMoreElements()) {			
			ruleClass = (RuleClass)enumeration.nextElement();
			//if rule exists in ds but not modified, do not add it again
			if(!ruleClass.isInDS() || ruleClass.isModified()) {
				if(!ruleHandler.putNDSData(ruleClass,ruleClass.oldRuleOrder)) {
					allRulesUpdated = false;
					failedRuleNames.add(ruleClass.ruleDesc);
				}
			} 
		i++;
		}
	}


	/**
	 * Sets the enabled flag of each rule from the given values.
	 * @param ruleEnabled enabled flags, one per rule
	 */
	public void setRuleEnabled(String[] ruleEnabled) {
		for(int i=0; i<RulesList.size(); i++) {
			RuleClass ruleClass = (RuleClass)RulesList.elementAt(i);
			ruleClass.setEnabled(ruleEnabled[i]);
		}
	}

	/**
	 * Fills resultStrings with the whole working rule and the four profile name lists;
	 * resultStrings and tempRule must already be set by execute.
	 */
	public void getCompleteRuleDetails() {
		this.getGeneralParams();					

		this.ListUsers();
		this.ListServers();	
		this.getServiceDetails();
		this.getActionDetails();
		this.getUserProfiles(oe);
		this.getServerProfiles(oe);
		this.getServiceProfiles(oe);
		this.getActionProfiles(oe);		
	}
	/**
	 * Copies every section of the submitted form into tempRule and the text fields, general
	 * section first; tempRule must exist, so an add or modify state must come before.
	 */
	public void saveCompleteRuleDetails() {
		this.saveRuleDefinition();
		this.saveUserDefinition();
		this.saveServerDefinition();
		this.saveServiceDefinition();
		this.saveActionDefinition();	
	}    	
	
	public void getGeneralParams() {
		toResultStrings("RuleDesc",ruleDesc," ");
		toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"1");			  		
	}

	/**
	 * Lists profile names from the static list when there is no directory object, otherwise names
	 * read from the User repository under oe.
	 */
	private void getUserProfiles(ObjectEntry oe) {
		if(oe == null) {
			//read the profiles from local list
			resultStrings.put("UserProfilesCount", Integer.toString(RuleHandler.trafficUserProfilesList.size()));
			for(int i=0; i < RuleHandler.trafficUserProfilesList.size(); i++)
				resultStrings.put("UserProfileNames."+i, ((UserCondition)RuleHandler.trafficUserProfilesList.elementAt(i)).UserDesc);
		} else {		
			Vector vec = new Vector(); 
			vec = ruleHandler.readProfilesFromRepository(oe,"User");
			resultStrings.put("UserProfilesCount", Integer.toString(vec.size()));
			String name;
			for(int i=0; i < vec.size(); i++) {
				name = (String)vec.elementAt(i); 
				resultStrings.put("UserProfileNames."+i, name);
			}	
		}
	}

	/**
	 * Same as getUserProfiles, for host profiles, under the Server keys.
	 */
	private void getServerProfiles(ObjectEntry oe) {
		if(oe == null) {
			//read the profiles from local list
			resultStrings.put("ServerProfilesCount", Integer.toString(RuleHandler.trafficServerProfilesList.size()));
			for(int i=0; i < RuleHandler.trafficServerProfilesList.size(); i++)
				resultStrings.put("ServerProfileNames."+i, ((HostCondition)RuleHandler.trafficServerProfilesList.elementAt(i)).HostDesc);
		} else {		
			Vector vec = new Vector(); 
			vec = ruleHandler.readProfilesFromRepository(oe,"Host");
			resultStrings.put("ServerProfilesCount", Integer.toString(vec.size()));
			String name;
			for(int i=0; i < vec.size(); i++) {
				name = (String)vec.elementAt(i); 
				resultStrings.put("ServerProfileNames."+i, name);
			}
		}							
	}

	/**
	 * Same as getUserProfiles, for service profiles.
	 */
	private void getServiceProfiles(ObjectEntry oe) {
		if(oe == null) {
			//read the profiles from local list
			resultStrings.put("ServiceProfilesCount", Integer.toString(RuleHandler.trafficServiceProfilesList.size()));
			for(int i=0; i < RuleHandler.trafficServiceProfilesList.size(); i++)
				resultStrings.put("ServiceProfileNames."+i, ((ServiceCondition)RuleHandler.trafficServiceProfilesList.elementAt(i)).m_sDescpn);
		} else {		
			Vector vec = new Vector(); 
			vec = ruleHandler.readProfilesFromRepository(oe,"Service");
			resultStrings.put("ServiceProfilesCount", Integer.toString(vec.size()));
			String name;
			for(int i=0; i < vec.size(); i++) {
				name = (String)vec.elementAt(i); 
				resultStrings.put("ServiceProfileNames."+i, name);
			}
	}												

}

	/**
	 * Same as getUserProfiles, for action profiles.
	 */
	private void getActionProfiles(ObjectEntry oe ) {
		if(oe == null) {
			//read the profiles from local list
			resultStrings.put("ActionProfilesCount", Integer.toString(RuleHandler.trafficActionProfilesList.size()));
			for(int i=0; i < RuleHandler.trafficActionProfilesList.size(); i++)
				resultStrings.put("ActionProfileNames."+i, ((VpnAction)RuleHandler.trafficActionProfilesList.elementAt(i)).ActionDesc);
		} else {		
			Vector vec = new Vector(); 
			vec = ruleHandler.readProfilesFromRepository(oe,"Action");
			resultStrings.put("ActionProfilesCount", Integer.toString(vec.size()));
			String name;
			for(int i=0; i < vec.size(); i++) {
				name = (String)vec.elementAt(i); 
				resultStrings.put("ActionProfileNames."+i, name);
			}
		}	

	}
	/**
	 * Finds or creates the Profiles container under oe, then its User Profiles repository
	 * (repository code 2). It then creates a profile named after the cleaned profile name, at
	 * "<name>.User Profiles.Profiles.<full name of oe>", and writes the condition there. Any
	 * exception is logged and the profile is not saved.
	 */
	private void saveTrafficUserProfile(String profileName, ObjectEntry oe, UserCondition uc) {
		ObjectEntry tmp = null;
		try {		
			String modProfileName= VpnConfigUtil.replaceForDotPlusEqual(profileName);	

			try {
				//look up the Profiles container
				tmp = ns.getObjectEntry("Profiles." + oe.getFullName());
				if(tmp == null) {
					//create the Profiles container
					tmp = RuleHandler.createProfilesContainer(oe);
				}
			}catch(Exception e) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficUserProfile method", e);
				tmp = RuleHandler.createProfilesContainer(oe);
			}
			
			String tempContainerName = new String("User Profiles.Profiles." + oe.getFullName());
			ObjectEntry repository;
			try {
				//check for the User Profiles repository
				repository = ns.getObjectEntry(tempContainerName);
				if(repository == null) {
					//create the User Profiles repository
					repository = RuleHandler.createProfileRepository(tmp,2);
				}
			}catch (UniqueSPIException e) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficUserProfile method", e);
				repository = RuleHandler.createProfileRepository(tmp,2);
			}
			ns.getDetails(repository);
			UserCondition.createProfile(repository,ns,modProfileName);
			String profileContainer = modProfileName + "." + tempContainerName;
			NSObject pushObj;

			ObjectEntry profile = ns.getObjectEntry(profileContainer);
			//insert rule's condition values
			uc.toLists();
			pushObj = uc.putNDS(profile,ns);
			ns.update(pushObj);
		} catch (Exception ej) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficUserProfile method", ej);
		}	
	}
	/**
	 * Same steps as saveTrafficUserProfile for hosts (repository code 0); the repository is looked
	 * up again by name after any creation.
	 */
	private void saveTrafficHostProfile(String profileName, ObjectEntry oe, HostCondition hc) {
		ObjectEntry tmp = null;
		try {			
			String modProfileName= VpnConfigUtil.replaceForDotPlusEqual(profileName);	

			try {
				//look up the Profiles container
				tmp = ns.getObjectEntry("Profiles." + oe.getFullName());
				if(tmp == null) {
					//create the Profiles container
					tmp = RuleHandler.createProfilesContainer(oe);
				}
			}catch(Exception e) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficHostProfile method", e);
				tmp = RuleHandler.createProfilesContainer(oe);
			}
			String tempContainerName = new String("Host Profiles.Profiles." + oe.getFullName());
			try {
				//check for the Host Profiles repository
				if(ns.getObjectEntry(tempContainerName) == null) {
					//create the Host Profiles repository
					RuleHandler.createProfileRepository(tmp,0);
				}
			}catch (UniqueSPIException e) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficHostProfile method", e);
				RuleHandler.createProfileRepository(tmp,0);
			}
			ObjectEntry repository = ns.getObjectEntry(tempContainerName);
			ns.getDetails(repository);
			HostCondition.createProfile(repository,ns,modProfileName);
			String profileContainer = modProfileName + "." + tempContainerName;
			NSObject pushObj;

			ObjectEntry profile = ns.getObjectEntry(profileContainer);
			//insert rule's condition values
			hc.toLists();
			pushObj = hc.putNDS(profile,ns);
			ns.update(pushObj);
		} catch (Exception ej) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficHostProfile method", ej);
		}	
	}
	/**
	 * Same steps for service profiles (repository code 1); the condition is written without a
	 * toLists call.
	 */
	private void saveTrafficServiceProfile(String profileName, ObjectEntry oe, ServiceCondition sc) {
		ObjectEntry tmp = null;
		try {
			String modProfileName= VpnConfigUtil.replaceForDotPlusEqual(profileName);	

			try {				
				//look up the Profiles container
				tmp = ns.getObjectEntry("Profiles." + oe.getFullName());
				if(tmp == null) {
					//create the Profiles container
					tmp = RuleHandler.createProfilesContainer(oe);
				}
			}catch(Exception e) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficServiceProfile method", e);
				tmp = RuleHandler.createProfilesContainer(oe);
			}
			
			String tempContainerName = new String("Service Profiles.Profiles." + oe.getFullName());
			try {
				//check for the Service Profiles repository
				if(ns.getObjectEntry(tempContainerName) == null) {
					//create the Service Profiles repository
					RuleHandler.createProfileRepository(tmp,1);
				}
			}catch (UniqueSPIException e) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficServiceProfile method", e);
				RuleHandler.createProfileRepository(tmp,1);
			}
			ObjectEntry repository = ns.getObjectEntry(tempContainerName);
			ns.getDetails(repository);
			ServiceCondition.createServiceProfile(repository,ns,modProfileName);
			String profileContainer = modProfileName + "." + tempContainerName;
			NSObject pushObj;

			ObjectEntry profile = ns.getObjectEntry(profileContainer);
			//insert rule's condition values
			pushObj = sc.putNDS(profile,ns);
			ns.update(pushObj);
		} catch (Exception ej) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficServiceProfile method", ej);
		}
	}	
	/**
	 * Same steps for action profiles (repository code 3).
	 */
	private void saveTrafficActionProfile(String profileName, ObjectEntry oe, VpnAction va) {
		ObjectEntry tmp = null;
		try {	
		String modProfileName= VpnConfigUtil.replaceForDotPlusEqual(profileName);	
			
		try {				
			//look up the Profiles container
			tmp = ns.getObjectEntry("Profiles." + oe.getFullName());
			if(tmp == null) {
				//create the Profiles container
				tmp = RuleHandler.createProfilesContainer(oe);
			}
		}catch(Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficActionProfile method", e);
			tmp = RuleHandler.createProfilesContainer(oe);
		}

		String tempContainerName = new String("Action Profiles.Profiles." + oe.getFullName());
		try {
			//check for the Action Profiles repository
			if(ns.getObjectEntry(tempContainerName) == null) {
				//create the Action Profiles repository
				RuleHandler.createProfileRepository(tmp,3);
			}
		}catch (UniqueSPIException e) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficActionProfile method", e);
			RuleHandler.createProfileRepository(tmp,3);
		}
		ObjectEntry repository = ns.getObjectEntry(tempContainerName);
		ns.getDetails(repository);
		VpnAction.createActionProfile(repository,ns,modProfileName);
		String profileContainer = modProfileName + "." + tempContainerName;
		NSObject pushObj;

		ObjectEntry profile = ns.getObjectEntry(profileContainer);
		//insert rule's action values
		pushObj = va.putNDS(profile,ns);
		ns.update(pushObj);
	} catch (Exception ej) {
		VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:saveTrafficActionProfile method", ej);
	}
}

	/**
	 * Without a directory object, takes the first local profile whose name matches, ignoring case,
	 * and builds a new UserCondition from it rather than using the list element. Otherwise it
	 * reads the profile from the directory by its cleaned name; on failure tempRule.uc is left
	 * unchanged.
	 */
	private void getUserProfileDetails(ObjectEntry oe , String profileName) {
		if(oe == null) {
			//read from local Vector
			UserCondition uc = null;
			String userProfileName = "";
			for(int i=0; i<RuleHandler.trafficUserProfilesList.size(); i++) {
				if( ((UserCondition)RuleHandler.trafficUserProfilesList.elementAt(i)).UserDesc.equalsIgnoreCase(profileName)) {
					uc = new UserCondition((UserCondition)RuleHandler.trafficUserProfilesList.elementAt(i));
					break;
				}
			}	
			tempRule.uc = uc;
		} else {		
			String removeForbiddenCharsProfileName = VpnConfigUtil.replaceForDotPlusEqual(profileName);
			String userProfileName = new String(removeForbiddenCharsProfileName + ".User Profiles.Profiles." + oe.getFullName());

			try {
				ObjectEntry tmp = ns.getObjectEntry(userProfileName);
				UserCondition readUserProfile = new UserCondition(tmp);
				readUserProfile.toHTT();				
				tempRule.uc = readUserProfile;
			} catch (Exception ej) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:getUserProfileDetails method", ej);
				VpnConfigUtil.log("Unable to load User Profile ");
			}
		}

	}
		
	/**
	 * Same as getUserProfileDetails, for the host condition.
	 */
	private void getServerProfileDetails(ObjectEntry oe , String profileName) {
		if(oe == null) {
			//read from local Vector
			HostCondition hc = null;
			String serverProfileName = "";
			for(int i=0; i<RuleHandler.trafficServerProfilesList.size(); i++) {
				if( ((HostCondition)RuleHandler.trafficServerProfilesList.elementAt(i)).HostDesc.equalsIgnoreCase(profileName)) {
					hc = new HostCondition((HostCondition)RuleHandler.trafficServerProfilesList.elementAt(i));
					break;
					
				}
			}	
			tempRule.hc = hc;
		} else {		
			String removeForbiddenCharsProfileName = VpnConfigUtil.replaceForDotPlusEqual(profileName);
			String serverProfileName = new String(removeForbiddenCharsProfileName + ".Host Profiles.Profiles." + oe.getFullName());

			try {
				
				ObjectEntry tmp = ns.getObjectEntry(serverProfileName);
				HostCondition readServerProfile = new HostCondition(tmp);
				readServerProfile.toHTT();
				tempRule.hc = readServerProfile;
				
				
			} catch (Exception ej) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:getServerProfileDetails method", ej);
			}
		}

	}
				
	/**
	 * Same lookup for the service condition; the directory path stores the read condition without
	 * a toHTT call.
	 */
	private void getServiceProfileDetails(ObjectEntry oe , String profileName) {
		if(oe == null) {
			//read from local Vector
			ServiceCondition sc= null;
			String serviceProfileName = "";
			for(int i=0; i<RuleHandler.trafficServiceProfilesList.size(); i++) {
				if( ((ServiceCondition)RuleHandler.trafficServiceProfilesList.elementAt(i)).m_sDescpn.equalsIgnoreCase(profileName)) {
					sc = new ServiceCondition((ServiceCondition)RuleHandler.trafficServiceProfilesList.elementAt(i));
					break;
					
				}
			}	
			tempRule.sc = sc;
		} else {		
			String removeForbiddenCharsProfileName = VpnConfigUtil.replaceForDotPlusEqual(profileName);
			String serviceProfileName = new String(removeForbiddenCharsProfileName + ".Service Profiles.Profiles." + oe.getFullName());

			try {
				
				ObjectEntry tmp = ns.getObjectEntry(serviceProfileName);
				ServiceCondition readServiceProfile = new ServiceCondition(tmp);
				tempRule.sc = readServiceProfile;
				
				
			} catch (Exception ej) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:getServiceProfileDetails method", ej);
			}
		}


	    
	}
	/**
	 * Same lookup for the action of the working rule.
	 */
	private void getActionProfileDetails(ObjectEntry oe , String profileName) {
		if(oe == null) {
			//read from local Vector
			VpnAction va = null;
			String actionProfileName = "";
			for(int i=0; i<RuleHandler.trafficActionProfilesList.size(); i++) {
				if( ((VpnAction)RuleHandler.trafficActionProfilesList.elementAt(i)).ActionDesc.equalsIgnoreCase(profileName)) {
					va = new VpnAction((VpnAction)RuleHandler.trafficActionProfilesList.elementAt(i));
					break;
					
				}
			}	
			tempRule.va= va;
		} else {		
			String removeForbiddenCharsProfileName = VpnConfigUtil.replaceForDotPlusEqual(profileName);
			String actionProfileName = new String(removeForbiddenCharsProfileName + ".Action Profiles.Profiles." + oe.getFullName());

			try {
				ObjectEntry tmp = ns.getObjectEntry(actionProfileName);
				VpnAction readActionProfile = new VpnAction(tmp);	
				tempRule.va = readActionProfile;
				
			} catch (Exception ej) {
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleWizard:getActionProfileDetails method", ej);
			}
		}

	}	
	/**
	 * Sets the action of the last rule in the list, taken as the default rule: "Deny" and "Bypass"
	 * clear the encryption list, and "Encrypt" leaves one 3DES / HMAC_MD5 pair. Matching ignores
	 * case and surrounding spaces. An unknown value changes nothing but is still copied into
	 * DefaultRuleEncryption, which ShowForm overwrites afterwards.
	 */
	private void setDefaultRuleAction(String action) {
		if(RulesList.size() == 0)
			return;
		action = action.trim();
		//the default rule is the last one in the list
		RuleClass ruleClass = (RuleClass)RulesList.elementAt(RulesList.size()-1);
		if(action.equalsIgnoreCase("Deny")) {
			ruleClass.va.m_vpnAction = VpnAction.VPN_ACTION_DENY; 
			ruleClass.cleanEAList();
			ruleClass.setModified();
		} else if(action.equalsIgnoreCase("Bypass")) {
			ruleClass.va.m_vpnAction = VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED;
			ruleClass.cleanEAList();
			ruleClass.setModified();
		} else if(action.equalsIgnoreCase("Encrypt")) {
			ruleClass.va.m_vpnAction = VpnAction.VPN_ACTION_ALLOW_ENCRYPTED;
			ruleClass.cleanEAList();
			ruleClass.addEAList(DEFAULT_TRAFFIC_RULE_ENCRYPTION,DEFAULT_TRAFFIC_RULE_AUTHENTICATION );
			ruleClass.setModified();
		}
		resultStrings.put("DefaultRuleEncryption",action);
	}	
	/**
	 * Returns the first rule whose description contains the default rule name anywhere, or null if
	 * none does.
	 */
	private RuleClass getDefaultRule(Vector ruleList) {
		RuleClass defaultRule = null;
		RuleClass tempRule = null;
		for(int i=0; i<ruleList.size(); i++) {
			tempRule = (RuleClass) ruleList.elementAt(i);
			int index = tempRule.ruleDesc.indexOf(DEFAULT_TRAFFIC_RULE_NAME);
			if (index >= 0) {
				defaultRule = tempRule;
				break;
			}
		} 
		
		return defaultRule;		
	}
	/**
	 * This function saves the locally held traffic profiles
	 * onto the NDS under the given container
	 **/
	public void putNDSProfiles(ObjectEntry oe) {
		String profileName = "";
		for(int i=0; i<RuleHandler.trafficUserProfilesList.size(); i++) {
			UserCondition uc = (UserCondition)RuleHandler.trafficUserProfilesList.elementAt(i);
			saveTrafficUserProfile(uc.UserDesc,oe,uc);
		}
		for (int i=0; i<RuleHandler.trafficServerProfilesList.size(); i++) {
			HostCondition hc = (HostCondition)RuleHandler.trafficServerProfilesList.elementAt(i);
			saveTrafficHostProfile(hc.HostDesc,oe,hc);
		}
		for (int i=0; i<RuleHandler.trafficServiceProfilesList.size(); i++) {
			ServiceCondition sc = (ServiceCondition)RuleHandler.trafficServiceProfilesList.elementAt(i);
			saveTrafficServiceProfile(sc.m_sDescpn,oe,sc);
		}
		for (int i=0; i<RuleHandler.trafficActionProfilesList.size(); i++) {
			VpnAction va = (VpnAction)RuleHandler.trafficActionProfilesList.elementAt(i);
			saveTrafficActionProfile(va.ActionDesc,oe,va);
		}
	}

	
}
