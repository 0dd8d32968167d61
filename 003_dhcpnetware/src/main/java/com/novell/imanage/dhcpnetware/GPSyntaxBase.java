/*
 * Abstract base for converters between a raw option byte buffer and a Vector of display strings.
 * Both fill methods return the advanced offset, so callers can chain several converters over one
 * buffer.
 */
package com.novell.imanage.dns;

import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

abstract class GPSyntaxBase extends DNSDHCPByteManipulationBase {

    protected boolean mIsList = false;

    protected TaskContext mTaskContext = null;

    protected static final String mStrResourceName = "DHCPNetWareResources";

    GPSyntaxBase(boolean isList) {
        mIsList = isList;
    }

    abstract int fillDataInVector(byte[] list, int offset, int dataLength,
            Vector data) throws DNSDHCPException;

    abstract int fillDataInOctet(byte[][] byteData, int offset, Vector data,
            int currentSet) throws DNSDHCPException;

    void setTaskContext(TaskContext taskCtxt) {
        mTaskContext = taskCtxt;
    }
}
