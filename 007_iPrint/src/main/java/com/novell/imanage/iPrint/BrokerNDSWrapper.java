package com.novell.imanage.iPrint;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;

/**
 * A broker's directory object, for the broker pages' error reports.
 */
public class BrokerNDSWrapper extends NSObjectWrapper
{
	public BrokerNDSWrapper(NSObject nso)
	{
		super(nso);
	}

	/** Always throws: the error as a page error, titled by the text of msgType. */
	public void processBrokerException(TaskContext context, Exception e, String msgType) throws PageException
	{
		String message = e.getMessage() == null ? e.toString() : e.getMessage();
		int ccode = e instanceof NSIException ? ((NSIException) e).getCCode() : 0;
		if (ccode == 1114117)
			message = eMFrameUtils.getLocalizedString("iPrintResources", "ErrorRMSDisabledMsg", context);
		else if (ccode == 983043)
			message = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.ObjectAlreadyExists", context);
		throw new PageException(eMFrameUtils.getLocalizedString("iPrintResources", msgType, context),
				getObjectDN() + ": " + message);
	}
}
