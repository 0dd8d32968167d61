package com.novell.imanage.dhcp.task;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;

/**
This class controls the information sent to and from the various pages
used to control the configuration of an object.

The DirPropertyBook class is used to tie a page (AddressPoolPPAddressing.jsp)
to the data that will be on that page.  The property page context (PropertyPageContext)
is used to extract information from the data store through querys using the Property
object and custom attributes in the case of Plug-ins (ie. Java objects).  From this
information the data will be extracted and placed into the local data stucture
(global data is kept here).  Based on this local/global data the attributes
on the page will be populated based on selection from the list of available attributes.
When the OK button is pressed the data will extracted and cached locally and passed
along to the next page.  When the Cancel button is selected the data is not extracted
but is dumped from what it was when the window is originally opened.  When the Finsh/OK
button is selected by the user the data is extracted/cached as usual but now the 
commit routine is called as well.  Here the data is entered back into the data
store using the valus of the local/global variables.
*/
public class AddressPoolPPAddressing extends DirPropertyBookPage implements RuntimePlugin
{
	//|=============================================================================================================================|
	//| Private Variables
	
	//-----------------------------------------------------------------------------------------------------------------------------|-
	// DATABASE VARIABLES
	//***** IMPORTANT DEV REMINDER
	//to set data using a Property class:
	// setProperty - use attrProperty.setValue(stringVector) to set the attribute
	//to set data using a tagged vector (e.g. options: option domain "domain.name"):
	// setAttributeValue - use attrPage.setVectorValue(stringVector) to set the attribute value

	private Properties mProperties = null;						// contains the data returned by the server

	private DHCPAddressPool mAddressPool;						// pointer to the AddressPool object that is to be modified 
	private DHCPService mService;								// pointer to the Service where all classes are stored
	private Vector mComment = null;								// pointer to mAddressPool's Comments attribute
	private Vector allClasses = null;							//The Vector containing pointers to all the Classes of the service
	private Vector mDNSupdate = null;							//	pointer to mAddressPool's options ddns-updates setting;
																// non-null if the option exists, null otherwise
	private Vector mClasses = null;								//	pointer to mAddressPool's Client Classes 
																// allowed to get addresses from this pool;
																// non-null if the option exists, null otherwise
	private Vector mDenyClasses = null;							//	pointer to mAddressPool's Client Classes 
																// disallowed to get addresses from this pool;
																// non-null if the option exists, null otherwise
	private Vector mOnlyBootp = null;							//Vector to insert only Bootp clients to the pool
	private Vector mExcluded = null;							//	pointer to mAddressPool's excluded option
																// non-null if the option exists, null otherwise
	Properties resultStrings = null;

	private Vector allFailoverPeers = null; //Vector of all configuredfailover peers in service 
	private Vector mFailoverPeer = null; //Vector of  configuredfailover peer for the pool 
	private Vector mVecDenyBootP = null;		

	private String mRange;										//the string associated with the address range
	private boolean mInitialize;								//true if the DirPropertyBookPage has been initialized
																// by the first call to the routines called upon 
																// entry to the page, false otherwise

	private boolean cacheCalled;								// TODO: needed - used in jsp?
	private HttpServletRequest request;							// save copy of request for cache()
	private String mStrName;									// copy of NDS dn of address range to be modified
	private String strServiceName;								// NDS dn of DHCPService containing address pool

	/**
	 * show sets only 1 (plain range), 3 (dynamic-bootp) or 4 ("deny all clients"). commit acts on
	 * those three values and leaves any other value to its default branch.
	 */
	int	rangeType = 0;											// value of one of 4 possible address pool types

	//-----------------------------------------------------------------------------------------------------------------------------|-
	//> Constants

	private static final String	COMMENTS	= "Task.Comments";
	private static final String	DNSUPDATE	= "Task.DNSupdate";
	private static final String	RANGETYPE	= "Task.RangeType";

	private static final String	MODIFY			= "Modify";
	private static final String	COMMENT			= "Comment";
	private static final String	DDNS			= "DDNSType";
	private static final String	TYPE			= "RangeType";
	private static final String	UNKNOWN_CLIENTS	= "unknown-clients";
	private static final String	DDNS_UPDATE		= "ddns-updates";
	private static final String	ALL_CLIENTS		= "all";
	private static final String	ALLCLIENTS		= "all clients";
	private static final String	DYNAMIC_BOOTP	= "dynamic-bootp";
	private static final String	START_ADDRESS	= "Task.StartAddress";
	private static final String	END_ADDRESS		= "Task.EndAddress";
	private static final String	ALLOW_MEMBERS	= "allow members of";
	private static final String	DENY_MEMBERS	= "deny members of";
	/**
	 * The three class prefixes take a running index, such as "Task.DHCPClass.0". The same prefix
	 * with "Count" carries how many indexed entries were written.
	 */
	private static final String	AVAILABLE_CLASS = "Task.DHCPClass.";
	private static final String	SELECTEDCLASS = "Task.SelectedClass.";
	private static final String	DESELECTEDCLASS = "Task.DeSelectedClass.";
	private static final String	SELECTED_CLASS	= "SelectedClass";
	private static final String DESELECTED_CLASS = "DeSelectedClass";
	/**
	 * The posted value has the form "<peer>.<service name>", as show builds it. cache removes the
	 * service suffix before storing the peer.
	 */
	public static final String HTMLPARAM_FAILOVER_PEER_NAME = "failoverpeername";
	public static final String FAILOVER_CLAUSE = "failover";
	public static final String PEER_CLAUSE = "peer";
	public static final String DYNAMIC_BOOTP_FAIL = "dynamic";
	/**
	 * createDenyBootP splits this on spaces into "deny", "dynamic", "bootp", "clients".
	 */
	public static final String FAILOVER_DYN_BOOTP_OFF = "deny dynamic bootp clients";
	public static final String FAILOVER_PEER_NAME = "Task.failoverpeername";
		
	LdapContext ldx;												//Ldap Context
    Hashtable ndapToLdapServiceName =  new Hashtable();			    //Hashtable of ndapToLdap for the services
    Hashtable ndapToLdapFailOverName =  new Hashtable();			//Hashtable of ndapToLdap for the failover peers
	TaskContext context;
	

	//-----------------------------------------------------------------------------------------------------------------------------|-
	//> Methods

	/**
	* Constructor.
	*/
	public AddressPoolPPAddressing()
	{
		mProperties = null;
		request = null ;

		mComment = null;

		// While false, the next show reads the pool from the directory. After that, show reuses
		// the cached fields, so edits kept by cache survive a redisplay.
		mInitialize	= false;
		cacheCalled	= false;
	}

	/**
	* shouldShow is special in that it is the one exception
	* to the rule of not having any code in a JSP that does 
	* not come down to simply updating the template.  
	 */
	public boolean shouldShow (NSObject nsObj, TaskContext tContext)
	{
		context = tContext;
		String strName;					//NDS name
		String strDisplayName;			//Display name
		int lastIndex;					//last index

		// Everything from the last dot onward is dropped from the display name. If the name ends
		// in a dot, only that dot goes. The name must contain at least one dot.
		strName = CommonFunction.replaceString (nsObj.getObjectEntry().getFullName(), null, "\\.", ".");
		lastIndex = strName.lastIndexOf (".");
		strDisplayName = strName.substring (0, lastIndex);
		getDirPropertyBook().overrideDisplayName (strDisplayName);

		return true;
	}

	/**
	 * Returns the sorted failover peer names under the first service whose LDAP name matches
	 * serviceName, ignoring case. The vector is empty when no service matches. The LDAP context is
	 * closed before returning.
	 */
	private Vector getFailOverPeers(String serviceName)
	{
		Vector ldapFailOverNames = new Vector();
		Vector failOverNames =new Vector(); 	//Vector of FailOverpeer names;
		Vector serviceDNs;
		int numberOfFailOverPeers;
		String serviceDN;

		Properties sslProperties = new Properties();
		// The value is stored as a Boolean object, not the string "true". Properties.getProperty
		// returns null for non-String values, so readers must use get().
		sslProperties.put("SSL", true);
		try
		{
				// authenticate the server
						ldx =(LdapContext)context.getAuthenticationBroker().getAPIObject("JndiLdap", sslProperties); 
		}
		catch ( AuthBrokerException abe1 )
		{
				// An authentication failure is swallowed, and no failover peers are returned.
				ldx = null;
				return failOverNames;
		}

		String [] attrs ={"dhcpServiceDN"};

		serviceDNs = AlikeFunctionTask.getObjectAttributeValues(ldx, "objectclass=dhcpLocator", "",
											"dhcpLocator", attrs);
		Vector ldapServiceNames=new Vector();

		// The loop reads serviceDNs and ldapServiceNames at the same index, so the two must stay
		// in the same order. Sort before building the names, not after.
		DHCPUtils.sortVector(serviceDNs);

		AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapServiceName,serviceDNs, ldapServiceNames);

		// This is the count of service DNs found, one per loop pass.
		numberOfFailOverPeers = serviceDNs.size();
		for(int i=0;i<numberOfFailOverPeers; i++)
		{
			if(serviceName.equalsIgnoreCase((String)ldapServiceNames.elementAt(i)))
			{
				serviceDN = (String)serviceDNs.elementAt(i);

				ldapFailOverNames=AlikeFunctionTask.getChildDN(ldx,"objectclass=DHCPFailOverPeer",serviceDN);
				if(ldapFailOverNames!=null)
				{
					DHCPUtils.sortVector(ldapFailOverNames);
					AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapFailOverName,ldapFailOverNames, failOverNames);

					int startIndex = failOverNames.size();
				}
				// The search stops at the first match, so a later service with the same name is
				// never read.
				break;
			}
		}
		closeldap();

		return failOverNames;
	}	

	//=============================================================================================================================|
	//	@name	show
	//----------
	//
	//	@purpose
	//	Populate all the fields with current data.  This routine will be called each time that
	//	the JSP area (AddressPoolPPAddressing.jsp) is accessed.
	//
	//	@pre-cond
	//
	//	@post-cond
	//
	//	@side-effects
	//
	public void show( PropertyPageContext p_context )
		throws PageException
	{
		request	= p_context.getRequest( );
		int classType=4;													//This number represents DHCP CLASS CONST
		//	.start.	AddressPoolPPAddressing::getValue

		// mInitialize will be false the first time that a page is shown and then set to
		// true (avoiding the need to hit the server below)
		if (mInitialize == false)
		{
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			// strip out the trailing period
			mStrName = mStrName.substring(0,mStrName.length() - 1);
			mStrName = mStrName.substring(0,mStrName.lastIndexOf("."));

			strServiceName = CommonFunction.findServiceCN(p_context, mStrName);
			try
			{
				if(AlikeFunctionTask.initializeLocatorObject(p_context) == null)
				{
					// Without a locator object the page cannot load. The DHCPException is turned
					// into the PageException below.
					throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
				}
				// set mAddressPool; this is the address range that is being modified
				mAddressPool = new DHCPAddressPool (p_context, mStrName);
				mService = new DHCPService(p_context,strServiceName);
				allClasses = mService.getAllObjectDN(classType);
				// The service DN is compared, ignoring case, against the LDAP-converted service
				// names in getFailOverPeers.
				allFailoverPeers = getFailOverPeers(mService.getDN());
			}
			catch (DHCPException e)
			{
					String message = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p_context);
					String details = e.getStringExceptionValue (p_context);
					throw new PageException (message, details);
			}
			
			// mark appropriate attributes for reading
			mAddressPool.mComments.markAttributeToBeRead();
			mAddressPool.mStatements.markAttributeToBeRead();
			mAddressPool.mAddressRange.markAttributeToBeRead();

			// and read them
			mAddressPool.readAttributes(null);

			// get Comment attribute (which is a Vector of strings);
			// there should only be one string
			mComment = mAddressPool.mComments.getVectorValue();

			// check for ddns-updates option; null pointer indicates it is not currently
			// set in the object
			mDNSupdate = mAddressPool.mStatements.getConfiguredOption(DDNS_UPDATE);
			// check for all clients option;; null pointer indicates it is not currently
			// set in the object
			mExcluded = mAddressPool.mStatements.getConfiguredOption(ALLCLIENTS);
			// check for failover peer option; null pointer indicates it is not currently
			// set in the object
			mFailoverPeer = mAddressPool.mStatements.getConfiguredOption(FAILOVER_CLAUSE);
			// check for allow members of options; null pointer indicates it is not currently
			// set in the object
			mClasses = mAddressPool.getConfiguredClasses(ALLOW_MEMBERS,"\"");
			// check for deny members of options; null pointer indicates it is not currently
			// set in the object
			mDenyClasses = mAddressPool.getConfiguredClasses(DENY_MEMBERS,"\"");

			// get the address range string
			mRange = (String) mAddressPool.mAddressRange.getVectorValue().elementAt(0);

			// determine the starting and ending addresses from mRange
			mAddressPool.populateStartEndAddresses();

			// determine the range type by testing mExcluded and mRange
			if (! mExcluded.isEmpty())
			{
				// "deny all clients" is in the pool
				rangeType = 4;
			}
			else if ( mRange.indexOf(DYNAMIC_BOOTP) != -1 )
			{
				// dynamic-bootp start-address end-address;
				rangeType = 3;
			}
			else
			{
				rangeType = 1;
			}
			//Scrap the ".Service Context" information.
			if (!allClasses.isEmpty())
			{
				int count = allClasses.size();
				String className;
				int index;
				// Each class DN keeps only its first component, so "Class1.Svc.O" becomes
				// "Class1". The list is then sorted, so the indexed attributes come out in
				// alphabetical order.
				for (int nCounter = 0; nCounter < count; nCounter++)
				{
					className = (String)allClasses.elementAt(nCounter);
					index = className.indexOf(".");
					allClasses.set(nCounter, className.substring(0, index));
				}
				DHCPUtils.sortVector(allClasses);
			}
			// mark page object as initialized
			mInitialize = true;
		}

		//>	Now Load the variables into the JSP
		{
			AlikeFunctionTask.createReturnList(allFailoverPeers, p_context, "Task.FailoverPeer.");

			if (mFailoverPeer!=null && (!mFailoverPeer.isEmpty()))
			{
				// The failover option holds "failover", "peer" and the quoted peer name. Element 2
				// loses its quotes and gains the service name, so "\"fp1\"" with service "Svc.O"
				// becomes "fp1.Svc.O". cache reverses this.
				String temp = (String)mFailoverPeer.elementAt(2);
				p_context.setAttribute("Task.failoverpeername", temp.substring(1,temp.length()-1)+"."+strServiceName);
			}
			else
			{
				p_context.removeAttribute("Task.failoverpeername");
			}

		// Comment (only one allowed)
		if ( (mComment == null) || mComment.isEmpty() )
		{				
			p_context.removeAttribute( COMMENTS );
		}
		else
		{				
			p_context.setAttribute(COMMENTS, mComment.elementAt(0));
		}
		// DNS Update
		if (mDNSupdate.isEmpty())
		{
			p_context.removeAttribute( DNSUPDATE );
		}
		else
		{
			// Element 0 is "ddns-updates" and element 1 its value. For example, "ddns-updates on"
			// shows "on".
			p_context.setAttribute(DNSUPDATE, mDNSupdate.elementAt(1));
		}

		// Each counter is also the next index in its attribute name, so entries are numbered 0, 1,
		// 2 within each list.
		int selectedClassesCount = 0;
		int availableClassesCount = 0;
		int deSelectedClassesCount = 0;
		int allClassesCount = allClasses.size();

		
		//Sort the vectors
		if (!( mDenyClasses == null || mDenyClasses.isEmpty()))
		{
			DHCPUtils.sortVector(mDenyClasses);
		}

		//Allow members of classes were mentioned
		if (!( mClasses == null || mClasses.isEmpty()))
		{
			DHCPUtils.sortVector(mClasses);
			
		// Each class goes into exactly one list. A class named in both allow and deny lands in the
		// selected list.
		for(int nCount=0;nCount<allClassesCount; nCount++)
		{
			if(mClasses.contains(allClasses.elementAt(nCount)))
			{
				p_context.setAttribute(SELECTEDCLASS + selectedClassesCount++,(String)allClasses.elementAt(nCount));
			}
			else
			{
					if(mDenyClasses.contains(allClasses.elementAt(nCount)))
					{
					p_context.setAttribute(DESELECTEDCLASS + deSelectedClassesCount++,(String)allClasses.elementAt(nCount));
			}
				else
				{
					p_context.setAttribute(AVAILABLE_CLASS + availableClassesCount++,(String)allClasses.elementAt(nCount));
			}
			}
		}
		}
		
		else
		{
			//Allow classes were not included .. but inlude deny members of classes
			if (!( mDenyClasses == null || mDenyClasses.isEmpty()))
			{
				for(int nCount=0;nCount<allClassesCount; nCount++)
			{
					if(mDenyClasses.contains(allClasses.elementAt(nCount)))
				{
						p_context.setAttribute(DESELECTEDCLASS + deSelectedClassesCount++,(String)allClasses.elementAt(nCount));
				}
					else
				{
						p_context.setAttribute(AVAILABLE_CLASS + availableClassesCount++,(String)allClasses.elementAt(nCount));
				}
			}
		}
		else
		{
				//Both Allow and Deny classes options were not set
				for(int nCount=0;nCount<allClassesCount; nCount++)
				p_context.setAttribute(AVAILABLE_CLASS + availableClassesCount++,(String)allClasses.elementAt(nCount));
			}
		}

		// The JSP reads indices 0 through Count-1 for each list.
		p_context.setAttribute(SELECTEDCLASS+"Count" , Integer.toString(selectedClassesCount));
		p_context.setAttribute(DESELECTEDCLASS+"Count" , Integer.toString(deSelectedClassesCount));
		p_context.setAttribute(AVAILABLE_CLASS+"Count" , Integer.toString(availableClassesCount));

		// RangeType
		p_context.setAttribute(RANGETYPE, String.valueOf(rangeType));

		// StartAddress
		p_context.setAttribute(START_ADDRESS, mAddressPool.startAddress);
		// EndAddress
		p_context.setAttribute(END_ADDRESS, mAddressPool.endAddress);


		}
	}

	//=============================================================================================================================|
	//	@name	cache
	//-----------
	//
	//	@purpose
	//	Catch all updates made in the JSP page so that the information can be saved locally in case the
	//	page is hit multiple times and not reloaded. This is separate from commit in that comit is 
	//	called after everything as been passed and commited.
	//
	//	@pre-cond
	//	given the properties object.
	//
	//	@post-cond
	//	store the properties object into an internal variable
	//
	//	@side-effects
	//	the store properties will be used in the commit routine
	//
	//	@notes	If the user hits the back button of there browser and then comes back to this page
	//			this routine must reset all properties to keep things consistant
	//
	public void cache( PropertyPageContext p_context )
		throws PageException
	{
		//	.start.	AddressPoolPPAddressing::cache

		String DDNS_type;
		
		request	= p_context.getRequest();
		// Edits are taken only when the form posts Modify=true; otherwise the cached state stays
		// as it was.
		String paramList = request.getParameter( MODIFY );
		if (paramList != null && paramList.equals("true"))
		{
			// Comment
			paramList = request.getParameter(COMMENT);
			// user has altered the String so store it for when we commit
			mComment.clear();
			if( (paramList == null) || (paramList.length() == 0) )
			{
				String emptyString = "";
				mComment.addElement(emptyString);
			}
			else
			{															// entry has data
				mComment.addElement(paramList);
			}
			
			// DDNSType
			DDNS_type = request.getParameter( DDNS );
			if( DDNS_type.length() == 0 )								
			{																// the user selected none value
				// An empty vector leaves ddns-updates deleted in commit, because commit removes
				// the option and then skips setting it.
				mDNSupdate = new Vector();									// remove same sense vector
			}
			else
			{
				if( (mDNSupdate == null) || mDNSupdate.isEmpty() )
				{																// vector is empty or null
					mDNSupdate = new Vector();								// add field
					mDNSupdate.add( DDNS_UPDATE );
					mDNSupdate.add( DDNS_type );
				}
				else
				{
					// Element 0 stays "ddns-updates"; only the value is replaced.
					mDNSupdate.setElementAt(DDNS_type, 1);				// just reset the data
				}
			}
					
			//Address Pool Type
			String temp = request.getParameter(TYPE);

			// The posted range type must be a whole number. Otherwise parseInt throws
			// NumberFormatException out of cache.
			rangeType = Integer.parseInt(temp);
			
			String[] selectedClassList = request.getParameterValues(SELECTED_CLASS); 
			// The list is cleared and refilled from the form, so classes the user moved away are
			// dropped. No posted values leaves it empty.
			mClasses.clear();
			if( (selectedClassList == null) )
			{																
			}
			else
			{
				int nCount = selectedClassList.length;
				for(int i=0;i<nCount;++i)
					mClasses.addElement(selectedClassList[i]);
			}

			String[] deSelectedClassList = request.getParameterValues(DESELECTED_CLASS); 
			mDenyClasses.clear();
			if( (deSelectedClassList == null) )
			{																
			}
			else
			{
				int nCount = deSelectedClassList.length;
				for(int i=0;i<nCount;++i)
					mDenyClasses.addElement(deSelectedClassList[i]);
			}

			mFailoverPeer.clear();
			paramList = request.getParameter( HTMLPARAM_FAILOVER_PEER_NAME );
			if( (paramList == null) || (paramList.length() == 0) )			// check the length
			{														// entry is empty technically not defined
			}
			else
			{															// entry has data
				
				mFailoverPeer.addElement(FAILOVER_CLAUSE);
				mFailoverPeer.addElement(PEER_CLAUSE);
				// Worked example: "fp1.Svc.O" with service "Svc.O" gives indexOf 4. substring(0,3)
				// is "fp1", stored as "\"fp1\"". The -1 drops the dot before the service name, and
				// the value must contain the service name.
				String tempPeer = "\""+paramList.substring(0,paramList.indexOf(strServiceName)-1)+"\"";
				mFailoverPeer.addElement(tempPeer);					// add the new data
				System.out.println("reach eher1\n");
				System.out.println(mFailoverPeer.toString());

				// The deny-bootp statement is built only when a peer is chosen. commit writes it
				// next to the failover statement.
				createDenyBootP();
			}

		}
	}

	private void createDenyBootP()
	{
		// The result is "deny", "dynamic", "bootp", "clients", one word per element.
		mVecDenyBootP = new Vector();
		StringTokenizer st = new StringTokenizer(FAILOVER_DYN_BOOTP_OFF," ");
		mVecDenyBootP.addElement(st.nextToken());
		while(st.hasMoreTokens())
			mVecDenyBootP.addElement(st.nextToken());
		System.out.println(mVecDenyBootP.toString());
	}

	//=============================================================================================================================|
	//	@name	commit
	//------------
	//
	//	@purpose
	//	To submit any changes made on the JSP area (AddressPoolPPAddressing.jsp) to NDS.
	//
	//	@pre-cond
	//	given the properties object.
	//
	//	@post-cond
	//	store the properties object into an internal variable
	//
	//	@side-effects
	//	the store properties will be used in the commit routine
	//
	public void commit (PropertyPageContext p_context)
			throws PageException
	{
		
		// as a double-check we will re-read the object from the data store
		try
		{
			// The pool is re-read so the changes apply to the values now stored. The cached class,
			// DDNS, comment and failover vectors then overwrite the matching parts.
			mAddressPool = new DHCPAddressPool (p_context, mStrName);
	
			// mark appropriate attributes for reading
			mAddressPool.mComments.markAttributeToBeRead();
			mAddressPool.mStatements.markAttributeToBeRead();
			mAddressPool.mAddressRange.markAttributeToBeRead();
	
			// and read them
			mAddressPool.readAttributes(null);
			
			// make sure we get the string containing the address range
			mAddressPool.populateStartEndAddresses();
		}
		catch ( DHCPException e )
		{
				String message = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p_context);
				String details = e.getStringExceptionValue (p_context);
				throw new PageException (message, details);
		}

		// if one or more classes were selected set them,
		// otherwise remove the "allow members" and "deny members" strings
		mAddressPool.setConfiguredClasses( mClasses, ALLOW_MEMBERS, ";");
		mAddressPool.setConfiguredClasses( mDenyClasses, DENY_MEMBERS, ";");

		// Both options are removed first, so a setConfiguredOption below leaves a single copy. An
		// empty cached vector leaves the option removed.
		mAddressPool.mStatements.deleteConfiguredOption(ALLCLIENTS);
		mAddressPool.mStatements.deleteConfiguredOption(DDNS_UPDATE);

		if( (mComment == null) || mComment.isEmpty() )					
		{														// no comment; skip the code
		}
		else
		{														// comment had content
			mAddressPool.mComments.setVectorValue( mComment);	
		}
		
		if( (mDNSupdate == null) || mDNSupdate.isEmpty() )					
		{														
		}
		else
		{														
			mAddressPool.mStatements.setConfiguredOption(mDNSupdate,0);
		}
		
		if( (mFailoverPeer == null) || mFailoverPeer.isEmpty() )					
		{														
			// With no peer, the failover statement and the statement keyed "dynamic" are both
			// removed.
			mAddressPool.mStatements.deleteConfiguredOption(FAILOVER_CLAUSE);
			createDenyBootP();
			mAddressPool.mStatements.deleteConfiguredOption(DYNAMIC_BOOTP_FAIL);
		}
		else
		{
			// The failover statement and "deny dynamic bootp clients" are written together.
			mAddressPool.mStatements.setConfiguredOption(mFailoverPeer,0);
			mAddressPool.mStatements.setConfiguredOption(mVecDenyBootP,1);
		}
		
		// Determine the range type, and according to it make the necessary moulding in
		// the data.
		switch ( rangeType )
		{
			case 1:
				// P1: delete "deny all-clients" from the pool
				mAddressPool.mStatements.deleteConfiguredOption( ALLCLIENTS );
				// P2: delete dynamic-bootp from mRange if it exists there
				if ( mRange.indexOf("dynamic-bootp") != -1 )
				{
					Vector tempVec = new Vector();
					StringTokenizer st = new StringTokenizer(mRange, " ");
					st.nextToken();
					mRange = st.nextToken() + " " + st.nextToken();
					tempVec.add(mRange);

					// P3: update the range with the "dynamic-bootp" removed
					mAddressPool.mAddressRange.setVectorValue( tempVec );
				}

				break;
			case 3:
				// P1: the "deny all-clients" cannot exist and cannot be included in any case; delete it
				mAddressPool.mStatements.deleteConfiguredOption( ALLCLIENTS );
				// P2: dynamic-bootp needs to be inserted if it's not already there
				if ( mRange.indexOf("dynamic-bootp") == -1 )
				{
					Vector tempVec = new Vector();
					StringTokenizer st = new StringTokenizer(mRange, " ");
					mRange = DYNAMIC_BOOTP + " "; 
					mRange += st.nextToken() + " " + st.nextToken();	// "dynamic-bootp " returned from "<start end>"
					tempVec.add(mRange);
					// P3: set mRange with "dynamic-bootp start end"
					mAddressPool.mAddressRange.setVectorValue( tempVec );
				}

				break;
			case 4:
				// P1: the "deny all-clients" needs to exist; if it doesn't add it
				mOnlyBootp = new Vector();
				mOnlyBootp.add("deny");
				mOnlyBootp.add(ALLCLIENTS);

				mAddressPool.mStatements.setConfiguredOption(mOnlyBootp,1);

				// P2: dynamic-bootp needs to be deleted from the range if it's present (just to obey the rule of having "all clients" in the range of unknown clients only
				      if ( mRange.indexOf("dynamic-bootp") != -1 )
				      {
					Vector tempVec = new Vector();
					StringTokenizer st = new StringTokenizer(mRange, " ");
					st.nextToken();
					mRange = st.nextToken() + " " + st.nextToken();
					tempVec.add(mRange);
					      	mAddressPool.mAddressRange.setVectorValue( tempVec );
					}

				break;
			// Any other type keeps the range unchanged, and "all clients" stays deleted from the
			// step above.
			default:
				break;
		}

		// commit attributes
		try
		{
			// After the write, only mComment is refreshed from the store. The other cached vectors
			// keep the values that were just written.
			mAddressPool.update();

			// as a double-check we will re-read the object from the data store
			mAddressPool.mComments.markAttributeToBeRead();
			mAddressPool.mStatements.markAttributeToBeRead();
			mAddressPool.mAddressRange.markAttributeToBeRead();
			
			// get the attribute values
				mAddressPool.readAttributes(null);
			
			// make sure we get the string containing the address range
			mAddressPool.populateStartEndAddresses();

				// update the local vars with the new values
			mComment = mAddressPool.mComments.getVectorValue();					// pointer to mAddressPool's Comments attribute
		}
		catch ( DHCPException e )
		{
				String message = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYADDRESSPOOL_FAILURE", p_context);
				String details = e.getStringExceptionValue (p_context);
				throw new PageException (message, details);
		}
	}

private void closeldap()
{
	 try
    {
	 	ldx.close();
    }
    catch (NamingException e)
    { 
    }
    finally
    {
	 		// ldx is cleared whether or not close succeeded, and a NamingException from close is
	 		// ignored.
	 		ldx = null; 
    }
}

}//Main class
