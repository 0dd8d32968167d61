/*
 * Property page that edits a DHCP subnet pool's configured option statements as name/value pairs.
 * show loads the pool once into mVecSettings and publishes the pairs as indexed attributes through
 * returnToPage. cache rebuilds that list from the submitted form, and commit writes it back,
 * updates the pool and re-reads it. show must run before cache or commit, because they use
 * mSubnetPool and the vector it fills.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SubnetPoolPPSettings extends DirPropertyBookPage 
{
    private Properties mProperties = null;
    private DHCPSubnetPool mSubnetPool = null;    
    /**
     * Set after the first load, so later show calls keep the values cache stored instead of
     * reloading them.
     */
    private boolean mInitialize;
    private HttpServletRequest request = null;

    private Vector mVecSettings = null;   
    private Vector mVecDNSUpdate;
    private Vector mVecAllClients; 

    private static final String NO_OF_ELEMENTS = "noOfElements";
    private static final String CONF_SETTINGS_NAME = "Task.ConfigurationSettings.Name.";
    private static final String CONF_SETTINGS_VALUE = "Task.ConfigurationSettings.Value.";
    private static final String CONF_SETTINGS_COUNT = "Task.ConfigurationSettings.Count";
    private static final String CONF_SETTINGS_ELEMENT = "SettingsElement";
    private static final String MODIFY = "Modify";

    public SubnetPoolPPSettings() 
    {
        mInitialize = false;       
    }          

    public void show(com.novell.emframe.dev.PropertyPageContext context)
                                       throws PageException 
    { 
        request = context.getRequest();

        if ( !mInitialize ) 
        {
            // The last character is dropped, then everything from the last dot, so "p.s.o."
            // becomes "p.s.o" and then "p.s", the name handed to DHCPSubnetPool.
            String poolDN = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
            String str = poolDN.substring(0,poolDN.length()-1);
            String subDN = str.substring(0,str.lastIndexOf("."));            
            try{
                mSubnetPool = new DHCPSubnetPool(context,subDN);
            }catch(DHCPException de)
            {
                String err = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNETPOOL_FAILURE",context);
                throw new PageException(err,de.getStringExceptionValue(context));
            }
            mSubnetPool.mStatements.markAttributeToBeRead();            
            mSubnetPool.readAttributes(null);
            // The options come back as a vector of two-element vectors, holding the name at index
            // 0 and the value at index 1, as returnToPage reads them.
            mVecSettings = mSubnetPool.mStatements.getAllConfiguredOption();
            mInitialize = true;
        }
        returnToPage(context);
    }
  
    private void returnToPage(PropertyPageContext context)
    {
        int i=0;
        if(( mVecSettings != null ) && ( !mVecSettings.isEmpty() ))
        {
            Vector temp = null;
            int size = mVecSettings.size();
            String str = null;
            String value = "";
            // Sorting on element 0 orders the pairs by name before numbering, so two options give
            // Name.0, Value.0, Name.1, Value.1 and Count "2".
            DHCPUtils.sortVectorofVectorString(mVecSettings,0);
            for(i =0 ; i < size ;i++ )
            {
                temp = (Vector)mVecSettings.elementAt(i);
                context.setAttribute(CONF_SETTINGS_NAME + Integer.toString(i),(String)temp.elementAt(0));
                context.setAttribute(CONF_SETTINGS_VALUE + Integer.toString(i),(String)temp.elementAt(1));
            }
        }
        // Count is set even with no settings, and is then "0" because i stays 0.
        context.setAttribute(CONF_SETTINGS_COUNT,Integer.toString(i));
    }

    private void updateLocalValues(String[] values)
    {
        int i=0;
        int size = values.length;
        String str = null;
        StringTokenizer st = null;
        mVecSettings.clear(); //Clear the whole as everything need not be same
        Vector temp = null;  
        for(i =0 ; i < size ;i++ ) 
        {
            temp = new Vector();
            // Each value must look like "name:value". A value with no colon throws
            // StringIndexOutOfBoundsException, and everything after the first colon is kept as the value.
            int sep = values[i].indexOf(':');
            temp.addElement(values[i].substring(0,sep));//name
            temp.addElement(values[i].substring(sep+1));//value
            mVecSettings.addElement(temp);
        }
    }
 
    public void cache(PropertyPageContext context) 
                                        throws PageException 
    {
        request = context.getRequest();
        String modify = request.getParameter(MODIFY);
        if ((modify != null)&& (modify.equals("true")))
        {
            String[] values;
            // A count of exactly 1 reads the single field with getParameter, and any other count
            // takes all SettingsElement values. A missing or non-numeric count makes parseInt
            // throw NumberFormatException.
            if(Integer.parseInt(request.getParameter(NO_OF_ELEMENTS)) == 1)
            {
                values = new String[1];
                values[0] = request.getParameter(CONF_SETTINGS_ELEMENT);
            }
            else
               values = request.getParameterValues(CONF_SETTINGS_ELEMENT);
           
            // With no submitted elements the list becomes empty, and commit then stores that empty
            // list.
            if(values == null)
                mVecSettings = new Vector();
            else
                updateLocalValues(values);
        }
       
    }
   
    public void commit(com.novell.emframe.dev.PropertyPageContext context) 
                                        throws com.novell.emframe.dev.PageException
    {
        // The list is pushed only when non-null, but the pool is updated either way. A
        // DHCPException becomes a PageException with the localized failure text.
        if(mVecSettings != null )
            mSubnetPool.mStatements.setAllConfiguredOption(mVecSettings);
        try{
            mSubnetPool.update();
        }catch(DHCPException de)
        {
            String err = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYSUBNETPOOL_FAILURE",context);
            throw new PageException(err,de.getStringExceptionValue(context));
        }
        // Re-reading leaves mVecSettings matching the stored pool for the next show.
        mSubnetPool.mStatements.markAttributeToBeRead();        
        mSubnetPool.readAttributes(null);
        mVecSettings = mSubnetPool.mStatements.getAllConfiguredOption();
    }

}
