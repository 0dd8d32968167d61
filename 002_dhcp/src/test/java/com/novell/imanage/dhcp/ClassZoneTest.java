/*
 * Tests DHCP classes and zones through DhcpSession. The class test lists a class, then puts allow
 * and deny statements that name it on pools over LDAP. It then deletes same-named classes in two
 * services with one request and checks that only the statements naming them are removed. The zone
 * test creates a zone with a DNS server, finds it in the modify and delete listings, and deletes
 * it.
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

public class ClassZoneTest
{
	@Test
	public void deletingAClassTakesItOffThePoolsThatAllowOrDenyIt() throws Exception
	{
		DhcpSession d = new DhcpSession();
		String service = d.service("svcC");
		d.subnet(service, "", "10.9.0.0", "255.255.255.0");
		d.run("CreateAddressPoolTask", "nextState", "doCreateAddressPool", "AddPoolName", "poolC", "SubnetName",
				"10.9.0.0.svcC.example", "StartAddress", "10.9.0.10", "EndAddress", "10.9.0.20");
		assertTrue(list(d.run("CreateClassTask", "nextState", "initialState"), "Task.CreateClass.Service.").contains(service));
		assertEquals("true", d.run("CreateClassTask", "nextState", "doCreateClass", "ServiceName", service,
				"ClassName", "gold").get("result"));
		Map<String, String> classes = d.run("ModifyClassTask", "nextState", "initialState");
		// Index of the service in the listing, used to build keys such as "Task.Service.i.Class.".
		int i = list(classes, "Task.Service.").indexOf(service);
		assertEquals(List.of("gold.svcC.example"), list(classes, "Task.Service." + i + ".Class."));

		String pool = "cn=poolC,cn=10.9.0.0,cn=svcC,o=example";
		// Writes straight to the directory: an allow and a deny naming "gold", plus an allow
		// naming "silver" that must survive the delete.
		Directory.server().modify(pool, new Modification(ModificationType.ADD, "dhcpStatements",
				"allow members of \"gold\"", "deny members of \"gold\"", "allow members of \"silver\""));
		assertEquals(List.of("gold.svcC.example"),
				list(d.run("DeleteClassTask", "nextState", "initialState"), "Task.DeleteClass.Service." + i + "."));
		// a class of the same name in another service, selected in the same listing
		d.subnet(d.service("svcC2"), "", "10.19.0.0", "255.255.255.0");
		d.run("CreateAddressPoolTask", "nextState", "doCreateAddressPool", "AddPoolName", "poolC2", "SubnetName",
				"10.19.0.0.svcC2.example", "StartAddress", "10.19.0.10", "EndAddress", "10.19.0.20");
		// A second "gold" class in svcC2, so one delete request names two classes with the same cn
		// in different services.
		d.run("CreateClassTask", "nextState", "doCreateClass", "ServiceName", "svcC2.example", "ClassName", "gold");
		String pool2 = "cn=poolC2,cn=10.19.0.0,cn=svcC2,o=example";
		Directory.server().modify(pool2, new Modification(ModificationType.ADD, "dhcpStatements", "allow members of \"gold\""));
		// The parameter chkDHCPClass is repeated once for each class to delete.
		Map<String, String> deleted = d.run("DeleteClassTask", "nextState", "doDeleteClass", "chkDHCPClass",
				"gold.svcC.example", "chkDHCPClass", "gold.svcC2.example");
		assertEquals("The selected classes were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=gold,cn=svcC,o=example"));
		assertFalse(exists("cn=gold,cn=svcC2,o=example"));
		// Only the two lines naming "gold" are removed; the silver line stays.
		assertEquals(List.of("allow members of \"silver\""), values(pool, "dhcpStatements"));
		// pool2 held only the gold line, so it is left with no dhcpStatements at all.
		assertEquals(List.of(), values(pool2, "dhcpStatements"));
	}

	@Test
	public void createsListsAndDeletesAZone() throws Exception
	{
		DhcpSession d = new DhcpSession();
		String service = d.service("svcZ");
		assertTrue(list(d.run("CreateZoneTask", "nextState", "initialState"), "Service.").contains(service));
		// DNSServerName is stored as dhcpdnszoneServer on the zone entry.
		assertEquals("true", d.run("CreateZoneTask", "nextState", "doCreateZone", "ServiceName", service, "ZoneName",
				"zone.example.test", "DNSServerName", "ns1.example.test").get("result"));
		assertEquals(List.of("ns1.example.test"), values("cn=zone.example.test,cn=svcZ,o=example", "dhcpdnszoneServer"));
		Map<String, String> zones = d.run("ModifyZoneTask", "nextState", "initialState");
		int i = list(zones, "Task.Service.").indexOf(service);
		// A zone name with dots is listed with the service's name appended.
		assertEquals(List.of("zone.example.test.svcZ.example"), list(zones, "Task.Service." + i + ".Zone."));
		assertEquals(List.of("zone.example.test.svcZ.example"),
				list(d.run("DeleteZoneTask", "nextState", "initialState"), "Task.DeleteZone.Service." + i + "."));
		// Here the delete also passes ServiceName alongside the selected zone.
		d.run("DeleteZoneTask", "nextState", "doDeleteZone", "chkDHCPZone", "zone.example.test.svcZ.example",
				"ServiceName", service);
		assertFalse(exists("cn=zone.example.test,cn=svcZ,o=example"));
	}
}
