/*
 * Runs a two-step task that creates a DHCP address pool under a chosen subnet. execute()
 * dispatches on the nextState parameter. The first step lists the services with their subnets,
 * including those inside subnet pools, and their net masks. The second step trims the posted start
 * and end addresses and creates the pool in the directory. Each call stores the request, context
 * and result properties in fields that the helper methods read and fill.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 Allows 2 operations:
   showInitialForm - lists services with their subnets and net masks
   doCreateAddressPool - creates an address pool under a subnet
 */
public class CreateAddressPoolTask extends Task 
{

    /**
     * Form field names read in the doCreateAddressPool step.
     */
    public static final String HTMLPARAM_ADDRESSPOOLNAME= "AddPoolName";
    public static final String HTMLPARAM_SUBNETNAME = "SubnetName";
    public static final String HTMLPARAM_START_ADDRESS = "StartAddress";
    public static final String HTMLPARAM_END_ADDRESS = "EndAddress";    

    /**
     * Set at the start of each execute() and used by the helpers for that call.
     */
    HttpServletRequest request;
    TaskContext     context;
    Properties           resultStrings; 
    
    private String checkValidIPAddr(String a_strIPAddress,String strAddress){
        String strError = a_strIPAddress;
        String strTokens[] = new String[4];
        int i = 0;
        StringTokenizer stSubnetAddr = new StringTokenizer(a_strIPAddress, ".");  
        while( stSubnetAddr.hasMoreTokens()) {
              strTokens[i] = stSubnetAddr.nextToken();
              i++;      
        }
        if(strAddress.equalsIgnoreCase("start")){
            if(strTokens[3].equals("0")){
                strTokens[3] = "1";
                strError = strTokens[0]+"."+strTokens[1]+"."+strTokens[2]+"."+strTokens[3];               
            }
        }else{
            if(strAddress.equalsIgnoreCase("end")){
               if(strTokens[3].equals("255")){
                   strTokens[3] = "254";
                   strError = strTokens[0]+"."+strTokens[1]+"."+strTokens[2]+"."+strTokens[3];               
               } 
            }    
        }
        return strError;
    }

    public boolean execute( TaskContext a_context, Properties a_resultStrings ) 
    {        
        this.context      = a_context;
        resultStrings     = a_resultStrings;
        request           = context.getRequest();      
        
        // nextState chooses the step; any value other than the two handled returns false.
        String nextState = request.getParameter("nextState"); 
        
        if (nextState.equalsIgnoreCase("initialState") ) 
        {
            // Initial page load
            return showInitialForm();
            
        }
        else if (nextState.equalsIgnoreCase("doCreateAddressPool") ) 
        {
            String strAddressPool = request.getParameter(HTMLPARAM_ADDRESSPOOLNAME);  
            String strSubnet  = request.getParameter(HTMLPARAM_SUBNETNAME);   
            String strStartAddress = request.getParameter(HTMLPARAM_START_ADDRESS);
            String strEndAddress = request.getParameter(HTMLPARAM_END_ADDRESS);                    
            // Adjusted before creation so the stored range starts above .0 and ends below .255.
            strStartAddress = checkValidIPAddr(strStartAddress,"start");
            strEndAddress = checkValidIPAddr(strEndAddress,"end");
            return doCreateAddressPool( strAddressPool, strSubnet, strStartAddress, strEndAddress);
        }
        return false;
    }

    /**
     * Publishes the sorted service names as Service. entries. For each service index i, its sorted
     * subnets go out as Service.<i>.Subnet. and their net masks, in the same order, as
     * Service.<i>.NetMask., followed by Subnet.TotalCount.
     */
    private boolean showInitialForm() 
    {     
        Locator locator = null;                     
        String strServiceName = null;
        String strStatus = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEADDRESSPOOL_FAILURE", context);        
        // initializeLocatorObject receives the failure text, and a null locator ends this step
        // with false.
        locator = AlikeFunctionTask.initializeLocatorObject(resultStrings, context, strStatus);                
        if( locator == null)  return false;  
                                               
        locator.mDHCPService.markAttributeToBeRead();                             
        locator.readAttributes();          
        Vector vTemp = locator.mDHCPService.getVectorValue();
        DHCPUtils.sortVector(vTemp);
        AlikeFunctionTask.createReturnList(vTemp, resultStrings, "Service.");
        if(vTemp != null && vTemp.isEmpty() != true) {            
            String strValue;
            int i, j, size, total;
            total = 0;
            size = vTemp.size();            
            Vector vValue = null;
            // Object kind selectors passed to getAllObjectDN as they stand; the one named subnet
            // is also used on each subnet pool.
            int subnetPool = 2;                                                   
            int subnet      = 1;           
            Vector vNetMask = new Vector();
            for (i = 0; i < size; i++) {            
                try {
                    DHCPService dhcpService = new DHCPService(context, (String)vTemp.elementAt(i));
                    vValue = dhcpService.getAllObjectDN(subnetPool);
                    Vector vSubnet = dhcpService.getAllObjectDN(subnet);                     
                    int iSize = vValue.size();
                    // Subnets held inside each subnet pool are merged with the subnets directly
                    // under the service before sorting.
                    for(j = 0; j < iSize; j++) {                                                                             
                        DHCPSubnetPool pool = new DHCPSubnetPool(context, (String) vValue.elementAt(j));                        
                        Vector poolSubnets = pool.getAllObjectDN(subnet);                        
                        if(!poolSubnets.isEmpty())
                            vSubnet.addAll(poolSubnets);                        
                    }
                    DHCPUtils.sortVector(vSubnet);
                    total = total + vSubnet.size();                     
                    j = vSubnet.size();
                    // vNetMask is reused for every service, so it is cleared first to stay aligned
                    // by index with vSubnet.
                    vNetMask.clear();
                    for(int k = 0; k < j; k++) {
                        DHCPSubnet sub = new DHCPSubnet(context, (String)vSubnet.elementAt(k));
                        sub.mNetMask.markAttributeToBeRead();
                        sub.readAttributes(null);                                    
                        // Only the first net mask value of each subnet is taken.
                        vNetMask.add((String)sub.mNetMask.getVectorValue().elementAt(0));                    
                    }
                    // Passes the subnet names through replaceString with the same backslash-dot
                    // and dot pair that doCreateAddressPool uses to turn a posted subnet name into
                    // directory form.
                    CommonFunction.replaceString(vSubnet,"\\.",".");                                
                    AlikeFunctionTask.createReturnList(vSubnet, resultStrings, "Service." + i +".Subnet.");                    
                    AlikeFunctionTask.createReturnList(vNetMask, resultStrings, "Service." + i +".NetMask.");                    
                }
                catch (DHCPException e) {                     
                    continue;    
                }
            }    
            // Set only when at least one service was found.
            resultStrings.put("Subnet.TotalCount", Integer.toString(total));   
        }                
        return true; 
    }    
    
    /**
     * Creates the pool named a_strAddressPool under the subnet and fills resultStrings with a
     * success or failure message. It returns true on success and false on a DHCPException, with
     * the exception text as the message body.
     */
    public boolean doCreateAddressPool( String a_strAddressPool, String a_strSubnet , String a_strStartAddress, String a_strEndAddress) 
    {
        DHCPAddressPool addresspool;
        String strAddressRange;                
        String dirSubnetName;
        String strMsgBody1;
        String strMsg;
        String strDNSEntry;
        
        try 
        {            
            // Convert Subnet name in Dir form        
            dirSubnetName = CommonFunction.convertToDirTypeName(a_strSubnet, 0, ".", "\\.");
            
            addresspool = new DHCPAddressPool(dirSubnetName, context);          
            
            strAddressRange = a_strStartAddress + " " + a_strEndAddress;
            addresspool.startAddress = a_strStartAddress;
            addresspool.endAddress = a_strEndAddress;       
            addresspool.mCN.addStringValue(a_strAddressPool);
            addresspool.mAddressRange.addStringValue(strAddressRange);
            addresspool.createInDirectory();    
            // Converted back from directory form using the reverse pair of separators.
            a_strSubnet = CommonFunction.convertToDirTypeName(dirSubnetName, 0, "\\.", ".");            
        }
        catch (DHCPException e) {            
            strMsgBody1 = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEADDRESSPOOL_FAILURE", context);
            resultStrings.put("GeneralMsg.MsgTitle", strMsgBody1);
            resultStrings.put("GeneralMsg.MsgBodyPlainText", e.getStringExceptionValue(context));
            return false;
        }        
        strMsgBody1 = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEADDRESSPOOL_SUCCESS", context);
        strMsg      = eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.CREATEADDRESSPOOL_ADDRESSPOOL", context);
        strDNSEntry = a_strAddressPool;
        // The message body keeps a {0} placeholder, and the pool name goes separately into
        // MsgBodyBoldText.
        strMsg      += " " + "{0}";        
        eMFrameUtils.toDisplay(a_strSubnet);
        strMsg      += " " + eMFrameUtils.getLocalizedString("DHCPResources", "DHCPConsts.RES_COMMON_CREATEDINTHECONTAINER", context).trim();
        resultStrings.put("GeneralMsg.MsgTitle", strMsgBody1);
        resultStrings.put("GeneralMsg.MsgBodyPlainText", strMsg);
        resultStrings.put("GeneralMsg.MsgBodyBoldText", strDNSEntry);        
        return true;
    }   
}
