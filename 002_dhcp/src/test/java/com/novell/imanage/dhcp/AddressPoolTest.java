package com.novell.imanage.dhcp;

import static com.novell.emframe.fw.ConsoleSession.exists;
import static com.novell.emframe.fw.ConsoleSession.list;
import static com.novell.emframe.fw.ConsoleSession.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AddressPoolTest
{
	@Test
	public void createsPoolsInsideTheSubnetWithoutOverlapsAndDeletesThem() throws Exception
	{
		DhcpSession d = new DhcpSession();
		String service = d.service("svcP");
		d.subnet(service, "", "10.6.0.0", "255.255.255.0");
		Map<String, String> form = d.run("CreateAddressPoolTask", "nextState", "initialState");
		// The service's position in the form's Service list; keys such as "Service.i.Subnet." are
		// built from it.
		int i = list(form, "Service.").indexOf(service);
		assertEquals(List.of("10.6.0.0.svcP.example"), list(form, "Service." + i + ".Subnet."));
		assertEquals(List.of("24"), list(form, "Service." + i + ".NetMask."));

		assertEquals("true", pool(d, "poolP1", "10.6.0.0", "10.6.0.50").get("result"));
		assertEquals(List.of("10.6.0.1 10.6.0.50"), values("cn=poolP1,cn=10.6.0.0,cn=svcP,o=example", "dhcpRange"));
		assertEquals("The address range overlaps an existing address range.",
				pool(d, "poolP2", "10.6.0.50", "10.6.0.60").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("The address range is not within the subnet.",
				pool(d, "poolP3", "10.6.0.200", "10.6.1.10").get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("true", pool(d, "poolP4", "10.6.0.51", "10.6.0.255").get("result"));
		assertEquals(List.of("10.6.0.51 10.6.0.254"), values("cn=poolP4,cn=10.6.0.0,cn=svcP,o=example", "dhcpRange"));

		Map<String, String> pools = d.run("ModifyAddressPoolTask", "nextState", "initialState");
		List<String> listed = list(pools, "Service." + i + ".Subnet.0.AddressPool.");
		assertEquals(2, listed.size());
		// Both pools are listed in creation order, each name followed by its subnet.
		assertTrue(listed.get(0).startsWith("poolP1.10") && listed.get(1).startsWith("poolP4.10"));
		assertEquals(2, list(d.run("DeleteAddressPoolTask", "nextState", "initialState"),
				"Service." + i + ".Subnet.0.AddressPool.").size());
		Map<String, String> deleted = d.run("DeleteAddressPoolTask", "nextState", "doDeleteAddressPool",
				"chkDHCPAddressPool", "poolP1.10.6.0.0.svcP.example");
		assertEquals("The selected address pools were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=poolP1,cn=10.6.0.0,cn=svcP,o=example"));
	}

	private static Map<String, String> pool(DhcpSession d, String name, String start, String end) throws Exception
	{
		return d.run("CreateAddressPoolTask", "nextState", "doCreateAddressPool", "AddPoolName", name, "SubnetName",
				"10.6.0.0.svcP.example", "StartAddress", start, "EndAddress", end);
	}
}
