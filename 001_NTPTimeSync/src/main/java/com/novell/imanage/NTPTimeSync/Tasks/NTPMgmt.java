/*
 * Drives a browser-based NTP management task: execute reads the request's nextState parameter and
 * sends it to one handler, and each handler writes its results into the shared Properties for the
 * page template. initialize must run first, because it fills defaultContainer with the servers
 * that qualify and creates an empty groupContainer, and every other handler reads these vectors.
 * The index of a server or group in these vectors is the number the page sends back as groupID,
 * serverID or a checkbox suffix. Migration is a chain: migrateAuto or migrateManual leads to
 * migrateConfServers and then migrateUnloadAll, and the timer properties step the page on through
 * migrateLoadProviders, migrateLoadConsumers and monitor.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.java.lang.HasRootCause;
import com.novell.java.lang.HasRootCauses;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * The request, properties and context fields are replaced on each execute call, while the two
 * server vectors keep their contents between calls for as long as this object exists.
 */
public class NTPMgmt extends Task
{
	/**
	 * Stores the context, properties and request in fields before dispatching, because every
	 * handler reads them from there and not from parameters. The nextState value is compared
	 * ignoring case. A null or unknown value runs no handler and returns true. An exception from
	 * any handler is turned into an error title and body plus a false result, so it never leaves
	 * this method.
	 */
	public final boolean execute(TaskContext taskContext, Properties properties)
	{
		boolean status = true;
		this.taskContext = taskContext;
		this.properties = properties;
		request = this.taskContext.getHttpServletRequest();
		// The context is put under User.context before any handler runs, so the template gets it
		// even when no branch matches.
		this.properties.put("User.context", this.taskContext);
		/// CMD and NextState as seen by client
		nextState = request.getParameter("nextState");
		
		
		try
		{
			// A null nextState is the first request of a session, so nothing is looked up or
			// changed.
			if (nextState == null)
			{
				// IN case of start servlet,
				// nextState = null , no command
			}
			else if (nextState.equalsIgnoreCase("initialState"))
			{
				status = initialize();
			}
			else if (nextState.equalsIgnoreCase("listServers"))
			{
				status = listServers();
			}
			else if (nextState.equalsIgnoreCase("migrateAuto"))
			{
				status = migrateAuto();
			}
			else if (nextState.equalsIgnoreCase("listGroups"))
			{
				status = listGroups();
			}
			else if (nextState.equalsIgnoreCase("addServerGroup"))
			{
				status = addServerGroup();

			}
			else if (nextState.equalsIgnoreCase("removeServerGroup"))
			{
				status = removeServerGroup();
			}
			else if (nextState.equalsIgnoreCase("addServer"))
			{
				status = addServer();
			}
			else if (nextState.equalsIgnoreCase("removeServer"))
			{
				status = removeServer();
			}
			else if (nextState.equalsIgnoreCase("showServerConf"))
			{
				status = showServerConf();
			}
			else if (nextState.equalsIgnoreCase("doNothing"))
			{
				status = doNothing();
			}
			else if (nextState.equalsIgnoreCase("setServerConf"))
			{
				status = setServerConf();
			}
			/// upgrade related commands
			/// manual migration
			else if (nextState.equalsIgnoreCase("migrateManual"))
			{
				status = migrateManual();
			}
			else if (nextState.equalsIgnoreCase("migrateLoadProviders"))
			{
				status = migrateLoadProviders();
			}
			else if (nextState.equalsIgnoreCase("migrateLoadConsumers"))
			{
				status = migrateLoadConsumers();
			}
			else if (nextState.equalsIgnoreCase("monitor"))
			{
				status = monitor();
			}
		}
		catch (Exception ex)
		{
			// The message body is "Error" joined directly to the exception message, so a
			// NullPointerException with no message shows as "Errornull".
			properties.put("GeneralMsg.MsgTitle", "Error");
			properties.put("GeneralMsg.MsgBody", "Error" + ex.getMessage());
			status = false;
		}

		return status;
	}

	/**
	 * Searches the directory for every NCP Server object under the root, including subcontainers
	 * and subclasses. Each entry is wrapped in an NCPServer, and only servers whose status reads
	 * "true" and whose version is exactly major 5, minor 70 are kept. For each kept server it
	 * starts two background threads and does not wait for them. Running it again throws away all
	 * earlier servers and groups. The count it reports goes into IncludedServerCount.
	 */
	private boolean initialize() throws Exception
	{
		
		boolean status = true;
		properties.put("User.context", this.taskContext);
		
		System.out.println("**************************************");
		System.out.println("*  NTPMgmt.java: IN INITIALIZE NOW *");
		System.out.println("**************************************");
		try
		{
			// Connect to the server object
			ObjectEntry rootObj = 
				(ObjectEntry) taskContext.getAuthenticationBroker().getAPIObject("NDSNamespace");
			
			NDSNamespace rootNamespace = (NDSNamespace) rootObj.getNamespace();
			// A name of "*" together with the class list matches every object of class NCP Server.
			String defaultContainerDN = "*";
			String defaultContainerClassName = "NCP Server";
			//   to search the object by CLASS filter and objectName filter
			String defaultContainerClassNames[]= {defaultContainerClassName};
			String filterName = "AdvancedSearchModifier";
			ResultModifierFilterEntry filterEntry = 
				new ResultModifierFilterEntry(defaultContainerDN, defaultContainerClassNames);
			ResultModifier filterObj = new NDSFilterResultModifier(filterName, 3, null, true);      
			filterObj.addFilter(filterEntry);
			((NDSFilterResultModifier)filterObj).setSubContainerSearch(true);
			((NDSFilterResultModifier)filterObj).setIncludeSubClasses(true);
			
			defaultContainer = new Vector();
			ObjectEntryEnumeration rootEnum = rootNamespace.getChildren(rootObj, filterObj);
			
			// Collect the running 5.70 servers
			
			while(rootEnum.hasMoreElements())
			{
				ObjectEntry serverEntry = rootEnum.next();
				NCPServer server = null;
				// Each entry has its own try, so one unreachable server is skipped and the search
				// goes on. If the NCPServer constructor itself throws, server is still null and
				// nothing is logged.
				try
				{
					server = new NCPServer(taskContext, serverEntry);
					if(server.getServerStatus().equalsIgnoreCase("true") && server.getServerMajorVersion()==5 && server.getServerMinorVersion()==70)
					{
						defaultContainer.add(server);
						System.out.println(server.getServerName()+"\t"+ server.getServerIPAddress()+"\t"+server.getServerVersion()+"\t"+server.getServerStatus());
						copy_jntp_file jntp_file = new copy_jntp_file(server);
						// The priority of 9 is just under Thread.MAX_PRIORITY (10). The thread
						// runs on while initialize returns.
						jntp_file.setPriority(9);
						jntp_file.start();
						copy_jntp_jar jntp_jar = new copy_jntp_jar(server);
						jntp_jar.setPriority(9);
						jntp_jar.start();
					}
				}
				catch(Exception ex)
				{
					if(server != null)
					{
						System.out.println("Unable to check the status in server: "+server.getServerIPAddress());
						ex.printStackTrace();
					}
				}
			}
			// Groups are built from indexes into defaultContainer, so they are cleared whenever
			// that vector is rebuilt.
			groupContainer = new Vector();			
			
			System.out.println("NTPMgmt.java: Done..."+defaultContainer.size()+"\t"+getDateAndTime());
			
		}
		catch (Exception ex)
		{
			System.out.println(ex);
			throw ex;
		}
 
		int noOfServers = defaultContainer.size();
		System.out.println("T0....noOfServers=" + noOfServers);

		properties.put("IncludedServerCount", Integer.toString(noOfServers));
		return status;
		
	}
	
	private boolean doNothing()
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("******************************");
		System.out.println("*  NTPMgmt.java: IN DO NOTHING *");
		System.out.println("******************************");
		return status;
	}

	/**
	 * Writes group[i].name, filter, noOfServers and filterType, where i is the group's position in
	 * groupContainer. These positions are what the page later sends back as groupID and as
	 * group[i].selected. getNoOfServers returns text, which is put in unchanged. Nothing is
	 * written for an empty container except a groupCount of "0".
	 */
	private boolean listGroups() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("*******************************");
		System.out.println("*  NTPMgmt.java: IN LIST SERVERS *");
		System.out.println("*******************************");

		for (int iteratedIndx = 0; iteratedIndx < groupContainer.size(); iteratedIndx++)
		{
			NCPServerGroup group = (NCPServerGroup)groupContainer.elementAt(iteratedIndx);
			properties.put("group[" + iteratedIndx + "].name", group.getGroupName());
			properties.put("group[" + iteratedIndx + "].filter", group.getFilter());
			properties.put("group[" + iteratedIndx + "].noOfServers", group.getNoOfServers());
			properties.put("group[" + iteratedIndx + "].filterType",
						   group.getFilterType().toUpperCase());
		}
		properties.put("groupCount", Integer.toString(groupContainer.size()));
		return status;
	}

	/**
	 * Creates a group from a wildcard filter on either server name or IP address. A filter already
	 * used by a group is rejected, comparing without regard to case. Only servers not yet included
	 * in any group can join, and joining sets their inclusion flag, so this path never puts a
	 * server in two groups. If no server matches, the new group is dropped and "Entered filter is
	 * Invalid!!" is reported. Every path ends by re-listing the groups.
	 */
	private boolean addServerGroup() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("*************************************");
		System.out.println("*  NTPMgmt.java: IN ADD SERVER GROUP *");
		System.out.println("*************************************");
		
		boolean exists = false;
		
		String filter = "";
		String filterType="";
		try
		{
			filter = request.getParameter("input");
			filterType = request.getParameter("filtertype");
			System.out.println("Filter type="+filterType+" Filter="+filter);
			for (int counter = 0; counter < groupContainer.size(); counter++)
			{
				NCPServerGroup tmpServerGroup = 
					(NCPServerGroup)groupContainer.elementAt(counter);
				if (tmpServerGroup.getFilter().equalsIgnoreCase(filter))
				{
					exists = true;
					properties.put("result", "Filter Already exists!!");					
					System.out.println("Filter Already exists!!");
					break;
				}
			}
			if(exists==false)
			{
				// wildcard filter turned into a regular expression
				String filterRegex = filter.replaceAll("\\*", "\\.*").toUpperCase();
				// The name uses the count before adding, so the first group is "Group 0". After a
				// group is removed, a later group can get a name already in use.
				NCPServerGroup addGroup = new NCPServerGroup(
                        "Group " + groupContainer.size(), filterType, filter);
			
				int noOfServers = defaultContainer.size();
				for (int counter = 0; counter < noOfServers; counter++)
				{
					boolean matched = false;
					NCPServer tmpServer = (NCPServer) defaultContainer.elementAt(counter);
					// server name matched
					try
					{
						// Any filter type other than IPADDRESS or SERVERNAME matches nothing, so
						// the group stays empty and is removed below.
						if (filterType.equalsIgnoreCase("IPADDRESS"))
						{
							if (Pattern.matches(filterRegex, tmpServer.getServerIPAddress()))
							{
								matched=true;	
							}
						}
						else if (filterType.equalsIgnoreCase("SERVERNAME"))
						{
							if (Pattern.matches(filterRegex,tmpServer.getServerName()))
							{
								matched=true;
							}
						}
						if ((matched==true)&&(tmpServer.getServerInclusionStatus()==false))
						{
							addGroup.add(tmpServer);
							/// set the status and add the server				
							tmpServer.setServerInclusionStatus(true);
						}
					}
					catch(PatternSyntaxException pse)
					{
						System.out.println("Entered filter is Invalid: "+pse);
						properties.put("result", "Entered filter is Invalid!!");
						return  listGroups();
					}
				}
			
				groupContainer.add(addGroup);
				// The group count is parsed back from text, so a group with one or more members is
				// kept and the rest are logged for diagnosis.
				if(Integer.parseInt(addGroup.getNoOfServers())>0)
				{
					System.out.println("ServerGroup: "+addGroup.getGroupName()+"\t"+addGroup.getFilter()+"\t"+addGroup.getNoOfServers());
					for (int counter = 0; counter < addGroup.size(); counter++)
					{
						NCPServer tmpServer = (NCPServer)addGroup.elementAt(counter);
						System.out.println(tmpServer.getServerName()+"\t"+ tmpServer.getServerIPAddress()+"\t"+tmpServer.getServerVersion()+"\t"+tmpServer.getServerStatus());
					}
				}
				else
				{
					groupContainer.remove(addGroup);
					properties.put("result", "Entered filter is Invalid!!");
					
				}
					
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in addServerGroup: "+e);
			e.printStackTrace();
			throw e;
		}	
		return listGroups();

	}

	/**
	 * Removes every group whose group[i].selected checkbox is "ON" and clears the inclusion flag
	 * of each member, so those servers can join other groups later. The loop runs from the highest
	 * index down, so removing an element does not shift the indexes still to be checked. The
	 * remaining groups get new positions, and the page must re-read them from the following
	 * listGroups.
	 */
	private boolean removeServerGroup() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("****************************************");
		System.out.println("*  NTPMgmt.java: IN REMOVE SERVER GROUP *");
		System.out.println("****************************************");

		try
		{
			int gpSize = groupContainer.size();
			System.out.println("GroupSize="+gpSize);
			for (int counter = gpSize - 1; counter >= 0; counter--)
			{
				String groupSelectID = "group[" + counter + "].selected";
				String groupStr = request.getParameter(groupSelectID);
				// This line is printed for every index, whether or not its box was ticked.
				System.out.println("Group["+counter+"] is selected");
				if (groupStr != null && groupStr.equalsIgnoreCase("ON"))
				{
					NCPServerGroup tmpServerGroup = 
						(NCPServerGroup)groupContainer.elementAt(counter);
					System.out.println(tmpServerGroup.getGroupName());
					for (int indx2 = 0; indx2 < tmpServerGroup.size(); indx2++)
					{
						NCPServer tmpServer = (NCPServer)tmpServerGroup.elementAt(indx2);
						tmpServer.setServerInclusionStatus(false);
					}
					groupContainer.removeElementAt(counter);
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}

		return listGroups();

	}

	/**
	 * With groupID -1 it lists every discovered server. Any other value picks that position in
	 * groupContainer, lists its members, and also lists the names of all discovered servers not
	 * included in any group, as server[j].notIncluded, numbered separately from 0. A missing or
	 * non-numeric groupID throws NumberFormatException, and an out-of-range one throws from
	 * elementAt. Both reach execute's error message.
	 */
	private boolean listServers() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("*******************************");
		System.out.println("*  NTPMgmt.java: IN LIST SERVERS *");
		System.out.println("*******************************");

		try
		{
			String noOfServers = "0";
			NCPServerGroup srvGroup = null;
			// This also serves callers such as addServer and setServerConf, because they share the
			// request and so the same groupID.
			int groupID = Integer.parseInt(request.getParameter("groupID"));
			if (groupID == -1)
			{
				noOfServers = Integer.toString(defaultContainer.size());
			}
			else
			{
				srvGroup = (NCPServerGroup)groupContainer.elementAt(groupID);
				noOfServers = srvGroup.getNoOfServers();
				int j=0,defaultGroupSize = defaultContainer.size();				
				for(int tmpIndx=0;tmpIndx<defaultGroupSize;tmpIndx++)
				{
					/// now get the Servers that are not selected
					NCPServer server = (NCPServer)defaultContainer.elementAt(tmpIndx);
					if(server.getServerInclusionStatus()==false)
					{
						properties.put("server["+j+"].notIncluded",server.getServerName());
						j++;
					}
				}
				properties.put("notIncludedServerCount", Integer.toString(j));
						
			}


			// The count is kept as text for the noOfServers property and parsed here to bound the
			// loop.
			int noOfServ = Integer.parseInt(noOfServers);
			NCPServer server = null;			
			for (int counter = 0; counter < noOfServ; counter++)
			{
				if (groupID == -1)
				{
					server = (NCPServer)defaultContainer.elementAt(counter);
					properties.put("server[" + counter + "].module", "TIMESYNC");
				}
				else
				{
					server = (NCPServer)srvGroup.elementAt(counter);
					properties.put("server[" + counter + "].module", "TIMESYNC");
				}
				if (server != null)
				{
					properties.put("server[" + counter + "].name", server.getServerName());
					properties.put("server[" + counter + "].ipaddress", server.getServerIPAddress());
					properties.put("server[" + counter + "].version", server.getServerVersion());
					System.out.println(server.getServerName()+"\t"+ server.getServerIPAddress()+"\t"+server.getServerVersion()+"\t"+server.getServerStatus());
				}
				else
				{
					System.out.println("NTPMgmt.java: Server == null!!");
				}
			}
			if (srvGroup != null)
			{
				properties.put("groupName", srvGroup.getGroupName());
			}
			properties.put("groupID", Integer.toString(groupID));
			properties.put("noOfServers", noOfServers);
		}
		catch (Exception ex)
		{
			System.out.println("Error in listServers"+ex);
			throw ex;
		}
		return status;
	}

	/// group name and server name issued
	private boolean addServer() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("******************************");
		System.out.println("*  NTPMgmt.java: IN ADD SERVER *");
		System.out.println("******************************");

		int groupID = Integer.parseInt(request.getParameter("groupID"));
			String serverName = request.getParameter("server");
			NCPServer server = null;
			NCPServerGroup group = (NCPServerGroup)groupContainer.elementAt(groupID);
			// find the server object from the given default container
			for (int dCounter = 0; dCounter < defaultContainer.size(); dCounter++)
			{
				server = (NCPServer)defaultContainer.elementAt(dCounter);
				// if server is not already included then only
				// check for name match business
				if (server.getServerInclusionStatus() == false)
				{
					if (serverName.equalsIgnoreCase(server.getServerName()))
					{
						server.setServerInclusionStatus(true);
						group.add(server);
					}
				}
			}
		
		listServers();
		return status;
	}

	/**
	 * Takes ticked servers out of the chosen group and clears their inclusion flag. They stay in
	 * defaultContainer and show again among the not-included servers. The loop runs downward for
	 * the same index-shift reason as removeServerGroup. The server[i].selected indexes refer to
	 * positions within this group.
	 */
	private boolean removeServer() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("*********************************");
		System.out.println("*  NTPMgmt.java: IN REMOVE SERVER *");
		System.out.println("*********************************");
      //  note: removes from the servergroup and not from the default container

		properties.put("User.context", this.taskContext);
		int groupID = Integer.parseInt(request.getParameter("groupID"));
		NCPServer server = null;
		NCPServerGroup group = (NCPServerGroup)groupContainer.elementAt(groupID);

		// do it in inverted counter order
		for (int counter = group.size() - 1; counter >= 0; counter--)
		{
			String serverID = "server[" + counter + "].selected";
			String selected = request.getParameter(serverID);
			System.out.println("(" + counter + ")=" + selected);
			if (selected != null && selected.equalsIgnoreCase("ON"))
			{
				server = (NCPServer)group.elementAt(counter);
				server.setServerInclusionStatus(false);
				group.removeElementAt(counter);
			}
		}

		status = listServers();

		return status;
	}

	/**
	 * Gets ready to edit one server's NTP settings, picked by group index and member index. The
	 * first call gives the server default parameters. If fileContents holds the marker "notSet",
	 * it reads the current SYS/ETC/NTP.CONF from the server and writes a backup copy under a
	 * time-stamped name. After that, the cached text in fileContents is shown again and the file
	 * is not re-read.
	 */
	private boolean showServerConf() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("***********************************");
		System.out.println("*  NTPMgmt.java: IN SET SERVER CONF *");
		System.out.println("***********************************");

		try
		{
			int groupID = Integer.parseInt(request.getParameter("groupID").trim());
			int serverID = Integer.parseInt(request.getParameter("serverID").trim());
			System.out.println("GroupID="+groupID+"ServerID="+serverID);		
			NCPServerGroup group = 
				(NCPServerGroup)groupContainer.elementAt(groupID);
			NCPServer server = (NCPServer)group.elementAt(serverID);			
			System.out.println(server.getServerName()+"\t"+ server.getServerIPAddress()+"\t"+server.getServerVersion()+"\t"+server.getServerStatus());
			// These defaults are what later settings are merged into. setServerConf's SIMPLE mode
			// writes to ntpParams without checking for null, so for a server without parameters
			// this step must come first.
			if (server.ntpParams == null)
			{ // if ntp params not initialized
				server.ntpParams = new Hashtable();
				server.ntpParams.put("TIMEPROVIDERSELECT", "OFF");
				server.ntpParams.put("LOCALCLOCK", "OFF");
				server.ntpParams.put("STEPCLOCK", "ON");
				server.ntpParams.put("LOGFILE", "OFF");
				server.ntpParams.put("NONCP", "ON");
			}
			if(server.fileContents.equalsIgnoreCase("notSet"))
			{
				try
				{
					System.out.println("Getting contents of file..");
					server.fileContents = new String((server.getContentsOfFile("SYS/ETC/NTP.CONF")));
					server.getContentsOfFile("SYS/ETC/NTP.CONF");
					// back up the current configuration under a time-stamped name
					String timeStamp = getDateAndTime();
					try
					{
						// The backup name puts the getDateAndTime digits between "NTP" and ".CONF"
						// in the same directory.
						boolean status_ntpconf =  server.putContentsIntoFile("SYS/ETC/NTP"+timeStamp+".CONF", server.fileContents.getBytes(), true);
						System.out.println("calling putContentsIntoFile "+status_ntpconf);
					}
					catch (RemoteFileAccessException ex)
					{
						System.out.println("Error in flush(NTP)");
						System.out.println("Reason is "+ex.getErrorCode());
						ex.printStackTrace();
						throw ex;
					}
					System.out.println("Success!!");
						

					properties.put("fileContents", server.fileContents);
				}
				catch(Exception e)
				{
					System.out.println("Ideally should not be here ;-)");
					properties.put("fileContents", e);
				}
			}
			else
			{
				properties.put("fileContents", server.fileContents);
			}
			properties.put("groupID", Integer.toString(groupID));
			properties.put("serverID", Integer.toString(serverID));
			properties.put("serverName", server.getServerName());
			properties.put("ipAddress", server.getServerIPAddress());		
		}
		catch(Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
			throw e;
		}
		return status;
	}

	/**
	 * Saves the edits posted for one group member. SIMPLE mode merges checkbox and text fields
	 * into ntpParams and clears advancedMode. ADVANCED mode stores the raw file text instead and
	 * sets advancedMode, and this choice later tells migrateConfServers how to write NTP.CONF.
	 * Checkboxes are "ON" when ticked and absent otherwise, so an unticked option becomes "OFF".
	 * It ends by re-listing the group's servers.
	 */
	private boolean setServerConf() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("***********************************");
		System.out.println("*  NTPMgmt.java: IN SET SERVER CONF *");
		System.out.println("***********************************");
		try
		{
			int groupID = Integer.parseInt(request.getParameter("groupID").trim());
			int serverID = Integer.parseInt(request.getParameter("serverID").trim());
			String configMode = request.getParameter("configMode");
			NCPServerGroup group = (NCPServerGroup)groupContainer.elementAt(groupID);
			NCPServer server = (NCPServer)group.elementAt(serverID);
			if(configMode.equalsIgnoreCase("SIMPLE"))
			{
				server.advancedMode = false;
				String timeProvider = request.getParameter("timeProvider");
				if(timeProvider != null)
				{
					// SERVER and PEER are replaced, not merged, when given. SERVER holds a list
					// joined by semicolons, which the steps below edit.
					server.ntpParams.put("SERVER", timeProvider);
				}
				String peer = request.getParameter("peer");
				if(peer != null)
				{
					server.ntpParams.put("PEER", peer);
				}
				String timeProviderSelect = request.getParameter("timeProviderSelect");
				if(timeProviderSelect != null && timeProviderSelect.equalsIgnoreCase("ON"))
				{
					server.isGroupTimeProvider = true;		
					if (server.ntpParams.containsKey("SERVER"))
					{
						String existingTimeProvider = (String)server.ntpParams.get("SERVER");
						if(existingTimeProvider != null)
						{
							server.ntpParams.put("SERVER",withGroupProvider(existingTimeProvider, group, "127.127.1.0"));
						}					
						else
						{
							server.ntpParams.put("SERVER", "127.127.1.0");
						}
					}
					else
					{
						server.ntpParams.put("SERVER", "127.127.1.0");
					}	/// when this is selected then all other servers in the group must have this as the server parameter
					int noOfServers = group.size();
					for(int tempCounter=0;tempCounter<noOfServers;tempCounter++)
					{
						NCPServer tmpServer= (NCPServer)group.elementAt(tempCounter);
						/// initialize the ntpparams
						if(tmpServer.ntpParams==null)
						{
							tmpServer.ntpParams = new Hashtable();
							tmpServer.ntpParams.put("TIMEPROVIDERSELECT", "OFF");
							tmpServer.ntpParams.put("LOCALCLOCK", "OFF");
							tmpServer.ntpParams.put("STEPCLOCK", "ON");
							tmpServer.ntpParams.put("LOGFILE", "OFF");
							tmpServer.ntpParams.put("NONCP", "ON");	
						}
						// The selected server is skipped so that its own list, just set above, is
						// not replaced by its own address.
						if(tmpServer.equals(server)==false)
						{
							// Clearing the flag on every other member means, within this group,
							// only the selected server is marked as provider when this path runs.
							tmpServer.isGroupTimeProvider = false; 
							if(tmpServer.ntpParams.containsKey("SERVER"))
							{
								String existing = (String)tmpServer.ntpParams.get("SERVER");
								if(existing != null)
								{
									tmpServer.ntpParams.put("SERVER",withGroupProvider(existing, group, server.getServerIPAddress()));	
								}
								else
								{
									tmpServer.ntpParams.put("SERVER",server.getServerIPAddress());	
								}
							}
							else
							{
								tmpServer.ntpParams.put("SERVER",server.getServerIPAddress());
							}
						}
					}
				}
				String localClock = request.getParameter("localClock");
				if( localClock != null && localClock.equalsIgnoreCase("ON"))
				{
					if (server.ntpParams.containsKey("SERVER"))
					{
						String existingTimeProvider = (String)server.ntpParams.get("SERVER");
						server.ntpParams.put("SERVER",existingTimeProvider+";127.127.1.0");
					}
					else
					{
						server.ntpParams.put("SERVER", "127.127.1.0");
					}	
				}
				String stepClock = request.getParameter("stepClock");
				if(stepClock != null && stepClock.equalsIgnoreCase("ON"))
				{
					server.ntpParams.put("STEPCLOCK", "ON");					
				}
				else
				{
					server.ntpParams.put("STEPCLOCK", "OFF");	
				}
				String logFile = request.getParameter("logFile");
				if(logFile != null && logFile.equalsIgnoreCase("ON"))
				{
					server.ntpParams.put("LOGFILE", "ON");					
				}
				else
				{
					server.ntpParams.put("LOGFILE", "OFF");	
				}
				String noncp = request.getParameter("noncp");
				if(noncp != null && noncp.equalsIgnoreCase("ON"))
				{
					server.ntpParams.put("NONCP", "ON");					
				}
				else
				{
					server.ntpParams.put("NONCP", "OFF");	
				}		
	
			}
			else if(configMode.equalsIgnoreCase("ADVANCED"))
			{
				server.advancedMode = true;
				String fileContents = request.getParameter("fileContents");
				System.out.println("ConfigType mode ="+configMode);
				System.out.println("FileContents = "+fileContents);
				// Without a fileContents parameter, the "notSet" marker makes migrateConfServers
				// fall back to writing ntpParams.
				if(fileContents != null)
				{
					server.fileContents = fileContents;				
				}
				else
				{
					server.fileContents = "notSet";			
				}
			}
			// This loop only logs. It prints each member's provider flag, but the selected
			// server's parameters every time.
			for (int j = 0; j < group.size(); j++)
			{
				NCPServer groupServer = (NCPServer)group.elementAt(j);
				System.out.println(groupServer.getServerIPAddress()+"\tis group time provider? = "+groupServer.isGroupTimeProvider);
				System.out.println( "NTPMgmt.java: NTP Params = "+server.ntpParams.toString());
			}		
		}
		catch(Exception e)
		{
			System.out.println("NTPMgmt.java: Error in setConf"+e);
			e.printStackTrace();
			throw e;
		}	
		return listServers();
	}
	/**
	 * method that initiates the migration process - auto mode
	 *
     * @return     true if successful
	 */
	private boolean migrateAuto() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("*************************************");
		System.out.println("*  NTPMgmt.java: IN MIGRATE AUTO NOW  *");
		System.out.println("*************************************");
		NCPServer tmpServer = null;
		String checkBox="";
		int srvCounter =0;
		for(srvCounter=0;srvCounter<defaultContainer.size();srvCounter++)
		{
			
			tmpServer=(NCPServer)defaultContainer.elementAt(srvCounter);
			checkBox="server["+srvCounter+"].selected";
			String selected = request.getParameter(checkBox);
			//finds out which are selected
			if(selected != null && selected.equalsIgnoreCase("ON"))
			{
					tmpServer.setServerInclusionStatus(true);
					// ntp params mapped from the existing timesync configuration
					tmpServer.ntpParams = ConfigMapper.map(new ConfigFileFacade(tmpServer, "SYS/SYSTEM/TIMESYNC.CFG").populateCache());
					
			}
			else
			{
					tmpServer.setServerInclusionStatus(false);
			}
		}


		System.out.println("NTPMgmt.java: Done!!");
		return migrateConfServers();
	}

	/**
	 * Sets the inclusion flag of every group member from its group's group[i].selected checkbox:
	 * ticked groups are included and all others excluded. Servers in no group keep whatever flag
	 * they had, and with no groups no flag changes at all. Then the chosen servers' files are
	 * written.
	 */
	private boolean migrateManual() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("****************************************");
		System.out.println("*  NTPMgmt.java: IN MIGRATE MANUAL NOW   *");
		System.out.println("****************************************");

		int noOfGroups = groupContainer.size();
		if (noOfGroups > 0)
		{
			// Following Block, properly sets Selected/ De-select flag
			// in order to mark servers to be migrated

			for (int counter = 0; counter < noOfGroups; counter++)
			{
				String groupSelectID = "group[" + counter + "].selected";
				String selected = request.getParameter(groupSelectID);
				NCPServerGroup tempGroup = (NCPServerGroup)groupContainer.elementAt(counter);
				System.out.println( "NTPMgmt.java: GroupName = "+tempGroup.getGroupName());
				if (selected != null && selected.equalsIgnoreCase("ON"))
				{
					int noOfServer = tempGroup.size();
					for (int bCounter = 0; bCounter < noOfServer; bCounter++)
					{
						// tagged for inclusion in migration process
						NCPServer tmpServerDC = (NCPServer)tempGroup.elementAt(bCounter);
						tmpServerDC.setServerInclusionStatus(true);
					}
				}
				else // for deselect cases 
				{ // tagged for NO inclusion in migration process
					for (int bCounter = 0; bCounter < tempGroup.size(); bCounter++)
					{
						NCPServer tmpServerDC = (NCPServer)tempGroup.elementAt(bCounter);
						tmpServerDC.setServerInclusionStatus(false);
					}
				}
			}
		}
			return migrateConfServers();	
	}

	/**
	 * method that writes the configuration files of every included server
	 *
     * @return     true if successful
	 */
	private boolean migrateConfServers() throws Exception
	{
		boolean status = true;
		System.out.println("*****************************************");
		System.out.println("*  NTPMgmt.java: IN MIGRATE CONF SERVERS *");
		System.out.println("*****************************************");
		properties.put("User.context", this.taskContext);
		NCPServer tmpServer = null;		
		int bCounter =0;		
		int noOfServer  = defaultContainer.size();		
		for(bCounter=0;bCounter<noOfServer;bCounter++)
		{
			tmpServer = (NCPServer)defaultContainer.elementAt(bCounter);			
			boolean confStatus = false;
			try{
				if(tmpServer.getServerInclusionStatus())
				{
					System.out.println("Trying to populate timeServ.ncf parameters in server "+tmpServer.getServerIPAddress());
					ConfigFileFacade cff_time = new ConfigFileFacade(tmpServer, "SYS/SYSTEM/TIMESERV.NCF");
					System.out.println("Flushing modified timeServ.ncf parameters in server "+tmpServer.getServerIPAddress());
					Hashtable tmpServParams = cff_time.populateCache();
					tmpServParams.put("LOAD", "XNTPD");					
					// The table read from the file is changed and flushed back, so entries other
					// than LOAD keep their values.
					confStatus = cff_time.flushCache(tmpServParams, true);
					System.out.println("Result of flush: "+confStatus);
					if (tmpServer.advancedMode == false)
					{ // if simple mode the ntp params defined
						ConfigFileFacade cff_ntp = new ConfigFileFacade(tmpServer, "SYS/ETC/NTP.CONF");
						confStatus = cff_ntp.flushCache(tmpServer.ntpParams, true);
						System.out.println("Flushing ntp parameters in server "+tmpServer.getServerIPAddress()+"\t"+confStatus);
						System.out.println("Success!!");
					}
					else
					{
						System.out.println("Flushing ntp.conf file contents in server "+tmpServer.getServerIPAddress());
						if(tmpServer.fileContents.equalsIgnoreCase("notSet"))
						{   
							ConfigFileFacade cff_ntp = new ConfigFileFacade(tmpServer, "SYS/ETC/NTP.CONF");
							confStatus = cff_ntp.flushCache(tmpServer.ntpParams, true);
							System.out.println("Flushing ntp parameters in server "+tmpServer.getServerIPAddress()+"\t"+confStatus);
						}
						else
						{
							confStatus = tmpServer.putContentsIntoFile("SYS/ETC/NTP.CONF",tmpServer.fileContents.getBytes(),false);
							System.out.println("Flushing ntp parameters in server "+tmpServer.getServerIPAddress()+"\t"+confStatus);
						}
					}									
				}
						
			}catch (Exception e)
			{
				e.printStackTrace();
				throw e;
				
			}
			
			System.out.println("Success!!");
		}
		
		return migrateUnloadAll();
	}

	/**
	 * Starts an unload thread for every discovered server, whether included or not, and returns
	 * without waiting. The three properties make the Timeout page call migrateLoadProviders once
	 * its timer of 15 runs out.
	 */
	private boolean migrateUnloadAll() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("**********************************************");
		System.out.println("*  NTPMgmt.java: IN MIGRATE UNLOAD ALL NOW  *");
		System.out.println("**********************************************");

		NCPServer tmpServer = null;
		int noOfServers = defaultContainer.size();
		for (int counter = 0; counter < noOfServers; counter++)
		{
				tmpServer = (NCPServer)defaultContainer.elementAt(counter);
				//clean up all 
				mig_unload_all mua = new mig_unload_all(tmpServer);
				mua.setPriority(Thread.MAX_PRIORITY - 2);
				mua.start();
		}
		properties.put("NTPMgmt.mergeTemplate", "Timeout");
		properties.put("NTPMgmt.nextState", "migrateLoadProviders");
		properties.put("NTPMgmt.Timer.value", "15");
		return status;
	}
	
	/**
	 * method that starts the loaders for the group time providers
	 *
     * @return     true if successful
	 */
	private boolean migrateLoadProviders() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("**********************************************");
		System.out.println("*  NTPMgmt.java: IN MIGRATE LOAD PROVIDERS NOW  *");
		System.out.println("**********************************************");
		NCPServer tmpServer = null;
		int providersLoaded = 0;
		int noOfServers = defaultContainer.size();
		for (int counter = 0; counter < noOfServers; counter++)
		{
			tmpServer = (NCPServer)defaultContainer.elementAt(counter);
			if( tmpServer.getServerInclusionStatus())
			{
				if(tmpServer.isGroupTimeProvider)
				{			
					mig_load_providers mlp = new mig_load_providers(tmpServer);
					mlp.setPriority(Thread.MAX_PRIORITY - 3);
					mlp.start();
					// This works as a flag: it is set to 1 however many providers are started.
					providersLoaded = 1;
				}
			}
		}
		if(providersLoaded == 1)
		{               
			properties.put("NTPMgmt.Timer.value", "180");
		}
		else
		{
			properties.put("NTPMgmt.Timer.value", "1");
		}
		properties.put("NTPMgmt.mergeTemplate", "Timeout");
		properties.put("NTPMgmt.nextState", "migrateLoadConsumers");
		return status;
	}

	/**
	 * Starts a loader thread for each included server that is not a group time provider, so every
	 * included server has been handled in one of the two steps. It then points the page at the
	 * Monitor template and the monitor state with a timer of 20.
	 */
	private boolean migrateLoadConsumers() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("**********************************************");
		System.out.println("*  NTPMgmt.java: IN MIGRATE LOAD CONSUMERS NOW  *");
		System.out.println("**********************************************");
		NCPServer tmpServer = null;
		// load all the consumers
		int noOfServers = defaultContainer.size();
		for (int counter = 0; counter < noOfServers; counter++)
		{
			tmpServer = (NCPServer)defaultContainer.elementAt(counter);
			if(tmpServer.getServerInclusionStatus())
			{
				if(!tmpServer.isGroupTimeProvider)
				{
			
					mig_load_consumers mlc = new mig_load_consumers(tmpServer);
					mlc.setPriority(Thread.MAX_PRIORITY - 4);
					mlc.start();
				}
			}
		}				
		properties.put("NTPMgmt.mergeTemplate", "Monitor");
		properties.put("NTPMgmt.nextState", "monitor");
		properties.put("NTPMgmt.Timer.value", "20");
		return status;
	}
	
	/**
	 * Reports each included server under server[j], where j counts only included servers and so
	 * differs from defaultContainer positions. The status is "XNTPD not loaded" unless isNLMLoaded
	 * returns "true", and otherwise depends on whether isSynchronized returns "true". An exception
	 * from one server shows as "Unknown!!" and the loop goes on to the next.
	 */
	private boolean monitor() throws Exception
	{
		boolean status = true;
		properties.put("User.context", this.taskContext);
		System.out.println("*******************************");
		System.out.println("* NTPMgmt.java: IN MONITOR NOW *");
		System.out.println("*******************************");
		NCPServer tmpServer = null;
		int noOfServers = defaultContainer.size();
		int j=0;
		for (int counter = 0; counter < noOfServers; counter++)
		{
			tmpServer = (NCPServer)defaultContainer.elementAt(counter);
			if (tmpServer.getServerInclusionStatus())
			{
				System.out.println("noOfServers="+j);
					properties.put("server[" +j+ "].name", tmpServer.getServerName());
					properties.put("server[" +j+ "].ipaddress", tmpServer.getServerIPAddress());
					properties.put("server[" + j + "].version", tmpServer.getServerVersion());			
					try
					{
						System.out.println("NTPMgmt.java: Trying to check whether "+tmpServer.getServerIPAddress()+" is synchronized");					
						String nlmStatus = tmpServer.isNLMLoaded("XNTPD.NLM");
						if(nlmStatus.equalsIgnoreCase("true"))
						{
							String isSync = tmpServer.isSynchronized();
							if(isSync.equalsIgnoreCase("true"))
							{
								properties.put("server["+j+"].status","Synchronized");
							}
							else
							{
								properties.put("server["+j+"].status","Not in sync");
							}
						}
						else
						{
							properties.put("server["+j+"].status","XNTPD not loaded");
						}

					}
					catch(Exception e)
					{
						properties.put("server["+j+"].status","Unknown!!");
					}
					j++;
			}
		}
		
		properties.put("noOfServers", Integer.toString(j));
		return status;
	}

	/**
	 * Set again on each execute call. Handlers reach the request and the output properties only
	 * through these fields.
	 */
	private HttpServletRequest request = null;
	private Properties properties = null;
	private TaskContext taskContext = null;
	/// vector which will contain the Server Objects
	private Vector defaultContainer = null;
	/**
	 * Holds NCPServerGroup objects, whose members are the same NCPServer instances as in
	 * defaultContainer, so flags set through a group are seen in both.
	 */
	private Vector groupContainer = null;

	private String nextState = "";
	private String serverObjName = "";

	/**
	 * Joins year, month, day, hour and minute with no separators or zero padding. Calendar.MONTH
	 * counts from 0, hence the +1. Calendar.HOUR is the 12-hour field, so morning and afternoon
	 * times give the same hour digits.
	 */
	private String getDateAndTime()
	{
		String date = "";
		String month = "";
		String year = "";
		String hour = "";
		String minute = "";
		Calendar cal = Calendar.getInstance();
		try
		{
			year = Integer.toString(cal.get(Calendar.YEAR));
			month = Integer.toString(cal.get(Calendar.MONTH)+1);
			date = Integer.toString(cal.get(Calendar.DATE));
			hour = Integer.toString(cal.get(Calendar.HOUR));
			minute = Integer.toString(cal.get(Calendar.MINUTE));
		}
		catch(NumberFormatException e)
		{
		
		}
		String returnString = year+month+date+hour+minute;
		System.out.println(returnString);
        
		return returnString;
	}
	// Keeps the entries of the list that are neither group members nor the provider, and appends the provider.
	private static String withGroupProvider(String existing, NCPServerGroup group, String provider) throws Exception
	{
		String result = "";
		String[] parts = existing.split(";");
		for (int i = 0; i < parts.length; i++)
		{
			boolean member = false;
			for (int k = 0; k < group.size(); k++)
			{
				if (parts[i].equalsIgnoreCase(((NCPServer)group.elementAt(k)).getServerIPAddress()) || parts[i].equalsIgnoreCase(provider))
				{
					member = true;
				}
			}
			if (!member && parts[i].length() > 0)
			{
				result += parts[i] + ";";
			}
		}
		return result + provider;
	}
	// Returns the contents of the file in a byte array.
	public static byte[] getBytesFromFile(File file) throws IOException
	{
		System.out.println("*******test2");
		InputStream is = new FileInputStream(file);
		
		// Get the size of the file
		long length = file.length();

		
		byte[] bytes = new byte[(int) length];
		
		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length
			   && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
			offset += numRead;
			System.out.println(numRead);
		}
		
		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "+file.getName());
		}
		
		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	/**
	 * Prints a throwable and follows its cause chain. For HasRootCauses, each listed cause is
	 * dumped in full through a recursive call. Then the single next cause is taken from
	 * HasRootCause, NamingException.getRootCause or RemoteException.detail, and the loop ends when
	 * none applies or the cause is null. The static lock is reentrant, so the recursive calls on
	 * the same thread do not block.
	 */
	public static synchronized void dumpException(Throwable e)
	{
		System.out.println("**************************************");
		System.out.println("* NTPMgmt.java: IN DUMP EXCEPTION NOW *");
		System.out.println("**************************************");

        System.out.flush();
        System.err.flush();
        while (e != null)
		{ 
            e.printStackTrace();
            // Both checks can apply to one throwable, so its listed causes are printed and then
            // its single root cause is followed as well.
            if (e instanceof HasRootCauses)
			{
                System.out.println("\nRoot causes...");
                Enumeration causeList = ((HasRootCauses) e).getRootCauses();
                while (causeList.hasMoreElements()) 
					dumpException((Throwable) causeList.nextElement());
            }
			
            // The branches are tried in order, so an exception that is both a HasRootCause and a
            // NamingException is followed through HasRootCause.
            if (e instanceof HasRootCause)
                e = ((HasRootCause) e).getRootCause();
            else if (e instanceof NamingException)
                e = ((NamingException) e).getRootCause();
            else if (e instanceof RemoteException)
                e = ((RemoteException) e).detail;
            else
                e = null;
			
            if (e != null) 
				System.out.println("Root cause...");
        } // End while
		
        System.err.flush();
        System.out.flush();
    } // End dumpException

}
