package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/**
 * RRA6 Class
 * This class implements DNS RRA6 object
 * The RR A6 resource record type is used to map hostnames to IPv6 addresses.
 * A6
 * Name				A6
 * prefix-length	mask length for IPv6 Address
 * mAddress			IPv6 Address
 * domainname		domainname
 */
class RRA6 extends RRBase
{
	/**
	 * Mask length for IPv6 Address
	 */
	int							prefixLength;
	
	/**
	 * Host IP address
	 */
	RRDTA6IPv6Address	mAddress;
	
	/**
	 * Domain Name 
	 */
	RRDTDomainName		mDomainName;
	
	RRA6()
	{
		mAddress = new RRDTA6IPv6Address(this);
		mDomainName = new RRDTDomainName(this);
	}
	
	/**
	 * RDATA is type, TTL, prefix, then fields that depend on the prefix. A prefix of 0 or 128
	 * needs exactly 4 elements; any other prefix in 1..127 needs exactly 5.
	 */
	boolean validateRdata(Vector vecRdata)
	{
		int nord = vecRdata.size();
		if(nord < 4 || nord > 5)	return false;
		
		try{
			int	prefix = Integer.parseInt(vecRdata.elementAt(2).toString());
			// prefixLength is stored before the range check. vectorToOctet relies on this call to
			// set it.
			prefixLength = prefix;
			if(prefix<0 || prefix>128)	return false;
			if((prefix== 0 || prefix == 128) && nord > 4)	return false;
			if(!(prefix == 0 || prefix == 128) && nord != 5)	return false;
		}catch(NumberFormatException e){	return false;}
		
		return true;
	}
	
	Vector octetToVector(byte []byt)
	{
		/*
                                 | | value | domain name
                                 | |----------------> Ipv6 Address 
                                 | |----------------> Prefix Ipv6 Address
         | |-----------------------------> length
         |-------------------------------> type
		 */

		Vector vecRet = new Vector();
        int iIdx = 0;
        if(null == byt || byt.length == 0)
        {
            return vecRet;
        }
        // The class bytes are skipped rather than decoded, so the result holds type, TTL, then the
        // RDATA values.
        iIdx = mRRType.fillDataInVector(byt, iIdx, vecRet);
        iIdx+= RRBASE_CLASS_SIZE;
        iIdx = mTTL.fillDataInVector(byt, iIdx, vecRet);
        // Types 0 to 3 are the header fields, so RDATA types start at index 4.
        int nIdx = 4;// 4 bcoz data for length is stored in 4th element
        Vector length = new Vector();
        iIdx = mDataLength.fillDataInVector(byt, iIdx, length);
        Integer.parseInt((String)length.elementAt(0));
        /*
         	the first element is to be stored in field 4
         		and the second element, if exists, is to be stored in field 5
         */
        while(iIdx < byt.length)
        {
            RRDataTypeBase dtbase =
                (RRDataTypeBase)mVecRRDataTypeBase.elementAt(nIdx++);
            dtbase.setSpecialBehaviour(mbSpecialBehaviour);
            try
            {
                // A field that fails to decode is printed, and the fields read so far are returned.
                iIdx = dtbase.fillDataInVector(byt, iIdx, vecRet);
            }catch(Exception ex){ex.printStackTrace(); return vecRet;}
            int size = vecRet.size();
        }
        return vecRet;    
	}
	
	byte [][]vectorToOctet(String stRRClass, Vector vecRData) throws DNSDHCPException
	{
        byte [][] byt = null;
		int iLen = 0;
        // Fewer than two elements returns null with no validation.
        if(vecRData.size() < 2)
        {
            return byt;
        }else if(!validateRdata(vecRData)){
		  throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
		}else if(prefixLength == 128){
		  // Slots are 4 header slots plus the RDATA fields. Prefix 128 with 4 elements gives 6
		  // slots, prefix 0 with 4 gives 5, and another prefix with 5 gives 6.
		  iLen = vecRData.size() + 2;
		}else{
        	iLen = vecRData.size() + 1;
		}

		byt = new byte[iLen][];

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

		// The length slot is reserved here and filled last, once the RDATA sizes are known.
		int DataLengthIdx = iIdx++;
		RRDTNumber DataLength = null;
        short rdataLength = 0;
        if(prefixLength == 0){
           // Prefix and the next element are joined with a comma into one field for data type 4.
           String stRRValue = vecRData.elementAt(vecIdx++) + "," + vecRData.elementAt(vecIdx++);
           byt[iIdx] = ((RRDataTypeBase)(mVecRRDataTypeBase.elementAt(iIdx))).getDataFromString(stRRValue);
		   rdataLength += byt[iIdx].length;
        }else if(prefixLength == 128){
           String stRRValue = (String)vecRData.elementAt(vecIdx++);

           byt[iIdx] = ((RRDataTypeBase)(mVecRRDataTypeBase.elementAt(iIdx))).getDataFromString(stRRValue);
		   rdataLength += byt[iIdx++].length;

			stRRValue = (String)vecRData.elementAt(vecIdx);

           byt[iIdx] = ((RRDataTypeBase)(mVecRRDataTypeBase.elementAt(iIdx))).getDataFromString(stRRValue);
		   rdataLength += byt[iIdx].length;
        }else{
           String stRRValue = vecRData.elementAt(vecIdx++) + "," + vecRData.elementAt(vecIdx++);
           byt[iIdx] = ((RRDataTypeBase)(mVecRRDataTypeBase.elementAt(iIdx))).getDataFromString(stRRValue);
		   rdataLength += byt[iIdx++].length;
           stRRValue = (String)vecRData.elementAt(vecIdx);
           byt[iIdx] = ((RRDataTypeBase)(mVecRRDataTypeBase.elementAt(iIdx))).getDataFromString(stRRValue);
		   rdataLength += byt[iIdx].length;
        }

		// The length is the sum of the encoded RDATA field sizes. For example, fields of 17 and 10
		// bytes give "27".
		String stDataLength = String.valueOf(rdataLength);
        byt[DataLengthIdx] = mDataLength.getDataFromString(stDataLength);
		
		return byt;
	}
}
