/*
 * Converts the text fields of a WKS resource record into the byte arrays stored for it.
 * vectorToOctet reads type, TTL, address, protocol and optional port text in that order, and fills
 * the record's data-length slot last, once the other lengths are known. validateRdata requires the
 * four fields that vectorToOctet always reads.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/** WKS RR data
*/

class RRWKS extends RRBase {
	RRDTAddress 	mAddress = new RRDTAddress(this);		// IP address
	RRDTNumber		mProtocol = new RRDTNumber(this,1); 	// PROTOCOL
	RRDTBitmap		mBitmap	= new RRDTBitmap(this);			// Port bit mask

	/**
	 * Only the bitmap field receives the task context; the address and protocol fields are built
	 * without it.
	 */
	void setTaskContext(TaskContext ctx){
		mBitmap.setTaskContext(ctx);
	}

	byte[][] vectorToOctet(String Tclass, Vector V)  throws DNSDHCPException
	{
		byte[][] Octet = null;

		if(V.size() >= 2)
		{
			int i=0, j=0, ii=0;
			short len;
			// Four input fields give six slots: type, class, TTL, length, address and protocol.
			// Five or more give a seventh slot for the port bitmap.
			int iSize = ( V.size() >= 5 ) ? (7) : (V.size()+2);

			Octet = new byte[ iSize ][];

			String ipAddress;
			String ipProtocol;
			String wksPorts;

			len = 0;

			Octet[i++] = mRRType.getDataFromString((String) V.elementAt(j++));
			Octet[i++] = mRRClass.getDataFromString(Tclass);
			Octet[i++] = mTTL.getDataFromString( (String) V.elementAt(j++));

			// leave empty for now, this will be filled later
			// after the len of other text is determined
			ii=i; i++;

			ipAddress = (String) V.elementAt(j++);
			Octet[i] = mAddress.getDataFromString(ipAddress);
			len += Octet[i].length;
			i++;

			ipProtocol = (String) V.elementAt(j++);
			Octet[i] = mProtocol.getDataFromString(ipProtocol);
			len += Octet[i].length;
			i++;

			// Set to 1 only when at least one port element follows the protocol. This keeps a
			// four-field record from reading Octet[6], which would be past its six-slot array.
			int bm = 0;

			for (; j < V.size(); j++)
			{
				bm=1;
				wksPorts = (String) V.elementAt(j);
				Octet[i] =mBitmap.getDataFromString(wksPorts);
			}

			if (bm==1)
				len += Octet[i].length;

			String dLen = String.valueOf(len);
			// Fills slot 3, which was held back earlier. For example, a 4-byte address, a 1-byte
			// protocol and an 8-byte bitmap store the text "13" here.
			Octet[ii] = mDataLength.getDataFromString(dLen);
		}
		return Octet;
	}

	/**
	 * Accepts any vector of at least four elements; the contents are not checked here.
	 */
	boolean validateRdata(Vector V) {
		if (V.size()<4) return false;
		return true;
	}
}
