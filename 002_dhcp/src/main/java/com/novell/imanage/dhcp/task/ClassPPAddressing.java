package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Display the Addressing Property Book page.
 * Modify classes addressing: add, delete, modify.
 */
public class ClassPPAddressing extends DirPropertyBookPage{
    
    private Properties                      mProperties;
    private DHCPClass                        mClass;
    private DHCPService                        mService;
    private Vector                          mComment;
    private Vector                          mExpression;
    private Vector                          mSpawn;
    private Vector                          mVecCode;
    private boolean                         mInitialize;
    private HttpServletRequest              request;
    private String                          mStrName;
    
    private static final String COMMENTS        = "Task.Comments";
    private static final String COMMENT         = "Comment";
    private static final String MATCH_STATEMENT = "Task.Match"   ;
    private static final String SPAWN_STATEMENT = "Task.Spawn"   ;
    private static final String SPAWN_OPTION    = "spawn with option";
    private static final String MATCH           = "match"  ;
    private static final String SPAWN           = "spawn"  ;
    private static final String MODIFY          = "Modify" ;
    
    Vector                                              mVecCustomOptionsName   = null ;
    
    private static final String CUSTOM_OPTION   = "Task.Custom.";
    public ClassPPAddressing()
    {
        mProperties = null;
        request     = null; 
        mClass      = null;
        mComment    = null;
        mInitialize = false;
        
        mVecCode    = new Vector();
    }

    /**
     * Retrieve values to display on the Addressing property book page.
     *
     * @param ctx Context for the property page.
     * @exception PageException if the class or service cannot be read.
     */
    public void show(PropertyPageContext ctx) throws PageException {
        
        
        request  = ctx.getRequest();
        
        /*
         * First initialize everything.
         * Get an object of DHCPClass which will help to retrieve
         * and set all DHCP information.
         */
        if(!mInitialize) {

            // The directory is read only on the first show. Later shows redisplay the cached
            // vectors, which cache may have edited.
            mStrName = getDirPropertyBook().getNSObject().getObjectEntry().getFullName();
            
            // Drops the last character of the full name, then everything from the last dot:
            // "x.y.z." becomes "x.y.z" and then "x.y". A name with no dot at that point makes
            // substring throw.
            mStrName = mStrName.substring(0,mStrName.length()-1);
            //get the container name
            mStrName = mStrName.substring(0,mStrName.lastIndexOf("."));
            String strServiceName = CommonFunction.findServiceCN(ctx,mStrName);
        	try
            {        
                //If LDAP information is not correct, then locator object is null.
                if( AlikeFunctionTask.initializeLocatorObject (ctx) == null){
                    // A null locator is turned into a DHCPException so it reaches the same
                    // PageException path as the other lookup failures.
                    throw new DHCPException(DHCPException.DHCP_EC_CS_INVALID_LOCATOR_CONTEXT);
                }else{
                    mClass = new DHCPClass(ctx,mStrName);
                    mService = new DHCPService(ctx,strServiceName);
                }
            }
        	/*
            *During the getInstance, locator or LDAP info not available.
            */
            catch( DHCPException e )
            {    
                String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE",ctx);
                String htmlMsg = e.getStringExceptionValue(ctx);
                throw new PageException(errTitle, htmlMsg);
            }

            // Read value of addresses class
            mClass.mComments.markAttributeToBeRead();
            mClass.mStatements.markAttributeToBeRead();
            
            //read the all marked Attributes from the directory 
            mClass.readAttributes(null);

            // retrieve the comments, match, spawn with
            mComment    = mClass.mComments.getVectorValue();
            mExpression = mClass.mStatements.getFullConfiguredOption( MATCH );
            mSpawn      = mClass.mStatements.getConfiguredOption( SPAWN );
            
            // get all the custom option in this service

            mService.mOptions.markAttributeToBeRead();
            mService.readAttributes(null);
            mVecCustomOptionsName = mService.mOptions.getCustomName(mVecCode);
            DHCPUtils.sortVector(mVecCustomOptionsName);

            // trick, push key word to distinct from ip address spawn
            if( !mSpawn.isEmpty() )
            {
                // Only the last spawn element is kept, rebuilt as [SPAWN_OPTION, value]. This is
                // the same shape cache builds, so the display below and commit see one layout.
                String strSpawn = (String) mSpawn.elementAt(mSpawn.size() - 1); 
                mSpawn.clear();
                mSpawn.addElement( SPAWN_OPTION );
                mSpawn.addElement( strSpawn );                
            }
            mInitialize = true;
        }

       
        // Attributes are removed when empty so a value set by an earlier request does not linger
        // on the page.
        if (mComment != null && !mComment.isEmpty())
        	ctx.setAttribute(COMMENTS, mComment.elementAt(0));
        else
            ctx.removeAttribute(COMMENTS);
        if (mExpression != null && !mExpression.isEmpty())
            ctx.setAttribute(MATCH_STATEMENT, (String) mExpression.elementAt(0));
        else
            ctx.removeAttribute(MATCH_STATEMENT);
        if (mSpawn != null && !mSpawn.isEmpty())
            ctx.setAttribute(SPAWN_STATEMENT, (String) mSpawn.elementAt(mSpawn.size()-1));
        else
            ctx.removeAttribute(SPAWN_STATEMENT);
            
       // set the custom option name and value into the output buffer (load the vector into Context.)
       if(mVecCustomOptionsName != null && !mVecCustomOptionsName.isEmpty()){
           AlikeFunctionTask.createReturnList(mVecCustomOptionsName,ctx,CUSTOM_OPTION);
       }
       else{
           // createReturnList writes nothing for an empty list, so the old count must be removed
           // here.
           ctx.removeAttribute(CUSTOM_OPTION + "Count");
       }

    }

    /**
     * Cache possible modifications done on the Addressing
     * DirPropertyBookPage.
     */
    public void cache(PropertyPageContext ctx) throws PageException {

        String strValue ;
        request = ctx.getRequest();

        strValue = request.getParameter(MODIFY);
        // Fields change only when the form posts Modify=true. show must have run first on this
        // instance, since the vectors are created there.
        if(strValue != null && strValue.equals("true"))
        {
            strValue = request.getParameter(COMMENT);
            mComment.clear();
            if (strValue != null && strValue.length() != 0) {
                mComment.addElement(strValue);
            }else{
            	// An empty comment is kept as one "" element, and commit still writes it because
            	// it only skips an empty vector.
            	mComment.addElement("");
            }
            strValue = request.getParameter(MATCH);
            mExpression.clear();
            if (strValue != null && strValue.length() != 0) {
                mExpression.addElement(strValue);
            }else{
            	// Commit skips an expression whose first element is "", so an empty field drops
            	// the match statement.
            	mExpression.addElement("");
            }
            strValue = request.getParameter(SPAWN);
            mSpawn.clear();
            if (strValue != null && strValue.length() != 0) {
                //need to push key word here!!!
                mSpawn.addElement( SPAWN_OPTION );
                mSpawn.addElement(strValue);
            }
            else{
            	// An empty spawn is stored as [""] and skipped by commit. When set, element 0 is
            	// the keyword and never "", so commit adds it.
            	mSpawn.addElement("");
            }
        }
    }

    /**
     * Commit modifications done on the Addressing
     * DirPropertyBookPage to the LDAP directory.
     */
    public void commit(PropertyPageContext ctx) throws PageException {
        
       try{
           // The class is re-read so the statement list is rebuilt from current directory values
           // rather than those read in show.
           mClass = new DHCPClass(ctx,mStrName);
           // Read value of addresses class
           mClass.mComments.markAttributeToBeRead();
           mClass.mStatements.markAttributeToBeRead();
           
           //read the all marked Attributes from the directory 
           mClass.readAttributes(null);

        }
        catch(DHCPException e)    {    
            String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE",ctx);
            String htmlMsg = e.getStringExceptionValue(ctx);
            throw new PageException(errTitle, htmlMsg);
        }

        // set comment into mClass
        if (mComment != null && !mComment.isEmpty())
        	mClass.mComments.setVectorValue(mComment);
        
        // set match, spawn into mClass
        Vector allOptions = mClass.mStatements.getAllConfiguredOption();
        
        Vector matchOption = mClass.mStatements.getConfiguredOption(MATCH);
        Vector spawnOption = mClass.mStatements.getConfiguredOption(SPAWN);
        
        // The old match and spawn entries are removed before the edited ones are added. remove
        // deletes only an element equal to the vector read from the directory.
        if(!matchOption.isEmpty())
            allOptions.remove(matchOption);
        if(!spawnOption.isEmpty())
            allOptions.remove(spawnOption);
        // Spawn is added before match, so when both are set the list ends with the match
        // statement.
        if(!mSpawn.isEmpty() && !((String) mSpawn.elementAt(0)).equals("")){
            allOptions.add(mSpawn);
        }
        if(!mExpression.isEmpty() && !((String) mExpression.elementAt(0)).equals("")){
            allOptions.add(mExpression);
        }
        
        mClass.mStatements.setAllConfiguredOption(allOptions);
        
        // do the final update of the customed Option from the class
        try{
            mClass.update();
        }
        catch(DHCPException e)    {    
            String errTitle = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE",ctx);
            String htmlMsg = e.getStringExceptionValue(ctx);
            throw new PageException(errTitle, htmlMsg);
        }
        
        
        // refresh the attribute flags to avoid the exception when the commit is invoked more than once.
        mClass.mComments.markAttributeToBeRead();
        mClass.mStatements.markAttributeToBeRead();
        
        //read the all marked Attributes from the directory 
        mClass.readAttributes(null);
    }
    
}
