package com.novell.imanage.dns;

/**
 * RR AAAA Class
 * This class implements DNS RR AAAA object
 * The RR AAAA resource record type is used to map hostnames to IPv6 addresses (128 bit address).
 * AAAA
 * Name				AAAA
 * mAddress			host address
 */
class RRAAAA extends RRBase
{
	/**
	 * Host IP address
	 */
	RRDTIPv6Address	mAddress;
	
	/**
	 * The only RDATA field is the 128-bit address.
	 */
	RRAAAA()
	{
		mAddress = new RRDTIPv6Address(this);
	}
	
}
