/*
 * Models the DNS-style header and fixed additional record that begin each packet. buildPacket
 * writes id, flags and the four counts at offsets 0 to 11 and an 11-byte record at 12 to 22, and
 * readUDP reads the same offsets back. CommDataHdr's fields follow at 23.
 */
package com.novell.imanage.dns;

/** 
 * The data packet header structure
 **/
public class CommHdr implements CommCodes
{
	short id ;
	short flag;
	short QDCount,ANCount,NSCount,ARCount;
	Object stream;
	short RDLength;
	
	/**
	 * Question, answer and authority counts always start at zero; only the additional count and
	 * record data length are supplied.
	 */
	public CommHdr(short id,short flag,short ARCount,short RDLength)
	{
		this.id = id;
		this.flag = flag;
		this.QDCount = 0;
		this.ANCount = 0;
		this.NSCount = 0;
		this.ARCount = ARCount;		
		this.RDLength = RDLength;
	}
	
	public CommHdr( )
	{
		this.id = 0;
		this.flag = 0;
		this.QDCount = 0;
		this.ANCount = 0;
		this.NSCount = 0;
		this.ARCount = 0;
	}
	
	/**
	 * The whole 23-byte layout is written at fixed offsets, whatever the counts hold.
	 */
	public void buildPacket( CommDataOutput o )
	{		
		/**
		 * DNS header
		 */
		 
		o.writeCommShort( 0, id );
	 	o.writeCommShort( 2, flag  );
	 	o.writeCommShort( 4, QDCount  );
	 	o.writeCommShort( 6, ANCount  );
	 	o.writeCommShort( 8, NSCount  );
	 	o.writeCommShort( 10, ARCount  );
	
		/**
		 * Addition section	 
		 */
		
		o.writeCommByte( 12, (byte)0 );
		// After the one-byte root name come type 10, class 1, a zero TTL at 17 to 20, and the data
		// length at 21 and 22.
		o.writeCommShort( 13, (short)10 ); //RR type
		o.writeCommShort( 15, (short)1 ); //RR class		
		o.writeCommInt( 17, 0 );//TTL
		o.writeCommShort( 21, RDLength ); //RD Length
		return;		
	}
	
	/**
	 * Reads the counts and the record data length but skips the fixed record fields, and returns
	 * the id.
	 */
	public short readUDP( CommDataInput i )
	{
		this.id = i.readCommShort( 0 );
		this.flag = i.readCommShort( 2 );
		this.QDCount = i.readCommShort( 4 );
		this.ANCount = i.readCommShort( 6 );
		this.NSCount = i.readCommShort( 8 );
		this.ARCount = i.readCommShort( 10 );
		this.RDLength = i.readCommShort( 21 );
		return this.id;
	}
	
	public short getFlag( )
	{
		return flag;
	}
	
	public byte getRCODE( )
	{
		return (byte)(flag & RCODE );		
	}
	
	public int getANCount( )
	{
		return ANCount;	
	}
	
	public int getARCount( )
	{
		return ARCount;	
	}
	
}
