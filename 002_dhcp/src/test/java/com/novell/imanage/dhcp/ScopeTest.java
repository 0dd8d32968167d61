/*
 * Checks scope settings through a fresh ConsoleSession in each test. The launcher warns until a
 * locator context and a scope are set, and a set scope limits the service list to the scope's
 * container. Bad context or scope values are refused with result "false" and a message.
 */
package com.novell.imanage.dhcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.novell.emframe.fw.ConsoleSession;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ScopeTest
{
	private static final String LAUNCHER = "com.novell.imanage.dhcp.DHCPTaskLauncher";
	private static final String SCOPE = "com.novell.imanage.dhcp.ScopeSettings";

	@Test
	public void launcherWarnsUntilTheScopeIsSetAndTheScopeLimitsTheLists() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		// Adds the ou=scoped container through the static ldif call, so that scoped.example exists
		// as a container the scope can name.
		ConsoleSession.ldif("dn: ou=scoped,o=example\nobjectClass: Organizational Unit\nou: scoped\n");
		// Before any scope is set, the launcher's initial state carries a message title; after
		// setScopeValues it carries none.
		assertEquals("No scope set", s.run(LAUNCHER, "nextState", "initialState").get("GeneralMsg.MsgTitle"));
		Map<String, String> set = s.run(SCOPE, "nextState", "setScopeValues", "LocContainer", "example",
				"ScopeContainer", "scoped.example");
		assertEquals("The context and the scope were set.", set.get("GeneralMsg.MsgBody"));
		assertNull(s.run(LAUNCHER, "nextState", "initialState").get("GeneralMsg.MsgTitle"));
		// The initial state of the scope page shows back both values as they were set, in dotted
		// form.
		Map<String, String> shown = s.run(SCOPE, "nextState", "initialState");
		assertEquals("example", shown.get("ScopeSettings.LocContainer"));
		assertEquals("scoped.example", shown.get("ScopeSettings.ScopeContainer"));

		String task = "com.novell.imanage.dhcp.task.";
		// One service is created inside the scope container and one outside it, both with an empty
		// ServerName; only the first appears in the modify list.
		s.run(task + "CreateServiceTask", "nextState", "doCreateService", "ServiceName", "inScope", "NDSContext",
				"scoped.example", "ServerName", "");
		s.run(task + "CreateServiceTask", "nextState", "doCreateService", "ServiceName", "outOfScope", "NDSContext",
				"example", "ServerName", "");
		List<String> services = ConsoleSession.list(s.run(task + "ModifyServiceTask", "nextState", "initialState"),
				"Task.Service.");
		assertEquals(List.of("inScope.scoped.example"), services);
	}

	@Test
	public void refusesAContextWithoutLocatorAndAScopeThatIsNoContainer() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		// admin.example as the locator context with an empty scope is refused.
		Map<String, String> noLocator = s.run(SCOPE, "nextState", "setScopeValues", "LocContainer", "admin.example",
				"ScopeContainer", "");
		assertEquals("false", noLocator.get("result"));
		assertEquals("The locator context or the scope is not valid.", noLocator.get("GeneralMsg.MsgBody"));
		// A valid context with admin.example as the scope fails with its own title, not the
		// message of the case above.
		Map<String, String> noContainer = s.run(SCOPE, "nextState", "setScopeValues", "LocContainer", "example",
				"ScopeContainer", "admin.example");
		assertEquals("false", noContainer.get("result"));
		assertEquals("Setting the scope failed", noContainer.get("GeneralMsg.MsgTitle"));
	}
}
