/*
 * Edits a banner's position and lines through the custom banner task, for a manager whose broker
 * has banners. It also checks the errors for an unknown manager and for a manager without a
 * resource-managing broker.
 */
package com.novell.imanage.iPrint;

import static org.junit.Assert.assertEquals;

import com.novell.emframe.fw.ConsoleSession;
import com.novell.service.ndps.ResourceManager;

import java.util.Map;

import org.junit.Test;

public class ModifyCustomBannerTest
{
	static final String TASK = "iPrint.ModifyCustomBanner";

	@Test
	public void setsTheBannersPositionAndLines() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		// Broker4's Broker Services value 2 gives it resource management, and Manager4 points at
		// it.
		ConsoleSession.ldif("dn: cn=Broker4,o=example\nobjectClass: NDPS Broker\ncn: Broker4\nBroker Services: 2\n\n"
				+ "dn: cn=Manager4,o=example\nobjectClass: NDPS Manager\ncn: Manager4\nResource Service: cn=Broker4,o=example\n");
		ResourceManager rm = CreatePrinterTest.factory().createResourceManager("Broker4.example");
		rm.addBanner("Banner2");
		rm.addBanner("Banner1");
		Map<String, String> r = s.run(TASK, "nextState", "initialState", "ManagerName", "Manager4.example");
		// Choices come as label=value pairs joined by "+"; Banner1 is listed first although it was
		// added second.
		assertEquals("Banner1=Banner1+Banner2=Banner2", r.get("banners"));
		r = s.run(TASK, "nextState", "selectBanner", "banners", "Banner1");
		assertEquals("Top", r.get("currentPosition"));
		assertEquals("Top=0+Middle=1+Bottom=2", r.get("positionOptions"));
		assertEquals("None=0+User name=1+Job name=2+Printer name=3+Date and time=4", r.get("bannerOptions"));
		// Position 2 maps to Bottom, option 1 to User name, font 1 to Bold, and option 4 to Date
		// and time; option2Font is not sent and reads back as Normal.
		r = s.run(TASK, "nextState", "modifyBanner", "position", "2", "option1", "1", "option1Font", "1", "option2", "4");
		assertEquals("The banner Banner1 was modified.", r.get("GeneralMsg.MsgBody"));
		r = s.run(TASK, "nextState", "selectBanner", "banners", "Banner1");
		assertEquals("Bottom", r.get("currentPosition"));
		assertEquals("User name", r.get("currentBannerOption1"));
		assertEquals("Bold", r.get("currentBannerOption1Font"));
		assertEquals("Date and time", r.get("currentBannerOption2"));
		assertEquals("Normal", r.get("currentBannerOption2Font"));
		// Banner2 was never modified and has no first line set.
		assertEquals(null, s.run(TASK, "nextState", "selectBanner", "banners", "Banner2").get("currentBannerOption1"));
	}

	@Test
	public void reportsMissingManagersAndBrokersWithoutResources() throws Exception
	{
		ConsoleSession s = new ConsoleSession();
		ConsoleSession.ldif("dn: cn=Manager5,o=example\nobjectClass: NDPS Manager\ncn: Manager5\n");
		// Errors in initialState are prefixed with the manager name; Manager5 has no Resource
		// Service and gets the broker message.
		assertEquals("Print manager: Nope.example<BR>The print manager was not found: Nope.example",
				s.run(TASK, "nextState", "initialState", "ManagerName", "Nope.example").get("GeneralMsg.MsgBody"));
		assertEquals("Print manager: Manager5.example<BR>The broker runs no resource management service.",
				s.run(TASK, "nextState", "initialState", "ManagerName", "Manager5.example").get("GeneralMsg.MsgBody"));
	}
}
