/*
 * Runs a start or stop request for one DNS or DHCP server on its own thread. run first sets the
 * matching start or stop bit through the service object. It then sends a UDP command to the first
 * IP address read from the server's directory attribute. It waits until the bit is cleared or the
 * polling limit passes. The server type is fixed by the constructor used: type 0 with
 * serveIPAddressFlag true for DNS, type 1 with the flag false for DHCP.
 */
package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

public class SrvrCommThread extends Thread implements CommCodes{

	byte    command;
	/**
	 * Shared by all instances and advanced by one on each send, so each request carries a new id.
	 * As a short, it runs from 32767 on to -32768.
	 */
	static short serverId = 0;

	DHCPSrvrComm dhcpSrvrComm;
	DNSSrvrComm dnsSrvrComm;

	GetSetStartStopService service;

	DNSServer   dnsSrvr;
	DHCPServer  dhcpSrvr;
	int type;
	
	boolean serveIPAddressFlag = false;

	public SrvrCommThread(byte command, GetSetStartStopService service, DNSServer dnsSrvr)
	{
		this.command    =   command;  
		this.service    =   service;
		this.dnsSrvr    =   dnsSrvr;
		this.type       =   0;
		this.serveIPAddressFlag = true;
	}

	public SrvrCommThread(byte command, GetSetStartStopService service, DHCPServer dhcpSrvr)
	{
		this.command    =   command;
		this.service    =   service;
		this.dhcpSrvr   =   dhcpSrvr;
		this.type       =   1;
		this.serveIPAddressFlag = false;
		
	}

	public void run()
	{
		int count = 0;

		try
		{
            if(command == START_SERVICE)
                service.setStartBit();
            else
                service.setStopBit();

			// getIPAddress returns "No" when the server has no addresses, and the send is skipped.
			// It returns null when reading the attributes throws. The equals call then throws, and
			// the catch below ends the thread quietly.
			if ( sendUDPReqeustToSrvr(getIPAddress()) ){
				/* Poll the bit up to 30 times, 10 seconds apart, until the
				 * server has processed the request. */
				int i; for ( i = 0 ; i < 30 ; i++){
                    // Sleeping before each check gives the server up to 30 × 10 s, about five
                    // minutes, to clear the bit.
                    Thread.sleep(10*1000);
                    if ( command == START_SERVICE){
                        if (service.getStartBit() == 0) return;
                    }else{
                        if ( service.getStopBit() == 0) return;
                    }
                }
            }
		}
		catch ( Exception e)
		{
			return;
		}
	}


	private String getIPAddress(){

		Vector vectorIPAddresses = new Vector();
		String strServerIP = null;

		try
		{
			// get the IP address of the server.
			if (serveIPAddressFlag)
			{
				// Marks the attribute to be re-read so that readAttributes fetches the current
				// value from the directory. The first listed address is the one used.
				dnsSrvr.mServerIPAddresses.markAttributeToBeRead();
				dnsSrvr.readAttributes();
				vectorIPAddresses = dnsSrvr.mServerIPAddresses.getIPAddresses();
				if ( !vectorIPAddresses.isEmpty() && vectorIPAddresses.size() > 0) strServerIP = vectorIPAddresses.elementAt(0).toString();
				else strServerIP = "No";
			}
			else
			{
				dhcpSrvr.mServerIPAddress.markAttributeToBeRead();
				dhcpSrvr.readAttributes();
				vectorIPAddresses = dhcpSrvr.mServerIPAddress.getIPAddresses();
				if (!vectorIPAddresses.isEmpty() && vectorIPAddresses.size() > 0) strServerIP = vectorIPAddresses.elementAt(0).toString();
				else strServerIP = "No";
			}
		}
		catch (DNSDHCPException ex)
		{
		}
		return strServerIP;
	}

	public boolean sendUDPReqeustToSrvr(String strIP){

		if (strIP.equals("No")) return false;
		try
			{	
				// The DHCP sender takes the command with each write, while the DNS sender takes it
				// in its constructor.
				if (type == 1){
					dhcpSrvrComm  = new DHCPSrvrComm ();
					dhcpSrvrComm.writeUDP(serverId++, strIP, command);
				}else{
					dnsSrvrComm = new DNSSrvrComm (command);
					dnsSrvrComm.writeUDP(serverId++, strIP);
				}
			}
            catch ( Exception e) { return false; }
            return true;
	}
}
