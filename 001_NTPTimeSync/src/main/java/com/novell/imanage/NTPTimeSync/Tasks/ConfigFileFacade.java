/*
 * Reads one time-service configuration file from a server into a Hashtable and writes a Hashtable
 * back out as rebuilt file text. Which format applies is decided by comparing the constructor's
 * file name with the ConfigFileParams paths. populateCache fetches the text and sends it to the
 * matching parser. flushCache sends a table to the matching builder, which replaces the in-memory
 * text and writes it only when asked. The field contents is the state these methods share: the
 * parsers read it, the builders overwrite it, and getContents and commit return or store whatever
 * was set last.
 */
package com.novell.imanage.NTPTimeSync.Tasks;

import com.novell.admin.ntp.RemoteVirtualIO.RemoteFileAccessException;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *
 *
 * <p>ConfigFileFacade contains the code to obtain and operate the contents of
 * the configuration files specified withing the ConfigFileParams interface.
 * </p>
 *
 * <p>
 * ConfigFileFacade provides methods to parse and reiterate
 * files specific in ConfigFileParams.</p>
 *
 * @see ConfigFileParams
 */

public final class ConfigFileFacade implements ConfigFileParams
{

	// Constructor

	ConfigFileFacade(NCPServer pserver, String filename) {
		// The name must match a ConfigFileParams path exactly, case included, because both
		// dispatchers use equals; any name that matches neither TIMESYNC nor NTP is handled in the
		// TIMESERV.NCF format.
		server = pserver;
		fileName = filename;
	}

	
	/**
	 * Returns a new String built from the cached text, so it reflects the last populateCache or
	 * flush. Before either has run it is empty.
	 */
	public String getContents(){
		return new String(contents);
	}

	/**
	 * <p>
	 * populateCache populates a Hashtable with the information obtained from reading
	 * the filename specified in the constructor of this facade</p>
	 */	
	public Hashtable populateCache ()
		throws RemoteFileAccessException
	{

		try
		{
			// contents is replaced before parsing. If the fetch throws, the catch rethrows the
			// same exception and the earlier contents stay as they were.
			contents = (new String(server.getContentsOfFile (fileName)));
			
		}
		catch (RemoteFileAccessException rfae)
		{
			throw rfae;
		}
		
	
		// Parse the contents and revert back with a Hashtable
		if (fileName.equals (TIMESYNC))
		{
			return populateTimeSyncParams ();
		}
		else if (fileName.equals (NTP))
		{
			return populateNTPParams ();
		}
		else
		{
			// Any other file name, including TIMESERVER, is parsed as blank-separated NAME VALUE
			// lines.
			return populateTimeServParams ();
		}
	}


	/**
	 * flushCache changes the contents of the in memory copy of the file from which we
	 * obtained the content via populateCache.  If the write flag is
	 * set then the file on the server is changed to reflect these changes.
	 */	
	public boolean flushCache (Hashtable stuffToPut, boolean write)
		throws RemoteFileAccessException
	{
		// Uses the same file-name dispatch as populateCache, so a facade always parses and
		// rebuilds one format.
		if (fileName.equals(TIMESYNC))
			return flushTimeSyncParams (stuffToPut, write);
		else if (fileName.equals (NTP))
			return flushNTPParams (stuffToPut, write);
		else
			return flushTimeServParams (stuffToPut, write);
	}

	/**
	 * Populates and returns a hashtable containing the TIMESYNC.CFG parameters;
	 * names are directly from the configuration file. Values of repeated names
	 * are joined with ';'.
	 */
	private Hashtable populateTimeSyncParams ()
		throws RemoteFileAccessException
	{
		// Keys and values are stored uppercased. Blank lines and lines whose first token begins
		// with '#' add nothing.
		Hashtable syncParams = new Hashtable ();
		// Each character of the line separator counts as a delimiter, so empty lines are skipped.
		// A stray '\r' left at a line end is removed later by trim.
		StringTokenizer lineTokenizer =
			new StringTokenizer (contents,
								 EOL);
		// <NAME> = <VALUE>
		while (lineTokenizer.hasMoreTokens ())
		{
			String name = "";
			String value = "";
			// Splits on '=' or ':'. For example "Type = Single" gives the name TYPE and the value
			// SINGLE.
			StringTokenizer contentsTokenizer =
				new StringTokenizer (
					lineTokenizer.nextToken (),
					"=:");

			// Parse either out into name/value pairs
			while (contentsTokenizer.hasMoreTokens ())
			{
				name = contentsTokenizer.nextToken ().trim ().toUpperCase ();

				// A '#' token ends processing of the rest of the line, so commented-out settings
				// are ignored.
				if (isComment (name))
					break;
				if (contentsTokenizer.hasMoreTokens ())
					value = contentsTokenizer.nextToken ().trim ().toUpperCase ();
				// A repeated name accumulates its values. Two lines "TIME SOURCE = a" and "TIME
				// SOURCE = b" give "A;B", which the tokenize method can split back into a list.
				if (syncParams.containsKey (name))
				{
					syncParams.put (
						name,
						(String)syncParams.get (name) +
							";" +
							value);
				}
				else
				{
					syncParams.put (name, value);
				}
			}
		}

		return syncParams;
	}

	/**
	 * NTP.CONF is not parsed; an empty hashtable is returned.
	 */
	private Hashtable populateNTPParams ()
		throws RemoteFileAccessException
	{
		return new Hashtable ();
	}

	/**
	 * Populates and returns a hashtable containing the TIMESERV.NCF parameters;
	 * names are directly from the configuration file, separated from their
	 * values by blanks or tabs.
	 */
	private Hashtable populateTimeServParams ()
		throws RemoteFileAccessException
	{
		// Unlike TIMESYNC parsing, a repeated name overwrites the earlier value, so the last
		// occurrence wins.
		Hashtable timeServParams = new Hashtable ();

		StringTokenizer lineTokenizer =
			new StringTokenizer (contents,
								 EOL);
		// <NAME> <VALUE>

		while (lineTokenizer.hasMoreTokens ())
		{
			String name = "";
			String value = "";

			// For example "LOAD xntpd" gives LOAD=XNTPD. "# LOAD TIMESYNC" gives nothing, because
			// its first token "#" is a comment.
			StringTokenizer contentsTokenizer =
				new StringTokenizer (
					lineTokenizer.nextToken (),
					" \t");

			// Parse either out into name/value pairs
			while (contentsTokenizer.hasMoreTokens ())
			{
				name = contentsTokenizer.nextToken ().trim ().toUpperCase ();

				if (isComment (name))
					break;
				if (contentsTokenizer.hasMoreTokens ())
					value = contentsTokenizer.nextToken ().trim ().toUpperCase ();
				timeServParams.put (name, value);
			}
		}

		return timeServParams;
	}



	/**
	 * Writing TIMESYNC.CFG is not supported; always reports success.
	 */
	private boolean flushTimeSyncParams (Hashtable syncParams,
		boolean write)
		throws RemoteFileAccessException
	{
		// contents is left unchanged and nothing is written, so a later commit stores the text
		// last read by populateCache.
		return true;
	}

	/**
	 * Builds the NTP.CONF contents from the given parameters and, if the
	 * write flag is set, writes them to the server.
	 */
	private boolean flushNTPParams (Hashtable ntpParams,
		boolean write)
		throws RemoteFileAccessException
	{
		// Hashtable keys are case-sensitive, so the keys read below (SERVER, PEER, BROADCAST and
		// so on) must be uppercase, as ConfigMapper.map produces them. Fixed comment blocks are
		// written between the settings they drive.
		StringBuffer flushBuffer = new StringBuffer ();

		flushBuffer.append ("# sys:\\etc\\ntp.conf");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# This configuration file is used by xntpd.nlm.");
		flushBuffer.append (EOL);
		flushBuffer.append ("# xntpd.nlm is the NTPv3 Time Daemon used for synchronization of servers.");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Note : Please make a copy of this file");
		flushBuffer.append (EOL);
		flushBuffer.append ("# before modification for further reference.");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		flushBuffer.append ("# Local Clock used as Time Provider - Self Synchronized Mode");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		// Stays null when there is no SERVER key, and the client-server section below then emits
		// no server lines.
		String [] tempArr = null;

		if (ntpParams.containsKey ("SERVER"))
		{
			boolean localClk = false;
			String serversStr = (String)ntpParams.get ("SERVER");
			tempArr = tokenize (serversStr);
			for (int i=0; i<tempArr.length; i++)
			{
				if (tempArr[i] == null)
					continue;
				else if (tempArr[i].equals ("127.127.1.0") ||
						 (tempArr[i].equalsIgnoreCase ("localhost")))
				{
					localClk = true;
					flushBuffer.append ("server ");
					flushBuffer.append (tempArr [i]);
					flushBuffer.append (EOL);
					if (ntpParams.containsKey ("STRATUM"))
					{
						String stratum = (String)ntpParams.get ("STRATUM");
						flushBuffer.append ("fudge ");
						flushBuffer.append (tempArr [i]);
						flushBuffer.append (" stratum ");
						flushBuffer.append (stratum);
						flushBuffer.append (EOL);
					}
					else
					{
						flushBuffer.append ("fudge ");
						flushBuffer.append (tempArr[i]);
						flushBuffer.append (" stratum 3");//default
						flushBuffer.append (EOL);
					}

					// We found the local clock server so we can break from this loop
					break;
				}
			}

			// Without a local-clock entry, the template lines are written commented out.
			if (localClk == false)
			{
				// Local Clock was not specified: comment the lines.
				flushBuffer.append ("# server 127.127.1.0");
				flushBuffer.append (EOL);
				flushBuffer.append ("# fudge 127.127.1.0 stratum 3");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			// Local Clock was not specified: comment the lines.
			flushBuffer.append ("# server 127.127.1.0");
			flushBuffer.append (EOL);
			flushBuffer.append ("# fudge 127.127.1.0 stratum 3");
			flushBuffer.append (EOL);
		}
		
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		flushBuffer.append ("# Client-Server Mode");
		flushBuffer.append (EOL);
		flushBuffer.append ("# <IP Address> : Time provider IP address");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Time Provider");
		flushBuffer.append (EOL);
		flushBuffer.append ("# server <IP Address>");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		// Emits every remaining non-null entry that is not a local clock. In the example above,
		// these are "server A" and "server B".
		if (tempArr != null)
		{
			for (int i = 0; i < tempArr.length; i++)
			{
				if (tempArr[i] == null)
					continue;
				else if (! tempArr[i].equals ("127.127.1.0") &&
					! tempArr[i].equalsIgnoreCase ("localhost"))
				{
					flushBuffer.append ("server ");
					flushBuffer.append (tempArr[i]);
					flushBuffer.append (EOL);
				}
			}
		}

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Peer-Peer Mode");
		flushBuffer.append (EOL);
		flushBuffer.append ("# <IP Address> : Peer IP address");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# peer <IP Address>");
		flushBuffer.append (EOL);

		System.out.println("=========================");
		System.out.println("In the function flushNTPParams ");
		System.out.println("=========================");
		if (ntpParams.containsKey ("PEER"))
		{
			String peersStr = (String)ntpParams.get ("PEER");
			// The value "OFF" means no peers, and the whole peer block is then skipped.
			if (! peersStr.equalsIgnoreCase ("OFF"))
			{
				tempArr = tokenize (peersStr);
				int peersCount = 0;

				// tokenize fills slots from index 0 in order, so the non-null entries are exactly
				// the first peersCount slots, and the next loop can index them directly.
				for (int i=0; i<tempArr.length; i++)
				{
					if (tempArr[i] == null)
						continue;
					else
						peersCount++;
				}

				for (int i=0; i<peersCount; i++)
				{
					flushBuffer.append ("peer ");
					flushBuffer.append (tempArr[i]);
					flushBuffer.append (EOL);
				}
				flushBuffer.append (EOL);
			}
		}

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# To Configure this NetWare box to Broadcast the \"time service\" ");
		flushBuffer.append (EOL);
		flushBuffer.append ("# broadcast <Subnet broadcast Address> key <key_id>");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		// Broadcast is active only when the value is ON, case ignored. The key id defaults to 0
		// when BROADCASTKEYID is missing.
		if (ntpParams.containsKey ("BROADCAST"))
		{
			String broadcast = (String)ntpParams.get ("BROADCAST");
			if (broadcast.equalsIgnoreCase ("ON"))
			{
				String broadcastKeyId = "";
				if (ntpParams.containsKey ("BROADCASTKEYID"))
				{
					broadcastKeyId = (String)ntpParams.get ("BROADCASTKEYID");
					flushBuffer.append ("broadcast 255.255.255.255 key " + broadcastKeyId);
					flushBuffer.append (EOL);
				}
				else
				{
					flushBuffer.append ("broadcast 255.255.255.255 key 0");
					flushBuffer.append (EOL);
				}
			}
			else
			{
				flushBuffer.append ("# broadcast 255.255.255.255 key <key_id>");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			// comment the previous 'broadcast' setting.
			flushBuffer.append ("# broadcast 255.255.255.255 key <key_id>");
			flushBuffer.append (EOL);
		}

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# To Configure this NetWare box to Multicast the \"time service\" ");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		// If there is no MULTICAST key, no multicast line is written at all, not even the
		// commented template that the broadcast section falls back to.
		if (ntpParams.containsKey ("MULTICAST"))
		{
			String multicast = (String)ntpParams.get ("MULTICAST");
			if (multicast.equalsIgnoreCase ("ON"))
			{			
				String multicastKeyId = "";
				if (ntpParams.containsKey ("MULTICASTKEYID"))
				{
					multicastKeyId = (String)ntpParams.get ("MULTICASTKEYID");
					flushBuffer.append ("broadcast 224.0.1.1 key " + multicastKeyId);
					flushBuffer.append (EOL);
				}
				else
				{
					flushBuffer.append ("broadcast 224.0.1.1 key 0");
					flushBuffer.append (EOL);
				}
			}
			else
			{
				flushBuffer.append ("# broadcast 224.0.1.1 key <key_id>");
				flushBuffer.append (EOL);
			}
		}

		
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# To Configure NTP Broadcast Client");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		// Only the value ON, case ignored, activates the directive. Any other value, or a missing
		// key, writes it commented out.
		if (ntpParams.containsKey ("BROADCASTCLIENT"))
		{
			String broadcastClient = (String)ntpParams.get ("BROADCASTCLIENT");
			if (broadcastClient.equalsIgnoreCase ("ON"))
			{
				flushBuffer.append ("broadcastclient");
				flushBuffer.append (EOL);
			}
			else
			{
				flushBuffer.append ("# broadcastclient");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			flushBuffer.append ("# broadcastclient");
			flushBuffer.append (EOL);
		}
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# To Configure NTP Multicast Client");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		if (ntpParams.containsKey ("MULTICASTCLIENT"))
		{
			String multicastClient = (String)ntpParams.get ("MULTICASTCLIENT");
			if (multicastClient.equalsIgnoreCase ("ON"))
			{
				flushBuffer.append ("multicastclient");
				flushBuffer.append (EOL);
			}
			else
			{
				flushBuffer.append ("# multicastclient");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			flushBuffer.append ("# multicastclient");
			flushBuffer.append (EOL);
		}

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Authentication Options");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# enable auth monitor");
		flushBuffer.append (EOL);
		flushBuffer.append ("# keys sys:\\etc\\ntp.keys");
		flushBuffer.append (EOL);
		flushBuffer.append ("# trustedkey 0");
		flushBuffer.append (EOL);
		flushBuffer.append ("# requestkey 0");
		flushBuffer.append (EOL);
		flushBuffer.append ("# controlkey 0");
		flushBuffer.append (EOL);
		flushBuffer.append (EOL);

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Backward Compatibility with Timesync");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Switch off the Timesync NCP service");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);

		// Same ON-or-commented rule as the other switches. The missing-key form is written as
		// "#noncp", without a space.
		if (ntpParams.containsKey ("NONCP"))
		{
			String nonCP = (String)ntpParams.get ("NONCP");
			if (nonCP.equalsIgnoreCase ("ON"))
			{
				flushBuffer.append ("noncp");
				flushBuffer.append (EOL);
			}
			else
			{
				flushBuffer.append ("# noncp");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			flushBuffer.append ("#noncp");
			flushBuffer.append (EOL);
		}

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Step the time to the source clock for slewing");
		flushBuffer.append (EOL);

		if (ntpParams.containsKey ("STEPCLOCK"))
		{
			String stepClk = (String)ntpParams.get ("STEPCLOCK");
			if (stepClk.equalsIgnoreCase ("ON"))
			{
				flushBuffer.append ("stepclock");
				flushBuffer.append (EOL);
			}
			else
			{
				flushBuffer.append ("# stepclock");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			flushBuffer.append ("# stepclock");
			flushBuffer.append (EOL);
		}

		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# Monitoring/Logging Options");
		flushBuffer.append (EOL);
		flushBuffer.append ("#");
		flushBuffer.append (EOL);
		flushBuffer.append ("# driftfile sys:\\system\\drift.ntp");
		flushBuffer.append (EOL);
		flushBuffer.append ("# statsdir sys:\\system\\");
		flushBuffer.append (EOL);

		// Only the logfile directive depends on a key. The driftfile, statsdir and filegen lines
		// are always written commented out.
		if (ntpParams.containsKey ("LOGFILE"))
		{
			String logging = (String)ntpParams.get ("LOGFILE");

			if (logging.equalsIgnoreCase ("ON"))
			{
				flushBuffer.append ("logfile sys:\\system\\ntp.log");
				flushBuffer.append (EOL);
			}
			else
			{
				flushBuffer.append ("# logfile sys:\\system\\ntp.log");
				flushBuffer.append (EOL);
			}
		}
		else
		{
			flushBuffer.append ("# logfile sys:\\system\\ntp.log");
			flushBuffer.append (EOL);
		}

		flushBuffer.append ("# filegen peerstats file peerstat type none enable");
		flushBuffer.append (EOL);
		flushBuffer.append ("# filegen loopstats file loopstat type none enable");
		flushBuffer.append (EOL);
		flushBuffer.append ("# filegen clockstats file clkstat type none enable");
		flushBuffer.append (EOL);

		// contents is replaced before the write. If the write fails, the new text still stays
		// cached. When write is false the method returns true, and commit can store the text
		// later.
		contents = flushBuffer.toString ();
		try
		{
			if (write)
				return server.putContentsIntoFile(fileName, contents.getBytes(),
					false);
			else
				return true;
		}
		catch (RemoteFileAccessException rfae)
		{
			System.out.println("Error in flush(NTP)");
			System.out.println("flushNTPParams: Test2");
			System.out.println("Reason is " + rfae.getErrorCode());
			// The exception is rethrown after its error code is logged, so the caller sees the
			// failure.
			throw rfae;
		}
	}

	/**
	 * Builds the TIMESERV.NCF contents from the LOAD parameter and, if the
	 * write flag is set, writes them to the server.
	 */
	private boolean flushTimeServParams (Hashtable timeServParams,
		boolean write)
		throws RemoteFileAccessException
	{
		try
		{
			StringBuffer flushBuffer = new StringBuffer ();

			flushBuffer.append ("# To Load Timesync at boot uncomment only the line below.");
			flushBuffer.append (EOL);
			// populateTimeServParams stores LOAD uppercased, so the comparisons below ignore case.
			String timeServ = (String)timeServParams.get ("LOAD");

			// Exactly one of the two LOAD lines is left uncommented. Any other value returns false
			// before contents is touched.
			if (timeServ.equalsIgnoreCase ("timesync"))
			{
				flushBuffer.append ("LOAD TIMESYNC");
				flushBuffer.append (EOL);
				flushBuffer.append ("# To load XNTPD at boot uncomment only the line below");
				flushBuffer.append (EOL);
				flushBuffer.append ("# LOAD xntpd");
				flushBuffer.append (EOL);
				flushBuffer.append ("# WARNING : You can either load Timesync or XNTPD.");
				flushBuffer.append (EOL);
			}
			else if (timeServ.equalsIgnoreCase ("xntpd"))
			{
				flushBuffer.append ("# LOAD TIMESYNC");
				flushBuffer.append (EOL);
				flushBuffer.append ("# To load XNTPD at boot uncomment only the line below");
				flushBuffer.append (EOL);
				flushBuffer.append ("LOAD xntpd");
				flushBuffer.append (EOL);
				flushBuffer.append ("# WARNING : You can either load Timesync or XNTPD.");
				flushBuffer.append (EOL);
			}
			else
				return false;

			// Only the LOAD choice varies. The comment lines around it are the same in both
			// branches.
			contents = flushBuffer.toString ();

			if (write)
				return server.putContentsIntoFile (fileName, contents.getBytes(), false);
			else
			{
				return true;
			}
		}
		catch (RemoteFileAccessException rfae)
		{
			System.out.println ("Error in flush(TIMESERV)" +
				rfae);
			System.out.println ("Reason is " + rfae.getErrorCode());
			rfae.printStackTrace ();
			throw rfae;
		}
	}


	/**
	 * Writes the contents of the in memory copy of the file to the server.
	 */
	public boolean commit () throws Exception
	{
		try
		{
		// Stores the current contents: the raw text after populateCache, or the rebuilt text after
		// a flush. If neither has run, the cached text is empty.
		return server.putContentsIntoFile (
			fileName,
			contents.getBytes (),
			false);
		}
		catch (RemoteFileAccessException rfae)
		{
			System.out.println("Error in commit");
			System.out.println("Reason is " + rfae.getErrorCode());
			rfae.printStackTrace();
			throw rfae;
		}
	}

	/**
	 * Determines if the entry in the properties file is a comment
	 * or not.
	 */
	private boolean isComment (String lineFromFile)
	{
		// Only the first character is checked, and callers pass trimmed tokens (empty for a blank line).
		return lineFromFile.startsWith ("#");
	}

	/**
	 * Splits a ';' separated list into an array of MAX_TIME_PROVIDERS
	 * slots; unused slots stay null.
	 */
	private String [] tokenize (String inString)
	{
		// Entries go into consecutive slots from index 0. Empty pieces are skipped, so "A;;B"
		// yields A, B and then three nulls.
		String [] outTokens = new String [MAX_TIME_PROVIDERS];
		StringTokenizer st = new StringTokenizer (inString, ";");
		int pos = 0;

		while (st.hasMoreTokens ())
		{
			outTokens [pos] = new String (st.nextToken ());
			pos += 1;
		}

		return outTokens;
	}

   /**
    * The one piece of state shared by the parsers, the builders, getContents and commit.
    */
   private String contents = "";

	/**
	 * Fixed by the constructor. It both selects the format and names the file that is read and
	 * written.
	 */
	private String fileName = "";

   // Our server to which the NCP connect happens
   private NCPServer server = null;

   // Just the new line string
   private static final String EOL =
      System.getProperty ("line.separator");

	// Maximum number of time providers or time peers allowed
	private static final int MAX_TIME_PROVIDERS = 5;
}
