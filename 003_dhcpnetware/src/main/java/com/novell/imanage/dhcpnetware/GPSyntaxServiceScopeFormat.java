/*
 * Decodes a value whose first byte is 0 or 1, shown as a localized static-configuration allowed or
 * not-allowed text, followed by comma-separated text that is split into one vector entry per item.
 * Encoding maps the text back to the flag byte and writes each remaining entry as its own byte
 * array, with a leading comma on all but the first, so concatenating the arrays rebuilds the list.
 * Both directions pass mTaskContext to the resource lookups.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.eMFrameUtils;

import java.util.StringTokenizer;
import java.util.Vector;

class GPSyntaxServiceScopeFormat extends GPSyntaxBase {
    GPSyntaxServiceScopeFormat() {
        super(false);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data) {
        String service = "";
        if (null != data) {
            if (list.length >= offset + dataLength) {
                // A first byte other than 0 or 1 skips the whole value and adds nothing.
                if (!((list[offset] == (byte) 0) || (list[offset] == (byte) 1))) {
                    offset += dataLength;
                } else {
                    data
                            .addElement((((byte) 0) == list[offset]) ? eMFrameUtils
                                    .getLocalizedString(mStrResourceName,
                                            "DHCPOptions.StaticConfigAllowed",
                                            mTaskContext)
                                    : eMFrameUtils.getLocalizedString(
                                            mStrResourceName,
                                            "DHCPOptions.StaticConfigNotAllowed",
                                            mTaskContext));

                    offset++;
                    // With only the flag byte present (dataLength 1), no text entries are added.
                    if (dataLength > 1) {
                        // new String(byte[]) uses the platform default charset, and "a,b" becomes
                        // the entries "a" and "b". StringTokenizer drops empty items, so "a,,b"
                        // also yields two entries.
                        service = new String(getByteArray(list, offset,
                                dataLength - 1));
                        StringTokenizer st = new StringTokenizer(service, ",");
                        while (st.hasMoreTokens()) {
                            data.addElement(st.nextToken());
                        }
                        offset += dataLength - 1;
                    }
                }
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) {

        if ((null != byteData) && (null != data)) {
            String attr = (String) data.elementAt(currentSet++);
            String strResource1 = eMFrameUtils.getLocalizedString(
                    mStrResourceName, "DHCPOptions.StaticConfigAllowed",
                    mTaskContext);
            String strResource2 = eMFrameUtils.getLocalizedString(
                    mStrResourceName, "DHCPOptions.StaticConfigNotAllowed",
                    mTaskContext);
            if (attr.equals(strResource1) || attr.equals(strResource2)) {
                byteData[offset] = new byte[1];
                // This mirrors the read path: allowed is written as 0 and not allowed as 1.
                byteData[offset][0] = (byte) ((attr.equals(strResource1)) ? 0
                        : 1);

                offset += 1;
                if (currentSet < data.size()) {

                    attr = ((String) data.elementAt(currentSet++));
                    // getBytes also uses the platform default charset, as the read side does.
                    byteData[offset++] = attr.getBytes();

                    while (currentSet < data.size()) {
                        // Later entries get a leading comma, so the entries "a" and "b" become the
                        // arrays "a" and ",b".
                        StringBuffer tbf = new StringBuffer(",");
                        tbf.append((String) data.elementAt(currentSet++));
                        byteData[offset++] = tbf.toString().getBytes();
                    }
                }
            } else {
                // Here offset advances by one for each entry from currentSet on, and every slot
                // written holds a single zero byte.
                byte[] emptydata = { (byte) 0x00 };

                for (int i = currentSet, j = 0; i < data.size(); i++, j++) {
                    byteData[j] = emptydata;
                    offset += 1;
                }

            }

        }
        return offset;
    }
}
