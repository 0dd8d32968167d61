/*
 * Encodes record vectors to directory bytes through the RRFactory object for each type and decodes
 * the bytes back, comparing both directions with expected hex. The second test checks that bad
 * addresses and numbers raise DNSDHCPException with a code for each case.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The records' data as the directory keeps it: type, class, TTL, length, then each field's bytes. */
public class RecordDataTest
{
	private static final RRFactory FACTORY = new RRFactory();

	private static String encode(String... record) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// vectorToOctet gets the whole vector, type and TTL included, and its byte parts are
		// joined in order.
		for (byte[] part : FACTORY.getRRObject(Integer.parseInt(record[0])).vectorToOctet("1",
				new Vector<>(Arrays.asList(record))))
			out.write(part);
		return NSUtil.toHexString(out.toByteArray()).toLowerCase();
	}

	private static List<Object> decode(String hex) throws Exception
	{
		byte[] data = NSUtil.hexStringToByteArray(hex);
		// The record type is read from the first four hex digits: "001c" is 28. That type picks
		// the RRObject that decodes the bytes.
		return FACTORY.getRRObject(Integer.parseInt(hex.substring(0, 4), 16)).octetToVector(data);
	}

	@Test
	public void encodesEachFieldKindAndDecodesItBack() throws Exception
	{
		String[][] records = { { "1", "60", "10.1.2.3", "000100010000003c00040a010203" },
				{ "15", "0", "10", "mx.p.test.", "000f000100000000000d000a026d780170047465737400" },
				{ "16", "0", "hello world", "0010000100000000000c0b68656c6c6f20776f726c64" },
				{ "13", "0", "PC", "LINUX", "000d0001000000000009025043054c494e5558" },
				{ "33", "0", "1", "5", "80", "www.p.test.", "00210001000000000012000100050050037777770170047465737400" },
				{ "28", "0", "2001:0DB8:0000:0000:0000:0000:0000:0001",
						"001c000100000000001020010db8000000000000000000000001" } };
		for (String[] r : records)
		{
			// The last element of each row is the expected hex, and the rest is the record vector.
			String[] record = Arrays.copyOf(r, r.length - 1);
			assertEquals(r[0], r[r.length - 1], encode(record));
			// Decoding gives back the same strings, so the AAAA row round-trips in its full form.
			assertEquals(r[0], Arrays.asList(record), decode(r[r.length - 1]));
		}
		// The short IPv6 form encodes to the same bytes as the full form in the table.
		assertEquals("001c000100000000001020010db8000000000000000000000001", encode("28", "0", "2001:db8::1"));
	}

	@Test
	public void refusesAddressesAndNumbersThatAreNotValid() throws Exception
	{
		// Each bad row gives the expected exception code first, then the record vector.
		String[][] bad = { { "59", "1", "0", "10.1.2.300" }, { "59", "1", "0", "10.1.2" }, { "61", "15", "0", "ten", "mx" },
				{ "61", "33", "0", "1", "x", "80", "www" } };
		for (String[] b : bad)
			try
			{
				encode(Arrays.copyOfRange(b, 1, b.length));
				fail(Arrays.toString(b));
			}
			catch (DNSDHCPException e)
			{
				// The exception code must match the row's first number.
				assertEquals(Arrays.toString(b), Integer.parseInt(b[0]), e.getExceptionCode());
			}
	}
}
