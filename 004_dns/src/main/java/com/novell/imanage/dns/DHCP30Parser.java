package com.novell.imanage.dns;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads a DHCP 3.0 configuration file: sections headed "[Kind : name]" (or "[Globals]",
 * "[Version]") holding "Key = value" lines; blank lines and lines starting with ';' or '#' are
 * skipped, and any other line makes the file unreadable. The parser keeps one read position:
 * getString moves it to a section, then getKeyName walks that section's keys up to the next
 * header, which getPreviousReadLine then returns.
 */
class DHCP30Parser
{
	private Vector mLines = new Vector();
	private int mNext;
	private String mPreviousReadLine;
	private String mKeyName;
	private String mKeyString;

	DHCP30Parser(String fileName) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
					continue;
				if (!isHeader(line) && line.indexOf('=') <= 0)
					throw new IOException("malformed line: " + line);
				mLines.addElement(line);
			}
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * Moves to the section and returns the value of the key in it ("" for an empty key). A missing
	 * section or key gives the not-found text of its section kind.
	 */
	String getString(String sectionName, String keyName)
	{
		int i;
		for (i = 0; i < mLines.size(); i++)
		{
			String line = (String)mLines.elementAt(i);
			if (isHeader(line) && headerName(line).equalsIgnoreCase(sectionName.trim()))
				break;
		}
		if (i == mLines.size())
			return notFound(sectionName);
		mNext = i + 1;
		mPreviousReadLine = (String)mLines.elementAt(i);
		if (keyName.length() == 0)
			return "";
		String name;
		while ((name = getKeyName()) != null)
		{
			if (name.equalsIgnoreCase(keyName))
				return mKeyString;
		}
		return notFound(sectionName);
	}

	private static String notFound(String sectionName)
	{
		if (sectionName.equals("Globals"))
			return "Global value doesn't exist";
		if (sectionName.startsWith("Subnet Pool :"))
			return "This Subnet Pool doesn't exist";
		if (sectionName.startsWith("Subnet :"))
			return "This Subnet doesn't exist";
		if (sectionName.startsWith("DHCP Server :"))
			return "This DHCP Server doesn't exist";
		return "Section not found";
	}

	/**
	 * The next key of the current section, or null at the end of the file or at the next header,
	 * which is then read: the next section's keys follow.
	 */
	String getKeyName()
	{
		if (mNext >= mLines.size())
			return null;
		String line = (String)mLines.elementAt(mNext++);
		mPreviousReadLine = line;
		if (isHeader(line))
			return null;
		int eq = line.indexOf('=');
		mKeyName = line.substring(0, eq).trim();
		mKeyString = line.substring(eq + 1).trim();
		return mKeyName;
	}

	String getKeyString(String keyName)
	{
		return keyName.equals(mKeyName) ? mKeyString : null;
	}

	String getPreviousReadLine()
	{
		return mPreviousReadLine;
	}

	/**
	 * Reads on to the next header and returns its name, or "" at the end of the file.
	 */
	String getSectionName() throws IOException
	{
		while (mNext < mLines.size())
		{
			String line = (String)mLines.elementAt(mNext++);
			mPreviousReadLine = line;
			if (isHeader(line))
				return headerName(line);
		}
		return "";
	}

	private static boolean isHeader(String line)
	{
		return line.startsWith("[") && line.endsWith("]");
	}

	private static String headerName(String line)
	{
		return line.substring(1, line.length() - 1).trim();
	}
}
