/*
 * Maps DHCP option value syntaxes and a few specific option codes to the names of the classes that
 * display them, kept in two static Hashtables. Only the constructor fills the tables, so they stay
 * empty until an instance is created. Each later instance puts the same pairs again, and Hashtable
 * replaces the existing values. Keys are decimal strings from String.valueOf, so a lookup must use
 * "46", not an Integer.
 */
package com.novell.imanage.dns;

import java.util.Hashtable;

/**
 * Holds the HTTP implementation classes for displaying DHCP Options
 */
public class dhcpOptHttExtractor
{
	// Maintains a list of OPtion codes and their corresponding implementation class
    public static Hashtable mHT = new Hashtable();

	// Maintains a list of special Option codes and their corresponding implementation class
	public static Hashtable mHTSpecialOptions = new Hashtable();

	/**
	 * These codes are not final, so changing one alters the key used by the next construction;
	 * entries already put are not removed.
	 */
	protected static int OPTION_CODE46 = 46;
	protected static int OPTION_CODE78 = 78;
	protected static int OPTION_CODE79 = 79;
	protected static int OPTION_CODE21 = 21;
	protected static int OPTION_CODE33 = 33;

	public dhcpOptHttExtractor()
	{
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_ASCII), "dnsdhcp.dhcpOptText");
		// Several syntaxes share one class: U8, U16, U32 and U64 all map to dhcpOptUnSign, and
		// each list form maps to dhcpOptUnSignList.
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U8), "dnsdhcp.dhcpOptUnSign");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U8LIST), "dnsdhcp.dhcpOptUnSignList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U16), "dnsdhcp.dhcpOptUnSign");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U16LIST), "dnsdhcp.dhcpOptUnSignList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U32), "dnsdhcp.dhcpOptUnSign");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U32LIST), "dnsdhcp.dhcpOptUnSignList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U64), "dnsdhcp.dhcpOptUnSign");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_U64LIST), "dnsdhcp.dhcpOptUnSignList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I8), "dnsdhcp.dhcpOptInt");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I8LIST), "dnsdhcp.dhcpOptIntList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I16), "dnsdhcp.dhcpOptInt");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I16LIST), "dnsdhcp.dhcpOptIntList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I32), "dnsdhcp.dhcpOptInt");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I32LIST), "dnsdhcp.dhcpOptIntList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I64), "dnsdhcp.dhcpOptInt");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_I64LIST), "dnsdhcp.dhcpOptIntList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4), "dnsdhcp.dhcpOptIPAddress");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_IPv4LIST), "dnsdhcp.dhcpOptIPAddressList");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_BOOLEAN), "dnsdhcp.dhcpOptBoolean");

		// Options 78 and 79 appear both here, keyed by syntax value, and in mHTSpecialOptions,
		// keyed by option code, with the same class names.
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION78), "dnsdhcp.dhcpOptOption78");
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION79), "dnsdhcp.dhcpOptOption79");
				
		mHT.put(String.valueOf(GPSyntaxObjectFactory.SYNTAX_VALUE_OPTION43), "dnsdhcp.dhcpOptOption43");
	
		mHTSpecialOptions.put(String.valueOf(OPTION_CODE46), "dnsdhcp.dhcpOptOption46");
		mHTSpecialOptions.put(String.valueOf(OPTION_CODE78), "dnsdhcp.dhcpOptOption78");
		mHTSpecialOptions.put(String.valueOf(OPTION_CODE79), "dnsdhcp.dhcpOptOption79");
		mHTSpecialOptions.put(String.valueOf(OPTION_CODE21), "dnsdhcp.dhcpOptOption21");
		// Option 33 reuses the class registered for option 21.
		mHTSpecialOptions.put(String.valueOf(OPTION_CODE33), "dnsdhcp.dhcpOptOption21");		
	}

}
