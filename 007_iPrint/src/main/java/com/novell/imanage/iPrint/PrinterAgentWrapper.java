/*
 * Wraps a printer's directory object and, while it is being built, opens its print manager and
 * printer agent through the signed-in user's factory. Agent attributes are read in one batch by
 * loadAttributeSet and then looked up one at a time by getAttributeValueString, which needs that
 * load to run first.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * A printer's directory object and its printer agent, found by the object's "PSM Name" and
 * "Printer Agent Name".
 */
public class PrinterAgentWrapper extends NSObjectWrapper
{
	private final NDPSManager manager;
	private final PrinterAgent agent;
	private Attributes attributeSet;

	public PrinterAgentWrapper(NSObject nso, TaskContext context) throws NDPSException
	{
		super(nso);
		String managerName = readStringAttribute("PSM Name");
		// Both directory attributes must be present; otherwise construction fails before any
		// manager or agent is created.
		if (managerName == null || getPrinterAgentName() == null)
			throw new NDPSException(getObjectDN() + " has no printer agent", -601);
		NDPSObjectFactory factory = NDPSUtil.getFactory(context);
		manager = factory.createNDPSManager(managerName);
		agent = factory.createPrinterAgent(manager, getPrinterAgentName());
	}

	public PrinterAgent getPrinterAgent()
	{
		return agent;
	}

	public NDPSManager getManager()
	{
		return manager;
	}

	public String getPrinterDN()
	{
		return getObjectDN();
	}

	public String getPrinterAgentName()
	{
		// Read again from the wrapped object's attributes on each call, not kept.
		return readStringAttribute("Printer Agent Name");
	}

	/** Reads the agent's attributes, for getAttributeValueString. */
	public void loadAttributeSet(Oid[] oids) throws NDPSException
	{
		// Replaces any earlier set; attributeSet stays null until this runs.
		attributeSet = agent.getAttributeSet(oids);
	}

	/** The loaded attribute's first value as text, or null. */
	public String getAttributeValueString(Oid oid) throws NamingException
	{
		Attribute a = attributeSet.get(oid.getString());
		// A value that is not a string becomes text through String.valueOf.
		return a == null || a.size() == 0 ? null : String.valueOf(a.get());
	}
}
