/*
 * Holds the X25 record's PSDN address as a character-string field bound to this record.
 */
package com.novell.imanage.dns;

/** X25 RR
*/

class RRX25 extends RRBase {
	RRDTCharacterString mPSDNAddress	= new RRDTCharacterString(this);	// PSDN-address
	RRDTNumber		mSerial;
	RRDTNumber		mRefresh;
	RRDTNumber		mRetry;
	RRDTNumber		mExpire;
	RRDTNumber		mMinimum;
}
