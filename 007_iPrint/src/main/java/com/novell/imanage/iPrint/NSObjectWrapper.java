package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A directory object's details: reads its attributes as text and writes single attributes back.
 */
public class NSObjectWrapper
{
	protected NSObject nsObject;

	public NSObjectWrapper(ObjectEntry oe) throws SPIException
	{
		this(((NDSNamespace) oe.getNamespace()).getDetails(oe));
	}

	public NSObjectWrapper(NSObject nso)
	{
		setNSObject(nso);
	}

	public void setNSObject(NSObject nso)
	{
		nsObject = nso;
	}

	public ObjectEntry getObjectEntry()
	{
		return nsObject.getObjectEntry();
	}

	protected NDSNamespace getNamespace()
	{
		return (NDSNamespace) getObjectEntry().getNamespace();
	}

	/** The dotted name of the object. */
	public String getObjectDN()
	{
		return getNamespace().getUnrootedName(getObjectEntry());
	}

	/** The attribute's first value as text, or null. */
	public String readStringAttribute(String name)
	{
		ObjectAttribute a = nsObject.getAttribute(name);
		Enumeration values = a == null ? null : a.getValueComponents();
		return values != null && values.hasMoreElements() ? values.nextElement().toString() : null;
	}

	/** Sets the attribute to the value (null or empty: no value) and writes it to the directory. */
	public void saveAttribute(String name, String value)
		throws SPIException, ComponentCreationException, NamespaceException
	{
		AttributeDefinition d = getNamespace().getAttributeDefinition(getObjectEntry(), name);
		if (d == null)
			throw NamespaceException.INVALID_ATTRIBUTE;
		ValueComponent[] values = value == null || value.length() == 0 ? new ValueComponent[0]
				: new ValueComponent[] { d.getSyntax().createValueComponent(value) };
		ObjectAttribute a = new ObjectAttribute(d, values);
		nsObject.addAttribute(a);
		Vector one = new Vector();
		one.add(a);
		update(new NSObject(getObjectEntry(), one));
	}

	/** Writes every attribute of the object that differs from the directory's. */
	public void updateNSObject() throws SPIException
	{
		update(nsObject);
	}

	private void update(NSObject object) throws SPIException
	{
		try
		{
			getNamespace().update(object);
		}
		catch (SnapinVetoException e)
		{
			throw new SPIException(e.getMessage());
		}
	}

	/** The object's network addresses, "IP: a.b.c.d" for IP ones. */
	public ArrayList getNetworkAddress()
	{
		ArrayList addresses = new ArrayList();
		ObjectAttribute a = nsObject.getAttribute("Network Address");
		for (Enumeration e = a == null ? new Vector().elements() : a.getValueComponents(); e.hasMoreElements();)
		{
			try
			{
				String s = new NetAddressFacade((ValueList) e.nextElement()).getAddressString();
				addresses.add(s.replaceFirst("^(TCP|UDP) ", "IP: "));
			}
			catch (Exception x)
			{
				// not a net address value
			}
		}
		return addresses;
	}

	/** Sets the request attribute "URL": the object's IP address with the suffix (https when secure). */
	public void setResultWithDNSOrIPAddress(HttpServletRequest req, boolean secure, String suffix) throws SPIException
	{
		ArrayList addresses = getNetworkAddress();
		for (int i = 0; i < addresses.size(); i++)
		{
			String address = (String) addresses.get(i);
			if (address.startsWith("IP: "))
			{
				req.setAttribute("URL", (secure ? "https://" : "http://") + address.substring(4) + suffix);
				return;
			}
		}
		throw new SPIException(getObjectDN() + " has no IP address");
	}
}
