/* Stand-in for the platform's byte-order reader (outside code): reads ints and shorts high byte first (HiLo) or low byte first (LoHi). */
package com.novell.java.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class EndianInputStream extends DataInputStream
{
	public EndianInputStream(byte[] bytes)
	{
		super(new ByteArrayInputStream(bytes));
	}

	public int readHiLoInt() throws IOException
	{
		return readInt();
	}

	public int readHiLoShort() throws IOException
	{
		return readUnsignedShort();
	}

	public int readLoHiShort() throws IOException
	{
		int lo = readUnsignedByte();
		return lo | (readUnsignedByte() << 8);
	}
}
