/*
 * Holds a date-and-time attribute as java.util.Date values and exposes the first one as a six-part
 * string array of year, month, day, hour, minute and second. mHT, filled by both constructors,
 * maps each array position to its Calendar field, so getTime and setTime share one layout. Values
 * load from a directory attribute through getValueFromObjectAttribute, and an empty value list
 * counts as permanent.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dns.base.DNSDHCPAttribute;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DNSDHCPTimeAttribute extends DNSDHCPAttribute {
	// Maps array position to Calendar field: year, month, day, hour, minute, second
	Hashtable mHT = new Hashtable();
	public DNSDHCPTimeAttribute(DNSDHCPObjectBase base, String name,
			NDSSyntax nSyntax) {
		super(base, name, nSyntax);
		if (this.mHT.size() == 0) {
			int idx = 0;
			// Keys 0 to 5 map to Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and
			// SECOND. Array positions follow
			// this order throughout the class.
			this.mHT.put(new Integer(idx++), new Integer(Calendar.YEAR));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.MONTH));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.DAY_OF_MONTH));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.HOUR_OF_DAY));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.MINUTE));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.SECOND));
		}
	}

	public DNSDHCPTimeAttribute(DNSDHCPObjectBase base, String name,
			NDSSyntax nSyntax, String val) {
		super(base, name, nSyntax, val);
		if (this.mHT.size() == 0) {
			int idx = 0;
			this.mHT.put(new Integer(idx++), new Integer(Calendar.YEAR));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.MONTH));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.DAY_OF_MONTH));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.HOUR_OF_DAY));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.MINUTE));
			this.mHT.put(new Integer(idx++), new Integer(Calendar.SECOND));
		}
	}

	public void getValueFromObjectAttribute(ObjectAttribute objAttribute) {
		// Values are replaced only when StateTransition(ATTR_EVENT_READ) allows it; otherwise the held values
		// stay.
		if (StateTransition(ATTR_EVENT_READ)) {
			this.mObjVal.clear();
			for (Enumeration en = objAttribute.getValueComponents(); en
					.hasMoreElements();) {
				// Each component must be a DateValue; the stored element is whatever getValue
				// returns, and the getters later cast it to Date.
				DateValue date = (DateValue) en.nextElement();
				this.mObjVal.addElement(date.getValue());
			}
		}
	}

	private String[] getValueFromBase() throws DNSDHCPException {
		String timeArray[] = null;

		// Only the first value is read; with none, the method returns null rather than an array.
		if (this.mObjVal.size() > 0) {
			Date dt = (Date) this.mObjVal.elementAt(0);
			dt.toString();
			Calendar cl = Calendar.getInstance();

			cl.setTime(dt);
			timeArray = new String[this.mHT.size()];

			for (int i = 0; i < timeArray.length; i++) {
				int idx = ((Integer) this.mHT.get(new Integer(i))).intValue();
				// Calendar.MONTH counts from zero, so position 1 adds one: a March date gives 3.
				timeArray[i] = String.valueOf(i == 1 ? cl.get(idx) + 1 : cl
						.get(idx));
			}
		}

		return timeArray;
	}

	private void setValueInBase(String arrTime[]) {
		java.util.Date date = null;

		if (null != arrTime) {
			// Starts from the current time, so milliseconds, and any fields beyond a shorter
			// array, keep their current values. An array longer than six fails because mHT has no
			// seventh key.
			Calendar cl = Calendar.getInstance();
			for (int i = 0; i < arrTime.length; i++) {
				int idx = ((Integer) this.mHT.get(new Integer(i))).intValue();
				// The month goes back to zero-based, so 12 sets December. Calendar's default
				// lenient mode rolls out-of-range parts over, so month 13 becomes January of the
				// next year.
				cl.set(idx, i == 1 ? Integer.parseInt(arrTime[i]) - 1 : Integer
						.parseInt(arrTime[i]));
			}
			date = cl.getTime();
		}

		Vector vecValue = new Vector();
		vecValue.addElement(date);
		super.setVectorValue(vecValue);
	}

	public String[] getTime() throws DNSDHCPException {
		return getValueFromBase();
	}

	public void setTime(String arrTime[]) {
		setValueInBase(arrTime);
	}

	/**
	 * Permanent means no value at all, not a special number.
	 */
	public boolean getPermanentStatus() {
		boolean bIsPermanent = false;

		if (this.mObjVal.size() == 0) {
			bIsPermanent = true;
		}

		return bIsPermanent;
	}

	public void setPermanentStatus(boolean bPermanentStatus) {
		// Passing null stores a one-element vector holding null; false changes nothing.
		if (true == bPermanentStatus)
			setValueInBase(null);
	}

	public String getTimeInMilliSeconds() {
		String strTime = null;

		if (this.mObjVal.size() > 0) {
			strTime = String.valueOf(((Date) this.mObjVal.elementAt(0))
					.getTime());
		}
		return strTime;
	}

	public void setTimeInMilliSeconds(String strMs) {
		java.util.Date date = null;

		if (null != strMs) {
			// A null string stores a null date, the same as setPermanentStatus(true).
			date = new Date(Long.parseLong(strMs));
		}

		Vector vecValue = new Vector();
		vecValue.addElement(date);

		super.setVectorValue(vecValue);
	}

	public String getTimeInDateFormat() {
		String strTime = "";

		if (this.mObjVal.size() > 0) {
			// Uses Date.toString in the default time zone; with no value, the result is an empty
			// string.
			strTime = ((Date) this.mObjVal.elementAt(0)).toString();
		}

		return strTime;
	}
}
