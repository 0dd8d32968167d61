package com.novell.imanage.dns;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/** Factory  design pattern implementation
 *
 * Maps an object type name to the implementing class in this package
 * and instantiates it reflectively.
 *
 * @see  DNSDHCPException
 */

public class DNSDHCPMTFactory
{
    /** Number of parameters for this class */
    protected static final int mNoOfParameters = 3 ;

    /**
     * Static, so every instance shares the same entries. Each constructor call puts the same pairs
     * again, which leaves the table unchanged. Values are simple class names in this package.
     */
    protected static final Hashtable mHT = new Hashtable();

/** Registers the supported object types. */
public DNSDHCPMTFactory()
{
	mHT.put("DNIP:DNS RRset", "DNSRRSet");
	mHT.put("IPAddress", "DHCPIPAddress");
}
	/**
	 * Constructs the object registered for the given object type.
	 * Otherwise a DNSDHCPException is thrown.
	 */
	public DNSDHCPObjectBase getMTObject(String OT, ObjectEntry oe, String className, TaskContext ctx) throws DNSDHCPException
	{
		Class  targetClass = null;
		Constructor ctor   = null;
		Object  []  args   = null;

		DNSDHCPObjectBase targetObj = null;
		try
		{

			// An unregistered type and a class that fails to load both produce code 81.
			if(!mHT.containsKey(OT))
				throw( new DNSDHCPException( 81 ) );

			// For example, "IPAddress" resolves to com.novell.imanage.dns.DHCPIPAddress.
			targetClass = Class.forName("com.novell.imanage.dns." + (String)mHT.get(OT));

			Class[] paramTypes = new Class[ mNoOfParameters ];

			paramTypes[0]      = Class.forName("com.novell.application.console.snapin.ObjectEntry");
			paramTypes[1]      = Class.forName("java.lang.String");
			paramTypes[2]      = Class.forName("com.novell.emframe.dev.TaskContext");

			// getConstructor finds only a public constructor taking exactly (ObjectEntry, String,
			// TaskContext) in this order, matching the args array below.
			ctor = targetClass.getConstructor( paramTypes );

			args = new Object [mNoOfParameters];
			args[0] = oe;
			args[1] = className;
			args[2] = ctx;

			// A target that is not a DNSDHCPObjectBase fails this cast with an unchecked
			// ClassCastException, which the catches below do not convert.
			targetObj = (DNSDHCPObjectBase)ctor.newInstance( args );
		}catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			throw( new DNSDHCPException( 81 ) );
		}catch(InstantiationException e)
		{
			e.printStackTrace();
			throw( new DNSDHCPException( 82 ) );
		}catch(IllegalAccessException e)
		{
			e.printStackTrace();
			throw( new DNSDHCPException( 83 ) );
		}catch(NoSuchMethodException e)
		{
			e.printStackTrace();
			throw( new DNSDHCPException( 84 ) );
		}catch(InvocationTargetException e)
		{
			e.printStackTrace();
			throw( new DNSDHCPException( 84 ) );
		}
		return targetObj;
	}
}
