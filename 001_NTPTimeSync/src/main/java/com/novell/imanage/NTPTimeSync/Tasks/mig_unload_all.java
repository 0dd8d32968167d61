/*
 * Thread that unloads TIMESYNC.NLM from a server and prints the returned text, leaving alone
 * servers not marked as included.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;

class mig_unload_all extends Thread
{
	private NCPServer server = null;
	mig_unload_all(NCPServer me)
	{
		this.server = me;
	}

	public void run()
	{
		try
        	{
			// The inclusion flag is set through setServerInclusionStatus.
			if (server.getServerInclusionStatus())
			{
				System.out.println("Unloading TimeSync in server "+server.getServerIPAddress()+"\t"+server.unloadNLM("TIMESYNC.NLM"));
			}
		} 
                catch (RemoteFileAccessException ex) 
		{
			//display some kind of message
			System.out.println(ex+"from mig_unload_all");
		}
	}
}
