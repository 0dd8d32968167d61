/*
 * Builds an LPR or raw-port load string for the printer agent held by the task context and writes
 * it to the agent's exec-and-params attribute. execute copies the host address, DNS name, LPR
 * queue name, port and gateway type from the request into fields, echoes them as request
 * attributes and then calls populateGatewayLoadString, which rebuilds the host part from those
 * fields and writes "NDPSGW PORT=<type> <host><printer>". failure fills the GeneralMsg error
 * attributes when the write throws.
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

public class GatewayConfigLPR extends Task 
{
	public boolean execute(TaskContext oContext, Properties oEvent)
	{
		
		HttpServletRequest request = oContext.getRequest();
		
		String nextState = request.getParameter("nextState");
		
		// Without a catch, a missing nextState makes equalsIgnoreCase throw out of execute.
		if(nextState.equalsIgnoreCase("initialState"))
			return true;
		else if(nextState.equalsIgnoreCase("ConfigureGateway"))
		{
			String printerName    = request.getParameter("CreatePrinterName");
			
			String printerContext = request.getParameter("CreatePrinterContext");
			String managerDN      = request.getParameter("CreatePrinterManager");
			// These values are stored in fields rather than locals because
			// populateGatewayLoadString reads them after this method hands over.
			printerAddress  = request.getParameter("CreatePrinterAddress");
			printerDNSName	= request.getParameter("CreatePrinterDNSName");
			lprPrinterName	= request.getParameter("LPRPrinterName");
			portNumber		= request.getParameter("PortNumber");
			enablePort9100	= request.getParameter("GatewayType");
			
			if ( D.isDebugEnabled() )
			{
				System.out.println("printerName\t" + printerName );
				System.out.println("printerContext\t" + printerContext );
				System.out.println("managerDN\t" + managerDN );
				System.out.println("printerAddress\t" + printerAddress );	
				System.out.println("printerDNSName\t" + printerDNSName );	
				System.out.println("lprPrinterName\t" + lprPrinterName );	
				System.out.println("portNumber\t" + portNumber );	
				System.out.println("enablePort9100\t" + enablePort9100 );				
			}
			
			String hostString = null;
			
			// The IP address wins whenever given; the DNS name is used only when no address was
			// entered. Address a gives "HOSTADDRESS=a".
			if(printerAddress != null && printerAddress.length() > 0)
				hostString = "HOSTADDRESS=" + printerAddress; 
			else 
				hostString = "HOSTNAME=" + printerDNSName;
			
			if ( D.isDebugEnabled() )
				System.out.println("Getting into Create Printer Set Drivers\t" );
			
			request.setAttribute("CreatePrinterContext", printerContext);
			request.setAttribute("CreatePrinterName", printerName);
			request.setAttribute("hostString", hostString);
			request.setAttribute("CreatePrinterManager", managerDN);
			
			request.setAttribute("LPRPrinterName", lprPrinterName);
			request.setAttribute("PortNumber", portNumber);
			request.setAttribute("GatewayType", enablePort9100);
		
			// This step marks the task complete before the load string is written.
			super.taskCompleteFlag = true;
			
			return populateGatewayLoadString(oContext); //Go directory to Next HTML state machine page. 
		}
		else
			return false;
	}
	
	private boolean populateGatewayLoadString( TaskContext oContext )
	{
		try 
		{
			PrinterAgent pa = (PrinterAgent)oContext.getAuthAttribute("NDPS.newPrinterAgent");
			
			BasicAttributes attrs = new BasicAttributes();
			
			String hostString = null; 
			
			// The host part is rebuilt from the fields with the same rule as in execute: the
			// address wins over the DNS name.
			if(printerAddress != null && printerAddress.length() > 0)
				hostString = "HOSTADDRESS=" + printerAddress; 
			else 
				hostString = "HOSTNAME=" + printerDNSName;
			
			String printerString = null;
			String gatewayType = "LPR";
			
			// The type value "GatewayTypePort9100", in any case, selects RAW; any other value
			// selects LPR, and a missing value throws inside the try and is reported through
			// failure.
			if((enablePort9100.compareToIgnoreCase("GatewayTypePort9100")) == 0)
			{
				printerString = "";
				gatewayType = "RAW";
				
				// The port is appended only when it has at least four characters and is not
				// "9100". Address a with port 9101 gives "HOSTADDRESS=a:9101", while ports "9100"
				// or "515" leave the host part unchanged.
				if((portNumber != null ) && (portNumber.length() >= 4) && (portNumber.compareTo("9100") != 0))
				{						
					hostString += (":" + portNumber);
				}
			}
			else
			{
				// The leading space separates this part from the host part; host h with queue q
				// gives "NDPSGW PORT=LPR HOSTNAME=h PRINTERNAME=q", and a blank queue name leaves
				// the part out.
				if ((lprPrinterName != null) && (lprPrinterName.length() > 0))
					printerString = " PRINTERNAME=" + lprPrinterName;
				else
					printerString = "";
			}
			attrs.put((Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS).getString(), "NDPSGW PORT=" + gatewayType + " " +
																		hostString + printerString );	
			
			// REPLACE_ATTRIBUTE overwrites any existing load string; if the write throws, the flag
			// set in execute stays true.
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
								"GateConfigNovellLPR", context);
		task = eMFrameUtils.formatMessage(task, new String[]{sTitle});
		
		request.setAttribute("GeneralMsg.MsgTitle", task);
		request.setAttribute("GeneralMsg.MsgBody", msg);
		request.setAttribute("GeneralMsg.Mode", "error");
	}
	
	/**
	 * Form values carried from execute to populateGatewayLoadString within one request.
	 */
	String printerAddress;
	String printerDNSName;
	String lprPrinterName;
	String enablePort9100;
	String portNumber;
}
