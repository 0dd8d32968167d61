package com.novell.imanage.dns;

public class DNIPSrvrComm implements CommCodes
{
	/**
	 * The common header is read first, from the same stream; the data header's result is returned.
	 */
	byte parseRecvPacket(byte[] b)
	{
			CommDataInput cmddi = null;
		
			// Instantiate the hdr for reading
			//
			CommHdr commHdr = new CommHdr();
			// Create the input Stream
			//
			cmddi = new CommDataInput(b);
		
			//
			// Read the common header
			//
			commHdr.readUDP(cmddi);
		
			//
			// Instantiate the data hdr for reading
			//
			CommDataHdr commDataHdr = new CommDataHdr();
		
			return commDataHdr.readUDP(cmddi, SERVER_RESPONSE_DATA_INDEX);
	}

 	/**
 	 * Returns 5 when the DNS socket is null, the receive throws, or no data arrives.
 	 */
 	public byte receivePacket ()
	{
			// Get the packet
			//
			
			byte[] b = null;

				// Receive the packet.
				//
				try
				{
					if(DNIPDoc.dnsSocket == null)
						return 5;
					b = UDPIf.recvPacket(DNIPDoc.dnsSocket).getData();
				}
				catch(Exception e)
				{
				}
			

			// If we have any data
			//
			if(b != null)	
				return parseRecvPacket(b);
	
			return 5;
	}
}
