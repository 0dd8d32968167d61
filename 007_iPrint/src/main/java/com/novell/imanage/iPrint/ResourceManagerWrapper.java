package com.novell.imanage.iPrint;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.ResourceManager;

/**
 * A broker's directory object and its resource service.
 */
public class ResourceManagerWrapper extends NSObjectWrapper
{
	private final TaskContext context;
	private final ResourceManager resourceManager;

	public ResourceManagerWrapper(NSObject nso, TaskContext context) throws NDPSException
	{
		super(nso);
		this.context = context;
		resourceManager = NDPSUtil.getFactory(context).createResourceManager(getObjectDN());
	}

	public ResourceManager getResourceManager()
	{
		return resourceManager;
	}

	/** Whether the signed-in user manages the broker; false when that cannot be read. */
	public boolean managerOfBroker()
	{
		try
		{
			return new ObjectEntryWrapper(getObjectEntry().getRoot(), getObjectEntry()).isManager();
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
