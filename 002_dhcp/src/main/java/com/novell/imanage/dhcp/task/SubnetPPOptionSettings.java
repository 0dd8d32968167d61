package com.novell.imanage.dhcp.task;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPConstants;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This class displays the subnet options. It provides
 * capability to modify and delete user specific as well as default
 * options.
 */
public class SubnetPPOptionSettings extends DirPropertyBookPage implements RuntimePlugin
{
	private Properties mProperties = null;
	private DHCPService mService = null;
        private DHCPSubnet    mSubnet = null;

	private boolean mInitialize = false;
	private HttpServletRequest request = null;
        //Vector holds all the values of the Option settings
        private Vector mVecSettings = null;
        private String mStrModify = null;
        private Vector mVecCustomOptions = null;
        private Vector mVecCustomOptionsName = null;
        private Vector mVecCode = new Vector();
 
	/**
	* Request parameter denoting no of elements.
	*/
	private final static String NO_OF_ELEMENTS = "noOfElements";
	/**
	* Custom Option keys
	*/
	private final static String NO_OF_CUSTOMOPTIONS = "Task.CustomOptionSettings.Count";
	private final static String CUST_OPTION_NAME    = "Task.CustomOptionSettings.Name." ;
	private final static String CUST_OPTION_CODE    = "Task.CustomOptionSettings.Code." ;
	private final static String CUST_OPTION_DEFN    = "Task.CustomOptionSettings.Defn." ;

	/**
	* Option Settings keys
	*/
	private final static String OPT_SETTINGS_NAME   = "Task.OptionSettings.Name." ;
	private final static String OPT_SETTINGS_VALUE  = "Task.OptionSettings.Value." ;
	private final static String OPT_SETTINGS_COUNT  = "Task.OptionSettings.Count" ;
	private final static String OPT_SETTINGS_CODE   = "Task.OptionSettings.Code." ;

	/** Request parameter containing the selected option settings info.
	 */
	private final static String OPT_SETTINGS_ELEMENT = "SettingsElement";

	/** The modify flag. The user may have just expanded the settings table to
	 * view the configured options and would neither need to verify nor update the
	 * parameters. HTTP request is handled differently in such cases.
	 */
	private final static String MODIFY = "Modify";

	//Option defn parameters
	private final static String NO = "no";
	private final static String YES = "yes";
	  
	/**
	 * Intializes the variables.
	 */
	public SubnetPPOptionSettings()
	{		
		mInitialize = false;
		mStrModify = null;
		mVecCode = new Vector();
	}
        

	/**
	 * This function is used to hide the current Tab. This function should
	 * return true to view the contents of the tab.
	 */

      public boolean shouldShow(NSObject nsObj, TaskContext tc)  
	{	
		String strFullName = nsObj.getObjectEntry().getFullName();
           	String strTempName = 
                    CommonFunction.replaceString( strFullName, null, "\\.", "." );
		
		getDirPropertyBook().overrideDisplayName( 
		                strTempName.substring( 0, strTempName.lastIndexOf( "." ) ));
		return true;
	}
	
	/**
	 * This function is used for initialization and displaying the subnet option settings.
	 * @param pageContext The context of the Property page for initializing
	 * variables.
	 * @exception PageException When service creation problems occur.
	 */
	public void show( PropertyPageContext pageContext) throws PageException
	{
		request = pageContext.getRequest();

		if (mInitialize == false)
		{
			
	    		String strSubnetDN = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
			String strSubnetName = strSubnetDN.substring(0 , strSubnetDN.length()-1);				
		        strSubnetName = strSubnetName.substring( 0 , strSubnetName.lastIndexOf( "." ));		        								
                	
			String strServiceDN = CommonFunction.findServiceCN( pageContext , strSubnetName );
			try
			{
				mService = new DHCPService( pageContext,strServiceDN   );
                                mSubnet = new DHCPSubnet( pageContext , strSubnetName );
			}
			catch( DHCPException excp)
			{
                                String strTitle =
                                        eMFrameUtils.getLocalizedString( "DHCPResources" , 
                                                        "DHCPConsts.MODIFYSUBNET_FAILURE",
                                                        pageContext);
				throw new PageException( strTitle , excp.getStringExceptionValue( pageContext ));

			}

                        mSubnet.mOptions.markAttributeToBeRead();
                        mSubnet.readAttributes( null );
                         
                        mService.mOptions.markAttributeToBeRead();
                        mService.readAttributes( null );
                        
                        mVecCustomOptionsName = mService.mOptions.getCustomName( mVecCode );
                
                        mVecCustomOptions = mService.mOptions.getDHCPCustomOptionDefinition();
                        

                        mVecSettings = mSubnet.mOptions.getAllDHCPOption( mVecCustomOptionsName );
			mInitialize = true;
		}	

		returnToPage(pageContext);
	}

 
	/**
	* Returns all of the elements back to the html page. This method should return
	* back what the cache() method received minus the cache exceptions. Note the
	* Modify, StartElement and EndElement parameters should be returned as well.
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


                        Vector tempVector = new Vector();
                        int[] tempIntegers = new int[nSize];
				
                        for (index = 0; index < nSize; index++)
                        {
                                vecTemp = (Vector) mVecSettings.elementAt(index);
              	                object = null;

				strValue = (String)DHCPConstants.defaultCodeNamePair.get(
							(String)vecTemp.elementAt(0));
                                if(strValue != null)
                                {
                                        tempVector.add(strValue);
                                        if(strValue.lastIndexOf("-")==-1)
						tempIntegers[index] = 
                                                Integer.parseInt(strValue)* 100;
				
					else
                                       		tempIntegers[index] =
                                   		Integer.parseInt(strValue.substring(0,strValue.indexOf("-"))+
                                        strValue.substring(strValue.indexOf("-")+1));
                                }
                                else
                                {
                                	int value = mVecCustomOptionsName.indexOf((String)vecTemp.elementAt(0));

                                       	if (value != -1)
                                       	{
                                        	tempVector.add( mVecCode.elementAt(value) );
                                        	tempIntegers[index] = 
                                        	Integer.parseInt((String)(mVecCode.elementAt(value))) *100;
                                        }
                                        else
                                        {
						tempVector.add(Integer.toString(value));
						tempIntegers[index] = value; 
					}
               			}
			}
    		         
               		AlikeFunctionTask.sortOptionsVector(mVecSettings, tempVector, tempIntegers );

			for (index = 0; index < nSize; index++)
			{
				vecTemp  = (Vector) mVecSettings.elementAt(index);
				
                                if(tempIntegers[index] != -1)
                                {
					pageContext.setAttribute(OPT_SETTINGS_CODE + Integer.toString(index),
							         (String)tempVector.elementAt(index));

                                        if( ((String)tempVector.elementAt(index)).equalsIgnoreCase("21") ||
						((String)tempVector.elementAt(index)).equalsIgnoreCase("33") ||
						((String)tempVector.elementAt(index)).equalsIgnoreCase("78"))
                                      	{
                                                CommonFunction.replaceString(vecTemp," ","/");
                                        }
					else if(((String)tempVector.elementAt(index)).equalsIgnoreCase("79"))
					{
						String strOption = (String) vecTemp.elementAt(1);
						String strValue1 = strOption.substring(0,strOption.indexOf(" ")) + "/";
						String strValue2 = strValue1 + strOption.substring(strOption.indexOf(" ")+2,strOption.length()-1);
						vecTemp = (Vector)vecTemp.clone();
						vecTemp.remove(1);
						vecTemp.add(strValue2);
					}

					pageContext.setAttribute(OPT_SETTINGS_NAME + Integer.toString(index),
							(String)vecTemp.elementAt(0));

					pageContext.setAttribute(OPT_SETTINGS_VALUE + Integer.toString(index), 
                			     	         (String)vecTemp.elementAt(1));
                                }
			}
		}

		pageContext.setAttribute(OPT_SETTINGS_COUNT, Integer.toString(index));

		returnCustomOption(pageContext);

	}
	private void returnCustomOption(PropertyPageContext pageContext )
	{
		int index = 0, j = 0;

                if( ( mVecCustomOptions != null ) &&
                    ( !mVecCustomOptions.isEmpty() ) )
		{
			int	   nSize   = mVecCustomOptions.size();  
			Vector vecTemp = null;
      	                Object object = null;
                        String strValue = "";		
			
                        DHCPUtils.sortVectorofVector( mVecCustomOptions , 1 );

			for ( index = 0; index < nSize; index++ )
			{
				vecTemp = ( Vector ) mVecCustomOptions.elementAt(index);
        		
				pageContext.setAttribute(	CUST_OPTION_NAME + Long.toString( index  ),
										( String ) vecTemp.elementAt( 0 ) );
				pageContext.setAttribute(	CUST_OPTION_CODE + Long.toString( index ),
										( String ) vecTemp.elementAt( 1 ) ); 
				if( ( ( String ) vecTemp.elementAt( 2 ) ).equalsIgnoreCase( NO ) == false )
					strValue =  "Arrayof " ;
				else
					strValue = "";
				
				strValue += ( String ) vecTemp.elementAt( 3 );
				
				for( j = 4; j < vecTemp.size() ; j++ )
					strValue += "," + ( String ) vecTemp.elementAt( j ); 
					
				pageContext.setAttribute(	CUST_OPTION_DEFN + Long.toString( index ),
										strValue ); 

			}
		}

		pageContext.setAttribute( NO_OF_CUSTOMOPTIONS , Long.toString( index ) );
	}


	/**
	* Adds the elements of the list parameter to the internal settings vector.
	* <br>
	* Each element is a "!" separated string. An element with four tokens
	* carries the option code, an unused token, the option name and the value;
	* otherwise it carries the option code, the option name and the value.
	* This method parses each element into a vector of option name and value
	* and adds this vector into the settings vector.
	* @param list An array of string rows to add.
	*/
	private void updateLocalValues( String list[] )
	{
		int index = 0;
		int len = list.length;
		StringTokenizer tokeniser = null;
		Vector vecTemp = null;
		String strValue = null;
		
		for( index = 0; index < len; index++)
		{
			vecTemp = new Vector();
			tokeniser = new StringTokenizer( list[index], "!" );
			if(tokeniser.countTokens()==4)
                        {

                                strValue = tokeniser.nextToken();
				tokeniser.nextToken();

                                vecTemp.addElement( tokeniser.nextToken() );
                                if(strValue.equals("18") || strValue.equals("2"))
                                {
                                        strValue = "\"" +tokeniser.nextToken() +"\"";
                                        vecTemp.addElement(strValue);
                                }
                                else
                                        vecTemp.addElement( tokeniser.nextToken() );

                                mVecSettings.addElement( vecTemp );

                        }
                        else
                        {
                                /*
                                 * The Subnet page sends - as "<code>!<optionName>!<value>"
                                 * Here we need to make it into vector of the standard format 
                                 * <optionName>   <value>
                                 * So, we use StringTokenizer to divide the ! separated values.
                                */

			strValue = tokeniser.nextToken();

                        vecTemp.addElement( tokeniser.nextToken() );
                        vecTemp.addElement( tokeniser.nextToken() );

			if(strValue.equalsIgnoreCase("21") || strValue.equalsIgnoreCase("33")
                                        || strValue.equalsIgnoreCase("78"))
                        {
				CommonFunction.replaceString(vecTemp,"/"," ");
                        }
                        else if(strValue.equalsIgnoreCase("79"))
                        {
				String strValue1 = (String) vecTemp.elementAt(1);
                                int index1 = strValue1.indexOf("/");
                                String strValue2 = strValue1.substring(0,index1)+ " ";
                                strValue2 += "\"" + 
                                	strValue1.substring(index1 + 1,strValue1.length()) + "\"";
                                vecTemp.remove(1);
                                vecTemp.add(strValue2);
                        }		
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
		request = context.getRequest();

                mStrModify = request.getParameter( MODIFY ); 
                if( ( mStrModify != null ) && ( mStrModify.equals( "true" ) ) )
                {
                        //Elements are taken into a String array
                        int elements = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));
                        String option[] = null ;

	                if(elements==1)
       	                {
               			option = new String[ 1 ];
				option[0]= request.getParameter( OPT_SETTINGS_ELEMENT );
                	}
	                else
			{
				option = request.getParameterValues( OPT_SETTINGS_ELEMENT );
			}
                        mVecSettings.clear();

                        if(option != null)
                                updateLocalValues( option );
                }
	}
	
	/**
	 * This function is called after a Apply/Ok/Cancel action is taken.
	 * The function is to update the changes being done to the object that is
	 * currently being viewed/edited.
	 * @param context The propertyPage context object
	 * @exception PageException if an exception occurs
	 */
	public void commit(  PropertyPageContext context ) throws PageException
	{
                if( ( mStrModify != null ) && ( mStrModify.equals( "true" ) ) )
                {
			if( mVecSettings != null )
			{
				mSubnet.mOptions.setOptionValues(mVecSettings,false);
				
			}
	    
                                try
                                {
					mSubnet.update();	
				}
                                catch(DHCPException excp)
                                {
                                        String strTitle =
                                                eMFrameUtils.getLocalizedString( "DHCPResources" ,
                                                                "DHCPConsts.MODIFYSUBNET_FAILURE",
                                                                context );
                             		throw new PageException( strTitle , excp.getStringExceptionValue( context ));
				}
                }
                
		mSubnet.mOptions.markAttributeToBeRead();
		mSubnet.readAttributes( null );
	    
        	mVecSettings = mSubnet.mOptions.getAllDHCPOption(mVecCustomOptionsName);
	}

}
