package com.novell.imanage.dns;

import java.util.Vector;

/*
 *
 * Class to represent data of type MINFO
 *
 */
class RRMINFO extends RRBase
{
    /**
     * Created in the record's data order: mRMainBox, then mEMailBox.
     */
    RRMINFO()
    {
        mRMainBox = new RRDTDomainName(this);

        mEMailBox = new RRDTDomainName(this);
    }
    // both the fields in MINFO are of DNS type
    RRDTDomainName mRMainBox;

    // mailing list or mailbox name
    RRDTDomainName mEMailBox;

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
