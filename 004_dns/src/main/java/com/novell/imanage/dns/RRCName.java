package com.novell.imanage.dns;

/**
 * RR CName Class
 * This class implements DNS RR CName object
 * The RR CName resource record type is used to map hostnames to Canonical Names
 * Name				CNAME
 * mCName			Canonical Name
 */
class RRCName extends RRBase
{
	/**
	 * Canonical Name
	 */
	RRDTDomainName  		mCName;	 // Canonical Name
	/**
	 * The only RDATA field is the canonical name. The base validation of at least three elements
	 * applies.
	 */
	RRCName()
	{
		mCName = new RRDTDomainName(this);
	}
}
