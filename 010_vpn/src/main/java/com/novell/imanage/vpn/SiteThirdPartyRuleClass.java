/*
 * Holds the editable settings of one third-party traffic rule: enabled flag, description, usage
 * (default 3RDPARTYTRAFFIC), caption, order, a user source condition, a host destination condition
 * and a VPN action. Setters and add methods fill these, mostly by delegating to the action or host
 * condition. The putNDS and createRuleElements methods hand the same objects a directory entry and
 * namespace so they can write or create their own child objects. The modified and in-store flags
 * are only stored here for callers to read.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

public class SiteThirdPartyRuleClass  {
    public int ruleEnabled;
    public String ruleDesc;
    public String ruleUsage = "3RDPARTYTRAFFIC";
    private boolean m_modified;
    private boolean m_isInDataStore = false;
    HostCondition hc;
    UserCondition srcCond;
    VpnAction va;
    /**
     * Counts encryption entries added since the last cleanEAList; removeEAEntry leaves it
     * unchanged.
     */
    public int optionCount = 0;
	/**
	 * Set from the source rule by the copy constructor; otherwise nothing in this class writes it.
	 */
	public int oldRuleOrder;
	private int RuleOrder;
	public String ruleCaption = " ";
	public boolean isDefault = false;

    public SiteThirdPartyRuleClass (int flag, String rDesc) {
        ruleEnabled = flag;
        ruleDesc = new String (rDesc);
        va = new VpnAction ();
        srcCond = new UserCondition ("Source", true);
        hc = new HostCondition ("Destination", true);
    }

    /**
     * optionCount is not copied, so the copy starts with the field default. Each
     * condition and the action are copied, so edits to the copy leave the original unchanged.
     */
    public SiteThirdPartyRuleClass (SiteThirdPartyRuleClass rule) {
        //copy from supplied rule
        ruleDesc = new String (rule.ruleDesc);
        ruleEnabled = rule.ruleEnabled;
        ruleUsage = rule.ruleUsage;
        hc = new HostCondition (rule.hc);
        srcCond = new UserCondition (rule.srcCond);
        ruleCaption = new String (rule.ruleCaption);
        isDefault = rule.isDefault;
        va = new VpnAction (rule.va);
        oldRuleOrder = rule.oldRuleOrder;
        RuleOrder = rule.getRuleOrder ();
        m_isInDataStore = rule.isInDS ();
        m_modified = rule.isModified ();
    }

    /**
     * Any string that does not parse as an int, including null, gives 0.
     */
    public void setEnabled (String s) { //from a checkbox, setting rule enabler
        try {
            ruleEnabled = Integer.parseInt (s);
        } catch (Exception e) {
            ruleEnabled = 0;
        }
    }
    /**
     * A null argument makes new String throw, and the description falls back to a single space.
     */
    public void setRuleDesc (String s) {
        try {
            ruleDesc = new String (s);
        } catch (Exception e) {
            ruleDesc = " ";
        }
    }

    /**
     * A null usage falls back to TRAFFIC, not to this class's field default 3RDPARTYTRAFFIC.
     */
    public void setRuleUsage (String usage) {
        try {
            ruleUsage = new String (usage);
        } catch (Exception e) {
            ruleUsage = "TRAFFIC";
        }
    }
    //Rule order setting functionality
    public int getRuleOrder (){
        return RuleOrder;
    }
    public void setRuleOrder(int order){
        RuleOrder = order;
    }

    /**
     * Only sets the flag; nothing in this class clears it, though the copy constructor carries it
     * over.
     */
    public void setModified () { m_modified = true;}
    public boolean isModified () { return m_modified;}

    public void setInDS (boolean mds) { m_isInDataStore = mds;}
    public boolean isInDS () { return m_isInDataStore;}

	public void setAction (VpnAction ndsAction) {
		//need to keep a copy
		va = new VpnAction (ndsAction);
	}
	public void setSource (UserCondition ndsCondition) {
		srcCond= new UserCondition (ndsCondition);
	}
	public void setDestination (HostCondition ndsHost) {
		hc = new HostCondition (ndsHost);
	}
    //Action Handling methods
    public void addAction (int action) {
        va.m_vpnAction = action;
    }
    public void addActionDesc (String s) {
        va.ActionDesc = new String (s);
    }
    /**
     * A value of -1 means "not given". When time is -1, only the data limit is set; when kBytes is
     * -1, only the time limit is set. If both are -1, addKeyLifeData receives -1.
     */
    public void addAction (int action, int time, int kBytes) {
        va.m_vpnAction = action;
        if (time != -1 && kBytes != -1) {
            va.addKeyLife (time, kBytes);
        } else {
            if (time == -1) {
            va.addKeyLifeData (kBytes);
            } else {
                va.addKeyLifeTime (time);
            }
        }
    }
    public void addEAList (String e_alg, String e_opt) {
        va.addEncryptionEntry (e_alg, e_opt);
        optionCount = optionCount +1;
    }
    public void cleanEAList () {
        va.cleanEncryptionOptions ();
        optionCount = 0;
    }   
    public void removeEAEntry (int whichRow) {
        va.removeEncryptionEntry (whichRow);
    }

    public String [] getEncryptionOption (int option) {
        return va.getEncryptionOption (option);
    }

    /**
     * Creates the action, source and destination objects under the given rule entry, in that
     * order, with the given namespace.
     */
    void createRuleElements (ObjectEntry ruleOE, NDSNamespace ns) {
        va.createElement (ruleOE, ns);
        srcCond.createElement (ruleOE, ns);
        hc.createElement (ruleOE, ns);
    }

    public NSObject putNDSAction (ObjectEntry oe, NDSNamespace ns) 
        throws Exception {
        return va.putNDS (oe, ns);
    }

    public void setHost (HostCondition host) {
        hc = new HostCondition (host);
    }

    public void addHost (boolean inclusive, String desc) {
        hc.hostDesc (desc, inclusive);
    }

    /**
     * Masked chooses how the eight values are stored: addmaskedIP when true, addRange when false.
     */
    public void addToList (int ip1, int ip2, int ip3, int ip4,
        int ip5, int ip6, int ip7, int ip8, boolean Masked) {
        if (Masked == true) {
            hc.addmaskedIP (ip1, ip2, ip3, ip4, ip5, ip6, ip7, ip8);
        } else {
            hc.addRange (ip1, ip2, ip3, ip4, ip5, ip6, ip7, ip8);
        }
    }

    public void removeServerEntry (int srvEntry) {
        hc.removeServerEntry (srvEntry);
    }

    public void putValues() {
        hc.toLists();
    }

    public void getValues() {
        hc.toHTT();
    }


    public NSObject putNDSDestination (ObjectEntry oe, NDSNamespace ns) 
        throws Exception {
        return hc.putNDS (oe, ns);
    }

    public NSObject putNDSSource (ObjectEntry oe, NDSNamespace ns) 
        throws Exception {
        return srcCond.putNDSSource (oe, ns);
    }
	
	public void setCaption (String caption) {
		ruleCaption = caption;
		// The match is case-sensitive and can only turn the flag on; a caption without default
		// leaves an earlier true in place.
		if (caption.indexOf ("default") >=0) {
			setDefaultRule (true);
		}
	}

	public String getCaption() {
		return ruleCaption;
	}

	public boolean isDefaultRule () {
		return isDefault;
	}

	public void setDefaultRule(boolean f) {
		isDefault = f;
	}
}
