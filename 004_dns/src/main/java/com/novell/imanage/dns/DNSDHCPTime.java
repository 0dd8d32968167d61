/*
 * Holds a duration attribute whose first value is a decimal string of seconds, and converts it to
 * and from a four-part days, hours, minutes, seconds string array. Reads go through
 * getValueFromBase, and partial or array writes recompute the total in setValueInBase.
 * setTime(String) and setPermanentStatus write the string directly and mark the attribute dirty,
 * and the value -1 marks a permanent entry.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Vector;

class DNSDHCPTime
extends DNSDHCPAttribute
{
	/** Represents the time in second resolution **/
	private static final int SECONDS_IN_MIN    = 60;
	private static final int SECONDS_IN_HOUR   = SECONDS_IN_MIN * 60;
	private static final int SECONDS_IN_DAY    = SECONDS_IN_HOUR * 24;

	/**
	 * These are indexes into the four-element array from getTime; getPartialTime and
	 * setPartialTime throw ArrayIndexOutOfBoundsException for any other value.
	 */
	public static final short DNSDHCP_TIME_DAYS  = 0;
	public static final short DNSDHCP_TIME_HOURS = 1;
	public static final short DNSDHCP_TIME_MINUTES = 2;
	public static final short DNSDHCP_TIME_SECONDS = 3;

	DNSDHCPTime(DNSDHCPObjectBase base, String name, NDSSyntax nSyntax)
	{
		super(base, name, nSyntax);
	}
	
	DNSDHCPTime(DNSDHCPObjectBase base, String name, NDSSyntax nSyntax, String val)
	{
		super(base, name, nSyntax, val);
	}

	private String[] getValueFromBase()
	{
		long iDay = 0, iHour = 0, iMin = 0, iSec = 0;
		String arrTime[] = null;
		long longDateTime = 0;
		long remTime = 0;
		
		// With no value, or a null first value, all four parts are 0, and a non-numeric value
		// makes parseLong throw. Example: 90061 gives 1 day, the remainder 3661 gives 1 hour, and
		// 61 gives 1 minute and 1 second. The permanent value -1 comes out as 0, 0, 0, -1 because
		// integer division truncates toward zero.
		if(mObjVal.size() > 0)
		{
			String strDateTime = (String)mObjVal.elementAt(0);
			if(null != strDateTime)
			{
				longDateTime = Long.parseLong(strDateTime);

				iDay = longDateTime/SECONDS_IN_DAY;
				remTime = longDateTime - (iDay * SECONDS_IN_DAY);
				
				iHour = remTime/SECONDS_IN_HOUR;
				remTime = remTime - (iHour * SECONDS_IN_HOUR);
				
				iMin = remTime/SECONDS_IN_MIN;
				iSec = remTime - (iMin * SECONDS_IN_MIN);
			}
		}
		arrTime = new String[4];
		arrTime[DNSDHCP_TIME_DAYS] = String.valueOf(iDay);
		arrTime[DNSDHCP_TIME_HOURS] = String.valueOf(iHour);
		arrTime[DNSDHCP_TIME_MINUTES] = String.valueOf(iMin);
		arrTime[DNSDHCP_TIME_SECONDS] = String.valueOf(iSec);
		
		return arrTime;
	}
	
	private void setValueInBase(String[] arrTime)
	{
		String strTime = null;
		long longTime = 0;
		if(null != arrTime)
		{
			// Recombines the parts, so 1, 1, 1, 1 gives 86400 + 3600 + 60 + 1 = 90061. Parts need
			// not be in range, so 90 minutes simply adds 5400.
			longTime = Long.parseLong(arrTime[DNSDHCP_TIME_DAYS]) * SECONDS_IN_DAY;
			longTime += Long.parseLong(arrTime[DNSDHCP_TIME_HOURS]) * SECONDS_IN_HOUR;
			longTime += Long.parseLong(arrTime[DNSDHCP_TIME_MINUTES]) * SECONDS_IN_MIN;
			longTime += Long.parseLong(arrTime[DNSDHCP_TIME_SECONDS]);
			strTime = String.valueOf(longTime);
		
			Vector vecValue = new Vector();
			vecValue.addElement(strTime);
			super.setVectorValue(vecValue);
		}
	}
	
	public String getPartialTime(short timeType)
	{
		String arrTime[] = null;
		arrTime = getValueFromBase();
		return arrTime[timeType];
	}

	public String[] getTime()
	{
		return getValueFromBase();
	}

	public String getTimeInSeconds()
	{
		String strTime = null;

		if(mObjVal.size() > 0)
		{
			strTime = (String)mObjVal.elementAt(0);
		}
		return strTime;
	}

	public void setPartialTime(String strPartialTime, short timeType)
	{
		String arrTime[] = null;

		if(null != strPartialTime)	
		{
			// The other parts are kept: setting hours to 2 on 90061 yields 93661.
			arrTime = getValueFromBase();
			arrTime[timeType] = strPartialTime;
			setValueInBase(arrTime);
		}
	}
	
	public void setTime(String strFullTime)
	{
		if(mObjVal.size() > 0)
		{
			mObjVal.setElementAt(strFullTime, 0);
		}
		else
		{
			mObjVal.addElement(strFullTime);
		}
	
		mState = ATTR_STATE_DIRTY;
	}

	/**
	 * Null entries keep the current part, and an array longer than four throws. The dirty flag is
	 * set only when some entry is non-null, but the recomputed total is written either way.
	 */
	public void setTime(String arrTime[])
	{
		if(null != arrTime)
		{
			String arrDateTime[] = getValueFromBase();
			for(int i=0; i < arrTime.length; i++)
			{
				if(null == arrTime[i]) continue;
				arrDateTime[i] = arrTime[i];
				mState = ATTR_STATE_DIRTY; 
			}
			setValueInBase(arrDateTime);
		}
	}
	
	public boolean getPermanentStatus()
	{
		boolean bIsPermanent = false;
		String strTime = null;
		if(mObjVal.size() > 0)
		{
			strTime = (String)mObjVal.elementAt(0);
			
			if(null != strTime)
			{
				if(-1 == Long.parseLong(strTime))
				{
					bIsPermanent = true;
				}
			}
		}

		return bIsPermanent;
	}
	
	public void setPermanentStatus(boolean bPermanentStatus)
	{
		long longTime = 0;
		
		if(true == bPermanentStatus)
		{
			longTime = -1;
		}
		String strTime = String.valueOf(longTime);
		if(mObjVal.size() > 0)
		{
			mObjVal.setElementAt(strTime, 0);
		}
		else
		{
			mObjVal.addElement(strTime);
		}
	
		mState = ATTR_STATE_DIRTY;
	}
	
}
