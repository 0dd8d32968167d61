/*
 * Points a newly created printer agent at an IPP printer by writing its gateway load string, in
 * one step of a task that branches on the "nextState" request parameter. execute stores the
 * "CreatePrinterURL" parameter in printerURL. The helper builds the string from that field,
 * replaces the attribute on the agent kept in the session cache, and sets the inherited completion
 * flag. Errors go into the GeneralMsg title, body and mode entries of TaskData.
 */
package com.novell.imanage.ndps.plugins;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;

import java.util.Properties;

import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

public class GatewayTemplate extends Task
{
	String printerURL;
	
	/*
	 * Task execute method. Dispatches on the "nextState" request parameter.
	 */
	public boolean execute(TaskContext taskContext, Properties TaskData)
	{
    	/* We can get a reference to the HttpServletRequest 
		 *  object from the taskContext object.
		 */
		HttpServletRequest request = taskContext.getHttpServletRequest();
		// A value other than the two handled below falls through and returns false.
		String nextState = request.getParameter("nextState");
	
    	if (nextState.equalsIgnoreCase("initialState"))
    	{
	    		return true;
    	}
		else if (nextState.equalsIgnoreCase("ConfigureGateway"))
    	{
			try
			{
				// Get the IPP Printer INPUT items
				printerURL = request.getParameter("CreatePrinterURL");
				return populateGatewayLoadString(taskContext, TaskData);
			} catch (Exception e) 
			{
				// The title is looked up by resource name and key, with the context passed
				// straight in and no cast.
				TaskData.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("CompanyXYZResources","CompanyXYZ.GatewayConfigurationFailure",taskContext));
				TaskData.put("GeneralMsg.MsgBody",e.toString());
				TaskData.put("GeneralMsg.Mode","error");
				return false;
			}
    	}
		return false;   
	}

	//***************************************************************
	//******************* LOCAL HELPER METHODS **********************
	//***************************************************************

	private boolean populateGatewayLoadString(TaskContext taskContext, Properties TaskData)
	{
		try 
		{
			PrinterAgent ndpsPrinter = (PrinterAgent)taskContext.getSessionCache().get("NDPS.newPrinterAgent");
			
			BasicAttributes newAtts = new BasicAttributes();
			String gatewayString = "NDPSGW IPP URL="+printerURL;
			newAtts.put(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString(),gatewayString);					
			ndpsPrinter.modifyAttrs(DirContext.REPLACE_ATTRIBUTE , newAtts);
			
			// Inherited from Task; set only after the attribute write has returned without an
			// exception.
			taskCompleteFlag = true;
			return true;
			
		} catch (Exception e) 
		{
			TaskData.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("CompanyXYZResources","CompanyXYZ.GatewayConfigurationFailure",taskContext));
			TaskData.put("GeneralMsg.MsgBody",e.toString());
			TaskData.put("GeneralMsg.Mode","error");
			// Returning false instead of rethrowing means execute sees a normal false result, so
			// its own catch does not run for failures in this method.
			return false;
		}
	}
}
