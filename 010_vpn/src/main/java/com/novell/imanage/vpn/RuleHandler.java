/*
 * Loads, sorts, writes and deletes VPN policy rule objects kept in an NDS directory below a server
 * entry, and creates the containers and profile repositories they live in. A handler built with a
 * server entry finds or creates the rule container for its type and collects the vpnRule entries
 * into RulesList. getRulesList turns those entries into RuleClass objects sorted by priority,
 * reordering RulesList in step. putNDSData and deleteRules then address rules by their index in
 * that list, so the list must not be reordered between those calls. The namespace, both rule
 * container objects and the proposed rule order are static, so every instance and the static
 * create methods share and overwrite them.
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
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class RuleHandler
{
  //initialize namespace objects
  static NDSNamespace ns;
  
  //initialize NSObject Objects
  static NSObject nsObj;
  /**
   * Details of the authentication rule container, the counterpart of nsObj for handlers of type
   * ACTION; set by readAuthRules or createRulesContainer.
   */
  static NSObject auth_nsObj;
  /**
   * Details of the profile container or repository most recently created by
   * createProfilesContainer or createProfileRepository.
   */
  static NSObject prof_nsObj;
  
  //initialize ResourceBundle Object
  private static ResourceBundle m_res = ResourceBundle.getBundle(
              "com.novell.imanage.vpn.RuleEditorResourceBundle", Locale.getDefault());

    /**
     * Static default priority passed to getRuleDetails; each rule read sets it to one more than
     * that rule's order, and the first constructor resets it to 0.
     */
    private static int m_proposedRuleOrder = 0;
  //initialize the constants values for the rule type
  private static final int CONDITION = 1;
  /**
   * CONDITION selects the VPN Rules container and VpnAction children; ACTION selects the
   * Authentication Rules container, AllowDenyAction and AuthCondition children.
   */
  private static final int ACTION = 2;
  
  //initialize instance variables
  private ArrayList[] ProfileLists = new ArrayList[4];
  /**
   * Repository entries indexed by profile type; saveProfile, getProfileOE and getProfileRepName
   * read index Type, so an entry must be present there first.
   */
  private Vector ProfileRepository = new Vector(4);
  private String ProfileContainerDN;
  /**
   * Rule entries kept in the same order as the vector getRulesList returns; putNDSData appends new
   * rules, and putNDSData and deleteRules look rules up by index.
   */
  private ArrayList RulesList = new ArrayList();
  private String m_policyRuleUsage = null;
  /**
   * Order of the last rule read by getRuleDetails; starts at -1 and carries over to the next rule
   * when that rule's priority read reports failure.
   */
  private int m_ruleOrder = -1;
  
  /**
   * Defaults to CONDITION and is set by both constructors.
   */
  private int RuleType = CONDITION;

  //indicate whether default traffic rule is present on the console
  private boolean defaultRulePresent;
  //indicate whether default authentication rule is present on the console
  private boolean defaultAuthRulePresent;
    
  /**
   * Clears the static container for the chosen type so the read looks it up again, then reads that
   * type's rules; any Type other than CONDITION reads authentication rules. RuleType is assigned
   * only after the read, which does not consult it.
   */
  public RuleHandler(ObjectEntry srvOE, NDSNamespace ns, int Type)
  {
    this.ns=ns;
    RulesList = new ArrayList();
    m_proposedRuleOrder = 0;
    if(Type ==CONDITION)
    {
      nsObj = null;
      readRules(srvOE);
    }
    else
    {
      auth_nsObj = null;
      readAuthRules(srvOE);
    }
    this.RuleType = Type;
  }
  
  /**
   * Builds a handler without reading the directory and leaves the static namespace as it was; each
   * of the four profile lists starts with the placeholder string null at index 0, so saved profile
   * names begin at index 1.
   */
  public RuleHandler(int Type)
  {
    this.RuleType = Type;
    for(int i=0;i<4;i++)
    {
      ProfileLists[i] = new ArrayList();
      ProfileLists[i].add("null");
    }
  }
    
    /**
     * Finds the child container whose CN is VPN Rules, ignoring case, creating it if absent, then
     * appends every vpnRule entry under it to RulesList and flags whether any entry name contains
     * the default traffic rule name. Errors are logged, leaving RulesList with whatever was added
     * before the failure.
     */
    public void readRules(ObjectEntry srvOE)
   {
    ObjectEntryEnumeration children;
    ObjectEntry oe = srvOE;
    String[] rclist = new String[2];
    ns=(NDSNamespace)srvOE.getNamespace();
    
    try
    {
      rclist[0] = new String( "vpnRuleContainer" );
      ResultModifierFilterEntry rmfe =
                  new ResultModifierFilterEntry( "*", rclist );
      ResultModifier rm = new ResultModifier( "Rules", 2, 0,
      rmfe, true);
      
      //check if VPN Rules container is present
      children = ns.getChildren(srvOE, rm);
      while (children.hasMoreElements())
      {
        oe = (ObjectEntry) children.nextElement();
        //get the details of the Vpn Rule and the objects
        NSObject ro = ns.getDetails(oe);
        if(new String("VPN Rules").equalsIgnoreCase(ro.getAttribute("CN").toString()))
        {
          nsObj = ro;
          // Breaking here leaves oe on the matched container, which the second search below uses
          // as its parent.
          break;
        }
      }
      
      //if VPN Rules container is not present create one
      if(nsObj == null)
      {
        // createRulesContainer stores the new container in the static nsObj; if creation fails
        // nsObj stays null and the next line throws into the catch below.
        createRulesContainer(srvOE,CONDITION);
        oe=nsObj.getObjectEntry();
      }
      
      rclist[0] = new String( "vpnRule" );
      rmfe = new ResultModifierFilterEntry( "*", rclist );
      rm = new ResultModifier( "Rules", 2, 0,
      rmfe, true);
      
      //get all the children
      children = ns.getChildren(oe, rm);
      String rule_name = "";
      while (children.hasMoreElements())
      {
        oe = (ObjectEntry) children.nextElement();
        // A substring match, so any entry whose name contains the default rule name sets the flag.
        if (oe.getName().indexOf(
              TrafficRulesWizard.DEFAULT_TRAFFIC_RULE_NAME) >= 0)
        {
          this.defaultRulePresent = true;
        }
        this.RulesList.add(oe);
      //get the details of the Vpn Rule and the objects
        ns.getDetails(oe);
      }
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readRules method",e);
    }
  }

  /**
   * Same steps as readRules for authentication rules: the container CN is Authentication Rules, it
   * is kept in auth_nsObj, and the default authentication rule name sets defaultAuthRulePresent.
   * Entries go into the same RulesList field.
   */
  public void readAuthRules(ObjectEntry srvOE)
  {
    ObjectEntryEnumeration children;
    ObjectEntry oe = srvOE;
    String[] rclist = new String[2];
    ns=(NDSNamespace)srvOE.getNamespace();
    
   try
   {
          rclist[0] = new String( "vpnRuleContainer" );
          ResultModifierFilterEntry rmfe =
                      new ResultModifierFilterEntry( "*", rclist );
          ResultModifier rm = new ResultModifier( "Rules", 2, 0,
          rmfe, true);
          
          //get the children of the given entry and check if it contains the Auth Rules container
          // or not.
          children = ns.getChildren(srvOE, rm);
          while (children.hasMoreElements())
          {
            oe = (ObjectEntry) children.nextElement();
            //get the details of the Vpn Rule and the objects
            NSObject ro = ns.getDetails(oe);
            if(new String("Authentication Rules").equalsIgnoreCase(ro.getAttribute("CN").toString()))
            {
              auth_nsObj = ro;
              // oe stays on the matched container for the search below.
              break;
            }
          }
          
          //if not create the Auth Rules container
          if(auth_nsObj == null)
          {
            createRulesContainer(srvOE,ACTION);
            oe=auth_nsObj.getObjectEntry();
          }
          
          rclist[0] = new String( "vpnRule" );
          rmfe = new ResultModifierFilterEntry( "*", rclist );
          rm = new ResultModifier( "Rules", 2, 0,
          rmfe, true);
          
          //try to read the Auth Rules Container
          children = ns.getChildren(oe, rm);
          String rule_name = "";
          while (children.hasMoreElements())
          {
            oe = (ObjectEntry) children.nextElement();
            //if there are any children fill them in the Arraylist. Also check 
            //if the Default Authentication Rule is present or not.
            if (oe.getName().indexOf(
                  AuthRulesWizard.DEFAULT_AUTHENTICATION_RULE_NAME) >= 0)
            {
              this.defaultAuthRulePresent = true;
            }
            this.RulesList.add(oe);
          //get the details of the Vpn Rule and the objects
            ns.getDetails(oe);
          }
        }
        catch(Exception e)
        {
          VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readAuthRules method",e);
        }
  }
  
  /**
   * Lists the entries under the User Profiles repository of the Profiles container below the given
   * service, passing each name through replaceToDotPlusEqual. On any failure the names added so
   * far are still returned. Uses the static ns, which an earlier read or create must have set.
   */
  public Vector readAuthUserProfiles(ObjectEntry ServiceOE)
    {
    Vector Profiles=new Vector();
    String childName="";
    try
    {
      // For a service whose full name is S, the lookup name is User Profiles.Profiles.S.
      String s = new String("User Profiles.Profiles."+ServiceOE.getFullName());
      ObjectEntry oe = ns.getObjectEntry(s);
      ObjectEntryEnumeration children = ns.getChildren(oe);
      while(children.hasMoreElements())
      {
        oe = (ObjectEntry)children.nextElement();
        Profiles.addElement(VpnConfigUtil.replaceToDotPlusEqual(oe.toString()));
      }
      return Profiles;
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readAuthUserProfiles method",e);
    }
    return Profiles;
  }
  
  /**
   * Same lookup as readAuthUserProfiles against the Authentication Profiles repository; a failure
   * logs two messages and returns what was gathered.
   */
  public Vector readAuthProfiles(ObjectEntry ServiceOE)
  {
    Vector Profiles=new Vector();
    String childName="";
    try
    {
      String s = new String("Authentication Profiles.Profiles."+ServiceOE.getFullName());
      ObjectEntry oe = ns.getObjectEntry(s);
      ObjectEntryEnumeration children = ns.getChildren(oe);
      while(children.hasMoreElements())
      {
        oe = (ObjectEntry)children.nextElement();
        Profiles.addElement(VpnConfigUtil.replaceToDotPlusEqual(oe.toString()));
      }
      return Profiles;
    }
    
    catch(Exception e)
    {
      VpnConfigUtil.log("No Authentication profiles read or no profiles present");
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readAuthProfiles method",e);
    }
    return Profiles;
  }
  
  /**
   * Same lookup against the Auth Action Profiles repository.
   */
  public Vector readAuthActionProfiles(ObjectEntry ServiceOE)
  {
    Vector Profiles=new Vector();
    String childName="";
    try
    {
      String s = new String("Auth Action Profiles.Profiles."+ServiceOE.getFullName());
      ObjectEntry oe = ns.getObjectEntry(s);
      ObjectEntryEnumeration children = ns.getChildren(oe);
      while(children.hasMoreElements())
      {
        oe = (ObjectEntry)children.nextElement();
        Profiles.addElement(VpnConfigUtil.replaceToDotPlusEqual(oe.toString()));
      }
      return Profiles;
    }
    
    catch(Exception e)
    {
      VpnConfigUtil.log("No Action profiles read or no profiles present");
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readAuthActionProfiles method",e);
    }
    return Profiles;
  }
  
  /**
   * Picks the repository name by matching type case-insensitively against User, Host, Service and
   * Action, then lists its entries as readAuthUserProfiles does.
   */
  public Vector readProfilesFromRepository(ObjectEntry ServiceOE,String type)
  {
    Vector Profiles=new Vector();
    String childName="";
    try
    {
      String s="";
      if(type.equalsIgnoreCase("User"))
        s = new String("User Profiles.Profiles."+ServiceOE.getFullName());
      else if(type.equalsIgnoreCase("Host"))
        s = new String("Host Profiles.Profiles."+ServiceOE.getFullName());
      else if(type.equalsIgnoreCase("Service"))
        s = new String("Service Profiles.Profiles."+ServiceOE.getFullName());
      else if(type.equalsIgnoreCase("Action"))
        s = new String("Action Profiles.Profiles."+ServiceOE.getFullName());
      ObjectEntry oe = ns.getObjectEntry(s);
      ObjectEntryEnumeration children = ns.getChildren(oe);
      while(children.hasMoreElements())
      {
        oe = (ObjectEntry)children.nextElement();
        Profiles.addElement(VpnConfigUtil.replaceToDotPlusEqual(oe.toString()));
      }
      return Profiles;
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readProfilesFromRepository method");
      VpnConfigUtil.log("Unable to read profiles or no profiles available for type "+type);
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:readProfilesFromRepository method",e);
    }
    return Profiles;
  }
  
  /**
   * Runs the three authentication-side reads in turn; the vectors they return are not kept here.
   */
  public void readProfiles(ObjectEntry ServiceOE)
  {
    readAuthActionProfiles(ServiceOE);
    readAuthUserProfiles(ServiceOE);
    readAuthProfiles(ServiceOE);
  }

  /**
   * Converts each RulesList entry into a RuleClass; an entry whose details cannot be read is
   * removed from RulesList through the iterator, so the list stays the same length as the vector
   * being built. initialSortRuleList then sorts both in step, and a copy of the sorted vector is
   * returned.
   */
  public Vector getRulesList()
  {
    Iterator it = RulesList.iterator();
    Vector ruleList = new Vector();
    while(it.hasNext())
    {
      RuleClass rc = getRuleDetails((ObjectEntry) it.next());
      if(rc == null)
      {
        it.remove();
        continue;
      }
      // Marks the rule as stored, so putNDSData skips it until it is modified.
      rc.setInDS(true);
      // Reverses the conversion putNDSData applies to descriptions before writing them.
      rc.ruleDesc = VpnConfigUtil.replaceToDotPlusEqual(rc.ruleDesc);
      ruleList.add(rc);
    }
    ruleList = initialSortRuleList(ruleList);
    return new Vector(ruleList) ;
  }
  
  /**
   * Reads the enabled flag, name and priority of one rule entry, then wraps each known child entry
   * (Server, Action, Service, User, Authentication) in its class on a new RuleClass. Children
   * absent from the directory are created through the RuleClass members; returns null only on
   * SPIException.
   */
  private RuleClass getRuleDetails(ObjectEntry ruleEntry)
  {
    RuleClass rc = null;
    int rule_enabled=1;
    String rule_name = new String("");
    boolean host = false, user = false,service=false,action=false,auth=false;
    try
    {
      NDSNamespace namespace = (NDSNamespace)ruleEntry.getNamespace();
      NSObject nsobj = namespace.getDetails(ruleEntry);
      String[] cn = new String[2];
      boolean status1 = BMNDSUtil.getNDSStringData(nsobj, "CN", cn);
      int[] rule_ena = new int[2];

      // The enabled flag defaults to 1 and is replaced only when the read reports success.
      boolean status = BMNDSUtil.getNDSIntData(nsobj, "policyRuleEnabled", 1, rule_ena);
      if(status) rule_enabled = rule_ena[0];
      status = BMNDSUtil.getNDSStringData(nsobj, "policyRuleName", cn);
      if(status)
        rule_name = new String(cn[0]);
      int[] rule_pri = new int[2];
      // The proposed order, one past the previous rule's order, is passed as the default. Example:
      // after a rule with priority 4, m_proposedRuleOrder is 5.
      boolean status2=BMNDSUtil.getNDSIntData(nsobj, "policyRulePriority", m_proposedRuleOrder, rule_pri);
      if(status2)
    {
      m_ruleOrder = rule_pri[0];
    }
    // Runs whether or not the read succeeded, so the next rule's default always follows the order
    // just used.
    m_proposedRuleOrder = m_ruleOrder + 1;

    // RuleType decides which Action class is built and which missing children are created.
    rc = new RuleClass(rule_enabled,rule_name,this.RuleType);
    rc.setInDS(true);
    rc.setRuleOrder(m_ruleOrder);
    rc.oldRuleOrder = m_ruleOrder;
    ObjectEntryEnumeration children = namespace.getChildren(ruleEntry);
      
      while(children.hasMoreElements())
      {
        ObjectEntry oe = (ObjectEntry)(children.nextElement());
        ((NDSNamespace)oe.getNamespace()).getDetails(oe);
        String oeName = oe.getName();

        if(oeName.equals("Server")) //Checks if host Object is present under the rule
        {
          HostCondition hc = new HostCondition(oe);
          rc.setHost(hc);
          host = true;
        }
        else if(oeName.equals("Action") && RuleType==CONDITION)
        {
          // Traffic rules wrap the Action child as VpnAction; authentication rules use
          // AllowDenyAction below.
          VpnAction va = new VpnAction(oe);
          rc.setAction(va);
          action = true;
        }
        else if(oeName.equals("Action") && RuleType==ACTION)
        {
          AllowDenyAction ad = new AllowDenyAction(oe);
          rc.setADAction(ad);
          action = true;
        }
        else if(oeName.equals("Service")) //Checks if service Object is present under the rule
        {
          ServiceCondition sc = new ServiceCondition(oe);
          rc.setService(sc);
          service = true;
        }
        else if(oeName.equals("User")) //Checks if user Object is present under the rule
        {
          UserCondition uc = new UserCondition(oe);
          rc.setUser(uc);
          user = true;
        }
        else if(oeName.equals("Authentication")) //Checks if authentication Object is present under the rule
        {
          AuthCondition auth1 = new AuthCondition(oe);
          rc.setAuth(auth1);
          auth = true;
        }
      }
      
      //create the elements that are missing under the rule
      if(RuleType==CONDITION)
      {
      // Traffic rules need Action, Service and Server children; each missing one is created under
      // the rule entry.
      if(action==false)
        rc.va.createElement(ruleEntry,ns);
      if(service==false)
        rc.sc.createElement(ruleEntry,ns);
      if(host==false)
        rc.hc.createElement(ruleEntry,ns);
      }
      else if(RuleType==ACTION)
      {
        // Authentication rules need Action and Authentication children instead.
        if(action==false)
          rc.ad.createElement(ruleEntry,ns);
        if(auth==false)
          rc.auth.createElement(ruleEntry,ns);
      }
      // A User child is required for both rule types.
      if(user==false)
        rc.uc.createElement(ruleEntry,ns);
      
      return rc;
    }
    catch(SPIException e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:getRuleDetails method",e);
      return null;
    }
  }
  
  /*This method sorts the traffic policy rules according to the priority.
  */
  public Vector sortRuleList(Vector ruleList)
{
  // Bubble sort by ascending rule order; the strict comparison keeps rules with equal order in
  // their current sequence. Each comparison writes the pair's positions into oldRuleOrder, so
  // afterwards every rule's oldRuleOrder equals its index. Example: orders 5, 2, 7 become 2, 5, 7
  // with oldRuleOrder 0, 1, 2.
  try
  {
    int n=ruleList.size();   // figure out how many there are

    if (n==1)                            // a single element stays at position 0
      ((RuleClass)ruleList.elementAt(0)).oldRuleOrder=0;
    else
    {
      // With n of 0 the condition fails at once and the vector is returned unchanged; each pass i
      // leaves the largest remaining order at position i.
      for (int i=n;--i>=0;)
      {
        for (int j=0;j<i;j++)
        {
            RuleClass currentobj = (RuleClass)ruleList.elementAt(j);
            RuleClass nextobj = (RuleClass)ruleList.elementAt(j+1);
            int rulePriority = currentobj.getRuleOrder();
            if (nextobj.getRuleOrder()<rulePriority)
            {
              nextobj.oldRuleOrder = j;
              currentobj.oldRuleOrder = j+1;
              ruleList.setElementAt(nextobj,j);
              ruleList.setElementAt(currentobj,j+1);
            }
            else
            {
              currentobj.oldRuleOrder = j;
              nextobj.oldRuleOrder = j+1;
            }
          }
      }
    }
    return ruleList;
  }
  catch(Exception e)
  {
    VpnConfigUtil.log("Error:VpnConfig - RuleHandler:sortRuleList method",e);
  }
  return ruleList;
}

  /*This method sorts the traffic policy rules according to the priority
  and keeps the rule entries list in the same order.
  */
  public Vector initialSortRuleList(Vector ruleList)
  {
    // Same bubble sort as sortRuleList, with every swap mirrored in RulesList.
    try
    {
      int n=ruleList.size();   // figure out how many there are

      if (n==1)                            // a single element stays at position 0
        ((RuleClass)ruleList.elementAt(0)).oldRuleOrder=0;
      else
      {
        for (int i=n;--i>=0;)
        {
          for (int j=0;j<i;j++)
          {
              RuleClass currentobj = (RuleClass)ruleList.elementAt(j);
              RuleClass nextobj = (RuleClass)ruleList.elementAt(j+1);
              int rulePriority = currentobj.getRuleOrder();
              if (nextobj.getRuleOrder()<rulePriority)
              {
                nextobj.oldRuleOrder = j;
                currentobj.oldRuleOrder = j+1;
                // Removing the entry at j and reinserting it at j+1 swaps the two neighbours, so
                // RulesList is reordered in step with ruleList. This keeps the index of a rule in the
                // returned vector equal to its index in RulesList, which putNDSData and
                // deleteRules rely on. It assumes ruleList has the same length and order as RulesList,
                // which holds for the vector built in getRulesList.
                ObjectEntry oeNextObj = (ObjectEntry)RulesList.remove(j);
                RulesList.add(j+1,oeNextObj);
                ruleList.setElementAt(nextobj,j);
                ruleList.setElementAt(currentobj,j+1);
              }
              else
              {
                currentobj.oldRuleOrder = j;
                nextobj.oldRuleOrder = j+1;
              }
          }
        }
      }
          return ruleList;
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:initialSortRuleList method",e);
    }
    return ruleList;
  }
  
  /*This code puts data from front end to the NDS
  calls the methods to put host,user,service,action entries
  */
  public boolean putNDSData(RuleClass rule,int ruleIdx)
  {
    // Rules already stored and unchanged need no write and count as success.
    if(rule.isInDS() && !rule.isModified())
      return true;

    // Starts as the container for this rule type; a modified rule replaces it with the rule's own
    // details, and whichever object it holds is updated last.
    NSObject ruleNsObj;
    if(RuleType==ACTION)
      ruleNsObj = auth_nsObj;
    else
      ruleNsObj = nsObj;
    ObjectEntry oe = ruleNsObj.getObjectEntry();
    // Converts the description before it becomes the entry name and policyRuleName value.
    rule.ruleDesc = VpnConfigUtil.replaceForDotPlusEqual(rule.ruleDesc);
    
    try
    {
      if(!rule.isInDS()) //new rule which is being added.
      {
        // createNewRule writes the rule entry and its child elements; the entry is then appended
        // to RulesList.
        oe = createNewRule(rule);
        this.RulesList.add(oe);
        ns = (NDSNamespace)oe.getNamespace();
      }
      else if(rule.isModified()) //change in rule order/name/rule usage directly happens here
      {
        // ruleIdx must be the rule's index in the vector getRulesList returned, which
        // initialSortRuleList keeps equal to its RulesList index.
        oe = (ObjectEntry)RulesList.get(ruleIdx);
        ns = (NDSNamespace)oe.getNamespace();
        try
        {
          ns.getDetails(oe);
          ruleNsObj = ns.getDetails(oe);
          // The name is written only when it changed; enabled flag, usage and priority are always
          // rewritten.
          if(rule.getRuleNameChanged())
            BMNDSUtil.putNDSStringData(ns, ruleNsObj, "policyRuleName", rule.ruleDesc, false);
          BMNDSUtil.putNDSIntData(ns, ruleNsObj, "policyRuleEnabled", rule.ruleEnabled, false);
          BMNDSUtil.putNDSStringData(ns, ruleNsObj, "policyRuleUsage", rule.ruleUsage, false);
          BMNDSUtil.putNDSIntData(ns, ruleNsObj, "policyRulePriority", rule.getRuleOrder(), false);
        }
        catch(Exception e)
        {
          VpnConfigUtil.log("Error:VpnConfig - RuleHandler:putNDSData method",e);
          // A failed attribute write returns before any child entry is touched.
          return false;
        }
      }
      // The RuleClass fills each child by name and the resulting objects are collected before any
      // is written, so an exception while preparing a child returns false with no child updated.
      ObjectEntryEnumeration children = ((AdminNamespace)ns).getChildren(oe);
      Vector NsObjectVector = new Vector(); //Contains array of NSobjects which are
                //processed in the for loop
      NSObject nsObj;
      while(children.hasMoreElements()) //Main Rule starts from here
      {
        nsObj = null;
        oe = (ObjectEntry)(children.nextElement());
        if(oe.getName().equals("Action") && RuleType==CONDITION)
        {
          nsObj = rule.putNDSAction(oe,ns);
        }
        else if(oe.getName().equals("Action") && RuleType==ACTION)
        {
          nsObj = rule.putNDSADAction(oe,ns);
        }
        else if(oe.getName().equals("Service"))
        {
          nsObj = rule.putNDSService(oe,ns);
        }
        else if(oe.getName().equals("Server"))
        {
          nsObj = rule.putNDSServer(oe,ns);
        }
        else if(oe.getName().equals("User"))
        {
          nsObj = rule.putNDSUser(oe,ns);
        }
        else if(oe.getName().equals("Authentication"))
        {
          nsObj = rule.putNDSAuth(oe,ns);
    }
        NsObjectVector.addElement(nsObj);
        nsObj = null;
      }
    // Children are updated before the rule or container object.
    for(int i=0;i<NsObjectVector.size();i++)
    {
      nsObj = (NSObject)NsObjectVector.elementAt(i);
      ns.update(nsObj);
    }
     nsObj = null;
     ((AdminNamespace)ns).update(ruleNsObj);
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:putNDSData method",e);
      VpnConfigUtil.log("Exception has occured...Traffic rule not modified ");
      return false;
    }
    return true;
  }

  /**
   * Creates a vpnRuleContainer entry under parent named VPN Rules for CONDITION, or Authentication
   * Rules for any other type, and stores its object in the matching static field. Sets the static
   * ns from parent; errors are logged, not rethrown, leaving the field unchanged.
   */
  public static void createRulesContainer(ObjectEntry parent, int Type)
  {
    String className, commonName = null;
    ObjectEntry oe= null;
    ns = (NDSNamespace)parent.getNamespace();
    try
    {
      className = new String("vpnRuleContainer");
      if(Type==CONDITION)
    commonName = new String("VPN Rules");
      else
      commonName = new String("Authentication Rules");
    oe = ns.createObjectEntry (parent, commonName, className);
    // The CN definition is taken from the parent entry and is the only attribute given to the new
    // object.
    AttributeDefinition ad =
    ns.getAttributeDefinition (parent,"CN");
    NDSSyntax syntax = (NDSSyntax) ad.getSyntax();
    Vector v = new Vector();
    ValueComponent val = syntax.createValueComponent(commonName);
    ObjectAttribute cnAttr = new ObjectAttribute(ad);
    cnAttr.addComponent(val);
    v.addElement(cnAttr);
    NSObject nsObj = ns.createNSObject(oe,v);
    ns.create(nsObj);
    if(Type==CONDITION)
      RuleHandler.nsObj = nsObj;
      else
      RuleHandler.auth_nsObj = nsObj;
     }//END TRY
      catch (NamespaceException ne)
      {
        VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createRuleContainer method",ne);
      }
        catch (SPIException se)
      {
        VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createRuleContainer method",se);
      }
        catch (Exception e)
      {
        VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createRuleContainer method",e);
      }

  }
  
  // Create a new policy rule
  private ObjectEntry createNewRule(RuleClass rc)
  {
    ObjectEntry ruleNew = null;
    
     // class name
    String className = null;
    NSObject newObject = null;

    ObjectEntry oe = null;
    // The new entry goes into the container matching RuleType, which the first constructor or
    // createRulesContainer must already have loaded.
    if(RuleType == ACTION)
      oe = auth_nsObj.getObjectEntry();
    else
      oe = nsObj.getObjectEntry();
    try
    {
      // Create a new object entry in the rule container
      className = new String("vpnRule");
      // rc.ruleDesc becomes the entry name and also the CN and policyRuleName values.
      ruleNew = ns.createObjectEntry (oe, rc.ruleDesc, className);

      // create attributes and values
      AttributeDefinition adCn =
        ns.getAttributeDefinition (oe, "CN");
      AttributeDefinition adRuleName =
        ns.getAttributeDefinition (oe, "policyRuleName");
      AttributeDefinition adRuleEnableName =
        ns.getAttributeDefinition (oe, "policyRuleEnabled");
      AttributeDefinition adRuleUsage =
        ns.getAttributeDefinition (oe, "policyRuleUsage");
      AttributeDefinition adRuleOrder =
        ns.getAttributeDefinition (oe, "policyRulePriority");

      NDSSyntax syntax = (NDSSyntax)adCn.getSyntax();
      NDSSyntax syntaxName = (NDSSyntax)adRuleName.getSyntax();
      NDSSyntax syntaxRuleEnable = (NDSSyntax)adRuleEnableName.getSyntax();
      NDSSyntax syntaxRuleUsage = (NDSSyntax)adRuleUsage.getSyntax();
      NDSSyntax syntaxRuleOrder = (NDSSyntax)adRuleOrder.getSyntax();

      ValueComponent vcCn = syntax.createValueComponent(rc.ruleDesc);
      ValueComponent vcRuleName = syntaxName.createValueComponent(rc.ruleDesc);
      ValueComponent vcRuleEnabled = syntaxRuleEnable.createValueComponent(new Integer(rc.ruleEnabled));
      ValueComponent vcRuleUsage = syntaxRuleUsage.createValueComponent(rc.ruleUsage);
      ValueComponent vcRuleOrder = syntaxRuleOrder.createValueComponent(new Integer(rc.getRuleOrder()));

      ObjectAttribute cnAttr = new ObjectAttribute(adCn);
      ObjectAttribute ruleNameAttr = new ObjectAttribute(adRuleName);
      ObjectAttribute ruleEnabledAttr = new ObjectAttribute(adRuleEnableName);
      ObjectAttribute ruleUsageAttr = new ObjectAttribute(adRuleUsage);
      ObjectAttribute ruleOrderAttr = new ObjectAttribute(adRuleOrder);

      cnAttr.addComponent(vcCn);
      ruleNameAttr.addComponent(new StringValue(NDSSyntax.SYN_CE_STRING,rc.ruleDesc));
      ruleEnabledAttr.addComponent(vcRuleEnabled);
      ruleUsageAttr.addComponent(vcRuleUsage);
      ruleOrderAttr.addComponent(vcRuleOrder);

      Vector v = new Vector();
      v.addElement(cnAttr);
      v.addElement(ruleNameAttr);
      v.addElement(ruleEnabledAttr);
      v.addElement(ruleUsageAttr);
      v.addElement(ruleOrderAttr);

      newObject = ns.createNSObject(ruleNew, v);
      ns.create(newObject);
      
    }//END TRY
    catch (Exception ne)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createNewRule method",ne);
      // On failure no child elements are created and null is returned.
      return null;
    }
    // Child entries are created only after the rule object itself exists.
    rc.createRuleElements(ruleNew,ns);
    return ruleNew;
  }//END "createNewRule"

  /**
   * Creates an inetPolicyRepositoryContainer named Profiles under parent, keeps its object in
   * prof_nsObj and returns the entry; returns null after logging any failure.
   */
  public static ObjectEntry createProfilesContainer(ObjectEntry parent)
  {
  String className, commonName = null;
  ObjectEntry oe= null;
    ns = (NDSNamespace)parent.getNamespace();
  try
  {
     className = new String("inetPolicyRepositoryContainer");
     commonName = new String("Profiles");
     oe = ns.createObjectEntry (parent, commonName, className);
     AttributeDefinition ad = ns.getAttributeDefinition (parent,"CN");
     NDSSyntax syntax = (NDSSyntax) ad.getSyntax();
     Vector v = new Vector();
     ValueComponent val = syntax.createValueComponent(commonName);
     ObjectAttribute cnAttr = new ObjectAttribute(ad);
     cnAttr.addComponent(val);
     v.addElement(cnAttr);
     prof_nsObj = ns.createNSObject(oe,v);
     ns.create(prof_nsObj);
     return oe;
    }//END TRY
     catch (NamespaceException ne)
     {
       VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createProfileContainer method",ne);
     }
    catch (SPIException se)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createProfileContainer method",se);
    }
    catch (Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createProfileContainer method",e);
    }
    return null;
  }
  
  /**
   * repoType indexes six names: 0 host, 1 service, 2 user, 3 VPN action and 4 authentication,
   * taken from the resource bundle, and 5 the fixed Auth Action Profiles. CN and
   * policyRepositoryName both get that name. An index outside 0 to 5 throws inside the try, so the
   * method logs and returns null.
   */
  public static ObjectEntry createProfileRepository(ObjectEntry parent, int repoType)
  {
    ObjectEntry result = null;
    NDSNamespace namespace = (NDSNamespace)parent.getNamespace();
    
    String[] profileType={m_res.getString("HostProfileContainerName"),
      m_res.getString("ServiceProfileContainerName"),
      m_res.getString("UserProfileContainerName"),
      m_res.getString("VpnActionProfileContainer"),
      m_res.getString("AuthProfileContainerName"),
      "Auth Action Profiles"};
    try
    {
      String className = new String("bmPolicyRepository");
      String commonName = profileType[repoType];
      ObjectEntry oe = namespace.createObjectEntry(parent, commonName, className);
      AttributeDefinition ad_cn =
        namespace.getAttributeDefinition(parent, "CN");
      AttributeDefinition ad_rpn =
        namespace.getAttributeDefinition(parent, "policyRepositoryName");
      NDSSyntax syntax_cn = (NDSSyntax) ad_cn.getSyntax();
      NDSSyntax syntax_rpn = (NDSSyntax) ad_rpn.getSyntax();
      Vector v = new Vector();
      ValueComponent val_cn = syntax_cn.createValueComponent(commonName);
      ValueComponent val_rpn = syntax_rpn.createValueComponent(commonName);
      ObjectAttribute obj_cn = new ObjectAttribute(ad_cn);
      ObjectAttribute obj_rpn = new ObjectAttribute(ad_rpn);
      obj_cn.addComponent(val_cn);
      obj_rpn.addComponent(val_rpn);
      v.addElement(obj_cn);
      v.addElement(obj_rpn);
      prof_nsObj = ns.createNSObject(oe,v);
      namespace.create(prof_nsObj);
      result = oe;
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:createProfileRepository method",e);
    }
    return result;
  }

  /**
   * Each Integer is an index into RulesList; entries are deleted from the directory but stay in
   * RulesList, so later indexes in the same call still point at the same entries. A failed delete
   * is logged by remove and does not stop the loop.
   */
  public void deleteRules(ArrayList deleteRules)
  {
    Iterator it = deleteRules.iterator();
    while(it.hasNext())
    {
      int idx = ((Integer)it.next()).intValue();
      ObjectEntry oe = (ObjectEntry)RulesList.get(idx);
      boolean returnstatus = remove(oe);
    }
  }

  /**
   * Deletes depth-first: container children are removed recursively and leaf children deleted
   * before oe itself. Returns false after logging if any step throws; entries deleted before that
   * stay deleted.
   */
  private boolean remove(ObjectEntry oe)
  {
    try
    {
      ObjectEntry childObjectEntry = null;
      ObjectEntryEnumeration children = ns.getChildren(oe);
      while(children.hasMoreElements())
      {
        childObjectEntry = children.next();
        if(childObjectEntry.getObjectType().isContainer())
        {
          remove(childObjectEntry);// delete the child objects under the container
        }
        else
        {
          ns.delete(childObjectEntry); //delete the child object
        }
      }
      ns.delete(oe); //delete the object itself
      return true;
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:remove method",e);
    }
    return false;
  }

  /**
   * Creates a profile entry named elementname in the repository at index Type, of class
   * bmPolicyActionInstance when ProfileType is 2 and bmPolicyConditionInstance otherwise. CN and
   * policyConditionName both hold the name, and on success the name is appended to
   * ProfileLists[Type] for getProfileOE. The repository lookup runs before the try, so a bad Type
   * throws to the caller.
   */
  public ObjectEntry saveProfile(int Type,String elementname,int ProfileType)
  {
    ObjectEntry ProfileRepOE = (ObjectEntry)ProfileRepository. elementAt(Type);
    ns = (NDSNamespace)ProfileRepOE.getNamespace();
    ObjectEntry oe = null;
    try
    {
      String className = new String("bmPolicyConditionInstance");
      if(ProfileType==2)
        className = new String("bmPolicyActionInstance");
      String commonName = elementname;
      oe = ns.createObjectEntry (ProfileRepOE, commonName, className);
      AttributeDefinition ad_cn=ns.getAttributeDefinition(ProfileRepOE, "CN");
      AttributeDefinition ad_pn=ns.getAttributeDefinition(ProfileRepOE, "policyConditionName");
      NDSSyntax syntax_cn=(NDSSyntax) ad_cn.getSyntax();
      NDSSyntax syntax_pn = (NDSSyntax) ad_pn.getSyntax();
      Vector v = new Vector();
      ValueComponent val_cn=syntax_cn.createValueComponent(elementname);
      ValueComponent val_pn=syntax_pn.createValueComponent(elementname);
      ObjectAttribute obj_cn=new ObjectAttribute(ad_cn);
      ObjectAttribute obj_pn = new ObjectAttribute(ad_pn);
      obj_cn.addComponent(val_cn);
      obj_pn.addComponent(val_pn);
      v.addElement(obj_cn);
      v.addElement(obj_pn);
      NSObject profileObject=ns.createNSObject(oe,v);
      ns.create(profileObject);
      ProfileLists[Type].add(oe.getName());
      return oe;
     }//END TRY
      catch(NamespaceException ne)
      {
        VpnConfigUtil.log("Error:VpnConfig - RuleHandler:saveProfile method",ne);
      }
      catch(SPIException se)
      {
        VpnConfigUtil.log("Error:VpnConfig - RuleHandler:saveProfile method",se);
      }
      catch(Exception e)
      {
        VpnConfigUtil.log("Error:VpnConfig - RuleHandler:saveProfile method",e);
      }
    return null;
  }

  /**
   * Looks up the profile named at index in ProfileLists[Type], relative to the repository's full
   * name; example: name Lab in repository R gives Lab.R. If the lookup throws, the repository
   * entry itself is returned. The local ns shadows the static field.
   */
  public ObjectEntry getProfileOE(int Type, int index)
  {
    ObjectEntry profileOE = (ObjectEntry)ProfileRepository.elementAt(Type);
    NDSNamespace ns = (NDSNamespace)profileOE.getNamespace();
    String ProfileContainerDN = profileOE.getFullName();
    try
    {
      profileOE = ns.getObjectEntry(ProfileLists[Type].get(index)+"."+ProfileContainerDN);
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - RuleHandler:getProfileOE method",e);
    }
    return profileOE;
  }

  /**
   * Returns the live list, so caller changes are seen by getProfileOE; under the first constructor
   * the array slots are null.
   */
  public ArrayList getProfileList(int Type)
  {
    return ProfileLists[Type];
  }

  public String getProfileRepName(int Type)
  {
    return ((ObjectEntry)ProfileRepository.elementAt(Type)).getFullName();
  }

  public boolean defaultTrafficRulePresent()
  {
    return this.defaultRulePresent;
  }
  
  public boolean defaultAuthRulePresent()
  {
    return this.defaultAuthRulePresent;
  }
  
  public static Vector trafficUserProfilesList = new Vector();
  public static Vector trafficServerProfilesList = new Vector();
  public static Vector trafficServiceProfilesList = new Vector();
  public static Vector trafficActionProfilesList = new Vector();

  public static Vector authProfilesList = new Vector();
  public static Vector authActionProfilesList = new Vector();
  
  /**
   * Replaces each list with a new vector instead of emptying it, so code still holding an old
   * vector keeps its contents.
   */
  public static void clearProfileLists()
  {
    trafficUserProfilesList = new Vector();
    trafficServerProfilesList = new Vector();
    trafficServiceProfilesList = new Vector();
    trafficActionProfilesList = new Vector();
    authProfilesList = new Vector();
    authActionProfilesList = new Vector();
  }
}
