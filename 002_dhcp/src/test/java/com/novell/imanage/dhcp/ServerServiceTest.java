/*
 * Runs the server and service tasks end to end: creating, listing, deleting, and loading or
 * unloading the DHCP service of a host. After each step the tests check the directory attributes
 * that link servers, services and the locator entry, and the lists the task forms show. The tasks
 * are driven by state names passed as nextState, with results and messages read from the returned
 * map.
 */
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

public class ServerServiceTest
{
	/**
	 * The locator entry whose dhcpServerDN and dhcpServiceDN lists are checked for created and
	 * deleted objects.
	 */
	private static final String LOCATOR = "cn=DHCPLocator,o=example";

	@Test
	public void createsServersAndAServiceThatReferToEachOther() throws Exception
	{
		DhcpSession d = new DhcpSession();
		assertEquals("true", d.run("CreateServerTask", "nextState", "initialState").get("result"));
		Map<String, String> created = d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvA1",
				"NDSContext", "example");
		// The plain-text message keeps its {0} placeholder unfilled.
		assertEquals("The DHCP server {0} was created in the container.", created.get("GeneralMsg.MsgBodyPlainText"));
		d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvA2", "NDSContext", "example");
		// Creating srvA1 a second time in the same container is refused with a message instead of
		// a result.
		Map<String, String> again = d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvA1",
				"NDSContext", "example");
		assertEquals("An object of that name already exists in the container.", again.get("GeneralMsg.MsgBodyPlainText"));
		assertTrue(list(d.run("CreateServiceTask", "nextState", "initialState"), "Task.Server.")
				.containsAll(List.of("srvA1.example", "srvA2.example")));

		// Creating a service with srvA1 links both ways. The server gains "ddns-update-style
		// none", the service gets an ACL entry giving DHCPGroup entry rights 7, and the locator
		// lists the service.
		assertEquals("true", d.run("CreateServiceTask", "nextState", "doCreateService", "ServiceName", "svcA",
				"NDSContext", "example", "ServerName", "srvA1.example").get("result"));
		assertEquals(List.of("cn=srvA1,o=example"), values("cn=svcA,o=example", "dhcpServerDN"));
		assertEquals(List.of("cn=svcA,o=example"), values("cn=srvA1,o=example", "dhcpServiceDN"));
		assertEquals(List.of("ddns-update-style none"), values("cn=srvA1,o=example", "dhcpStatements"));
		assertTrue(values("cn=svcA,o=example", "ACL").contains("[Entry Rights]#cn=DHCPGroup,o=example#7"));
		// srvA2 is in the locator although no service names it, so servers are listed there when
		// created.
		assertTrue(values(LOCATOR, "dhcpServerDN").contains("cn=srvA2,o=example"));
		assertTrue(values(LOCATOR, "dhcpServiceDN").contains("cn=svcA,o=example"));

		assertTrue(list(d.run("ModifyServerTask", "nextState", "initialState"), "Task.Server.").contains("srvA2.example"));
		assertTrue(list(d.run("ModifyServiceTask", "nextState", "initialState"), "Task.Service.").contains("svcA.example"));
		assertEquals("true", d.run("ModifyServiceTask", "nextState", "emptyState").get("result"));
	}

	@Test
	public void deletesAServiceAndAServerAndTheirReferences() throws Exception
	{
		DhcpSession d = new DhcpSession();
		d.run("CreateServerTask", "nextState", "doCreateServer", "ServerName", "srvB", "NDSContext", "example");
		d.run("CreateServiceTask", "nextState", "doCreateService", "ServiceName", "svcB", "NDSContext", "example",
				"ServerName", "srvB.example");
		assertTrue(list(d.run("DeleteServiceTask", "nextState", "initialState"), "Task.DeleteService.").contains("svcB.example"));
		// chkDHCPService names the service to delete by its dotted name.
		Map<String, String> deleted = d.run("DeleteServiceTask", "nextState", "doDeleteService", "chkDHCPService",
				"svcB.example");
		assertEquals("The selected DHCP services were deleted.", deleted.get("GeneralMsg.MsgBody"));
		assertFalse(exists("cn=svcB,o=example"));
		// Deleting the service also removes the back link from its server's dhcpServiceDN.
		assertFalse(values("cn=srvB,o=example", "dhcpServiceDN").contains("cn=svcB,o=example"));
		assertFalse(list(d.run("DeleteServiceTask", "nextState", "initialState"), "Task.DeleteService.").contains("svcB.example"));

		assertTrue(list(d.run("DeleteServerTask", "nextState", "initialState"), "Task.DeleteServer.").contains("srvB.example"));
		// The server can then be deleted; it leaves the directory and the locator's dhcpServerDN
		// list.
		assertEquals("true", d.run("DeleteServerTask", "nextState", "doDeleteServer", "chkDHCPServer", "srvB.example")
				.get("result"));
		assertFalse(exists("cn=srvB,o=example"));
		assertFalse(values(LOCATOR, "dhcpServerDN").contains("cn=srvB,o=example"));
	}

	@Test
	public void loadsAndUnloadsTheDhcpServiceOfAHost() throws Exception
	{
		DhcpSession d = new DhcpSession();
		String task = "LoadUnloadServerTask", host = "localhost";
		// Each status check reads what the step before left, so the order must stay: Unloaded,
		// load, Loaded, unload, Unloaded.
		assertEquals("Unloaded", d.run(task, "nextState", "doGetStatus", "ServerName", host).get("Task.Status"));
		Map<String, String> loaded = d.run(task, "nextState", "doLoad", "ServerName", host);
		assertEquals("The DHCP service was started on the server {0}", loaded.get("GeneralMsg.MsgBodyPlainText"));
		assertEquals("Loaded", d.run(task, "nextState", "doGetStatus", "ServerName", host).get("Task.Status"));
		assertEquals("true", d.run(task, "nextState", "doUnload", "ServerName", host).get("result"));
		assertEquals("Unloaded", d.run(task, "nextState", "doGetStatus", "ServerName", host).get("Task.Status"));
	}
}
