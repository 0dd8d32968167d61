/*
 * Backs a property page that edits four statements of one DHCP host: default-lease-time,
 * next-server, server-name and filename. show reads them once into vectors of the form [name,
 * value], and returnToPage turns the vectors into page attributes. cache replaces the vectors from
 * the posted form after checking it, and commit writes them to a fresh DHCPHost. Before update,
 * commit calls checkDefaultLease, which checks the default lease against max-lease-time or adds
 * one equal to it. commit and checkDefaultLease use the host name and context that show stores, so
 * show must run first.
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
import com.novell.imanage.dhcp.task.dhcpclass.DHCPHost;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class HostPPOption extends DirPropertyBookPage implements RuntimePlugin {
   
	private Properties mProperties = null;
	private DHCPHost mHost = null;
	/**
	 * Each of these four vectors is empty or a [name, value] pair, and commit deletes the
	 * statement of any that is empty.
	 */
	private Vector 	defaultLease;
	private Vector  nextServer; 
	private Vector  serverName;
	private Vector  fileName;
	private int		noOfElements;
	private boolean mInitialize = false;
	private String mStrName;
    private HttpServletRequest request = null;
    /**
     * Stored by show and used by checkDefaultLease to build its own DHCPHost.
     */
    private PropertyPageContext context = null;
    
	// key names passed through HttpRequest

	private static final String LEASE_TYPE            = "Task.LeaseType";
	private static final String LEASE_TIME            = "Task.LeaseTime";
	private static final String BOOT_PARAM			  = "Task.BootParam";
	private static final String BOOT_ADDRESS_1		  = "Task.Address1";
	private static final String BOOT_ADDRESS_2		  = "Task.Address2";
	private static final String BOOT_ADDRESS_3		  = "Task.Address3";
	private static final String BOOT_ADDRESS_4		  = "Task.Address4";
	private static final String BOOT_SERVER_NAME	  = "Task.BootServerName";
	private static final String BOOT_FILE_NAME	      = "Task.BootFileName";
	private static final String MODIFY 				  = "Modify";
	
	// java Bean code
	public HostPPOption() 
	{ 
		super();
		defaultLease = new Vector();
		nextServer = new Vector();
		serverName = new Vector();
		fileName = new Vector();
		mInitialize = false;
	}

	/**
	 * Always returns true; its only effect is to set the book's title to the replaced full name
	 * cut at its last dot.
	 */
	public boolean shouldShow(NSObject object, TaskContext context)
	{
		//Override the title with the name of the host.
		String strSubnetName = object.getObjectEntry().getFullName();
		strSubnetName = CommonFunction.replaceString(strSubnetName,null,"\\.","."); 
		strSubnetName = strSubnetName.substring(0,strSubnetName.lastIndexOf("."));
		getDirPropertyBook().overrideDisplayName(strSubnetName);
		return true; 
	}

	public void show(PropertyPageContext context) throws PageException 
	{
		this.context = context;
		request = context.getRequest();

		if (!mInitialize)
		{
			//Get the host name from the full host.
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			//Drop the trailing character.
			mStrName = mStrName.substring(0,mStrName.length() - 1);
			//Remove the host.
			mStrName = mStrName.substring(0,mStrName.lastIndexOf("."));
			
			// For a full name of host1.net. the steps above give host1, the name used for every
			// DHCPHost on this page.
			try
			{
				// Fail when no locator object can be initialized.
				if (AlikeFunctionTask.initializeLocatorObject(context) == null)
				{
					throw (new DHCPException (DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT));	
				}	
					
				// A failed locator or host construction becomes a PageException with localized
				// failure text.
				mHost = new DHCPHost (context, this.mStrName);
				
			}
			catch (DHCPException e)
			{
				String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.MODIFYSUBNET_FAILURE", context );
				throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				
			}
		    
		     
			// Only the statements attribute is marked and read, since this page edits only
			// statements.
			mHost.mStatements.markAttributeToBeRead();
			mHost.readAttributes(null);
		    Vector lease = mHost.mStatements.getConfiguredOption("default-lease-time");
		    Vector next = mHost.mStatements.getConfiguredOption("next-server");
		    Vector server = mHost.mStatements.getConfiguredOption("server-name");
			Vector file = mHost.mStatements.getConfiguredOption("filename");
			
			//vector should be cleared.
			defaultLease.clear();
			nextServer.clear();
			serverName.clear();
			fileName.clear();
			if ((lease != null) && (!lease.isEmpty()))
			{
				defaultLease.add(lease.elementAt(0));
				defaultLease.add(lease.elementAt(1));
			}
			if ((next != null) && (!next.isEmpty()))
			{
					nextServer.add(next.elementAt(0));
					nextServer.add(next.elementAt(1));
			}
			
			if ((server != null) && (!server.isEmpty()))
			{
				serverName.add(server.elementAt(0));
				serverName.add(server.elementAt(1));
			}
			if ((file != null) && (!file.isEmpty()))
			{	
				fileName.add(file.elementAt(0));
				fileName.add(file.elementAt(1));
			}
		    mInitialize = true;
		}
		// Runs on every show, so values changed by cache are redisplayed.
		returnToPage(context);
		
	}
	
	private void returnToPage(PropertyPageContext context)
	{
		// A stored time above 2147483646 is shown as unlimited: LEASE_TYPE true and no LEASE_TIME,
		// matching the 2147483647 that cache stores for that choice. 3600 gives LEASE_TYPE false
		// and LEASE_TIME 3600, and an empty vector sets neither attribute.
		if ((defaultLease != null) && (!defaultLease.isEmpty()))
		{
			context.setAttribute(LEASE_TIME,(String)(defaultLease.elementAt(1)));
			if (Integer.parseInt((String)(defaultLease.elementAt(1))) > 2147483646)
			{
				context.setAttribute(LEASE_TYPE,"true");
				context.removeAttribute(LEASE_TIME);
			}
			else
			{
				context.setAttribute(LEASE_TYPE,"false");

			}
		}
		// BOOT_PARAM is true when any of the three boot statements is held; each missing one has
		// its attributes removed.
		if (((fileName != null) && (!fileName.isEmpty())) || 
				((serverName != null) && (!serverName.isEmpty())) || 
				((nextServer != null) && (!nextServer.isEmpty())))
		{
			context.setAttribute(BOOT_PARAM,"true");
			context.setAttribute(BOOT_PARAM,"true");
			if ((nextServer != null) && (!nextServer.isEmpty()))
			{
				String value = (String)(nextServer.elementAt(1));
				 StringTokenizer tokenizer = new StringTokenizer(value, ".");
			     while(tokenizer.countTokens() == 4)
				{
			    	 context.setAttribute(BOOT_ADDRESS_1,tokenizer.nextToken());
			    	 context.setAttribute(BOOT_ADDRESS_2,tokenizer.nextToken());
			    	 context.setAttribute(BOOT_ADDRESS_3,tokenizer.nextToken());
			    	 context.setAttribute(BOOT_ADDRESS_4,tokenizer.nextToken());
			     }
			}
			else
			{
				context.removeAttribute(BOOT_ADDRESS_1);
		    	context.removeAttribute(BOOT_ADDRESS_2);
		    	context.removeAttribute(BOOT_ADDRESS_3);
		    	context.removeAttribute(BOOT_ADDRESS_4);

			}
			if ((serverName != null) && (!serverName.isEmpty()))
			{
				String value = (String)(serverName.elementAt(1));
				// Stored names carry surrounding double quotes, and substring strips the first and
				// last character, so pxe wrapped in quotes is shown as pxe.
				context.setAttribute(BOOT_SERVER_NAME,value.substring(1,value.length()-1));
			}
			else
			{
				context.removeAttribute(BOOT_SERVER_NAME);
			}
			if ((fileName != null) && (!fileName.isEmpty()))
			{
				String value = (String)(fileName.elementAt(1));
				context.setAttribute(BOOT_FILE_NAME,value.substring(1,value.length()-1));
			}
			else
			{
				context.removeAttribute(BOOT_FILE_NAME);
			}
		}
		else
		{
			// With no boot statements, the flag is false and every boot field is cleared.
			context.setAttribute(BOOT_PARAM,"false");
			context.removeAttribute(BOOT_ADDRESS_1);
	    	context.removeAttribute(BOOT_ADDRESS_2);
	    	context.removeAttribute(BOOT_ADDRESS_3);
	    	context.removeAttribute(BOOT_ADDRESS_4);
			context.removeAttribute(BOOT_SERVER_NAME);
			context.removeAttribute(BOOT_FILE_NAME);


		}
		return;
	}
	/**
	 * Runs when Modify is present with any value. A LeaseElement containing false takes the time
	 * from TimeElement, and any other value stores the unlimited time 2147483647.
	 */
	public void cache(PropertyPageContext context) throws PageException
	{
		request = context.getRequest();
		//to avoid cache being called twice
		String value = request.getParameter(MODIFY);
		
		if (value != null)
		{
		  if (request.getParameter("LeaseElement").indexOf("false") != -1)
		  {
			  System.out.println("Lease time 1");
				 // Validation runs before clear, so a rejected time keeps the previous lease. The
				 // number must also fit in int range, since it is later read with parseInt.
				 checkValue(request.getParameter("TimeElement"), "\\d+", context);
				 try
				 {
					 Integer.parseInt(request.getParameter("TimeElement"));
				 }
				 catch (NumberFormatException e)
				 {
					 // Reuses checkValue with null to raise the same invalid-input error, e.g. for
					 // 9999999999, which matches the digits pattern but is too large for parseInt.
					 checkValue(null, "\\d+", context);
				 }
				 defaultLease.clear();
				 defaultLease.add("default-lease-time");
			     defaultLease.add(request.getParameter("TimeElement"));
		  }
		  else
		  {
			  // An unlimited lease is stored as the largest int value.
			  System.out.println("Lease time 2");
			  defaultLease.clear();
			  defaultLease.add("default-lease-time");
			  defaultLease.add((new Integer(2147483647)).toString());
		  }
		  // All three checks run before any vector is cleared, so one rejected value leaves the
		  // three boot vectors as they were; a missing IP part adds the text null and fails.
		  if (request.getParameter("BootElement").indexOf("true") != -1)
		   {
			  checkValue(request.getParameter("IP1")+"."+request.getParameter("IP2")+"."+
						request.getParameter("IP3")+ "." +request.getParameter("IP4"),
						"\\d{1,3}(\\.\\d{1,3}){3}", context);
			  checkValue(request.getParameter("ServerName"), QUOTED_TEXT_PATTERN, context);
			  checkValue(request.getParameter("BootFileName"), QUOTED_TEXT_PATTERN, context);
			  nextServer.clear();
			  nextServer.add("next-server");
			  nextServer.add(request.getParameter("IP1")+"."+request.getParameter("IP2")+"."+
						request.getParameter("IP3")+ "." +request.getParameter("IP4"));
			  serverName.clear();
			  serverName.add("server-name");
			  // Quotes are added here and stripped by returnToPage; the pattern allows no quote,
			  // backslash or control character inside, and empty text becomes a pair of quotes.
			  serverName.add("\""+request.getParameter("ServerName")+"\"");
			  fileName.clear();
			  fileName.add("filename");
			  fileName.add("\""+request.getParameter("BootFileName")+"\"");
			  System.out.println("Added boot file name");
		  }
		  else
		  {
			  // Turning boot off empties all three vectors, so commit deletes the three
			  // statements.
			  nextServer.clear();
			  serverName.clear();
			  fileName.clear();
		  }
		}
		
	}

	/**
	 * Matches any text, empty included, without double quotes, backslashes or control characters.
	 */
	private static final String QUOTED_TEXT_PATTERN = "[^\"\\\\\\p{Cntrl}]*";

	/**
	 * A null value or one that does not match throws a PageException whose message and detail are
	 * both the localized Common.InvalidInput text.
	 */
	private void checkValue(String value, String pattern, PropertyPageContext context) throws PageException
	{
		if ((value == null) || (!value.matches(pattern)))
		{
			String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "Common.InvalidInput", context );
			throw new PageException ( errMsg, errMsg );
		}
	}
	/**
	 * Takes all statements as vectors of [name, value] and returns them unchanged when the list is
	 * null or empty, when the host cannot be built, or when no default-lease-time is present.
	 * max-lease-time is read from a separately loaded host built with the stored context.
	 */
	private Vector checkDefaultLease(Vector mStatements) throws DHCPException
    {
       Vector  elementAt = null;
       int maxLease = -1;
		
       if ((mStatements == null) || (mStatements.isEmpty()))
   		return mStatements;
       // get the max lease
       DHCPHost mHost = null;

       try {
           mHost = new DHCPHost (this.context, this.mStrName);
       } catch (DHCPException de) {
           return mStatements;
       }
       
       mHost.mStatements.markAttributeToBeRead();
       mHost.readAttributes(null);

       Vector mTemp = mStatements;

	    Vector maxLeaseTime = mHost.mStatements.getConfiguredOption ("max-lease-time");
	    if ( (maxLeaseTime != null) && (!maxLeaseTime.isEmpty()) )
	    {
	    	maxLease = Integer.parseInt((String)maxLeaseTime.elementAt(1));
	    }

       // find default lease vector.
       int defaultLeaseTime = -1;
       // If default-lease-time appears more than once, the last value found wins.
       for (int i = 0; i < mStatements.size(); i++)	{
           elementAt = (Vector)mStatements.elementAt(i);
           String optionName  = (String)elementAt.elementAt(0);
           String optionValue = (String)elementAt.elementAt(1);
           
           if (optionName.equalsIgnoreCase ("default-lease-time"))	{
   		   		defaultLeaseTime = Integer.parseInt(optionValue);
           }
       }
       if (defaultLeaseTime == -1)
   		return mStatements;

       //check
       // if max and default > max then throw
       // if max and default < max then nothing
       // if no max set max = default-lease and set it
       if (maxLease == -1 && defaultLeaseTime != -1)   	{
		// no maxlease
		// but there is default
		Vector<String> v = new Vector<String>();
		// Default 3600 with no max appends [max-lease-time, 3600]; mTemp is the same object as the
		// argument, so the caller's list grows too.
		v.add ("max-lease-time");
       	   v.add (Integer.toString(defaultLeaseTime));
	   
		   //make it as new max lease time
		   mTemp.add (v);
   		   return mTemp;
       }
       else if (maxLease != -1 && defaultLeaseTime != -1)       {
       	    //max is there and so is default
   		    if (maxLease < defaultLeaseTime) {
   		    	//throw exception
   		    	throw new DHCPException (DHCPException.DHCP_EC_INVALID_DATA);
		    }
		    // Max 1800 with default 3600 throws DHCP_EC_INVALID_DATA above, while max 7200 returns
		    // the list unchanged.
		    return mStatements;
       }	
       return mStatements;
   	
    }	
	
	/**
	 * Reads the stored statements into a fresh host, then sets or deletes each of the four
	 * statements from its vector. It checks the lease pair, replaces all statements and calls
	 * update, turning each DHCPException into a PageException with localized text.
	 */
	public void commit(PropertyPageContext context) throws PageException 
	{
		try
		{
		mHost = new DHCPHost (context, this.mStrName);
	    	mHost.mStatements.markAttributeToBeRead();
	    	mHost.readAttributes(null);
	    	Vector statements = mHost.mStatements.getVectorValue();
		}
		catch (DHCPException e)
		{
			String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", context );
			throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				

		}
	   	if ((defaultLease != null) && (!defaultLease.isEmpty()))
    		mHost.mStatements.setConfiguredOption(defaultLease,0);
	    else
      		mHost.mStatements.deleteConfiguredOption("default-lease-time");
	   	
		if ((nextServer != null) && (!nextServer.isEmpty()))
			mHost.mStatements.setConfiguredOption(nextServer,0);
	    else
	    	mHost.mStatements.deleteConfiguredOption("next-server");

		if ((serverName != null) && (!serverName.isEmpty()))
			mHost.mStatements.setConfiguredOption(serverName,0);
	    else
	    	mHost.mStatements.deleteConfiguredOption("server-name");

		if ((fileName != null) && (!fileName.isEmpty()))
			mHost.mStatements.setConfiguredOption(fileName,0);
	    else
	    	mHost.mStatements.deleteConfiguredOption("filename");
		
		//check for the max lease time and then the default
		//if the default > max lease , throw exception
		// if there is no max lease time,then make the default
		// lease the max lease.
		// if max and default are OK then nothing
		Vector mStatementTemp = null;
		// The list is taken after the four edits, so the check sees the new default lease.
		Vector mStatementFrame = mHost.mStatements.getAllConfiguredOption();
		try
		{
			mStatementTemp = checkDefaultLease (mStatementFrame); 
		}
		catch (DHCPException e)
		{
			// A failed lease check throws before update, so nothing is written.
			String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "Common.InvalidInput", context );
			throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				

		}
		 
		// checkDefaultLease returns null only when it was given null, and then the statements are
		// left as set above.
		if (mStatementTemp != null)
			mHost.mStatements.setAllConfiguredOption (mStatementTemp);
		    
		
		try
		{
		    mHost.update();
		}
		catch (DHCPException e)
		{
			String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSERVICE_FAILURE", context );
			throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				
		}

		// Reads the statements back after update.
		mHost.mOptions.markAttributeToBeRead();
		mHost.mStatements.markAttributeToBeRead();
		mHost.readAttributes(null);
	    Vector statements = mHost.mStatements.getVectorValue();
		mHost.mOptions.markAttributeToBeRead();
		
	}

}
