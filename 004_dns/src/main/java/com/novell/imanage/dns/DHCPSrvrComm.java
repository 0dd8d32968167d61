package com.novell.imanage.dns;

import java.net.DatagramSocket;
import java.net.SocketException;

public class DHCPSrvrComm extends DNIPSrvrComm implements CommCodes{
byte command;
	//
	// CONSTRUCTORS for DHCPSrvrComm
	//
	// public DHCPSrvrComm()
	// 
	// We will create the socket only if it
	// does not exist. Otherwise, use the
	// same socket
	//
	public DHCPSrvrComm() throws SocketException
	{
		//
		// Create Datagram socket .
		//
		if(DNIPDoc.dhcpSocket == null)
			DNIPDoc.dhcpSocket = new DatagramSocket();
		
	}


	/**
	 * Sends a 12-byte packet to port 67 at strIP, with sc as the fourth byte. It does nothing
	 * without the shared socket, and any failure is dropped.
	 */
	public void writeUDP(short port, String strIP, byte sc) {
		if(DNIPDoc.dhcpSocket == null)
			return;

		try{
			//	
			// Allocate a byte array
			//
			byte[] b = new byte[12];	
				
			//
			// Write the values
			//
			CommDataOutput cmddo = new CommDataOutput(b);
			int i;
			i=0;
			// Layout is three fixed bytes, sc, a zero int, then two zero shorts: 3 + 1 + 4 + 2 + 2
			// = 12, the buffer size.
			cmddo.writeCommByte(i++, (byte) 71);
			cmddo.writeCommByte(i++, (byte) 85);
			cmddo.writeCommByte(i++, (byte) 73);
			cmddo.writeCommByte(i++, sc);
			cmddo.writeCommInt(i, 0); i += 4;
			cmddo.writeCommShort(i, (short) 0); i += 2;
			cmddo.writeCommShort(i, (short) 0); i += 2;
		
			//
			// Pass on the buffer.
			//
			b = cmddo.getBuffer();
			UDPIf.sendPacket(DNIPDoc.dhcpSocket, DHCP_SEND_PORT, cmddo.getBuffer(), cmddo.getBuffer().length,strIP);
		}
		catch(Exception e ) { return;}
	
	}

}
