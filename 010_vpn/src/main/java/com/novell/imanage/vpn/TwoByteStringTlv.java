/*
 * Encodes and decodes a record made of a 16-bit type, a 16-bit byte length and a string value.
 * getTlv reads one record from a stream, taking its shorts low byte first or high byte first
 * depending on a flag. That flag is kept on the result, so the two to...Array methods write the
 * record back in the same byte order. The value is written either as default-charset bytes or as
 * little-endian UTF-16 ending in 00 00, with the byte-order mark removed by CheckForFFFE.
 */
package com.novell.imanage.vpn;

import com.novell.java.io.EndianInputStream;
import com.novell.java.io.EndianOutputStream;

import java.io.ByteArrayOutputStream;

public class TwoByteStringTlv implements Cloneable
{
  String string ;
  int type;
  /**
   * When true, the type and length shorts are read and written low byte first; otherwise high byte
   * first.
   */
  boolean m_bHostOrder = false;

  public TwoByteStringTlv(int type)
  {
    this.type = type;
    this.string = null;
    m_bHostOrder = false;
  }

  public TwoByteStringTlv(int type, String string)
  {
    this.type = type;
    this.string = string;
    m_bHostOrder = false;
  }

  public TwoByteStringTlv(int type, String string, boolean bHostOrder)
  {
    this.type = type;
    this.string = string;
    m_bHostOrder = bHostOrder;
  }

  /**
   * Reads a record with high-byte-first shorts; any exception escaping the three-argument overload
   * yields null.
   */
  public static final TwoByteStringTlv getTlv(EndianInputStream eis,boolean nullRead )
  {
    try
    {
      return getTlv(eis,nullRead,false);
    }catch(Exception e)
    {
      return null;
    }
  }

  public static final TwoByteStringTlv getTlv(EndianInputStream eis,boolean nullRead , boolean bHostOrder)
  {
    try
    {
      short type = 0;
      short length = 0;
      // Both shorts use the same order: with host order the bytes 05 00 read as 5, otherwise 00 05
      // does.
      if(bHostOrder)
      {
        type = (short )eis.readLoHiShort();
        length = (short)eis.readLoHiShort();
      }
      else
      {
        type = (short )eis.readHiLoShort();
        length = (short)eis.readHiLoShort();
      }
      byte[] temp = new byte[1];
      // A declared length of zero returns null, and so does a length of 32768 or more, which the
      // short cast turns negative. In both cases the type and length bytes have already been
      // consumed from the stream.
      if (length <= 0)
        return null; //if length = 0, there is no string


      byte[] stringBytes = new byte[length];
      eis.readFully(stringBytes, 0,stringBytes.length);

      // The value bytes are decoded with the platform default charset.
      String string = convertToString(stringBytes,nullRead);
      return new TwoByteStringTlv(type, string,bHostOrder);
    }
    catch(Exception e)
    {
      // Any exception while reading is logged and null is returned.
      VpnConfigUtil.log("Error:VpnConfig - TwoByteStringTlv:getTlv method",e);
    }
    return null;
  }

  /**
   * With nullRead set, the text is cut at the first NUL character, and a NUL at index 0 gives
   * null, so "ab\0c" becomes "ab" and "\0ab" becomes null. Without nullRead, embedded NULs are
   * kept.
   */
  public static String convertToString(byte byteString[], boolean nullRead)
  {
    if(byteString == null)
      return null;
    String string = new String(byteString);
    byte[] testBytes = string.getBytes(); //this is just to test, keep it to debug
    if(nullRead)
    {
      int nullPos = string.indexOf('\0');
      if(nullPos == 0)
        string = null;
      else if (nullPos>0)
      string = string.substring(0,nullPos);
    }
    return string;
  }



  public String getStringValue()
  {
    return string;
  }

  public void setValue(String string)
  {
    this.string = string;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public int getType()
  {
    return type;
  }


  public void setHostOrder(boolean bHostOrder)
  {
    m_bHostOrder = bHostOrder;
  }

  public boolean isHostOrder()
  {
    return m_bHostOrder;
  }

  /**
   * Writes the type, the length and the value bytes in the default charset; the length is the
   * encoded byte count, not the character count.
   */
  public byte[] toNDSByteArray()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    EndianOutputStream eos = new EndianOutputStream(baos);
    try
    {
      if(m_bHostOrder)
      {
        eos.writeLoHiShort(type);
      }
      else
      {
        eos.writeHiLoShort(type);
      }
      int totalLen = 0;
      if (string != null && string.length()>0)
      {
        byte[] byteString = string.getBytes();
        totalLen += byteString.length;
        if(m_bHostOrder)
        {
          eos.writeLoHiShort(totalLen);
        }
        else
        {
          eos.writeHiLoShort(totalLen);
        }
        eos.write(byteString);
      }
      else
      {
        // A null or empty value writes only the type and a zero length, which is two zero bytes in
        // either byte order.
        eos.writeHiLoShort(totalLen);
      }
    }
    catch(Exception e)
    {
      VpnConfigUtil.log("Error:VpnConfig - TwoByteStringTlv:toNDSByteArray method",e);
      return null;
    }
    return baos.toByteArray();

  }


	/*
	 * This method converts the String to a byte array using 
	 * UnicodeLittle before writing the byte array to the stream.
	 * The FF FE byte order mark added during the call to getBytes
	 * is removed and the array is terminated with 00 00.
	 */
		
  public byte[] toNDSUnicodeByteArray()
	{
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  EndianOutputStream eos = new EndianOutputStream(baos);
	  try
	  {
		  if (m_bHostOrder)
		  {
			  eos.writeLoHiShort(type);
		  }
		  else
		  {
			  eos.writeHiLoShort(type);
		  }
		  int totalLen = 0;
		  if (string != null && string.length()>0)
		  {
			  // UnicodeLittle prepends FF FE, which CheckForFFFE drops before appending 00 00. For
			  // example, "ab" goes from FF FE 61 00 62 00 to 61 00 62 00 00 00, and the written
			  // length is 6, counting the terminator.
			  byte [] byteString = CheckForFFFE( string.getBytes("UnicodeLittle") );
			  totalLen += byteString.length;
			  if (m_bHostOrder)
			  {
				  eos.writeLoHiShort(totalLen);
			  }
			  else
			  {
				  eos.writeHiLoShort(totalLen);
			  }
			  eos.write(byteString);
		  }
		  else
		  {
			  eos.writeHiLoShort(totalLen);
		  }
	  }
	  catch(Exception e)
	  {
		  VpnConfigUtil.log("Error:VpnConfig - TwoByteStringTlv:toNDSUnicodeByteArray method",e);
		  return null;
	  }
	  return baos.toByteArray();
	}
	
	/* 
	 * This method checks for the FE FF characters occuring before the text
	 * and removes them and pads the array with 00 00 in the resulting array.
	 */ 
	public byte[] CheckForFEFF ( byte [] temp )
	{
		boolean hasHeader = false;
		int len = temp.length;
		byte [] neededInfo;
		byte info [] = new byte[2];
		info[0] = (byte) 0xFE;
		info[1] = (byte) 0xFF;
		if ( (temp[0] == info[0]) && (temp[1] == info[1]) )
		{
			hasHeader = true;
		}
		if (hasHeader)
		{
			neededInfo = new byte[len];
			for (int i = 0; i < (len -2); i++)
			{
				neededInfo [i] = temp [i + 2];
			}
			neededInfo[len-2] = 0;
			neededInfo[len-1] = 0;
			return neededInfo;
		}
		
		neededInfo = new byte[len + 2]; 
		for (int i =0; i < len; i ++)
		{
			neededInfo[i] = temp[i];
		}
		neededInfo[len] = 0;
		neededInfo[len+1] = 0;
		return neededInfo;
		
	}
	
	/* 
	 * This method checks for the FF FE characters occuring before the text
	 * and removes them and pads the array with 00 00 in the resulting array.
	 */ 
	public byte[] CheckForFFFE ( byte [] temp )
	{
		boolean hasHeader = false;
		int len = temp.length;
		byte [] neededInfo;
		byte info [] = new byte[2];
		info[0] = (byte) 0xFF;
		info[1] = (byte) 0xFE;
		if ( (temp[0] == info[0]) && (temp[1] == info[1]) )
		{
			hasHeader = true;
		}
		if (hasHeader)
		{
			neededInfo = new byte[len];
			for (int i = 0; i < (len -2); i++)
			{
				neededInfo [i] = temp [i + 2];
			}
			neededInfo[len-2] = 0;
			neededInfo[len-1] = 0;
			return neededInfo;
		}
		
		neededInfo = new byte[len + 2]; 
		for (int i =0; i < len; i ++)
		{
			neededInfo[i] = temp[i];
		}
		neededInfo[len] = 0;
		neededInfo[len+1] = 0;
		return neededInfo;
		
	}


  /**
   * Returns null when no string is set; the copy is built with the two-argument constructor, so
   * its host-order flag is false.
   */
  public Object clone()
  {
    TwoByteStringTlv newTlv = null;
    if(string != null)
      newTlv = new TwoByteStringTlv(type, string);

    return newTlv;
  }

  /**
   * Two nulls are equal; otherwise the types and strings must match, with two null strings
   * counting as equal. The host-order flag is not compared.
   */
  public static boolean equals(TwoByteStringTlv first , TwoByteStringTlv second)
  {
    if(first == null && second == null)
      return true;

    if(first == null || second == null)
      return false;

    if(first.getType() != second.getType() )
      return false;

    String firstStr = first.getStringValue();
    String secondStr = second.getStringValue();
    if(firstStr == null && secondStr == null)
      return true;

    if(firstStr == null || secondStr == null)
      return false;

    if(!firstStr.equals(secondStr))
      return false;

    return true;
  }
}
