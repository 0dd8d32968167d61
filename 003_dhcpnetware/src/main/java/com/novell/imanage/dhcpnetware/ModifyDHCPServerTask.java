/*
 * Runs a multi-step web wizard that lists the DHCP servers known to the locator object, shows one
 * server's comment, address ranges and subnets, edits its comment and option settings, and writes
 * the changes back. execute picks a step from the request's nextState parameter, and each step
 * fills resultStrings with the keys the page reads. The steps share their state through instance
 * fields, so they must run in order: initialState, showDHCPServerInfo, showDHCPServerOptions, then
 * doModifyDHCPServer. The DHCPServer built in the info step is changed by the options steps and
 * saved in the final step.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ModifyDHCPServerTask extends Task
{
		public static final String HTMLPARAM_DHCPSERVERNAME = "DHCPServerName";
		public static final String CONSTANT_SUBNETSERVER_NAME = "Subnet Server";
		public static final int CONSTANT_SUBNETSERVER_INDEX = 14;
		
		/**
		 * String forms of the radio and checkbox values, compared against request parameters in
		 * getDHCPServerOptions.
		 */
		public static final String CONSTANT_ZERO = "0";
		public static final String CONSTANT_ONE = "1";
		public static final String CONSTANT_TWO = "2";

		public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
		String CONSTANT_PERIOD = null;

		/**
		 * Set only by showInitialForm, which must therefore run before doModifyDHCPServer uses it
		 * to join the success message parts.
		 */
		String CONSTANT_BLANK = null;
		
		HttpServletRequest req = null;
		TaskContext context = null;
		Properties resultStrings = null;
		String strException = null;
		String strFailure = null;
		String strSuccess = null;
		Vector vecAddrRangesList = null;
		Vector vecSubnetsList = null;
		String strComment = null;
		String radSNMPTrapChoice = null;
		int intAuditTrail;
		boolean booAuditTrailLog;
		String radMobileUser = null;
		String strChkPingAddress = null;
		GlobalObjectManager objGlobalObjectManager = null;
		Locator objLocator = null;
		DHCPServer dHCPSrvr = null;
		String strDHCPServerName = null;
		Object[] vecDHCPServers = null;
		
		/**
		 * Recomputed from the request by DNSDHCPUtils.getModifyFlag, which also receives the
		 * current value; doModifyDHCPServer writes to the server only while this is true.
		 */
		boolean modifyFlag = false;

		public boolean execute(TaskContext context, Properties resultStrings)
		{
				this.context = context;
				this.resultStrings = resultStrings;
				req = context.getHttpServletRequest();
				// Compared case-insensitively; any value that matches no step makes execute return
				// false.
				String nextState = req.getParameter("nextState");
				if (nextState.equalsIgnoreCase("initialState"))
						return showInitialForm();
				else if (nextState.equalsIgnoreCase("showDHCPServerInfo"))
				{
				    strDHCPServerName = req.getParameter(HTMLPARAM_DHCPSERVERNAME);
				    // constructServer reads every attribute before the info page is built; on
				    // failure it has already put any error message into resultStrings.
				    if (!constructServer())
				        return false;
					return showDHCPServerInfo();
				}
				else if (nextState.equalsIgnoreCase("showDHCPServerInfoPrevious"))
					return showDHCPServerInfoPrevious();
				else if (nextState.equalsIgnoreCase("showDHCPServerOptions"))
				{
				    modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
				    D.out("ModifyDHCPServerTask::execute::\"showDHCPServerOptions\" modifyFlag =" + modifyFlag);
					return showDHCPServerOptions();
				}
				else if (nextState.equalsIgnoreCase("showDHCPServerOptionsPrevious"))
				{
				    modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);				    
    		        // Copies the option choices from the form into dHCPSrvr before the info page
    		        // is shown again, so going back keeps the edits.
    		        getDHCPServerOptions(); //Get Options from UI
				    return showDHCPServerOptionsPrevious();
				}
				
				else if (nextState.equalsIgnoreCase("doModifyDHCPServer"))
				{   
				    D.out("ModifyDHCPServerTask::execute::\"doModifyDHCPServer\" modifyFlag =" + modifyFlag);
				    // Recomputed before doModifyDHCPServer reads it, so the log line above shows
				    // the value from the earlier request.
				    modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);//Comparing if there is modification in options or not
				    boolean retValue = false;
					if (doModifyDHCPServer())
					{
						retValue = true;
						// Fields are cleared only after a successful save; on failure the loaded
						// server stays in place for another attempt.
						freeAll();
					}
					return retValue;
				}
				else
					return false;
		}

		private boolean showInitialForm()
		{
		    CONSTANT_PERIOD = com.novell.emframe.dev.eMFrameUtils.getLocalizedString
                ("DHCPNetWareResources","DNSDHCPConsts.CONSTANT_PERIOD",this.context);
			CONSTANT_BLANK = " ";
			try
			{
				objGlobalObjectManager = new GlobalObjectManager(context);
				objLocator = objGlobalObjectManager.getLocatorObject();
				// A missing locator ends the step with false; the message is shown only if both
				// localized strings were found.
				if (objLocator == null)
				{
		            String messageTitle = null;
		            String messageBody = null;
		            messageTitle = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE", context);
		            messageBody = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", context);
		            if (messageTitle != null && messageBody != null)
		            {
		                resultStrings.put("GeneralMsg.MsgTitle", messageTitle);
		                resultStrings.put("GeneralMsg.MsgBodyPlainText", messageBody);
		            }
				    return false;
				}
				
				// Marking the attribute must come before readAttributes so that only the DHCP
				// server list is fetched.
				objLocator.mDHCPServers.markAttributeToBeRead();//Should Read only DHCPServers attribute
				objLocator.readAttributes();
				vecDHCPServers = objLocator.getServers(false);
			}
			catch (DNSDHCPException exception)
			{
				exception.printStackTrace();
				// Same pattern as the other catch blocks: the title and body go into resultStrings
				// only when both are non-null, then the fields are cleared so they don't carry
				// into later steps.
				strException = DNSDHCPExceptionHandle.exceptionManipulation( exception,context );
                strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE",context);
				if (strFailure == null || strException == null)
					return false;
				resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				strFailure = null;
				strException = null;
				return false;
			}
			fillServerValues();
			return true;
		}

		private void fillServerValues()
		{
				// With a null or empty server array no keys are written, not even Count.
				if ((vecDHCPServers != null) && (vecDHCPServers.length > 0))
				{
						int i = 0;
						for (i = 0; i < vecDHCPServers.length; i++)
						{
								resultStrings.put("Task.DHCPServer.DHCPServers." + i, (vecDHCPServers[i]).toString());
						}
						// After the loop, i equals the number of servers, so Count matches the
						// keys 0 to Count-1.
						resultStrings.put("Task.DHCPServer.DHCPServers.Count", Integer.toString(i));
				}
		}

		private boolean showDHCPServerInfoPrevious()
		{
			fillServerValues();
			// Puts the name chosen earlier back as the selection when the user returns to the
			// server list.
			resultStrings.put("Task.DHCPServer.SelectedDHCPServerName",strDHCPServerName);
			return true;
		}

		private boolean constructServer()
		{
		    /*DHCPServerName is obtained in the calling state*/
		    try
		    {
		          dHCPSrvr = new DHCPServer(context,strDHCPServerName);
		          dHCPSrvr.readAllAttributes();
		    }
		    catch (DNSDHCPException exception)
			{
				exception.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation( exception,context );
                strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE",context);
				if (strFailure == null || strException == null)
					return false;
				resultStrings.put("GeneralMsg.MsgTitle", strFailure );
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				strFailure = null;
				strException = null;
				return false;
			}
			return true;
		}
		
		private	boolean showDHCPServerInfo()
		{
			// Only the first comment value is shown; an empty attribute shows as an empty string.
			Vector vecComments = dHCPSrvr.mComment.getVectorValue();
			if (!vecComments.isEmpty())
			{
				strComment = (String)vecComments.elements().nextElement();
				resultStrings.put("Task.DHCPServer.Comments",strComment);
			}
			else
			{
				resultStrings.put("Task.DHCPServer.Comments","");
			}		
			vecAddrRangesList = dHCPSrvr.mSubnetAddressRangeAttr.getVectorValue();
			if (!vecAddrRangesList.isEmpty())
			{
				int k=0;
				vecSubnetsList = new Vector();
				for(int i=0; i<vecAddrRangesList.size(); ++i)
				{
					String currStr = (String)(vecAddrRangesList.elementAt(i));
					int loc = currStr.indexOf(CONSTANT_SUBNETSERVER_NAME);
					if (loc == 0)
					{
						vecSubnetsList.addElement(currStr.substring(CONSTANT_SUBNETSERVER_INDEX));
						vecAddrRangesList.removeElementAt(i);
						--i;//the next entry has moved into this slot
					}
					else 
					{
						resultStrings.put("Task.DHCPServer.AddrRangesList."+(k++),currStr);
					}
				}
				// Taken after the removals, so the count equals k, the number of non-subnet ranges
				// written.
				resultStrings.put("Task.DHCPServer.AddrRangesList.Count",Integer.toString(vecAddrRangesList.size()));
			}
			else
			{
				resultStrings.put("Task.DHCPServer.AddrRangesList.Count","0");//if blank Vector
			}
			
			// vecSubnetsList stays null when the server has no ranges, so the null check guards
			// the subnet listing.
			if (vecSubnetsList!=null && !vecSubnetsList.isEmpty())
			{
 			   Enumeration enumeration = vecSubnetsList.elements();
				int k = 0;
				while(enumeration.hasMoreElements())
				{
					String currStr = (String)(enumeration.nextElement());
					resultStrings.put("Task.DHCPServer.SubnetsList."+(k++),currStr);
				}
				resultStrings.put("Task.DHCPServer.SubnetsList.Count",Integer.toString(vecSubnetsList.size()));
				
			}
			else
			{
			  resultStrings.put("Task.DHCPServer.SubnetsList.Count","0");//if blank Vector
			}
			resultStrings.put("Task.DHCPServer.DHCPServerName",strDHCPServerName);
			return true;
		}
		
		//to receive modifying data in Step I 	
		private boolean showDHCPServerOptionsPrevious()
		{
		    // Shows the info page again from dHCPSrvr, which already holds the options copied in
		    // execute.
		    boolean successful = showDHCPServerInfo();
		    if (!successful)
		        return false;
		    return true;
		}
		
		private boolean showDHCPServerOptions()//get Comment Values
		{
			// The comment from the text area replaces the server's comment as a one-element
			// vector; it is written only by update in doModifyDHCPServer.
			strComment = req.getParameter("txtArComments");
			Vector vecValuesofComment = new Vector();			
			vecValuesofComment.addElement(strComment);
			dHCPSrvr.mComment.setVectorValue(vecValuesofComment);

			//SNMPTRAPFLAG
			Vector vecSNMPTrapChoice = dHCPSrvr.mSNMPTrapFlag.getVectorValue();
			if (!vecSNMPTrapChoice.isEmpty())
			{
				radSNMPTrapChoice = (String)vecSNMPTrapChoice.elements().nextElement();
				resultStrings.put("Task.DHCPServer.SNMPFlag",radSNMPTrapChoice);
			}
			
			//AuditTrail and TrailLOG
			intAuditTrail = dHCPSrvr.mAuditLevel.getEventLoggingLevel();
			booAuditTrailLog = dHCPSrvr.mAuditLevel.getAuditEnable();
			resultStrings.put("Task.DHCPServer.AuditLevel",String.valueOf(intAuditTrail));
			resultStrings.put("Task.DHCPServer.AuditTrailLog",String.valueOf(booAuditTrailLog));
			
			//IPAssignment Policy
			Vector vecIPAssignmentPolicy = dHCPSrvr.mIPAssignmentPolicy.getVectorValue();
			if (!vecIPAssignmentPolicy.isEmpty())
			{
				radMobileUser = (String)vecIPAssignmentPolicy.elements().nextElement();
				resultStrings.put("Task.DHCPServer.MobileOption",radMobileUser);
			}

			//PingEnable
			Vector vecPingEnable = dHCPSrvr.mPingEnable.getVectorValue();
			if (!vecPingEnable.isEmpty())
			{
				strChkPingAddress = (String)vecPingEnable.elements().nextElement();
				resultStrings.put("Task.DHCPServer.PingEnable",strChkPingAddress);
			}
			resultStrings.put("Task.DHCPServer.DHCPServerName",strDHCPServerName);
    	   	return true;
		}	
		
		private void getDHCPServerOptions()//getChoice Values
		{
			//AuditLevel - radAuditTrail
			String strAuditTrail = req.getParameter("radAuditTrail");
			// Each option is applied only when its parameter is present. An audit value other than
			// 0, 1 or 2 leaves intAuditTrail at its last value, which is still written back.
			if (strAuditTrail != null) 
			{
				if (strAuditTrail.equals(CONSTANT_ZERO)) 
				{
					intAuditTrail = 0;
				} 
				else if (strAuditTrail.equals(CONSTANT_ONE)) {
					intAuditTrail = 1;
				} 
				else if (strAuditTrail.equals(CONSTANT_TWO)) {
					intAuditTrail = 2;
				}
				dHCPSrvr.mAuditLevel.setEventLoggingLevel(intAuditTrail);
			}
			
			//AuditTrailLog
			String strChkAuditTrailLog = null;
			strChkAuditTrailLog = req.getParameter("strChkAuditTrailLog");
			if (strChkAuditTrailLog != null) 
			{
				if (strChkAuditTrailLog.equals(CONSTANT_ONE)) 
				{
					booAuditTrailLog = true;
				} 
				else if (strChkAuditTrailLog.equals(CONSTANT_ZERO))
				{
					booAuditTrailLog = false;
				}
				dHCPSrvr.mAuditLevel.setAuditEnable(booAuditTrailLog);
			}
			
			//strChkPingAddress
			String strChkPingOption = null;
			strChkPingOption = req.getParameter("strChkPingAddress");
			if (strChkPingOption != null)
			{
				// The checkbox value and the stored value differ: checked "1" is stored as "2" and
				// unchecked "0" as "1". Any other value reuses the previous strChkPingAddress.
				if (strChkPingOption.equals(CONSTANT_ONE))
				{
					strChkPingAddress = CONSTANT_TWO;//TWO Means enable pinging
				}
				else if (strChkPingOption.equals(CONSTANT_ZERO))
				{
					strChkPingAddress = CONSTANT_ONE;//ONE means disable pinging
				}
				Vector vecPingAddress = new Vector();
				vecPingAddress.addElement(strChkPingAddress);
				dHCPSrvr.mPingEnable.setVectorValue(vecPingAddress);
			}
	
			//radSNMPTrapChoice
			radSNMPTrapChoice = req.getParameter("radSNMPTrapChoice");
			if (radSNMPTrapChoice != null)
			{
				Vector vecSNMPTrapChoice = new Vector();
				vecSNMPTrapChoice.addElement(radSNMPTrapChoice);
				dHCPSrvr.mSNMPTrapFlag.setVectorValue(vecSNMPTrapChoice);
			}
			
			//radMobileUser
			radMobileUser = req.getParameter("radMobileUser");
			if (radMobileUser != null)
			{
				Vector vecRadMobileUser = new Vector();
				vecRadMobileUser.addElement(radMobileUser);
				dHCPSrvr.mIPAssignmentPolicy.setVectorValue(vecRadMobileUser);
			}	    
		}
		
		private boolean doModifyDHCPServer()//Modification of Server:
		{
			// Form options are always copied into dHCPSrvr, but they reach the server only through
			// update when modifyFlag is true.
			getDHCPServerOptions();
			try
			{

				D.out("ModifyDHCPServerTask::doModifyDHCPServer() modifyFlag =" + modifyFlag);
				if(modifyFlag)
				{
				    dHCPSrvr.update();
					// Set on the request only after update succeeds, so a failed save leaves it
					// unchanged.
					context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
		            strSuccess = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYDHCPSERVER_SUCCESS", context);
		            String strSuccessDetailMessage = eMFrameUtils.getLocalizedString("DHCPNetWareResources","DNSDHCPConsts.RES_MODIFYDHCPSERVER_SUCCESSFORDHCPSERVER",context);
		            String successMessageDetailBody = "";
		            successMessageDetailBody += strDHCPServerName;
		            // Missing localized strings still count as success; the save is reported as
		            // true with no message.
		            if (strSuccess == null || strSuccessDetailMessage == null)
		                return true;
		            resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
		            // The body is the detail text, a space, then the server name.
		            resultStrings.put("GeneralMsg.MsgBodyPlainText", strSuccessDetailMessage + CONSTANT_BLANK + successMessageDetailBody);
                }
				return true;
			}
			catch(DNSDHCPException exception)
			{
			    exception.printStackTrace();
				strException = DNSDHCPExceptionHandle.exceptionManipulation(exception,context);
                strFailure = eMFrameUtils.getLocalizedString("DHCPNetWareResources", "DNSDHCPConsts.RES_MODIFYDHCPSERVER_FAILURE",context);
				if(strFailure== null || strException == null)
					return false ;
				resultStrings.put("GeneralMsg.MsgTitle",strFailure);
				resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
				strFailure = null;
				strException = null;
				return false;
			}
		}
		
		/**
		 * Clears the wizard's per-server state. modifyFlag, intAuditTrail, booAuditTrailLog, req,
		 * context and the constant fields keep their values.
		 */
		private void freeAll()
		{
			vecAddrRangesList = null;
			vecSubnetsList = null;
			strComment = null;
			radSNMPTrapChoice = null;
			radMobileUser = null;
			strChkPingAddress = null;
			strDHCPServerName = null;
			objGlobalObjectManager = null;
			objLocator = null;
			vecDHCPServers = null;
			dHCPSrvr = null;
			strException = null;
			strFailure = null;
			strSuccess = null;
		} //freeAll()


} // ModifyDHCPServerTask
