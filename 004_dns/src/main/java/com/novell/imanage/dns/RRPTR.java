package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type PTR
 *
 */
class RRPTR extends RRBase
{
    /**
     * The pointer domain name is the record's only data field.
     */
    RRPTR()
    {
        mPTRDName = new RRDTDomainName(this);
    }
    // PTR Domain name is a DNS domain name
    RRDTDomainName mPTRDName ;
}
