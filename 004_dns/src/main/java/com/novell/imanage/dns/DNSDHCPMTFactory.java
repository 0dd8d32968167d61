package com.novell.imanage.dns;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * An instance of this class is used for getting instances of concrete
 * DNS/DHCP object classes, looked up by attribute name.
 */
public class DNSDHCPMTFactory
{
    // number of args to be passed while instantiating the particular objects
    protected static final int mNoOfParameters = 3;

    // attribute name -> class name relative to com.novell.imanage.dns
    protected static final Hashtable mHT = new Hashtable();

    /**
     * Constructor for MTFactory instance
     */
    public DNSDHCPMTFactory()
    {
        // The table is static but filled here, so it is empty until the first instance is built;
        // later constructions put the same pairs again, which only overwrites them.
        mHT.put("DNIP:DNS RRset", "DNSRRSet");
        mHT.put("IPAddress", "IPAddressConfiguration");
    }

    /**
     * Gets a new instance of the DNS/DHCP component registered for the given
     * attribute name, constructed with the selected object entry, the rdn and
     * the task context.
     */
    public DNSDHCPObjectBase getMTObject(String fullyQualifiedAttrName,
            ObjectEntry oeSelected, String rdn, TaskContext context)
            throws DNSDHCPException
    {
        Class tempClazz = null;
        try
        {
            // An unknown name uses code 81, the same as a class that fails to load, so callers
            // cannot tell the two apart.
            if (mHT.containsKey(fullyQualifiedAttrName) == false)
            {
                // attribute name not found in the mHT
                throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MTFACTORY_MTCLASSNOTFOUND);
            }
            // get the fully qualified class name
            String fullyClasFN = "com.novell.imanage.dns."
                    + (String) mHT.get(fullyQualifiedAttrName);
            // load the class /package
            tempClazz = Class.forName(fullyClasFN);
            // get the constructor , gets the constructor based on the parms
            // list
            Class[] parms = new Class[mNoOfParameters];
            parms[0] = Class.forName("com.novell.application.console.snapin.ObjectEntry");
            parms[1] = Class.forName("java.lang.String");
            parms[2] = Class.forName("com.novell.emframe.dev.TaskContext");

            // getConstructor finds only a public constructor taking exactly (ObjectEntry, String,
            // TaskContext) in that order; otherwise NoSuchMethodException maps to 84.
            Constructor constructor = tempClazz.getConstructor(parms);
            // create an object of the class for the particular object
            Object[] objParms = new Object[mNoOfParameters];
            objParms[0] = oeSelected;
            objParms[1] = rdn;
            objParms[2] = context;
            // A loaded class that is not a DNSDHCPObjectBase fails here with ClassCastException,
            // which is not caught or turned into a DNSDHCPException.
            return (DNSDHCPObjectBase) constructor.newInstance(objParms);
        }
        catch (ClassNotFoundException ce)
        {
            ce.printStackTrace();
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MTFACTORY_MTCLASSNOTFOUND);
        }
        catch (InstantiationException ie)
        {
            ie.printStackTrace();
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MTFACTORY_MTCLASS_UNABLE_TO_INSTANTIATE);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MTFACTORY_MTCLASS_UNABLE_TO_ACCESS);
        }
        catch (NoSuchMethodException ne)
        {
            ne.printStackTrace();
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MTFACTORY_MTCLASS_CONSTRUCTOR_NOT_FOUND);
        }
        catch (InvocationTargetException ve)
        {
            // The constructor itself threw. Any exception from it, even a DNSDHCPException with
            // its own code, is replaced by code 84, and the cause is only printed.
            ve.printStackTrace();
            throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_MTFACTORY_MTCLASS_CONSTRUCTOR_NOT_FOUND);
        }
    }
}
