/* Stand-in for the WBEM method argument (outside code). */
package javax.wbem.cim;

public class CIMArgument
{
	private final String name;
	private final CIMValue value;

	public CIMArgument(String name, CIMValue value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public CIMValue getValue()
	{
		return value;
	}
}
