package com.novell.imanage.dns;

import java.util.Vector;

/*
 *
 * Class to represent data of type RT
 *
 */
class RRRT extends RRBase
{
    RRRT()
    {
        // The two-octet preference comes before the intermediate host name, in the record's data
        // order.
        mPreference = new RRDTNumber(this, 2);
        mIntermediateHost = new RRDTDomainName(this);
    }
    RRDTNumber mPreference ;

    // DNS domain name
    RRDTDomainName mIntermediateHost ;

    /**
     * Any count other than four input entries is rejected.
     */
    boolean validateRdata( Vector aInputData )
    {
        if( aInputData.size() != 4 )
            return false;

        return true;
    }
}
