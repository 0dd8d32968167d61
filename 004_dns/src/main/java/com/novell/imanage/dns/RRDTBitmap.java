/*
 * Converts a bitmap of well-known service bit positions to and from localized service names. A
 * fixed set of bit positions is tied to resource keys, and initHashTables resolves those keys
 * through the task context into two static lookup tables: position to name and name to position.
 * fillDataInVector reads every byte from the start index to the end of the array and adds one name
 * per set bit. getDataFromString goes the other way, one name per call, and ORs each result into
 * the instance's mBitmap. Repeated calls on one instance therefore build a single bitmap that
 * covers every service given so far.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Hashtable;
import java.util.Vector;

class RRDTBitmap extends RRDataTypeBase
{

	/**
	 * Bit positions are counted from the most significant bit of the first bitmap byte, so
	 * position 7 is the lowest bit of byte 0 and position 25 is bit 0x40 of byte 3.
	 */
	final protected static String strBitPosECHO = "7";
	final protected static String strBitPosDISCARD = "9";
	final protected static String strBitPosFTP = "21";
	final protected static String strBitPosTELNET = "23";
	final protected static String strBitPosSMTP = "25";
	final protected static String strBitPosTIME = "37";
	final protected static String strBitPosRLP = "39";
	final protected static String strBitPosDOMAIN = "53";
	final protected static String strBitPosBOOTPS = "67";
	final protected static String strBitPosBOOTPC = "68";
	final protected static String strBitPosTFTP = "69";
	final protected static String strBitPosFINGER = "79";
	final protected static String strBitPosPOP_2 = "109";
	final protected static String strBitPosNNTP = "119";

	/**
	 * Running bitmap that setBitsForService grows and widens on each getDataFromString call; it
	 * belongs to this instance, while the lookup tables are shared by all instances.
	 */
	byte[] mBitmap = null;

	/**
	 * Filled by an instance initializer rather than a static one, so the entries appear once the
	 * first instance is constructed; later constructions put the same keys again.
	 */
	public final static Hashtable mInternalKeyTranslator = new Hashtable();
	{
		mInternalKeyTranslator.put(new Integer(strBitPosECHO), "DNSDHCPConsts.RES_RRDTBITMAP_ECHO");
		mInternalKeyTranslator.put(new Integer(strBitPosDISCARD), "DNSDHCPConsts.RES_RRDTBITMAP_DISCARD");
		mInternalKeyTranslator.put(new Integer(strBitPosFTP), "DNSDHCPConsts.RES_RRDTBITMAP_FTP");
		mInternalKeyTranslator.put(new Integer(strBitPosTELNET), "DNSDHCPConsts.RES_RRDTBITMAP_TELNET");
		mInternalKeyTranslator.put(new Integer(strBitPosSMTP), "DNSDHCPConsts.RES_RRDTBITMAP_SMTP");
		mInternalKeyTranslator.put(new Integer(strBitPosTIME), "DNSDHCPConsts.RES_RRDTBITMAP_TIME");
		mInternalKeyTranslator.put(new Integer(strBitPosRLP), "DNSDHCPConsts.RES_RRDTBITMAP_RLP");
		mInternalKeyTranslator.put(new Integer(strBitPosDOMAIN), "DNSDHCPConsts.RES_RRDTBITMAP_DOMAIN");
		mInternalKeyTranslator.put(new Integer(strBitPosBOOTPS), "DNSDHCPConsts.RES_RRDTBITMAP_BOOTPS");
		mInternalKeyTranslator.put(new Integer(strBitPosBOOTPC), "DNSDHCPConsts.RES_RRDTBITMAP_BOOTPC");
		mInternalKeyTranslator.put(new Integer(strBitPosTFTP), "DNSDHCPConsts.RES_RRDTBITMAP_TFTP");
		mInternalKeyTranslator.put(new Integer(strBitPosFINGER), "DNSDHCPConsts.RES_RRDTBITMAP_FINGER");
		mInternalKeyTranslator.put(new Integer(strBitPosPOP_2), "DNSDHCPConsts.RES_RRDTBITMAP_POP_2");
		mInternalKeyTranslator.put(new Integer(strBitPosNNTP), "DNSDHCPConsts.RES_RRDTBITMAP_NNTP");
	}

	public final static Hashtable mHTForward = new Hashtable();
	final static Hashtable mHTBackward = new Hashtable();

	final protected static String mStrResourceName = "DNSResources";
	/**
	 * Looks up the resource key for a bit position and localizes it with this instance's task
	 * context, so mTaskContext is used here.
	 */
	protected String getValue(String strKey)
	{
		return eMFrameUtils.getLocalizedString(mStrResourceName,(String)mInternalKeyTranslator.get(new Integer(strKey)), mTaskContext);
	}

	/**
	 * Both tables are static, so the names are localized once, with the task context of whichever
	 * instance first finds them empty.
	 */
	protected void initHashTables()
	{
		String strBitPos = null;
		String strBitStringWellKnownServices = null;

		strBitPos = strBitPosECHO;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosDISCARD;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosFTP;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosTELNET;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosSMTP;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosTIME;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosRLP;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosDOMAIN;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosBOOTPS;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosBOOTPC;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosTFTP;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosFINGER;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosPOP_2;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));

		strBitPos = strBitPosNNTP;
		strBitStringWellKnownServices = getValue(strBitPos);
		mHTForward.put(new Integer(strBitPos), strBitStringWellKnownServices);
		mHTBackward.put(strBitStringWellKnownServices, new Integer(strBitPos));
	}

	RRDTBitmap(RRBase rrBase)
	{
		super(rrBase);
	}

	/**
	 * This method fills the resource data information of the record from the byte array
	 * specified. Since each record can have multiple resource data, each of the resource
	 * data is appended to the vector.
	 */
	int fillDataInVector(byte[] bData, int iStartIndex, Vector vecResourceData)
	{
		//Number of bitmap bytes consumed
		int iBitmapBytes = 0;
		if(null != bData)
		{
			// Builds the tables lazily on first use.
			if (mHTForward.size() <= 0)
				initHashTables();

			//Extract all the bits that are ON from the input bit now
			iBitmapBytes = bData.length - iStartIndex;
			// Every byte up to the end of the array is treated as bitmap data, so the returned
			// index is always bData.length when bData is not null.
			for(int iIndex = iStartIndex; iIndex < bData.length; iIndex++)
			{
				for(int iBIndex = 0; iBIndex < 8; iBIndex++)
				{
					// A zero byte has no set bits, so its inner scan is skipped; otherwise the
					// shifted byte is negative only when the examined bit is set, and the unsigned
					// shift then leaves a non-zero value.
					if(0 == bData[iIndex])
						break;
					else if (0 != (byte)((byte)(bData[iIndex]<<iBIndex)>>>(byte)0x07))
						vecResourceData.addElement((String)mHTForward.get(new Integer(iBIndex + 8*(iIndex-iStartIndex))));
				}
			}
		}

		// With a null array nothing is consumed and iStartIndex comes back unchanged.
		return iStartIndex + iBitmapBytes;
	}

	/**
	 * This method takes a string specified by the user, and conver it into a byte array
	 * which is used by the DNS Server for the resource data.
	 */
	byte[] getDataFromString(String strBitString) throws DNSDHCPException
	{
		if(mHTBackward.size() <= 0)
			initHashTables();

		// Only names produced by getValue are accepted, so the input must match the localized text
		// exactly.
		if(!mHTBackward.containsKey(strBitString))
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_RRDATA_INVALID_SERVICE_NAME);

		int iBitPos = ((Integer)mHTBackward.get(strBitString)).intValue();
		int iBits = iBitPos;

		// Rounds the position up to a whole number of bytes; for SMTP, 25 becomes 32, giving a
		// 4-byte array.
		if((iBits/8)*8 != iBits) //not multiple of 8
			iBits = ((iBits/8)+1)*8;

		byte[] bytesBits = new byte[(iBits/8)];

		//Initialize all the bits to ZERO
		for(int iNoOfBytes = 0; iNoOfBytes < (iBits/8); iNoOfBytes++)
			bytesBits[iNoOfBytes] = 0;

		//Set only those bits that we need to ON by accessing the correct
		//byte and also setting the corresponding bit in it.
		for(int iNoOfBytes = 0; iNoOfBytes < (iBits/8); iNoOfBytes++)
		{
			for(int iNoOfBits = 0; iNoOfBits < 8; iNoOfBits++)
			{
				// Sets the one matching bit, most significant first: position 25 is byte 3, bit
				// index 1, so the byte becomes 1 << 6, which is 0x40.
				if(iBitPos == iNoOfBytes*8 + iNoOfBits)
					bytesBits[iNoOfBytes] = (byte)(1 << (7 - iNoOfBits));
			}
		}

		// The returned array is mBitmap itself, so it holds this service together with every
		// earlier one set on this instance.
		setBitsForService(bytesBits);
		return mBitmap;
	}

	/**
	 * ORs b2 into the first b2.length bytes of b1, so b1 must be at least as long as b2.
	 */
	protected void mergeByteArrays(byte[] b1, byte[] b2)
	{
		for (int i=0; i<b2.length; i++)
		{
			b1[i] = (byte)(b1[i] | b2[i]);
		}
	}

	protected void setBitsForService(byte[] bSrc)
	{
		// The first call adopts the new array as the bitmap.
		if (null == mBitmap)
			mBitmap = bSrc;
		else
		{
			// The longer array receives the OR and becomes mBitmap; with equal lengths, bSrc takes
			// the merge and replaces mBitmap.
			if (bSrc.length < mBitmap.length)
				mergeByteArrays(mBitmap, bSrc);
			else
			{
				mergeByteArrays(bSrc, mBitmap);
				mBitmap = bSrc;
			}
		}
	}
}
