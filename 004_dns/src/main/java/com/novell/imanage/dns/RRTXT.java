package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type TXT
 *
 */
class RRTXT extends RRBase
{
    RRTXT()
    {
        // The record's data is held as a single character string.
        mTxtData = new RRDTCharacterString(this);
    }
    RRDTCharacterString mTxtData ;
}
