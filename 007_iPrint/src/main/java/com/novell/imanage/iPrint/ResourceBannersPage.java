package com.novell.imanage.iPrint;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * This class manages the Banners property page for the Resource Manager. It publishes 
 * the Resource Manager name, its banners and its IP address as servlet request 
 * attributes, and passes the banners the user chose to add or delete to the 
 * <code>ResourceBannersModel</code>.
 * <p>
 * @see ResourceBannersModel
 */
public class ResourceBannersPage extends DirPropertyBookPage 
{
    /**
        The ND4J object wrapped and managed by this class, included here 
        for convenience to the JSPs.
     */
    private ResourceBannersModel rbModel = null;
    
    /**
        Implements the <code>DirPropertyBookPage.show(PropertyPageContext)</code> method.
        This code obtains a reference to the ND4J wrapper
        (<code>ResourceBannersModel</code>) and populates the servlet request variables.
        <p>
        If the object wrapper is not yet defined it is created. The user is then 
        checked to be Manager of the broker server.
        <p>
        The following servlet request variables are set, which are then 
        read by the JSP code:
        <p><ul>
        <li> <i>brokerName</i> (String) = The name of the Resource Manager
        to which this property page applies
        </li><li> <i>banners</i> (String) = The list of banners currently enabled for this 
        Resource Manager.
        </li><li> <i>networkAddress</i> (String) = The IP address of the Resource Manager to which
        this property page applies, presented in String IP format.
        </li></ul>
        <p>
        This method throws an exception if the current user does not have 
        rights to this property page (i.e. is not Manager of the broker server).
        
        @param context the page context for the current user in the current directory session
        @throws PageException thrown if a sub-class wishes to interrupt XML generation by
        encapsulating an error by creating an instance of the <code>PageException</code> class.
     */    
    public void show(PropertyPageContext context) throws PageException
    {
        // Double check to ensure the user has been validated.
		
        if (rbModel == null)
        {
            // The model is built only once per page instance. Later show() calls reuse it, so
            // whatever it holds carries over between requests. A construction failure goes through
            // processBannerException with the read-error key.
            try 
            { 
                rbModel = new ResourceBannersModel(getDirPropertyBook(), context); 
            }
            catch(Exception e) { processBannerException(context, e, "ErrorResourceBannersRead"); } 
        }
        
        // The rights check runs before any request attribute is set. A user who is not Manager of
        // the broker therefore receives none of the Resource Manager's data.
        if (rbModel.managerOfBroker() == false)
            throw new PageException(eMFrameUtils.getLocalizedString("iPrintResources", "ErrorResourceBannersRead", context), 
                                    eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.InsufficientRights", context));
										
        // Initialize our local servlet request variables.
        
        HttpServletRequest request = context.getRequest();

        // The JSP reads these attribute names, so renaming one here means renaming it there too.
        request.setAttribute("brokerName",   rbModel.getName()                      ); 
		request.setAttribute("banners",      rbModel.getBanners(context)            );
		request.setAttribute("networkAddress", rbModel.getNetworkIPAddress()         );  
        
        if (D.isDebugEnabled())
        {
            System.out.println("\n-------------------- DEBUG: ResourceBannersPage.show() --------------------\n");
            System.out.println(rbModel);
        }
    }

    /**
        Implements the <code>DirPropertyBookPage.cache(PropertyPageContext)</code> method. 
        This is where you retrieve the data entered in the HTML form by the user and 
        write it to the ND4J object wrapper.
        <p>
        The following HTML form data is read: <p><ul>
        <li> <i>addBanners</i> (String) = List of banners to be added to this Resource Manager
        </li><li> <i>deleteBanners</i> (String) = List of banners to be removed from this 
        Resource Manager
        </li></ul>
        <p>
        After validating the page, this method sets the list of banners to be added 
        and/or deleted for this Resource Manager.

        @param context the page context for the current user in the current directory session
        @throws PageException thrown if a sub-class wishes to interrupt XML generation by
        encapsulating an error by creating an instance of the <code>PageException</code> class.
     */
    public void cache(PropertyPageContext context) throws PageException
    {
        HttpServletRequest request = context.getRequest();
		
		// Validation runs before the model is touched. If validatePage throws, neither pending
		// list is updated.
		NDPSUtil.validatePage(context);
		
		// Both lists are replaced on every cache() with the raw form values. If a field was not
		// posted, getParameter returns null and null is passed on.
		rbModel.setAddBanners   (request.getParameter("addBanners"   ), context);
		rbModel.setDeleteBanners(request.getParameter("deleteBanners"), context);
		
        if (D.isDebugEnabled())
        {
            System.out.println("\n-------------------- DEBUG: ResourceBannersPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(request));
            System.out.println(rbModel);
        }
	}

    /**
        Implements the <code>DirPropertyBookPage.commit(PropertyPageContext)</code> 
        method. This is where you commit cached changes to the directory. 
        <p>
        This will cause the object wrapper to perform the object modifications (i.e. "add 
        or delete Resource Manager banners").
        
        @param context the page context for the current user in the current directory session
        @throws PageException thrown if a sub-class wishes to interrupt XML generation by
        encapsulating an error by creating an instance of the <code>PageException</code> class.
    */
    public void commit(PropertyPageContext context) throws PageException
    {
        try
        {
            // Only this step writes to the directory. cache() merely stages the lists on the
            // model.
            rbModel.apply();
        }
        catch(Exception e) { processBannerException(context, e, "ErrorResourceBannersSave"); } 
        
        // This is logged after apply(), so the output shows the model's state after the commit.
        if (D.isDebugEnabled())
        {
            System.out.println("\n-------------------- DEBUG: ResourceBannersPage.apply() --------------------\n");
            System.out.println(rbModel);
        }
    }
        
    /**
    Process the exception and turn it into something more readable.
    This calls a similar method on the <i>BrokerNDSWrapper</i> class.
    */
    void processBannerException(TaskContext context, Exception e, String msgType) throws PageException
    {
    	// A new wrapper over the book's directory object is built for each error. The caller's key
    	// (read or save) decides which error text the user sees.
    	BrokerNDSWrapper bnw = new BrokerNDSWrapper(getDirPropertyBook().getNSObject());
    	bnw.processBrokerException(context, e, msgType);
    }
}
