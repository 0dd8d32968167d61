package com.novell.imanage.dns.base;

import com.novell.emframe.dev.TaskContext;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
  * This is helper utility class for handling the Hashtable and
  * Vector variables.
  */
public class DNSDHCPUtils
{
	/* Private Constants */
	private final static String Const_StrDot = ".";
	private final static String Const_StrBlank= "";
	private final static String Const_StrZero = "0";

	///////////////////////////////////////////////////////////////////////////
	//// Hash table methods ////
	///////////////////////////////////////////////////////////////////////////
	/**
	  * This static method handles sorting of all hashtable keys
	  * Here Hashtable has key
	  * and value pair, here value not used for this method as
	  * we need to pass only keys.
	  * @param ht Hashtable
	  * @return String array of sorted keys
	  */
	public static String[] sortHashtable(Hashtable ht)
	{
		// Every key must be a String, or the cast throws ClassCastException.
		Enumeration enumHT = ht.keys(); // Get the keys
		int noOfElements = ht.size(); // Get the size
		String[] strArrTemp = new String[noOfElements]; // Create the String array.

		String strKey = null;

		// Fill string array with keys.
		int iPos = 0;
		while (enumHT.hasMoreElements())
		{
			strKey = (String)enumHT.nextElement();
			strArrTemp[iPos++] = strKey;
		}
		// Natural String order is case-sensitive, so upper-case keys sort before lower-case ones.
		Arrays.sort(strArrTemp);
		return strArrTemp;
	}


	///////////////////////////////////////////////////////////////////////////
	//// Vector methods ////
	///////////////////////////////////////////////////////////////////////////
	/**
	  * This static method will be used to sort the vector
	  * elements. This method requires Vector
	  * contain only String values. Sorted vector doesn't contain
	  * 1. null
	  * 2. "."
	  * @param vec Vector that needs to be sorted.
	  */
	public static void sortVector(Vector vec)
	{
		// Every element must be a String, or toArray into a String[] throws ArrayStoreException.
		String[] strArr = new String[vec.size()];
		strArr = (String[])vec.toArray(strArr);
		Arrays.sort(strArr);
		// The sorted values are written back into the caller's vector in place, with "." and null
		// entries removed.
		copyFromArrToVec(strArr, vec);
		strArr = null;
	}

	/**
	  * This static method will be used to copy the content of String
	  * array to the given vector.
	  * Vector will be cleared before copying the content.
	  * Entries other than Const_StrDot (".") will
	  * be copied.
	  * @param arrVal String array value
	  * @param vec Vector in which values will be copied.
	  */
	public static void copyFromArrToVec(String[] arrVal,
									Vector vec)
	{
		// The vector is cleared before the null check, so a null array leaves it empty.
		vec.clear();
		if (arrVal == null) return;
		for (String val: arrVal)
		{
			if ((val != null) && (!val.equals(Const_StrDot)))
				vec.addElement(val);
		}
		// This only clears the local parameter; the caller's reference is not affected.
		vec = null;
	}

	/**
	  * This method updates the dependencies.
	  * If the given value present in the dependents vector then return.
	  * If the given value is single value then remove the value
	  * from the list.
	  * @param listToUpdate Vector from where the given value will be removed.
	  * @param vDependents Vector that contain dependent values.
	  * @param seachVal String that needs to be searched in the dependents vector/list.
	  * @return true if list updated otherwise false.
	  */
	public static boolean updateDependencies(Vector listToUpdate,
		 				Vector vDependents, String seachVal)
	{
		boolean bFlag = false;
		// Any non-empty dependents vector means the value is still referenced, so nothing is
		// removed.
		if ((vDependents != null) && (vDependents.size() > 0))
		{
			return bFlag;
		}

		String strVal = null;
		for (int i = 0; i < listToUpdate.size(); i++)
		{
			// Each element of listToUpdate must be a Vector whose first element is the String
			// being matched.
			strVal = (String)((Vector)listToUpdate.elementAt(i)).elementAt(0);
			// The match ignores case, and only the first matching row is removed.
			if (strVal.equalsIgnoreCase(seachVal))
			{
				listToUpdate.removeElementAt(i);
				return true;
			}
		}
		return bFlag;
	}

	/**
	  * This method updates the dependencies.
	  * If the given value present in the dependents vector then return.
	  * If the given value is single value then remove the value
	  * from the list.
	  * @param listToUpdate String array from there the given value will be removed.
	  * @param vDependents Vector that contain dependent values.
	  * @param seachVal String that needs to be searched in the dependents vector/list.
	  * @return returns updated string array if dependents vector not empty otherwise same array.
	  */
	public static String[] updateDependencies(String[] listToUpdate,
		 				Vector vDependents, String seachVal)
	{
		// Just copy the unreferred values
		Vector vTemp = new Vector();
		// When dependents exist, the same array instance is returned, not a copy.
		if ((vDependents != null) && (vDependents.size() > 0))
		{
			return listToUpdate;
		}

		// Every case-insensitive match is removed, unlike the Vector overload, which removes only
		// the first.
		for (int i = 0; i < listToUpdate.length; i++)
		{
			if (!listToUpdate[i].equalsIgnoreCase(seachVal))
			{
				vTemp.addElement(listToUpdate[i]);
			}
		}

		String[] strArr = new String[vTemp.size()];
		return (String[])vTemp.toArray(strArr);
	}

	/**
	  * This utility method helps in filling Multi-Valued New Attributes
	  * for localization.
	  * @param props The Properties object to fill
	  * @param values The values to be filled
	  * @param keyPrefix This string is used as the keyPrefix for new
	  *			     attributes
	  * @param elementsKey The key under which the number of values is stored
	  * @return void
	  */
	public static void fillDNSNewAttrs(Properties props, Vector values,
					String keyPrefix, String elementsKey)
	{
		// Keys are keyPrefix plus a 0-based index. For example, prefix "K" with three values gives
		// K0, K1 and K2, and elementsKey gets "3".
		if ((values == null) || values.isEmpty())
		{
			props.put(elementsKey, Const_StrZero);
		}
		else
		{
			Enumeration enVal = values.elements();
			int iPos = 0;
			while (enVal.hasMoreElements())
			{
				String val = (String) enVal.nextElement();
				String tempKey = keyPrefix + iPos++;
				props.put(tempKey, val);
			}
			props.put(elementsKey, Integer.toString(iPos));
		}
	}

	/**
	  * This utility method helps in filling Single Valued New Attributes
	  * for localization.
	  * @param props The Properties object to fill
	  * @param values The values to be filled
	  * @param attrName Attribute name
	  * @return void
	  */
	public static void fillDNSNewAttrsSingle(Properties props, Vector values,
							String attrName)
	{
		// values must not be null. Only the first element is stored; the rest are ignored.
		if (values.isEmpty())
		{
			return;
		}

		Enumeration enVal = values.elements();
		String val = (String) enVal.nextElement();
		props.put(attrName, val);
	}

	/**
	  * This utility method returns value of the modifyFlag passed, if the passed
	  * modifyFlag contains no value.
	  * @param hsRequest The HttpServletRequest which was passed by eMFrame Tree
	  * @param modifyFlag The current old value of modifyFlag
	  * @return The new value of the modify flag
	  */
	public static boolean getModifyFlag(HttpServletRequest hsRequest,
						boolean modifyFlag)
	{
		// The request can only turn the flag on. Once it is true it stays true, and
		// Boolean.valueOf treats anything but "true" (any case) as false.
		String modFlg =
			hsRequest.getParameter("modifyFlag");
		if (modFlg != null)
		{
			boolean openValue = Boolean.valueOf(modFlg).booleanValue();
			modifyFlag = modifyFlag || openValue;
		}
		return modifyFlag;
	}

	/**
	  * This utility method sets the modifyFlag value under the
	  * key "ViewModifyTask.modifyFlag".
	  * @param task The task for which the modifyFlag is being set
	  * @param modifyFlag The current old value of modifyFlag
	  * @return void
	  */
	public static void setModifyFlag(Properties task, boolean modifyFlag)
	{
		// False is never written, so an existing true entry is left in place.
		if (modifyFlag)
		{
			// set to the task properties
			task.put("ViewModifyTask.modifyFlag",
				String.valueOf(modifyFlag));
		}
	}

	/**
	  * This is a debugging utility method that returns
	  * the values of a given array as a concatenated string
	  * separated by commas.
	  * @param array the array whose values are to be extracted
	  * @return The string of elements separated by commas.
	  */
	public static String debugArray(String[] array)
	{
		String retVal = null;
		if (array != null)
		{
			retVal = Const_StrBlank;
			int iPos;
			// The loop stops one short so the last element gets no trailing separator. For
			// example, {"a","b","c"} gives "a, b, c". An empty array gives "" and a null array
			// gives null.
			for (iPos = 0; iPos < array.length - 1; iPos++)
			{
				retVal = retVal + array[iPos] + ", ";
			}
			if (array.length > 0)
			{
				retVal = retVal + array[iPos];
			}
		}
		return retVal;
	}

	/**
	  * This method basically checks if the iManager server is running on Linux.
	  * @param taskContext can locate weapp Home and define the file path.
	  * method needs a file name to test on the path.
	  * @return true - if the server is running on Linux. false - if it is running on Windows.
	  */

	public static boolean isLinuxiManServer(TaskContext taskContext)
	{
		String filePath = taskContext.getWebappHome().getAbsolutePath() + "/" + "DnsDownLoad";
		File file = new File(filePath);
		//have to check whether it is running on Linux box or Win box
		String separator = new String(new char[]{File.separatorChar});
		// Decided only by the JVM's separator character, so any platform using "/" returns true.
		if(separator.equals("/"))
		{
			return true; //If the separator is /, then it is Linux
		}
		else
		{
			return false; //If the separator is \, it is WINDOWS
		}
	}
}
