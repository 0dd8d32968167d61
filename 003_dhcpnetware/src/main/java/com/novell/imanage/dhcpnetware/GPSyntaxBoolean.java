/*
 * Converts a single boolean value. A zero first byte reads as "false" and any other byte as
 * "true"; writing emits one byte of 1 or 0.
 */
package com.novell.imanage.dns;

import java.util.Vector;

class GPSyntaxBoolean extends GPSyntaxBase {
    GPSyntaxBoolean() {
        super(false);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {

        if (null != data) {
            // The whole dataLength is skipped even though only the first byte is read; a buffer
            // that is too short adds nothing and leaves offset unchanged.
            if (list.length >= offset + dataLength) {
                data.addElement((0 == list[offset]) ? "false" : "true");
                offset += dataLength;
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {
        if ((null != byteData) && (null != data)) {
            String attrVal = (String) data.elementAt(currentSet);
            byteData[offset] = new byte[1];
            // Any string other than exactly "true" is written as 0.
            byteData[offset++][0] = (byte) (attrVal.equals("true") ? 1 : 0);
        }
        return offset;
    }
}
