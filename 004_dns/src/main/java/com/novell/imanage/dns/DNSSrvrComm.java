/*
 * Sends a command packet over UDP to a named DNS host and decodes the reply. The constructor fixes
 * the data header with the caller's command type and creates the socket shared through DNIPDoc if
 * none exists; writeUDP then writes a common header, the data header and a trailing error-code
 * short into one buffer.
 */
package com.novell.imanage.dns;

import java.net.DatagramSocket;
import java.net.SocketException;

public class DNSSrvrComm extends DNIPSrvrComm implements CommCodes
{
    CommDataHdr data;
    short port;
    
    public DNSSrvrComm(byte commType) throws SocketException
    {
        // -1 means no port was chosen; writeUDP turns it into 53 at send time unless setPort was
        // called first.
        port = -1;
        data = new CommDataHdr((byte) 2, (byte) 0, (byte) 0, 
                               commType);
        // The socket is created only once, so later instances reuse the same static socket.
        if (DNIPDoc.dnsSocket == null)
            DNIPDoc.dnsSocket = new DatagramSocket();
    }

    public void setPort(short p)
    {
        port = p;
    }

    public void writeUDP(short sFlags, String sDNSname)
    {
        if (DNIPDoc.dnsSocket == null)
            return;

        if( port == -1 )
            port = 53;

        try
        {
            CommHdr commhd = new CommHdr(sFlags, 
                                    (short) 128, 
                                    (short) 1, 
                                    (short) 4); 

            CommDataOutput output;

            // build send buffer
            output = new CommDataOutput(new byte[29]);
            commhd.buildPacket(output);
            data.buildPacket(output);
            // Offset 27 fills the last two bytes of the 29-byte buffer, so the error code always
            // ends the packet.
            output.writeCommShort(27,(short)0); // error code

            // Send the data
            UDPIf.sendPacket( DNIPDoc.dnsSocket, port, output.getBuffer(), 
                    output.getBuffer().length, sDNSname);
        }
        catch(Exception e){}
    }

    byte parseRecvPacket(byte[] recvBuf)
    {
        CommDataInput input = new CommDataInput(recvBuf);
        CommHdr hdrUDP = new CommHdr();

        hdrUDP.readUDP(input);

        CommDataHdr datahd = new CommDataHdr();

        // The common header must be consumed first; the returned byte comes from the data header
        // at SERVER_RESPONSE_DATA_INDEX.
        return datahd.readUDP(input, SERVER_RESPONSE_DATA_INDEX);
    }
}
