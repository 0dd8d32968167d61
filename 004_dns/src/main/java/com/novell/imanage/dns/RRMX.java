package com.novell.imanage.dns;

import java.util.Vector;

/*
 *
 * Class to represent data of RR type MX
 *
 */
class RRMX extends RRBase
{
    RRMX()
    {
        // The two-octet preference comes before the exchange name, in the record's data order.
        mPreference = new RRDTNumber(this, 2);
        mExchange = new RRDTDomainName( this );
    }
    RRDTNumber mPreference ;

    // name of the mail exchange
    RRDTDomainName mExchange ;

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
