package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Hashtable;

/*
 *
 * class for getting an appropriate derived object for the type requested
 *
 */
class RRFactory {

    /**
     * Shared by every factory instance and filled only by the constructor, so getRRObject finds
     * nothing until an RRFactory has been built; each later construction puts the same pairs
     * again.
     */
    protected static final Hashtable mHT = new Hashtable();
    RRFactory()
    {

        // Keys are DNS RR type codes; values are simple class names in this package, resolved by
        // getRRObject.
        mHT.put( new Integer(1), "RRA");

        mHT.put( new Integer(2), "RRNS");

        mHT.put( new Integer(5), "RRCName");

        mHT.put( new Integer(6), "RRSOA");

        mHT.put( new Integer(7), "RRMB");

        mHT.put( new Integer(8), "RRMG");

        mHT.put( new Integer(9), "RRMR");

        mHT.put( new Integer(11), "RRWKS");

        mHT.put( new Integer(12), "RRPTR");

        mHT.put( new Integer(13), "RRHINFO");

        mHT.put( new Integer(14), "RRMINFO");

        mHT.put( new Integer(15), "RRMX");

        mHT.put( new Integer(16), "RRTXT");

        mHT.put( new Integer(17), "RRRP" );

        mHT.put( new Integer(18), "RRAFSDB");

        mHT.put( new Integer(19), "RRX25");

        mHT.put( new Integer(20), "RRISDN");

        mHT.put( new Integer(21), "RRRT");

        mHT.put( new Integer(26), "RRPX");

        mHT.put( new Integer(28), "RRAAAA");

        mHT.put( new Integer(29), "RRLOC");

        mHT.put( new Integer(33), "RRSRV");

        mHT.put( new Integer(38), "RRA6" );

        mHT.put( new Integer(39), "RRDName" );

    }

    /**
     *
     * <i>A method to get an appropriate derived object for the type requested.</i>
     *
     * @param  aType Type of RR requested
     * @return RRBase class type which might refer to an RR containing appropriate derivation for the type
     * specifed
     */
    RRBase getRRObject(int aType) throws DNSDHCPException
    {
        // A new instance is made on each call. The class needs a no-argument constructor reachable
        // from this package, otherwise code 19 or 20 is raised.
        try
        {
             RRBase rrObject = null;
             Class rrClass = null;
             String className = null;
             Integer key = new Integer(aType);
             if( mHT.containsKey(key) )
             {
                 className = "com.novell.imanage.dns." + (String)mHT.get(key) ;
                 rrClass = Class.forName( className );

                 rrObject = (RRBase)rrClass.newInstance();

                 return rrObject;
             }
             else
             {
                 // the rr type is invalid
                 throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_RRFACTORY_RRCLASSNOTFOUND);
             }

        }
        catch( ClassNotFoundException cnfe)
        {
            // the class is invalid
                cnfe.printStackTrace();
                // A listed name with no matching class gives the same code 18 as an unlisted type.
                throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_RRFACTORY_RRCLASSNOTFOUND);
        }
        catch( InstantiationException ia )
        {
            // the class cannot be instantiated, e.g. it is an abstract class
                ia.printStackTrace();
                throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_RRFACTORY_RRCLASS_UNABLE_TO_INSTANTIATE);
        }
        catch( IllegalAccessException iae)
        {
            // there is illegal access to the class
                iae.printStackTrace();
                throw new DNSDHCPException (DNSDHCPException.DNSDHCP_EC_RRFACTORY_RRCLASS_UNABLE_TO_ACCESS);
        }

    }
}
