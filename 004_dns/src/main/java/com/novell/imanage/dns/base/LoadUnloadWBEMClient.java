/*
 * Starts and stops a named service on a remote host, and reads whether it is running, through a
 * WBEM server reached over HTTPS. The constructor looks up the logged-in user through the task's
 * authentication broker and directory namespace, and opens a CIMClient with that user's name and
 * password. It then builds the object path `cop` for one OMC_ServiceFromXML instance, keyed by the
 * `service` name and the host. startDNS, stopDNS and getCIMProperty all use that shared client and
 * the service name, so the constructor must finish first.
 */
package com.novell.imanage.dns.base;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class LoadUnloadWBEMClient
{

 private CIMClient client;
 private String CIM_CLASS = "OMC_ServiceFromXML";
 /**
  * Default service name; the three-argument constructor replaces it and rebuilds `cop` to match.
  */
 private String service = "novell-named";
 private static String HTTPS_STRING = "https://";
 private static String HTTPS_PORT = ":5989";
 
 protected TaskContext mTaskContext;
  protected AdminNamespace mNS;
  protected NSObject mNSObject;
  private AuthenticationBroker broker;
  private ObjectEntry treeOE;
  protected ObjectEntry mOE;
  protected ObjectEntry mParentOE;
  private SchemaDefinition schemaDef;
  protected ObjectEntry userOE;
  protected UserPrincipal principal;
  protected PasswordCredential cred;
  protected CIMNameSpace cns;
  protected String uriHostOrIP;
  protected CIMObjectPath cop;

  public LoadUnloadWBEMClient(TaskContext taskContext, String hostOrIP)throws CIMException
  {
    // Private Variables 
    this.mTaskContext = null;
    this.mNS = null;
    this.mNSObject = null;
    this.broker = null;
    this.treeOE = null;
    this.mOE = null;
    this.mParentOE = null;
    this.schemaDef = null;	
	this.userOE = null;
	this.principal = null;
	this.cred = null;
	this.cns = null;
	this.uriHostOrIP = null;
	this.cop = null;
    
    try{
	this.mTaskContext = taskContext;
	this.broker = this.mTaskContext.getAuthenticationBroker();
	
	// Identity slot 0 is the name looked up in the directory, and slot 1 is sent as the WBEM
	// password.
	String[] userInfo = this.broker.getIdentity();
	String userName = userInfo[0];
	String userPassword = userInfo[1];
	String userFullName = userInfo[2];

	this.uriHostOrIP = hostOrIP;
	// look up the logged in user, then connect to the WBEM server with its credentials
	this.treeOE = (ObjectEntry)broker.getProtocolObject("AdminNamespace");
	this.mNS = this.treeOE.getAdminNamespace();
	this.userOE = this.mNS.getObjectEntry(this.treeOE,userName);

	// The principal uses the name held by the directory entry that was found, not the raw identity
	// string.
	String userLoginName = this.userOE.getName();

	this.principal = new UserPrincipal(userLoginName);
	this.cred = new PasswordCredential(userPassword);
	this.cns=new CIMNameSpace(LoadUnloadWBEMClient.HTTPS_STRING+this.uriHostOrIP+LoadUnloadWBEMClient.HTTPS_PORT);
	client = new CIMClient(this.cns,this.principal,this.cred);
	// Built after `uriHostOrIP` is set, because the path's SystemName key is that host.
	this.cop = this.createServiceFromXMLObject();
	  }catch(CIMException ce){
	ce.printStackTrace();
	throw ce;
	}
    catch(Exception e){
	e.printStackTrace();
	throw new CIMException(e.toString());
	}
	
   }

  /** A client for another service on the host (the DHCP server's is "dhcpd"). */
  public LoadUnloadWBEMClient(TaskContext taskContext, String hostOrIP, String service) throws CIMException
  {
	// The delegated constructor has already built `cop` for "novell-named", so the path must be
	// rebuilt after the service name changes; otherwise the calls would still reach the default
	// service.
	this(taskContext, hostOrIP);
	this.service = service;
	this.cop = this.createServiceFromXMLObject();
  }
   
    public CIMValue startDNS() throws CIMException{
		
		// A single "buf" argument with a null string value goes in the last array slot, and the
		// array passed before it is null.
		CIMArgument[] args = new CIMArgument[1];
		CIMValue cimValue = new CIMValue( null, new CIMDataType( CIMDataType.STRING ) );
		CIMArgument cimarg = new CIMArgument("buf",cimValue);
		args[0]= cimarg;
		CIMArgument[] value=null;
		return client.invokeMethod(this.cop,"startservice",value,args);
	}
	
	/**
	 * Same call shape as startDNS, invoking "stopservice" on the same path.
	 */
	public CIMValue stopDNS() throws CIMException{
		
		CIMArgument[] args = new CIMArgument[1];
		CIMValue cimValue = new CIMValue( null, new CIMDataType( CIMDataType.STRING ) );
		CIMArgument cimarg = new CIMArgument("buf",cimValue);
		args[0]= cimarg;
		CIMArgument[] value=null;
		return client.invokeMethod(this.cop,"stopservice",value,args);
	}
	
	/**
	 * The four keys pick the service instance by class, service name, computer class and host. On
	 * error the exception is printed and the path built so far is returned.
	 */
	private CIMObjectPath createServiceFromXMLObject() throws CIMException
	  {
		CIMObjectPath cimop =null;
		try
		{
			cimop = new CIMObjectPath();
			cimop.setObjectName(this.CIM_CLASS);
			cimop.addKey("CreationClassName",new CIMValue((Object)"OMC_ServiceFromXML"));
			cimop.addKey("Name",new CIMValue((Object)service));
			cimop.addKey("SystemCreationClassName",new CIMValue((Object)"OMC_UnitaryComputerSystem"));
			cimop.addKey("SystemName",new CIMValue((Object)this.uriHostOrIP));
		}catch(Exception e)
		{
		   System.err.println("Exception in createServiceFromXML: " + e);
		}
		return cimop;
	}

		
	public String getCIMProperty() throws CIMException {
		
		String cimProp = null;
		try {
			// Returns the Started value of the first instance whose Name contains the service name.
			// It returns null when none match or when any exception occurs.
			Enumeration myenum = client.enumerateInstances(new CIMObjectPath(
					this.CIM_CLASS), false, false, false, true, null);
			while (myenum.hasMoreElements()) {
				CIMInstance cim = (CIMInstance) myenum.nextElement();
				// The match is a substring test, so service "dhcpd" matches any instance Name
				// containing "dhcpd", and the first such instance wins.
				if ((cim.getProperty("Name").getValue().getValue().toString()
						.indexOf(service)) != -1) {
					cimProp = cim.getProperty("Started").getValue()
							.getValue().toString();
					return cimProp;
				}
			}

		} catch (Exception e) {
		}

		return cimProp;
	}
 
}
