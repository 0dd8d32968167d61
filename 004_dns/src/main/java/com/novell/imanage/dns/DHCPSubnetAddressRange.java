/*
 * Models a subnet address range entry as a set of directory attribute wrappers, and the entry must
 * sit directly under a DNIP:Subnet entry. Both constructors set the object class and the range
 * type, then call initAtttributes to build the other wrappers, so every attribute field is
 * non-null once construction ends. Before creation, checkAttributesForCreation requires both a
 * start and an end value. It then hands both, as dotted strings, to a DHCPSubnet built for the
 * parent entry, which decides whether the range may be added.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

/**
 * Class to model DNIP:Subnet Address Range class object, a child of its subnet. Range type 1
 * (dynamic, the default) and 3 (DHCP and BOOTP) are served by the referenced DHCP servers.
 */
class DHCPSubnetAddressRange extends DNSDHCPObjectBase
{
   public IPAddress mStartAddressNumber;
   public IPAddress mEndAddressNumber;
   /**
    * Each constructor sets this field itself rather than leaving it to initAtttributes, because
    * only the (String, TaskContext) constructor gives it a starting value.
    */
   public DNSDHCPAttribute mRangeType;
   public DNSDHCPAttribute mDHCPServerReference;
   public DNSDHCPAttribute mDNSUpdateOption;
   public DNSDHCPAttribute mAutoHostNameStart;
   public DNSDHCPAttribute mComment;

   DHCPSubnetAddressRange(TaskContext tc, String strName) throws DNSDHCPException
   {
      super(tc, strName);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:Subnet Address Range", NDSSyntax.SYN_CLASS_NAME);
      mRangeType = new DNSDHCPAttribute(this, "DNIP:Range Type", NDSSyntax.SYN_INTEGER);
      initAtttributes();
   }

   DHCPSubnetAddressRange(String strSubnet, TaskContext tc) throws DNSDHCPException
   {
      super(strSubnet, tc);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:Subnet Address Range");
      // Seeds the type with 1, so a range created without choosing a type is stored as dynamic;
      // AddressRangeTest reads back 1 after creation.
      mRangeType = new DNSDHCPAttribute(this, "DNIP:Range Type", NDSSyntax.SYN_INTEGER, "1");
      initAtttributes();
   }

   private void initAtttributes()
   {
      // Addresses are stored as integers with the first octet most significant, and
      // getAddressStringValue reads them back as dotted strings.
      mStartAddressNumber = new IPAddress(this, "DNIP:Start Address Number", NDSSyntax.SYN_INTEGER);
      mEndAddressNumber = new IPAddress(this, "DNIP:End Address Number", NDSSyntax.SYN_INTEGER);
      mDHCPServerReference = new DNSDHCPAttribute(this, "DNIP:DHCP Server Reference", NDSSyntax.SYN_DIST_NAME);
      mDNSUpdateOption = new DNSDHCPAttribute(this, "DNIP:DNS Update Option", NDSSyntax.SYN_INTEGER);
      mAutoHostNameStart = new DNSDHCPAttribute(this, "DNIP:Auto Host Name Start", NDSSyntax.SYN_CE_STRING);
      mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
   }

   protected boolean isContextValid(ObjectEntry oe)
   {
      return oe.getTypeName().equals("DNIP:Subnet");
   }

   // The range must lie in its subnet and overlap none of the subnet's other ranges
   protected void checkAttributesForCreation() throws DNSDHCPException
   {
      if ((0 == mStartAddressNumber.getVectorValue().size()) ||
          (0 == mEndAddressNumber.getVectorValue().size()))
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
      }
      // The parent entry's unrooted name picks out the subnet, so the range is checked against the
      // subnet it is being created under.
      DHCPSubnet subnet = new DHCPSubnet(mTaskContext, mNS.getUnrootedName(mParentOE));
      subnet.canCreateChild(mStartAddressNumber.getAddressStringValue(),
                            mEndAddressNumber.getAddressStringValue());
   }
}
