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
 * <p>ServicePPOptionTable class maintains a table of custom options and their associated data
 * types for the DHCP Service object</p>
 * <br>
 *
 */




public class ServicePPOptionTable extends DirPropertyBookPage
{

    /** store the DHCP service's property */
    private  Properties mProperties = null;
    /** used to store the DHCP's server */
    private  DHCPService mService = null;
    /** to check whether initialized otherwise not*/
    private boolean mInitialize = false;
    /** used for storing the weblet requests */
    private HttpServletRequest request = null;
    /** used to store the Custom Oprion values*/
    private Vector mVecCustomOptions = null;

    /** input elements name in web page */
    private static final String SERVICE_NAME = "ServiceName";

    /** name of modify variable in web page */
    private static final String MODIFY = "Modify";

    /**
     * Attribute names the page reads, indexed 0 to Count-1.
     */
    private static final String OPTION_NAME = "Task.OptionTable.Name.";
    private static final String OPTION_CODE = "Task.OptionTable.Code.";
    private static final String OPTION_VALUE = "Task.OptionTable.Value.";
    private static final String OPTION_COUNT = "Task.OptionTable.Count";

    private static final String NO = "no";
    private static final String YES = "yes";
    private static final String CUSTOM_OPTION_ELEMENT = "CustomOptionElement";
    private static final String NO_OF_ELEMENTS = "noOfElements";


    /**
     * <p>
     * constructor overide the constructor DirPropertyBookPage class
     * </p>
     */

    public ServicePPOptionTable( )
    {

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



        // Unlike the option settings page, the definitions are read only on the first show. Later
        // shows display the cached list, including edits made by cache.
        if( !mInitialize ) {


            // Same derivation as the other pages: "a.b.c." gives "a.b", and a name with no other
            // '.' throws.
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

            mService.mOptions.markAttributeToBeRead();
            mService.readAttributes( null );

            mVecCustomOptions =  mService.mOptions.getDHCPCustomOptionDefinition() ;

            mInitialize = true;
        }
        returnToPage( context );
    }


    /**
     *
     *    this method is used to set values of Vector mVecCustomOptions
     *
     * @param context context of page
     */
    private void returnToPage( PropertyPageContext context )
    {
        int icnt = 0;
        {
            if( mVecCustomOptions == null || mVecCustomOptions.isEmpty() ) {

                // Dont touch this. These ".Count" are used by jsp
                context.setAttribute( OPTION_COUNT , Integer.toString( 0 ) );
                return;
            }

               int iSize = mVecCustomOptions.size();
               String strTemp = null;
               Vector vec = null;


             // Sorted on element 1, the code, so index N is the N-th definition in code order.
             DHCPUtils.sortVectorofVector( mVecCustomOptions , 1 );

            // parse the vector and prepare the output
            for( icnt = 0 ; icnt < iSize ; icnt++ ) {
                vec =(Vector) mVecCustomOptions.elementAt( icnt );

                context.setAttribute( OPTION_NAME + Integer.toString( icnt ) , ( String )vec.elementAt(0) );
                context.setAttribute( OPTION_CODE + Integer.toString( icnt ) , ( String )vec.elementAt(1) );

                // Entry layout is name, code, "yes" or "no" for array, then one or more types.
                // Output is like "Arrayof IP,text", the same form updateLocalCustomOption parses
                // back.
                if( ( ( String )vec.elementAt( 2 ) ).equalsIgnoreCase( NO ) ) {

                    strTemp = "";
                } else {
                    strTemp = "Arrayof ";
                }
                strTemp += (String)vec.elementAt( 3 );
                for( int j = 4 ; j < vec.size() ; j++ ) {

                    strTemp += "," + (String)vec.elementAt( j );
                }
                context.setAttribute( OPTION_VALUE + Integer.toString( icnt ) , strTemp );
            }
        }
        // Dont touch this. These ".Count" are used by jsp
        context.setAttribute( OPTION_COUNT , Integer.toString( icnt ) );

       }


    /**
     * update the local values with the new option values
     *
     */
    private void updateLocalCustomOption( String[] sValue )
    {
        // Each page entry is "name:code:definition". Only the first three ':' fields are read, and
        // fewer than three throws NoSuchElementException.
        int arrayLength = sValue.length;
         // The whole list is replaced by what the page sent.
         mVecCustomOptions.clear();
         for( int indx =0; indx< arrayLength; indx++){

        String sStringValue;
        StringTokenizer st;
        StringTokenizer Bst;
        Vector vector = null;
        vector = new Vector();

               st = new StringTokenizer( sValue[indx]  , ":" );

        vector.addElement( st.nextToken() );
        vector.addElement( st.nextToken() );

        sStringValue = st.nextToken();
        // The definition is split on both ',' and ' ', so "Arrayof IP, text" yields Arrayof, IP
        // and text. "Arrayof" with no type after it throws.
        Bst = new StringTokenizer( sStringValue  , ", " );
        sStringValue = Bst.nextToken();

       // array types start with "Arrayof"
       if( sStringValue.equalsIgnoreCase("Arrayof") ) {
            vector.addElement(YES);
            sStringValue = Bst.nextToken();

        }
        else{
            vector.addElement(NO);
        }

        // This rebuilds the layout returnToPage reads: name, code, yes or no, then the types.
        vector.addElement( sStringValue );
         while( Bst.hasMoreTokens() ) {

            vector.addElement( Bst.nextToken() );
        }

        mVecCustomOptions.addElement( vector );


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
           request = context.getRequest();

        String[] pageValues = null;
        // Nothing is cached unless Modify is exactly "true".
        String strModify = request.getParameter( MODIFY );
        if( strModify == null || !strModify.equals( Boolean.TRUE.toString() ) ) {
            return;
        }

		// noOfElements must be present and numeric, or parseInt throws.
		int iVecSize = Integer.parseInt(request.getParameter(NO_OF_ELEMENTS));
        if (iVecSize == 1){
            pageValues = new String[ iVecSize];
            pageValues[0] = request.getParameter( CUSTOM_OPTION_ELEMENT );
        }
        else{
            pageValues = request.getParameterValues( CUSTOM_OPTION_ELEMENT );
        }

        if( pageValues == null ) {
                       // No entries sent means an empty list, so the next commit writes no custom
                       // definitions.
                       mVecCustomOptions =  new Vector();
        } else {
		    updateLocalCustomOption( pageValues );
		}

    }


    /**
     * to set Custom options values and definition to service object
     *
     */
    private void convertToDirFormat(PropertyPageContext context ) throws PageException
    {
        Vector vResult = new Vector();
        int icnt = 0;
        int iSize = mVecCustomOptions.size();
        Vector vInputCust = null;
        final int min_size = 5;
        String output;
        int iVecSize;

        for( icnt = 0 ; icnt < iSize ; icnt++ ) {
            vInputCust =(Vector) mVecCustomOptions.elementAt( icnt );
            iVecSize = vInputCust.size();
            // Each definition becomes "name code N = " followed by the converted types. Arrays get
            // "Array of ", spelled apart unlike the page's "Arrayof".
            output =( String ) vInputCust.elementAt( 0 ) + " code ";
            output += ( String )vInputCust.elementAt( 1 ) + " = ";
           if( ( ( String )vInputCust.elementAt( 2 ) ).equalsIgnoreCase( YES )) {
                output += "Array of ";
            }
            // Five or more elements means two or more types; they are written after "{ " and
            // joined by ','. A single type is written bare.
            if( iVecSize >= min_size ) {
                output += "{ ";
                int iCount = 4;
                iVecSize = vInputCust.size();
                output += AlikeFunctionTask.convertDataType((String)vInputCust.elementAt(3));
                while( iCount < iVecSize ) {
                    output += ","+ AlikeFunctionTask.convertDataType((String)vInputCust.elementAt(iCount++));
               }
                output += " }";
            } else {
                output += AlikeFunctionTask.convertDataType ((String)vInputCust.elementAt(3));
            }
           vResult.addElement( output );
        }


        mService.mOptions.setCustomDefinition( vResult );
        try {
            mService.update();
        } catch ( DHCPException e ) {
            String strMessage = eMFrameUtils.getLocalizedString("DHCPResources" ,
                    "DHCPConsts.RES_MODIFYSERVICE_FAILURE" , context );
            throw new PageException( strMessage , e.getStringExceptionValue(
                    context ) );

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

        // Runs on every commit with no Modify check, so the cached table is always written.
        convertToDirFormat( context );

		// The re-read does not reassign mVecCustomOptions, so the page keeps the cached list.
		mService.mOptions.markAttributeToBeRead();
        mService.readAttributes( null );



    }
}
