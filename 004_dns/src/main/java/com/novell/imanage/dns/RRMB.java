package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type MB
 *
 */
class RRMB extends RRBase
{
    /**
     * The mailbox domain name is the record's only data field.
     */
    RRMB()
    {
        mMailBoxDomainName = new RRDTDomainName(this);
    }
    // the domain name stored here is DNS domain name
    RRDTDomainName mMailBoxDomainName;
}
