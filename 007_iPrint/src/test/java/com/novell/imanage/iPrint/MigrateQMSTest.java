/*
 * Assigns NDPS printers to queue and printer objects through the QMS migration task, then checks
 * the per-object results and the NDPS Default Printer attribute written to the directory.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;

import java.util.Map;

import org.junit.Test;

public class MigrateQMSTest
{
	static final String TASK = "iPrint.MigrateQMS";

	@Test
	public void assignsPrintersToQueuesAndPrinters() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		ConsoleSession.ldif("dn: cn=MP1,o=example\nobjectClass: NDPS Printer\ncn: MP1\n\n"
				+ "dn: cn=Queue2,o=example\nobjectClass: Queue\ncn: Queue2\n\ndn: cn=QPrinter2,o=example\nobjectClass: Printer\ncn: QPrinter2\n");
		assertEquals("example", s.run(TASK, "nextState", "initialState").get("defaultContext"));
		Map<String, String> r = s.run(TASK, "nextState", "QMSObjectsSelected", "QMSObjectNames", "Queue2.example+QPrinter2.example");
		assertEquals("2", r.get("qmsListCount"));
		assertEquals("", r.get("qmsObject.0.printerDN"));
		// Field qmsObjectN pairs with the Nth listed object. Queue2 gets MP1, and QPrinter2 is
		// given Queue1, which is refused for that object alone while the step as a whole still
		// returns true.
		r = s.run(TASK, "nextState", "assignPAToQMS", "qmsObject0", "MP1.example", "qmsObject1", "Queue1.example");
		assertEquals("true", r.get("result"));
		assertEquals("MP1.example", r.get("qmsObject.0.printerDN"));
		assertEquals("The object is not a printer of a print manager.", r.get("qmsObject.1.error"));
		// Only Queue2's attribute is written; QPrinter2's stays unset.
		assertEquals("MP1.example", CreateBrokerTest.read("Queue2.example", "NDPS Default Printer"));
		assertEquals(null, CreateBrokerTest.read("QPrinter2.example", "NDPS Default Printer"));
		// A new selection reads the stored assignment back from the directory.
		r = s.run(TASK, "nextState", "QMSObjectsSelected", "QMSObjectNames", "Queue2.example");
		assertEquals("MP1.example", r.get("qmsObject.0.printerDN"));
	}

	@Test
	public void refusesOtherAndMissingObjects() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		s.run(TASK, "nextState", "initialState");
		// A manager is neither a queue nor a printer, so it is refused, and an unknown name gets a
		// separate message.
		assertEquals("Only queue and printer objects can be migrated.",
				s.run(TASK, "nextState", "QMSObjectsSelected", "QMSObjectNames", "Manager1.example").get("GeneralMsg.MsgBody"));
		assertEquals("The object does not exist.",
				s.run(TASK, "nextState", "QMSObjectsSelected", "QMSObjectNames", "Nope.example").get("GeneralMsg.MsgBody"));
	}
}
