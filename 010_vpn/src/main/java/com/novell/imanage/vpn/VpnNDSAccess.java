/*
 * Reads and writes directory data for the VPN configuration through one NDS namespace.
 * getServerList calls search to collect NCP Server entries under a container and keeps those whose
 * object classes include vpnServerAuxClass. It turns each kept entry into a VpnServer with its
 * address, role, enabled flag and attached services. CreateObjectInContext returns an existing
 * SAS:Service child named scmServiceObject, or creates a new object and grants it rights on the
 * container through addAsTrusteeToTarget. ObjAttrToIPAddress turns a network address attribute
 * into four unsigned octets.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.fw.util.D;

import java.util.Enumeration;
import java.util.Vector;

class VpnNDSAccess
{
    private NDSNamespace NS;
    /**
     * Scratch lists rebuilt on each getServerList call: NCPServerList holds the entries found by
     * search, and ServerList holds the VpnServer results.
     */
    Vector NCPServerList;
    Vector ServerList;

    public VpnNDSAccess(NDSNamespace PNS)
    {
        NS = PNS;
    }

    public Vector getServerList(com.novell.application.console.snapin.ObjectEntry OE, boolean recursion)
    {

        VpnServer vpnServer;
        // get the server name and IP
        java.lang.String F = null;
        java.lang.String server = null;
        // Both lists are recreated here, and search depends on this: it appends to NCPServerList
        // and returns false if the list was never created.
        NCPServerList = new Vector();
        ServerList = new Vector();

        search(OE, recursion);

        try
        {

            int nNumItems = NCPServerList.size();
            for (int i = 0; i < nNumItems; i++)
            {
                ObjectEntry SVEntry = (ObjectEntry)NCPServerList.elementAt(i);
                F = SVEntry.getFullName();
                // strip the last two components of the full name
                String F2 = F.substring(0, F.lastIndexOf("."));
                String Tree = F2.substring(0, F2.lastIndexOf("."));
                NSObject nsObj = NS.getDetails(SVEntry);
                // filter out the NCP servers with no vpn configuration.
                ObjectAttribute oc = nsObj.getAttribute("Object Class");
                Enumeration en = oc.getValueComponents();
                boolean hasVPN = false;
                while (en.hasMoreElements())
                {

                    StringValue value = (StringValue)en.nextElement();
                    String svs = value.getValue();

                    // Only an exact, case-sensitive match on vpnServerAuxClass counts as a VPN
                    // server; other NCP servers are left out of the result.
                    if (svs.equals("vpnServerAuxClass"))
                    {
                        hasVPN = true;
                        break;
                    }
                }  //end of while

                if (hasVPN)
                {
                    int[] ipAddress = new int[4];
                    int[] ips = new int[1];

                    VpnMemberObject vpnObj = new VpnMemberObject(NS, nsObj, Tree);
                    // The address comes back through the one-element ips array and is split into
                    // four parts by tobyte, which become the dotted address string below.
                    vpnObj.readNDSForIPAddress(ips);
                    int[] range = VpnConfigUtil.tobyte(ips[0], true);

                    ObjectAttribute roleAttr = nsObj.getAttribute("vpnServerRole");

                    ObjectAttribute vpnAttr = nsObj.getAttribute("vpnServiceEnabled");
                    // Defaults used when the server has no role or no enabled attribute.
                    String strRole ="-1";
                    String strV = "0";
                    String siteToSiteService =null;
                    String clientToSiteService = null;

                    String[] sServiceReturned = BMNDSUtil.getServicesForServer( NS, nsObj, null);
		    int nMemCount=0;
                 if( sServiceReturned != null){
                    // Each attached service is classified by its directory type: the last
                    // site-to-site and the last client-to-site name found are kept, and member
                    // entries are only counted.
                    for( int nS = 0; nS < sServiceReturned.length; nS++)
                    {
                                    ObjectEntry serviceOE = NS.getObjectEntry(sServiceReturned[nS]);
                                    String svcType = serviceOE.getTypeName();
                                    if (svcType.equals("vpnSiteToSite"))
                                    {
                                        siteToSiteService=sServiceReturned[nS];
                                    }
                                    else if(svcType.equals("vpnClientToSite"))
                                    {
                                        clientToSiteService=sServiceReturned[nS];
                                    }
				   else if(svcType.equals("vpnMemberEntry"))
				   {
					   nMemCount++;
				    }


                    }
                  }


                    if (roleAttr != null)
                    {
                        strRole = roleAttr.toString();
                    }

                    if (vpnAttr != null)
                    {
                        strV = vpnAttr.toString();
                    }

                    server = Integer.toString(range[0]) + "." + Integer.toString(range[1]) + "." +
                            Integer.toString(range[2]) + "." + Integer.toString(range[3]);
                    vpnServer = new VpnServer(Tree, server, strRole,strV,siteToSiteService,nMemCount,clientToSiteService);
                    ServerList.addElement(vpnServer);
                }
            }

            return ServerList;

        }
        catch(Exception e)
        {
            // Any failure discards the servers already collected and returns null rather than a
            // partial list.
            VpnConfigUtil.log("Error:VpnConfig - VpnNDSAccess:getServerList method", e);
        }

        return null;
    } //exit: getServerList()

    public ObjectEntry CreateObjectInContext(ObjectEntry PtreeOE,String CN, String objectType)
    {
        // Returns null for a null container or for any directory error.
        if(PtreeOE == null) return null;
        else
        {
            FilterResultModifier.Filter scmFilter;
            FilterResultModifier.FilterItemGroup cnGroup;
            ObjectEntryEnumeration children;
            try
            {
                // Looks for a child with Object Class SAS:Service and CN scmServiceObject; if one
                // exists it is returned as it is, whatever CN and objectType were passed.
                cnGroup = new FilterResultModifier.FilterItemGroup();
                //                                         Attribute  Operation Value        Operator
                cnGroup.addFilterItem( "Object Class", FilterResultModifier.EQUAL, "SAS:Service", FilterResultModifier.AND);
                cnGroup.addFilterItem("CN", FilterResultModifier.EQUAL, "scmServiceObject", FilterResultModifier.AND);
                scmFilter = new FilterResultModifier.Filter();
                scmFilter.addFilterItemGroupPair(cnGroup,null);
                NDSFilterResultModifier SASServiceSearch = new NDSFilterResultModifier("SASServiceSearch",scmFilter, true);
                children = (NS.getChildren(PtreeOE, SASServiceSearch));
                if(children.hasMoreElements())
                {
                    return children.next();
                }
                else
                {
                    ObjectEntry newOE;

		    NDSSchemaDefinition schemaDefinition = (NDSSchemaDefinition) NS.getSchemaDefinition(PtreeOE);
		    Vector vObjAtt = new Vector();

		    // The new object gets a CN attribute built through the schema's syntax for CN, with
		    // the given name as its single value.
		    AttributeDefinition cnAttrDef = schemaDefinition.getAttributeDefinition("CN");
		    ValueComponent[] valComps = new ValueComponent[1];
		    valComps[0] = cnAttrDef.getSyntax().createValueComponent(CN);

		    vObjAtt.addElement(new ObjectAttribute( cnAttrDef, valComps));

		    // create and add the object
		    newOE= NS.createObjectEntry( PtreeOE, CN, objectType);
		    NSObject nsO = NS.createNSObject( newOE, vObjAtt);
		    NS.create(nsO);
		    // After creation the object is made a trustee of the container; the new entry is
		    // returned even if that grant fails.
		    addAsTrusteeToTarget (PtreeOE,newOE);
		    return newOE;
                }
            }
            catch(Exception es)
            {
                VpnConfigUtil.log("Error:VpnConfig - VpnNDSAccess:createObjectInContext method", es);

                return null;
            }
        }
    }//end Createobject

    // makes newOE a trustee of targetOE with [Entry Rights] and [All Attributes Rights]
    public boolean addAsTrusteeToTarget (ObjectEntry targetOE, ObjectEntry newOE)
    {
        // rights and entityNames are paired by index, so [Entry Rights] gets 1 and [All Attributes
        // Rights] gets 3; both arrays must match the length of valComps.
        int[] rights = {1, 3};
        String[] entityNames =
        { "[Entry Rights]", "[All Attributes Rights]" };

        try
        {
		    Vector vObjAtt = new Vector();

		    NDSSchemaDefinition schemaDefinition = (NDSSchemaDefinition) NS.getSchemaDefinition(targetOE);
		    NSObject targetOB = NS.getDetails(targetOE);

		    AttributeDefinition aclAttrDef = schemaDefinition.getAttributeDefinition("ACL");

                    // this is called to get the target attribute ACL values for future
                    // manipulation of specific attributes
                    ObjectAttribute targetValueAtt = targetOB.getAttribute("ACL");

		    ValueComponent[] valComps = new ValueComponent[2];
		    for (int attrIdx = 0 ; attrIdx < entityNames.length ; attrIdx++)
		        valComps[attrIdx] = ObjectACLFacade.createValueList(
		                entityNames[attrIdx], newOE.getFullName(), rights[attrIdx]);

                    // now add the trustee assignments to the target object.
                    if (targetValueAtt == null)
                    {
                        // With no ACL on the target yet, a new ACL attribute is created holding
                        // both values; otherwise both values are appended to the existing one.
                        targetOB.addAttribute(new ObjectAttribute( aclAttrDef, valComps));
                    }
                    else {
                        targetValueAtt.addComponent(valComps[0]);
                        targetValueAtt.addComponent(valComps[1]);
                    }

                    NS.update(targetOB);

        } catch (NamespaceException e)
        {

            VpnConfigUtil.log("Error:VpnConfig - VpnNDSAccess:addAsTrusteeToTarget method", e);

            // The exception is compared by identity with the namespace's predefined instances, so
            // only those shared objects print a specific message; every NamespaceException still
            // returns false.
            if (e ==  NamespaceException.READONLY_ATTRIBUTE)
            {
                D.out ("\nRead only attribute\n");
            }

            if (e == NamespaceException.WRONG_SYNTAX)
            {
                D.out ("\nWrong Syntax\n");
            }

            if (e == NamespaceException.VALUE_NOT_WITHIN_BOUNDS)
            {
                D.out("\nValue out of bounds\n");
            }

            if (e == NamespaceException.SINGLE_VALUED_ATTRIBUTE)
            {
                D.out("\nSingle valued attr\n");
            }

            if (e == NamespaceException.DUPLICATE_VALUE)
            {
                D.out("\nDuplicate Value\n");
            }
            return false;
        }
        catch(Exception e)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnNDSAccess:addAsTrusteeToTarget method", e);

            return false;
        }

        return true;
    }//end addAsTrusteeToTarget



    public boolean search(ObjectEntry pContainerEntry, boolean RecursiveSearch)
    {
        try
        {
            // The result of getDetails is discarded, but a failure here still ends the search with
            // false.
            NS.getDetails(pContainerEntry);
            String[] a = new String[2];
            a[0] = new String("NCP Server");

            // Matches children of any name with the NCP Server type; the second type slot stays
            // null.
            ResultModifierFilterEntry rmfe = new ResultModifierFilterEntry("*", a);
            // With RecursiveSearch true the search also covers sub-containers; each entry's type
            // name is checked again below before it is kept.
            ResultModifier searchVESV = new ResultModifier("NCPServerList", 2, 0, rmfe, RecursiveSearch);

            ObjectEntryEnumeration en = NS.getChildren(pContainerEntry, searchVESV);

            while(en.hasMoreElements())
            {
                ObjectEntry serverEntry = en.next();
                if (serverEntry.getTypeName().equals("NCP Server"))
                {
                    NCPServerList.addElement(serverEntry);
                }
            }
            // Entries are appended, so NCPServerList keeps whatever it held before this call.
            return true;
        }
        catch(Exception ex)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnNDSAccess:search method", ex);

            return false;
        }

    }

    public int[] ObjAttrToIPAddress(ObjectAttribute objAttr)
    {
        // Stays all zeros when no value qualifies; when several values qualify, the last one wins.
        int[] ipAddress = new int[4];

        Enumeration attValues = objAttr.getValueComponents();

        while (attValues.hasMoreElements())
        {
            ValueComponent val = (ValueComponent)attValues.nextElement();
            NetAddressFacade nAdd = (NetAddressFacade)((ValueList)val).createFacade();

            // only address types 9 and 8 of the net address syntax are used
            if ((nAdd.getAddressType() == 9 || nAdd.getAddressType() == 8) && (
            objAttr.getAttributeDefinition().getSyntax().getName().equals(NDSSyntax.SYN_NET_ADDRESS.getName())))
            {

                byte[] addressBytes = nAdd.getAddress();

                // Bytes from index 2 onward are the octets, so at most six bytes are read. Worked
                // example: bytes {0, 0, -64, -88, 1, 10} give 192, 168, 1, 10; a four-byte address
                // fills only the first two octets.
                int nSize = Math.min(addressBytes.length, ipAddress.length + 2);

                for (int i = 0; i < nSize;++i)
                {
                    if (i >= 2)
                    {
                        // convert the signed byte to an unsigned value
                        ipAddress[i-2] = (((int)addressBytes[i])+256) % 256;
                    }
                }

            }

        }//end while

        return ipAddress;
    }
}
