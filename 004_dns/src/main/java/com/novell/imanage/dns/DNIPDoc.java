package com.novell.imanage.dns;

import java.net.DatagramSocket;

/**
 * <p>
 * Used to distinguish which add dialog to display
 * </p>
 * 
 * <p>
 * We need to distinguish the dnip console which can allocate and free and the
 * dhcp console which dhcpserver
 * </p>
 */

public class DNIPDoc
{
	
        /**
         * Console kinds.
         */
        public final static int DNS = 0;
	    public final static int DHCP = 1;
		
		/**
		 * Shared by all instances. DHCPSrvrComm creates dhcpSocket on first use, and later
		 * instances reuse it.
		 */
		public static DatagramSocket dhcpSocket = null;
		public static DatagramSocket dnsSocket = null;
		
	    // Constants used to configure the DNS/DHCP Console
	    public final static int FREEADDRESS = 16;
	    public final static int DHCPSERVER = 17;
	    public final static int DHCPINACTIVESERVER = 18;
	    public final static int DHCPSUSPENDSERVER = 19;
	    public final static int DNSSUSPENDSERVER = 20;


	
}
