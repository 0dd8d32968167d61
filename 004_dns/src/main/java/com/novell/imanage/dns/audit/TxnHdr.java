/*
 * Encodes and decodes a transaction header carried over a Session. write packs a type tag, the
 * code and the echo value as CSAT ints and sends them in one writeData call. read pulls a fixed
 * 16-byte block and decodes version, code, echo value and data length from it in that order. Both
 * methods use the session set by the single-argument constructor.
 */
package com.novell.imanage.dns.audit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public
class TxnHdr
{
	int version;
	int code;
	int echoValue;
	int dataLen;
	Object stream;
	Session session;
	
	public
	TxnHdr( int code, int echo, int len )
	{
		this.version = 0;
		this.code = code;
		this.echoValue = echo;
		this.dataLen = len;
	}

	public
	TxnHdr(Session session)
	{
		this.session = session;
	}

	public void
	write(int code, int echo)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		CSATDataOutputStream tstream = new CSATDataOutputStream( baos );
		int typeAUDITTXNHDR = 0x0400;

		try
		{
			// Sends five values in a fixed order (tag, zero, code, zero, echo), while read decodes
			// only four.
			tstream.writeCSATInt(typeAUDITTXNHDR);
			tstream.writeCSATInt(0);
			tstream.writeCSATInt(code);
			tstream.writeCSATInt(0);
			tstream.writeCSATInt(echo);
			byte[] resBuffer = baos.toByteArray();
			session.writeData(resBuffer);
		}
		catch (IOException ioe)
		{
			System.err.println(ioe);
			throw new RuntimeException(ioe);
		}
	}

	public void
	read()
	{
		byte[] databuf = new byte[ 0x10 ];
		
		try{
		   session.readData(databuf,16);
		   CSATDataInputStream csatInput = new CSATDataInputStream(databuf);
		   this.version = csatInput.readCSATInt();
		   this.code = csatInput.readCSATInt();
		   this.echoValue = csatInput.readCSATInt();
		   this.dataLen = csatInput.readCSATInt();
		}
		catch ( IOException ex )
		{
		       System.err.println(ex.getMessage());
		       throw new RuntimeException(ex);
		}			
	}

	public int
	getCode()
	{
		return( this.code );
	}

	public int
	getError()
	{
		return( this.code );
	}

	public int
	getLength()
	{
		return( this.dataLen );
	}
}
