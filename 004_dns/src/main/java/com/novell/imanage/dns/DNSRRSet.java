/*
 * Models a DNS RRset directory object. The constructors build the class-name and status
 * attributes, then initAtttributes creates the domain name, options, alias, RR, MAC and
 * description attributes that the base object reads and writes. Creation requires a domain name
 * and a parent of zone type. getDataToDisplay turns the decoded RR values into display rows
 * prefixed with the object's CN, narrowed by the filter that setFilter installs in mRRs.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPRefAttribute;

import java.util.Vector;

class DNSRRSet extends DNSDHCPObjectBase {

    public DNSDHCPAttribute mDNSDomainName;
    public DNSDHCPAttribute mRRSetOptions;
    public DNSDHCPRefAttribute mAliasedObjectName;
    public DNSDHCPAttribute mRRStatus;
    /**
     * Holds the DNIP:RR octet values and converts them to and from per-record vectors, reading
     * mbSpecialBehaviour and mClass from this object on each conversion.
     */
    public DNSResourceRecords mRRs;
    public MACAddresses mMACAddress;
    public DNSDHCPAttribute mDescription;
    /**
     * Passed to every record encoder as the class when mRRs turns record vectors back into octets.
     */
    public String mClass = "1";

    // whether special behaviour should be followed when converting between
    // object and octet formats of RRs
    public boolean mbSpecialBehaviour = true;

    // Whether searching should be done at the attribute or RR level
    private boolean m_bSearchAttributeLevel = true;

    public DNSRRSet(  TaskContext task, String aObjectName) throws DNSDHCPException {
        super(task, aObjectName);
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class",
                "DNIP:DNS RRset", NDSSyntax.SYN_CLASS_NAME);
        mRRStatus = new DNSDHCPAttribute(this, "DNIP:RR Status", NDSSyntax.SYN_INTEGER);
        initAtttributes();
    }
    public DNSRRSet(  TaskContext task, String aObjectName,
    		boolean behaviour) throws DNSDHCPException {
        // Setting the flag after the delegated constructor is enough, because mRRs reads it from
        // this object at each conversion.
        this(task, aObjectName);
        mbSpecialBehaviour = behaviour;
    }
    public DNSRRSet(String aObjectName,  TaskContext task)throws DNSDHCPException {
        super(aObjectName,task);
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class",
                NDSSyntax.SYN_CLASS_NAME, "DNIP:DNS RRset");
        // Unlike the other constructors, this one gives the status attribute a starting value of
        // "0".
        mRRStatus = new DNSDHCPAttribute(this, "DNIP:RR Status", NDSSyntax.SYN_INTEGER, "0" );
        initAtttributes();
    }

    public DNSRRSet(ObjectEntry aNDSObject, String aSchemaPath,
    		 TaskContext task) throws DNSDHCPException {
        super(aNDSObject, aSchemaPath,task);
        mObjectClassName = new DNSDHCPAttribute(this, "Object Class", "DNIP:DNS RRset", NDSSyntax.SYN_CLASS_NAME);
        mRRStatus = new DNSDHCPAttribute(this, "DNIP:RR Status", NDSSyntax.SYN_INTEGER);
        // Objects built from an existing directory entry convert RRs without the special
        // behaviour.
        mbSpecialBehaviour = false;
        initAtttributes();
    }

    private void initAtttributes() {
        mDNSDomainName = new DNSDHCPAttribute(this, "DNIP:DNS Domain Name", NDSSyntax.SYN_CI_STRING);
        mRRSetOptions = new DNSDHCPAttribute(this, "DNIP:RRSet Options", NDSSyntax.SYN_INTEGER);
        mAliasedObjectName = new DNSDHCPRefAttribute(this, "DNIP:Aliased Object Name", NDSSyntax.SYN_DIST_NAME);
        mRRs = new DNSResourceRecords(this, "DNIP:RR", NDSSyntax.SYN_OCTET_STRING);
        mMACAddress = new MACAddresses(this, "DNIP:MAC Address", NDSSyntax.SYN_OCTET_STRING, OBJBASE_MACADDRESS_PARTSIZE_RRSET, false);
        mDescription = new DNSDHCPAttribute(this, "Description", NDSSyntax.SYN_CI_STRING);
        // Runs after super, which supplies mTaskContext; mRRs passes this context to each record
        // object it creates during conversions.
        mRRs.setTaskContext(mTaskContext);
    }

    /**
     * The match is exact and case-sensitive, so any parent type other than "DNIP:DNS Zone" rejects
     * the object.
     */
    protected boolean isContextValid(ObjectEntry aNDSObject)     {
        String expectedParentName = "DNIP:DNS Zone";
        // the type name of parent of resource record frame should be DNS Zone
        if ( 0 != aNDSObject.getTypeName().compareTo(expectedParentName) )
            return false;
        return true;
    }

    protected void checkAttributesForCreation()  throws DNSDHCPException {
        if ( 0 == mDNSDomainName.getVectorValue().size() ) {
            // Domain name shold be supplied. If it is not supplied,
            // it can not be derived automatically.
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT);
        }
    }

    protected void add_References() throws DNSDHCPException {
    }

    protected void updateDependencies() throws DNSDHCPException {
    }

    /**
     * RR values are marked for reading only when a non-empty name list comes together with
     * bMarkAll; otherwise nothing is marked here.
     */
    protected void markAppropriateAttributesToBeRead(
    		Vector namesOfAttributesToBeRead, boolean bMarkAll) {
        if (null != namesOfAttributesToBeRead && namesOfAttributesToBeRead.size() > 0 && bMarkAll) {
            mRRs.markAttributeToBeRead();
        }
    }

    /**
     * Returns the number of decoded records, counting empty ones that produce no row, or 1 in
     * RR-level mode; rows are added only when vDNSResourceRecords is non-null, so passing null
     * just counts.
     */
    public int getDataToDisplay(Vector vDNSResourceRecords, boolean bForward) throws DNSDHCPException
    {
        int recordsCount = 0;
        // The CN is read from the directory on demand, and at least one value must be present
        // after that read because element 0 is taken unconditionally.
        if ( mCN.getVectorValue().size() < 1 )
        {
            mCN.markAttributeToBeRead();
            readAttributes();
        }
        Vector temp = mCN.getVectorValue();
        String cn = (String)temp.elementAt(0);
        Vector dnsResourceRecord = null;
        if ( m_bSearchAttributeLevel )
        {
            Vector vRRData = mRRs.getFilteredData();
            if ( null != vRRData )
                recordsCount = vRRData.size();
            // Forward appends in order while backward walks from the end inserting at 0, so both
            // keep record order: with records A, B, C and an existing list [X], forward gives [X,
            // A, B, C] and backward gives [A, B, C, X].
            int i = (bForward ? 0 : recordsCount - 1);
            if ( null != vDNSResourceRecords )
            {
                dnsResourceRecord = null;
                while ( bForward ? i < recordsCount : i >= 0 )
                {
                    dnsResourceRecord = (Vector)vRRData.elementAt(i);
                    if ( dnsResourceRecord.size() > 0 )
                    {
                        // Each row becomes the CN followed by the decoded record fields.
                        dnsResourceRecord.insertElementAt(cn, 0);
                        vDNSResourceRecords.insertElementAt(dnsResourceRecord, (bForward ? vDNSResourceRecords.size() : 0));
                    }
                    i = (bForward ? i + 1 : i - 1);
                }
            }
        }
        else
        {
            // At RR level each object yields one row holding only its CN.
            recordsCount = 1;
            if ( null != vDNSResourceRecords )
            {
                dnsResourceRecord = new Vector();
                dnsResourceRecord.addElement(cn);
                vDNSResourceRecords.insertElementAt(dnsResourceRecord, (bForward ? vDNSResourceRecords.size() : 0));
            }
        }
        return recordsCount;
    }

    protected void setFilter(Vector value, boolean searchAtAttributeLevel)
    {
        // Switching to RR level leaves the earlier filter in mRRs in place; getDataToDisplay
        // simply does not consult it in that mode.
        m_bSearchAttributeLevel = searchAtAttributeLevel;
	    if ( m_bSearchAttributeLevel )
	    {
	        mRRs.setFilter(value);
	    }
    }
}
