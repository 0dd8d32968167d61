/*
 * Models an allow-or-deny VPN rule action kept in the directory. The directory constructor loads
 * the description and the allow flag from an existing entry. createElement, createProfile and
 * putNDS create new entries or update one through the NDS namespace. The description is stored
 * both as the entry's caption and as policyActionName, and the allow flag is read only when the
 * inetPolicyAllowDenyAction auxiliary class is present. Failures during loading or creation are
 * only logged and leave the defaults in place, while putNDS passes each failed write to
 * BMNDSUtil.putNdsException with the attribute name.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Enumeration;
import java.util.Vector;

//VPN
public class AllowDenyAction
{
	
	private static final String ALLOW_ACTION_ATTR = "inetPolicyAllow";
	private static final String ALLOW_DENY_ACTION_CLASS ="inetPolicyAllowDenyAction";	
	//Values
	private boolean m_bAllow = true;
	/**
	 * Description read from and written to policyActionName; it stays "Action" when the directory
	 * entry gives no value.
	 */
	public String  m_sDescpn = new String("Action");

	//Constructor.
	public AllowDenyAction()
	{
		m_bAllow = true;
	}
	//Copy constructor.
	public AllowDenyAction(AllowDenyAction oSrc)
	{
		m_sDescpn = new String(oSrc.m_sDescpn);
		m_bAllow = oSrc.m_bAllow;
	}
	//Constructor which reads the action from the directory
	public AllowDenyAction(ObjectEntry object)
	{
		//Get the Details
		NDSNamespace namespace = (NDSNamespace)object.getNamespace();
		try
		{
			NSObject nsobject = namespace.getDetails(object);
			//Get the action name attribute
			ObjectAttribute attr = nsobject.getAttribute("policyActionName");
			//The last value wins
			for (Enumeration e = attr.getValueComponents(); e.hasMoreElements(); )
			{
				StringValue val = (StringValue)e.nextElement();
				m_sDescpn = new String(val.getValue());
			}
			
			// Without the auxiliary class the entry carries no allow attribute, so the constructor
			// returns early and m_bAllow keeps its default of true.
			if(!BMNDSUtil.isAuxiliaryExist(nsobject,ALLOW_DENY_ACTION_CLASS))
					return;
			
			//Get the allow attribute
			attr = nsobject.getAttribute(ALLOW_ACTION_ATTR);
			//The last value wins
			for (Enumeration e = attr.getValueComponents(); e.hasMoreElements(); )
			{
				BooleanValue val = (BooleanValue)e.nextElement();
				m_bAllow = val.getValue();
			}
		}
		catch(Exception e)
		{
			// A failure, such as a value of an unexpected type failing the cast, is only logged;
			// fields set before it keep their new values.
			VpnConfigUtil.log("Error in AllowDenyAction Constructor", e);
		}	
	}
	//Functions.
	public boolean IsAllow() { return m_bAllow;}
	public void setAllow(boolean bAllow){ m_bAllow = bAllow;}
	
	public String getAction() {
		// Starts from the localized deny text in VpnResources and swaps in the allow text only
		// when m_bAllow is true.
		String action = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.EncryptionDeny", VpnConfigUtil.getTaskContext()));
		if(m_bAllow) {
			action = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.Allow", VpnConfigUtil.getTaskContext()));
		}
		return action;
	}
	public void createElement(ObjectEntry ruleEntry, NDSNamespace namespace){
		NDSNamespace rulenamespace = (NDSNamespace)ruleEntry.getNamespace();
		try {
		 	// Creates a child entry named Action of class vpnRuleActionAssociation under the rule,
		 	// looking up the attribute definitions on the rule entry.
		 	ObjectEntry newObjEntry = rulenamespace.createObjectEntry(ruleEntry,"Action","vpnRuleActionAssociation");
		 	
		 	AttributeDefinition actionNameAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyActionName");
		 	AttributeDefinition actionOrderAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyActionOrder");
		 	
			NDSSyntax nameSyntax = (NDSSyntax)actionNameAttrDef.getSyntax();
			NDSSyntax numSyntax = (NDSSyntax)actionOrderAttrDef.getSyntax();
			
		 	//Set the action name and order attributes
			ValueComponent components[] = new ValueComponent[1];
			components[0] = nameSyntax.createValueComponent(m_sDescpn);
			ValueComponent orderComponents[] = new ValueComponent[1];
			// The action order is fixed at 0 for every action created here.
			orderComponents[0] = numSyntax.createValueComponent(new Integer(0));
			
			ObjectAttribute actionNameAttr = new ObjectAttribute(actionNameAttrDef,components);
			ObjectAttribute actionOrderAttr = new ObjectAttribute(actionOrderAttrDef,orderComponents);
			
			Vector vAttrList = new  Vector();
			vAttrList.addElement(actionNameAttr);
			vAttrList.addElement(actionOrderAttr);
			
			NSObject newObject = rulenamespace.createNSObject(newObjEntry,vAttrList);
			// The auxiliary class is attached only after create has stored the new entry.
			rulenamespace.create(newObject);
			
			//Add the auxiliary class
			BMNDSUtil.addAuxiliary(rulenamespace, newObject, ALLOW_DENY_ACTION_CLASS);
	    } catch (Exception e) {
	    	VpnConfigUtil.log("Error:VpnConfig",e);
	    }
	}
	public static void createProfile(ObjectEntry ruleEntry, NDSNamespace namespace, String profileName){
		NDSNamespace rulenamespace = (NDSNamespace)ruleEntry.getNamespace();
		try {
		 	// Follows the same steps as createElement, but the child is named by profileName and
		 	// uses class bmPolicyActionInstance. It always gets the name Action and has no order
		 	// attribute, and it is static because it reads no instance state.
		 	ObjectEntry newObjEntry = rulenamespace.createObjectEntry(ruleEntry,profileName,"bmPolicyActionInstance");
		 	
		 	AttributeDefinition actionNameAttrDef = rulenamespace.getAttributeDefinition(ruleEntry,"policyActionName");
			NDSSyntax nameSyntax = (NDSSyntax)actionNameAttrDef.getSyntax();
		 	//Set the action name attribute
			ValueComponent components[] = new ValueComponent[1];
			components[0] = nameSyntax.createValueComponent("Action");
			ObjectAttribute actionNameAttr = new ObjectAttribute(actionNameAttrDef,components);
			Vector vAttrList = new  Vector();
			vAttrList.addElement(actionNameAttr);
			NSObject newObject = rulenamespace.createNSObject(newObjEntry,vAttrList);
			rulenamespace.create(newObject);
			//Add the auxiliary class
			BMNDSUtil.addAuxiliary(rulenamespace, newObject, ALLOW_DENY_ACTION_CLASS);
	    } catch (Exception e) {
	    	VpnConfigUtil.log("Error:VpnConfig - createProfile method",e);
	    }
	}
	
	public NSObject putNDS(ObjectEntry  objectEntry, NDSNamespace namespace) throws Exception 
	{
		NSObject nsobject = namespace.getDetails(objectEntry);
		//First lets add the auxiliary class
		if(!BMNDSUtil.addAuxiliary(namespace,nsobject, ALLOW_DENY_ACTION_CLASS))
			BMNDSUtil.putNdsException();
			
		// The description is written twice, as caption and as policyActionName, so both hold the
		// same text after a save.
		if(!BMNDSUtil.putNDSStringData(namespace,nsobject,"caption",m_sDescpn))
			BMNDSUtil.putNdsException("caption");
       		
		if(!BMNDSUtil.putNDSStringData(namespace,nsobject,"policyActionName",m_sDescpn))
			BMNDSUtil.putNdsException("policyActionName");
       		
       	if(!BMNDSUtil.putNDSBooleanData(namespace,nsobject,ALLOW_ACTION_ATTR,m_bAllow))
       		BMNDSUtil.putNdsException(ALLOW_ACTION_ATTR);
		
	
       	// Returns the object fetched at the start, after all the helper writes have been applied
       	// to it.
       	return (nsobject);
	}		
}
