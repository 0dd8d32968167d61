/*
 * Reads a print manager's banner objects into CustomBanner entries sorted by name, builds choice
 * lists for pages from them, and turns a posted form back into banner attributes. readBanners
 * fills customBanners, which starts empty; setBanners and setBannerOptions each call it first, so
 * getCustomBanners reflects the last of those calls. A line value holds an option index in its low
 * bits and a font index shifted left by FONT_SHIFT, which getBannerOptionsFromForm builds and
 * getFontString takes apart.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.MODObjectInfo;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;

import java.util.ArrayList;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.servlet.http.HttpServletRequest;

/**
 * The banners of a print manager. A banner line is an option code (CustomBanner.Option<n>) with a
 * font (CustomBanner.Font<n>) in bits 28 to 30; the form posts "position", then "option1",
 * "option2", ... each with "option<n>Font".
 */
public class CustomBannerWrapper extends ManagerTaskWrapper
{
	/**
	 * The number of option choices offered; getOptionString shows a code outside 0 to OPTIONS-1 as
	 * a plain number.
	 */
	private static final int OPTIONS = 5;
	private static final int FONTS = 3;
	private static final int FONT_SHIFT = 28;

	private CustomBanner[] customBanners = new CustomBanner[0];

	public CustomBannerWrapper(TaskContext context, String managerTaskKey)
	{
		super(context, managerTaskKey);
	}

	/** Lists the manager's banners in "banners"; fails when it has none. */
	public boolean setBanners(TaskContext context) throws NDPSException, NamingException
	{
		readBanners();
		if (customBanners.length == 0)
		{
			setFailureWithBodyKey(context, "CustomBanner.NoBanners");
			return false;
		}
		StringList names = new StringList();
		for (int i = 0; i < customBanners.length; i++)
			names.add(customBanners[i].getName(), customBanners[i].getName(), context);
		context.getRequest().setAttribute("banners", names.getList(context));
		return true;
	}

	/** Reads the banners again and lists the choices of a line in "bannerOptions" and "fontOptions". */
	public void setBannerOptions(TaskContext context) throws NDPSException, NamingException
	{
		readBanners();
		StringList options = new StringList();
		for (int i = 0; i < OPTIONS; i++)
			options.add(getOptionString(context, i), String.valueOf(i), context);
		StringList fonts = new StringList();
		for (int i = 0; i < FONTS; i++)
			fonts.add(getFontString(context, i << FONT_SHIFT), String.valueOf(i), context);
		context.getRequest().setAttribute("bannerOptions", options.getList(context));
		context.getRequest().setAttribute("fontOptions", fonts.getList(context));
	}

	public CustomBanner[] getCustomBanners()
	{
		return customBanners;
	}

	private void readBanners() throws NDPSException, NamingException
	{
		Oid[] oids = { Oid.NDPS_ATT_BANNER_POSITION, Oid.NDPS_ATT_BANNER_OPTIONS };
		MODObjectInfo[] objects = getManager().getMODObjects(Oid.NDPS_OC_BANNER, oids);
		ArrayList banners = new ArrayList();
		for (int i = 0; i < objects.length; i++)
		{
			Attributes atts = objects[i].getAttributeSet();
			Attribute position = atts.get(Oid.NDPS_ATT_BANNER_POSITION.getString());
			Attribute options = atts.get(Oid.NDPS_ATT_BANNER_OPTIONS.getString());
			Integer[] lines = null;
			if (options != null)
			{
				lines = new Integer[options.size()];
				for (int j = 0; j < lines.length; j++)
					lines[j] = (Integer) options.get(j);
			}
			String name = ((ObjIdent_SimpleName) objects[i].getId()).getName();
			int at = 0;
			// Insertion into the sorted list puts the new banner after every name that sorts equal
			// or lower, so names "b", "a", "b" end as a, b, b, with equal names kept in reading
			// order.
			while (at < banners.size() && name.compareTo(((CustomBanner) banners.get(at)).getName()) >= 0)
				at++;
			// A banner with no position attribute gets 0, and lines stays null when it has no
			// options attribute.
			banners.add(at, new CustomBanner(name, position == null ? 0 : ((Integer) position.get()).intValue(), lines));
		}
		customBanners = (CustomBanner[]) banners.toArray(new CustomBanner[banners.size()]);
	}

	/** The banner's attributes as the form sets them. */
	public Attributes getBannerOptionsFromForm(HttpServletRequest req) throws NDPSException
	{
		Attributes atts = new BasicAttributes(true);
		// The values are ordered, so the lines keep the form's order and repeated codes are kept.
		Attribute options = new BasicAttribute(Oid.NDPS_ATT_BANNER_OPTIONS.getString(), true);
		try
		{
			// A missing position also makes Integer.valueOf throw NumberFormatException, so it
			// ends as the NDPSException below.
			atts.put(Oid.NDPS_ATT_BANNER_POSITION.getString(), Integer.valueOf(req.getParameter("position")));
			// Reading stops at the first missing option<n>, so a gap after option2 drops every
			// option beyond it.
			for (int n = 1; req.getParameter("option" + n) != null; n++)
			{
				String font = req.getParameter("option" + n + "Font");
				// The shift binds before the OR, so option 3 with font 1 gives 3 | 1 << 28 =
				// 268435459; a missing font counts as 0.
				options.add(Integer.valueOf(Integer.parseInt(req.getParameter("option" + n))
						| (font == null ? 0 : Integer.parseInt(font)) << FONT_SHIFT));
			}
		}
		catch (NumberFormatException e)
		{
			throw new NDPSException("bad banner setting: " + e.getMessage());
		}
		atts.put(options);
		return atts;
	}

	public String getOptionString(TaskContext context, int option)
	{
		if (option < 0 || option >= OPTIONS)
			return String.valueOf(option);
		return eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Option" + option, context);
	}

	/** The text of a font given in bits 28 to 30. */
	public String getFontString(TaskContext context, int font)
	{
		// The unsigned shift keeps the index between 0 and 15, so only the upper bound needs
		// checking.
		int index = font >>> FONT_SHIFT;
		if (index >= FONTS)
			return String.valueOf(index);
		return eMFrameUtils.getLocalizedString("iPrintResources", "CustomBanner.Font" + index, context);
	}
}
