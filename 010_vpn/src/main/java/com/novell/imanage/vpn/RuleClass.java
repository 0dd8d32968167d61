/*
 * Models one rule whose Type decides which parts exist: type 1 builds host, service and VPN-action
 * parts, type 2 builds allow/deny action and auth-condition parts, and the user condition exists
 * for both. Most methods forward to one of these parts, so calling a part's method on the wrong
 * type of rule meets a null field. putValues and getValues convert the host and user conditions
 * between their two forms, createRuleElements creates each part under a directory entry, and the
 * putNDS methods write each part back.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/** RuleClass		a traffic (type 1) or authentication (type 2) rule with its conditions and actions. */
public class RuleClass
{
    public String ruleDesc;
    public int ruleEnabled;
    public String ruleUsage;

    /**
     * Becomes true only through setModified or the copy constructor; nothing in this class clears
     * it.
     */
    private boolean m_modified;
    /**
     * Tells whether the rule already exists in the directory; set through setInDS or copied from
     * another rule.
     */
    private boolean m_isInDataStore = false;
	HostCondition hc;
	ServiceCondition	sc;
	VpnAction va;
	UserCondition uc;
	AllowDenyAction ad;
	AuthCondition auth;
	/**
	 * Counts addEAList calls since the last cleanEAList; removeEAEntry does not decrease it.
	 */
	public int optionCount = 0;
	public int oldRuleOrder;
	private int RuleOrder;
	private int Type;
	private boolean ruleNameChanged = false;

	/**
	 * For a type other than 1 or 2, ruleUsage and every type-specific part stay null; RuleOrder
	 * starts at 0 and the modified flag at false.
	 */
	public RuleClass(int bEnable, String ruleDescpn, int type) 
	{
			ruleEnabled = bEnable;
    		ruleDesc = new String(ruleDescpn);
			Type = type;
			uc = new UserCondition( "User", true);
		if (Type == 1) {
			ruleUsage = new String("TRAFFIC");
			hc = new HostCondition("Server", true); 
			sc = new ServiceCondition( "Service",true); 
			va = new VpnAction();
		} 
		else if (Type == 2) {
			ruleUsage = new String("AUTHENTICATION");
			ad =new AllowDenyAction();
			auth = new AuthCondition();	
		}
	}

	/**
	 * Each part is rebuilt through its own copy constructor, and order, oldRuleOrder and both
	 * flags are copied; optionCount and ruleNameChanged are not copied and start at 0 and false.
	 */
	public RuleClass( RuleClass r )
	{
		ruleDesc = new String( r.ruleDesc );
		ruleEnabled = r.ruleEnabled;
		Type = r.getType();
		
		if (Type == 1) {
			ruleUsage = new String("TRAFFIC");
			hc = new HostCondition(r.hc); 
			sc = new ServiceCondition(r.sc); 
			va = new VpnAction(r.va);
		} 
		else if (Type == 2) {
			ruleUsage = new String("AUTHENTICATION");
			ad =new AllowDenyAction(r.ad);
			auth = new AuthCondition(r.auth);
		}
		
		uc = new UserCondition(r.uc);
		oldRuleOrder = r.oldRuleOrder;
		RuleOrder = r.getRuleOrder(); 
		m_isInDataStore = r.isInDS();
		m_modified = r.isModified();

	} 


	/**
	 * Text that does not parse, such as "yes" or null, is logged and sets 0; "1" sets 1.
	 */
	public void setEnabled(String enabled) 
	{
		try{
			ruleEnabled = Integer.parseInt(enabled);
		} catch ( Exception e ) 
		{
			VpnConfigUtil.log("Error:VpnConfig - RuleClass:setEnabled method", e);			ruleEnabled = 0;
		}
	}
	
	public int getRuleOrder() {
		return RuleOrder;
	}
    
	public void setRuleOrder(int order)
	{
		RuleOrder = order;
	}

	public void setModified()
	{        	
		m_modified = true;
	}

	public void setRuleNameChanged() {
		ruleNameChanged = true;
	}

	public boolean getRuleNameChanged() {
		return ruleNameChanged;
	}
	
	public void setType(int type)
	{
		Type = type;
	}

	public int getType()
	{
		return Type;
	}

	public boolean isModified()
	{        	
		return m_modified;
	}

	public void setInDS (boolean isInDS)
	{        	
		m_isInDataStore = isInDS;
	}

	public boolean isInDS()
	{       	
		return m_isInDataStore;
	}

	public void addUser(boolean bUser, String userName) 
	{
		  uc.setUserName(userName);		  
		  uc.setAnyUser(bUser);		
	}

	/**
	 * Stores a new object built from the argument rather than the argument itself; the set methods
	 * below do the same.
	 */
	public void setUser(UserCondition u) 
	{	
		uc = new UserCondition(u);
	}

	public void addUserList(String userName) 
	{
		uc.addUser(userName);
	}

	public void addUserList(String subjectName, 
                                         	String altType, 
											String altName) 
	{
		  uc.addCert(subjectName, altType, altName);		
	}

	public void addUserList(String subjectName, 
                                         	String altType, 
											String altName, 
											int index)
	{		
		  uc.addCert(subjectName, altType, altName, index);		
	}

	public void removeUserEntry(int index) 
	{
		  uc.removeUserEntry(index);		
	}

	public String[] getCertificateValues(int index)
	{
		  return uc.getUserEntry(index);
		
	}
	public void setHost(HostCondition hc1) 
	{
		hc = new HostCondition(hc1);
	}
	
	public void setAction(VpnAction v) 
	{
		va = new VpnAction(v);
	}

	public void setService(ServiceCondition s) {		 
		sc= new ServiceCondition(s);
	}

	public void setADAction(AllowDenyAction ad1) {
		ad = new AllowDenyAction(ad1);
	}

	public void setAuth(AuthCondition auth1) {
		auth = new AuthCondition(auth1);
	}

	public void addHost(boolean  bIP, String hostDesc) {
		hc.hostDesc(hostDesc, bIP);
	}

	/**
	 * r_o_m true adds the eight values as a masked entry, false as a range entry on the host
	 * condition.
	 */
	public void addToList(   int saip1,
									int saip2,
									int saip3,
									int saip4,
									int saip5,
									int saip6,
									int saip7,
									int saip8,
									boolean r_o_m) 
	{
		if(r_o_m) {
			hc.addmaskedIP(saip1, saip2, saip3, saip4,
					 	    saip5, saip6, saip7, saip8); 
		} else 
			hc.addRange(saip1, saip2, saip3, saip4,
					 	    saip5, saip6, saip7, saip8); 
	}

	public void removeServerEntry(int index) 
	{
		hc.removeServerEntry(index);
	}

	public void addService(boolean  bIP, String serviceDesc) 
	{
		sc.serviceDesc(serviceDesc, bIP);
	}

	/**
	 * Sets only the action code; key-life settings are left as they are.
	 */
	public void addAction(int vpnAction) {
		va.m_vpnAction = vpnAction;
	}

	public void addActionDesc(String description) {
		va.ActionDesc = new String(description);
	}

	/** -1 for keyLifeTime or keyLifeData means that limit is not set. */
	public void addAction(int vpnAction, int keyLifeTime, int keyLifeData ) 	{
		// Example: (a, 3600, -1) adds only the time limit, (a, -1, 500) only the data limit; if
		// both are -1, the data branch runs first and passes -1.
		va.m_vpnAction = vpnAction;
		if((keyLifeTime != -1) && (keyLifeData != -1)) {
				va.addKeyLife(keyLifeTime, keyLifeData);
		}
		else if (keyLifeTime == -1)
				va.addKeyLifeData(keyLifeData);
		else 
				va.addKeyLifeTime(keyLifeTime);
    } 

	/**
	 * Each added option raises optionCount by one.
	 */
	public void addEAList(String def, String value) 
	{
		  va.addEncryptionEntry(def, value);		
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

    /**
     * Sets the allow/deny description and flag; only valid on type 2 rules.
     */
    public void addADAction(boolean  bAllow, String description) {
		ad.m_sDescpn = new String(description);
		ad.setAllow(bAllow);
	}

	public boolean isAllowed() {
		return ad.IsAllow();
	}

	public void changeAuthDesc(String description) {
		auth.m_sDescpn = description;
	}

	public void addTR(String tr)
	{
		auth.addTR(tr);
	}

	public void removeTR(int index)
	{
		auth.removeTR(index);
	}

	public void setCertAuth(boolean b)
	{
		auth.setAllowCert(b);
	}

	public void setTrustServerCA(boolean b)
	{
		auth.setTrustServerCA(b);
	}

	public void setNmasAuth(boolean b)
	{
		auth.setAllowNmas(b);
	}

	public void setNmasGrade(int grade)
	{
		auth.setNmasGrade(grade);
	}

	public int getAuthType()
	{
		return auth.getAuthType();
	}

	public int getTrustServerCA()
	{
		return auth.getTrustServerCA();
	}

	public Vector getTRList()
	{
		return auth.getTrustedroots();
	}

	/**
	 * The host condition is converted only for type 1; the user condition is converted for every
	 * type.
	 */
	public void putValues() 
	{
		if (Type == 1)
			hc.toLists(); 
		uc.toLists();
	} 

	public void getValues() 
	{	
		if (Type == 1)
			hc.toHTT();
		uc.toHTT();
	}

	/**
	 * Type 1 creates action, service and host elements, type 2 creates allow/deny and auth
	 * elements, and the user element is created last for every type, alone for any other type.
	 */
	void createRuleElements(ObjectEntry oe, NDSNamespace ns) 
	{
		if (Type == 1) {
			va.createElement(oe,ns);
			sc.createElement(oe,ns);
			hc.createElement(oe,ns);
		}
		else if (Type == 2) {
			ad.createElement(oe, ns);
			auth.createElement(oe, ns);
		}

		uc.createElement(oe,ns);
	}

	/**
	 * Each putNDS method forwards to its part and returns that part's result; the type-specific
	 * ones need a rule of the matching type.
	 */
	public NSObject putNDSAction(ObjectEntry oe, NDSNamespace ns) throws Exception
	{
		return va.putNDS(oe, ns);
	}

	public NSObject putNDSService( ObjectEntry oe, NDSNamespace ns) throws Exception
	{
		return sc.putNDS(oe, ns);
	}

	public NSObject putNDSServer( ObjectEntry oe, NDSNamespace ns) throws Exception
	{
		return hc.putNDS(oe, ns);
	}

	public NSObject putNDSUser( ObjectEntry oe, NDSNamespace ns) throws Exception
	{
		return uc.putNDS(oe, ns);
	}

	public NSObject putNDSADAction( ObjectEntry oe, NDSNamespace ns) throws Exception
	{
		return ad.putNDS(oe, ns);
	}

	public NSObject putNDSAuth( ObjectEntry oe, NDSNamespace ns)  throws Exception
	{
		return auth.putNDS(oe, ns);
	}
}
