/*
 * Wraps one DHCP30Parser opened on a DHCP configuration file and turns its sections into
 * Hashtables keyed by readable attribute names. Each getter looks up a section, reads key names
 * from the parser until it returns null, and maps each key to a number through
 * DHCP30Keywords.getType, whose first argument picks the section kind (0 globals, 1 subnet, 2
 * address range, 3 IP configuration, 4 server, 5 pool). Each number is stored under a label; keys
 * with any other number are skipped. The methods share state: getSubNetList fills hsubnetDQN for
 * getSubnet, getSubnet fills hSubnetPool, and getSubnetAddressRangeAndIPConfg fills hServerRef and
 * the two vectors its getters return. Most getters return null on a parser error.
 */
package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * The <code>DhcpImportFile</code> class  provides methods for parsing 
 * a DHCP configuration file
 * 
 */
public class DhcpImportFile 
{
	private static final int FORMAT_TYPE_NONE			= 0;
    private static final int FORMAT_TYPE_BOOTP			= 1;
    private static final int FORMAT_TYPE_DHCP20			= 2;
    private static final int FORMAT_TYPE_DHCP30			= 3;
    private static final int FORMAT_TYPE_DHCP20CFG		= 4;

    private static final int CARD_FILE_PANEL = 1;
	private static final int CARD_CFG_FILE_PANEL = 2;
	private static final int CARD_SUBNET_LIST_PANEL = 3;
	private static final int CARD_COMMIT_PANEL = 4;
	private static final int CARD_STATUS_PANEL = 5;
	
	private static final int MAX_CARD_COUNT = 5;
	/**
	 * Every getter reads through this one parser, so results depend on which section the previous
	 * call left it at.
	 */
	DHCP30Parser    dhcp30Parser;
	/**
	 * Used as a set: each subnet pool name met in a subnet section is a key with the value "0".
	 */
	private Hashtable   hSubnetPool = new Hashtable();
	/**
	 * Maps a shortened subnet name built by getSubNetList to the full name from the file, so
	 * getSubnet can find the full section again.
	 */
	private Hashtable   hsubnetDQN = new Hashtable();
	
	/**
	 * Null until getSubnetAddressRangeAndIPConfg runs; each run replaces both vectors with new
	 * ones.
	 */
	private Vector    ipAddressConfg;
	private Vector    subnetAddressRange;
	/**
	 * Used as a set of DHCP server references found in address range sections, each with the value
	 * "0".
	 */
	private Hashtable   hServerRef = new Hashtable();
	private DHCP30Keywords keyEntry;

	/**
	 * Constructs an instance of <code>DhcpImportFile</code> class with a given configuration file 
	 * 
	 * @param fileName configuration file name
	 */
	public DhcpImportFile(String fileName) throws DNSDHCPException 
	{
		// Any exception while building the keyword table or the parser becomes one
		// DNSDHCPException with the invalid-file code.
		try 
		{
			keyEntry = new DHCP30Keywords();
			dhcp30Parser = new DHCP30Parser(fileName);
		} 
		catch (Exception ex) 
		{
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_FILE);
		}
	}


	/**
	 * Fetches the value of DHCP server's configuration file version 
	 * 
	 * @return  version number
	 */
	String getVersion()
	{
		String version = null;
		try
		{
			// Reads the Number key of the Version section; any parser exception makes the method
			// return null.
			version = dhcp30Parser.getString("Version", "Number");
		}
		catch(Exception e)
		{
			return null;
		}
		return version; 
	}    
	
	/**
	 * Fetches global values from the configuration file
	 * 
	 * @return  global values in a <code>Hashtable</code>
	 */
	Hashtable getGlobalValues()
	{
		Hashtable hPropGlobal;
		String subnetAttributes,keyString;
		int keyType;
		String keyName;
		try
		{
			hPropGlobal = new Hashtable();
			subnetAttributes = "";
			// The parser answers with this message text when Globals is missing, and then no table
			// is built.
			if( (dhcp30Parser.getString("Globals","") ) == "Global value doesn't exist" )
				return null;

			// positions the parser at the Globals section again
			subnetAttributes = dhcp30Parser.getString("Globals","");
			while((keyName = (dhcp30Parser.getKeyName()))!=null)
			{ 
				keyString = dhcp30Parser.getKeyString(keyName);
				// Selector 0 makes getType look the key up among the global keywords.
				keyType = keyEntry.getType(0,keyName);

				// Only types 1 to 4 are kept; a key that appears twice leaves its last value in
				// the table.
				switch (keyType)
				{
					case 1: hPropGlobal.put("Subnet Attributes",keyString);
								   break;
					case 2: hPropGlobal.put("Config Options",keyString);
								   break;
					case 3: hPropGlobal.put("Excluded MAC",keyString);
								   break;
					case 4: hPropGlobal.put("Included MAC",keyString);
								   break;
				}
			} 
		}
		catch(Exception e)
		{
			return null;
		}
		return hPropGlobal;
	}

	/**
	 * Fetches subnet addresses and corresponding configuration parameters on the given name of the subnet
	 * 
	 * @param subnetList subnet address list on which the function performs parsing operation
	 * 
	 * @return           a <code>Hashtable</code> with list of subnet address objects
	 */
	Hashtable getSubnet(String subnetList)
	{
		// If getSubNetList shortened this name, swap in the full one, so "a(b)" reads the section
		// written for "a(b.c.d)".
		String subnetAddr = (String)(hsubnetDQN.get(subnetList));
		if (subnetAddr != null && subnetAddr.length() > 0)
			subnetList = subnetAddr;
		
		Hashtable hPropSubnetEntry = new Hashtable();
		// Subnet headers put the name in quotes, for example Subnet : "a(b.c.d)", unlike server
		// and pool headers.
		String sectionName = "Subnet : \""+subnetList+"\"";
		int keyType;
		String keyName;

		try
		{
			String test = dhcp30Parser.getString(sectionName, "");
			if( test == "This Subnet doesn't exist" )
				return null;
			else if( test == "Section not found" )
				return null;

			while((keyName = (dhcp30Parser.getKeyName())) !=null )
			{
				keyType = keyEntry.getType(1, keyName);
				String keyString = dhcp30Parser.getKeyString(keyName);
				// Every pool reference is recorded in hSubnetPool, so getSubnetPoolList later
				// lists each pool named by any subnet read so far.
				if(keyType == 11)			
					hSubnetPool.put(keyString,"0");

				switch ( keyType )
				{
					case 1:   hPropSubnetEntry.put("Subnet Address",keyString);
								 break;
					case 2:   hPropSubnetEntry.put("Subnet Mask",keyString);
								 break;
					case 3:   hPropSubnetEntry.put("Lease Time",keyString);
								 break;
					case 4:   hPropSubnetEntry.put("Config Options",keyString);
								 break;
					case 5:   hPropSubnetEntry.put("Automatic BOOTP",keyString);
								 break;
					case 6:   hPropSubnetEntry.put("Zone Reference",keyString);
								 break;
					case 7:   hPropSubnetEntry.put("Domain Name",keyString);
								 break;
					case 8:   hPropSubnetEntry.put("Server IP Address",keyString);

								 break;
					case 9:   hPropSubnetEntry.put("TFTP Server Name",keyString);

								 break;
					case 10:  hPropSubnetEntry.put("BOOT File",keyString);
								break;
					case 11:  hPropSubnetEntry.put("Subnet Pool Reference",keyString);
								 break;
					case 12:  hPropSubnetEntry.put("Subnet Type",keyString);
								 break;
					case 13:   hPropSubnetEntry.put("Comment",keyString);
								 break;
				} 
			} 
		}
		catch(Exception e)
		{
			// A parser error drops any keys already gathered and returns null.
			return null;
		}
		return hPropSubnetEntry;
	}

	/**
	 *The procedure will parse the following two sections
	 *
	 *Subnet Address Range
	 *IP Address Configuration
	 * 
	 * 
	 */
	public void getSubnetAddressRangeAndIPConfg()
	{

		String backupLine,copyLine,sectionName,temp;
		int sepIndex=0,indx=-1,i=-1;

		ipAddressConfg = new Vector();
		subnetAddressRange = new Vector();

		Hashtable hIPConf,hSearchStartConfig;
		// Starts from the line the parser read last, so a section header already read by an
		// earlier lookup is handled rather than skipped.
		copyLine = dhcp30Parser.getPreviousReadLine() ;
		do
		{
			sectionName = "";
			backupLine = copyLine;
  
			hIPConf = new Hashtable();
			hSearchStartConfig = new Hashtable();
			// A line in square brackets is a header; its name is the text between the brackets.
			if(copyLine != null )
			{
				if((copyLine.startsWith("[")) && (copyLine.endsWith("]")) )
					sectionName = copyLine.substring(1,copyLine.length()-1).trim();
			}

			if(sectionName.equals(""))
			{
				try 
				{
					// Without a header in hand, the parser is asked for the next section name; an
					// IOException ends the walk.
					sectionName = dhcp30Parser.getSectionName();
				}
				catch (IOException e) 
				{
					break;
				}
			}

			// A section name without a colon ends the walk. The only other exits are the breaks
			// below, so all ranges and IP configurations must follow one another without other
			// sections between them.
			if( (sepIndex = sectionName.indexOf(":")) == -1 )
				break;

			// Drops the character just before the colon, so it expects one space there: in "Subnet
			// Address Range : x" the colon is at index 21 and the kept text is "Subnet Address
			// Range".
			temp = sectionName.substring(0,sepIndex - 1);

			if( temp.equals("Subnet Address Range") )
			{
				// The name is cut to the text between the first two quotes only when the first
				// quote is past index 0 and a second one follows.
				temp = sectionName.substring(sepIndex+1 , sectionName.length()).trim();			
				sepIndex = temp.indexOf("\"");
				if((i = temp.indexOf("\"",sepIndex+1)) > 0 && sepIndex > 0)
					temp = temp.substring(sepIndex+1,i);
				
				hSearchStartConfig.put("Subnet Address Range Name",temp);
				try
				{
					String keyName;
					while((keyName = (dhcp30Parser.getKeyName()))!=null)					
					{
						String keyString = dhcp30Parser.getKeyString(keyName);				
						int keyType = keyEntry.getType(2, keyName);
						// The server reference is stored here in its raw form, before case 3 below
						// takes out the text between its quotes.
						if(keyType == 3)			
							hServerRef.put(keyString,"0");
			
						switch( keyType )
						{
							case 1:  hSearchStartConfig.put("Start Address",keyString);
										break;
							case 2:	hSearchStartConfig.put("End Address",keyString);
										break;
							case 3:  				           
												// Same quote rule as the range name: the text
												// between the first two quotes is kept when the
												// first quote is past index 0.
												indx = keyString.indexOf("\"");
												if((i = keyString.indexOf("\"",indx+1)) > 0 && indx > 0)
													keyString = keyString.substring(indx+1,i);

												hSearchStartConfig.put("DHCP Server Reference",keyString);
											break;

							case 4:  hSearchStartConfig.put("DNS Update Option",keyString);
										break;
							case 5:  hSearchStartConfig.put("Range Type",keyString);
										break;
							case 6:  hSearchStartConfig.put("Auto Host Name Start",keyString);
										break;
							case 7: 	hSearchStartConfig.put("Comment",keyString);
										break;
						}
					}
					// A range is added only after all its keys are read; a parser error skips the
					// range and goes on to the next section.
					subnetAddressRange.addElement(hSearchStartConfig);
				}
				catch(Exception e) {}
			}
			else if(temp.equals("IP Address Configuration"))
			{
				// Unlike range names, the IP configuration name keeps its quotes: it is the whole
				// trimmed text after the colon.
				hIPConf.put("IP Address Configuration Name",sectionName.substring(sepIndex+1 ,	sectionName.length()).trim());

				try
				{
					String keyName;
					while((keyName = (dhcp30Parser.getKeyName()))!=null)
					{
						String keyString = dhcp30Parser.getKeyString(keyName);
						int keyType = keyEntry.getType(3, keyName);

						switch( keyType)
						{
							case 1: hIPConf.put("IP Address Number",keyString);
										break;

							case 2: hIPConf.put("Assignment Type",keyString);
										break;

							case 3: hIPConf.put("Lease Time",keyString);
										break;

							case 4: hIPConf.put("Config Options",keyString);
										break;

							case 5: hIPConf.put("Host Name",keyString);
										break;

							case 6: hIPConf.put("Last Used",keyString);
										break;
							case 7: hIPConf.put("Lease Expiration",keyString);
										break;
 
							case 8: hIPConf.put("Object Reference",keyString);
										break;

							case 9: hIPConf.put("MAC Address",keyString);
										break;

							case 10: hIPConf.put("Client Identifier",keyString);
										break;
							case 11: hIPConf.put("Comment",keyString);
										break;
						}
					}
				       // As with ranges, an exception in the key loop leaves this configuration
				       // out of the vector.
				       ipAddressConfg.addElement(hIPConf);
				}

				catch(Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
				break;

			// The last line the key loop read is tried as the next header on the following pass.
			copyLine = dhcp30Parser.getPreviousReadLine();
			// the parser did not advance, so read the next section name
			if(copyLine == backupLine )
				copyLine = "";
    
		} while( true );

	}


	/**
	 * Fetches Server details for a given server
	 * 
	 * @param serverName Server Name to get the details
	 * 
	 * @return           <code>Hashtable</code> with the Server details for the given server name
	 */
	public Hashtable getDHCPServer(String serverName)
	{
		Hashtable hPropServerEntry = new Hashtable();
		// Server headers take the name without quotes, for example DHCP Server : srv1.
		String sectionName = "DHCP Server : " +serverName;
		String keyName,keyString;
		int keyType;

		try
		{
			String test = dhcp30Parser.getString(sectionName, "");
			if( test == "This DHCP Server doesn't exist" )
				return null;
			else if( test == "Section not found" )
				return null;

			while((keyName = (dhcp30Parser.getKeyName()))!=null)
			{
				keyString = dhcp30Parser.getKeyString(keyName);
				keyType = keyEntry.getType(4, keyName);
				switch ( keyType )
				{
					case 1:   hPropServerEntry.put("DHCP Version",keyString);
								 break;
					case 2:   hPropServerEntry.put("IP Assignment Policy",keyString);
								 break;
					case 3:  hPropServerEntry.put("SNMP Trap Flag",keyString);
								 break;
					case 4:  hPropServerEntry.put("Subnet Address Range Attribute",keyString);
							     break;
					case 5:  hPropServerEntry.put("Primary Server Reference",keyString);
								 break;
					case 6:  hPropServerEntry.put("Secondary Server Reference",keyString);
								 break;
					case 7:   hPropServerEntry.put("FT Update Interval",keyString);
								 break;
					case 8:  hPropServerEntry.put("FT Automatic",keyString);
								 break;
					case 9:  hPropServerEntry.put("FT Sync Delay",keyString);
								 break;
					case 10:   hPropServerEntry.put("Comment",keyString);
								 break;
				}
			}
		}
		catch(Exception ex)
		{
			// Unlike the other getters, a parser error here returns the keys gathered so far
			// instead of null.
			return hPropServerEntry;
		}

		return hPropServerEntry;
    }

	/**
	 * Fetches the subnet address ranges
	 * 
	 * @return  Subnet Address Ranges in a vector
	 */
	public Vector getSubNetAddressRange()
    {
		// Null until getSubnetAddressRangeAndIPConfg has run.
		return subnetAddressRange;
	}

	/**
	 * Fetches the IP address configurations
	 * 
	 * @return  IP Address configurations in a vector
	 */
	public Vector getIPAddressConfg()
    {
		return ipAddressConfg;
	}

	/**
	 * Fetches the subnet pool list
	 * 
	 * @return subnet pool list
	 */
	public Hashtable getSubnetPoolList()
    {
		// Returns the field itself, so later getSubnet calls add entries to the table a caller
		// already holds.
		return hSubnetPool;
	}

	/**
	 * Fetchs the server reference list
	 * 
	 * @return  server reference list
	 */
	public Hashtable getServerReference()
	{
		return hServerRef;
	}


	/**
	 * Fetches the subnet pool details for the given pool name
	 * 
	 * @param subnetPool subnetPool Name
	 * 
	 * @return           a <code>Hashtable</code> with subnet pool values
	 */
	public Hashtable getSubnetPool(String subnetPool)
	{
		Hashtable hPropSubnetPoolEntry = new Hashtable();
		// Pool headers take the name without quotes; of the sentinel messages, only the
		// missing-pool text is checked.
		String sectionName = "Subnet Pool : " +subnetPool;
		String keyName,keyString;
		try
		{
			if( dhcp30Parser.getString(sectionName, "") == "This Subnet Pool doesn't exist" )
				return null;

			while((keyName = (dhcp30Parser.getKeyName()))!=null)
			{
				keyString = dhcp30Parser.getKeyString(keyName);
				int keyType = keyEntry.getType(5, keyName);
				switch ( keyType )
				{
					case 1: hPropSubnetPoolEntry.put("Subnet Type",keyString);
								break;

					case 2: hPropSubnetPoolEntry.put("Subnet Attributes",keyString);
								break;

					case 3: hPropSubnetPoolEntry.put("Comment",keyString);
								break;
				}
			}
		}

		catch(Exception ex) 
		{
			return null;
		}

		return hPropSubnetPoolEntry;
	}

	/**
	 * Fetches subnet address list
	 * 
	 * @return  subnet address list
	 */
	public Vector getSubNetList()
	{
		Vector subnetLinesList = null;
		String temp = null;

		try
		{
			subnetLinesList = new Vector();
			String keyString = null;
			// The subnet list is the Subnet Attributes value of the Globals section.
			keyString = dhcp30Parser.getString("Globals", "Subnet Attributes");
			if( keyString == "Global value doesn't exist" )
				return null;

			// Both the quote and the comma are delimiters, so "a(b.c)","d" yields the tokens
			// a(b.c) and d. Runs of delimiters yield no empty tokens, but tokens of spaces alone
			// are skipped below.
			StringTokenizer st = new StringTokenizer(keyString,"\",");
			while(st.hasMoreTokens())
			{
				String tmp = st.nextToken();
				if(tmp.trim().equals(""))
				{
					continue;
				}
				else
				{
					String nextToken = tmp;
					int indxOfOpenBrk;
					if((indxOfOpenBrk = tmp.indexOf("(")) != -1)
					{
						temp = tmp.substring(0,indxOfOpenBrk);
						String strTmp = tmp.substring(indxOfOpenBrk+1);
						// Everything after the first dot inside the parentheses is cut. For
						// example, a(b.c.d) becomes a(b), and the map stores a(b) → a(b.c.d). A
						// second a(b.x.y) keeps its full name, so each name reads its own subnet.
						int dotIndex = strTmp.indexOf(".");
						if(dotIndex != -1)
						{
							strTmp = strTmp.substring(0,dotIndex);
						}
						else if(strTmp.endsWith(")"))
						{
							// Without a dot only the closing parenthesis is removed, so a(b) comes
							// back as a(b) and still gets a table entry.
							strTmp = strTmp.substring(0,strTmp.length()-1);
						}

						// remember the full name for the shortened one
						temp = temp+"("+strTmp+")";
						// The first full name claims a shortened key; a later one that shortens to
						// the same key goes into the list in full.
						if(hsubnetDQN.containsKey(temp))
							temp = nextToken;
						else
							hsubnetDQN.put(temp,nextToken);
					}
					else
					{
						// Names without parentheses go into the list unchanged and get no table
						// entry.
						temp = tmp;
					}
					subnetLinesList.addElement(temp);
				}

			}
		}
		catch(Exception e) 
		{
			return null;
		}
		return subnetLinesList;
	}
}
