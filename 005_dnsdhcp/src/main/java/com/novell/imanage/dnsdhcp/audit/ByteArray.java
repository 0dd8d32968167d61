package com.novell.imanage.dns.audit;

import java.util.StringTokenizer;

/**
 * Class ByteArray - 
 *       Used by DataObject classes for parsing a block of
 *       information into a byte array, by taking a clear
 *       text information and converting it into an byte
 *       array, and vice versa. The clear text 
 *       (string representative) can be either a string of
 *       hex values in clear text, or a string of values 
 *       separated by a delimiter.
 *       
 *       It also allows for modification of an existing byte
 *       array or clear text string after a ByteArray object
 *       instance is created. 
 *
 */
public class ByteArray implements DataObject
{
	protected byte[] dataArray;
	private String delimiter;
	private String dataStr;
	private static final String emptyString = "";
	private static final String zeroString = "0";
	private static final String DEFAULT_DELIMITER = ":";

	/**
	 * Constructor for a ByteArray object. Takes a byte
	 * array as the source data (byte array).
	 * @param   dataArray    A byte array object.
	 */
	public ByteArray (byte[] dataArray)
	{
		initialize(dataArray);
	}

	protected ByteArray()
	{
		initialize();
	}

	/**
	 * Constructor for a ByteArray object. Takes a byte
	 * array as source data and the string token for 
	 * the delimiter.
	 * @param   dataArray    A byte array object.
	 * @param   delimiter    A clear text string
	 */
	public ByteArray (byte[] dataArray, String delimiter)
	{
		initialize(dataArray, delimiter);
	}


	/**
	 * Constructor for a ByteArray object. Takes a String
	 * object of clear text source data which represents
	 * a set of binary data as hex strings.
	 * @param   dataStr    A string in clear text.
	 */
	public ByteArray (String dataStr)
		throws NumberFormatException
	{
		initialize(dataStr);
	}

	/**
	 * Constructor for a ByteArray object. Takes a String
	 * object of clear text source data and the token 
	 * used as the delimiter.
	 * @param   dataStr      A string in clear text.
	 * @param   delimiter    String token for the delimiter.
	 * @throws  NumberFormatException
	 */
	public ByteArray (String dataStr, String delimiter)
		throws NumberFormatException
	{
		initialize(dataStr, delimiter);
	}


	/**
	 * Implementation of the DataObject initialize()
	 * method for a ByteObject.
	 */
	public void initialize()
	{
		dataArray = null;
		delimiter = DEFAULT_DELIMITER;
		dataStr = null;
	}


	/**
	 * Implementation of the DataObject initialize()
	 * method for a ByteObject.
	 * @param   dataArray    Array of bytes used as the source.
	 */
	public void initialize(byte[] dataArray)
	{
		this.dataArray = dataArray;
		this.delimiter = DEFAULT_DELIMITER;
		this.dataStr = null;
	}

	/**
	 * Initializer for a ByteArray object. Takes a byte
	 * array as source data and the string token for 
	 * the delimiter.
	 * @param   dataArray    A byte array object.
	 * @param   delimiter    A clear text string
	 */
	public void initialize(byte[] dataArray, String delimiter)
	{
		this.dataArray = dataArray;
		this.delimiter = delimiter;
		this.dataStr = null;
	}

	/**
	 * Implementation of the DataObject initialize()
	 * method for a ByteObject. The default delimiter
	 * is used.
	 * @param dataStr    The source string.
	 */
	public void initialize(String dataStr)
		throws NumberFormatException
	{
		initialize(dataStr, DEFAULT_DELIMITER);
	}


	/**
	 * Implementation of the DataObject initialize()
	 * method for a ByteObject. The supplied String
	 * is used to identify the delimiter.
	 * @param dataStr     The source string.
	 * @param delimiter   The delimiter string.
	 */
	public void initialize(String dataStr, String delimiter)
		throws NumberFormatException
	{
		this.delimiter = delimiter;
		// A null string throws NullPointerException here. The trimmed text is kept and later
		// returned by toString as given, not rebuilt from the bytes.
		this.dataStr = dataStr.trim();
		dataArray = parseHexString(this.dataStr, this.delimiter);
	}



	/**
	 * Helper method for the object parser. Will parse an
	 * un-delimited string of Hex values into an internal 
	 * byte array according to pre-assigned rules.
	 * @param  strHex     An input string to parse.
	 * @param  delimiter  The delimiter string.
	 */
	private byte[] parseHexString(String strHex, String delimiter)
		throws NumberFormatException
	{
		StringBuffer strBuff = null;
		byte[] tempArray = null;
		StringTokenizer tokenizer = null;
		int i = 0;
		int j = 0;

		// With no delimiter the input is read as contiguous hex pairs. An odd length gets a
		// leading zero, so "ABC" becomes "0ABC" and gives {0x0A, 0xBC}. An empty string gives a
		// zero-length array.
		if (null == delimiter || delimiter.length() == 0) {
			if (strHex.length() % 2 == 0) {
					// Uppercased because getIntValueForHexDigit accepts only '0'-'9' and 'A'-'F'.
					strBuff = new StringBuffer(strHex.toUpperCase());
				} else {
					strBuff = (new StringBuffer(zeroString)).append(strHex.toUpperCase());
				}

			char[] chArray = new char[strBuff.length()];
			strBuff.getChars(0, chArray.length, chArray, 0);

			tempArray = new byte[chArray.length / 2];

			i = 0;
			j = 0;
			while (i < tempArray.length)
			{
				tempArray[i] = getByteFromHexChars(chArray[j], chArray[j+1]);
				i++;
				j += 2;
			}
		}
		else
		{
			// Reads the field dataStr, which the shown caller sets to strHex just before this
			// call. An input with no tokens gives a zero-length array.
			tokenizer = new StringTokenizer(dataStr, delimiter);
			tempArray = new byte[tokenizer.countTokens()];
			for (i = 0; i < tempArray.length; i++)
			{
				// Each token is parsed as base 16 and cut to its low 8 bits, so "1FF" and "-1"
				// both give 0xFF. A non-hex token throws NumberFormatException.
				tempArray[i] = (byte)(Integer.parseInt(tokenizer.nextToken().trim(), 16));
			}
		}
		return tempArray;
	}
	
	/**
	 * Helper method for the object parser. Will take two
	 * hex digit characters and return a byte containing
	 * the binary values of those characters.
	 * @param  ch1   A character containing a hex digit.
	 * @param  ch2   A second character containing a hex digit.
	 */
	private byte getByteFromHexChars (char ch1, char ch2)
		throws NumberFormatException
	{
		byte highDigit, lowDigit;

		highDigit = getIntValueForHexDigit(ch1);
		lowDigit = getIntValueForHexDigit(ch2);
		// High digit fills the upper nibble. For example, 'A','5' gives 0xA5, stored as byte -91.
		return (byte)(((highDigit << 4) & 0xF0) | (lowDigit & 0x0F));
	}

	/**
	 * Helper method to return the integer value for the hex digit.
	 * @param ch   A character containing an upper case hex digit.
	 */
	private byte getIntValueForHexDigit(char ch)
		throws NumberFormatException
	{
		byte val = 0;

		switch (ch)
		{
		  case '0':
			    val = 0;
		        break;
		  case '1':
			    val = 1;
			    break;
		  case '2':
			    val = 2;
			    break;
		  case '3':
			    val = 3;
			    break;
		  case '4':
			    val = 4;
			    break;
		  case '5':
			    val = 5;
			    break;
		  case '6':
			    val = 6;
			    break;
		  case '7':
			    val = 7;
			    break;
		  case '8':
			    val = 8;
			    break;
		  case '9':
			    val = 9;
			    break;
		  case 'A':
			    val = 10;
			    break;
		  case 'B':
			    val = 11;
			    break;
		  case 'C':
			    val = 12;
			    break;
		  case 'D':
			    val = 13;
			    break;
		  case 'E':
			    val = 14;
			    break;
		  case 'F':
			    val = 15;
			    break;
		  // Lowercase digits land here, so callers must uppercase first.
		  default:
			    throw new NumberFormatException("getIntValueForHexDigit() :" + ch);
		}
		return val;
	}



	/**
	 * Implementation of the DataObject toString()
	 * method for a ByteObject. Returns a
	 * string equivalent of the internal byte array.
	 *
	 * This method will attempt to cache the string data,
	 * if the internal byte array does not change during
	 * the life of the object.
	 * @return A string containing the contents of the
	 * class as plain text.
	 */
	public String toString()
	{
		// A cached string is returned as is, so a later setDelimiter does not change text that was
		// already built or passed in.
		if (dataStr != null)
		{
			return dataStr;
		}

		StringBuffer str = new StringBuffer();
		int i = 0;

		// A null array yields an empty string, and that result is not cached.
		if (dataArray == null)
		{
			return str.toString();
		}
		else
		{
			int endOfArray = dataArray.length-1;
			for (i = 0; i < dataArray.length; i++)
			{
				// Bytes {0x0A, 0xFF} with ":" give "0A:FF", with no trailing delimiter.
				str.append(byteToPadHexString(dataArray[i]));
				if (i < endOfArray)
				{
					str.append(delimiter);
				}
			}
		}
		dataStr = str.toString();
		return dataStr;
	}

	/**
	 * Accessor method to get the byte array.
	 * @return byte[]
	 */
	public byte[] getByteArray()
	{
		return dataArray;
	}

	/**
	 * Method for setting the delimiter. A null
	 * delimiter is stored as an empty string.
	 * @param  delimiter   A clear text string.
	 */
	public void setDelimiter(String delimiter)
	{
		// Null is stored as empty, so toString then joins the pairs with no separator.
		this.delimiter = delimiter;
		if (null == this.delimiter)
		{
			this.delimiter = emptyString;
		}
	}
	
	/**
	 * Static helper method to return a HEX string with 
	 * the optional padding.  
	 * @param  b
	 * @return String  represents a hex string padded if necessary.
	 */	
	public static String byteToPadHexString(byte b)
	{
		String s = null;
		// The mask makes negative bytes unsigned 0..255, so -1 gives "FF", not "FFFFFFFF". The
		// value 5 is padded to "05".
		int temp = b & 0x00FF;
		s = Integer.toHexString(temp).toUpperCase();
		if (s.length() < 2)
			s = (new StringBuffer(emptyString)).append(zeroString).append(s).toString();
		return s;
	}
}
