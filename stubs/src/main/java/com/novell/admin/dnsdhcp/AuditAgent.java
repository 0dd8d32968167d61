/*
 * Stand-in for the servers' audit agent (outside server): answers on TCP port 2000 of the address
 * of the setting "dnsdhcp.address" with the audit and event log entries of the servers on that
 * address, read from the plain file named by the setting "audit.records" (read again for each
 * request). One entry a line, fields split by
 * "|": address|yyyy-MM-dd HH:mm:ss|product (NAMED, DHCPSRVR)|audit or event|name=value...; names
 * id1, id2, id3 (numbers or dotted addresses), user, userIP, name1, name2, name3 (text, or
 * "hex:0A:0B..." for bytes) and network (its first byte); "#" starts a comment. Requests and
 * replies are the agent's transactions: a header of five little-endian ints (type, 0, command, 0,
 * length) and the data; the reply a header of four (version, code, echo, length) and the data.
 * INITIATE, TERMINATE, GET_DATE (first and last entry's time), READ_COMMON with search keys
 * (entry type, time, product) and READ_COMMON_NEXT (the next entries, an error past the last).
 */
package com.novell.admin.dnsdhcp;

import com.novell.emframe.fw.Settings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditAgent
{
	static final int OK = 0, ERR_UNKNOWN_COMMAND = 0x240102, ERR_GENERAL = 0x24ffff;
	private static ServerSocket socket;

	/** Starts answering, unless it does already. */
	public static synchronized void start()
	{
		if (socket != null)
			return;
		try
		{
			socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(Settings.get("dnsdhcp.address"), 2000));
		}
		catch (IOException e)
		{
			System.err.println("audit agent: no TCP " + Settings.get("dnsdhcp.address") + ":2000 (" + e.getMessage() + "), servers will not answer");
			socket = null;
			return;
		}
		Thread thread = new Thread(AuditAgent::accept, "audit agent");
		thread.setDaemon(true);
		thread.start();
	}

	private static void accept()
	{
		while (true)
			try
			{
				Socket s = socket.accept();
				Thread t = new Thread(() -> serve(s), "audit agent connection");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				System.err.println("audit agent: " + e);
			}
	}

	private static void serve(Socket s)
	{
		try (s)
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			String address = s.getLocalAddress().getHostAddress();
			List<byte[]> found = new ArrayList<>();
			int next = 0, count = 1;
			while (true)
			{
				ByteBuffer header = read(in, 20);
				header.getInt();
				header.getInt();
				int command = header.getInt();
				header.getInt();
				ByteBuffer data = read(in, header.getInt());
				int code = OK;
				ByteBuffer reply = little(0);
				if (command == 1 || command == 2)
					;
				else if (command == 7)
				{
					long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
					for (String[] r : records(address))
					{
						first = Math.min(first, time(r));
						last = Math.max(last, time(r));
					}
					if (first > last)
						first = last = System.currentTimeMillis() / 1000;
					reply = little(8).putInt((int) first).putInt((int) last);
				}
				else if (command == 8)
				{
					count = Math.max(1, data.getInt());
					found = search(address, data);
					next = 0;
					if (!found.isEmpty())
						reply = entries(found, next, next += count);
				}
				else if (command == 9 && next < found.size())
					reply = entries(found, next, next += count);
				else
					code = command == 9 ? ERR_GENERAL : ERR_UNKNOWN_COMMAND;
				out.write(little(16).putInt(0).putInt(code).putInt(0).putInt(reply.position()).array());
				out.write(reply.array(), 0, reply.position());
				out.flush();
				if (command == 2)
					return;
			}
		}
		catch (IOException e)
		{
			// the console closed the connection
		}
	}

	private static ByteBuffer read(DataInputStream in, int length) throws IOException
	{
		byte[] b = new byte[length];
		in.readFully(b);
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer little(int size)
	{
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** The address's records: each line split at "|". */
	static List<String[]> records(String address) throws IOException
	{
		List<String[]> records = new ArrayList<>();
		Path file = Path.of(Settings.get("audit.records"));
		if (Files.exists(file))
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
				if (!line.isBlank() && !line.startsWith("#") && line.split("\\|")[0].trim().equals(address))
					records.add(line.split("\\|"));
		return records;
	}

	private static long time(String[] record)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(record[1].trim()).getTime() / 1000;
		}
		catch (java.text.ParseException e)
		{
			throw new IllegalArgumentException("audit record time: " + record[1]);
		}
	}

	/** The encoded entries of the address that meet every search key of the request. */
	static List<byte[]> search(String address, ByteBuffer request) throws IOException
	{
		List<byte[]> keys = new ArrayList<>();
		for (int n = request.getInt(); n > 0; n--)
		{
			byte[] key = new byte[5 + (request.getShort(request.position() + 3) & 0xFFFF)];
			request.get(key);
			keys.add(key);
		}
		List<byte[]> found = new ArrayList<>();
		int recordNo = 0;
		for (String[] r : records(address))
		{
			recordNo++;
			boolean meets = true;
			for (byte[] key : keys)
			{
				ByteBuffer value = ByteBuffer.wrap(key, 5, key.length - 5).order(ByteOrder.LITTLE_ENDIAN);
				long have, want;
				if (key[0] == 3)
				{
					have = new String(key, 5, key.length - 5, StandardCharsets.UTF_8).equals(r[2].trim()) ? 0 : 1;
					want = 0;
				}
				else if (key[0] == 0 || key[0] == 2)
				{
					have = key[0] == 0 ? type(r) : time(r);
					want = value.getInt() & 0xFFFFFFFFL;
				}
				else
					continue;
				meets &= compare(key[1], have, want);
			}
			if (meets)
				found.add(entry(r, recordNo));
		}
		return found;
	}

	private static boolean compare(int op, long have, long want)
	{
		switch (op)
		{
			case 1: return have == want;
			case 2: return have > want;
			case 3: return have < want;
			case 4: return have != want;
			case 5: return have >= want;
			case 6: return have <= want;
			default: return false;
		}
	}

	private static int type(String[] record)
	{
		return record[3].trim().equals("event") ? 7 : 6;
	}

	private static ByteBuffer entries(List<byte[]> found, int from, int to)
	{
		to = Math.min(to, found.size());
		ByteBuffer b = little(4 + (to - from) * 760).putInt(to - from);
		for (int i = from; i < to; i++)
			b.put(found.get(i));
		return b;
	}

	/**
	 * One entry: entry type, reserved, activity, time and record number as little-endian ints;
	 * product (9 bytes), user (512: the name, and from byte 256 an address), three resource names
	 * (64 each); resource ids 1-3 and network as big-endian ints; node (6), then 5 bytes.
	 */
	static byte[] entry(String[] record, int recordNo)
	{
		Map<String, String> f = new HashMap<>();
		for (int i = 4; i < record.length; i++)
			if (record[i].indexOf('=') > 0)
				f.put(record[i].substring(0, record[i].indexOf('=')).trim(), record[i].substring(record[i].indexOf('=') + 1).trim());
		ByteBuffer b = little(760);
		b.putInt(type(record)).putInt(0).putInt(type(record)).putInt((int) time(record));
		put(b, record[2].trim(), 9);
		put(b, f.getOrDefault("user", ""), 256);
		put(b, f.getOrDefault("userIP", ""), 256);
		b.putInt(recordNo);
		put(b, f.getOrDefault("name1", ""), 64);
		put(b, f.getOrDefault("name2", ""), 64);
		put(b, f.getOrDefault("name3", ""), 64);
		b.order(ByteOrder.BIG_ENDIAN);
		b.putInt(number(f.get("id1"))).putInt(number(f.get("id2"))).putInt(number(f.get("id3")));
		b.putInt(number(f.get("network")) << 24);
		return b.array();
	}

	/** Text or "hex:" bytes into a field of the given size (zeros after). */
	private static void put(ByteBuffer b, String value, int size)
	{
		byte[] v;
		if (value.startsWith("hex:"))
		{
			String[] hex = value.substring(4).split(":");
			v = new byte[hex.length];
			for (int i = 0; i < hex.length; i++)
				v[i] = (byte) Integer.parseInt(hex[i], 16);
		}
		else
			v = value.getBytes(StandardCharsets.UTF_8);
		int at = b.position();
		b.put(v, 0, Math.min(v.length, size - 1));
		b.position(at + size);
	}

	/** A number, or a dotted address as its int (first part highest); 0 when absent. */
	private static int number(String value)
	{
		if (value == null)
			return 0;
		if (value.indexOf('.') < 0)
			return Integer.parseInt(value);
		int n = 0;
		for (String part : value.split("\\."))
			n = n << 8 | Integer.parseInt(part);
		return n;
	}
}
