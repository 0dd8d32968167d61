/* Stand-in for the platform's byte-order writer (outside code): writes ints and shorts high byte first (HiLo) or low byte first (LoHi). */
package com.novell.java.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EndianOutputStream extends DataOutputStream
{
	public EndianOutputStream(OutputStream out)
	{
		super(out);
	}

	public void writeHiLoInt(int value) throws IOException
	{
		writeInt(value);
	}

	public void writeHiLoShort(int value) throws IOException
	{
		writeShort(value);
	}

	public void writeLoHiShort(int value) throws IOException
	{
		write(value & 0xFF);
		write((value >> 8) & 0xFF);
	}
}
