/*
 * Reads big-endian values at absolute offsets in a wrapped byte array; it keeps no read position,
 * so callers pass every offset.
 */
package com.novell.imanage.dns;

/** 
 * The data input stream
 **/
public class CommDataInput
{
	byte buf[];
	
	public CommDataInput( byte buf[] )
	{
		this.buf = buf;
	}
	
	/**
	 * The first byte keeps its sign and the next is masked to 0 to 255, so bytes 0xFF 0xFE read as
	 * -2; readCommInt does the same over four bytes.
	 */
	public short readCommShort(int index)
	{
		short result;
		result = (short)buf[ index++ ];
		result = (short)((result << 8) + (buf[ index ] & 0xFF));
		return result;
	}
	
	public int readCommInt(int index)
	{
		int result;
		result = buf[ index++ ];
		result = (result << 8) + (buf[ index++ ] & 0xFF);
		result = (result << 8) + (buf[ index++ ] & 0xFF);
		result = (result << 8) + (buf[ index ] & 0xFF);
		return result;
	}
		
	public byte readCommByte(int index)
	{
		return buf[ index ];
	}
	
	public byte[] getBuffer( )
	{	
		return buf ;
	}
	
	
}
