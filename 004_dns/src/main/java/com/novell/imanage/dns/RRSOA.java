package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type SOA
 *
 */
class RRSOA extends RRBase
{
    RRSOA()
    {
        // Two domain names come first, then five four-octet numbers from serial through minimum,
        // in the record's data order.
        mMName = new RRDTDomainName(this);
        mRName = new RRDTDomainName(this);
        mSerial = new RRDTNumber(this,4);
        mRefresh = new RRDTNumber(this,4);
        mRetry = new RRDTNumber(this,4);
        mExpire = new RRDTNumber(this,4);
        mMinimum = new RRDTNumber(this,4);

    }

    // MName is the master name server for this domain
    RRDTDomainName mMName;

    // name which is mailing list associated with this zone
    RRDTDomainName mRName;
    RRDTNumber mSerial ;
    RRDTNumber mRefresh ;
    RRDTNumber mRetry ;
    RRDTNumber mExpire ;
    RRDTNumber mMinimum ;
}
