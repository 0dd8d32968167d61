/*
 * Builds a snapshot of one directory server object for the time-sync tasks. The constructor
 * resolves the object's DN, reads its IP address and version text from the object's attributes,
 * probes UDP port 123 once to decide whether the server is up, and opens a VirtualIO handle named
 * by the DN. The NLM and command methods pass the upper-cased name and an integer operation code
 * to doOp. The file methods open RemoteFileAccess on the DN and do nothing unless the probe
 * succeeded. Public fields carry group settings that the task threads read.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccess;
import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;
import com.novell.admin.ntp.RemoteVirtualIO.VirtualIO;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class holds all information pertinent to a server
 */

public final class NCPServer
{

	//constants

	private static final String NDS_NAMESPACE = "NDSNamespace";
    private static final String NETWORK_ADDRESS = "Network Address";
    private static final String VERSION = "Version";
	
	private static final int IPTOS_LOWDELAY = 0x10;
	private static final int PORT = 123;
	/**
	 * Milliseconds the probe in setServerUp waits for a reply.
	 */
	private static final int TIMEOUT_PERIOD = 1000;

	//attribute variables
	public String fileContents = "notSet";
	public Hashtable ntpParams = null;
	public boolean advancedMode = false;
	public boolean isGroupTimeProvider = false;
	private boolean available = false;
	private String ncpServerObjectName = "";
	private String ncpServerIPAddress = "";
	private String ncpServerVersion = "";
	/**
	 * Set only by the probe during construction; both file methods skip all remote work while it
	 * is false.
	 */
	private boolean isServerUp;
	private Vector version = null;
	/**
	 * Numeric parts of the token after NetWare; sized to the total token count, so slots that were
	 * not parsed stay 0.
	 */
	private int revisions[] = null;
	/**
	 * The mig_unload_all thread acts only when this is true.
	 */
	private boolean isServerIncludedInGroup = false;
	private	TaskContext taskContext = null;

	private NDSNamespace namespace = null;
	private NSObject nsObj = null;
	//remote vfs handle
	private VirtualIO vioHandle = null;

	/**
	 * Step order matters: the IP address must be read before setServerUp probes it, and the DN
	 * must be resolved before VirtualIO is built from it. Any failure is printed and rethrown, so
	 * the caller never receives a partly filled object.
	 */
	public NCPServer(TaskContext inputTaskContext, ObjectEntry inputObjectEntry) throws Exception
	{
		ObjectEntry ncpObjectEntry;
		try
		{
			ncpObjectEntry = (ObjectEntry) inputTaskContext.getAuthenticationBroker().getAPIObject(NDS_NAMESPACE);
			namespace=(NDSNamespace)ncpObjectEntry.getNamespace();
			taskContext=inputTaskContext;//this is the task Context 
			nsObj = namespace.getDetails(inputObjectEntry);
			setServerName(inputObjectEntry);
			setServerIPAddress();
			setServerVersion();
			setServerUp();
			//create vio handle now
			vioHandle = new VirtualIO(inputTaskContext,ncpServerObjectName);
	
		} catch (Exception anyException) 
		{
			System.out.println("Error in run");
			anyException.printStackTrace();
			throw anyException;
		}
	}

	/**
	 * Example: the Version text 'A NetWare 7.8[Q]' gives the tokens A, NetWare and 7.8[Q], and so
	 * a three-slot array. Splitting 7.8[Q] on '.', '[' and ']' gives 7, 8 and Q. Q fails parseInt,
	 * which leaves revisions as {7, 8, 0}.
	 */
	private void setServerVersion()
	{
		StringTokenizer stringTokenizer;
		Enumeration items = nsObj.getAttribute(VERSION).getValueComponents();
		while (items.hasMoreElements())
		{
			// Components are appended with no separator, so blanks survive only inside a
			// component.
			ncpServerVersion = ncpServerVersion+(items.nextElement().toString().trim());
		}
		version = new Vector();
		stringTokenizer = new StringTokenizer(ncpServerVersion," \t");
		while(stringTokenizer.hasMoreElements())
			{
				version.add(stringTokenizer.nextElement().toString().trim());
			}

		revisions = new int[version.size()];
		StringTokenizer tokenizeVersionNumbers;
		int elementIndex = 0;
		int revIndex = 0;
		// If NetWare is absent, indexOf gives -1 and the increment makes the first token the one
		// parsed; if NetWare is the last token, elementAt throws.
		elementIndex = version.indexOf("NetWare");
		        
		// the version number follows the "NetWare" token
		elementIndex++;
		tokenizeVersionNumbers = new StringTokenizer((String)version.elementAt(elementIndex),".[]");
		
		// Stops at the first part that is not numeric; values already parsed are kept.
		while(revIndex < revisions.length && tokenizeVersionNumbers.hasMoreElements())
		{
			try
			{
				revisions[revIndex] = Integer.parseInt(tokenizeVersionNumbers.nextElement().toString().trim());
				revIndex++;
			}
			catch (NumberFormatException e){break;}
		
		}
	}

	//as soon as the dude knows the nds object name, process the information. 
	//Since all i need is the IPAddress get it now and dont bother about the rest of the params
	private void setServerIPAddress() throws Exception
	{
		NetAddressFacade netAddr = null;		
		try
                {
                    // Takes the first component whose address type is 9 and keeps the text after
                    // its first space, trimmed. If no component matches, the address stays empty.
                    // A value with no space makes indexOf return -1, and substring then throws.
                    Enumeration items = nsObj.getAttribute(NETWORK_ADDRESS).getValueComponents();
                    while (items.hasMoreElements())
                    {
                        netAddr = new NetAddressFacade((ValueList) items.nextElement());
                         if (netAddr.getAddressType() == 9)
                        {
                            String serverIPAddressValue = netAddr.getAddressString();
                            int ipAddressStartIndex=serverIPAddressValue.indexOf(" ");
                            ncpServerIPAddress = serverIPAddressValue.substring(ipAddressStartIndex).trim();
                            return ;
                        }
                    }
            	} 
        		catch (IncompatibleComponentException e)
                	{
                    	//throw error
                    	throw e;
                	}
	}

	/**
	 * A reply with any content marks the server up and a timeout marks it down. Other socket
	 * errors propagate to the constructor.
	 */
	private void setServerUp() throws Exception
	{
			DatagramSocket pingSocket = null;
			//prepare to send data to server 
			try
			{
		        pingSocket = new DatagramSocket();
        		pingSocket.setSoTimeout(TIMEOUT_PERIOD);
			}
			catch (SocketException se)
			{
				System.out.println("Socket exception: "+getServerIPAddress());
				throw se;
		    }	    

			byte [] buf = new byte[256];
			InetAddress sAddress = null;
			
			try
			{
				// An empty address, left when no network address matched, resolves to the loopback
				// address.
				sAddress = InetAddress.getByName(getServerIPAddress());
			}
			catch (UnknownHostException ex)
			{
				System.out.println("Unknown host exception: "+getServerIPAddress());
				// The finally below does not cover this block, so the socket must be closed here
				// before rethrowing.
				pingSocket.close();
				throw ex;
			}
			    
			DatagramPacket srvreq = new DatagramPacket(buf, buf.length,sAddress,PORT);
			// Shares the request buffer; send has finished before receive overwrites it.
			DatagramPacket rep = new DatagramPacket(buf, buf.length);
		     
			//receive
			try
		    {
				pingSocket.send(srvreq);
				pingSocket.receive(rep);
				//success
				//set server up
				System.out.println("Reply received from "+getServerIPAddress()+" on PORT: "+PORT);
				isServerUp = true;
			}
		    catch (SocketTimeoutException st)
			{
		        //no reply, mark the server as down
		        isServerUp = false;
				System.out.println("Timeout occured when contacting "+getServerIPAddress());
		    }
			finally
			{
				if (pingSocket!= null)
					pingSocket.close();
			}	    
	}

	private void setServerName(ObjectEntry inputObjectEntry) throws Exception
	{
		try
		{
			// Aliases are dereferenced, so the stored DN is the real object's name, used for
			// VirtualIO and RemoteFileAccess.
			ncpServerObjectName=namespace.getDereferencedAliasObjectDN(inputObjectEntry);
		}
		catch(SPIException ex)
		{
			throw ex;
		}
	}

	//setter
	public void setServerInclusionStatus(boolean status)
	{
		isServerIncludedInGroup = status;
	}

	public void setFileContents(String contents)
	{
		fileContents = new String(contents);
	}
	
	//getter
	public String getServerName()
	{return new String(ncpServerObjectName).toUpperCase();}
	
	/**
	 * Empty when no matching network address was found.
	 */
	public String getServerIPAddress()
	{return new String(ncpServerIPAddress);}

	public String getServerVersion()
	{return new String(ncpServerVersion);}
	
	public Vector getServerVersionTokens()
	{return version;}	
	
	public int getServerMajorVersion()
	{return revisions[0];}

	/**
	 * Throws when the version text yielded only one token, because revisions then has a single
	 * slot.
	 */
	public int getServerMinorVersion()
	{return revisions[1];}
	
	public String getServerStatus()
	{return (new Boolean(isServerUp)).toString();}

	public boolean getServerInclusionStatus()
	{return isServerIncludedInGroup;}
	
	//Remote Command and Virtual Filesystem access methods

	public String loadNLM(String NLMUnderTest)
		throws RemoteFileAccessException
	{
		String result="";
		System.out.println("NCPServer.java: loadNLM"+"\t"+getServerName()+
			"\t"+getServerIPAddress());
		try{
   			// doOp gets the upper-cased name from getServerName, not the stored DN; the catch only
   			// rethrows, so failures reach the caller unchanged.
   			result=vioHandle.doOp(getServerName(),2,NLMUnderTest);
   			return result;
   		}
   		catch( RemoteFileAccessException ex){
   			throw ex;
   		}
	}

	public String unloadNLM(String NLMUnderTest)
		throws RemoteFileAccessException
	{
		String result="";
		
		System.out.println("NCPServer.java: unloadNLM"+"\t"+getServerName()+
			"\t"+getServerIPAddress());
		try{
			result = vioHandle.doOp(getServerName(),3,NLMUnderTest);
   			return result;	
   		}
   		catch( RemoteFileAccessException ex){
   			throw ex;
   		}
	}
	
	public String isNLMLoaded(String NLMUnderTest)
		throws RemoteFileAccessException
	{
		String result="";
		
		System.out.println("NCPServer.java: isNLMLoaded"+"\t"+getServerName()+
			"\t"+getServerIPAddress());
		try{
			// Same pattern as loadNLM, with a different operation code.
			result =vioHandle.doOp(getServerName(),1,NLMUnderTest);
   			return result;	
   		}
   		catch( RemoteFileAccessException ex){
   			throw ex;
   		}
	}

	
	public String executeCommand(String Command)
		throws RemoteFileAccessException
	{
		String result="";
                 
		try{
			System.out.println("NCPServer.java: executeCommand"+"\t"+getServerName()+
				"\t"+getServerIPAddress());
			// Differs from executeConsoleCommand only in the operation code.
			result=vioHandle.doOp(getServerName(),
						4,Command);
			return result;
		}
		catch( RemoteFileAccessException ex){
			throw ex;
		}
	}
	
	public String executeConsoleCommand(String Command)
		throws RemoteFileAccessException
	{
		String result="";
                 
		try{
			System.out.println("NCPServer.java: executeConsoleCommand"+"\t"+getServerName()+
				"\t"+getServerIPAddress());
			result=vioHandle.doOp(getServerName(),
						5,Command);
			return result;
		}
		catch( RemoteFileAccessException ex){
			throw ex;
		}
	}
	public String isSynchronized()
		throws RemoteFileAccessException
	{
		String result="";
                 
		try{
			System.out.println("NCPServer.java: isSynchronized"+"\t"+getServerName()+
				"\t"+getServerIPAddress());
			result=vioHandle.doOp(getServerName(),
						6);
			return result;
		}
		catch( RemoteFileAccessException ex){
			throw ex;
		}
	}
	
	/**
	 * Returns null when the probe failed. Otherwise it reads the whole file into one array sized
	 * from its length cast to int, and a missing file raises code 13.
	 */
	public byte []
	getContentsOfFile(String filePath)
		throws RemoteFileAccessException
	{
		byte []fileContents=null;
		
		if (isServerUp)
		{	
			RemoteFileAccess serverFile=null;
			
			
			try{	
				serverFile = new RemoteFileAccess(taskContext,ncpServerObjectName,filePath,
											3);
												
				if (serverFile.exists()){
					serverFile.open();
					fileContents=new byte[(int)serverFile.length()];
					serverFile.readFully(fileContents);
					serverFile.close();
				}
				else{
					throw 
					new RemoteFileAccessException(13);
				}
			}
			catch (RemoteFileAccessException ex)
			{
				if (serverFile!=null)
					serverFile.close();
				throw ex;
			}
		}
		return fileContents;
	}

	/**
	 * Returns false and touches nothing when the probe failed. The overwrite flag only decides
	 * whether a missing file is created: an existing file is always truncated and rewritten, and
	 * with false a missing file raises code 13.
	 */
	public boolean
	putContentsIntoFile(String filePath,byte []contents,boolean overwrite)
		throws RemoteFileAccessException
	{
		RemoteFileAccess serverFile=null;
		if (isServerUp)
		{
			
			try{
				
				serverFile =new RemoteFileAccess(taskContext,ncpServerObjectName,
							filePath,3);
				

				if (!serverFile.exists()){
						System.out.println("Does not Exist!!");
					if (overwrite){
						serverFile.create();						
					}
					else{
						
						throw
						new RemoteFileAccessException(13);	
					}		
				}
				// Truncating first means no old bytes remain when the new contents are shorter
				// than the file.
				serverFile.open();
				//truncate the file in any case
				serverFile.setLength(0);
				serverFile.write(contents);
				serverFile.close();
			}
			catch( RemoteFileAccessException ex){
				if (serverFile!=null)
					serverFile.close();
				throw ex;
			}
			return true;
		}
		return false;
	}

}
