package com.novell.imanage.dns.base;

import java.util.StringTokenizer;
import java.util.Vector;

/**
  * This class validates IP addresses and subnet masks.
  */
public class IPAddressValidator
{
	/**
	 * Only IPv4 dotted-quad form is handled by these validators.
	 */
	protected static final int mNoOfOctets = 4;
	/**
	  * This method validates the IP Address
	  * Validate for number of octets present - it should be four.
	  * Next octet value must be valid i.e. it must be between 0 to 255.
	  * @param strIP String containing IPAddress to validate
	  * @return true, if the given value is valid
	  *		    false, otherwise
	  */
	public static boolean isValidIPAddress(String strIP)
	{
		// Exactly four dot-separated numbers are required, each from 0 to 255. A null string makes
		// StringTokenizer throw NullPointerException.
		StringTokenizer tokens = new StringTokenizer(strIP, ".");
		if(tokens.countTokens() != mNoOfOctets)
			return false;
		if (strIP.startsWith(".") || strIP.endsWith(".") || strIP.indexOf("..") >= 0)
			return false;

		String oct = null;
		int i = 0;
		while(tokens.hasMoreTokens())
		{
			oct = tokens.nextToken();
			i = -1;
			try
			{
				// A non-numeric octet makes the address invalid instead of propagating the
				// exception.
				i = Integer.parseInt(oct);
			}
			catch(NumberFormatException e)
			{
				return false;
			}
			if(i < 0 || i > 255)
				return false;
		}
		return true;
	}

	/**
	  * This method checks if the given value is a valid
	  * octet for Subnet Mask
	  * @param value String containing the value to check.
	  * @return true, if the given value is valid
	  *		    false, otherwise
	  */
	protected static boolean isValidMaskOctet(String value)
	{
		// Accepts only bytes with one to seven leading one bits. The caller's loops handle 0 and
		// 255, and a non-numeric value here would throw NumberFormatException.
		int i = Integer.parseInt(value);
		if((i == 128) ||
		   (i == 192) ||
		   (i == 224) ||
		   (i == 240) ||
		   (i == 248) ||
		   (i == 252) ||
		   (i == 254))
		{
			return true;
		}
		return false;
	}

	/**
	  * This method validates the Subnet mask
	  * Checks first if the given value is a valid IP Address.
	  * @param strIP String containing subnet masknumberformat
	  * @return true, if the given value is valid
	  *		    false, otherwise
	  */
	public static boolean isValidSubnetMask(String strIP)
	{
		// First check for valid IP Address
		if(!isValidIPAddress(strIP))
			return false;

		// Split the string into substrings, separated by '.'.
		StringTokenizer tokens = new StringTokenizer(strIP, ".");

		// Create a vector of substrings
		Vector octets = new Vector();
		// After isValidIPAddress there are always exactly four tokens, so indexes 0 to 3 exist.
		while (tokens.hasMoreTokens())
		{
			octets.addElement(tokens.nextToken());
		}

		// If the first octet is zero then it's an invalid subnet mask
		int pos = 0;
		if(Integer.parseInt((String)octets.elementAt(pos)) == 0)
			return false;

		// Position to traverse to check for validity
		pos = 0;

		// Ignore the octets with values 255 (signifies full network)
		while((pos <= 2) && (Integer.parseInt((String)octets.elementAt(pos)) == 255))
			pos++;

		// The next octet will be special, having only values available in the set
		// 128, 192, 224, 240, 248, 252, 254
		if(isValidMaskOctet((String)octets.elementAt(pos)))
			pos++; // Valid value position is incremented

		// Ignore the pair of octets with 0 value, as they represent host address
		// and bytes concerned to which won't be present
		while((pos <= 3) && (Integer.parseInt((String)octets.elementAt(pos)) == 0))
			pos++;

		// After all the redundant octets are ignored, the position
		// must reach 4. If it is not 4 then it signifies there were some
		// invalid octets.
		if(pos != mNoOfOctets)
			return false;

		// Get the last octet
		// Before the loop, pos has incremented 1 position next.
		pos = pos - 1;

		// If the last octet is 255, then the subnet mask is that of a class.
		// It'll not be useful, hence not allowed.
		if((Integer.parseInt((String)octets.elementAt(pos))) == 255)
			return false;
		else
			return true;
	}
}
