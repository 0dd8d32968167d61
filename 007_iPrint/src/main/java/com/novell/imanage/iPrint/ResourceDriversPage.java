/*
 * Runs the Resource Manager drivers property page for one OS type at a time. cache reads the
 * chosen OS code, the drivers to delete and the drivers to add from the form. show builds a
 * ResourceDriversModel for that OS and publishes its name, drivers, page name, OS number and IP
 * address as request attributes. commit applies the cached changes. The osType and rdModel fields
 * carry state between these calls, so show publishes no driver data until a cache on this instance
 * has mapped an OS code, and commit does nothing while no model exists.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.ResourceOSType;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class ResourceDriversPage extends DirPropertyBookPage 
{
    private ResourceDriversModel	rdModel	    = null; //basically a wrapper for rmw
    /**
     * Set only by cache from the osType form parameter and never cleared here; while it is null,
     * show builds no model.
     */
    ResourceOSType osType;
                                		
    public void init(TaskContext context, Document document)
    {
    	super.init(context, document);
    	HttpServletRequest request = (HttpServletRequest)context.getHttpServletRequest();
        // Gives the osType attribute an empty string so the page has a defined value before any OS
        // has been chosen.
        request.setAttribute("osType", "");
    }

    public void show(PropertyPageContext context) throws PageException
    {
    	// The OS labels are published before the null check, so the page gets its list of choices
    	// even when no OS has been picked yet.
    	setResourceTypes(context);
    	
    	if (osType != null)
    	{
			// Double check to ensure the user has been validated.	
	        try 
	        {
	            // A new model is built on every show that has a known OS, replacing any model
	            // cached earlier, so the driver list matches the current OS choice.
	            rdModel = new ResourceDriversModel(getDirPropertyBook(), context, osType); 
	        }
	        catch(Exception e) { processDriverException(context, e, "ErrorResourceDriversRead"); } 
	        
	        // Only a manager of the broker may view the page; anyone else gets a localized
	        // insufficient-rights PageException.
	        if (rdModel.managerOfBroker() == false)
	            throw new PageException(eMFrameUtils.getLocalizedString("iPrintResources", "ErrorResourceDriversRead", context), 
				                        eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context));
										
	        // Initialize our local servlet request variables.
	        
	        HttpServletRequest request = context.getRequest();
	
	        request.setAttribute("brokerName",   	rdModel.getName()              ); 
	        request.setAttribute("drivers",      	rdModel.getDrivers(context)    );
	        request.setAttribute("pageName", 		getName(context)               );
	        // The numeric type of the selected OS, passed to the JSP as a string.
	        request.setAttribute("version", 		String.valueOf(osType.getType()));
			request.setAttribute("networkAddress",  rdModel.getNetworkIPAddress()  );  
	        
	        if (D.isDebugEnabled())
	        {
	            System.out.println("\n-------------------- DEBUG: ResourceDriversPage.show() --------------------\n");
	            System.out.println(rdModel);
	        }
    	}
    }

    public void cache(PropertyPageContext context) throws PageException
    {
        HttpServletRequest request = context.getRequest();

		NDPSUtil.validatePage(context);
		
        String os = request.getParameter("osType");

        // Maps the form's OS code to a ResourceOSType; for example "31" sets WINDOWS_7_64 and "6"
        // sets LINUX. A code outside the ten handled here, or a missing parameter, keeps the
        // previous osType.
        if(os != null)
        {
        	if(os.equals("0"))
        	{
        		osType = ResourceOSType.WINDOWS_95;
        	}
        	else if(os.equals("1"))
        	{
        		osType = ResourceOSType.WINDOWS_NT4;
        	}
        	else if(os.equals("2"))
        	{
        		osType = ResourceOSType.WINDOWS_2000;
        	}
        	else if(os.equals("3"))
        	{
        		osType = ResourceOSType.WINDOWS_XP;
        	}
        	else if(os.equals("6"))
        	{
        		osType = ResourceOSType.LINUX;
        	}
        	else if(os.equals("7"))
        	{
        		osType = ResourceOSType.MAC;
        	}
        	if(os.equals("11"))
        	{
        		osType = ResourceOSType.WINDOWS_VISTA_32;
        	}
        	else if(os.equals("12"))
        	{
        		osType = ResourceOSType.WINDOWS_VISTA_64;
        	}
        	if(os.equals("30"))
        	{
        		osType = ResourceOSType.WINDOWS_7_32;
        	}
        	else if(os.equals("31"))
        	{
        		osType = ResourceOSType.WINDOWS_7_64;
        	}
	    }

	    // The raw code, which may be null or unmapped, is echoed back so the page can keep the
	    // user's selection.
	    request.setAttribute("osType", os);
		
			// Remove the drivers.
			
			String delDrivers = request.getParameter("deleteDrivers");
			// Deletions are cached only when a model already exists, that is after a show or an
			// earlier add on this instance; otherwise the list is dropped.
			if ((delDrivers != null) && (delDrivers.length() > 0))
            {
				if (rdModel != null) rdModel.setDeleteDrivers(delDrivers, context);
            }

			// Add the drivers.
			
			String addDrivers = request.getParameter("addDrivers");
			if(D.isDebugEnabled())
			{
				System.out.println("Driver Name: " + addDrivers);
			}
			
			// A missing driver name is reported as the server running out of heap.
			if (addDrivers == null)
			{
				String help = "";
				if (NDPSUtil.isNetware())
					help = "Edit the file 'tomcat/4/bin/tomcat4.ncf'.\n" +
						   "Increase the value of the option '-Xmx256' on the line 'setenv CATALINA_OPTS=-vm160m -Xmx256m...'.\n" +
						   "Use increments of 64. Restart tomcat and try again.";
				else
					help = "Edit the file 'iManager/bin/iManager.bat'.\n" +
						   "Change the line 'start %JAVA_EXE% ...' to include this option.\n" +
						   "For example: 'start %JAVA_EXE% -Xmx128m ...' \n" +
						   "If using a heap of 128m still fails, increment by 64 and try again.";
				
				throw new PageException(eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.OutOfMemory", context),
								        eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.OutOfHeap", context) + "\n\n" + help);
			}

			// An empty string means there is nothing to add and the model is left alone; a
			// non-empty one creates the model on demand if show has not, provided an OS is known.
			int length = addDrivers.length();
			if(length > 0)
			{
				// Set the drivers information on the model.
				try
				{	
					if (rdModel == null && osType != null)
						rdModel = new ResourceDriversModel(getDirPropertyBook(), context, osType);
					// Both the driver list and the separate driverData parameter go to the model;
					// commit's apply writes them.
					rdModel.setAddDrivers(addDrivers,    context);					
					rdModel.setAddDriver (request.getParameter("driverData"));
				}
				catch(Exception e)
				{ 
					// The stack trace is printed before the exception is turned into a localized
					// message.
					e.printStackTrace();
					processDriverException(context, e, "ErrorResourceDriversSave"); 
				}
			}
			
			if (D.isDebugEnabled())
			{
				System.out.println("\n-------------------- DEBUG: ResourceDriversPage.save()");
				System.out.println("Add Drivers: " + addDrivers);
				System.out.println("Delete Drivers: " + delDrivers);
				if (rdModel != null) System.out.println(rdModel);
			}
	}

    public void commit(PropertyPageContext context) throws PageException
    {
        if (D.isDebugEnabled())
        {
            System.out.println("\n-------------------- DEBUG: ResourceDriversPage.apply() --------------------\n");
            System.out.println(rdModel);
        }

    	try 
    	{
			// apply runs only if show or cache created a model; with none there is nothing to
			// commit.
			if (rdModel != null) rdModel.apply();
	    }
	    catch(Exception e) { processDriverException(context, e, "ErrorResourceDriversSave"); } 
    }
    
    /**
    Process the exception and turn it into something more readable.
    This calls a similar method on the BrokerNDSWrapper class.
    */
    void processDriverException(TaskContext context, Exception e, String msgType) throws PageException
    {
    	// Wraps the directory object behind this property book so the broker wrapper can turn the
    	// exception into a message keyed by msgType.
    	BrokerNDSWrapper bnw = new BrokerNDSWrapper(getDirPropertyBook().getNSObject());
    	bnw.processBrokerException(context, e, msgType);	
    }

	/**
	 * Publishes a localized label under each OS code that cache recognises, so the JSP can look up
	 * a code's label by attribute name.
	 */
	public void setResourceTypes(PropertyPageContext context)
	{
		HttpServletRequest request = context.getRequest();
			
		request.setAttribute("0",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.W95",    context));
		request.setAttribute("1",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.NT4",    context));
		request.setAttribute("2",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.W2000",  context));
		request.setAttribute("3",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.XP",     context));
		request.setAttribute("6",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Linux",  context));
		request.setAttribute("7",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Mac",   context));
		request.setAttribute("11",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Vista32",   context));
		request.setAttribute("12",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Vista64",   context));
		request.setAttribute("30",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Win7_32",   context));
		request.setAttribute("31",   eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.Win7_64",   context));
		
	}
	
}
