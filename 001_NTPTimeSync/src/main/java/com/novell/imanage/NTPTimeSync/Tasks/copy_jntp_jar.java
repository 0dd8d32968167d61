/*
 * Thread that reads SYS:/tomcat/4/webapps/nps/WEB-INF/lib/JNTP.jar into memory and writes it to
 * SYS/SYSTEM/JNTP.jar on one server. Every exception ends silently in the outer catch, and a
 * failed remote write is printed first.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class copy_jntp_jar extends Thread
{
	private NCPServer server = null;
	
	copy_jntp_jar(NCPServer me)
	{
		this.server = me;
	}

	public synchronized void run()
	{
		File f = new File("SYS:/SYSTEM/JNTP.jar");
		if (!f.exists())
		{
		}
		String destJntpJar = "SYS/SYSTEM/JNTP.jar";

		try
		{
			File file = new File("SYS:/tomcat/4/webapps/nps/WEB-INF/lib/JNTP.jar");
        
        	InputStream is = new FileInputStream(file);
			// The inner finally closes the stream whether the read or the remote write fails.
			try
			{
			//Array length restricted by the lenght of an integer
			byte[] bytes = new byte[(int)file.length()];
	        // Read in the bytes
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length-offset)) >= 0)
			{
				offset += numRead;
			}
			try
		    {
				// With false, only an existing remote file is replaced.
				server.putContentsIntoFile(destJntpJar, bytes, false);
			} 
			catch (RemoteFileAccessException ex)
			{
				System.out.println("Error in flush(JNTP)");
				System.out.println("Reason is "+ex.getErrorCode());
				ex.printStackTrace();
				throw ex;
		    }
			}
			finally
			{
				is.close();
			}
		} 
		catch (Exception e){}
	}
}
