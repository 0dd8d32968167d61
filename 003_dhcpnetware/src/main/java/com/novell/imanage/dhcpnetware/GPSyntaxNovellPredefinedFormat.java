/*
 * Decodes and encodes a run of sub-options, each made of a code byte, a length byte and a value.
 * Rows of GlobalPreferences.NovellPredefinedFormat_SubOptions hold the code, syntax and
 * description, and the syntax selects a GPSyntaxObjectFactory converter for each value. Reading
 * builds one nested Vector per sub-option: a "scope-code" label, the description, then the decoded
 * values. Writing reads the code byte two slots before offset to pick a converter and delegates
 * the vector to it.
 */
package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

class GPSyntaxNovellPredefinedFormat extends GPSyntaxBase {
    GPSyntaxNovellPredefinedFormat() {
        super(false);
    }

    /**
     * Linear search of the table by code; it returns 0 when no row matches, and the caller then
     * skips conversion for that sub-option.
     */
    private int syntaxFromCode(int code) {
        int rval = 0;
        int i = 0;
        int count = GlobalPreferences.NovellPredefinedFormat_SubOptions.length;
        int suboption = 0;

        for (; i < count; i++) {
            suboption = Integer
                    .parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][0]);
            if (code == suboption) {
                rval = Integer
                        .parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][1]);
                break;
            }
        }
        return rval;
    }

    /**
     * Only code 12 makes the factory create numbers with the hex flag set.
     */
    protected boolean isSpecial(int code) {
        return (code == 12);
    }

    int fillDataInVector(byte[] list, int offset, int dataLength, Vector data)
            throws DNSDHCPException {
        if (null != data) {
            if (list.length >= offset + dataLength) {
                GPSyntaxObjectFactory gsof = new GPSyntaxObjectFactory();
                GPSyntaxBase fgso = null;
                int dsize = 0;
                // The scope id comes from the byte two positions before offset; for example, a
                // byte of 5 labels each sub-option "5-<code>".
                String scope = String.valueOf(NSUtil.byteToDecimal(list[offset
                        - 2]));

                while (dataLength > 0) {
                    Vector setofelements = new Vector<Object>();
                    int code = NSUtil.byteToDecimal(list[offset++]);
                    dataLength--;
                    // The index assumes the table rows run consecutively by code from the first
                    // row's code; for example, a first code of 1 and code 4 select row 3.
                    int index = code
                            - Integer
                                    .parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[0][0]);
                    //add in scope id
                    setofelements.addElement((new StringBuffer(scope))
                            .append("-")
                            .append(
                                    GlobalPreferences.NovellPredefinedFormat_SubOptions[index][0])
                            .toString());
                    //add in desc
                    setofelements
                            .addElement(GlobalPreferences.NovellPredefinedFormat_SubOptions[index][2]);
                    dsize = NSUtil.byteToDecimal(list[offset++]);
                    dataLength--;
                    int syntax = syntaxFromCode(code);
                    if (0 != syntax) {
                        // The nested converter moves offset past dsize bytes and appends its
                        // strings after the label and description.
                        offset = gsof.getSyntaxObject(syntax, isSpecial(code))
                                .fillDataInVector(list, offset, dsize,
                                        setofelements);
                        dataLength -= dsize;
                    }
                    data.addElement(setofelements);
                }
            }
        }
        return offset;
    }

    int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) throws DNSDHCPException {

        if ((null != byteData) && (null != data)) {

            // The sub-option code is taken from byteData[offset - 2], so offset must be at least 2
            // and that slot must already be filled.
            int code = NSUtil.byteToDecimal(byteData[offset - 2][0]);
            int index = code
                    - Integer
                            .parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[0][0]);
            // Unlike syntaxFromCode, this indexes the table directly, so a code outside the table
            // throws ArrayIndexOutOfBoundsException.
            int syntax = Integer
                    .parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[index][1]);
            GPSyntaxBase syntaxObject = (new GPSyntaxObjectFactory()).getSyntaxObject(
                    syntax, isSpecial(code));
            offset = syntaxObject.fillDataInOctet(byteData, offset, data, currentSet);
        }
        return offset;
    }
}
