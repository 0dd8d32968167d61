/*
 * Converts the stored DNIP:RR octet strings of an RRset into per-record vectors and back, using
 * RRFactory to pick a record handler by type. getValueFromBase decodes every stored value,
 * optionally keeping only the filtered type, and records whether CNAME or DNAME entries exist.
 * setValueInBase encodes a whole list and replaces the stored values. addValue encodes one record,
 * checks it against the decoded existing ones for duplicates and CNAME/DNAME conflicts, and
 * appends it. Each handler gets the owning set's task context, special-behaviour flag and class.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.Vector;

/*
 * This class holds the RR Data Field
 */
class DNSResourceRecords extends DNSDHCPOctetAttribute
{
    protected Vector mRRData;
    protected DNSRRSet mDNSRRSet;
    /**
     * Set by each decode: this flag and mbDNamePresent become true when any stored record has type
     * 5 or 39 respectively.
     */
    protected boolean mbCNamePresent;
    protected boolean mbDNamePresent;
    /**
     * A value of -1 keeps all types in filtered reads; until setFilter assigns it the field is 0,
     * so filtered reads before then keep only records whose type is 0.
     */
    protected int mFilterRRType;

    DNSResourceRecords(DNSRRSet frame, String aSchemaPath, NDSSyntax aType)
    {
        super(frame, aSchemaPath, aType);
        mDNSRRSet = frame;
    }

    DNSResourceRecords(DNSRRSet frame, String aSchemaPath, NDSSyntax aType, String aValue)
    {
        super(frame, aSchemaPath, aType, aValue);
        mDNSRRSet = frame;
    }

    private Vector getValueFromBase(boolean bDoFilter) throws DNSDHCPException
    {
	    // The flags are cleared first so they describe only the values decoded in this call.
	    mbCNamePresent = false;
	    mbDNamePresent = false;
	    Vector retData = new  Vector();
        RRFactory f = new RRFactory();
        int qType = 0;
        byte[] bRecord = null;
        RRBase recordObj = null;
        for ( int index = 0; index < mObjVal.size(); ++index )
        {
            bRecord = makeOctetFromString((String)mObjVal.elementAt(index));
            // Values that convert to null or to no bytes are skipped without affecting the flags
            // or the output.
            if ( null != bRecord && bRecord.length > 0 )
            {
                int offsetStart = 0;
                String strType = getValueFromOctet(bRecord, offsetStart, 2);
                offsetStart += 2;
                // The type text read from the start of the octets is parsed in base 16, so "c"
                // gives 12, whereas the filter value it is compared with was parsed in base 10.
                qType = Integer.parseInt(strType, 16);

                // CNAME
                if(qType == 5)
                {
                    mbCNamePresent = true;
                }
                // DNAME
                if(qType == 39)
                {
                    mbDNamePresent = true;
                }

                if ( !bDoFilter || mFilterRRType == -1 ||
                        qType == mFilterRRType )
                {
                    // Types with no handler in RRFactory are dropped, so the returned list can be
                    // shorter than the stored values.
                    recordObj = f.getRRObject(qType);
                    if ( null != recordObj )
                    {
                    	recordObj.setTaskContext(mTaskContext);
                    	recordObj.setSpecialBehaviour(mDNSRRSet.mbSpecialBehaviour);
                        retData.addElement(recordObj.octetToVector(bRecord));
                    }
                }
            }
        }
        return retData;
    }

    private void setValueInBase(Vector aVect) throws DNSDHCPException
    {
        // A null list leaves the stored value alone, whereas an empty list stores no records.
        if ( null != aVect )
        {
            Vector vData = new Vector();
            RRFactory f = new RRFactory();
            RRBase recordObj = null;
            byte[][] data = null;
            for ( int index = 0; index < aVect.size(); ++index )
            {
                Vector rrmod = (Vector)aVect.elementAt(index);
                if ( rrmod.size() > 0 )
                {
                    // The record type is element 0, parsed as decimal; empty vectors and unknown
                    // types are left out, so they are not written back when setVectorValue
                    // replaces the stored value.
                    int qType = Integer.parseInt((String)rrmod.elementAt(0));
                    recordObj = f.getRRObject(qType);
                    if ( null != recordObj )
                    {
                    	recordObj.setTaskContext(mTaskContext);
                    	recordObj.setSpecialBehaviour(mDNSRRSet.mbSpecialBehaviour);
                        data = recordObj.vectorToOctet(mDNSRRSet.mClass, rrmod);
                        vData.addElement(makeStringFromOctet(data));
                    }
                }
            }
            setVectorValue(vData);
        }
    }

    public void addValue(Vector aValue) throws DNSDHCPException
    {
        RRFactory f = new RRFactory();
        RRBase recordObj = null;
        byte[][] data = null;
        Vector rrData;
        String add = null;
        int qType = 0;
        if ( aValue.size() <= 0 ) //bail out if there is nothing there
            return;

        // aValue holds the type in element 0 and, for the PTR duplicate test below, the record
        // data in element 2.
        qType = Integer.parseInt((String)aValue.elementAt(0));
        recordObj = f.getRRObject(qType);
        if ( null != recordObj )
        {
        	recordObj.setTaskContext(mTaskContext);
        	recordObj.setSpecialBehaviour(mDNSRRSet.mbSpecialBehaviour);
            data = recordObj.vectorToOctet(mDNSRRSet.mClass, aValue);
            add = makeStringFromOctet(data);
        }

        // Each decoded entry is paired below with the stored value it was decoded from.
        int origSize = mObjVal.size(); // we need this before we retrive the original RDATA

        // retrieve the original RDATA as a vector
        rrData = getValueFromBase(false);
        String origStr;
        byte[] bRecord = null;
        int duplRR = 0;
        int rrIndex = 0;
        String origRDATA;

        // Check if the new record to be added conflicts with CNAME rules
        for ( int i = 0; i < origSize; i++)
        {
            origStr = (String)mObjVal.elementAt(i);
            bRecord = makeOctetFromString(origStr);
            if ( null != bRecord && bRecord.length > 0 )
            {
                int offsetStart = 0;
                String strType = getValueFromOctet(bRecord, offsetStart, 2);
                offsetStart += 2;
                duplRR = Integer.parseInt(strType, 16);

                // an existing PTR record with the same RDATA is a duplicate record
                origRDATA = (null != f.getRRObject(duplRR)) ?
                		(String)((Vector)rrData.elementAt(rrIndex++)).elementAt(2) : null;
                if ( duplRR == 12 && null != origRDATA &&
                		origRDATA.equalsIgnoreCase((String)aValue.elementAt(2)) )
                {
                    // Duplicate record entered
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR);
                }

                // Check if both of them are CNAME type records
                if (duplRR == 5 &&
                		qType == 5)
                {
                	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MULTIPLE_CNAME);
                }

                // If one of them are CNAME, the other should not be entered
                if((duplRR == 5) ||
                		qType == 5)
                {
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_CNAME_CONFILICT);
                }

                // Check if both of them are DNAME type records
                if(duplRR == 39 &&
                		qType == 39)
                {
                	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MULTIPLE_DNAME);
                }
            }

            //Check if duplicate records have been entered
            if ( origStr.equals(add) )
            {
                // Duplicate record entered
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_DUPLICATE_RR);
            }//if
        }//for
        // Reached only when no stored value conflicted, so the new encoded string is appended.
        addStringValue(add);
    }

    public void deleteValue(Vector aVect) throws DNSDHCPException
    {
        if ( null != aVect )
        {
            // Removal matches a whole decoded vector by element equality and drops only its first
            // match; the remaining list is then re-encoded and replaces all stored values.
            Vector curRData = getValueFromBase(false);
            if ( null != curRData && curRData.contains(aVect) )
            {
                curRData.remove(aVect);
                setValueInBase(curRData);
            }
        }
    }

    public Vector getData() throws DNSDHCPException
    {
        return getValueFromBase(false);
    }

    public void setData(Vector aVect) throws DNSDHCPException
    {
        setValueInBase(aVect);
    }

    public void setFilter(Vector aVect)
    {
        // A null or empty vector leaves the current filter unchanged, while "*" or a non-numeric
        // type selects all types.
        if ( null != aVect && aVect.size() > 0 )
        {
			String tempQType = (String)aVect.elementAt(0);
	        if ( tempQType.equals("*") )
	            mFilterRRType = -1;
	        else
	        {
		        try {
		            mFilterRRType = Integer.parseInt(tempQType);
		        } catch (NumberFormatException ne) {
		            mFilterRRType = -1;
		        }
	        }
        }
    }

    /**
     * Decodes like getData but keeps only mFilterRRType, and it also refreshes the CNAME/DNAME
     * flags.
     */
    public Vector getFilteredData() throws DNSDHCPException
    {
        return getValueFromBase(true);
    }
}
