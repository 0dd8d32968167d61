package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPConstants;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * <p>ServicePPOptionSettings class allows user to view, add, remove the options and the
 * corresponding values associated to the DHCP Service object </p>
 * <p>Also user can able to store some vendor specific information that is associated with the
 * DHCP Service object </p>
 * <br>
 *
 */


public class ServicePPOptionSettings extends DirPropertyBookPage
{
    /** store the service's property */
    private  Properties mProperties = null;
    /** used to store the DHCP's server */
    private  DHCPService mService = null;
    /** to check whether initialized otherwise not*/
    private boolean mInitialize = false;
    /** used for storing the weblet requests */
    private HttpServletRequest request = null;
    /** used to store the Option and the corresponding values */
    private Vector mVecSettings = null;
    /**used to store the custom option definitions */
    private Vector mVecCustomOptions = null;
	/**
	 * Parallel to mVecCode: the code at an index belongs to the custom option name at the same
	 * index, and returnToPage relies on that pairing.
	 */
	private Vector mVecCustomOptionsName;
	private Vector mVecCode;
    /** modify flag sent by the web page */
    private String mStrModify = null;

    /********************************* WEB  VARIABLES ***************************
    /** name of count of input elements in web page */
    private static final String NO_OF_ELEMENTS = "noOfElements";
    /** name of count of custom options in web page */
    private static final String NO_OF_CUSTOMOPTIONS = "Task.CustomOptionSettings.Count";
    /** name of custom options in web page */
    private static final String CUST_OPTION_NAME = "Task.CustomOptionSettings.Name.";
    /** name of custom option's code number in web page */
    private static final String CUST_OPTION_CODE = "Task.CustomOptionSettings.Code.";
    /** name of custom option definition in web page */
    private static final String CUST_OPTION_DEFN = "Task.CustomOptionSettings.Defn.";
    /** name of option settings in web page */
    private static final String OPT_SETTINGS_NAME = "Task.OptionSettings.Name.";
    /** holds value for settings value*/
    private static final String OPT_SETTINGS_VALUE = "Task.OptionSettings.Value.";
    /** name of count of option settings value in web page */
    private static final String OPT_SETTINGS_COUNT = "Task.OptionSettings.Count";
    /** name of option's code number in web page */
    private static final String OPT_SETTINGS_CODE = "Task.OptionSettings.Code.";
    /** input elements name in web page */
    private static final String OPT_SETTINGS_ELEMENT = "SettingsElement";
    /** name of modify variable in web page */
    private static final String MODIFY = "Modify";
    /** String value contains NO */
    private static final String NO = "no";
    /** String value contains YES */
    private static final String YES = "yes";

    /**
     * <p>
     * constructor overide the constructor DirPropertyBookPage class
     * </p>
     */
    public ServicePPOptionSettings( )
    {
        // Created once here and never replaced, because show hands this same vector to
        // getCustomName on every call.
        mVecCode =  new Vector();
    }


    /* Handle the Show call in the current context
     *
     * @param      context       PropertyPageContext for the current operation
     *
     * @exception  PageException      on any execption
     *
     * @see  PropertyPageContext
     * @see  PageException
     *
     */

    public void show( PropertyPageContext context )
        throws PageException
    {
       request = context.getRequest();

        // The service object is built only on the first show; later shows reuse mService.
        if( !mInitialize ) {


            // The service name is the entry's full name with its last character dropped and then
            // cut at the last remaining '.', so "a.b.c." becomes "a.b". A name with no other '.'
            // gives -1 and substring throws StringIndexOutOfBoundsException.
            String strURL = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
            String strServiceNameTmp = strURL.substring( 0 ,
                    strURL.length() - 1 );
            int ndx = strServiceNameTmp.lastIndexOf( "." );
            String strServiceName = strServiceNameTmp.substring( 0 , ndx );

            try {
                mService = new DHCPService( context , strServiceName );
            } catch ( DHCPException e ) {
               String strMessage = eMFrameUtils.getLocalizedString(
                        "DHCPResources" ,
                        "DHCPConsts.RES_MODIFYSERVICE_FAILURE" , context );
                throw new PageException( strMessage , e.getStringExceptionValue(
                        context ) );

            }
        }

        // Runs on every show, not only the first, so anything cached from the page is replaced by
        // what is read back.
        mService.mOptions.markAttributeToBeRead();
        mService.readAttributes( null );

        // Names must be fetched before getAllDHCPOption, which takes them to recognise custom
        // options.
        mVecCustomOptionsName = mService.mOptions.getCustomName(mVecCode);
        mVecCustomOptions =  mService.mOptions.getDHCPCustomOptionDefinition() ;
        mVecSettings = mService.mOptions.getAllDHCPOption( mVecCustomOptionsName );
        mInitialize = true;
        returnToPage( context );
    }

    /**
     *
     *    this method is used to set the values of Vector mVecSettings to the page,
     *    sorted according to the option code, followed by the custom options
     * @param context context of page
     */
    private void returnToPage( PropertyPageContext context )
    {

        // The count is set and the custom options are sent even when there are no option settings,
        // so the page always gets both counts.
        if( mVecSettings == null || mVecSettings.isEmpty() ) {

            // Dont touch this. These ".Count" are used by jsp,
            // so have to set it even if vector is empty
            context.setAttribute( OPT_SETTINGS_COUNT , Integer.toString( 0 ) );
            returnCustomOption( context );
            return;
        }

        // actually get the info in a vector and pass it to returnToPage
        // after sorting the vector

        int icnt = 0;
        int iSize = mVecSettings.size();
        Vector vec = null;
        String strCode;
       Vector vecCodeTemp = null;
       // Sort key per option. A plain code n gives n*100, so "43" gives 4300. A code with '-' has
       // its two parts joined, so "43-1" gives 431. A code that is not numeric throws
       // NumberFormatException.
       int arrayCode[] = new int[iSize];
       vecCodeTemp = new Vector();



   		for ( icnt = 0; icnt < iSize; icnt++ ) {
            vec =(Vector) mVecSettings.elementAt( icnt );
            strCode = (String) DHCPConstants.defaultCodeNamePair.get( (String)vec.elementAt( 0 ) );
            if (strCode != null){
		  		vecCodeTemp.add(strCode);
                if (strCode.lastIndexOf("-")== -1 ){
					arrayCode[icnt] = (Integer.parseInt(strCode))*100;
                }
                else {
					arrayCode[icnt] = (Integer.parseInt(strCode.substring(0,strCode.indexOf("-")) + strCode.substring(strCode.indexOf("-")+1 )));
                }
           }
           else {
		    	   // Options missing from the default table are looked up among the custom names.
		    	   // Their code comes from mVecCode at the same index.
		    	   int index = mVecCustomOptionsName.indexOf((String)vec.elementAt(0));
		    	   if( index != -1){
					strCode = (String) mVecCode.elementAt(index);
					vecCodeTemp.add(strCode);
					arrayCode[icnt] = Integer.parseInt(strCode)*100;
					}
					else{
						// unknown option: marked with -1 and skipped below
						vecCodeTemp.add(Integer.toString(index));
						// An unknown option gets key -1 and code "-1", and is skipped when
						// attributes are written.
						arrayCode[icnt] = index;
					}
             }

      }


        // Sorting the Vector on the bases of the option codes
        AlikeFunctionTask.sortOptionsVector(mVecSettings,vecCodeTemp, arrayCode);
        // The loop reads mVecSettings, vecCodeTemp and arrayCode by the same index, so the sort
        // above must keep all three aligned. Skipped entries get no attributes, but the count set
        // after the loop is still iSize.
        for( icnt = 0; icnt < iSize ; icnt++ ) {
            String strValue;
        	vec =(Vector) mVecSettings.elementAt( icnt );
        	if(arrayCode[icnt] == -1){
                     continue;
            }

        	context.setAttribute( OPT_SETTINGS_CODE + Integer.toString( icnt) , ( String )vecCodeTemp.elementAt(icnt) );
            strValue =(String)vecCodeTemp.elementAt(icnt);
            // For codes 21, 33 and 78, spaces are shown as '/'. updateLocalValues turns them back
            // into spaces.
            if( strValue.equalsIgnoreCase("21") || strValue.equalsIgnoreCase("33") || strValue.equalsIgnoreCase("78") ) {
				CommonFunction.replaceString(vec, " ", "/");
			}
			else if( strValue.equalsIgnoreCase("79") ) {
				// Option 79 is shown as `x "y"` turned into "x/y". The text up to the first space
				// is kept, the space and the next character are dropped, and so is the last
				// character. A value with no space throws.
				String value = (String)vec.elementAt(1);
				int indexValue=value.indexOf(" ");
				value = value.substring(0,indexValue).concat( "/" ).concat(value.substring(indexValue+2, value.length() -1 ));
				// A copy is changed so mVecSettings keeps the stored form. remove then add keeps
				// the value at index 1 only while the entry has exactly two elements.
				vec = (Vector)vec.clone();
				vec.remove(1);
				vec.add(value);
			}
            context.setAttribute( OPT_SETTINGS_NAME + Integer.toString( icnt) , ( String )vec.elementAt(0) );
            context.setAttribute( OPT_SETTINGS_VALUE + Integer.toString( icnt) , ( String )vec.elementAt(1) );
        }

        // Dont touch this. These ".Count" are used by jsp
        context.setAttribute( OPT_SETTINGS_COUNT , Integer.toString( icnt ) );


        // for the static part of the page get the custom options and the other
        returnCustomOption( context );
    }

    /**
     *
     *    this method is used to set the custom option definitions of
     *    mVecCustomOptions to the page, sorted according to the code number
     * @param context context of page
     */
    private void returnCustomOption( PropertyPageContext context )
    {
        // Declared outside the loop so the count written at the end equals the number of
        // definitions sent.
        int icnt = 0;
        {
            if( mVecCustomOptions == null || mVecCustomOptions.isEmpty() ) {

                // Dont touch this. These ".Count" are used by jsp
                context.setAttribute( NO_OF_CUSTOMOPTIONS , Integer.toString( 0 ) );
                return;
            }

               int iSize = mVecCustomOptions.size();
               String strTemp = null;
               Vector vec = null;


             // Sorted on element 1, the code, before indices are assigned.
             DHCPUtils.sortVectorofVector( mVecCustomOptions , 1 );

            // parse the vector and prepare the output
            for( icnt = 0 ; icnt < iSize ; icnt++ ) {
                vec =(Vector) mVecCustomOptions.elementAt( icnt );

                context.setAttribute( CUST_OPTION_NAME + Integer.toString( icnt ) , ( String )vec.elementAt(0) );
                context.setAttribute( CUST_OPTION_CODE + Integer.toString( icnt ) , ( String )vec.elementAt(1) );

                // Element 2 is "no" for a plain type; any other value gives the "Arrayof " prefix.
                // Elements 3 and on are the types joined by ','. For example, [n, "200", "yes",
                // "IP", "text"] gives "Arrayof IP,text". Each entry needs at least four elements.
                if( ( ( String )vec.elementAt( 2 ) ).equalsIgnoreCase( NO ) ) {

                    strTemp = "";
                } else {
                    strTemp = "Arrayof ";
                }
                strTemp += (String)vec.elementAt( 3 );
                for( int j = 4 ; j < vec.size() ; j++ ) {

                    strTemp += "," + (String)vec.elementAt( j );
                }
                context.setAttribute( CUST_OPTION_DEFN + Integer.toString( icnt ) , strTemp );
            }
        }
        // Dont touch this. These ".Count" are used by jsp
        context.setAttribute( NO_OF_CUSTOMOPTIONS , Integer.toString( icnt ) );
    }

    /**
     * update the local values with the new option values
     *
     */
    private void updateLocalValues(String[] sValue )
    {
        // Each page entry is split on '!'. With four tokens they are code, an ignored token, name
        // and value, and for codes 18 and 2 the value is wrapped in double quotes. Any other count
        // is read as code, name and value, with extra tokens ignored. StringTokenizer skips empty
        // fields, so an empty field shifts the tokens. Fewer than three tokens throws
        // NoSuchElementException.
        String sCodeValue;
        StringTokenizer st;
        int iSize = sValue.length;
        Vector vector = null;
        for( int i = 0 ; i < iSize ; i++ ) {
 			vector = new Vector();
			st = new StringTokenizer(sValue[i], "!");
			// Only the three-token form reverses the display conversions for 21, 33, 78 and 79.
			if( st.countTokens() == 4 ){
            	sCodeValue = st.nextToken();
           		st.nextToken();
           		vector.addElement( st.nextToken() );
           		if ( sCodeValue.equals( "18" ) || sCodeValue.equals( "2" ) ) {
					vector.addElement("\"".concat( st.nextToken() ).concat("\""));
				}
				else {
           			vector.addElement( st.nextToken() );
           		}
				mVecSettings.addElement( vector );
			}
			else{
				sCodeValue = st.nextToken();
           		vector.addElement( st.nextToken() );
           		vector.addElement( st.nextToken() );
           		if( sCodeValue.equalsIgnoreCase("21") || sCodeValue.equalsIgnoreCase("33") || sCodeValue.equalsIgnoreCase("78") ) {
					CommonFunction.replaceString(vector, "/", " ");
				}
				else if( sCodeValue.equalsIgnoreCase("79") ) {
					String value = (String)vector.elementAt(1);
					int indexValue=value.indexOf("/");
					// Reverses the option 79 display form at the first '/', so "x/y" becomes `x
					// "y"`. A value with no '/' throws.
					value  =  value.substring(0,indexValue).concat( " " ).concat("\"").concat(value.substring(indexValue+1, value.length())).concat("\"");
					vector.remove(1);
					vector.add(value);
				}
				mVecSettings.addElement( vector );
			}
        }
    }

    /* Handle the Cache call in the current context
     *
     * @param	context       PropertyPageContext for the current operation
     *
     * @exception  PageException      on any execption
     *
     * @see  PropertyPageContext
     * @see  PageException
     *
     */
    public void cache( PropertyPageContext context )
        throws PageException
    {
           // Nothing is cached unless Modify is exactly "true". The flag is kept for commit.
           request = context.getRequest();
        String[] pageValues;
        request.getParameterNames();

        mStrModify = request.getParameter( MODIFY );
        if( mStrModify == null || !mStrModify.equals( Boolean.TRUE.toString() ) ) {
            return;
        }


        // noOfElements must be present and numeric, or parseInt throws.
        int iVecSize = Integer.parseInt( request.getParameter( NO_OF_ELEMENTS ) );

        // With one element the single parameter is read directly; otherwise all values of the
        // parameter are taken.
        if( iVecSize == 1 ) {
            pageValues = new String[iVecSize];
            pageValues[0] = request.getParameter( OPT_SETTINGS_ELEMENT );
        } else {
            pageValues = request.getParameterValues( OPT_SETTINGS_ELEMENT );
        }
        // always clear the contents of vector
        mVecSettings.clear();
        // mVecSettings was cleared above even when no values came, so an empty page removes every
        // option on the next commit. It must already be set by show.
        if( pageValues != null ) {
            updateLocalValues( pageValues );
        }
    }

    /* Handle the Commit call in the current context
     *
     * @param	context       PropertyPageContext for the current operation
     *
     * @exception  PageException      on any execption
     *
     * @see  PropertyPageContext
     * @see  PageException
     *
     */
    public void commit( PropertyPageContext context )
        throws PageException
    {

        // Writes only when the last cache saw Modify "true". The re-read below runs either way.
        if( mStrModify != null && mStrModify.equals( Boolean.TRUE.toString() ) ) {

        if( mVecSettings != null ) {
            mService.mOptions.setOptionValues( mVecSettings , true );

        }


        try {
            mService.update();
        } catch ( DHCPException e ) {
            String strMessage = eMFrameUtils.getLocalizedString( "DHCPResources" ,
                    "DHCPConsts.RES_MODIFYSERVICE_FAILURE" , context );
            throw new PageException( strMessage , e.getStringExceptionValue(
                    context ) );

        }
        }

		mService.mOptions.markAttributeToBeRead();
        mService.readAttributes( null );
        // Replaces the cached settings with the stored form, using the custom names from the last
        // show.
        mVecSettings = mService.mOptions.getAllDHCPOption( mVecCustomOptionsName );

    }
}
