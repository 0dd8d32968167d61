package com.novell.imanage.dns.base;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides support for parsing the return string
 * by eMFrame with getModifiedRows method.
 */
public class
DNSDHCPAdvancedHttDataExtractor
{
	/* mRowCount - Represents the no of the rows in the data. */
	private int mRowCount = 0;
	/* mSTData - Iterator over the input data's values, empty ones included.*/
	private Iterator mSTData = null;
	/* mContext - Represents the TaskCotext object used for URL decoding.*/
	TaskContext mContext = null;

	/**
	 * Construct the AdvancedHttDataExtractor object
	 * initializing the mSTData - String tokenizer with the data
	 * and retrieving the No of rows from the first value.
	 * @param data The String data from where the modified rows has to be extracted.
	 * @param context The input TaskContext object representing the Context of the application.
	 * @throws DNSDHCPException This exception is thrown for parsing errors like Null String.
	 */
	public
	DNSDHCPAdvancedHttDataExtractor(String data,TaskContext context) throws DNSDHCPException
	{
		// Data is "&"-separated: first the row count, then for each row a column count followed by
		// that many values.
		String numChange = null;
		mContext = context;


		/* Check if input data is a Null String if so throw the exception.*/
		if (null == data)
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);

		/* Initialize the iterator with the input data. */
		String[] tokens = data.split("&", -1);
	    mSTData = Arrays.asList(tokens).iterator();

	    /* Return if no tokens are present.User has not modified any rows in this case. */
	    if (tokens.length <= 1)
	    {
	    	// One token or none means no rows, so "3" alone gives a row count of 0.
	    	mRowCount =  0;
	    	return;
	    }

		/* Get the Total No of Rows Modified. */
		try{
			numChange = (String)mSTData.next(); //Returns String token
		    mRowCount = Integer.parseInt(numChange); //Returns the no. of rows modified
		}
		catch(Exception ex)
		{	//If Runtime Exception - Throw our own exception.
			// Any parse failure of the row count is reported as error 85.
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
		}
	}


	/**
	 * This method retreives each row from the list of modified rows
	 * returned by eMFrame getModifiedRow method. It gets the values
	 * from the input string and stuffs them into a vector.
	 * @return Vector object representings the modified row.
	 * @throws DNSDHCPException This exception is thrown for parsing errors like Runtime exception.
	 */
	public Vector
	getNextRow() throws DNSDHCPException
	{
		int numToken = 0;
		String token = null;
		// This read sits outside the try, so calling past the end of the data throws
		// NoSuchElementException. Call this at most getRowCount times.
		String NumColumns = (String)mSTData.next ();
		Vector aRow = null;

		try
		{
			//First, retrieve the number of columns within this set
		    numToken = Integer.parseInt (NumColumns);
		}
		catch(Exception ex)
		{
			throw new DNSDHCPException(DNSDHCPException.DNSDHCP_EC_INVALID_DATA);
		}

		aRow = new Vector(); //Create a vector representing the row

		//Now, retrieve each column value.
		for ( int i = 0; i < numToken; i++)
		{
			try{ //Get the next column token
				// An empty value between two '&' is read as "", as is running out of tokens.
				token = (String)mSTData.next();
			}
			catch(Exception e)
			{
				//That's ok.  It was probably just a blank column.
				token = "";
			}

			// Every value, including "", is URL-decoded through the task context.
			aRow.addElement((eMFrameUtils.urlDecode(token,mContext)));
		}

		return aRow;
	}

	/**
	 * @return Returns the no of the rows in the data.
	 */
	public int
	getRowCount()
	{
		return mRowCount;
	}

}//class
