/*
 * Tests ConfigFileFacade against files placed on the volume of an NCP server entry loaded from
 * LDIF. The one-time setup builds a single NCPServer shared by both tests. Its TaskContext is a
 * dynamic proxy that answers every call with the admin AuthenticationBroker. The file helper
 * writes text to the server's volume and wraps that path in a facade, so populateCache reads
 * exactly what was written. One test checks how lines are parsed into upper-cased keys and values,
 * and how a missing file fails. The other checks the text that flushCache renders for the NTP and
 * TIMESERV files.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.ConsoleSession;
import com.novell.emframe.fw.ServerVolumes;
import com.novell.emframe.fw.Settings;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigFileFacadeTest
{
	private static NCPServer server;

	@BeforeClass
	public static void server() throws Exception
	{
		// Constructed only for its side effects; the instance is not kept.
		new ConsoleSession();
		// A version the job passes over, so that its own test finds only its servers.
		ConsoleSession.ldif("dn: cn=cfg1,o=example\nobjectClass: NCP Server\ncn: cfg1\n"
				+ "Network Address: 9#020C7F000001\nVersion: 5.60.00 build 2024\n");
		AuthenticationBroker broker = new AuthenticationBroker(Settings.get("admin"), Settings.get("admin.password"));
		// Whatever TaskContext method NCPServer calls, the proxy's handler returns the broker, so
		// each lookup through the context gets this authenticated broker.
		TaskContext context = (TaskContext) Proxy.newProxyInstance(TaskContext.class.getClassLoader(),
				new Class[] { TaskContext.class }, (proxy, method, args) -> broker);
		// The namespace resolves the server by the dotted name "cfg1.example", which is the entry
		// cn=cfg1,o=example loaded just above.
		NDSNamespace ns = (NDSNamespace) ((ObjectEntry) broker.getAPIObject("NDSNamespace")).getNamespace();
		server = new NCPServer(context, ns.getObjectEntry("cfg1.example"));
	}

	private static ConfigFileFacade file(String path, String text) throws Exception
	{
		File file = ServerVolumes.file("cfg1.example", path);
		// mkdirs is needed on a fresh volume; without it writeString fails because the parent
		// folder does not exist.
		file.getParentFile().mkdirs();
		// writeString replaces any earlier content, so each call starts the file over.
		Files.writeString(file.toPath(), text);
		return new ConfigFileFacade(server, path);
	}

	@Test
	public void parsesNamesAndValuesSkippingCommentsAndBlankLines() throws Exception
	{
		// The input mixes a comment line, a line of only a space and a tab, and both "=" and ":"
		// as separators.
		Hashtable timeSync = file(ConfigFileParams.TIMESYNC,
				"# comment\nType = single\n \t \nTime Source = a.example\nTime Source: b.example\n").populateCache();
		// Keys and values come back upper-cased, so "Type = single" becomes TYPE -> SINGLE.
		assertEquals("SINGLE", timeSync.get("TYPE"));
		// Two Time Source lines merge in file order into one value joined by ";".
		assertEquals("A.EXAMPLE;B.EXAMPLE", timeSync.get("TIME SOURCE"));
		assertFalse(timeSync.containsKey("# COMMENT"));
		// A line with no separator, "LOAD timesync", still yields key LOAD and value TIMESYNC.
		assertEquals("TIMESYNC", file(ConfigFileParams.TIMESERVER, "# boot\nLOAD timesync\n").populateCache().get("LOAD"));
		try
		{
			// This path was never written, so the read must throw; reaching the next line fails
			// the test.
			new ConfigFileFacade(server, "SYS/ETC/MISSING.CONF").populateCache();
			throw new AssertionError("read a missing file");
		}
		catch (RemoteFileAccessException e)
		{
			// Only the exception's error code is compared.
			assertEquals(13, e.getErrorCode());
		}
	}

	@Test
	public void buildsTheNtpAndTimeServerFiles() throws Exception
	{
		// SERVER and PEER hold ";"-separated lists, and each item is expected on its own line in
		// the output.
		Hashtable ntp = new Hashtable();
		ntp.put("SERVER", "10.0.0.5;127.127.1.0");
		ntp.put("STRATUM", "5");
		ntp.put("PEER", "10.0.0.6;10.0.0.7");
		ntp.put("BROADCAST", "ON");
		ntp.put("STEPCLOCK", "OFF");
		ConfigFileFacade conf = new ConfigFileFacade(server, ConfigFileParams.NTP);
		assertTrue(conf.flushCache(ntp, false));
		String text = conf.getContents();
		assertTrue(text, text.contains("\nserver 127.127.1.0\nfudge 127.127.1.0 stratum 5\n") && text.contains("\nserver 10.0.0.5\n")
				&& text.contains("\npeer 10.0.0.6\npeer 10.0.0.7\n") && text.contains("\nbroadcast 255.255.255.255 key 0\n")
				&& text.contains("\n# stepclock\n") && text.contains("\n#noncp\n"));
		// The file starts with LOAD XNTPD, so the flush has an existing load line to rewrite.
		ConfigFileFacade timeServ = file(ConfigFileParams.TIMESERVER, "LOAD XNTPD\n");
		Hashtable load = new Hashtable();
		load.put("LOAD", "timesync");
		assertTrue(timeServ.flushCache(load, true));
		// Checked on disk rather than through getContents: LOAD TIMESYNC is active and the xntpd
		// line is commented out below an explanatory comment.
		assertTrue(Files.readString(ServerVolumes.file("cfg1.example", ConfigFileParams.TIMESERVER).toPath()).contains("\nLOAD TIMESYNC\n# To load XNTPD at boot uncomment only the line below\n# LOAD xntpd\n"));
		load.put("LOAD", "other");
		// A LOAD value of "other" makes flushCache report false.
		assertFalse(timeServ.flushCache(load, false));
	}
}
