/*
 * Tests the NFS gateway management task against per-server files. Each test builds a server whose
 * gateway file at sys/system/gystart.ncf holds nfsgy and gymount lines, runs the task's states in
 * one session, and checks both the replies and the rewritten file. A disabled mount stays in the
 * file as a gymount line starting with "#": the task reads such a line as disabled and writes it
 * that way when a volume is disabled. Helpers write and read files through ServerVolumes, build
 * full mount-level forms and require each state to succeed.
 */
package com.novell.imanage.nfsgy.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.fw.ConsoleSession;
import com.novell.emframe.fw.ServerVolumes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NFSGYMgmtTest
{
	private static final String TASK = "com.novell.imanage.nfsgy.Tasks.NFSGYMgmt";
	/**
	 * Path of the gateway file within a server's volumes.
	 */
	private static final String NCF = "sys/system/gystart.ncf";

	@Test
	public void managesTheGatewayStoppedAndRunning() throws Exception
	{
		// UNIXHOME is mounted read-only; UNIXDATA is commented out, so it starts disabled.
		ConsoleSession s = server("nfs1", "nfsgy -shadowVolume DATA\r\ngymount UNIXHOME 127.0.0.1 /export/home -readOnly\r\n"
				+ "#gymount UNIXDATA 127.0.0.1 /export/data\r\n");
		Map<String, String> r = ok(s, "editGYLevelParams", "serverName", "nfs1.example");
		assertEquals("Stopped", r.get("serverStatus"));
		assertEquals("DATA", r.get("shadowVolumeList.0"));
		r = ok(s, "startNFSGY");
		assertEquals("Running", r.get("serverStatus"));
		assertNull(r.get("GeneralMsg.MsgBody"));
		assertEquals("Disabled", ok(s, "showMountLevelParams", "selectedVolume", "UNIXDATA").get("volumeStatus"));
		// Enabling the commented mount while the gateway runs shows it as Enabled on refresh.
		ok(s, "enableVolume", "selectedVolume", "UNIXDATA");
		r = ok(s, "refreshMountedVolumesPage", "selectedVolume", "UNIXDATA");
		assertEquals("UNIXDATA", r.get("volumeName"));
		assertEquals("Enabled", r.get("volumeStatus"));
		// Disabling UNIXHOME comments out its line, as the file check after stopping shows;
		// UNIXDATA stays enabled.
		ok(s, "disableVolume", "selectedVolume", "UNIXHOME", "disableVolume", "TRUE");
		assertEquals("Stopped", ok(s, "stopNFSGY").get("serverStatus"));
		assertTrue(ncf("nfs1").contains("\r\n#gymount UNIXHOME 127.0.0.1 /export/home"));
		assertEquals("Disabled", ok(s, "showMountLevelParams", "selectedVolume", "UNIXHOME").get("volumeStatus"));
		assertEquals("Enabled", ok(s, "showMountLevelParams", "selectedVolume", "UNIXDATA").get("volumeStatus"));
	}

	@Test
	public void readsTheGatewayFileAndReportsItsFaults() throws Exception
	{
		ConsoleSession s = server("nfs2", "# start\r\nnfsgy -logLevel 5 -shadowCacheSize 500\r\n"
				+ "gymount UNIXHOME 127.0.0.1 /export/home -readWrite -umask 9 -nfsVersion 2\r\n");
		Map<String, String> r = ok(s, "editGYLevelParams", "serverName", "nfs2.example");
		// The file's -logLevel 5 and -shadowCacheSize 500 read back as 4 and 8.
		assertEquals("4", r.get("logLevel"));
		assertEquals("8", r.get("shadowCacheSize"));
		r = ok(s, "editMountLevelParams", "selectedVolume", "UNIXHOME");
		// On the mount line, -readWrite gives readOnly FALSE, -umask 9 gives 022 and -nfsVersion 2
		// stays 2; the log level, absent from that line, reads 4.
		assertEquals(Arrays.asList("FALSE", "022", "2", "4"),
				Arrays.asList(r.get("readOnly"), r.get("umask"), r.get("nfsVersion"), r.get("logLevel")));
		// Each bad file is one nfsgy line plus one bad entry: the reserved name CON, a
		// one-character name, an IP part of 999 or 256, the same volume mounted twice, or a second
		// nfsgy line.
		String[][] faults = { { "gymount CON 127.0.0.1 /x", "The volume name is a reserved name: gymount CON 127.0.0.1 /x" },
				{ "gymount V 127.0.0.1 /x", "The volume name must be 2 to 15 characters long: gymount V 127.0.0.1 /x" },
				{ "gymount V1 999.1.1.1 /x", "A gymount command of the gateway has an invalid IP address, host name or path." },
				{ "gymount V1 127.0.0.256 /x", "A gymount command of the gateway has an invalid IP address, host name or path." },
				{ "gymount V1 h /x\r\ngymount V1 h /y", "The gateway has more than one gymount command for the same volume." },
				{ "nfsgy", "The gateway file has more than one nfsgy command." } };
		for (String[] fault : faults)
		{
			write("nfs2", NCF, "nfsgy\r\n" + fault[0] + "\r\n");
			// Refresh rereads the file, so each bad file is reported with result false within the
			// same session.
			r = s.run(TASK, "nextState", "refreshMountedVolumesPage");
			assertEquals(fault[1], r.get("GeneralMsg.MsgBody"));
			assertEquals("false", r.get("result"));
		}
		// A valid file again lets the session's next state succeed.
		write("nfs2", NCF, "nfsgy\r\n");
		ok(s, "refreshGyLevelParamsPage");
	}

	@Test
	public void writesMountCommandsToTheFileAndTheRunningGateway() throws Exception
	{
		ConsoleSession s = server("nfs3", "nfsgy -logLevel 2\r\n");
		ok(s, "editGYLevelParams", "serverName", "nfs3.example");
		// The mount form starts from defaultMountLevelParams and replaces five of its fields.
		ok(s, "saveMountLevelParamsNMount", form(ok(s, "defaultMountLevelParams"), "volumeName", "PUB", "IPAddress", "127.0.0.1",
				"sharedPath", "/export/data", "umask", "027", "nfsVersion", "2"));
		ok(s, "disableVolume", "selectedVolume", "PUB", "disableVolume", "TRUE");
		// The disabled mount is written commented out, with the given options plus defaults: log
		// level 2 (the same as on the nfsgy line), logNonVerbose, and shadow volume SYS.
		assertEquals("nfsgy -logLevel 2\r\n#gymount PUB 127.0.0.1 /export/data -nfsVersion 2 -logLevel 2 -logNonVerbose "
				+ "-shadowVolume SYS -umask 027\r\n", ncf("nfs3"));
		ok(s, "enableVolume", "selectedVolume", "PUB");
		ok(s, "startNFSGY");
		Map<String, String> r = ok(s, "editMountLevelParams", "selectedVolume", "PUB");
		// entryInNCF TRUE shows that the edited mount has a line in the file.
		assertEquals("TRUE", r.get("entryInNCF"));
		// Apply changes both the running gateway and the file: refresh shows the new code page and
		// retries, and the file gains -rpcRetries 7 among defaults such as -dirCompFreq 30.
		ok(s, "saveMountLevelParamsNApply", form(r, "codePage", "850", "rpcRetries", "7"));
		r = ok(s, "refreshMountedVolumesPage", "selectedVolume", "PUB");
		assertEquals(Arrays.asList("Enabled", "850", "7"), Arrays.asList(r.get("volumeStatus"), r.get("codePage"), r.get("rpcRetries")));
		assertTrue(ncf("nfs3").contains("-rpcRetries 7 -logLevel 2 -logNonVerbose -shadowVolume SYS -dirCompFreq 30"));
		ok(s, "stopNFSGY");
	}

	/** A session on a new server with the volumes SYS and DATA and the gateway file, the host 127.0.0.1 exporting two paths. */
	private static ConsoleSession server(String name, String ncf) throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		ConsoleSession.ldif("dn: cn=" + name + ",o=example\nobjectClass: NCP Server\ncn: " + name + "\n");
		// Creating the DATA directory gives the server its second volume next to SYS.
		ServerVolumes.file(name + ".example", "DATA").mkdirs();
		write(name, NCF, ncf);
		write("127.0.0.1", "etc/exports", "/export/home -rw\n/export/data\n");
		// initialState must succeed before the session is returned.
		ok(session, "initialState");
		return session;
	}

	private static void write(String server, String path, String text) throws Exception
	{
		// A name containing a dot is used as given, and any other name gets ".example" appended;
		// parent directories are created before writing.
		File f = ServerVolumes.file(server.contains(".") ? server : server + ".example", path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	private static String ncf(String server) throws Exception
	{
		return new String(Files.readAllBytes(ServerVolumes.file(server + ".example", NCF).toPath()));
	}

	/** The mount-level fields of a page, some replaced. */
	private static String[] form(Map<String, String> page, String... replaced)
	{
		List<String> fields = new ArrayList<>();
		// Takes names 1 through 32 of mountLevelParamNames, skipping the first. A name found in
		// replaced takes the entry after it, and otherwise the page's value, which is null if the
		// page lacks that name. For example, form(page, "codePage", "850") gives codePage, 850
		// plus every other name paired with the page's value.
		for (String name : Arrays.asList(NFSGYParams.mountLevelParamNames).subList(1, 33))
		{
			int at = Arrays.asList(replaced).indexOf(name);
			fields.addAll(Arrays.asList(name, at >= 0 ? replaced[at + 1] : page.get(name)));
		}
		return fields.toArray(new String[0]);
	}

	/**
	 * Runs one state with its name/value pairs and fails unless result is "true"; the failure
	 * message carries the state and the page's message.
	 */
	private static Map<String, String> ok(ConsoleSession s, String state, String... fields) throws Exception
	{
		List<String> all = new ArrayList<>(Arrays.asList("nextState", state));
		all.addAll(Arrays.asList(fields));
		Map<String, String> reply = s.run(TASK, all.toArray(new String[0]));
		assertEquals(state + ": " + reply.get("GeneralMsg.MsgBody"), "true", reply.get("result"));
		return reply;
	}
}
