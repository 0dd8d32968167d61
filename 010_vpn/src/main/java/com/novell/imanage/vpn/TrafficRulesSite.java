/*
 * Keeps the traffic rules of a site-to-site profile as an editable in-memory list loaded through
 * SiteRuleHandler, changes it one form state at a time in execute, and writes it back with
 * putData. An add or modify works on a separate object, tempRule: saveCompleteRuleDetails copies
 * request fields into it, getCompleteRuleDetails copies it into resultStrings, and a finish state
 * puts it into RulesList. Deletions are queued by old rule order in deleteList and applied before
 * any rule is written. The default rule is found by name and kept at the end of the list, and move
 * and delete refuse to touch it. execute stores req and resultStrings in fields that the private
 * helpers read, so it must run before any of them.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Traffic rules of a site to site profile: each rule is a service condition and an action
 * (SiteRuleClass), kept in the profile's rule container through SiteRuleHandler. The rules are
 * edited in memory, one request a step, and written by putData. A default rule, named
 * TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_NAME, stays last.
 */
public class TrafficRulesSite
{
	/**
	 * Replaced on every refresh; reads the rules and the service and action profiles, and writes
	 * and deletes rules.
	 */
	SiteRuleHandler ruleHandler;
	/**
	 * Holds the rules in display order; the index of a non-default rule is also the rule order
	 * that is given to it.
	 */
	Vector RulesList;
	/**
	 * Holds the Integer oldRuleOrder of each stored rule that putData must delete.
	 */
	ArrayList deleteList=new ArrayList();

	HttpServletRequest req;
	Properties resultStrings;

	/**
	 * These fields are the working values of the rule being edited; ruleState is 1 for an add and
	 * 2 for a modify, and ruleIndex is the list position of the rule being modified.
	 */
	int ruleEnabled=1;
	String ruleDesc,actionDesc,serviceDesc,serviceProtocol;
	/**
	 * tempRule is the object being edited; savedRule is the listed rule it was built from, or null
	 * on an add, and checkDuplicateNaming compares against it.
	 */
	SiteRuleClass tempRule,savedRule;
	ServiceCondition scp;
	VpnAction vap;
	int vpnAction=0;
	int ruleIndex=-1;
	int ruleState=1;
	String tempstring=new String();

	private NDSNamespace ns;
	private NSObject nsObj;
	private ObjectEntry oe;
	/**
	 * putData sets these; failedRuleNames is only appended to and never cleared here, so it
	 * gathers names across calls.
	 */
	public boolean allRulesUpdated=false;
	public Vector failedRuleNames=new Vector();

	// default key lifetime in minutes, used when the entered value is not positive
	public int KEY_LIFE_TIME_BY_TIME_DEFAULT=15;

	/** <p>Constructor for TrafficRulesSite </p>
	*   <p>Reads the rules of the site; a site without a default rule gets one (deny).</p>
	*       @param oc <ObjectEntry>the site to site profile</ObjectEntry>
	*       @param ns <NDSNameSpace> used for accessing the directory </NDSNameSpace>
	*       @param nsobject <NSobject>NSObject of the profile</NSObject>
	*/
	public TrafficRulesSite(ObjectEntry oc,NDSNamespace ns,NSObject nsobject)
	{
		scp=new ServiceCondition("Service", true);
		vap= new VpnAction();
		this.oe=oc;
		this.ns=ns;
		this.nsObj=nsobject;
		// Loads the rules and appends an in-memory deny default rule when the handler reports
		// none.
		refresh();
	}

	/** <p> execute.</p>Called every time the user submits the rules form; true when the rules list is to be shown.
	*/
	public boolean execute(String state,HttpServletRequest req,Properties resultStrings)
	{
		// Every helper reads these two fields, so they are set before any branch runs.
		this.req=req;this.resultStrings=resultStrings;

		if(state.equalsIgnoreCase("AddS2STRState"))
		{
			// An add starts from an empty, enabled rule, and ruleState 1 makes the finish step
			// insert it.
			ruleDesc=new String("");
			ruleEnabled=1;
			tempRule = new SiteRuleClass(1,"");
			ruleState=1; // add
			getCompleteRuleDetails();
		}
		else if(state.equalsIgnoreCase("AddGenRulesState"))
		{
			// Only echoes the current working values and does not read the form.
			toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"0");
			toResultStrings("RuleDesc",ruleDesc,"");
		}
		else if(state.equalsIgnoreCase("ModifyRulesState"))
		{
			// getRuleDetails needs CheckedIndex; ruleState is set to 2 afterwards, which is
			// harmless because the display does not read it.
			getRuleDetails();
			getCompleteRuleDetails();
			ruleState=2; // modify
		}
		else if(state.equalsIgnoreCase("TRMoveUp") || state.equalsIgnoreCase("TRMoveDown") || state.equalsIgnoreCase("TRDelete"))
		{
			// Returning true tells the caller to show the rules list again.
			modifyTable(state);
			clearValues();
			return true;
		}
		else if(state.equalsIgnoreCase("cancelRuleState") || state.equalsIgnoreCase("cancelState") || state.equalsIgnoreCase("TrafficRules"))
		{
			clearValues();
			return true;
		}
		else if(state.equalsIgnoreCase("saveActionProfile"))
		{
			// The form is captured into tempRule first so unsaved edits survive the trip through
			// the profile page, then the profile is written, and then the rule is shown again;
			// RETURNSTATE names the page to go back to.
			saveCompleteRuleDetails();
			saveActionProfile(VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("actionProfileName")));
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "ACTION", "");
		}
		else if(state.equalsIgnoreCase("actionProfileSelected"))
		{
			saveCompleteRuleDetails();
			// The selected profile's action replaces tempRule's action; a profile that cannot be
			// read is logged and tempRule is left as it was.
			getActionProfileDetails(VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("actionProfileName")));
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "ACTION", "");
		}
		else if(state.equalsIgnoreCase("saveServiceProfile"))
		{
			saveCompleteRuleDetails();
			saveServiceProfile(VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("serviceProfileName")));
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "SERVICE", "");
		}
		else if(state.equalsIgnoreCase("serviceProfileSelected"))
		{
			saveCompleteRuleDetails();
			getServiceProfileDetails(VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("serviceProfileName")));
			getCompleteRuleDetails();
			toResultStrings("RETURNSTATE", "SERVICE", "");
		}
		else if(state.equalsIgnoreCase("finishS2STrafficRulesState") || state.equalsIgnoreCase("finishS2STrafficRulesStateDuplicate"))
		{
			// NEXT reads the whole form; the duplication path takes only the name and keeps the
			// rest of tempRule. A missing RuleDescription leaves ruleDesc as it was.
			if(state.equalsIgnoreCase("finishS2STrafficRulesState")) // from NEXT button click
				saveCompleteRuleDetails();
			else // from traffic rule DUPLICATION
			{
				ruleDesc = req.getParameter("RuleDescription");
				if (ruleDesc != null)
					ruleDesc=VpnConfigUtil.replaceForDotPlusEqual(ruleDesc);
			}
			// Compares against tempRule's name before it is overwritten: the original name on a
			// modify, or the empty name from the constructor on an add.
			boolean nameChanged = !tempRule.ruleDesc.equalsIgnoreCase(ruleDesc); // the rule name has changed
			tempRule.ruleDesc = new String(ruleDesc);
			tempRule.ruleEnabled = ruleEnabled;
			resultStrings.put("RuleDesc",VpnConfigUtil.replaceToDotPlusEqual(tempRule.ruleDesc));
			resultStrings.put("ruleType", "S2STraffic");
			// An add has no original rule, so the duplicate check compares the name against every
			// listed rule.
			if(ruleState==1)
				savedRule = null;
			// A clash aborts the request through the exception after marking Duplicate, and
			// RulesList is left unchanged.
			if(checkDuplicateNaming())
			{
				resultStrings.put("Duplicate","true");
				throw new NullPointerException("Duplicate name");
			}
			resultStrings.put("Duplicate","false");
			tempRule.setModified();
			if(ruleState==1)
			{
				// added before the default rule, which stays last
				RulesList.add(Math.max(RulesList.size()-1, 0), tempRule);
				// Marking the rule not stored makes putData write it.
				tempRule.setInDS(false);
				tempRule.setRuleOrder(RulesList.size()-2);
				tempRule.oldRuleOrder = RulesList.size()-2;
			}
			else // modify: the edited copy replaces the rule; a renamed rule is stored anew and the old entry deleted
			{
				// The copy takes the original's place; a renamed rule queues the old entry for
				// deletion by its old order and is written as a new entry. ruleState goes back to
				// 1 so the next edit defaults to an add.
				SiteRuleClass t=(SiteRuleClass)RulesList.remove(ruleIndex);
				if(nameChanged)
				{
					deleteList.add(new Integer(t.oldRuleOrder));
					tempRule.setInDS(false);
				}
				RulesList.insertElementAt(tempRule, ruleIndex);
				ruleState=1;
			}
			clearValues();
			return true;
		}
		else if(state.equalsIgnoreCase("DefaultRuleActionSelected"))
		{
			// A missing parameter leaves the default rule unchanged.
			String finalEncryption=req.getParameter("DefaultRuleEncryptionType");
			if(finalEncryption!=null)
				setDefaultRuleAction(finalEncryption);
			clearValues();
			return true;
		}
		// All other states return false, so the caller shows the rule form rather than the list.
		return false;
	}

	/**<p>ShowForm.</p> The rules list: one RuleEnable, RuleDesc, ServiceDesc, ActionDesc and DefaultStatus a rule.
	*/
	public void ShowForm(Properties resultStrings)
	{
		// Emits one numbered set of keys per rule in list order; DefaultStatus is decided by
		// object identity with the first rule whose name contains the default name.
		Enumeration enumerateElements = RulesList.elements();
		int RuleCount=0;
		while(enumerateElements.hasMoreElements())
		{
			SiteRuleClass rule=(SiteRuleClass)enumerateElements.nextElement();
			resultStrings.put("RuleEnable."+RuleCount,Integer.toString(rule.ruleEnabled));
			resultStrings.put("RuleDesc."+RuleCount,VpnConfigUtil.replaceToDotPlusEqual(rule.ruleDesc));
			resultStrings.put("ServiceDesc."+RuleCount,rule.sc.getService());
			resultStrings.put("ActionDesc."+RuleCount,rule.va.getAction());
			resultStrings.put("DefaultStatus."+RuleCount, rule == getDefaultRule() ? "TRUE" : "FALSE");
			RuleCount++;
		}
		// The count lets the page read the keys indexed 0 to Count-1.
		resultStrings.put("ElementVector.Count",Integer.toString(RuleCount));
		SiteRuleClass defaultRule = getDefaultRule();
		if (defaultRule!=null)
		{
			// The Encrypt display text is fixed and not read from the rule's lists; an action
			// outside these three puts neither key.
			if(defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_ALLOW_ENCRYPTED) // encrypt
			{
				resultStrings.put("DefaultRuleEncryption","Encrypt");
				resultStrings.put("DefaultRuleActionDisplay","ENC:3DES,AUTH:HMAC-MD5");
			}
			else if(defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED) // bypass
			{
				resultStrings.put("DefaultRuleEncryption","Bypass");
				resultStrings.put("DefaultRuleActionDisplay",eMFrameUtils.getLocalizedString("VpnResources","String.Bypass",VpnConfigUtil.getTaskContext()));
			}
			else if(defaultRule.va.m_vpnAction == VpnAction.VPN_ACTION_DENY) // deny
			{
				resultStrings.put("DefaultRuleEncryption","Deny");
				resultStrings.put("DefaultRuleActionDisplay",eMFrameUtils.getLocalizedString("VpnResources","String.EncryptionDeny",VpnConfigUtil.getTaskContext()));
			}
		}
	}

	/**
	 * Deletes the removed rules, writes the new and modified ones; with resultStrings, rereads the
	 * rules and shows them. True when every rule was written.
	 */
	public boolean putData(Properties resultStrings)
	{
		Enumeration enumerateElements = RulesList.elements();
		// Starts true, and any single failed write clears it.
		allRulesUpdated=true;
		// Deletions run before any rule is written; deleteList itself is reset only by refresh.
		ruleHandler.deleteRules(deleteList);
		while(enumerateElements.hasMoreElements())
		{
			SiteRuleClass rule=(SiteRuleClass)enumerateElements.nextElement();
			// Rules that are already stored and unmodified are skipped.
			if(!rule.isInDS() || rule.isModified())
			{
				if(!ruleHandler.putNDSData(rule,rule.oldRuleOrder))
				{
					allRulesUpdated=false;
					failedRuleNames.add(rule.ruleDesc);
				}
			}
		}
		// With null, only the writes happen; otherwise the list is reloaded from the directory so
		// in-memory flags match what was stored.
		if(resultStrings!=null)
		{
			refresh();
			ShowForm(resultStrings);
			clearValues();
		}
		return allRulesUpdated;
	}

	/**
	 * Precondition: the array must hold at least one entry per listed rule, indexed like
	 * RulesList, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setRuleEnabled(String[] ruleEnabled)
	{
		for (int i=0; i<RulesList.size(); i++)
			((SiteRuleClass)RulesList.elementAt(i)).setEnabled(ruleEnabled[i]);
	}

	/**
	 * toResultStrings substitutes the third argument when a value is null; the profile name lists
	 * are reread from the directory on each call.
	 */
	public void getCompleteRuleDetails()
	{
		toResultStrings("RuleDesc",VpnConfigUtil.replaceToDotPlusEqual(ruleDesc)," ");
		toResultStrings("RuleEnable",Integer.toString(ruleEnabled),"1");
		toResultStrings("ServiceDesc",serviceDesc,"");
		toResultStrings("ServiceProtocol",Integer.toString(tempRule.sc.getProtocolSuite()),"0");
		toResultStrings("IpProtocol",Integer.toString(tempRule.sc.getIPProtocol()),"0");
		toResultStrings("SourcePort",Integer.toString(tempRule.sc.getSource()),"-1");
		toResultStrings("DestPort",Integer.toString(tempRule.sc.getDestn()),"-1");
		getActionDetails();
		getProfiles("ServiceProfiles", ruleHandler.readServiceProfiles(oe));
		getProfiles("ActionProfiles", ruleHandler.readActionProfiles(oe));
	}

	/**
	 * Requires req and tempRule to be set; the action step parses ActionType and throws when it is
	 * missing.
	 */
	public void saveCompleteRuleDetails()
	{
		saveRuleDefinition();
		saveServiceDefinition();
		saveActionDefinition();
	}

	private void refresh()
	{
		// A new handler rereads everything, and pending deletions are dropped with the old
		// deleteList.
		ruleHandler = new SiteRuleHandler(oe,ns,nsObj);
		RulesList = new Vector(ruleHandler.getRulesList());
		deleteList = new ArrayList();
		if (!ruleHandler.defaultTrafficRulePresent())
		{
			// The added default rule exists only in memory and is marked not stored, so the next
			// putData writes it.
			SiteRuleClass rule = new SiteRuleClass(1, TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_NAME);
			rule.setInDS(false);
			rule.setRuleOrder(TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_ORDER);
			rule.va.m_vpnAction = VpnAction.VPN_ACTION_DENY; // deny
			RulesList.add(rule);
		}
		clearValues();
	}

	private void getRuleDetails()
	{
		// CheckedIndex must parse and lie within the list. Edits go to the new object built from
		// the listed one, and the listed object is replaced only by the finish step.
		ruleIndex=Integer.parseInt(req.getParameter("CheckedIndex"));
		savedRule=(SiteRuleClass)RulesList.elementAt(ruleIndex);
		tempRule=new SiteRuleClass(savedRule);
		ruleDesc=tempRule.ruleDesc;
		ruleEnabled=tempRule.ruleEnabled;
		// Gives "0" when the service matches any protocol, and otherwise the protocol suite
		// number.
		serviceProtocol = tempRule.sc.getServiceProtocol() ? new String("0") : Integer.toString(tempRule.sc.getProtocolSuite());
		toResultStrings("DefaultStatus", savedRule == getDefaultRule() ? "TRUE" : "FALSE", " ");
	}

	private void saveRuleDefinition()
	{
		// Pages without the general fields send no RuleDescription, so the name and the enabled
		// flag are kept.
		if (req.getParameter("RuleDescription") == null)
			return;
		try
		{
			// An unchecked box sends no RuleEnabled, so new String(null) throws a
			// NullPointerException and the rule becomes disabled; a non-numeric value throws
			// NumberFormatException instead.
			tempstring = new String(req.getParameter("RuleEnabled"));
			ruleEnabled=Integer.parseInt(tempstring);
		}
		catch(NullPointerException e)
		{
			ruleEnabled=0;
		}
		ruleDesc=VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("RuleDescription"));
	}

	private void saveServiceDefinition()
	{
		serviceDesc = "Service";
		try {
			// A missing ProtocolType means "0", any protocol.
			serviceProtocol = new String(req.getParameter("ProtocolType"));
		} catch (NullPointerException e) {
			serviceProtocol = new String("0");
		}
		// "0" selects any protocol, "2" selects TCP defaults, and "1" reads a user-defined IP
		// protocol.
		tempRule.addService(serviceProtocol.equals("0"), serviceDesc);
		tempRule.sc.setProtocolSuite(Integer.parseInt(serviceProtocol));
		if(serviceProtocol.equals("0"))
			tempRule.sc.setDefaultValues(); // any protocol
		if(serviceProtocol.equals("2"))
			tempRule.sc.setDefaultsForTCP();
		if(serviceProtocol.equals("1")) // user defined IP protocol
		{
			// IPProtocol 2 selects the free field; for example, OtherIPProtocol 17 gives protocol
			// 17 with default ports.
			int protocol = Integer.parseInt(req.getParameter("IPProtocol"));
			if(protocol == 2) // other
				protocol = Integer.parseInt(req.getParameter("OtherIPProtocol"));
			tempRule.sc.setIPProtocol(protocol);
			if(protocol == 6) // TCP: source and destination ports, 3 means a port number was entered
			{
				int source = Integer.parseInt(req.getParameter("SourcePort"));
				// Port choice 3 reads the number field; for example, DestPort 3 with DestPortNo
				// 443 stores 443, and any other choice is stored as given.
				tempRule.sc.setSource(source != 3 ? source : Integer.parseInt(req.getParameter("SourcePortNo")));
				int destn = Integer.parseInt(req.getParameter("DestPort"));
				tempRule.sc.setDestn(destn != 3 ? destn : Integer.parseInt(req.getParameter("DestPortNo")));
			}
			else
				tempRule.sc.setDefaultsForPorts();
		}
	}

	private void saveActionDefinition()
	{
		actionDesc="Action";
		tempRule.va.ActionDesc=actionDesc;
		vpnAction=Integer.parseInt(req.getParameter("ActionType"));
		// Every rule edited here is set to tunnel mode before the action type is examined.
		tempRule.va.setVpnMode(VpnAction.VPN_MODE_TUNNEL); // tunnel mode
		switch(vpnAction)
		{
			case VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED: // bypass
			case VpnAction.VPN_ACTION_DENY: // deny
				// Bypass and deny store only the action and leave the encryption list as it was;
				// an unknown ActionType stores only the description and the mode.
				tempRule.addAction(vpnAction);
				tempRule.addActionDesc(actionDesc);
				break;
			case VpnAction.VPN_ACTION_ALLOW_ENCRYPTED: // encrypt
			{
				// -1 marks a limit left blank, so a blank time field does not get the default.
				int keyLifeTimeByTime = -1;
				int keyLifeTimeByData = -1;
				String sKeyLifeTimeByTime = req.getParameter("TextLimitByTime");
				String sKeyLifeTimeByData = req.getParameter("TextLimitByData");
				if( sKeyLifeTimeByTime !=null && sKeyLifeTimeByTime.trim().length() !=0 )
				{
					keyLifeTimeByTime = VpnConfigUtil.keyLifeSeconds(sKeyLifeTimeByTime, KEY_LIFE_TIME_BY_TIME_DEFAULT);
				}
				if( sKeyLifeTimeByData !=null && sKeyLifeTimeByData.trim().length() !=0 )
					keyLifeTimeByData = Integer.parseInt(sKeyLifeTimeByData.trim());
				tempRule.addAction(vpnAction, keyLifeTimeByTime, keyLifeTimeByData);
				tempRule.addActionDesc(actionDesc);
				// Any earlier list is cleared, so the rule ends up with exactly the one encryption
				// and authentication pair sent.
				tempRule.cleanEAList();
				tempRule.addEAList(req.getParameter("EncryptionType"), req.getParameter("AuthenticationType"));
				break;
			}
		}
	}

	private void getActionDetails()
	{
		int i;
		toResultStrings("Action",Integer.toString(tempRule.va.m_vpnAction),"0");
		toResultStrings("ActionDesc",tempRule.va.ActionDesc," ");
		toResultStrings("ActionMode",Integer.toString(tempRule.va.getVpnMode()),"1");
		// Seconds go back to minutes by integer division: 600 gives 10, and 90 gives 1.
		toResultStrings("KeyTime",Integer.toString(tempRule.va.getKeyLifeSeconds()/60),"0");
		toResultStrings("KeyData",Integer.toString(tempRule.va.getKeyLifeData()),"0");
		String authList[] = tempRule.va.getAuthList();
		String encryptionList[]= tempRule.va.getEncryptionList();
		// The loop runs over the authentication list and indexes the encryption list with the same
		// i, so the encryption list must be at least as long.
		for (i=0; i<authList.length; i++)
		{
			toResultStrings("Encryption."+i,encryptionList[i],"");
			toResultStrings("Authentication."+i,authList[i],"");
		}
		toResultStrings("EncryptionList.Count",Integer.toString(i),"5");
		// The first pair is also put under the plain keys as the selected values.
		if (encryptionList.length>0 && encryptionList[0]!=null)
			toResultStrings("Encryption",encryptionList[0],"");
		if (authList.length>0 && authList[0]!=null)
			toResultStrings("Authentication",authList[0],"");
	}

	private void getProfiles(String kind, Vector names)
	{
		// The names key drops the last letter of kind: "ServiceProfiles" gives
		// "ServiceProfilesCount" and "ServiceProfileNames.0".
		resultStrings.put(kind+"Count",Integer.toString(names.size()));
		for(int i=0; i<names.size(); i++)
			resultStrings.put(kind.substring(0, kind.length()-1)+"Names."+i,VpnConfigUtil.replaceToDotPlusEqual((String)names.elementAt(i)));
	}

	private void getActionProfileDetails(String actionProfileName)
	{
		try {
			// The profile is looked up by name under the site's "Action Profiles.Profiles"
			// container; any failure is logged and tempRule's action is kept.
			tempRule.setAction(new VpnAction(ns.getObjectEntry(actionProfileName+".Action Profiles.Profiles."+oe.getFullName())));
		} catch(Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRulesSite:getActionProfileDetails method - ACTION PROFILE NOT READ",e);
		}
	}

	private void getServiceProfileDetails(String serviceProfileName)
	{
		try {
			tempRule.setService(new ServiceCondition(ns.getObjectEntry(serviceProfileName+".Service Profiles.Profiles."+oe.getFullName())));
		} catch(Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRulesSite:getServiceProfileDetails method - SERVICE PROFILE NOT READ",e);
		}
	}

	/** Stores the rule's action, as edited, as an action profile of the site. */
	private void saveActionProfile(String actionProfileName)
	{
		try {
			String actionsName = "Action Profiles.Profiles."+oe.getFullName();
			// The profile entry is created first, then fetched by its full name and filled with
			// the edited action; any exception is only logged.
			VpnAction.createActionProfile(ns.getObjectEntry(actionsName),ns,actionProfileName);
			ns.update(tempRule.va.putNDS(ns.getObjectEntry(actionProfileName+"."+actionsName),ns));
		} catch(Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRulesSite:saveActionProfile method - could not save action profile",e);
		}
	}

	/** Stores the rule's service, as edited, as a service profile of the site. */
	private void saveServiceProfile(String serviceProfileName)
	{
		try {
			String servicesName = "Service Profiles.Profiles."+oe.getFullName();
			// Same steps as for action profiles, using the edited service condition.
			ServiceCondition.createServiceProfile(ns.getObjectEntry(servicesName),ns,serviceProfileName);
			ns.update(tempRule.sc.putNDS(ns.getObjectEntry(serviceProfileName+"."+servicesName),ns));
		} catch(Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - TrafficRulesSite:saveServiceProfile method - could not save service profile",e);
		}
	}

	private void modifyTable(String buttonclicked)
	{
		// An index outside the list is ignored, and the default rule is never moved or deleted.
		int checkedIndex=Integer.parseInt(req.getParameter("CheckedIndex"));
		int vectorSize=RulesList.size();
		if(checkedIndex<0 || checkedIndex>=vectorSize)
			return;
		SiteRuleClass temp=(SiteRuleClass)RulesList.elementAt(checkedIndex);
		if(temp == getDefaultRule())
			return; // the default rule stays last
		if(buttonclicked.equals("TRDelete"))
		{
			// A rule that exists only in memory is just dropped, because it has no stored entry to
			// delete.
			if(temp.isInDS())
				deleteList.add(new Integer(temp.oldRuleOrder));
			for(int j=checkedIndex+1; j<vectorSize; j++)
			{
				// renumber the following rules, except the default rule
				SiteRuleClass c=(SiteRuleClass)RulesList.elementAt(j);
				if(c != getDefaultRule())
				{
					// The following rules move up one place; for example, deleting index 1 of [a,
					// b, c, default] gives c order 1, and it is marked modified so putData
					// rewrites it.
					c.setRuleOrder(j-1);
					c.setModified();
				}
			}
			RulesList.removeElementAt(checkedIndex);
			return;
		}
		int other = buttonclicked.equals("TRMoveUp") ? checkedIndex-1 : checkedIndex+1;
		// A rule cannot swap past either end or into the default rule's place.
		if(other<0 || other>=vectorSize || RulesList.elementAt(other) == getDefaultRule())
			return;
		SiteRuleClass otherRule=(SiteRuleClass)RulesList.elementAt(other);
		RulesList.setElementAt(temp, other);
		RulesList.setElementAt(otherRule, checkedIndex);
		temp.setRuleOrder(other);
		temp.setModified();
		otherRule.setRuleOrder(checkedIndex);
		otherRule.setModified();
		// The selection follows the moved rule.
		resultStrings.put("CheckedRuleIndex",Integer.toString(other));
	}

	private boolean checkDuplicateNaming()
	{
		// A rule keeping its own name, compared ignoring case, is not a duplicate; otherwise any
		// listed rule with that name is a duplicate.
		String savedRuleDesc = savedRule != null ? savedRule.ruleDesc : "";
		if(tempRule.ruleDesc.equalsIgnoreCase(savedRuleDesc))
			return false;
		for(Enumeration e = RulesList.elements(); e.hasMoreElements();)
			if(((SiteRuleClass)e.nextElement()).ruleDesc.equalsIgnoreCase(tempRule.ruleDesc))
				return true;
		return false;
	}

	private void setDefaultRuleAction(String encryptionAction)
	{
		SiteRuleClass lastRule = getDefaultRule();
		if (lastRule == null)
			return;
		// Matching trims and ignores case; an unknown value changes no action but still marks the
		// rule modified and is echoed back.
		encryptionAction = encryptionAction.trim();
		if (encryptionAction.equalsIgnoreCase("Deny"))
		{
			lastRule.va.m_vpnAction = VpnAction.VPN_ACTION_DENY;
			lastRule.cleanEAList();
		}
		else if (encryptionAction.equalsIgnoreCase("Bypass"))
		{
			lastRule.va.m_vpnAction = VpnAction.VPN_ACTION_ALLOW_UNENCRYPTED;
			lastRule.cleanEAList();
		}
		else if (encryptionAction.equalsIgnoreCase("Encrypt"))
		{
			lastRule.va.m_vpnAction = VpnAction.VPN_ACTION_ALLOW_ENCRYPTED;
			lastRule.cleanEAList();
			// Encrypt gets the wizard's default encryption and authentication pair.
			lastRule.addEAList(TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_ENCRYPTION, TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_AUTHENTICATION);
		}
		lastRule.setModified();
		resultStrings.put("DefaultRuleEncryption", encryptionAction);
	}

	/** The rule whose name holds the default rule's name, or null. */
	private SiteRuleClass getDefaultRule()
	{
		// Linear scan in list order, and the first name containing the default name wins.
		for(int i=0; i<RulesList.size(); i++)
			if (((SiteRuleClass)RulesList.elementAt(i)).ruleDesc.indexOf(TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_NAME) >= 0)
				return (SiteRuleClass)RulesList.elementAt(i);
		return null;
	}

	private void clearValues()
	{
		// Resets only the service and action working values; the rule name, the enabled flag and
		// tempRule are kept.
		serviceDesc=new String("Service");
		serviceProtocol=new String("0");
		vpnAction = 0;
		actionDesc=new String("Action");
	}

	private void toResultStrings(String keyvar,String val,String inval)
	{
		// Properties, being a Hashtable, throws a NullPointerException for a null value, and the
		// fallback is stored instead.
		try {
			resultStrings.put(keyvar,val);
		} catch(NullPointerException e) {
			resultStrings.put(keyvar,inval);
		}
	}
}
