/*
 * Models an IP address configuration entry, which must sit directly under a DNIP:Subnet entry. All
 * three constructors set the object class and then call initAtttributes. That method builds the
 * attribute wrappers and hands the task context to the config options wrapper. Before creation,
 * checkAttributesForCreation requires an address and an assignment type, then asks a DHCPSubnet
 * built for the parent entry whether that one address may be added.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

/**
 * Class to model DNIP:IP Address Configuration class object: one address of its subnet, with its
 * assignment type (8 manual, 128 and 256 kept by the subnet itself), the client it is bound to and
 * its lease.
 */
class IPAddressConfiguration extends DNSDHCPObjectBase
{
   /**
    * Held in integer syntax and handed to the subnet check as a dotted string.
    */
   public IPAddress mAddressNumber;
   public DNSDHCPAttribute mAssignmentType;
   public MACAddresses mClientIdentifier;
   public MACAddresses mMacAddress;
   public DNSDHCPTime mLeaseTime;
   public DHCPOptions mConfigOptions;
   public DNSDHCPAttribute mHostName;
   public DNSDHCPTimeAttribute mLastUsed;
   public DNSDHCPTimeAttribute mLeaseExpiration;
   public DNSDHCPAttribute mObjectReference;
   public DNSDHCPAttribute mComment;

   IPAddressConfiguration(TaskContext tc, String strName) throws DNSDHCPException
   {
      super(tc, strName);
      // Passes the value before the syntax, as the (ObjectEntry, String, TaskContext) constructor
      // does; the (String, TaskContext) constructor passes the syntax first.
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:IP Address Configuration", NDSSyntax.SYN_CLASS_NAME);
      initAtttributes();
   }

   IPAddressConfiguration(String strSubnet, TaskContext tc) throws DNSDHCPException
   {
      super(strSubnet, tc);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:IP Address Configuration");
      initAtttributes();
   }

   // the object selector's factory builds it from a found entry
   public IPAddressConfiguration(ObjectEntry oe, String strName, TaskContext tc) throws DNSDHCPException
   {
      super(oe, strName, tc);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:IP Address Configuration", NDSSyntax.SYN_CLASS_NAME);
      initAtttributes();
   }

   private void initAtttributes()
   {
      mAddressNumber = new IPAddress(this, "DNIP:Address Number", NDSSyntax.SYN_INTEGER);
      mAssignmentType = new DNSDHCPAttribute(this, "DNIP:Assignment Type", NDSSyntax.SYN_INTEGER);
      // The client identifier and the MAC address use different part-size constants and opposite
      // flag values, so the two fields are not interchangeable.
      mClientIdentifier = new MACAddresses(this, "DNIP:Client Identifier", NDSSyntax.SYN_OCTET_STRING,
            OBJBASE_CLIENTADDRESS_PARTSIZE_IPADDRESSCONFIG, true);
      mMacAddress = new MACAddresses(this, "DNIP:MAC Address", NDSSyntax.SYN_OCTET_STRING,
            OBJBASE_MACADDRESS_PARTSIZE_IPADDRESSCONFIG, false);
      mLeaseTime = new DNSDHCPTime(this, "DNIP:Lease Time", NDSSyntax.SYN_INTEGER);
      mConfigOptions = new DHCPOptions(this, "DNIP:Config Options", NDSSyntax.SYN_OCTET_STRING);
      mHostName = new DNSDHCPAttribute(this, "DNIP:Host Name", NDSSyntax.SYN_CE_STRING);
      mLastUsed = new DNSDHCPTimeAttribute(this, "DNIP:Last Used", NDSSyntax.SYN_TIME);
      mLeaseExpiration = new DNSDHCPTimeAttribute(this, "DNIP:Lease Expiration", NDSSyntax.SYN_TIME);
      mObjectReference = new DNSDHCPAttribute(this, "DNIP:Object Reference", NDSSyntax.SYN_DIST_NAME);
      mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
      // The options wrapper receives the task context only here, so any new constructor must call
      // initAtttributes after its super call.
      mConfigOptions.setTaskContext(mTaskContext);
   }

   protected boolean isContextValid(ObjectEntry oe)
   {
      return oe.getTypeName().equals("DNIP:Subnet");
   }

   // The address must lie in its subnet
   protected void checkAttributesForCreation() throws DNSDHCPException
   {
      // The assignment type is required here even though only the address is passed on to the
      // subnet check.
      if ((0 == mAddressNumber.getVectorValue().size()) ||
          (0 == mAssignmentType.getVectorValue().size()))
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
      }
      // The parent entry's unrooted name identifies the subnet that the address is checked
      // against.
      DHCPSubnet subnet = new DHCPSubnet(mTaskContext, mNS.getUnrootedName(mParentOE));
      subnet.canCreateChild(mAddressNumber.getAddressStringValue());
   }
}
