/* Stand-in for the print services' handle on a printer agent (outside code): the agent of that name on its print manager. */
package com.novell.service.ndps;

import javax.naming.directory.Attributes;

public class PrinterAgent
{
	private final NDPSManager manager;
	private final ObjIdent_SimpleName id;

	PrinterAgent(NDPSManager manager, String name)
	{
		this.manager = manager;
		this.id = new ObjIdent_SimpleName(name);
	}

	public void modifyAttrs(int operation, Attributes changes)
	{
		manager.modifyAttrs(Oid.NDPS_OC_PRINTER, id, operation, changes);
	}

	public Attributes getAttributeSet(Oid[] oids)
	{
		return manager.getAttributeSet(Oid.NDPS_OC_PRINTER, id, oids);
	}

	/** Makes the directory's printer object (a dotted name) the agent's object. */
	public void addPrinterObjToPA(String printerDN)
	{
		manager.link(id.getName(), printerDN);
	}

	/** Stops the agent; the stand-in drives no printer, so only the agent's presence is checked. */
	public void shutdown(int mode)
	{
		getAttributeSet(new Oid[0]);
	}

	public void startup()
	{
		getAttributeSet(new Oid[0]);
	}
}
