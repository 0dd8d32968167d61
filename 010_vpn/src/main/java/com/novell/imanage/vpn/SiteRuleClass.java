/*
 * Represents one site-to-site VPN rule: enabled state, description, usage, its place in the rule
 * order, and status flags for modified and already in the data store. Each rule owns a
 * ServiceCondition and a VpnAction, and the service-condition and action calls here forward to
 * them. Setters and the copy constructor copy those objects rather than sharing them.
 * createRuleElements creates the directory children for both. putNDSAction and putNDSService then
 * write their values onto a given rule object.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

public class SiteRuleClass 
{
   public int       ruleEnabled;
   public String      ruleUsage  = "TRAFFIC";
   public String      ruleDesc;
   private boolean    m_modified;
   private boolean     m_isInDataStore = false;    // status: if in the data store
   ServiceCondition    sc;
   VpnAction      va;
   /**
    * Counts addEAList calls since the last cleanEAList.
    */
   public  int    optionCount = 0;
        public  int    oldRuleOrder;
        private int    RuleOrder;
      
   // site rule constructor 
   public SiteRuleClass (int iRuleEnabled, String sRuleDesc) 
   {
        ruleEnabled = iRuleEnabled;
        ruleDesc    = new String(sRuleDesc);
        sc  = new ServiceCondition("Service", true);
        va  = new VpnAction();
   }
   
   // copy constructor 
   public SiteRuleClass (SiteRuleClass sRule) 
   {
        ruleDesc = new String(sRule.ruleDesc);
        ruleEnabled = sRule.ruleEnabled;
        ruleUsage = sRule.ruleUsage;
        sc = new ServiceCondition(sRule.sc);
        va = new VpnAction(sRule.va);
        oldRuleOrder = sRule.oldRuleOrder;
        RuleOrder = sRule.getRuleOrder();
        m_isInDataStore = sRule.isInDS();
        m_modified = sRule.isModified();
   }
   /**
    * A missing or non-numeric value sets ruleEnabled to 0.
    */
   public void setEnabled(String enabled)
   {
      try
      {
            ruleEnabled = Integer.parseInt(enabled);
      }
      catch (Exception ex)
      {
            ruleEnabled = 0;
      }
   }
   /**
    * new String(null) throws NullPointerException, which is caught, so a null description becomes
    * a single space.
    */
   public void setRuleDesc(String desc)
   {
      try
      {
          ruleDesc = new String(desc);
      }
      catch (Exception ex)
      {
          ruleDesc = " ";
      }
   }
   /**
    * A null usage falls back to "TRAFFIC", the same value the field starts with.
    */
   public void setRuleUsage(String usage)
   {
      try
      {
          ruleUsage = new String(usage);
      }
      catch (Exception ex)
      {
          ruleUsage = "TRAFFIC";
      }
   }
        public int getRuleOrder()
        {
                return RuleOrder;
        }
        public void setRuleOrder(int ruleOrder)
        {
                RuleOrder = ruleOrder;
        }              
        
        // modified information
        public void setModified()
        {
                m_modified = true;
        }
        public boolean isModified()
        {
                return m_modified;
        }
        
        // status information
        public void setInDS(boolean isInDS)
        {
                m_isInDataStore = isInDS;
        }
        public boolean isInDS()
        {
                return m_isInDataStore;
        }


   /**
    * Stores a copy, so later changes to the caller's action do not affect this rule.
    */
   public void setAction(VpnAction action)
   {
        va = new VpnAction(action);
   }
   public void setService(ServiceCondition serviceCondition)
   {
        sc = new ServiceCondition(serviceCondition);
   }
   public void addService(boolean anyService, String desc)
   {
        sc.serviceDesc(desc, anyService);
   }
   public void addAction(int vact)
   {
        va.m_vpnAction = vact;
   }
   public void addActionDesc(String desc)
   {
        va.ActionDesc = new String(desc);
   }
   /**
    * -1 marks a key-life limit as absent. Lifetime -1 with lifedata 500 calls addKeyLifeData(500),
    * and both -1 calls addKeyLifeData(-1). Only when neither is -1 are both set through
    * addKeyLife.
    */
   public void addAction(int vact, int lifetime, int lifedata)
   {
        va.m_vpnAction = vact;
        if ((lifetime == -1) || (lifedata == -1)) 
        {
            if (lifetime == -1) 
                va.addKeyLifeData(lifedata);
            else
                va.addKeyLifeTime(lifetime);
        }
        else
            va.addKeyLife(lifetime, lifedata);
   }
   public void addEAList(String encr, String auth)
   {
        va.addEncryptionEntry(encr, auth);
        optionCount++;
   }
   public void cleanEAList()
   {
        va.cleanEncryptionOptions();
        optionCount = 0;
   }
   public void removeEAEntry(int index)
   {
      va.removeEncryptionEntry(index);
   }
   public String[] getEncryptionOption(int index)
   {
      return va.getEncryptionOption(index);
   }
   
   /*
    * createRuleElements - Create Site Rule elements in DS
    * oSiteRules - the rule container object
    * ns - the name space variable
    */
   void createRuleElements(ObjectEntry oSiteRules, NDSNamespace ns)
   {
        // create element    
        va.createElement(oSiteRules, ns);
        sc.createElement(oSiteRules, ns, "Service");
   }
   
   /* Add/Modify action element
    * oRule - Object where the action element resides
    * ns - is the namespace variable
    */
   public NSObject putNDSAction(ObjectEntry oRule, NDSNamespace ns)
                        throws Exception
   {
        return (va.putNDS(oRule, ns));
   }
   
   /**
    * Delegates to ServiceCondition.putNDS, which adds the auxiliary class if needed and writes the
    * condition onto oRule's object.
    */
   public NSObject putNDSService(ObjectEntry oRule, NDSNamespace ns) throws Exception
   {
      return (sc.putNDS(oRule, ns));
   }
    
}
