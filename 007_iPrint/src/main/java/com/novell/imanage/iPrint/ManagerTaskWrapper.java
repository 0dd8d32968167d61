/*
 * Wraps one print manager object for an admin task: it finds its directory entry, checks rights on
 * it and turns failures into message attributes on the request. A task builds the wrapper from the
 * request's ManagerName parameter or from explicit values, then calls verifyManagerCheckRights,
 * which creates the manager, echoes the name and checks the entry. The manager and the entry
 * wrapper are cached in fields. Later calls such as getManagerNSObjectWrapper depend on that
 * earlier check. On any exception the task passes it to processManagerException, which picks a
 * localized text by error code and hands it to setResultStringsFailure.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.AttributeErrorReturnInfo;
import com.novell.service.ndps.ExtendedErrorInfo;
import com.novell.service.ndps.ExtendedErrorInfoString;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_DriverProfileId;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.SecurityErrorReturnInfo;
import com.novell.service.ndps.SelectionErrorReturnInfo;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.servlet.http.HttpServletRequest;

public class ManagerTaskWrapper
{
/**
 * Used both as the request parameter name read by the first constructor and as the attribute name
 * written back by setManagerNameInRequest.
 */
private final String MANAGER_TASK_HTML_PSM_NAME = "ManagerName";

private NDPSObjectFactory factory;
/**
 * Created lazily by getManager from factory and managerDN, unless supplied by the third
 * constructor.
 */
private NDPSManager psm = null;
private NSObjectWrapper managerNSWrap = null;

protected ObjectEntry treeOE;
/**
 * Set only by checkManagerRights; getManagerNSObjectWrapper reads it, so the rights check must run
 * first.
 */
protected ObjectEntryWrapper managerOEWrap;

private String managerDN;
/**
 * Resource key whose localized text becomes the argument of the failure title in
 * setResultStringsFailure.
 */
private String managerTaskKey;


public ManagerTaskWrapper(TaskContext context, String managerTaskKey)
	{
	treeOE =(ObjectEntry)(context.getAuthenticationBroker()).getAPIObject( "NDSNamespace") ;
    factory = NDPSUtil.getFactory(context);
	// May be null when the request lacks ManagerName; getManager and the messages then use that
	// null DN.
	managerDN =context.getRequest().getParameter( MANAGER_TASK_HTML_PSM_NAME) ;
	this.managerTaskKey = managerTaskKey;

	return;
	}
public ManagerTaskWrapper(ObjectEntry treeOE, NDPSObjectFactory factory, String managerTaskKey, String managerDN)
	{
	this.treeOE = treeOE;
	this.factory = factory;
	this.managerDN = managerDN;
	this.managerTaskKey = managerTaskKey;

	return;
	}



/**
 * Leaves treeOE, factory, managerDN and managerTaskKey unset, so getManager just returns the given
 * psm and never builds one.
 */
public ManagerTaskWrapper(NDPSManager psm)
	{
	this.psm = psm;
	return;
	}


public void verifyManagerCheckRights(TaskContext context) throws NDPSException
   	{
    // Creating the manager first means an NDPSException from the factory is thrown before the
    // rights check or the history entry happens.
    getManager();
    setManagerNameInRequest(context.getRequest());
    checkManagerRights(context);
    context.addToHistory("NDPS Manager", managerDN);
	}
/**
 * Any exception from the lookup or the wrapper is printed and counted as "not a manager". Both
 * that case and a wrong object type end in the same exception, code 67829773, carrying managerDN
 * as its string info. processManagerException reads that code back.
 */
public void checkManagerRights(TaskContext context) throws NDPSException
	{
	ObjectEntry oe;
	boolean found = false;
	NDSNamespace theTree = (NDSNamespace)treeOE.getNamespace();
    try
        {
        oe = theTree.getObjectEntry( treeOE, managerDN) ;
        managerOEWrap = new ObjectEntryWrapper(treeOE, oe);
        if ( managerOEWrap.isManager())
            found = true;
        }
    catch( Exception e)
        {
        e.printStackTrace(System.err);
        }

    if ( found == false )
        {
        // The DN travels in the exception so the handler can name the object in its message.
        ExtendedErrorInfoString eei = new ExtendedErrorInfoString( 0, managerDN);
        throw new NDPSExtendedException( 67829773, eei);
        }
	}

public NDPSObjectFactory getFactory()
	{
	return factory;
	}

public NDPSManager getManager() throws NDPSException
    {
    if ( psm == null ) {
        psm = factory.createNDPSManager( managerDN);
        }
    return psm;
    }
public void setManagerNameInRequest(HttpServletRequest request)
	{
	request.setAttribute( MANAGER_TASK_HTML_PSM_NAME, managerDN);
	return;
	}

public String getManagerDN()
    {
    return managerDN;
    }
public NSObjectWrapper getManagerNSObjectWrapper() throws SPIException
	{
	if ( managerNSWrap == null )
	    {
    	managerNSWrap = new NSObjectWrapper( managerOEWrap.getObjectEntry());
	    }

	return managerNSWrap;
	}
/**
 * Sets GeneralMsg.Url to a back-or-close link by default, and many branches clear it to an empty
 * string. Non-NSIException errors keep the link and use their message, or toString when the
 * message is null. Every path prefixes the text with the localized manager label and the encoded
 * managerDN plus "<BR>", then reports a fatal failure.
 */
public void processManagerException(TaskContext context, Exception e)
	{
    HttpServletRequest request = context.getRequest();
    request.setAttribute( "GeneralMsg.Url", "Javascript:goBackOrClose();" );

	if (D.isDebugEnabled())
        e.printStackTrace();

    String failMsg, temp;
    if (e instanceof NSIException)
        {
        switch( ((NSIException)e).getCCode() )
            {
        case 655369:
            failMsg = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.NotAManager", context);
            failMsg = new StringBuffer().append(failMsg).append(" ").append(htmlEncode(managerDN)).toString();
            break;

        case 720899:
            failMsg = eMFrameUtils.getLocalizedString( "iPrintResources", "iPrint.ManagerNotFound", context);
            failMsg = new StringBuffer().append( failMsg ).append(" ").append(htmlEncode(managerDN)).toString();
            break;

        case 720901:
        // The two codes share one message: the manager-name label and DN fill the "is not loaded"
        // pattern, and the load-task hint is appended. The manager is added to history and the
        // back link is cleared.
        case 7340048:
            {
            temp = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.PrintManager", context);
            failMsg = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.IsNotLoaded", context);
            String[] args = {temp, htmlEncode(managerDN)};
            failMsg = eMFrameUtils.formatMessage(failMsg, args);
            failMsg =new StringBuffer().append(failMsg).append(" ")
                                       .append(eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.ManagerLoadTask", context)).toString();
            context.addToHistory("NDPS Manager",managerDN);
            request.setAttribute( "GeneralMsg.Url", "");
            break;
            }

        case 983043:
            failMsg = eMFrameUtils.getLocalizedString( "iPrintResources", "iPrint.ObjectAlreadyExists", context );
            break;

        case 1114117:
            failMsg = eMFrameUtils.getLocalizedString( "iPrintResources", "ErrorRMSDisabledMsg", context);
            break;

        // Assumes the exception is an NDPSExtendedException and branches on its otherError. 0
        // shows the security info string. 6 treats the info as an attribute error. 4 with
        // selectionProblem 0 asks for a newer manager. Any other value falls back to the exception
        // text.
        case 1376257:
            ExtendedErrorInfo eei = ((NDPSExtendedException)e).extended;
            if ( eei.otherError == 0 )
                {
                failMsg = ((SecurityErrorReturnInfo)eei).getString();
                request.setAttribute( "GeneralMsg.Url", "");
                }
            else if ( eei.otherError == 6 )
                {
                AttributeErrorReturnInfo ae = (AttributeErrorReturnInfo)eei;
                Attribute att = ae.attribute;
                // Only a printer-agent-name attribute gets the "in use" message; other attributes
                // fall to the exception text.
                if ( att.getID().compareToIgnoreCase( Oid.NDPS_ATT_PRINTER_AGENT_NAME.getString()) == 0)
                    {
                    String paNames = "";
                    // Joins the attribute values with ", ", so values PA1 and PA2 give "PA1, PA2";
                    // a value that throws NamingException is left out.
                    for ( int i = 0; i < att.size(); i++ )
                        {
                        try {
                            String name = (String)att.get(i);
                            if ( i == 0 ) 
                                paNames = name;
                            else
                                paNames = paNames.concat(new StringBuffer().append(", ").append(name).toString());
                        } 
                        catch ( NamingException nameE) {;}
                        }

                    String msg1Name = null;
                    String msg1 = null;

                    // The banner and the driver profile each have their own "assigned to agents"
                    // pattern, with the object's name as the first argument.
                    if ( ae.objectIdentification instanceof ObjIdent_SimpleName )
                        {
                        msg1Name = ((ObjIdent_SimpleName)ae.objectIdentification).getName();
                        msg1 = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.AssignedToPAs", context);
                        }
                    else if ( ae.objectIdentification instanceof ObjIdent_DriverProfileId )
                        {
                        msg1Name = ((ObjIdent_DriverProfileId)ae.objectIdentification).getProfileName();
                        msg1 = eMFrameUtils.getLocalizedString("iPrintResources", "DriverProfile.AssignedToPAs", context);
                        }
                    else
                        {
                        msg1Name = "";
                        msg1 = null;
                        }

                    String[] args = {msg1Name, paNames};
                    String msgString = eMFrameUtils.formatMessage(msg1, args);

                    String msg2Str = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.ObjectInUse", context);
                    String[] args2 = {msg1Name};
                    String msg2 = eMFrameUtils.formatMessage(msg2Str, args2);

                    // The full text reads as the assignment sentence, a space, then the "object in
                    // use" sentence naming the same object.
                    failMsg =new StringBuffer().append(msgString).append(" ").append(msg2).toString();
                    request.setAttribute( "GeneralMsg.Url", ""); 

                    }
                else
                    {
                    request.setAttribute( "GeneralMsg.Url", ""); 
                    failMsg = e.toString();
                    }
                }
            else if (( eei.otherError == 4 )
				  && (((SelectionErrorReturnInfo)eei).selectionProblem == 0 ))
				{
                failMsg = eMFrameUtils.getLocalizedString( "iPrintResources", "iPrint.NewerManagerRequired", context );
                failMsg =new StringBuffer().append(failMsg).toString();
            	request.setAttribute( "GeneralMsg.Url", "" );
                }
			else
				{
				request.setAttribute( "GeneralMsg.Url", ""); 
                failMsg = e.toString();
				}
            break;

        // The info string set by checkManagerRights supplies the DN here. This local shadows the
        // field only inside the switch, so the header added after the switch still uses the field.
        case 67829773:
            ExtendedErrorInfoString eeis = (ExtendedErrorInfoString)((NDPSExtendedException)e).extended;
            String managerDN = eeis.otherErrorStr;
            String[] arg = { htmlEncode(managerDN) };
            temp = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.ManagerAccessControlReq", context);
            temp = eMFrameUtils.formatMessage(temp, arg);
            failMsg = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context);
            // The rights notice and the access-control hint are split by "<BR>" because the body
            // is rendered as HTML.
            failMsg =new StringBuffer().append(failMsg).append("<BR>").append(temp).toString();
            break;

        default:
            request.setAttribute( "GeneralMsg.Url", "");
            failMsg = e.toString();
            break;
            }
        }
    else
        {
        failMsg = e.getMessage();
        if ( failMsg == null )
            failMsg = e.toString();

        }

    temp = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.PrintManagerName", context);
    failMsg =new StringBuffer().append(temp).append(" ").append(htmlEncode(managerDN)).append("<BR>").append(failMsg).toString();
    setResultStringsFailure(context, failMsg );
	return;
	}

/**
 * Replaces the five HTML-special characters with entities and copies others unchanged, so a<b"c
 * becomes a&lt;b&quot;c. Null input returns null.
 */
private static String htmlEncode(String s)
	{
	if ( s == null )
		return null;
	StringBuffer sb = new StringBuffer(s.length());
	for ( int i = 0; i < s.length(); i++ )
		{
		char c = s.charAt(i);
		switch (c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c); break;
			}
		}
	return sb.toString();
	}

/**
 * bodyKey is a key into the iPrintResources bundle, not message text.
 */
public void setFailureWithBodyKey(TaskContext context, String bodyKey)
	{
	String msgBody = eMFrameUtils.getLocalizedString("iPrintResources", bodyKey, context );
	setResultStringsFailure(context, msgBody);
	}
/**
 * The localized "failure" pattern is filled with the task title from managerTaskKey. The body is
 * stored as given, so callers must encode any user data first. Mode "fatal" is stored here, unlike
 * the "error" mode used by MigrateQMS.
 */
public void setResultStringsFailure(TaskContext context, String failMsg)
	{
	HttpServletRequest request = context.getRequest();
	String failureText = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Failure", context );

	String msgTitle = eMFrameUtils.getLocalizedString("iPrintResources", managerTaskKey, context );
	String[] args = { msgTitle };
	msgTitle = eMFrameUtils.formatMessage( failureText, args);
	request.setAttribute( "GeneralMsg.MsgTitle", msgTitle);
	request.setAttribute( "GeneralMsg.MsgBody", failMsg);
	request.setAttribute( "GeneralMsg.Mode", "fatal");
	return;
	}
}
