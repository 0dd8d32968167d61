/*
 * Handles a web request that lists DNS servers and deletes the ones the user ticked. execute reads
 * the nextState parameter: "doDeleteDNSServer" deletes the servers named by the chkDNSServer
 * checkboxes, and every other value shows the list. Results go back through resultStrings, either
 * as numbered server entries with a count or as a localized title and message pair, and the
 * boolean return marks success. The request, context and result properties are kept in fields so
 * the helper methods can reach them.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class DeleteDNSServerTask extends Task {

   HttpServletRequest req;

    TaskContext context;

    Properties resultStrings;

    String deleteDNSServerTitle = null;

    String deleteDNSServerMessage = null;

    /**
     * Holds the names from the chkDNSServer checkboxes; it is set only in the delete state and
     * read by doDeleteDNS.
     */
    String[] dnsServerName = null;

    String displayDNSServerName;

    public boolean execute(TaskContext context, Properties resultStrings) {

        this.context = context;
        this.resultStrings = resultStrings;

        // Get the nextState from the request coming from the browser.
        req = context.getHttpServletRequest();

        String nextState = req.getParameter("nextState");

        if( nextState.equalsIgnoreCase( "initialState" ) )
        {
            return showInitialForm();
        }

        else if( nextState.equalsIgnoreCase( "doDeleteDNSServer" ) )
        {
           dnsServerName = req.getParameterValues("chkDNSServer");
           // With no box ticked there is nothing to delete, so the list is shown again instead of
           // an error.
           if (dnsServerName == null)
           {
              return showInitialForm();
           }
           return doDeleteDNS();
        }

        return showInitialForm();
    }

    private boolean showInitialForm() {

      int noOfDNSServers;
      try
      {

       GlobalObjectManager gom = new GlobalObjectManager (context);
       Locator locatorObj = gom.getLocatorObject ();
       // Without the locator object no server list can be read, so a failure title and message are
       // set and false is returned.
       if (locatorObj == null)
       {
        String dnsHeader = null, dnsMessage = null;
        dnsHeader = eMFrameUtils.getLocalizedString("DNSResources",
         "DNSDHCPConsts.RES_DELETEDNS_FAILURE", context );
        dnsMessage = eMFrameUtils.getLocalizedString("DNSResources",
         "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context );

        if ((dnsHeader != null) && (dnsMessage != null))
        {
           resultStrings.put("GeneralMsg.MsgTitle", dnsHeader);
           resultStrings.put("GeneralMsg.MsgBodyPlainText", dnsMessage);
        }
       return false;
      }
       // The servers attribute is marked before readAttributes is called, and getServers runs only
       // after that read.
       locatorObj.mDNSServers.markAttributeToBeRead();
       locatorObj.readAttributes();
       Object servers[] = locatorObj.getServers(true);

       if(servers !=null &&  servers.length > 0)
       {
	// Each server is stored under its index, so three servers give keys
	// Task.DNSServer.DNSServers.0 to .2 and a Count of "3". With no servers, neither the entries
	// nor the count are set.
	for (noOfDNSServers = 0; noOfDNSServers < servers.length; noOfDNSServers++)
	{
	 resultStrings.put("Task.DNSServer.DNSServers." +
							       noOfDNSServers, servers[noOfDNSServers].toString());
	}
	resultStrings.put("Task.DNSServer.DNSServers.Count",
	 Integer.toString(noOfDNSServers));
	}
       }
       catch(DNSDHCPException e)
       {
	return DeleteDNSException(e);
       }
       return true;
    }
    private boolean doDeleteDNS()
    {
     try
     {
      // Servers are deleted one at a time. The first DNSDHCPException stops the loop, so servers
      // before it stay deleted and later ones are left in place.
      for (int i = 0; i < dnsServerName.length; i++)
      {
         DNSServer dnsServer = new DNSServer(context, dnsServerName[i]);
	 dnsServer.delete();
       }

      }
     catch(DNSDHCPException e)
     {
      return DeleteDNSException(e);
     }

     return DeleteSuccess();
    }
    private boolean DeleteDNSException(DNSDHCPException e)
    {
      deleteDNSServerTitle =
      eMFrameUtils.getLocalizedString("DNSResources",
      "DNSDHCPConsts.RES_DELETEDNS_FAILURE", context );

      // Maps the exception code to a localized message. The two parent-container codes share one
      // message, and any code not listed here gets the generic delete-error message.
      switch (e.getExceptionCode())
      {
         case DNSDHCPException.DNSDHCP_EC_UNABLE_TO_GET_PARENT_OE:
	 case DNSDHCPException.DNSDHCP_EC_NOT_A_CONTAINER:
	 {
	     deleteDNSServerMessage =
	     eMFrameUtils.getLocalizedString("DNSResources",
	     "DNSDHCPConsts.RES_COMMON_CONTAINERNOTFOUND", context );
	     break;
	 }

	case DNSDHCPException.DNSDHCP_EC_NOT_A_VALID_CONTAINER:
	{
	deleteDNSServerMessage =
	eMFrameUtils.getLocalizedString("DNSResources",
	"DNSDHCPConsts.RES_COMMON_NOTACONTAINER", context );
	break;
	}

        case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
	{
	deleteDNSServerMessage =
	eMFrameUtils.getLocalizedString("DNSResources",
	"DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context );
	break;
	}
	case DNSDHCPException.DNSDHCP_EC_RESOURCE_BUNDLE_NOT_FOUND:
	{
	deleteDNSServerMessage =
	eMFrameUtils.getLocalizedString("DNSResources",
	"DNSDHCPConsts.RES_RESOURCE_BUNDLE_NOT_FOUND", context );
	break;
	}

	default:
	{
        deleteDNSServerMessage =
	eMFrameUtils.getLocalizedString("DNSResources",
	"DNSDHCPConsts.RES_DELETEDNSSERVER_ERROROCCURED", context );
	}

      }
      // The message pair is set only when both lookups return a string, but false is returned
      // either way so the caller sees the failure.
      if ((deleteDNSServerTitle != null) && (deleteDNSServerMessage != null))
      {
         resultStrings.put("GeneralMsg.MsgTitle", deleteDNSServerTitle);
         resultStrings.put("GeneralMsg.MsgBodyPlainText", deleteDNSServerMessage);
      }
       return false;
    }
    private boolean DeleteSuccess() {
    deleteDNSServerTitle =
    eMFrameUtils.getLocalizedString("DNSResources",
    "DNSDHCPConsts.RES_DELETEDNS_SUCCESS", context );

    deleteDNSServerMessage =
    eMFrameUtils.getLocalizedString("DNSResources",
    "DNSDHCPConsts.DELETEDNSuccess", context );

    if ((deleteDNSServerTitle != null) && (deleteDNSServerMessage != null))
    {
       resultStrings.put("GeneralMsg.MsgTitle", deleteDNSServerTitle);
       resultStrings.put("GeneralMsg.MsgBodyPlainText", deleteDNSServerMessage);

    }

    // Success returns true even if one of the localized strings was missing and no message was
    // set.
    return true;
    }
}
