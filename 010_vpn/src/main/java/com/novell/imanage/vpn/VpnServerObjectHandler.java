package com.novell.imanage.vpn;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

/*****************************************************************************
 * Reads the VPN server list of a context and fills the result strings
 * for the server list page.
 ****************************************************************************/
class VpnServerObjectHandler 
{
	// Maintain a reference to the task context and namespace object
	TaskContext taskContext;
	NDSNamespace NS;

	// Maintain a reference for the object entry containing the tree
	ObjectEntry treeContext;
	ObjectEntry treeOE;
	ObjectEntry authContext;
	
	// Variables to hold the context string and the search level
	String selectedContext = null;
	boolean subtreeLevel = false;

	// The Vpn Server list
	Vector serverList = null;
	
	// A reference to the current Vpn Server
	VpnServerObject vpnServerObject;
	
	// Flag to track if an S2S line object was created
	boolean S2SObjectCreated = false;
	// Flag to track if an S2S line object exists
	boolean S2SObjectExists = false;

	// Flag to track if an C2S line object was created
	boolean C2SObjectCreated = false;
	// Flag to track if an C2S line object exists
	boolean C2SObjectExists = false;

	// A counter to hold the member number count
	int s2sMemberCount = 0;
	
	// A string to hold the selected Member
	String selectedServer = "";

	String s2sprofileAttached = null;
	String c2sprofileAttached = null;

	// Constructor for this object. 
	VpnServerObjectHandler( TaskContext context, NDSNamespace NS, ObjectEntry authContext ) 
	{
		this.taskContext = context;
		this.NS = NS;
		this.authContext = authContext;
	}
	
	// Queries eDirectory for the server list
	public boolean readServerList() {

		// With no context selected, nothing is read and true is returned, leaving serverList as it
		// was. An unknown context clears the list and returns false.
		if( selectedContext != null ) {
			ObjectEntry container = null;
			try {
				container = NS.getObjectEntry( selectedContext );
			} catch ( Exception e ) 
			{
				VpnConfigUtil.log("Error:" + "VpnConfig - VpnMemberTask:readServerList method - invalid selected context", e);
				serverList = null;
				return false;
			}

			// Instantiate NDSAccess and call getServerList()
			VpnNDSAccess NDSAccess = new VpnNDSAccess( NS );
			serverList = NDSAccess.getServerList( container, subtreeLevel );
			Collections.sort(serverList, new compareVpnServer());
		} 

		return true;
	}

	// Called from the Server List page
	// Display the server list
	public boolean displayServers( Properties resultStrings )
	{
		// Rows are keyed by index, such as "ServerName.0" and "IPAddress.0". A missing S2S profile
		// is written as an empty string.
		resultStrings.put( "selectedContext", selectedContext == null ? "" : selectedContext );

		if ( subtreeLevel == true )
			resultStrings.put( "subtreeLevel", "true" );
		else
			resultStrings.put( "subtreeLevel", "false" );
 
		if ( serverList != null ) {
			resultStrings.put( "MemListLength", Integer.toString( serverList.size() ) );
			for ( int i=0; i < serverList.size(); i++ ) {
				VpnServer member = (VpnServer)serverList.elementAt(i);
				if(member.IPAddress.equals("0.0.0.0")) {// standalone server, not a cluster member; don't display cluster info
					resultStrings.put( "MemListLength", "0" );
					return true;		
				}
					
				resultStrings.put( "ServerName." + i, member.fullServerName ); 
				resultStrings.put( "IPAddress." + i, member.IPAddress ); 
                resultStrings.put( "Service." + i, member.service ); 
			  resultStrings.put( "Enabled." + i, member.iEnabled );
				if (member.s2sprofileAttached == null) {
					resultStrings.put( "S2SProfileAttached." + i, "" ); 
				} else {
					resultStrings.put( "S2SProfileAttached." + i, member.s2sprofileAttached ); 
				}
				resultStrings.put( "S2SMemberCount." + i, "" + member.s2smemberCount);

			}
		} else {
			resultStrings.put( "MemListLength", "0" );
		}			
		
		return true;
	}

	// Retrieves the data (S2Sprofile, C2SProfile, num of S2S members) for the selected server
	public void getDetailsForServer(String selectedServerName) {
		// Names match ignoring case, and if several match, the last one's values remain. With no
		// match, these fields and S2SObjectExists keep their earlier values.
		if (serverList != null) { 
		    for (int i=0; i< serverList.size(); i++) {
				VpnServer member = (VpnServer)serverList.elementAt(i);
				if (member.fullServerName.equalsIgnoreCase(selectedServerName)) {
					s2sprofileAttached = member.s2sprofileAttached;
					c2sprofileAttached = member.c2sprofileAttached;
					s2sMemberCount = member.s2smemberCount;
					D.out("S2SprofileAttached: " + member.s2sprofileAttached);
					D.out("C2SprofileAttached: " + member.c2sprofileAttached);
					D.out("S2SMembeCount: " + member.s2smemberCount);
					S2SObjectExists = true;
				}
			}
		}
	}
}
