/*
 * Holds the four one-byte data header fields (id, major version, minor version, command) and
 * copies them into or out of a packet buffer.
 */
package com.novell.imanage.dns;

/** 
 * The data packet header
 **/
public class CommDataHdr implements CommCodes
{
	byte id;
	byte majorVersion;
	byte minorVersion;
	byte command;
	
	public CommDataHdr( byte id,byte majorVersion,byte minorVersion,byte command )
	{
		this.id = id;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.command = command;	
	}
	
	public CommDataHdr( )
	{
		this.id = 0;
		this.majorVersion = 0;
		this.minorVersion = 0;
		this.command = 0;	
	}
	
	/**
	 * Fixed offsets 23 to 26 sit right after what CommHdr writes, so the buffer needs at least 27
	 * bytes.
	 */
	public void buildPacket(CommDataOutput o)
	{
		o.writeCommByte( SERVER_RESPONSE_DATA_INDEX,id );
		o.writeCommByte( SERVER_RESPONSE_DATA_INDEX + 1,majorVersion );
		o.writeCommByte( SERVER_RESPONSE_DATA_INDEX + 2,minorVersion );
		o.writeCommByte( SERVER_RESPONSE_DATA_INDEX + 3,command );		
		return;		
	}
	
	/**
	 * Stores the first three bytes from index into fields and returns the fourth, the command,
	 * without storing it, so the command field keeps its old value.
	 */
	public byte readUDP( CommDataInput i,int index )
	{
		id = i.readCommByte( index++ );
		majorVersion = i.readCommByte( index++ );
		minorVersion = i.readCommByte( index++ );		
		return i.readCommByte( index++ );
	}
	
}
