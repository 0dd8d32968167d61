/*
 * Represents a directory object of class dhcpServer. Each constructor passes its arguments to
 * ObjectClass, sets the object class attribute, and then binds the attribute fields to directory
 * attribute names. Once the server object exists, add_References appends its unrooted name to a
 * list on the locator object and writes the locator back. That method depends on the mNS, mOE and
 * mTaskContext state held by the base class.
 */
package com.novell.imanage.dhcp.task.dhcpclass;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dhcp.task.dhcpclass.common.AttributeType;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPStatementAttribute;
import com.novell.imanage.dhcp.task.dhcpclass.common.ObjectClass;

public class DHCPServer extends ObjectClass
{
  public AttributeType mServiceDN = null;    
  public AttributeType mLocatorDN = null;   
  public AttributeType mVersion = null;
  public AttributeType mImplementation = null;
  public AttributeType mHashBucketAssignment = null;
  public AttributeType mDelayedServiceParameter = null;
  public AttributeType mMaxClientLeadTime = null;
  public AttributeType mFailOverEndpointState = null;
  public AttributeType mComments = null;
  public DHCPStatementAttribute mStatements = null;

  private String[] mStrObjectClass = 
  {
  	  "dhcpServer"
  };
  

  public DHCPServer(TaskContext context,String name) throws DHCPException {
  	super(context, name);
  	mObjectClassName = setAttributeType("Object Class",mStrObjectClass);
  	initAtttributes(); 	
   }
  public DHCPServer(String dn, TaskContext task) throws DHCPException 
  {
  	super(dn, task);
  	mObjectClassName = setAttributeType("Object Class",
                                     mStrObjectClass);
  	initAtttributes();               
  }
  public DHCPServer(String dn, TaskContext task,boolean beingImported) throws DHCPException {
	  super(dn, task, beingImported);
	  mObjectClassName = setAttributeType("Object Class",mStrObjectClass);
	  initAtttributes();
  }
  /**
   * Each field is bound to its attribute name with no initial values. mStatements uses the
   * statement-specific variant. This call comes after super() in every constructor, so the base
   * state is ready first.
   */
  private void initAtttributes(){
	  mServiceDN = setAttributeType("dhcpServiceDN",null);
	  mLocatorDN = setAttributeType("dhcpLocatorDN",null);
	  mVersion = setAttributeType("dhcpVersion",null);
	  mHashBucketAssignment = setAttributeType("dhcpHashBucketAssignment",null);
	  mDelayedServiceParameter = setAttributeType("dhcpDelayedServiceParameter",null);
	  mMaxClientLeadTime = setAttributeType("dhcpMaxClientLeadTime",null);
	  mFailOverEndpointState = setAttributeType("dhcpFailOverEndpointState",null);
	  mStatements = setStatementAttributeType("dhcpStatements",null);
	  mComments = setAttributeType("dhcpComments",null);
  }
  
  /**
   * Checks to see if the current container type is valid or not.
   * @param oe Parent container obejct entry
   */
  protected boolean isContextValid(ObjectEntry oe) {
  	// The type name is compared exactly and case-sensitively, so a server may sit only under
  	// Organization, Organizational Unit or domain. A type of "Country" is valid for DHCPService
  	// but returns false here.
  	boolean isValid = false;
    String type = oe.getTypeName();
    if ((type.compareTo("Organization")==0) || 
        (type.compareTo("Organizational Unit") == 0) || 
        (type.compareTo("domain") == 0)) {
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
   *  Update the parent object class with the new entry.
   * @throw DHCPException when operation is not successful.
   */
   protected void add_References() throws DHCPException {
    String namespaceContext = mNS.getUnrootedName(mOE);
    GlobalObjectManager gom = new GlobalObjectManager(mTaskContext);
    Locator locator=gom.getLocatorObject(true);
    // The server list is marked for reading and then read, so the append at the next steps adds to
    // the stored list instead of starting from an empty one. update then writes the whole locator
    // back.
    locator.mDHCPServers.markAttributeToBeRead();
    locator.readAttributes();
    // ACL rights are set from the root group before the locator is changed, so a failure here
    // throws before the server name is added.
    setACLRights(gom.getGroupFromRoot());
    locator.mDHCPServers.addStringValue(namespaceContext);
    locator.update();
  }
}
