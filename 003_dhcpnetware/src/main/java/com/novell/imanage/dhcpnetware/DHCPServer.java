/*
 * Represents a directory object of class "DNIP:DHCP Server" as a set of attribute holders. One
 * constructor binds to an existing DN and declares the attributes without values. The other
 * prepares a new object from an NCP server reference: it fills defaults, derives the primary
 * server reference from the NCP server's name and sets the common name to "DHCP_" plus that name's
 * first part. Both constructors call initAtttributes after their class-specific attributes.
 * checkAttributesForCreation requires a primary reference, and add_References uses that reference
 * to link the server with the locator, the NCP server and the group.
 */
package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
 * Class that represents the DHCP server.
 */
class DHCPServer extends DNSDHCPObjectBase {

    public DNSDHCPAttribute mSubnetAddressRangeAttr;
    /**
     * A reference to DHCP Version.
     */  
    public DNSDHCPAttribute mDHCPVersion;
    public DNSDHCPAttribute mSNMPTrapFlag;
    /**
     * A reference to DHCP IPAssignmentPolicy.
     */  
    public DNSDHCPAttribute mIPAssignmentPolicy;
    public AuditLevel         mAuditLevel;
    public DNSDHCPAttribute mPingEnable;
    /**
     * Filled only by the creating constructor; checkAttributesForCreation insists on a value, and
     * add_References reads its first element.
     */
    public DNSDHCPAttribute mPrimaryServerReference;
    public DNSDHCPAttribute mSecondaryServerReference;
    public ServerIPAddresses            mServerIPAddress;
    public DNSDHCPAttribute mSecondaryServerIPAddress;
    public DNSDHCPAttribute mFTUpdateInterval;
    public DNSDHCPAttribute mFTAutomatic;
    public DNSDHCPAttribute mFTSyncDelay;
    public DNSDHCPAttribute mComment;
    public DNSDHCPAttribute mPublicKey;
    public DNSDHCPAttribute mMessageId;
    /**
     * A prefix that used for  DHCP Server.
     */
    public static final String mStrServerNamePrefix = "DHCP_";
    
    /**
     * Creates the DHCPServer object.
     * @param context The task context.
     * @param strDN the DN which will identify this object.
     * @throws DNSDHCPException If the object cannot be created.
     */
    public DHCPServer(TaskContext context,String strDN) throws DNSDHCPException {
        // No initial values are given here, unlike in the creating constructor, so these
        // attributes hold only what is read for strDN.
        super(context,strDN);
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:DHCP Server", NDSSyntax.SYN_CLASS_NAME);
        mDHCPVersion = new DNSDHCPAttribute(this, "DNIP:DHCP Version",NDSSyntax.SYN_INTEGER);
        mSNMPTrapFlag = new DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag",NDSSyntax.SYN_INTEGER);
        mIPAssignmentPolicy = new DNSDHCPAttribute(this, "DNIP:IP Assignment Policy", NDSSyntax.SYN_INTEGER);
        mAuditLevel = new AuditLevel(this,"DNIP:AuditLevel",NDSSyntax.SYN_INTEGER);
        mPingEnable = new DNSDHCPAttribute(this,"DNIP:Ping Enable",NDSSyntax.SYN_INTEGER);
        mPrimaryServerReference = new DNSDHCPAttribute(this,"DNIP:Primary Server Reference",NDSSyntax.SYN_DIST_NAME);
        // mServerIPAddress, the secondary server fields, the failover settings, comment, key and
        // message id are set only in initAtttributes, so both constructors must call it.
        initAtttributes();
    }

    /**
     * Creates a new DHCPServer object for the given NCP server.
     * @param strObjName The name of the object.
     * @param context The task context.
     * @param strObjRef - Object Reference - Default reference object.
     * @throws DNSDHCPException If the reference is missing, unreadable or not an NCP server.
     */
    public DHCPServer(String strObjName,TaskContext context,String strObjRef) throws DNSDHCPException {

        super(strObjName, context);
        // The four-argument form takes the syntax and then an initial value, so a new server
        // starts with version "3", SNMP trap flag "1", IP assignment policy "2", audit level "0"
        // and ping enabled.
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", NDSSyntax.SYN_CLASS_NAME, "DNIP:DHCP Server");
        mDHCPVersion = new DNSDHCPAttribute(this, "DNIP:DHCP Version",NDSSyntax.SYN_INTEGER, "3");
        mSNMPTrapFlag = new DNSDHCPAttribute(this, "DNIP:SNMP Trap Flag",NDSSyntax.SYN_INTEGER, "1");
        mIPAssignmentPolicy = new DNSDHCPAttribute(this, "DNIP:IP Assignment Policy", NDSSyntax.SYN_INTEGER, "2");
        mAuditLevel = new AuditLevel(this,"DNIP:AuditLevel",NDSSyntax.SYN_INTEGER, "0");
        mPingEnable = new DNSDHCPAttribute(this,"DNIP:Ping Enable",NDSSyntax.SYN_INTEGER, "1");	// NOTE: default value is "1"
        // A null reference fails with code 15 before any lookup; a failed lookup becomes code 17
        // and a non "NCP Server" entry becomes code 16.
        if(null == strObjRef)
            throw new DNSDHCPException(15);
        ObjectEntry oe = null;
        try {
            oe = mNS.getObjectEntry(strObjRef);
        }	catch (SPIException e)	{
            throw new DNSDHCPException(17);
        }
        String strRef = oe.getTypeName();
        if(!strRef.equals("NCP Server"))	{
            throw new DNSDHCPException(16);
        }
        String strDC[] = mNS.getNameComponents(oe);

        // Each name component loses its "type=" prefix and the parts are joined with dots, so
        // components "CN=SRV1" and "O=ORG" give "SRV1.ORG"; a component without "=" is kept as it
        // is.
        int temp = strDC[0].indexOf("=");
        StringBuffer strBuffer = new StringBuffer(((temp == -1)?strDC[0]:strDC[0].substring(temp + 1)));
        for(int i = 1; i < strDC.length;i++)	{
            strBuffer.append(".");
            temp = strDC[i].indexOf("=");
            strBuffer.append(((temp == -1)?strDC[i]:strDC[i].substring(temp + 1)));
        }
        String strTemp = strBuffer.toString();
        mPrimaryServerReference = new DNSDHCPAttribute(this,"DNIP:Primary Server Reference",NDSSyntax.SYN_DIST_NAME, strTemp);
        initAtttributes();
        // Only the part before the first dot names the object, so "SRV1.ORG" yields the common
        // name "DHCP_SRV1".
        temp = strTemp.indexOf(".");	
        strTemp = ((temp == -1)?strTemp:strTemp.substring(0,temp));
        mCN.addStringValue(mStrServerNamePrefix + strTemp);
    }

    /**
     * Initialization.
     */
    private void initAtttributes() {
        mSubnetAddressRangeAttr = new DNSDHCPAttribute(this,"DNIP:Subnet Address Range Attr",NDSSyntax.SYN_DIST_NAME);
        mSecondaryServerReference = new DNSDHCPAttribute(this,"DNIP:Secondary Server Reference",NDSSyntax.SYN_DIST_NAME);
        mServerIPAddress = new ServerIPAddresses(this,"DNIP:ServerIPAddress",NDSSyntax.SYN_OCTET_STRING);
        mSecondaryServerIPAddress = new DNSDHCPAttribute(this,"DNIP:Secondary ServerIPAddress",NDSSyntax.SYN_OCTET_STRING);
        mFTUpdateInterval = new DNSDHCPAttribute(this,"DNIP:FT Update Interval",NDSSyntax.SYN_INTEGER);
        mFTAutomatic = new DNSDHCPAttribute(this,"DNIP:FT Automatic",NDSSyntax.SYN_BOOLEAN);
        mFTSyncDelay = new DNSDHCPAttribute(this,"DNIP:FT Sync Delay",NDSSyntax.SYN_INTEGER);
        mComment = new DNSDHCPAttribute(this,"DNIP:Comment",NDSSyntax.SYN_CE_STRING);
        mPublicKey = new DNSDHCPAttribute(this,"DNIP:Public Key",NDSSyntax.SYN_OCTET_STRING);        
        mMessageId = new DNSDHCPAttribute(this,"DNIP:Message ID",NDSSyntax.SYN_INTEGER);
    }
    /**
     * Checks that the primary server reference is set before creation.
     * @throws DNSDHCPException If the primary server reference is missing.
     */
    protected void checkAttributesForCreation() throws DNSDHCPException {

        // Code 11 is raised when the primary server reference vector is empty.
        if(0 == mPrimaryServerReference.getVectorValue().size())	{
            throw new DNSDHCPException(11);
        }
    }
	/**
	 * Links the new server with the locator, its NCP server and the group.
	 * @throws DNSDHCPException If one of the references cannot be added.
	 */
    protected void add_References() throws DNSDHCPException {

        try	{

            // The unrooted name of this object is what gets stored in the NCP server and in the
            // locator's server list.
            String selfDN = mNS.getUnrootedName(mOE);
            GlobalObjectManager matrixGrpMgr = new GlobalObjectManager(mTaskContext);
            Group groupObject = null;
            Locator matrixGrpObject = null;
            matrixGrpObject = matrixGrpMgr.getLocatorObject();		
            // Marking before readAttributes limits the read to the group reference, the only
            // locator value needed here.
            matrixGrpObject.mGroupReference.markAttributeToBeRead();
            matrixGrpObject.readAttributes();
            String strGroupDN = null;
            // When the locator has no group reference, strGroupDN stays null and setACLRights
            // receives null.
            if(matrixGrpObject.mGroupReference.getVectorValue().size() > 0)
                strGroupDN = (String)(String) matrixGrpObject.mGroupReference.getVectorValue().elementAt(0);
            setACLRights(strGroupDN);
            // elementAt(0) throws if the reference is empty, which checkAttributesForCreation
            // guards against.
            String primaryServerReference = (String)(String) mPrimaryServerReference.getVectorValue().elementAt(0);
            NCPServer serverObject = new NCPServer(mTaskContext,primaryServerReference);

            serverObject.mLocatorPtr.markAttributeToBeRead();
            serverObject.mDHCPServerReference.markAttributeToBeRead();
            serverObject.readAttributes();

            // Both NCP server attributes are replaced by single-value vectors: the locator's DN
            // and this server's DN.
            Vector vec = new Vector();
            vec.addElement(matrixGrpObject.getDN());
            serverObject.mLocatorPtr.setVectorValue(vec);
            vec = new Vector();
            vec.addElement(selfDN);
            serverObject.mDHCPServerReference.setVectorValue(vec);
            serverObject.update();
            matrixGrpObject.mDHCPServers.addStringValue(selfDN);
            matrixGrpObject.update();	
            groupObject = matrixGrpMgr.getGroupObject();
            String strTemp = (String)(String) mPrimaryServerReference.getVectorValue().elementAt(0);
            // The group receives the NCP server's reference, not this DHCP server, both as a
            // member and in its equivalence list.
            groupObject.mMembers.addStringValue(strTemp);
            groupObject.mEquivList.addStringValue(strTemp);
            groupObject.update();
        }	catch(DNSDHCPException e)	{
            e.printStackTrace();
            throw new DNSDHCPException(5);
        }
    }
}
