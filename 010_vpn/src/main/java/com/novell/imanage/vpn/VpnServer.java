/*
 * Holds one VPN server's name, address, service, enabled flag, attached S2S and C2S profile names
 * and S2S member count as public fields set by the constructor. toString gives the full server
 * name.
 */
package com.novell.imanage.vpn;

/**
 * VpnServer class is a data holder for the VPN Server element and its attributes
 */
class VpnServer 
{
	public String fullServerName;
	public String IPAddress;
	public String service;
	public String iEnabled;
	public String s2sprofileAttached = null;
	public int s2smemberCount = 0;
	public String c2sprofileAttached = null;
		
	public VpnServer( String fullServerName, String ipAddress, String service, String iEnabled, String attachedS2SProfile, int attachedSCount, String attachedC2SProfile) {
		this.fullServerName = fullServerName;
		this.IPAddress = ipAddress;
		this.service = service;
		this.iEnabled = iEnabled;
		this.s2sprofileAttached = attachedS2SProfile;
		this.s2smemberCount = attachedSCount;
		this.c2sprofileAttached = attachedC2SProfile;
	}

	public String toString() { 
		return this.fullServerName; 
	}
}
