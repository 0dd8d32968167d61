package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

class RRDTDomainName extends RRDataTypeBase
{
	protected boolean mbEndDotDisplay = true;

	RRDTDomainName(RRBase rrBase)
	{
		super(rrBase);
	}

	/**
	 * True prints a dot after every label ("a.b."). False prints dots only between labels ("a.b").
	 */
	public void setSpecialBehaviour(boolean bEndDot)
	{
		mbEndDotDisplay = bEndDot;
	}



	/**
	 * This method fills the resource data information of the record from the byte array
	 * specified. Since each record can have multiple resource data, each of the resource
	 * data is appended to the vector.
	 */
	int fillDataInVector(byte[] bData, int iStartIndex, Vector vecResourceData)
	{
		if((null != vecResourceData) && (bData.length > iStartIndex))
		{
			StringBuffer strName = new StringBuffer("");
			// The first label is read before any check for the zero terminator.
			int iCurrentLength = NSUtil.byteToDecimal(bData[iStartIndex++]);
			String strLabel = new String(bData, iStartIndex, iCurrentLength);
			iStartIndex += iCurrentLength;
			strName.append(strLabel);
			if(mbEndDotDisplay)
				strName.append(".");	//adding the DOT as the last element

			boolean bStopParsing = (iCurrentLength == 0);
			// Parsing stops at the zero-length terminator or at the end of the data.
			while(!bStopParsing && (bData.length > iStartIndex))
			{
				iCurrentLength = NSUtil.byteToDecimal(bData[iStartIndex++]);
				if(iCurrentLength == 0)
					bStopParsing = true;
				else
				{
					if(!mbEndDotDisplay)
						strName.append(".");
					// A label's text is added only if at least one byte follows it. Its length is
					// skipped either way.
					if(bData.length > iStartIndex + iCurrentLength)
					{
						strName.append(new String(bData, iStartIndex, iCurrentLength));
						if(mbEndDotDisplay)
						strName.append(".");
					}
					iStartIndex += iCurrentLength;
				}
			}

			vecResourceData.addElement(strName.toString());
		}
		return iStartIndex;
	}


	/**
	 * This method takes a string specified by the user, and conver it into a byte array
	 * which is used by the DNS Server for the resource data.
	 */
	byte[] getDataFromString(String strFQDN) throws DNSDHCPException
	{
		if(null == strFQDN)
			strFQDN = "";

		// Empty labels are dropped, so "ab..cd." encodes like "ab.cd". That gives 2 a b 2 c d 0,
		// which is 7 bytes.
		StringTokenizer strFQDNTokens = new StringTokenizer(strFQDN, ".");

		byte[] bLabel = null;
		Vector strFQDNData = new Vector();
		int iFQDNLength = 0;
		while(strFQDNTokens.hasMoreTokens())
		{
			bLabel = (strFQDNTokens.nextToken()).getBytes();
			strFQDNData.addElement(bLabel);
			// Each label costs its length byte plus its bytes.
			iFQDNLength += (bLabel.length) + 1;
		}

		// This adds room for the zero-length root terminator.
		iFQDNLength++;
		byte[] bReturnData = new byte[iFQDNLength];

		int iIndex = 0;
		byte[] bSubData;
		for(int i=0; i < strFQDNData.size(); i++)
		{
			bSubData = (byte[])strFQDNData.elementAt(i);
			// The cast keeps only the low 8 bits, so labels must be at most 255 bytes.
			bReturnData[iIndex++] = (byte)bSubData.length;
			for(int j=0; j < bSubData.length; j++)
				bReturnData[iIndex++] = bSubData[j];
		}
		bReturnData[iIndex] = 0;

		return bReturnData;
	}
}
