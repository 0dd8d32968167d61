/*
 * Holds the user side of a VPN rule condition: listed users, groups and containers, certificate
 * users identified by subject name and alternative name, LDAP remote authorization groups, a
 * third-party peer address and masked source addresses. The ObjectEntry constructor reads all of
 * these from NDS directory attributes, decoding certificate and address values from TLV byte
 * forms, and putNDS and putNDSSource write them back, the second also writing the peer address,
 * the any-host flag and the masked list. A web form edits m_elementList and m_SourceIPList: toHTT
 * fills them from the stored lists and toLists splits them back, so user and certificate edits
 * reach putNDS only after toLists. The nested ListEntry tags each item with a type, and IpAddress
 * keeps an address both as a packed int and as four octets.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.java.io.EndianInputStream;
import com.novell.java.io.EndianOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class UserCondition
{
    /**
     * Attribute names read and written on the directory object. The ObjectEntry constructor,
     * putNDS and putNDSSource all use these same constants, which keeps the reading side and the
     * writing side in step.
     */
    private static final String ANY_USER_ATTR = "inetPolicyAnyUser";
    private static final String NDS_USER_LIST_ATTR = "inetPolicyUserList";
    private static final String NDS_GROUP_LIST_ATTR = "inetPolicyGroupList";
    private static final String NDS_CONTAINER_LIST_ATTR = "inetPolicySubtreeList";
    private static final String NDS_CERTIFICATE_LIST_ATTR = "vpnCertSubjectNameList";
    private static final String USER_CONDITION_AUX_CLASS = "inetPolicyUserCondition";
    private static final String MASKED_IP_ADDR_LIST_ATTR = "inetPolicyMaskedIpAddressList";
    private static final String ANY_HOST_ATTR = "inetPolicyAnyHost";
    private static final int DOMAIN_ANY = 0;            
    private static final int DOMAIN_LIST = 1;            
    /**
     * NT_TYPE_IP is the type passed to every NetIPTlv that putNDSSource builds, for the peer
     * address and for each masked address and mask.
     */
    private static final int NT_TYPE_IP = 1;
    /**
     * ListEntry type codes. getUserEntry writes them as decimal strings in slot 0 and
     * modifyUserEntry parses them back, so they form the contract with the form layer. Groups and
     * containers read from the directory are stored with TYPE_USER, not TYPE_GROUP or
     * TYPE_CONTAINER.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CONTAINER = 3;
    private static final int TYPE_CERTUSER = 4;
    public static final int TYPE_MASKED_IP = 5;
    public static final int TYPE_HOST_IP_ADDRESS = 6;
    private static final String NDS_VPN_PEER_IP_ADDR_ATTR = "inetPolicyVPNPeerIPAddr";
    public byte[] thirdPartyPeerIpAddr = new byte[4];
    private IpAddress thirdPartyIp;
    /**
     * Tags of the certificate TLVs inside vpnCertSubjectNameList octet strings. 65535 marks the
     * subject name, and 1, 2 and 3 mark an IPv4, DNS or email alternative name. The reader masks
     * the subject tag to its low 16 bits, so a tag that reads back as -1 also matches.
     */
    private static final int INT_TYPE_SUBJECT_NAME = 65535;
    public static final int INT_TYPE_IPV4 = 1;
    public static final int INT_TYPE_DNS = 2;
    public static final int INT_TYPE_EMAIL = 3; 
    /**
     * String forms of the alternative-name types held in SubjectAlternativeName. putNDS maps them
     * to the INT_TYPE_ tags, and it writes any other string, ANY included, with the email tag.
     */
    private static final String ANY = new String("ANY");
    private static final String TYPE_EMAIL = new String("EMAIL");
    private static final String TYPE_DNS = new String("DNS");
    private static final String TYPE_IPV4 = new String("IPv4");
    private static final String LDAP_REMOTE_AUTH_GROUPS = "vpnLDAPRemoteGroups";
    /**
     * m_userList and m_certList are the stored lists that putNDS writes. m_elementList is the
     * editable view that toHTT fills and toLists splits back. When m_anyUser is true, the put
     * methods add no user, group, container or certificate values.
     */
    private boolean m_anyUser = true;
    private ArrayList m_userList;
    private ArrayList m_certList;
    /**
     * m_SourceIPList holds host entries and masked entries in one list. The ObjectEntry
     * constructor and addmaskedIP add to it directly, and putNDSSource writes every entry in it as
     * an address and mask pair.
     */
    public  ArrayList m_SourceIPList;
    /**
     * These two lists are split views of m_SourceIPList. toLists fills them by entry type and
     * toHTT merges them back; the directory reader does not fill them.
     */
    private ArrayList m_ipAddrList; 
    private ArrayList m_maskedIpAddrList;
    public  String  UserDesc = new String("User");
	public  ArrayList  m_elementList; 
    private boolean isProfile = false;
	/**
	 * Names of LDAP remote authorization groups. addLdapRemoteAuthGroup appends to it,
	 * removeLdapRemoteAuthGroup removes by index, and both put methods write it as one string
	 * array.
	 */
	public Vector ldapRemoteAuthGroups;
	private boolean m_anyHost = true;
    
    /*
        UserCondition.
        Creates a new User or Profile policy object with name...
    */
    public UserCondition(String userDescription, boolean anyUser)
    {
        // Every list starts empty, and m_anyHost keeps its default of true. UserDesc is copied
        // with new String, so a null userDescription throws NullPointerException.
        m_userList = new ArrayList();
        m_certList = new ArrayList();
        m_elementList = new ArrayList();
        m_SourceIPList = new ArrayList();
        ldapRemoteAuthGroups = new Vector();
        m_ipAddrList = new ArrayList();
        m_maskedIpAddrList = new ArrayList();
        UserDesc = new String(userDescription);
        m_anyUser = anyUser;
    }

    /**
     * Copy constructor.
     */
    public UserCondition (UserCondition condition)
    {
        // The lists are copied into new ArrayList and Vector objects, so adding or removing items
        // in the copy leaves the source's lists as they are. The ListEntry objects inside them,
        // UserDesc and thirdPartyIp are shared with the source. isProfile is not copied and keeps
        // false.
        UserDesc = condition.UserDesc;
        m_anyUser = condition.m_anyUser;
        m_userList = new ArrayList(condition.m_userList);
        m_certList = new ArrayList(condition.m_certList);
        m_elementList = new ArrayList(condition.m_elementList);
        m_SourceIPList = new ArrayList(condition.m_SourceIPList);
        ldapRemoteAuthGroups = new Vector(condition.ldapRemoteAuthGroups);
        thirdPartyIp = condition.thirdPartyIp;
        m_ipAddrList = new ArrayList(condition.m_ipAddrList);
        m_anyHost = condition.m_anyHost;
        m_maskedIpAddrList = new ArrayList(condition.m_maskedIpAddrList);
    }

    public void addmaskedIP(int ip0, int ip1, int ip2, int ip3, int mask0, int mask1, int mask2, int mask3)
    {
        m_SourceIPList.add(new ListEntry(new IpAddress(ip0, ip1, ip2, ip3),
                new IpAddress(mask0, mask1, mask2, mask3), true));
    }

    /*
        UserCondition.
        Creates a new User policy object to read in policy details from eDirectory.
        Creates a new Profile policy object to read in details of a userProfile.
    */
    public UserCondition(ObjectEntry owningEntry) throws SPIException
    {
        m_userList = new ArrayList();      // User list
        m_certList = new ArrayList();      // Certificate User list
        m_elementList = new ArrayList();	
        m_SourceIPList = new ArrayList();
        ldapRemoteAuthGroups = new Vector();
        m_ipAddrList = new ArrayList();
        m_maskedIpAddrList = new ArrayList();
        
        // Uses the owning entry's own namespace. Every read below works on the single NSObject
        // that getDetails returns.
        NDSNamespace nds = (NDSNamespace)owningEntry.getNamespace();
        NSObject userConditionObj=null;
        //Read the owning policy to get:
		// existing users, certificate users, LDAP groups, 3rdParty IP & masked IPs
        try {
            // The object is fetched once here, and all the attribute values below come from that
            // single snapshot.
            userConditionObj = nds.getDetails(owningEntry);
            
            
            // The holder arrays carry results out of the BMNDSUtil calls. rcBool starts true, and
            // m_anyUser and m_anyHost take its value only when the matching call returns true;
            // otherwise they keep their field defaults of true.
            String [] nextCN = new String [2];
            int [] rcArr = new int[2];
            boolean [] rcBool = new boolean[1];
            rcBool[0] = true;
            
            //Get the name of the UserCondition object read at this level
            if (  BMNDSUtil.getNDSStringData(userConditionObj, "policyConditionName", nextCN))
                UserDesc = new String(nextCN[0]);
            
            //Get the anyUser attribute of the UserCondition object
            if (BMNDSUtil.getNDSBooleanData(nds, userConditionObj, ANY_USER_ATTR, rcArr, rcBool ))
                m_anyUser = rcBool[0];

            //Get the User, Group, Container list - if any
            ObjectAttribute attribute = userConditionObj.getAttribute(NDS_USER_LIST_ATTR);
            // A missing attribute gives null, and its list is then skipped. Each value is cast to
            // StringValue, so a value of another class throws ClassCastException, which ends up in
            // the catch below.
            if (attribute != null)
            {
                Enumeration userEnum = attribute.getValueComponents();
                while(userEnum.hasMoreElements())
                {
                    StringValue val = (StringValue)userEnum.nextElement();
                    // The names are copied as given, so the directory's distinguished names become
                    // user entries.
                    String temp = new String(val.getValue());
                    ListEntry userName = new ListEntry(TYPE_USER, temp);
                    m_userList.add(userName);
                }
            }
            
            // Group names are stored as TYPE_USER entries in the same m_userList as users. putNDS
            // later asks the directory for each name's object class to decide which attribute
            // receives it.
            attribute = userConditionObj.getAttribute(NDS_GROUP_LIST_ATTR);
            if (attribute != null)
            {
                Enumeration groupUserEnum = attribute.getValueComponents();
                while(groupUserEnum.hasMoreElements())
                {
                    StringValue val = (StringValue)groupUserEnum.nextElement();
                    String temp = new String(val.getValue());
                    ListEntry userName = new ListEntry(TYPE_USER, temp);
                    m_userList.add(userName);
                }
            }
            
            // Container names also become TYPE_USER entries. After loading, users, groups and
            // containers cannot be told apart in m_userList.
            attribute = userConditionObj.getAttribute(NDS_CONTAINER_LIST_ATTR);
            if (attribute != null)
            {
                Enumeration contUserEnum = attribute.getValueComponents();
                while(contUserEnum.hasMoreElements())
                {
                    StringValue val = (StringValue)contUserEnum.nextElement();
                    String temp = new String(val.getValue());
                    ListEntry userName = new ListEntry(TYPE_USER, temp);
                    m_userList.add(userName);
                }
            }
            
            //Get the Certificate User List - if any
            attribute = userConditionObj.getAttribute(NDS_CERTIFICATE_LIST_ATTR);
            // Each certificate value is an octet string holding one or two TLVs. The first TLV is
            // parsed here, and any bytes left over after it are parsed as a second TLV.
            if (attribute != null)
            {
                Enumeration certEnum = attribute.getValueComponents();
                while (certEnum.hasMoreElements())
                {
                    String certName = new String("");
                    String certAltName = new String ("");
                    String certType = new String("");
                    HexValue certVal = (HexValue)certEnum.nextElement();
                    byte[] certValByteArray = certVal.getValue();
                    
                    // parseNDSByteArray returns null when parsing fails. The next line then throws
                    // NullPointerException, which the catch below wraps in an SPIException.
                    TwoByteStringTlv certTlv = parseNDSByteArray ( certValByteArray, true);
                    String trimmedName = certTlv.getStringValue();
                    int tag = certTlv.getType();
                    //check if user cert cn is specified
                    if ((((short)tag) & 0xFFFF) == INT_TYPE_SUBJECT_NAME)
                    {
                        // The TLV's string is turned back into bytes with the platform default
                        // charset, its last two bytes are dropped, and the rest is decoded as
                        // little-endian UTF-16. A value shorter than two bytes gives a negative
                        // array size and throws.
                        byte[] bytes = trimmedName.getBytes();
                        byte[] bytes2 = new byte[bytes.length - 2]; 
                        System.arraycopy(bytes, 0, bytes2, 0, bytes.length - 2);
                        try
                        {
                            certName = new String(bytes2, "UnicodeLittle");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // The byte handling is the same as for the subject name. A first TLV
                        // tagged 1, 2 or 3 sets both the alternative name and its type; any other
                        // tag leaves both as empty strings.
                        byte[] bytes = trimmedName.getBytes();
                        byte[] bytes2 = new byte[bytes.length - 2]; 
                        System.arraycopy(bytes, 0, bytes2, 0, bytes.length - 2);
                        String name = "";
                        try
                        {
                            name = new String(bytes2, "UnicodeLittle");
                        }
                        catch (UnsupportedEncodingException e)
                        {}
                        if (tag == INT_TYPE_EMAIL)	
                        {
                            certAltName = name;
                            certType = TYPE_EMAIL;
                        } else
                        if (tag == INT_TYPE_DNS)
                        {
                            certAltName = name;
                            certType = TYPE_DNS;
                        } else
                        if (tag == INT_TYPE_IPV4)
                        {
                            certAltName = name;
                            certType = TYPE_IPV4;
                        }
                    }
                    // off counts the bytes that follow the first TLV, found by re-serializing that
                    // TLV and subtracting its length. For example, a 40-byte value whose first TLV
                    // re-serializes to 24 bytes gives off 16, and those 16 bytes are copied from
                    // index 24 into buf2.
                    int pos = certValByteArray.length;
                    int len = (certTlv.toNDSByteArray()).length;
                    int off = pos-len;
                    
                    if(off != 0)
                    {
                        
                        byte[] buf2;
                        buf2 = new byte[off];
                        System.arraycopy(certValByteArray, len,buf2,0, off );
                        // The second TLV replaces any alternative name taken from the first. Its
                        // type follows the tag, with an unknown tag becoming EMAIL. A second
                        // subject-name tag leaves certType as the first TLV set it.
                        TwoByteStringTlv alternativeNameTlv = parseNDSByteArray(buf2,true);
                        certAltName = alternativeNameTlv.getStringValue();
                        byte[] bytes = certAltName.getBytes();
                        byte[] bytes2 = new byte[bytes.length - 2];
                        System.arraycopy(bytes, 0, bytes2, 0, (bytes2).length);
                        try
                        {
                            certAltName = new String (bytes2, "UnicodeLittle");
                        }
                        catch (UnsupportedEncodingException e)
                        {}
                        int altTag = alternativeNameTlv.getType();
                        if ((((short)altTag) & 0xFFFF) != INT_TYPE_SUBJECT_NAME)
                        {
                            if (altTag == INT_TYPE_EMAIL)
                                certType = TYPE_EMAIL;
                            else if (altTag == INT_TYPE_DNS)
                                certType = TYPE_DNS;
                            else if (altTag == INT_TYPE_IPV4)
                                certType = TYPE_IPV4;
                            else certType = TYPE_EMAIL;
                        }
                    }
                    // The argument order is subject name, type, alternative name. When only a
                    // subject name is present, certType and certAltName stay empty strings.
                    ListEntry certUser = new ListEntry(certName, certType, certAltName);
                    m_certList.add(certUser);
                }
            }
            
            // LDAP group names are loaded into the existing ldapRemoteAuthGroups Vector.
            BMNDSUtil.getNDSStringArray (userConditionObj, LDAP_REMOTE_AUTH_GROUPS, ldapRemoteAuthGroups );
            
            // Each peer-address value is decoded as a NetIPTlv and its int is unpacked into
            // octets. If there are several values, the last one read wins.
            ObjectAttribute peerAddrAttr = userConditionObj.getAttribute(NDS_VPN_PEER_IP_ADDR_ATTR);
            if (peerAddrAttr!= null )
            {
                Enumeration vals = peerAddrAttr.getValueComponents();
                while(vals.hasMoreElements())
                {
                    byte[] hexVal = ((HexValue)vals.nextElement()).getValue();
                    NetIPTlv peerAddrTlv = NetIPTlv.getTlv(hexVal);
                    thirdPartyIp = new IpAddress(new Integer((peerAddrTlv.getIntValue())));
                }   
            }
            
            
            // Read in any Host mask related attributes...                
            if (BMNDSUtil.getNDSBooleanData(nds, userConditionObj, ANY_HOST_ATTR, rcArr, rcBool ))
                m_anyHost = rcBool[0];

            // Each masked value holds an address TLV followed by a mask TLV. If parsing fails,
            // parsePairedIPAddrByteArray returns null and the indexing below throws, which the
            // catch reports as an SPIException. The entries go into m_SourceIPList as masked
            // entries.
            ObjectAttribute theAttr = userConditionObj.getAttribute(MASKED_IP_ADDR_LIST_ATTR);
            if (theAttr != null)
            {                
                Enumeration hostEnum = theAttr.getValueComponents();
                while(hostEnum.hasMoreElements())
                {
                    HexValue hexVal = (HexValue)hostEnum.nextElement();
                    
                    NetIPTlv [] tlvArr = parsePairedIPAddrByteArray(hexVal.getValue());
                    IpAddress ip = new IpAddress(new Integer(tlvArr[0].getIntValue()));
                    IpAddress mask = new IpAddress(new Integer(tlvArr[1].getIntValue()));
                    m_SourceIPList.add(new ListEntry(ip,mask,true));
                }
            }
        }
        catch (Exception mfe) { 
            // A failure is logged and passed to the caller, so a partly loaded object is not
            // used.
            VpnConfigUtil.log("Error:VpnConfig - UserCondition:UserCondition method", mfe);
            throw new SPIException(mfe.toString(), mfe);
        }
    }
    
    /*
        createElement.
        Creates a placeholder for a new User policy/Profile object.
    */
    public void createElement(ObjectEntry entry, NDSNamespace nds)
    {
        // Order matters here: the entry is created first, the four attributes are then built from
        // their directory syntax definitions, the object is created, and only then is the
        // auxiliary class added. Failures are only logged, so the caller gets no sign that
        // creation failed.
        NDSNamespace ndsNamespace = (NDSNamespace)entry.getNamespace();
        ObjectEntry newUserEntry;
        try
        {
            // A null or blank UserDesc names the new entry "User"; otherwise UserDesc names it. In
            // both cases the CN and policyConditionName values set below are "User".
            if (UserDesc==null || UserDesc.trim().length()==0){
				newUserEntry = ndsNamespace.createObjectEntry(entry, "User", "vpnRuleConditionAssociation");
            }
            else{
                newUserEntry = ndsNamespace.createObjectEntry(entry, UserDesc, "vpnRuleConditionAssociation");
            }

            AttributeDefinition cnAttribute =
                ndsNamespace.getAttributeDefinition(entry, "CN");
            AttributeDefinition userName =
                ndsNamespace.getAttributeDefinition(entry, "policyConditionName");
            AttributeDefinition groupNumber =
                ndsNamespace.getAttributeDefinition(entry, "policyConditionGroupNumber");
            AttributeDefinition negated =
                ndsNamespace.getAttributeDefinition(entry, "policyConditionNegated");
    
            NDSSyntax defaultSyntax = (NDSSyntax)cnAttribute.getSyntax();
            NDSSyntax defaultSyntax1 = (NDSSyntax)userName.getSyntax();
            NDSSyntax defaultSyntax2 = (NDSSyntax)groupNumber.getSyntax();
            NDSSyntax defaultSyntax3 = (NDSSyntax)negated.getSyntax();
            
            ValueComponent valueComponent = defaultSyntax.createValueComponent("User");
            ValueComponent valueComponent1 = defaultSyntax1.createValueComponent("User");
            // A new condition starts in group 0 and is not negated.
            ValueComponent valueComponent2 = defaultSyntax2.createValueComponent(new Integer(0));
            ValueComponent valueComponent3 = defaultSyntax3.createValueComponent(new Boolean(false));
    
            ValueComponent[] valueComponentArray = new ValueComponent[1];
            valueComponentArray[0] = valueComponent;                    
            
            ValueComponent[] valueComponentArray1 = new ValueComponent[1];
            valueComponentArray1[0] = valueComponent1;
                    
            ValueComponent[] valueComponentArray2 = new ValueComponent[1];
            valueComponentArray2[0] = valueComponent2;
                        
            ValueComponent[] valueComponentArray3 = new ValueComponent[1];
            valueComponentArray3[0] = valueComponent3;
                        
            ObjectAttribute objectAttribute = new ObjectAttribute(cnAttribute, valueComponentArray);
            ObjectAttribute objectAttribute1 = new ObjectAttribute(userName, valueComponentArray1);
            ObjectAttribute objectAttribute2 = new ObjectAttribute(groupNumber, valueComponentArray2);
            ObjectAttribute objectAttribute3 = new ObjectAttribute(negated, valueComponentArray3);
            
            Vector vector = new Vector();
            vector.addElement(objectAttribute);    
            vector.addElement(objectAttribute1);
            vector.addElement(objectAttribute2);
            vector.addElement(objectAttribute3);
            
            NSObject newUserObject = ndsNamespace.createNSObject(newUserEntry, vector);
            ndsNamespace.create(newUserObject);
            BMNDSUtil.addAuxiliary(ndsNamespace, newUserObject, "inetPolicyUserCondition");   //adds the user condition auxiliary class
        }
            catch (Exception mfe) { 
            VpnConfigUtil.log("Error:VpnConfig - UserCondition:CreateElement method", mfe);
        }
    }
    
    /**
     *  create Profile.
     *  Creates a Profile object of the name profileName.
     */
    public static void createProfile(ObjectEntry entry, NDSNamespace nds, String profileName)
    {
        // Works like createElement but is static. It names the entry profileName with class
        // bmPolicyConditionInstance and sets only CN and policyConditionName, both to "User".
        // Errors are logged and not thrown.
        NDSNamespace ndsNamespace = (NDSNamespace)entry.getNamespace();
        ObjectEntry newUserEntry;
        
        try
        {
            newUserEntry = ndsNamespace.createObjectEntry(entry, profileName, "bmPolicyConditionInstance");

            AttributeDefinition cnAttribute =
                ndsNamespace.getAttributeDefinition(entry, "CN");

            AttributeDefinition userName =
                ndsNamespace.getAttributeDefinition(entry, "policyConditionName");

            NDSSyntax defaultSyntax = (NDSSyntax)cnAttribute.getSyntax();
            NDSSyntax defaultSyntax1 = (NDSSyntax)userName.getSyntax();
            
            ValueComponent valueComponent = defaultSyntax.createValueComponent("User");
            ValueComponent valueComponent1 = defaultSyntax1.createValueComponent("User");
        
            ValueComponent[] valueComponentArray = new ValueComponent[1];
            valueComponentArray[0] = valueComponent; 
            
            ValueComponent[] valueComponentArray1 = new ValueComponent[1];
            valueComponentArray1[0] = valueComponent1;     

            ObjectAttribute objectAttribute = new ObjectAttribute(cnAttribute, valueComponentArray);
            ObjectAttribute objectAttribute1 = new ObjectAttribute(userName, valueComponentArray1);
                
            Vector vector = new Vector();
            vector.addElement(objectAttribute);   
            vector.addElement(objectAttribute1);
            
            NSObject newUserObject = ndsNamespace.createNSObject(newUserEntry, vector);
            ndsNamespace.create(newUserObject);
            BMNDSUtil.addAuxiliary(ndsNamespace, newUserObject, "inetPolicyUserCondition");   //adds the user condition auxiliary class
        }
        catch (Exception mfe) { 
            VpnConfigUtil.log("Error:VpnConfig - UserCondition:CreateProfile method", mfe);
        }
    }
    
    /*
        putNDS.
        Calls putNDS on the current User or Profile *policy* object.
    */
   public NSObject putNDS(ObjectEntry uElement,  NDSNamespace nds) throws Exception
   {
      // The auxiliary class is added first and the object is then read again, so dis and the
      // attribute lookups below work on the object as it is after that change. A failed add goes
      // to putNdsException.
      NSObject dis = null;
      dis = nds.getDetails(uElement);
      if(!BMNDSUtil.addAuxiliary(nds, dis, USER_CONDITION_AUX_CLASS) )
                BMNDSUtil.putNdsException();
      
      dis = nds.getDetails(uElement);
      // UserDesc is written to both policyConditionName and caption.
      if (! BMNDSUtil.putNDSStringData(nds, dis, "policyConditionName", UserDesc, false))
            BMNDSUtil.putNdsException("policyConditionName");
      if (! BMNDSUtil.putNDSStringData(nds, dis, "caption", UserDesc, false))
            BMNDSUtil.putNdsException("caption");

      if (!BMNDSUtil.putNDSBooleanData(nds, dis, ANY_USER_ATTR, m_anyUser, false))
        BMNDSUtil.putNdsException(ANY_USER_ATTR);
      
      // Each of these attributes may be absent. Those that are present have their values in dis
      // emptied first, so names dropped from m_userList are not carried over.
      ObjectAttribute userList = dis.getAttribute(NDS_USER_LIST_ATTR);
      ObjectAttribute groupList = dis.getAttribute(NDS_GROUP_LIST_ATTR);
      ObjectAttribute containerList = dis.getAttribute(NDS_CONTAINER_LIST_ATTR);

      if (userList != null)         // Clear out existing values, if any...
         userList.removeAllComponents();
      if (groupList != null)
         groupList.removeAllComponents();
      if (containerList != null)
         containerList.removeAllComponents();
         
      //For each object in m_UserList, check the Object Type
      //If it is a User --> set NDS_USER_LIST_ATTR
      //If it is a Group --> set NDS_GROUP_LIST_ATTR
      //Else --> set CONTAINER_LIST_ATTR
      if (!m_anyUser)
      {
        // The names are gathered into one array so getObjectType can look up every class in a
        // single call. objTypes[i] is taken to match nameList[i].
        int count = m_userList.size();
        String[] nameList = new String[count];
        for (int i=0; i<count; i++)
        {
            ListEntry entry = (ListEntry)m_userList.get(i);
            nameList[i] = entry.getUsername();
        }
        ObjectType[] objTypes = nds.getObjectType(uElement.getRoot(), nameList);
        for (int i=0; i< count; i++)
        {
            String username = nameList[i];
		      StringValue sv = new StringValue(NDSSyntax.SYN_DIST_NAME, username);
            String objectClass = objTypes[i].getName();
            // The class name, compared without regard to case, picks the target: User goes to the
            // user list, Group to the group list, and any other class to the container list. A
            // present attribute that lacks the name gets it added in place.
            if (objectClass.equalsIgnoreCase("User"))
            {
                // User Type
                if ((userList != null) && !userList.contains((ValueComponent)sv))
                {
                    userList.addComponent(sv);
                }
                    else {
                        boolean rc;
                        // This branch runs when the attribute is absent or already holds the name.
                        // putNDSStringData writes the name, and the attribute is fetched again so
                        // later names of this class can be added in place.
                        rc = BMNDSUtil.putNDSStringData(nds, dis, NDS_USER_LIST_ATTR, username);    
                        if (!rc)
                            BMNDSUtil.putNdsException(NDS_USER_LIST_ATTR);
                        userList = dis.getAttribute(NDS_USER_LIST_ATTR);
                    }
            }
            else if (objectClass.equalsIgnoreCase("Group"))
            {
                // Group Type
                if ((groupList != null) && !groupList.contains((ValueComponent)sv))
                {
                    groupList.addComponent(sv);
                }
                    else {
                        boolean rc;
                        rc = BMNDSUtil.putNDSStringData(nds, dis, NDS_GROUP_LIST_ATTR, username);    
                        if (!rc)
                            BMNDSUtil.putNdsException(NDS_GROUP_LIST_ATTR);
                        groupList = dis.getAttribute(NDS_GROUP_LIST_ATTR);
                    }
            }
            else
            {
                // Container Type
                if ((containerList != null) && !containerList.contains((ValueComponent)sv))
                {
                    containerList.addComponent(sv);
                }
                    else {
                        boolean rc;
                        rc = BMNDSUtil.putNDSStringData(nds, dis, NDS_CONTAINER_LIST_ATTR, username);    
                        if (!rc)
                            BMNDSUtil.putNdsException(NDS_CONTAINER_LIST_ATTR);
                        containerList = dis.getAttribute(NDS_CONTAINER_LIST_ATTR);
                    }
            }
        }
      }
      
      //Get Cert. User list:  copy certlist into same attribute
      ObjectAttribute certAttr = dis.getAttribute(NDS_CERTIFICATE_LIST_ATTR);
      if (certAttr != null)
         certAttr.removeAllComponents();           // Clear out existing values, if any...
             
      // With m_anyUser true, the certificate attribute is still emptied above but nothing is added
      // to it; the user, group and container attributes behave the same way.
      if (!m_anyUser)       // NO need to even go through the following logic if any user is selected in the Cert User List
      {
        for (int i=0; i<m_certList.size(); i++ )
        {
            ListEntry certEntry = (ListEntry)m_certList.get(i);
            String name = certEntry.getCertName();
            // An empty subject name leaves nameBits as a zero-length array, so the value holds
            // only the alternative-name TLV. Otherwise the value starts with a subject-name TLV
            // tagged 65535.
            byte[] nameBits = new byte[name.length()];
            if(name.equals(""))
            {
            }
            else
            {
                TwoByteStringTlv certTlv = new TwoByteStringTlv(INT_TYPE_SUBJECT_NAME, name, true);
                nameBits = certTlv.toNDSUnicodeByteArray();
            }
            //Check EMAIL/DNS/IPv4
            String altName = certEntry.getAltName();
            String altType = certEntry.getAltType();
            int type;
            if (altType.equals(TYPE_EMAIL))
                type = INT_TYPE_EMAIL;
            else if (altType.equals(TYPE_IPV4))
                type = INT_TYPE_IPV4;
            else if (altType.equals(TYPE_DNS))
                type = INT_TYPE_DNS;
            else 
                type = INT_TYPE_EMAIL; // if neither set, fall back to EMAIL
            // The alternative name is handled the same way, with its TLV tag taken from altType.
            // The value is the subject bytes followed by the alternative bytes; for example, 20
            // and 14 bytes give a 34-byte octet string with the subject TLV first, which is the
            // order the constructor parses.
            byte[] altNameBits = new byte[altName.length()];
            if (altName.equals(""))
            {
                
            }
            else
            {
                TwoByteStringTlv alternativeTlv = new TwoByteStringTlv(type, altName, true);
                altNameBits = alternativeTlv.toNDSUnicodeByteArray();
            }
            byte[] bits = new byte[nameBits.length + altNameBits.length];
            System.arraycopy(nameBits, 0, bits, 0, nameBits.length);
            System.arraycopy(altNameBits, 0, bits, nameBits.length, altNameBits.length);

            HexValue certVal = new HexValue(NDSSyntax.SYN_OCTET_STRING, bits);

            // The value is added in place when the attribute exists and lacks it. Otherwise
            // putNDSHexData writes it and the attribute is fetched again.
            if ((certAttr != null) && !certAttr.contains((ValueComponent)certVal))
            {
                certAttr.addComponent(certVal);
            }
                else {
                    boolean rc;
                    rc = BMNDSUtil.putNDSHexData(nds, dis, NDS_CERTIFICATE_LIST_ATTR, certVal, false);    
                    if (!rc)
                        BMNDSUtil.putNdsException(NDS_CERTIFICATE_LIST_ATTR);
                    certAttr = dis.getAttribute(NDS_CERTIFICATE_LIST_ATTR);
                }
        }
      }
        
        // Stuff 3rd-party AuthRule's Authentication Groups, if any into the eDir...
        //
        // Put any LDAP Remote Authorization Groups into eDirecory
        if (ldapRemoteAuthGroups != null && ldapRemoteAuthGroups.size() > 0)
        {
            // Found the AuthGroups...send them back to eDirectory
            Enumeration e = ldapRemoteAuthGroups.elements();
            // The Vector is copied into an array in enumeration order. An empty or null Vector
            // passes null instead of an array.
            int vectorSize = ldapRemoteAuthGroups.size();
            String[] authGroupList = new String[vectorSize];
            int i = 0;
            while (e.hasMoreElements())
            {
                String authList = (String)e.nextElement();
                authGroupList[i++] = authList;
            }
            
            BMNDSUtil.putNDSStringArray(nds, dis, LDAP_REMOTE_AUTH_GROUPS, authGroupList, true, false); 
        }
        else    // Delete the Authentication Groups from the eDir obj
        {
            BMNDSUtil.putNDSStringArray(nds, dis, LDAP_REMOTE_AUTH_GROUPS, null, true, false); 
        }
        return dis;
    }

    /*************************************************************************************************************
    *                                                                                                            *
    *  PART 2: BASIC/COMMON METHODS TO DATA MANIPULATION                                                         *
    *          0) GET ATTR                                                                                       *
    *          1) SETS: SETS ATTRIBUTES OF THIS POLICY... GIVEN A PIECE OF            DATA AS A PARAMETER        *
    *             SET ANY USER - TOGGLES BETWEEN EVERYBODY VS. LISTED USERS                                      *
    *          2) USER LIST AND CERT. LIST METHODS                                                               *
    *                                                                                                            *
    *                                                                                                            *
    *************************************************************************************************************/

    public String getAuxClassName()  //get
    {
        // This is the auxiliary class that both put methods add to the object before writing to
        // it.
        return USER_CONDITION_AUX_CLASS;
    }

    public void setUserName(String userName)
    {
        // A null userName throws NullPointerException here, so this setter never sets UserDesc to
        // null.
        UserDesc = new String(userName);
    }

    public void setAnyUser (boolean flag){
        m_anyUser = flag;
    }

    public void setAnyHost (boolean flag){
        m_anyHost = flag;
    }

    public boolean getAnyHost(){
        return m_anyHost;
    }

    /*
        isAnyUser.
        Returns a boolean indicating if the current policy object
        has "Any User" set.
    */
    public boolean isAnyUser()
    {
        return m_anyUser;
    }
    
    public String getUser(){
        // The "-" default is always replaced. The result is a localized label from VpnResources
        // chosen by m_anyUser, not a user name.
        String userName = new String("-");
        if (m_anyUser)
        {
            userName = new String(eMFrameUtils.getLocalizedString("VpnResources","String.DefaultAuthRuleUsers", VpnConfigUtil.getTaskContext()));
        }
        else
        {
             userName = new String(eMFrameUtils.getLocalizedString("VpnResources","String.SpecifiedList", VpnConfigUtil.getTaskContext()));
        }
        return userName;
    }

    /********* TO HTTP AND TO LISTS *********/
    public void toHTT(){

        // Rebuilds the editable views from the stored lists. Users and then certificate users go
        // into m_elementList; host entries and then masked entries go into m_SourceIPList. Each is
        // added as a clone, so edits to the views do not change the stored entries.
        m_elementList.clear();
        for (int i=0; i< m_userList.size(); i++)
        {
            ListEntry eachElement = (ListEntry)m_userList.get(i);
            m_elementList.add(eachElement.clone());
        }
        for (int j=0; j< m_certList.size(); j++)
        {
            ListEntry eachCert = (ListEntry)m_certList.get(j);
            m_elementList.add(eachCert.clone());
        }
        m_SourceIPList.clear();
        for (int k=0; k< m_ipAddrList.size(); k++)
        {
            ListEntry eachSrcItem = (ListEntry)m_ipAddrList.get(k);
            m_SourceIPList.add(eachSrcItem.clone());
        }
        for (int l=0; l< m_maskedIpAddrList.size(); l++)
        {
            ListEntry eachMaskedItem = (ListEntry)m_maskedIpAddrList.get(l);
            m_SourceIPList.add(eachMaskedItem.clone());
        }
    }

    /*
        toLists
        Sets the indivual Lists in this object to the user values set on the screen.
    */
    public void toLists()
    {
        //Copy each of the certs into  certList attr
		ArrayList refreshedUserList = new ArrayList();
		ArrayList refreshedCertList = new ArrayList();
        // Splits the edited view by type: TYPE_USER entries go to the user list and TYPE_CERTUSER
        // entries to the certificate list. Entries of any other type are dropped.
        int listSize = m_elementList.size();
        for (int i=0; i<listSize; i++){
			ListEntry curListObj = (ListEntry)m_elementList.get(i);
			if(curListObj.getType() == TYPE_USER){
				refreshedUserList.add(curListObj);
			} else if(curListObj.getType() == TYPE_CERTUSER){
				refreshedCertList.add(curListObj);
			}
        }
		//Now compare the two certlists...
		if (refreshedCertList.size() == m_certList.size()){
			for (int i=0; i<refreshedCertList.size(); i++){
				ListEntry reCert = (ListEntry) refreshedCertList.get(i);
				ListEntry oldCert = (ListEntry) m_certList.get(i);
				if (reCert.equals(oldCert) == false){
					m_certList = refreshedCertList;
					break;
				}
			}
		}
		else {
			m_certList = refreshedCertList;
		}
	
		//And compare the two userlists...
		if (refreshedUserList.size() == m_userList.size()){
			for (int i=0; i<refreshedUserList.size(); i++){
				ListEntry reUser = (ListEntry) refreshedUserList.get(i);
				ListEntry oldUser = (ListEntry) m_userList.get(i);
				if (reUser.equals(oldUser) == false){
					m_userList = refreshedUserList;
					break;
				}
			}
		}
		else {
			m_userList = refreshedUserList;
		}
		
		//Now Reconcile the reset of (Masked) IP Addr/ Host Addr items in the list
		ArrayList refreshedMaskedList = new ArrayList();
		ArrayList refreshedIpAddrList = new ArrayList();
        // Addresses are split the same way: TYPE_HOST_IP_ADDRESS entries go to the host list and
        // TYPE_MASKED_IP entries to the masked list.
        int overallSize = m_SourceIPList.size();
        for (int i=0; i<overallSize; i++){
			ListEntry curEntry = (ListEntry)m_SourceIPList.get(i);
			if(curEntry.getType() == TYPE_HOST_IP_ADDRESS){
				refreshedIpAddrList.add(curEntry);
			} else if(curEntry.getType() == TYPE_MASKED_IP){
				refreshedMaskedList.add(curEntry);
			}
        }
		//Now compare similarly to above stuff...

		//Compare the two Host Lists...
		if (refreshedIpAddrList.size() == m_ipAddrList.size()){
			for (int i=0; i<refreshedIpAddrList.size(); i++){
				ListEntry reHost = (ListEntry) refreshedIpAddrList.get(i);
				ListEntry oldHost = (ListEntry) m_ipAddrList.get(i);
				if (ListEntry.equals(reHost, oldHost) == false){
					m_ipAddrList = refreshedIpAddrList;
					break;
				}
			}
		}
		else {
			m_ipAddrList = refreshedIpAddrList;
		}

		//Compare the two Masked Lists...
		if (refreshedMaskedList.size() == m_maskedIpAddrList.size()){
			for (int i=0; i<refreshedMaskedList.size(); i++){
				ListEntry reMasked = (ListEntry) refreshedMaskedList.get(i);
				ListEntry oldMasked = (ListEntry) m_maskedIpAddrList.get(i);
				if (ListEntry.equals(reMasked, oldMasked) == false){
					m_maskedIpAddrList = refreshedMaskedList;
					break;
				}
			}
		}
		else {
			m_maskedIpAddrList = refreshedMaskedList;
		}
    }    

    /*
        addUser.
        adds a user entry for userName to m_elementList, unless it is already there.
    */
    public void addUser(String userName){
        // The duplicate check uses isEqual on type and name, so adding the same name twice leaves
        // only one entry.
        ListEntry element = new ListEntry(TYPE_USER, userName);
        if (!isElementInTable(element))
            m_elementList.add(element);
    }

    /**
     * addCert: adds a new certificate user element, unless it is already there.
     * @param cn String for the certificate subject name
     * @param altType String for the subject alternative name type
     * @param name String for the subject alternative name
     */
     public void addCert(String cn, String altType, String name)
     {
        // Argument order is subject name, alternative-name type, alternative name. altType holds
        // the type, such as "EMAIL" or "DNS", not an address.
        ListEntry element = new ListEntry(cn, altType, name);
        // Duplicates are judged on subject name, type and alternative name taken together.
        if (!isElementInTable(element))
            m_elementList.add(element);
     }

      /**
     * addCert: replaces the element at index with a new certificate user element,
     * unless it is already there.
     * @param cn String for the certificate subject name
     * @param altType String for the subject alternative name type
     * @param name String for the subject alternative name
     */
     public void addCert(String cn, String altType, String name, int index)
     {
        // The element at index is replaced only when no equal element exists anywhere in the list;
        // if one does, the old entry at index stays. index must fall within m_elementList, or set
        // throws IndexOutOfBoundsException.
        ListEntry element = new ListEntry(cn, altType, name);
        if (!isElementInTable(element))
            m_elementList.set(index, element);
     }

    /**
     *
     * ListEntry interface methods
     */
    public int getType(Object element)
    {
        // These accessors cast their argument to ListEntry, so any other object throws
        // ClassCastException.
        return ((ListEntry)element).getType();
    }

    public String getUserName(Object element)
    {
        return ((ListEntry)element).getUsername();
    }

    public String getCertName(Object element)
    {
        return ((ListEntry)element).getCertName();
    }
    
    public String getAltName(Object element)
    {
        return ((ListEntry)element).getAltName();
    }

    public String getAltType(Object element)
    {
        return ((ListEntry)element).getAltType();
    }

    public String[] getUserEntry(int index){
        Object element = m_elementList.get(index);
        // This layout is shared with modifyUserEntry, with slot 0 holding the type as a decimal
        // string. User: [type, name]. Certificate: [type, cn, altName, altType]. Masked: [type,
        // address, mask] in dotted form. Host: [type, address]. Unfilled slots stay null, and an
        // unknown type fills only slot 0.
        String[] returnArray = new String[4];
        returnArray[0] = new String(Integer.toString(getType(element))); 
        switch(getType(element))
        {
            case TYPE_USER :{
                returnArray[1] = new String(getUserName(element));
                break;
            }
            case TYPE_CERTUSER :{
                returnArray[1] = new String(getCertName(element)); 
                returnArray[2] = new String(getAltName(element)); 
                returnArray[3] = new String(getAltType(element));
                break;
            }
            case TYPE_MASKED_IP :{
                returnArray[1] = new String(getIpAddress(element));
                returnArray[2] = new String(getIpAddressMask(element));
                break;
            }
            case TYPE_HOST_IP_ADDRESS:{
                returnArray[1] = new String(getIpAddress(element));
                break;
            }
        }
        return returnArray;
    }

    public String getIpAddress(Object element){
        // Gives the dotted form from IpAddress.toString. A null address or mask throws
        // NullPointerException.
        return ((ListEntry)element).getIpAddress().toString();
    }

    public String getIpAddressMask(Object element){
        return ((ListEntry)element).getIpAddressMask().toString();
    }

    public void modifyUserEntry(int index, String[] inputArray){

        // The old entry is removed first. New user and certificate entries are appended to the end
        // of m_elementList rather than put back at index. Certificate input follows getUserEntry's
        // layout, so slots 1, 3 and 2 map to cn, altType and altName.
        m_elementList.remove(index);
        switch (Integer.parseInt(inputArray[0]))
        {
            case TYPE_USER :{
                m_elementList.add(new ListEntry(TYPE_USER, inputArray[1]));
                break;
            }
            case TYPE_CERTUSER :{
                m_elementList.add(new ListEntry(inputArray[1],inputArray[3],inputArray[2]));
                break;
            }
            case TYPE_MASKED_IP :{
                // Masked input carries eight decimal octets in slots 1 to 8, address first and
                // then mask, for example ["5","10","0","0","0","255","0","0","0"], and the entry
                // is inserted into m_SourceIPList at index. A non-numeric slot throws
                // NumberFormatException.
                int [] ipArr = new int[8];
                for (int i=0; i< 8; i++)
                    ipArr[i] = Integer.parseInt(inputArray[i+1]);
                m_SourceIPList.add(index, new ListEntry(new IpAddress(ipArr[0],ipArr[1],ipArr[2],ipArr[3]),
                        new IpAddress (ipArr[4],ipArr[5],ipArr[6],ipArr[7]),true));
                break;
            }
            case TYPE_HOST_IP_ADDRESS:{ 
                // Host input carries four octets in slots 1 to 4, and the entry is inserted into
                // m_SourceIPList at index.
                int [] ipArr = new int[4];
                for (int i=0; i< 4; i++)
                    ipArr[i] = Integer.parseInt(inputArray[i+1]);
                m_SourceIPList.add(index, new ListEntry(new IpAddress(ipArr[0],ipArr[1],ipArr[2],ipArr[3])));
                break;
            }
        }
    }

    public void removeUserEntry(int pos){
        // Removes the entry at that position; an index outside the list throws
        // IndexOutOfBoundsException.
        m_elementList.remove(pos);
    }
	public void removeSourceIPEntry(int pos){
        m_SourceIPList.remove(pos);
	}
    /**
     * parseNdsByteArray
     * Converts a given byte array to a two byte string tlv object
     *
     */
    private TwoByteStringTlv parseNDSByteArray(byte[] tlvVal, boolean isTlvStruct)
    {
        // Parses one TLV from the start of tlvVal. On failure it logs the error and returns null
        // instead of throwing.
        TwoByteStringTlv certTlv = null;
        EndianInputStream stream = new EndianInputStream (tlvVal);

        try
        {
            certTlv = TwoByteStringTlv.getTlv (stream, false, isTlvStruct);
        }
        catch (Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - UserCondition:parseNDSByteArray method - Error parsing the vpnCertSubjectNameList attr's tlv value", e );
        }
        return certTlv;
    }

	/**
     * This method iterates through both ArrayLists and compares each ListEntry. 
     * @return true if all the entries are equal and false otherwise.
     */
	public boolean isArrayListEqual(ArrayList al1, ArrayList al2){

		// Lists of different sizes are unequal. Otherwise pairs are compared from the end with
		// isEqual, which treats entries of any type other than user or certificate user as
		// unequal, so lists holding address entries never compare equal.
		if (al1.size() != al2.size()) return false;
		for (int i=al1.size()-1; i >= 0 ; i--) {
            ListEntry entry1 = (ListEntry)al1.get(i);
            ListEntry entry2 = (ListEntry)al2.get(i);
            if (!entry1.isEqual(entry2)) 
				return false;
         }
         return true;
    }

    /**
     * parsePairedIPAddrByteArray
     * Converts a given byte array to an array of two NetIPTlv values:
     * [0] ==> the net-IP
     * [1] ==> the netmask
     * Returns null if the bytes cannot be parsed.
     */
    public NetIPTlv[] parsePairedIPAddrByteArray(byte[] netIpTypesVal){

        // A null input gives a two-slot array of nulls, while a parse failure gives null itself,
        // so a caller must tell the two cases apart. The two TLVs are read one after the other
        // from the same stream, address first and then mask.
        NetIPTlv netIPTypes[] = {
            null, null
        };

        if(netIpTypesVal == null) return netIPTypes;

        EndianInputStream stream = new EndianInputStream(netIpTypesVal);

        try
        {
            netIPTypes[0] = NetIPTlv.getTlv(stream);
            netIPTypes[1] = NetIPTlv.getTlv(stream);
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - HostCondition:parsePairedIPAddrByteArray method", e);
            netIPTypes = null;
        }
        return netIPTypes;
    }

    /**
     * toPairedIPAddrByteArray
     * Concatenates the NDS byte forms of the IP and mask tlvs; null tlvs are skipped.
     */
    public byte[] toPairedIPAddrByteArray(NetIPTlv ip, NetIPTlv mask){
        // Writes the address bytes and then the mask bytes, the layout that
        // parsePairedIPAddrByteArray reads. A null TLV or a null byte form is skipped, and a write
        // failure returns null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        EndianOutputStream stream = new EndianOutputStream(baos);

        try
        {
            if(ip != null)
            {
                byte b[] = ip.toNDSByteArray();
                if(b != null)
                    stream.write(b);
            }
            if(mask != null)
            {
                byte b[] = mask.toNDSByteArray();
                if(b != null)
                    stream.write(b);
            }
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - HostCondition:toPairedIPAddrByteArray method", e);
            return null;
        }
        return baos.toByteArray();
    }
    
    /**
     *  isElementInTable.
     *  This is basically a double check to see if the element is already in the table
     */
    private boolean isElementInTable(ListEntry element)
    {
        // Scans from the end using isEqual. Because isEqual is false for address types, only user
        // and certificate entries can ever be found.
        boolean retVal=false;
        for (int i=m_elementList.size()-1; i>=0; i--)
        {
        ListEntry alist = (ListEntry)m_elementList.get(i);
        if (alist.isEqual(element))
            {
            retVal = true;
            break;
            }
        }
        return retVal;
    }

    public void addLdapRemoteAuthGroup (HttpServletRequest request)
    {
        // A missing or empty parameter is ignored. There is no duplicate check, so the same group
        // can be added twice.
        String groupName = request.getParameter("TempLDAPGroupName");
        if (groupName != null && groupName.length() > 0){
            ldapRemoteAuthGroups.add(groupName);
        }
      return;
      
    }
    public void removeLdapRemoteAuthGroup (HttpServletRequest request)
    {
        // The parameter holds an index into ldapRemoteAuthGroups, not a name. A missing or
        // non-numeric value throws NumberFormatException, and an index out of range throws
        // ArrayIndexOutOfBoundsException.
        String index = request.getParameter("selectedLDAPGroupName");
        ldapRemoteAuthGroups.remove(Integer.parseInt(index));
    }

         
    /**********************************************************************************
    *                                                                                 *
    *                          LIST ENTRY CLASS                                       *
    * LOGIC: This reads in the userlist vector. Items in this vector are of type:     *
    *         LIST_USERNAME                                                           *
    *         LIST_CERT_USER  - with datastructure for name, emailaddr etc            *
    *         LIST_HOST_BASED_IP                                                      *
    *                                                                                 *
    *         Now the GUI would have separate Lists for here for show each time for   *
    *         each of the tabs: if (type== LIST_USERNAME) display list for usernames..*
    *************************************************************************/
   
   private static class ListEntry implements Cloneable
   {
        /**
         * The bundle is loaded for each new ListEntry using the default locale; if it cannot be
         * found, building an entry throws MissingResourceException.
         */
        private final ResourceBundle m_res =
        ResourceBundle.getBundle("com.novell.imanage.vpn.RuleEditorResourceBundle", Locale.getDefault());

        /**
         * Which fields are set depends on the type. User and certificate entries set m_user and
         * m_certUser. Address entries set m_ipAddress and m_ipMask and leave m_certUser null.
         */
        private int m_type;
        private String m_user;
        private CertificateUser m_certUser;
        private IpAddress m_ipAddress ;
        private IpAddress m_ipMask ;
        private IpAddress m_ipRangeStart ;
        private IpAddress m_ipRangeEnd  ;
        private String  m_hostName;

        /*
            ListEntry.
            Creates a new empty user entry.
        */
        public ListEntry()
        {
            // An empty user entry, with an empty name and a default certificate user.
            m_type = TYPE_USER;
            m_user = "";
            m_certUser = new CertificateUser();
        }

        //Creates a host IP address entry
        public ListEntry(IpAddress ipAddress)
        {
            // Host entries have no mask, so getIpAddressMask returns null for them.
            m_type = TYPE_HOST_IP_ADDRESS;
            m_ipAddress = ipAddress;
            m_hostName = null;
            m_ipMask = null;
            m_ipRangeStart = null;
            m_ipRangeEnd = null;
        }

        public ListEntry(IpAddress ipAddress, IpAddress ipMask, boolean mask)
        {
            // With mask false no field is set, so m_type stays 0 and matches no TYPE_ constant.
            if (mask)
            {
                m_type = TYPE_MASKED_IP;
                m_ipAddress = ipAddress;
                m_ipMask = ipMask;
                m_hostName = null;
                m_ipRangeStart = null;
                m_ipRangeEnd = null;
            }
        }

        /*
            Creates an entry for Group or UserPrincipalName based type.
        */
        public ListEntry(int type, String usernameEntry) {
            // Any type code is accepted as given; the directory reader and addUser pass TYPE_USER.
            m_type = type;
            m_user = usernameEntry;
            m_certUser = new CertificateUser();
        }
       
        //For Cert User: 
        public ListEntry (String cn, String altType, String name)
        {
            // m_user is set to an empty string, so getUsername returns "" rather than null for
            // certificate entries.
            m_type = TYPE_CERTUSER;
            m_user = "";
            m_certUser = new CertificateUser (cn, altType, name);
        }

        protected Object clone()
        {
            try
            {
                // super.clone copies every field, so the address and mask references are shared
                // with the source. Only m_certUser is replaced, with its own clone.
                ListEntry c = (ListEntry)super.clone();
                c.m_type = m_type;
                c.m_user = m_user;
                c.m_certUser = (CertificateUser)m_certUser.clone();
                return c;
            }
            catch(CloneNotSupportedException e)
            {
                //should not happen
                VpnConfigUtil.log("Error:VpnConfig - ListEntry:clone method ", e);
                throw new InternalError() ;
            }
        }
    
        public static boolean equals (ListEntry one , ListEntry other)
        {
            // A null-aware value comparison that toLists uses for the address lists. Two nulls are
            // equal and one null is not; otherwise type, address and mask must all match. User
            // names and certificate data are not compared.
            if (one == null && other == null)
                return true;
            if (one == null || other == null)
                return false;
    
            if (one.getType() != other.getType())
                return false;
            if (!IpAddress.equals(one.getIpAddress(), other.getIpAddress()))
                return false;
            if (!IpAddress.equals(one.getIpAddressMask(), other.getIpAddressMask()))
                return false;

            return true;
        }
        
         /**
        *   isEqual.
        *   Returns true if the current ListEntry object and param equals each other
        */
        public boolean isEqual(ListEntry other)
        {
            // other must not be null. The types must match. User entries compare names with
            // String.equals, so case matters; certificate entries compare their CertificateUser
            // values. Every other type returns false, even against itself.
            boolean retVal = true;
    
            if (other.getType()!= m_type)
            {
                retVal = false;
            }
            else
            {
                switch(m_type){
                    case TYPE_USER:
                    {
                    if (!m_user.equals(other.m_user) )
                        retVal = false;
                        break;
                    }
                    case TYPE_CERTUSER:
                    {
                        if (!m_certUser.equals(other.m_certUser))
                            retVal = false;
                            break;
                    }
                    default:
                        retVal = false;
                        break;
                }//enf of switch
            }
            return retVal;
        }

        /*
            getType.
                Returns the type/list this entry is.
        */            
        public int getType(){
            return m_type;
        }
    
        /*
            getUsername.
                    Returns the username of this ListEntry 
        */
        public String getUsername(){
            return m_user;
        }

        /**
         * These three accessors read through m_certUser, which is null for address entries, so
         * calling them on one throws NullPointerException.
         */
        public String getAltName()
        {
            return m_certUser.getAlternateName();
        }

        public String getAltType()
        {
            return m_certUser.getAltType();
        }

        public String getCertName()
        {
            return m_certUser.getName();
        }

        /*
            getIpAddress
        */
        public IpAddress getIpAddress()
        {
            return m_ipAddress;
        }

        public IpAddress getIpAddressMask()
        {
            return m_ipMask;
        }
        /*
          CertificateUser.
          A private class that defines the data structure used to defined
          a cert. user and functions to access/mutate them.
        */
        private static class CertificateUser implements Cloneable
        {
    
            /**
             * m_name is the subject name, and m_altName holds the alternative name together with
             * its type.
             */
            private String m_name;     
            private SubjectAlternativeName m_altName; 
    
            /*
                CertificateUser.
                Creates a new CertificateUser.
                Default values are empty strings and an empty SubjectAlternativeName.
            */
            private CertificateUser()
            {
                m_name = "";
                m_altName = new SubjectAlternativeName();
            }
    
            /*
            CertificateUser.
            Creates a new CertificateUser, initialised to the passed values.
            */
            private CertificateUser(String name, String altType, String altName)
            {
                m_name = name;
                m_altName = new SubjectAlternativeName(altType, altName);
            }
                        
            /*
                toString.
                Returns a String that is the cn of the CertificateUser followed by a
                dot, then the alternate name (without the type).
            */
            public String toString()
            {
                // For example, name "cn1" with alternative name "host1" gives "cn1.host1".
                return (new StringBuffer().append(m_name).append(".").append(m_altName.toString()).toString());
            }
            
            /*
                getName.
                Returns the name of this cert user (ie the cn/admin part).
            */
            public String getName()
            {
                return m_name;
            }
            
            /*
                getSubAltName.
                Returns the subject alternative name
            */        
            public SubjectAlternativeName getSubAltName()
            {
                return m_altName;
            }
    
            public String getAlternateName()
            {
                return m_altName.getName();
            }
    
            public String getAltType()
            {
                return m_altName.getType();
            }
                            
            /**
             * The name is copied, so a null name throws NullPointerException.
             */
            public void setName(String name)
            {
                m_name = new String(name);
            }
    
    
            /**
             * The fields are copied into the existing SubjectAlternativeName rather than keeping
             * the argument, so later changes to the argument do not reach this user.
             */
            public void setAltName(SubjectAlternativeName altName)
            {
                m_altName.setName(altName.getName());
                m_altName.setType(altName.getType());
            }
    
            
            /*
                equals.
                Returns true if this CertificateUser is the same as the parameter.
                Two certificate users are the same if they have the same value of all
                properties.
            */
            public boolean equals(CertificateUser cu)
            {
                // This overloads rather than overrides Object.equals, so it runs only when the
                // argument's static type is CertificateUser. The name is compared first, then the
                // alternative name by type and value.
                if (!m_name.equals(cu.getName()))
                    return false;
                else if (!m_altName.equals(cu.getSubAltName()))
                    return false;
    
                return true;
            }
            
            /*
                clone.
                Returns a deep clone of this CertificateUser.
            */    
            protected Object clone()
            {
                CertificateUser cu;
                
                try
                {
                    // Strings are shared, but the SubjectAlternativeName is cloned, so setAltName
                    // on the clone does not change the source.
                    cu = (CertificateUser)super.clone();
                    cu.m_name = m_name;
                    cu.m_altName = (SubjectAlternativeName)m_altName.clone();
                }
                catch(CloneNotSupportedException e)
                {
                    //should not happen
                    VpnConfigUtil.log("Error:VpnConfig - CertificateUser:clone method ", e);
                    throw new InternalError();
                }
                return cu;
            }
            
        }    // end class CertificateUser    
    
    
    
        private static class SubjectAlternativeName implements Cloneable
        {
            /**
             * m_type holds one of the TYPE_ strings; putNDS writes any unrecognized value with the
             * email tag.
             */
            private String m_type;     //EMAIL, DNS or IPv4
            private String m_name; 
            
            /*
                SubjAltName.
                Creates a new SubjAltName.
                Default values are EMAIL type and empty string value.
            */
            private SubjectAlternativeName()
            {
                m_type = TYPE_EMAIL;
                m_name = "";
            }
            
            /*
                SubjAltName.
                Creates a new SubjAltName, initialised to the passed values.
            */
            private SubjectAlternativeName(String type, String value)
            {
                // Both values are copied with new String, so a null type or value throws
                // NullPointerException.
                m_type = new String(type);
                m_name = new String(value);
            }
            
            /*
                toString.
                Returns the value without the type
            */
            public String toString()
            {
                return m_name;
            }
            
            public String getType()
            {
                return m_type;
            }
            
            public String getName()
            {
                return m_name;
            }
            
            public void setType(String type)
            {
                m_type = type;
            }
            
            public void setName(String value)
            {
                m_name = value;
            }
    
            /*
            equals.
            Returns true if this SubjAltName is the same as the parameter.
            @param san The SubjAltName to compare with for equality.
        */
            public boolean equals(SubjectAlternativeName san)
            {
                // Compares type first and then value, both case-sensitive.
                if (!m_type.equals(san.getType()))
                    return false;
                else if (!m_name.equals(san.getName()))
                    return false;
                
                return true;
            }
            
            /*
                clone.
                Returns a deep clone of this SubjAltName. 
            */ 
            protected Object clone()
            {
                SubjectAlternativeName san;
                
                try
                {
                    san = (SubjectAlternativeName)super.clone();  
                    // No need to clone strings, since they are immutable
                    san.m_name = m_name;
                    san.m_type = m_type;
                }
                catch(CloneNotSupportedException e)
                {
                    //should not happen
                    VpnConfigUtil.log("Error:VpnConfig - SubjectAlternativeName:clone method", e);
                    throw new InternalError();
                }
                
                return san;
            }
            
        } // end class SubjectAlternativeName
   }        // class ListEntry
     


    public void clearUserLists(){
        // Only the editable element list and the LDAP groups are cleared. m_userList, m_certList
        // and the address lists keep their contents until toLists replaces them.
        m_elementList.clear();
        ldapRemoteAuthGroups.clear();
    }

    /**
     * putNDSSource
     * Like putNDS, but also writes the 3rd party peer IP, the any host flag
     * and the masked IP address list.
     */
    public NSObject putNDSSource(ObjectEntry uElement,  NDSNamespace nds) throws Exception {
        // Follows putNDS step for step up to the LDAP groups, then writes the peer address, the
        // any-host flag and the masked list. Any change to how users or certificates are written
        // has to be made in both methods.
        NSObject dis = null;
        dis = nds.getDetails(uElement);

        if(!BMNDSUtil.addAuxiliary(nds, dis, USER_CONDITION_AUX_CLASS) )
            BMNDSUtil.putNdsException();
        dis = nds.getDetails(uElement);

        if (! BMNDSUtil.putNDSStringData(nds, dis, "policyConditionName", UserDesc, false))
            BMNDSUtil.putNdsException("policyConditionName");
        if (! BMNDSUtil.putNDSStringData(nds, dis, "caption", UserDesc, false))
            BMNDSUtil.putNdsException("caption");

        if (!BMNDSUtil.putNDSBooleanData(nds, dis, ANY_USER_ATTR, m_anyUser, false))
            BMNDSUtil.putNdsException(ANY_USER_ATTR);

        ObjectAttribute userList = dis.getAttribute(NDS_USER_LIST_ATTR);
        ObjectAttribute groupList = dis.getAttribute(NDS_GROUP_LIST_ATTR);
        ObjectAttribute containerList = dis.getAttribute(NDS_CONTAINER_LIST_ATTR);

        if (userList != null)         // Clear out existing values, if any...
            userList.removeAllComponents();
        if (groupList != null)
            groupList.removeAllComponents();
        if (containerList != null)
            containerList.removeAllComponents();

        //For each object in m_UserList, check the Object Type
        //If it is a User --> set NDS_USER_LIST_ATTR
        //If it is a Group --> set NDS_GROUP_LIST_ATTR
        //Else --> set CONTAINER_LIST_ATTR
        if (!m_anyUser)
        {
            int count = m_userList.size();
            String[] nameList = new String[count];
            for (int i=0; i<count; i++)
            {
                ListEntry entry = (ListEntry)m_userList.get(i);
                nameList[i] = entry.getUsername();
            }
            // The type lookup, the attribute choice and the in-place-or-put branches are the same
            // as in putNDS.
            ObjectType[] objTypes = nds.getObjectType(uElement.getRoot(), nameList);
            for (int i=0; i< count; i++)
            {
                String username = nameList[i];
                StringValue sv = new StringValue(NDSSyntax.SYN_DIST_NAME, username);
                String objectClass = objTypes[i].getName();
                if (objectClass.equalsIgnoreCase("User"))
                {
                    // User Type
                    if ((userList != null) && !userList.contains((ValueComponent)sv))
                    {
                        userList.addComponent(sv);
                    }
                    else {
                        boolean rc;
                        rc = BMNDSUtil.putNDSStringData(nds, dis, NDS_USER_LIST_ATTR, username);
                        if (!rc)
                            BMNDSUtil.putNdsException(NDS_USER_LIST_ATTR);
                        userList = dis.getAttribute(NDS_USER_LIST_ATTR);
                    }
                }
                else if (objectClass.equalsIgnoreCase("Group"))
                {
                    // Group Type
                    if ((groupList != null) && !groupList.contains((ValueComponent)sv))
                    {
                        groupList.addComponent(sv);
                    }
                    else {
                        boolean rc;
                        rc = BMNDSUtil.putNDSStringData(nds, dis, NDS_GROUP_LIST_ATTR, username);
                        if (!rc)
                            BMNDSUtil.putNdsException(NDS_GROUP_LIST_ATTR);
                        groupList = dis.getAttribute(NDS_GROUP_LIST_ATTR);
                    }
                }
                else
                {
                    // Container Type
                    if ((containerList != null) && !containerList.contains((ValueComponent)sv))
                    {
                        containerList.addComponent(sv);
                    }
                    else {
                        boolean rc;
                        rc = BMNDSUtil.putNDSStringData(nds, dis, NDS_CONTAINER_LIST_ATTR, username);
                        if (!rc)
                            BMNDSUtil.putNdsException(NDS_CONTAINER_LIST_ATTR);
                        containerList = dis.getAttribute(NDS_CONTAINER_LIST_ATTR);
                    }
                }
            }
        }

        //Get Cert. User list:  copy certlist into same attribute
        ObjectAttribute certAttr = dis.getAttribute(NDS_CERTIFICATE_LIST_ATTR);
        if (certAttr != null)
            certAttr.removeAllComponents();           // Clear out existing values, if any...

        // The certificate encoding is identical to putNDS: an optional subject-name TLV followed
        // by an optional alternative-name TLV in one octet string.
        if (!m_anyUser)       // NO need to even go through the following logic if any user is selected in the Cert User List
        {
            for (int i=0; i<m_certList.size(); i++ )
            {
                ListEntry certEntry = (ListEntry)m_certList.get(i);
                String name = certEntry.getCertName();
                byte[] nameBits = new byte[name.length()];
                if(name.equals(""))
                {
                }
                else
                {
                    TwoByteStringTlv certTlv = new TwoByteStringTlv(INT_TYPE_SUBJECT_NAME, name, true);
                    nameBits = certTlv.toNDSUnicodeByteArray();
                }
                //Check EMAIL/DNS/IPv4
                String altName = certEntry.getAltName();
                String altType = certEntry.getAltType();
                int type;
                if (altType.equals(TYPE_EMAIL))
                    type = INT_TYPE_EMAIL;
                else if (altType.equals(TYPE_IPV4))
                    type = INT_TYPE_IPV4;
                else if (altType.equals(TYPE_DNS))
                    type = INT_TYPE_DNS;
                else
                    type = INT_TYPE_EMAIL; // if neither set, fall back to EMAIL
                byte[] altNameBits = new byte[altName.length()];
                if (altName.equals(""))
                {

                }
                else
                {
                    TwoByteStringTlv alternativeTlv = new TwoByteStringTlv(type, altName, true);
                    altNameBits = alternativeTlv.toNDSUnicodeByteArray();
                }
                byte[] bits = new byte[nameBits.length + altNameBits.length];
                System.arraycopy(nameBits, 0, bits, 0, nameBits.length);
                System.arraycopy(altNameBits, 0, bits, nameBits.length, altNameBits.length);

                // The concatenated TLVs become one octet-string value, added in place or written
                // with putNDSHexData exactly as in putNDS.
                HexValue certVal = new HexValue(NDSSyntax.SYN_OCTET_STRING, bits);

                if ((certAttr != null) && !certAttr.contains((ValueComponent)certVal))
                {
                    certAttr.addComponent(certVal);
                }
                else {
                    boolean rc;
                    rc = BMNDSUtil.putNDSHexData(nds, dis, NDS_CERTIFICATE_LIST_ATTR, certVal, false);
                    if (!rc)
                        BMNDSUtil.putNdsException(NDS_CERTIFICATE_LIST_ATTR);
                    certAttr = dis.getAttribute(NDS_CERTIFICATE_LIST_ATTR);
                }
            }
        }

        // Stuff 3rd-party AuthRule's Authentication Groups, if any into the eDir...
        //
        // Put any LDAP Remote Authorization Groups into eDirecory
        if (ldapRemoteAuthGroups != null && ldapRemoteAuthGroups.size() > 0)
        {
            // Found the AuthGroups...send them back to eDirectory
            Enumeration e = ldapRemoteAuthGroups.elements();
            int vectorSize = ldapRemoteAuthGroups.size();
            String[] authGroupList = new String[vectorSize];
            int i = 0;
            while (e.hasMoreElements())
            {
                String authList = (String)e.nextElement();
                authGroupList[i++] = authList;
            }

            BMNDSUtil.putNDSStringArray(nds, dis, LDAP_REMOTE_AUTH_GROUPS, authGroupList, true, false);
        }
        else    // Delete the Authentication Groups from the eDir obj
        {
            BMNDSUtil.putNDSStringArray(nds, dis, LDAP_REMOTE_AUTH_GROUPS, null, true, false);
        }

        // Set the 3rd party IP
        ObjectAttribute peerAddr = dis.getAttribute(NDS_VPN_PEER_IP_ADDR_ATTR);
        // The values of the peer attribute in dis are emptied, and the single current peer address
        // is then written as one NetIPTlv value.
        if (peerAddr != null)
            peerAddr.removeAllComponents();           // Clear out existing values, if any...

        // thirdPartyIp must be set by the constructor or setThirdPartyPeerIpAddr; when it is null,
        // getIP throws NullPointerException.
        NetIPTlv peerAddrTlv = new NetIPTlv(NT_TYPE_IP, thirdPartyIp.getIP());
        //Assumption: thirdPartyIp has already been set
        HexValue peerAddrVal = new HexValue(NDSSyntax.SYN_OCTET_STRING, peerAddrTlv.toNDSByteArray());

        // The value is added in place when the attribute is present and lacks it; otherwise
        // putNDSHexData writes it.
        if ((peerAddr != null) && !peerAddr.contains((ValueComponent)peerAddrVal))
        {
            peerAddr.addComponent(peerAddrVal);
        }
        else {
            boolean rc;
            rc = BMNDSUtil.putNDSHexData(nds, dis, NDS_VPN_PEER_IP_ADDR_ATTR, peerAddrVal, false);
            if (!rc)
                BMNDSUtil.putNdsException(NDS_VPN_PEER_IP_ADDR_ATTR);
        }

        // Update any Masked IP Addr related attributes?
        BMNDSUtil.putNDSBooleanData(nds, dis, ANY_HOST_ATTR, m_anyHost, false);

        // Every m_SourceIPList entry is written, in list order, as one octet string holding the
        // address TLV and then the mask TLV. getIP is called on both, so each entry needs a
        // non-null address and mask, which masked entries have.
        ObjectAttribute theAttr = dis.getAttribute(MASKED_IP_ADDR_LIST_ATTR);
        if (theAttr != null)
            theAttr.removeAllComponents();              // Removes any existing attibutes

        for (int i=0; i< m_SourceIPList.size(); i++)
        {   // Set the Masked IP Address values

            ListEntry ipEntry = (ListEntry)m_SourceIPList.get(i);
            IpAddress ip = ipEntry.getIpAddress();
            IpAddress mask = ipEntry.getIpAddressMask();

            NetIPTlv ipTlv = new NetIPTlv(NT_TYPE_IP, ip.getIP());
            NetIPTlv maskTlv = new NetIPTlv(NT_TYPE_IP, mask.getIP());
            // This pair layout is what the constructor reads back with parsePairedIPAddrByteArray.
            byte [] valArr = toPairedIPAddrByteArray(ipTlv, maskTlv);

            HexValue hexVal = new HexValue(NDSSyntax.SYN_OCTET_STRING, valArr);

            if ((theAttr != null) && !theAttr.contains((ValueComponent)hexVal))
            {
                theAttr.addComponent(hexVal);
            }
            else {
                boolean rc;
                rc = BMNDSUtil.putNDSHexData(nds, dis, MASKED_IP_ADDR_LIST_ATTR, hexVal, false);
                if (!rc)
                    BMNDSUtil.putNdsException(MASKED_IP_ADDR_LIST_ATTR);
                theAttr = dis.getAttribute(MASKED_IP_ADDR_LIST_ATTR);
            }
        }
        return dis;
    }

    public void setThirdPartyPeerIpAddr (int octet1, int octet2, int octet3, int octet4) {
        // Octets go from high to low; for example, (192,168,1,1) is stored as 192.168.1.1.
        thirdPartyIp = new IpAddress(octet1, octet2, octet3, octet4);
    }

    public String getSourceIPString () {
        if (null == thirdPartyIp) {
            // Returns a single space when no peer address is set, so a caller displaying it gets a
            // blank rather than null.
            return " ";
        }
        else
        {
            return thirdPartyIp.toString();
        }
    }

    public int[] getThirdPartyPeerIpAddr ()
    {
        // Returns the IpAddress's own octet array, not a copy, so changes made by the caller alter
        // the stored octets. Returns null when no peer address is set.
        if (null == thirdPartyIp) {
            return null;
        }
        else
            return thirdPartyIp.getIPAddrIntArray();
    }


    public static class IpAddress {
        /**
         * Holds the address twice: as a packed int in m_ipInteger, high byte first, and as four
         * octets in ip. The constructors and setIP keep the two in step, except that a zero int
         * leaves the octets unchanged.
         */
        private int[] ip = new int[4];
        private Integer m_ipInteger;

    
    /**
     * Unpacks with an unsigned shift. For example, 0xC0A80101, the int -1062731519, yields 192,
     * 168, 1, 1. A zero value returns early with all octets 0, and a null Integer throws
     * NullPointerException.
     */
    public IpAddress(Integer ip) {
        m_ipInteger = ip;
        int pos, right, left;
        pos = m_ipInteger.intValue();
        if (pos == 0)
            return;

        for (int i=0; i< 4; i++) {
            pos = m_ipInteger.intValue();
            right = 8 * (3 - (i));
            left = pos >>> right;
            this.ip[i] = left & 255;
        }
    }

    public IpAddress() {
        // m_ipInteger is null here, so getIP, and equals on this address, throw
        // NullPointerException.
        m_ipInteger = null;
    }

    public IpAddress(int oct0,int oct1,int oct2,int oct3)
    {
        m_ipInteger = new Integer(0);
        try {
            m_ipInteger = new Integer(oct3<<(0) | oct2<<(8) | oct1<<(16) | oct0<<(24));
        } catch (NumberFormatException e)
        {   m_ipInteger = new Integer(0);   }
        
        ip[0] = oct0;
        ip[1] = oct1;
        ip[2] = oct2;
        ip[3] = oct3;
        
    }
    public String toString() {
        return new StringBuffer().append(ip[0]).append(".").append(ip[1])
        .append(".").append(ip[2]).append(".").append(ip[3]).toString();
    }
    
    
    public void setIP (Integer ip) {
        // Unpacks the same way as the Integer constructor, but on an existing object. A zero value
        // updates m_ipInteger and returns early, leaving the earlier octets in place.
        m_ipInteger = ip;
        int pos, right, left;
        pos = m_ipInteger.intValue();
        if (pos == 0)
            return;

        for (int i=0; i< 4; i++) {
            pos = m_ipInteger.intValue();
            right = 8 * (3 - (i));
            left = pos >>> right;
            this.ip[i] = left & 255;
        }
    }
    
    public int getIP () {
        return m_ipInteger.intValue();
    }
    
    public byte[] getIPAddr() {
         byte[] ipByte = new byte[4];
        // The narrowing casts keep only the low 8 bits, so octet 192 becomes byte -64.
        ipByte[0] = (byte)ip[0];
        ipByte[1] = (byte)ip[1];
        ipByte[2] = (byte)ip[2];
        ipByte[3] = (byte)ip[3];
        return ipByte;
    }
    
    public int[] getIPAddrIntArray()
    {
        return ip;
    }
    /*
        equals.
        Returns true if one and two are both null OR they are both not null and have the same IP value.
    */
    public static boolean equals(IpAddress one, IpAddress other)
    {
        // Compares the packed ints, so two addresses built from the same octets are equal. An
        // address made with the no-argument constructor throws NullPointerException here.
        if (one == null && other == null)
            return true;
        if (one == null || other == null)
            return false;
    
        if (one.getIP() != other.getIP())
            return false;
        return true;
    }

}

}	//class UserCondition
