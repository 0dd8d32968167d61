/*
 * Runs a three-step task that edits one custom banner on a print manager. The initial state builds
 * a CustomBannerWrapper, checks the manager and lists the banners. The selectBanner state records
 * the chosen name and fills the page with that banner's position and options. The modifyBanner
 * state writes the posted options back through the manager. bannerWrap and bannerName are fields
 * set in earlier steps and read in later ones, so the steps must run in order on the same
 * instance.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;

import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

public class ModifyCustomBanner extends Task
{

TaskContext context;
HttpServletRequest req;
String bannerName;
CustomBannerWrapper bannerWrap;

public ModifyCustomBanner()
	{
	return;
	}

public boolean execute( TaskContext context, Properties properties )
   	{
	this.context = context;
    req = context.getRequest();
   
    String  nextState  = req.getParameter( "nextState" );

    // Only this branch creates bannerWrap; the other states rely on the one kept from it.
    if ( nextState.equalsIgnoreCase( "initialState" )) 
		{
		bannerWrap = new CustomBannerWrapper(context, "CustomBanner.Modify");

		try
			{
			bannerWrap.verifyManagerCheckRights(context);
			return bannerWrap.setBanners(context);
			}
		catch(Exception e)
			{
			bannerWrap.processManagerException( context, e);
			return false;
			}
		}
	else if (nextState.equalsIgnoreCase( "selectBanner" ))
		{
		try 
			{
			bannerName = req.getParameter("banners");
			req.setAttribute("BannerName", bannerName);
			setOptionsForBanner();
			return true;
			}
		catch( Exception e )
			{
			bannerWrap.processManagerException(context, e);
			return false;
			}
		}
	else if ( nextState.equalsIgnoreCase("modifyBanner") )
		{
		try
			{
			modifyBanner();
			success();
			return true;
			}
		catch( NDPSException e)
			{
			bannerWrap.processManagerException(context, e);
			return false;
			}
		}
	
	// Invalid state
	return false;
	}
   	
/**
 * Replaces the banner's attributes with the ones read from the form. The banner is identified by
 * the name saved in the selectBanner step.
 */
private void modifyBanner() throws NDPSException 
	{
	ObjIdent_SimpleName oi = new ObjIdent_SimpleName(bannerName);

	Attributes atts = bannerWrap.getBannerOptionsFromForm(req);
	bannerWrap.getManager().modifyAttrs(Oid.NDPS_OC_BANNER, oi, DirContext.REPLACE_ATTRIBUTE, atts);
	}

private void setOptionsForBanner() throws NDPSException, NamingException
	{
	final String contextStr = "currentBannerOption";
    int i;

	bannerWrap.setBannerOptions(context);

	CustomBanner[] cb = bannerWrap.getCustomBanners();
	CustomBanner currentBanner = null;
	

	// Exact, case-sensitive name match. No match throws "Banner not selected".
	for ( i = 0; i < cb.length; i++ )
		{
		if (  bannerName.compareTo(cb[i].getName()) == 0 )
			{
			currentBanner = cb[i];
			break;
			}
		}
	
	if ( currentBanner == null )
		throw new NDPSException( "Banner not selected");
	else
		{
		// The option values "0", "1" and "2" match the position codes handled by the switch below.
		StringList positionOptions = new StringList();
		String label = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Top", context );
		positionOptions.add( label, "0", context );

		label = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Middle", context );
		positionOptions.add( label, "1", context );

		label = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Bottom", context );
		positionOptions.add( label, "2", context );

		req.setAttribute("positionOptions", positionOptions.getList(context));

		// A position other than 0, 1 or 2 leaves currentPosition unset.
		switch (currentBanner.getPosition())
			{
			case 0:
				label = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Top", context );
				req.setAttribute("currentPosition", label);
					break;

			case 1:
				label = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Middle", context );
				req.setAttribute("currentPosition", label);
					break;

			case 2:
				label = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Bottom", context );
				req.setAttribute("currentPosition", label);
					break;
			}
				
		Integer[] options = currentBanner.getOptions();
		if ( options == null )
			return;

		for ( i = 0; i < options.length; i++ )
			{
	        // The low 28 bits give the option and bits 28 to 30 give the font. For example,
	        // 0x10000003 splits into option 3 and font 0x10000000.
	        int optionIndex = options[i].intValue();
	        int option = 0xfffffff & (optionIndex);
	        int font = 0x70000000 & optionIndex;

			String optionLabel = bannerWrap.getOptionString(context, option);
			String fontLabel = bannerWrap.getFontString(context, font );
			
			// The attribute names are numbered from 1, such as currentBannerOption1 and
			// currentBannerOption1Font.
			String attN = new StringBuffer().append( contextStr ).append( (i+1)).toString();
			req.setAttribute( attN, optionLabel);
			
			attN = new StringBuffer().append( contextStr ).append( (i+1)).append( "Font" ).toString();
			req.setAttribute( attN, fontLabel);
			
			}
		}


	}

private void success()
	{
	String taskName = eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Modify", context );
	String msgTitle =  eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.RequestSuccess", context );
	String[] args = { taskName };
	msgTitle = eMFrameUtils.formatMessage( msgTitle, args);

	String msgBody =  eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.WasModified", context);
	// The banner name comes from the request, so it is encoded before going into the HTML body.
	String[] args2 = { htmlEncode(bannerName) };
	msgBody = eMFrameUtils.formatMessage( msgBody, args2);

	req.setAttribute( "GeneralMsg.MsgTitle", msgTitle );
	req.setAttribute( "GeneralMsg.MsgBody", msgBody );
    req.setAttribute( "GeneralMsg.Mode", "success" );

	return;
	}

/**
 * Encodes the five HTML-special characters as entities in the same way as ManagerTaskWrapper's
 * copy. Null input returns null.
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
}
