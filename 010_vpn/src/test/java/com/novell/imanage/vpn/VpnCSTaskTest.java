/*
 * Runs the client-to-site configuration task end to end through a ConsoleSession, one request per
 * call, each given as alternating parameter names and values and answered with the task's result
 * map. A profile is built with address pools, DNS and SLP servers, LDAP settings, two traffic
 * rules and two authentication rules, then created and read back part by part. The test then
 * writes to the directory entries directly, moves rules, saves under a new name and checks what
 * was kept. It ends by checking that a second profile cannot take the first one's name and that
 * deleting it removes its entry.
 */
package com.novell.imanage.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.Directory;
import com.novell.emframe.fw.ConsoleSession;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class VpnCSTaskTest
{
	private static final String TASK = "VpnConfigRole.C2SConfig";

	/**
	 * Every request goes to the same task, so state built by earlier calls carries into later
	 * ones.
	 */
	private static Map<String, String> run(ConsoleSession s, String... parameters) throws Exception
	{
		return s.run(TASK, parameters);
	}

	/**
	 * An empty users string selects usertype 1 with no user store; otherwise usertype 2 with the
	 * given store.
	 */
	private static Map<String, String> authRule(ConsoleSession s, String state, String name, String users, String grade) throws Exception
	{
		return run(s, "nextState", "C2SARWState", "ARNextState", state, "RuleDescription", name, "RuleEnabled", "1", "usertype",
				users.isEmpty() ? "1" : "2", "tempUserstore", users, "ActionType", "1", "CertAuth", "1", "TrustCA", "1", "nmas", "2",
				"nmasGrade", grade);
	}

	@Test
	public void profileWithPoolsServersLdapAndRulesEditedAndDeleted() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		// Seeds the context with one user and one group, used below as rule members.
		ConsoleSession.ldif("dn: ou=cs,o=example\nobjectClass: Organizational Unit\nou: cs\n\n"
				+ "dn: cn=u1,ou=cs,o=example\nobjectClass: User\ncn: u1\n\ndn: cn=g1,ou=cs,o=example\nobjectClass: Group\ncn: g1\n");
		// The order is required: the initial state, the context list, then AddState before the
		// general page is saved.
		run(s, "nextState", "initialState");
		run(s, "nextState", "UpdateCSListState", "SubContext", "cs.example");
		run(s, "nextState", "AddState");
		run(s, "nextState", "saveGeneral", "hour", "1", "min", "30", "KeepAlive", "1");
		run(s, "nextState", "IPAdd", "hour", "1", "min", "30", "KeepAlive", "1", "hostType", "1", "StartIP1", "10", "StartIP2",
				"8", "StartIP3", "0", "StartIP4", "0", "MaskIP1", "255", "MaskIP2", "255", "MaskIP3", "255", "MaskIP4", "0");
		run(s, "nextState", "IPAdd", "hour", "1", "min", "30", "KeepAlive", "1", "hostType", "2", "StartIP1", "10", "StartIP2",
				"9", "StartIP3", "0", "StartIP4", "10", "EndIP1", "10", "EndIP2", "9", "EndIP3", "0", "EndIP4", "50");
		run(s, "nextState", "DNSAdd", "IP1", "10", "IP2", "0", "IP3", "0", "IP4", "53");
		run(s, "nextState", "SLPAdd", "IP1", "10", "IP2", "0", "IP3", "0", "IP4", "42");
		// The LDAP group is added before saveLDAP stores the server and port.
		run(s, "nextState", "addLDAPGroup", "C2SRemLDAPSerName", "ldap.example.test", "LdapTRContainer", "", "TempLDAPGroupName", "cn=vpn,o=corp");
		run(s, "nextState", "saveLDAP", "C2SRemLDAPSerName", "ldap.example.test", "C2SLDAPPort", "389", "LdapTRContainer", "");

		// a traffic rule for a user to a network over HTTPS, encrypted, and one for everybody, unencrypted
		String[] rule = { "RuleDescription", "staff", "RuleEnabled", "1", "usertype", "2", "servertype", "0", "ProtocolType", "1",
				"IPProtocol", "6", "SourcePort", "1", "DestPort", "3", "DestPortNo", "443", "ActionType", "2", "TextLimitByTime",
				"10", "EncryptionType", "3DES", "AuthenticationType", "HMAC_SHA1", "tempUserstore", "u1.cs.example", "hostType", "1",
				"StartIP1", "172", "StartIP2", "16", "StartIP3", "0", "StartIP4", "0", "MaskIP1", "255", "MaskIP2", "255", "MaskIP3", "0", "MaskIP4", "0" };
		// The same rule array goes with each of the three states so every wizard page sees the
		// full form. DestPort 3 with DestPortNo 443, ActionType 2 and a time limit of 10 come back
		// below as DestPort 443, Action 2 and KeyTime 10.
		run(s, "nextState", "C2STRWState", "TRNextState", "addTRState");
		for (String state : new String[] { "UserState", "HostAdd", "finishTrafficRulesState" })
			s.run(TASK, concat(new String[] { "nextState", "C2STRWState", "TRNextState", state }, rule));
		run(s, "nextState", "C2STRWState", "TRNextState", "addTRState");
		// The second traffic rule sends only a name, the enabled flag and action 1.
		run(s, "nextState", "C2STRWState", "TRNextState", "finishTrafficRulesState", "RuleDescription", "web", "RuleEnabled", "1", "ActionType", "1");
		run(s, "nextState", "C2SARWState", "ARNextState", "addARState");
		// The UserState call adds the group to the rule, and the finish call stores it.
		authRule(s, "UserState", "staffauth", "g1.cs.example", "3");
		authRule(s, "finishAuthenticationRulesState", "staffauth", "g1.cs.example", "3");
		run(s, "nextState", "C2SARWState", "ARNextState", "addARState");
		// The second authentication rule has no users and grade 5, which brings the count to 2.
		assertEquals("2", authRule(s, "finishAuthenticationRulesState", "other", "", "5").get("AuthRules.Count"));
		// a rule opened and cancelled lends its name to no new rule; with no default rule, no rule takes its action
		run(s, "nextState", "C2SARWState", "ARNextState", "modifyARState", "CheckedAuthIndex", "0");
		run(s, "nextState", "C2SARWState", "ARNextState", "cancelRuleState");
		run(s, "nextState", "C2SARWState", "ARNextState", "addARState");
		try
		{
			// Reusing the name of rule 0 must fail; the task's exception reaches the test as an
			// AssertionError carrying "Duplicate name".
			authRule(s, "finishAuthenticationRulesState", "staffauth", "", "5");
			// Thrown only if no duplicate error came; it is not caught here, so the test fails.
			throw new IllegalStateException("a second rule named staffauth");
		}
		catch (AssertionError e)
		{
			assertTrue(e.getMessage().contains("Duplicate name"));
		}
		// The value is captured before choosing Deny and must be the same afterwards.
		String allow = run(s, "nextState", "C2SARWState", "ARNextState", "authRulesState").get("ADActionDesc.1");
		assertEquals(allow, run(s, "nextState", "C2SARWState", "ARNextState", "DefaultRuleActionSelected",
				"DefaultRuleActionType", "Deny").get("ADActionDesc.1"));
		// An empty profile name is refused; the same request with a name and context creates the
		// profile.
		assertEquals("Client-to-site profile not created", run(s, "nextState", "confirmCreateState", "ProfileName", "").get("GeneralMsg.MsgTitle"));
		assertEquals("Client-to-site profile created", run(s, "nextState", "confirmCreateState", "ProfileName", "C2Sstaff",
				"SubContext", "cs.example").get("GeneralMsg.MsgTitle"));

		// all of it read back from the directory
		assertEquals("C2Sstaff.cs.example", run(s, "nextState", "UpdateCSListState", "SubContext", "cs.example").get("ProfileName.0"));
		// Index 0 of the freshly listed context is the profile just created.
		Map<String, String> general = run(s, "nextState", "editState", "CheckedIndex", "0");
		assertEquals(Arrays.asList("1", "30", "1", "10.8.0.0", "255.255.255.0", "10.9.0.10", "10.9.0.50"), Arrays.asList(general.get("Hour"),
				general.get("Min"), general.get("keepAlive"), general.get("PoolIPVector.0"), general.get("PoolIPMask.0"),
				general.get("PoolIPVector.1"), general.get("PoolIPEnd.1")));
		Map<String, String> servers = run(s, "nextState", "ShowDnsSlpState");
		assertEquals(Arrays.asList("10.0.0.53", "10.0.0.42"), Arrays.asList(servers.get("DNSIPVector.0"), servers.get("SLPIPVector.0")));
		Map<String, String> ldap = run(s, "nextState", "ShowLDAP");
		assertEquals(Arrays.asList("ldap.example.test", "389", "cn=vpn,o=corp"), Arrays.asList(ldap.get("LdapServerName"),
				ldap.get("LdapPort"), ldap.get("LdapGroupName.0")));
		// Opens the staff traffic rule, still at index 0, to check its stored fields.
		Map<String, String> staff = run(s, "nextState", "C2STRWState", "TRNextState", "modifyTRState", "CheckedIndex", "0");
		assertEquals(Arrays.asList("u1.cs.example", "172.16.0.0", "255.255.0.0", "6", "443", "2", "10", "HMAC_SHA1"), Arrays.asList(
				staff.get("UserName.0"), staff.get("IPVector.0"), staff.get("IPMask.0"), staff.get("IpProtocol"), staff.get("DestPort"),
				staff.get("Action"), staff.get("KeyTime"), staff.get("Authentication")));
		Map<String, String> auth = run(s, "nextState", "C2SARWState", "ARNextState", "modifyARState", "CheckedAuthIndex", "0");
		assertEquals(Arrays.asList("g1.cs.example", "1", "1", "2", "3"), Arrays.asList(auth.get("UserName.0"), auth.get("Certificate"),
				auth.get("TrustServerCA"), auth.get("Nmas"), auth.get("NMASGrade")));

		// rules moved keep what they hold, also a host name another tool gave the rule; the profile renamed
		String host = "cn=Server,cn=staff,cn=VPN Rules,cn=C2Sstaff,ou=cs,o=example";
		// The DNS name is added straight to the rule's Server entry in the directory, bypassing
		// the task.
		Directory.server().modify(host, new Modification(ModificationType.ADD, "inetPolicyDnsNameList", "intranet.example.test"));
		// a masked value that does not parse keeps no later value from loading (the mask pair stored as a range too)
		byte[] pair = Directory.server().getEntry(host).getAttributeValueBytes("inetPolicyMaskedIpAddressList");
		// Adds a one-byte masked value and copies the existing mask bytes into the range list.
		Directory.server().modify(host, new Modification(ModificationType.ADD, "inetPolicyMaskedIpAddressList", new byte[] { 1 }),
				new Modification(ModificationType.ADD, "inetPolicyIpAddressRangeList", pair));
		run(s, "nextState", "editState", "CheckedIndex", "0");
		// Moving index 0 down puts staff second, behind web.
		assertEquals("staff", run(s, "nextState", "C2STRWState", "TRNextState", "TRMoveDown", "CheckedIndex", "0").get("RuleDesc.1"));
		assertEquals("staffauth", run(s, "nextState", "C2SARWState", "ARNextState", "ARMoveDown", "CheckedAuthIndex", "0").get("AuthRuleDesc.1"));
		// Saving under a new name renames the profile, so the later lookups use C2Smoved.
		assertEquals("Client-to-site profile saved", run(s, "nextState", "putState", "ProfileName", "C2Smoved").get("GeneralMsg.MsgTitle"));
		run(s, "nextState", "editState", "CheckedIndex", "0");
		// After the move, index 0 holds the rule with grade 5 and index 1 holds staffauth with
		// grade 3.
		assertEquals("5", run(s, "nextState", "C2SARWState", "ARNextState", "modifyARState", "CheckedAuthIndex", "0").get("NMASGrade"));
		assertEquals("3", run(s, "nextState", "C2SARWState", "ARNextState", "modifyARState", "CheckedAuthIndex", "1").get("NMASGrade"));
		// The range copied from the mask is still loaded for the moved staff rule, after the
		// one-byte value.
		assertEquals("255.255.0.0", run(s, "nextState", "C2STRWState", "TRNextState", "modifyTRState", "CheckedIndex", "1").get("IPEnd.2"));
		// The externally added DNS name survives both the move and the rename.
		assertEquals("intranet.example.test", Directory.server().getEntry(host.replace("C2Sstaff", "C2Smoved"))
				.getAttributeValue("inetPolicyDnsNameList"));

		// a second profile may not take the first one's name; a profile no server uses is deleted
		run(s, "nextState", "AddState");
		// The second profile sorts after C2Smoved, so it is listed at index 1.
		run(s, "nextState", "confirmCreateState", "ProfileName", "C2Sother", "SubContext", "cs.example");
		run(s, "nextState", "UpdateCSListState", "SubContext", "cs.example");
		assertEquals("C2Sother", run(s, "nextState", "editState", "CheckedIndex", "1").get("name"));
		// Saving it under the first profile's name is refused with this message.
		assertEquals("A profile of that name exists already.", run(s, "nextState", "putState", "ProfileName", "C2Smoved").get("GeneralMsg.MsgTitle"));
		// Status "1" reports the deletion, and the directory entry is gone afterwards.
		assertEquals("1", run(s, "nextState", "deleteState", "CheckedIndex", "1").get("C2SRemoveStatus"));
		assertNull(Directory.server().getEntry("cn=C2Sother,ou=cs,o=example"));
	}

	private static String[] concat(String[] a, String[] b)
	{
		// Returns a followed by b in a new array, leaving both inputs unchanged.
		String[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
