package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type NS
 *
 */
class RRNS extends RRBase
{
    /**
     * The name server domain name is the record's only data field.
     */
    RRNS()
    {
        mNSDName = new RRDTDomainName(this);
    }

    // DNS Domain name
    RRDTDomainName mNSDName ;
}
