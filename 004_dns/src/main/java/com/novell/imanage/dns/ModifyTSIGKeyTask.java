/*
 * Runs a three-step web form for editing a DNS TSIG key, and the request's nextState parameter
 * picks the step. The first step reads the key list from the locator object. It remembers each
 * key's name and server in contextHolder and offers encoded names to the form. The second step
 * maps the chosen name back through contextHolder, reads the key's algorithm, secret and comment,
 * and returns them for editing. The last step writes the edited values to the key object loaded in
 * the second step, so the steps must run in order on the same instance.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.Base64;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ModifyTSIGKeyTask extends Task
{
   public static final String HTMLPARAM_TSIGKEY = "ModifyTSIGKeyName";
   public static final String HTMLPARAM_ALGORITHM = "AlgorithmName";
   public static final String HTMLPARAM_SECRET_KEY = "SecretKey";
   public static final String HTMLPARAM_COMMENT = "Comment";

   HttpServletRequest req;
   TaskContext context;
   Properties resultStrings;
   /**
    * Name of the chosen key: at first as the form sent it, then, after getCurrentValues, the full
    * name.server form found in contextHolder.
    */
   String strDNSKey;
   /**
    * Key object built and read by getCurrentValues; doModifyTSIGKey writes to it, so it must be
    * set before that step runs.
    */
   DHCPTSIGKey objTSIGKey;

   /**
    * Maps the part of each listed key before its first '.' to the part after it; filled by
    * showInitialForm and searched by getDecodedKeyDN.
    */
   Hashtable contextHolder = new Hashtable();

   public boolean
   execute( TaskContext context, Properties resultStrings )
   {
      this.context = context;
      this.resultStrings = resultStrings;

      req = context.getHttpServletRequest();
      String NextState = req.getParameter( "nextState" );

      // The nextState parameter must be present, since it is dereferenced here; states other than
      // the three named fall through to the initial form.
      if ( NextState.equalsIgnoreCase( "doModifyTSIGKey" ) )
      {
         return doModifyTSIGKey(
                  req.getParameter( ModifyTSIGKeyTask.HTMLPARAM_ALGORITHM ),
                  req.getParameter( ModifyTSIGKeyTask.HTMLPARAM_SECRET_KEY ),
                  req.getParameter( ModifyTSIGKeyTask.HTMLPARAM_COMMENT ) );
      }
      else if ( NextState.equalsIgnoreCase( "DNSKeySelect" ) )
      {
         strDNSKey = req.getParameter( ModifyTSIGKeyTask.HTMLPARAM_TSIGKEY );
         // The key name goes back to the form as sent, before it is mapped to its full name.
         resultStrings.put( "Key", strDNSKey );
         return getCurrentValues();

      }
      else if ( NextState.equalsIgnoreCase( "initialstate" ) )
      {
         // This passes on showInitialForm's result, as the fallback below does.
         return showInitialForm();
      }

      return showInitialForm();
   }

   /**
    * Resolves strDNSKey to its full name, marks the three attributes and reads them in one call,
    * then copies the values into resultStrings. A DNSDHCPException from any step yields the
    * localized failure title and the exception text, and the method returns false.
    */
   private boolean getCurrentValues()
   {
      try
      {

         strDNSKey = getDecodedKeyDN( strDNSKey );
         objTSIGKey = new DHCPTSIGKey( context, strDNSKey );

         // Flag attributes to be read
         objTSIGKey.mDNSKeyAlgorithm.markAttributeToBeRead();
         objTSIGKey.mDNSKeySecret.markAttributeToBeRead();
         objTSIGKey.mDNSKeyComment.markAttributeToBeRead();

         objTSIGKey.readAttributes();

         Vector algvect = objTSIGKey.mDNSKeyAlgorithm.getVectorValue();
         Vector keygvect = objTSIGKey.mDNSKeySecret.getKeyValue();
         Vector commentvect = objTSIGKey.mDNSKeyComment.getVectorValue();

         // Every value of a vector is written under the same key, so when there are several only
         // the last remains; an empty vector leaves the key unset.
         if ( !algvect.isEmpty() )
         {
            int algcount = algvect.size();
            Enumeration n = algvect.elements();
            while ( n.hasMoreElements() )
            {
               resultStrings.put( "Task.DNSKey.Algorithm", n.nextElement().toString() );
            }
         }

         if ( !keygvect.isEmpty() )
         {
            int keygcount = keygvect.size();
            Enumeration n = keygvect.elements();
            while ( n.hasMoreElements() )
            {
               resultStrings.put( "Task.DNSKey.KeySecret", n.nextElement().toString() );
            }

         }

         if ( !commentvect.isEmpty() )
         {
            int commentcount = commentvect.size();
            Enumeration n = commentvect.elements();
            while ( n.hasMoreElements() )
            {
               resultStrings.put( "Task.DNSKey.KeyComment", n.nextElement().toString() );
            }
         }
         return true;
      }
      catch ( DNSDHCPException e )
      {
         String Result = eMFrameUtils.getLocalizedString( "DNSResources",
                  "DNSDHCPConsts.MODIFYTSIGKEY_FAILURE", context );
         resultStrings.put( "GeneralMsg.MsgTitle", Result );
         resultStrings.put( "GeneralMsg.MsgBodyPlainText", e.getStringExceptionValue( context ) );
         return false;
      }

   }

   /**
    * Loads the locator object, reads its key list and publishes each key under
    * Task.DNSTSIGKey.Key.i, with i counting from 0, plus the count. Without a locator object it
    * reports a not-found message and returns false.
    */
   private boolean
   showInitialForm()
   {

      try
      {
         // Create a locatorObject
         GlobalObjectManager mGlobalObjectManager = new GlobalObjectManager( context );
         Locator mLocatorObject;
         mLocatorObject = mGlobalObjectManager.getLocatorObject();
         String[] listDNSKeys;

         if ( mLocatorObject == null )
         {
            listDNSKeys = null;
            mLocatorObject = null;
            String strMsgTitle = eMFrameUtils.getLocalizedString( "DNSResources",
                     "DNSDHCPConsts.MODIFYTSIGKEY_FAILURE", context );
            String strError = eMFrameUtils.getLocalizedString( "DNSResources",
                     "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context );
            if ( strMsgTitle != null && strError != null )
            {
               resultStrings.put( "GeneralMsg.MsgTitle", strMsgTitle );
               resultStrings.put( "GeneralMsg.MsgBodyPlainText", strError );
            }
            return false;
         }

         mLocatorObject.mDNSKeyList.markAttributeToBeRead();
         mLocatorObject.readAttributes();
         Object mKeysList[] = mLocatorObject.getKeys();

         if ( mKeysList != null && mKeysList.length > 0 )
         {
            int i;
            for ( i = 0; i < mKeysList.length; i++ )
            {
               String strDNSKey = ( String )mKeysList[i];
               // Each key must contain a '.', or substring throws. Keys sharing the part before
               // the first '.' overwrite each other here. Example: "my#key.dns_1" is stored as
               // "my#key" mapping to "dns_1".
               contextHolder.put( strDNSKey.substring( 0, strDNSKey.indexOf( '.' ) ),
                        strDNSKey.substring( strDNSKey.indexOf( '.' ) + 1 ) );
               // Example: "my#key.dns_1" is shown to the form as "my_key.dns.1".
               strDNSKey = encodeKeyName( strDNSKey );
               resultStrings.put( "Task.DNSTSIGKey.Key." + i, strDNSKey );
            }
            // After the loop, i equals the number of keys; no count is written when the list is
            // null or empty.
            resultStrings.put( "Task.DNSTSIGKey.Key.Count", Integer.toString( i ) );
         }

         return true;
      }
      catch ( DNSDHCPException e )
      {
         String Result = eMFrameUtils.getLocalizedString( "DNSResources",
                  "DNSDHCPConsts.MODIFYTSIGKEY_FAILURE", context );
         resultStrings.put( "GeneralMsg.MsgTitle", Result );
         resultStrings.put( "GeneralMsg.MsgBodyPlainText", e.getStringExceptionValue( context ) );
         return false;
      }

   }

   /**
    * '_' becomes '.' first and '#' becomes '_' second, so any underscore in the result comes from
    * a '#'.
    */
   private String
   encodeKeyName( String strDNSKey )
   {
      return strDNSKey.replace( '_', '.' ).replace( '#', '_' );
   }

   private String
   decodeKeyName( String strDNSKey )
   {
      return strDNSKey.replace( '_', '#' ).replace( '.', '_' );

   }

   /**
    * Finds the stored entry whose key name, encoded and joined to its server with '.', equals the
    * given name. The whole joined name is encoded for the comparison, as in the shown key list.
    */
   private String
   getDecodedKeyDN( String strDNSKey )
   {

      Enumeration names;
      names = contextHolder.keys();
      while ( names.hasMoreElements() )
      {
         String keyname = names.nextElement().toString();
         String servername = ( String )contextHolder.get( keyname );
         if ( strDNSKey.equals( encodeKeyName( keyname + "." + servername ) ) )
         {
            return keyname + "." + servername;
         }
      }
      // Null when no stored entry matches, including when contextHolder is still empty.
      return null;
   }

   /**
    * Sets the algorithm, checks the secret, sets the comment and calls update once at the end, so
    * a rejected secret returns false before this method calls update. On success the title doubles
    * as the plain body and the encoded key name is shown in bold.
    */
   private boolean
   doModifyTSIGKey( String inAlgName, String inKeySecret, String inComment )
   {

      try
      {
         Vector algValues = new Vector();
         algValues.addElement( inAlgName );
         objTSIGKey.mDNSKeyAlgorithm.setVectorValue( algValues );

         // A false result from setKeyValue is reported with the QuoteNotAllowed message; the
         // Base64 check runs only when setKeyValue succeeds.
         if ( !objTSIGKey.mDNSKeySecret.setKeyValue( inKeySecret ) )
         {
            String strMsgTitle = eMFrameUtils.getLocalizedString( "DNSResources",
                     "DNSDHCPConsts.MODIFYTSIGKEY_FAILURE", context );
            resultStrings.put( "GeneralMsg.MsgTitle", strMsgTitle );

            resultStrings.put( "GeneralMsg.MsgBodyPlainText", eMFrameUtils.getLocalizedString(
                     "DNSResources", "DNSDHCP.QuoteNotAllowed", context ) );
            return false;
         }
         else
         {
            if ( Base64.checkValidEncoding( inKeySecret ) == false )
            {
               String strMsgTitle = eMFrameUtils.getLocalizedString( "DNSResources",
                        "DNSDHCPConsts.MODIFYTSIGKEY_FAILURE", context );
               resultStrings.put( "GeneralMsg.MsgTitle", strMsgTitle );

               resultStrings.put( "GeneralMsg.MsgBodyPlainText", eMFrameUtils.getLocalizedString(
                        "DNSResources", "DNSDHCP.InvalidBase64", context ) );

               return false;
            }
         }

         Vector commentValues = new Vector();
         commentValues.addElement( inComment );
         objTSIGKey.mDNSKeyComment.setVectorValue( commentValues );
         objTSIGKey.update();

      }
      catch ( DNSDHCPException e )
      {
         String strMsgTitle = eMFrameUtils.getLocalizedString( "DNSResources",
                  "DNSDHCPConsts.MODIFYTSIGKEY_FAILURE", context );
         resultStrings.put( "GeneralMsg.MsgTitle", strMsgTitle );
         resultStrings.put( "GeneralMsg.MsgBodyPlainText", e.getStringExceptionValue( context ) );
         return false;
      }

      String strMsgTitle = eMFrameUtils.getLocalizedString( "DNSResources",
               "DNSDHCPConsts.MODIFYTSIGKEY_SUCCESS", context );
      resultStrings.put( "GeneralMsg.MsgTitle", strMsgTitle );

      resultStrings.put( "GeneralMsg.MsgBodyPlainText", strMsgTitle );
      // strDNSKey holds the full name set by getCurrentValues, so it is encoded again to match the
      // name the form listed.
      resultStrings.put( "GeneralMsg.MsgBodyBoldText", encodeKeyName( strDNSKey ) );
      return true;

   }
}
