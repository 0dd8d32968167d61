/*
 * Decodes and encodes a value whose first byte holds flags and is followed by IPv4 addresses.
 * Reading tests the high bit to choose between a new and an old layout, adds a localized multicast
 * text, inserts a -1 or 0 format flag at index 3 of the caller's vector, and then hands the
 * address bytes to GPSyntaxIP. Writing turns the localized text back into a flag byte and
 * delegates the remaining vector entries to GPSyntaxIP. mTaskContext is passed to every resource
 * lookup in both directions.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.eMFrameUtils;

import java.util.Vector;

class GPSyntaxDirectoryAgentFormat extends GPSyntaxBase {

    public static byte mBackwardCompatibleMap = (byte) 0x80;

    public static byte mMulticastMap = 0x01;

    /**
     * Holds the raw flag byte of the last new-format value that was read; old-format reads leave
     * it unchanged.
     */
    protected byte mMulticastData;

    GPSyntaxDirectoryAgentFormat() {
        super(false);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {
        boolean fIsNewFormat = true;
        byte reserveBit0 = 0;

        String strMulticast = "";
        if (null != data) {
            if (list.length >= offset + dataLength) {
                fIsNewFormat = false;

                // A set high bit marks the new layout; for example, 0x80 gives the new format and
                // 0x01 gives the old format with its low bit set.
                if (((list[offset] & mBackwardCompatibleMap) != 0)) {
                    fIsNewFormat = true;
                } else {
                    fIsNewFormat = false;
                }

                // The hex round trip picks out bit 0x10 of the flag byte. 0x93 gives "fffff93",
                // whose second-to-last digit 9 gives 9 & 1 = 1, while 0x05 gives "0005", whose
                // digit 0 gives 0.
                String s = Integer
                        .toHexString(0x10000 | (int) list[offset]);
                s = s.substring(1);
                reserveBit0 = (byte) (Integer.parseInt(String.valueOf(s
                        .charAt(s.length() - 2)), 16) & 0x01);

                if (!fIsNewFormat) {
                    // In the old layout a clear low bit means multicast and a set low bit means no
                    // multicast.
                    if ((0 == (list[offset] & mMulticastMap))) {
                        strMulticast = eMFrameUtils.getLocalizedString(
                                mStrResourceName, "DHCPOptions.Multicast",
                                mTaskContext);
                    } else {
                        strMulticast = eMFrameUtils.getLocalizedString(
                                mStrResourceName, "DHCPOptions.NoMulticast",
                                mTaskContext);
                    }
                } else {
                    mMulticastData = list[offset];
                    strMulticast = eMFrameUtils.getLocalizedString(
                            mStrResourceName,
                            "DHCPOptions.MulticastNotSupported", mTaskContext);
                }
                data.addElement(strMulticast);
                // insertElementAt needs at least three elements once the text has been added, so
                // the vector must hold at least two on entry or ArrayIndexOutOfBoundsException is
                // thrown.
                data.insertElementAt(String.valueOf(fIsNewFormat ? -1 : 0), 3);
                // The new layout has two header bytes before the addresses, and the old layout has
                // one.
                if (fIsNewFormat) {
                    offset += 2;
                } else {
                    offset += 1;
                }

                GPSyntaxIP ipstx = new GPSyntaxIP(true);
                if (!fIsNewFormat) {
                    // In the old format the remaining dataLength - 1 bytes are read as an address
                    // list; for example, dataLength 9 yields two addresses.
                    offset = ipstx.fillDataInVector(list, offset,
                            dataLength - 1, data);
                } else {
                    if (fIsNewFormat) {
                        // The new format reads exactly one address; when bit 0x10 was set, the
                        // remaining dataLength - 6 bytes (2 header plus 4 address) are skipped
                        // without being read.
                        offset = ipstx.fillDataInVector(list, offset, 4, data);
                        if (reserveBit0 == 1) {
                            offset += dataLength - 6;
                        }

                    }
                }
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {

        if ((null != byteData) && (null != data)) {

            // currentSet moves past the text so that the IP converter starts at the first address.
            String attrVal1 = (String) data.elementAt(currentSet++);

            String strMulticast = eMFrameUtils.getLocalizedString(
                    mStrResourceName, "DHCPOptions.Multicast", mTaskContext);
            String NoMulticast = eMFrameUtils.getLocalizedString(
                    mStrResourceName, "DHCPOptions.NoMulticast", mTaskContext);
            String MulticastNotSupported = eMFrameUtils.getLocalizedString(
                    mStrResourceName, "DHCPOptions.MulticastNotSupported",
                    mTaskContext);

            if (attrVal1.equals(strMulticast) && attrVal1.equals(NoMulticast)
                    && attrVal1.equals(MulticastNotSupported)) {
                // nothing is written
            } else {
                // Multicast maps to 0, while both no-multicast and not-supported map to 1, so the
                // byte written is always 0 or 1.
                byteData[offset] = new byte[1];
                byte multicast = 0;
                if (attrVal1.equals(MulticastNotSupported)) {
                    multicast = 1;
                } else if (attrVal1.equals(NoMulticast)) {
                    multicast = 1;
                }
                byteData[offset++][0] = multicast;

                // GPSyntaxIP writes one four-byte array for each vector entry from currentSet to
                // the end.
                GPSyntaxIP ipstx = new GPSyntaxIP(true);
                offset = ipstx.fillDataInOctet(byteData, offset, data,
                        currentSet);
            }
        }
        return offset;
    }
}
