/*
 * Builds the server control packet and audit agent request bytes through the real classes and
 * compares them with hand-made layouts. Hand-built reply bytes are fed back into the parsers. The
 * command test binds a loopback UDP socket, has DNSSrvrComm send to it, and checks the bytes
 * received. The audit test checks a read request's little-endian layout and parses a two-entry
 * response of fixed 760-byte entries.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.novell.imanage.dns.audit.CSATAuditEntry;
import com.novell.imanage.dns.audit.CSATCommon;
import com.novell.imanage.dns.audit.CSATDataInputStream;
import com.novell.imanage.dns.audit.CSATReadReq;
import com.novell.imanage.dns.audit.CSATReadResp;
import com.novell.imanage.dns.audit.CSATSearchKey;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** The server control packets and the audit agent's request and entry layouts, as the code writes and reads them. */
public class PacketAndRecordTest
{
	@Test
	public void dnsCommandPacketAndStatusReply() throws Exception
	{
		DatagramSocket socket = null;
		// Tries ports upward from 18700 until a bind succeeds.
		for (int port = 18700; socket == null; port++) // a port that fits the code's short
			try
			{
				socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
			}
			catch (SocketException e)
			{
			}
		try (DatagramSocket server = socket)
		{
			DNSSrvrComm comm = new DNSSrvrComm((byte) 4);
			comm.setPort((short) server.getLocalPort());
			comm.writeUDP((short) 0x1234, "127.0.0.1");
			DatagramPacket p = new DatagramPacket(new byte[64], 64);
			// The timeout makes a packet that never arrives fail the test after two seconds
			// instead of blocking it.
			server.setSoTimeout(2000);
			server.receive(p);
			byte[] b = Arrays.copyOf(p.getData(), p.getLength());
			// 29 bytes arrive, and only the first 27 are compared with the expected layout.
			assertEquals(29, b.length);
			assertArrayEquals(new byte[] { 0x12, 0x34, 0, (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 4, 2, 0, 0, 4 },
					Arrays.copyOf(b, 27));
			// Setting byte 26 to 6 and reading 6 back shows that parseRecvPacket takes the status
			// from that byte.
			b[26] = 6;
			assertEquals(6, comm.parseRecvPacket(b));
		}
	}

	@Test
	public void searchKeysAndEntries() throws Exception
	{
		// Date holds milliseconds, while the key writes whole seconds, 1709287200.
		Date at = new Date(1709287200000L);
		byte[] req = new CSATReadReq(1, new CSATSearchKey[] { new CSATSearchKey((byte) 5, (byte) 1, at),
				new CSATSearchKey((byte) 3, (byte) 1, (byte) 0, "NAMED") }).toByteArray();
		// Little-endian: the 1 passed to CSATReadReq, the key count 2, then each key's bytes in
		// order.
		ByteBuffer want = ByteBuffer.allocate(27).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(2)
				.put(new byte[] { 2, 5, 1, 4, 0 }).putInt(1709287200).put(new byte[] { 3, 1, 0, 5, 0 }).put("NAMED".getBytes());
		assertArrayEquals(want.array(), req);

		// A count of 2 is followed by two entries of 760 bytes each.
		ByteBuffer two = ByteBuffer.allocate(4 + 2 * 760).order(ByteOrder.LITTLE_ENDIAN).putInt(2);
		for (int n = 0; n < 2; n++)
		{
			int start = two.position();
			// Entry n is stamped 1709287200 + n seconds.
			two.putInt(7).putInt(0).putInt(7).putInt(1709287200 + n).put("NAMED".getBytes());
			// The user name sits at offset 25 of the entry and the IP address text 256 bytes after
			// it.
			two.position(start + 25).put("example.test".getBytes()).position(start + 25 + 256).put("10.0.0.9".getBytes());
			// The fields from offset 733 are big-endian; resource id 3 is 102 + n.
			two.position(start + 733).order(ByteOrder.BIG_ENDIAN).putInt(0x0A0000C8).putInt(2).putInt(102 + n).putInt(0x01000000);
			// Switches back to little-endian and moves to the start of the next entry.
			two.order(ByteOrder.LITTLE_ENDIAN).position(start + 760);
		}
		CSATAuditEntry[] entries = new CSATReadResp(new CSATDataInputStream(two.array())).getAuditEntryArray();
		assertEquals(2, entries.length);
		CSATCommon c = entries[1].getCSATCommon();
		// The second entry's 1709287201 seconds read back as 1709287201000 ms.
		assertEquals(1709287201000L, c.getAuditEventTime().getTime());
		assertEquals("NAMED", c.getProductId().getString());
		assertEquals("example.test", c.getUserName().getCSATStringAndIPAddress().getString());
		assertEquals("10.0.0.9", c.getUserName().getCSATStringAndIPAddress().getIPAddress());
		assertEquals("10.0.0.200", c.getResourceId1AsIPString());
		assertEquals(103, c.getResourceId3());
		assertEquals(1, c.getNetworkByte(0));
	}
}
