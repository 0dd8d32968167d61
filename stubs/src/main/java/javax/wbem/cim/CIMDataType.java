/* Stand-in for the WBEM data type (outside code). */
package javax.wbem.cim;

public class CIMDataType
{
	public static final int STRING = 13;

	private final int type;

	public CIMDataType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
