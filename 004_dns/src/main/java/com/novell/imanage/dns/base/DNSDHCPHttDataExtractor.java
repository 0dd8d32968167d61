/*
 * Splits an ampersand-separated data string into its fields and hands them out one at a time; the
 * fields are counted once, at construction.
 */
package com.novell.imanage.dns.base;

import java.util.StringTokenizer;

public class DNSDHCPHttDataExtractor
{
	private	int	mCount = 0;
    private	StringTokenizer mSTData = null;

	public  DNSDHCPHttDataExtractor(String	aHttpData) throws DNSDHCPException
	{
		if(null == aHttpData)
			throw( new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA));

		// StringTokenizer merges adjacent '&' characters and never yields empty tokens, so "a&&b"
		// counts as 2 and an empty string counts as 0.
		mSTData = new StringTokenizer(aHttpData, "&");		
		try
		{
			mCount = mSTData.countTokens();
		}
		catch(Exception e)
		{
			throw( new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA));
		}	
	}

	public 	String	getNextDataElement()
    {
		if(null == mSTData)
			return("");

		if(mSTData.hasMoreElements())
			return(mSTData.nextToken());
		else
			return("");
	}

	public 	boolean	hasMoreElements()
    {
		if(null == mSTData)
			return(false);
        else
			return(mSTData.hasMoreElements());
	}

	/**
	 * Fixed at construction, so it does not drop as elements are read.
	 */
	public	int getDataCount()
	{
		return(mCount);
	}
}
