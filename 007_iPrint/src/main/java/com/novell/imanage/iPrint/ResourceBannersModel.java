package com.novell.imanage.iPrint;

import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;

import java.util.ArrayList;

/**
 * Holds one broker's banner list plus staged add and delete lists; apply() sends the changes and
 * then reads the list again.
 */
public class ResourceBannersModel
{
	protected ResourceManagerWrapper rmw;
	private String[] banners;
	private StringList addBanners;
	private StringList deleteBanners;

	public ResourceBannersModel(DirPropertyBook book, TaskContext context) throws NDPSException
	{
		rmw = new ResourceManagerWrapper(book.getNSObject(), context);
		if (rmw.managerOfBroker())
			read();
	}

	public void read() throws NDPSException
	{
		banners = rmw.getResourceManager().getBanners();
		addBanners = null;
		deleteBanners = null;
	}

	/** Removes, then adds the staged banners; reads the list again if anything was sent. */
	public void apply() throws NDPSException
	{
		boolean doReload = false;
		for (String banner : deleteBanners == null ? new StringList() : deleteBanners)
		{
			doReload = true;
			rmw.getResourceManager().deleteBanner(banner);
		}
		for (String banner : addBanners == null ? new StringList() : addBanners)
		{
			doReload = true;
			rmw.getResourceManager().addBanner(banner);
		}
		if (doReload)
			read();
	}

	public String getName()
	{
		return rmw.getObjectDN();
	}

	public String getBanners(TaskContext context)
	{
		StringList s = new StringList();
		for (int i = 0; banners != null && i < banners.length; i++)
			s.add(banners[i], banners[i], context);
		return s.getList(context);
	}

	public void setAddBanners(String list, TaskContext context)
	{
		addBanners = new StringList(list, context);
	}

	public void setDeleteBanners(String list, TaskContext context)
	{
		deleteBanners = new StringList(list, context);
	}

	/** The last IP address of the broker's network addresses, or null. */
	public String getNetworkIPAddress()
	{
		ArrayList al = rmw.getNetworkAddress();
		String ipAddress = null;
		for (int i = 0; i < al.size(); i++)
			if (((String) al.get(i)).startsWith("IP: "))
				ipAddress = ((String) al.get(i)).substring(4);
		return ipAddress;
	}

	public boolean managerOfBroker()
	{
		return rmw.managerOfBroker();
	}

	public String toString()
	{
		return "Resource Banners Model: " + rmw.getObjectEntry().getFullName() + "\nBanners: "
				+ (banners == null ? "" : String.join(", ", banners));
	}
}
