/*
 * A multi-step web task, driven by the "nextState" request parameter, that lists the printer
 * agents on one print manager with their IPP settings and then writes back the enabled and secure
 * choices the user makes. The steps share state through instance fields, so they must run in
 * order: initialState sets namespace, treeOE and userOE; showListPrinters stores managerDN;
 * doListPrinters opens psm and fills the name-sorted pas array; showEnableIPP stores the checked
 * row indices; and doEnableIPP applies those indices to pas and writes each agent. Every error
 * path goes through failure, which fills the GeneralMsg request attributes.
 */
package com.novell.imanage.iPrint;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSPropertyRights;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.D;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.MODObjectInfo;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_SimpleName;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.ndps.SecurityErrorReturnInfo;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.http.HttpServletRequest;

public class EnableIPPTask extends Task
{
	public boolean execute(TaskContext oContext, Properties oEvent)
	{
		// A missing nextState parameter makes equalsIgnoreCase throw NullPointerException, which
		// lands in the catch below and is reported through failure like any other error.
		try
		{
			context = oContext;
			request = context.getRequest();
			
			if (D.isDebugEnabled())
				System.out.println(NDPSUtil.listReqParams(request));//for debugging purposes
			
			String nextState = request.getParameter("nextState");
			
			if(nextState.equalsIgnoreCase("initialState"))
				return setDefaultContext();
			
			else if(nextState.equalsIgnoreCase("showListPrinters"))
			{
				managerDN = request.getParameter("manager");
				if (D.isDebugEnabled())
					System.out.println("MANAGER: " + managerDN);
				
				return true;
			}
			else if(nextState.equalsIgnoreCase("doListPrinters"))
			{
				return doListPrinters();
			}
			else if(nextState.equalsIgnoreCase("showEnableIPP"))
			{
				// Only checked boxes are submitted, so these arrays hold the row ids of ticked
				// rows and are null when none are ticked; doEnableIPP treats every row not listed
				// as false.
				enabled = request.getParameterValues("enabled");
				secure = request.getParameterValues("secure");
				
				return true;
			}
			else if(nextState.equalsIgnoreCase("doEnableIPP"))
			{
				return doEnableIPP(request);
			}

			return false;
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			// Exceptions without a message fall back to their toString so the error body is never
			// null.
			if (msg == null) msg = e.toString();
			if (D.isDebugEnabled()) e.printStackTrace(System.err);
			failure(msg);
			// history.go(-2) returns the browser two pages, back to the form that led to the
			// failing step.
			request.setAttribute("GeneralMsg.Url", "javascript:history.go(-2);");
			return false;
		}
	}

	private boolean setDefaultContext()
	{
		// The tree entry and its namespace are kept in fields because checkRights needs them later
		// to look up the manager and the user.
		treeOE = (ObjectEntry)context.getAuthenticationBroker().getAPIObject("NDSNamespace");
		
		namespace = (NDSNamespace)treeOE.getNamespace();
		
		try
		{
			userOE = namespace.getAuthenticatedIdentity(treeOE);	
			
			// The default context is the unrooted name of the container holding the logged-in
			// user; when there is no parent, no attribute is set and the step still succeeds.
			ObjectEntry parent = userOE.getParent();
			
			if (parent != null)
			{
				String defaultContext = namespace.getUnrootedName(parent);
				request.setAttribute("defaultContext", defaultContext);
			}
			return true;
		} 
		catch (SPIException e) 
		{
			String msg = e.getMessage();
			if (msg == null) msg = e.toString();
			request.setAttribute("GeneralMsg.Url", "javascript:history.go(-2);");
			failure(msg);
			return false;
		} 
	}

	protected boolean doListPrinters() throws NamingException
	{
		NDPSObjectFactory of = NDPSUtil.getFactory(context);
		
		boolean result = true;
		
		//Add attributes I want read from the PA.
		Oid[] attrs = {Oid.NDPS_ATT_IPP_ENABLED, Oid.NDPS_ATT_IPP_SECURITY_CONFIGED,
						Oid.NDPS_ATT_PRINTER_NAME_ALIASES, Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL};
		
		ArrayList paList = new ArrayList();
		
		MODObjectInfo[] paInfo = null;
		
		try 
		{	
			// psm stays in a field so that doEnableIPP can write to the same manager without
			// reconnecting.
			psm = of.createNDPSManager(managerDN);
			
			checkRights();
			
			// Non-operators are stopped here and never see the list; history.go(-3) sends them
			// back one page further than the other errors.
			if (isOperator)
			{
				paInfo = psm.getMODObjects(Oid.NDPS_OC_PRINTER, attrs);
			}
			else
			{
				SecurityErrorReturnInfo ri = new SecurityErrorReturnInfo(2);
				request.setAttribute("GeneralMsg.Url", "javascript:history.go(-3);");
				failure(ri.getString());
				return false;
			}
		} 
		catch (NSIException e) 
		{
			StringBuffer sb;
			String errMsg;
			// Two completion codes give the same "manager not found" message and one gives "not
			// loaded"; any other code shows the raw exception text.
			switch (e.getCCode()) 
			{
				// manager could not be reached or is unknown
				case 655369:
				case 720899:
				{
					errMsg = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.ManagerNotFound", context);
					sb = new StringBuffer(errMsg);
					sb.append(" ").append(managerDN);
					break;
				}
				// manager is not loaded
				case 720901:
				{	
					String printmanager = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.PrintManager", context);
					errMsg = eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.IsNotLoaded", context);
					String errMsgText = eMFrameUtils.formatMessage(errMsg, new String[]{printmanager, managerDN});
					
					sb = new StringBuffer(errMsgText);
					sb.append(" ").append(eMFrameUtils.getLocalizedString("iPrintResources", "iPrint.ManagerLoadTask", context));
					// The not-loaded case also adds the manager to the history, as the success
					// path does at the end of this method.
					context.addToHistory("NDPS Manager", managerDN);
					break;
				}
				default:
				{
					sb = new StringBuffer(e.toString());
					break;
				}
			}
			request.setAttribute("GeneralMsg.Url", "javascript:history.go(-2);");
			failure(sb.toString());
			return false;
		}
		
		// A null result skips the loop and publishes a count of 0, while an empty array is
		// reported as an error.
		if (paInfo != null)
		{
			if (paInfo.length == 0)
			{
				request.setAttribute("GeneralMsg.Url", "javascript:history.go(-2);");
				failure(eMFrameUtils.getLocalizedString("iPrintResources", "PrinterPool.NoPAs", context));
				return false;
			}

			for(int i=0;i<paInfo.length;i++)
			{
				String _enct = null;
				boolean enabled = false;
				boolean mappingEnabled = false;
				String aliases = "";
				int securityLevel = 0;
				boolean showWarning = false;
				
				//get the agent name
				MODObjectInfo mobi = paInfo[i];
				String name = ((ObjIdent_SimpleName)mobi.getId()).getName();
				
				Attributes as = mobi.getAttributeSet();
				
				Attribute enabledAttr = as.get(Oid.NDPS_ATT_IPP_ENABLED.getString());
				// IPP counts as enabled only when the first value is the Integer 1; a missing,
				// empty or other value leaves it false.
				if(enabledAttr!=null && enabledAttr.size() > 0)
				{
					Integer val = (Integer)enabledAttr.get();
					if(val != null && val.intValue() == 1)
						enabled = true;
				}
				
				mappingEnabled = NDPSUtil.getIPPSecurity(as);

				// combines the name aliases into the DS names list
				Attribute aliasAttr = as.get(Oid.NDPS_ATT_PRINTER_NAME_ALIASES.getString());
				if (aliasAttr != null)
				{	int size = aliasAttr.size();
					for (int j=0; j < size; j++)
					{	QualifiedName val = (QualifiedName)aliasAttr.get(j);
						if (val != null)
						{	if (aliases.length() > 0)
								aliases += ", ";
							aliases += val.getName();
						}
					}
				}
				Attribute secAttr = as.get(Oid.NDPS_ATT_PRINTER_SECURITY_LEVEL.getString());
				if(secAttr != null && secAttr.size() > 0)
				{
					Integer val = (Integer)secAttr.get();
					if(val != null)
						securityLevel = val.intValue();
				}
					
				// A printer that has IPP enabled, security level 3 and no mapping is changed right
				// away while the list is built: its security-configured attribute is replaced with
				// the single value 514, and its row then shows as secure with a warning.
				if(enabled && (securityLevel == PrinterSecurityHigh && (mappingEnabled==false)) )
				{
					
					Attributes mod_attrs = new BasicAttributes(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString(), new Integer(514));
					ObjIdent_SimpleName oidn = new ObjIdent_SimpleName(name);
					psm.modifyAttrs(Oid.NDPS_OC_PRINTER, oidn, DirContext.REPLACE_ATTRIBUTE, mod_attrs);
					mappingEnabled = true;
					showWarning = true;
				}
			 
				int idx;
				// Insertion sort: the new agent goes before the first entry whose name compares
				// greater, so equal names keep their arrival order. Inserting B into [A, C] stops
				// at index 1 and gives [A, B, C]; String.compareTo is case-sensitive, so "b" sorts
				// after "C".
				for ( idx = 0; idx < paList.size(); idx++ )
					if (name.compareTo(((PA)paList.get(idx)).name) < 0)
						break;
				
				PA p = new PA(name, enabled, mappingEnabled, aliases, securityLevel, showWarning);
				paList.add(idx,p);
			}	
		}
		
		pas = new PA[paList.size()];
		
		pas = (PA[])paList.toArray(pas);
				
		request.setAttribute("pas.count", Integer.toString(pas.length));
		if (D.isDebugEnabled())
			System.out.println("PA COUNT: " + pas.length);
		
		for (int i = 0; i < pas.length; i++)
		{
			// The id is the row's index in pas; the form posts these ids back, and doEnableIPP
			// parses them to index pas directly, so pas must keep this order between the two
			// steps.
			request.setAttribute("pas."+i+".id",String.valueOf(i));
			request.setAttribute("pas."+i+".name",pas[i].name);
			request.setAttribute("pas."+i+".dsnames",pas[i].dsnames);
			request.setAttribute("pas."+i+".enabled", NDPSUtil.checkCheckBox(pas[i].enabled));
			request.setAttribute("pas."+i+".secure", NDPSUtil.checkCheckBox(pas[i].secure));
			request.setAttribute("pas."+i+".securityLevel",String.valueOf(pas[i].securityLevel));
			request.setAttribute("pas."+i+".showWarning",String.valueOf(pas[i].showWarning));
			
			if (D.isDebugEnabled())
			{
				System.out.println("PA: " + pas[i].name +
								  " Enabled: " + pas[i].enabled +
								  " Secure: " + pas[i].secure +
								  " DS Names: " + pas[i].dsnames +
								  " SecurityLevel: " + pas[i].securityLevel +
								  " Warning: " + pas[i].showWarning);
			}
		}
		
		if(!isOperator)
		{
			request.setAttribute("checkIfOperator","disabled");
		}
			
		context.addToHistory("NDPS Manager", managerDN);
		
		return result;
	}
	
	protected boolean doEnableIPP(HttpServletRequest request)
	{
		boolean result = true;
		
		// If no listing ran in this task instance, pas is null, nothing is written and the step
		// still returns true.
		if(pas!=null)
		{
			//clear out all old values
			for(int i=0;i<pas.length;i++)
			{
				pas[i].enabled = false;
				pas[i].secure = false;
			}
			//set enables
			if (enabled != null)
			{
				for(int i=0;i<enabled.length;i++)
				{
					// A non-numeric or out-of-range id throws here; the exception leaves this
					// method and is reported by execute's catch.
					pas[Integer.parseInt(enabled[i])].enabled = true;
				}
			}
			if (secure != null)
			{
				//set secure
				for(int i=0;i<secure.length;i++)
				{
					pas[Integer.parseInt(secure[i])].secure = true;
				}
			}
			request.setAttribute("pas.count",Integer.toString(pas.length));
			
			if (D.isDebugEnabled())
				System.out.println("PA COUNT: " + pas.length);
			
			for(int i=0;i<pas.length;i++)
			{
				String error = null;
				try 
				{
					ObjIdent_SimpleName pa = new ObjIdent_SimpleName(pas[i].name);
					Attributes mod_attrs = new BasicAttributes();
					mod_attrs.put(Oid.NDPS_ATT_IPP_ENABLED.getString(), new Integer((pas[i].enabled)?1:0));
					// The attribute always carries 514, and 257 is added only for a row that is
					// not marked secure and whose level is not 3. Unchecked secure at level 1
					// gives {514, 257}, while a checked row or a level-3 row gives {514}.
					Attribute aColl = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
					aColl.add(new Integer(514));
					if (!pas[i].secure && (pas[i].securityLevel != PrinterSecurityHigh) )
						aColl.add(new Integer(257));
					mod_attrs.put(aColl);
					// Each agent is written on its own; a failure is recorded for that row and the
					// loop goes on to the next.
					psm.modifyAttrs(Oid.NDPS_OC_PRINTER, pa, DirContext.REPLACE_ATTRIBUTE, mod_attrs);
				} 
				catch (Exception e) 
				{
					// An exception with a null message leaves error null, so that row gets no
					// error attribute.
					error = e.getMessage();
				}
				request.setAttribute("pas." + i + ".name",pas[i].name);
				// The flags are published only when true, and secure only for enabled rows, so a
				// secure but disabled agent shows neither.
				if (pas[i].enabled)
				{
					request.setAttribute("pas." + i + ".enabled","true");
					if (pas[i].secure)
						request.setAttribute("pas." + i + ".secure","true");
				}
				if(error != null)
					request.setAttribute("pas." + i + ".error",error);
				
				if (D.isDebugEnabled())
				{
					System.out.println("PA: " + pas[i].name +
							  		  " Enabled: " + pas[i].enabled +
							  		  " Secure: " + pas[i].secure +
							  		  " DS Names: " + pas[i].dsnames +
							  		  " Error: " + error);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The user counts as an operator with self rights on the manager's "NDPS Operator Role"
	 * property. Any exception is printed and leaves isOperator false.
	 */
	void checkRights()
	{	isOperator = false;
		try
		{	ObjectEntry oe = namespace.getObjectEntry(treeOE, managerDN);
			NDSPropertyRights rights = (NDSPropertyRights) namespace.
				getPropertyEffectiveRights(oe, userOE, "NDPS Operator Role");
			if (!rights.hasSelfRights())
				return;
			isOperator = true;
		}
		catch (Exception ex)
		{	System.out.println("Exception occurred in EnableIPPTask:checkRights()");
			ex.printStackTrace(System.err);
		}
	}
	
	private void failure(String msg)
	{
		String task = eMFrameUtils.getLocalizedString("iPrintResources",
								"iPrint.Failure", context);
		String sTitle = eMFrameUtils.getLocalizedString("iPrintResources",
								"TaskDisplayName.EnableiPrintSupport", context);
		// The localized failure pattern is filled with this task's display name to form the
		// message title.
		task = eMFrameUtils.formatMessage(task, new String[]{sTitle});

		request.setAttribute("GeneralMsg.MsgTitle", task);
		request.setAttribute("GeneralMsg.MsgBody", msg);
		request.setAttribute("GeneralMsg.Mode", "error");
	}
	
	/**
	 * One row per printer agent; secure holds the IPP security mapping state and dsnames holds the
	 * joined alias list.
	 */
	class PA
	{
		String name;
		boolean enabled;
		boolean secure;
		String dsnames;
		int securityLevel;
		boolean showWarning;
		
		PA(String name,boolean enabled, boolean secure, String dsnames, int level, boolean warning)
		{
			this.name = name;
			this.enabled = enabled;
			this.secure = secure;
			this.dsnames = dsnames;
			this.securityLevel = level;
			this.showWarning = warning;
		}
	}

	/**
	 * Compared with the printer security-level attribute to pick out the highest level.
	 */
	private final int PrinterSecurityHigh = 3;
	TaskContext context;

	HttpServletRequest request;

	String managerDN;

	NDPSManager psm;
	
	/**
	 * Filled by doListPrinters in name order and rewritten in place by doEnableIPP.
	 */
	PA[] pas;
	
	String[] enabled;
	String[] secure;
	
	static private final String SEP = ", ";

	ObjectEntry treeOE;
	ObjectEntry userOE;
	NDSNamespace namespace;
	boolean isOperator = false;
}
