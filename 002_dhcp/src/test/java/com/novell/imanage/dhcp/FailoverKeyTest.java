/*
 * Tests failover peers and TSIG keys through DhcpSession. The peer test refuses a peer with no
 * primary port and checks the stored attributes of a valid one. It then puts a failover statement
 * on a pool over LDAP and deletes the peer. A delete against an unknown service fails, while a
 * delete against the right service removes the peer and its pool lines. The key test creates a
 * key, refuses a duplicate name, lists the key and deletes it.
 */
package com.novell.imanage.dhcp;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.Directory;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FailoverKeyTest
{
	@Test
	public void createsAFailoverPeerAndDeletingItTakesItOffThePools() throws Exception
	{
		DhcpSession d = new DhcpSession();
		String service = d.service("svcF");
		d.subnet(service, "", "10.10.0.0", "255.255.255.0");
		d.run("CreateAddressPoolTask", "nextState", "doCreateAddressPool", "AddPoolName", "poolF", "SubnetName",
				"10.10.0.0.svcF.example", "StartAddress", "10.10.0.10", "EndAddress", "10.10.0.20");
		assertTrue(list(d.run("CreateFailOverPeerTask", "nextState", "initialState"), "Service.").contains(service));
		// a peer with no primary port is refused
		assertEquals("false", d.run("CreateFailOverPeerTask", "nextState", "doCreateFailOverPeer", "ServiceName", service,
				"FailoverName", "peerE", "IP1", "10", "IP2", "10", "IP3", "0", "IP4", "1", "FailoverPrimaryPort", "",
				"IP5", "10", "IP6", "10", "IP7", "0", "IP8", "2", "FailoverSecondaryPort", "847").get("result"));
		// The refused request leaves no entry behind.
		assertFalse(exists("cn=peerE,cn=svcF,o=example"));
		assertEquals("true", d.run("CreateFailOverPeerTask", "nextState", "doCreateFailOverPeer", "ServiceName", service,
				"FailoverName", "peerF", "IP1", "10", "IP2", "10", "IP3", "0", "IP4", "1", "FailoverPrimaryPort", "647",
				"IP5", "10", "IP6", "10", "IP7", "0", "IP8", "2", "FailoverSecondaryPort", "847", "FailoverSplit", "128",
				"FailoverMaxClientLoadTime", "3600").get("result"));
		String peer = "cn=peerF,cn=svcF,o=example";
		assertEquals(List.of("10.10.0.2"), values(peer, "dhcpFailOverSecondaryServer"));
		assertEquals(List.of("847"), values(peer, "dhcpFailOverSecondaryPort"));
		// The FailoverMaxClientLoadTime field is stored under dhcpMaxClientLeadTime.
		assertEquals(List.of("3600"), values(peer, "dhcpMaxClientLeadTime"));

		Map<String, String> peers = d.run("ModifyFailOverPeerTask", "nextState", "initialState");
		int i = list(peers, "Task.Service.").indexOf(service);
		assertEquals(List.of("peerF.svcF.example"), list(peers, "Task.Service." + i + ".FailoverPeer."));
		// LDAPKey lists the peer's full DN, in the same order as FailoverPeer.
		assertEquals(List.of(peer), list(peers, "Task.Service." + i + ".LDAPKey."));

		String pool = "cn=poolF,cn=10.10.0.0,cn=svcF,o=example";
		// The pool gets a failover line for peerF plus two other statements, to see which ones the
		// peer delete removes.
		Directory.server().modify(pool, new Modification(ModificationType.ADD, "dhcpStatements",
				"failover peer \"peerF\"", "deny dynamic bootp clients", "max-lease-time 600"));
		assertEquals(List.of("peerF.svcF.example"), list(d.run("DeleteFailOverPeerTask", "nextState", "initialState"),
				"Task.DeleteFailoverPeer.Service." + i + "."));
		// the pools of a service that cannot be read are not searched, so the peer stays
		assertEquals("false", d.run("DeleteFailOverPeerTask", "nextState", "doDeleteFailoverPeer",
				"chkDHCPFailoverPeer", "peerF.svcF.example", "ServiceName", "svcNone.example").get("result"));
		// The delete that named svcNone.example returned false, and the peer is still there.
		assertTrue(exists(peer));
		Map<String, String> deleted = d.run("DeleteFailOverPeerTask", "nextState", "doDeleteFailoverPeer",
				"chkDHCPFailoverPeer", "peerF.svcF.example", "ServiceName", service);
		assertEquals("The selected failover peers were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists(peer));
		// Both the failover line and "deny dynamic bootp clients" are gone; only max-lease-time
		// 600 remains.
		assertEquals(List.of("max-lease-time 600"), values(pool, "dhcpStatements"));
	}

	@Test
	public void createsListsAndDeletesATsigKeyOverLdap() throws Exception
	{
		DhcpSession d = new DhcpSession();
		String service = d.service("svcK");
		Map<String, String> form = d.run("CreateTSIGKeyTask", "nextState", "initialState");
		assertTrue(list(form, "Service.").contains(service));
		// The secret is passed as text and stored exactly as given in dhcpKeySecret.
		Map<String, String> created = d.run("CreateTSIGKeyTask", "nextState", "doCreateTSIGKey", "ServiceName",
				service, "TSIGKeyName", "keyK", "AlgorithmName", "hmac-md5", "SecretKey", "c2VjcmV0");
		// The expected plain-text message is compared literally, {0} included.
		assertEquals("The TSIG key {0} was created in the container.", created.get("GeneralMsg.MsgBodyPlainText"));
		String key = "cn=keyK,cn=svcK,o=example";
		assertEquals(List.of("c2VjcmV0"), values(key, "dhcpKeySecret"));
		assertEquals(List.of("hmac-md5"), values(key, "dhcpKeyAlgorithm"));
		// Creating keyK a second time in the same service is refused with a name-clash message.
		assertEquals("An object of that name already exists in the container.", d.run("CreateTSIGKeyTask", "nextState",
				"doCreateTSIGKey", "ServiceName", service, "TSIGKeyName", "keyK", "AlgorithmName", "hmac-md5",
				"SecretKey", "b3RoZXI=").get("GeneralMsg.MsgBodyPlainText"));

		Map<String, String> keys = d.run("ModifyTSIGKeyTask", "nextState", "initialState");
		int i = list(keys, "Task.Service.").indexOf(service);
		assertEquals(List.of("keyK.svcK.example"), list(keys, "Task.Service." + i + ".TSIGKey."));
		assertEquals(List.of("keyK.svcK.example"),
				list(d.run("DeleteTSIGKeyTask", "nextState", "initialState"), "Task.DeleteTSIGKey.Service." + i + "."));
		// A key is selected by its dotted name, key then service.
		Map<String, String> deleted = d.run("DeleteTSIGKeyTask", "nextState", "doDeleteTSIGKey", "chkDHCPTSIGKey",
				"keyK.svcK.example");
		assertEquals("The selected TSIG keys were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists(key));
	}
}
