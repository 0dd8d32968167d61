/*
 * Creates a DNS server object in the directory from a web form. execute reads the request
 * parameter "nextState": for "doCreateDNS" it validates the server name and calls doCreateDNS, and
 * for any other value it calls showInitialForm, which checks that the locator object can be
 * reached. Every path reports back through the shared resultStrings Properties under the
 * GeneralMsg keys, and returns false when a failure message should pop up. req, context and
 * resultStrings are set at the start of each execute call and read by every helper, so the helpers
 * only work after execute has set them.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class CreateDNSServerTask extends Task
{	
    //Request parameter names
    public static final String HTMLPARAM_NDSCONTEXT = "NCPServerName";
    public static final String HTMLPARAM_HOSTNAME = "HostName";
    public static final String HTMLPARAM_DOMAINAME = "DomainName";
    /**
     * Set again on each execute call; the private helpers rely on these rather than taking
     * parameters.
     */
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    /**
     * Overwritten by CreateDNSException or CreateDNSSuccess before being copied into
     * resultStrings.
     */
    String createDNSServerTitle = null;
    String createDNSServerMessage = null;
    /**
     * Holds the text before the first dot of the entered name, and is replaced after creation by
     * the object's stored CN, which CreateDNSSuccess shows as bold text.
     */
    String DNSServerName;
	
    public boolean execute(TaskContext taskContext, Properties properties) 
    {
        boolean doHelper = false;

        this.context = taskContext;
        this.resultStrings = properties;
        this.req = context.getHttpServletRequest();
	
        String nextState = this.req.getParameter("nextState");
	   
        // The comparison ignores case; any state other than the two named ones falls to the last
        // branch and also shows the initial form.
        if (nextState.equalsIgnoreCase("initialState"))
        {
            doHelper = showInitialForm();
        } 
        else if (nextState.equalsIgnoreCase("doCreateDNS"))
        {
            //create the name of the DNS server, domain name and hostname to be associated to the DNS.
            String DNSServerCN     = req.getParameter(HTMLPARAM_NDSCONTEXT);
            // Trimming happens only after the null check, so a name of only spaces becomes empty
            // and is rejected below.
            if (DNSServerCN != null)
                DNSServerCN = DNSServerCN.trim();
            String DNSHostName     = req.getParameter(HTMLPARAM_HOSTNAME);
            String DNSDomainName   = req.getParameter(HTMLPARAM_DOMAINAME);
    		
            //-- check for valid dn
            try
            {
                // The exception is thrown and caught locally so that the empty-name error takes
                // the same message lookup in CreateDNSException as directory errors.
                if (null == DNSServerCN ||
                        DNSServerCN.length() <= 0)
                {
                    throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_NULL_VALUE);
                }
            }
            catch(DNSDHCPException e)
            {
                // Returns false, so the failure message is shown and doCreateDNS is never reached.
                return CreateDNSException(e);
            }

            doHelper = doCreateDNS(DNSServerCN,DNSHostName,DNSDomainName);
        }
        else 
        {
            doHelper = showInitialForm();
        }
	
        return doHelper;
    }

    /**
     * Returns true only when a GlobalObjectManager can be built and it yields a non-null locator.
     * An exception returns false with no message set, while a missing locator sets a localized
     * title and body.
     */
    private boolean showInitialForm()
    {
        // Get the GlobalObject Manager
        GlobalObjectManager objGlobalObjectManager;
        Locator objLocator;

        boolean doHelperShowInitialForm = false;

        try {		
            objGlobalObjectManager = new GlobalObjectManager(context);
		
            objLocator = objGlobalObjectManager.getLocatorObject();
		
            if( null != objLocator)
                doHelperShowInitialForm = true;
        } catch (Exception e) 
	{
		// No GeneralMsg entries are written on this path.
		return false;
	}
		
	if(!doHelperShowInitialForm)
	{
		String exceptionDetails = null;
		String strFailure = null;

		// Both strings must be found before either is stored, so the title is never shown without
		// a body.
		strFailure = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNS_FAILURE", context);
		exceptionDetails = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);

		//show exception
		if (strFailure!=null && exceptionDetails!=null)
		{
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBodyPlainText", exceptionDetails);
		}
		
		//return false to popup the dialog.
		return false;
	}

        return true;
    }

    /**
     * Builds the server object from the dotted name entered on the form, writes it to the
     * directory and hands the outcome to CreateDNSException or CreateDNSSuccess.
     */
    private boolean doCreateDNS(String newDNSCN, String newDNSHostName, String newDNSDomainName)
    {
	String strContainerDN = null;
	String strDNSCN = newDNSCN;
	String strDNSHostName = newDNSHostName;
    	String strDNSDomainName = newDNSDomainName;
    
        DNSServer objDNSServer = null;
        // split "name.container" into the server name and its container
        int dotIndex = strDNSCN.indexOf(".");
        // For example "DNS1.Servers.Org" gives the name "DNS1" and the container "Servers.Org". A
        // name without a dot, or one starting with a dot (index 0), is used whole, and the
        // container stays null.
        if (dotIndex > 0 ) {
           	DNSServerName = strDNSCN.substring(0, dotIndex);
           	strContainerDN = strDNSCN.substring(dotIndex + 1);
        } else { 
           	DNSServerName = strDNSCN;
	    }
		
        //DNS name of the new server
		String strDNSServerCN = strDNSHostName+"."+strDNSDomainName;

		//-- set the dns hostname and domain name of the server.
        try
        {
            // The full dotted name is passed along with the container. For host "ns1" and domain
            // "example.com", the DNS name added is "ns1.example.com". It is added before
            // createInDirectory so that it is written with the new object.
            objDNSServer = new DNSServer(strContainerDN,this.context,newDNSCN); 

            objDNSServer.mServerDNSNames.addStringValue(strDNSServerCN);

		    objDNSServer.createInDirectory();

        } 
        catch(DNSDHCPException e)
        {
                return CreateDNSException(e);
        }
		
        // Reads the first CN value of the created object, so the success text shows the name as
        // the object holds it rather than the parsed input.
        DNSServerName = (String) objDNSServer.mCN.getVectorValue().elementAt(0);
        return CreateDNSSuccess();
    }

    /**
     * CreateDNSException puts the failure title and a message matching
     * the exception code into the result strings.
     *
     * @param   e    exception to be reported.
     * 
     * @return  boolean     always <code>false</code>.
     *
     */
	
    private boolean CreateDNSException(DNSDHCPException e)
    {
	// The title is the same for every code; the switch only selects the body text.
	createDNSServerTitle = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNS_FAILURE", context);
	// exception codes of DNSDHCPException
	switch (e.getExceptionCode())
        {
                // All five parent and server-lookup codes share the container-not-found message.
                case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
                case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
                case DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_ABSENT:
                case DNSDHCPException.DNSDHCP_EC_NCPSERVER_NAME_INCORRECT:
                case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_NCPSERVER_OE:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND", context);
                break;

                case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_COMMON_NOTACONTAINER", context);
		break;
                                                                                                                             
                 case DNSDHCPException.DNSDHCP_EC_OBJECT_ALREADY_EXISTS:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_OBJECT_EXISTS", context);
                break;

                case DNSDHCPException.DNSDHCP_EC_RESOURCE_BUNDLE_NOT_FOUND:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_RESOURCE_BUNDLE_NOT_FOUND", context);
                break;

                // These failover and node codes reuse message keys from the MoveDNSServerTask
                // resources.
                case DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.TargetFailoverAbsent", context);
                break;

                case DNSDHCPException.DNSDHCP_EC_INVALID_FAILOVER_NODE:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.InvalidFailoverNode", context);
                break;

                case DNSDHCPException.DNSDHCP_EC_INVALID_OLD_NODE:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.OldNodeInFailoverPath", context);
                break;

                case DNSDHCPException.DNSDHCP_EC_INVALID_NODE_VERSION_MISMATCH:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.NodeVersionMismatch", context);
                break;

		case DNSDHCPException.DNSDHCP_EC_INVALID_NODE_VERSION:
		createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.InvalidNodeVersion", context);
		break;

		case DNSDHCPException.DNSDHCP_EC_INVALID_NODE_HAS_DNS:
		createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.NodeHasDNS", context);
		break;

		case DNSDHCPException.DNSDHCP_EC_INVALID_RESOURCE:
		createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","MoveDNSServerTask.InvalidResource", context);
		break;

                // Any code without its own case, such as the empty-name code raised in execute
                // unless it shares a value with a listed code, gets this generic message.
                default:
                createDNSServerMessage =eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context);
                break;
        }
                                                                                                                             
        //check for nulls
        if (createDNSServerTitle !=null && createDNSServerMessage != null )
        {
            // If either lookup returned null, resultStrings keeps whatever it held before, yet
            // false is still returned.
            resultStrings.put("GeneralMsg.MsgTitle", createDNSServerTitle);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", createDNSServerMessage);
        }
        // Always false, so callers can return this result directly as the task result.
        return false;
    }

    private boolean CreateDNSSuccess()
    {
	createDNSServerTitle = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNS_SUCCESS", context);
        createDNSServerMessage = eMFrameUtils.getLocalizedString("DNSResources","DNSDHCPConsts.RES_CREATEDNS_SUCCESSFORDNS", context);       
	if (createDNSServerTitle!=null && createDNSServerMessage!=null)
	{
		resultStrings.put("GeneralMsg.MsgTitle", createDNSServerTitle);
		// The body ends in the placeholder "{0}", and the server name is stored separately under
		// MsgBodyBoldText to pair with it.
		String prefixString = createDNSServerMessage + " ";
		String formatString = "{0}";
		String suffixString = "";
		resultStrings.put("GeneralMsg.MsgBodyPlainText", prefixString + formatString + suffixString);
		resultStrings.put("GeneralMsg.MsgBodyBoldText", DNSServerName);
	}
	// Returns true even when a lookup failed and no message was stored.
	return true;
    }
}
