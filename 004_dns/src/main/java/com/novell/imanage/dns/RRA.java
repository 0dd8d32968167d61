package com.novell.imanage.dns;

/**
 * RR A Class
 * This class implements DNS RR A object
 * The RR A resource record type is used to map hostnames to IP addresses (32 bit address).
 * 
 * Name				A
 * mAddress			host address
 */
class RRA extends RRBase
{
	/**
	 * Host IP address
	 */
	RRDTAddress	mAddress;
	
	/**
	 * The address is the only RDATA field after type, class, TTL and length.
	 */
	RRA()
	{
		mAddress = new RRDTAddress(this);
	}
}
