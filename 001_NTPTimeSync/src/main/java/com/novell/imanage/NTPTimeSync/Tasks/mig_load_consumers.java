/*
 * Thread that prints a server's address and provider flag, then loads XNTPD.NLM on it and prints
 * the returned text.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;

class mig_load_consumers extends Thread
{
	private NCPServer server = null;

	mig_load_consumers(NCPServer me)
	{
		this.server = me;
	}

	public void run()
	{
		try
        	{
			System.out.println(server.getServerIPAddress()+"\t"+"is group time provider? = "+server.isGroupTimeProvider);
			// If loadNLM throws, this line prints nothing and only the exception is printed.
			System.out.println("Loading XNTPD...in server \t"+server.loadNLM("XNTPD.NLM"));
		} 
                catch (RemoteFileAccessException ex) 
		{
			//display some kind of message
			System.out.println(ex+"from mig_load_consumers");
		}
	}

}
