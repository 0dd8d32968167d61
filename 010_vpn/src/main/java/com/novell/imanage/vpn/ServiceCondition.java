/*
 * Holds one VPN rule's service condition in memory: the any-service flag, protocol suite, IP
 * protocol and source and destination ports. It also moves that condition to and from an NDS
 * directory object. An instance is built empty, loaded from a directory entry, or copied from
 * another instance. Edits go through setters that raise the public changed flag only when a value
 * really differs. putNDS writes the values onto an existing object after making sure it carries
 * the service-condition auxiliary class. createElement and createServiceProfile create new child
 * objects that hold only naming and grouping attributes, not the condition values.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Vector;

public class ServiceCondition
{
/**
 * Attribute names used by the loading constructor when reading and by putNDS when writing.
 */
private static final String VPN_ANYSERVICE_ATTR = "inetPolicyAnyService";
private static final String VPN_CLIENTPORT_ATTR = "inetPolicyClientOrSourcePort";
private static final String VPN_SERVERPORT_ATTR = "inetPolicyServerOrDestPort";
private static final String VPN_EXAMNMETHD_ATTR = "inetPolicyExaminationMethod";
private static final String VPN_IPPROTOCOL_ATTR = "inetPolicyIpProtocol";
private static final String VPN_PROTOCOLSUITE_ATTR = "inetPolicyProtocolSuite";
private static final String VPN_DESCPN_ATTR = "policyConditionName";
private static final String SERVICE_PROFILE_CONTEXT = ".Service Profiles.Profiles.VPNS2S.novell";
private static final String SERVICE_CONDITION_CLASS = "inetPolicyServiceCondition";

    //ProtocolSuite options
private static final int SC_VALUE_ANY_IP        = 0;
private static final int SC_VALUE_IP            = 1;
private static final int SC_VALUE_IPX           = 2;
    
    //IpProtocol options
private static final int SC_VALUE_ALL_IP        = 0;
/**
 * 6 and 17 are the standard IP protocol numbers for TCP and UDP. Only 6 makes the loading
 * constructor read the stored port attributes.
 */
private static final int SC_VALUE_TCP           = 6;
private static final int SC_VALUE_ICMP          = -1;
private static final int SC_VALUE_UDP           = 17;

    //Port options
private static final int SC_VALUE_ANY_PORT      = -1;
private static final int SC_VALUE_ANY_DYN_PORT  = -2;

    //Exam options
private static final int SC_VALUE_EXAM_GENERIC  = 0;
private static final int SC_VALUE_EXAM_BI_DIR   = 1;
private static final int SC_VALUE_EXAM_UNI_DIR  = 2;
private static final int SC_VALUE_EXAM_FTP_PORT = 100;
private static final int SC_VALUE_EXAM_FTP_PASV = 101;
private static final int SC_VALUE_EXAM_PORT_PASV  = 102;

    private static final String DEFAULT_DESCR_SERVICE = new String("Any Port");        
    private static boolean  m_bVpn      = false;
    public  String          m_sDescpn   = new String("Service");
    private boolean         m_bAnyProtocol;
    private int             m_nProtocolSuite;
    private int             m_nProtocol;
    /**
     * Ports start at any-port, so an object whose port attributes are missing or unread still ends
     * up with -1 ports.
     */
    private int             m_nSource   = SC_VALUE_ANY_PORT; // ANY port
    private int             m_nDest     = SC_VALUE_ANY_PORT; // ANY port
    private int             m_nExam;
    /**
     * Set to true by serviceDesc and the set methods only when the new value differs. No code here
     * clears it, and setDefaultValues and its helpers change fields without touching it.
     */
    public  boolean                 changed             = false;

    /**
     * Suite and protocol keep their int default of 0 and both ports stay at -1, so a fresh
     * condition reads as any port.
     */
    public ServiceCondition(String sDescpn, boolean bAnyProtocol)
    {
        m_sDescpn = new String(sDescpn);
        m_bAnyProtocol = bAnyProtocol;
        m_nExam  = SC_VALUE_EXAM_GENERIC;
    }

    /**
     * Loads the condition from the directory object behind oEntry. Each field changes only when
     * its read succeeds, and the stored protocol is honoured only for suite 1 while stored ports
     * are honoured only for TCP. For example, suite 1 with protocol 17 keeps 17 but forces both
     * ports to -1.
     */
    public ServiceCondition(ObjectEntry oEntry)
    {
       try
       {
    NDSNamespace ns = (NDSNamespace)oEntry.getNamespace();
           NSObject oObject = ns.getDetails(oEntry);
           // Out-parameter arrays: each BMNDSUtil getter reports success as its return value and
           // leaves the read value in index 0.
           int [] iValue = new int[2];
           boolean [] bValue = { true };
           String [] sValue = new String[2];
           // check for description
           if( BMNDSUtil.getNDSStringData( oObject, VPN_DESCPN_ATTR, sValue) )
           m_sDescpn = new String(sValue[0]);   
           if( BMNDSUtil.getNDSBooleanData(ns, oObject, VPN_ANYSERVICE_ATTR, iValue, bValue) )
           m_bAnyProtocol = bValue[0];
           if( BMNDSUtil.getNDSIntData( oObject, VPN_PROTOCOLSUITE_ATTR, 0, iValue) )
           m_nProtocolSuite = iValue[0];
           // The protocol and port reads depend on m_nProtocolSuite, so the suite must be read
           // before this branch.
           if( m_nProtocolSuite == SC_VALUE_IP )
        {
               if( BMNDSUtil.getNDSIntData( oObject, VPN_IPPROTOCOL_ATTR, 0, iValue) )
               m_nProtocol = iValue[0];
               if( m_nProtocol == SC_VALUE_TCP )
               {
                   if( BMNDSUtil.getNDSIntData( oObject, VPN_CLIENTPORT_ATTR, SC_VALUE_ANY_PORT, iValue) )
                   m_nSource = iValue[0];
                   if( BMNDSUtil.getNDSIntData( oObject, VPN_SERVERPORT_ATTR, SC_VALUE_ANY_PORT, iValue) )
                   m_nDest = iValue[0];
               }
               else
               {
                   m_nSource = m_nDest = SC_VALUE_ANY_PORT;
               }
        }
        else
        {
               // Any suite other than 1 discards any stored protocol and ports, setting protocol 0
               // and both ports to -1.
               m_nProtocol = SC_VALUE_ANY_IP;
               m_nSource = m_nDest = SC_VALUE_ANY_PORT;
        }
    }
    catch (Exception ex)
    {
           // A failure part way is only logged. The object keeps whatever fields were read before
           // the exception, plus defaults for the rest.
           VpnConfigUtil.log("Error:VpnConfig - ServiceCondition:ServiceCondition method", ex);
    }
    }

    /**
     * Copies the description, any-service flag, suite, protocol and both ports through the
     * getters. The copy starts with changed false whatever the source's flag.
     */
    public ServiceCondition(ServiceCondition sCondition)
    {
        m_sDescpn  = new String(sCondition.m_sDescpn);
        m_bAnyProtocol = sCondition.getServiceProtocol();
        m_nProtocolSuite = sCondition.getProtocolSuite();
        m_nProtocol = sCondition.getIPProtocol();
        m_nSource = sCondition.getSource();
        m_nDest   = sCondition.getDestn();
    }

    /**
     * Updates the description and any-service flag and marks changed if either differs. A null
     * sDescpn throws NullPointerException from equals before anything is changed.
     */
    public void serviceDesc(String sDescpn, boolean bAnyProtocol)
    {
        if( !sDescpn.equals(m_sDescpn) )
        {
            m_sDescpn = new String(sDescpn);
            changed = true;
        }
        if( m_bAnyProtocol != bAnyProtocol )
        {
           m_bAnyProtocol = bAnyProtocol;
           changed = true;
        }
    }

    /**
     * This and the three setters below compare first, so setting an equal value leaves changed
     * untouched.
     */
    public void setProtocolSuite(int nProtocolSuite)
    {
        if( m_nProtocolSuite != nProtocolSuite )
        {
           m_nProtocolSuite = nProtocolSuite;
           changed = true;
        }
    }

    public void setIPProtocol(int nProtocol)
    {
        if( m_nProtocol != nProtocol )
        {
           m_nProtocol = nProtocol;
           changed = true;
        }
    }

    public void setSource(int nSource)
    {
        if( m_nSource != nSource )
        {
           m_nSource = nSource;
           changed = true;
        }
    }

    public void setDestn(int nDest)
    {
        if( m_nDest != nDest )
        {
           m_nDest = nDest;
           changed = true;
        }
    }


    public String getDesc()
    {
        return m_sDescpn;
    }
    
    /**
     * Creates a vpnRuleConditionAssociation child named sObjName under oParent. Its CN and
     * policyConditionName are both set to sObjName, its group number to 0 and its negated flag to
     * false. The namespace taken from oParent is used throughout.
     */
    public void createElement( ObjectEntry oParent, NDSNamespace ns, String sObjName)
    {
        NDSNamespace snLocal = (NDSNamespace)oParent.getNamespace();
	try
	{
            ObjectEntry childEntry = snLocal.createObjectEntry(oParent, 
                                                               sObjName, 
    					       "vpnRuleConditionAssociation");
    	    
            AttributeDefinition cnDef = snLocal.getAttributeDefinition(oParent, "CN");
            AttributeDefinition attrDef = snLocal.getAttributeDefinition(oParent, 
                                                                        "policyConditionName");
    	   
            AttributeDefinition groupNumDef = snLocal.getAttributeDefinition(oParent, "policyConditionGroupNumber");
            AttributeDefinition negDef = snLocal.getAttributeDefinition(oParent, "policyConditionNegated");
    	    
    	    
            NDSSyntax dnSyntax = (NDSSyntax)cnDef.getSyntax();
            NDSSyntax attrSyntax = (NDSSyntax)attrDef.getSyntax();
            NDSSyntax groupSyntax = (NDSSyntax)groupNumDef.getSyntax();
            NDSSyntax negSyntax = (NDSSyntax)negDef.getSyntax();
    
    	    ValueComponent[] vDN = { dnSyntax.createValueComponent(sObjName) };
            ValueComponent[] allAttr = { attrSyntax.createValueComponent(sObjName) };
            ValueComponent[] vGroup = { groupSyntax.createValueComponent(new Integer(0)) };
            ValueComponent[] vNegDef = { negSyntax.createValueComponent(new Boolean(false)) };
    	
            ObjectAttribute oaDN = new ObjectAttribute( cnDef, vDN );
            ObjectAttribute policyName = new ObjectAttribute(attrDef, allAttr);    
            ObjectAttribute oGroup = new ObjectAttribute(groupNumDef, vGroup);
            ObjectAttribute oNegDef = new ObjectAttribute(negDef, vNegDef);
    	
            Vector vAttributes = new Vector();
            vAttributes.addElement(oaDN);
            vAttributes.addElement(policyName);
            vAttributes.addElement(oGroup);
            vAttributes.addElement(oNegDef);

            // The object is built from the four attributes and stored by create before
            // addAuxiliary runs, so the auxiliary class is added to an object that already exists.
            NSObject nsNewObject = snLocal.createNSObject(childEntry, vAttributes);
    	
            snLocal.create(nsNewObject);
            BMNDSUtil.addAuxiliary(snLocal, 
                                   nsNewObject, 
     				   SERVICE_CONDITION_CLASS );
	}
	catch (Exception ex)
    	{
            // Any failure is only logged. If create succeeded and addAuxiliary failed, the stored
            // child remains without the auxiliary class.
            VpnConfigUtil.log("Error:VpnConfig - ServiceCondition:createElement method", ex);
        }
    }

    /**
     * Static variant that creates a bmPolicyConditionInstance child carrying only CN and
     * policyConditionName, both set to sObjName. The service-condition auxiliary class is then
     * added to it.
     */
    public static void createServiceProfile( ObjectEntry oParent, NDSNamespace ns, String sObjName)
    {
        NDSNamespace snLocal = (NDSNamespace)oParent.getNamespace();
	try
	{
            ObjectEntry childEntry = snLocal.createObjectEntry(oParent, 
                                                               sObjName, 
    					       "bmPolicyConditionInstance");
    	    
            AttributeDefinition cnDef = snLocal.getAttributeDefinition(oParent, "CN");
            AttributeDefinition attrDef = snLocal.getAttributeDefinition(oParent, 
                                                                        "policyConditionName");
    	    
            NDSSyntax dnSyntax = (NDSSyntax)cnDef.getSyntax();
            NDSSyntax attrSyntax = (NDSSyntax)attrDef.getSyntax();
    
    	    ValueComponent[] vDN = { dnSyntax.createValueComponent(sObjName) };
            ValueComponent[] allAttr = { attrSyntax.createValueComponent(sObjName) };
    	
            ObjectAttribute oaDN = new ObjectAttribute( cnDef, vDN );
            ObjectAttribute policyName = new ObjectAttribute(attrDef, allAttr);    
    	
            Vector vAttributes = new Vector();
            vAttributes.addElement(oaDN);
            vAttributes.addElement(policyName);

	    NSObject nsNewObject = snLocal.createNSObject(childEntry, vAttributes);
	       snLocal.create(nsNewObject);
            BMNDSUtil.addAuxiliary(snLocal, 
                                   nsNewObject, 
     				   SERVICE_CONDITION_CLASS );
	}
	catch (Exception ex)
    	{
            VpnConfigUtil.log("Error:VpnConfig - ServiceCondition:CreateServiceProfile method", ex);
        }
    }
    /**
     * Builds the display label. The any-service flag wins over the suite; otherwise suite 1 gives
     * "IP", suite 2 gives "IPX" and anything else gives the localized "Other" string. The initial
     * "-" is replaced on every path.
     */
    public String getService()
    {
        String sServiceName= new String("-");
        if( m_bAnyProtocol )
        {
           sServiceName = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.AnyProto", VpnConfigUtil.getTaskContext() ));
        }
        else
        {
           switch( m_nProtocolSuite )
           {
              case SC_VALUE_IP:
                sServiceName = new String("IP");
                break;
              case SC_VALUE_IPX:
                sServiceName = new String("IPX");
                break;
              default:
                sServiceName = new String(eMFrameUtils.getLocalizedString("VpnResources", "String.Other", VpnConfigUtil.getTaskContext() ));
           }
        }

        return sServiceName;
    }

    public int getProtocolSuite()
    {
        return m_nProtocolSuite;
    }

    public int getIPProtocol()
    {
        return m_nProtocol;
    }

    public int getSource()
    {
        return m_nSource;
    }

    public int getDestn()
    {
        return m_nDest;
    }

    public boolean getServiceProtocol()
    {
        return m_bAnyProtocol;
    }

    /**
     * Same steps as the three-argument createElement with the object name fixed to "Service";
     * SiteRuleClass calls the three-argument form with that same name.
     */
    public void createElement( ObjectEntry oParent, NDSNamespace ns)
    {
        NDSNamespace snLocal = (NDSNamespace)oParent.getNamespace();
	try
	{
            ObjectEntry childEntry = snLocal.createObjectEntry(oParent, 
                                                               "Service", 
    					       "vpnRuleConditionAssociation");
    	    
            AttributeDefinition cnDef = snLocal.getAttributeDefinition(oParent, "CN");
            AttributeDefinition attrDef = snLocal.getAttributeDefinition(oParent, 
                                                                        "policyConditionName");
    	   
            AttributeDefinition groupNumDef = snLocal.getAttributeDefinition(oParent, "policyConditionGroupNumber");
            AttributeDefinition negDef = snLocal.getAttributeDefinition(oParent, "policyConditionNegated");
    	    
    	    
            NDSSyntax dnSyntax = (NDSSyntax)cnDef.getSyntax();
            NDSSyntax attrSyntax = (NDSSyntax)attrDef.getSyntax();
            NDSSyntax groupSyntax = (NDSSyntax)groupNumDef.getSyntax();
            NDSSyntax negSyntax = (NDSSyntax)negDef.getSyntax();
    
    	    ValueComponent[] vDN = { dnSyntax.createValueComponent("Service") };
            ValueComponent[] allAttr = { attrSyntax.createValueComponent("Service") };
            ValueComponent[] vGroup = { groupSyntax.createValueComponent(new Integer(0)) };
            ValueComponent[] vNegDef = { negSyntax.createValueComponent(new Boolean(false)) };
    	
            ObjectAttribute oaDN = new ObjectAttribute( cnDef, vDN );
            ObjectAttribute policyName = new ObjectAttribute(attrDef, allAttr);    
            ObjectAttribute oGroup = new ObjectAttribute(groupNumDef, vGroup);
            ObjectAttribute oNegDef = new ObjectAttribute(negDef, vNegDef);
    	
            Vector vAttributes = new Vector();
            vAttributes.addElement(oaDN);
            vAttributes.addElement(policyName);
            vAttributes.addElement(oGroup);
            vAttributes.addElement(oNegDef);

            NSObject nsNewObject = snLocal.createNSObject(childEntry, vAttributes);
    	
            snLocal.create(nsNewObject);
            BMNDSUtil.addAuxiliary(snLocal, 
                                   nsNewObject, 
     				   SERVICE_CONDITION_CLASS );
	}
	catch (Exception ex)
    	{
            VpnConfigUtil.log("Error:VpnConfig - ServiceCondition:createElement method", ex);
        }
    }

    /**
     * Writes the in-memory condition onto the object behind oParent and returns that object. The
     * writes run in a fixed order, and each failed write calls BMNDSUtil.putNdsException with the
     * attribute's name.
     */
    public NSObject putNDS(ObjectEntry oParent, NDSNamespace ns) throws Exception
    {
        NSObject nsLocalObject = ns.getDetails(oParent);
        // The auxiliary class is added only when missing, so repeated saves do not add it twice.
        // It is in place before any attribute write below.
        if( !BMNDSUtil.isAuxiliaryExist(nsLocalObject, SERVICE_CONDITION_CLASS))
            BMNDSUtil.addAuxiliary(ns, nsLocalObject, SERVICE_CONDITION_CLASS);
        if( true != BMNDSUtil.putNDSBooleanData(ns, nsLocalObject, VPN_ANYSERVICE_ATTR, 
                                                      m_bAnyProtocol, false))
        { BMNDSUtil.putNdsException(VPN_ANYSERVICE_ATTR); }
        // The description is written to "caption", whereas the loading constructor reads it from
        // policyConditionName.
        if( true != BMNDSUtil.putNDSStringData(ns, nsLocalObject, "caption", 
                                                   m_sDescpn, false))
        { BMNDSUtil.putNdsException("caption"); }
        if( true != BMNDSUtil.putNDSIntData(ns, nsLocalObject, VPN_PROTOCOLSUITE_ATTR, 
                                                    m_nProtocolSuite, false))
        { BMNDSUtil.putNdsException(VPN_PROTOCOLSUITE_ATTR); }
        if( true != BMNDSUtil.putNDSIntData(ns, nsLocalObject, VPN_IPPROTOCOL_ATTR, 
                                                  m_nProtocol, false))
        { BMNDSUtil.putNdsException(VPN_IPPROTOCOL_ATTR); }
        if( true != BMNDSUtil.putNDSIntData(ns, nsLocalObject, VPN_CLIENTPORT_ATTR, 
                                                  m_nSource, false))
        { BMNDSUtil.putNdsException(VPN_CLIENTPORT_ATTR); }
        if( true != BMNDSUtil.putNDSIntData(ns, nsLocalObject, VPN_SERVERPORT_ATTR, 
                                                  m_nDest, false))
        { BMNDSUtil.putNdsException(VPN_SERVERPORT_ATTR); }

        return nsLocalObject;
    }

    /**
     * Adds the service-condition auxiliary class to the object whose DN is sTopology followed by
     * SERVICE_PROFILE_CONTEXT. A lookup or update failure is only logged.
     */
    public void addAux( NDSNamespace ns, String sTopology)
    {
        NSObject nsLocalObject;
        String sBase = new StringBuffer().append(sTopology)
                                         .append(SERVICE_PROFILE_CONTEXT).toString();
        try
        {
            ObjectEntry childEntry = ns.getObjectEntry(sBase);
            nsLocalObject = ns.getDetails(childEntry);
            BMNDSUtil.addAuxiliary(ns, nsLocalObject, SERVICE_CONDITION_CLASS);
        }
        catch (Exception ex)
        {
            VpnConfigUtil.log("Error:VpnConfig - ServiceCondition:addAux method", ex);
        }
    }
    
    /**
     * Resets to any service, suite 0, protocol 0 and both ports -1 through the chain
     * setDefaultValues, then setDefaultsForTCP, then setDefaultsForPorts. None of these set
     * changed.
     */
    public void setDefaultValues()
    {
      // inetPolicyAnyService
      m_bAnyProtocol = true;
      // inetPolicyProtocolSuite
      m_nProtocolSuite = SC_VALUE_ANY_IP;
      setDefaultsForTCP();
    }
    // set the defaults for TCP protocol
    public void setDefaultsForTCP()
    {
      // inetPolicyIpProtocol
      m_nProtocol = SC_VALUE_ALL_IP;
      setDefaultsForPorts();
    }
    
    public void setDefaultsForPorts()
    {
      // inetPolicyClientOrSourcePort
      m_nSource = SC_VALUE_ANY_PORT;
      // inetPolicyServerOrDestPort
      m_nDest = SC_VALUE_ANY_PORT;
    }
}
