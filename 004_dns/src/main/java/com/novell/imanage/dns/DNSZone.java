package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPAttributeWithOldValue;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.IPAddressValidator;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

class DNSZone extends DNSDHCPObjectBase
{

  /* SOA zone attributes */
  public DNSDHCPAttribute mSOASerial;
  public DNSDHCPAttribute mSOARefresh;
  public DNSDHCPAttribute mSOARetry;
  public DNSDHCPAttribute mSOAExpire;
  public DNSDHCPAttribute mSOAMinimum;
  public DNSDHCPAttribute mSecondaryZone;

  /* read-only or derived attributes */
  public DNSDHCPAttribute  mZoneDomainName;
  public DNSDHCPAttribute  mSOAAdminMailbox;
  public DNSDHCPAttribute  mSOAZoneMaster;
  public DNSDHCPAttribute  mZoneOptions;
  public DNSDHCPAttribute  mJournalLog;
  public DNSDHCPAttribute  mZoneCategory;
  /**
   * These keep old and new values; updateDependencies uses the old/new pair of mZoneServers to
   * find added and removed servers.
   */
  public DNSDHCPAttributeWithOldValue  mZoneServers;
  public DNSDHCPAttributeWithOldValue  mDesignatedServer;
  public DNSDHCPAttribute  mZoneType;
  public MasterServerIPAddress  mMasterServerIPAddr;
  /**
   * Only these three zone type values pass checkAttributesForCreation.
   */
  protected static final String mStrNormalZoneType = "0";
  protected static final String mStrReverseZoneType = "4";
  protected static final String mStrIPv6ZoneType = "6";
  /**
   * Searched as written and then fully lower-cased.
   */
  protected static final String mStrArpa = "IN-ADDR_ARPA";
  public DNSZoneOutFilter  mZoneOutFilter;
  public DNSDHCPAttribute  mRRCount;
  public DNSDHCPAttribute  mDescription;
  protected Locator mObjLocator = null;
  public DNSDHCPAttribute mDNSKeyList;
  public DNSDHCPAttribute mQueryFilter;
  public DNSDHCPAttribute mAllowUpdate;
  public DNSDHCPAttribute mUpdatePolicy;
  public ServerIPAddresses mAlsoNotify;
  public FWDList mFwdList;
  public DNSAdditionalOptions mDNSAdditionalOptions;
  public boolean secToPrim = false;

  /** Creates new DNSZone */
  public DNSZone( TaskContext tcon, String objectName)
    throws DNSDHCPException
  {
    // This constructor gives no defaults, so every attribute starts empty.
    super( tcon, objectName);
    mObjectClassName  =
       new DNSDHCPAttribute(this, "Object Class", "DNIP:DNS Zone", NDSSyntax.SYN_CLASS_NAME);
      /* attributes without default values */
     mSOASerial =
       new  DNSDHCPAttribute(this, "DNIP:SOA Serial", NDSSyntax.SYN_INTEGER);
    mSOARefresh =
       new  DNSDHCPAttribute(this, "DNIP:SOA Refresh", NDSSyntax.SYN_INTEGER);
    mSOARetry =
       new  DNSDHCPAttribute(this, "DNIP:SOA Retry", NDSSyntax.SYN_INTEGER);
    mSOAExpire =
       new  DNSDHCPAttribute(this, "DNIP:SOA Expire", NDSSyntax.SYN_INTEGER);
    mSOAMinimum =
       new  DNSDHCPAttribute(this, "DNIP:SOA Minimum", NDSSyntax.SYN_INTEGER);
    mSecondaryZone =
       new  DNSDHCPAttribute(this, "DNIP:Secondary Zone", NDSSyntax.SYN_BOOLEAN);
    mZoneType =
       new  DNSDHCPAttribute(this, "DNIP:Zone Type", NDSSyntax.SYN_INTEGER);

    initAtttributes();
  }

  /* Create new DNSZone object
   * input: zoneName: zone object name
   *        TaskContext: task context
   * returns: the newly created object
   */
  public DNSZone(final String strZoneName, TaskContext tcon )
    throws DNSDHCPException
  {
    super( strZoneName, tcon );
     mObjectClassName  =
       new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS Zone");

    /* attributes with default values */
    mSOASerial =
      new  DNSDHCPAttribute(this, "DNIP:SOA Serial", NDSSyntax.SYN_INTEGER);
    // Default timers in seconds: refresh 10800 (3 h), retry 3600 (1 h), expire 604800 (7 d),
    // minimum 86400 (1 d).
    mSOARefresh =
      new  DNSDHCPAttribute(this, "DNIP:SOA Refresh", NDSSyntax.SYN_INTEGER, "10800");
    mSOARetry =
      new  DNSDHCPAttribute(this, "DNIP:SOA Retry", NDSSyntax.SYN_INTEGER, "3600");
    mSOAExpire =
      new  DNSDHCPAttribute(this, "DNIP:SOA Expire", NDSSyntax.SYN_INTEGER, "604800");
    mSOAMinimum =
      new  DNSDHCPAttribute(this, "DNIP:SOA Minimum", NDSSyntax.SYN_INTEGER, "86400");
    mSecondaryZone =
      new  DNSDHCPAttribute(this, "DNIP:Secondary Zone", NDSSyntax.SYN_BOOLEAN, "false");
    // Zone type "0" is mStrNormalZoneType.
    mZoneType =
      new  DNSDHCPAttribute(this, "DNIP:Zone Type", NDSSyntax.SYN_INTEGER, "0");

    /* initialize other attributes */

    initAtttributes();
       
  }

  private void initAtttributes()
  {
    /* readonly or derived attributes */
    mZoneDomainName =
      new  DNSDHCPAttribute(this, "DNIP:Zone Domain Name", NDSSyntax.SYN_CI_STRING);
    mSOAAdminMailbox =
      new  DNSDHCPAttribute(this, "DNIP:SOA Admin Mailbox", NDSSyntax.SYN_CI_STRING);
    mSOAZoneMaster =
      new  DNSDHCPAttribute(this, "DNIP:SOA Zone Master", NDSSyntax.SYN_CI_STRING);
    mZoneOptions =
      new  DNSDHCPAttribute(this,"DNIP:Zone Options", NDSSyntax.SYN_INTEGER);
    mZoneServers =
       new  DNSDHCPAttributeWithOldValue(this, "DNIP:Zone Servers", NDSSyntax.SYN_DIST_NAME);
    mDesignatedServer =
       new  DNSDHCPAttributeWithOldValue(this, "DNIP:Designated Server", NDSSyntax.SYN_DIST_NAME);
    mMasterServerIPAddr =
      new  MasterServerIPAddress(this, "DNIP:Master Server IP Addr", NDSSyntax.SYN_OCTET_STRING);
    mZoneOutFilter  =
      new  DNSZoneOutFilter(this, "DNIP:Zone Out Filter", NDSSyntax.SYN_CI_STRING);
    mRRCount =
      new  DNSDHCPAttribute(this, "DNIP:RR Count", NDSSyntax.SYN_INTEGER);
    mDescription =
      new  DNSDHCPAttribute(this, "Description", NDSSyntax.SYN_CI_STRING);
    mDNSKeyList =
       new DNSDHCPAttribute(this, "dnipDNSKeyList", NDSSyntax.SYN_DIST_NAME);
    mQueryFilter =
       new DNSDHCPAttribute(this, "dnipQueryFilter", NDSSyntax.SYN_CI_STRING);
    mAllowUpdate = new DNSDHCPAttribute(this, "dnipUpdateFilter", NDSSyntax.SYN_CI_STRING);
    mUpdatePolicy = new DNSDHCPAttribute(this, "dnipUpdatePolicy", NDSSyntax.SYN_CI_STRING);
    mAlsoNotify = new ServerIPAddresses(this, "dnipAlsoNotify", NDSSyntax.SYN_OCTET_STRING);
    mJournalLog = new ServerIPAddresses(this, "dnipJournalLog", NDSSyntax.SYN_OCTET_STRING);
    mFwdList  = new FWDList(this, "DNIP:Fwd List", NDSSyntax.SYN_OCTET_STRING);
    mDNSAdditionalOptions = new DNSAdditionalOptions( this, "dnipAdditionalOptions",
                                  NDSSyntax.SYN_CI_STRING);

    // The additional options get the task context held by this object, which must be set before
    // initAtttributes runs.
    mDNSAdditionalOptions.setTaskContext( this.mTaskContext);

    mZoneCategory = new DNSDHCPAttribute(this, "dnipZoneCategory", NDSSyntax.SYN_INTEGER);

  }

  /* Validate zone naming context
  * Input: ObjectEntry containing the context
   */
   protected boolean isContextValid(ObjectEntry oeContext)
  {
    String strClassName = oeContext.getTypeName();

    /* allowed naming contexts are
     * Organization 
     * Organizational unit
     * country
     * locality
     * domain
     */

    if (( 0 == strClassName.compareTo("Organization")) ||
        ( 0 == strClassName.compareTo("Organizational Unit")) ||
        ( 0 == strClassName.compareTo("Country")) ||
        ( 0 == strClassName.compareTo("Locality")) ||
       ( 0 == strClassName.compareTo("domain"))) 
      return true;
    else
      return false;
  }

  /**
   * Each mandatory attribute must hold at least one value, or creation fails with 11. The zone
   * type is not required.
   */
  protected void checkAttributesForCreation() throws DNSDHCPException
  {
    /* check if the mandatory attributes are set */
    if(0 == mSOASerial.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSOARefresh.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSOARetry.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSOAExpire.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSOAMinimum.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSecondaryZone.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mZoneDomainName.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSOAAdminMailbox.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    if(0 == mSOAZoneMaster.getVectorValue().size()){
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
    }
    /* Check if name is the only FDN */
    /* get all the zones */
    // retrieve the locator information
    String strRelativeObjectDN = (String)mCN.getVectorValue().elementAt(0);
    // This is the only place mObjLocator is set, so add_References depends on this method running
    // first on the same object.
    mObjLocator = (new GlobalObjectManager(mTaskContext)).getLocatorObject(false);
    mObjLocator.mDNSZones.markAttributeToBeRead();
    mObjLocator.readAttributes();
    Vector vZones = mObjLocator.mDNSZones.getVectorValue();
    String strFirstTierDN = null;
    String strZone = null;
    int ii = 0;
    boolean boundfound = false;
    StringTokenizer stIter = null;
    /* check if unique */

    while(!boundfound && ii < vZones.size()){

      strZone = (String) vZones.elementAt(ii);
      stIter = new StringTokenizer(strZone, ".");

      if(stIter.countTokens() > 0 ){
        strFirstTierDN = stIter.nextToken();
      }
      else{
        // A zone string made only of dots, or an empty one, yields no tokens and is compared
        // whole.
        strFirstTierDN = strZone;
      }

      if(strRelativeObjectDN.equals(strFirstTierDN)){
        boundfound = true;
      }
      ii = ii + 1;
    }

    if(boundfound){
        throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DUPLICATE_ZONE_NAME);
    }

    //check whether the zone type value is correct.
    Vector zoneTypeValue = mZoneType.getVectorValue();

    // With no zone type value at all the type check is skipped; a null value fails with 73.
    if (zoneTypeValue.size() > 0) {
        String zoneType = (String) zoneTypeValue.elementAt(0);
        if (null == zoneType) {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_ZONE_TYPE);
        } else if ( !zoneType.equals(mStrNormalZoneType) && !zoneType.equals(mStrReverseZoneType) &&
              !zoneType.equals(mStrIPv6ZoneType)) {
          throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_ZONE_TYPE);
        } else if (zoneType.equals(mStrReverseZoneType) ) {
              String strRDN = (String) mCN.getVectorValue().elementAt(0);
              int nPos = strRDN.indexOf(mStrArpa); //"IN-ADDR_ARPA"
              if (nPos == -1) {
                nPos = strRDN.indexOf(mStrArpa.toLowerCase()); //"in-addr_arpa"
              }
              // The marker must sit at index 2 or later so that at least one character and a
              // separator come before it. A mixed-case marker is found by neither search, leaves
              // nPos at -1 and is rejected here too.
              if (nPos < 2)
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_REVERSE_ZONE_NAME_INVALID_IPADDRESS);

                //append 0 for filling the RDN in IPv4 dot notation, it requires four octets for each A record
              StringBuffer IPAddressInResourceRecord =
                      new StringBuffer(strRDN.substring(0, nPos-1).replace('_', '.'));
              StringTokenizer tknz = new StringTokenizer(IPAddressInResourceRecord.toString(), ".");
              int partNum = tknz.countTokens();
              while ( partNum < 4) {
                IPAddressInResourceRecord.append(".");
                IPAddressInResourceRecord.append("0");
                partNum++;
              }

              // verfiy that the strRDN is a valid IP address
              if (!IPAddressValidator.isValidIPAddress(IPAddressInResourceRecord.toString())) {
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_REVERSE_ZONE_NAME_INVALID_IPADDRESS);
              }
        }
      }
  }

  protected void add_References() throws DNSDHCPException
  {
    //get the distinguished name
    String strFDN = mNS.getUnrootedName(mOE);
    try {

      /* read the group reference */
      /* read the attributs of the group reference */
      mObjLocator.mGroupReference.markAttributeToBeRead();
      mObjLocator.readAttributes();
      Vector vGroup = null;
      String strGroup = null;

      vGroup = mObjLocator.mGroupReference.getVectorValue();

      if(vGroup.size() > 0){
        strGroup = (String) vGroup.elementAt(0);
      }

      // set up the ACL, copy LocatorObject atribute value
      setACLRights( strGroup);

      /* add the new zone to the locator object's list of zones */
      mObjLocator.mDNSZones.addStringValue(strFDN);
      // The locator is written before the server and the record set. A failure after this point
      // leaves the zone listed in the locator.
      mObjLocator.update();

      /* get the server where this zone is served and add this
       * this zone to its list of zones.
       */
      String strServerDN = "";

      if (mDesignatedServer.getVectorValue().size() > 0) {
        String strDesignatedDN = (String) mDesignatedServer.getVectorValue().elementAt(0);
        if (null != strDesignatedDN) {
          DNSServer servObj = new DNSServer(mTaskContext, strDesignatedDN);
          servObj.mZoneList.markAttributeToBeRead();
          servObj.mServerDNSNames.markAttributeToBeRead();
          servObj.readAttributes();
          // The server's list gets mStrObjectName, while the locator list gets the unrooted name
          // strFDN.
          servObj.mZoneList.addStringValue(mStrObjectName);
          servObj.update();

          // The first DNS name of the designated server becomes the record target. Without one,
          // the SOA zone master is used instead.
          if (servObj.mServerDNSNames.getVectorValue().size() > 0)
            strServerDN = (String) servObj.mServerDNSNames.getVectorValue().elementAt(0);
        }
      }


      //create the zone origin RRSet with a record naming the zone server
      /* Contruct the FQDN of the RRSet DN to create */
      DNSRRSet rrsObj = new DNSRRSet(strFDN, mTaskContext);
      // Relies on checkAttributesForCreation having required a domain name and a zone master.
      String strDomainName = (String)mZoneDomainName.getVectorValue().elementAt(0);
      String strCN = "@";//domain name

      rrsObj.mCN.addStringValue(strCN);
      rrsObj.mDNSDomainName.addStringValue(strDomainName);

      //populate the values of the resource record
      Vector vRRs = new Vector();
      // Records are built as [type, comment, data]; type 2 is the DNS NS record type.
      String RRType = "2";
      String comment = "";

      vRRs.addElement(RRType);
      vRRs.addElement(comment);

      if (!strServerDN.equals(""))
        vRRs.addElement(strServerDN);
      else {
        String strZoneServer = (String)mSOAZoneMaster.getVectorValue().elementAt(0);
        vRRs.addElement(strZoneServer);
      }

      rrsObj.mRRs.addValue(vRRs);
      rrsObj.createInDirectory();
    }
    catch (DNSDHCPException ex) {
      ex.printStackTrace();
      // Any failure here is printed and replaced by code 5, so the original code is lost to the
      // caller.
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ADDREFERENCE_FAILED);
    }
  }

  protected void updateDependencies() throws DNSDHCPException{
    boolean bGenerateNewRRSet = false;

    //check if the primary designated server is modified and can be read
    if (mDesignatedServer.isDirty()) {
      Vector vNewServer = mDesignatedServer.getVectorValue();
      if (!vNewServer.isEmpty()) {
        try {
          DNSServer newDesignatedServer = new DNSServer(mTaskContext, (String) vNewServer.elementAt(0));
          newDesignatedServer.mServerDNSNames.markAttributeToBeRead();
          newDesignatedServer.readAttributes();
          bGenerateNewRRSet = true;
        } catch (DNSDHCPException ex){
        }
      }

    }

    if (mZoneServers.isDirty()) {
      /* Contruct the FQDN of the RRSet DN to create */
      String strRRSetName = new String(new StringBuffer("@.").append(mStrObjectName).toString());
      DNSRRSet rrsObj;
      try {
        // Opens the zone's "@" record set. If it cannot be opened, it is created and then
        // reopened, so mRRs is read back from the directory.
        rrsObj = new DNSRRSet( mTaskContext, strRRSetName, false);
      } catch (DNSDHCPException e) {
        //if no RRSet come into being, creat it
        rrsObj = new DNSRRSet(mStrObjectName , mTaskContext);
        String strDomainName = (String)mZoneDomainName.getVectorValue().elementAt(0);
        String strCN = "@";//domain name

        rrsObj.mCN.addStringValue(strCN);
        rrsObj.mDNSDomainName.addStringValue(strDomainName);

        rrsObj.createInDirectory();
        rrsObj = new DNSRRSet(mTaskContext, strRRSetName, false);
      }
      rrsObj.mRRs.markAttributeToBeRead();
      rrsObj.readAttributes();

      Vector vOldZoneServers = mZoneServers.getOldVectorValue();
      Vector vNewZoneServers = mZoneServers.getNewVectorValue();

      int ii = 0;
      DNSServer servObj = null;
      /* figure the removed and the added servers */
      Vector vRemovedServers = new Vector();
      // Old minus new gives the removed servers and new minus old gives the added ones. Servers in
      // both lists are left untouched.
      for(ii = 0; ii < vOldZoneServers.size(); ii++){
        if(!vNewZoneServers.contains(vOldZoneServers.elementAt(ii))){
          vRemovedServers.addElement(vOldZoneServers.elementAt(ii));
        }
      }

     Vector vAddedServers = new Vector();
     for(ii = 0; ii < vNewZoneServers.size(); ii++){
        if(!vOldZoneServers.contains(vNewZoneServers.elementAt(ii))){
          vAddedServers.addElement(vNewZoneServers.elementAt(ii));
        }
      }

      String strServerName = null;
      /* remove the zone from the removed dns servers */
      for(ii = 0; ii < vRemovedServers.size(); ii++){
        // A failure for one server is swallowed and only that server is skipped; the loop goes on
        // with the rest.
        try{
          strServerName = (String) vRemovedServers.elementAt(ii);
          servObj = new DNSServer(mTaskContext, strServerName);

          servObj.mZoneList.markAttributeToBeRead();
          servObj.mServerDNSNames.markAttributeToBeRead();
          servObj.readAttributes();

          //remove the partner server record from the RRSet
          Vector vRecord = new Vector();
          String  RRPartnerServer = "2";
          String  comment = "0";
          vRecord.addElement(RRPartnerServer);
          vRecord.addElement(comment);

          Vector vDNSNames = servObj.mServerDNSNames.getVectorValue();
          String strDNSRecord = null;
          // A server with no DNS names still has the zone taken off its list, but no record is
          // changed for it.
          if (!vDNSNames.isEmpty()) {
            strDNSRecord = (String)vDNSNames.elementAt(0);
            vRecord.addElement(strDNSRecord);
            rrsObj.mRRs.deleteValue(vRecord);
            bGenerateNewRRSet = true;
          }

          String[] strzoneArray = new String[] { mStrObjectName };
          servObj.mZoneList.deleteStringValues(strzoneArray);
          servObj.update();
        } catch(DNSDHCPException dhcpEx){

        }
      }
      /* add the new dns servers to the zone */
      for(ii = 0; ii < vAddedServers.size(); ii++){
        try{
          strServerName = (String) vAddedServers.elementAt(ii);
          servObj = new DNSServer(mTaskContext, strServerName);
          servObj.mServerDNSNames.markAttributeToBeRead();
          servObj.readAttributes();

          Vector vDNSNames = servObj.mServerDNSNames.getVectorValue();
          String strDNSRecord = null;

          Vector vRtRecord = new Vector();
          String comment = "";
          String RRType = "2";
          vRtRecord.addElement(RRType);
          vRtRecord.addElement(comment);

          if (!vDNSNames.isEmpty()) {
            strDNSRecord = (String)vDNSNames.elementAt(0);
            vRtRecord.addElement(strDNSRecord);
            rrsObj.mRRs.addValue(vRtRecord); //add the DNSRecord object to the RRSeta
            bGenerateNewRRSet = true;
          }

          servObj.mZoneList.addStringValue(mStrObjectName);
          servObj.update();
        } catch(DNSDHCPException dhcpEx){

        }
      }
      /*
       * If no record was changed or the zone is a secondary zone, do not update
       * the RRSet. Otherwise update the RRSet and store the SOA serial number,
       * reset to 0 when it exceeds 32 bits.
       */
      String secAttVal = (String)mSecondaryZone.getVectorValue().elementAt(0);
      // The RRSet is written only if a record changed and the secondary flag is exactly the string
      // "false". The flag is read with elementAt(0), so it must hold a value.
      if ((bGenerateNewRRSet == true) && (secAttVal.equals("false"))) {
        rrsObj.update();
        // The serial is stored back unchanged unless it exceeds 4294967295 (2^32 - 1). For
        // example, 4294967296 becomes 0 and 2024 stays 2024. A non-numeric serial throws
        // NumberFormatException.
        long lSoaSerialNumber
              = new Long((String)mSOASerial.getVectorValue().elements().nextElement()).longValue();
        if (lSoaSerialNumber > 4294967295L) //more than 32bit
          lSoaSerialNumber = 0;
        Vector vSoaSerialNumber = new Vector();
        vSoaSerialNumber.addElement(String.valueOf(lSoaSerialNumber));
        mSOASerial.setVectorValue(vSoaSerialNumber);
        bGenerateNewRRSet = false;
      }

    }

    //====================secondary zone to primary zone==================
    if (secToPrim == true) {
      //generate the NS record
      /* Contruct the FQDN of the RRSet DN to create */
      String strRRSetName = new String(new StringBuffer("@.").append(mStrObjectName).toString());
      DNSRRSet rrsObj;
      try {
        rrsObj = new DNSRRSet( mTaskContext, strRRSetName, false);
      } catch (DNSDHCPException e) {
        //if no RRSet come into being, creat it
        rrsObj = new DNSRRSet(mStrObjectName , mTaskContext);
        String strDomainName = (String)mZoneDomainName.getVectorValue().elementAt(0);
        String strCN = "@";//domain name

        rrsObj.mCN.addStringValue(strCN);
        rrsObj.mDNSDomainName.addStringValue(strDomainName);

        rrsObj.createInDirectory();
        rrsObj = new DNSRRSet(mTaskContext, strRRSetName, false);
      }
      rrsObj.mRRs.markAttributeToBeRead();
      rrsObj.readAttributes();
      Vector vZoneServers = mZoneServers.getNewVectorValue();
      //delete all the old records in the RRSet
      Vector oldRecords = rrsObj.mRRs.getData();
      for (int i = 0; i < oldRecords.size(); i++) {
        Vector _RRs = (Vector) oldRecords.elementAt(i);
        rrsObj.mRRs.deleteValue(_RRs);
      }

      int ii = 0;
      DNSServer servObj = null;
      //add the dns name of the servers into the RRSet as NS server record
      String strServerName = null;

      for(ii = 0; ii < vZoneServers.size(); ii++){
        try{
          //get the distinguished server name
          strServerName = (String) vZoneServers.elementAt(ii);
          servObj = new DNSServer(mTaskContext, strServerName);
          //get the dnip:DNSNames value from the dnip:DNS Server object
          servObj.mServerDNSNames.markAttributeToBeRead();
          servObj.readAttributes();

          Vector vDNSNames = servObj.mServerDNSNames.getVectorValue();
          String strDNSRecord = null;

          Vector vRtRecord = new Vector();

          //populate the values of the resource record
          String RRType = "2";
          String comment = "";
          vRtRecord.addElement(RRType);
          vRtRecord.addElement(comment);

          if (!vDNSNames.isEmpty()) {
            strDNSRecord = (String)vDNSNames.elementAt(0);
            vRtRecord.addElement(strDNSRecord);
            rrsObj.mRRs.addValue(vRtRecord);
            bGenerateNewRRSet = true;
          }
        } catch(DNSDHCPException dhcpEx){

        }
      }
      /*
       * Update the RRSet and store the SOA serial number,
       * reset to 0 when it exceeds 32 bits.
       */
      if (bGenerateNewRRSet == true) {
        rrsObj.update();
        long lSoaSerialNumber = new Long((String)mSOASerial.getVectorValue().elements().nextElement()).longValue();
        if (lSoaSerialNumber > 4294967295L) //more than 32bit
          lSoaSerialNumber = 0;
        Vector vSoaSerialNumber = new Vector();
        vSoaSerialNumber.addElement(String.valueOf(lSoaSerialNumber));
        mSOASerial.setVectorValue(vSoaSerialNumber);
        bGenerateNewRRSet = false;
      }
    }
    //===========end secondary zone to primary zone========================
  }

  public Vector getAllRRSets() throws DNSDHCPException
  {
    Vector vRRSets = new Vector();
    Vector vecChildren = getChildren();
    DNSRRSet rrset = null;
    String strObjectName;

    // Builds one record set object per child name, in the order getChildren returns them.
    for(int ii = 0; ii < vecChildren.size(); ii++){
      strObjectName = (String) vecChildren.elementAt(ii);
      rrset = new DNSRRSet(mTaskContext, strObjectName);
      vRRSets.addElement(rrset);
    }
    
    return vRRSets;
  }

  /* Get the child rrset object under the zone whose DNS domain name is
   * strCN followed by the zone name. A null strCN stands for "@".
   * Only the first match is returned; strDomainName is not used.
   * Returns: the matching RRSet object, or null if none is found.
   */

  public DNSRRSet getRRSet(String strCN, String strDomainName)
    throws DNSDHCPException
  {
    DNSRRSet rrset = null;
    String strFullDN = null;

    if(null == strCN)
      strCN = "@";

    /* search only in the context of the zone */
    Vector attrNames = new Vector();
    Vector attrValues = new Vector();

    attrNames.addElement("DNIP:DNS Domain Name");

    strFullDN = new StringBuffer(strCN).append(".").append(mStrObjectName).toString();

    attrValues.addElement(strFullDN);

    Vector vRRSet = getChildren(attrNames, attrValues);

    String strObjectName;

    if (vRRSet.size() > 0) {
      strObjectName = (String) vRRSet.elementAt(0);
      rrset = new DNSRRSet(mTaskContext, strObjectName);
    }
    return rrset;
  }
  
  /*
  * shortcut for fetching all resource record set name(the RDN cn specified) without fetching the entire RRSet entry information
  */

  public Vector getAllRRSetCNs() throws DNSDHCPException
  {
    Vector vecCNs = new Vector();
    boolean bAllObjects = false;
    String[] classesToReturn = new String[1];
    classesToReturn[0] = "DNIP:DNS RRset";

    // Lists every child of class DNIP:DNS RRset, whatever its name.
    ResultModifierFilterEntry rmfe = new ResultModifierFilterEntry("*", classesToReturn);
    ResultModifier rm =
      new ResultModifier("descriptiveName", 0 , 0, rmfe, bAllObjects);

    ObjectEntryEnumeration oeEnallrrsetcn = null;
    ObjectEntry oeEntry = null;
    //get the cn value from the entire distinguished name of the resource record object
    try{
      oeEnallrrsetcn = mNS.getChildren(mOE, rm);
      while(oeEnallrrsetcn.hasMoreElements()) {
        try{
          oeEntry = oeEnallrrsetcn.next();
          vecCNs.addElement(oeEntry.getName());
        }
        catch (NoSuchElementException e) {
          // An enumeration that runs out early just ends the list.
          break;
        }
      }

    }catch(SPIException e){
      // Directory errors are reported as code 8.
      throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SPI_EXCEPTION);
    }

    return vecCNs;
  }

}
