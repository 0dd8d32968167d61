/*
 * Checks ConfigMapper.map, which turns a table of TimeSync names into NTP keys such as BROADCAST,
 * BROADCASTCLIENT, SERVER and PEER.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class ConfigMapperTest
{
	/**
	 * Arguments alternate between name and value; an odd count throws
	 * ArrayIndexOutOfBoundsException at pairs[i + 1].
	 */
	private static Hashtable map(String... pairs)
	{
		Hashtable timeSync = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2)
			timeSync.put(pairs[i], pairs[i + 1]);
		return ConfigMapper.map(timeSync);
	}

	@Test
	public void advertisingNonSecondaryBroadcastsAndNoConfiguredSourcesListens()
	{
		assertEquals("ON", map("SERVICE ADVERTISING", "ON", "TYPE", "SINGLE").get("BROADCAST"));
		// TYPE SECONDARY turns BROADCAST off even with advertising on.
		assertEquals("OFF", map("SERVICE ADVERTISING", "ON", "TYPE", "SECONDARY").get("BROADCAST"));
		// Without SERVICE ADVERTISING, BROADCAST is OFF.
		assertEquals("OFF", map("TYPE", "PRIMARY").get("BROADCAST"));
		assertEquals("ON", map("CONFIGURED SOURCES", "OFF").get("BROADCASTCLIENT"));
		assertEquals("OFF", map("CONFIGURED SOURCES", "ON").get("BROADCASTCLIENT"));
	}

	@Test
	public void timeSourcesBecomeServersElseTheLocalClock()
	{
		assertEquals("10.0.0.5;CLOCK", map("TIME SOURCE", "10.0.0.5;CLOCK").get("SERVER"));
		// With no TIME SOURCE, SERVER falls back to 127.127.1.0.
		assertEquals("127.127.1.0", map("TYPE", "SINGLE").get("SERVER"));
		// An empty table still yields PEER, set to OFF.
		assertEquals("OFF", map().get("PEER"));
	}
}
