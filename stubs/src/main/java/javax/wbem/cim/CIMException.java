/* Stand-in for the WBEM client's exception (outside code): an error id and a description. */
package javax.wbem.cim;

public class CIMException extends Exception
{
	private final String description;

	public CIMException()
	{
		this("CIM_ERR_FAILED", null);
	}

	public CIMException(String id)
	{
		this(id, null);
	}

	public CIMException(String id, Object description)
	{
		super(id);
		this.description = description == null ? id : id + ": " + description;
	}

	public String getDescription()
	{
		return description;
	}
}
