/*
 * Creates a DNSDHCPObjectBase subclass by reflection from a short type key. The key is looked up
 * in a shared table, the mapped name gets the com.novell.imanage.dns package prefix, and that
 * class's public (ObjectEntry, String, TaskContext) constructor receives the caller's arguments.
 * Each failure becomes a DNSDHCPException code; an unknown key and an unloadable class both give
 * 81.
 */
package com.novell.imanage.dns;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/* Factory that creates the appropriate DNSDHCPObjectBase
 * instances by reflection
 */
public class DNSDHCPMTFactory {

	protected static final int mNoOfParameters = 3;

	/**
	 * Static, so all instances share it. It is empty until a constructor runs, and each later
	 * construction puts the same two entries again.
	 */
	protected static final Hashtable mHT = new Hashtable();

	public DNSDHCPMTFactory() {
		mHT.put("DNIP:DNS RRset", "DNSRRSet");
		mHT.put("IPAddress", "DHCPIPAddress");
	}

	public DNSDHCPObjectBase getMTObject(String classNameKey, ObjectEntry domain, String value, TaskContext taskContext)
			throws DNSDHCPException {
		DNSDHCPObjectBase dnsRR = null;

		Constructor constructor = null;
		Object returnedObj = null;
		Object argumentList[] = null;

		try {
			if (mHT.containsKey(classNameKey)) {
				String className = (String) mHT.get(classNameKey);
				// For example, the key IPAddress maps to DHCPIPAddress and yields
				// com.novell.imanage.dns.DHCPIPAddress.
				className = "com.novell.imanage.dns." + className;
				Class myclass = Class.forName(className);

				Class constructorParams[] = new Class[mNoOfParameters];
				constructorParams[0] = Class.forName("com.novell.application.console.snapin.ObjectEntry");
				constructorParams[1] = Class.forName("java.lang.String");
				constructorParams[2] = Class.forName("com.novell.emframe.dev.TaskContext");

				constructor = myclass.getConstructor(constructorParams);
				argumentList = new Object[mNoOfParameters];
				argumentList[0] = domain;
				argumentList[1] = value;
				argumentList[2] = taskContext;

				returnedObj = constructor.newInstance(argumentList);
				// A class that is not a DNSDHCPObjectBase fails here with a ClassCastException,
				// which no handler below catches.
				dnsRR = (DNSDHCPObjectBase) returnedObj;
			} else
				throw new DNSDHCPException(81);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			throw new DNSDHCPException(81);
		} catch (InstantiationException ex) {
			ex.printStackTrace();
			throw new DNSDHCPException(82);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
			throw new DNSDHCPException(83);
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
			throw new DNSDHCPException(84);
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
			// A constructor that throws gets the same code 84 as a missing constructor, and its
			// cause is only printed.
			throw new DNSDHCPException(84);
		}
		return dnsRR;
	}
}
