/*
 * Attribute wrapper that turns NDS network address values into dotted decimal strings when read,
 * keeping at most one value.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.imanage.dns.base.DNSDHCPException;
import com.novell.imanage.dns.base.DNSDHCPObjectBase;
import com.novell.imanage.dns.base.DNSDHCPOctetAttribute;

import java.util.Enumeration;
import java.util.Vector;

class NCPNetworkAddress extends DNSDHCPOctetAttribute {
	NCPNetworkAddress(final DNSDHCPObjectBase obj,
			final String attributeName, final NDSSyntax syn) {
		super(obj, attributeName, syn);
	}

	/*
	 * Converts the NDS network address values into a dotted address string.
	 * Only the first value of address type 8 is kept.
	 */
	public void getValueFromObjectAttribute(
			final ObjectAttribute objectAttribute) {
		ValueComponent objComp;
		Enumeration components;
		ValueList vl = null;
		int objCompCnt;
		// If StateTransition(ATTR_EVENT_READ) refuses, the method returns and leaves mObjVal as it was.
		if (!StateTransition(ATTR_EVENT_READ)) {
			return;
		}
		// mObjVal is cleared before parsing, so it ends empty when no value of type 8 is found or
		// a value cannot be wrapped as a network address.
		mObjVal.clear();
		components = objectAttribute.getValueComponents();
		objCompCnt = 0;
		vl = null;
		NetAddressFacade netAddressFacade;
		// objCompCnt becomes 1 once the first value of type 8 is stored, which ends the loop;
		// values of other types are passed over.
		while (objCompCnt == 0 && components.hasMoreElements()) {
			vl = (ValueList) ((ValueComponent) components.nextElement());
			try {
				netAddressFacade = new NetAddressFacade(vl);
			} catch (IncompatibleComponentException ice) {
				ice.printStackTrace();

				return;
			}
			long addrtype = netAddressFacade.getAddressType();
			if (addrtype == 8 || addrtype == 8) {
				String addrString = netAddressFacade.getAddressString();
				byte[] address = netAddressFacade.getAddress();
				// the first two bytes are skipped
				int j = 2;
				StringBuffer buffer = new StringBuffer(
						String.valueOf(NSUtil
								.byteToDecimal(address[j++])));
				for (; j < address.length; j++) {
					buffer.append(".");
					buffer.append(String.valueOf(NSUtil
							.byteToDecimal(address[j])));
				}
				if (addrtype == 8) {
					mObjVal.addElement(buffer.toString());
				}
				objCompCnt = 1;
			}
		}
	}

	/**
	 * Returns the stored addresses as getVectorValue gives them, at most the one string built on
	 * read.
	 */
	public Vector getIPAddresses() throws DNSDHCPException {
		return getVectorValue();
	}
}
