package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This task will do : <ul>
 * <li> This function will show classes.
 * <li> o/p : HTML representation of Class objects.
 * </ul>
 */
public class ModifyClassTask extends Task {
	
	HttpServletRequest request;
	
	TaskContext context;
	
	Properties resultStrings;

	public static String SERVICE_NAME = "Task.Service.";
	public static String CLASS_NAME = ".Class.";
	public static String CLASS_COUNT = "Class.TotalCount";
	  
	/**
	 * "emptyState" returns true without writing any output.
	 */
	public boolean execute(TaskContext tmpContext, java.util.Properties tmpResultStrings){
		context = tmpContext;
		resultStrings = tmpResultStrings;
		request = context.getRequest();
		String nextState = request.getParameter("nextState");

		if(nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		} else if(nextState.equalsIgnoreCase("emptyState")) {
			return true;
		} else {
			return false;
		}
	}		

	private boolean showInitialForm(){
		String errorMsg = null;
		int i;	
		Vector serviceName = null;
		int serviceCount;
		int classAttrId = 4;
		Vector classDN;
		int classCount;
		int classTotal = 0;
	
		errorMsg = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.MODIFYCLASS_FAILURE", context);
		// Initialize Locator Object
		Locator locator = AlikeFunctionTask.initializeLocatorObject(resultStrings,context,errorMsg);
		if ( locator == null ) {
			return false;
		}

		// Read all dhcpservice's objectDN from root object
		locator.mDHCPService.markAttributeToBeRead();
		locator.readAttributes();
		serviceName = locator.mDHCPService.getVectorValue();
		//Sort the serviceName
		DHCPUtils.sortVector(serviceName);
		serviceCount = serviceName.size();
		// get DHCP service list
		AlikeFunctionTask.createReturnList (serviceName,resultStrings,SERVICE_NAME);
	
		// Class keys take the form "Task.Service.<i>.Class.", where i is the service's index in
		// the sorted service list written above, so the two line up.
		for (i = 0 ;i < serviceCount ;i++) {
			try {
				// fetching DHCPSevice class' object and its objectDN and store that value into DHCPService obeject
				DHCPService service = new DHCPService(context,(String)serviceName.elementAt(i));
				classDN = service.getAllObjectDN(classAttrId);
				// Sort Class DN List
				DHCPUtils.sortVector(classDN);
				classCount = classDN.size();
				classTotal += classCount;
				AlikeFunctionTask.createReturnList(classDN,resultStrings,SERVICE_NAME + i +CLASS_NAME);
			} catch (DHCPException dhcpException) {
				continue;
			}
		}
		// Total number of classes across all services read.
		resultStrings.put(CLASS_COUNT,Integer.toString(classTotal));
		return true;
	}
}
