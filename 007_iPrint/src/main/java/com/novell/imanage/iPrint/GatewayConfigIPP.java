/*
 * Echoes the printer creation parameters back as request attributes and writes "NDPSGW IPP URL="
 * plus the submitted printer URL into the exec-and-params attribute of the printer agent held by
 * the task context. execute dispatches on nextState; populateGatewayLoadString writes to the
 * directory and sets taskCompleteFlag only when the write succeeds, and failure fills the
 * GeneralMsg error attributes.
 */
package com.novell.imanage.iPrint;

import com.novell.emframe.dev.D;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;

import java.util.Properties;

import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Two-step task. ConfigureGateway passes the creation parameters on as request attributes, builds
 * the gateway host string and writes the load string to the new printer agent.
 */
public class GatewayConfigIPP extends Task 
{
	public boolean execute(TaskContext oContext, Properties oEvent)
	{
		
		HttpServletRequest request = oContext.getRequest();
		
		String nextState = request.getParameter("nextState");
		
		// There is no catch in execute, so a missing nextState makes equalsIgnoreCase throw out of
		// this method.
		if(nextState.equalsIgnoreCase("initialState"))
			return true;
		else if(nextState.equalsIgnoreCase("ConfigureGateway"))
		{
			String printerName    = request.getParameter("CreatePrinterName");
			String printerContext = request.getParameter("CreatePrinterContext");
			String managerDN      = request.getParameter("CreatePrinterManager");
			
			// Kept in a field because populateGatewayLoadString builds the load string from it;
			// for a URL u the result is "NDPSGW IPP URL=u", and a missing URL gives "URL=null".
			printerURL    = request.getParameter(CREATEPRINTER_HTMLPARAM_URL);
			
			String hostString = "NDPSGW IPP URL=" + printerURL;
			
			if ( D.isDebugEnabled() )
			{
				System.out.println("printerName\t" + printerName );
				System.out.println("printerContext\t" + printerContext );
				System.out.println("managerDN\t" + managerDN );
				System.out.println("hostString\t" + hostString );	
			}
			
			request.setAttribute("CreatePrinterContext", printerContext);
			request.setAttribute("CreatePrinterName", printerName);
			request.setAttribute("hostString", hostString);
			request.setAttribute("CreatePrinterManager", managerDN);
			// The LPR-specific attributes are set to empty strings because this gateway has no
			// queue name, port or gateway type.
			request.setAttribute("LPRPrinterName", "");
			request.setAttribute("PortNumber", "");
			request.setAttribute("GatewayType", "");
			
			return populateGatewayLoadString(oContext);
		}
		else
			return false;
	}
	
	private boolean populateGatewayLoadString( TaskContext oContext )
	{
		try 
		{
			// An earlier step must have stored the agent under this key; if it is absent or of
			// another type, the resulting exception is caught below and reported as a failure.
			PrinterAgent pa = (PrinterAgent)oContext.getAuthAttribute("NDPS.newPrinterAgent");
			
			BasicAttributes attrs = new BasicAttributes();
			
			attrs.put((Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS).getString(), "NDPSGW IPP URL=" + printerURL );	
			
			// REPLACE_ATTRIBUTE overwrites any load string the agent already had.
			pa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, attrs);
			
			super.taskCompleteFlag = true;
			
			return true;
		}
		catch(Exception e)
		{
			failure(oContext, e.toString());
		}
		return false;
	}
	
	private void failure(TaskContext context, String msg)
	{
		HttpServletRequest request = context.getRequest();
		
		String task = eMFrameUtils.getLocalizedString("iPrintResources",
								"iPrint.Failure", context);
		String sTitle = eMFrameUtils.getLocalizedString("iPrintResources",
								"GateConfigNovellIPP", context);
		task = eMFrameUtils.formatMessage(task, new String[]{sTitle});
		
		request.setAttribute("GeneralMsg.MsgTitle", task);
		request.setAttribute("GeneralMsg.MsgBody", msg);
		request.setAttribute("GeneralMsg.Mode", "error");
	}
	
	String printerURL;
	private static final String CREATEPRINTER_HTMLPARAM_URL = "CreatePrinterURL";
}
