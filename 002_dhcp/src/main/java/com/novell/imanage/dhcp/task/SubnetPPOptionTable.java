package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
* This class displays the option table for the subnet.
* It provides capability to set,modify and delete the values of the option 
* table.
*/
public class SubnetPPOptionTable extends DirPropertyBookPage
{
	private Properties mProperties = null;
	private DHCPSubnet mSubnet = null;
	private String mStrName;
	private boolean mInitialize = false;
	private HttpServletRequest request = null;
	private Vector mVecSettings = new Vector();
	private int noOfElements;

	/** Attributes denoting the subnet's lease information.
	 */
	private final static String LEASE_TYPE = "Task.LeaseType";
	private final static String LEASE_TIME = "Task.LeaseTime";

	/** Attribute denoting the subnet's boot information.
	 */
	private final static String BOOT_PARAM = "Task.BootParam";

	/** Attributes denoting bootaddress related information
	 */
	private final static String BOOT_ADDRESS_1 = "Task.Address1";
	private final static String BOOT_ADDRESS_2 = "Task.Address2";
	private final static String BOOT_ADDRESS_3 = "Task.Address3";
	private final static String BOOT_ADDRESS_4 = "Task.Address4";

	private final static String BOOT_SERVER_NAME = "Task.BootServerName";
	private final static String BOOT_FILE_NAME = "Task.BootFileName";
	/** The modify flag. The user may have just expanded the Options table to
	 * view the configured options and would neither need to verify nor update the
	 * parameters. HTTP request is handled differently in such cases.
	 */
	private final static String MODIFY = "Modify";

	/**
	 * Intializes the variables.
	 */
	public SubnetPPOptionTable()
	{		
		mInitialize = false;
	}
	  
	
	/**
	 * This function is used for initialization and displaying the subnet option table.
	 * @param pageContext The context of the Property page for initializing
	 * variables.
	 * @exception PageException When service creation problems occur.
	 */
	public void show( PropertyPageContext pageContext) throws PageException
	{
		request = pageContext.getRequest();

		if (mInitialize == false)
		{
			mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			
					
			mStrName = mStrName.substring(0 , mStrName.length()-1);
			mStrName = mStrName.substring( 0 , mStrName.lastIndexOf( "." ));		        

			try{
				if( AlikeFunctionTask.initializeLocatorObject( pageContext ) == null )
					throw new DHCPException( DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT );
				mSubnet = new DHCPSubnet( pageContext , mStrName );
			}
			catch(DHCPException excp)
			{
				String strTitle = 
						eMFrameUtils.getLocalizedString("DHCPResources",
														"DHCPConsts.MODIFYSUBNET_FAILURE",
														pageContext );
				throw new PageException( strTitle , excp.getStringExceptionValue( pageContext ));
			}
            mSubnet.mStatements.markAttributeToBeRead();
			mSubnet.readAttributes( null );
			int index = 0;

			Vector leaseAttr = mSubnet.mStatements.getConfiguredOption("default-lease-time");	 
			Vector nextserver = mSubnet.mStatements.getConfiguredOption("next-server");
			Vector servername = mSubnet.mStatements.getConfiguredOption("server-name");
			Vector filename = mSubnet.mStatements.getConfiguredOption("filename");

			if( (leaseAttr != null) && (!leaseAttr.isEmpty()) ) 
				mVecSettings.add(index++,leaseAttr);
			if( (nextserver != null) && (!nextserver.isEmpty()) ) 
				mVecSettings.add(index++,nextserver);

			if( (servername != null) && (!servername.isEmpty()) ) 
				mVecSettings.add(index++,servername);
			
			if( (filename != null) && (!filename.isEmpty()) ) 
				mVecSettings.add(index++,filename);

			mInitialize = true;
		}	
		returnToPage(pageContext);
	}
	/**
	* Returns all of the elements back to the html page. This method should return
	* back what the cache() method received minus the cache exceptions. 
	* @param pageContext The property page context object.
	*/
	private void returnToPage(PropertyPageContext pageContext) 
	{
		int index = 0;

		if((mVecSettings != null) && (!mVecSettings.isEmpty()))
		{
			int nSize = mVecSettings.size();
			Vector vecTemp = null;
			Object object = null;
			String strValue = "";

			if(index < nSize && ((String)((Vector) mVecSettings.elementAt(index)).elementAt(0)).indexOf("default-lease-time") != -1)
			{
				vecTemp = (Vector) mVecSettings.elementAt(index++);
				pageContext.setAttribute(LEASE_TIME,(String)vecTemp.elementAt(1));
				if(Integer.parseInt((String)vecTemp.elementAt(1)) > 2147483646)
				pageContext.setAttribute(LEASE_TYPE,"true");
				else
					pageContext.setAttribute(LEASE_TYPE,"false");
			}
			if(index >= nSize)
			{
				pageContext.setAttribute(BOOT_PARAM,"false");
				pageContext.removeAttribute(BOOT_ADDRESS_1);
				pageContext.removeAttribute(BOOT_ADDRESS_2);
				pageContext.removeAttribute(BOOT_ADDRESS_3);
				pageContext.removeAttribute(BOOT_ADDRESS_4);
				pageContext.removeAttribute(BOOT_SERVER_NAME);
				pageContext.removeAttribute(BOOT_FILE_NAME);
			}
			else
			{
				pageContext.setAttribute(BOOT_PARAM,"true");
				if(index<nSize)
				{
                    vecTemp = (Vector) mVecSettings.elementAt(index);
                    if( (((String)vecTemp.elementAt(0)).indexOf("next-server")) != -1 )
                    {
						String strValue1 = (String) vecTemp.elementAt(1);
						StringTokenizer tokenizer = new StringTokenizer( strValue1, "\\.");

						while( tokenizer.hasMoreTokens() )
						{
							pageContext.setAttribute(BOOT_ADDRESS_1,tokenizer.nextToken());
							pageContext.setAttribute(BOOT_ADDRESS_2,tokenizer.nextToken());
							pageContext.setAttribute(BOOT_ADDRESS_3,tokenizer.nextToken());
							pageContext.setAttribute(BOOT_ADDRESS_4,tokenizer.nextToken());
						}
						index++;
			    	}
					else
					{
						pageContext.removeAttribute(BOOT_ADDRESS_1);
						pageContext.removeAttribute(BOOT_ADDRESS_2);
						pageContext.removeAttribute(BOOT_ADDRESS_3);
						pageContext.removeAttribute(BOOT_ADDRESS_4);
					}
				}
				if(index<nSize)
				{
                    vecTemp = (Vector) mVecSettings.elementAt(index);
                    if( (((String)vecTemp.elementAt(0)).indexOf("server-name")) != -1 )
                    {
		    	                   pageContext.setAttribute(BOOT_SERVER_NAME,(String)vecTemp.elementAt(1));
		    	                   index++;
		    	    }
					else
						pageContext.removeAttribute(BOOT_SERVER_NAME);
				}
				if(index<nSize)
				{
                    vecTemp = (Vector) mVecSettings.elementAt(index);
                    if( (((String)vecTemp.elementAt(0)).indexOf("filename")) != -1 )
                    {
		    	                   pageContext.setAttribute(BOOT_FILE_NAME,(String)vecTemp.elementAt(1));
					} 
                    else
						pageContext.removeAttribute(BOOT_FILE_NAME);
				
				}
			}
		}
	}

	/**
	* Adds the elements of the list parameter to the internal settings vector.
	* <br>
	* The structure of a row of settings vector is 
	* <option>:<value>. For e.g. time-offset:25200. 
	* The settings vector has only rows of the above structure.
	* This method parses each element appends it to a vector
	* and adds this vector into the settings vector.
	* @param list An array of string rows to add.
	*/
	private void updateLocalValues( String list[] )
	{
		int index = 0;
		int len = list.length;
		StringTokenizer tokeniser = null;
		Vector vecTemp = null;

		if( ( mVecSettings != null ) && ( ! mVecSettings.isEmpty() ) )
		{
			mVecSettings.clear();
		}

		for( index = 0; index < len; index++)
		{
			vecTemp = new Vector();
			tokeniser = new StringTokenizer( list[index], ":");

			vecTemp.addElement( tokeniser.nextToken() );
			if( tokeniser.hasMoreTokens() )
			{
				vecTemp.addElement( tokeniser.nextToken("").substring(1) );
				mVecSettings.addElement( vecTemp );
			}
		}
	}

  /**
   * This is the first method to get called when cache action is taken.
   * Note Cache occurs when Action is taken (e.g. Add, Delete, Edit) before a
   * commit (even apply) occurs. This function should store the submitted data in
   * the HTMLServletRequest into this page context variables.
   * @param context The property page context object
   * @exception PageException if an exception occurs.
   */
  public void cache( PropertyPageContext context ) throws PageException
  {
    String hexValue = null;
    String leaseElement =null;
    String bootElement = null;
    String list[] = null;
    request = context.getRequest();

    String modify = request.getParameter( MODIFY );
    bootElement = request.getParameter( "BootElement" );


    Enumeration parameterNames = request.getParameterNames();
    for( ; parameterNames.hasMoreElements(); )
    {
   	   String param = (String) parameterNames.nextElement();
    }

    //Elements are taken into a String array
    if(bootElement.indexOf("true") != -1)
    {
   	   list = new String[ 4 ];
    }
    else
	   list = new String[ 1 ];

    int index = 0;

    if( modify != null )
    {
      

	   leaseElement = request.getParameter( "LeaseElement" ); 
	   if(leaseElement.indexOf("false") != -1)
	   {
		   list[index++] = request.getParameter( "TimeElement" );
	   }
       else
	       list[index++] = "default-lease-time:2147483647" ;
	   bootElement = request.getParameter( "BootElement" );
	   if(bootElement.indexOf("true") != -1)
	   {
		   hexValue = "next-server:" + request.getParameter( "IP1" ) + "." 
					  + request.getParameter( "IP2" ) + "."
					  + request.getParameter( "IP3" ) + "."
					  + request.getParameter( "IP4" );
           list[index++] = hexValue;
           hexValue = "server-name:" + request.getParameter(	"ServerName" );
   	       list[index++] = hexValue;
   	       hexValue = request.getParameter( "BootFileNameElement" );
   	       list[index] = hexValue;
	   }

      if( list != null )
    	  updateLocalValues( list );
    }
  }

  /**
   * This function is called after a Apply/Ok/Cancel action is taken.
   * The function is to update the changes being done to the object that is
   * currently being viewed/edited.
   * @param context The propertyPage context object
   * @exception PageException if an exception occurs
   */
  public void commit( PropertyPageContext context ) throws PageException
  {
    int errorCode = 0;
    if ( mVecSettings != null )
    {
		// the statements this page does not show are kept as stored
		Vector vecAll = new Vector( mVecSettings );
		Vector vecStored = mSubnet.mStatements.getAllConfiguredOption();
		for( int i = 0; i < vecStored.size(); i++ )
		{
			String name = (String) ( (Vector) vecStored.elementAt( i ) ).elementAt( 0 );
			if( !name.equals( "default-lease-time" ) && !name.equals( "next-server" ) && !name.equals( "server-name" )
					&& !name.equals( "filename" ) )
				vecAll.addElement( vecStored.elementAt( i ) );
		}
		mSubnet.mStatements.setAllConfiguredOption( vecAll );
    }
	    
         try{
           mSubnet.update();
           
         }
         catch(DHCPException e)
         {
           String strTitle =
              eMFrameUtils.getLocalizedString( "DHCPResources" ,
                                               "DHCPConsts.RES_MODIFYSERVICE_FAILURE",
                                               context );
           throw new PageException( strTitle , e.getStringExceptionValue( context ) );
         }
    mSubnet.mOptions.markAttributeToBeRead();
    mSubnet.readAttributes( null );
  }

}
