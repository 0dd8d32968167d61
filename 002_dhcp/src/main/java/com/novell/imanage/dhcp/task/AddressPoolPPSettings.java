/*
 * Shows and edits the configuration statements of one address pool in a property page. show reads
 * the pool's statements and hides the ddns-update, all clients, failover and deny dynamic bootp
 * clients entries. returnToPage then lists the rest as numbered name/value attributes. cache turns
 * the posted "name:value" strings into the list. commit reloads the pool, puts the hidden
 * statements back, writes the list and the allow/deny member classes, updates the pool and
 * rebuilds the visible list. show must run first, because commit uses the mStrName it sets.
 */
package com.novell.imanage.dhcp.task;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AddressPoolPPSettings extends DirPropertyBookPage implements RuntimePlugin 
{
	private Properties mProperties = null;
	private DHCPAddressPool mAddressPool = null;
	private boolean mInitialize;
	private HttpServletRequest request = null;
	private Vector mVecSettings = null;
	private Vector mVecDNSUpdate,mVecAllClients;
	private Vector mVecFailover;
	private Vector mVecDenyBootP;
	/**
	 * Pool name derived in show and reused by commit to reload the pool.
	 */
	private String mStrName;

	private static final String NO_OF_ELEMENTS = "noOfElements";
	private static final String ALLOW_MEMBERS = "allow members of";
	private static final String DENY_MEMBERS = "deny members of";
	private static final String MEMBERS = "members of";

	private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
	private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
	private static final String CONF_SETTINGS_COUNT = "Task.ConfigurationSettings.Count";
	private static final String CONF_SETTINGS_ELEMENT = "SettingsElement";
	private static final String MODIFY = "Modify";
	private static final String DDNS_UPDATE="ddns-update";
	private static final String ALL_CLIENTS="all clients";
	public static final String FAILOVER_CLAUSE="failover";
	public static final String FAILOVER_DYN_BOOTP_OFF = "deny dynamic bootp clients";

	public AddressPoolPPSettings() 
	{
		super();
		mInitialize = false;
	}

	public boolean shouldShow(NSObject imanageObj, TaskContext tc) 
	{
		String strContext = com.novell.imanage.dhcp.task.dhcpclass.CommonFunction.replaceString(imanageObj.getObjectEntry().getFullName(), null, "\\.", ".");
		// Escaped dots become plain dots, and the display name drops the last dot-separated part.
		getDirPropertyBook().overrideDisplayName(strContext.substring(0, strContext.lastIndexOf(".")));
		return true;
	}
	
	public void show(PropertyPageContext p) throws PageException 
	{
		request = p.getRequest();
		if (!mInitialize) 
		{
			mStrName = this.getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// Turns "x.y.z." into "x.y.z" and then "x.y".
			mStrName = mStrName.substring(0, mStrName.length() - 1);
			mStrName = mStrName.substring(0, mStrName.lastIndexOf("."));
			try 
			{
				mAddressPool = new DHCPAddressPool(p, mStrName);
			}
			catch (DHCPException e) 
			{
				String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p);
				String exceptionDefinition = e.getStringExceptionValue(p);
				throw new PageException(exceptionTitle, exceptionDefinition);
			}
			mAddressPool.mStatements.markAttributeToBeRead();
			mAddressPool.readAttributes(null);
			// Allow and deny member classes are not edited in this list; commit writes them back
			// separately through setConfiguredClasses.
			mVecSettings = mAddressPool.mStatements.getRemainingConfiguredOption(MEMBERS," ,;",false);
			mVecDNSUpdate=mAddressPool.mStatements.getConfiguredOption(DDNS_UPDATE);
			mVecFailover=mAddressPool.mStatements.getConfiguredOption(FAILOVER_CLAUSE);
			mVecAllClients=mAddressPool.mStatements.getConfiguredOption(ALL_CLIENTS);
			mVecDenyBootP = new Vector();
			// Tokenizing gives {"deny","dynamic","bootp","clients"}. Vector.remove(Object) drops
			// the first element equal to it, so only a statement stored in exactly that word form
			// is hidden.
			StringTokenizer stDenyBoot = new StringTokenizer(FAILOVER_DYN_BOOTP_OFF," ");
			mVecDenyBootP.addElement(stDenyBoot.nextToken());
			while (stDenyBoot.hasMoreTokens())
				mVecDenyBootP.addElement(stDenyBoot.nextToken());
			System.out.println(mVecDenyBootP.toString());
			// Each remove drops only the first equal entry, so a second identical statement would
			// stay in the visible list.
			mVecSettings.remove(mVecDNSUpdate);
			mVecSettings.remove(mVecAllClients);
			mVecSettings.remove(mVecFailover);
			mVecSettings.remove(mVecDenyBootP);
			mInitialize = true;
		}
		returnToPage(p);
	}

	private void returnToPage(PropertyPageContext p) {
		int i = 0;
		// Return the configuration settings
		if (mVecSettings != null && !mVecSettings.isEmpty()) 
		{
			int count = mVecSettings.size();
			Vector settingSet = null;
			String strCode = "";
			i=0;
			// Sorted on element 0, the statement name, before numbering.
			DHCPUtils.sortVectorofVectorString(mVecSettings,0);
			for (i = 0; i < count; i++) 
			{
				settingSet = (Vector) mVecSettings.elementAt(i);
				p.setAttribute(CONF_SETTINGS_NAME + Integer.toString(i),
						(String)settingSet.elementAt(0));
				p.setAttribute(CONF_SETTINGS_VALUE + Integer.toString(i),
						(String) settingSet.elementAt(1));
				
			}
		}
		p.setAttribute(CONF_SETTINGS_COUNT, Integer.toString(i));
	}

	private void updateLocalValues(String[] strParam) 
	{
		int i = 0;
		int count = strParam.length;
		// The list is rebuilt from scratch on every post.
		mVecSettings.clear();
		Vector vecTemp = null;
		String newValue="";
		for (int j = 0; j < count; j++) 
		{
			Vector vecSetting = new Vector();
			// The first token is the name. nextToken("") then returns the rest starting at the
			// first colon, which substring(1) drops, so "option:a:b" gives the name "option" and
			// the value "a:b". A string without a colon makes the second call throw.
			StringTokenizer stVal = new StringTokenizer(strParam[j], ":");
			vecSetting.addElement(stVal.nextToken());
			vecSetting.addElement(stVal.nextToken("").substring(1));
			mVecSettings.addElement(vecSetting);
		}
	}

	public void cache(PropertyPageContext p) throws PageException 
	{
		request = p.getRequest();
		String strModify = request.getParameter(MODIFY);
		if (strModify != null && strModify.equals("true"))
		{
			String[] strOptSett;
			int noOfElements = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));
			if (noOfElements == 1) 
			{
				strOptSett = new String[1];
				strOptSett[0] = request.getParameter(CONF_SETTINGS_ELEMENT);
			} 
			else 
			{
				strOptSett = request.getParameterValues(CONF_SETTINGS_ELEMENT);
			}
			if (strOptSett == null) 
			{
				// Nothing posted means every visible statement is removed.
				mVecSettings = new Vector();
			} 
			else 
			{
				updateLocalValues(strOptSett);
			}
		}
	}

	public void commit(PropertyPageContext p) throws PageException 
	{
		// Unlike cache, commit does not check the Modify flag, so the statements are rewritten on
		// every commit.
		Vector vecAllow,vecDeny;
		try 
		{
			// The pool is read again, so the hidden statements and member classes come from the
			// directory as it is now rather than from the copy loaded in show.
			mAddressPool = new DHCPAddressPool(p, mStrName);
			mAddressPool.mStatements.markAttributeToBeRead();
			mAddressPool.readAttributes(null);
			mVecDNSUpdate=mAddressPool.mStatements.getConfiguredOption(DDNS_UPDATE);
			mVecAllClients=mAddressPool.mStatements.getConfiguredOption(ALL_CLIENTS);
			vecAllow = mAddressPool.getConfiguredClasses(ALLOW_MEMBERS,"\"");
			vecDeny = mAddressPool.getConfiguredClasses(DENY_MEMBERS,"\"");
			
		} 
		catch (DHCPException e) 
		{
			String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p);
			String exceptionDefinition = e.getStringExceptionValue(p);
			throw new PageException(exceptionTitle, exceptionDefinition);
		}
		// Hidden statements are appended because setAllConfiguredOption replaces the whole set; the
		// failover ones as stored, whole.
		if (!mVecDNSUpdate.isEmpty())
			mVecSettings.add(mVecDNSUpdate);
		if (!mVecAllClients.isEmpty())
		{	
			// Any stored all clients statement is written back as "deny all clients".
			mVecAllClients.clear();
			mVecAllClients.add("deny");
			mVecAllClients.add(ALL_CLIENTS);
			mVecSettings.add(mVecAllClients);
		}		
		mVecSettings.add(mAddressPool.mStatements.getFullConfiguredOption(FAILOVER_CLAUSE));
		mVecSettings.add(mAddressPool.mStatements.getFullConfiguredOption(FAILOVER_DYN_BOOTP_OFF));
		if (mVecSettings != null)
		{
			mAddressPool.mStatements.setAllConfiguredOption(mVecSettings);
		}
		// Member classes are written back only when some were found, using ";" as the separator.
		if(!vecAllow.isEmpty())
			mAddressPool.setConfiguredClasses(vecAllow,ALLOW_MEMBERS,";");
		if(!vecDeny.isEmpty())
			mAddressPool.setConfiguredClasses(vecDeny,DENY_MEMBERS,";");
		try
		{
			// A failed update becomes a PageException with the localized failure title.
			mAddressPool.update();
		}
		catch (DHCPException e) 
		{
			String exceptionTitle = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p);
			String exceptionDefinition = e.getStringExceptionValue(p);
			throw new PageException(exceptionTitle, exceptionDefinition);
		}
		// Rebuilds the visible list the same way show does, so the next show reflects the stored
		// statements.
		mAddressPool.mStatements.markAttributeToBeRead();
		mAddressPool.readAttributes(null);
		mVecSettings = mAddressPool.mStatements.getRemainingConfiguredOption(MEMBERS," ,;",false);
		mVecDNSUpdate=mAddressPool.mStatements.getConfiguredOption(DDNS_UPDATE);
		mVecAllClients=mAddressPool.mStatements.getConfiguredOption(ALL_CLIENTS);
		mVecSettings.remove(mVecDNSUpdate);
		mVecSettings.remove(mVecAllClients);
		mVecSettings.remove(mAddressPool.mStatements.getConfiguredOption(FAILOVER_CLAUSE));
		mVecSettings.remove(mVecDenyBootP);
	}	
}
