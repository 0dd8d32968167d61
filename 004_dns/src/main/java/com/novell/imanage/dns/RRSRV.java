package com.novell.imanage.dns;

/*
 *
 * Class to represent data of RR type SRV
 *
 */
class RRSRV extends RRBase
{
    RRSRV()
    {
        // Priority, weight and port are two-octet numbers and come before the target name, in the
        // record's data order.
        mPriority = new RRDTNumber(this,2);
        mWeight = new RRDTNumber(this,2);
        mPort = new RRDTNumber(this,2);
        mTarget = new RRDTDomainName(this);
    }
    RRDTNumber mPriority;
    RRDTNumber mWeight;
    RRDTNumber mPort;
    // which is a DNS domain name
    RRDTDomainName mTarget;
}
