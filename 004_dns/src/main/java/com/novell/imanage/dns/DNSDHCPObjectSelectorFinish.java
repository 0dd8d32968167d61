package com.novell.imanage.dns;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.Anchor;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
* Returns the results of the Object Selector back to the appropriate
* anchor.
* 
*/

public class DNSDHCPObjectSelectorFinish extends Task {
	/***************************************************************************
	* Request parameter carrying the Object Selector search context id,
	* which is removed from the session cache when the selection finishes.
	**************************************************************************/
	public static final String SEARCH_CMD_CONTEXTID = 
		"Search.ContextId";

	/** Miscellaneous variables. **/
	private HttpServletRequest m_req;
	private Hashtable m_sessionCache;

	/**
	* The main method of this Task. 
	*/
	public boolean execute(TaskContext taskContext, Properties taskCache) {
		// Stays false, so the task reports failure, when there is no session cache or no stored
		// "OS.Anchor".
		boolean bResult = false;
		
		try { // outer try block
			m_req = taskContext.getHttpServletRequest();
			m_sessionCache = taskContext.getSessionCache();
			if (m_sessionCache == null) {
				return bResult;
			}

			// Determine if this request is being sent by the Object Selector.
			// If SEARCH_CMD_CONTEXTID is contained in the query string this
			// request is from the Object Selector, in which case the session
			// cache needs to be cleaned-up.
			String searchContext = m_req.getParameter(SEARCH_CMD_CONTEXTID);
			// Only a non-empty id is removed; an absent or empty parameter leaves the session
			// cache untouched.
			if (searchContext != null && searchContext.length() > 0) {
				m_sessionCache.remove(searchContext);
				D.out("DNSDHCPObjectSelectorFinish: " +
					"Removed from session cache searchContext = " + 
					searchContext);
			}

			// Resume the anchored page
			Anchor osAnchor = 
				(Anchor)m_sessionCache.get("OS.Anchor");
			String osAnchorURI = null;
			Hashtable osAnchorParms = null;
			String osControl = null;
			String osCallBack = null;
			String osDocState = null;
			D.out("DNSDHCPObjectSelectorFinish: " +
				"osAnchor = " + osAnchor);
			if (osAnchor != null) {

				// URI and URL Parameters
				osAnchorURI = osAnchor.getUri();
				// parseQueryString never returns null, so osAnchorParms is always a table here,
				// possibly an empty one.
				osAnchorParms = parseQueryString(osAnchor.getQueryString());
				
				// Control and CallBack
				osControl = osAnchor.getActionControl();
				osCallBack = osAnchor.getCallBack();
				String rowNums = m_req.getParameter("rowNumbers");
				if (rowNums != null){
					// A non-numeric rowNumbers throws NumberFormatException, which propagates out
					// of execute.
					int rowCount = Integer.parseInt(rowNums);
					int parmCount = countRequestParameters();
					// The row count is bounded by the number of request parameter names, so the
					// loop below never runs more times than the request has names. A count of
					// zero, a negative count or a larger count copies no rows at all.
					if (rowCount > 0 && rowCount <= parmCount){
				
				D.out("ROBIN::DNSDHCPObjectSelectorFinish: noOfRows = "+ rowNums);
				setPropObject(taskCache, "OS.Results.rowNumbers", rowNums);
				
				// Each row's column count is charged against this budget, and a row asking for
				// more columns than remain is skipped. Example: with 10 parameters and rows of 4,
				// 7 and 3 columns, rows 0 and 2 are copied and row 1 is skipped.
				int remainingValues = parmCount;
				for (int i=0;i<rowCount;i++){
					String rowDataCounter = m_req.getParameter("rowDataCounter."+i);
					D.out("ROBIN::DNSDHCPObjectSelectorFinish: noOfCols = "+ rowDataCounter);
					if (rowDataCounter != null){
						int colCount = Integer.parseInt(rowDataCounter);
						if (colCount > 0 && colCount <= remainingValues){
							remainingValues -= colCount;
							setPropObject(taskCache, "OS.Results.rowDataCounter."+i , rowDataCounter);		
							for (int l=0;l<colCount;l++){
								String dataValue = m_req.getParameter("dataValue."+i+"."+l);
								D.out("ROBIN::DNSDHCPObjectSelectorFinish: dataValue = "+ dataValue);
								// A missing dataValue parameter is stored as an empty string by
								// setPropObject.
								setPropObject(taskCache, "OS.Results.dataValue."+i+"."+l, dataValue);		
							}
						}
					}
				 }
				}
				}			


				// DocState
				osDocState = osAnchor.getDocState();
				

				// Copy all the required data to the task cache...
				setPropObject(taskCache, 
					"OS.AnchorURI", osAnchorURI);
				D.out("DNSDHCPObjectSelectorFinish: " +
					"osAnchorURI = " + osAnchorURI);

				// when copying data to the OS.* ViewState, append the
				// .position to the end of the OS.key
				Enumeration parmKeys = osAnchorParms.keys();
				// Hashtable enumerates keys in no defined order, so the numbered name/value pairs
				// need not follow the query string order. Readers should pair them by index and
				// use OS.AnchorURLParm.Count as the bound.
				if (parmKeys != null) {
					int itemNumber = 0;
					String parmName = null;
					String parmValue = null;
					while (parmKeys.hasMoreElements()) {
						parmName = (String)parmKeys.nextElement();
						setPropObject(taskCache, 
							"OS.AnchorURLParmName." + 
							itemNumber, parmName);
						parmValue = 
							(String)osAnchorParms.get(parmName);
						setPropObject(taskCache, 
							"OS.AnchorURLParmValue." + 
							itemNumber, parmValue);
						D.out("DNSDHCPObjectSelectorFinish: " +
							"osAnchorURLParm[" +
							itemNumber + "] = " +
							parmName + "=" + parmValue);
						++itemNumber;
					}
					// The count is written even when there are no parameters, as "0".
					setPropObject(taskCache, 
						"OS.AnchorURLParm.Count",
						Integer.toString(itemNumber));
				}

				D.out("ROBIN::DNSDHCPObjectSelectorFinish: " +
					"osControl = " + osControl);
				D.out("robin::DNSDHCPObjectSelectorFinish: " +
						"osCallBack = " + osCallBack);
				D.out("ObjectSelectorFinish: " +
					"osDocState = " + osDocState);
				setPropObject(taskCache, 
					"OS.Control", osControl);
				setPropObject(taskCache,
					"OS.CallBack", osCallBack);
				setPropObject(taskCache, 
					"OS.AnchorDocState", osDocState);
					setPropObject(taskCache, 
					"OS.ReturningToAnchor", "true");

				// This is now consumed, so... 
				osAnchor.setInitialized(false);

				// Indicate success...
				bResult = true;
			}
			else {
				D.out("DNSDHCPObjectSelectorFinish: " +
					"OS Anchor not found.");
			}

		}
		catch (Throwable th) { // outer try block
			throw th;
		}
		return bResult;
	}

	/**
	* Helper method that adds simple properties to the task view state. 
	* 
	* @param props A Properties object to update.
	* @param key The key for the prop object in the task cache. Must not
	* null or zero-length.
	* @param prop The value of prop object to cache. If null, string
	* value of "" will be used.
	*/
	private void setPropObject(Properties props, String key, String prop) {
		// A null props or an empty key makes this a no-op. A null value becomes "" because
		// Properties, being a Hashtable, rejects null values.
		if (props != null && key != null && key.length() > 0) {
			if (prop == null) {
				prop = "";
			}
			props.put(key, prop);  // Overwrite existing property
		}
	}

	/**
	* Helper to count the parameters present in the current request.
	*
	* @return The number of request parameter names.
	*/
	private int countRequestParameters() {
		// Each distinct parameter name counts once, however many values it carries.
		int count = 0;
		Enumeration names = m_req.getParameterNames();
		while (names != null && names.hasMoreElements()) {
			names.nextElement();
			++count;
		}
		return count;
	}

	private void setPropObjectUnused(Properties props, String key, String prop) {
		if (props != null && key != null && key.length() > 0) {
			if (prop == null) {
				prop = "";
			}
			props.put(key, prop);  // Overwrite existing property
		}
	}
	
	/**
	* Helper to return the string from the start up to the specified
	* position in the string (exclusive). If position is zero, then an
	* empty string is returned.
	*
	* @param str The string to search.
	* @param position The zero-indexed position of the search character.
	* @return The initial substring up to but not including the position
	*         of the specified character.
	*/
	private String substringBefore(String str, int position) {
		boolean good = true;
		if (str == null || str.length() == 0 ||
			position < 0 || position >= str.length()) {
			good = false;
		}
		// Example: ("name=x", 4) gives "name"; position 0 or a position out of range gives "".
		return (good && position != 0) ? str.substring(0, position) : "";
	}
	
	/**
	* Helper to return the string from the specified
	* position in the string (exclusive) to the end. If position is the
	* last zero-indexed character, then an empty string is returned.
	*
	* @param str The string to search.
	* @param position The zero-indexed position of the search character.
	* @return The substring following the position of the specified
	*         character.
	*/
	private String substringAfter(String str, int position) {
		boolean good = true;
		if (str == null || str.length() == 0 ||
			position < 0 || position >= str.length()) {
			good = false;
		}
		// Example: ("name=x", 4) gives "x"; a position on the last character gives "".
		return (good && position + 1 < str.length()) ?
			str.substring(position + 1) : "";
	}
	
	/** 
	* Parses a query string passed from the client to the server and
	* builds a <code>HashTable</code> object with key-value pairs.
	*
	* @param queryString A URL query string containing parameters and
	*                    values.
	* @return A HashTable containing the parameter names as fields and
	*         the parameter values as values.
	*/
	private Hashtable parseQueryString(String queryString) {
		// Example: "?a=1&&b=2&c&=z&a=3" yields {a=3, b=2}. Empty items, items without "=" and
		// items with an empty name are dropped, and a repeated name keeps its last value. Values
		// are not URL-decoded.
		Hashtable parms = new Hashtable();
		if (queryString != null && queryString.length() > 0) {
			if (queryString.startsWith("?")) {
				// Remove the question mark at the beginning
				queryString = substringAfter(queryString, 0);
			}
			int endPos = 0;
			String itemString = null;
			String parmName = null;
			String parmValue = null;
			ArrayList itemList = new ArrayList();
			// Each pass cuts off the text up to and including the next "&". A trailing "&" leaves
			// an empty remainder, which ends the loop.
			while ((endPos = queryString.indexOf("&")) != -1) {
				itemString = substringBefore(queryString, endPos);
				if (itemString.length() > 0) {
					itemList.add(itemString);
				}
				queryString = substringAfter(queryString, endPos);
			}
			if (queryString.length() > 0) {
				itemList.add(queryString);
			}
			queryString = null;
			itemString = null;
			for (int n = 0; n < itemList.size(); ++n) {
				itemString = (String)itemList.get(n);
				if ((endPos = itemString.indexOf("=")) != -1) {
					parmName = substringBefore(itemString, endPos);
					if (parmName.length() > 0) {
						parmValue = substringAfter(itemString, endPos);
						parms.put(parmName, parmValue);
					}
				}
			}
		}

		return parms;
	}

}
