/*
 * Queries a single DNS or DHCP server for its status over UDP and keeps the decoded answer.
 * readStatus sends a status query, then creates the shared socket in DNIPDoc for that server type
 * if it is still null. It then calls retry to wait for one reply. retry keeps the reply only if it
 * comes from the expected address, and stores the parsed status in a new SessionStatus. getStatus
 * turns that status into a display code, so it needs readStatus or retry to have run first;
 * otherwise sessionStatus is null.
 */
package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class SrvrStatusThread implements CommCodes
{
	DNSServer objDNSServer;
	DHCPServer objDHCPServer;
	int size;
	int type;  // 0- DNS, 1- DHCP
	String ipAddress;

	SessionStatus sessionStatus;

	/**
	 * Never incremented in this class, so every status query sent here uses id 0.
	 */
	static short serverId = 0;

	public SrvrStatusThread(DNSServer dnsSer, String IP){
		objDNSServer = dnsSer;
		type = 0;
		ipAddress = IP;
	}

	public SrvrStatusThread(DHCPServer dhcpSer, String IP){
		objDHCPServer = dhcpSer;
		type = 1;
		ipAddress  = IP;
	}

	public void readStatus(short port) throws DNSDHCPException
	{

		updateServerStatus(serverId, ipAddress, port);
		if (type == 1){
			try
			{	if ( DNIPDoc.dhcpSocket == null) DNIPDoc.dhcpSocket = new DatagramSocket();
            }
            catch (SocketException se)
			{
				throw new
					DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SOCKET_NOT_CREATED);
			}
		}else{
			try {
				if ( DNIPDoc.dnsSocket == null) DNIPDoc.dnsSocket = new DatagramSocket();
            }
            catch (SocketException se)
			{
				throw new
					DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SOCKET_NOT_CREATED);
			}
		}
		// The boolean result is dropped. A reply that times out, comes from another address or
		// fails to parse leaves the default status, so getStatus gives 4.
		retry();
	}

	boolean retry() throws DNSDHCPException
	{
		// The timeout is static in UDPIf, so this one-second value also applies to every later
		// receive by other callers.
		UDPIf.setTimeout(1000);
		DatagramPacket pkt = null;
		sessionStatus = new SessionStatus();
		try{
			if ( type == 1){
				if ( DNIPDoc.dhcpSocket == null) return false;
				pkt = UDPIf.recvPacket(DNIPDoc.dhcpSocket);
            }else{
				if ( DNIPDoc.dnsSocket == null) return false;
				pkt = UDPIf.recvPacket(DNIPDoc.dnsSocket);
			}
			if ( pkt != null){
				byte[] dat = pkt.getData();
				String strIP = pkt.getAddress().toString();

				if (strIP == null){
					throw new
						DNSDHCPException(DNSDHCPException.DNSDHCP_EC_SERVER_IP_ADDRESS_NOT_FOUND);
				}

				int index = strIP.indexOf("/");
				if (index >= 0){
					String strHost = strIP.substring(0, index);
					String IP = strIP.substring(index+1, strIP.length());

						if ( ipAddress.equals(strHost) || ipAddress.equals(IP) ){
							parseRecvPacket (sessionStatus, dat);
						}else {
							// Thrown inside the try, so the catch turns it into a false return
							// rather than passing it to the caller.
							throw new
								DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_IP_ADDRESS);
						}
				}
			}
		} catch(Exception e)
		{
			return false;
		}
		return true;
	}
	
	public int getStatus(){
		byte status = sessionStatus.getStatus();
		int iStatus = 0;
		// Both server types use the same mapping: status 0 gives 2, status 6 gives 3, and any
		// other value gives 4.
		if ( type == 1){
			if (status == 0) iStatus = 2;
			else if (status == 6) iStatus = 3;
			else iStatus = 4;
		}else{
			if (status == 0) iStatus = 2;
			else if (status == 6) iStatus = 3;
            else iStatus = 4;
		}
		return iStatus;
	}

	void parseRecvPacket(SessionStatus session, byte dat[])
	{
        CommHdr hdr = new CommHdr();
		CommDataInput inData = new CommDataInput(dat);
		// Reading the common header first moves the input past it, so the data header read starts
		// at the response data.
		hdr.readUDP(inData);
		CommDataHdr cmh = new CommDataHdr();
		session.setStatus(cmh.readUDP(inData, SERVER_RESPONSE_DATA_INDEX));
	}

	/**
	 * The DHCP path ignores port. For DNS, -1 leaves the sender's own port unchanged. Send
	 * exceptions are swallowed, so a failed send only shows up as a missing reply in retry.
	 */
	public void updateServerStatus(short serverId, String serverIp, short port)
	{
		if (type == 1)
		{
           	try
			{

				DHCPSrvrComm dhcpSrvrComm = new DHCPSrvrComm();
				short dhcpServerId = (short) (serverId + 1);
				dhcpSrvrComm.writeUDP(serverId, serverIp, STATUS_QUERY);
            }
            catch (Exception ex) {}

		}
		else
		{
			try
			{
				DNSSrvrComm dnsSrvrComm = new DNSSrvrComm (STATUS_QUERY);
                if (port != -1)
				{
					dnsSrvrComm.setPort(port);
                }

				short dnsServerId = (short) (serverId + 1);
                dnsSrvrComm.writeUDP(serverId, serverIp);
            }
            catch (Exception ex) {}
		}
	}
}
