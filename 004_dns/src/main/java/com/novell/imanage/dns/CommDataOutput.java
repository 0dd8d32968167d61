/*
 * Writes big-endian values at absolute offsets into a buffer supplied by the caller, which
 * getBuffer returns; nothing here grows the buffer, so it must already be large enough.
 */
package com.novell.imanage.dns;

/** 
 * The data output stream
 **/
public class CommDataOutput
{
	byte buf[];
	
	public CommDataOutput( byte buf[] )
	{
		this.buf = buf;
	}

	public void writeCommByte(int index,byte data)
	{
		buf[ index ] = data;
		return;
	}
		
	/**
	 * High byte first: 0x1234 puts 0x12 at index and 0x34 at index + 1.
	 */
	public void writeCommShort( int index, short data)
	{
		buf[ index ] = (byte)((data >> 8) & 0xFF);
		buf[ index + 1 ] = (byte)(data & 0xFF);
		return;
	}
		
	public void writeCommInt(int index, int data)
	{
		buf[ index++ ] = (byte)((data >> 24) & 0xFF);
		buf[ index++ ] = (byte)((data >> 16) & 0xFF);
		buf[ index++ ] = (byte)((data >> 8) & 0xFF);
		buf[ index ] = (byte)(data & 0xFF);
		return;
	}
		
	/**
	 * Copies every byte of data from index onward; an array longer than the space left throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void writeCommString(int index, byte data[] )
	{
		for(int i=0;i<data.length;i++)
		{
			buf[ index ++ ] = data[i];
		}
		return;
	}
	
	public byte[] getBuffer( )
	{	
		return buf ;
	}
}
