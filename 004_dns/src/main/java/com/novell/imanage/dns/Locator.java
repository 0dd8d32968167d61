package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.IPAddressTranslator;

import java.util.Arrays;
import java.util.Vector;

/**
 * Directory object of class DNIP:Locator. Each m-field wraps one of its attributes, and reads go
 * through the scope given at construction when one is set.
 */
class Locator extends DNSDHCPObjectBase
{
    public Locator( TaskContext taskContext, String dn, String urlToNSSrv )
    throws DNSDHCPException
    {
        super( taskContext, dn );

        mObjectClassName = new DNSDHCPAttribute( this, "Object Class",
                                                 "DNIP:Locator",
                                                 NDSSyntax.SYN_CLASS_NAME );
        mDNSServers = new DNSDHCPAttribute( this,
                                            "DNIP:DNSServers",
                                            NDSSyntax.SYN_DIST_NAME );
        mDHCPServers = new DNSDHCPAttribute( this,
                                             "DNIP:DHCPServers",
                                             NDSSyntax.SYN_DIST_NAME );
        mDNSZones = new DNSDHCPAttribute( this,
                                          "DNIP:DNSZones",
                                          NDSSyntax.SYN_DIST_NAME );
        mSubnetPoolList = new DNSDHCPAttribute( this,
                                                "DNIP:Subnet Pool List",
                                                NDSSyntax.SYN_DIST_NAME );
        mSubnetAttr = new DNSDHCPAttribute( this,
                                            "DNIP:Subnet Attr",
                                            NDSSyntax.SYN_DIST_NAME );
        mDNSKeyList = new DNSDHCPAttribute( this,
                                            "dnipDNSKeyList",
                                            NDSSyntax.SYN_DIST_NAME );
        mConfigOptions = new DHCPOptions( this,
                                          "DNIP:Config Options",
                                          NDSSyntax.SYN_OCTET_STRING );
        mExcludedMac = new MACAddresses( this,
                                         "DNIP:Excluded MAC",
                                         NDSSyntax.SYN_OCTET_STRING, OBJBASE_MACADDRESS_PARTSIZE_LOCATOR, false );
        mIncludedMac = new MACAddresses( this,
                                         "DNIP:Included MAC",
                                         NDSSyntax.SYN_OCTET_STRING, OBJBASE_MACADDRESS_PARTSIZE_LOCATOR, false );
        mCfgPreferences = new GlobalPreferences( this,
                                                 "DNIP:CfgPreferences",
                                                 NDSSyntax.SYN_OCTET_STRING );
        // signature of the object stored by the UI
        mUISignature = new DNSDHCPAttribute( this,
                                             "DNIP:UI Signature",
                                             NDSSyntax.SYN_OCTET_STRING );
        //holds the reference of DHCP Server Group DN
        mGroupReference =  new DNSDHCPAttribute( this, 
                                                 "DNIP:Group Reference",
                                                 NDSSyntax.SYN_DIST_NAME );        
        // Only the options and preferences wrappers get the task context here. initSubOptionCodes
        // runs after setTaskContext, so keep that order.
        mConfigOptions.setTaskContext( mTaskContext );
        mCfgPreferences.setTaskContext( mTaskContext );
        mCfgPreferences.initSubOptionCodes();
        // A null urlToNSSrv makes readAttributes and readAllAttributes use the unscoped superclass
        // calls.
        mStrScope = urlToNSSrv;
    }
    
    /**
     * Nothing is written for a locator here, so calling this has no effect.
     */
    public void createInDirectory()
    {
        // nothing to create in the directory
    }   
    
    /**
     * Returns the zone DNs from mDNSZones whose DNIP:Zone Type is "0", each inserted at the
     * position getIndex gives. A zone whose lookup throws SPIException is skipped and the rest are
     * still processed. An empty attribute gives an empty vector.
     */
    public Vector getForwardZones()
    {
        // Populates the zones
        Vector v = mDNSZones.getVectorValue();
        Vector expandedList = new Vector();

        int size = v.size();
        String dnsZone = null;
        ObjectEntry rootOe = null;
                
        for( int i = 0; i < size; i++ )
        {
            try
            {           
                dnsZone = ( String )v.elementAt( i );
                // The root entry is fetched again for every zone through the same broker call.
                rootOe = ( ( ObjectEntry )
                           mTaskContext.getAuthenticationBroker().
                           getAPIObject( "NDSNamespace" ) );
                           
                ObjectEntry oe = mNS.getObjectEntry( rootOe, dnsZone );
                
                String attrVal = getAttributeValue( oe, "DNIP:Zone Type" );
                if( attrVal.equals( "0" ) )  // forward zone - add to the Vector
                    expandedList.insertElementAt( dnsZone, 
                                getIndex( expandedList, dnsZone ) );
            }
            catch( SPIException ex )
            {
            }
        }
        
        return ( expandedList );
    }

    /**
     * Only these five DN-list attributes report true. Every other name, including the MAC, option
     * and preference attributes, is not scope-restricted.
     */
    protected boolean isPropertyRestrictedByScope( String attrName )
    {
        if( attrName.equals( "DNIP:DNSServers" ) ||
            attrName.equals( "DNIP:DHCPServers" ) ||
            attrName.equals( "DNIP:DNSZones" ) ||
            attrName.equals( "DNIP:Subnet Pool List" ) ||
            attrName.equals( "DNIP:Subnet Attr" ) )
        {
            return( true );
        }
        else
        {
            return( false );
        }
    }
    
    public void readAttributes()
    {
        // call the super class only if scope information is not available
        if( null == mStrScope )
            super.readAttributes();
        else
            super.readAttributes( mStrScope );
    }
    
    public void readAllAttributes()
    {
        // call the super class only if scope information is not available
        if( null == mStrScope )
            super.readAllAttributes();
        else
            super.readAllAttributes( mStrScope );
    }
    
    /*
     * returns a vector containing start address, end address , dn ( as string )
     * in order.
     * ordered in the increasing order of begin address - the begin address is
     * converted to long, and a negative value is masked to its low 32 bits
     * to bypass the sign bit.
     */
    
    public Vector getSubnetStartEndAddresses()
    throws DNSDHCPException
    {
        Vector v = new Vector();                
    
        // Mark first so the following read includes the subnet attribute, scoped when mStrScope is
        // set.
        mSubnetAttr.markAttributeToBeRead();   
        readAttributes(); 
        
        Vector vAddr = mSubnetAttr.getVectorValue();
        String dnSubnet = null;
        IPAddressTranslator addrTrans = new IPAddressTranslator();
        
        // the second vector holds the begin addresses and is used for sorting
        Vector beginDec = new Vector();
        
        for( int i = 0; i < vAddr.size(); i++ )
        {
            dnSubnet = ( String )vAddr.elementAt(i);
            // A subnet whose lookup throws SPIException is left out, and the remaining ones are
            // still listed.
            try
            {               
                ObjectEntry oe = mNS.getObjectEntry( dnSubnet );
                
                String beginAddr = getAttributeValue( oe, "DNIP:Subnet Address" );
                
                // DNIP:Subnet Address is held as a decimal string. A non-numeric value throws
                // NumberFormatException, which the SPIException handler does not catch, so it
                // leaves this method.
                long decBeginAddr = Long.parseLong( beginAddr );
                
                String subnetMask = getAttributeValue( oe, "DNIP:Subnet Mask" );
                
                String endAddr = addrTrans.getEndAddress( beginAddr, subnetMask );
                
                beginAddr = addrTrans.convertToIPFormat( beginAddr );
                    
                addrTrans.convertToIPFormat( subnetMask );
                
                if( decBeginAddr < 0 )
                        decBeginAddr = (( decBeginAddr << 32) >>> 32 );            
                
                    //decimal value valid only for IPv4
                int index = getIndex( beginDec, decBeginAddr );
                // beginDec and v stay in step: entry k of beginDec is the begin address of the
                // triple at v[3k..3k+2], so both must be inserted at the same index.
                beginDec.insertElementAt(new Long(decBeginAddr), index );
                    
                //now add start address, end address & the dn
                v.insertElementAt( beginAddr, 3*index );
                v.insertElementAt( endAddr, (3*index)+1 );
                v.insertElementAt( dnSubnet,(3*index)+2);
            }
            catch( SPIException ex )
            {
            }
        }
        // Empty when the locator lists no subnets or every lookup failed.
        return ( v );
    }
    
    /*
     * Gets all the zones from the Locator object. Fills up the vector with all
     * the zone names. If vTypeFour is not null, it will hold the zones of type 4
     * and vZones all the others.
     */
    public void getAllZones( Vector vZones, Vector vTypeFour )
    {
        // Populates the zones
        Vector v = mDNSZones.getVectorValue();
        // With vTypeFour null, type 4 zones fall into vZones. With both null nothing is collected,
        // but every zone is still looked up.
        int size = v.size();
        String dnsZone = null;
        ObjectEntry rootOe = null;
                
        for( int i = 0; i < size; i++ )
        {
            try
            {           
                dnsZone = ( String )v.elementAt(i);
                rootOe = ( ( ObjectEntry )
                           mTaskContext.getAuthenticationBroker().
                              getAPIObject( "NDSNamespace" ) );
                           
                ObjectEntry oe = mNS.getObjectEntry( rootOe, dnsZone );
                
                String attrVal = getAttributeValue( oe, "DNIP:Zone Type" );
                
                if( ( null != vTypeFour ) && attrVal.equals( "4" ) )  // type 4 zone
                    vTypeFour.insertElementAt( dnsZone, getIndex( vTypeFour,
                                                                  dnsZone ) );
                else
                {
                    // all other zones come here...
                    if( null != vZones )
                        vZones.insertElementAt( dnsZone, getIndex( vZones,
                                                                  dnsZone ) );
                }
            }
            catch( SPIException ex )
            {
            }
        }
        return;
    }
    
    /*
     * returns the sorted DNS or DHCP servers of this locator
     */
    public Object[] getServers( boolean bDNSServers )
    {
        Object[] servers = null;
        if( bDNSServers )
            servers = mDNSServers.getVectorValue().toArray();
        else
            servers = mDHCPServers.getVectorValue().toArray();
        
        // A null comparator sorts by natural order, so every element must be comparable with the
        // others or the sort throws ClassCastException. An empty list yields an empty array.
        Arrays.sort(servers, null);
        return ( servers );        
    }
    
    /*
     * returns the sorted list of key dn's
     */
    public Object[] getKeys()
    {
        Object[] keys = mDNSKeyList.getVectorValue().toArray();
        // The same natural-order rule as in getServers applies to the key DNs.
        Arrays.sort(keys, null);
        return ( keys );
    }
    
    public DNSDHCPAttribute mDNSServers;    // type = server list
    public DNSDHCPAttribute mDHCPServers;   // type = server list

    public DNSDHCPAttribute mDNSZones;      // type = zone list
    
    public DNSDHCPAttribute mSubnetPoolList;// type = subnet list
    public DNSDHCPAttribute mSubnetAttr;    // type =subnet list
    
    public DHCPOptions mConfigOptions;      // type = byte[]
    
    public MACAddresses mExcludedMac;       // type = byte[]
    
    public MACAddresses mIncludedMac;       // type = byte[]
    
    public GlobalPreferences mCfgPreferences;   // type =byte[]
    
    public DNSDHCPAttribute mUISignature;      // type = octet string
    
    public DNSDHCPAttribute mGroupReference;   // type = distinguished name     
    
    public DNSDHCPAttribute mDNSKeyList;    // type = key list
    
    
    protected String mStrScope = null; // scope information, null if not available
    
}
