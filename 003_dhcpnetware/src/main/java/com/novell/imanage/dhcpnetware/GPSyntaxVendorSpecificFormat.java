/*
 * Treats the whole value as opaque bytes. Reading turns it into one hex string entry, and writing
 * turns every entry from currentSet on back into a byte array through NSUtil.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;

import java.util.Vector;

class GPSyntaxVendorSpecificFormat extends GPSyntaxBase {
    GPSyntaxVendorSpecificFormat() {
        super(false);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {
        if (null != data) {
            if (list.length >= offset + dataLength) {
                data.addElement(NSUtil.toHexString(getByteArray(list, offset,
                        dataLength)));
                // A buffer shorter than offset + dataLength adds nothing and leaves offset
                // unchanged.
                offset += dataLength;
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {
        if ((null != byteData) && (null != data)) {
            for (int i = currentSet; i < data.size(); i++) {
                String attr = (String) data.elementAt(i);
                byteData[offset++] = NSUtil.hexStringToByteArray(attr);
            }
        }
        return offset;
    }
}
