/*
 * Holds a VPN site's general settings as read from and written to a directory object. The settings
 * are the connect and response timeouts, the update interval, the packed connection properties,
 * the trusted-root container and the member-list serial number. Each integer setting is kept as an
 * old and a new copy: the get methods load both from nsObj, callers edit the new copy, and the put
 * methods stage only values that differ. putNDSData adds the service auxiliary class, makes sure
 * two attributes exist, stages every changed value on nsObj and commits them in one namespace
 * update.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;

public class VpnSiteGeneralUIData
{
    protected NSObject nsObj;
    protected NDSNamespace ndsNameSpace;
    protected ObjectEntry parent;
    /**
     * The old copies mirror what was last loaded or staged; each put method compares them with the
     * new copies so unchanged settings are not rewritten.
     */
    private int         m_iOldUpdateInterval, m_iOldConnectTimeout, m_iOldResponseTimeout;
    protected int       m_iNewUpdateInterval, m_iNewConnectTimeout, m_iNewResponseTimeout;
    protected int       m_iOldConnProperties, m_iNewConnProperties;
    protected int       m_iOldMemberListSerialNumber, m_iNewMemberListSerialNumber;

    // Default values for the general site settings.
    public static final int VPNSITE_GENERAL_UPDATE_INTERVAL_DEF = 15;
    public static final int VPNSITE_GENERAL_CONNECT_TIMEOUT_DEF = 120;
    public static final int VPNSITE_GENERAL_RESPONSE_TIMEOUT_DEF = 120;
    public static final int VPNSITE_GENERAL_PERFECT_FORWARD_DEF = 0;
    
    public static final String S2S_AUXILIARY_CLASS = "serviceAuxClass";
    public static final String S2S_SERVICE_ENABLED_ATTR = "serviceEnabled";
    public static final String S2S_SERVICE_IDENTIFIER_ATTR = "serviceIdentifier";
    public static final String S2S_SERVICE_IDENTIFIER_VALUE = "VPNS2S";
    public static final String S2S_SERVICE_HOSTS_ATTR = "serviceHosts";
    public static final String S2S_HOST_AUXILIARY_CLASS = "serviceHostAuxClass";
    public static final String S2S_SERVICE_HOSTED_SERVICES_ATTR = "serviceHostedServices";
    public static final String VPN_SERVER_MASTER_TR_ATTR = "vpnTrustedRootsContainer";
    public static final String VPN_MEMBER_LIST_SERIAL_NUMBER_ATTR = "vpnMemberListSerialNumber";
    // Connection properties: direction in the low 16 bits, topology type in the high 16 bits.
    public static int AUTO_CONNECT_ONE_SIDE = 0;
    public static int AUTO_CONNECT_BOTH_SIDES = 1;
    public static int AUTO_CONNECT_ONE_SIDE_REV = 2;
    public static int AUTO_CONNECT_MESH = 0x00000000;
    public static int AUTO_CONNECT_STAR = 0x00010000;
    public static int AUTO_CONNECT_RING = 0x00020000;
    /**
     * The masks split a packed value: for 0x00020001, masking with DIRECTION gives 1 (both sides)
     * and masking with TYPE gives 0x00020000 (ring).
     */
    public static int AUTO_CONNECT_DIRECTION_MASK = 0x0000FFFF;
    public static int AUTO_CONNECT_TYPE_MASK = 0xFFFF0000;

    int       m_iNewServiceEnabled = 1;

    /**
     * Slot 0 holds the container string loaded by getNDSTrustedRootAttribute, and
     * putNDSTrustedRootAttribute writes slot 0 back.
     */
    public String[]     vTrustedMasterTRContainer = new String[1];
    public String[]     vpnMemberListSerialNumber = new String[1];

    /**
     * Only stores the references, so every int setting stays 0 until getNDSData or the single
     * loaders run; parent is used later by checkAttributes for the schema lookup.
     */
    public VpnSiteGeneralUIData(NDSNamespace ndsNameSpace, NSObject nsObject, ObjectEntry parentIn)
    {
        nsObj = nsObject;
        this.ndsNameSpace = ndsNameSpace;
        parent = parentIn;
    }


	/**
	 * Loads vpnConfigConnectTimeout, falling back to 15, and sets both copies to it so the value
	 * counts as unchanged until edited.
	 */
	public boolean getNDSConnectTimeout()
	{
        int[] tmpInt = new int[1];
        
        boolean ret = getNDSIntData("vpnConfigConnectTimeout", 
                                    15, tmpInt);
        
        m_iOldConnectTimeout = tmpInt[0];
        m_iNewConnectTimeout = tmpInt[0];
        
        return ret;
    }

    
    /**
     * Calls each loader in turn and ignores their results, so it returns true even when some
     * settings fell back to defaults.
     */
    public boolean getNDSData()
    {
        boolean ret = true;
        int[] tmpInt = new int[1];

        getNDSConnectTimeout();

        getNDSResponseTimeout();

        getNDSUpdateInterval();
            
        getNDSConnProperties();
            
        getNDSTrustedRootAttribute();
            
        getMemberListSerialNumber();
            
        return ret;
    }
    
    
    /**
     * Reads only the first value of an integer attribute into valOut[0]. A missing attribute or an
     * empty value list yields defaultValIn and still returns true. Only an exception returns
     * false, and the default is used in that case too.
     */
    private boolean getNDSIntData(String AttrName, int defaultValIn, int valOut[])
    {
        boolean ret = true;
        int tmpInt;

        try
        {
            // read the attribute
            ObjectAttribute attr = nsObj.getAttribute(AttrName);

            if(attr != null)
            {
                // get the values
                Enumeration enumVal = attr.getValueComponents();

                // this code assums there is only one value
                if(enumVal.hasMoreElements())
                {
                    // The shift pair clears the upper 32 bits of the long, and the cast keeps the
                    // low 32 bits. A stored 120 therefore reads back as 120.
                    tmpInt = (int)((((LongValue)enumVal.nextElement()).getValue() << 32) >>> 32);
                }
                else
                    tmpInt = defaultValIn;
            }
            else
                tmpInt = defaultValIn;
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:getNDSIntData method", e);
            ret = false;
            tmpInt = defaultValIn;
        }

        // valOut[0] is assigned on every path, so callers can use it even when false comes back.
        valOut[0] = tmpInt;
        
        return ret;
    }
    
    
    /**
     * Loads the packed direction/type word, falling back to 3 when it is missing.
     */
    public boolean getNDSConnProperties()
    {
        int[] tmpInt = new int[1];
        
        boolean ret = getNDSIntData("vpnConnProperties", 
                                    3, tmpInt);
        
        m_iOldConnProperties = tmpInt[0];
        m_iNewConnProperties = tmpInt[0];
        
        return ret;
    }


    /**
     * Same pattern as the connect timeout, with a fallback of 10.
     */
    public boolean getNDSResponseTimeout()
    {
        int[] tmpInt = new int[1];
        
        boolean ret = getNDSIntData("vpnConfigResponseTimeout", 
                                    10, tmpInt);
        
        m_iOldResponseTimeout = tmpInt[0];
        m_iNewResponseTimeout = tmpInt[0];
        
        return ret;
    }


    /**
     * Same pattern for vpnConfigInterval, with a fallback of 120.
     */
    public boolean getNDSUpdateInterval()
    {
        int[] tmpInt = new int[1];
        
        boolean ret = getNDSIntData("vpnConfigInterval", 
                                    120, tmpInt);
        
        m_iOldUpdateInterval = tmpInt[0];
        m_iNewUpdateInterval = tmpInt[0];
        
        return ret;
    }
    
    
    public boolean getNDSTrustedRootAttribute()
    {
        return BMNDSUtil.getNDSStringData(nsObj, VPN_SERVER_MASTER_TR_ATTR, vTrustedMasterTRContainer);
    }
    

    public boolean putNDSTrustedRootAttribute()
    {
        return BMNDSUtil.putNDSStringData(ndsNameSpace, nsObj, VPN_SERVER_MASTER_TR_ATTR, vTrustedMasterTRContainer[0], false);
    }
    

    /**
     * Same pattern for the serial number, with a fallback of 1.
     */
    public boolean getMemberListSerialNumber()
    {
        int[] tmpInt = new int[1];
        
        boolean ret = getNDSIntData("vpnMemberListSerialNumber", 1 , tmpInt);
        
        m_iOldMemberListSerialNumber = tmpInt[0];
        m_iNewMemberListSerialNumber = tmpInt[0];
        
        return ret;
    }


    /**
     * Returns true without touching the attribute when the value is unchanged. Otherwise it stages
     * the new value and, only if that succeeds, copies new into old, so a repeat call stages
     * nothing. The other put methods for integer settings follow the same rule.
     */
    public boolean putMemberListSerialNumber()
    {
        boolean ret = true;
        
        if(m_iOldMemberListSerialNumber == m_iNewMemberListSerialNumber)
            return ret;
        
        ret = putNDSIntData("vpnMemberListSerialNumber", m_iNewMemberListSerialNumber);

        if(ret == true)
        {
            m_iOldMemberListSerialNumber = m_iNewMemberListSerialNumber;
        }
        
        return ret;
    }

    
    public boolean putNDSConnectTimeout()
    {
        boolean ret = true;
        
        if(m_iOldConnectTimeout == m_iNewConnectTimeout)
            return ret;
        
        ret = putNDSIntData("vpnConfigConnectTimeout", m_iNewConnectTimeout);

        if(ret == true)
        {
            m_iOldConnectTimeout = m_iNewConnectTimeout;
        }
        
        return ret;
    }
    
    
	/**
	 * Order matters here. The auxiliary class and the required attributes must be in place before
	 * values are staged into them, and the single update at the end commits everything.
	 */
	public boolean putNDSData()
	{
        boolean ret = true;

        VpnConfigUtil.putServiceAuxClass(ndsNameSpace, nsObj);
        
        // checkAttributes may itself commit nsObj when it adds a missing attribute; a failure
        // there returns before any value is staged.
        if(checkAttributes("vpnConnProperties") != true)
            return false;

        if(checkAttributes("vpnConfigInterval") != true)
            return false;
            
        // Every put is attempted even after an earlier one fails; ret only records that at least
        // one failed.
        if(putNDSConnectTimeout() != true)
            ret = false;

        if(putNDSResponseTimeout() != true)
            ret = false;

        if(putNDSUpdateInterval() != true)
            ret = false;
        
        if(putNDSConnProperties() != true)
            ret = false;
            
        if(putNDSTrustedRootAttribute() != true)
            ret = false;

        if(putMemberListSerialNumber() != true)
            ret = false;
            
        try
        {
            // Staged changes are written to the directory only here, and only when every put
            // reported success.
            if(ret == true)
                ndsNameSpace.update(nsObj);
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:putNDSData method", e);
            ret = false;
        }

		return ret;
	}


	/**
	 * Replaces the first value of the attribute with valIn as an integer value on nsObj only;
	 * nothing is committed until ndsNameSpace.update runs. A failed removal is logged but does not
	 * change ret, so the add still runs, and only a failed add returns false. When nsObj has no
	 * such attribute, nothing is staged and true is returned.
	 */
	public boolean putNDSIntData(String AttrName, int valIn)
	{
        boolean ret = true;
        
        // read the attribute
        ObjectAttribute attr = nsObj.getAttribute(AttrName);

        try
        {
            if(attr != null)
            {
                // get the values
                Enumeration enumVal = attr.getValueComponents();

                // this code assums there is only one value
                // so we delete it before adding
                if(enumVal.hasMoreElements()) 
                {
                    attr.removeComponent((LongValue)(enumVal.nextElement()));
                }
            }
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:putNDSIntData method", e);
        }

        // put the xlated value in the attribute
        // add the attr to the object
        try
        {
            if(attr != null)
            {
                LongValue intVal = new LongValue(NDSSyntax.SYN_INTEGER, valIn);
                attr.addComponent(intVal);
            }
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:putNDSIntData method", e);
            ret = false;
        }
        
		return ret;
	}


    public boolean putNDSResponseTimeout()
    {
        boolean ret = true;
        
        if(m_iOldResponseTimeout == m_iNewResponseTimeout)
            return ret;
        
        ret = putNDSIntData("vpnConfigResponseTimeout", m_iNewResponseTimeout);

        if(ret == true)
        {
            m_iOldResponseTimeout = m_iNewResponseTimeout;
        }
        
        return ret;
    }


    public boolean putNDSConnProperties()
    {
        boolean ret = true;
        
        if(m_iOldConnProperties == m_iNewConnProperties)
            return ret;
        
        ret = putNDSIntData("vpnConnProperties", 
                                    m_iNewConnProperties);

        if(ret == true)
        {
            m_iOldConnProperties = m_iNewConnProperties;
        }
        
        return ret;
    }
        
        
    public boolean putNDSUpdateInterval()
    {
        boolean ret = true;
        
        if(m_iOldUpdateInterval == m_iNewUpdateInterval)
            return ret;
        
        ret = putNDSIntData("vpnConfigInterval", m_iNewUpdateInterval);

        if(ret == true)
        {
            m_iOldUpdateInterval = m_iNewUpdateInterval;
        }
        
        return ret;
    }
    
    
    /**
     * Scans nsObj's attribute names for an exact, case-sensitive match. If none is found, it
     * builds the attribute from the schema definition, adds it to nsObj and commits straight away.
     * It returns false after logging if any step throws, and true when the attribute already
     * existed or was added.
     */
    public boolean checkAttributes(String AttrName)
    {
        String[] attrs = nsObj.getAttributes();
        int i, bFound = 0;
        
        for(i=0; i<attrs.length; i++)
        {
            if(attrs[i].equals(AttrName))
            {
                bFound = 1;
                break;
            }
        }
        
        if(bFound == 0)
        {
            try {
                // The schema definition is looked up for the parent entry, not for nsObj.
                NDSSchemaDefinition sd = (NDSSchemaDefinition)(ndsNameSpace.getSchemaDefinition(parent));

                try
                {
                    ObjectAttribute oaVal = new ObjectAttribute(sd.getAttributeDefinition(AttrName));
                    nsObj.addAttribute(oaVal);
                    // This commit happens before any values are staged, so the new attribute
                    // exists on the directory object first.
                    ndsNameSpace.update(nsObj);
                }
                catch(Exception e)
                {
                    VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:checkAttributes method", e);
                    return false;
                }
            }
            catch(SPIException se)
            {
                VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:checkAttributes method", se);
                return false;
            }
            catch(Exception e1)
            {
                VpnConfigUtil.log("Error:VpnConfig - VpnSiteGeneralUIData:checkAttributes method", e1);
                return false;
            }
        }
        
        return true;
    }

    
    /**
     * Packs two keywords into the new connection properties, matched case-insensitively. An
     * unrecognised keyword contributes 0, which is the same as "one" or "mesh". Passing null
     * throws.
     */
    public void setConnectionProperties(String direction, String type)
    {
        int iDirection = 0;
        int iType = 0;
        
        if(direction.equalsIgnoreCase("one"))
        {
            iDirection = AUTO_CONNECT_ONE_SIDE;
        }
        else if(direction.equalsIgnoreCase("both"))
        {
            iDirection = AUTO_CONNECT_BOTH_SIDES;
        }
        else if(direction.equalsIgnoreCase("rev"))
        {
            iDirection = AUTO_CONNECT_ONE_SIDE_REV;
        }
        
        if(type.equalsIgnoreCase("mesh"))
        {
            iType = AUTO_CONNECT_MESH;
        }
        else if(type.equalsIgnoreCase("star"))
        {
            iType = AUTO_CONNECT_STAR;
        }
        else if(type.equalsIgnoreCase("ring"))
        {
            iType = AUTO_CONNECT_RING;
        }
        
        // Example: "both" and "star" give 0x00010000 | 1 = 0x00010001.
        m_iNewConnProperties = iType | iDirection;
    }
    
    
    /**
     * Unpacks the new connection properties into {direction, type} codes 0–2. For example,
     * 0x00020002 gives {2, 2}. A field matching no known value leaves its code at 0.
     */
    public int[] getConnectionProperties()
    {
        int[] ret = new int[2];
        int iDirection = 0;
        int iType = 0;
        
        if((m_iNewConnProperties & AUTO_CONNECT_DIRECTION_MASK) == AUTO_CONNECT_ONE_SIDE)
        	iDirection = 0;
        else if((m_iNewConnProperties & AUTO_CONNECT_DIRECTION_MASK) == AUTO_CONNECT_BOTH_SIDES)
			iDirection = 1;
		else if((m_iNewConnProperties & AUTO_CONNECT_DIRECTION_MASK) == AUTO_CONNECT_ONE_SIDE_REV)
			iDirection = 2;

        if((m_iNewConnProperties & AUTO_CONNECT_TYPE_MASK) == AUTO_CONNECT_MESH)
        	iType = 0;
        else if((m_iNewConnProperties & AUTO_CONNECT_TYPE_MASK) == AUTO_CONNECT_STAR)
			iType = 1;
		else if((m_iNewConnProperties & AUTO_CONNECT_TYPE_MASK) == AUTO_CONNECT_RING)
			iType = 2;

        ret[0] = iDirection;
        ret[1] = iType;
        
        return ret;
    }

}
