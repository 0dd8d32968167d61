/*
 * Finds the directory's Locator object, and the Group it references, for the current console
 * session. setContextScope validates a context and an optional scope and stores them in the
 * session cache. getLocatorObject reads them back; when no context is cached it falls back to the
 * first Locator found under the tree root. getGroupObject builds on getLocatorObject by reading
 * the Locator's group reference. The constructor fetches the NDS namespace once, and the
 * validation methods use it.
 */
package com.novell.imanage.dns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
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
	private NCPServer mNCPServerObject;
	private Locator mLocatorObject;
	private Group mGroupObject;
	
	private TaskContext mTaskContext;
	
	private String mStrContext = null;
	private String mStrScope = null;
	
	protected NDSNamespace mNS = null;
	
	/**
	 * Session-cache keys for the validated Locator name and for the scope container. The Locator
	 * must be named mStrLocatorCN inside the chosen context.
	 */
	public static String mStrContextKey = "DNSDHCPContext";
	public static String mStrScopeKey = "DNSDHCPScope";
	public static String mStrLocatorCN = "DNS-DHCP";
	
	GlobalObjectManager(TaskContext tc)
	{
		mTaskContext = tc;
		mNCPServerObject = null;
		mLocatorObject = null;
		mGroupObject = null;
		ObjectEntry oe = (ObjectEntry) 
				mTaskContext.getAuthenticationBroker().getAPIObject("NDSNamespace");
		mNS = (NDSNamespace) oe.getNamespace();
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public NCPServer getNCPServerObject() throws DNSDHCPException
	{
		if ( null == mNCPServerObject )
			mNCPServerObject = new NCPServer(mTaskContext, "DNS-DHCP-TEST.novell");
		
		return mNCPServerObject;
	}
	
	/**
	 * Lists the root's children filtered on DNIP:Locator and returns the unrooted name of the
	 * first entry. A failed search or an empty result gives null.
	 */
	protected String getLocatorFromRoot() throws DNSDHCPException
	{		
		ObjectEntry objectEntry = 
					(ObjectEntry)mTaskContext.getAuthenticationBroker().
					getAPIObject("NDSNamespace");
		ObjectEntry rootObject = objectEntry.getRoot();
		NDSNamespace ns = (NDSNamespace)objectEntry.getNamespace();
		
		String[] attributes = {"DNIP:Locator"}; 		
		ResultModifierFilterEntry rmf = 
						new ResultModifierFilterEntry( "*", attributes );
		
		ResultModifier rm = new ResultModifier("descriptiveName", 
												0,
												0,
												rmf,
												true);
		
		ObjectEntryEnumeration oee = null;
		
		try 
		{
			oee = objectEntry.getNamespace().getChildren( rootObject, rm );
		}
		catch (SnapinException se )
		{
			se.printStackTrace();
			return null;
		}		
		
		ObjectEntry locatorObj = null;
		
		if ( null != oee )
		{
			if ( oee.hasMoreElements() )
				locatorObj = oee.next();
			
			if (null != locatorObj)
				return ns.getUnrootedName( locatorObj );
			else
				return null;
		}
		else
			return null;
	}
	
	protected void getValuesFromCache()
	{
		Hashtable h = mTaskContext.getSessionCache();
		mStrContext = (String) h.get(mStrContextKey);			
		mStrScope = (String) h.get(mStrScopeKey);		
	}
	
	public Locator getLocatorObject() throws DNSDHCPException
	{
		return getLocatorObject(true);
	}
	
	/**
	 * When useScope is false the Locator is built with a null scope even if a scope is cached. If
	 * no location is found, the previously built Locator is returned unchanged, or null on first
	 * use.
	 */
	public Locator getLocatorObject(boolean useScope) throws DNSDHCPException
	{
		String location = null;
		
		getValuesFromCache();
		
		if (null != mStrContext)
			location = mStrContext;
		else
			location = getLocatorFromRoot();
		
		if ( null != location )
			mLocatorObject = new Locator(mTaskContext, location, useScope?mStrScope:null);
			
		return mLocatorObject;
	}
	
	/**
	 * The group reference is marked and read fresh from the directory on each call, and the Group
	 * is built from its first value.
	 */
	public Group getGroupObject() throws DNSDHCPException
	{		
		if (null == getLocatorObject())
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
		
		mLocatorObject.mGroupReference.markAttributeToBeRead();
		mLocatorObject.readAttributes();			
		
		mGroupObject = new Group(mTaskContext, 
								(String)mLocatorObject.mGroupReference.getVectorValue().elementAt(0));
		
		return mGroupObject;
	}
	
	/**
	 * Looks under container str for a child filtered on DNIP:Locator and named mStrLocatorCN. On a
	 * match it returns mStrLocatorCN + "." + str, so context "ou1.o1" yields "DNS-DHCP.ou1.o1". It
	 * returns null on no match or on any lookup exception.
	 */
	protected String validateContext(String str)
	{
		String[] attributes = {"DNIP:Locator"};
		ResultModifierFilterEntry rmf = 
						new ResultModifierFilterEntry("*", attributes ); 
		
		ResultModifier rm = new ResultModifier("descriptiveName", 
												0,
												0,
												rmf,
												false);
		
		rmf.setNameFilter(mStrLocatorCN);
		
		ObjectEntryEnumeration oee = null;
		
		ObjectEntry locatorObj = null;
		
		try
		{
			ObjectEntry oe = mNS.getObjectEntry(str);
			
			oee = mNS.getChildren(oe, rm);
			
			if ( null != oee )
			{
				if ( oee.hasMoreElements() )
					locatorObj = oee.next();
				
				if (null != locatorObj)
					return mStrLocatorCN + "." + str;
				
				else
					return null;
			}
			else
				return null;
		}
		catch(SPIException spie )
		{
			spie.printStackTrace();
			return null;
		}
		catch(SnapinException se )
		{
			se.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Accepts only containers whose type name is Organization, Organizational Unit, Country or
	 * Locality. A non-container or a failed lookup gives false.
	 */
	protected boolean isValidScope(String str)
	{
		ObjectEntry oe = null;
		
		try
		{
			oe = mNS.getObjectEntry(str);
		
			if ( oe.getObjectType().isContainer())
			{
				String strObjectType = oe.getTypeName();
				
				if ( strObjectType.equals("Organization") 
						|| strObjectType.equals("Organizational Unit") 
						|| strObjectType.equals("Country") 
						|| strObjectType.equals("Locality") )
					return true;
				else
					return false;
			}
			else
				return false;
			
		}		
		catch ( SPIException spie )
		{
			spie.printStackTrace();
			return false;
		}
	}
		
	/**
	 * The context must validate before anything is stored; otherwise
	 * DNSDHCP_EC_CS_INVALID_LOCATOR_CONTEXT is thrown and the cache is left unchanged. A non-empty
	 * scope that fails isValidScope throws DNSDHCP_EC_CS_INVALID_SCOPE after the context has
	 * already been stored. An empty scope removes any cached scope.
	 */
	public void setContextScope(String str, String scope) throws DNSDHCPException
	{
		Hashtable h = mTaskContext.getSessionCache();
		
					
		String locatorObjectName = validateContext(str);
		
		if ( null != locatorObjectName )
		{
			h.put(mStrContextKey, locatorObjectName);
			
			if ( !scope.equals(""))
			{
				if ( isValidScope(scope))
					h.put(mStrScopeKey, scope);
				else
					throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_CS_INVALID_SCOPE);
			}
			else
			{
				if ( h.containsKey( mStrScopeKey ) )
					h.remove( mStrScopeKey );
			}
		}
		else
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
	}
	
	
	
}
