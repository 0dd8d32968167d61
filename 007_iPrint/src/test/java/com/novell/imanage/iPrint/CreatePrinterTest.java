/*
 * Creates printers through the printer-creation task and its gateway configuration tasks, then
 * checks the printer agent's attributes on Manager1.example through the NDPS object factory. The
 * create helper runs the whole sequence in one session: the task's initial state, a first
 * doCreatePrinter, the chosen gateway's own states, a second doCreatePrinter that lists drivers,
 * and doSetDrivers, which finishes the printer. The factory and agent readers are reused by other
 * tests here.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.emframe.fw.ConsoleSession;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;

import java.util.Map;

import javax.naming.directory.Attributes;

import org.junit.BeforeClass;
import org.junit.Test;

public class CreatePrinterTest
{
	static final String TASK = "iPrint.CreatePrinter";

	/**
	 * Adds the organizational unit floor2, a context that holds no printer.
	 */
	@BeforeClass
	public static void servers() throws Exception
	{
		new ConsoleSession();
		ConsoleSession.ldif("dn: ou=floor2,o=example\nobjectClass: Organizational Unit\nou: floor2\n");
	}

	/**
	 * Reads from the root entry of the namespace admin.example, and each call builds a new
	 * factory.
	 */
	static NDPSObjectFactory factory()
	{
		return new NDPSObjectFactory(new NDSNamespace("admin.example").getRootEntry());
	}

	/** The printer agent's attributes: the load string, IPP settings and drivers. */
	static String agent(String name, Oid oid)
	{
		Attributes a = factory().createNDPSManager("Manager1.example").getAttributeSet(Oid.NDPS_OC_PRINTER,
				new ObjIdent_SimpleName(name), new Oid[] { oid });
		// String.valueOf turns an absent attribute into the text "null"; a present one prints as
		// its id, a colon and its values.
		return String.valueOf(a.get(oid.getString()));
	}

	/** Creates the printer through the gateway plug-in (its ConfigureGateway fields), choosing the XP driver. */
	static Map<String, String> create(ConsoleSession s, String name, String gateway, String... fields) throws Exception
	{
		Map<String, String> r = s.run(TASK, "nextState", "initialState");
		// The gateway list must offer the IPP gateway task, and LPR is the default choice.
		assertTrue(r.get("gateways"), r.get("gateways").contains("IPP gateway=iPrint.gatecfg.novellIPP"));
		assertEquals("LPR gateway", r.get("defaultGateway"));
		r = s.run(TASK, "nextState", "doCreatePrinter", "CreatePrinterContext", "example", "CreatePrinterName", name,
				"CreatePrinterManager", "Manager1.example", "selectedGatewayTaskId", gateway);
		assertEquals(r.toString(), "true", r.get("result"));
		// The gateway task runs in the same session with the creation task as its caller. Its
		// ConfigureGateway step must succeed before the second doCreatePrinter.
		s.run(gateway, "nextState", "initialState", "callerTaskId", TASK);
		// Puts nextState and ConfigureGateway ahead of the caller's field pairs; for
		// CreatePrinterURL and one URL the array holds four entries.
		String[] step = new String[fields.length + 2];
		step[0] = "nextState";
		step[1] = "ConfigureGateway";
		System.arraycopy(fields, 0, step, 2, fields.length);
		assertEquals("true", s.run(gateway, step).get("result"));
		// This second call sends only the manager and returns each OS's drivers as name=index; the
		// XP list holds one driver, at index 0.
		r = s.run(TASK, "nextState", "doCreatePrinter", "CreatePrinterManager", "Manager1.example");
		assertEquals("HP LaserJet 4=0", r.get("driversXP"));
		// Chooses index 0 for XP and -1 for the nine other OS fields; the tests check the message
		// in this call's reply.
		return s.run(TASK, "nextState", "doSetDrivers", "driverW95", "-1", "driverNT4", "-1", "driverW2000", "-1",
				"driverXP", "0", "driverLinux", "-1", "driverMac", "-1", "driverVista32", "-1", "driverVista64", "-1",
				"driverWin7_32", "-1", "driverWin7_64", "-1");
	}

	@Test
	public void createsPrintersThroughTheIppAndLprGateways() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		Map<String, String> r = create(s, "P1", "iPrint.gatecfg.novellIPP", "CreatePrinterURL", "ipp://10.0.0.5/ipp/p1");
		assertEquals("The printer P1.example was created.", r.get("GeneralMsg.MsgBody"));
		// The IPP gateway's URL ends up in the agent's load string after "NDPSGW IPP URL=".
		assertEquals("NDPS_ATT_PDS_EXEC_AND_PARAMS: NDPSGW IPP URL=ipp://10.0.0.5/ipp/p1", agent("P1", Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS));
		assertEquals("NDPS_ATT_IPP_ENABLED: 1", agent("P1", Oid.NDPS_ATT_IPP_ENABLED));
		assertEquals("NDPS_ATT_IPP_SECURITY_CONFIGED: 514, 257", agent("P1", Oid.NDPS_ATT_IPP_SECURITY_CONFIGED));
		assertEquals("NDPS_ATT_PRT_RESOURCE_PRT_ID: 10:HP LaserJet 4", agent("P1", Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID));
		// The directory object P1 records its manager in the PSM Name attribute.
		assertEquals("Manager1.example", new NSObjectWrapper(new NDSNamespace("admin.example").getObjectEntry("P1.example"))
				.readStringAttribute("PSM Name"));

		// The LPR type with an address and a queue name gives HOSTADDRESS and PRINTERNAME; the
		// unused DNS name and port are sent empty.
		create(s, "P2", "iPrint.gatecfg.novellLPR", "CreatePrinterAddress", "10.0.0.6", "CreatePrinterDNSName", "",
				"LPRPrinterName", "q1", "PortNumber", "", "GatewayType", "GatewayTypeLPR");
		assertEquals("NDPS_ATT_PDS_EXEC_AND_PARAMS: NDPSGW PORT=LPR HOSTADDRESS=10.0.0.6 PRINTERNAME=q1",
				agent("P2", Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS));
		// The port-9100 type with a DNS name and port 9101 gives PORT=RAW and
		// HOSTNAME=p3.example.test:9101, with the port joined to the host by a colon.
		create(s, "P3", "iPrint.gatecfg.novellLPR", "CreatePrinterAddress", "", "CreatePrinterDNSName", "p3.example.test",
				"LPRPrinterName", "", "PortNumber", "9101", "GatewayType", "GatewayTypePort9100");
		assertEquals("NDPS_ATT_PDS_EXEC_AND_PARAMS: NDPSGW PORT=RAW HOSTNAME=p3.example.test:9101",
				agent("P3", Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS));
	}

	@Test
	public void createsPrintersThroughThePluginModulesGateways() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		create(s, "X1", "ndps.plugins.GatewayTemplate", "CreatePrinterURL", "ipp://10.0.0.8/ipp/x1");
		assertEquals("NDPS_ATT_PDS_EXEC_AND_PARAMS: NDPSGW IPP URL=ipp://10.0.0.8/ipp/x1", agent("X1", Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS));
		create(s, "X2", "ndps.plugins.AxisGateway", "CreatePrinterURL", "ipp://10.0.0.9/ipp/x2");
		assertEquals("NDPS_ATT_PDS_EXEC_AND_PARAMS: NDPSGW IPP URL=ipp://10.0.0.9/ipp/x2", agent("X2", Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS));
		// AxisLPRGateway puts the DNS name in HOSTADDRESS, and its printer still has IPP enabled.
		create(s, "X3", "ndps.plugins.AxisLPRGateway", "CreatePrinterAddress", "", "CreatePrinterDNSName", "x3.example.test",
				"LPRPrinterName", "q3");
		assertEquals("NDPS_ATT_PDS_EXEC_AND_PARAMS: NDPSGW PORT=LPR HOSTADDRESS=x3.example.test PRINTERNAME=q3",
				agent("X3", Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS));
		assertEquals("NDPS_ATT_IPP_ENABLED: 1", agent("X3", Oid.NDPS_ATT_IPP_ENABLED));
	}

	@Test
	public void refusesTakenNamesBadContainersAndManagers() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		create(s, "P4", "iPrint.gatecfg.novellIPP", "CreatePrinterURL", "ipp://10.0.0.7/ipp/p4");
		// P4 exists as P4.example in example and not in floor2, so the first case is refused on
		// the name P4 itself. The other cases try an unknown container, a printer as container, an
		// unknown manager and a queue as manager.
		String[][] cases = { { "floor2.example", "P4", "Manager1.example", "An object of that name already exists." },
				{ "nowhere.example", "P9", "Manager1.example", "The container was not found: nowhere.example" },
				{ "P4.example", "P9", "Manager1.example", "The object is not an organization or organizational unit: P4.example" },
				{ "example", "P9", "Nope.example", "The print manager was not found: Nope.example" },
				{ "example", "P9", "Queue1.example", "The object is not a print manager: Queue1.example" } };
		for (String[] c : cases)
		{
			Map<String, String> r = s.run(TASK, "nextState", "doCreatePrinter", "CreatePrinterContext", c[0],
					"CreatePrinterName", c[1], "CreatePrinterManager", c[2], "selectedGatewayTaskId", "iPrint.gatecfg.novellIPP");
			assertEquals("false", r.get("result"));
			assertEquals(c[3], r.get("GeneralMsg.MsgBody"));
		}
		// After the refused runs, the agent P4 still exists under its own name.
		assertEquals("NDPS_ATT_PRINTER_AGENT_NAME: P4", agent("P4", Oid.NDPS_ATT_PRINTER_AGENT_NAME));
	}
}
