/*
 * Runs the broker-creation task with different service choices and with bad inputs, and checks the
 * created directory objects through a namespace reader that other tests here also use.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.emframe.fw.ConsoleSession;

import java.util.Map;

import org.junit.Test;

public class CreateBrokerTest
{
	static final String TASK = "iPrint.CreateBroker";

	/**
	 * Reads one string attribute of a directory object by its dotted name; the tests here expect
	 * null for an attribute that is not set.
	 */
	static String read(String object, String attribute) throws Exception
	{
		return new NSObjectWrapper(new NDSNamespace("admin.example").getObjectEntry(object)).readStringAttribute(attribute);
	}

	@Test
	public void createsBrokersWithTheChosenServices() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		assertEquals("example", s.run(TASK, "nextState", "initialState").get("defaultContext"));
		Map<String, String> r = s.run(TASK, "nextState", "doCreateBroker", "CreateBrokerContext", "example",
				"CreateBrokerName", "Broker2", "EnableSrs", "on", "EnableEns", "on", "EnableRms", "on", "RmsVolume", "print1_SYS.example");
		assertEquals("The broker Broker2.example was created.", r.get("GeneralMsg.MsgBody"));
		// Across the three runs, all three services give 7, SRS with ENS gives 5 and SRS alone
		// gives 1, so RMS adds 2. That matches the Broker Services value 2 seeded elsewhere for
		// brokers that have resource management.
		assertEquals("7", read("Broker2.example", "Broker Services"));
		assertEquals("print1_SYS.example", read("Broker2.example", "Resource Volume"));
		// The created broker also gets a network address attribute.
		assertEquals("9#020C7F000001", read("Broker2.example", "Network Address"));
		s.run(TASK, "nextState", "doCreateBroker", "CreateBrokerContext", "example", "CreateBrokerName", "Broker3",
				"EnableSrs", "on", "EnableEns", "on");
		assertEquals("5", read("Broker3.example", "Broker Services"));
		// A leading backslash on the context is accepted, and the broker is created in example.
		r = s.run(TASK, "nextState", "doCreateBroker", "CreateBrokerContext", "\\example", "CreateBrokerName", "B5",
				"EnableSrs", "on");
		assertEquals("The broker B5.example was created.", r.get("GeneralMsg.MsgBody"));
		assertEquals("1", read("B5.example", "Broker Services"));
	}

	@Test
	public void refusesBadContainersTakenNamesAndMissingVolumes() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		s.run(TASK, "nextState", "initialState");
		// Every case turns RMS on and changes one input: an unknown container, a queue used as a
		// container, the taken name Broker1, and an unknown volume. Each one returns false with
		// the listed message.
		String[][] cases = { { "nowhere.example", "B9", "", "The container was not found: nowhere.example" },
				{ "Queue1.example", "B9", "", "The object is not an organization or organizational unit: Queue1.example" },
				{ "example", "Broker1", "print1_SYS.example", "An object of that name already exists." },
				{ "example", "B9", "SYS9.example", "The volume is not valid: SYS9.example" } };
		for (String[] c : cases)
		{
			Map<String, String> r = s.run(TASK, "nextState", "doCreateBroker", "CreateBrokerContext", c[0],
					"CreateBrokerName", c[1], "EnableRms", "on", "RmsVolume", c[2]);
			assertEquals("false", r.get("result"));
			assertEquals(c[3], r.get("GeneralMsg.MsgBody"));
		}
	}
}
