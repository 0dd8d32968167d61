/*
 * Runs a multi-request task that sets or clears the default printer attribute on legacy print
 * queue and printer objects. execute dispatches on the nextState parameter. The initial form
 * stores the tree entry and namespace. The selection step resolves the chosen objects and records
 * their current printers in fields. The assignment step compares the posted values with those
 * fields and writes only the changed ones. The same task instance must therefore see the steps in
 * that order, because each later step reads fields filled by an earlier one.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/*********************************************************
   The MigrateQMS task assigns NDPS printers to QMS
   queue and printer objects.
*********************************************************/
public class MigrateQMS extends Task
{
HttpServletRequest req;
TaskContext context;

NDSNamespace namespace;
ObjectEntry treeOE;

NSObjectWrapper[] qmsObjectWrappers;
String[] printerDNs;

/**
 * Unknown states fall back to the initial form. Each handler's return value is returned as given.
 */
public boolean execute( TaskContext context, Properties properties )
  {
  this.context = context;
  req = context.getRequest();
   
  String  nextState  = req.getParameter( "nextState" );

  if ( nextState.equalsIgnoreCase( "initialState" ) ) {
      return( showInitialForm() );
      }

  else if ( nextState.equalsIgnoreCase( "QMSObjectsSelected" ) ) {
      String objNames = req.getParameter("QMSObjectNames");
      return( listQMSObjects(objNames) );
      }

  else if ( nextState.equalsIgnoreCase( "assignPAToQMS" ) ) {
      return( processQMSObjects() );
      }

  return( showInitialForm() );
  }

private boolean showInitialForm()
	{
	// Default the context to the container of the authenticated user
	treeOE =(ObjectEntry)(context.getAuthenticationBroker()).getAPIObject( "NDSNamespace") ;
	namespace = (NDSNamespace)treeOE.getNamespace();
	ObjectEntry parent;
	try {
		// The user's container becomes the default context. When the identity has no parent, no
		// defaultContext attribute is set.
		parent = namespace.getAuthenticatedIdentity(treeOE) . getParent();
		if ( parent != null )
			{
			String parentName = namespace.getUnrootedName(parent);
			req.setAttribute("defaultContext", parentName);
			}
		}
	catch (Exception e)
		{
		setResultStringsFailure(e.toString() );
		return false;
		}

	return true;
	}


/**
 * Names arrive joined by "+", so "Q1+P1" gives two entries and qmsListCount "2". The arrays are
 * sized to match and indexed the same way in processQMSObjects. Any object that is not of type
 * Printer or Queue, or any lookup failure, stops the whole listing with a failure message.
 */
private boolean listQMSObjects( String oeList)
	{
	String delimiter = "+";

	String[] names = eMFrameUtils.split( oeList, delimiter);
	req.setAttribute("qmsListCount", Integer.toString(names.length) );

    qmsObjectWrappers = new NSObjectWrapper[names.length];
    printerDNs = new String[names.length];
	for ( int i = 0; i < names.length; i++ )
		{
		if (D.isDebugEnabled())
            System.out.print("\nObject name: " + names[i]);
		try
			{
    	    ObjectEntry oe = namespace.getObjectEntry(treeOE, names[i]);
			String oeType = oe.getObjectType().getName();
            qmsObjectWrappers[i] =  new NSObjectWrapper(oe);

			if (( oeType.compareTo( "Printer" ) == 0 ) || ( oeType.compareTo( "Queue" ) == 0 ))
    			{
    	        // The current value is kept in printerDNs so the next step can tell whether the
    	        // user changed it. checkNull is applied only to the copy sent to the form.
    	        printerDNs[i] = qmsObjectWrappers[i].readStringAttribute("NDPS Default Printer");
                if (D.isDebugEnabled())
        	        System.out.print(", Assigned Printer: " + printerDNs[i]);
        
    			String attName = "qmsObject." + i + ".name";
    			req.setAttribute(attName, names[i]);
    			attName = "qmsObject." + i + ".printerDN";
    			req.setAttribute(attName, NDPSUtil.checkNull(printerDNs[i]));

    			context.addToHistory(oe);
    			}
			else
                {
				setResultStringsFailure( eMFrameUtils.getLocalizedString("iPrintResources", "MigrateQMS.UnSupportedObject", context ));
				return false;
                }

 			}
		catch (NSIException e)
    		{
			switch( (e).getCCode() )
				{
				// Only this code gets the localized insufficient-rights text; other codes show the
				// exception text.
				case -672:
					String msgTitle = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context );
        		    setResultStringsFailure( msgTitle );
					return false;

				default:
        		    setResultStringsFailure( e.toString() );
					return false;
				}
    		}
        catch (SPIException e)
    		{
			String failMsg;
			if ((e instanceof UniqueSPIException)
			 && (((UniqueSPIException)e).getErrorCode() == -601 ))
					failMsg = eMFrameUtils.getLocalizedString("iPrintResources", "NDPSInvalidObject", context );
			else
					failMsg = e.toString();
    	    setResultStringsFailure( failMsg );
    		return false;
    		}
		}
	return true;
    }

private boolean processQMSObjects()
	{
    req.setAttribute("qmsListCount", Integer.toString(qmsObjectWrappers.length) );
	for ( int i = 0; i < qmsObjectWrappers.length; i++ )
		{
		// The posted field is "qmsObject" plus the index with no dot, unlike the dotted attribute
		// names echoed back to the page.
		String attName = "qmsObject" + i;
		String newPrinterDN = req.getParameter(attName);
        String errorStr = null;

		attName = "qmsObject." + i + ".name";
		req.setAttribute(attName, qmsObjectWrappers[i].getObjectDN());
		attName = "qmsObject." + i + ".printerDN";
		req.setAttribute(attName, newPrinterDN);


        // If no printer was or is assigned, or the assignment is unchanged, continue
        if ((( printerDNs[i] == null) && (newPrinterDN.length() == 0 )) || 
		    (( printerDNs[i] != null) && ( printerDNs[i].compareTo(newPrinterDN) == 0 )) )
            continue;

		if (D.isDebugEnabled())
			System.out.println("Setting value for QMS object " + qmsObjectWrappers[i].getObjectDN() + " of " + newPrinterDN );


        try {
            // Only a non-empty DN is looked up. It must name an object of type "NDPS Printer", or
            // the row gets an error and is not saved.
            if (newPrinterDN.length() != 0 )
                {
		        ObjectEntry newPrinterOE = namespace.getObjectEntry(treeOE, newPrinterDN);
                String printerType = newPrinterOE.getObjectType().getName();
                if ( printerType.compareTo( "NDPS Printer" ) != 0 )
                    {
                    errorStr = eMFrameUtils.getLocalizedString("iPrintResources", "MigrateQMS.NotAPrinter", context );
                    }
                }
			if ( errorStr == null )
				{
				qmsObjectWrappers[i].saveAttribute( "NDPS Default Printer", newPrinterDN);
				qmsObjectWrappers[i].updateNSObject();
				}
            }
        catch (UniqueSPIException e)
            {
            switch(e.getErrorCode())
                {
                case -672:
					String msgTitle = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context );
                    errorStr = msgTitle;
                    break;

                case -601:
                    errorStr = eMFrameUtils.getLocalizedString( "iPrintResources", "NDPSInvalidObject", context );
                    break;

                default:
                    errorStr = e.toString();
                    break;
                }
            }
	    catch (Exception e)
			{
			// An invalid-attribute namespace error ends the whole task with the schema message.
			// Any other error is recorded against the row only.
			if ((e instanceof NamespaceException)
			 && (((NamespaceException)e) == NamespaceException.INVALID_ATTRIBUTE))
				{
        		setResultStringsFailure( eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.NewerSchemaNeeded", context ));
        		return false;
				}
			errorStr = e.toString();
			}
		// On a row error the printerDN attribute is reset to the stored value, so the form shows
		// what is still saved. The method still returns true.
		if ( errorStr != null )
			{
	        attName = "qmsObject." + i + ".error";
	        req.setAttribute(attName, errorStr);
	        attName = "qmsObject." + i + ".printerDN";
	        req.setAttribute(attName, printerDNs[i]);
			}
		}

	return true;
	}

/**
 * Stores the failure in "error" mode, titled with the localized task name.
 */
private void setResultStringsFailure(String failMsg)
    {
	String msgTitle = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Failure", context );
	String taskName = eMFrameUtils.getLocalizedString("iPrintResources", "TaskDisplayName.MigrateQMS", context );

	String[] args = { taskName };
	msgTitle = eMFrameUtils.formatMessage( msgTitle, args );

	req.setAttribute("GeneralMsg.MsgTitle", msgTitle);
	req.setAttribute("GeneralMsg.MsgBody", failMsg);
	req.setAttribute("GeneralMsg.Mode", "error");
        return;
    }
}
