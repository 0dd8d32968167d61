/*
 * Reads, sorts, writes and deletes VPN traffic rules kept as vpnRule objects in an NDS tree below
 * a VPNRules container, and lists the names under the action and service profile containers. The
 * constructor calls readRules, which finds or creates the container and collects each rule's
 * ObjectEntry into RulesList. getRulesList then turns those entries into rule objects sorted by
 * priority while keeping RulesList in the same order, so a row index can later be passed to
 * putNDSData. The namespace and the container's NSObject live in static fields shared by every
 * instance, and the writing methods need them set by readRules or createRulesContainer first.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Utility class to Handle NDS Data for the rules objects
 */
public class SiteRuleHandler {
    /**
     * ObjectEntry of each rule read or created, in the same row order as the vector from
     * getRulesList once that has been sorted; putNDSData and deleteRules look rows up here.
     */
    private ArrayList RulesList = new ArrayList();
    /**
     * Priority of the last rule read by getRuleDetails; -1 until one is read, and it keeps the
     * previous rule's value when reading policyRulePriority returns false.
     */
    private int m_ruleOrder = -1;
    /**
     * Static, so shared by all instances: one more than the last priority read, passed as the
     * fallback when reading the next rule's priority. The constructor resets it to 0.
     */
    private static int m_proposedRuleOrder = 0;
    /**
     * Set true by readRules when a rule name contains the default traffic rule name; nothing here
     * sets it back to false.
     */
    private boolean defaultRulePresent;
    /**
     * Namespace shared by every instance; set by the constructor, readRules and both static create
     * methods, and used by every directory call in this class.
     */
    static NDSNamespace ns;
    /**
     * NSObject of the VPNRules container once it is found or created; putNDSData and createNewRule
     * take its ObjectEntry as the parent for new rules, so it must be set before they run.
     */
    static NSObject nsObj;
    /**
     * Finds the VPNRules container among oe's vpnRuleContainer children, then adds each vpnRule
     * child of it to RulesList. If children exist but none is named VPNRules, a container is
     * created and no rules are read. Failures are logged, not thrown.
     */
    public void readRules( ObjectEntry oe) {
        String[] containerClassName = new String [2];
        ns = (NDSNamespace)oe.getNamespace();
        ObjectEntryEnumeration filteredChildren = null;
        ObjectEntry parent = oe;
        String vpnRuleContainer = new String("VPNRules");
        try {
            containerClassName[0] = new String("vpnRuleContainer");
            ResultModifierFilterEntry rmf = new ResultModifierFilterEntry("*",containerClassName);
			ResultModifier rmr = new ResultModifier("Rules", 
					2, 
					0,
					rmf, 
					true);
            filteredChildren = ns.getChildren(oe,rmr);
            nsObj = null;
            // Stops at the first child whose CN is VPNRules, ignoring case. If there are no
            // children, nsObj stays null.
            while(filteredChildren.hasMoreElements())
            {
                // parent ends as the last child looked at, which is the VPNRules container when
                // the loop breaks on it.
                parent = (ObjectEntry)filteredChildren.nextElement();
                nsObj = ns.getDetails(parent);
                if(vpnRuleContainer.equalsIgnoreCase(
                             nsObj.getAttribute("CN").toString()))
                {
                    break;
                }
            }
            //the container does not exist, create one at the
            //specified entry point. Also, read the rule entries
            //if exists....
            if((nsObj != null) &&
               (!vpnRuleContainer.equalsIgnoreCase(
                             nsObj.getAttribute("CN").toString())))
            {
                nsObj = null; //force creation of this object.
                createRulesContainer(oe);
                return;
            }
            {
                containerClassName[0] = new String("vpnRule");
                rmf = new ResultModifierFilterEntry("*", containerClassName);

				rmr = new ResultModifier("Rules",
										 2,
										 0,
										 rmf,
										 true);
				// When no container child was found, parent is still oe, so the vpnRule children
				// of oe itself are read here.
				filteredChildren = ns.getChildren(parent, rmr);
                ObjectEntry ruleEntry;
                String propRuleUsage = new String("");
                while(filteredChildren.hasMoreElements())
                {

                    ruleEntry= (ObjectEntry)filteredChildren.nextElement();
                    // A match anywhere in the name counts, so any rule whose name merely includes
                    // the default name also sets the flag.
                    if(ruleEntry.getName().indexOf(TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_NAME) >= 0) {
                        defaultRulePresent = true;
                    }
                    RulesList.add (ruleEntry);
                    // Collect details of this entry
                    ns.getDetails (ruleEntry);

                }
            }	
        } catch(Exception e) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:readRules method" ,e);
        }
		// Reached when no vpnRuleContainer child existed, or when an exception hit before nsObj
		// was set.
		if (nsObj == null) {
			createRulesContainer(oe);
		}
	}

	/**
	 * Resolves the dotted name Action Profiles.Profiles.<full name of vpnContainer> and returns
	 * the toString of each child of that entry. Uses the static ns, so it must already be set by
	 * the constructor, readRules or a static create method. On any failure the error is logged and
	 * the names gathered so far, often none, are returned.
	 */
	public Vector readActionProfiles (ObjectEntry vpnContainer)
	{
		Vector v = new Vector();
		try {
			String profile_container = new String ("Action Profiles")
				.concat (".")
				.concat ("Profiles")
				.concat (".")
				.concat (vpnContainer.getFullName());
			v = new Vector();
			ObjectEntry profileContainer =
					ns.getObjectEntry(profile_container);
			ObjectEntryEnumeration profiles = ns.getChildren (profileContainer);
			while (profiles.hasMoreElements()) {
				ObjectEntry oe = (ObjectEntry)profiles.nextElement();
				v.addElement (oe.toString());
			}
        } catch(Exception e) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:readActionProfiles method" ,e);
		}
		return v;
	}
	/**
	 * Same as readActionProfiles, but for the Service Profiles entry under the same Profiles
	 * level.
	 */
	public Vector readServiceProfiles (ObjectEntry vpnContainer)
	{
		Vector v = new Vector();
		try {
			String profile_container = new String ("Service Profiles")
				.concat (".")
				.concat ("Profiles")
				.concat (".")
				.concat (vpnContainer.getFullName());
			v = new Vector();
			ObjectEntry profileContainer =
					ns.getObjectEntry(profile_container);
			ObjectEntryEnumeration profiles = ns.getChildren (profileContainer);

			while (profiles.hasMoreElements()) {
				ObjectEntry oe = (ObjectEntry)profiles.nextElement();
				v.addElement (oe.toString());
			}
        } catch(Exception e) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:readServiceProfiles method" ,e);
		}
		return v;
	}
    /**
     * ns is set and the shared priority counter reset before readRules runs; since the counter is
     * static, building another handler resets it for every instance.
     */
    public SiteRuleHandler (ObjectEntry oe, NDSNamespace sourcens, NSObject rulesContainer){
		ns = sourcens;
        RulesList = new ArrayList();
        m_proposedRuleOrder = 0;
        readRules(oe);
    }

	/**
	 * Reads nothing: RulesList stays empty, and the static fields keep whatever an earlier handler
	 * or static call left in them.
	 */
	public SiteRuleHandler () {
	}

    /**
     * Builds one rule object per stored entry and drops any entry whose details come back null
     * from both RulesList and the result, so the two stay aligned. It then sorts both by rule
     * order and returns a fresh Vector copy of the sorted list.
     */
    public Vector getRulesList () {
        Iterator allRuleEntries = RulesList.iterator();
        Vector ruleList = new Vector();
        SiteRuleClass src;

        while (allRuleEntries.hasNext()) {
            src = getRuleDetails ((ObjectEntry)allRuleEntries.next());
            if (src == null) {
                allRuleEntries.remove ();
                continue;
            }
            src.setInDS (true);
            ruleList.add (src);
        }

        ruleList = initialSortRuleList (ruleList);
                    
        return new Vector (ruleList);
    }

    /**
     * Reads policyRuleEnabled, policyRuleName, policyRuleUsage and policyRulePriority, then
     * attaches the Action and Service children, creating any that are missing. Only SPIException
     * is caught. It yields null only when that happens before the rule object is built; later, the
     * partly filled rule is returned. Other exceptions go to the caller.
     */
    private SiteRuleClass getRuleDetails (ObjectEntry ruleEntry) {

        SiteRuleClass src = null;
        int RuleEnabled = 1;
        String ruleDesc = new String("");
        String ruleUsage = new String("");
        int ruleContainerExists = 0;
        int ruleContainerPresent=0;
        int actionAdded = 0;
        int serviceAdded = 0;

        try {
            NDSNamespace n_ns = (NDSNamespace)ruleEntry.getNamespace();
            NSObject nsObj = n_ns.getDetails (ruleEntry);
		
            String[] nam = new String[2];
            String namedAttribute = new String ("CN");
			BMNDSUtil.getNDSStringData(nsObj, namedAttribute, nam);
		
            int retVal[] = new int [2];
            namedAttribute = new String ("policyRuleEnabled");
            // If this read returns false, RuleEnabled keeps its initial 1.
            if (BMNDSUtil.getNDSIntData(nsObj, namedAttribute, 1, retVal) 
                == true)
                RuleEnabled = retVal[0];
            
            namedAttribute = new String ("policyRuleName");
            retVal = new int [2];
            if (BMNDSUtil.getNDSStringData(nsObj, namedAttribute, nam) 
                == true) {
                ruleDesc = new String (nam[0]);
            }
            namedAttribute = new String ("policyRuleUsage");
            retVal = new int [2];
            if (BMNDSUtil.getNDSStringData(nsObj, namedAttribute, nam)
                == true) {
                ruleUsage = new String (nam[0]);
            }
            namedAttribute = new String ("policyRulePriority");
            retVal = new int [2];
            // Example: with priorities 4 and 9 read in turn, m_ruleOrder becomes 4 then 9 and
            // m_proposedRuleOrder 5 then 10; if the second call returned false, that rule would
            // also get 4.
            if (BMNDSUtil.getNDSIntData(nsObj, namedAttribute,
                                        m_proposedRuleOrder, retVal) == true) {
                m_ruleOrder = retVal[0];
            }
            m_proposedRuleOrder = m_ruleOrder + 1;  
            src = new SiteRuleClass (RuleEnabled, ruleDesc);
            src.setInDS (true);
            src.setRuleOrder (m_ruleOrder);
            src.setRuleUsage (ruleUsage);
            // oldRuleOrder starts as the stored priority; the sort in getRulesList replaces it
            // with the rule's position.
            src.oldRuleOrder = m_ruleOrder;

            //  Read the Action and Service children of this rule;
            //  missing ones are created below.
            ObjectEntryEnumeration filteredChildren = null;
            filteredChildren = ((AdminNamespace)n_ns).getChildren(ruleEntry);
            // extract NSObject from the ObjectEntryEnumeration
            while(filteredChildren.hasMoreElements()) {
                ObjectEntry childEntry= (ObjectEntry)filteredChildren.nextElement();
                // extract NSObject from the ObjectEntry
                nsObj = ((NDSNamespace)childEntry.getNamespace()).getDetails (childEntry);

                // Children are matched by exact, case-sensitive name; any other child is ignored.
                namedAttribute = childEntry.getName ();
                if (namedAttribute.equals ("Action")){
                    VpnAction va = new VpnAction(childEntry);
                    src.setAction (va);
                    actionAdded = 1;
                    continue;
                }
                if (namedAttribute.equals( "Service")){
                    ServiceCondition sc = new ServiceCondition(childEntry);
                    src.setService (sc);
                    serviceAdded = 1;
                    continue;
                }
            }

            // Missing children are created under this rule with the shared ns, from the action and
            // service objects the rule already holds.
            if (actionAdded == 0) {
                src.va.createElement (ruleEntry, ns);
            }
            if (serviceAdded == 0) {
                src.sc.createElement (ruleEntry, ns);
            }
        } catch(SPIException e) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:getRuleDetails method" ,e);
        }
        return src;
    }     

    /*
        initial Sorting. This method is called only while reading from the
        NDS data store. Looks at what we have got from the Vector, and
        matches it with the rules list vector.
    */
    private Vector initialSortRuleList (Vector ruleList) {
        // Bubble sort by ascending rule order that repeats every swap in RulesList, so row j in
        // both lists keeps naming the same rule; this needs the two lists to start aligned, as
        // getRulesList ensures. Equal orders are never swapped. After each comparison both
        // elements get their current index in oldRuleOrder, so by the end it holds each rule's
        // sorted index. Example: orders 3,1,2 become 1,3,2 then 1,2,3 in the first pass, and the
        // next pass swaps nothing.
        int i,j;

        ObjectEntry temp;
        int size = ruleList.size ();
        // A single rule is never compared in the loop, so its index is set here; an empty list
        // skips both.
        if (size == 1) //this is the simplest form
            (
                (SiteRuleClass)ruleList.elementAt (0))
                .oldRuleOrder = 0;
        for (i = size; --i >=0;) {
            for (j= 0; j < i; j++) {
                SiteRuleClass sc_curr = (SiteRuleClass)ruleList.elementAt (j);
                SiteRuleClass sc_next = (SiteRuleClass)ruleList.elementAt (j+1);
                int order_prev = sc_curr.getRuleOrder ();
                //if this next order is lesser than the
                //curr order, we need to sort this list
                if (sc_next.getRuleOrder () < order_prev) {
                    //swap the elements....
                    sc_next.oldRuleOrder = j;
                    sc_curr.oldRuleOrder = j+1;
                    temp = (ObjectEntry)RulesList.remove (j);
                    RulesList.add (j+1, temp);
                    ruleList.setElementAt (sc_next, j);
                    ruleList.setElementAt (sc_curr, j+1);
                } else { //retain the position of curr and next
                    sc_curr.oldRuleOrder = j;
                    sc_next.oldRuleOrder = j+1;
                }
            }
        }
        return ruleList;
    }
        
    /*
        Sorts the rules vector by rule order; the rules entry list
        is left unchanged.
    */

    private Vector sortRuleList (Vector ruleList) {
        // Same bubble sort and oldRuleOrder updates as initialSortRuleList, but afterwards rows of
        // RulesList may no longer match the vector's positions.
        int i,j;
        int size = ruleList.size ();
        if (size == 1) //this is the simplest form
            ((SiteRuleClass)ruleList.elementAt (0)).oldRuleOrder = 0;
        for (i = size; --i >=0;) {
            for (j= 0; j < i; j++) {
                SiteRuleClass sc_curr = (SiteRuleClass)ruleList.elementAt (j);
                SiteRuleClass sc_next = (SiteRuleClass)ruleList.elementAt (j+1);
                int order_prev = sc_curr.getRuleOrder ();
                //if this next order is lesser than the
                //curr order, we need to sort this list
                if (sc_next.getRuleOrder () < order_prev) {
                    //swap the elements....
                    sc_next.oldRuleOrder = j;
                    sc_curr.oldRuleOrder = j+1;
                    ruleList.setElementAt (sc_next, j);
                    ruleList.setElementAt (sc_curr, j+1);
                } else { //retain the position of curr and next
                    sc_curr.oldRuleOrder = j;
                    sc_next.oldRuleOrder = j+1;
                }
            }
        }
        return ruleList;
    }
    

    /**
     * Writes one rule to the directory. A rule not yet stored is created under the container and
     * its entry appended to RulesList. A stored, modified rule is found by rowId in RulesList,
     * which must line up with the caller's rows, and its four attributes are rewritten. In every
     * case the Action and Service children of oe then receive the rule's values; each returned
     * child is updated, and newObject last. Logs and returns false if anything throws.
     */
    public boolean putNDSData (SiteRuleClass rule, int rowId) {
        // Starts as the container's entry; for a stored rule that is not modified it is never
        // replaced, so the child scan below runs on the container.
        ObjectEntry oe = nsObj.getObjectEntry ();
        // Stays the container's NSObject unless the modified branch loads the rule's own, and is
        // the object updated at the end.
        NSObject newObject = nsObj;
        try {
            if (rule.isInDS () == false) {
                oe = createNewRule (rule);
                RulesList.add (oe);
            } else {
                if ( (rule.isModified () == true) ) {
                    oe = (ObjectEntry)RulesList.get (rowId);
                    try {
                        newObject = ns.getDetails(oe);
                        ns.update (newObject);
                        String namedAttribute = new String ("policyRuleName");
                        BMNDSUtil.putNDSStringData(ns, 
                            newObject, namedAttribute, rule.ruleDesc);
                    
                        namedAttribute = new String ("policyRuleEnabled");
                        BMNDSUtil.putNDSIntData(ns, newObject, 
                            namedAttribute, rule.ruleEnabled);

                        namedAttribute = new String ("policyRuleUsage");
                        BMNDSUtil.putNDSStringData(ns, 
                            newObject, namedAttribute, rule.ruleUsage);

                        namedAttribute = new String ("policyRulePriority");
                        BMNDSUtil.putNDSIntData(ns, newObject, 
                            namedAttribute, rule.getRuleOrder());

                        ns.update (newObject);
                    } catch (Exception e) {
                        VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:putNDSData method" ,e);
                        return false;
                    }
                }
            }

            ObjectEntryEnumeration filteredChildren = null;
            //read the children from this object
            filteredChildren = ((AdminNamespace)ns).getChildren (oe);
            // extract NSObject from the ObjectEntryEnumeration
            Vector modifiedObjects = new Vector ();
            while(filteredChildren.hasMoreElements()) {
                NSObject childObject = null;
                ObjectEntry childEntry= (ObjectEntry)filteredChildren.nextElement();
                // Only children named exactly Action or Service are written; null results are not
                // collected.
                if (childEntry.getName().equals("Action")) {
                    childObject = rule.putNDSAction(childEntry, ns);
                }
                else
                if (childEntry.getName().equals("Service")) {
                   childObject = rule.putNDSService(childEntry, ns);
                }
                if (childObject != null)
                    modifiedObjects.addElement (childObject);
            }
            // The collected children are updated only after the whole enumeration has been read.
            for (int i = 0; i< modifiedObjects.size(); i++) {
                NSObject nsobj = (NSObject)modifiedObjects.elementAt (i);
                ns.update (nsobj);
            }
            ((AdminNamespace)ns).update (newObject);
            return true;
        } catch (Exception writeError) {
            VpnConfigUtil.log ("Exception has occured...Traffic rule not modified ");
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:putNDSData method" ,writeError);
            return false;
        }
    }

    /**
     * Creates a vpnRuleContainer named VPNRules directly under oe with its CN set to VPNRules. The
     * new NSObject is stored in the static nsObj, so later rule writes use it as parent; ns is
     * also reset from oe. Errors are logged and not rethrown, and nothing is returned.
     */
    public static void createRulesContainer(ObjectEntry oe)
    {
		ns = (NDSNamespace)oe.getNamespace();
		try {
			String oc = new String ("vpnRuleContainer");
			ObjectEntry newOe=ns.createObjectEntry (oe, 
						"VPNRules",
						oc);

			// The CN definition is looked up on the parent entry, not on the new one.
			AttributeDefinition ad = ns.getAttributeDefinition(oe,"CN");
			//extract syntax from the attribute definition
			NDSSyntax sc = (NDSSyntax)ad.getSyntax();
			//Create a vector for the attributes and add to it
			Vector v = new Vector(); //this contains attribute values
			ValueComponent vc =
				sc.createValueComponent ("VPNRules");
			//Need to add the attributes to the NSObject.
			ObjectAttribute oa = new ObjectAttribute(ad);
			oa.addComponent(vc);   //add the new value to the attribute
			v.addElement(oa);

			//create the client
			nsObj = ns.createNSObject (newOe,v);
			// nsObj is assigned before create runs, so it is set even if create then throws.
			ns.create(nsObj);
		} catch (NamespaceException e0) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createRuleContainer method" ,e0);
		} catch (SPIException e1) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createRuleContainer method" ,e1);
		}  catch (Exception e2) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createRuleContainer method" ,e2);
        }
    }

	/**
	 * Creates a vpnRule object named after the rule's description under the VPNRules container,
	 * setting CN, policyRuleName, policyRuleEnabled, policyRuleUsage and policyRulePriority from
	 * the rule. On any exception it logs and returns null without creating child elements. On
	 * success createRuleElements adds the rule's child objects under the new entry before it is
	 * returned.
	 */
	private ObjectEntry createNewRule (SiteRuleClass rule) {

        // Starts as the container's entry and becomes the new rule's entry after
        // createObjectEntry; attribute definitions below are still looked up on the container.
        ObjectEntry newRuleEntry = nsObj.getObjectEntry ();
		try {
			String oc = new String ("vpnRule");
			newRuleEntry=ns.createObjectEntry (newRuleEntry,
										 rule.ruleDesc, 
										 oc);
			//get the attributes
			AttributeDefinition adName = 
				ns.getAttributeDefinition (nsObj.getObjectEntry (), "CN");
			AttributeDefinition adRuleName=
				ns.getAttributeDefinition(nsObj.getObjectEntry (),
										  "policyRuleName");
			AttributeDefinition adRuleEnabled =
				ns.getAttributeDefinition(nsObj.getObjectEntry (), 
										  "policyRuleEnabled");
			AttributeDefinition adRuleUsage =
				ns.getAttributeDefinition(nsObj.getObjectEntry (), 
										  "policyRuleUsage");
			AttributeDefinition adRulePriority =
				ns.getAttributeDefinition(nsObj.getObjectEntry (), 
										  "policyRulePriority");
			
			//extract syntax from the attribute definition
			NDSSyntax scName = (NDSSyntax)adName.getSyntax();
			NDSSyntax scRuleName = (NDSSyntax)adRuleName.getSyntax();
			NDSSyntax scRuleEnabled = (NDSSyntax)adRuleEnabled.getSyntax();
			NDSSyntax scRuleUsage = (NDSSyntax)adRuleUsage.getSyntax();
			NDSSyntax scRulePriority = (NDSSyntax)adRulePriority.getSyntax();
		
			ValueComponent vcName =
				scName.createValueComponent (rule.ruleDesc);
			ValueComponent vcRuleName =
				scRuleName.createValueComponent (rule.ruleDesc);
			ValueComponent vcRuleEnabled =
				scRuleEnabled
				 .createValueComponent (new Integer (rule.ruleEnabled));
			ValueComponent vcRuleUsage =
				scRuleUsage
				 .createValueComponent (rule.ruleUsage);
			ValueComponent vcRulePriority =
				scRulePriority
				 .createValueComponent (new Integer (rule.getRuleOrder())); 
		
			//Need to add the attributes to the NSObject.
			ObjectAttribute oaName = new ObjectAttribute(adName);
			ObjectAttribute oaRuleName = new ObjectAttribute(adRuleName);
			ObjectAttribute oaRuleEnabled = new ObjectAttribute(adRuleEnabled);
			ObjectAttribute oaRuleUsage = new ObjectAttribute(adRuleUsage);
			ObjectAttribute oaRulePriority = new ObjectAttribute(adRulePriority);
		
			oaName.addComponent(vcName);	
			// policyRuleName gets a StringValue built with SYN_CE_STRING rather than a component
			// from its syntax.
			oaRuleName.addComponent(
				new StringValue (NDSSyntax.SYN_CE_STRING, rule.ruleDesc));	
			oaRuleEnabled.addComponent(vcRuleEnabled);	
			oaRuleUsage.addComponent(vcRuleUsage);	
			oaRulePriority.addComponent(vcRulePriority);
		
			// Now create a vector of attributes for this object
				
			Vector attrSet = new Vector(); 
			attrSet.addElement(oaName);
			attrSet.addElement(oaRuleName);
			attrSet.addElement(oaRuleEnabled);
			attrSet.addElement(oaRuleUsage);
			attrSet.addElement (oaRulePriority);
			//create the client
			NSObject newObject = ns.createNSObject (newRuleEntry, attrSet);
			ns.create(newObject);
		
		} catch (Exception e) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createNewRule method" ,e);
			return null;
		}

		rule.createRuleElements (newRuleEntry, ns);
		return newRuleEntry;
	}


	/**
	 * Creates an inetPolicyRepositoryContainer named Profiles under oe, with CN Profiles, and
	 * returns its entry; readActionProfiles and readServiceProfiles look beneath a Profiles level
	 * like this. Sets the static ns from oe but leaves nsObj alone. Returns null after logging on
	 * any failure.
	 */
	public static ObjectEntry createProfilesContainer (ObjectEntry oe)
	{
		ObjectEntry newOe = null; 
		ns = (NDSNamespace)oe.getNamespace();
		try {
			String oc = new String ("inetPolicyRepositoryContainer");
			newOe=ns.createObjectEntry (oe, "Profiles", oc);

			AttributeDefinition ad = ns.getAttributeDefinition(oe,"CN");
			//extract syntax from the attribute definition
			NDSSyntax sc = (NDSSyntax)ad.getSyntax();
			//Create a vector for the attributes and add to it
			Vector v = new Vector(); //this contains attribute values
			ValueComponent vc = 
				sc.createValueComponent ("Profiles");
			//Need to add the attributes to the NSObject.
			ObjectAttribute oa = new ObjectAttribute(ad);
			oa.addComponent(vc);   //add the new value to the attribute
			v.addElement(oa);

			//create the client
			NSObject newObject = ns.createNSObject (newOe,v);
			ns.create(newObject);
			return newOe;
		} catch (NamespaceException e0) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createProfileContainer method" ,e0);
		} catch (SPIException e1) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createProfileContainer method" ,e1);
		}  catch (Exception e2) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:createProfileContainer method" ,e2);
        }
		return null;
	}

	/**
	 * aRules holds Integer row indices into RulesList. Each indexed rule is deleted from the
	 * directory with its whole subtree, but RulesList is not shortened, so every index still names
	 * the same entry while the loop runs. A bad index or non-Integer item stops the loop there;
	 * failures inside remove are logged by remove and the loop goes on.
	 */
	public void deleteRules (ArrayList aRules) {
        //find out the entries to be deleted
        if (aRules == null) return;

        try {
            Iterator iddel = aRules.iterator ();
            while (iddel.hasNext ()) {
                int delIndex = ((Integer)iddel.next()).intValue();
                //for each of this entry delete the vectors
                remove ((ObjectEntry)RulesList.get (delIndex));
            }
        } catch (Exception e) {
            VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:deleteRules method" ,e);
        }
	}

	/**
	 * Depth-first delete: container children are emptied by a recursive call, other children are
	 * deleted directly, and the object itself is deleted last. Returns false on the first
	 * exception, leaving anything not yet deleted in place; a false from a nested call is not
	 * checked, so deleting the parent is still tried.
	 */
	private boolean remove (ObjectEntry ObjectToRemove) {
		try {
			ObjectEntryEnumeration oee= ns.getChildren (ObjectToRemove);
			while (oee.hasMoreElements ()) {
				ObjectEntry oe = oee.next ();
				if (oe.getObjectType().isContainer ()) {
					remove (oe);
				} else {
					ns.delete (oe);
				}
			}
			ns.delete (ObjectToRemove);
		} catch (Exception e) {
			VpnConfigUtil.log ("Error:VpnConfig - SiteRuleHandler:remove method" ,e);
			return false;
		}
		return true;
	}

    /**
     * Reflects only what readRules saw; creating a rule through putNDSData does not change it.
     */
    public boolean defaultTrafficRulePresent() {
        return defaultRulePresent;
    }
}
