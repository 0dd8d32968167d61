package com.novell.imanage.dns;

/*
 *
 * Class to represent data of type ISDN
 *
 */
class RRISDN extends RRBase
{
    /**
     * The address is created before the sub address, following the ISDN record's data order.
     */
    RRISDN()
    {
        mISDNAddress = new RRDTCharacterString(this);

        mSubAddress = new RRDTCharacterString(this);
    }
    // Address of the ISDN, this must be phone number
    RRDTCharacterString mISDNAddress;

    // Sub address of the ISDN
    RRDTCharacterString mSubAddress;
}
