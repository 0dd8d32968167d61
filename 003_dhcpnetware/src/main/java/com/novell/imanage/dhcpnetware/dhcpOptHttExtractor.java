/*
 * Fills two shared lookup tables that map a number, stored as its decimal string, to a dotted
 * name. mHT holds 23 entries, and mHTSpecialOptions holds five keyed by the OPTION_CODE constants.
 * Both tables are static, so every instance and caller sees the same contents.
 */
package com.novell.imanage.dns;

import java.util.Hashtable;

public class dhcpOptHttExtractor {

    protected static int   OPTION_CODE46 = 46, OPTION_CODE78 = 78, OPTION_CODE79 = 79, OPTION_CODE21 = 21, OPTION_CODE33 = 33;
    /**
     * Keys are strings, so lookups need String.valueOf(code), such as "11"; an Integer key finds
     * nothing.
     */
    public static Hashtable mHT = new Hashtable();
    public static Hashtable mHTSpecialOptions = new Hashtable();

    /**
     * The tables stay empty until the first instance is created; each later construction puts the
     * same pairs again, leaving the contents unchanged.
     */
    public dhcpOptHttExtractor()
    {
        mHT.put(String.valueOf(2), "dhcpnetware.dhcpOptText");
        mHT.put(String.valueOf(3), "dhcpnetware.dhcpOptUnSign");
        mHT.put(String.valueOf(19), "dhcpnetware.dhcpOptUnSignList");
        mHT.put(String.valueOf(4), "dhcpnetware.dhcpOptUnSign");
        mHT.put(String.valueOf(20), "dhcpnetware.dhcpOptUnSignList");
        mHT.put(String.valueOf(5), "dhcpnetware.dhcpOptUnSign");
        mHT.put(String.valueOf(21), "dhcpnetware.dhcpOptUnSignList");
        mHT.put(String.valueOf(6), "dhcpnetware.dhcpOptUnSign");
        mHT.put(String.valueOf(22), "dhcpnetware.dhcpOptUnSignList");
        mHT.put(String.valueOf(7), "dhcpnetware.dhcpOptInt");
        mHT.put(String.valueOf(23), "dhcpnetware.dhcpOptIntList");
        mHT.put(String.valueOf(8), "dhcpnetware.dhcpOptInt");
        mHT.put(String.valueOf(24), "dhcpnetware.dhcpOptIntList");
        mHT.put(String.valueOf(9), "dhcpnetware.dhcpOptInt");
        mHT.put(String.valueOf(25), "dhcpnetware.dhcpOptIntList");
        mHT.put(String.valueOf(10), "dhcpnetware.dhcpOptInt");
        mHT.put(String.valueOf(26), "dhcpnetware.dhcpOptIntList");
        mHT.put(String.valueOf(11), "dhcpnetware.dhcpOptIPAddress");
        mHT.put(String.valueOf(27), "dhcpnetware.dhcpOptIPAddressList");
        mHT.put(String.valueOf(12), "dhcpnetware.dhcpOptBoolean");
        mHT.put(String.valueOf(14), "dhcpnetware.dhcpOptOption78");
        mHT.put(String.valueOf(15), "dhcpnetware.dhcpOptOption79");
        mHT.put(String.valueOf(128), "dhcpnetware.dhcpOptOption43");
        // The same key can map differently in the two tables: "21" gives a list name in mHT but an
        // option name here.
        mHTSpecialOptions.put(String.valueOf(OPTION_CODE46), "dhcpnetware.dhcpOptOption46");
        mHTSpecialOptions.put(String.valueOf(OPTION_CODE78), "dhcpnetware.dhcpOptOption78");
        mHTSpecialOptions.put(String.valueOf(OPTION_CODE79), "dhcpnetware.dhcpOptOption79");
        // Codes 21 and 33 share one value.
        mHTSpecialOptions.put(String.valueOf(OPTION_CODE21), "dhcpnetware.dhcpOptOption21");
        mHTSpecialOptions.put(String.valueOf(OPTION_CODE33), "dhcpnetware.dhcpOptOption21");
    }
}
