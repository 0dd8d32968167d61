/*
 * Loads and stores the third-party VPN rules kept in NDS under a site object. readRules, run by
 * the full constructor, finds or creates the "3rdPartyVPNRules" vpnRuleContainer child, keeps its
 * details in the static nsObj and collects the entry of every vpnRule child in RulesList.
 * getRulesList turns those entries into SiteThirdPartyRuleClass objects sorted by priority,
 * keeping RulesList in the same order. putNDSData and deleteRules then address rules by that
 * shared index, and putNDSData and createNewRule write under the container held in nsObj, so
 * readRules must have run first. ns and nsObj are static and so are shared by every instance.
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
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class SiteThirdPartyRuleHandler
{
	
    /**
     * Namespace used by the instance methods; readRules, createRulesContainer and
     * createProfilesContainer each replace it with the namespace of the entry they are given.
     */
    static NDSNamespace ns = null;
    /**
     * Details of the rules container once readRules or createRulesContainer has run; putNDSData
     * and createNewRule take the container entry from it. Being static, a later read by another
     * handler replaces it for this one too.
     */
    static NSObject nsObj = null;

    /**
     * Directory entry of each rule; after getRulesList it is in the same order as the returned
     * rules, and putNDSData and deleteRules index it by that position.
     */
    private ArrayList RulesList = new ArrayList();
    /**
     * Static running proposal for the next rule's priority: getRuleDetails passes it when reading
     * policyRulePriority, then sets it to one past the order just read. The full constructor
     * resets it to 0.
     */
    private static int m_proposedRuleOrder = 0;
    /**
     * Priority of the last rule read; starts at -1 and keeps the previous rule's value when a
     * priority read returns false.
     */
    private int m_ruleOrder = -1;
    private boolean defaultRulePresent;
    /**
     * Number of rules whose caption contains "default", counted by readRules.
     */
    public int defaultRuleCount = 0; 
  
    /**
     * The namespace argument is stored first, but readRules replaces ns with objEntry's namespace.
     * Clearing RulesList and the order proposal first keeps rules from an earlier read out of this
     * one, since readRules only appends.
     */
    public SiteThirdPartyRuleHandler(final ObjectEntry objEntry, final NDSNamespace namespace,final NSObject nsobj)
    {
        //create rules container on sites.Security if not present
        ns = namespace;
        RulesList = new ArrayList();
        m_proposedRuleOrder = 0;
  
        readRules(objEntry);
    }
    
    /**
     * Leaves all state as it stands; readRules must be called before rules can be listed or
     * written.
     */
    public SiteThirdPartyRuleHandler() {
    }
    
    public void readRules(final ObjectEntry objEntry )
    {
        String[] rlsStr = new String[2];
        ns = (NDSNamespace)objEntry.getNamespace();  
        ObjectEntryEnumeration ruleContainerEnum;
        String[] strBuf = new String[2];
        ObjectEntry currObj = objEntry;			
        String str;
        // CN the rules container must have; compared ignoring case.
        String cn = new String("3rdPartyVPNRules");
        try{
        	rlsStr[0] = new String("vpnRuleContainer");
            // Limits the listing to children of class vpnRuleContainer.
            ResultModifierFilterEntry rmFilter = new ResultModifierFilterEntry("*", rlsStr);
            ResultModifier rstModifier = new ResultModifier("Rules", 2, 0, rmFilter, true); 
            ruleContainerEnum = ns.getChildren(objEntry, rstModifier);
			
            // Reset so that details kept from an earlier read are not taken for this site's
            // container.
            nsObj = null;
            // Stops at the first child whose CN equals "3rdPartyVPNRules" ignoring case, leaving
            // currObj and nsObj on it; with no match both end on the last child examined.
            while(ruleContainerEnum.hasMoreElements())
            {
                currObj = (ObjectEntry)ruleContainerEnum.nextElement();    	
                nsObj = ns.getDetails(currObj);
                String childCn = nsObj.getAttribute("CN").toString();
                str = new String("3rdPartyVPNRules");
                if (str.equalsIgnoreCase(childCn))
                    break;
            }

            // A null nsObj or a non-matching CN here means no child matched. nsObj is cleared so
            // createRulesContainer can set it to the new container.
            if ((nsObj == null) || (!cn.equalsIgnoreCase((nsObj.getAttribute("CN")).toString())))
            {
                nsObj = null;
                createRulesContainer(objEntry);
                // A new container has no rules, so RulesList stays empty.
                return;
            }

            // Reuses the filter array to list only the vpnRule children of the container found
            // above.
            rlsStr[0] = new String("vpnRule");

            ResultModifierFilterEntry rmFilterNew = new ResultModifierFilterEntry("*", rlsStr);
            ResultModifier rstModifierNew = new ResultModifier("Rules", 2, 0, rmFilterNew, true); 			
            ObjectEntryEnumeration orderedRulesEnum = ns.getChildren(currObj, rstModifierNew);
            NSObject rulesObject;
            ObjectEntry rule;
            String rulesName = "";
			
            while( orderedRulesEnum.hasMoreElements() )
            {
                rule = (ObjectEntry)orderedRulesEnum.nextElement();
                rulesName  = rule.getName();
                // Added before the details are read, so a rule whose caption can't be read is
                // still listed and RulesList holds every vpnRule child.
                RulesList.add(rule);
				rulesObject = ns.getDetails(rule);					
		        try 
		        {
		            BMNDSUtil.getNDSStringData(rulesObject, "caption", strBuf);
		            // indexOf is case-sensitive: a caption "my default" is counted, "Default rule"
		            // is not. Failures reading the caption are ignored so the loop goes on to the
		            // next rule.
		            if (strBuf[0].indexOf("default") >=0)
		            	defaultRuleCount++;
		        }
		        catch(Exception ex)
		        {
		        }
            }
   
        }catch(Exception e){
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:readRules method",e);
        }
        
        // Reached also after an exception; when it came before any container was found nsObj is
        // still null and a new container is created.
        if (nsObj == null)
            createRulesContainer(objEntry);
    }//end of read rules

    /**
     * Builds the dotted name "Action Profiles.Profiles." followed by the site's full name and
     * collects the toString of each child of that entry. Uses the static ns, so a read or a static
     * creator must have set it. On failure the names gathered so far are returned, an empty Vector
     * if the lookup itself failed.
     */
    public Vector readActionProfiles(final ObjectEntry objEntry )
    {
        Vector profileList = new Vector();
        try{
                
            String target = new String("Action Profiles.Profiles." + objEntry.getFullName());
            ObjectEntry profiles = ns.getObjectEntry(target);
            ObjectEntryEnumeration pr = ns.getChildren(profiles);
            while( pr.hasMoreElements() ){
                profileList.addElement(((ObjectEntry)pr.nextElement()).toString());
            }           
            
        }catch(Exception e){
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:readActionProfiles method",e);
        }
        return profileList;
    }

    /**
     * Builds a rule object for each entry of RulesList; an entry for which getRuleDetails returns
     * null is dropped from RulesList through the iterator, so the list and the Vector keep the
     * same length and order. The sort then reorders both together.
     */
    public Vector getRulesList()
    {
       Vector vectorRules;
       Iterator rulesIterator = RulesList.iterator();
       vectorRules = new Vector();
       SiteThirdPartyRuleClass rule;
               
       while(rulesIterator.hasNext())
       {
           rule = getRuleDetails((ObjectEntry)rulesIterator.next());
           if (rule == null)
           {
               rulesIterator.remove();
               continue;
           }
           rule.setInDS(true);
           vectorRules.add(rule);
       }
       vectorRules = initialSortRuleList(vectorRules);
       return new Vector(vectorRules);
    }

    /**
     * Reads the rule's attributes and its Source, Destination and Action children into a new
     * SiteThirdPartyRuleClass. Returns null only when an SPIException comes before the object is
     * built; a later one still returns the partly filled rule. Exceptions other than SPIException
     * are not caught here.
     */
    private SiteThirdPartyRuleClass getRuleDetails(final ObjectEntry objEntry)
    {
        SiteThirdPartyRuleClass rule = null;
        // Values kept when an attribute can't be read: enabled as 1 and empty strings.
        int ruleEnabled = 1;
        String ruleDesc = new String("");
        String ruleUsage = new String("");

        boolean action_Exists = false;
        boolean source_Exists = false;
        boolean dest_Exists = false;
        String caption = new String("");

        try
        {
            NDSNamespace namespace = (NDSNamespace)objEntry.getNamespace();
            NSObject nsObj = namespace.getDetails( objEntry );

            String[] strBuf;
            strBuf = new String[2];
            // strBuf is shared by every string read, so each result is copied into its own String
            // only when its read succeeds.
            BMNDSUtil.getNDSStringData(nsObj, "CN", strBuf);

            int[] intBuf = new int[2];

            // Only a true result makes the code take intBuf[0]; otherwise the default above stays.
            if (BMNDSUtil.getNDSIntData(nsObj, "policyRuleEnabled", 1, intBuf))
            {
                ruleEnabled = intBuf[0];
            }
            if (BMNDSUtil.getNDSStringData(nsObj, "policyRuleName", strBuf))
            {
                ruleDesc = new String(strBuf[0]);
            }
            // A caption failure leaves caption empty and the rest of the rule is still read.
            try 
	        {
	            if (BMNDSUtil.getNDSStringData(nsObj, "caption", strBuf))
	            caption = new String(strBuf[0]);
	        }
	        catch(Exception ex)
	        {
	        }
            if (BMNDSUtil.getNDSStringData(nsObj, "policyRuleUsage", strBuf))
            {
                ruleUsage = new String(strBuf[0]);
            }
            // If this read returns false, m_ruleOrder keeps the previous rule's priority, or -1
            // for the first rule of a fresh handler.
            if (BMNDSUtil.getNDSIntData(nsObj, "policyRulePriority", m_proposedRuleOrder, intBuf))
            {
               m_ruleOrder = intBuf[0];
            }
            
              // For example, after a rule with priority 3 the proposal passed for the next rule is
              // 4.
              m_proposedRuleOrder = m_ruleOrder + 1;                  
              
              ObjectEntry tempOE;         
              rule = new SiteThirdPartyRuleClass( ruleEnabled, ruleDesc);
              rule.setInDS(true);
              rule.setRuleOrder( m_ruleOrder );
              rule.setRuleUsage(ruleUsage);
              // oldRuleOrder starts as the priority; initialSortRuleList replaces it with the
              // rule's sorted index.
              rule.oldRuleOrder = m_ruleOrder;
              rule.setCaption(caption);
              
                
              // Children are matched by exact, case-sensitive name; other names are ignored.
              ObjectEntryEnumeration ruleElementEnum = ((AdminNamespace)namespace).getChildren(objEntry);
              while(ruleElementEnum.hasMoreElements())
              {
                  tempOE = (ObjectEntry) ruleElementEnum.nextElement();
                  nsObj = ((NDSNamespace)tempOE.getNamespace()).getDetails(tempOE);
                  String tempOEName = tempOE.getName();

                  if (tempOEName.equals("Source"))
                  { 
                      rule.setSource(new UserCondition(tempOE));
                      source_Exists = true;
                  }
                  else if (tempOEName.equals("Destination"))
                  {
                      rule.setDestination(new HostCondition(tempOE));
                      dest_Exists = true;
                  }
                  else if (tempOEName.equals("Action"))
                  {
                      rule.setAction(new VpnAction(tempOE));
                      action_Exists = true;
                  }
              }
              // For each of the three children not found, createElement is called on the matching
              // field of the rule with the rule entry and the static ns.
              if (!action_Exists)
                  rule.va.createElement(objEntry, ns);
              if (!source_Exists)
                  rule.srcCond.createElement(objEntry, ns);
              if (!dest_Exists)
                  rule.hc.createElement(objEntry, ns);

        }
        catch(SPIException e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:getRuleDetails method",e);
        }
        return rule;

    }

	/**
	 * Sorts the rules by rule order and moves the entries of RulesList
	 * along with them, so both stay in the same order.
	 * @param vectorRules
	 */
	private Vector initialSortRuleList(Vector vectorRules) {
			SiteThirdPartyRuleClass currentRule,nextRule;
			int length = vectorRules.size();
			ObjectEntry tempRule;
						
			// A single rule meets no comparison below, so its index is set here.
			if(length == 1){
				currentRule = (SiteThirdPartyRuleClass)vectorRules.elementAt(0);
				currentRule.oldRuleOrder=0;
				
			}
			// Bubble sort in ascending order of getRuleOrder; after the pass bounded by i the rule
			// at index i is final, so each rule's last oldRuleOrder is its sorted index. Only a
			// strictly lower order swaps, so equal orders keep their read order. Example: orders
			// [5, 2] swap at j = 0, giving [2, 5] with oldRuleOrder 0 and 1.
			for(int i=length; --i>=0;){
				for(int j=0;j < i; j++){
					currentRule = (SiteThirdPartyRuleClass)vectorRules.elementAt(j);
					nextRule = (SiteThirdPartyRuleClass)vectorRules.elementAt(j+1);					
					int temp = currentRule.getRuleOrder();
					if(nextRule.getRuleOrder() < temp){
						nextRule.oldRuleOrder=j;
						currentRule.oldRuleOrder=j+1;
						// Moving the entry at j one place right mirrors the swap of the two rule
						// objects, keeping RulesList index-aligned with vectorRules.
						tempRule = (ObjectEntry)RulesList.remove(j);
						RulesList.add(j+1,tempRule);//tempRule is already present in RulesList
						vectorRules.setElementAt(nextRule,j);
						vectorRules.setElementAt(currentRule,j+1);						
					}
					else{
						currentRule.oldRuleOrder=j;
						nextRule.oldRuleOrder = j+1;
					}		
				}
			}
			return vectorRules;
	}

	/**
	 * Same ordering and oldRuleOrder numbering as initialSortRuleList, but only the given Vector
	 * is reordered; RulesList is left as it is.
	 */
	private Vector sortRuleList(Vector vectorRules)
    {
        SiteThirdPartyRuleClass currentRule, nextRule;
        int length = vectorRules.size();
        if( length == 1 )
        {
          currentRule = (SiteThirdPartyRuleClass) vectorRules.elementAt( 0 );
          currentRule.oldRuleOrder = 0;
        }

        int temp;
        for( int i = length; --i >= 0; )
        {
         for( int j = 0; j < i; j++)
         {
             currentRule = (SiteThirdPartyRuleClass) vectorRules.elementAt( j );
             nextRule = (SiteThirdPartyRuleClass) vectorRules.elementAt( j + 1 );
             temp = currentRule.getRuleOrder();

             if(nextRule.getRuleOrder() < temp)
             {
                nextRule.oldRuleOrder = j;
                currentRule.oldRuleOrder = j + 1;
                vectorRules.setElementAt( nextRule, j );
                vectorRules.setElementAt( currentRule, j + 1 );
             }
             else
             {
                currentRule.oldRuleOrder = j;
                nextRule.oldRuleOrder = j + 1;
             }
         }
       }
        return vectorRules;
    }

    /**
     * Writes one rule. A rule not yet in the directory is created and its entry appended to
     * RulesList; a modified one is taken from RulesList at ruleNumber, which must be its index in
     * the sorted list from getRulesList, and its attributes are rewritten. Its Action, Source and
     * Destination children are then written through the rule, and tempNSO is updated last. Returns
     * false on failure, after deleting a rule it had just created.
     */
    public boolean putNDSData( SiteThirdPartyRuleClass rule, int ruleNumber)
    {
        // Starts from the rules container; for a new rule only tempOE is replaced, so the final
        // update at the end is applied to the container's details.
        ObjectEntry tempOE = nsObj.getObjectEntry();
        NSObject tempNSO = nsObj;            

        try
        {
            if (!rule.isInDS())
            {
                tempOE = createNewRule(rule);   
                //Add to the Rule list created
                RulesList.add(tempOE);
            }
            else if(rule.isModified())
            {
                tempOE = (ObjectEntry) RulesList.get(ruleNumber);
    
                try
                {                
                    tempNSO = ns.getDetails(tempOE);
                    ns.update(tempNSO);
                    
                    // Attributes come from the rule object's fields; policyRulePriority takes the
                    // current order, so a reordering is stored here.
                    BMNDSUtil.putNDSStringData(ns, tempNSO, "policyRuleName", rule.ruleDesc);
                    BMNDSUtil.putNDSIntData(ns, tempNSO, "policyRuleEnabled", rule.ruleEnabled);
                    BMNDSUtil.putNDSStringData(ns, tempNSO, "caption", rule.ruleCaption);
                    BMNDSUtil.putNDSStringData(ns, tempNSO, "policyRuleUsage", rule.ruleUsage);
                    BMNDSUtil.putNDSIntData(ns, tempNSO, "policyRulePriority", rule.getRuleOrder());
                    ns.update(tempNSO);
                }
                catch(Exception e)
                {
                	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:putNDSData method",e);
                    return false;
                }//end of catch
            }//end of else if
            
            ObjectEntryEnumeration ruleElementEnum = ((AdminNamespace)ns).getChildren(tempOE);
            NSObject tempRuleCondObj = null;
            ObjectEntry ruleCondObjEntry;
            Vector ruleCondObjVector = new Vector();
            
            // Each child is written by the rule method matching its exact name; the results are
            // collected first and all updated in the loop below.
            while(ruleElementEnum.hasMoreElements())
            {
                tempRuleCondObj = null;
                ruleCondObjEntry = (ObjectEntry) ruleElementEnum.nextElement();
                if( ruleCondObjEntry.getName().equals("Action"))
                {
                    tempRuleCondObj = rule.putNDSAction(ruleCondObjEntry, ns);
                }
                else if( ruleCondObjEntry.getName().equals("Source"))
                {
                    tempRuleCondObj = rule.putNDSSource(ruleCondObjEntry, ns);
                }
                else if( ruleCondObjEntry.getName().equals("Destination"))
                {
                    tempRuleCondObj = rule.putNDSDestination(ruleCondObjEntry, ns);
                }//end of else if
                
                ruleCondObjVector.addElement( tempRuleCondObj );
                tempRuleCondObj = null;
            }//end of while loop
            
            D.out("before updating all objs. one shot............. ");
            for(int i = 0; i < ruleCondObjVector.size(); i++)
            {
                NSObject updateObj= (NSObject) ruleCondObjVector.elementAt(i);
                ns.update(updateObj);
            }
            tempRuleCondObj = null;
            
            D.out("updating rule obj.. one shot............. ");
            ((AdminNamespace)ns).update(tempNSO);
            return true;
        }
        catch(Exception ex)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:putNDSData method",ex);
        	VpnConfigUtil.log("Exception has occured...Traffic rule not modified ");
            // Only a rule created in this call is removed on failure; an existing rule keeps any
            // updates already made.
            if(!rule.isInDS())
            {
                remove(tempOE);     
            }
            return false;
        }
    }

    /**
     * Creates the "3rdPartyVPNRules" vpnRuleContainer under objEntry with its CN set, and on
     * success stores its details in the static nsObj so later rule writes go under it. Failures
     * are logged and leave nsObj as it was.
     */
    public static void createRulesContainer( final ObjectEntry objEntry )
    {
        ns = (NDSNamespace)objEntry.getNamespace();  
        String containerClass;
        ObjectEntry rulesContainer = null;
        try
        {
            containerClass = new String("vpnRuleContainer");
            rulesContainer = ns.createObjectEntry(objEntry , "3rdPartyVPNRules", containerClass);            
            
            // The CN definition and syntax are looked up from objEntry to build the single
            // attribute the new entry is created with.
            AttributeDefinition attrDef = ns.getAttributeDefinition(objEntry, "CN");
            NDSSyntax syntax = (NDSSyntax)attrDef.getSyntax();
            Vector attributes = new Vector();

            ValueComponent valueComp = syntax.createValueComponent("3rdPartyVPNRules");
            ObjectAttribute cnAttr = new ObjectAttribute(attrDef);
            cnAttr.addComponent( valueComp );
            attributes.addElement(cnAttr);

            nsObj = ns.createNSObject(rulesContainer,attributes);
            ns.create(nsObj);
        }
        catch(NamespaceException e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createRuleContainer method",e);
        }
        catch(SPIException e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createRuleContainer method",e);
        }
        catch(Exception e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createRuleContainer method",e);
        }        
    }

    /**
     * The entry is named by ruleDesc, which also fills CN and policyRuleName, so two rules with
     * the same description map to the same name. Children are created only after the rule object
     * exists; on failure null is returned and no children are made.
     */
    private ObjectEntry createNewRule(SiteThirdPartyRuleClass rule)
    {
        //add a new rule
        ObjectEntry rulesContainer = nsObj.getObjectEntry();
        ObjectEntry newRule;
        
        try
        {
            String ruleClass = new String("vpnRule");
                       
            newRule = ns.createObjectEntry( rulesContainer ,rule.ruleDesc, ruleClass);
            
            AttributeDefinition attrDef_CN       = ns.getAttributeDefinition(rulesContainer, "CN");
            AttributeDefinition attrDef_RuleName = ns.getAttributeDefinition(rulesContainer, "policyRuleName");
            AttributeDefinition attrDef_RuleEnb  = ns.getAttributeDefinition(rulesContainer, "policyRuleEnabled");
            AttributeDefinition attrDef_RuleUsage= ns.getAttributeDefinition(rulesContainer, "policyRuleUsage");
            AttributeDefinition attrDef_RulePrior= ns.getAttributeDefinition(rulesContainer, "policyRulePriority");
            AttributeDefinition attrDef_RuleCap  = ns.getAttributeDefinition(rulesContainer, "caption");

            NDSSyntax syntax_CN   = (NDSSyntax)attrDef_CN.getSyntax();
            NDSSyntax syntax_Name = (NDSSyntax)attrDef_RuleName.getSyntax();
            NDSSyntax syntax_Enb  = (NDSSyntax)attrDef_RuleEnb.getSyntax();
            NDSSyntax syntax_Usage= (NDSSyntax)attrDef_RuleUsage.getSyntax();
            NDSSyntax syntax_Prior= (NDSSyntax)attrDef_RulePrior.getSyntax();
            NDSSyntax syntax_Cap  = (NDSSyntax)attrDef_RuleCap.getSyntax();
                        
            ValueComponent vc_CN   = syntax_CN.createValueComponent(rule.ruleDesc);
            ValueComponent vc_Name = syntax_Name.createValueComponent(rule.ruleDesc);
            ValueComponent vc_Enb  = syntax_Enb.createValueComponent(new Integer(rule.ruleEnabled));
            ValueComponent vc_Usage= syntax_Usage.createValueComponent(rule.ruleUsage);
            ValueComponent vc_Prior= syntax_Prior.createValueComponent(new Integer(rule.getRuleOrder()));
            ValueComponent vc_Cap  = syntax_Cap.createValueComponent(rule.ruleCaption);
            
            ObjectAttribute OA_CN   = new ObjectAttribute(attrDef_CN);
            ObjectAttribute OA_Name = new ObjectAttribute(attrDef_RuleName);
            ObjectAttribute OA_Enb  = new ObjectAttribute(attrDef_RuleEnb);
            ObjectAttribute OA_Usage= new ObjectAttribute(attrDef_RuleUsage);
            ObjectAttribute OA_Prior= new ObjectAttribute(attrDef_RulePrior);
            ObjectAttribute OA_Cap  = new ObjectAttribute(attrDef_RuleCap);
            
            OA_CN.addComponent(vc_CN);
            // policyRuleName gets a StringValue of syntax SYN_CE_STRING rather than a component
            // built from its attribute syntax.
            OA_Name.addComponent(new StringValue(NDSSyntax.SYN_CE_STRING,rule.ruleDesc));
            OA_Enb.addComponent(vc_Enb);
            OA_Usage.addComponent(vc_Usage);
            OA_Prior.addComponent(vc_Prior);
            OA_Cap.addComponent(vc_Cap);
                        
            Vector attributes = new Vector();
            attributes.addElement(OA_CN);
            attributes.addElement(OA_Name);
            attributes.addElement(OA_Enb);
            attributes.addElement(OA_Usage);
            attributes.addElement(OA_Prior);
            attributes.addElement(OA_Cap);

            NSObject tempNSO = ns.createNSObject(newRule,attributes);
            ns.create(tempNSO);
        }
        catch(Exception ex)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createNewRule method",ex);
            return null;
        }

        //create the child elements of the new rule
        rule.createRuleElements(newRule, ns);
        
        return newRule;
    }

    /**
     * Creates a "Profiles" entry of class inetPolicyRepositoryContainer under objEntry and returns
     * it, or null after logging a failure. The nsObj here is local, so the static container
     * details are untouched, while ns is replaced as in createRulesContainer.
     */
    public static ObjectEntry createProfilesContainer( final ObjectEntry objEntry)
    {
        ns = (NDSNamespace)objEntry.getNamespace();  
        ObjectEntry profilesObj;
        try
        {
            String containerClass = new String("inetPolicyRepositoryContainer");
            profilesObj = ns.createObjectEntry(objEntry , "Profiles", containerClass);

            AttributeDefinition attrDef = ns.getAttributeDefinition(objEntry, "CN");
            NDSSyntax syntax = (NDSSyntax)attrDef.getSyntax();
            Vector attributes = new Vector();

            ValueComponent valueComp = syntax.createValueComponent("Profiles");
            ObjectAttribute cnAttr = new ObjectAttribute(attrDef);
            cnAttr.addComponent( valueComp );
            attributes.addElement(cnAttr);

            NSObject nsObj = ns.createNSObject(profilesObj,attributes);
            ns.create(nsObj);
            return profilesObj;
        }
        catch(NamespaceException e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createProfileContainer method",e);
        }
        catch(SPIException e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createProfileContainer method",e);
        }
        catch(Exception e)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:createProfileContainer method",e);
        }
        return null;
    }

    /**
     * Takes Integer positions into RulesList. Entries are deleted from the directory but not
     * removed from RulesList, so the positions stay valid through the loop and the list still
     * holds them afterwards. The first failure ends the loop, leaving the later rules in place.
     */
    public void deleteRules( final ArrayList rules )
    {
        int rulePos;
        if( rules == null )
        {
            return;
        }
        try
        {
            for(Iterator it = rules.iterator(); it.hasNext(); )
            {
                rulePos = ((Integer)it.next()).intValue();
                remove(((ObjectEntry)RulesList.get(rulePos)));
            }
        }
        catch(Exception ex)
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:deleteRules method",ex);
        }    
    }
    
    /**
     * Deletes depth first: a container child is handled by recursion, which deletes it after its
     * own children, a leaf is deleted directly, and the rule itself goes last. Returns false on
     * the first exception, with entries already deleted staying gone.
     */
    private boolean remove(final ObjectEntry rule)
    {
        try
        {
          final ObjectEntryEnumeration e = ns.getChildren(rule);
          while (e.hasMoreElements()) 
          {
            final ObjectEntry child = e.next();
            if (child.getObjectType().isContainer()) 
            {
              remove(child);
              continue;
            }
            ns.delete(child);
          }
          ns.delete(rule); 
          return true;
        } 
        catch (Exception e) 
        {
        	VpnConfigUtil.log("Error:VpnConfig - SiteThirdPartyRuleHandler:remove method",e);
            return false;
        }        
    }
    
    /**
     * Returns the defaultRulePresent flag; the count of default captions from readRules is kept in
     * defaultRuleCount.
     */
    public boolean defaultTrafficRulePresent()
    {
    	return defaultRulePresent;
    }
}
