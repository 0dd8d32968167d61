package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

 /**
 *
 * <p>ServicePPSettings class allows user to view, add, remove the configuration statements
 * and the corresponding values associated to the DHCP Service object</p>
 * <br>
 *
 */


public class ServicePPSettings extends DirPropertyBookPage
{
    /** store the service's property */
    private  Properties mProperties = null;
    /** used to store the DHCP Server */
    private  DHCPService mService = null;
    /** to check whether initialized otherwise not*/
    private boolean mInitialize = false;
    /** used for storing the weblet requests */
    private HttpServletRequest request = null;
    /** used to store the configuration statements */
    private Vector mVecSettings = null;


    /******************************** WEB  VARIABLES ***************************
    /** name of count of input elements in web page */
    private static final String NO_OF_ELEMENTS = "noOfElements";
    /** name of conf settings name in web page */
    private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
    /** name of conf setting value in web page */
    private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
    /** name of count of conf setting in web page */
    private static final String CONF_SETTINGS_COUNT = "Task.ConfigurationSettings.Count";
    /** input elements name in web page */
    private static final String CONF_SETTINGS_ELEMENT = "SettingsElement";
    /** name of modify variable in web page */
    private static final String MODIFY = "Modify";


     
    /**
     * constructor overriding constructor of DirPropertyBookPage class
     */
    public ServicePPSettings( )
    {
    }



    /** Handle the Show call in the current context
     *
     * @param context PropertyPageContext for the current operation
     *
     * @exception PageException on any execption
     *
     * @see  PropertyPageContext
     * @see  PageException
     *
     */

    public void show( PropertyPageContext context )
        throws PageException
    {
         request = context.getRequest();

        {
            // Statements are read only on the first show; later shows display the cached list,
            // including edits from cache.
            if( !mInitialize ) {
                    // "a.b.c." gives "a.b"; a name with no other '.' throws
                    // StringIndexOutOfBoundsException.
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

               mService.mStatements.markAttributeToBeRead();
                mService.readAttributes( null );

                mVecSettings = mService.mStatements.getAllConfiguredOption();
                mInitialize = true;
            }
            returnToPage( context );
        }

    }


    /**
     *
     * this function is used to send variable to web page after sorting in alphabatic order
     * @param  context context of page
     */
    private void returnToPage( PropertyPageContext context )
    {
        {
            if( mVecSettings == null || mVecSettings.isEmpty() ) {

                // Dont touch this. These ".Count" are used by jsp
                context.setAttribute( CONF_SETTINGS_COUNT , Integer.toString( 0 ) );
                return;
            }

                int icnt = 0;
                int iSize = mVecSettings.size();
                Vector vec = null;
               // Sorted on element 0, the statement name, before indices are assigned, so index N
               // is the N-th statement in sorted order.
               DHCPUtils.sortVectorofVectorString( mVecSettings , 0 );
               for( icnt = 0 ; icnt < iSize ; icnt++ ) {
                vec =(Vector) mVecSettings.elementAt( icnt );
                context.setAttribute( CONF_SETTINGS_NAME + Integer.toString( icnt) , ( String )vec.elementAt(0) );
                context.setAttribute( CONF_SETTINGS_VALUE + Integer.toString( icnt) , ( String )vec.elementAt(1) );
               }

            // Dont touch this. These ".Count" are used by jsp
            context.setAttribute( CONF_SETTINGS_COUNT , Integer.toString( icnt ) );
        }
    }

    /**
     * replace the local configuration statements with the values from the page
     * @param sValue name:value pairs sent by the page
     */
    private void updateLocalValues( String[] sValue )
    {


        // Each entry is "name:value", split at the first ':', so a value may contain ':' or be
        // empty. An entry with no ':' throws StringIndexOutOfBoundsException.
        StringTokenizer st;
        int iSize = sValue.length;
        Vector vector = null;


        // always clear the contents of vector
        mVecSettings.clear();
        for( int i = 0 ; i < iSize ; i++ ) {

                       int iColon = sValue[i].indexOf( ':' );
            vector = new Vector();

            vector.addElement( sValue[i].substring( 0 , iColon ) );
            vector.addElement( sValue[i].substring( iColon + 1 ) );


                       mVecSettings.addElement( vector );



        }
    }

    /** Handle the Cache call in the current context
     *
     * @param context PropertyPageContext for the current operation
     *
     * @exception PageException on any execption
     *
     * @see  PropertyPageContext
     * @see  PageException
     *
     */
    public void cache( PropertyPageContext context )
        throws PageException
    {

        request = context.getRequest();

        String[] pageValues;
        // Nothing is cached unless Modify is exactly "true".
        String strModify = request.getParameter(MODIFY);
        if( strModify == null || !strModify.equals( Boolean.TRUE.toString() ) ) {
            return;
        }




            // noOfElements must be present and numeric, or parseInt throws.
            int iVecSize = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));

        if (iVecSize == 1){
            pageValues = new String[ iVecSize];
            pageValues[0] = request.getParameter( CONF_SETTINGS_ELEMENT );
        }
        else{
             pageValues = request.getParameterValues( CONF_SETTINGS_ELEMENT );
        }

        if( pageValues == null ) {
           // No entries sent means an empty list, so the next commit clears all statements.
           mVecSettings = new Vector();
        } else {
        updateLocalValues( pageValues );
        }
    }

    /** Handle the Commit call in the current context
     *
     * @param context PropertyPageContext for the current operation
     *
     * @exception PageException on any execption
     *
     * @see  PropertyPageContext
     * @see  PageException
     *
     */
    public void commit( PropertyPageContext context )
        throws PageException
    {

        // Runs on every commit with no Modify check, so the cached statements are always written.
        if( mVecSettings != null ) {
           mService.mStatements.setAllConfiguredOption( mVecSettings );
        }

        try {
            mService.update();
           // Re-read only after update succeeds. mVecSettings is not reassigned, so the page keeps
           // showing the cached list.
           mService.mStatements.markAttributeToBeRead();
            mService.readAttributes( null );


        } catch ( DHCPException e ) {
            String strMessage = eMFrameUtils.getLocalizedString( "DHCPResources" ,
                    "DHCPConsts.RES_MODIFYSERVICE_FAILURE" , context );
            throw new PageException( strMessage , e.getStringExceptionValue(
                    context ) );

        }



    }
}
