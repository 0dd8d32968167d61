/*
 * Holds a byte sequence together with its text form as hex pairs, built either from bytes or by
 * parsing a string. String input is parsed once, in initialize, into dataArray. Byte input is
 * turned into text lazily by toString, which caches the result in dataStr. The delimiter is used
 * both to split input text and to join output text, and is a colon when none is given.
 */
package com.novell.imanage.dns.audit;

import java.util.StringTokenizer;

public class ByteArray implements DataObject {
   /**
    * Stored as given, without copying, and handed back by getByteArray, so changes made through
    * either reference show through; null when built with no data.
    */
   protected byte[] dataArray;
   private String delimiter;
   /**
    * Cached text form; null means toString must rebuild it from dataArray.
    */
   private String dataStr;
   private static final String DEFAULT_DELIMITER = ":";
   private static final String emptyString = "";
   private static final String zeroString = "0";

    public ByteArray( byte givenData[] ) 
    {
        initialize( givenData );
    }

   protected ByteArray() 
   {
        initialize();
   }

    public ByteArray( byte givenData[], String delim )
    {
        initialize( givenData, delim );
    }

   public ByteArray( String givenStr) throws NumberFormatException
   {
        initialize(givenStr);
   }

   public ByteArray( String givenStr, String delim) throws NumberFormatException
   {
        initialize(givenStr, delim);
   }

    public void initialize()
    {
        dataArray = null;
        delimiter = DEFAULT_DELIMITER;
        dataStr = null;
    }

    public void initialize(byte givenData[])
    {
        dataArray = givenData;
        delimiter = DEFAULT_DELIMITER;
        dataStr = null;
    }

    public void initialize( byte givenData[], String delim )
    {
        dataArray = givenData;
        delimiter = delim;
        dataStr = null;
    }

    public void initialize(String givenStr) throws NumberFormatException
    {
        initialize(givenStr, DEFAULT_DELIMITER);
    }

    /**
     * The fields must be set before parsing, because the delimited branch of parseHexString
     * tokenizes dataStr by the delimiter field rather than by its arguments. A null string fails
     * at trim with NullPointerException.
     */
    public void initialize(String givenStr, String delim) throws NumberFormatException
    {
        delimiter = delim;
        dataStr = givenStr.trim();
        dataArray = parseHexString(dataStr, delimiter);
    }

    private byte[] parseHexString(String str, String delim) throws NumberFormatException
    {
        byte parsedBytes[] = null;

        // no delimiter is given, so read the input as consecutive hex digit pairs
        if ( null == delim || delim.length() == 0 ) {
            StringBuffer buf;
            if ( str.length() % 2 == 0 ) {
                buf = new StringBuffer(str.toUpperCase());
            } else {
                buf = new StringBuffer(zeroString).append(str.toUpperCase());
            }
            char hexChars[] = new char[buf.length()];
            buf.getChars(0, hexChars.length, hexChars, 0);

            parsedBytes = new byte[hexChars.length/2];
            for ( int n = 0, i = 0; n < parsedBytes.length; n++, i += 2 ) {
                parsedBytes[n] = getByteFromHexChars(hexChars[i], hexChars[i+1]);
            }
        }
        // delimiter is given
        else {
            // Each token is trimmed and parsed in base 16, so "AB: 0c" yields {0xAB, 0x0C}; the
            // cast keeps the low 8 bits of each value.
            StringTokenizer token = new StringTokenizer(dataStr, delimiter);
            parsedBytes = new byte[token.countTokens()];
            for ( int i = 0; i < parsedBytes.length; i++ ) {
                parsedBytes[i] = (byte) Integer.parseInt(token.nextToken().trim(), 16);
            }
        }

        return parsedBytes;
    }

    private byte getByteFromHexChars(char ch1, char ch2) throws NumberFormatException
    {
        byte val1 = getIntValueForHexDigit(ch1);
        byte val2 = getIntValueForHexDigit(ch2);
        // The first digit fills the high nibble: 'A','B' gives 10<<4 | 11 = 0xAB.
        return (byte) ( (val1<<4 & 0xf0) | (val2 & 0xf) );
    }
    
    private byte getIntValueForHexDigit(char ch) throws NumberFormatException
    {
        switch(ch) {
            case '0': return 0;
            case '1': return 1;
            case '2': return 2;
            case '3': return 3;
            case '4': return 4;
            case '5': return 5;
            case '6': return 6;
            case '7': return 7;
            case '8': return 8;
            case '9': return 9;
            case 'A': return 10;
            case 'B': return 11;
            case 'C': return 12;
            case 'D': return 13;
            case 'E': return 14;
            case 'F': return 15;
        }

        throw new NumberFormatException("getIntValueForHexDigit() :"+ ch);
    }

   public String toString()
   {
        // A string-built object returns its trimmed input as given, not reformatted.
        if (dataStr != null) return dataStr;

        StringBuffer buf = new StringBuffer();

        if ( dataArray == null ) return buf.toString();

        int last = dataArray.length -1; 
        for(int i=0; i<dataArray.length; i++) {
            buf.append(byteToPadHexString( dataArray[i] ));
            if ( i<last ) buf.append( delimiter );
        }

        dataStr = buf.toString();

        return dataStr;
    }

    public byte[] getByteArray()
    {
        return dataArray;
    }

    public void setDelimiter(String delim)
    {
        // Only the delimiter changes; text already cached in dataStr keeps its old separators.
        // Null becomes the empty string, so bytes are then joined with no separator.
        delimiter = delim;
        if (null == delimiter) delimiter = emptyString;
    }

    public static String byteToPadHexString(byte b) 
    {
        String hexString = null;
        // Masking with 0xff avoids sign extension: -1 becomes "FF", and 10 becomes "A", which is
        // padded below to "0A".
        hexString = Integer.toHexString(b & 0xff).toUpperCase();
        if (hexString.length() < 2)
            hexString = new StringBuffer(zeroString).append(hexString).toString();
        return hexString;
    }
}
