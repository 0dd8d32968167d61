package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPOptionAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

import java.util.Vector;

/**
 * Directory object that carries both the "dhcpService" and "dhcpOptions" object classes. It
 * therefore holds option values along with its statements and the DNs of its child objects.
 */
public class DHCPService extends ObjectClass {
  public AttributeType mServerDN = null;
  public AttributeType mSecondaryDN;
  public AttributeType mSharedNetworkDN;
  public AttributeType mSubnetDN;
  public AttributeType mGroupDN;
  public AttributeType mHostDN;  
  public AttributeType mClassesDN;
  public AttributeType mComments;
  public AttributeType mZoneDN;
  public DHCPOptionAttribute mOptions;
  public DHCPStatementAttribute mStatements;
  
  /**
   * Both class names are written as values of Object Class. Removing "dhcpOptions" would leave the
   * dhcpOption attribute without a class that declares it.
   */
  private String[] mStrObjectClass =	{
	  		"dhcpService",
	  		"dhcpOptions"
	  	  }; 
  
  public DHCPService(TaskContext context,String name) throws DHCPException {
	super(context, name);
	mObjectClassName = setAttributeType("Object Class",mStrObjectClass);
	initAtttributes();
  }
  public DHCPService(String dn, TaskContext task) throws DHCPException {
	super(dn, task);
	mObjectClassName = setAttributeType("Object Class",mStrObjectClass);
	initAtttributes();
  }
  public DHCPService(String dn, TaskContext task,boolean beingImported) throws DHCPException {
	  super(dn, task, beingImported);
	  mObjectClassName = setAttributeType("Object Class",mStrObjectClass);
	  initAtttributes();
  }
  private void initAtttributes(){
	  mServerDN = setAttributeType("dhcpServerDN",null);
	  mSharedNetworkDN = setAttributeType("dhcpSharedNetworkDN",null);
	  mSubnetDN = setAttributeType("dhcpSubnetDN",null);
	  mGroupDN = setAttributeType("dhcpGroupDN",null);
	  mHostDN = setAttributeType("dhcpHostDN",null);  
	  mClassesDN = setAttributeType("dhcpClassesDN",null);
	  mZoneDN = setAttributeType("dhcpZoneDN",null);
	  mComments = setAttributeType("dhcpComments",null);
	  mOptions = setOptionAttributeType("dhcpOption",null);
	  mStatements = setStatementAttributeType("dhcpStatements",null);
  }
  
  /**
   * Checks to see if the current container type is valid or not.
   * @param oe Parent container obejct entry
   */
  protected boolean isContextValid(ObjectEntry oe) {
  	// This accepts more containers than DHCPServer does. Country and Locality are allowed here as
  	// well as Organization, Organizational Unit and domain. The match is case-sensitive.
  	boolean isValid = false;
    String type = oe.getTypeName();
    if ((type.compareTo("Organization")==0) || 
        (type.compareTo("Organizational Unit") == 0) || 
        (type.compareTo("Country") == 0) ||
        (type.compareTo("domain") == 0) ||
        (type.compareTo("Locality") == 0)) {
    	isValid = true;
    }
  	return isValid;
  }

  /**
   * This function checks the validity of the attributes.
   * @throws DHCPException
   */
  protected void checkAttributesForCreation() throws DHCPException {
  }
  /**
   * This method checks the validity of the service object.
   * @throws DHCPException
   */
  public void checkServiceObjectValidity() throws DHCPException {
  	this.checkObjectValidity();
  }
  /**
   *  Update the parent object class with the new entry.
   * @throw DHCPException when operation is not successful.
   */
  protected void add_References() throws DHCPException {
    // Same flow as the server case, but the name is added to the locator's service list. The list
    // is read first so existing services are kept when update writes it back.
    String namespaceContext = mNS.getUnrootedName(mOE);
    GlobalObjectManager gom = new GlobalObjectManager(mTaskContext);
    Locator locator=gom.getLocatorObject(true);
    locator.mDHCPService.markAttributeToBeRead();
    locator.readAttributes();
    setACLRights(gom.getGroupFromRoot());
    locator.mDHCPService.addStringValue(namespaceContext);
    locator.update();
  }
  
 /**
  * Gets all the dhcp objects stored under the current Service according
  * to the objectype(Not container object").
  * @param The objecttype whose entries are to be retrieved.
  * @return Vector containing the dns for the sepcified object type 
  * under the current service.
  */ 
  public Vector getAllObjectDN(int ObjectType) {
  	// Codes 1 to 7 select the child object class: 1 subnet, 2 shared network, 3 host, 4 class, 5
  	// DNS zone, 6 TSIG key, 7 failover peer. Any other code returns an empty Vector.
  	Vector v = new Vector();
  	
  	// All attributes are read for every call, including calls with an unknown code.
  	readAllAttributes(null);
  	try {
  		switch (ObjectType){
  	  	case 1 : v = getChildren("dhcpSubnet");break;
  	  	case 2 : v = getChildren("dhcpSharedNetwork");break;
        case 3 : v = getChildren("dhcpHost");break;	    
	  	case 4 : v = getChildren("dhcpClass");break;
	  	case 5 : v = getChildren("dhcpDnsZone");break;
	  	case 6 : v = getChildren("dhcpTSigKey");break;
	  	case 7 : v = getChildren("DHCPFailOverPeer");break;
	  	}
  	} catch (DHCPException ex) {
   	    // A DHCPException also gives an empty Vector, so callers cannot tell a failed read from a
   	    // service with no children of that type.
   	    return new Vector(); 
   	}
  	return v;
  }
  
  
}
