/*
 * Drives a two-step web form that moves a DNS server object to another NCP server. The initial
 * step reads the DNS server list from the locator object and offers only servers whose version
 * compares at least equal to 6.0.0. The move step reads the chosen DNS server, sets its server DN
 * attribute to the target NCP server name and updates it. Failures are mapped from the exception
 * code to localized messages. The createDNSServer* fields carry the title and body from the
 * helpers into resultStrings.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class MoveDNSServerTask extends Task
{

   public static final String HTMLPARAM_DNSSERVER = "DNSServerName";
   public static final String HTMLPARAM_TARGETNCPSERVER = "NCPServerName";

   HttpServletRequest req;
   TaskContext context;
   Properties resultStrings;
   /**
    * Title and body of the latest message; set by MoveDNSException or CreateDNSSuccess and copied
    * into resultStrings only when both are non-null.
    */
   String createDNSServerTitle = null;
   String createDNSServerMessage = null;
   /**
    * The DNS server being moved, built anew on each doMoveDNS call.
    */
   DNSServer mDNSServerObj = null;

   static final String RES_NAME = "DNSResources";

   /**
    * @return boolean
    * @param context
    *           com.novell.emframe.dev.TaskContext
    * @param resultStrings
    *           java.util.Properties
    */

   public boolean
   execute( TaskContext context, Properties resultStrings )
   {
      this.context = context;
      this.resultStrings = resultStrings;

      req = context.getHttpServletRequest();
      String NextState = req.getParameter( "nextState" );

      // nextState must be present. Any state other than the two handled returns true and adds
      // nothing to resultStrings.
      if ( NextState.equalsIgnoreCase( "initialState" ) )
      {
         return showInitialForm();
      }

      else if ( NextState.equalsIgnoreCase( "doMoveDNS" ) )
      {
         // Both parameters must be present, since they are trimmed before use.
         return doMoveDNS( req.getParameter( HTMLPARAM_DNSSERVER ).trim(),
                  req.getParameter( HTMLPARAM_TARGETNCPSERVER ).trim() );
      }
      return true;
   }

   /**
    * Show the initial MoveDNS Server Wizard Form to provide the ability to user to move DNS Server
    * from one NCP Server entry to other NCP Server entry.
    */

   private boolean
   showInitialForm()
   {
      Locator mLocatorObject = null;

      try
      {
         GlobalObjectManager mGlobalObjectManager = new GlobalObjectManager( context );
         mLocatorObject = mGlobalObjectManager.getLocatorObject();

         if ( mLocatorObject == null )
         {
            String ServerNames[] = null;
            mLocatorObject = null;
            String strMsgTitle = eMFrameUtils.getLocalizedString( RES_NAME,
                     "DNSDHCPConsts.RES_MOVEDNS_FAILURE", context );
            String strError = eMFrameUtils.getLocalizedString( RES_NAME,
                     "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context );
            if ( strMsgTitle != null && strError != null )
            {
               resultStrings.put( "GeneralMsg.MsgTitle", strMsgTitle );
               resultStrings.put( "GeneralMsg.MsgBodyPlainText", strError );
            }
            return false;
         }

         mLocatorObject.mDNSServers.markAttributeToBeRead();
         mLocatorObject.readAttributes();
      }
      catch ( Exception e )
      {
         // Any exception while finding or reading the locator object returns false with no
         // message, unlike the missing-locator case above.
         return false;
      }

      boolean bDNSServers = true;
      Object[] serverNames = mLocatorObject.getServers( bDNSServers );

      int serverCount = serverNames.length;
      StringBuffer data = null;
      StringBuffer temp = null;
      Integer intVal = null;
      int index = 0;
      int count = 0;

      // count advances only for servers that pass, so the NewDNSServers indices stay consecutive.
      // Example: servers A at 6.0, B at 4.2 and C at 7.1.3 give NewDNSServers.0 = A and
      // NewDNSServers.1 = C, with a count of 2.
      for ( index = 0; index < serverCount; index++ )
      {
         try
         {

            String server = serverNames[index].toString();
            // The version is compared part by part as numbers. "6.5.2" and "10.0.0" pass and
            // "5.9" fails.
            String serverVersion = new DNSServer( context, server ).getVersion();

            // verify the server version
            if ( null != serverVersion
                     && compareVersion( serverVersion, "6.0.0" ) >= 0 )
            {
               resultStrings.put( "NewDNSServers." + count, server );
               count++;
            }
         }
         catch ( DNSDHCPException e )
         {}
      }

      // The count is written even when it is 0.
      resultStrings.put( "NewDNSServers.Count", String.valueOf( count ) );
      return true;
   }

   /**
    * Move DNS Server to a new NCPSErver Entry.
    */
   private boolean
   doMoveDNS( String DNSServer, String newNCPserver )
   {
      try
      {
         mDNSServerObj = new DNSServer( context, DNSServer );
         mDNSServerObj.mServerDN.markAttributeToBeRead();
         mDNSServerObj.mServerIPAddresses.markAttributeToBeRead();
         // Both attributes are read before the change, but only mServerDN is given a new value.
         mDNSServerObj.readAttributes();
         Vector vecNCPServer = new Vector();
         vecNCPServer.addElement( newNCPserver );
         // The server DN attribute is given a one-element vector holding the target NCP server
         // name as the form sent it.
         mDNSServerObj.mServerDN.setVectorValue( vecNCPServer );
         mDNSServerObj.update();

      }
      catch ( DNSDHCPException e )
      {
         // Any DNSDHCPException from reading or updating is turned into a message chosen by its
         // code, and the method returns false.
         return MoveDNSException( e );
      }

      return CreateDNSSuccess( DNSServer );
   }

   /**
    * Display the MoveDNS Exception Message
    */

   private boolean
   MoveDNSException( DNSDHCPException e )
   {

      // The title is the same for every code; only the body depends on the code, and codes not
      // listed fall to the generic default key.
      createDNSServerTitle = eMFrameUtils.getLocalizedString( RES_NAME,
               "DNSDHCPConsts.RES_MOVEDNS_FAILURE", context );
      switch ( e.getExceptionCode() )
      {

         // This case reuses a message key from the create-server task.
         case DNSDHCPException.DNSDHCP_EC_INVALID_TARGET_NCP:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "CreateDNSServerTask.InvalidContainer", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_OBJECT_NOT_FOUND:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_SERVER_VERSION:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "Common.ServerVersion.ReadError", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_VNCP_FAILOVER_ABSENT:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.TargetFailoverAbsent", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_TARGET_NCP_IS_OLD:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.OldNCPServerTarget", context );
            break;

         case DNSDHCPException.DNSDHCP_EC_SOURCE_NCP_IS_OLD:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.OldNCPServerSource", context );
            break;

         case DNSDHCPException.DNSDHCP_EC_TARGET_NCP_HAS_DNS:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.TargetHasDNS", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_FAILOVER_NODE:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.InvalidFailoverNode", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_OLD_NODE:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.OldNodeInFailoverPath", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_NODE_VERSION_MISMATCH:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.NodeVersionMismatch", context );
            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_NODE_VERSION:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.InvalidNodeVersion", context );
            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_NODE_HAS_DNS:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.NodeHasDNS", context );
            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_RESOURCE:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.InvalidResource", context );

            break;

         case DNSDHCPException.DNSDHCP_EC_INVALID_SAME_TARGET:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "MoveDNSServerTask.SameNCPServerTarget", context );

            break;

         default:
            createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
                     "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE", context );

            break;
      }

      if ( createDNSServerTitle != null && createDNSServerMessage != null )
      {
         resultStrings.put( "GeneralMsg.MsgTitle", createDNSServerTitle );
         resultStrings.put( "GeneralMsg.MsgBodyPlainText", createDNSServerMessage );

      }
      // Returns false even when neither string could be localized.
      return false;
   }

   /**
    * Display MoveDNS Success message
    */
   private boolean
   CreateDNSSuccess( String newDNSServer )
   {

      createDNSServerTitle = eMFrameUtils.getLocalizedString( RES_NAME,
               "DNSDHCPConsts.RES_MOVEDNS_SUCCESS", context );

      createDNSServerMessage = eMFrameUtils.getLocalizedString( RES_NAME,
               "DNSDHCPConsts.RES_MOVEDNS_SUCCESSFORDNS", context );

      if ( createDNSServerTitle != null && createDNSServerMessage != null )
      {

         resultStrings.put( "GeneralMsg.MsgTitle", createDNSServerTitle );
         resultStrings.put( "GeneralMsg.MsgBodyPlainText", createDNSServerMessage );

         resultStrings.put( "GeneralMsg.MsgBodyBoldText", newDNSServer );

      }
      return true;
   }

   /**
    * Splits both strings on '.', compares the parts as integers from left to right, and treats
    * missing parts as 0, so "6" equals "6.0.0". The first unequal part decides: -1 when a is
    * lower, 1 when higher. If any part reached is not an integer, the whole strings are compared
    * with String.compareTo instead. Example: "6.x" against "6.0.0" falls back and compares 'x'
    * with '0', giving a positive result.
    */
   private static int compareVersion( String a, String b )
   {
      String[] pa = a.trim().split( "\\." );
      String[] pb = b.split( "\\." );
      try
      {
         for ( int i = 0; i < Math.max( pa.length, pb.length ); i++ )
         {
            int x = i < pa.length ? Integer.parseInt( pa[i].trim() ) : 0;
            int y = i < pb.length ? Integer.parseInt( pb[i].trim() ) : 0;
            if ( x != y ) return x < y ? -1 : 1;
         }
         return 0;
      }
      catch ( NumberFormatException e ) { return a.compareTo( b ); }
   }
}
