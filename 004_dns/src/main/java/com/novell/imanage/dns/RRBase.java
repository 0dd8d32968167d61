package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/**
 * RRBase Class
 * This class implements DNS RRBase object
 * Each Resource Record is of the form.
 * 
 * The common record format has the following fields:
 * NAME						Object	a domain name to which this resource record pertains.
 * TYPE 					RRType	Two octets containing one of the RR type codes.
 * 									This field specifies the meaning of the data in the RDATA field.
 * CLASS					RRClass	Two octets which specify the class of the data in the RDATA field.
 * TTL TimeToLive 			TTL		A thirty-two bit unsigned value that specifies the time interval
 * 									(in seconds) that the resource record may be cached before it should be discarded.
 * 									Zero values are interpreted to mean that the RR can only be used for
 *									the transaction in progress, and should not be cached.
 * Data Length				RDLength	An unsigned sixteen bit value that specifies the length in octets of the RDATA field.
 * RDATA RData				depends on the type and class of the resource record
 */
class RRBase
{
	/**
	 * RRTYPE_SIZE Class Constant
	 */
	static final int RRBASE_TYPE_SIZE 		= 2;
	
	/**
	 * RRCLASS_SIZE Class Constant
	 */
	static final int RRBASE_CLASS_SIZE 		= 2;
	
	/**
	 * RRTTL_SIZE Class Constant
	 */
	static final int RRBASE_TTL_SIZE 		= 4;
	
	/**
	 * RRDATALENGTH_SIZE Class Constant
	 */
	static final int RRBASE_DATALENGTH_SIZE = 2;
	
    /** RRBASE_BYTE_SIZE - Byte size */ 
    static final int RRBASE_BYTE_SIZE  		= 1;

    /** RRBASE_SHORT_SIZE - Short size */ 
    static final int RRBASE_SHORT_SIZE 		= 2;

    /** RRBASE_INTEGER_SIZE - Integer size */ 
    static final int RRBASE_INTEGER_SIZE	= 4;
	
	/**
	 * RR special format flag, passed on to the data types
	 */
	boolean 				mbSpecialBehaviour;
	
	/**
	 * List of the data type objects of this RR
	 */
	Vector 				mVecRRDataTypeBase;
		
	/**
	 * RRType
	 * RRDTNumber Object Classnumber,
	 * size 2 octets
	 */
	RRDTNumber				mRRType;

	/**
	 * RRClass
	 * RRDTNumber Object
	 * RRClass, size 2 octets
	 */
	RRDTNumber				mRRClass;

	/**
	 * RR Type Time to Live
	 * RRDTNumber Object
	 * TTL, size 4 octets
	 */
	RRDTNumber				mTTL;

	/**
	 * RR Type RData Length
	 * RRDTNumber Object
	 * RR Data Length, size 2 octets
	 */
	RRDTNumber				mDataLength;

	void setTaskContext(TaskContext task)
	{
	}

    /** setSpecialBehaviour
     * @param bSpecialBehaviour the special format flag
     */
    void setSpecialBehaviour(boolean bSpecialBehaviour)
    {
        mbSpecialBehaviour = bSpecialBehaviour;
    }

	RRBase()
	{
		// Special behaviour is on by default and is passed to each data type before decoding.
		mbSpecialBehaviour = true;
	    mVecRRDataTypeBase = new Vector();
		// Subclass RDATA types are created only after this constructor returns, so they follow
		// these four header types.
		mRRType = new RRDTNumber(this, RRBASE_TYPE_SIZE);
		mRRClass = new RRDTNumber(this, RRBASE_CLASS_SIZE);
		mTTL = new RRDTNumber(this, RRBASE_TTL_SIZE);
		mDataLength = new RRDTNumber(this, RRBASE_DATALENGTH_SIZE);
	}
	
	boolean validateRdata(Vector vecRdata)
	{
		int nord = vecRdata.size();
		// At least type, TTL and one RDATA value are required.
		if( nord < 3 )	return false;
		return true;
	}

	
	Vector octetToVector(byte []byt)
	{
		/*
                                 | | value
                                 | |----------------> RData
         | |-----------------------------> length
         |-------------------------------> type
		 */

		Vector vecRet = new Vector();
        int iIdx = 0;
        if(null == byt || byt.length == 0)
        {
            return vecRet;
        }
        iIdx = mRRType.fillDataInVector(byt, iIdx, vecRet);
        // The class is skipped, so the result holds type, TTL, then the RDATA values.
        iIdx+= RRBASE_CLASS_SIZE;
        iIdx = mTTL.fillDataInVector(byt, iIdx, vecRet);
        int nIdx = 4;// 4 bcoz data for length is stored in 4th element
        Vector length = new Vector();
        // The length is decoded into its own vector and is not returned.
        iIdx = mDataLength.fillDataInVector(byt, iIdx, length);
        Integer.parseInt((String)length.elementAt(0));
        /*
        	for those sub-types, the first element is to be stored in field 4
         		and the second element, if exists, is to be stored in field 5
         */
        while(nIdx < mVecRRDataTypeBase.size())
        {
            RRDataTypeBase dtbase =
                (RRDataTypeBase)mVecRRDataTypeBase.elementAt(nIdx);
            dtbase.setSpecialBehaviour(mbSpecialBehaviour);
            // Each data type returns the index just past the bytes it consumed.
            iIdx = dtbase.fillDataInVector(byt, iIdx, vecRet);
            int size = vecRet.size();
            nIdx++;
        }
        return vecRet;    
	}
	
	byte [][]vectorToOctet(String stRRClass, Vector vecRData) throws DNSDHCPException
	{
        byte [][] byt = null;
        if(vecRData.size() < 2)
        {
            return byt;
        }else{
        	// Two slots are added for class and length, which are not in the input vector. For
        	// example, an A record [type, TTL, address] gives 5 slots.
        	byt = new byte[vecRData.size() + 2][];
		}

		// Index for the protocol buffer
        int iIdx = 0;

		// Get the data from the Vector
        int vecIdx = 0;
		// rrType into RRType component
        String stRRType = (String)vecRData.elementAt(vecIdx++);
        byt[iIdx++] = mRRType.getDataFromString(stRRType);

		// rrClassName into RRClass component
		byt[iIdx++] = mRRClass.getDataFromString(stRRClass);

		// TTL into TTL component
        String stTTL =  (String)vecRData.elementAt(vecIdx++);
        byt[iIdx++] = mTTL.getDataFromString(stTTL);

		int DataLengthIdx = iIdx++;
		RRDTNumber DataLength = null;
        short rdataLength = 0;
		
		RRFactory rrFactory = new RRFactory();
	    try{
		     // Validation uses a fresh record object for the type code, so subclass rules apply
		     // here. A non-numeric type string throws NumberFormatException, which this catch does
		     // not handle.
		     RRBase rrbase = rrFactory.getRRObject(new Integer(stRRType));
			// verify the data of the data
			// throw exception if the data does not match
			if(!rrbase.validateRdata(vecRData))	throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
		}catch(DNSDHCPException e){
		  throw e;
		}
		
        while( vecIdx < vecRData.size())
        {
           String stRRValue = (String)vecRData.elementAt(vecIdx++);
           // Input element and data type share the slot index, so RDATA values line up with data
           // types from index 4.
           byt[iIdx] = ((RRDataTypeBase)(mVecRRDataTypeBase.elementAt(iIdx))).getDataFromString(stRRValue);
		   rdataLength += byt[iIdx].length;
		   iIdx++;
        }

		// The data length is the sum of the encoded RDATA field sizes.
		String stDataLength = String.valueOf(rdataLength);
        byt[DataLengthIdx] = mDataLength.getDataFromString(stDataLength);
			
		return byt;
	}
}
