package com.novell.imanage.dns;

import com.novell.imanage.dns.base.DNSDHCPException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * DNSParser parses a DNS zone file and returns resource records upon being called
 * to do so by the user. Each resource record is returned in a Vector in which the
 * first random access in the vector is an Integer which specifies the resource
 * record type.
 *
 * <p>
 * As DNS resource records differ in structure, only certain generic data will be
 * identified by the DNSParser. Such data fields include class, TTL, domain name,
 * etc. It will be up to the programmer to parse the data in which he understands.
 *
 * <p>
 * To use the DNSParser, first instantiate a DNSParser object with the zone file of
 * your choice. Then create an instance of a Vector which will hold your resource
 * records. Now you can retrieve the resource record in which you wish to handle.
 * To continue retrieving resource records, simply call the getResourceRecord method
 * again.
 *
 * @see DNSRecord
 */

public class DNSParser
{
	/**
	 * Indicates Internet class type
	 */
	public final static String INTERNET_CLASS_STR = "IN";

	/**
	 * Indicates CSNET class type (obsolete)
	 */
	public final static String CSNET_CLASS_STR = "CS";

	/**
	 * Indicates Chaos class type
	 */
	public final static String CHAO_CLASS_STR = "CH";

	/**
	 * Indicates Hesiod class type
	 */
	public final static String HESIOD_CLASS_STR = "HS";

	private String fileName = null;

	private StreamTokenizer st = null;

	// used for $INCLUDE directives, which require several Streams.
	private Stack stack = new Stack();

	// DNS class used for lines without a class field
	private int DNSClass;

	private BufferedReader columnReader;

	private long lineNumber = 0;

	private StringBuffer currentLine = null;

	private int TTL = 0;

	private int defaultTTL = -1;

	private int nSOA = 0;

	private String origin;

	private String domain;

	private String comments;

	private String line;

	// vars to handle $generate support
	int start, stop, step, count;

	Integer RRtype;

	boolean insideGenerate;

	GenerateLabel lhsLabel, rhsLabel;

	private static Hashtable DNSRRType = new Hashtable(11);

	// common resource record types added
	static
	{
		DNSRRType.put("A", new Integer(1));

		DNSRRType.put("NS", new Integer(2));

		DNSRRType.put("MD", new Integer(3));

		DNSRRType.put("MF", new Integer(4));

		DNSRRType.put("CNAME", new Integer(5));

		DNSRRType.put("SOA", new Integer(6));

		DNSRRType.put("MB", new Integer(7));

		DNSRRType.put("MG", new Integer(8));

		DNSRRType.put("MR", new Integer(9));

		DNSRRType.put("NULL", new Integer(10));

		DNSRRType.put("WKS", new Integer(11));

		DNSRRType.put("PTR", new Integer(12));

		DNSRRType.put("HINFO", new Integer(13));

		DNSRRType.put("MINFO", new Integer(14));

		DNSRRType.put("MX", new Integer(15));

		DNSRRType.put("TXT", new Integer(16));

		DNSRRType.put("RP", new Integer(17));

		DNSRRType.put("AFSDB", new Integer(18));

		DNSRRType.put("X25", new Integer(19));

		DNSRRType.put("ISDN", new Integer(20));

		DNSRRType.put("RT", new Integer(21));

		DNSRRType.put("NSAP", new Integer(22));

		DNSRRType.put("NSAPPTR", new Integer(23));

		DNSRRType.put("SIG", new Integer(24));

		DNSRRType.put("KEY", new Integer(25));

		DNSRRType.put("PX", new Integer(26));

		DNSRRType.put("GPOS", new Integer(27));

		DNSRRType.put("AAAA", new Integer(28));

		DNSRRType.put("LOC", new Integer(29));

		DNSRRType.put("NXT", new Integer(30));

		DNSRRType.put("EID", new Integer(31));

		DNSRRType.put("NIMLOC", new Integer(32));

		DNSRRType.put("SRV", new Integer(33));

		DNSRRType.put("ATMA", new Integer(34));

		DNSRRType.put("NAPTR", new Integer(35));

		DNSRRType.put("A6", new Integer(38));

		DNSRRType.put("DNAME", new Integer(39));
	}

	public DNSParser(String fileName) throws FileNotFoundException
	{
		// default is not a nested call to DNSParser
		this(fileName, false);
	}

	/**
	 * This private constructor handles $INCLUDE directives which require a nested call to
	 * DNSParser and different behavior.
	 *
	 */
	private DNSParser(String fileName, boolean nested) throws FileNotFoundException
	{
		BufferedReader reader = null;

		this.fileName = fileName;
		line = null;
		lineNumber = 0L;
		TTL = 0;
		insideGenerate = false;

		// reset only for the parent; included files get these from the parent
		if (!nested)
		{
			origin = null;
			domain = null;
			comments = null;
			line = null;
			DNSClass = 1;
		}

		try
		{
			reader = new BufferedReader(new FileReader(fileName));
			columnReader = new BufferedReader(new FileReader(fileName));
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}

		st = new StreamTokenizer(reader);

		// enable certain compote characters to be returned
		st.resetSyntax();

		st.wordChars('!', 255);

		st.whitespaceChars('\u0000', ' ');

		st.eolIsSignificant(true);

		// set the quote char in case we have to parse something like TXT records
		st.quoteChar('"');
	}

	/**
	 * Retrieves the number of SOA records that are expected to be read
	 * by the DNSParser based on the pattern encounter while parsing the
	 * zone file it is assigned to.
	 *
	 * @return the number of SOA records to be read
	 */
	public int getSOACount()
	{
		return nSOA;
	}

	/**
	 * Retrieves the next available resource record from the zone file.
	 * If there are no more resource records to be read, an EOFException
	 * will be thrown.
	 *
	 * Upon success of retrieving a resource record from the zone file,
	 * a Vector will be returned with the DNS Resource Record Type in
	 * the first index. All other contents of the Vector will appear
	 * as they are read from the zone file.
	 *
	 * @return a Vector of the Resource Record read from the zone file
	 */
	public Vector getResourceRecord() throws EOFException, IOException, DNSDHCPException, Exception
	{
		// load cached extra records from generate directive first
		if (insideGenerate)
		{
			Vector tempVector = getRRFromGenerate();

			if (!tempVector.isEmpty())
			{
				return tempVector;
			}
			else
			{
				insideGenerate = false;
			}
		}

		Vector RR = new Vector();
		int rrType = -1;
		currentLine = new StringBuffer();
		boolean inBraces;
		boolean TTLSet;
		int rawType;

		// report an empty rr vector instead of throwing an IOException
		if (st == null)
		{
			return RR;
		}

		inBraces = TTLSet = false;
		TTL = -1;
		comments = "";

		// get a line of text before calling ntt; om the second call in,
		// after finishing with the previous line, it needs to advance a line
		// before tokenizing it.
		if (line == null)
		{
			line = columnReader.readLine();
		}
		currentLine.append(line);

		while (true)
		{
			rawType = st.nextToken();

			switch (rawType)
			{
				case StreamTokenizer.TT_WORD:
					int lineAddrClass;
					String value = st.sval;

					// filter off comment delimited entries
					if (value.startsWith(";"))
					{
						// filter out an initial semicolon, if at beginning of line, but not
						// one within an RR
						if (!inBraces && (value.length() > 1))
						{
							comments += value.substring(1, value.length()) + " ";
						}

						// eat up entire line if comment or terminated through broken line
						while ((rawType != StreamTokenizer.TT_EOL) && (rawType != StreamTokenizer.TT_EOF))
						{
							rawType = st.nextToken();

							// grab extra comments, but not within multiline RR sections
							if ((rawType == StreamTokenizer.TT_WORD) && !inBraces)
							{
								String extraComments = st.sval;

								extraComments += " ";
								comments += extraComments;
							}
						}
						// go on to get next line of text, in the middle of broken line or no
						// broken line, as appropriate
						if (rawType == StreamTokenizer.TT_EOL)
						{
							++lineNumber;
							line = columnReader.readLine();
							currentLine.append(line);
						}
						// return the record if the comment followed it outside braces
						if (!inBraces && (RR.size() > 0))
						{
							return RR;
						}
						continue;
					}
					else if (!TTLSet)
					{
						if (value.equalsIgnoreCase("$TTL"))
						{
							// a $TTL line sets the default TTL for the records after it
							defaultTTL = parseTTLDirective(line);

							if (defaultTTL == -1)
							{
								throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDTTL);
							}

							// eat up the rest of the line
							while ((rawType != StreamTokenizer.TT_EOL) && (rawType != StreamTokenizer.TT_EOF))
							{
								rawType = st.nextToken();
							}
							if (rawType == StreamTokenizer.TT_EOL)
							{
								++lineNumber;
								line = columnReader.readLine();
								currentLine = new StringBuffer(line == null ? "" : line);
							}
							continue;
						}
						else if (value.equalsIgnoreCase("$GENERATE"))
						{
							StringTokenizer generateTokens = new StringTokenizer(line);

							if (generateTokens.countTokens() < 5)
							{
								throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDGENERATE);
							}
							else
							{
								// eat $GENERATE
								generateTokens.nextToken();
								if (getGenerateCount(generateTokens) == -1)
								{
									throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDGENERATE);
								}
								if (!parseGenerate(generateTokens))
								{
									throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDGENERATE);
								}
							}
							insideGenerate = true;
							count = start;

							// do it here or we can bail on the first method call, after parse
							while ((rawType != StreamTokenizer.TT_EOL) && (rawType != StreamTokenizer.TT_EOF))
							{
								rawType = st.nextToken();
							}
							if (rawType == StreamTokenizer.TT_EOL)
							{
								++lineNumber;
								line = columnReader.readLine();
								currentLine = new StringBuffer(line == null ? "" : line);
							}

							// get the data, the first time through, and return it
							return getRRFromGenerate();
						}
						// handle $ORIGIN
						else if (value.equalsIgnoreCase("$ORIGIN"))
						{
							while ((rawType != StreamTokenizer.TT_EOL) && (rawType != StreamTokenizer.TT_EOF))
							{
								rawType = st.nextToken();

								if (rawType != StreamTokenizer.TT_WORD)
								{
									continue;
								}
								else if (checkForSpecialCharacters(st.sval, false))
								{
									throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_ORIGIN);
								}
								else
								{
									// remove any trailing dot from origin for proper usage when
									// creating fully qualified domain names
									origin = nameWithoutTrailingDot(st.sval);
									domain = origin;
									break;
								}
							}
							if (rawType == StreamTokenizer.TT_EOL)
							{
								++lineNumber;
								line = columnReader.readLine();
								currentLine = new StringBuffer(line == null ? "" : line);
							}
							continue;
						}
						// handle include directive
						else if (value.equalsIgnoreCase("$INCLUDE"))
						{
							// the name of the included file is not taken from the line,
							// so the directive is skipped
							DNSParser parser;

							while ((rawType != StreamTokenizer.TT_EOL) && (rawType != StreamTokenizer.TT_EOF))
							{
								rawType = st.nextToken();
							}
							String includeFile = "";

							if ((null == includeFile) || (includeFile == ""))
							{
								if (rawType == StreamTokenizer.TT_EOL)
								{
									++lineNumber;
									line = columnReader.readLine();
									currentLine = new StringBuffer(line == null ? "" : line);
								}
								continue;
							}

							// here we (virtually) save the current stream reference then get another
							// to read until the included files end.
							try
							{
								parser = new DNSParser(includeFile, true);
								parser.origin = origin;
								parser.domain = domain;
								stack.push(st);
								st = parser.st;
							}
							catch (FileNotFoundException e)
							{
								continue;
							}
							try
							{
								return parser.getResourceRecord();
							}
							catch (EOFException e)
							{
								// the included file is exhausted; resume the enclosing stream
								st = (StreamTokenizer)stack.pop();
								continue;
							}
							catch (IOException e)
							{
								st = (StreamTokenizer)stack.pop();
								continue;
							}
						}
						else
						{
							// a name at the very start of the line sets the domain
							String tempString = "";
							StringTokenizer tempTokens = new StringTokenizer(line);

							if (tempTokens.hasMoreTokens())
							{
								tempString = tempTokens.nextToken();
							}
							if (line.startsWith(value) && (value.length() == tempString.length()))
							{
								// set the domain name if the first token is not the origin
								// itself & test for the first record line in case we never get an "@"
								domain = makename(value, origin);

								if (null == origin)
								{
									origin = domain;
								}
								continue;
							}
							else if (domain == null)
							{
								domain = origin;
							}
						}
						try
						{
							TTL = parseTimeFormat(value);

							if ((TTL < 0) || (TTL > Integer.MAX_VALUE))
							{
								throw new NumberFormatException();
							}
							TTLSet = true;
							continue;
						}
						catch (NumberFormatException e)
						{
						}
					}
					// check if the current line specifies a class
					lineAddrClass = getAddrClass(value);

					if (-1 != lineAddrClass)
					{
						DNSClass = lineAddrClass;
						TTLSet = true;
					}
					else if (rrType != -1) // we already have the type field
					{
						// filter braces so we can find full RR data
						if (value.equals("("))
						{
							inBraces = true;
						}
						else if (value.equals(")"))
						{
							inBraces = false;
						}
						else
						{
							// we may need to pad the domain followed by a dot for better
							// processing. For these RR types, the data holds
							// domain names, not only plain numbers
							switch (rrType)
							{
								case 2:

								case 5:

								case 7:

								case 8:

								case 9:

								case 12:

								case 14:

								case 15:

								case 17:

								case 18:

								case 21:

								case 26:

								case 33:

									// only if there isn't already a dot
									if (!value.matches("[0-9]+") && !value.endsWith("."))
									{
										value = makename(value, origin);
										if (null == origin)
										{
											origin = value;
										}
									}
									break;
								default:
									break;
							}
							RR.addElement(value);
						}
					}
					else
					{
						Integer intRRType;

						if ((intRRType = (Integer)DNSRRType.get(value.toUpperCase())) != null)
						{
							rrType = intRRType.intValue();

							// counter to keep track of SOA records found
							if (rrType == 6)
							{
								++nSOA;
							}
							TTLSet = true;
							RR.insertElementAt(intRRType, 0);
						}
						else
						{
							// burn the rest of the line to recover
							while ((rawType != StreamTokenizer.TT_EOL) && (rawType != StreamTokenizer.TT_EOF))
							{
								rawType = st.nextToken();
							}
							line = columnReader.readLine();
							++lineNumber;
							throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_RR);
						}
					}
					continue;
				case StreamTokenizer.TT_EOL:
					if (line.startsWith("$ORIGIN"))
					{
						currentLine = new StringBuffer();
					}
					else
					{
						currentLine.append(line);
					}
					line = columnReader.readLine();
					++lineNumber;
					// return what we have if we're not in braces and is a valid record
					if (!inBraces && TTLSet)
					{
						return RR;
					}
					else
					{
						continue;
					}
				case StreamTokenizer.TT_NUMBER:
					break;
				case StreamTokenizer.TT_EOF:
					if (RR.size() > 0)
					{
						return RR;
					}
					else if (stack.empty())
					{
						// belated cleanup on last EOF instead of waiting for DNSParser to finalize
						columnReader.close();
						throw new EOFException();
					}
					// resume a stream saved by $INCLUDE
					st = (StreamTokenizer)stack.pop();
					continue;
				default: // a character
					// check for quoted case, used for TXT records
					if (rawType == 34)
					{
						if (rrType != -1)
						{
							RR.addElement(st.sval);
						}
						continue; // a quoted case has been encountered
					}
					break;
			}
		}
	}
	int getAddrClass(String className)
	{
		int temp = -1;

		if (className.equalsIgnoreCase(INTERNET_CLASS_STR))
		{
			temp = 1;
		}
		else if (className.equalsIgnoreCase(CSNET_CLASS_STR))
		{
			temp = 2;
		}
		else if (className.equalsIgnoreCase(CHAO_CLASS_STR))
		{
			temp = 3;
		}
		else if (className.equalsIgnoreCase(HESIOD_CLASS_STR))
		{
			temp = 4;
		}
		return temp;
	}

	/**
	 * Retrieves the number of resource records to be read
	 * within the provided zone file.
	 *
	 * @return the number of resource records to be read, 0 if the file is not found
	 *
	 * @exception DNSDHCPException
	 */
	public long getRRCount() throws DNSDHCPException
	{
		long rrCount = 0;

		try
		{
			rrCount = getRRCount(fileName);
		}
		catch (FileNotFoundException e)
		{
			// ignore
		}
		return rrCount;
	}

	/**
	 * Retrieves the number of resource records to be read
	 * within the provided zone file.
	 *
	 * @param filename - The path and name of the
	 * 					 zone file to determine the
	 *					 number of RRs it houses.
	 *
	 * @return the number of resource records to be read
	 *
	 * @exception FileNotFoundException
	 */
	public long getRRCount(String filename) throws FileNotFoundException, DNSDHCPException
	{
		if (null == filename)
		{
			return 0;
		}

		// return total number of RRs (lines) less the number of comments
		// to the best of its knowledge (comments by themselves or within
		// braces section)
		long lineCount = 0;
		long ignoreCount = 0;
		FileReader fileReader;

		try
		{
			fileReader = new FileReader(filename);
		}
		catch (FileNotFoundException fnfe)
		{
			throw fnfe;
		}

		// our lineNumber counting reader
		LineNumberReader reader = new LineNumberReader(fileReader);
		String currentLine = null;
		boolean inBraces = false;

		while (true)
		{
			try
			{
				currentLine = reader.readLine();
			}
			catch (IOException ioe)
			{
				break;
			}

			if (currentLine == null)
			{
				break;
			}
			else if (currentLine != null)
			{
				currentLine = currentLine.trim().toUpperCase();

				if (currentLine.startsWith("$INCLUDE"))
				{
					currentLine.substring("$INCLUDE".length()).trim();
				}
				if (currentLine.startsWith("$GENERATE"))
				{
					StringTokenizer generateTokens;
					int temp;

					generateTokens = new StringTokenizer(currentLine);

					// eat $GENERATE
					generateTokens.nextToken();

					if ((temp = getGenerateCount(generateTokens)) == -1)
					{
						closeReader(reader);
						throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALIDGENERATE);
					}
					lineCount += temp;
				}
				if (currentLine.equals("") || currentLine.startsWith("$") || currentLine.startsWith(";"))
				{
					++ignoreCount;
				}
				else
				{
					int location;

					if ((location = currentLine.indexOf("(")) != -1)
					{
						if (currentLine.indexOf(")") < location)
						{
							inBraces = true;
						}
					}
					else
					{
						// line is between parens, continue
						if (inBraces)
						{
							++ignoreCount;
						}

						// is there one on this line?
						if (currentLine.indexOf(")") != -1)
						{
							inBraces = false;
						}
					}
				}
			}
		}

		// add the discrepenacy of comments and RR entries
		lineCount += reader.getLineNumber() - ignoreCount;

		closeReader(reader);
		return lineCount;
	}

	private void closeReader(LineNumberReader reader)
	{
		try
		{
			reader.close();
		}
		catch (IOException e)
		{
			// ignore
		}
	}

	/**
	 * This method returns a name, minus any ending trailing dot or appends the origin
	 * name, for illegal names entered by the user within zone files.
	 */
	String makename(String name, String origin)
	{
		String temp = name;

		// the simple case
		if (name.equals("."))
		{
			temp = name;
		}
		// check if it's a name that's empty, alone, so we can substitute
		// the origin
		else if (name.equals("@"))
		{
			if (null == origin)
			{
				temp = "";
			}
			else
			{
				temp = origin;
			}
		}
		// convert any name ending in a dot, unless a "." by itself, to the
		// same name w/out the ending dot; host.example. becomes host.example
		// except for a name ending in a dot, alone, which is the root.
		else if (name.endsWith("."))
		{
			temp = nameWithoutTrailingDot(name);
		}
		// this next case only applies to zone files, not config files,
		// and not for RP updates.
		else if (null != origin)
		{
			// add the origin (domain) if we have an orgin
			if (!origin.equals("."))
			{
				temp = name + "." + origin;
			}
		}
		// else just return the same name
		else
		{
			temp = name;
		}
		return temp;
	}
	/**
	 * This method returns a name, string, minus any trailing dot
	 * unless the name is ".", the root.
	 */
	private String nameWithoutTrailingDot(String str)
	{
		String temp = str;
		int length = str.length();

		if ((length > 0) && !str.equals(".") && str.endsWith("."))
		{
			temp = str.substring(0, length - 1);
		}
		return temp;
	}

	/**
	 * This method checks a name for special characters. With wildcardCheck set, an
	 * asterisk that is first and alone or followed by a dot is allowed.
	 */
	boolean checkForSpecialCharacters(String checkStr, boolean wildcardCheck)
	{
		// kept in ASCII order for the binary search
		char[] specialChars =
			{
			    ' ', '!', '"', '#', '$', '%', '&', 0x27, '(', ')', '*', '+',
			    ',', ':', ';', '<', '=', '>', '?', '@', '[', 0x5C, ']', '^',
			    '`', '{', '|', '}', '~'
		};
		char[] ourChars = checkStr.toCharArray();
		int s, e = ourChars.length;

		// does check for asterisk if wildcard is true and it is at the very beginning
		for (s = 0; s < e; s++)
		{
			if (Arrays.binarySearch(specialChars, ourChars[s]) > 0)
			{
				if (wildcardCheck && (ourChars[s] == '*') && (s == 0) && ((e == 1) || (ourChars[s + 1] == '.')))
				{
 					// asterisk in first pos and alone or before dot is not a special char
				}
				else
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Retrieves the current TTL of the last successful invocation of
	 * <code>getResourceRecord</code>.
	 * Should only be called after <code>getResourceRecord</code> is
	 * called prior. If there wasn't a successful last invocation, the
	 * TTL returned will be the default TTL from the $TTL directive
	 * within the parser's zone file if there was a default TTL, otherwise,
	 * the TTL value will be 0.
	 *
	 * @return the time to live of the last parsed resource record if successful,
	 * 		   otherwise the default TTL is returned if there was one within this
	 *		   zone file.
	 *
	 * @see DNSRecord#getTTL
	 * @see #getResourceRecord
	 */
	public int getTTL()
	{
		if (TTL != -1)
		{
			return TTL;
		}
		if (defaultTTL != -1)
		{
			return defaultTTL;
		}
		return 0;
	}

	/**
	 * Retrieves the current DnsDescription.name of the last successful invocation
	 * of <code>getResourceRecord</code>.
	 * Should only be called after <code>getResourceRecord</code> is called prior.
	 *
	 * @return the description name within the resource record returned
	 *
	 * @see #getResourceRecord
	 */
	public String getDomainName()
	{
		return domain;
	}

	/**
	 * This method returns the line number of the current record in the zone file.
	 *
	 * @return the line number of the resource record returned
	 */
	public long getLineNumber()
	{
		return lineNumber;
	}

	// this comment is for the last record read.
	public String getComments()
	{
		return comments;
	}

	// could be IN, CH, CS, or HS
	public int getDNSClass()
	{
		return DNSClass;
	}

	// this getter method returns the current RR in it's entirety
	public String getCurrentLine()
	{
		return currentLine.toString();
	}

	// retrieve an origin
	public String getOrigin()
	{
		return origin;
	}

	/**
	 * This method handles the complex syntax associated with the $GENERATE directive
	 *
	 * @param StringTokenizer pointing to the generate directive, returns number of entries to add
	 *
	 * @return int count of entries, -1 if error determining count for the $GENERATE directive
	 */
	int getGenerateCount(StringTokenizer in)
	{
		String temp = in.nextToken(); // attempt to get range statement
		int step;

		// check to see if we have a range statement
		if (temp.indexOf('-') == -1)
		{
			return -1;
		}
		else
		{
			step = temp.indexOf('/');
		}
		try
		{
			// grab range, parse min (start) and max (stop)
			start = Integer.parseInt(temp.substring(0, temp.indexOf('-')));

			// no negatives
			if (start < 0)
			{
				return -1;
			}
			if (step != -1) // there is a step separator
			{
				stop = Integer.parseInt(temp.substring(temp.indexOf('-') + 1, temp.indexOf('/')));
			}
			else // there isn't a step separator
			{
				stop = Integer.parseInt(temp.substring(temp.indexOf('-') + 1));
			}

			// no negatives, and stop must not be below start
			if ((stop < 0) || (stop < start))
			{
				return -1;
			}

			// grab the step
			if (step == -1) // defaults to 1, must be valid
			{
				this.step = 1;
			}
			else
			{
				this.step = Integer.parseInt(temp.substring(temp.indexOf('/') + 1));

				if (this.step < 1)
				{
					return -1;
				}
			}
		}
		catch (NumberFormatException e)
		{
			return -1;
		}

		// return number of entries to generate
		return (stop - start) / this.step + 1;
	}

	/**
	 * This method returns the TTL specified on a $TTL line.
	 */
	int parseTTLDirective(String line)
	{
		StringTokenizer line_st = new StringTokenizer(line);

		// eat $TTL
		line_st.nextToken();

		String myTTLString = line_st.nextToken();

		// only a comment may follow the value
		if (line_st.hasMoreTokens())
		{
			String next = line_st.nextToken();

			if (!next.startsWith(";"))
			{
				return -1;
			}
		}

		int myttl;

		try
		{
			myttl = parseTimeFormat(myTTLString);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}

		// ttl edge case
		if ((myttl < 0) || (myttl > Integer.MAX_VALUE))
		{
			return -1;
		}

		return myttl;
	}

	/**
	 * This method takes a timestring in the standard BIND format and returns
	 * its equivalent value in seconds. S, M, H, D, W symbols. No unit symbol
	 * indicates S.
	 *
	 * @param String TTL
	 *
	 * @return an int with value of seconds, -1 if the string is malformed.
	 */
	public int parseTimeFormat(String TTL) // this call required to parse both the $TTL and individual RR TTL timevals
	{
		int i = 0;
		long TTLtemp = 0;
		long result = 0;
		int SECOND = 0x53;

		int MINUTE = 0x4D;

		int HOUR = 0x48;

		int DAY = 0x44;

		int WEEK = 0x57;

		int seconds = 1;

		int minutes = 60;

		int hours = 3600;

		int days = 86400;

		int weeks = 604800;
		Character currChar;

		TTL = TTL.toUpperCase();

		// numerical check
		try
		{
			if (TTL.matches("[0-9]+"))
			{
				// int max check
				TTLtemp = Integer.parseInt(TTL);
				return new Long(TTLtemp).intValue();
			}
			else if (TTL.matches("[0123456789DHMSW]+")) // any other invalid chars
			{
				currChar = new Character(TTL.charAt(i++));
			}
			else
			{
				return -1;
			}
			TTLtemp = Integer.parseInt(currChar.toString());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		int length = TTL.length();

		if ((TTL.charAt(length - 1) < 0x41) || (TTL.charAt(length - 1) > 0x5A))
		{
			return -1;
		}

		// convert and begin adding up ASCII numbers in TTL
		while (i < length)
		{
			try
			{
				currChar = new Character(TTL.charAt(i++));
				TTLtemp = TTLtemp * 10 + Integer.parseInt(currChar.toString());
			}
			// found a letter symbol
			catch (NumberFormatException e)
			{
				if (currChar.charValue() == SECOND)
				{
					result += (TTLtemp * seconds);
				}
				else if (currChar.charValue() == MINUTE)
				{
					result += (TTLtemp * minutes);
				}
				else if (currChar.charValue() == HOUR)
				{
					result += (TTLtemp * hours);
				}
				else if (currChar.charValue() == DAY)
				{
					result += (TTLtemp * days);
				}
				else if (currChar.charValue() == WEEK)
				{
					result += (TTLtemp * weeks);
				}
				TTLtemp = 0; // clear temp ttl
				continue;
			}
		}
		return new Long(result).intValue();
	}

	/**
	 * This method will parse a $GENERATE argument to decide if it's
	 * well-formed and we can generate with it.
	 *
	 * @param StringTokenizer of $GENERATE entry and data
	 *
	 * @return boolean true if well-formed, false otherwise. Allowed RR types: A, AAAA, PTR, NS, CNAME and DNAME.
	 */
	boolean parseGenerate(StringTokenizer in)
	{
		boolean correctType = false;
		String types[] = { "A", "AAAA", "PTR", "NS", "CNAME", "DNAME" };
		String lhsText, rhsText;

		lhsText = in.nextToken();

		String typeText = in.nextToken();

		// check well-formed Type statement
		for (int i = 0; i < types.length; i++)
		{
			if (typeText.equalsIgnoreCase(types[i]))
			{
				correctType = true;
				break;
			}
		}
		if (!correctType)
		{
			return false;
		}
		RRtype = (Integer)DNSRRType.get(typeText.toUpperCase());

		rhsText = in.nextToken();

		// only a comment may follow the right hand side
		if (in.hasMoreTokens() && !(in.nextToken().startsWith(";")))
		{
			return false;
		}
		// create LHS and RHS classes to process
		this.lhsLabel = new GenerateLabel();

		if (!this.lhsLabel.parseLabel(lhsText))
		{
			return false;
		}
		this.rhsLabel = new GenerateLabel();

		if (!this.rhsLabel.parseLabel(rhsText))
		{
			return false;
		}
		return true;
	} // end of parseGenerate

	/**
	 * This method creates another RR record consisting of a $GENERATE pattern
	 * using the current data in the class, then increments its internal counter
	 * for further retrievals.
	 */
	Vector getRRFromGenerate() throws DNSDHCPException
	{
		Vector tempVector = new Vector();
		int RRType = RRtype.intValue();

		// indicating we're done with $GENERATE
		if (count > stop)
		{
			return tempVector;
		}
		else // create our vector with new data
		{
			tempVector.addElement(RRtype);

			domain = makename(lhsLabel.getDataFromLabel(count), origin);

			switch (RRType)
			{
				// for purpose of change to makename checking for dots--we don't want them added:
				case 39: // treat dname same as A record
				case 1: // should correctly handle x.x.x.x IP addr, no check
				case 28:
					tempVector.addElement(rhsLabel.getDataFromLabel(count));
					break;
				default:
					tempVector.addElement(makename(rhsLabel.getDataFromLabel(count), origin));
					break;
			}

			// increase count total and return
			count += step;

			return tempVector;
		}
	} // end of getRRFromGenerate

	class GenerateLabel
	{
		int offsets[];

		int widths[];

		char formats[];

		int indices[];

		int count;

		StringBuffer label;

		boolean parseLabel(String Label)
		{
			label = new StringBuffer(Label);
			int length = Label.length();

			indices = new int[(length / 2) + 1];
			offsets = new int[(length / 2) + 1];
			widths = new int[(length / 2) + 1];
			formats = new char[(length / 2) + 1];
			count = 0;

			// if there are no $, nothing to handle, return this string intact
			// parse string for fmt
			int location;

			// number of characters removed from label so far
			int offset = 0;
			int searchFrom = 0;

			while ((searchFrom < length) && ((location = Label.indexOf('$', searchFrom)) != -1))
			{
				boolean keepDollar = true;

				// process \$ and $$
				if ((location != 0) && (Label.charAt(location - 1) == '\\'))
				{
					label.deleteCharAt(location - offset - 1);
					keepDollar = false;
					searchFrom = location + 1;
					offset += 1;
				}
				else if (((location + 1) < length) && (Label.charAt(location + 1) == '$'))
				{
					label.deleteCharAt((location - offset + 1));
					keepDollar = false;
					searchFrom = location + 2;
					offset += 1;
				}
				if (keepDollar)
				{
					indices[count] = location - offset;

					// check if there is witdh and offset to parse between braces
					if (((location + 1) < length) && (Label.charAt(location + 1) == '{'))
					{
						int lFormat = location + 1; // mark for later
						int rFormat;

						try
						{
							location += 2; // skip over ${

							offsets[count] = new Integer(Label.substring(location, Label.indexOf(",", location))).intValue(); // if error, an exception will propogate

							int widthStart = Label.indexOf(",", location) + 1; // skip over location of comma
							widths[count] = new Integer(Label.substring(widthStart, Label.indexOf(",", widthStart))).intValue(); // same here

							int formatStart = Label.indexOf(",", widthStart) + 1; // skip over location of comma again
							formats[count] = (Label.substring(formatStart, Label.indexOf("}", formatStart)).trim()).charAt(0); // just take the ${offset,width,fmt} and return fmt to parse below

							// remove the {offset,width,fmt} part from the label
							location = Label.indexOf("}", formatStart);
							rFormat = location;
							label.delete(lFormat - offset, rFormat - offset + 1);

							offset += (rFormat - lFormat) + 1;
						}
						catch (Exception e)
						{
							return false;
						}
					}
					// set format, no width if it's just a $ sign
					else
					{
						offsets[count] = 0;
						widths[count] = 0;
						formats[count] = 'd';
					}

					// prepare for next search
					++count;

					searchFrom = location + 1;
				}
			}
			return true;
		} // end of parseLabel

		String getDataFromLabel(int count)
		{
			int i, width, value, start = 0;
			StringBuffer temp = new StringBuffer();
			String valueString;

			// nothing between $s, so just return the label. this case handles
			// dollar's in the lhs field
			if (this.count == 0)
			{
				return label.toString();
			}

			for (i = 0; i < this.count; i++)
			{
				// we want to start each subsection by getting the text from
				// after the offset (location) in the last subsection to the
				// beginning of the next section
				temp.append(label.substring(start, indices[i]));

				// get current value
				value = count + offsets[i];
				if ((formats[i] == 'x') || (formats[i] == 'X')) // hex
				{
					valueString = Integer.toHexString(value);

					if (formats[i] == 'X')
					{
						valueString = valueString.toUpperCase();
					}
				}
				else if (formats[i] == 'o') // octal
				{
					valueString = Integer.toOctalString(value);
				}
				else
				{
					formats[i] = 'd';
					valueString = Integer.toString(value);
				}

				// Now take the above and treat the width padding
				width = 0;

				// a negative decimal value keeps its sign ahead of any zero padding
				if ((value < 0) && (formats[i] == 'd'))
				{
					temp.append("-");
				}
				if (valueString.length() < widths[i])
				{
					width = widths[i] - valueString.length();
					while (width != 0)
					{
						temp.append("0");
						width--;
					}
				}
				if ((value < 0) && (formats[i] == 'd'))
				{
					temp.append(valueString.substring(1));
				}
				else
				{
					temp.append(valueString);
				}

				// next section start (offset location)
				start = indices[i] + 1;
			}

			// do we have text left over between last found $ and end of lhs?
			if (start < label.length())
			{
				temp.append(label.substring(start));
			}
			return temp.toString();
		} // end of getDataFromLabel
	} // end of GenerateLabel
}
