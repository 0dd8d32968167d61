/*
 * Property page that lets a user pick a driver and a profile for one client OS type of a printer.
 * init can preselect an OS from the URL "os" parameter, and cache maps the posted "ostype" code to
 * an OS type and a localized label, then hands the posted driver and profile indexes to the model.
 * show builds a fresh PrinterDriverModel for the current OS type and puts its drivers, profiles
 * and selections on the request for the JSP, and commit asks that model to apply. The OS type, its
 * label and the model are instance fields shared by these calls. So show renders model data only
 * once init or cache has set an OS type, and cache and commit act on the model left by the latest
 * show.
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

/**
 * Presents a page for the management of an NDPS printer driver data object.
 * This implementation is based on a simple request structure:
 * <ul>
 * <li>ostype  : The OS type whose drivers are managed.</li>
 * <li>driver  : The index indicating the current driver.</li>
 * <li>profile : The index indicating the current profile.</li>
 * </ul>
 */
public class PrinterDriverPage extends DirPropertyBookPage 
{
	/**
	 * Replaced by every show that has an OS type; cache and commit work on whatever model the
	 * latest show left here.
	 */
	private PrinterDriverModel pdModel = null;
	/**
	 * Stays null until init sees os=XP or cache sees a known ostype code; while it is null, show
	 * publishes only the OS labels.
	 */
	ResourceOSType osType;
	/**
	 * Localized label of osType, sent to the JSP as the OSName attribute.
	 */
	String osString;

	public void init (TaskContext context, Document xml)
	{
	
		super.init (context, xml);

		// Only the value "XP" is recognised here; any other or missing value leaves osType
		// unchanged, so an OS must then be chosen through cache.
		String os=eMFrameUtils.getUrlParams(xml).getProperty("os");


      System.out.println ("Coming to init");
		if("XP".equals(os)) {

		osType=ResourceOSType.WINDOWS_XP;
		osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.XP",context);
		}
     }

	/**
	 * Displays the drivers and profiles for the selected OS type.
	 * Flow of events:
	 * <ol>
	 * <li>Fetch the drivers/profiles/current driver/current profile from a
	 * newly read model.</li>
	 * <li>Put the driver and profile attributes to the request and send the
	 * control to JSP.</li>
	 * </ol>
	 */
	public void show (PropertyPageContext context) throws PageException
	{
		// Labels for every OS code go out before the osType check, so they are on the request even
		// when no OS is selected yet.
		setResourceTypes(context);
		if(osType!=null) {
		try{
			// A new model on each show re-reads drivers and profiles for the current osType, so an
			// OS change made in cache appears on the next render; read failures are passed to
			// processException with the read-error key.
			pdModel = new PrinterDriverModel (
				getDirPropertyBook(), context, osType);
			}catch(Exception e) {
			NDPSUtil.processException(context, e, "ErrorPrinterDriverRead");
		}
		HttpServletRequest request = context.getRequest ();
		// Current and selected values are both sent, for drivers here and for profiles below.
		request.setAttribute ("currentDriver",pdModel.getCurrentDriver());	
		request.setAttribute ("selectedDriver",pdModel.getSelectedDriver());	
		request.setAttribute ("drivers",pdModel.getDrivers(context));	
		request.setAttribute ("pageName", getName(context));
		request.setAttribute("OSName",osString);
		request.setAttribute("currentProfile",pdModel.getCurrentProfile());	
		request.setAttribute ("selectedProfile",pdModel.getSelectedProfile());	
		request.setAttribute ("profiles",pdModel.getProfiles(context));	
		if (D.isDebugEnabled())
		{
			System.out.println("\n" + 
				"-------------------- DEBUG: PrinterDriverPage.show()" +
				" -------------------\n");
			System.out.println(pdModel);
		}
		}

	}

	/**
	 * Caches all the editable fields in the page in the model object.
	 * Information in page is not written out to LDAP here. It is cached in
	 * the model.
	 */
	public void cache (PropertyPageContext context) throws PageException
	{
		HttpServletRequest request = context.getRequest ();
		NDPSUtil.validatePage(context);
		// -1 means no selection and is what the model gets when a parameter is empty or not a
		// number. Parsing stops at the first failure, and whatever is not yet parsed stays -1.
		// Example: driver "2" with profile "" gives setDriver(2) and setProfile(-1).
		int currentProfile=-1, currentDriver=-1;
		// Code map: 0 W95, 1 NT4, 2 W2000, 3 XP, 6 Linux, 7 Mac, 11/12 Vista 32/64, 30/31 Windows
		// 7 32/64. Any other code leaves osType and osString as they were. The three if-chains are
		// separate, but because the codes differ at most one branch fires. These codes must match
		// the attribute keys in setResourceTypes.
		String osTypeCode=request.getParameter("ostype");
			if(osTypeCode!=null) {
				if (osTypeCode.equals("0")) {
					osType=ResourceOSType.WINDOWS_95;
					osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.W95",context);
				}
				else if (osTypeCode.equals("1")) {
					osType=ResourceOSType.WINDOWS_NT4;
					osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.NT4",context);
				}
				else if (osTypeCode.equals("2")) {
					osType=ResourceOSType.WINDOWS_2000;
					osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.W2000",context);
				}
				else if (osTypeCode.equals("3")) {
					osType=ResourceOSType.WINDOWS_XP;
					osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.XP",context);
				}
				else if (osTypeCode.equals("6")) {
					osType=ResourceOSType.LINUX;
					osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Linux",context);
				}
				else if (osTypeCode.equals("7")) {
					osType=ResourceOSType.MAC;
					osString=eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Mac",context);
				}

				if (osTypeCode.equals("11")) {
					osType=ResourceOSType.WINDOWS_VISTA_32;
					osString= eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Vista32",context);
				}
				else if (osTypeCode.equals("12")) {
					osType=ResourceOSType.WINDOWS_VISTA_64;
					osString= eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Vista64",context);
				}

				if (osTypeCode.equals("30")) {
					osType=ResourceOSType.WINDOWS_7_32;
					osString= eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Win7_32",context);
				}
				else if (osTypeCode.equals("31")) {
					osType=ResourceOSType.WINDOWS_7_64;
					osString= eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Win7_64",context);
				}
			}

			// The raw code is echoed back, and it is null when the parameter is absent.
			request.setAttribute ("osType", osTypeCode);
		try {
			String driverIndex = request.getParameter ("driver");
			String profileIndex = request.getParameter ("profile");
			if(!driverIndex.equals(""))
			{
				currentDriver = Integer.parseInt(driverIndex);
			}
			if(!profileIndex.equals(""))
			{
				currentProfile = Integer.parseInt(profileIndex);
			}
		} catch (Exception ignored) { }
		// The model exists only after a show with an OS type; the selection is just stored in the
		// model here, not written out.
		if (pdModel != null)
		{
			pdModel.setDriver(currentDriver);
			pdModel.setProfile(currentProfile);
		}
		if (D.isDebugEnabled())
		{
			System.out.println("\n" + 
				"-------------------- DEBUG: PrinterDriverPage.save()" +
				" --------------------\n");
			System.out.println(NDPSUtil.listReqParams(request));
			System.out.println(pdModel);
		}
	}


	/**
	 * Writes the cached driver and profile selection out through the model.
	 */
	public void commit (PropertyPageContext context) throws PageException
	{
		if (D.isDebugEnabled())
		{
			System.out.println("\n" + 
				"-------------------- DEBUG: PrinterDriverPage.apply()" +
				" --------------------\n");
			System.out.println(pdModel);
		}

		try
		{
			// Driver and profile choices stored by cache are written out only here.
			pdModel.apply();
		}
		catch (Exception ex)
		{
			NDPSUtil.processException(context, ex, "ErrorPrinterDriverSave");
		}
	}

	/**
	 * Puts a localized label under each numeric OS code that cache understands. For example,
	 * attribute "3" holds the XP label.
	 */
	public void setResourceTypes(PropertyPageContext context) {
		HttpServletRequest request = context.getRequest ();

		request.setAttribute("0",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.W95",context));
		request.setAttribute("1",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.NT4",context));
		request.setAttribute("2",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.W2000",context));
		request.setAttribute("3",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.XP",context));
		request.setAttribute("6",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Linux",context));
		request.setAttribute("7",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Mac",context));

		request.setAttribute("11",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Vista32",context));
		request.setAttribute("12",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Vista64",context));


		request.setAttribute("30",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Win7_32",context));
		request.setAttribute("31",eMFrameUtils.getLocalizedString("iPrintResources","iPrint.Win7_64",context));

	}
}
