/* Stand-in for the servers' time service (outside servers): answers each datagram on UDP 127.0.0.1:123 with a time-server reply from this machine's clock. */
package com.novell.admin.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class TimeResponder
{
	private static DatagramSocket socket;

	/** Starts answering, unless it does already (several processes may share the port). */
	public static synchronized void start() throws IOException
	{
		if (socket != null)
			return;
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		try
		{
			socket.bind(new InetSocketAddress("127.0.0.1", 123));
		}
		catch (SocketException e)
		{
			socket.close();
			System.err.println("time responder: no UDP 127.0.0.1:123 (" + e.getMessage() + "), servers will not answer");
			socket = null;
			return;
		}
		Thread thread = new Thread(TimeResponder::answer, "time responder");
		thread.setDaemon(true);
		thread.start();
	}

	private static void answer()
	{
		byte[] in = new byte[512];
		while (true)
			try
			{
				DatagramPacket request = new DatagramPacket(in, in.length);
				socket.receive(request);
				long now = System.currentTimeMillis();
				byte[] out = new byte[48];
				out[0] = (byte) (4 << 3 | 4); // version 4, server mode
				out[1] = 1; // stratum
				out[3] = (byte) -20; // precision
				System.arraycopy("LOCL".getBytes(), 0, out, 12, 4);
				if (request.getLength() >= 48)
					System.arraycopy(in, 40, out, 24, 8); // origin: the request's transmit time
				stamp(out, 16, now);
				stamp(out, 32, now);
				stamp(out, 40, now);
				socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
			}
			catch (IOException e)
			{
				System.err.println("time responder: " + e);
			}
	}

	/** Writes the time as seconds since 1900 and a 32-bit fraction. */
	private static void stamp(byte[] packet, int at, long millis)
	{
		long seconds = millis / 1000 + 2208988800L;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++)
		{
			packet[at + i] = (byte) (seconds >>> (24 - 8 * i));
			packet[at + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
		}
	}
}
