/*
 * Drives the copy-driver-profile task through its states in one console session, copying the two
 * profiles Manager1.example holds to other managers and the driver they use to a destination's
 * broker. It then reads the results back through the NDPS object factory. The seeded managers sit
 * on different brokers and carry different server versions, and the second test uses them to check
 * the task's version gate one destination at a time.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_DriverProfileId;
import com.novell.service.ndps.Oid;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class CopyPrinterDriverProfileTest
{
	static final String TASK = "iPrint.CopyDriverProfile";

	/**
	 * Builds one LDIF entry for a print manager bound to the named broker with the given server
	 * version; the trailing blank line ends the entry, so several can be joined into one ldif
	 * call.
	 */
	static String manager(String name, String broker, int version)
	{
		return "dn: cn=" + name + ",o=example\nobjectClass: NDPS Manager\ncn: " + name + "\nResource Service: cn=" + broker
				+ ",o=example\nServer Version: " + version + "\n\n";
	}

	/**
	 * Seeds Broker7 and six managers: Manager7 on Broker7 and the rest on Broker1. Manager8 has
	 * Manager7's version, while Old1, Old2, New1 and New2 differ only in their version.
	 */
	@BeforeClass
	public static void managers() throws Exception
	{
		new ConsoleSession();
		ConsoleSession.ldif("dn: cn=Broker7,o=example\nobjectClass: NDPS Broker\ncn: Broker7\nBroker Services: 2\n\n"
				+ manager("Manager7", "Broker7", 0x05460200) + manager("Manager8", "Broker1", 0x05460200)
				+ manager("Old1", "Broker1", 0x05460100) + manager("Old2", "Broker1", 0x04630000)
				+ manager("New1", "Broker1", 0x05470000) + manager("New2", "Broker1", 0x06000000));
	}

	@Test
	public void copiesTheSeededProfilesAndTheirDriverToOtherManagersAndBrokers() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		Map<String, String> r = s.run(TASK, "nextState", "initialState", "ManagerName", "Manager1.example",
				"DestManagerNames", "Manager7.example+Manager8.example");
		assertEquals("2", r.get("profileCount"));
		assertEquals("Windows XP", r.get("profiles.1.os"));
		// The selection and the profile names go in one step, with the key "profiles" repeated
		// once per chosen profile; the reply names Broker7, the broker of Manager7, as the driver
		// target.
		r = s.run(TASK, "nextState", "saveCopyData", "profilesSelected", "0,1", "profiles", "Draft", "profiles", "Duplex");
		assertEquals("Broker7.example", r.get("brokerName"));
		// Copying advances one step per call in the same session: this call, a second that returns
		// no driverName, four more, and a seventh that carries the summary.
		s.run(TASK, "nextState", "copyProfiles");
		assertEquals(null, s.run(TASK, "nextState", "copyProfiles").get("driverName"));
		for (int i = 0; i < 4; i++)
			s.run(TASK, "nextState", "copyProfiles");
		r = s.run(TASK, "nextState", "copyProfiles");
		// Manager8 uses Broker1, so only Broker7 appears in the driver part of the summary.
		assertEquals("Profiles copied to the print manager Manager7.example: Draft, Duplex<BR>Profiles copied to the print manager "
				+ "Manager8.example: Draft, Duplex<BR><BR>Drivers copied to the broker Broker7.example:  HP LaserJet 4",
				r.get("GeneralMsg.MsgBody"));
		NDPSObjectFactory f = CreatePrinterTest.factory();
		// The copied driver is found on Broker7 under type 10.
		assertEquals("10/HPLJ4/HPLJ4.INF", f.createResourceManager("Broker7.example").getPrinterDrivers(10)[0].getInfFileName());
		for (String m : new String[] { "Manager7.example", "Manager8.example" })
			assertEquals("Duplex", ((ObjIdent_DriverProfileId) f.createNDPSManager(m)
					.getMODObjects(Oid.NDPS_OC_DRIVER_PROFILE, null)[1].getId()).getProfileName());
	}

	@Test
	public void needsServerVersion5_70_02() throws Exception
	{
		// Each case runs in a fresh session and uses the manager name as the assertion message, so
		// a failing case names itself. The seeded versions of Old1 and Old2 are refused; those of
		// Manager8, New1 and New2 are accepted.
		String[][] cases = { { "Old1", "false" }, { "Old2", "false" }, { "Manager8", "true" }, { "New1", "true" }, { "New2", "true" } };
		for (String[] c : cases)
		{
			Map<String, String> r = new ConsoleSession().run(TASK, "nextState", "initialState", "ManagerName",
					"Manager1.example", "DestManagerNames", c[0] + ".example");
			assertEquals(c[0], c[1], r.get("result"));
		}
		Map<String, String> r = new ConsoleSession().run(TASK, "nextState", "initialState", "ManagerName", "Manager1.example",
				"DestManagerNames", "Old1.example");
		// For Old1 the message reports the current version as 5.70.1 against the required 5.70.02.
		assertEquals("Driver profiles need server version 5.70.02 or later.<BR>Current server version: 5.70.1<BR>"
				+ "Required server version: 5.70.02", r.get("GeneralMsg.MsgBody"));
	}
}
