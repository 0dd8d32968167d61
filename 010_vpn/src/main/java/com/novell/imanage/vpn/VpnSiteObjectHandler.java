/*
 * Keeps an in-memory working copy of one site-to-site VPN profile's member list and general
 * settings for a web form, and writes the changes back to the directory in one pass. The
 * constructor reads the profile, its master server, both traffic rule sets and the general
 * settings, and getMembersFromNDS fills vpnSiteMembers with lightweight entries. Form requests
 * move one member at a time through tmpVpnMemberObject: saveSiteMember and the pro-net methods
 * fill it, addNewSiteMember or modifySiteMember commit it to the list, and the display methods
 * copy it or the list into output Properties. Deletes, edits and new members are only flagged on
 * list entries until checkForInvalidOE and putMembersToNDS run, and putMembersToNDS writes the
 * newOrder values that displayMemberList assigns.
 */
package com.novell.imanage.vpn;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

class VpnSiteObjectHandler 
{
	// variables

	String					 S2SProfile = null;
	
	/**
	 * List of VpnSiteMember entries. Deleted members stay in it with deleted set so
	 * putMembersToNDS can remove them from the directory, and displayMemberList and readMemberIPs
	 * sort and reorder it in place.
	 */
	Vector							vpnSiteMembers = null;
	
	/**
	 * Edit buffer for the one member the form is working on. Most form methods read or replace it,
	 * and addNewSiteMember, modifySiteMember and displayNewSiteMember reset it to an empty object,
	 * so the order of calls between requests decides which member it holds.
	 */
	VpnMemberObject					tmpVpnMemberObject = null;
	
	/**
	 * Short name of the profile's first server, compared case-insensitively with member names to
	 * pick the master; the "none" default keeps those comparisons from seeing null if the
	 * constructor fails before setting it.
	 */
	String					masterServerAttached = new String("none");
	/**
	 * Set by displayMemberList from the master's entry and read by displayNewSiteMember and
	 * displaySiteMember to prefill tunnel fields, so both stay null until the member list has been
	 * displayed once.
	 */
	String					masterServerTunnelIP;
	String					masterServerTunnelMask;
	
	TaskContext		context;
	NDSNamespace	NS;

	ObjectEntry		treeContext;
	ObjectEntry		treeOE;
	ObjectEntry		trSite;
	NSObject		trNsobj;

	VpnSiteGeneralUIData     vpnSiteGeneralUIData;
	TrafficRulesSite         trafficRulesSite;

	ThirdPartyRulesWizard    thirdPartyRulesWizard;

	/**
	 * Dotted public addresses of the non-master third-party members, rebuilt from scratch by each
	 * readMemberIPs call.
	 */
	public Vector thirdPartySlaveIPs = new Vector();
	/**
	 * Master's pro-net array as read by readMemberIPs; null until that method has found the
	 * master.
	 */
	public int[] serverProNets;

	boolean							genPropModified;
	boolean							trafRulesModified;

	/**
	 * Relative name of the member container, "MemberContainer." plus the profile name; a member
	 * name joined to it with a dot names that member's object.
	 */
	String					memCon = null;
	String					siteObj = null;
	/**
	 * Localized messages collected by checkForInvalidOE and putMembersToNDS; each of them restarts
	 * it at a single space and appends, so it reflects only the latest run.
	 */
	String					errorMsgStr = null;


	// constructors

	VpnSiteObjectHandler( TaskContext  c, NDSNamespace n, ObjectEntry  helpOE, ObjectEntry  treeC, String S2SProfileName )
	{
		// All lookups share one try block, so an SPIException at any step is logged and leaves
		// every later field, such as trafficRulesSite and vpnSiteGeneralUIData, null; later calls
		// that use those fields then throw a NullPointerException.
		try 
		{
			context = c;
			NS = n;
			treeContext = treeC;
			treeOE = helpOE;
			S2SProfile = S2SProfileName;

			vpnSiteMembers = new Vector();
			
			memCon = new StringBuffer().append("MemberContainer.").append(S2SProfileName).toString();

			// trSite is looked up relative to the help entry while trNsobj comes from the profile
			// name alone; both are handed to the rule and general-data helpers built below.
			trSite = NS.getObjectEntry( treeOE, S2SProfileName );
			trNsobj = NS.getDetails(NS.getObjectEntry( S2SProfileName ));
			
			tmpVpnMemberObject = new VpnMemberObject(NS,null,null);
			
			// get the name of the master server

			String[] webServers = BMNDSUtil.getServersForService( NS, trNsobj );

			// Only the first server returned counts as the master, cut at its first dot:
			// "SRV1.ou.org" gives "SRV1". A name with no dot, or whose first dot is at index 0, is
			// kept whole.
			int dotIndex = webServers[0].indexOf('.');
			if ( dotIndex > 0 )
				masterServerAttached = webServers[0].substring(0, dotIndex);
			else
				masterServerAttached = webServers[0];

			// get other objects in the site to site profile

			trafficRulesSite = new TrafficRulesSite( trSite, NS, trNsobj );
			thirdPartyRulesWizard = new ThirdPartyRulesWizard( trSite, NS, trNsobj );

			vpnSiteGeneralUIData = new VpnSiteGeneralUIData( NS, trNsobj, trSite );
			// Loads the stored general settings now, so displayGeneral and setSync have values
			// before any request calls storeGeneral.
			vpnSiteGeneralUIData.getNDSData();
			
		} 
		catch (SPIException e) 
		{
			VpnConfigUtil.log("Error while initializing VpnSiteObjectHandler ", e);
		}
	}

	// public methods

	public void addDefaultRuleIfThirdParty(HttpServletRequest req)
	{
		int thirdPartyIP[] = new int[4];
		int j;
		// Check if the non-Novell vpn is allowed
		try {
			// The rule name is the posted server name plus "_DEFAULT_RULE", e.g.
			// "SRV1_DEFAULT_RULE"; StringBuffer appends a missing ServerName as "null", giving
			// "null_DEFAULT_RULE".
			String masterServerName = req.getParameter("ServerName");
			String   thirdPartyRule = new StringBuffer().append(masterServerName).append("_DEFAULT_RULE").toString();
			// A missing EnableNonBmVpn parameter is treated as a BM member, as saveSiteMember
			// does, so the default rule and the rules for this address are removed; any value at
			// all, even "false", takes the add branch.
			if (req.getParameter("EnableNonBmVpn") == null) {

				for (j = 0; j < 4; j++) {
					try {
						// Octets come from IP0 to IP3; any missing or non-numeric one becomes 0,
						// so a form with 10, blank, 2, 3 is handled as 10.0.2.3.
						thirdPartyIP[j] = Integer.parseInt(req.getParameter("IP" + j));
					} catch (Exception e) {
						thirdPartyIP[j] = 0;
					}						
				}

				// Remove default rule and any specific rule for this IP
				thirdPartyRulesWizard.deleteDefaultThirdPartyRule(thirdPartyRule);
				thirdPartyRulesWizard.deleteThirdPartyRules(thirdPartyIP);
			} else {

				for (j = 0; j < 4; j++) {
					try {
						thirdPartyIP[j] = Integer.parseInt(req.getParameter("IP" + j));
					} catch (Exception e) {
						thirdPartyIP[j] = 0;
					}						
				}
				// Add the default rule to the third party rule list
				thirdPartyRulesWizard.addDefaultThirdPartyRule( thirdPartyRule, thirdPartyIP );
			}
		} catch (Exception e) {
			VpnConfigUtil.log("Error in getSiteMember method", e);
		}

		return;
	}

	/**
	 * Uses the pending update interval in minutes from the general data, which storeGeneral or
	 * getNDSData set, not a value read back from the directory here.
	 */
	public void setSync() {

		int n = vpnSiteGeneralUIData.m_iNewUpdateInterval;

		try {
			NSObject site = NS.getDetails(trSite);
			// The attribute is written twice, first as 0 and then as n, so it changes even when n
			// equals the value already stored.
			BMNDSUtil.putNDSIntData(NS, site, "vpnConfigInterval", 0);

			BMNDSUtil.putNDSIntData(NS, site, "vpnConfigInterval", n);
		} catch (SPIException e) {
			VpnConfigUtil.log("Error in setSync", e);
		}
	}

	/**
	 * Loads the first non-deleted entry whose name matches, ignoring case, into
	 * tmpVpnMemberObject; with no match the buffer keeps what it held. Created entries and entries
	 * already read reuse their cached object, so edits kept on the list survive; others are read
	 * once from name plus memCon and cached with readFromNDS set, which later makes
	 * putMembersToNDS rewrite the member if it is also modified.
	 */
	public void getSiteMember(String memberName)
	{
		for(int i=0; i<vpnSiteMembers.size(); i++)
		{
			VpnSiteMember nsmember = (VpnSiteMember)vpnSiteMembers.elementAt(i);
		
			if( !nsmember.deleted && nsmember.name.equalsIgnoreCase(memberName))
			{
				if( nsmember.created || nsmember.readFromNDS )
					tmpVpnMemberObject = nsmember.vpnMemberObject;
				else
				{
					String _dn = new StringBuffer().append(nsmember.name).append(".").append(memCon).toString();

					try 
					{
						NSObject vpnSiteMember = NS.getDetails(NS.getObjectEntry( _dn ));	
						tmpVpnMemberObject = new VpnMemberObject(NS, vpnSiteMember, _dn );
						tmpVpnMemberObject.getNDSData();
					} 
					catch (SPIException e) 
					{
						// On failure nothing is cached on the member and readFromNDS stays unset,
						// so the read is tried again on the next call; the form starts blank.
						VpnConfigUtil.log("Error in getSiteMember method", e);
						tmpVpnMemberObject = new VpnMemberObject(NS, null, null);
						return;
					}

					nsmember.vpnMemberObject = tmpVpnMemberObject;
					nsmember.readFromNDS = true;
				}

				// Stops at the first match, so a second entry with the same name is never loaded.
				break;
			}
		}
	}	
	
	/**
	 * Appends one entry per child of the member container and never clears vpnSiteMembers, so a
	 * second call lists each member twice. New entries have every state flag false, which makes
	 * putMembersToNDS rewrite only their order unless later calls flag them. An SPIException ends
	 * the scan and keeps the members already added.
	 */
	public void getMembersFromNDS() 
	{	
		int createOrRenewCert = 0;
		int ripIncluded = 0;
		try 
		{
			// get the Members from  eDir - use them to initialize the vpnSiteMembers vector
		
			//Get vpnMember container ("VPN Members")
		
			ObjectEntry vpnMembercontainerEntry = NS.getObjectEntry( treeOE, memCon );

			// get the children of vpnMembercontainer
			ObjectEntryEnumeration e = NS.getChildren( vpnMembercontainerEntry );

			while ( e.hasMoreElements() ) 
			{
				ObjectEntry oe = e.next(); 
		
				// create new vpnSiteMember object: name,address,isThirdParty
			
				// name: object name
				// address: public ip address

				String dnbNsLocation = new StringBuffer().append(oe).append(".").append(memCon).toString();
				// The child's string form joined to memCon names the object whose details are
				// read.
				NSObject nsObject = NS.getDetails(NS.getObjectEntry(dnbNsLocation));

				String tmpipString = null;
				String maskString = null, ipTunnel = null;

				int ipaddr[] = new int[1];
				HexValue[] value = new HexValue[1];

				// Qualified IP name
				ObjectAttribute oaQualifiedIPName = nsObject.getAttribute("vpnPublicDNSName");

				// Public IP Address
				BMNDSUtil.getNDSHexData(nsObject, "vpnPublicIPAddr", value);
				// Each address attribute goes hex value, then int, then four octets, then dotted
				// string; the tunnel address and mask repeat the same steps with fresh holders, so
				// a read can't find the previous attribute's value still in the holder.
				VpnConfigUtil.getAddressOrMaskFromHexValue(value[0], ipaddr, true);
				int ip[] = new int[4];
				ip = VpnConfigUtil.tobyte(ipaddr[0], true);
				tmpipString = new StringBuffer().append(Integer.toString(ip[0])).append(".").append(Integer.toString(ip[1])).append(".").append(Integer.toString(ip[2])).append(".").append(Integer.toString(ip[3])).toString();

				// Tunnel IP Address
				value = new HexValue[1];
				ipaddr = new int[1];
				BMNDSUtil.getNDSHexData(nsObject, "vpnTunnelIPAddr", value);
				VpnConfigUtil.getAddressOrMaskFromHexValue(value[0], ipaddr, true);
				ip = VpnConfigUtil.tobyte(ipaddr[0], true);				
				ipTunnel = new StringBuffer().append(Integer.toString(ip[0])).append(".").append(Integer.toString(ip[1])).append(".").append(Integer.toString(ip[2])).append(".").append(Integer.toString(ip[3])).toString();

				// Tunnel IP Mask
				value = new HexValue[1];
				ipaddr = new int[1];
				BMNDSUtil.getNDSHexData(nsObject, "vpnTunnelIPMask", value);
				VpnConfigUtil.getAddressOrMaskFromHexValue(value[0], ipaddr, true);
				ip = VpnConfigUtil.tobyte(ipaddr[0], true);				
				maskString = new StringBuffer().append(Integer.toString(ip[0])).append(".").append(Integer.toString(ip[1])).append(".").append(Integer.toString(ip[2])).append(".").append(Integer.toString(ip[3])).toString();

				// isBM flag
				boolean isBM = true;
				boolean isBMValue[] = new boolean[1];
				int     isBMExists[] = new int[1];
				// When getNDSBooleanData reports failure the member counts as BM; only a stored
				// false makes it third party.
				if( BMNDSUtil.getNDSBooleanData( NS, nsObject, "vpnMemberIsBM", isBMExists, isBMValue ) )
					isBM = isBMValue[0];

				VpnSiteMember nsmember = new VpnSiteMember();
							
				nsmember.name = oe.toString();
				nsmember.address = tmpipString;
				nsmember.dnsName = oaQualifiedIPName.toString();
				// a member that is not BM is a third party member
				nsmember.isThirdParty = !isBM;
				
				nsmember.sTunnelAddress = ipTunnel;
				nsmember.sTunnelMask = maskString;

				vpnSiteMembers.addElement(nsmember);
			}
		}
		catch (SPIException e) 
		{
			VpnConfigUtil.log("Error in getMembersFromNDS", e);
		}
	}
	
	/**
	 * Checks certificate issuers before a save and returns false if any check fails, appending one
	 * localized message per failure to errorMsgStr. Only entries that are not deleted and were
	 * either read and then modified, or newly created, are checked; untouched entries are skipped.
	 * It also writes: for a created member that keeps its default issuer it asks VpnPKI to create
	 * that trusted root.
	 */
	public boolean checkForInvalidOE()
	{
		boolean returnState = true;

		errorMsgStr = new String(" ");
		
		// Check the trusted root container
		if (  vpnSiteGeneralUIData.vTrustedMasterTRContainer [ 0 ] != null )
		{
			// The site's trusted root container, when set, must have object class "NDSPKI:Trusted
			// Root"; a failed lookup also fails this check because checkForObjectClass returns
			// false then.
			if ( checkForObjectClass( vpnSiteGeneralUIData.vTrustedMasterTRContainer [ 0 ], "NDSPKI:Trusted Root" ) == false )
			{
				returnState = false;
				errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILUREFORUSER_INVALID_ISSUER", context)).toString();
			}
		}

		String vpnMemberCertToIssuer = null;
		
		for (int i = 0; i < vpnSiteMembers.size(); i++)
		{
			VpnSiteMember member = (VpnSiteMember)vpnSiteMembers.elementAt(i);

			if ( member.deleted == false )
			{
				if ( member.readFromNDS == true )
				{
					if ( member.modified )
					{
						vpnMemberCertToIssuer = member.vpnMemberObject.getCertIssuer();

						// The condition reduces to "BM, or not a pre-shared key": a third-party
						// member using a pre-shared key skips every issuer check.
						if ( (member.vpnMemberObject.getBM() ) 
							 || ( !(member.vpnMemberObject.getBM()) &&
								  member.vpnMemberObject.getAuthMethod() != VpnMemberObject.IKE_AUTH_PRE_SHARED_KEY
								  ) )
						{
							if ( vpnMemberCertToIssuer != null )
							{
								if ( checkForObjectClass( vpnMemberCertToIssuer, "NDSPKI:Trusted Root Object" ) == false )
								{
									returnState = false;
									errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILUREFORUSER_INVALID_CERTIFICATE", context)).append(member.name).append("; ").toString();
								}
								
							}
							if ( vpnMemberCertToIssuer != null && vpnSiteGeneralUIData.vTrustedMasterTRContainer[0] != null )
							{
								// The value VpnConfigUtil.stripFromFirstDot gives for the issuer
								// must equal the site's trusted root container, ignoring case;
								// this check runs only when both are set.
								if ( ( VpnConfigUtil.stripFromFirstDot ( vpnMemberCertToIssuer )).equalsIgnoreCase( vpnSiteGeneralUIData.vTrustedMasterTRContainer[0] ) == false )										{
									returnState = false;
									errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.ISSUER_MUSTBE_UNDER_SERVER_TRUSTEDROOT", context)).toString();
								}
							}				
						}
					}
				}
				else 
				{
					if ( member.created == true )
					{
						// automatic issuer creation only applies when the default issuer is kept
						vpnMemberCertToIssuer = member.vpnMemberObject.getCertIssuer();
						// With defaultIssuerShortName "issuer_SRV1" and container "TR.org", any
						// issuer other than "issuer_SRV1.TR.org" clears automaticNeeded; nothing
						// here sets it back to true.
						if(!vpnMemberCertToIssuer.equalsIgnoreCase(new StringBuffer().append(member.vpnMemberObject.defaultIssuerShortName).append(".").append(member.vpnMemberObject.defaultIssuerContainerFDN).toString()))
							member.vpnMemberObject.automaticNeeded = false;

						if ( (member.vpnMemberObject.getBM() ) 
							 || ( !(member.vpnMemberObject.getBM()) &&
								  member.vpnMemberObject.getAuthMethod() != VpnMemberObject.IKE_AUTH_PRE_SHARED_KEY
								  ) )
						{
							// A user-chosen issuer must already exist as an "NDSPKI:Trusted Root
							// Object"; a null issuer skips this check.
							if ( member.vpnMemberObject.automaticNeeded == false )
							{					
								if ( vpnMemberCertToIssuer != null )
								{
									if ( checkForObjectClass( vpnMemberCertToIssuer, "NDSPKI:Trusted Root Object" ) == false )
									{	
										returnState = false;
										errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILUREFORUSER_INVALID_CERTIFICATE", context)).append(member.name).append("; ").toString();
									}
								}
							}
							else
							{
								// Create a trusted root certificate with the specified 
								// shortName, FDN, parentContainer and AuthenticatedIdentity
								try
								{
									// For the kept default issuer, a trusted root named
									// defaultIssuerShortName is created in
									// defaultIssuerContainerFDN for the member's server entry; any
									// failure is only logged and leaves returnState unchanged.
									VpnPKI vpnPKIClass = null;
									String trRootName = member.vpnMemberObject.defaultIssuerShortName;
									String trRootFDN = member.vpnMemberObject.defaultIssuerContainerFDN;
									ObjectEntry serverOE =  member.vpnMemberObject.nsObj.getObjectEntry();
									vpnPKIClass = new VpnPKI(context,NS.getAuthenticatedIdentity(treeOE));
									vpnPKIClass.createTrustedRoot(trRootName,trRootFDN,serverOE);	
									vpnPKIClass = null;
								}
								catch( Exception e )
								{
									// if PKI snapins were not present in ConsoleOne, it comes here
									VpnConfigUtil.log("PKI snapins may not be present, ", e);
								}
							}
					
							if ( vpnMemberCertToIssuer != null && vpnSiteGeneralUIData.vTrustedMasterTRContainer[0] != null )
							{
								if ( ( VpnConfigUtil.stripFromFirstDot ( vpnMemberCertToIssuer )).equalsIgnoreCase( vpnSiteGeneralUIData.vTrustedMasterTRContainer[0] ) == false )										{
									returnState = false;
									errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.ISSUER_MUSTBE_UNDER_SERVER_TRUSTEDROOT", context)).toString();
								}
							}				
						}
					}
				}
			}
		}
			
		return returnState;
	}

	/**
	 * Writes everything in one pass and returns false if any step failed; a failure never stops
	 * later steps, it only adds a message to errorMsgStr. General settings go first, then each
	 * member by its flags, then the site traffic rules and the third-party rules. The member list
	 * serial number is raised before anything is written, so it is raised in memory even when the
	 * save fails.
	 */
	public boolean putMembersToNDS() 
	{
		boolean returnState = true;
		// Both are passed as 0 to every doCreateMemberEntry call below.
		int createOrRenewCert = 0;
		int ripIncluded = 0;

		errorMsgStr = new String(" ");

		vpnSiteGeneralUIData.m_iNewMemberListSerialNumber++;

		// Put general properties
		if ( !vpnSiteGeneralUIData.putNDSData() ) 
		{
			returnState = false;
			errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_GENERAL_PARAMETER", context)).toString();
		}
			
		for (int i = 0; i < vpnSiteMembers.size(); i++)
		{
			VpnSiteMember member = (VpnSiteMember)vpnSiteMembers.elementAt(i);

			// A deleted entry created in this session never reached the directory, so it is only
			// logged; any other deleted entry is removed by name through deleteSiteMemberFromNDS.
			if ( member.deleted )
			{
				if ( member.created == false )
				{
					// only if it is already present in NDS, 
					//  delete it, else just log
					if ( deleteSiteMemberFromNDS(member.name) == false )
					{
						returnState = false;
						errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_DELETE_SITEMEMBER", context)).append(member.name).toString();
					}	
				}
				else
					VpnConfigUtil.log( new StringBuffer().append("Does not exists in NDS nothing to be deleted for site member:").append(member.name).toString() );
			}
			else if ( member.readFromNDS == true )
			{
				// An entry read but not modified gets no write in this pass, not even its
				// newOrder.
				if ( member.modified )
				{
					// modify this VPN member						

					String _dn = new StringBuffer().append(member.name).append(".").append(memCon).toString();
					try 
					{
						// Objects with class vpnMemberEntry are replaced: the old object is
						// deleted first and a new one is then created from the edited
						// vpnMemberObject with member.newOrder.
						if ( BMNDSUtil.checkForObjectClass( NS, _dn, "vpnMemberEntry" ) )
						{
							// delete this entry and call the create DN entry

							// 1. first delete it
							NS.delete( NS.getObjectEntry( _dn ) );

							// 2. then prepare some parameteres
							Boolean bBM = new Boolean(member.vpnMemberObject.getBM());
							Boolean bIPRIP = new Boolean(member.vpnMemberObject.getIPRIP());
							
							// 3. Now call the creation routine from VpnConfigUtil

							ObjectEntry newMember = VpnConfigUtil.doCreateMemberEntry( NS, 
																		  treeOE, 
																		  trSite.getParent(), 
																		  S2SProfile,
																		  member.newOrder, 
																		  ripIncluded, 
																		  member.vpnMemberObject.getIP(),
																		  member.vpnMemberObject.getMask(),
																		  member.vpnMemberObject.getTunnelIP(),
																		  member.vpnMemberObject.getTunnelMask(),
																		  createOrRenewCert, 
																		  member.name,
																		  member.vpnMemberObject.getCertIssuer(), 
																		  bIPRIP,
																		  bBM,
																		  "",
																		  member.vpnMemberObject.getAuthMethod(),
																		  member.vpnMemberObject.getPssKey(),
																		  member.name,
																		  member.vpnMemberObject.getCertSubName(),
																		  member.vpnMemberObject.getSubAltName(),
																		  member.vpnMemberObject.getSubAltNameType(),
																		  member.vpnMemberObject.getProNets(),
																		  member.vpnMemberObject.getProNetLength() );
	
							// When the issuer is the profile name itself, which saveSiteMember
							// stores when no Issuer was posted, the new entry's own full name is
							// written as its vpnMemberCertIssuer.
							if ( member.vpnMemberObject.getCertIssuer().equalsIgnoreCase(S2SProfile) )
							{
								// It is case of auto generate get the issuer 
								//  from the S2S profile
								
								// then put the attribute on the new member entry
								BMNDSUtil.putNDSStringData(NS, NS.getDetails(newMember), "vpnMemberCertIssuer", newMember.getFullName(), true );
								
							}

							if ( newMember == null )
							{
								returnState = false;
								errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER", context)).append(member.name).toString();
							}
						}
						else
						{
							// Other objects are updated in place: the stored data is read into a
							// fresh VpnMemberObject, which replaces the shared tmpVpnMemberObject,
							// and putNDSData is then called on it with the edited object.
							NSObject vpnSiteMember = NS.getDetails(NS.getObjectEntry( _dn ));	
							tmpVpnMemberObject = new VpnMemberObject(NS, vpnSiteMember, _dn );

							// see if read from NDS gives success or not
							if ( !tmpVpnMemberObject.getNDSData() )
							{
								returnState = false;
								errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER", context)).append(member.name).toString();

								VpnConfigUtil.log( new StringBuffer().append("Failed to Put data to NDS for member:").append(member.name).toString() );
							}
							else
							{
								VpnConfigUtil.log( new StringBuffer().append("Putting data to NDS for member:").append(member.name).toString() );

								// First update the order by which this member is read						
								member.vpnMemberObject.setOrder( member.newOrder );
								
								// The edited object gets member.newOrder just before this write,
								// so the order is saved together with the other fields.
								if ( !tmpVpnMemberObject.putNDSData( member.vpnMemberObject ) )
								{
									returnState = false;
									errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER", context)).append(member.name).toString();

									VpnConfigUtil.log( new StringBuffer().append("Failed to Put data to NDS for member:").append(member.name).toString() );
								}
								else
								{
									VpnConfigUtil.log( new StringBuffer().append("Put data to NDS for member:").append(member.name).toString() );									
								}
							}
						}
					} 
					catch (Exception e) 
					{
						VpnConfigUtil.log("Error in putMembersToNDS", e);

						returnState = false;
						errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER", context)).append(member.name).toString();

						VpnConfigUtil.log( new StringBuffer().append("Failed to Put data to NDS for member:").append(member.name).toString() );	
					}
				}
			}
			else if ( member.created )
			{
				// add new members
				
				try
				{
					// Add the isBM flag
					Boolean bBM = new Boolean(member.vpnMemberObject.getBM());
					Boolean bIPRIP = new Boolean(member.vpnMemberObject.getIPRIP());
					VpnConfigUtil.log( new StringBuffer().append("Creating in NDS - member:").append(member.name).toString() );

					// Created entries were never read, so this is their first write; member.name
					// is passed both as the object name and in the later name slot, as on the
					// replace path.
					ObjectEntry newMember = VpnConfigUtil.doCreateMemberEntry( NS, 
																  treeOE, 
																  trSite.getParent(), 
																  S2SProfile,
																  member.newOrder, 
																  ripIncluded, 
																  member.vpnMemberObject.getIP(),
																  member.vpnMemberObject.getMask(),
																  member.vpnMemberObject.getTunnelIP(),
																  member.vpnMemberObject.getTunnelMask(),
																  createOrRenewCert, 
																  member.name, 
																  member.vpnMemberObject.getCertIssuer(), 
																  bIPRIP,
																  bBM,
																  "",
																  member.vpnMemberObject.getAuthMethod(),
																  member.vpnMemberObject.getPssKey(),
																  member.name,
																  member.vpnMemberObject.getCertSubName(),
																  member.vpnMemberObject.getSubAltName(),
																  member.vpnMemberObject.getSubAltNameType(),
																  member.vpnMemberObject.getProNets(),
																  member.vpnMemberObject.getProNetLength() );
	
					if ( member.vpnMemberObject.getCertIssuer().equalsIgnoreCase(S2SProfile) )
					{
						// It is case of auto generate get the issuer 
						//  from the S2S profile
						
						// then put the attribute on the new member entry
						BMNDSUtil.putNDSStringData(NS, NS.getDetails(newMember), "vpnMemberCertIssuer", newMember.getFullName(), true );
						
					}

					if ( newMember == null )
					{
						returnState = false;
						errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_CREATE_SITEMEMBER", context)).append(member.name).toString();					
					}
				}
				catch (Exception e) 
				{
					VpnConfigUtil.log("Error in putMembersToNDS", e);

					returnState = false;
					errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_CREATE_SITEMEMBER", context)).append(member.name).toString();					
				}
			}
			else
			{
				// Here deleted, readFromNDS and created are all false, so this test only skips an
				// entry flagged modified without ever being read; every other remaining entry gets
				// just its vpnMemberOrder rewritten from newOrder.
				if ( member.readFromNDS || member.modified || member.deleted || member.created )
				{
					// dont do any thing
				}
				else
				{
					String _dn = new StringBuffer().append(member.name).append(".").append(memCon).toString();
					VpnConfigUtil.log( new StringBuffer().append("Updating only order for SiteMemberObject:").append(_dn).toString() );

					try 
					{
						NSObject vpnSiteMember = NS.getDetails(NS.getObjectEntry( _dn ));	
						if ( BMNDSUtil.putNDSIntData( NS, vpnSiteMember, "vpnMemberOrder", member.newOrder ) == false )
						{
							returnState = false;
							errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER", context)).append(member.name).toString();					
						}
					} 
					catch (SPIException e) 
					{
						VpnConfigUtil.log("Error in putMembersToNDS", e);

						returnState = false;
						errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_UPDATE_SITEMEMBER", context)).append(member.name).toString();

						VpnConfigUtil.log( new StringBuffer().append("Failed to Put data to NDS for member:").append(member.name).toString() );	
					}
				}
			}
		}

		// Put traffic properties

		try 
		{
			// Both rule sets are written even after member failures; a false return and an
			// exception from putData(null) are handled alike and add the same message.
			if ( !trafficRulesSite.putData( null ) ) 
			{
				VpnConfigUtil.log("Error: Failed to update traffic rules for this site to site configuration");

				returnState = false;
				errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_CREATE_UPDATE_TRAFFIC", context)).toString();
			}
		} 
		catch ( Exception e) 
		{
			VpnConfigUtil.log("Error: Failed to update traffic rules ", e);

			returnState = false;			
			errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_CREATE_UPDATE_TRAFFIC", context)).toString();
		}

		// Put Thrid party traffic rules
		try 
		{
			if ( !thirdPartyRulesWizard.putData( null ) ) 
			{
				VpnConfigUtil.log("Error: Failed to update Third party traffic rules for this site to site configuration");

				returnState = false;			
				errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_CREATE_UPDATE_TRAFFIC", context)).toString();
			}
		} 
		catch ( Exception e2) 
		{
			VpnConfigUtil.log("Error: Failed to update 3rd party traffic rules ", e2);

			returnState = false;

			errorMsgStr = new StringBuffer().append(errorMsgStr).append(eMFrameUtils.getLocalizedString("VpnResources", "VPNConsts.RES_MODIFYS2S_FAILED_CREATE_UPDATE_TRAFFIC", context)).toString();
		}

		return returnState;
	}

	/**
	 * Replaces the buffer's pro-net list with the posted "Pronet" strings. ProNetLength is clamped
	 * to the number of values posted, and no values gives an empty list of length 0; a missing or
	 * non-numeric ProNetLength throws out of the method before anything changes.
	 */
	public void getProNets(HttpServletRequest req)
	{
		int ei = 0;
		int sni = 0;
		boolean prefix = true;
		byte	bIP[] = new byte[4];
		int[] proNets = new int[2];

		int proNetLength = Integer.parseInt(req.getParameter("ProNetLength"));
		String[] ProIPAddArray2 = req.getParameterValues("Pronet");
		if ( ProIPAddArray2 == null )
			proNetLength = 0;
		else if ( proNetLength > ProIPAddArray2.length )
			proNetLength = ProIPAddArray2.length;
		if ( proNetLength > 0 )
		{
			// get the ip address & ip mask of all the pronets
			String[] ProIPAddArray = new String[proNetLength];
			int[] tmpArray = new int[proNetLength];
			int	 tmpInt = 0;
			String IPAdd = null;
			
			for ( int j = 0; j < proNetLength; j++ )
			{
				IPAdd = ProIPAddArray2[j];
				
				String tmpRemoteIP2 = new String(IPAdd);
				
				ei = 0;
				sni = 0;

				for( int k = 0; k < 4; k++ )
				{

					if ( k < 3 )
						ei = IPAdd.indexOf ('.', sni);
					else
						ei = IPAdd.length();

					bIP[ k ] = (byte) Integer.parseInt(IPAdd.substring(sni, ei));

					sni = ei + 1;
				}


				// bIP is shared by every entry, which works because all four octets are
				// overwritten each time.
				tmpInt = VpnConfigUtil.fourBytesToInteger( bIP, prefix );

				tmpArray[j] = tmpInt;
			}
			tmpVpnMemberObject.setProNets( tmpArray, tmpArray.length );
		}
		else
			tmpVpnMemberObject.setProNets( proNets, 0 );
	}

	/**
	 * Removes the two ints at index and index+1, an address and its mask, and shifts later entries
	 * down by two. Trace with length 6 and index 2: slots 0 and 1 are copied, 2 and 3 skipped, and
	 * 4 and 5 land in 2 and 3, giving length 4. The list needs at least two entries and index must
	 * lie in 0 to length-2; an odd index removes a mask and the next pair's address.
	 */
	public void getRemovedPronet( int index )
	{
		int[] currArray = tmpVpnMemberObject.getProNets();
		int currLength = tmpVpnMemberObject.getProNetLength();
		
		int[] tmpArray = new int[currLength - 2];
	
		int z = 0;
		boolean pairSkipped = false;
	
		// skip the address/mask pair starting at index
		while( z < currLength )
		{
			if ( z == index )
			{
				z += 2;
				pairSkipped = true;
			}
			else
			{
				if( !pairSkipped )
				{
					tmpArray[z] = currArray[z];			
					z++;
				}
				else 
				{
					tmpArray[z-2] = currArray[z];
					z++;				
				}
			}
		}
		
		int[] finaltmpArray = new int[currLength - 2];
		int ii = 0;
		while (ii < tmpArray.length )
		{
			finaltmpArray[ii] = tmpArray[ii];
			ii++;
		}
	
		tmpVpnMemberObject.setProNets( finaltmpArray, finaltmpArray.length );
	}

	/**
	 * Commits the edit buffer as a new list entry marked created, then gives the buffer a fresh
	 * empty object so the stored one is no longer edited through it. The entry name is the
	 * buffer's name up to the first dot, so "SRV1.MemberContainer.P" from saveSiteMember gives
	 * "SRV1". No check is made for an existing entry with the same name.
	 */
	public void addNewSiteMember()
	{
		int ip[] = new int[4];
		boolean prefix = true;

		VpnSiteMember newMember = new VpnSiteMember();
		
		newMember.vpnMemberObject = tmpVpnMemberObject;

		newMember.name =getSubStr( tmpVpnMemberObject.getName(), 0 );

		ip = VpnConfigUtil.tobyte(tmpVpnMemberObject.getIP(),prefix);
		newMember.address = new StringBuffer().append(Integer.toString(ip[0])).append(".").append(Integer.toString(ip[1])).append(".").append(Integer.toString(ip[2])).append(".").append(Integer.toString(ip[3])).toString();

		ip = VpnConfigUtil.tobyte(tmpVpnMemberObject.getTunnelIP(),prefix);
		newMember.sTunnelAddress = new StringBuffer().append(Integer.toString(ip[0])).append(".").append(Integer.toString(ip[1])).append(".").append(Integer.toString(ip[2])).append(".").append(Integer.toString(ip[3])).toString();

		// sTunnelMask stays null on a created entry; if that entry is the master,
		// displayMemberList copies the null into masterServerTunnelMask.
		newMember.dnsName = " ";

		newMember.isThirdParty = !tmpVpnMemberObject.getBM() ;

		newMember.created = true;

		vpnSiteMembers.addElement(newMember);	

		// reset the tempvpnmemberobject
		tmpVpnMemberObject = new VpnMemberObject(NS, null, null );
	}

	/**
	 * Commits the edit buffer to the first non-deleted entry with the same short name and flags it
	 * modified; the public address string is refreshed but the tunnel address and mask strings are
	 * not. If nothing matches, no entry is flagged and the buffer is kept, not reset.
	 */
	public void modifySiteMember()
	{
		int tmpip[] = new int[4];
		boolean prefix = true;

		String _tmpname = getSubStr( tmpVpnMemberObject.getName(), 0 );		
		
		tmpip = VpnConfigUtil.tobyte(tmpVpnMemberObject.getIP(),prefix);
		
		for(int i=0; i<vpnSiteMembers.size(); i++)
		{
			VpnSiteMember newMember = (VpnSiteMember)vpnSiteMembers.elementAt(i);
		
			if( !newMember.deleted && newMember.name.equalsIgnoreCase(_tmpname) )
			{
				newMember.modified = true;
				newMember.isThirdParty = !tmpVpnMemberObject.getBM() ;
				newMember.vpnMemberObject = tmpVpnMemberObject;
				
				tmpip = VpnConfigUtil.tobyte(tmpVpnMemberObject.getIP(),prefix);
				newMember.address = new StringBuffer().append(Integer.toString(tmpip[0])).append(".").append(Integer.toString(tmpip[1])).append(".").append(Integer.toString(tmpip[2])).append(".").append(Integer.toString(tmpip[3])).toString();

				// reset the tempvpnmemberobject
				tmpVpnMemberObject = new VpnMemberObject(NS, null, null );

				break;
			}
		}

	}

	/**
	 * Returns the four octets of a matching non-deleted entry's dotted address, or 0, 0, 0, 0 when
	 * none matches. The loop doesn't stop at a match, so with duplicate names the last one wins.
	 */
	public int[] getIPaddress( String _tmpname )
	{

		int[] addressarr = new int[4];		

		for( int i = 0; i < vpnSiteMembers.size(); i++ )
		{
			VpnSiteMember tmpmember = (VpnSiteMember)vpnSiteMembers.elementAt(i);

			if( tmpmember.name.equalsIgnoreCase(_tmpname) && !tmpmember.deleted )					
			{
 				StringTokenizer tokens = new StringTokenizer(tmpmember.address,".");

				int index = 0;					

				while (tokens.hasMoreTokens() ) 
				{
					addressarr[index] = Integer.parseInt( tokens.nextToken() );
					if ( index > 3 )
						break;
					index++;
				}
			}
		}	

		return addressarr;
		
	}

	/**
	 * Only flags entries, every one whose name matches ignoring case, even one already flagged;
	 * putMembersToNDS later decides whether a directory delete is needed. Flagged entries stay in
	 * the list, so each display method skips them itself.
	 */
	public void deleteSiteMember(String _name )
	{
		for( int i = 0; i < vpnSiteMembers.size(); i++ )
		{
			VpnSiteMember tmpmember = (VpnSiteMember)vpnSiteMembers.elementAt(i);
			if( tmpmember.name.equalsIgnoreCase(_name) )					
			{
				tmpmember.deleted = true; // given a deleted flag = true
			}
		}
	}
	
	/**
	 * Copies the subject name of the posted Certificate object into the buffer and turns the
	 * subject-name flag on, but only when that object has class "NDSPKI:Key Material". A leading
	 * dot is dropped: ".CN=SRV1.O=org" becomes "CN=SRV1.O=org". A read error is logged and leaves
	 * the buffer unchanged.
	 */
	public void getSubname(HttpServletRequest req)
	{
		String subName = null;
		String certificateDN = null;

		int issub = 1;

		certificateDN = req.getParameter("Certificate"); // Key Material obj (cert container) to use
		// DN means .cn.ou.org.c type stuff

		if ( certificateDN != null )
		{
			// see if the certificateDN is type key material
			if ( BMNDSUtil.checkForObjectClass( NS, certificateDN, "NDSPKI:Key Material" ) )
			{
				try 
				{	
					// Get the subjectName							
					NSObject vpnSiteMember = NS.getDetails(NS.getObjectEntry( certificateDN ));	
																									
					String[] ret = new String[2];
														
					BMNDSUtil.getNDSStringData( vpnSiteMember, "NDSPKI:Subject Name", ret );
					if( ret[0].startsWith(".") )
						ret[0] = ret[0].substring(1,ret[0].length());
					subName = ret[0];

					tmpVpnMemberObject.setisSubName( issub );
					tmpVpnMemberObject.setSubName( subName );								
				}
				catch ( Exception e ) 
				{
					VpnConfigUtil.log("Error in getSubName", e);
				}
			}
		}
	}

	/**
	 * Appends one address and its mask, taken from the PROIP and PROIPM octet lists, to the
	 * buffer's pro-nets. After the first parse loop i is 4, so the slots written are currLength
	 * and currLength+1: with 4 existing ints the new pair lands at 4 and 5 of a 6-int array.
	 * Missing or non-numeric octets become 0, also when a whole list is absent, because indexing
	 * the null array throws inside the try.
	 */
	public void getAddedPronet(HttpServletRequest req)
	{
		int[] currArray = tmpVpnMemberObject.getProNets();
		int currLength = tmpVpnMemberObject.getProNetLength();
		
		int[] newArray = new int[currLength + 2];
		byte bip[] = new byte[4];
		boolean prefix = true;
		String	ips[] = new String[4];
		
		
		ips = req.getParameterValues("PROIP");
		String ms[] = new String[4];
		ms = req.getParameterValues("PROIPM");

		int i =0;
		int[] tmpArray = new int[currLength];

		// copy the existing Pronets to the tmpArray
		for(int j=0; j < currLength; j++ )
			tmpArray[j] = currArray[j];
		
		// copy them into newArray
		while( i < currLength )
		{
			newArray[i] = tmpArray[i];
			i++;
		}

		for(  i = 0; i < 4; i++ )
		{
			try
			{
				bip[i] = (byte) Integer.parseInt(ips[i]);
			}
			catch (Exception ee)
			{
				bip[i] = 0;
			}
		}

		newArray[i+currLength-4] = VpnConfigUtil.fourBytesToInteger(bip,prefix);
		for(  i = 0; i < 4; i++ )
		{
			try
			{
				bip[i] = (byte) Integer.parseInt(ms[i]);
			}
			catch (Exception ee)
			{
				bip[i] = 0;
			}
		}
		newArray[i+currLength-3] = VpnConfigUtil.fourBytesToInteger(bip,prefix);
		i = i+currLength-2;
		
		tmpVpnMemberObject.setProNets( newArray, newArray.length );
	}		

	public void displayNewProNet( Properties outputProps )
	{
		for(int i = 0; i < 4; i++)	
		{
			outputProps.put(new StringBuffer().append("IP.").append(i).toString(), "");
		}
		
		for( int j = 0; j < 2; j++ )
		{
			outputProps.put(new StringBuffer().append("IPM.").append(j).toString(), "255");
		}
		
		outputProps.put(new StringBuffer().append("IPM.").append(2).toString(), "0");
		outputProps.put(new StringBuffer().append("IPM.").append(3).toString(), "0");
	}

	/**
	 * Prepares the add-member form. Defaults are written first, and when a tempServerName is
	 * posted, values read from that server's object overwrite them. The buffer's pro-nets are
	 * written out before the buffer is replaced, first by an empty object and then by one built on
	 * the server object with automaticNeeded set, which checkForInvalidOE reads later.
	 */
	public void displayNewSiteMember( Properties outputProps, HttpServletRequest req )
	{
		int maskData = 255;
		int prefix = 65535;
		int pronetLength = 0;
		boolean flag = true;

		for(int i = 0; i < 4; i++)	
		{
			outputProps.put(new StringBuffer().append("IP.").append(i).toString(), "");
		}

		int bTunnel[] = VpnConfigUtil.tobyte(prefix,flag);
		for( int min = 0; min < 4; min++ )
		{

			outputProps.put(new StringBuffer().append("IPM.").append(min).toString(), Integer.toString(bTunnel[min]));
		}

		// Display Tunnel help IP address from server	

		for(int i = 0; i < 4; i++)	
		{
			outputProps.put(new StringBuffer().append("T.").append(i).toString(), "");
		}

		// Only the master's first tunnel octet is prefilled, in both TunnelIP0 and T.0; the value
		// comes from displayMemberList, so it stays blank if the list was not displayed first.
		if ( masterServerTunnelIP != null )
		{
			int bTunnel10[] = VpnConfigUtil.IpTo4Bytes(masterServerTunnelIP);
			if ( bTunnel10 != null )
			{
				outputProps.put("TunnelIP0", Integer.toString(bTunnel10[0]));

				outputProps.put(new StringBuffer().append("T.").append(0).toString(), Integer.toString(bTunnel10[0]));
			}
		}
		
		// Without a known master tunnel mask the mask boxes get the fixed default; otherwise the
		// master's mask string is sent whole and also split into four boxes.
		if ( masterServerTunnelMask == null )
		{
			bTunnel = VpnConfigUtil.tobyte(maskData,flag);
			for( int i = 0; i < 4; i++ )
			{

				outputProps.put(new StringBuffer().append("TM.").append(i).toString(), Integer.toString(bTunnel[i]));
			}
		}
		else
		    {
			outputProps.put("TunnelMask", masterServerTunnelMask );

			int[] bTunnel2 = VpnConfigUtil.IpTo4Bytes(masterServerTunnelMask);
			if ( bTunnel2 != null )
			    {
				for( int i = 0; i < 4; i++ )
				    {
					outputProps.put(new StringBuffer().append("TM.").append(i).toString(), Integer.toString(bTunnel2[i]));
				    }
			    }
			else
			    {
				VpnConfigUtil.log("bTunnel is null");
			    }
		}

		// isSub stays "0" unless a server's subject name is read below.
		outputProps.put("isSub","0");


		if (req.getParameter("tempServerName") != null && req.getParameter("tempServerName").length() != 0)
		    {
			boolean k = true;

			pronetLength = tmpVpnMemberObject.getProNetLength();
			outputProps.put("ProNetLength", Integer.toString(pronetLength) );
			
			if (pronetLength > 0)
			    {
				for( int p=0; p < pronetLength; p++ )
				    {
					int array[] = VpnConfigUtil.tobyte(tmpVpnMemberObject.getAddress(p),k);
					String pronetAddress = new StringBuffer().append(Integer.toString(array[0])).append(".").append(Integer.toString(array[1])).append(".").append(Integer.toString(array[2])).append(".").append(Integer.toString(array[3])).toString();
					outputProps.put(new StringBuffer().append("Pronet.").append(p).toString(), pronetAddress);
				    }
			    }
		    }

		// Covers the case without tempServerName, where ProNetLength was not written above.
		if ( pronetLength == 0 )
			outputProps.put("ProNetLength", "0" );

		tmpVpnMemberObject = new VpnMemberObject(NS,null,null);

		if (req.getParameter("tempServerName") != null &&
		    req.getParameter("tempServerName").length() != 0)
		{
			try 
			{
				// Get the certificate container RDN and the certificateDN
				// for the server selected
				
				String tempServerName = req.getParameter("tempServerName");			
				outputProps.put("ServerName", req.getParameter("tempServerName"));

				// Get the short name of the server object
				ObjectEntry ServerObjectEntry = NS.getObjectEntry(req.getParameter("tempServerName"));
				// The default issuer's short name is "issuer_" plus what stripTillFirstDot returns
				// for the server's name; checkForInvalidOE later rebuilds shortName.containerFDN
				// from the two fields set below and compares the member's issuer with it.
				String defaultIssuerSN = VpnConfigUtil.stripTillFirstDot(ServerObjectEntry.getName());
							
				String defaultIssuerShortName = new StringBuffer().append("issuer_").append(defaultIssuerSN).toString();
				
				NSObject vpnSiteMember = NS.getDetails(ServerObjectEntry);	

				tmpVpnMemberObject = new VpnMemberObject( NS, vpnSiteMember, tempServerName );
				
				// set the default issuer RDN and FDN into the VpnMemberObject				

				// the default issuer lives in the site's trusted root container
				tmpVpnMemberObject.defaultIssuerShortName = defaultIssuerShortName;
				tmpVpnMemberObject.defaultIssuerContainerFDN = vpnSiteGeneralUIData.vTrustedMasterTRContainer[0];
				String defaultIssuerFDN =	new StringBuffer().append(defaultIssuerShortName).append(".").append(vpnSiteGeneralUIData.vTrustedMasterTRContainer[0]).toString();								

				// if it is automatic, then make this flag as true
				tmpVpnMemberObject.automaticNeeded = true;
				
				// Get the certificateDN of the selected server
				String[] s = new String[2];
				BMNDSUtil.getNDSStringData( vpnSiteMember, "vpnServerCert", s );					
				
				String certificateDN = s[0];							

				HexValue[] nsHex = new HexValue[1];
				int publicAddress = 0, publicMask = 0, tunnelAddress = 0, tunnelMask = 0;
				int[] address = new int[1];
				
				// Get Public i.p address on NDS
				BMNDSUtil.getNDSHexData( vpnSiteMember, "vpnPublicIPAddr", nsHex );
				if( nsHex[0] != null )
					VpnConfigUtil.getAddressOrMaskFromHexValue(nsHex[0], address, true);
				publicAddress = address[0];
				
				
				// Get Public i.p subnet mask on NDS
				address[0] = 0;
				BMNDSUtil.getNDSHexData( vpnSiteMember, "vpnPublicIPMask", nsHex );
				if( nsHex[0] != null )
					VpnConfigUtil.getAddressOrMaskFromHexValue(nsHex[0], address, true);
				publicMask = address[0];
				

				// Get Tunnel i.p address on NDS
				address[0] = 0;
				BMNDSUtil.getNDSHexData( vpnSiteMember, "vpnTunnelIPAddr", nsHex );
				if( nsHex[0] != null )
					VpnConfigUtil.getAddressOrMaskFromHexValue(nsHex[0], address, true);
				tunnelAddress = address[0];
				
				
				// Get Tunnel subnet mask on NDS
				address[0] = 0;
				BMNDSUtil.getNDSHexData( vpnSiteMember, "vpnTunnelIPMask", nsHex );
				if( nsHex[0] != null )
					VpnConfigUtil.getAddressOrMaskFromHexValue(nsHex[0], address, true);
				tunnelMask = address[0];
				


				// update IP attributes
				if(publicAddress != 0)
				{
					// set address value for display in gui
					int[] ipArray = new int[4];
					boolean k = true;
					ipArray = VpnConfigUtil.tobyte(publicAddress,k);
					for(int i = 0; i < 4; i++)	
						outputProps.put(new StringBuffer().append("IP.").append(i).toString(), Integer.toString(ipArray[i]));
				}

				if(publicMask != 0)
				{
					int[] ipArrayM = new int[4];
					boolean k = true;
					ipArrayM = VpnConfigUtil.tobyte(publicMask,k);
					for(int i = 0; i < 4; i++)	
						outputProps.put(new StringBuffer().append("IPM.").append(i).toString(), Integer.toString(ipArrayM[i]));
				}

				if(tunnelAddress != 0)
				{
					int[] ipArrayT = new int[4];
					boolean k = true;
					ipArrayT = VpnConfigUtil.tobyte(tunnelAddress,k);
					for(int j = 0; j < 4; j++)	
						outputProps.put(new StringBuffer().append("T.").append(j).toString(), Integer.toString(ipArrayT[j]));
				}

				if(tunnelMask != 0)
				{
					int[] ipArrayTM = new int[4];
					boolean k = true;
					ipArrayTM = VpnConfigUtil.tobyte(tunnelMask,k);
					for(int j = 0; j < 4; j++)	
						outputProps.put(new StringBuffer().append("TM.").append(j).toString(), Integer.toString(ipArrayTM[j]));
				}
				
				// Get the subjectName from the certificateDN
				
				ObjectEntry centry = NS.getObjectEntry(certificateDN);
				vpnSiteMember = NS.getDetails(centry);
				String[] ret = new String[2];
				BMNDSUtil.getNDSStringData( vpnSiteMember, "NDSPKI:Subject Name", ret );
				if( ret[0].startsWith(".") )
					ret[0] = ret[0].substring(1,ret[0].length());
				String subjectName = ret[0];
				
				// see if the pki snapins are present or not
				// by calling a method from the VpnPKI
				try 					
				{ 
					// The object is not used further; if constructing it throws an Exception or an
					// Error, PKIStatus is FALSE and the offered Issuer is blanked.
					VpnPKI vpnPKIClass = null;
					vpnPKIClass = new VpnPKI( context, NS.getAuthenticatedIdentity(treeOE) );					
				}
				catch( Exception e )
				{
					outputProps.put( "PKIStatus", "FALSE" );
					defaultIssuerFDN =	new String( "" );			
				}
				catch( Error e2 )
				{
					outputProps.put( "PKIStatus", "FALSE" );
					defaultIssuerFDN =	new String( "" );			
				}

				outputProps.put("isSub","1");
				outputProps.put("SubName", subjectName );							
				outputProps.put("Issuer", defaultIssuerFDN );				
			}	
			catch (Exception ioe) 
			{
				// A failure anywhere in the server lookup keeps what was written so far, with
				// isSub still "0", and prints the stack trace instead of logging.
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Fills the edit buffer from the member form; it writes nothing to the directory and doesn't
	 * touch the list, so addNewSiteMember or modifySiteMember must follow. Each missing or
	 * non-numeric octet box becomes 0, and each value is cast to byte, so 255 becomes -1 before
	 * fourBytesToInteger joins the four. ServerName must be posted: trim() on a missing parameter
	 * throws before the buffer is changed.
	 */
	public void saveSiteMember(HttpServletRequest req)
	{
		int dnsLength = 0;
		int IPFlag = 255;

		int Maskxxx = 16711679;

		int subAltType = 0;

		int isSub = 1;
		int isAlt = 0;

		int dnsIParray[] = new int[2];		
		boolean prefix = true;
		String tmpremoteIP = " ";		
		String subName = " ";
		String altSubName = " ";
		byte bIP[] = new byte[4];

		dnsIParray[0] = 0;
		dnsIParray[1] = 0;
		String PSSKey = "";
		int AuthMethod = VpnMemberObject.IKE_AUTH_RSA_SIG; // 3 means certificate based auth
		
		/* get other related parameters from request object*/
				
			try 
			{					
				bIP[0] = (byte) Integer.parseInt(req.getParameter("IP0"));
			}
			catch (Exception e) 
			{
				bIP[0] = 0;
			}
			try 
			{
				bIP[1] = (byte) Integer.parseInt(req.getParameter("IP1"));
			}
			catch (Exception e) 
			{
				bIP[1] = 0;
			}
			try 
			{
				bIP[2] = (byte) Integer.parseInt(req.getParameter("IP2"));
			}
			catch (Exception e) 
			{
				bIP[2] = 0;
			}
			try 
			{
				bIP[3] = (byte) Integer.parseInt(req.getParameter("IP3"));
			}
			catch (Exception e) 
			{
				bIP[3] = 0;
			}
			int IP = VpnConfigUtil.fourBytesToInteger(bIP,prefix);
			try 
			{
				// IPMask
				bIP[0] = (byte) Integer.parseInt(req.getParameter("IPM0"));
			}
			catch (Exception e) 
			{
				bIP[0] = 0;
			}
			try 
			{
				bIP[1] = (byte) Integer.parseInt(req.getParameter("IPM1"));
			}
			catch (Exception e) 
			{
				bIP[1] = 0;
			}
			try 
			{
				bIP[2] = (byte) Integer.parseInt(req.getParameter("IPM2"));
			}
			catch (Exception e) 
			{
				bIP[2] = 0;
			}
			try 
			{
				bIP[3] = (byte) Integer.parseInt(req.getParameter("IPM3"));
			}
			catch (Exception e) 
			{
				bIP[3] = 0;
			}
	
			int mask = VpnConfigUtil.fourBytesToInteger(bIP,prefix);
			try 
			{
				bIP[0] = (byte) Integer.parseInt(req.getParameter("T0"));
			}
			catch (Exception e) 
			{
				bIP[0] = 0;
			}
			try 
			{
				bIP[1] = (byte) Integer.parseInt(req.getParameter("T1"));
			}
			catch (Exception e) 
			{
				bIP[1] = 0;
			}
			try 
			{
				bIP[2] = (byte) Integer.parseInt(req.getParameter("T2"));
			}
			catch (Exception e) 
			{
				bIP[2] = 0;
			}
			try 
			{
				bIP[3] = (byte) Integer.parseInt(req.getParameter("T3"));
			}
			catch (Exception e) 
			{
				bIP[3] = 0;
			}
	
			int tunnelIP = VpnConfigUtil.fourBytesToInteger(bIP,prefix);
	
			// Tunnel Mask
			try 
			{
				bIP[0] = (byte) Integer.parseInt(req.getParameter("TM0"));
			}
			catch (Exception e) 
			{
				bIP[0] = 0;
			}
			try 
			{
				bIP[1] = (byte) Integer.parseInt(req.getParameter("TM1"));
			}
			catch (Exception e) 
			{
				bIP[1] = 0;
			}
			try 
			{
				bIP[2] = (byte) Integer.parseInt(req.getParameter("TM2"));
			}
			catch (Exception e) 
			{
				bIP[2] = 0;
			}
			try 
			{
				bIP[3] = (byte) Integer.parseInt(req.getParameter("TM3"));
			}
			catch (Exception e) 
			{
				bIP[3] = 0;
			}
	
			int tunnelmask = VpnConfigUtil.fourBytesToInteger(bIP,prefix);
	
			// isSub follows only whether the box was posted; SubName is taken as posted and may be
			// null.
			try 
			{
				if ( req.getParameter("isSub") == null	)
					isSub = 0;
				else 
				{
					isSub = 1;
					subName = req.getParameter("SubName");
				}
			}
			catch (Exception e) 	
			{			
				isSub = 0;
			}
	
	
			try 
			{
				if ( req.getParameter("isAlt") == null	)
				{
					isAlt = 0;
				}
				else
				{
					isAlt = 1;
					altSubName = req.getParameter("AltSubName");
					// AltType must be "1", "2" or "3" to set a type and any other value keeps 0; a
					// missing AltType throws and resets isAlt to 0 while altSubName stays set.
					if ( req.getParameter("AltType").equals("2") )
						subAltType = 2;						
					else if ( req.getParameter("AltType").equals("3") )
						subAltType = 3;
					else if ( req.getParameter("AltType").equals("1") )
						subAltType = 1;
				}
			}
			catch (Exception e) 
			{	
				isAlt = 0;		
			}
			
			boolean bBM = true;
			try
			{
				// Third-party mode needs EnableNonBmVpn to be exactly "true". AuthMethod "1"
				// selects a pre-shared key, and "3" or any other value keeps certificate auth;
				// PSSKey is read in both cases. A missing AuthMethod throws before bBM is cleared,
				// so the member stays BM.
				if( req.getParameter("EnableNonBmVpn") == null )
					bBM = true;
				else
					if( req.getParameter("EnableNonBmVpn").equals("true") )
					{
						if ( req.getParameter("AuthMethod").equals("1") )
						{
							AuthMethod = VpnMemberObject.IKE_AUTH_PRE_SHARED_KEY; // 1 means pre shared keys auth
							PSSKey = req.getParameter("PSSKey");
							if ( PSSKey == null )
								PSSKey = "";
						}
						else if ( req.getParameter("AuthMethod").equals("3") )
							AuthMethod = VpnMemberObject.IKE_AUTH_RSA_SIG;

						PSSKey = req.getParameter("PSSKey");
						if ( PSSKey == null )
							PSSKey = "";

						bBM = false;
					}
					else
						bBM = true;
					
			}
			catch (Exception e) 
			{
				bBM = true;
			}

			boolean bRIP;
			try
			{
				// equals(null) is false for any string, so a posted EnableRIP with any value gives
				// true; only a missing one, whose null throws here, gives false.
				if( req.getParameter("EnableRIP").equals(null) )
					bRIP = false;
				else
					bRIP = true;
			}
			catch (Exception e) 
			{
				bRIP = false;
			}

			//set the parameters of member object
			

			String ServerName = req.getParameter("ServerName").trim();

			String memberName = ServerName;

			// For an existing server object the member name is the part before the first dot,
			// "SRV1.ou.org" giving "SRV1"; any other value is used whole.
			if (BMNDSUtil.checkForObjectClass( NS, ServerName, "serverAuxClass"))
			{
				int	dotIndex = memberName.indexOf('.');
				if(dotIndex > 0)
					{
						memberName = memberName.substring(0, dotIndex);
					}
				VpnConfigUtil.log(new StringBuffer().append("server exists").append(ServerName).toString());
			}
			else
				{
					memberName = ServerName;
					VpnConfigUtil.log(new StringBuffer().append("server not exists").append(ServerName).toString());
				}

			// Without a posted Issuer the profile name is stored, and putMembersToNDS recognizes
			// that value and writes the new member's own full name as its issuer.
			String Issuer = req.getParameter("Issuer");
			if (Issuer == null)
			    {
				Issuer = S2SProfile;
			    }
			
			dnsLength = Integer.parseInt(req.getParameter("ProNetLength"));

			int CertCreationFlag = 0;
			int order = 0;
			int RIP = 0;

			// The stored name is memberName plus a dot plus memCon, which getSubStr with 0 in
			// addNewSiteMember and modifySiteMember cuts back to memberName; an empty name becomes
			// a single space, which displaySiteMember shows as blank.
			if (memberName != null && memberName.length() > 0) 
				tmpVpnMemberObject.setName(new StringBuffer().append(memberName).append(".").append(memCon).toString());
			else
				tmpVpnMemberObject.setName(" ");
			
			tmpVpnMemberObject.setBM ( bBM );
			tmpVpnMemberObject.setIPRIP ( bRIP );
			tmpVpnMemberObject.setIP( IP ) ;
			tmpVpnMemberObject.setMask ( mask );

			tmpVpnMemberObject.setTunnelIP ( tunnelIP );
			tmpVpnMemberObject.setTunnelMask ( tunnelmask );
			// Version, order and serial number are always 0 here; putMembersToNDS applies the real
			// order from newOrder when it writes the member.
			tmpVpnMemberObject.setVersion ( RIP );
			tmpVpnMemberObject.setOrder ( order );
			tmpVpnMemberObject.setSerialNumber ( CertCreationFlag );
			tmpVpnMemberObject.setCertIssuer ( Issuer );

			tmpVpnMemberObject.setDNSName ( memberName );
			tmpVpnMemberObject.setisSubName (isSub);
			tmpVpnMemberObject.setisAltName (isAlt);
			tmpVpnMemberObject.setSubName ( subName );
			tmpVpnMemberObject.setAltName ( altSubName );
			tmpVpnMemberObject.setAltType ( subAltType );
			tmpVpnMemberObject.setPssKey ( PSSKey );
			tmpVpnMemberObject.setAuthMethod ( AuthMethod );
	
	}

	/**
	 * Renders the edit buffer, normally loaded by getSiteMember, into the member form. Address,
	 * mask, tunnel address and tunnel mask keys are written only for non-zero values, so a zero
	 * leaves whatever the form already had instead of showing 0.0.0.0.
	 */
	public void displaySiteMember( Properties outputProps )
	{

		boolean prefix = true;

		int pronetLength = tmpVpnMemberObject.getProNetLength();
		outputProps.put("ProNetLength", Integer.toString(pronetLength) );
		if(pronetLength > 0)
		{
			
			for(int j=0; j < pronetLength; j++ )
			{
				int array[] = VpnConfigUtil.tobyte(tmpVpnMemberObject.getAddress(j),prefix);					
				String pronetAddress = new StringBuffer().append(Integer.toString(array[0])).append(".").append(Integer.toString(array[1])).append(".").append(Integer.toString(array[2])).append(".").append(Integer.toString(array[3])).toString();
				outputProps.put(new StringBuffer().append("Pronet.").append(j).toString(), pronetAddress);
			}
		}

		
		if( tmpVpnMemberObject.getIP() != 0 )
		{
			int ip[] = VpnConfigUtil.tobyte(tmpVpnMemberObject.getIP(),prefix);
			for(int i = 0; i < 4; i++)	
			{
				outputProps.put(new StringBuffer().append("IP.").append(i).toString(), Integer.toString(ip[i]));
			}
		}
		
		if( tmpVpnMemberObject.getMask() != 0 )
		{
			int ip[] = VpnConfigUtil.tobyte(tmpVpnMemberObject.getMask(),prefix);
			for(int i = 0; i < 4; i++)	
			{
				outputProps.put(new StringBuffer().append("IPM.").append(i).toString(), Integer.toString(ip[i]));
			}
		}
		
		if( tmpVpnMemberObject.getTunnelIP() != 0 )
		{
			int ip[] = VpnConfigUtil.tobyte(tmpVpnMemberObject.getTunnelIP(),prefix);
			for(int i = 0; i < 4; i++)	
			{
				outputProps.put(new StringBuffer().append("T.").append(i).toString(), Integer.toString(ip[i]));
			}
		}
		
		if( tmpVpnMemberObject.getTunnelMask() != 0 )
		{
			int ip[] = VpnConfigUtil.tobyte(tmpVpnMemberObject.getTunnelMask(),prefix);
			for(int i = 0; i < 4; i++)	
			{
				outputProps.put(new StringBuffer().append("TM.").append(i).toString(), Integer.toString(ip[i]));
			}

		}

		if (masterServerTunnelIP != null)
		{
			int[] bTunnel = VpnConfigUtil.IpTo4Bytes(masterServerTunnelIP);
			if (bTunnel != null)
			{
				outputProps.put("TunnelIP0", Integer.toString(bTunnel[0]));
			}
		}

		if (masterServerTunnelMask != null)
		{
				outputProps.put("TunnelMask", masterServerTunnelMask );
		}

		if ( tmpVpnMemberObject.getisAltSubName() == 1 )
		{
			outputProps.put("Dns", Integer.toString(	tmpVpnMemberObject.getSubAltNameType() ));
			outputProps.put("AltSubName"  , tmpVpnMemberObject.getSubAltName());
			outputProps.put("isAlt"  , "1");		
		}
		else
		{
			outputProps.put("Dns", Integer.toString( 0 ));
			outputProps.put("AltSubName"  , "");
			outputProps.put("isAlt"  , "0" );
		}
	
		if ( tmpVpnMemberObject.getisSubName() == 1 )
		{			
			outputProps.put("SubName"  , tmpVpnMemberObject.getCertSubName());			
			outputProps.put("isSub"  , "1");		
		}
		else
		{
			outputProps.put("isSub"  , "0");
			outputProps.put("SubName"  , "");
		}
		
		try 
		{
			String tmpServerName = getSubStr( tmpVpnMemberObject.getName(), 0 );
			if ( tmpServerName.equals(" ") )
				outputProps.put("ServerName", "");
			else
				outputProps.put("ServerName", tmpServerName);
			
			// Master or slave is decided by comparing the buffer's short name with
			// masterServerAttached, ignoring case.
			if ( masterServerAttached.equalsIgnoreCase( tmpServerName ) )
				outputProps.put("MasterSlave","Master");
			else
				outputProps.put("MasterSlave","Slave");

			outputProps.put("DnsName", tmpVpnMemberObject.getDNSName());
			
			if ( tmpVpnMemberObject.getCertIssuer() != null )
			{
				// An issuer is shown only if it is a trusted root object or starts with "issuer_",
				// the prefix of the default names built in displayNewSiteMember; anything else
				// shows blank.
				if ( checkForObjectClass( tmpVpnMemberObject.getCertIssuer(), "NDSPKI:Trusted Root Object" ) || tmpVpnMemberObject.getCertIssuer().startsWith("issuer_")  )
					outputProps.put("Issuer", tmpVpnMemberObject.getCertIssuer());
				else
					outputProps.put("Issuer", "");
			}
			else
					outputProps.put("Issuer", "");

			outputProps.put("bm", new Boolean( tmpVpnMemberObject.getBM() ).toString());

			outputProps.put("RIP", new Boolean( tmpVpnMemberObject.getIPRIP() ).toString());

			// The pre-shared key is echoed only for a third-party member that uses one, and
			// AuthMethod is written only for third-party members.
			if (  !( tmpVpnMemberObject.getBM()) )
				if ( tmpVpnMemberObject.getAuthMethod() == VpnMemberObject.IKE_AUTH_PRE_SHARED_KEY )
				{
					outputProps.put("PSSKey", tmpVpnMemberObject.getPssKey());
					outputProps.put("AuthMethod", "1");
				}
				else
				{
					outputProps.put("PSSKey", "");
					outputProps.put("AuthMethod", "3");
				}
			else
			{
				// is BM
				outputProps.put("PSSKey", "");
			}
		}
		catch (Exception e) 
		{
			VpnConfigUtil.log("Error in displaySiteMember", e);

		}
	}

	//
	// Display the names and tunnel addresses of the 
	// members that are not deleted
	//
	public void displayMembers( Properties outputProps )
	{
		// Numbers only non-deleted entries, so indexes stay consecutive: with A deleted, B and C
		// become MemberName.0 and MemberName.1 and S2SListLength is 2.
		int S2S = 0;
		outputProps.put("S2SListLength", "0");

		for(int i = 0; i < vpnSiteMembers.size(); i++)
		{
			VpnSiteMember member = (VpnSiteMember)vpnSiteMembers.elementAt(i);

			if( !member.deleted )
			{
				outputProps.put(new StringBuffer().append("MemberName.").append(S2S).toString(),         member.name);
				outputProps.put(new StringBuffer().append("TunnelAddress.").append(S2S).toString(), member.sTunnelAddress);				
				S2S++;
			}
		}
		
		outputProps.put("S2SListLength", Integer.toString(S2S));		
	}

	//
	// Display the sorted members with the master first,
	// giving name, IP address and master/slave role of each
	//

	public void displayMemberList( Properties outputProps )
	{
		// Sorting uses compareVpnSiteMember, which compares names ignoring case, and reorders
		// vpnSiteMembers itself rather than a copy.
		int index = 0;
		
		// first sort the vector
		Collections.sort(vpnSiteMembers, new compareVpnSiteMember());

		// check where the master is here
		for(int i = 0; i < vpnSiteMembers.size(); i++) 
		{
			VpnSiteMember member = (VpnSiteMember)vpnSiteMembers.elementAt(i);
			
			if( !member.deleted )
			{
				// The master is moved to the head of the list: a list sorted as A, b, m with
				// master "m" ends as m, A, b.
				if ( masterServerAttached.equalsIgnoreCase( member.name ) )
				{
					// only this element has to be put on the head of the vector

					vpnSiteMembers.removeElementAt(i);
					vpnSiteMembers.insertElementAt(member,0);

					// also update the order number in the order

					member.newOrder = 0;

					break;
					
				}
				
			}
		}

		for(int i = 0; i < vpnSiteMembers.size(); i++) 
		{
			VpnSiteMember member = (VpnSiteMember)vpnSiteMembers.elementAt(i);
			
			if( !member.deleted )
			{
				// ElementAt, the key suffix and newOrder all use the same count over non-deleted
				// entries, so the master gets 0 and the others follow in sorted order; deleted
				// entries keep their previous newOrder, and putMembersToNDS writes these values.
				outputProps.put(new StringBuffer().append("ElementAt.").append(index).toString(), 	Integer.toString(index));
				outputProps.put(new StringBuffer().append("MemberName.").append(index).toString(), 	VpnConfigUtil.replaceToDotPlusEqual(member.name) );	
				outputProps.put(new StringBuffer().append("IPAddress.").append(index).toString(), 	member.address);
				
				// again update the order number in the order
				member.newOrder = index;

				if ( masterServerAttached.equalsIgnoreCase( member.name ) )
				{
					// The master's tunnel strings are cached here for the two form display
					// methods.
					masterServerTunnelIP = member.sTunnelAddress;
					masterServerTunnelMask = member.sTunnelMask;
					
					outputProps.put(new StringBuffer().append("MasterSlave.").append(index).toString(), 	eMFrameUtils.getLocalizedString("VpnResources", "String.Master", VpnConfigUtil.getTaskContext()));
				}
				else
					outputProps.put(new StringBuffer().append("MasterSlave.").append(index).toString(), 	eMFrameUtils.getLocalizedString("VpnResources", "String.Slave", VpnConfigUtil.getTaskContext()));

				index++;

			}
		}

		outputProps.put("S2SListLength", Integer.toString(index));
		outputProps.put("S2SProfile", S2SProfile );
	
	}

	/**
	 * Rebuilds thirdPartySlaveIPs from non-deleted, non-master third-party entries and reads the
	 * master's pro-nets into serverProNets. getSiteMember is called for the master so its object
	 * is loaded and cached, which also replaces tmpVpnMemberObject. Any exception ends the method
	 * silently and keeps what was collected.
	 */
	public void readMemberIPs() 
	{
		try
		{
			int indexmin = 0;
			
			thirdPartySlaveIPs = new Vector();
			
			Collections.sort(vpnSiteMembers, new compareVpnSiteMember());

			for(int i = 0; i < vpnSiteMembers.size(); i++) 
			{
				VpnSiteMember member = (VpnSiteMember)vpnSiteMembers.elementAt(i);
			
				if( !member.deleted )
				{
					member = (VpnSiteMember)vpnSiteMembers.elementAt(i);

					if ( masterServerAttached.equalsIgnoreCase( member.name ) )
					{
						// get the proNets of the member
						
						getSiteMember(member.name);

						serverProNets = member.vpnMemberObject.getProNets();
					}
					else
					{
						if ( member.isThirdParty )
						{
							thirdPartySlaveIPs.add ( member.address );
						}
					}
				}
			}
		}
		catch (Exception e) 
		{}
	}

	// remove a member from NDS
	public boolean deleteSiteMemberFromNDS(String memberName)
	{
		// Returns true only after both steps succeed: deleteS2SMemberFromServer runs first with
		// the member's name, then the member object is deleted. A name that resolves to nothing,
		// or any exception, returns false.
		String memberdn = null;

		String _rdn = memberName;

		memberdn = new StringBuffer().append(_rdn).append(".").append(memCon).toString();
		
		try 
		{
			ObjectEntry memberOE = NS.getObjectEntry( treeOE, memberdn );
		
			if ( memberOE == null )
				return false;

			VpnConfigUtil.deleteS2SMemberFromServer( NS, S2SProfile, memberdn );

			NS.delete( memberOE );
		} 
		catch (SPIException e) 
		{
			VpnConfigUtil.log("Error in deleteSiteMemberFromNDS method", e);

			return false;
		}
		catch (Exception ts) 
		{
			VpnConfigUtil.log("Error in deleteSiteMemberFromNDS method ", ts);

			return false;
		}

		return true;
	}

	// Site to Site General properties methods
	
	public void displayGeneral( Properties outputProps )
	{
		// Timeouts are held in seconds and the update interval in minutes, split for the form: a
		// 125-second connect timeout shows as 2 and 5, a 150-minute interval as 2 hours and 30
		// minutes. Without general data every field is 0 and the container blank.
		if ( vpnSiteGeneralUIData != null )
		{
			outputProps.put("connectMins", Integer.toString(vpnSiteGeneralUIData.m_iNewConnectTimeout / 60));
			outputProps.put("connectSecs", Integer.toString(vpnSiteGeneralUIData.m_iNewConnectTimeout%60));	
			outputProps.put("responseMins", Integer.toString(vpnSiteGeneralUIData.m_iNewResponseTimeout/60));	
			outputProps.put("responseSecs", Integer.toString(vpnSiteGeneralUIData.m_iNewResponseTimeout%60));	
			outputProps.put("updateHrs", Integer.toString(vpnSiteGeneralUIData.m_iNewUpdateInterval/60));	
			outputProps.put("updateMins", Integer.toString(vpnSiteGeneralUIData.m_iNewUpdateInterval%60));	
			int[] connProp = vpnSiteGeneralUIData.getConnectionProperties();

			outputProps.put("ConnProp", Integer.toString(connProp[0]));
			outputProps.put("Topology", Integer.toString(connProp[1]));

			String tmpROotContainer = vpnSiteGeneralUIData.vTrustedMasterTRContainer[0];
			if ( tmpROotContainer == null )
				tmpROotContainer = new String("");
			outputProps.put("vpnTrustedRootContainer", tmpROotContainer);
		}
		else
		{
			outputProps.put("connectMins", "0");
			outputProps.put("connectSecs", "0");	
			outputProps.put("responseMins", "0");	
			outputProps.put("responseSecs", "0");	
			outputProps.put("updateHrs", "0");	
			outputProps.put("updateMins", "0");	
			outputProps.put("ConnProp", "0");
			outputProps.put("Topology", "0");
			outputProps.put("vpnTrustedRootContainer", "" );
		}

	}

	/**
	 * Reverses displayGeneral: 2 minutes 5 seconds becomes 125 and 2 hours 30 minutes becomes 150.
	 * Values stay in memory until putMembersToNDS; a missing or non-numeric number throws out
	 * after the trusted root container and connection properties were already set.
	 */
	public void storeGeneral( HttpServletRequest req )
	{
		String strUpdateIntervalHrs = req.getParameter("UpdateIntervalHrs");
		String strUpdateIntervalMins = req.getParameter("UpdateIntervalMins"); 
		String strResponseMins = req.getParameter("ResponseMins");
		String strResponseSecs = req.getParameter("ResponseSecs");
		String strConnectSecs = req.getParameter("ConnectSecs");
		String strConnectMins = req.getParameter("ConnectMins");
		String strConnProp = req.getParameter("connection");
		String strTopology = req.getParameter("topology");
		String vpnTrustedRootContainer = req.getParameter("TrustedRootContainer");
		if ( vpnTrustedRootContainer != null )
			vpnSiteGeneralUIData.vTrustedMasterTRContainer[0] = vpnTrustedRootContainer;
		
		vpnSiteGeneralUIData.setConnectionProperties (strConnProp, strTopology );	
		vpnSiteGeneralUIData.m_iNewConnectTimeout  = ( Integer.parseInt(strConnectMins) * 60 ) + Integer.parseInt( strConnectSecs );
		vpnSiteGeneralUIData.m_iNewResponseTimeout =  ( Integer.parseInt(strResponseMins) * 60 ) + Integer.parseInt( strResponseSecs );
		vpnSiteGeneralUIData.m_iNewUpdateInterval  = ( Integer.parseInt(strUpdateIntervalHrs) * 60 ) + Integer.parseInt( strUpdateIntervalMins );
		
	}

	/**
	 * Re-reads the general settings through getNDSData, as the constructor does.
	 */
	public void readGeneral()
	{
		vpnSiteGeneralUIData.getNDSData();
	}

	/**
	 * Returns the text before the unescaped dot numbered posAfterSep, counting from 0, or the
	 * whole string when there are fewer such dots. A dot right after a backslash, or at position
	 * 0, is not a separator: "a\.b.c" with 0 gives "a\.b", and "x.y.z" with 1 gives "x.y".
	 */
	public String getSubStr( String comparebase, int posAfterSep )
	{
		char sep = '.';
		char escSep = '\\';
		
		int index = 0;

		for(int i=0; i<comparebase.length(); i++ )
		{
			char csrc = comparebase.charAt(i);

			if ( csrc == sep )
			{
				if ( i != 0 )
				{
					// if not first char
					
					if ( comparebase.charAt(i-1) != escSep )
					{
						// avoid the escape separator
						
						if ( index == posAfterSep)
						{
							return comparebase.substring( 0, i );
						}
						else
							index++;
					}
				}
			}
		}

		return comparebase;
	}

	/**
	 * True only if one of the object's "Object Class" values equals the given class, ignoring
	 * case. A name that can't be resolved, an object without that attribute and a read error all
	 * give false, so callers can't tell a wrong class from a missing object.
	 */
	public boolean checkForObjectClass( String objectDN, String objectClassToCompare )
	{
		boolean result = false;
		
		NSObject nsobj = null;
	
		try
		{
			nsobj = NS.getDetails(NS.getObjectEntry(objectDN));	
		}
		catch ( Exception checkClass )
		{
			return false;
		}

		try 
		{	
			ObjectAttribute values = nsobj.getAttribute("Object Class");
			
			if ( values != null )
			{
				ValueComponent value;
		
				for (Enumeration e = values.getValueComponents(); e.hasMoreElements();) 
				{
					value  = (ValueComponent)e.nextElement();

					if( value.toString().equalsIgnoreCase(objectClassToCompare) )
						result = true;
				}			

				if( result )
					return true;
			}
		}
		catch ( Exception getClass )
		{
			VpnConfigUtil.log("Error in checkForObjectClass method ", getClass);
			return false;
		}
		
		return false;
	}

	// class methods
	
	public static Vector getS2SList( NDSNamespace nsNamespace, String s2sTrafficContainerDN, boolean flag)
	{
		// Lists a name for each vpnSiteToSite object under the container by dropping the last two
		// components of its full name: "P1.SRV1.ou.org" gives "P1.SRV1". A failed lookup returns
		// an empty Vector, but a failure while building names, including search having returned
		// null, returns null.
		Vector result = new Vector();
		ObjectEntry oe = null;
		Vector vec = null;

		try
		{
			oe = nsNamespace.getObjectEntry(s2sTrafficContainerDN);

			vec  = search( nsNamespace, oe, flag);
		}
		catch ( Exception e )
		{
			VpnConfigUtil.log("Error in getS2SList method ", e);						
			return result;
		}

		try
		{
			for (int i=0; i<vec.size(); i++) 
			{
				ObjectEntry oeS2S = (ObjectEntry)vec.elementAt(i);
			
				String vpnRuleDN = oeS2S.getFullName();

				// strip the last two name components
				int indexRule = vpnRuleDN.lastIndexOf(".");
				String serverOS = vpnRuleDN.substring(0, indexRule);
				int indexServer = serverOS.lastIndexOf(".");
				String serverName = serverOS.substring(0, indexServer);
			
				if (serverName != null)
					result.addElement(serverName);				
			} 
		} 
		catch ( Exception e)
		{
			VpnConfigUtil.log("Error in getS2SList method ", e);						
			return null;
		}

		return result;	
	}
	
	/**
	 * Returns the children of containerOE whose type name is exactly "vpnSiteToSite"; the filter
	 * passed to getChildren is backed by this second test on each entry. Any exception returns
	 * null, not an empty Vector.
	 */
	public static Vector search(NDSNamespace nsNamespace, ObjectEntry containerOE, boolean flag) 
	{	
		// get all the site to site objects in this container

		Vector result = new Vector();
			
		try 
		{
			NSObject vpnSiteToSiteObject = nsNamespace.getDetails(containerOE);

			// enumerate over all vpnSiteToSiteObject: e
			
			String[] typeInfo = new String[2];
			typeInfo[0] = new String("vpnSiteToSite");
			
			ResultModifierFilterEntry filterEntry = 
				new ResultModifierFilterEntry("*", typeInfo );	
			
			ObjectEntryEnumeration e = 
				nsNamespace.getChildren( containerOE, new ResultModifier("SiteToSiteList", 2, 0, filterEntry, flag) );
			
			while (e.hasMoreElements()) 
			{
				ObjectEntry oe = e.next();
			
				if ( oe.getTypeName().equals("vpnSiteToSite")) 
				{
					result.addElement(oe);
				}
			}
		} 
		catch ( Exception e)
		{
			VpnConfigUtil.log("Error in search method ", e);						
			return null;
		}

		return result;
	}

	// Vector sort routines

	class compareVpnSiteMember implements Comparator 
	{
		/**
		 * Compares by toString, which for VpnSiteMember is its name, ignoring case.
		 */
		public int compare(Object o1, Object o2) 
		{
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	}

	// internal classes
	
	class VpnSiteMember
	{
		/**
		 * One list entry. putMembersToNDS picks one path by testing deleted, then readFromNDS,
		 * then created, then none of them. readFromNDS is set by getSiteMember, created by
		 * addNewSiteMember, modified by modifySiteMember and deleted by deleteSiteMember.
		 */
		public	String				name;
		String				address;

		String				sTunnelAddress;
		String				sTunnelMask;
		
		String				dnsName;

		/**
		 * Null on entries from getMembersFromNDS until getSiteMember reads the member or
		 * addNewSiteMember or modifySiteMember sets it.
		 */
		VpnMemberObject		vpnMemberObject;
		
		int						oldOrder = 0;
		/**
		 * Display position set by displayMemberList; putMembersToNDS writes it as the member's
		 * order.
		 */
		int						newOrder = 0;
		
		boolean					readFromNDS = false;
		boolean					modified = false;
		boolean					created = false;
		boolean					deleted = false;

		boolean					isThirdParty = false;

		public String toString()
		{
			return name;

		}
	}

	
	
}
