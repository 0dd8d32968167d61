package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The methods defined in this class provide functionality to
 *	add/remove subnets from DHCP Subnet Pools.
 */

public class ModifySubnetPoolTask extends Task {

  /** Name of the Modify Subnet Pool Form. */
  public static final String HTMLPARAM_FORMNAME = "ModifySubnetPoolForm";

  /**     Name of the Subnet Pool to be modified.         */
  public static final String 	HTMLPARAM_SUBNETPOOLNAME 	= "SubnetPoolName";

  /** <code>HttpServletRequest</code> instance used to access
     information supplied by the client browser,
     like HTML controls. */
  HttpServletRequest req;

  /** <code>TaskContext</code> instance, using which, controls are
      passed  over to the Tasks. */
  TaskContext context;

  /**     <code>Properties</code> instance used to provide
   string values from the Task to the corresponding markup.         */
  Properties resultStrings;

  /**     <code>String</code> to hold a Subnet Pool name.         */
  String SubnetPoolName = null;                   

  /**     <code>Object</code> to hold SubnetPool<code>Object</code>.         */
  DHCPSubnetPool objDHCPSubnetPool = null;

  /** Field for holding the value of changes to the object.*/
  boolean modifyFlag = false;

  String listCount = null;

  /**
  * Override of <code>execute()</code> method in the
  *	<code>Task.java</code> class. Based on the nature of control
  *	flow information retrieved from the <code>HttpServletRequest</code>
  * 	instance passed it invokes the desired method.
  *
  * @param context <code>TaskContext</code> instance
  * @param resultStrings <code>Properties</code> instance
  * @return <code>boolean</code> object to give success/failure status
  * @see Task
  * @see TaskContext
  *
  */
  public boolean execute(TaskContext context, Properties resultStrings) {
    // Later states read SubnetPoolName and objDHCPSubnetPool from these fields, which only the
    // ShowSubnetPoolInfo state sets, so add, delete, finish and cancel depend on that state having
    // run on this instance first.
    this.context = context;
    this.resultStrings = resultStrings;

    req = context.getHttpServletRequest();
    // The first three states are matched ignoring case, the rest exactly. A value matching no
    // branch falls through to return false.
    String next = req.getParameter("nextState");
    // Initial Form
    if (next.equalsIgnoreCase("initialState")){
      return showInitialForm();
    }
    else if (next.equalsIgnoreCase("ShowSubnetPoolInfo")){
      // Any exception while loading the pool returns false without putting a message into
      // resultStrings.
      try{
        this.SubnetPoolName = req.getParameter(HTMLPARAM_SUBNETPOOLNAME);
        this.listCount = req.getParameter("listCount");
        this.objDHCPSubnetPool = new DHCPSubnetPool(context,this.SubnetPoolName);
        // The subnet list is marked so the following readAttributes() fetches it.
        // showSubnetPoolInfo and showSubnetsAvailable both read that value later without reading
        // it again.
        this.objDHCPSubnetPool.mSubnetAttr.markAttributeToBeRead();
        this.objDHCPSubnetPool.readAttributes();
        return showSubnetPoolInfo(this.SubnetPoolName);
      }catch(Exception e){
        return false;
      }
    }
    else if (next.equalsIgnoreCase("ShowSubnetPoolAddSubnet")){
      this.listCount = req.getParameter("listCount");
      // Uses the pool name kept from ShowSubnetPoolInfo, not a request parameter.
      return showSubnetsAvailable(SubnetPoolName);
    }
    // addSubnet
    else if (next.equals("addSubnet")){ 
      // The previous flag is passed in along with the request. The result decides whether
      // modSubnetPoolFinish calls update() at all.
      modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
      this.listCount = req.getParameter("listCount");
      String [] subnetselected = req.getParameterValues("chkSubnet") != null ? req.getParameterValues("chkSubnet") : new String[0];
      for (int j=0;j<subnetselected.length;j++){
      }
      // With no box ticked this returns true, leaving the pool object unchanged and setting no
      // result strings.
      if (subnetselected.length >=1){
        // Nothing is written to the directory here; update() is only called from
        // modSubnetPoolFinish.
        return doModifySubnetPool(SubnetPoolName,subnetselected);
      }
      return true;  
    }
    // deleteSubnet
    else if (next.equals("deleteSubnet")){
      modifyFlag = DNSDHCPUtils.getModifyFlag(req, modifyFlag);
      this.listCount = req.getParameter("listCount");
      String [] subnetselected = req.getParameterValues("chkSubnet") != null ? req.getParameterValues("chkSubnet") : new String[0];
      for (int j=0;j<subnetselected.length;j++){
      }
      if (subnetselected.length >=1){
        return doDeleteSubnets(SubnetPoolName,subnetselected);
      }
      return true;  
    }
    // finish
    else if (next.equals("modSubnetPoolFinish")){
      return modSubnetPoolFinish();
    }  
    else if (next.equals("showPoolInfoOnCancel")){
                // Redisplays from the pool object held by this task. It is not read again, so adds
                // and deletes made on it since loading are still shown.
                return showSubnetPoolInfo(this.SubnetPoolName);
    } 

    return false;
  } 
  
  /**
   * method  showInitialForm()                                       
   *                                                                        
   * Gets all the subnetpool list from the Locator Object.
   *                                                                        
   * @return      <code>boolean</code>                                  
   * @see Task                                                               
   * @see TaskContext 
   */                                                                
  private boolean showInitialForm(){
    // Cleared so a pool chosen in an earlier pass does not carry into the new selection.
    this.SubnetPoolName = null;                   

    try {
      Locator locatorObj = new GlobalObjectManager(this.context).getLocatorObject();
      if(null == locatorObj){
        String MsgTitle = null;
        String MsgBody = null;
        String createSubnetPoolTitle = eMFrameUtils.getLocalizedString
				("DHCPNetWareResources", 
				 "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", this.context);  
			            String createSubnetPoolMessage = eMFrameUtils.getLocalizedString
				("DHCPNetWareResources", 
				 "DNSDHCPConsts.DNSDHCP_LOCATOR_OBJECT_NOT_FOUND", this.context); 
        // The failure message is published only when both localized strings resolve; otherwise the
        // caller gets false with no text.
        if ((createSubnetPoolTitle != null)&&(createSubnetPoolMessage != null)){
          this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
          this.resultStrings.put("GeneralMsg.MsgBodyPlainText", createSubnetPoolMessage);
        }
        return false;
      }
      // Only the pool list is marked before reading the locator.
      locatorObj.mSubnetPoolList.markAttributeToBeRead();  
      locatorObj.readAttributes();

      Vector subnetpoollist = locatorObj.mSubnetPoolList.getVectorValue();
      if (!subnetpoollist.isEmpty()){
        Enumeration poolList = subnetpoollist.elements();
        int count = 0;
        while(poolList.hasMoreElements()){
          Object k = poolList.nextElement();
          // Keys are numbered from 0 in list order. With three pools this gives SubnetPools.0 to
          // SubnetPools.2 and a Count of "3".
          this.resultStrings.put("Task.SubnetPool.SubnetPools." + count++,k);
        }
        this.resultStrings.put("Task.SubnetPool.SubnetPools.Count",Integer.toString(count));	
      }else{
        // An empty list still publishes Count "0" so the markup always has a count.
        this.resultStrings.put("Task.SubnetPool.SubnetPools.Count","0");	
      }       
    }
    catch(DNSDHCPException e){ 

      // Every exception code gets the same message. Here the body goes under GeneralMsg.MsgBody,
      // while the other failures in this class use MsgBodyPlainText.
      int errorCode = e.getExceptionCode();

      switch(errorCode){
        default:{
        String createSubnetPoolTitle = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", this.context);  
        String createSubnetPoolMessage = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_COMMON_SUBNETPOOL_UNABLE_TO_GET_POOLSERROR", this.context);
        this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
        this.resultStrings.put("GeneralMsg.MsgBody", createSubnetPoolMessage);
        return false;
        }
      }
    } 

    return true;
  }

  /**
   * method  showSubnetPoolInfo(String SubnetPoolName)                                
   *                                                                        
   * Gets subnetpool attributes from DHCPSubnet Object
   * Enumerate the vector containing the attributes, gets the corresponding 
   * values from the object and print those values in forms
   *                                                                        
   * @param       String object containing the name of the subnetpool                               
   * @return      <code>boolean</code>                                  
   * @see Task                                                               
   * @see TaskContext 
   */                                                                
  public boolean showSubnetPoolInfo(String SubnetPoolName){
    DHCPSubnet dhcpSubnets = null;
    String dhcpSubnetName = null;
    String dhcpSubnetAddress = null;
    String dhcpSubnetEndAddress = null;

    try{

      // Reads the pool's in-memory subnet list, which was filled in execute and may since have
      // been changed by doModifySubnetPool or doDeleteSubnets.
      Vector subnetPools = this.objDHCPSubnetPool.mSubnetAttr.getVectorValue();
      if(!subnetPools.isEmpty()){
        Enumeration e = subnetPools.elements();
        int count=0;
        while(e.hasMoreElements()){
          // Each entry is a subnet name. Opening and reading its DHCPSubnet costs one read per
          // subnet in the pool.
          dhcpSubnetName = (String)e.nextElement();
          dhcpSubnets = new DHCPSubnet(context,dhcpSubnetName);
          dhcpSubnets.mSubnetAddress.markAttributeToBeRead();
          dhcpSubnets.readAttributes();
          dhcpSubnetAddress = dhcpSubnets.mSubnetAddress.getAddressStringValue();
          dhcpSubnetEndAddress = dhcpSubnets.getEndAddress();         
          String dhcpSubnetAddressRange = dhcpSubnetAddress+" - "+dhcpSubnetEndAddress; 

          this.resultStrings.put("Task.SubnetPool.SubnetList."+count,dhcpSubnetName);	
          this.resultStrings.put("Task.SubnetPool.AddressRange."+count++,dhcpSubnetAddressRange);	
        }
        // Every element produces a row, so the vector size equals the number of rows written.
        this.resultStrings.put("Task.SubnetPool.SubnetList.Count",Integer.toString(subnetPools.size()) );  
      } else{ 
        this.resultStrings.put("Task.SubnetPool.SubnetList.Count","0" );    
      }                    
    }  
    catch(DNSDHCPException e){
      int errorCode = e.getExceptionCode();

      switch(errorCode){
        default:{
        String createSubnetPoolTitle = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", this.context);
        String createSubnetPoolMessage = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR", this.context);
        // The "{0}" placeholder in the plain text is filled from MsgBodyBoldText, the display form
        // of the pool name.
        String displayName = eMFrameUtils.toDisplay(SubnetPoolName);               
        this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
        this.resultStrings.put("GeneralMsg.MsgBodyPlainText", createSubnetPoolMessage + " "
          				                              + "{0}");
        this.resultStrings.put("GeneralMsg.MsgBodyBoldText", displayName);
        return false;
        }  
      }
    }  
    return true;
  }

  /**
   * method  showSubnetsAvailable(String SubnetPoolName)                                
   *                                                                        
   * Gets all the subnet list from the Locator Object and lists all the subnets  
   * which doesn't exists in the required Subnetpool
   *                                                                        
   * @param       String object containing the name of the subnetpool                               
   * @return      <code>boolean</code>                                  
   * @see Task                                                               
   * @see TaskContext 
   */                                                                
  public boolean showSubnetsAvailable(String SubnetPoolName){

    DHCPSubnet dhcpSubnets = null;
    /*  subnetList = subnets already in the present subnet pool;     
        locatorSubnetList = all subnets known to the Locator object; 
     */
    String dhcpSubnetName = null;
    String dhcpSubnetAddress = null;
    String dhcpSubnetEndAddress = null;
    String dhcpSubnetType = null;

    Vector subnetList = null;
    try{
      // Requires objDHCPSubnetPool from ShowSubnetPoolInfo. Its subnet list is used as the
      // exclusion set.
      subnetList = this.objDHCPSubnetPool.mSubnetAttr.getVectorValue();
      Locator locatorObj = new GlobalObjectManager(this.context).getLocatorObject();

      locatorObj.mSubnetAttr.markAttributeToBeRead();
      locatorObj.readAttributes();

      Vector locatorSubnetList = locatorObj.mSubnetAttr.getVectorValue();
      if(!locatorSubnetList.isEmpty()){
        Enumeration e = locatorSubnetList.elements();
        int count=0;
        while(e.hasMoreElements()){
          Object tmpDN = e.nextElement();                     
          // Exclusion uses equals() on the names. If the locator lists A, B and C and the pool
          // holds B, only A and C are offered and Count is "2".
          if (!subnetList.contains(tmpDN)){
            dhcpSubnets = new DHCPSubnet(context,(String)tmpDN);           
            dhcpSubnets.mSubnetAddress.markAttributeToBeRead();
            dhcpSubnets.mSubnetType.markAttributeToBeRead();
            dhcpSubnets.readAttributes();
            Vector dhcpSubnetTypeVector = dhcpSubnets.mSubnetType.getVectorValue();                     
            dhcpSubnetAddress = dhcpSubnets.mSubnetAddress.getAddressStringValue();           
            dhcpSubnetEndAddress = dhcpSubnets.getEndAddress();
            String dhcpSubnetAddressRange = dhcpSubnetAddress+" - "+dhcpSubnetEndAddress;       
            this.resultStrings.put("Task.SubnetPoolAdd.SubnetList."+count,tmpDN); 
            // Only the first value of the subnet type attribute is shown.
            this.resultStrings.put("Task.SubnetPoolAdd.type."+count, (String)dhcpSubnetTypeVector.elementAt(0));	
            this.resultStrings.put("Task.SubnetPoolAdd.Addressvalue."+count++,dhcpSubnetAddressRange); 
          }  
        }  
        // Count is the number of rows offered, not the number of subnets the locator knows.
        this.resultStrings.put("Task.SubnetPoolAdd.SubnetList.Count",Integer.toString(count) );  
      } else{

        this.resultStrings.put("Task.SubnetPoolAdd.SubnetList.Count","0" );    
      }                    
    }  
    catch(DNSDHCPException e){
      int errorCode = e.getExceptionCode();

      switch(errorCode){
        default:{
        String createSubnetPoolTitle = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", this.context);
        String createSubnetPoolMessage = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR", this.context);
        String displayName = eMFrameUtils.toDisplay(SubnetPoolName);               
        this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
        this.resultStrings.put("GeneralMsg.MsgBodyPlainText", createSubnetPoolMessage + " "
          					+ "{0}");
        this.resultStrings.put("GeneralMsg.MsgBodyBoldText", displayName);
        return false;
        }  
      }
    }  

    return true;
  }

  /**
   * method  doModifySubnetPool(String SubnetPoolName,String[] subnetselected)                                
   * Adds the selected subnets to the subnet pool being modified
   * @param       String object containing value of subnetPoolName
   *              String[] object containing list of selected checkboxes
   * used for Adding a Subnet
   * @return      <code>boolean</code>                                  
   * @see Task                                                               
   * @see TaskContext 
   */                                                                 
  public boolean doModifySubnetPool(String SubnetPoolName,String[] subnetselected){
    this.objDHCPSubnetPool.mSubnetAttr.addStringValues(subnetselected); 
    return showSubnetPoolInfo(SubnetPoolName);
  }

  /**
   * method  doDeleteSubnets(String SubnetPoolName,String[] subnetselected)                                
   * Deletes selected subnets from the subnet pool being modified
   *                                                                        
   * @param       String object containing value of subnetPoolName
   *              String[] object containing list of selected checkboxes
   * used for deleting a Subnet
   * @return      <code>boolean</code>                                  
   * @see Task                                                               
   * @see TaskContext 
   */                                                                 
  public boolean doDeleteSubnets(String SubnetPoolName,String[] subnetselected){
    this.objDHCPSubnetPool.mSubnetAttr.deleteStringValues(subnetselected);
    return showSubnetPoolInfo(SubnetPoolName);  
  }

  /**
   * method  modSubnetPoolFinish()                                 
   *                                                                        
   * Updates the subnetpool value for adding/deleting subnet
   * if update is successfull returns appropriate message 
   *                                                                        
   * @return      <code>boolean</code>                                  
   * @see Task                                                               
   * @see TaskContext 
   */                                                                 
  private boolean modSubnetPoolFinish(){
    String displayName = eMFrameUtils.toDisplay(SubnetPoolName);
    try{    

      // With no recorded change this returns true without calling update() or setting any message.
      if(!modifyFlag){    //don't modify		
        return true;
      }  
      this.objDHCPSubnetPool.update();
      // Set only after update() has succeeded.
      this.context.getHttpServletRequest().setParameter("merge", "dev.GenConf");
    }
    catch(DNSDHCPException e){ 
      int errorCode = e.getExceptionCode();
      switch(errorCode){
        default:{
        String createSubnetPoolTitle = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_FAILURE", this.context);
        String createSubnetPoolMessage = eMFrameUtils.getLocalizedString 
          ("DHCPNetWareResources", 
           "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_UPDATEERROR", this.context);
        this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
        this.resultStrings.put("GeneralMsg.MsgBodyPlainText", 
          				                      createSubnetPoolMessage + " "
          				                      + "{0}");
        this.resultStrings.put("GeneralMsg.MsgBodyBoldText", displayName);
        return false;
        }
      }
    }
    // The success message names the pool through the "{0}" placeholder.
    String createSubnetPoolTitle = eMFrameUtils.getLocalizedString 
      ("DHCPNetWareResources", 
       "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_SUCCESS", this.context);      
    String createSubnetPoolMessage = eMFrameUtils.getLocalizedString 
      ("DHCPNetWareResources", 
       "DNSDHCPConsts.RES_MODIFYSUBNETPOOL_SUCCESSFORUSER", this.context); 
    this.resultStrings.put("GeneralMsg.MsgTitle", createSubnetPoolTitle);
    this.resultStrings.put("GeneralMsg.MsgBodyPlainText", createSubnetPoolMessage + " "+"{0}");
    this.resultStrings.put("GeneralMsg.MsgBodyBoldText", displayName);	
    return true;
  }



}
