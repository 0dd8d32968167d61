/*
 * Runs the site-to-site profile task through a console session after the member task has made a
 * master server. master() adds a container of NCP servers, makes the first one a master with the
 * profile VPNS2S<server>, selects that profile and opens its member list, so each test starts
 * inside the profile. Tests then add tree servers and third-party peers, edit protected networks,
 * general settings and traffic rules, save with putState under a name, and read every value back
 * through the task. Later calls depend on what earlier ones left selected in the session, such as
 * the profile and the member being edited.
 */
package com.novell.imanage.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.novell.admin.ns.nds.Directory;
import com.novell.emframe.fw.ConsoleSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class VpnS2STaskTest
{
	private static final String MEMBERS = "VpnConfigRole.MemberConfiguration", TASK = "VpnConfigRole.S2SConfig";

	/** A context with NCP servers, the first made a master server (with its site-to-site profile) by the member task. */
	private static ConsoleSession master(String ou, String... servers) throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		StringBuilder ldif = new StringBuilder("dn: ou=" + ou + ",o=example\nobjectClass: Organizational Unit\nou: " + ou + "\n\n");
		for (int i = 0; i < servers.length; i++)
			ldif.append("dn: cn=" + servers[i] + ",ou=" + ou + ",o=example\nobjectClass: NCP Server\ncn: " + servers[i]
					+ "\nNetwork Address: 9#020C7F00003" + i + "\n\n");
		ConsoleSession.ldif(ldif.toString());
		String server = servers[0] + "." + ou + ".example";
		s.run(MEMBERS, "nextState", "initialState");
		s.run(MEMBERS, "nextState", "NewServer", "ServerName", server);
		s.run(MEMBERS, "nextState", "SaveS2SMember", "ServerName", server, "NewServer", "true", "Issuer",
				"MasterTRO.TRC - " + server, "ProNetLength", "2", "Pronet", "172.16.0.0", "Pronet", "255.255.0.0");
		s.run(MEMBERS, form("NewServerFinished", server, 1, "master", "1", "Keylife", "60", "CertificateName",
				"ServerCert - " + server, "TrustedRoot", "TRC - " + server));
		s.run(TASK, "nextState", "UpdateS2SList", "selectedContext", ou + ".example");
		// The profile is picked by its dotted name: VPNS2S followed by the server's dotted name.
		s.run(TASK, "nextState", "S2SMemberList", "s2sprofile", "VPNS2S" + servers[0] + "." + ou + ".example");
		s.run(TASK, "nextState", "S2SMembers");
		return s;
	}

	/** A server's or member's form: its name, public address 10.2.0.octet/24, tunnel 192.168.9.octet/24, then more pairs. */
	private static String[] form(String state, String name, int octet, String... more)
	{
		// Unlike the member test's form, C2S is off and S2S on, and further pairs are appended
		// rather than replaced, so a name given again, such as S2S in the second server's finish,
		// is posted twice.
		List<String> p = new ArrayList<>(Arrays.asList("nextState", state, "ServerName", name, "C2S", "0", "S2S", "1",
				"IP0", "10", "IP1", "2", "IP2", "0", "IP3", "" + octet, "IPM0", "255", "IPM1", "255", "IPM2", "255", "IPM3", "0",
				"T0", "192", "T1", "168", "T2", "9", "T3", "" + octet, "TM0", "255", "TM1", "255", "TM2", "255", "TM3", "0"));
		p.addAll(Arrays.asList(more));
		return p.toArray(new String[0]);
	}

	private static Map<String, String> peer(ConsoleSession s, String name, int octet) throws Exception
	{
		s.run(TASK, "nextState", "AddSiteMem");
		// A third-party peer: EnableNonBmVpn true, authentication method 1 with a pre-shared key,
		// and no protected networks.
		return s.run(TASK, form("AddMember", name, octet, "EnableNonBmVpn", "true", "AuthMethod", "1", "PSSKey", "s3cret",
				"ProNetLength", "0"));
	}

	private static Map<String, String> thirdPartyRule(ConsoleSession s, String state, String name, String peer) throws Exception
	{
		return s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", state, "RuleDescription", name, "RuleEnabled", "1",
				"SourceServerType", "1", "SlaveIPList", peer, "servertype", "0", "ActionType", "1", "StartIP1", "172",
				"StartIP2", "16", "StartIP3", "0", "StartIP4", "0", "MaskIP1", "255", "MaskIP2", "255", "MaskIP3", "0", "MaskIP4", "0");
	}

	@Test
	public void profileWithMembersNetworksRulesAndSettings() throws Exception
	{
		ConsoleSession s = master("s2s", "s1", "s2");
		s.run(MEMBERS, "nextState", "NewServer", "ServerName", "s2.s2s.example");
		// s2 is finished as a non-master with S2S off, and below it is offered as a member of s1's
		// profile.
		s.run(MEMBERS, form("NewServerFinished", "s2.s2s.example", 2, "master", "0", "S2S", "0", "CertificateName",
				"ServerCert - s2.s2s.example", "TrustedRoot", "TRC - s2.s2s.example"));
		assertEquals("VPNS2Ss1.s2s.example", s.run(TASK, "nextState", "UpdateS2SList", "selectedContext", "s2s.example").get("S2SServiceName.0"));
		s.run(TASK, "nextState", "S2SMembers");

		// a server of the tree, its addresses and certificate offered, and a third-party peer with a pre-shared key
		Map<String, String> offered = s.run(TASK, "nextState", "AddSiteMem", "tempServerName", "s2.s2s.example");
		// The offered issuer is an object issuer_s2 inside the master's trusted root container TRC
		// - s1.
		assertEquals("issuer_s2.TRC - s1.s2s.example", offered.get("Issuer"));
		// IP.3 is the last octet of s2's public address.
		assertEquals("2", offered.get("IP.3"));
		s.run(TASK, form("AddMember", "s2.s2s.example", 2, "Issuer", offered.get("Issuer"), "ProNetLength", "2", "Pronet",
				"172.17.0.0", "Pronet", "255.255.0.0"));
		Map<String, String> members = peer(s, "peer3", 3);
		// Three members, with the master at index 0.
		assertEquals("3", members.get("S2SListLength"));
		assertEquals("Master", members.get("MasterSlave.0"));
		// Adding a peer creates its default third-party rule, named after the peer with
		// _DEFAULT_RULE.
		assertEquals("peer3_DEFAULT_RULE", s.run(TASK, "nextState", "ShowThirdPartyTrafficRules").get("RuleDesc.0"));

		// a protected network more for s2
		s.run(TASK, "nextState", "ModifyMember", "selectedMember", "s2");
		Map<String, String> nets = s.run(TASK, form("SaveNewProNet", "s2.s2s.example", 2, "Issuer", offered.get("Issuer"),
				"ProNetLength", "2", "Pronet", "172.17.0.0", "Pronet", "255.255.0.0", "PROIP", "172", "PROIP", "19", "PROIP", "0",
				"PROIP", "0", "PROIPM", "255", "PROIPM", "255", "PROIPM", "255", "PROIPM", "0"));
		assertEquals("172.19.0.0", nets.get("Pronet.2"));
		s.run(TASK, form("SaveS2SMember", "s2.s2s.example", 2, "Issuer", offered.get("Issuer"), "ProNetLength", "4",
				"Pronet", "172.17.0.0", "Pronet", "255.255.0.0", "Pronet", "172.19.0.0", "Pronet", "255.255.255.0"));

		// Interval 1 h 30 min, response 1 min 5 s, connect 3 min 0 s, connection both and star
		// topology.
		s.run(TASK, "nextState", "SaveGeneralParameters", "UpdateIntervalHrs", "1", "UpdateIntervalMins", "30", "ResponseMins",
				"1", "ResponseSecs", "5", "ConnectMins", "3", "ConnectSecs", "0", "connection", "both", "topology", "star");
		s.run(TASK, "nextState", "S2STRWState", "S2STRNextState", "AddS2STRState");
		// A TCP rule (protocol 6) from port 1024 to port 80 with action 2, key limits 30 and 1000,
		// 3DES and HMAC_SHA1.
		s.run(TASK, "nextState", "S2STRWState", "S2STRNextState", "finishS2STrafficRulesState", "RuleDescription", "web",
				"RuleEnabled", "1", "ProtocolType", "1", "IPProtocol", "6", "SourcePort", "3", "SourcePortNo", "1024", "DestPort",
				"3", "DestPortNo", "80", "ActionType", "2", "TextLimitByTime", "30", "TextLimitByData", "1000", "EncryptionType",
				"3DES", "AuthenticationType", "HMAC_SHA1");
		s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "AddS2SThirdPartyTRState");
		thirdPartyRule(s, "DestinationHostAdd", "toPeer3", "10.2.0.3");
		assertEquals("Specified list", thirdPartyRule(s, "finishS2SThirdPartyTrafficRulesState", "toPeer3", "10.2.0.3")
				.get("DestinationDesc.0"));
		// putState writes the profile under the name S2Snew, and the steps below reopen it by that
		// name.
		Map<String, String> saved = s.run(TASK, "nextState", "putState", "S2SProfile", "S2Snew");
		assertEquals("Site-to-site profile saved", saved.get("GeneralMsg.MsgTitle"));

		// all of it read back from the directory, under the new name
		s.run(TASK, "nextState", "S2SMemberList", "s2sprofile", "S2Snew.s2s.example");
		assertEquals("peer3", s.run(TASK, "nextState", "S2SMembers").get("MemberName.1"));
		assertEquals("s3cret", s.run(TASK, "nextState", "ModifyMember", "selectedMember", "peer3").get("PSSKey"));
		assertEquals("255.255.255.0", s.run(TASK, "nextState", "ModifyMember", "selectedMember", "s2").get("Pronet.3"));
		Map<String, String> general = s.run(TASK, "nextState", "General");
		// The response time comes back as minutes and seconds adding up to 65 seconds, and "both"
		// and "star" read back as 1 and 1.
		assertEquals(Arrays.asList("1", "30", "65", "3", "1", "1"), Arrays.asList(general.get("updateHrs"),
				general.get("updateMins"), "" + (60 * Integer.parseInt(general.get("responseMins")) + Integer.parseInt(general.get("responseSecs"))),
				general.get("connectMins"), general.get("ConnProp"), general.get("Topology")));
		// CheckedIndex picks a rule by its list position; the site-to-site rules and the
		// third-party rules are listed separately.
		Map<String, String> web = s.run(TASK, "nextState", "S2STRWState", "S2STRNextState", "ModifyRulesState", "CheckedIndex", "0");
		assertEquals(Arrays.asList("web", "6", "1024", "80", "2", "30", "1000", "3DES", "HMAC_SHA1"), Arrays.asList(web.get("RuleDesc"),
				web.get("IpProtocol"), web.get("SourcePort"), web.get("DestPort"), web.get("Action"), web.get("KeyTime"),
				web.get("KeyData"), web.get("Encryption"), web.get("Authentication")));
		Map<String, String> toPeer = s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "ModifyRulesState", "CheckedIndex", "0");
		// IP.3 of the third-party rule is peer3's last octet, 3.
		assertEquals(Arrays.asList("3", "172.16.0.0", "255.255.0.0"), Arrays.asList(toPeer.get("IP.3"), toPeer.get("IPVector.0"), toPeer.get("IPMask.0")));

		// a sync writes the update interval again, so the servers see the profile changed
		String dn = "cn=S2Snew,ou=s2s,o=example";
		String stamp = Directory.server().getEntry(dn).getAttributeValue("modifyTimestamp");
		// The 5 ms pause lets the modify timestamp after the sync differ from the one taken before
		// it.
		Thread.sleep(5);
		s.run(TASK, "nextState", "SyncMembers");
		assertNotEquals(stamp, Directory.server().getEntry(dn).getAttributeValue("modifyTimestamp"));
		// 90 is the 1 h 30 min update interval expressed in minutes.
		assertEquals("90", Directory.server().getEntry(dn).getAttributeValue("vpnConfigInterval"));

		// A name the context already holds is refused.
		Map<String, String> duplicate = s.run(TASK, "nextState", "putState", "S2SProfile", "ca1");
		assertEquals("A profile of that name exists already.", duplicate.get("GeneralMsg.MsgBody"));

		// a member form that cannot be read is refused, not taken as done
		assertEquals("The site-to-site member could not be created: peer4",
				s.run(TASK, form("AddMember", "peer4", 4, "ProNetLength", "")).get("GeneralMsg.MsgBody"));
		s.run(TASK, "nextState", "ModifyMember", "selectedMember", "peer3");
		// The same empty length makes the update answer result false.
		Map<String, String> modified = s.run(TASK, form("SaveS2SMember", "peer3", 3, "ProNetLength", ""));
		assertEquals(Arrays.asList("false", "The site-to-site member could not be updated: peer3"),
				Arrays.asList(modified.get("result"), modified.get("GeneralMsg.MsgBody")));
	}

	@Test
	public void thirdPartyRulesKeepTheirOrderWhenAPeerGoes() throws Exception
	{
		ConsoleSession s = master("tp", "t1");
		peer(s, "p3", 3);
		peer(s, "p4", 4);
		for (String[] rule : new String[][] { { "zeta", "10.2.0.3" }, { "alpha", "10.2.0.3" }, { "beta", "10.2.0.4" } })
		{
			s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "AddS2SThirdPartyTRState");
			thirdPartyRule(s, "finishS2SThirdPartyTrafficRulesState", rule[0], rule[1]);
		}
		// Saved under the existing profile name VPNS2St1, after which the member list is reopened.
		s.run(TASK, "nextState", "putState", "S2SProfile", "VPNS2St1");
		s.run(TASK, "nextState", "S2SMembers");
		// an edited rule first, then a peer and its rules removed
		s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "ModifyRulesState", "CheckedIndex", "0");
		// Rule 0 is edited and finished again with the values it was entered with.
		thirdPartyRule(s, "finishS2SThirdPartyTrafficRulesState", "zeta", "10.2.0.3");
		// a rule with no peer yet does not stop a member's removal
		s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "AddS2SThirdPartyTRState");
		// The nopeer rule has only a description and an action, and no SlaveIPList.
		s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "finishS2SThirdPartyTrafficRulesState", "RuleDescription", "nopeer", "ActionType", "1");
		// Deleting p4 leaves two members, t1 and p3.
		assertEquals("2", s.run(TASK, "nextState", "DeleteMember", "selectedMember", "p4").get("S2SListLength"));
		// The rule at index 2 is deleted before the save.
		s.run(TASK, "nextState", "S2S3TRWState", "S2STRNextState", "TRDelete", "CheckedIndex", "2");
		assertEquals("Site-to-site profile saved", s.run(TASK, "nextState", "putState", "S2SProfile", "VPNS2St1").get("GeneralMsg.MsgTitle"));
		s.run(TASK, "nextState", "S2SMembers");
		Map<String, String> rules = s.run(TASK, "nextState", "ShowThirdPartyTrafficRules");
		// After the save, zeta and alpha keep their entered order, beta is gone along with p4, and
		// p3's default rule comes last and is marked as default, three rules in all.
		assertEquals(Arrays.asList("3", "zeta", "alpha", "p3_DEFAULT_RULE", "TRUE"), Arrays.asList(rules.get("ElementVector.Count"),
				rules.get("RuleDesc.0"), rules.get("RuleDesc.1"), rules.get("RuleDesc.2"), rules.get("DefaultStatus.2")));
		// The remaining default rule is stored with priority 255.
		assertEquals("255", Directory.server().getEntry("cn=p3_DEFAULT_RULE,cn=3rdPartyVPNRules,cn=VPNS2St1,ou=tp,o=example")
				.getAttributeValue("policyRulePriority"));
	}
}
