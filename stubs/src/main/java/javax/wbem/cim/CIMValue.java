/* Stand-in for the WBEM value (outside code). */
package javax.wbem.cim;

public class CIMValue
{
	private final Object value;

	public CIMValue(Object value)
	{
		this.value = value;
	}

	public CIMValue(Object value, CIMDataType type)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
