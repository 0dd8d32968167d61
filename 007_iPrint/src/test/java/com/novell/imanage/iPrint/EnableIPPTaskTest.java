/*
 * Seeds Manager2 with three printer agents that have different IPP and security settings, and
 * Manager3 with none. It then drives the Enable IPP task to list Manager2's agents and apply new
 * IPP flags, reading the agents back through the object factory. Listing alone can change an
 * agent's settings, and the first test checks this before it applies anything.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;

import java.util.Map;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import org.junit.BeforeClass;
import org.junit.Test;

public class EnableIPPTaskTest
{
	static final String TASK = "iPrint.EnableIPP";

	@BeforeClass
	public static void agents() throws Exception
	{
		new ConsoleSession();
		ConsoleSession.ldif("dn: cn=Manager2,o=example\nobjectClass: NDPS Manager\ncn: Manager2\n"
				+ "Resource Service: cn=Broker1,o=example\n\ndn: cn=Manager3,o=example\nobjectClass: NDPS Manager\ncn: Manager3\n");
		NDPSManager m = CreatePrinterTest.factory().createNDPSManager("Manager2.example");
		// Adds agents C, A and B in that order. Each one's second value sets IPP enabled, its
		// third sets the printer security level, and every agent gets the two security values 514
		// and 257.
		String[][] agents = { { "C", "0", "0" }, { "A", "1", "0" }, { "B", "1", "3" } };
		for (String[] a : agents)
		{
			m.addPrinterAgent(a[0]);
			BasicAttributes atts = new BasicAttributes(Oid.NDPS_ATT_IPP_ENABLED.getString(), Integer.valueOf(a[1]));
			atts.put(Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL.getString(), Integer.valueOf(a[2]));
			BasicAttribute security = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString(), Integer.valueOf(514));
			security.add(Integer.valueOf(257));
			atts.put(security);
			m.modifyAttrs(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(a[0]), 2, atts);
		}
	}

	/**
	 * Reads all attributes of one agent on Manager2 and returns the requested one as text, or
	 * "null" when it is absent.
	 */
	static String agent(String name, Oid oid)
	{
		return String.valueOf(CreatePrinterTest.factory().createNDPSManager("Manager2.example")
				.getAttributeSet(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(name), null).get(oid.getString()));
	}

	@Test
	public void listsTheAgentsAndSetsTheirIppSettings() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		assertEquals("example", s.run(TASK, "nextState", "initialState").get("defaultContext"));
		s.run(TASK, "nextState", "showListPrinters", "manager", "Manager2.example");
		Map<String, String> r = s.run(TASK, "nextState", "doListPrinters");
		assertEquals("3", r.get("pas.count"));
		// The list comes back as A, B, C, not in the order the agents were added.
		assertEquals("A", r.get("pas.0.name"));
		assertEquals("checked", r.get("pas.0.enabled"));
		// A holds both security values and is listed as not secure.
		assertEquals("", r.get("pas.0.secure"));
		// a high-security agent without the secure mapping gets it while listed
		assertEquals("true", r.get("pas.1.showWarning"));
		assertEquals("NDPS_ATT_IPP_SECURITY_CONFIGED: 514", agent("B", Oid.NDPS_ATT_IPP_SECURITY_CONFIGED));
		assertEquals("", r.get("pas.2.enabled"));

		// The enabled and secure values are list indexes: 1 and 2 enable B and C, 2 marks C
		// secure, and A, left out, is disabled.
		s.run(TASK, "nextState", "showEnableIPP", "enabled", "1", "enabled", "2", "secure", "2");
		r = s.run(TASK, "nextState", "doEnableIPP");
		assertEquals("true", r.get("result"));
		// Traced through: A drops to 0 and keeps 514 and 257; B keeps the 514 it got while listed;
		// C becomes enabled and, being marked secure, holds only 514.
		assertEquals("NDPS_ATT_IPP_ENABLED: 0", agent("A", Oid.NDPS_ATT_IPP_ENABLED));
		assertEquals("NDPS_ATT_IPP_SECURITY_CONFIGED: 514, 257", agent("A", Oid.NDPS_ATT_IPP_SECURITY_CONFIGED));
		assertEquals("NDPS_ATT_IPP_SECURITY_CONFIGED: 514", agent("B", Oid.NDPS_ATT_IPP_SECURITY_CONFIGED));
		assertEquals("NDPS_ATT_IPP_ENABLED: 1", agent("C", Oid.NDPS_ATT_IPP_ENABLED));
		assertEquals("NDPS_ATT_IPP_SECURITY_CONFIGED: 514", agent("C", Oid.NDPS_ATT_IPP_SECURITY_CONFIGED));
	}

	@Test
	public void reportsMissingManagersAndManagersWithoutAgents() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		s.run(TASK, "nextState", "initialState");
		s.run(TASK, "nextState", "showListPrinters", "manager", "Nope.example");
		assertEquals("The print manager was not found: Nope.example", s.run(TASK, "nextState", "doListPrinters").get("GeneralMsg.MsgBody"));
		s.run(TASK, "nextState", "showListPrinters", "manager", "Manager3.example");
		// Manager3 exists but has no agents, which gives its own message.
		assertEquals("The print manager has no printer agents.", s.run(TASK, "nextState", "doListPrinters").get("GeneralMsg.MsgBody"));
	}
}
