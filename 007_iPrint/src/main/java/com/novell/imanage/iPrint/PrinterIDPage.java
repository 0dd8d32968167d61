/*
 * Shows the identification of a printer agent and caches edits to its location, description and
 * control plug-in. show creates the PrinterIDModel once; on later calls it only points the model
 * at the book's current directory object. It then sends the model's values as request attributes,
 * passing text fields through checkNull. cache compares the posted values with the model, stores
 * any that differ, sets pageChanged and saves description and location to the directory. commit
 * applies to the agent only when pageChanged is set, and clears the flag after success.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PropertyPageContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Property page showing the identification of a printer agent and letting
 * the user edit its location, description and printer control plug-in.
 */
public class PrinterIDPage extends DirPropertyBookPage 
{

	private PrinterIDModel pidModel = null;
	/**
	 * Set by cache when any field differs from the model; commit skips apply while it is false and
	 * resets it after a successful apply.
	 */
	private boolean pageChanged = false;

	public PrinterIDPage ()
	{
		super();
	}

	public void show (PropertyPageContext context) throws PageException
	{

		if (pidModel == null)
		{	
			try
			{
				pidModel = new PrinterIDModel (getDirPropertyBook(), context);
			}
			catch (PageException e)
			{
				// Page errors pass through unchanged; any other failure goes to processException
				// with the read-error key.
				throw e;
			}
			catch (Exception e)
			{
				NDPSUtil.processException(context, e, "ErrorPrinterIDRead");
			}
		}
		else
		{
			// Keeping the model keeps values stored by earlier cache calls; only its directory
			// object reference is refreshed.
			pidModel.setNSObject (getDirPropertyBook().getNSObject());
		}

		HttpServletRequest request = context.getRequest ();
      request.setAttribute ("name",
                            NDPSUtil.checkNull(pidModel.getPrinterAgentName()));
		request.setAttribute ("description", 
										NDPSUtil.checkNull(pidModel.getDescription()));
		request.setAttribute ("location",
									 NDPSUtil.checkNull(pidModel.getLocation()));
		request.setAttribute ("fullName",
									 NDPSUtil.checkNull(pidModel.getPrinterDN()));
		request.setAttribute ("manager",
									 NDPSUtil.checkNull(pidModel.getManager()));

		request.setAttribute("printerControls",
			pidModel.getAvailablePlugins().getList(context));
		String selectedPrinterControl = pidModel.getPrinterControlPlugin();
		// When the agent has no plug-in stored, a fixed default id is shown as selected.
		if (selectedPrinterControl == null)
		{
			selectedPrinterControl = "Novell";
		}
		request.setAttribute("currentPrinterControl",
			NDPSUtil.checkNull(selectedPrinterControl));

		if (pidModel.getManufacturer() != null)
		{
			request.setAttribute ("manufacturer", pidModel.getManufacturer());
		}

		if (pidModel.getModel() != null)
		{
			request.setAttribute ("model", pidModel.getModel());
		} 

		// Addresses go out as a count plus one attribute per index. For example, two addresses
		// give networkAddress.count "2", networkAddress.0 and networkAddress.1.
		ArrayList addrs = pidModel.getNetworkAddress();
		int size = addrs.size();
		request.setAttribute ("networkAddress.count", Integer.toString(size));
		for (int i = 0; i < size; i++)
		{
			request.setAttribute ("networkAddress." + i, addrs.get(i));
		}

		if (D.isDebugEnabled())
		{
			System.out.println("\n" +
				"-------------------- DEBUG: PrinterIDPage.show() " +
				"--------------------\n");
			System.out.println(pidModel);
		}
	}


   public void cache(PropertyPageContext context) throws PageException 
	{
		HttpServletRequest request = context.getRequest ();
		NDPSUtil.validatePage(context);

      String location = request.getParameter ("location");
      String description = request.getParameter ("description");
		String printerControl = request.getParameter("selectedPrinterControl");

		// A null model value and an empty posted value count as equal. The location is updated
		// when exactly one of them is empty, or when both are set and differ. Example: model null
		// and posted "" means no change; model "Lab" and posted "" sets "", so that apply removes
		// the attribute. The same rule is used for description below.
		if ((pidModel.getLocation() != null || location.length() != 0) &&
			(((pidModel.getLocation() == null && location.length() != 0) ||
			(pidModel.getLocation() != null && location.length() == 0)) ||
			(location.compareTo(pidModel.getLocation()) != 0)))
		{
			pidModel.setLocation (location);
			pageChanged = true;
		}

		if ((pidModel.getDescription() != null || description.length() != 0) &&
			(((pidModel.getDescription() == null && description.length() != 0) ||
			(pidModel.getDescription() != null && description.length() == 0)) ||
			(description.compareTo(pidModel.getDescription()) != 0)))
		{
			pidModel.setDescription (description);
			pageChanged = true;
		}

		// A null plug-in in the model always counts as a change, so the posted value is stored.
		if (pidModel.getPrinterControlPlugin() == null ||
			printerControl.compareTo(pidModel.getPrinterControlPlugin()) != 0)
		{
			pidModel.setPrinterControlPlugin(printerControl);
			pageChanged = true;
		}

		try
		{
			// save runs on every cache, whether or not any field changed.
			pidModel.save();
		}
		catch (Exception ex)
		{
			NDPSUtil.processException(context, ex, "ErrorPrinterIDSave");
		}

		if (D.isDebugEnabled())
		{
			System.out.println("\n" + 
				"--------------------" + 
				" DEBUG: PrinterIDPage.save() --------------------\n");
			System.out.println(NDPSUtil.listReqParams(request));
			System.out.println(pidModel);
		}
   }


	public void commit (PropertyPageContext context) throws PageException
	{
		if (D.isDebugEnabled())
		{
			System.out.println("\n" + 
				"--------------------" + 
				" DEBUG: PrinterIDPage.apply() --------------------\n");
			System.out.println(pidModel);
		}

		if (!pageChanged)
		{
			return;
		}

		try
		{
			pidModel.apply();
			pageChanged =false;
		}
		catch (Exception ex)
		{
			NDPSUtil.processException(context, ex, "ErrorPrinterIDSave");
		}
	}
}
