package com.novell.imanage.dns;

import java.util.Vector;

/*
 *
 * Class to represent data of type HINFO
 *
 */
class RRHINFO extends RRBase
{
    /**
     * CPU is created before OS, following the HINFO record's data order.
     */
    RRHINFO()
    {
        // create the data items of this record
        mCPU = new RRDTCharacterString(this);
        mOS = new RRDTCharacterString(this);
    }
    // CPU type of the host whose name is the owner name in the RR
    RRDTCharacterString mCPU;

    // Operating System type of the host
    RRDTCharacterString mOS;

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
