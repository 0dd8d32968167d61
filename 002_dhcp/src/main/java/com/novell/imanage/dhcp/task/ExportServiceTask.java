/*
 * Exports one DHCP service from the directory into a dhcpd-style configuration text file, with a
 * separate log file for objects that could not be read, and offers both files for download.
 * execute dispatches on the "nextState" request parameter. "initialState" builds the file names
 * and lists the services, "doExportService" writes the file, "showLog" returns a path, and
 * "doDelete" closes and removes both files. The writers share the open PrintWriters, the
 * indentDepth counter and the logEnable flag. The file names and writers live in fields, so an
 * export needs showInitialForm to have run earlier on the same instance, and doDelete needs a
 * completed doExportService.
 */
package com.novell.imanage.dhcp.task;

import com.novell.emframe.dev.AuthBrokerException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dhcp.task.dhcpclass.CommonFunction;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPAddressPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPClass;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPFailOverPeer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPHost;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPServer;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPService;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnet;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPSubnetPool;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPTSIGKey;
import com.novell.imanage.dhcp.task.dhcpclass.DHCPZone;
import com.novell.imanage.dhcp.task.dhcpclass.Locator;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPException;
import com.novell.imanage.dhcp.task.dhcpclass.common.DHCPUtils;
import com.novell.imanage.dhcp.task.dhcpclass.common.IPAddressTranslator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;
import javax.servlet.http.HttpServletRequest;

public class ExportServiceTask extends Task
{

	/**
	 * Set from the TaskContext on each execute call and used by every later step of that request.
	 */
	HttpServletRequest request;
    TaskContext context;
    Properties resultStrings;
    /**
     * LDAP connection used only by getFailOverPeers and closeldap; writeTSIGKeys declares a local
     * of the same name that hides this field.
     */
    LdapContext ldx;
    
	// objects to store the NDAP DN to ldap DN for service & failover
	Hashtable ndapToLdapServiceName = new Hashtable();
	Hashtable ndapToLdapFailOverName = new Hashtable();
		
   	/**
   	 * Taken from the "ServiceName" parameter in the doExportService state; objService is built
   	 * from it before any section is written.
   	 */
   	String  serviceName;
   	DHCPService  objService;
    //Dhcp Export File related declarations
    FileOutputStream ostr;
    /**
     * Writers for the configuration file. pwtr is created with autoflush, so each println made
     * through printLine reaches the file at once.
     */
    OutputStreamWriter owtr;
    PrintWriter pwtr;
    
    /**
     * Writers for the log file; printError is the only writer to pwtrL in the export path.
     */
    FileOutputStream ostrL;
    OutputStreamWriter owtrL;
    PrintWriter pwtrL;
    
    /**
     * Static counter shared by every instance. It cycles 1..99 and then wraps to 0, and only
     * changes under the class lock in downloadFileName.
     */
    public static int fileCounter;
    /**
     * fp first points at the download directory and is then replaced by the configuration file;
     * doDelete deletes fp and Lfp.
     */
    File fp;
    File Lfp;
    
    /**
     * ConfFileName starts as the base name from showInitialForm and becomes the full file name
     * once downloadFileName appends the counter, token and extension.
     */
    String ConfFileName=null;
    String dirName=null;
    String fileExtension=null;
    /**
     * Holds whichever path setDownloadPath set last. After an export with logging it is the log
     * path, otherwise the configuration path, and "showLog" returns that value.
     */
    String downLoadFilePath=null;
    String storedTaskID=null;
    /**
     * Type codes used to choose the label in printError and the branch in writeHost and
     * writeSubnet, and passed to getAllObjectDN. SERVER and UNKNOWN have no label in printError.
     */
    final int SERVICE=0;
    final int SUBNET=1;
    final int SHARED_NW=2;
    final int HOST=3;
    final int CLASS=4;
    final int ZONE=5;
    final int TSIG=6;
    final int FAILOVER=7;
    final int SUB_POOL=8;
    final int UNKNOWN=-1;
    final int SERVER=9;
    /**
     * Number of tabs printLine puts before each line. printBrace raises and lowers it, and
     * writeTSIGKeys lowers it by hand.
     */
    int indentDepth = 0;
	/**
	 * Stored by DHCPSuccess so that doDelete can show the same success message again on a later
	 * request.
	 */
	String dhcpExportTitle=null;
	String dhcpExportMessage=null;
	/**
	 * Reset to false at the start of each export and set to true by every error path; it decides
	 * whether the log file is offered for download.
	 */
	boolean logEnable = false;
	String logFile = null;
	private static final SecureRandom fileNameRandom = new SecureRandom();
	
	/**
	 * Builds a 130-bit random number and renders it in base 32, which gives at most 26 characters
	 * (130 / 5), fewer when the leading bits are zero.
	 */
	static String nextFileToken()
	{
		return new BigInteger(130, fileNameRandom).toString(32);
	}
	
	/**
	 * Appends to the current ConfFileName. With base "dhcpd", extension "conf" and fileCounter at
	 * 4, the counter becomes 5 and the name becomes "dhcpd5_<token>.conf". At 99 it wraps to 0,
	 * giving "dhcpd0_<token>.conf". The instance lock does not guard the static counter; the class
	 * lock inside does.
	 */
	private synchronized void downloadFileName(){ 
    	//below is to differentate the config file name for the current session
    	int counter;
    	synchronized(ExportServiceTask.class){
    	if(fileCounter<99){
    		fileCounter++;
    	}else{
    		fileCounter=0;
    	}
    	// Copying the counter inside the lock means the name uses the value this call produced,
    	// even if another thread increments it straight after.
    	counter=fileCounter;
    	}
    	ConfFileName=ConfFileName+counter+"_"+nextFileToken()+"."+fileExtension;
    }//downloadFileName()
      
    /**
     * Builds a path relative to the web application, using the separator of the server platform,
     * and adds it to the session's "dev.DownloadableFiles" vector. The cast assumes that session
     * entry already exists as a Vector. The call also overwrites downLoadFilePath.
     */
    private void setDownloadPath(String fileName)
    {
        if(DHCPUtils.isLinuxiManServer(context))
            downLoadFilePath = "/"+dirName+"/"+fileName;
        else        	
            downLoadFilePath = "\\"+dirName+"\\"+fileName;    
             
        ((Vector)context.getSessionCache().get("dev.DownloadableFiles")).add(downLoadFilePath); 
    }
    
    /**
     * Stores the context and result table in fields for the helper methods, then runs the branch
     * that matches nextState, ignoring case. An unrecognised state returns false.
     */
    public boolean execute(TaskContext context, Properties resultStrings) {
    	
    	
    	this.context = context;
		this.resultStrings = resultStrings;
		request = context.getRequest();
		String nextState = request.getParameter("nextState");
		
		// The task id is echoed back in the results so the next request of the page can address
		// the same task.
		storedTaskID = request.getParameter("taskId");
		
		
		if (nextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		
		if(nextState.equalsIgnoreCase("doExportService"))
		{
			
			
			serviceName = request.getParameter("ServiceName");
			return doExportService();
		}
		
		// Answers with no result strings at all.
		if(nextState.equalsIgnoreCase("emptyState"))
		{
			
			
			return true;
		}
		
		if(nextState.equalsIgnoreCase("doDelete"))
		{
			return doDelete();
		}
		
		
		// Reports the task id and the last path set by setDownloadPath. After an export that
		// logged errors, this is the log file.
		if(nextState.equalsIgnoreCase("showLog"))
		{
			resultStrings.put("ExportServiceTask.storedTaskID", storedTaskID);
			resultStrings.put("ExportServiceTask.LogFilePath", downLoadFilePath);
			return true;
		}
		
 		return false;
	}
    
    /**
     * Repeats the success message from DHCPSuccess when it exists, then closes both writers and
     * deletes both files. It needs a finished doExportService, because pwtr, pwtrL, fp and Lfp are
     * only set there. The results of the deletes are not acted on.
     */
    private boolean doDelete() 
    {
		if(dhcpExportTitle != null && dhcpExportMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle",dhcpExportTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpExportMessage+" "+"{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",serviceName);
		}	
		
		pwtr.close();
		pwtrL.close();
		if(fp.delete());
		if(Lfp.delete());
		return true;
	}


	//do ExportService()
	private boolean doExportService()
 	{
 	
	    
 		// The download directory sits under the web application home, using the separator of the
 		// server platform.
 		String fileStr = null;
 		logEnable = false;
	    
	    if(DHCPUtils.isLinuxiManServer(context)) 
	        fileStr = context.getWebappHome().getAbsolutePath()+"/"+"DhcpDownLoad";
	    else
	        fileStr = context.getWebappHome().getAbsolutePath()+"\\"+"DhcpDownLoad";
        
        
        // A missing directory is created, but the mkdir result is not checked. If the directory
        // cannot be made, the failure shows up as the FileNotFoundException thrown when the file
        // stream opens.
        try{
	        fp = new File(fileStr);
	        if (fp.isDirectory()){}
	        else if (fp.mkdir()){}
		    // ConfFileName must already hold the name built by showInitialForm.
		    fp = new File(fileStr,ConfFileName);
		    
		    // Opening the stream creates the file or truncates an existing one with the same name.
		    FileOutputStream confStream = new FileOutputStream(fp);
		    
		    owtr = new OutputStreamWriter(confStream);
		    pwtr=new PrintWriter(owtr,true);
		    
		    
		    //create log file
		    Lfp = new File(fileStr,logFile);
		   
		    
		    ostrL = new FileOutputStream(Lfp);
		    
		    owtrL = new OutputStreamWriter(ostrL);
		    pwtrL=new PrintWriter(owtrL,true);
		    // A DHCPException anywhere in this block ends the export with the localized failure
		    // message. The files stay open and are not registered for download.
		    try
			{
			
				// Each write call appends its own section at the current position. The file
				// therefore holds service options and statements first, then hosts, classes,
				// failover peers, shared networks, direct subnets, TSIG keys and zones.
				objService = new DHCPService(context,serviceName);
			
				//do a formatted storing to the file , the way it should be stored upon export
				processOptStat();
				writeHost(serviceName,0);
				writeUserClass(serviceName,0);
				writeFailOver(serviceName,0);
				writeSharedNW(serviceName,0);
				writeSubnet(serviceName,0);
				writeTSIGKeys(serviceName,0);
				writeZone(serviceName,0);
			}
			catch (DHCPException exc)
		    {
		      
		     
		      String serviceTitle = eMFrameUtils.getLocalizedString("DHCPResources",
	           												  "DHCPConsts.RES_SERVICEEXPORT_FAILURE", 
	           												  context);
		    
		      resultStrings.put("GeneralMsg.MsgTitle", serviceTitle);
		      resultStrings.put("GeneralMsg.MsgBodyPlainText",  exc.getStringExceptionValue(context));
		      return false;
		    }
		}//nested try
		catch(FileNotFoundException fileExc)
		{
			String serviceTitle = eMFrameUtils.getLocalizedString("DHCPResources",
		   												  "DHCPConsts.RES_SERVICEEXPORT_FAILURE", 
		   												  context);
			String fileMsg = eMFrameUtils.getLocalizedString("DHCPResources",
		   												  "DHCPConsts.RES_SERVICEEXPORT_FILE_FAILURE", 
		   												  context);
			resultStrings.put("GeneralMsg.MsgTitle", serviceTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",  fileMsg);
			return false;
		}
		
		// The configuration file is always registered. The log is registered second, so when
		// logEnable is set, downLoadFilePath ends up holding the log path.
		this.setDownloadPath(ConfFileName);
        resultStrings.put("ExportServiceTask.FilePath", downLoadFilePath);
        resultStrings.put("ExportServiceTask.storedTaskID", storedTaskID);
        if(logEnable)
        {
	        this.setDownloadPath(logFile);
	        resultStrings.put("LogEnable", "true");
	        resultStrings.put("ExportServiceTask.LogFilePath", downLoadFilePath);
        }
        else
        {
        	resultStrings.put("LogEnable", "false");
        }
       
		return DHCPSuccess();
	}
 	
	/**
	 * Writes one line "label:name:message" to the log. printError("pool1", SUB_POOL, id) writes
	 * "Address Pool:pool1:" followed by the localized text. SERVER, UNKNOWN and any other code
	 * fall to the default branch, giving ":name:message". Callers set logEnable themselves.
	 */
	private void printError(String sName,int type,String errMsgId)
	{
		String errMsg = eMFrameUtils.getLocalizedString("DHCPResources",errMsgId, context);
		String name="";
		switch(type)
		{
			case SERVICE :	name ="Service";
							break;
							
			case SUBNET :	name ="Subnet";
							break;
							
			case SHARED_NW :name ="Shared Network";
							break;
							
			case HOST :		name ="Host";
							break;
			
			case CLASS:		name ="Class";
							break;
						
			case ZONE:		name ="Zone";
							break;
							
			case TSIG:		name ="TSIG Key";
							break;
							
			case FAILOVER:	name ="failover";
							break;
			
			case SUB_POOL:	name ="Address Pool";
							break;
			default:	 	break;
		}
		pwtrL.println(name+":"+sName+":"+errMsg);
	}
	/* do process options and statements of service and its servers and
	 * display the output in a formatted manner to the file using pwtr
	 */
	private void processOptStat()
	{
		//options
		objService.mOptions.markAttributeToBeRead();
    	// Each attribute must be marked before readAttributes loads it. Option definitions are
    	// written first, as "option ... code ..." lines, so later option lines can use them.
    	objService.readAttributes(null);
    	formatOptDef(objService.mOptions.getDHCPCustomOptionDefinition());
    	
    	Vector vOption = objService.mOptions.getAllSetOption();
    	//stmts
    	objService.mStatements.markAttributeToBeRead();
		objService.mServerDN.markAttributeToBeRead();
    	// The second read loads the statements and server DNs. The service's statements form the
    	// base, and each server adds only statements whose names the service lacks.
    	objService.readAttributes(null);
    	Vector vStat = objService.mStatements.getAllConfiguredOption();
    	
		Vector vServerDN = objService.mServerDN.getVectorValue();
		for(int n=0;n<vServerDN.size();n++)
		{
			String  serverDN = (String)vServerDN.elementAt(n);
			// A server that cannot be read is logged and skipped, and the remaining servers are
			// still merged.
			try
			{
				DHCPServer objServer = new DHCPServer(context,serverDN);
				objServer.mStatements.markAttributeToBeRead();
				objServer.readAllAttributes(null);
				Vector vect = objServer.mStatements.getAllConfiguredOption();
				statUnion(vStat,vect);
			}
			catch(DHCPException exc)
			{
				logEnable = true;
				printError(serverDN,SERVER,"DHCPConsts.EC_OBJECT_NOT_FOUND");
				exc.printStackTrace();
			}
		}
		// Options are written before statements for the service, as in every other section.
		optionsWriter(vOption);
		statWriter(vStat);
	}
	//merge the statements of vect not yet in toVect into toVect
	private void statUnion(Vector toVect,Vector vect)
	{
		// Statements are Vectors whose element 0 is the name. With toVect names [a, b] and vect
		// names [b, c], only vect's "c" statement is appended, and toVect's "b" wins. Index i of
		// the name list lines up with element i of vect because getConfigStatNames keeps the
		// order.
		Vector tmpVect = new Vector();
		Vector toVectStatNames = getConfigStatNames(toVect);
		Vector vectStatNames = getConfigStatNames(vect);
		for(int i=0;i<vectStatNames.size();i++)
		{
			if(!toVectStatNames.contains((String)vectStatNames.elementAt(i)))
				tmpVect.add((Vector)vect.elementAt(i));
		}
		toVect.addAll(tmpVect);
	}
	/**
	 * Collects element 0, the statement name, of each statement vector, in the same order as the
	 * input.
	 */
	private Vector getConfigStatNames(Vector vect)
	{
		Vector vConfigStatNames = new Vector();
		Enumeration enums = vect.elements();
		while(enums.hasMoreElements())
		{
			vConfigStatNames.add((String)((Vector)enums.nextElement()).elementAt(0));
		}
		return vConfigStatNames;
	}
	/**
	 * Each definition vector holds, in order, the name, the code, an array flag ("yes" when it is
	 * an array) and the type text. For type "unsigned integer16" with flag "yes",
	 * lastIndexOf("integer") is 9, the rest is "16", and the code becomes "integer 16", then
	 * "unsigned integer 16", then "Array of unsigned integer 16". Types without "integer" only get
	 * the array prefix.
	 */
	private void formatOptDef(Vector vecOption)
	{
		String unsigned = "unsigned";
		String integer = "integer";
		String arrayOf = "Array of";
        
		int ind = 0;
		String code = null;
		
		for(int i=0;i<vecOption.size();i++)
		{
			// A fresh four-slot array for each definition, so slots a shorter definition does not
			// fill stay null.
			Vector optionChild = (Vector)vecOption.elementAt(i);
			String[] arrOptAttr = new String[4];
			
			for(int j=0;j<optionChild.size();j++)
			{
	     		arrOptAttr[j] = (String)optionChild.elementAt(j);
			}
        	
        	code = arrOptAttr[3];
        	
        	if( (ind = arrOptAttr[3].lastIndexOf(integer)) != -1)
        	{
        		code = integer + " "+arrOptAttr[3].substring(ind+integer.length());
        		
        		if(arrOptAttr[3].lastIndexOf(unsigned) != -1)
        			code = unsigned +" "+code;
        		
        		if(arrOptAttr[2].equalsIgnoreCase("yes"))
        			code = arrayOf +" "+code;
        	}
        	else
        	{
        		if(arrOptAttr[2].equalsIgnoreCase("yes"))
        			code = arrayOf +" "+code;
        	}
	        
        	// write to file the attributes of the option definition
			printLine("option "+arrOptAttr[0] + " "+"code"+" "+arrOptAttr[1]+ " "+"="+ " " + code+";");
		}
	}
	
	/**
	 * Keeps the localized title and message in fields for a later doDelete. The body ends with a
	 * "{0}" placeholder, and the service name is stored under the bold-text key.
	 */
	private boolean DHCPSuccess()
  	{
  		dhcpExportTitle = eMFrameUtils.getLocalizedString("DHCPResources",
	   												  "DHCPConsts.RES_SERVICEEXPORT_SUCCESS", 
	   												  context);
	   	
	   
	
		dhcpExportMessage = eMFrameUtils.getLocalizedString("DHCPResources",
												  "DHCPConsts.RES_SERVICEEXPORT_SUCCESSFORSERVICE", 
												  context);
		if(dhcpExportTitle != null && dhcpExportMessage != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle",dhcpExportTitle);
			resultStrings.put("GeneralMsg.MsgBodyPlainText",dhcpExportMessage+" "+"{0}");
			resultStrings.put("GeneralMsg.MsgBodyBoldText",serviceName);
		}	
	   	return true;
  	}
	/**
	 * Opens its own LDAP context, finds the DN of the current service among the locator's
	 * dhcpServiceDN values, and writes a key block for each child dhcpTSigKey entry. A failure to
	 * get the connection is logged under the service label. The context is closed in the finally
	 * block whatever happens.
	 */
	private void writeTSIGKeys(String sName,int type)
	{
		AuthenticationBroker broker = context.getAuthenticationBroker();
   		LdapContext ldx = null;
   		try
   		{
		    ldx = (LdapContext) broker.getAPIObject("JndiLdap",resultStrings);
			

			String objectName = "objectclass=dhcpLocator";
			String filterAttribute ="";
			String container = "dhcpLocator";
			String[] fetchAttribute = new String[]{"dhcpServiceDN"};
			
			// get the service DNs from the locator
			Vector vResult = AlikeFunctionTask.getObjectAttributeValues(ldx,
																	objectName,
																	filterAttribute,
																	container,
																	fetchAttribute);
			//check for null condition
			if (vResult == null) 
		    {
		    	 return;
		    }
		    Vector vAllServiceDN = new Vector();
		    DHCPUtils.sortVector(vResult);
		    Hashtable ndapToLdapService = new Hashtable();
		    Hashtable ndapToLdapKey = new Hashtable();
		    // Both vectors come from the same sorted vResult, and the loop below pairs them by
		    // index. It compares the converted names with serviceName and keeps the DN at the same
		    // position. There is no break, so the last match wins.
		    AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapService,vResult,vAllServiceDN);
		    
		    int vSize = vAllServiceDN.size();
			int resCount = 0;
			String serviceDN=null;
			for(int i=0;i<vSize;i++)
			{
				if(vAllServiceDN.elementAt(i).equals(serviceName))
				{
					serviceDN = (String)vResult.elementAt(i);
				}
			}
			//now get all tsig keys of the current service and do the default config of the all tsig keys in the current service
			if(serviceDN != null)
			{
				objectName = "objectclass=dhcpTSigKey";
				vResult = AlikeFunctionTask.getChildDN(ldx,objectName,serviceDN);
				Vector vAllKeyName = new Vector();
				if(vResult != null)
				{
		    		DHCPUtils.sortVector(vResult);
		    		AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapKey,vResult,vAllKeyName);
		    		resCount += vAllKeyName.size();
				}
				for(int m=0;vResult != null && m<vResult.size();m++)
				{
						String tsigRDN = (String)vResult.elementAt(m);
						// Splitting on '=' and ',' makes the second token the value of the first
						// RDN. For "cn=key1,cn=svc,o=org" the tokens are "cn" and "key1", so cn is
						// "key1".
						StringTokenizer strToken = new StringTokenizer(tsigRDN,"=,");
						strToken.nextToken();
						String cn = strToken.nextToken();
						try
						{
							DHCPTSIGKey objTSIG = new DHCPTSIGKey(ldx,"dhcpTSigKey",
														(String)vResult.elementAt(m),cn);
							objTSIG.read();
							printLine("key "+cn);
							printBrace(true);
							printLine("algorithm "+objTSIG.getTSIGAlgorithm()+";");
							String tmpStr = objTSIG.getSecret();
							printLine("secret "+tmpStr+";");
							// The block ends by lowering indentDepth directly rather than through
							// printBrace(false), because a key block must close with "};" instead
							// of a bare brace.
							indentDepth--;
							printLine("};");							
						}
						catch(DHCPException e)
						{
							logEnable = true;
							printError(cn,TSIG,"DHCPConsts.EC_OBJECT_NOT_FOUND");
						}
				}
			}
		
   		}
   		catch(AuthBrokerException exc)
   		{
   			logEnable = true;
   			printError(sName,SERVICE,"DHCPConsts.EC_OBJECT_NOT_FOUND");
   			ldx = null;
   			exc.printStackTrace();
   		}
   		finally
   		{
   			if(ldx != null)
   			{
   				try
   				{
   					ldx.close();
   				}
   				catch(NamingException ne)
   				{
   				}
   			}
   		}
	}
	
	/** This methods gets the FailOver objNames of a particular Service
	 * @param serviceName the key to get the failOvers
	 * @return Vector containing the failoverObjs of the serviceName; empty if there are none.
	 */
	private Vector getFailOverPeers(String serviceName)
	{
		// Connects through the field ldx with SSL requested. When the broker fails, ldx stays
		// null. The service is matched against the parameter (a DN here, which hides the field
		// serviceName), ignoring case, and the loop stops at the first match. It returns the
		// converted names of the service's DHCPFailOverPeer children, or an empty Vector.
		Vector vFailOverPeers = new Vector();
		Properties properties =new Properties();
		Vector vector = new Vector();	
		
		/* request an SSL connection */
	    properties.put("SSL", true);
	    try
	    {
	
	 	  ldx = (LdapContext) context.getAuthenticationBroker().getAPIObject("JndiLdap",properties);
	    	
  	    }
  		/* exception is handled when a catch block returns null, no need of catching 
  		 the exception here 
  		 */
  	    catch(AuthBrokerException exc)
  	    {
  	    	ldx = null;
  	    
  	    }
		String[] fetchingAttribute = new String[]{"dhcpServiceDN"};
	    Vector vResult =AlikeFunctionTask.getObjectAttributeValues(ldx,"objectclass=dhcpLocator",
												"","dhcpLocator",
												fetchingAttribute);
		
		if(vResult == null)
		{
			if(ldx != null)
				closeldap();
			return vFailOverPeers;
		}
		Vector vAllServiceName = new Vector();
		DHCPUtils.sortVector(vResult);
		AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapServiceName,vResult,vAllServiceName);
		int vResultSize = vResult.size();
		int resultCount = 0;
		for(int i=0;i<vResultSize;i++)
		{
			if(serviceName.equalsIgnoreCase((String)vAllServiceName.elementAt(i)))
			{
				String objName = "objectclass=DHCPFailOverPeer";
					vector = AlikeFunctionTask.getChildDN(ldx, objName,(String)vResult.elementAt(i));
				if(vector !=null)
				{
						DHCPUtils.sortVector(vector);
						AlikeFunctionTask.createNdaptoLdapHash(ndapToLdapFailOverName,vector,vFailOverPeers);
			    		resultCount += vFailOverPeers.size();
			    }
			    break;
			}
		}
    	// Closing here also resets the field to null, so the next call opens a fresh connection.
    	closeldap();
    	return vFailOverPeers;
	} //end
	
	//write failover
	private void writeFailOver(String sName,int type)
  	{
  		// Uses the DN of the service object rather than the requested name. Each peer becomes
  		// "failover peer "cn"" followed by a block with address, port, peer address, peer port and
  		// the remaining settings, in that order. For "fo1.svc.org" the cn is "fo1".
  		Vector vFailOverPeers = getFailOverPeers(objService.getDN());
  		//now do a formatted processing of the fail over peers
  		for(Enumeration eFailOver = vFailOverPeers.elements();eFailOver.hasMoreElements();)
  		{
	  		String failOverObjName= (String)eFailOver.nextElement();
	  		String cn = failOverObjName.substring(0,failOverObjName.indexOf('.'));
  			printLine("failover peer \""+cn+"\"");
  			printBrace(true);

  			try
  			{
  				DHCPFailOverPeer objDHCPFailOverPeer = new DHCPFailOverPeer(context,failOverObjName);
	  			processPrimaryServer(objDHCPFailOverPeer);
	  			processPrimaryPort(objDHCPFailOverPeer);
	  			processSecondaryServer(objDHCPFailOverPeer);
	  			processSecondaryPort(objDHCPFailOverPeer);
	  			processOtherOptions(objDHCPFailOverPeer);
  			}
  			catch(DHCPException e)
  			{
  				logEnable = true;
  				printError(cn,FAILOVER,"DHCPConsts.EC_OBJECT_NOT_FOUND");
  			}
  			// The block is closed even when the peer could not be read, so the braces stay
  			// balanced and only the log records the failure.
  			printBrace(false);
	  		
  		}
  	}
  	
  	/**
  	 * Reads each setting on its own (mark, then read) and writes only its first value, skipping
  	 * unset ones. The lines come in a fixed order: max-response-delay, max-unacked-updates, mclt,
  	 * split, load balance max seconds.
  	 */
  	private void processOtherOptions(DHCPFailOverPeer objDHCPFailOverPeer)
	{
		String value="";
		
		objDHCPFailOverPeer.mResponseDelay.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vResponseDelay = objDHCPFailOverPeer.mResponseDelay.getVectorValue();
		if(!vResponseDelay.isEmpty())
		{
			value = (String)vResponseDelay.elementAt(0);
			printLine("max-response-delay "+value+";");
		}
		
		objDHCPFailOverPeer.mUnackedUpdates.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vUpdates = objDHCPFailOverPeer.mUnackedUpdates.getVectorValue();
		if(!vUpdates.isEmpty())
		{
			value = (String)vUpdates.elementAt(0);
			printLine("max-unacked-updates "+value+";");
		}
		
		objDHCPFailOverPeer.mMaxClientLoadTime.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vMaxLoadTime = objDHCPFailOverPeer.mMaxClientLoadTime.getVectorValue();
		if(!vMaxLoadTime.isEmpty())
		{
			value = (String)vMaxLoadTime.elementAt(0);
			printLine("mclt "+value+";");
		}
		
		objDHCPFailOverPeer.mSplit.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vSplit = objDHCPFailOverPeer.mSplit.getVectorValue();
		if(!vSplit.isEmpty())
		{
			value = (String)vSplit.elementAt(0);
			printLine("split "+value+";");
		}
	 	
	 	objDHCPFailOverPeer.mLoadBalanceTime.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vLoadBT = objDHCPFailOverPeer.mLoadBalanceTime.getVectorValue();
		if(!vLoadBT.isEmpty())
		{
			value = (String)vLoadBT.elementAt(0);
			printLine("load balance max seconds "+value+";");
		}
	 	
	}
	
	/**
	 * Writes the first secondary port as "peer port N;" and nothing when the attribute is empty.
	 * The secondary server and primary port and server methods below follow the same pattern with
	 * their own keywords.
	 */
	private void processSecondaryPort(DHCPFailOverPeer objDHCPFailOverPeer)
	{
		String secPort = "";
		objDHCPFailOverPeer.mSecondaryPort.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vSecPort = objDHCPFailOverPeer.mSecondaryPort.getVectorValue();
		
		if(!vSecPort.isEmpty())
		{
			secPort = (String)vSecPort.elementAt(0);
			printLine("peer port "+secPort+";");
		}
	}
	
	private void  processSecondaryServer(DHCPFailOverPeer objDHCPFailOverPeer)
	{
		String secServer = "";
		
		objDHCPFailOverPeer.mSecondaryServer.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vSecServer = objDHCPFailOverPeer.mSecondaryServer.getVectorValue();
		
		if(!vSecServer.isEmpty())
		{
			secServer = (String)vSecServer.elementAt(0);
			printLine("peer address "+secServer+";");
		}
		
		
	}
	private void processPrimaryPort(DHCPFailOverPeer objDHCPFailOverPeer)
	{
		String priPort = "";
		objDHCPFailOverPeer.mPrimaryPort.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vPriPort = objDHCPFailOverPeer.mPrimaryPort.getVectorValue();
		
		if(!vPriPort.isEmpty())
		{
			priPort = (String)vPriPort.elementAt(0);
			printLine("port "+priPort+";");
		}
	}
	private void processPrimaryServer(DHCPFailOverPeer objDHCPFailOverPeer)
	{
		String priServer = "";
		objDHCPFailOverPeer.mPrimaryServer.markAttributeToBeRead();
		objDHCPFailOverPeer.readAttributes(null);
		
		Vector vPriServer = objDHCPFailOverPeer.mPrimaryServer.getVectorValue();
		
		if(!vPriServer.isEmpty())
		{
			priServer = (String)vPriServer.elementAt(0);
			printLine("address "+priServer+";");
		}
	}
	//write userclass
	private void writeUserClass(String sName,int type)
  	{
  		// Each class writes its options, then match, then spawn, then the
  		// remaining statements.
  		Enumeration e = objService.getAllObjectDN(CLASS).elements();
		// The class name is the text before the first dot of the DN. A class that cannot be read
		// is logged, and its block is still closed.
		for(;e.hasMoreElements();)
		{
			String userClassDN= (String)e.nextElement();
			String cn = userClassDN.substring(0,userClassDN.indexOf('.'));
	   		
	   		printLine("class \""+cn+"\"");
			printBrace(true);
			
	   		try
	   		{
	   			DHCPClass userClObj=new DHCPClass(context,userClassDN);
		   		userClObj.mOptions.markAttributeToBeRead();
	    		userClObj.readAttributes(null);
	    		Vector vOption = userClObj.mOptions.getAllSetOption();
	    	  	optionsWriter(vOption);
	    	  	
	    	  	userClObj.mStatements.markAttributeToBeRead();
		    	userClObj.readAttributes(null);
		    	Vector vStat = userClObj.mStatements.getAllConfiguredOption();
		    	
		    	//match option
		    	Vector vMatch = userClObj.mStatements.getFullConfiguredOption("match");
	    		if(vMatch != null && !vMatch.isEmpty())
	    		{
	    			String matchStatementStr =(String)vMatch.elementAt(0);
	    			
	    				printLine(matchStatementStr+";");
	    		}
		    	//spawn stat
		    	Vector stateVector= new Vector();
				
				// Only the last element of the configured spawn value is kept. A value [x, y, z]
				// is written as "spawn with option z;".
				stateVector = userClObj.mStatements.getConfiguredOption("spawn");
				
				if(!stateVector.isEmpty())
				{
					String lastAttribute = (String)stateVector.elementAt(stateVector.size() - 1);
					stateVector.clear();
					stateVector.addElement("spawn with option ");
					stateVector.addElement(lastAttribute);
					String statementStr = "";
					
					for(int i = 0; i < stateVector.size() ; i++)
					{
						statementStr = statementStr + (String)stateVector.elementAt(i);
					}
					
						printLine(statementStr+";");
				}
		    	// Match and spawn are removed before statWriter runs so that they are not written
		    	// a second time with the other statements.
		    	FilterSpawnMatch(vStat);
		    	statWriter(vStat);
	   		}//try
	   		catch(DHCPException exc)
	   		{
	   			logEnable = true;
	   			printError(cn,CLASS,"DHCPConsts.EC_OBJECT_NOT_FOUND");
	   		}
	   		
			printBrace(false);
		}
  	}
  	
  	//write Zone
  	private void writeZone(String sName,int type)
  	{
  		// The literal 5 equals the ZONE constant. Each zone is written as "zone name" with a block
  		// holding its key lines first and then its primary lines. Zone DNs are also printed to
  		// standard output.
  		Enumeration  e = (objService.getAllObjectDN(5)).elements();
  		while(e.hasMoreElements())
  		{
  			String zoneObjName = (String)e.nextElement();
  			System.out.println("zoneDN="+zoneObjName+"\n");
  			String cn = getCN(zoneObjName);
  			//write CN
  			printLine("zone "+cn);
  			printBrace(true);
  			//do child process
  			try
	   		{
		   		DHCPZone subClObj=new DHCPZone(context,zoneObjName);
		   		//process tsigkeyDN
		   		processTSIGKeyDN(subClObj);
		   		processServerName(subClObj);
		   	}
		   	catch(DHCPException exc)
		   	{
		   		logEnable = true;
		   		printError(cn,ZONE,"DHCPConsts.EC_OBJECT_NOT_FOUND");
		   	}
  			printBrace(false);
  		}
  	}
  	/**
  	 * Handles names whose first part contains "\." sequences. For "example\.com.svc.org", the last
  	 * "\." is at index 7, so the search for a plain dot starts at 9 (past the backslash and dot)
  	 * and finds index 12. That cuts "example\.com", which is passed to replaceString with "\." as
  	 * the search text and "." as the replacement. Names with no "\." are cut at their first dot.
  	 */
  	private String getCN(String zoneObjName)
  	{
  		String cn="";
		String temp="";
		int dotIndex = zoneObjName.lastIndexOf("\\.");
  		if(dotIndex != -1)
  		{
  			dotIndex = zoneObjName.indexOf(".",dotIndex+2);
		
			temp = zoneObjName.substring(0,dotIndex);
			cn = zoneObjName.substring(0,dotIndex);
			cn = CommonFunction.replaceString(temp,null,"\\.",".");
  		}
  		else
  		{
  			cn = zoneObjName.substring(0,zoneObjName.indexOf("."));
  		}
		
		return cn;
  	}
  	/**
  	 * Writes one "primary X;" line for each server name value, in stored order.
  	 */
  	private void processServerName(DHCPZone subClObj)
  	{
  		subClObj.mServerName.markAttributeToBeRead();
		subClObj.readAttributes(null);
		Vector tmpVector = subClObj.mServerName.getVectorValue();
		for (Enumeration e = tmpVector.elements() ; e.hasMoreElements() ;) 
		{
    		String serverName = (String)e.nextElement();
    		printLine("primary "+serverName+";");
		}
  	}
  	/**
  	 * Each key DN is cut at its first dot and written as "key name;".
  	 */
  	private void processTSIGKeyDN(DHCPZone subClObj)
  	{
  		subClObj.mTSIGKeyDN.markAttributeToBeRead();
		subClObj.readAttributes(null);
		Vector tmpVector = subClObj.mTSIGKeyDN.getVectorValue();
		for (Enumeration e = tmpVector.elements() ; e.hasMoreElements() ;) 
		{
    		String tsigkeyDN = (String)e.nextElement();
    		String cn = tsigkeyDN.substring(0,tsigkeyDN.indexOf('.'));
    		
    		printLine("key "+cn+";");
		}
  	
  	}
  	
  	//write shared nw
  	private void writeSharedNW(String sName,int type)
  	{
  		// Sorting gives the networks a fixed order in the file.
  		Vector nwVector = objService.getAllObjectDN(SHARED_NW);
		// Each network block holds the network's options, then its statements, then its subnets.
		// The subnets are written even when reading the network fails, because writeSubnet is
		// called outside the try.
		DHCPUtils.sortVector(nwVector);
		Enumeration e = nwVector.elements();
		for(;e.hasMoreElements();)
		{
			String networkName= (String)e.nextElement();
	   		String cn = networkName.substring(0,networkName.indexOf('.'));
	   		//write name
	   		printLine("shared-network "+cn);
			printBrace(true);
			//write subnet pool
	   		
	   		try
	   		{
	   			DHCPSubnetPool subnNWObj = new DHCPSubnetPool(context,networkName);
	   			subnNWObj.mOptions.markAttributeToBeRead();
		    	subnNWObj.readAttributes(null);
		    	Vector vOption = subnNWObj.mOptions.getAllSetOption();
		    	optionsWriter(vOption);
		    	
		    	//statement
		    	subnNWObj.mStatements.markAttributeToBeRead();
				subnNWObj.readAttributes(null);
				Vector vStat = subnNWObj.mStatements.getAllConfiguredOption();
				statWriter(vStat);
				vOption.clear();
				vStat.clear();
	   		}
	   		catch(DHCPException e1)
	   		{
	   			logEnable = true;
	   			printError(cn,SHARED_NW,"DHCPConsts.EC_OBJECT_NOT_FOUND");
	   		}
			writeSubnet(networkName,SHARED_NW);
			printBrace(false);
		}
  	}
  	//write Subnet
  	private void writeSubnet(String sName,int type)
  	{
  		// The type selects where subnets come from. SERVICE uses the service's direct subnets and
  		// SHARED_NW uses the subnets under the named pool. Any other type is logged and writes
  		// nothing. Each subnet block holds its options, statements, address pools and hosts.
  		Vector subnetVector = null;
  		
  		switch(type)
  		{
  			case SERVICE	:	subnetVector = objService.getAllObjectDN(SUBNET);
  								break;
  			case SHARED_NW	:	
  								try
  								{
  									DHCPSubnetPool objVLAN = new DHCPSubnetPool(context,sName);
  									subnetVector = objVLAN.getAllObjectDN(SUBNET);
  								}
  								catch(DHCPException e1)
  								{
  									logEnable = true;
  									printError(sName,SHARED_NW,"DHCPConsts.RES_COMMON_CONTAINERNOTFOUND");
  									return ;
  								}
  								break;
  								
  		default	:	
  						logEnable = true;
  						printError(sName,UNKNOWN,"DHCPConsts.EC_NOT_A_CONTAINER");
  						return ;
  		}//switch
  		
  		if(subnetVector != null)
  		{
	  		DHCPUtils.sortVector(subnetVector);
	  		Enumeration e = subnetVector.elements();
			while(e.hasMoreElements())
			{
		 		String objectName= (String)e.nextElement();
		   		String tmpObjectName = extractIP(objectName);
		   		// The subnet line and opening brace are printed only after options and the mask
		   		// have been read. If reading fails before that point, the subnet is only logged
		   		// and no pools, hosts or closing brace follow, which keeps the braces balanced.
		   		boolean opened = false;
		   		
		   		try
		   		{
		   			DHCPSubnet subClObj=new DHCPSubnet(context,objectName);
		    	  	
		    	  	subClObj.mOptions.markAttributeToBeRead();
		    		subClObj.readAttributes(null);
		    		Vector vOption = subClObj.mOptions.getAllSetOption();
		    		
		    		//subnet mask
					subClObj.mNetMask.markAttributeToBeRead();
					subClObj.readAttributes(null);			
					Vector netMaskVect = subClObj.mNetMask.getVectorValue();
						
					
					// The mask is stored as a bit count. IPAddressTranslator turns it into the
					// dotted form appended after "netmask" on the subnet line.
					if(netMaskVect != null && !netMaskVect.isEmpty())
					{
						String maskBits = (String)netMaskVect.elementAt(0);
						
						IPAddressTranslator translator  = new IPAddressTranslator();
							
						String netMask = translator.convertFromMaskBitsToIP(maskBits);
						
						tmpObjectName += " netmask " + netMask;
						
					}
		    		
		    		printLine("subnet "+tmpObjectName);
		    			
					printBrace(true);
					opened = true;
		    		//write options
		    		optionsWriter(vOption);
		    		subClObj.mStatements.markAttributeToBeRead();
		    		subClObj.readAttributes(null);
		    		Vector statVector = subClObj.mStatements.getAllConfiguredOption();
		    		statWriter(statVector);
		    		
			
		   		}
		   		catch(DHCPException exc)
		   		{
		   			// The log entry uses the subnet address text, which may already carry the
		   			// netmask suffix.
		   			logEnable = true;
		   			printError(tmpObjectName,SUBNET,"DHCPConsts.EC_OBJECT_NOT_FOUND");
		   			exc.printStackTrace();
		   		}
		   		
		   		if(opened)
		   		{
		   		//write dhcp pools
		   		writeAddressPool(objectName,SUBNET);
		   		//write hosts
    	  		writeHost(objectName,SUBNET);
    	  		printBrace(false);
		   		}
			}//while subnet
  		}//if
  	}
  	
	/**
	* Extracts the attribute value from Vector and optionally returns the value without the attrName
	* @param vect Vector to be picked from
	* @param attrName attribute name to be picked
	* @param prefix the string to be perfixed like option,statement etc
	* @param isAttrNamePrefix is attrName prefixed
	* @param isSeparated whether a space is put before the prefix
	* @return String as a sufix of prefix and attribute value
	*/
	private String extractValue(Vector vect,String attrName,String prefix,boolean isAttrNamePrefix,boolean isSeparated)
	{
		// Each element's text is stripped of its first and last characters and split at the first
		// comma, skipping the comma and the next character. "[dhcp-client-identifier, 01:02]"
		// called with prefix "option", attrName prefixed and not separated gives "option
		// dhcp-client-identifier 01:02". The first match is removed from vect. The result is empty
		// when nothing matches.
		String serverHostDNStr ="";
		
		for(int i = 0; i < vect.size() ; i++)
		{
			String serverStr = vect.elementAt(i).toString();
			serverStr = serverStr.substring(1,serverStr.length()-1);
			
			//extract the attribute
			String attribName = serverStr.substring(0,serverStr.indexOf(','));
			String attribValue = serverStr.substring(serverStr.indexOf(',')+2);
			
			if(attribName.equals(attrName))
			{
				vect.remove(i);
				if(prefix.length() > 0)
				{
					if(isSeparated)
					{
					serverHostDNStr += " ";
					}
					serverHostDNStr += prefix + " ";
				}
				if(isAttrNamePrefix)
				{
					serverHostDNStr += attrName + " ";
				}
				serverHostDNStr += attribValue;					
				break;
			}
		}
		
		return serverHostDNStr;
	}
  	private String extractIP(String objName)
  	{
  		int ind = -1;
  		int i = 4;
		while(i > 0)
		{
			ind = objName.indexOf('.',ind+1);
			--i;
		}
		return  CommonFunction.replaceString(objName.substring(0,ind),null,"\\.",".");
  	}
  	
  	//write address pool
  	private void writeAddressPool(String objectName,int type)
  	{
  		// Each pool becomes "pool" with a block holding a "#poolName: cn;" line, its options, its
  		// statements and its ranges. If the subnet itself cannot be read, nothing is written and
  		// nothing is logged. The parameter is reused as the loop variable.
  		try
  		{
  			DHCPSubnet subnet  = new DHCPSubnet(context,objectName);
  	   		Enumeration e = subnet.getAllObjectDN(1).elements();
			for(;e.hasMoreElements();)
			{
				objectName= (String)e.nextElement();
		   		String cn = objectName.substring(0,objectName.indexOf('.'));
		   		printLine("pool");
		   		printBrace(true);
		   		printLine(nameToComment("poolName:", cn));
		   		try
		   		{
		   			DHCPAddressPool poolClObj=new DHCPAddressPool(context,objectName);
			   		poolClObj.mOptions.markAttributeToBeRead();
			    	poolClObj.readAttributes(null);
			    	Vector vOption = poolClObj.mOptions.getAllSetOption();
			    	
			    	poolClObj.mStatements.markAttributeToBeRead();
			    	poolClObj.readAttributes(null);
			    	Vector vStat = poolClObj.mStatements.getAllConfiguredOption();
			    	
			    	
			    	optionsWriter(vOption);
			    	statWriter(vStat);
			    	//get the range of the pool and print , as range is available outside the options and statement
			    	processRange(poolClObj);
		   		}
		   		catch(DHCPException exc)
		   		{
		   			logEnable = true;
		   			printError(cn,SUB_POOL,"DHCPConsts.EC_OBJECT_NOT_FOUND");
		   		}
		    	printBrace(false);
							
			}//while
  		}
  		catch(DHCPException exc)
  		{
  			//just return for no pool
  		}
  	}//wAP
  	
  	/**
  	 * Removes every statement whose name starts with "spawn" or "match". The index steps back
  	 * after each removal so the element that moves into slot i is checked too. For [spawn…,
  	 * match…, x], both leading entries go and x stays.
  	 */
  	private void FilterSpawnMatch(Vector vStat)
  	{
  		for(int i=0;i<vStat.size();i++)
  		{
  			Vector statChild = (Vector)vStat.elementAt(i);
  			String name = (String)statChild.elementAt(0);
  			if(name.startsWith("spawn") || name.startsWith("match"))
  			{
  				vStat.remove(i);
  				i--;//since an element is reduced
  			}
  		}
  	}
  	/**
  	 * Writes each stored range value on its own "range …;" line, inside the pool block opened by
  	 * writeAddressPool.
  	 */
  	private void processRange(DHCPAddressPool objPool)
  	{
  		objPool.mAddressRange.markAttributeToBeRead();
        objPool.readAttributes(null);
        Vector tmpVector = objPool.mAddressRange.getVectorValue();
        if (!tmpVector.isEmpty()) 
        {
       		Enumeration e = tmpVector.elements();
       		for(;e.hasMoreElements();)
       		{
       			String rangeValue = (String)e.nextElement();
       			printLine("range "+rangeValue+";");
       		}
        }
		
  	}//write Range
  	/**
  	 * Builds a line such as "#poolName: pool1;", which dhcpd reads as a comment, so the pool name
  	 * is kept in the file without affecting the configuration.
  	 */
  	private String nameToComment(String str,String value)
	{
		String temp="";
		temp += "#";
		temp += str+" "+value+";";
		return temp;
	}
  	private void printBrace(boolean openFlag)
	{
		// An opening brace prints at the outer depth before indentDepth rises, and a closing one
		// lowers indentDepth first. Every open needs its close, or each later line is
		// indented wrongly.
		if(openFlag == true)
		{
			printLine("{");
			indentDepth++;
		}
		else
		{
			indentDepth--;
			printLine("}");
		}
	}
	/**
	 * Writes indentDepth tabs and then the text. At depth 2, "range a b;" becomes two tabs
	 * followed by the text. A depth of zero or below writes no tabs.
	 */
	private void printLine(String str)
	{
		
		for(int i=0;i<indentDepth;i++)
		{
			pwtr.print("\t");
		}
		pwtr.println(str);
	}
  	private void optionsWriter(Vector vOption)
	{
		
		String value="";
		for (Enumeration e = vOption.elements() ; e.hasMoreElements() ;) 
		{
    			String optionStr = e.nextElement().toString();
    			optionStr = optionStr.substring(1,optionStr.length()-1);
    			System.out.println("options="+optionStr+"\n");
    			
    			int atribPosition = optionStr.indexOf(',');
    			
    			
    			if( atribPosition != -1)
	    		{	
	    			String attribName = optionStr.substring(0,atribPosition);
	    			String attribValue = optionStr.substring(atribPosition+2);
	    			
	    			value = "option ";
	    		
	    			if(attribName.equalsIgnoreCase("policy-filter") || attribName.equalsIgnoreCase("static-routes") )
	    			{
	    				StringTokenizer tokenizer = new StringTokenizer(attribValue,",");

		      			value += attribName;
		      			
		      			String strAttributes = "";
		      			String ipValue = "";
		      			String subnetMask = "";
		      			
		      			while(tokenizer.countTokens() > 0)
		      			{
		      				ipValue = tokenizer.nextToken();
		      				subnetMask = tokenizer.nextToken();
		      				strAttributes = ipValue + " " + subnetMask;
		      				value += " " + strAttributes + ",";
		      					
		      				
		      			}
		      			
		      			// Each pair was added with a trailing comma, so the last one is cut before
		      			// the semicolon is added.
		      			value  = value.substring(0,value.length()-1);
		      			
		      			value += ";";
	    			}
	    			else if(attribName.equalsIgnoreCase("slp-directory-agent") || attribName.equalsIgnoreCase("slp-service-scope"))
	    			{
	    				StringTokenizer tokenizer = new StringTokenizer(attribValue,",");
	    				
	    				String tempStr = value + attribName ;
	    				
	    				String iter = tokenizer.nextToken();
		    			tempStr = tempStr + " " + iter;
		    			
		    			while(tokenizer.countTokens() > 0)
		    			{
		    				tempStr = tempStr + " " + tokenizer.nextToken() + ",";
		    			}
		    			
		    			tempStr = tempStr.substring(0,tempStr.length()-1);
		    			
		    			tempStr = tempStr + ";";
		    			
		    			value = tempStr;
	    			}
	    			else
	    			{
		    			value += attribName+" "+attribValue;
		    			value += ";";
	    			}
	    			printLine(value);
				}
    		
		}
	
	}
	
	//write each statement as its tokens separated by spaces
	private void statWriter(Vector vStat)
	{
		
		// The statement ["ddns-update-style", "none"] becomes "ddns-update-style none;". A
		// statement with no tokens prints an indented empty line.
		for (Enumeration e = vStat.elements() ; e.hasMoreElements() ;) 
		{
    			Vector vectOfTokens = (Vector)e.nextElement();
    			Enumeration e1 = vectOfTokens.elements();	
    			String statStr = "";
    			for(int i = 0; i < vectOfTokens.size() ; i++)
    			{
    				
    				String token = (String)vectOfTokens.elementAt(i);
    				if( i == ( vectOfTokens.size() - 1))
    				{
    					statStr += token + ";";
    				}
    				else
    				{
    					statStr += token + " ";
    				}	
    			}
    			printLine(statStr);
		}
	}
	/**
	 * SERVICE writes the service's own hosts, and SUBNET writes the hosts of the subnet named by
	 * objectName. Other types are logged and write nothing. Each host block holds hardware lines,
	 * lease lines, the client identifier, the other options and the statements, in that order. The
	 * host line is printed only after the DHCPHost object is built.
	 */
	private void writeHost(String  objectName,int type)
	{
		
		Vector vtemp = null;
		Vector  vtemp1 =null; 
		switch (type)
		{
			case SERVICE	:	
								vtemp = objService.getAllObjectDN(HOST);
								DHCPUtils.sortVector(vtemp);
								break;
								
		
			case SUBNET		:	
								try
								{
									DHCPSubnet objSubNet = new DHCPSubnet(context,objectName); 
									vtemp1 = objSubNet.getAllObjectDN(HOST);
									DHCPUtils.sortVector(vtemp1);
									
								}
								catch(DHCPException exc)
								{
									logEnable = true;
									printError(objectName,SUBNET,"DHCPConsts.RES_COMMON_CONTAINERNOTFOUND");
						   			return ;
						   		}
								break;
			
			default			:
									logEnable=true;
									printError(objectName,UNKNOWN,"DHCPConsts.EC_NOT_A_CONTAINER");
									return ;   		
		}//switch
		
		if(type == SERVICE)
		{
			vtemp1 = vtemp;
		}
		if(vtemp1 != null)
		{	
	  		int count = vtemp1.size();
	 		for (int i=0;i<count;i++)
			{
				objectName= (String)vtemp1.elementAt(i);
				String cn = objectName.substring(0,objectName.indexOf('.'));
				try
	   			{
	   				
	   				DHCPHost objHost = new DHCPHost(context,(String)vtemp1.elementAt(i));
	   				printLine("host "+cn);
						
			   		printBrace(true);
	   				//processing hardware
	   				proceeHWAddress(objHost);
	   				//processing leaseObj
	   				processLease(objHost);
	   				//processing options
	   				objHost.mOptions.markAttributeToBeRead();
			    	objHost.readAttributes(null);
			    	Vector vOption = objHost.mOptions.getAllSetOption();
			    	
			    	// The client identifier is taken out of the option list and written first.
			    	// Because extractValue removes it, optionsWriter does not write it again.
			    	String str = "dhcp-client-identifier";
			    	str = extractValue(vOption,str,"option",true,false);
			    	if(str.length() > 0)
			    	printLine(str + ";");
			    
			    	optionsWriter(vOption);
			    	//stmts
			    	objHost.mStatements.markAttributeToBeRead();
			    	objHost.readAttributes(null);
			    	Vector vStat = objHost.mStatements.getAllConfiguredOption();
			   		statWriter(vStat);
			   		
					printBrace(false);
				}
				catch(DHCPException exc)
		   		{
		   			logEnable = true;
		   			printError(cn,HOST,"DHCPConsts.EC_OBJECT_NOT_FOUND");
		   		}
			}
		
		}
		 
	}
	
	/**
	 * Each lease value is written exactly as stored, followed by a semicolon.
	 */
	private void processLease(DHCPHost objHost)
	{
		objHost.mLeaseDN.markAttributeToBeRead();
	    objHost.readAttributes(null);
	    Vector vHost = objHost.mLeaseDN.getVectorValue();
	    for (Enumeration e = vHost.elements() ; e.hasMoreElements() ;) 
		{
    		printLine((String)e.nextElement()+";");
		}
	}
	/**
	 * Each hardware address value becomes a "hardware …;" line.
	 */
	private void proceeHWAddress(DHCPHost objHost)
	{
		objHost.mHWAddress.markAttributeToBeRead();
	    objHost.readAttributes(null);
		Vector vHost = objHost.mHWAddress.getVectorValue();
		for (Enumeration e = vHost.elements() ; e.hasMoreElements() ;) 
		{
    		printLine("hardware "+(String)e.nextElement()+";");
		}
	}
	/*This method displays the initial form
	 * @return boolean true if the form is generated correctly else false
	 */
	private boolean showInitialForm()
	{
		
		
		// Resets the base name to "dhcpd" before downloadFileName appends to it, so repeated
		// visits do not stack suffixes. The log name gets its own random token. When the locator
		// cannot be set up, false is returned and the service list is not built. Otherwise the
		// sorted service names are published under the "Task.Service." prefix.
		String taskName ="Service";
		ConfFileName = "dhcpd";
		dirName = "DhcpDownLoad";
		fileExtension="conf";
		logFile = "dhcpLogFile_"+nextFileToken()+".txt";
		downloadFileName();	
		String title = eMFrameUtils.getLocalizedString("DHCPResources",
												  "DHCPConsts.RES_MODIFYSERVICE_FAILURE",
												  context);
		Locator objLocator = AlikeFunctionTask.initializeLocatorObject(resultStrings,context,title);
		
		if(objLocator == null)
			return false;
		
		objLocator.mDHCPService.markAttributeToBeRead();
		objLocator.readAttributes();
		Vector vServiceName = objLocator.mDHCPService.getVectorValue();
		DHCPUtils.sortVector(vServiceName);
		AlikeFunctionTask.createReturnList(vServiceName,resultStrings,"Task."+taskName+".");
		
		return true;
	}
	/**
	 * Closes the field connection and ignores a NamingException. The finally block resets the
	 * field to null in either case, so later callers see no open connection.
	 */
	private void closeldap()
	{
		
		try
		{
			ldx.close();
		}
		catch (NamingException ne)
		{
			return;        	
		}
		finally
		{
			ldx = null;
		}	
	}
}
