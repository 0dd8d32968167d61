/*
 * Models a DNIP:Subnet directory object as a set of attribute wrappers bound to this instance, and
 * keeps related objects in step with it. Before creation it requires a subnet address and mask,
 * drops a pool reference whose pool no longer exists, and rejects any address span that overlaps a
 * subnet listed in the Locator object. After creation it registers the subnet in the Locator and
 * creates a "Subnet Server" address range plus IP address configurations for the first and last
 * addresses. On update it moves the subnet between pools and DHCP servers. Helper methods compute
 * the end address, check child ranges and list free address gaps.
 */
package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.AttributeWithOldValue;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPAttributeWithOldValue;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPRefAttribute;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to model DNIP:Subnet class object.
 */
class DHCPSubnet extends DNSDHCPObjectBase
{
   public IPAddress mSubnetAddress;
   public IPAddress mSubnetMask;
   public DNSDHCPTime mLeaseTime;
   public DHCPOptions mConfigOptions;
   public DNSDHCPRefAttribute mZoneReference;
   public DNSDHCPAttribute mDomainName;
   public BootFileParameters mBootParameters;
   public DNSDHCPAttributeWithOldValue mSubnetPoolReference;
   public DNSDHCPAttribute mSubnetType;
   public DNSDHCPAttribute mComment;

   /**
    * Not an attribute of the subnet itself: readAdditional fills it from the server reference of
    * the "Subnet Server" address range child, and createAdditional and updateDependencies write it
    * back there.
    */
   public AttributeWithOldValue mDefaultDHCPServer;

   /**
    * Used by checkAttributesForCreation to open an existing subnet named in the Locator, with the
    * name passed as the second argument. Unlike the other two constructors, it gives the lease
    * time no default value.
    */
   DHCPSubnet(TaskContext tc, String objectClassName) throws DNSDHCPException
   {
      super(tc, objectClassName);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:Subnet", NDSSyntax.SYN_CLASS_NAME);
      mLeaseTime = new DNSDHCPTime(this, "DNIP:Lease Time", NDSSyntax.SYN_INTEGER);
      initAtttributes();
   }

   /**
    * Both name-based constructors seed the lease time with the default "259200", and
    * initAtttributes seeds the subnet type with "0".
    */
   DHCPSubnet(String strName, TaskContext tc) throws DNSDHCPException
   {
      super(strName, tc);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:Subnet");
      mLeaseTime = new DNSDHCPTime(this, "DNIP:Lease Time", NDSSyntax.SYN_INTEGER, "259200");
      initAtttributes();
   }

   DHCPSubnet(String strName, TaskContext tc, boolean read) throws DNSDHCPException
   {
      super(strName, tc, read);
      mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:Subnet");
      mLeaseTime = new DNSDHCPTime(this, "DNIP:Lease Time", NDSSyntax.SYN_INTEGER, "259200");
      initAtttributes();
   }

   /**
    * Called last in each constructor, after super(...) and after the class-name and lease-time
    * attributes exist. It binds every other attribute wrapper to this object and hands the task
    * context to the options wrapper.
    */
   private void initAtttributes()
   {
      mSubnetAddress = new IPAddress(this, "DNIP:Subnet Address", NDSSyntax.SYN_INTEGER);
      mSubnetMask = new IPAddress(this, "DNIP:Subnet Mask", NDSSyntax.SYN_INTEGER);
      mConfigOptions = new DHCPOptions(this, "DNIP:Config Options", NDSSyntax.SYN_OCTET_STRING);
      mZoneReference = new DNSDHCPRefAttribute(this, "DNIP:Zone Reference", NDSSyntax.SYN_DIST_NAME);
      mDomainName = new DNSDHCPAttribute(this, "DNIP:Domain Name", NDSSyntax.SYN_CE_STRING);
      mBootParameters = new BootFileParameters(this, "DNIP:Boot Parameter", NDSSyntax.SYN_OCTET_STRING);
      mSubnetPoolReference = new DNSDHCPAttributeWithOldValue(this, "DNIP:Subnet Pool Reference", NDSSyntax.SYN_DIST_NAME);
      mSubnetType = new DNSDHCPAttribute(this, "DNIP:Subnet Type", NDSSyntax.SYN_INTEGER, "0");
      mComment = new DNSDHCPAttribute(this, "DNIP:Comment", NDSSyntax.SYN_CE_STRING);
      mDefaultDHCPServer = new AttributeWithOldValue();
      mConfigOptions.setTaskContext(mTaskContext);
   }

   // Only org, orgUnit, locality and country are allowed
   protected boolean isContextValid(ObjectEntry oe)
   {
      // compareTo returning 0 means an exact, case-sensitive match with one of the four allowed
      // container type names.
      String parentType = oe.getTypeName();
      if ((0 == parentType.compareTo("Organization")) ||
          (0 == parentType.compareTo("Organizational Unit")) ||
          (0 == parentType.compareTo("Country")) ||
          (0 == parentType.compareTo("Locality")))
      {
         return true;
      }
      return false;
   }

   /**
    * Runs before the object is created and either returns normally or throws. Address and mask are
    * both mandatory because getEndAddress and the overlap test below need both.
    */
   protected void checkAttributesForCreation() throws DNSDHCPException
   {
      if (0 == mSubnetAddress.getVectorValue().size())
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
      }
      if (0 == mSubnetMask.getVectorValue().size())
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
      }
      if (mSubnetPoolReference.getVectorValue().size() > 0)
      {
         String strSubnetPoolRef = (String)mSubnetPoolReference.getVectorValue().elementAt(0);
         try
         {
            // Building the pool wrapper is used only to probe whether the referenced pool exists.
            // The result is never kept.
            DHCPSubnetPool subnetPool = new DHCPSubnetPool(mTaskContext, strSubnetPoolRef);
         }
         catch (DNSDHCPException de)
         {
            // drop the reference if the pool object no longer exists
            if (DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND == de.getExceptionCode())
            {
               // Removing the dangling reference lets creation go ahead without a pool. Other
               // failure codes fall through with the reference left in place.
               String subnetPoolRefs[] = new String[1];
               subnetPoolRefs[0] = strSubnetPoolRef;
               mSubnetPoolReference.deleteStringValues(subnetPoolRefs);
             }
         }
      }

      GlobalObjectManager gOM = new GlobalObjectManager(mTaskContext);
      Locator locator = gOM.getLocatorObject(false);
      locator.mSubnetAttr.markAttributeToBeRead();
      locator.readAttributes();
      Vector references = locator.mSubnetAttr.getVectorValue();
      // The loop stops at the first overlap found. Any exception while opening or reading a listed
      // subnet skips that entry.
      boolean overlappingFound = false;
      // Check with each subnet cn in the locator object
      DHCPSubnet subnet = null;
      long subnetEnd = 0;
      long subnetStart = 0;
      long addr = getAddressValue(mSubnetAddress.getAddressStringValue());
      long addrEnd = getAddressValue(getEndAddress());
      int i =0;
      while (false == overlappingFound && i< references.size())
      {
         try
         {
            String cn = (String)references.elementAt(i);
            subnet = new DHCPSubnet(mTaskContext, cn);
            subnetEnd = getAddressValue(subnet. getEndAddress());
            subnetStart = getAddressValue(subnet.mSubnetAddress.getAddressStringValue());
            // Two ranges overlap exactly when each one starts no later than the other ends. Ranges
            // that share only an edge address also count.
            if ((subnetEnd >= addr) &&
                  (addrEnd >= subnetStart))
            {
               overlappingFound = true;
            }
         }
         catch (Exception Ex)
         {

         }
         i++;
      }

      if (overlappingFound)
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS);
      }

   }

   /**
    * Registers the new subnet's unrooted name in the Locator's subnet list. That list is the one
    * checkAttributesForCreation scans for overlaps.
    */
   protected void add_References() throws DNSDHCPException
   {
      // Add reference in Locator object
      String strDN = mNS.getUnrootedName(mOE);
      GlobalObjectManager gom = new GlobalObjectManager(mTaskContext);
      Locator locator = gom.getLocatorObject();
      // Reading the current values first means addStringValue appends to the existing list, and
      // update then writes back the whole list rather than only the new name.
      locator.mSubnetAttr.markAttributeToBeRead();
      locator.mGroupReference.markAttributeToBeRead();
      locator.readAttributes();
      String strSuperGroup = null;
      Vector values = locator.mGroupReference.getVectorValue();
      if (values.size() > 0)
      {
         strSuperGroup = (String)values.elementAt(0);
      }
      // Set ACL rights for the supergroup, if any
      setACLRights(strSuperGroup);
      locator.mSubnetAttr.addStringValue(strDN);
      locator.update();
   }

   /**
    * Runs after the subnet exists, because its children are created under mStrObjectName. The SAR
    * wrapper is filled first but written only near the end, so that an optional DHCP server
    * reference goes in with the same creation.
    */
   protected void createAdditional() throws DNSDHCPException
   {
      // Create SARs for this subnet
      // Subnet server
      DHCPSubnetAddressRange sar = new DHCPSubnetAddressRange(mStrObjectName, mTaskContext);
      // This default range starts and ends at the subnet address itself. getAllSARs(false) and
      // getAvailableSARSlots exclude it by this cn.
      sar.mCN.addStringValue("Subnet Server");
      String strSubnetAddr = (String)mSubnetAddress.getVectorValue().elementAt(0);
      sar.mStartAddressNumber.addStringValue(strSubnetAddr);
      sar.mEndAddressNumber.addStringValue(strSubnetAddr);
      Vector values = new Vector();
      values.addElement("99");
      sar.mRangeType.setVectorValue(values);

      // Create two IP address cn's for subnet address and subnet end address
      IPAddressConfiguration config = new IPAddressConfiguration(mStrObjectName, mTaskContext);
      String strDottedSubnetAddress = mSubnetAddress.getAddressStringValue();
      config.mCN.addStringValue(strDottedSubnetAddress.replace('.', '_'));
      config.mAddressNumber.setAddressStringValue(strDottedSubnetAddress);
      values = new Vector();
      values.addElement("128");
      config.mAssignmentType.setVectorValue(values);
      config.createInDirectory();

      // The same assignment-type vector is reused for the second configuration.
      config = new IPAddressConfiguration(mStrObjectName, mTaskContext);
      String strEndAddress = getEndAddress();
      config.mCN.addStringValue(strEndAddress.replace('.', '_'));
      config.mAddressNumber.setAddressStringValue(strEndAddress);
      config.mAssignmentType.setVectorValue(values);
      config.createInDirectory();

      String strCurrentObjectName = mNS.getUnrootedName(mOE);
      // add subnet pool reference, if any
      if (mSubnetPoolReference.getVectorValue().size() > 0)
      {
         String strSubnetPoolRef = (String)mSubnetPoolReference.getVectorValue().elementAt(0);
         if (null != strSubnetPoolRef)
         {
            DHCPSubnetPool subnetPool = new DHCPSubnetPool(mTaskContext, strSubnetPoolRef);
            subnetPool.mSubnetAttr.markAttributeToBeRead();
            subnetPool.readAttributes();
            // The pool's subnet list is read first so that the new name is appended to the
            // existing values.
            subnetPool.mSubnetAttr.addStringValue(mStrObjectName);
            subnetPool.update();
         }
      }
      // Add DHCP server reference to the SAR of server, if any
      String strDHCPServer = null;
      // A server reference is written only when the caller set one (isDirty) and its first value
      // is non-null.
      if (true == mDefaultDHCPServer.isDirty())
      {
         if (mDefaultDHCPServer.getVectorValue().size() > 0)
         {
            strDHCPServer = (String)mDefaultDHCPServer.getVectorValue().elementAt(0);
            if (null != strDHCPServer)
            {
               sar.mDHCPServerReference.addStringValue(strDHCPServer);
            }
         }
      }
      sar.createInDirectory();
      // Add referece to the subnet attribute of dhcp server, if any,  and vice-versa
      if (null != strDHCPServer)
      {
         // Builds the full name of the "Subnet Server" range just created: its cn, then this
         // subnet's cn, then the parent container. The server's range list then points at that
         // range.
         String strServerSARCN = (String)mCN.getVectorValue().elementAt(0);
         String strSubnet = mNS.getUnrootedName(mParentOE);
         String strSubnetServerCN = "Subnet Server." + strServerSARCN + "." + strSubnet;
         // Add referece to the subnet attribute of dhcp server
         DHCPServer dhcpServer = new DHCPServer(mTaskContext, strDHCPServer);
         dhcpServer.mSubnetAddressRangeAttr.markAttributeToBeRead();
         dhcpServer.readAttributes();
         dhcpServer.mSubnetAddressRangeAttr.addStringValue(strSubnetServerCN);
         dhcpServer.update();
      }
   }

   /**
    * Pushes changes in the pool reference and the default DHCP server out to the objects that hold
    * back-references to this subnet.
    */
   protected void updateDependencies() throws DNSDHCPException
   {
      // Check for changes in subnet pool reference
      if (mSubnetPoolReference.isDirty())
      {
         // Delete reference, if any, from the old pool
         if (mSubnetPoolReference.getOldVectorValue().size() > 0)
         {
            String strSubnetPoolRef = (String)mSubnetPoolReference.getOldVectorValue().elementAt(0);
            if (null != strSubnetPoolRef)
            {
               DHCPSubnetPool subnetPool = new DHCPSubnetPool(mTaskContext, strSubnetPoolRef);
               subnetPool.mSubnetAttr.markAttributeToBeRead();
               subnetPool.readAttributes();
               String values[] = new String[1];
               values[0] = mStrObjectName;
               subnetPool.mSubnetAttr.deleteStringValues(values);
               subnetPool.update();
            }
         }
         // Add reference, if any, in the new pool
         if (mSubnetPoolReference.getNewVectorValue().size() > 0)
         {
            String strSubnetPoolRef = (String)mSubnetPoolReference.getNewVectorValue().elementAt(0);
            if (null != strSubnetPoolRef)
            {
               DHCPSubnetPool subnetPool = new DHCPSubnetPool(mTaskContext, strSubnetPoolRef);
               subnetPool.mSubnetAttr.markAttributeToBeRead();
               subnetPool.readAttributes();
               subnetPool.mSubnetAttr.addStringValue(mStrObjectName);
               subnetPool.update();
            }
         }
      }

      // Check if there is any change in reference to default dhcp server
      if (true == mDefaultDHCPServer.isDirty())
      {
         // A missing or null reference is normalised to "". This lets the equals tests below treat
         // "no server" as an ordinary value.
         String strOldServer = "";
         String strNewServer = "";
         String strSubnetServerCN = "";

         Vector oldRef = mDefaultDHCPServer.getOldVectorValue();
         if (oldRef.size() > 0)
         {
            String ref = (String)oldRef.elementAt(0);
            if (null != ref)
            {
               strOldServer = ref;
            }
         }

         Vector newRef = mDefaultDHCPServer.getVectorValue();
         if (newRef.size() > 0)
         {
            String ref = (String)newRef.elementAt(0);
            if (null != ref)
            {
               strNewServer = ref;
            }
         }
         // The default range's name is derived from this subnet's name. It must match the name
         // that createAdditional used for the same range.
         strSubnetServerCN = "Subnet Server." + mStrObjectName;
         DHCPSubnetAddressRange sar = new DHCPSubnetAddressRange(mTaskContext, strSubnetServerCN);
         // Example with old server A and new server B: A loses the range name from its list and
         // the range loses A, then B gains the range name and the range gains B. When old equals
         // new, neither branch runs, but the range is still updated and the state is reset.
         if ((false == strOldServer.equals("")) &&
             (false == strOldServer.equals(strNewServer)))
         {
            // delete reference from old server, also in case new server is empty
            DHCPServer dhcpServer = new DHCPServer(mTaskContext, strOldServer);
            dhcpServer.mSubnetAddressRangeAttr.markAttributeToBeRead();
            dhcpServer.readAttributes();
            String strings[] = new String[1];
            strings[0] = strSubnetServerCN;
            dhcpServer.mSubnetAddressRangeAttr.deleteStringValues(strings);
            dhcpServer.update();
            // Remove the old server reference from the SAR
            sar.mDHCPServerReference.markAttributeToBeRead();
            // The range's server list is read before the delete so that the delete works on the
            // stored values.
            sar.readAttributes();
            strings[0] = strOldServer;
            sar.mDHCPServerReference.deleteStringValues(strings);
         }

         if ((false == strNewServer.equals("")) &&
             (false == strNewServer.equals(strOldServer)))
         {
            // add reference in new server, if any
            DHCPServer dhcpServer = new DHCPServer(mTaskContext, strNewServer);
            dhcpServer.mSubnetAddressRangeAttr.markAttributeToBeRead();
            dhcpServer.readAttributes();

            dhcpServer.mSubnetAddressRangeAttr.addStringValue(strSubnetServerCN);
            dhcpServer.update();
            sar.mDHCPServerReference.addStringValue(strNewServer);
         }
         // Update SAR
         sar.update();
         // Clears the dirty state so that a later call does not replay the same server change.
         mDefaultDHCPServer.resetAttributeState();
      }
   }

   /**
    * Returns the last address of the subnet as a dotted string, or null when the address or the
    * mask cannot be obtained. Only attributes that are still empty are marked for reading before
    * readAttributes, so values already set in memory are kept.
    */
   public String getEndAddress()
   {
      String endAddress = null;
      if (0 == mSubnetMask.getVectorValue().size())
      {
         mSubnetMask.markAttributeToBeRead();
      }
      if (0 == mSubnetAddress.getVectorValue().size())
      {
         mSubnetAddress.markAttributeToBeRead();
      }
      readAttributes();
      if ((mSubnetMask.getVectorValue().size() > 0) &&
          (mSubnetAddress.getVectorValue().size() > 0))
      {
         IPAddressTranslator translator = new IPAddressTranslator();
         String strMask = mSubnetMask.getAddressStringValue();
         strMask = translator.convertFromIPFormat(strMask);
         long maskVal = 0;
         maskVal = Long.parseLong(strMask);
         long current= 0;
         String strCurrent = mSubnetAddress.getAddressStringValue();
         strCurrent = translator.convertFromIPFormat(strCurrent);
         current = Long.parseLong(strCurrent);
         int val = (int) (current| (~maskVal));
         endAddress = translator.convertToIPFormatHex(Integer.toHexString(val));
      }
      return endAddress;
   }

   // addr is the value returned from the getAddressValue function
   // insert the SAR in the proper position
   private void insertSARAtProperIndex(Vector sars, DHCPSubnetAddressRange subnetAddressRange, Vector addrRanges)
   {
      long addr = getAddressValue(subnetAddressRange.mStartAddressNumber.getAddressStringValue());
      if (addr < 0)
      {
        addr = (addr << 32) >>> 32;
      }
      // The value and the SAR are inserted at the same position, so addrRanges and sars stay
      // parallel lists. getIndex supplies that position.
      int pos = getIndex(addrRanges, addr);
      addrRanges.insertElementAt(new Long(addr), pos);
      sars.insertElementAt(subnetAddressRange, pos);
   }

   // Gets all the subnet address range objects under this subnet,
   // sorted by start address
   private Vector getAllSARs(boolean includeSubnet) throws DNSDHCPException
   {
      Vector classnames = new Vector();
      Vector classvalues = new Vector();
      classnames.addElement("Object Class");
      classvalues.addElement("DNIP:Subnet Address Range");
      Vector cns = getChildren(classnames, classvalues);
      Vector sars = new Vector();
      DHCPSubnetAddressRange sar = null;
      String cn = null;
      Vector addrRanges = new Vector();
      // sort all the sars based on their address value : ascending
      for (int i = 0; i < cns.size(); i++)
      {
         cn = (String)cns.elementAt(i);
         sar = new DHCPSubnetAddressRange(mTaskContext, cn);
         if (false == includeSubnet)
         {
            sar.mCN.markAttributeToBeRead();
            sar.mStartAddressNumber.markAttributeToBeRead();
            sar.readAttributes();
            String strSARCN = (String)sar.mCN.getVectorValue().elementAt(0);
            if (false == strSARCN.equals("Subnet Server"))
            {
               insertSARAtProperIndex(sars, sar, addrRanges);
            }
         }
         else
         {
            sar.mStartAddressNumber.markAttributeToBeRead();
            sar.readAttributes();
            insertSARAtProperIndex(sars, sar, addrRanges);
         }
      }
      return sars;
   }

   // Gets all the sars with increasing order of start address; includes the default SAR also
   public Vector getAllSubnetAddressRangesIncludingDefault() throws DNSDHCPException
   {
      return getAllSARs(true);
   }

   // returns all SARs excluding default sar
   public Vector getAllSubnetAddressRanges() throws DNSDHCPException
   {
      return getAllSARs(false);
   }

   // get all the ip address configuration children, except those with assignment type 256
   public Vector getAllIPAddresses() throws DNSDHCPException
   {
      Vector classnames = new Vector();
      Vector classvalues = new Vector();
      classnames.addElement("Object Class");
      classvalues.addElement("DNIP:IP Address Configuration");
      Vector cns = getChildren(classnames, classvalues);
      Vector ips = new Vector();
      IPAddressConfiguration ip = null;
      String strCn = null;
      for (int i = 0; i < cns.size(); i++)
      {
         strCn = (String)cns.elementAt(i);
         ip = new IPAddressConfiguration(mTaskContext, strCn);
         ip.mAssignmentType.markAttributeToBeRead();
         ip.readAttributes();
         // subnet dhcp does not show assignment type = 256
         Vector values = ip.mAssignmentType.getVectorValue();
         if ((values.size() > 0) &&
             (! ((String)values.elementAt(0)).equals("256")))
         {
            ips.addElement(ip);
         }
      }
      return ips;
   }

   private long getAddressValue(String strAddr)
   {
      IPAddressTranslator translator = new IPAddressTranslator();
      String str = translator.convertFromIPFormat(strAddr);
      long result = Long.parseLong(str);
      result = (result << 32) >>> 32;
      return result;
   }

   void canCreateChild(String addr) throws DNSDHCPException
   {
      long addrVal = getAddressValue(addr);
      String endAddrStr = getEndAddress();
      long endAddr = getAddressValue(endAddrStr);

      // The address should be in the address range of the subnet
      if ((addrVal < getAddressValue(mSubnetAddress.getAddressStringValue())) ||
          (addrVal > endAddr))
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET);
      }
      // else return; need not check for overlapping
   }

   /**
    * Checks a proposed child range in three steps: it must be ordered, it must lie within the
    * subnet, and it must not overlap any existing non-default range.
    */
   void canCreateChild(String startAddr, String endAddr) throws DNSDHCPException
   {
      long startVal = getAddressValue(startAddr);
      long endVal = getAddressValue(endAddr);

      if (startVal > endVal)
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_IPADDRESS_RANGE);
      }
      String endSubnetAddress = getEndAddress();
      long endVal_Subnet = getAddressValue(endSubnetAddress);
      // The whole range should be in the address range of the subnet
      if ((startVal < getAddressValue(mSubnetAddress.getAddressStringValue())) ||
          (endVal > endVal_Subnet))
      {
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_IPADDRESS_OUT_OF_SUBNET);
      }
      String strSARStart = null;
      String strSAREnd = null;
      long start = 0;
      long end = 0;
      // The "Subnet Server" range is excluded, so a new range may include the subnet address that
      // the default range covers.
      Vector sars = getAllSubnetAddressRanges();
      DHCPSubnetAddressRange subnetAddressRange = null;
      // Check for overlapping ranges here
      for (int i = 0; i < sars.size(); i++)
      {
         subnetAddressRange = (DHCPSubnetAddressRange)sars.elementAt(i);
         // The end address is marked for reading here because getAllSARs read only the start
         // address.
         subnetAddressRange.mStartAddressNumber.markAttributeToBeRead();
         subnetAddressRange.mEndAddressNumber.markAttributeToBeRead();
         subnetAddressRange.readAttributes();
         strSARStart = subnetAddressRange.mStartAddressNumber.getAddressStringValue();
         strSAREnd = subnetAddressRange.mEndAddressNumber.getAddressStringValue();
         start = getAddressValue(strSARStart);
         end = getAddressValue(strSAREnd);
         if (startVal <= end)
         {
           if (endVal >= start)
           {
              throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_OVERLAPPING_IPADDRESS);
           }
         }
      }
      // else return
   }

   /**
    * Loads the default server only on a full read or when it was marked, by reading the server
    * reference of this subnet's "Subnet Server" range.
    */
   protected void readAdditional(boolean readAll) throws DNSDHCPException
   {
      if (readAll || mDefaultDHCPServer.isMarkedToBeRead())
      {
         DHCPSubnetAddressRange subnetAddressRange = new DHCPSubnetAddressRange(mTaskContext,
                 "Subnet Server." + mStrObjectName);
         subnetAddressRange.mDHCPServerReference.markAttributeToBeRead();
         subnetAddressRange.readAttributes();
         Vector tempVector = subnetAddressRange.mDHCPServerReference.getVectorValue();
         mDefaultDHCPServer.setValue(tempVector);
      }
   }

   /**
    * Queries the directory directly through mNS rather than through the object wrappers. It
    * returns the names of IP address configuration children, ordered by the positions getIndex
    * gives for their unsigned address values.
    */
   public Vector getAllIPAddressCNs() throws DNSDHCPException
   {
      Vector cns = new Vector();
      String[] filterTypes = new String[1];
      filterTypes[0] = "DNIP:IP Address Configuration";
      ResultModifierFilterEntry rmfEntry = new ResultModifierFilterEntry("*", filterTypes);
      ResultModifier rm = new ResultModifier("descriptiveName",
                                             0,
                                             0,
                                             rmfEntry, false);

      try
      {
         ObjectEntryEnumeration oee = mNS.getChildren(mOE, rm);
         ObjectEntry child = null;
         ObjectAttribute oa = null;
         Enumeration vcs = null;
         ValueComponent vc = null;
         Vector values = new Vector();
         long value;
         int position;
         String strValue = null;

         while (oee.hasMoreElements())
         {
            child = (ObjectEntry)oee.nextElement();
            // Skip entries whose assignment type is 256; the rest are sorted by address value
            oa = mNS.getDetails(child).getAttribute("DNIP:Assignment Type");
            if (null == oa)
            {
              continue;
            }
            vcs = oa.getValueComponents();
            if ((null != vcs) && (vcs.hasMoreElements()))
            {
               vc = (ValueComponent)vcs.nextElement();
               strValue = vc.toString();
               if (strValue.equals("256"))
               {
                  continue;
               }
            }
            // Consider only those cn's whose some value has been set by the user
            oa = mNS.getDetails(child).getAttribute("DNIP:Address Number");
            if (null == oa)
            {
               continue;
            }
            vcs = oa.getValueComponents();
            // A child whose address attribute has no values is left out of the result.
            if ((null != vcs) && (vcs.hasMoreElements()))
            {
               vc = (ValueComponent)vcs.nextElement();
               strValue = vc.toString();
               value = Long.parseLong(strValue);
               // The stored address number may be signed, so it is normalised to unsigned before
               // positioning, in the same way as in getAddressValue.
               value = (value << 32) >>> 32;
               position = getIndex(values, value);
               values.insertElementAt(new Long(value), position);
               cns.insertElementAt(child.getName(), position);
            }
         }
      }
      catch (SPIException ex)
      {
         // Any directory failure is reported as the generic SPI error code after the stack trace
         // is printed.
         ex.printStackTrace();
         throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
      }

      return cns;
   }

   public Vector getAvailableSARSlots() throws DNSDHCPException
   {
      IPAddressTranslator translator = new IPAddressTranslator();

      Vector sars = getAllSARs(false);
      Vector addressSlots = new Vector();
      DHCPSubnetAddressRange subnetAddressRange = null;
      String strEndSlot = getEndAddress();
      String strNextSlot = mSubnetAddress.getAddressStringValue();
      String strPreviousSlot = null;
      if (sars.size() > 0)
      {
         subnetAddressRange = (DHCPSubnetAddressRange)sars.elementAt(0);
         subnetAddressRange.mStartAddressNumber.markAttributeToBeRead();
         subnetAddressRange.mEndAddressNumber.markAttributeToBeRead();
         subnetAddressRange.readAttributes();
         String strStart = subnetAddressRange.mStartAddressNumber.getAddressStringValue();
         String strEnd  = subnetAddressRange.mEndAddressNumber.getAddressStringValue();
         strPreviousSlot = strEnd;
         // The leading gap exists only when the first range does not begin at the subnet address.
         // Its end is one below that range's start.
         if (false == strStart.equals(strNextSlot))
         {
            // free slot from the subnet address up to just before the first SAR
            addressSlots.addElement(strNextSlot);
            int subtract = (int) Long.parseLong(translator.convertFromIPFormat(strStart));
            --subtract;
            addressSlots.addElement(translator.convertToIPFormat(String.valueOf(subtract)));
         }
      }
      else
      {
         // With no ranges, the whole subnet, from its address to its end address, is a single free
         // slot.
         addressSlots.addElement(strNextSlot);
         addressSlots.addElement(strEndSlot);
      }
      int i = 1;
      int add;
      while (i < sars.size())
      {
         subnetAddressRange = (DHCPSubnetAddressRange)sars.elementAt(i);
         subnetAddressRange.mStartAddressNumber.markAttributeToBeRead();
         subnetAddressRange.mEndAddressNumber.markAttributeToBeRead();
         subnetAddressRange.readAttributes();

         strNextSlot = subnetAddressRange.mStartAddressNumber.getAddressStringValue();

         // The gap between two neighbours runs from one past the previous end to one below the
         // next start. Adjacent ranges such as 20 and 21 make sub smaller than add, so no pair is
         // added.
         add = (int) Long.parseLong(translator.convertFromIPFormat(strPreviousSlot));
         ++add;
         int sub = (int) Long.parseLong(translator.convertFromIPFormat(strNextSlot));
         --sub;
         if (sub >= add)
         {
            addressSlots.addElement(translator.convertToIPFormat(String.valueOf(add)));
            addressSlots.addElement(translator.convertToIPFormat(String.valueOf(sub)));
         }
         strPreviousSlot = subnetAddressRange.mEndAddressNumber.getAddressStringValue();
         ++i;
      }
      // strPreviousSlot is null only when there are no ranges, and that case was already covered
      // above. A trailing gap is added when the last range stops short of the subnet end.
      if ((null != strPreviousSlot) &&
          (false == strEndSlot.equals(strPreviousSlot)))
      {
         int start = (int) Long.parseLong(translator.convertFromIPFormat(strPreviousSlot));
         // The increment is done in a long after the int parse.
         long startLong = start + 1;
         String strStart = String.valueOf(startLong);
         addressSlots.addElement(translator.convertToIPFormat(strStart));
         addressSlots.addElement(strEndSlot);
      }
      return addressSlots;
   }

   /**
    * With a non-empty server list and clearDHCPServer false, every non-default range whose first
    * range-type value is 1 or 3 gets its server reference replaced by vec, and each is written at
    * once. Clearing with an empty list throws as soon as such a range is found. Every other
    * combination of the two arguments does nothing.
    */
   public void updateAddressRange(Vector vec, boolean clearDHCPServer) throws DNSDHCPException
   {
      // For each SAR of dynamic and dhcpandbootp types update the server ref
      // with the given dhcpservers vector vec
      Vector sars = getAllSubnetAddressRanges();
      DHCPSubnetAddressRange sar;
      int noOfSARs = 0;
      int dynamicRangeType = 1;
      int dhcpBootpRangeType = 3;
      noOfSARs = sars.size();

      if (vec.isEmpty() == false && clearDHCPServer == false)
      {
         if (sars.isEmpty() == false)
         {
            for (int index = 0; index < noOfSARs; index++)
            {
               sar = (DHCPSubnetAddressRange) sars.elementAt(index);
               int type;
               sar.readAllAttributes();
               // Only the first range-type value is parsed, so each range is expected to hold at
               // least one numeric type value.
               type = Integer.parseInt((String) sar.mRangeType.getVectorValue().elementAt(0));
               if ((type == dynamicRangeType) || (type == dhcpBootpRangeType))
               {
                  sar.mDHCPServerReference.setVectorValue(vec);
                  sar.update();
               }
            }
         }
      }
      else if (clearDHCPServer == true && vec.isEmpty() == true)
      {
         for (int index = 0; index < noOfSARs; index++)
         {
            sar = (DHCPSubnetAddressRange) sars.elementAt(index);
            sar.readAllAttributes();
            int type = Integer.parseInt((String) sar.mRangeType.getVectorValue().elementAt(0));
            if ((type == dynamicRangeType) || (type == dhcpBootpRangeType))
            {
               // Refuses to leave any range of type 1 or 3 without a DHCP server. No change is
               // written before the throw.
               throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DNSDHCPSERVER_REF);
            } //type
         } //index
      } // end if cleardhcpserver == true
   }
} // end of DHCPSubnet class
