/*
 * Static helpers for the DHCP pages, with no shared state beyond constants. They sort hashtable
 * keys, string vectors and vectors of rows, where each row is a vector sorted by one column, and
 * they drop a named sub-range only when it has no dependents. They also carry a modify flag from
 * the HTTP request into the task properties, join arrays into debug text, and report whether the
 * file separator is a slash.
 */
package com.novell.imanage.dhcp.task.dhcpclass.common;

import com.novell.emframe.dev.TaskContext;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;


public class DHCPUtils {

	
	/**
	 * copyFromArrToVec drops any element equal to this, along with nulls.
	 */
	private static final String Const_StrDot  = ".";

	private static final String Const_StrBlank  = "";
	

	private static final String Const_StrZero = "0";
	

	/* this method sorts the hashtable and returns an array with hash table keys sorted
	 */
	public static String[] sortHashtable(Hashtable sortHashTable)
	{
		
		// Keys are cast to String, so any other key type throws ClassCastException.
		Enumeration enumVector = sortHashTable.keys();
		String[] keyStrVector = new String[sortHashTable.size()];
		int count = 0;
		while (enumVector.hasMoreElements())
		{
			String strTemp =(String) enumVector.nextElement();
			keyStrVector[count++] = strTemp;
		}
		
		Arrays.sort(keyStrVector);
		return 	keyStrVector;
	}
	
	/*
	 *  this method sorts a vector
	 */
	public static void sortVector(Vector sortVector)
	{
		// The toArray call needs every element to be a String. Sorting is ascending in natural
		// string order, and the result is written back into the same vector.
		String values[] = (String[])sortVector.toArray(new String[sortVector.size()]);
		Arrays.sort(values);
		
		/*copy the contents back to the vector*/
		copyFromArrToVec(values, sortVector);
		values = null;
	}	
	
	
	public static void sortVectorofVector(Vector sortVector,int index)
	{

		if(null == sortVector || sortVector.isEmpty())
			return;
	

		int size = sortVector.size();

	
		// Bubble sort on the column at index; every row needs that index and the column needs a
		// non-empty string. Each pass moves the largest remaining key to position i+1.
		for(int i= size -2; i >=0; i--)
		{
			for(int j=0; j <=i; j++)
			{	

				Vector vJ = (Vector)sortVector.elementAt(j);
				Vector vK = (Vector)sortVector.elementAt(j+1);
	
				String vJStr = (String)(vJ.elementAt(index));
				String vKStr = (String)(vK.elementAt(index));
				// Only the first key's first character picks the rule. A lowercase letter means a
				// case-insensitive text compare, and anything else means a numeric compare.
				if((vJStr.charAt(0) >= 'a')&&(vJStr.charAt(0) <= 'z'))
				{
					if(((String)(vJ.elementAt(index))).compareToIgnoreCase((String)(vK.elementAt(index))) > 0)
					{
						// Both removes take out vJ and vK, and then the adds leave vK at j and vJ
						// at j+1, which swaps them.
						sortVector.remove(j);
						sortVector.remove(j);
						sortVector.add(j,vJ);
						sortVector.add(j,vK);
					}
				}
				else
				{
					// Modified for sorting few IP Addresses with "-"
					String fromValueOne = vJStr;
					// A key without "-" gets "00" appended, and "a-b" becomes "ab". So "12"
					// becomes 1200 and "10-5" becomes 105, and 12 sorts after 10-5. The result
					// must parse as an int.
					if (vJStr.indexOf("-") == -1)
						fromValueOne += "00";
					else
					{
						String temp_FromValueOne[] = fromValueOne.split("-");
						fromValueOne = temp_FromValueOne[0] + temp_FromValueOne[1];
					}
					
					String fromValueTwo = vKStr;
					if (vKStr.indexOf("-") == -1)
						fromValueTwo += "00";
					else
					{
						String temp_FromValueTwo[] = fromValueTwo.split("-");
						fromValueTwo = temp_FromValueTwo[0] + temp_FromValueTwo[1];
					}
					// Comparing numbers i.e. IP address
					if ((Integer.parseInt(fromValueOne)) > (Integer.parseInt(fromValueTwo)))
					{
						sortVector.remove(j);
						sortVector.remove(j);
						sortVector.add(j,vJ);
						sortVector.add(j,vK);
					}
				}
			}
		}
	}	

	public static void copyFromArrToVec(String[] source, Vector destination)
	{

		// The destination is cleared even when source is null, so a null source empties it.
		destination.clear();
		
		if (null == source) 
		{ 
			return; 
		}

		for (String strSrc : source) {
			if ((null != strSrc) && (!strSrc.equals(Const_StrDot)))
			{
				destination.addElement(strSrc);
			}
		}
	}
	
	public static boolean updateDependencies(Vector vRange, Vector vDepend,
			String removeStr) {
		boolean unableToDelete = false;
		// Removal happens only when there are no dependencies. The method returns true only if a
		// row whose first element equals removeStr, ignoring case, was removed. Only the first
		// such row goes.
		if (null == vDepend || vDepend.size() <= 0) {
			// this sub range can be deleted
			int size = vRange.size();
			for (int i = 0; i < size; i++) {
				String subRange = (String) (((Vector) vRange.elementAt(i))
						.elementAt(0));
				if (subRange.equalsIgnoreCase(removeStr)) {
					vRange.removeElementAt(i);
					unableToDelete = true;
					break;
				}
			}
		}
		return unableToDelete;

	}
	
	public static String[] updateDependencies(String [] vRange, Vector vDepend,
			String removeStr) {
		Vector deletableSubRanges= new Vector();
		String[] newRange=null;
		// Every entry matching removeStr, ignoring case, is filtered out into a new array. When
		// dependencies exist, the same array comes back unchanged.
		if (null == vDepend || vDepend.size() <= 0) 
		{
			for(int i=0; i< vRange.length; i++)
			{
				if (!vRange[i].equalsIgnoreCase(removeStr))
				{
					deletableSubRanges.addElement(vRange[i]);
				}
			}
			newRange = (String[])deletableSubRanges.toArray(new String[deletableSubRanges.size()]);
			return newRange;
		}
		else
		{
			return vRange;
		}
		
	}
	
	
	public static boolean getModifyFlag(HttpServletRequest request,
			boolean modifyFlag) {
		String modifyFlagCurrent = request.getParameter("modifyFlag");
		if (null != modifyFlagCurrent) {
			// Boolean.valueOf is true only for "true" in any case, so the flag stays set once
			// either source has set it.
			boolean modifyFlagPrevious = Boolean.valueOf(modifyFlagCurrent)
					.booleanValue();
			modifyFlag = (modifyFlag || modifyFlagPrevious);
		}
		return modifyFlag;
	}

	public static void setModifyFlag(Properties taskProperties,
			boolean modifyFlag) {
		// Only a true flag is written, so this never clears an existing property.
		if (modifyFlag) {
			taskProperties.put("ViewModifyTask.modifyFlag", String
					.valueOf(modifyFlag));
		}
	}
	
	public static String debugArray(String[] source) {
		String result = null;
		if (source != null) {
			int i = 0;
			result = "";
			// Joins with ", ", so {"a","b"} gives "a, b". A null array gives null.
			for (; i < source.length-1; i++) {
				result += source[i] + ", ";
			}
			result += source[i];
		}
		return result;
	}
	public static void sortVectorofVectorString(Vector sortVector,int index){

		if(null == sortVector || sortVector.isEmpty())
			return;
	

		int size = sortVector.size();

	
		for(int i= size -2; i >=0; i--)
		{
			for(int j=0; j <=i; j++)
			{	

				Vector vJ = (Vector)sortVector.elementAt(j);
				Vector vK = (Vector)sortVector.elementAt(j+1);
	
				// Case-sensitive ascending sort. Using >= also swaps equal keys, so rows with the
				// same key do not keep their order.
				if(((String)(vJ.elementAt(index))).compareTo((String)(vK.elementAt(index))) >= 0)
				{
					sortVector.remove(j);
					sortVector.remove(j);
					sortVector.add(j,vJ);
					sortVector.add(j,vK);
				}
			}
		}
	
	}
	public static boolean isLinuxiManServer(TaskContext context){
		boolean isLinux=false;
		char[] fileSeparasor= new char[1];
		fileSeparasor[0]=File.separatorChar; 
		String extractTo = context.getWebappHome()
		.getAbsolutePath()
		+ "/"
		+ "DhcpDownLoad";
		File tempFile=new File(extractTo);
		// Returns true only when File.separatorChar is '/'.
		if (new String(fileSeparasor).equals("/"))
			return true;
			
		return isLinux;
		
	}

}
