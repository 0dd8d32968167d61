package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 *  A class whose function is to parse the binary values read from the directory
 *  and return string which can be displayed on the screen as IP addresses that
 *  a DNS or DHCP server listens to.
 *
 *@defgroup   DNSLibrary DNS Library Classes
 */
class ServerIPAddresses extends DNSDHCPOctetAttribute
{
	ServerIPAddresses(DNSDHCPObjectBase base, String attrName, NDSSyntax syntax)
	{
		super(base,attrName,syntax);
	}

	private Vector getValueFromBase() throws DNSDHCPException
	{
		Vector vectIP = new Vector();
		for(int i = 0; i < mObjVal.size(); i++ )
		{
			byte [] octet =
				makeOctetFromString((String)mObjVal.elementAt(i));
			// Values that yield no octet are skipped, so the result can be shorter than mObjVal.
			if (null != octet)
				{
					int nOctetIndex = 0;
					int nNumOfOctets = NSUtil.byteToDecimal(octet[nOctetIndex++]);
					StringBuffer IPAddress = new StringBuffer
						(String.valueOf(NSUtil.byteToDecimal(octet[nOctetIndex++])));

					for(; nOctetIndex <= nNumOfOctets; nOctetIndex++)
						{
							IPAddress.append(".");
							IPAddress.append(String.valueOf(NSUtil.byteToDecimal(octet[nOctetIndex])));
						}
					vectIP.addElement(IPAddress.toString());
				}
		}
		return vectIP;
	}

	/**
	 * Inverse of getValueFromBase: token count, then each dotted token as one byte. A null vector
	 * leaves the attribute untouched.
	 */
	private void setValueInBase(Vector vectIP)
	{
		if (null != vectIP)
		{
			Vector vectOctet = new Vector();

			IPAddressTranslator ipTrans = new IPAddressTranslator();
			for(int i = 0; i < vectIP.size(); i++)
			{
				byte[][] octet =  new byte[2][];

				String token = (String)vectIP.elementAt(i);
				StringTokenizer st = new StringTokenizer(token,".");

				//get the number of tokens and put it in the array
				int nNumOfTokens = st.countTokens();
				octet[0] = new byte[1];
				octet[0][0] = (byte)nNumOfTokens;

				//now put each token value in the array
				octet [1] = new byte[nNumOfTokens];
				int index = 0;
				while (st.hasMoreTokens())
				{
					// The byte cast keeps the low 8 bits, so 200 is stored as -56. A non-numeric
					// token throws NumberFormatException.
					octet[1][index++] = (byte)Integer.parseInt(st.nextToken());
				}
				vectOctet.addElement(makeStringFromOctet(octet));
			}
			// Replaces all stored values with the encoded list.
			setVectorValue(vectOctet);
		}
	}

	public Vector getIPAddresses() throws DNSDHCPException
	{
		return getValueFromBase();
	}

	public void setIPAddresses(Vector vectIP)
	{
		setValueInBase(vectIP);
	}
}
