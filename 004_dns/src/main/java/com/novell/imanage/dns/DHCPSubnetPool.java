/*
 * Models a subnet pool entry, which may sit under an organization, organizational unit, country or
 * locality and holds references to subnets. Creating a pool appends its name to the list on the
 * global locator object and sets ACL rights from the locator's first group reference. Deleting a
 * pool removes its name from that list and from the pool reference of each subnet it names. Both
 * hooks read the locator's attributes before changing them and write them back with update.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
 * Class to model DNIP:Subnet Pool class object: a named list of subnets, listed in the locator's
 * subnet pool list.
 */
class DHCPSubnetPool extends DNSDHCPObjectBase
{
   public DNSDHCPAttribute mSubnetAttr;
   public DNSDHCPAttribute mComment;
   public DNSDHCPAttribute mSubnetType;

   DHCPSubnetPool(TaskContext tc, String strName) throws DNSDHCPException
   {
      super(tc, strName);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:Subnet Pool", NDSSyntax.SYN_CLASS_NAME);
      initAtttributes();
   }

   DHCPSubnetPool(String strParent, TaskContext tc) throws DNSDHCPException
   {
      super(strParent, tc);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:Subnet Pool");
      initAtttributes();
   }

   private void initAtttributes()
   {
      mSubnetAttr = new DNSDHCPAttribute(this, "DNIP:Subnet Attr", NDSSyntax.SYN_DIST_NAME);
      mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
      mSubnetType = new DNSDHCPAttribute(this, "DNIP:Subnet Type", NDSSyntax.SYN_INTEGER);
   }

   // Only org, orgUnit, locality and country are allowed, as for subnets
   protected boolean isContextValid(ObjectEntry oe)
   {
      String parentType = oe.getTypeName();
      return parentType.equals("Organization") || parentType.equals("Organizational Unit") ||
             parentType.equals("Country") || parentType.equals("Locality");
   }

   protected void add_References() throws DNSDHCPException
   {
      GlobalObjectManager gom = new GlobalObjectManager(mTaskContext);
      Locator locator = gom.getLocatorObject();
      // Both attributes are marked before the single readAttributes call, so the list holds its
      // stored values when the new name is appended and update writes it back.
      locator.mSubnetPoolList.markAttributeToBeRead();
      locator.mGroupReference.markAttributeToBeRead();
      locator.readAttributes();
      Vector values = locator.mGroupReference.getVectorValue();
      // Only the first group reference is used; when the list is empty, null is passed.
      setACLRights(values.size() > 0 ? (String)values.elementAt(0) : null);
      locator.mSubnetPoolList.addStringValue(mNS.getUnrootedName(mOE));
      locator.update();
   }

   // The pool leaves the locator's list and its subnets lose their pool reference
   protected void delete_References()
   {
      try
      {
         String strDN = mNS.getUnrootedName(mOE);
         // One array serves both deleteStringValues calls: the pool's name is taken out of the
         // locator list and out of each subnet's pool reference.
         String values[] = { strDN };
         Locator locator = new GlobalObjectManager(mTaskContext).getLocatorObject();
         locator.mSubnetPoolList.markAttributeToBeRead();
         locator.readAttributes();
         locator.mSubnetPoolList.deleteStringValues(values);
         locator.update();
         // The pool's own subnet list is read after the locator has been updated, and every subnet
         // in it is then visited in turn.
         mSubnetAttr.markAttributeToBeRead();
         readAttributes();
         Vector subnets = mSubnetAttr.getVectorValue();
         for (int i = 0; i < subnets.size(); i++)
         {
            DHCPSubnet subnet = new DHCPSubnet(mTaskContext, (String)subnets.elementAt(i));
            subnet.mSubnetPoolReference.markAttributeToBeRead();
            subnet.readAttributes();
            subnet.mSubnetPoolReference.deleteStringValues(values);
            subnet.update();
         }
      }
      catch (DNSDHCPException e)
      {
         // All steps share one try block, so a failure stops every later step; the error is
         // printed and not passed to the caller.
         e.printStackTrace();
      }
   }
}
