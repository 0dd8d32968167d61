/*
 * Runs the scope settings and task launcher classes by name, each test in a new ConsoleSession so
 * it starts without a scope. The first test shows the launcher warning until a scope is set. The
 * second shows that a refused set stores nothing, while a set on dnsdhcp.example stores both
 * containers.
 */
package com.novell.imanage.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.novell.emframe.fw.ConsoleSession;

import java.util.Map;

import org.junit.Test;

public class ScopeSettingsTest
{
	private static final String SCOPE = "com.novell.imanage.dns.ScopeSettings";
	private static final String LAUNCHER = "com.novell.imanage.dns.DNSDHCPTaskLauncher";

	@Test
	public void launcherWarnsUntilAScopeIsSet() throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		// Without a scope the launcher still answers true but adds a warning title.
		Map<String, String> before = session.run(LAUNCHER, "nextState", "initialState");
		assertEquals("true", before.get("result"));
		assertEquals("No scope set", before.get("GeneralMsg.MsgTitle"));
		// An empty ScopeContainer is accepted; LocContainer alone clears the warning.
		session.run(SCOPE, "nextState", "setScopeValues", "LocContainer", "dnsdhcp.example", "ScopeContainer", "");
		Map<String, String> after = session.run(LAUNCHER, "nextState", "initialState");
		assertEquals("true", after.get("result"));
		assertNull(after.get("GeneralMsg.MsgTitle"));
	}

	@Test
	public void setsContextAndScopeOnlyWhereTheLocatorIs() throws Exception
	{
		ConsoleSession session = new ConsoleSession();
		// "example" is refused, and the next initialState shows no LocContainer stored.
		Map<String, String> noLocator = session.run(SCOPE, "nextState", "setScopeValues", "LocContainer", "example",
				"ScopeContainer", "example");
		assertEquals("false", noLocator.get("result"));
		assertEquals("Set scope failed", noLocator.get("GeneralMsg.MsgTitle"));
		assertNull(session.run(SCOPE, "nextState", "initialState").get("ScopeSettings.LocContainer"));
		// dnsdhcp.example is accepted, and initialState then shows both values as sent.
		Map<String, String> set = session.run(SCOPE, "nextState", "setScopeValues", "LocContainer", "dnsdhcp.example",
				"ScopeContainer", "example");
		assertEquals("true", set.get("result"));
		assertEquals("Set scope succeeded", set.get("GeneralMsg.MsgTitle"));
		Map<String, String> shown = session.run(SCOPE, "nextState", "initialState");
		assertEquals("dnsdhcp.example", shown.get("ScopeSettings.LocContainer"));
		assertEquals("example", shown.get("ScopeSettings.ScopeContainer"));
	}
}
