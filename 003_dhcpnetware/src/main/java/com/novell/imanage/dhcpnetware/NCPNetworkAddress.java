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

/**
 * @invisible
 * @suppress
 * @remove
 */

class NCPNetworkAddress extends DNSDHCPOctetAttribute {

	/**
	 * Constructor.
	 *
	 * @param parent the parent DNSDHCPObjectBase instance.
	 * @param ndsAttrName the NDS attribute name.
	 * @param type the NDS type of the attribute.
	 */
	NCPNetworkAddress(DNSDHCPObjectBase parent,
		String ndsAttrName, NDSSyntax type) {
		super(parent, ndsAttrName, type);
	}

	/**
	 * Runs only when StateTransition(4) succeeds. Previous values are cleared, and only the first
	 * IP-type address is kept, after which the loop stops.
	 */
	public void getValueFromObjectAttribute(ObjectAttribute e) {
		if (StateTransition(4)) {
			ValueComponent vc = null;
			ValueList vl = null;
			mObjVal.clear();
			Enumeration enum2 = e.getValueComponents();
			boolean found=false;
			while(!found && enum2.hasMoreElements()) {
				NetAddressFacade net = null;
				vc = (ValueComponent) enum2.nextElement();
				vl = (ValueList) vc;
				try {
					net = new NetAddressFacade( vl );
				} catch (IncompatibleComponentException ic) {
					// A component that is not a net address ends parsing, leaving the value list
					// empty.
					ic.printStackTrace();
					return;
				}
				long type = net.getAddressType();
				// address type 8 is an IP address
				if ( (type == 8L) || (type == 9L) ) {
					net.getAddressString();
					byte[] bytes = net.getAddress();
					
					// the first two bytes hold the port, the rest the IP address
					int i = 2;
					StringBuffer ipAddr = 
						new StringBuffer(String.valueOf(NSUtil.byteToDecimal(bytes[i++])));
					while (i < bytes.length) {
						ipAddr.append(".");
						ipAddr.append(String.valueOf(NSUtil.byteToDecimal(bytes[i++])));
					}
					mObjVal.addElement(ipAddr.toString());
					found = true;
				}
			}
		}
	}
	
	/**
	 * Returns the list filled by getValueFromObjectAttribute, holding at most one address.
	 */
	public Vector getIPAddresses() throws DNSDHCPException {
		return this.getVectorValue();
	}	
}
