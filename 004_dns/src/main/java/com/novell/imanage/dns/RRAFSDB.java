package com.novell.imanage.dns;

import java.util.Vector;

/**
 * RRAFSDB Class
 * This class implements DNS RRAFSDB object
 * AFSDB
 * Name				AFSDB
 * sub_type			number
 * hostname			domain name
 */
class RRAFSDB extends RRBase
{
	/**
	 * sub_type to be 1 or 2
	 */
	RRDTNumber			mSubType;
	
	/**
	 * hostname
	 */
	RRDTDomainName		mHostName;
	
	RRAFSDB()
	{
		// The subtype is encoded in 2 octets.
		mSubType = new RRDTNumber(this, 2);
		mHostName = new RRDTDomainName(this);
	}
	
	/**
	 * Exactly type, TTL, subtype and host name are required.
	 */
	boolean validateRdata(Vector vecRdata)
	{
		int nord = vecRdata.size();
		if(nord != 4)	return false;
		return true;
	}
}
