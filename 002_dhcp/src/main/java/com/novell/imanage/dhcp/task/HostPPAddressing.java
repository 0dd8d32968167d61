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

public class HostPPAddressing extends DirPropertyBookPage implements RuntimePlugin 
{
	private Properties mProperties = null;
	private DHCPHost 	mHost = null;
	/**
	 * Holds the host's comment list; only element 0 is displayed, and cache replaces the list with
	 * exactly one element.
	 */
	private Vector	mComment =  new Vector();
	/**
	 * Either empty or the pair ["fixed-address", dotted address]; when it is empty, commit deletes
	 * the fixed-address statement.
	 */
	private Vector  addressOption = new Vector();
	/**
	 * Either empty or the pair ["dhcp-client-identifier", value]; when it is empty, commit deletes
	 * that option.
	 */
	private Vector 	clientIDOption = new Vector();
	/**
	 * Set after the first load so later show calls render the vectors as cache left them rather
	 * than rereading the host.
	 */
	private boolean mInitialize = false;
	private boolean cacheCalled = false;
	/**
	 * Host name derived in show and reused by commit to build a fresh DHCPHost.
	 */
	private String mStrName;
        private HttpServletRequest request = null;

	// key names passed through HttpRequest
	private static final String HOST                  = "Task.Host.";
	private static final String MODIFY 				  = "Modify";
	private static final String COMMENTS              = "Task.Comments";
	private static final String IP1           		  = "Task.IP1";	
	private static final String IP2           		  = "Task.IP2";	
	private static final String IP3           		  = "Task.IP3";	
	private static final String IP4           		  = "Task.IP4";
	private static final String COMMENT 			  = "Comment";
	private static final String HTMLPARAM_CLIENTID    = "ClientID";
	private static final String HTMLPARAM_MACTYPE     = "MACType";		
	private static final String HTMLPARAM_HWADDR      = "MACAddress";	
	private static final String DHCP_HOST_COUNT         = "Task.DHCPHost.Count";
	private static final String HTMLPARAM_SERVICENAME ="ServiceName";
	public static final String HTMLPARAM_SUBNETNAME   = "SubnetName";
	
	// java Bean code
	public HostPPAddressing() 
	{ 
		super();
	}

	/**
	 * Always returns true; its only effect is to set the book's title to the replaced full name
	 * cut at its last dot, so h1.net. becomes h1.net.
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

	private Vector mVecSettings = new Vector();
	private String strMacAddress = new String();
	private Vector	mHWAdd =  new Vector();
	public void show(PropertyPageContext context) throws PageException 
	{
		request = context.getRequest();

		if (!mInitialize)
		{
			//Get the host name from the full host.
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			//Drop the trailing character.
			mStrName = mStrName.substring(0,mStrName.length() - 1);
			//Remove the host.
			mStrName = mStrName.substring(0,mStrName.lastIndexOf("."));
			// For a full name of host1.net. the two steps above give host1.net and then host1, the
			// name handed to DHCPHost.
			try
			{
				// Fail when no locator object can be initialized.
				if (AlikeFunctionTask.initializeLocatorObject(context) == null)
				{
					throw (new DHCPException (DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT));	
				}	
					
				// Any DHCPException here, including a failed locator, becomes a PageException
				// carrying the localized modify-host failure text.
				mHost = new DHCPHost (context, this.mStrName);
				
			}
			catch (DHCPException e)
			{

				String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYHOST_FAILURE", context );
				throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				
			}
		    
		     
			mHost.mComments.markAttributeToBeRead();//Marked this attribute so that only this will be read not all attributes
			mHost.mHWAddress.markAttributeToBeRead();
			mHost.mStatements.markAttributeToBeRead();
			mHost.mOptions.markAttributeToBeRead();
		    // Only the four attributes marked above are read.
		    mHost.readAllAttributes(null);
		    mComment.clear();
		    mComment = mHost.mComments.getVectorValue();

		    mHWAdd.clear();
		    mHWAdd = mHost.mHWAddress.getVectorValue();
		    if ((mHWAdd != null) && (!mHWAdd.isEmpty()))
		    {
		    	// The first hardware entry holds a type word and an address separated by a space,
		    	// e.g. ethernet 00:11:22:33:44:55; returnToPage later replaces the type word with
		    	// a numeric code.
		    	StringTokenizer token = new StringTokenizer((String)(mHWAdd.elementAt(0))," ");
		    	context.setAttribute(HTMLPARAM_MACTYPE,token.nextToken());
		    	context.setAttribute(HTMLPARAM_HWADDR, token.nextToken());
		    }
		    else
		    {
		    	context.removeAttribute(HTMLPARAM_MACTYPE);
		    	context.setAttribute(HTMLPARAM_HWADDR,"00:00:00:00:00:00");
		    }

		    //Set the address option.
		    this.addressOption.clear();
		    Vector fixedAddress = mHost.mStatements.getConfiguredOption("fixed-address");
		    if ((fixedAddress != null) && (!fixedAddress.isEmpty()))
		    {
		    	// A configured option vector holds the statement name at index 0 and its value at
		    	// index 1.
		    	String value =  (String)fixedAddress.elementAt(1);
		    	// Token the string into sub strings.
		    	StringTokenizer tokenizer = new StringTokenizer(value, ".");
		        while(tokenizer.countTokens() == 4)
		    	{
		        	// The valid fixed address has four componenets
		    		context.setAttribute(IP1, tokenizer.nextToken());
		    		context.setAttribute(IP2, tokenizer.nextToken());
		    		context.setAttribute(IP3, tokenizer.nextToken());
		    		context.setAttribute(IP4, tokenizer.nextToken());
		    	}
		        // Keeping the stored pair lets returnToPage and commit see the current address
		        // even if cache never runs.
		        this.addressOption.add("fixed-address");
			    this.addressOption.add(value);
		    }
		    else
		    {
		    	context.setAttribute(IP1,"0");
		    	context.setAttribute(IP2,"0");
		    	context.setAttribute(IP3,"0");
		    	context.setAttribute(IP4,"0");
		    }
		    
		    //Load the client identifier option.
		    this.clientIDOption.clear();
		    String value = mHost.mOptions.getDHCPOption("dhcp-client-identifier");
		    if ((value != null) && (value.length() != 0)) {
			    context.setAttribute(HTMLPARAM_CLIENTID,value);
			    this.clientIDOption.addElement("dhcp-client-identifier");
			    this.clientIDOption.addElement(value);
		    } else	{
		    	context.removeAttribute(HTMLPARAM_CLIENTID);
		    	// With no client identifier, the page gets the all-zero text.
		    	context.setAttribute(HTMLPARAM_CLIENTID,"00:00:00:00:00:00");
		    }
		    
		    mInitialize = true;
		}
		// Runs on every show, so a comment changed by cache is redisplayed; with no comment the
		// attribute is removed.
		if ((mComment != null) && (!mComment.isEmpty()))
	    {
			context.setAttribute(COMMENTS,mComment.elementAt(0));

	    }
	    else
	    {
	    	context.removeAttribute(COMMENTS);
	    }
		// returnToPage maps the vectors again and overrides the attributes set above, most visibly
		// MACType.
		returnToPage(context);

	}

	/**
	 * This method is called when the page gets returned to the same page
	 * after the error and the data needs to be filled into the page.
	 * @param context
	 */
	private void returnToPage(PropertyPageContext context)
	{
		
		// Maps the stored type word to the page's MACType code: ethernet gives 1, token-ring gives
		// 2 and any other word gives 3, which cache turns back into FDDI.
		if ((mHWAdd != null) && (!mHWAdd.isEmpty()))
	    {
			StringTokenizer token = new StringTokenizer((String)(mHWAdd.elementAt(0))," ");
			String hardwareType = token.nextToken();
			String type = null;
			if (hardwareType.equalsIgnoreCase("ethernet"))
			{
				type = "1";
			}
			else if (hardwareType.equalsIgnoreCase("token-ring"))
			{
				type = "2";
			}
			else
				type = "3";
	    	context.setAttribute(HTMLPARAM_MACTYPE,type);
	    	context.setAttribute(HTMLPARAM_HWADDR, token.nextToken());

	    }
	    else
	    {
	    	context.removeAttribute(HTMLPARAM_MACTYPE);
	    	context.setAttribute(HTMLPARAM_HWADDR,"00:00:00:00:00:00");
	    }
		if ((clientIDOption != null) && (!clientIDOption.isEmpty()))
		{
			context.setAttribute(HTMLPARAM_CLIENTID,(String)clientIDOption.elementAt(1));
		}
		else
		{
			context.removeAttribute(HTMLPARAM_CLIENTID);
	    	context.setAttribute(HTMLPARAM_CLIENTID,"00:00:00:00:00:00");
		}
		// Uses the same splitting as show, and shows all-zero parts when no fixed address is held.
		if ((addressOption != null) && (!addressOption.isEmpty()))
		{
			String  value = (String)(addressOption.elementAt(1));
			 StringTokenizer tokenizer = new StringTokenizer(value, ".");
		        while(tokenizer.countTokens() == 4)
		    	{
		        	// The valid fixed address has four componenets
		    		context.setAttribute(IP1, tokenizer.nextToken());
		    		context.setAttribute(IP2, tokenizer.nextToken());
		    		context.setAttribute(IP3, tokenizer.nextToken());
		    		context.setAttribute(IP4, tokenizer.nextToken());
		    	}
		}
		else
		{
			context.setAttribute(IP1,"0");
	    	context.setAttribute(IP2,"0");
	    	context.setAttribute(IP3,"0");
	    	context.setAttribute(IP4,"0");

		}
	}
	
	/**
	 * Does nothing unless the Modify parameter equals true. A failed check throws at that point,
	 * so the comment is already replaced while the vectors after it keep their previous contents.
	 */
	public void cache(PropertyPageContext context) throws PageException
	{
		
		request = context.getRequest();

		//to avoid cache being called twice
		String value = request.getParameter(MODIFY);
		if ((value != null) && (value.equals("true"))) {
		String comment = request.getParameter(COMMENT);
		mComment.clear();
		// A missing or empty comment is stored as an empty string, so mComment is never empty
		// after this and commit always writes it.
		if ((comment == null) || (comment.length() == 0))
		    mComment.addElement("");
		else
		    mComment.addElement(comment);

			// A missing parameter adds the text null, which then fails the pattern; fields 192,
			// 168, 1 and 20 give 192.168.1.20.
			String address = request.getParameter("IP1")+"."+request.getParameter("IP2")+"."+
				request.getParameter("IP3")+ "." +request.getParameter("IP4");
			System.out.println("Fixed address after reading is "+ address);
			// The check comes before addressOption is cleared, so rejected input keeps the
			// previous fixed address.
			checkValue(address, IPADDRESS_PATTERN, context);
			//case: No address has been entered
			addressOption.clear();
			if ((address != null) && (address.length() != 0) &&
					(!address.equalsIgnoreCase("0.0.0.0"))) {
				System.out.println("Fixed address is" + address);
				addressOption.add("fixed-address");
				addressOption.add(address);
			}
		    String id = request.getParameter(HTMLPARAM_CLIENTID);
		    // An empty or all-zero identifier skips validation and leaves clientIDOption empty, so
		    // commit deletes the option.
		    if ((id != null) && (id.length() != 0) && (!id.equalsIgnoreCase("00:00:00:00:00:00")))
		    	checkValue(id, CLIENTID_PATTERN, context);
		    clientIDOption.clear();
		    if ((id != null) && (id.length() != 0) && (!id.equalsIgnoreCase("00:00:00:00:00:00")))
		    {
		    	clientIDOption.add("dhcp-client-identifier");
		    	clientIDOption.add(id);
		    }
		    //Host properties
			String nic = request.getParameter(HTMLPARAM_MACTYPE);
			String hardwareType = null;
			// Code 1 means ethernet and code 2 means token-ring; any other code becomes FDDI.
			if (nic.equalsIgnoreCase("1"))
				hardwareType = "ethernet";
			else if (nic.equalsIgnoreCase("2"))
				hardwareType = "token-ring";
			else
				hardwareType = "FDDI";
			if (!(request.getParameter(HTMLPARAM_HWADDR).equalsIgnoreCase("00:00:00:00:00:00")))
				checkValue(request.getParameter(HTMLPARAM_HWADDR), HWADDR_PATTERN, context);
			mHWAdd.clear();
			// With the all-zero address mHWAdd stays empty and commit skips the hardware
			// attribute, leaving the stored value unchanged. Code 1 with 00:11:22:33:44:55 stores
			// ethernet 00:11:22:33:44:55.
			if (!(request.getParameter(HTMLPARAM_HWADDR).equalsIgnoreCase("00:00:00:00:00:00")))
			{
				mHWAdd.addElement(hardwareType +" "+request.getParameter(HTMLPARAM_HWADDR));
			}
		}
	}

	/**
	 * Used with String.matches, so the whole value must match: four dot-separated groups of one to
	 * three digits.
	 */
	private static final String IPADDRESS_PATTERN = "\\d{1,3}(\\.\\d{1,3}){3}";
	/**
	 * One or more colon-separated groups of one or two hex digits.
	 */
	private static final String HWADDR_PATTERN = "[0-9A-Fa-f]{1,2}(:[0-9A-Fa-f]{1,2})*";
	/**
	 * Either the hex-group form or a double-quoted string holding no quote, backslash or control
	 * character.
	 */
	private static final String CLIENTID_PATTERN = "([0-9A-Fa-f]{1,2}(:[0-9A-Fa-f]{1,2})*)|(\"[^\"\\\\\\p{Cntrl}]*\")";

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
	 * Builds a fresh DHCPHost from mStrName and reads the four attributes so unedited values are
	 * current, then overlays the cached vectors and updates. A failed read or update becomes a
	 * PageException with the localized modify-subnet failure text.
	 */
	public void commit(PropertyPageContext context) throws PageException 
	{
		try
		{
			mHost = new DHCPHost (context, this.mStrName);
			mHost.mComments.markAttributeToBeRead();
	    	mHost.mStatements.markAttributeToBeRead();
	    	mHost.mHWAddress.markAttributeToBeRead();
	    	mHost.mOptions.markAttributeToBeRead();
	    	mHost.readAttributes(null);
	    	Vector statements = mHost.mStatements.getVectorValue();
		}
		catch (DHCPException e)
		{

			String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", context );
			throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				
		}
		
		//Set the commons first
		if ((mComment != null) && (!mComment.isEmpty()))
		    mHost.mComments.setVectorValue(mComment);
	  	  
		if ((mHWAdd != null) && (!mHWAdd.isEmpty()))
		    mHost.mHWAddress.setVectorValue(mHWAdd);

		//Set the options.
		if ((this.clientIDOption != null) && (!this.clientIDOption.isEmpty()))
			mHost.mOptions.setDHCPOption(this.clientIDOption);
		else
			mHost.mOptions.deleteDHCPOption("dhcp-client-identifier");

		//Set the statements
		if ((this.addressOption != null) && (!this.addressOption.isEmpty()))
			mHost.mStatements.setConfiguredOption(this.addressOption,0);
		else
			mHost.mStatements.deleteConfiguredOption("fixed-address");

		
		try
		{
			// After update the attributes are read back and mComment is refreshed from the stored
			// value, so a later show displays what was saved.
			mHost.update();
			mHost.mComments.markAttributeToBeRead();
	    	mHost.mStatements.markAttributeToBeRead();
	    	mHost.mHWAddress.markAttributeToBeRead();
	    	mHost.mOptions.markAttributeToBeRead();
	    	mHost.readAttributes(null);
			mComment = mHost.mComments.getVectorValue();
			Vector mVecSettings = mHost.mStatements.getVectorValue();
			Vector mHWAdd = mHost.mHWAddress.getVectorValue();
			mHost.mOptions.markAttributeToBeRead();
		}
		catch (DHCPException e)
		{

			String errMsg = eMFrameUtils.getLocalizedString( "DHCPResources", "DHCPConsts.RES_MODIFYSUBNET_FAILURE", context );
			throw  new PageException ( errMsg, e.getStringExceptionValue (context) );				
		      
		}
		
	}
	
}
