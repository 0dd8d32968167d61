package com.novell.imanage.dhcp.task.dhcpclass.common;

import java.util.StringTokenizer;
import java.util.Vector;

public class IPAddressValidator{
	
	/*
	 * Holds number of octets in mask address.
	 */
	protected final static int mNoOfOctets = 4;
	
	/**
	 * Check for validity of IP address.
	 * 
	 * @param ipAddr
	 *            The IP address to be validated.
	 * 
	 * @return true if the IP address is valid.
	 **************************************************************************/
	public static boolean isValidIPAddress(final String ipAddr) {
		int octet;
		/* Split the IP address in to four parts. */
		StringTokenizer strOctets = new StringTokenizer(ipAddr, ".");

		/* Check for four octets. */
		if (strOctets.countTokens() != mNoOfOctets) {
			return false;
		}

		String octetStr = null;

		/* Check for value of each octet. */
		while (strOctets.hasMoreTokens()) {
			/* Get the next token. */
			octetStr = strOctets.nextToken();

			octet = -1;

			try {
				/* Get the octet value. */
				octet = Integer.parseInt(octetStr);
			}
			catch (NumberFormatException numExcep) {
				return false;
			}

			/* Octet value should be between 0 - 255. */
			if ((octet < 0) || (octet > 255)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Check for valid octet for the net mask address.
	 * 
	 * @param maskOctet
	 *            The octet to be validated.
	 * 
	 * @return true if the octet is valid.
	 **************************************************************************/
	protected static boolean isValidMaskOctet(final String maskOctet) {
		// Accepts only partial mask values. 0 and 255 are left to the caller's loops, and the
		// octet must already be numeric.
		int octet = Integer.parseInt(maskOctet);
		if ( 128 != octet && 192 != octet && 224 != octet
			&& 240 != octet && 248 != octet && 252 != octet
			&& 254 != octet ) {
			return false;
		}
		return true;
	}

	/**
	 * Check for validity of net mask address.
	 * 
	 * @param maskAddr
	 *            The net mask address to be validated.
	 * 
	 * @return true if the net mask address is valid.
	 **************************************************************************/
	public static boolean isValidSubnetMask(String maskAddr) {
		/* Validate the IP address first. */
		if (!isValidIPAddress(maskAddr)) {
			return false;
		}

		/* Split the net mask address in to four parts. */
		StringTokenizer strOctets = new StringTokenizer(maskAddr, ".");

		/* Store the values in a vector. */
		Vector octetVector = new Vector();

		while (strOctets.hasMoreTokens()) {
			octetVector.addElement(strOctets.nextToken());
		}

		int i = 0;

		/* Special case for 0.0/0 mask */
		if(0 == (Integer.parseInt((String)octetVector.elementAt(i)))){
			return false;
		}
		
		/* Octets with value 255. */
		for (; i <= 2 && 255 == (Integer.parseInt((String)octetVector
				.elementAt(i)))
		; i++) {

		}

		/* Octet with value 254, 252, 248, 240, 224, 192 or 128. */
		if (isValidMaskOctet((String) octetVector.elementAt(i))) {
			i++;
		}

		/* Octets with value 0. */
		for (; i <= 3 && 0 == (Integer.parseInt((String) octetVector.elementAt(i))); i++) {

		}

		if( i != 4 ) {
			return false;
		}
		
		if (255== (Integer.parseInt((String) octetVector.elementAt(i-1))) ) {
			return false;
		}
		return true;
	}
}
