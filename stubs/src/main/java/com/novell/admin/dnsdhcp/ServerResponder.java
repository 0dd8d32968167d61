/*
 * Stand-in for the DNS and DHCP servers' control channel (outside servers): answers on UDP port
 * 53 of the address of the setting "dnsdhcp.address" (DNS, 29-byte packets: a DNS header, one additional record header and the command
 * at byte 26) and its port 67 (DHCP, 12-byte packets "GUI" + command). A server answers only
 * while its service runs on the host (WBEM stand-in: novell-named for DNS, dhcpd for DHCP).
 * Command 4 asks the status: the reply carries 0 (running) or 6 (stopped) at byte 26. Commands 5
 * and 6 start and stop the server and clear the start or stop bit that the console set on the
 * server's directory object (DNS "DNIP:DNS Server Options" 4/2, DHCP "DNIP:Ping Enable" 8/4).
 */
package com.novell.admin.dnsdhcp;

import com.novell.admin.ns.nds.Directory;
import com.novell.emframe.fw.Settings;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.wbem.client.CIMClient;

public class ServerResponder
{
	private static final Map<String, Boolean> STOPPED = new ConcurrentHashMap<>();
	private static boolean started;

	/** Starts answering DNS and DHCP commands, unless it does already. */
	public static synchronized void start()
	{
		if (started)
			return;
		started = true;
		listen(53, "dns");
		listen(67, "dhcp");
	}

	private static void listen(int port, String kind)
	{
		try
		{
			DatagramSocket socket = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(Settings.get("dnsdhcp.address"), port));
			Thread thread = new Thread(() -> answer(socket, kind), kind + " server");
			thread.setDaemon(true);
			thread.start();
		}
		catch (SocketException e)
		{
			System.err.println(kind + " server: no UDP " + Settings.get("dnsdhcp.address") + ":" + port + " (" + e.getMessage() + "), it will not answer");
		}
	}

	private static void answer(DatagramSocket socket, String kind)
	{
		byte[] in = new byte[512];
		while (true)
			try
			{
				DatagramPacket request = new DatagramPacket(in, in.length);
				socket.receive(request);
				byte[] reply = handle(kind, socket.getLocalAddress(), Arrays.copyOf(in, request.getLength()));
				if (reply != null)
					socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
			}
			catch (IOException e)
			{
				System.err.println(kind + " server: " + e);
			}
	}

	/** The reply to one command packet, or null when none is sent. */
	static byte[] handle(String kind, InetAddress local, byte[] packet)
	{
		boolean dns = kind.equals("dns");
		int command;
		if (dns && packet.length >= 27)
			command = packet[26];
		else if (!dns && packet.length >= 4 && packet[0] == 'G' && packet[1] == 'U' && packet[2] == 'I')
			command = packet[3];
		else
			return null;
		String address = local.getHostAddress();
		if (!CIMClient.isStarted(address, dns ? "novell-named" : "dhcpd"))
			return null;
		String key = kind + "@" + address;
		if (command == 5 || command == 6)
		{
			STOPPED.put(key, command == 6);
			clearBit(dns, address, dns ? (command == 5 ? 4 : 2) : (command == 5 ? 8 : 4));
			return null;
		}
		if (command != 4)
			return null;
		byte[] reply = new byte[29];
		if (dns)
			System.arraycopy(packet, 0, reply, 0, 2); // the request's id
		reply[2] = (byte) 0x80; // a response
		reply[11] = 1; // one additional record
		reply[14] = 10; // of type NULL
		reply[16] = 1; // class IN
		reply[22] = 4; // four data bytes
		reply[23] = 2; // the GUI's id
		reply[26] = (byte) (STOPPED.getOrDefault(key, false) ? 6 : 0);
		return reply;
	}

	/** Clears the bit on the servers of the kind that listen on the address. */
	private static void clearBit(boolean dns, String address, int bit)
	{
		String attribute = dns ? "DNIP:DNS Server Options" : "DNIP:Ping Enable";
		byte[] ip = address(address);
		try
		{
			for (DN base : Directory.server().getBaseDNs())
				for (SearchResultEntry e : Directory.server().search(base.toString(), SearchScope.SUB,
						Filter.createEqualityFilter("objectClass", dns ? "DNIP:DNS Server" : "DNIP:DHCP Server"))
						.getSearchEntries())
				{
					byte[][] ips = e.getAttributeValueByteArrays("DNIP:ServerIPAddress");
					Integer value = e.getAttributeValueAsInteger(attribute);
					if (ips == null || value == null || (value & bit) == 0
							|| Arrays.stream(ips).noneMatch(v -> Arrays.equals(v, ip)))
						continue;
					Directory.server().modify(e.getDN(),
							new Modification(ModificationType.REPLACE, attribute, Integer.toString(value & ~bit)));
				}
		}
		catch (Exception e)
		{
			System.err.println("dns/dhcp server: " + e);
		}
	}

	/** A dotted address as the directory keeps it: the count of parts, then each part. */
	private static byte[] address(String dotted)
	{
		String[] parts = dotted.split("\\.");
		byte[] b = new byte[parts.length + 1];
		b[0] = (byte) parts.length;
		for (int i = 0; i < parts.length; i++)
			b[i + 1] = (byte) Integer.parseInt(parts[i]);
		return b;
	}
}
