/*
 * Parses DHCP configuration text with DhcpImportFile, reading it straight from temporary files,
 * and checks what its getters answer. getSubnet also picks the subnet that
 * getSubnetAddressRangeAndIPConfg then reads. That call must come before getSubNetAddressRange and
 * getIPAddressConfg, which answer its results. Missing sections give null, and a line without a
 * value throws DNSDHCPException code 25.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class DhcpImportFileTest
{
	/**
	 * The text is written to a temporary file, removed when the JVM exits, because the parser
	 * takes a path.
	 */
	private static DhcpImportFile read(String text) throws Exception
	{
		File f = File.createTempFile("dhcp", ".cfg");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return new DhcpImportFile(f.getPath());
	}

	@Test
	public void findsSubnetsByShortNameAndReadsTheSectionsThatFollowEachSubnet() throws Exception
	{
		DhcpImportFile file = read(DhcpImportTest.file("81", "82"));
		// Each subnet name keeps its address and the first label of the name in parentheses, so
		// "net81.dnsdhcp.example" gives "net81".
		assertEquals(List.of("10.81.0.0(net81)", "10.82.0.0(net82)"), file.getSubNetList());
		Hashtable subnet = file.getSubnet("10.81.0.0(net81)");
		assertEquals("255.255.255.0", subnet.get("Subnet Mask"));
		// Pool names keep their quotes when used as keys.
		assertEquals(List.of("\"pool81.dnsdhcp.example\""), List.copyOf(file.getSubnetPoolList().keySet()));
		file.getSubnetAddressRangeAndIPConfg();
		Vector ranges = file.getSubNetAddressRange();
		assertEquals(2, ranges.size());
		assertEquals("\"dyn\"", ((Hashtable) ranges.get(0)).get("Subnet Address Range Name"));
		assertEquals("\"DHCP_s81.dnsdhcp.example\"", ((Hashtable) ranges.get(0)).get("DHCP Server Reference"));
		assertEquals("10.81.0.120", ((Hashtable) ranges.get(1)).get("End Address"));
		assertEquals("01 02 03 04", ((Hashtable) file.getIPAddressConfg().get(0)).get("Client Identifier"));
		assertEquals("net81.dnsdhcp.example:net82.dnsdhcp.example",
				file.getSubnetPool("\"pool81.dnsdhcp.example\"").get("Subnet Attributes"));
		// Choosing the second subnet replaces the ranges and configurations, and that subnet has
		// one range and no address configurations.
		file.getSubnet("10.82.0.0(net82)");
		file.getSubnetAddressRangeAndIPConfg();
		assertEquals(1, file.getSubNetAddressRange().size());
		assertEquals(0, file.getIPAddressConfg().size());
	}

	@Test
	public void keepsTheFullNameOfASubnetWhoseShortNameIsTaken() throws Exception
	{
		DhcpImportFile file = read("[Globals]\nSubnet Attributes = \"10.9.0.0(net9.a.example)\", \"10.9.0.0(net9.b.example)\"\n"
				+ "[Subnet : \"10.9.0.0(net9.a.example)\"]\nSubnet Mask = 255.255.0.0\n"
				+ "[Subnet : \"10.9.0.0(net9.b.example)\"]\nSubnet Mask = 255.255.255.0\n");
		// Both names shorten to "net9"; the first takes the short form and the second keeps its
		// full name.
		assertEquals(List.of("10.9.0.0(net9)", "10.9.0.0(net9.b.example)"), file.getSubNetList());
		assertEquals("255.255.0.0", file.getSubnet("10.9.0.0(net9)").get("Subnet Mask"));
		assertEquals("255.255.255.0", file.getSubnet("10.9.0.0(net9.b.example)").get("Subnet Mask"));
	}

	@Test
	public void answersNullForMissingSectionsAndRefusesMalformedLines() throws Exception
	{
		DhcpImportFile file = read("[Globals]\nConfig Options = 00 00 00 00\n");
		// Without a Subnet Attributes line there is no subnet list, and unknown subnets and pools
		// answer null.
		assertNull(file.getSubNetList());
		assertNull(file.getSubnet("10.9.0.0(net9)"));
		assertNull(file.getSubnetPool("pool9"));
		assertEquals("00 00 00 00", file.getGlobalValues().get("Config Options"));
		// A file without a [Globals] section has no global values.
		assertNull(read("[Version]\nNumber = 3.0\n").getGlobalValues());
		try
		{
			// A line with no "=" and value fails while the file is read in the constructor.
			read("[Globals]\nSubnet Attributes\n");
			fail("a line without a value was read");
		}
		catch (DNSDHCPException e)
		{
			assertEquals(25, e.getExceptionCode());
		}
	}
}
