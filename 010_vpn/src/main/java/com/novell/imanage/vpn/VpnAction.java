/*
 * Holds one VPN rule action and moves it between memory and a directory object: whether traffic is
 * denied, allowed in clear or allowed encrypted, the tunnel or transport mode, key lifetimes, and
 * an ordered list of encryption and authentication pairs. The ObjectEntry constructor reads these
 * from the object's attributes, the setters edit them, and putNDS writes them back. createElement
 * and createActionProfile create new directory objects that carry the VPN action aux class. The
 * pairs are kept as a binary value: a leading 4-byte marker of 1, then the pairs.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class VpnAction {

	/**
	 * Supplies the localized display names for the shared option constants below; it is loaded
	 * once, when the class is initialized.
	 */
	private static ResourceBundle m_res = ResourceBundle.getBundle(
            "com.novell.imanage.vpn.RuleEditorResourceBundle", Locale.getDefault());

    private static final String VPN_ACTION_ATTR = "inetPolicyVpnAction";
    private static final String VPN_MODE_ATTR = "inetPolicyVpnMode";   
    private static final String VPN_ENCRYPTION_OPTIONS_ATTR
    							= "inetPolicyVpnEncryptionOptions";
    private static final String VPN_KEY_LIFE_SECONDS_ATTR = "vpnKeyLifeSeconds";
    private static final String VPN_KEY_LIFE_BYTES_ATTR = "vpnKeyLifeKB";
	private static final String ACTION_PROFILE_CONTEXT = 
    							".VPN Action Profiles.Profiles.VPNS2S.novell";
    private static final String VPN_ACTION_AUX_CLASS = "inetPolicyVpnAction";

    public static final int VPN_ACTION_DENY = 0;
    public static final int VPN_ACTION_ALLOW_UNENCRYPTED = 1;
    public static final int VPN_ACTION_ALLOW_ENCRYPTED = 2;
    
    public static final int VPN_MODE_TUNNEL = 1;
    public static final int VPN_MODE_TRANSPORT = 2;
    
    public static final int DEFAULT_KEY_LIFE_MINUTES = 120;
    public static final int DEFAULT_KEY_LIFE_MBYTES = 0;
    
	private static final int EOE_AUTH = 0;
	private static final int EOE_ENCR = 1;
	
	/**
	 * The numbers in this group are the ids actually written into the binary options value, so
	 * changing one breaks decoding of values already stored.
	 */
	private static final int AUTH_HMAC_MD5 = 1;
	private static final int AUTH_HMAC_SHA_1 = 2;
	private static final int AUTH_NULL = -1;
	private static final int ENCR_DES = 2;
	private static final int ENCR_3DES = 3;
	private static final int ENCR_RC5 = 4;
	private static final int ENCR_NULL = 11;
	
	private static final EncryptionOption HMAC_MD5 = 
		new EncryptionOption(m_res.getString("VA_HMAC-MD5"),
								AUTH_HMAC_MD5);
	private static final EncryptionOption HMAC_SHA_1 = new 
		EncryptionOption(m_res.getString("VA_HMAC-SHA-1"),
							AUTH_HMAC_SHA_1);
	private static final EncryptionOption A_NULL = new
		EncryptionOption(m_res.getString("VA_NULL_AUTH"), AUTH_NULL);
	
	private static final EncryptionOption DES = 
		new EncryptionOption(m_res.getString("VA_DES"), ENCR_DES);
	private static final EncryptionOption DES3 = 
		new EncryptionOption(m_res.getString("VA_3DES"), ENCR_3DES);
	private static final EncryptionOption RC5 = 
		new EncryptionOption(m_res.getString("VA_RC5"), ENCR_RC5);
	private static final EncryptionOption E_NULL = 
		new EncryptionOption(m_res.getString("VA_NULL_ENCRYPT"),
								ENCR_NULL);
	
	/**
	 * Lookup table used only when decoding stored ids; an id missing from it decodes as A_NULL.
	 */
	private static final EncryptionOption AUTH_OPTIONS[] = {HMAC_MD5, 
										HMAC_SHA_1, A_NULL};
	
	/**
	 * Decoding table for encryption ids; an id missing from it decodes as E_NULL.
	 */
	private static final EncryptionOption ENCRYPT_OPTIONS[] = {DES, DES3, 
										RC5, E_NULL};
	
	public int m_vpnAction = VPN_ACTION_ALLOW_ENCRYPTED;
	private int m_vpnMode = VPN_MODE_TUNNEL;
	/**
	 * Default lifetime is 120 minutes, stored as 120 * 60 = 7200 seconds.
	 */
	private int m_vpnKeyLifeSeconds = DEFAULT_KEY_LIFE_MINUTES * 60;
	private int m_vpnKeyLifeKBytes = DEFAULT_KEY_LIFE_MBYTES;
// each entry is stored in NDS as a pair of 4-byte numbers
// (encryption id, authentication id)
	private ArrayList m_vpnEncryptionOptions = null;
	
	/**
	 * Read from the caption attribute, and written to both caption and policyActionName by putNDS.
	 */
	public String ActionDesc = new String("Action");
	
	public VpnAction() {
		m_vpnEncryptionOptions = new ArrayList();
	}
	
	/**
	 * The list object is new, but its entries are shared with the source; that is harmless because
	 * edits replace entries instead of changing them.
	 */
	public VpnAction(VpnAction copy) {
		ActionDesc = copy.ActionDesc;
		m_vpnAction = copy.m_vpnAction;
		m_vpnMode = copy.m_vpnMode;
		if (copy.m_vpnEncryptionOptions != null) {
			m_vpnEncryptionOptions = new ArrayList(copy.m_vpnEncryptionOptions);
		} else {
			m_vpnEncryptionOptions = null;
		} 
		m_vpnKeyLifeSeconds = copy.m_vpnKeyLifeSeconds;
		m_vpnKeyLifeKBytes = copy.m_vpnKeyLifeKBytes;	
	}

	
	/**
	 * Any exception is logged and swallowed, so the fields keep whatever values were read before
	 * it and the defaults for the rest.
	 */
	public VpnAction(ObjectEntry oe) {

		NDSNamespace namespace = (NDSNamespace)oe.getNamespace();
		try {
			NSObject nso = namespace.getDetails(oe);
			ObjectAttribute nameAttr = nso.getAttribute("caption");
			// If the caption has several values, the last one read wins.
			Enumeration vcs = nameAttr.getValueComponents();
			while(vcs.hasMoreElements()) {
				// should only get one value
				StringValue sv = (StringValue)vcs.nextElement();
				ActionDesc = new String(sv.getValue());
			}

          // Without the aux class only the caption is read; every other field keeps its default
          // and the option list is left empty.
          if (!BMNDSUtil.isAuxiliaryExist(nso, "inetPolicyVpnAction")) {
            m_vpnEncryptionOptions = new ArrayList();
            return;
          }
                
			// Each attribute below is optional: an absent one leaves the field default, and the
			// last value wins if there are several.
			ObjectAttribute vpnAction = nso.getAttribute(VPN_ACTION_ATTR);
			if (vpnAction != null) {
				vcs = vpnAction.getValueComponents();
				while(vcs.hasMoreElements()) {
					// should only get one value
					LongValue actionVal = (LongValue)vcs.nextElement();
					m_vpnAction = (int)actionVal.getValue();
				}
			}
			
			ObjectAttribute vpnMode = nso.getAttribute(VPN_MODE_ATTR);
			if (vpnMode != null) {
				vcs = vpnMode.getValueComponents();
				while(vcs.hasMoreElements()) {
					// should only get one value
					LongValue modeVal = (LongValue)vcs.nextElement();
					m_vpnMode = (int)modeVal.getValue();
				}
			}
			
			ObjectAttribute keySecs = nso.getAttribute(VPN_KEY_LIFE_SECONDS_ATTR);
			if (keySecs != null) {
				vcs = keySecs.getValueComponents();
				while(vcs.hasMoreElements()) {
					// should only get one value
					LongValue secondsVal = (LongValue)vcs.nextElement();
					m_vpnKeyLifeSeconds = (int)secondsVal.getValue();
				}
			}

			ObjectAttribute keyBytes = nso.getAttribute(VPN_KEY_LIFE_BYTES_ATTR);
			if (keyBytes != null) {
				vcs = keyBytes.getValueComponents();
				while(vcs.hasMoreElements()) {
					// should only get one value
					LongValue kBytesVal = (LongValue)vcs.nextElement();
					m_vpnKeyLifeKBytes = (int)kBytesVal.getValue();
				}
			}

			ObjectAttribute encrOps = nso.getAttribute(VPN_ENCRYPTION_OPTIONS_ATTR);
			// The list is created here, after the aux check; without the aux class it is created
			// empty before returning.
			m_vpnEncryptionOptions = new ArrayList();
			if (encrOps != null) {
				vcs = encrOps.getValueComponents();
				while(vcs.hasMoreElements()) {
					// Each HexValue is decoded separately and its pairs are appended, so several
					// values add up to one list.
					HexValue optionsVal = (HexValue)vcs.nextElement();
					byte[] octets = optionsVal.getValue();
					// Counts whole pairs after the marker int: a 20-byte value has 5 ints, (5 - 1)
					// / 2 = 2 pairs; 16 bytes gives (4 - 1) / 2 = 1 pair, and the extra trailing
					// int is ignored.
					int totalNums = ((octets.length / 4) - 1) / 2;
					if (totalNums > 0) {
						// The value is skipped entirely unless its first int is 1, the same marker
						// putNDS writes.
						if (RuleSchema.intFromOctets(octets, 0) == 1) {
							int offset = 4;
							for (int i=0; i < totalNums; i++) {
								EncryptionOption a = A_NULL;
								EncryptionOption e = E_NULL;
								
								// The encryption id comes first in each pair, then the
								// authentication id.
								int x = RuleSchema.intFromOctets(octets, offset);
								offset += 4;
								for (int loop=0; loop < ENCRYPT_OPTIONS.length; loop++) {
									if (x == ENCRYPT_OPTIONS[loop].m_id) {
										e = ENCRYPT_OPTIONS[loop];
										break;											
									}
								}
								
								x = RuleSchema.intFromOctets(octets, offset);
								offset += 4;
								for (int loop=0; loop < AUTH_OPTIONS.length; loop++) {
									if (x == AUTH_OPTIONS[loop].m_id) {
										a = AUTH_OPTIONS[loop];
										break;										
									}
								}
								
								m_vpnEncryptionOptions.add(
										new EncryptionOptionEntry(a, e));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - VpnAction:VpnAction method",e);
		}	
	}
	
	/**
	 * Holds VPN_MODE_TUNNEL or VPN_MODE_TRANSPORT as loaded; the setter below accepts any int
	 * without checking.
	 */
	public int getVpnMode() {
		return m_vpnMode;
	}
	
	public void setVpnMode(int mode) {
		m_vpnMode = mode;
	}
	
	/**
	 * Replaces the lifetime instead of adding to it; the value is in seconds.
	 */
	public void addKeyLifeTime(int secs) {
		m_vpnKeyLifeSeconds = secs;
	}
	
	public void addKeyLifeData(int kBytes) {
		m_vpnKeyLifeKBytes = kBytes;
	}

	public void addKeyLife(int secs, int kBytes) {
		m_vpnKeyLifeSeconds = secs;
		m_vpnKeyLifeKBytes = kBytes;
	}

	/**
	 * Names are matched ignoring case, and an unknown name falls back to 3DES or HMAC-MD5; the
	 * entry shows the caller's spelling, not the localized name, e.g. "des" displays as "des" with
	 * id 2.
	 */
	public void addEncryptionEntry(String encrpytOp, String authOp) {
        if ( (encrpytOp == null) || (authOp == null) )
            return;
		EncryptionOption auth = HMAC_MD5;
		EncryptionOption encrypt = DES3;
		if (encrpytOp.equalsIgnoreCase("DES"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_DES);
		else if (encrpytOp.equalsIgnoreCase("3DES"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_3DES);
		else if (encrpytOp.equalsIgnoreCase("RC5"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_RC5);
		else if (encrpytOp.equalsIgnoreCase("NULL"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_NULL);

		if (authOp.equalsIgnoreCase("HMAC_SHA1"))
			auth = new EncryptionOption(authOp, AUTH_HMAC_SHA_1);
		else if (authOp.equalsIgnoreCase("HMAC_MD5"))
			auth = new EncryptionOption(authOp, AUTH_HMAC_MD5);
		else if (authOp.equalsIgnoreCase("NULL"))
			auth = new EncryptionOption(authOp, AUTH_NULL);
		
		m_vpnEncryptionOptions.add(new EncryptionOptionEntry(auth, encrypt));
	}
	
	/**
	 * Uses the same name matching as addEncryptionEntry, but null names are not checked here.
	 */
	public void changeEncryptionEntry(int index, String encrpytOp, String authOp) {
		EncryptionOption auth = HMAC_MD5;
		EncryptionOption encrypt = DES3;
		if (encrpytOp.equalsIgnoreCase("DES"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_DES);
		else if (encrpytOp.equalsIgnoreCase("3DES"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_3DES);
		else if (encrpytOp.equalsIgnoreCase("RC5"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_RC5);
		else if (encrpytOp.equalsIgnoreCase("NULL"))
			encrypt = new EncryptionOption(encrpytOp, ENCR_NULL);

		if (authOp.equalsIgnoreCase("HMAC_SHA1"))
			auth = new EncryptionOption(authOp, AUTH_HMAC_SHA_1);
		else if (authOp.equalsIgnoreCase("HMAC_MD5"))
			auth = new EncryptionOption(authOp, AUTH_HMAC_MD5);
		else if (authOp.equalsIgnoreCase("NULL"))
			auth = new EncryptionOption(authOp, AUTH_NULL);
		
		// Removing and then inserting at the same index keeps the entry in its place; an index out
		// of range fails at the remove, before anything changes.
		m_vpnEncryptionOptions.remove(index);
		m_vpnEncryptionOptions.add(index, new EncryptionOptionEntry(auth, encrypt));
	}


	public void removeEncryptionEntry(int index) {
		m_vpnEncryptionOptions.remove(index);
	} 


	/**
	 * Entries come back in list order, so this array and getAuthList line up index by index.
	 */
	public String[] getEncryptionList() {
		String[] opList =  new String[m_vpnEncryptionOptions.size()];
		
		Iterator it = m_vpnEncryptionOptions.iterator();
		int count = 0;
		while (it.hasNext()) {
			String op = ((EncryptionOptionEntry)it.next()).getEncryption();
			opList[count] = new String(op);
			count++;
		}
		
		return opList;
	}

	public String[] getAuthList() {
		String[] opList =  new String[m_vpnEncryptionOptions.size()];
		
		Iterator it = m_vpnEncryptionOptions.iterator();
		int count = 0;
		while (it.hasNext()) {
			String op = ((EncryptionOptionEntry)it.next()).getAuth();
			opList[count] = new String(op);
			count++;
		}
		
		return opList;
	}

	/**
	 * The index must be valid for the list, or get throws.
	 */
	public String[] getEncryptionOption(int index) {
		/*
		 * Returns the encryption name followed by the authentication
		 * name of one entry.
		 */
		
		String[] opEntry = new String[2];
		opEntry[0] = new String(
				((EncryptionOptionEntry)m_vpnEncryptionOptions.get(index)).getEncryption());
		opEntry[1] = new String(
				((EncryptionOptionEntry)m_vpnEncryptionOptions.get(index)).getAuth());
		return opEntry;
		
	} 


	public int getKeyLifeSeconds() {
		return m_vpnKeyLifeSeconds;
	}

	public int getKeyLifeData() {
		return m_vpnKeyLifeKBytes;
	}


	/**
	 * Any action value other than the three known constants yields "-".
	 */
	public String getAction() {
	  String result = new String("-");
 
      switch (m_vpnAction) {
          case VPN_ACTION_DENY: result = new String(
                  eMFrameUtils.getLocalizedString(
                          "VpnResources", "String.EncryptionDeny", 
                          VpnConfigUtil.getTaskContext()) ); break;
          case VPN_ACTION_ALLOW_UNENCRYPTED: result = new String(
                  eMFrameUtils.getLocalizedString(
                          "VpnResources", "String.Unencrypt", 
                          VpnConfigUtil.getTaskContext()) ); break;
          case VPN_ACTION_ALLOW_ENCRYPTED: result = new String(
                  eMFrameUtils.getLocalizedString(
                          "VpnResources", "String.Encrypt", 
                          VpnConfigUtil.getTaskContext()) ); break;
      }
      
	  return result;
	}
	
	/**
	 * Creates a child object named "Action" whose policyActionName is this action's description
	 * and whose policyActionOrder is 0, then attaches the aux class; errors are logged, not
	 * thrown.
	 */
	public void createElement(ObjectEntry parent, NDSNamespace namespace){
		NDSNamespace nds = (NDSNamespace)parent.getNamespace();
		try{
			ObjectEntry oe = nds.createObjectEntry(parent, "Action", "vpnRuleActionAssociation");
			AttributeDefinition cnDef = nds.getAttributeDefinition(parent, "CN");
			AttributeDefinition policyDef = nds.getAttributeDefinition(parent, 
					"policyActionName");
			AttributeDefinition policyOrderDef = nds.getAttributeDefinition(parent, 
					"policyActionOrder");
			NDSSyntax cnSyn = (NDSSyntax)cnDef.getSyntax();
			NDSSyntax policySyn = (NDSSyntax)policyDef.getSyntax();
			NDSSyntax policyOrderSyn = (NDSSyntax)policyOrderDef.getSyntax();
			ValueComponent[] vcs = { cnSyn.createValueComponent("Action")};
			ValueComponent[] vcs1 = { policySyn.createValueComponent(ActionDesc)};
			ValueComponent[] vcs2 = { policyOrderSyn.createValueComponent(new
					Integer(0))};
			ObjectAttribute cn = new ObjectAttribute(cnDef, vcs);
			ObjectAttribute pname = new ObjectAttribute(policyDef, vcs1);
			ObjectAttribute porder = new ObjectAttribute(policyOrderDef, vcs2);
			
			Vector attrs = new Vector(); 
			attrs.addElement(cn);
			attrs.addElement(pname);
			attrs.addElement(porder);
			
			NSObject nso = nds.createNSObject(oe,attrs);
			// The aux class is added only after the object exists in the directory, since it is
			// attached to the created NSObject.
			nds.create(nso);
			BMNDSUtil.addAuxiliary(nds, nso, "inetPolicyVpnAction");
		}catch(Exception e){
			VpnConfigUtil.log("Error:VpnConfig - VpnAction:CreateElement method",e);
		}
	}
	
	/**
	 * Creates a profile object with the given name and a fixed policyActionName of "Action", then
	 * attaches the VPN action aux class; errors are logged.
	 */
	public static void createActionProfile(ObjectEntry parent, NDSNamespace namespace,
                                                    String profileName){
		NDSNamespace nds = (NDSNamespace)parent.getNamespace();
		try{
			ObjectEntry oe = nds.createObjectEntry(parent, profileName, "bmPolicyActionInstance");
			
			AttributeDefinition policyDef = nds.getAttributeDefinition(parent, 
					"policyActionName");
			
			NDSSyntax policySyn = (NDSSyntax)policyDef.getSyntax();
			
			ValueComponent[] vcs1 = { policySyn.createValueComponent("Action")};
			ObjectAttribute pname = new ObjectAttribute(policyDef, vcs1);
			
			Vector attrs = new Vector(); 
			attrs.addElement(pname);
			
			NSObject nso = nds.createNSObject(oe,attrs);
			nds.create(nso);
			BMNDSUtil.addAuxiliary(nds, nso, "inetPolicyVpnAction");
		}catch(Exception e){
			VpnConfigUtil.log("Error:VpnConfig - VpnAction:createActionProfile method",e);
		}
	}
 
	/**
	 * Writes the fields to the existing object oe and returns its details; each failed write is
	 * passed to putNdsException with the attribute name.
	 */
	public NSObject putNDS(ObjectEntry oe, NDSNamespace nds) throws Exception{
    
		NSObject nso = nds.getDetails(oe);
        if ( !BMNDSUtil.putNDSStringData(nds, nso, "policyActionName", ActionDesc, false) )
            BMNDSUtil.putNdsException("policyActionName");
        
        // The aux class is made sure to exist before any VPN attribute is written, just as the
        // ObjectEntry constructor reads those attributes only when the aux class is present.
        if (!BMNDSUtil.addAuxiliary(nds, nso, "inetPolicyVpnAction"))
            BMNDSUtil.putNdsException();        
		
        if ( !BMNDSUtil.putNDSStringData(nds, nso, "caption", ActionDesc, false) )
            BMNDSUtil.putNdsException("caption");   
			
        if ( !BMNDSUtil.putNDSIntData(nds, nso, "inetPolicyVpnAction", m_vpnAction, false) )
            BMNDSUtil.putNdsException("inetPolicyVpnAction");
			
		// For a non-encrypted action this zeros both key lifetimes in memory too, not just in the
		// directory.
		checkForNoEncryption(m_vpnAction);
		if ( !BMNDSUtil.putNDSIntData(nds, nso, "inetPolicyVpnMode", m_vpnMode, false) )
            BMNDSUtil.putNdsException("inetPolicyVpnMode");

		if (m_vpnAction == VPN_ACTION_ALLOW_ENCRYPTED) {            
			if ( !BMNDSUtil.putNDSIntData(nds, nso, "vpnKeyLifeKB", m_vpnKeyLifeKBytes, false) )
                BMNDSUtil.putNdsException("vpnKeyLifeKB");
			
            if ( !BMNDSUtil.putNDSIntData(nds, nso, "vpnKeyLifeSeconds", m_vpnKeyLifeSeconds, false) )
                BMNDSUtil.putNdsException("vpnKeyLifeSeconds");
			
			int optionCount = m_vpnEncryptionOptions.size();
			// Four bytes per id, two ids per pair, plus the marker: 2 pairs give 2 * 8 + 4 = 20
			// bytes, and an empty list gives only the 4-byte marker.
			byte[] octets = new byte[optionCount * 8 + 4];
			
			RuleSchema.intToOctets(1, octets,0);
			
			AttributeDefinition ad =nds.getAttributeDefinition(oe, VPN_ENCRYPTION_OPTIONS_ATTR);
			Syntax syntax = ad.getSyntax();
			
			// convert the data to octet-string format
			int offset = 4;
			for (int loop=0; loop < optionCount; loop++) {
				EncryptionOptionEntry a = 
					(EncryptionOptionEntry)m_vpnEncryptionOptions.get(loop);
				// The encryption id is written before the authentication id, the order the
				// constructor decodes in.
				RuleSchema.intToOctets(a.m_encryption.m_id, octets, offset);
				offset += 4;
				RuleSchema.intToOctets(a.m_auth.m_id, octets, offset);
				offset += 4;
			}
            
            if ( !BMNDSUtil.putNDSHexData(nds, nso, "inetPolicyVpnEncryptionOptions", 
                                    new HexValue(syntax,octets), false) )
                BMNDSUtil.putNdsException(VPN_ENCRYPTION_OPTIONS_ATTR);
				
				
		} else {
			// A non-encrypted action drops both lifetimes and writes a null options value, so
			// reading it back yields an empty list.
			if ( !BMNDSUtil.deleteNDSData(nds, nso, "vpnKeyLifeKB", false) )
                BMNDSUtil.putNdsException("vpnKeyLifeKB");
			
			if ( !BMNDSUtil.deleteNDSData(nds, nso, "vpnKeyLifeSeconds", false) )
                BMNDSUtil.putNdsException("vpnKeyLifeSeconds");
			           
            if ( !BMNDSUtil.putNDSHexData(nds, nso, "inetPolicyVpnEncryptionOptions", null, false) )
                BMNDSUtil.putNdsException(VPN_ENCRYPTION_OPTIONS_ATTR);
		}
		
		return nso;
	}
	
	// adds the VPN action aux class to the object named context.newDomain
	public void addAux(NDSNamespace namespace, String newDomain, String context){
		// The object is looked up by name as context followed by a dot and newDomain; failures are
		// logged, not thrown.
		String dn = context + "." + newDomain;
		try{
			BMNDSUtil.addAuxiliary(namespace, 
								namespace.getDetails(namespace.getObjectEntry(dn)), 
								"inetPolicyVpnAction");
		}catch(Exception e){
			VpnConfigUtil.log("Error:VpnConfig - VpnAction:addAux method", e);
		}
		
	}

	/**
	 * Pairs a display name with the numeric id stored in the directory; toString supplies the name
	 * shown in lists.
	 */
	private static class EncryptionOption
	{
		private String m_name = null;
		private int m_id = 0;
		
		public EncryptionOption(String name, int id) {
			m_name = name;
			m_id = id;
		}

	    public String toString() {
	        return m_name;
	    }
	}
	
	
	/**
	 * One authentication and encryption pair; the no-argument constructor gives HMAC-MD5 with
	 * 3DES, the same fallbacks used when adding by name.
	 */
	private static class EncryptionOptionEntry implements Cloneable
	{
		private EncryptionOption m_auth = HMAC_MD5;
		private EncryptionOption m_encryption = DES3;

		private EncryptionOptionEntry() {
		}

		private EncryptionOptionEntry(EncryptionOption auth, 
										EncryptionOption encrypt) {
			m_auth = auth;
			m_encryption = encrypt;
		}

		/**
		 * The copy shares the same EncryptionOption objects, which have no setters here.
		 */
		protected Object clone() {
			return new EncryptionOptionEntry(m_auth, m_encryption);
		}
				
		private String getEncryption() {
			return m_encryption.toString();
		}
		
		private String getAuth() {
			return m_auth.toString();
		}
	}

    // key lifetimes only apply to encrypted actions; clear them otherwise
    public void checkForNoEncryption(int vpnAction) {
        	if ( vpnAction == VPN_ACTION_ALLOW_ENCRYPTED)
            		return;
        	m_vpnKeyLifeKBytes = 0;
		    m_vpnKeyLifeSeconds = 0;
	}
    
    /**
     * Drops every pair by installing a new empty list; putNDS then writes only the marker if the
     * action is encrypted.
     */
    public void cleanEncryptionOptions() {
        m_vpnEncryptionOptions = new ArrayList();
    }
}
