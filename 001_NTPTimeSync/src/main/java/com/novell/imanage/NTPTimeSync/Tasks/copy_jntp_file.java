/*
 * Thread that reads the local SYS:/SYSTEM/JNTP.NLM into memory and writes it to
 * SYS/SYSTEM/JNTP.nlm on one server through putContentsIntoFile. Every exception ends silently in
 * the outer catch, and a failed remote write is printed first.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class copy_jntp_file extends Thread
{
	private NCPServer server = null;
	
	copy_jntp_file(NCPServer me)
	{
		this.server = me;
	}

	public synchronized void run()
	{
		File f = new File("SYS:/SYSTEM/JNTP.NLM");
		if (!f.exists())
		{
		}
		String destJntpFile = "SYS/SYSTEM/JNTP.nlm";
		InputStream is = null;

		try
		{
			File file = new File("SYS:/SYSTEM/JNTP.NLM");
        
        	is = new FileInputStream(file);
	
			//Array length restricted by the lenght of an integer
			byte[] bytes = new byte[(int)file.length()];
	        // Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop continues until the array is
			// full or -1 signals end of stream; a 10-byte file read as 6 then 4 ends at offset 10.
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length-offset)) >= 0)
			{
				offset += numRead;
			}
			
			try
		    {
				// With false, only an existing remote file is replaced.
				server.putContentsIntoFile(destJntpFile, bytes, false);
			} 
			catch (RemoteFileAccessException ex)
			{
				System.out.println("Error in flush(JNTP)");
				System.out.println("Reason is "+ex.getErrorCode());
				ex.printStackTrace();
				throw ex;
		    }
			is.close();
		} 
		catch (Exception e){}
		finally
		{
			if (is != null)
			{
				try { is.close(); } catch (IOException ignored) {}
			}
		}
	}
}
