/*
 * Checks the byte layouts the VPN classes write into directory values and read back: typed IP
 * records, two-byte string records, addresses and masks, protected-network lists and the NMAS
 * grade bytes of an authentication condition. Each test encodes a value, compares its hex form,
 * then decodes it with the matching reader.
 */
package com.novell.imanage.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSUtil;
import com.novell.java.io.EndianInputStream;

import org.junit.Test;

/** The binary values the VPN objects keep in the directory. */
public class VpnEncodingTest
{
	@Test
	public void netIpTlvsAreTypeLengthValueBigEndianAndOnlyIntValuesRead()
	{
		NetIPTlv tlv = new NetIPTlv(7, 5);
		// Three big-endian four-byte ints: type 7, length 4, value 5.
		assertEquals("000000070000000400000005", NSUtil.toHexString(tlv.toNDSByteArray()));
		NetIPTlv[] pair = VpnConfigUtil.parsePairedIPAddrByteArray(
				VpnConfigUtil.toPairedIPAddrByteArray(tlv, new NetIPTlv(8, 0x0A000001)));
		assertEquals(5, pair[0].getIntValue());
		assertEquals(8, pair[1].getType());
		assertEquals(0x0A000001, pair[1].getIntValue());
		// A length of 2 instead of 4 makes getTlv answer null, as only four-byte int values are
		// read.
		assertNull(NetIPTlv.getTlv(NSUtil.hexStringToByteArray("000000070000000200050000")));
		// Null bytes still give an array, whose first slot is null.
		assertNull(VpnConfigUtil.parsePairedIPAddrByteArray(null)[0]);
	}

	@Test
	public void twoByteStringTlvsInEitherByteOrder() throws Exception
	{
		assertEquals("000500026162", NSUtil.toHexString(new TwoByteStringTlv(5, "ab").toNDSByteArray()));
		byte[] unicode = new TwoByteStringTlv(65535, "ab", true).toNDSUnicodeByteArray();
		// Type FFFF, then the length 0006 in little-endian order, then "a" and "b" as UTF-16LE
		// plus two zero bytes, six bytes in all.
		assertEquals("FFFF0600610062000000", NSUtil.toHexString(unicode));
		TwoByteStringTlv read = TwoByteStringTlv.getTlv(new EndianInputStream(unicode), false, true);
		assertEquals(65535, read.getType() & 0xFFFF);
		// Only the first four bytes are decoded, which leaves out the two trailing zero bytes.
		assertEquals("ab", new String(read.getStringValue().getBytes(), 0, 4, "UnicodeLittle"));
		assertEquals("ab", TwoByteStringTlv.getTlv(new EndianInputStream(NSUtil.hexStringToByteArray("000500026162")), false)
				.getStringValue());
		// A record of zero length reads as null.
		assertNull(TwoByteStringTlv.getTlv(new EndianInputStream(NSUtil.hexStringToByteArray("00050000")), false));
	}

	@Test
	public void addressesMasksAndProtectedNetworks()
	{
		int address = VpnConfigUtil.fourBytesToInteger(new byte[] { 10, 1, 2, (byte) 200 }, true);
		HexValue value = VpnConfigUtil.putAddressOrMaskToHexValue(address, true);
		assertEquals("00000001000000040A0102C8", value.toString());
		int[] read = new int[1];
		VpnConfigUtil.getAddressOrMaskFromHexValue(value, read, true);
		assertArrayEquals(new int[] { 10, 1, 2, 200 }, VpnConfigUtil.tobyte(read[0], true));
		int mask = VpnConfigUtil.fourBytesToInteger(new byte[] { (byte) 255, (byte) 255, 0, 0 }, true);
		byte[] nets = VpnConfigUtil.ProNetAddOrMaskToBytes(true, 2, new int[] { address, mask });
		// Each of the two entries is four zero bytes followed by its four octets.
		assertEquals("000000000A0102C800000000FFFF0000", NSUtil.toHexString(nets));
		VpnMemberObject member = new VpnMemberObject(null, null, null);
		member.getProNetList(new HexValue(null, nets), true);
		assertEquals(2, member.getProNetLength());
		assertEquals(mask, member.getAddress(1));
		assertEquals(NSUtil.toHexString(nets), member.ProNetAddOrMaskToHexValue(true, 2, new int[] { address, mask }).toString());
	}

	@Test
	public void nmasGradeInTheHighNibbleOfByteSixItsComplementInByteEighteenAlsoInACopy()
	{
		AuthCondition condition = new AuthCondition();
		condition.setNmasGrade(8);
		AuthCondition copy = new AuthCondition(condition);
		assertEquals(8, copy.m_minNmasGrade);
		assertEquals((byte) 0x80, copy.m_minNmasGradeVal[6]);
		// Grade 8 sits as 0x80 in byte 6, and byte 18 holds its bitwise complement 0x7F; the copy
		// constructor carries both over.
		assertEquals((byte) 0x7F, copy.m_minNmasGradeVal[18]);
	}
}
