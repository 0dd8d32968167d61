package com.novell.imanage.NTPTimeSync.Tasks;

import java.util.Hashtable;

/**
 * ConfigMapper performs a mapping function between TNS and ntp.conf.
 * <p>
 * mapping is done using a Hashtable from one to the other.
 * </p>
 */
final class ConfigMapper
{

	//--- Constructor ------------------//

	private ConfigMapper() {}

	//--- Implementation Methods -------//

	/**
	 * Given a hashtable containing the TIMESYNC.CFG parameter values, returns
	 * a hashtable with the corresponding ntp.conf parameter values.
	 */
	public static Hashtable map (Hashtable map)
	{
		System.out.println("In map function now...");
		
		// Input keys are the upper-cased names from populateTimeSyncParams, so multi-word names
		// keep their inner space, as in "SERVICE ADVERTISING".
		Hashtable mappedTable = new Hashtable ();

		String broadcastServer = "";
		if (map.containsKey ("SERVICE ADVERTISING"))
			broadcastServer = (String)map.get ("SERVICE ADVERTISING");

			
		String serverType = "";
		if (map.containsKey ("TYPE"))
			serverType = (String)map.get ("TYPE");

		if (broadcastServer != null &&
			serverType != null &&
			broadcastServer.equalsIgnoreCase ("ON") &&
			! serverType.equalsIgnoreCase ("SECONDARY"))
		{
			// An advertising server that is not SECONDARY broadcasts.
			mappedTable.put ("BROADCAST", "ON");
		}
		// Otherwise we're not a broadcasting server
		else
		{
			mappedTable.put ("BROADCAST", "OFF");
		}


		String broadcastClient = "";
		if (map.containsKey ("CONFIGURED SOURCES"))
			broadcastClient = (String)map.get ("CONFIGURED SOURCES");
		if (broadcastClient != null &&
			broadcastClient.equalsIgnoreCase ("OFF"))
		{
			// Without configured sources we act as a broadcast client.
			mappedTable.put ("BROADCASTCLIENT", "ON");
		}
		else
		{
			// Broadcast Client is OFF in every other case.
			mappedTable.put ("BROADCASTCLIENT", "OFF");
		}

		// TIME SOURCE may hold several ';'-joined sources. It is passed through unchanged as the
		// SERVER list that flushNTPParams splits.
		String time_source = "";
		if (map.containsKey("TIME SOURCE")){
			time_source = (String)map.get("TIME SOURCE");
		}
		if (time_source != null && time_source.length () > 0){
			mappedTable.put("SERVER", time_source);
		}
		else {
			//Put the localhost values.
			mappedTable.put("SERVER","127.127.1.0");
			mappedTable.put("FUDGE","127.127.1.0");
		}

		// Fixed defaults for the remaining ntp.conf settings.
		mappedTable.put ("NONCP", "ON");
		mappedTable.put ("STEPCLOCK", "OFF");

		mappedTable.put ("MONITORING AND LOGGING OPTIONS", "OFF");

		mappedTable.put ("MULTICAST", "OFF");
		mappedTable.put ("MULTICASTCLIENT", "OFF");

		// With these defaults a local clock gets "fudge ... stratum 3", and no peer lines are
		// written.
		mappedTable.put ("STRATUM", "3");

		mappedTable.put ("PEER", "OFF");
		mappedTable.put ("AUTHENTICATION OPTIONS", "OFF");

		return mappedTable;
	}

}
