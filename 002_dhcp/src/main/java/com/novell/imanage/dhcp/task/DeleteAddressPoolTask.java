/*
 * Serves the two steps of deleting DHCP address pools, picked by the nextState request parameter.
 * The initial step reads the service list from the locator. For each service it gathers subnet and
 * subnet-pool names and the address pools under each, and writes them into resultStrings under
 * indexed keys with two totals. The delete step deletes each checked pool after converting its
 * name to directory form, then reports a localized title and body. Both steps read the context and
 * resultStrings fields that execute stores first.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DeleteAddressPoolTask extends Task
{
    /**
     * Request parameter whose values are the address pool names the user checked on the form.
     */
    public static final String HTMLPARAM_POOLNAME = "chkDHCPAddressPool";
    HttpServletRequest request = null;
    TaskContext context = null;
    Properties resultStrings = null;

    public boolean execute( TaskContext context, Properties resultStrings )
    {
        this.context = context;
        this.resultStrings = resultStrings;
        request = context.getRequest();
        // Any value other than the two handled states makes execute return false without writing
        // to resultStrings.
        String actionType = request.getParameter( "nextState" );
        if ( actionType.equalsIgnoreCase( "initialState" ) )
        {
            return showInitialForm();
        }
        else if ( actionType.equalsIgnoreCase( "doDeleteAddressPool" ) )
        {
            return doDeleteAddressPool( request.getParameterValues( HTMLPARAM_POOLNAME ) );
        }
        else
            return false;

    }

    private boolean showInitialForm()
    {
        DHCPService dhcpService = null;
        DHCPSubnet dhcpSubnet = null;
        DHCPSubnetPool dhcpSubnetPool = null;
        Locator ldapLocatorPt = null;
        int iSize = 0;
        Vector vServiceName = null;
        Vector vSubnetName = null;
        Vector vSubnetPoolName = null;
        Vector subPoolNames = null;
        Vector vAddressPoolName = null;
        int addressPoolCnt = 0;
        // object type codes passed to getAllObjectDN
        int objectType = 2;
        int totalSubnetCount = 0;

        int objSubnetPool = 1;
        int objAddressPool = 1;
        String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETEADDRESSPOOL_FAILURE", context );

        // A null locator stops the form here with false, and the failure title in strMsg is the
        // text handed to the helper.
        ldapLocatorPt = AlikeFunctionTask.initializeLocatorObject( resultStrings, context, strMsg );
        if ( ldapLocatorPt == null )
            return ( false );

        ldapLocatorPt.mDHCPService.markAttributeToBeRead();
        ldapLocatorPt.readAttributes();

        vServiceName = ldapLocatorPt.mDHCPService.getVectorValue();
        DHCPUtils.sortVector( vServiceName );
        // The service list is written before the empty check, so an empty service list returns
        // true with only this list and no totals.
        AlikeFunctionTask.createReturnList( vServiceName, resultStrings, "Service." );

        if ( vServiceName == null || vServiceName.isEmpty() )
            return ( true );

        iSize = vServiceName.size();

        for ( int serviceIndex = 0; serviceIndex < iSize; serviceIndex++ )
        {
            // A DHCPException in one service's lookups skips the rest of that service and its
            // share of the totals, and the loop goes on to the next service; entries already
            // written for it stay in resultStrings.
            try
            {
                dhcpService = new DHCPService( context, ( String )vServiceName.elementAt( serviceIndex ) );
                vSubnetName = dhcpService.getAllObjectDN( objectType );

                // Names found directly under the service start the combined list, and the loop
                // below appends the names found under each entry of the first lookup.
                vSubnetPoolName = dhcpService.getAllObjectDN( objSubnetPool );

                for ( int i = 0, vSubnetNameSize = vSubnetName.size(); i < vSubnetNameSize; i++ )
                {
                    dhcpSubnetPool = new DHCPSubnetPool( context, ( String )vSubnetName.elementAt( i ) );
                    subPoolNames = dhcpSubnetPool.getAllObjectDN( objSubnetPool );
                    if ( !subPoolNames.isEmpty() )
                        vSubnetPoolName.addAll( subPoolNames );
                }



                // Sorting before both the pool loop and the list write keeps index j in the
                // AddressPool keys in step with the position of the same name in the Subnet list.
                DHCPUtils.sortVector( vSubnetPoolName );

                for ( int j = 0, vSubnetPoolSize = vSubnetPoolName.size(); j < vSubnetPoolSize; j++ )
                {
                    dhcpSubnet = new DHCPSubnet( context, ( String )vSubnetPoolName.elementAt( j ) );
                    vAddressPoolName = dhcpSubnet.getAllObjectDN( objAddressPool );

                    DHCPUtils.sortVector( vAddressPoolName );
                    // For example, the pools of the first entry of the second service go under
                    // keys prefixed Service.1.Subnet.0.AddressPool.
                    AlikeFunctionTask.createReturnList( vAddressPoolName, resultStrings, "Service." + serviceIndex + ".Subnet." + j + ".AddressPool." );

                    addressPoolCnt = addressPoolCnt + vAddressPoolName.size();
                }
                totalSubnetCount = totalSubnetCount + vSubnetPoolName.size();
                // The rewrite comes only after the address pool lookups, so those lookups use the
                // names as read, and only the page list gets the rewritten form.
                CommonFunction.replaceString( vSubnetPoolName, "\\.", "." );
                AlikeFunctionTask.createReturnList( vSubnetPoolName, resultStrings, "Service." + serviceIndex + ".Subnet." );

            }
            catch ( DHCPException e )
            {
            }
        }
        //-- For all available subnet
        resultStrings.put( "Subnet.TotalCount", Integer.toString( totalSubnetCount ) );
        //-- For all available AdrresPool subnet
        resultStrings.put( "AddressPoolSubnet.TotalCount", Integer.toString( addressPoolCnt ) );
        return ( true );
    }

    public boolean doDeleteAddressPool( String[] selectedAddressPools )
    {
        String strAddressPool = null;
        int addressPoolCount = 0;

        try
        {
            DHCPAddressPool dhcpAddPool = null;

            // A null selection counts as zero, so nothing is deleted and the success messages are
            // still reported.
            addressPoolCount = ( selectedAddressPools == null ) ? 0 : selectedAddressPools.length;

            for ( int i = 0; i < addressPoolCount; i++ )
            {
                // Each checked value goes through convertToDirTypeName before the pool object is
                // built, so deletion uses the converted name, not the raw form value.
                strAddressPool = CommonFunction.convertToDirTypeName( selectedAddressPools[i], 1, ".", "\\." );
                dhcpAddPool = new DHCPAddressPool( context, strAddressPool );
                // Pools are deleted in selection order, and the first DHCPException ends the loop;
                // pools deleted before it stay deleted while the failure message is reported.
                dhcpAddPool.delete( false );
            }
        }
        catch ( DHCPException e )
        {
            String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETEADDRESSPOOL_FAILURE", context );
            resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
            resultStrings.put( "GeneralMsg.MsgBody", e.getStringExceptionValue( context ) );
            return false;
        }

        String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETEADDRESSPOOL_SUCCESS", context );
        String strMsg1 = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETE_ADDRESSPOOL_SUCCESS", context );
        resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
        resultStrings.put( "GeneralMsg.MsgBody", strMsg1 );
        return true;
		
    }
}
