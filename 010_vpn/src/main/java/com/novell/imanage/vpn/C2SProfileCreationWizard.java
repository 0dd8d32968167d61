package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.fw.util.D;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/** Main class for the Client to Site profile settings 
 * It holds all the neccessary components for the client to site profile.<br> 
 */
public class C2SProfileCreationWizard {
	/**
	 * Auxiliary class added to every new profile in CreateProfile, after serviceAuxClass.
	 */
	private static final  String LDAP_AUX_CLASS = "vpnLDAPRemoteAuxClass";
	public static String DEFAULT_C2S_SERVICE_NAME = "Default_C2S_Service";
	Properties resultStrings;
	HttpServletRequest req;
	ObjectEntry treeOE;
	NDSNamespace ns;
	NSObject nsObject;
	ObjectEntry c2sOE;
	VpnClientGeneralUIData VGeneral;
	String profileName, oldProfileName;
	boolean nameChanged = false;
	TrafficRulesWizard TRW;
	AuthRulesWizard ARW;
	String currState = new String("");

	/**
	 * Constructor for a profile that does not exist yet. A null namespace is only logged, and
	 * construction continues with it.
	 */
	public C2SProfileCreationWizard(ObjectEntry Oe) {
		treeOE = Oe;
		ns = (NDSNamespace)treeOE.getNamespace();
		if(ns == null)
			D.out("Namespace is null.");
		VGeneral = new VpnClientGeneralUIData();
		TRW = new TrafficRulesWizard();
		ARW = new AuthRulesWizard();
	
	}

	/**
	 * Constructor for an existing profile. The general settings are loaded from NDS right away;
	 * the rule wizards are bound to the same entry and object.
	 */
	public C2SProfileCreationWizard(ObjectEntry Oe, 
									NSObject profileObject,
									ObjectEntry profileEntry) {
		treeOE = Oe;		
		ns = (NDSNamespace)treeOE.getNamespace();
		c2sOE = profileEntry;
		nsObject = profileObject;
		VGeneral = new VpnClientGeneralUIData(ns, profileObject);
		VGeneral.getNDSData();
		TRW = new TrafficRulesWizard(profileEntry, ns, profileObject);
		ARW = new AuthRulesWizard(profileEntry, ns, profileObject);
	}
	

	/** Called by the system to create the profile.	 *  */
	public ObjectEntry CreateProfile() {
		// The entry is created with an extra CN value "C2S" alongside its name; write() removes
		// that value again. Auxiliary classes are added only after ns.create, and the update
		// commits them. The rules and profiles containers and repositories 0 to 5 are created only
		// once the entry exists.
		try
		{	
			//Create Object Entry
			ns = (NDSNamespace)treeOE.getNamespace();
			String objectClass = new String("vpnClientToSite");			
			ObjectEntry oe = ns.createObjectEntry(treeOE,
												  profileName,
												  objectClass);
			String attrStr = new String("Object Class"); 
			AttributeDefinition cnaAdd = ns.getAttributeDefinition(treeOE, "CN");
			ValueComponent cnaVC =
				((NDSSyntax)cnaAdd.getSyntax()).createValueComponent("C2S");
			ObjectAttribute cnAttr =
				new ObjectAttribute(cnaAdd);
			cnAttr.addComponent(cnaVC);
			Vector attrVec = new Vector();
			attrVec.addElement(cnAttr);
			nsObject = ns.createNSObject(oe, attrVec); 
			ns.create(nsObject);	

			//Add serviceAuxClass to the profile
			BMNDSUtil.addAuxiliary(ns, nsObject, "serviceAuxClass");

			BMNDSUtil.addAuxiliary(ns, nsObject, LDAP_AUX_CLASS);
	
			ns.update(nsObject);

			RuleHandler.createRulesContainer(oe,1);
			RuleHandler.createRulesContainer(oe,2);
			ObjectEntry profilesOE = RuleHandler.createProfilesContainer(oe);
			

			//The profiles are created here.
			RuleHandler.createProfileRepository(profilesOE,0);
			RuleHandler.createProfileRepository(profilesOE,1);
			RuleHandler.createProfileRepository(profilesOE,2);
			RuleHandler.createProfileRepository(profilesOE,3);
			RuleHandler.createProfileRepository(profilesOE,4);
			RuleHandler.createProfileRepository(profilesOE,5);
			return oe;
		}
		catch (Exception e)
		{	
		    // Any exception ends creation and returns null. Steps already completed in NDS are not
		    // undone here.
		    VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:CreateProfile method", e);	       return null;
		}
	}

	/** Called by the system to create the profile.
	 * @param DNName DN of the container to create the profile in; empty keeps the current one.	 *  */
	public ObjectEntry CreateProfile(String DNName) {
		try
		{	
			// A null or blank DN keeps the current container. The lookup uses the namespace
			// already held, so one must have been set by a constructor.
			if((DNName != null) && (DNName.trim().length() != 0))
				treeOE = ns.getObjectEntry(DNName);
			//Create Object Entry
			ns = (NDSNamespace)treeOE.getNamespace();
			String objectClass = new String("vpnClientToSite");			
			ObjectEntry oe = ns.createObjectEntry(treeOE,
												  profileName,
												  objectClass);
			String attrStr = new String("Object Class"); 
			AttributeDefinition cnaAdd = ns.getAttributeDefinition(treeOE, "CN");
			ValueComponent cnaVC =
				((NDSSyntax)cnaAdd.getSyntax()).createValueComponent("C2S");
			ObjectAttribute cnAttr =
				new ObjectAttribute(cnaAdd);
			cnAttr.addComponent(cnaVC);
			Vector attrVec = new Vector();
			attrVec.addElement(cnAttr);
			nsObject = ns.createNSObject(oe, attrVec); 
			ns.create(nsObject);	

			//Add serviceAuxClass to the profile
			BMNDSUtil.addAuxiliary(ns, nsObject, "serviceAuxClass");
			BMNDSUtil.addAuxiliary(ns, nsObject, LDAP_AUX_CLASS);
			ns.update(nsObject);

			RuleHandler.createRulesContainer(oe,1);
			RuleHandler.createRulesContainer(oe,2);
			ObjectEntry profilesOE = RuleHandler.createProfilesContainer(oe);
			

			//The profiles are created here.
			RuleHandler.createProfileRepository(profilesOE,0);
			RuleHandler.createProfileRepository(profilesOE,1);
			RuleHandler.createProfileRepository(profilesOE,2);
			RuleHandler.createProfileRepository(profilesOE,3);
			RuleHandler.createProfileRepository(profilesOE,4);
			RuleHandler.createProfileRepository(profilesOE,5);
			return oe;
		}
		catch (Exception e)
		{	
		    VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:CreateProfile method", e);	       return null;
		}
	}

	/** Called by the UI system to create the profile.
	 * @param Oe Container to create the profile in; null keeps the current one.	 *  */
	public ObjectEntry CreateProfile(ObjectEntry Oe) {
		try
		{	
			// A null entry keeps the current container.
			if(Oe != null)
				treeOE = Oe;
	
			//Create Object Entry
			ns = (NDSNamespace)treeOE.getNamespace();
			String objectClass = new String("vpnClientToSite");			
			ObjectEntry oe = ns.createObjectEntry(treeOE,
												  profileName,
												  objectClass);
			String attrStr = new String("Object Class"); 
			AttributeDefinition cnaAdd = ns.getAttributeDefinition(treeOE, "CN");
			ValueComponent cnaVC =
				((NDSSyntax)cnaAdd.getSyntax()).createValueComponent("C2S");
			ObjectAttribute cnAttr =
				new ObjectAttribute(cnaAdd);
			cnAttr.addComponent(cnaVC);
			Vector attrVec = new Vector();
			attrVec.addElement(cnAttr);
			nsObject = ns.createNSObject(oe, attrVec); 
			ns.create(nsObject);	

			//Add serviceAuxClass to the profile
			BMNDSUtil.addAuxiliary(ns, nsObject, "serviceAuxClass");

			BMNDSUtil.addAuxiliary(ns, nsObject, LDAP_AUX_CLASS);
	
			ns.update(nsObject);

			RuleHandler.createRulesContainer(oe,1);
			RuleHandler.createRulesContainer(oe,2);
			ObjectEntry profilesOE = RuleHandler.createProfilesContainer(oe);
			

			//The profiles are created here.
			RuleHandler.createProfileRepository(profilesOE,0);
			RuleHandler.createProfileRepository(profilesOE,1);
			RuleHandler.createProfileRepository(profilesOE,2);
			RuleHandler.createProfileRepository(profilesOE,3);
			RuleHandler.createProfileRepository(profilesOE,4);
			RuleHandler.createProfileRepository(profilesOE,5);
			return oe;
		}
		catch (Exception e)
		{	
		    VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:CreateProfile method", e);return null;
		}
	}

	/** Called by the system to bring up and notify wizard for every new page. 
	 ** this is the interface to implement the logic for the C2S profile wizard.
	 * @param phaseID phaseID from the wizard(current page which calls the wizard)
	 * @param stateID stateID from the wizard(current state on the page)
	 * @param req HttpServletRequest from the wizard
	 * @param resultStrings Source properties which is used to publish result for display to end user by JSP. 	 *  */
	public void CreationWizard(String phaseID, String stateID,
							   HttpServletRequest req, 
							   Properties resultStrings) {
		if (stateID.equalsIgnoreCase("ServerState") && 
			phaseID.equalsIgnoreCase("generalState")) {
			// The name is kept in converted form and converted back with replaceToDotPlusEqual
			// whenever it is shown.
			profileName = VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("ProfileName"));
			VGeneral.getValues(req);
		}
		// Returning from the rules page to the general page refills the form from the held values.
		if (stateID.equalsIgnoreCase("generalstate") &&
			currState.equals("rulesState")) {
			VGeneral.toForm(resultStrings);
			resultStrings.put("ProfileName", VpnConfigUtil.replaceToDotPlusEqual(profileName));
		}
		else if (stateID.equalsIgnoreCase("confirmCreateState")) {
			VGeneral.toForm(resultStrings);
			resultStrings.put("ProfileName", VpnConfigUtil.replaceToDotPlusEqual(profileName));
		}
		else if (stateID.equalsIgnoreCase("CreateState")) {
			VGeneral.getValues(req);
			profileName = VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("ProfileName"));
			VGeneral.toForm(resultStrings);
			resultStrings.put("ProfileName", VpnConfigUtil.replaceToDotPlusEqual(profileName));
		}
		else if ((stateID.equalsIgnoreCase("authRulesState")) ||
				 (currState.equalsIgnoreCase("authRulesState") && 
				  (!stateID.equals("rulesState")))) {
			if (stateID.equals("authRulesState"))
				currState = new String("authRulesState");
			ARW.execute(stateID, req, resultStrings);
		}
		else if ((stateID.equalsIgnoreCase("rulesState")) ||
				 (currState.equalsIgnoreCase("rulesState"))) {
			if (stateID.equals("rulesState"))
				currState = new String(stateID);
			// The name and general values are read only when the request carries ProfileName.
			if (req.getParameter("ProfileName") != null) {
				profileName = VpnConfigUtil.replaceForDotPlusEqual(req.getParameter("ProfileName"));
				VGeneral.getValues(req);
			}
			TRW.execute(stateID, req, resultStrings);
		}

	}
	
	/** Write all the settings from this class to NDS. 
 * @param oe DN containing all the profiles settings.
*  */
	public boolean write(ObjectEntry oe) {
		
		ns = (NDSNamespace)oe.getNamespace();
		boolean written = true;

	try { 
			nsObject = ns.getDetails(oe);
			//General settings...
			VGeneral.objEntry = oe;
			VGeneral.putNDS(ns, nsObject);
			//Traffic Rules handling
			TRW.putNDS(oe, ns, nsObject);
			//Auth Rules handling
			ARW.putNDS(oe, ns, nsObject);
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:write method", e);
			written = false;
		}

		try {
			// The object is read again so that the update sees what the putNDS calls wrote. Only
			// the placeholder CN value "C2S" is removed.
			nsObject = ns.getDetails(oe);
			if (nsObject.getAttribute("CN").removeComponent(
								new StringValue(NDSSyntax.SYN_CLASS_NAME,"C2S")))
				D.out("removed");
			ns.update(nsObject);
		} catch(SPIException spe) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:write method", spe);
			return false;
		} catch (SnapinVetoException vpe) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:write method", vpe);
			return false;
		} catch (Exception ee) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:write method", ee);
			return false;
		}
		
		//Succeeds only if all rules were updated
		if (written && (TRW.allRulesUpdated) && (ARW.allRulesUpdated))
			return true;
		else
			return false;
	}
	/** Removes the profile and its children from NDS unless it is assigned to service hosts */
	public boolean remove(ObjectEntry oe) {
		try {
			ObjectAttribute oa = ns.getDetails(oe).getAttribute("serviceHosts");
			if(oa != null && oa.getValueComponents().hasMoreElements())
				return false;
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:write method", e);
			return false;
		}
		try { 
			ObjectEntryEnumeration childObjects = ns.getChildren(oe);
			ObjectEntry child;
			while(childObjects.hasMoreElements()) {
				child = childObjects.next();
				if(child.getObjectType().isContainer())
					remove(child);
				else 
					ns.delete(child);
			}
			ns.delete(oe);
			return true;
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:write method", e);
			return false;
		}
	}
		/** Called by wizard, to check if the name of profile added is 
* duplicate
	 ** @return true if duplicate name, else returns false*   */	
	public boolean CheckDuplicateName() {
		try {
			ObjectEntryEnumeration children = ns.getChildren(treeOE);
			String temp;
			while (children.hasMoreElements()) {
				temp = new String(children.next().toString());
				if (profileName.equalsIgnoreCase(temp)) 
					return true;
			}
		} catch (Exception ie) 
			{VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:CheckDuplicateName method", ie);
		}
		return false;
	}

	boolean replaceDN(String username) {
		try {
			ObjectEntry oe = ns.getObjectEntry(treeOE, oldProfileName);
			ns.rename(oe, username);	
			ns.update(nsObject);
			return true;
		} catch (Exception e) {
			VpnConfigUtil.log("Error:VpnConfig - C2SProfileCreationWizard:replaceDN method", e);	
			return false;
		}
	}
}
