/*
 * Maps a syntax code to a newly created converter, so every returned object starts without state
 * from earlier use. Numeric codes yield GPSyntaxNumber with a width, signedness and list flag,
 * IPv4 codes yield GPSyntaxIP, and the option codes select the matching format class. Codes 1 and
 * 18 and any unknown value throw DNSDHCPException with differing error codes. Returned objects
 * have no TaskContext, so setTaskContext is needed before using the formats that look up localized
 * strings.
 */
package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

class GPSyntaxObjectFactory {
    /**
     * Byte widths that are handed to GPSyntaxNumber as mSize.
     */
    protected static final int GPSOF_BYTESIZE = 1;

    protected static final int GPSOF_SHORTSIZE = 2;

    protected static final int GPSOF_INTSIZE = 4;

    protected static final int GPSOF_LONGSIZE = 8;

    /**
     * Each list code is its scalar code plus 16, as with ASCII 2 and 18, U16 4 and 20, and IPv4 11
     * and 27; codes 12 to 15 and 128 have no list variant.
     */
    public static final int SYNTAX_VALUE_ILLEGAL = 1;

    public static final int SYNTAX_VALUE_ASCII = 2;

    public static final int SYNTAX_VALUE_ASCIILIST = 18;

    public static final int SYNTAX_VALUE_U8 = 3;

    public static final int SYNTAX_VALUE_U8LIST = 19;

    public static final int SYNTAX_VALUE_U16 = 4;

    public static final int SYNTAX_VALUE_U16LIST = 20;

    public static final int SYNTAX_VALUE_U32 = 5;

    public static final int SYNTAX_VALUE_U32LIST = 21;

    public static final int SYNTAX_VALUE_U64 = 6;

    public static final int SYNTAX_VALUE_U64LIST = 22;

    public static final int SYNTAX_VALUE_I8 = 7;

    public static final int SYNTAX_VALUE_I8LIST = 23;

    public static final int SYNTAX_VALUE_I16 = 8;

    public static final int SYNTAX_VALUE_I16LIST = 24;

    public static final int SYNTAX_VALUE_I32 = 9;

    public static final int SYNTAX_VALUE_I32LIST = 25;

    public static final int SYNTAX_VALUE_I64 = 10;

    public static final int SYNTAX_VALUE_I64LIST = 26;

    public static final int SYNTAX_VALUE_IPv4 = 11;

    public static final int SYNTAX_VALUE_IPv4LIST = 27;

    public static final int SYNTAX_VALUE_BOOLEAN = 12;

    public static final int SYNTAX_VALUE_OPTION63 = 13;

    public static final int SYNTAX_VALUE_OPTION78 = 14;

    public static final int SYNTAX_VALUE_OPTION79 = 15;

    public static final int SYNTAX_VALUE_OPTION43 = 128;

    public GPSyntaxBase getSyntaxObject(int type, boolean isSpecial)
            throws DNSDHCPException {
        GPSyntaxBase gb = null;

        switch (type) {
        case SYNTAX_VALUE_U8:
            // Unsigned scalars are single, unsigned values of width 1, 2, 4 or 8; isSpecial
            // becomes the hex flag.
            return (new GPSyntaxNumber(false, GPSOF_BYTESIZE, false, isSpecial));

        case SYNTAX_VALUE_U16:
            return (new GPSyntaxNumber(false, GPSOF_SHORTSIZE, false, isSpecial));

        case SYNTAX_VALUE_U32:
            return (new GPSyntaxNumber(false, GPSOF_INTSIZE, false, isSpecial));

        case SYNTAX_VALUE_U64:
            return (new GPSyntaxNumber(false, GPSOF_LONGSIZE, false, isSpecial));

        case SYNTAX_VALUE_U8LIST:
            return (new GPSyntaxNumber(true, GPSOF_BYTESIZE, false, isSpecial));

        case SYNTAX_VALUE_U16LIST:
            return (new GPSyntaxNumber(true, GPSOF_SHORTSIZE, false, isSpecial));

        case SYNTAX_VALUE_U32LIST:
            return (new GPSyntaxNumber(true, GPSOF_INTSIZE, false, isSpecial));

        case SYNTAX_VALUE_U64LIST:
            return (new GPSyntaxNumber(true, GPSOF_LONGSIZE, false, isSpecial));

        // Signed variants make GPSyntaxNumber read a set top bit as a negative two's-complement
        // value.
        case SYNTAX_VALUE_I8LIST:
            return (new GPSyntaxNumber(true, GPSOF_BYTESIZE, true, isSpecial));

        case SYNTAX_VALUE_I16LIST:
            return (new GPSyntaxNumber(true, GPSOF_SHORTSIZE, true, isSpecial));

        case SYNTAX_VALUE_I32LIST:
            return (new GPSyntaxNumber(true, GPSOF_INTSIZE, true, isSpecial));

        case SYNTAX_VALUE_I64LIST:
            return (new GPSyntaxNumber(true, GPSOF_LONGSIZE, true, isSpecial));

        case SYNTAX_VALUE_I8:
            return (new GPSyntaxNumber(false, GPSOF_BYTESIZE, true, isSpecial));

        case SYNTAX_VALUE_I16:
            return (new GPSyntaxNumber(false, GPSOF_SHORTSIZE, true, isSpecial));

        case SYNTAX_VALUE_I32:
            return (new GPSyntaxNumber(false, GPSOF_INTSIZE, true, isSpecial));

        case SYNTAX_VALUE_I64:
            return (new GPSyntaxNumber(false, GPSOF_LONGSIZE, true, isSpecial));

        // isSpecial is ignored for addresses, booleans, text and the option formats.
        case SYNTAX_VALUE_IPv4:
            return (new GPSyntaxIP(false));

        case SYNTAX_VALUE_IPv4LIST:
            return (new GPSyntaxIP(true));

        case SYNTAX_VALUE_BOOLEAN:
            return (new GPSyntaxBoolean());

        case SYNTAX_VALUE_ASCII:
            return (new GPSyntaxAscii());

        // ILLEGAL gets its own error code, distinct from the INVALID code used for ASCIILIST and
        // for unknown values.
        case SYNTAX_VALUE_ILLEGAL:
            throw (new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_ILLEGAL_GPSYNTAX));

        case SYNTAX_VALUE_OPTION63:
            return (new GPSyntaxNovellPredefinedFormat());

        case SYNTAX_VALUE_OPTION78:
            return (new GPSyntaxDirectoryAgentFormat());

        case SYNTAX_VALUE_OPTION79:
            return (new GPSyntaxServiceScopeFormat());

        case SYNTAX_VALUE_OPTION43:
            return (new GPSyntaxVendorSpecificFormat());

        // ASCIILIST has a code but no converter, so it fails the same way as an unknown value.
        case SYNTAX_VALUE_ASCIILIST:
        default:
            throw (new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_GPSYNTAX));
        }
    }
}
