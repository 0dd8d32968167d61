/*
 * Carries a request/reply exchange over one TCP socket opened to host and port. Each process call
 * writes a TxnHdr with the command type and payload length, writes the payload, then reads a reply
 * TxnHdr and exactly as many bytes as it declares into data. The reply status comes back from
 * process and is also kept for getTxnStatus. data and response are replaced on every call, so a
 * reply must be read through getByteData or getData before the next process call.
 */
package com.novell.imanage.dns.audit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class Session
{
	public Session( String host, int port )
				throws UnknownHostException, IOException
	{
		socket = new Socket( host, port );

		sin = new DataInputStream( socket.getInputStream() );
		sout = new DataOutputStream( socket.getOutputStream() );
	}

	public int process( int type ) throws IOException
	{
		return process( type, null );
	}

	public int process( int type, byte[] buffer ) throws IOException
	{
		int l = 0;

		// A null buffer and an empty buffer are handled the same way: the header declares length 0
		// and no payload is written.
		if( buffer != null && buffer.length > 0 )
			l = buffer.length;

		sendHdr( type, l );

		if( l > 0 )
			writeData( buffer );

		response = recvHdr();

		if( ( l = response.getLength() )>0 )
		{
		 	data = new byte[l];
			readData(data, l);
		}
		else
		{
			// Cleared so that an empty reply cannot leave the previous reply's bytes visible.
			data = null;
		}

		return response.getError();
	}

	public byte[] getByteData()
	{
		return data;
	}

	public String getData()
	{
		if( data != null )
			return new String(data);

		return "";
	}

	private void sendHdr(int type, int l )
	{
		( new TxnHdr( this ) ).write( type, l );
	}


	private TxnHdr recvHdr()
	{
		TxnHdr hdr = new TxnHdr(this);
		hdr.read();
		return hdr;
	}
	public int getTxnStatus()
	{
		return response.getError();
	}

	public void writeData( String s ) throws IOException
	{
		writeData(s.getBytes());
	}

	public void close()
	{
	  	try{ socket.close(); }
		catch( Exception e )
		{}
	}

	public void writeData( byte buffer[], int l ) throws IOException
	{
		sout.write( buffer, 0, l );
	}

	public void writeData( byte[] buffer ) throws IOException
	{
		writeData(buffer, buffer.length);
	}

	public int readData(byte[] buffer, int l) throws IOException
	{
		int totalr = 0;
		// Loops because a single stream read may return fewer bytes than requested.
		do
		{
			int r = sin.read(buffer, totalr, l-totalr);
			totalr+=r;
		}while( totalr < l );
		return totalr;
	}

	Socket socket;
	DataInputStream sin;
	DataOutputStream sout;
	byte[] data;
	TxnHdr response;
}
