/*
 * Drives the DHCPGlobalPreferences job to define options, give them global values and keep
 * excluded and included MAC lists, then checks the bytes stored on the locator. Values sent with a
 * showSelectedOption or showAddedOptions step belong to the option selected by the step before, so
 * options are set as a chain. The expected bytes are built by hand: preference records come
 * through preference, and option values are a total length followed by code, length and value for
 * each option.
 */
package com.novell.imanage.dns;

import static com.novell.imanage.dns.DhcpJobs.LOCATOR;
import static com.novell.imanage.dns.DhcpJobs.hex;
import static com.novell.emframe.fw.ConsoleSession.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GlobalPreferencesTest
{
	private static final String G = "DHCPGlobalPreferences";

	/** The hex form of a preference record: type 1, length, code, syntax (4 bytes each), name and a zero. */
	private static String preference(int code, int syntax, String name)
	{
		// For "Router" the length is 8 + 6 = 14, giving 00000001, 0000000E, 00000003 and 0000001B
		// ahead of the name bytes.
		return String.format("00000001%08X%08X%08X", 8 + name.length(), code, syntax)
				+ com.novell.admin.ns.NSUtil.toHexString(name.getBytes()) + "00";
	}

	@Test
	public void definesOptionsSetsGlobalValuesAndKeepsMacLists() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		// Each call saves one definition, and both definitions are kept.
		d.preferences("3", "27", "Router");
		d.preferences("6", "27", "Name Servers");
		assertEquals("true", d.run(G, "nextState", "initialState").get("result"));
		// Option 19 is added to the table and then checked for removal, so it is never saved.
		d.run(G, "nextState", "showGlobalOptionsTable", "modifyFlag", "true", "OptCode", "19", "DataSyntax", "12",
				"Description", "Forwarding");
		List<String> table = list(d.run(G, "nextState", "showGlobalOptionsTable", "chkOptTable", "19"),
				"Task.GlobalOptionsTable.OptionCode.");
		assertTrue(table.containsAll(List.of("3", "6")) && !table.contains("19"));
		d.run(G, "nextState", "showInitAgain");
		// Defined options are offered as a four-digit code followed by the name.
		assertTrue(list(d.run(G, "nextState", "doModifyOtherOptions"), "Task.DHCPOptions.OptionValue.").contains("0006 Name Servers"));
		// Router has syntax 27, which opens the IP address list page.
		assertEquals("dnsdhcp.dhcpOptIPAddressList", d.run(G, "nextState", "showSelectedOption", "bRemoveAll", "1",
				"selectedDHCPOptions", "0003 Router").get("page"));
		d.run(G, "nextState", "showSelectedOption", "dataCount", "1", "dataValue0", "10.60.0.1", "selectedDHCPOptions", "0006 Name Servers");
		Map<String, String> options = d.run(G, "nextState", "showAddedOptions", "dataCount", "2", "dataValue0", "10.60.0.2",
				"dataValue1", "10.60.0.3");
		assertEquals("10.60.0.2, 10.60.0.3", options.get("Task.GlobalOptions.OptionValues.1"));
		// Deleting Router leaves one option value.
		assertEquals("1", d.run(G, "nextState", "deleteDHCPOptions", "chkOption", "3").get("Task.GlobalOptions.OptionValues.Count"));
		d.run(G, "nextState", "showGlobalExcludedMAC", "HWType", "1", "HWAdd", "00:11:22:33:44:55");
		d.run(G, "nextState", "showGlobalExcludedMAC", "HWType", "1", "HWAdd", "00:11:22:33:44:66");
		Map<String, String> macs = d.run(G, "nextState", "showGlobalIncludedMAC", "IncludedHWType", "6", "IncludedHWAdd", "00:aa:bb:cc:dd:ee");
		assertEquals("00:AA:BB:CC:DD:EE", macs.get("Task.GlobalDHCPDefaults.IncludedHWAddresses.0"));
		int excluded = list(macs, "Task.GlobalDHCPDefaults.ExcludedHWAddresses.").indexOf("00:11:22:33:44:55");
		// The first excluded address is removed by its index in the list shown, and the second one
		// stays.
		d.run(G, "nextState", "showGlobalExcludedMAC", "chkExclude", String.valueOf(excluded));
		d.run(G, "nextState", "emptyState");
		assertEquals("The global options were saved.", d.run(G, "nextState", "doModifyGlobalOptions").get("GeneralMsg.MsgBody"));
		assertTrue(hex(LOCATOR, "DNIP:CfgPreferences").containsAll(
				List.of(preference(3, 27, "Router"), preference(6, 27, "Name Servers"))));
		assertFalse(hex(LOCATOR, "DNIP:CfgPreferences").contains(preference(19, 12, "Forwarding")));
		assertEquals(List.of("0000000A06080A3C00020A3C0003"), hex(LOCATOR, "DNIP:Config Options"));
		// Each MAC is stored after a count of 7, followed by its hardware type and six bytes.
		assertTrue(hex(LOCATOR, "DNIP:Excluded MAC").contains("0701001122334466"));
		assertFalse(hex(LOCATOR, "DNIP:Excluded MAC").contains("0701001122334455"));
		assertTrue(hex(LOCATOR, "DNIP:Included MAC").contains("070600AABBCCDDEE"));
	}

	@Test
	public void encodesEachOptionSyntaxAsCodeLengthAndValue() throws Exception
	{
		DhcpJobs d = new DhcpJobs();
		// Each triple is code, syntax and name, so option 26 has syntax 4 and option 43 has syntax
		// 128.
		d.preferences("15", "2", "Domain Name", "19", "12", "Forwarding", "23", "7", "Default TTL", "26", "4", "MTU",
				"63", "13", "Predefined", "78", "14", "Directory Agent", "79", "15", "Service Scope", "43", "128", "Vendor");
		d.run(G, "nextState", "initialState");
		d.run(G, "nextState", "doModifyOtherOptions");
		// Each row holds values for the option selected by the row before, then the next option to
		// select; the first row only selects 15, and the last row gives option 79 its values and
		// selects nothing.
		String[][] values = { { "0015 x" }, { "example.test", "0019 x" }, { "true", "0023 x" }, { "-2", "0026 x" },
				{ "1500", "63-05 x" }, { "true", "63-08 x" }, { "7", "0078 x" },
				{ "No multicast", "10.0.0.1", "10.0.0.2", "0079 x" }, { "Static configuration allowed", "s1", "s2", "" } };
		for (String[] v : values)
		{
			// The step holds 6 fixed strings, a name and value pair for each data value, and the
			// selection pair: 6 + 2 × 2 = 10 for {"example.test", "0019 x"}.
			String[] step = new String[6 + 2 * v.length];
			// Only the first row clears earlier values with bRemoveAll.
			System.arraycopy(new String[] { "nextState", "showSelectedOption", "bRemoveAll", v == values[0] ? "1" : "0",
					"dataCount", String.valueOf(v.length - 1) }, 0, step, 0, 6);
			for (int i = 0; i < v.length - 1; i++)
				System.arraycopy(new String[] { "dataValue" + i, v[i] }, 0, step, 6 + 2 * i, 2);
			System.arraycopy(new String[] { "selectedDHCPOptions", v[v.length - 1] }, 0, step, step.length - 2, 2);
			d.run(G, step);
		}
		d.run(G, "nextState", "showSelectedOption", "selectedDHCPOptions", "0043 x");
		// Option 43 takes key 0102 and data 0A0B as two values, stored as code 0x2B, length 4 and
		// 01020A0B.
		assertEquals("2", d.run(G, "nextState", "addOption43", "Key", "0102", "Data", "0A0B").get("param.dataCount"));
		d.run(G, "nextState", "showAddedOptions", "modifyFlag", "true");
		d.run(G, "nextState", "doModifyGlobalOptions");
		// The total 0x39 = 57 sums each option's code, length and value: 15 with its 12 text
		// bytes, 19 true as 01, 23 -2 as FE, 26 1500 as 05DC, 63 holding sub-options 05 and 08, 79
		// a zero byte then "s1,s2", and 78 one byte then two addresses.
		assertEquals(List.of("00000039" + "0F0C6578616D706C652E74657374" + "130101" + "1701FE" + "1A0205DC" + "2B0401020A0B"
				+ "3F06050101080107" + "4F060073312C7332" + "4E09010A0000010A000002"), hex(LOCATOR, "DNIP:Config Options"));
		Map<String, String> shown = d.run(G, "nextState", "initialState");
		// Options are listed in stored order, with 63 split into its sub-options.
		assertEquals(List.of("15", "19", "23", "26", "43", "63-05", "63-08", "79", "78"), list(shown, "Task.GlobalOptions.OptionCode."));
		assertEquals(List.of("example.test", "true", "-2", "1500", "01020A0B", "true", "7", "Static configuration allowed, s1, s2",
				"No multicast, 10.0.0.1, 10.0.0.2"), list(shown, "Task.GlobalOptions.OptionValues."));
	}
}
