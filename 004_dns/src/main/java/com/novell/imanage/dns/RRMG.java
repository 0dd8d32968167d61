package com.novell.imanage.dns;

/*
 *
 * Class to represent data of RR type MG
 *
 */
class RRMG extends RRBase
{
    /**
     * The mail group member name is the record's only data field.
     */
    RRMG()
    {
        mMGName = new RRDTDomainName(this);
    }
    // domain name being stored here is of DNS type
    RRDTDomainName mMGName ;
}
