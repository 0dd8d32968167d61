/*
 * Tests the task that opens an iFolder server's web administration. A server with a secure DNS
 * name or IP address yields its admin URL and page; a missing object, an object of another class,
 * or a server with no address is refused with a message.
 */
package com.novell.imanage.iFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.novell.emframe.fw.ConsoleSession;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class LaunchWebManagementTest
{
	private static final String TASK = "com.novell.imanage.iFolder.LaunchWebManagement";

	@BeforeClass
	public static void servers() throws Exception
	{
		new ConsoleSession();
		// Three objects, one for each case: files1 with an address, files2 without one, and
		// printer1 of another class.
		ConsoleSession.ldif("dn: cn=files1,o=example\nobjectClass: iFolderServer\ncn: files1\n"
				+ "iFolderServerSecureDNSorIP: files1.example.test\n\n"
				+ "dn: cn=files2,o=example\nobjectClass: iFolderServer\ncn: files2\n\n"
				+ "dn: cn=printer1,o=example\nobjectClass: User\ncn: printer1\n");
	}

	@Test
	public void launchesTheServersAdminUrl() throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		assertEquals("true", session.run(TASK, "nextState", "initialState").get("result"));
		// The dotted name files1.example names the object cn=files1 under o=example.
		Map<String, String> reply = session.run(TASK, "nextState", "iFolderServerLaunch", "NDSContext", "files1.example");
		assertEquals("true", reply.get("result"));
		assertEquals("https://files1.example.test/iFolderServer/Admin", reply.get("iFolderAdminURL"));
		assertEquals("iFolder/iFolderAdmin.jsp", reply.get("page"));
	}

	@Test
	public void refusesMissingWrongClassAndAddresslessObjects() throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		Map<String, String> missing = session.run(TASK, "nextState", "iFolderServerLaunch", "NDSContext", "nothere.example");
		assertEquals("false", missing.get("result"));
		assertEquals("The object nothere.example was not found.", missing.get("Message.Body"));
		Map<String, String> wrong = session.run(TASK, "nextState", "iFolderServerLaunch", "NDSContext", "printer1.example");
		assertEquals("false", wrong.get("result"));
		assertEquals("The object printer1.example is not a server of the class this task manages.", wrong.get("Message.Body"));
		Map<String, String> noAddress = session.run(TASK, "nextState", "iFolderServerLaunch", "NDSContext", "files2.example");
		assertEquals("false", noAddress.get("result"));
		assertEquals("The server files2.example has no secure DNS name or IP address.", noAddress.get("Message.Body"));
		// No URL is set when the server has no address.
		assertNull(noAddress.get("iFolderAdminURL"));
	}
}
