/*
 * Lists DHCP classes per service and deletes the ones the user selects, picked by the nextState
 * request parameter. Deleting a class also strips the allow members of and deny members of
 * statements that name it from every address pool found under its service. Those pools are found
 * through the same subnet and subnet-pool lookups the address pool task uses. Execute stores the
 * context and resultStrings fields both steps share, and a request with several classes is split
 * into single-class calls.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteClassTask extends Task
{
    public static final String HTMLPARAM_SERVICECLASSNAME = "chkDHCPClass";

    /**
     * Statement prefixes removed from pools when a class is deleted; the quoted short class name
     * is appended, giving for example allow members of "Guests".
     */
    public static final String ALOW_MEMBERS = "allow members of ";
    public static final String DENY_MEMBERS = "deny members of ";
   
    HttpServletRequest request = null;
    TaskContext context = null;
    Properties resultStrings = null;

    public boolean execute( TaskContext context, Properties resultStrings )
    {
        this.context = context;
        this.resultStrings = resultStrings;
        request = context.getRequest();
        String actionType = request.getParameter( "nextState" );

        // Values other than initialState and doDeleteClass make execute return false with nothing
        // written.
        if ( actionType.equalsIgnoreCase( "initialState" ) )
        {
            return showInitialForm();
        }
        else if ( actionType.equalsIgnoreCase( "doDeleteClass" ) )
        {
            return doDeleteClass( request.getParameterValues( HTMLPARAM_SERVICECLASSNAME ) );
        }
        else
            return false;
    }

    private boolean showInitialForm()
    {
        DHCPService dhcpService = null;
        Locator ldapLocatorPt = null;
        int iSize = 0;
        Vector vServiceName = null;
        Vector vClassName = null;
        String strMsg = null;
        int classCnt = 0;
        // object type code of classes for getAllObjectDN
        int objectType = 4;

        strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETECLASS_FAILURE", context );

        ldapLocatorPt = AlikeFunctionTask.initializeLocatorObject( resultStrings, context, strMsg );
        if ( ldapLocatorPt == null )
            return ( false );

        //		Find out all available services in the DIT.
        ldapLocatorPt.mDHCPService.markAttributeToBeRead();
        ldapLocatorPt.readAttributes();

        vServiceName = ldapLocatorPt.mDHCPService.getVectorValue();
        DHCPUtils.sortVector( vServiceName );
        // Service names are listed before the empty check, so a directory with no services returns
        // true with this list only and no total.
        AlikeFunctionTask.createReturnList( vServiceName, resultStrings, "Task.DeleteClass.Service." );

        if ( vServiceName == null || vServiceName.isEmpty() )
            return ( true );

        iSize = vServiceName.size();

        for ( int i = 0; i < iSize; i++ )
        {
            // A DHCPException for one service skips its class list and its count; the loop
            // continues with the next service.
            try
            {
                dhcpService = new DHCPService( context, ( String )vServiceName.elementAt( i ) );
                vClassName = dhcpService.getAllObjectDN( objectType );

                DHCPUtils.sortVector( vClassName );
                classCnt = classCnt + vClassName.size();

                // Each service's sorted class DNs go under its own index, such as
                // Task.DeleteClass.Service.0. for the first service in sorted order.
                AlikeFunctionTask.createReturnList( vClassName, resultStrings, "Task.DeleteClass.Service." + i + "." );

            }
            catch ( DHCPException e )
            {

            }
        }

        resultStrings.put( "Task.DeleteClass.TotalCount", Integer.toString( classCnt ) );
        return ( true );

    }

    /**
     * Only the service of the first selected class is searched for address pools, so the selected
     * classes, which may belong to several services, are deleted one at a time.
     */
    public boolean doDeleteClass( String[] selectedClasses )
    {
        // With no selection the localized failure text fills both title and body, since there is
        // no exception text to show.
        if ( selectedClasses == null )
        {
            String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETECLASS_FAILURE", context );
            resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
            resultStrings.put( "GeneralMsg.MsgBody", strMsg );
            return false;
        }
        if ( selectedClasses.length > 1 )
        {
            // Each class goes through a one-element recursive call that looks up its own service;
            // the first failure ends the loop, leaving earlier classes deleted and that failure's
            // messages in resultStrings.
            for ( int i = 0; i < selectedClasses.length; i++ )
                if ( !doDeleteClass( new String[] { selectedClasses[i] } ) )
                    return false;
            return true;
        }
        int classCount = 0;
        try
        {
            DHCPService dhcpService = null;
            DHCPSubnetPool dhcpSubnetPool = null;
            DHCPSubnet dhcpSubnet = null;
            DHCPClass dhcpClass = null;
            DHCPAddressPool dhcpAddrPool = null;
            Vector vDHCPStatements = null;

            classCount = selectedClasses.length;
            Vector vAllObjectDN = null;
            Vector vAddressPool = null;
            Vector vSubnetsName = null;
            Vector vSubnetPoolName = null;
            // object type codes passed to getAllObjectDN
            int objectTypeAdressPool = 1;
            int objTypeSubnet = 2;
            int objTypeSubnetPool = 1;

            //--Get LDAP servicename  


            String serviceCN = CommonFunction.findServiceCN( context, selectedClasses[0] );
               

            // The service found for the selected class is the root of every lookup below, and its
            // name is also where the class DN is cut further on.
            dhcpService = new DHCPService( context, serviceCN );
            vSubnetsName = dhcpService.getAllObjectDN( objTypeSubnet );

            // As in the list step, names found directly under the service start the list and names
            // under each entry of the first lookup are appended.
            vSubnetPoolName = dhcpService.getAllObjectDN( objTypeSubnetPool );

            for ( int i = 0, vSubnetNameSize = vSubnetsName.size(); i < vSubnetNameSize; i++ )
            {
                dhcpSubnetPool = new DHCPSubnetPool( context, ( String )vSubnetsName.elementAt( i ) );
                vAllObjectDN = dhcpSubnetPool.getAllObjectDN( objTypeSubnetPool );
                if ( !vAllObjectDN.isEmpty() )
                    vSubnetPoolName.addAll( vAllObjectDN );
            }

			DHCPUtils.sortVector(vSubnetPoolName);

            // The vector is reused to collect every address pool DN under all gathered entries;
            // these are the pools whose statements get cleaned.
            vSubnetsName = new Vector();
            for ( int j = 0, vSubnetPoolSize = vSubnetPoolName.size(); j < vSubnetPoolSize; j++ )
            {
                dhcpSubnet = new DHCPSubnet( context, ( String )vSubnetPoolName.elementAt( j ) );
                vAddressPool = dhcpSubnet.getAllObjectDN( objectTypeAdressPool );
                if ( !vAddressPool.isEmpty() )
                    vSubnetsName.addAll( vAddressPool );
            }

            String [] dummyArr = new String[classCount];

            for ( int i = 0; i < classCount; i++ )
            {
                // The class is deleted before any pool is touched, so a failed pool read or update
                // leaves the class gone with some statements still naming it.
                dhcpClass = new DHCPClass( context, selectedClasses[i] );
                dhcpClass.delete( false );

                int idx = selectedClasses[i].indexOf(serviceCN);
                // The short class name is the part of the DN before the service name, minus the
                // separator character; for Guests.Svc1.Org with service Svc1.Org, idx is 7 and the
                // name is Guests.
                dummyArr[i] = selectedClasses[i].substring( 0, idx-1 );

               
                   
            }

            for ( int k = 0, vAddressPoolSize = vSubnetsName.size(); k < vAddressPoolSize; k++ )
            {
                dhcpAddrPool = new DHCPAddressPool( context, ( String )vSubnetsName.elementAt( k ) );
                dhcpAddrPool.mStatements.markAttributeToBeRead();
                dhcpAddrPool.readAttributes( null );
                vDHCPStatements = dhcpAddrPool.mStatements.getVectorValue();

                for (int l = 0; l < classCount; l++ )
                {
							// Vector.remove drops only the first entry equal to the whole string,
							// so matching is exact and case-sensitive and a second identical entry
							// stays.
							vDHCPStatements.remove( ALOW_MEMBERS + "\"" + dummyArr[l] +"\"");
							vDHCPStatements.remove( DENY_MEMBERS + "\"" + dummyArr[l] + "\"");

				}

            
                // Every collected pool is written back, whether or not a statement was removed
                // from it.
                dhcpAddrPool.mStatements.setVectorValue( vDHCPStatements );
                dhcpAddrPool.update();
            }
        }
        catch ( DHCPException e )
        {
            String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETECLASS_FAILURE", context );
            resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
            resultStrings.put( "GeneralMsg.MsgBody", e.getStringExceptionValue( context ) );
            return false;
        }
        String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETECLASS_SUCCESS", context );
        String strMsg1 = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETE_CLASS_SUCCESS", context );
        resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
        resultStrings.put( "GeneralMsg.MsgBody", strMsg1 );
        return true;
		
    }
}
