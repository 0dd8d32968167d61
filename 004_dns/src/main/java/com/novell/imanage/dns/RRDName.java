package com.novell.imanage.dns;

import java.util.Vector;

/**
 * RRDName Class
 * This class implements DNS RRDName object
 * The RRDName resource record type is used to decode DNAME records.
 * Name				DNAME
 * mDName			Domain Name
 */
class RRDName extends RRBase
{
	/**
	 * Domain Name
	 */
	RRDTDomainName  		mDName;	 // Domain Name
	RRDName()
	{
		mDName = new RRDTDomainName(this);
	}
	
	/**
	 * Exactly type, TTL and one domain name are required.
	 */
	boolean validateRdata(Vector vecRdata)
	{
		int nord = vecRdata.size();
		if(nord != 3)	return false;
		return true;
	}
}
