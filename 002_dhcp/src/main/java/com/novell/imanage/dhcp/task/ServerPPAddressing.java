package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

//ServerPPAddressing class deals with all the basic front end functionality
//for page addressing of server jsps
public class ServerPPAddressing extends DirPropertyBookPage {
    private Properties mProperties = null;
    private DHCPServer mServer = null;
    private Vector mComment = null;
    private Vector mDHCPService = null;
    /**
     * mInitialize makes show load from the directory only once per page instance. Later calls
     * reuse mDHCPService and mComment, including edits stored by cache.
     */
    private boolean mInitialize;
    private boolean cacheCalled;
    private HttpServletRequest request = null;
    
    private static final String SERVICE = "Task.Service.";
    private static final String MODIFY = "Modify";
    private static final String COMMENTS = "Task.Comments";
    private static final String COMMENT = "Comment";
    private static final String SERVER_NAME = "ServerName";
    private static final String DHCPSERVICE = "Task.DHCPService.";
    private static final String DHCP_SERVICE_COUNT =
            "Task.DHCPService.Count";
    /**
     * Constructor gets called to initialise all the instance variables
     */
    public ServerPPAddressing() {
        mComment = null;
        mDHCPService = null;
        mInitialize = false;
        cacheCalled = false;
    }
    
    /**
     * Function is responsible for reading the list of services
     * within this server and setting the attribute and passing
     * it to the jsp file for display
     * @param context PropertyPageContext object
     * @throws PageException if some method or function fails
     */
    public void show(PropertyPageContext context) throws PageException {
        request = context.getRequest();
        
        Locator dhcpLoc = null;
        if( !mInitialize ) {
            Properties properties = null;
            
            String objectDN = getDirPropertyBook().getNSObject().
                    getObjectEntry().getFullName();
            // The last character of the full name is dropped, then everything from the last '.',
            // giving serverDN. For example, "A.B.C." becomes "A.B.C", then "A.B".
            objectDN =  objectDN.substring(0,(objectDN.length()-1));
            String serverDN = objectDN.
                    substring(0,objectDN.lastIndexOf("."));
            try {
                dhcpLoc = AlikeFunctionTask.initializeLocatorObject
                        (context);
                // A missing locator is turned into a DHCPException, so both failures surface as
                // the same PageException.
                if (dhcpLoc == null) {
                    // error code for a locator that could not be read
                    DHCPException dhcpException = new DHCPException
                            (79);
                    throw dhcpException;
                }
                mServer = new DHCPServer(context, serverDN);
            } catch (DHCPException dhcpException) {
                String genError =
                        eMFrameUtils.getLocalizedString("DHCPResources",
                        "DHCPConsts.RES_MODIFYSERVER_FAILURE",
                        context);
                throw new PageException(genError,
                        dhcpException.getStringExceptionValue(context));
            }
            
            dhcpLoc.mDHCPServers.markAttributeToBeRead();
            dhcpLoc.readAttributes();
            mServer.mServiceDN.markAttributeToBeRead();
            mServer.mComments.markAttributeToBeRead();
            mServer.readAttributes(null);
            mDHCPService=mServer.mServiceDN.getVectorValue();
            mComment = mServer.mComments.getVectorValue();
            // This is set only after the reads succeed, so a thrown PageException leaves the next
            // show to try loading again.
            mInitialize = true;
        }
        
        if (mDHCPService != null && !mDHCPService.isEmpty()) {
            // The cached vector is sorted in place, so the order carries over to later calls.
            DHCPUtils.sortVector(mDHCPService);
            AlikeFunctionTask.createReturnList(
                    mDHCPService, context, "Task.Service.");
        } else {
            // The count key is removed so a value from an earlier show is not left for an empty
            // list.
            context.removeAttribute("Task.Service.Count");
        }
        if (mComment != null && !mComment.isEmpty()) {
            // Only the first comment value is shown.
            context.setAttribute(COMMENTS, mComment.elementAt(0));
        } else {
            context.removeAttribute(COMMENTS);
        }
        // This is written on every show, as "0" when the service list is null.
        context.setAttribute(
                DHCP_SERVICE_COUNT,
                Integer.toString(mDHCPService == null ? 0 : mDHCPService.size()));
    }
    
    /**
     * Function is responsible for reading the attribute and
     * changing the comments attribute of the server object
     * @param context PropertyPageContext object
     * @throws PageException if some method or function fails
     */
    public void cache(PropertyPageContext context) throws PageException{
        request = context.getRequest();
        String temp = request.getParameter(MODIFY);
        // The comment is replaced only when the form posts Modify=true. mComment is set by show,
        // so show must run first.
        if (temp != null && temp.equals("true")) {
            temp = request.getParameter(COMMENT);
            mComment.clear();
            if (temp  == null || temp.length() == 0) {
                // A missing or empty field is stored as one empty string, so the vector is not
                // empty and commit still writes it, which clears the comment.
                mComment.addElement("");
            } else {
                mComment.addElement(temp);
            }
        }
    }
    
    /**
     * Function is responsible for writing the comments attribute
     * changes to DB
     * @param context PropertyPageContext object
     * @throws PageException if some method or function fails
     */
    public void commit(PropertyPageContext context) throws
            PageException{
        
        Properties properties = null;
        // The comment is set only when the vector has a value, but update runs either way.
        if( mComment  != null && !mComment.isEmpty() ) {
            mServer.mComments.setVectorValue(mComment);
        }
        try {
            mServer.update();
            // Re-reading after update makes mComment hold the stored value rather than the edited
            // one.
            mServer.mComments.markAttributeToBeRead();
            mServer.readAttributes(null);
            mComment = mServer.mComments.getVectorValue();
        } catch (DHCPException dhcpException) {
            String genError = eMFrameUtils.getLocalizedString("DHCPResources"
                    ,"DHCPConsts.RES_MODIFYSERVER_FAILURE",context
                    );
            throw new PageException(genError,
                    dhcpException.getStringExceptionValue(context));
        }
    }
}
