/*
 * Converts fixed-width big-endian integers of mSize bytes between raw bytes and decimal or
 * hexadecimal strings. When mIsSigned is set, negative values are handled as two's complement. The
 * factory builds a separate instance for each numeric syntax.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;

import java.util.Vector;

class GPSyntaxNumber extends GPSyntaxBase {
    int mSize;

    boolean mIsSigned;

    boolean mHex;

    GPSyntaxNumber(boolean isList, int size, boolean isSigned, boolean isHex) {
        super(isList);
        mSize = size;
        mIsSigned = isSigned;
        mHex = isHex;
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {

        if (null != data) {
            if (list.length >= offset + dataLength) {
                int setCount = dataLength / mSize;
                long result = 0;
                for (int n = 0; n < setCount; n++) {
                    result = 0;
                    // The sign comes from the top bit of each value's first, most significant
                    // byte.
                    boolean isNeg = mIsSigned ? (0 == (list[offset + n * mSize] & ~0x7f) ? false
                            : true)
                            : false;
                    long compElement = 0;
                    // result accumulates the big-endian value and compElement the value of the
                    // inverted bytes; for a negative value the magnitude is compElement + 1. For
                    // example, signed 2-byte 0xFF 0xFE gives compElement 1, which becomes 2 and
                    // prints as "-2".
                    for (int i = 0; i < mSize; i++) {
                        result = result * 256
                                + NSUtil.byteToDecimal(list[offset + n * mSize
                                        + i]);
                        compElement = compElement
                                * 256
                                + NSUtil
                                        .byteToDecimal((byte) ~list[offset + n
                                                * mSize + i]);
                    }
                    String elementstr = Long.toString(isNeg ? compElement + 1
                            : result, mHex ? 16 : 10);
                    if (isNeg) {
                        elementstr = (new StringBuffer("-")).append(elementstr)
                                .toString();
                    }

                    data.addElement(elementstr);
                }
                offset += dataLength;
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {

        if ((null != byteData) && (null != data)) {

            for (int i = currentSet; i < data.size(); i++) {
                String element = (String) data.elementAt(i);
                // The parsed value is re-expressed as hex before conversion to bytes, which
                // getByteArrayRightAlligned fits to mSize. A negative input becomes the 16-digit
                // two's-complement form, so -2 gives "fffffffffffffffe", and non-numeric text
                // throws NumberFormatException.
                String hex = Long.toHexString(Long.parseLong(element,
                        (mHex) ? 16 : 10));
                byte[] barray = NSUtil.hexStringToByteArray(hex);
                byte[] elementArray = getByteArrayRightAlligned(barray, mSize);
                byteData[offset++] = elementArray;
            }
        }
        return offset;
    }
}
