package com.novell.imanage.dns;

/**
 * The key names of each section kind of a DHCP 3.0 configuration file. getType gives the number
 * DhcpImportFile switches on: the position of the name in its group, from 1, or 0 for a key the
 * group does not know.
 */
class DHCP30Keywords
{
	// group 0 Globals, 1 Subnet, 2 Subnet Address Range, 3 IP Address Configuration,
	// 4 DHCP Server, 5 Subnet Pool
	private static final String[][] KEYWORDS = {
		{ "Subnet Attributes", "Config Options", "Excluded MAC", "Included MAC" },
		{ "Subnet Address", "Subnet Mask", "Lease Time", "Config Options", "Automatic BOOTP",
		  "Zone Reference", "Domain Name", "Server IP Address", "TFTP Server Name", "BOOT File",
		  "Subnet Pool Reference", "Subnet Type", "Comment" },
		{ "Start Address", "End Address", "DHCP Server Reference", "DNS Update Option",
		  "Range Type", "Auto Host Name Start", "Comment" },
		{ "IP Address Number", "Assignment Type", "Lease Time", "Config Options", "Host Name",
		  "Last Used", "Lease Expiration", "Object Reference", "MAC Address", "Client Identifier",
		  "Comment" },
		{ "DHCP Version", "IP Assignment Policy", "SNMP Trap Flag", "Subnet Address Range Attribute",
		  "Primary Server Reference", "Secondary Server Reference", "FT Update Interval",
		  "FT Automatic", "FT Sync Delay", "Comment" },
		{ "Subnet Type", "Subnet Attributes", "Comment" } };

	int getType(int group, String keyName)
	{
		for (int i = 0; i < KEYWORDS[group].length; i++)
		{
			if (KEYWORDS[group][i].equalsIgnoreCase(keyName.trim()))
				return i + 1;
		}
		return 0;
	}
}
