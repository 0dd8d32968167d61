/*
 * Turns an option's value bytes into one String, and a String back into bytes, using the
 * platform's default charset both ways.
 */
package com.novell.imanage.dns;

import java.util.Vector;

/**
 * Codec for text options: the value bytes are one string.
 */
class GPSyntaxAscii extends GPSyntaxBase {
    GPSyntaxAscii() {
        super(false);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {
        if (null != data) {
            // If the bytes run short, or data is null, nothing is added and the offset is returned
            // unchanged.
            if (list.length >= offset + dataLength) {
                data.addElement(new String(getByteArray(list, offset, dataLength)));
                offset += dataLength;
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {
        if ((null != byteData) && (null != data)) {
            byteData[offset++] = ((String) data.elementAt(currentSet)).getBytes();
        }
        return offset;
    }
}
