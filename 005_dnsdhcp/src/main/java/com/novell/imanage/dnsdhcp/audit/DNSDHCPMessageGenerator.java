package com.novell.imanage.dns.audit;

import java.text.MessageFormat;

// Helper class
class DNSDHCPMessageGenerator{

	/**
	 * Generates message
	 * @param strUnformattedMessage
	 * @param strVars
	 * @return String
	 */
	public static String generateMessage(String strUnformattedMessage, String[] strVars){

		// Without arguments the pattern comes back unchanged, even when null. A null pattern with
		// arguments gives "".
		if ((null == strVars) || (0 == strVars.length) ){
			return strUnformattedMessage;
		} else if (null == strUnformattedMessage){
			return "";
		} else {
			return MessageFormat.format(strUnformattedMessage, strVars);
		}
	}
}
