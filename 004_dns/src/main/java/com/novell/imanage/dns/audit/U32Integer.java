/*
 * Stores a 32-bit value in an int and presents it as unsigned through getLong and toString. Each
 * initialize overload clears the cached string and byte array. toString and getByteArray rebuild
 * them on first use, with getByteArray giving big-endian order.
 */
package com.novell.imanage.dns.audit;

public class U32Integer implements DataObject
{
  
  private int intData;
  protected byte dataArray[];
  private String dataStr;

  protected U32Integer()
  {
    initialize();
  }

  public U32Integer(byte data[])
  {
    initialize(data);
  }

  public U32Integer(int data)
  {
    initialize(data);
  }

  public U32Integer(String data)
    throws NumberFormatException
  {
    initialize(data);
  }

  public void initialize()
  {
    dataArray = null;
    dataStr = null;
    intData = 0;
  }

  public void initialize(byte data[])
  {
    int size = data.length - 1;
    dataArray = null;
    dataStr = null;
    intData = 0;
    for(int index = 0; index <= size; index++)
      intData |= (long)(data[index] & 255) << 8 * (size - index);

  }

  public void initialize(int data)
  {
    dataArray = null;
    dataStr = null;
    intData = data;
  }

  public void initialize(String data)
    throws NumberFormatException
  {
    dataArray = null;
    dataStr = data;
    // Parsing as a long and then narrowing lets "4294967295" store -1, which getLong turns back
    // into 4294967295.
    intData = (int)Long.parseLong(data);
  }

  public String toString()
  {
    if(dataStr == null)
      dataStr = (new StringBuffer()).append("").append((long)intData & 4294967295L).toString();
    return dataStr;
  }

  public byte[] getByteArray()
  {
    if(dataArray == null)
    {
      dataArray = new byte[4];
      for(int index = dataArray.length; index > 0; index--)
        dataArray[dataArray.length - index] = (byte)(intData >>> 8 * (index - 1));

    }
    return dataArray;
  }

  public long getLong()
  {
    return (long)intData & 4294967295L;
  }

  public int getInt()
  {
    return intData;
  }
}
