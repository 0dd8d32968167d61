package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.emframe.fw.ConsoleSession;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.ResourceOSType;

import java.util.Map;

import javax.naming.directory.Attributes;

import org.junit.BeforeClass;
import org.junit.Test;

public class CreatePrinterTest
{
	static final String TASK = "iPrint.CreatePrinter";

	@BeforeClass
	public static void servers() throws Exception
	{
		new ConsoleSession();
		byte[] driver = "name=HP LaserJet 4\nmanufacturer=HP\ninf=HPLJ4/HPLJ4.INF\n".getBytes();
		factory().createResourceManager("Broker1.example").addPrinterDriver(ResourceOSType.WINDOWS_XP, driver, driver.length);
	}

	static NDPSObjectFactory factory()
	{
		return new NDPSObjectFactory(new NDSNamespace("admin.example").getRootEntry());
	}

	static Attributes agent(String name)
	{
		return factory().createNDPSManager("Manager1.example").getAttributeSet(Oid.NDPS_OC_PRINTER, new ObjIdent_SimpleName(name), null);
	}

	/** Creates the printer through the gateway plug-in with its fields; answers the last reply. */
	static Map<String, String> create(ConsoleSession s, String name, String gateway, String... fields) throws Exception
	{
		s.run(TASK, "nextState", "initialState");
		Map<String, String> r = s.run(TASK, "nextState", "doCreatePrinter", "CreatePrinterContext", "example",
				"CreatePrinterName", name, "CreatePrinterManager", "Manager1.example", "selectedGatewayTaskId", gateway);
		assertEquals(r.toString(), "true", r.get("result"));
		s.run(gateway, "nextState", "initialState", "callerTaskId", TASK);
		String[] step = new String[fields.length + 2];
		step[0] = "nextState";
		step[1] = "ConfigureGateway";
		System.arraycopy(fields, 0, step, 2, fields.length);
		r = s.run(gateway, step);
		assertEquals(r.toString(), "true", r.get("result"));
		r = s.run(TASK, "nextState", "doCreatePrinter", "CreatePrinterManager", "Manager1.example");
		assertEquals("HP LaserJet 4=0", r.get("driversXP"));
		return s.run(TASK, "nextState", "doSetDrivers", "driverW95", "-1", "driverNT4", "-1", "driverW2000", "-1",
				"driverXP", "0", "driverLinux", "-1", "driverMac", "-1", "driverVista32", "-1", "driverVista64", "-1",
				"driverWin7_32", "-1", "driverWin7_64", "-1");
	}

	@Test
	public void createsAPrinterThroughTheIppGateway() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		Map<String, String> r = create(s, "P1", "iPrint.gatecfg.novellIPP", "CreatePrinterURL", "ipp://10.0.0.5/ipp/p1");
		System.out.println(r);
		assertEquals("true", r.get("result"));
		System.out.println(agent("P1"));
	}
}
