package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type MR
 *
 */
class RRMR extends RRBase
{
    /**
     * The new mailbox name is the record's only data field.
     */
    RRMR()
    {
        mNewName = new RRDTDomainName(this);
    }

    // MR new name is a DNS domain name
    RRDTDomainName mNewName ;
}
