package com.novell.imanage.dns;

import java.util.Vector;

/*
 *
 * Class to represent data of RR type RP
 *
 */
class RRRP extends RRBase
{
    RRRP()
    {
        // The mailbox name is created before the TXT name, in the record's data order.
        mMBoxDName = new RRDTDomainName(this) ;
        mTxtDName = new RRDTDomainName(this);
    }
    // DNS domain name
    RRDTDomainName mMBoxDName;
    // DNS domain name
    RRDTDomainName mTxtDName ;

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
