package com.novell.imanage.dns;

class DNSDHCPByteManipulationBase {

    /**
     * The arrBytes byte array is returned. Any extra and left bits
     * are omitted. For less or missed bytes, the slots are filled with 0's
     */
    protected byte[] getByteArrayRightAlligned(byte[] byteArray,int numBytes)
    {
        // Example: {1,2,3} with numBytes 2 gives {2,3}, and with 5 gives {0,0,1,2,3}. Null input
        // or numBytes ≤ 0 returns null.
        byte[] arrBytes = null;
        if((null != byteArray) && (numBytes > 0))
        {
            arrBytes = new byte[numBytes];
            for(int i=0;i<numBytes;i++)
                arrBytes[i] = 0;
            for(int i = byteArray.length-1;numBytes>0 && i >= 0;i--)
            {
                arrBytes[--numBytes] = byteArray[i];
            }
        }
        return arrBytes;
    }

    protected byte[] getByteArray(byte[] from, int start,int length)
    {
        // Throws if start + length exceeds from.length.
        byte[] arrBytes = new byte[length];
        for(int i = 0 ; i < length; i++)
            arrBytes[i] = from[i+start];
        return arrBytes;
    }
}
