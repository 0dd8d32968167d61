/*
 * Converts IPv4 addresses between packed four-byte groups and dotted-decimal strings, with one
 * vector entry per address in each direction.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;

import java.util.StringTokenizer;
import java.util.Vector;

class GPSyntaxIP extends GPSyntaxBase {
    /**
     * Bytes per address; each group of mSize bytes becomes one string.
     */
    protected int mSize = 4;

    GPSyntaxIP(boolean isList) {
        super(isList);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {
        if (null != data) {
            if (list.length >= offset + dataLength) {
                // Integer division drops trailing bytes that do not fill a whole address, yet
                // offset still moves by the full dataLength; for example, 10 bytes yield two
                // addresses and advance offset by 10.
                int setCount = dataLength / mSize;
                StringBuffer tbf = null;
                for (int n = 0; n < setCount; n++) {
                    tbf = new StringBuffer("");
                    int i = 0;
                    tbf.append(String.valueOf(NSUtil.byteToDecimal(list[offset
                            + n * mSize + i++])));
                    for (; i < mSize; i++) {
                        tbf.append(".");
                        tbf.append(String.valueOf(NSUtil.byteToDecimal(list[offset
                                + n * mSize + i])));
                    }
                    data.addElement(tbf.toString());
                }
                offset += dataLength;
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {

        if ((null != byteData) && (null != data)) {

            // Every entry from currentSet to the end of the vector gets its own byteData slot.
            for (int i = currentSet; i < data.size(); i++) {
                byteData[offset] = new byte[mSize];
                int shift = 0;
                String attrVal = (String) data.elementAt(i);
                StringTokenizer st = new StringTokenizer(attrVal, ".");
                StringBuffer tbf = null;
                while (st.hasMoreTokens()) {
                    // The cast keeps the low eight bits and the shift pair zero-extends them, so
                    // "200" stays 200. A string with more than four parts throws
                    // ArrayIndexOutOfBoundsException, and one with fewer leaves trailing zero
                    // bytes.
                    int b = (byte) Integer.parseInt(st.nextToken());
                    b = (b << 24) >>> 24;
                    byteData[offset][shift++] = (byte) b;
                }
                offset++;
            }
        }
        return offset;
    }
}
