/*
 * Property page that edits a zone object's comment, server name and TSIG key. shouldShow sets the
 * book's display name. show loads the zone's three attributes and the service's key list once and
 * publishes them, cache refills the held vectors from the form, and commit writes them to the
 * zone, updates it and re-reads them. cache and commit rely on show having filled mComment,
 * vecServerName, vecKeys and mZone.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.RuntimePlugin;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPZone;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ZonePPAddressing extends DirPropertyBookPage implements RuntimePlugin
{
    private Properties mProperties = null;    
    private DHCPZone mZone;
    private DHCPService mService;
    private Vector mComment;
    /**
     * allKeys holds every key DN found in the service. vecKeys and vecServerName hold the zone's
     * own values.
     */
    private Vector allKeys,vecKeys,vecServerName;      
    private boolean mInitialize;
    private HttpServletRequest request = null;
    private String mStrName;
    private static final String COMMENTS = "Task.Comments";
    private static final String MODIFY = "Modify";
    private static final String COMMENT = "Comment";
    private static final String AVAILABLE_KEYS = "Task.DHCPKey.";
    private static final String SELECTEDKEYS = "Task.TSIGKey";
    private static final String SELECTED_KEYS = "TSIGKey";
    private static final String SERVERNAME = "ServerName";
    private static final String SERVER_ADDRESS1 = "Task.ServerAddress1";
    private static final String SERVER_ADDRESS2 = "Task.ServerAddress2";
    private static final String SERVER_ADDRESS3 = "Task.ServerAddress3";
    private static final String SERVER_ADDRESS4 = "Task.ServerAddress4";
    public ZonePPAddressing() {
        mComment = null;        
        mInitialize = false;
    }
    
    /**
     * Sets the display name
     *
     * @param object         the zone object
     * @param context        the task context
     *
     * @return true
     */
    public boolean shouldShow( com.novell.admin.ns.NSObject object,
                            com.novell.emframe.dev.TaskContext context ) 
    {
        // The full name goes through CommonFunction.replaceString with backslash-dot and dot, then
        // everything from the last dot is cut. The result becomes the display name, and the method
        // returns true in every case.
        String strName = object.getObjectEntry().getFullName();
        String temp = CommonFunction.replaceString(strName,null,"\\.",".");
        strName = temp.substring(0,temp.lastIndexOf("."));
        this.getDirPropertyBook().overrideDisplayName( strName );
        return true; 
    }

    public void show(com.novell.emframe.dev.PropertyPageContext context)
                                       throws com.novell.emframe.dev.PageException 
    { 
        request = context.getRequest();
        String serviceName = null;
        if ( !mInitialize ) 
        {
            mStrName = this.getDirPropertyBook().getNSObject().
            getObjectEntry().getFullName();
            // The trailing character is dropped and then everything from the last dot, so "z.s.o."
            // gives "z.s". That name builds the zone and locates its service.
            mStrName = mStrName.substring(0, mStrName.length()-1);
            mStrName = mStrName.substring(0,mStrName.lastIndexOf("."));
            serviceName = CommonFunction.findServiceCN(context,mStrName);
            // object type of the TSIG keys
            int type = 6;
            try{
                // A missing locator raises the invalid-locator DHCPException. Like other load
                // failures, it is reported as a PageException with the localized zone failure
                // text.
                if (AlikeFunctionTask.initializeLocatorObject(context) == null)
                    throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);  
                mZone = new DHCPZone(context,mStrName);
                mService = new DHCPService(context,serviceName);
                allKeys = mService.getAllObjectDN(type);
            }catch(DHCPException de)
            {
                String err = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYZONE_FAILURE",context);
                throw new PageException(err,de.getStringExceptionValue(context));
            }           
            mZone.mComments.markAttributeToBeRead();
            mZone.mServerName.markAttributeToBeRead();            
            mZone.mTSIGKeyDN.markAttributeToBeRead();            
            mZone.readAttributes(null);
            mComment = mZone.mComments.getVectorValue();
            vecServerName = mZone.mServerName.getVectorValue();
            vecKeys = mZone.mTSIGKeyDN.getVectorValue();
            // Sorting the available keys puts them in order for the numbered attributes written
            // below.
            DHCPUtils.sortVector(allKeys);
            mInitialize = true;
        } 
        // Only the first element of each vector is shown. An absent value removes its attribute so
        // no earlier value lingers.
        if(( mComment != null ) && ( !mComment.isEmpty() ))
            context.setAttribute(COMMENTS,mComment.elementAt(0));
        else
            context.removeAttribute(COMMENTS);
        if((vecKeys != null ) && ( !vecKeys.isEmpty() ))
            context.setAttribute(SELECTEDKEYS,vecKeys.elementAt(0));
        else
            context.removeAttribute(SELECTEDKEYS);
        if ((vecServerName != null ) && ( !vecServerName.isEmpty() ))
        {
            // The first server name is split on dots into four fields, with missing parts set to
            // "", so "10.1.2" gives "10", "1", "2" and "". Parts beyond four are not shown.
            StringTokenizer st = new StringTokenizer((String)vecServerName.elementAt(0),".");
            context.setAttribute(SERVER_ADDRESS1,st.hasMoreTokens() ? st.nextToken() : "");
            context.setAttribute(SERVER_ADDRESS2,st.hasMoreTokens() ? st.nextToken() : "");
            context.setAttribute(SERVER_ADDRESS3,st.hasMoreTokens() ? st.nextToken() : "");
            context.setAttribute(SERVER_ADDRESS4,st.hasMoreTokens() ? st.nextToken() : "");
        }
        else
        {
            context.removeAttribute(SERVER_ADDRESS1);
            context.removeAttribute(SERVER_ADDRESS2);
            context.removeAttribute(SERVER_ADDRESS3);
            context.removeAttribute(SERVER_ADDRESS4);
        }        
        int count = 0;
        int i=0;
        int size = allKeys.size();
        // Keys are published as Task.DHCPKey.0 onward, with a Count. When the service has no keys,
        // neither is set.
        if(size != 0 )
        {
            for(i =0 ; i < size ;i++ )
                context.setAttribute(AVAILABLE_KEYS + (count++),(String)allKeys.elementAt(i));
            context.setAttribute(AVAILABLE_KEYS + "Count",Integer.toString(count));
        }
    }

    public void cache(PropertyPageContext context)
                                       throws PageException 
    {
        request = context.getRequest();
        String modify = request.getParameter(MODIFY);
        if ((modify != null)&& (modify.equals("true")))
        {
            String comment = request.getParameter(COMMENT);
            // The comment and server name vectors always end with one element, a blank field
            // stored as "". The key vector stays empty when no key is chosen.
            mComment.clear();
            if((comment != null) && (comment.length() != 0))
                mComment.addElement(comment);
            else
                mComment.addElement("");
            String serverName = request.getParameter(SERVERNAME);
            vecServerName.clear();
            if((serverName != null) && (serverName.length() != 0))
                vecServerName.addElement(serverName);
            else
                vecServerName.addElement("");
            String key = (String)request.getParameter(SELECTED_KEYS);
            vecKeys.clear();
            if((key != null)&&(key.length() != 0))
                vecKeys.addElement(key);      
        }        
    }
   
    public void commit(PropertyPageContext context)
                                        throws PageException
    {         
        // Comment and server name are written only when non-empty, but the key vector is always
        // written, so an empty selection reaches the zone as an empty vector.
        if((mComment != null ) && ( !mComment.isEmpty() ))
            mZone.mComments.setVectorValue(mComment);
        if((vecServerName != null ) && ( !vecServerName.isEmpty() ))
            mZone.mServerName.setVectorValue(vecServerName);
        mZone.mTSIGKeyDN.setVectorValue(vecKeys);
        try{
            mZone.update();
            // Re-reading keeps the held vectors in line with the stored zone for the next show. A
            // DHCPException from update becomes a PageException.
            mZone.mComments.markAttributeToBeRead();
            mZone.mServerName.markAttributeToBeRead();            
            mZone.mTSIGKeyDN.markAttributeToBeRead();            
            mZone.readAttributes(null);
            mComment = mZone.mComments.getVectorValue();
            vecServerName = mZone.mServerName.getVectorValue();
            vecKeys = mZone.mTSIGKeyDN.getVectorValue();
            
         }catch(DHCPException de)
        {
            String err = eMFrameUtils.getLocalizedString("DHCPResources","DHCPConsts.MODIFYZONE_FAILURE",context);
            throw new PageException(err,de.getStringExceptionValue(context));
        }
    }        
}
