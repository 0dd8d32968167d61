/*
 * Round-trips DHCP services between the directory and dhcpd.conf text through the export and
 * import tasks. The first test builds svcX with each object kind and sets extra attributes over
 * LDAP and property pages. It then exports svcX, imports the text as svcY, and compares the two
 * subtrees attribute by attribute with tree. Finally it re-exports svcY and compares sorted lines.
 * The second test imports a malformed file, checks its log and that no service is kept, then
 * imports a hand-written file and checks the objects it produces. The third test shows that an
 * unterminated top-level line fails the whole import.
 */
package com.novell.imanage.dhcp;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.Directory;
import com.novell.emframe.fw.Console;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class ImportExportTest
{
	/**
	 * Full task id, needed because session.upload does not add a package prefix the way
	 * DhcpSession.run does.
	 */
	private static final String IMPORT = "com.novell.imanage.dhcp.task.ImportServiceTask";

	/**
	 * Covers key, zone, failover peer, class, a subnet holding a pool and a host, and a
	 * shared-network; the key block ends with "};", the others with "}".
	 */
	private static final String HAND_WRITTEN = "# a hand-written configuration\noption domain-name-servers 10.70.0.53;\n"
			+ "default-lease-time 3600;\nkey \"upd\" {\n\talgorithm hmac-md5;\n\tsecret c2VjcmV0;\n};\n"
			+ "zone example.test. {\n\tprimary 10.70.0.53;\n\tkey upd;\n}\nfailover peer \"fo\" {\n\tprimary;\n"
			+ "\taddress 10.70.0.1;\n\tport 647;\n\tpeer address 10.70.0.2;\n\tpeer port 847;\n\tmax-response-delay 30;\n"
			+ "\tmclt 1800;\n\tsplit 128;\n}\nclass \"phones\" {\n\tmatch if substring(option vendor-class-identifier, 0, 4) = \"SIP/\";\n}\n"
			+ "subnet 10.70.0.0 netmask 255.255.255.0 {\n\toption routers 10.70.0.1;\n\tpool {\n\t\tfailover peer \"fo\";\n"
			+ "\t\tdeny dynamic bootp clients;\n\t\trange 10.70.0.100 10.70.0.150;\n\t}\n\thost printer {\n"
			+ "\t\thardware ethernet 00:aa:bb:cc:dd:ee;\n\t\tfixed-address 10.70.0.20;\n\t}\n}\n"
			+ "shared-network lab {\n\tsubnet 10.71.0.0 netmask 255.255.255.0 {\n\t}\n}\n";

	@Test
	public void anExportedServiceImportsBackAsTheSameObjects() throws Exception
	{
		DhcpSession d = new DhcpSession();
		// srvX exists first so svcX can name it; its dhcpServiceDN later lists both services.
		d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvX", "NDSContext", "example");
		d.run("CreateServiceTask", "nextState", "doCreateService", "ServiceName", "svcX", "NDSContext", "example",
				"ServerName", "srvX.example");
		d.subnet("svcX.example", "", "10.40.0.0", "255.255.255.0");
		// A subnet pool netX, which the second subnet is created inside.
		d.run("CreateSubnetPoolTask", "nextState", "doCreateSubnetPool", "ServiceName", "svcX.example", "PoolName", "netX");
		d.subnet("svcX.example", "netX.svcX.example", "10.41.0.0", "255.255.255.0");
		d.run("CreateAddressPoolTask", "nextState", "doCreateAddressPool", "AddPoolName", "poolX", "SubnetName",
				"10.40.0.0.svcX.example", "StartAddress", "10.40.0.10", "EndAddress", "10.40.0.20");
		d.run("CreateHostTask", "nextState", "doCreateHost", "HostName", "hX", "ServiceName", "svcX.example",
				"SubnetName", "10.40.0.0.svcX.example", "MACType", "1", "MACAdd", "00:11:22:33:44:55", "ClientID",
				"01:02:03:04:05:06", "IP1", "10", "IP2", "40", "IP3", "0", "IP4", "5");
		d.run("CreateClassTask", "nextState", "doCreateClass", "ServiceName", "svcX.example", "ClassName", "clsX");
		d.run("CreateFailOverPeerTask", "nextState", "initialState");
		d.run("CreateFailOverPeerTask", "nextState", "doCreateFailOverPeer", "ServiceName", "svcX.example",
				"FailoverName", "peerX", "IP1", "10", "IP2", "40", "IP3", "0", "IP4", "1", "FailoverPrimaryPort", "647",
				"IP5", "10", "IP6", "40", "IP7", "0", "IP8", "2", "FailoverSecondaryPort", "847", "FailoverSplit", "128",
				"FailoverMaxClientLoadTime", "3600");
		d.run("CreateTSIGKeyTask", "nextState", "initialState");
		d.run("CreateTSIGKeyTask", "nextState", "doCreateTSIGKey", "ServiceName", "svcX.example", "TSIGKeyName",
				"keyX", "AlgorithmName", "hmac-md5", "SecretKey", "c2VjcmV0");
		d.run("CreateZoneTask", "nextState", "doCreateZone", "ServiceName", "svcX.example", "ZoneName", "x.test",
				"DNSServerName", "10.40.0.53");
		// A static-routes option holding two route pairs separated by ", ", checked later in the
		// exported spacing.
		Directory.server().modify("cn=svcX,o=example", new Modification(ModificationType.ADD, "dhcpOption",
				"static-routes 10.60.0.0 10.40.0.1, 10.61.0.0 10.40.0.2"));
		Directory.server().modify("cn=10.40.0.0,cn=svcX,o=example", new Modification(ModificationType.ADD,
				"dhcpOption", "policy-filter 10.40.0.1 255.255.255.0"));
		// A response delay that is expected as max-response-delay 60 in the exported text.
		Directory.server().modify("cn=peerX,cn=svcX,o=example",
				new Modification(ModificationType.ADD, "dhcpFailOverResponseDelay", "60"));
		// The property page links the pool to the class and the peer and turns on DDNS.
		d.page("AddressPoolPPAddressing", "poolX.10\\.40\\.0\\.0.svcX.example", "DDNSType", "on", "RangeType", "1",
				"SelectedClass", "clsX", "failoverpeername", "peerX.svcX.example");
		d.page("ZonePPAddressing", "x\\.test.svcX.example", "ServerName", "10.40.0.53", "TSIGKey", "keyX.svcX.example");

		assertTrue(list(d.run("ExportServiceTask", "nextState", "initialState"), "Task.Service.").contains("svcX.example"));
		Map<String, String> exported = d.run("ExportServiceTask", "nextState", "doExportService", "ServiceName",
				"svcX.example");
		assertEquals("The configuration was exported for the service {0}", exported.get("GeneralMsg.MsgBodyPlainText"));
		// FilePath is relative to the webapp home folder.
		File file = new File(Console.webappHome(), exported.get("ExportServiceTask.FilePath"));
		String conf = Files.readString(file.toPath());
		// In the export, the pool block carries its name as a "#poolName" comment, and the
		// static-routes pairs come out with two spaces.
		assertTrue(conf, conf.contains("\tpool\n\t{\n\t\t#poolName: poolX;\n") && conf.contains("\tmax-response-delay 60;\n")
				&& conf.contains("option static-routes 10.60.0.0  10.40.0.1,  10.61.0.0  10.40.0.2;\n"));
		// doDelete removes the exported file from disk.
		d.run("ExportServiceTask", "nextState", "doDelete");
		assertFalse(file.exists());

		d.run("ImportServiceTask", "nextState", "initialState");
		// Imports the exported text as svcY in the same container, linked to the same server.
		Map<String, String> imported = d.session.upload(IMPORT, "DHCPImportFileName", "dhcpd.conf", conf, "nextState",
				"doImportService", "ServiceName", "svcY", "NDSContext", "example", "ServerName", "srvX.example");
		// LogEnable is "false" on success; the failed import in the last test reports "true".
		assertEquals("false", imported.get("LogEnable"));
		Map<String, String> original = tree("cn=svcX,o=example"), copy = tree("cn=svcY,o=example");
		assertEquals(original.keySet(), copy.keySet());
		// The service entry itself has the empty relative DN and is skipped; every entry below it
		// must match exactly.
		for (String dn : original.keySet())
			if (!dn.isEmpty())
				assertEquals(dn, original.get(dn), copy.get(dn));
		// The server now lists both services, in the order they were linked.
		assertEquals(List.of("cn=svcX,o=example", "cn=svcY,o=example"), values("cn=srvX,o=example", "dhcpServiceDN"));
		d.run("ExportServiceTask", "nextState", "initialState");
		String again = d.run("ExportServiceTask", "nextState", "doExportService", "ServiceName", "svcY.example")
				.get("ExportServiceTask.FilePath");
		// Lines are sorted before comparing, so only their order may differ; duplicates still
		// count.
		assertEquals(lines(conf), lines(Files.readString(new File(Console.webappHome(), again).toPath())));
	}

	@Test
	public void importsAHandWrittenFileAndLogsAMalformedLine() throws Exception
	{
		// A second session uploads its own bad file, to show that the first session's log holds
		// only its own error.
		DhcpSession d = new DhcpSession(), other = new DhcpSession();
		d.run("ImportServiceTask", "nextState", "initialState");
		other.run("ImportServiceTask", "nextState", "initialState");
		// The third line holds an option the parser does not know.
		Map<String, String> failed = d.session.upload(IMPORT, "DHCPImportFileName", "bad.conf",
				"default-lease-time 3600;\nsubnet 10.80.0.0 netmask 255.255.255.0 {\n\tfrobnicate the widgets;\n}\n",
				"nextState", "doImportService", "ServiceName", "svcBad", "NDSContext", "example", "ServerName", "");
		assertEquals("Import of the DHCP service failed", failed.get("GeneralMsg.MsgTitle"));
		// The failed import leaves no service entry behind.
		assertFalse(exists("cn=svcBad,o=example"));
		other.session.upload(IMPORT, "DHCPImportFileName", "bad.conf", "nonsense;\n", "nextState", "doImportService",
				"ServiceName", "svcBad2", "NDSContext", "example", "ServerName", "");
		File log = new File(Console.webappHome(), failed.get("ImportServiceTask.LogFilePath"));
		// The log entry gives line number 3, the reason and the offending line without its leading
		// tab.
		assertEquals("Line No 3:The option is not known.\nLine: frobnicate the widgets\n\n", Files.readString(log.toPath()));
		d.run("ImportServiceTask", "nextState", "doDelete");
		// doDelete removes the log file as well.
		assertFalse(log.exists());

		Map<String, String> imported = d.session.upload(IMPORT, "DHCPImportFileName", "dhcpd.conf", HAND_WRITTEN,
				"nextState", "doImportService", "ServiceName", "svcW", "NDSContext", "example", "ServerName", "");
		assertEquals("false", imported.get("LogEnable"));
		String svc = "cn=svcW,o=example", subnet = "cn=10.70.0.0," + svc;
		// Only default-lease-time ends up in the service's dhcpStatements.
		assertEquals(List.of("default-lease-time 3600"), values(svc, "dhcpStatements"));
		// The zone refers to the key "upd" by its DN.
		assertEquals(List.of("cn=upd," + svc), values("cn=example.test," + svc, "dhcpKeyDN"));
		// max-response-delay 30 becomes dhcpFailOverResponseDelay 30.
		assertEquals(List.of("30"), values("cn=fo," + svc, "dhcpFailOverResponseDelay"));
		assertEquals(List.of("10.70.0.2"), values("cn=fo," + svc, "dhcpFailOverSecondaryServer"));
		assertEquals(List.of("match if substring(option vendor-class-identifier, 0, 4) = \"SIP/\""),
				values("cn=phones," + svc, "dhcpStatements"));
		// The unnamed pool block is stored under the name pool2.
		assertEquals(List.of("10.70.0.100 10.70.0.150"), values("cn=pool2," + subnet, "dhcpRange"));
		assertEquals(List.of("fixed-address 10.70.0.20"), values("cn=printer," + subnet, "dhcpStatements"));
		// The shared-network becomes an entry named lab, with its subnet below it.
		assertTrue(exists("cn=10.71.0.0,cn=lab," + svc));
	}

	@Test
	public void anUnreadableTopLevelLineIsLoggedAndNoServiceIsKept() throws Exception
	{
		DhcpSession d = new DhcpSession();
		d.run("ImportServiceTask", "nextState", "initialState");
		// The last line lacks its ";", which is enough to fail the whole import.
		Map<String, String> failed = d.session.upload(IMPORT, "DHCPImportFileName", "trail.conf",
				"default-lease-time 3600;\nsubnet 10.90.0.0 netmask 255.255.255.0 {\n}\nmax-lease-time 7200\n", "nextState",
				"doImportService", "ServiceName", "svcTrail", "NDSContext", "example", "ServerName", "");
		assertFalse(exists("cn=svcTrail,o=example"));
		// Here LogEnable is "true", unlike the successful imports.
		assertEquals("true", failed.get("LogEnable"));
	}

	/**
	 * Splits the text on "\n" and sorts the lines, so order drops out of the comparison.
	 */
	private static List<String> lines(String text)
	{
		return Arrays.stream(text.split("\n")).sorted().toList();
	}

	/** The DHCP attributes of each entry below the base, by DN relative to the base. */
	private static Map<String, String> tree(String base) throws Exception
	{
		// A TreeMap keeps the DNs sorted, so the key sets compare regardless of search order.
		Map<String, String> entries = new TreeMap<>();
		// SUB scope includes the base entry itself, which maps to the empty key.
		for (SearchResultEntry e : Directory.server().search(base, SearchScope.SUB, "(objectClass=*)").getSearchEntries())
		{
			TreeSet<String> values = new TreeSet<>();
			for (Attribute a : e.getAttributes())
				if (a.getName().startsWith("dhcp") && !a.getName().equals("dhcpServerDN"))
					for (String v : a.getValues())
						values.add(a.getName() + "=" + v.replace(base, ""));
			// The TreeSet's string form is sorted, so the order of values does not matter.
			entries.put(e.getDN().replace(base, ""), values.toString());
		}
		return entries;
	}
}
