/*
 * Exercises two printer property pages and two broker property pages by action: show fills the
 * fields, cache keeps edits in the session, and commit writes them to the agent, the directory
 * object or the broker. The seed is a printer PP1, whose directory object and agent on Manager1
 * are linked, plus Broker5, which has resource management and a network address, and Broker8,
 * which has no resource management.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;

import java.util.Base64;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class PagesTest
{
	/**
	 * Driver package text with name, manufacturer and INF path lines; the upload sends it
	 * Base64-encoded, and the listed driver name comes from its name line.
	 */
	static final String PACKAGE = "name=HP LaserJet 4\nmanufacturer=HP\ninf=HPLJ4/HPLJ4.INF\n";

	@BeforeClass
	public static void printer() throws Exception
	{
		new ConsoleSession();
		ConsoleSession.ldif("dn: cn=Broker5,o=example\nobjectClass: NDPS Broker\ncn: Broker5\nBroker Services: 2\n"
				+ "Network Address: 9#020C0A000009\n\ndn: cn=Broker8,o=example\nobjectClass: NDPS Broker\ncn: Broker8\nBroker Services: 1\n");
		NDPSObjectFactory f = CreatePrinterTest.factory();
		f.createNDSObjectUtil().createPrinterObject("PP1.example");
		NDPSManager m = f.createNDPSManager("Manager1.example");
		m.addPrinterAgent("PP1");
		// Links the agent PP1 to the directory object PP1.example, the object the pages are opened
		// on.
		f.createPrinterAgent(m, "PP1").addPrinterObjToPA("PP1.example");
	}

	static String agent(Oid oid)
	{
		return String.valueOf(CreatePrinterTest.factory().createNDPSManager("Manager1.example")
				.getAttributeSet(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName("PP1"), null).get(oid.getString()));
	}

	@Test
	public void printerIdentificationShowsAndChangesTheAgentAndObject() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		String page = "iPrint.PrinterID";
		Map<String, String> r = s.run(page, "action", "show", "ObjectName", "PP1.example");
		assertEquals("PP1", r.get("name"));
		assertEquals("Manager1.example", r.get("manager"));
		assertEquals("Novell", r.get("currentPrinterControl"));
		// The agent's address is listed with a type prefix.
		assertEquals("IP: 127.0.0.1", r.get("networkAddress.0"));
		// Nothing is checked until commit, which writes the location to the agent and to the
		// directory attribute L, and the description to the agent's descriptor.
		s.run(page, "action", "cache", "ObjectName", "PP1.example", "location", "Room 2", "description", "Color",
				"selectedPrinterControl", "Novell");
		assertEquals("true", s.run(page, "action", "commit", "ObjectName", "PP1.example").get("result"));
		assertEquals("NDPS_ATT_PRINTER_LOCATIONS: Room 2", agent(Oid.NDPS_ATT_PRINTER_LOCATIONS));
		assertEquals("NDPS_ATT_DESCRIPTOR: Color", agent(Oid.NDPS_ATT_DESCRIPTOR));
		assertEquals("Room 2", CreateBrokerTest.read("PP1.example", "L"));
		// An empty location at commit removes the value from both the agent and the directory,
		// while the description, cached again, stays.
		s.run(page, "action", "cache", "ObjectName", "PP1.example", "location", "", "description", "Color",
				"selectedPrinterControl", "Novell");
		s.run(page, "action", "commit", "ObjectName", "PP1.example");
		assertEquals("null", agent(Oid.NDPS_ATT_PRINTER_LOCATIONS));
		assertEquals(null, CreateBrokerTest.read("PP1.example", "L"));
		assertEquals("Color", s.run(page, "action", "show", "ObjectName", "PP1.example").get("description"));
	}

	@Test
	public void printerDriversShowsAndSetsTheDriverAndProfile() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		String page = "iPrint.PrinterDrivers";
		// Before any choice the selected driver is -1; drivers and profiles are listed as
		// name=index.
		Map<String, String> r = s.run(page, "action", "show", "ObjectName", "PP1.example");
		assertEquals("HP LaserJet 4=0", r.get("drivers"));
		assertEquals("Draft=0+Duplex=1", r.get("profiles"));
		assertEquals("-1", r.get("selectedDriver"));
		// Picks OS type 3, driver index 0 and profile index 1 (Duplex); the committed agent
		// attribute stores the driver under 10 together with its name.
		s.run(page, "action", "cache", "ObjectName", "PP1.example", "ostype", "3", "driver", "0", "profile", "1");
		s.run(page, "action", "commit", "ObjectName", "PP1.example");
		assertEquals("NDPS_ATT_PRT_RESOURCE_PRT_ID: 10:HP LaserJet 4", agent(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID));
		r = s.run(page, "action", "show", "ObjectName", "PP1.example");
		assertEquals("HP LaserJet 4", r.get("currentDriver"));
		assertEquals("Duplex", r.get("currentProfile"));
		assertEquals("1", r.get("selectedProfile"));
	}

	@Test
	public void brokerDriversAreUploadedAndDeleted() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		String page = "iPrint.ResourceDrivers";
		// The key "3" holds the label of OS type 3.
		assertEquals("Windows XP", s.run(page, "action", "show", "ObjectName", "Broker5.example").get("3"));
		// Broker5 starts without drivers, and caching an empty add list leaves it that way.
		s.run(page, "action", "cache", "ObjectName", "Broker5.example", "osType", "3", "addDrivers", "");
		assertEquals("", s.run(page, "action", "show", "ObjectName", "Broker5.example").get("drivers"));
		// The upload is the id HPLJ4 plus the Base64 package; after commit the driver is listed as
		// package name=id.
		s.run(page, "action", "cache", "ObjectName", "Broker5.example", "osType", "3", "addDrivers", "HPLJ4",
				"driverData", Base64.getEncoder().encodeToString(PACKAGE.getBytes()));
		s.run(page, "action", "commit", "ObjectName", "Broker5.example");
		Map<String, String> r = s.run(page, "action", "show", "ObjectName", "Broker5.example");
		assertEquals("HP LaserJet 4=HPLJ4", r.get("drivers"));
		// The network address seeded on Broker5 is shown as 10.0.0.9.
		assertEquals("10.0.0.9", r.get("networkAddress"));
		// Deletion goes by id through deleteDrivers, with an empty add list.
		s.run(page, "action", "cache", "ObjectName", "Broker5.example", "osType", "3", "addDrivers", "", "deleteDrivers", "HPLJ4");
		s.run(page, "action", "commit", "ObjectName", "Broker5.example");
		assertEquals("", s.run(page, "action", "show", "ObjectName", "Broker5.example").get("drivers"));
	}

	@Test
	public void brokerBannersAreAddedAndDeleted() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		String page = "iPrint.ResourceBanners";
		assertEquals("", s.run(page, "action", "show", "ObjectName", "Broker5.example").get("banners"));
		// Banners are added as a "+"-joined list and shown in the order given.
		s.run(page, "action", "cache", "ObjectName", "Broker5.example", "addBanners", "Banner9+Banner8", "deleteBanners", "");
		s.run(page, "action", "commit", "ObjectName", "Broker5.example");
		assertEquals("Banner9=Banner9+Banner8=Banner8", s.run(page, "action", "show", "ObjectName", "Broker5.example").get("banners"));
		// Adding a banner that already exists fails at commit, and the message on PageException
		// carries the object name as a prefix.
		s.run(page, "action", "cache", "ObjectName", "Broker5.example", "addBanners", "Banner9", "deleteBanners", "");
		Map<String, String> r = s.run(page, "action", "commit", "ObjectName", "Broker5.example");
		assertEquals("Broker5.example: An object of that name already exists.", r.get("PageException.Message"));
		s.run(page, "action", "cache", "ObjectName", "Broker5.example", "addBanners", "", "deleteBanners", "Banner9");
		s.run(page, "action", "commit", "ObjectName", "Broker5.example");
		assertEquals("Banner8=Banner8", s.run(page, "action", "show", "ObjectName", "Broker5.example").get("banners"));
		// Broker8's Broker Services value 1 gives it no resource management, so show itself fails.
		r = s.run(page, "action", "show", "ObjectName", "Broker8.example");
		assertEquals("Broker8.example: The broker runs no resource management service.", r.get("PageException.Message"));
	}
}
