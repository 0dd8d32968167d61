/*
 * Resolves the DNS-DHCP Locator, its Group and a server object for one console task, and keeps the
 * chosen context and scope in the task's session cache. The constructor fetches the NDS namespace
 * from the authentication broker. validateContext and isValidScope use that namespace to check a
 * caller's choice, and setContextScope stores the checked values under mStrContextKey and
 * mStrScopeKey. getLocatorObject rereads those keys on every call and falls back to searching
 * [Root] for the first Locator when no context is cached. getGroupObject goes through
 * getLocatorObject, so it follows the same context and scope.
 */
package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinException;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Hashtable;

class GlobalObjectManager
{
   private Locator mLocatorObject; // Global Locator object
   private Group mGroupObject; // Global Group object
   private NCPServer mNCPServerObject; // Global NCPServer object
   private TaskContext mTaskContext;   
   /**
    * Both are refreshed from the session cache by getValuesFromCache; null means no context or
    * scope has been stored.
    */
   private String mStrContext;
   private String mStrScope;
   
   protected NDSNamespace mNS;

   /**
    * Session-cache keys written by setContextScope and read by getValuesFromCache; the CN is the
    * only Locator name validateContext accepts.
    */
   public static String mStrContextKey = "DNSDHCPContext";
   public static String mStrScopeKey = "DNSDHCPScope";
   public static String mStrLocatorCN = "DNS-DHCP";

   GlobalObjectManager(TaskContext tc)
   {
      mStrContext=null;
      mStrScope=null;

      mNS = null;

      mTaskContext = tc;
      mNCPServerObject = null;
      mLocatorObject = null;
      mGroupObject = null;

      // The same namespace instance serves validateContext and isValidScope for the life of this
      // manager.
      mNS = (NDSNamespace)
      	          ((ObjectEntry)mTaskContext.getAuthenticationBroker().
                                           getAPIObject("NDSNamespace")).getNamespace();
   }
   
   public NCPServer getNCPServerObject()  throws DNSDHCPException
   {
      // Built once with a fixed server name; later calls return the same instance.
      if (null == mNCPServerObject)
      {
         mNCPServerObject = new NCPServer(mTaskContext,"SAMPLE-SERVER.example");
      }
      
      return mNCPServerObject;
   }
   
   // Try to find a locator from the [Root] level
   // Returns null if you can't get one
   protected String getLocatorFromRoot()  throws DNSDHCPException
   {
   	  ResultModifier filter;
   	  
   	  ObjectEntry oe=null;

      ObjectEntry apiEntry = (ObjectEntry)mTaskContext.getAuthenticationBroker().
                                getAPIObject("NDSNamespace");
		
      // Search at the [Root] level
      oe = apiEntry.getRoot();

      NDSNamespace ndsns=(NDSNamespace)(apiEntry.getNamespace());

      String sParentName=null;
   	  String[] attr;
      attr=new String[1];
      attr[0]="DNIP:Locator";
      ResultModifierFilterEntry filterEntry =
         new ResultModifierFilterEntry("*", attr);
	  filter  = new ResultModifier("descriptiveName",0,0,filterEntry,true);
      
	  NamespaceSnapin ns = apiEntry.getNamespace();
      ObjectEntryEnumeration en=null;

      try
      {
         // Lists the children of [Root] that pass the Locator class filter.
         en = ns.getChildren(oe, filter);
      }
      catch (SnapinException e)
      {
         e.printStackTrace();
         return null;
      }

      ObjectEntry oeTemp=null;
      
      if (null != en)
      {
         // Only the first match is used, so with several Locators at [Root] the enumeration order
         // decides which one is returned.
         if (en.hasMoreElements())
         {
            oeTemp = (ObjectEntry) en.next();
         }

         if (null != oeTemp)
         {
            // Gets the Locator object name
            sParentName = ndsns.getUnrootedName(oeTemp);
         }
      }

      return(sParentName); 
   }
   
   protected void getValuesFromCache()
   {
      Hashtable cache;
      // Both fields are overwritten on each call, so a key removed from the cache reads back as
      // null.
      cache =  mTaskContext.getSessionCache();
      mStrContext  =  (String) cache.get(mStrContextKey);
      mStrScope =  (String) cache.get(mStrScopeKey);
   }
   
   public Locator getLocatorObject()  throws DNSDHCPException
   {
   	  return(getLocatorObject(true));
   }
   
   public Locator getLocatorObject(boolean useScope)  throws DNSDHCPException
   {
   	  String str = null;
      getValuesFromCache();
      
   	  // A cached context wins over the [Root] search.
   	  if (null != mStrContext)
         str = mStrContext;
   	  else
         str = getLocatorFromRoot();
   	  
   	  // When no name is found, the Locator from an earlier call is returned, which is null if none
   	  // was ever built. Otherwise a new Locator replaces it on each call, with the cached scope
   	  // only when useScope is true.
   	  if (null != str)
   	     mLocatorObject = new Locator(mTaskContext,str,(useScope ? mStrScope : null));

   	  return mLocatorObject;
   }
   
   public Group getGroupObject()  throws DNSDHCPException
   {
      // Code 79 is the same one setContextScope throws for a context without a Locator.
      if (null == getLocatorObject())
         throw new DNSDHCPException(79);

      mLocatorObject.mGroupReference.markAttributeToBeRead();
      mLocatorObject.readAttributes();

      // The group DN is the first value of the Locator's group reference after a fresh read; an
      // empty value list makes elementAt throw.
      mGroupObject = new Group(mTaskContext, (String)mLocatorObject.mGroupReference.getVectorValue().elementAt(0));
      
      return mGroupObject;
   }
   
   // This method verifies that the Locator 'DNS-DHCP' exists at the
   // level specified in strDN.
   //
   // If it does not exist, then this method will return NULL.
   // 
   // If it does, it will return the distinguished name of the
   // locator object.
   protected String validateContext(String strDN)
   {
   	  // Set the filter so we only get Locator type objects
      ResultModifier filter;

      String[] attr;
      attr=new String[1];
      attr[0]="DNIP:Locator";
      ResultModifierFilterEntry filterEntry =
         new ResultModifierFilterEntry("*", attr);
      filter  = new ResultModifier("descriptiveName", 0,0,filterEntry,false);
      // The name filter narrows the search to a Locator named by mStrLocatorCN directly under
      // strDN.
      filterEntry.setNameFilter(mStrLocatorCN);
      
      ObjectEntry oeTemp = null;
   	  ObjectEntry oe = null;
   	  
      try
      {
         // A DN that cannot be resolved returns null, the same as a missing Locator.
         oe = mNS.getObjectEntry(strDN);
      }
      catch(SPIException spie)
      {
         spie.printStackTrace();
         return null;
      }

      ObjectEntryEnumeration en=null;
      
      try
      {
        en = mNS.getChildren(oe, filter);
      }
      catch (SnapinException e)
      {
         e.printStackTrace();
         return null;
      }
      
      if (null != en)
      {
         if (en.hasMoreElements())
            oeTemp = (ObjectEntry) en.next();
      
         // The returned DN is built rather than read, e.g. strDN "OU=Net.O=Org" yields
         // "DNS-DHCP.OU=Net.O=Org".
         if (null != oeTemp)
            return(mStrLocatorCN + "." + strDN); 
      }
      
      return(null);
   }
      
   // Checks that the container is an Org, Country, Locality or OU.
   protected boolean isValidScope(String strDN)
   {
      ObjectEntry oe = null;
   	  
      try
      {
         oe = mNS.getObjectEntry(strDN);
      }
      catch(SPIException spie)
      {
         spie.printStackTrace();
         return false;
      }

      // Non-containers fail before the type name is compared; the comparison is exact and
      // case-sensitive.
      if (!oe.getObjectType().isContainer())
         return(false);
      
      String str = oe.getTypeName();
      
      if ((str.equals("Organization")) ||
          (str.equals("Organizational Unit")) ||
          (str.equals("Country")) ||
          (str.equals("Locality")))
         return(true);
      else
         return(false);
   }
   
   public void setContextScope(String strContext, String strScope)
      throws DNSDHCPException
   {
      Hashtable cache;
      cache =  mTaskContext.getSessionCache();
   	  String strTemp;

   	  // The context is cached before the scope is checked, so when the scope check throws code 80
   	  // the new context is already stored.
   	  strTemp = validateContext(strContext);
   	  
   	  if (null != strTemp)
   	  {
         cache.put(mStrContextKey,strTemp);

         // strScope must not be null; an empty scope removes any stored scope, so later Locators
         // are built with a null scope.
         if (strScope.equals(""))
         {
         	if (cache.containsKey(mStrScopeKey))
         	   cache.remove(mStrScopeKey);
         }
         else
         {
         	if (isValidScope(strScope))
         	   cache.put(mStrScopeKey, strScope);
         	else
               throw new DNSDHCPException(80);
         }
   	  }
   	  else
   	  {
   	  	throw new DNSDHCPException(79);
   	  }
   }
}
