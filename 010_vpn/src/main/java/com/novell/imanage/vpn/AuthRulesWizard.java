/*
 * Runs a multi-step web wizard that edits an ordered list of VPN authentication rules in memory
 * and later writes them to the directory. execute dispatches on an action string from the request.
 * Most steps copy the posted form into the rule under edit (tempRule) through
 * saveCompleteRuleDetails, apply the step, and then publish that rule as page values into the
 * result Properties through getCompleteRuleDetails. Other steps list every rule through ShowForm
 * instead. Finishing a rule inserts it into RulesList or replaces an entry there, and moving or
 * deleting a rule renumbers its neighbours and marks them modified. putNDS or putData must run
 * afterwards to remove the rules queued in deleteList and write each new or modified rule;
 * profiles come from the directory when an ObjectEntry is set, or from static lists on RuleHandler
 * when it is null.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 Controller for the Authentication Rules wizard
**/

public class AuthRulesWizard
{
    private String CallingState;
    private String currState;
    /**
     * Directory object whose rules are edited. When it is null, the profile steps read and add
     * profiles in RuleHandler's static lists instead of the directory.
     */
    private ObjectEntry oe;
    private NDSNamespace ns;
    private NSObject nsObj;
    /**
     * Loads rules and profile names and stores them; putNDS replaces it so that writes go to the
     * object passed there.
     */
    RuleHandler ruleHandler;
    /**
     * Rules in the order shown on the page. After an add, move or delete, each touched rule's
     * order is set from its index in this list.
     */
    Vector RulesList;
    /**
     * Holds oldRuleOrder values, not list indexes, and only for rules that are marked as stored;
     * putData passes them to the handler before it writes anything.
     */
    ArrayList deleteList = new ArrayList(); // to store the order when rule is deleted
    HttpServletRequest req;
    /**
     * Page values for the next form. execute replaces this on every call, so the helpers that
     * write to it are valid only after execute has run.
     */
    Properties resultStrings;
    /**
     * ruleEnabled and ruleDesc mirror the name and enabled fields of the main form; they reach
     * tempRule only when a finish action runs.
     */
    int ruleEnabled = 1;
    String ruleDesc;
    String userDesc;
    String userAppliesTo;
    String actionDesc;
    String authDesc;
    int RuleCount = 0;
    /**
     * Working rule for the add or edit in progress. Sub-page steps update it, and finish puts it
     * into RulesList.
     */
    RuleClass tempRule;
    /**
     * The list entry being edited, or null while adding. Its name is exempt from the
     * duplicate-name check, so a rule may keep its own name.
     */
    RuleClass savedRule;
    boolean prevAnyUser = true;
    boolean firstTime = true;
    String tempstring = new String();
    int vpnAction = 0;
    /**
     * Position in RulesList of the rule being edited, set by getRuleDetails. It is read only when
     * finish runs with ruleState other than 1.
     */
    int ruleIndex = -1;
    String[] options;
    /**
     * 1 while adding a new rule, 2 while modifying one. Finish resets it to 1 after a
     * modification.
     */
    int ruleState = 1;
    Iterator userIterator;
    /**
     * Set by putData: true unless writing some new or modified rule returned false, in which case
     * that rule's name is added to failedRuleNames.
     */
    public boolean allRulesUpdated = false; 
    public Vector failedRuleNames = new Vector();

	public static String DEFAULT_AUTHENTICATION_RULE_NAME = "Default_Authentication_Rule";
	/**
	 * Order number reserved for the default rule. When the flag below is set, renumbering skips a
	 * rule with this order, and finish raises its order by one once new rules reach it.
	 */
	public static int DEFAULT_AUTHENTICATION_RULE_ORDER = 254;
	/**
	 * False and not changed anywhere in this class, so the constructors add no default rule and
	 * finish appends new rules at the end of the list.
	 */
	private static boolean DEFAULT_AUTHENTICATION_RULE_REQUIRED_IN_DS = false;
    
	/** Constructors **/
    public AuthRulesWizard(ObjectEntry oe, NDSNamespace ns, NSObject nsObj)
    {
        this.oe=oe;
        this.ns=ns;
        this.nsObj=nsObj;
        // Reads the stored rules of oe. Wrapping them in a new Vector means that adding, removing
        // and reordering here does not change the list the handler returned.
        ruleHandler = new RuleHandler(this.oe,this.ns, 2);
        RulesList = new Vector( ruleHandler.getRulesList());
        // When the default rule is required but not yet stored, an unstored default rule is
        // appended with a deny action and certificate and nmas authentication enabled, so putData
        // will write it.
        if (DEFAULT_AUTHENTICATION_RULE_REQUIRED_IN_DS && !ruleHandler.defaultAuthRulePresent()){
			RuleClass rc = new RuleClass(1,DEFAULT_AUTHENTICATION_RULE_NAME, 2 );
			rc.setInDS(false);
			rc.setRuleOrder(DEFAULT_AUTHENTICATION_RULE_ORDER);
			rc.setCertAuth(true);
			rc.setNmasAuth(true);
			rc.addADAction(false,"Action");
			RulesList.add(rc);
		}
        actionDesc = new String("Action");
        userDesc = new String("User");
        // "1" means the rule applies to any user and "2" means a user list, the same mapping
        // getRuleDetails uses.
        userAppliesTo = new String("1");
    }

    /**
     * Builds a wizard with no directory object: oe stays null, so every profile step works on
     * RuleHandler's static lists.
     */
    public AuthRulesWizard()
    {
        RulesList = new Vector();
        // The lists are static and so shared by every wizard in the process; clearing them here
        // drops profiles added by any earlier wizard.
        RuleHandler.clearProfileLists();
        actionDesc = new String("Action");
        ruleHandler = new RuleHandler(2);
        
        if (DEFAULT_AUTHENTICATION_RULE_REQUIRED_IN_DS && !ruleHandler.defaultAuthRulePresent()){
			RuleClass rc = new RuleClass(1,DEFAULT_AUTHENTICATION_RULE_NAME, 2 );
			rc.setInDS(false);
			rc.setRuleOrder(DEFAULT_AUTHENTICATION_RULE_ORDER);
			rc.setCertAuth(true);
			rc.setNmasAuth(true);
			rc.addADAction(false,"Action");
			RulesList.add(rc);
		}
    }

    /**
     * Applies the wizard step named by Action, compared ignoring case, and fills rs with the
     * values for the next page. Every path that returns gives true; a duplicate name on finish
     * ends with an exception instead. An unknown action only stores req and rs. Sub-page steps
     * usually save the main form into tempRule first, so that input on the main page survives the
     * round trip, and then republish the whole rule.
     */
    public boolean execute(String Action, HttpServletRequest req, Properties rs)
    {
        this.req = req;
        this.resultStrings = rs;

		if (Action.equalsIgnoreCase("addARState"))
		{
			// Starts a new rule: an empty name, a fresh tempRule and state 1, so that finish
			// appends instead of replacing.
			ruleDesc = "";
			ruleEnabled = 1;
			tempRule=new RuleClass(1, "", 2 );
			// A new rule has no saved name to exempt from the duplicate check.
			savedRule=null;
			ruleState = 1;
			getCompleteRuleDetails();
		}
		else if (Action.equalsIgnoreCase("cancelRuleState") ||
		         Action.equalsIgnoreCase("authRulesState") )
		{
			// Lists all rules without touching tempRule, so a cancelled edit is simply dropped
			// from view.
			ShowForm(resultStrings);
			return true;
		}
		else if (Action.equalsIgnoreCase("AddGenRulesState"))
		{
			// Echoes the general fields and applies the user-type choice to tempRule; the
			// authentication and action sections are not read here.
			toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"0");
			toResultStrings("RuleDesc",ruleDesc,"");
			saveUserDefinition();
			return true;
		}
		else if (Action.equalsIgnoreCase("modifyARState"))
		{
			// The checked rule is copied into tempRule before it is published. ruleState becomes 2
			// so that finish replaces the entry at ruleIndex instead of appending.
			getRuleDetails();
			getCompleteRuleDetails();
			ruleState=2;
			return true;
		}
		else if (Action.equalsIgnoreCase("cancelEditState")) {
			// Republishes only the name and enabled flag; tempRule keeps the edits made so far.
			toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"0");
			toResultStrings("RuleDesc",ruleDesc,"");
		}
		else if (Action.equalsIgnoreCase("RefreshPage")) {
			// The page reports ruleType Traffic here, while the certificate and finish steps
			// report Auth. Exceptions are logged, so the page may come back with only part of its
			// values filled.
			try {
				saveCompleteRuleDetails();
				resultStrings.put("ruleType", "Traffic");
				getCompleteRuleDetails();
			}
			catch (Exception e) {
				VpnConfigUtil.log("Error:VpnConfig - RefreshPage State", e);
			}
		}
		else if (Action.equalsIgnoreCase("ARMoveUp") ||
			     Action.equalsIgnoreCase("ARMoveDown")  ||
			     Action.equalsIgnoreCase("ARDelete")	 ) {
			// The list is shown after the change, so the page sees the new order and numbering at
			// once.
			modifyTable(Action);

			ShowForm(resultStrings);
			clearValues();
			return true;
		}
		else if (Action.equalsIgnoreCase("CertificateUserState")) {
			// Opens the certificate user page in add mode; Edit false means no existing entry is
			// being edited.
			saveCompleteRuleDetails();
			toResultStrings( "Edit", "false", "false");
			resultStrings.put("ruleType", "Auth");
			toResultStrings("USERSTATE", "ADD", "");
		}
		else if (Action.equalsIgnoreCase("authUserProfileSelected")) {
			saveCompleteRuleDetails();
			// Replaces tempRule's user condition with the named profile, then republishes so the
			// page shows what was loaded; RETURNSTATE names the section, USER here.
			String profileName = req.getParameter("profileName");
			getUserProfileDetails(oe, profileName);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "USER", "");
		}
		else if (Action.equalsIgnoreCase("authProfileSelected")) {
			saveCompleteRuleDetails();
			String profileName = req.getParameter("profileName");
			getAuthProfileDetails(oe, profileName);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "AUTHENTICATION", "");
		}
		else if (Action.equalsIgnoreCase("authActionProfileSelected")) {
			saveCompleteRuleDetails();
			String profileName = req.getParameter("profileName");
			getActionProfileDetails(oe, profileName);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "ACTION", "");
		}
		else if (Action.equalsIgnoreCase("saveAuthUserProfile")) {
			saveCompleteRuleDetails();
			String profileName = req.getParameter("profileName");
			// Without a directory object, a copy of the rule's user condition is renamed and
			// appended to the static list, so the stored object is not tempRule.uc itself. With
			// one, it is written as a directory profile.
			if(oe == null){
				UserCondition uc = new UserCondition(tempRule.uc);
				uc.UserDesc = profileName;
				RuleHandler.trafficUserProfilesList.add(uc);
			}
			else
				saveAuthUserProfile(profileName, oe, tempRule.uc);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "USER", "");
		}
		else if (Action.equalsIgnoreCase("saveAuthProfile")) {
			saveCompleteRuleDetails();
			String profileName = req.getParameter("profileName");
			// Same pattern as the user profile step, for the authentication condition.
			if(oe == null) {
				AuthCondition auth = new AuthCondition(tempRule.auth);
				auth.m_sDescpn = profileName;
				RuleHandler.authProfilesList.add(auth);
			}
			else
				saveAuthProfile(profileName, oe, tempRule.auth);
			getCompleteRuleDetails();

			toResultStrings("RETURNSTATE", "AUTHENTICATION", "");
		}
		else if (Action.equalsIgnoreCase("saveAuthActionProfile")) {
			saveCompleteRuleDetails();
			String profileName = req.getParameter("profileName");
			// Same pattern again, for the allow or deny action.
			if(oe == null){
				AllowDenyAction ad = new AllowDenyAction(tempRule.ad);
				ad.m_sDescpn = profileName;
				RuleHandler.authActionProfilesList.add(ad);
			}
			else
				saveActionProfile(profileName, oe, tempRule.ad);
			getCompleteRuleDetails();

			toResultStrings("RETURNSTATE", "ACTION", "");
		}
		else if (Action.equalsIgnoreCase("CertificateUserStateAddAnother")) {
			// Adds the certificate user from the page just submitted without reading the main
			// form, then reopens the certificate page in ADDANOTHER mode.
			saveCertificateDefinition();
			resultStrings.put("ruleType", "Auth");
			toResultStrings( "Edit", "false", "false");
			toResultStrings("USERSTATE", "ADDANOTHER", "");
		}
		else if (Action.equalsIgnoreCase("AddCertificateState")) {
			// The main form is saved before the certificate entry is added, so both reach tempRule
			// in the same request.
			saveCompleteRuleDetails();
			resultStrings.put("ruleType", "Auth");
			saveCertificateDefinition();

			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "USER", "" );
		}
		else if (Action.equalsIgnoreCase("ModifyCertificateState")) {
			saveCompleteRuleDetails();
			resultStrings.put("ruleType", "Auth");
			// Replaces the entry whose index the page posts as EditUser.
			modifyCertificateDetails();
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "USER", "" );
		}
		else if (Action.equalsIgnoreCase("UserState")) {
			saveCompleteRuleDetails();
			try {
				// A NullPointerException raised while adding the posted users is logged, and the
				// page is still republished.
				tempRule.addUserList(req.getParameter("tempUserstore"));
			}
			catch (NullPointerException e)  {
				   VpnConfigUtil.log("Error:VpnConfig - UserState", e);
				   }
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "USER", "" );
		}
		else if (Action.equalsIgnoreCase("deleteUserState")) {
			saveCompleteRuleDetails();
			// checkedUserIndex must be present and numeric; otherwise Integer.parseInt throws
			// NumberFormatException, which execute does not catch.
			int checkedUserIndex=Integer.parseInt(req.getParameter("checkedUserIndex"));
			tempRule.removeUserEntry(checkedUserIndex);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "USER", "" );
		}
		else if (Action.equalsIgnoreCase("modifyUserState")) {
			resultStrings.put("ruleType", "Auth");
			toResultStrings("USERSTATE", "MODIFY", "" );
			saveCompleteRuleDetails();
			// Loads the chosen certificate entry into the page fields and opens the page in MODIFY
			// mode.
			getCertificateDetails();
		}
		else if (Action.equalsIgnoreCase("AddTRootState")) {
			saveCompleteRuleDetails();
			// A missing TrustedRoot leaves the trusted-root list unchanged.
			String tr=req.getParameter("TrustedRoot");
			if(tr!=null)
				tempRule.addTR(tr);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "AUTHENTICATION", "" );
		}
		else if (Action.equalsIgnoreCase("removeTRootState")) {
			saveCompleteRuleDetails();
			// CheckedTRIndex must be numeric, as with the user index above.
			int CheckedTRIndex=Integer.parseInt(req.getParameter("CheckedTRIndex"));
			tempRule.removeTR(CheckedTRIndex);
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "AUTHENTICATION", "" );
		}
		else if (Action.equalsIgnoreCase("finishAuthenticationRulesState") ||
			     Action.equalsIgnoreCase("finishAuthenticationRulesStateDuplicate"))
		{
			// The plain finish saves the whole form. The Duplicate variant reads only
			// RuleDescription, so tempRule keeps the details saved earlier and ruleEnabled keeps
			// its current value.
			if (Action.equalsIgnoreCase("finishAuthenticationRulesState"))
				saveCompleteRuleDetails();
			else if(Action.equalsIgnoreCase("finishAuthenticationRulesStateDuplicate"))
			{
				ruleDesc = req.getParameter("RuleDescription");
			}
			// A rule for any user keeps no user entries, so entries gathered before switching to
			// any user are dropped.
			if (tempRule.uc.isAnyUser())
				tempRule.uc.clearUserLists();

			// The comparison ignores case, so renaming "Rule1" to "RULE1" does not count as a
			// change. The flag is read only when an existing rule is being modified.
			boolean nameChanged=false;
			if(!tempRule.ruleDesc.equalsIgnoreCase(ruleDesc))
			       nameChanged = true;

			tempRule.ruleDesc=new String(ruleDesc);
			tempRule.ruleEnabled=ruleEnabled;
			tempRule.putValues();
			resultStrings.put("RuleDesc", tempRule.ruleDesc);

			resultStrings.put("ruleType", "Auth");

			// On a clash Duplicate is set to true and the exception propagates before RulesList
			// changes; tempRule already carries the new name, and ruleState is unchanged.
			if(checkDuplicateNaming() == true)
			{
				resultStrings.put("Duplicate", "true");
				throw new NullPointerException("Duplicate name");
			}
			resultStrings.put("Duplicate", "false");

			// Adding: the rule's order and oldRuleOrder are both set to its list index, so putData
			// writes it under that order. Example: with two rules the new one lands at index 2,
			// and size 3 minus 1 gives order 2. With the default rule required, the new rule goes
			// before the last entry instead.
			if (ruleState==1) {
				if (DEFAULT_AUTHENTICATION_RULE_REQUIRED_IN_DS && RulesList.size() >= 1){
					RulesList.add(RulesList.size()-1,tempRule);
					tempRule.setInDS(false);
					tempRule.setRuleOrder(RulesList.size()-2);
					tempRule.oldRuleOrder =  RulesList.size()-2;
				}
				else{
					RulesList.add(tempRule);
					tempRule.setInDS(false);
					tempRule.setRuleOrder(RulesList.size()-1);
					tempRule.oldRuleOrder = RulesList.size()-1;
				}	

				if (DEFAULT_AUTHENTICATION_RULE_REQUIRED_IN_DS){
					try{
						//Re-number the default rule order
						int defRuleOrder = RulesList.size() -2;
						if (defRuleOrder >= DEFAULT_AUTHENTICATION_RULE_ORDER ){
							RuleClass tmpRule = (RuleClass)RulesList.elementAt(RulesList.size()-1);
							int tmpOrder = tmpRule.getRuleOrder();
							tmpRule.setRuleOrder(tmpOrder+1);
							tmpRule.setModified();
						}

					}catch(Exception e){
						VpnConfigUtil.log("Error:VpnConfig - AuthRuleWizard:execute method  - finishAuthRuleState ", e);
					}	
				}
			}
			else {
				// Modifying: the entry at ruleIndex is replaced in place. When the name changed
				// and tempRule is marked as stored, the old stored order is queued for deletion
				// and tempRule is marked unstored so that putData writes it afresh.
				RuleClass oldRule = (RuleClass) RulesList.remove(ruleIndex);
				if (nameChanged) {// delete it from the DS
					if (tempRule.isInDS())
						deleteList.add(new Integer(oldRule.oldRuleOrder));
					tempRule.setInDS(false);
				}
				RulesList.insertElementAt(tempRule, ruleIndex);
				tempRule.setModified();
				savedRule=null;
				ruleState=1;
			}
		    // Action fields are reset after the list is shown, so the next rule starts from the
		    // defaults.
		    ShowForm(resultStrings);
			clearValues();
			return true;
		}
		else if (Action.equalsIgnoreCase("DefaultRuleActionSelected")) {
			//no action type given, so nothing to do
			String applyRuleAction = req.getParameter("DefaultRuleActionType");
			if(applyRuleAction == null)
				return true;

			setDefaultRuleAction(applyRuleAction);

			ShowForm(resultStrings);
			clearValues();
			return true;
		}

		return true;
     }

    /**
     * Publishes one numbered group of keys per rule plus AuthRules.Count; for example, two rules
     * give AuthRuleDesc.0, AuthRuleDesc.1 and a count of 2. RuleCount is reset first so that it
     * ends equal to the list size. DefaultRuleAction is written only when some rule's name
     * contains the default name; otherwise any earlier value in rs stays.
     */
    public void ShowForm(Properties rs)
    {
        // List Rule in table
        RuleClass rc;
        Enumeration R=RulesList.elements();

        RuleCount=0;
        while (R.hasMoreElements())  {
            rc=(RuleClass) R.nextElement();
            rs. put("AuthRuleEnable." + RuleCount,  Integer.toString(rc.ruleEnabled));
            rs. put("AuthUser." + RuleCount, rc.uc.getUser());
            rs. put("AuthRuleDesc." + RuleCount, rc.ruleDesc);
            rs. put("AuthDesc." + RuleCount, rc.auth.getAuth());
            rs. put("ADActionDesc." + RuleCount, rc.ad.getAction());
            RuleCount++;
        }

        rs. put("AuthRules.Count", Integer.toString(RuleCount));
        RuleClass defaultRule = getDefaultRule(RulesList);
        	if(defaultRule != null)
        	{
	        if(defaultRule.isAllowed())
			{
        		rs.put("DefaultRuleAction", "Allow");
			}
			else
			{
				rs.put("DefaultRuleAction", "Deny");
			}
        }
    }

	/** Returns true if the edited rule's name clashes with another rule or with the default rule name **/
	private boolean checkDuplicateNaming()
	{
		String newRuleName = tempRule.ruleDesc;
		Enumeration rules = RulesList.elements();
		// While adding, savedRule is null and this name stays empty.
		String savedRuleName = new String("");

		if(savedRule != null)
			savedRuleName = savedRule.ruleDesc;

		while(rules.hasMoreElements())
		{
			String oldRuleName = ((RuleClass)rules.nextElement()).ruleDesc;

			// Example: editing "Web" and renaming it "web" matches "Web" in the list, but that is
			// also the saved name ignoring case, so no clash is reported.
			if(oldRuleName.equalsIgnoreCase(newRuleName) == true &&
				oldRuleName.equalsIgnoreCase(savedRuleName) != true)
						return true;
		}

		//A rule can't be named Default_Authentication_Rule
		if(newRuleName.equalsIgnoreCase(this.DEFAULT_AUTHENTICATION_RULE_NAME))
			return true;
		else
			return false;
	}

    /**
     * CheckedAuthIndex must be a valid index into RulesList, or the parse or elementAt call
     * throws. tempRule is a separate object built from the entry, so the list keeps the original
     * until finish replaces it.
     */
    private void getRuleDetails()
    {
        ruleIndex = Integer.parseInt(req.getParameter("CheckedAuthIndex"));
        savedRule=(RuleClass) RulesList.elementAt(ruleIndex);
        tempRule=new RuleClass(savedRule);
        tempRule.getValues();

        toResultStrings("RuleDesc", tempRule.ruleDesc," ");
        toResultStrings("RuleEnable",Integer.toString(tempRule.ruleEnabled),"0");

        ruleDesc=tempRule.ruleDesc;
        ruleEnabled=tempRule.ruleEnabled;
        userDesc=tempRule.uc.UserDesc;
        // Derived the same way ListUsers publishes userApplies, so both agree.
        if (tempRule.uc.isAnyUser())
            userAppliesTo=new String("1");
        else
            userAppliesTo=new String("2");
    }

    /**
     * Returns without change when the request lacks RuleDescription, so requests posted without
     * the main form keep the current name and flag. new String(null) throws NullPointerException,
     * which is how a missing RuleEnabled becomes 0; a non-numeric value throws
     * NumberFormatException, which is not caught.
     */
    private void saveRuleDefinition()
    {
        if (req.getParameter("RuleDescription")==null)
            return;

        try {
            tempstring=new String(req.getParameter("RuleEnabled"));
            ruleEnabled=Integer.parseInt(tempstring);
        }
        catch (NullPointerException e) {
            ruleEnabled=0;
        }
        ruleDesc=req.getParameter("RuleDescription");
    }

    /**
     * Requires CheckedAuthIndex to be a valid index, above 0 for a move up and below the last
     * index for a move down.
     */
    private void modifyTable(String op)
    {
        int i, checkedRuleIndex;
        int rulecount;
        RuleClass rc, rulePtr;
        checkedRuleIndex = Integer.parseInt(req.getParameter("CheckedAuthIndex"));
        rulecount=RulesList.size();
        // save a copy of the rule
        rc = new RuleClass(((RuleClass) RulesList.elementAt(checkedRuleIndex)));

	rulePtr = null;

        if (op.equals("ARDelete")) {
	  // remember the DS order of the deleted rule so it is removed from the DS later
	  if (rc.isInDS())
		deleteList.add(new Integer(rc.oldRuleOrder));	
            //renumber rules
            try {
                for (i=checkedRuleIndex+1; i < rulecount; i++) {
                    rulePtr = (RuleClass) RulesList.elementAt(i);
					
					//Do not change the default order
					if(DEFAULT_AUTHENTICATION_RULE_REQUIRED_IN_DS && 
						rulePtr.getRuleOrder() == DEFAULT_AUTHENTICATION_RULE_ORDER
							)
						continue;

                    rulePtr.setRuleOrder(i-1);
                    rulePtr.setModified();
                }
            }
            catch (Exception e) { VpnConfigUtil.log("Error:VpnConfig - ARDelete State", e);}

            // Removal comes after renumbering because the loop uses the positions from before the
            // delete.
            RulesList.removeElementAt(checkedRuleIndex);
        }
        else {
		// move the rule to its new position and mark it modified so that it is saved later
			RulesList.removeElementAt(checkedRuleIndex);
			rc.setModified();
			if (op.equals("ARMoveUp")) {
				rc.setRuleOrder(checkedRuleIndex-1);
				RulesList.insertElementAt(rc, checkedRuleIndex-1);
            	try {
                	// CheckedRuleIndex keeps the moved rule selected on the redrawn page.
                	resultStrings.put("CheckedRuleIndex", Integer.toString(checkedRuleIndex-1));
				} catch (Exception e) {}
			}
			else if (op.equals("ARMoveDown")) {
				RulesList.insertElementAt(rc, checkedRuleIndex+1);
				rc.setRuleOrder(checkedRuleIndex+1);
				try {
					resultStrings.put("CheckedRuleIndex", Integer.toString(checkedRuleIndex+1));
				} catch (Exception e) {}
			}
			rulePtr = (RuleClass) RulesList.elementAt(checkedRuleIndex);
			rulePtr.setRuleOrder(checkedRuleIndex);
			rulePtr.setModified();
		}
    }

    /**
     * A missing usertype means any user ("1"); every other value means a user list. LDAP remote
     * groups are cleared on each save, and then addUser records the choice under the fixed
     * description User.
     */
    private void saveUserDefinition()
    {
        userDesc="User";
        try  {
            userAppliesTo = new String(req.getParameter("usertype"));
        }
        catch (NullPointerException e) {
            userAppliesTo = new String("1");
        }

        tempRule.uc.setAnyUser(userAppliesTo.equals("1"));

		if(tempRule.uc.ldapRemoteAuthGroups != null)
			 tempRule.uc.ldapRemoteAuthGroups.removeAllElements();
        tempRule.addUser(userAppliesTo.equals("1"),userDesc);
        prevAnyUser = userAppliesTo.equals("1")? true: false;
    }

    /**
     * Publishes tempRule's user entries as numbered keys: type 1 entries as user names, type 4 as
     * certificate subjects with an alternative name. Entries of any other type publish nothing but
     * still use up a number, so UserName.n may be missing while UserCount includes them.
     */
    private void ListUsers()
    {
        toResultStrings("userDesc", tempRule.uc.UserDesc, "");
        toResultStrings("userApplies",(tempRule.uc.isAnyUser() ? "1":"2"), "1");

        userIterator = tempRule.uc.m_elementList.iterator();
        int userCount = 0;
        Object userEntry;
        while(userIterator.hasNext()){
            userEntry = userIterator.next();
            switch(tempRule.uc.getType(userEntry)){
                case 1:
                    resultStrings.put("UserName." + userCount, tempRule.uc.getUserName(userEntry));
                    resultStrings.put("CertUserFlag." + userCount, "false");
                    break;
                case 4:
                    resultStrings.put("UserName." + userCount, tempRule.uc.getCertName(userEntry));
                    resultStrings.put("AltName." + userCount, tempRule.uc.getAltName(userEntry));
                    resultStrings.put("CertUserFlag." + userCount, "true");
                    break;
                default:
                    break;
            }
            userCount ++;
        }
        resultStrings.put("UserCount", Integer.toString(userCount));
    }


    /**
     * getParameter returns null for a missing SubjectName rather than throwing, so the subject may
     * be null. The alternative name is read only when AltNameEnabled is 1; a missing
     * AltNameEnabled also skips typelist, leaving both empty.
     */
    private void saveCertificateDefinition()
    {
        String  subject;            // subject name
        String  altname;            // alternative name
        String  altType;            // type of alt name

        subject = new String("");
        altname = new String("");
        altType = new String("");

        try {
            subject = req.getParameter("SubjectName");
        }
        catch (NullPointerException e) {
        }
        try {
            if (req.getParameter("AltNameEnabled").equals("1"))
                altname = new String(req.getParameter("emaildns"));
            altType = new String(req.getParameter("typelist"));
        }
        catch (NullPointerException e) {
        }
        tempRule.addUserList(subject, altType, altname);
    }

	/** Copies the certificate page's request values back into the result strings **/
    private void refreshCertificatePage()
    {
        toResultStrings("SubEnable",req.getParameter("SubjNameEnabled"),"0");
        toResultStrings("SubName",req.getParameter("SubjectName"),"");
        toResultStrings("AltEnable",req.getParameter("AltNameEnabled"),"0");
        toResultStrings("EmailDns",req.getParameter("emaildns"),"");
        toResultStrings("AddAn",req.getParameter("AddAnother"),"0");
        toResultStrings("Type",req.getParameter("typelist"),"Email");
        toResultStrings("Edit","false","false");
    }

    /**
     * Indexes 1, 2 and 3 of options are read as the subject, alternative name and type. SubEnable
     * and AltEnable are set to 1 only for non-empty values, and Edit carries the entry index
     * instead of false.
     */
    private void getCertificateDetails()
    {
        int userIndex = Integer.parseInt(req.getParameter("checkedUserIndex"));
        options=tempRule.getCertificateValues(userIndex);
        toResultStrings("SubName",options[1],"");
        if (options[1]!=null && !options[1].equals(""))
            toResultStrings("SubEnable","1","0");
        toResultStrings("EmailDns",options[2],"");
        if (options[2]!=null && !options[2].equals(""))
            toResultStrings("AltEnable","1","0");
        toResultStrings("Type",options[3],"Email");
        toResultStrings("Edit", Integer.toString(userIndex), "false");
    }

    /**
     * Unlike adding, the subject is taken only when SubjNameEnabled is 1. EditUser must be
     * numeric, or parseInt throws before anything is read.
     */
    private void modifyCertificateDetails()
    {
        String  subject;            // subject name
        String  altname;            // alternative name
        String  altType;            // type of alt name
        int     checkedUser;

        checkedUser = Integer.parseInt(req.getParameter("EditUser"));
        subject = new String("");
        altname = new String("");
        altType = new String("");
        try {
            if (req.getParameter("SubjNameEnabled").equals("1"))
                subject = new String(req.getParameter("SubjectName"));
        }
        catch (NullPointerException e) {
        }
        try {
            if (req.getParameter("AltNameEnabled").equals("1"))
                altname = new String(req.getParameter("emaildns"));
            altType = new String(req.getParameter("typelist"));
        }
        catch (NullPointerException e) {
        }
        tempRule.addUserList(subject, altType, altname, checkedUser);
    }

    /**
     * ActionType 1 gives an allow action (true); a missing value becomes 0 and, like any other
     * value, a deny action.
     */
    private void saveActionDefinition()
    {
        actionDesc="Action";
        try {
            tempstring=new String(req.getParameter("ActionType"));
            vpnAction=Integer.parseInt(tempstring);
        }
        catch (NullPointerException e) {
            vpnAction=0;
        }
        tempRule.addADAction((vpnAction==1),actionDesc);
    }

    /**
     * authDesc starts null, so the first call always renames the authentication description.
     * CertAuth and TrustCA enable their flags with 1, while nmas needs 2, matching the 0 or 2 that
     * getAuthDetails publishes for Nmas. A missing nmasGrade is stored as 0.
     */
    private void saveAuthDefinition()
    {
        int ct;         // certificate type
        int trust;      // trust server CA flag
        int nmas;       // nmas flag
        int nmasgrade;

        tempstring="Authentication";
        if (! tempstring.equals(authDesc)) {
            tempRule.changeAuthDesc(tempstring);
            authDesc=tempstring;
        }
        try {
            tempstring=new String(req.getParameter("CertAuth"));
            ct=Integer.parseInt(tempstring);
        }
        catch (NullPointerException e) {
            ct=0;
        }
        tempRule.setCertAuth(ct==1);

        try {
            tempstring=new String(req.getParameter("TrustCA"));
            trust=Integer.parseInt(tempstring);
        }
        catch (NullPointerException e) {
            trust=0;
        }
        tempRule.setTrustServerCA(trust==1);

        try {
            tempstring=new String(req.getParameter("nmas"));
            nmas=Integer.parseInt(tempstring);
        }
        catch (NullPointerException e) {
            nmas=0;
        }
        tempRule.setNmasAuth(nmas==2);

        try {
            tempstring=new String(req.getParameter("nmasGrade"));
            nmasgrade=Integer.parseInt(tempstring);
        }
        catch (NullPointerException e) {
            nmasgrade=0;
        }
        tempRule.setNmasGrade(nmasgrade);
    }

    /**
     * The auth type is a bit set: bit 1 is certificate and bit 2 is nmas. For example, at = 3
     * publishes Certificate 1 and Nmas 2, the values saveAuthDefinition tests when the form comes
     * back.
     */
    private void getAuthDetails()
    {
        int    at;
        int k;
        Vector trv;

        toResultStrings("AuthDesc",tempRule.auth.m_sDescpn,"authentication");
        at = tempRule.getAuthType();
        toResultStrings("Certificate",Integer.toString((at & 1)), "0");
        toResultStrings("TrustServerCA",Integer.toString((tempRule.getTrustServerCA() & 1)), "0");
        toResultStrings("Nmas",Integer.toString((at & 2)), "0");
        toResultStrings("NMASGrade",  Integer.toString(tempRule.auth.m_minNmasGrade), "0");
        k=0;
        trv=tempRule.getTRList();
        // Trusted roots are published as RootVector.0 to RootVector.(count-1), with the count
        // taken from the loop counter.
        for (Enumeration te=trv.elements(); te.hasMoreElements(); k++) {
            resultStrings.put("RootVector." + k, (String) te.nextElement());
        }
        resultStrings.put("RootVector.Count",  Integer.toString(k));
    }
    
    private void getActionDetails()
    {
        toResultStrings("Allow",(tempRule.isAllowed() ? "1":"0"), "0");
        toResultStrings("ActionDesc",tempRule.ad.m_sDescpn," ");
    }

    /**
     * Resets only the action fields; the rule name, enabled flag and tempRule are left as they
     * are.
     */
    private void clearValues()
    {
        vpnAction=0;
        actionDesc=new String("Action");
    }

 	/**
 	 * Properties, as a Hashtable, rejects null values with NullPointerException, so a null value
 	 * is stored as def; for example, a missing SubjectName stores "" under SubName.
 	 */
 	private void toResultStrings (String name, String value, String def)
	{
		try {
			resultStrings.put(name,value);
		}
		catch (NullPointerException e) {
			resultStrings.put(name,def);
		}
	}

    private String fromHTT(String key, String def)
    {
        String s;
        try {
            s=new String(req.getParameter(key));
        }
        catch (NullPointerException e) {
            s = new String(def);
        }
        return (s);
    }

    /**
     * A new handler bound to oe is built first, so that both the rules in putData and the profiles
     * in putNDSProfiles are written to that object.
     */
    public void putNDS(ObjectEntry oe, NDSNamespace ns, NSObject nsObj)
    {
        this.oe=oe;
        this.ns=ns;
        nsObj=nsObj;
        ruleHandler = new RuleHandler(this.oe,this.ns, 2 );
        putData();
        putNDSProfiles(oe);
    }

    /**
     * Only rules that are unstored or marked modified are written, each under its oldRuleOrder. A
     * false return marks the batch incomplete and records the rule's name; writing continues with
     * the next rule.
     */
    public void putData()
    {
        RuleClass rulePtr;
        Enumeration rules=RulesList.elements();
        int i=0;
        allRulesUpdated = true;

        int index = 0;

        ruleHandler.deleteRules(deleteList); // delete the removed rules from the DS first
      
        while (rules.hasMoreElements()) {
            rulePtr=(RuleClass) rules.nextElement();
            if ((!rulePtr.isInDS()) || (rulePtr.isModified())) {
				if (!ruleHandler.putNDSData(rulePtr, rulePtr.oldRuleOrder)) {
				    allRulesUpdated = false;
				    failedRuleNames.add(rulePtr.ruleDesc);
				}
            }
 
            index ++;
        }
    }

    /**
     * ruleArray needs one entry per rule, in list order; a shorter array throws
     * ArrayIndexOutOfBoundsException partway through, leaving the earlier rules already changed.
     */
    public void setRuleEnabled(String[] ruleArray)
    {
        RuleClass rule;
        for (int i=0; i < RulesList.size(); i++) {
            rule = (RuleClass) RulesList.elementAt(i);
            rule.setEnabled(ruleArray[i]);
        }
    }
    
	/**
	 * Needs tempRule and resultStrings to be set, so it is valid only after execute has started or
	 * loaded a rule. Profile names come from the directory or the static lists, depending on
	 * whether oe is set.
	 */
	public void getCompleteRuleDetails() {	
		getGeneralParams();
    	ListUsers();
    	getAuthDetails();
    	getActionDetails();
    	//Put the User, Auth, Action profile names into resultStrings
    	getUserProfiles(oe);
   		getActionProfiles(oe);
   		getAuthProfiles(oe);

	}
	/**
	 * Reads each main-form section into the wizard and tempRule. Missing parameters fall back to
	 * each helper's default, except the name and enabled flag, which are kept when RuleDescription
	 * is absent.
	 */
	public void saveCompleteRuleDetails() {
		saveRuleDefinition();
		saveUserDefinition();
		saveAuthDefinition();
		saveActionDefinition();
	}
	public void getGeneralParams() {
		toResultStrings("RuleDesc",ruleDesc," ");
		toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"1");
	}
	
	/**
	 * Finds or creates the Profiles container under ldap_group, then the User Profiles repository
	 * (type 2) in it, creates the named profile there and writes newUc into it. Names are dotted,
	 * innermost first: profile P under group G becomes P.User Profiles.Profiles. followed by G's
	 * full name. Any exception is logged and not thrown, so callers get no result.
	 */
	private void saveAuthUserProfile(String profileName, ObjectEntry ldap_group, UserCondition newUc) {
        UserCondition uc = null;
        try    {
            String properDN = VpnConfigUtil.replaceForDotPlusEqual(profileName);

            //Retrieve the profiles container. If it doesn't exist then create the profiles container
            ObjectEntry profileContainer = null;
            try {
            	// A null result and any lookup exception both lead to creating the container.
            	profileContainer = ns.getObjectEntry("Profiles." + ldap_group.getFullName());
            	if(profileContainer == null) {
                	profileContainer = ruleHandler.createProfilesContainer(ldap_group);
            	}
        	} catch(Exception e) {
            	profileContainer = ruleHandler.createProfilesContainer(ldap_group);
        	}

            String nameStr = new String("User Profiles"+".Profiles." + (ldap_group.getFullName()));

            // Create the user profile repository in the profiles container
            try {
	            // A UniqueSPIException from the lookup is treated as the repository being absent.
	            if ((ns.getObjectEntry(nameStr)) == null)
	        	    ruleHandler.createProfileRepository(profileContainer, 2);
        	} catch (UniqueSPIException e) {
	        	ruleHandler.createProfileRepository(profileContainer, 2);
        	}

            ObjectEntry oe = ns.getObjectEntry(nameStr);
            ns.getDetails(oe);

            // Create the new Profile in the Repository
            UserCondition.createProfile(oe, ns, properDN);

            String profileRepoStr = properDN + "." + nameStr;
            //retrieve the profile object
            ObjectEntry profileObj = ns.getObjectEntry(profileRepoStr);
            newUc.toLists();
            NSObject updatedProfile = newUc.putNDS(profileObj, ns);
            ns.update(updatedProfile);
        }
        catch (Exception e)  {   VpnConfigUtil.log("Error:VpnConfig - saveAuthUserProfile method", e);}
    }

	/**
	 * Same steps as saveAuthUserProfile, using the Authentication Profiles repository created with
	 * type 4.
	 */
	private void saveAuthProfile(String profileName, ObjectEntry ldap_group, AuthCondition newAuth) {
        AuthCondition ac = null;
        try    {
            String properDN = VpnConfigUtil.replaceForDotPlusEqual(profileName);

            //Retrieve the profiles container. If it doesn't exist then create the profiles container
            ObjectEntry profileContainer = null;
            try {
            	profileContainer = ns.getObjectEntry("Profiles." + ldap_group.getFullName());
            	if(profileContainer == null) {
                	profileContainer = ruleHandler.createProfilesContainer(ldap_group);
            	}
        	} catch (Exception e) {
            	profileContainer = ruleHandler.createProfilesContainer(ldap_group);
        	}

            String nameStr = new String("Authentication Profiles"+".Profiles." + (ldap_group.getFullName()));

            // Create the authentication profile repository in the profiles container
            try {
	            if ((ns.getObjectEntry(nameStr)) == null)
	        	    ruleHandler.createProfileRepository(profileContainer, 4);
        	} catch (UniqueSPIException e) {
	        	ruleHandler.createProfileRepository(profileContainer, 4);
        	}

            ObjectEntry oe = ns.getObjectEntry(nameStr);
            ns.getDetails(oe);

            // Create the new Profile in the Repository
            AuthCondition.createProfile(oe, ns, properDN);

            String profileRepoStr = properDN + "." + nameStr;
            //retrieve the profile object
            ObjectEntry profileObj = ns.getObjectEntry(profileRepoStr);
            NSObject updatedProfile = newAuth.putNDS(profileObj, ns);
            ns.update(updatedProfile);
        }
        catch (Exception e)  {   VpnConfigUtil.log("Error:VpnConfig - saveAuthProfile method", e);}
    }

	/**
	 * Same steps again, using the Auth Action Profiles repository created with type 5.
	 */
	private void saveActionProfile(String profileName, ObjectEntry ldap_group, AllowDenyAction newAd) {
        AllowDenyAction ad = null;
        try    {
            String properDN = VpnConfigUtil.replaceForDotPlusEqual(profileName);

            //Retrieve the profiles container. If it doesn't exist then create the profiles container
            ObjectEntry profileContainer = null;
            try {
            	profileContainer = ns.getObjectEntry("Profiles." + ldap_group.getFullName());
            	if(profileContainer == null) {
                	profileContainer = ruleHandler.createProfilesContainer(ldap_group);
            	}
        	} catch(Exception e) {
            	profileContainer = ruleHandler.createProfilesContainer(ldap_group);
        	}

            String nameStr = new String("Auth Action Profiles"+".Profiles." + (ldap_group.getFullName()));

            // Create the action profile repository in the profiles container
            try {
	            if ((ns.getObjectEntry(nameStr)) == null)
	        	    ruleHandler.createProfileRepository(profileContainer, 5);
        	} catch (UniqueSPIException e) {
	        	ruleHandler.createProfileRepository(profileContainer, 5);
        	}

            ObjectEntry oe = ns.getObjectEntry(nameStr);
            ns.getDetails(oe);

            // Create the new Profile in the Repository
            AllowDenyAction.createProfile(oe, ns, properDN);

            String profileRepoStr = properDN + "." + nameStr;
            //retrieve the profile object
            ObjectEntry profileObj = ns.getObjectEntry(profileRepoStr);
            NSObject updatedProfile = newAd.putNDS(profileObj, ns);
            ns.update(updatedProfile);
        }
        catch (Exception e)  {    VpnConfigUtil.log("Error:VpnConfig - saveActionProfile method", e);}
    }


	/**
	 * Publishes UserProfilesCount and UserProfileNames.0 to UserProfileNames.(count-1).
	 */
	private void getUserProfiles(ObjectEntry selectedOE) {
	//With no selectedOE the profile names come from the in-memory profile list,
	//otherwise they are read from the profiles stored in the directory
		if(selectedOE == null) {
			resultStrings.put("UserProfilesCount", Integer.toString(RuleHandler.trafficUserProfilesList.size()));
			for(int i=0;i<RuleHandler.trafficUserProfilesList.size();i++) {
				resultStrings.put("UserProfileNames." + i, ((UserCondition)RuleHandler.trafficUserProfilesList.elementAt(i)).UserDesc);
			}
		}
		else {
			Vector profileNamesList = new Vector();
      		profileNamesList = ruleHandler.readAuthUserProfiles(selectedOE);
	      	resultStrings.put("UserProfilesCount", Integer.toString(profileNamesList.size()));
	      	for(int i=0;i<profileNamesList.size();i++) {
	        	resultStrings.put("UserProfileNames." + i, (String)(profileNamesList.elementAt(i)));
	      	}
		}
	}

	private void getAuthProfiles(ObjectEntry selectedOE) {
	//With no selectedOE the profile names come from the in-memory profile list,
	//otherwise they are read from the profiles stored in the directory
		if(selectedOE == null) {
        	resultStrings.put("AuthProfilesCount", Integer.toString(RuleHandler.authProfilesList.size()));
        	for(int i=0;i<RuleHandler.authProfilesList.size();i++) {
          		resultStrings.put("AuthProfileNames." + i, ((AuthCondition)RuleHandler.authProfilesList.elementAt(i)).m_sDescpn);
        	}
      	}
		else {
			Vector profileNamesList = new Vector();
      		profileNamesList = ruleHandler.readAuthProfiles(selectedOE);
      		resultStrings.put("AuthProfilesCount", Integer.toString(profileNamesList.size()));
      		for(int i=0;i<profileNamesList.size();i++) {
        		resultStrings.put("AuthProfileNames." + i, (String)(profileNamesList.elementAt(i)));
      		}
    	}
	}

	private void getActionProfiles(ObjectEntry selectedOE) {
	//With no selectedOE the profile names come from the in-memory profile list,
	//otherwise they are read from the profiles stored in the directory
      	if(selectedOE == null) {
        	resultStrings.put("ActionProfilesCount", Integer.toString(RuleHandler.authActionProfilesList.size()));
        	for(int i=0;i<RuleHandler.authActionProfilesList.size();i++) {
          		resultStrings.put("ActionProfileNames." + i, ((AllowDenyAction)RuleHandler.authActionProfilesList.elementAt(i)).m_sDescpn);
        	}
      	}
		else {
			Vector profileNamesList = new Vector();
      		profileNamesList = ruleHandler.readAuthActionProfiles(selectedOE);
      		resultStrings.put("ActionProfilesCount", Integer.toString(profileNamesList.size()));
    	  	for(int i=0;i<profileNamesList.size();i++) {
        		resultStrings.put("ActionProfileNames." + i,(String)(profileNamesList.elementAt(i)));
      		}
		}
	}

    /**
     * In memory, the first profile whose name matches ignoring case is copied into tempRule; with
     * no match, tempRule.auth is set to null. From the directory, the profile is read, its fields
     * are published, and it is then stored in tempRule.
     */
    private void getAuthProfileDetails(ObjectEntry ldap_group, String profileName) {
    if (ldap_group == null) {
    		AuthCondition ac = null;
      		String actualDescrptn = new String("");
      		for(int i=0; i<RuleHandler.authProfilesList.size();i++) {
        		if(((AuthCondition)(RuleHandler.authProfilesList.elementAt(i))).m_sDescpn.equalsIgnoreCase(profileName)) {
          			//the searched profile exists
					ac = new AuthCondition((AuthCondition)(RuleHandler.authProfilesList.elementAt(i)));
          			break;
        		}
      		}
        	tempRule.auth = ac;
    	}
        else {
            String properDN = VpnConfigUtil.replaceForDotPlusEqual(profileName);
            // Same dotted path that saveAuthProfile builds, so a profile saved there is found here
            // by the same name.
            String profileStr = new String(properDN+ "." +"Authentication Profiles"+".Profiles."+ ldap_group.getFullName());

            try {
            	ObjectEntry authProfileObj = ns.getObjectEntry(profileStr);

           	 	int    at;
            	int k;
            	Vector trv;

  	          	AuthCondition ac = new AuthCondition(authProfileObj);
      	      	toResultStrings("AuthDesc",ac.m_sDescpn,"authentication");

				// Same bit decoding as getAuthDetails.
				at = ac.getAuthType();
				toResultStrings("Certificate",Integer.toString((at & 1)), "0");
				toResultStrings("TrustServerCA",Integer.toString((ac.getTrustServerCA() & 1)), "0");
				toResultStrings("Nmas",Integer.toString((at & 2)), "0");
				toResultStrings("NMASGrade",  Integer.toString(ac.m_minNmasGrade), "0");

				k=0;
				trv=ac.getTrustedroots();
				for (Enumeration te=trv.elements(); te.hasMoreElements(); k++) {
					resultStrings.put("RootVector." + k, (String) te.nextElement());
				}
				resultStrings.put("RootVector.Count",  Integer.toString(k));

		        tempRule.auth = ac;
            } catch (Exception e) {   VpnConfigUtil.log("Error:VpnConfig - getAuthProfileDetails method", e);}
		}

	}

	/**
	 * Works like getAuthProfileDetails for user conditions; the directory branch also publishes
	 * the numbered user entries the same way ListUsers does.
	 */
	private void getUserProfileDetails(ObjectEntry ldap_group, String profileName) {
    if (ldap_group == null) {
    		UserCondition uc = null;
      		String actualDescrptn = new String("");
      		for(int i=0; i<RuleHandler.trafficUserProfilesList.size();i++) {
        		if(((UserCondition)(RuleHandler.trafficUserProfilesList.elementAt(i))).UserDesc.equalsIgnoreCase(profileName)) {
          			//the searched profile exists
					uc = new UserCondition((UserCondition)(RuleHandler.trafficUserProfilesList.elementAt(i)));
          			break;
        		}
      		}
        	tempRule.uc = uc;
    	}
        else {
            String properDN = VpnConfigUtil.replaceForDotPlusEqual(profileName);
            String profileStr = new String(properDN+ "." +"User Profiles"+".Profiles."+ ldap_group.getFullName());

            try {
            	ObjectEntry userProfileObj = ns.getObjectEntry(profileStr);

            	UserCondition uc = new UserCondition( userProfileObj);
            	uc.toHTT();

				tempRule.uc = uc;
				toResultStrings("userDesc", uc.UserDesc, "");
				toResultStrings("userApplies",(uc.isAnyUser() ? "1":"2"), "1");

				userIterator = uc.m_elementList.iterator();
        	    int userCount = 0;
	            Object userEntry;
        	    while(userIterator.hasNext()){
            		userEntry = userIterator.next();
	            	switch(uc.getType(userEntry)){
    	            	case 1:
        	            	resultStrings.put("UserName." + userCount, uc.getUserName(userEntry));
            	        	resultStrings.put("CertUserFlag." + userCount, "false");
                	    	break;
	                	case 4:
    	                	resultStrings.put("UserName." + userCount, uc.getCertName(userEntry));
        	            	resultStrings.put("AltName." + userCount, uc.getAltName(userEntry));
            	        	resultStrings.put("CertUserFlag." + userCount, "true");
                		    break;
	                	default:
    	                	break;
	            	}
	            	userCount ++;
			}
        	resultStrings.put("UserCount", Integer.toString(userCount));
	        	
            }
            catch (Exception e)  {   VpnConfigUtil.log("Error:VpnConfig - getUserProfileDetails method", e);}
		}

	}

	/**
	 * Works like getAuthProfileDetails for the allow or deny action; a missing in-memory match
	 * sets tempRule.ad to null.
	 */
	private void getActionProfileDetails(ObjectEntry ldap_group, String profileName) {
    	if (ldap_group == null) {
			AllowDenyAction ad = null;
      		String actualDescrptn = new String("");
      		for(int i=0; i<RuleHandler.authActionProfilesList.size();i++) {
        		if(((AllowDenyAction)(RuleHandler.authActionProfilesList.elementAt(i))).m_sDescpn.equalsIgnoreCase(profileName)) {
          			//the searched profile exists
					ad = new AllowDenyAction((AllowDenyAction)(RuleHandler.authActionProfilesList.elementAt(i)));
          			break;
        		}
      		}
        	tempRule.ad = ad;
    	}
        else {
            String properDN = VpnConfigUtil.replaceForDotPlusEqual(profileName);
            String profileStr = new String(properDN+ "." +"Auth Action Profiles"+".Profiles."+ ldap_group.getFullName());
            try {
            	ObjectEntry actProfileObj = ns.getObjectEntry(profileStr);
            	AllowDenyAction ad = new AllowDenyAction(actProfileObj);
       	     	tempRule.ad = ad;

	        	toResultStrings("Allow",(ad.IsAllow() ? "1":"0"), "0");
		        toResultStrings("ActionDesc",ad.m_sDescpn," ");
            }
            catch(Exception e)  {   VpnConfigUtil.log("Error:VpnConfig - getActionProfileDetails method", e);}

		}

	}


    /**
     * Writes every in-memory authentication and action profile under oe, each under its own
     * description as the profile name.
     */
    public void putNDSProfiles(ObjectEntry oe) {
		AuthCondition authProfileCond;
	    String nameStr = new String("");
    	for(int i = 0; i<RuleHandler.authProfilesList.size(); i++) {
        	authProfileCond = (AuthCondition)RuleHandler.authProfilesList.elementAt(i);
	        saveAuthProfile(authProfileCond.m_sDescpn, oe, authProfileCond);
    	}
	    AllowDenyAction actProfileCond;
    	for(int i = 0; i<RuleHandler.authActionProfilesList.size(); i++) {
        	actProfileCond = (AllowDenyAction)RuleHandler.authActionProfilesList.elementAt(i);
	        saveActionProfile(actProfileCond.m_sDescpn, oe, actProfileCond);
    	}	
    }
	
	/** Returns the first rule whose name contains the default rule name, or null **/
	private RuleClass getDefaultRule(Vector ruleList)
	{
        RuleClass rule=null;
        RuleClass tempRule = null;

        for (int i=0; i < ruleList.size(); i++) {
			tempRule=(RuleClass) ruleList.elementAt(i);
			// Matches by substring and with case, so a rule named My_Default_Authentication_Rule_2
			// also counts, and the first match in list order wins.
			if(tempRule.ruleDesc.indexOf(DEFAULT_AUTHENTICATION_RULE_NAME) >= 0)
        	{
        		rule = tempRule;
			break;
           	}
        }
        return rule;
	}
	
	/***Set the action of the default rule to allow or deny***/
	private void setDefaultRuleAction(String actionType)
	{
		// The default action goes to the default rule, if the list has one. A value other than
		// Allow or Deny leaves that rule unchanged but is still echoed back.
		RuleClass rule = getDefaultRule(RulesList);
		if(rule == null)
			return;
		// Trimmed so that a value such as " Deny " still matches; the trimmed value is what gets
		// echoed.
		actionType = actionType.trim();
		if(actionType.equalsIgnoreCase("Deny"))
		{
				rule.addADAction(false,"Action");
				rule.setModified();
		}
		else if (actionType.equalsIgnoreCase("Allow"))
                {
					rule.addADAction(true,"Action");
					rule.setModified();
                }
		
		resultStrings.put("DefaultRuleAction", actionType);
		
	}
	
	/** Returns true if any rule has at least one trusted root **/
	public boolean checkIfIssuersPresent()
	{
		RuleClass rule;
		Enumeration authconditions;
		// Returns at the first rule with a non-empty list; an empty RulesList gives false.
		for (int i=0; i<RulesList.size(); i++) {
			rule=(RuleClass) RulesList.elementAt(i);
			authconditions = rule.getTRList().elements();
			if (authconditions.hasMoreElements()){
				return true;
			}
		}
		return false;
	}

	//Returns true if every trusted root of every rule lies directly under the given container
	public boolean verifyIssuers(String userContainer)
	{
		RuleClass rule;
		Enumeration authconditions;
		String distinguishedName;
		for (int i=0; i<RulesList.size(); i++) {
			rule=(RuleClass) RulesList.elementAt(i);
			authconditions = rule.getTRList().elements();
			while (authconditions.hasMoreElements()){
				distinguishedName = (String) authconditions.nextElement();
				if(!this.checkIfUnderContainer(userContainer, distinguishedName))
					return false;
			}
		}
		return true;
	}

	//Checks whether a fully delimited name belongs to the container passed
	public boolean checkIfUnderContainer(String userContainer, String fullyDelimitedName)
	{
		int startIndex = fullyDelimitedName.indexOf(".");
		int endIndex = fullyDelimitedName.indexOf(".");
		String userContainerName = null;

		if(startIndex > 0 &&
			fullyDelimitedName.substring(startIndex+1, fullyDelimitedName.length()).equalsIgnoreCase(userContainer))
				return true;
		else
			return false;
	}
}
