/*
 * Drives the member-server pages of a VPN configuration console task: each call to execute reads
 * the nextState request parameter, runs one branch, reads or updates directory objects through the
 * NDS namespace, and fills the result Properties that the page is merged with. Instance fields
 * carry the workflow from one request to the next. initialState builds the server list handler,
 * Modify, Edit or NewServer load the server data object, and later states edit that object before
 * SaveServerConfig or NewServerFinished write it back. Form values are parsed into the c-prefixed
 * fields, copied onto the server's working object and rendered again by getRole, getKey,
 * displayServerConfiguration and NewPage. On save, the checkTo* predicates decide whether to
 * create, delete, attach or detach site-to-site and client-to-site profiles so they match the
 * server's enabled flags.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Fields are read by later execute calls than the ones that set them, so they act as the memory of
 * the workflow between requests.
 */
public class VpnMemberTask extends Task
{	
	/* GLOBAL OBJECTS */
	public static final String S2S_HOST_AUXILIARY_CLASS="serviceHostAuxClass";

	/** NDS class of the SCM service object. */
	public static final String OBJECT_SAS_SERVICE_TYPE = "SAS:SERVICE";
	
	/**
	 * Key life is edited and shown in minutes; StoreRole and saveServerConfiguration store minutes
	 * times 60 as seconds, so 480 becomes 28800, and the display divides by 60 again.
	 */
	public static final int DEFAULT_IKE_KEY_LIFE_MINUTES = 480;
	/**
	 * Used when the ConfigInterval form field cannot be parsed, and as the display floor: getRole
	 * and displayServerConfiguration show 5 whenever the stored interval is below 5.
	 */
	public static final int DEFAULT_CONFIG_INTERVAL =     5;         

	static int flag=0;
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	NDSNamespace NS = null;
	AuthenticationBroker authenticationbroker;
	ObjectEntry oeAuthenticatedContext = null; //for SASService Creation
	
	ObjectEntry treeOE,treeContext, organisation, S2SGen,trSite;
	NSObject serverNsObj,Server,trNsobj;
	/**
	 * Sent to the page as Master by several branches; no code in this class assigns it after
	 * initialisation.
	 */
	public int Master = 0;
	ResultModifierFilterEntry ref;
	ResultModifier rm;
	/**
	 * Only slot 0 is filled, with vpnClientToSite, by getC2SList and initProfileList before they
	 * build a child filter from it.
	 */
	String[] typeFilter = new String[2];
	// END - GLOBAL OBJECTS	
	
	ObjectAttribute VpnEnabled;
	VpnServerUIData VpnServerUIData;

	VpnSiteMemberUIData VpnSiteMemberUIData;
	VpnSiteGeneralUIData VpnSiteGeneralUIData;
	
	VpnMasterServer VpnMasterServer;

	
	/* MEMBER VARIABLES FOR MODIFY */
	int[] tempPro;
	/**
	 * Checkbox states are sent to the page as the strings 0 or 1, with -1 as the fallback for a
	 * null value. siteState and clientState record the enabled flags before a form is applied;
	 * newSiteState and newClientState record them after.
	 */
	String C2Scheck="-1",mastercheck="-1",S2Scheck="-1",failback="-1",siteState=" ",newSiteState=" ",clientState=" ",newClientState=" ";	
	/**
	 * Scratch buffer that holds the last result of VpnConfigUtil.tobyte; each render overwrites it
	 * before writing its four page keys.
	 */
	int[] bytes= new int[4];
	byte[] add= new byte[4];
	/**
	 * Passed unchanged to every tobyte and fourBytesToInteger call, so conversions in both
	 * directions use the same setting.
	 */
	boolean val=true;
	String CurrentMemberName= new String("");
	String serverContext=new String("");
	// END - MEMBER VARIABLES FOR MODIFY
	
	/* OBJECTS FOR C2S CLIENT PROFILE CREATION AND MODIFICATION */
	VpnClientServerUIData VpnClientServerUIData;
	VpnClientGeneralUIData VpnClientGeneralUIData;
	TrafficRulesWizard TrafficRulesWizard;
	TrafficRulesSite trafficRulesSite;
	AuthRulesWizard AuthRulesWizard;
	C2SProfileCreationWizard cw;// Declaration of Profile Creation Wizard Class
	// END - OBJECTS FOR C2S CLIENT PROFILE CREATION AND MODIFICATION	

	/* OBJECTS FOR C2S PROFILE LIST DISPLAY */
	String currentProfile,Profile=new String (" "), selectedProfile;// Name of the currently used Profile
	/**
	 * Client-to-site profile entries shown on the profile page; initProfileList refills it from
	 * the directory, and the create states append each newly created profile.
	 */
	Vector ObjectList=new Vector();
	ObjectEntry objentry; // Object for the Profile
	NSObject nsObj;// NSObject for the Profile
	NDSNamespace ns;
	/* END - OBJECTS FOR C2S PROFILE LIST DISPLAY */

	/* OTHER VARIABLE TO BE USED */
	String newServer="";// Used to indicate the Add Server workflow
	/**
	 * True until addClientState loads the profile list once; the save and new-server paths set it
	 * back to true so that the next visit reloads the list.
	 */
	boolean firstTime=true;
	
	/**
	 * Set by SaveS2SMember once site member details are entered during this edit;
	 * checkToAddS2SMaster requires it, and a successful member add clears it again.
	 */
	boolean S2SObjectCreated=false;
	/**
	 * True when the server already has a site-to-site profile attached; checkToDeleteS2SMaster
	 * only considers deletion in that case.
	 */
	boolean S2SObjectExists=false;
	/**
	 * True when the default client-to-site profile in the server's context already lists a host.
	 * NewServer computes it, and NewServerFinished then refuses to attach that profile.
	 */
	boolean DefaultC2SBeingUsed=false;	
	/**
	 * Member count of the attached site-to-site profile, taken from the handler on Modify and 0
	 * when none is attached; it is only passed on to the page.
	 */
	int S2SMemberCount=0;
	String S2SServerName;
	// To Hold the Profile Name attached to current server
	String attachedS2SProfile;

	// True when the Profile Name attached to current server has been changed	
	boolean C2SObjectCreated=false;
	/**
	 * C2SObjectExists means a client-to-site profile is attached in the directory
	 * (currentProfile); C2SObjectCreated means attachState accepted a newly chosen profile into
	 * selectedProfile during this edit.
	 */
	boolean C2SObjectExists=false;
	ObjectEntryEnumeration oenum; // Enumeration of the C2SObjects
	/**
	 * Set by getCSProfile to the position of the member in the host list of the matching profile.
	 */
	int ServerIndex=0;// Index of the server in the host list of its C2S profile
	String ruletype;
	String[] C2SList;
	VpnPKI pkiObj = null;
	// END - OTHER VARIABLE TO BE USED	
	
	/* S2S MEMBER DATA */	
	int cEnabled,cIP,cRole,cMask=65535,cTunnelIP,cTunnelMask=255;
	String cIPX = "00000000";
	int cType,cKeyLifeMinutes = DEFAULT_IKE_KEY_LIFE_MINUTES;
	int cConfigInterval = DEFAULT_CONFIG_INTERVAL;	
    int cisSubName,cisAltName,cProNetLength=0;
    String cDnsName,cIssuer=" ",cSubName=" ",cAltName=" ",cBMPartner=" ";
    boolean cRIP,cBM;
    String cCertName;// X.509 Server Certificate
	int iPerfectForwardSecracy=0;
	Vector cTrustedCertSubName;
	Vector cTrustedMasterTRContainer;
	/**
	 * Protected networks are kept as consecutive pairs, address then mask: getAddedPronet appends
	 * two ints and getRemovedPronet drops two, so cProNetLength counts ints, not pairs.
	 */
	int[] cProNets;// Array Holding all Protected Networks
	int trsize=0,srsize=0;
	int VPN=0;
	
	ObjectEntry oeSASService = null;	
	String tr[],sr[];
	int cOrder,cVersion,cSerial;	
	String DN,MemDet=" ";
	/* END - S2S MEMBER DATA */
	 	
	String nextState = new String ( "initialState" );
	String prevState;
	String currState =new String( nextState );
	String Sname = new String(" ");
	
	/**
	 * Created only in the initialState branch; the list refresh, cancel, delete and Modify
	 * branches use it, so initialState has to run first.
	 */
	VpnServerObjectHandler vpnSOH = null;
	/**
	 * Echoes the FormChanged form field back to the page; it is reset to false when a server is
	 * opened and set to true when a profile is attached.
	 */
	String formChanged = "false";
	
	/**
	 * Dispatches on the nextState request parameter and returns false on error paths and for an
	 * unknown state. Any exception that a branch does not catch itself is logged by the outer
	 * catch, and execute then still returns true, with whatever result keys were already set.
	 */
	public boolean execute(TaskContext ctx, Properties res)
	{
		try
	        {
			/* Initialisation */
			this.context = ctx;
			this.resultStrings = res;
			
			req = context.getHttpServletRequest();
			
			authenticationbroker = context.getAuthenticationBroker();
			treeOE = ( ObjectEntry ) authenticationbroker.getAPIObject( "NDSNamespace" );
			NS = ( NDSNamespace ) treeOE.getNamespace( );
			ns = NS;
			// The parent container of the authenticated identity becomes oeAuthenticatedContext
			// and treeContext; name ends up as that container's unrooted name and is used as the
			// first search context for the server list.
			ObjectEntry oe_authName = ns.getAuthenticatedIdentity(treeOE);
	        String name = null;
	        if(oe_authName != null){
	            name = ns.getUnrootedName(oe_authName);
	            oeAuthenticatedContext = oe_authName.getParent();
	            name = ns.getUnrootedName(oeAuthenticatedContext);	            
	            D.out("Context logged: "+name);
	        }
	        // VpnConfigUtil receives the task context here, before any branch calls its helpers.
	        VpnConfigUtil.setTaskContext(context);

	    	resultStrings.put("CallingForm", "MemberTask"); // for the naming
			/* END - Initialisation */
	        
			/* Set the state variables to current and previous state for the state transition */			
			prevState = new String( nextState );
			// When the nextState parameter is missing, the first comparison below throws, and the
			// outer catch logs the exception and returns true.
			nextState = req.getParameter("nextState");
			D.out("VPNMemberTask:execute() -- Nextstate:"+nextState +", prevState:"+prevState); 

			organisation = treeOE;//ObjectEntry for the tree
			treeContext = oeAuthenticatedContext;		
						
			// Branches are tested in order, so a state name that matches an earlier test never
			// reaches a later one, including the addState wizard branch.
			if ( nextState.equalsIgnoreCase( "initialState" ) )
			{
				try
				{
					// Starts a fresh server list rooted at the logged-in user's container,
					// searching one level only; the handler is kept for later refreshes.
					vpnSOH = new VpnServerObjectHandler(context,NS,this.oeAuthenticatedContext);
					vpnSOH.selectedContext = name ;
					vpnSOH.subtreeLevel = false ;	
						
					if(!vpnSOH.readServerList())
						return false;
					
					return (vpnSOH.displayServers(res));					
				}
				catch(Exception e)
				{
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask Initial State",e);
					return false;
				}
			}
			else if(nextState.equalsIgnoreCase("Cancel"))
			{
				// Shows the list read earlier again, without a new directory search.
				return (vpnSOH.displayServers(res));
			}			
			else if(nextState.equalsIgnoreCase("UpdateServerList"))
			{
				// Without a selectedContext parameter, the previous context and subtree setting
				// are reused; with one, subtreeLevel must be the text true (in any case) for a
				// whole-subtree search.
				String searchContext = vpnSOH.selectedContext ;
				boolean search = vpnSOH.subtreeLevel ;
				if ( req.getParameter("selectedContext") != null)
				{
					searchContext = req.getParameter("selectedContext");
					String treeLevel = req.getParameter("subtreeLevel");
					if(treeLevel != null && treeLevel.equalsIgnoreCase("true"))
						search = true;
					else
						search = false;					
				}
				// Only an Organization or an Organizational Unit is accepted as the search root;
				// anything else shows an error and leaves the handler's settings unchanged.
				if(!BMNDSUtil.checkForObjectClass(NS,searchContext,"Organization") &&
						!BMNDSUtil.checkForObjectClass(NS,searchContext,"Organizational Unit")  )
				{
					String errorHeaderLocalized = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_UPDATE_SERVERLIST_FAILURE",context);				

					String errorTextLocalized= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_UPDATE_SERVERLIST_FAILURE_FOR_USER",context);
					
					// The VPNErr keys tell the error page which task, page and state to return to;
					// ShowErrorForm itself sets only the title and body.
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.MemberList");
					resultStrings.put("VPNErr.nextState", "UpdateServerList");

					ShowErrorForm(errorHeaderLocalized,errorTextLocalized);
					
					return false;	
				}
				vpnSOH.selectedContext = searchContext;
				vpnSOH.subtreeLevel = search;

				if(!vpnSOH.readServerList())
					return false;
				return (vpnSOH.displayServers(res));
			} 
			else if(nextState.equalsIgnoreCase("Modify"))
			{
				// Loads an existing VPN server for editing. The name comes from selectedServer, or
				// from ServerName when the form posts back to itself.
				String msg = "";
				newServer="false";
				String memberName = req.getParameter("selectedServer");
				CurrentMemberName = req.getParameter("selectedServer");
				formChanged = new String("false");
				if(CurrentMemberName == null ) 
				{
					CurrentMemberName = req.getParameter("ServerName") ;
					memberName = CurrentMemberName ;
				}
				
				// The handler fills in its profile fields for this server, and those fields decide
				// whether the site-to-site and client-to-site profiles count as already attached.
				vpnSOH.getDetailsForServer(CurrentMemberName);
				attachedS2SProfile = vpnSOH.s2sprofileAttached;
				currentProfile = vpnSOH.c2sprofileAttached;
				
				D.out("Server to modify: "+CurrentMemberName);
								
				if(attachedS2SProfile == null)
				{
					S2SObjectExists = false;
					S2SMemberCount = 0;
				}
				else
				{
					S2SObjectExists = true;
					S2SMemberCount = vpnSOH.s2sMemberCount ;
				}

				// The text none means that no client-to-site profile is attached, the same as
				// null.
				if (currentProfile == null || currentProfile.equals("none") ) 			
				{
					selectedProfile = new String("");
					C2SObjectExists=false;
				}
				else
				{
					selectedProfile = currentProfile ;
					C2SObjectExists=true;
				}
				try							
				{
					ObjectEntry oeServer = NS.getObjectEntry(memberName);
					this.serverNsObj = NS.getDetails(oeServer);
				}
				catch(SPIException ex)
				{
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:modify state",ex);
					msg+= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_NORIGHTS",context);
				}

				// msg stays empty unless reading the server failed, so any appended localized text
				// passes the length test; the missing-rights error is then shown and nothing is
				// loaded.
				if(msg.length() > 3)	// Not sufficient Rights
				{
					String errorHeaderLocalized = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE",context);
					
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.MemberList");
					resultStrings.put("VPNErr.nextState", "initialState");
					
					ShowErrorForm(errorHeaderLocalized,msg);
					
					return false;
				}
				// Working copy of the server's VPN attributes. Later states edit it from form
				// values, and SaveServerConfig writes it back.
				this.VpnServerUIData = new VpnServerUIData(this.NS,this.serverNsObj,this.treeContext,memberName);
				VpnServerUIData.getNDSData();
				
				resultStrings.put("ServerName", memberName);
				resultStrings.put("Master", Integer.toString( Master ) );

				// getRole and getKey render the working object's values into the keys the server
				// form reads.
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				
				ListCertServers();
				
				return(true);
			}
			else if ( nextState.equalsIgnoreCase("Edit") )
			{
				// Works like Modify, but when MemberList names the server, the server data loaded
				// earlier is kept; the data is reloaded from the directory only in the ServerName
				// fallback.
				newServer="false";
				String memberName = req.getParameter("MemberList");
				CurrentMemberName = req.getParameter("MemberList");
				formChanged = new String("false");
				if(CurrentMemberName == null )
				{
					CurrentMemberName = req.getParameter("ServerName") ;
					memberName = req.getParameter("ServerName") ;
					
					try							
					{	    	
						ObjectEntry oeServer = NS.getObjectEntry(memberName);
						this.serverNsObj = NS.getDetails(oeServer);
					}
					catch(SPIException ex)
					{
						VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask Edit state",ex);
						resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
						resultStrings.put("VPNErr.merge", "vpn.MemberList");
						resultStrings.put("VPNErr.nextState", "initialState");
						ShowErrorForm(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE",context),
								eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_NORIGHTS",context));
						return false;
					}

					this.VpnServerUIData= new VpnServerUIData(this.NS,this.serverNsObj,this.treeContext,memberName);//Instantiate the MemberProvide Object					
					VpnServerUIData.getNDSData();					
				}
				resultStrings.put("ServerName", memberName);
				resultStrings.put("Master", Integer.toString( Master ) );

				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				return(true);

			} 
			else if ( nextState.equals( "detailsState" ) )
			{
				// Stores the server form into the working object before the client-to-site profile
				// page is shown, so values already typed are kept.
				initProfileList();

				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,1);
					
				// currentProfile is the profile attached in the directory and selectedProfile the
				// one picked in this session; currProfile shows the pick, falling back to the
				// attached profile or a blank.
				if ( currentProfile == null || currentProfile.equals( "null" ) || currentProfile.equals( "none" ) ) 
				{
					currentProfile=new String("none");
					if ( selectedProfile != null ) 
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", selectedProfile);
					} 
					else 
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", " ");
					}
				} 
				else 
				{
					if ( selectedProfile != null )
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", selectedProfile);
					} 
					else 
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", currentProfile);
					}
				}
			
				// The context is everything after the first dot of the server name, so SRV1.OU.ORG
				// gives OU.ORG; with no dot, indexOf returns -1 and the whole name is used.
				int i = CurrentMemberName.indexOf(".");
				serverContext=CurrentMemberName.substring(i+1,CurrentMemberName.length());
				resultStrings.put("ServerContext", this.serverContext);
				resultStrings.put("ServerName", CurrentMemberName);
				resultStrings.put("NewServer",newServer);				
			} 
			else if ( nextState.equals( "detailsStateNewServer" ) )
			{
				// Same page for a server that is being added: saveServerConfiguration stores the
				// form, including the certificate and trusted root fields, into the server object
				// directly.
				initProfileList();
				
				saveServerConfiguration(this.VpnServerUIData.workingObj,val,1);

				if ( currentProfile == null || currentProfile.equals( "null" ) || currentProfile.equals( "none" ) ) 
				{
					currentProfile=new String("none");
					if ( selectedProfile != null ) 
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", selectedProfile);
					} 
					else 
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", " ");
					}
				} 
				else 
				{
					if ( selectedProfile != null )
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", selectedProfile);
					} 
					else 
					{
						res.put("currentProfile", currentProfile);
						res.put("currProfile", currentProfile);
					}
				}
				
				int i = CurrentMemberName.indexOf(".");
				serverContext=CurrentMemberName.substring(i+1,CurrentMemberName.length());
				resultStrings.put("ServerContext", this.serverContext);
				resultStrings.put("ServerName", CurrentMemberName);
				resultStrings.put("NewServer",newServer);
			} 
			else if ( nextState.equalsIgnoreCase( "cancelState" ) )
			{
				// Clearing currState ends any running creation wizard, so later requests are no
				// longer routed to it.
				this.currState = new String( "" );
				resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));
				showProfileList();
			}
			else if( nextState.equalsIgnoreCase( "cancelAttachState" ) )			
			{
				resultStrings.put("ServerName", CurrentMemberName);    			
				resultStrings.put("Master", Integer.toString(Master));				
				if ( DefaultC2SBeingUsed )
				{
					resultStrings.put("DefaultC2SBeingUsed", "true");
				}
				else
					resultStrings.put("DefaultC2SBeingUsed", "false");
			  
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
			}
			else if ( nextState.equals ( "profileDetailsState" ) ) 
			{
				ObjectEntry objE = null;
				NSObject profileNsObj = null;
				boolean error = false ;
				 
				// Shows one client-to-site profile. Its general, server, traffic rule and
				// authorization data are each read from the profile object and written to the
				// page.
				Profile=req.getParameter("CSProfile");//Name of the client Service Profile which we select and wants to display details
				
				// A blank or none selection is flagged, but the lookup below still runs; either
				// failure shows the same invalid-profile error.
				if(Profile == null || Profile.equals("null") || Profile.equals("none")  )
				{
					error = true;	
				}
				try							
				{
					objE = NS.getObjectEntry(Profile);
					profileNsObj = NS.getDetails(objE);
					
				}
				catch(Exception e)
				{
					error = true;
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask profileDetalsState - for C2S",e);
				}
				if(error)
				{
					String errorLoc = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.INVALID_C2SPROFILE",context);
					String errorTextLoc = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.FAILED_TOGET_C2SDETAILS",context);
					
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.NewServer");									
					resultStrings.put("VPNErr.nextState", "SaveServerConfig");
					
					ShowErrorForm(errorLoc,errorTextLoc);
					return false ;
				}	
				else
				try
				{
					VpnClientGeneralUIData = new VpnClientGeneralUIData(ns,profileNsObj);
					VpnClientGeneralUIData.getNDSData();
					VpnClientServerUIData = new VpnClientServerUIData(this.ns,profileNsObj);
					VpnClientServerUIData.getNDSData();			
					TrafficRulesWizard = new TrafficRulesWizard(objE, ns, profileNsObj);
					AuthRulesWizard = new AuthRulesWizard(objE, ns, profileNsObj);

					res.put("name", VpnClientGeneralUIData.m_IName);
					showInitialForm();
				}
				catch(Exception e)
				{
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask profileDetalsState - for C2S",e);
					String errorLoc = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.INVALID_C2SPROFILE",context);
					String errorTextLoc = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.FAILED_TOGET_C2SDETAILS",context);
				
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.NewServer");									
					resultStrings.put("VPNErr.nextState", "SaveServerConfig");
					
					ShowErrorForm(errorLoc,errorTextLoc);
					return false;
				}
			}
			else if ( nextState.equals( "attachState" ) )
			{
				// Validation runs only when the request comes from a page that posts CSProfile;
				// coming from any other state, the server form is shown again unchanged.
				formChanged = new String("true");
				String errorText = "";
				
				if(prevState.equals("attachState") || prevState.equals("profileDetailsState") || prevState.equals("detailsState") || prevState.equals("detailsStateNewServer")|| prevState.equals("closedetailsState") )
				{	
					Profile=req.getParameter("CSProfile");			
					try							
					{
						// Used only as an existence check: an exception means the typed name does
						// not resolve to a directory object.
						NS.getObjectEntry(Profile);
					}
					catch(Exception e)
					{
						//display error message invalid name
						if ( currentProfile == null || currentProfile.equals("null") || currentProfile.equals( "none" )) 			
						{
							currentProfile=new String("none");
							res.put("currentProfile", currentProfile);
							res.put("currProfile", " ");
						}
						else 
						{	
							if ( Profile != null ) 
							{
								res.put("currentProfile", currentProfile);
								res.put("currProfile", Profile);
							} 
							else 
							{
								res.put("currentProfile", currentProfile);
								res.put("currProfile", "");
							}				
						}
						int i = CurrentMemberName.indexOf(".");
						serverContext=CurrentMemberName.substring(i+1,CurrentMemberName.length());
						resultStrings.put("ServerContext", this.serverContext);
						resultStrings.put("ServerName", CurrentMemberName);
						resultStrings.put("NewServer",newServer);
						
						// Unlike the other error paths, this one passes the text in
						// VPNErr.ErrorMsg and returns to the profile details page.
						errorText = eMFrameUtils.getLocalizedString("VpnResources", "String.InvalidC2SServiceName",context );
						resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
						resultStrings.put("VPNErr.merge", "vpn.C2SDetails");									
						resultStrings.put("VPNErr.nextState", "attachState");
						resultStrings.put("VPNErr.ErrorMsg", errorText );
						
						return false;						
					}
					// A profile can be chosen only if no server uses it yet or it is the one
					// already attached; for example, currentProfile A with Profile A passes even
					// though A lists this server.
					if( checkIfC2SAttachedToServer(Profile) && 
						(  currentProfile == null || 
							(currentProfile != null && Profile!= null && !currentProfile.equals(Profile) ))) 
					{
						//display error message c2s is used by some other server.
						if ( currentProfile == null || currentProfile.equals("null") || currentProfile.equals( "none" )) 			
						{
							currentProfile=new String("none");
							res.put("currentProfile", currentProfile);
							res.put("currProfile", " ");
						}
						else 
						{	
							if ( Profile != null ) 
							{
								res.put("currentProfile", currentProfile);
								res.put("currProfile", Profile);
							} 
							else 
							{
								res.put("currentProfile", currentProfile);
								res.put("currProfile", "");
							}				
						}
					
						int i = CurrentMemberName.indexOf(".");
						serverContext=CurrentMemberName.substring(i+1,CurrentMemberName.length());
						resultStrings.put("ServerContext", this.serverContext);
						resultStrings.put("ServerName", CurrentMemberName);
						resultStrings.put("NewServer",newServer);
						
						errorText = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.C2SIsUsedByAServer",context );
						resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
						resultStrings.put("VPNErr.merge", "vpn.C2SDetails");									
						resultStrings.put("VPNErr.nextState", "attachState");
						resultStrings.put("VPNErr.ErrorMsg", errorText );
							
						return false;
					}						
					// Accepting the choice only sets C2SObjectCreated, which checkToAddC2S and
					// checkToDeleteC2S read at save time; nothing is written to the directory yet.
					if((Profile != null) && !Profile.equals("none") ) 
					{
						selectedProfile=Profile;
						C2SObjectCreated=true;
					}
				}
			
				/* Display the Server Configuration Form Again */
				resultStrings.put("ServerName", CurrentMemberName);    			
				resultStrings.put("Master", Integer.toString(Master));
				resultStrings.put("NewServer",newServer);				
				if ( DefaultC2SBeingUsed )
				{
					/* Client to site service attached to server, so display Default C2S is being used already */
					resultStrings.put("DefaultC2SBeingUsed", "true");
				}
				else
					resultStrings.put("DefaultC2SBeingUsed", "false");
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				return true;
			}
			else if ( currState.equals("addState") || nextState.equals("addState") )
			{
				resultStrings.put("CallingForm", "ProfileCreationWizard"); // calling form set

				if ( nextState.equals("addState") )
				{
					this.currState = new String( nextState );
					// serverContext has to be set already by one of the details states, because
					// the wizard is bound to the entry it names.
					this.cw = new C2SProfileCreationWizard(NS.getObjectEntry(this.serverContext));  // created in the server's context, where a profile must be to be attached
				}
				else if ( nextState.equals("confirmCreateState") )
				{
					// A duplicate name skips creation and reports err 1; otherwise the new profile
					// is written and appended to ObjectList, so the list shows it without
					// reloading.
					if(!cw.CheckDuplicateName()){
						objentry=cw.CreateProfile();
						this.cw.write(objentry);		
						this.ObjectList.addElement(objentry); // ObjectList is the collection of all ObjectEntries in the tree
						res.put("err", "0");
					} else 
						res.put("err", "1");
					cw.CreationWizard( prevState, nextState, req, res ); // CreationWizard function which does all the information about the form to be displayed
				}
				else if ( nextState.equals("CreateState") )
				{
					// Here the wizard first reads this request's form, so the profile is created
					// from the values just posted; in confirmCreateState it is created from the
					// values it already held.
					cw.CreationWizard( prevState, nextState, req, res );
					if(!cw.CheckDuplicateName()){
						objentry=cw.CreateProfile();
						this.cw.write(objentry);		
						this.ObjectList.addElement(objentry); // ObjectList is the collection of all ObjectEntries in the tree
						res.put("err", "0");
					} else 
						res.put("err", "1");
				}
				else if ( nextState.equalsIgnoreCase("endCreateState") )
				{
					showProfileList();
					this.currState = new String( "" );
					
					resultStrings.put("CallingForm", "MemberTask");
					resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));
				}	
				else	
						cw.CreationWizard( prevState, nextState, req, res );
			}
			else if ( nextState.equals("addClientState") )
			{
				// The profile list is loaded from the directory only once per edit; later visits
				// reuse ObjectList.
				resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));
				CurrentMemberName=req.getParameter("servername");
				if ( firstTime ) 
				{
					initProfileList();
					firstTime=false;
				}
				showProfileList();
				return true ;
			}
			else if( nextState.equalsIgnoreCase( "closedetailsState" ) )
			{
				resultStrings.put("currProfile", Profile);
				resultStrings.put("currentProfile",currentProfile);
				
    	        resultStrings.put("ServerName", CurrentMemberName);
    	        resultStrings.put("NewServer",newServer);    			
				return true ;
			}
			else if( nextState.equalsIgnoreCase( "S2SDetails" ) )			
			{
				// Stores the server form, then shows the general data of the attached site-to-site
				// profile; attachedS2SProfile must have been set, for example by Modify.
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,1);
					
				ObjectEntry s2sProfileEntry = NS.getObjectEntry(attachedS2SProfile);
				NSObject s2sProfileDetails = NS.getDetails(s2sProfileEntry);		

				VpnSiteGeneralUIData = new VpnSiteGeneralUIData(NS,s2sProfileDetails,s2sProfileEntry);
				VpnSiteGeneralUIData.getNDSData();

				SiteProfileHandler.getGeneral(VpnSiteGeneralUIData,res);
    			   
				resultStrings.put("ServerName", CurrentMemberName);  			
				return true;
			}			
			else if( nextState.equalsIgnoreCase( "MemberDetails" ) )			
			{
				
				try
				{
					// Failures are only logged, so the page may show member values left over from
					// an earlier request.
					MemberDetailsPage(NS,treeContext,treeOE,attachedS2SProfile,CurrentMemberName);
				}
				catch(Exception e)
				{
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask MemberDetails - for S2S",e);
				}				
			   
				return true;
			}
			else if( nextState.equalsIgnoreCase( "S2SDetailsOnOK" ) )
			{
				ObjectEntry s2sProfileEntry = NS.getObjectEntry(attachedS2SProfile);
				NSObject s2sProfileDetails = NS.getDetails(s2sProfileEntry);		

				VpnSiteGeneralUIData = new VpnSiteGeneralUIData(NS,s2sProfileDetails,s2sProfileEntry);
				VpnSiteGeneralUIData.getNDSData();

				SiteProfileHandler.getGeneral(VpnSiteGeneralUIData,res);
    	        resultStrings.put("ServerName", CurrentMemberName);
			}			
		
			else if( nextState.equalsIgnoreCase( "DetToModify" ) )			
			{	
				resultStrings.put("ServerName", CurrentMemberName);
				resultStrings.put("Master", Integer.toString( Master ) );

				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
			
				return true;
			}			
			else if( nextState.equalsIgnoreCase( "S2STrafficRulesDetails" ) )
			{
				resultStrings.put("ServerName", CurrentMemberName);
				
				// Builds the traffic rules view for the attached site-to-site profile; ShowForm
				// uses whatever trafficRulesSite holds, so after a failed lookup the earlier
				// object is shown.
				CreateTrafficRulesSite(NS,treeContext,treeOE,attachedS2SProfile);
				trafficRulesSite.ShowForm(res);
			
				return true;
			}			
			else if( nextState.equalsIgnoreCase( "C2SPopUp" ) )			
			{
				req.getParameter("ServerName");
			
				return true;
			}
			else if( nextState.equalsIgnoreCase( "DefaultPopUp" ) )			
			{
				return true;
			}	
			else if ( nextState.equalsIgnoreCase("SaveServerConfig") )
			{
				// Saves an edited server. Form values go into the working object, every check adds
				// to errorText, and the server is written only if no check failed. Later profile
				// changes add to msg, which gives a partial success instead of a failure.
				String memp = CurrentMemberName;
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,1);
				
				// When ConfigSync is true, the working object recomputes its interval; that
				// interval is also quoted in the success message.
				String configInterval = req.getParameter("ConfigSync");
				if ( configInterval.equalsIgnoreCase("true") )
					cConfigInterval = this.VpnServerUIData.updateConfigInterval();
				String errorText = new String();	
				String msg= "";
			
				int i = CurrentMemberName.indexOf('.');
				String serverName = CurrentMemberName.substring(0, i);
				// Default site-to-site profile name is VPNS2S plus the server's short name, so
				// SRV1.OU.ORG gives VPNS2SSRV1, created in OU.ORG.
				String defaultS2SName = new StringBuffer().append("VPNS2S").append(serverName).toString();
				String ServerCert = this.VpnServerUIData.workingObj.sCertName;
				// Only the first trusted root container is used; StoreKey stores exactly one.
				String TRC = (String)this.VpnServerUIData.workingObj.vTrustedMasterTRContainer.elementAt(0);
							
				//Now Check for Certificate Creation
				if ( !BMNDSUtil.checkForObjectClass(NS, ServerCert, "NDSPKI:Key Material" ) )
					errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_CERTIFICATE",context) + CurrentMemberName + ";";

				if ( !BMNDSUtil.checkForObjectClass(NS, TRC, "NDSPKI:Trusted Root" ) )
					errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_TRUSTROOT",context) + CurrentMemberName + ";";

				// The trusted root container must be in the server's context; this call also sets
				// serverContext as a side effect.
				if(!checkIfSameContext(CurrentMemberName,TRC))
					errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_TROOTNOTINSAMECONTEXT",context) + CurrentMemberName + ";";

				// Issuer checks apply only when this save will create a master site-to-site
				// profile. A MasterTRO object under the server's container is created on demand;
				// any other issuer must be an existing trusted root object whose name, after
				// VpnConfigUtil.stripFromFirstDot, equals the container name.
				if ( this.checkToAddS2SMaster() )
				{
					if ( this.cIssuer != null && this.cIssuer.equalsIgnoreCase("MasterTRO."+TRC) )
					{
						if ( !BMNDSUtil.checkForObjectClass(NS, "MasterTRO."+TRC, "NDSPKI:Trusted Root Object" ) )
						{
							if ( !pkiObj.createTrustedRoot("MasterTRO",TRC,ServerCert) )
							{
								errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_TRO_NOT_CREATED",context) + CurrentMemberName + ";";
							}
						}
					}
					else
					{
						if ( !BMNDSUtil.checkForObjectClass(NS, cIssuer, "NDSPKI:Trusted Root Object" ) )
							errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_ISSUER",context) + CurrentMemberName + ";";

						if ( this.cIssuer != null && TRC != null )
						{
							if ( !VpnConfigUtil.stripFromFirstDot(this.cIssuer).equalsIgnoreCase(TRC) )
								errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.ISSUER_MUSTBE_UNDER_SERVER_TRUSTEDROOT",context);
						}
					}
				}

				// A newly chosen client-to-site profile must have class vpnClientToSite and be in
				// the server's context.
				if ( this.checkToAddC2S() )
				{
					if ( !BMNDSUtil.checkForObjectClass(NS, this.selectedProfile, "vpnClientToSite" ) )
						errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_C2S",context) + CurrentMemberName + ";";
					else if(!checkIfSameContext(CurrentMemberName,this.selectedProfile))
						errorText += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_C2SNOTINSAMECONTEXT",context) + CurrentMemberName + ";";
				
				}

				// errorText is empty when every check passes, so any appended message makes this
				// length test true.
				if(errorText.length() > 3)
				{
					String errorHeaderLocalized = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);

					String errorTextLocalized= errorText ;
					
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.NewServer");									
					resultStrings.put("VPNErr.nextState", "SaveServerConfig");
					
					ShowErrorForm(errorHeaderLocalized,errorTextLocalized);
								
					return false;	
				}												
				
				// The profile updates run only after the server object has been written; if that
				// write fails, none of them is tried.
				if(this.VpnServerUIData.putNDSData())
				{
					firstTime=true;
					// The member entry is named short name, then .MemberContainer., then the
					// profile. When its addresses differ from the server's, a clone carrying the
					// new address, mask and tunnel values is passed to putNDSData on the entry
					// read from the directory.
					if ( attachedS2SProfile != null )//to modify the S2SMember Object in the site profile container
					{
						String vpnDN = (new StringBuffer().append(serverName).append(".MemberContainer.").append(attachedS2SProfile).toString());
						try
						{
							int VPNMIP = this.VpnServerUIData.workingObj.iIP;
							int VPNMIPMask = this.VpnServerUIData.workingObj.iMask;
							int VPNMTIP = this.VpnServerUIData.workingObj.iTunnelIP;
							int VPNMTIPMask = this.VpnServerUIData.workingObj.iTunnelMask;
						
							ObjectEntry objE = NS.getObjectEntry(vpnDN);
							NSObject s2sMemberNSObj = NS.getDetails(objE);
							VpnMemberObject S2sMemberObj = new VpnMemberObject(NS,s2sMemberNSObj,vpnDN);
							
							boolean setNDS = S2sMemberObj.getNDSData();				
							VpnMemberObject modS2S = (VpnMemberObject)S2sMemberObj.clone();
							if(setNDS && (S2sMemberObj.iIP != VPNMIP ||  S2sMemberObj.iMask != VPNMIPMask || S2sMemberObj.iTunnelIP != VPNMTIP || S2sMemberObj.iTunnelMask != VPNMTIPMask))
							{
								(modS2S).iIP = VPNMIP;
								(modS2S).iMask = VPNMIPMask;
								(modS2S).iTunnelIP = VPNMTIP;
								(modS2S).iTunnelMask = VPNMTIPMask;
								if ( !S2sMemberObj.putNDSData(modS2S) )
								{
									msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER",context) +vpnDN;
									VpnConfigUtil.log("Failed to Put data to NDS for S2S member:"+vpnDN);
								}				
							}				
						}
						catch(Exception e)
						{
							VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask SaveServerConfig - Unable to update S2S",e);
							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER",context) +vpnDN;
						}
					}

					// The delete and add predicates below cannot both hold: deleting needs
					// site-to-site off or a role of 131072 or 131073, while adding needs
					// site-to-site on and a role of 65536 or 65537.
					if ( checkToDeleteS2SMaster()  )
					{						
						S2SProfileCreationWizard s2swiz2 = new S2SProfileCreationWizard(treeContext);
						if (!s2swiz2.deleteProfile(attachedS2SProfile))
						{
							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_REMOVING_S2S",context);
						}
						else
						{
							S2SObjectExists = false;
						}
					}
							
					if ( checkToAddS2SMaster() )
					{

						try
						{
							int dotIndex = CurrentMemberName.indexOf('.');							
							this.serverContext= CurrentMemberName.substring(dotIndex + 1 , CurrentMemberName.length());
							ObjectEntry S2SGen = NS.getObjectEntry(this.serverContext);
							String S2SName = this.serverContext;			
							
							String s2sClass =  new String("vpnSiteToSite");			// class name for S2S			
							S2SProfileCreationWizard s2swiz = new S2SProfileCreationWizard(treeContext);
						
							// An existing profile with the default name is deleted first; if that
							// throws, the failure is only logged and creation is still attempted.
							if (BMNDSUtil.checkForObjectClass(NS,defaultS2SName+"."+this.serverContext, "vpnSiteToSite") ) 
							{
								try
								{
									s2swiz.deleteProfile(defaultS2SName+"."+this.serverContext);
								}
								catch(Exception e)
								{
									VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask - Could not delete profile before creating",e);
								}
							}
							if ( !s2swiz.doCreateS2SObject(NS,s2sClass,S2SGen,defaultS2SName,S2SName,120L,15L,120L,1L,TRC,1L) )
								msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_CREATING_S2S",context);
							else
							{
								// After creation, the profile gets the service host auxiliary
								// class, and then the server is added as its member using the
								// member fields filled by SaveMember.
								NSObject nsObj = NS.getDetails(NS.getObjectEntry(defaultS2SName+"."+this.serverContext));
								
								// Append the serviceHostAux to Site Object
								VpnConfigUtil.putServiceAuxClass(NS,nsObj);
								
								/* Add Member Code */
								if ( !AddS2SMember(NS,S2SGen,defaultS2SName) )
									msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ADDING_MEMBER_S2S",context);
								else
								{
									S2SObjectCreated = false;									
									S2SObjectExists = true;								
								}
							}
						}
						catch(Exception e)
						{
							VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask SaveServerConfig - Unable to create S2S",e);
							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_CREATING_S2S",context);
						}
					}

					// Detaching runs before attaching, so replacing profile A with profile B first
					// removes this server from A's host list and then adds it to B.
					if ( this.checkToDeleteC2S() )
					{
						try 
						{							
							NSObject nsObj = ns.getDetails(NS.getObjectEntry(currentProfile));
							// serviceHosts is cleared on the profile object before
							// deleteServiceFromServer and putNDS run; a failure at any of these
							// steps adds the same detach message.
							BMNDSUtil.deleteNDSData(NS,nsObj,"serviceHosts",true);
		                    VpnClientServerUIData = new VpnClientServerUIData(this.ns,nsObj);

		                    if(VpnClientServerUIData.deleteServiceFromServer(currentProfile,CurrentMemberName))	
		                    {
								if (!VpnClientServerUIData.putNDS(ns, nsObj))
									msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_DETACHING_C2S",context);
							}
							else
							{
								//error while detaching
								msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_DETACHING_C2S",context);		                    
							}
		                } 
		                catch (Exception e) 
		                {
		                    VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask SaveServerConfig - Unable to Detach C2S",e);
							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_DETACHING_C2S",context);	
		                }
					}
					if ( this.checkToAddC2S())
					{
						try 
						{
							NSObject nsObj = NS.getDetails(NS.getObjectEntry(selectedProfile));						
                    	    VpnClientServerUIData = new VpnClientServerUIData(this.ns,nsObj);
                    	    VpnClientServerUIData.getNDSData();
		                    VpnClientServerUIData.addServer(CurrentMemberName);
		                    if (!VpnClientServerUIData.putNDS(ns, nsObj))
		                    	msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ATTACHING_C2S",context);
		                }
		                catch (Exception e) 
		                {
		                	VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask SaveServerConfig - Unable to Attach C2S",e);
		                    msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ATTACHING_C2S",context);
		                }				
					}	
					
					// Partial success still returns true and shows the message page whose button
					// leads back to the server list.
					if ( msg.length() > 3 )  //Partial Success
					{
						String newServerSuccess= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_PARTIALLY_SUCCESS",context);						
						String newServerSuccessU = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_PARTIALLY_SUCCESS_FOR_USER",context);	
						newServerSuccessU += msg;
								
						ShowMsgForm(newServerSuccess,newServerSuccessU);						
						
						return true;	
					}
					else
					{
						String newServerSuccess= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_SUCCESS",context);						
						String newServerSuccessU = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_SUCCESSFORUSER",context);	
						newServerSuccessU += " "+CurrentMemberName;
						if(configInterval.equalsIgnoreCase("true"))
						{
							// The success text appends the reload interval from the working object
							// when ConfigSync was requested.
							newServerSuccessU += ". " + eMFrameUtils.getLocalizedString("VpnResources","VPNConsts.ConfigReload", context) + " " + this.VpnServerUIData.workingObj.getConfigInterval() + " " + eMFrameUtils.getLocalizedString("VpnResources","String.Seconds", context) + ".";
						}						
						ShowMsgForm(newServerSuccess,newServerSuccessU);							

						return true;
					}										
				}
				else
				{
					String newServerFailed= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE",context);
					String newServerFailedU= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILUREFORUSER",context);
						
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.MemberList");
					resultStrings.put("VPNErr.nextState", "initialState");
						
					ShowErrorForm(newServerFailed,newServerFailedU);
					
					return false;		
				}
			}
			else if ( nextState.equalsIgnoreCase("Add") )
			{
				resultStrings.put("Master",Integer.toString(Master));

				return true;
			}		
			else if ( nextState.equalsIgnoreCase("NewServer") )
			{
				S2SObjectExists=false; S2SObjectCreated=false; // a new server starts with no profile chosen, as the page is told
				C2SObjectExists=false; C2SObjectCreated=false;
				newServer="true";
				// A new server starts with a blank IPX and the default key life and interval,
				// which are reported below before any form has been read.
				cIPX = new String("");
				cKeyLifeMinutes = DEFAULT_IKE_KEY_LIFE_MINUTES;
				cConfigInterval = DEFAULT_CONFIG_INTERVAL;
				DefaultC2SBeingUsed=false;	
				
				CurrentMemberName=req.getParameter("ServerName");
				formChanged = new String("false");
				try	
				{
					ObjectEntry oeServer = NS.getObjectEntry(CurrentMemberName);
					this.Server = NS.getDetails(oeServer);
				}
				catch(SPIException ex)
				{
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask SaveServerConfig - Unable to Add Server",ex);
					
					String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
					String errBody="";		
					errBody = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_SERVERNAME",context) + CurrentMemberName+";";
							
					resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
					resultStrings.put("VPNErr.merge", "vpn.BrowseServer");
					resultStrings.put("VPNErr.nextState", "Add");
																
					ShowErrorForm(errTxt,errBody);									
					
					return false;		
				}
				// The chosen object must list NCP Server among its classes and must not already
				// carry vpnServerAuxClass; an object without an Object Class attribute skips both
				// checks.
				ObjectAttribute attr = this.Server.getAttribute("Object Class");
				if(attr != null)
				{
				    int ncpExists = 0, vpnExists=0;
				    Enumeration eAttr = attr.getValueComponents();
				    while(eAttr.hasMoreElements() )
				    {
				     ValueComponent objValue = (ValueComponent) eAttr.nextElement();
				     if(objValue.toString().equalsIgnoreCase("NCP Server"))
				    	 ncpExists=1;
				     if(objValue.toString().equalsIgnoreCase("vpnServerAuxClass"))
				    	 vpnExists=1;
				    }
				    if(ncpExists == 0) // if not NCP Server
				    {
				    	String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
				    	String errBody="";
				    	errBody = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_SERVERNAME",context) + CurrentMemberName+";";
						resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
						resultStrings.put("VPNErr.merge", "vpn.BrowseServer");
						resultStrings.put("VPNErr.nextState", "Add");
						ShowErrorForm(errTxt,errBody);
						return false;
				    }
				    if(vpnExists != 0) // if already an VPN server Object
				    {
				    	String errTxt="";
				    	errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
						String errBody="";
						errBody = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_ISVPN",context);
						resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
						resultStrings.put("VPNErr.merge", "vpn.BrowseServer");
						resultStrings.put("VPNErr.nextState", "Add");
						ShowErrorForm(errTxt,errBody);
						return false;
				    }
				}
				resultStrings.put("S2SObjectCreated", "false");
				resultStrings.put("C2SObjectCreated", "false");
				resultStrings.put("formChanged", "false");
				attachedS2SProfile="";
				currentProfile=null;
								
				// The default profile is Default_C2S_Service in the server's context; if it exists
				// and already lists any host, DefaultC2SBeingUsed prevents attaching it later.
				int i=CurrentMemberName.indexOf(".");		
				serverContext=CurrentMemberName.substring(i+1,CurrentMemberName.length());
				String defC2SName = new StringBuffer().append("Default_C2S_Service").append(".").append(this.serverContext).toString();
			
				if(BMNDSUtil.checkForObjectClass(NS,defC2SName, "vpnClientToSite") )
				{
					if ( checkIfC2SAttachedToServer(defC2SName)	)
						DefaultC2SBeingUsed = true;
				}
						
				if ( DefaultC2SBeingUsed )
				{
					resultStrings.put("DefaultC2SBeingUsed", "true");
				}
				else
				{
					resultStrings.put("DefaultC2SBeingUsed", "false");
				}
					
				this.VpnServerUIData= new VpnServerUIData(this.NS,this.Server,this.treeContext,CurrentMemberName);
				// If the PKI helper cannot be built, including when an Error is thrown, PKI false
				// makes the page ask for existing certificate and trusted root names; otherwise
				// generated names are proposed.
				try 
				{
					pkiObj = new VpnPKI(context,ns.getAuthenticatedIdentity(treeOE));
				}catch(Exception | Error exp){pkiObj = null;}
				
				if ( pkiObj != null )
				{					
					resultStrings.put("CertificateName", "ServerCert - "+CurrentMemberName);					
					resultStrings.put("TrustedRoot", "TRC - "+CurrentMemberName);					
					resultStrings.put("PKI", "true");
				}
				else
				{					
					resultStrings.put("PKI", "false");					
				}
				
				this.VpnServerUIData.getNDSData();									
				resultStrings.put("ServerName", CurrentMemberName);
				resultStrings.put("Keylife", Integer.toString(cKeyLifeMinutes));
				resultStrings.put("ConfigInterval", Integer.toString(cConfigInterval));
				if(cIPX == null || cIPX.equals("0"))	
					resultStrings.put("IPX", "");
				else
					resultStrings.put("IPX", cIPX);				
				resultStrings.put("Master", Integer.toString(Master));

				// The mask fields start from 65535 and 255 converted by tobyte, the same values
				// StoreRole falls back to when those form fields cannot be parsed.
				cMask=65535;  
    	        bytes=VpnConfigUtil.tobyte(cMask,val);   				
				for ( int k = 0 ; k < 4 ; k++ )
					resultStrings.put ( ("IPM." + k), Integer.toString(bytes[k]) );

				cTunnelMask=255;	
    	        bytes=VpnConfigUtil.tobyte(cTunnelMask,val);   				
				for ( int k = 0 ; k < 4 ; k++ )
					resultStrings.put ( ("TM." + k), Integer.toString(bytes[k]) );

				// PFS starts at 2, the value StoreKey stores when the PFS checkbox is posted.
				resultStrings.put ( ("PFS"), "2" );
				
				resultStrings.put("ServerName", CurrentMemberName);
				
				return true;	
			}
			else if ( nextState.equalsIgnoreCase("AddTR") )
			{
				// Button round trips: the current form is stored into the working object and
				// rendered again, so the page keeps what was typed across the button press.
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,3);

				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);

				return true;
			}
			else if ( nextState.equalsIgnoreCase("AddSR") )
			{
				StoreKey(this.VpnServerUIData,2);
				getKey(this.VpnServerUIData,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("RemoveTR") )
			{
				StoreKey(this.VpnServerUIData,4);
				getKey(this.VpnServerUIData,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("RemoveSR") )
			{
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,5);

				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("SaveNewServerConfig") )
			{
				// Writes the working object after taking only the certificate, PFS and trusted
				// root fields from this form.
				StoreKey(this.VpnServerUIData,1);
				this.VpnServerUIData.putNDSData();

				(res).put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));	    	        

				return true;
			}
			else if( nextState.equalsIgnoreCase("NewServerFinished") )
			{		
				// Adds the server through createNewServer, then makes sure the default
				// client-to-site profile exists in its context and attaches it when no other
				// profile was chosen. createNewServer returns false only when validation fails;
				// its other outcomes show their own message and return true, so this step still
				// runs.
				int i = CurrentMemberName.indexOf('.');						
				this.serverContext=CurrentMemberName.substring(i+1,CurrentMemberName.length());
				if ( !createNewServer() )
					return false;
				
				//Now Create Default C2S object and attach it to this server
				String defC2SName = new StringBuffer().append(C2SProfileCreationWizard.DEFAULT_C2S_SERVICE_NAME).append(".").append(this.serverContext).toString();
				// The default profile is created only when it is missing, using the server's
				// trusted root container; a null entry or an exception is logged, and the server
				// still counts as added.
				if( !BMNDSUtil.checkForObjectClass(NS,defC2SName, "vpnClientToSite") )
				{
					String trcDN =  (String)this.VpnServerUIData.workingObj.vTrustedMasterTRContainer.elementAt(0);
					try
					{
						C2SProfileCreationWizard c2swiz = new C2SProfileCreationWizard(this.oeAuthenticatedContext);
						c2swiz.profileName = c2swiz.oldProfileName = C2SProfileCreationWizard.DEFAULT_C2S_SERVICE_NAME;									
						c2swiz.VGeneral.m_iNewServiceEnabled = 1;
						c2swiz.VGeneral.addToList(1,0,0,0,255,0,0,0,true);
						if ( trcDN != null )
							c2swiz.VGeneral.new_trustedRootContainer = trcDN;
						
						ObjectEntry oeC2SG = c2swiz.CreateProfile(this.serverContext);
						
						if(oeC2SG == null)
						{
							VpnConfigUtil.log("Default C2S Creation Failed..");
						}
						else
							c2swiz.write(oeC2SG);
					}
					catch(Exception e)
					{
						VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask NewServerFinished state - Default C2S may already exists",e);
					}							
				}
				/* Attach default C2S profile to Created server */
				String defC2SMsg = "";					
				
				// If the default profile already lists a host, the server is left without a
				// client-to-site profile and a partial success message says so.
				if(checkToAddDefaultC2S())
				{
					try 
					{
						if(DefaultC2SBeingUsed)
						{								
							String newServerSuccess= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS",context);
							String newServerSuccessU = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.C2SIsUsedByAServer",context);
							
							ShowMsgForm(newServerSuccess,newServerSuccessU);
							return true;
						} 
						else
						{							
							NSObject nsObj = NS.getDetails(NS.getObjectEntry(defC2SName));						
                    	    VpnClientServerUIData = new VpnClientServerUIData(this.ns,nsObj);
                    	    VpnClientServerUIData.getNDSData();
		                    VpnClientServerUIData.addServer(CurrentMemberName);
                    	    if (!VpnClientServerUIData.putNDS(ns, nsObj))
                    	    {
                    	    	defC2SMsg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ATTACHING_C2S",context);

                    	    	String newServerSuccess= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS",context);						
								String newServerSuccessU = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS_FOR_USER",context);	
								newServerSuccessU += defC2SMsg;
										
								ShowMsgForm(newServerSuccess,newServerSuccessU);						
								
								return true;
                    	    }		                   	                    
						}							
					}
					catch(Exception e) 
					{
						VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:createNewServer method - while attaching c2s profile",e);
						defC2SMsg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ATTACHING_C2S",context);							
						String newServerSuccess= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS",context);						
						String newServerSuccessU = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS_FOR_USER",context);	
						newServerSuccessU += defC2SMsg;
								
						ShowMsgForm(newServerSuccess,newServerSuccessU);						
						return true;   
					}
				}
				return true;				
			}
			else if ( nextState.equalsIgnoreCase("AddTRMod") )
			{
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,3);				
				getKey(this.VpnServerUIData,res);
				getRole(this.VpnServerUIData,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("AddTRModNewServer") )
			{
				// New-server variants store the form with saveServerConfiguration and render it
				// with displayServerConfiguration, both working on the VpnServerObject directly.
				saveServerConfiguration(this.VpnServerUIData.workingObj, val,3);
				displayServerConfiguration(this.VpnServerUIData.workingObj,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("RemoveTRMod") )
			{
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,4);
				getKey(this.VpnServerUIData,res);
				getRole(this.VpnServerUIData,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("RemoveTRModNewServer") )
			{
				saveServerConfiguration(this.VpnServerUIData.workingObj, val,4);
				displayServerConfiguration(this.VpnServerUIData.workingObj,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("AddSRMod") )
			{
				StoreKey(this.VpnServerUIData,2);
				getKey(this.VpnServerUIData,res);
				getRole(this.VpnServerUIData,res);
				return true;
			}
    	    else if ( nextState.equalsIgnoreCase("RemoveSRMod") )
			{
				StoreKey(this.VpnServerUIData,5);
				getKey(this.VpnServerUIData,res);
				getRole(this.VpnServerUIData,res);
				return true;
			}
    	
			else if ( nextState.equalsIgnoreCase("C2SConfig") )
			{
				if ( this.newServer != null && this.newServer.equalsIgnoreCase("true") )	
					resultStrings.put("NewServer", "true");
				else
					resultStrings.put("NewServer", "false");

				resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));
				return true;
			}		
			else if ( nextState.equalsIgnoreCase("C2SConfigNewServer") )
			{
				if ( this.newServer != null && this.newServer.equalsIgnoreCase("true") )	
					resultStrings.put("NewServer", "true");
				else
					resultStrings.put("NewServer", "false");

				resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));	    	        
				return true;
			}		
			else if ( nextState.equalsIgnoreCase("AddProNet") )
			{
				// Opens the add-network form with blank address fields and the mask fields preset
				// to 255, 255, 254 and 0.
				int k = 0;				
				for ( k = 0 ; k < 4 ; k++ )
					res.put ( ("IP."+k), "" );
				for ( k = 0 ; k < 2 ; k++ )
					res.put ( ("IPM."+k), "255" );
				res.put ( "IPM.2", "254" );
				res.put ( "IPM.3", "0" );
			
				return true;
			}
			else if ( nextState.equalsIgnoreCase("RemProNet") )
			{
				// remNum is the index of the address in cProNets; RemoveProNet reloads the member
				// form and the posted network list before removing the pair.
				SaveMember();
				RemoveProNet(Integer.parseInt(req.getParameter("remNum")));
				NewPage();
				return true;
			}
			else if ( nextState.equalsIgnoreCase("AddSubName") )
			{
				SaveMember();				
				// If the certificate's subject name can be read, it becomes the member's subject
				// name and is switched on; otherwise the previous value stays.
				String subName = getSubname(req.getParameter("Certificate"));				
				if ( subName != null )
				{
					cSubName = subName;
					cisSubName = 1;
				}								
				NewPage();
				return true;
	    	}
			else if ( nextState.equalsIgnoreCase("SaveNewProNet") )
			{
				SaveMember();
				getAddedPronet();
				NewPage();
				return true;
			}
			else if ( nextState.equalsIgnoreCase("SaveS2SMember") )
			{
				// Member details are kept only in fields until the server is saved. An empty list
				// is stored as one zero pair while cProNetLength stays 0, and S2SObjectCreated
				// enables creation of the master profile on save.
				SaveMember();
				getProNets();
							
				if (  cProNetLength <= 0 )
				{
					cProNetLength = 0;
					cProNets = new int[2];
					cProNets[0] = 0;
					cProNets[1] = 0;
				}
				
				S2SObjectCreated = true;
				resultStrings.put("ServerName", CurrentMemberName);			
				resultStrings.put("Master", Integer.toString(Master));
				if ( DefaultC2SBeingUsed )
				{
					resultStrings.put("DefaultC2SBeingUsed", "true");
				}
				else
					resultStrings.put("DefaultC2SBeingUsed", "false");
			  
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				return true;
			}
			else if ( nextState.equalsIgnoreCase("closeS2SDetails")  )
			{
				resultStrings.put("ServerName", CurrentMemberName);			
				resultStrings.put("Master", Integer.toString(Master));
				if ( DefaultC2SBeingUsed )
				{
					resultStrings.put("DefaultC2SBeingUsed", "true");
				}
				else
					resultStrings.put("DefaultC2SBeingUsed", "false");
			  
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);		
				return true;
			}
			else if ( nextState.equalsIgnoreCase("S2SConfig") )
			{	
				// Member values are rendered only if details were already entered in this edit;
				// otherwise the page starts with no networks. The proposed issuer is MasterTRO
				// under the server's first trusted root container.
				String memp = CurrentMemberName;
											
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,1);
				if ( S2SObjectCreated ) NewPage(); // to display pronets
				else
					resultStrings.put("ProNetLength","0");
				try 
				{
					pkiObj = new VpnPKI(context,ns.getAuthenticatedIdentity(treeOE));									
					String _TRC = (String)this.VpnServerUIData.workingObj.vTrustedMasterTRContainer.elementAt(0);
					if ( _TRC != null )
						resultStrings.put("Issuer", "MasterTRO." + _TRC );
				}catch(Exception | Error exp){pkiObj = null; }
			
				resultStrings.put("ServerName", CurrentMemberName);
				resultStrings.put("NewServer","false");					
				return true;
			}
			else if ( nextState.equalsIgnoreCase("S2SConfigNewServer") )
			{	
				String memp = CurrentMemberName;
											
				saveServerConfiguration(this.VpnServerUIData.workingObj,val,1);
				StoreKey(this.VpnServerUIData,1);
				if ( S2SObjectCreated ) NewPage();
				else
					resultStrings.put("ProNetLength","0");

				// For a new server the proposal uses the generated container name TRC - server,
				// which createNewServer creates when it is missing.
				if ( pkiObj != null )
					resultStrings.put("Issuer", "MasterTRO.TRC - " + CurrentMemberName);
			
				resultStrings.put("ServerName", CurrentMemberName);
				resultStrings.put("NewServer","true");
				return true;
			}
			else if( nextState.equalsIgnoreCase("UpdateFilters") )			
			{
				return true;
			}
			else if( nextState.equalsIgnoreCase("deleteServer") )			
			{			
				// Clears the server's VPN attributes, then reads and shows the server list again.
				String memberName = req.getParameter("selectedServer");
	         
	            this.deleteServer(NS,memberName);
	            
				if(!vpnSOH.readServerList())
					return false;
				return (vpnSOH.displayServers(res));
			}
			else if( nextState.equalsIgnoreCase("deleteSite") )			
			{
				// The attached site profile is looked up before the server's attributes are
				// removed and is deleted afterwards. On an exception the list is not shown again,
				// and true is returned.
				String memberName = req.getParameter("selectedServer");
				try
				{
					S2SProfileCreationWizard s2swiz2 ;
					attachedS2SProfile = getS2SProfileAttached(memberName);
					
					this.deleteServer(NS,memberName);										
				       
					if(attachedS2SProfile != null)
					{
						s2swiz2 = new S2SProfileCreationWizard(treeContext);
						s2swiz2.deleteProfile(attachedS2SProfile);
					}

					if(!vpnSOH.readServerList())
						return false;
					return (vpnSOH.displayServers(res));
				}
				catch(Exception e)
				{
					VpnConfigUtil.log("VpnMemberTask - Error deleting master server",e);
				}
				return true;
			}
			else if( nextState.equalsIgnoreCase("deleteClient") )			
			{
	            // The server is first removed from the host list of the client-to-site profile
	            // that names it, then its VPN attributes are cleared.
	            treeContext =  this.oeAuthenticatedContext ;

				String memberName = req.getParameter("selectedServer");				
				this.deleteClientMember(NS,memberName);
				this.deleteServer(NS,memberName);
				
				if(!vpnSOH.readServerList())
					return false;
				return (vpnSOH.displayServers(res));
			}
			else if( nextState.equalsIgnoreCase("deleteSiteAndClient") )
			{
				// Combines both deletions: the client-to-site host entry is removed, the site
				// profile is found before the server is cleared, and that profile is deleted last.
				String memberName = req.getParameter("selectedServer");				
				this.deleteClientMember(NS,memberName);
				CurrentMemberName = memberName;
				attachedS2SProfile = getS2SProfileAttached(memberName);
				this.deleteServer(NS,memberName);
				
				S2SProfileCreationWizard s2swiz2 ;
				if(attachedS2SProfile != null)
				{
					s2swiz2 = new S2SProfileCreationWizard(treeContext);
					s2swiz2.deleteProfile(attachedS2SProfile);
				}

				if(!vpnSOH.readServerList())
					return false;
				return(vpnSOH.displayServers(res));
			}else if ( this.nextState.equalsIgnoreCase("CertificateServerState") )
			{
				// Coming back from the certificate page stores its entry first; Edit false then
				// marks the next entry as a new one.
				if ( this.prevState.equalsIgnoreCase("CertificateServerState") )
				{
					saveServerCertificateDefinition();
				}
				toResultStrings("Edit","false","false");
			}
			else if ( this.nextState.equalsIgnoreCase("AddServerCertificateState") )
			{
				// Stores the server form, then adds a new certificate entry or replaces the edited
				// one, depending on which certificate page posted.
				try {					
					StoreRole(this.VpnServerUIData);
					StoreKey(this.VpnServerUIData,1);
						
					resultStrings.put("ServerName", CurrentMemberName);
					if ( this.prevState.equalsIgnoreCase("CertificateServerState") )
					{
						saveServerCertificateDefinition();
					}else
					{
						if ( this.prevState.equalsIgnoreCase("modifyCertificateState") )
						{
							modifyCertificateDetails();
						}					
					}
					
					getRole(this.VpnServerUIData,res);
					getKey(this.VpnServerUIData,res);
					ListCertServers();
				}catch(Exception e) { VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask AddServerCertificateState ",e); }
			}
			else if ( this.nextState.equalsIgnoreCase("AddMasterCertSubName") )
			{
				// Adds the subject name of the chosen certificate to the server's certificate list
				// as a new entry.
				try {					
					StoreRole(this.VpnServerUIData);
					StoreKey(this.VpnServerUIData,1);
						
					resultStrings.put("ServerName", CurrentMemberName);
					
					addMasterCertSubName();
					
					getRole(this.VpnServerUIData,res);
					getKey(this.VpnServerUIData,res);
					ListCertServers();
				}catch(Exception e) { VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask AddServerCertificateState ",e); }
			}
			else if ( this.nextState.equalsIgnoreCase("AddServerCertificateNewServer") ) 
			{
				try{					
					saveServerConfiguration(this.VpnServerUIData.workingObj,val,1);				    	        
						
					resultStrings.put("ServerName", CurrentMemberName);
					if ( this.prevState.equalsIgnoreCase("CertificateServerState") )
					{
						saveServerCertificateDefinition();
					}else
					{
						if ( this.prevState.equalsIgnoreCase("modifyCertificateState") )
						{
							modifyCertificateDetails();
						}					
					}
					displayServerConfiguration(this.VpnServerUIData.workingObj,res);
				}catch(Exception e){ VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask AddServerCertificateNewServer ",e);}
			}
			else if ( this.nextState.equalsIgnoreCase("modifyCertificateState") )
			{
				getCertificateDetails();
			}
			else if ( this.nextState.equalsIgnoreCase("CancelCertificateState") )
			{
				resultStrings.put("ServerName", CurrentMemberName);
			
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				ListCertServers();
			}
			else if ( this.nextState.equalsIgnoreCase("removeCertificateState") )
			{
				resultStrings.put("ServerName", CurrentMemberName);
						
				StoreRole(this.VpnServerUIData);
				StoreKey(this.VpnServerUIData,1);
				// checkedIndex selects the entry to drop; a negative index removes nothing.
				removeCertificate();
				getRole(this.VpnServerUIData,res);
				getKey(this.VpnServerUIData,res);
				ListCertServers();
			}
			else if ( this.nextState.equalsIgnoreCase("removeCertificateStateNewServer") )
			{
				try {
					resultStrings.put("ServerName", CurrentMemberName);
						
					saveServerConfiguration(this.VpnServerUIData.workingObj,val,1);
					removeCertificate();

					displayServerConfiguration(this.VpnServerUIData.workingObj,res);
				}catch(Exception e) { VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask removeCertificateStateNewServer ",e); }
			}
			else
				return false;
		}	
		catch(Exception e) { VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask Unknown ",e); }
			
		return true;
	}

	/**
	 * Writes the four parts of the profile to the result; the profileDetailsState branch has to
	 * build all four first.
	 */
	private boolean showInitialForm()
	{

		VpnClientGeneralUIData.toForm(this.resultStrings);
		VpnClientServerUIData.toForm(this.resultStrings);
		TrafficRulesWizard.ShowForm(this.resultStrings);
		AuthRulesWizard.ShowForm(this.resultStrings);
		return true;
	} 

		
	/**
	 * Renders a VpnServerObject into page keys. Enabled 1 means client-to-site, 2 site-to-site and
	 * 3 both; mastercheck is 1 only for role 65536. Zero addresses and masks leave their keys
	 * unset, and null IPX or certificate values are replaced by blanks on the object itself.
	 */
	public void displayServerConfiguration(VpnServerObject vso,Properties res)
	{
		this.C2Scheck="0";
		this.mastercheck="0";
		this.S2Scheck="0";
		if(vso.iEnabled == 1)
		{
			this.C2Scheck="1";
			this.S2Scheck="0";
		}
		if(vso.iEnabled == 2)
		{
			this.C2Scheck="0";
			this.S2Scheck="1";
		}
		if(vso.iEnabled == 3)
		{
			this.C2Scheck="1";
			this.S2Scheck="1";
		}
		if(vso.iRole == 0)
		{
			this.mastercheck="0";
		}
		else if(vso.iRole == 65536)
		{
			this.mastercheck="1";
		}
		else if(vso.iRole == 131072)
		{
			this.mastercheck="0";
		}
		siteState = this.S2Scheck;
		clientState = this.C2Scheck;

		//Set parameters to HTML Page
		if(vso.iIP != 0)
		{
			this.bytes=VpnConfigUtil.tobyte(vso.iIP,this.val);
			for ( int k = 0 ; k < 4 ; k++ )
				res.put ( ("IP." + k), Integer.toString(bytes[k]) );
		}
		if(vso.iMask != 0)
		{
			this.bytes=VpnConfigUtil.tobyte(vso.iMask,this.val);
			for ( int i = 0 ; i < 4 ; i++ )
				res.put ( ("IPM." + i), Integer.toString(bytes[i]) );
		}			
		if(vso.iTunnelIP != 0)
		{
			this.bytes=VpnConfigUtil.tobyte(vso.iTunnelIP,this.val);
			for ( int j = 0 ; j < 4 ; j++ )
				res.put ( ("T." + j), Integer.toString(bytes[j]) );
		}
		if(vso.iTunnelMask != 0)
		{
			this.bytes=VpnConfigUtil.tobyte(vso.iTunnelMask,this.val);
			for ( int t = 0 ; t < 4 ; t++ )
				res.put ( ("TM." + t), Integer.toString(bytes[t]) );
		}
		if(this.C2Scheck == null)
			this.C2Scheck = "-1";
		if(this.S2Scheck == null)
			this.S2Scheck = "-1";
		if(this.mastercheck == null)
			this.mastercheck = "-1";
		if(vso.sIPX == null)
			vso.sIPX = "";
		if(vso.sCertName == null)
			vso.sCertName = "";
		res.put("C2Scheck",this.C2Scheck);
		res.put("S2Scheck",this.S2Scheck);			
		res.put("mastercheck",this.mastercheck);
		if ( this.S2SObjectCreated ) res.put("S2SObjectCreated", "true");
		else
			res.put("S2SObjectCreated", "false");

		if ( this.S2SObjectExists) res.put("S2SObjectExists", "true");
		else
			res.put("S2SObjectExists", "false");
	
		if ( this.C2SObjectExists ) res.put("C2SObjectExists", "true");
		else
			res.put("C2SObjectExists", "false");

		if ( this.C2SObjectCreated ) res.put("C2SObjectCreated", "true");
		else
			res.put("C2SObjectCreated", "false");
	
		res.put("S2SMemberCount",Integer.toString(S2SMemberCount));
	
		res.put("failback",this.failback);
			
		if(vso.sIPX == null || vso.sIPX.equals("0"))	
			res.put("IPX", "");
		else
			res.put("IPX", vso.sIPX);
		// Key life is stored in seconds and shown in minutes, so 28800 gives 480; zero or a
		// negative value shows the default.
		if(vso.iKeyLifeSeconds > 0)
		{
			res.put ( "Keylife" , Integer.toString(vso.iKeyLifeSeconds/60) );
		}
		else
		{
			res.put ( "Keylife", Integer.toString( DEFAULT_IKE_KEY_LIFE_MINUTES ) );
		}
		// Values of 5 and above are shown as stored; anything lower shows 5.
		if(vso.getConfigInterval() > (DEFAULT_CONFIG_INTERVAL - 1))
		{
			res.put ( "ConfigInterval" , Integer.toString(vso.getConfigInterval()) );
		}
		else
		{
			res.put ( "ConfigInterval", Integer.toString( DEFAULT_CONFIG_INTERVAL ) );

		}
		res.put("CertificateName",vso.sCertName);
		res.put("TrustedRoot", (String)vso.vTrustedMasterTRContainer.elementAt(0) );
		res.put("PFS", Integer.toString(vso.iPerfectForwardSecracy) );
	
		if(pkiObj == null)
			res.put("PKI", "false");
		else
			res.put("PKI", "true");

		Object elem = null;		
		// Certificate entries go out as CertSubName.k and AltName.k with k from 0, followed by
		// CertCount; ServerName and formChanged are written only when that list exists.
		if (vso != null && vso.m_elementList != null)
		{
			int k=0;
			Iterator it = vso.m_elementList.iterator();
			while(it.hasNext())
			{
				elem = it.next();
				res.put(new StringBuffer().append("CertSubName.").append(k).toString(), vso.getCertName(elem));								
				res.put(new StringBuffer().append("AltName.").append(k).toString(), vso.getAltName(elem));	
				k++;
			}
			res.put("CertCount",Integer.toString(k));
			
			res.put("ServerName", CurrentMemberName);
			res.put("formChanged", formChanged);
		}
	}
	/**
	 * Renders the working object for the server form. Unlike displayServerConfiguration, it blanks
	 * the IP and tunnel IP fields when they are zero, always writes both masks, and ends by
	 * listing the certificate entries.
	 */
	public void getRole(VpnServerUIData vso,Properties res)
	{
			this.C2Scheck="0";
			this.mastercheck="0";
			this.S2Scheck="0";
			if(vso.workingObj.iEnabled == 1)
			{
				this.C2Scheck="1";
				this.S2Scheck="0";
			}
			if(vso.workingObj.iEnabled == 2)
			{
				this.C2Scheck="0";
				this.S2Scheck="1";
			}
			if(vso.workingObj.iEnabled == 3)
			{
				this.C2Scheck="1";
				this.S2Scheck="1";
			}
			if(vso.workingObj.iRole == 0)
			{
				this.mastercheck="0";
			}
			else if(vso.workingObj.iRole == 65536)
			{
				this.mastercheck="1";
			}
			else if(vso.workingObj.iRole == 131072)
			{
				this.mastercheck="0";
			}
			this.siteState = this.S2Scheck;
			this.clientState = this.C2Scheck;

			//Set parameters to HTML Page
			if(vso.workingObj.iIP != 0)
			{
				this.bytes=VpnConfigUtil.tobyte(vso.workingObj.iIP,this.val);
				for ( int k = 0 ; k < 4 ; k++ )
					res.put ( ("IP." + k), Integer.toString(bytes[k]) );
			} else
			{
				for ( int k = 0 ; k < 4 ; k++ )
					res.put ( ("IP." + k), "" );
			}
			
			this.bytes=VpnConfigUtil.tobyte(vso.workingObj.iMask,this.val);
			for ( int i = 0 ; i < 4 ; i++ )
					res.put ( ("IPM." + i), Integer.toString(bytes[i]) );

			if(vso.workingObj.iTunnelIP != 0)
			{
			this.bytes=VpnConfigUtil.tobyte(vso.workingObj.iTunnelIP,this.val);
			for ( int j = 0 ; j < 4 ; j++ )
				res.put ( ("T." + j), Integer.toString(bytes[j]) );
			} else
			{
				for ( int k = 0 ; k < 4 ; k++ )
					res.put ( ("T." + k), "" );
			}
			this.bytes=VpnConfigUtil.tobyte(vso.workingObj.iTunnelMask,this.val);
			for ( int t = 0 ; t < 4 ; t++ )
				res.put ( ("TM." + t), Integer.toString(bytes[t]) );

			if(this.C2Scheck == null)
				this.C2Scheck = "-1";
			if(this.S2Scheck == null)
				this.S2Scheck = "-1";
			if(this.mastercheck == null)
				this.mastercheck = "-1";
			if(vso.workingObj.sIPX == null)
				vso.workingObj.sIPX = "";
			if(vso.workingObj.sCertName == null)
				vso.workingObj.sCertName = "";
			res.put("C2Scheck",this.C2Scheck);
			res.put("S2Scheck",this.S2Scheck);			
			res.put("mastercheck",this.mastercheck);
			if ( this.S2SObjectCreated ) res.put("S2SObjectCreated", "true");
			else
				res.put("S2SObjectCreated", "false");

			if ( this.S2SObjectExists) res.put("S2SObjectExists", "true");
			else
				res.put("S2SObjectExists", "false");
		
			if ( this.C2SObjectExists ) res.put("C2SObjectExists", "true");
			else
				res.put("C2SObjectExists", "false");

			if ( this.C2SObjectCreated ) res.put("C2SObjectCreated", "true");
			else
				res.put("C2SObjectCreated", "false");
		
			res.put("S2SMemberCount",Integer.toString(S2SMemberCount));
		
			if(vso.workingObj.sIPX == null || vso.workingObj.sIPX.equals("0"))	
				res.put("IPX", "");
			else
				res.put("IPX", vso.workingObj.sIPX);
			if(vso.workingObj.iKeyLifeSeconds > 0)
			{
				res.put ( "Keylife" , Integer.toString(vso.workingObj.iKeyLifeSeconds/60) );
			}
			else
			{
				res.put ( "Keylife", Integer.toString( DEFAULT_IKE_KEY_LIFE_MINUTES ) );
			}
			if(vso.workingObj.getConfigInterval() > (DEFAULT_CONFIG_INTERVAL - 1))
			{
				res.put ( "ConfigInterval" , Integer.toString(vso.workingObj.getConfigInterval()) );
			}
			else
			{
				res.put ( "ConfigInterval", Integer.toString( DEFAULT_CONFIG_INTERVAL ) );
			}
			
			//certificate modification			
			res.put("CertificateName",vso.workingObj.sCertName);
			res.put("formChanged", formChanged);
			ListCertServers();
	}
	
	/**
	 * Renders the certificate name, the first trusted root, PFS, and whether the PKI helper
	 * exists; together with getRole it writes the certificate list twice, with the same keys.
	 */
	public void getKey(VpnServerUIData vso,Properties res)
	{
		res.put("CertificateName",vso.workingObj.sCertName);
		String s = new String();
		s= (String)vso.workingObj.vTrustedMasterTRContainer.elementAt(0);
			
		res.put("TrustedRoot",s);
		res.put("PFS", Integer.toString(vso.workingObj.getPFS()) );
	
		if(pkiObj == null)
			res.put("PKI", "false");
		else
			res.put("PKI", "true");	
		
		ListCertServers();
	}

	/**
	 * Reads the server form into the working object. Site-to-site with master gives role 65536,
	 * site-to-site alone 131072, client-to-site alone 65536 and nothing 0; enabled is 2 for
	 * site-to-site OR 1 for client-to-site, so both checked gives 3.
	 */
	public boolean StoreRole(VpnServerUIData vso)
	{ 
		// clientState and siteState capture the flags before the form is applied; the matching
		// new* fields are set after setEnabled below.
		if ( vso.workingObj.iEnabled == 1 ) { clientState = "1"; siteState = "0"; }  
		if ( vso.workingObj.iEnabled == 2 ) { clientState = "0"; siteState = "1"; }  
		if ( vso.workingObj.iEnabled == 3 ) { clientState = "1"; siteState = "1"; }  
	
		this.cIPX=req.getParameter("IPX");  
		if (this.cIPX==null || this.cIPX.length()<=0)  
			this.cIPX = "0";  
	
		byte[] addr = new byte[4];
		String C2Str = req.getParameter("C2S");  
		String S2Str = req.getParameter("S2S");	  
		String MaStr = req.getParameter("master");
	
		// check box states: 1 when checked
		int C2Sbox = 3,FbBox = 3,MasBox = 3;
		int S2Sbox;
	
		try 
		{
			if ( C2Str.equals("1") )
				C2Sbox = 1; 
		} catch(Exception e)
		{
			C2Sbox = 0;
		}
		try
		{   
			if (S2Str.equals("1") )
			{
				S2Sbox = 1;     
				try
				{
					// The master box is read only when site-to-site is checked; unchecking
					// site-to-site also clears it.
					if ( MaStr.equals("1") )
						MasBox = 1;
				}
				catch(Exception e)
				{
					MasBox = 0;
				}
			} else
			{
				MasBox = 0;
				S2Sbox = 0;
			}
		} 
		catch(Exception e) 
		{
			S2Sbox = 0;
		}
		
		vso.workingObj.getRole();
		int rtRole;
		if ( S2Sbox == 1 )
		{
			if(MasBox == 1)
				rtRole = 65536;
			else
				rtRole = 131072;
		}
		else if ( C2Sbox == 1 )
			rtRole = 65536;
		else
			rtRole = 0;
	
		this.cRole = rtRole;

		// ANDing with 0 starts from zero, so no old enabled bits carry over; with only
		// client-to-site checked the result is 1.
		int enabled = vso.workingObj.getEnabled() & 0;
		if ( S2Sbox == 1 ) enabled = enabled | 2;
		if ( C2Sbox == 1 ) enabled = enabled | 1;
		this.cEnabled = enabled;
	
		try
		{
			// Each octet is parsed and cast to byte, so 200 becomes -56 before conversion; any
			// missing or non-numeric field sends the whole address to its fallback, 0 for the IP.
			addr[0]=(byte)Integer.parseInt(req.getParameter("IP0") );
			addr[1]=(byte)Integer.parseInt(req.getParameter("IP1") );
			addr[2]=(byte)Integer.parseInt(req.getParameter("IP2") );
			addr[3]=(byte)Integer.parseInt(req.getParameter("IP3") );

			this.cIP=VpnConfigUtil.fourBytesToInteger(addr,val);
		}catch(Exception e){this.cIP = 0;}
	
		try
		{
			// An unparsable mask falls back to 65535 and an unparsable tunnel mask to 255, the
			// same values NewServer shows.
			addr[0]=(byte)Integer.parseInt(req.getParameter("IPM0"));
			addr[1]=(byte)Integer.parseInt(req.getParameter("IPM1"));
			addr[2]=(byte)Integer.parseInt(req.getParameter("IPM2"));
			addr[3]=(byte)Integer.parseInt(req.getParameter("IPM3"));

			this.cMask=VpnConfigUtil.fourBytesToInteger(addr,val);
		}catch(Exception e){this.cMask = 65535;}
		
		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("T0")); 	    		
			addr[1]=(byte)Integer.parseInt(req.getParameter("T1")); 	    		
			addr[2]=(byte)Integer.parseInt(req.getParameter("T2")); 	    		
			addr[3]=(byte)Integer.parseInt(req.getParameter("T3")); 	    		
	
			this.cTunnelIP=VpnConfigUtil.fourBytesToInteger(addr,val); 	    		
		}catch(Exception e){this.cTunnelIP = 0;}		
		try
		{	    		
			addr[0]=(byte)Integer.parseInt(req.getParameter("TM0"));	    		
			addr[1]=(byte)Integer.parseInt(req.getParameter("TM1"));	    		
			addr[2]=(byte)Integer.parseInt(req.getParameter("TM2"));	    		
			addr[3]=(byte)Integer.parseInt(req.getParameter("TM3"));	    		
	    		
			this.cTunnelMask=VpnConfigUtil.fourBytesToInteger(addr,val);	    		
		}catch(Exception e){this.cTunnelMask = 255;}		
		try 
		{
			this.cKeyLifeMinutes = Integer.parseInt( req.getParameter("Keylife") ) ;
		}catch(Exception e){this.cKeyLifeMinutes = DEFAULT_IKE_KEY_LIFE_MINUTES;}
		try 
		{
			this.cConfigInterval = Integer.parseInt( req.getParameter("ConfigInterval") ) ;
		}catch(Exception e){this.cConfigInterval = DEFAULT_CONFIG_INTERVAL;}
		
		vso.workingObj.setRole(this.cRole);	    	        
		vso.workingObj.setIPX(this.cIPX);
		vso.workingObj.setIP(this.cIP);
		vso.workingObj.setMask(this.cMask);					
		vso.workingObj.setTunnelIP(this.cTunnelIP);
		vso.workingObj.setTunnelMask(this.cTunnelMask);									
		// The form gives key life in minutes; it is stored in seconds.
		vso.workingObj.setKeyLifeSeconds( this.cKeyLifeMinutes * 60 );		
		vso.workingObj.setConfigInterval( this.cConfigInterval );		
		
		vso.workingObj.setEnabled( this.cEnabled );

		if ( vso.workingObj.iEnabled == 1 ) { newClientState = "1"; newSiteState = "0"; }  
		if ( vso.workingObj.iEnabled == 2 ) { newClientState = "0"; newSiteState = "1"; }  
		if ( vso.workingObj.iEnabled == 3 ) { newClientState = "1"; newSiteState = "1"; }  
		String name = req.getParameter("ServerName");
		// ServerName must contain a dot: the part before the first dot is stored as the DNS name,
		// SRV1 from SRV1.OU.ORG; without a dot, substring throws.
		String cVPNDNSName = name.substring(0,name.indexOf('.'));
		vso.workingObj.setDnsName(cVPNDNSName);
		this.formChanged = req.getParameter("FormChanged");
		
		return true;	
	}

	/**
	 * Same parsing as StoreRole followed by StoreKey, but on the VpnServerObject passed in, and
	 * absent checkbox fields are tested for null instead of being caught.
	 */
	public boolean saveServerConfiguration(VpnServerObject vso, boolean disas,int choice)
	{ 
		if ( vso.iEnabled == 1 ) { clientState = "1"; siteState = "0"; }  
		if ( vso.iEnabled == 2 ) { clientState = "0"; siteState = "1"; }  
		if ( vso.iEnabled == 3 ) { clientState = "1"; siteState = "1"; }  
	
		this.cIPX=req.getParameter("IPX");  
		if (this.cIPX==null || this.cIPX.length()<=0)  
			this.cIPX = "0";  
	
		String C2Str = req.getParameter("C2S");  
		String S2Str = req.getParameter("S2S");	  
		String MaStr = req.getParameter("master");
	
		int FbBox = 3,MasBox = 3;
		int C2Sbox,S2Sbox;
	
		if ( C2Str != null && C2Str.equals("1") )
			C2Sbox = 1;
		else
			C2Sbox = 0;
		if(S2Str!=null)
		{
			if ( S2Str.equals("1") )
			{
				S2Sbox = 1;     
				try 
				{
					if ( MaStr.equals("1") )
						MasBox = 1;
				}catch(Exception e){MasBox = 0;}
			} 
			else
			{
				MasBox = 0;
				S2Sbox = 0;
			}
		}
		else
			S2Sbox = 0;
		
		vso.getRole();
		int rtRole;
		if ( S2Sbox == 1 )
		{
			if(MasBox == 1)
				rtRole = 65536;
			else
				rtRole = 131072;
		}
		else if ( C2Sbox == 1 )
			rtRole = 65536;
		else
			rtRole = 0;
	
		this.cRole = rtRole;

		int enabled = vso.getEnabled() & 0;
		if ( S2Sbox == 1 ) enabled = enabled | 2;
		if ( C2Sbox == 1 ) enabled = enabled | 1;
		this.cEnabled = enabled;
	
		byte[] addr = new byte[4];
		//IP Address
		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("IP0") );
			addr[1]=(byte)Integer.parseInt(req.getParameter("IP1") );
			addr[2]=(byte)Integer.parseInt(req.getParameter("IP2") );
			addr[3]=(byte)Integer.parseInt(req.getParameter("IP3") );

			this.cIP=VpnConfigUtil.fourBytesToInteger(addr,val);
		}catch(Exception e){this.cIP = 0;}
	
		//Mask
		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("IPM0"));
			addr[1]=(byte)Integer.parseInt(req.getParameter("IPM1"));
			addr[2]=(byte)Integer.parseInt(req.getParameter("IPM2"));
			addr[3]=(byte)Integer.parseInt(req.getParameter("IPM3"));

			this.cMask=VpnConfigUtil.fourBytesToInteger(addr,val);
		}catch(Exception e){this.cMask = 65535;}
	
		//Tunnel IP
		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("T0")); 	    		
			addr[1]=(byte)Integer.parseInt(req.getParameter("T1")); 	    		
			addr[2]=(byte)Integer.parseInt(req.getParameter("T2")); 	    		
			addr[3]=(byte)Integer.parseInt(req.getParameter("T3")); 	    		
	
			this.cTunnelIP=VpnConfigUtil.fourBytesToInteger(addr,val); 	    		
		}catch(Exception e){this.cTunnelIP = 0;}		
		//Tunnel Mask
		try
		{	    		
			addr[0]=(byte)Integer.parseInt(req.getParameter("TM0"));	    		
			addr[1]=(byte)Integer.parseInt(req.getParameter("TM1"));	    		
			addr[2]=(byte)Integer.parseInt(req.getParameter("TM2"));	    		
			addr[3]=(byte)Integer.parseInt(req.getParameter("TM3"));	    		
	    		
			this.cTunnelMask=VpnConfigUtil.fourBytesToInteger(addr,val);	    		
		}catch(Exception e){this.cTunnelMask = 255;}		
		try 
		{
			this.cKeyLifeMinutes = Integer.parseInt( req.getParameter("Keylife") ) ;
		}catch(Exception e){this.cKeyLifeMinutes = DEFAULT_IKE_KEY_LIFE_MINUTES;}
		try 
		{
			this.cConfigInterval = Integer.parseInt( req.getParameter("ConfigInterval") ) ;
		}catch(Exception e){this.cConfigInterval = DEFAULT_CONFIG_INTERVAL;}
		
		vso.setRole(this.cRole);	    	        
		vso.setIPX(this.cIPX);
		vso.setIP(this.cIP);
		vso.setMask(this.cMask);					
		vso.setTunnelIP(this.cTunnelIP);
		vso.setTunnelMask(this.cTunnelMask);									
		vso.setKeyLifeSeconds( this.cKeyLifeMinutes * 60 );		
		vso.setConfigInterval( this.cConfigInterval );		
		
		vso.setEnabled(this.cEnabled);

		if ( vso.iEnabled == 1 ) { newClientState = "1"; newSiteState = "0"; }  
		if ( vso.iEnabled == 2 ) { newClientState = "0"; newSiteState = "1"; }  
		if ( this.VpnServerUIData.workingObj.iEnabled == 3 ) { newClientState = "1"; newSiteState = "1"; }  
		String name = req.getParameter("ServerName");
		String cVPNDNSName = name.substring(0,name.indexOf('.'));
		vso.setDnsName(cVPNDNSName);

		cTrustedMasterTRContainer = new Vector();
	
		//Certificate
    	cCertName = req.getParameter("CertificateName");		
		
    	//Perfect Forward Secrecy
    	if ( req.getParameter("PFS") == null )
    		iPerfectForwardSecracy = 0;
    	else
    		iPerfectForwardSecracy = 2;
    	    	                    
    	// Trusted Roots
    	String TrRoot = req.getParameter("TrustedRoot");	
    	cTrustedMasterTRContainer.addElement( TrRoot );				
		vso.setTrustedRoots(cTrustedMasterTRContainer);
		vso.setPFS(this.iPerfectForwardSecracy);

		vso.setCertName( cCertName );
		vso.setTrustedRoots(cTrustedMasterTRContainer);			
		formChanged = req.getParameter("FormChanged");
	
		return true;	
	}
	/**
	 * Stores addresses and timers like StoreRole, but sets role and enabled to 0 without reading
	 * any checkbox.
	 */
	public boolean StoreRoleForAddServer(VpnServerUIData vso)
	{
		req.getParameter("ServerName");
	
		this.cIPX=req.getParameter("IPX");  
		if (this.cIPX==null || this.cIPX.length()<=0)  
			this.cIPX = "0";  
	
		byte[] addr = new byte[4];
		this.cRole = 0;
		this.cEnabled = 0;		

		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("IP0") );
			addr[1]=(byte)Integer.parseInt(req.getParameter("IP1") );
			addr[2]=(byte)Integer.parseInt(req.getParameter("IP2") );
			addr[3]=(byte)Integer.parseInt(req.getParameter("IP3") );

			this.cIP=VpnConfigUtil.fourBytesToInteger(addr,val);
		}catch(Exception e){this.cIP = 0;}
	
		//Mask
		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("IPM0"));
			addr[1]=(byte)Integer.parseInt(req.getParameter("IPM1"));
			addr[2]=(byte)Integer.parseInt(req.getParameter("IPM2"));
			addr[3]=(byte)Integer.parseInt(req.getParameter("IPM3"));

			this.cMask=VpnConfigUtil.fourBytesToInteger(addr,val);
		}catch(Exception e){this.cMask = 65535;}
	
		//Tunnel IP
		try
		{
			addr[0]=(byte)Integer.parseInt(req.getParameter("T0")); 	    		
			addr[1]=(byte)Integer.parseInt(req.getParameter("T1")); 	    		
			addr[2]=(byte)Integer.parseInt(req.getParameter("T2")); 	    		
			addr[3]=(byte)Integer.parseInt(req.getParameter("T3")); 	    		
	
			this.cTunnelIP=VpnConfigUtil.fourBytesToInteger(addr,val); 	    		
		}catch(Exception e){this.cTunnelIP = 0;}		
		//Tunnel Mask
		try
		{	    		
			addr[0]=(byte)Integer.parseInt(req.getParameter("TM0"));	    		
			addr[1]=(byte)Integer.parseInt(req.getParameter("TM1"));	    		
			addr[2]=(byte)Integer.parseInt(req.getParameter("TM2"));	    		
			addr[3]=(byte)Integer.parseInt(req.getParameter("TM3"));	    		
	    		
			this.cTunnelMask=VpnConfigUtil.fourBytesToInteger(addr,val);	    		
		}catch(Exception e){this.cTunnelMask = 255;}		
		try 
		{
			this.cKeyLifeMinutes = Integer.parseInt( req.getParameter("Keylife") ) ;
		}catch(Exception e){this.cKeyLifeMinutes = DEFAULT_IKE_KEY_LIFE_MINUTES;}
		try 
		{
			this.cConfigInterval = Integer.parseInt( req.getParameter("ConfigInterval") ) ;
		}catch(Exception e){this.cConfigInterval = DEFAULT_CONFIG_INTERVAL;}
		
		vso.workingObj.setRole(this.cRole);	    	        
		vso.workingObj.setIPX(this.cIPX);
		vso.workingObj.setIP(this.cIP);
		vso.workingObj.setMask(this.cMask);					
		vso.workingObj.setTunnelIP(this.cTunnelIP);
		vso.workingObj.setTunnelMask(this.cTunnelMask);									
		vso.workingObj.setKeyLifeSeconds( this.cKeyLifeMinutes * 60 );		
		vso.workingObj.setConfigInterval( this.cConfigInterval );		
		
		vso.workingObj.setEnabled( this.cEnabled );

		String name = req.getParameter("ServerName");
		String cVPNDNSName = name.substring(0,name.indexOf('.'));
		vso.workingObj.setDnsName(cVPNDNSName);
		this.formChanged = req.getParameter("FormChanged");

		return true;	
	}
	
	/**
	 * PFS is 2 when the checkbox is posted at all and 0 otherwise; the trusted root list is
	 * replaced by a new Vector holding only the posted value, which may be null.
	 */
	public boolean StoreKey(VpnServerUIData vso, int choice) 
	{
    	cTrustedMasterTRContainer = new Vector();
	    
    	//Certificate
    	this.cCertName = req.getParameter("CertificateName");		
		
    	//Perfect Forward Secrecy
    	if ( req.getParameter("PFS") == null )
    		this.iPerfectForwardSecracy = 0;
    	else
    		this.iPerfectForwardSecracy = 2;
    	    	                    
    	// Trusted Roots
    	String TrRoot = req.getParameter("TrustedRoot");	
    	cTrustedMasterTRContainer.addElement( TrRoot );				
		
		vso.workingObj.setTrustedRoots(cTrustedMasterTRContainer);
		vso.workingObj.setPFS(this.iPerfectForwardSecracy);
	
		vso.workingObj.setCertName( this.cCertName );
		vso.workingObj.setTrustedRoots(this.cTrustedMasterTRContainer);			
		return true;	
	}
	
	/**
	 * Needs oeSASService set by a successful CreateSCMServiceObject; its full name is recorded on
	 * the working object.
	 */
	void StoreSCMUserDN()
	{
		this.VpnServerUIData.workingObj.setSCMUserDN(oeSASService.getFullName());		
	}
    
	/**
	 * Returns the four octets of a net-address-syntax value of address type 8 or 9, skipping the
	 * first two bytes. (b+256)%256 turns a signed byte into 0 to 255, so -64 becomes 192. If
	 * several values match, the last one wins; if none matches, the result is all zeros.
	 */
	public int[] ObjAttrToIPAddress(ObjectAttribute objAttr)
	{
	    ValueComponent objValue = null;
	    NetAddressFacade objNA;
	    Enumeration eAttr = objAttr.getValueComponents();
	
	    int[] addr = new int[4];
	    while(eAttr.hasMoreElements() )
	    {
	    	objValue = (ValueComponent) eAttr.nextElement();
	    	
	        objNA = (NetAddressFacade)((ValueList) objValue).createFacade();
	        if( (objNA.getAddressType() == 9 || objNA.getAddressType() == 8) 
	                && objAttr.getAttributeDefinition().getSyntax().getName().equals(NDSSyntax.SYN_NET_ADDRESS.getName()) 
	           )
	        {
	            byte[] address = objNA.getAddress();
	            
	            // the first two bytes are skipped
	            for(int i=0;i<address.length;i++)
	            {
	                if(i<2)continue;			
	                addr[i-2] = (address[i] + 256)%256;
	            }     
	        }   
	    }	
	    return addr;
	}
    
	/**
	 * Registers the server as a host of the named site profile and creates its member entry from
	 * the fields SaveMember filled. The parameter treeOE is the context entry, while this.treeOE
	 * is the tree; the method returns false when entry creation returns null or any step throws.
	 */
	public boolean AddS2SMember(NDSNamespace NS,ObjectEntry treeOE, String ServerName)
	{
		long VPNMIndex = 0, VPNMPort = 4, VPNMCount = 1;
		long VPNMType = cType;
	
		try 
		{
			VpnConfigUtil.AddServiceHost(NS, this.treeOE, treeOE, ServerName, CurrentMemberName);	
			VpnConfigUtil.addServiceToServer(ServerName,CurrentMemberName,NS,treeOE);		
		
			if ( VpnConfigUtil.doCreateMemberEntry(NS,this.treeOE,treeOE,ServerName,VPNMIndex,VPNMPort,cIP,cMask,cTunnelIP,cTunnelMask,VPNMCount,
					cDnsName,cIssuer,new Boolean(cRIP),new Boolean(cBM),cBMPartner,1," ",cDnsName,cSubName,cAltName,VPNMType,cProNets,cProNetLength) == null )
			{
				return false;
			}
			return true;
		}
		catch ( Exception ex )
		{
			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask addS2SMember method - Failed to add S2S member object",ex);
			return false;
		}
	}

	/**
	 * Clears each VPN attribute on the server object, removes both auxiliary classes and writes
	 * the object back. The result reflects only the serviceHostedServices deletion, or false when
	 * any step throws; the SPIException in the signature is caught inside.
	 */
	public boolean deleteServer(NDSNamespace NS , String fullDN)throws SPIException
	{
        boolean delS = true;        

        try 
        {
            NSObject nsObj = NS.getDetails(NS.getObjectEntry(fullDN));    
            // Delete all the attributes from the ServerObject
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnServiceEnabled",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnServerRole",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnKeyLifeSeconds",false);            
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnClientIPXNetwork",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnServerCert",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnPublicIPAddr",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnPublicIPMask",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnTunnelIPAddr",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnTunnelIPMask",false);            
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnCertSubjectNameList",false);
            BMNDSUtil.deleteNDSData(NS,nsObj,"vpnTrustedRootsContainer",false);
            delS = BMNDSUtil.deleteNDSData(NS,nsObj,"serviceHostedServices",false);
            
            //remove the aux class
            StringValue strValue = new StringValue(NDSSyntax.SYN_CLASS_NAME, S2S_HOST_AUXILIARY_CLASS);
            StringValue strVPNvalue = new StringValue(NDSSyntax.SYN_CLASS_NAME, "vpnServerAuxClass");
            ObjectAttribute objServer = nsObj.getAttribute("Object Class");
            objServer.removeComponent(strValue);
            objServer.removeComponent(strVPNvalue);
            NS.update(nsObj); 
        } 
        catch ( Exception e )
        {
        	VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:deleteServer method - Failed to delete server",e);
        	delS = false;
        }
		return delS;
	}
	
	/**
	 * Searches the authenticated context for vpnClientToSite objects and returns each full name
	 * with its last two dot-separated parts removed, so A.B.C.D gives A.B; returns null when
	 * nothing is found or the search fails.
	 */
	public String[] getC2SList(NDSNamespace NS,String memDN)
	{
        Vector vecClientContainers=new Vector();
        int iServerDNSNameIndex=0;    

		try 
		{
			ObjectEntry uc = NS.getObjectEntry(this.treeOE,this.treeContext.toString());			             
			this.typeFilter[0] = new String("vpnClientToSite");
			ResultModifierFilterEntry ref = new ResultModifierFilterEntry("*", typeFilter);
			ObjectEntryEnumeration  oeenum = NS.getChildren(uc,new ResultModifier("ClientToSiteList",2,0,ref,true));
				
		    	 while(oeenum.hasMoreElements()){
				    ObjectEntry oeobj = oeenum.next();
				    
				    if ( oeobj.getTypeName().equals("vpnClientToSite") )
				    {
						String strTmp = oeobj.getFullName();
						strTmp = strTmp.substring(0,strTmp.lastIndexOf("."));
						strTmp = strTmp.substring(0,strTmp.lastIndexOf("."));
						vecClientContainers.addElement(strTmp);
					}
				 }
		}catch(Exception e) { 
				VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:getC2SList method ",e); }
		
		if(vecClientContainers.size()>0)
		{
			String[] profileList = new String[vecClientContainers.size()];
			for (int i=0;i<vecClientContainers.size();i++)
				profileList[i] = (String)vecClientContainers.elementAt(i);
			return profileList;
		}
	    return null;
	}
	
	/**
	 * Returns the first listed profile whose attached servers include memberDN, compared without
	 * case, and records the match position in ServerIndex; returns none when the list is null,
	 * nothing matches or a lookup throws.
	 */
	private String getCSProfile(String memberDN,String[] csPList)
	{	
		String profile = new String("none");		
		try 
		{
			if(csPList==null)
				return profile;				
			int i,j;
			boolean found = false;
			for ( i = 0 ; i < csPList.length ; i++ ) 
			{
    			ObjectEntry oe = NS.getObjectEntry(csPList[i]);
    			NSObject nsObject;
    			nsObject=ns.getDetails(oe);
             
    			String serversAttachedToC2S[]=BMNDSUtil.getServersForService(ns,nsObject);
    			if(serversAttachedToC2S!=null)
    			{
       				for(j=0; j<serversAttachedToC2S.length; j++)
       				{
       					
       					if(serversAttachedToC2S[j].equalsIgnoreCase(memberDN))
       					{
       						found = true;
       						profile = csPList[i];
       						ServerIndex = j;
       						break;
       					}	
       				}
       				if(found)
       					break;
    			}    								
			}
			return profile;	
		} 
		catch(Exception e) 
		{ 
			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:getC2SList method ",e);
			
		}    	
		return "none";
	}
    
    /**
     * Finds the client-to-site profile that lists this server and removes the server's DN from its
     * serviceHosts. When no profile matches, the lookup uses the name none; any exception is
     * logged and nothing is written.
     */
    private void deleteClientMember(NDSNamespace NS,String memserDN)
    {
		ObjectEntry tempEntry;
		NSObject tempnsObj = null;
		StringValue strValue; 
		
		C2SList = getC2SList(NS,memserDN);
		
		String tempPath=getCSProfile(memserDN,C2SList);
		
		try 
		{		
			tempEntry= NS.getObjectEntry(tempPath);			
			tempnsObj = NS.getDetails(tempEntry);			
			
			ObjectAttribute objServer = tempnsObj.getAttribute("serviceHosts");
			if ( objServer != null )
			{	
				strValue = new StringValue(NDSSyntax.SYN_DIST_NAME, memserDN); 		
		
				objServer.removeComponent(strValue);
				NS.update(tempnsObj);
			}
		}
		catch(Exception excep)
		{
			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:deleteClientMember method ",excep);	
		}
		
    }
	
	/**
	 * Writes ProfileName.0 through ProfileName.n-1 from ObjectList and then Profiles.Count; an
	 * empty list gives a count of 0.
	 */
	private void showProfileList()
	{
		try 
		{
			int i = 0;
			ObjectEntry entry;
    		Enumeration profileEnum = ObjectList.elements();// To store the ObjectEntries
			while ( profileEnum.hasMoreElements() )
			{
    			entry = (ObjectEntry)profileEnum.nextElement();
    			resultStrings.put(new StringBuffer().append("ProfileName.").append((i++)).toString(), entry.getName() );
			}
			resultStrings.put("Profiles.Count", Integer.toString(i));	    		 
		} 
		catch(Exception e) 
		{ 
			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:showProfileList method ",e); 
				
		}
	}
    
	/**
	 * Fills ObjectList with every vpnClientToSite object under the tree.
	 */
	private void initProfileList()
	{
		try 
		{
		this.ObjectList.removeAllElements();
		cw = new C2SProfileCreationWizard(this.treeOE); //For Modification 
		this.typeFilter[0] = new String("vpnClientToSite");
		this.ref = new ResultModifierFilterEntry("*",this.typeFilter);
			
		this.rm = new ResultModifier("C2SObjects",2,0,this.ref,true);
				
		this.oenum = this.ns.getChildren(this.treeOE,rm);
		while(this.oenum.hasMoreElements())
		{ 																
			ObjectEntry oe = this.oenum.next();
			this.ObjectList.addElement(oe);															
		} 	    		 
		} 
		catch(Exception e) 
		{ 
			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:initProfileList method ",e);
		}
	}
	
	/**
	 * Looks up SubTreeContext relative to treeOE and builds trafficRulesSite on it; a failure is
	 * only logged, and the field keeps its earlier value.
	 */
	public void CreateTrafficRulesSite(NDSNamespace NS,ObjectEntry treeContext,ObjectEntry treeOE,String SubTreeContext)
    {    
		String context = " "; 

		try 
		{
			trSite = NS.getObjectEntry(treeOE, SubTreeContext ); 
			trNsobj = NS.getDetails(trSite); 
    	
			this.trafficRulesSite = new TrafficRulesSite(trSite,NS,trNsobj); 	    		
		} 
		catch(Exception e) { VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:CreateTrafficRulesSite method ",e); }	    		
    }
	
	
    /**
     * Reads the site member form into fields, taking addresses from the server configuration
     * instead of the member form. Subject and alternate names are kept only when their boxes are
     * posted; AltType 1, 2 or 3 sets cType, and any other value leaves it unchanged.
     */
    public void SaveMember()
    {
    	// addresses are taken from the server configuration
    	cIP= this.VpnServerUIData.workingObj.iIP ;
    	cMask= this.VpnServerUIData.workingObj.iMask;
    	cTunnelIP= this.VpnServerUIData.workingObj.iTunnelIP;
    	cTunnelMask= this.VpnServerUIData.workingObj.iTunnelMask;	
		   
		cisSubName=0;
		this.newServer = req.getParameter("NewServer");
		
		try {    			    			    	
    		if(req.getParameter("isSub")!=null)
    		{
    			cisSubName = 1;    					
        		cSubName = req.getParameter("SubName");    		        
    		}    			    			
    		else
    		{
    			cisSubName = 0;
    			cSubName= "";
    		}
		}catch(Exception e) { cisSubName = 0; }		
    	
		try {   
    		if(req.getParameter("isAlt")!=null)
    		{
    			cisAltName = 1;    					
                cAltName = req.getParameter("AltSubName");    		                    			
    			if(req.getParameter("AltType").equals("2"))
                    cType = 2;
    			else if(req.getParameter("AltType").equals("3"))    					
                    cType = 3;
    			else if(req.getParameter("AltType").equals("1"))    					
                    cType = 1;
    		}
    		else
    			cisAltName = 0;
		}catch(Exception e) { cisAltName = 0; }		
    		
    	cIssuer = req.getParameter("Issuer");
    	
		if ( cIssuer == null )
			cIssuer = new String (" ");
		
    // When EnableNonBmVpn is absent or not false, cBM stays true; false turns it off and takes the
    // partner from Comm, or a blank when Comm is missing.
    try 
    {
    	if ( req.getParameter("EnableNonBmVpn") == null )
    		cBM = true;
    	else
    	{
    		if(req.getParameter("EnableNonBmVpn").equals("false"))
    		{        			        			    			
    			cBM = false;
    			cBMPartner= req.getParameter("Comm");
    			if(cBMPartner==null)
    				cBMPartner = new String (" ");
    		}
    		else     			
    			cBM = true;    		   		
    	}
    }
    catch(Exception e){cBM = true;}
    		

		try {
				// String.equals(null) returns false, so a posted EnableRIP sets cRIP true, while a
				// missing one throws and is caught as false.
				if ( req.getParameter("EnableRIP").equals(null) )
				    	 cRIP = false;
				    else
				    	 cRIP = true;
			}catch(Exception e) { cRIP = false; }		

		// The DNS name is the part before the first dot, or the whole name when there is no dot or
		// the name starts with one.
		String name = req.getParameter("ServerName");
		int idx = name.indexOf('.');
		if(idx>0)
			this.cDnsName = name.substring(0,idx);  
		else
			this.cDnsName = name; 
		
		// ProNetLength has to be a number; a missing or invalid value throws out of SaveMember to
		// the caller.
		this.cProNetLength = Integer.parseInt(req.getParameter("ProNetLength"));
    }

   	public void getProNets()
	{
   		String ProList = null;
   		byte[] address = new byte[4];
   		
   		int i=0,start,end;
   		
   		if (this.cProNetLength > 0 )
    	{
   			String[] look = new String[this.cProNetLength];	    	   				    	   			   				
   			ProList = "Pronet"; 
   	    	look = req.getParameterValues(ProList);	    	   				    	   			   				    	   			    		    			

   			this.cProNets = new int[this.cProNetLength];
   			
   			for(i=0;i<this.cProNetLength;i++)
   			{
   				String theNet = look[i];
   				String sIP = new String(theNet);
   				start = 0;
				end = 0;
				// parse the dotted address
				for ( int j = 0 ; j < 4 ; j++ )
				{
					if ( j < 3 ) 
						end = theNet.indexOf('.',start);
					else
						end = theNet.length();
					address[j] =  (byte)Integer.parseInt(theNet.substring(start,end));
					start = end + 1;
				}
				this.cProNets[i] = VpnConfigUtil.fourBytesToInteger(address,val);				
    		}
    	}
   	}

   	/**
   	 * The member form and its network list are reloaded first, because the removal works on
   	 * cProNets.
   	 */
   	public void RemoveProNet(int num)
   	{
   		this.SaveMember();
   		this.getProNets();   		
   		getRemovedPronet(num);
   	}

   	
   	// removes the address/mask pair starting at num
   	public void getRemovedPronet(int num)
   	{
   		// Drops the two ints starting at num. With length 6 and num 2: entries 0 and 1 are copied,
   		// k jumps from 2 to 4, entries 4 and 5 move to positions 2 and 3, and the length becomes
   		// 4. At least two entries are needed, or the array size is negative.
   		tempPro = new int[this.cProNetLength-2];   		   		
   		
		int k=0;
		boolean yesRem = false;
		while ( k < this.cProNetLength )
		{
			if ( k == num )
			{
				k += 2;
				yesRem = true;
			}
			else
			{
				if ( !yesRem )
				{	
					tempPro[k] = this.cProNets[k];
					k++;
				}
				else
				{
					tempPro[k-2] = this.cProNets[k];
					k++;
				}
			}
		}
		
		this.cProNets = new int[this.cProNetLength-2];
		this.cProNetLength -= 2;

		for ( k = 0 ; k < this.cProNetLength ; k++ )
			this.cProNets[k] = tempPro[k];			
   	}

   	/**
   	 * Appends the posted address and then the mask as one pair; with length 2, the array grows to
   	 * 4, the address goes to index 2 and the mask to index 3, and the length becomes 4.
   	 */
   	public void getAddedPronet()
   	{
   		String[] ipnet = new String[4];
   		String ipnetID = "PROIP";
   		ipnet = req.getParameterValues(ipnetID); 

   		String[] ipnetm = new String[4];
   		String ipnetM = "PROIPM";
   		ipnetm = req.getParameterValues(ipnetM); 
   		
   		tempPro = new int[this.cProNetLength];
   		
   		for ( int i = 0 ; i < this.cProNetLength ; i++ )
   			tempPro[i] = this.cProNets[i];
   		this.cProNets = new int[this.cProNetLength + 2];
   		for ( int i = 0 ; i < this.cProNetLength ; i++ )
   			this.cProNets[i] = tempPro[i];
   		   			
   		for ( int index = 0 ; index < 4 ; index++ )
   			add[index] = (byte)Integer.parseInt(ipnet[index]);
   		
   		this.cProNets[this.cProNetLength] = VpnConfigUtil.fourBytesToInteger(add,val);   		    			

   		for ( int index = 0 ; index < 4 ; index++ )
   			add[index] = (byte)Integer.parseInt(ipnetm[index]);
   		
   		this.cProNets[this.cProNetLength+1] = VpnConfigUtil.fourBytesToInteger(add,val);
   		
   		this.cProNetLength = this.cProNetLength + 2;   		   			
   	}

   	/**
   	 * Returns the certificate's subject name with one leading dot removed, or null when the ID is
   	 * null, the object is not key material, or the read fails.
   	 */
   	public String getSubname(String certID)
	{
   		if(certID!=null)
   		{    		
   			if(!BMNDSUtil.checkForObjectClass(NS,certID,"NDSPKI:Key Material")) 
   				return null;
   			
   			NSObject certObj;
   		    try			   		
			{
    	   		certObj = NS.getDetails(NS.getObjectEntry(certID));
	    	    String sName[] = new String[2];
	    	    BMNDSUtil.getNDSStringData(certObj,"NDSPKI:Subject Name",sName);
	    	    if(sName[0].startsWith("."))
	    	    	sName[0] = sName[0].substring(1,sName[0].length());
	    	    return sName[0];
			}
   		    catch(Exception e)		
			{ VpnConfigUtil.log("Error in membertask:getSubName",e); }
			return null;
   		}
   		return null;
	}
   	   	   
    /**
     * Renders the member form from fields: each network as Pronet.k in dotted form, then the four
     * address groups, the names, issuer, and the bm and RIP flags; the partner is written only
     * when cBM is false.
     */
    public void NewPage()
    {
    	int length;
		int k;
		length = this.cProNetLength;
			
		if ( this.newServer != null && this.newServer.equalsIgnoreCase("true") )	
			resultStrings.put("NewServer", "true");
		else
			resultStrings.put("NewServer", "false");
			
		resultStrings.put("ProNetLength", Integer.toString(length));
  		
   		if ( length > 0 )
		{
			for ( k = 0 ; k < length ; k++ )
			{
				bytes = VpnConfigUtil.tobyte(this.cProNets[k],this.val);   				
				String SProNet = Integer.toString(bytes[0]) + "." +
				Integer.toString(bytes[1]) + "." + 
				Integer.toString(bytes[2]) + "." +
				Integer.toString(bytes[3]);   				
				
				resultStrings.put( ("Pronet." + k), SProNet );				
			}
		}
		
		//IP Address
		bytes=VpnConfigUtil.tobyte(this.cIP,val);
	    for ( k = 0 ; k < 4 ; k++ )
			resultStrings.put ( ("IP." + k), Integer.toString(bytes[k]) );
			
		//Mask
		bytes=VpnConfigUtil.tobyte(this.cMask,val);                           	        
		for ( k = 0 ; k < 4 ; k++ )
			resultStrings.put ( ("IPM." + k), Integer.toString(bytes[k]) );
			
		//Tunnel IP
		bytes=VpnConfigUtil.tobyte(this.cTunnelIP,val);
		for ( k = 0 ; k < 4 ; k++ )
			resultStrings.put ( ("T." + k), Integer.toString(bytes[k]) );
		
		//Tunnel Mask
		bytes=VpnConfigUtil.tobyte(this.cTunnelMask,val);                           	        
		for ( k = 0 ; k < 4 ; k++ )
			resultStrings.put ( ("TM." + k), Integer.toString(bytes[k]) );

		if(this.cisAltName == 1)
		{
			resultStrings.put("Dns", Integer.toString(this.cType));
			resultStrings.put("AltSubName", this.cAltName);
			resultStrings.put("isAlt", "1");
		}
		else
		{
			resultStrings.put("Dns", Integer.toString(0));
			resultStrings.put("AltSubName","");
			resultStrings.put("isAlt", "0");
		}
						
		if(this.cisSubName == 1)
		{			
			resultStrings.put("SubName", this.cSubName);
			resultStrings.put("isSub", "1");						
		}
		else
		{
			resultStrings.put("SubName", "");
			resultStrings.put("isSub", "0");
		}

		if ( this.cDnsName == null )
			this.cDnsName = new String ("");
		if ( this.cIssuer == null )
			this.cIssuer = new String ("");
		
		resultStrings.put("ServerName", this.cDnsName);
		resultStrings.put("Issuer", this.cIssuer);

		Boolean ibmb = new Boolean(this.cBM);
    	resultStrings.put("bm", ibmb.toString());
		if ( !this.cBM ) 
    		resultStrings.put("Comm", this.cBMPartner);
		
    	Boolean ir = new Boolean(this.cRIP);   	
    	resultStrings.put("RIP", ir.toString());
 	} 	    
    
   	/**
   	 * Finds the member in the profile's MemberContainer whose vpnPublicDNSName text exactly equals
   	 * vpnDN and renders its network count and list. Unlike MemberDetailsPage, the container path
   	 * also appends treeContext; if nothing matches, VpnSiteMemberUIData keeps its earlier value.
   	 */
   	public void changeS2SMasterMemberIPaddress(NDSNamespace NS,ObjectEntry treeContext,ObjectEntry treeOE,String s2sProfileName,String vpnDN)
	{
    	String SubTreeContext = s2sProfileName;
        ObjectEntry  s2sMembersContainerEntry = null ,s2sMemObj = null;
        String path=" ", oldPath=" ";
        NSObject s2sNSObj;
        
    	try 
    	{
    		String s2sMembersContainer = new StringBuffer().append("MemberContainer.").append(SubTreeContext).append(".").append(treeContext.toString()).toString();  
		    s2sMembersContainerEntry = NS.getObjectEntry( treeOE , s2sMembersContainer );
		   
			ObjectEntryEnumeration serverChildren = NS.getChildren(s2sMembersContainerEntry);
		    
	        while(serverChildren.hasMoreElements()) //it enters here only because there are servers in this container
	        { 
	        	s2sMemObj = serverChildren.next();
	        	String temppath = s2sMemObj.toString()+"."+s2sMembersContainer;
		    		        
	        	ObjectEntry se = NS.getObjectEntry(temppath);
	        	s2sNSObj = NS.getDetails(se);
	        	
	        	ObjectAttribute objSvr = s2sNSObj.getAttribute("vpnPublicDNSName");
	        	if(objSvr.toString().equals(vpnDN))
	        	{		        		
	        		this.VpnSiteMemberUIData = new VpnSiteMemberUIData(NS,s2sNSObj,temppath);
	        		break;
	        	}	        	
	        }
    	}
    	catch(Exception e) 
    	{ 
    		VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:changeS2SMasterMemberIPAddress method ",e); 
    			
    	}	    		    		
    	this.VpnSiteMemberUIData.getNDSData();

		int length = this.VpnSiteMemberUIData.workingObj.getProNetLength();
		
		resultStrings.put("ProNetLength", Integer.toString(length));
				    	
    	if ( length > 0 )
    	{
    		for ( int k = 0 ; k < length ; k++ )
			{				
				bytes = VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getAddress(k),val);   				
				String SProNet = Integer.toString(bytes[0]) + "."+
				Integer.toString(bytes[1]) + "."+ 
				Integer.toString(bytes[2]) + "."+
				Integer.toString(bytes[3]);   				
					resultStrings.put( ("Pronet." + k), SProNet );
			}
		}

    	bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getIP(),val);
		bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getMask(),val);
		bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getTunnelIP(),val);
		bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getTunnelMask(),val);		    			
    }	  
       
	/**
	 * vpnDN is cut to its short name and compared, without case, with each member's
	 * vpnPublicDNSName; the matching member's networks, addresses, names, issuer and flags are
	 * written to the page.
	 */
	public void MemberDetailsPage(NDSNamespace NS,ObjectEntry treeContext,ObjectEntry treeOE,String s2sProfileName,String vpnDN)                
	{
    	String SubTreeContext = s2sProfileName;
        ObjectEntry  s2sMembersContainerEntry = null ,s2sMemObj = null;
        String path=" ", oldPath=" ";
        NSObject s2sNSObj;

		String s2sMemberDN = null ;

		int dotIndex = vpnDN.indexOf('.');
		vpnDN = vpnDN.substring(0, dotIndex);	    	

    	try 
    	{
    		String s2sMembersContainer = new StringBuffer().append("MemberContainer.").append(SubTreeContext).toString();
		    s2sMembersContainerEntry = NS.getObjectEntry( treeOE , s2sMembersContainer );
		    
			ObjectEntryEnumeration serverChildren = NS.getChildren(s2sMembersContainerEntry);
		    
	        while(serverChildren.hasMoreElements()) //it enters here only because there are servers in this container
	        {       	
	        	s2sMemObj = serverChildren.next();
	        	s2sMemberDN = s2sMemObj.toString()+"."+s2sMembersContainer;
		    		        
	        	ObjectEntry se = NS.getObjectEntry(s2sMemberDN);
	        	s2sNSObj = NS.getDetails(se);
	        	
	        	ObjectAttribute objSvr = s2sNSObj.getAttribute("vpnPublicDNSName");
	        	if(objSvr.toString().equalsIgnoreCase(vpnDN))
	        	{		        		
	        		this.VpnSiteMemberUIData = new VpnSiteMemberUIData(NS,s2sNSObj,s2sMemberDN);
	        		break;
	        	}	        	
	        }
    	}
    	catch(Exception e) 
    	{ 
    		VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:MemberDetailsPage method ",e); 
    	}	    		    		

		this.VpnSiteMemberUIData.getNDSData();

    	// Now get the member details and display them.	    
		int length = this.VpnSiteMemberUIData.workingObj.getProNetLength();
		
		resultStrings.put("ProNetLength", Integer.toString(length));
				    	
    	if ( length > 0 )
    	{
    		for ( int k = 0 ; k < length ; k++ )
			{				
				bytes = VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getAddress(k),val);   				
				String SProNet = Integer.toString(bytes[0]) + "."+
				Integer.toString(bytes[1]) + "."+ 
				Integer.toString(bytes[2]) + "."+
				Integer.toString(bytes[3]);   				
					resultStrings.put( ("Pronet." + k), SProNet );
			}
		}

    	bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getIP(),val);
	    	for ( int k = 0 ; k < 4 ; k++ )
				resultStrings.put ( ("IP." + k), Integer.toString(bytes[k]) );
				
	    	bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getMask(),val);                           	        
	    		for ( int k = 0 ; k < 4 ; k++ )
					resultStrings.put ( ("IPM." + k), Integer.toString(bytes[k]) );
				
	    	bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getTunnelIP(),val);                           	        
	    		for ( int k = 0 ; k < 4 ; k++ )
					resultStrings.put ( ("T." + k), Integer.toString(bytes[k]) );

	    	bytes=VpnConfigUtil.tobyte(this.VpnSiteMemberUIData.workingObj.getTunnelMask(),val);                           	        
    			for ( int k = 0 ; k < 4 ; k++ )
    				resultStrings.put ( ("TM." + k), Integer.toString(bytes[k]) );

		// Dns and AltSubName are written only when the alternate name is on; unlike NewPage, the
		// off case does not blank them.
		if(this.VpnSiteMemberUIData.workingObj.getisAltSubName() == 1)
		{											
			resultStrings.put("Dns", Integer.toString(this.VpnSiteMemberUIData.workingObj.getSubAltNameType()));									
			resultStrings.put("AltSubName", this.VpnSiteMemberUIData.workingObj.getSubAltName());
			resultStrings.put("isAlt", "1");
		}
		else		
				resultStrings.put("isAlt", "0");    					
    	
    	if(this.VpnSiteMemberUIData.workingObj.getisSubName() == 1)
    	{    	    		
    		resultStrings.put("SubName", this.VpnSiteMemberUIData.workingObj.getCertSubName());
    		resultStrings.put("isSub", "1");						
    	}
    	else
    		resultStrings.put("isSub", "0");
    	
        resultStrings.put("ServerName", this.VpnSiteMemberUIData.workingObj.getDNSName());
        resultStrings.put("Issuer", this.VpnSiteMemberUIData.workingObj.getCertIssuer());

    	Boolean ibmb = new Boolean(this.VpnSiteMemberUIData.workingObj.getBM());
    		resultStrings.put("bm", ibmb.toString());
    	
    	Boolean ir = new Boolean(this.VpnSiteMemberUIData.workingObj.getIPRIP());
    	resultStrings.put("RIP", ir.toString());
    		    			
    }
	
	/**
	 * True only when member details were entered during this edit, the role is 65536 or 65537, and
	 * site-to-site is enabled (2 or 3).
	 */
	public boolean checkToAddS2SMaster()
	{
		if ( S2SObjectCreated &&
				(	this.VpnServerUIData.workingObj.iRole == 65537 || 
					this.VpnServerUIData.workingObj.iRole == 65536
				)
				&&

				(	this.VpnServerUIData.workingObj.iEnabled == 2 ||
					this.VpnServerUIData.workingObj.iEnabled == 3 
				)
			)
			return true;
		return false;
	}
	
	/**
	 * True when an attached vpnSiteToSite profile exists and either site-to-site is now off or the
	 * role is 131072 or 131073 with site-to-site on; a lookup error is logged and gives false.
	 */
	public boolean checkToDeleteS2SMaster()
	{
		if ( S2SObjectExists )
		{
			try 
			{
				if(BMNDSUtil.checkForObjectClass(NS,attachedS2SProfile, "vpnSiteToSite" )) 
				{	
					if ( this.VpnServerUIData.workingObj.iEnabled != 2 && this.VpnServerUIData.workingObj.iEnabled != 3 )
					{	
						return true;
					}
					else if (	(	this.VpnServerUIData.workingObj.iRole == 131073 ||
									this.VpnServerUIData.workingObj.iRole == 131072
								)
								&&
								(	this.VpnServerUIData.workingObj.iEnabled == 2 ||
									this.VpnServerUIData.workingObj.iEnabled == 3
								)
							)
						return true;
				}
			} 
			catch(Exception e) 
			{ 
				VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:checkToDeleteS2SMaster method ",e); 
    			
			}
		}
		return false;
	}

	/**
	 * True when a profile was chosen during this edit and client-to-site is on (1 or 3); if one is
	 * already attached, only when the choice differs, so attached A with chosen B gives true and A
	 * with A gives false.
	 */
	public boolean checkToAddC2S()
	{
		if ( C2SObjectCreated )
		{
			if (C2SObjectExists)
			{
				if ( this.VpnServerUIData.workingObj.iEnabled == 1 || 
							this.VpnServerUIData.workingObj.iEnabled == 3 )
				{
					if ( this.currentProfile.equalsIgnoreCase(this.selectedProfile) )
						return false;
					else
						return true;
				}				
			}
			else
			{
				if ( this.VpnServerUIData.workingObj.iEnabled == 1 || 
							this.VpnServerUIData.workingObj.iEnabled == 3 )
					return true;
			}	
		}
		return false;
	}

	/**
	 * True only when no profile was chosen, none is attached, and client-to-site is on, which is
	 * the case where the default profile gets attached.
	 */
	public boolean checkToAddDefaultC2S()
	{
		if ( !C2SObjectCreated )
		{
			if ( !C2SObjectExists )
			{		
				if ( this.VpnServerUIData.workingObj.iEnabled == 1 || 
						this.VpnServerUIData.workingObj.iEnabled == 3 )
					return true;
			} 
		}
		return false;
	}
	
	/**
	 * True when an attached profile exists and client-to-site is off (0 or 2), or when a different
	 * profile was chosen; attached A with chosen B and enabled 3 makes both this and checkToAddC2S
	 * true.
	 */
	public boolean checkToDeleteC2S()
	{
		if ( C2SObjectExists )
		{
			if ( this.VpnServerUIData.workingObj.iEnabled == 0 || 
						this.VpnServerUIData.workingObj.iEnabled == 2 )
				return true;
		}
		if ( C2SObjectExists && C2SObjectCreated  )
		{
			if ( !this.currentProfile.equalsIgnoreCase(this.selectedProfile) )
				return true;
		}		
		return false;
	}
	
	/**
	 * The subject name is kept only when SubNameEnabled is 1; the alternate pair only when
	 * AltNameEnabled is 1, and an absent AltNameEnabled throws, which is caught and leaves both
	 * blank.
	 */
	private void saveServerCertificateDefinition()
	{
		String SubName = new String("");
		String AltName = new String("");
		String AltType = new String("");		
			
		if(req.getParameter("SubNameEnabled") != null && req.getParameter("SubNameEnabled").equals("1"))
			if(req.getParameter("SubjectName") != null )
				SubName = req.getParameter("SubjectName");		
			
		try
		{
			if(req.getParameter("AltNameEnabled").equals("1"))
			{
				AltType = new String(req.getParameter("AltType"));
				AltName = new String(req.getParameter("AltName"));		
			}
		}
		catch( NullPointerException e){}

		this.VpnServerUIData.workingObj.addCert(SubName,AltType,AltName);			
	}
	
	/**
	 * Reads the subject name from the posted certificate, drops one leading dot, and adds it as a
	 * new entry with blank alternate fields; an invalid certificate is only logged.
	 */
	private void addMasterCertSubName()
	{
		String SubName = new String("");
		String AltName = new String("");
		String AltType = new String("");		
		NSObject certObj = null;

		String CertID = req.getParameter("Certificate");
    	if(CertID!=null && BMNDSUtil.checkForObjectClass(NS,CertID,"NDSPKI:Key Material"))
		{    		
			try
			{
				certObj = NS.getDetails(NS.getObjectEntry(CertID));		    	    	
			    String sName[] = new String[2];
				BMNDSUtil.getNDSStringData(certObj,"NDSPKI:Subject Name",sName);
				if(sName[0].startsWith("."))
					sName[0] = sName[0].substring(1,sName[0].length());
				SubName = sName[0];					    	    
				this.VpnServerUIData.workingObj.addCert(SubName,AltType,AltName);
			}
		    catch(Exception e)		
			{ VpnConfigUtil.log("Error in membertask:addMasterCertSubName",e); }			
		}
		else
		{
			VpnConfigUtil.log("Error in membertask:addMasterCertSubName"); 			
		}
	}

	/**
	 * Unlike saveServerCertificateDefinition, any posted SubNameEnabled value keeps the subject
	 * name; a missing Edit parameter makes parseInt throw NumberFormatException out to the caller.
	 */
	private void modifyCertificateDetails()
	{
		String SubName = new String("");
		String AltName = new String("");
		String AltType = new String("");		
			
		if(req.getParameter("SubNameEnabled") != null )
			if(req.getParameter("SubjectName") != null )
				SubName = req.getParameter("SubjectName");		
			
		try
		{
			if(req.getParameter("AltNameEnabled").equals("1"))
			{
				AltType = new String(req.getParameter("AltType"));
				AltName = new String(req.getParameter("AltName"));		
			}
		}
		catch( NullPointerException e){VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:modifyCeritficateDetails method ",e); }

		// The replaced entry is the row the user edited, sent back in the Edit field.
		this.VpnServerUIData.workingObj.replaceCert(SubName,AltType,AltName,Integer.parseInt(req.getParameter("Edit")));
	}
	
	/**
	 * Loads the certificate entry at checkedIndex for editing; the entry's slots are subject,
	 * alternate name and type. Null values fall back through toResultStrings to blank names and
	 * type Email, and Edit carries the index back so modifyCertificateDetails replaces that same
	 * entry.
	 */
	private void getCertificateDetails()
	{
		int CIndex = Integer.parseInt(req.getParameter("checkedIndex"));
		
		String _Name[] = this.VpnServerUIData.workingObj.getServerCertificateEntry(CIndex);
		if ( _Name[0] != null && !_Name[0].equals("") )
		{
			toResultStrings("SubEnable","1","0");
			toResultStrings("SubName",_Name[0],"");
		}			
		if ( _Name[1] != null && !_Name[1].equals("") )
			toResultStrings("AltEnable","1","0");							
		toResultStrings("AltName",_Name[1],"");
		toResultStrings("AltType",_Name[2],"Email");	
		toResultStrings("Edit",Integer.toString(CIndex),"false");
	}
	
	/**
	 * A missing or non-numeric checkedIndex throws out to the caller.
	 */
	private void removeCertificate()
	{
		int CIndex = Integer.parseInt(req.getParameter("checkedIndex"));
		if ( CIndex < 0 )
			return ;

		this.VpnServerUIData.workingObj.removeCert(CIndex);
	}
	
	/**
	 * Properties rejects a null value with NullPointerException; the catch then stores def
	 * instead, so toResultStrings(k, null, d) stores d.
	 */
	private void toResultStrings(String key,String fromReq, String def)
	{
		try {
			resultStrings.put(key,fromReq);			
		}catch(java.lang.NullPointerException e){
			resultStrings.put(key,def);
		}
	}
	
	/**
	 * Writes nothing, not even CertCount, when the server data, its working object or the
	 * certificate list is null.
	 */
	private void ListCertServers()
	{
		Object elem = null;
		
		if(this.VpnServerUIData != null)
		if(this.VpnServerUIData.workingObj != null )				
		if (this.VpnServerUIData.workingObj.m_elementList != null)
		{
			int k=0;
			Iterator it = this.VpnServerUIData.workingObj.m_elementList.iterator();
			while(it.hasNext())
			{
				elem = it.next();
				resultStrings.put(new StringBuffer().append("CertSubName.").append(k).toString(), this.VpnServerUIData.workingObj.getCertName(elem));								
				resultStrings.put(new StringBuffer().append("AltName.").append(k).toString(), this.VpnServerUIData.workingObj.getAltName(elem));	
				k++;
			}
			resultStrings.put("CertCount",Integer.toString(k));
		}
	}
	
	/**
	 * Creates an object named scmServiceObject of class SAS:SERVICE in the server's context;
	 * returns false without an authenticated context, when serverContext does not resolve, or when
	 * creation returns null.
	 */
	boolean CreateSCMServiceObject()
	{		
		ObjectEntry ou = null;
		
		if(oeAuthenticatedContext!=null)
		{
			VpnNDSAccess objVpnNDSAccess = new VpnNDSAccess(ns);
			
			try
			{
				ou = NS.getObjectEntry(this.serverContext);					
			}
			catch(Exception e)
			{
				VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:CreateSCMServiceObject method - invalid server context",e);
				return false ;					
			}
			this.oeSASService = objVpnNDSAccess.CreateObjectInContext(ou, "scmServiceObject", VpnMemberTask.OBJECT_SAS_SERVICE_TYPE);
		    if (this.oeSASService!=null)
		    	return true;
		}
		return false;
	}

	/**
	 * Message page whose button returns to the server list through UpdateServerList, under the
	 * task id posted with this request.
	 */
	private void ShowMsgForm(String title,String body)
	{
		resultStrings.put("VPNConf.taskId", req.getParameter("taskId"));
		resultStrings.put("VPNConf.merge", "vpn.MemberList");
		resultStrings.put("VPNConf.nextState", "UpdateServerList");
	
		resultStrings.put("GeneralMsg.MsgTitle", title);
		resultStrings.put("GeneralMsg.MsgBody", body);	
	}
	
	/**
	 * Sets only the title and body; callers set the VPNErr keys for the return path beforehand.
	 */
	private void ShowErrorForm(String titleText, String msgText)
	{
		resultStrings.put("GeneralMsg.MsgTitle", titleText);
		resultStrings.put("GeneralMsg.MsgBody", msgText);		
	}
	
	/**
	 * True when the service lists at least one server; false when it lists none or any call
	 * throws, so a name that cannot be read counts as unused.
	 */
	private boolean checkIfC2SAttachedToServer(String c2sName) 
	{
		try 
		{
			ObjectEntry oe = NS.getObjectEntry(c2sName);
			NSObject nsObject ;
			nsObject=NS.getDetails(oe);                 
			String serversAttachedToC2S[]=BMNDSUtil.getServersForService(NS,nsObject);
			
			if ( serversAttachedToC2S == null || serversAttachedToC2S.length <= 0 )
				return false;				
			return true;	
		} 
		catch(Exception e) 
		{ 
			return false;
		}    			
	}

	/**
	 * Also sets CurrentMemberName and attachedS2SProfile; returns the first service hosted by the
	 * server whose type is vpnSiteToSite, or null.
	 */
	private String getS2SProfileAttached(String MemName) 
	{
		CurrentMemberName = MemName;
		attachedS2SProfile = null;
		try 
		{
			ObjectEntry oe = NS.getObjectEntry(CurrentMemberName);
			NSObject nsObject ;
			nsObject = NS.getDetails(oe);
			String serversAttachedToC2S[]=BMNDSUtil.getServicesForServer(NS,nsObject, null);
			if(serversAttachedToC2S!=null)
			{
				for(int i=0;i<serversAttachedToC2S.length;i++)
				{
					ObjectEntry obE = NS.getObjectEntry(serversAttachedToC2S[i]);
					if ( obE.getTypeName().equals("vpnSiteToSite") )
					{
						attachedS2SProfile = serversAttachedToC2S[i] ;
						break;
					}
				}
			}
		} 
		catch(Exception e) 
		{ 
			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:getS2SProfileAttached method - while getting s2sprofile attached",e); 
		}    	
		return attachedS2SProfile;
	}
				
	/**
	 * Validates and creates everything a new VPN server needs, then writes it. Validation problems
	 * return false with an error page; every later outcome, including a failed write, shows its
	 * own message and returns true.
	 */
	boolean createNewServer()
	{
		String s="", s1="",msg="",msg2="",s3="";
		String name = req.getParameter("ServerName");
		int i = name.indexOf(".");		
		String servername = name.substring(0, i);
		String CertificateName = null ,TrRoot=null;
		
	    try
		{
		    //Check for Certificate Creation
			saveServerConfiguration(this.VpnServerUIData.workingObj,val,1); 
			
			// The generated names ServerCert - server and TRC - server are created through the PKI
			// helper when they are missing; any other name must already exist with the right
			// class.
			CertificateName = this.VpnServerUIData.workingObj.sCertName;
			TrRoot = (String)this.VpnServerUIData.workingObj.vTrustedMasterTRContainer.elementAt(0);
			
			if ( !CertificateName.equalsIgnoreCase("ServerCert - "+CurrentMemberName) )
			{				
				if ( !BMNDSUtil.checkForObjectClass(NS, CertificateName, "NDSPKI:Key Material" ) )
					msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_CERTIFICATE",context) + CurrentMemberName + ";";				
			}	
			else
			{
				if ( !BMNDSUtil.checkForObjectClass(NS, "ServerCert - "+CurrentMemberName, "NDSPKI:Key Material" ) )
				{
					if (!pkiObj.createServerCert(name,"ServerCert"))
						msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_SERVER_CERT_NOT_CREATED",context) + CurrentMemberName + ";";				
				}
			}
			
			// Check for Trusted Root Creation in same context
			if ( !TrRoot.equalsIgnoreCase("TRC - "+CurrentMemberName) )
			{
				if ( !BMNDSUtil.checkForObjectClass(NS, TrRoot, "NDSPKI:Trusted Root" ) )
					msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_TRUSTROOT",context) + CurrentMemberName + ";";

				if(!checkIfSameContext(CurrentMemberName,TrRoot))

					msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_TROOTNOTINSAMECONTEXT",context) + CurrentMemberName + ";";

			}
			else
			{
				if ( !BMNDSUtil.checkForObjectClass(NS, "TRC - "+CurrentMemberName, "NDSPKI:Trusted Root" ) )
				{
					if ( !pkiObj.createTrustedRootContainer("TRC - "+CurrentMemberName) )
						msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_TRC_NOT_CREATED",context);				
				}
			}
		
			// wait until the server certificate exists, retrying up to three times
			int iwt = 0;
			// Each pass checks for the server certificate; after three waits of 3000 ms, about 9
			// seconds, the add is abandoned with a message but still returns true.
			while ( true )
			{	
				if ( BMNDSUtil.checkForObjectClass(NS, this.VpnServerUIData.workingObj.sCertName, "NDSPKI:Key Material" ) )
				{
					// An issuer_ trusted root object under the container is created from the
					// server certificate unless it already exists, the issuer starts with
					// MasterTRO, or there is no PKI helper.
					if (!BMNDSUtil.checkForObjectClass(NS, "issuer_"+servername+"."+TrRoot, "NDSPKI:Trusted Root Object" ) && !(this.cIssuer != null && this.cIssuer.startsWith("MasterTRO")) && this.pkiObj != null )       			
					{
						pkiObj.createTrustedRoot("issuer_"+servername,TrRoot,CertificateName);
					}
					
					if ( this.checkToAddS2SMaster() )
					{
						if ( this.cIssuer != null && this.cIssuer.equalsIgnoreCase("MasterTRO.TRC - "+CurrentMemberName) )
						{
							ObjectEntry oeServer = null;
							try 
							{
								oeServer = NS.getObjectEntry(CurrentMemberName);			
							}catch(Exception e) { e.printStackTrace(); }
				
							if ( !BMNDSUtil.checkForObjectClass(NS, "MasterTRO.TRC - "+CurrentMemberName, "NDSPKI:Trusted Root Object" ) )
							{
								if ( !pkiObj.createTrustedRoot("MasterTRO","TRC - "+CurrentMemberName,"ServerCert - "+CurrentMemberName) )
									msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_TRO_NOT_CREATED",context) + CurrentMemberName + ";";				
							}
						}
						else
						{
							if ( !BMNDSUtil.checkForObjectClass(NS, this.cIssuer, "NDSPKI:Trusted Root Object" ) )
								msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_ISSUER",context) + CurrentMemberName + ";";
							if ( this.cIssuer != null && TrRoot != null )
							{
								if ( !VpnConfigUtil.stripFromFirstDot(this.cIssuer).equalsIgnoreCase(TrRoot) )
									msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.ISSUER_MUSTBE_UNDER_SERVER_TRUSTEDROOT",context);
							}
						}
					}
			
					if ( this.checkToAddC2S() )
					{
						if ( !BMNDSUtil.checkForObjectClass(NS, this.selectedProfile, "vpnClientToSite" ) )
							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_INVALID_C2S",context) + CurrentMemberName + ";";
						else if ( !checkIfSameContext(CurrentMemberName,this.selectedProfile) )
						{
							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_C2SNOTINSAMECONTEXT",context) + CurrentMemberName + ";";
						}
						else if ( checkIfC2SAttachedToServer(this.selectedProfile) )
							msg += " " + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.C2SIsUsedByAServer",context) + "; ";
					}
					// Choosing no profile while the default one is already in use is also treated
					// as a validation error.
					if ( this.checkToAddDefaultC2S() && DefaultC2SBeingUsed )
						msg += " " + eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.C2SIsUsedByAServer",context) + "; ";

					if(msg.length() > 3)
					{
						String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
						String errBody="";

						errBody = msg;
						resultStrings.put("VPNErr.taskId", "VpnConfigRole.MemberConfiguration");
						resultStrings.put("VPNErr.merge", "vpn.NewServer");									
						resultStrings.put("VPNErr.nextState", "SaveServerConfig");
					
						ShowErrorForm(errTxt,errBody);							
					
						return false;
					}

					// If the service object cannot be created, the add continues without recording
					// a user DN.
					if ( CreateSCMServiceObject() )
					{
						StoreSCMUserDN();					
					}
					break;
				}
				
				if ( iwt < 3 ) 
				{					
					Thread.sleep(3000);
					iwt++;
					VpnConfigUtil.log("Wait no."+ iwt);
				}
				else
				{				
					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:createNewServer method - Server Certificate creation failed.");
					String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
					String errBody="";

					errBody = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_SERVER_CERT_NOT_CREATED",context) + CurrentMemberName + ";";
					
					this.firstTime = true;
					ShowMsgForm(errTxt,errBody);

					return true;					
				}				
			}
	    }
	    catch(Exception e)
	    {
	    	VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:createNewServer method",e);
			String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
			String errBody="";
			errBody = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE_COULD_NOT_CREATE_SCM",context) + CurrentMemberName + ";";

			this.firstTime = true;
			
			ShowMsgForm(errTxt,errBody);

			return true;
	    }
	    	    	     
	    try
	    {
	    	this.Server = NS.getDetails(NS.getObjectEntry(name));                    
	    	// The server gets both auxiliary classes before its VPN attributes are written with
	    	// putNDSData(name).
	    	BMNDSUtil.addAuxiliary(NS,this.Server,"vpnServerAuxClass");
	    	BMNDSUtil.addAuxiliary(NS,this.Server,S2S_HOST_AUXILIARY_CLASS);    	    

	   	    NSObject nsobj = NS.getDetails(NS.getObjectEntry(name)); 	    		    	    
	   	    ObjectAttribute allAx = nsobj.getAttribute("Object Class");
	   	    allAx.getAddedComponents();
	   	    
	   	    if(this.VpnServerUIData.putNDSData(name))
	   	    {
	   	    	/* Add S2S Master Member Object */
	   	    	if(checkToAddS2SMaster())
	   	    	{
	   	    		String pName = CurrentMemberName;
		   		
	   				int dotIndex = CurrentMemberName.indexOf('.');
	   				String shortName = CurrentMemberName.substring(0, dotIndex);

	   				String defaultS2SName = "VPNS2S" + shortName ;
	   				try
	   				{
	   					int contextDotIndex = CurrentMemberName.indexOf('.');							
	   					this.serverContext= CurrentMemberName.substring(contextDotIndex + 1 , CurrentMemberName.length());
	   					ObjectEntry S2SGen = NS.getObjectEntry(this.serverContext);
	   					String S2SName = this.serverContext;			
			
	   					String s2sClass =  new String("vpnSiteToSite");			// class name for S2S			

	   					S2SProfileCreationWizard s2swiz = new S2SProfileCreationWizard(treeContext);
		
	   					if (BMNDSUtil.checkForObjectClass(NS,defaultS2SName+"."+this.serverContext, "vpnSiteToSite") ) 
	   					{
	   						try
	   						{
	   							s2swiz.deleteProfile(defaultS2SName+"."+this.serverContext);
	   						}
	   						catch(Exception e)
	   						{
	   							VpnConfigUtil.log("VpnConfig:VpnMemberTask - Could not delete profile before creating",e);
	   						}
	   					}				
	   					if ( !s2swiz.doCreateS2SObject(NS,s2sClass,S2SGen,defaultS2SName,S2SName,120L,15L,120L,1L,TrRoot,1L) )
	   						msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_CREATING_S2S",context);
	   					else
	   					{
	   						NSObject nsObj = NS.getDetails(NS.getObjectEntry(defaultS2SName+"."+this.serverContext));
	   						// select the subject name of the server certificate
	   						String memName = getSubname(CertificateName);
	   						// When the certificate's subject differs from the posted one, the
	   						// certificate's subject is used for the member and marked as set.
	   						if ( memName != null && this.cSubName != null )
	   						{
	   							if ( !memName.equals(this.cSubName) )
	   							{
		   							this.cSubName = memName;
		   							this.cisSubName = 1;
	   							}
	   						}
	   						// Append the serviceHostAux to Site Object
	   						VpnConfigUtil.putServiceAuxClass(NS,nsObj);
							
	   						/* Add Member Code */    								
	   						if ( !AddS2SMember(NS,S2SGen,defaultS2SName) )
	   							msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ADDING_MEMBER_S2S",context);
	   						else
	   						{
	   							this.S2SObjectCreated = false;
	   							S2SObjectExists = true;
	   						}								    											    					
	   					}
	   				}
	   				catch(Exception e)
	   				{
	   					VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:createNewServer method - while adding s2s profile",e);
	   					msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_CREATING_S2S",context);
	   				}
	   			}
	   	    	    			
	   	    	if(checkToAddC2S())
	   	    	{
	   	    		try 
	   	    		{
	   	    			NSObject c2sNsObj = NS.getDetails(NS.getObjectEntry(this.selectedProfile));			    	    		    	    	    		    			    		
	   	    	    	VpnClientServerUIData = new VpnClientServerUIData(this.ns,c2sNsObj);
	   	    	    	VpnClientServerUIData.getNDSData();
	   	    			VpnClientServerUIData.addServer(CurrentMemberName);
	   	    	    	if (!VpnClientServerUIData.putNDS(ns, c2sNsObj))
	   	    	    		msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ATTACHING_C2S",context);
	   	    		}
	   	    		catch (Exception ex) 
	   	    		{
	   	    			VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:createNewServer method - while attaching c2s profile",ex);
	   	    			msg += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_EDITMEMBER_FAILURE_ATTACHING_C2S",context);				
	   	    		}	
	   	    	}

   				// Any accumulated message turns the result into a partial success; firstTime is
   				// reset in every outcome so the profile list reloads next time.
   				if ( msg.length() > 3 )  //Partial Success
				{
					String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS",context);
								
					String errBody="";	
					errBody = eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_PARTIALLY_SUCCESS_FOR_USER",context);
			    	errBody += msg;
					
					this.firstTime = true;
					ShowMsgForm(errTxt,errBody);						

					return true;	
				}
				else 
				{
					resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));			
					String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_SUCCESS",context);
					String errBody="";		
					errBody += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_SUCCESSFORUSER",context);
			    	errBody += " " + CurrentMemberName;
			    			    					
					this.firstTime = true;
					ShowMsgForm(errTxt,errBody);						
					return true;															
				}	
			}
			else{
					resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));			
					String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);
					String errBody="";		
					errBody += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILUREFORUSER",context);
			    	errBody += " " + CurrentMemberName;

					this.firstTime = true;
					ShowMsgForm(errTxt,errBody);						
					return true;			
			}					
	   	}
	   	catch (Exception ex) 
	   	{
	   		VpnConfigUtil.log("Error:VpnConfig - VpnMemberTask:createNewServer method - while adding s2s profile",ex);
	   		resultStrings.put("role",Integer.toString(this.VpnServerUIData.workingObj.iRole));	    	        	   			
			String errTxt= eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILURE",context);

			String errBody="";	
			errBody += eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_ADDSERVER_FAILUREFORUSER",context);
			errBody += " " + CurrentMemberName;

			this.firstTime = true;
			ShowMsgForm(errTxt,errBody);						
			
			return true;					
		} 			
	}
	
	// also stores the context of serverName in serverContext
	private boolean checkIfSameContext(String serverName,String TROName) 
	{
		String TROContext;
	
		// Compares the text after the first dot of each name without case, so SRV1.OU.ORG and
		// TRC1.ou.org match on OU.ORG; a name with no dot is compared whole.
		int i = serverName.indexOf(".");		
		serverContext = serverName.substring(i + 1, serverName.length());
		
		i = TROName.indexOf(".");
		TROContext = TROName.substring(i+1,TROName.length());
		
		if(serverContext.equalsIgnoreCase(TROContext))
			return true;
		else
			return false;
	}
	   
}
