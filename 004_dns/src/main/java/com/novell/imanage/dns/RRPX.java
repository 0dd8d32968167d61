package com.novell.imanage.dns;

import java.util.Vector;

/*
 *
 * Class to represent data of type PX
 *
 */
class RRPX extends RRBase
{
    RRPX()
    {
        // A two-octet preference comes first, then the RFC 822 and X.400 mapping names, in the
        // record's data order.
        mPreference = new RRDTNumber( this, 2);
        mMap822 = new RRDTDomainName( this );
        mMapX400 = new RRDTDomainName( this );
    }
    RRDTNumber mPreference ;
    // RFC 822 domain name
    RRDTDomainName mMap822 ;

    // X.400 domain name
    RRDTDomainName mMapX400 ;

    /**
     * Any count other than five input entries is rejected, one more than the two-field records.
     */
    boolean validateRdata( Vector aInputData )
    {
        if( aInputData.size() != 5 )
            return false;

        return true;
    }

}
