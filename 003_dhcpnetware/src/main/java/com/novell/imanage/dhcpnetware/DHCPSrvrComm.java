/*
 * Sends a 12-byte command packet over UDP to a host through one DatagramSocket held in DNIPDoc.
 * The constructor creates that socket if none exists yet, and writeUDP fills the packet with
 * CommDataOutput and passes it to UDPIf.sendPacket.
 */
package com.novell.imanage.dns;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * DHCPSrvrComm class implements netware specific calls for server communication.
 */

public class DHCPSrvrComm extends DNIPSrvrComm implements CommCodes {
    
    byte command;
    
    public DHCPSrvrComm()
    throws SocketException {
        super();
        // The socket is static shared state, so every later instance reuses the first one created.
        if (DNIPDoc.dhcpSocket == null)
            DNIPDoc.dhcpSocket = new DatagramSocket();
    }

    /**
     * Returns silently when no socket exists or any exception is raised.
     */
    public void writeUDP(short port, String host, byte command) {
        if (DNIPDoc.dhcpSocket == null)
            return;
        try {
            byte byteBuf[] = new byte[12];
            CommDataOutput outBuf = new CommDataOutput(byteBuf);
            int buffOffset = 0;
            // three fixed header bytes, followed by the command byte
            outBuf.writeCommByte(buffOffset++, (byte) 71);
            outBuf.writeCommByte(buffOffset++, (byte) 85);
            outBuf.writeCommByte(buffOffset++, (byte) 73);
            outBuf.writeCommByte(buffOffset++, command);
            // The offset advances by each field's width, so the int fills bytes 4-7 and the two
            // shorts fill bytes 8-11.
            outBuf.writeCommInt(buffOffset, 0);
            buffOffset += 4;
            outBuf.writeCommShort(buffOffset, (short) 0);
            buffOffset += 2;
            outBuf.writeCommShort(buffOffset, (short) 0);
            buffOffset += 2;
            outBuf.getBuffer();
            UDPIf.sendPacket(DNIPDoc.dhcpSocket, (short) 0x43, outBuf.getBuffer(),
                            outBuf.getBuffer().length, host);
        } catch (Exception e) {}
    }
}
