package com.novell.imanage.dns;

import com.novell.admin.ns.NSUtil;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dns.base.DNSDHCPException;

import java.util.Vector;

/**
 * Base for record data fields. Each field converts between the DNS Server byte form and the
 * display string.
 */
abstract class RRDataTypeBase extends DNSDHCPByteManipulationBase
{

	TaskContext mTaskContext;
	RRDataTypeBase(RRBase rrBase)
	{
		// Each field adds itself to rrBase.mVecRRDataTypeBase in construction order. A null rrBase
		// leaves it unlisted.
		if(null != rrBase)
			rrBase.mVecRRDataTypeBase.addElement(this);
	}

	void setTaskContext(TaskContext taskContext)
	{
		mTaskContext = taskContext;
	}

	/**
	 * This does nothing by default; RRDTDomainName overrides it.
	 */
	public void setSpecialBehaviour(boolean bEndDot)
	{
	}

	/**
	 * This method fills the resource data information of the record from the byte array
	 * specified. Since each record can have multiple resource data, each of the resource
	 * data is appended to the vector.
	 */
	abstract int fillDataInVector(byte[] bData, int iStartIndex, Vector vecResourceData);

	/**
	 * This method takes a string specified by the user, and conver it into a byte array
	 * which is used by the DNS Server for the resource data.
	 */
	abstract byte[] getDataFromString(String strInput) throws DNSDHCPException;


	/**
	 * Bytes are read most significant first. For example, 0x01 0x02 gives 258, and iSize 0 or less
	 * gives 0. Only up to 8 bytes fit in a long.
	 */
	protected long getValFromBytes(byte[] bData, int iStartIndex, int iSize)
	{
		long lValue = 0;

		if (iSize > 0)
		{
			long lMultiplyingFactor = 1;
			int iLoopCounter = iStartIndex + iSize - 1;

			for(int i = 0; i < iSize; i++)
			{
				lValue += (NSUtil.byteToDecimal(bData[iLoopCounter - i]))*lMultiplyingFactor;
				lMultiplyingFactor = lMultiplyingFactor*256;
			}
		}

		return lValue;
	}

}
