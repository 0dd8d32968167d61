/*
 * Lists failover peers under each DHCP service and deletes the selected ones after removing the
 * failover settings from address pools that refer to them. Init opens an LDAP context through the
 * authentication broker, and release closes it. The list step uses that context to read the
 * locator's service DNs and the failover peer objects below each service. The delete step goes
 * through the NDS namespace API instead, searching the given service for dhcpPool objects whose
 * statements name the peer and clearing two options in them before the peer is deleted. Execute
 * must run first, since it stores the request, context and resultStrings these steps read.
 */
package com.novell.imanage.dhcp.task;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameFactory;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPFailOverPeer;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class DeleteFailOverPeerTask extends Task
{
    public static final String HTMLPARAM_FAILOVERPEERNAME = "chkDHCPFailoverPeer";
    /**
     * Carries one service DN for the whole request, so every selected peer's referring pools are
     * searched under that same service.
     */
    public static final String HTMLPARAM_SERVICENAME = "ServiceName";
    /**
     * Option names cleared from each pool found to refer to a peer that is being deleted.
     */
    public static final String FAILOVER_CLAUSE = "failover";
    public static final String DYNAMIC_BOOTP_FAIL = "dynamic";
    HttpServletRequest request = null;
    TaskContext context = null;
    Properties resultStrings = null;
    LdapContext ldx;
    /**
     * Filled by createNdaptoLdapHash in the list step, the first from service DNs and the second
     * from failover peer DNs.
     */
    Hashtable ndapToLdapServiceName = new Hashtable();
    Hashtable ndapToLdapFailOverName = new Hashtable();


    public void init( TaskContext pContext, Document xmlDoc )
    {

        Properties props = new Properties();
        // The SSL entry is autoboxed to Boolean.TRUE and passed to the broker with the JndiLdap
        // request.
        props.put( "SSL", true );
        try
        {
            ldx = ( LdapContext )pContext.getAuthenticationBroker().getAPIObject( "JndiLdap", props );

        }
        catch ( AuthBrokerException abe )
        {
            // On a broker failure ldx stays null and init returns normally; the list step then
            // works with a null context.
            ldx = null;
        }

    }

    public boolean execute(TaskContext context, Properties resultStrings)
    {
        this.context = context;
        this.resultStrings = resultStrings;
        request = context.getRequest();
        String actionType = request.getParameter("nextState");
		// Any state other than the two handled ones returns false with nothing in resultStrings.
		if (actionType.equalsIgnoreCase("initialState"))
		{
            return showInitialForm();
        }
		else if (actionType.equalsIgnoreCase("doDeleteFailoverPeer"))
		{
            return doDeleteFailoverPeer(request.getParameterValues(HTMLPARAM_FAILOVERPEERNAME), request.getParameter(HTMLPARAM_SERVICENAME));
        }
		else
		{
            return false;
        }
    }

    private boolean showInitialForm()
    {
        String strMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DELETEFAILOVER_FAILURE", context);
        String[] attrs =
        {
            "dhcpServiceDN"
        };
        Vector vLDAPObjectList = null;
        // Locator objects are read for their dhcpServiceDN values; a null result means no locator
        // was found, and the page gets a plain-text body only if the localized message exists.
        vLDAPObjectList = AlikeFunctionTask.getObjectAttributeValues(ldx, "objectclass=dhcpLocator", "", "dhcpLocator", attrs);
        if ( vLDAPObjectList == null )
        {
            String msgtemp = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.DHCP_LOCATOR_NOT_FOUND", context);
            if (msgtemp != null )
            {
                resultStrings.put("GeneralMsg.MsgTitle", strMsg);
                resultStrings.put("GeneralMsg.MsgBodyPlainText", msgtemp);
            }
            return ( false );
        }
        Vector vDirTypeServiceDN = new Vector();
        // Sorting here fixes the order that both the service list and the per-service loop below
        // follow.
        DHCPUtils.sortVector (vLDAPObjectList);
        AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapServiceName, vLDAPObjectList, vDirTypeServiceDN);
        AlikeFunctionTask.createReturnList(vDirTypeServiceDN, resultStrings, "Task.DeleteFailoverPeer.Service.");
        int vLDAPObjectListCount = vLDAPObjectList.size();
        int relDNCount = 0;
        for ( int svcCount = 0; svcCount < vLDAPObjectListCount; svcCount++ )
        {
            Vector vDirTypeRelDNList = new Vector();
            // A null child list leaves that service with no peer entries or count but keeps its
            // index, so later services still use their own positions.
            Vector lvLDAPObjectList = AlikeFunctionTask.getChildDN(ldx, "objectclass=DHCPFailOverPeer", (String)vLDAPObjectList.elementAt(svcCount));
            if ( lvLDAPObjectList != null )
            {
                DHCPUtils.sortVector (lvLDAPObjectList);
                AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapFailOverName, lvLDAPObjectList, vDirTypeRelDNList);
                AlikeFunctionTask.createReturnList(vDirTypeRelDNList, resultStrings, "Task.DeleteFailoverPeer.Service." + svcCount + ".");
                relDNCount += vDirTypeRelDNList.size();
            }
        }
        // The total is the sum of peer entries listed across all services.
        resultStrings.put("Task.DeleteFailoverPeer.TotalCount", Integer.toString(relDNCount));
        return ( true );
    }

    public boolean doDeleteFailoverPeer(String[] selectedFailoverPeers, String serviceName)
    {
        int failoverPeerCount = 0;

        // No selection sets only the failure title; no body text is written.
        if ( selectedFailoverPeers == null )
        {
            String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETEFAILOVER_FAILURE", context );
            resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
            return false;
        }

        try
        {
            DHCPFailOverPeer dhcpFailPeer = null;
            failoverPeerCount = selectedFailoverPeers.length;
            for ( int i = 0; i < failoverPeerCount; i++ )
            {
                dhcpFailPeer = new DHCPFailOverPeer( context, selectedFailoverPeers[i] );
                // References go before the peer itself, using the DN of the built object rather
                // than the raw form value; the first DHCPException ends the loop and peers handled
                // before it stay deleted.
                doRemoveFailoverPeerRef(dhcpFailPeer.getDN().toString(),serviceName);
                dhcpFailPeer.delete( false );
            }
        }
        catch ( DHCPException e )
        {
            String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETEFAILOVER_FAILURE", context );
            resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
            resultStrings.put( "GeneralMsg.MsgBody", e.getStringExceptionValue( context ) );
            return false;
        }
        String strMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETEFAILOVER_SUCCESS", context );
        String strMsg1 = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.DELETE_FAILOVER_SUCCESS", context );
        resultStrings.put( "GeneralMsg.MsgTitle", strMsg );
        resultStrings.put( "GeneralMsg.MsgBody", strMsg1 );
        return true;

    }

    public void doRemoveFailoverPeerRef(String dhcpFailoverPeerDN,String serviceDN )
        throws com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException
    {

        // The relative name is everything before the first dot, for example PeerA from
        // PeerA.Svc.Org, and it is the name that pool statements quote.
        String strFailoverPeerRDN = dhcpFailoverPeerDN.substring(0,dhcpFailoverPeerDN.indexOf("."));

        // Reaches the NDS namespace through the request stored by execute, so this method needs
        // execute to have run on the same task object.
        ObjectEntry refObjectEntry = (ObjectEntry) eMFrameFactory.getMContext(request).getAuthenticationBroker().getAPIObject("NDSNamespace");
        NDSNamespace refNamespace = (NDSNamespace) refObjectEntry.getNamespace();
        // find the address pools below the service that refer to this failover peer
        FilterResultModifier.FilterItemGroup refFilterItemGroup = new FilterResultModifier.FilterItemGroup();
		// The filter matches a dhcpStatements value equal to failover peer followed by the quoted
		// name, together with object class dhcpPool, so only the exact statement text is found.
		refFilterItemGroup.addFilterItem("dhcpStatements", "=", "failover peer \"" +strFailoverPeerRDN+"\"", null);
        refFilterItemGroup.addFilterItem("object Class", "=", "dhcpPool", null);
        FilterResultModifier.Filter refFilter = new FilterResultModifier.Filter();
        refFilter.addFilterItemGroupPair(refFilterItemGroup, null);
        NDSFilterResultModifier refRM = new NDSFilterResultModifier("", refFilter, true);

        try
        {
            ObjectEntry containerObjectEntry = refNamespace.getObjectEntry(serviceDN);
            // The search starts at the service entry named by serviceDN; each matching pool is
            // read, cleared and updated in turn.
            ObjectEntryEnumeration refEenum = refNamespace.getChildren(containerObjectEntry, refRM);
            while(refEenum.hasMoreElements())
            {
                ObjectEntry dhcppoolentry = (ObjectEntry) refEenum.nextElement();
                String poolDN = dhcppoolentry.getFullName();
                DHCPAddressPool dhcpAddrPool = new DHCPAddressPool ( context, poolDN );
                dhcpAddrPool.mStatements.markAttributeToBeRead();
                dhcpAddrPool.readAttributes( null );
                // Both options are cleared on the statements read into memory, and only update
                // writes the change back.
                dhcpAddrPool.mStatements.deleteConfiguredOption( FAILOVER_CLAUSE );
                dhcpAddrPool.mStatements.deleteConfiguredOption( DYNAMIC_BOOTP_FAIL );
                dhcpAddrPool.update();
            }
        }
        catch (SPIException e)
        {
            // Namespace errors surface as a DHCPException with the SPI code, so the caller reports
            // its failure message and the peer whose references failed is not deleted.
            throw new DHCPException(DHCPException.DHCP_EC_SPI_EXCEPTION);
        }
        return;
    }



    @Override
    public void release()
    {
        try
        {
            // A NamingException on close is ignored, and the finally block clears ldx in every
            // case before the base class releases.
            if ( ldx != null )
                ldx.close();
        }
        catch ( NamingException e )
        {

        }
        finally
        {
            ldx = null;
        }
        super.release();
    }
}
