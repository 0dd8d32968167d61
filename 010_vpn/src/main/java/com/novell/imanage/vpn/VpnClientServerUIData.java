/*
 * Keeps the list of host servers for one client-to-site VPN service object and writes changes back
 * to the directory. getNDSData reads the serviceHosts values into a baseline list and copies them
 * into an editable list, which getServerList, addServer and removeServer change. putNDSData (or
 * putNDS, which first rebinds the namespace and object) tags the object with the service auxiliary
 * class and identifier. It then compares the two lists ignoring case, edits serviceHosts and each
 * affected server's serviceHostedServices, and makes the edited list the new baseline. toForm
 * flattens the editable list into numbered properties.
 */
package com.novell.imanage.vpn;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class VpnClientServerUIData
{

	 /**
	  * Directory names used on two sides: the service object gets serviceAuxClass,
	  * serviceIdentifier (set to VPNC2S) and serviceHosts, while each host server gets
	  * serviceHostAuxClass and serviceHostedServices.
	  */
	 public static final String C2S_AUXILIARY_CLASS = "serviceAuxClass";
     public  static final String C2S_SERVICE_IDENTIFIER_ATTR = "serviceIdentifier";
     public static final String C2S_SERVICE_IDENTIFIER_VALUE = "VPNC2S";
	 public static final String C2S_SERVICE_HOSTS_ATTR = "serviceHosts";
	 public static final String C2S_HOST_AUXILIARY_CLASS = "serviceHostAuxClass";
     public static final String C2S_SERVICE_HOSTED_SERVICES_ATTR = "serviceHostedServices";

     /**
      * Service object and namespace that every read and write works on; the no-argument
      * constructor leaves both null, so putNDS must supply them before the directory is touched.
      */
     protected NSObject m_nsObj;
     protected NDSNamespace m_ndsNameSpace;
     /**
      * Editable host list; it is public and getServerList returns this same Vector, so outside
      * changes go straight into the next putNDSData comparison.
      */
     public Vector m_vNewServerList;
     /**
      * Baseline of host names as last read or written; putNDSData compares against it to decide
      * which servers lose or gain the service.
      */
     private Vector m_vOldServerList;

     //------------------------------
      public VpnClientServerUIData(NDSNamespace nDSNameSpace, NSObject nSObject)
        {

            m_nsObj = nSObject;
            m_ndsNameSpace = nDSNameSpace;

            m_vOldServerList = new Vector();
            m_vNewServerList = new Vector();
        }

        //------------------------------
        public VpnClientServerUIData()
        {
            m_vOldServerList = new Vector();
            m_vNewServerList = new Vector();
        }


        //------------------------------
        public boolean getNDSData()
        {
            boolean bReturn = true;

            // Both lists are cleared because getNDSNameData only appends, so a repeated read would
            // otherwise duplicate entries.
            m_vOldServerList.removeAllElements();
            m_vNewServerList.removeAllElements();

            bReturn = getNDSNameData(VpnClientServerUIData.C2S_SERVICE_HOSTS_ATTR, m_vOldServerList);

            if(bReturn)
            {
                String strTemp;
                // Each baseline entry is copied as a separate String into the editable list so the
                // two Vectors can diverge as the user edits; if the read failed, the editable list
                // stays empty.
                for( int i = 0; i < m_vOldServerList.size(); i++)
                {
                    strTemp = (String) m_vOldServerList.elementAt(i);
                    m_vNewServerList.addElement(new String(strTemp));
                }
            }

            return bReturn;
        }

	
	  //------------------------------
      public Vector getServerList()
      {
            return m_vNewServerList;
      }

	  //------------------------------
      public void removeServer(int nElementIndex)
      {
            // The index refers to the editable list's current order as returned by getServerList;
            // an index out of range throws from Vector.
            m_vNewServerList.removeElementAt(nElementIndex);
      }

	  //------------------------------
      public void addServer(String strServer)
      {
            m_vNewServerList.addElement(strServer);
     }


	  //------------------------------
      public boolean putNDS(NDSNamespace nDSNameSpace, NSObject nSObject)
      {
            // Rebinds this instance to the given object but keeps the baseline list, so the write
            // is still compared against what was last read.
            m_nsObj = nSObject;
            m_ndsNameSpace = nDSNameSpace;

            return putNDSData();
      }

	  //------------------------------
    public boolean putNDSData()
    {
        boolean bReturn = true;

        // Marks the object with the service auxiliary class, and only if that succeeds writes the
        // VPNC2S identifier.
        bReturn = BMNDSUtil.addAuxiliary(m_ndsNameSpace, m_nsObj, VpnClientServerUIData.C2S_AUXILIARY_CLASS);

        if(bReturn)
        {
            // Put the C2S service identifier value in to identify VPNC2S objects.
            bReturn = BMNDSUtil.putNDSStringData( m_ndsNameSpace, m_nsObj,
                                                  VpnClientServerUIData.C2S_SERVICE_IDENTIFIER_ATTR,
                                                  VpnClientServerUIData.C2S_SERVICE_IDENTIFIER_VALUE,
                                                  true);
        }

        // Full name of the service object; addServiceToServer and deleteServiceFromServer split it
        // at the first '/' into tree and service parts.
        String objectName = m_nsObj.getObjectEntry().getFullName();

        // updateModel records whether any host was added or removed; attributeCreated records that
        // serviceHosts was built locally and still has to be attached to the object.
        boolean updateModel = false ;
        boolean attributeCreated = false;
        try
        {
            // get the serviceHosts attribute from model
            ObjectAttribute objAttArray = m_nsObj.getAttribute( VpnClientServerUIData.C2S_SERVICE_HOSTS_ATTR);

            // if the serviceHosts attribute doesn't exist on this object, create it
            if (objAttArray == null)
            {
                attributeCreated = true;
                AttributeDefinition attDef = ((AdminNamespace)m_ndsNameSpace).getAttributeDefinition( m_nsObj.getObjectEntry(), VpnClientServerUIData.C2S_SERVICE_HOSTS_ATTR);
                objAttArray = new ObjectAttribute(attDef);
            }

            // compare old and new list to see which servers should be removed:
            String strOldServer;
            // Worked example of the two passes: baseline {A, B} and edited list {b, C} remove A,
            // keep B because isInList ignores case, and add C.
            for( int i = 0; i < m_vOldServerList.size(); i++)
            {
                strOldServer = (String) m_vOldServerList.elementAt(i);
                if( !isInList( strOldServer, m_vNewServerList))
                {
                    //add modification
                    updateModel = true;
                    objAttArray.removeComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, strOldServer));

                    // update the server itself
                    bReturn = deleteServiceFromServer( objectName, strOldServer);
                }
            }

            // compare old and new list to see which servers should be added:
            String strNewServer;
            for( int i = 0; i < m_vNewServerList.size(); i++)
            {
                strNewServer = (String) m_vNewServerList.elementAt(i);
                if( !isInList( strNewServer, m_vOldServerList))
                {
                    //add modification
                    updateModel = true;
                    objAttArray.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, strNewServer));

                    // update the server itself
                    bReturn = addServiceToServer( objectName, strNewServer);
                }
            }

            // Nothing is written for serviceHosts when both lists hold the same names, so an
            // unchanged save only writes the auxiliary class and identifier.
            if(updateModel)
            {
                // only add the server hosts attribute if it was just created.
                if(attributeCreated)
                {
                    m_nsObj.addAttribute(objAttArray);
                }

                ((AdminNamespace)m_ndsNameSpace).update(m_nsObj);

                // After the update the edited list becomes the new baseline, so calling putNDSData
                // again without edits finds no differences.
                m_vOldServerList.removeAllElements();
                for( int i = 0; i < m_vNewServerList.size(); i++)
                {
                    m_vOldServerList.addElement( m_vNewServerList.elementAt(i));
                }
            }

        }         //end of try
        catch(Exception ex)
        {
            // A directory failure during the comparison or the update is logged and returns false;
            // server updates made before the exception are not undone.
            VpnConfigUtil.log("Error:VpnConfig - VpnClientServerUIData:putNDSData method", ex);
            return false;
        }

        return bReturn;
    }

	  //------------------------------
    protected boolean getNDSNameData(String strAttrName, Vector vData)
    {
        // Appends the string form of every value of the named attribute to vData without clearing
        // it; a missing attribute leaves vData unchanged and still returns true, and an exception
        // returns false with whatever was appended so far.
        boolean bReturn = true;
        String strTemp;

        try
        {
            // getAttribute will get the value from Model
            ObjectAttribute objAttArray = m_nsObj.getAttribute(strAttrName);

            if(objAttArray != null)
            {
                Enumeration attValues = objAttArray.getValueComponents();
                while (attValues.hasMoreElements())
                {
                    // Values are cast to StringValue, so an attribute holding another value type
                    // ends in the catch and returns false.
                    strTemp = ((StringValue)attValues.nextElement()).getValue();
                    vData.addElement(strTemp);
                }
            } //end of if(objAttArray)
        } //end of try
        catch(Exception ex)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnClientServerUIData:getNDSNameData method", ex);
            bReturn = false;
        }
        return bReturn;
    }

	  //------------------------------
    private boolean isInList(String str, Vector vList)
    {
        // Case-insensitive membership test used by both comparison passes; str must be non-null,
        // and list elements are expected to be Strings.
        boolean bFound = false;
        for(int i = 0; i < vList.size(); i++)
        {
            if(str.equalsIgnoreCase((String) vList.elementAt(i)))
            {
                bFound = true;
                break;
            }
        }

        return bFound;
    }

    //------------------------------
    private boolean addServiceToServer( String objectName, String serverName)
    {
         // do some parsing on the object name and server name
        int nSep = objectName.indexOf("/");
        // Worked example: objectName "T/svc.org" gives nSep 1, serviceName "svc.org" and tree
        // "T/", so host "srv.org" is looked up as "T/srv.org"; with no '/', nSep is -1,
        // serviceName is the whole name and tree is empty.
        String serviceName = objectName.substring(nSep + 1);
        String tree = objectName.substring(0, nSep+1);
        String newServerName = tree + serverName;
        boolean attributeCreated = false;

        try
        {
            // get the server entry corresponding to the selected server name from the service's list of servers
            ObjectEntry OE = ((AdminNamespace)m_ndsNameSpace).getObjectEntry(newServerName);
            // getDetails loads the server object's attributes so that its auxiliary class and
            // hosted-services values can be changed and written back.
            NSObject nsServer = ((AdminNamespace) m_ndsNameSpace).getDetails(OE);

            // add the serviceHostAuxClass object class to server entry
            BMNDSUtil.addAuxiliary(m_ndsNameSpace, nsServer, VpnClientServerUIData.C2S_HOST_AUXILIARY_CLASS);

            // add this service name to the server's multi-valued serviceHostedServices attribute
            ObjectAttribute objAttArray = nsServer.getAttribute( VpnClientServerUIData.C2S_SERVICE_HOSTED_SERVICES_ATTR);

            // When the server has no serviceHostedServices yet, a new attribute is built from its
            // schema definition and attached only after the value has been added.
            if(objAttArray == null)
            {
                AttributeDefinition attDef = ((AdminNamespace)m_ndsNameSpace).getAttributeDefinition( nsServer.getObjectEntry(), VpnClientServerUIData.C2S_SERVICE_HOSTED_SERVICES_ATTR);
                objAttArray = new ObjectAttribute(attDef);
                attributeCreated = true;
            }

            objAttArray.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, serviceName));

            if (attributeCreated)
            {
                    nsServer.addAttribute( objAttArray);
            }

            ((AdminNamespace)m_ndsNameSpace).update(nsServer);
            return true;
        }
        catch(Exception ex)
        {
            // Any exception, including a server name that cannot be found, is logged and returns
            // false.
            VpnConfigUtil.log("Error:VpnConfig - VpnClientServerUIData:addServiceToServer method", ex);
            return false;
         }
    }

	 //------------------------------
     boolean deleteServiceFromServer(String objectName, String serverName)
     {
          // do some parsing on the object name and server name
         int nSep = objectName.indexOf("/");
         // Uses the same name parsing as addServiceToServer, so the value removed here matches the
         // one that method added.
         String serviceName = objectName.substring(nSep + 1);
         String tree = objectName.substring(0, nSep+1);
         String newServerName = tree + serverName;

         try
         {
             // get the server entry corresponding to the selected server name from the service's list of servers
             ObjectEntry OE = ((AdminNamespace)m_ndsNameSpace).getObjectEntry(newServerName);
             NSObject nsServer = ((AdminNamespace) m_ndsNameSpace).getDetails(OE);

             // remove this service from the array contained in the serviceHostedServices attribute
              ObjectAttribute objAttArray = nsServer.getAttribute( VpnClientServerUIData.C2S_SERVICE_HOSTED_SERVICES_ATTR);

             // A server without serviceHostedServices needs no change and counts as success; the
             // server keeps its host auxiliary class in either case.
             if(objAttArray != null)
             {
                    objAttArray.removeComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, serviceName));

                    ((AdminNamespace)m_ndsNameSpace).update(nsServer);
            }
         }
        catch(Exception ex)
        {
            VpnConfigUtil.log("Error:VpnConfig - VpnClientServerUIData:deleteServiceFromServer method", ex);
            ex.printStackTrace();
            return false;

        }

        return true;
    }


    public void toForm(Properties props)
    {
        // Writes the keys ServerVector.0, ServerVector.1 and so on in list order, then the count;
        // for {A, B} this gives ServerVector.0=A, ServerVector.1=B and ServerVector.Count=2. Keys
        // left in props from a longer earlier list are not removed.
        int i = 0;
        Enumeration e = getServerList().elements();
        while (e.hasMoreElements()) {
            String server = (String) e.nextElement();
            props.put("ServerVector." + i++, server);
        }
        props.put("ServerVector.Count", Integer.toString(i));
    }



}
