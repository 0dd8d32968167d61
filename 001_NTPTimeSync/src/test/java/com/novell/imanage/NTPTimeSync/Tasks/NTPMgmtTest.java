/*
 * Drives the NTPMgmt task through console sessions against two server entries, ntp1 and ntp2,
 * whose volume files the setup writes. Each session.run call names the next state and returns a
 * reply map, which the tests check for the state that follows and for generated values. ntp1 is
 * configured as SINGLE, with advertising on and configured sources off. ntp2 is SECONDARY, with
 * two time sources. The first test walks through the server count, a filter, showing a file, the
 * automatic migration, both load steps and monitoring. The second test deletes one TIMESERV file
 * to show that the migration stops. Both tests share these files on disk.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.fw.ConsoleSession;
import com.novell.emframe.fw.ServerVolumes;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class NTPMgmtTest
{
	/**
	 * The task class name passed to every session.run call.
	 */
	private static final String TASK = "com.novell.imanage.NTPTimeSync.Tasks.NTPMgmt";

	@BeforeClass
	public static void servers() throws Exception
	{
		new ConsoleSession();
		for (String name : new String[] { "ntp1", "ntp2" })
		{
			// listFiles returns null when SYS/ETC does not exist yet, hence the null guard in the
			// loop.
			File[] old = ServerVolumes.file(name + ".example", "SYS/ETC").listFiles();
			// Clearing leftovers from earlier runs makes the later count of SYS/ETC entries depend
			// only on this run.
			for (int i = 0; old != null && i < old.length; i++)
				old[i].delete();
			ConsoleSession.ldif("dn: cn=" + name + ",o=example\nobjectClass: NCP Server\ncn: " + name
					+ "\nNetwork Address: 9#020C7F000001\nVersion: 5.70.06 build 2024\n");
			// Both servers start with TIMESYNC loaded and the NTP.CONF server line commented out.
			put(name, "SYS/SYSTEM/TIMESERV.NCF", "# time service\nLOAD TIMESYNC\n");
			put(name, "SYS/ETC/NTP.CONF", "# server 127.127.1.0\n");
		}
		put("ntp1", "SYS/SYSTEM/TIMESYNC.CFG", "# single reference\nConfigured Sources = OFF\nService Advertising = ON\nType = SINGLE\n");
		// The blank line and the two Time Source lines exercise parsing; the host name is expected
		// upper-cased in ntp2's NTP.CONF.
		put("ntp2", "SYS/SYSTEM/TIMESYNC.CFG", "Configured Sources = ON\nType = SECONDARY\n  \nTime Source = 10.0.0.5\nTime Source = clock.example.test\n");
	}

	/**
	 * Creates the parent folders, then replaces the whole file with the text.
	 */
	private static void put(String server, String path, String text) throws Exception
	{
		File file = ServerVolumes.file(server + ".example", path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	private static String read(String server, String path) throws Exception
	{
		return Files.readString(ServerVolumes.file(server + ".example", path).toPath());
	}

	@Test
	public void migratesTheServersFromTheirTimeSyncConfiguration() throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		// Both server entries registered in setup are counted.
		assertEquals("2", session.run(TASK, "nextState", "initialState").get("IncludedServerCount"));
		// "[" is not a valid pattern, so the filter is refused with a message instead of a group.
		assertEquals("Entered filter is Invalid!!", session.run(TASK, "nextState", "addServerGroup", "filtertype", "SERVERNAME", "input", "[").get("result"));
		// The pattern ntp* puts both servers into group 0.
		assertEquals("2", session.run(TASK, "nextState", "addServerGroup", "filtertype", "SERVERNAME", "input", "ntp*").get("group[0].noOfServers"));
		Map<String, String> shown = session.run(TASK, "nextState", "showServerConf", "groupID", "0", "serverID", "1");
		// Line breaks in fileContents come back escaped as a backslash followed by n.
		assertEquals("# server 127.127.1.0\\n", shown.get("fileContents"));
		// After the show step, ntp2's SYS/ETC holds two entries, although setup wrote only
		// NTP.CONF there.
		assertEquals(2, ServerVolumes.file("ntp2.example", "SYS/ETC").list().length);

		// Both servers are selected, and the reply names migrateLoadProviders as the next state.
		assertEquals("migrateLoadProviders", session.run(TASK, "nextState", "migrateAuto", "server[0].selected", "on", "server[1].selected", "on").get("NTPMgmt.nextState"));
		// ntp1's boot file now has LOAD TIMESYNC commented and LOAD xntpd active.
		assertTrue(read("ntp1", "SYS/SYSTEM/TIMESERV.NCF").contains("# LOAD TIMESYNC\n# To load XNTPD at boot uncomment only the line below\nLOAD xntpd\n"));
		String ntp1 = read("ntp1", "SYS/ETC/NTP.CONF");
		assertTrue(ntp1, ntp1.contains("\nserver 127.127.1.0\nfudge 127.127.1.0 stratum 3\n") && ntp1.contains("\nbroadcast 255.255.255.255 key 0\n") && ntp1.contains("\nbroadcastclient\n"));
		String ntp2 = read("ntp2", "SYS/ETC/NTP.CONF");
		assertTrue(ntp2, ntp2.contains("\n# server 127.127.1.0\n") && ntp2.contains("\nserver 10.0.0.5\nserver CLOCK.EXAMPLE.TEST\n") && ntp2.contains("\nnoncp\n"));

		assertEquals("migrateLoadConsumers", session.run(TASK, "nextState", "migrateLoadProviders").get("NTPMgmt.nextState"));
		assertEquals("monitor", session.run(TASK, "nextState", "migrateLoadConsumers").get("NTPMgmt.nextState"));
		Thread.sleep(500);
		Map<String, String> monitor = session.run(TASK, "nextState", "monitor");
		assertEquals("Synchronized", monitor.get("server[0].status"));
		assertEquals("Synchronized", monitor.get("server[1].status"));
	}

	@Test
	public void stopsTheMigrationWhenATimeServFileCannotBeRead() throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		assertEquals("2", session.run(TASK, "nextState", "initialState").get("IncludedServerCount"));
		String timeServ = read("ntp1", "SYS/SYSTEM/TIMESERV.NCF");
		// Asserting that the delete succeeded ties the failure below to the missing file.
		assertTrue(ServerVolumes.file("ntp1.example", "SYS/SYSTEM/TIMESERV.NCF").delete());
		try
		{
			Map<String, String> reply = session.run(TASK, "nextState", "migrateAuto", "server[0].selected", "on", "server[1].selected", "on");
			assertEquals("false", reply.get("result"));
			// A failed migration returns a message body and no next state.
			assertTrue(reply.toString(), reply.get("GeneralMsg.MsgBody") != null && !reply.containsKey("NTPMgmt.nextState"));
		}
		finally
		{
			// The restore runs even if an assertion fails, so the shared file is back for the
			// other test.
			put("ntp1", "SYS/SYSTEM/TIMESERV.NCF", timeServ);
		}
	}
}
