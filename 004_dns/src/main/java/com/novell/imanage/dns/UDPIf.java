/*
 * Static UDP helpers used by the status code: one sends a byte array to a host and port, and one
 * blocks for a single datagram with a shared timeout.
 */
package com.novell.imanage.dns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class UDPIf{

	private DatagramSocket socket;
	private short xid;
	private short port;
	private byte [] recvBuf;

	private static int timeout=1000; //1 second default

	public static void sendPacket(DatagramSocket socket, short port, byte dat[], int size, String strIP) throws IOException, UnknownHostException
	{	
		// InetAddress.getByName accepts a literal address or a host name. For a name, it does a
		// lookup and throws UnknownHostException if the lookup fails.
		DatagramPacket packet = new DatagramPacket(dat, size, InetAddress.getByName(strIP), port);
		socket.send(packet);
	}

	public static DatagramPacket recvPacket(DatagramSocket socket) throws IOException
	{
		int UDP_PACKET_SIZE = 256;
		// Datagrams longer than 256 bytes are cut off to the buffer size by DatagramSocket.
		byte [] recvBuf = new byte[UDP_PACKET_SIZE];
		DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
		// The static timeout is applied on every receive, so receive throws SocketTimeoutException
		// once it passes with no datagram.
		socket.setSoTimeout(timeout);
		socket.receive(packet);
		return packet;
	}

	/** 
	 * set the timeout value before receipt of any request (packet)
	 * @param t the timeout in miliseconds
	 */
	public static void setTimeout(int t)
	{
		timeout = t;
	}
}
