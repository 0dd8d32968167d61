/*
 * Keeps an ordered in-memory list of third-party site-to-site traffic rules for one site, lets a
 * web form add, edit, duplicate, reorder and delete them, and writes the changes back to the
 * directory. execute() dispatches on a state string. Most editing states first copy form fields
 * into the working copy tempRule through saveCompleteRuleDetails, apply one change, and then
 * republish tempRule into resultStrings through getCompleteRuleDetails for the page. Default rules
 * sit at the tail of RulesList with orders DEFAULT_TRAFFIC_RULE_ORDER + n. deleteList gathers the
 * stored orders of removed or renamed rules, and putData deletes those before writing each new or
 * modified rule. The private helpers read req and write resultStrings, so execute must have set
 * both first.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ThirdPartyRulesWizard
{
	// default rules get the order DEFAULT_TRAFFIC_RULE_ORDER + n, n being the number of default rules
	public static int DEFAULT_TRAFFIC_RULE_ORDER=254;

	public static String DEFAULT_TRAFFIC_RULE_NAME="Default_Traffic_Rule";

	/**
	 * Encryption and authentication pair that setDefaultRuleAction puts on the default rule when
	 * its action is set to Encrypt.
	 */
	public static String DEFAULT_TRAFFIC_RULE_ENCRYPTION="3DES";
	public static String DEFAULT_TRAFFIC_RULE_AUTHENTICATION="HMAC_MD5";

	//Collection of SiteThirdPartyRuleClass objects
	SiteThirdPartyRuleHandler ruleHandler;
	/**
	 * Rules being edited, in display order, reloaded from the rule handler at construction and by
	 * refresh. Ordinary rules have an order equal to their index. Default rules come last, so new
	 * rules are inserted at size minus defaultRuleCount.
	 */
	Vector RulesList;
	/**
	 * Integer stored orders of rules that were already in the directory and were deleted or
	 * renamed; putData hands them to ruleHandler.deleteRules before any write.
	 */
	ArrayList deleteList=new ArrayList();
	private String CallingState;
	private String currState;

	/**The current request; the data this class deals with is read from its parameters.
	  */
	HttpServletRequest req;

	/** The resultString is the Properties used for setting up a DOM tree&anything else.
	  */

	Properties resultStrings;

	//Rule  Description - The user typed in this in TOState
	int ruleEnabled=1;
	/**
	 * ruleDesc and ruleEnabled carry the name and enabled flag read from the form between steps.
	 * The other strings hold section captions and applies-to codes, which clearValues resets.
	 */
	String ruleDesc,userDesc,userAppliesTo,serverDesc,serverAppliesTo,actionDesc;
	String serviceDesc,serviceProtocol;
	private NDSNamespace ns;
	/**
	 * Iterators used only inside ListDestinationServers and getSourceCondition.
	 */
	Iterator Serverit,iIPit;
	/**
	 * Last destination and source any-host choices, set by saveDestinationDefinition and
	 * saveSourceDefinition.
	 */
	boolean prevAnyHost=true;
	String sourceServerAppliesTo;
	boolean prevSourceAnyHost=true;
	/**
	 * Packed network address and mask pairs: entry 2k is an address and 2k+1 its mask, each split
	 * into four bytes by VpnConfigUtil.tobyte. Set from outside through setServerProNets.
	 */
	int []serverProNets;
	/**
	 * Strings shown as SLAVEIP.n by dispalyThirdPartySlaveIPs; set through setThirdPartySlaveIPs.
	 */
	Vector thirdPartySlaveIPs;
	/**
	 * RuleCount is reset and counted by ShowForm, and ServerCount by ListDestinationServers.
	 */
	int RuleCount=0,ServerCount=0,encryptCount=0;
	/**
	 * tempRule is the rule being edited: a fresh rule when adding, or a copy of savedRule when
	 * modifying. savedRule is the original list entry, or null when adding, and
	 * checkDuplicateNaming uses its name.
	 */
	SiteThirdPartyRuleClass tempRule,savedRule;
	/**
	 * Service condition and action that profile reads replace wholesale and profile saves fill and
	 * write.
	 */
	ServiceCondition scp;
	VpnAction vap;
	boolean prevAnyService=true;
	String tempstring=new String();
	/**
	 * Action type last read from the ActionType form field.
	 */
	int vpnAction=0;
	/**
	 * Index in RulesList of the rule being modified, set by getRuleDetails; the finish state
	 * replaces the entry at this index.
	 */
	int ruleIndex=-1;
	/**
	 * Encryption and authentication pair remembered by getEncryptionDetails, which
	 * modifyEncryptionOptions compares against, so getEncryptionDetails must run first.
	 */
	String options [];

	private NSObject nsObj;
	private ObjectEntry oe;
	/**
	 * Labels indexed by the host type code from hc.getType, with index 0 a blank label; the other
	 * two name a network and an address range.
	 */
	String[]  serverTypes={" ",eMFrameUtils.getLocalizedString("VpnResources","String.Network",VpnConfigUtil.getTaskContext()),
								eMFrameUtils.getLocalizedString("VpnResources","String.AddressRange",VpnConfigUtil.getTaskContext())};
	/**
	 * 1 while adding a new rule and 2 while modifying one; the finish state branches on it and
	 * sets it back to 1 after a modify.
	 */
	int ruleState=1;
	/**
	 * Results of putData. failedRuleNames is not cleared there, so names from several calls on one
	 * instance collect in it.
	 */
	public boolean allRulesUpdated=false;
	public Vector failedRuleNames=new Vector();

	// default key lifetime in minutes, used when the entered value is not positive
	public int KEY_LIFE_TIME_BY_TIME_DEFAULT=15;


	/** <p>Constructor for ThirdPartyRulesWizard </p>
	*   <p>Creates and intializes a ThirdpartyWizard with the passed parameters. </p>
	*       @param oc <ObjectEntry>ObjectEntry object at task context</ObjectEntry>
	*       @param ns <NDSNameSpace> used for accessing all LDAP related operations </NDSNameSpace>
	*       @param nsobject <NSobject>NSObject at the task context</NSObject>
	*
	*/
	public ThirdPartyRulesWizard(ObjectEntry oc,NDSNamespace ns,NSObject nsobject)
	{
		// Service condition and action that profile saves fill before any profile has been read.
		scp=new ServiceCondition("Service", true);
		vap= new VpnAction();

		this.oe=oc;
		this.ns=ns;
		this.nsObj=nsobject;

		// The handler reads the site's rules. RulesList is a new Vector holding them, so
		// reordering and removals here stay in memory until putData.
		ruleHandler = new SiteThirdPartyRuleHandler(oc,this.ns,nsObj);
		RulesList = new Vector(ruleHandler.getRulesList());

		serverDesc=new String("Destination");
		serverAppliesTo=new String("0"); // any host

		actionDesc=new String("Action");
		serviceDesc=new String("Service");
		serviceProtocol=new String("0");

		userDesc=new String("User");
		userAppliesTo=new String("1"); // everybody
	}


	/**
	 * Builds an empty wizard with no handler or context. ShowForm and putData use ruleHandler, so
	 * putNDS must run before them.
	 */
	public ThirdPartyRulesWizard()
	{
		RulesList = new Vector();
		serverDesc=new String("Destination");
		serverAppliesTo=new String("0"); // any host
		actionDesc=new String("Action");
		serviceDesc=new String("Service");
		serviceProtocol=new String("0");
	}

	/**
	 * Appends a deny rule for the given third-party peer address unless a rule of that name,
	 * compared ignoring case, already exists. The rule is marked as not in the directory and
	 * modified, so putData writes it. With one default rule already present it gets order 254 + 2
	 * = 256. slaveIP needs at least four entries.
	 */
	public void addDefaultThirdPartyRule( String ruleName, int[] slaveIP)
	{
		int i=0;
		// passed ruleName or some other rules name cannot be of above said default Traffic Rule's naming convention
		for (i=0; i<RulesList.size(); i++)
		{
			SiteThirdPartyRuleClass t=  (SiteThirdPartyRuleClass) RulesList.elementAt(i);
			if (ruleName.equalsIgnoreCase(t.ruleDesc))
			{
				boolean temp=true;
				return; // do nothing
			}
		}

		// Appending at the end keeps default rules behind all ordinary rules.
		SiteThirdPartyRuleClass rule = new SiteThirdPartyRuleClass(1, ruleName);
		rule.srcCond.setThirdPartyPeerIpAddr( slaveIP[0], slaveIP[1], slaveIP[2], slaveIP[3]);
		rule.setInDS(false);
		rule.va.m_vpnAction=VpnAction.VPN_ACTION_DENY; // deny
		rule.cleanEAList();
		rule.setModified();
		RulesList.add(rule);
		ruleHandler.defaultRuleCount++;
		rule.setRuleOrder( DEFAULT_TRAFFIC_RULE_ORDER + ruleHandler.defaultRuleCount);
		// Default rule would be represented with Order (254 + n) where 'n' is the number of default rules
		rule.setCaption("default3TRRule" );


	} // end addDefaultThirdPartyRule()

	/**
	 * Removes the first rule whose name matches ruleName ignoring case and renumbers the rules
	 * after it; an unknown name changes nothing.
	 */
	public void deleteDefaultThirdPartyRule( String ruleName )
	{
		int i=0;
		int trRule=-1;
		// passed ruleName or some other rules name cannot be of above said default Traffic Rule's naming convention
		for (i=0; i<RulesList.size(); i++)
		{
			SiteThirdPartyRuleClass t=  (SiteThirdPartyRuleClass) RulesList.elementAt(i);
			if (ruleName.equalsIgnoreCase(t.ruleDesc))
			{
				trRule=i;
				break;
			}
		}
		if (trRule<0)
			return;

		SiteThirdPartyRuleClass rule=(SiteThirdPartyRuleClass)RulesList.elementAt(trRule);
		// Only a rule already stored needs a directory delete, so only its stored order is queued
		// for putData.
		if(rule.isInDS())
			deleteList.add(new Integer(rule.oldRuleOrder));
		try
		{
			// Each later rule moves up one place. Ordinary rules get i-1, and default rules get
			// DEFAULT_TRAFFIC_RULE_ORDER + i - size + defaultRuleCount, using the size and count
			// from before removal. With 5 rules, defaults at indices 3 and 4, and index 3 deleted,
			// index 4 gets 254 + 4 - 5 + 2 = 255.
			for(i=trRule+1; i<RulesList.size(); i++)
			{
				// update the order for the rest of the rules
				SiteThirdPartyRuleClass r=(SiteThirdPartyRuleClass)RulesList.elementAt(i);
				if (r.isDefaultRule())
					r.setRuleOrder(DEFAULT_TRAFFIC_RULE_ORDER + i - RulesList.size() + ruleHandler.defaultRuleCount);
				else
					r.setRuleOrder(i-1);
				r.setModified();

			} // end for

		}

		catch(Exception e)
		{
			VpnConfigUtil.log ("Error:VpnConfig - TrafficRuleSite:modifyTable method",e);
		}
		// Removal and the count decrement come after renumbering, because the formula above needs
		// the old size and count.
		RulesList.removeElementAt(trRule);
		ruleHandler.defaultRuleCount--;

	} // end deleteDefaultThirdPartyRule()

	// removes every rule whose third party peer address equals the given address
	public void deleteThirdPartyRules(int []slaveIP)
	{
		SiteThirdPartyRuleClass rule=null;
		int i,j;
		int peerIp[]=null;
		for (i=0; i<RulesList.size(); i++)
		{
			SiteThirdPartyRuleClass t=  (SiteThirdPartyRuleClass) RulesList.elementAt(i);
			// Rules without a peer address return null here and are skipped.
			peerIp=t.srcCond.getThirdPartyPeerIpAddr();
			if( peerIp != null && (peerIp[0]==slaveIP[0]) && (peerIp[1]==slaveIP[1]) && (peerIp[2]==slaveIP[2]) && (peerIp[3]==slaveIP[3]) )
			{
				rule=(SiteThirdPartyRuleClass)RulesList.elementAt(i);
				if(rule.isInDS())
					deleteList.add(new Integer(rule.oldRuleOrder));
				// Later ordinary rules shift to j-1. Later default rules are renumbered, with the
				// same formula as deleteDefaultThirdPartyRule, only when the removed rule was
				// itself a default. Every later rule is marked modified.
				for(j=i+1; j<RulesList.size(); j++)
				{
					// update the order for the rest of the rules
					SiteThirdPartyRuleClass r=(SiteThirdPartyRuleClass)RulesList.elementAt(j);
					if (!r.isDefaultRule())
						r.setRuleOrder(j-1);
					else if (rule.isDefaultRule())
						r.setRuleOrder(DEFAULT_TRAFFIC_RULE_ORDER + j - RulesList.size() + ruleHandler.defaultRuleCount);
					r.setModified();

				} // end for
				// now delete the rule
				if (rule.isDefaultRule())
					ruleHandler.defaultRuleCount--;
				RulesList.removeElementAt(i);
				// Steps i back so the rule that slid into slot i is checked too; this lets several
				// rules with the same peer all be removed in one pass.
				i--;
			}

		} // for() for RulesList.size()
	}

	/** <p> execute.</p>Called everytime user clicks on the jsp.
	*/
	public boolean execute(String state,HttpServletRequest req,Properties resultStrings)
	{
		// Keeps the request and output map for the helpers. Only the branches below that end with
		// their own return yield true; the rest, and unknown states, fall through to false.
		this.req=req;this.resultStrings=resultStrings;

		if(state.equalsIgnoreCase("AddS2SThirdPartyTRState"))
		{

			// A fresh enabled rule becomes the working copy, and ruleState 1 makes the finish
			// state insert it rather than replace an entry.
			ruleDesc=new String("");
			ruleEnabled=1;
			tempRule = new SiteThirdPartyRuleClass(1,"");

			ruleState=1; // add
			getCompleteRuleDetails();
			displayServerProNets();
			dispalyThirdPartySlaveIPs();


		}
		else if(state.equalsIgnoreCase("cancelRuleState")){
			ShowForm(resultStrings);
			return true;
		}
		else if(state.equalsIgnoreCase("AddGenRulesState"))
		{
			// Republishes the name and enabled flag kept from earlier steps.
			toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"0");
			toResultStrings("RuleDesc",ruleDesc,"");
		}
		else if(state.equalsIgnoreCase("ModifyRulesState"))
		{
			// getRuleDetails must come first: it loads tempRule from the chosen row, which
			// getCompleteRuleDetails then publishes.
			getRuleDetails();
			getCompleteRuleDetails();
			displayServerProNets();
			dispalyThirdPartySlaveIPs();
			ruleState=2; // modify
		}
		else if(state.equalsIgnoreCase("TRMoveUp") || state.equalsIgnoreCase("TRMoveDown") || state.equalsIgnoreCase("TRDelete"))
		{
			// Reorders or deletes the row named by CheckedIndex, then redraws the rule table.
			modifyTable(state);
			ShowForm(resultStrings);
			clearValues();
			return true;
		}
		else if(state.equalsIgnoreCase("cancelState"))
		{
			ShowForm(resultStrings);
			return true;

		}
		else if(state.equalsIgnoreCase("TrafficRules"))
		{
			ShowForm(resultStrings);
			clearValues();
			return true;
		}

		else if(state.equalsIgnoreCase("saveActionProfile")){
				// first Get the complete Details of the PopUp

				saveCompleteRuleDetails();
				// The form values are saved into tempRule first so they survive this round trip.
				// The action is then stored as a named profile, and the working copy is
				// republished.
				saveActionProfile(VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("actionProfileName")), oe);
				getCompleteRuleDetails();

				toResultStrings("RETURNSTATE", "ACTION", "");
			}

			else if(state.equalsIgnoreCase("actionProfileSelected")){
				// first Get the details from the Profile

				saveCompleteRuleDetails();
				String actionProfileName = req.getParameter("actionProfileName");
				actionProfileName = VpnConfigUtil.replaceForDotPlusEqual(actionProfileName);// no dot+equals
				getCompleteRuleDetails();
				// Runs after getCompleteRuleDetails so that the profile's values overwrite the
				// rule's own action keys in resultStrings.
				getActionProfileDetails(oe, actionProfileName);
				toResultStrings("RETURNSTATE", "ACTION", "");
			} // end if for actionProfileSelected
			else if(state.equalsIgnoreCase("serviceProfileSelected")){
				// first Get the details from the Profile

				saveCompleteRuleDetails();
				String  serviceProfileName= req.getParameter("serviceProfileName");
				serviceProfileName = VpnConfigUtil.replaceForDotPlusEqual(serviceProfileName);// no dot+equals
				getCompleteRuleDetails();
				// The profile lookup comes after republishing, so the form shows the rule with the
				// chosen profile's service values.
				getServiceProfileDetails(oe, serviceProfileName);
				toResultStrings("RETURNSTATE", "SERVICE", "");
			}

			else if(state.equalsIgnoreCase("saveServiceProfile")){
				saveCompleteRuleDetails();
				saveServiceProfile(VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("serviceProfileName")), oe);
				getCompleteRuleDetails();

				toResultStrings("RETURNSTATE", "SERVICE", "");
			}


		else if(state.equalsIgnoreCase("finishS2SThirdPartyTrafficRulesState") || state.equalsIgnoreCase("finishS2SThirdPartyTrafficRulesStateDuplicate") )
		{
			// The normal finish reads the whole form. The duplication path reads only the new name
			// and keeps every other setting of tempRule.
			if( state.equalsIgnoreCase("finishS2SThirdPartyTrafficRulesState")  ) // from NEXT button click
			{
				saveCompleteRuleDetails();
			}
			else	// from traffic rule DUPLICATION
			{

				ruleDesc = req.getParameter("RuleDescription");
		        if (ruleDesc != null){
					 ruleDesc=VpnConfigUtil.replaceForDotPlusEqual(ruleDesc);
				 }
			}
			 boolean nameChanged = false;
			 // Compared ignoring case, so changing only the case of a name does not count as a
			 // rename.
			 if(!tempRule.ruleDesc.equalsIgnoreCase(ruleDesc))
			 {
				 		//The rule name has changed by the user
				nameChanged = true;
			 }

			tempRule.ruleDesc = new String(ruleDesc);
			tempRule.ruleEnabled = ruleEnabled;
			// this needs to be done for the javascripts public function state(editstr)
			// to not treat the rule name as string rather than a succession of variable names.
			resultStrings.put("RuleDesc",VpnConfigUtil.replaceToDotPlusEqual(tempRule.ruleDesc));
			resultStrings.put ("ruleType", "S2SThirdPartyTraffic");

			if(ruleState==1)
			{
				// When adding there is no original, so checkDuplicateNaming compares the name
				// against every rule.
				savedRule = null;
			}

			// A duplicate name sets Duplicate=true for the page and ends the request with an
			// exception before the list is touched.
			if(checkDuplicateNaming() == true)
			{
						resultStrings.put("Duplicate","true");
						  throw new NullPointerException("Duplicate name");
			}
			else
			{
					resultStrings.put("Duplicate","false");
			}
			// Marked modified so putData writes the rule.
			tempRule.putValues();
			tempRule.setModified();

			if(ruleState==1)
			{
						// New rules go just before the defaults. With 6 rules, 2 of them defaults,
						// the insertion index is 4. Size then becomes 7, and the order is 7 - (2 +
						// 1) = 4, matching the index.
						if(RulesList.size()>=1)
							RulesList.add(RulesList.size()- ruleHandler.defaultRuleCount, tempRule);//adding before the default rules
						else
						{
							RulesList.add(tempRule);
						}
						tempRule.setInDS(false);
						if(RulesList.size()>1)
						{
							tempRule.setRuleOrder( RulesList.size() - (ruleHandler.defaultRuleCount + 1));
							tempRule.oldRuleOrder = RulesList.size() - (ruleHandler.defaultRuleCount + 1);

						}
						else
						{
							// Reached only when the list was empty before the add, so the order is
							// 0.
							tempRule.setRuleOrder( RulesList.size() - 1);
							tempRule.oldRuleOrder = RulesList.size() - 1;
						}

			}//endif add
			else // modify
			{
					/**
					 * The whole rule is replaced with the edited copy.
					 * A renamed rule is stored anew and the old entry is deleted.
					 */

					SiteThirdPartyRuleClass t =(SiteThirdPartyRuleClass)RulesList.remove(ruleIndex) ;
					// The original's stored order is queued for deletion, and the copy is marked
					// as not stored so putData writes it as a new entry.
					if(nameChanged)
					{
						//this means that the rule name has changed
						deleteList.add(new Integer(t.oldRuleOrder));
						tempRule.setInDS(false);
					}
					RulesList.insertElementAt(tempRule, ruleIndex);
					tempRule.setModified();

					// Returning to add mode means the next finish inserts, unless ModifyRulesState
					// runs again first.
					ruleState=1;
			}// else if modify
					ShowForm(resultStrings);
					clearValues();
				return true; // return back to the RuleForm state
		}
			else if(state.equalsIgnoreCase("AddProNet"))
			{
				toResultStrings("Edit","false","false");// this is required because the display method jumps back here
				displayNewProNet(resultStrings);
				return true; //return back to the RuleForm state
			}

			else if(state.equalsIgnoreCase("DestinationHostAdd"))
			{
				saveCompleteRuleDetails();
				// addNewDestinationHost builds a masked network from the StartIP1-4 and MaskIP1-4
				// fields; it does not read the hostType value.
				addNewDestinationHost(req.getParameter("hostType"));
				getCompleteRuleDetails();
				displayServerProNets();
				dispalyThirdPartySlaveIPs();
				toResultStrings("RETURNSTATE", "DESTINATION", "");
			}


			else if(state.equalsIgnoreCase("DeleteDestinationHostState"))
			{
				saveCompleteRuleDetails();
				// Removes the host at checkedHostIndex from tempRule, then republishes so the page
				// shows the shorter list.
				deleteServerRow();
				getCompleteRuleDetails();
				displayServerProNets();
				dispalyThirdPartySlaveIPs();
				toResultStrings("RETURNSTATE", "DESTINATION", "");
				return true;
			}

			else if(state.equalsIgnoreCase("DeleteSourceIPState"))
			{
				saveCompleteRuleDetails();
				// Removes the source entry at checkedSourceIPIndex from tempRule's source
				// condition.
				deleteSourceIpRow();
				getCompleteRuleDetails();
				displayServerProNets();
				dispalyThirdPartySlaveIPs();
				toResultStrings("RETURNSTATE", "SOURCE", "");
				return true;
			}

			else if(state.equalsIgnoreCase("AddThirdPartySourcePopup")) // TO Third Party Sources Popup
			{
				toResultStrings("Edit","false","false");// this is required because the display method jumps back here
				toResultStrings("RETURNSTATE", "SOURCE", "");
			}


			else if(state.equalsIgnoreCase("AddThirdPartySource")) // TO Third Party Sources Table
			{
				saveCompleteRuleDetails();
				// Adds a masked source network to tempRule from the StartIP and MaskIP fields.
				addNewSourceHost();
				getCompleteRuleDetails();
				displayServerProNets();
				dispalyThirdPartySlaveIPs();
				toResultStrings("RETURNSTATE", "SOURCE", "");
			}
			else if(state.equalsIgnoreCase("DefaultRuleActionSelected") )
			{
				String finalEncryption=req.getParameter("DefaultRuleEncryptionType");
				// Without DefaultRuleEncryptionType the state returns at once, without redrawing
				// the rule table.
				if(finalEncryption==null)
					return true;
				setDefaultRuleAction(finalEncryption );
				ShowForm(resultStrings);
				clearValues();
				return true;
			} // end if for state.equalsIgnoreCase("DefaultRuleActionSelected")

    	return false;
	}
//////////////////////////////End execute////////////////////////////////////

	/**<p>ShowForm.</p>
	*/
	public void ShowForm(Properties resultStrings)
	{
		// Publishes one set of keys per rule, suffixed with its index: enabled flag, escaped name,
		// source, destination and action text, and default status. The counts follow the loop.
		SiteThirdPartyRuleClass rule;
		Enumeration enumerateElements = RulesList.elements();
		RuleCount=0;
		/**
		 * For the correct discription of the elements, look at the jsp
		 * All the data are put in the form of Hashtable Properties
		 */
		while(enumerateElements.hasMoreElements())
		{
			rule=(SiteThirdPartyRuleClass)enumerateElements.nextElement();
			resultStrings.put("RuleEnable."+RuleCount,Integer.toString(rule.ruleEnabled));
			resultStrings.put("RuleDesc."+RuleCount,VpnConfigUtil.replaceToDotPlusEqual(rule.ruleDesc));

			resultStrings.put("SourceDesc."+RuleCount,rule.srcCond.getSourceIPString());
			resultStrings.put("DestinationDesc."+RuleCount,rule.hc.getHost());
			resultStrings.put("ActionDesc."+RuleCount,rule.va.getAction());

			// i am a default traffic rule, with index = RuleCount ///////
			if( rule.isDefaultRule()  )
			{
				resultStrings.put("DefaultStatus."+RuleCount, "TRUE");
			}
			else{resultStrings.put("DefaultStatus."+RuleCount, "FALSE");}
			RuleCount++;
		}
		resultStrings.put("DefaultRuleCount", Integer.toString( ruleHandler.defaultRuleCount ) );
		resultStrings.put("ElementVector.Count",Integer.toString(RuleCount));
		// The deny text is a fallback, replaced below when a default rule with a known action is
		// found.
		resultStrings.put("DefaultRuleActionDisplay",eMFrameUtils.getLocalizedString("VpnResources","String.EncryptionDeny",VpnConfigUtil.getTaskContext()) );
		SiteThirdPartyRuleClass defaultRule = getDefaultRule(RulesList);
		if (defaultRule!=null){
			if(defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_ALLOW_ENCRYPTED) // encrypt
			{
				resultStrings.put("DefaultRuleEncryption","Encrypt");
				// Fixed display text that matches the DEFAULT_TRAFFIC_RULE_ENCRYPTION and
				// DEFAULT_TRAFFIC_RULE_AUTHENTICATION pair.
				resultStrings.put("DefaultRuleActionDisplay","ENC:3DES,AUTH:HMAC-MD5");
			}
			else if( (defaultRule.va).m_vpnAction == VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED ) // bypass
			{
				resultStrings.put("DefaultRuleEncryption","Bypass");
				resultStrings.put("DefaultRuleActionDisplay",eMFrameUtils.getLocalizedString("VpnResources","String.Bypass",VpnConfigUtil.getTaskContext()) );
			}
			else if( (defaultRule.va).m_vpnAction == VpnAction.VPN_ACTION_DENY ) // deny
			{
				resultStrings.put("DefaultRuleEncryption","Deny");
				resultStrings.put("DefaultRuleActionDisplay", eMFrameUtils.getLocalizedString("VpnResources","String.EncryptionDeny",VpnConfigUtil.getTaskContext()) );
			}
		} // end if defaultRule
	}



	/**
	 * Loads the rule at CheckedIndex into a copy, so edits reach the list only at the finish
	 * state; savedRule and ruleIndex keep the original. A missing or non-numeric index throws from
	 * parseInt, and an out-of-range index throws from elementAt.
	 */
	private void getRuleDetails()
	{
		int checkedIndex=Integer.parseInt(req.getParameter("CheckedIndex"));
		savedRule=(SiteThirdPartyRuleClass) RulesList.elementAt(checkedIndex);
		ruleIndex=checkedIndex;
		tempRule=new SiteThirdPartyRuleClass(savedRule);
		tempRule.getValues();

		toResultStrings("RuleDesc",VpnConfigUtil.replaceToDotPlusEqual(tempRule.ruleDesc)," ");
		toResultStrings("RuleEnable",Integer.toString(tempRule.ruleEnabled),"0");


		ruleDesc=tempRule.ruleDesc;
		ruleEnabled=tempRule.ruleEnabled;

		if(tempRule.isDefaultRule())
		{
			toResultStrings("DefaultStatus", "TRUE"," ");
		}
		else
		{
			toResultStrings("DefaultStatus", "FALSE"," ");
		}
		// end detecting deault rule
	}
	private void saveRuleDefinition(){
		//To be called when "next" of the previous State is clicked
		if (req.getParameter("RuleDescription") == null){
			return;
		}
		  try
		  {
			  	// A missing RuleEnabled makes the String copy constructor throw
			  	// NullPointerException, which yields 0, meaning disabled.
			  	tempstring = new String(req.getParameter("RuleEnabled"));
			  	ruleEnabled=Integer.parseInt(tempstring);
		  }catch(NullPointerException e)
		  {
			  ruleEnabled=0;
		  }
		  ruleDesc=req.getParameter("RuleDescription");
          if (ruleDesc != null){
				ruleDesc=VpnConfigUtil.replaceForDotPlusEqual(ruleDesc);
		  }
	}
	/**
	 * Applies TRMoveUp, TRMoveDown or TRDelete to the row at CheckedIndex. Out-of-range indexes,
	 * and moves past either end, are ignored. Moves place a copy of the rule in the list in place
	 * of the original.
	 */
	private void modifyTable(String buttonclicked){
		int checkedIndex=Integer.parseInt(req.getParameter("CheckedIndex"));
		int j,vectorSize=RulesList.size();
		if(checkedIndex<0 || checkedIndex>=vectorSize)
			return;
		if(buttonclicked.equals("TRMoveUp") && checkedIndex==0)
			return;
		if(buttonclicked.equals("TRMoveDown") && checkedIndex+1>=vectorSize)
			return;
		SiteThirdPartyRuleClass temp=new SiteThirdPartyRuleClass((SiteThirdPartyRuleClass)RulesList.elementAt(checkedIndex));
		Integer integer=null;
		if(buttonclicked.equals("TRDelete")){
			if(temp.isInDS())
				deleteList.add(new Integer(temp.oldRuleOrder));
			try{
				// On delete, only the ordinary rules after the row are renumbered to j-1; default
				// rules keep their orders.
				for(j=checkedIndex+1; j<vectorSize; j++)
				{
					// update the order for the rest of the rules
					SiteThirdPartyRuleClass c=(SiteThirdPartyRuleClass)RulesList.elementAt(j);
					if ( !(c.isDefaultRule()) )
                    {
						c.setRuleOrder(j-1);
						c.setModified();
					}
				} // end for
			}
			catch(Exception e){
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:modifyTable method",e);
			}
			// now delete the rule
			RulesList.removeElementAt(checkedIndex);
		} // end if for DELETE rule
		else
		{

			// The row is taken out and its copy reinserted one place up or down. The rule now at
			// checkedIndex is the neighbour it swapped with, and it takes checkedIndex as its
			// order. Moving index 3 up gives the copy index 2 and order 2, and the former index-2
			// rule order 3.
			RulesList.removeElementAt(checkedIndex);
			temp.setModified();
			if(buttonclicked.equals("TRMoveUp"))
			{
				/**
				 * Lower the ruleorder RuleOrder here
				 */

				temp.setRuleOrder(checkedIndex - 1 );
				RulesList.insertElementAt(temp,checkedIndex-1);
				// Tells the page which row to keep selected; a failure here is ignored.
				try{resultStrings.put("CheckedRuleIndex",Integer.toString(checkedIndex-1));}catch(Exception e){}

			} // end if for MOVEUP
			else if(buttonclicked.equals("TRMoveDown")){
				RulesList.insertElementAt(temp,checkedIndex+1);
				temp.setRuleOrder(checkedIndex + 1);
				    try{resultStrings.put("CheckedRuleIndex",Integer.toString(checkedIndex+1));}catch(Exception e){}

			}// end else if for MOVEDOWN

			// swap ruleorder for both the rules
			SiteThirdPartyRuleClass otherRule = (SiteThirdPartyRuleClass)RulesList.elementAt(checkedIndex);
			otherRule.setRuleOrder(checkedIndex );
			otherRule.setModified();

		} // end else for MOVEUP, MOVEDOWN

	}

	/**
	 * Publishes the action profile names read by the handler as ActionProfilesCount and
	 * ActionProfileNames.i.
	 */
	private void getActionProfiles(ObjectEntry oe){
		Vector actionVector=new Vector();
		actionVector=ruleHandler.readActionProfiles(oe);
		resultStrings.put("ActionProfilesCount",Integer.toString(actionVector.size()));
		String tempval;
		for(int i=0; i<actionVector.size(); i++){
			tempval=(String)actionVector.elementAt(i);
			resultStrings.put("ActionProfileNames."+i,VpnConfigUtil.replaceToDotPlusEqual(tempval));
		}
	}
	private void getActionProfileDetails(ObjectEntry oe,String actionProfileName )
	{

		int i;
		String actionName=null;
		// A profile is found by a dotted name: the profile name, then the Action Profiles and
		// Profiles containers, then the site's full name.
		actionName=new String(actionProfileName+".Action Profiles."+"Profiles."+oe.getFullName());

		ObjectEntry actionprof_oe=null;

		try{
		actionprof_oe=ns.getObjectEntry(actionName);
		// A failed lookup or read logs and returns, leaving vap and resultStrings as they were.
		vap = new VpnAction(actionprof_oe);
		}
		catch(Exception ee)	{
		VpnConfigUtil.log("PROFILE NOT READ");
			VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:getActionProfileDetails method - ACTION PROFILE NOT READ",ee);
			return;
		} // end try-catch

		toResultStrings("Action",Integer.toString(vap.m_vpnAction),"0");// same as return values with jsp
		toResultStrings("ActionDesc",vap.ActionDesc," ");

		//hidden fields
		toResultStrings("ActionMode",Integer.toString(vap.getVpnMode()),"1");//same as return values with jsp
		// The key lifetime is shown in minutes, so 900 seconds shows as 15.
		toResultStrings("KeyTime",Integer.toString(vap.getKeyLifeSeconds()/60),"0");
		toResultStrings("KeyData",Integer.toString(vap.getKeyLifeData()),"0");

		String authList[] = vap.getAuthList();
		String encryptionList[]= vap.getEncryptionList();
		// Pairs are published up to the length of the auth list, indexing the encryption list in
		// step, so the two lists need the same length. EncryptionList.Count ends up as the number
		// of pairs.
		for (i=0; i<authList.length; i++){
			toResultStrings("Encryption."+i,encryptionList[i],"");
			toResultStrings("Authentication."+i,authList[i],"");
		}
		toResultStrings("EncryptionList.Count",Integer.toString(i),"5");
		// The first pair is also published as the selected Encryption and Authentication.
		if (encryptionList!=null && encryptionList.length>0){
			if(encryptionList[0]!=null)
			toResultStrings("Encryption",encryptionList[0],"");
		}
		if (authList!=null && authList.length >0 ){
			if (authList[0] !=null)
				toResultStrings("Authentication",authList[0],"");
		}

	} // end getActionProfileDetails
	private void getServiceProfileDetails(ObjectEntry oe,String serviceProfileName){
			String serviceName=null;
			// Built the same way as the action profile name, but under the Service Profiles
			// container.
			serviceName = new String (serviceProfileName+".Service Profiles."+"Profiles."+oe.getFullName());

			ObjectEntry serviceprof_oe=null;
			//reading values of service profile and storing in scp
			try{
				serviceprof_oe=ns.getObjectEntry(serviceName);
				scp = new ServiceCondition(serviceprof_oe);
			}
			catch (Exception ee){
				VpnConfigUtil.log("PROFILE NOT READ");
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:getActionProfileDetails method - SERVICE PROFILE NOT READ",ee);
				return;
			}
 			// The third argument of toResultStrings is stored only when the value is null.
 			toResultStrings("ServiceDesc", scp.getDesc(),"ServICE");
			toResultStrings("ServiceProtocol",Integer.toString(scp.getProtocolSuite()),"0");// same as return values with jsp
			toResultStrings("IpProtocol",Integer.toString(scp.getIPProtocol()),"0");
			toResultStrings("SourcePort",Integer.toString(scp.getSource()),"-1");
			toResultStrings("DestPort",Integer.toString(scp.getDestn()),"-1");

	}// end service profile details
	/**
	 * Creates a service profile named serviceProfileName under the site's Service Profiles
	 * container, fills scp from the ProtocolType fields and writes scp to it. A failed creation is
	 * only logged, and the write is still tried.
	 */
	private void saveServiceProfile(String serviceProfileName,ObjectEntry oe){
	//create a new service profile object
		int protocol;
		int ipprot;
		ObjectEntry profileObject = null;
		String ServicesName = null;
		Vector serviceVector = new Vector();
		// create a service profile object or read one if it alredy exists and set values to it
			try {
				ServicesName = new String ("Service Profiles."+"Profiles."+oe.getFullName());
				profileObject = ns.getObjectEntry(ServicesName);
				NSObject ob =ns.getDetails(profileObject);
				ServiceCondition.createServiceProfile(profileObject,ns,serviceProfileName);

			} // end try
			catch (Exception e){
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:saveServiceProfile method - SERVICE PROFILE NOT READ",e);
			}
		//Reads value from the jsp form values to save a service profile
			serviceProtocol=req.getParameter("ProtocolType");
			if(serviceProtocol == null)
			{
				serviceProtocol=new String("0");
			}
			// Protocol 0 leaves scp's protocol settings as they are. For protocol 1 (IP),
			// IPProtocol is read; for IP protocol 6 (TCP), the ports are read too. A positive
			// SourcePort or DestPort selection means a custom port, taken from SourcePortNo or
			// DestPortNo; otherwise the selection value itself is stored.
			if(!serviceProtocol.equals("0"))
			{
				protocol=Integer.parseInt(serviceProtocol);
				scp.setProtocolSuite(protocol);
				if (serviceProtocol.equals("1")) // IP
				{
					ipprot=Integer.parseInt(req.getParameter("IPProtocol"));
					scp.setIPProtocol(ipprot);
					if(ipprot==6) // TCP
					{
						int customSrcPort = Integer.parseInt(req.getParameter("SourcePort"));
						if ( customSrcPort>0)
						{
							//custom source port
							scp.setSource(Integer.parseInt(req.getParameter("SourcePortNo")));
						}
						else
						{
							scp.setSource(Integer.parseInt(req.getParameter("SourcePort")));
						}

						int customDestPort = Integer.parseInt(req.getParameter("DestPort"));
						if ( customDestPort>0)
						{
							//custom destination port
							scp.setDestn(Integer.parseInt(req.getParameter("DestPortNo")));
						}
						else
						{
							scp.setDestn(Integer.parseInt(req.getParameter("DestPort")));
						}
					}
				}
			}

			// writing values to the directory
			try{
				String ServicesProfileName = null;
				// The full name exists only when the container name was built in the first try.
				if (serviceProfileName != null && ServicesName != null)
				ServicesProfileName = new String (serviceProfileName+"."+ServicesName );

				if (ServicesProfileName !=null)
				{
				ObjectEntry temp = ns.getObjectEntry(ServicesProfileName);

				NSObject writevalues = scp.putNDS(temp,ns);

				ns.update(writevalues);
				}
			}
			catch (Exception e)
			{
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:saveServiceProfile method - could not save service profile",e);
			}

    } // end saveServiceProfile(...)

	/**
	 * Works like saveServiceProfile for actions. It creates the named profile under Action
	 * Profiles, sets vap from ActionType and the key lifetime fields in tunnel mode, copies
	 * tempRule's encryption pairs into vap, and then writes vap. ActionType must be numeric or
	 * parseInt throws.
	 */
	private void saveActionProfile(String actionProfileName, ObjectEntry oe){
		ObjectEntry profileObject = null;
		String ActionsName=null;
		Vector actionVector = new Vector();

			// create a action profile object
			// write to NDS
			try{
				ActionsName = new String ("Action Profiles."+"Profiles."+oe.getFullName());
				profileObject = ns.getObjectEntry(ActionsName);
				NSObject ob =ns.getDetails(profileObject);
				VpnAction.createActionProfile(profileObject,ns,actionProfileName);
			}
			catch (Exception e)
			{
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:saveActionProfile method - could not save action profile",e);
			}

			actionDesc="Action";
			vap.ActionDesc=actionDesc;
		    vpnAction=Integer.parseInt(req.getParameter("ActionType"));//Read from the JSP default 0
			vap.setVpnMode(VpnAction.VPN_MODE_TUNNEL); // tunnel mode
			switch(vpnAction)
			{
				case VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED: // bypass
				case VpnAction.VPN_ACTION_DENY: // deny
					vap.m_vpnAction=vpnAction;
					vap.ActionDesc = new String(actionDesc);
					break;
				case VpnAction.VPN_ACTION_ALLOW_ENCRYPTED: // encrypt
					{
						// Blank lifetime fields stay -1. The time field goes through
						// VpnConfigUtil.keyLifeSeconds with the 15-minute default, and the data
						// field is parsed as a plain integer. The same values are also put on
						// tempRule.
						int keyLifeTimeByTime = -1;   // second readings
						int keyLifeTimeByData = -1;
						String sKeyLifeTimeByTime = req.getParameter("TextLimitByTime");
						String sKeyLifeTimeByData = req.getParameter("TextLimitByData");

						if( sKeyLifeTimeByTime !=null && sKeyLifeTimeByTime.trim().length() !=0 )
						{
							keyLifeTimeByTime = VpnConfigUtil.keyLifeSeconds(sKeyLifeTimeByTime, KEY_LIFE_TIME_BY_TIME_DEFAULT);
						}
						if( sKeyLifeTimeByData !=null && sKeyLifeTimeByData.trim().length() !=0 )
						{
							keyLifeTimeByData = Integer.parseInt(sKeyLifeTimeByData.trim());
						}

						tempRule.addAction( vpnAction,  keyLifeTimeByTime,  keyLifeTimeByData  );
						tempRule.addActionDesc (actionDesc);
						vap.m_vpnAction = vpnAction;
						vap.addKeyLife(keyLifeTimeByTime, keyLifeTimeByData);
						vap.ActionDesc = actionDesc;

					}
				break;


			} // end switch-case
			// Hands each of tempRule's encryption and authentication pairs to vap, so the profile
			// holds the pairs already chosen for the rule.
			setEncryption();
			try
			{
				String ActionProfileName = null;
				if (ActionsName != null)
				 ActionProfileName =  new String (actionProfileName +"." + ActionsName);

				if (ActionProfileName !=null)
				{
					ObjectEntry temp = ns.getObjectEntry(ActionProfileName);
					NSObject writevalues = vap.putNDS(temp,ns);
					ns.update(writevalues);
				}
			}
			catch (Exception e)
			{
				VpnConfigUtil.log("Error:VpnConfig - TrafficRuleSite:saveActionProfile method - could not save action profile",e);
				VpnConfigUtil.log("Action profile could not updated");
			}
	}

	private void setEncryption()
	{
		String[] entrycrypt = tempRule.va.getEncryptionList();
		String[] entryauth = tempRule.va.getAuthList();
		// The auth list must be at least as long as the encryption list, since both are indexed
		// together.
		for(int i=0;i<entrycrypt.length;i++)
		{
			vap.addEncryptionEntry(entrycrypt[i],entryauth[i]);
		}
	}
	/**
	 * Copies the action chosen on the form into tempRule in tunnel mode. For encrypt, the
	 * lifetimes are read as in saveActionProfile, and the pair list is cleared and replaced by the
	 * single EncryptionType and AuthenticationType pair.
	 */
	private void saveActionDefinition()
	{

		//To be called when "next" of the previous State is clicked
		int vpnActionPrev = vpnAction;
		actionDesc="Action";

		tempRule.va.ActionDesc=actionDesc;


		vpnAction=Integer.parseInt(req.getParameter("ActionType"));//Read from the JSP
		tempRule.va.setVpnMode(VpnAction.VPN_MODE_TUNNEL); // tunnel mode

		switch(vpnAction)
		{
			case VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED: // bypass
			case VpnAction.VPN_ACTION_DENY: // deny
				tempRule.addAction(vpnAction);
				tempRule.addActionDesc (actionDesc);
				break;
			case VpnAction.VPN_ACTION_ALLOW_ENCRYPTED: // encrypt
			{
				int keyLifeTimeByTime = -1;   // second readings
				int keyLifeTimeByData = -1;
				String sKeyLifeTimeByTime = req.getParameter("TextLimitByTime");
				String sKeyLifeTimeByData = req.getParameter("TextLimitByData");

				if( sKeyLifeTimeByTime !=null && sKeyLifeTimeByTime.trim().length() !=0 )
				{
					keyLifeTimeByTime = VpnConfigUtil.keyLifeSeconds(sKeyLifeTimeByTime, KEY_LIFE_TIME_BY_TIME_DEFAULT);
				}
				if( sKeyLifeTimeByData !=null && sKeyLifeTimeByData.trim().length() !=0 )
				{
					keyLifeTimeByData = Integer.parseInt(sKeyLifeTimeByData.trim());
				}

				tempRule.addAction( vpnAction,  keyLifeTimeByTime,  keyLifeTimeByData  );

				tempRule.addActionDesc (actionDesc);

				tempRule.cleanEAList();//New encrypt is added
				String tmpencryptiontype = req.getParameter("EncryptionType");
				String tmpauthenticationtype = req.getParameter("AuthenticationType");
				tempRule.addEAList( tmpencryptiontype,tmpauthenticationtype);
				break;
			}
		} // end switch

	}
	/**
	 * Publishes tempRule's action under the same keys as getActionProfileDetails; neither
	 * parameter is read.
	 */
	private void getActionDetails(ObjectEntry oe, String actProf)
	{
		int i;

		toResultStrings("Action",Integer.toString(tempRule.va.m_vpnAction),"0"); // same as return values with jsp
		toResultStrings("ActionDesc",tempRule.va.ActionDesc," ");
		//hidden fields
		toResultStrings("ActionMode",Integer.toString(tempRule.va.getVpnMode()),"1");

		toResultStrings("KeyTime",Integer.toString(tempRule.va.getKeyLifeSeconds()/60),"0");//same as return values with jsp
		toResultStrings("KeyData",Integer.toString(tempRule.va.getKeyLifeData()),"0");


		String authList[] = tempRule.va.getAuthList();
		String encryptionList[]= tempRule.va.getEncryptionList();
		for (i=0; i<authList.length; i++){
			toResultStrings("Encryption."+i,encryptionList[i],"");
			toResultStrings("Authentication."+i,authList[i],"");
		}
		toResultStrings("EncryptionList.Count",Integer.toString(i),"5");
		if (encryptionList!=null && encryptionList.length>0){
			if(encryptionList[0]!=null)
			toResultStrings("Encryption",encryptionList[0],"");
		}
		if (authList!=null && authList.length >0 ){
			if (authList[0] !=null)
				toResultStrings("Authentication",authList[0],"");
		}

	}
	/**
	 * Remembers the pair at CheckedIndex in options and publishes it, with the index as Edit, for
	 * modifyEncryptionOptions.
	 */
	private void getEncryptionDetails(){
			int checkedIndex=Integer.parseInt(req.getParameter("CheckedIndex"));
			options = tempRule.getEncryptionOption(checkedIndex);
			toResultStrings("Encryption",options[0],"NULL");
			toResultStrings("Authentication",options[1],"NULL");
			toResultStrings("Edit",Integer.toString(checkedIndex),"false");
	}

	private void modifyEncryptionOptions(){

			String[] newOptions=new String[2];
			newOptions[0]=new String(req.getParameter("EncryptionType"));
			newOptions[1]=new String(req.getParameter("AuthenticationType"));
			int Edit=Integer.parseInt(req.getParameter("Edit"));
			// Only a change to either value rewrites the entry at index Edit.
			if(newOptions[0].equals(options[0]) && newOptions[1].equals(options[1]))
				// nothing changed
				return;
			else
				tempRule.va.changeEncryptionEntry(Edit,newOptions[0],newOptions[1]);
	}

	private void deleteActionRow(){
		int checkIndex=Integer.parseInt(req.getParameter("CheckedIndex"));
		// Removes the encryption pair at CheckedIndex from tempRule.
		tempRule.removeEAEntry(checkIndex);
	}

   /**
    * Resets the captions and choices between rules; tempRule, ruleDesc and ruleEnabled are left
    * unchanged.
    */
   private void clearValues(){

	serverDesc=new String("Destination");
	serverAppliesTo=new String("1"); // EVERYBODY
	serviceDesc=new String("Service");
	serviceProtocol=new String("0");
	vpnAction = 0;
	actionDesc=new String("Action");
	}
   private void refresh(){
	// Rereads every rule from the directory through a new handler, replacing any in-memory edits;
	// putData calls this after writing. deleteList is not emptied here.
	ruleHandler = new SiteThirdPartyRuleHandler(oe,ns,nsObj);
	RulesList = new Vector(ruleHandler.getRulesList());

	clearValues();
	serverDesc=new String("Destination");
	serverAppliesTo=new String("0"); // any host
	actionDesc=new String("Action");
	serviceDesc=new String("Service");
	serviceProtocol=new String("0");

	userDesc=new String("User");
	userAppliesTo=new String("1"); // everybody

   }

/**
 * Properties, being a Hashtable, throws NullPointerException on a null value, and then inval is
 * stored instead. A null resultStrings makes that retry throw as well.
 */
private void toResultStrings(String keyvar,String val,String inval){
    try{
     resultStrings.put(keyvar,val);
    }catch(NullPointerException e){resultStrings.put(keyvar,inval);}
}


private String fromHTT(String keyvar,String inval){
    String val;
    try{
      // A missing parameter makes the copy constructor throw, and inval is returned in its place.
      val = new String(req.getParameter(keyvar));
    }catch(NullPointerException e){val=new String(inval);}
    return val;
}


/**
 * <p>putNDS</p>
 * Sets the context objects and writes all rules to the directory.
 */

	public void putNDS(ObjectEntry oc,NDSNamespace ns,NSObject nsobject,Properties resultStrings)
	{
		// Rebinds the wizard to a site and a new handler, then writes the rules and redraws them
		// through putData.
		this.oe =oc;
		this.ns =ns;
		this.nsObj=nsobject;
		ruleHandler = new SiteThirdPartyRuleHandler(oc, this.ns, nsObj);
		putData(resultStrings);
	}


	public void putNDS(ObjectEntry oc,NDSNamespace ns,NSObject nsobject)
	{
		// Rebinds the site context and creates a new handler without writing anything.
		this.oe=oc;
		this.ns =ns;
		this.nsObj=nsobject;
		ruleHandler = new SiteThirdPartyRuleHandler(oc, this.ns, nsObj);
	}


	/**
	 * Deletes the queued stored orders, then writes each rule that is new or modified, keyed by
	 * its oldRuleOrder. A failed write clears allRulesUpdated and records the rule's name. With a
	 * non-null resultStrings, the list is reloaded and redrawn. Returns true only when every write
	 * succeeded.
	 */
	public boolean putData(Properties resultStrings)
    {
		SiteThirdPartyRuleClass rule;
		Enumeration enumerateElements = RulesList.elements();
		int ruleNumber=0;
		allRulesUpdated=true;
		boolean status = false;

		// Deletions run before the writes, so an order freed here is already gone when the rules
		// below are written.
		ruleHandler.deleteRules(deleteList);
		while(enumerateElements.hasMoreElements())
		{
			rule=(SiteThirdPartyRuleClass)enumerateElements.nextElement();
				if(!rule.isInDS() || rule.isModified())
				{
					status=ruleHandler.putNDSData(rule,rule.oldRuleOrder);
					if ( !status )
					{
						allRulesUpdated=false;
						failedRuleNames.add(rule.ruleDesc);
					}
				}

			ruleNumber++;
		}//end for

		if(resultStrings!=null)
		{
			refresh();
			ShowForm(resultStrings);
			clearValues();
		}
		return allRulesUpdated;
	}

	public void setRuleEnabled(String[] ruleEnabled) {
		// ruleEnabled needs at least as many entries as RulesList, one per row in list order.
		for (int i=0; i<RulesList.size(); i++){
			SiteThirdPartyRuleClass rule=(SiteThirdPartyRuleClass)RulesList.elementAt(i);
			rule.setEnabled(ruleEnabled[i]);
		}
	}

	/**
	 * Searches the site's children for a vpnSiteToSite entry whose name equals siteName_slaveIP
	 * ignoring case, and returns a new wizard for it. With no match, or on a logged error, the
	 * wizard passed in is returned unchanged, which may be null.
	 */
	public static ThirdPartyRulesWizard CreateThirdPartyRulesWizard(NDSNamespace ns,ObjectEntry site,ObjectEntry siteDN,String siteName_slaveIP,ObjectEntry task_oe, NSObject nsObj,ThirdPartyRulesWizard wizard)
	{
		String siteName = " ";
		try{
					ObjectEntryEnumeration ent = ns.getChildren(ns.getObjectEntry(siteDN, site.toString() ));
					ObjectEntry oc;

					while( ent.hasMoreElements() )
					{
						oc = ent.next();
						if( oc.getTypeName().equals("vpnSiteToSite") && oc.toString().equalsIgnoreCase(siteName_slaveIP) )
						{
							siteName = oc.toString() + "." + site.toString( ) ;
							ObjectEntry oe=null;
							oe = ns.getObjectEntry(siteDN, siteName);
							NSObject siteObject = ns.getDetails(ns.getObjectEntry(siteName));
							wizard = new ThirdPartyRulesWizard(oe,ns,siteObject); // Traffic Rule to be added for a site(1) to site(2)
							break;
						}// end if
					} // end while
		} // end try site to site
		catch(Exception e)
		{
			VpnConfigUtil.log ("Error:VpnConfig - TrafficRuleSite:createTrafficRuleSite method",e);
		} // end catch
		if (wizard!=null)
		   D.out ("CreateThirdPartyRulesWizard() - ThirdPartyRulesWizard is not null");
		return wizard;
	} // end CreateThirdPartyRulesWizard(...)


	public void getCompleteRuleDetails()
	{
		// The counterpart of saveCompleteRuleDetails: it publishes the general fields, source,
		// destination and action of tempRule.
		getGeneralParams();
  		getSourceCondition();
		ListDestinationServers();
		getActionDetails(oe,"None");
	}

	public void getSourceCondition()
	{
		// IP.0-3 hold the peer address when one is set. SourceServerApplies is 1 for any host and
		// 0 otherwise.
		int[] peerIp = tempRule.srcCond.getThirdPartyPeerIpAddr();
		if ( peerIp != null )
		{
			for (int i=0; i<4;  i++)
			{
				toResultStrings("IP."+i,Integer.toString(peerIp[i]), " ");
			}
		}
		boolean anyHost = tempRule.srcCond.getAnyHost();
		int appliesTo = 1; // any host
		if( anyHost == false )
		{
			appliesTo = 0;
		}
		toResultStrings("SourceServerApplies",Integer.toString(appliesTo),"1");

		/**
		 * write the AL to the vector.
		 */
		iIPit=tempRule.srcCond.m_SourceIPList.iterator();
		int ctr=0,type;
		while(iIPit.hasNext())
		{
			Object temp=iIPit.next();
			type = tempRule.srcCond.getType(temp);
			// Masked entries get SourceIP.n and SourceIPMask.n, and host addresses get SourceIP.n.
			// Entries of other types still count in SourceIPCount but get no keys.
			switch(type){
				case UserCondition.TYPE_MASKED_IP:
					{
					resultStrings.put("SourceIP."+ctr,tempRule.srcCond.getIpAddress(temp));
					resultStrings.put("SourceIPMask."+ctr,tempRule.srcCond.getIpAddressMask(temp));
					break;
					}
				case UserCondition.TYPE_HOST_IP_ADDRESS:
					{
					resultStrings.put("SourceIP."+ctr,tempRule.srcCond.getIpAddress(temp));
					break;
					}
			}
			ctr++;
		} // end while(...)
		resultStrings.put("SourceIPCount",Integer.toString(ctr));
	}//end getSourceCondition

	public void getGeneralParams(){
			if (ruleDesc != null ){
			toResultStrings("RuleDesc",VpnConfigUtil.replaceToDotPlusEqual(ruleDesc)," ");
			}
			toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"1");
	}

	public void saveCompleteRuleDetails()
	{
		// Each step reads its own form fields from the current request into tempRule or the
		// caption fields.
		saveRuleDefinition();
		saveSourceDefinition();
		saveDestinationDefinition();
		saveActionDefinition();
	} // end saveCompleteRuleDetails()


	/**
	 * <p> Check for duplicate names.</p>
	 * returns true if duplicate names.
	 */
	private boolean checkDuplicateNaming()
	{
		// A name equal, ignoring case, to the name of the rule being modified is accepted without
		// scanning. When adding, savedRule is null and every rule is checked, so a new "FTP"
		// clashes with an existing "ftp".
		String tmpRuleName = tempRule.ruleDesc;
        SiteThirdPartyRuleClass rule ;
		Enumeration e = RulesList.elements();
		String savedRuleDesc = new String("");
		if(savedRule != null){savedRuleDesc = savedRule.ruleDesc;}

		if(!tmpRuleName.equalsIgnoreCase(savedRuleDesc))
		{
			while((e.hasMoreElements()))
			{
				rule = (SiteThirdPartyRuleClass)e.nextElement();
				String chkRuleName = rule.ruleDesc;
				if(chkRuleName.equalsIgnoreCase(tmpRuleName))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Changes the last rule in the list, which is where default rules sit. Deny and Bypass clear
	 * the pair list, and Encrypt replaces it with the default pair. Any other value changes no
	 * rule but is still echoed as DefaultRuleEncryption.
	 */
	private void setDefaultRuleAction( String encryptionAction )
	{
		if (RulesList.size() == 0)
			return;

		encryptionAction = encryptionAction.trim();
		/**
		 * the action is written to the last rule in the vector
		 */
		int trRule = -1;
		trRule =  RulesList.size() -1;
		SiteThirdPartyRuleClass lastRule = (SiteThirdPartyRuleClass)RulesList.elementAt( trRule );
		if ( encryptionAction.equalsIgnoreCase("Deny") )
		{
			lastRule.va.m_vpnAction = VpnAction.VPN_ACTION_DENY;
			lastRule.cleanEAList();
			lastRule.setModified();

		}
		else if ( encryptionAction.equalsIgnoreCase("Bypass") )
		{
			lastRule.va.m_vpnAction = VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED;
			lastRule.cleanEAList();
			lastRule.setModified();
		}
		else if ( encryptionAction.equalsIgnoreCase("Encrypt") )
		{
			lastRule.va.m_vpnAction = VpnAction.VPN_ACTION_ALLOW_ENCRYPTED;
			lastRule.cleanEAList();
			lastRule.addEAList(DEFAULT_TRAFFIC_RULE_ENCRYPTION,DEFAULT_TRAFFIC_RULE_AUTHENTICATION  );
			lastRule.setModified();

		}

		resultStrings.put("DefaultRuleEncryption", encryptionAction );

		return;
	} // end setDefaultRuleAction()

	/**
	 * Returns the first rule whose name contains TrafficRulesWizard's default rule name, or null.
	 */
	private SiteThirdPartyRuleClass getDefaultRule( Vector ruleList )
	{
		SiteThirdPartyRuleClass ruleTemp = null;
		SiteThirdPartyRuleClass tempThRule = null;
		for(int i=0;i<ruleList.size();i++)
		{
			tempThRule = (SiteThirdPartyRuleClass)ruleList.elementAt(i);
			if ( tempThRule.ruleDesc.indexOf( TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_NAME ) >= 0 )
			{
				ruleTemp = tempThRule;
				break;
			}
		}
		return ruleTemp;
	} // end getDefaultRule()

private void ListDestinationServers()
{
	toResultStrings("ServerDesc", serverDesc,"");
	// ServerApplies is 1 for any host and 0 otherwise.
	boolean anyHost = tempRule.hc.getAnyHost();
	int appliesTo = 1; // any host
	if( anyHost == false )
	{
		appliesTo = 0;
	}
	toResultStrings("ServerApplies",Integer.toString(appliesTo),"1");

	/**
	 * write the servers to the vector.
	 */

	Serverit=tempRule.hc.m_hostList.iterator();
	ServerCount=0;
	int j=0;
	while(Serverit.hasNext())
	{
		Object ser=Serverit.next();
		// The type code indexes serverTypes, so it must be 0, 1 or 2.
		resultStrings.put("HostType."+ServerCount,serverTypes[tempRule.hc.getType(ser)]);
		switch(tempRule.hc.getType(ser))
		{
			case HostCondition.TYPE_MASKED_IP: // network
				resultStrings.put("Pronet."+j,tempRule.hc.getIpAddress(ser));
				j++;
				resultStrings.put("Pronet."+j,tempRule.hc.getIpAddressMask(ser));
				j++;
				resultStrings.put("IPVector."+ServerCount,tempRule.hc.getIpAddress(ser));
				resultStrings.put("IPMask."+ServerCount,tempRule.hc.getIpAddressMask(ser));
			break;
			case HostCondition.TYPE_IP_RANGE: // address range
				resultStrings.put("IPVector."+ServerCount,tempRule.hc.getIpAddressStart(ser));
				resultStrings.put("IPEnd."+ServerCount,tempRule.hc.getIpAddressEnd(ser));
			break;

		}
		ServerCount++;
	}

	resultStrings.put("IPVectorCount",Integer.toString(ServerCount));
	resultStrings.put("ProNetLength",Integer.toString(j));
} // end ListDestinationServers()



	private void saveSourceDefinition(){
		try{
			// SourceServerType 1 means any host, and a missing value counts as 1.
			sourceServerAppliesTo=new String(req.getParameter("SourceServerType"));
		}	catch(NullPointerException e){sourceServerAppliesTo=new String("1");}
		tempRule.srcCond.setAnyHost(sourceServerAppliesTo.equals("1")); //1 is for Everybody
		prevSourceAnyHost=sourceServerAppliesTo.equals("1");
		String slaveIPListStr = req.getParameter("SlaveIPList");

		if ( slaveIPListStr == null )
			return;

		int i = 0, j = 0;
		// A value without a dot leaves the peer address unchanged.
		if ( slaveIPListStr.indexOf(".") == -1 )
			return;
		int start = 0, end = 0;
		try
		{
			// Parses four dot-separated decimal numbers as the peer address. A malformed value
			// throws inside the try and only prints a stack trace, keeping the old address.
			end=slaveIPListStr.indexOf(".");
			int ip1 = Integer.parseInt( slaveIPListStr.substring(0, end) );
			start=end;
			start++;
			end=slaveIPListStr.indexOf(".",start);
			int ip2 = Integer.parseInt( slaveIPListStr.substring(start, end) );
			start=end;
			start++;
			end=slaveIPListStr.indexOf(".",start);
			int ip3 = Integer.parseInt( slaveIPListStr.substring(start, end) );
			start=end;
			start++;
			int ip4 = Integer.parseInt( slaveIPListStr.substring(start) );
			tempRule.srcCond.setThirdPartyPeerIpAddr(ip1, ip2, ip3, ip4 );
		}
		catch(Exception EXCE)
		{
			EXCE.printStackTrace();
		}
	}


	private void saveDestinationDefinition()
	{
		/*hidden fields
		desc & appliesTo*/
		serverDesc="Destination";
		try{
			// servertype 1 means any host, and a missing value counts as 1.
			serverAppliesTo=new String(req.getParameter("servertype"));
		}	catch(NullPointerException e){serverAppliesTo=new String("1");}
		tempRule.addHost(serverAppliesTo.equals("1"),serverDesc); //1 is for Everybody
		prevAnyHost=serverAppliesTo.equals("1");
	}

	private void deleteServerRow(){
		int index=Integer.parseInt(req.getParameter("checkedHostIndex"));
		tempRule.removeServerEntry(index);
	}
	private void deleteSourceIpRow()
	{
		int index=Integer.parseInt(req.getParameter("checkedSourceIPIndex"));
		tempRule.srcCond.removeSourceIPEntry(index);
	}
	  public void displayNewProNet(Properties resultStrings){
		for(int i=0; i<4; i++){
				  resultStrings.put("IP."+i,"");
		  }
		  for(int i=0; i<2; i++){
			resultStrings.put("IPM."+i,"255");
		  }
		  resultStrings.put("IPM.2","0");
		  resultStrings.put("IPM.3","0");
	  }

	private void addNewDestinationHost(String type){
	  tempRule.hc.addmaskedIP(Integer.parseInt(req.getParameter("StartIP1")),Integer.parseInt(req.getParameter("StartIP2")),
							  Integer.parseInt(req.getParameter("StartIP3")),Integer.parseInt(req.getParameter("StartIP4")),
							  Integer.parseInt(req.getParameter("MaskIP1")),Integer.parseInt(req.getParameter("MaskIP2")),
							  Integer.parseInt(req.getParameter("MaskIP3")),Integer.parseInt(req.getParameter("MaskIP4")));
	}
	 private void addNewDestinationHostNew(){
		// Adds the network pair chosen by SelectedServerProNet: index k uses entries 2k and 2k+1,
		// so k=1 needs at least four entries. With no list or an index out of range, nothing is
		// added.
		int iSelectedServerProNet = Integer.parseInt(req.getParameter("SelectedServerProNet"));
		if ( serverProNets == null || iSelectedServerProNet < 0 || iSelectedServerProNet*2 + 1 >= serverProNets.length )
			return;

		int[] ipStart = VpnConfigUtil.tobyte (serverProNets [iSelectedServerProNet*2], true);
		int[] maskStart = VpnConfigUtil.tobyte (serverProNets [iSelectedServerProNet*2 +1], true);

		tempRule.hc.addmaskedIP(ipStart[0],ipStart[1],ipStart[2],ipStart[3],maskStart[0],maskStart[1],maskStart[2],maskStart[3]);

	  }

	private void addNewSourceHost()
	{
	  tempRule.srcCond.addmaskedIP(Integer.parseInt(req.getParameter("StartIP1")),Integer.parseInt(req.getParameter("StartIP2")),
								   Integer.parseInt(req.getParameter("StartIP3")),Integer.parseInt(req.getParameter("StartIP4")),
								   Integer.parseInt(req.getParameter("MaskIP1")),Integer.parseInt(req.getParameter("MaskIP2")),
								   Integer.parseInt(req.getParameter("MaskIP3")),Integer.parseInt(req.getParameter("MaskIP4")));
	}
	public void setServerProNets(int[] sProNets){
		// A null list is ignored, keeping any earlier list.
		if ( sProNets == null ) return;
		serverProNets = sProNets;
	}

	public void setThirdPartySlaveIPs(Vector vSlaveIPs)
	{
		if ( vSlaveIPs == null ) return;
		thirdPartySlaveIPs = vSlaveIPs;
	}

	public void displayServerProNets()
	{
		if(serverProNets==null)
		{
			toResultStrings("SERVERPRONETIPCOUNT","0"," ");
			return;
		}
		int j=0;
		UserCondition.IpAddress ia;
		// entries come in pairs of address and mask
		for(int i=0; i<serverProNets.length; i+=2)
		{
			int[] intTemp = VpnConfigUtil.tobyte (serverProNets [i], true);
			ia = new UserCondition.IpAddress( intTemp[0], intTemp[1], intTemp[2], intTemp[3] );
			toResultStrings("SERVERPRONETIP."+(i/2), ia.toString()," ");
		}
		toResultStrings("SERVERPRONETIPCOUNT", Integer.toString( serverProNets.length /2 )," ");
	}//end displayServerProNets.

	public void dispalyThirdPartySlaveIPs()
	{
		if( thirdPartySlaveIPs == null )
		{
			toResultStrings("SLAVEIPCOUNT", "0"," ");
			return;
		}

		String sTemp = null;
		// Each element must be a String, or the cast throws.
		for(int i=0; i < thirdPartySlaveIPs.size(); i++)
		{
			sTemp = (String)thirdPartySlaveIPs.elementAt( i );
			toResultStrings("SLAVEIP."+i, sTemp," ");
		}
		toResultStrings("SLAVEIPCOUNT", Integer.toString( thirdPartySlaveIPs.size() )," ");
	}//end dispalyThirdPartySlaveIPs

}
