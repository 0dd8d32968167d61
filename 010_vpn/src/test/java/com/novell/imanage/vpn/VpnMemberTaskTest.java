/*
 * Runs the member-configuration task as posted forms through a console session and checks the
 * directory entries each step writes. servers() loads, once for the class, a container with five
 * NCP servers and, for m4 only, a key material and a trusted root entry; all tests share that
 * directory, so objects one test adds stay there for the others. Each run call posts nextState
 * with name/value pairs and answers the reply fields as a map. The task keeps state in the session
 * between calls, so the order of calls matters, as the five steps of addMaster show.
 */
package com.novell.imanage.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.nds.Directory;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.fw.ConsoleSession;
import com.unboundid.ldap.sdk.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class VpnMemberTaskTest
{
	private static final String TASK = "VpnConfigRole.MemberConfiguration";

	@BeforeClass
	public static void servers() throws Exception
	{
		new ConsoleSession();
		// Only m4 has its certificate and trusted root up front; for m1 the task creates them, as
		// the first test checks.
		ConsoleSession.ldif("dn: ou=members,o=example\nobjectClass: Organizational Unit\nou: members\n\n" + server("m1", 21)
				+ server("m2", 22) + server("m3", 23) + server("m4", 24) + server("m5", 25)
				+ "dn: cn=ServerCert - m4,ou=members,o=example\nobjectClass: NDSPKI:Key Material\ncn: ServerCert - m4\n\n"
				+ "dn: cn=TRC - m4,ou=members,o=example\nobjectClass: NDSPKI:Trusted Root\ncn: TRC - m4\n");
	}

	private static String server(String name, int ip)
	{
		return "dn: cn=" + name + ",ou=members,o=example\nobjectClass: NCP Server\ncn: " + name
				+ "\nNetwork Address: 9#020C7F0000" + Integer.toHexString(ip) + "\n\n";
	}

	/** The server form: the name, C2S and S2S enabled, master or not, public and tunnel addresses ending in the octet; more pairs replace or add fields. */
	private static String[] form(String state, String server, int octet, boolean master, String... more)
	{
		// Keylife 60 is stored as 3600 seconds, and the certificate and trusted root names match
		// the entries servers() makes for m4.
		List<String> p = new ArrayList<>(Arrays.asList("nextState", state, "ServerName", server, "C2S", "1", "S2S", "1",
				"master", master ? "1" : "0", "IP0", "10", "IP1", "2", "IP2", "0", "IP3", "" + octet, "IPM0", "255", "IPM1",
				"255", "IPM2", "255", "IPM3", "0", "T0", "192", "T1", "168", "T2", "9", "T3", "" + octet, "TM0", "255", "TM1",
				"255", "TM2", "255", "TM3", "0", "Keylife", "60", "ConfigInterval", "5", "CertificateName",
				"ServerCert - " + server, "TrustedRoot", "TRC - " + server, "PFS", "on", "ConfigSync", "false"));
		// indexOf finds the first equal string, key or value alike, so a name to replace must not
		// also occur earlier as a value.
		for (int i = 0; i < more.length; i += 2)
			if (p.contains(more[i]))
				p.set(p.indexOf(more[i]) + 1, more[i + 1]);
			else
				p.addAll(Arrays.asList(more[i], more[i + 1]));
		return p.toArray(new String[0]);
	}

	private static Entry entry(String dn) throws Exception
	{
		// Answers null for an entry that does not exist, which the deletion checks rely on.
		return Directory.server().getEntry(dn);
	}

	/** The dotted address of an address value, decoded with the plug-in's own reader. */
	private static String address(Entry e, String attribute)
	{
		int[] ip = new int[1];
		// The bytes are read as a type-length-value address, and tobyte splits the resulting int
		// into four octets.
		VpnConfigUtil.getAddressOrMaskFromHexValue(
				new HexValue(NDSSyntax.SYN_OCTET_STRING, e.getAttributeValueBytes(attribute)), ip, true);
		int[] b = VpnConfigUtil.tobyte(ip[0], true);
		return b[0] + "." + b[1] + "." + b[2] + "." + b[3];
	}

	private static Map<String, String> addMaster(ConsoleSession s, String server, int octet) throws Exception
	{
		s.run(TASK, "nextState", "initialState");
		s.run(TASK, "nextState", "NewServer", "ServerName", server);
		s.run(TASK, form("S2SConfigNewServer", server, octet, true));
		s.run(TASK, "nextState", "SaveS2SMember", "ServerName", server, "NewServer", "true", "Issuer",
				"MasterTRO.TRC - " + server, "EnableRIP", "on", "ProNetLength", "2", "Pronet", "172.16.0.0", "Pronet",
				"255.255.0.0");
		return s.run(TASK, form("NewServerFinished", server, octet, true));
	}

	@Test
	public void addsEditsAttachesAndDeletesMembers() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		assertEquals("VPN server added", addMaster(s, "m1.members.example", 1).get("GeneralMsg.MsgTitle"));
		Entry m1 = entry("cn=m1,ou=members,o=example");
		assertEquals("10.2.0.1", address(m1, "vpnPublicIPAddr"));
		assertEquals("255.255.255.0", address(m1, "vpnTunnelIPMask"));
		// vpnServerRole 65536 marks the master; the slave m2 gets 131072 further down.
		assertEquals("65536", m1.getAttributeValue("vpnServerRole"));
		// Keylife 60 minutes times 60 gives 3600 seconds.
		assertEquals("3600", m1.getAttributeValue("vpnKeyLifeSeconds"));
		assertEquals("cn=ServerCert - m1,ou=members,o=example", m1.getAttributeValue("vpnServerCert"));
		assertEquals(".O=EXAMPLE_TREE.CN=127.0.0.21",
				entry("cn=ServerCert - m1,ou=members,o=example").getAttributeValue("NDSPKI:Subject Name"));
		// No key size is posted, so the certificate text carries the default of 2048.
		assertTrue(new String(entry("cn=ServerCert - m1,ou=members,o=example").getAttributeValueBytes("NDSPKI:Public Key Certificate"))
				.contains("keySize=2048"));
		assertNotNull(entry("cn=MasterTRO,cn=TRC - m1,ou=members,o=example"));
		// The member entry for m1 sits in the MemberContainer of the profile VPNS2Sm1.
		Entry member = entry("cn=m1,cn=MemberContainer,cn=VPNS2Sm1,ou=members,o=example");
		VpnMemberObject nets = new VpnMemberObject(null, null, null);
		nets.getProNetList(new HexValue(NDSSyntax.SYN_OCTET_STRING, member.getAttributeValueBytes("vpnMemberProtectedNets")), true);
		// The protected-network list holds address and mask alternately: index 0 the address,
		// index 1 its mask.
		assertEquals(Arrays.asList("172.16.0.0", "255.255.0.0"), Arrays.asList(dotted(nets.getAddress(0)), dotted(nets.getAddress(1))));
		// m1, with C2S on and no client profile chosen, becomes a host of Default_C2S_Service.
		assertEquals("cn=m1,ou=members,o=example", entry("cn=Default_C2S_Service,ou=members,o=example").getAttributeValue("serviceHosts"));

		// editing the master's address changes its site-to-site member too
		s.run(TASK, "nextState", "UpdateServerList", "selectedContext", "members.example");
		s.run(TASK, "nextState", "Modify", "selectedServer", "m1.members.example");
		// Octet 5 moves both the server's public address and its site-to-site member's to
		// 10.2.0.5.
		assertEquals("VPN server changed", s.run(TASK, form("SaveServerConfig", "m1.members.example", 5, true)).get("GeneralMsg.MsgTitle"));
		assertEquals("10.2.0.5", address(entry("cn=m1,ou=members,o=example"), "vpnPublicIPAddr"));
		assertEquals("10.2.0.5", address(entry("cn=m1,cn=MemberContainer,cn=VPNS2Sm1,ou=members,o=example"), "vpnPublicIPAddr"));
		// a profile wizard left by cancel does not take the server's save
		s.run(TASK, "nextState", "addState");
		s.run(TASK, "nextState", "cancelState");
		// The second save still answers changed, and the S2S traffic rules still list the default
		// rule.
		assertEquals("VPN server changed", s.run(TASK, form("SaveServerConfig", "m1.members.example", 5, true)).get("GeneralMsg.MsgTitle"));
		assertEquals("Default_Traffic_Rule", s.run(TASK, "nextState", "S2STrafficRulesDetails").get("RuleDesc.0"));

		// a slave with its own client-to-site profile, made by the wizard, and a certificate name entry
		s.run(TASK, "nextState", "NewServer", "ServerName", "m2.members.example");
		// m2 goes through the details state with master off, so it becomes a slave (role 131072
		// below).
		s.run(TASK, form("detailsStateNewServer", "m2.members.example", 2, false));
		s.run(TASK, "nextState", "addState");
		// An err of "0" is taken to mean the profile was created.
		assertEquals("0", s.run(TASK, "nextState", "CreateState", "ProfileName", "C2S_m2", "hour", "1", "min", "0").get("err"));
		s.run(TASK, "nextState", "endCreateState");
		s.run(TASK, "nextState", "closedetailsState");
		// The new profile, given by its dotted name, is attached to m2, and the finish then writes
		// m2 as that profile's serviceHosts.
		s.run(TASK, "nextState", "attachState", "CSProfile", "C2S_m2.members.example");
		s.run(TASK, "nextState", "CertificateServerState");
		// Subject and alternative names are posted with their Enabled flags set to 1; Modify
		// answers them as CertSubName.0 and AltName.0.
		s.run(TASK, form("AddServerCertificateNewServer", "m2.members.example", 2, false, "SubNameEnabled", "1",
				"SubjectName", "O=EXAMPLE_TREE.CN=m2", "AltNameEnabled", "1", "AltType", "DNS", "AltName", "m2.example.test"));
		assertEquals("VPN server added", s.run(TASK, form("NewServerFinished", "m2.members.example", 2, false)).get("GeneralMsg.MsgTitle"));
		assertEquals("cn=m2,ou=members,o=example", entry("cn=C2S_m2,ou=members,o=example").getAttributeValue("serviceHosts"));

		Map<String, String> list = s.run(TASK, "nextState", "UpdateServerList", "selectedContext", "members.example");
		// The list shows m1 before m2, with m1's edited address and its site-to-site profile.
		assertEquals("2", list.get("MemListLength"));
		assertEquals("10.2.0.5", list.get("IPAddress.0"));
		assertEquals("10.2.0.2", list.get("IPAddress.1"));
		assertEquals("VPNS2Sm1.members.example", list.get("S2SProfileAttached.0"));
		Map<String, String> m2 = s.run(TASK, "nextState", "Modify", "selectedServer", "m2.members.example");
		assertEquals("O=EXAMPLE_TREE.CN=m2", m2.get("CertSubName.0"));
		assertEquals("m2.example.test", m2.get("AltName.0"));
		assertEquals("131072", entry("cn=m2,ou=members,o=example").getAttributeValue("vpnServerRole"));

		// deleteSiteAndClient removes the profile VPNS2Sm1 and m1's VPN attributes but keeps the
		// server entry, so only m2 stays listed.
		assertEquals("1", s.run(TASK, "nextState", "deleteSiteAndClient", "selectedServer", "m1.members.example").get("MemListLength"));
		assertNull(entry("cn=VPNS2Sm1,ou=members,o=example"));
		assertNull(entry("cn=m1,ou=members,o=example").getAttribute("vpnPublicIPAddr"));
		// a deleted member can be added again (the other server's profile choice not carried over)
		assertEquals("VPN server added", addMaster(s, "m1.members.example", 1).get("GeneralMsg.MsgTitle"));
		s.run(TASK, "nextState", "UpdateServerList", "selectedContext", "members.example");
		// deleteClient of m2 clears serviceHosts on its profile C2S_m2 and brings the list from
		// two members back to one.
		assertEquals("1", s.run(TASK, "nextState", "deleteClient", "selectedServer", "m2.members.example").get("MemListLength"));
		assertNull(entry("cn=C2S_m2,ou=members,o=example").getAttribute("serviceHosts"));
	}

	private static String dotted(int address)
	{
		// Same split as address(), for an int that is already decoded.
		int[] b = VpnConfigUtil.tobyte(address, true);
		return b[0] + "." + b[1] + "." + b[2] + "." + b[3];
	}

	@Test
	public void savesANewServersSettingsBeforeItIsFinished() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		s.run(TASK, "nextState", "initialState");
		s.run(TASK, "nextState", "NewServer", "ServerName", "m5.members.example");
		// Only the save step runs here, yet vpnServerCert is already written.
		s.run(TASK, form("SaveNewServerConfig", "m5.members.example", 5, false));
		assertEquals("cn=ServerCert - m5,ou=members,o=example", entry("cn=m5,ou=members,o=example").getAttributeValue("vpnServerCert"));
	}

	@Test
	public void refusesWhatCannotBeAMember() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		s.run(TASK, "nextState", "initialState");
		// An organizational unit is refused as a server, with result false and its name in the
		// message.
		Map<String, String> ou = s.run(TASK, "nextState", "NewServer", "ServerName", "members.example");
		assertEquals("false", ou.get("result"));
		assertEquals("Not an NCP server: members.example;", ou.get("GeneralMsg.MsgBody"));
		assertEquals("The context must be an organization or an organizational unit.",
				s.run(TASK, "nextState", "UpdateServerList", "selectedContext", "m3.members.example").get("GeneralMsg.MsgBody"));

		// the server is gone before the last step
		s.run(TASK, "nextState", "NewServer", "ServerName", "m4.members.example");
		// m4 is deleted between naming it and finishing it, so the finish answers not added.
		Directory.server().delete("cn=m4,ou=members,o=example");
		assertEquals("VPN server not added", s.run(TASK, form("NewServerFinished", "m4.members.example", 4, false, "C2S", "0"))
				.get("GeneralMsg.MsgTitle"));
	}

	@Test
	public void withoutCertificateAuthorityNoServerCertificate() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		// The CA entry is copied without its operational attributes so that finally can add it
		// back; while it is gone, no server certificate can be made.
		Entry ca = entry("cn=Organizational CA,o=example").duplicate();
		for (com.unboundid.ldap.sdk.Attribute a : new ArrayList<>(ca.getAttributes()))
			if (Directory.isOperational(a.getName()))
				ca.removeAttribute(a.getName());
		Directory.server().delete(ca.getDN());
		try
		{
			s.run(TASK, "nextState", "initialState");
			s.run(TASK, "nextState", "NewServer", "ServerName", "m3.members.example");
			Map<String, String> reply = s.run(TASK, form("NewServerFinished", "m3.members.example", 3, false, "C2S", "0"));
			assertEquals("The server certificate could not be created for server m3.members.example;",
					reply.get("GeneralMsg.MsgBody"));
			// No role is written when the certificate step fails.
			assertNull(entry("cn=m3,ou=members,o=example").getAttribute("vpnServerRole"));
		}
		finally
		{
			// The CA is restored even when an assertion fails, since the other tests share the
			// directory.
			Directory.server().add(ca);
		}
	}
}
